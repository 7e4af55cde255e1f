/*
 * Drives an ST25RU3993 UHF module through BaseUHF. The constructor binds a ModuleUHFST25RU3993 to
 * the reader's protocol, with this object as its event listener. initModule chooses a region from
 * the SKU when none is set, then logs the module's current radio configurations. Each tag command
 * follows one pattern: assertAction, then, inside a lock on _module, it announces the action, runs
 * the module call, stores the result as the reader's last error, and either runs the reader's
 * error check or clears the error. stop() guards against overlapping calls with a flag, and module
 * callbacks are forwarded to the event manager.
 */
package com.drametix.lib.uhf.stseries;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.rpx.protocol.ProtocolRP902;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.UhfParamId;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.stseries.ModuleUHFST25RU3993;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_FreqHop;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_Gen2_InventoryCfg;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_Gen2_ProtocolCfg;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_TxRxCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * ST25RU3993 UHF
 *
 */
@SuppressWarnings({"unused", "WeakerAccess", "RedundantThrows"})
public class UHFST25RU3993 extends BaseUHF implements IModuleRfidUhfEventListener {
    // Band applied when the region reads as unknown and the SKU is US or Unknown.
    private static final GlobalBandType DEFAULT_GLOBAL_BAND = GlobalBandType.USA;

    // Set while stop() runs, so an overlapping call returns BusyDevice instead of issuing a second
    // stop.
    private boolean stoping = false;

    /**
     * Constructor
     *
     * @param reader IReader
     */
    public UHFST25RU3993(IReader reader) {
        super(reader);
        TAG = "UHFST25RU3993";
        _module = new ModuleUHFST25RU3993(reader, reader.getProtocol(), this);
    }

    @Override
    public boolean initModule() {
        /*
         * set region card's default
         * 1. get region card's info, if region is unknown
         * 2. get sku
         * 3. If region is unknown and SKU is unknown or US, set region to default.
         * 4. If region is unknown and SKU is EU, set region to Europe.
         * 5. If region is unknown and SKU is JP, set region to Japan.
         */
        try {
            GlobalBandType globalBandType = getGlobalBand();
            SKUType skuType = getSKU();

            // Only an unknown band is replaced; a region that is already set is kept whatever the
            // SKU. US and Unknown both map to the default band, and any SKU value without a case
            // here leaves the region unchanged.
            if (globalBandType == GlobalBandType.Unknown) {
                UniLog.e(TAG, "Get unknown region");
                switch (skuType) {
                    case US:
                        UniLog.e(TAG, "Set region: " + DEFAULT_GLOBAL_BAND);
                        setGlobalBand(DEFAULT_GLOBAL_BAND);
                        break;
                    case EU:
                        UniLog.e(TAG, "Set region: " + GlobalBandType.Europe);
                        setGlobalBand(GlobalBandType.Europe);
                        break;
                    case JP:
                        UniLog.e(TAG, "Set region: " + GlobalBandType.Japan);
                        setGlobalBand(GlobalBandType.Japan);
                        break;
                    case Unknown:
                        UniLog.e(TAG, "Get unknown SKU, set to default region: " + DEFAULT_GLOBAL_BAND);
                        setGlobalBand(DEFAULT_GLOBAL_BAND);
                        break;
                }
            }
        } catch (ReaderException ex) {
            // A failure reading the band, reading the SKU or writing the region fails
            // initialization. The configuration reads below only log their errors, and the method
            // still returns true.
            UniLog.e(TAG, ex, "ERROR. initModule() - Failed to initial region");
            return false;
        }

        try {
            // Read only so it can be logged; nothing is written back to the module.
            STUHFL_T_ST25RU3993_Gen2_InventoryCfg inventoryCfg = ((ModuleUHFST25RU3993) _module).getInventoryCfg();
            UniLog.d(TAG, "Inventory Config: " + inventoryCfg.toString());
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. set inventory config failed(%s)", _reader.getLastError());
        }

        try {
            STUHFL_T_ST25RU3993_Gen2_ProtocolCfg protocolCfg = ((ModuleUHFST25RU3993) _module).getProtocolCfg();
            UniLog.d(TAG, "Protocol Config: " + protocolCfg.toString());

            // The TxRx and frequency-hop objects are fetched and logged only; one failure skips
            // the remaining logs in this block.
            STUHFL_T_ST25RU3993_TxRxCfg txRxCfg = new STUHFL_T_ST25RU3993_TxRxCfg();
            txRxCfg.fetch();
            UniLog.d(TAG, "TxRx Config: " + txRxCfg.toString());

            STUHFL_T_ST25RU3993_FreqHop freqHop = new STUHFL_T_ST25RU3993_FreqHop();
            freqHop.fetch();
            UniLog.d(TAG, "FreqHop Config: " + freqHop.toString());

        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. set inventory config failed(%s)", _reader.getLastError());
        }

        return true;
    }

