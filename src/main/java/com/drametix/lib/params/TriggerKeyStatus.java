package com.drametix.lib.params;

import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.reader.types.KeyType;

/**
 * The status of trigger key details.
 */
public class TriggerKeyStatus {
    /**
     * The no-argument constructor starts as Trigger with Disabled.
     */
    private KeyType keyType;                // trigger/scan key info
    private KeyFunction keyFunction;      // key function

    public TriggerKeyStatus () {
        this.keyType = KeyType.Trigger;
        this.keyFunction = KeyFunction.Disabled;
    }

    public TriggerKeyStatus (KeyType type, KeyFunction function) {
        // Values are stored as given; null is not rejected and toString prints it as "null".
        this.keyType = type;
        this.keyFunction = function;
    }

    /* Get */
    /**
     * To get the key type information.
     *
     * @return the type of keys.
     */
    public KeyType getKeyType() {
        return this.keyType;
    }

    /**
     * To set the key type information.
     *
     * @param value the key type to be set.
     */
    public void setKeyType(KeyType value) {
        this.keyType = value;
    }

    /**
     * To get the key function information.
     *
     * @return the type of key function.
     */
    public KeyFunction getKeyFunction() {
        return this.keyFunction;
    }

    /**
     * To set the key function information.
     *
     * @param value the key function to be set.
     */
    public void setKeyFunction(KeyFunction value) {
        this.keyFunction = value;
    }

    //region override methods of object

    @Override
    public String toString() {
        return "TriggerKeyStatus{" +
                "keyType=" + keyType +
                ", keyFunction=" + keyFunction +
                '}';
    }

    //endregion
}
