/*
 * Wraps a UHF RFID module behind a reader-facing API. Every configuration getter and setter first
 * checks through assertAction that a supported module is attached and that the reader's action
 * state is Stop. It then calls the matching BaseModuleUHF method while holding the module's
 * monitor. A module failure arrives as a ReaderException; the wrapper records its code on the
 * reader with setException, logs it and rethrows it, while most successful calls clear the
 * reader's last error with resetError. Listeners live in a per-instance RfidUhfEventManager,
 * protocol events are pushed into the module through pumpEvent, and the tag operations (inventory,
 * memory access, lock, kill, stop) are abstract and report a ResultCode.
 */
package com.drametix.lib.uhf;

import android.util.Pair;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.uhf.event.IRfidUhfEventListener;
import com.drametix.lib.uhf.event.RfidUhfEventManager;
import com.drametix.lib.uhf.module.BaseModuleUHF;
import com.drametix.lib.uhf.params.AuthenticateParam;
import com.drametix.lib.uhf.params.BlockPermaLockParam;
import com.drametix.lib.uhf.params.CWParms;
import com.drametix.lib.uhf.params.Gen2XScanIdSetting;
import com.drametix.lib.uhf.params.Gen2XScanSetting;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.MarginReadParam;
import com.drametix.lib.uhf.params.Mask6cPattern;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.params.PowerRange;
import com.drametix.lib.uhf.params.RFIDConfig;
import com.drametix.lib.uhf.params.SelectMask6cParam;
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
import com.drametix.lib.uhf.types.Mask6cAction;
import com.drametix.lib.uhf.types.Mask6cTarget;
import com.drametix.lib.uhf.types.PowerMode;
import com.drametix.lib.uhf.types.PowerSavingMode;
import com.drametix.lib.uhf.types.RFMode;
import com.drametix.lib.uhf.types.SelectMode;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.uhf.types.TARIType;
import com.drametix.lib.uhf.types.Target;
import com.drametix.lib.uhf.types.Truncate;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;

/**
 * Subclasses supply the module, module initialisation, link-loss handling and the tag operations.
 * This base class holds the guard, lock and error-recording sequence shared by the settings calls,
 * so a new setting should follow the same order: assertAction, synchronized on _module, module
 * call, setException plus rethrow on failure, resetError on success, then the info log.
 */
public abstract class BaseUHF {
    /**
     * Log tag passed to every UniLog call. It is a protected instance field rather than a
     * constant, so a subclass can overwrite it to label its own messages.
     */
    protected String TAG = "BaseUHF";
    /**
     * Module that every settings call delegates to, and also the lock object for those calls. The
     * constructor leaves it null; the field is protected so a subclass can assign it. While it is
     * null, getType reports None, pumpEvent drops events and assertModule fails with
     * InvalidModule.
     */
    protected BaseModuleUHF _module;
    /**
     * Reader that owns two things used here: the action state checked by assertAction, and the
     * last-error slot written through setLastError and cleared through resetError.
     */
    protected IReader _reader;
    /**
     * Listener registry, created in the constructor and not reassigned in this class, so the
     * listener methods call it without a null check.
     */
    protected RfidUhfEventManager _rfidUhfEventManager;
    /**
     * Cached result of getPowerRange, null until the first successful read and then reused for the
     * life of the object.
     */
    private PowerRange _powerRange = null;
    /**
     * Only stores the reader and creates the event manager. No module is attached here, so every
     * guarded call fails in assertModule until _module is set.
     */
    public BaseUHF(IReader reader) {
        _reader = reader;
        _rfidUhfEventManager = new RfidUhfEventManager();
    }

    /**
     * Tears down only the event manager; the module and the reader are left as they are.
     */
    public void destroy() {
        if (null != _rfidUhfEventManager)
            _rfidUhfEventManager.destroy();
    }

    /**
     * Reports None when no module is attached, so callers can probe the type without going through
     * the exception path of assertModule.
     */
    public ModuleUHFType getType() {
        if (_module == null)
            return ModuleUHFType.None;
        else
            return _module.getType();
    }

    /**
     * Listener management is a plain pass-through to the event manager; this class keeps no
     * listener list of its own.
     */
    public void addListener(IRfidUhfEventListener listener) {
        _rfidUhfEventManager.addListener(listener);
    }

    public void removeListener(IRfidUhfEventListener listener) {
        _rfidUhfEventManager.removeListener(listener);
    }

    /**
     * Drops every registered listener in one call instead of removing them one by one.
     */
    public void clearListener() {
        _rfidUhfEventManager.clear();
    }

    /**
     * Forwards a protocol event to the attached module. With no module the event is discarded
     * silently rather than raising an error, so events that arrive before a module exists are
     * lost.
     */
    public void pumpEvent(ProtocolEventId eventId, Object object) {
        if (_module != null) {
            _module.pumpEvent(eventId, object);
        }
    }

    /**
     * Precondition for every guarded call: the module checks run first, then the reader must be
     * idle. While the reader's action state is anything other than Stop, a call such as setPower
     * fails here with InOperation before the module lock is taken, so a setting cannot change
     * during a running action.
     */
    protected void assertAction() throws ReaderException {
        assertModule();
        if (_reader.getAction() != ActionState.Stop) {
            // The code is stored on the reader before the exception is built, because the
            // exception takes its code from getLastError.
            _reader.setLastError(ResultCode.InOperation);
            UniLog.e(TAG, "ERROR. assertAction() - Failed to in operation(%s)", _reader.getAction().toString());
            throw new ReaderException(_reader.getLastError());
        }
    }

    /**
     * Two distinct failures. A missing module gives InvalidModule, and a module whose type is None
     * gives NotSupported. Both store the code on the reader before throwing, so a caller that
     * inspects the reader sees the same code as the exception.
     */
    protected void assertModule() throws ReaderException {
        if (_module == null) {
            _reader.setLastError(ResultCode.InvalidModule);
            UniLog.e(TAG, "ERROR. assertModule() - Failed to invalid module object");
            throw new ReaderException(ResultCode.InvalidModule);
        }
        if (_module.getType() == ModuleUHFType.None) {
            _reader.setLastError(ResultCode.NotSupported);
            UniLog.e(TAG, "ERROR. assertModule() - Failed to not supported");
            throw new ReaderException(_reader.getLastError());
        }
    }

    /**
     * Failure hook shared by the catch blocks. It copies the exception's code into the reader and
     * then calls checkError on the reader. The catch blocks log only after this call, so the
     * logged last error is the code that was just recorded.
     */
    protected void setException(ReaderException exception) {
        _reader.setLastError(exception.getCode());
        _reader.checkError();
    }

    /**
     * get version
     *
     * @return
     * @throws ReaderException
     */
    public String getVersion() throws ReaderException {
        // The reference form of the shared sequence. The guard runs first, the module is locked,
        // and on failure the code is recorded, logged and rethrown. On success the error is
        // cleared, and the log and return both happen while the lock is still held.
        assertAction();

        // Every wrapper method synchronises on the same module object, so this call cannot
        // interleave with another setting read or write on that module.
        synchronized (_module) {
            String result = null;
            try {
                result = _module.getVersion();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getVersion() - Failed to get version [%s]", _reader.getLastError());
                throw e;
            }
            // Reached only when the module call returned normally, so a success clears any error
            // left on the reader by an earlier failure.
            _reader.resetError();

            UniLog.i(TAG, "INFO. getVersion() - [%s]", result);

            return result;
        }
    }

