/*
 * Runs one photo survey task: it lists the task's photos and lets the user mark pixels on them,
 * and LibISCore turns those marks into a camera-derived position that can be saved as a camera
 * point. An optional point cloud from the same library can be shown in a projected 2D view and
 * exported as LAS; otherwise the task exports as a CSV-plus-photos ZIP. UI updates go through the
 * handler's numbered messages, which background threads post after loading photos or clouds and
 * after exporting. m_pCameraRecord holds the measurement in progress: the first marked photo is
 * the head, other photos add pixel entries, and each change reruns positionCompute over all of
 * them.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fmi.theia.LibISCore;
import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.OrbitCamera2;
import com.melvilor.cad.three_dimensional.Scene;
import com.melvilor.cad.three_dimensional.SceneRenderer;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.slam.CustomPointCloudView;
import com.melvilor.slam.SlamConfigSettingActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CameraSurveyTaskActivity extends CommonBaseActivity
{
	/**
	 * Static so another screen can set it. loadCameraRecords clears it, and onActivityResult
	 * reloads the photo observations only when it is set on return from the point library.
	 */
	public static boolean	needsReload = false;
	
	private String			m_strTaskItem = "";
	
	/**
	 * Assigned only by initGlView, which runs at the end of a point cloud load, so it stays null
	 * while only photos have been shown.
	 */
	private GLSurfaceView	mGlView;
	
    //点云
	public static class CloudPoint
	{
		/**
		 * Coordinates are in the cloud's local frame as read from the library buffer, except posZ,
		 * which holds the negated stored value. color is packed by Color.rgb.
		 */
		public float posX;
		public float posY;
		public float posZ;
		public int	color;
	};
	
	/**
	 * Non-null only while the cloud layout is visible: message 42 sets it and message 43 clears
	 * it. Its null test serves as the cloud-mode check in onPause, onResume, onTouchEvent and the
	 * renderer.
	 */
	private CustomPointCloudView pointCloudView;
	/**
	 * Created by initGlView. In cloud mode it receives touch events, and the renderer builds its
	 * view matrix from it.
	 */
	private OrbitCamera2	orbitCamera = null;
	/**
	 * Bounding box of every loaded cloud point. The renderer subtracts its x/y centre before
	 * projecting, and exportLasFile adds its extents to the origin for the header bounds.
	 */
	private BoundingBox     sceneCenter = new BoundingBox();
    /**
     * Filled from the last 24 bytes of the cloud buffer and converted to NEh in exportLasFile to
     * form the LAS offsets.
     */
    private tagBLHCoord		originBlh = new tagBLHCoord();
    /**
     * Filled once per activity. loadPointCloud returns early when it is not empty, so toggling the
     * cloud button again reuses the decoded points.
     */
    private ArrayList<CloudPoint> pointCloud = new ArrayList<CloudPoint>();

    
	/**
	 * One jpg from the task's Images folder, with the marks of saved camera points that were
	 * measured on it.
	 */
	class PhotoItem
	{
		String fileName = "";
		
		/**
		 * Filled by attachObservations and cleared by loadCameraRecords before a reload, so marks
		 * are not duplicated.
		 */
		ArrayList<PhotoOverlay.MarkPoint> observations = new ArrayList<PhotoOverlay.MarkPoint>();
		
		public PhotoItem(String file)
		{
			fileName = file;
		}
	};

	/**
	 * -1 until message 1 selects the first photo. Messages 2 to 5 all return early while it is
	 * negative.
	 */
	int	         m_nSelectIndex = -1;
	/**
	 * Sorted by file name in loadPhotos; position i matches thumbnail i in the horizontal strip.
	 */
	ArrayList<PhotoItem> m_Photos = new ArrayList<PhotoItem>();
	
	/**
	 * Measurement in progress, or null when nothing is marked. posimText names the head photo and
	 * yawAngle/pitchAngle hold its marked pixel. pointList holds one pixel per other photo.
	 * photoList, nehCoord and the offsets come from parsing the library result.
	 */
	PhotoPosRecord m_pCameraRecord = null;
    
	/**
	 * Set on the handler thread before the preview worker starts and cleared by that worker on
	 * each exit path.
	 */
	boolean bComputing = false;
	
	/**
	 * Built as a field initializer without a looper argument, so it binds to the thread that
	 * creates the activity, and every case below runs there. Background threads only post to it.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			// Ends a busy phase and redraws the photo view. It is posted after a drag preview
			// finishes and after camera records reload.
			case -1:
				{
					onAdjustStateChanged(false);
					DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					drawImageSurveyView.invalidate();
				}
				break;
			
			// Posted by background work before it starts; the matching end is -1, 1, 7, 8 or 42.
			case 0:
				onAdjustStateChanged(true);
				break;
				
			case 1:
				{
					// Rebuilds the thumbnail strip from m_Photos, so it must follow loadPhotos.
					// When photos exist, it selects the first one and chains message 4 to show it.
					CustomImageHorizontalLayout imageHorizontalLayout = (CustomImageHorizontalLayout)findViewById(R.id.imageHorizontalLayout);
					imageHorizontalLayout.clearItems();
					
					for (int i = 0; i < m_Photos.size(); ++i)
					{
						String strImageItemFile = StringUtils.format2("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), m_strTaskItem, m_Photos.get(i).fileName);
						imageHorizontalLayout.addImagePath(strImageItemFile);
					}
					
					imageHorizontalLayout.refreshViews();
					
					if (m_Photos.size() > 0)
					{
						m_nSelectIndex = 0;
						imageHorizontalLayout.setSelectIndex(m_nSelectIndex);

						handler.sendEmptyMessage(4);
					}
					
					onAdjustStateChanged(false);
					DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					drawImageSurveyView.invalidate();
				}
				break;
				
			case 2:
				{
					// Commits a mark. The first mark creates the record with this photo as head. A
					// mark on another photo replaces that photo's pointList entry, and a mark on
					// the head photo moves the head pixel. The library then recomputes from all
					// marks.
					if (m_nSelectIndex < 0)
					{
						break;
					}
					
					Bundle data = msg.getData();
					float[] pixel = data.getFloatArray("Point");
					if (null == pixel)
					{
						break;
					}

					if (m_pCameraRecord == null)
					{
						// The first computation uses only the head pixel and its file name.
						m_pCameraRecord = new PhotoPosRecord();
						m_pCameraRecord.imageFile = m_strTaskItem;
						m_pCameraRecord.posimText = m_Photos.get(m_nSelectIndex).fileName;
						m_pCameraRecord.yawAngle = pixel[0];
						m_pCameraRecord.pitchAngle = pixel[1];
						
						String strResult = LibISCore.getInstance().positionCompute(pixel, m_Photos.get(m_nSelectIndex).fileName);
						m_pCameraRecord.parseSentence(strResult);
					}
					else
					{
						if (!m_pCameraRecord.posimText.equals(m_Photos.get(m_nSelectIndex).fileName))
						{
							// Drops any earlier entry for this photo, so each non-head photo
							// contributes at most one pixel.
							for (int i = 0; i < m_pCameraRecord.pointList.size(); ++i)
							{
								if (m_pCameraRecord.pointList.get(i).fileName.equals(m_Photos.get(m_nSelectIndex).fileName))
								{
									m_pCameraRecord.pointList.remove(i);
									break;
								}
							}

							PhotoPosRecord.PhotoEntry entry = new PhotoPosRecord.PhotoEntry();
							entry.fileName = m_Photos.get(m_nSelectIndex).fileName;
							// The entry's east/north fields carry the pixel x and y here, not
							// ground coordinates.
							entry.east = pixel[0];
							entry.north = pixel[1];
							
							m_pCameraRecord.pointList.add(entry);
						}
						else
						{
							m_pCameraRecord.yawAngle = pixel[0];
							m_pCameraRecord.pitchAngle = pixel[1];
						}

						// Head pixel first, then one x/y pair per pointList entry, with the names
						// joined in the same order. Example: a head plus two photos gives [yaw,
						// pitch, x1, y1, x2, y2] and "head.jpg,a.jpg,b.jpg".
						float[] fPixelValue = new float[(m_pCameraRecord.pointList.size() + 1) * 2];

						fPixelValue[0] = m_pCameraRecord.yawAngle;
						fPixelValue[1] = m_pCameraRecord.pitchAngle;

						String strImageName = m_pCameraRecord.posimText;
						
						for (int i = 0; i < m_pCameraRecord.pointList.size(); ++i)
						{
							PhotoPosRecord.PhotoEntry entry = m_pCameraRecord.pointList.get(i);
							fPixelValue[2 + 2 * i + 0] = entry.east;
							fPixelValue[2 + 2 * i + 1] = entry.north;
							
							strImageName += StringUtils.format2(",%s", entry.fileName);
						}
						
						String strResult = LibISCore.getInstance().positionCompute(fPixelValue, strImageName);
						m_pCameraRecord.parseSentence(strResult);
					}
					
					// Vertex fields from index 2 on are read as x/y pairs. The bound nColCount - 1
					// ensures i + 1 exists, so 7 columns give the pairs (2,3) and (4,5). The
					// outline is drawn only while the head photo is shown.
					String strDebugPoint = m_pCameraRecord.getVertexSentence();
					
                    ArrayList<Point> pointList = new ArrayList<Point>();

					if (!strDebugPoint.isEmpty() && m_pCameraRecord.posimText.equals(m_Photos.get(m_nSelectIndex).fileName))
					{
						DelimitedRecord record = new DelimitedRecord();
						int nColCount = record.split(strDebugPoint, ",");
						
						for (int i = 2; i < nColCount - 1; i += 2)
						{
							Point point = new Point((int)record.getDouble(i), (int)record.getDouble(i + 1));
							pointList.add(point);
						}
					}
					
					DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					drawImageSurveyView.setDebugPoints(pointList);
					
					// Chains message 5 so the thumbnails, result fields and buttons reflect the
					// new record.
					handler.sendEmptyMessage(5);
				}
				break;
				
			case 3:
				{
					// Live preview while a point is dragged. A null pixel clears the overlay.
					// Otherwise a worker thread computes the position for the current photo alone
					// and hands the pixel, the outline and possibly a coordinate to the view.
					if (m_nSelectIndex < 0)
					{
						break;
					}
					
					Bundle data = msg.getData();
					float[] pixel = data.getFloatArray("Point");

					DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					if (null == pixel)
					{
						drawImageSurveyView.setDrawData(null, null, null);
						break;
					}
					
					if (bComputing)
					{
						break;
					}
					bComputing = true;
					
					new Thread(new Runnable()
					{
						
						@Override
						public void run()
						{
							// The flag is set before the thread starts, so later moves are
							// dropped until this computation ends.
							
						    String strResult = LibISCore.getInstance().positionCompute(pixel, m_Photos.get(m_nSelectIndex).fileName);
							
							String strPosim = "";
							String strVertex = "";
							
							// Splits the result into '*'-terminated sentences and keeps the last
							// $POSIM and $VERTEX seen. Example: "$POSIM,..*c1\r\n$VERTEX,..*c2"
							// yields "$POSIM,..", then the rest "c1\r\n$VERTEX,..*c2" is cut back
							// to "$VERTEX,..*c2", and the loop ends once no '*' remains past index
							// 0.
							while (true)
							{
								if (strResult.indexOf('*') <= 0)
								{
									break;
								}
								
								String strCommand = strResult.substring(0, strResult.indexOf('*'));
								
								if (strCommand.indexOf("$POSIM") == 0)
								{
									strPosim = strCommand;
								}
								else if (strCommand.indexOf("$VERTEX") == 0)
								{
									strVertex = strCommand;
								}
								
								strResult = strResult.substring(strResult.indexOf('*') + 1);
								
								if (strResult.indexOf("$") > 0)
								{
									strResult = strResult.substring(strResult.indexOf('$'));
								}
							}
							
							// When a record exists and its head is another photo, the outline is
							// dropped for this photo.
							if (m_pCameraRecord != null && !m_pCameraRecord.posimText.equals(m_Photos.get(m_nSelectIndex).fileName))
							{
								strVertex = "";
							}
							
							DelimitedRecord record = new DelimitedRecord();
							
							// A POSIM sentence needs more than 8 fields. Fields 1 to 3 go into
							// toNeh in the same order that exportLasFile passes latitude,
							// longitude and altitude.
							int splitCount = record.split(strPosim, ",");
							if (splitCount <= 8)
							{
								bComputing = false;
								return;
							}

							tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNeh(record.getDouble(1), record.getDouble(2), record.getDouble(3));
							// setDrawData is called from this worker thread. The redraw itself
							// happens when message -1 reaches the handler.
							DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
							ArrayList<Point> pointList = new ArrayList<Point>();
							
							splitCount = record.split(strVertex, ",");
							for (int i = 2; i < splitCount - 1; i += 2)
							{
								Point point = new Point((int)record.getDouble(i), (int)record.getDouble(i + 1));
								pointList.add(point);
							}
							
							// With a record in progress, no coordinate is passed, so the preview
							// shows only the pixel and the outline.
							if (m_pCameraRecord != null)
							{
								drawImageSurveyView.setDrawData(pixel, pointList, null);
							}
							else
							{
								drawImageSurveyView.setDrawData(pixel, pointList, nehCoord);
							}
							
							handler.sendEmptyMessage(-1);
							
							bComputing = false;
						}
					}).start();
				}
				break;
				
			case 4:
				{
					// Shows the selected photo. For example, index 0 of 12 photos shows "1/12". It
					// clears stale debug points, decodes the bitmap together with that photo's
					// saved marks, and then chains message 5. If the file is missing, the view
					// gets a null image.
					if (m_nSelectIndex < 0)
					{
						break;
					}

					setViewText(R.id.textView_Count, StringUtils.format2("%d/%d", m_nSelectIndex + 1, m_Photos.size()));

					DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					drawImageSurveyView.setDebugPoints(null);
					
					try
					{
						FileInputStream stream = new FileInputStream(StringUtils.format2("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), m_strTaskItem, m_Photos.get(m_nSelectIndex).fileName));
						Bitmap bitmap = BitmapFactory.decodeStream(stream);
						try
						{
							stream.close();
						}
						catch (IOException ignore)
						{
						}
						drawImageSurveyView.setImage(bitmap, m_Photos.get(m_nSelectIndex).observations);
					}
					catch (FileNotFoundException e)
					{
						drawImageSurveyView.setImage(null, null);
						
						e.printStackTrace();
					}
					
					handler.sendEmptyMessage(5);
				}
				break;
				
			case 5:
				{
					// Refreshes the overlay, thumbnail modes, result fields and buttons from
					// m_pCameraRecord. It runs after every selection, mark, cancel and save.
					if (m_nSelectIndex < 0)
					{
						break;
					}
					
					// With no record, the current photo is made the library's base image, so a
					// first mark is computed against it.
					if (m_pCameraRecord == null)
					{
						LibISCore.getInstance().setBaseImage(m_Photos.get(m_nSelectIndex).fileName);
					}

					float[] fPositionVertex = null;
					// 为真时显示“选取”按钮，否则显示“取消”按钮
					boolean bMark = true;
					
					DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
					
					if (m_pCameraRecord != null)
					{
						// On the head photo, the array is [yaw, pitch], extended with [x, y] when
						// the computed photoList has an entry for this photo. Cancel is shown
						// because a mark already exists.
						if (m_pCameraRecord.posimText.equals(m_Photos.get(m_nSelectIndex).fileName))
						{
							PhotoPosRecord.PhotoEntry entry = null;
							
							for (int i = 0; i < m_pCameraRecord.photoList.size(); ++i)
							{
								if (m_pCameraRecord.photoList.get(i).fileName.equals(m_Photos.get(m_nSelectIndex).fileName))
								{
									entry = m_pCameraRecord.photoList.get(i);
									break;
								}
							}
                            
							if (entry != null)
							{
								fPositionVertex = new float[4];
								
								fPositionVertex[2] = (float)entry.east;
								fPositionVertex[3] = (float)entry.north;
							}
							else
							{
								fPositionVertex = new float[2];
							}
							
							fPositionVertex[0] = m_pCameraRecord.yawAngle;
							fPositionVertex[1] = m_pCameraRecord.pitchAngle;
							
							bMark = false;
						}
						else
						{
							// On a non-head photo, Select stays available until this photo has a
							// pointList entry.
							PhotoPosRecord.PhotoEntry entry = null;
							for (int i = 0; i < m_pCameraRecord.pointList.size(); ++i)
							{
								if (m_pCameraRecord.pointList.get(i).fileName.equals(m_Photos.get(m_nSelectIndex).fileName))
								{
									entry = m_pCameraRecord.pointList.get(i);
									break;
								}
							}
							
							bMark = (entry == null);
							
							PhotoPosRecord.PhotoEntry headEntry = null;
							for (int i = 0; i < m_pCameraRecord.photoList.size(); ++i)
							{
								if (m_pCameraRecord.photoList.get(i).fileName.equals(m_Photos.get(m_nSelectIndex).fileName))
								{
									headEntry = m_pCameraRecord.photoList.get(i);
									break;
								}
							}
							
							// epipolarCompute fills three values from the head pixel for this
							// photo. The array layout is: 0-1 this photo's mark, 2-4 the epipolar
							// values, 5-6 the photoList pixel. Lengths are 7 or 5 with a mark, and
							// 7 or 3 without one. Without a mark, indices 0-1 stay zero. When the
							// computation fails and there is no mark, the array stays null.
							float[] fOrgValueTem = new float[3];
							float[] fValueTem = new float[2];
							fValueTem[0] = m_pCameraRecord.yawAngle;
							fValueTem[1] = m_pCameraRecord.pitchAngle;
							
							boolean bEpipolar = LibISCore.getInstance().epipolarCompute(fOrgValueTem, fValueTem, m_Photos.get(m_nSelectIndex).fileName);
							if (bEpipolar)
							{
								if (entry != null)
								{
									if (headEntry != null)
									{
										fPositionVertex = new float[5 + 2];
										
										fPositionVertex[5 + 0] = (float)headEntry.east;
										fPositionVertex[5 + 1] = (float)headEntry.north;
									}
									else
									{
										fPositionVertex = new float[5];
									}
									
									
									fPositionVertex[0] = (float)entry.east;
									fPositionVertex[1] = (float)entry.north;
									
									fPositionVertex[2] = fOrgValueTem[0];
									fPositionVertex[3] = fOrgValueTem[1];
									fPositionVertex[4] = fOrgValueTem[2];
								}
								else
								{
									if (headEntry != null)
									{
										fPositionVertex = new float[7];
										
										fPositionVertex[2] = fOrgValueTem[0];
										fPositionVertex[3] = fOrgValueTem[1];
										fPositionVertex[4] = fOrgValueTem[2];
										
										fPositionVertex[5 + 0] = (float)headEntry.east;
										fPositionVertex[5 + 1] = (float)headEntry.north;
									}
									else
									{
										fPositionVertex = fOrgValueTem;
									}
								}
							}
							else
							{
								if (entry != null)
								{
									fPositionVertex = new float[2];
									
									fPositionVertex[0] = (float)entry.east;
									fPositionVertex[1] = (float)entry.north;
								}
							}
						}

						{
							// Thumbnail modes: 1 for the head photo and for photos with a
							// pointList entry, 2 for photos that appear only in the computed
							// photoList, 0 for all others.
							CustomImageHorizontalLayout imageHorizontalLayout = (CustomImageHorizontalLayout)findViewById(R.id.imageHorizontalLayout);
							
							for (int i = 0; i < m_Photos.size(); ++i)
							{
								String strImageFileName = m_Photos.get(i).fileName;
								if (!strImageFileName.equals(m_pCameraRecord.posimText))
								{
									boolean bWhite = true;
									
									for (int j = 0; j < m_pCameraRecord.pointList.size(); ++j)
									{
										if (strImageFileName.equals(m_pCameraRecord.pointList.get(j).fileName))
										{
											imageHorizontalLayout.setItemSelectMode(i, 1);
											bWhite = false;
											break;
										}
									}
									
									if (bWhite)
									{	
										for (int j = 0; j < m_pCameraRecord.photoList.size(); ++j)
										{
											if (strImageFileName.equals(m_pCameraRecord.photoList.get(j).fileName))
											{
												imageHorizontalLayout.setItemSelectMode(i, 2);
												bWhite = false;
												break;
											}
										}
									}
									
									if (bWhite)
									{
										imageHorizontalLayout.setItemSelectMode(i, 0);
									}
								}
								else
								{
									imageHorizontalLayout.setItemSelectMode(i, 1);
								}
							}
						}
					}
					else
					{
						// With no record, every thumbnail returns to mode 0.
						CustomImageHorizontalLayout imageHorizontalLayout = (CustomImageHorizontalLayout)findViewById(R.id.imageHorizontalLayout);
						
						for (int i = 0; i < imageHorizontalLayout.getItemCount(); ++i)
						{
							imageHorizontalLayout.setItemSelectMode(i, 0);
						}
					}
					
					drawImageSurveyView.setPrePositionData(fPositionVertex);
					
					// Results show only once the computation has produced photoList entries.
					// Distances pass through the project unit. H comes from getHorizontalOffset
					// and V from offsetZ, both to 3 decimals.
					if (m_pCameraRecord != null && m_pCameraRecord.photoList.size() > 0)
					{
						UnitType	unitConverter = ProjectManager.getInstance().getLengthUnit();

						setViewText(R.id.textView_North, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitConverter.convertFromMeters(m_pCameraRecord.nehCoord.getNorth())) + unitConverter.getSymbol()));
						setViewText(R.id.textView_East, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitConverter.convertFromMeters(m_pCameraRecord.nehCoord.getEast())) + unitConverter.getSymbol()));
						setViewText(R.id.textView_Height, StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unitConverter.convertFromMeters(m_pCameraRecord.nehCoord.getHeight())) + unitConverter.getSymbol()));

						setViewText(R.id.textView_RMS, StringUtils.format2("H:%s V:%s", StringUtils.formatDecimals(unitConverter.convertFromMeters(m_pCameraRecord.getHorizontalOffset()), 3, true) + unitConverter.getSymbol(), StringUtils.formatDecimals(unitConverter.convertFromMeters(m_pCameraRecord.offsetZ), 3, true) + unitConverter.getSymbol()));
					}
					else
					{
						drawImageSurveyView.setDebugPoints(null);
						
						setViewText(R.id.textView_North, StringUtils.format2("%s:?", getString(R.string.string_n)));
						setViewText(R.id.textView_East, StringUtils.format2("%s:?", getString(R.string.string_e)));
						setViewText(R.id.textView_Height, StringUtils.format2("%s:?", getString(R.string.string_h)));
						setViewText(R.id.textView_RMS, "?");
					}
					
					// Uses the same condition that saveCameraPoint checks before opening the save
					// screen.
					setViewEnabled(R.id.button_Save, m_pCameraRecord != null && m_pCameraRecord.photoList.size() > 0);
					
					
					// In edit mode, Select and Cancel swap according to bMark. Otherwise only
					// Cancel shows, and it is enabled only when there is a record to discard.
					if (drawImageSurveyView.isEditMode())
					{
						setViewVisibility(R.id.button_Select, bMark ? View.VISIBLE : View.GONE);
						setViewVisibility(R.id.button_Cancel, bMark ? View.GONE : View.VISIBLE);
					}
					else
					{
						setViewVisibility(R.id.button_Select, View.GONE);
						setViewVisibility(R.id.button_Cancel, View.VISIBLE);
						
						setViewEnabled(R.id.button_Cancel, m_pCameraRecord != null);
					}
				}
				break;
				
			case 7:
				onAdjustStateChanged(false);
				// Export succeeded. The null test comes first so that isUsbPath and length never
				// see null. A USB or empty path only shows a prompt; any other path opens a dialog
				// that offers to share the file.
				String strSharePath = msg.getData().getString("FileSharePath");
				if (strSharePath == null || UsbFileUtils.isUsbPath(strSharePath) || strSharePath.length() <= 0)
				{
					showMessageById(R.string.string_prompt_export_file_succeed);
				}
				else
				{
					LinearLayout layotDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
					((TextView)layotDialog.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
					final CheckBox checkBox = (CheckBox)layotDialog.findViewById(R.id.checkBox_Affirm);
					checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
					checkBox.setText(getString(R.string.string_share_third_party_software));
					
					MessageDialog messageDialog = new MessageDialog(CameraSurveyTaskActivity.this, layotDialog, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
					messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
						
						@Override
						public void onPositiveClick(View view, DialogInterface dlg,
								int nWitch) {
							
							// The checkbox choice is stored in the settings before the branch
							// below reads it back.
							if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
							{
								SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
								SoftwareSettings.getInstance().saveConfig();
							}
							
							
							if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
							{
								SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
								SoftwareSettings.getInstance().saveConfig();
							}
							
							// With the setting off, the path is sent to ShareDataUploadActivity.
							// With it on, an ACTION_SEND chooser is shown with a file Uri from
							// AppUtils.
							if (!SoftwareSettings.getInstance().isExportShareApp())
							{
                        		Intent intent = new Intent();
                        		intent.setClass(CameraSurveyTaskActivity.this, ShareDataUploadActivity.class);
                        		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                        		intent.putExtra("ShareFilePath", strSharePath);
                        		startActivity(intent);
							}
							else
							{
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								sendIntent.setType(strSharePath.endsWith(".jpg") ? "image/*" : "*/*");
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
								sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                            sendIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(CameraSurveyTaskActivity.this, new File(strSharePath)));
								
								Intent chooseIntent = Intent.createChooser(sendIntent, getTitle());
								startActivity(chooseIntent);
							}
						}
						
						@Override
						public void onNegativeClick(View view, DialogInterface dlg, int which) {
						}
					});
					
					messageDialog.show();
				}

				break;
				
			case 8:
				// Export failed: shows the prompt and ends the busy phase.
				showMessageById(R.string.string_prompt_export_file_failed);
				onAdjustStateChanged(false);
				break;
				
			case 42:
				// Posted after loadPointCloud. It switches to the cloud layout, applies point size
				// and count from "Slam_Config" with defaults 2 and 4000000, and requests a frame.
				// It also enables export unconditionally, because in cloud mode export writes LAS.
				onAdjustStateChanged(false);
				setViewVisibility(R.id.linearLayout_PointCloud, View.VISIBLE);
				setViewVisibility(R.id.linearLayout_Image, View.GONE);
				setViewVisibility(R.id.imageHorizontalLayout, View.GONE);
				pointCloudView = (CustomPointCloudView)findViewById(R.id.custom_point_info_view);
				SharedPreferences sharedPreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE); 
				pointCloudView.setPointSize(sharedPreferences.getInt("PointSize", 2));
				pointCloudView.setPointsNumber(sharedPreferences.getInt("PointsNumber", 4000000));
				
				mGlView.requestRender();
				
				((CustomActivityTitle)findViewById(R.id.customActivityTitle)).setRightButtonEnable(true);
				break;
			
			case 43:
				((CustomActivityTitle)findViewById(R.id.customActivityTitle)).setRightButtonEnable(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_MERIDIAN);
				setViewVisibility(R.id.linearLayout_PointCloud, View.GONE);
				setViewVisibility(R.id.imageHorizontalLayout, View.VISIBLE);
				setViewVisibility(R.id.linearLayout_Image, View.VISIBLE);
				pointCloudView = null;
				break;
				
			default:
				break;
			}
		}
	};

	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void finish()
	{
		// Shuts down the library session only when the "CameraSurvey" extra is absent, mirroring
		// onCreate, which sets the library up under the same condition. It also runs when onCreate
		// rejects an empty task, after the layout has been inflated.
		m_strTaskItem = "";
		
		if (!getIntent().getBooleanExtra("CameraSurvey", false))
		{
			LibISCore.getInstance().setLogFile("");
			LibISCore.getInstance().exit();
		}
		
		DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
		drawImageSurveyView.release();
		
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Validates the task name and, without the "CameraSurvey" extra, configures LibISCore from
		// the device and the task's ini entry. It then wires the buttons and loads the photos on a
		// background thread.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera_survey_task);
		
		m_strTaskItem = getIntent().getStringExtra("TaskName");
		if (null == m_strTaskItem || m_strTaskItem.isEmpty())
		{
			finish();
			return;
		}
		
		CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
		customActivityTitle.setRightButtonEnable(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_MERIDIAN);
		customActivityTitle.setRightButtonText(getString(R.string.button_export));
		customActivityTitle.setOnRightClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startExport();
			}
		});
		
        if(!getIntent().getBooleanExtra("CameraSurvey", false))
        {
    		String strLogFile = "";
            if (!AppUtils.debugFileName.isEmpty())
            {
            	// The log name comes from the current debug file name. For example, "Debug_a.dbg"
            	// becomes "Lib_Camera_a.txt" in the project debug folder.
            	strLogFile =  ProjectManager.getInstance().getDebugDir() + "/" + AppUtils.debugFileName.replace("Debug", "Lib_Camera").replace(".dbg", ".txt");
            }
            
            LibISCore.getInstance().setLogFile(strLogFile);
            
            LibISCore.getInstance().setCameraInfo(DeviceCommand2.getInstance().getCommandType().getCode(), DeviceCommandBase.getInstance().deviceInfo.cameraModel, (float)0.003);
    		
            // For task "T1", the ini keys read are "[T1_Enabled]", which shows the cloud button,
            // and "[T1]", which holds the pipe-separated camera parameters.
            String strIniFile = ProjectManager.getInstance().getProjectImagesDir() + "/ConfigImageSurveyParam.ini";
    		
    		PropertyFile propertyFile = new PropertyFile();
    		propertyFile.load(strIniFile);
    		
    		boolean bPointCloud = propertyFile.getBoolean(StringUtils.format2("[%s_Enabled]", m_strTaskItem));
    		if (bPointCloud)
    		{
    			setViewVisibility(R.id.imageButton_PointCloud, View.VISIBLE);
    		}
    		
    		String strValue = propertyFile.getString(StringUtils.format2("[%s]", m_strTaskItem));
    		if (strValue.isEmpty())
    		{
    			// When the task has no parameter entry, the device name is used as the parameter
    			// string.
    			strValue = DeviceCommandBase.getInstance().getDeviceName();
    			if (strValue.isEmpty())
    			{
    			}
    		}
    		
    		DelimitedRecord record = new DelimitedRecord();
    		record.split(strValue, "\\|");
    		
    		// Field 0 is not read here. Fields 1-3, 4-5 and 6-8 form the three arrays d0, d1 and
    		// d2, and fields 9 to 23 fill the 15 dFocal values.
    		double[] dFocal = new double[15]; 
    		
    		for (int i = 0; i < dFocal.length; ++i)
    		{
    			dFocal[i] = record.getDouble(9 + i);
    		}
    		
    		double[] d0 = {record.getDouble(1), record.getDouble(2), record.getDouble(3)};
    		double[] d1 = {record.getDouble(4), record.getDouble(5)};
    		double[] d2 = {record.getDouble(6), record.getDouble(7), record.getDouble(8)};
    				
    		LibISCore.getInstance().init3(d0, d1, d2, dFocal);
        }


		initButtons();
		
		// The order matters: message 0 marks the start of the load, loadPhotos fills m_Photos off
		// the handler thread, and message 1 then builds the strip from it.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				handler.sendEmptyMessage(0);
				
				loadPhotos();
				
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Message 42 follows only a loadPointCloud call that reached initGlView, so mGlView is set
        // whenever pointCloudView is non-null.
        if (pointCloudView != null)
        {
            mGlView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pointCloudView != null)
        {
            mGlView.onResume();
        }
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// In cloud mode, touches drive the orbit camera and request one frame, because the view
		// renders only when dirty.
		if (pointCloudView != null)
        {
			orbitCamera.onTouchEvent(event);
			mGlView.requestRender();
        }
		
        return super.onTouchEvent(event);
    }
	
	private void initGlView() {
        // Runs once. Later cloud toggles reuse the same surface, renderer and camera.
        if (mGlView != null)
        {
            return;
        }

        mGlView = (GLSurfaceView)findViewById(R.id.gl_surface_view);
	    mGlView.setRenderer(new SceneRenderer(renderer));
	    // Frames are drawn only on requestRender, which touch events, the direction button and
	    // message 42 issue.
	    mGlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	    
	    orbitCamera =  new OrbitCamera2(25, 0, (float) Math.PI / 4, 7);
	    
	    ImageButton buttonCameraDir = (ImageButton)findViewById(R.id.imageButton_CameraDirection);
	    buttonCameraDir.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				orbitCamera.setViewPreset(0);
				mGlView.requestRender();
			}
		});
	    
	    ImageButton buttonSetup = (ImageButton)findViewById(R.id.imageButton_Setting);
	    buttonSetup.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CameraSurveyTaskActivity.this, SlamConfigSettingActivity.class);
				SharedPreferences sharedPreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE); 
				intent.putExtra("PointSize", sharedPreferences.getInt("PointSize", 2));
				intent.putExtra("PointsNumber", sharedPreferences.getInt("PointsNumber", 4000000));
				
				// Request code 315 comes back to onActivityResult, which compares only the low 16
				// bits of the request code.
				startActivityForResult(intent, 315);
			}
		});
    }
	
	private Scene renderer = new Scene() {
	    @Override
	    public void draw(GL10 gl) {
	    	
	        // Clears the frame and sets the camera from the orbit state. It then reads back the
	        // projection, modelview and viewport, and uses gluProject to turn each cloud point
	        // into window coordinates for CustomPointCloudView. All of this runs on the GL thread.
	        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	        gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
	        
	        gl.glLoadIdentity();
	        GLU.gluLookAt(gl, orbitCamera.getPositionX()+orbitCamera.getPanX() , orbitCamera.getPositionY() + orbitCamera.getPanY(), orbitCamera.getPositionZ(),
	        		orbitCamera.getPanX() , orbitCamera.getPanY(), 0,
	    			orbitCamera.getOffsetX(),orbitCamera.getOffsetY(),orbitCamera.getOffsetZ());
	        
	        final float[] mModelMatrix = new float[16];
	        final float[] mProjectionMatrix = new float[16];
	        final int[] mViewportMatrix = new int[16];
	        GLES20.glGetFloatv(GL11.GL_PROJECTION_MATRIX, mProjectionMatrix, 0);
	        GLES20.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mModelMatrix, 0);
	        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, mViewportMatrix, 0);
	        
	        //点云数据
	        final CustomPointCloudView cloudView = pointCloudView;
	        if (cloudView != null)
	        {
	        	cloudView.clear();
		        
		        // The view object is locked while being filled. pointCloudView may become null
		        // from message 43, which is why a local copy is checked and used.
		        synchronized (cloudView) {
		        	// x and y are centred on the bounding box; z is projected unchanged.
		        	final float cx = (float)sceneCenter.getCenterX();
		        	final float cy = (float)sceneCenter.getCenterY();
		        	sceneCenter.getCenterZ();
		        	
		        	float[] out = new float[3];
		            for (int i = 0; i < pointCloud.size(); ++i)
		            {
		                CloudPoint p = pointCloud.get(i);
		                GLU.gluProject(p.posX- cx, p.posY - cy, p.posZ, mModelMatrix, 0, mProjectionMatrix, 0, mViewportMatrix, 0, out, 0);
		                CustomPointCloudView.Point2 pt = new CustomPointCloudView.Point2(out[0], out[1], p.color);
		                cloudView.addPoint(pt);
		            }
				}
		        
		        // postInvalidate is used because this code runs on the GL thread, not the UI
		        // thread.
		        cloudView.postInvalidate();
	        }
	    }
	};
	
	
	
	// 初始化按钮栏
	private void initButtons()
	{
		// Wires the thumbnail strip, the library, save, select, cancel and point cloud buttons,
		// and the photo view's touch callbacks. Each of them works by posting handler messages.
		setViewVisibility(R.id.textView_Count, View.VISIBLE);
		
		((CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout)).setToolMenuClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Out-of-range positions and taps on the photo already selected are ignored;
				// anything else reloads through message 4.
				if (position >= 0 && position < m_Photos.size() && m_nSelectIndex != position)
				{
					m_nSelectIndex = position;
					handler.sendEmptyMessage(4);
				}
			}
		});
		
		// 点库
		bindClickListener(R.id.button_Library, new OnClickListener() {
			public void onClick(View v) {
				// On return, onActivityResult reloads observations for this request code whatever
				// the result code, when needsReload is set.
				Intent intent = new Intent(AppUtils.currentContext, PointLibraryActivityV2.class);
				intent.putExtra("MxCadDataExport", true);
				startActivityForResult(intent, R.id.button_Library);
			}
		});
		
		// 保存坐标点
		bindClickListener(R.id.button_Save, new OnClickListener() {
			public void onClick(View v) {
				saveCameraPoint();
			}
		});
		
		// 选取
		bindClickListener(R.id.button_Select, new OnClickListener() {
			public void onClick(View v) {
				DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
				
				// A null centre still posts message 2, which returns early when it has no "Point"
				// data.
				float[] pixel = drawImageSurveyView.getCenterPoint();
				
				if (null == pixel)
				{
					handler.sendEmptyMessage(2);
				}
				else
				{
					Message message = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", pixel);
					
					message.what = 2;
					message.setData(data);
					
					handler.sendMessage(message);
				}
			}
		});
		
		// 取消
		bindClickListener(R.id.button_Cancel, new OnClickListener() {
			public void onClick(View v) {
				// Discards the measurement in progress. Message 5 then resets the thumbnails, the
				// overlay and the result fields to "?".
				m_pCameraRecord = null;
				
				handler.sendEmptyMessage(5);
			}
		});
		
		// indexOf(...) == 0 is a prefix test on the device model. For these TX models, the cloud
		// button is shown regardless of the ini flag.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX && (DeviceCommandBase.getInstance().deviceInfo.model.indexOf("M423") == 0 || DeviceCommandBase.getInstance().deviceInfo.model.indexOf("T35R") == 0 || DeviceCommandBase.getInstance().deviceInfo.model.indexOf("T351") == 0))
		{
			setViewVisibility(R.id.imageButton_PointCloud, View.VISIBLE);
		}
		
		//点云显示按钮
		bindClickListener(R.id.imageButton_PointCloud, new OnClickListener() {
			public void onClick(View v) {
				ImageButton imageButton = (ImageButton)findViewById(R.id.imageButton_PointCloud);
				// Selecting the button decodes the cloud in the background and then switches to it
				// through message 42; deselecting posts 43.
				imageButton.setSelected(!imageButton.isSelected());
				imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				
				//加载点云
				if (imageButton.isSelected())
				{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							handler.sendEmptyMessage(0);
							
							loadPointCloud();
							
							handler.sendEmptyMessage(42);
						}
					}).start();
				}
				else
				{
					handler.sendEmptyMessage(43);
				}
			}
		});
		
		DrawImageSurveyView drawImageSurveyView = (DrawImageSurveyView)findViewById(R.id.imageView_PhotoImage);
		// Releasing a drag commits a mark through message 2; moving posts message 3 for a live
		// preview. Both put the pixel under the "Point" key.
		drawImageSurveyView.setViewTouchListener(new DrawImageSurveyView.ViewTouchListener() {
			
			@Override
			public void onPointReleased(float[] pixel) {
				
				if (null == pixel)
				{
					handler.sendEmptyMessage(2);
				}
				else
				{
					Message message = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", pixel);
					
					message.what = 2;
					message.setData(data);
					
					handler.sendMessage(message);
				}
			}
			
			@Override
			public void onPointMoved(float[] pixel) {
				if (null == pixel)
				{
					handler.sendEmptyMessage(3);
				}
				else
				{
					Message message = new Message();
					Bundle data = new Bundle();
					data.putFloatArray("Point", pixel);
					
					message.what = 3;
					message.setData(data);
					
					handler.sendMessage(message);
				}
			}
		});
	}

	
	private void loadPhotos()
	{
		// Runs on a background thread. It loads the task's .dat file into LibISCore before the
		// photos are listed.
		String strDatFile = FileStorageUtils.findFileWithSuffix(ProjectManager.getInstance().getProjectImagesDir() + "/" + m_strTaskItem, "dat");
		LibISCore.getInstance().loadProjectData(strDatFile);
		
		String[] fileList = FileStorageUtils.listFilesWithSuffix(ProjectManager.getInstance().getProjectImagesDir() + "/" + m_strTaskItem + "/Images", "jpg");
		
		if (null != fileList)
		{
			for (int i = 0; i < fileList.length; ++i)
			{
				PhotoItem item = new PhotoItem(fileList[i]);
				m_Photos.add(item);
			}
			
			// Sorts by String.compareTo, which is case-sensitive and character by character, so
			// "IMG_10.jpg" sorts before "IMG_2.jpg".
			class SetComparator implements Comparator { 
				public int compare(Object arg0, Object arg1)
				{
					PhotoItem item0 = (PhotoItem)arg0;
					PhotoItem item1 = (PhotoItem)arg1;
					return item0.fileName.compareTo(item1.fileName);
				}

				
			} 
			
			//对这个ArrayList进行排序 
			Collections.sort(m_Photos,new SetComparator()); 
			
			// Saved camera points are attached only when the Images folder could be listed.
			loadCameraRecords();
		}
	}
	
	private void loadCameraRecords()
	{
		// Clears every photo's marks and rebuilds them from all camera-type points in the project
		// database. Points whose input is not a PhotoPosRecord are skipped.
		needsReload = false;
		
		for (int i = 0; i < m_Photos.size(); ++i)
		{
			m_Photos.get(i).observations.clear();
		}
		
		ArrayList<Long> idList = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "", new PointType[]{PointType.POINT_TYPE_CAMERA});
		
		for (int i = 0; i < idList.size(); ++i)
		{
			PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(idList.get(i));
			
			NehPointRecord neh = pointRecord.inputPoint;
			if (neh instanceof PhotoPosRecord)
			{
				attachObservations(pointRecord.name, (PhotoPosRecord)neh);
			}
		}
	}

	
	private void loadPointCloud()
	{
		// The buffer holds 15 bytes per point: little-endian floats for x, y and z at offsets 0, 4
		// and 8, then RGB bytes at 12 to 14. Three little-endian doubles for the origin follow.
		// For example, a 174-byte buffer gives (174 - 24) / 15 = 10 points, with the origin read
		// at offset 150.
		if (pointCloud.size() > 0)
		{
			return;
		}
		
		sceneCenter.reset();
		
		byte[] cloudData = LibISCore.getInstance().getLoadedCloud();
		// 每个点15字节，末尾24字节为原点经纬度高程
		int nPointCount = (cloudData.length - 24) / 15;
		
		int index = 0;
		
		for (int i = 0; i < nPointCount; ++i)
		{
			CloudPoint cloudPoint = new CloudPoint();
			
			cloudPoint.posX = ByteUtils.readFloatLE(cloudData, index);
			cloudPoint.posY = ByteUtils.readFloatLE(cloudData, index + 4);
			// z is negated when stored, so the bounding box, the rendering and the LAS export all
			// use the flipped sign.
			cloudPoint.posZ = - ByteUtils.readFloatLE(cloudData, index + 8);
			cloudPoint.color = Color.rgb(cloudData[index + 12] & 0xff, cloudData[index + 13] & 0xff, cloudData[index + 14] & 0xff);
			
			sceneCenter.expand(cloudPoint.posX,  cloudPoint.posY,  cloudPoint.posZ);

			pointCloud.add(cloudPoint);
			
			index += 15;
		}
		
		
		double dbLat = ByteUtils.readDoubleLE(cloudData, index);
		double dbLon = ByteUtils.readDoubleLE(cloudData, index + 8);
		double dbAlt = ByteUtils.readDoubleLE(cloudData, index + 16);
		
		originBlh.setLatitude(dbLat);
		originBlh.setLongitude(dbLon);
		originBlh.setAltitude(dbAlt);
		
		// Called even when the buffer holds no points, so the GL view exists before message 42
		// runs.
		initGlView();
	}
	
	
	private void saveCameraPoint()
	{
		// Nothing is saved until a computation has produced photoList entries.
		if (m_pCameraRecord == null || m_pCameraRecord.photoList.size() <= 0)
		{
    		return;
		}

		Intent intent = new Intent();
        // The proposed name is the next serial after the last visible point name, using the
        // configured step. The serialised record goes to CameraPointSaveActivity, and its result
        // comes back under R.id.button_Save.
        intent.putExtra("PointName", StringUtils.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(), PointSurveyConfig.getInstance().getPointNameAddStep())); 
        intent.putExtra("PointCode", "");
        intent.putExtra("CameraPositionData", m_pCameraRecord.toBytes());

        intent.setClass(CameraSurveyTaskActivity.this, CameraPointSaveActivity.class);
        startActivityForResult(intent, R.id.button_Save);
	}

	//挂接像片量测参考点
	private void attachObservations(final String name, final PhotoPosRecord record)
	{
		// A record tagged with another task is skipped; an empty imageFile is accepted for any
		// task. For each photo, the first matching photoList entry becomes one mark at that pixel,
		// labelled with the point name. A point measured on three photos therefore adds one mark
		// to each of them.
		if (!record.imageFile.isEmpty() && !record.imageFile.equals(m_strTaskItem))
		{
			return;
		}
		
		for (int i = 0; i < m_Photos.size(); ++i)
		{
			PhotoItem photoItem = m_Photos.get(i);
			for (int j = 0; j < record.photoList.size(); ++j)
			{
				PhotoPosRecord.PhotoEntry entry = record.photoList.get(j);
				if (!entry.fileName.equals(photoItem.fileName))
				{
					continue;
				}
				
				PhotoOverlay.MarkPoint markPoint = new PhotoOverlay.MarkPoint();
				markPoint.label = name;
				markPoint.imageX = entry.east;
				markPoint.imageY = entry.north;
				
				photoItem.observations.add(markPoint);
				break;
			}
		}
		
	}
	
	private void startExport()
	{
        // Offers LAS when the cloud layout is visible and a ZIP otherwise. The chosen path comes
        // back under R.id.button_Export.
        Intent intent = new Intent(this, FileSelectActivity.class);
        ArrayList<String> formatList = new ArrayList<String>();
        
        if (getViewVisibility(R.id.linearLayout_PointCloud) == View.VISIBLE) {
        	formatList.add(StringUtils.format2("%s(*.las)", getString(R.string.string_slam_point_cloud)));
        }
        else {
        	formatList.add(StringUtils.format2("%s(*.zip)", getString(R.string.label_format_export_name_csv)));
        }
        
        intent.putExtra("InputNameEnable", true);
        intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
        intent.putStringArrayListExtra("FileFormatList", formatList);
        
        
        startActivityForResult(intent, R.id.button_Export);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Save, settings and export results are handled only with result code 998 and a non-null
    	// Intent.
    	if (resultCode == 998 && data != null)
    	{
	    	if (requestCode == R.id.button_Save) //保存定向点
	    	{
	    		// The new point's marks are attached straight away, then the record is cleared,
	    		// and message 5 resets the panel for a new measurement.
	    		long lObjectId = data.getLongExtra("ObjectID", -1);
				PointRecord pRecord = ProjectDatabase.getInstance().getPointById(lObjectId);
				if (pRecord != null)
				{
					NehPointRecord neh = pRecord.inputPoint;
					if (neh instanceof PhotoPosRecord)
					{
						attachObservations(pRecord.name, (PhotoPosRecord)neh);
					}
				}
				
				m_pCameraRecord = null;
				handler.sendEmptyMessage(5);
				
	    	}
	    	else if ((requestCode & 0xFFFF) == 315)
	    	{
	        	int nPointSize = data.getIntExtra("PointSize", 2);
	        	int nPointsNumber = data.getIntExtra("PointsNumber", 4000000);
	    		
	        	if (pointCloudView != null)
	        	{
		        	pointCloudView.setPointSize(nPointSize);
		        	pointCloudView.setPointsNumber(nPointsNumber);
	        	}
	        	
	    		// The values are stored under the same keys that message 42 and the settings
	    		// button read.
	    		SharedPreferences sharedPreferences = getSharedPreferences("Slam_Config", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putInt("PointSize", nPointSize);
	    		editor.putInt("PointsNumber", nPointsNumber);
	    		editor.commit();
	    	}
	    	else if (R.id.button_Export == requestCode)
	    	{
	            data.getIntExtra("FormatKeyId", -1);
	            final String rootPath = data.getStringExtra("RootPath");
	            
	            handler.sendEmptyMessage(0);
	            // The export runs off the handler thread. A path ending in ".las", in any letter
	            // case, writes LAS; any other path builds the ZIP. Message 7 or 8 carries the path
	            // back.
	            new Thread(new Runnable()
	            {
					
					@Override
					public void run()
					{
						boolean bExport = false;
						
						if (rootPath.toUpperCase().endsWith(".LAS"))
						{
							bExport = exportLasFile(rootPath);
						}
						else
						{
							bExport = exportCsvZip(rootPath);
						}					
						
						Bundle data = new Bundle();
						data.putString("FileSharePath", rootPath);
						Message msg = new Message();
						msg.what = bExport ? 7 : 8;
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}).start();
				
	            
	            // Returns so that the library branch below is not run for an export result.
	            return;
	    	}
    	}
    	
   		// This runs for any result code. The library screen sets needsReload when camera points
   		// change.
   		if (requestCode == R.id.button_Library)
    	{
   			// Reloads observations off the handler thread; message -1 then redraws the photo with
   			// the fresh marks.
   			if (needsReload)
   			{
   		        new Thread(new Runnable()
   		        {
   					
   					@Override
   					public void run()
   					{
   						handler.sendEmptyMessage(0);
   				        loadCameraRecords();
   				        handler.sendEmptyMessage(-1);
   					}
   				}).start();
   			}
   			return;
    	}
    }
    
    private boolean exportCsvZip(String csvPath)
    {
    	// Writes a temporary text table to the cache folder, zips it together with the task
    	// folder's files, then deletes it. For "/exp/pts.zip", the temporary file is
    	// "<cache>/pts.txt" and the archive is "/exp/pts.zip". The method returns false without
    	// writing when the temporary file already exists or cannot be opened.
    	File file = new File(csvPath);
    	String fileName = file.getName();
    	if (fileName.indexOf('.') > 0)
    	{
    		fileName = fileName.substring(0, fileName.lastIndexOf('.'));
    	}
    	
    	String strFileCsv = ProjectManager.getInstance().getCacheDir() + "/" + fileName + ".txt";
		SafeFileWriter fileCsv = new SafeFileWriter(strFileCsv);
		if (fileCsv.exists() || !fileCsv.openForWrite())
		{
			return false;
		}

		// 14 header columns, in the same order as each row below.
		fileCsv.writeString(StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", 
				AppUtils.getStringRes(R.string.string_point_name),
				AppUtils.getStringRes(R.string.string_point_code),
				AppUtils.getStringRes(R.string.string_northing),
				AppUtils.getStringRes(R.string.string_easting), 
				AppUtils.getStringRes(R.string.string_elevation),
				AppUtils.getStringRes(R.string.string_latitude),
				AppUtils.getStringRes(R.string.string_longitude), 
				AppUtils.getStringRes(R.string.string_altitude), 
				AppUtils.getStringRes(R.string.string_export_field_define_nrms),
				AppUtils.getStringRes(R.string.string_export_field_define_erms),
				AppUtils.getStringRes(R.string.string_export_field_define_hrms),
				AppUtils.getStringRes(R.string.string_export_field_define_vrms),
				AppUtils.getStringRes(R.string.string_save_datetime),
				AppUtils.getStringRes(R.string.string_file_export_name)));
		
		UnitType	unitConverter = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
    	
    	ArrayList<Long> idList = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "", new PointType[]{PointType.POINT_TYPE_CAMERA});
		
		for (int i = 0; i < idList.size(); ++i)
		{
			PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(idList.get(i));
			
			NehPointRecord neh = pointRecord.inputPoint;
			if (neh instanceof PhotoPosRecord)
			{
				PhotoPosRecord photoPosRecord = (PhotoPosRecord)neh;
				
				tagNEhCoord nehCoord = photoPosRecord.nehCoord;
				tagBLHCoord blhCoord = photoPosRecord.blhCoord;
				
				// Image names are joined with ';', for example "a.jpg;b.jpg", so that they stay in
				// one comma-separated column.
				String strImage = "";
				for (int j = 0; j < photoPosRecord.photoList.size(); ++j)
				{
					if (j != 0)
					{
						strImage += ";";
					}
					
					strImage += photoPosRecord.photoList.get(j).fileName;
				}
				
				// The horizontal RMS is sqrt(offsetX² + offsetY²); for example, 0.03 and 0.04 give
				// 0.05 before unit conversion.
				float northRms = photoPosRecord.offsetX;
				float eastRms = photoPosRecord.offsetY;
				
				// One row per camera point. Distances and the RMS columns pass through the project
				// unit converter.
				fileCsv.writeString(StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", 
						StringUtils.quoteForCsv(pointRecord.name), 
						StringUtils.quoteForCsv(pointRecord.code), 
						StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getNorth())),
						StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getEast())),
						StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getHeight())),
						codeType.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
						codeType.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
						StringUtils.formatDefault(unitConverter.convertFromMeters(blhCoord.getAltitude())),
						StringUtils.formatDefault(unitConverter.convertFromMeters(photoPosRecord.offsetX)), 
						StringUtils.formatDefault(unitConverter.convertFromMeters(photoPosRecord.offsetY)), 
						StringUtils.formatDefault(unitConverter.convertFromMeters(Math.abs(Math.sqrt(northRms * northRms + eastRms * eastRms)))), 
						StringUtils.formatDefault(unitConverter.convertFromMeters(photoPosRecord.offsetZ)), 
						photoPosRecord.dateTime.toString(),
						strImage));
			}
		}
		
		fileCsv.commit();
		
		
		// The extension is stripped from the chosen path only when the file name has a dot after
		// its first character, and ".zip" is then appended.
		String zipBase = csvPath;
		if (file.getName().indexOf('.') > 0)
		{
			zipBase = zipBase.substring(0, zipBase.lastIndexOf('.'));
		}
		
        String zipPath = zipBase + ".zip";
        
        File zipFile = new File(zipPath);
        // Any existing archive at that path is replaced.
        if (zipFile.isFile())
        {
        	zipFile.delete();
        }
        boolean bResult = true;
        boolean bHasImages = false;
        
        ZipOutputStream	zos = null;
        
        try
        {
        	// The shared cancel flag is reset so that an earlier cancelled export does not stop
        	// this one. addToZip may set it, and the loop then stops.
        	FileStorageUtils.zipCancelled = false;
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            
            FileStorageUtils.addToZip(zos, "", new File(strFileCsv));
            
            // Every entry of the task folder is added except ".nomedia".
            File imageDir = new File(StringUtils.format2("%s/%s", ProjectManager.getInstance().getProjectImagesDir(), m_strTaskItem));
            File[] fileList = imageDir.listFiles();
            
            if (null != fileList)
            {
                for (int i = 0; i < fileList.length; ++i)
                {
                	if (fileList[i].getName().equals(".nomedia"))
                	{
                		continue;
                	}
                	
                	FileStorageUtils.addToZip(zos, "", fileList[i]);
                	
                	if (FileStorageUtils.zipCancelled)
                	{
                		break;
                	}
                }
                
                // Set whenever the folder could be listed, even when it is empty.
                bHasImages = true;
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	bResult = false;
        }
        
        if (null != zos)
        {
            try
            {
            	zos.finish();
                zos.close();
            }
            catch (Exception e)
            {
            	bResult = false;
            }
        }
        
        // The temporary table is removed whether or not zipping succeeded.
        FileStorageUtils.deleteRecursively(new File(strFileCsv));
        
        //本地存储生成异常，则删除文件
        if (!bResult)
        {
        	// A failed archive is deleted; a successful one is reported through
        	// AppUtils.onFileExported.
        	if (zipFile.exists())
        	{
        		zipFile.delete();
        	}
        }
        else
        {
        	AppUtils.onFileExported(zipPath);
        }
        
		
		// True only when the archive was written without error and the task folder could be
		// listed.
		return bResult && bHasImages;
    }
    
    private boolean exportLasFile(String lasFile)
    {
		// Writes a LAS 1.2 file in this order: a 227-byte public header, one variable length
		// record holding the coordinate system text, then one 26-byte point record (format 2) per
		// cloud point. It returns false without writing when the file already exists or cannot be
		// opened.
		SafeFileWriter fileOutputStreamLas = new SafeFileWriter(lasFile);
        if (fileOutputStreamLas.exists() || !fileOutputStreamLas.openForWrite())
        {
        	return false;
        }

        byte[] aCurrentSys = null;
        
        // 当前坐标系
        try
        {
            String sCurrentSys = CoordSystemSetting.getInstance().buildCoordinateParameter().toString(); 
            aCurrentSys = sCurrentSys.getBytes("UTF-8");
        }
        catch (Exception ignore)
        {
        }
        
        // The record is a 54-byte header followed by the coordinate system text, so 400 bytes of
        // UTF-8 text give 454 bytes. If the text could not be built, only the header remains.
        int VLrecord_len = 54 +  + (aCurrentSys == null ? 0 : aCurrentSys.length);
        
        byte[] LasVLR=new byte[VLrecord_len];

        // User ID
        try
        {
            byte[] aUtf8Tag = "Projection".getBytes("UTF-8");
            // The user ID field is 16 bytes at offset 2; bytes 0-1 stay zero. The record ID at 18
            // is written as 0.
            System.arraycopy(aUtf8Tag, 0, LasVLR, 2, Math.min(16, aUtf8Tag.length));
        }
        catch (Exception ignore)
        {
        }

        ByteUtils.writeShortLE((short)0, LasVLR, 18);
        
        // Record Length After Header
        ByteUtils.writeShortLE((short)(aCurrentSys == null ? 0 : aCurrentSys.length), LasVLR, 20);
        
        // Description (string, 32 bytes)
        try
        {
            byte[] aUtf8Tag = "Coordinate System".getBytes("UTF-8");
            System.arraycopy(aUtf8Tag, 0, LasVLR, 22, Math.min(32, aUtf8Tag.length));
        }
        catch (Exception ignore)
        {
        }
        
        // The actual user data goes here
        if (aCurrentSys != null)
        {
            System.arraycopy(aCurrentSys, 0, LasVLR, 54, aCurrentSys.length);
        }

        // The cloud origin converted to NEh becomes the LAS offsets. Header x is north and y is
        // east.
        tagNEhCoord coordOrgNE = CoordSystemSetting.getInstance().toNeh(originBlh.getLatitude(), originBlh.getLongitude(), originBlh.getAltitude());

        byte[] Buffer = new byte[227];
        
        Buffer[0] = 'L';
        Buffer[1] = 'A';
        Buffer[2] = 'S';
        Buffer[3] = 'F';
        
        UUID uuid = UUID.randomUUID();
        long leastSigBits = uuid.getLeastSignificantBits (); // 64-bit, long long
        long mostSigBits = uuid.getMostSignificantBits (); // 64-bit, long long
        
        // The GUID fields are filled from the two 64-bit halves of a random UUID: bits 63-32,
        // 31-16 and 15-0 of the low half, then the whole high half.
        ByteUtils.writeIntLE((int)((leastSigBits >> 32) & 0xFFFFFFFF), Buffer, 8);			//GUID data 1
        ByteUtils.writeShortLE((short)((leastSigBits >> 16) & 0xFFFF), Buffer, 12);			//GUID data 2
        ByteUtils.writeShortLE((short)(leastSigBits & 0xFFFF), Buffer, 14);					//GUID data 3
        ByteUtils.writeLongLE(mostSigBits, Buffer, 16);				//GUID data 4
        
        Buffer[24] = 1;//Version 1.2
        Buffer[25] = 2;
    
        try
        {
            byte[] proj = CoordSystemSetting.getInstance().buildCoordinateParameter().getName().getBytes("UTF-8");
            System.arraycopy(proj, 0, Buffer, 26, Math.min(32, proj.length));
        }
        catch (Exception ignore)
        {
            
        }

        try
        {
            String strSoftwareName = AppUtils.getAppId().getDisplayName();
            byte[] software = strSoftwareName.getBytes("UTF-8");
            System.arraycopy(software, 0, Buffer, 58, Math.min(32, software.length));
        }
        catch (Exception ignore)
        {
            
        }
        
        Calendar calendar = Calendar.getInstance();
        
        short nYear = (short)calendar.get(Calendar.YEAR);
        // Calendar days of year start at 1, as the header field expects.
        short nDayOfYear = (short)calendar.get(Calendar.DAY_OF_YEAR);
        
        ByteUtils.writeShortLE(nDayOfYear, Buffer, 90);				//Day of year (Start from 1)
        ByteUtils.writeShortLE(nYear, Buffer, 92);					//Year
        
        ByteUtils.writeShortLE((short)227, Buffer, 94);					//Header size = 227
        // Point data starts right after the header and the single variable length record, at 227
        // plus the record length.
        ByteUtils.writeIntLE(227 + VLrecord_len, Buffer, 96);		//Offset to point data
        ByteUtils.writeIntLE(1, Buffer, 100);							//Number of variable length records. set 1
        Buffer[104] = 2;											//Point Data Format ID = 2
        ByteUtils.writeShortLE((short)26, Buffer, 105);				//Point Data Record Length = 26 bytes
        ByteUtils.writeIntLE(pointCloud.size(), Buffer, 107);	//Number of point records
        
        int nOff = 111;					//Number of points by return
        for (int nT = 0; nT < 5; nT++)
        {
        	ByteUtils.writeIntLE(0, Buffer, nOff);
        	nOff+=4;
        }
        
        // A scale of 0.001 makes stored integers millimetres, so a reader computes coordinate =
        // offset + stored × 0.001.
        ByteUtils.writeDoubleLE(0.001, Buffer, nOff);	// x scale factor
        nOff+=8;
        ByteUtils.writeDoubleLE(0.001, Buffer, nOff);	// y scale factor
        nOff+=8;
        ByteUtils.writeDoubleLE(0.001, Buffer, nOff);	// z scale factor
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getNorth(), Buffer, nOff);	//x offset
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getEast(), Buffer, nOff);	//y offset
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getHeight(), Buffer, nOff);	//z offset
        nOff+=8;
        
        // max and min xyz
        ByteUtils.writeDoubleLE(coordOrgNE.getNorth() + sceneCenter.maxX[0], Buffer, nOff);		//max x coordinate
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getNorth() + sceneCenter.minX[0], Buffer, nOff);		//min x coordinate
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getEast() + sceneCenter.maxY[0], Buffer, nOff);		//max y coordinate
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getEast() + sceneCenter.minY[0], Buffer, nOff);		//min y coordinate
        nOff+=8;
        
        ByteUtils.writeDoubleLE(coordOrgNE.getHeight() + sceneCenter.maxZ[0], Buffer, nOff);		//max z coordinate
        nOff+=8;
        ByteUtils.writeDoubleLE(coordOrgNE.getHeight() + sceneCenter.minZ[0], Buffer, nOff);		//min z coordinate
        
        fileOutputStreamLas.writeBytes(Buffer, Buffer.length);

		fileOutputStreamLas.writeBytes(LasVLR, LasVLR.length);

        // Each record holds X, Y and Z as millimetre ints at 0, 4 and 8. Bytes 12 to 19 stay zero
        // because the same buffer is reused and only the coordinate and colour offsets are
        // rewritten. RGB is written as shorts at 20, 22 and 24, with values 0 to 255.
        byte[] pointBuffer = new byte[26];
        for (int i = 0; i < pointCloud.size(); ++i)
        {
        	CloudPoint cloudPoint = pointCloud.get(i);
        	
        	// The cast truncates toward zero; for example, 12.3456 m becomes 12345.
        	ByteUtils.writeIntLE((int)(cloudPoint.posX * 1000.0f), pointBuffer, 0);
        	ByteUtils.writeIntLE((int)(cloudPoint.posY * 1000.0f), pointBuffer, 4);
        	ByteUtils.writeIntLE((int)(cloudPoint.posZ * 1000.0f), pointBuffer, 8);

	        ByteUtils.writeShortLE((short)((cloudPoint.color >> 16) & 0xFF), pointBuffer, 20);
	        ByteUtils.writeShortLE((short)((cloudPoint.color >> 8) & 0xFF), pointBuffer, 22);
	        ByteUtils.writeShortLE((short)((cloudPoint.color) & 0xFF), pointBuffer, 24);
	        
	        fileOutputStreamLas.writeBytes(pointBuffer, pointBuffer.length);
        }
        
        // Committed only after every point record has been written.
        fileOutputStreamLas.commit();
        
        return true;
    }
}
