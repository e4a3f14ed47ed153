/*
 * Shows a live camera2 preview by streaming frames into an ImageReader, converting each frame to a
 * Bitmap on the UI thread and drawing it in an ImageBitmapView. The shown bitmap is saved as a
 * JPEG whose path is returned under "output", or a picked gallery image's path is returned
 * instead. onCreate reads the camera's sizes and formats and restores a saved size index, then
 * initViews wires the controls and calls restartCamera, which builds the ImageReader before
 * opening the device so that onOpened can start the repeating preview. Camera and frame callbacks
 * run on a background HandlerThread, while messageHandler runs UI steps by integer code, and
 * finish persists the size index and tears everything down.
 */
package com.melvilor.cad.sketch;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import app.device.control.AngleEvent;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PhotoCameraActivityV3 extends CommonEventBaseActivity
{
	// Conversion from screen rotation to JPEG orientation.
	private static final SparseIntArray rotationAngles = new SparseIntArray();
	static
	{
		// Keys are display rotation values 0 to 3; startPreview rotates the shown frame by the
		// mapped angle, e.g. rotation 1 gives 0 degrees and rotation 3 gives 180.
		rotationAngles.append(0, 90);
		rotationAngles.append(1, 0);
		rotationAngles.append(2, 270);
		rotationAngles.append(3, 180);
	}
	
	/**
	 * Created in onCreate and cleared in stopBackgroundThread; openCamera, the capture session and
	 * the ImageReader listener all post their callbacks to backgroundHandler.
	 */
	private HandlerThread     backgroundThread = null;
	private Handler           backgroundHandler;

	private ImageReader       imageReader;
	private CameraDevice      cameraDevice;
	
	private CaptureRequest.Builder previewRequestBuilder = null;
		
	private ArrayList<Size>	previewSizes = new ArrayList<>();
	/**
	 * Index into previewSizes, persisted as "CameraSizeIndex"; -1 or any out-of-range value means
	 * getSelectedSize picks a size from the view dimensions instead.
	 */
	private int				sizeIndex = -1;
	/**
	 * Stays JPEG unless onCreate finds YUV_420_888 among the output formats; it picks both the
	 * ImageReader format and the decode path in onImageAvailable.
	 */
	private int				imageFormat = ImageFormat.JPEG;
	private float			focalLength = 1.0f;
	private float			minFocusDistance = 0.0f;	
	
	/**
	 * Replaced in onCreate only when the device reports exactly one camera.
	 */
	private String				    cameraId = String.valueOf(0);
	
    /**
     * Plane copies reused across frames and reallocated only when a plane's byte count changes.
     */
    private byte[] yPlaneBuffer = null;
    private byte[] uPlaneBuffer = null;
    private byte[] vPlaneBuffer = null;
    
    /**
     * Set on the background thread when a frame is handed to the UI thread and cleared once that
     * frame is decoded, so frames arriving meanwhile are dropped.
     */
    private boolean isProcessing = false;
    private byte[] lastImageData = null;
    
	private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice camera) {
			cameraDevice = camera;
			startPreview();
            
            // With the "AutoFinish" extra, code 0 runs at once and code 2 runs 500 ms later,
            // saving whatever frame is on screen by then and finishing through code 1.
            if(getIntent().getBooleanExtra("AutoFinish", false))
            {
                messageHandler.sendEmptyMessage(0);
                messageHandler.sendEmptyMessageDelayed(2, 500);
            }
		}
		
		@Override
		public void onDisconnected(CameraDevice camera) {
			closeCamera();
		}
		
		@Override
		public void onError(CameraDevice camera, int error) {		
			closeCamera();
		}
	};
	
	/**
	 * For example, if the view is not yet measured (0 x 0), chooseBestSize takes the portrait
	 * branch, every positive size qualifies, and the smallest-area size is returned.
	 */
	private Size getSelectedSize()
	{
		if(sizeIndex >= 0 && sizeIndex < previewSizes.size())
		{
			return previewSizes.get(sizeIndex);
		}
		else
		{
			ImageBitmapView imageView = (ImageBitmapView)findViewById(R.id.imageView_Image);
			return chooseBestSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
		}
	}
	
    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed in both cases.
     */
    private String getDataColumn(Uri uri, String selection)
    {
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }
	
	/**
	 * Three planes are treated as YUV and concatenated as Y, then V, then U, each with every
	 * remaining byte including any row padding; any other image is copied from its single plane.
	 * The reused plane buffers are copied into a fresh array each call, so the returned array can
	 * be kept as lastImageData while the next frame refills them.
	 */
	private byte[] imageToBytes(Image image) 
	{
        if (image.getPlanes().length == 3) //YUV
        {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            if(yPlaneBuffer == null || yPlaneBuffer.length != buffer.remaining())
            {
            	yPlaneBuffer = new byte[buffer.remaining()];       
            }
            buffer.get(yPlaneBuffer);
            
            buffer = image.getPlanes()[1].getBuffer();
            if(uPlaneBuffer == null || uPlaneBuffer.length != buffer.remaining())
            {
            	uPlaneBuffer = new byte[buffer.remaining()];  
            }
            buffer.get(uPlaneBuffer);
            
            buffer = image.getPlanes()[2].getBuffer();
            if(vPlaneBuffer == null || vPlaneBuffer.length != buffer.remaining())
            {
            	vPlaneBuffer = new byte[buffer.remaining()];  
            }
            buffer.get(vPlaneBuffer);
            
            byte[] data = new byte[yPlaneBuffer.length + uPlaneBuffer.length + vPlaneBuffer.length];   
	        System.arraycopy(yPlaneBuffer, 0, data, 0, yPlaneBuffer.length);   
	        System.arraycopy(vPlaneBuffer, 0, data, yPlaneBuffer.length, vPlaneBuffer.length); 
	        System.arraycopy(uPlaneBuffer, 0, data, yPlaneBuffer.length + vPlaneBuffer.length, uPlaneBuffer.length);
	        
	        return data;
        }
        else
        {
        	ByteBuffer buffer = image.getPlanes()[0].getBuffer();
	        byte[] data = new byte[buffer.remaining()];           
	        buffer.get(data);
	        
	        return data;
        }
    }
	
	/**
	 * Keeps sizes strictly larger than the view in both dimensions, comparing the size's width
	 * with the view's longer side, then returns the one with the smallest area. For a 1080 x 1920
	 * portrait view, 2048 x 1536 qualifies but 1920 x 1080 does not. With no match it returns the
	 * view size itself, which need not be in previewSizes.
	 */
	private Size chooseBestSize(int viewWidth, int viewHeight)
	{		
		ArrayList<Size> matchSizes = new ArrayList<>();
		for(Size size : previewSizes)
		{
			if(viewWidth  > viewHeight)
			{
				if(size.getWidth() > viewWidth && size.getHeight() > viewHeight)
					matchSizes.add(size);
			}
			else
			{
				if(size.getWidth() > viewHeight && size.getHeight() > viewWidth)
					matchSizes.add(size);
			}
		}
		
		if(matchSizes.size() > 0)
		{
			Size sizeSelected = Collections.min(matchSizes, new Comparator<Size>() {
				@Override
				public int compare(Size lhs, Size rhs) {
					return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
				}
			});
			
			return sizeSelected;
		}
		else
		{		
			return new Size(viewWidth, viewHeight);
		}
	}
	

	/**
	 * Resolves a picker result to a file path; document URIs from other authorities and any other
	 * scheme leave it null.
	 */
	private String getPickedImagePath(Intent intent)
	{
		Uri uri = intent.getData();
		String path = null;

		if (DocumentsContract.isDocumentUri(this, uri))
		{
			// 如果是document类型的Uri，则通过document id处理
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority()))
			{
				// A media document id such as "image:42" yields "42", which becomes the selection
				// "_id=42" on the external images table.
				String id = docId.split(":")[1]; // 解析出数字格式的id
				String selection = MediaStore.Images.Media._ID + "=" + id;
				path = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
			}
			else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
			{
				// Long.valueOf throws NumberFormatException when the downloads document id is not
				// numeric.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads//public_downloads"), Long.valueOf(docId));
				path = getDataColumn(contentUri, null);
			}
		}
		else if ("content".equalsIgnoreCase(uri.getScheme()))
		{
			// 如果是content类型的Uri
			path = getDataColumn(uri, null);
		}
		else if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			// 如果是file类型的Uri,直接获取图片路径即可
			path = uri.getPath();
		}

		return path;
	}
	
    /**
     * The ImageReader must exist before the camera opens, because onOpened calls startPreview,
     * which targets the reader's surface and does nothing further without it.
     */
    private void restartCamera()
    {
        setupImageReader();
        openCamera();
    }
    
    /**
     * Runs from onCreate and again from onConfigurationChanged after the layout is re-inflated, so
     * every listener is bound to the new views and the camera is reopened.
     */
    private void initViews()
    {
        Button buttonOK = (Button) findViewById(R.id.button_OK);
        buttonOK.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                messageHandler.sendEmptyMessage(2);
            }
        });
        
        findViewById(R.id.linearLayout_Back).setOnClickListener(new View.OnClickListener() {        
            @Override 
            public void onClick(View v)
            {
                finish();
            }
        });
        
        findViewById(R.id.linearLayout_Setting).setOnClickListener(new View.OnClickListener() {        
            @Override 
            public void onClick(View v)
            {
            	showSizeSettings();
            }
        });
        
        ImageView imageViewSelect = (ImageView)findViewById(R.id.imageView_Select);
        if (imageViewSelect != null)
        {
        	imageViewSelect.setVisibility(View.VISIBLE);
        	imageViewSelect.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                	openImagePicker();
                }
            });
        }
               
        restartCamera();
    }
    
	/**
	 * R.id.button_Import doubles as the request code that onActivityResult matches.
	 */
	private void openImagePicker()
	{
		Intent intentPick = new Intent();
		intentPick.setAction(Intent.ACTION_PICK);
		intentPick.setType("image/*");

		startActivityForResult(intentPick, R.id.button_Import);
	}
    
	/**
	 * Lists sizes as "W*H" and highlights the current one; when no valid index is stored it
	 * highlights the entry whose dimensions equal chooseBestSize's result, and if none does, the
	 * out-of-range sizeIndex is passed on unchanged.
	 */
	private void showSizeSettings()
	{
	    ArrayList<String> nameList = new ArrayList<>();

		int currentIndex = sizeIndex;
		
		for(int i = 0 ; i < previewSizes.size() ; ++i)
		{
			Size size = previewSizes.get(i);
			nameList.add(StringUtils.format2("%d*%d", size.getWidth(), size.getHeight()));
		}
		
		if(sizeIndex < 0 || sizeIndex >= previewSizes.size())
		{		
			ImageBitmapView imageView = (ImageBitmapView)findViewById(R.id.imageView_Image);
			Size sizeSelected = chooseBestSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
			for(int i = 0 ; i < previewSizes.size() ; ++i)
			{
				Size size = previewSizes.get(i);
				if(sizeSelected.getWidth() == size.getWidth() && sizeSelected.getHeight() == size.getHeight())
				{
					currentIndex = i;
					break;
				}
			}
		}

		CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener()
		{
			@Override
			public void onResult(String value, int index)
			{
				// A new choice closes the device and rebuilds the ImageReader at the new size
				// before reopening.
				sizeIndex = index;

				closeCamera();
				restartCamera();
			}
		};

		// launch CustomInputActivity
		new CustomInputActivity.Builder(AppUtils.mainActivity)
				.setTitle(AppUtils.getStringRes(R.string.title_parameter_settings)) 
				.setMode(2)
				.setValueList(nameList)
				.setSelectedIndex(currentIndex)
				.setResultListener(resultListener)
				.startActivity();
	}
    
    private void openCamera()
    {
		// Any exception is caught silently, so if opening fails onOpened never fires and no
		// preview starts.
		try
		{
			CameraManager   cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
			
			cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
		}
		catch(Exception ex)
		{ 
		}
    }
	
    /**
     * Built on the thread that creates the activity, so each code runs on the UI thread: -1
     * redraws, 0 and 1 switch the adjust state (1 also finishes), 2 saves.
     */
    private Handler messageHandler = new Handler() 
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case -1:
                {
                    ((ImageBitmapView)findViewById(R.id.imageView_Image)).invalidate();
                }
                break;

            case 0:
                onAdjustStateChanged(true);
                break;

            case 1:
                onAdjustStateChanged(false);
                finish();
                break;
                
            case 2:  
            	{
            		// Without an "output" extra the photo goes to the project images directory,
            		// named by the current time.
            		String savePhotoFileName = getIntent().getStringExtra("output");
            		if(savePhotoFileName == null)
            		{
	            		Date date = new Date(System.currentTimeMillis());
	            		savePhotoFileName = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(), StringUtils.formatDate("yyyyMMdd_HHmmss", date));
            		}
            		
            		File saveFile = new File(savePhotoFileName);
            		if(saveFile.exists())
            		{
            			saveFile.delete();
            		}
            		
            		// RESULT_OK and the path are set only when saving succeeds, but code 1 is sent
            		// either way, so a failed save still closes the screen.
            		if(((ImageBitmapView)findViewById(R.id.imageView_Image)).saveToFile(savePhotoFileName))
					{
						Intent intent = new Intent();
					    intent.putExtra("output", savePhotoFileName);
						setResult(Activity.RESULT_OK, intent);
					}
					
                    messageHandler.sendEmptyMessage(1);
            	}
				break;
            }
        }
    };

	private void setupImageReader()
	{
		Size previewResultSize = getSelectedSize();
		
		try
		{
			// maxImages is 1, so each Image must be closed before the next frame can be acquired;
			// if newInstance throws, imageReader keeps its previous value, null on the first run.
			imageReader = ImageReader.newInstance(previewResultSize.getWidth(), previewResultSize.getHeight(), imageFormat, 1);
		}
		catch(Exception ex)
		{
		}

		if (imageReader == null) return;

		imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener()
		{
			@Override
			public void onImageAvailable(ImageReader reader)
			{                
				Image image = reader.acquireLatestImage();

				final byte[] bytes = imageToBytes(image);
				if (bytes == null)
				{
					image.close();
					return;
				}

				if (imageFormat == ImageFormat.YUV_420_888)
				{
					showYuvImage(image.getWidth(), image.getHeight(), bytes);
				}
				else
				{
					showJpegImage(bytes);
				}

				// Closing returns the only buffer to the reader; every frame, including one
				// dropped while isProcessing is set, must reach this line or the early close
				// above.
				image.close();

				return;
			}
		}, backgroundHandler);
	}
				
	private void startBackgroundThread()
	{
		backgroundThread = new HandlerThread("CameraBackground");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
	}
	
	/**
	 * quitSafely lets already-queued callbacks run, and join blocks until the thread ends before
	 * the fields are cleared.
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
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void startPreview()
	{
		ImageBitmapView imageView = (ImageBitmapView)findViewById(R.id.imageView_Image);
		
		imageView.setZoomEnabled(true);	
		// The display rotation is applied only on devices without a model code; otherwise
		// onEventMainThread sets the angle from AngleEvent.
		if(!DeviceModel.hasModelCode())
		{
			// 获取手机当前方向
			int surfaceRotation = getWindowManager().getDefaultDisplay().getRotation();
			
			float rotateAngle = rotationAngles.get(surfaceRotation);
			if("LT600T".equalsIgnoreCase(DeviceModel.getDeviceModel()))
			{
				// On this model display rotation 0 gives 90 - 180 = -90 degrees.
				rotateAngle -= 180.0f;
			}
			
			imageView.setRotateAngle(rotateAngle);
		}
    	
    	if (imageReader == null) return;
    	
		try
		{	
			// 创建预览请求
			previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			// The ImageReader surface is the only output, so every preview frame goes through
			// onImageAvailable.
			previewRequestBuilder.addTarget(imageReader.getSurface());
			
			cameraDevice.createCaptureSession(Arrays.asList(imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(CameraCaptureSession session) {
					// The camera is already closed
					if (cameraDevice == null) {
						return;
					}
					
					try {
						// 设置自动对焦模式
						previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
						previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
						// 开始预览
						session.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);	 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onConfigureFailed(CameraCaptureSession session) {
				}
				
			}, backgroundHandler);
			}
		catch (CameraAccessException e)
		{
			e.printStackTrace();
		}
		
	}
				
	/**
	 * Repeat calls are harmless because the device is nulled after closing; the ImageReader is
	 * left in place.
	 */
	private void closeCamera() 
	{				
		previewRequestBuilder = null;
		if (cameraDevice != null) {
			cameraDevice.close();
			cameraDevice = null;
		}
	}
	
    private void showJpegImage(final byte[] imageData)
    {
        if(imageData == null)
        {
            return;
        }
        
        // Called on the background thread; while a previous frame waits for the UI thread the new
        // one is skipped.
        if(isProcessing)
        {
            return;
        }
        
        isProcessing = true;
        

        lastImageData = imageData;
        AppUtils.mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {         
                // The runnable reads lastImageData rather than its argument; this gives the same
                // bytes because the field is not reassigned until isProcessing is cleared.
                Bitmap bitmap = BitmapFactory.decodeByteArray(lastImageData, 0, lastImageData.length);
                if(bitmap == null)
                {
                    isProcessing = false;
                    return;
                }
                {
                    ((ImageBitmapView)findViewById(R.id.imageView_Image)).setImageBitmap(bitmap);
                    messageHandler.sendEmptyMessage(-1);
                }               
                isProcessing = false;
            }});
    }
    
    private void showYuvImage(final int width, final int height, final byte[] imageData)
    {
        if(imageData == null)
        {
            return;
        }
        
        if(isProcessing)
        {
            return;
        }
        
        isProcessing = true;
        
        lastImageData = imageData;
        AppUtils.mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {         
                // width and height come from the Image, not the chosen size, so the conversion
                // uses the frame's own dimensions.
                final Bitmap bitmap = AppUtils.yuvToBitmap(width, height, lastImageData);
                if(bitmap == null)
                {
                    isProcessing = false;
                    return;
                }
                {
                    ((ImageBitmapView)findViewById(R.id.imageView_Image)).setImageBitmap(bitmap);
                    messageHandler.sendEmptyMessage(-1);
                }               
                isProcessing = false;
            }});
    }
    
	@Override
	public void finish()
	{		        
        // The size index is written even when it is -1, so the next onCreate falls back to the
        // default search again.
        SharedPreferences preference = this.getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
		editor.putInt("CameraSizeIndex", sizeIndex);	
		editor.commit();
		
        // The device is closed while its callback thread still runs, and the thread is stopped
        // before the view's bitmap is recycled.
        closeCamera();
        
        stopBackgroundThread();
		
		((ImageBitmapView)findViewById(R.id.imageView_Image)).recycleImage();
		
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Returns RESULT_OK even when the path cannot be resolved, in which case "output" is null.
		if(requestCode == R.id.button_Import && resultCode == RESULT_OK)
		{
			String path = getPickedImagePath(data);
			
            Intent intent = new Intent();
		    intent.putExtra("output", path);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        // Only the device is closed; the background thread is kept and initViews builds a new
        // ImageReader and reopens the camera.
        closeCamera();

		setContentView(R.layout.activity_photo_camera_v3);
		
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_photo_camera_v3);

		// Must start before openCamera and setupImageReader, which post to backgroundHandler.
		startBackgroundThread();
		
		try
		{
			CameraManager cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
			String[]      cameraIDs = cameraManager.getCameraIdList();
			if(cameraIDs != null && cameraIDs.length == 1)
			{
				cameraId = cameraIDs[0];
			}            
			
			CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
			
		    try
		    {
		        float[] fls = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
		        if(fls != null && fls.length > 0)
		        {
		        	focalLength = fls[0];
		        } 
		        
		        // A null Float from get would throw on unboxing, which the inner catch absorbs,
		        // leaving minFocusDistance at 0.
		        minFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);        
		    }
		    catch(Exception ex)
		    {
		    }
			
			StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			// Sizes are those offered for SurfaceTexture output but are used for the ImageReader;
			// a failure anywhere here leaves previewSizes empty and the format at JPEG.
			Size[] previewSizeAll = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
			int[] formats = streamConfigurationMap.getOutputFormats();
			
			previewSizes.clear();
			if(previewSizeAll != null)
			{
				for(int i = 0 ; i < previewSizeAll.length ; ++i)
				{
					previewSizes.add(previewSizeAll[i]);
				}
			}
			
			if(formats != null)
			{
				for(int i = 0 ; i < formats.length ; ++i)
				{
					if(formats[i] == ImageFormat.YUV_420_888)
					{
						imageFormat = ImageFormat.YUV_420_888;
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{ 
		}
		
		// 加载上次选择的图像大小
        sizeIndex = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE).getInt("CameraSizeIndex",  -1);
		// With no saved index the first listed size matching one of four preferred resolutions
		// wins; if none matches, the index stays -1 and sizing is left to chooseBestSize.
		if(sizeIndex < 0)
		{
			for(int i = 0 ; i < previewSizes.size() ; ++i)
			{
				Size size = previewSizes.get(i);
				if((size.getWidth() == 1920 && size.getHeight() == 1080)
					|| (size.getWidth() == 1920 && size.getHeight() == 1440)
					|| (size.getWidth() == 2048 && size.getHeight() == 1536)
					|| (size.getWidth() == 1600 && size.getHeight() == 1200))
				{
					sizeIndex = i;					
					break;
				}
			}
		}
		
		initViews();
	}
	
    /**
     * Only devices with a model code use this; each enabled setting mirrors the angle, so enabling
     * both cancels out. Angles above 180 show the image upside down: for example 90 with swap
     * enabled becomes 270 and sets 180 degrees, while 0 becomes 360 and also sets 180.
     */
    public void onEventMainThread(AngleEvent event) 
    {
    	if (event == null) 
    	{
			return;
		}
    	
		if(!DeviceModel.hasModelCode())
		{
			return;
		}
    	
    	double angle = event.getAngle();
    	
		if(SettingsStore.getInstance().isTpsSwapSides())
		{
			angle = 360.0 - angle;
		}
		if(SettingsStore.getInstance().isTpsSwitchCamera())
		{
			angle = 360.0 - angle;
		}
		((ImageBitmapView)findViewById(R.id.imageView_Image)).setRotateAngle(angle > 180.0 ? 180.0f : 0.0f);
				
		return;
    } 
}
