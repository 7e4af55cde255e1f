/*
 * Lets callers handle any coded enum the same way through getCode and toString.
 */
package com.drametix.lib.types;

/**
 * Implemented by the enums that carry a numeric code and a display text.
 */
public interface IEnumType {
    int getCode();

    String toString();
}
