/*
 * Sends a display command built from a DisplayOutput as one parameter byte followed by the text.
 * The class only writes, so it has no fetch, and commit returns IO when STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.lib.reader.params.DisplayOutput;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DisplayOutput;

public class STUHFL_T_DisplayOutput extends BR_DisplayOutput
{
    public DisplayOutput displayOutput;
    
    public STUHFL_T_DisplayOutput()
    {
        this.displayOutput = new DisplayOutput((byte) 0x00, ""); // default
    }
    
    private byte[] toByteArray()
    {
        // The parameter byte followed by one byte per character, each cut to its low 8 bits.
        String text = this.displayOutput.sdata;
        // The array is one byte longer than the text: "OK" gives 3 bytes, and an empty text sends
        // the parameter byte alone.
        byte[] data = new byte[text.length() + 1];
        data[0] = this.displayOutput.parameter;
        for (int i = 0; i < text.length(); i++)
            data[i + 1] = (byte) text.charAt(i);
        return data;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // toByteArray reads displayOutput.sdata, so both displayOutput and its text have to be
        // non-null.
        return RET_CODE.int2Enum(super._Set_DisplayOutput(toByteArray()));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DisplayOutput [display output: " + this.displayOutput + "]";
    }
}
