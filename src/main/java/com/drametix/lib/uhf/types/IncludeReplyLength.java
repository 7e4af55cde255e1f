/*
 * Maps omitting or including a length in a reply to codes 0 and 1. Unlike its neighbours, it does
 * not implement IEnumType and has no name lookup or names() list.
 */
package com.drametix.lib.uhf.types;

public enum IncludeReplyLength
{
    omitLength(0, "Omit Length in Reply"),

    includeLength(1, "Include Length in Reply");

    private final int code;
    private final String description;

    IncludeReplyLength(int code, String description)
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

    /**
     * Throws IllegalArgumentException for any code other than 0 or 1 instead of returning a
     * default.
     */
    public static IncludeReplyLength fromValue(int value)
    {
        for(IncludeReplyLength m: values())
            if(m.getCode() == value)
                return m;

        throw new IllegalArgumentException("Unknown code: " + value);
    }
}
