/*
 * An immutable pair that the scanner callback builds from a key event packet, carrying the key and
 * whether it went down or up; both fields are fixed at construction and toString prints them.
 */
package com.drametix.lib.event.params;

import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;

/**
 * Payload of a KeyEvent protocol event: which key changed and whether it went down or up.
 */
public class KeyEventItem {
    private final KeyType keyType;
    private final KeyState keyState;

    public KeyEventItem(KeyType keyType, KeyState keyState) {
        this.keyType = keyType;
        this.keyState = keyState;
    }

    public KeyType getKeyType() {
        return this.keyType;
    }

    public KeyState getKeyState() {
        return this.keyState;
    }

    @Override
    public String toString() {
        return "KeyEventItem{" +
                "keyType=" + keyType +
                ", keyState=" + keyState +
                '}';
    }
}
