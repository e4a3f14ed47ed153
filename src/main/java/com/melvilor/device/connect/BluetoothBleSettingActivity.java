/*
 * Lets the user pick the BLE GATT services and characteristics used for reading and writing on the
 * device whose address comes in the BluetoothAddress extra. setupBleConnection opens a GATT
 * connection. Its callback runs off the main thread and only posts codes to stateHandler, which
 * fills the selectors from the discovered services. Picking a read or write service refills the
 * matching characteristic list. The OK button returns the four chosen UUID strings with result
 * code 998, and the link is closed on finish and again on destroy.
 */
package com.melvilor.device.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

import java.util.List;

public class BluetoothBleSettingActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Read by both the GATT callback and the handler; once closeGatt nulls it, the handler cases
     * list nothing.
     */
    protected BluetoothGatt  gatt = null;

    /**
     * Codes: 0 services discovered, 1 read service chosen, 2 write service chosen, 3 connection
     * lost or failed. The handler is created on the thread that builds the activity, so GATT
     * callbacks reach the views through it.
     */
    private Handler stateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int versionCode = Build.VERSION.SDK_INT;

            switch (msg.what)
            {
                case 0:
                {
                    onAdjustStateChanged(false);

                    // The GATT classes exist from API 18, so on API 17 and below nothing is
                    // listed; the waiting state has already been cleared above.
                    if (versionCode <= 17)
                        return;

                    final BluetoothGatt _gatt = gatt;
                    if (_gatt != null)
                    {
                        List<BluetoothGattService> serverList = _gatt.getServices();
                        if (null == serverList)
                            return;
                        
                        CustomTextViewLayoutSelect serverUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ReadServerUuid);
                        serverUuidSelect.clear();

                        CustomTextViewLayoutSelect serverUuid2Select = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WriteServerUuid);
                        serverUuid2Select.clear();

                        // Both service lists are rebuilt from scratch on every discovery result.
                        for (BluetoothGattService server : serverList)
                        {
                            List<BluetoothGattCharacteristic> characteristicList = server.getCharacteristics();
                            if (null == characteristicList)
                                continue;

                            // The properties of all of a service's characteristics are ORed
                            // together, so a service qualifies if any one characteristic allows
                            // the operation. For example, NOTIFY (0x10) on one and WRITE (0x08) on
                            // another gives 0x18, and the service is offered in both lists.
                            int property = 0;
                            for (BluetoothGattCharacteristic ch : characteristicList)
                            {
                                property |= ch.getProperties();
                            }

                            if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                            {
                                serverUuidSelect.addLabel(server.getUuid().toString());
                            }
                            if ((property & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE)
                            {
                                serverUuid2Select.addLabel(server.getUuid().toString());
                            }
                        }

                        // Once the lists are filled, the UUIDs given in the launching intent are
                        // passed to isValidText on each selector.
                        serverUuidSelect.isValidText(getIntent().getStringExtra("ReadServerUuid"));
                        serverUuid2Select.isValidText(getIntent().getStringExtra("WriteServerUuid"));
                    }
                }
                break;
                    
                case 1:
                {
                    if (versionCode <= 17)
                        return;

                    final BluetoothGatt _gatt = gatt;                   
                    if (_gatt != null)
                    {
                        List<BluetoothGattService> serverList = _gatt.getServices();
                        if (null == serverList)
                            return;

                        CustomTextViewLayoutSelect serverUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ReadServerUuid);                        
                        for (BluetoothGattService server : serverList)
                        {
                            List<BluetoothGattCharacteristic> characteristicList = server.getCharacteristics();
                            if (null == characteristicList)
                                continue;
                            // Service UUIDs are compared with the selected text ignoring case;
                            // only the first matching service fills the list, and the case then
                            // returns.
                            if (server.getUuid().toString().equalsIgnoreCase(serverUuidSelect.getText()))
                            {
                                CustomTextViewLayoutSelect readUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ReadUuid);
                                readUuidSelect.clear();
                                
                                for (BluetoothGattCharacteristic ch : characteristicList)
                                {
                                    String uuid = ch.getUuid().toString();

                                    // Only characteristics with the NOTIFY bit go into the read
                                    // list.
                                    if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                                    {
                                        readUuidSelect.addLabel(uuid);
                                    }
                                    ch.getProperties();
                                    ch.getProperties();
                                    ch.getProperties();
                                }
                                
                                readUuidSelect.isValidText(getIntent().getStringExtra("ReadUuid"));
                                return;
                            }
                        }
                    }
                }
                break;
                    
                case 2:
                {
                    if (versionCode <= 17)
                        return;

                    final BluetoothGatt _gatt = gatt;
                    if (_gatt != null)
                    {
                        List<BluetoothGattService> serverList = _gatt.getServices();
                        if (null == serverList)
                            return;

                        CustomTextViewLayoutSelect serverUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WriteServerUuid);
                        for (BluetoothGattService server : serverList)
                        {
                            List<BluetoothGattCharacteristic> characteristicList = server.getCharacteristics();
                            if (null == characteristicList)
                                continue;
                            if (server.getUuid().toString().equalsIgnoreCase(serverUuidSelect.getText()))
                            {
                                CustomTextViewLayoutSelect writeUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WriteUuid);
                                writeUuidSelect.clear();
                                
                                for (BluetoothGattCharacteristic ch : characteristicList)
                                {
                                    String uuid = ch.getUuid().toString();

                                    ch.getProperties();
                                    // Only the PROPERTY_WRITE bit counts, so a characteristic
                                    // allowing only write-without-response (0x04) is not listed.
                                    if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE)
                                    {
                                        writeUuidSelect.addLabel(uuid);
                                    }
                                    ch.getProperties();
                                    ch.getProperties();                                        
                                }
                                
                                writeUuidSelect.isValidText(getIntent().getStringExtra("WriteUuid"));
                                return;
                            }
                        }
                    }
                }
                break;
                    
                case 3:
                {
                    // Disconnects, failed discovery and setup errors all just clear the waiting
                    // state; the lists keep whatever they held.
                    onAdjustStateChanged(false);
                }
                break;
            }
        }
    };
    
    private void setupBleConnection()
    {
        // Selecting in either service selector posts code 1 or 2, so each characteristic list is
        // refilled for the newly chosen service.
        CustomTextViewLayoutSelect serverUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ReadServerUuid);
        serverUuidSelect.setLabelVisibility(View.GONE);
        serverUuidSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String strSelect, int position)
            {
                stateHandler.sendEmptyMessage(1);                
            }
        });
        
        CustomTextViewLayoutSelect serverUuid2Select = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WriteServerUuid);
        serverUuid2Select.setLabelVisibility(View.GONE);
        serverUuid2Select.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String strSelect, int position)
            {
                stateHandler.sendEmptyMessage(2);                
            }
        });
        
        // The characteristic selectors are filled only by the handler and need no listener.
        CustomTextViewLayoutSelect readUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ReadUuid);
        readUuidSelect.setLabelVisibility(View.GONE);

        CustomTextViewLayoutSelect writeUuidSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WriteUuid);
        writeUuidSelect.setLabelVisibility(View.GONE);

        try
        {
            // The waiting state is shown before connecting and cleared by code 0 or 3.
            onAdjustStateChanged(true);

            BluetoothAdapter  adapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws for a malformed address, and a phone without Bluetooth has no
            // default adapter; either failure lands in the catch and posts code 3.
            BluetoothDevice device = adapter.getRemoteDevice(getIntent().getStringExtra("BluetoothAddress"));
            // autoConnect is false, so this is a direct connection attempt rather than a
            // background wait for the device.
            gatt = device.connectGatt(this, false, new BluetoothGattCallback()
            {
                @Override
                public void onConnectionStateChange(BluetoothGatt ga, int arg1, int newState)
                {
                    if (newState == BluetoothProfile.STATE_CONNECTED)
                    {
                        // Discovery is started on the gatt field, not the callback argument, under
                        // the same API 17 guard as the handler.
                        if(Build.VERSION.SDK_INT > 17)
                        {
                            gatt.discoverServices();
                        }
                    }
                    else
                    {
                        // Every state other than connected, including disconnecting and
                        // disconnected, is treated as a failure.
                        stateHandler.sendEmptyMessage(3);
                    }
                }
                
                @Override
                public void onServicesDiscovered(BluetoothGatt ga, int arg1)
                {
                    // Only GATT_SUCCESS leads to listing services; any other status ends the wait
                    // with code 3.
                    if (arg1 == BluetoothGatt.GATT_SUCCESS)
                    {
                        stateHandler.sendEmptyMessage(0);
                    }
                    else
                    {
                        stateHandler.sendEmptyMessage(3);
                    }
                }
            });

        }
        catch (Exception e)
        {
            stateHandler.sendEmptyMessage(3);
        }

        // The OK listener is bound even when connecting failed, so the user can still confirm
        // whatever the selectors hold.
        bindClickListener(R.id.button_OK, this);
    }


    @Override
    public void finish()
    {
        // Closing here as well as in onDestroy does no harm, because closeGatt nulls the field and
        // a second call then does nothing.
        closeGatt();

        super.finish();
    }

    private void closeGatt()
    {
        if (gatt != null)
        {
            try
            {
                // Disconnect comes before close; errors from a link that is already gone are
                // ignored, and the field is cleared either way.
                gatt.disconnect();
                gatt.close();
            }
            catch (Exception e)
            {

            }
            gatt = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_OK)
        {
            Intent intent = new Intent();
            // The extra keys match those read from the launching intent, so a caller can pass
            // these values back in next time.
            intent.putExtra("ReadServerUuid", getTextValue(R.id.layoutSelect_ReadServerUuid));
            intent.putExtra("WriteServerUuid", getTextValue(R.id.layoutSelect_WriteServerUuid));
            intent.putExtra("ReadUuid", getTextValue(R.id.layoutSelect_ReadUuid));
            intent.putExtra("WriteUuid", getTextValue(R.id.layoutSelect_WriteUuid));
            // Callers must check for result code 998 to read the four UUIDs.
            setResult(998, intent);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_ble_setting);

        setupBleConnection();
    }

    @Override
    protected void onDestroy()
    {
        closeGatt();

        super.onDestroy();
    }
}
