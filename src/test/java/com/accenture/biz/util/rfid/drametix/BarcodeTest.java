/*
 * Drives the barcode functions through HostApp and checks both what the installed ScanService
 * receives and the ReadBarcode events reported back: type and data, suppression of repeats by
 * interval, oneshot mode, and symbology settings. Each test connects, idles 700 ms so the scan
 * service is ready, and unbinds at the end.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;

/** Barcode scans through the scan service, and its symbology settings. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    /**
     * Type codes given to present. The events report other type strings: 1 for USS_EAN8 and 12 for
     * USS_CODE128, as the assertions show.
     */
    private static final int USS_EAN8 = 0x0B;
    private static final int USS_CODE128 = 7;

    private HostApp host;

    @Before
    public void connect() throws Throwable {
        host = new HostApp(null, null);
        host.connectReader();
        // The scan service start-up sequence takes half a second.
        host.idle(700);
    }

    @After
    public void unbind() {
        host.unbind();
    }

    /**
     * Presents one scan, idles 20 ms so the event is posted, and returns the total ReadBarcode
     * count so far, not only the new ones.
     */
    private int scan(int type, String text) {
        host.scanService.present(type, text);
        host.idle(20);
        return host.events("ReadBarcode").size();
    }

    @Test
    public void scansAreReportedWithTheirTypeAndRepeatsSuppressed() throws Throwable {
        try {
            // The argument is checked before scanning starts, so a negative interval fails the
            // call itself.
            host.call("startScanBarcode", -1, false);
            fail("a negative interval is accepted");
        } catch (DeviceOperationException e) {
            assertEquals("Invalid argument.", e.getMessage());
        }
        host.call("startScanBarcode", 0, false);
        assertEquals(1, scan(USS_EAN8, "12345670"));
        HostApp.Event event = host.events("ReadBarcode").get(0);
        assertEquals("1", event.params.get("type"));
        assertEquals("12345670", event.params.get("data"));
        assertEquals("MTIzNDU2NzA=", event.params.get("rawdata"));
        // Interval 0: the same data is never reported twice in a row.
        assertEquals(1, scan(USS_EAN8, "12345670"));
        // Different data is reported at once, which raises the count to 2.
        assertEquals(2, scan(USS_CODE128, "ABC-1"));
        assertEquals("12", host.events("ReadBarcode").get(1).params.get("type"));

        // Interval 10: the same data again only after 1000 ms.
        host.call("startScanBarcode", 10, false);
        // Restarting with the new interval lets ABC-1 be reported again, although it was the last
        // data seen; a second scan within the window is not.
        assertEquals(3, scan(USS_CODE128, "ABC-1"));
        assertEquals(3, scan(USS_CODE128, "ABC-1"));
        // 1100 ms is past the 1000 ms window, so the same data is reported once more.
        host.idle(1100);
        assertEquals(4, scan(USS_CODE128, "ABC-1"));

        host.call("stopScanBarcode");
        // The idle lets the stop reach the scan service before isScanning is checked.
        host.idle(20);
        assertFalse(host.scanService.isScanning());
    }

    @Test
    public void oneshotStopsAfterTheFirstScan() throws Throwable {
        // true selects oneshot; scanning shows up only after the main looper has run.
        host.call("startScanBarcode", 0, true);
        host.idle(20);
        assertTrue(host.scanService.isScanning());
        assertEquals(1, scan(USS_EAN8, "12345670"));
        assertFalse(host.scanService.isScanning());
        // A scan after oneshot has stopped is not reported, so the count stays at 1.
        assertEquals(1, scan(USS_EAN8, "87654325"));
    }

    @Test
    public void symbologySettingsReachTheScanService() throws Throwable {
        // Both the plain name and the intrinsic. prefixed name are accepted; the settings reach
        // the scan service once the looper runs.
        host.call("setBarcodeEnabled", 13, true);
        host.call("intrinsic.setBarcodeEnabled", 18, false);
        host.idle(20);
        assertEquals(Integer.valueOf(1), host.scanService.getSetting(-1, 0x00));
        assertEquals(Integer.valueOf(1), host.scanService.getSetting(-1, 0x56));
        assertEquals(Integer.valueOf(1), host.scanService.getSetting(-1, 0xE7));
        assertEquals(Integer.valueOf(0), host.scanService.getSetting(-1, 0x12));
        assertEquals(Integer.valueOf(0), host.scanService.getSetting(1, 0x52));
        assertEquals(Integer.valueOf(0), host.scanService.getSetting(1, 0x54));
    }
}