    /**
     * get power range
     *
     * @return
     * @throws ReaderException
     */
    public PowerRange getPowerRange() throws ReaderException {

        // Only the first call touches the module. The guard and the lock sit inside the null
        // check, so once the range is cached it is returned without checking the action state,
        // even while the reader is busy.
        if (_powerRange == null) {
            assertAction();
            synchronized (_module) {
                // The pair is unpacked in order: a pair (5, 30) becomes new PowerRange(5, 30).
                // There is no catch here, so a ReaderException from the module propagates without
                // setException, and _powerRange stays null so the next call asks the module again.
                Pair<Integer, Integer> range = _module.getPowerGainRange();
                _powerRange = new PowerRange(((Integer) range.first).intValue(), ((Integer) range.second).intValue());
                _reader.resetError();
            }
        }

        UniLog.i(TAG, "INFO. getPowerRange() - [%s]", _powerRange);

        return _powerRange;
    }

    /**
     * get config
     *
     * @return
     * @throws ReaderException
     */
    public RFIDConfig getConfig() throws ReaderException {
        // There is no catch block, so a module failure propagates without being recorded on the
        // reader. A successful read does not call resetError either, so the reader's last error is
        // left as it was.
        assertAction();

        synchronized (_module) {
            RFIDConfig config = _module.getConfig();
            UniLog.i(TAG, "INFO. getConfig() - [%s]", config);
            return config;
        }
    }

    /**
     * set config
     *
     * @param config
     * @throws ReaderException
     */
    public void setConfig(RFIDConfig config) throws ReaderException {
        // Written in the same direct form as getConfig. A module ReaderException passes through
        // unrecorded, success leaves the last error untouched, and the log line runs only after
        // the module accepted the config.
        assertAction();

        synchronized (_module) {
            _module.setConfig(config);
            UniLog.i(TAG, "INFO. setConfig(%s)", config);
        }
    }

