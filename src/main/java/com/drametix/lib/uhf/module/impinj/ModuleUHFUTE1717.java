/*
 * Drives one UHF RFID reader module through the RfidUtils native wrapper, addressing it by an
 * integer handle that updateHandle can replace. initModule must run first: it reads the query
 * group, algorithm, antenna, round-count, fixed-frequency, Gen2X and operation-mode settings into
 * cached fields. Most setters then edit those cached fields in place, write them to the module,
 * and restore the old values if the write throws. The memory, kill and lock operations share one
 * sequence: check the password, apply the stored select masks, call the native routine with a
 * UniRfidUhfCallback, then raise a Stop action event. Inventory runs its blocking native call on a
 * background thread, and pumpEvent forwards tag and access events to the listener and replays the
 * cached settings on a RecoverSetting event.
 */
package com.drametix.lib.uhf.module.impinj;

import android.util.Pair;

import com.drametix.lib.callback.UniRfidUhfCallback;
import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.UTETypes;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.BaseModuleUHF;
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

/**
 * Module implementation for the UTE1717 type. BaseModuleUHF supplies the reader, the protocol, the
 * listener, the select-mask table and the action-changed event helper used throughout. Many
 * settings come as pairs: the getter re-reads the module and refreshes the cache, and the setter
 * writes the module first and then the cache.
 */
public class ModuleUHFUTE1717 extends BaseModuleUHF {
    // region Field Attributes
    private static final int POWER_MAX_OUTPUT = 27; // dBm.
    /**
     * Output power limits in whole dBm. setPower rejects values outside 5..27, and
     * getPowerGainRange reports the same pair. The module itself takes power in hundredths, so 27
     * dBm is sent as 2700.
     */
    private static final int POWER_MIN_OUTPUT = 5; // dBm.
    /**
     * Bounds for the listen-before-talk setting accepted by setLbtCfgSetting, in whole units. The
     * value is multiplied by 100 before it reaches the module, so -80 is sent as -8000.
     */
    private static final int LBT_MAX_RANGE = 0;
    private static final int LBT_MIN_RANGE = -80;
    /**
     * Lower bounds checked by assertInventoryTime and assertIdleTime. Neither check has an upper
     * bound: any value from 150 upward passes the first, and any non-negative value passes the
     * second.
     */
    private static final int INVENTORY_TIME_MIN_VALUE = 150;
    private static final int IDLE_TIME_MIN_VALUE = 0;

    /**
     * Device type of the owning reader. The constructor replaces this default with
     * reader.getDeviceType().
     */
    private DeviceType _currentDeviceType = DeviceType.PA768E;
    /**
     * Cached copies of module settings, null until initModule (or, for some, the matching getter)
     * fills them. Setters such as setSession, setStartQ and setPower dereference these, so calling
     * them before initModule throws NullPointerException. recoverySetting writes these objects
     * back to the module as they stand.
     */
    private RfidUtils.QUERY_GROUP _tagGroup;
    private RfidUtils.ANTENNA_SETTING _antennaSetting;
    private RfidUtils.ALGORITHM_PARMS _algorithmParams;
    private RfidUtils.FIXEDFREQ_PARMS _fixedFreqParams;
    /**
     * Inventory round count for antenna 1. It is refreshed by getAntennaRoundCount and
     * setAntennaRoundCount and replayed by recoverySetting.
     */
    private int _antennaRoundCount;
    /**
     * Gen2X scan and scan-id settings. initModule fills them with local defaults and overwrites
     * them from the module only when the firmware value is at least 2000023. getConfig reports
     * these cached objects without re-reading the module.
     */
    private Gen2XScanSetting _gen2xScanSetting;
    private Gen2XScanIdSetting _gen2xScanIdSetting;
    /**
     * Mirrors the module's operation mode: true when the module reports mode 0, false for any
     * other mode.
     */
    private boolean _continuousMode;
    /**
     * Cleared when a RecoverSetting event starts recovery. Set once recoverySetting has run to its
     * end, whether or not its writes succeeded.
     */
    private boolean _recoverySettingFinished;
    /**
     * Firmware version converted to an integer by Utilities.versionToInt in initModule. It is
     * compared against 2000023 to decide whether the Gen2X calls are made.
     */
    private long moduleFirmwareVersion;
    /**
     * Handle passed as the first argument to every RfidUtils call in this class except the SDK
     * version read. updateHandle replaces it, and the next native call uses the new value.
     */
    private int _handle;
    /**
     * Set by getSKU when the module reports an SKU id it cannot map. setRegion then accepts any
     * region, even one missing from supportedGlobalBand. Nothing in this class resets it to false.
     */
    private boolean unknownSku = false;

    // endregion

    // region Constructors
    public ModuleUHFUTE1717(IReader reader, IProtocol protocol, IModuleRfidUhfEventListener listener, int handle) {
        // The parent constructor receives the fixed UTE1717 module type. TAG is reassigned
        // afterwards so log lines carry this class name.
        super(reader, ModuleUHFType.UTE1717, protocol, listener);
        _recoverySettingFinished = false;

        TAG = ModuleUHFUTE1717.class.getSimpleName();
        _handle = handle;
        // Ten select-mask slots are pre-created with keys 0 through 9, each holding the base
        // class's initial parameter. setSelectMask later sends only the slots marked as used.
        _selectMaskMaxSize = 10;
        for (int i = 0; i < _selectMaskMaxSize; i++)
            _selectMaskList.put(i, initSelectMask6cParam());

        _currentDeviceType = reader.getDeviceType();
    }
    // endregion

    // region Override Methods
    @Override
    public void pumpEvent(ProtocolEventId eventId, Object obj) {
        ResultCode result = ResultCode.NoError;
        ActionType action = ActionType.Stop;

        // Dispatches protocol events. TagInfo and AccessResult go to the listener and are dropped
        // silently when no listener is registered. ChangeDutyCycle is ignored, RecoverSetting
        // replays the cached configuration, and any other event is only logged.
        switch (eventId) {
            case TagInfo:
                if (null == _moduleRfidUhfEventListener)
                    return;

                // For TagInfo the payload must be a TagExtParam, otherwise the cast throws
                // ClassCastException. The EPC is pulled out and passed to onReadTag alongside the
                // full parameter object.
                TagExtParam param = (TagExtParam) obj;
                String epc = param.getEpc();
                _moduleRfidUhfEventListener.onReadTag(epc, param);
                UniLog.i(TAG, 7, "INFO. pumpEvent([%s], [%s])", eventId.toString(), obj);
                break;

            case AccessResult:
                if (null == _moduleRfidUhfEventListener)
                    return;

                // For AccessResult the payload is a TagAccessResult. Its result code, action and
                // data are unpacked for onAccessResult, which also receives the whole object.
                TagAccessResult tagAccessResult = (TagAccessResult) obj;
                epc = tagAccessResult.getEpc();
                result = tagAccessResult.resultCode();
                action = tagAccessResult.actionType();
                String data = tagAccessResult.getData();
                _moduleRfidUhfEventListener.onAccessResult(result, action, epc, data, tagAccessResult);
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", eventId.toString(), obj);
                break;

            case ChangeDutyCycle:
                break;

            case RecoverSetting:
                // The finished flag is cleared first so it reads false the whole time
                // recoverySetting is writing. recoverySetting sets it back to true at its end.
                _recoverySettingFinished = false;
                recoverySetting();
                break;
            default:
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", eventId.toString(), obj);
                break;
        }
    }

