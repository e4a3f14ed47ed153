/*
 * Binder IPC contract for a GNSS module service, following the standard AIDL Stub and Proxy
 * pattern. A client passes an IBinder to Stub.asInterface and gets either the in-process
 * implementation or a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, calls transact with a fixed code, then reads an exception marker and the result. A Stub
 * subclass on the service side implements the seven methods, and onTransact reads the arguments in
 * the same order, calls the method and writes the reply. Booleans cross as ints 1 or 0, so both
 * sides must keep codes and argument order identical, and a default set once through
 * setDefaultImpl answers when transact returns false.
 */
package com.tech.gnssmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * GNSS 模块 AIDL 接口，定义与 GNSS 设备交互的方法。
 */
public interface IGnssModuleInterface extends IInterface {
    //region 抽象方法声明

    /**
     * 注册
     * @return 是否成功
     */
    boolean register(String pinName, String value, String param1, String param2) throws RemoteException;

    /**
     * 设备重启
     * @return 是否成功
     */
    boolean reboot() throws RemoteException;

    /**
     * 切换波特率
     * @param baudRate 波特率
     * @return 是否成功
     */
    boolean switchBaud(int baudRate) throws RemoteException;

    /**
     * 保存 RTK 配置
     */
    void saveRtkConfig(String configFilePath) throws RemoteException;

    /**
     * 获取 RTK 配置
     * @return 配置字符串
     */
    String getRtkConfig() throws RemoteException;

    /**
     * 开关 GPS
     * @param enable 是否开启
     * @return 是否成功
     */
    boolean toggleGps(boolean enable) throws RemoteException;

    /**
     * 设置 GNSS 扩展配置
     */
    void setGnssExt(String configPath) throws RemoteException;
    //endregion 抽象方法声明

    //region Stub 内部类（服务端实现）
    /**
     * Stub 是服务端（Binder 实现）的基类。
     */
    public static abstract class Stub extends Binder implements IGnssModuleInterface {
        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position, so switchBaud is
         * FIRST_CALL_TRANSACTION + 2 in both onTransact and Proxy. A client and service built with
         * different numbering would dispatch to the wrong method.
         */
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_reboot = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_switchBaud = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_saveRtkConfig = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getRtkConfig = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_toggleGps = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setGnssExt = (IBinder.FIRST_CALL_TRANSACTION + 6);

        // 接口描述符
        private static final String DESCRIPTOR = "com.tech.gnssmodule.IGnssModuleInterface";

        /**
         * 构造方法，将服务的标识描述绑定到类中,用于区分服务端在本地对象还是在远程对象.
         **/
        public Stub () {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it and asInterface can skip the Proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 根据服务端在本地对象还是在远程对象返回不同的调用方式
         * @param obj 服务的标识对象
         * @return 本地实现或远程代理
         */
        public static IGnssModuleInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check before use.
            if ((obj == null)) {
                return null;
            }
            // 如果返回是服务端内的实现则直接返回
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the binder is a Stub of this interface, so calls run directly
            // without Parcel marshalling. Otherwise each asInterface call wraps the binder in a
            // new Proxy.
            if (((queryLocalInterface != null)) && ((queryLocalInterface instanceof IGnssModuleInterface))) {
                return ((IGnssModuleInterface) queryLocalInterface);
            }
            // 返回远程对象
            return new Proxy(obj);
        }

        /**
         * 返回通过 setDefaultImpl 设置的默认实现，未设置时返回 null
         * @return 默认实现
         */
        public static IGnssModuleInterface getDefaultImpl() {
            // Reads the static Proxy.sDefaultImpl, which is shared by every Proxy instance.
            return Proxy.sDefaultImpl;
        }

