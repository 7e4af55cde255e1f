// Stand-in for the RP300 reader and its native library (librfidsdk, a device library not
// available here): a Robolectric shadow of RfidUtils, named in
// src/test/resources/robolectric.properties (shadows=com.drametix.rfidsdk.ShadowRfidUtils). It
// replaces the static initializer that loads the library and answers the natives on the route to
// the reader from the state it holds: the reader's and module's settings, the select masks and
// the tags in the field, which tests and the host example put there with the static methods at
// the end of this class.
package com.drametix.rfidsdk;

import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdEventId;
import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdId;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.UTETypes;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.Mask6cTarget;
import com.drametix.lib.uhf.types.SelectMaskMode;
import com.drametix.lib.uhf.types.SelectMode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.IntSupplier;

@Implements(RfidUtils.class)
public class ShadowRfidUtils {

    // Identity of the reader and of its UHF module.
    private static final String MODEL_NAME = "RP300";
    private static final String FIRMWARE_VERSION = "1.00.07";
    private static final String MODULE_MODEL_NAME = "UTE7180";
    private static final String MODULE_FIRMWARE_VERSION = "1.00.18";
    private static final String SDK_VERSION = "1.0.0";
    private static final int ANTENNA_ID = 1;

    // Limits of the module: power in dBm x 100, Q, sessions.
    private static final int POWER_MIN = 500;
    private static final int POWER_MAX = 3300;
    private static final int Q_MAX = 15;
    private static final int SESSION_MAX = 3;

    // Status byte of the UniRfid replies; 0xE1 answers the engine model when there is no engine.
    private static final int STATUS_OK = 0x00;
    private static final int STATUS_NO_ENGINE = 0xE1;
    // Key code of the trigger in the key event, the code of the upper key in the trigger button
    // commands; key state 1 pressed, 0 released.
    private static final int KEY_TRIGGER = 0x00;

    // Tag error codes of the access result: the TA_ codes, or 0x80 plus the Gen2 tag error code.
    private static final int ERR_MEMORY_OVERRUN = 0x80 | 0x03;
    private static final int ERR_MEMORY_LOCKED = 0x80 | 0x04;

    // Memory banks and the lock areas (the order of the LOCK_PARMS actions).
    private static final int BANK_RESERVED = BankType.Reserved.getCode();
    private static final int BANK_EPC = BankType.EPC.getCode();
    private static final int BANK_TID = BankType.TID.getCode();
    private static final int BANK_USER = BankType.User.getCode();
    private static final int AREA_KILL = 0;
    private static final int AREA_ACCESS = 1;
    private static final int AREA_EPC = 2;
    private static final int AREA_TID = 3;
    private static final int AREA_USER = 4;

    // Select actions (Gen2 action table, index = action code): what a matching and a not matching
    // tag does with the flag the select targets.
    private static final int NOTHING = 0;
    private static final int ASSERT = 1;
    private static final int DEASSERT = 2;
    private static final int NEGATE = 3;
    private static final int[] MATCHING = {ASSERT, ASSERT, NOTHING, NEGATE, DEASSERT, DEASSERT, NOTHING, NOTHING};
    private static final int[] NOT_MATCHING = {DEASSERT, NOTHING, DEASSERT, NOTHING, ASSERT, NOTHING, ASSERT, NEGATE};

    // Security state of a tag for an access with a given password.
    private static final int WRONG_PASSWORD = -1;
    private static final int OPEN = 0;
    private static final int SECURED = 1;

    private static final Object LOCK = new Object();

    private static ICustomTransport transport;
    private static final Set<Integer> handles = new HashSet<>();
    private static final Map<Integer, RfidUtils.ScannerReceiveCallback> scannerCallbacks = new HashMap<>();
    private static String serialNumber;

    private static int powerLevel;
    private static int dwellTime;
    private static int roundCount;
    private static final RfidUtils.ALGORITHM_PARMS algorithm = new RfidUtils.ALGORITHM_PARMS();
    private static final RfidUtils.QUERY_GROUP queryGroup = new RfidUtils.QUERY_GROUP();
    private static short fixedFreqNumber;
    private static long[] fixedFrequencies;
    private static short operationMode;
    private static int txOnTime;
    private static int txOffTime;
    private static final Set<Integer> notifiedEvents = new HashSet<>();

    private static int beeperVolume;
    private static final Map<Integer, Integer> keyFunctions = new HashMap<>();
    private static int connectionMode;
    private static int batteryPercent;
    private static boolean charging;
    private static boolean triggerPressed;

    private static final List<RfidUtils.SELECT_PARMS> selects = new ArrayList<>();
    private static final List<Tag> tags = new ArrayList<>();

    /**
     * The thread of the inventory that runs now; null when none runs. Each cancel counts up
     * cancelCount, which ends the inventory that started before it.
     */
    private static Thread operationThread;
    private static long cancelCount;

    static {
        reset();
    }

    @Implementation
    protected static void __staticInitializer__() {
        // The native library is not loaded: this class answers its methods.
    }

    // ----------------------------------
    //        Transport and handles
    // ----------------------------------

    @Implementation
    protected static void setCustomTransport(ICustomTransport iCustomTransport) {
        synchronized (LOCK) {
            transport = iCustomTransport;
        }
    }

