/*
 * Defines a Binder IPC contract through which a client asks a service for device identity values
 * (serial number, model, product name, versions, production date, Wi-Fi and Bluetooth MAC
 * addresses, IMEI and a list of SubscriptionInfo) and switches a camera mode on or off.
 * Stub.asInterface returns the local implementation or a Proxy that writes the interface token,
 * sends a numbered transaction and reads the reply. The service extends Stub, whose onTransact
 * checks the token, calls the matching method and writes a status followed by the result. Default
 * returns null or does nothing and can be registered as the process-wide fallback.
 */
package com.tf.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;

import java.util.List;

/**
 * Every Proxy method sends with flag 0, so all eleven calls wait for the reply. Even
 * setCameraBwMode can therefore rethrow an exception raised in the service.
 */
public interface ICustomService extends IInterface {
    /**
     * One shared token: Stub registers under it, Proxy writes it first in each request, onTransact
     * enforces it and answers the descriptor query with it.
     */
    String DESCRIPTOR = "com.tf.service.ICustomService";

    String getBTMacAddress() throws RemoteException;

    String getDeviceImei() throws RemoteException;

    List<SubscriptionInfo> getIccIdList() throws RemoteException;

    String getJarVersion() throws RemoteException;

    String getProductModel() throws RemoteException;

    String getProductName() throws RemoteException;

    String getProductionDate() throws RemoteException;

    String getSN() throws RemoteException;

    String getVersion() throws RemoteException;

    String getWiFiMacAddress() throws RemoteException;

    void setCameraBwMode(boolean isOpen) throws RemoteException;


    public static abstract class Stub extends Binder implements ICustomService {
        /**
         * Proxy and onTransact use the literal numbers, not these constants; getSN is 1 and
         * getJarVersion is 11. Changing a value here alone leaves the wire format as it is.
         */
        static final int TRANSACTION_getBTMacAddress = 7;
        static final int TRANSACTION_getDeviceImei = 9;
        static final int TRANSACTION_getIccIdList = 8;
        static final int TRANSACTION_getJarVersion = 11;
        static final int TRANSACTION_getProductModel = 2;
        static final int TRANSACTION_getProductName = 3;
        static final int TRANSACTION_getProductionDate = 5;
        static final int TRANSACTION_getSN = 1;
        static final int TRANSACTION_getVersion = 4;
        static final int TRANSACTION_getWiFiMacAddress = 6;
        static final int TRANSACTION_setCameraBwMode = 10;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface in the same process find this object
            // through queryLocalInterface.
            attachInterface(this, ICustomService.DESCRIPTOR);
        }

