/*
 * Shows one captured image so the user can pick a point on it, feeds that image to the SLAM
 * bridge, and turns a camera position fix into a point that can be saved, or into on-image
 * measurements while a measure function is active. onCreate reads the image timestamp, frame id
 * and file path from the launching intent, wires the buttons and the touch listener, registers a
 * position listener on a CameraDevice2 connection, then posts message 4 to load the image. Most
 * view updates go through uiHandler by message code: taps and touches post 2 or 3, position fixes
 * post 1 and 5, and 5 redraws the marker, coordinate text and buttons from the shared
 * cameraPosition record. Saving hands cameraPosition to CameraPointSaveActivity, and the saved
 * point comes back as a label on the image. finish first leaves any active mode, and only then
 * stops SLAM and deletes the image file.
 */
package com.melvilor.survey.photo.green;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.CameraDevice2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.slam.SlamBridge;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.photo.DrawImageSurveyView;
import com.melvilor.survey.photo.MeasureManager;
import com.melvilor.survey.photo.PhotoOverlay;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Implements ItemClickListener so the left tool menu reports picks of the distance, area and angle
 * measure functions through onItemClick.
 */
public class CameraTaskPointSaveActivity_Green extends CommonBaseActivity implements ItemClickListener
{
	/**
	 * Holds labelled marks for points saved from this image; message 4 passes the list to the
	 * image view and onActivityResult appends to it.
	 */
	class PhotoPointHolder
	{
		ArrayList<PhotoOverlay.MarkPoint>	photoPoints	= new ArrayList<>(); 
	}
	
	/**
	 * Capture time of the image, passed to every SLAM call and debug log line; it is 0 when the
	 * intent carries no such extra.
	 */
	private double					imageTimestamp			= 0;
	/**
	 * Frame id kept as text and parsed with GeoMath.parseLong for each SLAM call.
	 */
	private String					imageFrameId		= "";
	/**
	 * onCreate finishes early when this is null or empty, and finish deletes the file it names.
	 */
	private String					imagePath		= "";	
	
	/**
	 * Created in onCreate after the path check; message 4 does nothing while it is null.
	 */
	private PhotoPointHolder				pointHolder		= null;
	/**
	 * Point being built: created on the first pick in normal mode, filled in by device fixes, and
	 * reset to null by Cancel, by a menu pick or by a saved result. Message 5 uses it to decide
	 * the state of Save and Cancel.
	 */
	private PhotoPosRecord			cameraPosition		= null;

