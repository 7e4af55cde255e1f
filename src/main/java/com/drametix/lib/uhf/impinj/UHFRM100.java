/*
 * Adapts an Impinj UHF RFID module to the BaseUHF reader interface. Each tag operation follows the
 * same pattern: assert that an action may start, then, holding the module's lock, fire an
 * action-changed event, ask ModuleUHFRM100 to start the operation, and store its result as the
 * reader's last error. The method returns NoError, or the checked error if the start fails. The
 * instance passes itself to the module as the event listener, so tag reads and access results come
 * back through onReadTag and onAccessResult and are forwarded to the UHF event manager. Shared
 * state is the module lock, the reader's last-error slot and the stoping flag.
 */
package com.drametix.lib.uhf.impinj;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.UhfParamId;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.impinj.ModuleUHFRM100;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.LinkLossAction;
import com.drametix.lib.uhf.types.LinkLossType;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the module's listener in the constructor, so module callbacks land in
 * onAccessResult and onReadTag below.
 */
public class UHFRM100 extends BaseUHF implements IModuleRfidUhfEventListener {
    /**
     * Set while a stop request is in flight so that a second concurrent stop() returns BusyDevice
     * instead of issuing another stop; it is read and set before the synchronized block is
     * entered.
     */
    private boolean stoping = false;
    private static final GlobalBandType DEFAULT_GLOBAL_BAND = GlobalBandType.USA;

    public UHFRM100(IReader iReader, int handle) {
        super(iReader);
        // TAG is assigned after super(iReader) returns, so it is only set for log calls made from
        // this point on.
        TAG = "UHFRM100";
        // A handle of 0 is treated as invalid: no module is created and _module stays null, so
        // initModule() reports false.
        if (handle != 0) {
            _module = new ModuleUHFRM100(iReader, iReader.getProtocol(), this, handle);
        } else {
            _module = null;
            UniLog.e(TAG, "Handle value is 0");
        }
    }

    @Override
    public boolean initModule() {
        if (_module == null) {
            UniLog.e(TAG, "ERROR. initModule() - module is null");
            return false;
        }
        // Initialisation is delegated entirely to the concrete module; its boolean is returned
        // unchanged.
        return ((ModuleUHFRM100) _module).initModule();
    }

