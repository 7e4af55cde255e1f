/*
 * Exposes a UHF RFID module through the reader-level UHF API. Each tag command calls assertAction,
 * locks on the module object and fires an action-changed event. It then starts the operation on
 * the module and stores the returned ResultCode as the reader's last error, resetting that error
 * on success. The module reports tag reads and access outcomes back through onReadTag and
 * onAccessResult, because the constructor passes this object to the module as its listener. Static
 * methods list the parameter ids and RF modes advertised for this module type.
 */
package com.drametix.lib.uhf.impinj;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.UhfParamId;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.impinj.ModuleUHFUTE7180;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.List;

public class UHFUTE7180 extends BaseUHF implements IModuleRfidUhfEventListener {
    final private int NIBLE_SIZE = 4;
    /**
     * Set while stop() is running, so a second overlapping call returns BusyDevice at once instead
     * of waiting on the module lock; both exit paths of stop() clear it again.
     */
    private boolean stopping = false;

    public UHFUTE7180(IReader reader, int handle) {
        super(reader);
        // Tag used by every log call in this class, replacing the one set up by the base class.
        TAG="UHFUTE7180";
        // A zero handle is treated as no device: no module is created, _module stays null and
        // initModule() then reports false instead of initialising anything.
        if (handle != 0)
            _module = new ModuleUHFUTE7180(reader, reader.getProtocol(), this, handle);
        else {
            _module = null;
            UniLog.e(TAG, "Handle value is 0");
        }
    }

    @Override
    public boolean initModule() {
        // Guards the cast below; with a null module there is nothing to initialise, so the failure
        // is only logged and returned as false.
        if (_module == null) {
            UniLog.e(TAG, "ERROR. initModule() - module is null");
            return false;
        }

        return ((ModuleUHFUTE7180)_module).initModule();
    }

    /**
     * Unlike the tag commands below, this setter reports failure by throwing: the exception is
     * first recorded through setException, then rethrown to the caller.
     */
    @Override
    public void setLinkLossAction(LinkLossType action, LinkLossAction state) throws ReaderException
    {
        assertAction();

        // Locking on the module serialises this call with every other command in this class, since
        // all of them synchronise on the same object.
        synchronized (_module) {
            try {
                _module.setLinkLossAction(action, state);
            } catch (ReaderException re) {
                setException(re);
                UniLog.e(TAG, re, "ERROR. setLinkLossAction(%s, %s) - Failed to set phase setting [%s]", action, state, _reader.getLastError());
                throw re;
            }
            // Reached only on success, because the catch block always rethrows, so the last error
            // is cleared only when the module accepted the setting.
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. setLinkLossAction(%s, %s)", action, state );
    }

    @Override
    public LinkLossAction getLinkLossAction(LinkLossType action) throws ReaderException
    {
        assertAction();

        // Default is only a placeholder: the try either assigns the module's answer or the catch
        // rethrows, so NoAction is returned only if the module itself returns it.
        LinkLossAction result = LinkLossAction.NoAction;
        synchronized (_module) {
            try {
                result = _module.getLinkLossAction(action);
            } catch (ReaderException re) {
                setException(re);
                UniLog.e(TAG, re, "ERROR. getLinkLossAction(%s) - Failed to get phase setting [%s]", action, _reader.getLastError());
                throw re;
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. getLinkLossAction() - [%s, %s]", action, result );

        return result;
    }

    /**
     * Reports failure as a ResultCode instead of throwing. If assertAction throws, the method
     * returns whatever error the reader currently holds and leaves the module untouched.
     */
    @Override
    public ResultCode inventory6c() {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, "ERROR. inventory() - Failed to assert action");
            return _reader.getLastError();
        }
        synchronized (_module) {
            // The event is fired with NoError before the module call, so listeners see the
            // inventory action begin even when starting it then fails.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).inventory() );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. inventory() - Failed to start inventory");
                // Same effect as the checkError() helper at the end of this class: let the reader
                // process the stored error, then return it.
                _reader.checkError();
                return _reader.getLastError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. inventory()");
        return  ResultCode.NoError;
    }

    /**
     * Follows the same assert, lock, event and start sequence as inventory6c. The password is
     * never logged; "****" is printed in its place in every message.
     */
    @Override
    public ResultCode readMemory6c(BankType bank, int address, int size, String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, re, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to assert action", bank, address, size, "****");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.ReadMemory);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).readMemory(bank, address, size, password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to start read memory", bank, address, size, "****");
                // Returns the code left by the reader after checkError(), which is not necessarily
                // the one the module just returned.
                return this.checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. readMemory6c(%s, %d, %d, [%s])", bank, address, size, "****");
        return ResultCode.NoError;
    }

    /**
     * Only the password is masked in the log lines here; the bank, address and data being written
     * are logged as given.
     */
    @Override
    public ResultCode writeMemory6c(BankType bank, int address, String data, String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, re, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to assert action", bank, address, data, "****");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.WriteMemory);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).writeMemory(bank, address, data, password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to start write memory", bank, address, data, "****");
                return this.checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. writeMemory6c(%s, %d, [%s], [%s])", bank, address, data, "****");
        return ResultCode.NoError;
    }

