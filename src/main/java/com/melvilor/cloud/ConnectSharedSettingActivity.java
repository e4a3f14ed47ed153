/*
 * Lets the user pick a sharing channel (Bluetooth, long-range Bluetooth, Wi-Fi TCP server or
 * network NTRIP server) and open or close it through the DeviceNetworkManager singleton, then
 * shows the manager's status string as a QR code that can be shared by long press. onCreate saves
 * the manager's existing IoCallback before setupViews installs one that posts message 0 (refresh)
 * and, on a failed connect, message 1 (failure prompt) to messageHandler. finish puts the saved
 * callback back. For the TCP server channel a MulticastReceiver on port 9968 answers "GET,PARAM"
 * queries with the device address.
 */
package com.melvilor.cloud;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.network.ResultCode;
import com.melvilor.project.ProjectManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import app.survey.model.InstrumentType;
import app.device.control.NetworkEvents;

/**
 * Implements DataListener so that the MulticastReceiver created here can hand incoming packets to
 * onPacketReceived.
 */
public class ConnectSharedSettingActivity extends CommonEventBaseActivity implements View.OnClickListener, MulticastReceiver.DataListener
{
    /**
     * Current QR image; it is null when nothing has been encoded or encoding failed, and the
     * long-press share then does nothing.
     */
    private Bitmap                      qrBitmap = null;
    /**
     * Listener for the Wi-Fi channel. It is created only while this field is null, and it is
     * cleared on logout and in finish.
     */
    private MulticastReceiver           tcpServer = null;
    /**
     * Callback the manager held before this screen replaced it; finish restores it so that other
     * screens get their events back.
     */
    private IoCallback                  settingListener = null;
    
    /**
     * The layout is inflated again for the new configuration, so setupViews must run again to
     * rebind listeners, reinstall the callback and refresh the state. settingListener is not
     * re-read here, which keeps the callback saved in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_connect_shared_setting);
        
        setupViews();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect_shared_setting);
        
        // Read before setupViews, because setupViews replaces the manager's callback with this
        // screen's own; reading it afterwards would save that one instead.
        settingListener = DeviceNetworkManager.getInstance().getCallback();
        
        setupViews();
    }
 
    /**
     * Handles the share-code result for the network channel. On success the label becomes "<share
     * code title>:<hex code>"; otherwise a failure message is shown.
     */
    public void onEventMainThread(NetworkEvents.ConfigEvent configEvent) {
        if (configEvent.getConnection() == ResultCode.SUCCESS) {
            String text = TextFormat.format2("%s:%s", getString(R.string.string_share_code), configEvent.getHexCode());
            setViewText(R.id.textView_ShareCode, text);                               
            // Caching the code lets setupViews and the login handler show it again later without
            // another reportStatus call.
            DeviceNetworkManager.getInstance().setLastMessage(configEvent.getHexCode());

        } else {
            showMessageById(R.string.string_prompt_network_share_failed);
        }
    }

