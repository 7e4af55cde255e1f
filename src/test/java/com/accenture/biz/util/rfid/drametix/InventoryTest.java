/*
 * Runs inventories against two tags placed in ShadowRfidUtils before each test, and compares the
 * EPCs of the ReadTag events the host collects. Each test gets a fresh HostApp connected to the
 * reader and unbinds it afterwards. The inventory helper stops every inventory it starts, so no
 * test leaves one running into the next step.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drametix.rfidsdk.ShadowRfidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Inventory, each tag once until the list is cleared, and masks. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    private static final String SGTIN = "3074257BF7194E4000001A85";
    private static final String OTHER = "E28011606000020D6F1B40B1";

    private HostApp host;

    @Before
    public void connect() throws Throwable {
        // Given in lower case on purpose. The shadow parses the hex into numbers and formats its
        // EPC in upper case, and the first test expects the upper-case form back.
        ShadowRfidUtils.addTag(SGTIN.toLowerCase());
        ShadowRfidUtils.addTag(OTHER);
        host = new HostApp(null, null);
        host.connectReader();
    }

    @After
    public void unbind() {
        host.unbind();
    }

    /**
     * Only the ReadTag events after the count taken first belong to this run. In continuous mode
     * the shadow reports every reached tag once a round. With its default 200 + 100 ms round, a
     * 500 ms run can give each EPC twice, so callers compare sets when repeats don't matter.
     */
    private List<String> inventory(long ms) throws Throwable {
        int before = host.events("ReadTag").size();
        host.call("inventoryTag");
        host.idle(ms);
        host.call("stopAccessTag");
        // Lets events still in flight after the stop arrive before the list is read.
        host.idle(50);
        List<String> epcs = new ArrayList<>();
        List<HostApp.Event> events = host.events("ReadTag");
        for (HostApp.Event event : events.subList(before, events.size())) {
            epcs.add((String) event.params.get("epc"));
        }
        return epcs;
    }

    @Test
    public void inventoryReportsEachTagInUpperCaseWithItsRssi() throws Throwable {
        assertEquals(Set.of(SGTIN, OTHER), new TreeSet<>(inventory(500)));
        HostApp.Event event = host.events("ReadTag").get(0);
        assertTrue(event.params.get("rssi") instanceof Float);
        // A plain inventory asks for no extra words, so no data key is expected.
        assertFalse(event.params.containsKey("data"));
        // After the stop, no more tags come.
        int count = host.events("ReadTag").size();
        host.idle(200);
        assertEquals(count, host.events("ReadTag").size());
    }

    @Test
    public void tagAccessOnceReportsEachTagOnceUntilTheListIsCleared() throws Throwable {
        host.call("setTagAccessOnce", true);
        assertEquals(true, host.call("isTagAccessOnce"));
        List<String> first = inventory(500);
        assertEquals(2, first.size());
        assertEquals(0, inventory(500).size());
        host.call("clearAccessTagList");
        assertEquals(Set.of(SGTIN, OTHER), new TreeSet<>(inventory(500)));
        host.call("intrinsic.setTagAccessOnce", false);
        // Without the once rule the tags repeat. If the round stays at the shadow's default of 300
        // ms, 900 ms spans several rounds for the two tags.
        assertTrue(inventory(900).size() > 2);
    }

    @Test
    public void maskLimitsInventoryToMatchingTagsUntilCleared() throws Throwable {
        // "3074" is the first four hex digits of SGTIN and not of OTHER, which starts E280, so
        // only SGTIN should pass the mask.
        assertEquals(true, host.call("setMask", 1, 0, 16, "3074"));
        assertEquals(Set.of(SGTIN), new TreeSet<>(inventory(500)));
        host.call("clearMask");
        assertEquals(Set.of(SGTIN, OTHER), new TreeSet<>(inventory(500)));
    }
}
