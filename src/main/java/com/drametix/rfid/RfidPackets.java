/*
 * Turns raw packet buffers into plain field holders. Each nested class calls RfidPacketCommon for
 * the header and then reads its own fields at fixed absolute offsets. It uses ByteBuffer's indexed
 * getters, which leave the buffer position unchanged, so one buffer can be read any number of
 * times. readData copies the variable-length tail of inventory and tag access packets. The static
 * flag helpers decode the tag access flags byte that the header carries.
 */
package com.drametix.rfid;

import java.nio.ByteBuffer;

/**
 * Views of the packets an RfidApi packet callback receives. Each constructor reads its fields from
 * the start of the buffer as they stand on the wire, without byte swapping: multi-byte fields are
 * little endian there, so callers pass them through BitConvert.MacToHost16 / MacToHost32.
 * <p>
 * Every packet starts with the 8-byte common header: version (1), flags (1), type (2), length in
 * 4-byte units after the header (2), reserved (2).
 */
public class RfidPackets {

    /**
     * Tag access flags bit 0: the access ended with an error reported by the MAC.
     */
    public static boolean RFID_18K6C_TAG_ACCESS_MAC_ERROR(byte flags) {
        return (flags & 0x01) != 0;
    }

    /**
     * Tag access flags bit 1: the tag backscattered an error code (tag_error_code).
     */
    public static boolean RFID_18K6C_TAG_ACCESS_BACKSCATTER_ERROR(byte flags) {
        return (flags & 0x02) != 0;
    }

    /**
     * Flags bits 6 and 7: padding bytes at the end of the data.
     */
    public static int RFID_18K6C_TAG_ACCESS_PADDING_BYTES(byte flags) {
        // The shift sign-extends a negative byte, and the mask keeps only the two top bits: flags
        // 0xC1 give 3 padding bytes.
        return (flags >> 6) & 0x03;
    }

    /**
     * The bytes from offset to the end of the packet (header plus pkt_len units), cut to what the
     * buffer holds.
     */
    private static byte[] readData(ByteBuffer buffer, short pktLen, int offset) {
        // pkt_len came from getShort, so its two bytes are swapped back here before scaling. A
        // stored 0x0300 becomes 3 units, and the packet then ends at 8 + 12 = 20.
        int packetEnd = 8 + (((pktLen & 0xFF) << 8) | ((pktLen >> 8) & 0xFF)) * 4;
        // Capping at limit keeps the copy inside the buffer when the header claims more bytes than
        // arrived.
        int end = Math.min(packetEnd, buffer.limit());
        // Math.max keeps the size at zero when the offset lies at or past the end. A 20-byte
        // packet with data at offset 20 gives an empty array, not a negative size.
        byte[] data = new byte[Math.max(0, end - offset)];
        for (int i = 0; i < data.length; i++) {
            data[i] = buffer.get(offset + i);
        }
        return data;
    }

    public static class RfidPacketCommon {
        public byte flags;
        public short pkt_type;
        public short pkt_len;

        public RfidPacketCommon(ByteBuffer buffer) {
            // The version at byte 0 and the reserved bytes 6 and 7 are not kept.
            flags = buffer.get(1);
            pkt_type = buffer.getShort(2);
            pkt_len = buffer.getShort(4);
        }
    }

    /**
     * Type 0: command begin. command at byte 8.
     */
    public static class RfidPacketCommandBegin extends RfidPacketCommon {
        public int command;

        public RfidPacketCommandBegin(ByteBuffer buffer) {
            super(buffer);
            command = buffer.getInt(8);
        }
    }

    /**
     * Type 1: command end. Millisecond counter at byte 8, status at byte 12.
     */
    public static class RfidPacketCommandEnd extends RfidPacketCommon {
        public int status;

        public RfidPacketCommandEnd(ByteBuffer buffer) {
            super(buffer);
            // The millisecond counter at byte 8 is skipped; only the status is kept.
            status = buffer.getInt(12);
        }
    }

    /**
     * Type 5: 18K6C inventory. Millisecond counter at 8, narrow/wide band RSSI at 12 and 13, analog
     * control at 14, rssi at 16, reserved at 18, then the inventory data (PC, EPC, CRC, and TID when
     * flags say so) from byte 20.
     */
    public static class RfidPacket18K6CInventory extends RfidPacketCommon {
        public short rssi;
        public byte[] inv_data;

        public RfidPacket18K6CInventory(ByteBuffer buffer) {
            super(buffer);
            // The counter, the band RSSI bytes, the analog control value and the reserved word are
            // skipped; only rssi and the data are kept.
            rssi = buffer.getShort(16);
            inv_data = readData(buffer, pkt_len, 20);
        }
    }

    /**
     * Type 6: 18K6C tag access. Millisecond counter at 8, command at 12, tag error code at 13,
     * protocol error code at 14, reserved at 16, then the data from byte 20.
     */
    public static class RfidPacket18K6CTagAccess extends RfidPacketCommon {
        public byte command;
        public byte tag_error_code;
        public short prot_error_code;
        public byte[] data;

        public RfidPacket18K6CTagAccess(ByteBuffer buffer) {
            super(buffer);
            // Each field is read at its absolute index, so the order of these reads does not
            // matter, and readData gets the pkt_len that super already read.
            command = buffer.get(12);
            tag_error_code = buffer.get(13);
            prot_error_code = buffer.getShort(14);
            data = readData(buffer, pkt_len, 20);
        }
    }
}
