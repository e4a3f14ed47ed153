/*
 * Binder plumbing for a remote interface whose one method, invokeMethod, takes an AIDLData and
 * returns one. A caller wraps an IBinder with Stub.asInterface; across processes it gets a Proxy
 * that flattens the argument into a Parcel and calls transact. On the service side,
 * Stub.onTransact rebuilds the argument, calls its own invokeMethod and writes the reply. Both
 * sides rely on the same layout: interface token, an int presence flag, then the AIDLData fields.
 */
package com.rentalix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 注意：
 * aidl接口中只能方法定义，不能有成员变量
 */
public interface IMRegister extends android.os.IInterface {
    /**
     * Service implementations extend this and supply invokeMethod; the constructor registers the
     * object under DESCRIPTOR so that same-process lookups find it.
     */
    public static abstract class Stub extends android.os.Binder implements com.rentalix.aidl.IMRegister {
        private static final java.lang.String DESCRIPTOR = "com.rentalix.aidl.IMRegister";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.rentalix.aidl.IMRegister interface,
         * generating a proxy if needed.
         */
        public static com.rentalix.aidl.IMRegister asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in the caller's own process under DESCRIPTOR, the object
            // itself comes back and calls skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.rentalix.aidl.IMRegister))) {
                return ((com.rentalix.aidl.IMRegister) iin);
            }
            return new com.rentalix.aidl.IMRegister.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_invokeMethod: {
                    // Throws SecurityException when the parcel's leading token is not DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.rentalix.aidl.AIDLData _arg0;
                    // Flag 1 means an AIDLData follows and 0 means the caller passed null,
                    // mirroring what Proxy.invokeMethod writes.
                    if ((0 != data.readInt())) {
                        _arg0 = com.rentalix.aidl.AIDLData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.rentalix.aidl.AIDLData _result = this.invokeMethod(_arg0);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before reading the flag.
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
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.rentalix.aidl.IMRegister {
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
            public com.rentalix.aidl.AIDLData invokeMethod(com.rentalix.aidl.AIDLData data) throws android.os.RemoteException {
                // Both parcels come from the pool and go back in the finally block, even when
                // transact throws or the fallback returns early.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.rentalix.aidl.AIDLData _result;
                try {
                    // The token is written first so that the service's enforceInterface check
                    // passes.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that waits for the reply; transact returns
                    // false when the service did not handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_invokeMethod, _data, _reply, 0);
                    // Only an unhandled call with a default implementation set falls back to it
                    // locally; a handled call ignores sDefaultImpl.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().invokeMethod(data);
                    }
                    // Rethrows on this side any exception the service wrote into the reply, before
                    // the result flag is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.rentalix.aidl.AIDLData.CREATOR.createFromParcel(_reply);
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
             * Process-wide fallback shared by every Proxy and stored by setDefaultImpl.
             */
            public static com.rentalix.aidl.IMRegister sDefaultImpl;
        }

        /**
         * The single transaction code, the first available to user calls; Stub and Proxy must
         * agree on it.
         */
        public static final int TRANSACTION_invokeMethod = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Stores nothing and returns false for null; once a value is set, any later call throws,
         * even with null.
         */
        public static boolean setDefaultImpl(com.rentalix.aidl.IMRegister impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.rentalix.aidl.IMRegister getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    //客户端和服务端对数据处理实现统一入口
    public com.rentalix.aidl.AIDLData invokeMethod(com.rentalix.aidl.AIDLData data) throws android.os.RemoteException;

    /**
     * Both methods return null, so as a fallback it turns every unhandled call into a null result.
     */
    class Default implements com.rentalix.aidl.IMRegister {
        @Override
        public com.rentalix.aidl.AIDLData invokeMethod(com.rentalix.aidl.AIDLData data) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
