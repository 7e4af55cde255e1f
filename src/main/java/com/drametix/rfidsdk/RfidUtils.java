/*
 * Gives Java access to a native RFID library: the static initializer loads "rfidsdk", and the
 * static native methods declared here are served by it, all declared to throw RfidUtilsException
 * except setCustomTransport. Arguments travel in public-field holder classes (the *_PARMS,
 * *_SETTING and similar nested types), several of which carry an RfidPacketCallback. The constants
 * name command IDs, custom-data PIDs, status codes and size limits, and three of the limits match
 * array lengths in the holder classes. REPLY_DATA's nested classes decode reply payloads held as
 * short arrays with one byte value per element, joining adjacent entries most significant byte
 * first.
 */
package com.drametix.rfidsdk;

public class RfidUtils {
    /**
     * getEpcLen below multiplies a word count by 2, the same value as BYTES_PER_WORD.
     */
    public static final int BITS_PER_BYTE = 8;
    public static final int BYTES_PER_WORD = 2;
    /**
     * Command identifiers; all twenty-one values are distinct, so any one of them can be used as a
     * switch case.
     */
    public static final int CMDID_ACCESS_DATA = 200;
    public static final int CMDID_ANTENNA_STATUS = 224;
    public static final int CMDID_AUTHENTICATE = 136;
    public static final int CMDID_BLOCKPERMALOCK = 135;
    public static final int CMDID_BLOCKWRITE = 134;
    public static final int CMDID_INVENTORY_CUSTOM_DATA = 160;
    public static final int CMDID_INVENTORY_DATA = 192;
    public static final int CMDID_INVENTORY_PHASE_DATA = 176;
    public static final int CMDID_INVENTORY_PHASE_TID = 177;
    public static final int CMDID_INVENTORY_PHASE_USER = 178;
    public static final int CMDID_INVENTORY_STATUS = 199;
    public static final int CMDID_INVENTORY_TID = 193;
    public static final int CMDID_INVENTORY_USER = 194;
    public static final int CMDID_KILL = 133;
    public static final int CMDID_LBT_STATUS = 225;
    public static final int CMDID_LOCK = 132;
    public static final int CMDID_MARGINREAD = 140;
    public static final int CMDID_OPERATION_ERR = 208;
    public static final int CMDID_READ = 130;
    public static final int CMDID_SYSTEM_ERR = 209;
    public static final int CMDID_WRITE = 131;
    /**
     * Ten PID codes, 0 to 9, matching MAX_CUSTOM_PID; invCustomType switches on exactly these
     * values to decide which field a custom record fills.
     */
    public static final int CUSTOM_ANTID = 3;
    public static final int CUSTOM_EPC = 0;
    public static final int CUSTOM_FREQ = 7;
    public static final int CUSTOM_PC = 1;
    public static final int CUSTOM_PHASE = 6;
    public static final int CUSTOM_RN16 = 9;
    public static final int CUSTOM_RSSI = 2;
    public static final int CUSTOM_TID = 4;
    public static final int CUSTOM_TIME = 8;
    public static final int CUSTOM_USER = 5;
    /**
     * IO_FAILED has the same value as the -1 that CustomTransport returns when it holds no
     * transport.
     */
    public static final int IO_FAILED = -1;
    public static final int IO_SUCCESS = 0;
    /**
     * MAX_CUSTOM_PID, MAX_SEND_SIZE and MAX_SUPPORT_CHANNEL equal the lengths of
     * CUSTOM_INVDATA.pids, SerialBuffer.data and FIXEDFREQ_PARMS.frequencies, but those arrays are
     * sized with literals, so changing a limit here does not resize them and both places must be
     * edited together.
     */
    public static final int MAX_CUSTOM_PID = 10;
    public static final int MAX_SENDFILE_SIZE = 1024;
    public static final int MAX_SEND_SIZE = 1032;
    public static final int MAX_SUPPORT_CHANNEL = 50;
    public static final int PKT_EXCEPTION = 65535;
    /**
     * Tag access result codes, one distinct value each from 0 for success to 5.
     */
    public static final int TA_INVALIDPWD = 4;
    public static final int TA_NOTAG = 1;
    public static final int TA_NOTREPLY = 3;
    public static final int TA_SUCCESS = 0;
    public static final int TA_TAGLOST = 2;
    public static final int TA_ZEROKILLPWD = 5;

