/*
 * Checks the connection life cycle through HostApp. Calls made before connect or after disconnect
 * fail with Not connected., and a second connect fails with Already connected. The
 * DeviceStateChanged events must run Finding, Connected, Disconnected. An unplug must report
 * Disconnected and then Finding, and plugging the reader back in must lead to Connected again.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;

/** Connect / disconnect, their state events and errors; an unplug sends it looking again. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /**
     * Collects the state of every DeviceStateChanged event so far, in the order they were posted.
     */
    private static List<Object> states(HostApp host) {
        List<Object> states = new ArrayList<>();
        for (HostApp.Event event : host.events("DeviceStateChanged")) {
            states.add(event.params.get("state"));
        }
        return states;
    }

    /**
     * Calls function with no arguments and compares the DeviceOperationException message; a call
     * that succeeds fails the test.
     */
    private static void assertError(HostApp host, String message, String function) throws Throwable {
        try {
            host.call(function);
            fail(function + " did not fail");
        } catch (DeviceOperationException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * A field initializer, so each test gets a fresh HostApp, since JUnit creates a new instance
     * for every test.
     */
    private final HostApp host = new HostApp(null, null);

    @After
    public void unbind() {
        host.unbind();
    }

    @Test
    public void connectReportsStatesAndRefusesASecondConnect() throws Throwable {
        assertError(host, "Not connected.", "inventoryTag");
        assertError(host, "Not connected.", "disconnect");

        host.connectReader();
        assertEquals(List.of("Finding", "Connected"), states(host));
        assertError(host, "Already connected.", "connect");

        host.call("disconnect");
        // The idle lets the Disconnected event be posted before the states are read.
        host.idle(100);
        assertEquals(List.of("Finding", "Connected", "Disconnected"), states(host));
        assertError(host, "Not connected.", "getBatteryLevel");
    }

    @Test
    public void unplugReportsDisconnectedThenFindsTheReaderAgain() throws Throwable {
        host.connectReader();
        host.unplug();
        host.idle(100);
        // After the unplug the service returns to Finding without being asked.
        assertEquals(List.of("Finding", "Connected", "Disconnected", "Finding"), states(host));
        assertError(host, "Not connected.", "getBatteryLevel");

        host.plug();
        // Waits up to 15000 ms for a fifth state equal to Connected, so the first Connected from
        // connectReader cannot match.
        assertNotNull(host.await("DeviceStateChanged", p -> p.get("state").equals("Connected") && states(host).size() == 5, 15000));
    }
}