	private void initViews()
	{
		setViewVisibility(R.id.imageHorizontalLayout, View.GONE);
		
		bindClickListener(R.id.button_Library, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The request code is the button id; onActivityResult handles only button_Save, so
				// this result falls through to its default branch.
				Intent intent = new Intent(AppUtils.appContext, PointLibraryActivityV2.class);
				intent.putExtra("MxCadDataExport", true);
				startActivityForResult(intent, R.id.button_Library);
			}
		});
		
		
		bindClickListener(R.id.button_Save, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openPointSaveActivity();
			}
		});
		
		bindClickListener(R.id.button_Select, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Select uses the view's center point as the picked point and posts the same
				// message 2 as a released touch; with no center point it posts an empty message 2,
				// which the handler ignores.
				DrawImageSurveyView imageView = findViewById(R.id.imageView_PhotoImage);
				float[] fPoint = imageView.getCenterPoint();
				if (fPoint != null)
				{
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", fPoint);
					msg.what = 2;
					msg.setData(data);
					uiHandler.sendMessage(msg);
				}
				else
				{
					uiHandler.sendEmptyMessage(2);
				}
			}
		});
		
		bindClickListener(R.id.button_Cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dropping the point and redrawing through message 5 clears the marker, sets the
				// coordinates back to "?" and disables Save.
				cameraPosition = null;
				uiHandler.sendEmptyMessage(5);
			}
		});

		CustomToolMenu toolMenu = (CustomToolMenu)findViewById(R.id.tool_menu_left);
		toolMenu.setVisibility(View.VISIBLE);
        toolMenu.setToolMenuClickListener(this);
        
        // 菜单
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE);
        toolMenu.relayoutButtons();	
        
    	// Moves post message 3 and releases post message 2; a null point posts an empty message,
    	// so the handler can clear the drawing or ignore it.
    	DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
        imageView.setViewTouchListener(new DrawImageSurveyView.ViewTouchListener()
        {
			@Override
			public void onPointMoved(float[] fPoint)
			{
	            if (fPoint != null)
	            {
		            Message msg = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", fPoint);
					msg.what = 3;
		            msg.setData(data);
		            uiHandler.sendMessage(msg);
	            }
	            else
	            {
	            	uiHandler.sendEmptyMessage(3);
	            }
			}
			
			@Override
			public void onPointReleased(float[] fPoint)
			{
	            if (fPoint != null)
	            {
		            Message msg = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", fPoint);
					msg.what = 2;
		            msg.setData(data);
		            uiHandler.sendMessage(msg);
	            }
	            else
	            {
	            	uiHandler.sendEmptyMessage(2);
	            }
			}
		});
        
        
	}
	
	private void openPointSaveActivity()
	{
		// Save does nothing until a device fix has put at least one photo entry into
		// cameraPosition.
		if (null != cameraPosition && cameraPosition.photoList.size() > 0)
		{
			Intent intent = new Intent();
			// The suggested name is the next serial after the last visible point name, advanced by
			// the configured step; the record travels as the bytes returned by toBytes.
			intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
			intent.putExtra("PointCode", "");
			intent.putExtra("CameraPositionData", cameraPosition.toBytes());
			
			intent.setClass(this, CameraPointSaveActivity.class);
			startActivityForResult(intent, R.id.button_Save);
		}
	}
	
    /**
     * Rebuilds the three measure items and clears the view's pre-position marker; the coordinate
     * panel and the normal buttons are hidden while a measure function is active and shown
     * otherwise.
     */
    private void resetToolMenu()
    {
        CustomToolMenu toolMenu = (CustomToolMenu)findViewById(R.id.tool_menu_left);
        toolMenu.clearItems();
        
        // 菜单
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE);
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE);
        toolMenu.relayoutButtons();
        
        DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
        imageView.setPrePositionData(null);
        
    	if (MeasureManager.getInstance().getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
    	{
	        setViewVisibility(R.id.linearLayout_Coordinate, View.GONE);
	        setViewVisibility(R.id.layout_function_normal, View.GONE);
    	}
    	else
    	{
	        setViewVisibility(R.id.linearLayout_Coordinate, View.VISIBLE);
	        setViewVisibility(R.id.layout_function_normal, View.VISIBLE);
    	}
    }
    
	@Override
	public void finish()
	{
	    // Each call undoes one layer. With the wait layout shown and distance measuring active,
	    // the first call hides the wait layout, the second leaves measure mode, and the third
	    // stops SLAM and closes.
	    View waittingLayout = findViewById(R.id.waittingLayout);
	    if (null != waittingLayout && waittingLayout.getVisibility() == View.VISIBLE)
	    {
			hideWaiting();
			return;
	    }				
		
		if (MeasureManager.getInstance().getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
		{
	        MeasureManager.getInstance().setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
	        resetToolMenu();
		}
		else
		{
			// 退出SLAM
			SlamBridge.updateTime(imageTimestamp, GeoMath.parseLong(imageFrameId));
			if (!AppUtils.debugFilePath.isEmpty())
			{
				// The log path is derived from the debug path, with "Debug" replaced by "AR" and
				// ".dbg" by ".txt", so "Debug1.dbg" logs to "AR1.txt".
				DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"),
							TextFormat.format2("STOP:%.3f,%s", imageTimestamp, imageFrameId));
			}
			// The image file is used only by this screen and is removed when it closes.
			if (imagePath != null && new File(imagePath).exists())
			{
				new File(imagePath).delete();
			}
			super.finish();
		}
	}
	
    @Override
    public void onItemClick(View v, int nIndex)
    {
        // Menu indexes are read as FunctionType ordinals; picking the function that is already
        // active switches measuring off.
        FunctionType functionType = FunctionType.fromOrdinal(nIndex);
        if (functionType != MeasureManager.getInstance().getFunctionType())
        {
            MeasureManager.getInstance().setFunctionType(functionType);
        }
        else
        {
            MeasureManager.getInstance().setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
        }
        
        // Any menu pick discards the point being built, so a later fix cannot fill a point picked
        // in the other mode.
        cameraPosition = null;

        resetToolMenu();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 998 with data is handled; any other result leaves the state unchanged.
		if(998 == resultCode && data != null)
		{
			switch (requestCode)
			{
			case R.id.button_Save:
			{
				// Defaults to -1 when the result has no "ObjectID".
				long lPointID = data.getLongExtra("ObjectID", -1L);
				PointRecord pRecord = ProjectDatabase.getInstance().getPointById(lPointID);
				if (pRecord != null)
				{
					if (pRecord.inputPoint instanceof PhotoPosRecord)
					{
						if (((PhotoPosRecord)pRecord.inputPoint).photoList.size() > 0)
						{
							// The first entry's east and north, the values message 5 draws as the
							// fix marker, become the label's image position, and the point name
							// becomes its label.
							PhotoPosRecord.PhotoEntry photoEntry = ((PhotoPosRecord)pRecord.inputPoint).photoList.get(0);
							PhotoOverlay.MarkPoint markPoint = new PhotoOverlay.MarkPoint();
							markPoint.label = pRecord.name;
							markPoint.imageX = photoEntry.east;
							markPoint.imageY = photoEntry.north;

							pointHolder.photoPoints.add(markPoint);
						}
					}
				}
				
				// A completed save ends the current point, so the next pick starts a fresh record.
				cameraPosition = null;
				uiHandler.sendEmptyMessage(5);

				break;
			}
				
			default:
				break;
			}
			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy()
	{
		// Removes the position listener set in onCreate before teardown.
		AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
		if (deviceIo instanceof CameraDevice2)
		{
			((CameraDevice2)deviceIo).setPositionListener(null);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera_survey_task);
		
		imageTimestamp = getIntent().getDoubleExtra("ImageTimeStamp", 0);
		imageFrameId = getIntent().getStringExtra("ImageFrameId");
		imagePath = getIntent().getStringExtra("ImageFilePath");
		
		// Without an image path there is nothing to show, so the activity finishes before any view
		// or listener is set up.
		if (null == imagePath || imagePath.isEmpty())
		{
			finish();
			return;
		}
		
		pointHolder = new PhotoPointHolder();

		initViews();
		
		AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
		// Position fixes are listened for only when the connected device is a CameraDevice2.
		if (deviceIo instanceof CameraDevice2)
		{
			((CameraDevice2)deviceIo).setPositionListener(new CameraDevice2.PositionListener()
			{
				@Override
				public void onPosition(
						int nParseState,
						float fYaw,
						float fPitch,
						long lMsTime,
						double dGps_x,
						double dGps_y,
						double dGps_z,
						int nProgressValue)
				{
					// State 0 is a finished fix: message 1 ends the adjusting state. The fix then
					// becomes a new PhotoPosRecord in MeasureManager when measuring, or fills
					// cameraPosition once a point has been picked; with neither it is dropped.
					if (nParseState == 0)
					{
			            uiHandler.sendEmptyMessage(1);
						
	            		if (MeasureManager.getInstance().getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
						{				
							PhotoPosRecord photoPos = new PhotoPosRecord();
							// The x, y and z values are stored as latitude, longitude and height,
							// in that order.
							photoPos.blhPosition.setLatitude(dGps_x);
							photoPos.blhPosition.setLongitude(dGps_y);
							photoPos.blhPosition.setHeight(dGps_z);
							photoPos.yawAngle = fYaw;
							photoPos.pitchAngle = fPitch;
							
							photoPos.applyCoordinates();
							
							MeasureManager.getInstance().addPoint(photoPos);
							
				            uiHandler.sendEmptyMessage(5);
						}
						else
	            		if (null != cameraPosition)
						{
							cameraPosition.blhPosition.setLatitude(dGps_x);
							cameraPosition.blhPosition.setLongitude(dGps_y);
							cameraPosition.blhPosition.setHeight(dGps_z);
							
							// The entry's fileName is the fix time in ms as text, and east and
							// north carry yaw and pitch; clearing the list first leaves
							// cameraPosition with exactly one entry.
							PhotoPosRecord.PhotoEntry photoEntry = new PhotoPosRecord.PhotoEntry();
							photoEntry.fileName = String.valueOf(lMsTime);
							photoEntry.east = fYaw;
							photoEntry.north = fPitch;
							cameraPosition.photoList.clear();
							cameraPosition.photoList.add(photoEntry);
							
							cameraPosition.applyCoordinates();

							uiHandler.sendEmptyMessage(5);
						}
					}
					else if (nParseState == 1)
					{
			            // State 1 only ends the adjusting state and carries no position.
			            uiHandler.sendEmptyMessage(1);
					}
					else if (nParseState == 1)
		            {
		                Bundle data = new Bundle();
		                data.putInt("progress", nProgressValue);
		                Message msg = new Message();
		                msg.what = 0;
		                msg.setData(data);
		                if (null != uiHandler)
		                {
		                    uiHandler.sendMessage(msg);
		                }
		            }
				}
			});
		}
		
		// Image loading and the SLAM start run as message 4, 200 ms after onCreate.
		uiHandler.sendEmptyMessageDelayed(4, 200);
	}
	
	// UI消息处理
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes: 0 shows download progress, 1 and -1 end adjusting, 2 picks a point, 3 reacts
			// to a move, 4 loads the image, 5 refreshes the display.
			switch (msg.what)
			{
			case 0:
			{
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
				// The progress is shown as a percentage: a progress of 40 gives a label ending in
				// "40%".
				waittingLayout.setLabel(TextFormat.format2("%s%d%s", getString(R.string.toast_downloading), msg.getData().getInt("progress"), "%"));
				waittingLayout.setVisibility(View.VISIBLE);
			}
				break;
				
			case 1:
				onAdjustStateChanged(false);
				break;
				
			case 2:
			{
				float[] fPoint = msg.getData().getFloatArray("Point");
				if (fPoint == null)
				{
					return;
				}
				
				// In measure mode a pick only places the view's pre-position marker.
				if (MeasureManager.getInstance().getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
				{
					DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					imageView.setPrePositionData(new float[]{fPoint[0], fPoint[1]});
				}
				else
				{
					if (null == cameraPosition)
					{
						// The first pick creates the record with the project name and the image
						// file's name as posimText.
						cameraPosition = new PhotoPosRecord();
						cameraPosition.imageFile = ProjectManager.getInstance().getProjectName();
						cameraPosition.posimText = new File(imagePath).getName();
					}
					// Clearing old entries keeps Save off until the next fix for this pick; x and
					// y are stored in yawAngle and pitchAngle.
					cameraPosition.photoList.clear();
					cameraPosition.yawAngle = fPoint[0];
					cameraPosition.pitchAngle = fPoint[1];
				}
				
				// Every pick, in either mode, is passed to SLAM and logged as MEASURE before the
				// redraw and the switch into the adjusting state.
				SlamBridge.setSlamParams(imageTimestamp, GeoMath.parseLong(imageFrameId), fPoint[0], fPoint[1]);
				
				if (!AppUtils.debugFilePath.isEmpty())
				{
					DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), TextFormat.format2("MEASURE:%.3f,%s,%.1f,%.1f", imageTimestamp, imageFrameId, fPoint[0], fPoint[1]));
				}				
				
				uiHandler.sendEmptyMessage(5);
	            onAdjustStateChanged(true);
	        }
				break;

			case 3:
			{
				// Only a null moved point has an effect here: the view's draw data is cleared; a
				// non-null move changes nothing.
				float[] fPoint = msg.getData().getFloatArray("Point");
				DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
				if (fPoint == null)
				{
					imageView.setDrawData(null, null, null);
					return;
				}
			}
				break;
				
			case 4:
			{
				byte[] bytes;
				if (null == pointHolder)
				{
					break;
				}
				
				DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
				imageView.setDebugPoints(null);
				try
				{
					FileInputStream inputStream = new FileInputStream(imagePath);
					// available() is taken as the file size; the loop reads until it has that many
					// bytes or the stream ends, and a short read is trimmed, so with 1000
					// available and 900 read a 900-byte copy is used.
					int iAvailable = inputStream.available();
					bytes = new byte[iAvailable];
					int byteread = 0;
					int total = 0;
					while (total < iAvailable && (byteread = inputStream.read(bytes, total, iAvailable - total)) != -1)
					{
						total += byteread;
					}
					if (total != iAvailable)
					{
						byte[] byt2 = new byte[total];
						System.arraycopy(bytes, 0, byt2, 0, total);
						bytes = byt2;
					}

					inputStream.close();
				}
				catch (Exception e)
				{
					// A read error is reported; SLAM gets no image and no wait is shown.
					showMessageById(R.string.string_prompt_survey_failed);
					break;
				}
        		
        		// SLAM receives the raw file bytes, and the same bytes are decoded into the bitmap
        		// shown together with the saved marks.
        		SlamBridge.feedPosition(imageTimestamp, GeoMath.parseLong(imageFrameId), bytes);
				if (!AppUtils.debugFilePath.isEmpty())
				{
					DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), TextFormat.format2("START:%.3f,%s", imageTimestamp, imageFrameId));
				}
				imageView.setImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), pointHolder.photoPoints);
				uiHandler.sendEmptyMessage(5);

		        // Shown after SLAM is fed; the first back press only hides it.
		        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		        waittingLayout.setLabel(getString(R.string.toast_wait));
		        waittingLayout.setVisibility(View.VISIBLE);
			}
				break;
				
			case 5:
			{
				boolean bNewPoint = false;
				DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);

				if (MeasureManager.getInstance().getFunctionType() != FunctionType.FUNCTION_TYPE_NULL)
				{
					imageView.invalidate();
				}
				else
				{
					// [0] and [1] hold the picked point, and [2] and [3] the fix entry's east and
					// north; the array has length 2 before a fix and stays null with no point,
					// which clears the marker.
					float[] fPositionData = null;

					if (null != cameraPosition)
					{
						bNewPoint = true;
						
						PhotoPosRecord.PhotoEntry photoEntry = null;
						if (cameraPosition.photoList.size() > 0)
						{
							photoEntry = cameraPosition.photoList.get(0);
						}

						if (photoEntry != null)
						{
							fPositionData = new float[4];
							fPositionData[2] = photoEntry.east;
							fPositionData[3] = photoEntry.north;
						}
						else
						{
							fPositionData = new float[2];
						}
						fPositionData[0] = cameraPosition.yawAngle;
						fPositionData[1] = cameraPosition.pitchAngle;
					}
					
					imageView.setPrePositionData(fPositionData);
					
					// Coordinates show when there is at least one entry that is not a lone entry
					// whose fileName equals posimText; a single entry "1500" on image "a.jpg"
					// shows them.
					if (null != cameraPosition
							&&
							cameraPosition.photoList.size() > 0
							&&
							(cameraPosition.photoList.size() != 1 || !cameraPosition.photoList.get(0).fileName.equals(cameraPosition.posimText)))
					{
                        // Meter values are converted to the project length unit and shown with its
                        // symbol.
                        UnitType lengthUnitConverter = ProjectManager.getInstance().getLengthUnit();
                        
						setViewText(R.id.textView_North, TextFormat.format2("%s:%s", getString(R.string.string_n), (TextFormat.formatDefault(lengthUnitConverter.convertFromMeters(cameraPosition.nehCoord.getNorth()))) + lengthUnitConverter.getSymbol()));
						setViewText(R.id.textView_East, TextFormat.format2("%s:%s", getString(R.string.string_e), (TextFormat.formatDefault(lengthUnitConverter.convertFromMeters(cameraPosition.nehCoord.getEast()))) + lengthUnitConverter.getSymbol()));
						setViewText(R.id.textView_Height, TextFormat.format2("%s:%s", getString(R.string.string_h), (TextFormat.formatDefault(lengthUnitConverter.convertFromMeters(cameraPosition.nehCoord.getHeight()))) + lengthUnitConverter.getSymbol()));
    
                        setViewEnabled(R.id.button_Save, true);
					}
					else
					{
						imageView.setDebugPoints(null);
						setViewText(R.id.textView_North, TextFormat.format2("%s:?", getString(R.string.string_n)));
						setViewText(R.id.textView_East, TextFormat.format2("%s:?", getString(R.string.string_e)));
						setViewText(R.id.textView_Height, TextFormat.format2("%s:?", getString(R.string.string_h)));

                        setViewEnabled(R.id.button_Save, false);
                    }
					
					// In edit mode Select shows until a point exists and Cancel replaces it
					// afterwards; outside edit mode Cancel is always shown but is enabled only
					// while a point exists.
					if (imageView.isEditMode())
					{
						setViewVisibility(R.id.button_Select, bNewPoint ? View.GONE : View.VISIBLE);
						setViewVisibility(R.id.button_Cancel, bNewPoint ? View.VISIBLE : View.GONE);
					}
					else
					{
						setViewVisibility(R.id.button_Select, View.GONE);
						setViewVisibility(R.id.button_Cancel, View.VISIBLE);

						setViewEnabled(R.id.button_Cancel, cameraPosition != null ? true : false);
					}
				}
			}
				break;
				
			case -1:
				// Ends the adjusting state and redraws the image view.
				onAdjustStateChanged(false);
				DrawImageSurveyView imageView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
		        imageView.invalidate();
				break;

			default:
				break;
			}
		}
	};
	
}