    /**
     * Most natives take an int as their first argument, the same type rfidOpen returns; rfidOpen,
     * rfidReadSdkVersion, setCustomTransport and the two callback setters without an Ex suffix are
     * the exceptions, and each Ex setter differs from its plain form only by that leading int.
     */
    public static native void rfidCWOff(int i) throws RfidUtilsException;

    public static native void rfidCWOn(int i, CW_PARMS cw_parms) throws RfidUtilsException;

    public static native void rfidCWOnEx(int i, CWEX_PARMS cwex_parms) throws RfidUtilsException;

    public static native void rfidCancelOperation(int i) throws RfidUtilsException;

    public static native void rfidClose(int i) throws RfidUtilsException;

    public static native void rfidEventNotify(int i, short s, short s2) throws RfidUtilsException;

    public static native void rfidGetAlgorithm(int i, ALGORITHM_PARMS algorithm_parms) throws RfidUtilsException;

    public static native int rfidGetAmbientTempProtection(int i) throws RfidUtilsException;

    public static native short rfidGetAntennaDetection(int i) throws RfidUtilsException;

    public static native void rfidGetAntennaRoundCount(int i, ANTENNA_INVRNDCNT antenna_invrndcnt) throws RfidUtilsException;

    public static native void rfidGetAntennaSetting(int i, ANTENNA_SETTING antenna_setting) throws RfidUtilsException;

    public static native void rfidGetAntennaState(int i, ANTENNA_STATE antenna_state) throws RfidUtilsException;

    public static native short rfidGetAntennaSwitchMode(int i) throws RfidUtilsException;

    public static native short rfidGetBiStaticAntenna(int i) throws RfidUtilsException;

    public static native short rfidGetCfgStorageMode(int i) throws RfidUtilsException;

    public static native void rfidGetCustomInvData(int i, CUSTOM_INVDATA custom_invdata) throws RfidUtilsException;

    public static native short rfidGetErrSuppressMode(int i) throws RfidUtilsException;

    public static native short rfidGetFastId(int i) throws RfidUtilsException;

    public static native void rfidGetFixedFreq(int i, FIXEDFREQ_PARMS fixedfreq_parms) throws RfidUtilsException;

    public static native short rfidGetFreqSwitchMode(int i) throws RfidUtilsException;

    public static native void rfidGetGen2XScanIdSetting(int i, GEN2XSCANID_SETTING gen2xscanid_setting) throws RfidUtilsException;

    public static native void rfidGetGen2XScanSetting(int i, GEN2XSCAN_SETTING gen2xscan_setting) throws RfidUtilsException;

    public static native short rfidGetGpioPinsConfig(int i, short s) throws RfidUtilsException;

    public static native short rfidGetGpioPinsState(int i, short s) throws RfidUtilsException;

    public static native short rfidGetLbt(int i) throws RfidUtilsException;

    public static native int rfidGetLbtCfgSetting(int i) throws RfidUtilsException;

    public static native void rfidGetLinkLossAction(int i, LINKLOSS_ACTION linkloss_action) throws RfidUtilsException;

    public static native short rfidGetOperationMode(int i) throws RfidUtilsException;

    public static native int rfidGetPATempProtection(int i) throws RfidUtilsException;

    public static native short rfidGetPhaseSetting(int i) throws RfidUtilsException;

    public static native short rfidGetPowerSaveMode(int i) throws RfidUtilsException;

    public static native int rfidGetPowerSaveTime(int i) throws RfidUtilsException;

    public static native void rfidGetQueryGroup(int i, QUERY_GROUP query_group) throws RfidUtilsException;

    public static native int rfidGetRFMode(int i) throws RfidUtilsException;

    public static native short rfidGetRegion(int i) throws RfidUtilsException;

    public static native void rfidGetSystemTime(int i, SYSTEM_TIME system_time) throws RfidUtilsException;

    public static native short rfidGetTagFocus(int i) throws RfidUtilsException;

    public static native short rfidGetTempProtMode(int i) throws RfidUtilsException;

    public static native int[] rfidGetTxOnOffTime(int i) throws RfidUtilsException;

    public static native long rfidGetUartBaudRate(int i) throws RfidUtilsException;

    public static native int rfidOpen(String str, long j) throws RfidUtilsException;

    public static native int rfidReadAmbientTemp(int i) throws RfidUtilsException;

