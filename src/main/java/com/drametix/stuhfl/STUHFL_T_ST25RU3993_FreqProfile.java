/*
 * Holds a frequency profile record (profile, minimum and maximum frequency, number of frequencies)
 * as plain int fields and exchanges it with the reader through the inherited bridge calls. No
 * constructor is declared, so a new instance starts with all four fields at zero until the caller
 * sets them or fetch fills them. commit and fetch both check the shared STUHFL connection first
 * and return IO when it is down. fetch copies the bridge struct back only on a NONE status.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_FreqProfile;

public class STUHFL_T_ST25RU3993_FreqProfile extends BR_ST25RU3993_FreqProfile
{
    ////////////////////////////////////////////////////////////////////////////////////
    public  int profile;
    public  int minFrequency;
    public  int maxFrequency;
    public  int numFrequencies;

    ////////////////////////////////////////////////////////////////////////////////////
    private BR_ST25RU3993_FreqProfile.Fields newBrFields()
    {
        // Packs the current fields in declaration order; a fresh instance sends four zeros.
        return
		(
            new BR_ST25RU3993_FreqProfile.Fields
			(
                this.profile,
                this.minFrequency,
                this.maxFrequency,
                this.numFrequencies
            )
        );
    }

    ////////////////////////////////////////////////////////////////////////////////////
    private void fromBrFields(BR_ST25RU3993_FreqProfile.Fields str)
    {
        this.profile = str.profile;
        this.minFrequency = str.minFrequency;
        this.maxFrequency = str.maxFrequency;
        this.numFrequencies = str.numFrequencies;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public RET_CODE commit() //Set
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqProfile.Fields fields = newBrFields();
        return RET_CODE.int2Enum(super._Set_FreqProfile(fields));
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public RET_CODE fetch() //Get
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqProfile.Fields fields = newBrFields();
        // On success all four fields, profile included, are overwritten, so whatever the bridge
        // leaves in the struct replaces the values passed in.
        RET_CODE ret = RET_CODE.int2Enum(super._Get_FreqProfile(fields));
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
            "STUHFL_T_ST25RU3993_FreqProfile [Profile: " +
            this.profile +
            ", minFrequency: " +
            this.minFrequency +
            ", maxFrequency: " +
            this.maxFrequency +
            ", numFrequencies: " +
            this.numFrequencies + "]"
        );
    }
}
