/*
 * Defines a Binder IPC contract for reading and writing named node values and for opening,
 * reading, writing and closing serial file descriptors passed as integers. A client calls
 * Stub.asInterface on an IBinder and gets either the in-process implementation or a Proxy that
 * packs each call into a Parcel under a numbered transaction. The service side extends Stub, whose
 * onTransact unpacks the Parcel, calls the abstract method and writes any reply. Both sides must
 * agree on every transaction number and on the order of arguments. Default gives empty results,
 * and a fallback registered through setDefaultImpl answers calls the remote side does not handle.
 */
package com.briberix.devicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method maps to one transaction code in Stub. writeNode and closeSerial are sent one-way, so
 * their callers get neither a result nor a remote exception back.
 */
public interface IDeviceControlInterface extends IInterface {
    void closeSerial(int serialfd) throws RemoteException;

    int openSerial(String device, int baudrate) throws RemoteException;

    String readNode(String node) throws RemoteException;

    int readSerial(int serialfd, byte[] buffer, int length) throws RemoteException;

    void writeNode(String node, String value) throws RemoteException;

    int writeSerial(int serialfd, byte[] buffer, int length) throws RemoteException;

    /**
     * Returns null or 0 and does nothing for every call. asBinder returns null, so an instance has
     * no Binder to hand to another process; it suits the local fallback passed to
     * Stub.setDefaultImpl.
     */
    public static class Default implements IDeviceControlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.briberix.devicemanager.IDeviceControlInterface
        public void writeNode(String node, String value) throws RemoteException {
        }

        @Override // com.briberix.devicemanager.IDeviceControlInterface
        public String readNode(String node) throws RemoteException {
            return null;
        }

        @Override // com.briberix.devicemanager.IDeviceControlInterface
        public int openSerial(String device, int baudrate) throws RemoteException {
            return 0;
        }

        @Override // com.briberix.devicemanager.IDeviceControlInterface
        public int readSerial(int serialfd, byte[] buffer, int length) throws RemoteException {
            return 0;
        }

        @Override // com.briberix.devicemanager.IDeviceControlInterface
        public int writeSerial(int serialfd, byte[] buffer, int length) throws RemoteException {
            return 0;
        }

