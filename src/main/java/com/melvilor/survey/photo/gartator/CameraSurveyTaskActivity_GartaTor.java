/*
 * Shows the jpg photos of one task in a thumbnail strip and a main image view, lets the user mark
 * the same target in several photos, and solves the target's position from those marks. Photos are
 * listed on a worker thread. A Handler keyed by message codes then rebuilds the strip (code 1),
 * loads the selected bitmap (code 4) and refreshes buttons, thumbnails and coordinates (code 5).
 * Marks arrive as code 2 and accumulate in cameraRecord. Once two marked photos have pose records
 * in GartaTorPhotoStore, the position is computed. Saving passes the record to
 * CameraPointSaveActivity, and export writes a CSV of camera points and zips it with the task's
 * files on a worker thread.
 */
package com.melvilor.survey.photo.gartator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartator.ARstakeout.ARStakeoutMethod;
import com.gartator.ARstakeout.PhotoMeasureMethod;
import com.gartator.ARstakeout.data.PhotoInfo;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.photo.CameraSurveyTaskActivity;
import com.melvilor.survey.photo.DrawImageSurveyView;
import com.melvilor.survey.photo.PhotoOverlay;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.zip.ZipOutputStream;

public class CameraSurveyTaskActivity_GartaTor extends CommonBaseActivity
{
	private String taskName = "";

	/**
	 * Index into photoItems of the photo on screen. It stays -1 until loading finishes with at
	 * least one photo, and handler cases 2 to 5 return early while it is negative.
	 */
	private int currentIndex = -1;

	/**
	 * One jpg of the task together with the labelled marks of saved camera points that list this
	 * file; the marks are drawn over the image when it is shown.
	 */
	class PhotoItem
	{
		String fileName = "";

		ArrayList<PhotoOverlay.MarkPoint> points = new ArrayList<PhotoOverlay.MarkPoint>();

		public PhotoItem(String name)
		{
			fileName = name;
		}
	}

	/**
	 * Sorted by file name, so an index in this list is the same as the thumbnail index in the
	 * strip once case 1 has run.
	 */
	private ArrayList<PhotoItem> photoItems = new ArrayList<CameraSurveyTaskActivity_GartaTor.PhotoItem>();

	/**
	 * The measurement in progress; null means nothing is marked. posimText names the reference
	 * photo, whose mark is kept in yawAngle/pitchAngle, and pointList holds the marks in other
	 * photos. photoList is filled only by a successful solve, reference first. Cancel and a
	 * completed save reset it to null.
	 */
	private PhotoPosRecord cameraRecord = null;

	private boolean loading = false;