    public static native String rfidReadFirmwareVersion(int i) throws RfidUtilsException;

    public static native String rfidReadModelName(int i) throws RfidUtilsException;

    public static native String rfidReadModuleFirmwareVersion(int i) throws RfidUtilsException;

    public static native String rfidReadModuleModelName(int i) throws RfidUtilsException;

    public static native short rfidReadModuleSkuId(int i) throws RfidUtilsException;

    public static native int rfidReadPATemp(int i) throws RfidUtilsException;

    public static native String rfidReadSdkVersion() throws RfidUtilsException;

    public static native String rfidReadSerialNumber(int i) throws RfidUtilsException;

    public static native short rfidReadSkuId(int i) throws RfidUtilsException;

    public static native void rfidResetDevice(int i, short s) throws RfidUtilsException;

    public static native void rfidSendFwFileData(int i, byte[] bArr, long j) throws RfidUtilsException;

    public static native void rfidSetAlgorithm(int i, ALGORITHM_PARMS algorithm_parms) throws RfidUtilsException;

    public static native void rfidSetAmbientTempProtection(int i, int i2) throws RfidUtilsException;

    public static native void rfidSetAntennaDetection(int i, short s) throws RfidUtilsException;

    public static native void rfidSetAntennaRoundCount(int i, ANTENNA_INVRNDCNT antenna_invrndcnt) throws RfidUtilsException;

    public static native void rfidSetAntennaSetting(int i, ANTENNA_SETTING antenna_setting) throws RfidUtilsException;

    public static native void rfidSetAntennaState(int i, ANTENNA_STATE antenna_state) throws RfidUtilsException;

    public static native void rfidSetAntennaSwitchMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetBiStaticAntenna(int i, short s) throws RfidUtilsException;

    public static native void rfidSetCfgStorageMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetCustomInvData(int i, CUSTOM_INVDATA custom_invdata) throws RfidUtilsException;

    public static native void rfidSetErrSuppressMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetFastId(int i, short s) throws RfidUtilsException;

    public static native void rfidSetFixedFreq(int i, FIXEDFREQ_PARMS fixedfreq_parms) throws RfidUtilsException;

    public static native void rfidSetFreqSwitchMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetGen2XScanIdSetting(int i, GEN2XSCANID_SETTING gen2xscanid_setting) throws RfidUtilsException;

    public static native void rfidSetGen2XScanSetting(int i, GEN2XSCAN_SETTING gen2xscan_setting) throws RfidUtilsException;

    public static native void rfidSetGpioPinsConfig(int i, short s, short s2) throws RfidUtilsException;

    public static native void rfidSetGpioPinsState(int i, short s, short s2) throws RfidUtilsException;

    public static native void rfidSetLbt(int i, short s) throws RfidUtilsException;

    public static native void rfidSetLbtCfgSetting(int i, int i2) throws RfidUtilsException;

    public static native void rfidSetLinkLossAction(int i, LINKLOSS_ACTION linkloss_action) throws RfidUtilsException;

    public static native void rfidSetOperationMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetPATempProtection(int i, int i2) throws RfidUtilsException;

    public static native void rfidSetPhaseSetting(int i, short s) throws RfidUtilsException;

    public static native void rfidSetPowerSaveMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetPowerSaveTime(int i, int i2) throws RfidUtilsException;

    public static native void rfidSetQueryGroup(int i, QUERY_GROUP query_group) throws RfidUtilsException;

    public static native void rfidSetRFMode(int i, int i2) throws RfidUtilsException;

    public static native void rfidSetRegion(int i, short s) throws RfidUtilsException;

    public static native void rfidSetSystemTime(int i, SYSTEM_TIME system_time) throws RfidUtilsException;

    public static native void rfidSetTagFocus(int i, short s) throws RfidUtilsException;

    public static native void rfidSetTempProtMode(int i, short s) throws RfidUtilsException;

    public static native void rfidSetTxOnOffTime(int i, int i2, int i3) throws RfidUtilsException;

    public static native void rfidSetUartBaudRate(int i, long j) throws RfidUtilsException;

    public static native void rfidStartFwFileTransfer(int i, String str, long j) throws RfidUtilsException;

    public static native void rfidStartFwUpdate(int i, short s) throws RfidUtilsException;

    public static native void rfidTagAuthenticate(int i, AUTHENTICATE_PARMS authenticate_parms) throws RfidUtilsException;

