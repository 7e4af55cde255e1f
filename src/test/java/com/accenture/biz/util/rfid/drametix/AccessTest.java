/*
 * Checks tag memory access against two tags seeded in ShadowRfidUtils: reading user memory during
 * an inventory, writing one selected tag, locking with the access password and killing with the
 * kill password. Each test seeds the tags, connects a fresh HostApp and unbinds afterwards. A
 * refusal shows up as a DeviceOperationException rethrown by HostApp.call.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.drametix.rfidsdk.ShadowRfidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;

/** Read during inventory, write, lock and kill a single tag. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    private static final String EPC = "E2003412013AFF0000000001";
    private static final String OTHER = "E2003412013AFF0000000002";
    private static final String ACCESS = "12345678";
    private static final String KILL = "87654321";
    private static final int USER = 3;

    private HostApp host;

    @Before
    public void connect() throws Throwable {
        // EPC gets user memory 0000111122223333 plus the ACCESS and KILL passwords. OTHER gets
        // user memory 4444555566667777 and null in the other slots.
        ShadowRfidUtils.addTag(EPC, "E2801160200071A1", "0000111122223333", ACCESS, KILL);
        ShadowRfidUtils.addTag(OTHER, null, "4444555566667777", null, null);
        host = new HostApp(null, null);
        host.connectReader();
    }

    @After
    public void unbind() {
        host.unbind();
    }

    /** The data that startReadTag reports for the tag, or null when it does not answer. */
    private String read(String epc, int memoryType, int wordOffset, int wordCount) throws Throwable {
        // Clearing first matters because await also scans events already in the list, so a ReadTag
        // left from an earlier read could match.
        synchronized (host.events) {
            host.events.clear();
        }
        host.call("startReadTag", memoryType, wordOffset, wordCount);
        // Waits up to 2000 ms for a ReadTag whose epc matches; events from other tags are skipped.
        HostApp.Event event = host.await("ReadTag", p -> epc.equals(p.get("epc")), 2000);
        // The read is stopped even when no event came, so it does not keep running into the next
        // step.
        host.call("stopAccessTag");
        return event == null ? null : (String) event.params.get("data");
    }

    /**
     * Passes only when the call throws DeviceOperationException. Any other exception propagates,
     * and a call that succeeds fails the test.
     */
    private void assertRefused(String function, Object... args) throws Throwable {
        try {
            host.call(function, args);
            fail(function + " was not refused");
        } catch (DeviceOperationException expected) {
        }
    }

    @Test
    public void readAndWriteUserMemoryOfOneTag() throws Throwable {
        // Word offset 1, count 2 of 0000111122223333 gives the words 1111 and 2222, so the result
        // is 11112222.
        assertEquals("11112222", read(EPC, USER, 1, 2));
        host.call("writeSingleTag", USER, 1, "ABCD", EPC);
        // Words 0 to 2 after the write are 0000, ABCD and 2222.
        assertEquals("0000ABCD2222", read(EPC, USER, 0, 3));
        // Only the selected tag changed.
        assertEquals("44445555", read(OTHER, USER, 0, 2));
        // Writing to an EPC that no seeded tag has is refused.
        assertRefused("writeSingleTag", USER, 0, "1234", "E2003412013AFF0000000009");
    }

    @Test
    public void lockedMemoryTakesTheAccessPassword() throws Throwable {
        // A lock with a password other than ACCESS is refused before the correct one is used.
        assertRefused("lockSingleTag", 4, 1, EPC, "11111111");
        host.call("lockSingleTag", 4, 1, EPC, ACCESS);
        // Once the memory is locked, a write without the access password is refused and the same
        // write with it succeeds.
        assertRefused("writeSingleTag", USER, 0, "BEEF", EPC);
        host.call("writeSingleTag", USER, 0, "BEEF", EPC, ACCESS);
        assertEquals("BEEF", read(EPC, USER, 0, 1));
    }

    @Test
    public void killedTagNoLongerAnswers() throws Throwable {
        // Two passwords other than KILL are refused before the correct one is used.
        assertRefused("killSingleTag", EPC, "00000000");
        assertRefused("killSingleTag", EPC, "11111111");
        host.call("killSingleTag", EPC, KILL);
        // A new inventory runs for 300 ms of idle time after the kill, and the epc of every
        // ReadTag is collected.
        host.call("inventoryTag");
        host.idle(300);
        host.call("stopAccessTag");
        Set<Object> seen = new HashSet<>();
        for (HostApp.Event event : host.events("ReadTag")) {
            seen.add(event.params.get("epc"));
        }
        assertFalse(seen.contains(EPC));
        // OTHER must still answer, so an inventory that reports nothing at all cannot pass by
        // accident.
        assertEquals(Set.of(OTHER), seen);
    }
}
