/*
 * Keeps a binding to a service in another package, found by intent action, alive while callers
 * hold tickets. bindService blocks a worker thread for up to two attempts. Each attempt starts a
 * BindServiceMonitor thread and waits on mCondition, which the monitor or onServiceConnected
 * signals. Tickets are millisecond timestamps kept in ticketSet. Releasing the last one schedules
 * an unbind on the main-thread handler a second later, and taking a ticket tries to cancel that
 * pending unbind.
 */
package com.drametix.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler used to maintain the service connection lifecycle
 */
public class ServiceHandler {

    private final static String TAG = ServiceHandler.class.getSimpleName();

    private Context mContext;
    /**
     * Runs on the main looper and carries both the 30-second ticket auto-releases and the delayed
     * unbind.
     */
    private Handler mHandler;
    private String mPackage;
    private String mAction;

    private ServiceConnection mServiceConnection;
    private ServiceConnectionCallback mConnectionCallback;

    /**
     * Held during a bind attempt or the delayed unbind. mCondition is where bind threads wait for
     * a connection signal.
     */
    private ReentrantLock mLocker;
    private Condition mCondition;

    private ReentrantLock mTicketLock;
    /**
     * Holds the tickets currently in use; an empty set is what allows the service to be unbound.
     * It is read and changed only with mTicketLock held.
     */
    private Set<Long> ticketSet;

    private boolean isServiceConnected;

    public ServiceHandler(Context context, String packageName, String action, ServiceConnectionCallback callback) {
        mContext = context.getApplicationContext();
        mPackage = packageName;
        mAction = action;
        mConnectionCallback = callback;

        mHandler = new Handler(mContext.getMainLooper());
        mLocker = new ReentrantLock();
        mCondition = mLocker.newCondition();

        mTicketLock = new ReentrantLock();
        ticketSet = new HashSet<>();

        isServiceConnected = false;
        mServiceConnection = new ServiceConnection();
    }

    /**
     * Only checks that the package is installed, by scanning installed applications; it does not
     * check that the action resolves to a service.
     */
    public boolean checkServiceAccessable() {
        List<ApplicationInfo> installedApplications = mContext.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : installedApplications) {
            if (packageInfo.packageName.equals(mPackage)) {
                Log.i(TAG, "GeneralCtrl, package " + mPackage + " is found.");
                return true;
            }
        }

