/*
 * Binds to a remote Android service and routes method calls through its IMRegister binder. connect
 * starts the bind. onServiceConnected installs an invoker on the RemoteMethodInvoker, marks the
 * connection up and tells the listener. markDisconnected clears the flag, resets the helper and
 * tells the listener; it runs both when the service is lost and on unConnect.
 */
package com.rentalix.android.lib;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.IMConnect;
import com.rentalix.android.aidl.IMConnectListener;
import com.rentalix.android.aidl.IMInvoker;
import com.rentalix.android.aidl.IMRegister;

import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteServiceConnection implements IMConnect {
    private AtomicBoolean connected = new AtomicBoolean(false);
    private Application application;
    private IMConnectListener listener;
    private RemoteMethodInvoker invokeHelper;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            // Binding death and null binding are only logged; neither changes connected or the
            // helper.
            Log.e("ImLib", "died" + name.getPackageName());
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.P)
        public void onNullBinding(ComponentName name) {
            Log.e("ImLib", "nullBinding" + name.getPackageName());
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ImLib", "connected" + name.getPackageName());
            IMRegister register = IMRegister.Stub.asInterface(service);
            // The invoker is installed before connected becomes true, so a caller that sees the
            // connection up already has a working route.
            getInvokeHelper(RemoteServiceConnection.this).setInvoker(new IMInvoker() {
                @Override
                public AIDLData invokeMethod(AIDLData data) throws Exception {
                    return register.invokeMethod(data);
                }
            });
            getConnected(RemoteServiceConnection.this).compareAndSet(false, true);
            if (getListener(RemoteServiceConnection.this) != null) {
                getListener(RemoteServiceConnection.this).connected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //服务会在连接丢失时，接收到此回调，不会在客户端主动取消连接时接收此消息
            Log.e("ImLib", "disConnected" + name.getPackageName());
            RemoteServiceConnection.this.markDisconnected();
        }
    };

    /**
     * The helper is created here, so it exists before connect and is the object getIMInvoke
     * returns for the whole life of this connection.
     */
    public RemoteServiceConnection(Application application) {
        this.application = application;

        this.invokeHelper = new RemoteMethodInvoker();
    }

    public static RemoteMethodInvoker getInvokeHelper(RemoteServiceConnection remoteServiceConnection) {
        return remoteServiceConnection.invokeHelper;
    }

    public static AtomicBoolean getConnected(RemoteServiceConnection remoteServiceConnection) {
        return remoteServiceConnection.connected;
    }

    public static IMConnectListener getListener(RemoteServiceConnection remoteServiceConnection) {
        return remoteServiceConnection.listener;
    }
    @Override
    public void connect() {
        Intent intent = new Intent();
        // The calling app's package name is given to the helper as its method id before binding.
        invokeHelper.setMethodId(this.application.getPackageName());
        // The target is a fixed service component in another package; BIND_AUTO_CREATE creates it
        // if it is not running.
        intent.setComponent(new ComponentName("com.rentalix.service", "com.rentalix.service.RemoteService"));

        boolean rst = this.application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // When bindService returns false no connection callback follows, so the listener is told
        // disConnected here and connected stays false.
        if (!rst) {
            if (listener != null) {
                listener.disConnected();
            }
        }
    }

    @Override
    public boolean getConnectState() {
        return connected.get();
    }

    @Override
    public RemoteMethodInvoker getIMInvoke() {
        return invokeHelper;
    }

    @Override
    public void setIMConnectListener(IMConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void unConnect() {
        // onServiceDisconnected is not called after a client-side unbind, so the cleanup is done
        // here.
        this.application.unbindService(serviceConnection);
        markDisconnected();
    }

    private void markDisconnected() {
        connected.set(false);
        invokeHelper.reset();
        if (listener != null) {
            listener.disConnected();
        }
    }
}
