/*
 * A full-screen still-photo screen built on camera2. onCreate starts a background handler thread,
 * reads the camera's output sizes and formats, and restores a saved size index. Once the preview
 * surface exists, startCamera builds an ImageReader for the chosen size and opens the camera, and
 * its onOpened callback creates a session that feeds both the preview surface and the reader. A
 * capture, from the button or automatically with the AutoFinish extra, sends one still request to
 * the reader. The reader's listener writes a JPEG file, sets its path as the result and posts a
 * message that finishes the activity on the UI thread, where finish saves the size index and
 * releases the camera, reader and thread.
 */
package com.melvilor.cad.sketch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonAppCompatActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PhotoCameraActivityV2 extends CommonAppCompatActivity
{
    /**
     * Camera id used for every open. It stays "0" unless onCreate finds exactly one id in the
     * camera list.
     */
    private String          cameraId = String.valueOf(0);
    private HandlerThread   backgroundThread = null;
    /**
     * Handler on backgroundThread. Camera state callbacks, session callbacks, capture requests and
     * the image listener are all given this handler, so their work runs off the UI thread.
     */
    private Handler         backgroundHandler;
    private CameraDevice    cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Output sizes of the camera for SurfaceTexture, filled once in onCreate. sizeIndex and the
     * settings dialog both index into this list.
     */
    private ArrayList<Size> supportedSizes = new ArrayList<>();
    private ImageReader     imageReader;
    /**
     * Chosen position in supportedSizes. -1 or any out-of-range value means the size is chosen
     * automatically from the view's measured size. The value is persisted in finish and restored
     * in onCreate.
     */
    private int             sizeIndex = -1;
    /**
     * JPEG by default. onCreate switches it to YUV_420_888 when the camera lists that format, and
     * the listener then converts each image to JPEG before saving.
     */
    private int             imageFormat = ImageFormat.JPEG;
    
    /**
     * Scratch arrays reused between captures and reallocated only when a plane's byte count
     * changes. readImageBytes returns one of these arrays, so the next image overwrites its
     * contents.
     */
    private byte[]          imageBuffer = null;
    private byte[]          yBytes = null;
    private byte[]          uBytes = null;
    private byte[]          vBytes = null;
    
    /**
     * These callbacks arrive on backgroundHandler. A disconnect or error only closes and clears
     * the device, leaving no preview until startCamera runs again.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onDisconnected(CameraDevice cameraDevice)
        {
            closeCamera();
        }

        @Override
        public void onError(CameraDevice cameraDevice, int i)
        {
            closeCamera();
        }

        @Override
        public void onOpened(CameraDevice cameraDevice)
        {
            // The device must be stored before createPreviewSession runs, because that method
            // reads it from this field.
            PhotoCameraActivityV2.this.cameraDevice = cameraDevice;
            createPreviewSession();
            
            // With the AutoFinish extra the photo is taken without a tap: the wait indicator shows
            // at once and the capture is queued 500 ms later. On a first open, if the session is
            // not configured by then, captureSession is still null, so the capture call throws and
            // takePicture's catch finishes the activity.
            if(getIntent().getBooleanExtra("AutoFinish", false))
            {
                messageHandler.sendEmptyMessage(MESSAGE_TAKE_PHOTO_STRAT);
                messageHandler.sendEmptyMessageDelayed(MESSAGE_TAKE_PHOTO, 500);
            }
        }
    };
    
    /**
     * Message codes for messageHandler. The finished code is posted from the background thread so
     * that showWaiting and finish run on the handler's own thread.
     */
    private final int MESSAGE_TAKE_PHOTO_STRAT  = 0;
    private final int MESSAGE_TAKE_PHOTO_FINISHED  = 1;
    private final int MESSAGE_TAKE_PHOTO  = 2;
    
    /**
     * The no-argument constructor runs during activity construction, so this handler is bound to
     * the main looper. Background callbacks post here instead of touching the UI directly.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_TAKE_PHOTO_STRAT:
                {
                    //等待
                    showWaiting(true);
                }
                    break;
                    
                case MESSAGE_TAKE_PHOTO_FINISHED:
                {
                    //取消等待
                    showWaiting(false);
                    // This call reaches the overridden finish, which releases the camera and stops
                    // the background thread once the capture has been handled.
                    finish();
                }
                    break;
                case MESSAGE_TAKE_PHOTO:
                {
                    takePicture();
                }
                    break;
            default:
                break;
            }
        }
    };
    
    /**
     * Fixed table from display rotation to JPEG_ORIENTATION degrees: a display at ROTATION_0
     * writes 90, and one at ROTATION_90 writes 0. The values are not read from the camera's
     * characteristics.
     */
    private static final SparseIntArray jpegOrientations = new SparseIntArray();
    
    static
    {
        jpegOrientations.append(Surface.ROTATION_0, 90);
        jpegOrientations.append(Surface.ROTATION_90, 0);
        jpegOrientations.append(Surface.ROTATION_180, 270);
        jpegOrientations.append(Surface.ROTATION_270, 180);
    }
    
    @SuppressLint("MissingPermission")
    private void openCamera()
    {
        try
        {
            CameraManager manager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
            
            // The open is asynchronous, and its result comes through cameraStateCallback on the
            // background thread. Only exceptions thrown right here, such as a
            // CameraAccessException, reach the catch and end the activity.
            manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }
    
    private void closeCamera()
    {
        // A repeated call does nothing, because the field is cleared after the first close.
        if(null != cameraDevice)
        {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
    
    /**
     * Returns the chosen size when sizeIndex is in range, otherwise the smallest supported size
     * larger than the preview view. If the view is not measured yet, both dimensions are 0, so
     * every size qualifies and the one with the smallest area wins.
     */
    private Size selectPreviewSize()
    {
        if (sizeIndex >= 0 && sizeIndex < supportedSizes.size())
        {
            return supportedSizes.get(sizeIndex);
        }
        
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);
        return chooseBigEnoughSize(surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());
    }
    
    private void configureImageReader()
    {
        Size size = selectPreviewSize();
        
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);
        if (surfaceView instanceof CustomSurfaceView)
        {
            CustomSurfaceView cameraView = (CustomSurfaceView)surfaceView;
            cameraView.fitToRatio(size.getWidth(), size.getHeight());
        }
        
        try
        {
            // startCamera runs again after a size change or a new surface, so the previous reader
            // is closed first.
            if (null != imageReader)
            {
                imageReader.close();
                imageReader = null;
            }
            // maxImages is 1, so only one image can be held at a time and each must be closed
            // before another is acquired.
            imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), imageFormat, 1);
        }
        catch (Exception e)
        {
        }
        
        // A failed creation was swallowed above. Returning with no reader also makes
        // createPreviewSession return early, so no session is created.
        if(null == imageReader)
        {
            return;
        }
        
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener()
        {
            @Override
            public void onImageAvailable(ImageReader imageReader)
            {
                // Runs on the background thread for each completed still capture.
                Image image = imageReader.acquireLatestImage();
                byte[] bytes = readImageBytes(image);
                if (bytes == null)
                {
                    image.close();
                    return;
                }
                
                // For JPEG, plane 0 already holds the encoded file. For YUV, the concatenated
                // planes from readImageBytes are encoded here using the image's width and height.
                if(imageFormat != ImageFormat.JPEG)
                {
                    bytes = AppUtils.convertYuvToJpeg(image.getWidth(), image.getHeight(), bytes);
                }
                
                // build the file to save
                String path = getIntent().getStringExtra("output");
                // Without an "output" extra the photo goes to the project images dir, named by the
                // capture time; HH is the 24-hour clock.
                if (path == null)
                {
                    Date date = new Date(System.currentTimeMillis());
                    path = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(), StringUtils.formatDate("yyyyMMdd_HHmmss", date));
                }
                
                File file = new File(path);
                // Any existing file at the path is deleted first, so the write replaces it.
                if (file.exists())
                {
                    file.delete();
                }

                // save the image
                try
                {
                    try (FileOutputStream fos = new FileOutputStream(file))
                    {
                        fos.write(bytes);
                        fos.flush();
                    }
                }
                catch (Exception exception)
                {
                    // any error while saving, no file to indicate that
                    path = null;
                    exception.printStackTrace();
                }
                // Closing frees the reader's single image slot for the next capture.
                image.close();

                // When saving failed, no result is set, so the caller gets the default cancelled
                // result.
                if (path == null || path.isEmpty())
                {
                }
                else
                {
                    // other wise we have a file, tell the activity calling this
                    Intent intent = new Intent();
                    intent.putExtra("output", path);
                    setResult(Activity.RESULT_OK, intent);
                }
                
                // Every path that gets this far posts the finished message, so one capture ends
                // the activity whether or not the file was written.
                messageHandler.sendEmptyMessage(MESSAGE_TAKE_PHOTO_FINISHED);
            }
        }, backgroundHandler);
    }
    
    /**
     * Copies the image planes into reused arrays. A single-plane JPEG image returns its plane-0
     * bytes. A three-plane image returns one buffer laid out as Y, then V, then U: with plane
     * sizes y, u and v, V starts at offset y and U at offset y + v.
     */
    private byte[] readImageBytes(Image image)
    {
        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
        // The array is reallocated only when the plane size changes, for example after a different
        // capture size is picked.
        if (yBytes == null || yBytes.length != yBuffer.remaining())
        {
            yBytes = new byte[yBuffer.remaining()];
        }
        yBuffer.get(yBytes);
        
        if (image.getPlanes().length == 3)
        {
            ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
            if (uBytes == null || uBytes.length != uBuffer.remaining())
            {
                uBytes = new byte[uBuffer.remaining()];
            }
            uBuffer.get(uBytes);
            
            ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
            if (vBytes == null || vBytes.length != vBuffer.remaining())
            {
                vBytes = new byte[vBuffer.remaining()];
            }
            vBuffer.get(vBytes);
            
            if (imageBuffer == null || imageBuffer.length != yBytes.length + uBytes.length + vBytes.length)
            {
                imageBuffer = new byte[yBytes.length + uBytes.length + vBytes.length];
            }
            System.arraycopy(yBytes, 0, imageBuffer, 0, yBytes.length);
            System.arraycopy(vBytes, 0, imageBuffer, yBytes.length, vBytes.length);
            System.arraycopy(uBytes, 0, imageBuffer, yBytes.length + vBytes.length, uBytes.length);
            
            return imageBuffer;
        }
        else
        {
            return yBytes;
        }
    }
    
    /**
     * The reader must exist before the camera opens, because onOpened immediately builds the
     * session from the reader's surface.
     */
    private void startCamera()
    {
        //初始化摄像头拍照参数
        configureImageReader();
        
        openCamera();
    }
    
    /**
     * Called from onCreate and again after each configuration change, since a new layout brings
     * new views that need their listeners and surface callback.
     */
    private void bindListeners()
    {
        //拍摄照片
        Button btnTakePhoto = (Button) findViewById(R.id.button_OK);
        btnTakePhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                takePicture();
            }
        });

        // 返回界面
        View backButton = findViewById(R.id.linearLayout_Back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        //设置拍照参数
        View settingButton = findViewById(R.id.linearLayout_Setting);
        settingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSettingsDialog();
            }
        });
        
        //切换拍照工具
        View switchButton = findViewById(R.id.linearLayout_Switch);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Returns result code 100 with no data, instead of RESULT_OK or the default
                // cancelled code.
                setResult(100);
                finish();
            }
        });
        
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);

        // The camera follows the preview surface: it opens when the surface is created and closes
        // when the surface is destroyed. The reader and background thread stay alive until finish.
        surfaceHolder.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                closeCamera();
            }
        });
    }

    /**
     * Lists every supported size as a "width*height" label and preselects the current one.
     * Choosing an entry restarts the camera at that size.
     */
    private void showSettingsDialog()
    {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < supportedSizes.size(); ++i)
        {
            Size size = supportedSizes.get(i);
            list.add(StringUtils.format2("%d*%d", size.getWidth(), size.getHeight()));
        }

        // Without a valid index, the preselected entry is the size the automatic rule would pick.
        // If that rule falls back to the raw view size and that size is not in the list, index
        // keeps its invalid value.
        int index = sizeIndex;
        if (index < 0 || index >= supportedSizes.size())
        {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.previewCameraView);
            Size size = chooseBigEnoughSize(surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());

            for (int i = 0; i < supportedSizes.size(); ++i)
            {
                Size size2 = supportedSizes.get(i);
                if (size.getWidth() == size2.getWidth() && size.getHeight() == size2.getHeight())
                {
                    index = i;
                    break;
                }
            }
        }

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener()
        {
            @Override
            public void onResult(String result, int data)
            {
                // The index is stored as given, and selectPreviewSize ignores it later if it is
                // out of range. Closing then restarting rebuilds the reader at the new size and
                // reopens the camera, whose onOpened creates a fresh session.
                sizeIndex = data;
                closeCamera();
                startCamera();
            }
        };

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context)
                .setTitle(AppUtils.getStringRes(R.string.title_parameter_settings))
                .setMode(2)
                .setValueList(list)
                .setSelectedIndex(index)
                .setResultListener(resultListener);

        builder.startActivity();
    }
    
    /**
     * Picks the smallest-area supported size that is strictly larger than the view in both
     * dimensions. For a portrait view (width <= height) the view's dimensions are swapped before
     * comparing: with a 1080x1920 view, 2048x1536 qualifies but 1920x1080 does not, because the
     * test is strict. If nothing qualifies, the view size itself is returned, even though it may
     * not be a supported size.
     */
    private Size chooseBigEnoughSize(int width, int height)
    {
        ArrayList<Size> bigEnoughSizes = new ArrayList<Size>();

        for (int i = 0; i < supportedSizes.size(); ++i)
        {
            Size item = supportedSizes.get(i);
            if (width > height)
            {
                if(item.getWidth() > width && item.getHeight() > height)
                {
                    bigEnoughSizes.add(item);
                }
            }
            else
            {
                if(item.getWidth() > height && item.getHeight() > width)
                {
                    bigEnoughSizes.add(item);
                }
            }
        }

        if (bigEnoughSizes.size() > 0)
        {
            return Collections.min(bigEnoughSizes, new Comparator<Size>()
            {
                @Override
                public int compare(Size lhs, Size rhs)
                {
                    // Orders sizes by area: 2048x1536 (3145728) sorts before 2560x1920 (4915200).
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
        }

        return new Size(width, height);
    }
    /**
     * openCamera and createPreviewSession pass backgroundHandler for their callbacks, so this must
     * run before the surface callback can start the camera.
     */
    private void startBackgroundThread()
    {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages that are already due run, then join blocks until the thread ends.
     * If the thread was already stopped, the resulting null dereference is caught and only
     * printed.
     */
    private void stopBackgroundThread()
    {
        try
        {
            backgroundThread.quitSafely();
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs an open device and a configured session. With no device it returns before the wait
     * indicator is shown.
     */
    private void takePicture()
    {
        if (null == cameraDevice)
        {
            return;
        }
        
        messageHandler.sendEmptyMessage(MESSAGE_TAKE_PHOTO_STRAT);
        
        try
        {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Only the reader is targeted, so the still frame goes to the image listener and not
            // to the preview. The session was created with this surface, which is what allows it
            // as a target.
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            int orientation = getWindowManager().getDefaultDisplay().getRotation();
            // The current display rotation selects the JPEG_ORIENTATION value from the table.
            builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientations.get(orientation));
            CaptureRequest captureRequest = builder.build();
            captureSession.capture(captureRequest, null, backgroundHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failed request ends the activity through the same finished message that a saved
            // photo uses, which also hides the wait indicator.
            messageHandler.sendEmptyMessage(MESSAGE_TAKE_PHOTO_FINISHED);
        }
    }

    /**
     * Needs both cameraDevice and imageReader. It is called from onOpened on the background
     * thread.
     */
    private void createPreviewSession()
    {
        if(null == imageReader)
        {
            return;
        }
        
        try
        {
            SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surfaceHolder.getSurface());
            
            // Both surfaces are declared when the session is created, because camera2 requests can
            // only target surfaces the session was configured with. The preview request uses only
            // the view's surface.
            cameraDevice.createCaptureSession(
                    Arrays.asList(surfaceHolder.getSurface(), imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback()
                    {

                        @Override
                        public void onConfigured(CameraCaptureSession session)
                        {
                            // The device may have been closed while the session was configuring,
                            // for example when the surface was destroyed. In that case the session
                            // is not stored.
                            if (null == cameraDevice)
                            {
                                return;
                            }

                            // 当Session准备就绪后，展示预览
                            captureSession = session;
                            try
                            {
                                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

                                CaptureRequest previewRequest = builder.build();
                                // The repeating request keeps the preview running with continuous
                                // focus and auto-flash exposure until the session or device
                                // closes.
                                captureSession.setRepeatingRequest(previewRequest, null, backgroundHandler);
                            }
                            catch (CameraAccessException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session)
                        {
                        }
                    }, backgroundHandler);
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every exit path comes through here: back, switch, a finished capture and a failed open.
     * Resources are released in order: camera, then reader, then the thread that delivers their
     * callbacks.
     */
    @Override
    public void finish()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CameraSizeIndex", sizeIndex);

        // commit writes synchronously, so the index is stored before the activity goes away.
        editor.commit();
        
        closeCamera();
        if (null != imageReader)
        {
            imageReader.close();
            imageReader = null;
        }
        stopBackgroundThread();
        
        super.finish();
    }

    /**
     * Rebuilding the layout replaces the SurfaceView. Its new surface triggers surfaceCreated,
     * which rebuilds the reader and reopens the camera.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        setContentView(R.layout.activity_photo_camera_v2);
        
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_photo_camera_v2);
        
        // Started before the surface callback is registered, because startCamera passes this
        // thread's handler to openCamera.
        startBackgroundThread();
        
        //获取手机支持的尺寸列表
        try
        {
            CameraManager manager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);

            // 遍历所有摄像头
            String[] cameraIdList = manager.getCameraIdList();
            // When there are several cameras the default id "0" is kept. Only a single-camera
            // device uses the id it reports.
            if(null != cameraIdList && cameraIdList.length == 1)
            {
                cameraId = cameraIdList[0];
            }
            
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            
            // Sizes come from the SurfaceTexture output list and are also used for the reader,
            // whatever the reader's format.
            Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
            int[] formats = map.getOutputFormats();
            supportedSizes.clear();
            if(null != sizes)
            {
                for(int i = 0; i < sizes.length; ++i)
                {
                    supportedSizes.add(sizes[i]);
                }
            }
            
            // prefer YUV_420_888 output when the camera supports it
            if(null != formats)
            {
                for(int i = 0; i < formats.length; ++i)
                {
                    if (formats[i] == ImageFormat.YUV_420_888)
                    {
                        imageFormat = ImageFormat.YUV_420_888;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        //get stored setting parameters
        SharedPreferences sharedPreferences = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);
        // An index stored in an earlier run is used even if the size list has since changed.
        // selectPreviewSize and showSettingsDialog both check it against the list bounds.
        sizeIndex = sharedPreferences.getInt("CameraSizeIndex", -1);
        // Without a stored choice, the first entry in list order that matches one of four sizes is
        // taken: if the list holds 1600x1200 before 1920x1080, 1600x1200 wins. With no match
        // sizeIndex stays -1 and the view-based rule applies.
        if(sizeIndex < 0)
        {
            //选择标准1080P
            for(int i = 0; i < supportedSizes.size(); ++ i)
            {
                Size imageSize = supportedSizes.get(i);
                if((imageSize.getWidth() == 1920 && imageSize.getHeight() == 1080) || //1080p
                        (imageSize.getWidth() == 1920 && imageSize.getHeight() == 1440) || 
                        (imageSize.getWidth() == 2048 && imageSize.getHeight() == 1536 || 
                        (imageSize.getWidth() == 1600 && imageSize.getHeight() == 1200)) )
                {
                    sizeIndex = i;
                    break;
                }
            }
        }
        
        // Listeners are bound only after the sizes and index are loaded, because surfaceCreated
        // may call startCamera, which reads both.
        bindListeners();
    }

}