    @Override
    public void setLinkLossAction(LinkLossType type, LinkLossAction action) throws ReaderException {
        // Link-loss handling is not offered on this module; callers get a ReaderException carrying
        // NotSupported.
        throw new ReaderException(ResultCode.NotSupported, "setLinkLossAction() is not supported for this reader.");
    }

    @Override
    public LinkLossAction getLinkLossAction(LinkLossType type) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getLinkLossAction() is not supported for this reader.");
    }

    @Override
    public ResultCode userInventory6c(BankType maskBank, int maskAddress, int maskLength, String maskData) {
        // Returns NotSupported without touching the module or the reader's last error.
        return ResultCode.NotSupported;
    }

    @Override
    public ResultCode writeBlockMemory6c(BankType bankMem, int address, int bytesLength, String password, String data) {
        // Same as userInventory6c: the module is never called.
        return ResultCode.NotSupported;
    }

    @Override
    public ResultCode inventory6c() {
        try {
            // If the check fails, the reader's current last error is returned as it stands.
            assertAction();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. inventory() - Failed to assert action");
            return _reader.getLastError();
        }

        // Locking _module serializes this command with the other commands and with stop() on the
        // same module. Listeners are told of Inventory before the start, so they see the action
        // even when the start fails.
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);

            _reader.setLastError(((ModuleUHFST25RU3993) _module).inventory());
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. inventory() - Failed to start inventory");
                // The code returned is read after the reader's checkError runs.
                _reader.checkError();
                return _reader.getLastError();
            }
            // Success clears the reader's error, so an earlier failure isn't returned by later
            // getLastError calls.
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. inventory()");
        return ResultCode.NoError;
    }

    @Override
    public ResultCode readMemory6c(BankType bankMem, int address, int bytesLength, String password) {
        try {
            assertAction();
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to assert action", bankMem, address, bytesLength, password);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // ReadMemory is announced before the module call, under the same lock as the other
            // commands; the read itself is only started here.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.ReadMemory);

            _reader.setLastError(((ModuleUHFST25RU3993) _module).readMemory(bankMem, address, bytesLength, password));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to start read memory", bankMem, address, bytesLength, password);
                // Same failure path as inventory6c, through the local checkError helper.
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. readMemory6c(%s, %d, %d, [%s])", bankMem, address, bytesLength, password);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode writeMemory6c(BankType bankMem, int address, String password, String data) {
        try {
            assertAction();
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to assert action", bankMem, address, password, data);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // Follows the readMemory6c pattern with the WriteMemory action; the module receives
            // the password and data strings unchanged.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.WriteMemory);

            _reader.setLastError(((ModuleUHFST25RU3993) _module).writeMemory(bankMem, address, password, data));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to start write memory", bankMem, address, password, data);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. writeMemory6c(%s, %d, [%s], [%s])", bankMem, address, password, data);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode lock6c(Lock6cParam param, String pin) {
        try {
            assertAction();
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. lock6c([%s], [%s]) - Failed to assert action", param, pin);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // Lock is announced first, then the module's lock call runs with the parameter object
            // and pin.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Lock);

            _reader.setLastError(((ModuleUHFST25RU3993) _module).lock(param, pin));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. lock6c([%s], [%s]) - Fialed to start lock", param, pin);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. lock6c([%s], [%s])", param, pin);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode permaLock6c(PermaLock6cParam param, String pin) {
        try {
            assertAction();
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. permaLock6c([%s], [%s]) - Failed to assert action", param, pin);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // Same flow as lock6c with the PermaLock action and a PermaLock6cParam.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.PermaLock);

            _reader.setLastError(((ModuleUHFST25RU3993) _module).permaLock(param, pin));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. permaLock6c([%s], [%s]) - Fialed to start lock", param, pin);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. permaLock6c([%s], [%s])", param, pin);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode kill6c(String killPin) {
        try {
            assertAction();
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. kill6c([%s]) - Failed to assert action", killPin);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // Kill is announced first; the module's killTag receives only the pin.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Kill);

            _reader.setLastError(((ModuleUHFST25RU3993) _module).killTag(killPin));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. kill6c([%s]) - Failed to kill", killPin);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. kill6c([%s])", killPin);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode stop() {
        try {
            // Uses assertModule rather than assertAction, the check every tag command uses.
            assertModule();
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. stop() - Failed to assert module");
            return _reader.getLastError();
        }

        // Reentry guard: a second caller gets BusyDevice. The flag is cleared on both the failure
        // and the success exits below.
        if (stoping) {
            UniLog.i(TAG, "Stop is running");
            return ResultCode.BusyDevice;
        }

        stoping = true;
        // Stop-response skipping in the RP902 protocol is switched off for the stopAction call
        // only and switched back on right after it, before the result is checked.
        synchronized (_module) {
            ((ProtocolRP902) _reader.getProtocol()).skipStopResponse(false);
            _reader.setLastError(((ModuleUHFST25RU3993) _module).stopAction());
            ((ProtocolRP902) _reader.getProtocol()).skipStopResponse(true);

            // Listeners get Stop whether or not stopAction succeeded; on success a second Stop
            // event follows after the lock is released.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. stop() - Failed to stop action");
                _reader.checkError();
                stoping = false;
                return _reader.getLastError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. stop()");
        stoping = false;
        _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Stop);
        return ResultCode.NoError;
    }

    @Override
    public void onAccessResult(ResultCode status, ActionType action, String epc, String pin, Object data) {
        // ActionUtil.getAction converts the module's ActionType before the result is passed on
        // with the EPC, pin and data.
        _rfidUhfEventManager.generateUHFAccessResult(this, status, ActionUtil.getAction(action), epc, pin, data);
        UniLog.i(TAG, "INFO. onAccessResult(%s, %s, [%s], [%s])", status, action, epc, pin);
    }

    @Override
    public void onReadTag(String epc, Object aTag) {
        // Each tag read by the module is passed straight to the event manager with its EPC and tag
        // object.
        _rfidUhfEventManager.generateUHFReadTag(this, epc, aTag);
        UniLog.i(TAG, 7, "INFO. onReadTag([%s])", epc);
    }

    // Lets the reader check its last error, then returns that error, so the failure paths can
    // return in one step.
    protected ResultCode checkError() {
        _reader.checkError();
        return _reader.getLastError();
    }

    /**
     * Get supported UHF parameters
     * @return supported UHF parameters list
     */
    public static UhfParamId[] getUhfSupportedIds() {
        // Filters UhfParamId.values() in declaration order. The stacked cases all fall through to
        // the single add, and every other id is left out.
        List<UhfParamId> aSupList = new ArrayList<>();
        for (UhfParamId oId : UhfParamId.values()) {
            switch (oId) {
                case inventory:
                case readMemory:
                case writeMemory:
                case lockTag:
                case permaLockTag:
                case killTag:
                case stop:

                case powerRange:
                case power:
                case continuousMode:

                case supportedGlobalBand:
                case globalBand:
                case inventoryTime:
                case idleTime:

                case algorithmType:
                case startQ:
                case maxQ:
                case minQ:

                case target:
                case session:

                case selectMaskMaxSize:
                case selectMask:
                case selectMode:
                case toggleTarget:

                case rfidConfig:
                case encoding:
                case tari:
                case blf:

                case fastMode:
                    aSupList.add(oId);
                    break;

                default:
                    break;
            }
        }

        // Logs under a fixed tag string rather than TAG, which this static method does not use.
        UniLog.i("ST25RU3993", "Supported UHF parameters: " + aSupList);

        return aSupList.toArray(new UhfParamId[]{});
    }

    /**
     * Get supported RF Modes
     * @return The list of RF Modes
     */
    public static RFMode[] getUhfSupportedRFModes() {
        // No RF modes are reported; callers get an empty array, not null.
        return new RFMode[]{};
    }
}