        /**
         * 设置默认实现对象
         * @param impl 默认服务实现
         * @return 设置是否成功
         */
        public static boolean setDefaultImpl(IGnssModuleInterface impl) {
            // Once a default is installed, any further call throws, even one passing null. A null
            // argument before that stores nothing and returns false, so a real implementation can
            // still be set later.
            if (((Proxy.sDefaultImpl != null))) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (((impl != null))) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * The Stub is itself the binder handed to clients, so asBinder returns this.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        // Binder 调用回调：服务端接收客户端请求
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the Binder framework's descriptor query; answering with
            // DESCRIPTOR lets a remote caller check which interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_register: {
                    // Checks the token written by Proxy.writeInterfaceToken and throws on a
                    // mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the four strings are read as
                    // pinName, value, param1, param2, the order the Proxy wrote them.
                    boolean result = register(data.readString(), data.readString(), data.readString(), data.readString());
                    // The no-exception marker must come before the result because the Proxy calls
                    // readException first and readInt after it.
                    reply.writeNoException();
                    // true is encoded as 1 and false as 0; the Proxy treats any nonzero int as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reboot: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = reboot();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_switchBaud: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = switchBaud(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_saveRtkConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // Void methods write only the no-exception marker, and the matching Proxy
                    // method reads nothing after readException.
                    saveRtkConfig(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRtkConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getRtkConfig();
                    reply.writeNoException();
                    // A null result is written as a null string and comes back as null in
                    // Proxy.getRtkConfig.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_toggleGps: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int means true, matching the enable ? 1 : 0 the Proxy writes.
                    boolean result = toggleGps(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setGnssExt: {
                    data.enforceInterface(DESCRIPTOR);
                    setGnssExt(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes this interface does not define are passed to Binder.onTransact
                    // unchanged.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        //region Proxy 类（客户端调用）
        private static class Proxy implements IGnssModuleInterface {
            /**
             * Fallback consulted when transact returns false; it is shared by every Proxy and is
             * set only through Stub.setDefaultImpl.
             */
            public static IGnssModuleInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, whereas Stub.asBinder returns the Stub
                // itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean register(String pinName, String value, String param1, String param2) throws RemoteException {
                // Both Parcels come from the system pool and are recycled in the finally block on
                // every exit, including the default-implementation return and thrown exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean retval = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pinName);
                    data.writeString(value);
                    data.writeString(param1);
                    data.writeString(param2);
                    // Flags 0 makes a synchronous call: transact blocks until the service has
                    // filled the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_register, data, reply, 0);
                    // A false return means the remote side did not handle the code; if a default
                    // is set it answers instead and the reply Parcel is not read.
                    if (!_status && getDefaultImpl() != null) {
                        retval = getDefaultImpl().register(pinName, value, param1, param2);
                        return retval;
                    }
                    // readException rethrows an exception reported by the service; it comes before
                    // readInt because onTransact writes the marker first.
                    reply.readException();
                    retval = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public boolean reboot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean retval = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // reboot takes no arguments, so only the interface token is written.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reboot, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        retval = getDefaultImpl().reboot();
                        return retval;
                    }
                    reply.readException();
                    retval = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public boolean switchBaud(int baudRate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean retval = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The baud rate is sent as a raw int; no range check is done on this side.
                    data.writeInt(baudRate);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_switchBaud, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        retval = getDefaultImpl().switchBaud(baudRate);
                        return retval;
                    }
                    reply.readException();
                    retval = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public void saveRtkConfig(String configFilePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(configFilePath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_saveRtkConfig, data, reply, 0);
                    // 远程调用未处理时交给默认实现（如果存在）
                    if (!_status && getDefaultImpl() != null) {
                        // For a void method the fallback is called and the method returns without
                        // reading the reply.
                        getDefaultImpl().saveRtkConfig(configFilePath);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRtkConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null when the reply carries a null string or the default returns null.
                String retval = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getRtkConfig, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        retval = getDefaultImpl().getRtkConfig();
                        return retval;
                    }
                    reply.readException();
                    retval = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public boolean toggleGps(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean retval = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as int 1 or 0 because onTransact reads it with readInt.
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_toggleGps, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        retval = getDefaultImpl().toggleGps(enable);
                        return retval;
                    }
                    reply.readException();
                    retval = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public void setGnssExt(String configPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(configPath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setGnssExt, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setGnssExt(configPath);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        //endregion Proxy 类
    }
    //endregion Stub 内部类

    //region Default 实现（空实现）
    class Default implements IGnssModuleInterface {
        /**
         * Do-nothing implementation: each boolean method returns false, getRtkConfig returns null
         * and the void methods do nothing. It can be given to Stub.setDefaultImpl as the fallback.
         */
        @Override
        public boolean register(String pinName, String value, String param1, String param2) throws RemoteException { return false; }
        @Override
        public boolean reboot() throws RemoteException { return false; }
        @Override
        public boolean switchBaud(int baudRate) throws RemoteException { return false; }
        @Override
        public void saveRtkConfig(String configFilePath) throws RemoteException { }
        @Override
        public String getRtkConfig() throws RemoteException { return null; }
        @Override
        public boolean toggleGps(boolean enable) throws RemoteException { return false; }
        @Override
        public void setGnssExt(String configPath) throws RemoteException { }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so asBinder returns null.
            return null;
        }
    }
    //endregion Default 实现（空实现）
}
