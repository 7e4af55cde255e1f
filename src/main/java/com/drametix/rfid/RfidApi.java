/*
 * Exposes a native RFID reader library to Java as a flat set of static native calls, int constants
 * and plain data-holder classes. The library is loaded once, when the class is initialized. Most
 * calls take an int handle as their first argument; that handle comes from RFIDRadioOpen and is
 * later passed to RFIDRadioClose. Calls declared void can hand results back only by writing into
 * the holder object they are given, while the rest return an int, short, array or Object directly.
 * Failures surface as the checked RfidApiException, which carries an int status alongside its
 * message.
 */
package com.drametix.rfid;

/**
 * The RfidApi class is the JNI Java based wrapper around the native RFID API. All methods
 * are static, meaning no state is maintained. Most methods return "void" and most of
 * those throw an RfidApiException. Note that every RfidApiException always has some message
 * associated with it. A RfidApiException can result for a number of reasons, including
 * internally within the driver or communicating with the radio.
 * <p>
 * On Linux the library librfidapi.so must be on load path for the JNI interface to work.
 */
public class RfidApi 
{
    /**
     * Runs once, on first initialization of the class, so the first static method call loads the
     * library. Reading VERSION or any int constant does not trigger it, because compile-time
     * constants are inlined at the reading site. Nested static classes also initialize on their
     * own without running this block.
     */
    static
    {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found or loaded.
        // That error leaves the initializer unwrapped, and later uses of the class then fail with
        // NoClassDefFoundError. Every native method below needs this step, because their bindings
        // cannot be resolved without it.
        System.loadLibrary("rfidapi");
    }

    //////////////////////////
    //// VERSION INFO
    //////////////////////////
    
    /** Returns the wrapper API version.  */
    public static final String VERSION = "1.0.6";
    
    /** Returns the RFID API C-library version. */
    public static native String getRfidApiVersion();
    
    /** Returns the RFID API C-library ABI version. */
    public static native String getRfidApiAbi();

    //////////////////////////
    //// CONSTANTS
    //////////////////////////
    public static final int RFID_ANTENNA_PORT_STATE_DISABLED                    = 0;
    /**
     * Values for RFIDAntennaPortSetState and for the state field of RfidAntennaPortStatus.
     */
    public static final int RFID_ANTENNA_PORT_STATE_ENABLED                     = 1;
    
    /**
     * Values 0 to 2 for the blockWriteMode field of the extensions holder that
     * RFIDRadioGet/SetImpinjExtensions exchange.
     */
    public static final int RFID_BLOCKWRITE_MODE_AUTO                           = 0x00000000;
    public static final int RFID_BLOCKWRITE_MODE_FORCE_ONE                      = 0x00000001;
    public static final int RFID_BLOCKWRITE_MODE_FORCE_TWO                      = 0x00000002;
    
    /**
     * Value for the data01Difference field of RfidRadioLinkProfileIso18K6CConfig.
     */
    public static final int RFID_18K6C_DATA_0_1_DIFFERENCE_HALF_TARI            = 0;
    public static final int RFID_18K6C_DATA_0_1_DIFFERENCE_ONE_TARI             = 1;
    
    /**
     * Value for the divideRatio field of RfidRadioLinkProfileIso18K6CConfig.
     */
    public static final int RFID_18K6C_DIVIDE_RATIO_8                           = 0;
    public static final int RFID_18K6C_DIVIDE_RATIO_64DIV3                      = 1;
    
    /**
     * These are enumeration indexes, not the numbers themselves. FM0 takes 0, so MILLER_NUMBER_2,
     * _4 and _8 are 1, 2 and 3, not 2, 4 and 8.
     */
    public static final int RFID_18K6C_MILLER_NUMBER_FM0                        = 0;
    public static final int RFID_18K6C_MILLER_NUMBER_2                          = 1;
    public static final int RFID_18K6C_MILLER_NUMBER_4                          = 2;
    public static final int RFID_18K6C_MILLER_NUMBER_8                          = 3;
    
    /**
     * Value for the modulationType field of RfidRadioLinkProfileIso18K6CConfig.
     */
    public static final int RFID_18K6C_MODULATION_TYPE_DSB_ASK                  = 0;
    public static final int RFID_18K6C_MODULATION_TYPE_SSB_ASK                  = 1;
    public static final int RFID_18K6C_MODULATION_TYPE_PR_ASK                   = 2;
    
    /**
     * Values for the target field of Rfid18K6CSelectAction. S0 to S3 map to 0 to 3, and SELECTED
     * follows at 4. This set is separate from the A/B target values the tag group uses.
     */
    public static final int RFID_18K6C_TARGET_INVENTORY_S0                      = 0;
    public static final int RFID_18K6C_TARGET_INVENTORY_S1                      = 1;
    public static final int RFID_18K6C_TARGET_INVENTORY_S2                      = 2;
    public static final int RFID_18K6C_TARGET_INVENTORY_S3                      = 3;
    public static final int RFID_18K6C_TARGET_SELECTED                          = 4;
    
    /**
     * Values for Rfid18K6CTagGroup.selected. Numbering starts at 1, so a default-initialized field
     * of 0 matches none of these names.
     */
    public static final int RFID_18K6C_SELECT_ALL                               = 1;
    public static final int RFID_18K6C_SELECT_DEASSERTED                        = 2;
    public static final int RFID_18K6C_SELECT_ASSERTED                          = 3;
    
    /**
     * Value for qtReadWrite in Rfid18K6CQTCmdParms.
     */
    public static final int RFID_18K6C_QT_CTRL_READ                             = 0;
    public static final int RFID_18K6C_QT_CTRL_WRITE                            = 1;
      
