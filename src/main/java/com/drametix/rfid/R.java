package com.drametix.rfid;

public final class R {
    private R() {
    }
}