    /**
     * Opens the reader through the custom transport, whose handle becomes the reader's handle,
     * and sets the transport's baud rate.
     */
    @Implementation
    protected static int rfidOpen(String str, long j) throws RfidUtils.RfidUtilsException {
        ICustomTransport customTransport;
        synchronized (LOCK) {
            customTransport = transport;
        }
        if (customTransport == null) {
            throw failure("rfidOpen", RfidUtils.IO_FAILED);
        }
        int handle = customTransport.open(str);
        if (handle == RfidUtils.IO_FAILED) {
            throw failure("rfidOpen", RfidUtils.IO_FAILED);
        }
        if (customTransport.setBaudRate(handle, j) != RfidUtils.IO_SUCCESS) {
            customTransport.close(handle);
            throw failure("rfidOpen", RfidUtils.IO_FAILED);
        }
        synchronized (LOCK) {
            handles.add(handle);
            serialNumber = str;
        }
        return handle;
    }

    @Implementation
    protected static void rfidClose(int i) throws RfidUtils.RfidUtilsException {
        ICustomTransport customTransport;
        synchronized (LOCK) {
            assertOpen(i, "rfidClose");
            endOperation();
            handles.remove(i);
            scannerCallbacks.remove(i);
            customTransport = transport;
        }
        if (customTransport != null) {
            customTransport.close(i);
        }
    }

    @Implementation
    protected static void setScannerPacketCallbackEx(int i, RfidUtils.ScannerReceiveCallback scannerReceiveCallback) {
        synchronized (LOCK) {
            scannerCallbacks.put(i, scannerReceiveCallback);
        }
    }

    // ----------------------------------
    //         Reader information
    // ----------------------------------

