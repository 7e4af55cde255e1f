/*
 * Holds the parameters of a Gen2 Select and sends them through the inherited bridge call. An
 * instance is built as a copy of another, from explicit values, or with defaults. execute packs
 * the public fields into a bridge Fields object and converts the integer result to RET_CODE.
 * Nothing is read back, so the fields keep what the caller set.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_Select;

import java.util.Arrays;

public class STUHFL_T_Gen2_Select extends BR_Gen2_Select
{
    public GEN2_SELECT_MODE mode;
    public GEN2_SELECT_TARGET target;
    public short action;
    public GEN2_MEMORY_BANK memoryBank;
    public byte[] mask;
    public long maskBitPointer;
    public short maskBitLength;
    public short truncation;
    
    public STUHFL_T_Gen2_Select(STUHFL_T_Gen2_Select rhs)
    {
        this.mode = rhs.mode;
        this.target = rhs.target;
        this.action = rhs.action;
        this.memoryBank = rhs.memoryBank;
        // The mask is cloned so the copy and the source can be edited separately; a null mask in
        // rhs throws NullPointerException here.
        this.mask = rhs.mask.clone();
        this.maskBitPointer = rhs.maskBitPointer;
        this.maskBitLength = rhs.maskBitLength;
        this.truncation = rhs.truncation;
    }
    
    public STUHFL_T_Gen2_Select(GEN2_SELECT_MODE mode, GEN2_SELECT_TARGET target, short action, GEN2_MEMORY_BANK memoryBank, byte[] mask, long maskBitPointer, short maskBitLength, short truncation)
    {
        this.mode = mode;
        this.target = target;
        this.action = action;
        this.memoryBank = memoryBank;
        this.mask = mask.clone();
        this.maskBitPointer = maskBitPointer;
        this.maskBitLength = maskBitLength;
        this.truncation = truncation;
    }
    
    public STUHFL_T_Gen2_Select()
    {
        this.mode = GEN2_SELECT_MODE.CLEAR_LIST;
        this.target = GEN2_SELECT_TARGET.S0;
        this.action = 0x0;
        this.memoryBank = GEN2_MEMORY_BANK.EPC;
        // The default mask is a zeroed 32-byte buffer, paired with a bit length of 0.
        this.mask = new byte[32];
        this.maskBitPointer = 0x00;
        this.maskBitLength = 0x0;
        this.truncation = 0x0;
    }
    
    private BR_Gen2_Select.Fields newBrFields()
    {
        // Enums are passed as their toInt codes, while this.mask is handed over as is, with no
        // clone on this side.
        return new BR_Gen2_Select.Fields(this.mode.toInt(), this.target.toInt(), this.action, this.memoryBank.toInt(), this.mask, this.maskBitPointer, this.maskBitLength, this.truncation);
    }
    
    public RET_CODE execute()
    {
        // Returns IO without calling the bridge when STUHFL reports no connection.
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        return RET_CODE.int2Enum(super._Exec(newBrFields()));
    }
    
    @Override
    public String toString()
    {
        return "BR_Gen2_Select [mode=" + this.mode + ", target=" + this.target + ", action=" + this.action + ", memoryBank=" + this.memoryBank + ", mask=" + Arrays.toString(this.mask) + ", maskAddress=" + this.maskBitPointer + ", maskLen=" + this.maskBitLength + ", truncation=" + this.truncation + "]";
    }
}
