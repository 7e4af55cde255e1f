/*
 * Native calls fill Fields holders with four version bytes. The board call fills two holders,
 * software and hardware; the other fills the library version.
 */
package com.drametix.stuhflBridge;

/**
 * A four-part version. The board call fills one Fields for software and one for hardware.
 */
public class BR_Version {
    protected native int _GetBoardVersion(Fields swVersion, Fields hwVersion);
    protected native int _STUHFL_F_GetLibVersion(Fields libVersion);

    public class Fields {
        public Fields(byte major, byte minor, byte micro, byte nano) {
            this.major = major;
            this.minor = minor;
            this.micro = micro;
            this.nano = nano;
        }
        public Fields() {
            this.major = 0;
            this.minor = 0;
            this.micro = 0;
            this.nano = 0;
        }
        /**
         * Each part is a signed byte, so a part above 127 reads as negative in Java.
         */
        public byte major;
        public byte minor;
        public byte micro;
        public byte nano;
    }
}
