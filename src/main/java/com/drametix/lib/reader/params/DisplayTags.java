/*
 * A mutable pair of flags with no constructor, so both start false until set; toString prints them
 * without the leading underscores.
 */
package com.drametix.lib.reader.params;

/**
 * Display options for tag reads: show each tag only once, and beep/vibrate when one is shown.
 */
public class DisplayTags {
    public boolean _readonce;
    public boolean _beepvibrate;

    @Override
    public String toString() {
        return "DisplayTags{" +
                "readonce=" + _readonce +
                ", beepvibrate=" + _beepvibrate +
                '}';
    }
}