    /**
     * get session
     *
     * @return
     * @throws ReaderException
     */
    public Session getSession() throws ReaderException {
        // The S0 starting value is never returned: a failed module call rethrows, and a successful
        // one overwrites it. The result is logged after the module lock has been released.
        Session result = Session.S0;
        assertAction();

        synchronized (_module) {
            try {
                result = _module.getSession();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSession() - Failed to get session [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getSession() - [%s]", result);

        return result;
    }

    /**
     * set session
     *
     * @param session
     * @throws ReaderException
     */
    public void setSession(Session session) throws ReaderException {
        // The success log is written outside the lock and only after the module accepted the
        // session. On failure the error log names the rejected session together with the recorded
        // code.
        assertAction();
        synchronized (_module) {
            try {
                _module.setSession(session);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSession(%s) - Failed to set session [%s]", session, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setSession(%s)", session);
    }

    /**
     * get target
     *
     * @return
     * @throws ReaderException
     */
    public Target getTarget() throws ReaderException {
        // Follows the same sequence as getSession. The starting value A is overwritten on success
        // and never reaches the caller on failure, because the catch rethrows.
        assertAction();
        Target result = Target.A;

        synchronized (_module) {
            try {
                result = _module.getTarget();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSession() - Failed to get target [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. Target() - [%s]", result);

        return result;
    }

    /**
     * set target
     *
     * @param target
     * @throws ReaderException
     */
    public void setTarget(Target target) throws ReaderException {
        // The target is sent to the module as given. A rejection is recorded on the reader and
        // rethrown, and the last error is cleared only when the module call returns.
        assertAction();
        synchronized (_module) {
            try {
                _module.setTarget(target);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setTarget(%s) - Failed to set target [%s]", target, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setTarget(%s)", target);
    }



    /**
     * get algorithm type
     *
     * @return
     * @throws ReaderException
     */
    public AlgorithmType getAlgorithmType() throws ReaderException {
        // The DynamicQ starting value is only a placeholder. The caller receives either the
        // module's answer or the rethrown exception.
        assertAction();
        AlgorithmType result = AlgorithmType.DynamicQ;

        synchronized (_module) {
            try {
                result = _module.getAlgorithmType();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getAlgorithmType() - Failed to get algorithm type [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getAlgorithmType() - [%s]", result);

        return result;
    }

    /**
     * set algorithm type
     *
     * @param algorithmType
     * @throws ReaderException
     */
    public void setAlgorithmType(AlgorithmType algorithmType) throws ReaderException {
        // Changes the module's algorithm choice, leaving the Q values set through the Q setters
        // below to be sent separately.
        assertAction();
        synchronized (_module) {
            try {
                _module.setAlgorithmType(algorithmType);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setAlgorithmType(%s) - Failed to set Q algorithm [%s]", algorithmType, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setAlgorithmType(%s)", algorithmType);
    }

    /**
     * get start Q
     *
     * @return
     * @throws ReaderException
     */
    public int getStartQ() throws ReaderException {
        // The result is declared inside the lock, so the value is logged and returned while the
        // module is still held.
        assertAction();

        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getStartQ();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getStartQ() - Failed to get start Q [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getStartQ() - [%d]", result);

            return result;
        }
    }

    /**
     * set start Q
     *
     * @param startQ
     * @throws ReaderException
     */
    public void setStartQ(int startQ) throws ReaderException {
        // The value goes to the module unchecked. Any limit on the allowed Q is left to the
        // module, which reports a refusal as a ReaderException that is recorded and rethrown here.
        assertAction();

        synchronized (_module) {
            try {
                _module.setStartQ(startQ);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setStartQ(%d) - Failed to set start Q [%s]", startQ, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setStartQ(%d)", startQ);
    }

    /**
     * get min Q
     *
     * @return
     * @throws ReaderException
     */
    public int getMinQ() throws ReaderException {
        // Reads the module's lower Q value with the same lock-held log and return as getStartQ.
        assertAction();

        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getMinQ();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getMinQ() - Failed to get min Q [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getMinQ() - [%d]", result);

            return result;
        }
    }

    /**
     * set min Q
     *
     * @param minQ
     * @throws ReaderException
     */
    public void setMinQ(int minQ) throws ReaderException {
        // No ordering between minimum, start and maximum Q is checked here. Each Q setter sends
        // its single value on its own, so the order of these calls is up to the caller and the
        // module.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMinQ(minQ);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setMinQ(%d) - Failed to set min Q [%s]", minQ, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setMinQ(%d)", minQ);
    }

    /**
     * get max Q
     *
     * @return
     * @throws ReaderException
     */
    public int getMaxQ() throws ReaderException {
        // Reads the module's upper Q value with the same lock-held log and return as getStartQ.
        assertAction();

        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getMaxQ();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getMaxQ() - Failed to get max Q [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getMaxQ() - [%d]", result);

            return result;
        }
    }

    /**
     * set max Q
     *
     * @param maxQ
     * @throws ReaderException
     */
    public void setMaxQ(int maxQ) throws ReaderException {
        // Sends the upper Q value independently of the other Q setters; consistency with setMinQ
        // and setStartQ is not enforced in this class.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMaxQ(maxQ);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setMaxQ(%d) - Failed to set max Q [%s]", maxQ, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setMaxQ(%d)", maxQ);
    }

    /**
     * get power
     *
     * @return
     * @throws ReaderException
     */
    public int getPower() throws ReaderException {
        // Returns the module's current power setting as an int and logs it before releasing the
        // lock.
        assertAction();

        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getPower();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getPower() - Failed to get power [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getPower() - [%d]", result);

            return result;
        }
    }

    /**
     * set power
     *
     * @param power
     * @throws ReaderException
     */
    public void setPower(int power) throws ReaderException {
        // The value is not compared with getPowerRange here. The module alone decides whether the
        // power is acceptable, and a refusal surfaces as the rethrown ReaderException.
        assertAction();

        synchronized (_module) {
            try {
                _module.setPower(power);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setPower(%d) - Failed to set power [%s]", power, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setPower(%d)", power);
    }




    /**
     * Skips assertAction and the module lock, so it can be called while the reader is running an
     * action.
     */
    public GlobalBandType[] supportedGlobalBand() {
        return _module.supportedGlobalBand();
    }

    /**
     * get global band
     *
     * @return
     * @throws ReaderException
     */
    public GlobalBandType getGlobalBand() throws ReaderException {
        // The band is read through the module's region call; this class uses the name global band
        // for what the module calls region.
        assertAction();
        GlobalBandType result = GlobalBandType.Unknown;
        synchronized (_module) {
            try {
                result = _module.getRegion();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getGlobalBand() - Failed to get global band [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getGlobalBand() - [%s]", result);

        return result;
    }

    /**
     * set global band
     *
     * @param type
     * @throws ReaderException
     */
    public void setGlobalBand(GlobalBandType type) throws ReaderException {
        // Passes the band to the module's setRegion. A failure is recorded on the reader, logged
        // with the requested band and rethrown.
        assertAction();
        synchronized (_module) {
            try {
                _module.setRegion(type);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setGlobalBand(%s) - Failed to set global band [%s]", type, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setGlobalBand(%s)", type);
    }

    /**
     * get TAG encoding
     *
     * @return TAG Encoding Type
     * @throws ReaderException
     */
    public Encoding getEncoding() throws ReaderException {
        // The FM0 starting value is never returned; the caller gets either the module's encoding
        // or the exception.
        assertAction();
        Encoding result = Encoding.FM0;
        synchronized (_module) {
            try {
                result = _module.getEncoding();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getEncoding() - Failed to get encoding [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getEncoding() - [%s]", result);

        return result;
    }

    /**
     * set TAG encoding
     *
     * @param encoding TAG Encoding Type
     * @throws ReaderException
     */
    public void setEncoding(Encoding encoding) throws ReaderException {
        // Sends the tag encoding to the module with the standard record-and-rethrow handling.
        assertAction();
        synchronized (_module) {
            try {
                _module.setEncoding(encoding);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setEncoding(%s) - Failed to set encoding [%s]", encoding, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setEncoding(%s)", encoding);
    }

    /**
     * get TARI type
     *
     * @return TARI Type
     * @throws ReaderException
     */
    public TARIType getTARI() throws ReaderException {
        // Reads the TARI setting. T_6_25 is only the initial value and is replaced by the module's
        // answer or abandoned by the rethrow.
        assertAction();
        TARIType result = TARIType.T_6_25;
        synchronized (_module) {
            try {
                result = _module.getTARI();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getTARI() - Failed to get TARI [%S]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getTARI() - [%S]", result);

        return result;
    }

    /**
     * set TARI type
     *
     * @param tari TARI Type
     * @throws ReaderException
     */
    public void setTARI(TARIType tari) throws ReaderException {
        // Sends the TARI setting to the module with the standard record-and-rethrow handling.
        assertAction();
        synchronized (_module) {
            try {
                _module.setTARI(tari);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setTARI(%s) - Failed to set TARI [%s]", tari, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setTARI(%s)", tari);
    }
    /**
     * get BLF
     *
     * @return BLF Type
     * @throws ReaderException
     */
    public BLFType getBLF() throws ReaderException {
        // Reads the BLF setting. BLF_640 is only the initial value and is replaced by the module's
        // answer or abandoned by the rethrow.
        assertAction();
        BLFType result = BLFType.BLF_640;
        synchronized (_module) {
            try {
                result = _module.getBLF();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getBLF() - Failed to get BLF [%S]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getBLF() - [%S]", result);

        return result;
    }

    /**
     * set BLF
     *
     * @param blf BLF Type
     * @throws ReaderException
     */
    public void setBLF(BLFType blf) throws ReaderException {
        // Sends the BLF setting to the module with the standard record-and-rethrow handling.
        assertAction();
        synchronized (_module) {
            try {
                _module.setBLF(blf);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setBLF(%s) - Failed to set BLF [%s]", blf, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setBLF(%s)", blf);
    }


    /**
     * get inventory time
     *
     * @return
     * @throws ReaderException
     */
    public int getInventoryTime() throws ReaderException {
        // The inventory time is returned as the module reports it, with no conversion in this
        // class.
        assertAction();
        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getInventoryTime();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getInventoryTime() - Failed to get inventory time [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getInventoryTime() - [%d]", result);

            return result;
        }
    }

    /**
     * set inventory time
     *
     * @param time
     * @throws ReaderException
     */
    public void setInventoryTime(int time) throws ReaderException {
        // Sends the time to the module unchanged. Any bound on the value is enforced by the
        // module, not here.
        assertAction();
        synchronized (_module) {
            try {
                _module.setInventoryTime(time);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setInventoryTime(%d) - Failed to set inventory time [%s]", time, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setInventoryTime(%d)", time);
    }

    /**
     * get idle time
     *
     * @return
     * @throws ReaderException
     */
    public int getIdleTime() throws ReaderException {
        // There is no catch here: a module failure propagates without setException, but a
        // successful read still clears the reader's last error.
        assertAction();

        synchronized (_module) {

            int result = _module.getIdleTime();
            _reader.resetError();

            UniLog.i(TAG, "INFO. getIdleTime() - [%d]", result);

            return result;
        }
    }

    /**
     * set idle time
     *
     * @param idleTime
     * @throws ReaderException
     */
    public void setIdleTime(int idleTime) throws ReaderException {
        // Unlike getIdleTime, this setter records a failure on the reader before rethrowing it.
        assertAction();

        synchronized (_module) {
            try {
                _module.setIdleTime(idleTime);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setIdleTime(%d) - Failed to set idle time [%s]", idleTime, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setIdleTime(%d)", idleTime);
    }

    /**
     * get power save mode
     *
     * @return
     * @throws ReaderException
     */
    public PowerSavingMode getPowerSavingMode() throws ReaderException {
        // Saving is only the starting value; the caller receives the module's mode or the rethrown
        // exception. The mode's toString() is used in the success log.
        PowerSavingMode result = PowerSavingMode.Saving;
        assertAction();

        synchronized (_module) {
            try {
                result = _module.getPowerSavingMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getAntennaSetting() - Failed to get power save mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getPowerSaveMode() - [%s]", result.toString());

        return result;
    }

    /**
     * set power save mode
     *
     * @param mode power save mode, @see PowerSavingMode
     * @throws ReaderException
     */
    public void setPowerSavingMode(PowerSavingMode mode) throws ReaderException {
        // The mode is dereferenced with toString() in both log calls, so a null mode fails at the
        // first log that runs.
        assertAction();

        synchronized (_module) {
            try {
                _module.setPowerSavingMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setPowerSaveMode(%s) - Failed to set power save mode [%s]", mode.toString(), _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setPowerSaveMode(%s)", mode.toString());
    }

    /**
     * get continuous mode
     *
     * @return
     * @throws ReaderException
     */
    public boolean getContinuousMode() throws ReaderException {

        // Reads without a catch block: a module ReaderException propagates unrecorded, while
        // success clears the reader's last error.
        assertAction();

        synchronized (_module) {
            boolean result = _module.getContinuousMode();
            _reader.resetError();

            UniLog.i(TAG, "INFO. getContinuousMode() - [%s]", result);

            return result;
        }
    }

    /**
     * set continuous mode
     *
     * @param continuousMode
     * @throws ReaderException
     */
    public void setContinuousMode(boolean continuousMode) throws ReaderException {
        // There is no catch block, so a failing module call skips both setException and resetError
        // and leaves the reader's last error as it was.
        assertAction();

        synchronized (_module) {
            _module.setContinuousMode(continuousMode);
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setContinuousMode(%s)", continuousMode);
    }

    /**
     * check if the parameters of the specified mask are enabled for filtering
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */
    public boolean getSelectMask6cEnabled(int maskIdx) throws ReaderException {
        // Mask accessors address one filter slot by maskIdx. The index is passed through
        // unchecked, so a slot that is out of range is rejected, if at all, by the module. Unlike
        // the scalar settings, a success here does not call resetError, so an error recorded
        // earlier stays on the reader.
        assertAction();

        synchronized (_module) {
            boolean result;
            try {
                result = _module.getMask6cUsed(maskIdx);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cEnabled(%d) - Failed to get mask 6c enabled [%s]", maskIdx, _reader.getLastError());
                throw e;
            }

            UniLog.i(TAG, "INFO. getSelectMask6cEnabled(%d) - [%s]", maskIdx, result);

            return result;
        }
    }

    /**
     * enable or disable the mask parameters for filtering
     *
     * @param maskIdx
     * @param enabled
     * @throws ReaderException
     */
    public void setSelectMask6cEnabled(int maskIdx, boolean enabled) throws ReaderException {
        // Turns one slot's filtering on or off without touching its target, action, bank, offset,
        // pattern or truncate fields.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMask6cUsed(maskIdx, enabled);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cEnabled(%d, %s) - Failed to set mask 6c enabled [%s]", maskIdx, enabled, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6cEnabled(%d, %s)", maskIdx, enabled);
    }

    /**
     * get select mask 6c target
     *
     * @param maskIdx
     * @return @see Mask6cTarget
     * @throws ReaderException
     */
    public Mask6cTarget getSelectMask6cTarget(int maskIdx) throws ReaderException {
        // SL is only the starting value. The slot's target comes from the module, and on failure
        // the exception is recorded and rethrown.
        Mask6cTarget result = Mask6cTarget.SL;

        assertAction();

        synchronized (_module) {
            try {
                result = _module.getMask6cTarget(maskIdx);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cTarget(%d) - Failed to get mask 6c target [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. getSelectMask6cTarget(%d) - [%s]", maskIdx, result);

        return result;
    }

    /**
     * Set Select mask 6c target
     *
     * @param maskIdx
     * @param target  @see Mask6cTarget
     * @throws ReaderException
     */
    public void setSelectMask6cTarget(int maskIdx, Mask6cTarget target) throws ReaderException {
        // Writes only the target of the given slot. As with the other mask setters, success leaves
        // the reader's last error unchanged.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMask6cTarget(maskIdx, target);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cTarget(%d, %s) - Failed to set mask 6c target [%s]", maskIdx, target, _reader.getLastError());
                throw e;
            }
        }
        UniLog.i(TAG, "INFO. setSelectMask6cTarget(%d, %s)", maskIdx, target);
    }

    /**
     * get select mask 6c action
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */
    public Mask6cAction getSelectMask6cAction(int maskIdx) throws ReaderException {
        // AB is only the starting value. The slot's action comes from the module, and on failure
        // the exception is recorded and rethrown.
        Mask6cAction result = Mask6cAction.AB;

        assertAction();

        synchronized (_module) {
            try {
                result = _module.getMask6cAction(maskIdx);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cAction(%d) - Failed to get mask 6c action [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. getSelectMask6cAction(%d) - [%s]", maskIdx, result);

        return result;
    }

    /**
     * set select mask 6c action
     *
     * @param maskIdx
     * @param action  @see Mask6cAction
     * @throws ReaderException
     */
    public void setSelectMask6cAction(int maskIdx, Mask6cAction action) throws ReaderException {
        // Writes only the action of the given slot through the module.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMask6cAction(maskIdx, action);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cAction(%d, %s) - Failed to set mask 6c action [%s]", maskIdx, action, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6cAction(%d, %s)", maskIdx, action);
    }

    /**
     * get mask 6c bank
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */
    public BankType getSelectMask6cBank(int maskIdx) throws ReaderException {

        // A stored Reserved bank is reported as EPC, so callers never see Reserved as a mask bank.
        // The substitution is logged at error level but raises no exception.
        BankType result = BankType.EPC;
        assertAction();

        synchronized (_module) {
            try {
                result = _module.getMask6cBank(maskIdx);
                if (result == BankType.Reserved) {
                    UniLog.e(TAG, "ERROR. getSelectMask6cBank(%d) - Change the bank from Reserved to EPC");
                    result = BankType.EPC;
                }
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cBank(%d) - Failed to get mask 6c bank [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. getSelectMask6cBank(%d) - [%s]", maskIdx, result);

        return result;
    }

    /**
     * set mask 6c bank
     *
     * @param maskIdx
     * @param bank    @see BankType
     * @throws ReaderException
     */
    public void setSelectMask6cBank(int maskIdx, BankType bank) throws ReaderException {
        assertAction();

        synchronized (_module) {
            // Reserved is refused before the module is touched. The reader's last error becomes
            // InvalidParameter, and the exception leaves the synchronized block, which releases
            // the lock.
            if (bank == BankType.Reserved) {
                ReaderException exception = new ReaderException(ResultCode.InvalidParameter);
                setException(exception);
                UniLog.e(TAG, "ERROR. getSelectMask6cBank(%d) - Does not support the bank is Reserved");
                throw exception;
            }

            try {
                _module.setMask6cBank(maskIdx, bank);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cBank(%d, %s) - Failed to set mask 6c bank [%s]", maskIdx, bank, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6cBank(%d, %s)", maskIdx, bank);
    }

    /**
     * get mask 6c offset
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */

    public int getSelectMask6cOffset(int maskIdx) throws ReaderException {
        // Returns the slot's offset as the module reports it, without any unit conversion.
        assertAction();
        int result = 0;
        synchronized (_module) {
            try {
                result = _module.getMask6cOffset(maskIdx);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cOffset(%d) - Failed to get mask 6c offset [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. getSelectMask6cOffset(%d) - [%d]", maskIdx, result);

        return result;
    }

    /**
     * set mask 6c offset
     *
     * @param maskIdx
     * @param offset
     * @throws ReaderException
     */

    public void setSelectMask6cOffset(int maskIdx, int offset) throws ReaderException {
        // The offset goes to the module as given. Negative values or offsets beyond the bank are
        // not checked in this class.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMask6cOffset(maskIdx, offset);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cOffset(%d, %d) - Failed to set mask 6c offset [%s]", maskIdx, offset, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6cOffset(%d, %d)", maskIdx, offset);
    }

    /**
     * get mask 6c pattern
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */

    public Mask6cPattern getSelectMask6cPattern(int maskIdx) throws ReaderException {
        // The module's raw pattern is wrapped in a new Mask6cPattern, so callers receive that
        // wrapper type rather than the module's value.
        Mask6cPattern result;

        assertAction();

        synchronized (_module) {
            try {
                result = new Mask6cPattern(_module.getMask6cPattern(maskIdx));
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cPattern(%d) - Failed to get mack 6c pattern [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. getSelectMask6cPattern(%d) - [%s]", maskIdx, result);

        return result;
    }

    /**
     * set mask 6c pattern
     *
     * @param maskIdx
     * @param pattern
     * @throws ReaderException
     */
    public void setSelectMask6cPattern(int maskIdx, Mask6cPattern pattern) throws ReaderException {

        assertAction();

        synchronized (_module) {
            try {
                // The pattern object is split into its pattern and its length for the module call.
                // Both getters are called directly, so the pattern argument must be non-null.
                _module.setMask6cPattern(maskIdx, pattern.getPattern(), pattern.getLength());
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cPattern(%d, [%s]) - Failed to set mask 6c pattern [%s]", maskIdx, pattern, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6cPattern(%d, [%s])", maskIdx, pattern);
    }

    /**
     * get mask 6c truncate
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */

    public Truncate getSelectMask6cTruncate(int maskIdx) throws ReaderException {
        // EntireEPC is only the starting value. It is replaced by the module's answer, or
        // abandoned when the failure is rethrown.
        assertAction();

        Truncate result = Truncate.EntireEPC;

        synchronized (_module) {
            try {
                result = _module.getMask6cTruncate(maskIdx);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6cTruncate(%d) - Failed to get mask 6c truncate [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. getSelectMask6cTruncate(%d) - [%s]", maskIdx, result);

        return result;
    }

    /**
     * set mask 6c truncate
     *
     * @param maskIdx
     * @param truncate
     * @throws ReaderException
     */

    public void setSelectMask6cTruncate(int maskIdx, Truncate truncate) throws ReaderException {
        // Writes only the truncate flag of the given slot.
        assertAction();

        synchronized (_module) {
            try {
                _module.setMask6cTruncate(maskIdx, truncate);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6cTruncate(%d, %s) - Failed to set mask 6c truncate [%s]", maskIdx, truncate, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6cTruncate(%d, %s)", maskIdx, truncate);
    }

    /**
     * get mask 6c
     *
     * @param maskIdx
     * @return
     * @throws ReaderException
     */
    public SelectMask6cParam getSelectMask6c(int maskIdx) throws ReaderException {

        // Reads every field of one mask slot in a single module call instead of the per-field
        // getters above.
        assertAction();

        SelectMask6cParam result;

        synchronized (_module) {
            try {
                result = _module.getMask6cParam(maskIdx);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMask6c(%d) - Failed to get select mask [%s]", maskIdx, _reader.getLastError());
                throw e;
            }
        }

        // The copy is made after the lock is released. It returns a new SelectMask6cParam filled
        // from the module's result instead of the instance the module returned.
        SelectMask6cParam select6cParam = new SelectMask6cParam();
        select6cParam.copy(result);

        UniLog.i(TAG, "INFO. getSelectMask6c(%d) - [%s]", maskIdx, select6cParam);

        return select6cParam;
    }

    /**
     * set mask 6c
     *
     * @param maskIdx
     * @param param
     * @throws ReaderException
     */

    public void setSelectMask6c(int maskIdx, SelectMask6cParam param) throws ReaderException {

        // The checks run in this order: guard, null, Reserved bank, then the module call. A null
        // param throws InvalidParameter without recording it on the reader, while a Reserved bank
        // records InvalidParameter first. Both checks fail before the module lock is taken.
        assertAction();

        if (param == null)
            throw new ReaderException(ResultCode.InvalidParameter, "SelectMask6cParam cannot be null");

        // Matches the rule in setSelectMask6cBank, so Reserved cannot reach the module through
        // either the per-field or the whole-slot setter.
        if (param.getBank() == BankType.Reserved) {
            ReaderException exception = new ReaderException(ResultCode.InvalidParameter);
            setException(exception);
            UniLog.e(TAG, exception, "ERROR. setSelectMask6c(%d, [%s]) - Does not support bank is Reserved [%s]", maskIdx, param, _reader.getLastError());
            throw exception;
        }

        synchronized (_module) {
            try {
                _module.setMask6cParam(maskIdx, param);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMask6c(%d, %s) - Failed to set select mask [%s]", maskIdx, param, _reader.getLastError());
                throw e;
            }
        }

        UniLog.i(TAG, "INFO. setSelectMask6c(%d, %s)", maskIdx, param);

    }

    /**
     * get mask 6c max size
     *
     * @return
     */
    public int getSelectMask6cMaxSize() {
        // Has no assertAction and declares no exception, so the slot count can be read while an
        // action runs. It still takes the module lock, so it waits for any call in progress.
        int maxSize = 0;
        synchronized (_module) {
            maxSize = _module.getMask6cMaxSize();
        }
        UniLog.i(TAG, "INFO. getSelectMask6cMaxSize() - [%d]", maxSize);
        return maxSize;
    }




    /**
     * get toggle target
     *
     * @return
     */
    public boolean getToggleTarget() throws ReaderException {
        // Returns the toggle-target flag with the standard lock-held log and return.
        assertAction();

        synchronized (_module) {
            boolean result = false;
            try {
                result = _module.getToggleTarget();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getToggleTarget() - Failed to get toggle target [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getToggleTarget() - [%s]", result);

            return result;
        }
    }

    /**
     * set toggle target
     *
     * @param toggleTarget toggle Target, true or false
     * @throws ReaderException
     */
    public void setToggleTarget(boolean toggleTarget) throws ReaderException {
        // Sends the flag to the module; the last error is cleared only after the module accepted
        // it.
        assertAction();

        synchronized (_module) {

            try {
                _module.setToggleTarget(toggleTarget);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setToggleTarget(%s) - Failed to set toggle target [%s]", toggleTarget, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setToggleTarget(%s)", toggleTarget);
    }

    /**
     * get fast mode
     *
     * @return
     * @throws ReaderException
     */

    public boolean getFastMode() throws ReaderException {

        // Reads the fast-mode flag; a failure is recorded on the reader before being rethrown.
        assertAction();

        synchronized (_module) {
            boolean result = false;
            try {
                result = _module.getFastMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getFastMode() - Failed to get fast mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getFastMode() - [%s]", result);

            return result;
        }

    }

    /**
     * set fast mode
     *
     * @param fastMode
     * @throws ReaderException
     */

    public void setFastMode(boolean fastMode) throws ReaderException {

        // Sends the fast-mode flag with the standard record-and-rethrow handling.
        assertAction();

        synchronized (_module) {

            try {
                _module.setFastMode(fastMode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setFastMode(%s) - Failed to set fast mode [%s]", fastMode, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setFastMode(%s)", fastMode);
    }



    /**
     * get module profile
     *
     * @return
     * @throws ReaderException
     */
    public int getModuleProfile() throws ReaderException {

        // The profile is an int passed through from the module without interpretation in this
        // class.
        assertAction();

        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getModuleProfile();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getModuleProfile() - Failed to get module profile [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getModuleProfile() - [%d]", result);

            return result;
        }

    }

    /**
     * set module profile
     *
     * @param profile
     * @throws ReaderException
     */
    public void setModuleProfile(int profile) throws ReaderException {

        // The profile number is sent unchecked. Which numbers are valid is decided by the module.
        assertAction();

        synchronized (_module) {

            try {
                _module.setModuleProfile(profile);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setModuleProfile(%d) - Failed to set module profile [%s]", profile, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setModuleProfile(%d)", profile);
    }

    /**
     * get power mode
     *
     * @return
     * @throws ReaderException
     */
    public PowerMode getPowerMode() throws ReaderException {

        // There is no catch, and success does not call resetError. The log uses mode.name(), so
        // the module must return a non-null mode.
        assertAction();

        synchronized (_module) {
            PowerMode mode = _module.getPowerMode();

            UniLog.i(TAG, "INFO. getPowerMode() - [%s]", mode.name());

            return mode;
        }

    }

    /**
     * set power mode
     *
     * @param mode
     * @throws ReaderException
     */
    public void setPowerMode(PowerMode mode) throws ReaderException {
        // The call is made without a catch or resetError. The log after the lock uses mode.name(),
        // so it runs only after the module call returned.
        assertAction();

        synchronized (_module) {
            _module.setPowerMode(mode);
        }

        UniLog.i(TAG, "INFO. setPowerMode(%s)", mode.name());
    }

    /**
     * get fast ID
     *
     * @return
     * @throws ReaderException
     */
    public boolean getFastID() throws ReaderException {

        // Reads the fast ID flag using the standard sequence.
        assertAction();

        synchronized (_module) {
            boolean result = false;
            try {
                result = _module.getFastID();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getFastID() - Failed to get fast ID [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getFastID() - [%B]", result);

            return result;
        }

    }

    /**
     * set fast ID
     *
     * @param fastID
     * @throws ReaderException
     */
    public void setFastID(boolean fastID) throws ReaderException {
        // Sends the fast ID flag using the standard sequence.
        assertAction();

        synchronized (_module) {

            try {
                _module.setFastID(fastID);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setFastID(%B) - Failed to set fast ID [%s]", fastID, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setFastID(%B)", fastID);
    }

    /**
     * get select mode
     *
     * @return
     * @throws ReaderException
     */
    public SelectMode getSelectMode() throws ReaderException {
        // All is only the starting value and never reaches the caller on failure.
        SelectMode mode = SelectMode.All;
        assertAction();

        synchronized (_module) {
            try {
                mode = _module.getSelectMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSelectMode() - Failed to get select mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getSelectMode() - [%s]", mode);

        return mode;
    }

    /**
     * set select mode
     *
     * @param mode
     * @throws ReaderException
     */
    public void setSelectMode(SelectMode mode) throws ReaderException {
        // Sends the select mode with the standard record-and-rethrow handling.
        assertAction();

        synchronized (_module) {
            try {
                _module.setSelectMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setSelectMode(%s) - Failed to set select mode [%s]", mode, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setSelectMode(%s)", mode);
    }

    /**
     * get dwellTime
     *
     * @return
     * @throws ReaderException
     */
    public int getDwellTime() throws ReaderException {
        // The dwell time is logged and returned while the module lock is still held.
        assertAction();

        synchronized (_module) {
            int result = 0;
            try {
                result = _module.getDwellTime();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getDwellTime() - Failed to get dwellTime [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getDwellTime() - [%d]", result);

            return result;
        }
    }

    /**
     * set dwellTime
     *
     * @param dwellTime
     * @throws ReaderException
     */
    public void setDwellTime(int dwellTime) throws ReaderException {
        // Sends the dwell time unchecked; the module decides which values are acceptable.
        assertAction();

        synchronized (_module) {
            try {
                _module.setDwellTime(dwellTime);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setDwellTime(%d) - Failed to set dwellTime [%s]", dwellTime, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setDwellTime(%d)", dwellTime);
    }

    /**
     * get RF Mode
     *
     * @return
     * @throws ReaderException
     */
    public RFMode getRFMode() throws ReaderException {
        // RF_103 is only the starting value. The returned mode is logged through toString() after
        // the lock is released.
        RFMode mode = RFMode.RF_103;
        assertAction();

        synchronized (_module) {
            try {
                mode = _module.getRFMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getRFMode() - Failed to get rf mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getRFMode() - [%s]", mode.toString());

        return mode;
    }

    /**
     * set RF Mode
     *
     * @param mode
     * @throws ReaderException
     */
    public void setRFMode(RFMode mode) throws ReaderException {

        // The mode's toString() is called in both log paths, so a null mode fails when it is
        // logged.
        assertAction();

        synchronized (_module) {
            try {
                _module.setRFMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setRFMode(%s) - Failed to set rf mode [%s]", mode.toString(), _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setRFMode(%s)", mode.toString());
    }

    /**
     * get LBT
     *
     * @return
     * @throws ReaderException
     */
    public boolean getLbt() throws ReaderException {
        // Reads the listen-before-talk flag; a failure is recorded and rethrown.
        assertAction();

        synchronized (_module) {
            boolean lbt = false;

            try {
                lbt = _module.getLbt();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getLbt() - Failed to get lbt [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getLbt() - [%B]", lbt);

            return lbt;
        }
    }

    /**
     * set LBT
     *
     * @param lbt
     * @throws ReaderException
     */
    public void setLbt(boolean lbt) throws ReaderException {
        // Sends the flag to the module. The reader's last error is cleared only when the module
        // call returned.
        assertAction();

        synchronized (_module) {
            try {
                _module.setLbt(lbt);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setLbt(%B) - Failed to set lbt [%s]", lbt, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setUartBaudRate(%B)", lbt);
    }

    /**
     * get tag focus
     *
     * @return
     * @throws ReaderException
     */

    public boolean getTagFocus() throws ReaderException {
        // Reads the tag focus flag with the standard lock-held log and return.
        assertAction();

        synchronized (_module) {
            boolean result = false;
            try {
                result = _module.getTagFocus();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getTagFocus() - Failed to get tag focus[%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getTagFocus() - [%B]", result);

            return result;
        }
    }

    /**
     * set tag focus
     *
     * @param tagFocus
     * @throws ReaderException
     */
    public void setTagFocus(boolean tagFocus) throws ReaderException {
        // Sends the tag focus flag with the standard record-and-rethrow handling.
        assertAction();

        synchronized (_module) {
            try {
                _module.setTagFocus(tagFocus);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setTagFocus(%B) - Failed to set tag focus [%s]", tagFocus, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setTagFocus(%B)", tagFocus);
    }

    /**
     * Returns the module's array itself, zero entries included. Only the log output is filtered.
     */
    public long[] getFixedFreqParams() throws ReaderException {
        assertAction();

        synchronized (_module) {
            long[] tmp = null;

            try {
                tmp = _module.getFixedFreqParams();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getFixedFreqList() - Failed to get fixed freqList [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            // only non-zero frequencies are logged
            ArrayList<Long> list = new ArrayList<Long>();
            // For a module array of {5, 0, 7} the log shows [5, 7], but the caller still receives
            // all three entries.
            for (long freq : tmp) {
                if (freq != 0)
                    list.add(freq);
            }

            UniLog.i(TAG, "INFO. getFixedFreqList() - [%s]", list);

            return tmp;
        }
    }

    /**
     * The boxed list exists only for the log messages. It is built before the lock, so both the
     * error log and the success log show the full requested array, zeros included. The freqs
     * argument must be non-null for the loop.
     */
    public void setFixedFreqParams(long[] freqs) throws ReaderException {
        assertAction();

        ArrayList<Long> list = new ArrayList<Long>();
        for (long freq : freqs)
            list.add(freq);

        synchronized (_module) {
            try {
                _module.setFixedFreqParams(freqs);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setFixedFreqList(%s) - Failed to set fixed freqList [%s]", list, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setFixedFreqList(%s)", list.toString());
    }

    /**
     * Stop is only the starting value. The caller gets the module's antenna switching mode or the
     * rethrown exception.
     */
    public AntennaSwitchingMode getAntennaSwitchingMode() throws ReaderException {
        AntennaSwitchingMode mode = AntennaSwitchingMode.Stop;

        assertAction();

        synchronized (_module) {
            try {
                mode = _module.getAntennaSwitchingMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getAntennaSwitchingMode() - Failed to get antenna switch mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getAntennaSwitchingMode() - [%s]", mode);

        return mode;
    }

    /**
     * Sends the antenna switching mode with the standard record-and-rethrow handling.
     */
    public void setAntennaSwitchingMode(AntennaSwitchingMode mode) throws ReaderException {
        assertAction();

        synchronized (_module) {
            try {
                _module.setAntennaSwitchingMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setAntennaSwitchingMode(%s) - Failed to set antenna switch mode [%s]", mode, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setAntennaSwitchingMode(%s)", mode);
    }

    /**
     * Stop is only the starting value. The caller gets the module's frequency switching mode or
     * the rethrown exception.
     */
    public FreqSwitchingMode getFreqSwitchingMode() throws ReaderException {
        FreqSwitchingMode mode = FreqSwitchingMode.Stop;
        assertAction();

        synchronized (_module) {
            try {
                mode = _module.getFreqSwitchingMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getFreqSwitchingMode() - Failed to get freq switch mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getFreqSwitchingMode() - [%s]", mode);

        return mode;
    }

    /**
     * Sends the frequency switching mode; success clears the reader's last error.
     */
    public void setFreqSwitchingMode(FreqSwitchingMode mode) throws ReaderException {
        assertAction();

        synchronized (_module) {
            try {
                _module.setFreqSwitchingMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setFreqSwitchingMode(%s) - Failed to set freq switch mode [%s]", mode, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setFreqSwitchingMode(%s)", mode);
    }

    /**
     * Get the mode parameter configuration save
     *
     * @return
     */
    public CfgStorageMode getCfgStorageMode() throws ReaderException {
        // Reads where the module keeps configuration changes. SaveToRamAndFlash is only the
        // starting value and is not returned on failure.
        CfgStorageMode mode = CfgStorageMode.SaveToRamAndFlash;
        assertAction();

        synchronized (_module) {
            try {
                mode = _module.getCfgStorageMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getCfgStorageMode() - Failed to get cfg storage mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getCfgStorageMode() - [%s]", mode);

        return mode;
    }

    /**
     * Set the mode parameter configuration save
     *
     * @param mode
     */
    public void setCfgStorageMode(CfgStorageMode mode) throws ReaderException {
        // Changes the storage mode through the module. Whether settings made afterwards persist
        // depends on how the module applies this mode.
        assertAction();

        synchronized (_module) {
            try {
                _module.setCfgStorageMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setCfgStorageMode(%s) - Failed to set cfg storage mode [%s]", mode, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setCfgStorageMode(%s)", mode);
    }

    /**
     * Get the LBT parameter value
     *
     * @return
     */
    public int getLbtCfgSetting() throws ReaderException {
        // The LBT setting is an int passed through from the module and logged before the lock is
        // released.
        assertAction();
        synchronized (_module) {
            int lbtSetting = 0;
            try {
                lbtSetting = _module.getLbtCfgSetting();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getLbtCfgSetting() - Failed to get lbt cfg setting [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. getLbtCfgSetting() - [%s]", lbtSetting);

            return lbtSetting;
        }
    }

    /**
     * Set the LBT parameter value
     *
     * @param lbtSetting
     */
    public void setLbtCfgSetting(int lbtSetting) throws ReaderException {
        // Sends the int setting unchanged; which values are valid is left to the module.
        assertAction();

        synchronized (_module) {
            try {
                _module.setLbtCfgSetting(lbtSetting);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setLbtCfgSetting(%d) - Failed to set lbt cfg setting [%s]", lbtSetting, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. setLbtCfgSetting(%d)", lbtSetting);
    }


    /**
     * Link-loss handling is left to subclasses. Like the configuration calls above, both methods
     * declare ReaderException.
     */
    public abstract LinkLossAction getLinkLossAction(LinkLossType type) throws ReaderException;

    public abstract void setLinkLossAction(LinkLossType type, LinkLossAction action) throws ReaderException;

    /**
     * Initialise MODULE
     *
     * @return true if success to initialise MODULE, otherwise false
     */
    public abstract boolean initModule();



    /**
     * authenticate a tag
     *
     * @param param see AuthenticateParam
     * @throws ReaderException
     */
    public void authenticate(AuthenticateParam param) throws ReaderException {
        // Runs a tag authenticate through the module under the same guard and lock as the settings
        // calls, so it fails with InOperation while another action is active.
        assertAction();

        synchronized (_module) {
            try {
                _module.authenticate(param);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. authenticate(%s) - Failed to call authenticate [%s]", param, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. authenticate(%s)", param);
    }

    /**
     * block perma lock
     *
     * @param param see BlockPermaLockParam
     * @return result code
     * @throws ReaderException
     */
    public ResultCode blockPermaLock(BlockPermaLockParam param) throws ReaderException {
        // Outcomes come back in two ways. A thrown ReaderException is recorded and rethrown, while
        // a returned code of any value is logged by name and handed back after the reader's error
        // has been cleared.
        assertAction();

        synchronized (_module) {
            ResultCode result;
            try {
                result = _module.blockPermaLock(param);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. blockPermaLock(%s) - Failed to call blockPermaLock [%s]", param, _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. blockPermaLock(%s) - [%s]", param, result.name());

            return result;
        }
    }

    /**
     * margin read a tag
     *
     * @param param see MarginReadParam
     * @return result code
     * @throws ReaderException
     */
    public ResultCode marginRead(MarginReadParam param) throws ReaderException {
        // Uses the same two-channel result as blockPermaLock: exceptions are recorded and
        // rethrown, and any returned ResultCode is passed back to the caller.
        assertAction();

        synchronized (_module) {
            ResultCode result;
            try {
                result = _module.marginRead(param);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. marginRead(%s) - Failed to call marginRead [%s]", param, _reader.getLastError());
                throw e;
            }
            _reader.resetError();

            UniLog.i(TAG, "INFO. marginRead(%s) - [%s]", param, result.name());

            return result;
        }
    }

    /**
     * exec cw mode
     *
     * @param param CWParms
     * @param on    true:on, otherwise:off
     * @throws ReaderException
     */
    public void cwOnOff(CWParms param, boolean on) throws ReaderException {
        // One method both starts and stops the carrier, selected by the on flag. The guard
        // requires the reader's action state to be Stop for either direction.
        assertAction();

        synchronized (_module) {
            try {
                _module.cwOnOff(param, on);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. cwOnOff(%s, %B) - Failed to call cwOnOff [%s]", param, on, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. cwOnOff(%s, %B)", param, on);
    }

    /**
     * exec tx random data
     *
     * @param param see TxRandomDataParam
     * @throws ReaderException
     */
    public void txRandomData(TxRandomDataParam param) throws ReaderException {
        // Sends the random-data transmit request to the module with the standard
        // record-and-rethrow handling.
        assertAction();

        synchronized (_module) {
            try {
                _module.txRandomData(param);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. txRandomData(%s) - Failed to call txRandomData [%s]", param, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. txRandomData(%s)", param);
    }

    /**
     * get SKU type
     *
     * @return
     */
    public SKUType getSKU() throws ReaderException {
        // Unknown is only the starting value. The SKU is logged through toString() after the lock
        // is released.
        assertAction();
        SKUType result = SKUType.Unknown;
        synchronized (_module) {
            try {
                result = _module.getSKU();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getSKU() - Failed to get SKU [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. getSKU() - [%s]", result.toString());

        return result;
    }

    /**
     * get antenna round count
     *
     * @return
     * @throws ReaderException
     */
    public int getAntennaRoundCount() throws ReaderException {
        // Returns the module's antenna round count; a failure is recorded and rethrown.
        assertAction();
        int count = 0;
        synchronized (_module) {
            try {
                count = _module.getAntennaRoundCount();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getAntennaRoundCount() - Failed to get antenna round count [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. getAntennaRoundCount() - [%d]", count);

        return count;
    }

    /**
     * set antenna round count
     *
     * @param count
     * @throws ReaderException
     */
    public void setAntennaRoundCount(int count) throws ReaderException {
        // Sends the count unchecked, so zero or negative values reach the module as they are.
        assertAction();

        synchronized (_module) {
            try {
                _module.setAntennaRoundCount(count);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setAntennaRoundCount(%d) - Failed to set antenna round count [%s]", count, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setAntennaRoundCount(%d)", count);
    }

    /**
     * get phase setting
     *
     * @return
     * @throws ReaderException
     */
    public boolean getPhaseSetting() throws ReaderException {
        // Reads the phase flag using the standard sequence.
        assertAction();
        boolean phase = false;
        synchronized (_module) {
            try {
                phase = _module.getPhaseSetting();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getPhaseSetting() - Failed to get phase setting [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. getPhaseSetting() - [%B]", phase);

        return phase;
    }

    /**
     * set phase setting
     *
     * @param phase
     * @throws ReaderException
     */
    public void setPhaseSetting(boolean phase) throws ReaderException {
        // Sends the phase flag; the last error is cleared only after the module accepted it.
        assertAction();

        synchronized (_module) {
            try {
                _module.setPhaseSetting(phase);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setPhaseSetting(%B) - Failed to set phase setting [%s]", phase, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setPhaseSetting(%B)", phase);
    }

    /**
     * set Error Suppress Mode
     *
     * @param mode ESMode see ESMode
     * @throws ReaderException
     */
    public void setErrSuppressMode(ESMode mode) throws ReaderException {
        // Sends the error suppression mode; a refusal is recorded on the reader and rethrown.
        assertAction();

        synchronized (_module) {
            try {
                _module.setErrSuppressMode(mode);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setErrSuppressMode(%s) - Failed to set error suppression mode [%s]", mode, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setErrSuppressMode(%s)", mode);
    }

    /**
     * get Error Suppress Mode
     *
     * @return
     * @throws ReaderException
     */
    public ESMode getErrSuppressMode() throws ReaderException {
        // Report is only the starting value and is not returned when the module call fails.
        assertAction();

        ESMode mode = ESMode.Report;

        synchronized (_module) {
            try {
                mode = _module.getErrSuppressMode();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getErrSuppressMode() - Failed to get error suppression mode [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getErrSuppressMode() - [%s]", mode);

        return mode;
    }

    /**
     * set Power Save Timeout
     *
     * @param time
     * @throws ReaderException
     */
    public void setPowerSaveTime(int time) throws ReaderException {
        // Sends the power save timeout unchanged; which values are valid is left to the module.
        assertAction();

        synchronized (_module) {
            try {
                _module.setPowerSaveTime(time);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setPowerSaveTime(%d) - Failed to set power save timeout [%s]", time, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setPowerSaveTime(%d)", time);
    }

    /**
     * get Power Save Timeout
     *
     * @return
     * @throws ReaderException
     */
    public int getPowerSaveTime() throws ReaderException {
        // Returns the module's power save timeout as reported, with no conversion in this class.
        assertAction();
        int time = 0;
        synchronized (_module) {
            try {
                time = _module.getPowerSaveTime();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getPowerSaveTime() - Failed to get power save timeout [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }
        UniLog.i(TAG, "INFO. getPowerSaveTime() - [%d]", time);

        return time;
    }

    /**
     * set Gen2x Scan Setting
     *
     * @param gen2xScanSetting Gen2XScanSetting see Gen2XScanSetting
     * @throws ReaderException
     */
    public void setGen2XScanSetting(Gen2XScanSetting gen2xScanSetting) throws ReaderException {
        // The setting object is passed to the module as given; its fields are not checked in this
        // class.
        assertAction();

        synchronized (_module) {
            try {
                _module.setGen2XScanSetting(gen2xScanSetting);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setGen2XScanSetting(%s) - Failed to set phase setting [%s]", gen2xScanSetting, _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setGen2XScanSetting(%s)", gen2xScanSetting);
    }

    /**
     * get Gen2x Scan Setting
     *
     * @return Gen2XScanSetting see Gen2XScanSetting
     * @throws ReaderException
     */
    public Gen2XScanSetting getGen2XScanSetting() throws ReaderException {
        // The newly constructed Gen2XScanSetting is replaced by the module's object on success and
        // discarded on failure, so callers receive whatever object the module returns.
        assertAction();

        Gen2XScanSetting gen2XScanSetting = new Gen2XScanSetting();

        synchronized (_module) {
            try {
                gen2XScanSetting = _module.getGen2XScanSetting();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getGen2XScanSetting() - Failed to get phase setting [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getGen2XScanSetting() - [%s]", gen2XScanSetting);

        return gen2XScanSetting;
    }

    /**
     * set Gen2x Scan ID setting
     *
     * @param gen2xScanIdSetting @see Gen2XScanIdSetting
     * @throws ReaderException
     */
    public void setGen2XScanIdSetting(Gen2XScanIdSetting gen2xScanIdSetting) throws ReaderException {
        // Sends the Gen2X scan ID setting object to the module with the standard
        // record-and-rethrow handling.
        assertAction();

        synchronized (_module) {
            try {
                _module.setGen2XScanIdSetting(gen2xScanIdSetting);
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. setGen2XScanIdSetting(%s) - Failed to set phase setting [%s]", gen2xScanIdSetting, _reader.getLastError());
                throw e;
            }

            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. setGen2XScanIdSetting(%s)", gen2xScanIdSetting);
    }

    /**
     * get Gen2x Scan ID setting
     *
     * @return Gen2XScanIdSetting @see Gen2XScanIdSetting
     * @throws ReaderException
     */
    public Gen2XScanIdSetting getGen2XScanIdSetting() throws ReaderException {
        // As in getGen2XScanSetting, the preallocated object is overwritten by the module's result
        // and is never returned itself.
        assertAction();

        Gen2XScanIdSetting gen2XScanIdSetting = new Gen2XScanIdSetting();

        synchronized (_module) {
            try {
                gen2XScanIdSetting = _module.getGen2XScanIdSetting();
            } catch (ReaderException e) {
                setException(e);
                UniLog.e(TAG, e, "ERROR. getGen2XScanIdSetting() - Failed to get phase setting [%s]", _reader.getLastError());
                throw e;
            }
            _reader.resetError();
        }

        UniLog.i(TAG, "INFO. getGen2XScanIdSetting() - [%s]", gen2XScanIdSetting);

        return gen2XScanIdSetting;
    }

    /**
     * The tag operations declare no exceptions and report their outcome only through ResultCode.
     * Whether they use assertAction or the module lock is up to each subclass.
     */
    public abstract ResultCode inventory6c();

    public abstract ResultCode readMemory6c(BankType bankType, int offset, int len, String password);

    public abstract ResultCode userInventory6c(BankType bankType, int offset, int len, String password);

    public abstract ResultCode writeBlockMemory6c(BankType bankType, int offset, int len, String data, String password);

    public abstract ResultCode writeMemory6c(BankType bankType, int offset, String data, String password);

    public abstract ResultCode lock6c(Lock6cParam param, String password);

    public abstract ResultCode kill6c(String password);

    public abstract ResultCode permaLock6c(PermaLock6cParam param, String password);

    /**
     * Declared alongside the tag operations and, like them, reports its outcome as a ResultCode
     * rather than through ReaderException.
     */
    public abstract ResultCode stop();
}