    public static native void rfidTagBlockPermaLock(int i, BLOCKPERMALOCK_PARMS blockpermalock_parms) throws RfidUtilsException;

    public static native void rfidTagBlockWrite(int i, WRITE_PARMS write_parms) throws RfidUtilsException;

    public static native void rfidTagInventory(int i, INVENTORY_PARMS inventory_parms) throws RfidUtilsException;

    public static native void rfidTagInventoryUserSpecify(int i, USER_INVENTORY_PARMS user_inventory_parms) throws RfidUtilsException;

    public static native void rfidTagKill(int i, KILL_PARMS kill_parms) throws RfidUtilsException;

    public static native void rfidTagLock(int i, LOCK_PARMS lock_parms) throws RfidUtilsException;

    public static native void rfidTagMarginRead(int i, MARGINREAD_PARMS marginread_parms) throws RfidUtilsException;

    public static native void rfidTagRead(int i, READ_PARMS read_parms) throws RfidUtilsException;

    public static native void rfidTagSelect(int i, SELECT_PARMS select_parms) throws RfidUtilsException;

    public static native void rfidTagWrite(int i, WRITE_PARMS write_parms) throws RfidUtilsException;

    public static native void rfidTxRandomData(int i, TX_RANDDATA tx_randdata) throws RfidUtilsException;

    public static native void rfidTxRandomDataEx(int i, TX_RANDDATAEX tx_randdataex) throws RfidUtilsException;

    /**
     * SerialBuffer carries its own cmdId and len, so one object describes the whole packet passed
     * here.
     */
    public static native void sendScannerPacket(int i, SerialBuffer serialBuffer) throws RfidUtilsException;

    /**
     * Takes the same interface type that CustomTransport wraps, and is the only native here not
     * declared to throw RfidUtilsException.
     */
    public static native void setCustomTransport(ICustomTransport iCustomTransport);

    public static native void setScannerPacketCallback(ScannerReceiveCallback scannerReceiveCallback) throws RfidUtilsException;

    public static native void setScannerPacketCallbackEx(int i, ScannerReceiveCallback scannerReceiveCallback) throws RfidUtilsException;

    public static native void setUnattendedRfidCallback(RfidPacketCallback rfidPacketCallback) throws RfidUtilsException;

    public static native void setUnattendedRfidCallbackEx(int i, RfidPacketCallback rfidPacketCallback) throws RfidUtilsException;

    public static abstract class ReceiveRawCallback {
        public abstract void receiveRawBytes(short[] sArr);
    }

    static {
        // Runs once, when RfidUtils is first initialized; if the library cannot be loaded,
        // loadLibrary throws UnsatisfiedLinkError, class initialization fails, and none of the
        // native methods above can be called.
        System.loadLibrary("rfidsdk");
    }

    /**
     * Holds only a message string; the status codes below are plain constants beside it, not a
     * field of the exception.
     */
    public static class RfidUtilsException extends Exception {
        public static final int RFID_BUSY = 1;
        public static final int RFID_END_OF_PACKET = 131;
        public static final int RFID_INCORRECT_CRC = 130;
        public static final int RFID_INCORRECT_LENGTH = 129;
        public static final int RFID_INVALID_PARAMETER = 2;
        public static final int RFID_SUCCESS = 0;

        public RfidUtilsException(String message) {
            super(message);
        }
    }

    /**
     * Subclasses implement callbackFunc; common holds any object the caller chooses, null after
     * the no-argument constructor, so an implementation can reach its own context through the
     * instance.
     */
    public static abstract class ScannerReceiveCallback {
        public Object common;

        public abstract int callbackFunc(int i, short[] sArr, long j);

        public ScannerReceiveCallback() {
            this(null);
        }

        public ScannerReceiveCallback(Object common) {
            this.common = common;
        }
    }

    /**
     * data starts with 1032 entries (MAX_SEND_SIZE) whatever len says; len counts the entries in
     * use and is 0 after the no-argument constructor.
     */
    public static class SerialBuffer {
        public int cmdId;
        public long len;
        public short[] data = new short[1032];

        public SerialBuffer() {
        }