    /**
     * Starts a lock operation described by param; the outcome arrives later through
     * onAccessResult, and only the start is checked here.
     */
    @Override
    public ResultCode lock6c(Lock6cParam param, String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, re, "ERROR. lock6c([%s], [%s]) - Failed to assert action", param, "****");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Lock);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).lock(param, password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. lock6c([%s], [%s]) - Fialed to start lock", param, "****");
                return this.checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. lock6c([%s], [%s])", param, "****");
        return ResultCode.NoError;
    }

    /**
     * Same flow as lock6c, but it tells listeners the action is PermaLock and calls the module's
     * permaLock.
     */
    @Override
    public ResultCode permaLock6c(PermaLock6cParam param, String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, re, "ERROR. permaLock6c([%s], [%s]) - Failed to assert action", param, "****");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.PermaLock);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).permaLock(param, password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. permaLock6c([%s], [%s]) - Fialed to start lock", param, "****");
                return this.checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. permaLock6c([%s], [%s])", param, "****");
        return ResultCode.NoError;
    }

    /**
     * Starts a kill with the given password, which is masked in all log output; a NoError result
     * means only that the command was started.
     */
    @Override
    public ResultCode kill6c(String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, re, "ERROR. kill6c([%s]) - Failed to assert action", "****");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Kill);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).killTag(password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. kill6c([%s]) - Failed to kill", "****");
                return this.checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. kill6c([%s])", "****");
        return ResultCode.NoError;
    }

    /**
     * Checks the module with assertModule instead of assertAction, unlike every other command
     * here.
     */
    @Override
    public ResultCode stop() {
        try {
            assertModule();
        } catch (ReaderException re) {
            UniLog.e(TAG, "ERROR. stop() - Failed to assert module");
            return _reader.getLastError();
        }
        // An overlapping stop is refused with BusyDevice rather than sent to the module a second
        // time.
        if (stopping) {
            UniLog.i(TAG, "Stop is running");
            return ResultCode.BusyDevice;
        }
        stopping = true;
        synchronized (_module) {
            // Unlike the other commands, the event is fired after the module call and carries the
            // module's actual result, so listeners learn whether the stop succeeded.
            _reader.setLastError( ((ModuleUHFUTE7180)_module).stopAction() );
            _module.triggerActionChangedEvent(_reader.getLastError(), ActionType.Stop);
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. stop() - Failed to stop action");
                _reader.checkError();
                // The flag must be cleared on the error path too; otherwise every later stop()
                // would return BusyDevice.
                stopping = false;
                return _reader.getLastError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. stop()");
        stopping = false;
        return  ResultCode.NoError;
    }

    /**
     * Inventory variant that passes a bank, dwell time, loop count and password to the module.
     * Listeners receive the same Inventory action type that inventory6c uses.
     */
    @Override
    public ResultCode userInventory6c(BankType type, int dwell_ms, int enum_loop, String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, "ERROR. userInventory() - Failed to assert action");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).userInventory(type, dwell_ms, enum_loop, password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. userInventory() - Failed to start inventory");
                _reader.checkError();
                return _reader.getLastError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. userInventory()");
        return  ResultCode.NoError;
    }


    /**
     * Block write of the given number of blocks starting at address. Listeners are told the action
     * is BlockWrite, and only the password is masked in the logs.
     */
    @Override
    public ResultCode writeBlockMemory6c(BankType bank, int address, int blocks, String data, String password) {
        try {
            assertAction();
        } catch (ReaderException re) {
            UniLog.e(TAG, re, "ERROR. writeBlockMemory6c(%s, %d, %d, [%s], [%s]) - Failed to assert action", bank, address, blocks, data, "****");
            return _reader.getLastError();
        }
        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.BlockWrite);
            _reader.setLastError( ((ModuleUHFUTE7180)_module).writeBlockMemory(bank, address, blocks, data, password) );
            if ( _reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. writeBlockMemory6c(%s, %d, %d, [%s], [%s]) - Failed to start write block memory", bank, address, blocks, data, "****");
                return this.checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. writeBlockMemory6c(%s, %d, %d, [%s], [%s])", bank, address, blocks, data, "****");
        return ResultCode.NoError;
    }

    /**
     * Hands a new handle to the existing module instead of creating a new module, so listeners and
     * state held by the module stay in place.
     */
    public void updateHandle(int handle)
    {
        ((ModuleUHFUTE7180)_module).updateHandle(handle);
    }

    /**
     * Called back by the module when an access command ends. The module's ActionType is converted
     * through ActionUtil.getAction before the result goes to the event manager.
     */
    @Override
    public void onAccessResult(ResultCode resultCode, ActionType action, String epc, String data, Object extObj) {
        _rfidUhfEventManager.generateUHFAccessResult(this, resultCode, ActionUtil.getAction(action), epc, data, extObj);
        UniLog.i(TAG, "INFO. onAccessResult(%s, %s, [%s], [%s])", resultCode, action, epc, data);
    }

    /**
     * Called back by the module for each tag it reads; the EPC and extra object are passed on
     * unchanged to the event manager.
     */
    @Override
    public void onReadTag(String epc, Object extObj) {
        _rfidUhfEventManager.generateUHFReadTag(this, epc, extObj);
        UniLog.i(TAG, 7, "INFO. onReadTag([%s])", epc);
    }

    /**
     * Lets the reader act on its stored error, then returns that error; the command methods use it
     * as their failure return value.
     */
    protected ResultCode checkError() {
        _reader.checkError();
        return _reader.getLastError();
    }

    /**
     * Builds the list by walking every UhfParamId constant through a whitelist switch. The result
     * therefore keeps the enum's declaration order, and a newly added constant is left out until
     * it is listed here.
     */
    public static com.drametix.lib.types.UhfParamId[] getUhfSupportedIds() {
        List<com.drametix.lib.types.UhfParamId> list = new ArrayList<>();
        for (com.drametix.lib.types.UhfParamId id : com.drametix.lib.types.UhfParamId.values()) {
            switch (id) {
                case inventory: case readMemory: case writeMemory:
                case lockTag: case permaLockTag: case killTag:
                case stop: case powerRange: case power:
                case continuousMode: case supportedGlobalBand: case globalBand:
                case inventoryTime: case idleTime: case algorithmType:
                case startQ: case maxQ: case minQ:
                case target: case session: case selectMaskMaxSize:
                case selectMask: case selectMode: case toggleTarget:
                case rfidConfig: case inventoryWithUserSpecifiedData:
                case blockWriteMemory: case dwellTime: case rfMode:
                case lbt: case fastId: case tagFocus:
                case fixedFrequency: case powerSavingMode: case lbtConfigure:
                case antennaSwitchingMode: case frequencySwitchingMode:
                case cfgStorageMode: case cwOn: case cwOff:
                case txRandomData: case blockPermaLock: case authenticate:
                case phaseData: case errorSuppressionMode: case powerSaveTime:
                case gen2xScan: case gen2xScanId:

                    list.add(id);
                    break;

                default:
                    break;
            }
        }
        // Logs the full list on each call, because the list is rebuilt every time instead of
        // cached.
        UniLog.i("UHFUTE7180", "Supported UHF parameters: " + list);
        // A zero-length array only supplies the element type; toArray returns a new array sized to
        // the list.
        return list.toArray(new com.drametix.lib.types.UhfParamId[0]);
    }

    /**
     * Returns a newly created array on each call, so a caller that changes it does not affect the
     * list seen by later callers.
     */
    public static RFMode[] getUhfSupportedRFModes() {
        return new RFMode[] {
                RFMode.RF_103,
                RFMode.RF_102,
                RFMode.RF_302,
                RFMode.RF_120,
                RFMode.RF_104,
                RFMode.RF_124,
                RFMode.RF_323,
                RFMode.RF_203,
                RFMode.RF_202,
                RFMode.RF_226,
                RFMode.RF_147,
                RFMode.RF_344,
                RFMode.RF_148,
                RFMode.RF_345,
                RFMode.RF_225,
                RFMode.RF_224,
                RFMode.RF_125,
                RFMode.RF_223,
                RFMode.RF_325,
                RFMode.RF_123,
                RFMode.RF_222,
                RFMode.RF_324,
                RFMode.RF_141,
                RFMode.RF_241,
                RFMode.RF_342,
                RFMode.RF_146,
                RFMode.RF_244,
                RFMode.RF_343,
                RFMode.RF_205,
                RFMode.RF_185,
                RFMode.RF_285,
                RFMode.RF_382,
        };
    }

    /**
     * Gen2X RF modes are kept apart from getUhfSupportedRFModes, so a caller picks the list that
     * matches the mode family it needs.
     */
    public static RFMode[] getUhfSupportedGen2xRFModes() {
        return new RFMode[] {
                RFMode.RF_4124,
                RFMode.RF_4148,
                RFMode.RF_4123,
                RFMode.RF_4141,
                RFMode.RF_4146,
                RFMode.RF_4185,
                RFMode.RF_4222,
                RFMode.RF_4241,
                RFMode.RF_4244,
                RFMode.RF_4285,
                RFMode.RF_4323,
                RFMode.RF_4345,
                RFMode.RF_4324,
                RFMode.RF_4342,
                RFMode.RF_4343,
                RFMode.RF_4382,
        };
    }
}