    @Implementation
    protected static String rfidReadModelName(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidReadModelName");
            return MODEL_NAME;
        }
    }

    @Implementation
    protected static String rfidReadFirmwareVersion(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidReadFirmwareVersion");
            return FIRMWARE_VERSION;
        }
    }

    @Implementation
    protected static String rfidReadModuleModelName(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidReadModuleModelName");
            return MODULE_MODEL_NAME;
        }
    }

    @Implementation
    protected static String rfidReadModuleFirmwareVersion(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidReadModuleFirmwareVersion");
            return MODULE_FIRMWARE_VERSION;
        }
    }

    @Implementation
    protected static String rfidReadSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The serial number of the reader, the one it was opened with.
     */
    @Implementation
    protected static String rfidReadSerialNumber(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidReadSerialNumber");
            return serialNumber;
        }
    }

    // ----------------------------------
    //          Module settings
    // ----------------------------------

    @Implementation
    protected static void rfidGetAntennaSetting(int i, RfidUtils.ANTENNA_SETTING antenna_setting) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertAntenna(i, antenna_setting.antennaId, "rfidGetAntennaSetting");
            antenna_setting.powerLevel = powerLevel;
            antenna_setting.dwellTime = dwellTime;
        }
    }

    @Implementation
    protected static void rfidSetAntennaSetting(int i, RfidUtils.ANTENNA_SETTING antenna_setting) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertAntenna(i, antenna_setting.antennaId, "rfidSetAntennaSetting");
            if (antenna_setting.powerLevel < POWER_MIN || antenna_setting.powerLevel > POWER_MAX) {
                throw failure("rfidSetAntennaSetting", RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
            }
            powerLevel = antenna_setting.powerLevel;
            dwellTime = antenna_setting.dwellTime;
        }
    }

    @Implementation
    protected static void rfidGetAntennaRoundCount(int i, RfidUtils.ANTENNA_INVRNDCNT antenna_invrndcnt) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertAntenna(i, antenna_invrndcnt.antennaId, "rfidGetAntennaRoundCount");
            antenna_invrndcnt.roundCount = roundCount;
        }
    }

    @Implementation
    protected static void rfidSetAntennaRoundCount(int i, RfidUtils.ANTENNA_INVRNDCNT antenna_invrndcnt) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertAntenna(i, antenna_invrndcnt.antennaId, "rfidSetAntennaRoundCount");
            roundCount = antenna_invrndcnt.roundCount;
        }
    }

    @Implementation
    protected static void rfidGetAlgorithm(int i, RfidUtils.ALGORITHM_PARMS algorithm_parms) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidGetAlgorithm");
            algorithm_parms.algorithm = algorithm.algorithm;
            algorithm_parms.dualTarget = algorithm.dualTarget;
            algorithm_parms.initQ = algorithm.initQ;
            algorithm_parms.maxQ = algorithm.maxQ;
            algorithm_parms.minQ = algorithm.minQ;
        }
    }

    @Implementation
    protected static void rfidSetAlgorithm(int i, RfidUtils.ALGORITHM_PARMS algorithm_parms) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidSetAlgorithm");
            if (!inRange(algorithm_parms.initQ, 0, Q_MAX) || !inRange(algorithm_parms.minQ, 0, Q_MAX)
                    || !inRange(algorithm_parms.maxQ, 0, Q_MAX)) {
                throw failure("rfidSetAlgorithm", RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
            }
            algorithm.algorithm = algorithm_parms.algorithm;
            algorithm.dualTarget = algorithm_parms.dualTarget;
            algorithm.initQ = algorithm_parms.initQ;
            algorithm.maxQ = algorithm_parms.maxQ;
            algorithm.minQ = algorithm_parms.minQ;
        }
    }

    @Implementation
    protected static void rfidGetQueryGroup(int i, RfidUtils.QUERY_GROUP query_group) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidGetQueryGroup");
            query_group.selected = queryGroup.selected;
            query_group.session = queryGroup.session;
            query_group.target = queryGroup.target;
        }
    }

    @Implementation
    protected static void rfidSetQueryGroup(int i, RfidUtils.QUERY_GROUP query_group) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidSetQueryGroup");
            if (!inRange(query_group.session, 0, SESSION_MAX)) {
                throw failure("rfidSetQueryGroup", RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
            }
            queryGroup.selected = query_group.selected;
            queryGroup.session = query_group.session;
            queryGroup.target = query_group.target;
        }
    }

    @Implementation
    protected static void rfidGetFixedFreq(int i, RfidUtils.FIXEDFREQ_PARMS fixedfreq_parms) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidGetFixedFreq");
            fixedfreq_parms.number = fixedFreqNumber;
            System.arraycopy(fixedFrequencies, 0, fixedfreq_parms.frequencies, 0,
                    Math.min(fixedFreqNumber, fixedfreq_parms.frequencies.length));
        }
    }

    @Implementation
    protected static void rfidSetFixedFreq(int i, RfidUtils.FIXEDFREQ_PARMS fixedfreq_parms) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidSetFixedFreq");
            if (!inRange(fixedfreq_parms.number, 0, Math.min(RfidUtils.MAX_SUPPORT_CHANNEL, fixedfreq_parms.frequencies.length))) {
                throw failure("rfidSetFixedFreq", RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
            }
            fixedFreqNumber = fixedfreq_parms.number;
            fixedFrequencies = Arrays.copyOf(fixedfreq_parms.frequencies, RfidUtils.MAX_SUPPORT_CHANNEL);
        }
    }

    /**
     * 0 continuous: an inventory runs until it is cancelled; 1: an inventory ends after one round.
     */
    @Implementation
    protected static short rfidGetOperationMode(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidGetOperationMode");
            return operationMode;
        }
    }

    @Implementation
    protected static void rfidSetOperationMode(int i, short s) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidSetOperationMode");
            operationMode = s;
        }
    }

    /**
     * {inventory (transmit on) time, idle (transmit off) time} in ms; one inventory round lasts
     * both.
     */
    @Implementation
    protected static int[] rfidGetTxOnOffTime(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidGetTxOnOffTime");
            return new int[]{txOnTime, txOffTime};
        }
    }

    @Implementation
    protected static void rfidSetTxOnOffTime(int i, int i2, int i3) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidSetTxOnOffTime");
            if (i2 <= 0 || i3 < 0) {
                throw failure("rfidSetTxOnOffTime", RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
            }
            txOnTime = i2;
            txOffTime = i3;
        }
    }

    /**
     * Turns the reader's event of the given code (0xE0 to 0xE5) on (1) or off (0).
     */
    @Implementation
    protected static void rfidEventNotify(int i, short s, short s2) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidEventNotify");
            if (s2 != 0) {
                notifiedEvents.add(s & 0xFF);
            } else {
                notifiedEvents.remove(s & 0xFF);
            }
        }
    }

    // ----------------------------------
    //     Select masks and inventory
    // ----------------------------------

    /**
     * mode Clear empties the module's select list, ClearAdd replaces it with this select and Add
     * appends this select to it. The list decides which tags the later inventories and accesses
     * reach.
     */
    @Implementation
    protected static void rfidTagSelect(int i, RfidUtils.SELECT_PARMS select_parms) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertIdle(i, "rfidTagSelect");
            if (select_parms.mode == SelectMaskMode.Clear.getCode()) {
                selects.clear();
                return;
            }
            if (select_parms.mode == SelectMaskMode.ClearAdd.getCode()) {
                selects.clear();
            } else if (select_parms.mode != SelectMaskMode.Add.getCode()) {
                throw failure("rfidTagSelect", RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
            }
            RfidUtils.SELECT_PARMS select = new RfidUtils.SELECT_PARMS();
            select.action = select_parms.action;
            select.bitLength = select_parms.bitLength;
            select.memoryBank = select_parms.memoryBank;
            select.memoryData = (select_parms.memoryData == null) ? new short[0] : select_parms.memoryData.clone();
            select.mode = select_parms.mode;
            select.startAddress = select_parms.startAddress;
            select.target = select_parms.target;
            select.truncate = select_parms.truncate;
            selects.add(select);
        }
    }

    /**
     * Blocks until rfidCancelOperation (or, in operation mode 1, for one round) and reports every
     * tag the query reaches once a round, as a CMDID_INVENTORY_DATA packet.
     */
    @Implementation
    protected static void rfidTagInventory(int i, RfidUtils.INVENTORY_PARMS inventory_parms) throws RfidUtils.RfidUtilsException {
        runInventory(i, "rfidTagInventory", inventory_parms.pCallback, null);
    }

    /**
     * As rfidTagInventory, with the asked words of each tag in a CMDID_INVENTORY_USER packet. A tag
     * whose words cannot be read (wrong password, locked or missing memory) is not reported.
     * wordLength 0 reads to the end of the bank.
     */
    @Implementation
    protected static void rfidTagInventoryUserSpecify(int i, RfidUtils.USER_INVENTORY_PARMS user_inventory_parms) throws RfidUtils.RfidUtilsException {
        runInventory(i, "rfidTagInventoryUserSpecify", user_inventory_parms.pCallback, user_inventory_parms);
    }

    @Implementation
    protected static void rfidCancelOperation(int i) throws RfidUtils.RfidUtilsException {
        synchronized (LOCK) {
            assertOpen(i, "rfidCancelOperation");
            endOperation();
        }
    }

    // ----------------------------------
    //            Tag access
    // ----------------------------------

    /**
     * Writes the words to the first tag the query reaches and reports the result as a
     * CMDID_ACCESS_DATA packet (operation CMDID_WRITE) before returning.
     */
    @Implementation
    protected static void rfidTagWrite(int i, RfidUtils.WRITE_PARMS write_parms) throws RfidUtils.RfidUtilsException {
        access(i, "rfidTagWrite", write_parms.pCallback, RfidUtils.CMDID_WRITE, () -> writeTag(write_parms));
    }

    @Implementation
    protected static void rfidTagLock(int i, RfidUtils.LOCK_PARMS lock_parms) throws RfidUtils.RfidUtilsException {
        access(i, "rfidTagLock", lock_parms.pCallback, RfidUtils.CMDID_LOCK, () -> lockTag(lock_parms));
    }

    @Implementation
    protected static void rfidTagKill(int i, RfidUtils.KILL_PARMS kill_parms) throws RfidUtils.RfidUtilsException {
        access(i, "rfidTagKill", kill_parms.pCallback, RfidUtils.CMDID_KILL, () -> killTag(kill_parms));
    }

    private static void access(int i, String function, RfidUtils.RfidPacketCallback callback, int opId, IntSupplier operation) throws RfidUtils.RfidUtilsException {
        int errCode;
        synchronized (LOCK) {
            assertIdle(i, function);
            errCode = operation.getAsInt();
        }
        deliver(callback, RfidUtils.CMDID_ACCESS_DATA, accessPacket(opId, errCode));
    }

    // ----------------------------------
    //       UniRfid reader commands
    // ----------------------------------

    /**
     * Answers the UniRfid command in serialBuffer (cmdId and its data bytes) through the scanner
     * callback of the handle, with the same command code and data starting with the status byte.
     * A command the reader does not know gets no answer.
     */
    @Implementation
    protected static void sendScannerPacket(int i, RfidUtils.SerialBuffer serialBuffer) throws RfidUtils.RfidUtilsException {
        short[] reply;
        RfidUtils.ScannerReceiveCallback callback;
        synchronized (LOCK) {
            assertOpen(i, "sendScannerPacket");
            reply = answerCommand(serialBuffer.cmdId, Arrays.copyOf(serialBuffer.data, (int) Math.min(serialBuffer.len, serialBuffer.data.length)));
            callback = scannerCallbacks.get(i);
        }
        if (reply != null && callback != null) {
            callback.callbackFunc(serialBuffer.cmdId, reply, reply.length);
        }
    }

    private static short[] answerCommand(int cmdId, short[] data) {
        UniRfidCmdId command;
        try {
            command = UniRfidCmdId.valueOf(cmdId);
        } catch (IllegalArgumentException e) {
            return null;
        }
        switch (command) {
            case engineModel:
                return new short[]{STATUS_NO_ENGINE};
            case batteryStatus:
                return new short[]{STATUS_OK, (short) (charging ? 1 : 0), (short) batteryPercent};
            case getBeeperVolume:
                return new short[]{STATUS_OK, (short) beeperVolume};
            case setBeeperVolume:
                beeperVolume = data[0] & 0xFF;
                return new short[]{STATUS_OK};
            case getTriggerButtonStatus: {
                int key = data[0] & 0xFF;
                return new short[]{STATUS_OK, (short) key, (short) keyFunction(key)};
            }
            case setTriggerButtonStatus:
                keyFunctions.put(data[0] & 0xFF, data[1] & 0xFF);
                return new short[]{STATUS_OK};
            case getConnectionMode:
                return new short[]{STATUS_OK, (short) connectionMode};
            case setConnectionMode:
                connectionMode = data[0] & 0xFF;
                return new short[]{STATUS_OK};
            default:
                return null;
        }
    }

    private static int keyFunction(int key) {
        Integer function = keyFunctions.get(key);
        return (function != null) ? function : KeyFunction.Disabled.getCode();
    }

    // ----------------------------------
    //      State for tests and hosts
    // ----------------------------------

    /**
     * Puts a tag in the field, replacing one with the same EPC. Memory is hex text, 4 digits a
     * word: the EPC (its length goes in the PC word), the TID and the user memory (null: none);
     * the passwords are 8 hex digits (null: 00000000).
     */
    public static void addTag(String epc, String tid, String user, String accessPwd, String killPwd) {
        Tag tag = new Tag(words(epc), words(tid), words(user), password(accessPwd), password(killPwd));
        synchronized (LOCK) {
            int index = indexOfTag(tag.epc());
            if (index >= 0) {
                tags.set(index, tag);
            } else {
                tags.add(tag);
            }
        }
    }

    public static void addTag(String epc) {
        addTag(epc, null, null, null, null);
    }

    /**
     * Takes the tag with this EPC out of the field.
     */
    public static void removeTag(String epc) {
        String key = epc.toUpperCase(Locale.ROOT);
        synchronized (LOCK) {
            int index;
            while ((index = indexOfTag(key)) >= 0) {
                tags.remove(index);
            }
        }
    }

    /**
     * Presses (true) or releases (false) the reader's trigger. When key events are turned on
     * (rfidEventNotify 0xE4), each change sends the key event packet through the scanner callback
     * of the open reader.
     */
    public static void pressTrigger(boolean pressed) {
        List<RfidUtils.ScannerReceiveCallback> callbacks = new ArrayList<>();
        int keyEvent = UniRfidCmdEventId.keyEvent.getCode();
        synchronized (LOCK) {
            if (triggerPressed == pressed) {
                return;
            }
            triggerPressed = pressed;
            if (!notifiedEvents.contains(keyEvent)) {
                return;
            }
            for (int handle : handles) {
                RfidUtils.ScannerReceiveCallback callback = scannerCallbacks.get(handle);
                if (callback != null) {
                    callbacks.add(callback);
                }
            }
        }
        short[] packet = {STATUS_OK, KEY_TRIGGER, (short) (pressed ? 1 : 0)};
        for (RfidUtils.ScannerReceiveCallback callback : callbacks) {
            callback.callbackFunc(keyEvent, packet, packet.length);
        }
    }

    public static void setBattery(int percent, boolean isCharging) {
        synchronized (LOCK) {
            batteryPercent = percent;
            charging = isCharging;
        }
    }

    /**
     * Back to a reader just out of the box with no tag in the field; ends a running inventory.
     * Robolectric does not reset a shadow named only in robolectric.properties, so the host side
     * calls this when it is done with the reader.
     */
    public static void reset() {
        synchronized (LOCK) {
            endOperation();
            transport = null;
            handles.clear();
            scannerCallbacks.clear();
            serialNumber = null;

            powerLevel = POWER_MAX - 300;
            dwellTime = 2000;
            roundCount = 1;
            algorithm.algorithm = 1;
            algorithm.dualTarget = 0;
            algorithm.initQ = 4;
            algorithm.minQ = 0;
            algorithm.maxQ = Q_MAX;
            queryGroup.selected = (short) SelectMode.All.getCode();
            queryGroup.session = 0;
            queryGroup.target = 0;
            fixedFreqNumber = 0;
            fixedFrequencies = new long[RfidUtils.MAX_SUPPORT_CHANNEL];
            operationMode = 0;
            txOnTime = 200;
            txOffTime = 100;
            notifiedEvents.clear();

            beeperVolume = BeeperState.Low.getCode();
            keyFunctions.clear();
            connectionMode = ConnectionMode.usbSPP.getCode();
            batteryPercent = 100;
            charging = false;
            triggerPressed = false;

            selects.clear();
            tags.clear();
        }
    }

    // ----------------------------------
    //             Inventory
    // ----------------------------------

    private static void runInventory(int handle, String name, RfidUtils.RfidPacketCallback callback,
                                     RfidUtils.USER_INVENTORY_PARMS read) throws RfidUtils.RfidUtilsException {
        long started;
        synchronized (LOCK) {
            assertIdle(handle, name);
            operationThread = Thread.currentThread();
            started = cancelCount;
        }
        int cmdId = (read == null) ? RfidUtils.CMDID_INVENTORY_DATA : RfidUtils.CMDID_INVENTORY_USER;
        try {
            while (true) {
                List<short[]> packets = new ArrayList<>();
                boolean continuous;
                long roundTime;
                synchronized (LOCK) {
                    if (cancelCount != started || !handles.contains(handle)) {
                        return;
                    }
                    for (Tag tag : tagsQueried()) {
                        if (read == null) {
                            packets.add(inventoryPacket(tag, new int[0]));
                        } else {
                            int[] words = readForInventory(tag, read);
                            if (words != null) {
                                packets.add(inventoryPacket(tag, words));
                            }
                        }
                    }
                    continuous = (operationMode == 0);
                    roundTime = (long) txOnTime + txOffTime;
                }

                for (short[] packet : packets) {
                    deliver(callback, cmdId, packet);
                }

                if (!continuous) {
                    deliver(callback, RfidUtils.CMDID_INVENTORY_STATUS, new short[]{1});
                    return;
                }

                synchronized (LOCK) {
                    if (cancelCount == started && handles.contains(handle)) {
                        LOCK.wait(Math.max(roundTime, 1));
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            synchronized (LOCK) {
                if (operationThread == Thread.currentThread()) {
                    operationThread = null;
                }
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Cancels the running inventory and, as the module acknowledges only then, waits (up to 3 s)
     * until it has returned. Called with LOCK held.
     */
    private static void endOperation() {
        cancelCount++;
        LOCK.notifyAll();
        for (int i = 0; i < 30 && operationThread != null && operationThread != Thread.currentThread(); i++) {
            try {
                LOCK.wait(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * [antenna, RSSI (dBm x 100, 2 bytes), PC (2 bytes), EPC, extra words], one byte an entry, as
     * UniRfidUhfCallback parses it. The RSSI follows the transmit power.
     */
    private static short[] inventoryPacket(Tag tag, int[] extra) {
        int[] epc = tag.epcWords();
        int pc = tag.banks[BANK_EPC][1];
        // Every tag gets the same RSSI, derived from the transmit power. The default 3000 gives
        // 3000 - 9000 = -6000, sent as 0xE890. A real reader instead reports the strength it
        // measures for each tag.
        int rssi = (powerLevel - 9000) & 0xFFFF;
        short[] packet = new short[5 + (epc.length + extra.length) * 2];
        packet[0] = ANTENNA_ID;
        packet[1] = (short) (rssi >> 8);
        packet[2] = (short) (rssi & 0xFF);
        packet[3] = (short) (pc >> 8);
        packet[4] = (short) (pc & 0xFF);
        putWords(packet, 5, epc);
        putWords(packet, 5 + epc.length * 2, extra);
        return packet;
    }

    private static int[] readForInventory(Tag tag, RfidUtils.USER_INVENTORY_PARMS read) {
        int security = security(tag, read.accessPassword);
        int bank = read.memoryBank;
        if (security == WRONG_PASSWORD || bank < BANK_RESERVED || bank > BANK_USER) {
            return null;
        }
        int count = (read.wordLength == 0) ? tag.banks[bank].length - read.startAddress : read.wordLength;
        if (checkMemory(tag, bank, read.startAddress, count, security == SECURED, false) != RfidUtils.TA_SUCCESS) {
            return null;
        }
        return Arrays.copyOfRange(tag.banks[bank], read.startAddress, read.startAddress + count);
    }

    // ----------------------------------
    //            Tag access
    // ----------------------------------

    private static short[] accessPacket(int opId, int errCode) {
        return new short[]{(short) (opId >> 8), (short) (opId & 0xFF), (short) errCode};
    }

    private static int writeTag(RfidUtils.WRITE_PARMS parms) {
        Tag tag = firstTagQueried();
        if (tag == null) {
            return RfidUtils.TA_NOTAG;
        }
        int security = security(tag, parms.accessPassword);
        if (security == WRONG_PASSWORD) {
            return RfidUtils.TA_INVALIDPWD;
        }
        int bank = parms.memoryBank;
        int count = Math.min(parms.wordLength, parms.memoryData.length);
        int error = checkMemory(tag, bank, parms.startAddress, count, security == SECURED, true);
        if (error != RfidUtils.TA_SUCCESS) {
            return error;
        }
        for (int w = 0; w < count; w++) {
            tag.banks[bank][parms.startAddress + w] = parms.memoryData[w] & 0xFFFF;
        }
        if (bank == BANK_EPC) {
            tag.updateCrc();
        }
        return RfidUtils.TA_SUCCESS;
    }

    /**
     * Lock works only in the secured state; a tag left open does not answer it. A permanent
     * (perma)lock or unlock cannot be changed: such a lock is refused as a whole.
     */
    private static int lockTag(RfidUtils.LOCK_PARMS parms) {
        Tag tag = firstTagQueried();
        if (tag == null) {
            return RfidUtils.TA_NOTAG;
        }
        int security = security(tag, parms.accessPassword);
        if (security == WRONG_PASSWORD) {
            return RfidUtils.TA_INVALIDPWD;
        }
        if (security == OPEN) {
            return RfidUtils.TA_NOTREPLY;
        }
        int[] actions = new int[5];
        actions[AREA_KILL] = parms.killPasswordAction;
        actions[AREA_ACCESS] = parms.accessPasswordAction;
        actions[AREA_EPC] = parms.epcMemoryAction;
        actions[AREA_TID] = parms.tidMemoryAction;
        actions[AREA_USER] = parms.userMemoryAction;
        int permaLock = UTETypes.LockState.PermaLock.value();
        int permaUnlock = UTETypes.LockState.PermaUnlock.value();
        int noChange = UTETypes.LockState.NoChanged.value();
        for (int area = 0; area < actions.length; area++) {
            int current = tag.lockStates[area];
            if (actions[area] != noChange && actions[area] != current
                    && (current == permaLock || current == permaUnlock)) {
                return ERR_MEMORY_LOCKED;
            }
        }
        for (int area = 0; area < actions.length; area++) {
            if (actions[area] >= UTETypes.LockState.UnLock.value() && actions[area] <= permaLock) {
                tag.lockStates[area] = actions[area];
            }
        }
        return RfidUtils.TA_SUCCESS;
    }

    /**
     * A tag whose kill password is zero cannot be killed. A killed tag never answers again.
     */
    private static int killTag(RfidUtils.KILL_PARMS parms) {
        Tag tag = firstTagQueried();
        if (tag == null) {
            return RfidUtils.TA_NOTAG;
        }
        long killPassword = tag.killPassword();
        if (killPassword == 0) {
            return RfidUtils.TA_ZEROKILLPWD;
        }
        if ((parms.killPassword & 0xFFFFFFFFL) != killPassword) {
            return RfidUtils.TA_INVALIDPWD;
        }
        tag.killed = true;
        return RfidUtils.TA_SUCCESS;
    }

    /**
     * A nonzero password must be the tag's access password and secures the tag. Without one a tag
     * whose access password is zero is secured, any other stays open.
     */
    private static int security(Tag tag, long password) {
        long accessPassword = tag.accessPassword();
        password &= 0xFFFFFFFFL;
        if (password != 0) {
            return (password == accessPassword) ? SECURED : WRONG_PASSWORD;
        }
        return (accessPassword == 0) ? SECURED : OPEN;
    }

    /**
     * Memory outside the bank is overrun. A locked area needs the secured state and a permalocked
     * one is refused: for writes in every bank, for reads in the reserved bank (the passwords).
     */
    private static int checkMemory(Tag tag, int bank, int start, int count, boolean secured, boolean write) {
        if (bank < BANK_RESERVED || bank > BANK_USER || start < 0 || count < 0
                || start + count > tag.banks[bank].length) {
            return ERR_MEMORY_OVERRUN;
        }
        if (!write && bank != BANK_RESERVED) {
            return RfidUtils.TA_SUCCESS;
        }
        for (int w = start; w < start + count; w++) {
            int state = tag.lockStates[areaOf(bank, w)];
            if (state == UTETypes.LockState.PermaLock.value()
                    || (state == UTETypes.LockState.Lock.value() && !secured)) {
                return ERR_MEMORY_LOCKED;
            }
        }
        return RfidUtils.TA_SUCCESS;
    }

    private static int areaOf(int bank, int word) {
        if (bank == BANK_RESERVED) {
            return (word < 2) ? AREA_KILL : AREA_ACCESS;
        }
        if (bank == BANK_EPC) {
            return AREA_EPC;
        }
        return (bank == BANK_TID) ? AREA_TID : AREA_USER;
    }

    // ----------------------------------
    //          Select and query
    // ----------------------------------

    private static Tag firstTagQueried() {
        List<Tag> queried = tagsQueried();
        return queried.isEmpty() ? null : queried.get(0);
    }

    /**
     * The tags that answer the query: not killed, with the SL flag the query's select mode asks
     * for and, in the query's session, the inventoried flag of its target. The flags start
     * deasserted and A, and the select list sets them.
     */
    private static List<Tag> tagsQueried() {
        List<Tag> queried = new ArrayList<>();
        int session = queryGroup.session & SESSION_MAX;
        boolean targetA = (queryGroup.target == 0);
        for (Tag tag : tags) {
            if (tag.killed) {
                continue;
            }
            // The flags are worked out anew from the select list for every query, and an inventory
            // never changes them, so a tag whose flags pass answers every round. A Gen2 tag
            // instead keeps its SL and inventoried flags between commands and inverts its
            // inventoried flag once it has been inventoried.
            boolean sl = false;
            boolean[] flagA = {true, true, true, true};
            for (RfidUtils.SELECT_PARMS select : selects) {
                int action = select.action & 7;
                int effect = matches(tag, select) ? MATCHING[action] : NOT_MATCHING[action];
                if (select.target == Mask6cTarget.SL.getCode()) {
                    sl = applyEffect(sl, effect);
                } else if (select.target >= 0 && select.target <= SESSION_MAX) {
                    flagA[select.target] = applyEffect(flagA[select.target], effect);
                }
            }
            if (queryGroup.selected == SelectMode.Selected.getCode() && !sl) {
                continue;
            }
            if (queryGroup.selected == SelectMode.DeSelected.getCode() && sl) {
                continue;
            }
            if (flagA[session] != targetA) {
                continue;
            }
            queried.add(tag);
        }
        return queried;
    }

    private static boolean applyEffect(boolean flag, int effect) {
        switch (effect) {
            case ASSERT:
                return true;
            case DEASSERT:
                return false;
            case NEGATE:
                return !flag;
            default:
                return flag;
        }
    }

    /**
     * The select's pattern (memoryData, one byte an entry) against bitLength bits of its bank from
     * the bit address startAddress. Bits beyond the bank do not match; a zero length matches.
     */
    private static boolean matches(Tag tag, RfidUtils.SELECT_PARMS select) {
        if (select.memoryBank < BANK_RESERVED || select.memoryBank > BANK_USER) {
            return false;
        }
        int[] bank = tag.banks[select.memoryBank];
        if (select.startAddress < 0 || select.startAddress + select.bitLength > bank.length * 16
                || (select.bitLength + 7) / 8 > select.memoryData.length) {
            return false;
        }
        for (int b = 0; b < select.bitLength; b++) {
            int address = select.startAddress + b;
            int tagBit = (bank[address / 16] >> (15 - address % 16)) & 1;
            int maskBit = (select.memoryData[b / 8] >> (7 - b % 8)) & 1;
            if (tagBit != maskBit) {
                return false;
            }
        }
        return true;
    }

    // ----------------------------------
    //              Helpers
    // ----------------------------------

    private static void deliver(RfidUtils.RfidPacketCallback callback, int cmdId, short[] packet) {
        if (callback != null) {
            callback.callbackFunc(cmdId, packet, packet.length);
        }
    }

    private static void assertOpen(int handle, String name) throws RfidUtils.RfidUtilsException {
        if (!handles.contains(handle)) {
            throw failure(name, RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
        }
    }

    /**
     * Tag operations need the module free: while an inventory runs they are refused as busy.
     */
    private static void assertIdle(int handle, String name) throws RfidUtils.RfidUtilsException {
        assertOpen(handle, name);
        if (operationThread != null) {
            throw failure(name, RfidUtils.RfidUtilsException.RFID_BUSY);
        }
    }

    private static void assertAntenna(int handle, int antennaId, String name) throws RfidUtils.RfidUtilsException {
        assertOpen(handle, name);
        if (antennaId != ANTENNA_ID) {
            throw failure(name, RfidUtils.RfidUtilsException.RFID_INVALID_PARAMETER);
        }
    }

    /**
     * The library reads the error code from the end of the message.
     */
    private static RfidUtils.RfidUtilsException failure(String name, int code) {
        return new RfidUtils.RfidUtilsException(name + " failed: " + code);
    }

    private static boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    private static int indexOfTag(String epc) {
        for (int t = 0; t < tags.size(); t++) {
            if (tags.get(t).epc().equals(epc)) {
                return t;
            }
        }
        return -1;
    }

    private static void putWords(short[] packet, int offset, int[] words) {
        for (int w = 0; w < words.length; w++) {
            packet[offset + w * 2] = (short) ((words[w] >> 8) & 0xFF);
            packet[offset + w * 2 + 1] = (short) (words[w] & 0xFF);
        }
    }

    private static int[] words(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new int[0];
        }
        if (hex.length() % 4 != 0) {
            throw new IllegalArgumentException("Memory must be whole words (4 hex digits each): " + hex);
        }
        int[] words = new int[hex.length() / 4];
        for (int w = 0; w < words.length; w++) {
            words[w] = Integer.parseInt(hex.substring(w * 4, w * 4 + 4), 16);
        }
        return words;
    }

    private static long password(String hex) {
        return (hex == null || hex.isEmpty()) ? 0 : Long.parseLong(hex, 16) & 0xFFFFFFFFL;
    }

    /**
     * One tag: its four memory banks, a 16-bit word an entry, and the lock state of its five lock
     * areas (UTETypes.LockState values, all unlocked at first).
     */
    private static class Tag {
        final int[][] banks = new int[4][];
        final int[] lockStates = new int[5];
        boolean killed;

        Tag(int[] epc, int[] tid, int[] user, long accessPassword, long killPassword) {
            if (epc.length == 0 || epc.length > 31) {
                throw new IllegalArgumentException("An EPC has 1 to 31 words");
            }
            banks[BANK_RESERVED] = new int[]{
                    (int) (killPassword >> 16), (int) (killPassword & 0xFFFF),
                    (int) (accessPassword >> 16), (int) (accessPassword & 0xFFFF)};
            // CRC, PC (EPC length in words in the top 5 bits, bit 10 set when there is user
            // memory), EPC.
            banks[BANK_EPC] = new int[2 + epc.length];
            banks[BANK_EPC][1] = (epc.length << 11) | (user.length > 0 ? 0x0400 : 0);
            System.arraycopy(epc, 0, banks[BANK_EPC], 2, epc.length);
            updateCrc();
            banks[BANK_TID] = tid;
            banks[BANK_USER] = user;
            Arrays.fill(lockStates, UTETypes.LockState.UnLock.value());
        }

        /**
         * The EPC words, as many as the PC says.
         */
        int[] epcWords() {
            return Arrays.copyOfRange(banks[BANK_EPC], 2, 2 + (banks[BANK_EPC][1] >> 11));
        }

        String epc() {
            StringBuilder hex = new StringBuilder();
            for (int word : epcWords()) {
                hex.append(String.format(Locale.ROOT, "%04X", word));
            }
            return hex.toString();
        }

        long accessPassword() {
            return ((long) banks[BANK_RESERVED][2] << 16) | banks[BANK_RESERVED][3];
        }

        long killPassword() {
            return ((long) banks[BANK_RESERVED][0] << 16) | banks[BANK_RESERVED][1];
        }

        /**
         * The stored CRC-16 (polynomial 0x1021, preset 0xFFFF, complemented) over the PC and the
         * EPC it announces.
         */
        void updateCrc() {
            int[] epcBank = banks[BANK_EPC];
            int last = Math.min(epcBank.length - 1, 1 + (epcBank[1] >> 11));
            int crc = 0xFFFF;
            for (int w = 1; w <= last; w++) {
                for (int bit = 15; bit >= 0; bit--) {
                    boolean feedback = (((epcBank[w] >> bit) & 1) != 0) ^ ((crc & 0x8000) != 0);
                    crc = (crc << 1) & 0xFFFF;
                    if (feedback) {
                        crc ^= 0x1021;
                    }
                }
            }
            epcBank[0] = ~crc & 0xFFFF;
        }
    }
}