        public SerialBuffer(long len, int cmdId, short[] data) {
            // Clamping keeps the copy inside this.data: len 2000 copies 1032 entries, len 10
            // copies 10. The source array must still hold at least this.len entries, be non-null
            // and len must not be negative, or System.arraycopy throws; since the value is at most
            // 1032 the int cast loses nothing.
            this.len = Math.min(len, 1032L);
            this.cmdId = cmdId;
            System.arraycopy(data, 0, this.data, 0, (int) this.len);
        }
    }

    /**
     * Same shape as ScannerReceiveCallback; this is the type held by the pCallback fields of the
     * parameter holders below.
     */
    public static abstract class RfidPacketCallback {
        public Object common;

        public abstract int callbackFunc(int i, short[] sArr, long j);

        public RfidPacketCallback() {
            this(null);
        }

        public RfidPacketCallback(Object common) {
            this.common = common;
        }
    }

    public static class INVENTORY_PARMS {
        public RfidPacketCallback pCallback;
    }

    public static class READ_PARMS {
        public long accessPassword;
        public short memoryBank;
        public RfidPacketCallback pCallback;
        public int startAddress;
        public short wordLength;
    }

    public static class USER_INVENTORY_PARMS {
        public long accessPassword;
        public short memoryBank;
        public RfidPacketCallback pCallback;
        public int startAddress;
        public short wordLength;
    }

    public static class WRITE_PARMS {
        public long accessPassword;
        public short memoryBank;
        public int[] memoryData;
        public RfidPacketCallback pCallback;
        public int startAddress;
        public short wordLength;
    }

    public static class LOCK_PARMS {
        public long accessPassword;
        public short accessPasswordAction;
        public short epcMemoryAction;
        public short killPasswordAction;
        public RfidPacketCallback pCallback;
        public short tidMemoryAction;
        public short userMemoryAction;
    }

    public static class KILL_PARMS {
        public long killPassword;
        public RfidPacketCallback pCallback;
    }

    public static class SELECT_PARMS {
        public short action;
        public short bitLength;
        public short memoryBank;
        public short[] memoryData;
        public short mode;
        public int startAddress;
        public short target;
        public short truncate;
    }

    public static class QUERY_GROUP {
        public short selected;
        public short session;
        public short target;
    }

    public static class ALGORITHM_PARMS {
        public short algorithm;
        public short dualTarget;
        public short initQ;
        public short maxQ;
        public short minQ;
    }

    public static class ANTENNA_STATE {
        public short antennaId;
        public short state;
    }

    public static class ANTENNA_SETTING {
        public short antennaId;
        public int dwellTime;
        public int powerLevel;
    }

    public static class CW_PARMS {
        public short antennaId;
        public long frequency;
        public int powerLevel;
    }

    public static class CWEX_PARMS {
        public short antennaId;
        public long frequency;
        public RfidPacketCallback pCallback;
        public int powerLevel;
    }

    public static class TX_RANDDATA {
        public short antennaId;
        public long duration;
        public long frequency;
        public int powerLevel;
    }

    public static class TX_RANDDATAEX {
        public short antennaId;
        public long duration;
        public long frequency;
        public RfidPacketCallback pCallback;
        public int powerLevel;
    }

    public static class FIXEDFREQ_PARMS {
        public short number;
        /**
         * Allocated with 50 slots, the value of MAX_SUPPORT_CHANNEL; the array length stays fixed
         * and does not follow number.
         */
        public long[] frequencies = new long[50];
    }

    public static class AUTHENTICATE_PARMS {
        public long accessPassword;
        public short csi;
        public int expRepLen;
        public short incRepLen;
        public int len;
        public short[] msg;
        public RfidPacketCallback pCallback;
        public short senRep;
    }

    public static class BLOCKPERMALOCK_PARMS {
        public long accessPassword;
        public short length;
        public short[] mask;
        public short memoryBank;
        public RfidPacketCallback pCallback;
        public short readLock;
        public int startAddress;
    }

    public static class ANTENNA_INVRNDCNT {
        public short antennaId;
        public int roundCount;
    }

    public static class SYSTEM_TIME {
        public short day;
        public short hour;
        public short min;
        public short month;
        public short sec;
        public short year;
    }

    public static class CUSTOM_INVDATA {
        public short number;
        /**
         * Allocated with 10 slots, the value of MAX_CUSTOM_PID, enough for each of the ten
         * CUSTOM_* codes once.
         */
        public short[] pids = new short[10];
    }