    /**
     * Value for qtPersistence in Rfid18K6CQTCmdParms.
     */
    public static final int RFID_18K6C_QT_PERSISTENCE_TEMPORARY                 = 0;
    public static final int RFID_18K6C_QT_PERSISTENCE_PERMANENT                 = 1;
  
    /**
     * Value for optCmdType in Rfid18K6CQTParms. NONE is 0, so a freshly constructed QT parameter
     * object already holds it.
     */
    public static final int RFID_18K6C_QT_OPT_NONE                              = 0;
    public static final int RFID_18K6C_QT_OPT_READ                              = 1;
    public static final int RFID_18K6C_QT_OPT_WRITE_TYPE_SEQUENTIAL             = 2;
    public static final int RFID_18K6C_QT_OPT_WRITE_TYPE_RANDOM                 = 3;
  
    /**
     * Value for Rfid18K6CTagGroup.session.
     */
    public static final int RFID_18K6C_INVENTORY_SESSION_S0                     = 0;
    public static final int RFID_18K6C_INVENTORY_SESSION_S1                     = 1;
    public static final int RFID_18K6C_INVENTORY_SESSION_S2                     = 2;
    public static final int RFID_18K6C_INVENTORY_SESSION_S3                     = 3;
    
    /**
     * Value for Rfid18K6CTagGroup.target. These 0/1 values overlap numerically with
     * TARGET_INVENTORY_S0/S1, so passing a value from the wrong set is not caught by type.
     */
    public static final int RFID_18K6C_INVENTORY_SESSION_TARGET_A               = 0;
    public static final int RFID_18K6C_INVENTORY_SESSION_TARGET_B               = 1;
    
    /**
     * Value for the bank fields of the select mask and of the read, write, block write and block
     * erase command holders.
     */
    public static final int RFID_18K6C_MEMORY_BANK_RESERVED                     = 0;
    public static final int RFID_18K6C_MEMORY_BANK_EPC                          = 1;
    public static final int RFID_18K6C_MEMORY_BANK_TID                          = 2;
    public static final int RFID_18K6C_MEMORY_BANK_USER                         = 3;
    
    /**
     * Sizes of the mask arrays that Rfid18K6CSelectMask and Rfid18K6CSingulationMask preallocate.
     * 32 bytes hold 256 bits and 62 bytes hold 496 bits. The arrays are public fields, so Java
     * does not stop a caller from replacing them with arrays of another length.
     */
    public static final int RFID_18K6C_SELECT_MASK_BYTE_LEN                     = 32;
    public static final int RFID_18K6C_SINGULATION_MASK_BYTE_LEN                = 62;
    
    /**
     * Value for qtShortRange in Rfid18K6CQTCmdParms.
     */
    public static final int RFID_18K6C_QT_SR_DISABLE                            = 0;
    public static final int RFID_18K6C_QT_SR_ENABLE                             = 1;
    
    /**
     * Value for qtMemoryMap in Rfid18K6CQTCmdParms.
     */
    public static final int RFID_18K6C_QT_MEMMAP_PRIVATE                        = 0;
    public static final int RFID_18K6C_QT_MEMMAP_PUBLIC                         = 1;
     
    /**
     * Selector taken by the current-algorithm calls and the parameter get/set calls. FIXEDQ (0)
     * sits beside Rfid18K6CSingulationFixedQParms and DYNAMICQ (1) beside
     * Rfid18K6CSingulationDynamicQParms.
     */
    public static final int RFID_18K6C_SINGULATION_ALGORITHM_FIXEDQ             = 0;
    public static final int RFID_18K6C_SINGULATION_ALGORITHM_DYNAMICQ           = 1;
    
    /**
     * Values for the killPasswordPermissions and accessPasswordPermissions fields of
     * Rfid18K6CTagPerm.
     */
    public static final int             RFID_18K6C_TAG_PWD_PERM_ACCESSIBLE              = 0;
    public static final int             RFID_18K6C_TAG_PWD_PERM_ALWAYS_ACCESSIBLE       = 1;
    public static final int             RFID_18K6C_TAG_PWD_PERM_SECURED_ACCESSIBLE      = 2;
    public static final int             RFID_18K6C_TAG_PWD_PERM_ALWAYS_NOT_ACCESSIBLE   = 3;
    public static final int             RFID_18K6C_TAG_PWD_PERM_NO_CHANGE               = 4;
    
    /**
     * Values for the three memory-bank fields of Rfid18K6CTagPerm. Both permission sets run 0 to
     * 4, with NO_CHANGE at 4, so a value taken from the wrong set still lands in range and Java
     * does not flag it.
     */
    public static final int                             RFID_18K6C_TAG_MEM_PERM_WRITEABLE               = 0;
    public static final int                             RFID_18K6C_TAG_MEM_PERM_ALWAYS_WRITEABLE        = 1;
    public static final int                             RFID_18K6C_TAG_MEM_PERM_SECURED_WRITEABLE       = 2;
    public static final int                             RFID_18K6C_TAG_MEM_PERM_ALWAYS_NOT_WRITEABLE    = 3;
    public static final int                             RFID_18K6C_TAG_MEM_PERM_NO_CHANGE               = 4;
    
    
    /**
     * Value for the fastId field of the extensions holder.
     */
    public static final int RFID_FAST_ID_DISABLED                               = 0x00000000;
    public static final int RFID_FAST_ID_ENABLED                                = 0x00000001;
  
    /**
     * Value for Rfid18K6CWriteParms.writeType. It sits next to the two write command holders,
     * sequential and random, one of which goes in writeCmdParms.
     */
    public static final int RFID_18K6C_WRITE_TYPE_SEQUENTIAL                    = 0;
    public static final int RFID_18K6C_WRITE_TYPE_RANDOM                        = 1;
    
