/*
 * Holds the state an engine shares with its reader: the engine model, the version string, and the
 * parameter tables that decide which parameter ids are accepted. The version string arrives
 * through pumpEvent on an EngineVersion event and goes to the convertVersion hook, which is empty
 * here. isSupport checks an id against the parameter table and the numeric version.
 * assertParameter and assertEngineParamId turn a failed check into a NotSupported ReaderException.
 * The get/set overloads without an id pass 0 for gets and 1 for sets to id-taking overloads whose
 * bodies are empty here.
 */
package com.drametix.lib.engine;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.IParameterEventListener;
import com.drametix.lib.params.EngineParam;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.EngineParamID;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.diagnostics.UniLog;

public class BaseEngine {
    protected String TAG = BaseEngine.class.getSimpleName();

    protected String strVersion = "";
    /**
     * Compared with each parameter's min and max version in isSupport. Nothing in this class
     * assigns it, so it stays 0 unless a subclass or a convertVersion override sets it.
     */
    protected int version = 0;
    final EngineModel _engineModel;
    protected final IReader reader;

    /**
     * Both tables start empty from the constructor, so isSupport rejects every id until a subclass
     * fills them.
     */
    protected EngineParamID[] _supportedParameterIds;
    protected EngineParam[] _supportedParameters;


    /**
     * Constructor
     *
     * @param reader IReader instance.
     * @param engineModel Engine model.
     */
    public BaseEngine(IReader reader, EngineModel engineModel) {
        this.reader = reader;
        _engineModel = engineModel;
        _supportedParameterIds = new EngineParamID[0];
        _supportedParameters = new EngineParam[0];
    }

    /***
     * Get the associated engine model.
     * @return Engine model.
     */
    public EngineModel getEngineModel() {
        return _engineModel;
    }

    /***
     * Get support parameter list.
     * @return Supported parameter list.
     */
    public EngineParamID[] getSupportedParameterIds() {
        return _supportedParameterIds;
    }

    /***
     * Get support parameter list.
     * @return Supported parameter list.
     */
    public EngineParam[] getSupportedParameters() {
        return _supportedParameters;
    }

    /***
     * Get the engine version. Before calling the method, the engine version must be loaded.
     * @return Loaded engine version.
     */
    public String getVersion() {
        return strVersion;
    }

    /**
     * Hands the flag to the reader's protocol as a SkipKeepAlive event instead of acting on it
     * here.
     */
    protected void triggerSkipKeepAliveEvent(boolean skip) {
        reader.getProtocol().pumpEvent(new ProtocolEventArgs(ProtocolEventId.SkipKeepAlive, skip));
    }

    /**
     * Logs, then throws ReaderException(NotSupported) when isSupport rejects the id. A null id is
     * rejected by isSupport and then fails with NullPointerException at toString in the log line,
     * not with ReaderException.
     */
    void assertParameter(EngineParamID parameterId) throws ReaderException
    {
        if (!this.isSupport(parameterId))
        {
            UniLog.e(TAG, "ERROR. assertParameter() - Not supported parameter: " + parameterId.toString());
            throw new ReaderException(ResultCode.NotSupported);
        }
    }

    public void pumpEvent(ProtocolEventArgs args) {
        switch (args.getId())
        {
            // Only EngineVersion events are handled. The payload is cast to String, so any other
            // payload type throws ClassCastException.
            case EngineVersion:
            {
                strVersion = (String) args.getData();
                // The raw string is stored first, so getVersion returns it even if convertVersion
                // leaves the numeric version untouched.
                convertVersion(strVersion);
                break;
            }
            default:
            {
                // Do nothing.
                break;
            }
        }

    }

    /**
     * Same check and exception as assertParameter, but protected so subclasses outside this
     * package can call it. Its log line names this method.
     */
    protected void assertEngineParamId(EngineParamID engineParamID) throws ReaderException {
        if (!this.isSupport(engineParamID))
        {
            UniLog.e(TAG, "ERROR. assertEngineParamId() - Not supported parameter: " + engineParamID.toString());
            throw new ReaderException(ResultCode.NotSupported);
        }
    }

    boolean isSupport(EngineParamID id) {
        // An empty id array answers false before the parameter array is read.
        if (this._supportedParameterIds.length == 0) {
            return false;
        }

        // The first parameter whose id matches decides the result, and later entries with the same
        // id are never reached. Example: with min 2 and max 5, version 0 gives false and version 3
        // gives true.
        for (EngineParam param: _supportedParameters) {
            if (param.getId() == id) {
                return param.getMinVersion() <= version && param.getMaxVersion() >= version;
            }
        }

        return false;
    }

    /**
     * Called from pumpEvent with the raw version string. An override can parse it into the version
     * field that isSupport compares against.
     */
    protected void convertVersion(final String version) {
    }

    /**
     * Forwards with id 0, while the single and multi set overloads forward with 1.
     */
    public void getParameter(final EngineParamID parameterID, final IParameterEventListener listener) {
        getParameter(0, parameterID, listener);
    }

    public void getParameter(final int id, final EngineParamID parameterID, final IParameterEventListener listener) {

    }

    public void setParameter(final EngineParam parameter, final IParameterEventListener listener) {
        setParameter(1, parameter, listener);
    }

    public void setParameter(int id, final EngineParam parameter, IParameterEventListener listener) {

    }

//    ==========================================================================
//    || Multi-parameter operations

    public void getParameters(final EngineParamID[] parameterIDs, final IParameterEventListener listener) {
        getParameters(0, parameterIDs, listener);
    }

    public void getParameters(final int id, final EngineParamID[] parameterIDs, final IParameterEventListener listener) {
    }

    public void setParameters(final EngineParam[] parameters, final IParameterEventListener listener) {
        setParameters(1, parameters, listener);
    }

    public void setParameters(final int id, final EngineParam[] parameters, IParameterEventListener listener) {
    }

    public void destroy() {
    }
}
