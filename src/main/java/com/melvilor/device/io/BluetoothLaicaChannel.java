/*
 * A Bluetooth Low Energy link that reaches one remote device over GATT and exchanges bytes through
 * two characteristics of one service. open starts connectGatt with the shared callback. On
 * connection, the callback starts service discovery, then looks up the service and its indicate
 * characteristic, enables indications on a worker thread and reports success to listener. Values
 * from changes or reads go to receiver, and writeBytes sends through the write characteristic.
 * isConnected only needs a gatt object, while isReady also needs the discovered service; every
 * Bluetooth step returns early on API 17 or lower.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;

import java.util.UUID;

public class BluetoothLaicaChannel extends AbstractDeviceIo {
	private Context                 context             = null;
	private BluetoothAdapter        bluetoothAdapter    = BluetoothAdapter.getDefaultAdapter();
	private BluetoothGattService    gattService         = null;
	private BluetoothGatt           gatt                = null;
	private BluetoothGattCallback   gattCallback        = null;
    private BluetoothGattCharacteristic characteristic  = null;

	/**
	 * parseAddress fills these two fields, and open uses deviceAddress to find the remote device.
	 */
	String deviceName = "";
	String deviceAddress = "";
	
	public BluetoothLaicaChannel(Context context) {
        this.context = context;
		initCallback();
    }

	/**
	 * This is the standard Client Characteristic Configuration descriptor (0x2902); writing it is
	 * what switches indications on at the remote side.
	 */
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
 	
	private static final UUID SERVICE_UUID = UUID.fromString("3ab10100-f831-4395-b29d-570977d5bf94");
 	private static final UUID INDICATE_CHAR_UUID = UUID.fromString("3ab10101-f831-4395-b29d-570977d5bf94");  	
 	private static final UUID WRITE_CHAR_UUID = UUID.fromString("3ab10109-f831-4395-b29d-570977d5bf94");
 	
 	private void initCallback() {

        // On API 17 or lower, gattCallback stays null and open returns before connecting, so no
        // callback below ever runs there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

 		gattCallback = new BluetoothGattCallback() {
 			
 			@Override
 			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
 				// 在发现新服务时,进行服务数据通道的建立
 				if (status == BluetoothGatt.GATT_SUCCESS) {

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return;
                    }

                    logMessage("成功发现服务, status=" + status);
 					// The service is read through the gatt field set by open, not the callback's
 					// argument. A missing service or characteristic resets gattService so isReady
 					// stays false, and the GATT link itself is left open.
 					gattService = BluetoothLaicaChannel.this.gatt.getService(SERVICE_UUID);
 					characteristic = null == gattService ? null : gattService.getCharacteristic(INDICATE_CHAR_UUID);
 					if (null == characteristic) {
 						gattService = null;
 						if (null != listener) {
 							listener.onConnectResult(false);
 						}
 						return;
 					}

					final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);

					// Descriptor setup runs off the callback thread. setCharacteristicNotification
					// only routes changes locally, while the descriptor write asks the device to
					// indicate. Success is reported as soon as the write is started, before
					// onDescriptorWrite confirms it.
					new Thread(new Runnable() {
						@Override
						public void run() {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                return;
                            }

 							descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
 							if (BluetoothLaicaChannel.this.gatt != null) {
 								BluetoothLaicaChannel.this.gatt.setCharacteristicNotification(descriptor.getCharacteristic(), true);
 								BluetoothLaicaChannel.this.gatt.writeDescriptor(descriptor);
 								logMessage("writeDescriptor....");

 								if (null != listener) {
 									listener.onConnectResult(true);
 								}
 							}
 						}
 					}).start();
 				} else {
 					logMessage("服务发现失败，错误码为:" + status);
 					if (null != listener) {
 						listener.onConnectResult(false);
 					}
 				}
 			}
 			
 			@Override
 			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
 				if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return;
                    }
 					// The outcome of discovery arrives later in onServicesDiscovered.
 					logMessage("启动服务发现:" + BluetoothLaicaChannel.this.gatt.discoverServices());
 				} else {
 					// Any other state, including a failed connection, goes through close, which
 					// notifies listener only while gatt is still set.
 					close();
 				}
 			}
 			
 			@Override
 			public void onCharacteristicWrite(BluetoothGatt gatt,
 					BluetoothGattCharacteristic crc, int status) {
 				// Status 0 is GATT_SUCCESS; failed writes are ignored.
 				if (status == 0) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return;
                    }
                    logMessage("写入成功" + new String(crc.getValue()));
 				}
 			}
 			
 			@Override
 			public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic crc,
 					int status) {
 				if (status == 0) {

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        return;
                    }

                    byte[] bytes = crc.getValue();
 				    if (null != receiver) {
                        receiver.onReceiverCallBack(bytes.length, bytes);
                    }
 				}
 			}
 			
 			@Override
 			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
 					int status) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return;
                }

                logMessage("描述符----写-----state=" + (status == BluetoothGatt.GATT_SUCCESS)
                        + "   value=" + new String(descriptor.getValue()));
 				// Reads the descriptor back; onDescriptorRead only logs the value.
 				BluetoothLaicaChannel.this.gatt.readDescriptor(descriptor);
 			}
 			
 			@Override
 			public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
 					int status) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return;
                }

                logMessage("描述符-----读----status=" + status);

 				byte[] returnValue = descriptor.getValue();

				StringBuilder sb = new StringBuilder(returnValue.length);
                for (byte byteChar : returnValue)
                    sb.append(TextFormat.format2("%02x", byteChar));

                logMessage("descriptor.value=" + sb.toString());
            }
 			
 			@Override
 			public void onCharacteristicChanged(BluetoothGatt gatt,
 					BluetoothGattCharacteristic crc) {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return;
                }

                logMessage("有数据返回！");
 				
 				byte[] bytes = crc.getValue();
				// Each indicated value goes straight to receiver, with its full length as the
				// count.
				if (null != receiver) {
					receiver.onReceiverCallBack(bytes.length, bytes);
				}
 			}
 			
 			@Override
 			public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
 				logMessage("onReadRemoteRssi");
 			}
 			
 			@Override
 			public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
 				logMessage("onReliableWriteCompleted");
 			}
 		};
 	}
 	
 	// logging is disabled
 	private void logMessage(String string) {
 		return;
 	}
 	
	public boolean isReady()
	{
		// Ready means a gatt object exists and the service was found; writes need both.
		return (null != gattService && null != gatt);

	}

    @Override
    public boolean writeBytes(int count, byte[] bs)
    {
		if ( !isReady() )
		{
			return false;
		}

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        // The characteristic is looked up on every write from the service kept at discovery; if
        // the device lacks it, the write returns false.
        BluetoothGattCharacteristic bct = gattService.getCharacteristic(WRITE_CHAR_UUID);
		if (null == bct)
		{
			return false;
		}
		
 		// count must not exceed bs.length, or arraycopy throws here uncaught.
 		byte[] bytes = new byte[count];
 		System.arraycopy(bs, 0, bytes, 0, count);

		bct.setValue(bytes);
        // Returns whether Android accepted the write request, not whether the device acknowledged
        // it; that result arrives in onCharacteristicWrite.
        return gatt.writeCharacteristic(bct);
    }

    /**
     * 连接设备
     */
    @Override
    public void open() {
		// Calling open on a ready link closes it and reports failure instead of reconnecting.
		if ( isReady() ) {
			close();
			if ( null != listener ) {
				listener.onConnectResult(false);
			}
			return;
		}

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        // A gatt without a service, such as one still discovering, is closed before a new
        // connection replaces it.
        if ( null != gatt ) {
            gatt.close();
        }

        try {
			// autoConnect false asks for a direct connection. getRemoteDevice throws for a
			// malformed address, which the catch turns into a null gatt and a failure report
			// below.
			gatt = bluetoothAdapter.getRemoteDevice(deviceAddress)
					.connectGatt(context, false, gattCallback);
        }
        catch ( Exception ex ) {
			gatt = null;
        }
        
		if ( null == gatt ) {
			if ( null != listener ) {
				listener.onConnectResult(false);
			}
 		}
	}

    /**
     * 主动断开连接
     */
    @Override
    public void close() {
		// close only acts while a gatt exists, so repeated calls notify listener once. Errors from
		// disconnect or close are ignored, and both fields are cleared regardless.
		if ( null != gatt ) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return;
            }

 			try {
				gatt.disconnect();
				gatt.close();
            }
            catch (Exception ex) {

            }
            gatt = null;
            gattService = null;
			
			if (null != listener) {
                listener.onDisconnected();
 			}
		}
	}

	@Override
	public String getAddress() {
		return TextFormat.format2("%s|%s", deviceName, deviceAddress);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_LAICA;
	}
	
	@Override
    public boolean isConnected() {
        // Stays true from open until close, even before services are found.
        return null != gatt;
    }

    @Override
    public boolean parseAddress(String strAddress2) {
        // "Tag|AA:BB:CC:DD:EE:FF" sets both fields. Any other part count, such as "Tag|" splitting
        // to one part, returns false and keeps the old fields.
        String[] items = strAddress2.split("\\|");

        if (items.length == 2) {
            deviceName = items[0];
            deviceAddress = items[1];

            return true;
        }
        return false;
    }
}
