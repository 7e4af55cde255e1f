/*
 * Converts between raw frames and ZebraPacket objects using a fixed layout: byte 0 holds the frame
 * length minus 2, and bytes 1 to 3 hold opcode, message source and status. Any payload starts at
 * byte 4, and the final two bytes are a checksum over all bytes before them. decode checks a frame
 * with assertFormat before splitting it, and encode fills the layout from a packet and writes the
 * checksum last.
 */
package com.drametix.lib.protocol.zebra;

import com.drametix.lib.protocol.zebra.types.MessageSource;
import com.drametix.lib.protocol.zebra.types.Opcode;
import com.drametix.lib.util.Checksum;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.Arrays;

public class ZebraCodec {
    /**
     * Four header bytes plus two checksum bytes, so a frame of exactly this size carries no
     * payload.
     */
    private static final int MinPacketLength = 6;
    private static final int LengthIndex = 0;
    private static final int OpcodeIndex = 1;
    private static final int MessageSourceIndex = 2;
    private static final int StatusIndex = 3;
    private static final int DataIndex = 4;


    public static ZebraPacket decode(byte[] data) {

        assertFormat(data);

        // assertFormat validates the opcode but not the source byte, so an unknown source throws
        // here from MessageSource.fromValue instead.
        Opcode oc = Opcode.fromValue(data[OpcodeIndex]);
        MessageSource msg_src = MessageSource.fromValue(data[MessageSourceIndex]);
        byte info = data[StatusIndex];

        UniLog.i("ZebraCodec", "INFO. decode() - data: " + BitConvert.toRawString(data) + ", opcode: " + oc + ", source: " + msg_src + ", status: " + info);
        if (data.length == MinPacketLength) {
            return new ZebraPacket(oc, msg_src, info);
        } else {
            // The payload lies between header and checksum, so a 9-byte frame yields bytes 4 to 6;
            // for PARAM_SEND the ZebraPacket constructor then splits off the first of them as the
            // beep code.
            byte[] packetData = Arrays.copyOfRange(data, DataIndex, data.length - 2);
            return new ZebraPacket(oc, msg_src, info, packetData);
        }
    }

    public static byte[] encode(ZebraPacket msg) {

        int totalLength = ZebraCodec.MinPacketLength + msg.data.length;
        boolean paramSendFlag = msg.opcode == Opcode.PARAM_SEND;
        // PARAM_SEND carries an extra beep code byte before the data
        if (paramSendFlag) totalLength += 1;

        byte[] data = new byte[totalLength];
        // Two data bytes on a non-PARAM_SEND packet give totalLength 8 and a length byte of 6;
        // assertFormat reads this byte back as unsigned.
        data[ZebraCodec.LengthIndex] = (byte)(totalLength - 2);
        data[ZebraCodec.OpcodeIndex] = msg.opcode.value();
        data[ZebraCodec.MessageSourceIndex] = msg.messageSource.value();
        // getStatus needs retransmit, continuation and changeType set, which the one- and
        // two-argument ZebraPacket constructors do not do.
        data[ZebraCodec.StatusIndex] = msg.getStatus();
        if (msg.data.length != 0) {
            if (paramSendFlag) {
                data[ZebraCodec.DataIndex] = msg.beepCode.value();
                System.arraycopy(msg.data, 0, data, ZebraCodec.DataIndex + 1, msg.data.length);
            } else {
                System.arraycopy(msg.data, 0, data, ZebraCodec.DataIndex, msg.data.length);
            }
        }

        // Computed only after every other byte is written, since it covers all bytes before the
        // last two.
        byte[] crc16 = Checksum.checksum2s(Arrays.copyOf(data, totalLength - 2));
        data[totalLength - 2] = crc16[0];
        data[totalLength - 1] = crc16[1];

        return data;
    }

    private static void assertFormat(byte[] data) {

        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }


        if (data.length < ZebraCodec.MinPacketLength) {
            throw new IllegalArgumentException("Input data length is less then " + MinPacketLength);
        }

        if ((Utilities.unsignedByte(data[ZebraCodec.LengthIndex]) + 2) != data.length) {
            throw new IllegalArgumentException("Input data length is not match");
        }

        try {
            Opcode.fromValue(data[ZebraCodec.OpcodeIndex]);
        } catch (Exception e) {
            throw new IllegalArgumentException("Unknown Opcode(" + data[ZebraCodec.OpcodeIndex] + "): " + e);
        }

        byte[] crc16 = Checksum.checksum2s(Arrays.copyOf(data, data.length - 2));
        if (crc16[0] != data[data.length - 2] || crc16[1] != data[data.length - 1]) {
            throw new IllegalArgumentException("Checksum error: " + BitConvert.toRawString(crc16));
        }
    }
}
