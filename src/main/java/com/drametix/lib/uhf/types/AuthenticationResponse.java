/*
 * Maps the two SenRep choices to their field values, 0 for store and 1 for send, each with a
 * display text. getCode gives the value and toString gives the description.
 */
package com.drametix.lib.uhf.types;

/**
 * SenRep field of the Gen2 Authenticate command: whether the tag sends its reply at once or
 * stores it.
 */
public enum AuthenticationResponse
{
    store(0, "Store Response"),

    send(1, "Send Response");

    private final int code;
    private final String description;

    AuthenticationResponse(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    @Override
    public String toString() { return description; }
}