    /**
     * Bit flags for the int flags arguments. 0x1 and 0x2 are separate bits, so PERFORM_SELECT |
     * PERFORM_POST_MATCH gives 0x3. NVMEM_UPDATE_TEST reuses 0x1, so the bit can be told apart
     * only by the call that receives it.
     */
    public static final int RFID_FLAG_PERFORM_SELECT                            = 0x00000001;
    public static final int RFID_FLAG_PERFORM_POST_MATCH                        = 0x00000002;
    public static final int RFID_FLAG_NVMEM_UPDATE_TEST                         = 0x00000001;
    
    /**
     * Value for the tagFocus field of the extensions holder.
     */
    public static final int RFID_TAG_FOCUS_DISABLED                             = 0x00000000;
    public static final int RFID_TAG_FOCUS_ENABLED                              = 0x00000001;
    
    /**
     * Handles are plain ints, so nothing on the Java side stops this value, or the handle of a
     * closed radio, from being passed to a call.
     */
    public static final int RFID_INVALID_RADIO_HANDLE                           = 0x00000000;
    
    /**
     * Eight values, 0 to 7, for the action field of Rfid18K6CSelectAction.
     */
    public static final int RFID_18K6C_ACTION_ASLINVA_DSLINVB                   = 0;
    public static final int RFID_18K6C_ACTION_ASLINVA_NOTHING                   = 1;
    public static final int RFID_18K6C_ACTION_NOTHING_DSLINVB                   = 2;
    public static final int RFID_18K6C_ACTION_NSLINVS_NOTHING                   = 3;
    public static final int RFID_18K6C_ACTION_DSLINVB_ASLINVA                   = 4;
    public static final int RFID_18K6C_ACTION_DSLINVB_NOTHING                   = 5;
    public static final int RFID_18K6C_ACTION_NOTHING_ASLINVA                   = 6;
    public static final int RFID_18K6C_ACTION_NOTHING_NSLINVS                   = 7;
    
    /**
     * Values returned by RFIDRadioGetPowerState and taken by RFIDRadioSetPowerState.
     */
    public static final int RFID_RADIO_POWER_STATE_FULL                         = 0;
    public static final int RFID_RADIO_POWER_STATE_STANDBY                      = 1;
    
    /**
     * Values returned by RFIDRadioGetOperationMode and taken by RFIDRadioSetOperationMode.
     */
    public static final int RFID_RADIO_OPERATION_MODE_CONTINUOUS                = 0;
    public static final int RFID_RADIO_OPERATION_MODE_NONCONTINUOUS             = 1;
  
    /**
     * Value for profileProtocol in RfidRadioLinkProfile. It is the only protocol constant defined
     * here.
     */
    public static final int RFID_RADIO_PROTOCOL_ISO18K6C                        = 0;
  
    /**
     * Values for the type field of RfidRegisterInfo.
     */
    public static final int RFID_REGISTER_NORMAL                                = 0;
    public static final int RFID_REGISTER_BANKED                                = 1;
    public static final int RFID_REGISTER_SELECTOR                              = 2;
    public static final int RFID_REGISTER_RESERVED                              = 3;

    /**
     * Values for the accessType field of RfidRegisterInfo.
     */
    public static final int RFID_REGISTER_ACCESS_RW                             = 0;
    public static final int RFID_REGISTER_ACCESS_RO                             = 1;
    public static final int RFID_REGISTER_ACCESS_WO                             = 2;
  
    /**
     * Value for the resetType argument of RFIDMacReset.
     */
    public static final int RFID_MAC_RESET_TYPE_SOFT                            = 0;
    public static final int RFID_MAC_RESET_TYPE_TO_BOOTLOADER                   = 1;
    
    /**
     * Region values to compare with the int that RFIDMacGetRegion returns.
     */
    public static final int RFID_MAC_REGION_FCC_GENERIC                         = 0;
    public static final int RFID_MAC_REGION_ETSI_GENERIC                        = 1;
    public static final int RFID_MAC_REGION_ETSI_LBT                            = 2;

    /**
     * In binary the modes are 0b001, 0b011 and 0b111, so each sets every bit of the one before.
     * TYPE_DATA is -1, which sets all 32 bits of an int. All of these belong with
     * RFIDRadioGet/SetResponseDataMode.
     */
    public static final int RFID_RESPONSE_TYPE_DATA                             = -1;
    public static final int RFID_RESPONSE_MODE_COMPACT                          = 1;
    public static final int RFID_RESPONSE_MODE_NORMAL                           = 3;
    public static final int RFID_RESPONSE_MODE_EXTENDED                         = 7;

    //////////////////////////
    //// EXCEPTION
    //////////////////////////
    /**
     * RfidApiException is thrown when a native call fails.
     * <i>e.getStatus()</i> returns the integer status code of the failure.
     */
    public static class RfidApiException extends java.lang.Exception
    {
        
        /**
         * Returns the status given to the constructor, or 0 when the one-argument constructor was
         * used.
         */
        public int getStatus()
        {
            return status;
        }

