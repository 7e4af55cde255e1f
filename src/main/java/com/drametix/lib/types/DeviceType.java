/*
 * Names reader models with display names and gives two lookups from a name back to a type, both
 * falling back to Unknown.
 */
package com.drametix.lib.types;

/**
 * Reader models. The display name is the model name, which transports also use as the device
 * name.
 */
public enum DeviceType {
    Unknown("Unknown"),
    RP902("RP902"),
    HT730("HT730"),
    /**
     * The display names of the p and e variants end in a lower-case letter, as in HT730p, so
     * fromName needs that exact text, while valueOfName also accepts HT730P.
     */
    HT730P("HT730p"),
    RG768("RG768"),
    RG768P("RG768p"),
    PA768E("PA768e"),
    RP300("RP300"),
    EA530("EA530");

    private final String _name;

    DeviceType(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * Matches the model name ignoring case, so the upper-case name a reader reports finds its
     * type. Null or no match gives Unknown.
     */
    public static DeviceType valueOfName(String name) {
        for (DeviceType t : DeviceType.values()) {
            // The match ignores case, so both HT730P and ht730p resolve to HT730P; the first match
            // in declaration order wins.
            if (t.toString().equalsIgnoreCase(name)) return t;
        }
        return Unknown;
    }

    /**
     * Takes the text toString gives, matched exactly. Null or no match gives Unknown.
     */
    public static DeviceType fromName(String name) {
        for (DeviceType t : DeviceType.values()) {
            // The match is exact, so HT730P given here fails against the display name HT730p and
            // returns Unknown.
            if (t.toString().equals(name)) return t;
        }
        return Unknown;
    }
}
