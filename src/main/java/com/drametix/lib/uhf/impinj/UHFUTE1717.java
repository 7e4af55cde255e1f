/*
 * Wraps one UHF reader module and runs Gen2 tag operations on it. Every start method (inventory,
 * user inventory, read, write, block write, lock, perma lock, kill) does the same steps:
 * assertAction, then, while holding the module's lock, fire an action-changed event, call the
 * module, and store the module's result code as the reader's last error. On failure the reader
 * processes that error and it is returned; on success the error is reset and NoError is returned.
 * stop() follows a similar path but uses a busy flag to turn away overlapping calls. Module
 * callbacks for tag reads and access results are passed on to the UHF event manager, and static
 * methods list the supported parameter ids and RF modes.
 */
package com.drametix.lib.uhf.impinj;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.UhfParamId;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.event.IModuleRfidUhfEventListener;
import com.drametix.lib.uhf.module.impinj.ModuleUHFUTE1717;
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

/**
 * Acts as both the public reader API and the module's event listener, so it sits between
 * application calls going down and module events coming back up.
 */
public class UHFUTE1717 extends BaseUHF implements IModuleRfidUhfEventListener
{
    private final int NIBLE_SIZE = 4;
    /**
     * Set by stop() before it takes the module lock and cleared on both its success and failure
     * paths, so a second stop() call made while one is still running gets BusyDevice.
     */
    private boolean stopping = false;

    /**
     * Create new instance of the UHF reader wrapper.
     * @param reader reference to the reader instance.
     * @param handle module handle; no module is created when it is 0.
     */
    public UHFUTE1717(IReader reader, int handle)
    {
        // TAG is assigned only after the base constructor has run, so the log calls below and in
        // later methods use this class's tag.
        super(reader);
        TAG = "UHFUTE1717";

        // A zero handle leaves _module null, and initModule() then reports false; a handle can be
        // supplied later through updateHandle() only if a module exists.
        if(handle != 0) {
            // Passes this wrapper, which implements the module event listener interface, so the
            // module's callbacks arrive in onAccessResult() and onReadTag() below.
            _module = new ModuleUHFUTE1717(reader, reader.getProtocol(), this, handle);
        } else {
            _module = null;
            UniLog.e(TAG, "Handle value is 0");
        }
    }

    /**
     * Succeeds only if the constructor created a module and that module's own initialisation
     * returns true.
     */
    @Override
    public boolean initModule()
    {
        if(_module == null)
        {
            UniLog.e(TAG, "ERROR. initModule() - module is null");
            return false;
        }
        // The cast relies on _module having been created by the constructor as a ModuleUHFUTE1717.
        ModuleUHFUTE1717 uhfModule = (ModuleUHFUTE1717)_module;
        return uhfModule.initModule();
    }

    /**
     * set LinkLoss action
     * @param type - The LinkLoss type;
     * @param action - The action;
     * @throws ReaderException
     */
    @Override
    public void  setLinkLossAction(LinkLossType type, LinkLossAction action) throws ReaderException
    {
        // Throws every time and never reaches the module; callers must be ready for NotSupported.
        throw new ReaderException(ResultCode.NotSupported, "setLinkLossAction() is not supported for this reader.");
    }

    /**
     * get LinkLoss action
     * @param type - The LinkLoss type;
     * @throws ReaderException
     * @return the LinkLoss action
     */
    @Override
    public LinkLossAction getLinkLossAction(LinkLossType type) throws ReaderException
    {
        // Same as the setter: always throws NotSupported and never returns an action.
        throw new ReaderException(ResultCode.NotSupported, "getLinkLossAction() is not supported for this reader.");
    }