        //////////////////////////
        //// CONSTANTS
        //////////////////////////
        public static final int             RFID_STATUS_OK                                  = 0x00000000;
        /**
         * The error codes form a contiguous block counting up from -9999. For example,
         * INVALID_PARAMETER is -9999 + 8 = -9991, and the last code is -9999 + 26 = -9973. Every
         * code is negative and so differs from RFID_STATUS_OK, which lets a switch on getStatus()
         * test them directly.
         */
        public static final int             RFID_ERROR_ALREADY_OPEN                         = -9999 + 0;
        public static final int             RFID_ERROR_BUFFER_TOO_SMALL                     = -9999 + 1;
        public static final int             RFID_ERROR_FAILURE                              = -9999 + 2;
        public static final int             RFID_ERROR_DRIVER_LOAD                          = -9999 + 3;
        public static final int             RFID_ERROR_DRIVER_MISMATCH                      = -9999 + 4;
        public static final int             RFID_ERROR_RESERVED_01                          = -9999 + 5;
        public static final int             RFID_ERROR_INVALID_ANTENNA                      = -9999 + 6;
        public static final int             RFID_ERROR_INVALID_HANDLE                       = -9999 + 7;
        public static final int             RFID_ERROR_INVALID_PARAMETER                    = -9999 + 8;
        public static final int             RFID_ERROR_NO_SUCH_RADIO                        = -9999 + 9;
        public static final int             RFID_ERROR_NOT_INITIALIZED                      = -9999 + 10;
        public static final int             RFID_ERROR_NOT_SUPPORTED                        = -9999 + 11;
        public static final int             RFID_ERROR_OPERATION_CANCELLED                  = -9999 + 12;
        public static final int             RFID_ERROR_OUT_OF_MEMORY                        = -9999 + 13;
        public static final int             RFID_ERROR_RADIO_BUSY                           = -9999 + 14;
        public static final int             RFID_ERROR_RADIO_FAILURE                        = -9999 + 15;
        public static final int             RFID_ERROR_RADIO_NOT_PRESENT                    = -9999 + 16;
        public static final int             RFID_ERROR_CURRENTLY_NOT_ALLOWED                = -9999 + 17;
        public static final int             RFID_ERROR_RADIO_NOT_RESPONDING                 = -9999 + 18;
        public static final int             RFID_ERROR_NONVOLATILE_INIT_FAILED              = -9999 + 19;
        public static final int             RFID_ERROR_NONVOLATILE_OUT_OF_BOUNDS            = -9999 + 20;
        public static final int             RFID_ERROR_NONVOLATILE_WRITE_FAILED             = -9999 + 21;
        public static final int             RFID_ERROR_RECEIVE_OVERFLOW                     = -9999 + 22;
        public static final int             RFID_ERROR_UNEXPECTED_VALUE                     = -9999 + 23;
        public static final int             RFID_ERROR_NONVOLATILE_CRC_FAILED               = -9999 + 24;
        public static final int             RFID_ERROR_NONVOLATILE_PACKET_HEADER            = -9999 + 25;
        public static final int             RFID_ERROR_NONVOLATILE_MAX_PACKET_LENGTH        = -9999 + 26;
        
        //////////////////////////
        //// PRIVATE
        //////////////////////////
        private int                         status;
        
        //////////////////////////
        //// CTOR
        //////////////////////////
        public RfidApiException(String message)
        {
            // Delegates with status 0, which equals RFID_STATUS_OK, so an exception built this way
            // carries none of the error codes listed above.
            this(message, 0);
        }

        /**
         * Stores the status as given, with no check that it is one of the listed codes.
         */
        public RfidApiException(String message, int status)
        {
            super(message);
            this.status = status;
        }
        
    };
    
    //////////////////////////
    //// START/SHUTDOWN
    //////////////////////////
    public static native void RFIDStartup(RfidVersion driverVersion, int oemCookie) throws RfidApiException;  
    public static native void RFIDShutdown() throws RfidApiException;
    
    //////////////////////////
    //// ENUMERATION/OPEN/CLOSE
    //////////////////////////
    public static class RfidVersion
    {
        /**
         * Shared version holder. RFIDStartup takes it, RFIDMacGetVersion and
         * RFIDMacGetBootLoaderVersion receive it, and RfidRadioInfo.driverVersion holds it.
         */
        public int             major;
        public int             minor;
        public int             maintenance;
        public int             release;
    }
    
    /**
     * Describes one attached radio: an int cookie, a unique id as raw bytes, and a driver version.
     */
    public static class RfidRadioInfo
    {
        public int             cookie;
        public byte[]          pUniqueId;
        public RfidVersion     driverVersion;
    }
    
    /**
     * Wrapper for the radio list, since RFIDRetrieveAttachedRadiosList returns void and can hand
     * the list back only through this object's array field.
     */
    public static class RfidRadioEnum
    {
        public RfidRadioInfo[]  ppRadioInfo;
    }
    
    public static native void RFIDRetrieveAttachedRadiosList(RfidRadioEnum radioEnum, int flags) throws RfidApiException;
    /**
     * Returns the int handle that most later calls take as their first argument, and that
     * RFIDRadioClose takes.
     */
    public static native int RFIDRadioOpen(int oemKey, int flags) throws RfidApiException;
    public static native void RFIDRadioClose(int handle) throws RfidApiException;
    
    /////////////////////////
    //// OPERATIONS
    /////////////////////////
    public static native void RFIDRadioCancelOperation(int handle, int flags) throws RfidApiException;
    public static native void RFIDRadioAbortOperation(int handle, int flags) throws RfidApiException;
    
    ////////////////////////
    //// GENERAL CONFIGURATION/STATUS
    ////////////////////////
    public static native int RFIDRadioGetPowerState(int handle) throws RfidApiException;
    /**
     * The getter returns the state as an int. The setter expects one of the
     * RFID_RADIO_POWER_STATE_* values.
     */
    public static native void RFIDRadioSetPowerState(int handle, int powerState) throws RfidApiException;
    
