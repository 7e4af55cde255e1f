package com.drametix.lib.util;

import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.lib.util.diagnostics.UniLog;

public class LibUtil {
    private final static String TAG = LibUtil.class.getSimpleName();
    public static final String DEFAULT_PASSWORD = "00000000";
    private static final int PASSWORD_LENGTH_STRING = 8;

    /**
     * Assert password string is in the correct hex ASCII format that suppose to be
     * If not. An exception would be thrown.
     *
     * @param input hex ASCII string that suppose to be password
     *
     * @throws ReaderException If password is not the correct format
     */
    public static void assertPassword(String input) throws ReaderException {
        // Null or empty input passes without throwing; only non-empty strings must be exactly 8
        // characters.
        if (!StringUtil.isNullOrEmpty(input)) {
            if (input.length() != PASSWORD_LENGTH_STRING) {
                UniLog.e(TAG, "ERROR. assertPassword() - Password's length is not correct");
                throw new ReaderException(ResultCode.InvalidPassword);
            }
            for (int i = 0; i < input.length(); i++) {
                // Character.digit returns -1 for any character that is not a radix-16 digit, so
                // both upper and lower case a-f pass.
                if (Character.digit(input.charAt(i), 16) == -1) {
                    UniLog.e(TAG, "ERROR. assertPassword() - Password includes invalid value");
                    throw new ReaderException(ResultCode.InvalidPassword);
                }
            }
        }
    }
}