        Log.e(TAG, "GeneralCtrl, package " + mPackage + " is not found");
        return false;
    }

    /**
     * Returns true at once if already connected. Otherwise it makes up to two attempts of up to
     * five seconds each and returns the connection flag as it stands afterwards.
     */
    public boolean bindService() {
        if (isServiceConnected) {
            return true;
        }

        // Connection callbacks arrive on the main thread, so waiting for them there would never
        // finish. On the main thread this returns false without binding.
        try {
            ensureNotOnMainThread(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        for (int i = 0; i < 2; i++)
        {
            try {
                Log.v(TAG, "bindService: " + i);
                mLocker.lock();
                // The monitor thread does the binding. await releases mLocker so the monitor can
                // take it, and returns when signalled or after five seconds.
                new BindServiceMonitor().start();
                mCondition.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mLocker.unlock();
            }

            if (isServiceConnected) {
                break;
            } else {
                Log.e(TAG, "bindService retry");
            }
        }

        if (!isServiceConnected) {
            Log.e(TAG, "bindService fail");
        }

        return isServiceConnected;
    }

    private void ensureNotOnMainThread(Context context) throws IllegalStateException {
        Looper looper = Looper.myLooper();
        if (looper != null && looper == context.getMainLooper()) {
            throw new IllegalStateException("calling this from your main thread can lead to deadlock");
        }
    }

    /**
     * Returns true if already disconnected. Otherwise it replaces any pending delayed unbind with
     * one due in a second and returns false, because no unbind has happened yet.
     */
    private boolean unbindService() {
        if (!isServiceConnected) {
            Log.i(TAG, "Service has disconnected");
            return true;
        }

        mHandler.removeCallbacks(runnableUnbindService);
        mHandler.postDelayed(runnableUnbindService, 1 * 1000);
        return false;
    }

    /**
     * Cancels the pending unbind only if mLocker is free. While a bind or the unbind runnable
     * holds mLocker, nothing is cancelled and false is returned.
     */
    private boolean stopUnbindService() {
        if (mLocker.tryLock()) {
            mHandler.removeCallbacks(runnableUnbindService);
            mLocker.unlock();
            return true;
        }

        return false;
    }

    /*
        Get ticket and its value is the current time in milliseconds.
        This ticket is released automatically when it's not released by Client after 30 seconds.
     */
    public long getTicket() {
        // Cancelling keeps a scheduled unbind from dropping the service under the new ticket. If
        // the cancel fails, the runnable's own recheck of the set still skips the unbind once the
        // ticket is added.
        stopUnbindService();
        mTicketLock.lock();
        // A ticket already held is skipped, so each held ticket has its own set entry.
        final long ticket = nextTicket();
        ticketSet.add(ticket);
        // Releases the ticket on the main handler after 30 seconds. Presence is checked under
        // mTicketLock, which is dropped before releaseTicket takes it again; a ticket already
        // released is left alone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTicketLock.lock();
                if (ticketSet.contains(ticket)) {
                    mTicketLock.unlock();
                    Log.i(TAG, String.format("Auto release ticket %d", ticket));
                    ServiceHandler.this.releaseTicket(ticket);
                } else {
                    mTicketLock.unlock();
                }
            }
        }, 30 * 1000);
        mTicketLock.unlock();
        return ticket;
    }

    /**
     * Works like getTicket but with no auto-release, so the ticket and the binding stay until
     * releaseTicket is called.
     */
    public long getImmortalTicket() {
        stopUnbindService();
        mTicketLock.lock();
        long ticket = nextTicket();
        ticketSet.add(ticket);
        mTicketLock.unlock();
        return ticket;
    }

    /**
     * Current time in milliseconds, raised past any ticket still held. Call with mTicketLock held.
     */
    private long nextTicket() {
        // Example: two calls within the same millisecond 1000 yield 1000 and then 1001.
        long ticket = System.currentTimeMillis();
        while (ticketSet.contains(ticket)) {
            ticket++;
        }
        return ticket;
    }

    /*
        Release ticket in the ticketSet if it exists.
        After releasing ticket, caller should not use this ticket anymore.
     */
    public boolean releaseTicket(long ticket) {
        // Returns whether the ticket was held. Even for an unknown ticket, an empty set afterwards
        // schedules the delayed unbind.
        mTicketLock.lock();
        boolean ret = ticketSet.remove(ticket);
        if (ticketSet.isEmpty()) {
            unbindService();
        }
        mTicketLock.unlock();
        return ret;
    }

    public boolean isTicketExist(long ticket) {
        mTicketLock.lock();
        boolean exist = ticketSet.contains(ticket);
        mTicketLock.unlock();
        return exist;
    }

    /**
     * Runs on the main thread and rechecks the set, because a ticket may have been taken during
     * the delay. If unbinding throws, the exception is printed and the flag stays set.
     */
    private Runnable runnableUnbindService = new Runnable() {
        @Override
        public void run() {
            mLocker.lock();
            mTicketLock.lock();
            if (!ticketSet.isEmpty()) {
                Log.w(TAG, String.format("Still has %d task working", ticketSet.size()));
            } else if (isServiceConnected) {
                try {
                    mContext.unbindService(mServiceConnection);
                    Log.i(TAG, String.format("Service %s unbound", mPackage));
                    isServiceConnected = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "unbind service failed, service is disconnected");
            }
            mTicketLock.unlock();
            mLocker.unlock();
        }
    };

    public interface ServiceConnectionCallback {
        void onServiceConnected(ComponentName className, IBinder servic);
        void onServiceDisconnected(ComponentName className);
    }

    /**
     * Handler for service connection
     */
    public class ServiceConnection implements android.content.ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, String.format("Service %s is connected", className.getClassName()));
            if (mConnectionCallback != null) {
                mConnectionCallback.onServiceConnected(className, service);
            }
            // The flag is set before the signal so that a woken waiter sees the connection. signal
            // wakes one thread waiting on mCondition.
            isServiceConnected = true;
            mLocker.lock();
            Log.v(TAG, "Locker notify at connected");
            mCondition.signal();
            mLocker.unlock();
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, String.format("Service %s is disconnected", className.getClassName()));
            if (mConnectionCallback != null) {
                mConnectionCallback.onServiceDisconnected(className);
            }
            // No signal is sent here, and a later bindService call binds again because the flag is
            // now false.
            isServiceConnected = false;
        }
    }

    class BindServiceMonitor extends Thread {

        /**
         * Bind current service if current service hasn't been bound with no matter binding result.
         * If current service has been bound than do not bind it.
         */
        @Override
        public void run() {
            // Gives up without binding if mLocker is held elsewhere, leaving the waiting
            // bindService call to its own timeout or another signal.
            if (!mLocker.tryLock()) {
                Log.w(TAG, "Service Lock is locked");
                return;
            }

            if (isServiceConnected) {
                Log.v(TAG, String.format("Not bind, serviceConn=%b, isSrvConned=%b",
                        mServiceConnection==null, isServiceConnected));
            } else {
                Intent intent = new Intent(mAction);
                intent.setPackage(mPackage);
                Log.i(TAG, String.format("Binding %s - %s", mPackage, mAction));
                // BIND_AUTO_CREATE starts the service if it is not running. The returned result is
                // not checked, so the outcome shows only through the callback and the flag.
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                try {
                    Log.i(TAG, "Locker wait for 3 sec.");
                    // Releases mLocker while waiting up to three seconds, so that
                    // onServiceConnected can take it and signal.
                    mCondition.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Wakes every waiter, including bindService, whether or not the bind connected.
            mCondition.signalAll();
            mLocker.unlock();
        }

    }
}
