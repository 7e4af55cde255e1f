/*
 * Checks the settings the host sets through its registered functions against what it reads back,
 * with each test on a freshly connected HostApp. The battery level and the trigger presses come
 * from ShadowRfidUtils instead. Several calls go through the intrinsic. name, so both names are
 * shown to reach the same state.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drametix.rfidsdk.ShadowRfidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;

/** Radio settings, buzzer, battery, trigger mode and trigger events. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HostApp host;

    @Before
    public void connect() throws Throwable {
        host = new HostApp(null, null);
        host.connectReader();
    }

    @After
    public void unbind() {
        host.unbind();
    }

    @Test
    public void radioSettingsAreReadBack() throws Throwable {
        double max = (Double) host.call("getMaxRadioPower");
        // The shadow accepts powers up to 3300 in dBm x 100.
        assertTrue(max >= 25);
        host.call("setRadioPower", 25.7);
        // 25.7 reads back as 25.0, so the value is cut to whole dBm on its way to the reader.
        assertEquals(25.0, host.call("getRadioPower"));
        try {
            host.call("setRadioPower", max + 1);
            fail("power above the maximum is accepted");
        } catch (DeviceOperationException expected) {
        }
        // The refused call leaves the 25 dBm set before it.
        assertEquals(25.0, host.call("intrinsic.getRadioPower"));

        host.call("setQValue", 7);
        assertEquals(7, host.call("getQValue"));
        host.call("setSessionFlag", 2);
        assertEquals(2, host.call("getSessionFlag"));
    }

    @Test
    public void buzzerAndBattery() throws Throwable {
        host.call("setBuzzerVolume", 3);
        assertEquals(3, host.call("getBuzzerVolume"));
        // The intrinsic form takes a second argument; the volume 0 it sets is read back through
        // the plain name.
        host.call("intrinsic.setBuzzerVolume", 0, true);
        assertEquals(0, host.call("getBuzzerVolume"));

        ShadowRfidUtils.setBattery(42, false);
        // The shadow answers the battery query with the percent set here, whether charging or not.
        assertEquals(42, host.call("getBatteryLevel"));
    }

    @Test
    public void triggerKeyIsReportedAndItsModeSet() throws Throwable {
        host.call("setTriggerReaderMode", 0);
        ShadowRfidUtils.pressTrigger(true);
        // A press reaches the host only if the reader's key event was turned on while connecting
        // or setting the mode. await waits up to 2000 ms for an event whose pressed value is 1.
        assertNotNull(host.await("TriggerChanged", p -> p.get("pressed").equals(1), 2000));
        ShadowRfidUtils.pressTrigger(false);
        assertNotNull(host.await("TriggerChanged", p -> p.get("pressed").equals(0), 2000));

        host.call("intrinsic.setTriggerReaderMode", 1, 1);
        try {
            // Key 7 is refused with IllegalArgumentException, while key 1 in the call above is
            // accepted.
            host.call("setTriggerReaderMode", 1, 7);
            fail("an unknown key is accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
