/*
 * Runs a Bluetooth LE link to one peripheral. connect() opens GATT and starts a watchdog, and the
 * connection callback then starts service discovery. onServicesDiscovered requests a larger MTU,
 * lets selectCharacteristic pick one write characteristic (which starts a SendThread), and
 * collects the notify characteristics into a shared list. The SendThread enables notification on
 * the head of that list; each successful descriptor write removes the head and moves on, and the
 * listener hears success once the list is empty. Outgoing data comes from the SendThread queue or,
 * when that is empty, from readPacket(), and every characteristic-write callback pulls the next
 * item. The GATT callback thread, the SendThread and the watchdog share the two lists under lock,
 * and all three also read gatt, writeCharacteristic and mtu.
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
import android.util.Log;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceLinkType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothLeIo extends AbstractDeviceIo
{
  protected Context            context          = null;
  /**
   * The default adapter is null on a device without Bluetooth, and open() checks for that before
   * connecting.
   */
  protected BluetoothAdapter   bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  protected SendThread         writeThread      = null;
  protected BluetoothGatt      gatt             = null;
  protected BluetoothGattCallback    gattCallback     = null;
  /**
   * Set by selectCharacteristic. Being non-null also means setup found a write characteristic,
   * which the connect watchdog, the disconnect branch and close() all test.
   */
  protected BluetoothGattCharacteristic writeCharacteristic = null;
  /**
   * Holds the notify characteristics still waiting for their descriptor write, and the head is the
   * one in progress. While this list is non-empty, enqueue refuses data.
   */
  protected List<BluetoothGattCharacteristic>      characteristics = new ArrayList<>();
  
  /**
   * Guards the two send queues and the characteristics list, which are touched from both the GATT
   * callback thread and the SendThread.
   */
  private Object               lock             = new Object();
  
  /**
   * Payload bytes per write, not the raw MTU. It stays 20 until a negotiation succeeds, and
   * writeBytes cuts data into chunks of this size.
   */
  protected int                mtu = 20;
  protected String             deviceName       = "";
  protected String             address          = "";
  
  protected int serviceState = 0; //0:normal 1:begin serviceDiscover 2:end serviceDiscover
  
  
  /**
   * Owns the outgoing queue and also drives the notification setup retries. A new one is started
   * each time selectCharacteristic takes a write characteristic.
   */
  protected class SendThread extends Thread
  {
    /**
     * dataQueue and characteristicQueue are kept parallel: the entries at the same index belong
     * together, so both are added to and removed from in step.
     */
    private List<byte[]> dataQueue      = new ArrayList<>();
    private List<BluetoothGattCharacteristic>  characteristicQueue = new ArrayList<>();

    /**
     * Starting at the threshold means the first loop pass can send at once, with no initial wait.
     */
    private int          sendCounter    = getSendThreshold();
    
    /**
     * Starting at 100 instead of 0 means the first enableNotify comes after about 101 idle passes
     * (roughly one second of 10 ms sleeps), not 201.
     */
    private int          idleCounter = 100;
    private int          retryCount = 0;

    /**
     * Called after a successful descriptor write, or by run() after the third timed-out attempt.
     * Either way the head is dropped and the retries restart for the next characteristic.
     */
    void onWriteComplete()
    {
      retryCount = 0;
      
      synchronized (lock)
      {
        if (characteristics.size() > 0)
        {
          characteristics.remove(0);
        }
      }
      
      // 切换下一个
      if (characteristics.size() > 0)
      {
        enableNotify();
      }
      else
      {
        if (null != listener)
        {
          // Setup counts as successful only here, once every collected notify characteristic has
          // been handled.
          listener.onConnectResult(true);
        }
        onSendQueueEmpty();
      }
    }
    
    /**
     * Returns false for a null characteristic, for empty data, or while notification setup is
     * still pending. A true result means the chunk is queued for sendNext.
     */
    public boolean enqueue(byte[] data, BluetoothGattCharacteristic characteristic)
    {
      if (null == characteristic)
      {
        return false;
      }
      
      synchronized (lock)
      {
        // A backlog of more than 200 is discarded before the new item is added. For example, with
        // 201 chunks waiting, the next call leaves only the new chunk queued.
        if (dataQueue.size() > 200)
        {
          dataQueue.clear();
          characteristicQueue.clear();
        }
      }
      
      if (characteristics.size() > 0)
      {
        return false;
      }
      
      if (null == data || data.length == 0)
      {
        return false;
      }
      
      synchronized (lock)
      {
        this.dataQueue.add(data);
        this.characteristicQueue.add(characteristic);
      }
      return true;
    }

    /**
     * Sends at most one item. It is called both from run() and from handleWrite, so each completed
     * write chains straight into the next.
     */
    void sendNext()
    {
      sendCounter = 0;
      
      if (null != gatt)
      {
        BluetoothGattCharacteristic characteristic = null;
        byte[] data = null;
        
        synchronized (lock)
        {
          if (dataQueue.size() > 0)
          {
            try
            {
              data = dataQueue.get(0);
              characteristic = characteristicQueue.get(0);
              dataQueue.remove(0);
              characteristicQueue.remove(0);
            }
            catch (Exception e)
            {
              characteristic = null;
              data = null;
            }
          }
        }
        
        // readPacket() is polled only when this thread's own queue is empty, and its packet always
        // goes to writeCharacteristic.
        if (null == data)
        {
          data = readPacket();
          if (null != data)
          {
            characteristic = writeCharacteristic;
          }
        }
        
        if (null != data && null != characteristic)
        {
          AppUtils.CollectionUtil2.isEmpty();
          characteristic.setValue(data);
          gatt.writeCharacteristic(characteristic);
        }
      }
    }

    /**
     * Writes the enable value to the head's first descriptor and turns on local notification. A
     * successful write then continues through onDescriptorWrite and onWriteComplete. A head with
     * no descriptors is left for the retry counter in run(), which drops it after three attempts;
     * exceptions are swallowed.
     */
    void enableNotify()
    {
      idleCounter = 0;
      
      synchronized (lock)
      {
        if (characteristics.size() > 0)
        {
          try
          {
            BluetoothGattCharacteristic characteristic = characteristics.get(0);

            logDebug("setCharacteristicNotification:" + characteristic.getUuid().toString());
        
            if (0 == characteristic.getDescriptors().size())
            {
              return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptors().get(0);
      
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (null != gatt)
            {
              gatt.writeDescriptor(descriptor);
            }
            if (null != gatt)
            {
              gatt.setCharacteristicNotification(characteristic, true);
            }
          }
          catch (Exception e)
          {

          }
        }
      }
    }

    @Override
    public void run()
    {
      logDebug("SendStringThread Start");
      while (hasGatt() && !isInterrupted())
      {
        // With a threshold of 5, the four passes after a send each sleep 10 ms and the fifth may
        // send, unless a write callback calls sendNext sooner. An empty queue sends only when
        // checkReady() holds.
        if (++sendCounter >= getSendThreshold() && (dataQueue.size() > 0 || checkReady()))
        {
          sendNext();
        }
        else
        {
          try
          {
            Thread.sleep(10);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }

        // During setup, every 200 idle passes without progress counts as a timeout. The first two
        // timeouts rewrite the descriptor, and the third (retryCount 3) skips the characteristic
        // through onWriteComplete.
        if (characteristics.size() > 0)
        {
          ++idleCounter;
          if (idleCounter > 200)
          {
            ++retryCount;
            if (retryCount < 3)
            {
              enableNotify();
            }
            else
            {
              onWriteComplete();
            }
          }
        }
      }
      logDebug("SendStringThread End");
    }
  };

  /**
   * Only successful reads are passed on, and they go through the same notify-UUID filter as
   * notifications.
   */
  protected boolean handleRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int state)
  {
    if (state == BluetoothGatt.GATT_SUCCESS)
    {
       return handleNotify(gatt, characteristic);
    }
    return false;
  }

  /**
   * Every write completion, whatever its status, pulls the next item. The return value only says
   * whether the write was on the write UUID.
   */
  protected boolean handleWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int state)
  {
    if (null != writeThread)
    {
      writeThread.sendNext();
    }

    if (this.getWriteUuid().equals(characteristic.getUuid()))
    {
      return true;
    }
    logDebug("writeUUID:" + characteristic.getUuid().toString());

    return false;
  }

  /**
   * Logs the status and the descriptor value as lowercase two-digit hex with no separators.
   */
  protected void logDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int state)
  {
    logDebug("描述符:" + descriptor.getUuid().toString() + "--写-----state=" + (state == BluetoothGatt.GATT_SUCCESS));
    byte[] btContent = descriptor.getValue();
    StringBuilder builder = new StringBuilder(btContent.length);
    for (byte byteChar : btContent)
    {
      builder.append(TextFormat.format2("%02x", byteChar));
    }
  
    logDebug("descriptor.value=" + builder.toString());
  }

  /**
   * Uses autoConnect false. If connectGatt throws or returns null, failure is reported at once and
   * no watchdog starts.
   */
  protected void connect()
  {
    logDebug("connect:" + getType().toString());
    
    try
    {
      gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);;
    }
    catch (Exception e)
    {
      gatt = null;
    }
    
    if (null == gatt)
    {
      if (null != listener)
      {
        listener.onConnectResult(false);
      }
      return;
    }
    
    // The watchdog polls every 10 ms, up to 500 times (about 5 seconds), for writeCharacteristic
    // to appear or for gatt to be cleared by close().
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // 线程等待
        {
          int i = 0;
          while (++i <= 500)
          {
            if (writeCharacteristic != null || gatt == null)
            {
              break;
            }
    
            try
            {
              Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
          }
    
          // i reaches 501 only on timeout; gatt != null skips
          // the case where close() already ran.
          if (i > 500 && gatt != null)
          {
            close();
            if (null != listener)
            {
              listener.onConnectResult(false);
            }
          }
        }
      }
    }).start();
  }
    
  
  /**
   * Lets the send loop fire with an empty queue, so that readPacket() can supply data.
   */
  @Override
  protected boolean checkReady()
  {
    return DeviceCommand.createDefault().isSupported();
  }
  
  protected UUID getDefaultServiceUuid()
  {
    return UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
  }
  
  /**
   * Used only when matching the write characteristic; notify matching uses
   * getDefaultServiceUuid(), so a subclass can point the two at different services.
   */
  protected UUID getServiceUuid()
  {
    return this.getDefaultServiceUuid();
  }
  
  protected int getMtu()
  {
    return this.mtu;
  }

  protected UUID getNotifyUuid()
  {
    return UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
  }

  protected UUID getWriteUuid()
  {
    return UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
  }
  
  /**
   * Sized by getMtu(), so a subclass override affects packets taken from here, unlike the chunking
   * in writeBytes, which reads the mtu field.
   */
  @Override
  protected byte[] readPacket()
  {
    return DeviceCommand.createDefault().getPacket(this.getMtu());
  }

  protected void initCallback()
  {
    // On API 17 or lower no callback is built; open() refuses those versions before connecting.
    if (Build.VERSION.SDK_INT <= 17)
    {
      return;
    }
    
    gattCallback = new BluetoothGattCallback()
    {
      @Override
      public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
      {
        if (Build.VERSION.SDK_INT <= 17)
        {
          return;
        }
        
        handleNotify(gatt, characteristic);
      }

      @Override
      public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
      {
        handleRead(gatt, characteristic, status);
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
      {
        handleWrite(gatt, characteristic, status);
      }

      @Override
      public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
      {
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
          if (Build.VERSION.SDK_INT <= 17)
          {
            return;
          }
          serviceState = 1;
          // Discovery runs on the stored gatt, not on the callback's argument.
          logDebug("启动服务发现:" + BluetoothLeIo.this.gatt.discoverServices());
        }
        else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == BluetoothLeIo.this.gatt && null != writeCharacteristic)
        {
          // A link that drops once set up is closed, which tells the listener; a failed setup is
          // left to the connect watchdog.
          close();
        }
      }

      @Override
      public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
      {
        if (Build.VERSION.SDK_INT <= 17)
        {
          return;
        }
        logDebug("描述符:" + descriptor.getUuid().toString() + "--读----status=" + (status == BluetoothGatt.GATT_SUCCESS));

        byte[] btContent = descriptor.getValue();
        StringBuilder builder = new StringBuilder(btContent.length);
        for (byte byteChar : btContent)
        {
          builder.append(TextFormat.format2("%02x", byteChar));
        }

        logDebug("descriptor.value=" + builder.toString());
      }

      @Override
      public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
      {
        if (Build.VERSION.SDK_INT <= 17)
        {
          return;
        }
        logDescriptor(gatt, descriptor, status);
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
          if (null != writeThread)
          {
            writeThread.onWriteComplete();
          }
        }
      }

      @Override
      public void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
      {
        super.onMtuChanged(gatt, mtu, status);
        logDebug("Mtu status = " + status + "  mtu = " + mtu);
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
          /* mtu 设置成功后的回调 */
          BluetoothLeIo.this.mtu = mtu - 3;
        }
        /* MTU设置失败，减小后重新请求 */
        else
        {
          // On failure the request is halved: a capped 323 asks for (320/2)+3 = 163, then 83, 43
          // and so on, until a request succeeds or the next one would not exceed the current size.
          if (mtu > 323)
          {
            mtu = 323;
          }
          int requestMtu = (mtu - 3) / 2 + 3;
          if (requestMtu > BluetoothLeIo.this.mtu + 3)
          {
            logDebug("onMtuChanged, requestMtu=" + requestMtu);
            gatt.requestMtu(requestMtu);
          }
        }
      }

      @Override
      public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
      {
        logDebug("onReadRemoteRssi");
      }

      @Override
      public void onReliableWriteCompleted(BluetoothGatt gatt, int status)
      {
        logDebug("onReliableWriteCompleted");
      }

      // Has three outcomes: with no write characteristic the link is closed and reported failed;
      // with a write characteristic but no notify ones success is reported here; otherwise success
      // waits for onWriteComplete.
      @Override
      public void onServicesDiscovered(BluetoothGatt gatt, int status)
      {
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
          if (Build.VERSION.SDK_INT <= 17)
          {
            return;
          }
          serviceState = 2;
          logDebug("成功发现服务, requestMtu=512");

          // The MTU result arrives later in onMtuChanged, so until then writes still use the
          // current mtu (20 at first).
          gatt.requestMtu(512);

          List<BluetoothGattService> services = gatt.getServices();
          if (null == services)
          {
            return;
          }

          // The list is rebuilt on every discovery, so an earlier partial setup is dropped.
          synchronized (lock)
          {
            characteristics.clear();
          }

          for (BluetoothGattService gattService : services)
          {
            String serviceUUID = gattService.getUuid().toString();
            logDebug("Service:" + serviceUUID);

            List<BluetoothGattCharacteristic> characteristics1 = gattService.getCharacteristics();
            if (null == characteristics1)
            {
              continue;
            }

            for (BluetoothGattCharacteristic gattCharacteristic : characteristics1)
            {
              String uuid = gattCharacteristic.getUuid().toString();
              if (null == gattCallback)
              {
                break;
              }
              logDebug("UUID:" + uuid);

              if (selectCharacteristic(serviceUUID, uuid, gattCharacteristic))
              {
                logDebug(gattCharacteristic.getUuid().toString());

                characteristics.add(gattCharacteristic);
              }
            }
          }

          if (null == writeCharacteristic)
          {
            close();
            if (null != listener)
            {
              listener.onConnectResult(false);
            }
          }
          else if (characteristics.size() <= 0)
          {
            if (null != listener)
            {
              listener.onConnectResult(true);
            }
          }
        }
        else
        {
          logDebug("服务发现失败，错误码为:" + status);
          close();
          if (null != listener)
          {
            listener.onConnectResult(false);
          }
        }
      }
    };
  }
  
  /**
   * Returns true for a notify characteristic in the default service; a null default service UUID
   * accepts every characteristic. As a side effect, with a non-null service UUID the first
   * characteristic matching the service and write UUID becomes writeCharacteristic and replaces
   * any running SendThread.
   */
  protected boolean selectCharacteristic(String serviceUUID, String uuid, BluetoothGattCharacteristic gattCharacteristic)
  {
    if (getServiceUuid() == null || (serviceUUID.equals(getServiceUuid().toString()) && uuid.equals(getWriteUuid().toString()) && null == writeCharacteristic))
    {
      writeCharacteristic = gattCharacteristic;
      if (writeThread != null)
      {
        writeThread.interrupt();
        writeThread = null;
      }
      writeThread = new SendThread();
      writeThread.start();
    }

    if (getDefaultServiceUuid() == null || (serviceUUID.equals(getDefaultServiceUuid().toString()) && uuid.equals(getNotifyUuid().toString())))
    {
      return true;
    }
    
    return false;
  }
  
  /**
   * Counted in SendThread loop passes, each sleeping 10 ms when nothing is sent.
   */
  protected int getSendThreshold()
  {
    return 5;
  }

  /**
   * Forwards the full characteristic value to the receiver only for the notify UUID; other
   * characteristics return false.
   */
  protected boolean handleNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
  {
    if (this.getNotifyUuid().equals(characteristic.getUuid()))
    {
      byte[] data = characteristic.getValue();
      if (null != receiver)
      {
        receiver.onReceiverCallBack(data.length, data);
      }
      return true;
    }
    return false;
  }

  protected void onSendQueueEmpty()
  {

  }

  public boolean hasGatt()
  {
    return null != gatt;
  }
  
  /**
   * Appends uppercase hex bytes each followed by a space; for example, {0x0A, 0xFF} gives "0A FF
   * ".
   */
  public void logBytes(String strInfo, byte[] sendByte)
  {
    String sData = "";
    if (null != sendByte)
    {
      for (int i = 0; i < sendByte.length; ++i)
      {
        sData += TextFormat.format2("%02X ", sendByte[i]);
      }
    }
    Log.e("testBLE", strInfo + sData);
  }
  
  /**
   * 构造函数
   * 
   */
  public BluetoothLeIo(Context context)
  {
    // The callback is built once here and reused by every later connect().
    this.context = context;
    
    initCallback();
  }

  
  /**
   * 打开设备
   */
  @Override
  public void open()
  {
    // If a gatt is still held, open() closes it and reports failure rather than reconnecting, so
    // the caller has to call open() again.
    if (hasGatt())
    {
      close();
      if (null != listener)
      {
        listener.onConnectResult(false);
      }
      return;
    }

    if (Build.VERSION.SDK_INT <= 17)
    {
      if (null != listener)
      {
        listener.onConnectResult(false);
      }
      return;
    }

    if (null == bluetoothAdapter)
    {
      if (null != listener)
      {
        listener.onConnectResult(false);
      }
      return;
    }
    
    serviceState = 0;
    connect();
  }
  
  /**
   * 关闭设备
   */
  @Override
  public void close()
  {
    // The thread is stopped before gatt is cleared; its loop also exits on its own once
    // hasGatt() sees a null gatt.
    if (Build.VERSION.SDK_INT <= 17)
    {
      return;
    }

    serviceState = 0;
     
    if (null != writeThread)
    {
      writeThread.interrupt();
      writeThread = null;
    }
    
    if (null != gatt)
    {
      try
      {
        gatt.disconnect();
        gatt.close();
      }
      catch (Exception e)
      {
        
      }

      gatt = null;
    }

    // onDisconnected fires only if a write characteristic had been found, so a setup that never
    // got that far sends no disconnect.
    if (null != writeCharacteristic)
    {
      writeCharacteristic = null;
      if (null != listener)
      {
        listener.onDisconnected();
      }
    }
  }
  
  /**
   * 设备类型
   */
  @Override
  public DeviceLinkType getType()
  {
    return DeviceLinkType.BLUETOOTH_BLE;
  }
  
  /**
   * 是否已经连接
   */
  @Override
  public boolean isConnected()
  {
    // True as soon as connectGatt returned an object, before discovery or notification setup has
    // finished.
    return null != gatt;
  }
  
  /**
   * 连接串
   */
  @Override
  public String getAddress()
  {
    // Uses the "name|address" form that parseAddress reads.
    return TextFormat.format2("%s|%s", deviceName, address);
  }
  
  /**
   * 调试信息输出
   */
  @Override
  public void logDebug(String strMessage)
  {
    Log.e("testBLE", strMessage);
  }

  /**
   * 发送数据
   * 
   * @param length 数据长度
   * @param data 数据
   */
  @Override
  public boolean writeBytes(int length, byte[] data)
  {
    if (!hasGatt())
    {
      return false;
    }
    
    if (Build.VERSION.SDK_INT <= 17)
    {
      return false;
    }

    try
    {
      if (null != writeThread && !writeThread.isInterrupted())
      {
        // Chunks by the mtu field, not getMtu(); for example, 50 bytes with an mtu of 20 become
        // 20, 20 and 10. The method returns true whether or not enqueue accepted the chunks.
        for (int index = 0; index < length; index += mtu)
        {
          int valueLength = (length - index) > mtu ? mtu : (length - index);
          byte[] value = new byte[valueLength];
          System.arraycopy(data, index, value, 0, value.length);

          writeThread.enqueue(value, writeCharacteristic);
        }
      }
    }
    catch (Exception e)
    {
      logDebug("sendData:" + e.toString());
    }
    return true;
  }
  
  /**
   * 解析地址
   * 
   * @param address2 地址
   */
  @Override
  public boolean parseAddress(String address2)
  {
    // Needs exactly two parts. "a|b|c" or a string with no bar returns false and leaves both
    // fields unchanged.
    String[] addressArray = address2.split("\\|");
    if (addressArray.length == 2)
    {
      deviceName = addressArray[0];
      address = addressArray[1];
      return true;
    }
    return false;
  }
}
