package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_UserData;

import java.util.Arrays;

/**
 *  @brief  This is for RFID module's specific data string, max size up to 64 bytes.
 *  <br>
 */
public class STUHFL_T_UserData extends BR_UserData {
    /**
     * @brief     To store RFID module's specific data
     */
    public byte[] userData = new byte[64];

    /*
     * @brief This function is used to get the user data
     * @return function status code
     */
    public RET_CODE fetch() {
        if(STUHFL.getInstance().isConnected() == false)
            return RET_CODE.IO;

        // A new 64-byte array replaces userData before the call, so a failed fetch still discards
        // the old contents.
        this.userData = new byte[64];
        int ret = _Get_UserData(this.userData);

        return RET_CODE.int2Enum(ret);
    }

    /* @brief To write the user data, padded with zeros to 64 bytes
     * @return function status code
     */
    public RET_CODE commit() {
        if(STUHFL.getInstance().isConnected() == false)
            return RET_CODE.IO;

        // Always 64 bytes are sent. Longer userData is cut at 64, shorter is zero-padded, and null
        // sends 64 zeros.
        byte[] buffer = new byte[64];

        if (this.userData != null)
        {
            for (int i = 0; i < buffer.length; i++) {
                if (i >= this.userData.length) {
                    buffer[i] = (byte)0x00;
                } else {
                    buffer[i] = this.userData[i];
                }
            }
        }
        else
        {
            Arrays.fill(buffer, (byte) 0x0);
        }

        return RET_CODE.int2Enum(_Set_UserData(buffer));
    }
}
