/*
 * Drives Bluetooth enabling and classic device discovery for an activity that is held only weakly.
 * register attaches a broadcast receiver to the activity and must come first, since
 * enableBluetooth and startDiscovery fail without an activity. When the adapter is off, enabling
 * is requested and the operation waits. The receiver reports found devices and the end of
 * discovery. When the adapter turns on, it posts MSG_RETRY so the handler reruns whichever
 * operation the state field records. release unregisters the receiver and drops both listeners.
 */
package com.melvilor.device.connect;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;

import java.lang.ref.WeakReference;

public class BluetoothConnectHelper
{
    public interface EnableListener
    {
        public abstract void onEnabling();

        public abstract void onEnabled();
        
        public abstract void onEnableFailed(String error);
    };

    public interface DiscoveryListener
    {
        public abstract void onDeviceFound(ConnectParam deviceFound);

        public abstract void onDiscoveryStarted();
        
        public abstract void onDiscoveryFinished();
        
        public abstract void onDiscoveryError(String error);
    };
    
    
    /**
     * state records which operation is waiting for the adapter, so the retry knows what to rerun.
     */
    private static final int STATE_IDLE = -1;
    
    private static final int STATE_DISCOVERING = 1;
    
    private static final int STATE_ENABLING = 9;
    
    private static final int MSG_RETRY = 2;
    
    private WeakReference<Activity> activityRef = null;
    
    private BroadcastReceiver receiver = null;
    
    private int state = STATE_IDLE;
    
    /**
     * Bound to the main looper, so retries run on the main thread whichever thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == MSG_RETRY)
            {
                // Reruns with the saved listener; if reset or a cancel has set the state to idle,
                // the message does nothing.
                if(state == STATE_DISCOVERING)
                {
                    startDiscovery(discoveryListener);
                }
                else if(state == STATE_ENABLING)
                {
                    enableBluetooth(enableListener);
                }
            }
        }
    };
    
    /**
     * Set once adapter.enable() accepts a request and cleared when the adapter reports on or off.
     * reset does not touch it, so a pending request survives a cancel.
     */
    private boolean enableRequested = false;
    
    private BluetoothConnectHelper.EnableListener enableListener = null;

    private BluetoothConnectHelper.DiscoveryListener discoveryListener = null;
    
    private Activity getActivity()
    {
        if(activityRef == null || activityRef.get() == null)
        {
            return null;
        }
        return activityRef.get();
    }

    private boolean checkLocationPermission()
    {
        // Only called from startDiscovery after it has checked getActivity.
        Activity activity = activityRef.get();

        if(activity == null)
        {
            return false;
        }

        // On API 23 and above, a missing fine-location grant starts the permission prompt with
        // request code 101 and reports false; nothing in this class reruns discovery once the
        // prompt is answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            
            return false;
        }

