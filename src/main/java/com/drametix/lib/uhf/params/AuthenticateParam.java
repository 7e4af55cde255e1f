/*
 * Mutable holder of the arguments of an authenticate request, filled through public fields with no
 * checks, plus a one-line text rendering.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.uhf.types.AuthenticationResponse;
import com.drametix.lib.uhf.types.IncludeReplyLength;
import com.drametix.lib.util.diagnostics.BitConvert;

public class AuthenticateParam {
    public String accessPassword;
    public AuthenticationResponse senRep;
    public IncludeReplyLength incRepLen;
    public short csi;
    public int len;
    public byte[] msg;
    public int expRepLen;

    /**
     * msg goes through BitConvert.toString, since concatenating a byte array directly would print
     * only its type and hash code.
     */
    @Override
    public String toString() {
        return "AuthenticateParam{" +
                "accessPassword=" + accessPassword +
                ", senRep=" + senRep +
                ", incRepLen=" + incRepLen +
                ", csi=" + csi +
                ", len=" + len +
                ", msg=" + BitConvert.toString(msg) +
                ", expRepLen=" + expRepLen +
                '}';
    }
}