    @Override
    public ResultCode inventory6c()
    {
        /* Check if the action is currently in progress */
        try
        {
            // If assertAction throws, the method returns without touching the module and hands
            // back whatever last error the reader holds at that point.
            assertAction();
        }
        catch(ReaderException e)
        {
            UniLog.e(TAG, "ERROR. inventory() - Failed to assert action");
            return _reader.getLastError();
        }

        // Locking on the module keeps the event, the module call and the last-error update
        // together relative to the other methods here that lock the same object.
        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // The module's result becomes the reader's last error, so the if below and later
            // callers of getLastError() see the same value.
            _reader.setLastError(uhfBaseReader.inventory());

            /* Check for successful action start */
            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. inventory() - Failed to start inventory");
                /* In case of error clean up events and reset action to None. */
                _reader.checkError();
                // Does the same work as the protected checkError() helper, called inline here
                // instead.
                return _reader.getLastError();
            }
            /* Reset the last error  */
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. inventory()");
        // NoError here only means the module accepted the start request.
        return ResultCode.NoError;
    }

    @Override
    public ResultCode readMemory6c(BankType type, int offset, int length, String password)
    {
        /* Check if the action is currently in progress */
        try
        {
            assertAction();
        }
        catch(ReaderException e)
        {
            // The password is masked in the log, but type, offset and length are logged as given.
            UniLog.e(TAG, e, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to assert action", type, offset, length, maskPassword(password));
            return _reader.getLastError();
        }

        /* Start read memory */
        synchronized(_module)
        {
         /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.ReadMemory);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // The offset, length and password are passed through unchanged; any range checks
            // happen in the module.
            _reader.setLastError(uhfBaseReader.readMemory(type, offset, length, password));

            /* Check for successful action start */
            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. readMemory6c(%s, %d, %d, [%s]) - Failed to start read memory", type, offset, length, maskPassword(password));
                /* In case of error clean up events and reset action to None. */
                return checkError();
            }
            /* Reset the last error  */
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. readMemory6c(%s, %d, %d, [%s])", type, offset, length, maskPassword(password));
        return ResultCode.NoError;
    }

    @Override
    public ResultCode writeMemory6c(BankType type, int offset, String data, String password)
    {
        /* Check if the action is currently in progress */
        try
        {
            assertAction();
        }
        catch(ReaderException e)
        {
            // Unlike the password, the data to be written appears in the log as plain text.
            UniLog.e(TAG, e, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to assert action", type, offset, data, maskPassword(password));
            return _reader.getLastError();
        }

        /* Start write memory */
        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.WriteMemory);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // Fires the WriteMemory event first and then asks the module to write data at the
            // given offset in the chosen bank.
            _reader.setLastError(uhfBaseReader.writeMemory(type, offset, data, password));

            /* Check for successful action start */
            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. writeMemory6c(%s, %d, [%s], [%s]) - Failed to start write memory", type, offset, data, maskPassword(password));
                /* In case of error clean up events and reset action to None. */
                return checkError();
            }
            /* Reset the last error  */
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. writeMemory6c(%s, %d, [%s], [%s])", type, offset, data, maskPassword(password));
        return ResultCode.NoError;
    }

    @Override
    public ResultCode lock6c(Lock6cParam param, String password)
    {
        /* Check if the action is currently in progress */
        try
        {
            assertAction();
        }
        catch(ReaderException e)
        {
            UniLog.e(TAG, e, "ERROR. lock6c([%s], [%s]) - Failed to assert action", param, maskPassword(password));
            return _reader.getLastError();
        }

        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Lock);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // The lock parameter object is passed to the module as it is; only the password is
            // masked in the logs.
            _reader.setLastError(uhfBaseReader.lock(param, password));

            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. lock6c([%s], [%s]) - Fialed to start lock", param, maskPassword(password));
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. lock6c([%s], [%s])", param, maskPassword(password));
        return ResultCode.NoError;
    }

    @Override
    public ResultCode permaLock6c(PermaLock6cParam param, String password)
    {
        /* Check if the action is currently in progress */
        try
        {
            assertAction();
        }
        catch(ReaderException e)
        {
            UniLog.e(TAG, e, "ERROR. permaLock6c([%s], [%s]) - Failed to assert action", param, maskPassword(password));
            return _reader.getLastError();
        }

        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.PermaLock);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // Follows the same steps as lock6c, but fires the PermaLock event and calls the
            // module's permaLock.
            _reader.setLastError(uhfBaseReader.permaLock(param, password));

            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. permaLock6c([%s], [%s]) - Fialed to start lock", param, maskPassword(password));
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. permaLock6c([%s], [%s])", param, maskPassword(password));
        return ResultCode.NoError;
    }

    @Override
    public ResultCode kill6c(String password)
    {
        /* Check if the action is currently in progress */
        try
        {
            assertAction();
        }
        catch(ReaderException e)
        {
            UniLog.e(TAG, e, "ERROR. kill6c([%s]) - Failed to assert action", maskPassword(password));
            return _reader.getLastError();
        }

        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Kill);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // Only the kill password is passed on; no bank or offset is involved.
            _reader.setLastError(uhfBaseReader.killTag(password));

            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. kill6c([%s]) - Failed to kill", maskPassword(password));
                return checkError();
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. kill6c([%s])", maskPassword(password));
        return ResultCode.NoError;
    }

    @Override
    public ResultCode stop()
    {
        /* Check if the reader is opened */
        try
        {
            // Uses assertModule, unlike the start methods, which call assertAction.
            assertModule();
        }
        catch(ReaderException e)
        {
            UniLog.e(TAG, "ERROR. stop() - Failed to assert module");
            return _reader.getLastError();
        }

        // A concurrent stop() gets BusyDevice right away, and neither the module nor the last
        // error is touched.
        if(stopping) {
            UniLog.i(TAG, "Stop is running");
            return ResultCode.BusyDevice;
        }
        // The flag is set before the lock is taken, so a second caller that arrives while the
        // first holds the lock is turned away rather than waiting for it.
        stopping = true;
        synchronized(_module)
        {
            ModuleUHFUTE1717 uhfModule = (ModuleUHFUTE1717)_module;
            // The module's stop result is stored first, so the Stop event below can carry it as
            // its result code.
            _reader.setLastError(uhfModule.stopAction());

            /* Generate action change event. ActionChanged event should be triggered regardless of the
             * error code returned from the stopAction command.
             */
            _module.triggerActionChangedEvent(_reader.getLastError(), ActionType.Stop);

            /* Check for successful stop module action */
            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. stop() - Failed to stop action");

                _reader.checkError();
                // Clearing the flag on this error path as well keeps a failed stop from blocking
                // every later stop() call.
                stopping = false;
                return _reader.getLastError();
            }

            /* Reset the last error */
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. stop()");
        // Reached only after the synchronized block ends normally, which frees the flag for the
        // next stop() call.
        stopping = false;
        return ResultCode.NoError;
    }

    @Override
    public ResultCode userInventory6c(BankType type, int offset, int length, String password)
    {
        /* Check if the action is currently in progress */
        try
        {
            // Same guard as inventory6c; if it fails, the reader's current last error is returned
            // and the module is not called.
            assertAction();
        }
        catch(ReaderException e)
        {
            UniLog.e(TAG, "ERROR. userInventory() - Failed to assert action");
            return _reader.getLastError();
        }


        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.Inventory);

            // Fires the same Inventory action type as inventory6c, so listeners cannot tell the
            // two kinds of inventory apart by action type alone.
            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // The bank, offset, length and password are passed on to the module's userInventory.
            _reader.setLastError(uhfBaseReader.userInventory(type, offset, length, password));

            /* Check for successful action start */
            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. userInventory() - Failed to start inventory");
                /* In case of error clean up events and reset action to None. */
                _reader.checkError();
                return _reader.getLastError();
            }
            /* Reset the last error  */
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. userInventory()");
        return ResultCode.NoError;
    }

    @Override
    public ResultCode writeBlockMemory6c(BankType type, int offset, int blockCount, String data, String password) {
        /* Check if the action is currently in progress */
        try
        {
            assertAction();
        }
        catch(ReaderException e)
        {
            // The data string to be written is logged unmasked, together with the block count.
            UniLog.e(TAG, e, "ERROR. writeBlockMemory6c(%s, %d, %d, [%s], [%s]) - Failed to assert action", type, offset, blockCount,data,  maskPassword(password));
            return _reader.getLastError();
        }

        /* Start write memory */
        synchronized(_module)
        {
            /* Generate action change event */
            _module.triggerActionChangedEvent(ResultCode.NoError, ActionType.BlockWrite);

            ModuleUHFUTE1717 uhfBaseReader = (ModuleUHFUTE1717)_module;
            // blockCount is passed through unchanged, together with the offset, data and password;
            // the module does the splitting into blocks.
            _reader.setLastError(uhfBaseReader.writeBlockMemory(type, offset, blockCount, data, password));

            /* Check for successful action start */
            if(_reader.getLastError() != ResultCode.NoError)
            {
                UniLog.e(TAG, "ERROR. writeBlockMemory6c(%s, %d, %d, [%s], [%s]) - Failed to start write block memory", type, offset, blockCount, data, maskPassword(password));
                /* In case of error clean up events and reset action to None. */
                return checkError();
            }
            /* Reset the last error  */
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. writeBlockMemory6c(%s, %d, %d, [%s], [%s])", type, offset, blockCount, data, maskPassword(password));
        return ResultCode.NoError;
    }

    /**
     * Forwards the new handle to the existing module; unlike the constructor, there is no
     * zero-handle check here.
     */
    public void updateHandle(int handle) {
        ModuleUHFUTE1717 uhfModule = (ModuleUHFUTE1717) _module;
        uhfModule.updateHandle(handle);
    }

    @Override
    public void onAccessResult(ResultCode result, ActionType action, final String tag, final String data, Object extra)
    {
        // The module's ActionType is converted by ActionUtil.getAction before the event is raised,
        // and this wrapper is named as the event source.
        _rfidUhfEventManager.generateUHFAccessResult(this, result, ActionUtil.getAction(action), tag, data, extra);
        UniLog.i(TAG, "INFO. onAccessResult(%s, %s, [%s], [%s])", result, action, tag, data);
    }

    @Override
    public void onReadTag(final String data, Object extra)
    {
        // Each tag read from the module becomes one read-tag event from this wrapper, and its
        // extra object is passed along unchanged.
        _rfidUhfEventManager.generateUHFReadTag(this, data, extra);
        UniLog.i(TAG, 7, "INFO. onReadTag([%s])", data);
    }

    /**
     * Let the reader process the last error and return it.
     * @return the last error of the reader
     */
    protected ResultCode checkError()
    {
        _reader.checkError();
        return _reader.getLastError();
    }

    /* Hide access passwords in log output */
    private static String maskPassword(String password)
    {
        // A null password stays null in the log, while any other value becomes the same fixed
        // eight asterisks, so the log does not show its length.
        return password == null ? null : "********";
    }

    /**
     * Get supported UHF parameters.
     * @return the supported parameter ids
     */
    public static UhfParamId[] getUhfSupportedIds() {
        List<UhfParamId> supportedIds = new ArrayList<>();

        UhfParamId[] ids = UhfParamId.values();

        for(UhfParamId id : ids) {
            switch (id) {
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
                case inventoryWithUserSpecifiedData:
                case blockWriteMemory:
                case dwellTime:
                case rfMode:
                case lbt:
                case fastId:
                case tagFocus:
                case fixedFrequency:
                case powerSavingMode:
                case lbtConfigure:
                case antennaSwitchingMode:
                case frequencySwitchingMode:
                case cfgStorageMode:
                case cwOn:
                case cwOff:
                case txRandomData:
                case blockPermaLock:
                case authenticate:
                case phaseData:
                    supportedIds.add(id);
                    break;
                default:
                    break;
            }
        }

        UniLog.i("UHFUTE1717", "Supported UHF parameters: " + supportedIds);
        // toArray with an empty array sizes the result to the number of ids kept; each call builds
        // a new array.
        return supportedIds.toArray(new UhfParamId[0]);
    }

    public static RFMode[] getUhfSupportedRFModes() {
        // A new array is built on each call, so a caller that changes the returned array does not
        // affect later calls.
        RFMode[] supportedGen2Modes = new RFMode[]{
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
                RFMode.RF_185,
                RFMode.RF_285,
                RFMode.RF_382
        };

        return supportedGen2Modes;
    }

    public static RFMode[] getUhfSupportedGen2xRFModes() {
        // Lists the Gen2X RF modes separately from the ones returned by getUhfSupportedRFModes(),
        // and a new array is likewise built on each call.
        RFMode[] supportedGen2Modes = new RFMode[]{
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
                RFMode.RF_4382
        };

        return supportedGen2Modes;
    }
}
