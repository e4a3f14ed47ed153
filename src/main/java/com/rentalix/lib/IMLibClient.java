/*
 * Process-wide singleton that holds the active IMConnect and builds dynamic proxies whose
 * interface calls go through that connection's InvokeHelper. connect and connectWithRemoteDevice
 * each unConnect the old connection before installing a new one. It starts with a NullConnect, so
 * getConnectState is false and getHelper is non-null before any connect.
 */
package com.rentalix.lib;

import android.app.Application;

import androidx.annotation.Nullable;

import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.bean.RentalixInvokeFailException;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IMLibClient {
    private boolean debug = false;

    public String clientKey = "";

    /**
     * volatile makes the double-checked lazy init in getInstance publish a fully built object.
     */
    private static volatile IMLibClient instance;
    private IMConnect connection = new NullConnect();

    private IMLibClient() {
    }

    public static IMLibClient getInstance() {
        if (instance == null) {
            synchronized (IMLibClient.class) {
                if (instance == null)
                    instance = new IMLibClient();
            }
        }
        return instance;
    }

    public <T> T buildClientFunc(final Class<T> clazz) {

        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                try {
                    // The helper is looked up on each call, so proxies built before connecting use
                    // whichever connection is current; any failure is wrapped.
                    return IMLibClient.getInstance().getHelper().invoke(method, clazz, objects);
                } catch (Exception e) {
                    throw new RentalixInvokeFailException("Rentalix invokeFail", e);
                }
            }
        });
    }

    public synchronized void connect(Application application, @Nullable IMConnectListener listener) {
        if (connection != null)
            try {
                connection.unConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        connection = new BoundServiceConnect(application);
        // The listener is set before connect so early callbacks reach it; a failed connect is only
        // logged.
        connection.setIMConnectListener(listener);
        try {
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void connectWithRemoteDevice(@NotNull IMConnect connect) throws Exception {
        if (connection != null)
            try {
                connection.unConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The new connection is installed before connect, so if connect throws it stays current
        // and reports its own state.
        connection = connect;
        connect.connect();
    }

    public Boolean getConnectState() {
        return connection.getConnectState();
    }

    public InvokeHelper getHelper() {
        return connection.getIMInvoke();
    }

    public boolean isDebug() {
        return debug;
    }

    public void registerClient(String key) {
        if (key == null || key.isEmpty())
            throw new RuntimeException("can not set empty key");
        this.clientKey = key;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void unConnect() {
        connection.unConnect();
    }
}
