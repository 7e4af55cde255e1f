/*
 * Pairs each ReadLock choice with its field value and a display text. getCode returns 0 for read
 * and 1 for permaLock, and toString returns the description.
 */
package com.drametix.lib.uhf.types;

/**
 * ReadLock field of the Gen2 BlockPermalock command: 0 reads the permalock status of the blocks,
 * 1 permalocks the blocks the mask selects.
 */
public enum ReadLock
{
    read(0, "Read"),

    permaLock(1, "Permalock");

    private final int code;
    private final String description;

    ReadLock(int code, String description)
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
