package com.qx.wz.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the system API service (action com.qx.wz.auth.SystemApiAIDLService in the
 * package com.qx.wz.auth, present on the maker's own controllers): network and firewall
 * restrictions, serial and project numbers, Wi-Fi state and logcat capture.
 */
public interface ISystemApiInterface extends IInterface {

    boolean deleteNetwork(String packageName) throws RemoteException;

    List<String> getAllWhiteList() throws RemoteException;

    String getConnectWifiSsid() throws RemoteException;

    boolean getFireWallEnable() throws RemoteException;

    String getImei0() throws RemoteException;

    String getImei1() throws RemoteException;

    String getProjectNumber() throws RemoteException;

    String getSerialNumber() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isWifiConected() throws RemoteException;

    void setCertainWlanNameRestriction(String certainWifiName) throws RemoteException;

    void setFireWallEnable(boolean enable) throws RemoteException;

    void setNetworkRestriction(String packageName, int type) throws RemoteException;

    void startLogcat(String path, boolean logRootOpen) throws RemoteException;

    void stopLogcat(boolean logRootOpen) throws RemoteException;


    abstract class Stub extends Binder implements ISystemApiInterface {
        private static final String DESCRIPTOR = "com.qx.wz.auth.ISystemApiInterface";

        static final int TRANSACTION_deleteNetwork = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getAllWhiteList = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getConnectWifiSsid = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getFireWallEnable = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getProjectNumber = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSerialNumber = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isWifiConected = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setCertainWlanNameRestriction = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setFireWallEnable = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setNetworkRestriction = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_startLogcat = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_stopLogcat = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getImei0 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getImei1 = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when binder lives in this process, else a proxy that calls it; null
         * for a null binder.
         */
        public static ISystemApiInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISystemApiInterface) {
                return (ISystemApiInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_deleteNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    boolean result = deleteNetwork(packageName);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAllWhiteList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getAllWhiteList();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getConnectWifiSsid: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getConnectWifiSsid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getFireWallEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getFireWallEnable();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getProjectNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProjectNumber();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSerialNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getSerialNumber();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isConnected();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isWifiConected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isWifiConected();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCertainWlanNameRestriction: {
                    data.enforceInterface(DESCRIPTOR);
                    String certainWifiName = data.readString();
                    setCertainWlanNameRestriction(certainWifiName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFireWallEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = (data.readInt() != 0);
                    setFireWallEnable(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNetworkRestriction: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int type = data.readInt();
                    setNetworkRestriction(packageName, type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLogcat: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    boolean logRootOpen = (data.readInt() != 0);
                    startLogcat(path, logRootOpen);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopLogcat: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean logRootOpen = (data.readInt() != 0);
                    stopLogcat(logRootOpen);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getImei0: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getImei0();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getImei1: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getImei1();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISystemApiInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean deleteNetwork(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_deleteNetwork, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getAllWhiteList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAllWhiteList, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getConnectWifiSsid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getConnectWifiSsid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getFireWallEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getFireWallEnable, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProjectNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getProjectNumber, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSerialNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSerialNumber, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isConnected, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isWifiConected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isWifiConected, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCertainWlanNameRestriction(String certainWifiName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(certainWifiName);
                    mRemote.transact(TRANSACTION_setCertainWlanNameRestriction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFireWallEnable(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    mRemote.transact(TRANSACTION_setFireWallEnable, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNetworkRestriction(String packageName, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(type);
                    mRemote.transact(TRANSACTION_setNetworkRestriction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startLogcat(String path, boolean logRootOpen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(logRootOpen ? 1 : 0);
                    mRemote.transact(TRANSACTION_startLogcat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopLogcat(boolean logRootOpen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(logRootOpen ? 1 : 0);
                    mRemote.transact(TRANSACTION_stopLogcat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getImei0() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getImei0, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getImei1() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getImei1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