	// 界面消息处理
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler is created with the activity on the main thread, so worker threads post
			// here and UI work runs on that thread. Codes: -1 reload of marks done, 0 busy, 1 file
			// list loaded, 2 mark placed, 3 mark moved, 4 show current photo, 5 refresh controls,
			// 7 export done, 8 export failed.
			switch (msg.what)
			{

			// 刷新点结束
			case -1:
				// Ends the busy state started by code 0 and redraws, so marks rebuilt by
				// attachPhotoPoints become visible.
				onAdjustStateChanged(false);

				((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).invalidate();
				break;

			// 加载文件
			case 0:
				onAdjustStateChanged(true);
				break;

			// 加载文件结束
			case 1:
			{
				// Rebuilds the strip from photoItems in sorted order. With no photos, currentIndex
				// stays -1 and every later per-photo message does nothing.
				CustomImageHorizontalLayout imageHorizontalLayout = ((CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout));
				imageHorizontalLayout.clearItems();
				for (int i = 0; i < photoItems.size(); ++i)
				{
					imageHorizontalLayout.addImagePath(TextFormat.format("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName, photoItems.get(i).fileName));
				}

				imageHorizontalLayout.refreshViews();
				if (photoItems.size() > 0)
				{
					currentIndex = 0;
					imageHorizontalLayout.setSelectIndex(0);

					// Case 4 decodes the first image and then posts 5, so the controls match the
					// selection.
					handler.sendEmptyMessage(4);
				}

				onAdjustStateChanged(false);

				((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).invalidate();
			}
				break;

			// 照片点添加
			case 2:
			{
				// Case 2 takes a mark at image position point[0], point[1] on the current photo. A
				// message without "Point" (Select pressed with no centre point) changes nothing.
				if (currentIndex < 0)
				{
					return;
				}

				float point[] = msg.getData().getFloatArray("Point");
				if (null == point)
				{
					return;
				}

				// The first mark makes the current photo the reference: its file name goes into
				// posimText and the mark's image x/y go into yawAngle/pitchAngle.
				if (null == cameraRecord)
				{
					cameraRecord = new PhotoPosRecord();
					cameraRecord.imageFile = taskName;

					cameraRecord.posimText = photoItems.get(currentIndex).fileName;
					cameraRecord.yawAngle = point[0];
					cameraRecord.pitchAngle = point[1];
				}
				else
				{
					// A mark on another photo first removes that file's earlier entry, so each
					// file appears at most once in pointList. Example: marks on A, then B, then B
					// again leave A as reference and pointList = [B at the last position]. Marking
					// the reference again only overwrites its x/y.
					if (!cameraRecord.posimText.equals(photoItems.get(currentIndex).fileName))
					{
						for (int i = 0; i < cameraRecord.pointList.size(); ++i)
						{
							if (cameraRecord.pointList.get(i).fileName.equals(photoItems.get(currentIndex).fileName))
							{
								cameraRecord.pointList.remove(i);
								break;
							}
						}

						PhotoPosRecord.PhotoEntry photoPoint = new PhotoPosRecord.PhotoEntry();
						photoPoint.fileName = photoItems.get(currentIndex).fileName;
						photoPoint.east = point[0];
						photoPoint.north = point[1];

						cameraRecord.pointList.add(photoPoint);
					}
					else
					{
						cameraRecord.yawAngle = point[0];
						cameraRecord.pitchAngle = point[1];
					}
				}

				// One PhotoInfo is built per marked photo that has a pose record, reference first
				// and then in pointList order. Photos without a record are skipped, so there can
				// be fewer infos than marks.
				ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();

				GartaTorPhotoRecord photoDataRecord = GartaTorPhotoStore.getInstance().findRecord(cameraRecord.posimText);
				if (null != photoDataRecord)
				{
					PhotoInfo photoInfo = new PhotoInfo(photoDataRecord.longitude, photoDataRecord.latitude, photoDataRecord.height, photoDataRecord.yaw, photoDataRecord.pitch,
							photoDataRecord.roll);
					photoInfo.setImageX(cameraRecord.yawAngle);
					photoInfo.setImageY(cameraRecord.pitchAngle);
					photoInfos.add(photoInfo);
				}

				for (int i = 0; i < cameraRecord.pointList.size(); ++i)
				{
					PhotoPosRecord.PhotoEntry photoPoint = cameraRecord.pointList.get(i);
					photoDataRecord = GartaTorPhotoStore.getInstance().findRecord(photoPoint.fileName);
					if (null != photoDataRecord)
					{
						PhotoInfo photoInfo = new PhotoInfo(photoDataRecord.longitude, photoDataRecord.latitude, photoDataRecord.height, photoDataRecord.yaw, photoDataRecord.pitch, photoDataRecord.roll);
						photoInfo.setImageX(photoPoint.east);
						photoInfo.setImageY(photoPoint.north);

						photoInfos.add(photoInfo);
					}
				}

				// Cleared before solving, so an insufficient or failed solve leaves photoList
				// empty. Case 5 then shows "?" and disables Save, and openSavePoint refuses.
				cameraRecord.photoList.clear();

				// The solve needs at least two posed photos, for example the reference plus one
				// other. With only one, no position is computed.
				if (photoInfos.size() >= 2)
				{
					// The per-photo inputs are logged only when a debug file path is set. The log
					// name is derived by replacing "Debug" with "SDK_Camera" and ".dbg" with
					// ".txt".
					if(!AppUtils.debugFilePath.isEmpty())
					{
						for (int i = 0; i < photoInfos.size(); ++i)
						{
							PhotoInfo photoInfo = photoInfos.get(i);
							DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "SDK_Camera").replace(".dbg", ".txt"),
									TextFormat.format("PhotoInfo%d:%.9f,%.9f,%.4f,%.6f,%.6f,%.6f,%.1f,%.1f",
									i + 1,
									photoInfo.getLon(),
									photoInfo.getLat(), 
									photoInfo.getZ(), 
									photoInfo.getYaw(), 
									photoInfo.getPitch(), 
									photoInfo.getRoll(), 
									photoInfo.getImageX(), 
									photoInfo.getImageY()));
						}						
					}
					// A null result means the solve failed. The else branch logs only the native
					// last error code and message, and photoList stays empty.
					PhotoMeasureMethod.MvsResult mvsResult = PhotoMeasureMethod.calcTargetXYZ(photoInfos);
					if (null != mvsResult)
					{
						if(!AppUtils.debugFilePath.isEmpty())
						{
							DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "SDK_Camera").replace(".dbg", ".txt"),
								TextFormat.format("MvsResult:%d,%s,%.4f,%.4f,%.4f,%.9f,%.9f,%.4f,%.4f,%.4f,%.4f", 
								PhotoMeasureMethod.nativeGetLastErrorCode(), 
								PhotoMeasureMethod.nativeGetLastErrorMessage(),
								mvsResult.x, 
								mvsResult.y, 
								mvsResult.z, 
								mvsResult.lat_deg, 
								mvsResult.lon_deg, 
								mvsResult.ellipsoidalHeight, 
								mvsResult.rox, 
								mvsResult.roy, 
								mvsResult.roz
								));							
						}
						// On success photoList becomes the reference entry followed by every
						// pointList entry, including entries whose photo had no pose record and so
						// took no part in the solve.
						PhotoPosRecord.PhotoEntry selfPoint = new PhotoPosRecord.PhotoEntry();
						selfPoint.fileName = cameraRecord.posimText;
						selfPoint.east = cameraRecord.yawAngle;
						selfPoint.north = cameraRecord.pitchAngle;
						cameraRecord.photoList.add(selfPoint);
						cameraRecord.photoList.addAll(cameraRecord.pointList);

						// The solved latitude, longitude and ellipsoidal height go into
						// blhPosition, and rox/roy/roz into offsetX/Y/Z. Case 5 shows offsetZ as
						// the V value, and export writes offsetX, offsetY and their horizontal
						// combination.
						cameraRecord.blhPosition.setLatitude(mvsResult.lat_deg);
						cameraRecord.blhPosition.setLongitude(mvsResult.lon_deg);
						cameraRecord.blhPosition.setAltitude(mvsResult.ellipsoidalHeight);
						cameraRecord.offsetX = (float) mvsResult.rox;
						cameraRecord.offsetY = (float) mvsResult.roy;
						cameraRecord.offsetZ = (float) mvsResult.roz;
						
						cameraRecord.applyCoordinates();
					}else
					{
						if(!AppUtils.debugFilePath.isEmpty())
						{
							DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "SDK_Camera").replace(".dbg", ".txt"),
									TextFormat.format("MvsResult:%d,%s", PhotoMeasureMethod.nativeGetLastErrorCode(), PhotoMeasureMethod.nativeGetLastErrorMessage()));
						}						
					}
				}

