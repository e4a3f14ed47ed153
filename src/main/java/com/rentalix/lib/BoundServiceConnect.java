/*
 * Links to a remote service through Android service binding and installs, in its InvokeHelper, an
 * invoker that forwards each AIDLData request to the service's IMRegister stub. connect sets the
 * helper's client key to the app package name and binds. The connected flag and the listener
 * change in the ServiceConnection callbacks, not in connect. unConnect and onServiceDisconnected
 * both go through markDisconnected, which clears the flag and resets the helper.
 */
package com.rentalix.lib;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.IMInvoker;
import com.rentalix.aidl.IMRegister;

import java.util.concurrent.atomic.AtomicBoolean;

public class BoundServiceConnect implements IMConnect {

    private IMConnectListener listener;
    private Application application;
    private AtomicBoolean connected = new AtomicBoolean(false);

    private InvokeHelper helper;

    public BoundServiceConnect(Application application) {
        this.application = application;
        helper = new InvokeHelper();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            Log.e("ImLib", "died" + name.getPackageName());
            if (listener != null)
                listener.disConnected();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.P)
        public void onNullBinding(ComponentName name) {
            Log.e("ImLib", "nullBinding" + name.getPackageName());
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ImLib", "connected" + name.getPackageName());
            // Wraps the binder in the AIDL proxy so each helper call becomes an IPC to the
            // service.
            IMRegister register = IMRegister.Stub.asInterface(service);
            helper.setInvoker(new IMInvoker() {
                @Override
                public AIDLData invokeMethod(AIDLData request) throws Exception {
                    return register.invokeMethod(request);
                }
            });
            // Set only after the invoker is installed, so a caller seeing true already has the
            // remote invoker.
            connected.compareAndSet(false, true);
            if (listener != null)
                listener.connected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("ImLib", "disConnected" + name.getPackageName());
            markDisconnected();
        }
    };

    @Override
    public void connect() {
        Intent intent = new Intent();
        helper.setClientKey(application.getPackageName());
        intent.setComponent(new ComponentName("com.rentalix.service", "com.rentalix.service.RemoteService"));
        // bindService returns false when the service can't be bound; no callback follows then, so
        // the listener is told here.
        if (!application.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE)) {
            if (listener != null)
                listener.disConnected();
        }
    }

    @Override
    public boolean getConnectState() {
        return connected.get();
    }

    @Override
    public InvokeHelper getIMInvoke() {
        return helper;
    }

    @Override
    public void setIMConnectListener(IMConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void unConnect() {
        // unbindService does not trigger onServiceDisconnected, so the state is cleared directly.
        application.unbindService(serviceConnection);
        markDisconnected();
    }

    private void markDisconnected() {
        connected.set(false);
        helper.reset();
        if (listener != null)
            listener.disConnected();
    }
}
