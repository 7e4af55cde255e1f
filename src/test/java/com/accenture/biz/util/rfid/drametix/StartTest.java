/*
 * Builds a HostApp without connecting a reader and checks three things: the functions it
 * registers, the version both names give, and that after unbind a call finds no function and
 * throws NoSuchMethodException.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bind, handshake, functions registered under both names, getVersion, unbind. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void handshakeRegistersBothSetsAndUnbindDisposes() throws Throwable {
        HostApp host = new HostApp(new JSONArray().put(true), null);
        assertTrue(host.stub().getFunctionStore().getNames().containsAll(
                java.util.Arrays.asList("connect", "intrinsic.connect", "setTriggerReaderMode", "intrinsic.setTriggerReaderMode")));
        // No connection is needed, and both names give this app's version name.
        assertEquals("1.1.0_r26100701", host.call("getVersion"));
        assertEquals("1.1.0_r26100701", host.call("intrinsic.getVersion"));

        host.unbind();
        try {
            host.call("getVersion");
            fail("functions stay registered after unbind");
        } catch (NoSuchMethodException expected) {
        }
    }
}
