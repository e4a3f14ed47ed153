/*
 * Binds to a service in another app, named by package and class, and reaches its AIDL interface
 * through reflection instead of compiled-in stub calls. connect() checks the running-service list,
 * or assumes the service is running from Android 8, and then binds. When the system calls back,
 * the interface class name is built from the binder's descriptor, that interface's methods are
 * cached by name, and its nested Stub's asInterface gives the proxy. invokeMethod looks up a
 * cached method by name and calls it on that proxy. The connection state in mIsConnected, mIsBound
 * and mAidlServiceRef is shared by these paths, and the listener hears each connect and disconnect
 * the system reports.
 */
package com.rentalix.aidl.invoke;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程AIDL调用
 * 通过绑定AIDL服务，反射调用AIDL接口
 */
@SuppressWarnings("unused")
public class AidlInvoker<T> {
    private final Context mContext;
    /**
     * Package and class of the remote service, used both to match it among running services and to
     * build the explicit bind intent.
     */
    private final String mPackageName;
    private final String mServiceClassName;

    private ConnectionListener mConnectionListener;
    /**
     * Set only by the ServiceConnection callbacks and cleared by disconnect(); connect() skips
     * binding while it is true.
     */
    private boolean mIsConnected;
    /**
     * True from bindService until disconnect(), also while the connection is still pending or
     * after the service died, so disconnect() knows an unbind is owed.
     */
    private boolean mIsBound;
    /**
     * Proxy from Stub.asInterface; null until connected and after a disconnect, which makes
     * invokeMethod return null.
     */
    private Object mAidlServiceRef;
    /**
     * Keyed by simple method name, so of overloaded methods only the last one from
     * getDeclaredMethods is kept; entries are never removed, and a reconnect overwrites them.
     */
    private final Map<String, Method> mMethodMap = new HashMap<>();

    public AidlInvoker(Context context, String packageName, String serviceClassName) {
        mContext = context;
        mPackageName = packageName;
        mServiceClassName = serviceClassName;
        mIsConnected = false;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null result here, from any reflection failure, leaves the invoker not connected.
            Object iInterface = createAidlProxy(service);
            if (iInterface == null) {
                return;
            }
            mAidlServiceRef = iInterface; //获取接口
            mIsConnected = true;
            notifyDataSetChanged(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the remote process dies, but the binding itself stays, so
            // mIsBound stays true and onServiceConnected can arrive again if the service restarts.
            mAidlServiceRef = null;
            mIsConnected = false;
            notifyDataSetChanged(false);
        }
    };

    /**
     * 创建 AIDL代理类
     *
     * @param iBinder 接口binder
     * @return 代理类 IRemoteService.Stub.asInterface(service)
     */
    @SuppressWarnings("unchecked")
    private Object createAidlProxy(IBinder iBinder) {
        Object proxy = null;
        try {
            String aidlInterfaceName = getAidlInterfaceName(iBinder);
            // Resolves through this app's class loader, so the AIDL interface must be compiled
            // into this app under com.rentalix.aidl.
            Class<?> iServiceClass = Class.forName(aidlInterfaceName);
            for (Method m : iServiceClass.getDeclaredMethods()) {
                mMethodMap.put(m.getName(), m);
            }

            for (Class<?> c : iServiceClass.getDeclaredClasses()) {
                // Matches the generated nested Stub class, whose binary name looks like
                // com.rentalix.aidl.IFoo$Stub.
                if (c.getName().contains("$Stub")) {
                    Method asInterface = c.getDeclaredMethod("asInterface", IBinder.class);
                    asInterface.setAccessible(true);
                    // asInterface is static, hence the null receiver; it returns the local object
                    // for an in-process binder and a proxy otherwise.
                    proxy = asInterface.invoke(null, iBinder); //获取IService.Stub.asInterface()代理类
                }
            }
        } catch (ClassNotFoundException e) {
            // Every failure is only printed, and the method then returns null unless a proxy was
            // already obtained.
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return proxy;
    }

    /**
     * 获取服务接口的名称
     * 取接口描述符最后一段，将"Stub"替换为"I"，拼接在 com.rentalix.aidl. 包名之后
     *
     * @param iBinder 接口binder
     * @return 服务接口名称
     */
    private String getAidlInterfaceName(IBinder iBinder) throws RemoteException {
        // Example: the descriptor "x.y.IDevice" splits to the last segment "IDevice", which has no
        // "Stub", giving "com.rentalix.aidl.IDevice"; every "Stub" in that segment is replaced,
        // not only a prefix.
        String descriptor = iBinder.getInterfaceDescriptor();
        String[] split = descriptor.split("\\.");
        descriptor = split[split.length - 1].replace("Stub", "I");
        return "com.rentalix.aidl." + descriptor;
    }

    /**
     * Does nothing when no listener is set; the listener runs on the thread that delivered the
     * ServiceConnection event.
     */
    private void notifyDataSetChanged(boolean isConnected) {
        if (mConnectionListener != null) {
            if (isConnected) {
                mConnectionListener.onConnected();
            } else {
                mConnectionListener.onDisconnected();
            }
        }
    }

    @SuppressWarnings("all")
    public void connect() {
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE); //用于判断当前服务是否运行
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE); //系统正在运行的服务列表
        // From Android 8 the list holds only this app's services, so the target cannot be seen there.
        boolean isServiceRunning = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            // Compares only the class name, not the package, so a same-named service of another
            // app also counts as running.
            if (serviceInfo.service.getClassName().equals(mServiceClassName)) { //服务已经启动
                isServiceRunning = true;
            }
        }
        if (!mIsConnected && isServiceRunning) { //如果服务没有绑定并且目标服务已经运行
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mPackageName, mServiceClassName));
            // BIND_AUTO_CREATE starts the service if needed; the result arrives later through
            // mConnection, not here.
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE); //绑定包名是packageName的应用中的ServiceName服务
            // Set as soon as bindService is called, before any connection exists.
            mIsBound = true;
        }
    }

    /**
     * The listener is not told about this disconnect. Only a bound invoker unbinds, which
     * avoids the IllegalArgumentException from unbinding an unbound connection.
     */
    public void disconnect() {
        if (mIsBound) {
            mContext.unbindService(mConnection);
            mIsBound = false;
            mAidlServiceRef = null;
            mIsConnected = false;
        }
    }

    /**
     * 调用远程aidl方法
     *
     * @param methodName aidl方法名
     * @param args       方法参数
     * @return 方法返回对象
     */
    public Object invokeMethod(String methodName, Object... args) {
        // Returns null when not connected, when the name is not in mMethodMap, or when invoke
        // throws, including a remote failure wrapped in InvocationTargetException; a void method
        // also gives null, so callers cannot tell these cases apart.
        if (mAidlServiceRef != null) {
            Method method = mMethodMap.get(methodName);
            if (method != null) {
                try {
                    // args are passed in parameter order; a wrong count or type throws
                    // IllegalArgumentException, which is swallowed here.
                    return method.invoke(mAidlServiceRef, args);
                } catch (Exception ignored) {

                }
            }
        }

        return null;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        // Only one listener is kept; a new one replaces the old, and null stops notifications.
        mConnectionListener = connectionListener;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }
}
