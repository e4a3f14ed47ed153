/*
 * Binder interface that carries a string or a byte array from a client to a service object. A
 * client turns an IBinder into this interface with Stub.asInterface. A binder in the same process
 * is returned as the stub itself; a remote one is wrapped in a Proxy. The Proxy writes the
 * interface token and the argument into a parcel and sends it under a transaction code. On the
 * receiving side, Stub.onTransact checks the token, reads the argument in the same order and calls
 * the subclass's setData or setByteArrayData.
 */
package com.rentalix.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Both calls return nothing, so the only thing that comes back to a remote caller is an exception
 * read from the reply parcel.
 */
public interface IProtocolInterface extends android.os.IInterface
{
    //android中aidl接口执行方法首先会传递二进制数据，然后JAVA层会自动解析对应的方法
    void setData(java.lang.String string) throws android.os.RemoteException;
    void setByteArrayData( byte[] bytes) throws android.os.RemoteException;/** Local-side IPC implementation stub class. */
    /**
     * A service subclasses Stub and implements the two setters; the constructor registers the stub
     * so that queryLocalInterface can find it under DESCRIPTOR.
     */
    public static abstract class Stub extends android.os.Binder implements IProtocolInterface
    {
        /**
         * Both sides must use the same string: the proxy writes it as the interface token and
         * onTransact checks it with enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.rentalix.aidl.IProtocolInterface";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Without this registration, asInterface would not find a local object for this binder
            // and would wrap it in a Proxy even inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.rentalix.aidl.IProtocolInterface interface,
         * generating a proxy if needed.
         */
        public static IProtocolInterface asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface, not a Proxy, so callers must check for null.
            if ((obj==null)) {
                return null;
            }
            // In the same process this returns the stub itself, so calls go straight to its
            // methods without any parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IProtocolInterface))) {
                return ((IProtocolInterface)iin);
            }
            // Any other binder is treated as remote and wrapped, so each call becomes a transact.
            return new com.rentalix.aidl.IProtocolInterface.Stub.Proxy(obj);
        }
        @Override public IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Codes handled here must match the ones the Proxy sends; any other code falls through
            // to Binder.onTransact.
            switch (code)
            {
                // Answers a request for the interface descriptor without checking a token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setData:
                {
                    // Parcel.enforceInterface throws SecurityException when the caller's token
                    // differs from DESCRIPTOR, so setData is never reached in that case.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Reads must follow the Proxy's write order: token first, then the single
                    // string.
                    _arg0 = data.readString();
                    this.setData(_arg0);
                    // Writes a no-exception header so that the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setByteArrayData:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg1;
                    // A null array written with writeByteArray comes back as null here, so
                    // setByteArrayData must handle null.
                    _arg1 = data.createByteArray();
                    this.setByteArrayData(_arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Client side: each call takes a fresh data and reply parcel from the pool, sends a
         * blocking transact with flags 0, and recycles both parcels in finally.
         */
        public static class Proxy implements IProtocolInterface
        {
            private IBinder mRemote;
            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void setByteArrayData(byte[] bytes) throws RemoteException{
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    // transact returns false when the remote object did not handle the code; in
                    // that case the call is retried on the process-wide default implementation.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setByteArrayData, _data, _reply, 0);
                    // With no default implementation set, execution goes on to readException
                    // instead.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setByteArrayData(bytes);
                        return;
                    }
                    // Rethrows on the caller's thread any exception that the remote side recorded
                    // in the reply.
                    _reply.readException();
                }
                finally {
                    // Runs on every path, including the early return and a thrown RemoteException,
                    // so both parcels always go back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setData(java.lang.String string) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(string);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setData(string);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Static and shared by every Proxy in the process; it is written only through
             * Stub.setDefaultImpl.
             */
            public static IProtocolInterface sDefaultImpl;
        }
        public static final int TRANSACTION_setByteArrayData = 2;
        /**
         * FIRST_CALL_TRANSACTION is 1, so setData is sent as code 1 and setByteArrayData as code
         * 2, and the two codes never collide.
         */
        public static final int TRANSACTION_setData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Once a non-null implementation is set, any further call throws, even one passing null. A
         * null passed first returns false and leaves the slot empty, so a later call is still
         * allowed.
         */
        public static boolean setDefaultImpl(IProtocolInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IProtocolInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    /**
     * No-op implementation. Its asBinder returns null, so it has no binder of its own; it can be
     * passed to setDefaultImpl as a do-nothing fallback.
     */
    public static class Default implements IProtocolInterface {
        @Override
        public void setData(String string) throws RemoteException {

        }

        @Override
        public void setByteArrayData(byte[] bytes) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
