/*
 * Adapts an RfidApi-driven UHF radio module to the BaseModuleUHF interface. initModule loads the
 * module's tag group, dynamic and fixed Q parameter sets and antenna port config into cached
 * structs. Setters change those structs, push the whole struct to the module and restore the old
 * fields if the push fails. Tag operations apply select masks and then run with a PacketCallback
 * that turns returned packets into TagInfo and AccessResult protocol events, and pumpEvent hands
 * those events to the listener. Inventory runs on its own thread in repeated passes that
 * stopAction ends, and between passes it may apply a shorter duty cycle or push cached settings
 * back. Some region changes rewrite an OEM channel table, because two pairs of bands share a
 * region code.
 */
package com.drametix.lib.uhf.module.impinj;

import android.os.Bundle;
import android.util.Pair;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.params.DutyCycle;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.BaseModuleUHF;
import com.drametix.lib.uhf.module.impinj.types.PowerModeLevel;
import com.drametix.lib.uhf.params.AuthenticateParam;
import com.drametix.lib.uhf.params.BlockPermaLockParam;
import com.drametix.lib.uhf.params.CWParms;
import com.drametix.lib.uhf.params.Gen2XScanIdSetting;
import com.drametix.lib.uhf.params.Gen2XScanSetting;
import com.drametix.lib.uhf.params.GlobalBandTable;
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
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.LockState;
import com.drametix.lib.uhf.types.PowerMode;
import com.drametix.lib.uhf.types.PowerSavingMode;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.uhf.types.SelectMode;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.uhf.types.TARIType;
import com.drametix.lib.uhf.types.Target;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfid.RfidApi;
import com.drametix.rfid.RfidPackets;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ModuleUHFRM100 extends BaseModuleUHF {
    /**
     * Power limits in whole units. The antenna config stores power in tenths, so 33 is held as 330
     * and getPower divides by 10 to report it.
     */
    private static final int POWER_MAX_OUTPUT = 33;
    private static final int POWER_MIN_OUTPUT = 11;
    /**
     * Inventory (dwell) time bounds enforced by assertInventoryTime; initModule also clamps the
     * module's starting dwell time into this range instead of rejecting it.
     */
    private static final int INVENTORY_TIME_MAX_VALUE = 500;
    private static final int INVENTORY_TIME_MIN_VALUE = 40;
    /**
     * Idle time bounds enforced by assertIdleTime; initModule uses them to clamp the idle time it
     * reads from the module before writing it back.
     */
    private static final int IDLE_TIME_MAX_VALUE = 500;
    private static final int IDLE_TIME_MIN_VALUE = 0;
    /**
     * Antenna port index used for the antenna config reads and writes in initModule, setConfig,
     * setInventoryTimeEx and recoverySetting; setPower and setInventoryTime pass the literal 0,
     * which is the same port.
     */
    private static final int RFID_ANTENNA_ID = 0;

    /**
     * Region that initModule applies when the module reports no known region and the SKU is
     * unknown or US/JP.
     */
    private static final GlobalBandType DEFAULT_GLOBAL_BAND = GlobalBandType.USA;
    /**
     * Link profile ids accepted by assertModuleProfile; any other id fails with InvalidParameter.
     */
    private static final int[] MODULE_PROFILE_LIST = new int[] { 0, 1, 2, 3 };

    /**
     * Set to false in the constructor, so select criteria are always sent with a last argument of
     * 0.
     */
    private final boolean usePostMatch;
    /**
     * Radio handle passed to the RfidApi calls. updateHandle replaces it, and the inventory loop
     * reads it again through the module for each pass.
     */
    private int _handle;

    // 18K6C
    private RfidApi.Rfid18K6CSingulationDynamicQParms _dynamicQParams;
    /**
     * Cached dynamic Q (algorithm 1) and fixed Q (algorithm 0) parameter sets. Toggle target and
     * start Q are kept in step across both: the fixed set's qValue follows the dynamic
     * startQValue.
     */
    private RfidApi.Rfid18K6CSingulationFixedQParms _fixedQParams;
    /**
     * Cached query tag group holding session, target and selected. Each setter writes the whole
     * group, so all three fields must stay current or one setter would overwrite another's change.
     */
    private RfidApi.Rfid18K6CTagGroup _tagGroup;
    /**
     * Algorithm last read in initModule or accepted by setAlgorithmType. setConfig compares
     * against it to skip a write, and recoverySetting re-applies it.
     */
    private AlgorithmType _algorithmType;

    /**
     * Cached antenna port config: dwellTime holds the configured inventory time and powerLevel the
     * power in tenths. setInventoryTimeEx can run the module at another dwell time while this
     * field keeps the configured value.
     */
    private RfidApi.RfidAntennaPortConfig _antennaPortConfig;
    /**
     * Set by stopAction and cleared by inventory() before the thread starts. The thread checks it
     * before and after each pass.
     */
    private boolean _stopInventory = false;
    /**
     * Cached operation mode. The inventory loop reads it when a pass ends without a stop request:
     * false ends the run, true triggers recovery and another pass.
     */
    private boolean _continuousMode;
    private int _inventoryTime;
    private int _idleTime;
    /**
     * Cached link profile; setConfig compares against it to skip a write, and recoverySetting
     * re-applies it.
     */
    private int _moduleProfile;

    /**
     * Shared by recoverySetting and the inventory thread. recoverySetting sets it true whether it
     * succeeds or fails; the thread clears it before requesting a reconnect and then polls it for
     * up to 3000 ms.
     */
    private boolean _recoverySettingFinished = false;

    /**
     * Optimized lets ChangeDutyCycle events lower the duty cycle. Normal makes getDynamicDutyCycle
     * return the configured times and makes PacketCallback always return 0.
     */
    private PowerMode _powerMode = PowerMode.Optimized;
    /**
     * Target duty-cycle level, chosen by the Change*DutyCycle methods from the percent carried by
     * ChangeDutyCycle events.
     */
    private PowerModeLevel _dynamicDutyCycleLevel = PowerModeLevel.Normal;
    /**
     * Level currently applied to the module. While it differs from the target, PacketCallback
     * returns 1 and the inventory loop applies the target after the pass.
     */
    private PowerModeLevel _currentDynamicDutyCycleLevel = PowerModeLevel.Normal;
    /**
     * Inventory and idle times last written to the module, which may be duty-reduced. The duty
     * ratio checks in setPower, setInventoryTime and setIdleTime use these, not the configured
     * values.
     */
    private int _currentInventoryTime;
    private int _currentIdleTime;

    private final boolean _skipDwellTime = false;
    /**
     * In pumpEvent an HT730 selects the HT730 duty-cycle table; every other device type uses the
     * RG768 table.
     */
    private DeviceType _currentDeviceType = DeviceType.RG768; // default type

    /**
     * Loop flag for RandomTagThread; that thread's constructor sets it and stopAction clears it.
     */
    boolean randomThread = true;

    /**
     * Sets _selectMaskMaxSize to 2 and fills slots 0 and 1 with default select masks.
     * setSelectMask later sends only the slots marked as used.
     */
    public ModuleUHFRM100(IReader reader, IProtocol protocol, IModuleRfidUhfEventListener listener, int handle) {
        super(reader, ModuleUHFType.RM100, protocol, listener);
        usePostMatch = false;
        TAG = "ModuleUHFRM100";
        _handle = handle;
        _selectMaskMaxSize = 2;
        for (int i = 0; i < _selectMaskMaxSize; i++)
            _selectMaskList.put(i, initSelectMask6cParam());

        // Decides which duty-cycle table pumpEvent uses for ChangeDutyCycle events.
        _currentDeviceType = reader.getDeviceType();
    }

    /**
     * Loads module state into the caches and normalizes it. It returns false at the first failed
     * step, leaving the later caches unset. Order matters: the region is fixed first, getSKU runs
     * before setRegion so the supported-band check has a saved SKU, and the inventory time is set
     * before start Q and toggle target.
     */
    public boolean initModule() {
        GlobalBandType region;
        try {
            // getRegion may read OEM channel entries to tell Vietnam from USA and Russia from
            // Europe.
            region = getRegion();
            // getSKU also saves the SKU, which the supported-band check in setRegion below depends
            // on.
            SKUType skuType = getSKU();

            // Only an unrecognized region is repaired; a recognized one is kept whatever the SKU
            // is. The default branch covers any other SKU value and leaves the region as it is.
            if (region == GlobalBandType.Unknown) {
                UniLog.e(TAG, "Get unknown region");
                switch (skuType) {
                    case Unknown:
                        UniLog.e(TAG, "Get unknown SKU, set to default region: " + DEFAULT_GLOBAL_BAND);
                        // setRegion writes the region code and resets the MAC, so this happens
                        // before the parameter reads that follow.
                        setRegion(DEFAULT_GLOBAL_BAND);
                        break;
                    case EU:
                        UniLog.e(TAG, "Get EU SKU, set region: " + GlobalBandType.Europe);
                        setRegion(GlobalBandType.Europe);
                        break;
                    case USJP:
                        UniLog.e(TAG, "Get US/JP SKU, set region: " + DEFAULT_GLOBAL_BAND);
                        setRegion(DEFAULT_GLOBAL_BAND);
                        break;
                    default:
                        break;
                }
            }

        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initModule() - Failed to initial region");
            return false;
        }

        try {
            // Algorithm code 1 returns the dynamic Q struct and code 0 the fixed Q struct; the
            // casts depend on that pairing.
            _dynamicQParams = (RfidApi.Rfid18K6CSingulationDynamicQParms) RfidApi.RFID18K6CGetSingulationAlgorithmParameters(_handle, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            UniLog.e(TAG, "Get dynamic Q params fail: " + ResultCodeConvert.valueOf(ex).getMessage());
            return false;
        }

        try {
            _fixedQParams = (RfidApi.Rfid18K6CSingulationFixedQParms) RfidApi.RFID18K6CGetSingulationAlgorithmParameters(_handle, 0);
        }
        catch (RfidApi.RfidApiException ex) {
            UniLog.e(TAG, "Get fixed Q params fail: " + ResultCodeConvert.valueOf(ex).getMessage());
            return false;
        }

        try {
            // The struct is created here and filled in by the API call.
            _tagGroup = new RfidApi.Rfid18K6CTagGroup();
            RfidApi.RFID18K6CGetQueryTagGroup(_handle, _tagGroup);
        }
        catch (RfidApi.RfidApiException ex) {
            UniLog.e(TAG, "Get tag group fail: " + ResultCodeConvert.valueOf(ex).getMessage());
            return false;
        }

        try {
            _antennaPortConfig = new RfidApi.RfidAntennaPortConfig();
            RfidApi.RFIDAntennaPortGetConfiguration(_handle, RFID_ANTENNA_ID, _antennaPortConfig);
        }
        catch (RfidApi.RfidApiException ex) {
            UniLog.e(TAG, "Get antenna port config fail: " + ResultCodeConvert.valueOf(ex).getMessage());
            return false;
        }

        try {
            _continuousMode = getContinuousMode();
        }
        catch (ReaderException e) {
            UniLog.e(TAG, "Get continuous mode fail: " + e.getMessage());
            return false;
        }

        try {
            _idleTime = getIdleTime();
        }
        catch (ReaderException e) {
            UniLog.e(TAG, "Get idle time fail: " + e.getMessage());
            return false;
        }

        // Clamps rather than rejects, for example 700 becomes 500 and -5 becomes 0. The value is
        // written back so module and cache agree.
        if (_idleTime < IDLE_TIME_MIN_VALUE)
            _idleTime = IDLE_TIME_MIN_VALUE;
        else if (_idleTime > IDLE_TIME_MAX_VALUE)
            _idleTime = IDLE_TIME_MAX_VALUE;

        try {
            // Also sets _idleTime and _currentIdleTime. _currentInventoryTime is still 0 here, so
            // the duty ratio is 0, or NaN when the idle time is 0. Neither exceeds 0.5, so the
            // power check cannot refuse it.
            setIdleTime(_idleTime);
        }
        catch (ReaderException ex) {
            UniLog.e(TAG, "Set idle time fail: " + ex.getMessage());
            return false;
        }

        try {
            _algorithmType = getAlgorithmType();
        }
        catch (ReaderException e) {
            UniLog.e(TAG, "Get algorithm fail: " + e.getMessage());
            return false;
        }

        try {
            _moduleProfile = getModuleProfile();
        }
        catch (ReaderException e) {
            UniLog.e(TAG, "Get module profile fail: " + e.getMessage());
            return false;
        }

        // These zeros reach the module only through later full-struct pushes: setInventoryTime
        // below sends the antenna config and setStartQ sends the fixed Q set.
        _antennaPortConfig.numberInventoryCycles = 0;
        _fixedQParams.repeatUntilNoTags = 0;

        // Starting dwell time: below 40 becomes 40, 40 to 500 is kept, and above 500 falls back to
        // 500. For example 2000 gives 500 and 25 gives 40.
        int initialInventoryTime = 500;
        if (_antennaPortConfig.dwellTime < INVENTORY_TIME_MIN_VALUE)
            initialInventoryTime = INVENTORY_TIME_MIN_VALUE;
        else if (_antennaPortConfig.dwellTime <= INVENTORY_TIME_MAX_VALUE)
            initialInventoryTime = (int) (_antennaPortConfig.dwellTime);

        try {
            // Also writes register 774 and sets _currentInventoryTime, which later duty-ratio
            // checks read.
            setInventoryTime(initialInventoryTime);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initModule() - Failed to initial inventory time");
            return false;
        }

        try {
            // Re-sends both Q sets with the module's own start Q. Min and max Q widen if needed,
            // and the fixed Q value is set to match.
            setStartQ(_dynamicQParams.startQValue);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initModule() - Failed to initial start Q");
            return false;
        }

        try {
            // The module stores toggle as an int; any positive value counts as on.
            setToggleTarget(_dynamicQParams.toggleTarget > 0);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initModule() - Failed to initial toggle target");
            return false;
        }

        //Modify HST_RFTC_REVPWRTHRSH
        try {
            // A failure here is only logged and does not fail initialization.
            ModifyREVPWRTHRSH(40);
        } catch (RfidApi.RfidApiException e) {
            UniLog.e(TAG, e, "ERROR. initModule() - Failed to set HST_RFTC_REVPWRTHRSH");
        }

        return true;
    }

    /**
     * Range in whole units, (11, 33); setPower and setConfig reject values outside it.
     */
    @Override
    public Pair<Integer, Integer> getPowerGainRange() {
        return new Pair<>(POWER_MIN_OUTPUT, POWER_MAX_OUTPUT);
    }

    /**
     * Re-reads the tag group and both Q sets from the module to refresh the caches, then builds
     * the config from mixed sources. Continuous mode, power and inventory time come from caches;
     * algorithm, link profile and idle time are read live. A failed refresh is logged and rethrown
     * as ReaderException. A failure reading the extensions is rethrown as an unchecked
     * RuntimeException.
     */
    @Override
    public RFIDConfig getConfig() throws ReaderException {

        try {
            _tagGroup = new RfidApi.Rfid18K6CTagGroup();
            RfidApi.RFID18K6CGetQueryTagGroup(_handle, _tagGroup);
        }
        catch (RfidApi.RfidApiException ex) {
            ReaderException rex = new ReaderException(ResultCodeConvert.valueOf(ex));
            UniLog.e(TAG, "Get tag group fail: " + rex.getMessage());
            throw rex;
        }

        try {
            _dynamicQParams = (RfidApi.Rfid18K6CSingulationDynamicQParms) RfidApi.RFID18K6CGetSingulationAlgorithmParameters(_handle, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            ReaderException rex = new ReaderException(ResultCodeConvert.valueOf(ex));
            UniLog.e(TAG, "Get dynamic Q params fail: " + rex.getMessage());
            throw rex;
        }

        try {
            _fixedQParams = (RfidApi.Rfid18K6CSingulationFixedQParms) RfidApi.RFID18K6CGetSingulationAlgorithmParameters(_handle, 0);
        }
        catch (RfidApi.RfidApiException ex) {
            ReaderException rex = new ReaderException(ResultCodeConvert.valueOf(ex));
            UniLog.e(TAG, "Get fixed Q params fail: " + rex.getMessage());
            throw rex;
        }

        RFIDConfig config = new RFIDConfig();
        config.setContinuousMode(_continuousMode);
        config.setTarget(Target.valueOf(_tagGroup.target));
        config.setSession(Session.valueOf(_tagGroup.session));
        config.setSelectMode(SelectMode.valueOf(_tagGroup.selected));
        config.setAlgorithm(getAlgorithmType());
        config.setToggleTarget((_dynamicQParams.toggleTarget != 0));

        // getPower divides the cached tenths with integer division, so a powerLevel of 315 reports
        // as 31.
        config.setModuleProfile(getModuleProfile());
        config.setPower(getPower());
        config.setInventoryTime(getInventoryTime());
        config.setIdleTime(getIdleTime());

        config.setStartQ(_dynamicQParams.startQValue);
        config.setMaxQ(_dynamicQParams.maxQValue);
        config.setMinQ(_dynamicQParams.minQValue);

        // FastID and TagFocus are reported as on only when the extension field is exactly 1.
        RfidApi.RfidImpinjExtensions implinjExtensions = new RfidApi.RfidImpinjExtensions();
        try {
            RfidApi.RFIDRadioGetImpinjExtensions(_handle, implinjExtensions);
            config.setFastID(implinjExtensions.fastId == 1);
            config.setTagFocus(implinjExtensions.tagFocus == 1);
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }

        return config;
    }

    /**
     * Every range check runs before any write, so an invalid config changes nothing. After that
     * each group of settings is written in turn and skipped when unchanged. A failing group
     * restores its own cache and throws, but groups already written stay applied on the module.
     */
    @Override
    public void setConfig(RFIDConfig config) throws ReaderException {
        // The rules are: power 11..33; startQ 0..15 and between minQ and maxQ; maxQ at most 15;
        // minQ at least 0. For example startQ 4 with minQ 5 is rejected even though 4 is within
        // 0..15.
        if (config.power < POWER_MIN_OUTPUT || config.power > POWER_MAX_OUTPUT)
            throw new ReaderException(ResultCode.OutOfRange);
        if (config.startQ > 15 || config.startQ < 0)
            throw new ReaderException(ResultCode.OutOfRange);
        if (config.startQ > config.maxQ || config.startQ < config.minQ)
            throw new ReaderException(ResultCode.OutOfRange);
        if (config.maxQ > 15)
            throw new ReaderException(ResultCode.OutOfRange);
        if (config.minQ < 0)
            throw new ReaderException(ResultCode.OutOfRange);

        // These throw for inventory time outside 40..500, idle time outside 0..500 (both
        // OutOfRange), or a profile not in 0..3 (InvalidParameter).
        assertInventoryTime(config.inventoryTime);
        assertIdleTime(config.idleTime);
        assertModuleProfile(config.moduleProfile);

        // method setContinuousMode()
        setContinuousMode(config.continuousMode);

        // method setSession() || setTarget()
        boolean doAction = !(config.target == Target.valueOf(_tagGroup.target)
                && config.session == Session.valueOf(_tagGroup.session));
        // The old values are kept so a failed write can restore the cached group.
        Session session = Session.valueOf(_tagGroup.session);
        Target target = Target.valueOf(_tagGroup.target);
        // Session and target go out together in one tag-group write; the selected field is sent as
        // cached.
        if (!doAction) {
            UniLog.d(TAG, "Skip set TagGroup, the setting does not change");
        }
        else {
            _tagGroup.session = config.session.getCode();
            _tagGroup.target = config.target.getCode();
            try {
                RfidApi.RFID18K6CSetQueryTagGroup(_handle, _tagGroup);
            }
            catch (RfidApi.RfidApiException e) {
                _tagGroup.session = session.getCode();
                _tagGroup.target = target.getCode();
                throw new ReaderException(ResultCodeConvert.valueOf(e));
            }
        }

        // method setAlgorithmType()
        if (config.algorithm == _algorithmType)
            UniLog.d(TAG, "Skip set algorithm, the setting does not change");
        else
            setAlgorithmType(config.algorithm);

        // method setInventoryTime() || setPower()
        if (config.power * 10 == _antennaPortConfig.powerLevel && config.inventoryTime == _antennaPortConfig.dwellTime) {
            // Power is compared in tenths: config.power 30 matches a cached powerLevel of 300.
            UniLog.d(TAG, "Skip set power and inventory time, the setting does not change");
        }
        else if (config.inventoryTime != _antennaPortConfig.dwellTime) {
            // When the inventory time changed, power and dwell time go out in one antenna-config
            // write, followed by register 774 with the dwell time, as in setInventoryTime.
            // _currentInventoryTime is updated only on success.
            int originalPower = _antennaPortConfig.powerLevel;
            int originalInventoryTime = _antennaPortConfig.dwellTime;
            _antennaPortConfig.dwellTime = config.inventoryTime;
            _antennaPortConfig.powerLevel = config.power * 10;

            try {
                RfidApi.RFIDAntennaPortSetConfiguration(_handle, RFID_ANTENNA_ID, _antennaPortConfig);
                RfidApi.RFIDMacWriteRegister(_handle, (short) 774, _antennaPortConfig.dwellTime);
                _currentInventoryTime = _antennaPortConfig.dwellTime;
            }
            catch (RfidApi.RfidApiException e) {
                _antennaPortConfig.dwellTime = originalInventoryTime;
                _antennaPortConfig.powerLevel = originalPower;
                throw new ReaderException(ResultCodeConvert.valueOf(e));
            }
        }
        else {
            // Only the power changed, so only the antenna config is written.
            int originalPower = _antennaPortConfig.powerLevel;
            _antennaPortConfig.powerLevel = config.power * 10;
            try {
                RfidApi.RFIDAntennaPortSetConfiguration(_handle, RFID_ANTENNA_ID, _antennaPortConfig);
            }
            catch (RfidApi.RfidApiException e) {
                _antennaPortConfig.powerLevel = originalPower;
                throw new ReaderException(ResultCodeConvert.valueOf(e));
            }
        }

        // method setModuleProfile()
        if (config.moduleProfile == _moduleProfile)
            UniLog.d(TAG, "Skip set module profile, the setting does not change");
        else
            setModuleProfile(config.moduleProfile);

        // method setIdleTime()
        if (config.idleTime == _idleTime)
            UniLog.d(TAG, "Skip set idle time, the setting does not change");
        else
            setIdleTime(config.idleTime);

        // method setToggleTarget() || setStartQ() || setMaxQ() || setMinQ()
        if (config.toggleTarget == (_dynamicQParams.toggleTarget == 1)
                && config.startQ == _dynamicQParams.startQValue
                && config.maxQ == _dynamicQParams.maxQValue
                && config.minQ == _dynamicQParams.minQValue) {
            UniLog.d(TAG, "Skip set toggle and Q value, the setting does not change");
        }
        else {
            // Toggle and the three Q values are written to both parameter sets, with the fixed Q
            // value taking startQ. If either write fails, all six cached fields return to their
            // earlier values.
            int originalToggle = _dynamicQParams.toggleTarget;
            int originalStartQ = _dynamicQParams.startQValue;
            int originalMaxQ   = _dynamicQParams.maxQValue;
            int originalMinQ   = _dynamicQParams.minQValue;

            _dynamicQParams.toggleTarget = config.toggleTarget ? 1 : 0;
            _fixedQParams.toggleTarget = config.toggleTarget ? 1 : 0;
            _dynamicQParams.startQValue = config.startQ;
            _dynamicQParams.maxQValue   = config.maxQ;
            _dynamicQParams.minQValue   = config.minQ;
            _fixedQParams.qValue = config.startQ;

            try {
                RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 1, _dynamicQParams);
                RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 0, _fixedQParams);
            }
            catch (RfidApi.RfidApiException ex) {
                _dynamicQParams.toggleTarget = originalToggle;
                _fixedQParams.toggleTarget   = originalToggle;
                _dynamicQParams.startQValue  = originalStartQ;
                _dynamicQParams.maxQValue    = originalMaxQ;
                _dynamicQParams.minQValue    = originalMinQ;
                _fixedQParams.qValue         = originalStartQ;
                throw new ReaderException(ResultCodeConvert.valueOf(ex));
            }
        }

        // Fast ID and Tag Focus
        RfidApi.RfidImpinjExtensions implinjExtensions = new RfidApi.RfidImpinjExtensions();
        // Reads the current extensions first, so the struct written back carries the module's
        // values for every field except fastId and tagFocus.
        try {
            RfidApi.RFIDRadioGetImpinjExtensions(_handle, implinjExtensions);
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }

        implinjExtensions.fastId   = config.fastID   ? 1 : 0;
        implinjExtensions.tagFocus = config.tagFocus ? 1 : 0;

        try {
            RfidApi.RFIDRadioSetImpinjExtensions(_handle, implinjExtensions);
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers from the cached tag group without asking the module; initModule and getConfig
     * refresh that cache.
     */
    @Override
    public Session getSession() throws ReaderException {
        return Session.valueOf(_tagGroup.session);
    }

    /**
     * Updates the cached session and writes the whole group. If the write fails, the old session
     * is put back in the cache.
     */
    @Override
    public void setSession(Session v) throws ReaderException {
        Session originalSession = Session.valueOf(_tagGroup.session);
        _tagGroup.session = v.getCode();
        try {
            RfidApi.RFID18K6CSetQueryTagGroup(_handle, _tagGroup);
        }
        catch (RfidApi.RfidApiException e) {
            _tagGroup.session = originalSession.getCode();
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Answers from the cached tag group; no module read.
     */
    @Override
    public Target getTarget() throws ReaderException {
        return Target.valueOf(_tagGroup.target);
    }

    /**
     * Same pattern as setSession: optimistic cache update, full group write, and restore on
     * failure.
     */
    @Override
    public void setTarget(Target v) throws ReaderException {
        Target originalTarget = Target.valueOf(_tagGroup.target);
        _tagGroup.target = v.getCode();

        try {
            RfidApi.RFID18K6CSetQueryTagGroup(_handle, _tagGroup);
        }
        catch (RfidApi.RfidApiException e) {
            _tagGroup.target = originalTarget.getCode();
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Reads the current algorithm from the module on every call and does not update
     * _algorithmType.
     */
    @Override
    public AlgorithmType getAlgorithmType() throws ReaderException {
        try {
            int algorithm = RfidApi.RFID18K6CGetCurrentSingulationAlgorithm(_handle);
            return AlgorithmType.valueOf(algorithm);
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * _algorithmType changes only after the module accepts the code, so setConfig's skip check and
     * recoverySetting see the applied value.
     */
    @Override
    public void setAlgorithmType(AlgorithmType v) throws ReaderException {
        try {
            RfidApi.RFID18K6CSetCurrentSingulationAlgorithm(_handle, v.getCode());
            _algorithmType = v;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Returns the cached dynamic startQValue; no module read.
     */
    @Override
    public int getStartQ() throws ReaderException {
        return _dynamicQParams.startQValue;
    }

    /**
     * Keeps minQ <= startQ <= maxQ by widening the range around v: with min 2 and max 8, v 10
     * raises max to 10 and v 1 lowers min to 1. The fixed Q value always follows v. Both sets are
     * written, and all four cached values are restored on failure. v itself is not range-checked
     * here.
     */
    @Override
    public void setStartQ(int v) throws ReaderException {

        int originalStartQ = _dynamicQParams.startQValue;
        int originalMaxQ   = _dynamicQParams.maxQValue;
        int originalMinQ   = _dynamicQParams.minQValue;

        _dynamicQParams.startQValue = v;
        if (v < _dynamicQParams.minQValue)
            _dynamicQParams.minQValue = v;
        if (v > _dynamicQParams.maxQValue)
            _dynamicQParams.maxQValue = v;
        _fixedQParams.qValue = v;

        try {
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 1, _dynamicQParams);
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 0, _fixedQParams);
        }
        catch (RfidApi.RfidApiException e) {
            _dynamicQParams.startQValue = originalStartQ;
            _dynamicQParams.maxQValue   = originalMaxQ;
            _dynamicQParams.minQValue   = originalMinQ;
            _fixedQParams.qValue        = originalStartQ;
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }

    }

    /**
     * Returns the cached dynamic minQValue.
     */
    @Override
    public int getMinQ() throws ReaderException {
        return _dynamicQParams.minQValue;
    }

    /**
     * Sets minQ and raises startQ and maxQ to v if they are below it. With start 4 and max 8, v 6
     * gives start 6, max 8, and v 9 gives start 9, max 9. The fixed Q set is rewritten, with v as
     * its Q value, only when startQ moved.
     */
    @Override
    public void setMinQ(int v) throws ReaderException {
        int originalStartQ = _dynamicQParams.startQValue;
        int originalMaxQ   = _dynamicQParams.maxQValue;
        int originalMinQ   = _dynamicQParams.minQValue;

        _dynamicQParams.minQValue = v;

        boolean isModifyStartQ = false;
        if (v > _dynamicQParams.startQValue) {
            _dynamicQParams.startQValue = v;
            isModifyStartQ = true;
        }
        if (v > _dynamicQParams.maxQValue)
            _dynamicQParams.maxQValue = v;

        try {
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 1, _dynamicQParams);
            if (isModifyStartQ) {
                _fixedQParams.qValue = v;
                RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 0, _fixedQParams);
            }
        }
        catch (RfidApi.RfidApiException e) {
            _dynamicQParams.startQValue = originalStartQ;
            _dynamicQParams.maxQValue   = originalMaxQ;
            _dynamicQParams.minQValue   = originalMinQ;
            _fixedQParams.qValue        = originalStartQ;
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }

    }

    /**
     * Returns the cached dynamic maxQValue.
     */
    @Override
    public int getMaxQ() throws ReaderException {
        return _dynamicQParams.maxQValue;
    }

    /**
     * Mirror of setMinQ: startQ and minQ are lowered to v if they are above it. With start 6 and
     * min 3, v 4 gives start 4, min 3, and v 2 gives start 2, min 2. The fixed Q set is rewritten
     * only when startQ moved.
     */
    @Override
    public void setMaxQ(int v) throws ReaderException {
        int originalStartQ = _dynamicQParams.startQValue;
        int originalMaxQ   = _dynamicQParams.maxQValue;
        int originalMinQ   = _dynamicQParams.minQValue;

        _dynamicQParams.maxQValue = v;

        boolean isModifyStartQ = false;
        if (v < _dynamicQParams.startQValue) {
            _dynamicQParams.startQValue = v;
            isModifyStartQ = true;
        }
        if (v < _dynamicQParams.minQValue)
            _dynamicQParams.minQValue = v;

        try {
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 1, _dynamicQParams);
            if (isModifyStartQ) {
                _fixedQParams.qValue = v;
                RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 0, _fixedQParams);
            }
        }
        catch (RfidApi.RfidApiException e) {
            _dynamicQParams.startQValue = originalStartQ;
            _dynamicQParams.maxQValue = originalMaxQ;
            _dynamicQParams.minQValue = originalMinQ;
            _fixedQParams.qValue = originalStartQ;
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }

    }

    /**
     * Converts the cached tenths to whole units by integer division; there is no module read.
     */
    @Override
    public int getPower() throws ReaderException {

        return _antennaPortConfig.powerLevel / 10;

    }

    /**
     * Rejects values outside 11..33. It then refuses power above 31 while the running duty ratio
     * is over one half.
     */
    @Override
    public void setPower(int v) throws ReaderException {
        if (v < POWER_MIN_OUTPUT || v > POWER_MAX_OUTPUT)
            throw new ReaderException(ResultCode.OutOfRange);

        int originalPower = _antennaPortConfig.powerLevel;
        // Ratio of the inventory and idle times currently running. Inventory 500 with idle 400
        // gives 0.556, so 32 or 33 fails with ParamError; idle 500 gives exactly 0.5, which
        // passes. If both are 0 the division is NaN, which fails the comparison, so the power is
        // allowed.
        double dutyRatio = ((double) _currentInventoryTime) / (_currentInventoryTime + _currentIdleTime);
        if (v > POWER_MAX_OUTPUT - 2 && dutyRatio > 0.5)
            throw new ReaderException(ResultCode.ParamError);

        // Stored in tenths, so 30 becomes 300; the cache is restored if the write fails.
        _antennaPortConfig.powerLevel = v * 10;
        try {
            RfidApi.RFIDAntennaPortSetConfiguration(_handle, 0, _antennaPortConfig);
        }
        catch (RfidApi.RfidApiException e) {
            _antennaPortConfig.powerLevel = originalPower;
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Starts an inventory run on a new InventoryThread and returns at once with the select-mask
     * result. If the mask cannot be applied, no thread starts and a Stop event carries the error.
     */
    @Override
    public ResultCode inventory() {
        ResultCode result = setSelectMask();
        if (result == ResultCode.NoError) {
            // Cleared before the thread starts, so an earlier stopAction does not end the new run
            // at its first check.
            setStopInventory(false);
            InventoryThread _inventoryThread = new InventoryThread(this);
            _inventoryThread.start();
            triggerActionChangedEvent(result, ActionType.Inventory);
            return result;
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Validates the password, applies the select masks, then runs one tag read. Early failures are
     * reported twice: as an AccessResult event without EPC or data, and as a Stop action event.
     * The per-tag outcome comes through PacketCallback, which publishes an AccessResult at the
     * command-end packet. The return value reflects only the setup and the API call.
     */
    @Override
    public ResultCode readMemory(BankType bankType, int address, int length, String password) {
        try {
            assertPassword(password);
        }
        catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. readMemory([%s]) - Failed to assert password", password);
            // The reported code is the reader's last error, not one derived from the caught
            // exception.
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.ReadMemory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.ReadMemory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // A null or empty password is replaced by the eight-zero string before getPassword packs
        // it.
        String accessPassword = password;
        if (StringUtil.isNullOrEmpty(password))
            accessPassword = "00000000";

        RfidApi.Rfid18K6CReadParms readParams = new RfidApi.Rfid18K6CReadParms();
        readParams.readCmdParms = new RfidApi.Rfid18K6CReadCmdParms();
        readParams.readCmdParms.bank = bankType.getCode();
        // Length and address are cast to short, so values above 32767 wrap.
        readParams.readCmdParms.count = (short) length;
        readParams.readCmdParms.offset = (short) address;

        readParams.accessPassword = getPassword(accessPassword);
        readParams.common = new RfidApi.Rfid18K6CCommonParms();

        // The callback carries the requested action and bank so that the access packet and the
        // end-of-command result can be labelled.
        readParams.common.pCallback = new PacketCallback(null, this, ActionState.ReadMemory6c, bankType);
        readParams.common.tagStopCount = 0;
        try {
            // The last argument is 1 for every tag access in this class; the inventory loop passes
            // 1 only when a select slot is in use.
            RfidApi.RFID18K6CTagRead(_handle, readParams, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            ResultCode rcode = ResultCodeConvert.valueOf(ex);
            triggerActionChangedEvent(rcode, ActionType.Stop);
            return rcode;
        }

        // On success the Stop event carries the select-mask result, which is NoError at this
        // point.
        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Data is hex text holding whole 16-bit words, so its length must be a non-zero multiple of 4.
     * "1234ABCD" writes two words. "12345" fails with ParamError before any select mask or radio
     * call, and so does empty data.
     */
    @Override
    public ResultCode writeMemory(BankType bankType, int address, String data, String password) {
        try {
            assertPassword(password);
        }
        catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. writeMemory([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.WriteMemory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        if (StringUtil.isNullOrEmpty(data)) {
            UniLog.e(TAG, "ERROR. writeMemory() - Data is empty");
            ResultCode result = ResultCode.ParamError;
            _reader.setLastError(result);

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.WriteMemory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        if (data.length() % 4 != 0) {
            UniLog.e(TAG, "ERROR. writeMemory([%s]) - Data length is not correct", data);
            ResultCode result = ResultCode.ParamError;
            _reader.setLastError(result);

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.WriteMemory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.WriteMemory, bankType);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        String accessPassword = password;
        if (StringUtil.isNullOrEmpty(accessPassword))
            accessPassword = "00000000";

        // Byte pairs are packed big-endian into words: the bytes 0x12 0x34 0xAB 0xCD become 0x1234
        // and 0xABCD. The shift drops the sign bits of the high byte, and the mask keeps only the
        // low 8 bits of the second byte.
        byte[] writeData = StringUtil.toBytes(data);
        int sizeWText = writeData.length / 2;
        short[] writeText = new short[sizeWText];

        for(int i = 0; i < sizeWText; i++) {
            writeText[i] = (short) writeData[2*i];
            writeText[i] <<= 8;
            writeText[i] |= (short) writeData[2*i+1] & 0xff;
        }

        RfidApi.Rfid18K6CWriteParms writeParms = new RfidApi.Rfid18K6CWriteParms();

        RfidApi.Rfid18K6CWriteSequentialCmdParms seqParams = new RfidApi.Rfid18K6CWriteSequentialCmdParms();
        seqParams.bank = bankType.getCode();
        seqParams.count = (short)(data.length() / 4); // count is the number of WORDS to write
        seqParams.offset = (short)address;
        seqParams.pData = writeText;
        writeParms.writeCmdParms = seqParams;
        writeParms.writeType = 0;
        writeParms.accessPassword = getPassword(accessPassword);

        writeParms.common = new RfidApi.Rfid18K6CCommonParms();
        writeParms.common.pCallback = new PacketCallback(null, this, ActionState.WriteMemory6c, bankType);
        writeParms.common.tagStopCount = 0;
        try {
            RfidApi.RFID18K6CTagWrite(_handle, writeParms, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            ResultCode rcode = ResultCodeConvert.valueOf(ex);
            triggerActionChangedEvent(rcode, ActionType.Stop);
            return rcode;
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Always throws NotSupported rather than returning a result code.
     */
    @Override
    public ResultCode writeBlockMemory(BankType bankType, int address, int length, String data, String password) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "writeBlockMemory is not supported in this module");
    }

    /**
     * Follows the same reporting pattern as readMemory. The kill password is the only password
     * sent to the radio.
     */
    @Override
    public ResultCode killTag(String password) {
        try {
            assertPassword(password);
        }
        catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. killTag([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.Kill, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // An empty, null or eight-zero password is refused with ZeroKillPassword before any select
        // mask or radio call.
        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            _reader.setLastError(ResultCode.ZeroKillPassword);
            UniLog.e(TAG, "ERROR. killTag([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.Kill, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.Kill, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // Only the kill password is packed with getPassword; no access password field is set.
        RfidApi.Rfid18K6CKillParms killParms = new RfidApi.Rfid18K6CKillParms();
        killParms.killCmdParms = new RfidApi.Rfid18K6CKillCmdParms();
        killParms.killCmdParms.killPassword = getPassword(password);
        killParms.common = new RfidApi.Rfid18K6CCommonParms();
        killParms.common.pCallback = new PacketCallback(null, this, ActionState.Kill, null);
        killParms.common.tagStopCount = 0;
        try {
            RfidApi.RFID18K6CTagKill(_handle, killParms, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            ResultCode rcode = ResultCodeConvert.valueOf(ex);
            triggerActionChangedEvent(rcode, ActionType.Stop);
            return rcode;
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Requires a non-empty password other than the eight-zero string, otherwise it fails with
     * InvalidPassword. It then maps each of the five LockState fields with convertLock in its
     * non-permanent form: Lock 2, Unlock 0, anything else 4.
     */
    @Override
    public ResultCode lock(Lock6cParam param, String password) {
        try {
            assertPassword(password);
        }
        catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. lock([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.Lock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            _reader.setLastError(ResultCode.InvalidPassword);
            UniLog.e(TAG, "ERROR. lock([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.Lock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.Lock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        RfidApi.Rfid18K6CLockParms lockParms = new RfidApi.Rfid18K6CLockParms();

        lockParms.lockCmdParms = new RfidApi.Rfid18K6CLockCmdParms();
        lockParms.lockCmdParms.permissions = new RfidApi.Rfid18K6CTagPerm();

        lockParms.lockCmdParms.permissions.accessPasswordPermissions =
                convertLock(param.getAccessPassword(), false);
        lockParms.lockCmdParms.permissions.killPasswordPermissions =
                convertLock(param.getKillPassword(), false);
        lockParms.lockCmdParms.permissions.epcMemoryBankPermissions =
                convertLock(param.getEpc(), false);
        lockParms.lockCmdParms.permissions.tidMemoryBankPermissions =
                convertLock(param.getTid(), false);
        lockParms.lockCmdParms.permissions.userMemoryBankPermissions =
                convertLock(param.getUser(), false);

        lockParms.accessPassword = getPassword(password);
        lockParms.common = new RfidApi.Rfid18K6CCommonParms();
        lockParms.common.pCallback = new PacketCallback(null, this, ActionState.Lock, null);
        lockParms.common.tagStopCount = 0;

        try {
            RfidApi.RFID18K6CTagLock(_handle, lockParms, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            ResultCode rcode = ResultCodeConvert.valueOf(ex);
            triggerActionChangedEvent(rcode, ActionType.Stop);
            return rcode;
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Same flow as lock, but with convertLock's permanent codes (Lock 3, Unlock 1, else 4). The
     * callback is tagged PermaLock so results are reported as PermaLock even though the radio runs
     * a lock command.
     */
    @Override
    public ResultCode permaLock(PermaLock6cParam param, String password) {
        try {
            assertPassword(password);
        }
        catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. permaLock([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.PermaLock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            _reader.setLastError(ResultCode.InvalidPassword);
            UniLog.e(TAG, "ERROR. permaLock([%s]) - Failed to assert password", password);
            ResultCode result = _reader.getLastError();

            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.PermaLock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            TagAccessResult tagResult = new TagAccessResult(null, null, result, ActionType.PermaLock, null);
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, tagResult));

            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        RfidApi.Rfid18K6CLockParms lockParms = new RfidApi.Rfid18K6CLockParms();

        lockParms.lockCmdParms = new RfidApi.Rfid18K6CLockCmdParms();
        lockParms.lockCmdParms.permissions = new RfidApi.Rfid18K6CTagPerm();

        lockParms.lockCmdParms.permissions.accessPasswordPermissions =
                convertLock(param.getAccessPassword(), true);
        lockParms.lockCmdParms.permissions.killPasswordPermissions =
                convertLock(param.getKillPassword(), true);
        lockParms.lockCmdParms.permissions.epcMemoryBankPermissions =
                convertLock(param.getEpc(), true);
        lockParms.lockCmdParms.permissions.tidMemoryBankPermissions =
                convertLock(param.getTid(), true);
        lockParms.lockCmdParms.permissions.userMemoryBankPermissions =
                convertLock(param.getUser(), true);

        lockParms.accessPassword = getPassword(password);
        lockParms.common = new RfidApi.Rfid18K6CCommonParms();
        lockParms.common.pCallback = new PacketCallback(null, this, ActionState.PermaLock, null);
        lockParms.common.tagStopCount = 0;

        try {
            RfidApi.RFID18K6CTagLock(_handle, lockParms, 1);
        }
        catch (RfidApi.RfidApiException ex) {
            ResultCode rcode = ResultCodeConvert.valueOf(ex);
            triggerActionChangedEvent(rcode, ActionType.Stop);
            return rcode;
        }

        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * The stop flag is raised before the cancel, so the inventory pass that the cancel ends sees a
     * requested stop and the thread leaves its loop instead of starting recovery.
     */
    @Override
    public ResultCode stopAction() {
        try {
            this.setStopInventory(true);
            RfidApi.RFIDRadioCancelOperation(_handle, 0);
            // Reached only after a successful cancel. If the cancel throws, randomThread stays
            // true while the stop flag stays set, and the converted error is returned.
            randomThread = false;
            return ResultCode.NoError;
        }
        catch (RfidApi.RfidApiException ex) {
            UniLog.e(TAG, ex.getMessage());
            return ResultCodeConvert.valueOf(ex);
        }
    }

    /**
     * Maps the MAC region code: 0 is USA unless sampled OEM channel entries match the Vietnam
     * table, 1 is Europe unless they match the Russia table, 2 is Japan, and any other code is
     * Unknown. A failed channel read surfaces as RuntimeException from the compare helpers.
     */
    @Override
    public GlobalBandType getRegion() throws ReaderException {
        try {
            int region = RfidApi.RFIDMacGetRegion(_handle);
            GlobalBandType globalBandType = GlobalBandType.Unknown;

            switch (region) {
                case 0:
                    if (CompareRadioChannelsForVietnam())
                        globalBandType = GlobalBandType.Vietnam;
                    else
                        globalBandType = GlobalBandType.USA;
                    break;
                case 1:
                    if (CompareRadioChannelsForRussia())
                        globalBandType = GlobalBandType.Russia;
                    else
                        globalBandType = GlobalBandType.Europe;
                    break;
                case 2:
                    globalBandType = GlobalBandType.Japan;
                    break;
            }

            return globalBandType;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Only bands returned by supportedGlobalBand() are accepted, and that list depends on the SKU
     * saved by getSKU(). With an unknown SKU the list is empty and any band mapped below is accepted,
     * so initModule can set the default region.
     */
    @Override
    public void setRegion(GlobalBandType globalBand) throws ReaderException {
        int[] value = new int[1];
        List<GlobalBandType> list = new ArrayList<>(Arrays.asList(supportedGlobalBand()));
        // loadSkuType returns the SKU that getSKU last saved.
        if (!list.contains(globalBand) && loadSkuType() != SKUType.Unknown) {
            UniLog.e(TAG, "ERROR. setRegion() - Not Support [%s]", ResultCode.NotSupported);
            throw new ReaderException(ResultCode.NotSupported);
        }
        // The current band decides whether the OEM channel table must be rewritten before the
        // region code changes.
        GlobalBandType originalGlobalBand = getRegion();
        switch (globalBand) {
            case Europe:
                // Europe and Russia both write region code 1, and USA and Vietnam both write 0;
                // only the channel table tells them apart, and getRegion checks exactly that.
                value[0] = 1;

                // Leaving Russia or Vietnam rewrites the table through the default case of
                // SetRadioChannelsForGlobalBandType, so getRegion no longer matches either special
                // table.
                if (originalGlobalBand == GlobalBandType.Vietnam ||
                        originalGlobalBand == GlobalBandType.Russia){
                    SetRadioChannelsForGlobalBandType(GlobalBandType.Europe);
                }
                break;
            case USA:
                value[0] = 0;
                if (originalGlobalBand == GlobalBandType.Vietnam ||
                        originalGlobalBand == GlobalBandType.Russia) {
                    SetRadioChannelsForGlobalBandType(GlobalBandType.USA);
                }
                break;
            case Russia:
                value[0] = 1;
                // Written unless the band is already Russia, so moving from Vietnam to Russia
                // replaces one table with the other.
                if (originalGlobalBand != GlobalBandType.Russia) {
                    SetRadioChannelsForGlobalBandType(GlobalBandType.Russia);
                }
                break;
            case Vietnam:
                value[0] = 0;
                if (originalGlobalBand != GlobalBandType.Vietnam) {
                    SetRadioChannelsForGlobalBandType(GlobalBandType.Vietnam);
                }
                break;
            case Japan:
                value[0] = 2;
                if (originalGlobalBand == GlobalBandType.Vietnam ||
                        originalGlobalBand == GlobalBandType.Russia){
                    SetRadioChannelsForGlobalBandType(GlobalBandType.Japan);
                }
                break;
            // A band without a code mapping throws before anything is written.
            default:
                throw new ReaderException(ResultCode.NotSupported);
        }

        try {
            // The region code goes to OEM address 157 and then the MAC is reset.
            RfidApi.RFIDMacWriteOemData(_handle, 157, value);
            RfidApi.RFIDMacReset(_handle, 0);
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Encoding, TARI and BLF accessors all throw NotSupported.
     */
    @Override
    public Encoding getEncoding() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setEncoding(Encoding v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public TARIType getTARI() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setTARI(TARIType v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public BLFType getBLF() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setBLF(BLFType v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Returns the configured dwell time from the cache. This can differ from the time the module
     * is running while a reduced duty cycle is applied.
     */
    @Override
    public int getInventoryTime() throws ReaderException {

        return _antennaPortConfig.dwellTime;

    }

    /**
     * Checks 40..500, then refuses power above 31 combined with a duty ratio over one half.
     * Against a running idle time of 400, v 450 gives 0.53 and is refused at power 32, while v 400
     * gives 0.5 and passes. It writes the antenna config, then register 774 with v.
     */
    @Override
    public void setInventoryTime(int v) throws ReaderException {

        assertInventoryTime(v);

        double dutyRatio = ((double) v) / (_currentIdleTime + v);
        if (_antennaPortConfig.powerLevel / 10 > POWER_MAX_OUTPUT - 2 && dutyRatio > 0.5)
            throw new ReaderException(ResultCode.ParamError);

        int originalInventoryTime = _antennaPortConfig.dwellTime;
        _antennaPortConfig.dwellTime = v;
        try {
            RfidApi.RFIDAntennaPortSetConfiguration(_handle, 0, _antennaPortConfig);
            RfidApi.RFIDMacWriteRegister(_handle, (short) 774, v);
            // The running time is updated only after both writes succeed; a failure restores the
            // cached dwell time.
            _currentInventoryTime = v;
        }
        catch (RfidApi.RfidApiException e) {
            _antennaPortConfig.dwellTime = originalInventoryTime;
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Reads register 775 from the module on each call; setIdleTime and setIdleTimeEx write the
     * same register.
     */
    @Override
    public int getIdleTime() throws ReaderException {
        try {
            return RfidApi.RFIDMacReadRegister(_handle, (short) 775);
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Applies the same duty-ratio rule as setInventoryTime, measured against the running inventory
     * time. With inventory 500, v 400 gives 0.556 and is refused at power above 31; v 500 passes.
     * Both the configured and the running idle time are updated.
     */
    @Override
    public void setIdleTime(int v) throws ReaderException {
        assertIdleTime(v);

        int inventoryTime = _currentInventoryTime;
        double dutyRatio = ((double) inventoryTime) / (inventoryTime + v);

        if (_antennaPortConfig.powerLevel / 10 > POWER_MAX_OUTPUT - 2 && dutyRatio > 0.5)
            throw new ReaderException(ResultCode.ParamError);

        try {
            RfidApi.RFIDMacWriteRegister(_handle, (short) 775, v);
            _idleTime = v;
            _currentIdleTime = v;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Power saving mode is not available; both accessors throw NotSupported with a message.
     */
    @Override
    public PowerSavingMode getPowerSavingMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getPowerSavingMode() is not supported for this reader.");
    }

    @Override
    public void setPowerSavingMode(PowerSavingMode v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setPowerSavingMode() is not supported for this reader.");
    }

    /**
     * Builds select criteria from the used slots and sends them in one call. When no slot is used
     * it clears the criteria instead, so a mask left from an earlier operation is removed.
     */
    @Override
    public ResultCode setSelectMask() {
        if (_selectMaskList.size() > 0){
            List<RfidApi.Rfid18K6CSelectCriterion> sList = new ArrayList<>();
            for (Map.Entry<Integer, SelectMask6cParam> entry : _selectMaskList.entrySet()) {
                SelectMask6cParam smParam = entry.getValue();
                if (smParam.isUsed()) {
                    RfidApi.Rfid18K6CSelectCriterion selectMask = new RfidApi.Rfid18K6CSelectCriterion();
                    selectMask.action = new RfidApi.Rfid18K6CSelectAction();
                    selectMask.action.action = smParam.getAction().getCode();
                    selectMask.action.enableTruncate = 0;
                    selectMask.action.target = smParam.getTarget().getCode();

                    selectMask.mask = new RfidApi.Rfid18K6CSelectMask();
                    selectMask.mask.bank = smParam.getBank().getCode();
                    // For the EPC bank the offset is shifted by 32, so a caller offset of 16 is
                    // sent as 48; other banks use the caller offset unchanged.
                    selectMask.mask.count = smParam.getLength();
                    // EPC bank offset skips the 32 bits of CRC16 and PC
                    if (smParam.getBank() == BankType.EPC)
                        selectMask.mask.offset = smParam.getOffset() + 32;
                    else
                        selectMask.mask.offset = smParam.getOffset();
                    // The pattern is hex text converted to bytes by StringUtil.toBytes.
                    selectMask.mask.mask = StringUtil.toBytes(smParam.getPattern());
                    sList.add(selectMask);
                }
            }

            // Slots exist but none is marked used, so the code falls through to clearing.
            if (sList.size() > 0) {
                RfidApi.Rfid18K6CSelectCriteria selectCriteria = new RfidApi.Rfid18K6CSelectCriteria();
                selectCriteria.pCriteria = new RfidApi.Rfid18K6CSelectCriterion[sList.size()];

                for (int idx = 0; idx < sList.size(); idx++) {
                    UniLog.e(TAG, "Select Criterion Count: %d, Offset: %d, Mask: %s",
                            sList.get(idx).mask.count,
                            sList.get(idx).mask.offset,
                            BitConvert.toRawString(sList.get(idx).mask.mask));
                    selectCriteria.pCriteria[idx] = sList.get(idx);
                }

                try {
                    RfidApi.RFID18K6CSetSelectCriteria(_handle, selectCriteria, usePostMatch ? 1 : 0);
                }
                catch (RfidApi.RfidApiException ex){
                    return ResultCodeConvert.valueOf(ex);
                }

                return ResultCode.NoError;
            }

            return clearSelectMask();
        }

        return clearSelectMask();
    }

    /**
     * Clears by sending a criteria set with zero entries, using the same post-match argument as
     * setSelectMask.
     */
    @Override
    public ResultCode clearSelectMask() {
        RfidApi.Rfid18K6CSelectCriteria selectCriteria = new RfidApi.Rfid18K6CSelectCriteria();
        selectCriteria.pCriteria = new RfidApi.Rfid18K6CSelectCriterion[0];

        try {
            RfidApi.RFID18K6CSetSelectCriteria(_handle, selectCriteria, usePostMatch ? 1 : 0);
        }
        catch (RfidApi.RfidApiException ex) {
            return ResultCodeConvert.valueOf(ex);
        }

        return ResultCode.NoError;
    }

    /**
     * Operation mode 0 means continuous, and any other value reads as non-continuous. The cached
     * _continuousMode is not updated here.
     */
    @Override
    public boolean getContinuousMode() throws ReaderException {
        try {
            int imode = RfidApi.RFIDRadioGetOperationMode(_handle);
            boolean mode = imode == 0;
            return mode;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Writes 0 for continuous and 1 otherwise; the cache changes only after the module accepts the
     * mode.
     */
    @Override
    public void setContinuousMode(boolean v) throws ReaderException {
        try {
            RfidApi.RFIDRadioSetOperationMode(_handle, v ? 0 : 1);
            _continuousMode = v;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Any non-zero cached toggle value counts as on.
     */
    @Override
    public boolean getToggleTarget() throws ReaderException {
        return _dynamicQParams.toggleTarget != 0;
    }

    /**
     * Writes the toggle to both Q sets, and restores both cached fields if either write fails.
     */
    @Override
    public void setToggleTarget(boolean v) throws ReaderException {
        int originalToggle = _dynamicQParams.toggleTarget;

        _dynamicQParams.toggleTarget = v ? 1 : 0;
        _fixedQParams.toggleTarget = v ? 1 : 0;

        try {
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 1, _dynamicQParams);
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 0, _fixedQParams);
        }
        catch (RfidApi.RfidApiException ex) {
            _dynamicQParams.toggleTarget = originalToggle;
            _fixedQParams.toggleTarget   = originalToggle;
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * Fast mode is not available; both accessors throw NotSupported.
     */
    @Override
    public boolean getFastMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setFastMode(boolean v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Read live from the module, and true only when fastId is exactly 1; API failures become
     * RuntimeException.
     */
    @Override
    public boolean getFastID() throws ReaderException {
        RfidApi.RfidImpinjExtensions implinjExtensions = new RfidApi.RfidImpinjExtensions();
        try {
            RfidApi.RFIDRadioGetImpinjExtensions(_handle, implinjExtensions);
            return implinjExtensions.fastId == 1;
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Read-modify-write of the extension struct, so tagFocus and other fields keep their module
     * values.
     */
    @Override
    public void setFastID(boolean v) throws ReaderException {
        RfidApi.RfidImpinjExtensions implinjExtensions = new RfidApi.RfidImpinjExtensions();
        try {
            RfidApi.RFIDRadioGetImpinjExtensions(_handle, implinjExtensions);
            implinjExtensions.fastId = v ? 1 : 0;
            RfidApi.RFIDRadioSetImpinjExtensions(_handle, implinjExtensions);
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the link profile live and does not refresh _moduleProfile.
     */
    @Override
    public int getModuleProfile() throws ReaderException {
        try {
            return RfidApi.RFIDRadioGetCurrentLinkProfile(_handle);
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Accepts only 0..3, and updates the cache once the module accepts the profile.
     */
    @Override
    public void setModuleProfile(int v) throws ReaderException {
        assertModuleProfile(v);
        try {
            RfidApi.RFIDRadioSetCurrentLinkProfile(_handle, v);
            _moduleProfile = v;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Returns the cached mode; there is no module call.
     */
    @Override
    public PowerMode getPowerMode() {
        return _powerMode;
    }

    /**
     * Only changes the cached mode. ChangeDutyCycle handling, PacketCallback's return value and
     * the inventory loop read it the next time they run.
     */
    @Override
    public void setPowerMode(PowerMode v) {
        _powerMode = v;
    }

    /**
     * Chooses the list from the SKU last saved by getSKU: EU gives Europe and Russia, USJP gives
     * USA, Japan and Vietnam, and anything else gives an empty array.
     */
    @Override
    public GlobalBandType[] supportedGlobalBand() {
        GlobalBandType[] rfid_global_band_list = {
                GlobalBandType.USA,
                GlobalBandType.Japan,
                GlobalBandType.Vietnam
        };

        GlobalBandType[] rfid_global_band_list2 = {
                GlobalBandType.Europe,
                GlobalBandType.Russia
        };

        GlobalBandType[] supportedGlabalBandList;

        SKUType sku = loadSkuType();
        switch (sku) {
            case EU:
                supportedGlabalBandList = new GlobalBandType[rfid_global_band_list2.length];
                System.arraycopy(rfid_global_band_list2, 0, supportedGlabalBandList, 0, rfid_global_band_list2.length);
                break;
            case USJP:
                supportedGlabalBandList = new GlobalBandType[rfid_global_band_list.length];
                System.arraycopy(rfid_global_band_list, 0, supportedGlabalBandList, 0, rfid_global_band_list.length);
                break;
            default:
                supportedGlabalBandList = new GlobalBandType[0];
        }

        return supportedGlabalBandList;
    }

    /**
     * Reads one OEM word at 0x9, where 2 means EU and 3 means USJP. A read failure is only logged.
     * Any other value falls back to the region, for example Russia gives EU and Japan gives USJP.
     * The result, Unknown included, is saved for supportedGlobalBand and setRegion.
     */
    @Override
    public SKUType getSKU() throws ReaderException {
        SKUType sKUType = SKUType.Unknown;
        try {
            int sku = RfidApi.RFIDMacReadOemData(_handle, 0x9, 1)[0];

            switch (sku) {
                case 2:
                    sKUType = SKUType.EU;
                    break;
                case 3:
                    sKUType = SKUType.USJP;
            }
        }
        catch (RfidApi.RfidApiException ex) {
            UniLog.e(TAG, "getSKU() Exception: %s", ex.getMessage());
        }

        // A getRegion failure here propagates as ReaderException.
        if (sKUType == SKUType.Unknown) {
            GlobalBandType globalBandType = getRegion();
            switch (globalBandType) {
                case USA:
                case Vietnam:
                case Japan:
                case China:
                case Taiwan:
                    sKUType = SKUType.USJP;
                    break;
                case Europe:
                case Russia:
                    sKUType = SKUType.EU;
                    break;
            }
        }

        saveSkuType(sKUType);
        return sKUType;
    }

    @Override
    public String getVersion() throws ReaderException {
        try {
            RfidApi.RfidVersion rfidVersion = new RfidApi.RfidVersion();
            RfidApi.RFIDMacGetVersion(_handle, rfidVersion);
            String ver3 = String.format("%s.%s.%s.%s", rfidVersion.major,
                    rfidVersion.minor,
                    rfidVersion.maintenance,
                    rfidVersion.release);
            UniLog.i(TAG, "INFO. Version : [%s]", ver3);
            return ver3;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Answers from the cached tag group; no module read.
     */
    @Override
    public SelectMode getSelectMode() throws ReaderException {
        SelectMode selectMode = SelectMode.valueOf(_tagGroup.selected);
        return selectMode;
    }

    /**
     * Same optimistic update, full tag-group write and restore-on-failure pattern as setSession.
     */
    @Override
    public void setSelectMode(SelectMode v) throws ReaderException {
        int originalSelect = _tagGroup.selected;
        _tagGroup.selected = v.getCode();

        try {
            RfidApi.RFID18K6CSetQueryTagGroup(_handle, _tagGroup);
        }
        catch (RfidApi.RfidApiException ex) {
            _tagGroup.selected = originalSelect;
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }

    /**
     * This and every accessor down to setLinkLossAction throws NotSupported with a message and
     * touches no state.
     */
    @Override
    public int getDwellTime() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getDwellTime() is not supported for this reader.");
    }

    @Override
    public void setDwellTime(int v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setDwellTime() is not supported for this reader.");
    }

    @Override
    public RFMode getRFMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getRFMode() is not supported for this reader.");
    }

    @Override
    public void setRFMode(RFMode v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setRFMode() is not supported for this reader.");
    }

    @Override
    public boolean getTagFocus() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getTagFocus() is not supported for this reader.");
    }

    @Override
    public void setTagFocus(boolean v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setTagFocus() is not supported for this reader.");
    }

    @Override
    public boolean getLbt() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getLbt() is not supported for this reader.");
    }

    @Override
    public void setLbt(boolean v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setLbt() is not supported for this reader.");
    }

    @Override
    public int getLbtCfgSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getLbtCfgSetting() is not supported for this reader.");
    }

    @Override
    public void setLbtCfgSetting(int v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setLbtCfgSetting() is not supported for this reader.");
    }

    @Override
    public AntennaSwitchingMode getAntennaSwitchingMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getAntennaSwitchMode() is not supported for this reader.");
    }

    @Override
    public void setAntennaSwitchingMode(AntennaSwitchingMode v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setAntennaSwitchMode() is not supported for this reader.");
    }

    @Override
    public FreqSwitchingMode getFreqSwitchingMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getFreqSwitchMode() is not supported for this reader.");
    }

    @Override
    public void setFreqSwitchingMode(FreqSwitchingMode v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setFreqSwitchMode() is not supported for this reader.");
    }

    @Override
    public void authenticate(AuthenticateParam v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "authenticate() is not supported for this reader.");
    }

    @Override
    public ResultCode blockPermaLock(BlockPermaLockParam v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "blockPermaLock() is not supported for this reader.");
    }

    @Override
    public ResultCode marginRead(MarginReadParam v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "marginRead() is not supported for this reader.");
    }

    @Override
    public long[] getFixedFreqParams() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getFixedFreqParams() is not supported for this reader.");
    }

    @Override
    public void setFixedFreqParams(long[] v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setFixedFreqParams() is not supported for this reader.");
    }

    @Override
    public void cwOnOff(CWParms v, boolean onOff) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "cwOnOff() is not supported for this reader.");
    }

    @Override
    public void txRandomData(TxRandomDataParam v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "txRandomData() is not supported for this reader.");
    }

    @Override
    public CfgStorageMode getCfgStorageMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getCfgStorageMode() is not supported for this reader.");
    }

    @Override
    public void setCfgStorageMode(CfgStorageMode v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setCfgStorageMode() is not supported for this reader.");
    }

    @Override
    public boolean getPhaseSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getPhaseSetting() is not supported for this reader.");
    }

    @Override
    public void setPhaseSetting(boolean v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setPhaseSetting() is not supported for this reader.");
    }

    @Override
    public int getAntennaRoundCount() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getAntennaRoundCount() is not supported for this reader.");
    }

    @Override
    public void setAntennaRoundCount(int v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setAntennaRoundCount() is not supported for this reader.");
    }

    @Override
    public ESMode getErrSuppressMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getErrSuppressMode() is not supported for this reader.");
    }

    @Override
    public void setErrSuppressMode(ESMode v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setErrSuppressMode() is not supported for this reader.");
    }

    @Override
    public int getPowerSaveTime() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getPowerSaveTime() is not supported for this reader.");
    }

    @Override
    public void setPowerSaveTime(int v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setPowerSaveTime() is not supported for this reader.");
    }

    @Override
    public Gen2XScanSetting getGen2XScanSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getGen2XScanSetting() is not supported for this reader.");
    }

    @Override
    public void setGen2XScanSetting(Gen2XScanSetting v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setGen2XScanSetting() is not supported for this reader.");
    }

    @Override
    public Gen2XScanIdSetting getGen2XScanIdSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getGen2XScanIdSetting() is not supported for this reader.");
    }

    @Override
    public void setGen2XScanIdSetting(Gen2XScanIdSetting v) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setGen2XScanIdSetting() is not supported for this reader.");
    }

    @Override
    public LinkLossAction getLinkLossAction(LinkLossType type) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "getLinkLossAction() is not supported for this reader.");
    }

    @Override
    public void setLinkLossAction(LinkLossType type, LinkLossAction action) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported,
                "setLinkLossAction() is not supported for this reader.");
    }

    /**
     * Rewrites all 50 channel entries from GlobalBandTable for Vietnam or Russia; any other band
     * writes one zero word at the start of each entry. A write failure aborts partway through as a
     * RuntimeException.
     */
    private void SetRadioChannelsForGlobalBandType (GlobalBandType globalBandType) {
        UniLog.i(TAG, "set radio channels to " + globalBandType.toString());
        // Scratch copy of the current entry's three words.
        int[] radioTable = new int[3];
        // 50 channel entries of 3 words each, starting at OEM address 188
        for (int table_index = 0; table_index < 50; table_index++) {
            switch (globalBandType) {
                case Vietnam:
                    radioTable[0] = GlobalBandTable.Vietnam[table_index][0];
                    radioTable[1] = GlobalBandTable.Vietnam[table_index][1];
                    radioTable[2] = GlobalBandTable.Vietnam[table_index][2];
                    break;
                case Russia:
                    radioTable[0] = GlobalBandTable.Russia[table_index][0];
                    radioTable[1] = GlobalBandTable.Russia[table_index][1];
                    radioTable[2] = GlobalBandTable.Russia[table_index][2];
                    break;
                default:
                    radioTable[0] = 0;
                    radioTable[1] = 0;
                    radioTable[2] = 0;
                    break;
            }

            int[] radioData = null;
            // Entries whose first word is 0x3 are written with all three words; any other entry
            // gets only its first word.
            if (radioTable[0] == 0x3) {
                radioData = new int[]{
                        radioTable[0],
                        radioTable[1],
                        radioTable[2]
                };
            }
            else {
                radioData = new int[]{
                        radioTable[0]
                };
            }

            try {
                // Entry i sits at 188 + 3i, so entry 5 is written at 203.
                RfidApi.RFIDMacWriteOemData(_handle, 188 + table_index * 3, radioData);
            }
            catch (RfidApi.RfidApiException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Reads all 150 words of the table in one call and logs the three words of each entry; it
     * writes nothing.
     */
    private void GetAllCurrentRadioChannels() {
        UniLog.i(TAG, "Get All Current Radio Channels\n");
        int[] radioData = null;

        try {
            radioData = RfidApi.RFIDMacReadOemData(_handle, 188, 150);

            for (int table_index = 0; table_index < 50; table_index++)
            {
                UniLog.e(TAG, "Get Radio Channel: " + (table_index + 1));
                UniLog.e(TAG, "\tFREQCFG_CHAN_INFO: " + radioData[table_index * 3]);
                UniLog.e(TAG, "\tPLLDIVMULT:        " + radioData[table_index * 3 + 1]);
                UniLog.e(TAG, "\tPLLDACCTL:         " + radioData[table_index * 3 + 2]);
            }
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Samples only entries 0 and 5, reading 3 words each at 188 and 203. It returns false at the
     * first word that differs from the Vietnam table.
     */
    private boolean CompareRadioChannelsForVietnam() {
        UniLog.i(TAG, "Compare Radio Channels For Vietnam\n");
        int[][] vietnamRadioData = GlobalBandTable.Vietnam;
        int[] radioChannelIndex = new int[] { 0, 5 };
        for (int chan = 0; chan < 2; chan++) {
            try {
                int[] expected = vietnamRadioData[radioChannelIndex[chan]];
                int[] radioData = RfidApi.RFIDMacReadOemData(_handle, 188 + (radioChannelIndex[chan] * 3), 3);
                for (int dataIndex = 0; dataIndex < expected.length; dataIndex++) {
                    if (radioData[dataIndex] != expected[dataIndex])
                        return false;
                }
            }
            catch (RfidApi.RfidApiException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /**
     * Samples entries 0 and 6, at addresses 188 and 206, against the Russia table and returns
     * false at the first difference.
     */
    private boolean CompareRadioChannelsForRussia() {
        UniLog.i(TAG, "Compare Radio Channels For Russia\n");
        int[][] russiaRadioData = GlobalBandTable.Russia;
        int[] radioChannelIndex = new int[] { 0, 6 };
        for (int chan = 0; chan < radioChannelIndex.length; chan++) {
            try {
                int[] expected = russiaRadioData[radioChannelIndex[chan]];
                int[] radioData = RfidApi.RFIDMacReadOemData(_handle, 188 + (radioChannelIndex[chan] * 3), 3);
                for (int dataIndex = 0; dataIndex < expected.length; dataIndex++) {
                    if (radioData[dataIndex] != expected[dataIndex])
                        return false;
                }
            }
            catch (RfidApi.RfidApiException e) {
                throw new RuntimeException(e);
            }
        }

        return true;
    }

    /**
     * Applies a running inventory time without changing the configured one. The cached dwell time
     * is swapped in only for the antenna write and restored in finally, so getInventoryTime and
     * recoverySetting still see the configured value. No duty-ratio check is made.
     */
    private void setInventoryTimeEx(int v) throws ReaderException {

        assertInventoryTime(v);

        int configuredInventoryTime = _antennaPortConfig.dwellTime;
        _antennaPortConfig.dwellTime = v; // inventory time on
        try {
            RfidApi.RFIDAntennaPortSetConfiguration(_handle, RFID_ANTENNA_ID, _antennaPortConfig);
            RfidApi.RFIDMacWriteRegister(_handle, (short) 774, v);
            _currentInventoryTime = v;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
        finally {
            _antennaPortConfig.dwellTime = configuredInventoryTime;
        }
    }

    /**
     * Writes only the running idle time. _idleTime keeps the configured value that
     * getDynamicDutyCycle and recoverySetting use. No duty-ratio check is made.
     */
    public void setIdleTimeEx(int v) throws ReaderException {
        assertIdleTime(v);

        try {
            RfidApi.RFIDMacWriteRegister(_handle, (short) 775, v);
            _currentIdleTime = v;
        }
        catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Read by the inventory thread before and after each pass.
     */
    private boolean getStopInventory() {
        return _stopInventory;
    }

    private void setStopInventory(boolean value) {
        _stopInventory = value;
    }

    /**
     * Later calls and the next inventory pass use the new handle; no cached setting is re-sent
     * here.
     */
    public void updateHandle(int handle) {
        _handle = handle;
    }

    /**
     * Pushes every cached setting back in a fixed order: both Q sets, antenna config with register
     * 774, tag group, operation mode, idle register 775, algorithm, link profile, then the
     * threshold register. The first API failure stops the sequence and returns false.
     */
    private boolean recoverySetting () {
        UniLog.e(TAG, "+++recoverySetting()");

        try {
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 1, _dynamicQParams);
            RfidApi.RFID18K6CSetSingulationAlgorithmParameters(_handle, 0, _fixedQParams);
            // At the Normal level the configured inventory and idle times are sent. At a reduced
            // level the running times are sent, so the reduced duty cycle survives recovery.
            if (_currentDynamicDutyCycleLevel == PowerModeLevel.Normal) {
                RfidApi.RFIDAntennaPortSetConfiguration(_handle, RFID_ANTENNA_ID, _antennaPortConfig);
                RfidApi.RFIDMacWriteRegister(_handle, (short) 774, _antennaPortConfig.dwellTime);
            }
            else {
                // The running time is swapped into the cached struct only for this write and
                // restored in finally, as in setInventoryTimeEx.
                int configuredInventoryTime = _antennaPortConfig.dwellTime;
                _antennaPortConfig.dwellTime = _currentInventoryTime;
                try {
                    RfidApi.RFIDAntennaPortSetConfiguration(_handle, RFID_ANTENNA_ID, _antennaPortConfig);
                }
                finally {
                    _antennaPortConfig.dwellTime = configuredInventoryTime;
                }
                RfidApi.RFIDMacWriteRegister(_handle, (short) 774, _currentInventoryTime);
            }
            RfidApi.RFID18K6CSetQueryTagGroup(_handle, _tagGroup);
            RfidApi.RFIDRadioSetOperationMode(_handle, _continuousMode ? 0 : 1);
            RfidApi.RFIDMacWriteRegister(_handle, (short) 775, _currentDynamicDutyCycleLevel == PowerModeLevel.Normal ? _idleTime : _currentIdleTime);
            RfidApi.RFID18K6CSetCurrentSingulationAlgorithm(_handle, _algorithmType.getCode());
            RfidApi.RFIDRadioSetCurrentLinkProfile(_handle, _moduleProfile);
            ModifyREVPWRTHRSH(40);

            UniLog.e(TAG, "---recoverySetting()");
            // Set in both outcomes, so an inventory thread that is waiting stops polling.
            _recoverySettingFinished = true;
            return true;
        }
        catch (RfidApi.RfidApiException e) {
            ResultCode rcode = ResultCodeConvert.valueOf(e);
            UniLog.e(TAG, rcode.getMessage());
            UniLog.e(TAG, "---recoverySetting()");
            _recoverySettingFinished = true;
            return false;
        }
    }

    //auto change HST_RFTC_REVPWRTHRSH
    private void ModifyREVPWRTHRSH(int threshold) throws RfidApi.RfidApiException {

        // Register 2821 is written only when it differs from the threshold: a current 30 becomes
        // 40, while 40 is left alone. API exceptions go to the caller.
        int currentValue = RfidApi.RFIDMacReadRegister(_handle, (short) 2821);
        if (currentValue != threshold) {
            UniLog.d(TAG, "Original HST_RFTC_REVPWRTHRSH value: " + currentValue + ", change to " + threshold);
            RfidApi.RFIDMacWriteRegister(_handle, (short) 2821, threshold);
        }
        else
            UniLog.d(TAG, "Original HST_RFTC_REVPWRTHRSH value: " + currentValue);
    }

    /**
     * Dispatches module events. TagInfo and AccessResult go to the listener, and are dropped when
     * no listener is set. ChangeDutyCycle updates the target level in Optimized mode only,
     * RecoverSetting re-applies cached settings, and anything else is only logged. The arg must
     * match the event: a TagExtParam, a TagAccessResult or an Integer percent.
     */
    @Override
    public void pumpEvent(ProtocolEventId eventId, Object arg) {

        ResultCode resultCode = ResultCode.NoError;
        ActionType actionType = ActionType.Stop;
        switch (eventId) {
            case TagInfo: {
                if (_moduleRfidUhfEventListener == null)
                    return;

                TagExtParam tag = (TagExtParam)arg;
                String epc = tag.getEpc();
                _moduleRfidUhfEventListener.onReadTag(epc, arg);

                UniLog.i(TAG, 7, "INFO. pumpEvent([%s], [%s])", eventId.toString(), arg);
                break;
            }
            case AccessResult: {
                if (_moduleRfidUhfEventListener == null)
                    return;

                TagAccessResult tagResult = (TagAccessResult)arg;
                String epc = tagResult.getEpc();
                resultCode = tagResult.resultCode();
                actionType = tagResult.actionType();
                String accessData = tagResult.getData();

                _moduleRfidUhfEventListener.onAccessResult(resultCode, actionType, epc, accessData, arg);
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", eventId.toString(), arg);
                break;
            }

            case ChangeDutyCycle: {
                if (_powerMode == PowerMode.Optimized) {
                    // The percent sets a new target level. The inventory loop acts on the
                    // difference from the applied level after the current pass.
                    int percent = (Integer) arg;
                    PowerModeLevel oldLevel = _dynamicDutyCycleLevel;
                    switch (_currentDeviceType) {
                        case HT730:
                            ChangeHT730DutyCycle(oldLevel, percent);
                            break;
                        default:
                            ChangeRG786DutyCycle(oldLevel, percent);
                            break;
                    }
                }
                break;
            }

            case RecoverSetting: {
                // Cleared first, so a thread waiting in the inventory loop sees completion only
                // from this run.
                _recoverySettingFinished = false;
                recoverySetting();
                break;
            }

            default:
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", eventId.toString(), arg);
                break;
        }
    }

    /**
     * True when at least one select slot is marked used; it decides the last argument of each
     * inventory call.
     */
    private boolean isSelectMask() {
        boolean result = false;
        if (_selectMaskList.size() > 0){
            for (Map.Entry<Integer, SelectMask6cParam> entry : _selectMaskList.entrySet()) {
                SelectMask6cParam smParam = entry.getValue();
                if(smParam.isUsed()){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Runs inventory passes back to back until the stop flag is set. inventory() clears that flag
     * before starting the thread, so an earlier stop does not end this run at once. Each pass
     * blocks in RFID18K6CTagInventory.
     * When a pass returns without a stop request, the loop does one of three things: applies a new
     * duty cycle, ends the run in non-continuous mode, or restores module settings in continuous
     * mode before the next pass.
     */
    private class InventoryThread extends Thread {
        private final static String THREAD_NAME = "InventoryThread";
        private final String TAG = InventoryThread.class.getSimpleName();
        /**
         * Cast back to ModuleUHFRM100 in run() to read the stop flag and the current handle.
         */
        private BaseModuleUHF _module;

        public InventoryThread(BaseModuleUHF uiModule) {
            super(THREAD_NAME);
            _module = uiModule;
        }

        @Override
        public void run() {
            UniLog.d(TAG, "+++Info InventoryThread.run()");

            try {
                // The starting duty cycle is applied and announced before the first pass. A
                // failure is only logged, and the run continues with whatever the module holds.
                Pair<Integer, Integer> dutyCycleTime = getDynamicDutyCycle();
                setInventoryTimeEx(dutyCycleTime.first);
                setIdleTimeEx(dutyCycleTime.second);
                // Marks the target as applied so PacketCallback does not ask for a change straight
                // away.
                _currentDynamicDutyCycleLevel = _dynamicDutyCycleLevel;

                DutyCycle dutyCycle = new DutyCycle(dutyCycleTime.first, dutyCycleTime.second);
                NotificationEventArgs args = new NotificationEventArgs(NotificationState.ChangeDutyCycle, dutyCycle);
                getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, args));

                UniLog.d(TAG, "Initial inventory/idle time [%d, %d] before inventory", dutyCycleTime.first, dutyCycleTime.second);
            }
            catch (ReaderException ex) {
                UniLog.e(TAG, "Initial inventory/idle time exception: " + ex.getMessage());
            }

            while (true) {
                // Checked before each pass, so a stop raised during the pause ends the loop
                // without another radio call.
                if (((ModuleUHFRM100) _module).getStopInventory())
                    break;

                UniLog.d(TAG, "+++ Trigger Inventory +++");

                RfidApi.Rfid18K6CInventoryParms inventoryParams = new RfidApi.Rfid18K6CInventoryParms();
                inventoryParams.common = new RfidApi.Rfid18K6CCommonParms();
                inventoryParams.common.tagStopCount = 0;
                // A fresh callback for each pass keeps its parser state, such as _packetCommand
                // and _epc, separate between passes.
                inventoryParams.common.pCallback = new PacketCallback(null, _module, ActionState.Inventory6c, null);

                boolean _inventoryFailed = false;
                String errorMsg = "";
                try {
                    RfidApi.RFID18K6CTagInventory(((ModuleUHFRM100) _module)._handle, inventoryParams, isSelectMask() ? 1 : 0);
                }
                catch (RfidApi.RfidApiException ex) {
                    _inventoryFailed = true;
                    errorMsg = ex.getMessage();
                    UniLog.e(TAG, "RFID18K6CTagInventory Exception: %s", errorMsg);
                }

                // A pass that ended with the stop flag clear was not ended by stopAction. The
                // branches below change the duty cycle, finish the run, or recover.
                if (!((ModuleUHFRM100) _module).getStopInventory()) {
                    UniLog.e(TAG, "Inventory stopped without stop command.");

                    // Unexpect stop, try to recovery
                    SysUtil.sleep(100);

                    // A failed pass is reported as an OtherError Inventory event with the API
                    // message, and the loop still continues into the branches below.
                    if (_inventoryFailed) {
                        Bundle data = new Bundle();
                        data.putInt("errorCode", ResultCode.OtherError.getCode());
                        data.putString("errorMsg", errorMsg);
                        triggerActionChangedEvent(ResultCode.OtherError, ActionType.Inventory, errorMsg);
                    }

                    // A pending level change comes first. The new running times are applied and
                    // announced, and the loop goes on to the next pass without stopping or
                    // recovering.
                    if (_currentDynamicDutyCycleLevel != _dynamicDutyCycleLevel && _powerMode == PowerMode.Optimized) {
                        try {
                            Pair<Integer, Integer> dutyCycle = getDynamicDutyCycle();
                            setInventoryTimeEx(dutyCycle.first);
                            setIdleTimeEx(dutyCycle.second);
                            DutyCycle cycle = new DutyCycle(dutyCycle.first, dutyCycle.second);
                            NotificationEventArgs args = new NotificationEventArgs(NotificationState.ChangeDutyCycle, cycle);
                            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, args));

                            UniLog.d(TAG, "Dynamic change inventory/idle time [%d, %d]", dutyCycle.first, dutyCycle.second);
                            _currentDynamicDutyCycleLevel = _dynamicDutyCycleLevel;
                        }
                        catch (ReaderException ex) {
                            UniLog.e(TAG, "Dynamic change duty cycle exception: " + ex.getMessage());
                        }
                    }
                    else {
                        // In non-continuous mode one pass is the whole run: the thread reports
                        // Stop and exits.
                        if (!_continuousMode) {
                            triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
                            break;
                        }
                        else {
                            // In continuous mode the cached settings are re-sent. If that fails, a
                            // Reconnect event is raised and the thread waits for a RecoverSetting
                            // run to set the finished flag.
                            boolean isRecoverySuccess = recoverySetting();
                            if (!isRecoverySuccess) {
                                _recoverySettingFinished = false;
                                _reader.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Reconnect, null));
                                // Polls every 10 ms for up to 3000 ms; on timeout it reports
                                // SystemError and exits the loop.
                                long tick = System.currentTimeMillis();
                                while (System.currentTimeMillis() - tick < 3000) {
                                    if (_recoverySettingFinished) {
                                        UniLog.d(TAG, "Recovery Setting Done.");
                                        break;
                                    }

                                    SysUtil.sleep(10);
                                }

                                if (!_recoverySettingFinished) {
                                    UniLog.e(TAG, "Recovery timeout");
                                    triggerActionChangedEvent(ResultCode.SystemError, ActionType.Stop);
                                    break;
                                }
                            }
                        }
                    }
                }

                // A 50 ms gap follows every pass that does not exit, including one after a
                // duty-cycle change.
                SysUtil.sleep(50);
            }

            UniLog.d(TAG, "---Info InventoryThread.run()");
        }

        /**
         * Waits for the thread to finish if it is still running; an interrupt is logged and the
         * wait is abandoned.
         */
        private void cancel() {
            if (this.isAlive()) {
                try {
                    this.join();
                }
                catch (InterruptedException e) {
                    UniLog.e(TAG, e, "ERROR. cancel() - Failed to wait terminate inventory thread");
                }
            }
        }
    }

    /**
     * A callback that ignores every packet and returns 0.
     */
    class EmptyCallBack extends RfidApi.RfidPacketCallback{
        @Override
        public int callbackFunc(int lParam, byte[] plainData) {
            return 0;
        }
    }

    /**
     * Parses the packet stream of one radio operation. It remembers the command from the begin
     * packet, the last EPC from inventory packets and the last access result. It publishes a
     * TagInfo event for each inventory packet and one AccessResult at the end of an access
     * command.
     */
    class PacketCallback extends RfidApi.RfidPacketCallback {
        /**
         * Sizes in bytes; pkt_len counts 4-byte units after the 8-byte common header.
         */
        static final int SIZEOF_RFID_PACKET_COMMON = 8;
        static final int SIZEOF_RFID_PACKET_18K6C_TAG_ACCESS = 24;
        static final int SIZEOF_RFID_PACKET_18K6C_TAG_ACCESS_DATA = 4;
        static final int BYTES_PER_LEN_UNIT = 4;
        private int _packetCommand;
        private BaseModuleUHF _module;
        private ActionState _action;
        private BankType _bankType;
        private byte[] _epc;
        private ResultCode _accessResult;
        private TagAccessResult _tagAccessResult;

        public PacketCallback(Object lParam, BaseModuleUHF uiModule, ActionState action, BankType bank) {
            super(lParam);
            // Starts as UnknownError and keeps the last mapped value, so an unlisted MAC error
            // code leaves the previous result in place.
            _accessResult = ResultCode.UnknownError;
            _module = uiModule;
            _action = action;
            _bankType = bank;
        }

        /**
         * Walks the buffer packet by packet and parses each one through PrintPacket. It then
         * returns 1 when a duty-cycle change is pending in a mode other than Normal, and 0
         * otherwise.
         */
        @Override
        public int callbackFunc(int lParam, byte[] plainData) {
            UniLog.i(TAG, 7, "+++Info PacketCallback.callbackFunc()");
            RfidPackets.RfidPacketCommon commonPacket;
            // Works on a copy; after each packet the loop replaces it with the remaining tail.
            byte[] bytArray = Arrays.copyOf(plainData, plainData.length);

            while (bytArray.length > 0) {
                commonPacket = new RfidPackets.RfidPacketCommon(ByteBuffer.wrap(bytArray));
                int packetType = BitConvert.MacToHost16(commonPacket.pkt_type);
                PrintPacket(bytArray);

                // Each packet spans 8 + pkt_len × 4 bytes, so pkt_len 3 gives 20. A length equal
                // to or beyond the remaining bytes ends the walk.
                int currentPacketLength = SIZEOF_RFID_PACKET_COMMON + BitConvert.MacToHost16(commonPacket.pkt_len) * BYTES_PER_LEN_UNIT;

                //Take the next packet to print.
                if (currentPacketLength < bytArray.length) {
                    UniLog.d(TAG, "copyOfRange packetLength=%d ", currentPacketLength);
                    bytArray = Arrays.copyOfRange(bytArray, currentPacketLength, bytArray.length);
                } else
                    bytArray = new byte[0];

                SysUtil.sleep(1);
            }

            UniLog.i(TAG, 7, "---Info PacketCallback.callbackFunc()");
            // In Normal power mode the callback never signals a duty-cycle change.
            if (_powerMode == PowerMode.Normal)
                return 0;

            // Returning 1 signals a pending duty-cycle change; the inventory loop applies it once
            // the pass returns.
            if (_dynamicDutyCycleLevel != _currentDynamicDutyCycleLevel) {
                UniLog.d(TAG, "PacketCallback return 1 for change duty cycle");
                return 1;
            }

            return 0;
        }

        /**
         * Besides logging, handles each packet by type. Begin packets set _packetCommand, end
         * packets publish the access result, inventory packets emit TagInfo, and access packets
         * build _tagAccessResult.
         */
        private void PrintPacket(byte[] bytArray) {
            String infoMessage;
            RfidPackets.RfidPacketCommon commonPacket = new RfidPackets.RfidPacketCommon(ByteBuffer.wrap(bytArray));
            int packetTypeCode = BitConvert.MacToHost16(commonPacket.pkt_type);

            switch (packetTypeCode) {
                case 0: // command begin
                    RfidPackets.RfidPacketCommandBegin packetCommandBegin = new RfidPackets.RfidPacketCommandBegin(ByteBuffer.wrap(bytArray));
                    // Stored so the end packet and the inventory packets know which command they
                    // belong to.
                    _packetCommand = BitConvert.MacToHost32(packetCommandBegin.command);
                    UniLog.d(TAG, "RFID_PACKET_TYPE_COMMAND_BEGIN: %s", getCommandName(_packetCommand));
                    break;

                case 1: // command end
                    // Commands 16 to 19 and 31 publish exactly one AccessResult here. If no access
                    // packet arrived, a NoTagReply result without an EPC is built, labelled
                    // PermaLock for perma locks.
                    if (_packetCommand == 16 || _packetCommand == 17 || _packetCommand == 18
                            || _packetCommand == 19 || _packetCommand == 31) {
                        if (_tagAccessResult == null) {
                            ActionType type = commandToActionType(_packetCommand);
                            if (_action == ActionState.PermaLock) {
                                type = ActionType.PermaLock;
                            }
                            _tagAccessResult = new TagAccessResult(null, null, ResultCode.NoTagReply, type, _bankType);
                        }
                        getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.AccessResult, _tagAccessResult));
                    }
                    RfidPackets.RfidPacketCommandEnd packetCommandEnd = new RfidPackets.RfidPacketCommandEnd(ByteBuffer.wrap(bytArray));
                    // A non-zero status is forwarded as a Log notification and does not change the
                    // access result.
                    int status = BitConvert.MacToHost32(packetCommandEnd.status);
                    if (status != 0) {
                        infoMessage = String.format("Command End with Status: 0x%X", status);
                        UniLog.e(TAG, infoMessage);
                        NotificationEventArgs notificationEventArgs = new NotificationEventArgs(NotificationState.Log, infoMessage);
                        getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Notification, notificationEventArgs));
                    }
                    break;

                case 5: { // 18K6C inventory
                    RfidPackets.RfidPacket18K6CInventory inventoryPacket = new RfidPackets.RfidPacket18K6CInventory(ByteBuffer.wrap(bytArray));

                    // Data length in bytes is pkt_len minus 3 units, times 4, less the pad count
                    // held in the top two flag bits. pkt_len 9 with 1 pad byte gives 6 × 4 − 1 =
                    // 23.
                    int packetLength = (BitConvert.MacToHost16(commonPacket.pkt_len) - 3) * BYTES_PER_LEN_UNIT - ((commonPacket.flags & 0xFF) >> 6);
                    byte[] inventoryData = inventoryPacket.inv_data;
                    // When bits 2 and 3 of the flags equal 1, the last 12 data bytes are TID.
                    int protCode = (commonPacket.flags >> 2) & 0x3;

                    int tid_byte_count = 0;
                    if (protCode == 1)
                        tid_byte_count = 12;

                    // The first 2 bytes go into the handle and the 2 bytes before the TID are
                    // skipped. For example length 24 with TID gives EPC bytes 2 to 9 and TID bytes
                    // 12 to 23.
                    _epc = Arrays.copyOfRange(inventoryData, 2, packetLength - tid_byte_count - 2);

                    short rssi = (short) BitConvert.MacToHost16(inventoryPacket.rssi);

                    byte[] tid_data = null;

                    byte[] handle = Arrays.copyOfRange(inventoryData, 0, 2);
                    if (tid_byte_count != 0)
                        tid_data = Arrays.copyOfRange(inventoryData, packetLength - tid_byte_count, packetLength);

                    // TagInfo is raised only for an Inventory command during an inventory
                    // operation. During a tag access, _epc is just kept for the access result.
                    if (_packetCommand == 15 && _action == ActionState.Inventory6c) {
                        TagExtParam extParam = new TagExtParam(_epc, tid_data, handle, (short)0, 0, rssi, (short)0);
                        _module.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.TagInfo, extParam));
                    }
                    break;
                }
                case 6: { // 18K6C tag access
                    RfidPackets.RfidPacket18K6CTagAccess accessPacket = new RfidPackets.RfidPacket18K6CTagAccess(ByteBuffer.wrap(bytArray));

                    UniLog.d(TAG, "RFID_PACKET_TYPE_18K6C_TAG_ACCESS: 0x%02X\n", accessPacket.command);

                    ActionType actionType = null;
                    // Known access command bytes map directly. 0xC6 is resolved from the requested
                    // action, and an unknown byte leaves the type null.
                    switch (accessPacket.command) {
                        case (byte) 0xC2:
                            actionType = ActionType.ReadMemory;
                            break;
                        case (byte) 0xC3:
                            actionType = ActionType.WriteMemory;
                            break;
                        case (byte) 0xC5:
                            actionType = ActionType.Lock;
                            break;
                        case (byte) 0xC4:
                            actionType = ActionType.Kill;
                            break;
                        case (byte) 0xC8:
                            actionType = ActionType.BlockErase;
                            break;
                        case (byte) 0xC7:
                            actionType = ActionType.BlockWrite;
                            break;
                        case (byte) 0xC6:
                            if (_action == ActionState.ReadMemory6c)
                                actionType = ActionType.ReadMemory;
                            else if (_action == ActionState.WriteMemory6c)
                                actionType = ActionType.WriteMemory;
                            else if (_action == ActionState.Lock)
                                actionType = ActionType.Lock;
                            else if (_action == ActionState.PermaLock)
                                actionType = ActionType.PermaLock;
                            else if (_action == ActionState.Kill)
                                actionType = ActionType.Kill;
                            else {
                                UniLog.e(TAG, "Get command type is Access in RFID_PACKET_TYPE_18K6C_TAG_ACCESS, _action is %s", _action.toString());
                                break;
                            }
                            break;
                        default:
                            break;
                    }

                    byte[] dataLast = null;
                    // Tag backscatter errors are checked before MAC errors. Tag error 4 becomes
                    // MemoryLocked and 11 InsufficientPower, and any unlisted code becomes
                    // UnknownError.
                    if (RfidPackets.RFID_18K6C_TAG_ACCESS_BACKSCATTER_ERROR(accessPacket.flags)) {
                        switch (accessPacket.tag_error_code) {
                            case 4:
                                _accessResult = ResultCode.MemoryLocked;
                                break;
                            case 0:
                                _accessResult = ResultCode.NoError;
                                break;
                            case 15:
                                _accessResult = ResultCode.NotSupported;
                                break;
                            case 3:
                                _accessResult = ResultCode.NotSupported;
                                break;
                            case 11:
                                _accessResult = ResultCode.InsufficientPower;
                                break;
                            default:
                                _accessResult = ResultCode.UnknownError;
                                break;
                        }
                        UniLog.e(TAG, "Tag backscattered error: 0x%02X\n", accessPacket.tag_error_code);
                    }
                    else if (RfidPackets.RFID_18K6C_TAG_ACCESS_MAC_ERROR(accessPacket.flags)) {
                        // MAC error codes map one to one; an unlisted code leaves _accessResult
                        // unchanged.
                        switch (BitConvert.MacToHost16(accessPacket.prot_error_code)) {
                            case 0:
                                _accessResult = ResultCode.NoError;
                                break;
                            case 3:
                                _accessResult = ResultCode.NoTagReply;
                                break;
                            case 1:
                                _accessResult = ResultCode.HandleMismatch;
                                break;
                            case 2:
                                _accessResult = ResultCode.CRCError;
                                break;
                            case 4:
                                _accessResult = ResultCode.InvalidPassword;
                                break;
                            case 5:
                                _accessResult = ResultCode.ZeroKillPassword;
                                break;
                            case 6:
                                _accessResult = ResultCode.TagLost;
                                break;
                            case 0xFFFF:
                                _accessResult = ResultCode.OperationFailed;
                                break;
                            case 7:
                                _accessResult = ResultCode.CommandFormatError;
                                break;
                            case 8:
                                _accessResult = ResultCode.ReadCountInvalid;
                                break;
                            case 9:
                                _accessResult = ResultCode.OutOfRetries;
                                break;
                            default:
                                break;
                        }
                        UniLog.e(TAG, "Protocol access error: 0x%04X\n", accessPacket.prot_error_code);
                    }
                    else {
                        _accessResult = ResultCode.NoError;

                        if (actionType == ActionType.ReadMemory) {
                            // Read data length is pkt_len × 4, minus the 12 header bytes after the
                            // common header, minus the padding. pkt_len 5 with no padding gives 20
                            // − 12 = 8 bytes. A non-positive length keeps the whole data array.
                            int dataLength = (BitConvert.MacToHost16(accessPacket.pkt_len) * BYTES_PER_LEN_UNIT)
                                    - (SIZEOF_RFID_PACKET_18K6C_TAG_ACCESS - SIZEOF_RFID_PACKET_COMMON - SIZEOF_RFID_PACKET_18K6C_TAG_ACCESS_DATA)
                                    - RfidPackets.RFID_18K6C_TAG_ACCESS_PADDING_BYTES(accessPacket.flags);
                            if (dataLength > 0)
                                dataLast = Arrays.copyOfRange(accessPacket.data, 0, dataLength);
                            else
                                dataLast = accessPacket.data;
                        }
                        else {
                            dataLast = accessPacket.data;
                        }

                        UniLog.d(TAG, "Access Data: %s", BitConvert.toRawString(dataLast));
                    }

                    // A perma lock runs as a lock command, so the type is overridden to report
                    // PermaLock.
                    if (_action == ActionState.PermaLock)
                        actionType = ActionType.PermaLock;

                    // Only stored here; it is published when the command-end packet arrives.
                    _tagAccessResult = new TagAccessResult(_epc, dataLast, _accessResult, actionType, _bankType);
                }
                break;

                default:
                    UniLog.e(TAG, "Packet type not handled - %s", getPacketName(packetTypeCode));
                    break;
            }
        }

        /**
         * Codes outside the table are logged and give null.
         */
        private ActionType commandToActionType(int packetCommand) {
            switch (packetCommand) {
                case 15:
                    return ActionType.Inventory;
                case 16:
                    return ActionType.ReadMemory;
                case 17:
                    return ActionType.WriteMemory;
                case 18:
                    return ActionType.Lock;
                case 19:
                    return ActionType.Kill;
                case 30:
                    return ActionType.BlockErase;
                case 31:
                    return ActionType.BlockWrite;
                default: {
                    UniLog.e(TAG, "Unknown command (%d)", packetCommand);
                    break;
                }
            }
            return null;
        }

        /**
         * Command names for logs; an unknown code is shown with its number.
         */
        private String getCommandName(int command) {
            switch (command) {
                case 15:
                    return "Inventory";
                case 16:
                    return "Read";
                case 17:
                    return "Write";
                case 18:
                    return "Lock";
                case 19:
                    return "Kill";
                case 47:
                    return "Untraceable";
                case 35:
                    return "QT";
                case 30:
                    return "BlockErase";
                case 31:
                    return "BlockWrite";
                default:
                    return String.format("Unknown (%d)", command);
            }
        }

        /**
         * Packet type names, used only in the unhandled-packet log.
         */
        private String getPacketName(int packetType) {
            switch (packetType) {
                case 0:
                    return "RFID_PACKET_COMMAND_BEGIN";
                case 1:
                    return "RFID_PACKET_COMMAND_END";
                case 2:
                    return "RFID_PACKET_ANTENNA_CYCLE_BEGIN";
                case 7:
                    return "RFID_PACKET_ANTENNA_CYCLE_END";
                case 3:
                    return "RFID_PACKET_ANTENNA_BEGIN";
                case 8:
                    return "RFID_PACKET_ANTENNA_END";
                case 10:
                    return "RFID_PACKET_INVENTORY_CYCLE_BEGIN";
                case 11:
                    return "RFID_PACKET_INVENTORY_CYCLE_END";
                case 12:
                    return "RFID_PACKET_TYPE_CARRIER_INFO";
                case 4:
                    return "RFID_PACKET_18K6C_INVENTORY_ROUND_BEGIN";
                case 9:
                    return "RFID_PACKET_18K6C_INVENTORY_ROUND_END";
                case 5:
                    return "RFID_PACKET_18K6C_INVENTORY";
                case 6:
                    return "RFID_PACKET_TYPE_18K6C_TAG_ACCESS";
                case 4106:
                    return "RFID_PACKET_TYPE_TX_RANDOM_DATA_STATUS";
                default:
                    return "Unknown packet: " + packetType;
            }
        }
    }

    /**
     * Emits synthetic TagInfo events two at a time, roughly every millisecond, until randomThread
     * turns false. Each EPC is a fixed 8-byte prefix plus four random bytes in 0..99, with a
     * random RSSI.
     */
    private class RandomTagThread extends Thread {
        private final static String THREAD_NAME = "RandomTagThread";
        private final String TAG = RandomTagThread.class.getSimpleName();
        private int _handle;
        private BaseModuleUHF _module;

        public RandomTagThread(int handle, BaseModuleUHF uiModule) {
            super(THREAD_NAME);
            _handle = handle;
            _module = uiModule;
            // Setting the flag here means a stopAction issued before construction does not stop
            // this thread.
            randomThread = true;
        }

        @Override
        public void run() {
            UniLog.e(TAG, "+++Info RandomTagThread.run()");

            while (randomThread) {
                for (int j = 0; j < 2; j++) {

                    byte[] epc = new byte[] {
                            (byte) 0xe2,
                            (byte) 0x00,
                            (byte) 0x12,
                            (byte) 0x34,
                            (byte) 0x56,
                            (byte) 0x78,
                            (byte) 0x90,
                            (byte) 0xab,
                            (byte) (Math.random() * 100),
                            (byte) (Math.random() * 100),
                            (byte) (Math.random() * 100),
                            (byte) (Math.random() * 100)
                    };

                    TagExtParam extParam = new TagExtParam(
                            epc,
                            null,
                            null,
                            (short)0,
                            0,
                            (byte)(Math.random() * 100),
                            (short)0);
                    _module.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.TagInfo, extParam));

                    try {
                        RandomTagThread.sleep(1);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            UniLog.e(TAG, "---Info RandomTagThread.run()");
        }
    }

    /**
     * Lock becomes 2 (or 3 when permanent), Unlock becomes 0 (or 1), and any other state, null
     * included, becomes 4.
     */
    private int convertLock(LockState state, boolean perma) {
        if (state == LockState.Lock)
            return perma ? 3 : 2;
        else if (state == LockState.Unlock)
            return perma ? 1 : 0;
        else
            return 4;
    }

    /**
     * Packs 8 hex characters into a 32-bit int, two characters per byte, so "1234ABCD" gives
     * 0x1234ABCD. Fewer than 7 characters throws StringIndexOutOfBoundsException, and non-hex text
     * throws NumberFormatException. Everything from the seventh character on is parsed as the last
     * byte and masked to 8 bits.
     */
    private int getPassword(String v) {
        int uanntennaPassword = ((Integer.valueOf(v.substring(0, 2), 16) & 0XFF) << 8) | (Integer.valueOf(v.substring(2, 4), 16) & 0XFF);
        uanntennaPassword = ((uanntennaPassword << 8) | (Integer.valueOf(v.substring(4, 6), 16) & 0XFF));
        uanntennaPassword = ((uanntennaPassword << 8) | (Integer.valueOf(v.substring(6), 16) & 0XFF));
        return uanntennaPassword;
    }

    /**
     * Returns the configured inventory and idle times unless Optimized mode has a reduced target
     * level.
     */
    private Pair<Integer, Integer> getDynamicDutyCycle() {
        int inventoryTime = _antennaPortConfig.dwellTime;
        int idleTime = _idleTime;
        if (_powerMode == PowerMode.Normal)
            return new Pair<>(inventoryTime, idleTime);

        if (_dynamicDutyCycleLevel == PowerModeLevel.Normal) {
            UniLog.d(TAG, "Normal duty cycle: [%d, %d]", inventoryTime, idleTime);
            return new Pair<>(inventoryTime, idleTime);
        }

        // Configured duty percentage: inventory 400 with idle 100 gives 80. If that is above the
        // level's percentage, the level's own times replace both values. At an equal percentage
        // they are used only when the level's inventory time is shorter.
        double dutyCycle = (100 * inventoryTime) / ((double) (_idleTime + inventoryTime));
        if (dutyCycle > _dynamicDutyCycleLevel.dutyCycle()) {
            inventoryTime = _dynamicDutyCycleLevel.inventoryTime();
            idleTime = _dynamicDutyCycleLevel.idleTime();
        }
        else if (dutyCycle == _dynamicDutyCycleLevel.dutyCycle() && inventoryTime > _dynamicDutyCycleLevel.inventoryTime()) {
            inventoryTime = _dynamicDutyCycleLevel.inventoryTime();
            idleTime = _dynamicDutyCycleLevel.idleTime();
        }

        UniLog.d(TAG, "%s duty cycle: [%d, %d]", _dynamicDutyCycleLevel.name(), inventoryTime, idleTime);
        return new Pair<>(inventoryTime, idleTime);
    }

    /**
     * Accepts 40..500 inclusive; anything else throws OutOfRange.
     */
    private void assertInventoryTime(int time) throws ReaderException {
        if (time < INVENTORY_TIME_MIN_VALUE || time > INVENTORY_TIME_MAX_VALUE)
            throw new ReaderException(ResultCode.OutOfRange);
    }

    /**
     * Accepts 0..500 inclusive; anything else throws OutOfRange.
     */
    private void assertIdleTime(int time) throws ReaderException {
        if (time < IDLE_TIME_MIN_VALUE || time > IDLE_TIME_MAX_VALUE)
            throw new ReaderException(ResultCode.OutOfRange);
    }

    /**
     * Accepts only ids listed in MODULE_PROFILE_LIST, and throws InvalidParameter otherwise.
     */
    private void assertModuleProfile(int profile) throws ReaderException {
        for (int id : MODULE_PROFILE_LIST) {
            if (profile == id)
                return;
        }

        UniLog.e(TAG, "Profile id is not valid. Only supports 0, 1, 2, 3 for HT730 UHF.");
        throw new ReaderException(ResultCode.InvalidParameter);
    }

    /**
     * Picks the RG768 level from the reported percent. The B levels apply when power exceeds 31
     * (over 310 tenths), the S levels otherwise. Up to a level's percent() that level is chosen
     * outright. Up to its maxPercent() the current level is kept if it is this level or the next
     * higher one; otherwise the next higher one is chosen. This overlap keeps the level from
     * flipping when the percent wavers near a boundary.
     */
    private void ChangeRG786DutyCycle(PowerModeLevel oldLevel, int dutyCycle) {
        if (_antennaPortConfig.powerLevel > 310) {
            if (dutyCycle <= PowerModeLevel.RG768BVeryLow.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768BVeryLow;
            else if (dutyCycle <= PowerModeLevel.RG768BVeryLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768BVeryLow && _dynamicDutyCycleLevel != PowerModeLevel.RG768BLow)
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768BLow;
            }
            else if (dutyCycle <= PowerModeLevel.RG768BLow.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768BLow;
            else if (dutyCycle <= PowerModeLevel.RG768BLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768BLow && _dynamicDutyCycleLevel != PowerModeLevel.RG768BMedium)
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768BMedium;
            }
            else if (dutyCycle <= PowerModeLevel.RG768BMedium.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768BMedium;
            else if (dutyCycle <= PowerModeLevel.RG768BMedium.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768BMedium && _dynamicDutyCycleLevel != PowerModeLevel.RG768BHigh)
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768BHigh;
            }
            else if (dutyCycle <= PowerModeLevel.RG768BHigh.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768BHigh;
            else if (dutyCycle <= PowerModeLevel.RG768BHigh.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768BHigh && _dynamicDutyCycleLevel != PowerModeLevel.Normal)
                    _dynamicDutyCycleLevel = PowerModeLevel.Normal;
            }
            else
                _dynamicDutyCycleLevel = PowerModeLevel.Normal;
        }
        else {
            if (dutyCycle <= PowerModeLevel.RG768SVeryLow.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768SVeryLow;
            else if (dutyCycle <= PowerModeLevel.RG768SVeryLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768SVeryLow && _dynamicDutyCycleLevel != PowerModeLevel.RG768SLow)
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768SLow;
            }
            else if (dutyCycle <= PowerModeLevel.RG768SLow.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768SLow;
            else if (dutyCycle <= PowerModeLevel.RG768SLow.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768SLow && _dynamicDutyCycleLevel != PowerModeLevel.RG768SMedium)
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768SMedium;
            }
            else if (dutyCycle <= PowerModeLevel.RG768SMedium.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768SMedium;
            else if (dutyCycle <= PowerModeLevel.RG768SMedium.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768SMedium && _dynamicDutyCycleLevel != PowerModeLevel.RG768SHigh)
                    _dynamicDutyCycleLevel = PowerModeLevel.RG768SHigh;
            }
            else if (dutyCycle <= PowerModeLevel.RG768SHigh.percent())
                _dynamicDutyCycleLevel = PowerModeLevel.RG768SHigh;
            else if (dutyCycle <= PowerModeLevel.RG768SHigh.maxPercent()) {
                if (_dynamicDutyCycleLevel != PowerModeLevel.RG768SHigh && _dynamicDutyCycleLevel != PowerModeLevel.Normal)
                    _dynamicDutyCycleLevel = PowerModeLevel.Normal;
            }
            else
                _dynamicDutyCycleLevel = PowerModeLevel.Normal;
        }

        // Only a change of level is logged.
        if (oldLevel != _dynamicDutyCycleLevel)
            UniLog.d(TAG, "Change RG768 duty cycle level: %s", _dynamicDutyCycleLevel.name());
    }

    /**
     * Same banded choice as the RG768 method, on the single HT730 ladder from VeryLow through Low,
     * Medium and High up to Normal, with no power-based split. Above the High band the level
     * returns to Normal.
     */
    private void ChangeHT730DutyCycle(PowerModeLevel oldLevel, int dutyCycle) {
        if (dutyCycle <= PowerModeLevel.HT730VeryLow.percent())
            _dynamicDutyCycleLevel = PowerModeLevel.HT730VeryLow;
        else if (dutyCycle <= PowerModeLevel.HT730VeryLow.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730VeryLow && _dynamicDutyCycleLevel != PowerModeLevel.HT730Low)
                _dynamicDutyCycleLevel = PowerModeLevel.HT730Low;
        }
        else if (dutyCycle <= PowerModeLevel.HT730Low.percent())
            _dynamicDutyCycleLevel = PowerModeLevel.HT730Low;
        else if (dutyCycle <= PowerModeLevel.HT730Low.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730Low && _dynamicDutyCycleLevel != PowerModeLevel.HT730Medium)
                _dynamicDutyCycleLevel = PowerModeLevel.HT730Medium;
        }
        else if (dutyCycle <= PowerModeLevel.HT730Medium.percent())
            _dynamicDutyCycleLevel = PowerModeLevel.HT730Medium;
        else if (dutyCycle <= PowerModeLevel.HT730Medium.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730Medium && _dynamicDutyCycleLevel != PowerModeLevel.HT730High)
                _dynamicDutyCycleLevel = PowerModeLevel.HT730High;
        }
        else if (dutyCycle <= PowerModeLevel.HT730High.percent())
            _dynamicDutyCycleLevel = PowerModeLevel.HT730High;
        else if (dutyCycle <= PowerModeLevel.HT730High.maxPercent()) {
            if (_dynamicDutyCycleLevel != PowerModeLevel.HT730High && _dynamicDutyCycleLevel != PowerModeLevel.Normal)
                _dynamicDutyCycleLevel = PowerModeLevel.Normal;
        }
        else
            _dynamicDutyCycleLevel = PowerModeLevel.Normal;

        if (oldLevel != _dynamicDutyCycleLevel)
            UniLog.d(TAG, "Change HT730 duty cycle level: %s", _dynamicDutyCycleLevel.name());
    }
}