    public static native int RFIDRadioGetOperationMode(int handle) throws RfidApiException;
    public static native void RFIDRadioSetOperationMode(int handle, int operationMode) throws RfidApiException;
    
    /**
     * The link profile index read or set here is an int, the same type as the linkProfile argument
     * of RFIDRadioGetLinkProfile.
     */
    public static native int RFIDRadioGetCurrentLinkProfile(int handle) throws RfidApiException;
    public static native void RFIDRadioSetCurrentLinkProfile(int handle, int currentLinkProfile) throws RfidApiException;

    /**
     * The getter is void, so the caller must supply an extensions holder to be written into, while
     * the setter reads the same holder type. This allows get, change one field, then set.
     */
    public static native void RFIDRadioGetImpinjExtensions(int handle, RfidImpinjExtensions impinjExtensions) throws RfidApiException;
    public static native void RFIDRadioSetImpinjExtensions(int handle, RfidImpinjExtensions impinjExtensions) throws RfidApiException;
    
    /**
     * The getter takes a responseMode and returns an int. The setter takes the mode plus a
     * separate int of data for it.
     */
    public static native int RFIDRadioGetResponseDataMode(int handle, int responseMode) throws RfidApiException;
    public static native void RFIDRadioSetResponseDataMode(int handle, int responseMode, int responseModeData) throws RfidApiException;
    
    /**
     * GPIO configuration comes back as one int, while the setters take values and directions as
     * two separate ints.
     */
    public static native int RFIDRadioGetGpioPinsConfiguration(int handle) throws RfidApiException;
    public static native void RFIDRadioSetGpioPinsConfiguration(int handle, int gpioPinsValues, int gpioPinsDirections) throws RfidApiException;
    public static native int RFIDRadioReadGpioPins(int handle, int gpioPinsValues) throws RfidApiException;
    public static native void RFIDRadioWriteGpioPins(int handle, int gpioPinsValues, int gpioPinsDirections) throws RfidApiException;
    
    /**
     * Register addresses and values are Java shorts, which are signed, so 0x8000 arrives as
     * -32768. Mask with 0xFFFF to treat a register value as unsigned.
     */
    public static native short RFIDRadioReadLinkProfileRegister(int handle, int registerSelector, short registerAddress) throws RfidApiException;
    public static native void RFIDRadioWriteLinkProfileRegister(int handle, int registerSelector, short registerAddress, short registerValue) throws RfidApiException;
    
    ////////////////////////
    //// COMMAND PASSTHROUGH AND CONFIG
    ////////////////////////
    public static class RfidIssueRadioCommandParms
    {
        /**
         * The int command passed to RFIDRadioIssueCommand, which also gets the callback in
         * pCallback.
         */
        public int           command;
        public RfidPacketCallback pCallback;
    }
    
    public static native void RFIDRadioIssueCommand(int handle, RfidIssueRadioCommandParms  pCommandParms) throws RfidApiException;
    
    public static class RfidRadioConfig
    {
        /**
         * Serial port name and speed handed to RFIDConfig. That call takes no radio handle, unlike
         * the radio calls.
         */
        public String portName;
        public int baudRate;

        /** Uses the default baud rate of 115200. */
        public RfidRadioConfig(String portName)
        {
            // Delegates to the two-argument constructor with 115200 as the baud rate.
            this(portName, 115200);
        }

        public RfidRadioConfig(String portName, int baudRate)
        {
            this.portName = portName;
            this.baudRate = baudRate;
        }
    }
    
    public static native void RFIDConfig(RfidRadioConfig config) throws RfidApiException;
    
    ////////////////////////
    //// LINK PROFILE CONFIGURATION
    ////////////////////////
    public static class RfidRadioLinkProfileIso18K6CConfig
    {
        /**
         * Plain int fields. divideRatio, millerNumber, data01Difference and modulationType take
         * the RFID_18K6C_* constants above, and the rest are raw numbers with no units given in
         * Java.
         */
        public int divideRatio;
        public int trCalibration;
        public int millerNumber;
        public int trLinkFrequency;
        public int rxDelay;
        public int data01Difference;
        public int minT2Delay;
        public int txPropagationDelay;
        public int varT2Delay;
        public int pulseWidth;
        public int rtCalibration;
        public int tari;
        public int modulationType;
    }
    
    public static class RfidRadioLinkProfile
    {
        /**
         * profileId is the only long field in this holder. The remaining fields are ints.
         */
        public long profileId;
        public int enabled;
        public int profileVersion;
        public int profileProtocol;
        /**
         * Typed as Object. The only protocol-specific config class defined here is
         * RfidRadioLinkProfileIso18K6CConfig, so a reader must cast after checking
         * profileProtocol.
         */
        public Object profileConfig;
        public int widebandRssiSamples;
        public int narrowbandRssiSamples;
        public int realtimeRssiEnabled;
        public int realtimeWidebandRssiSamples;
        public int realtimeNarrowbandRssiSamples;
        public int denseReaderMode;
    }
    
    /**
     * Void, so the profile for index linkProfile can come back only through the supplied
     * pLinkProfile.
     */
    public static native void RFIDRadioGetLinkProfile(int handle, int linkProfile, RfidRadioLinkProfile pLinkProfile) throws RfidApiException;
    
    ////////////////////////
    //// ANTENNA PORT CONFIGURATION AND STATUS
    ////////////////////////
    public static class RfidAntennaPortConfig
    {
        /**
         * Port settings exchanged by RFIDAntennaPortGetConfiguration and
         * RFIDAntennaPortSetConfiguration, all as plain ints.
         */
        public int physicalTxPort;
        public int physicalRxPort;
        public int dwellTime;
        public int numberInventoryCycles;
        public int powerLevel;
        public int antennaSenseThreshold;
    }
    