    /**
     * Reads the SDK and firmware versions, then each settings group, in a fixed order with a 100
     * ms pause between steps. The first failure logs and returns false, leaving the fields read so
     * far populated and the rest unchanged. A true result means every cached field the setters
     * dereference has been filled.
     */
    public boolean initModule() {
        try {
            String sdkVersion;
            sdkVersion = RfidUtils.rfidReadSdkVersion();
            UniLog.i(TAG, "Get sdk version: " + sdkVersion);
        } catch (RfidUtils.RfidUtilsException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get sdk version fail: " + e.getMessage());
            return false;
        }
        // Pause between consecutive native queries; every step below is separated the same way.
        SysUtil.sleep(100);

        try {
            String firmwareVersion;
            firmwareVersion = RfidUtils.rfidReadFirmwareVersion(_handle);
            // The integer form of the version is kept for the Gen2X gates below and in setConfig.
            moduleFirmwareVersion = Utilities.versionToInt(firmwareVersion);
            UniLog.i(TAG, "Get firmware version: " + moduleFirmwareVersion);
        } catch (RfidUtils.RfidUtilsException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get firmware version fail: " + e.getMessage());
            return false;
        }
        SysUtil.sleep(100);
        try {
            _antennaSetting = getAntennaSetting();
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get antenna setting fail: " + e.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            _antennaRoundCount = getAntennaRoundCount();
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get antenna round count fail: " + e.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            _tagGroup = getQueryGroup();
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get tag group fail: " + e.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            _algorithmParams = getAlgorithmParam();
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get algorithm params fail: " + e.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            // A 50-slot buffer, with the count starting at zero, is supplied for the native call
            // to fill. getFixedFreqParams uses the same size, and setFixedFreqParams enforces it
            // as the maximum.
            _fixedFreqParams = new RfidUtils.FIXEDFREQ_PARMS();
            _fixedFreqParams.number = 0; // Receives the number of frequency points.
            _fixedFreqParams.frequencies = new long[50];  // Receives the frequency points.
            RfidUtils.rfidGetFixedFreq(_handle, _fixedFreqParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get fixedFreq params fail: " + ex.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            // Defaults are written first so the cache holds a complete setting even on firmware
            // below 2000023, where the module is never queried. The defaults are n of 15 with the
            // Antipodal, RN16, CRC5, Full and AllTags codes.
            _gen2xScanSetting = new Gen2XScanSetting();
            _gen2xScanSetting.n = 15;
            _gen2xScanSetting.code = (byte) Gen2xCode.Antipodal.getCode();
            _gen2xScanSetting.cr = (byte) Gen2xCr.RN16.getCode();
            _gen2xScanSetting.prot = (byte) Gen2xProtection.CRC5.getCode();
            _gen2xScanSetting.id = (byte) Gen2xId.Full.getCode();
            _gen2xScanSetting.crypto = (byte) Gen2xCrypto.AllTags.getCode();

            if (moduleFirmwareVersion >= 2000023) {
                RfidUtils.rfidGetGen2XScanSetting(_handle, _gen2xScanSetting);
                UniLog.i(TAG, "init gen2xScanSetting: " + _gen2xScanSetting);
            }

        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get gen2x scan params fail: " + ex.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            _gen2xScanIdSetting = new Gen2XScanIdSetting();
            // Scan-id defaults: disabled, application size Rfu, application id zero. They are
            // overwritten from the module only on firmware at or above 2000023.
            _gen2xScanIdSetting.enable = 0;
            _gen2xScanIdSetting.appSize = (byte) Gen2xAppSize.Rfu.getCode();
            _gen2xScanIdSetting.appId = 0x00;

            if (moduleFirmwareVersion >= 2000023) {
                RfidUtils.rfidGetGen2XScanIdSetting(_handle, _gen2xScanIdSetting);
            }
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. initModule() - Get gen2x scanId params fail: " + ex.getMessage());
            return false;
        }

        SysUtil.sleep(100);
        try {
            // getContinuousMode also stores its result in _continuousMode, so this assignment
            // repeats that update.
            _continuousMode = getContinuousMode();
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. initModule() - Get continuous mode: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Reports the setPower limits as (minimum, maximum) in dBm, that is (5, 27).
     */
    @Override
    public Pair<Integer, Integer> getPowerGainRange() {
        return new Pair<>(POWER_MIN_OUTPUT, POWER_MAX_OUTPUT);
    }

    /**
     * Builds an RFIDConfig by re-reading the module, refreshing the query group, algorithm,
     * antenna and round-count caches along the way. The two Gen2X values come from the caches
     * without a module query, so they show whatever initModule, setConfig or the Gen2X getters
     * last stored. Any ReaderException is logged and rethrown unchanged.
     */
    @Override
    public RFIDConfig getConfig() throws ReaderException {
        try {
            RFIDConfig config = new RFIDConfig();

            _continuousMode = getContinuousMode();
            config.setContinuousMode(_continuousMode);

            _tagGroup = getQueryGroup();
            config.setTarget(Target.valueOf(_tagGroup.target));
            config.setSelectMode(SelectMode.valueOf(_tagGroup.selected));
            config.setSession(Session.valueOf(_tagGroup.session));

            _algorithmParams = getAlgorithmParam();
            config.setAlgorithm(AlgorithmType.valueOf(_algorithmParams.algorithm));
            // dualTarget is stored as 1 or 0; only exactly 1 reads as toggle-target on.
            config.setToggleTarget(_algorithmParams.dualTarget == 1 ? true : false);
            config.setStartQ(_algorithmParams.initQ);
            config.setMaxQ(_algorithmParams.maxQ);
            config.setMinQ(_algorithmParams.minQ);

            _antennaSetting = getAntennaSetting();
            // Power is kept in hundredths of a dBm, so a stored 2350 is reported as 23 by integer
            // division.
            config.setPower(_antennaSetting.powerLevel / 100);
            config.setDwellTime(_antennaSetting.dwellTime);
            _antennaRoundCount = getAntennaRoundCount();
            config.setRoundCount(_antennaRoundCount);

            try {
                // The native call returns a two-element array. Index 0 is the inventory time and
                // index 1 the idle time, the same layout getInventoryTime and getIdleTime read.
                int[] inventoryAndIdleTime = RfidUtils.rfidGetTxOnOffTime(_handle);
                config.setInventoryTime(inventoryAndIdleTime[0]);
                config.setIdleTime(inventoryAndIdleTime[1]);
            } catch (RfidUtils.RfidUtilsException e) {
                UniLog.e(TAG, "ERROR. getConfig() - Failed to get inventory/idle time: " + e.getMessage());
                throw new ReaderException(ResultCodeConvert.valueOf(e));
            }

            config.setRfMode(getRFMode());
            config.setFastID(getFastID());
            config.setTagFocus(getTagFocus());
            config.setLbt(getLbt());
            config.setLbtCfgSetting(getLbtCfgSetting());
            config.setPowerSavingMode(getPowerSavingMode());
            config.setAntennaSwitchingMode(getAntennaSwitchingMode());
            config.setFreqSwitchingMode(getFreqSwitchingMode());

            // Taken from the cached Gen2X objects; no module read happens for these two.
            config.setGen2xScan(_gen2xScanSetting);
            config.setGen2xScanId(_gen2xScanIdSetting);
            return config;
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. getConfig() - Failed to get RFID config: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Writes a whole RFIDConfig in a fixed order: operation mode, query group, algorithm, antenna
     * setting, round count and on/off times. Then come the plain module switches and, on firmware
     * at or above 2000023, the Gen2X settings. Each cached group is rolled back only when its own
     * write fails; groups written before a failure stay applied on the module and in the cache,
     * and the exception propagates to the caller.
     */
    @Override
    public void setConfig(RFIDConfig config) throws ReaderException {
        try {
            // Select between continuous scanning and single-shot operation.
            setContinuousMode(config.continuousMode);
            UniLog.i(TAG, "INFO. setConfig continuousMode(%b)", config.continuousMode);

            // region Set query params
            short oldSession = _tagGroup.session;
            // Old values are saved before the cache is edited, so a failed setQueryGroup leaves
            // _tagGroup matching what the module last accepted.
            short oldSelected = _tagGroup.selected;
            short oldTarget = _tagGroup.target;
            try {
                _tagGroup.session = (short) config.session.getCode();
                _tagGroup.selected = (short) config.selectMode.getCode();
                _tagGroup.target = (short) config.target.getCode();
                setQueryGroup(_tagGroup);
                UniLog.i(TAG, "INFO. setConfig QueryGroup(%s, %s)", config.session, config.target);
            } catch (ReaderException ex) {
                _tagGroup.session = oldSession;
                _tagGroup.selected = oldSelected;
                _tagGroup.target = oldTarget;
                throw ex;
            }
            // endregion

            // region Set algorithm params
            short oldAlgorithm = _algorithmParams.algorithm;
            short oldInitQ = _algorithmParams.initQ;
            short oldMaxQ = _algorithmParams.maxQ;
            short oldMinQ = _algorithmParams.minQ;
            short oldDualTarget = _algorithmParams.dualTarget;
            // Rolls back all five algorithm fields together, because setAlgorithmParam sends them
            // as one object.
            try {
                _algorithmParams.algorithm = (short) config.algorithm.getCode();
                _algorithmParams.initQ = (short) config.startQ;
                _algorithmParams.maxQ = (short) config.maxQ;
                _algorithmParams.minQ = (short) config.minQ;
                _algorithmParams.dualTarget = (short) (config.toggleTarget ? 1 : 0);
                setAlgorithmParam(_algorithmParams);
                UniLog.i(TAG, "INFO. setConfig Algorithm(%s, %d, %d, %d, %b)", config.algorithm, config.startQ, config.maxQ, config.minQ, config.toggleTarget);
            } catch (ReaderException e) {
                _algorithmParams.algorithm = oldAlgorithm;
                _algorithmParams.initQ = oldInitQ;
                _algorithmParams.maxQ = oldMaxQ;
                _algorithmParams.minQ = oldMinQ;
                _algorithmParams.dualTarget = oldDualTarget;
                throw e;
            }
            // endregion

            // region Set antenna setting
            int oldPowerLevel = _antennaSetting.powerLevel;
            int oldDwellTime = _antennaSetting.dwellTime;
            try {
                // config.power is taken in dBm and scaled to hundredths, so 20 becomes 2000. This
                // path does not apply setPower's 5..27 range check.
                _antennaSetting.powerLevel = config.power * 100;
                _antennaSetting.dwellTime = config.dwellTime;
                setAntennaSetting(_antennaSetting.dwellTime, _antennaSetting.powerLevel);
                UniLog.i(TAG, "INFO. setConfig AntennaSetting(%d, %d)", config.power, config.dwellTime);
            } catch (ReaderException e) {
                _antennaSetting.powerLevel = oldPowerLevel;
                _antennaSetting.dwellTime = oldDwellTime;
                throw e;
            }
            // endregion

            // region Set antenna round count
            int oldRoundCount = _antennaRoundCount;
            try {
                _antennaRoundCount = config.roundCount;
                setAntennaRoundCount(_antennaRoundCount);
                UniLog.i(TAG, "INFO. setConfig AntennaRoundCount(%d)", config.roundCount);
            } catch (ReaderException e) {
                _antennaRoundCount = oldRoundCount;
                throw e;
            }
            // endregion

            // region Check inventory time and idle time
            try {
                // The times are validated only here, after the earlier groups have been written.
                // An inventory time below 150 or a negative idle time throws OutOfRange before the
                // on/off times are sent.
                assertInventoryTime(config.inventoryTime);
                assertIdleTime(config.idleTime);
            } catch (ReaderException e1) {
                UniLog.e(TAG, "ERROR. setConfig() - " + e1.getMessage());
                throw e1;
            }
            // endregion

            try {
                // Both values go out in one native call, so no read of the current pair is needed,
                // unlike setInventoryTime and setIdleTime.
                int[] txOnOffValues = new int[]{config.inventoryTime, config.idleTime};
                RfidUtils.rfidSetTxOnOffTime(_handle, txOnOffValues[0], txOnOffValues[1]);
                UniLog.i(TAG, "INFO. setConfig TxOnOffTime(%d, %d)", config.inventoryTime, config.idleTime);
            } catch (RfidUtils.RfidUtilsException ex) {
                UniLog.e(TAG, "ERROR. setConfig() - Failed to set TxOnOffTime: " + ex.getMessage());
                throw new ReaderException(ResultCodeConvert.valueOf(ex));
            }

            // These switches have no cache and no rollback. A failure throws straight out and
            // leaves everything written before it in place.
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

            // The Gen2X settings are pushed only on firmware at or above 2000023; on older
            // firmware config.gen2XScanSetting and gen2XScanIdSetting are not read at all. Fields
            // are copied one by one into the cached objects, which are then sent.
            if (moduleFirmwareVersion >= 2000023) {
                byte oldN = _gen2xScanSetting.n;
                byte oldCode = _gen2xScanSetting.code;
                byte oldCr = _gen2xScanSetting.cr;
                byte oldProt = _gen2xScanSetting.prot;
                byte oldId = _gen2xScanSetting.id;
                byte oldCrypto = _gen2xScanSetting.crypto;
                try {
                    _gen2xScanSetting.n = config.gen2XScanSetting.n;
                    _gen2xScanSetting.code = config.gen2XScanSetting.code;
                    _gen2xScanSetting.cr = config.gen2XScanSetting.cr;
                    _gen2xScanSetting.prot = config.gen2XScanSetting.prot;
                    _gen2xScanSetting.id = config.gen2XScanSetting.id;
                    _gen2xScanSetting.crypto = config.gen2XScanSetting.crypto;
                    setGen2XScanSetting(_gen2xScanSetting);
                    UniLog.i(TAG, "INFO. setConfig Gen2XScanSetting(%s)", _gen2xScanSetting);
                } catch (ReaderException e) {
                    _gen2xScanSetting.n = oldN;
                    _gen2xScanSetting.code = oldCode;
                    _gen2xScanSetting.cr = oldCr;
                    _gen2xScanSetting.prot = oldProt;
                    _gen2xScanSetting.id = oldId;
                    _gen2xScanSetting.crypto = oldCrypto;
                    throw e;
                }

                byte oldEnable = _gen2xScanIdSetting.enable;
                byte oldAppSize = _gen2xScanIdSetting.appSize;
                int oldAppId = _gen2xScanIdSetting.appId;
                try {
                    _gen2xScanIdSetting.enable = config.gen2XScanIdSetting.enable;
                    _gen2xScanIdSetting.appSize = config.gen2XScanIdSetting.appSize;
                    _gen2xScanIdSetting.appId = config.gen2XScanIdSetting.appId;
                    setGen2XScanIdSetting(_gen2xScanIdSetting);
                    UniLog.i(TAG, "INFO. setConfig Gen2XScanIdSetting(%s)", _gen2xScanIdSetting);
                } catch (ReaderException e) {
                    _gen2xScanIdSetting.enable = oldEnable;
                    _gen2xScanIdSetting.appSize = oldAppSize;
                    _gen2xScanIdSetting.appId = oldAppId;
                    throw e;
                }
            }

            UniLog.i(TAG, "INFO. setConfig completed");
        } catch (ReaderException e) {
            // The outer catch rethrows unchanged, so callers see the exception from whichever step
            // failed.
            throw e;
        }
    }

    @Override
    public Session getSession() throws ReaderException {
        _tagGroup = getQueryGroup();
        return Session.valueOf(_tagGroup.session);
    }

    /**
     * Changes only the session field of the cached query group but writes the whole group, so
     * selected and target go out with their cached values. On failure only session is restored.
     */
    @Override
    public void setSession(Session session) throws ReaderException {
        short oldSession = _tagGroup.session;
        try {
            _tagGroup.session = (short) session.getCode();
            setQueryGroup(_tagGroup);
        } catch (ReaderException ex) {
            _tagGroup.session = oldSession;
            throw ex;
        }
    }

    @Override
    public Target getTarget() throws ReaderException {
        // Refreshes the whole cached query group from the module before reading the target.
        _tagGroup = getQueryGroup();
        return Target.valueOf(_tagGroup.target);
    }

    @Override
    public void setTarget(Target target) throws ReaderException {
        short oldTarget = _tagGroup.target;
        try {
            _tagGroup.target = (short) target.getCode();
            setQueryGroup(_tagGroup);
        } catch (ReaderException ex) {
            _tagGroup.target = oldTarget;
            throw ex;
        }
    }

    @Override
    public AlgorithmType getAlgorithmType() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return AlgorithmType.valueOf(_algorithmParams.algorithm);
    }

    @Override
    public void setAlgorithmType(AlgorithmType algorithm) throws ReaderException {
        short oldAlgorithm = _algorithmParams.algorithm;
        try {
            _algorithmParams.algorithm = (short) algorithm.getCode();
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.algorithm = oldAlgorithm;
            throw ex;
        }
    }

    @Override
    public int getStartQ() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return (int) _algorithmParams.initQ;
    }

    /**
     * Accepts Q from 0 to 15, and widens MinQ and MaxQ as needed so that minQ <= initQ <= maxQ
     * holds in what is sent. With minQ 4 and maxQ 8, setStartQ(10) sends initQ 10 and maxQ 10. All
     * three values start from the cache rather than a fresh module read, and all three are
     * restored if the write fails.
     */
    @Override
    public void setStartQ(int qValue) throws ReaderException {
        if (qValue < 0 || qValue > 15)
            throw new ReaderException(ResultCode.OutOfRange, "StartQ must be between 0 and 15.");

        short oldInitQ = _algorithmParams.initQ;
        short oldMaxQ = _algorithmParams.maxQ;
        short oldMinQ = _algorithmParams.minQ;

        _algorithmParams.initQ = (short) qValue;
        if (qValue < _algorithmParams.minQ) {
            _algorithmParams.minQ = (short) qValue;
        }

        if (qValue > _algorithmParams.maxQ) {
            _algorithmParams.maxQ = (short) qValue;
        }

        try {
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.initQ = oldInitQ;
            _algorithmParams.maxQ = oldMaxQ;
            _algorithmParams.minQ = oldMinQ;
            throw ex;
        }
    }

    @Override
    public int getMinQ() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return _algorithmParams.minQ;
    }

    /**
     * Raising minQ drags initQ and maxQ up with it. With initQ 4 and maxQ 8, setMinQ(9) sends minQ
     * 9, initQ 9 and maxQ 9. Lowering minQ changes nothing else. Range check and rollback work as
     * in setStartQ.
     */
    @Override
    public void setMinQ(int qValue) throws ReaderException {
        if (qValue < 0 || qValue > 15)
            throw new ReaderException(ResultCode.OutOfRange, "MinQ must be between 0 and 15.");

        short oldInitQ = _algorithmParams.initQ;
        short oldMaxQ = _algorithmParams.maxQ;
        short oldMinQ = _algorithmParams.minQ;

        _algorithmParams.minQ = (short) qValue;
        if (qValue > _algorithmParams.initQ) {
            _algorithmParams.initQ = (short) qValue;
        }

        if (qValue > _algorithmParams.maxQ) {
            _algorithmParams.maxQ = (short) qValue;
        }

        try {
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.initQ = oldInitQ;
            _algorithmParams.maxQ = oldMaxQ;
            _algorithmParams.minQ = oldMinQ;
            throw ex;
        }
    }

    @Override
    public int getMaxQ() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return _algorithmParams.maxQ;
    }

    /**
     * Lowering maxQ pulls initQ and minQ down with it. With initQ 4 and minQ 4, setMaxQ(2) sends 2
     * for all three. Raising maxQ changes nothing else.
     */
    @Override
    public void setMaxQ(int qValue) throws ReaderException {
        if (qValue < 0 || qValue > 15)
            throw new ReaderException(ResultCode.OutOfRange, "MaxQ must be between 0 and 15.");

        short oldInitQ = _algorithmParams.initQ;
        short oldMaxQ = _algorithmParams.maxQ;
        short oldMinQ = _algorithmParams.minQ;

        _algorithmParams.maxQ = (short) qValue;
        if (qValue < _algorithmParams.initQ) {
            _algorithmParams.initQ = (short) qValue;
        }

        if (qValue < _algorithmParams.minQ) {
            _algorithmParams.minQ = (short) qValue;
        }

        try {
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.initQ = oldInitQ;
            _algorithmParams.maxQ = oldMaxQ;
            _algorithmParams.minQ = oldMinQ;
            throw ex;
        }
    }

    /**
     * Refreshes the antenna cache and reports power in whole dBm. Hundredths are dropped, so 2399
     * reads as 23.
     */
    @Override
    public int getPower() throws ReaderException {
        _antennaSetting = getAntennaSetting();
        return _antennaSetting.powerLevel / 100;
    }

    /**
     * The cached dwell time is sent unchanged with the new power. The cached power is updated only
     * after the native write succeeds, so a failure leaves the old value without needing a
     * rollback step.
     */
    @Override
    public void setPower(int powerInDbm) throws ReaderException {
        // For example, 4 or 28 throws OutOfRange, while 5 and 27 are accepted.
        if (powerInDbm < POWER_MIN_OUTPUT || powerInDbm > POWER_MAX_OUTPUT) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        int powerLevel = powerInDbm * 100;
        setAntennaSetting(_antennaSetting.dwellTime, powerLevel);
        _antennaSetting.powerLevel = powerLevel;
    }

    /**
     * Applies the stored select masks first. If that fails, a Stop action event carries the error
     * and no thread starts.
     */
    @Override
    public ResultCode inventory() {
        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            // Trigger action changed event with error code.
            triggerActionChangedEvent(result, ActionType.Stop);

            return result;
        }

        // The blocking native inventory runs on a new InventoryThread, and the Inventory action
        // event below is raised at once. NoError here only means the thread was started.
        InventoryThread t = new InventoryThread(this);
        t.start();

        triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode readMemory(BankType bank, int startAddress, int length, String password) {
        // region Assert password
        try {
            // assertPassword comes from the base class. On failure this path uses the reader's
            // last error as the result code, publishes it as an AccessResult event for the bank,
            // raises Stop and returns it without touching the module.
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. readMemory([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult data = new TagAccessResult(null, null, code, ActionType.ReadMemory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, data);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        ResultCode code = setSelectMask();
        // A select-mask failure is reported the same way as a password failure: an AccessResult
        // event and a Stop event.
        if (code != ResultCode.NoError) {
            // Update access result
            TagAccessResult data = new TagAccessResult(null, null, code, ActionType.ReadMemory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, data);
            getProtocol().triggerProtocolEvent(args);

            // Trigger action changed event with error code.
            triggerActionChangedEvent(code, ActionType.Stop);

            return code;
        }

        // A missing password becomes eight zero digits, which parse to an access password of 0.
        if (StringUtil.isNullOrEmpty(password)) {
            password = "00000000";
        }

        try {
            RfidUtils.READ_PARMS readParams = new RfidUtils.READ_PARMS();
            // The password is parsed as hexadecimal, so "0000ABCD" gives 43981. Long.parseLong
            // throws NumberFormatException for non-hex text, and only RfidUtilsException is caught
            // below.
            readParams.accessPassword = Long.parseLong(password, 16);
            readParams.memoryBank = (short) bank.getCode();
            // startAddress and length are passed as given; length is narrowed to a short for the
            // word-length field.
            readParams.startAddress = (int) startAddress;
            readParams.wordLength = (short) length;
            // The callback is built with this module's protocol and the bank being read; this
            // method itself returns only a result code, not the data.
            readParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), bank);
            RfidUtils.rfidTagRead(_handle, readParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            // Error: rfidTagRead failed.
            UniLog.e(TAG, "ERROR. readMemory() - " + ex.getMessage());
            // On a native failure the converted code is returned without the Stop event raised on
            // the success path below, and no AccessResult event is published here.
            return ResultCodeConvert.valueOf(ex);
        }

        // On success, code still holds the NoError returned by setSelectMask.
        triggerActionChangedEvent(code, ActionType.Stop);
        return code;
    }

    /**
     * Uses the same password and select-mask handling as readMemory, plus two data checks. The
     * data must be non-empty and a multiple of four characters, one 16-bit word per four
     * characters. A failed check records ParamError as the reader's last error, publishes
     * AccessResult and Stop events, and returns ParamError.
     */
    @Override
    public ResultCode writeMemory(BankType bank, int startAddress, String data, String password) {
        // region Assert password
        try {
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. writeMemory([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.WriteMemory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        // region Check data
        ResultCode code;
        if (StringUtil.isNullOrEmpty(data)) {
            UniLog.e(TAG, "ERROR. writeMemory() - Data is empty");
            code = ResultCode.ParamError;
            _reader.setLastError(code);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.WriteMemory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }

        int dataLength = data.length();
        // For example, "1234" (four characters) passes as one word, while "12345" fails with
        // ParamError.
        if (dataLength % 4 != 0) {
            UniLog.e(TAG, "ERROR. writeMemory([%s]) - Data length is not correct", data);
            code = ResultCode.ParamError;
            _reader.setLastError(code);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.WriteMemory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        code = setSelectMask();
        if (code != ResultCode.NoError) {
            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.WriteMemory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            // Trigger action changed event with error code.
            triggerActionChangedEvent(code, ActionType.Stop);

            return code;
        }

        if (StringUtil.isNullOrEmpty(password)) {
            password = "00000000";
        }

        // The data is converted to bytes, and each consecutive pair is packed big-endian into one
        // word, so bytes 0x12 and 0x34 become 0x1234. The low byte is masked with 0xFF so its sign
        // bits cannot spill into the high byte.
        byte[] dataBuffer = StringUtil.toBytes(data);
        int length = dataBuffer.length / 2;
        int[] wData = new int[length];
        for (int i = 0; i < length; i++) {
            wData[i] = ((dataBuffer[i * 2] << 8) | (dataBuffer[i * 2 + 1] & 0xFF));
        }

        try {
            RfidUtils.WRITE_PARMS writeParams = new RfidUtils.WRITE_PARMS();
            writeParams.accessPassword = Long.parseLong(password, 16);
            writeParams.memoryBank = (short) bank.getCode();
            writeParams.startAddress = (int) startAddress;
            // wordLength comes from the character count, so "12345678" gives 2. memoryData holds
            // the packed words, whose count comes from the byte buffer.
            writeParams.wordLength = (short) (dataLength / 4);
            writeParams.memoryData = new int[length];
            System.arraycopy(wData, 0, writeParams.memoryData, 0, length);
            writeParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), bank);
            // Results are handled as in readMemory: success raises Stop with NoError, and a native
            // failure returns the converted code directly.
            RfidUtils.rfidTagWrite(_handle, writeParams);
        } catch (RfidUtils.RfidUtilsException e) {
            // Error: rfidTagWrite failed.
            UniLog.e(TAG, e, "ERROR. writeMemory([%s]) - Failed to write memory", data);
            return ResultCodeConvert.valueOf(e);
        }

        triggerActionChangedEvent(code, ActionType.Stop);
        return code;
    }

    /**
     * Block-write variant of writeMemory. The data must hold exactly blockCount words of four
     * characters each, and the words go to rfidTagBlockWrite with blockCount as the word length.
     */
    @Override
    public ResultCode writeBlockMemory(BankType bank, int startAddress, int blockCount, String data, String password) {
        // region Assert password
        try {
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. writeBlockMemory([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.BlockWrite, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        // region Check data
        ResultCode code;
        if (StringUtil.isNullOrEmpty(data)) {
            UniLog.e(TAG, "ERROR. writeBlockMemory() - Data is empty");
            code = ResultCode.ParamError;
            _reader.setLastError(code);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.BlockWrite, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }

        int dataLength = data.length();
        // For example, blockCount 2 needs exactly 8 characters; "1234" or "123456789012" fails
        // with ParamError.
        if (dataLength % 4 != 0 || dataLength / 4 != blockCount) {
            UniLog.e(TAG, "ERROR. writeBlockMemory([%s]) - Data length is not correct", data);
            code = ResultCode.ParamError;
            _reader.setLastError(code);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.BlockWrite, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        code = setSelectMask();
        if (code != ResultCode.NoError) {
            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.BlockWrite, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            // Trigger action changed event with error code.
            triggerActionChangedEvent(code, ActionType.Stop);

            return code;
        }

        if (StringUtil.isNullOrEmpty(password)) {
            password = "00000000";
        }

        byte[] dataBuffer = StringUtil.toBytes(data);
        int length = dataBuffer.length / 2;
        int[] wData = new int[length];
        for (int i = 0; i < length; i++) {
            wData[i] = ((dataBuffer[i * 2] << 8) | (dataBuffer[i * 2 + 1] & 0xFF));
        }

        try {
            RfidUtils.WRITE_PARMS writeParams = new RfidUtils.WRITE_PARMS();
            writeParams.accessPassword = Long.parseLong(password, 16);
            writeParams.memoryBank = (short) bank.getCode();
            writeParams.startAddress = (int) startAddress;
            writeParams.wordLength = (short) blockCount;
            writeParams.memoryData = new int[length];
            System.arraycopy(wData, 0, writeParams.memoryData, 0, length);
            writeParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), bank);
            RfidUtils.rfidTagBlockWrite(_handle, writeParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            // Error: rfidTagBlockWrite failed.
            UniLog.e(TAG, ex, "ERROR. writeBlockMemory([%s]) - Failed to write block memory", data);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(code, ActionType.Stop);
        return code;
    }

    /**
     * Kills the selected tag. The AccessResult events published on the failure paths carry no
     * bank.
     */
    @Override
    public ResultCode killTag(String password) {
        // region Assert password
        try {
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. killTag([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.Kill, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }

        // After assertPassword, an empty password or exactly "00000000" is refused with
        // ZeroKillPassword before any select mask is applied.
        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            // Error: Zero kill password.
            ResultCode code = ResultCode.ZeroKillPassword;
            _reader.setLastError(code);
            UniLog.e(TAG, "ERROR. killTag([%s]) - Failed to assert password", password);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.Kill, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        ResultCode code = setSelectMask();
        if (code != ResultCode.NoError) {
            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.Kill, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            // Trigger action changed event with error code.
            triggerActionChangedEvent(code, ActionType.Stop);

            return code;
        }

        try {
            RfidUtils.KILL_PARMS killParams = new RfidUtils.KILL_PARMS();
            // The kill password is parsed as hexadecimal, like the access password in the other
            // operations.
            killParams.killPassword = Long.parseLong(password, 16);
            killParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
            RfidUtils.rfidTagKill(_handle, killParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            // Error: rfidTagKill failed.
            UniLog.e(TAG, ex, "ERROR. killTag([%s]) - Failed to kill tag", password);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(code, ActionType.Stop);
        return code;
    }

    /**
     * Sends one lock action per memory area, using convertLock's non-permanent codes. An empty or
     * all-zero access password is refused with InvalidPassword before the select mask is applied.
     */
    @Override
    public ResultCode lock(Lock6cParam param, String password) {
        // region Assert password
        try {
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. lock([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.Lock, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }

        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            ResultCode code = ResultCode.InvalidPassword;
            _reader.setLastError(code);
            UniLog.e(TAG, "ERROR. lock([%s]) - Failed to assert password", password);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.Lock, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        ResultCode code = setSelectMask();
        if (code != ResultCode.NoError) {
            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.Lock, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            // Trigger action changed event with error code.
            triggerActionChangedEvent(code, ActionType.Stop);

            return code;
        }

        try {
            RfidUtils.LOCK_PARMS lockParams = new RfidUtils.LOCK_PARMS();
            lockParams.accessPassword = Long.parseLong(password, 16);
            // Each area's LockState maps to the module's Lock, UnLock or NoChanged code. Areas
            // left at any other state are sent as NoChanged.
            lockParams.killPasswordAction = (short) convertLock(param.getKillPassword(), false);
            lockParams.accessPasswordAction = (short) convertLock(param.getAccessPassword(), false);
            lockParams.epcMemoryAction = (short) convertLock(param.getEpc(), false);
            lockParams.tidMemoryAction = (short) convertLock(param.getTid(), false);
            lockParams.userMemoryAction = (short) convertLock(param.getUser(), false);
            lockParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
            RfidUtils.rfidTagLock(_handle, lockParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            // Error: rfidTagLock failed.
            UniLog.e(TAG, ex, "ERROR. lock([%s]) - Failed to lock tag", password);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(code, ActionType.Stop);
        return code;
    }

    /**
     * Same flow as lock, but convertLock is called with true, so Lock and Unlock become the
     * permanent PermaLock and PermaUnlock codes. The native routine is still rfidTagLock.
     */
    @Override
    public ResultCode permaLock(PermaLock6cParam param, String password) {
        // region Assert password
        try {
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. permaLock([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.PermaLock, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }

        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            ResultCode code = ResultCode.InvalidPassword;
            _reader.setLastError(code);
            UniLog.e(TAG, "ERROR. permaLock([%s]) - Failed to assert password", password);

            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.PermaLock, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        ResultCode code = setSelectMask();
        if (code != ResultCode.NoError) {
            // Update access result
            TagAccessResult tagAccessResult = new TagAccessResult(null, null, code, ActionType.PermaLock, null);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult);
            getProtocol().triggerProtocolEvent(args);

            // Trigger action changed event with error code.
            triggerActionChangedEvent(code, ActionType.Stop);

            return code;
        }

        try {
            RfidUtils.LOCK_PARMS lockParams = new RfidUtils.LOCK_PARMS();
            lockParams.accessPassword = Long.parseLong(password, 16);
            lockParams.killPasswordAction = (short) convertLock(param.getKillPassword(), true);
            lockParams.accessPasswordAction = (short) convertLock(param.getAccessPassword(), true);
            lockParams.epcMemoryAction = (short) convertLock(param.getEpc(), true);
            lockParams.tidMemoryAction = (short) convertLock(param.getTid(), true);
            lockParams.userMemoryAction = (short) convertLock(param.getUser(), true);
            lockParams.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
            RfidUtils.rfidTagLock(_handle, lockParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            // Error: rfidTagLock failed.
            UniLog.e(TAG, ex, "ERROR. permaLock([%s]) - Failed to perma lock tag", password);
            return ResultCodeConvert.valueOf(ex);
        }

        triggerActionChangedEvent(code, ActionType.Stop);
        return code;
    }

    @Override
    public ResultCode stopAction() {
        try {
            // Asks the module to cancel the running operation. It neither waits for an inventory
            // thread to finish nor raises an action event itself.
            RfidUtils.rfidCancelOperation(_handle);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ex.getMessage());
            return ResultCodeConvert.valueOf(ex);
        }

        return ResultCode.NoError;
    }

    /**
     * Reads the module's region code and maps each known UTE region to its GlobalBandType. A
     * region type outside the nine cases throws NotSupported, which leaves the try because only
     * RfidUtilsException is caught.
     */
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
            ResultCode resultCode = ResultCodeConvert.valueOf(ex);
            throw new ReaderException(resultCode);
        }
    }

    /**
     * Checks the region against supportedGlobalBand, which calls getSKU and so may set unknownSku
     * before the check reads it. An unlisted region throws NotSupported unless the SKU is unknown,
     * and that includes the empty list returned when the SKU read fails. A region with no UTE
     * code, such as Unknown, then throws ParamError from the switch.
     */
    @Override
    public void setRegion(GlobalBandType region) throws ReaderException {
        GlobalBandType[] supportedRegions = supportedGlobalBand();
        boolean isSupported = false;
        for (GlobalBandType supportedRegion : supportedRegions) {
            if (supportedRegion == region) {
                isSupported = true;
                break;
            }
        }
        if (!isSupported  && !unknownSku) {
            throw new ReaderException(ResultCode.NotSupported, "The region type is not supported: " + region);
        }

        try {
            short regionType;
            switch (region) {
                case Europe:
                    regionType = (short) UTETypes.RegionType.ETSI.getCode();
                    break;
                case USA:
                    regionType = (short) UTETypes.RegionType.FCC.getCode();
                    break;
                case Japan:
                    regionType = (short) UTETypes.RegionType.JAPAN.getCode();
                    break;
                case China:
                    regionType = (short) UTETypes.RegionType.CHINA.getCode();
                    break;
                case Taiwan:
                    regionType = (short) UTETypes.RegionType.TAIWAN.getCode();
                    break;
                case HongKong:
                    regionType = (short) UTETypes.RegionType.HONGKONG.getCode();
                    break;
                case Brazil:
                    regionType = (short) UTETypes.RegionType.BRAZIL.getCode();
                    break;
                case Israel:
                    regionType = (short) UTETypes.RegionType.ISRAEL.getCode();
                    break;
                case Japan6Channels:
                    regionType = (short) UTETypes.RegionType.JAPAN_6CH.getCode();
                    break;
                default:
                    throw new ReaderException(ResultCode.ParamError, "Unsupported region type: " + region);
            }
            // The short code chosen above is the only value sent; the module's own response
            // decides whether the write succeeds.
            RfidUtils.rfidSetRegion(_handle, regionType);

        } catch (RfidUtils.RfidUtilsException ex) {
            ResultCode resultCode = ResultCodeConvert.valueOf(ex);
            throw new ReaderException(resultCode);
        }
    }

    /**
     * Encoding, TARI and BLF cannot be read or set on this module; each of these six accessors
     * throws NotSupported.
     */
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
    public void setTARI(TARIType tari) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setTARI() is not supported in this module.");
    }

    @Override
    public BLFType getBLF() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getBLF() is not supported in this module.");
    }

    @Override
    public void setBLF(BLFType blf) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setBLF() is not supported in this module.");
    }

    @Override
    public int getInventoryTime() throws ReaderException {

        try {
            int[] txOnOffValues = RfidUtils.rfidGetTxOnOffTime(_handle);
            // Returns index 0 of the on/off pair read from the module.
            return txOnOffValues[0];
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Validates the value first (at least 150), then writes it back together with the idle time
     * just read from the module. With a current pair of 200 and 50, setInventoryTime(300) sends
     * 300 and 50.
     */
    @Override
    public void setInventoryTime(int inventoryTime) throws ReaderException {
        assertInventoryTime(inventoryTime);

        try {
            int[] txOnOffValues = RfidUtils.rfidGetTxOnOffTime(_handle);
            txOnOffValues[0] = inventoryTime;
            RfidUtils.rfidSetTxOnOffTime(_handle, inventoryTime, txOnOffValues[1]);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public int getIdleTime() throws ReaderException {

        try {
            int[] txOnOffValues = RfidUtils.rfidGetTxOnOffTime(_handle);
            return txOnOffValues[1];
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Mirror of setInventoryTime: the idle time must be non-negative, and the module's current
     * inventory time is re-sent with it.
     */
    @Override
    public void setIdleTime(int idleTime) throws ReaderException {
        assertIdleTime(idleTime);

        try {
            int[] txOnOffValues = RfidUtils.rfidGetTxOnOffTime(_handle);
            txOnOffValues[1] = idleTime;
            RfidUtils.rfidSetTxOnOffTime(_handle, txOnOffValues[0], idleTime);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Power-saving mode is read and written directly with no cache, as are the other single-value
     * switches further down.
     */
    @Override
    public PowerSavingMode getPowerSavingMode() throws ReaderException {
        try {
            return PowerSavingMode.valueOf(RfidUtils.rfidGetPowerSaveMode(_handle));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setPowerSavingMode(PowerSavingMode mode) throws ReaderException {
        try {
            RfidUtils.rfidSetPowerSaveMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Sends every used select-mask slot to the module, the first with ClearAdd and each later one
     * with Add, so the module's list is replaced rather than extended. If no slot is used,
     * clearSelectMask runs instead. The first native failure stops the loop and returns its
     * converted code, leaving the masks already sent in place.
     */
    @Override
    public ResultCode setSelectMask() {
        if (_selectMaskList.size() > 0) {
            List<RfidUtils.SELECT_PARMS> selectParmsList = new ArrayList<>();
            for (Map.Entry<Integer, SelectMask6cParam> entry : _selectMaskList.entrySet()) {
                SelectMask6cParam selectMask6cParam = entry.getValue();

                // Slots are visited in the map's entry order. The mode set just below is replaced
                // in the sending loop, which chooses ClearAdd or Add by position.
                if (selectMask6cParam.isUsed()) {
                    RfidUtils.SELECT_PARMS params = new RfidUtils.SELECT_PARMS();
                    params.mode = (short) SelectMaskMode.ClearAdd.getCode();
                    params.target = (short) selectMask6cParam.getTarget().getCode();
                    params.action = (short) selectMask6cParam.getAction().getCode();
                    params.truncate = (short) selectMask6cParam.getTruncate().getCode();
                    params.memoryBank = (short) selectMask6cParam.getBank().getCode();
                    // For the EPC bank the caller's offset counts from the start of the EPC, so 32
                    // bits are added to skip the CRC and PC words at the front of the Gen2 EPC
                    // bank. Offset 0 becomes start address 32.
                    if (selectMask6cParam.getBank() == BankType.EPC) {
                        // UII
                        params.startAddress = selectMask6cParam.getOffset() + 32;
                    } else {
                        params.startAddress = selectMask6cParam.getOffset();
                    }
                    // The pattern text is turned into bytes and then into shorts for the native
                    // call. bitLength is the caller's mask length in bits, set separately from how
                    // many shorts the pattern fills.
                    byte[] pattern = StringUtil.toBytes(selectMask6cParam.getPattern());
                    params.memoryData = Utilities.byteArrayToShortArray(pattern);
                    params.bitLength = (short) selectMask6cParam.getLength();

                    selectParmsList.add(params);
                }
            }

            if (selectParmsList.size() > 0) {
                int addMaskIndex = 0;
                for (RfidUtils.SELECT_PARMS selectParams : selectParmsList) {
                    try {
                        if (addMaskIndex > 0) {
                            selectParams.mode = (short) SelectMaskMode.Add.getCode();
                        } else {
                            selectParams.mode = (short) SelectMaskMode.ClearAdd.getCode();
                        }

                        RfidUtils.rfidTagSelect(_handle, selectParams);
                        addMaskIndex++;
                    } catch (RfidUtils.RfidUtilsException e) {
                        UniLog.e(TAG, "ERROR. setSelectMask() - %s", e.getMessage());
                        return ResultCodeConvert.valueOf(e);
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

    /**
     * Sends one select with mode Clear to empty the module's mask list, then sets the query group
     * back to select all tags. A native select failure returns OperationFailed rather than a
     * converted code, and a query-group failure returns that exception's code. In both cases the
     * cached selected value is restored.
     */
    @Override
    public ResultCode clearSelectMask() {
        RfidUtils.SELECT_PARMS params = new RfidUtils.SELECT_PARMS();
        short oldSelected = _tagGroup.selected;
        try {
            params.mode = (short) SelectMaskMode.Clear.getCode();

            params.target = 0;
            params.action = 0;
            params.truncate = 0;
            // Besides the mode, this call carries a 96-bit EPC range starting at bit 32 and an
            // empty pattern.
            params.memoryBank = 1; // BankType.EPC
            params.startAddress = 32; // EPC starts at bit 32.
            params.bitLength = 96; // EPC length (96 bits).
            params.memoryData = new short[0];
            RfidUtils.rfidTagSelect(_handle, params);

            _tagGroup.selected = (short) SelectMode.All.getCode();
            setQueryGroup(_tagGroup);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. clearSelectMask(): " + ex.getMessage());
            _tagGroup.selected = oldSelected;
            return ResultCode.OperationFailed;
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. clearSelectMask(): " + ex.getMessage());
            _tagGroup.selected = oldSelected;
            return ex.getCode();
        }

        return ResultCode.NoError;
    }

    /**
     * Operation mode 0 is treated as continuous and any other value as single-shot. The result is
     * also stored in _continuousMode.
     */
    @Override
    public boolean getContinuousMode() throws ReaderException {
        boolean continuousMode = false;
        try {
            int operationMode = RfidUtils.rfidGetOperationMode(_handle);
            if (operationMode == 0) {
                continuousMode = true;
            } else {
                continuousMode = false;
            }
            _continuousMode = continuousMode;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
        return continuousMode;
    }

    @Override
    public void setContinuousMode(boolean continuousMode) throws ReaderException {
        // Inverse of getContinuousMode: true sends 0 and false sends 1. The cache changes only
        // after the module accepts the write.
        int operationMode = !continuousMode ? 1 : 0;
        try {
            RfidUtils.rfidSetOperationMode(_handle, (short) operationMode);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        // Update module setting.
        _continuousMode = continuousMode;
    }

    /**
     * As in getConfig, reports true only when the refreshed dualTarget is exactly 1.
     */
    @Override
    public boolean getToggleTarget() throws ReaderException {
        _algorithmParams = getAlgorithmParam();
        return _algorithmParams.dualTarget == 1 ? true : false;
    }

    /**
     * Changes only dualTarget in the cached algorithm parameters; the Q values go out as cached,
     * and dualTarget is restored if the write fails.
     */
    @Override
    public void setToggleTarget(boolean toggleTarget) throws ReaderException {
        short oldDualTarget = _algorithmParams.dualTarget;
        try {
            _algorithmParams.dualTarget = (short) (toggleTarget ? 1 : 0);
            setAlgorithmParam(_algorithmParams);
        } catch (ReaderException ex) {
            _algorithmParams.dualTarget = oldDualTarget;
            throw ex;
        }
    }

    /**
     * Fast mode, module profile, power mode, error-suppression mode and link-loss actions likewise
     * throw NotSupported on this module.
     */
    @Override
    public boolean getFastMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getFastMode() is not supported in this module.");
    }

    @Override
    public void setFastMode(boolean fastMode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setFastMode() is not supported in this module.");
    }

    /**
     * Fast ID reads as on when the module returns 1; setFastID sends 1 or 0.
     */
    @Override
    public boolean getFastID() throws ReaderException {
        try {
            return RfidUtils.rfidGetFastId(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setFastID(boolean fastID) throws ReaderException {
        try {
            RfidUtils.rfidSetFastId(_handle, (short) (fastID ? 1 : 0));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public int getModuleProfile() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getModuleProfile() is not supported in this module.");
    }

    @Override
    public void setModuleProfile(int profile) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setModuleProfile() is not supported in this module.");
    }

    @Override
    public PowerMode getPowerMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getPowerMode() is not supported in this module.");
    }

    @Override
    public void setPowerMode(PowerMode powerMode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setPowerMode() is not supported in this module.");
    }

    /**
     * Lists the regions allowed for the module's SKU: six for US, Europe only for EU, and the two
     * Japanese bands for JP. Any other SKU, or a failure while reading it, yields an empty array.
     */
    @Override
    public GlobalBandType[] supportedGlobalBand() {
        // Define frequency region (SKU)
        GlobalBandType[] fcc = {
                GlobalBandType.USA,
                GlobalBandType.Taiwan,
                GlobalBandType.Brazil,
                GlobalBandType.China,
                GlobalBandType.HongKong,
                GlobalBandType.Israel,
        };
        GlobalBandType[] etsi = {
                GlobalBandType.Europe,
        };
        GlobalBandType[] japan = {
                GlobalBandType.Japan,
                GlobalBandType.Japan6Channels,
        };

        try {
            SKUType skuType = getSKU();
            List<GlobalBandType> items = new ArrayList<GlobalBandType>();
            switch (skuType) {
                case US:
                    Collections.addAll(items, fcc);
                    break;
                case EU:
                    Collections.addAll(items, etsi);
                    break;
                case JP:
                    Collections.addAll(items, japan);
                    break;
                // Reached for SKUType.Unknown, when getSKU could not resolve an SKU even from the
                // region. The list stays empty.
                default:
                    UniLog.e(TAG, "ERROR. supportedGlobalBand() - Unsupported SKU type: " + skuType);
                    break;
            }

            return items.toArray(new GlobalBandType[0]);
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. supportedGlobalBand() - " + ex.getMessage());
            return new GlobalBandType[0];
        }
    }

    /**
     * Reads the module's SKU id and maps FCC, ETSI and JPN to US, EU and JP. Any other id sets
     * unknownSku and falls back to the current region: Europe gives EU, Japan and Japan6Channels
     * give JP, and the six FCC-list regions give US. If getRegion fails, its exception is
     * rethrown.
     */
    @Override
    public SKUType getSKU() throws ReaderException {
        SKUType skuType = SKUType.Unknown;
        try {
            UTETypes.SkuId skuId = UTETypes.SkuId.fromValue(RfidUtils.rfidReadSkuId(_handle));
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

        if (skuType == SKUType.Unknown) {
            // Try to get SKU by region.
            GlobalBandType regionType = GlobalBandType.Unknown;
            try {
                // getRegion throws NotSupported for a region code it cannot map, so in that case
                // this fallback fails rather than returning Unknown.
                regionType = getRegion();
                switch (regionType) {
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
                        UniLog.e(TAG, "WARNING. getSKU() - Unsupported Global Band Type: " + regionType);
                        break;
                }
            } catch (ReaderException ex2) {
                UniLog.e(TAG, "ERROR. getSKU() - Unable to determine region: " + ex2.toString());
                throw ex2;
            }
        }

        return skuType;
    }

    /**
     * Reads the firmware version string fresh on each call. Unlike initModule, it does not update
     * moduleFirmwareVersion.
     */
    @Override
    public String getVersion() throws ReaderException {
        try {
            String firmwareVersion = RfidUtils.rfidReadFirmwareVersion(_handle); // Firmware version
            return firmwareVersion;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public SelectMode getSelectMode() throws ReaderException {
        _tagGroup = getQueryGroup();
        return SelectMode.valueOf(_tagGroup.selected);
    }

    /**
     * Same single-field pattern as setSession, applied to the selected field of the query group.
     */
    @Override
    public void setSelectMode(SelectMode selectMode) throws ReaderException {
        short oldSelected = _tagGroup.selected;
        try {
            _tagGroup.selected = (short) selectMode.getCode();
            setQueryGroup(_tagGroup);
        } catch (ReaderException ex) {
            _tagGroup.selected = oldSelected;
            throw ex;
        }
    }

    @Override
    public int getDwellTime() throws ReaderException {
        _antennaSetting = getAntennaSetting();
        return _antennaSetting.dwellTime;
    }

    /**
     * Sends the new dwell time with the cached power level. The cached dwell time is updated only
     * after the write succeeds, and no range check is applied.
     */
    @Override
    public void setDwellTime(int dwellTime) throws ReaderException {
        setAntennaSetting(dwellTime, _antennaSetting.powerLevel);
        _antennaSetting.dwellTime = dwellTime;
    }

    @Override
    public RFMode getRFMode() throws ReaderException {
        try {
            return RFMode.valueOf(RfidUtils.rfidGetRFMode(_handle));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setRFMode(RFMode rfMode) throws ReaderException {
        try {
            RfidUtils.rfidSetRFMode(_handle, rfMode.getCode());
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public boolean getTagFocus() throws ReaderException {
        try {
            return RfidUtils.rfidGetTagFocus(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setTagFocus(boolean tagFocus) throws ReaderException {
        try {
            RfidUtils.rfidSetTagFocus(_handle, (short) (tagFocus ? 1 : 0));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public boolean getLbt() throws ReaderException {
        try {
            return RfidUtils.rfidGetLbt(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setLbt(boolean lbt) throws ReaderException {
        try {
            RfidUtils.rfidSetLbt(_handle, (short) (lbt ? 1 : 0));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * The module holds this value in hundredths, so a raw -7000 is reported as -70, with integer
     * division dropping any remainder.
     */
    @Override
    public int getLbtCfgSetting() throws ReaderException {
        try {
            return RfidUtils.rfidGetLbtCfgSetting(_handle) / 100;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Accepts -80 through 0 inclusive and sends the value times 100, so -70 goes out as -7000. A
     * value of 5 or -81 throws OutOfRange.
     */
    @Override
    public void setLbtCfgSetting(int value) throws ReaderException {
        if (value > LBT_MAX_RANGE || value < LBT_MIN_RANGE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        try {
            RfidUtils.rfidSetLbtCfgSetting(_handle, value * 100);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public AntennaSwitchingMode getAntennaSwitchingMode() throws ReaderException {
        try {
            return AntennaSwitchingMode.valueOf(RfidUtils.rfidGetAntennaSwitchMode(_handle));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setAntennaSwitchingMode(AntennaSwitchingMode antennaSwitchingMode) throws ReaderException {
        try {
            RfidUtils.rfidSetAntennaSwitchMode(_handle, (short) antennaSwitchingMode.getCode());
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public FreqSwitchingMode getFreqSwitchingMode() throws ReaderException {
        try {
            return FreqSwitchingMode.valueOf(RfidUtils.rfidGetFreqSwitchMode(_handle));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setFreqSwitchingMode(FreqSwitchingMode freqSwitchingMode) throws ReaderException {
        try {
            RfidUtils.rfidSetFreqSwitchMode(_handle, (short) freqSwitchingMode.getCode());
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Builds the native authenticate parameters from the caller's values, parsing the access
     * password as hex and repacking the message bytes as shorts. The parameter object is also
     * handed to the callback before the call. A native failure throws a converted ReaderException,
     * and no action event is raised here.
     */
    @Override
    public void authenticate(AuthenticateParam param) throws ReaderException {
        try {
            RfidUtils.AUTHENTICATE_PARMS parms = new RfidUtils.AUTHENTICATE_PARMS();
            parms.accessPassword = Long.parseLong(param.accessPassword, 16);
            parms.senRep = (short) param.senRep.getCode();
            parms.incRepLen = (short) param.incRepLen.getCode();
            parms.csi = param.csi;
            parms.len = param.len;
            // Utilities.byteArrayToShortArray does the byte-to-short packing; the same helper
            // converts select patterns, block-permalock masks and margin-read patterns.
            short[] msgShort = Utilities.byteArrayToShortArray(param.msg);
            parms.msg = msgShort;
            parms.expRepLen = param.expRepLen;
            UniRfidUhfCallback callback = new UniRfidUhfCallback(null, getProtocol(), null);
            callback.setAuthParam(parms);
            parms.pCallback = callback;
            RfidUtils.rfidTagAuthenticate(_handle, parms);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Sends a block permalock with the caller's read-lock flag, range, bank and mask; the callback
     * receives both the bank and the full parameter object. A failure throws instead of returning
     * a code. On success a Stop event is raised and NoError returned.
     */
    @Override
    public ResultCode blockPermaLock(BlockPermaLockParam param) throws ReaderException {
        try {
            RfidUtils.BLOCKPERMALOCK_PARMS parms = new RfidUtils.BLOCKPERMALOCK_PARMS();
            parms.readLock = (short) param.readLock.getCode();
            parms.startAddress = param.startAddress;
            parms.length = param.length;
            parms.memoryBank = (short) param.memoryBank.getCode();
            short[] maskShort = Utilities.byteArrayToShortArray(param.mask);
            parms.mask = maskShort;
            parms.accessPassword = Long.parseLong(param.accessPassword, 16);

            UniRfidUhfCallback callback = new UniRfidUhfCallback(null, getProtocol(), param.memoryBank);
            callback.setBlockPermaLockParam(parms);
            parms.pCallback = callback;
            RfidUtils.rfidTagBlockPermaLock(_handle, parms);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        // update action state: stop after block perma lock finished.
        triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
        return ResultCode.NoError;
    }

    /**
     * Follows the blockPermaLock pattern: parameters copied across, password parsed as hex,
     * pattern packed as shorts and the callback built with the bank. Once the native call returns,
     * Stop is raised and NoError returned.
     */
    @Override
    public ResultCode marginRead(MarginReadParam param) throws ReaderException {
        try {
            RfidUtils.MARGINREAD_PARMS parms = new RfidUtils.MARGINREAD_PARMS();
            parms.startAddress = param.startAddress;
            parms.bitLength = param.bitLength;
            parms.memoryBank = (short) param.memoryBank.getCode();
            parms.accessPassword = Long.parseLong(param.accessPassword, 16);
            short[] patternShort = Utilities.byteArrayToShortArray(param.pattern);
            parms.pattern = patternShort;

            parms.pCallback = new UniRfidUhfCallback(null, getProtocol(), param.memoryBank);
            RfidUtils.rfidTagMarginRead(_handle, parms);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        // update action state: stop after margin read finished.
        triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
        return ResultCode.NoError;
    }

    /**
     * Reads into a fresh 50-slot buffer and copies the whole buffer, unused zero slots included,
     * into the cache. Only the nonzero entries are returned, so a module reporting three
     * frequencies yields a three-element array.
     */
    @Override
    public long[] getFixedFreqParams() throws ReaderException {
        RfidUtils.FIXEDFREQ_PARMS fixedFreqParams = new RfidUtils.FIXEDFREQ_PARMS();
        fixedFreqParams.number = 0; // Receives the number of frequency points.
        fixedFreqParams.frequencies = new long[50]; // Receives the frequency points.

        try {
            RfidUtils.rfidGetFixedFreq(_handle, fixedFreqParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        // recoverySetting later writes this cached count and buffer back with rfidSetFixedFreq.
        _fixedFreqParams.number = fixedFreqParams.number;
        _fixedFreqParams.frequencies = new long[fixedFreqParams.frequencies.length];
        System.arraycopy(fixedFreqParams.frequencies, 0, _fixedFreqParams.frequencies, 0, fixedFreqParams.frequencies.length);
        return Arrays.stream(fixedFreqParams.frequencies).filter(f -> f != 0).toArray(); // only return nonzero frequency.
    }

    /**
     * Accepts up to 50 frequencies. More than 50 throws OutOfRange, and a null array throws
     * NullPointerException at the length check; an empty array sends a count of 0. The count and
     * an exact-size copy go to the module, and the cache is replaced only after the write
     * succeeds.
     */
    @Override
    public void setFixedFreqParams(long[] params) throws ReaderException {

        if (params.length > 50) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        try {
            RfidUtils.FIXEDFREQ_PARMS fixedFreqParams = new RfidUtils.FIXEDFREQ_PARMS();
            fixedFreqParams.number = (short) params.length;
            fixedFreqParams.frequencies = new long[params.length];
            System.arraycopy(params, 0, fixedFreqParams.frequencies, 0, params.length);
            RfidUtils.rfidSetFixedFreq(_handle, fixedFreqParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        _fixedFreqParams.number = (short) params.length;
        _fixedFreqParams.frequencies = new long[params.length];
        System.arraycopy(params, 0, _fixedFreqParams.frequencies, 0, params.length);
    }

    @Override
    public void cwOnOff(CWParms parms, boolean cwOn) throws ReaderException {
        try {
            if (cwOn) {
                // Turning the carrier on requires antenna 1; any other id throws InvalidParameter
                // before the module is touched. Turning it off ignores parms entirely.
                if (parms.antennaId != 1) {
                    throw new ReaderException(ResultCode.InvalidParameter, "Antenna ID must be 1.");
                }
                RfidUtils.rfidCWOn(_handle, parms);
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
            // The parameter object goes straight to the native routine, and any failure becomes a
            // ReaderException.
            RfidUtils.rfidTxRandomData(_handle, param);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * The configuration storage mode, and the phase setting below, are read and written directly
     * with no cache.
     */
    @Override
    public CfgStorageMode getCfgStorageMode() throws ReaderException {
        try {
            return CfgStorageMode.valueOf(RfidUtils.rfidGetCfgStorageMode(_handle));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setCfgStorageMode(CfgStorageMode mode) throws ReaderException {
        try {
            RfidUtils.rfidSetCfgStorageMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public boolean getPhaseSetting() throws ReaderException {
        try {
            return RfidUtils.rfidGetPhaseSetting(_handle) == 1;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setPhaseSetting(boolean enabled) throws ReaderException {
        try {
            RfidUtils.rfidSetPhaseSetting(_handle, (short) (enabled ? 1 : 0));
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Queries antenna 1 only, zeroing roundCount before the native call fills it. The result also
     * refreshes _antennaRoundCount.
     */
    @Override
    public int getAntennaRoundCount() throws ReaderException {
        try {
            RfidUtils.ANTENNA_INVRNDCNT antennaInvRndCnt = new RfidUtils.ANTENNA_INVRNDCNT();
            antennaInvRndCnt.antennaId = 1;
            antennaInvRndCnt.roundCount = 0;

            RfidUtils.rfidGetAntennaRoundCount(_handle, antennaInvRndCnt);
            _antennaRoundCount = antennaInvRndCnt.roundCount;
            return antennaInvRndCnt.roundCount;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Writes the round count for antenna 1 and updates the cache only if the native call returns
     * normally.
     */
    @Override
    public void setAntennaRoundCount(int roundCount) throws ReaderException {
        try {
            RfidUtils.ANTENNA_INVRNDCNT antennaInvRndCnt = new RfidUtils.ANTENNA_INVRNDCNT();
            antennaInvRndCnt.antennaId = 1;
            antennaInvRndCnt.roundCount = roundCount;

            RfidUtils.rfidSetAntennaRoundCount(_handle, antennaInvRndCnt);
            _antennaRoundCount = roundCount;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public ESMode getErrSuppressMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getErrSuppressMode() is not supported for this reader.");
    }

    @Override
    public void setErrSuppressMode(ESMode esMode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setErrSuppressMode() is not supported for this reader.");
    }

    /**
     * The power-save time is passed through unchanged in both directions, with no range check.
     */
    @Override
    public int getPowerSaveTime() throws ReaderException {
        try {
            return RfidUtils.rfidGetPowerSaveTime(_handle);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public void setPowerSaveTime(int time) throws ReaderException {
        try {
            RfidUtils.rfidSetPowerSaveTime(_handle, time);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Reads into a fresh object and copies its six fields into the cached setting so getConfig
     * reports them, then returns the fresh object. Unlike initModule and setConfig, this getter
     * makes no firmware check.
     */
    @Override
    public Gen2XScanSetting getGen2XScanSetting() throws ReaderException {
        Gen2XScanSetting gen2XScanSetting = new Gen2XScanSetting();
        try {
            RfidUtils.rfidGetGen2XScanSetting(_handle, gen2XScanSetting);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }

        _gen2xScanSetting.n = gen2XScanSetting.n;
        _gen2xScanSetting.code = gen2XScanSetting.code;
        _gen2xScanSetting.cr = gen2XScanSetting.cr;
        _gen2xScanSetting.prot = gen2XScanSetting.prot;
        _gen2xScanSetting.id = gen2XScanSetting.id;
        _gen2xScanSetting.crypto = gen2XScanSetting.crypto;
        return gen2XScanSetting;
    }

    /**
     * Writes straight to the module and leaves the cache unchanged; setConfig is the path that
     * updates the cache before sending.
     */
    @Override
    public void setGen2XScanSetting(Gen2XScanSetting gen2xScanSetting) throws ReaderException {
        try {
            RfidUtils.rfidSetGen2XScanSetting(_handle, gen2xScanSetting);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Scan-id counterpart of getGen2XScanSetting: the three fields refresh the cache, and the
     * fresh object is returned.
     */
    @Override
    public Gen2XScanIdSetting getGen2XScanIdSetting() throws ReaderException {
        Gen2XScanIdSetting gen2XScanIdSetting = new Gen2XScanIdSetting();
        try {
            RfidUtils.rfidGetGen2XScanIdSetting(_handle, gen2XScanIdSetting);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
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
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    @Override
    public LinkLossAction getLinkLossAction(LinkLossType linkLossType) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getLinkLossAction() is not supported for this reader.");
    }

    @Override
    public void setLinkLossAction(LinkLossType linkLossType, LinkLossAction linkLossAction) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setLinkLossAction() is not supported for this reader.");
    }
    // endregion

    // region The implemented methods are not Override
    private RfidUtils.ANTENNA_SETTING getAntennaSetting() throws ReaderException {
        // Queries antenna 1 only, with dwell time and power zeroed before the native call. A new
        // object is returned each time, and callers decide whether it replaces the cache.
        RfidUtils.ANTENNA_SETTING antennaSetting = new RfidUtils.ANTENNA_SETTING();
        antennaSetting.antennaId = 1;
        antennaSetting.dwellTime = 0;
        antennaSetting.powerLevel = 0;

        try {
            RfidUtils.rfidGetAntennaSetting(_handle, antennaSetting);
            return antennaSetting;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Writes dwell time and power for antenna 1 together, so callers that change one must pass the
     * other from the cache.
     */
    private void setAntennaSetting(int dwellTime, int powerLevel) throws ReaderException {
        try {
            RfidUtils.ANTENNA_SETTING antennaSetting = new RfidUtils.ANTENNA_SETTING();
            antennaSetting.antennaId = 1;
            antennaSetting.dwellTime = dwellTime;
            antennaSetting.powerLevel = powerLevel;
            RfidUtils.rfidSetAntennaSetting(_handle, antennaSetting);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Returns a freshly read query group. The select-all, session 0 and target 0 values are the
     * initial contents of the object passed to rfidGetQueryGroup.
     */
    private RfidUtils.QUERY_GROUP getQueryGroup() throws ReaderException {
        try {
            RfidUtils.QUERY_GROUP qGroup = new RfidUtils.QUERY_GROUP();
            qGroup.selected = (short) SelectMode.All.getCode();
            qGroup.session = 0;
            qGroup.target = 0;
            RfidUtils.rfidGetQueryGroup(_handle, qGroup);
            return qGroup;
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, "ERROR. getQueryGroup() - Get tag group fail: " + ex.getMessage());
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Logs the converted code's message and rethrows it as a ReaderException; the setters restore
     * their cached fields when they catch it.
     */
    private void setQueryGroup(RfidUtils.QUERY_GROUP queryGroup) throws ReaderException {
        try {
            RfidUtils.rfidSetQueryGroup(_handle, queryGroup);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ResultCodeConvert.valueOf(ex).getMessage());
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Returns freshly read algorithm parameters. FixedQ, Q values of 4 and dualTarget 1 are the
     * object's contents before rfidGetAlgorithm is called.
     */
    private RfidUtils.ALGORITHM_PARMS getAlgorithmParam() throws ReaderException {
        RfidUtils.ALGORITHM_PARMS algorithmParams = new RfidUtils.ALGORITHM_PARMS();
        algorithmParams.algorithm = (short) AlgorithmType.FixedQ.getCode();
        algorithmParams.initQ = 4;
        algorithmParams.minQ = 4;
        algorithmParams.maxQ = 4;
        algorithmParams.dualTarget = 1;

        try {
            RfidUtils.rfidGetAlgorithm(_handle, algorithmParams);
            return algorithmParams;
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    private void setAlgorithmParam(RfidUtils.ALGORITHM_PARMS algorithmParams) throws ReaderException {
        try {
            RfidUtils.rfidSetAlgorithm(_handle, algorithmParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }
    // endregion

    // region For UTE reader
    public ResultCode userInventory(BankType bank, int startAddress, int length, String password) {
        // Variant of inventory that also reads a memory range from each tag. Masks are applied
        // here before the password check, the reverse of readMemory's order.
        setSelectMask();

        // region Assert password
        try {
            assertPassword(password);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. readMemory([%s]) - Failed to assert password", password);
            ResultCode code = _reader.getLastError();

            // Update access result
            TagAccessResult data = new TagAccessResult(null, null, code, ActionType.Inventory, bank);
            ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.AccessResult, data);
            getProtocol().triggerProtocolEvent(args);

            triggerActionChangedEvent(code, ActionType.Stop);
            return code;
        }
        // endregion

        if (StringUtil.isNullOrEmpty(password)) {
            password = "00000000";
        }

        // The native parameters are built on the caller's thread, so a non-hex password throws
        // NumberFormatException here before any thread starts. The UserInventoryThread then passes
        // them to rfidTagInventoryUserSpecify.
        RfidUtils.USER_INVENTORY_PARMS param = new RfidUtils.USER_INVENTORY_PARMS();
        param.accessPassword = Long.parseLong(password, 16);
        param.memoryBank = (short) bank.getCode();
        param.startAddress = (int) startAddress;
        param.wordLength = (short) length;
        param.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);

        UserInventoryThread t = new UserInventoryThread(this, param);
        t.start();

        // Raised as soon as the thread starts; errors from the native call arrive later as a Stop
        // event raised by the thread.
        triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);
        return ResultCode.NoError;
    }

    // Allows the application to update the handle of the current connection.
    public void updateHandle(int inputHandle) {
        // Later native calls, including one a running inventory thread has not yet made, use the
        // new handle.
        _handle = inputHandle;
        UniLog.d(TAG, "EVENT. Update handle (%d)", _handle);
    }

    /**
     * Writes the cached settings back to the module in two groups: operation mode, antenna setting
     * and round count first, then query group, algorithm and fixed frequencies. A failure logs,
     * marks the result false and skips the rest of its group, but the second group is still
     * attempted. The finished flag is set true at the end either way.
     */
    private boolean recoverySetting() {
        UniLog.e(TAG, "+++recoverySetting()");
        boolean result = true;

        try {
            setContinuousMode(_continuousMode);
            setAntennaSetting(_antennaSetting.dwellTime, _antennaSetting.powerLevel);
            setAntennaRoundCount(_antennaRoundCount);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex.getMessage());
            result = false;
        }

        // These calls go straight to RfidUtils rather than through setQueryGroup and
        // setAlgorithmParam, so their failures are caught as RfidUtilsException.
        try {
            RfidUtils.rfidSetQueryGroup(_handle, _tagGroup);
            RfidUtils.rfidSetAlgorithm(_handle, _algorithmParams);
            RfidUtils.rfidSetFixedFreq(_handle, _fixedFreqParams);
        } catch (RfidUtils.RfidUtilsException ex) {
            UniLog.e(TAG, ResultCodeConvert.valueOf(ex).getMessage());
            result = false;
        }

        UniLog.e(TAG, "---recoverySetting()");
        _recoverySettingFinished = true;
        return result;
    }

    /**
     * Maps a lock request for one memory area to the module's code. Lock gives Lock or PermaLock
     * and Unlock gives UnLock or PermaUnlock, depending on bPermanent; any other state, including
     * null, gives NoChanged.
     */
    private int convertLock(LockState state, boolean bPermanent) {
        if (state == LockState.Lock) {
            return bPermanent ? UTETypes.LockState.PermaLock.value() : UTETypes.LockState.Lock.value();

        } else if (state == LockState.Unlock) {
            return bPermanent ? UTETypes.LockState.PermaUnlock.value() : UTETypes.LockState.UnLock.value();

        } else {
            return UTETypes.LockState.NoChanged.value();
        }
    }

    /**
     * For example, 149 throws OutOfRange and 150 passes.
     */
    private void assertInventoryTime(int time) throws ReaderException {
        if (time < INVENTORY_TIME_MIN_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
    }

    /**
     * Any non-negative value passes, including 0.
     */
    private void assertIdleTime(int time) throws ReaderException {
        if (time < IDLE_TIME_MIN_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
    }
    // endregion

    // region Inventory Thread
    private class InventoryThread extends Thread {
        /**
         * Runs the blocking rfidTagInventory call off the caller's thread, with a callback built
         * around the module's protocol. A native exception records InventoryException as the
         * reader's last error and raises a Stop event carrying the exception message.
         */
        private static final String THREAD_NAME = "InventoryThread";
        private final String TAG = InventoryThread.class.getSimpleName();

        private BaseModuleUHF _module;

        public InventoryThread(BaseModuleUHF module) {
            super(THREAD_NAME);
            _module = module;
        }

        @Override
        public void run() {
            UniLog.d(TAG, "+++Info InventoryThread.run()");

            try {
                RfidUtils.INVENTORY_PARMS parms = new RfidUtils.INVENTORY_PARMS();
                parms.pCallback = new UniRfidUhfCallback(null, getProtocol(), null);
                RfidUtils.rfidTagInventory(_handle, parms);
            } catch (RfidUtils.RfidUtilsException ex) {
                UniLog.e(TAG, "RfidUtils.rfidTagInventory Exception: %s", ex.getMessage());
                _reader.setLastError(ResultCode.InventoryException);
                triggerActionChangedEvent(ResultCode.InventoryException, ActionType.Stop, ex.getMessage());
            }
            UniLog.d(TAG, "---Info InventoryThread.run()");
        }

        /**
         * Blocks until the native inventory call returns. If the waiting thread is interrupted,
         * the interruption is only logged.
         */
        private void cancel() {
            // Waits for the blocking native inventory call to return.
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException ex) {
                    UniLog.e(TAG, ex, "ERROR. cancel() - Failed to wait terminate inventory thread");
                }
            }
        }
    }

    private class UserInventoryThread extends Thread {
        /**
         * Same structure as InventoryThread, but runs rfidTagInventoryUserSpecify with the
         * parameters userInventory built. Errors are reported in the same way.
         */
        private static final String THREAD_NAME = "UserInventoryThread";
        private final String TAG = UserInventoryThread.class.getSimpleName();

        private BaseModuleUHF _module;
        private RfidUtils.USER_INVENTORY_PARMS _param;

        public UserInventoryThread(BaseModuleUHF module, RfidUtils.USER_INVENTORY_PARMS param) {
            super(THREAD_NAME);
            _module = module;
            _param = param;
        }

        @Override
        public void run() {
            UniLog.d(TAG, "+++Info UserInventoryThread.run()");

            try {
                RfidUtils.rfidTagInventoryUserSpecify(_handle, _param);
            } catch (RfidUtils.RfidUtilsException ex) {
                UniLog.e(TAG, "RfidUtils.rfidTagInventoryUserSpecify Exception: %s", ex.getMessage());
                _reader.setLastError(ResultCode.InventoryException);
                triggerActionChangedEvent(ResultCode.InventoryException, ActionType.Stop, ex.getMessage());
            }
            UniLog.d(TAG, "---Info UserInventoryThread.run()");
        }

        /**
         * As in InventoryThread.cancel, waits for the native call to return and only logs an
         * interruption.
         */
        private void cancel() {
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException ex) {
                    UniLog.e(TAG, ex, "ERROR. cancel() - Failed to wait terminate userInventory thread");
                }
            }
        }
    }
    // endregion

}