    public static class MARGINREAD_PARMS {
        public long accessPassword;
        public short bitLength;
        public short memoryBank;
        public RfidPacketCallback pCallback;
        public short[] pattern;
        public int startAddress;
    }

    public static class GEN2XSCAN_SETTING {
        /**
         * These are Java bytes, so values from 128 to 255 read back as negative numbers.
         */
        public byte code;
        public byte cr;
        public byte crypto;
        public byte id;
        public byte n;
        public byte prot;
        public int rfu;
    }

    public static class GEN2XSCANID_SETTING {
        public int appId;
        public byte appSize;
        public byte enable;
        public byte rfu;
    }

    public static class LINKLOSS_ACTION {
        public short linkType;
        public short lossAction;
    }

    /**
     * Each nested class decodes one reply layout in its constructor by reading fixed positions of
     * a short array; none checks the array's length first, so a shorter array makes the
     * constructor throw ArrayIndexOutOfBoundsException.
     */
    public static class REPLY_DATA {

        public static class invType {
            public static final int EPC_BITLEN_IN_PC = 5;
            public static final int EPC_BYTE_INDEX = 5;
            public static final int PC_BYTELEN = 2;
            public short antId;
            public int rssi;
            public int pc;

            /**
             * Layout: antenna at entry 0, RSSI in 1 and 2, PC in 3 and 4, and the EPC from
             * EPC_BYTE_INDEX 5 onward, which is why that index is 5.
             */
            public invType(short[] data) {
                this.antId = data[0];
                // Two entries join high byte first: 0x01 and 0x2C give 0x012C, which is 300.
                this.rssi = (data[1] << 8) | data[2];
                this.pc = data[4] | (data[3] << 8);
            }

            public int getEpcLen() {
                // Shifting right by 11 keeps the top EPC_BITLEN_IN_PC (5) bits of the 16-bit PC, a
                // word count, and doubling turns words into bytes: pc 0x3000 gives 6 words, so 12
                // EPC bytes.
                return (this.pc >> 11) * 2;
            }
        }

        public static class invPhType {
            public static final int EPC_BITLEN_IN_PC = 5;
            public static final int EPC_BYTE_INDEX = 13;
            public static final int PC_BYTELEN = 2;
            public short antId;
            public int rssi;
            public int phBegin;
            public int phEnd;
            public long freq;
            public int pc;

            /**
             * Layout: antenna at 0, RSSI in 1 and 2, phase begin in 3 and 4, phase end in 5 and 6,
             * frequency in 7 to 10, PC in 11 and 12, then the EPC.
             */
            public invPhType(short[] data) {
                this.antId = data[0];
                this.rssi = (data[1] << 8) | data[2];
                this.phBegin = (data[3] << 8) | data[4];
                this.phEnd = (data[5] << 8) | data[6];
                // Steps i = 0, 8, 16, 24 read entries 7, 8, 9, 10 shifted left by 24, 16, 8, 0, so
                // 0x00, 0x0D, 0xBB, 0xA0 give 0x000DBBA0, which is 900000.
                for (int i = 0; i < 32; i += 8) {
                    this.freq |= data[(i / 8) + 7] << (24 - i);
                }
                // PC comes after the phase and frequency fields, so the EPC begins at
                // EPC_BYTE_INDEX 13 here rather than 5 as in invType.
                this.pc = data[12] | (data[11] << 8);
            }

            public int getEpcLen() {
                // Same word-to-byte rule as invType.getEpcLen, applied to the PC read from entries
                // 11 and 12.
                return (this.pc >> 11) * 2;
            }
        }

        /**
         * Decodes one record at rawDataStartIndex: a two-entry length, a one-entry PID, then the
         * value; only the fields for that PID are set, and the others keep their Java defaults of
         * 0 or null.
         */
        public static class invCustomType {
            public static final int PID_HEADER_LEN = 3;
            public int pidLen;
            public short pid;
            public int dataLen;
            public long freq;
            public int phBegin;
            public int phEnd;
            public short antId;
            public int rssi;
            public int pc;
            public short[] data;