    /**
     * The handler is bound to the thread that constructs the activity, so the IoCallback can post
     * from any thread while the view updates here still run on the UI thread.
     */
    private Handler messageHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            // Message 0 redraws the whole screen from the manager's current state. Message 1 only
            // shows the connect-failed prompt, and in this file it is always posted right after a
            // 0.
            switch (msg.what) 
            {
                case 0:
                    onAdjustStateChanged(false);
                    
                    // The channel radios are locked while a channel is connected, so the selection
                    // cannot change under an open connection.
                    setViewEnabled(R.id.radio_button_bluetooth, !DeviceNetworkManager.getInstance().isChannelConnected());
                    setViewEnabled(R.id.radio_button_long_bluetooth, !DeviceNetworkManager.getInstance().isChannelConnected());
                    setViewEnabled(R.id.radio_button_wifi, !DeviceNetworkManager.getInstance().isChannelConnected());
                    setViewEnabled(R.id.radio_button_network, !DeviceNetworkManager.getInstance().isChannelConnected());
                    
                    setViewVisibility(R.id.button_Login, DeviceNetworkManager.getInstance().isChannelConnected() ?  View.GONE : View.VISIBLE);
                    setViewVisibility(R.id.button_Logout, DeviceNetworkManager.getInstance().isChannelConnected() ?  View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.imageView_QR, DeviceNetworkManager.getInstance().isChannelConnected() ?  View.VISIBLE : View.GONE);
                    
                    if (DeviceNetworkManager.getInstance().isChannelConnected())
                    {
                        // The QR text is the shared-info function code followed by the manager's
                        // status string, and it is rebuilt on every refresh.
                        showQrCode(FunctionType.TYPE_FUNCTION_TPS_SHARED_INFO, DeviceNetworkManager.getInstance().buildStatusString());
                        // Only the two server channels keep the QR image. For any other channel
                        // type, such as Bluetooth, the image is hidden again and the prompt only
                        // reports that the channel is open.
                        if( DeviceNetworkManager.getInstance().getConnectionType() == DeviceLinkType.NETWORK_NTRIP_SERVER)
                        {
                            setViewVisibility(R.id.textView_ShareCode,  View.VISIBLE);
                            setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_input_share_code_or_scan_code));
                        }
                        else if( DeviceNetworkManager.getInstance().getConnectionType() == DeviceLinkType.TCP_SERVER)
                        {
                            setViewVisibility(R.id.textView_ShareCode,  View.GONE);
                            setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_scan_code_get_data));
                        }
                        else
                        {
                            setViewVisibility(R.id.textView_ShareCode,  View.GONE);
                            setViewVisibility(R.id.imageView_QR, View.GONE);
                            setViewText(R.id.textView_Prompt, getString(R.string.toast_ftp_open_succeed));
                        }
                    }
                    else
                    {
                        setViewVisibility(R.id.textView_ShareCode, View.GONE);
                        setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_unopened));
                    }
                    break;
                case 1:
                    showPrompt(getString(R.string.string_prompt_survey_failed));
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Encodes "<function code hex>:<sharedCode>" into a 512 by 512 QR bitmap and puts it on the
     * image view.
     */
    private void showQrCode(FunctionType dataType, String sharedCode)
    {
        // The previous bitmap is taken off the image view, recycled and dropped before a new one
        // is built; if encoding then fails, qrBitmap stays null, so the image view shows nothing
        // and the long-press share does nothing.
        if (qrBitmap != null && !qrBitmap.isRecycled())   
        {
            ((ImageView)findViewById(R.id.imageView_QR)).setImageBitmap(null);
            qrBitmap.recycle();   
        }
        qrBitmap = null;
                  
            MultiFormatWriter writer = new MultiFormatWriter();   
            try 
            {   
                String inputString = TextFormat.format2("%s:%s", dataType.getCodeHex(), sharedCode);
                
                // The UTF-8 bytes are re-read as ISO-8859-1 so that each byte becomes one
                // character. ZXing encodes in ISO-8859-1 by default, so the QR payload holds the
                // UTF-8 bytes of the text.
                String encoding = new String(inputString.getBytes("UTF-8"), "ISO-8859-1");
                
                BitMatrix matrix = writer.encode(encoding, BarcodeFormat.QR_CODE, 512, 512);   
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                qrBitmap = barcodeEncoder.createBitmap(matrix);
            } 
            catch (UnsupportedEncodingException e) 
            {
                e.printStackTrace();
            }   
            catch (WriterException e) 
            {   
                e.printStackTrace();   
            }
            catch (Exception e) 
            {   
                
            }
            
            if (qrBitmap != null) 
            {
                ((ImageView)findViewById(R.id.imageView_QR)).setImageBitmap(qrBitmap);
            }
    }
    
    
    /**
     * Called by the MulticastReceiver. Only the first length bytes of data are decoded, as
     * GB18030.
     */
    @Override
    public void onPacketReceived(String strIp, byte[] data, int length) 
    {
        String content;
        try 
        {
            content = new String(data, 0, length, "GB18030");
        } 
        catch (UnsupportedEncodingException e) 
        {
            e.printStackTrace();
            return;
        }
         
        // Only an exact match is answered; any other text, including a trailing newline or space,
        // is ignored.
        if( content.equals("GET,PARAM"))
        {
            // 收到外查询网络参数指令，返回当前网络设置。
            MulticastSender myServer = new MulticastSender();
            // The reply goes out on the same port 9968 the receiver listens on, as "PORT:"
            // followed by the manager's device address.
            myServer.setPort(9968);
            myServer.sendMessage(TextFormat.format2("PORT:%s", DeviceNetworkManager.getInstance().getDeviceAddress()));
        }
     }
    
    private void setupViews()
    {
        // 功能按键响应
        bindClickListener(R.id.button_Login, this);
        bindClickListener(R.id.button_Logout, this);
   
        // Replaces whatever callback the manager held; onCreate has already saved the previous one
        // for finish to restore.
        DeviceNetworkManager.getInstance().setCallback(new IoCallback()
        {
            @Override
            public void onConnectResult(boolean connected)
            {
                // A refresh is always posted first, and a failure prompt follows only when the
                // connect attempt failed, so the prompt appears over an up-to-date screen.
                messageHandler.sendEmptyMessage(0);
                if( !connected )
                {
                    messageHandler.sendEmptyMessage(1);
                }
            }
            
            @Override
            public void onDisconnected()
            {
                messageHandler.sendEmptyMessage(0);
            }
        });


        // When the current device is of the TYPE_RENTALIX kind, the long-range Bluetooth radio is
        // shown, and the plain Bluetooth radio is hidden unless the settings allow it.
        if (DeviceConnection.getCurrentDevice() != null
                && DeviceConnection.getCurrentDevice().getConnectType() == InstrumentType.TYPE_RENTALIX) {
            boolean bluetoothVisible = AppUtils.getSettings().isBluetoothVisible();
            if (!bluetoothVisible)
                setViewVisibility(R.id.radio_button_bluetooth, View.GONE);
            setViewVisibility(R.id.radio_button_long_bluetooth, View.VISIBLE);
        }

        // Checks the radio that matches the channel currently set in the manager, so reopening the
        // screen shows the active choice.
        switch (DeviceNetworkManager.getInstance().getConnectionType())
        {
        case NETWORK_NTRIP_SERVER:
            setCheckedState(R.id.radio_button_network, true);
            
            String shareCode = DeviceNetworkManager.getInstance().getLastMessage();
            // Example: if a ConfigEvent stored "1A2B", the label reads "<share code title>:1A2B".
            // With nothing stored, reportStatus is asked for instead.
            if( shareCode.length() > 0 )
            {
                String text = TextFormat.format2("%s:%s", getString(R.string.string_share_code), shareCode);
                setViewText(R.id.textView_ShareCode, text);
            }
            else
            {
                DeviceNetworkManager.getInstance().reportStatus();
            }
            break;

        case TCP_SERVER:
            setCheckedState(R.id.radio_button_wifi, true);
            // The receiver is started only for a channel that is already open and only if none
            // exists, so running setupViews again after a configuration change does not open a
            // second listener.
            if (DeviceNetworkManager.getInstance().isChannelConnected() && this.tcpServer == null) 
            {
                this.tcpServer = new MulticastReceiver();
                this.tcpServer.setPort(9968);        
                this.tcpServer.setListener(this);
                this.tcpServer.startListening();
            }
            break;

        // For both Bluetooth channels the matching radio is checked when it is visible; otherwise
        // the other Bluetooth radio stands in. For example, a BLUETOOTH_SERVER channel with the
        // plain radio hidden shows the long-range radio checked.
        case BLUETOOTH_SERVER:
            if( getViewVisibility(R.id.radio_button_bluetooth) == View.VISIBLE)
            {
                setCheckedState(R.id.radio_button_bluetooth, true);
            }
            else
            {
                setCheckedState(R.id.radio_button_long_bluetooth, true);
            }
            break;

        case BLUETOOTH_WLT_SERVER:
            if (getViewVisibility(R.id.radio_button_long_bluetooth) == View.VISIBLE)
            {
                setCheckedState(R.id.radio_button_long_bluetooth, true);
            }
            else
            {
                setCheckedState(R.id.radio_button_bluetooth, true);
            }
            break;

        default:
            break;
        }        
        
        // Posted rather than run directly, so the first refresh happens after setupViews has
        // returned.
        messageHandler.sendEmptyMessage(0);
        
        // 长按二维码 共享二维码
        ImageView imageQR = (ImageView)findViewById(R.id.imageView_QR);
        imageQR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if( qrBitmap == null )
                    return false;
                
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                // The bitmap is first written to a cache file, and that file is passed as the
                // stream URI built by AppUtils.getFileUri.
                intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ConnectSharedSettingActivity.this, new File(saveQrBitmapToFile())));
               
                ConnectSharedSettingActivity.this.startActivity(Intent.createChooser(intent, getTitle()));
                
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }
    
    /**
     * Writes the QR bitmap as a JPEG at quality 100 to a fixed hidden file in the project cache
     * folder and returns its path, or an empty string when there is no bitmap.
     */
    private String saveQrBitmapToFile()
    {
        if(this.qrBitmap == null)
        {
            return "";
        }
        
        // The same file name is reused for every share, so each call replaces the previous image.
        String filePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), ".share_data_temp");
        
        File file = new File(filePath);
        if( file.exists() )
        {
            file.delete();
        }
        
        try 
        {
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(new FileOutputStream(file));
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

        // The path is returned even if writing failed, since the exception is only printed.
        return filePath;
    }    
    
    /**
     * Releases what this screen owns before closing: the bitmap is recycled, the saved callback is
     * restored and the multicast listener is stopped.
     */
    @Override
    public void finish()
    {
        if (this.qrBitmap != null && !this.qrBitmap.isRecycled())   
        {
            this.qrBitmap.recycle();   
        }
                
        // Without this the manager would keep this screen's callback, and connection changes would
        // still post refreshes for a closed screen.
        DeviceNetworkManager.getInstance().setCallback(settingListener);
        
        if( this.tcpServer != null)
        {
            this.tcpServer.stopListening();
            this.tcpServer = null;
        }
        
        super.finish();
    }
    
    
    /**
     * Login opens the channel chosen by the checked radio, and logout stops the listener and
     * disconnects. The outcome reaches the screen through the callback, which posts message 0.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Login)
        {
            // Radios are tested in the order Wi-Fi, network, Bluetooth, long-range Bluetooth. If
            // none is checked, reconnect runs with the channel type left unchanged.
            if (getCheckedState(R.id.radio_button_wifi))
            {
                DeviceNetworkManager.getInstance().switchChannel(DeviceLinkType.TCP_SERVER);
                
                // Guarded so that a second login reuses a listener that is already running.
                if( this.tcpServer == null)
                {
                    this.tcpServer = new MulticastReceiver();
                    this.tcpServer.setPort(9968);        
                    this.tcpServer.setListener(this);
                    this.tcpServer.startListening();
                }
            }
            else if (getCheckedState(R.id.radio_button_network))
            {
                DeviceNetworkManager.getInstance().switchChannel(DeviceLinkType.NETWORK_NTRIP_SERVER);
                
                String shareCode = DeviceNetworkManager.getInstance().getLastMessage();
                if( shareCode.length() > 0 )
                {
                    String text = TextFormat.format2("%s:%s", getString(R.string.string_share_code), shareCode);
                    setViewText(R.id.textView_ShareCode, text);
                }
                else
                {
                    DeviceNetworkManager.getInstance().reportStatus();
                }
            }
            else if (getCheckedState(R.id.radio_button_bluetooth))
            {
                DeviceNetworkManager.getInstance().switchChannel(DeviceLinkType.BLUETOOTH_SERVER);
            }
            else if (getCheckedState(R.id.radio_button_long_bluetooth))
            {
                DeviceNetworkManager.getInstance().switchChannel(DeviceLinkType.BLUETOOTH_WLT_SERVER);
            }
            
            // Runs for every login branch, after switchChannel has set the channel type.
            DeviceNetworkManager.getInstance().reconnect();
            
            onAdjustStateChanged(true);
        }
        else if (v.getId() == R.id.button_Logout)
        {
            // The field is cleared here so that a later Wi-Fi login, which creates a receiver only
            // when the field is null, starts a fresh one.
            if( this.tcpServer != null)
            {
                this.tcpServer.stopListening();
                this.tcpServer = null;
            }
            
            DeviceNetworkManager.getInstance().disconnect();
            
            onAdjustStateChanged(true);
        }
        else if (v.getId() == R.id.button_OK)
        {
            finish();
        }
    }
}
