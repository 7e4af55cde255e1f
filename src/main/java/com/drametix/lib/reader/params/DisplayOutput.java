/*
 * A mutable record with public fields, so a writer can adjust it in place.
 */
package com.drametix.lib.reader.params;

/**
 * One line of text for the reader's display: a parameter byte (the line and position bits) and
 * the text. Writers may shorten sdata and OR a centring offset into parameter in place.
 */
public class DisplayOutput {
    public byte parameter;
    public String sdata;

    public DisplayOutput(byte parameter, String sdata) {
        this.parameter = parameter;
        this.sdata = sdata;
    }

    @Override
    public String toString() {
        // %02X prints the parameter byte unsigned, e.g. (byte) 0x81 shows as 81.
        return String.format("DisplayOutput{parameter=%02X, sdata=%s}", parameter, sdata);
    }
}