            public invCustomType(short[] rawData, int rawDataStartIndex) {
                // pidLen counts the whole record including the PID_HEADER_LEN (3) header entries,
                // so the record spans rawDataStartIndex to rawDataStartIndex + pidLen - 1; pidLen
                // 5 leaves dataLen 2.
                this.pidLen = (rawData[rawDataStartIndex] << 8) | rawData[rawDataStartIndex + 1];
                this.pid = rawData[rawDataStartIndex + 2];
                this.dataLen = this.pidLen - 3;
                // A pidLen of 3 or less gives a dataLen of zero or below, so nothing after the
                // header is read and data stays null.
                if (this.dataLen > 0) {
                    int d_i = rawDataStartIndex + 3;
                    switch (this.pid) {
                        // Copies dataLen value entries unchanged; System.arraycopy throws
                        // IndexOutOfBoundsException if rawData ends before d_i + dataLen.
                        case 0:
                            this.data = new short[this.dataLen];
                            System.arraycopy(rawData, d_i, this.data, 0, this.dataLen);
                            return;
                        // Both PIDs read exactly two entries, high byte first, whatever dataLen
                        // is, and put the same result into pc and rssi.
                        case 1:
                        case 2:
                            // PC and RSSI share the same 16-bit field
                            this.pc = this.rssi = (rawData[d_i] << 8) | rawData[d_i + 1];
                            return;
                        case 3:
                            // Only the first value entry is read, even when dataLen is larger.
                            this.antId = rawData[d_i];
                            return;
                        case 6:
                            // Reads four entries, each pair high byte first: d_i and d_i + 1 give
                            // the begin phase, d_i + 2 and d_i + 3 the end phase.
                            this.phBegin = (rawData[d_i] << 8) | rawData[d_i + 1];
                            this.phEnd = (rawData[d_i + 2] << 8) | rawData[d_i + 3];
                            return;
                        case 7:
                            // Same four-entry, most-significant-first assembly as invPhType,
                            // starting at d_i instead of entry 7.
                            for (int i = 0; i < 32; i += 8) {
                                this.freq |= rawData[(i / 8) + d_i] << (24 - i);
                            }
                            return;
                        // TID, USER, TIME and RN16 values are kept as raw copies of dataLen
                        // entries, like the EPC case above.
                        case 4:
                        case 5:
                        case 8:
                        case 9:
                            this.data = new short[this.dataLen];
                            System.arraycopy(rawData, d_i, this.data, 0, this.dataLen);
                            return;
                        // PIDs outside 0 to 9 set nothing, leaving only pidLen, pid and dataLen
                        // filled.
                        default:
                            return;
                    }
                }
            }
        }

        /**
         * opId comes from entries 0 and 1, high byte first, and errCode from entry 2;
         * PAYLOAD_BYTE_INDEX, 3, is the first entry after those three.
         */
        public static class accessType {
            public static final int AUTH_RESP_LEN_BYTELEN = 2;
            public int opId;
            public short errCode;
            public static final int PAYLOAD_BYTE_INDEX = (2 + 1);

            public accessType(short[] data) {
                this.opId = (data[0] << 8) | data[1];
                this.errCode = data[2];
            }
        }

        public static class opType {
            public short antId;
            public short errCode;

            /**
             * Antenna at entry 0 and error code at entry 1, each read as a single value.
             */
            public opType(short[] data) {
                this.antId = data[0];
                this.errCode = data[1];
            }
        }

        public static class sysType {
            public short errCode;

            public sysType(short[] data) {
                this.errCode = data[0];
            }
        }

        public static class invStatus {
            public short done;

            /**
             * Only entry 0 is read, so a one-entry array is enough.
             */
            public invStatus(short[] data) {
                this.done = data[0];
            }
        }

        public static class antStatus {
            public short antId;
            public short antState;

            /**
             * Antenna at entry 0 and its state at entry 1.
             */
            public antStatus(short[] data) {
                this.antId = data[0];
                this.antState = data[1];
            }
        }

        public static class lbtStatus {
            public short interf;
            public int rssi;
            public long freq;

            /**
             * Layout: interference flag at entry 0, RSSI in 1 and 2 high byte first, frequency in
             * 3 to 6.
             */
            public lbtStatus(short[] data) {
                this.interf = data[0];
                this.rssi = (data[1] << 8) | data[2];
                // Steps i = 0, 8, 16, 24 read entries 3 to 6 shifted by 24, 16, 8, 0, so 0x00,
                // 0x0D, 0xBB, 0xA0 give 0x000DBBA0, which is 900000, as in invPhType.
                for (int i = 0; i < 32; i += 8) {
                    this.freq |= data[(i / 8) + 3] << (24 - i);
                }
            }
        }
    }
}