				// Posted on every path through case 2, so marks and buttons update even when no
				// solve took place.
				handler.sendEmptyMessage(5);
			}
				break;

			// Case 3 reacts only to a move that has no point, by clearing the view's draw data; a
			// move with a point changes nothing here.
			case 3:
			{
				if (currentIndex < 0)
				{
					return;
				}

				float point[] = msg.getData().getFloatArray("Point");

				DrawImageSurveyView imageView_PhotoImage = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

				// 没有目标点时清除绘制数据
				if (null == point)
				{
					imageView_PhotoImage.setDrawData(null, null, null);
				}
			}
				break;

			case 4:
			{
				if (currentIndex < 0)
				{
					return;
				}

				// Counter text is 1-based, for example the third of 12 photos gives "3/12".
				setViewText(R.id.textView_Count, TextFormat.format("%d/%d", (currentIndex + 1), photoItems.size()));

				DrawImageSurveyView imageView_PhotoImage = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
				imageView_PhotoImage.setDebugPoints(null);

				// Decodes the photo from disk and hands it to the view together with this photo's
				// saved marks. The finally block closes the stream even if decoding throws. A
				// missing file leaves the view with no image and no marks.
				try
				{
					FileInputStream inputStream = new FileInputStream(TextFormat.format("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName,
							photoItems.get(currentIndex).fileName));
					try
					{
						imageView_PhotoImage.setImage(BitmapFactory.decodeStream(inputStream),
								photoItems.get(currentIndex).points);
					}
					finally
					{
						FileStorageUtils.closeQuietly(inputStream);
					}
				}
				catch (FileNotFoundException e)
				{
					imageView_PhotoImage.setImage(null, null);

					e.printStackTrace();
				}

				// Refreshes the controls for the newly shown photo.
				handler.sendEmptyMessage(5);
			}
				break;

			// 界面数据调整
			case 5:
			{
				if (currentIndex < 0)
				{
					return;
				}

				// 0: 显示选点按钮
				int mode = 1;
				DrawImageSurveyView imageView_PhotoImage = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
				// Layout passed to the view: [0],[1] are this photo's own mark and [2],[3] are its
				// entry in the last solved photoList. A 2-element array carries the mark only, and
				// null means nothing to draw.
				float[] prePositionData = null;
				if (null != cameraRecord)
				{
					if (cameraRecord.posimText.equals(photoItems.get(currentIndex).fileName))
					{
						mode = 2;

						PhotoPosRecord.PhotoEntry centerPoint = null;

						for (int i = 0; i < cameraRecord.photoList.size(); ++i)
						{
							if (cameraRecord.photoList.get(i).fileName.equals(photoItems.get(currentIndex).fileName))
							{
								centerPoint = cameraRecord.photoList.get(i);
								break;
							}
						}

						// An entry whose |east|+|north| is below 0.0001 (a mark at the image
						// origin) is treated as absent, so only the two mark values are passed.
						if (null != centerPoint && Math.abs(centerPoint.east) + Math.abs(centerPoint.north) < 0.0001)
						{
							centerPoint = null;
						}

						if (null != centerPoint)
						{
							prePositionData = new float[4];
							prePositionData[2] = centerPoint.east;
							prePositionData[3] = centerPoint.north;
						}
						else
						{
							prePositionData = new float[2];
						}

						prePositionData[0] = cameraRecord.yawAngle;
						prePositionData[1] = cameraRecord.pitchAngle;

					}
					else
					{
						PhotoPosRecord.PhotoEntry selfPoint = null;

						for (int i = 0; i < cameraRecord.pointList.size(); ++i)
						{
							if (cameraRecord.pointList.get(i).fileName.equals(photoItems.get(currentIndex).fileName))
							{
								selfPoint = cameraRecord.pointList.get(i);
								break;
							}
						}

						if (null == selfPoint)
						{
							mode = 0;
						}

						PhotoPosRecord.PhotoEntry centerPoint = null;
						for (int i = 0; i < cameraRecord.photoList.size(); ++i)
						{
							if (cameraRecord.photoList.get(i).fileName.equals(photoItems.get(currentIndex).fileName))
							{
								centerPoint = cameraRecord.photoList.get(i);
								break;
							}
						}

						// If a solved entry exists but this photo has no own mark, [0] and [1]
						// stay 0. If neither exists, prePositionData stays null.
						if (null != centerPoint)
						{
							prePositionData = new float[4];

							if (null != selfPoint)
							{
								prePositionData[0] = selfPoint.east;
								prePositionData[1] = selfPoint.north;
							}

							prePositionData[2] = centerPoint.east;
							prePositionData[3] = centerPoint.north;
						}
						else
						{
							if (null != selfPoint)
							{
								prePositionData = new float[2];
								prePositionData[0] = selfPoint.east;
								prePositionData[1] = selfPoint.north;
							}
						}
					}

					// Thumbnail modes: for a non-reference photo, 1 if it is in pointList, else 2
					// if it is in photoList, else 0. The reference gets 2 when photoList holds
					// only itself and 1 otherwise.
					CustomImageHorizontalLayout imageHorizontalLayout = ((CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout));

					for (int i = 0; i < photoItems.size(); ++i)
					{
						String filename = photoItems.get(i).fileName;

						if (!filename.equals(cameraRecord.posimText))
						{
							boolean bFind = false;
							for (int j = 0; j < cameraRecord.pointList.size(); ++j)
							{
								if (filename.equals(cameraRecord.pointList.get(j).fileName))
								{
									bFind = true;
									break;
								}
							}

							if (bFind)
							{
								imageHorizontalLayout.setItemSelectMode(i, 1);
							}
							else
							{
								for (int j = 0; j < cameraRecord.photoList.size(); ++j)
								{
									if (filename.equals(cameraRecord.photoList.get(j).fileName))
									{
										bFind = true;
										break;
									}
								}

								if (bFind)
								{
									imageHorizontalLayout.setItemSelectMode(i, 2);
								}
								else
								{
									imageHorizontalLayout.setItemSelectMode(i, 0);
								}
							}
						}
						else
						{
							if (cameraRecord.photoList.size() == 1 && cameraRecord.photoList.get(0).fileName.equals(cameraRecord.posimText))
							{
								imageHorizontalLayout.setItemSelectMode(i, 2);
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
					// 没有数据
					mode = 0;

					CustomImageHorizontalLayout imageHorizontalLayout = ((CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout));

					for (int i = 0; i < imageHorizontalLayout.getItemCount(); ++i)
					{
						imageHorizontalLayout.setItemSelectMode(i, 0);
					}
				}

				imageView_PhotoImage.setPrePositionData(prePositionData);

				// 设置坐标显示
				if (null != cameraRecord && cameraRecord.photoList.size() > 0 && !(cameraRecord.photoList.size() == 1 && cameraRecord.photoList.get(0).fileName.equals(cameraRecord.posimText)))
				{
					UnitType unitType = ProjectManager.getInstance().getUnitType();

					setViewText(R.id.textView_North, TextFormat.format("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(cameraRecord.nehCoord.getNorth())) + unitType.getSymbol()));
					setViewText(R.id.textView_East, TextFormat.format("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(cameraRecord.nehCoord.getEast())) + unitType.getSymbol()));
					setViewText(R.id.textView_Height, TextFormat.format("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(cameraRecord.nehCoord.getHeight())) + unitType.getSymbol()));

					setViewText(R.id.textView_RMS, TextFormat.format("H:%s V:%s",
							TextFormat.formatDecimals(unitType.convertFromMeters(cameraRecord.getHorizontalOffset()), 3, true) + unitType.getSymbol(),
							TextFormat.formatDecimals(unitType.convertFromMeters(cameraRecord.offsetZ), 3, true) + unitType.getSymbol()));

					setViewEnabled(R.id.button_Save, true);
				}
				else
				{
					imageView_PhotoImage.setDebugPoints(null);

					setViewText(R.id.textView_North, TextFormat.format("%s:?", getString(R.string.string_n)));
					setViewText(R.id.textView_East, TextFormat.format("%s:?", getString(R.string.string_e)));
					setViewText(R.id.textView_Height, TextFormat.format("%s:?", getString(R.string.string_h)));

					setViewText(R.id.textView_RMS, "?");

					setViewEnabled(R.id.button_Save, false);
				}

				// 设置选点按钮
				if (imageView_PhotoImage.isEditMode())
				{
					setViewVisibility(R.id.button_Select, (mode == 0) ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.button_Cancel, (mode == 0) ? View.GONE : View.VISIBLE);
				}
				else
				{
					setViewVisibility(R.id.button_Select, View.GONE);
					setViewVisibility(R.id.button_Cancel, View.VISIBLE);
					setViewEnabled(R.id.button_Cancel, (null != cameraRecord));
				}
			}
				break;

			case 7: // 导出完成
				onAdjustStateChanged(false);
				Bundle bundle = msg.getData();
				String sharePath = bundle.getString("FileSharePath");
				if ((null == sharePath || UsbFileUtils.isUsbPath(sharePath) || sharePath.length() <= 0))
				{
					showMessageById(R.string.string_prompt_export_file_succeed);
					return;
				}

				LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
				TextView textView_Message = (TextView) linearLayout.findViewById(R.id.textView_Message);
				textView_Message.setText(R.string.string_prompt_export_file_and_share);

				final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
				checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
				checkBox.setText(getString(R.string.string_share_third_party_software));

				// 弹出选择提示
				MessageDialog dialog = new MessageDialog(CameraSurveyTaskActivity_GartaTor.this, linearLayout, getString(R.string.string_prompt), getString(R.string.button_yes),
						getString(R.string.button_no));
				dialog.setListener(new MessageDialog.OnDialogButtonListener() {

					@Override
					public void onPositiveClick(View v, DialogInterface dialog, int which)
					{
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

						if (!SoftwareSettings.getInstance().isExportShareApp())
						{
							// 调取APP上传
							Intent intent2 = new Intent();
							intent2.setClass(CameraSurveyTaskActivity_GartaTor.this, ShareDataUploadActivity.class);
							intent2.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());

							intent2.putExtra("ShareFilePath", sharePath);

							startActivity(intent2);
						}
						else
						{
							// 分享文件
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType(sharePath.endsWith(".jpg") ? "image/*" : "*/*");// 分享图片类型
							shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share)); // 标题
							shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(CameraSurveyTaskActivity_GartaTor.this, new File(sharePath)));
							startActivity(Intent.createChooser(shareIntent, getTitle()));
						}
					}

					@Override
					public void onNegativeClick(View v, DialogInterface dialog, int which)
					{
					}
				});

				dialog.showQuietly();
				break;

			// Reached when exportFieldsAndZip returns false; the busy state set by code 0 is
			// cleared here as well.
			case 8: // 导出失败
				showMessageById(R.string.string_prompt_export_file_failed);
				onAdjustStateChanged(false);
				break;

			default:
				break;
			}
		}
	};

	/// <summary>
	/// 将导出数据压缩到zip
	/// </summary>
	private boolean exportFieldsAndZip(String exportPathName)
	{
		// 1. 创建系统记录的导出文件
		File file = new File(exportPathName);
		// The base name is the text before the last dot, and it is cut only when a dot appears
		// after the first character. Example: "survey.v2.zip" gives "survey.v2", while ".hidden"
		// is kept whole because indexOf returns 0.
		String exportFilename = file.getName();
		int iPos = exportFilename.indexOf('.');
		if (iPos > 0)
		{
			exportFilename = exportFilename.substring(0, exportFilename.lastIndexOf('.'));
		}

		// The CSV is staged in the cache directory as "<base>.txt" and deleted after zipping.
		String cacheCsvPathname = ProjectManager.getInstance().getCacheDir() + "/" + exportFilename + ".txt";

		SafeFileWriter safeFileWriter = new SafeFileWriter(cacheCsvPathname);
		// If a staging file with that name already exists, or it cannot be opened, export returns
		// false before any zip is created.
		if (!safeFileWriter.exists() && safeFileWriter.openForWrite())
		{
			// 1.1 导出标题行
			String strexportField = TextFormat.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", 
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
					AppUtils.getStringRes(R.string.string_file_export_name)
			);

			safeFileWriter.writeString(strexportField);

			// 1.2导出数据
			UnitType u = ProjectManager.getInstance().getUnitType();
			AngleFormat2 angleFormat2 = ProjectManager.getInstance().getAngleFormat();
			// Every camera-type point in the project database is written; unlike addPhotoPoint, no
			// imageFile test limits rows to this task.
			ArrayList<Long> pointIds = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "", new PointType[] { PointType.POINT_TYPE_CAMERA });

			for (int i = 0; i < pointIds.size(); ++i)
			{
				PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointIds.get(i).longValue());

				NehPointRecord nehRecord = pointRecord.inputPoint;

				if (nehRecord instanceof PhotoPosRecord)
				{
					PhotoPosRecord record = (PhotoPosRecord) nehRecord;

					tagNEhCoord nehCoord = record.nehCoord;
					tagBLHCoord blhCoord = record.blhCoord;

					// Photo names are joined with ';', for example "a.jpg;b.jpg", so the list
					// stays a single comma-separated field.
					String photoList = "";
					for (int index = 0; index < record.photoList.size(); ++index)
					{
						if (index != 0)
						{
							photoList += ";";
						}
						photoList += record.photoList.get(index).fileName;
					}

					// Columns follow the 14-field header. HRMS is sqrt(offsetX²+offsetY²); offsets
					// of 0.03 and 0.04 m give 0.05 m before unit conversion. Only name and code
					// are CSV-quoted.
					strexportField = TextFormat.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n",
							TextFormat.quoteForCsv(pointRecord.name), 
							TextFormat.quoteForCsv(pointRecord.code), 
							TextFormat.formatDefault(u.convertFromMeters(nehCoord.getNorth())), 
							TextFormat.formatDefault(u.convertFromMeters(nehCoord.getEast())), 
							TextFormat.formatDefault(u.convertFromMeters(nehCoord.getHeight())), 
							angleFormat2.formatWithMode(blhCoord.getLatitude(), AngleFormat2.LATITUDE_FORMAT),
							angleFormat2.formatWithMode(blhCoord.getLongitude(), AngleFormat2.LONGITUDE_FORMAT),
							TextFormat.formatDefault(u.convertFromMeters(blhCoord.getAltitude())),
							TextFormat.formatDefault(u.convertFromMeters(record.offsetX)), 
							TextFormat.formatDefault(u.convertFromMeters(record.offsetY)), 
							TextFormat.formatDefault(u.convertFromMeters(Math.abs(Math.sqrt(record.offsetX * record.offsetX + record.offsetY * record.offsetY)))), 
							TextFormat.formatDefault(u.convertFromMeters(record.offsetZ)), 
							record.dateTime.toString(), 
							photoList
					);

					safeFileWriter.writeString(strexportField);
				}
			}

			safeFileWriter.commit();
		}
		else
		{
			return false;
		}

		// 2. 将缓存文件和照片文件导出到zip
		String zipFilePath = exportPathName + ".zip";
		if (iPos > 0)
		{
			exportPathName = exportPathName.substring(0, exportPathName.lastIndexOf('.'));
			zipFilePath = exportPathName + ".zip";
		}

		File fZipFile = new File(zipFilePath); // 选择打包的文件
		// An existing file at the zip path is replaced.
		if (fZipFile.isFile())
		{
			fZipFile.delete();
		}

		ZipOutputStream ZOS = null;
		boolean bZipSuccess = true;
		// 照片目录无法读取时保留zip，但返回失败
		boolean bExportResult = true;
		try
		{
			// The shared cancel flag is reset before zipping. The loop below stops after the file
			// during whose addition the flag became set.
			FileStorageUtils.zipCancelled = false;
			// 先把Photo打包.zip
			ZOS = new ZipOutputStream(new FileOutputStream(fZipFile));

			//2.1.导出文本
			FileStorageUtils.addToZip(ZOS, "", new File(cacheCsvPathname));
			//2.2.导出照片文件
			String sImageDir = TextFormat.format("%s/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName);
			File imageFile = new File(sImageDir);
			// Every entry of "<imagesDir>/<taskName>" except ".nomedia" is added at the zip root.
			// If the directory cannot be listed, the zip keeps only the CSV and the method returns
			// false.
			File[] fileList = imageFile.listFiles();

			if (null != fileList)
			{
				for (int i = 0; i < fileList.length; ++i)
				{
					if(!fileList[i].getName().equals(".nomedia"))
					{
						FileStorageUtils.addToZip(ZOS, "", fileList[i]);
						if(FileStorageUtils.zipCancelled)
						{
							break;							
						}
					}
				}
			}
			else
			{
				bExportResult = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bZipSuccess = false;
		}
		finally
		{
			if (null != ZOS)
			{
				try
				{
					//ZipOutputStream最后必须要finish一次，否则zip格式不正确
					ZOS.finish();
					ZOS.close();
				}
				catch (Exception e)
				{
					bZipSuccess = false;
				}

			}
		}

		// The staging CSV is removed whether zipping succeeded or not.
		FileStorageUtils.deleteRecursively(new File(cacheCsvPathname));

		// An exception in zipping or closing deletes the partial zip and returns false. Otherwise
		// the system is told about the new file, and the result reflects whether the photo
		// directory could be listed.
		if (!bZipSuccess)
		{
			if (fZipFile.exists())
			{
				fZipFile.delete();
			}

			return false;
		}
		else
		{
			AppUtils.notifyFileChanged(zipFilePath);
		}

		return bExportResult;
	}


	/**
	 * Runs on the worker thread started in onCreate. It appends to photoItems without clearing it
	 * first, so it relies on being called once per activity.
	 */
	private void loadPhotoFiles()
	{
		String[] files = FileStorageUtils.listFilesWithSuffix(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName + "/Images", "jpg");

		if (null != files)
		{
			for (int i = 0; i < files.length; ++i)
			{
				PhotoItem photoItem = new PhotoItem(files[i]);
				photoItems.add(photoItem);
			}

			// 按文件名排序
			class FileNameComparator implements Comparator
			{
				@Override
				public int compare(Object arg0, Object arg1)
				{
					PhotoItem item0 = (PhotoItem) arg0;
					PhotoItem item1 = (PhotoItem) arg1;

					return item0.fileName.compareTo(item1.fileName);
				}
			}

			// String.compareTo sorts case-sensitively by character, so "IMG_10.jpg" comes before
			// "IMG_2.jpg".
			Collections.sort(photoItems, new FileNameComparator());

			// Marks from saved points are attached only after sorting, and only when the folder
			// could be listed.
			attachPhotoPoints();
		}
	}

	/**
	 * Wires every control to handler messages, so all state changes go through the main-thread
	 * switch. Called before the load thread starts; taps that arrive early are ignored while
	 * currentIndex is -1.
	 */
	private void setupListeners()
	{
		setViewVisibility(R.id.textView_Count, View.VISIBLE);

		CustomImageHorizontalLayout imageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);

		imageHorizontalLayout.setToolMenuClickListener(new ItemClickListener() {

			@Override
			public void onItemClick(View view, int iIndex)
			{
				// Tapping the current or an out-of-range thumbnail is ignored; any other tap
				// reloads through case 4.
				if (iIndex >= 0 && iIndex < photoItems.size() && currentIndex != iIndex)
				{
					currentIndex = iIndex;

					handler.sendEmptyMessage(4);
				}
			}
		});

		bindClickListener(R.id.button_Library, new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AppUtils.appContext, PointLibraryActivityV2.class);
				intent.putExtra("MxCadDataExport", true);
				// On return, onActivityResult reloads marks only if the library set
				// CameraSurveyTaskActivity.needsReload.
				startActivityForResult(intent, R.id.button_Library);
			}
		});

		
		bindClickListener(R.id.button_Save, new OnClickListener() {
			@Override
			public void onClick(View v)
			{
					openSavePoint();
			}
		});
		
		bindClickListener(R.id.button_Select, new OnClickListener() {

			@Override
			public void onClick(View v)
			{

				// Places a mark at the view's centre point. A null centre sends code 2 with no
				// data, which case 2 ignores.
				float point[] = ((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).getCenterPoint();
				if (null != point)
				{
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putFloatArray("Point", point);

					message.what = 2;
					message.setData(bundle);
					handler.sendMessage(message);
				}
				else
				{
					handler.sendEmptyMessage(2);
				}
			}
		});

		bindClickListener(R.id.button_Cancel, new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Drops the whole measurement: the reference, all marks and any solved result.
				cameraRecord = null;
				handler.sendEmptyMessage(5);
			}
		});

		((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).setViewTouchListener(new DrawImageSurveyView.ViewTouchListener() {

			@Override
			public void onPointMoved(float[] point)
			{
				if (null != point)
				{
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putFloatArray("Point", point);

					message.what = 3;
					message.setData(bundle);
					handler.sendMessage(message);
				}
				else
				{
					handler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onPointReleased(float[] point)
			{
				if (null != point)
				{
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putFloatArray("Point", point);

					message.what = 2;
					message.setData(bundle);
					handler.sendMessage(message);
				}
				else
				{
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Rebuilds every photo's mark list from the camera points in the project database. Called on
	 * worker threads both at load and after the point library returns. The needsReload flag is
	 * cleared first, so a later return from the library triggers another rebuild only if the flag
	 * is set again.
	 */
	private void attachPhotoPoints()
	{
		CameraSurveyTaskActivity.needsReload = false;
		
		for (int i = 0; i < photoItems.size(); ++i)
		{
			PhotoItem photoItem = photoItems.get(i);
			photoItem.points.clear();
		}

		// 查找点库里面的点
		ArrayList<Long> pointIds = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "", new PointType[] { PointType.POINT_TYPE_CAMERA });

		for (int i = 0; i < pointIds.size(); ++i)
		{
			PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointIds.get(i).longValue());

			NehPointRecord nehRecord = pointRecord.inputPoint;

			if (nehRecord instanceof PhotoPosRecord)
			{
				PhotoPosRecord record = (PhotoPosRecord) nehRecord;

				addPhotoPoint(pointRecord.name, record);
			}
		}

	}

	private void openExportPicker()
	{
		// 打开文件选择路径
		Intent fileDlgIntent = new Intent(this, FileSelectActivity.class);
		ArrayList<String> formatList = new ArrayList<String>();
		String formatString = getString(R.string.label_format_export_name_csv);
		formatList.add(TextFormat.format("%s(*.zip)", formatString));
		fileDlgIntent.putExtra("InputNameEnable", true);
		fileDlgIntent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
		fileDlgIntent.putStringArrayListExtra("FileFormatList", formatList);
		startActivityForResult(fileDlgIntent, R.id.button_Export);
	}

	private void openSavePoint()
	{
		// Saving needs a solved result; an empty photoList means the last solve failed or never
		// ran.
		if (null == cameraRecord || cameraRecord.photoList.size() <= 0)
		{
			return;
		}
		
		Intent intent = new Intent();
		// Proposes the next serial name after the last visible point name, advanced by the
		// configured step. The record is passed serialised through toBytes.
		intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
		intent.putExtra("PointCode", "");

		intent.putExtra("CameraPositionData", cameraRecord.toBytes());

		intent.setClass(this, CameraPointSaveActivity.class);
		startActivityForResult(intent, R.id.button_Save);
	}

	private void addPhotoPoint(String pointName, PhotoPosRecord record)
	{
		// A record with a non-empty imageFile belonging to another task is skipped. A record with
		// an empty imageFile is attached to any task whose photos it names.
		if(!record.imageFile.isEmpty())
		{
			if(!record.imageFile.equals(taskName))
			{
				return ;
			}
		}
		
		for (int i = 0; i < photoItems.size(); ++i)
		{
			PhotoItem photoItem = photoItems.get(i);

			// For each photo, only the first photoList entry naming it becomes a mark. Its
			// east/north hold image x/y and become the mark position, labelled with the point
			// name.
			for (int j = 0; j < record.photoList.size(); ++j)
			{
				PhotoPosRecord.PhotoEntry photoPoint = record.photoList.get(j);
				if (!photoPoint.fileName.equals(photoItem.fileName))
				{
					continue;
				}

				PhotoOverlay.MarkPoint markPoint = new PhotoOverlay.MarkPoint();
				markPoint.label = pointName;
				markPoint.imageX = photoPoint.east;
				markPoint.imageY = photoPoint.north;

				photoItem.points.add(markPoint);

				break;
			}
		}
	}


	@Override
	public void finish()
	{
		taskName = "";

		// The photo store is cleared only under the same condition that made onCreate load it,
		// when the activity was not opened with "CameraSurvey" set.
		if(!getIntent().getBooleanExtra("CameraSurvey", false))
		{
			GartaTorPhotoStore.getInstance().clearRecords();
		}
		
		((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).release();

		super.finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 998 is the result code this screen accepts from both the save screen and the file
		// picker; anything else falls through to the library check only.
		if (resultCode == 998 && null != data)
		{
			if (requestCode == R.id.button_Save)
			{
				// The saved point's marks are added to the photo lists at once, and the current
				// measurement is dropped so the next mark starts a new reference.
				long pointId = data.getLongExtra("ObjectID", -1);

				PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);

				if (pointRecord != null)
				{
					NehPointRecord nehRecord = pointRecord.inputPoint;
					if (nehRecord instanceof PhotoPosRecord)
					{
						PhotoPosRecord record = (PhotoPosRecord) nehRecord;
						addPhotoPoint(pointRecord.name, record);
					}
				}

				cameraRecord = null;
				handler.sendEmptyMessage(5);
			}
			else if (R.id.button_Export == requestCode)
			{
				data.getIntExtra("FormatKeyId", -1);
				final String rootPath = data.getStringExtra("RootPath");
				
				// Export runs off the main thread: code 0 marks the screen busy, and the worker
				// posts 7 or 8 with the chosen path in "FileSharePath".
				handler.sendEmptyMessage(0);

				new Thread(new Runnable() {
					@Override
					public void run()
					{
						boolean result = exportFieldsAndZip(rootPath);

						// 发送消息到Handler
						Bundle b = new Bundle();
						b.putString("FileSharePath", rootPath);

						Message msg = new Message();
						msg.what = result ? 7 : 8;
						msg.setData(b);
						handler.sendMessage(msg);
					}
				}).start();
				
				// Returns so an export result never triggers the library reload below.
				return ;
			}
		}
		
		// After the point library, marks are rebuilt on a worker thread, bracketed by the busy
		// code 0 and the redraw code -1.
		if(requestCode == R.id.button_Library && CameraSurveyTaskActivity.needsReload)
		{
			new Thread(new Runnable(){
				@Override
				public void run()
				{
					handler.sendEmptyMessage(0);
					
					attachPhotoPoints();
					
					handler.sendEmptyMessage(-1);
				}
			}).start();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_survey_task);

		taskName = getIntent().getStringExtra("TaskName");

		// Without a task name there is no folder to show, so the activity closes at once.
		if (null == taskName || taskName.isEmpty())
		{
			finish();
			return;
		}
		
		// 添加导出按钮
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
        {
	        // The title's right button opens the export picker only for the APP_ID_SURVEY_MERIDIAN
	        // app id; other app ids get no export.
	        CustomActivityTitle activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
	    
	        activityTitle.setRightButtonEnable(true);
	        activityTitle.setRightButtonText(getString(R.string.button_export));
	
	        activityTitle.setOnRightClickListener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                openExportPicker();
	            }
	        });
	        
        }
		
		// When not opened with "CameraSurvey" set, the pose records for this task are loaded and
		// the camera parameters are initialised from the store's project name. The init result is
		// logged as 1 or 0 when debug logging is on. Case 2 later looks up these records by file
		// name.
		if(!getIntent().getBooleanExtra("CameraSurvey", false))
		{
			GartaTorPhotoStore.getInstance().loadProject(taskName);

			boolean bInit = ARStakeoutMethod.setCameraParameter(GartaTorPhotoStore.getInstance().getProjectName());

			if(!AppUtils.debugFilePath.isEmpty())
			{
				DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "SDK_Camera").replace(".dbg", ".txt"),
						TextFormat.format("init:%d,%s", bInit?1:0, GartaTorPhotoStore.getInstance().getProjectName()));
			}
		}
		
		setupListeners();
		

		// Code 0 shows the busy state, the file list and marks are loaded off the main thread, and
		// code 1 builds the strip and selects the first photo.
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				handler.sendEmptyMessage(0);
				
				
				loadPhotoFiles();
				
				handler.sendEmptyMessage(1);
			}

		}).start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
