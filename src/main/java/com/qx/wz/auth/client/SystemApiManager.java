/*
 * Binds to an AIDL service in another package and keeps the interface it hands back, which
 * getISystemApiInterface returns, null until the first connection arrives. When the remote process
 * dies, the death recipient unlinks itself and binds again, so a new onServiceConnected replaces
 * the stored interface.
 */
package com.qx.wz.auth.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.qx.wz.auth.ISystemApiInterface;

public class SystemApiManager {

    private final String TAG = "SystemApiManager";
    private Context context;
    private ISystemApiInterface mISystemApiInterface;

    /**
     * Unlinking first stops the dead binder from referring to this recipient; the field keeps the
     * dead proxy until the rebind's onServiceConnected overwrites it.
     */
    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.d(TAG, "binderDied");
            if (mISystemApiInterface == null) {
                return;
            }
            mISystemApiInterface.asBinder().unlinkToDeath(deathRecipient, 0);
            bindSystemApiService();
        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mISystemApiInterface = ISystemApiInterface.Stub.asInterface(iBinder);
            if (mISystemApiInterface != null) {
                try {
                    mISystemApiInterface.asBinder().linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Binding is asynchronous, so the interface is still null when the constructor returns.
     */
    public SystemApiManager(Context context) {
        this.context = context;
        bindSystemApiService();
    }

    private void bindSystemApiService() {
        Intent intent = new Intent();
        // The explicit package makes the intent usable with bindService, which rejects action-only
        // intents on Android 5.0 and later.
        intent.setAction("com.qx.wz.auth.SystemApiAIDLService");
        intent.setPackage("com.qx.wz.auth");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //解绑Service
    private void unbindSystemApiService() {
        context.unbindService(serviceConnection);
    }

    public ISystemApiInterface getISystemApiInterface() {
        return mISystemApiInterface;
    }

}
