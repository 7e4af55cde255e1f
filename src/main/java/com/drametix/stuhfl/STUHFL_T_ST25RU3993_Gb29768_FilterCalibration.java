/*
 * Holds a GB29768 filter calibration entry, keyed by a BLF value and a coding with high-pass and
 * low-pass byte values, and moves it to and from the reader. commit and fetch each check the
 * shared STUHFL connection and return IO when it is down. Otherwise they build a bridge Fields
 * object in which both enums are sent as ints. fetch passes that object to the inherited get call
 * and, only on a NONE status, rebuilds the enums with int2Enum and copies the bytes back.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_Gb29768_FilterCalibration;

public class STUHFL_T_ST25RU3993_Gb29768_FilterCalibration extends BR_ST25RU3993_Gb29768_FilterCalibration
{
	////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_E.GB29768_BLF blf;
    public STUHFL_E.GB29768_CODING coding;
    /**
     * Java bytes are signed, so values above 127 must be passed as casts and print as negative
     * numbers: (byte)144 is stored and shown by toString as -112.
     */
    public byte highPass;
    public byte lowPass;
	
	////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_Gb29768_FilterCalibration(STUHFL_T_ST25RU3993_Gb29768_FilterCalibration str) 
    {
        this.blf = str.blf;
        this.coding = str.coding;
        this.highPass = str.highPass;
        this.lowPass = str.lowPass;
    }

	////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_Gb29768_FilterCalibration(STUHFL_E.GB29768_BLF blf, STUHFL_E.GB29768_CODING coding, byte highPass, byte lowPass) 
    {
        this.blf = blf;
        this.coding = coding;
        this.highPass = highPass;
        this.lowPass = lowPass;
    }

	////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_Gb29768_FilterCalibration() 
	{
		// The defaults are BLF_320 with MILLER2 coding and both filters set to 8.
		this.blf = STUHFL_E.GB29768_BLF.BLF_320;
		this.coding = STUHFL_E.GB29768_CODING.MILLER2;
		this.highPass = (byte)8;
		this.lowPass = (byte)8;
	}

	////////////////////////////////////////////////////////////////////////////////////
    private BR_ST25RU3993_Gb29768_FilterCalibration.Fields newBrFields() 
	{
        // Both enums are converted with toInt, so a null blf or coding throws NullPointerException
        // before the bridge is reached, in commit and fetch alike.
        return
		(
            new BR_ST25RU3993_Gb29768_FilterCalibration.Fields
			(
                this.blf.toInt(),
                this.coding.toInt(),
                this.highPass,
                this.lowPass
            )
        );
    }

	////////////////////////////////////////////////////////////////////////////////////
    private void fromBrFields(BR_ST25RU3993_Gb29768_FilterCalibration.Fields str) 
	{
        // blf and coding come back through int2Enum, so the stored enums follow whatever ints the
        // bridge put in the struct.
        this.blf = STUHFL_E.GB29768_BLF.int2Enum(str.blf);
        this.coding = STUHFL_E.GB29768_CODING.int2Enum(str.coding);
        this.highPass = str.highPass;
        this.lowPass = str.lowPass;
    }

	////////////////////////////////////////////////////////////////////////////////////
    public RET_CODE commit() //Set//
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_Gb29768_FilterCalibration.Fields fields = newBrFields();
        return RET_CODE.int2Enum(super._Set_Gb29768_FilterCalibration(fields));
    }

	////////////////////////////////////////////////////////////////////////////////////
    public RET_CODE fetch() //Get
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        // The current blf and coding go in with the request, and on success the whole entry, those
        // two keys included, is replaced from the struct.
        BR_ST25RU3993_Gb29768_FilterCalibration.Fields fields = newBrFields();
        RET_CODE ret = RET_CODE.int2Enum(super._Get_Gb29768_FilterCalibration(fields));
        if (RET_CODE.NONE == ret)
        {
            fromBrFields(fields);
        }
        return ret;
    }

	////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String toString() 
    {
        return 
		(
            "BR_ST25RU3993_Gb29768FilterCalibration [blf=" + 
            this.blf + 
            ", coding=" + 
            this.coding + 
            ", highPass=" + 
            this.highPass + 
            ", lowPass=" + 
            this.lowPass + "]"
        );
    }
}
