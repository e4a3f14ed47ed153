/*
 * Process-wide entry point that holds one current connection and builds proxies whose calls go to
 * that connection's RemoteMethodInvoker. The connection starts as an IdleConnection, so state and
 * helper calls work before any connect. connect and connectWithRemoteDevice first close the
 * current connection, then replace it.
 */
package com.rentalix.android.lib;

import android.app.Application;

import androidx.annotation.Nullable;

import com.rentalix.android.aidl.IMConnect;
import com.rentalix.android.aidl.IMConnectListener;
import com.rentalix.android.aidl.bean.RentalixInvokeFailException;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IMLibClient {
    private static volatile IMLibClient instance;
    /**
     * Replaced only by the two connect methods; getHelper, getConnectState and unConnect call
     * through it without locking.
     */
    private IMConnect connection = new IdleConnection();
    private boolean debug = false;

    private IMLibClient() {

    }

    /**
     * Double-checked locking. The instance field is volatile, so a thread that sees it non-null
     * also sees a fully built client.
     */
    public static IMLibClient getInstance() {
        if (instance == null) {
            synchronized (IMLibClient.class) {
                if (instance == null) {
                    instance = new IMLibClient();
                }
            }
        }

        return instance;
    }

    /**
     * Every call on the proxy goes to the helper of whichever connection is current at call time,
     * so a later connect switches existing proxies. Any Exception thrown by the helper is wrapped
     * in RentalixInvokeFailException.
     */
    public <T> T buildClientFunc(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return IMLibClient.getInstance().getHelper().invoke(method, type, args);
                } catch (Exception e) {
                    throw new RentalixInvokeFailException("Rentalix invokeFail", e);
                }
            }
        });
    }

    /**
     * 连接远程服务端
     */
    public synchronized void connect(Application application, @Nullable IMConnectListener listener) {
        if (connection != null) {
            try {
                connection.unConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        connection = new RemoteServiceConnection(application);
        // The listener is set before connect, so callbacks fired during the bind reach it.
        // Failures in connect are only printed, and the new connection stays in place.
        connection.setIMConnectListener(listener);
        try {
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接远程设备
     */
    public synchronized void connectWithRemoteDevice(@NotNull IMConnect remoteConnection) throws Exception {
        if (connection != null) {
            try {
                connection.unConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The new connection is stored before connect runs. If connect throws, the exception
        // reaches the caller and the failed connection stays current. Its listener must be set by
        // the caller beforehand, since this method does not set one.
        connection = remoteConnection;
        remoteConnection.connect();
    }

    /**
     * Returns false while the IdleConnection is current.
     */
    public Boolean getConnectState() {
        return connection.getConnectState();
    }

    public RemoteMethodInvoker getHelper() {
        return connection.getIMInvoke();
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 开启调试模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void unConnect() {
        connection.unConnect();
    }
}
