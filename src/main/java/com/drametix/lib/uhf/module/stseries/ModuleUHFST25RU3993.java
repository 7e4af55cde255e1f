package com.drametix.lib.uhf.module.stseries;

import android.util.Pair;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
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
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.PowerMode;
import com.drametix.lib.uhf.types.PowerSavingMode;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.uhf.types.SelectMode;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.uhf.types.TARIType;
import com.drametix.lib.uhf.types.Target;
import com.drametix.lib.util.diagnostics.Dump;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.stuhfl.STUHFL_E;
import com.drametix.stuhfl.STUHFL_T_Gen2_Inventory;
import com.drametix.stuhfl.STUHFL_T_Gen2_Kill;
import com.drametix.stuhfl.STUHFL_T_Gen2_Lock;
import com.drametix.stuhfl.STUHFL_T_Gen2_Read;
import com.drametix.stuhfl.STUHFL_T_Gen2_Select;
import com.drametix.stuhfl.STUHFL_T_Gen2_Write;
import com.drametix.stuhfl.STUHFL_T_SKU;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_FreqHop;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_FreqLBT;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_FreqProfile;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_Gen2_InventoryCfg;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_Gen2_ProtocolCfg;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_Register;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_TxRxCfg;
import com.drametix.stuhfl.STUHFL_T_VersionBoardInfo;
import com.drametix.stuhflBridge.BR_ST25RU3993_ChannelList;
import com.drametix.stuhflBridge.IRunnerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ModuleUHFST25RU3993 extends BaseModuleUHF {

    // constant number
    private static final int POWER_MIN_OUTPUT = 11;
    private static final int POWER_MAX_OUTPUT = 27;
    private static final int FREQUENCY_TABLE_MAX_SIZE = 50;
    /**
     * Limits enforced by setConfig and setInventoryTime. Inventory time is stored in the
     * frequency-hop configuration.
     */
    private static final int INVENTORY_TIME_MIN_VALUE = 40;
    private static final int INVENTORY_TIME_MAX_VALUE = 500;
    /**
     * Limits for the software-held idle time, enforced by setConfig and setIdleTime.
     */
    private static final int IDLE_TIME_MIN_VALUE = 0;
    private static final int IDLE_TIME_MAX_VALUE = 500;

    // private static member
    private static boolean _continuousMode = false;
    // gain offset calculated from registers [10][9], used to interpret rssi
    private static double _inventoryGValue = 0;
    private static int _inventoryIdleTime = 0;

    /**
     * One instance is made per inventory start and handed to the driver. It turns driver batches
     * into TagInfo protocol events.
     */
    class InventoryRunnerListener implements
            IRunnerListener {
        String TAG = "IRunnerListener";
        ModuleUHFST25RU3993 _module = null;

        public InventoryRunnerListener(ModuleUHFST25RU3993 module) {
            _module = module;
        }

        @Override
        public boolean Cycle(STUHFL_T_InventoryStatistics statistics,
                             List<STUHFL_T_InventoryTag> tagInfos) {
            UniLog.i(TAG, "#Rounds: " + statistics.roundCnt + ", #TAG reads: "
                    + statistics.tagCnt + ", #TAG numbers: " + tagInfos.size());
            for (STUHFL_T_InventoryTag tag : tagInfos) {
                // Every tag in the batch gets the same frequency and Q from the round statistics.
                TagExtParam tagInfo = new TagExtParam(
                        tag.epc,
                        tag.tid,
                        tag.pc,
                        tag.antenna,
                        (int) statistics.frequency,
                        (int) (interpretRSSI(tag.rssiLogI, tag.rssiLogQ) * 10),
                        statistics.Q);

                getProtocol().triggerProtocolEvent(
                        new ProtocolEventArgs(ProtocolEventId.TagInfo, tagInfo));
            }
            return true;
        }

        @Override
        public void Finished(STUHFL_T_InventoryStatistics statistics,
                             List<STUHFL_T_InventoryTag> tagInfos) {
            UniLog.d(TAG, "runner finished..");
            // Tags in the final batch are reported the same way as in Cycle, before Stop is
            // raised.
            for (STUHFL_T_InventoryTag tag : tagInfos) {
                TagExtParam tagInfo = new TagExtParam(
                        tag.epc,
                        tag.tid,
                        tag.pc,
                        tag.antenna,
                        (int) statistics.frequency,
                        (int) (interpretRSSI(tag.rssiLogI, tag.rssiLogQ) * 10),
                        statistics.Q);

                getProtocol().triggerProtocolEvent(
                        new ProtocolEventArgs(ProtocolEventId.TagInfo, tagInfo));
            }
            // This is the only place a successful inventory raises Stop.
            triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
        }
    }

    /**
     * Constructor of this class
     *
     * @param owner    - owner reader interface
     * @param protocol - protocol interface for transmitting data between reader and
     *                 module
     * @param listener - callback interface to export received tag data
     */
    public ModuleUHFST25RU3993(IReader owner, IProtocol protocol,
                               IModuleRfidUhfEventListener listener) {

        super(owner, ModuleUHFType.ST25RU3993, protocol, listener);

        this.TAG = "ModuleUHFST25RU3993";
        // Two mask slots, keys 0 and 1, are created up front. setSelectMask sends only those
        // marked used.
        _selectMaskMaxSize = 2;
        for (int i = 0; i < _selectMaskMaxSize; i++) {
            _selectMaskList.put(i, initSelectMask6cParam());
        }
    }

    /**
     * Get RF power gain range
     *
     * @return Pair<Integer   ,       Integer> - return minimum < = > maximum gain
     * value
     * @see #getPower
     * @see #setPower
     */
    public Pair<Integer, Integer> getPowerGainRange() {
        return new Pair<Integer, Integer>(POWER_MIN_OUTPUT, POWER_MAX_OUTPUT);
    }

    /**
     * Get configuration parameter
     *
     * @return RFIDConfig - all parameter is in this object
     * @throws ReaderException - when configuration paramater is invalid, or there
     *                         is hardware crash. <sub>[ValidateAccessPassword]</sub>
     * @see #setConfig
     */
    public RFIDConfig getConfig() throws ReaderException {

        // Four separate module reads are made, and any failure throws before a config object is
        // built.
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = getProtocolCfg();
        STUHFL_E.RET_CODE ret;

        STUHFL_T_ST25RU3993_TxRxCfg txRxCfg = new STUHFL_T_ST25RU3993_TxRxCfg();
        if ((ret = txRxCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getConfig() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        STUHFL_T_ST25RU3993_FreqHop freqHop = new STUHFL_T_ST25RU3993_FreqHop();
        if ((ret = freqHop.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getConfig() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        RFIDConfig rfidConfig = new RFIDConfig();
        rfidConfig.setContinuousMode(_continuousMode);
        rfidConfig.setTarget(Target.valueOf(invGen2Cfg.queryParams.target.toInt()));
        rfidConfig.setSession(Session.valueOf(invGen2Cfg.queryParams.session.toInt()));
        rfidConfig.setSelectMode(SelectMode.valueOf(invGen2Cfg.queryParams.sel));
        rfidConfig.setEncoding(Encoding.valueOf(protocolCfg.coding.toInt()));
        rfidConfig.setTariType(TARIType.valueOf(protocolCfg.tari.toInt()));
        rfidConfig.setBlfType(BLFType.valueOf(protocolCfg.blf.toInt()));
        rfidConfig.setAlgorithm(invGen2Cfg.antiCollision.adaptiveQ ?
                AlgorithmType.DynamicQ : AlgorithmType.FixedQ);
        rfidConfig.setFastMode(invGen2Cfg.option.fast);
        rfidConfig.setToggleTarget(invGen2Cfg.queryParams.toggleTarget);

        // outputPower in Module is dBm but library is dB. dBm = dB - 30
        rfidConfig.setPower(txRxCfg.txOutputLevel + 30);
        rfidConfig.setInventoryTime(freqHop.maxSendingTime);
        // Continuous mode and idle time come from software fields, not from the module.
        rfidConfig.setIdleTime(_inventoryIdleTime);
        rfidConfig.setStartQ(invGen2Cfg.antiCollision.startQ);
        rfidConfig.setMaxQ(invGen2Cfg.antiCollision.maxQ);
        rfidConfig.setMinQ(invGen2Cfg.antiCollision.minQ);

        UniLog.i(TAG, "INFO. getConfig[%s]", rfidConfig);
        return rfidConfig;
    }

    /**
     * Set configuration parameter
     *
     * @param rfidConfig - all parameter is in this object
     * @throws ReaderException - when configuration paramater is invalid, or there
     *                         is hardware crash. <sub>[ValidateAccessPassword]</sub>
     * @see #getConfig
     * @see RFIDConfig
     */
    public void setConfig(RFIDConfig rfidConfig) throws ReaderException {

        // Software check value
        if (rfidConfig.power < POWER_MIN_OUTPUT ||
                rfidConfig.power > POWER_MAX_OUTPUT) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        if (rfidConfig.inventoryTime < INVENTORY_TIME_MIN_VALUE
                || rfidConfig.inventoryTime > INVENTORY_TIME_MAX_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        if (rfidConfig.idleTime < IDLE_TIME_MIN_VALUE
                || rfidConfig.idleTime > IDLE_TIME_MAX_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        // Together with the checks below, this enforces 0 <= minQ <= startQ <= maxQ <= 15.
        // Example: minQ 2, startQ 4, maxQ 15 is accepted. minQ 5 with startQ 4 is rejected.
        if (rfidConfig.startQ > 15 || rfidConfig.startQ < 0) {
            throw new ReaderException(ResultCode.OutOfRange);
        } else {
            if (rfidConfig.startQ > rfidConfig.maxQ ||
                    rfidConfig.startQ < rfidConfig.minQ) {
                throw new ReaderException(ResultCode.OutOfRange);
            }
        }
        if (rfidConfig.maxQ > 15) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        if (rfidConfig.minQ < 0) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        // Setting configuration to reader
        boolean invGen2NoChanged = false;
        boolean protocolNoChanged = false;
        boolean powerNoChanged = false;
        boolean timeNoChanged = false;
        STUHFL_E.RET_CODE ret;

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = getProtocolCfg();

        STUHFL_T_ST25RU3993_TxRxCfg txRxCfg = new STUHFL_T_ST25RU3993_TxRxCfg();
        if ((ret = txRxCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setConfig() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        STUHFL_T_ST25RU3993_FreqHop freqHop = new STUHFL_T_ST25RU3993_FreqHop();
        if ((ret = freqHop.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setConfig() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        // The two software-only settings are stored before any module commit. A commit that throws
        // later still leaves them changed.
        _continuousMode = rfidConfig.continuousMode;
        _inventoryIdleTime = rfidConfig.idleTime;

        // Every inventory field is compared before the writes below, because the writes change the
        // fetched object. Only groups that differ are committed.
        if ((invGen2Cfg.queryParams.target == STUHFL_E.GEN2_TARGET.int2Enum(rfidConfig.target.getCode())) &&
                (invGen2Cfg.queryParams.session == STUHFL_E.GEN2_SESSION.int2Enum(rfidConfig.session.getCode())) &&
                (invGen2Cfg.queryParams.sel == (byte) (rfidConfig.selectMode.getCode() & 0xFF)) &&
                (invGen2Cfg.antiCollision.adaptiveQ == (rfidConfig.algorithm == AlgorithmType.DynamicQ)) &&
                (invGen2Cfg.option.fast == rfidConfig.fastMode) &&
                (invGen2Cfg.queryParams.toggleTarget == rfidConfig.toggleTarget) &&
                (invGen2Cfg.antiCollision.startQ == (byte) (rfidConfig.startQ & 0xFF)) &&
                (invGen2Cfg.antiCollision.maxQ == (byte) (rfidConfig.maxQ & 0xFF)) &&
                (invGen2Cfg.antiCollision.minQ == (byte) (rfidConfig.minQ & 0xFF))) {
            invGen2NoChanged = true;
        }

        invGen2Cfg.queryParams.target = STUHFL_E.GEN2_TARGET.int2Enum(rfidConfig.target.getCode());
        invGen2Cfg.queryParams.session = STUHFL_E.GEN2_SESSION.int2Enum(rfidConfig.session.getCode());
        invGen2Cfg.queryParams.sel = (byte) (rfidConfig.selectMode.getCode() & 0xFF);
        invGen2Cfg.antiCollision.adaptiveQ = (rfidConfig.algorithm == AlgorithmType.DynamicQ);
        invGen2Cfg.option.fast = rfidConfig.fastMode;
        invGen2Cfg.queryParams.toggleTarget = rfidConfig.toggleTarget;
        invGen2Cfg.antiCollision.startQ = (byte) (rfidConfig.startQ & 0xFF);
        invGen2Cfg.antiCollision.maxQ = (byte) (rfidConfig.maxQ & 0xFF);
        invGen2Cfg.antiCollision.minQ = (byte) (rfidConfig.minQ & 0xFF);

        if ((protocolCfg.coding == STUHFL_E.GEN2_CODING.int2Enum(rfidConfig.encoding.getCode())) &&
                (protocolCfg.tari == STUHFL_E.GEN2_TARI.int2Enum(rfidConfig.tariType.getCode())) &&
                (protocolCfg.blf == STUHFL_E.GEN2_BLF.int2Enum(rfidConfig.blfType.getCode()))) {
            protocolNoChanged = true;
        }

        protocolCfg.coding = STUHFL_E.GEN2_CODING.int2Enum(rfidConfig.encoding.getCode());
        protocolCfg.tari = STUHFL_E.GEN2_TARI.int2Enum(rfidConfig.tariType.getCode());
        protocolCfg.blf = STUHFL_E.GEN2_BLF.int2Enum(rfidConfig.blfType.getCode());

        // outputPower in Module is dBm but library is dB. dBm = dB - 30
        if (txRxCfg.txOutputLevel == (byte) (rfidConfig.power - 30)) {
            powerNoChanged = true;
        }
        // Example: library power 27 is written as -3, and 11 as -19.
        txRxCfg.txOutputLevel = (byte) (rfidConfig.power - 30);

        if (freqHop.maxSendingTime == rfidConfig.inventoryTime) {
            timeNoChanged = true;
        }
        freqHop.maxSendingTime = rfidConfig.inventoryTime;

        // Commits run in the order inventory, protocol, power, time. A failure throws and leaves
        // the earlier groups committed and the later ones untouched.
        if (invGen2NoChanged) {
            UniLog.d(TAG, "Skip set invGen2Cfg, the setting does not change");
        } else {
            if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
                UniLog.e(TAG, "ERROR. setConfig() - Failed to set config [%s]",
                        ResultCodeConvert.valueOf(ret));
                throw new ReaderException(ResultCodeConvert.valueOf(ret));
            }
        }
        if (protocolNoChanged) {
            UniLog.d(TAG, "Skip set protocolCfg, the setting does not change");
        } else {
            if ((ret = protocolCfg.commit()) != STUHFL_E.RET_CODE.NONE) {
                UniLog.e(TAG, "ERROR. setConfig() - Failed to set config [%s]",
                        ResultCodeConvert.valueOf(ret));
                throw new ReaderException(ResultCodeConvert.valueOf(ret));
            }
        }
        if (powerNoChanged) {
            UniLog.d(TAG, "Skip set power, the setting does not change");
        } else {
            if ((ret = txRxCfg.commit()) != STUHFL_E.RET_CODE.NONE) {
                UniLog.e(TAG, "ERROR. setConfig() - Failed to set config [%s]",
                        ResultCodeConvert.valueOf(ret));
                throw new ReaderException(ResultCodeConvert.valueOf(ret));
            }
        }
        if (timeNoChanged) {
            UniLog.d(TAG, "Skip set inventory time, the setting does not change");
        } else {
            if ((ret = freqHop.commit()) != STUHFL_E.RET_CODE.NONE) {
                UniLog.e(TAG, "ERROR. setConfig() - Failed to set config [%s]",
                        ResultCodeConvert.valueOf(ret));
                throw new ReaderException(ResultCodeConvert.valueOf(ret));
            }
        }

        UniLog.i(TAG, "INFO. setConfig[%s]", rfidConfig);
    }

    /**
     * Get Session
     *
     * @return Session - An object that indicates the current session used by the
     * fixed reader
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setSession
     */
    public Session getSession() throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        Session session = Session.valueOf(invGen2Cfg.queryParams.session.toInt());
        UniLog.i(TAG, "INFO. getSession[] - session [%s]", session);
        return session;
    }

    /**
     * Set Session
     *
     * @param session - this object indicate the session(S0 ~ S3) that will
     *                be used by the fixed reader.
     * @throws ReaderException - when specified session type is NotSupported:S3 or
     *                         NotSupported:none type of <code>Session</code> , or
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getSession
     */
    public void setSession(Session session) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        // Read-modify-write: the full inventory config is fetched, so only the session changes. No
        // range check is made here.
        invGen2Cfg.queryParams.session =
                STUHFL_E.GEN2_SESSION.int2Enum(session.getCode());
        STUHFL_E.RET_CODE ret;
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setSession() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setSession[] - set session [%s]", session);
    }

    /**
     * Get target
     *
     * @return Target - An object that inidicates the current A or B target used
     * by the module RFID UHF in fixed reader
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setTarget
     */
    public Target getTarget() throws ReaderException {
        Target targetType = null;

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        targetType = Target.valueOf(invGen2Cfg.queryParams.target.toInt());

        UniLog.i(TAG, "INFO. getTarget[] - target [%s]", targetType);
        return targetType;
    }

    /**
     * Set target.
     *
     * @param target - this object indicate A or B target that will be used by the
     *               fixed reader.
     * @throws ReaderException - when specified target type is none of <code>Target</code>, or
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getTarget
     */
    public void setTarget(Target target) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        // Read-modify-write of the full inventory config, so only the target field changes.
        invGen2Cfg.queryParams.target = STUHFL_E.GEN2_TARGET.int2Enum(target.getCode());
        STUHFL_E.RET_CODE ret;

        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setTarget() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setTarget[] - set target [%s]", target);
    }

    /**
     * Get Q algorithm type
     * <li>Dynamic Q algorithm : adjust Q value will be during tag reading
     * <li>Fixed Q algorithm : keep Q value during tag reading
     *
     * @return AlgorithmType - The type enumeration type.
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setAlgorithmType
     * @see com.drametix.lib.uhf.types.AlgorithmType
     */
    public AlgorithmType getAlgorithmType() throws ReaderException {
        AlgorithmType algorithm = null;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        algorithm = invGen2Cfg.antiCollision.adaptiveQ ?
                AlgorithmType.DynamicQ : AlgorithmType.FixedQ;
        UniLog.i(TAG, "INFO. getAlgorithmType[] - Q algorithm [%s]", algorithm);
        return algorithm;
    }

    /**
     * Set Q algorithm type
     * <li>Dynamic Q algorithm : adjust Q value will be during tag reading
     * <li>Fixed Q algorithm : keep Q value during tag reading
     *
     * @param type - The type to set
     * @throws ReaderException - when specified type is none of <code>AlgorithmType</code>,
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getAlgorithmType
     * @see com.drametix.lib.uhf.types.AlgorithmType
     */
    public void setAlgorithmType(AlgorithmType type) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        invGen2Cfg.antiCollision.adaptiveQ = type == AlgorithmType.DynamicQ;
        STUHFL_E.RET_CODE ret;
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setAlgorithmType() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setAlgorithmType[] - set Q algorithm [%s]", type);
    }

    /**
     * Get start Q
     *
     * @return int - current start Q value
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setStartQ
     * @see #getAlgorithmType
     */
    public int getStartQ() throws ReaderException {
        int startQ = 0;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        startQ = invGen2Cfg.antiCollision.startQ;
        UniLog.i(TAG, "INFO. getStartQ[] - start Q [%d]", startQ);
        return startQ;
    }

    /**
     * Set start Q
     *
     * @param startQ - The value to set
     * @throws ReaderException - when specified start Q is out of range(0 ~ 15), or
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getStartQ
     * @see #setAlgorithmType
     */
    public void setStartQ(int startQ) throws ReaderException {
        // Validated before the fetch, so an out-of-range value changes nothing on the module.
        if (startQ > 15 || startQ < 0) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        STUHFL_E.RET_CODE ret;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        // The other Q values are adjusted so that minQ <= startQ <= maxQ still holds. Example:
        // startQ 2 with minQ 4 lowers minQ to 2.
        if (startQ < invGen2Cfg.antiCollision.minQ) {
            invGen2Cfg.antiCollision.minQ = (byte) startQ;
        }

        if (startQ > invGen2Cfg.antiCollision.maxQ) {
            invGen2Cfg.antiCollision.maxQ = (byte) startQ;
        }
        invGen2Cfg.antiCollision.startQ = (byte) startQ;
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setStartQ() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setStartQ[] - set start Q [%d]", startQ);
    }

    /**
     * Get min Q
     *
     * @return int - current min Q value
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setMinQ
     * @see #getAlgorithmType
     */
    public int getMinQ() throws ReaderException {
        int minQ = 0;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        minQ = invGen2Cfg.antiCollision.minQ;
        UniLog.i(TAG, "INFO. getMinQ[] - min Q [%d]", minQ);
        return minQ;
    }

    /**
     * Set min Q
     *
     * @param minQ - The value to set
     * @throws ReaderException - when specified min Q is out of range(0 ~ 15), or
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getMinQ
     * @see #setAlgorithmType
     */
    public void setMinQ(int minQ) throws ReaderException {
        if (minQ > 15 || minQ < 0) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        STUHFL_E.RET_CODE ret;

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        invGen2Cfg.antiCollision.minQ = (byte) minQ;

        // Raising minQ drags startQ and maxQ up with it. Example: minQ 9 with startQ 4 and maxQ 7
        // sets all three to 9.
        if (minQ > invGen2Cfg.antiCollision.startQ) {
            invGen2Cfg.antiCollision.startQ = (byte) minQ;
        }
        if (minQ > invGen2Cfg.antiCollision.maxQ) {
            invGen2Cfg.antiCollision.maxQ = (byte) minQ;
        }

        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setMinQ() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setMinQ[] - set min Q [%d]", minQ);
    }

    /**
     * Get max Q
     *
     * @return int - current max Q value
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setMaxQ
     * @see #getAlgorithmType
     */
    public int getMaxQ() throws ReaderException {
        int maxQ = 0;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        maxQ = invGen2Cfg.antiCollision.maxQ;
        UniLog.i(TAG, "INFO. getMaxQ[] - max Q [%d]", maxQ);
        return maxQ;
    }

    /**
     * Set max Q
     *
     * @param maxQ - The value to set
     * @throws ReaderException - when specified max Q is out of range(0 ~ 15), or
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getMaxQ
     * @see #setAlgorithmType
     */
    public void setMaxQ(int maxQ) throws ReaderException {
        if (maxQ > 15 || maxQ < 0) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        STUHFL_E.RET_CODE ret;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        invGen2Cfg.antiCollision.maxQ = (byte) maxQ;

        // Lowering maxQ drags startQ and minQ down with it. Example: maxQ 3 with startQ 5 and minQ
        // 4 sets all three to 3.
        if (maxQ < invGen2Cfg.antiCollision.startQ) {
            invGen2Cfg.antiCollision.startQ = (byte) maxQ;
        }
        if (maxQ < invGen2Cfg.antiCollision.minQ) {
            invGen2Cfg.antiCollision.minQ = (byte) maxQ;
        }
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setMaxQ() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setMaxQ[] - set max Q [%d]", maxQ);
    }

    /**
     * Get power value
     * <li>power value will be value in Power gain range.
     * <li>If the value is 0,then the Module RFID UHF runs in power saving mode
     *
     * @return int - the current gain value
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setPower
     * @see #getPowerGainRange
     */
    public int getPower() throws ReaderException {

        int rfPower;

        STUHFL_T_ST25RU3993_TxRxCfg txRxCfg = new STUHFL_T_ST25RU3993_TxRxCfg();
        STUHFL_E.RET_CODE ret;
        if ((ret = txRxCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getPower() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        // outputPower in Module is dBm but library is dB. dBm = dB - 30
        rfPower = txRxCfg.txOutputLevel + 30;

        UniLog.i(TAG, "INFO. getPower[] - power [%d]", rfPower);
        return rfPower;
    }

    /**
     * Set power value
     * <li>Power value will be value in PowerGainRange
     * <li>If the value is 0,then the Module RFID UHF runs in power saving mode
     *
     * @param level - the value to set
     * @throws ReaderException - when specified power value is out of range,or
     *                         There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getPower
     * @see #getPowerGainRange
     */
    public void setPower(int level) throws ReaderException {

        // Validated before the fetch. An out-of-range level reaches neither the module nor the
        // log.
        if (level < POWER_MIN_OUTPUT ||
                level > POWER_MAX_OUTPUT) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        STUHFL_T_ST25RU3993_TxRxCfg txRxCfg = new STUHFL_T_ST25RU3993_TxRxCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = txRxCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setPower() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        // outputPower in Module is dBm but library is dB. dBm = dB - 30
        txRxCfg.txOutputLevel = (byte) (level - 30);
        if ((ret = txRxCfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setPower() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(
                    ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setPower[] - set power [%d]", level);
    }

    /**
     * Perform inventory action in async
     *
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     */
    public ResultCode inventory() {

        // Before apply any action, perform set select mask
        ResultCode result = setSelectMask();
        if (result != ResultCode.NoError) {
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // The gain offset is sampled once per start and shared through a static field.
        // interpretRSSI uses it for every tag in this run.
        _inventoryGValue = getG_rssi();

        STUHFL_T_Gen2_Inventory inventory = new STUHFL_T_Gen2_Inventory();
        inventory.rssiMode = STUHFL_E.RSSI_MODE.SECOND_BYTE;
        // Continuous mode passes 0 rounds, and single mode passes exactly 1.
        inventory.roundCnt = _continuousMode ? 0 : 1;
        // The idle time comes from the software-held value and is never read back from the module,
        // so setIdleTime takes effect at the next start.
        inventory.inventoryDelay = _inventoryIdleTime;
        inventory.reportOptions = STUHFL_E.REPORT_OPTION.EACHROUND;

        // Every start makes a new listener. Tags are reported through the protocol events, not
        // returned here.
        result = ResultCodeConvert.valueOf(inventory.start(new InventoryRunnerListener(this)));
        if (result != ResultCode.NoError) {
            triggerActionChangedEvent(result, ActionType.Stop);
        } else {
            // A successful start only reports Inventory. The matching Stop is raised by the
            // listener's Finished callback.
            triggerActionChangedEvent(result, ActionType.Inventory);
        }
        return result;
    }

    /**
     * Read data in Tag memory bank
     *
     * @param bank   - tag memory bank type
     * @param offset - the memory offset, it based on word(16bits)
     * @param length - the data length, it based on word(16bits)
     * @param accessPassword - TAG access password
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @see com.drametix.lib.uhf.types.BankType
     */
    public ResultCode readMemory(BankType bank, int offset, int length, String accessPassword) {
        ResultCode result;
        TagAccessResult tagAccessResult;

        try {
            // A rejected password still raises an AccessResult event and a Stop event, and returns
            // the reader's last error rather than a fixed code.
            assertPassword(accessPassword);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. readMemory() - Failed to assert password");
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.ReadMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // From here on, length is in bytes, because the command takes a byte count while callers
        // pass words. The log lines divide it back. Example: 33 words becomes 66 bytes.
        length *= 2;
        // Requests longer than 64 bytes (32 words) are refused on module versions that
        // checkVersion rejects. In that case nothing is sent to the tag.
        if (!checkVersion(length)) {
            UniLog.e(TAG, "ERROR. readMemory(%s, %d, %d) - Length Out of Range(1 ~ 32)\n" +
                    "RP902 Android version must be grant than 1.0.15\n" +
                    "RP902 iOS version must be grant than 1.1.11\n", bank, offset, (length / 2));
            result = ResultCode.OutOfRange;
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.ReadMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        result = setSelectMask();
        if (result != ResultCode.NoError) {
            tagAccessResult = new TagAccessResult(
                    null,
                    null,
                    result,
                    ActionType.ReadMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        // The default password is substituted only after assertPassword has accepted the caller's
        // value, so an empty password still passes through that check first.
        accessPassword = StringUtil.isNullOrEmpty(accessPassword) ? "00000000" : accessPassword;
        STUHFL_T_Gen2_Read cmd = new STUHFL_T_Gen2_Read(); // prepare command
        cmd.memoryBank = STUHFL_E.GEN2_MEMORY_BANK.int2Enum(bank.getCode());
        cmd.pwd = StringUtil.toBytes(accessPassword);
        cmd.wordPtr = offset;
        // The byte count is narrowed to short. Word counts up to 16383 keep their value after
        // doubling.
        cmd.numBytesToRead = (short) length;

        result = ResultCodeConvert.valueOf(cmd.execute());
        if (result != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. readMemory6c(%s, %d, %d) - Failed to send action [%s]",
                    bank, offset, (length / 2), result);
            tagAccessResult = new TagAccessResult(
                    null,
                    null,
                    result,
                    ActionType.ReadMemory,
                    bank);
        } else {
            UniLog.i(TAG, "INFO. readMemory6c(%s, %d, %d), data[%s]",
                    bank, offset, (length / 2), Dump.dump(cmd.data, cmd.numBytesToRead));
            tagAccessResult = new TagAccessResult(
                    null,
                    cmd.data,
                    result,
                    ActionType.ReadMemory,
                    bank);
        }
        getProtocol().triggerProtocolEvent(
                new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Write data into tag
     *
     * @param bank   - memory bank type
     * @param offset - the memory offset, it based on word(16bits)
     * @param data   - data object that wait to write into
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @see com.drametix.lib.uhf.types.BankType
     */
    public ResultCode writeMemory(BankType bank,
                                  int offset,
                                  String data, String password) {
        ResultCode result;
        TagAccessResult tagAccessResult;
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. writeMemory() - Failed to assert password");
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.WriteMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        // Null or empty data is rejected with ParamError and stored as the reader's last error
        // before anything is sent.
        if (StringUtil.isNullOrEmpty(data)) {
            UniLog.e(TAG, "ERROR. writeMemory() - Data is empty");
            result = ResultCode.ParamError;
            _reader.setLastError(result);
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.WriteMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        } else if (data.length() % 4 != 0) { // data must be whole words
            UniLog.e(TAG, "ERROR. writeMemory([%s]) - Data length is not correct", data);
            result = ResultCode.ParamError;
            _reader.setLastError(result);
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.WriteMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        // Before apply any action, perform set select mask
        result = setSelectMask();
        if (result != ResultCode.NoError) {
            tagAccessResult = new TagAccessResult(
                    null,
                    null,
                    result,
                    ActionType.WriteMemory,
                    bank);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // prepare command
        password = StringUtil.isNullOrEmpty(password) ? "00000000" : password;

        // split data into words, each word is written by its own command
        int k = (data.length() + 3) / 4;
        // After the multiple-of-4 check, k is exactly data.length() / 4, and every piece is a full
        // 4-character word. Example: "AABBCCDD" is split into "AABB" and "CCDD", written at offset
        // and offset + 1.
        List<String> list = new ArrayList<>(k);
        for (int i = 0; i < data.length(); i += 4)
            list.add(data.substring(i, Math.min(data.length(), i + 4)));
        int num = 0;
        STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.PARAM;
        // The password substitution below happens only when a non-default password was given. With
        // the default password, later writes keep sending the same default.
        boolean nullpassword = password.equals("00000000") ? true : false;
        STUHFL_T_Gen2_Write cmd = null;
        for (String word : list) {
            cmd = new STUHFL_T_Gen2_Write();
            cmd.memoryBank = STUHFL_E.GEN2_MEMORY_BANK.int2Enum(bank.getCode());
            // Words go to consecutive addresses starting at offset, so num must only be
            // incremented after a word succeeds.
            cmd.wordPtr = offset + num;
            cmd.pwd = StringUtil.toBytes(password);
            cmd.data = StringUtil.toBytes(word);

            ret = cmd.execute();
            // A failure stops the loop. Words already written stay on the tag, and cmd then holds
            // the failed command, whose tagReply is used below.
            if (ret != STUHFL_E.RET_CODE.NONE) {
                break;
            }
            if (bank == BankType.EPC) { // write EPC data needs to modify the select mask
                // Converts the tag word address into a character index in the hex mask pattern.
                // Two words are subtracted because the mask starts at the EPC, after the CRC and
                // PC words, and each word is 4 hex characters. Example: offset 3 with num 0 gives
                // (3 + 0 - 2) * 4 = 4, so the word replaces pattern characters 4-7. Words 0 and 1
                // give negative indices, and the pattern then stays unchanged.
                changeSelectEPC((offset + num - 2) * 4, word);
                // The mask is resent after every EPC word. The next word's write must still select
                // the tag, whose EPC now already holds the earlier words. If this resend fails,
                // the words written so far stay on the tag and the method returns without writing
                // the rest.
                result = setSelectMask();
                if (result != ResultCode.NoError) {
                    tagAccessResult = new TagAccessResult(
                            null,
                            null,
                            result,
                            ActionType.WriteMemory,
                            bank);
                    getProtocol().triggerProtocolEvent(
                            new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
                    triggerActionChangedEvent(result, ActionType.Stop);
                    return result;
                }
            } else if (bank == BankType.Reserved && !nullpassword) {
                // a written password word replaces the matching part of the password used for the next writes
                if (offset + num == 2) {
                    // Example: with password 11112222, writing ABCD at word 2 makes the following
                    // writes use ABCD2222. A write at word 3 instead replaces the last four
                    // characters, giving 1111ABCD.
                    password = word + password.substring(4);
                } else if (offset + num == 3) {
                    password = password.substring(0, 4) + word;
                }
            }
            num++;
        }
        if (ret != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s]) - Failed to send action [%s]",
                    bank, offset, data, ret);
            if (cmd != null) {
                // Tag replies 3 and 4 are reported through ResultCode.valueOf. Any other failure
                // reports the driver return code instead. The cmd != null test can only fail when
                // the list is empty, and the data checks above rule that out.
                result = ((cmd.tagReply == 3 ||
                        cmd.tagReply == 4) ?
                        ResultCode.valueOf(cmd.tagReply) : ResultCodeConvert.valueOf(ret));
            } else {
                result = ResultCodeConvert.valueOf(ret);
            }
        } else {
            UniLog.i(TAG, "INFO. writeMemory(%s, %d, [%s])",
                    bank, offset, data);
            result = ResultCodeConvert.valueOf(ret);
        }

        // The event carries the requested data even when the write failed partway, so listeners
        // must check the result code.
        tagAccessResult = new TagAccessResult(
                null,
                StringUtil.toBytes(data),
                result,
                ActionType.WriteMemory,
                bank);

        getProtocol().triggerProtocolEvent(
                new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Write Block data into tag
     *
     * @param bank   - memory bank type
     * @param offset - the memory offset, it based on word(16bits)
     * @param length - the number of words that want to write
     * @param data   - data object that wait to write into
     * @param password - access password, the parameter is wrong will cause access failed
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @throws ReaderException - always, this module does not support it
     * @see com.drametix.lib.uhf.types.BankType
     */
    public ResultCode writeBlockMemory(BankType bank,
                                       int offset,
                                       int length,
                                       String data, String password)
            throws ReaderException {
        // Always throws, so callers must handle NotSupported instead of an AccessResult event.
        throw new ReaderException(ResultCode.NotSupported, "writeBlockMemory is not supported in this module");
    }

    /**
     * Permanently disable tag and user can't use it.
     *
     * @param password - kill password will be use in action.
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     */
    public ResultCode killTag(String password) {

        ResultCode result;
        TagAccessResult tagAccessResult;
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. killTag() - Failed to assert password");
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.Kill,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        // Empty and default kill passwords are refused before any select mask or kill command is
        // sent.
        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) {
            _reader.setLastError(ResultCode.ZeroKillPassword);
            UniLog.e(TAG, "ERROR. killTag([%s]) - Failed to assert password", password);
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.Kill,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // Before apply any action, perform set select mask
        result = setSelectMask();
        if (result != ResultCode.NoError) {
            tagAccessResult = new TagAccessResult(
                    null,
                    null,
                    result,
                    ActionType.Kill,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        STUHFL_T_Gen2_Kill cmd = new STUHFL_T_Gen2_Kill();
        cmd.pwd = StringUtil.toBytes(password);
        // Recommission is 0, so the command is a plain kill.
        cmd.recom = 0; // Recommission option
        cmd.tagReply = 0; // Default to OK
        STUHFL_E.RET_CODE ret = cmd.execute();
        if (ret != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. killTag([%s]) - Failed to kill tag", ret);
            result = ((cmd.tagReply == 3 ||
                    cmd.tagReply == 4) ?
                    ResultCode.valueOf(cmd.tagReply) : ResultCodeConvert.valueOf(ret));
        } else {
            UniLog.i(TAG, "INFO. killTag()");
            result = ResultCodeConvert.valueOf(ret);
        }
        tagAccessResult = new TagAccessResult(
                null,
                null,
                result,
                ActionType.Kill,
                null);

        getProtocol().triggerProtocolEvent(
                new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Lock/Unlock Tag Access/Kill password
     *
     * @param param    - It indicates which bank want to lock
     * @param password - access password
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @see com.drametix.lib.uhf.params.Lock6cParam
     */
    public ResultCode lock(Lock6cParam param, String password) {

        ResultCode result;
        TagAccessResult tagAccessResult;
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. lock() - Failed to assert password");
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.Lock,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        // Checked only after assertPassword, so a malformed password reports the reader's last
        // error rather than InvalidPassword.
        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) { // there is not allow empty password
            _reader.setLastError(ResultCode.InvalidPassword);

            UniLog.e(TAG, "ERROR. lock([%s]) - Failed to assert password", password);
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.Lock,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // Before apply any action, perform set select mask
        result = setSelectMask();
        if (result != ResultCode.NoError) {
            tagAccessResult = new TagAccessResult(
                    null,
                    null,
                    result,
                    ActionType.Lock,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        STUHFL_T_Gen2_Lock cmd = new STUHFL_T_Gen2_Lock();
        cmd.pwd = StringUtil.toBytes(password);
        cmd.tagReply = 0; // Default to OK
        // The mask comes entirely from the parameter object. No bank or action checks are made
        // here.
        cmd.mask = param.toMask();

        STUHFL_E.RET_CODE ret = cmd.execute();
        if (ret != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. lock([%s]) - Failed to lock tag", ret);
            result = ((cmd.tagReply == 3 ||
                    cmd.tagReply == 4) ?
                    ResultCode.valueOf(cmd.tagReply) : ResultCodeConvert.valueOf(ret));
        } else {
            UniLog.i(TAG, "INFO. lock()");
            result = ResultCodeConvert.valueOf(ret);
        }
        tagAccessResult = new TagAccessResult(
                null,
                null,
                result,
                ActionType.Lock,
                null);

        getProtocol().triggerProtocolEvent(
                new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * Permanently Lock/Unlock Tag Access/Kill password
     *
     * @param param    - It indicates which bank want to lock
     * @param password - access password
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @see com.drametix.lib.uhf.params.PermaLock6cParam
     */
    public ResultCode permaLock(PermaLock6cParam param, String password) {

        ResultCode result;
        TagAccessResult tagAccessResult;
        try {
            assertPassword(password);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. permaLock() - Failed to assert password");
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.PermaLock,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }
        if (StringUtil.isNullOrEmpty(password) || password.equals("00000000")) { // there is not allow empty password
            _reader.setLastError(ResultCode.InvalidPassword);

            UniLog.e(TAG, "ERROR. permaLock([%s]) - Failed to assert password", password);
            result = _reader.getLastError();
            tagAccessResult = new TagAccessResult(null,
                    null,
                    result,
                    ActionType.PermaLock,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // Before apply any action, perform set select mask
        result = setSelectMask();
        if (result != ResultCode.NoError) {
            tagAccessResult = new TagAccessResult(
                    null,
                    null,
                    result,
                    ActionType.PermaLock,
                    null);
            getProtocol().triggerProtocolEvent(
                    new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
            triggerActionChangedEvent(result, ActionType.Stop);
            return result;
        }

        // Lock and permaLock send the same command type. The difference comes only from the mask
        // built by the parameter object.
        STUHFL_T_Gen2_Lock cmd = new STUHFL_T_Gen2_Lock();
        cmd.pwd = StringUtil.toBytes(password);
        cmd.tagReply = 0; // Default to OK
        cmd.mask = param.toMask();

        STUHFL_E.RET_CODE ret = cmd.execute();
        if (ret != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. permaLock([%s]) - Failed to perma lock tag", ret);
            result = ((cmd.tagReply == 3 ||
                    cmd.tagReply == 4) ?
                    ResultCode.valueOf(cmd.tagReply) : ResultCodeConvert.valueOf(ret));
        } else {
            UniLog.i(TAG, "INFO. permaLock()");
            result = ResultCodeConvert.valueOf(ret);
        }

        tagAccessResult = new TagAccessResult(
                null,
                null,
                result,
                ActionType.PermaLock,
                null);

        getProtocol().triggerProtocolEvent(
                new ProtocolEventArgs(ProtocolEventId.AccessResult, tagAccessResult));
        triggerActionChangedEvent(result, ActionType.Stop);
        return result;
    }

    /**
     * This function call for stop current action(inventory/read/write/...)
     *
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     */
    public ResultCode stopAction() {
        // The stop is issued through a new inventory object. No reference to the running inventory
        // is kept here.
        STUHFL_T_Gen2_Inventory inventory = new STUHFL_T_Gen2_Inventory();

        // The driver return code is converted and returned. No Stop event is raised here.
        return ResultCodeConvert.valueOf(inventory.stop());
    }

    /**
     * Get operation region(Global band) of module
     *
     * @return GlobalBandType - an object that indicate current global band of module
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setRegion
     * @see com.drametix.lib.uhf.types.GlobalBandType
     */
    public GlobalBandType getRegion() throws ReaderException {

        STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.NONE;
        STUHFL_T_ST25RU3993_FreqProfile freqProfile = new STUHFL_T_ST25RU3993_FreqProfile();

        if ((ret = freqProfile.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getRegion() - Failed to get region [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. getRegion[] - region [%s]", freqProfile.toString());

        // LBT is only enabled for Japan250mW
        STUHFL_T_ST25RU3993_FreqLBT freqLBT = new STUHFL_T_ST25RU3993_FreqLBT();
        // Return codes of the LBT fetch and commit are ignored. An LBT failure does not fail the
        // region call, and the region is still returned and saved.
        freqLBT.fetch();
        // A band change turns the check on with fixed values or turns it off. When the current
        // state already fits the band, no LBT write is made.
        if (freqLBT.skipLBTcheck &&
                GlobalBandType.valueOf(freqProfile.profile) == GlobalBandType.Japan250mW) {
            freqLBT.skipLBTcheck = false;
            freqLBT.rssiLogThreshold = 4;
            freqLBT.listeningTime = 5;
            freqLBT.idleTime = 0;
            freqLBT.commit();
        } else if (!freqLBT.skipLBTcheck &&
                GlobalBandType.valueOf(freqProfile.profile) != GlobalBandType.Japan250mW) {
            freqLBT.skipLBTcheck = true;
            freqLBT.commit();
        }
        // Reading the region also stores it. supportedGlobalBand uses the stored band when the SKU
        // is Unknown.
        saveGlobalBandType(GlobalBandType.valueOf(freqProfile.profile));
        return GlobalBandType.valueOf(freqProfile.profile);
    }

    /**
     * Set operation region(Global band) to module
     *
     * @param type - The specified band to set
     * @throws ReaderException - when specified global is none of <code>GlobalBandType</code>,
     *                         or There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getRegion
     * @see com.drametix.lib.uhf.types.GlobalBandType
     */
    public void setRegion(GlobalBandType type) throws ReaderException {
        STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.NONE;
        // Only bands offered for the current SKU and module version are accepted. An empty list
        // rejects every band with GEN2_ERRORCODE_NOTSUPPORTED.
        List<GlobalBandType> list = new ArrayList<GlobalBandType>(Arrays.asList(supportedGlobalBand()));
        if (list.contains(type)) {
            STUHFL_T_ST25RU3993_FreqProfile freqProfile = new STUHFL_T_ST25RU3993_FreqProfile();
            freqProfile.profile = type.getCode();

            if ((ret = freqProfile.commit()) != STUHFL_E.RET_CODE.NONE) {
                UniLog.e(TAG, "ERROR. setRegion() - Failed to set config [%s]",
                        ResultCodeConvert.valueOf(ret));
                throw new ReaderException(ResultCodeConvert.valueOf(ret));
            }

            // LBT is only enabled for Japan250mW
            STUHFL_T_ST25RU3993_FreqLBT freqLBT = new STUHFL_T_ST25RU3993_FreqLBT();
            // LBT return codes are ignored here too. Once the profile commit has succeeded, an LBT
            // failure does not throw.
            freqLBT.fetch();
            if (freqLBT.skipLBTcheck &&
                    type == GlobalBandType.Japan250mW) {
                freqLBT.skipLBTcheck = false;
                freqLBT.rssiLogThreshold = 4;
                freqLBT.listeningTime = 5;
                freqLBT.idleTime = 0;
                freqLBT.commit();
            } else if (!freqLBT.skipLBTcheck &&
                    type != GlobalBandType.Japan250mW) {
                freqLBT.skipLBTcheck = true;
                freqLBT.commit();
            }
            UniLog.i(TAG, "INFO. setRegion[] - set region [%s]", type);
        } else {
            ret = STUHFL_E.RET_CODE.GEN2_ERRORCODE_NOTSUPPORTED;
            UniLog.e(TAG, "ERROR. setRegion() - Not Support [%s]", ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
    }

    /**
     * Get encoding type.<br>
     * if you want get more information, please check [EPC global Class1 Gen2]
     *
     * @return Encoding - return value, please check Encoding defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.Encoding
     * @see #setEncoding
     */
    public Encoding getEncoding() throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getEncoding() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        Encoding encoding = Encoding.valueOf(protocolCfg.coding.toInt());
        UniLog.i(TAG, "INFO. getEncoding[] - Encoding [%s]", encoding);

        return encoding;
    }

    /**
     * Set encoding type.<br>
     * if you want get more information, please check [EPC global Class1 Gen2]
     *
     * @param encoding - The type will to set, please check Encoding defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.Encoding
     * @see #getEncoding
     */
    public void setEncoding(Encoding encoding) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setEncoding() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        // Set New Cfg to Reader
        protocolCfg.coding = STUHFL_E.GEN2_CODING.int2Enum(encoding.getCode());
        if ((ret = protocolCfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setEncoding() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setEncoding[] - set encoding [%s]", encoding);
    }

    /**
     * Get type A reference.<br>
     *
     * @return TARIType - return value, please check TARIType defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.TARIType
     * @see #setTARI
     */
    public TARIType getTARI() throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getTARI() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        TARIType type = TARIType.valueOf(protocolCfg.tari.toInt());
        UniLog.i(TAG, "INFO. getTARI[] - TARI [%s]", type);
        return type;
    }

    /**
     * set type A reference.<br>
     *
     * @param type - The type will to set, please check TARIType defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.TARIType
     * @see #getTARI
     */
    public void setTARI(TARIType type) throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setTARI() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        // Set New Cfg to Reader
        protocolCfg.tari = STUHFL_E.GEN2_TARI.int2Enum(type.getCode());
        if ((ret = protocolCfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setTARI() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setTARI[] - set TARI [%s]", type);
    }

    /**
     * Get link frequency(BLF) at RM module paramter
     *
     * @return BLFType - return blf value, please check BLFType defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.BLFType
     * @see #setBLF
     */
    public BLFType getBLF() throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getBLF() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        BLFType type = BLFType.valueOf(protocolCfg.blf.toInt());
        UniLog.i(TAG, "INFO. getBLF[] - BLF [%s]", type);
        return type;
    }

    /**
     * Set link frequency(BLF) at RM module paramter
     *
     * @param type - The blf value to set, please check BLFType defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.BLFType
     * @see #getBLF
     */
    public void setBLF(BLFType type) throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;

        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setBLF() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        // Set New Cfg to Reader
        protocolCfg.blf = STUHFL_E.GEN2_BLF.int2Enum(type.getCode());
        if ((ret = protocolCfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setBLF() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setBLF[] - set BLF [%s]", type);
    }

    /**
     * Get inventory time of frequency
     *
     * @return int - the value of getting
     * @throws ReaderException - when there is hardware crash
     * @see #setInventoryTime
     */
    public int getInventoryTime() throws ReaderException {
        STUHFL_T_ST25RU3993_FreqHop freqHop = new STUHFL_T_ST25RU3993_FreqHop();
        STUHFL_E.RET_CODE ret;

        if ((ret = freqHop.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getInventoryTime() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        int time = freqHop.maxSendingTime;
        UniLog.i(TAG, "INFO. getInventoryTime[] - inventory time [%d]", time);

        return time;
    }

    /**
     * Set inventory time of frequency
     *
     * @param duration - The value of setting
     * @throws ReaderException - when duration is out of range<br>
     *                         there is hardware crash
     * @see #getInventoryTime
     */
    public void setInventoryTime(int duration) throws ReaderException {

        if (duration < INVENTORY_TIME_MIN_VALUE || duration > INVENTORY_TIME_MAX_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }
        STUHFL_T_ST25RU3993_FreqHop freqHop = new STUHFL_T_ST25RU3993_FreqHop();
        STUHFL_E.RET_CODE ret;

        if ((ret = freqHop.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setInventoryTime() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        // Validated to 40-500 before the fetch, so nothing is written for an out-of-range
        // duration.
        freqHop.maxSendingTime = duration;
        if ((ret = freqHop.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setInventoryTime() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }

        UniLog.i(TAG, "INFO. setInventoryTime[] - set inventory time [%d]", duration);
    }

    /**
     * Get idle time of frequency.<br>
     * the time will wait.When we in inventory mode
     *
     * @return int - the value of getting
     * @throws ReaderException - when there is hardware crash
     * @see #setIdleTime
     */
    public int getIdleTime() throws ReaderException {
        // Comes from software only, not from the module. It starts at 0 and is shared by every
        // instance because the field is static.
        return _inventoryIdleTime;
    }

    /**
     * Set idle time of frequency
     *
     * @param duration - The value of setting
     * @throws ReaderException - when there is hardware crash
     * @see #getIdleTime
     */
    public void setIdleTime(int duration) throws ReaderException {

        if (duration < IDLE_TIME_MIN_VALUE || duration > IDLE_TIME_MAX_VALUE) {
            throw new ReaderException(ResultCode.OutOfRange);
        }

        // No module command is sent here. The value is used as the inventory delay at the next
        // inventory start.
        _inventoryIdleTime = duration;
    }

    /**
     * Get power saving mode
     *
     * @return PowerSavingMode - the current power saving mode
     */
    public PowerSavingMode getPowerSavingMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getPowerSavingMode() is not supported for this reader.");
    }

    /**
     * Set power saving mode
     *
     * @param psm - the mode you want to set
     * @see PowerSavingMode
     */
    public void setPowerSavingMode(PowerSavingMode psm) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setPowerSavingMode() is not supported for this reader.");
    }

    /**
     * Send select mask to module
     *
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     */
    public ResultCode setSelectMask() {
        // An empty mask map and a map with only unused entries both end in clearSelectMask.
        if (_selectMaskList.size() > 0) {
            boolean isSet = false;
            for (Map.Entry<Integer, SelectMask6cParam> entry : _selectMaskList.entrySet()) {
                SelectMask6cParam selectMask6cParam = entry.getValue();
                if (selectMask6cParam.isUsed()) {
                    STUHFL_T_Gen2_Select cmd = new STUHFL_T_Gen2_Select();
                    // The first used mask clears the module's select list and adds itself, and
                    // every later one is appended. Sending them in any other way would leave masks
                    // from an earlier call active.
                    cmd.mode = isSet ? STUHFL_E.GEN2_SELECT_MODE.ADD2LIST :
                            STUHFL_E.GEN2_SELECT_MODE.CLEAR_AND_ADD;
                    cmd.target = STUHFL_E.GEN2_SELECT_TARGET.int2Enum(selectMask6cParam.getTarget().getCode());
                    cmd.action = (short) selectMask6cParam.getAction().getCode();
                    cmd.memoryBank = STUHFL_E.GEN2_MEMORY_BANK.int2Enum(selectMask6cParam.getBank().getCode());
                    if (selectMask6cParam.getBank() == BankType.EPC) {
                        // skip CRC and PC words of the EPC bank
                        cmd.maskBitPointer = selectMask6cParam.getOffset() + 32;
                    } else {
                        cmd.maskBitPointer = selectMask6cParam.getOffset();
                    }
                    cmd.mask = StringUtil.toBytes(selectMask6cParam.getPattern());
                    // The length is narrowed to short, so lengths above 127 keep their value.
                    // Example: 200 stays 200.
                    cmd.maskBitLength = (short) selectMask6cParam.getLength();

                    cmd.truncation = 0; // Disable truncation
                    STUHFL_E.RET_CODE ret = cmd.execute();
                    // A failure returns at once. Masks sent earlier in this loop stay in the
                    // module's select list.
                    if (ret != STUHFL_E.RET_CODE.NONE) {
                        return ResultCodeConvert.valueOf(ret);
                    }
                    isSet = true;
                }
            }
            // With no used mask, the module list is cleared. This keeps an earlier mask from
            // filtering the next command.
            return isSet ? ResultCode.NoError : clearSelectMask();
        } else {
            return clearSelectMask();
        }
    }

    /**
     * Clear select mask
     *
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     */
    public ResultCode clearSelectMask() {
        STUHFL_T_Gen2_Select cmd = new STUHFL_T_Gen2_Select();
        cmd.mode = STUHFL_E.GEN2_SELECT_MODE.CLEAR_LIST;

        return ResultCodeConvert.valueOf(cmd.execute());
    }

    /**
     * Get continuous mode state of Module RFID UHF
     *
     * @return boolean - return the continuous mode state
     * @see #setContinuousMode
     */
    public boolean getContinuousMode() {
        return _continuousMode;
    }

    /**
     * Enable Module RFID UHF running in continuous mode
     *
     * @param enable - true:enable, false:disable
     * @see #getContinuousMode
     */
    public void setContinuousMode(boolean enable) {
        // Used only when the next inventory starts. It selects 0 rounds or 1 round.
        _continuousMode = enable;
    }

    /**
     * Get state of module toggle target
     *
     * @return boolean - the toggle target ststus
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setToggleTarget
     */
    public boolean getToggleTarget() throws ReaderException {
        boolean state = false;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        state = invGen2Cfg.queryParams.toggleTarget;
        UniLog.i(TAG, "INFO. getToggleTarget[] - toggle target [%s]", state);
        return state;
    }

    /**
     * Set state of module toggle target
     *
     * @param state - The specified state to set
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getToggleTarget
     */
    public void setToggleTarget(boolean state) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        invGen2Cfg.queryParams.toggleTarget = state;
        STUHFL_E.RET_CODE ret;
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setToggleTarget() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setToggleTarget[] - set toggle target [%s]", state);
    }

    /**
     * Get state of fast mode
     *
     * @return boolean - the fast mode ststus
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #setFastMode
     */
    public boolean getFastMode() throws ReaderException {
        boolean state = false;
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        state = invGen2Cfg.option.fast;
        UniLog.i(TAG, "INFO. getFastMode[] - fast mode [%s]", state);
        return state;
    }

    /**
     * Set state of fast mode
     *
     * @param state - The specified state to set
     * @throws ReaderException - when There is hardware crash.
     *                         <sub>[ValidateAccessPassword]</sub>
     * @see #getFastMode
     */
    public void setFastMode(boolean state) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        invGen2Cfg.option.fast = state;
        STUHFL_E.RET_CODE ret;
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setFastMode() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setFastMode[] - set fast mode [%s]", state);
    }

    /**
     * Get FastId mode state of module<br>
     * the state will effect read data from tag
     *
     * @return boolean - the fastID mode ststus
     * @throws ReaderException - when this model is unsupport this function
     */
    public boolean getFastID() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getFastID() is not supported for this reader.");
    }

    /**
     * Set state of fastId mode
     *
     * @param enable - The specified state to set
     * @throws ReaderException - when this model is unsupport this function
     * @see #getFastID
     */
    public void setFastID(boolean enable) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setFastID() is not supported for this reader.");
    }

    /**
     * Get module profile value
     *
     * @return int - the module profile
     * @throws ReaderException - when there is hardware crash
     * @see #setModuleProfile
     */
    public int getModuleProfile() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getModuleProfile() is not supported for this reader.");
    }

    /**
     * Set module profile
     *
     * @param profileCode - The module profile value
     * @throws ReaderException - when profileCode is out of range<br>
     *                         there is hardware crash
     * @see #getModuleProfile
     */
    public void setModuleProfile(int profileCode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setModuleProfile() is not supported for this reader.");
    }

    /**
     * setPowerMode(PowerMode) is deprecated.<br>
     * Now replace with setPowerSavingMode(PowerSavingMode).
     *
     * @param pm - the mode you want set
     */
    public void setPowerMode(PowerMode pm) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setPowerMode() is not supported for this reader.");
    }

    /**
     * @return PowerMode - always null for this module
     * @deprecated - <pre><code>getPowerMode()</code> is deprecated.<br>
     * Now replace with <code>getPowerSavingMode()</code>.</pre>
     */
    public PowerMode getPowerMode() {
        // Always null. Callers must handle a missing mode.
        return null;
    }

    /**
     * Get Module Global band
     * the function will judge Module version to return supported global band
     *
     * @return GlobalBandType[] - the value of supported global band
     */
    public GlobalBandType[] supportedGlobalBand() {
        GlobalBandType[] USA = new GlobalBandType[]{
                GlobalBandType.USA,
                GlobalBandType.Taiwan,
                GlobalBandType.China,
                GlobalBandType.Australia,
                GlobalBandType.Singapore,
                GlobalBandType.Brazil};
        GlobalBandType[] Euro = new GlobalBandType[]{GlobalBandType.Europe};
        GlobalBandType[] japan = new GlobalBandType[]{
                GlobalBandType.Japan,
                GlobalBandType.Japan250mW};
        GlobalBandType[] none = new GlobalBandType[0];
        // With an Unknown SKU, the list comes from the band stored by the last getRegion.
        SKUType sku = loadSkuType();
        GlobalBandType gType = loadGlobalBandType();
        // SKUs or stored bands not handled below leave an empty list.
        GlobalBandType[] list = none;
        int ver = calculateVersionCode();
        switch (sku) {
            case Unknown:
                switch (gType) {
                    case Europe:
                        list = new GlobalBandType[1];
                        System.arraycopy(Euro, 0, list, 0, 1);
                        break;

                    case Taiwan:
                    case China:
                    case USA:
                    case Australia:
                    case Singapore:
                    case Brazil:
                        // Two version lines are accepted: codes 10000-10099 from the given patch
                        // up, and 10100 and above from a higher patch. Example: 10016 offers the
                        // first five bands, up to Singapore. 10105 offers only the first three.
                        if ((ver >= 10017 && ver < 10100) ||
                                (ver >= 10113)) {
                            list = new GlobalBandType[6];
                            System.arraycopy(USA, 0, list, 0, 6);
                        } else if ((ver >= 10016 && ver < 10100) ||
                                (ver >= 10112)) {
                            list = new GlobalBandType[5];
                            System.arraycopy(USA, 0, list, 0, 5);
                        } else if ((ver >= 10013 && ver < 10100) ||
                                (ver >= 10109)) {
                            list = new GlobalBandType[4];
                            System.arraycopy(USA, 0, list, 0, 4);
                        } else {
                            list = new GlobalBandType[3];
                            System.arraycopy(USA, 0, list, 0, 3);
                        }
                        break;

                    case Japan:
                    case Japan250mW:
                        // Example: 10011 or 10107 offers both Japan bands, and older codes only
                        // the first.
                        if ((ver >= 10011 && ver < 10100) ||
                                (ver >= 10107)) {
                            list = new GlobalBandType[2];
                            System.arraycopy(japan, 0, list, 0, 2);
                        } else {
                            list = new GlobalBandType[1];
                            System.arraycopy(japan, 0, list, 0, 1);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case US:
                if ((ver >= 10017 && ver < 10100) ||
                        (ver >= 10113)) {
                    list = new GlobalBandType[6];
                    System.arraycopy(USA, 0, list, 0, 6);
                } else if ((ver >= 10016 && ver < 10100) ||
                        (ver >= 10112)) {
                    list = new GlobalBandType[5];
                    System.arraycopy(USA, 0, list, 0, 5);
                } else if ((ver >= 10013 && ver < 10100) ||
                        (ver >= 10109)) {
                    list = new GlobalBandType[4];
                    System.arraycopy(USA, 0, list, 0, 4);
                } else {
                    list = new GlobalBandType[3];
                    System.arraycopy(USA, 0, list, 0, 3);
                }
                break;

            case EU:
                list = new GlobalBandType[1];
                System.arraycopy(Euro, 0, list, 0, 1);
                break;

            case JP:
                if ((ver >= 10011 && ver < 10100) ||
                        (ver >= 10107)) {
                    list = new GlobalBandType[2];
                    System.arraycopy(japan, 0, list, 0, 2);
                } else {
                    list = new GlobalBandType[1];
                    System.arraycopy(japan, 0, list, 0, 1);
                }
                break;

            default:
                break;
        }
        return list;
    }

    /**
     * Get Module SKU type
     *
     * @return SKUType - the value of SKU
     * @throws ReaderException - when get SKU is failed
     */
    public SKUType getSKU() throws ReaderException {
        ResultCode rc;
        STUHFL_T_SKU skuType = new STUHFL_T_SKU();
        rc = ResultCodeConvert.valueOf(skuType.fetch());
        if (rc != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getSKU() - Failed to response [%s]", rc.toString());
            throw new ReaderException(rc);
        }

        // A known SKU from the module is stored. Unknown is never stored, so later band lists fall
        // back to the stored region.
        if (skuType.sku != SKUType.Unknown) {
            saveSkuType(skuType.sku);
            UniLog.i(TAG, "INFO. getSKU() - SKU[%s]", skuType.sku);
            return skuType.sku;
        } else {
            UniLog.i(TAG, "INFO. getSKU() - SKU is Unknown, try to get region to map SKU");

            // The fallback reads the region, which can throw and which stores the band as a side
            // effect. The SKU mapped from it is returned but not stored.
            GlobalBandType band = getRegion();
            switch (band) {
                case Europe:
                case Russia:
                    return SKUType.EU;

                case China:
                case USA:
                case Australia:
                case Singapore:
                case Brazil:
                case Taiwan:
                case Israel:
                case HongKong:
                    return SKUType.US;

                case Japan:
                case Japan250mW:
                case Japan6Channels:
                    return SKUType.JP;

                default:
                    UniLog.w(TAG, "WARN. getSKU() - Failed to map SKU by region[%s]", band);
                    return SKUType.Unknown;
            }
        }
    }

    /**
     * Get Module FW Version
     *
     * @return String - the firmware version
     * @throws ReaderException - when get version was failed
     */
    public String getVersion() throws ReaderException {
        STUHFL_T_VersionBoardInfo info = new STUHFL_T_VersionBoardInfo();
        STUHFL_E.RET_CODE ret;
        if ((ret = info.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. getVersion() - Failed to get config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        String version = info.fw;
        UniLog.i(TAG, "INFO. getVersion() - sw[%s]", info.sw);
        UniLog.i(TAG, "INFO. getVersion() - hw[%s]", info.hw);
        UniLog.i(TAG, "INFO. getVersion() - fw[%s]", info.fw);
        return version;
    }

    /**
     * Get inventory select mode
     * SelectMode allows you to select a specific tag that meets the conditions,
     * limit the option to select a specific tag that meets the conditions,
     * or release any tag that meets the conditions.
     *
     * @return SelectMode - default all
     */
    public SelectMode getSelectMode() throws ReaderException {
        SelectMode mode = null;

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        mode = SelectMode.valueOf(invGen2Cfg.queryParams.sel);

        UniLog.i(TAG, "INFO. getSelectMode[] - select mode [%s]", mode);
        return mode;
    }

    /**
     * Set inventory select mode
     * SelectMode allows you to select a specific tag that meets the conditions,
     * limit the option to select a specific tag that meets the conditions,
     * or release any tag that meets the conditions.
     *
     * @param mode - default all
     */
    public void setSelectMode(SelectMode mode) throws ReaderException {

        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = getInventoryCfg();
        // Casting straight to byte gives the same result as the 0xFF mask used in setConfig.
        invGen2Cfg.queryParams.sel = (byte) mode.getCode();
        STUHFL_E.RET_CODE ret;
        if ((ret = invGen2Cfg.commit()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. setSelectMode() - Failed to set config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        UniLog.i(TAG, "INFO. setSelectMode[] - set select mode [%s]", mode);
    }


    /**
     * Get module Dwell Time param
     *
     * @return int - the value of settings
     * @throws ReaderException - when there is hardware crash
     */
    public int getDwellTime() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getDwellTime() is not supported for this reader.");
    }

    /**
     * Set module Dwell Time param
     *
     * @param time - the value of settings
     * @throws ReaderException - when there is hardware crash
     */
    public void setDwellTime(int time) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setDwellTime() is not supported for this reader.");
    }

    /**
     * Get tx data encode
     *
     * @return RFMode - the mode settings of module
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see com.drametix.lib.uhf.types.RFMode
     * @see #setRFMode
     */
    public RFMode getRFMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getRFMode() is not supported for this reader.");
    }

    /**
     * Set tx data encode
     *
     * @param rfMode - the mode you want to set, please check RFMode defined value
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see com.drametix.lib.uhf.types.RFMode
     * @see #getRFMode
     */
    public void setRFMode(RFMode rfMode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setRFMode() is not supported for this reader.");
    }

    /**
     * Whether to enable the tag focusing function to reduce the probability of
     * multiple tags in the pass operation.
     *
     * @return boolean
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #setTagFocus
     */
    public boolean getTagFocus() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getTagFocus() is not supported for this reader.");
    }

    /**
     * Whether to enable the tag focusing function to reduce the probability of
     * multiple tags in the pass operation.
     *
     * @param enabled - true:enable, false:disable
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #getTagFocus
     */
    public void setTagFocus(boolean enabled) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setTagFocus() is not supported for this reader.");
    }

    /**
     * Whether LBT (listen before talk) is enabled.
     *
     * @return boolean
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #setLbt
     */
    public boolean getLbt() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getLbt() is not supported for this reader.");
    }

    /**
     * Enable or disable LBT (listen before talk).
     *
     * @param enabled - true:enable, false:disable
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #getLbt
     */
    public void setLbt(boolean enabled) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setLbt() is not supported for this reader.");
    }

    /**
     * Get the value of [LBT Idle Time]&[LBT Listening Time]
     *
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #setLbtCfgSetting
     */
    public int getLbtCfgSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getLbtCfgSetting() is not supported for this reader.");
    }

    /**
     * Set the value of [LBT Idle Time]&[LBT Listening Time]
     *
     * @param value - High 8 bits set LBT Idle Time, low 8 bits Set LBT Listening Time
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #getLbtCfgSetting
     */
    public void setLbtCfgSetting(int value) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setLbtCfgSetting() is not supported for this reader.");
    }

    /**
     * Get antenna switching mode<br>
     * The fixed reader supports the auto switching function.
     *
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see com.drametix.lib.uhf.types.AntennaSwitchingMode
     * @see #setAntennaSwitchingMode
     */
    public AntennaSwitchingMode getAntennaSwitchingMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getAntennaSwitchMode() is not supported for this reader.");
    }

    /**
     * Set antenna switching mode<br>
     * The fixed reader supports the auto switching function.
     *
     * @param mode - the please check AntennaSwitchingMode defined value
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see com.drametix.lib.uhf.types.AntennaSwitchingMode
     * @see #getAntennaSwitchingMode
     */
    public void setAntennaSwitchingMode(AntennaSwitchingMode mode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setAntennaSwitchMode() is not supported for this reader.");
    }

    /**
     * Get frequency switching mode
     *
     * @throws ReaderException - when transmit err, please check ResultCode
     * @throws ReaderException - when the value was error,
     *                         please check [com.drametix.lib.uhf.types.FreqSwitchingMode]
     * @see #setFreqSwitchingMode
     * @see com.drametix.lib.uhf.types.FreqSwitchingMode
     */
    public FreqSwitchingMode getFreqSwitchingMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getFreqSwitchMode() is not supported for this reader.");
    }

    /**
     * Set frequency switching mode
     *
     * @param mode - please check [com.drametix.lib.uhf.types.FreqSwitchingMode]
     * @throws ReaderException - when transmit err, please check ResultCode
     * @see #getFreqSwitchingMode
     * @see com.drametix.lib.uhf.types.FreqSwitchingMode
     */
    public void setFreqSwitchingMode(FreqSwitchingMode mode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setFreqSwitchMode() is not supported for this reader.");
    }

    /**
     * Authenticate tag<br>
     * this class will be replace with Gen2X module, please do not use it.
     *
     * @param param - the data and parameter of authenticate
     * @throws ReaderException - when verify was failed, please check ResultCode
     * @throws ReaderException - when there are error, please check ResultCode
     */
    public void authenticate(AuthenticateParam param) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "authenticate() is not supported for this reader.");
    }

    /**
     * Set block tag
     *
     * @param param - the information of block
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @throws ReaderException - when verify was failed, please check ResultCode
     * @throws ReaderException - when there are error, please check ResultCode
     */
    public ResultCode blockPermaLock(BlockPermaLockParam param) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "blockPermaLock() is not supported for this reader.");
    }

    /**
     * Margin read<br>
     *
     * @param param - the information of margin read
     * @return ResultCode - {@link com.drametix.lib.types.ResultCode ResultCode} of this operation
     * @throws ReaderException - when verify was failed, please check ResultCode
     * @throws ReaderException - when there are error, please check ResultCode
     */
    public ResultCode marginRead(MarginReadParam param) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "marginRead() is not supported for this reader.");
    }

    /**
     * Get fixed frequency parameters int unit of [kHz]<br>
     * Before setting fixed frequency, must confirm module is support fixed frequency or not!!<br>
     * In default is not support fixed frequency.<br>
     * Different SW version is using different command, have to be careful.
     *
     * @return long[] -  frequency array in unit of [kHz]
     * @throws ReaderException - when there is hardware crash
     * @see #setFixedFreqParams
     */
    public long[] getFixedFreqParams() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getFixedFreqParams() is not supported for this reader.");
    }

    /**
     * Set fixed frequency parameters in unit of [kHz]<br>
     * Before setting fixed frequency, must confirm module is support fixed frequency or not!!<br>
     * In default is not support fixed frequency.<br>
     * Different SW version is using different command, have to be careful.
     *
     * @param frequencyTable - frequency table (setting this table need follow [kHz])
     * @throws ReaderException - when there is hardware crash
     * @throws ReaderException - when (profile == ProfileCode.FIXED) && (modification in setFreq) means
     *                         you're settings this profile before
     * @see #getFixedFreqParams
     */
    public void setFixedFreqParams(long[] frequencyTable) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setFixedFreqParams() is not supported for this reader.");
    }

    /**
     * Setting CW parameters on/off through correlated action<br>
     * It is suggestion to set in fixed frequency mode<br>
     *
     * @param param - CW parameters
     * @param cwOn  - on/off
     * @throws ReaderException - when module cannot reach this setting, might module not support CW or
     *                         [ProfileCode] error
     */
    public void cwOnOff(CWParms param, boolean cwOn) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "cwOnOff() is not supported for this reader.");
    }

    /**
     * This is a function to transmit data randomly.
     *
     * @param param - Transmit random data parameters
     * @throws ReaderException - when module cannot reach this setting, might module not support CW or
     *                         [ProfileCode] error
     */
    public void txRandomData(TxRandomDataParam param) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "txRandomData() is not supported for this reader.");
    }

    /**
     * Get CfgStorage Mode
     *
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.CfgStorageMode
     * @see #setCfgStorageMode
     */
    public CfgStorageMode getCfgStorageMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getCfgStorageMode() is not supported for this reader.");
    }

    /**
     * Set CfgStorage Mode
     *
     * @param csm - the mode you want to set
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.CfgStorageMode
     * @see #getCfgStorageMode
     */
    public void setCfgStorageMode(CfgStorageMode csm) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setCfgStorageMode() is not supported for this reader.");
    }

    /**
     * Locking module RFID UHF phase in communicate<br>
     *
     * @throws ReaderException - when there is hardware crash
     * @see #setPhaseSetting
     */
    public boolean getPhaseSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getPhaseSetting() is not supported for this reader.");
    }

    /**
     * Locking module RFID UHF phase in communicate<br>
     *
     * @param enabled true:enable, false:disable, default value enable
     * @throws ReaderException - when there is hardware crash
     * @see #getPhaseSetting
     */
    public void setPhaseSetting(boolean enabled) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setPhaseSetting() is not supported for this reader.");
    }

    /**
     * @throws ReaderException - when there is hardware crash
     * @see #setAntennaRoundCount
     */
    public int getAntennaRoundCount() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getAntennaRoundCount() is not supported for this reader.");
    }

    /**
     * Set the number of rounds between module RFID UHF antenna<br>
     * Note: Small value means more quickly scanning tag, but will sacrifice Failed to access tag result<br>
     * large value means more slowly scanning tag, but will increase possibility of Failed to access tag result
     *
     * @param roundCount prepare setting rounds
     * @throws ReaderException - when there is hardware crash
     * @see #getAntennaRoundCount
     */
    public void setAntennaRoundCount(int roundCount) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setAntennaRoundCount() is not supported for this reader.");
    }

    /**
     * Error Suppression Mechanism<br>
     * The reason for error suppression:<br>
     * 1. no error suppression:for multi-tags handling<br>
     * 2. error suppression:for suppressing the no-reply behavior
     *
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.ESMode
     * @see #setErrSuppressMode
     */
    public ESMode getErrSuppressMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getErrSuppressMode() is not supported for this reader.");
    }

    /**
     * Error Suppression Mechanism<br>
     * The reason for error suppression:<br>
     * 1. no error suppression:for multi-tags handling<br>
     * 2. error suppression:for suppressing the no-reply behavior
     *
     * @param esmode - please check ESMode defined value
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.types.ESMode
     * @see #getErrSuppressMode
     */
    public void setErrSuppressMode(ESMode esmode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setErrSuppressMode() is not supported for this reader.");
    }

    /**
     * Get power-save time at RM module paramter
     *
     * @throws ReaderException - when there is hardware crash
     * @see #setPowerSaveTime
     */
    public int getPowerSaveTime() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getPowerSaveTime() is not supported for this reader.");
    }

    /**
     * Set power-save time at RM module paramter
     *
     * @param time - the power-save time
     * @throws ReaderException - when there is hardware crash
     * @see #getPowerSaveTime
     */
    public void setPowerSaveTime(int time) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setPowerSaveTime() is not supported for this reader.");
    }

    /**
     * 获取Gen2X Scan模块设置
     *
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.params.Gen2XScanSetting
     */
    public Gen2XScanSetting getGen2XScanSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getGen2XScanSetting() is not supported for this reader.");
    }

    /**
     * 设置Gen2X Scan模块设置<br>
     *
     * @param settings Gen2X Scan设置内容
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.params.Gen2XScanSetting
     */
    public void setGen2XScanSetting(Gen2XScanSetting settings) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setGen2XScanSetting() is not supported for this reader.");
    }

    /**
     * 获取Gen2X Scan模块ID设置
     *
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.params.Gen2XScanIdSetting
     */
    public Gen2XScanIdSetting getGen2XScanIdSetting() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getGen2XScanIdSetting() is not supported for this reader.");
    }

    /**
     * 设置Gen2X Scan模块ID设置<br>
     *
     * @param settings Gen2X Scan设置内容
     * @throws ReaderException - when there is hardware crash
     * @see com.drametix.lib.uhf.params.Gen2XScanIdSetting
     */
    public void setGen2XScanIdSetting(Gen2XScanIdSetting settings) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setGen2XScanIdSetting() is not supported for this reader.");
    }

    /**
     * 查询模块失联指令设置<br>
     *
     * @param type Gen2X模块事件类型:SafePopulation/PresenceDetect
     * @throws ReaderException - when there is hardware crash
     * @see LinkLossType
     */
    public LinkLossAction getLinkLossAction(LinkLossType type) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getLinkLossAction() is not supported for this reader.");
    }

    /**
     * 设置模块失联指令设置<br>
     *
     * @param type   Gen2X模块事件类型:SafePopulation/PresenceDetect
     * @param action Gen2X模块事件处理:stop/continue/pause
     * @throws ReaderException - when there is hardware crash
     * @see LinkLossType
     * @see LinkLossAction
     */
    public void setLinkLossAction(LinkLossType type, LinkLossAction action) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "setLinkLossAction() is not supported for this reader.");
    }

    private int calculateVersionCode() {
        int ver = 0;
        //APP版本计算
        String name = _reader.getVersion();
        // A version string without this prefix gives 0. checkVersion then refuses reads over 32
        // words, and supportedGlobalBand offers only its shortest lists.
        if (name.contains("RP902")) {
            name = name.replace("RP902", "");
            //提取版本数据
            name = name.replaceAll("[^\\d.]", "");
            //将数据转换为版本代码 (major * 10000 + minor * 100 + patch)
            String[] vStr = name.split("\\.");
            // Version code is major * 10000 + minor * 100 + patch. Example: a string ending in
            // 1.2.3 gives 10203. This needs at least three numeric dot-separated parts after the
            // non-digits are stripped. Otherwise parseInt or the array index throws.
            ver = Integer.parseInt((vStr[0])) * 10000 + Integer.parseInt(vStr[1]) * 100
                    + Integer.parseInt(vStr[2]);
        }
        return ver;
    }

    private boolean checkVersion(int len) {
        // len is in bytes. Only module versions 10015-10099 and 10111 and above may read more than
        // 64 bytes. Example: 10105 is refused, 10111 is accepted.
        if (len > 64) {
            int ver = calculateVersionCode();
            // Each call to this check reads the reader version again. Nothing is cached here.
            if (ver < 10015 || (ver >= 10100 && ver < 10111))
                return false;
        }
        return true;
    }

    public void pumpEvent(ProtocolEventId id, Object obj) {
        ResultCode result = ResultCode.NoError;
        ActionType action = ActionType.Stop;
        switch (id) {
            case TagInfo:
                // Events are dropped silently when no listener is registered.
                if (_moduleRfidUhfEventListener == null)
                    return;
                // obj is assumed to be a TagExtParam for TagInfo events. Any other type throws
                // ClassCastException here.
                String epc = ((TagExtParam) obj).getEpc();
                _moduleRfidUhfEventListener.onReadTag(epc, obj);
                UniLog.i(TAG, 7, "INFO. pumpEvent([%s], [%s])", id.toString(), obj);
                break;

            case AccessResult:
                if (_moduleRfidUhfEventListener == null)
                    return;
                // The EPC is taken from the result object, but every access result in this class
                // is built with a null EPC.
                TagAccessResult tagAccessResult = (TagAccessResult) obj;
                epc = tagAccessResult.getEpc();
                result = tagAccessResult.resultCode();
                action = tagAccessResult.actionType();
                String data = tagAccessResult.getData();
                _moduleRfidUhfEventListener.onAccessResult(result, action, epc, data, obj);
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", id.toString(), obj);
                break;

            default:
                UniLog.i(TAG, "INFO. pumpEvent([%s], [%s])", id.toString(), obj);
                break;
        }
    }

    private GlobalBandType channelItem2BandType(List<BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem> items) {
        // A null or empty list maps to Unknown without checking any band.
        if (items == null) {
            return GlobalBandType.Unknown;
        } else if (items.size() == 0) {
            return GlobalBandType.Unknown;
        }
        // The first band in enum order whose table matches wins. Bands without a table in
        // verifyChannel can never be returned.
        for (GlobalBandType type : GlobalBandType.values()) {
            if (verifyChannel(type, items))
                return type;
        }
        return GlobalBandType.Unknown;
    }

    private boolean verifyChannel(GlobalBandType type,
                                  List<BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem> items) {
        List<Integer> targetChannel = null;
        // The lists are rebuilt on every call, because matching removes entries from them. Reusing
        // one list would break the next check.
        List<Integer> EUNumberOfChannels = new ArrayList<Integer>(Arrays.asList(
                866900, 865700, 866300, 867500));
        List<Integer> USNumberOfChannels = new ArrayList<Integer>(Arrays.asList(
                902750, 915250, 903250, 915750, 903750, 916250, 904250, 916750,
                904750, 917250, 905250, 917750, 905750, 918250, 906250, 918750,
                906750, 919250, 907250, 919750, 907750, 920250, 908250, 920750,
                908750, 921250, 909250, 921750, 909750, 922250, 910250, 922750,
                910750, 923250, 911250, 923750, 911750, 924250, 912250, 924750,
                912750, 925250, 913250, 925750, 913750, 926250, 914250, 926750,
                914750, 927250));
        List<Integer> CNNumberOfChannels = new ArrayList<Integer>(Arrays.asList(
                920625, 920875, 921125, 921375, 921625, 921875, 922125, 922375,
                922625, 922875, 923125, 923375, 923625, 923875, 924125, 924375));
        List<Integer> TWNumberOfChannels = new ArrayList<Integer>(Arrays.asList(
                922250, 922750, 923250, 923750, 924250, 924750, 925250, 925750,
                926250, 926750, 927250));
        List<Integer> JPNumberOfChannels = new ArrayList<Integer>(Arrays.asList(
                920500, 920700, 920900, 921100, 921300, 921500, 921700, 921900, 922100));

        switch (type) {
            case USA:
                targetChannel = USNumberOfChannels;
                break;

            case Europe:
                targetChannel = EUNumberOfChannels;
                break;

            case Taiwan:
                targetChannel = TWNumberOfChannels;
                break;

            case Japan:
                targetChannel = JPNumberOfChannels;
                break;

            case China:
                targetChannel = CNNumberOfChannels;
                break;

            default:
                break;
        }
        if (targetChannel == null)
            return false;
        UniLog.i(TAG, "Check channel: %s", targetChannel.toString());
        // Each channel item must match a distinct table entry, and the table must be used up. The
        // items must equal the table as a set with counts, in any order. A duplicate item fails
        // once its entry has been removed.
        for (BR_ST25RU3993_ChannelList.STUHFL_T_ST25RU3993_ChannelItem f : items) {
            int freq = (int) f.frequency;
            // The list is searched by value, and the element is then removed by its index. Calling
            // remove with the int frequency would treat it as an index.
            if (targetChannel.contains(freq))
                targetChannel.remove(targetChannel.indexOf(freq));
            else {
                UniLog.i(TAG, "Channel does not match");
                return false;
            }
        }
        // Items that are all valid but too few also fail, because table entries are left over.
        if (targetChannel.size() == 0)
            return true;
        UniLog.i(TAG, "targetChannel size() is not 0");
        return false;
    }

    protected void changeSelectEPC(int offset, String data) {
        if (_selectMaskList.size() > 0) {
            // Only the first used entry in the map's iteration order is updated, and only when its
            // bank is EPC. If no entry is used, key stays -1 and nothing changes.
            int key = -1;
            for (Map.Entry<Integer, SelectMask6cParam> entry : _selectMaskList.entrySet()) {
                if (entry.getValue().isUsed()) {
                    key = entry.getKey();
                    break;
                }
            }
            if (_selectMaskList.containsKey(key)) {
                SelectMask6cParam pm = _selectMaskList.get(key);
                if (pm.getBank() == BankType.EPC) {
                    String oldMask = pm.getPattern();
                    StringBuilder newMask = new StringBuilder();
                    for (int i = 0; i < oldMask.length(); i++) {
                        // The new pattern keeps the old length. Characters of data that fall past
                        // the end of the old pattern are dropped. Example: pattern "00000000",
                        // offset 4 and data "ABCD" give "0000ABCD". Offset 6 gives "000000AB".
                        if (i < offset || i >= data.length() + offset) {
                            newMask.append(oldMask.charAt(i));
                        } else {
                            newMask.append(data.charAt(i - offset));
                        }
                    }
                    pm.setPattern(newMask.toString());
                }
                _selectMaskList.put(key, pm);
            }
        }
    }

    public STUHFL_T_ST25RU3993_Gen2_InventoryCfg getInventoryCfg() throws ReaderException {
        // Each call fetches a fresh copy. Changes to it reach the module only through commit.
        STUHFL_T_ST25RU3993_Gen2_InventoryCfg invGen2Cfg = new STUHFL_T_ST25RU3993_Gen2_InventoryCfg();
        STUHFL_E.RET_CODE ret;
        if ((ret = invGen2Cfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. Failed to get Gen2 Inventory Config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        return invGen2Cfg;
    }

    public STUHFL_T_ST25RU3993_Gen2_ProtocolCfg getProtocolCfg() throws ReaderException {
        STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = new STUHFL_T_ST25RU3993_Gen2_ProtocolCfg();
        STUHFL_E.RET_CODE ret;
        if ((ret = protocolCfg.fetch()) != STUHFL_E.RET_CODE.NONE) {
            UniLog.e(TAG, "ERROR. Failed to get Gen2 Protocol Config [%s]",
                    ResultCodeConvert.valueOf(ret));
            throw new ReaderException(ResultCodeConvert.valueOf(ret));
        }
        return protocolCfg;
    }

    // Gain offset for RSSI measurement, calculated from registers 0x0A and 0x09
    private double getG_rssi() {
        // The registers are read once per inventory start, so gain changes made while an inventory
        // is running are not reflected in the RSSI values.
        double g_rssi = 0;
        byte reg10, reg9, clna_gain;
        double g_mixer_gain, g_baseband_gain;
        int iTmp;
        STUHFL_T_ST25RU3993_Register t = new STUHFL_T_ST25RU3993_Register();
        t.addr = 0x0A;
        // A failed register read gives an offset of 0 instead of an exception. Inventory still
        // starts, but RSSI values are then left uncorrected.
        if (t.fetch() != STUHFL_E.RET_CODE.NONE)
            return 0;
        reg10 = t.data;
        t.addr = 0x09;
        if (t.fetch() != STUHFL_E.RET_CODE.NONE)
            return 0;
        reg9 = t.data;

        // Bits 7-6 of register 0x0A times 3 give the magnitude, and bit 5 gives the sign. Example:
        // bits 7-6 = 2 with bit 5 set gives +6; with bit 5 clear it gives -6. The shift
        // sign-extends a negative byte, but the & 3 discards those extra bits.
        clna_gain = (byte) ((reg10 >> 6) & 3);
        clna_gain *= 3;
        if ((reg10 & (1 << 5)) == 0) {
            clna_gain *= -1;
        }

        // Bits 1-0 select the mixer term. The pattern 3 has no entry, and the whole offset then
        // becomes 0.0, the same as a failed register read.
        iTmp = reg10 & 3;
        switch (iTmp) {
            case 0:
                g_mixer_gain = 0.0;
                break;

            case 1:
                g_mixer_gain = -8.0;
                break;

            case 2:
                g_mixer_gain = 10.0;
                break;

            default:
                return 0.0;
        }
        // The register byte is signed in Java, so the 0xFF mask is needed. Without it, cases 0x90
        // and 0xBF would never match: 0x90 would arrive as -112 and land in the default branch.
        iTmp = reg9 & 0xFF;
        switch (iTmp) {
            case 0x04:
            case 0x07:
                g_baseband_gain = 64.0;
                break;
            case 0x24:
            case 0x27:
                g_baseband_gain = 62.0;
                break;
            case 0x34:
            case 0x37:
                g_baseband_gain = 63.0;
                break;
            case 0x3F:
            case 0x90:
            case 0xBF:
                g_baseband_gain = 61.0;
                break;
            default:
                g_baseband_gain = 60.0;
                break;
        }
        // Example: register 0x09 falls to the default 60, bits 7-6 = 2 with bit 5 set give +6, and
        // bits 1-0 = 2 give +10. The result is 60 + 6 + 10 = 76.
        g_rssi = g_baseband_gain + clna_gain + g_mixer_gain;
        return g_rssi;
    }

    // RSSI from the I/Q log values, corrected by the gain offset
    public static double interpretRSSI(short I, short Q) {
        // Example: I = Q = 40 gives (40 + 40) / 2 * 2.1 = 84. With a gain offset of 64 that yields
        // about 20, which the inventory listener multiplies by 10 and truncates to int, reporting
        // about 200. The offset is the static value sampled when the last inventory started, so a
        // reading taken before any inventory has an offset of 0.
        return (I + Q) / 2.0 * 2.1 - _inventoryGValue;
    }
}
