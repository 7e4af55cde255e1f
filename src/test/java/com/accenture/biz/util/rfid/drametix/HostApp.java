/*
 * Drives MainService under Robolectric the way a host app would. Calls go to one binder thread
 * while the test thread keeps the main looper running. call submits to the binder thread and idles
 * until the result is ready; idle advances both the real clock and the Robolectric clock; await
 * and events search the shared events list that the handshake callback fills. plug and unplug add
 * and remove the reader's USB device through UsbManager's shadow, and unbind destroys the service
 * and resets ShadowRfidUtils. A test builds one HostApp, calls connectReader or plug, and finishes
 * with unbind.
 */
package com.accenture.biz.util.rfid.drametix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;


import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import com.drametix.lib.transport.UteTransport;
import com.drametix.rfidsdk.ShadowRfidUtils;

import drametix.scanservice.ScanService;
import jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.v3.ExternalServiceStub;

/**
 * Plays the host app under Robolectric: binds MainService, handshakes, calls functions by name on
 * a binder thread while the main looper runs, and keeps the events that the service posts. Also
 * plugs the reader's USB device in and out, as the system would.
 */
public class HostApp {

    /**
     * One event posted by the service, with its name and its params map kept as received.
     */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            // Renders params as JSON, which keeps failure messages such as the one in
            // connectReader readable.
            return name + " " + new org.json.JSONObject(params);
        }
    }

    /**
     * Optional hook, called with each event right after it is stored.
     */
    public interface EventPrinter {
        void print(Event event);
    }

    public final Context context = RuntimeEnvironment.getApplication();
    public final ScanService scanService = ScanService.install(context);
    /**
     * Shared between the thread that posts events and the test thread, so every read and write
     * holds its monitor, as the code here does.
     */
    public final List<Event> events = new ArrayList<>();

    /**
     * A single daemon thread: calls run one at a time in submission order, and a call that hangs
     * cannot keep the JVM alive.
     */
    private final ExecutorService mBinderThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "binder");
        thread.setDaemon(true);
        return thread;
    });
    private final ServiceController<MainService> mService;
    private final Intent mIntent = new Intent(context, MainService.class);
    private final ExternalServiceStub mStub;
    /**
     * Set by plug and cleared by unplug; null means no device is attached.
     */
    private UsbDevice mDevice;

    public HostApp(JSONArray helloParams, EventPrinter printer) {
        // UteTransport keeps the first Context that it is given, as in one app process; each test
        // has an application of its own, so the instance of an earlier test is dropped.
        try {
            // Clears UteTransport's static instance field by reflection before the service is
            // created. If the field is missing, the constructor fails with IllegalStateException.
            Field instance = UteTransport.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // create runs the service's onCreate; onBind then returns the stub that every call goes
        // through.
        mService = Robolectric.buildService(MainService.class, mIntent).create();
        mStub = (ExternalServiceStub) mService.get().onBind(mIntent);
        // Registers the event callback. Each event is added under the events lock and is then
        // passed to printer, if one was given.
        mStub.handshake(helloParams, (name, params) -> {
            @SuppressWarnings("unchecked")
            Event event = new Event(name, (Map<String, Object>) params);
            synchronized (events) {
                events.add(event);
            }
            if (printer != null) {
                printer.print(event);
            }
        });
    }

    public ExternalServiceStub stub() {
        return mStub;
    }

    /** Calls a function as the host does, from a binder thread; its exception is rethrown. */
    public Object call(String name, Object... args) throws Throwable {
        // The args become a JSONArray in order, so call("f", 3, true) sends [3,true].
        JSONArray array = new JSONArray(Arrays.asList(args));
        // While the call is pending, the test thread keeps running the main looper, so work the
        // call posts to the main thread is handled meanwhile.
        Future<Object> result = mBinderThread.submit(() -> mStub.call(name, array));
        while (!result.isDone()) {
            idle(1);
        }
        // What the call posted after the last idle (a broadcast, an event) is handled too.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            return result.get();
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException so callers can catch DeviceOperationException
            // directly, as the tests do.
            throw e.getCause();
        }
    }

    /** Lets ms of time pass: the main looper runs, and the real and fake clocks both advance. */
    public void idle(long ms) {
        // The deadline is in real time, and the loop body runs at least once, even for ms 0.
        long until = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Steps are at most 5 ms long: idle(12) takes about three steps, so the
                // Robolectric clock gains about 15 ms.
                Thread.sleep(Math.min(ms, 5));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(ms, 5)));
        } while (System.currentTimeMillis() < until);
        // A final idle handles what was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to timeoutMs for an event; the found event, or null. */
    public Event await(String name, Predicate<Map<String, Object>> match, long timeoutMs) {
        // The deadline uses SystemClock, which idle advances, so timeoutMs is measured on the
        // Robolectric clock.
        long until = SystemClock.uptimeMillis() + timeoutMs;
        // seen carries over between passes, so each event is tested only once. Events already in
        // the list before await started are checked too.
        int seen = 0;
        while (true) {
            synchronized (events) {
                for (; seen < events.size(); seen++) {
                    Event event = events.get(seen);
                    if (event.name.equals(name) && match.test(event.params)) {
                        return event;
                    }
                }
            }
            if (SystemClock.uptimeMillis() >= until) {
                return null;
            }
            // Each pass idles 20 ms so the service can post more events.
            idle(20);
        }
    }

    /**
     * Returns a copy taken under the lock, so the caller can iterate it while new events keep
     * arriving.
     */
    public List<Event> events(String name) {
        List<Event> found = new ArrayList<>();
        synchronized (events) {
            for (Event event : events) {
                if (event.name.equals(name)) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /** The RP300's USB device (vendor 10053, product 12298) appears, with permission granted. */
    public void plug() {
        // A comm control interface with one interrupt endpoint and a data interface with bulk
        // endpoints; by the USB direction bit, 0x81 is IN and 0x02 is OUT.
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[] {
                new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 16)});
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "RP300", 0, 50);
        configuration.setInterfaces(new UsbInterface[] {control, data});
        // The serial reader returns the device's own serial, whichever package asks for it.
        mDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", 10053, 12298, 0, 0, 0, "Vendor",
                "RP300", "1.0", new UsbConfiguration[] {configuration}, "RP300-0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "RP300-0001";
                    }
                });
        // true marks permission as granted for the device.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(mDevice, true);
    }

    /** Plugs the reader in and connects to it; fails when it is not Connected in time. */
    public void connectReader() throws Throwable {
        plug();
        // connect only starts the connection; Connected arrives later as an event, which is waited
        // for up to 15000 ms.
        call("connect");
        if (await("DeviceStateChanged", p -> "Connected".equals(p.get("state")), 15000) == null) {
            // The message lists every event so far, which shows where the state sequence stopped.
            throw new AssertionError("not connected: " + events);
        }
    }

    /** The device goes, and the system's DETACHED broadcast is sent. */
    public void unplug() {
        // Does nothing when no device is plugged, so a second call has no effect.
        if (mDevice == null) {
            return;
        }
        // The device is removed first, so UsbManager no longer lists it by the time the broadcast
        // is handled.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(mDevice);
        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
        detached.putExtra(UsbManager.EXTRA_DEVICE, mDevice);
        context.sendBroadcast(detached);
        mDevice = null;
        // The short idle lets the main looper deliver the broadcast.
        idle(10);
    }

    /**
     * The host unbinds: the service disposes its controller and the stub. The stand-in reader is
     * then put back as out of the box, with no tag in its field, for the next test.
     */
    public void unbind() {
        // unbind runs onUnbind, then destroy runs onDestroy.
        mService.unbind().destroy();
        ShadowRfidUtils.reset();
    }
}
