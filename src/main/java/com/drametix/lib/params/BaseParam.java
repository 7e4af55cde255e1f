package com.drametix.lib.params;

import com.drametix.lib.types.ParamType;

import java.util.ArrayList;

/**
 * The base parameter details.
 */
public class BaseParam {
    /**
     * Defaults: empty value and default, no options, and a 0..0 range. EngineParam treats a 0..0
     * range as unrestricted.
     */
    protected String _value = "";
    protected String _default = "";
    protected ArrayList<String> _options = new ArrayList<>();
    protected int _min = 0;
    protected int _max = 0;
    protected int _minVersion = 0;
    /**
     * By default a parameter applies to any firmware version from 0 to 99999999.
     */
    protected int _maxVersion = 99999999;

    /* Type related public methods */
    public final ParamType type;

    public BaseParam (ParamType type) {
        this.type = type;
    }

    /**
     * To convert the parameter object to DeviceParam object.
     *
     * @return the DeviceParam object.
     * @throws Exception while type is not a DeviceParam.
     */
    public DeviceParam toDeviceParam ()throws Exception {
        // Subclasses override the matching conversion to return themselves. The other conversion
        // keeps throwing.
        throw new Exception("Not a DeviceParam.");
    }

    /**
     * To convert the parameter object to EngineParam object.
     *
     * @return the EngineParam object.
     * @throws Exception while type is not a EngineParam.
     */
    public EngineParam toEngineParam ()throws Exception {
        throw new Exception("Not an EngineParam.");
    }

    /**
     * To initiate the option range.
     *
     * @param min minimum option value range
     * @param max maximum option value range
     */
    void initOption (int min,int max) {
        // Bounds are stored as given; min <= max is not checked.
        this._min = min;
        this._max = max;
    }

    /**
     * To get the minimum firmware version that supports the parameter.
     *
     * @return the version of reader firmware.
     */
    public int getMinVersion () {
        return this._minVersion;
    }

    /**
     * To get the maximum firmware version that supports the parameter.
     *
     * @return the version of reader firmware.
     */
    public int getMaxVersion () {
        return this._maxVersion;
    }
}
