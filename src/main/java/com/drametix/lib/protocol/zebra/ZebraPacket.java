/*
 * Holds one frame's opcode, message source, status flags, optional beep code and payload, and can
 * append payload bytes before encoding itself through ZebraCodec. Every constructor delegates to
 * the opcode-and-data one, which copies the payload and, for PARAM_SEND, moves its first byte into
 * beepCode. The status byte is kept as three flag fields that getStatus and setStatus convert to
 * and from bit masks.
 */
package com.drametix.lib.protocol.zebra;

import com.drametix.lib.protocol.zebra.types.BeepCode;
import com.drametix.lib.protocol.zebra.types.ChangeType;
import com.drametix.lib.protocol.zebra.types.Continuation;
import com.drametix.lib.protocol.zebra.types.MessageSource;
import com.drametix.lib.protocol.zebra.types.Opcode;
import com.drametix.lib.protocol.zebra.types.Retransmit;
import com.drametix.lib.protocol.zebra.types.ZebraParamID;

import java.util.Arrays;

public class ZebraPacket {
    public Opcode opcode;
    public MessageSource messageSource;
    public Retransmit retransmit;
    public  Continuation continuation;
    public ChangeType changeType;
    public BeepCode beepCode;
    /**
     * Never null after construction; for PARAM_SEND it excludes the beep code byte.
     */
    public byte[] data;
    private final boolean Reserved = false;

    /**
     * Example: Subsequent, IntermediatePacket and Permanent give 0x01 | 0x02 | 0x08 = 0x0B; a null
     * flag, as the one- and two-argument constructors leave them, throws NullPointerException.
     */
    public byte getStatus() {
        return (byte)(this.retransmit.value() | this.continuation.value() | this.changeType.value());
    }

    /**
     * The masks keep only bits 0x01, 0x02 and 0x08, so any byte maps to valid members, and 0x0F
     * comes back from getStatus as 0x0B.
     */
    public void setStatus(byte status) {
        this.retransmit = Retransmit.fromValue((byte)(status & 1));
        this.continuation = Continuation.fromValue((byte)(status & 0b10));
        this.changeType = ChangeType.fromValue((byte)(status & 0b1000));
    }

    public ZebraPacket(Opcode opcode) {
        this(opcode, null);
    }


    public ZebraPacket(Opcode opcode, byte[] data) {
        this.opcode = opcode;

        if (opcode == Opcode.PARAM_SEND) {
            this.data = new byte[0];
            // A null or empty payload yields NoThing; otherwise BeepCode.fromValue throws on an
            // unknown first byte.
            if (data != null && data.length > 0) {
                this.beepCode = BeepCode.fromValue(data[0]);
                this.data = Arrays.copyOfRange(data, 1, data.length);
            } else {
                this.beepCode = BeepCode.NoThing;
            }
        } else {
            this.data = (data == null) ? new byte[0] : Arrays.copyOf(data, data.length);
        }
    }

    public ZebraPacket(Opcode opcode, MessageSource messageSource, byte status) {
        this(opcode, messageSource, status, null);
    }

    public ZebraPacket(Opcode opcode, MessageSource messageSource, byte status, byte[] data) {

        // Delegating first splits payload and beep code before the source and status are set.
        this(opcode, data);
        this.messageSource = messageSource;
        this.setStatus(status);
    }


    public ZebraPacket(Opcode opcode, MessageSource messageSource, Retransmit retransmit, Continuation continuation, ChangeType changeType) {
        this(opcode, messageSource, retransmit, continuation, changeType, null);
    }

    public ZebraPacket(Opcode opcode, MessageSource messageSource, Retransmit retransmit, Continuation continuation, ChangeType changeType, byte[] data) {
        this(opcode, data);

        this.messageSource = messageSource;
        this.retransmit = retransmit;
        this.continuation = continuation;
        this.changeType = changeType;
    }

    /**
     * Reallocates the array on every call.
     */
    public void add(byte v) {
        this.data = Arrays.copyOf(this.data, this.data.length + 1);
        this.data[this.data.length - 1] = v;
    }

    /**
     * A null v throws NullPointerException at v.length.
     */
    public void add(byte[] v) {
        int srcPos = this.data.length;
        this.data = Arrays.copyOf(this.data, this.data.length + v.length);
        System.arraycopy(v, 0, this.data, srcPos, v.length);
    }

    /**
     * Appends the bytes that ParamNumberCodec.encode returns for v.
     */
    public void addParamNumber(int v) {
        add(ParamNumberCodec.encode(v));
    }

    public void addParamNumber(ZebraParamID v) {
        addParamNumber(v.value());
    }

    public void addParamData(ParamData v) {
        add(ParamDataCodec.encode(v));
    }

    public byte[] encode() {
        return ZebraCodec.encode(this);
    }

    @Override
    public String toString() {
        return "ZebraPacket {" +
                "opcode = " + opcode +
                ", messageSource = " + messageSource +
                ", retransmit = " + retransmit +
                ", continuation = " + continuation +
                ", changeType = " + changeType +
                ", beepCode = " + beepCode +
                ", data = " + Arrays.toString(data) +
                '}';
    }
}