    public static class RfidAntennaPortStatus
    {
        /**
         * state takes RFID_ANTENNA_PORT_STATE_* values, and antennaSenseValue is a raw int.
         */
        public int state;
        public int antennaSenseValue;
    }
    
    /**
     * Each antenna call names its port by an int index next to the handle. The getters are void
     * and write into the supplied holder.
     */
    public static native void RFIDAntennaPortGetConfiguration(int handle, int antennaPort, RfidAntennaPortConfig antennaPortConfig) throws RfidApiException;
    public static native void RFIDAntennaPortSetConfiguration(int handle, int antennaPort, RfidAntennaPortConfig antennaPortConfig) throws RfidApiException;
    public static native void RFIDAntennaPortGetStatus(int handle, int antennaPort, RfidAntennaPortStatus antennaPortStatus) throws RfidApiException;
    public static native void RFIDAntennaPortSetState(int handle, int antennaPort, int state) throws RfidApiException;
    
    ////////////////////////
    //// RFID OPERATION PARAMETERS
    ////////////////////////
    public abstract static class RfidPacketCallback
    {
        /**
         * Starts at 0 and is public, so any code holding the callback can read or change it.
         */
        public int         callbackCode;
        public Object      context;
        
        /**
         * Chains to the one-argument constructor with a null context.
         */
        public RfidPacketCallback()
        {
            this(null);
        }
        
        /**
         * context is stored as given, so implementations can reach caller state through it.
         */
        public RfidPacketCallback(Object context)
        {
            this.context = context;
            callbackCode = 0;
        }
        
        /**
         * The only method a subclass must supply. It receives a byte buffer with a separate int
         * length and returns an int to its caller.
         */
        public abstract int callbackFunc(int bufferLen, byte[] buffer);
    }
    
    //////////////////////////
    //// 18K6C OPERATION PARAMETERS
    //////////////////////////
    public static class Rfid18K6CCommonParms
    {
        /**
         * Shared by the inventory, read, write, kill, lock, QT, block write and block erase
         * parameter holders, so every tag operation carries a stop count and a callback.
         */
        public int  tagStopCount;
        public RfidPacketCallback pCallback;
    }
    
    public static class Rfid18K6CSelectMask
    {
        /**
         * bank takes RFID_18K6C_MEMORY_BANK_* values. offset and count are plain ints next to the
         * fixed 32-byte mask.
         */
        public int bank;
        public int offset;
        public int count;
        public byte[] mask = new byte[RFID_18K6C_SELECT_MASK_BYTE_LEN];
    }
    
    public static class Rfid18K6CSelectAction
    {
        public int target;
        public int action;
        public int enableTruncate;
    }
    
    public static class Rfid18K6CSelectCriterion
    {
        /**
         * Pairs one select action with one mask. A criteria set is an array of these pairs.
         */
        public Rfid18K6CSelectAction action;
        public Rfid18K6CSelectMask mask;
    }
    
    public static class Rfid18K6CSelectCriteria
    {
        /**
         * The number of select criteria is the length of this array. RFID18K6CGetSelectCriteria
         * returns void and hands them back through it.
         */
        public Rfid18K6CSelectCriterion[] pCriteria;
    }
    
    public static class Rfid18K6CSingulationMask
    {
        /**
         * Like the select mask but with no bank field, and with a 62-byte array instead of 32.
         */
        public int offset;
        public int count;
        public byte[] mask = new byte[RFID_18K6C_SINGULATION_MASK_BYTE_LEN];
    }
    
    public static class Rfid18K6CSingulationCriterion
    {
        /**
         * match is a plain int next to a singulation mask.
         */
        public int match;
        public Rfid18K6CSingulationMask mask;
    }
    
    public static class Rfid18K6CSingulationCriteria
    {
        /**
         * The number of post-match criteria is the length of this array.
         */
        public Rfid18K6CSingulationCriterion[] pCriteria;
    }
    
    public static class Rfid18K6CTagGroup
    {
        /// Specify the Selected state of the tags that participate in the inventory round.
        public int selected;
        
        /// Specify the session label used in the inventory round.
        public int session;
        
        /// Specify if the inventory round applies to an A or B inventoried flags in the Tag during the Inventory round.
        public int target;
    }
    
    public static class Rfid18K6CSingulationFixedQParms
    {
        /**
         * Parameters for the fixed algorithm. An instance goes to
         * RFID18K6CSetSingulationAlgorithmParameters as an Object.
         */
        public int toggleTarget;
        public int repeatUntilNoTags;
        public int qValue;
        public int retryCount;
    }
    
    public static class Rfid18K6CSingulationDynamicQParms
    {
        /**
         * The dynamic variant adds start, minimum and maximum Q values and a threshold multiplier
         * in place of a single qValue.
         */
        public int toggleTarget;
        public int startQValue;
        public int minQValue;
        public int maxQValue;
        public int thresholdMultiplier;
        public int retryCount;
    }
    
    //////////////////////////
    //// 18K6C OPERATION METHODS
    //////////////////////////
    public static native int RFID18K6CGetCurrentSingulationAlgorithm(int handle) throws RfidApiException;
    /**
     * Takes one of the RFID_18K6C_SINGULATION_ALGORITHM_* values.
     */
    public static native void RFID18K6CSetCurrentSingulationAlgorithm(int handle, int singulationAlgorithm) throws RfidApiException;
    
    /**
     * The tag group is passed in for Set and written into for Get, so the same holder type serves
     * both directions.
     */
    public static native void RFID18K6CSetQueryTagGroup(int handle, Rfid18K6CTagGroup query) throws RfidApiException;
    public static native void RFID18K6CGetQueryTagGroup(int handle, Rfid18K6CTagGroup query) throws RfidApiException;
    
