// Stand-in for the interface of another app's service (the pogo-pin control service), which
// PogoCtrl binds: AIDL-style interface with its Stub, only the members PogoCtrl uses. Each call
// returns a Bundle carrying PogoCtrl's result keys.
package com.drametix.dmservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPogoCtrlAidl extends IInterface {

    void hasModuleWithPA768e(boolean hasModule) throws RemoteException;

    Bundle powerOn() throws RemoteException;

    Bundle powerOff() throws RemoteException;

    Bundle clockOn() throws RemoteException;

    Bundle clockOff() throws RemoteException;

    Bundle getUartPath() throws RemoteException;

    Bundle getGunStatus() throws RemoteException;

    /**
     * Unlike a Stub that the AIDL tool generates, this one does not override onTransact, so no
     * transaction code is decoded. Only an object in this process, which asInterface returns as
     * itself, has its methods reached; a Proxy's transact falls to Binder's default handling.
     */
    abstract class Stub extends Binder implements IPogoCtrlAidl {
        private static final String DESCRIPTOR = "com.drametix.dmservice.IPogoCtrlAidl";

        static final int TRANSACTION_hasModuleWithPA768e = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_powerOn = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_powerOff = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_clockOn = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_clockOff = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getUartPath = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getGunStatus = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object itself when it lives in this process, else a proxy that calls it
         * through the binder. Null for a null binder.
         */
        public static IPogoCtrlAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPogoCtrlAidl) {
                return (IPogoCtrlAidl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPogoCtrlAidl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void hasModuleWithPA768e(boolean hasModule) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(hasModule ? 1 : 0);
                    mRemote.transact(TRANSACTION_hasModuleWithPA768e, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle powerOn() throws RemoteException {
                return callForBundle(TRANSACTION_powerOn);
            }

            @Override
            public Bundle powerOff() throws RemoteException {
                return callForBundle(TRANSACTION_powerOff);
            }

            @Override
            public Bundle clockOn() throws RemoteException {
                return callForBundle(TRANSACTION_clockOn);
            }

            @Override
            public Bundle clockOff() throws RemoteException {
                return callForBundle(TRANSACTION_clockOff);
            }

            @Override
            public Bundle getUartPath() throws RemoteException {
                return callForBundle(TRANSACTION_getUartPath);
            }

            @Override
            public Bundle getGunStatus() throws RemoteException {
                return callForBundle(TRANSACTION_getGunStatus);
            }

            private Bundle callForBundle(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0) ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