        @Override // com.briberix.devicemanager.IDeviceControlInterface
        public void closeSerial(int serialfd) throws RemoteException {
        }
    }

    public static abstract class Stub extends Binder implements IDeviceControlInterface {
        /**
         * Proxy and onTransact use the literal numbers rather than these constants. Any
         * renumbering must therefore be made in both places, and in any separately built peer, or
         * calls land on the wrong method.
         */
        static final int TRANSACTION_closeSerial = 6;
        static final int TRANSACTION_openSerial = 3;
        static final int TRANSACTION_readNode = 2;
        static final int TRANSACTION_readSerial = 4;
        static final int TRANSACTION_writeNode = 1;
        static final int TRANSACTION_writeSerial = 5;
        /**
         * Written first in every request and checked by enforceInterface on arrival; it is also
         * the key for queryLocalInterface, so it must be identical on both ends.
         */
        private static final String DESCRIPTOR = "com.briberix.devicemanager.IDeviceControlInterface";

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process finds it
            // through queryLocalInterface instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder living in this process returns the registered Stub
         * itself, so calls are direct method calls. Otherwise a new Proxy is built on every call
         * to asInterface.
         */
        public static IDeviceControlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IDeviceControlInterface)) {
                return (IDeviceControlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is the value of IBinder.INTERFACE_TRANSACTION, the platform's descriptor query;
            // it is answered with the token and skips the interface check.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1:
                    // Codes 1 and 6 arrive one-way with no reply Parcel to fill, so nothing is
                    // written back. The two strings are read in the same order Proxy wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    writeNode(data.readString(), data.readString());
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String nodeValue = readNode(data.readString());
                    // writeNoException must come before the payload because Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(nodeValue);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    int openResult = openSerial(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(openResult);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    int readFd = data.readInt();
                    // Only the client buffer's size crosses the wire, not its contents, and -1
                    // stands for null. A fresh array of that size goes to readSerial and is sent
                    // back after the result. For example, a 64-byte client buffer with length 16
                    // gives readSerial a new byte[64] and length 16.
                    int readBufferLength = data.readInt();
                    byte[] readBuffer = readBufferLength < 0 ? null : new byte[readBufferLength];
                    int readLength = data.readInt();
                    int readResult = readSerial(readFd, readBuffer, readLength);
                    reply.writeNoException();
                    reply.writeInt(readResult);
                    reply.writeByteArray(readBuffer);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    int writeFd = data.readInt();
                    // Unlike readSerial, the array contents are sent here. length travels as a
                    // separate int and is not compared with the array size.
                    byte[] writeBuffer = data.createByteArray();
                    int writeLength = data.readInt();
                    int writeResult = writeSerial(writeFd, writeBuffer, writeLength);
                    reply.writeNoException();
                    reply.writeInt(writeResult);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    closeSerial(data.readInt());
                    return true;
                default:
                    // Binder's own handler deals with system codes and otherwise returns false; a
                    // false result is what makes Proxy fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceControlInterface {
            /**
             * One fallback is shared by every Proxy in the process; it is set through
             * Stub.setDefaultImpl and read through getDefaultImpl.
             */
            public static IDeviceControlInterface sDefaultImpl;
            /**
             * Every call is transacted on this Binder. Parcels are obtained per call and recycled
             * in finally, so the Proxy keeps no per-call state.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.briberix.devicemanager.IDeviceControlInterface
            public void writeNode(String node, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(node);
                    _data.writeString(value);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting and passes no reply
                    // Parcel. The fallback runs only when transact returns false, that is, when
                    // the remote did not handle the code.
                    if (!this.mRemote.transact(1, _data, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().writeNode(node, value);
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.briberix.devicemanager.IDeviceControlInterface
            public String readNode(String node) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(node);
                    if (!this.mRemote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readNode(node);
                    }
                    // Rethrows an exception the service recorded in the reply; only after that
                    // does the string follow.
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.briberix.devicemanager.IDeviceControlInterface
            public int openSerial(String device, int baudrate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(device);
                    _data.writeInt(baudrate);
                    if (!this.mRemote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().openSerial(device, baudrate);
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.briberix.devicemanager.IDeviceControlInterface
            public int readSerial(int serialfd, byte[] buffer, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(serialfd);
                    // A length of -1 tells onTransact to pass a null buffer to readSerial.
                    if (buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buffer.length);
                    }
                    _data.writeInt(length);
                    if (!this.mRemote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readSerial(serialfd, buffer, length);
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    // Copies the returned bytes into the caller's own array, so the data arrives
                    // in place and the int result comes back separately.
                    _reply.readByteArray(buffer);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.briberix.devicemanager.IDeviceControlInterface
            public int writeSerial(int serialfd, byte[] buffer, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(serialfd);
                    // The whole array is sent; length follows as its own int.
                    _data.writeByteArray(buffer);
                    _data.writeInt(length);
                    if (!this.mRemote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().writeSerial(serialfd, buffer, length);
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.briberix.devicemanager.IDeviceControlInterface
            public void closeSerial(int serialfd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(serialfd);
                    // One-way like writeNode, so the fd is closed, or not, with no status returned
                    // to the caller.
                    if (!this.mRemote.transact(6, _data, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().closeSerial(serialfd);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Only one fallback can be set per process. Any call made after one is set throws
         * IllegalStateException, even with null. A first call with null returns false and leaves
         * the fallback unset.
         */
        public static boolean setDefaultImpl(IDeviceControlInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        /**
         * Returns null until setDefaultImpl succeeds; Proxy methods consult it only after transact
         * returns false.
         */
        public static IDeviceControlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
