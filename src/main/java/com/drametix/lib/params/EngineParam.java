package com.drametix.lib.params;

import com.drametix.lib.types.EngineParamID;
import com.drametix.lib.types.ParamType;

import java.util.ArrayList;

/**
 * The engine parameter details.
 */
public class EngineParam extends BaseParam {
    EngineParamID _id;

    /* for Setting(s) */
    public EngineParam (EngineParamID id, String value, ArrayList<String> optionList) {
        this(id, value);
        // optionList must not be null. Its entries are appended as listed, duplicates included.
        optionList.forEach(this::addOption);
    }

    public EngineParam (EngineParamID id, boolean value) {
        // A boolean is stored as "1" or "0" with the range 0..1, so setValue accepts only those
        // numbers.
        this(id, value ? 1 : 0, 0, 1);
    }

    public EngineParam (EngineParamID id, int value, int min, int max) {
        this(id, String.valueOf(value));
        this.initOption(min, max);
    }

    public EngineParam (EngineParamID id, String value) {
        super(ParamType.engine);
        this._id = id;
        this._value = value;
        // The initial value also becomes the default, which later setValue calls do not change.
        this._default = this._value;
    }

    /* for All */
    public EngineParam (EngineParamID id) {
        // Leaves value and default empty and the range at 0..0, so any value is accepted.
        super(ParamType.engine);
        this._id = id;
    }

    /* Get */
    public EngineParamID getId () {
        return this._id;
    }

    /**
     * To get the engine parameter current value.
     *
     * @return the current value.
     */
    public String getValue () {
        return this._value;
    }

    /**
     * To set the engine parameter value.
     *
     * @param value the value to be set.
     */
    public void setValue (String value) {
        if (!isValid(value)) {
            throw new IllegalArgumentException("The value [" + value + "] is out of range(" + this._min + " - " + this._max + ").");
        }
        this._value = value;
    }

    /**
     * To get the engine parameter default value.
     *
     * @return the default value.
     */
    public String getDefaultValue () {
        return this._default;
    }

    /**
     * To get the engine parameter options value.
     *
     * @return the options value.
     */
    public ArrayList<String> getOptions() {
        // With a range set and no explicit options, the list is filled once from min to max
        // inclusive. For example, 0..3 gives "0","1","2","3". Later calls return that same list.
        if (this._min != 0 || this._max != 0) {
            if (this._options.size() > 0) {
                return this._options;
            } else {
                int i;
                for (i=this._min; i<= this._max; i++) {
                    this._options.add(String.valueOf(i));
                }
                return this._options;
            }
        }
        return this._options;
    }

    /**
     * To get the engine parameter minimum option value.
     *
     * @return the minimum option value.
     */
    public int getMinValue () {
        return this._min;
    }

    /**
     * To get the engine parameter maximum option value.
     *
     * @return the maximum option value.
     */
    public int getMaxValue () {
        return this._max;
    }

    void addOption (String value) {
        this._options.add(value);
    }

    boolean isValid (String value) {
        /* valid all */
        if (this._min == 0 && this._max == 0) {
            return true;
        }

        /* check */
        int i = Integer.parseInt(value);
        if (i < this._min || i > this._max) {
            return false;
        }

        return true;
    }

    //region override methods of BaseParam

    @Override
    public EngineParam toEngineParam() {
        return this;
    }

    //endregion
}