    @Override
    public void setGlobalBand(GlobalBandType globalBandType) throws ReaderException {
        assertAction();
        // Locking on the module serialises the region change with every other operation in this
        // class that uses the same lock.
        synchronized (_module) {
            try {
                ((ModuleUHFRM100) _module).setRegion(globalBandType);
            } catch (ReaderException err) {
                // The exception is recorded on this object before being logged and rethrown, so
                // callers get both the stored error and the thrown one.
                setException(err);
                UniLog.e(TAG, err, "ERROR. setGlobalBand(%s) - Failed to set global band [%s]", globalBandType, _reader.getLastError());
                throw err;
            }
            // On success the stale error is cleared, then a Reconnect protocol event with no
            // payload is raised while the lock is still held, so no other module operation can
            // start between the region change and that event.
            _reader.resetError();
            _reader.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Reconnect, null));
        }
        UniLog.i(TAG, "INFO. setGlobalBand(%s)", globalBandType);
    }

    @Override
    public void setLinkLossAction(LinkLossType linkLossType, LinkLossAction linkLossAction) throws ReaderException {
        // Unsupported features here throw a ReaderException, whereas the ResultCode-returning
        // operations below report NotSupported as a return value.
        throw new ReaderException(ResultCode.NotSupported, "setLinkLossAction() is not supported for this reader.");
    }

    @Override
    public LinkLossAction getLinkLossAction(LinkLossType linkLossType) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported, "getLinkLossAction() is not supported for this reader.");
    }

    @Override
    public ResultCode userInventory6c(BankType bankType, int wordCount, int timeout, String accessPasswordHex) {
        // Returns at once without assertAction() and without changing the reader's last error.
        return ResultCode.NotSupported;
    }

    @Override
    public ResultCode writeBlockMemory6c(BankType bankType, int offset, int wordCount, String newDataHex, String filterInfoHex) {
        return ResultCode.NotSupported;
    }

    public void factoryReset() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public ResultCode inventory6c() {
        try {
            // If the reader is not ready, the reader's current last error is returned; the caught
            // exception is not logged here and its code is not used.
            assertAction();
        } catch (ReaderException err) {
            UniLog.e(TAG, "ERROR. inventory() - Failed to assert action");
            return _reader.getLastError();
        }

        synchronized (_module) {
            // The Inventory event is raised with NoError before the module is asked to start, so
            // listeners see the action begin even when the start then fails.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);
            // Trigger start action
            _reader.setLastError(((ModuleUHFRM100) _module).inventory());
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. inventory() - Failed to start inventory");
                // Equivalent to the checkError() helper used by the other operations: let the
                // reader process the failure, then return whatever last error it holds afterwards.
                _reader.checkError();
                return _reader.getLastError();
            }
            // Clears the stored NoError result so a later failure is not confused with this call.
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. inventory()");
        return ResultCode.NoError;
    }

    @Override
    public ResultCode readMemory6c(BankType bankType, int offset, int wordCount, String accessPasswordHex) {
        try {
            assertAction();
        } catch (ReaderException err) {
            UniLog.e(TAG, err, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to assert action", bankType, offset, wordCount, accessPasswordHex);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // Same start pattern as inventory6c; the event type tells listeners which access
            // operation began, and the data itself arrives later through onAccessResult.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.ReadMemory);
            // Trigger start read memory action
            _reader.setLastError(((ModuleUHFRM100) _module).readMemory(bankType, offset, wordCount, accessPasswordHex));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to start read memory", bankType, offset, wordCount, accessPasswordHex);
                // Returns the error as left by the reader's checkError(), which may differ from
                // the code the module returned.
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. readMemory6c(%s, %d, %d, [%s])", bankType, offset, wordCount, accessPasswordHex);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode writeMemory6c(BankType bankType, int offset, String newDataHex, String accessPasswordHex) {
        try {
            assertAction();
        } catch (ReaderException err) {
            UniLog.e(TAG, err, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to assert action", bankType, offset, newDataHex, accessPasswordHex);
            return _reader.getLastError();
        }

        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.WriteMemory);
            // Trigger start write memory action
            _reader.setLastError(((ModuleUHFRM100) _module).writeMemory(bankType, offset, newDataHex, accessPasswordHex));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to start write memory", bankType, offset, newDataHex, accessPasswordHex);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. writeMemory6c(%s, %d, [%s], [%s])", bankType, offset, newDataHex, accessPasswordHex);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode lock6c(Lock6cParam param, String accessPasswordHex) {
        try {
            assertAction();
        } catch (ReaderException err) {
            UniLog.e(TAG, err, "ERROR. lock6c([%s], [%s]) - Failed to assert action", param, accessPasswordHex);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // The lock parameters and password are passed to the module unchanged; the outcome of
            // the lock arrives through onAccessResult.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Lock);
            // Trigger start action
            _reader.setLastError(((ModuleUHFRM100) _module).lock(param, accessPasswordHex));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. lock6c([%s], [%s]) - Fialed to start lock", param, accessPasswordHex);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. lock6c([%s], [%s])", param, accessPasswordHex);
        return ResultCode.NoError;
    }


    @Override
    public ResultCode permaLock6c(PermaLock6cParam param, String accessPasswordHex) {
        try {
            assertAction();
        } catch (ReaderException err) {
            UniLog.e(TAG, err, "ERROR. permaLock6c([%s], [%s]) - Failed to assert action", param, accessPasswordHex);
            return _reader.getLastError();
        }

        synchronized (_module) {
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.PermaLock);
            // Trigger start action
            _reader.setLastError(((ModuleUHFRM100) _module).permaLock(param, accessPasswordHex));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. permaLock6c([%s], [%s]) - Fialed to start lock", param, accessPasswordHex);
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. permaLock6c([%s], [%s])", param, accessPasswordHex);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode kill6c(String newAccessPasswordHex) {
        try {
            assertAction();
        } catch (ReaderException err) {
            UniLog.e(TAG, err, "ERROR. kill6c([%s]) - Failed to assert action", newAccessPasswordHex);
            return _reader.getLastError();
        }

        synchronized (_module) {
            // The password argument is forwarded to the module's killTag as given.
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Kill);
            // Trigger start action
            _reader.setLastError(((ModuleUHFRM100) _module).killTag(newAccessPasswordHex));
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. kill6c([%s]) - Failed to kill", newAccessPasswordHex);
                return checkError();
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. kill6c([%s])", newAccessPasswordHex);
        return ResultCode.NoError;
    }

    @Override
    public ResultCode stop() {
        try {
            // stop() checks only that a module exists, not assertAction(), so it can be called
            // while another action is running.
            assertModule();
        } catch (ReaderException err) {
            UniLog.e(TAG, "ERROR. stop() - Failed to assert module");
            return _reader.getLastError();
        }

        // Example: if two threads call stop(), the one that finds stoping already true gets
        // BusyDevice while the other completes the module stop.
        if (stoping) {
            UniLog.i(TAG, "Stop is running");
            return ResultCode.BusyDevice;
        }

        stoping = true;
        synchronized (_module) {
            _reader.setLastError(((ModuleUHFRM100) _module).stopAction());
            // Unlike the start operations, the Stop event is raised after the module call and
            // carries its actual result, which may be an error.
            _module.triggerActionChangedEvent(_reader.getLastError(), ActionType.Stop);
            if (_reader.getLastError() != ResultCode.NoError) {
                UniLog.e(TAG, "ERROR. stop() - Failed to stop action");
                _reader.checkError();
                // The flag must be cleared on this failure path too; otherwise every later stop()
                // would return BusyDevice.
                stoping = false;
                return _reader.getLastError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. stop()");
        stoping = false;
        return ResultCode.NoError;
    }

    @Override
    public void onAccessResult(ResultCode resultCode, ActionType actionType, String accessInfo, String cepData, Object tag) {
        // The module's ActionType is converted with ActionUtil.getAction before being handed to
        // the event manager together with this instance as the source.
        _rfidUhfEventManager.generateUHFAccessResult(this, resultCode, ActionUtil.getAction(actionType), accessInfo, cepData, tag);
        UniLog.i(TAG, "INFO. onAccessResult(%s, %s, [%s], [%s])", resultCode, actionType, accessInfo, cepData);
    }

    @Override
    public void onReadTag(String tag, Object device) {
        // Forwards each tag read, with the originating device object, to listeners registered with
        // the UHF event manager.
        _rfidUhfEventManager.generateUHFReadTag(this, tag, device);
        UniLog.i(TAG, 7, "INFO. onReadTag([%s])", tag);
    }

    /**
     * Passes a new handle to the existing module; it requires that the constructor received a
     * non-zero handle, since _module is otherwise null.
     */
    public void updateHandle(int handle) {
        ((ModuleUHFRM100) _module).updateHandle(handle);
    }

    /**
     * Runs the reader's error handling and returns the last error as it stands after that
     * handling.
     */
    protected ResultCode checkError() {
        _reader.checkError();
        return _reader.getLastError();
    }

    /**
     * Returns the UHF parameters supported by this reader
     *
     * @return Supported parameters
     */
    public static UhfParamId[] getUhfSupportedIds() {
        // Filters every UhfParamId value through the switch below, so the result keeps the enum's
        // declaration order and contains exactly the 28 listed IDs.
        List<UhfParamId> supportedIds = new ArrayList<UhfParamId>();

        for (UhfParamId paramId : UhfParamId.values()) {
            switch (paramId) {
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
                case moduleProfile:
                case powerMode:
                case fastId:
                    // IDs without a case fall out of the switch and are skipped.
                    supportedIds.add(paramId);
                    break;
            }
        }
        UniLog.i("RM100", "Supported UHF parameters: " + supportedIds);
        // A zero-length array argument makes toArray allocate a new array of exactly the list's
        // size.
        return supportedIds.toArray(new UhfParamId[0]);
    }

    /**
     * Returns the RF modes supported by this reader (none)
     *
     * @return Supported RF Modes
     */
    public static RFMode[] getUhfSupportedRFModes() {
        // An empty array rather than null, so callers can iterate the result without a null check.
        return new RFMode[0];
    }
}