        /**
         * Null in gives null out. A local Stub is returned as is, so calls skip Parcels entirely.
         * Any other binder is wrapped in a new Proxy.
         */
        public static ICustomService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder from another process, which is the
            // case that needs a Proxy.
            IInterface iin = obj.queryLocalInterface(ICustomService.DESCRIPTOR);
            if (iin == null || !(iin instanceof ICustomService)) {
                return new Proxy(obj);
            }
            return (ICustomService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is the value of IBinder.INTERFACE_TRANSACTION; the reply is the bare
            // descriptor, with no status and no interface check.
            if (code == 1598968902) {
                reply.writeString(ICustomService.DESCRIPTOR);
                return true;
            }
            // Codes 2 to 8 are handled in the else branches, from the outermost (2) to the
            // innermost (8). Codes 9, 10 and 11 are tested inside the chain, any other code except
            // 1 goes to Binder, and code 1 drops out to the getSN block. For example, code 5
            // passes the checks against 2, 3 and 4, fails code != 5 and runs getProductionDate.
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            if (code != 6) {
                                if (code != 7) {
                                    if (code != 8) {
                                        if (code == 9) {
                                            data.enforceInterface(ICustomService.DESCRIPTOR);
                                            String deviceImei = getDeviceImei();
                                            reply.writeNoException();
                                            reply.writeString(deviceImei);
                                            return true;
                                        } else if (code == 10) {
                                            data.enforceInterface(ICustomService.DESCRIPTOR);
                                            // The boolean travels as an int and any nonzero value
                                            // means true, matching the 1 or 0 Proxy writes. A
                                            // status is still written even without a result,
                                            // because Proxy reads it.
                                            setCameraBwMode(data.readInt() != 0);
                                            reply.writeNoException();
                                            return true;
                                        } else if (code == 11) {
                                            data.enforceInterface(ICustomService.DESCRIPTOR);
                                            String jarVersion = getJarVersion();
                                            reply.writeNoException();
                                            reply.writeString(jarVersion);
                                            return true;
                                        } else if (code != 1) {
                                            // For an unknown code, Binder's handler returns false,
                                            // which makes a Proxy fall back to its default
                                            // implementation if one is set.
                                            return super.onTransact(code, data, reply, flags);
                                        }
                                    } else {
                                        data.enforceInterface(ICustomService.DESCRIPTOR);
                                        List iccIdList = getIccIdList();
                                        reply.writeNoException();
                                        // writeTypedList writes the count and then each
                                        // SubscriptionInfo. A null list goes out as count -1,
                                        // which createTypedArrayList on the Proxy side turns back
                                        // into null.
                                        reply.writeTypedList(iccIdList);
                                        return true;
                                    }
                                } else {
                                    data.enforceInterface(ICustomService.DESCRIPTOR);
                                    String btMacAddress = getBTMacAddress();
                                    reply.writeNoException();
                                    reply.writeString(btMacAddress);
                                    return true;
                                }
                            } else {
                                data.enforceInterface(ICustomService.DESCRIPTOR);
                                String wiFiMacAddress = getWiFiMacAddress();
                                reply.writeNoException();
                                reply.writeString(wiFiMacAddress);
                                return true;
                            }
                        } else {
                            data.enforceInterface(ICustomService.DESCRIPTOR);
                            String productionDate = getProductionDate();
                            reply.writeNoException();
                            reply.writeString(productionDate);
                            return true;
                        }
                    } else {
                        data.enforceInterface(ICustomService.DESCRIPTOR);
                        String version = getVersion();
                        reply.writeNoException();
                        reply.writeString(version);
                        return true;
                    }
                } else {
                    data.enforceInterface(ICustomService.DESCRIPTOR);
                    String productName = getProductName();
                    reply.writeNoException();
                    reply.writeString(productName);
                    return true;
                }
            } else {
                data.enforceInterface(ICustomService.DESCRIPTOR);
                String productModel = getProductModel();
                reply.writeNoException();
                reply.writeString(productModel);
                return true;
            }
            // Only transaction 1 (getSN) reaches this point.
            data.enforceInterface(ICustomService.DESCRIPTOR);
            String sn = getSN();
            reply.writeNoException();
            reply.writeString(sn);
            return true;
        }

        private static class Proxy implements ICustomService {
            /**
             * One fallback is shared by all Proxy instances and set once through
             * Stub.setDefaultImpl.
             */
            public static ICustomService sDefaultImpl;
            /**
             * This is the service's Binder. Parcels are obtained fresh for each call, so no other
             * per-call state lives in the Proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.tf.service.ICustomService
            public String getSN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    // Flag 0 waits for the reply. If the remote did not handle code 1 and a
                    // fallback is set, the fallback's value is returned and the reply is never
                    // read.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSN();
                    }
                    reply.readException();
                    // readException rethrows a failure the service wrote into the reply; otherwise
                    // it consumes the status so readString reads the value.
                    return reply.readString();
                } finally {
                    // Both Parcels go back to the pool in finally, even when transact or
                    // readException throws, so none leaks on error paths.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getProductModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProductModel();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getProductName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProductName();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVersion();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getProductionDate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProductionDate();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getWiFiMacAddress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getWiFiMacAddress();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getBTMacAddress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBTMacAddress();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public List<SubscriptionInfo> getIccIdList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIccIdList();
                    }
                    reply.readException();
                    // Rebuilds each element through SubscriptionInfo.CREATOR into a new ArrayList,
                    // or returns null when the service sent a null list.
                    return reply.createTypedArrayList(SubscriptionInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public String getDeviceImei() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(9, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceImei();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.tf.service.ICustomService
            public void setCameraBwMode(boolean isOpen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    // Written as 1 or 0 to match the readInt() != 0 check in onTransact.
                    data.writeInt(isOpen ? 1 : 0);
                    // Although no value comes back, the call waits for the reply, and
                    // readException surfaces any failure reported by the service.
                    if (!this.mRemote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setCameraBwMode(isOpen);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token the Proxy writes first in each request; it is not declared in
             * ICustomService.
             */
            public String getInterfaceDescriptor() {
                return ICustomService.DESCRIPTOR;
            }

            @Override // com.tf.service.ICustomService
            public String getJarVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomService.DESCRIPTOR);
                    if (!this.mRemote.transact(11, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // Code 11 goes through the same fallback rule: if the remote Stub does not
                        // handle it, transact returns false and a registered fallback supplies the
                        // value.
                        return Stub.getDefaultImpl().getJarVersion();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Allows at most one fallback per process. Once one is set, any further call throws
         * IllegalStateException, even with null; a first call with null returns false and sets
         * nothing.
         */
        public static boolean setDefaultImpl(ICustomService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null until setDefaultImpl succeeds; each Proxy method checks it only after
         * transact returns false.
         */
        public static ICustomService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public static class Default implements ICustomService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getSN() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getProductModel() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getProductName() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getVersion() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getProductionDate() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getWiFiMacAddress() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getBTMacAddress() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public List<SubscriptionInfo> getIccIdList() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public String getDeviceImei() throws RemoteException {
            return null;
        }

        @Override // com.tf.service.ICustomService
        public void setCameraBwMode(boolean isOpen) throws RemoteException {
        }

        @Override // com.tf.service.ICustomService
        public String getJarVersion() throws RemoteException {
            return null;
        }
    }
}
