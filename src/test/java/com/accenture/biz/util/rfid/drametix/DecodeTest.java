/*
 * Checks the decode settings and what they add to a ReadTag. With none set, no decoded fields
 * appear; setTagDecode 1 adds the SGTIN fields; setDecodeTagEPC 2 adds a decodedata text. Two tags
 * are seeded before connecting, and an invalid mode is refused even before a connection exists.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.drametix.rfidsdk.ShadowRfidUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;

/** The decoding options and what they add to ReadTag. */
@RunWith(RobolectricTestRunner.class)
public class DecodeTest {

    /**
     * Clears events, runs one inventory, waits up to 5000 ms for epc and stops. If the tag never
     * answers, event is null and the test ends with a NullPointerException.
     */
    private static Map<String, Object> readOne(HostApp host, String epc) throws Throwable {
        synchronized (host.events) {
            host.events.clear();
        }
        host.call("inventoryTag");
        HostApp.Event event = host.await("ReadTag", p -> epc.equals(p.get("epc")), 5000);
        host.call("stopAccessTag");
        return event.params;
    }

    private final HostApp host = new HostApp(null, null);

    @After
    public void unbind() {
        host.unbind();
    }

    @Test
    public void decodeOptionsAddSgtinFieldsAndText() throws Throwable {
        // SGTIN-96: filter 3, company prefix 0614141, item reference 812345, serial 6789.
        String sgtin = "3074257BF7194E4000001A85";
        // "ABC" and two bytes outside printable ASCII.
        String text = "41424300FF";
        ShadowRfidUtils.addTag(sgtin);
        // The text tag gets a trailing 00, and readOne must be given the same string to match it.
        ShadowRfidUtils.addTag(text + "00");
        try {
            // This runs before connectReader, so the argument check needs no connection.
            host.call("setTagDecode", -1);
            fail("a negative mode is accepted");
        } catch (DeviceOperationException e) {
            assertEquals("Invalid argument.", e.getMessage());
        }
        host.connectReader();

        Map<String, Object> plain = readOne(host, sgtin);
        assertFalse(plain.containsKey("companyPrefix"));
        assertFalse(plain.containsKey("decodedata"));

        host.call("setTagDecode", 1);
        Map<String, Object> decoded = readOne(host, sgtin);
        // The map values are compared as Integer for filter and Long for serial, so they must have
        // exactly those types.
        assertEquals(3, decoded.get("filter"));
        assertEquals("0614141", decoded.get("companyPrefix"));
        assertEquals("812345", decoded.get("itemReference"));
        assertEquals(6789L, decoded.get("serial"));
        assertFalse(decoded.containsKey("decodedata"));

        host.call("setDecodeTagEPC", 2);
        Map<String, Object> texts = readOne(host, text + "00");
        // 41 42 43 give ABC; the two bytes outside printable ASCII and the trailing 00 each come
        // out as X, giving XXX.
        assertEquals("ABCXXX", texts.get("decodedata"));
        assertFalse(texts.containsKey("companyPrefix"));
    }
}
