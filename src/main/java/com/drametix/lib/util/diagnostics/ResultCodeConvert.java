/*
 * Translates error reports from three RFID layers into the library's single ResultCode set. The
 * first valueOf maps an STUHFL_E.RET_CODE directly. The other two first turn an exception into a
 * nested enum constant, then switch that constant to a ResultCode: RfidApiErrCode comes from the
 * exception's integer status, and RfidUtilsErrorCode from the number at the end of its message.
 * Each nested enum's lookup falls back to a fixed constant when no code matches, so those two
 * methods still return a result for a code outside their tables. The class keeps no state beyond
 * the constant tables.
 */
package com.drametix.lib.util.diagnostics;

import com.drametix.lib.types.IEnumType;
import com.drametix.lib.types.ResultCode;
import com.drametix.rfid.RfidApi;
import com.drametix.rfidsdk.RfidUtils;
import com.drametix.stuhfl.STUHFL_E;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultCodeConvert {

    /**
     * Log tag used when a RET_CODE falls through to the default branch.
     */
    private static final String TAG = ResultCodeConvert.class.getSimpleName();

    /**
     * Maps an STUHFL return code case by case, and several codes share one ResultCode: both NOMEM
     * and GEN2_ERRORCODE_NOTSUPPORTED give NotSupported. The NoError initialiser is overwritten on
     * every path, since each case and the default assign nRet.
     */
    public static ResultCode valueOf(STUHFL_E.RET_CODE retCode) {
        ResultCode nRet = ResultCode.NoError;

        switch (retCode) {
            case NONE:
                nRet = ResultCode.NoError;
                break;
            case NOMEM:
                nRet = ResultCode.NotSupported;
                break;
            case TIMEOUT:
                nRet = ResultCode.Timeout;
                break;
            case PARAM:
                nRet = ResultCode.ParamError;
                break;
            case BUSY:
                nRet = ResultCode.BusyDevice;
                break;
            case GEN2_ERRORCODE_OTHER:
                nRet = ResultCode.OtherError;
                break;
            case GEN2_ERRORCODE_NOTSUPPORTED:
                nRet = ResultCode.NotSupported;
                break;
            case GEN2_ERRORCODE_MEMOVERRUN:
                nRet = ResultCode.MemoryOverrun;
                break;
            case GEN2_ERRORCODE_MEMLOCKED:
                nRet = ResultCode.MemoryLocked;
                break;
            case GEN2_ERRORCODE_POWER_SHORTAGE:
                nRet = ResultCode.InsufficientPower;
                break;
            case GEN2_ERRORCODE_NONSPECIFIC:
                nRet = ResultCode.NonSpecificError;
                break;
            // A failed GEN2 select is reported as NoTagReply rather than as a generic error.
            case GEN2_SELECT:
                nRet = ResultCode.NoTagReply;
                break;
            // Any RET_CODE constant not listed above is logged with its integer value and reported
            // as UnknownError.
            default:
                if (retCode != null) {
                    UniLog.e(TAG, "Could not match RET_CODE: %d", retCode.toInt());
                }
                else {
                    UniLog.e(TAG, "Could not match RET_CODE: null");
                }
                nRet = ResultCode.UnknownError;
                break;
        }

        return nRet;
    }

    /**
     * Converts the exception's numeric status through RfidApiErrCode.valueOf. A status not in that
     * table becomes RFID_ERROR_FAILURE and so UnknownError; for example status -1 gives
     * UnknownError, while -9981 gives RFID_ERROR_RADIO_NOT_RESPONDING and then Timeout.
     */
    public static ResultCode valueOf(RfidApi.RfidApiException exp) {

        ResultCode result = ResultCode.UnknownError;

        int statusCode = exp.getStatus();
        RfidApiErrCode errCode = RfidApiErrCode.valueOf(statusCode);

        // Every RfidApiErrCode constant has a case here, so the UnknownError initialiser only
        // stands for a constant that has no case.
        switch(errCode) {
            case RFID_STATUS_OK:
                result = ResultCode.NoError;
                break;
            // Setup, driver, cancel and non-volatile storage errors have no closer ResultCode and
            // are grouped as UnknownError.
            case RFID_ERROR_ALREADY_OPEN:
            case RFID_ERROR_BUFFER_TOO_SMALL:
            case RFID_ERROR_FAILURE:
            case RFID_ERROR_DRIVER_LOAD:
            case RFID_ERROR_DRIVER_MISMATCH:
            case RFID_ERROR_RESERVED_01:
            case RFID_ERROR_NO_SUCH_RADIO:
            case RFID_ERROR_NOT_INITIALIZED:
            case RFID_ERROR_OPERATION_CANCELLED:
            case RFID_ERROR_NONVOLATILE_INIT_FAILED:
            case RFID_ERROR_NONVOLATILE_WRITE_FAILED:
            case RFID_ERROR_NONVOLATILE_CRC_FAILED:
            case RFID_ERROR_NONVOLATILE_PACKET_HEADER:
            case RFID_ERROR_NONVOLATILE_MAX_PACKET_LENGTH:
            case RFID_ERROR_UNEXPECTED_VALUE:
                result = ResultCode.UnknownError;
                break;
            // A bad antenna and a bad parameter are both reported as ParamError.
            case RFID_ERROR_INVALID_ANTENNA:
                result = ResultCode.ParamError;
                break;
            case RFID_ERROR_INVALID_HANDLE:
                result = ResultCode.InvalidModule;
                break;
            case RFID_ERROR_INVALID_PARAMETER:
                result = ResultCode.ParamError;
                break;
            case RFID_ERROR_NOT_SUPPORTED:
                result = ResultCode.NotSupported;
                break;
            case RFID_ERROR_OUT_OF_MEMORY:
                result = ResultCode.MemoryOverrun;
                break;
            case RFID_ERROR_RADIO_BUSY:
                result = ResultCode.BusyDevice;
                break;
            // A failed or absent radio is treated like an invalid handle, as InvalidModule.
            case RFID_ERROR_RADIO_FAILURE:
            case RFID_ERROR_RADIO_NOT_PRESENT:
                result = ResultCode.InvalidModule;
                break;
            // An operation that is not currently allowed is reported as BusyDevice, the same as a
            // busy radio.
            case RFID_ERROR_CURRENTLY_NOT_ALLOWED:
                result = ResultCode.BusyDevice;
                break;
            case RFID_ERROR_RADIO_NOT_RESPONDING:
                result = ResultCode.Timeout;
                break;
            case RFID_ERROR_NONVOLATILE_OUT_OF_BOUNDS:
                result = ResultCode.OutOfRange;
                break;
            // Receive overflow and out-of-memory both map to MemoryOverrun.
            case RFID_ERROR_RECEIVE_OVERFLOW:
                result = ResultCode.MemoryOverrun;
                break;
        }

        return result;
    }

    /**
     * Maps an RfidUtils exception through the code parsed from its message. A message ending in
     * 130 (0x82) yields RFID_INCORRECT_CRC and so CRCError, while a message with no trailing
     * number falls back to RFID_STATUS_BUSY and so BusyDevice.
     */
    public static ResultCode valueOf(RfidUtils.RfidUtilsException exp) {
        ResultCode result = ResultCode.UnknownError;
        RfidUtilsErrorCode errCode = RfidUtilsErrorCode.valueOf(exp);

        // All nine RfidUtilsErrorCode constants are handled, so the UnknownError initialiser only
        // stands for a constant without a case.
        switch (errCode) {
            case RFID_STATUS_OK:
                result = ResultCode.NoError;
                break;
            case RFID_STATUS_BUSY:
                result = ResultCode.BusyDevice;
                break;
            case RFID_INVALID_PARAMETER:
                result = ResultCode.InvalidParameter;
                break;
            case RFID_NOT_SUPPORT:
                result = ResultCode.NotSupported;
                break;
            case RFID_INCORRECT_LENGTH:
                result = ResultCode.OutOfRange;
                break;
            case RFID_INCORRECT_CRC:
                result = ResultCode.CRCError;
                break;
            case RFID_INCORRECT_END_OF_PACKET:
                result = ResultCode.OutOfRange;
                break;
            case RFID_PACKET_TIMEOUT:
                result = ResultCode.ReceiveTimeout;
                break;
            case RFID_STATUS_FAILED:
                result = ResultCode.SystemError;
                break;
        }

        return result;
    }


    /**
     * Status values carried by RfidApi.RfidApiException: 0 for success, and for errors a
     * consecutive run from -9999 up to -9973 in declaration order.
     */
    @SuppressWarnings("unused")
    enum RfidApiErrCode implements IEnumType {
        RFID_STATUS_OK(0),
        RFID_ERROR_ALREADY_OPEN(-9999),
        RFID_ERROR_BUFFER_TOO_SMALL(-9998),
        RFID_ERROR_FAILURE(-9997),
        RFID_ERROR_DRIVER_LOAD(-9996),
        RFID_ERROR_DRIVER_MISMATCH(-9995),
        RFID_ERROR_RESERVED_01(-9994),
        RFID_ERROR_INVALID_ANTENNA(-9993),
        RFID_ERROR_INVALID_HANDLE(-9992),
        RFID_ERROR_INVALID_PARAMETER(-9991),
        RFID_ERROR_NO_SUCH_RADIO(-9990),
        RFID_ERROR_NOT_INITIALIZED(-9989),
        RFID_ERROR_NOT_SUPPORTED(-9988),
        RFID_ERROR_OPERATION_CANCELLED(-9987),
        RFID_ERROR_OUT_OF_MEMORY(-9986),
        RFID_ERROR_RADIO_BUSY(-9985),
        RFID_ERROR_RADIO_FAILURE(-9984),
        RFID_ERROR_RADIO_NOT_PRESENT(-9983),
        RFID_ERROR_CURRENTLY_NOT_ALLOWED(-9982),
        RFID_ERROR_RADIO_NOT_RESPONDING(-9981),
        RFID_ERROR_NONVOLATILE_INIT_FAILED(-9980),
        RFID_ERROR_NONVOLATILE_OUT_OF_BOUNDS(-9979),
        RFID_ERROR_NONVOLATILE_WRITE_FAILED(-9978),
        RFID_ERROR_RECEIVE_OVERFLOW(-9977),
        RFID_ERROR_UNEXPECTED_VALUE(-9976),
        RFID_ERROR_NONVOLATILE_CRC_FAILED(-9975),
        RFID_ERROR_NONVOLATILE_PACKET_HEADER(-9974),
        RFID_ERROR_NONVOLATILE_MAX_PACKET_LENGTH(-9973);

        private final int _code;

        RfidApiErrCode(int code) {
            _code = code;
        }

        @Override
        public int getCode() {
            return _code;
        }

        /**
         * Linear search by integer code. Unlike the enum's built-in valueOf(String), it returns
         * RFID_ERROR_FAILURE instead of throwing when nothing matches.
         */
        public static RfidApiErrCode valueOf(int code)
        {
            for (RfidApiErrCode e : RfidApiErrCode.values())
            {
                if (e.getCode() == code)
                    return e;
            }

            return RFID_ERROR_FAILURE;
        }
    }

    /**
     * Codes read from the end of an RfidUtils exception message: small non-negative values, 0x81
     * to 0x84 for the packet errors, and -1.
     */
    @SuppressWarnings("unused")
    enum RfidUtilsErrorCode implements IEnumType {
        RFID_STATUS_OK(0),
        RFID_STATUS_BUSY(1),
        RFID_INVALID_PARAMETER(2),
        RFID_NOT_SUPPORT(3),
        RFID_INCORRECT_LENGTH(0x81),
        RFID_INCORRECT_CRC(0x82),
        RFID_INCORRECT_END_OF_PACKET(0x83),
        RFID_PACKET_TIMEOUT(0x84),
        RFID_STATUS_FAILED(-1);


        private final int _code;

        RfidUtilsErrorCode(int code) {
            _code = code;
        }

        @Override
        public int getCode() {
            return _code;
        }

        public static RfidUtilsErrorCode valueOf(RfidUtils.RfidUtilsException exp) {

            // The error code is the trailing number of the exception message
            String msg = exp.getMessage();
            // The pattern is anchored at the end, so only a final run of digits with an optional
            // minus sign counts. For "write failed: -1" it captures -1, and for "code 12 here"
            // nothing matches.
            Pattern p = Pattern.compile("(-?\\d+)$");
            Matcher m = p.matcher(msg);

            // -255 is not in the table, so when no number is found the loop below matches nothing
            // and the method returns its fallback.
            int errCode = -255;

            if (m.find()) {
                errCode = Integer.parseInt(m.group(1));
            }

            for (RfidUtilsErrorCode e : RfidUtilsErrorCode.values()) {
                if (e.getCode() == errCode)
                    return e;
            }

            // Unmatched codes, including the -255 default, are reported as RFID_STATUS_BUSY.
            return RFID_STATUS_BUSY;
        }
    }
}
