/*
 * Defines a binder interface with one method and the usual Stub/Proxy pair for calling it across
 * processes. A caller turns an IBinder into the interface with asInterface; across processes the
 * Proxy packs the arguments into a Parcel and transacts, and the receiving Stub unpacks them in
 * the same order and calls its own basicTypes. A process-wide default implementation can be
 * installed once and is used when a transaction is not handled.
 */
package com.LandaRex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMyAidlInterface extends IInterface{

    abstract class Stub extends Binder implements IMyAidlInterface {
        private static final String DESCRIPTOR = "com.LandaRex.IMyAidlInterface";
        /**
         * Transaction code for basicTypes; Proxy and Stub must agree on it.
         */
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so asInterface skips the Proxy.
            this.attachInterface(this,DESCRIPTOR);
        }

        public static IMyAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMyAidlInterface) {
                return (IMyAidlInterface) iin;
            }
            return new com.LandaRex.IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    // Fails if the incoming token does not match DESCRIPTOR; the reads below must
                    // follow the Proxy's write order exactly, with the boolean sent as an int
                    // where any non-zero value means true.
                    data.enforceInterface(DESCRIPTOR);
                    this.basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.LandaRex.IMyAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Demonstrates some basic types that you can use as parameters
             * and return values in AIDL.
             */
            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt(((aBoolean) ? (1) : (0)));
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    boolean _status = mRemote.transact(TRANSACTION_basicTypes, _data, _reply, 0);
                    // transact returns false when the code was not handled; then the installed
                    // default implementation, if any, runs locally with the same arguments.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static com.LandaRex.IMyAidlInterface sDefaultImpl;
        }

        public static com.LandaRex.IMyAidlInterface getDefaultImpl() {
            return com.LandaRex.IMyAidlInterface.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(com.LandaRex.IMyAidlInterface impl) {
            // Only the first non-null implementation is kept; later calls return false and leave
            // it unchanged.
            if (com.LandaRex.IMyAidlInterface.Stub.Proxy.sDefaultImpl == null && impl != null) {
                com.LandaRex.IMyAidlInterface.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Demonstrates some basic types that you can use as parameters
     * and return values in AIDL.
     */
    void basicTypes(int aInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    class Default implements com.LandaRex.IMyAidlInterface {
        @Override
        public void basicTypes(int aInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
