/*
 * Binder IPC contract with one call, invokeMethod, which sends an AIDLData request to another
 * process and gets an AIDLData back. The serving side extends Stub and implements invokeMethod;
 * onTransact unpacks the incoming Parcel, calls it and writes the result. Clients pass an IBinder
 * to Stub.asInterface, which returns the local object when it lives in the same process and
 * otherwise wraps the binder in Proxy, which parcels the request and calls transact. Both sides
 * mark each possibly null AIDLData with an int, 1 followed by the object or 0 for null, so their
 * write and read orders must match.
 */
package com.rentalix.android.aidl;

public interface IMRegister extends android.os.IInterface {
    public abstract AIDLData invokeMethod(AIDLData request) throws android.os.RemoteException;

    /** Default implementation for IMRegister. */
    public static class Default implements IMRegister {
        @Override
        public AIDLData invokeMethod(AIDLData request) throws android.os.RemoteException {
            // Returns null for every request; Proxy uses an instance installed by setDefaultImpl
            // only when transact reports the call was not handled.
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public abstract static class Stub extends android.os.Binder implements IMRegister {
        private static final java.lang.String DESCRIPTOR = "com.rentalix.android.aidl.IMRegister";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.rentalix.android.aidl.IMRegister interface, generating a
         * proxy if needed.
         */
        public static IMRegister asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null match means the binder is in this process, so calls go straight to the
            // object without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.rentalix.android.aidl.IMRegister))) {
                return ((com.rentalix.android.aidl.IMRegister) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query, so a caller can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_invokeMethod: {
                    // Throws if the caller wrote a different interface token; it must run first
                    // because the token comes before the payload.
                    data.enforceInterface(DESCRIPTOR);
                    com.rentalix.android.aidl.AIDLData _arg0;
                    // Reads the flag Proxy wrote: 1 means an AIDLData follows, and 0 means the
                    // argument was null.
                    if ((0 != data.readInt())) {
                        _arg0 = com.rentalix.android.aidl.AIDLData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.rentalix.android.aidl.AIDLData _result = this.invokeMethod(_arg0);
                    // Writes the no-exception header that Proxy's readException consumes before it
                    // reads the result flag.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Unknown transaction codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IMRegister {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public AIDLData invokeMethod(AIDLData request) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, whether
                // the call returns or throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                AIDLData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle the code; the default
                    // implementation, if one is set, then answers instead of the reply being read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_invokeMethod, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().invokeMethod(request);
                    }
                    // Rethrows an exception reported by the remote side before any result is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.rentalix.android.aidl.AIDLData.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Fallback shared by every Proxy in the process, set by setDefaultImpl.
             */
            public static IMRegister sDefaultImpl;
        }

        /**
         * The first code open to user calls; onTransact and Proxy must use the same value.
         */
        public static final int TRANSACTION_invokeMethod = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static boolean setDefaultImpl(IMRegister impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null impl is ignored and false is returned, leaving the slot empty so a later call
            // can still fill it.
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMRegister getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
