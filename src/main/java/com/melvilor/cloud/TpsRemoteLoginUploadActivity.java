/*
 * Screen that shows the TPS client's login state and share code, plus a QR code of its login info,
 * and lets the user log in, log out or share the QR image. onCreate and configuration changes
 * inflate the layout and call setupViews. setupViews registers a connection callback, starts a
 * login when no token is held, draws the QR code and posts a refresh. Callbacks only post messages
 * to the handler: 0 redraws the controls and 1 shows a failure toast. A successful ConfigEvent
 * shows the returned share code and stores it as the client's token.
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
import com.melvilor.device.io.IoCallback;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TpsClient;
import com.melvilor.project.ProjectManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import app.device.control.NetworkEvents;

public class TpsRemoteLoginUploadActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    /**
     * Built at most once per activity instance, reused when the layout is rebuilt, and recycled in
     * finish.
     */
    private Bitmap  qrBitmap  = null;
	
	/**
	 * A Handler created without a Looper argument binds to the thread that constructs the
	 * activity, so view updates posted from callbacks run there.
	 */
	private Handler handler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	        switch (msg.what)
	        {
	            // 刷新控制界面文字
	            case 0:
	            {
	                // Hides the spinner that the login button started.
	                showLoading(false);

	                // Every toggle here follows isLoggedIn: the login button shows only when
	                // logged out, and the logout button, share code and QR image show only when
	                // logged in.
	                setViewVisibility(R.id.button_Login, (TpsClient.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE));
	                setViewVisibility(R.id.button_Logout, (TpsClient.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE));
	                setViewVisibility(R.id.textView_ShareCode, (TpsClient.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE));
	                setViewVisibility(R.id.imageView_QR, (TpsClient.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE));

	                setViewText(R.id.textView_Prompt,
	                   getString(TpsClient.getInstance().isLoggedIn() ? R.string.string_prompt_stake_input_share_code_or_scan_code : R.string.string_prompt_unopened));
	            }
	            break;
	            
	            // 显示登录失败
	            case 1:
	                showToastText(getString(R.string.string_prompt_login_state_failed));
	                break;

	            default:
	                break;
	        }
	    }
	};
	
    private void generateQrCode(final FunctionType functionType, String dataString)
    {
        // The code is encoded only once; later calls, such as after a rotation, reuse the cached
        // bitmap even if dataString has changed.
        if (null != qrBitmap) {
            ((ImageView)findViewById(R.id.imageView_QR)).setImageBitmap(qrBitmap);
            return;
        }
        
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        
        try
        {
            String strConfig = TextFormat.format2("%s:%s", functionType.getCodeHex(), dataString);
        
            byte[] bytes = strConfig.getBytes("UTF-8");
            
            // Reading the UTF-8 bytes back as ISO-8859-1 maps each byte to one char. The QR
            // writer's default ISO-8859-1 encoding therefore stores the original UTF-8 bytes, and
            // a scanner can decode non-Latin text.
            strConfig = new String(bytes,"ISO-8859-1");
            
            BitMatrix matrix = qrCodeWriter.encode(strConfig, BarcodeFormat.QR_CODE, 512, 512);

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            
            qrBitmap = barcodeEncoder.createBitmap(matrix);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } 
        catch (WriterException e) {
            e.printStackTrace();
        } 
        catch (Exception e) {
        }
        
        if (qrBitmap != null)
        {
            ImageView imageView = (ImageView)findViewById(R.id.imageView_QR);
            imageView.setImageBitmap(qrBitmap);
        }
    }

    
    private void setupViews()
    {
        setViewClickListener(R.id.button_OK, this);
        setViewClickListener(R.id.button_Login, this);
        setViewClickListener(R.id.button_Logout, this);
        
        // Replaces any listener the client already had; finish sets it back to null.
        TpsClient.getInstance().setListener(new IoCallback()
        {
            @Override
            public void onConnectResult(boolean bConnected)
            {
                // The refresh runs before the failure toast, so the buttons also reflect a failed
                // connection.
                handler.sendEmptyMessage(0);
                
                if (!bConnected)
                {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onDisconnected()
            {
                handler.sendEmptyMessage(0);
            }
        });
        
        String strShareCode = TpsClient.getInstance().getToken();
        // A stored token is shown as the share code; when there is no token, a login is started
        // instead.
        if (strShareCode.length() > 0)
        {
        	setViewText(R.id.textView_ShareCode, TextFormat.format2("%s:%s", getString(R.string.string_share_code), strShareCode));
        }
        else
        {
        	TpsClient.getInstance().login();
        }
        
        generateQrCode(FunctionType.TYPE_FUNCTION_TPS_LOGIN_INFO, TpsClient.getInstance().getLoginInfo());
        
        // Sets the initial button state without waiting for a connection callback.
        handler.sendEmptyMessage(0);
        
        ImageView imageView = (ImageView)findViewById(R.id.imageView_QR);
        imageView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (qrBitmap == null)
                {
                    // With no image yet, the long press is not consumed.
                    return false;
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("image/*");
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The bitmap is first written to a cache file, and AppUtils.getFileUri turns that
                // file into the URI handed to the share target.
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(TpsRemoteLoginUploadActivity.this, new File(saveQrImageToTempFile())));
                
                startActivity(Intent.createChooser(shareIntent, getTitle()));
                
                return false;
            }
        });

    }
    
    /**
     * 保存二维码图像
     */
    private String saveQrImageToTempFile() 
    {
        if (null == qrBitmap)
        {
            return "";
        }

        // Every share overwrites this one fixed file name, so only one temporary image exists at a
        // time.
        String strShareDataFilePath = TextFormat.format2("%s/.share_data_temp", ProjectManager.getInstance().getCacheDir());
        
        File file = new File(strShareDataFilePath);
        if (file.exists()) 
        {
            file.delete();
        }
        
        BufferedOutputStream bos = null;
        try 
        {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // The image is saved as JPEG at quality 100. The path is returned even if writing
            // fails.
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        }
        catch (Exception e) 
        {   
            e.printStackTrace();  
        }
        finally
        {
            if (bos != null)
            {
                try
                {
                    bos.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return strShareDataFilePath;
    }
    
    @Override
    public void finish()
    {
        // 释放二维码图像
        if (null != qrBitmap && !qrBitmap.isRecycled())
        {
            // Recycling frees the pixel memory, and the bitmap must not be drawn afterwards; the
            // activity is closing here.
            qrBitmap.recycle();
        }
        
        // Clears the callback so the client stops posting to this activity's handler.
        TpsClient.getInstance().setListener(null);
        
        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Login)
        {
        	TpsClient.getInstance().requestLogin();
        	// The spinner stays until the handler's message 0, which the connection callback
        	// posts.
        	showLoading(true);
        }
        else if (v.getId() == R.id.button_Logout)
        {
        	TpsClient.getInstance().logout();
        }
        else if (v.getId() == R.id.button_OK)
        {
            finish();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        
        // Re-inflating drops the old views, so setupViews wires the listeners and texts again, and
        // generateQrCode reuses the cached bitmap.
        setContentView(R.layout.activity_remote_login_upload);

        setupViews();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_remote_login_upload);
        
        setupViews();
    }
    

    public void onEventMainThread(NetworkEvents.ActiveEvent event)
    {
    }

    public void onEventMainThread(NetworkEvents.ConfigEvent event)
    {
        if (event.getConnection() == ResultCode.SUCCESS)
        {
        	// The hex code is both displayed and stored as the token, and setupViews reads that
        	// token so later visits skip the login.
        	setViewText(R.id.textView_ShareCode, TextFormat.format2("%s:%s", getString(R.string.string_share_code), event.getHexCode()));
        	TpsClient.getInstance().setToken(event.getHexCode());
        }
        else 
        {
            showToastRes(R.string.string_prompt_network_share_failed);
        }
    }
}
