/*
 * Gives callers a singleton front for the system API service, with a method for each remote
 * operation. Each operation queries a content provider for a fresh binder, wraps it as
 * ISystemApiInterface, calls the matching method, and swallows every exception. On failure it
 * returns a default instead: false, an empty string, or an empty list. init creates the instance,
 * and the constructor also starts a SystemApiManager binding, but the operations take their binder
 * from the provider query, not from that manager.
 */
package com.qx.wz.auth.client;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.qx.wz.auth.ISystemApiInterface;
import com.qx.wz.auth.provider.BinderCursor;

import java.util.ArrayList;
import java.util.List;

public class SystemApiProxy {

    public static final String AUTHORITY = "com.qx.wz.auth.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/binder");

    private final String TAG = "SystemApiProxy";

    private static SystemApiProxy instance = null;

    private SystemApiManager systemApiManager;
    private Context context;

    public SystemApiProxy(Context context) {
        // The application context lives as long as the process, so the static instance never keeps
        // an Activity alive.
        this.context = context.getApplicationContext();
        systemApiManager = new SystemApiManager(this.context);
    }

    /**
     * Uses no projection or selection and an empty selectionArgs array. The provider must return a
     * cursor whose extras hold the binder. A null cursor yields null, and so does any exception,
     * including those thrown inside getBinder. The cursor is closed in every case, and a failure
     * while closing is ignored.
     */
    private ISystemApiInterface getApiInterface() {
        Cursor cns = null;
        try {
            cns = context.getContentResolver().query(CONTENT_URI, null, null, new String[]{}, null);
            if (cns == null) {
                return null;
            }
            return ISystemApiInterface.Stub.asInterface(getBinder(cns));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cns != null) {
                try {
                    cns.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * The class loader must be the one that loaded BinderParcelable before getParcelable runs, or
     * unparcelling that custom type fails. If the "binder" key is absent, getParcelable returns
     * null and reading mBinder throws NullPointerException.
     */
    public static final IBinder getBinder(Cursor cursor) {
        Bundle bundle = cursor.getExtras();
        bundle.setClassLoader(BinderCursor.BinderParcelable.class.getClassLoader());
        return ((BinderCursor.BinderParcelable) bundle.getParcelable("binder")).mBinder;
    }

    /**
     * Returns null until init has run. It shares the class lock with init, so it never sees a
     * half-finished assignment.
     */
    public static synchronized SystemApiProxy getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        // The first init call creates the instance and binds the service connection; later calls
        // reuse it so no further connections are bound.
        if (instance == null) {
            instance = new SystemApiProxy(context);
        }
        // Applies restriction type 2 to this app's own package on every init call.
        instance.setNetworkRestriction(context.getPackageName(), 2);
    }

    /**
     * Each operation below repeats this pattern: one provider round trip plus one binder call per
     * invocation. Any exception leaves the default in place, so false here cannot tell a failed
     * call apart from a real negative answer.
     */
    public boolean deleteNetwork(String packageName) {
        boolean flag = false;
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                flag = apiInterface.deleteNetwork(packageName);
            }
        } catch (Exception e) {
        }
        return flag;
    }

    public List<String> getAllWhiteList() {
        // If the service returns null, that null replaces the empty list and reaches the caller.
        List<String> whiteList = new ArrayList<>();
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                whiteList = apiInterface.getAllWhiteList();
            }
        } catch (Exception e) {
        }
        return whiteList;
    }

    public String getConnectWifiSsid() {
        // An empty string means either that the service was unreachable or that it really reported
        // an empty value.
        String connectWifiSsid = "";
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                connectWifiSsid = apiInterface.getConnectWifiSsid();
            }
        } catch (Exception e) {
        }
        return connectWifiSsid;
    }

    public boolean getFireWallEnable() {
        boolean flag = false;
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                flag = apiInterface.getFireWallEnable();
            }
        } catch (Exception e) {
        }
        return flag;
    }

    public String getImei0() {
        String imei0 = "";
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                imei0 = apiInterface.getImei0();
            }
        } catch (Exception e) {
        }
        return imei0;
    }

    public String getImei1() {
        String imei1 = "";
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                imei1 = apiInterface.getImei1();
            }
        } catch (Exception e) {
        }
        return imei1;
    }

    public String getProjectNumber() {
        String projectNumber = "";
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                projectNumber = apiInterface.getProjectNumber();
            }
        } catch (Exception e) {
        }
        return projectNumber;
    }

    public String getSerialNumber() {
        String serialNumber = "";
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                serialNumber = apiInterface.getSerialNumber();
            }
        } catch (Exception e) {
        }
        return serialNumber;
    }

    public boolean isConnected() {
        boolean isConncted = false;
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                isConncted = apiInterface.isConnected();
            }
        } catch (Exception e) {
        }
        return isConncted;
    }

    public boolean isWifiConected() {
        boolean isWifiConnected = false;
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                isWifiConnected = apiInterface.isWifiConected();
            }
        } catch (Exception e) {
        }
        return isWifiConnected;
    }

    /**
     * The setters return nothing, so a call that was dropped or failed is invisible to the caller.
     */
    public void setCertainWlanNameRestriction(String certainWifiName) {
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                apiInterface.setCertainWlanNameRestriction(certainWifiName);
            }
        } catch (Exception e) {
        }
    }

    public void setFireWallEnable(boolean enable) {
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                apiInterface.setFireWallEnable(enable);
            }
        } catch (Exception e) {
        }
    }

    public void setNetworkRestriction(String packageName, int type) {
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                apiInterface.setNetworkRestriction(packageName, type);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The path and flag are passed to the remote service unchanged.
     */
    public void startLogcat(String path, boolean logRootOpen) {
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                apiInterface.startLogcat(path, logRootOpen);
            }
        } catch (Exception e) {
        }
    }

    public void stopLogcat(boolean logRootOpen) {
        try {
            ISystemApiInterface apiInterface = getApiInterface();
            if (apiInterface != null) {
                apiInterface.stopLogcat(logRootOpen);
            }
        } catch (Exception e) {
        }
    }
}