    public static native void RFID18K6CGetSelectCriteria(int handle, Rfid18K6CSelectCriteria selectCriteria) throws RfidApiException;
    /**
     * Unlike the getter, the setter also takes flags, which are int bit flags.
     */
    public static native void RFID18K6CSetSelectCriteria(int handle, Rfid18K6CSelectCriteria selectCriteria, int flags) throws RfidApiException;
    
    /**
     * Returns a bare Object, so the caller must cast it to the parameter class that matches the
     * requested algorithm.
     */
    public static native Object RFID18K6CGetSingulationAlgorithmParameters(int handle, int singulationAlgorithm) throws RfidApiException;
    /**
     * pParms is an Object and Java does not check it against singulationAlgorithm.
     */
    public static native void RFID18K6CSetSingulationAlgorithmParameters(int handle, int singulationAlgorithm, Object pParms) throws RfidApiException;
    
    public static native void RFID18K6CGetPostMatchCriteria(int handle, Rfid18K6CSingulationCriteria postMatchCriteria) throws RfidApiException;
    public static native void RFID18K6CSetPostMatchCriteria(int handle, Rfid18K6CSingulationCriteria postMatchCriteria, int flags) throws RfidApiException;

    /**
     * Inventory needs only the common stop count and callback, so this holder wraps nothing else.
     */
    public static class Rfid18K6CInventoryParms
    {
        public Rfid18K6CCommonParms common;
    }
    
    public static native void RFID18K6CTagInventory(int handle, Rfid18K6CInventoryParms inventoryParms, int flags) throws RfidApiException;
  
    //////////////////////////
    public static class Rfid18K6CReadCmdParms
    {
        /**
         * offset and count are signed shorts, so values above 32767 cannot be stored without going
         * negative.
         */
        public int     bank;
        public short   offset;
        public short   count;
    }
    
    public static class Rfid18K6CReadParms
    {
        public Rfid18K6CReadCmdParms readCmdParms;
        public Rfid18K6CCommonParms common;
        /**
         * The access password is a 32-bit int, so a password with its top bit set is negative in
         * Java.
         */
        public int         accessPassword;
    }
    
    public static native void RFID18K6CTagRead(int handle, Rfid18K6CReadParms readParms, int flags) throws RfidApiException;
    
    //////////////////////////
    public static class Rfid18K6CWriteRandomCmdParms
    {
        /**
         * count is stored separately from the pData and pOffset arrays, and nothing in Java ties
         * it to their lengths.
         */
        public short   count;
        public short   reserved;
        public int     bank;
        /**
         * The C-style array declaration is the same type as short[].
         */
        public short   pData[];
        public short   pOffset[];
    }
    
    public static class Rfid18K6CWriteSequentialCmdParms
    {
        public short   offset;
        public short   count;
        public int     bank;
        /**
         * As with the random form, count and the pData length are independent fields.
         */
        public short   pData[];
    }
    
    public static class Rfid18K6CWriteParms
    {
        /**
         * writeType takes RFID_18K6C_WRITE_TYPE_* values, while writeCmdParms is an untyped Object
         * holding one of the two write command holders.
         */
        public int            writeType;
        public Object         writeCmdParms;
        public Rfid18K6CCommonParms common;
        public int            accessPassword;
    }
    
    public static native void RFID18K6CTagWrite(int handle, Rfid18K6CWriteParms writeParms, int flags) throws RfidApiException;
    
    //////////////////////////
    public static class Rfid18K6CKillCmdParms
    {
        /**
         * A 32-bit int, like the access passwords.
         */
        public int killPassword;
    }
    
    public static class Rfid18K6CKillParms
    {
        public Rfid18K6CKillCmdParms   killCmdParms;
        public Rfid18K6CCommonParms common;
        public int             accessPassword;
    }
    
    public static native void RFID18K6CTagKill(int handle, Rfid18K6CKillParms killParms, int flags) throws RfidApiException;

    //////////////////////////
    public static class Rfid18K6CTagPerm
    {
        /**
         * Each of the five fields takes one of the permission values defined above. NO_CHANGE (4)
         * exists per field, so one lock can alter some permissions and leave others alone.
         */
        public int             killPasswordPermissions;
        public int             accessPasswordPermissions;
        public int             epcMemoryBankPermissions;
        public int             tidMemoryBankPermissions;
        public int             userMemoryBankPermissions;
    }
    
    public static class Rfid18K6CLockCmdParms
    {
        public Rfid18K6CTagPerm  permissions;
    }
    
    public static class Rfid18K6CLockParms
    {
        public Rfid18K6CLockCmdParms   lockCmdParms;
        public Rfid18K6CCommonParms common;
        public int             accessPassword;
    }
  
    public static native void RFID18K6CTagLock(int handle, Rfid18K6CLockParms lockParms, int flags) throws RfidApiException;
    
    //////////////////////////
    public static class Rfid18K6CQTCmdParms
    {
        /**
         * Each field takes the matching RFID_18K6C_QT_* constant pair defined above.
         */
        public int     qtReadWrite;
        public int     qtPersistence;
        public int     qtShortRange;
        public int     qtMemoryMap;
    }
    
    public static class Rfid18K6CQTParms
    {
        /**
         * optCmdType takes RFID_18K6C_QT_OPT_* values. parameters is an untyped Object next to it.
         */
        public int       optCmdType;
        public Object        parameters;
        public Rfid18K6CCommonParms common;
        public Rfid18K6CQTCmdParms qtCmdParms;
        public int   accessPassword;
    }
    
