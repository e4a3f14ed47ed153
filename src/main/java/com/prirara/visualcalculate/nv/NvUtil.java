/*
 * Singleton over NvManager. init binds an external service through the manager's intent, and the
 * getter and setter move a CameraConfig in its 144-byte form through the manager's read and write.
 */
package com.prirara.visualcalculate.nv;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import nvservice.NvManager;
import nvservice.NvServiceConnection;
import nvservice.NvUtilHolder;

public class NvUtil {

    NvManager nvManager = new NvManager();

    public static NvUtil getInstance() {
        return NvUtilHolder.instance;
    }

    public void init(Context context) {
        NvManager nvManager = this.nvManager;
        try {
            Log.e("zskAidl", "boot complete start interface service");
            nvManager.intent.setClassName("com.android.yoyo.yoyoservice", "com.android.yoyo.yoyoservice.YoyoNvService");
            NvServiceConnection connection = new NvServiceConnection(nvManager);
            // 1 = Context.BIND_AUTO_CREATE
            context.bindService(nvManager.intent, connection, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the read throws RemoteException or NullPointerException, or when parsing
     * fails.
     */
    public CameraConfig getCameraConfig(int correctType) {
        try {
            byte[] stringData = nvManager.read();
            return CameraConfig.parseStringData(stringData);
        } catch (RemoteException | NullPointerException e) {
            return null;
        }
    }

    public boolean setCameraConfig(CameraConfig config) {
        try {
            byte[] messageBytes = config.getCorrectedBytes();
            // Returns false on RemoteException; otherwise returns the manager's own result.
            return nvManager.write(messageBytes);
        } catch (RemoteException e) {
            return false;
        }
    }
}
