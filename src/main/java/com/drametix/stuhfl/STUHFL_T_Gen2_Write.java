/*
 * Holds the arguments of a Gen2 Write and runs them through the inherited bridge call. execute
 * packs the public fields into a bridge Fields object and runs the call. When the result is
 * RET_CODE.NONE, it copies that same Fields object back into this instance, so whatever the bridge
 * leaves in it replaces the values that were sent.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_Write;

import java.util.Arrays;

public class STUHFL_T_Gen2_Write extends BR_Gen2_Write
{
    public long wordPtr;
    public GEN2_MEMORY_BANK memoryBank;
    public byte[] pwd;
    public byte[] data;
    public short tagReply;
    
    public STUHFL_T_Gen2_Write(STUHFL_T_Gen2_Write rhs)
    {
        this.wordPtr = rhs.wordPtr;
        this.memoryBank = rhs.memoryBank;
        this.pwd = rhs.pwd.clone();
        this.data = rhs.data.clone();
        this.tagReply = rhs.tagReply;
    }
    
    public STUHFL_T_Gen2_Write(long wordPtr, GEN2_MEMORY_BANK memoryBank, byte[] pwd, byte[] data, short tagReply)
    {
        this.wordPtr = wordPtr;
        this.memoryBank = memoryBank;
        this.pwd = pwd.clone();
        this.data = data.clone();
        this.tagReply = tagReply;
    }
    
    public STUHFL_T_Gen2_Write()
    {
        this.wordPtr = 0;
        this.memoryBank = GEN2_MEMORY_BANK.USER;
        // The defaults are a 4-byte zero password and 16 zero data bytes at word 0 of the USER
        // bank.
        this.pwd = new byte[4];
        this.data = new byte[16];
        this.tagReply = 0;
    }
    
    private BR_Gen2_Write.Fields newBrFields()
    {
        return new BR_Gen2_Write.Fields(this.wordPtr, this.memoryBank.toInt(), this.pwd, this.data, this.tagReply);
    }
    
    private void fromBrFields(BR_Gen2_Write.Fields rhs)
    {
        this.wordPtr = rhs.wordPtr;
        this.memoryBank = GEN2_MEMORY_BANK.int2Enum(rhs.memoryBank);
        // The arrays are cloned so this object never shares pwd or data with the bridge Fields
        // object.
        this.pwd = rhs.pwd.clone();
        this.data = rhs.data.clone();
        this.tagReply = rhs.tagReply;
    }
    
    public RET_CODE execute()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        BR_Gen2_Write.Fields brf = newBrFields();
        RET_CODE code = RET_CODE.int2Enum(super._Exec(brf));
        // On any code other than NONE, the fields keep the values that were sent.
        if (code == RET_CODE.NONE)
            fromBrFields(brf);
        return code;
    }
    
    @Override
    public String toString()
    {
        return "BR_Gen2_Write [wordPtr=" + this.wordPtr + ", memoryBank=" + this.memoryBank + ", pwd=" + Arrays.toString(this.pwd) + ", data=" + Arrays.toString(this.data) + ", tagReply=" + this.tagReply + "]";
    }
}