    public static native void RFID18K6CTagQT(int handle, Rfid18K6CQTParms QTParms, int flags) throws RfidApiException;
  
    //////////////////////////
    public static class Rfid18K6CBlockWriteCmdParms
    {
        /**
         * count, offset and the pData length are independent fields, as in the other write
         * holders.
         */
        public short       count;
        public int         bank;
        public short       offset;
        public short[]     pData;
    }
    
    public static class Rfid18K6CBlockWriteParms
    {
        public Rfid18K6CBlockWriteCmdParms blockWriteCmdParms;
        public Rfid18K6CCommonParms common;
        public int         accessPassword;
    }
    
    public static native void RFID18K6CTagBlockWrite(int handle, Rfid18K6CBlockWriteParms Parms, int flags) throws RfidApiException;
    
    //////////////////////////
    public static class Rfid18K6CBlockEraseCmdParms
    {
        /**
         * Same layout as the block write command minus the data array.
         */
        public short       count;
        public int         bank;
        public short       offset;
    }
    
    public static class Rfid18K6CBlockEraseParms
    {
        public Rfid18K6CBlockEraseCmdParms blockEraseCmdParms;
        public Rfid18K6CCommonParms common;
        public int         accessPassword;
    }
    
    public static native void RFID18K6CTagBlockErase(int handle, Rfid18K6CBlockEraseParms blockEraseParms, int flags) throws RfidApiException;
    
    //////////////////////////
    //// ADVANCED FEATURE CONFIGURATION
    //////////////////////////
    public static class RfidImpinjExtensions
    {
        /**
         * Each field takes its own constant pair or trio: RFID_BLOCKWRITE_MODE_*, RFID_FAST_ID_*
         * and RFID_TAG_FOCUS_*.
         */
        public int blockWriteMode;
        public int fastId;
        public int tagFocus;
    }

    public static class RfidRegisterInfo
    {
        /**
         * Filled by RFIDMacReadRegisterInfo. type and accessType take RFID_REGISTER_* values, and
         * the rest are signed shorts.
         */
        public short    reserved;
        public int      type;
        public short    bankSize;
        public short    currentSelector;
        public short    selectorAddress;
        public int      accessType;
    }
    
    /**
     * Both version getters are void and write into the supplied RfidVersion.
     */
    public static native void RFIDMacGetVersion(int handle, RfidVersion macVersion) throws RfidApiException;
    public static native void RFIDMacGetBootLoaderVersion(int handle, RfidVersion bootLoaderVersion) throws RfidApiException;
    /**
     * Returns the region as an int to compare with RFID_MAC_REGION_*.
     */
    public static native int RFIDMacGetRegion(int handle) throws RfidApiException;
    public static native void RFIDMacReset(int handle, int resetType) throws RfidApiException;
    public static native void RFIDMacClearError(int handle) throws RfidApiException;
    
    public static class RfidMacError
    {
        /**
         * Two ints written by RFIDMacGetError into the supplied holder.
         */
        public int       lastError;
        public int       error;
    }
  
    public static native void RFIDMacGetError(int handle, RfidMacError macError) throws RfidApiException;
    /**
     * MAC register addresses are shorts but data is a full int, unlike the bypass calls below,
     * which use short values.
     */
    public static native void RFIDMacWriteRegister(int handle, short address, int data) throws RfidApiException;
    public static native int RFIDMacReadRegister(int handle, short address) throws RfidApiException;
    public static native void RFIDMacWriteBankedRegister(int handle, short selector, short offset, int data) throws RfidApiException;
    /**
     * Banked registers are addressed by a selector plus an offset instead of a single address.
     */
    public static native int RFIDMacReadBankedRegister(int handle, short selector, short offset) throws RfidApiException;
    public static native void RFIDMacReadRegisterInfo(int handle, short address, RfidRegisterInfo registerInfo) throws RfidApiException;
    public static native void RFIDMacBypassWriteRegister(int handle, short address, short value) throws RfidApiException;
    public static native short RFIDMacBypassReadRegister(int handle, short address) throws RfidApiException;
    
    /**
     * Reading returns the words as an int array for the given offset and length. Writing takes the
     * array and returns an int.
     */
    public static native int[] RFIDMacReadOemData(int handle, int offset, int length) throws RfidApiException;
    public static native int RFIDMacWriteOemData(int handle, int offset, int[] data) throws RfidApiException;
    
    public static class RfidNonvolatileMemoryBlock
    {
        /**
         * One memory block: an int address, per-block int flags, and raw bytes.
         */
        public int      address;
        public int      flags;
        public byte[]   pData;
    }
    
    /**
     * Takes the blocks as an array, and flags such as RFID_FLAG_NVMEM_UPDATE_TEST.
     */
    public static native void RFIDMacUpdateNonvolatileMemory(int handle, RfidNonvolatileMemoryBlock[] ppNvmBlocks, int flags) throws RfidApiException;
    
    //////////////////////////

    public static class RfidRandomCWParms
    {
        /**
         * An int duration plus a callback, taken only by the random carrier-wave call.
         */
        public int        duration;
        public RfidPacketCallback  pCallback;
    }
    
    /**
     * The plain on/off calls need only the handle, while the random variant also takes
     * RfidRandomCWParms.
     */
    public static native void RFIDRadioTurnCarrierWaveOn(int handle) throws RfidApiException;
    public static native void RFIDRadioTurnCarrierWaveOnRandom(int handle, RfidRandomCWParms randomCwParms) throws RfidApiException;
    public static native void RFIDRadioTurnCarrierWaveOff(int handle) throws RfidApiException;
    
}
/* vim: set ts=4 et: */
