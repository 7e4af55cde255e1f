/*
 * Drives one UHF RFID reader module through RfidUtils native calls. It turns the library's enums
 * and parameter objects into the module's structures, and module exceptions into ReaderException
 * or ResultCode values. initModule reads the current module settings into cached fields, and it
 * must succeed before the setters run, because they modify those cached objects, write them, and
 * restore the old values if the write fails. recoverySetting writes the cached state back to the
 * module after an unexpected stop or a reconnect. Tag access calls first apply the select masks
 * and then submit the operation with a UniRfidUhfCallback that reports results through the
 * protocol. Inventory runs on a background thread that repeats the inventory call until stopAction
 * sets the stop flag, while ChangeDutyCycle events from pumpEvent choose a duty-cycle level that
 * the thread applies when it restarts inventory.
 */
package com.drametix.lib.uhf.module.impinj;

import android.os.Bundle;
import android.util.Pair;

import com.drametix.lib.callback.UniRfidUhfCallback;
import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.htx.HT730pReader;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.params.DutyCycle;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rgx.RG768Reader;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.UTETypes;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.BaseModuleUHF;
import com.drametix.lib.uhf.module.impinj.types.PowerModeLevel;
import com.drametix.lib.uhf.params.AuthenticateParam;
import com.drametix.lib.uhf.params.BlockPermaLockParam;
import com.drametix.lib.uhf.params.CWParms;
import com.drametix.lib.uhf.params.Gen2XScanIdSetting;
import com.drametix.lib.uhf.params.Gen2XScanSetting;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.MarginReadParam;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.params.RFIDConfig;
import com.drametix.lib.uhf.params.SelectMask6cParam;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.uhf.params.TxRandomDataParam;
import com.drametix.lib.uhf.types.AlgorithmType;
import com.drametix.lib.uhf.types.AntennaSwitchingMode;
import com.drametix.lib.uhf.types.BLFType;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.CfgStorageMode;
import com.drametix.lib.uhf.types.ESMode;
import com.drametix.lib.uhf.types.Encoding;
import com.drametix.lib.uhf.types.FreqSwitchingMode;
import com.drametix.lib.uhf.types.Gen2xAppSize;
import com.drametix.lib.uhf.types.Gen2xCode;
import com.drametix.lib.uhf.types.Gen2xCr;
import com.drametix.lib.uhf.types.Gen2xCrypto;
import com.drametix.lib.uhf.types.Gen2xId;
import com.drametix.lib.uhf.types.Gen2xProtection;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.LockState;
import com.drametix.lib.uhf.types.PowerMode;
import com.drametix.lib.uhf.types.PowerSavingMode;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.uhf.types.SelectMaskMode;
import com.drametix.lib.uhf.types.SelectMode;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.uhf.types.TARIType;
import com.drametix.lib.uhf.types.Target;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ModuleUHFUTE7180 extends BaseModuleUHF {
    /**
     * Smallest inventory time that assertInventoryTime accepts for the first half of the Tx on/off
     * pair; 150 passes and 149 gives OutOfRange, both through the normal setters and through the
     * Ex setters the inventory threads use.
     */
    private static final int INVENTORY_TIME_MIN_VALUE = 150;
    /**
     * Smallest idle time that assertIdleTime accepts, so zero idle time is allowed and any
     * negative value gives OutOfRange.
     */
    private static final int IDLE_TIME_MIN_VALUE = 0;
    /**
     * Inclusive bounds for setLbtCfgSetting, compared before the value is multiplied by 100 for
     * the module, so -80 is accepted and sent as -8000.
     */
    private static final int LBT_MIN_RANGE = -80;
    private static final int LBT_MAX_RANGE = 0;
    /**
     * Inclusive power range checked by setPower and reported by getPowerGainRange; the module
     * holds power in hundredths, so 33 is written as 3300.
     */
    private static final int POWER_MIN_OUTPUT = 5;
    private static final int POWER_MAX_OUTPUT = 33;
    /**
     * Number of extra rfidCancelOperation attempts the duty-cycle handlers make after the first
     * one fails; with 2 there are three attempts in all before a Reconnect event is raised.
     */
    private final int RETRY_COMMAND_CONUT = 2;

    //Reader Properties
    private long moduleFirmwareVersion;
    /**
     * Handle passed to every RfidUtils call; updateHandle replaces it, and the inventory threads
     * read this field afresh on each call, so they pick up a new handle on their next run.
     */
    private int _handle;
    /**
     * Cached continuous mode, where true is operation mode 0 on the module. In the inventory
     * threads it decides whether an inventory that ends without a stop command is recovered and
     * restarted or closed with a Stop event.
     */
    private boolean _continuousMode;
    /**
     * Cached query group holding session, target and select mode. setSession, setTarget,
     * setSelectMode, setConfig and clearSelectMode change one field of this object and write the
     * whole group, so the other fields must already hold the module's values; initModule fills it
     * first.
     */
    private RfidUtils.QUERY_GROUP _tagGroup;
    /**
     * Cached anticollision parameters. The Q setters keep minQ <= initQ <= maxQ inside this object
     * before writing it, and recoverySetting writes it back as it stands.
     */
    private RfidUtils.ALGORITHM_PARMS _algorithmParams;
    /**
     * Cached setting of antenna 1, the only antenna this class addresses. powerLevel is in
     * hundredths, and it is read by the power checks in the time setters and by the RG768P level
     * choice.
     */
    private RfidUtils.ANTENNA_SETTING _antennaSetting;
    /**
     * Cached fixed-frequency structure, filled by initModule and getFixedFreqParams and written
     * back by recoverySetting.
     */
    private RfidUtils.FIXEDFREQ_PARMS _fixedFreqParams;
    /**
     * Gen2X scan and scan-ID settings cached for getConfig and setConfig. initModule reads them
     * from the module only when the firmware version reaches its thresholds; otherwise they keep
     * the defaults set there.
     */
    private Gen2XScanSetting _gen2xScanSetting;
    private Gen2XScanIdSetting _gen2xScanIdSetting;
    /**
     * Cached inventory round count for antenna 1, written back by recoverySetting.
     */
    private int _antennaRoundCount;
    /**
     * Base inventory and idle times set through setInventoryTime, setIdleTime or setConfig.
     * getDynamicDutyCycle starts from this pair, and recoverySetting writes it back while the
     * applied level is Normal.
     */
    private int _inventoryTime;
    private int _idleTime;
    /**
     * Times last written to the module, which may be a shortened pair from getDynamicDutyCycle.
     * The Ex setters change only these, and the power checks in setPower and setIdleTime use them.
     * initModule does not set them, so they stay zero until a setter or an inventory thread writes
     * them.
     */
    private int _currentInventoryTime;
    private int _currentIdleTime;
    /**
     * Set to true at the end of recoverySetting and cleared before a Reconnect request. The
     * inventory threads poll it for up to 3000 ms to learn that the recovery started through
     * pumpEvent has run.
     */
    private boolean _recoverySettingFinished = false;
    /**
     * Set by getSKU when the module reports an SKU id it does not map. Nothing in this class
     * clears it afterwards, and while it is true setRegion lets any region through to its own
     * mapping switch.
     */
    private boolean unknownSku = false;
    /**
     * Optimized lets ChangeDutyCycle events pick shorter duty-cycle levels that
     * getDynamicDutyCycle applies; Normal makes getDynamicDutyCycle return the base times and
     * pumpEvent ignore ChangeDutyCycle.
     */
    private PowerMode _powerMode = PowerMode.Optimized;
    /**
     * Stop flag polled by the inventory threads. stopAction sets it before cancelling the module
     * operation, so the thread already sees it when its inventory call returns.
     */
    private boolean _stopInventory = false;
    /**
     * Level chosen by the latest ChangeDutyCycle event; getDynamicDutyCycle reads it when the
     * inventory thread writes times.
     */
    private PowerModeLevel _dynamicDutyCycleLevel = PowerModeLevel.Normal;
    /**
     * Level whose times the inventory thread last applied. When it differs from
     * _dynamicDutyCycleLevel after an inventory call returns, the thread writes new times and
     * restarts instead of ending or recovering.
     */
    private PowerModeLevel _currentDynamicDutyCycleLevel = PowerModeLevel.Normal;


    /**
     * Stores the handle and sets up ten select-mask slots, keys 0 to 9, each holding an initial
     * parameter object, so setSelectMask has slots to walk. No module settings are read here;
     * initModule does that.
     */
    public ModuleUHFUTE7180(IReader reader, IProtocol protocol, IModuleRfidUhfEventListener listener, int handle) {
        super(reader, ModuleUHFType.UTE7180, protocol, listener);
        TAG = ModuleUHFUTE7180.class.getSimpleName();
        _handle = handle;
        _selectMaskMaxSize = 10;

        for (int i = 0; i < _selectMaskMaxSize; i++) {
            _selectMaskList.put(i, initSelectMask6cParam());
        }
    }

    /**
     * Dispatches protocol events. Tag reads and access results are forwarded to the registered
     * listener, ChangeDutyCycle picks a new level for the reader type, and RecoverSetting writes
     * the cached settings back and resumes inventory. The local defaults are used only by the two
     * listener cases.
     */
    @Override
    public void pumpEvent(ProtocolEventId eventId, Object eventArgs) {
        ResultCode resultCode = ResultCode.NoError;
        String epcCode = "";
        ActionType actionType = ActionType.Stop;
        String memoryData = "";

        switch (eventId) {
            case TagInfo: {
                // Without a listener the tag report is dropped and the method returns at once,
                // without the log line below.
                if (_moduleRfidUhfEventListener == null) return;
                // eventArgs must be a TagExtParam here; the listener receives both the EPC and the
                // whole object.
                TagExtParam param = (TagExtParam) eventArgs;
                epcCode = param.getEpc();
                _moduleRfidUhfEventListener.onReadTag(epcCode, eventArgs);
                UniLog.i(TAG, 7, "INFO. pumpEvent([%s], [%s])", new Object[]{eventId.toString(), eventArgs});
                break;
            }
            case AccessResult: {
                if (_moduleRfidUhfEventListener == null) return;
                // eventArgs must be a TagAccessResult; its code, action, EPC and memory data are
                // passed to the listener separately along with the object itself.
                TagAccessResult accessResult = (TagAccessResult) eventArgs;
                epcCode = accessResult.getEpc();
                resultCode = accessResult.resultCode();
                actionType = accessResult.actionType();
                memoryData = accessResult.getData();
                _moduleRfidUhfEventListener.onAccessResult(resultCode, actionType, epcCode, memoryData, eventArgs);
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", new Object[]{eventId.toString(), eventArgs});
                break;
            }
            case ChangeDutyCycle: {
                // Levels are tracked only in Optimized mode; in Normal mode the event is dropped
                // and the current level stays. The cast needs a boxed Integer: a null or
                // non-Integer argument throws here.
                if (_powerMode == PowerMode.Optimized) {
                    int percent = (int) eventArgs;
                    // The old level lets the handler see whether the level moved, and only a move
                    // can cancel the running inventory.
                    PowerModeLevel oldLevel = _dynamicDutyCycleLevel;
                    // Only RG768P and HT730P readers have level tables; for any other device type
                    // the level stays as it was.
                    switch (_reader.getDeviceType())
                    {
                        case RG768P:
                            ChangeRG786pDutyCycle(oldLevel, percent);
                            break;
                        case HT730P:
                            ChangeHT730pDutyCycle(oldLevel, percent);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case RecoverSetting: {
               // Cleared first so that an inventory thread waiting after its own Reconnect request
               // sees completion only once this recoverySetting call has finished.
               _recoverySettingFinished = false;
               recoverySetting();
               //reset action state after recovery
                if (_reader.getAction() == ActionState.Inventory6c)
                {
                    // If the reader was running a tag inventory, inventory() applies the select
                    // masks again and starts a new inventory thread, which also writes the
                    // duty-cycle times before its first run.
                    UniLog.d(TAG, "recover the previous inventory state.");
                    inventory();
                }
                break;
            }
            default:
                // Other event ids are only logged.
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", new Object[]{eventId.toString(), eventArgs});
                break;
        }
    }

    /**
     * Reads the SDK version, the firmware version and each group of module settings into the
     * cached fields, pausing 100 ms between steps. It returns false at the first failure and
     * leaves the later fields unread, so the setters that modify those cached objects depend on a
     * true result here.
     */
    public boolean initModule() {
        try {
            String sdkVersion = RfidUtils.rfidReadSdkVersion();
            UniLog.i(TAG, "Get sdk version: " + sdkVersion);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get sdk version fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        UniLog.i(TAG, "Get DeviceType: " + _reader.getDeviceType());
        try {
            // RP300 readers read the firmware version through the module-specific call; other
            // device types use the general one.
            if (_reader.getDeviceType() == DeviceType.RP300) {
                String firmwareVersion = RfidUtils.rfidReadModuleFirmwareVersion(_handle);
                // The version string becomes a number so the Gen2X thresholds below can be
                // compared with >=.
                moduleFirmwareVersion = Utilities.versionToInt(firmwareVersion);
            } else {
                String firmwareVersion = RfidUtils.rfidReadFirmwareVersion(_handle);
                moduleFirmwareVersion = Utilities.versionToInt(firmwareVersion);
            }
            UniLog.i(TAG, "Get module firmware version: " + moduleFirmwareVersion);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get module firmware version fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            // getAntennaSetting returns a new object, so the cache is replaced rather than updated
            // field by field.
            _antennaSetting = getAntennaSetting();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get antenna setting fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            _antennaRoundCount = getAntennaRoundCount();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get antenna round count fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            // Only the base inventory and idle times are cached here; the applied times stay zero
            // until something writes them.
            _inventoryTime = getInventoryTime();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get inventory time fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            _idleTime = getIdleTime();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get idle time fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            _tagGroup = getQueryGroup();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get tag group fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            _algorithmParams = getAlgorithmParam();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get algorithm params fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            // The buffer has room for 50 frequencies, the same limit setFixedFreqParams enforces;
            // number starts at 0 and the module call fills both fields.
            _fixedFreqParams = new RfidUtils.FIXEDFREQ_PARMS();
            _fixedFreqParams.number = 0;
            _fixedFreqParams.frequencies = new long[50];
            RfidUtils.rfidGetFixedFreq(_handle, _fixedFreqParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get fixedFreq params fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            _gen2xScanSetting = new Gen2XScanSetting();
            // Defaults used when the firmware is below the threshold, so getConfig and setConfig
            // still work on a complete object.
            _gen2xScanSetting.n = 15;
            _gen2xScanSetting.code = (byte) Gen2xCode.Antipodal.getCode();
            _gen2xScanSetting.cr = (byte) Gen2xCr.RN16.getCode();
            _gen2xScanSetting.prot = (byte) Gen2xProtection.CRC5.getCode();
            _gen2xScanSetting.id = (byte) Gen2xId.Full.getCode();
            _gen2xScanSetting.crypto = (byte) Gen2xCrypto.AllTags.getCode();
            //skip gen2x scan if firmware is lower than this version
            if (moduleFirmwareVersion >= 2000023L) {
                RfidUtils.rfidGetGen2XScanSetting(_handle, _gen2xScanSetting);
                UniLog.i(TAG, "init gen2xScanSetting: " + _gen2xScanSetting);
            }
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get gen2x scan params fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try {
            // Scan-ID defaults: disabled, Rfu app size and app id 0, kept unless the firmware
            // reaches the threshold below.
            _gen2xScanIdSetting = new Gen2XScanIdSetting();
            _gen2xScanIdSetting.enable = 0;
            _gen2xScanIdSetting.appSize = (byte) Gen2xAppSize.Rfu.getCode();
            _gen2xScanIdSetting.appId = 0;

            //skip gen2xScanId if firmware is lower than this version
            if ( moduleFirmwareVersion >= 20000025L ){
                RfidUtils.rfidGetGen2XScanIdSetting(_handle, _gen2xScanIdSetting);
            }
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get gen2x scanId params fail: " + ex.getMessage());
            return false;
        }
        SysUtil.sleep(100);

        try{
            // Read last; its value decides whether the inventory threads recover and restart after
            // an unexpected stop.
            _continuousMode = getContinuousMode();
        }catch (ReaderException ex){
            UniLog.e(TAG, "ERROR. initModule() - Get continuous mode: " + ex.getMessage());
            return false;
        }

        return true;
    }

    @Override
    public Pair<Integer, Integer> getPowerGainRange() {
        // Returns the bounds setPower enforces, 5 and 33, both inclusive.
        return new Pair(POWER_MIN_OUTPUT, POWER_MAX_OUTPUT);
    }

    @Override
    public RFIDConfig getConfig() throws ReaderException {
        try {
            RFIDConfig config = new RFIDConfig();
            config.setContinuousMode(getContinuousMode());
            _tagGroup = getQueryGroup();
            config.setTarget(Target.valueOf(_tagGroup.target));
            config.setSelectMode(SelectMode.valueOf(_tagGroup.selected));
            config.setSession(Session.valueOf(_tagGroup.session));
            _algorithmParams = getAlgorithmParam();
            config.setAlgorithm(AlgorithmType.valueOf(_algorithmParams.algorithm));
            config.setToggleTarget(_algorithmParams.dualTarget == 1);
            config.setStartQ(_algorithmParams.initQ);
            config.setMaxQ(_algorithmParams.maxQ);
            config.setMinQ(_algorithmParams.minQ);
            _antennaSetting = getAntennaSetting();
            // The module's hundredths become whole units by integer division: 3000 gives 30, and
            // 3050 also gives 30.
            config.setPower(_antennaSetting.powerLevel / 100);
            config.setDwellTime(_antennaSetting.dwellTime);
            _antennaRoundCount = getAntennaRoundCount();
            config.setRoundCount(_antennaRoundCount);
            int[] inventoryIdleTime;
            try {
                // Index 0 is the inventory time and index 1 the idle time, the same layout the
                // setters write.
                inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
                config.setInventoryTime(inventoryIdleTime[0]);
                config.setIdleTime(inventoryIdleTime[1]);
            } catch (RfidUtils.RfidUtilsException ex) {
                UniLog.e(TAG, "ERROR. getConfig() - Failed to get inventory/idle time: " + ex.getMessage());
                throw new ReaderException(ResultCodeConvert.valueOf(ex));
            }
            config.setRfMode(getRFMode());
            config.setFastID(getFastID());
            config.setTagFocus(getTagFocus());
            config.setLbt(getLbt());
            config.setLbtCfgSetting(getLbtCfgSetting());
            config.setPowerSavingMode(getPowerSavingMode());
            config.setAntennaSwitchingMode(getAntennaSwitchingMode());
            config.setFreqSwitchingMode(getFreqSwitchingMode());
            config.setGen2xScan(_gen2xScanSetting);
            config.setGen2xScanId(_gen2xScanIdSetting);
            return config;
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. getConfig() - " + ex.getMessage());
            throw ex;
        }
    }

    @Override
    public void setConfig(RFIDConfig config) throws ReaderException {
        setContinuousMode(config.continuousMode);
        UniLog.i(TAG, "INFO. setConfig continuousMode(%b)", config.continuousMode);

        // The backups restore the cached group when the module rejects the write, so the cache
        // keeps matching the module.
        short sessionBackup = _tagGroup.session;
        short selectedBackup = _tagGroup.selected;
        short targetBackup = _tagGroup.target;
        try {
            _tagGroup.session = (short) config.session.getCode();
            _tagGroup.selected = (short) config.selectMode.getCode();
            _tagGroup.target = (short) config.target.getCode();
            setQueryGroup(_tagGroup);
            UniLog.i(TAG, "INFO. setConfig QueryGroup(%s, %s)", config.session, config.target);
        } catch (ReaderException ex) {
            _tagGroup.session = sessionBackup;
            _tagGroup.selected = selectedBackup;
            _tagGroup.target = targetBackup;
            throw ex;
        }

        short algorithmBackup = _algorithmParams.algorithm;
        short startQBackup = _algorithmParams.initQ;
        short maxQBackup = _algorithmParams.maxQ;
        short minQBackup = _algorithmParams.minQ;
        short toggleTargetBackup = _algorithmParams.dualTarget;
        try {
            _algorithmParams.algorithm = (short) config.algorithm.getCode();
            _algorithmParams.initQ = (short) config.startQ;
            _algorithmParams.maxQ = (short) config.maxQ;
            _algorithmParams.minQ = (short) config.minQ;
            // toggleTarget is stored as dualTarget 1 or 0, the same encoding getToggleTarget reads
            // back.
            _algorithmParams.dualTarget = config.toggleTarget ? (short) 1 : (short) 0;
            setAlgorithmParam(_algorithmParams);
            UniLog.i(TAG, "INFO. setConfig Algorithm(%s, %d, %d, %d, %b)",
                    config.algorithm, config.startQ, config.maxQ, config.minQ, config.toggleTarget);
        } catch (ReaderException ex) {
            _algorithmParams.algorithm = algorithmBackup;
            _algorithmParams.initQ = startQBackup;
            _algorithmParams.maxQ = maxQBackup;
            _algorithmParams.minQ = minQBackup;
            _algorithmParams.dualTarget = toggleTargetBackup;
            throw ex;
        }

        int powerBackup = _antennaSetting.powerLevel;
        int dwellTimeBackup = _antennaSetting.dwellTime;
        try {
            // Power is converted to hundredths before it is cached and written, so 30 becomes
            // 3000.
            _antennaSetting.powerLevel = config.power * 100;
            _antennaSetting.dwellTime = config.dwellTime;
            // The antenna call takes dwell time and power together, so both cached values are sent
            // in one write.
            setAntennaSetting(_antennaSetting.dwellTime, _antennaSetting.powerLevel);
            UniLog.i(TAG, "INFO. setConfig AntennaSetting(%d, %d)", config.power, config.dwellTime);
        } catch (ReaderException ex) {
            _antennaSetting.powerLevel = powerBackup;
            _antennaSetting.dwellTime = dwellTimeBackup;
            throw ex;
        }

        int antennaRoundCountBackup = _antennaRoundCount;
        try {
            _antennaRoundCount = config.roundCount;
            // The cache is set before the write here and restored in the catch if the module
            // rejects it.
            setAntennaRoundCount(config.roundCount);
            UniLog.i(TAG, "INFO. setConfig AntennaRoundCount(%d)", config.roundCount);
        } catch (ReaderException ex) {
            _antennaRoundCount = antennaRoundCountBackup;
            throw ex;
        }

        try{
            // Both times are validated before either is written, so an invalid idle time cannot
            // leave a new inventory time on the module.
            assertInventoryTime(config.inventoryTime);
            assertIdleTime(config.idleTime);
        }catch(ReaderException ex){
            UniLog.e(TAG, "ERROR. setConfig() - " + ex.getMessage());
            throw ex;
        }

        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = new int[]{config.inventoryTime, config.idleTime};
            RfidUtils.rfidSetTxOnOffTime(_handle, inventoryIdleTime[0], inventoryIdleTime[1]);
            UniLog.i(TAG, "INFO. setConfig TxOnOffTime(%d, %d)", config.inventoryTime, config.idleTime);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. setConfig() - Failed to set TxOnOffTime: " + ex.getMessage());
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        // Base and applied times are set together because the module now holds exactly the
        // requested pair; a running inventory thread may replace the applied pair the next time it
        // restarts.
        _inventoryTime = config.inventoryTime;
        _idleTime = config.idleTime;
        _currentInventoryTime = config.inventoryTime;
        _currentIdleTime = config.idleTime;

        // These settings have no cache, so a failure throws without any rollback and
        // recoverySetting does not write them back.
        setRFMode(config.rfMode);
        UniLog.i(TAG, "INFO. setConfig RFMode(%s)", config.rfMode);
        setFastID(config.fastID);
        UniLog.i(TAG, "INFO. setConfig FastID(%b)", config.fastID);
        setTagFocus(config.tagFocus);
        UniLog.i(TAG, "INFO. setConfig TagFocus(%b)", config.tagFocus);
        setLbt(config.lbt);
        UniLog.i(TAG, "INFO. setConfig Lbt(%b)", config.lbt);
        setLbtCfgSetting(config.lbtCfgSetting);
        UniLog.i(TAG, "INFO. setConfig LbtCfgSetting(%s)", config.lbtCfgSetting);
        setPowerSavingMode(config.powerSavingMode);
        UniLog.i(TAG, "INFO. setConfig PowerSavingMode(%s)", config.powerSavingMode);
        setAntennaSwitchingMode(config.antennaSwitchingMode);
        UniLog.i(TAG, "INFO. setConfig AntennaSwitchingMode(%s)", config.antennaSwitchingMode);
        setFreqSwitchingMode(config.freqSwitchingMode);
        UniLog.i(TAG, "INFO. setConfig FreqSwitchingMode(%s)", config.freqSwitchingMode);
        //skip gen2xScan if firmware is lower than this version
            if ( moduleFirmwareVersion >= 2000023L) {

                // Both Gen2X groups are written only for firmware at or above the scan threshold
                // used in initModule; below it the Gen2X parts of the configuration are ignored.
                byte nBackup = _gen2xScanSetting.n;
                byte codeBackup = _gen2xScanSetting.code;
                byte crBackup = _gen2xScanSetting.cr;
                byte protBackup = _gen2xScanSetting.prot;
                byte idBackup = _gen2xScanSetting.id;
                byte cryptoBackup = _gen2xScanSetting.crypto;
                try {
                    // The cache is overwritten before the write so setGen2XScanSetting can send
                    // the cached object; the backups restore it when the write fails.
                    _gen2xScanSetting.n = config.gen2XScanSetting.n;
                    _gen2xScanSetting.code = config.gen2XScanSetting.code;
                    _gen2xScanSetting.cr = config.gen2XScanSetting.cr;
                    _gen2xScanSetting.prot = config.gen2XScanSetting.prot;
                    _gen2xScanSetting.id = config.gen2XScanSetting.id;
                    _gen2xScanSetting.crypto = config.gen2XScanSetting.crypto;
                    setGen2XScanSetting(_gen2xScanSetting);
                    UniLog.i(TAG, "INFO. setConfig Gen2XScanSetting(%s)", _gen2xScanSetting);
                } catch (ReaderException ex) {
                    _gen2xScanSetting.n = nBackup;
                    _gen2xScanSetting.code = codeBackup;
                    _gen2xScanSetting.cr = crBackup;
                    _gen2xScanSetting.prot = protBackup;
                    _gen2xScanSetting.id = idBackup;
                    _gen2xScanSetting.crypto = cryptoBackup;
                    throw ex;
                }

                // The scan-ID group is attempted only after the scan group succeeded, so a scan
                // failure leaves the scan-ID setting untouched.
                byte enableBackup = _gen2xScanIdSetting.enable;
                byte appSizeBackup = _gen2xScanIdSetting.appSize;
                int appIdBackup = _gen2xScanIdSetting.appId;
                try {
                    _gen2xScanIdSetting.enable = config.gen2XScanIdSetting.enable;
                    _gen2xScanIdSetting.appSize = config.gen2XScanIdSetting.appSize;
                    _gen2xScanIdSetting.appId = config.gen2XScanIdSetting.appId;
                    setGen2XScanIdSetting(_gen2xScanIdSetting);
                    UniLog.i(TAG, "INFO. setConfig Gen2XScanIdSetting(%s)", _gen2xScanIdSetting);
                } catch (ReaderException ex) {
                    _gen2xScanIdSetting.enable = enableBackup;
                    _gen2xScanIdSetting.appSize = appSizeBackup;
                    _gen2xScanIdSetting.appId = appIdBackup;
                    throw ex;
                }
            }

        UniLog.i(TAG, "INFO. setConfig completed");
    }

    @Override
    public Session getSession() throws ReaderException {
        _tagGroup = getQueryGroup();
        return Session.valueOf(_tagGroup.session);
    }

    @Override
    public void setSession(Session session) throws ReaderException {
        short backup = _tagGroup.session;
        try {
            _tagGroup.session = (short) session.getCode();
            setQueryGroup(_tagGroup);
        } catch (ReaderException ex) {
            _tagGroup.session = backup;
            throw ex;
        }
    }

    @Override
    public Target getTarget() throws ReaderException {
        _tagGroup = getQueryGroup();
        return Target.valueOf(_tagGroup.target);
    }

    @Override
    public void setTarget(Target target) throws ReaderException {
        short backup = _tagGroup.target;
        try {
            _tagGroup.target = (short) target.getCode();
            setQueryGroup(_tagGroup);
        } catch (ReaderException ex) {
            _tagGroup.target = backup;
            throw ex;
        }
    }

    @Override
    public AlgorithmType getAlgorithmType() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return AlgorithmType.valueOf(_algorithmParams.algorithm);
    }

    @Override
    public void setAlgorithmType(AlgorithmType type) throws ReaderException {
        short backup = _algorithmParams.algorithm;
        try {
            _algorithmParams.algorithm = (short) type.getCode();
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.algorithm = backup;
            throw ex;
        }
    }

    @Override
    public int getStartQ() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return _algorithmParams.initQ;
    }

    @Override
    public void setStartQ(int startQ) throws ReaderException {
        if (startQ < 0 || startQ > 15) {
            throw new ReaderException(ResultCode.OutOfRange, "StartQ must be between 0 and 15.");
        }

        short initQBackup = _algorithmParams.initQ;
        short maxQBackup = _algorithmParams.maxQ;
        short minQBackup = _algorithmParams.minQ;
        _algorithmParams.initQ = (short) startQ;
        if (startQ < _algorithmParams.minQ) _algorithmParams.minQ = (short) startQ;
        if (startQ > _algorithmParams.maxQ) _algorithmParams.maxQ = (short) startQ;
        try {
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.initQ = initQBackup;
            _algorithmParams.maxQ = maxQBackup;
            _algorithmParams.minQ = minQBackup;
            throw ex;
        }
    }

    @Override
    public int getMinQ() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return _algorithmParams.minQ;
    }

    @Override
    public void setMinQ(int minQ) throws ReaderException {
        if (minQ < 0 || minQ > 15) {
            throw new ReaderException(ResultCode.OutOfRange, "MinQ must be between 0 and 15.");
        }

        short initQbackup = _algorithmParams.initQ;
        short maxQbackup = _algorithmParams.maxQ;
        short minQbackup = _algorithmParams.minQ;
        _algorithmParams.minQ = (short) minQ;
        if (minQ > _algorithmParams.initQ) _algorithmParams.initQ = (short) minQ;
        if (minQ > _algorithmParams.maxQ) _algorithmParams.maxQ = (short) minQ;
        try {
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.initQ = initQbackup;
            _algorithmParams.maxQ = maxQbackup;
            _algorithmParams.minQ = minQbackup;
            throw ex;
        }
    }

    @Override
    public int getMaxQ() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return _algorithmParams.maxQ;
    }

    @Override
    public void setMaxQ(int maxQ) throws ReaderException {
        if (maxQ < 0 || maxQ > 15) {
            throw new ReaderException(ResultCode.OutOfRange, "MaxQ must be between 0 and 15.");
        }

        short initQBackup = _algorithmParams.initQ;
        short maxQBackup = _algorithmParams.maxQ;
        short minQBackup = _algorithmParams.minQ;

        _algorithmParams.maxQ = (short) maxQ;
        if (maxQ < _algorithmParams.initQ) _algorithmParams.initQ = (short) maxQ;
        if (maxQ < _algorithmParams.minQ) _algorithmParams.minQ = (short) maxQ;
        try {
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.initQ = initQBackup;
            _algorithmParams.maxQ = maxQBackup;
            _algorithmParams.minQ = minQBackup;
            throw ex;
        }
    }

    @Override
    public int getPower() throws ReaderException {
        _antennaSetting = getAntennaSetting();
        return _antennaSetting.powerLevel / 100;
    }

    @Override
    public void setPower(int power) throws ReaderException {
        if (power < POWER_MIN_OUTPUT || power > POWER_MAX_OUTPUT) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        //if power > 31,  duty cycle must <= 0.5
        int targetPower = power * 100;
        int currentInventoryTime = _currentInventoryTime;
        // The share uses the applied times. While both are still zero the division gives NaN, the
        // comparison is false and the check passes; an applied inventory time of 0 with a nonzero
        // idle time gives 0 and also passes.
        double percent = (double)currentInventoryTime / (currentInventoryTime + _currentIdleTime);
        if (power > 31 && percent > 0.5 )
        {
            throw new ReaderException(ResultCode.ParamError);
        }
        // The cached dwell time goes with the new power because the call sets both, and the cached
        // power changes only after the module accepts it.
        setAntennaSetting(_antennaSetting.dwellTime, targetPower);
        _antennaSetting.powerLevel = targetPower;
    }

    @Override
    public ResultCode inventory() {
        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // The flag is cleared again by stopAction and by the thread's exit paths for these two
        // reader types; other reader types are not touched.
        if (_reader.getDeviceType() == DeviceType.RG768P) {
            ((RG768Reader) _reader).setSkipInventoryActionStop(true);
        } else if (_reader.getDeviceType() == DeviceType.HT730P) {
            ((HT730pReader) _reader).setSkipInventoryActionStop(true);
        }
        InventoryThread inventoryThread = new InventoryThread(this);
        inventoryThread.start();
        triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);

        return ResultCode.NoError;
    }

    @Override
    public ResultCode readMemory(BankType bank, int offset, int count, String password) {
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. readMemory([%s]) - Failed to assert password", password);
            // The code reported is the reader's last error, not one taken from the caught
            // exception.
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.ReadMemory, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }
        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, result, ActionType.ReadMemory, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // A null or empty password becomes eight zeros, which parses to access password 0.
        password = (StringUtil.isNullOrEmpty(password)) ? "00000000" : password;

        try {
            RfidUtils.READ_PARMS readParams = new RfidUtils.READ_PARMS();
            // The password is parsed as hexadecimal, so "0000ABCD" gives 43981.
            readParams.accessPassword = Long.parseLong(password, 16);
            readParams.memoryBank = (short) bank.getCode();
            readParams.startAddress = offset;
            readParams.wordLength = (short) count;
            readParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), bank);

            RfidUtils.rfidTagRead(_handle, readParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. readMemory() - " + ex.getMessage());
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    @Override
    public ResultCode writeMemory(BankType bank, int offset, String memoryData, String password) {
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. writeMemory([%s]) - Failed to assert password", password);
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.WriteMemory, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if(StringUtil.isNullOrEmpty(memoryData)) {
            UniLog.e(TAG, "ERROR. writeMemory() - Data is empty");
            ResultCode errorCode = ResultCode.ParamError;
            _reader.setLastError(errorCode);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.WriteMemory, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        // "1234" is one word and passes; "12345" fails here before any module call.
        if((memoryData.length() % 4) != 0) {
            UniLog.e(TAG, "ERROR. writeMemory([%s]) - Data length is not correct", memoryData);
            ResultCode errorCode = ResultCode.ParamError;
            _reader.setLastError(errorCode);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.WriteMemory, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        ResultCode result = setSelectMask();
        if(result != ResultCode.NoError) {
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, result, ActionType.WriteMemory, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // Defaulting happens after the mask step, so an empty password still writes with access
        // password 0.
        if(StringUtil.isNullOrEmpty(password)) {
            password = "00000000";
        }

        // Each pair of bytes forms a word with the high byte first: "12340056" gives the bytes 12
        // 34 00 56 and the words 0x1234 and 0x0056.
        byte[] dataByte = StringUtil.toBytes(memoryData);
        int[] data = new int[dataByte.length / 2];
        for(int i = 0; i < data.length; i++) {
            data[i] = (dataByte[i * 2] << 8) | dataByte[(i * 2) + 1] & 0xFF;
        }

        try {
            RfidUtils.WRITE_PARMS write_params = new RfidUtils.WRITE_PARMS();
            write_params.accessPassword = Long.parseLong(password, 16);
            write_params.memoryBank = (short) bank.getCode();
            write_params.startAddress = offset;
            // The word count comes from the hex length, 8 characters giving 2 words, which matches
            // data.length.
            write_params.wordLength = (short) (memoryData.length() / 4);
            write_params.memoryData = new int[data.length];
            System.arraycopy(data, 0, write_params.memoryData, 0, data.length);
            write_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), bank);

            RfidUtils.rfidTagWrite(_handle, write_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex, "ERROR. writeMemory([%s]) - Failed to write memory", memoryData);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    @Override
    public ResultCode writeBlockMemory(BankType bank, int offset, int count, String data, String password) {
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. writeBlockMemory([%s]) - Failed to assert password", password);
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.BlockWrite, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if(StringUtil.isNullOrEmpty(data)) {
            UniLog.e(TAG, "ERROR. writeBlockMemory() - Data is empty");
            ResultCode errorCode = ResultCode.ParamError;
            _reader.setLastError(errorCode);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.BlockWrite, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if((data.length() % 4) != 0 || (data.length() / 4) != count) {
            UniLog.e(TAG, "ERROR. writeBlockMemory([%s]) - Data length is not correct", data);
            ResultCode errorCode = ResultCode.ParamError;
            _reader.setLastError(errorCode);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.BlockWrite, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        ResultCode result = setSelectMask();
        if(result != ResultCode.NoError) {
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, result, ActionType.BlockWrite, bank);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        if(StringUtil.isNullOrEmpty(password)) {
            password = "00000000";
        }

        byte[] dataByte = StringUtil.toBytes(data);
        int[] dataBlock = new int[dataByte.length / 2];
        for(int i = 0; i < dataBlock.length; i++) {
            dataBlock[i] = (dataByte[i * 2] << 8) | dataByte[(i * 2) + 1] & 0xFF;
        }

        try {
            RfidUtils.WRITE_PARMS write_params = new RfidUtils.WRITE_PARMS();
            write_params.accessPassword = Long.parseLong(password, 16);
            write_params.memoryBank = (short) bank.getCode();
            write_params.startAddress = offset;
            // Here the word count is the caller's count, which the length check above has already
            // tied to the data.
            write_params.wordLength = (short) count;
            write_params.memoryData = new int[dataBlock.length];
            System.arraycopy(dataBlock, 0, write_params.memoryData, 0, dataBlock.length);
            write_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), bank);

            RfidUtils.rfidTagBlockWrite(_handle, write_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex, "ERROR. writeBlockMemory([%s]) - Failed to write block memory", data);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    @Override
    public ResultCode killTag(String password) {
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. killTag([%s]) - Failed to assert password", password);
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.Kill, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if(StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            ResultCode errorCode = ResultCode.ZeroKillPassword;
            _reader.setLastError(errorCode);
            UniLog.e(TAG, "ERROR. killTag([%s]) - Failed to assert password", password);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.Kill, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        ResultCode result = setSelectMask();
        if(result != ResultCode.NoError) {
            TagAccessResult accessResult = new TagAccessResult(null, null, result, ActionType.Kill, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, accessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        try {
            RfidUtils.KILL_PARMS kill_params = new RfidUtils.KILL_PARMS();
            kill_params.killPassword = Long.parseLong(password, 16);

            kill_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
            RfidUtils.rfidTagKill(_handle, kill_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex, "ERROR. killTag([%s]) - Failed to kill tag", password);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }


    @Override
    public ResultCode lock(Lock6cParam param, String password) {
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. lock([%s]) - Failed to assert password", password);
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.Lock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if(StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            ResultCode errorCode = ResultCode.InvalidPassword;
            _reader.setLastError(errorCode);
            UniLog.e(TAG, "ERROR. lock([%s]) - Failed to assert password", password);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.Lock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        ResultCode result = setSelectMask();
        if(result != ResultCode.NoError) {
            TagAccessResult accessResult = new TagAccessResult(null, null, result, ActionType.Lock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, accessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        try {
            RfidUtils.LOCK_PARMS lock_params = new RfidUtils.LOCK_PARMS();
            lock_params.accessPassword = Long.parseLong(password, 16);
            lock_params.killPasswordAction = (short) convertLock(param.getKillPassword(), false);
            lock_params.accessPasswordAction = (short) convertLock(param.getAccessPassword(), false);
            lock_params.epcMemoryAction = (short) convertLock(param.getEpc(), false);
            lock_params.tidMemoryAction = (short) convertLock(param.getTid(), false);
            lock_params.userMemoryAction = (short) convertLock(param.getUser(), false);

            lock_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
            RfidUtils.rfidTagLock(_handle, lock_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex, "ERROR. lock([%s]) - Failed to lock tag", password);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    @Override
    public ResultCode permaLock(PermaLock6cParam param, String password) {
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. permaLock([%s]) - Failed to assert password", password);
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.PermaLock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if(StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            ResultCode errorCode = ResultCode.InvalidPassword;
            _reader.setLastError(errorCode);
            UniLog.e(TAG, "ERROR. permaLock([%s]) - Failed to assert password", password);
            TagAccessResult result = new TagAccessResult(null, null, errorCode, ActionType.PermaLock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, result));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        ResultCode result = setSelectMask();
        if(result != ResultCode.NoError) {
            TagAccessResult accessResult = new TagAccessResult(null, null, result, ActionType.PermaLock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, accessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        try {
            RfidUtils.LOCK_PARMS lock_params = new RfidUtils.LOCK_PARMS();
            lock_params.accessPassword = Long.parseLong(password, 16);
            lock_params.killPasswordAction = (short) convertLock(param.getKillPassword(), true);
            lock_params.accessPasswordAction = (short) convertLock(param.getAccessPassword(), true);
            lock_params.epcMemoryAction = (short) convertLock(param.getEpc(), true);
            lock_params.tidMemoryAction = (short) convertLock(param.getTid(), true);
            lock_params.userMemoryAction = (short) convertLock(param.getUser(), true);

            lock_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
            RfidUtils.rfidTagLock(_handle, lock_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex, "ERROR. permaLock([%s]) - Failed to perma lock tag", password);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    @Override
    public ResultCode stopAction() {
        try {
            setStopInventory(true);
            // The reader's skip-inventory-action-stop flag is cleared here, matching the set in
            // inventory() and userInventory.
            if (_reader.getDeviceType() == DeviceType.RG768P) {
                ((RG768Reader) _reader).setSkipInventoryActionStop(false);
            } else if (_reader.getDeviceType() == DeviceType.HT730P) {
                ((HT730pReader) _reader).setSkipInventoryActionStop(false);
            }
            RfidUtils.rfidCancelOperation(_handle);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex.getMessage());
            return ResultCodeConvert.valueOf(ex);
        }
        return ResultCode.NoError;
    }

    @Override
    public GlobalBandType getRegion() throws ReaderException {
        UTETypes.RegionType regionType;
        try {
             regionType = UTETypes.RegionType.valueOf(RfidUtils.rfidGetRegion(_handle));
            switch (regionType) {
                case ETSI:
                    return GlobalBandType.Europe;
                case FCC:
                    return GlobalBandType.USA;
                case JAPAN:
                    return GlobalBandType.Japan;
                case TAIWAN:
                    return GlobalBandType.Taiwan;
                case CHINA:
                    return GlobalBandType.China;
                case HONGKONG:
                    return GlobalBandType.HongKong;
                case BRAZIL:
                    return GlobalBandType.Brazil;
                case ISRAEL:
                    return GlobalBandType.Israel;
                case JAPAN_6CH:
                    return GlobalBandType.Japan6Channels;
                default:
                    throw new ReaderException(ResultCode.NotSupported, "Unsupported region type: " + regionType);
            }
        } catch (RfidUtils.RfidUtilsException ex) {
            ResultCode errorCode = ResultCodeConvert.valueOf(ex);
            throw new ReaderException(errorCode);
        }
    }

    @Override
    public void setRegion(GlobalBandType region) throws ReaderException {
        GlobalBandType[] supportRegions = supportedGlobalBand();

        boolean isSupported = false;
        for(GlobalBandType globalBandType : supportRegions) {
            if(globalBandType == region) {
                isSupported = true;
                break;
            }
        }
        if(!isSupported && (!unknownSku)){
            throw new ReaderException(ResultCode.NotSupported, "The region type is not supported: " + region);
        }

        try {
            UTETypes.RegionType regionType;
            switch (region) {
                case Europe:
                    regionType = UTETypes.RegionType.ETSI;
                    break;
                case USA:
                    regionType = UTETypes.RegionType.FCC;
                    break;
                case Japan:
                    regionType = UTETypes.RegionType.JAPAN;
                    break;
                case Taiwan:
                    regionType = UTETypes.RegionType.TAIWAN;
                    break;
                case China:
                    regionType = UTETypes.RegionType.CHINA;
                    break;
                case HongKong:
                    regionType = UTETypes.RegionType.HONGKONG;
                    break;
                case Brazil:
                    regionType = UTETypes.RegionType.BRAZIL;
                    break;
                case Israel:
                    regionType = UTETypes.RegionType.ISRAEL;
                    break;
                case Japan6Channels:
                    regionType = UTETypes.RegionType.JAPAN_6CH;
                    break;
                default:
                    throw new ReaderException(ResultCode.ParamError, "Unsupported region type: " + region);
            }
            // The region code is sent as a short; the module's own error is converted and thrown.
            RfidUtils.rfidSetRegion(_handle, (short) regionType.getCode());
        } catch (RfidUtils.RfidUtilsException ex) {
            ResultCode errorCode = ResultCodeConvert.valueOf(ex);
            throw new ReaderException(errorCode);
        }
    }

    @Override
    public Encoding getEncoding() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getEncoding() is not supported in this module.");

    }

    @Override
    public void setEncoding(Encoding encoding) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setEncoding() is not supported in this module.");
    }

    @Override
    public TARIType getTARI() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getTARI() is not supported in this module.");
    }

    @Override
    public void setTARI(TARIType TARI) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setTARI() is not supported in this module.");
    }

    @Override
    public BLFType getBLF() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getBLF() is not supported in this module.");
    }

    @Override
    public void setBLF(BLFType BLF) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setBLF() is not supported in this module.");
    }

    @Override
    public int getInventoryTime() throws ReaderException {
        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
            return inventoryIdleTime[0];
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setInventoryTime(int inventoryTime) throws ReaderException {
        assertInventoryTime(inventoryTime);
        double percent = (double)inventoryTime / (_currentIdleTime + inventoryTime);
        // Power is the cached hundredths divided by 100 with integer division, so 3150 counts as
        // 31 and passes while 3200 counts as 32.
        if (_antennaSetting.powerLevel / 100 > 31 && percent > 0.5 )
        {
            throw new ReaderException(ResultCode.ParamError);
        }
        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
            inventoryIdleTime[0] = inventoryTime;
            RfidUtils.rfidSetTxOnOffTime(_handle, inventoryTime, inventoryIdleTime[1]);
            _inventoryTime = inventoryTime;
            _currentInventoryTime = inventoryTime;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public int getIdleTime() throws ReaderException {
        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
            return inventoryIdleTime[1];
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setIdleTime(int idleTime) throws ReaderException {
        assertIdleTime(idleTime);

        int currentInventoryTime = _currentInventoryTime;
        double percent = (double)currentInventoryTime  / (currentInventoryTime + idleTime);
        if (_antennaSetting.powerLevel / 100 > 31 && percent > 0.5 )
        {
            throw new ReaderException(ResultCode.ParamError);
        }
        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
            inventoryIdleTime[1] = idleTime;
            RfidUtils.rfidSetTxOnOffTime(_handle, inventoryIdleTime[0], idleTime);
            _idleTime = idleTime;
            _currentIdleTime = idleTime;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public PowerSavingMode getPowerSavingMode() throws ReaderException {
        try {
            return PowerSavingMode.valueOf(RfidUtils.rfidGetPowerSaveMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setPowerSavingMode(PowerSavingMode mode) throws ReaderException {
        try {
            RfidUtils.rfidSetPowerSaveMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public ResultCode setSelectMask() {
        if (_selectMaskList.size() > 0) {
            List<RfidUtils.SELECT_PARMS> selectParamsList = new ArrayList<>();

            for (Map.Entry<Integer, SelectMask6cParam> entry : _selectMaskList.entrySet()) {
                SelectMask6cParam param = entry.getValue();

                // Unused slots are skipped, so used slots 0 and 5 are sent as the first and second
                // mask.
                if (!param.isUsed()) {
                    continue;
                }

                RfidUtils.SELECT_PARMS select_params = new RfidUtils.SELECT_PARMS();
                // The mode set here is replaced in the write loop below according to the mask's
                // position.
                select_params.mode = (short) SelectMaskMode.ClearAdd.getCode();
                select_params.target = (short) param.getTarget().getCode();
                select_params.action = (short) param.getAction().getCode();
                select_params.truncate = (short) param.getTruncate().getCode();
                select_params.memoryBank = (short) param.getBank().getCode();
                // EPC-bank offsets are shifted by 32, so an offset of 0 becomes start address 32,
                // the same start, 0x20, that clearSelectMask sends.
                if(param.getBank() == BankType.EPC) {
                    select_params.startAddress = param.getOffset() + 32;
                } else {
                    select_params.startAddress = param.getOffset();
                }
                // The pattern is hex text turned into bytes and then into shorts, while bitLength
                // comes from the mask length, not from the pattern's size.
                short[] shortData = Utilities.byteArrayToShortArray(StringUtil.toBytes(param.getPattern()));
                select_params.memoryData = shortData;
                select_params.bitLength = (short) param.getLength();
                selectParamsList.add(select_params);
            }

            if (selectParamsList.size() > 0) {
                int index = 0;
                for (RfidUtils.SELECT_PARMS select_params : selectParamsList) {
                    try {
                        if (index > 0) {
                            select_params.mode = (short) SelectMaskMode.Add.getCode();
                        } else {
                            select_params.mode = (short) SelectMaskMode.ClearAdd.getCode();
                        }

                        RfidUtils.rfidTagSelect(_handle, select_params);
                        index++;
                    } catch (RfidUtils.RfidUtilsException ex) {
                        UniLog.e(TAG, "ERROR. setSelectMask() - %s", new Object[]{ex.getMessage()});
                        return ResultCodeConvert.valueOf(ex);
                    }
                }
                return ResultCode.NoError;
            } else {
                return clearSelectMask();
            }
        } else {
            return clearSelectMask();
        }
    }

    @Override
    public ResultCode clearSelectMask() {
        RfidUtils.SELECT_PARMS select_params = new RfidUtils.SELECT_PARMS();
        short selectModeBackup = _tagGroup.selected;
        try {
            select_params.mode = (short) SelectMaskMode.Clear.getCode();
            select_params.target = 0;
            select_params.action = 0;
            select_params.truncate = 0;
            select_params.memoryBank = 1;
            select_params.startAddress = 0x20;
            select_params.bitLength = 0x60;
            select_params.memoryData = new short[0];
            RfidUtils.rfidTagSelect(_handle, select_params);

            _tagGroup.selected = (short) (SelectMode.All).getCode();
            setQueryGroup(_tagGroup);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. clearSelectMask(): " + ex.getMessage());
            _tagGroup.selected = selectModeBackup;
            return ResultCode.OperationFailed;
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. clearSelectMask(): " + ex.getMessage());
            _tagGroup.selected = selectModeBackup;
            return ex.getCode();
        }

        return ResultCode.NoError;
    }

    @Override
    public boolean getContinuousMode() throws ReaderException {
        try {
            int operationMode = RfidUtils.rfidGetOperationMode(_handle);
            return operationMode == 0;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setContinuousMode(boolean continuousMode) throws ReaderException {
        short mode = continuousMode ? (short) 0 : 1;
        try {
            RfidUtils.rfidSetOperationMode(_handle, mode);
            _continuousMode = continuousMode;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public boolean getToggleTarget() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return (_algorithmParams.dualTarget == 1);
    }

    @Override
    public void setToggleTarget(boolean toggleTarget) throws ReaderException {
        short toggleTargetBackup = _algorithmParams.dualTarget;
        try {
            _algorithmParams.dualTarget = (toggleTarget) ? (short) 1 : (short) 0;
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.dualTarget = toggleTargetBackup;
            throw ex;
        }
    }

    @Override
    public boolean getFastMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getFastMode() is not supported in this module.");
    }

    @Override
    public void setFastMode(boolean fastMode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setFastMode() is not supported in this module.");
    }

    @Override
    public boolean getFastID() throws ReaderException {
        try {
            return RfidUtils.rfidGetFastId(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setFastID(boolean fastID) throws ReaderException {
        try {
            RfidUtils.rfidSetFastId(_handle, (fastID) ? (short)1 : (short)0);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public int getModuleProfile() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getModuleProfile() is not supported in this module.");
    }

    @Override
    public void setModuleProfile(int moduleProfile) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setModuleProfile() is not supported in this module.");
    }

    @Override
    public PowerMode getPowerMode() throws ReaderException {
        return _powerMode;
    }

    @Override
    public void setPowerMode(PowerMode power) throws ReaderException {
        _powerMode = power;
    }

    @Override
    public GlobalBandType[] supportedGlobalBand() {
        GlobalBandType[] usGlobalBandTypes = {GlobalBandType.USA, GlobalBandType.Taiwan, GlobalBandType.Brazil, GlobalBandType.China,
                GlobalBandType.HongKong, GlobalBandType.Israel};
        GlobalBandType[] euGlobalBandTypes = {GlobalBandType.Europe};
        GlobalBandType[] jpGlobalBandTypes = {GlobalBandType.Japan, GlobalBandType.Japan6Channels};

        try {
            SKUType skuType = getSKU();

            List<Object> dataList = new ArrayList<>();

            switch (skuType) {
                case US:
                    Collections.addAll(dataList, usGlobalBandTypes);
                    break;
                case EU:
                    Collections.addAll(dataList, euGlobalBandTypes);
                    break;
                case JP:
                    Collections.addAll(dataList, jpGlobalBandTypes);
                    break;
                default:
                    UniLog.e(TAG, "ERROR. supportedGlobalBand() - Unsupported SKU type: " + skuType);
                    break;
            }

            GlobalBandType[] globalBandTypes = dataList.toArray(new GlobalBandType[0]);
            return globalBandTypes;
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. supportedGlobalBand() - " + ex.getMessage());
            return new GlobalBandType[0];
        }
    }

    @Override
    public SKUType getSKU() throws ReaderException {
        SKUType skuType = SKUType.Unknown;
        try {
            UTETypes.SkuId.FCC.value();
            short sku = (_reader.getDeviceType() == DeviceType.RP300) ? RfidUtils.rfidReadModuleSkuId(_handle) : RfidUtils.rfidReadSkuId(_handle);

            UTETypes.SkuId skuId = UTETypes.SkuId.fromValue(sku);

            switch (skuId) {
                case FCC:
                    skuType = SKUType.US;
                    break;
                case ETSI:
                    skuType = SKUType.EU;
                    break;
                case JPN:
                    skuType = SKUType.JP;
                    break;
                default:
                    unknownSku = true;
                    UniLog.w(TAG, "WARNING. getSKU() - Unsupported SKU ID: " + skuId);
                    break;
            }
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        if(skuType == SKUType.Unknown) {
            GlobalBandType globalBandType = GlobalBandType.Unknown;
            try {
                globalBandType = getRegion();
                switch (globalBandType) {
                    case Europe:
                        skuType = SKUType.EU;
                        break;
                    case USA:
                    case Taiwan:
                    case China:
                    case HongKong:
                    case Brazil:
                    case Israel:
                        skuType = SKUType.US;
                        break;
                    case Japan:
                    case Japan6Channels:
                        skuType = SKUType.JP;
                        break;
                    default:
                        UniLog.e(TAG, "WARNING. getSKU() - Unsupported Global Band Type: " + globalBandType);
                        break;
                }
            } catch (ReaderException ex) {
                UniLog.e(TAG, "ERROR. getSKU() - Unable to determine region: " + ex.toString());
                throw ex;
            }
        }
        return skuType;
    }

    @Override
    public String getVersion() throws ReaderException {
        try {
            return (_reader.getDeviceType() == DeviceType.RP300) ? RfidUtils.rfidReadModuleFirmwareVersion(_handle) : RfidUtils.rfidReadFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public SelectMode getSelectMode() throws ReaderException {
        _tagGroup = getQueryGroup();
        return SelectMode.valueOf(_tagGroup.selected);
    }

    @Override
    public void setSelectMode(SelectMode selectMode) throws ReaderException {
        short backup = _tagGroup.selected;
        try {
            _tagGroup.selected = (short) selectMode.getCode();
            setQueryGroup(_tagGroup);
        } catch (ReaderException e) {
            _tagGroup.selected = backup;
            throw e;
        }
    }

    @Override
    public int getDwellTime() throws ReaderException {
        _antennaSetting = getAntennaSetting();
        return _antennaSetting.dwellTime;
    }

    @Override
    public void setDwellTime(int dwellTime) throws ReaderException {
        setAntennaSetting(dwellTime, _antennaSetting.powerLevel);
        _antennaSetting.dwellTime = dwellTime;
    }

    @Override
    public RFMode getRFMode() throws ReaderException {
        try {
            return RFMode.valueOf(RfidUtils.rfidGetRFMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setRFMode(RFMode rfMode) throws ReaderException {
        try {
            RfidUtils.rfidSetRFMode(_handle, rfMode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public boolean getTagFocus() throws ReaderException {
        try {
            return RfidUtils.rfidGetTagFocus(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setTagFocus(boolean tagFocus) throws ReaderException {
        try {
            RfidUtils.rfidSetTagFocus(_handle, (tagFocus) ? (short)1 : (short)0);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public boolean getLbt() throws ReaderException {
        try {
            return RfidUtils.rfidGetLbt(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setLbt(boolean lbt) throws ReaderException {
        try {
            RfidUtils.rfidSetLbt(_handle, (lbt) ? (short)1 : (short)0);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public int getLbtCfgSetting() throws ReaderException {
        try {
            int value = RfidUtils.rfidGetLbtCfgSetting(_handle) / 100;
            return value;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setLbtCfgSetting(int value) throws ReaderException {
        if (value > LBT_MAX_RANGE || value < LBT_MIN_RANGE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        try {
            RfidUtils.rfidSetLbtCfgSetting(_handle, value * 100);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public AntennaSwitchingMode getAntennaSwitchingMode() throws ReaderException {
        try {
            return AntennaSwitchingMode.valueOf(RfidUtils.rfidGetAntennaSwitchMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setAntennaSwitchingMode(AntennaSwitchingMode mode) throws ReaderException {
        try {
            RfidUtils.rfidSetAntennaSwitchMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public FreqSwitchingMode getFreqSwitchingMode() throws ReaderException {
        try {
            return FreqSwitchingMode.valueOf(RfidUtils.rfidGetFreqSwitchMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setFreqSwitchingMode(FreqSwitchingMode mode) throws ReaderException {
        try {
            RfidUtils.rfidSetFreqSwitchMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void authenticate(AuthenticateParam authParam) throws ReaderException {
        try {
            RfidUtils.AUTHENTICATE_PARMS authenticate_params = new RfidUtils.AUTHENTICATE_PARMS();
            authenticate_params.accessPassword = Long.parseLong(authParam.accessPassword, 16);
            authenticate_params.senRep = (short) authParam.senRep.getCode();
            authenticate_params.incRepLen = (short) authParam.incRepLen.getCode();
            authenticate_params.csi = authParam.csi;
            authenticate_params.len = authParam.len;
            authenticate_params.msg = Utilities.byteArrayToShortArray(authParam.msg);
            authenticate_params.expRepLen = authParam.expRepLen;

            UniRfidUhfCallback callback = new UniRfidUhfCallback(null, getProtocol(), null);
            callback.setAuthParam(authenticate_params);
            authenticate_params.pCallback = callback;
            RfidUtils.rfidTagAuthenticate(_handle, authenticate_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public ResultCode blockPermaLock(BlockPermaLockParam param) throws ReaderException {
        try {
            RfidUtils.BLOCKPERMALOCK_PARMS blockPermLock_params = new RfidUtils.BLOCKPERMALOCK_PARMS();
            blockPermLock_params.readLock = (short) param.readLock.getCode();
            blockPermLock_params.startAddress = param.startAddress;
            blockPermLock_params.length = param.length;
            blockPermLock_params.memoryBank = (short) param.memoryBank.getCode();
            blockPermLock_params.mask = Utilities.byteArrayToShortArray(param.mask);
            blockPermLock_params.accessPassword = Long.parseLong(param.accessPassword, 16);

            UniRfidUhfCallback callback = new UniRfidUhfCallback(null, getProtocol(), param.memoryBank);
            callback.setBlockPermaLockParam(blockPermLock_params);
            blockPermLock_params.pCallback = callback;
            RfidUtils.rfidTagBlockPermaLock(_handle, blockPermLock_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode marginRead(MarginReadParam param) throws ReaderException {
        try {
            RfidUtils.MARGINREAD_PARMS marginRead_params = new RfidUtils.MARGINREAD_PARMS();
            marginRead_params.startAddress = param.startAddress;
            marginRead_params.bitLength = param.bitLength;
            marginRead_params.memoryBank = (short) param.memoryBank.getCode();
            marginRead_params.accessPassword = Long.parseLong(param.accessPassword, 16);
            marginRead_params.pattern = Utilities.byteArrayToShortArray(param.pattern);

            marginRead_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), param.memoryBank);
            RfidUtils.rfidTagMarginRead(_handle, marginRead_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
        return ResultCode.NoError;
    }

    @Override
    public long[] getFixedFreqParams() throws ReaderException {
        RfidUtils.FIXEDFREQ_PARMS fixedFrequency_params = new RfidUtils.FIXEDFREQ_PARMS();
        fixedFrequency_params.number = 0;
        fixedFrequency_params.frequencies = new long[50];
        try {
            RfidUtils.rfidGetFixedFreq(_handle, fixedFrequency_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
        _fixedFreqParams.number = fixedFrequency_params.number;
        _fixedFreqParams.frequencies = new long[fixedFrequency_params.frequencies.length];
        System.arraycopy(fixedFrequency_params.frequencies, 0, _fixedFreqParams.frequencies, 0, fixedFrequency_params.frequencies.length);
        long[] frequencies = Arrays.stream(fixedFrequency_params.frequencies).filter(item -> item != 0).toArray();
        return frequencies;
    }

    @Override
    public void setFixedFreqParams(long[] fixedFrequencyParams) throws ReaderException {
        if (fixedFrequencyParams.length > 50) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        try {
            RfidUtils.FIXEDFREQ_PARMS fixedFrequency_params = new RfidUtils.FIXEDFREQ_PARMS();
            fixedFrequency_params.number = (short) fixedFrequencyParams.length;
            fixedFrequency_params.frequencies = new long[fixedFrequencyParams.length];
            System.arraycopy(fixedFrequencyParams, 0, fixedFrequency_params.frequencies, 0, fixedFrequencyParams.length);

            RfidUtils.rfidSetFixedFreq(_handle, fixedFrequency_params);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        _fixedFreqParams.number = (short) fixedFrequencyParams.length;
        _fixedFreqParams.frequencies = new long[fixedFrequencyParams.length];
        System.arraycopy(fixedFrequencyParams, 0, _fixedFreqParams.frequencies, 0, fixedFrequencyParams.length);
    }

    @Override
    public void cwOnOff(CWParms params, boolean enable) throws ReaderException {
        try {
            if (enable) {
                if (params.antennaId == 1) {
                    RfidUtils.rfidCWOn(_handle, params);
                } else {
                    throw new ReaderException(ResultCode.InvalidParameter, "Antenna ID must be 1.");
                }
            } else {
                RfidUtils.rfidCWOff(_handle);
            }
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void txRandomData(TxRandomDataParam param) throws ReaderException {
        try {
            RfidUtils.rfidTxRandomData(_handle, param);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public CfgStorageMode getCfgStorageMode() throws ReaderException {
        try {
            return CfgStorageMode.valueOf(RfidUtils.rfidGetCfgStorageMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setCfgStorageMode(CfgStorageMode mode) throws ReaderException {
        try {
            RfidUtils.rfidSetCfgStorageMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public boolean getPhaseSetting() throws ReaderException {
        try {
            return RfidUtils.rfidGetPhaseSetting(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setPhaseSetting(boolean enable) throws ReaderException {
        try {
            RfidUtils.rfidSetPhaseSetting(_handle, (enable) ? (short)1 : (short)0);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public int getAntennaRoundCount() throws ReaderException {
        try {
            RfidUtils.ANTENNA_INVRNDCNT antennaInvrndcnt = new RfidUtils.ANTENNA_INVRNDCNT();
            antennaInvrndcnt.antennaId = 1;
            antennaInvrndcnt.roundCount = 0;
            RfidUtils.rfidGetAntennaRoundCount(_handle, antennaInvrndcnt);
            _antennaRoundCount = antennaInvrndcnt.roundCount;
            return antennaInvrndcnt.roundCount;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setAntennaRoundCount(int roundCount) throws ReaderException {
        try {
            RfidUtils.ANTENNA_INVRNDCNT antennaInvrndcnt = new RfidUtils.ANTENNA_INVRNDCNT();
            antennaInvrndcnt.antennaId = 1;
            antennaInvrndcnt.roundCount = roundCount;
            RfidUtils.rfidSetAntennaRoundCount(_handle, antennaInvrndcnt);
            _antennaRoundCount = roundCount;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public ESMode getErrSuppressMode() throws ReaderException {
        if (_reader.getDeviceType() != DeviceType.HT730P) {
            throw new ReaderException(ResultCode.NotSupported, "getErrSuppressMode() is not supported for this reader.");
        }
        try {
            return ESMode.fromValue(RfidUtils.rfidGetErrSuppressMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setErrSuppressMode(ESMode mode) throws ReaderException {
        if (_reader.getDeviceType() != DeviceType.HT730P) {
            throw new ReaderException(ResultCode.NotSupported, "setErrSuppressMode() is not supported for this reader.");
        }
        try {
            RfidUtils.rfidSetErrSuppressMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public int getPowerSaveTime() throws ReaderException {
        try {
            return RfidUtils.rfidGetPowerSaveTime(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setPowerSaveTime(int time) throws ReaderException {
        try {
            RfidUtils.rfidSetPowerSaveTime(_handle, time);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public Gen2XScanSetting getGen2XScanSetting() throws ReaderException{
        Gen2XScanSetting gen2XScanSetting = new Gen2XScanSetting();
        try{
            RfidUtils.rfidGetGen2XScanSetting(_handle, gen2XScanSetting);
        }catch (RfidUtils.RfidUtilsException e){
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
        _gen2xScanSetting.n = gen2XScanSetting.n;
        _gen2xScanSetting.code = gen2XScanSetting.code;
        _gen2xScanSetting.cr = gen2XScanSetting.cr;
        _gen2xScanSetting.prot = gen2XScanSetting.prot;
        _gen2xScanSetting.id = gen2XScanSetting.id;
        _gen2xScanSetting.crypto = gen2XScanSetting.crypto;
        return gen2XScanSetting;
    }

    @Override
    public void setGen2XScanSetting(Gen2XScanSetting gen2XScanSetting) throws ReaderException {
        try {
            RfidUtils.rfidSetGen2XScanSetting(_handle, gen2XScanSetting);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public Gen2XScanIdSetting getGen2XScanIdSetting() throws ReaderException{
        Gen2XScanIdSetting gen2XScanIdSetting = new Gen2XScanIdSetting();
        try{
            RfidUtils.rfidGetGen2XScanIdSetting(_handle, gen2XScanIdSetting);
        }catch (RfidUtils.RfidUtilsException e){
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
        _gen2xScanIdSetting.enable = gen2XScanIdSetting.enable;
        _gen2xScanIdSetting.appSize = gen2XScanIdSetting.appSize;
        _gen2xScanIdSetting.appId = gen2XScanIdSetting.appId;
        return gen2XScanIdSetting;
    }

    @Override
    public void setGen2XScanIdSetting(Gen2XScanIdSetting gen2XScanIdSetting) throws ReaderException {
        try {
            RfidUtils.rfidSetGen2XScanIdSetting(_handle, gen2XScanIdSetting);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public LinkLossAction getLinkLossAction(LinkLossType type) throws ReaderException {
        RfidUtils.LINKLOSS_ACTION lossAction = new RfidUtils.LINKLOSS_ACTION();
        lossAction.linkType = (short) type.getCode();
        lossAction.lossAction = (short) 0; // initialized lossAction
        try {
            RfidUtils.rfidGetLinkLossAction(_handle, lossAction);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
        LinkLossAction linkLossAction = LinkLossAction.fromValue(lossAction.lossAction);
        UniLog.d(TAG, "getLinkLossAction() - " + type + ", " + linkLossAction);
        return linkLossAction;
    }

    @Override
    public void setLinkLossAction(LinkLossType type, LinkLossAction action) throws ReaderException {
        RfidUtils.LINKLOSS_ACTION lossAction = new RfidUtils.LINKLOSS_ACTION();
        lossAction.linkType = (short) type.getCode();
        lossAction.lossAction = (short) action.getCode();
        try {
            RfidUtils.rfidSetLinkLossAction(_handle, lossAction);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private RfidUtils.ANTENNA_SETTING getAntennaSetting() throws ReaderException {
        // Reads antenna 1 into a new structure with dwell time and power zeroed first; callers
        // store the result in the cache.
        RfidUtils.ANTENNA_SETTING antennaSetting = new RfidUtils.ANTENNA_SETTING();
        antennaSetting.antennaId = 1;
        antennaSetting.dwellTime = 0;
        antennaSetting.powerLevel = 0;
        try {
            RfidUtils.rfidGetAntennaSetting(_handle, antennaSetting);
            return antennaSetting;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private void setAntennaSetting(int dwellTime, int powerLevel) throws ReaderException {
        // Writes antenna 1 only and leaves the cache alone; callers update it after this returns.
        try {
            RfidUtils.ANTENNA_SETTING antennaSetting = new RfidUtils.ANTENNA_SETTING();
            antennaSetting.antennaId = 1;
            antennaSetting.dwellTime = dwellTime;
            antennaSetting.powerLevel = powerLevel;
            RfidUtils.rfidSetAntennaSetting(_handle, antennaSetting);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private RfidUtils.QUERY_GROUP getQueryGroup() throws ReaderException {
        // The defaults, select All with session and target 0, are overwritten by the module on
        // success; a failure is logged and converted.
        try {
            RfidUtils.QUERY_GROUP tagGroup = new RfidUtils.QUERY_GROUP();
            tagGroup.selected = (short) SelectMode.All.getCode();
            tagGroup.session = 0;
            tagGroup.target = 0;
            RfidUtils.rfidGetQueryGroup(_handle, tagGroup);
            return tagGroup;
        } catch (RfidUtils.RfidUtilsException e) {
            UniLog.e(TAG, "ERROR. getQueryGroup() - Get tag group fail: " + e.getMessage());
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private void setQueryGroup(RfidUtils.QUERY_GROUP group) throws ReaderException {
        // Writes the given group; callers pass the cached object after changing one field.
        try {
            RfidUtils.rfidSetQueryGroup(_handle, group);
        } catch (RfidUtils.RfidUtilsException e) {
            UniLog.e(TAG, ResultCodeConvert.valueOf(e).getMessage());
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private RfidUtils.ALGORITHM_PARMS getAlgorithmParam() throws ReaderException {
        // Starts from FixedQ with all Q values 4 and dual target on, which the module read
        // overwrites; each call returns a new object.
        RfidUtils.ALGORITHM_PARMS algorithm_parms = new RfidUtils.ALGORITHM_PARMS();
        algorithm_parms.algorithm = (short) AlgorithmType.FixedQ.getCode();
        algorithm_parms.initQ = 4;
        algorithm_parms.minQ = 4;
        algorithm_parms.maxQ = 4;
        algorithm_parms.dualTarget = 1;
        try {
            RfidUtils.rfidGetAlgorithm(_handle, algorithm_parms);
            return algorithm_parms;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private void setAlgorithmParam(RfidUtils.ALGORITHM_PARMS algorithm_parms) throws ReaderException {
        // Writes the given parameters; callers pass the cached object and restore it themselves on
        // failure.
        try {
            RfidUtils.rfidSetAlgorithm(_handle, algorithm_parms);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Starts an inventory that also carries a bank, offset, word count and access password. It
     * applies the masks, checks the password (reporting a failure as AccessResult and Stop like
     * readMemory), sets the reader flag, and builds the parameters once; the UserInventoryThread
     * reuses that object on every restart. An empty password becomes 0.
     */
    public ResultCode userInventory(BankType bankType, int offset, int count, String password){
        setSelectMask();
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. readMemory([%s]) - Failed to assert password", password);
            ResultCode errorCode = _reader.getLastError();
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, errorCode, ActionType.Inventory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(errorCode, ActionType.Stop);
            return errorCode;
        }

        if (_reader.getDeviceType() == DeviceType.RG768P) {
            ((RG768Reader) _reader).setSkipInventoryActionStop(true);
        } else if (_reader.getDeviceType() == DeviceType.HT730P) {
            ((HT730pReader) _reader).setSkipInventoryActionStop(true);
        }
        RfidUtils.USER_INVENTORY_PARMS userInventory_params = new RfidUtils.USER_INVENTORY_PARMS();
        userInventory_params.accessPassword = Long.parseLong(StringUtil.isNullOrEmpty(password) ? "00000000" : password, 16);
        userInventory_params.memoryBank = (short) bankType.getCode();
        userInventory_params.startAddress = offset;
        userInventory_params.wordLength = (short) count;
        userInventory_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
        UserInventoryThread inventoryThread = new UserInventoryThread(this,userInventory_params);
        inventoryThread.start();
        triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);
        return ResultCode.NoError;
    }

    public void updateHandle(int handle){
        // Replaces the handle for all later calls; running inventory threads read the field
        // directly, so their next call uses the new handle.
        _handle = handle;
        UniLog.d(TAG, "EVENT. Update handle (%d)", _handle);
    }

    /**
     * Background loop behind inventory(). It writes the duty-cycle times before the first run,
     * then repeats rfidTagInventory until the stop flag is set. Each return without a stop is an
     * interruption: a changed level means new times and a restart, continuous mode means recovery
     * and a restart, and single mode ends with a Stop event. On RP300 readers it runs once and
     * exits.
     */
    private class InventoryThread extends Thread{
        private static final String THREAD_NAME = "InventoryThread";
        private final String TAG = InventoryThread.class.getSimpleName();
        private BaseModuleUHF _module;
        private int inventoryExceptCount = 0;

        public InventoryThread(BaseModuleUHF module) {
            super(THREAD_NAME);
            _module = module;
        }

        @Override
        public void run(){
            UniLog.d(TAG, "+++Info InventoryThread.run() _dynamicDutyCycleLevel:" + _dynamicDutyCycleLevel);
            ((ModuleUHFUTE7180) _module).setStopInventory(false);


            //Set default level duty cycle
            if (_reader.getDeviceType() != DeviceType.RP300)
            {
                // Before the first run the pair from getDynamicDutyCycle is written and announced
                // as a ChangeDutyCycle notification, and the applied level is recorded so later
                // level changes can be detected. A failure is only logged, and inventory starts
                // with whatever times the module holds.
                Object[] args = new Object[2];
                Pair<Integer, Integer> dc = getDynamicDutyCycle();
                try {
                    setInventoryTimeEx(dc.first);
                    setIdleTimeEx(dc.second);
                    _currentDynamicDutyCycleLevel = _dynamicDutyCycleLevel;

                    //Trigger the event
                    DutyCycle dutyCycle = new DutyCycle(dc.first, dc.second);
                    NotificationEventArgs eventArgs = new NotificationEventArgs(NotificationState.ChangeDutyCycle, dutyCycle);
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, eventArgs));
                    args[0] = dc.first;
                    args[1] = dc.second;
                    UniLog.d(TAG, "Initial inventory/idle time [%d, %d] before inventory", args);

                } catch (ReaderException e) {
                    UniLog.e(TAG, "Initial inventory/idle time exception: "  + e.getMessage());
                }
            }

            // The flag is read again after every inventory call, so stopAction ends the loop once
            // its cancel makes the current call return.
            while (!((ModuleUHFUTE7180)_module).getStopInventory()) {
                UniLog.d(TAG, "+++ Trigger Inventory +++");
                boolean err = false;
                String errMsg = "";
                RfidUtils.INVENTORY_PARMS inventory_params = new RfidUtils.INVENTORY_PARMS();
                // Each run gets a new callback that delivers tags to the protocol without a bank.
                inventory_params.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);

                try {
                    RfidUtils.rfidTagInventory(_handle, inventory_params);
                } catch (RfidUtils.RfidUtilsException ex) {
                    err = true;
                    UniLog.e(TAG, "RfidUtils.rfidTagInventory Exception: %s", new Object[]{ex.getMessage()});
                    errMsg = ex.getMessage();
                    inventoryExceptCount++;
                }

                // RP300 readers do not restart: the thread exits after one call and reports an
                // InventoryException Stop only when the call threw.
                if (_reader.getDeviceType() == DeviceType.RP300) {
                    if (err) {
                        UniLog.e(TAG, "Inventory forced to Stop: " + errMsg);
                        _reader.setLastError(ResultCode.InventoryException);
                        triggerActionChangedEvent(ResultCode.InventoryException, ActionType.Stop, errMsg);
                        return;
                    }
                    return;
                }

                // Reaching here without the stop flag means the inventory ended on its own or was
                // cancelled by a duty-cycle change; the 100 ms pause comes before any restart.
                if (!((ModuleUHFUTE7180)_module).getStopInventory()) {
                    UniLog.e(TAG, "Inventory stopped without stop command.");
                    SysUtil.sleep(100);

                    // An error is reported as OtherError with action Inventory, and the branches
                    // below still decide whether inventory restarts.
                    if (err) {
                        Bundle bError = new Bundle();
                        bError.putInt("errorCode", ResultCode.OtherError.getCode());
                        bError.putString("errorMsg", errMsg);
                        triggerActionChangedEvent(ResultCode.OtherError, ActionType.Inventory, errMsg);
                    }

                    // A level chosen by ChangeDutyCycle that differs from the applied one is
                    // applied here: the new times are written and announced, the applied level is
                    // updated, and the loop restarts without recovery. If writing fails the
                    // applied level stays old, so the next interruption tries again.
                    if (_currentDynamicDutyCycleLevel != _dynamicDutyCycleLevel
                            && _powerMode == PowerMode.Optimized) {
                        Object[] args = new Object[2];
                        Pair<Integer, Integer> dc = getDynamicDutyCycle();
                        int inventoryTime = dc.first;
                        int idleTime = dc.second;
                        try {
                            setInventoryTimeEx(inventoryTime);
                            setIdleTimeEx(idleTime);

                            DutyCycle dutyCycle = new DutyCycle(inventoryTime, idleTime);
                            NotificationEventArgs eventArgs = new NotificationEventArgs(NotificationState.ChangeDutyCycle, dutyCycle);
                            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, eventArgs));
                            args[0] = dc.first;
                            args[1] = dc.second;
                            UniLog.d(TAG, "Dynamic change inventory/idle time [%d, %d]", args);
                            _currentDynamicDutyCycleLevel = _dynamicDutyCycleLevel;
                        } catch (ReaderException e) {
                            UniLog.e(TAG, "Dynamic change duty cycle exception: " + e.getMessage());
                        }
                        continue;
                    }

                    if (_continuousMode) {
                        // In continuous mode the cached settings are written back and the loop
                        // restarts. If any group fails, a Reconnect is requested and the thread
                        // waits for the RecoverSetting path in pumpEvent to run recoverySetting.
                        boolean bRecoverySetting = recoverySetting();
                        if (!bRecoverySetting) {
                            _recoverySettingFinished = false;
                            UniLog.d(TAG, "------- recoverySetting failed, send reconnect event");
                            _reader.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Reconnect, null));

                            // Polls every 10 ms for up to 3000 ms; after the wait the flag alone
                            // decides whether inventory continues.
                            Long tStart = System.currentTimeMillis();
                            while(true)
                            {
                                if((System.currentTimeMillis() - tStart) < 3000)
                                {
                                    if (_recoverySettingFinished) {
                                        UniLog.d(TAG, "Recovery Setting Done.");
                                        break;
                                    }
                                    SysUtil.sleep(10);
                                    continue;
                                }
                                break;
                            }

                            // On timeout the reader flag is cleared and a SystemError Stop ends
                            // the thread.
                            if (!_recoverySettingFinished)
                            {
                                UniLog.e(TAG, "Recovery timeout");
                                if (_reader.getDeviceType() == DeviceType.RG768P) {
                                    ((RG768Reader) _reader).setSkipInventoryActionStop(false);
                                } else if (_reader.getDeviceType() == DeviceType.HT730P) {
                                    ((HT730pReader) _reader).setSkipInventoryActionStop(false);
                                }
                                triggerActionChangedEvent(ResultCode.SystemError, ActionType.Stop);
                                break;
                            }
                        }
                    } else {
                        // Outside continuous mode the first ending without a stop command finishes
                        // the inventory: the reader flag is cleared and a normal Stop is reported.
                        if (_reader.getDeviceType() == DeviceType.RG768P) {
                            ((RG768Reader) _reader).setSkipInventoryActionStop(false);
                        } else if (_reader.getDeviceType() == DeviceType.HT730P) {
                            ((HT730pReader) _reader).setSkipInventoryActionStop(false);
                        }
                        triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
                        break;
                    }
                }
            }
            UniLog.d(TAG, "---Info InventoryThread.run()");
        }

        private void cancel() {
            // Only waits for the thread to end if it is still running; ending the loop is left to
            // stopAction or the exit paths in run.
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException ex) {
                    UniLog.e(TAG, ex, "ERROR. cancel() - Failed to wait terminate inventory thread");
                }
            }
        }
    }

    /**
     * Same loop as InventoryThread, but each run calls rfidTagInventoryUserSpecify with the
     * parameters built once in userInventory, so the password, bank, range and callback stay the
     * same across restarts.
     */
    private class UserInventoryThread extends Thread{
        private static final String THREAD_NAME = "UserInventoryThread";
        private final String TAG = UserInventoryThread.class.getSimpleName();
        private BaseModuleUHF _module;
        private int inventoryExceptCount = 0;
        private RfidUtils.USER_INVENTORY_PARMS _param;
        public UserInventoryThread(BaseModuleUHF module,RfidUtils.USER_INVENTORY_PARMS param) {
            super(THREAD_NAME);
            _module = module;
            _param = param;
        }

        @Override
        public void run(){
            UniLog.d(TAG, "+++Info UserInventoryThread.run()");
            ((ModuleUHFUTE7180) _module).setStopInventory(false);

            //Set default level duty cycle
            if (_reader.getDeviceType() != DeviceType.RP300)
            {
                // Same initial duty-cycle step as InventoryThread, announced with the same
                // notification.
                Object[] args = new Object[2];
                Pair<Integer, Integer> dc = getDynamicDutyCycle();
                try {
                    setInventoryTimeEx(dc.first);
                    setIdleTimeEx(dc.second);
                    _currentDynamicDutyCycleLevel = _dynamicDutyCycleLevel;

                    //Trigger the event
                    DutyCycle dutyCycle = new DutyCycle(dc.first, dc.second);
                    NotificationEventArgs eventArgs = new NotificationEventArgs(NotificationState.ChangeDutyCycle, dutyCycle);
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, eventArgs));
                    args[0] = dc.first;
                    args[1] = dc.second;
                    UniLog.d(TAG, "Initial inventory/idle time [%d, %d] before inventory", args);

                } catch (ReaderException e) {
                    UniLog.e(TAG, "Initial inventory/idle time exception: "  + e.getMessage());
                }
            }

            while (!((ModuleUHFUTE7180)_module).getStopInventory()) {
                UniLog.d(TAG, "+++ Trigger Inventory +++");
                boolean err = false;
                String errMsg = "";
                new RfidUtils.INVENTORY_PARMS();
                try {
                    // The shared parameter object from userInventory is passed on every run,
                    // including runs after recovery or a duty-cycle change.
                    RfidUtils.rfidTagInventoryUserSpecify(_handle, _param);
                } catch (RfidUtils.RfidUtilsException ex) {
                    err = true;
                    UniLog.e(TAG, "RfidUtils.rfidTagInventoryUserSpecify Exception: %s", new Object[]{ex.getMessage()});
                    errMsg = ex.getMessage();
                    inventoryExceptCount++;
                }

                // RP300 readers run once here as well, reporting InventoryException only when the
                // call threw.
                if (_reader.getDeviceType() == DeviceType.RP300) {
                    if (err) {
                        UniLog.e(TAG, "Inventory forced to Stop: " + errMsg);
                        _reader.setLastError(ResultCode.InventoryException);
                        triggerActionChangedEvent(ResultCode.InventoryException, ActionType.Stop, errMsg);
                        return;
                    }
                    return;
                }

                // Same handling as InventoryThread for a run that ended without a stop command,
                // starting with the 100 ms pause.
                if (!((ModuleUHFUTE7180)_module).getStopInventory()) {
                    UniLog.e(TAG, "UserInventory stopped without stop command.");
                    SysUtil.sleep(100);

                    if (err) {
                        Bundle bError = new Bundle();
                        bError.putInt("errorCode", ResultCode.OtherError.getCode());
                        bError.putString("errorMsg", errMsg);
                        triggerActionChangedEvent(ResultCode.OtherError, ActionType.Inventory, errMsg);
                    }

                    // A pending level change writes the new pair, announces it and restarts
                    // without recovery; a failed write leaves the applied level old so the next
                    // interruption retries.
                    if (_currentDynamicDutyCycleLevel != _dynamicDutyCycleLevel
                            && _powerMode == PowerMode.Optimized) {
                        Object[] args = new Object[2];
                        Pair<Integer, Integer> dc = getDynamicDutyCycle();
                        int inventoryTime = dc.first;
                        int idleTime = dc.second;
                        try {
                            setInventoryTimeEx(inventoryTime);
                            setIdleTimeEx(idleTime);

                            DutyCycle dutyCycle = new DutyCycle(inventoryTime, idleTime);
                            NotificationEventArgs eventArgs = new NotificationEventArgs(NotificationState.ChangeDutyCycle, dutyCycle);
                            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, eventArgs));
                            args[0] = dc.first;
                            args[1] = dc.second;
                            UniLog.d(TAG, "Dynamic change inventory/idle time [%d, %d]", args);
                            _currentDynamicDutyCycleLevel = _dynamicDutyCycleLevel;
                        } catch (ReaderException e) {
                            UniLog.e(TAG, "Dynamic change duty cycle exception: " + e.getMessage());
                        }
                        continue;
                    }

                    // Continuous mode recovers and restarts, and a failed recovery waits up to
                    // 3000 ms for the RecoverSetting path before giving up with SystemError.
                    if (_continuousMode) {
                        boolean bRecoverySetting = recoverySetting();
                        if (!bRecoverySetting) {
                            _recoverySettingFinished = false;
                            UniLog.d(TAG, "------- recoverySetting failed, send reconnect event");
                            _reader.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Reconnect, null));

                            Long tStart = System.currentTimeMillis();
                            while(true)
                            {
                                if((System.currentTimeMillis() - tStart) < 3000)
                                {
                                    if (_recoverySettingFinished) {
                                        UniLog.d(TAG, "Recovery Setting Done.");
                                        break;
                                    }
                                    SysUtil.sleep(10);
                                    continue;
                                }
                                break;
                            }

                            if (!_recoverySettingFinished)
                            {
                                UniLog.e(TAG, "Recovery timeout");
                                if (_reader.getDeviceType() == DeviceType.RG768P) {
                                    ((RG768Reader) _reader).setSkipInventoryActionStop(false);
                                } else if (_reader.getDeviceType() == DeviceType.HT730P) {
                                    ((HT730pReader) _reader).setSkipInventoryActionStop(false);
                                }
                                triggerActionChangedEvent(ResultCode.SystemError, ActionType.Stop);
                                break;
                            }
                        }
                    } else {
                        // In single mode the reader flag is cleared and a NoError Stop ends the
                        // thread.
                        if (_reader.getDeviceType() == DeviceType.RG768P) {
                            ((RG768Reader) _reader).setSkipInventoryActionStop(false);
                        } else if (_reader.getDeviceType() == DeviceType.HT730P) {
                            ((HT730pReader) _reader).setSkipInventoryActionStop(false);
                        }
                        triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
                        break;
                    }
                }
            }
            UniLog.d(TAG, "---Info UserInventoryThread.run()");
        }

        private void cancel() {
            // Waits for this thread to finish without stopping it, as in InventoryThread.
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException ex) {
                    UniLog.e(TAG, ex, "ERROR. cancel() - Failed to wait terminate userInventory thread");
                }
            }
        }
    }

    private int convertLock(LockState state, boolean bBind) {
        // Maps a library LockState to the module's lock action: Lock becomes Lock or PermaLock and
        // Unlock becomes UnLock or PermaUnlock, depending on bBind. Any other state, including
        // null, becomes NoChanged, so that memory area is left as it is.
        int nActionBinding = 0;
        if (state == LockState.Lock) {
            nActionBinding = bBind ? UTETypes.LockState.PermaLock.value() : UTETypes.LockState.Lock.value();
        } else if (state == LockState.Unlock) {
            nActionBinding = bBind ? UTETypes.LockState.PermaUnlock.value() : UTETypes.LockState.UnLock.value();
        } else {
            nActionBinding = UTETypes.LockState.NoChanged.value();
        }

        return nActionBinding;
    }

    private boolean recoverySetting() {
        // Writes the cached settings back in three groups and keeps going after a failed group so
        // as much as possible is restored, returning false if any group failed. After the groups,
        // failed or not, it sets _recoverySettingFinished, which ends the wait in the inventory
        // threads.
        UniLog.e(TAG, "+++recoverySetting()");

        boolean ret = true;
        //slot0 basic setting: continuous mode, antenna setting, round count
        try {
            // Within a group, one failure skips the rest of that group: a failing
            // setContinuousMode leaves the antenna setting and round count unwritten.
            setContinuousMode(_continuousMode);
            setAntennaSetting(_antennaSetting.dwellTime, _antennaSetting.powerLevel);
            setAntennaRoundCount(_antennaRoundCount);
        } catch (ReaderException ex){
            ret = false;
            UniLog.e(TAG, "recoverySetting 0 failed:" + ex.getMessage());
        }
        //slot1 advance setting: query/algorithm/fixedFreq
        try {
            // The cached objects are written exactly as the last successful setter or read left
            // them.
            RfidUtils.rfidSetQueryGroup(_handle, _tagGroup);
            RfidUtils.rfidSetAlgorithm(_handle, _algorithmParams);
            RfidUtils.rfidSetFixedFreq(_handle, _fixedFreqParams);
        }
        catch(RfidUtils.RfidUtilsException ex){
            ret = false;
            UniLog.e(TAG, ResultCodeConvert.valueOf(ex).getMessage());
            UniLog.e(TAG, "recoverySetting 1 failed:" + ResultCodeConvert.valueOf(ex).getMessage());
        }

        // RP300 readers skip the time restore, just as the inventory threads do not write
        // duty-cycle times on RP300.
        if (_reader.getDeviceType() != DeviceType.RP300) {
            try {
                // At level Normal the base times are restored through setInventoryTime and
                // setIdleTime, which run the power duty-cycle check again. At any other level the
                // applied times are, through the Ex setters, so the base times are kept.
                if (_currentDynamicDutyCycleLevel == PowerModeLevel.Normal) {
                    setInventoryTime(_inventoryTime);
                    setIdleTime(_idleTime);
                } else {
                    setInventoryTimeEx(_currentInventoryTime);
                    setIdleTimeEx(_currentIdleTime);
                }
            } catch (ReaderException ex) {
                ret = false;
                UniLog.e(TAG, "recoverySetting 2 failed:" + ex.getMessage());
            }
        }

        UniLog.e(TAG, "---recoverySetting() " + ret);
        _recoverySettingFinished = true;
        return ret;
    }

    private void assertInventoryTime(int inventoryTime) throws ReaderException {
        // Only a lower bound is enforced.
        if (inventoryTime < INVENTORY_TIME_MIN_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);

        }
    }

    private void assertIdleTime(int idleTime) throws ReaderException {
        if (idleTime < IDLE_TIME_MIN_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
    }

    private void setInventoryTimeEx(int inventoryTime) throws ReaderException {
        // Writes only the applied inventory time, keeping the module's idle half, and leaves the
        // base time alone so getDynamicDutyCycle still starts from the caller's pair; no power
        // check is made here.
        assertInventoryTime(inventoryTime);

        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
            inventoryIdleTime[0] = inventoryTime;
            RfidUtils.rfidSetTxOnOffTime(_handle, inventoryTime, inventoryIdleTime[1]);
            _currentInventoryTime = inventoryTime;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }
    public void setIdleTimeEx(int idleTime) throws ReaderException {
        // Writes only the applied idle time, keeping the module's inventory half, with no power
        // check and no change to the base idle time.
        assertIdleTime(idleTime);
        int[] inventoryIdleTime;
        try {
            inventoryIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
            inventoryIdleTime[1] = idleTime;
            RfidUtils.rfidSetTxOnOffTime(_handle, inventoryIdleTime[0], idleTime);
            _currentIdleTime = idleTime;
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    private boolean getStopInventory(){
        return _stopInventory;
    }

    private void setStopInventory(boolean stop){
        _stopInventory = stop;
    }

    /**
     * Returns the inventory/idle pair to apply. It starts from the base inventory and idle times.
     * Under PowerMode.Normal or level Normal the pair is returned unchanged.
     * Otherwise the level's own pair replaces it in two cases: when the current share is above the
     * level's dutyCycle(), or when the share is equal and the inventory time is longer than the
     * level's. It never lengthens a shorter inventory time.
     */
    private Pair<Integer,Integer> getDynamicDutyCycle() {
        // Both start from the base times, never the applied ones, so a shortened pair never feeds
        // into the next computation.
        int inventoryTime = _inventoryTime, idleTime = _idleTime;
        if (_powerMode == PowerMode.Normal)
        {
            return new Pair<>(inventoryTime, idleTime);
        }

        if (_dynamicDutyCycleLevel == PowerModeLevel.Normal)
        {
            Object[] args = new Object[]{inventoryTime,idleTime};
            UniLog.d(TAG, "Normal duty cycle: [%d, %d]", args);
            return new Pair<>(inventoryTime, idleTime);
        }

        // Inventory share in percent: 400 and 100 give 40000 / 500 = 80.0. For a level whose
        // dutyCycle() is 50 with its own pair 200 and 200, that pair replaces 400 and 100. Times
        // of 150 and 150 give exactly 50.0 and are kept, because 150 is not above the level's 200.
        double percent = (inventoryTime * 100) / (double)(_idleTime  + inventoryTime);
        UniLog.d(TAG, "normalDutyCycle: " + percent);
        if (percent > _dynamicDutyCycleLevel.dutyCycle()) {
            inventoryTime = _dynamicDutyCycleLevel.inventoryTime();
            idleTime = _dynamicDutyCycleLevel.idleTime();
        } else if (percent == _dynamicDutyCycleLevel.dutyCycle() && inventoryTime > _dynamicDutyCycleLevel.inventoryTime()) {
            inventoryTime = _dynamicDutyCycleLevel.inventoryTime();
            idleTime = _dynamicDutyCycleLevel.idleTime();
        }

        Object[] args = new Object[]{_dynamicDutyCycleLevel.name(), inventoryTime, idleTime};
        UniLog.d(TAG, "%s duty cycle: [%d, %d]", args);
        return new Pair<>(inventoryTime, idleTime);
    }

    private void ChangeRG786pDutyCycle(PowerModeLevel oldLevel, int percent) {
        // Turns a percent from a ChangeDutyCycle event into an RG768P level, using the B table
        // when cached power is above 3100 hundredths and the S table otherwise. A value at or
        // below a level's percent() selects that level outright. A value in the band up to its
        // maxPercent() keeps the current level if it is that level or the next one, and otherwise
        // moves to the next one.
        if (_antennaSetting.powerLevel > 31 *100) {
            // In effect, rising from VeryLow into its band keeps VeryLow, while falling into the
            // same band from Medium stops at Low, so a value near a boundary does not flip the
            // level back and forth.
            if (percent <= PowerModeLevel.RG768pBVeryLow.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pBVeryLow;
            } else if (percent <= PowerModeLevel.RG768pBVeryLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pBVeryLow
                        && _dynamicDutyCycleLevel != PowerModeLevel.RG768pBLow) {
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768pBLow;
                }
            } else if (percent <= PowerModeLevel.RG768pBLow.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pBLow;
            } else if (percent <= PowerModeLevel.RG768pBLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pBLow
                        && _dynamicDutyCycleLevel != PowerModeLevel.RG768pBMedium) {
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768pBMedium;
                }
            } else if (percent <= PowerModeLevel.RG768pBMedium.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pBMedium;
            } else if (percent <= PowerModeLevel.RG768pBMedium.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pBMedium
                        && _dynamicDutyCycleLevel != PowerModeLevel.RG768pBHigh) {
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768pBHigh;
                }
            } else if (percent <= PowerModeLevel.RG768pBHigh.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pBHigh;
            } else if (percent <= PowerModeLevel.RG768pBHigh.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pBHigh
                        && _dynamicDutyCycleLevel != PowerModeLevel.Normal) {
                    _dynamicDutyCycleLevel = PowerModeLevel.Normal;
                }
            } else {
                // Above the last band the level is Normal, and getDynamicDutyCycle then returns
                // the base times.
                _dynamicDutyCycleLevel = PowerModeLevel.Normal;
            }
        } else {
            if (percent <= PowerModeLevel.RG768pSVeryLow.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pSVeryLow;
            } else if (percent <= PowerModeLevel.RG768pSVeryLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pSVeryLow
                        && _dynamicDutyCycleLevel != PowerModeLevel.RG768pSLow) {
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768pSLow;
                }
            } else if (percent <= PowerModeLevel.RG768pSLow.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pSLow;
            } else if (percent <= PowerModeLevel.RG768pSLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pSLow
                        && _dynamicDutyCycleLevel != PowerModeLevel.RG768pSMedium) {
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768pSMedium;
                }
            } else if (percent <= PowerModeLevel.RG768pSMedium.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pSMedium;
            } else if (percent <= PowerModeLevel.RG768pSMedium.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pSMedium
                        && _dynamicDutyCycleLevel != PowerModeLevel.RG768pSHigh) {
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768pSHigh;
                }
            } else if (percent <= PowerModeLevel.RG768pSHigh.percent()) {
                _dynamicDutyCycleLevel = PowerModeLevel.RG768pSHigh;
            } else if (percent <= PowerModeLevel.RG768pSHigh.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768pSHigh
                        && _dynamicDutyCycleLevel != PowerModeLevel.Normal) {
                    _dynamicDutyCycleLevel = PowerModeLevel.Normal;
                }
            } else {
                _dynamicDutyCycleLevel = PowerModeLevel.Normal;
            }
        }

        // Nothing happens when the level is unchanged.
        if (oldLevel != _dynamicDutyCycleLevel) {
            UniLog.d(TAG, "Change RG768p duty cycle level: %s", _dynamicDutyCycleLevel.name());
            // Only a running tag inventory whose applied level differs is interrupted; the cancel
            // makes the inventory call return, and the thread then writes the new times and
            // restarts. With RETRY_COMMAND_CONUT at 2 there are three cancel attempts before a
            // Reconnect is requested.
            if (_reader.getAction() == ActionState.Inventory6c && _currentDynamicDutyCycleLevel != _dynamicDutyCycleLevel) {
                //stop operation to recover
                int retryTimes = 0;
                boolean success = tryRfidCancelOperation();
                while (!success) {
                    UniLog.d(TAG, "------- retry stop operation: %d", ++retryTimes);
                    if (retryTimes > RETRY_COMMAND_CONUT) {
                        UniLog.d(TAG, "------- retry send reconnect event");
                        _reader.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Reconnect, null));
                        break;
                    }
                    success = tryRfidCancelOperation();
                }
            }
        }
    }

    private void ChangeHT730pDutyCycle(PowerModeLevel oldLevel, int percent) {
        // Same band and boundary rules as the RG768P handler, with one HT730P table that does not
        // depend on power.
        if (percent <= PowerModeLevel.HT730pVeryLow.percent()) {
            _dynamicDutyCycleLevel = PowerModeLevel.HT730pVeryLow;
        } else if (percent <= PowerModeLevel.HT730pVeryLow.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730pVeryLow
                    && _dynamicDutyCycleLevel != PowerModeLevel.HT730pLow) {
                _dynamicDutyCycleLevel = PowerModeLevel.HT730pLow;
            }
        } else if (percent <= PowerModeLevel.HT730pLow.percent()) {
            _dynamicDutyCycleLevel = PowerModeLevel.HT730pLow;
        } else if (percent <= PowerModeLevel.HT730pLow.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730pLow
                    && _dynamicDutyCycleLevel != PowerModeLevel.HT730pMedium) {
                _dynamicDutyCycleLevel = PowerModeLevel.HT730pMedium;
            }
        } else if (percent <= PowerModeLevel.HT730pMedium.percent()) {
            _dynamicDutyCycleLevel = PowerModeLevel.HT730pMedium;
        } else if (percent <= PowerModeLevel.HT730pMedium.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730pMedium
                    && _dynamicDutyCycleLevel != PowerModeLevel.HT730pHigh) {
                _dynamicDutyCycleLevel = PowerModeLevel.HT730pHigh;
            }
        } else if (percent <= PowerModeLevel.HT730pHigh.percent()) {
            _dynamicDutyCycleLevel = PowerModeLevel.HT730pHigh;
        } else if (percent <= PowerModeLevel.HT730pHigh.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730pHigh
                    && _dynamicDutyCycleLevel != PowerModeLevel.Normal) {
                _dynamicDutyCycleLevel = PowerModeLevel.Normal;
            }
        } else {
            _dynamicDutyCycleLevel = PowerModeLevel.Normal;
        }

        // Same cancel and retry sequence as the RG768P handler, ending in a Reconnect request
        // after three failed attempts.
        if (oldLevel != _dynamicDutyCycleLevel) {
            UniLog.d(TAG, "Change HT730p duty cycle level: %s", _dynamicDutyCycleLevel.name());
            if (_reader.getAction() == ActionState.Inventory6c && _currentDynamicDutyCycleLevel != _dynamicDutyCycleLevel) {
                //stop operation to recover
                int retryTimes = 0;
                boolean success = tryRfidCancelOperation();
                while (!success) {
                    UniLog.d(TAG, "------- retry stop operation: %d", ++retryTimes);
                    if (retryTimes > RETRY_COMMAND_CONUT) {
                        _reader.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Reconnect, null));
                        break;
                    }
                    success = tryRfidCancelOperation();
                }
            }
        }
    }

    /**
     * Returns false instead of throwing so the handlers can count retries in a plain loop.
     */
    private boolean tryRfidCancelOperation() {
        try {
            RfidUtils.rfidCancelOperation(_handle);
            return true;
        } catch (RfidUtils.RfidUtilsException e) {
            UniLog.e(TAG, "rfidCancelOperation failed: " + e.getMessage());
            return false;
        }
    }
}