        return true;
    }

    private boolean ensureBluetoothEnabled()
    {
        // While a request is pending no second enable() is issued; the caller sees false with
        // enableRequested still true and treats that as waiting.
        if(enableRequested)
            return false;
        
        Activity activity = activityRef.get();

        if(activity == null)
        {
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter != null)
        {
            // Returns true only for an adapter that is already on. A disabled adapter whose
            // enable() is accepted also yields false, but with enableRequested set, which callers
            // tell apart from a refused request or a missing adapter.
            if(!adapter.isEnabled())
            {
                if(!adapter.enable())
                    return false;
                enableRequested = true;
                return false;
            }
            
            return true;
        }

        return false;
    }

    private void reset()
    {
        // enableRequested is left alone, so the broadcast for a pending request still clears it
        // later.
        state = STATE_IDLE;
        discoveryListener = null;        
        enableListener = null;
    }
    
    public void release()
    {
        unregisterFrom(getActivity());
        
        reset();
    }

    private void unregisterFrom(Activity activity)
    {
        if (null != activity)
        {
            try
            {
                activity.unregisterReceiver(receiver);
            }
            catch (Exception ex)
            {
            }
        }
        receiver = null;
    }
    
    public boolean enableBluetooth(EnableListener callback)
    {
        Activity activity = getActivity();
        if(activity == null)
        {
            if (callback != null)
                callback.onEnableFailed("");
            return false;
        }

        state = STATE_ENABLING;
        enableListener = callback;
        
        // Trace for a disabled adapter: the first call requests enabling, calls onEnabling and
        // returns true. When the adapter reports on, the handler calls this again,
        // ensureBluetoothEnabled returns true, and onEnabled fires.
        if (!ensureBluetoothEnabled())
        {
            if(enableRequested)
            {
                enableListener.onEnabling();
            }
            else
            {
                // The listener is saved before reset clears the field, so the callback can start a
                // new operation without that being wiped.
                EnableListener backup = enableListener;
                reset();
                backup.onEnableFailed("");
            }
            return enableRequested;
        }
        
        {
            EnableListener backup = enableListener;
            reset();
            backup.onEnabled();
        }

        return true;
    }
    
    public void register(Activity activity)
    {
        Activity previous = getActivity();
        activityRef = new WeakReference<Activity>(activity);
        
        // The receiver is registered once per activity; a different activity takes it over from
        // the previous one.
        if(receiver != null && previous != activity)
        {
            unregisterFrom(previous);
        }
        // Bond state and scan mode changes are registered too but fall through to the default case
        // in the receiver.
        if(receiver == null)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            
            receiver = new BluetoothStateReceiver();
            activity.registerReceiver(receiver, filter);
        }
    }
    
    public boolean isEnabling()
    {
        // True only while an enable operation holds a listener; reset and cancelEnable end it.
        return state == STATE_ENABLING && enableListener != null;
    }
    
    public boolean isDiscovering()
    {
        // Reads the adapter, not the helper's state, so it also reflects discovery started by
        // other code.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isDiscovering();
    }
    
    public boolean startDiscovery(DiscoveryListener callback)
    {
        Activity activity = getActivity();
        if(callback == null || activity == null)
            return false;

        // State and listener are stored before the checks so the retry after enabling can rerun
        // with the same listener.
        state = STATE_DISCOVERING;
        discoveryListener = callback;
        
        if(!checkLocationPermission())
        {
            callback.onDiscoveryError(activity.getString(R.string.toast_gps_permission_check));

            reset();
            return false;
        }

        if(!ensureBluetoothEnabled())
        {
            // Enabling is pending: returns true without starting, and discovery begins when the
            // retry arrives.
            if(enableRequested)
                return true;
            DiscoveryListener backup = discoveryListener;
            reset();
            backup.onDiscoveryError("");
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // onDiscoveryStarted is reported once the adapter call is made; devices and completion
        // then come through the receiver.
        adapter.startDiscovery();
        
        discoveryListener.onDiscoveryStarted();
        return true;
    }
    
    public boolean cancelEnable()
    {
        // Only the listener is dropped; enableRequested stays set, so when the adapter turns on
        // the retry finds an idle state and does nothing.
        state = STATE_IDLE;
        if(enableListener != null)
        {
            enableListener.onEnableFailed("");
            enableListener = null;
        }
        
        return true;
    }
    
    public boolean cancelDiscovery()
    {
        // The listener is cleared before discovery is cancelled, so the finished broadcast that
        // follows finds no listener and nothing is reported twice.
        state = STATE_IDLE;
        if(discoveryListener != null)
        {
            discoveryListener.onDiscoveryError("");
            discoveryListener = null;
        }
        
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering())
        {
            adapter.cancelDiscovery();
        }
        
        return true;
    }
    
    public class BluetoothStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Activity activity = getActivity();
            if (activity == null)
            {
                return;
            }
            
            String action = intent.getAction();
            switch (action)
            {
                case BluetoothDevice.ACTION_FOUND:
                {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    ConnectParam deviceFound = new ConnectParam();
                    deviceFound.name = device.getName();
                    // Devices without a name are not reported at all; value holds the hardware
                    // address.
                    if ((null == deviceFound.name) || (deviceFound.name.equals("")))
                    {
                        deviceFound.name = "Unknow Device";
                        return;
                    }
                    
                    deviceFound.value = device.getAddress();
                    
                    if(discoveryListener != null)
                    {
                        discoveryListener.onDeviceFound(deviceFound);
                    }
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:{
                    if(discoveryListener != null)
                    {
                        // reset runs before the callback so a new discovery started inside it
                        // keeps its listener.
                        DiscoveryListener callback = discoveryListener;
                        reset();
                        callback.onDiscoveryFinished();
                    }
                    break;
                }
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                {
                    // This local holds the adapter state and hides the helper's state field.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    // Turning off while an enable is pending fails both listeners, each taken out
                    // before reset.
                    if(state == BluetoothAdapter.STATE_OFF && enableRequested)
                    {
                        enableRequested = false;
                        EnableListener enableCallback = enableListener;
                        DiscoveryListener discoveryCallback = discoveryListener;
                        reset();
                        if(enableCallback != null)
                            enableCallback.onEnableFailed("");
                        if(discoveryCallback != null)
                            discoveryCallback.onDiscoveryError("");
                        break;
                    }
                    // Only turning on after this helper's own request triggers a retry; other
                    // transitions are ignored.
                    if(state != BluetoothAdapter.STATE_ON || !enableRequested)
                    {
                        break;
                    }
                    enableRequested = false;
                    
                    handler.sendEmptyMessage(MSG_RETRY);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
}
