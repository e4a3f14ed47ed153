/*
 * Lets the user measure a point's position from several photos of one survey task by marking the
 * same feature in each image and solving its position by forward intersection. onCreate loads and
 * sorts the task's JPEG photos on a background thread, and all screen updates go through uiHandler
 * messages that run on the main thread. Tapping or releasing a point on the image sends
 * MSG_CHANGE_DRAW, which updates the shared cameraPoint and re-solves when two or more photos have
 * a known pose. Saving hands cameraPoint to a save screen, and export writes the camera points
 * plus the task images to a zip on a worker thread.
 */
package com.melvilor.survey.photo.geosun;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imgsurvey.ImgSurvey;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.photo.CameraSurveyTaskActivity;
import com.melvilor.survey.photo.DrawImageSurveyView;
import com.melvilor.survey.photo.PhotoOverlay;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.zip.ZipOutputStream;

/**
 * Holds the photo list, the selected photo index and the in-progress cameraPoint. These are read
 * and changed by uiHandler messages, click listeners and onActivityResult.
 */
public class CameraSurveyTaskActivity_GeoSun extends CommonBaseActivity {
  private String taskName = "";

  private static final int MSG_BASE_ID                  = 0;
  /**
   * The message ids are not all distinct steps: this one is -1, and the "off" id equals
   * MSG_BASE_ID (0), so both share the same switch arm values.
   */
  private static final int MSG_REFRESH_IMAGE_MARKERS    = MSG_BASE_ID - 1;
  private static final int MSG_AJUDET_ON_STATE_CHANGED  = MSG_BASE_ID + 1;
  private static final int MSG_AJUDET_OFF_STATE_CHANGED = MSG_BASE_ID + 0;
  private static final int MSG_CHANGE_DRAW              = MSG_BASE_ID + 2;
  private static final int MSG_MOVE_POINT               = MSG_BASE_ID + 3;
  private static final int MSG_CHANGE_IMAGE             = MSG_BASE_ID + 4;
  private static final int MSG_REFRESH_INTER_VIEW       = MSG_BASE_ID + 5;

  private static final int MSG_EXPORT_DATA_FILE_END          = MSG_BASE_ID + 7;
  private static final int MSG_EXPORT_DATA_FILE_ERROR        = MSG_BASE_ID + 8;

  /**
   * Index into photos of the photo shown in the main view. It stays -1 until images are loaded,
   * and each handler arm that needs a photo returns early while it is negative.
   */
  private int              selectedIndex = -1;
  private ArrayList<PhotoItem> photos        = new ArrayList<>();
  /**
   * Point being measured. posimText names the first photo a point was placed on, with that point's
   * image coordinates kept in yawAngle/pitchAngle. Points on the other photos are kept in
   * pointList with image coordinates in east/north. It is null when nothing is being measured.
   */
  private PhotoPosRecord   cameraPoint = null;

  /**
   * One observation fed to the intersection solver: the photo's stored position (three values),
   * its orientation (four values), and the marked image coordinates.
   */
  class ImagePoint {
    double[] position;
    double[] orientation;
    float  imageX;
    float  imageY;
  }

  private boolean isBusy = false;

  @SuppressLint("HandlerLeak")
  private Handler uiHandler = new Handler() {
    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Called with true before background work starts (image loading, export, marker reload).
        // The matching call with false comes in the message sent when that work ends.
        case MSG_AJUDET_OFF_STATE_CHANGED:
          onAdjustStateChanged(true);

          break;

        // Sent after markers are rebuilt from the database. Redrawing the image view picks up the
        // refreshed PhotoItem markers.
        case MSG_REFRESH_IMAGE_MARKERS:
          onAdjustStateChanged(false);

          ((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).invalidate();

          break;

        // Sent once loadImages has finished on its worker thread. It rebuilds the thumbnail strip
        // from photos in sorted order and, if there is at least one photo, selects the first and
        // loads it through MSG_CHANGE_IMAGE.
        case MSG_AJUDET_ON_STATE_CHANGED: {
          CustomImageHorizontalLayout cameraPhotoLayout =
              (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);

          cameraPhotoLayout.clearItems();
          for (int i = 0; i < photos.size(); i++) {
            cameraPhotoLayout.addImagePath(StringUtils.format2("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(),
                taskName, photos.get(i).fileName));
          }

          cameraPhotoLayout.refreshViews();

          if (photos.size() > 0) {
            selectedIndex = 0;
            cameraPhotoLayout.setSelectIndex(0);
            uiHandler.sendEmptyMessage(MSG_CHANGE_IMAGE);
          }

          onAdjustStateChanged(false);

          ((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).invalidate();

          break;
        }

        // Records the marked image point for the selected photo, then re-solves. The first point
        // ever placed makes the current photo the main photo. A point on another photo replaces
        // any earlier entry for that file in pointList. A point on the main photo overwrites
        // yawAngle/pitchAngle.
        case MSG_CHANGE_DRAW: {
          if (selectedIndex < 0)
            return;

          Bundle bundle = msg.getData();

          // The bundle carries [x, y] image coordinates of the marked point. An empty message,
          // sent when the view had no point, ends here with no change.
          float[] pointList = bundle.getFloatArray("Point");
          if (null == pointList)
            return;

          if (null == cameraPoint) {
            cameraPoint = new PhotoPosRecord();
            cameraPoint.imageFile = taskName;
            cameraPoint.posimText = photos.get(selectedIndex).fileName;
            cameraPoint.yawAngle = pointList[0];
            cameraPoint.pitchAngle = pointList[1];
          } else if (!cameraPoint.posimText.equals(photos.get(selectedIndex).fileName)) {
            // Removing the old entry first keeps at most one pointList entry per file, so a photo
            // contributes only one observation to the solve.
            for (int i = 0; i < cameraPoint.pointList.size(); i++) {
              if (cameraPoint.pointList.get(i).fileName.equals(photos.get(selectedIndex).fileName)) {
                cameraPoint.pointList.remove(i);
                break;
              }
            }
            PhotoPosRecord.PhotoEntry photoTempData = new PhotoPosRecord.PhotoEntry();

            photoTempData.fileName = photos.get(selectedIndex).fileName;
            photoTempData.east = pointList[0];
            photoTempData.north = pointList[1];
            cameraPoint.pointList.add(photoTempData);
          } else {
            cameraPoint.yawAngle = pointList[0];
            cameraPoint.pitchAngle = pointList[1];
          }

          // Collects observations in order: the main photo first, then each pointList photo.
          // Photos without a GeoSunPhotoStore record are skipped, so the count can be smaller than
          // the number of marked photos.
          ArrayList<ImagePoint> imagePoints = new ArrayList<>();
          {
            GeoSunPhotoRecord imageInfo =
                GeoSunPhotoStore.getInstance().findRecord(cameraPoint.posimText);
            if (null != imageInfo) {
              ImagePoint imagePoint = new ImagePoint();

              imagePoint.position = imageInfo.position;
              imagePoint.orientation = imageInfo.rotation;
              imagePoint.imageX = cameraPoint.yawAngle;
              imagePoint.imageY = cameraPoint.pitchAngle;

              imagePoints.add(imagePoint);
            }
          }

          for (int i = 0; i < cameraPoint.pointList.size(); i++) {
            PhotoPosRecord.PhotoEntry photoTempData = cameraPoint.pointList.get(i);
            GeoSunPhotoRecord imageInfo =
                GeoSunPhotoStore.getInstance().findRecord(photoTempData.fileName);

            if (null != imageInfo) {
              ImagePoint imagePoint = new ImagePoint();

              imagePoint.position = imageInfo.position;
              imagePoint.orientation = imageInfo.rotation;
              imagePoint.imageX = photoTempData.east;
              imagePoint.imageY = photoTempData.north;

              imagePoints.add(imagePoint);
            }
          }

          // photoList is cleared on every recompute and refilled only on a successful solve. A
          // non-empty photoList therefore means the current cameraPoint has a valid result.
          cameraPoint.photoList.clear();

          // Intersection needs at least two rays. With only the main photo marked, or only one
          // photo having a pose record, no solve happens and photoList stays empty.
          if (imagePoints.size() >= 2) {
            // When a debug log path is set, each observation is written to a sibling log whose
            // path swaps "Debug" for "ImgSurvey" and ".dbg" for ".txt". For example,
            // /x/Debug/run.dbg becomes /x/ImgSurvey/run.txt.
            if (!AppUtils.debugFilePath.isEmpty()) {
              for (int i = 0; i < imagePoints.size(); i++) {
                ImagePoint imagePoint = imagePoints.get(i);

                String szDebug = StringUtils
                    .format2("PhotoInfo%d:%.4f,%.4f,%.4f,%.6f,%.6f,%.6f,%.6f,%.1f,%.1f", (i + 1),
                        imagePoint.position[0], imagePoint.position[1], imagePoint.position[2],
                        imagePoint.orientation[0], imagePoint.orientation[1], imagePoint.orientation[2],
                        imagePoint.orientation[3], imagePoint.imageX,
                        imagePoint.imageY);
                DebugFileManager.writeLogLine(AppUtils.debugFilePath
                        .replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), szDebug);
              }
            }

            // Flattens the observations into parallel arrays for the native solver: three position
            // values, four orientation values and two image values per photo. With 3 photos, a has
            // 9 entries, b has 12 and c has 6, and photo i starts at a[3i], b[4i] and c[2i].
            int photoNum = imagePoints.size();
            double[] a = new double[photoNum * 3];
            double[] b = new double[photoNum * 4];
            double[] c = new double[photoNum * 2];

            for (int i = 0; i < imagePoints.size(); i++) {
              ImagePoint imagePoint = imagePoints.get(i);

              a[i * 3] = imagePoint.position[0];
              a[i * 3 + 1] = imagePoint.position[1];
              a[i * 3 + 2] = imagePoint.position[2];

              b[i * 4] = imagePoint.orientation[0];
              b[i * 4 + 1] = imagePoint.orientation[1];
              b[i * 4 + 2] = imagePoint.orientation[2];
              b[i * 4 + 3] = imagePoint.orientation[3];

              c[i * 2] = imagePoint.imageX;
              c[i * 2 + 1] = imagePoint.imageY;
            }

            double[] pos = new double[3];
            double[] errpos = new double[3];

            // The solver writes the solved point into pos and per-axis error estimates into
            // errpos. A return of 1 is treated as success, and any other value leaves the result
            // fields as they were.
            int frintResult = ImgSurvey.frontInteraction(0, a, b, c, pos, errpos);
            if (1 == frintResult) {
              if (!AppUtils.debugFilePath.isEmpty()) {
                String szDebug = StringUtils.format2("frontInteraction:%d,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f",
                    frintResult, pos[0], pos[1], pos[2], errpos[0], errpos[1], errpos[2]);
                DebugFileManager.writeLogLine(AppUtils.debugFilePath
                    .replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), szDebug);
              }

              // photoList is rebuilt as the main photo's entry followed by every pointList entry.
              // Later code reads its first element as the main photo.
              PhotoPosRecord.PhotoEntry photoTempData = new PhotoPosRecord.PhotoEntry();
              photoTempData.fileName = cameraPoint.posimText;
              photoTempData.east = cameraPoint.yawAngle;
              photoTempData.north = cameraPoint.pitchAngle;
              cameraPoint.photoList.add(photoTempData);

              cameraPoint.photoList.addAll(cameraPoint.pointList);

              double[] coordLat = new double[1];
              double[] coordLon = new double[1];
              double[] coordHeight = new double[1];

              // pos is treated as Cartesian XYZ and converted to WGS84 latitude, longitude and
              // height. applyCoordinates is then called after blhPosition is set, which is where
              // the grid coordinates shown later come from.
              GeoMath.xyzToBlhWgs84(pos[0], pos[1], pos[2], coordLat, coordLon, coordHeight);
              cameraPoint.blhPosition.setLatitude(coordLat[0]);
              cameraPoint.blhPosition.setLongitude(coordLon[0]);
              cameraPoint.blhPosition.setAltitude(coordHeight[0]);

              cameraPoint.offsetX = (float) errpos[0];
              cameraPoint.offsetY = (float) errpos[1];
              cameraPoint.offsetZ = (float) errpos[2];

              cameraPoint.applyCoordinates();
            } else {
              if (!AppUtils.debugFilePath.isEmpty()) {
                String szDebug = StringUtils.format2("frontInteraction:%d", frintResult);
                DebugFileManager.writeLogLine(AppUtils.debugFilePath
                    .replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), szDebug);
              }
            }
          }

          // Whether or not a solve succeeded, the view is refreshed so the markers, buttons and
          // result text match the new cameraPoint.
          uiHandler.sendEmptyMessage(MSG_REFRESH_INTER_VIEW);
          break;
        }
        // While dragging, only a missing point has an effect: it clears the view's draw data.
        // Actual placement waits for the release, which sends MSG_CHANGE_DRAW.
        case MSG_MOVE_POINT: {
          if (selectedIndex < 0)
            return;

          float[] pointList = msg.getData().getFloatArray("Point");

          DrawImageSurveyView cameraView =
              (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

          if (null == pointList)
            cameraView.setDrawData(null, null, null);

          break;
        }
        case MSG_CHANGE_IMAGE: {
          if (selectedIndex < 0)
            return;

          setViewText(R.id.textView_Count, StringUtils.format2("%d/%d",
              selectedIndex + 1, photos.size()));

          DrawImageSurveyView cameraPhotoView =
              (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

          cameraPhotoView.setDebugPoints(null);


          try (FileInputStream imageStream = new FileInputStream(StringUtils.format2("%s/%s/Images/%s",
                ProjectManager.getInstance().getProjectImagesDir(), taskName, photos.get(selectedIndex).fileName))) {
            cameraPhotoView.setImage(BitmapFactory
                    .decodeStream(imageStream),
                photos.get(selectedIndex).markers);
          } catch (FileNotFoundException e) {
            // A missing file shows an empty view rather than the previous photo. Other read errors
            // are only printed and leave the view as it was.
            cameraPhotoView.setImage(null, null);
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }

          uiHandler.sendEmptyMessage(MSG_REFRESH_INTER_VIEW);

          break;
        }
        // Works out which points to draw on the current photo, colours the thumbnails by their
        // role, and fills in the result text and button state from cameraPoint.
        case MSG_REFRESH_INTER_VIEW: {
          if (selectedIndex < 0)
            return;

          DrawImageSurveyView cameraView =
              (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

          // editPoints holds either [x, y] or [x, y, x2, y2]. The first pair is the point the user
          // placed on this photo; the second is taken from photoList, which only holds entries
          // after a successful solve.
          float[] editPoints = null;
          boolean isPointMode = false;
          if (null != cameraPoint) {
            if (cameraPoint.posimText.equals(photos.get(selectedIndex).fileName)) {
              PhotoPosRecord.PhotoEntry photoTempData = null;
              for (int i = 0; i < cameraPoint.photoList.size(); i++) {
                if (cameraPoint.photoList.get(i).fileName
                    .equals(photos.get(selectedIndex).fileName)) {
                  photoTempData = cameraPoint.photoList.get(i);
                  // An entry whose image coordinates sum in absolute value to under 0.0001 is
                  // treated as having no second point. For example, east 0 and north 0 gives a
                  // two-value array.
                  if (Math
                          .abs(photoTempData.east)
                      + Math.abs(photoTempData.north)
                      < 0.0001)
                    photoTempData = null;

                  break;
                }
              }

              if (null != photoTempData) {
                editPoints = new float[4];
                editPoints[2] = photoTempData.east;
                editPoints[3] = photoTempData.north;
              } else
                editPoints = new float[2];

              editPoints[0] = cameraPoint.yawAngle;
              editPoints[1] = cameraPoint.pitchAngle;
            } else {
              PhotoPosRecord.PhotoEntry photoTempData3 = null;
              for (int i = 0; i < cameraPoint.pointList.size(); i++) {
                if (cameraPoint.pointList.get(i).fileName
                    .equals(photos.get(selectedIndex).fileName)) {
                  photoTempData3 = cameraPoint.pointList.get(i);
                  break;
                }
              }

              // Point mode means the selected non-main photo has no placed point yet, so the
              // Select button is offered instead of Cancel.
              isPointMode = (null == photoTempData3);

              PhotoPosRecord.PhotoEntry photoTempData = null;
              for (int i = 0; i < cameraPoint.photoList.size(); i++) {
                if (cameraPoint.photoList.get(i).fileName
                    .equals(photos.get(selectedIndex).fileName)) {
                  photoTempData = cameraPoint.photoList.get(i);
                  break;
                }
              }

              if (null != photoTempData) {
                editPoints = new float[4];

                // If the photo is in photoList but has no pointList entry, the first pair keeps
                // its zero defaults.
                if (null != photoTempData3) {
                  editPoints[0] = photoTempData3.east;
                  editPoints[1] = photoTempData3.north;
                }

                editPoints[2] = photoTempData.east;
                editPoints[3] = photoTempData.north;
              } else if (null != photoTempData3) {
                editPoints = new float[2];

                editPoints[0] = photoTempData3.east;
                editPoints[1] = photoTempData3.north;
              }
            }

            CustomImageHorizontalLayout cameraPhotoLayout =
                (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);

            // Thumbnail modes: 1 for photos with a placed point in pointList, 2 for photos found
            // only in photoList, 0 for unused photos. The main photo gets 2 only when photoList
            // holds just the main photo, otherwise 1.
            for (int i = 0; i < photos.size(); i++) {
              String filename = photos.get(i).fileName;
              if (!filename.equals(cameraPoint.posimText)) {
                boolean lastMode = false;

                for (int j = 0; j < cameraPoint.pointList.size(); j++) {
                  if (filename.equals(cameraPoint.pointList.get(j).fileName)) {
                    cameraPhotoLayout.setItemSelectMode(i, 1);
                    lastMode = true;
                    break;
                  }
                }

                if (!lastMode) {
                  for (int j = 0; j < cameraPoint.photoList.size(); j++) {
                    if (filename.equals(cameraPoint.photoList.get(j).fileName)) {
                      cameraPhotoLayout.setItemSelectMode(i, 2);
                      lastMode = true;
                      break;
                    }
                  }
                }

                if (!lastMode)
                  cameraPhotoLayout.setItemSelectMode(i, 0);
              } else {
                if (cameraPoint.photoList.size() == 1
                    && cameraPoint.photoList.get(0).fileName.equals(cameraPoint.posimText)) {
                  cameraPhotoLayout.setItemSelectMode(i, 2);
                } else
                  cameraPhotoLayout.setItemSelectMode(i, 1);
              }
            }
          } else {
            // With no point in progress, every photo is in point mode and all thumbnails are reset
            // to mode 0.
            isPointMode = true;

            CustomImageHorizontalLayout cameraPhotoLayout =
                (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);

            for (int i = 0; i < cameraPhotoLayout.getItemCount(); i++) {
              cameraPhotoLayout.setItemSelectMode(i, 0);
            }
          }

          cameraView.setPrePositionData(editPoints);

          // Results are shown only when photoList is non-empty and is not just the main photo
          // alone, which is the same state that enables Save. Otherwise the fields show "?".
          if (null != cameraPoint && cameraPoint.photoList.size() > 0
              && (cameraPoint.photoList.size() != 1
                  || !cameraPoint.photoList.get(0).fileName.equals(cameraPoint.posimText))) {
            UnitType unit = ProjectManager.getInstance().getLengthUnit();

            // Grid coordinates and the three RMS values are stored in meters and converted to the
            // project length unit before display, with the unit symbol appended.
            setViewText(R.id.textView_North, StringUtils.format2("%s:%s", getString(R.string.string_n),
                StringUtils.formatDefault(unit.convertFromMeters(cameraPoint.nehCoord.getNorth()))
            + unit.getSymbol()));

            setViewText(R.id.textView_East, StringUtils.format2("%s:%s", getString(R.string.string_e),
                StringUtils.formatDefault(unit.convertFromMeters(cameraPoint.nehCoord.getEast()))
                + unit.getSymbol()));

            setViewText(R.id.textView_Height, StringUtils.format2("%s:%s", getString(R.string.string_h),
                StringUtils.formatDefault(unit.convertFromMeters(cameraPoint.nehCoord.getHeight()))
                + unit.getSymbol()));

            setViewText(R.id.textView_RMS, StringUtils.format2("Rms:%s,%s,%s",
                StringUtils.formatDecimals(unit.convertFromMeters(cameraPoint.offsetX), 3, true)
                + unit.getSymbol(),
                StringUtils.formatDecimals(unit.convertFromMeters(cameraPoint.offsetY), 3, true)
                + unit.getSymbol(),
                StringUtils.formatDecimals(unit.convertFromMeters(cameraPoint.offsetZ), 3, true)
                + unit.getSymbol()));

            setViewEnabled(R.id.button_Save, true);
          } else {
            cameraView.setDebugPoints(null);

            setViewText(R.id.textView_North, StringUtils.format2("%s:?", getString(R.string.string_n)));
            setViewText(R.id.textView_East, StringUtils.format2("%s:?", getString(R.string.string_e)));
            setViewText(R.id.textView_Height, StringUtils.format2("%s:?", getString(R.string.string_h)));
            setViewText(R.id.textView_RMS, "?");
            setViewEnabled(R.id.button_Save, false);
          }

          // In edit mode the view shows either Select or Cancel depending on point mode. Outside
          // edit mode Cancel is always shown and is enabled only while a point is in progress.
          if (cameraView.isEditMode()) {
            setViewVisibility(R.id.button_Select, isPointMode ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.button_Cancel, !isPointMode ? View.VISIBLE : View.GONE);
          } else {
            setViewVisibility(R.id.button_Select, View.GONE);
            setViewVisibility(R.id.button_Cancel, View.VISIBLE);
            setViewEnabled(R.id.button_Cancel, null != cameraPoint);
          }

          break;
        }

        // Export finished successfully. For a non-empty path that is not on USB storage, a dialog
        // offers to share it; otherwise a plain success message is shown.
        case MSG_EXPORT_DATA_FILE_END: {
          onAdjustStateChanged(false);

          Bundle bundle = msg.getData();
          String filename = bundle.getString("FileSharePath");

          if (null != filename && !UsbFileUtils.isUsbPath(filename) && filename.length() > 0) {
            LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_custom_affirm_dialog, null);

            TextView textView = (TextView) contentView.findViewById(R.id.textView_Message);
            textView.setText(R.string.string_prompt_export_file_and_share);

            CheckBox checkBoxAffirm = (CheckBox) contentView.findViewById(R.id.checkBox_Affirm);
            // The checkbox starts from the saved share setting, and the positive button stores a
            // changed value before acting on it.
            checkBoxAffirm.setChecked(SoftwareSettings.getInstance().isExportShareApp());
            checkBoxAffirm.setText(getString(R.string.string_share_third_party_software));

            (new MessageDialog(CameraSurveyTaskActivity_GeoSun.this, contentView, getString(R.string.string_prompt),
                getString(R.string.button_yes),
                getString(R.string.button_no)))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                  @Override
                  public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    if (SoftwareSettings.getInstance().isExportShareApp() != checkBoxAffirm.isChecked()) {
                      SoftwareSettings.getInstance().setExportShareApp(checkBoxAffirm.isChecked());
                      SoftwareSettings.getInstance().saveConfig();
                    }

                    if (SoftwareSettings.getInstance().isExportShareApp() != checkBoxAffirm.isChecked()) {
                      SoftwareSettings.getInstance().setExportShareApp(checkBoxAffirm.isChecked());
                      SoftwareSettings.getInstance().saveConfig();
                    }

                    if (!SoftwareSettings.getInstance().isExportShareApp()) {
                      Intent intent = new Intent();
                      intent.setClass(CameraSurveyTaskActivity_GeoSun.this, ShareDataUploadActivity.class);
                      intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                      intent.putExtra("ShareFilePath", filename);
                      startActivity(intent);
                    } else {
                      Intent intent = new Intent(Intent.ACTION_SEND);

                      String mimeType = (filename.endsWith(".jpg") ? "image/*" : "*/*");

                      intent.setType(mimeType);
                      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getUriForFile(CameraSurveyTaskActivity_GeoSun.this, new File(filename)));

                      startActivity(Intent.createChooser(intent, getTitle()));
                    }
                  }

                  @Override
                  public void onNegativeClick(View v, DialogInterface dialog, int which) {
                  }
                })
                .showQuietly();
          } else {
            showMessageById(R.string.string_prompt_export_file_succeed);
          }
        }
          break;

        case MSG_EXPORT_DATA_FILE_ERROR:
          showMessageById(R.string.string_prompt_export_file_failed);
          onAdjustStateChanged(false);
          break;

        default:
          break;


      }

    }
  };


  /**
   * Writes every camera point in the project to a 14-column comma-separated text file in the cache
   * dir, then zips that file with the task folder's files into <chosen path without
   * extension>.zip. Returns false if the text file already exists, cannot be opened, or zipping
   * fails.
   */
  private boolean exportSurvey(String fileName) {
    File file = new File(fileName);
    String szName = file.getName();
    // Strips the extension only when a dot appears after the first character. For example,
    // "job.csv" gives "job", while ".hidden" stays whole.
    if (szName.indexOf('.') > 0)
      szName = szName.substring(0, szName.lastIndexOf('.'));

    String szFilename = ProjectManager.getInstance().getCacheDir() + "/" + szName + ".txt";
    SafeFileWriter fileWriter = new SafeFileWriter(szFilename);

    if (!fileWriter.exists())
      if (fileWriter.openForWrite()) {
        fileWriter.writeString(StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n",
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

        String szLine;
        UnitType unitConv = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();

        // Only records of the camera point type whose input is a PhotoPosRecord produce rows.
        // Other records are skipped silently.
        ArrayList<Long> pointIDList = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "",
            new PointType[]{PointType.POINT_TYPE_CAMERA});
        for (int j = 0; j < pointIDList.size(); j++) {
          PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointIDList.get(j));

          if (pointRecord.inputPoint instanceof PhotoPosRecord) {
            PhotoPosRecord photoPosRecord = (PhotoPosRecord) pointRecord.inputPoint;

            tagNEhCoord neh = photoPosRecord.nehCoord;
            tagBLHCoord gps = photoPosRecord.blhCoord;

            // Image names are joined with ';' so they fit in one CSV column, e.g. "a.jpg;b.jpg".
            String szImageNameList = "";
            for (int photoIndex = 0; photoIndex < photoPosRecord.photoList.size(); photoIndex++) {
              if (photoIndex != 0)
                szImageNameList += ";";

              szImageNameList += photoPosRecord.photoList.get(photoIndex).fileName;
            }

            // Text fields are CSV-quoted, and lengths are converted from meters to the project
            // unit. The horizontal RMS column is sqrt(offsetX² + offsetY²): offsets 0.03 and 0.04
            // give 0.05, which is then unit-converted.
            szLine =
                StringUtils.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n",
                    StringUtils.quoteForCsv(pointRecord.name),
                    StringUtils.quoteForCsv(pointRecord.code),
                    StringUtils.formatDefault(
                        unitConv.convertFromMeters(neh.getNorth())),
                    StringUtils.formatDefault(
                        unitConv.convertFromMeters(neh.getEast())),
                    StringUtils.formatDefault(
                        unitConv.convertFromMeters(neh.getHeight())),
                    codeType.formatWithMode(gps.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
                    codeType.formatWithMode(gps.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
                    StringUtils.formatDefault(
                        unitConv.convertFromMeters(gps.getAltitude())),
                    StringUtils.formatDefault(unitConv.convertFromMeters(photoPosRecord.offsetX)),
                    StringUtils.formatDefault(unitConv.convertFromMeters(photoPosRecord.offsetY)),
                    StringUtils
                        .formatDefault(unitConv.convertFromMeters(Math.abs(Math
                            .sqrt(photoPosRecord.offsetX * photoPosRecord.offsetX
                                + photoPosRecord.offsetY * photoPosRecord.offsetY)))),
                    StringUtils
                        .formatDefault(unitConv.convertFromMeters(photoPosRecord.offsetZ)),
                    photoPosRecord.dateTime.toString(), szImageNameList);
            fileWriter.writeString(szLine);
          }
        }

        fileWriter.commit();

        // zip
        szName = fileName;
        // The zip name is derived from the full chosen path. For example, /exp/job.csv becomes
        // /exp/job.zip, and an extensionless /exp/job also becomes /exp/job.zip; any existing zip
        // there is deleted first.
        if (file.getName().indexOf('.') > 0)
          szName = szName.substring(0, szName.lastIndexOf('.'));
        szName = szName + ".zip";

        file = new File(szName);
        if (file.isFile()) {
          file.delete();
        }

        // isError marks an exception while writing or closing, which deletes the partial zip.
        // isSucceed can also be false when the image folder cannot be listed, in which case the
        // zip holding only the text file is kept.
        boolean isError = true;
        boolean isSucceed = true;
        ZipOutputStream zos = null;
        try {
          // The cancel flag is reset before zipping and checked after each image is added, so a
          // cancellation set elsewhere stops adding further files.
          FileStorageUtils.zipCancelled = false;
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          zos = new ZipOutputStream(fileOutputStream);
          FileStorageUtils.addToZip(zos, "", new File(szFilename));

          // The whole task folder is read here, not its Images subfolder, so other task files such
          // as the camera info file are also candidates; only .nomedia is left out.
          String sourceImagePath = StringUtils.format2("%s/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName);
          File files[] = new File(sourceImagePath).listFiles();

          if (null != files) {
            for (int i = 0; i < files.length; i++) {
              if (!files[i].getName().equals(".nomedia")) {
                FileStorageUtils.addToZip(zos, "", files[i]);

                if (FileStorageUtils.zipCancelled)
                  break;
              }
            }
          } else
            isSucceed = false;

          isError = false;
        } catch (Exception e) {
          e.printStackTrace();
          isSucceed = false;
        }

        if (null != zos) {
          try {
            zos.finish();
            zos.close();
          } catch (Exception e) {
            e.printStackTrace();
            isError = true;
          }
        }

        // The temporary text file is removed whether zipping succeeded or not. Only a zip with no
        // write error is announced through notifyFileReady.
        FileStorageUtils.deleteRecursively(new File(szFilename));

        if (isError) {
          if (file.exists())
            file.delete();
          isSucceed = false;
        } else {
          AppUtils.notifyFileReady(szName);
        }

        return isSucceed;
      } else
        return false;
    else
      return false;
  }

  /**
   * Runs on a worker thread from onCreate. It appends one PhotoItem per .jpg in the task's Images
   * folder, then sorts them by file name and rebuilds their markers.
   */
  private void loadImages() {
    String[] imageFileNames = FileStorageUtils.listFilesWithSuffix(ProjectManager.getInstance().getProjectImagesDir()
                    + "/" + taskName + "/Images", "jpg"
    );

    if (null != imageFileNames) {
      for (int i = 0; i < imageFileNames.length; i++) {
        PhotoItem photoItem = new PhotoItem(imageFileNames[i]);

        photos.add(photoItem);
      }

      class MyComparator2 implements Comparator {
        public int compare(Object o1, Object o2) {
          PhotoItem photoItemA = (PhotoItem) o1;
          PhotoItem photoItemB = (PhotoItem) o2;

          // Plain string order, so "IMG_10.jpg" sorts before "IMG_2.jpg". Thumbnail positions and
          // selectedIndex follow this order.
          return photoItemA.fileName.compareTo(photoItemB.fileName);
        }
      }
      Collections.sort(photos, new MyComparator2());
      refreshPhotoMarkers();
    }
  }


  private void bindListeners() {
    setViewVisibility(R.id.textView_Count, View.VISIBLE);

    CustomImageHorizontalLayout cameraPhotoLayout =
        (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);

    // Tapping a thumbnail changes the selected photo only when the index is in range and differs
    // from the current one, so re-tapping the same photo does not reload it.
    cameraPhotoLayout.setToolMenuClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        if (position >= 0 && position < photos.size()) {
          if (selectedIndex != position) {
            selectedIndex = position;
            uiHandler.sendEmptyMessage(MSG_CHANGE_IMAGE);
          }
        }
      }
    });

    bindClickListener(R.id.button_Library, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(AppUtils.appContext, PointLibraryActivityV2.class);
        // The library screen is opened for a result so that, on return, markers can be rebuilt if
        // it set CameraSurveyTaskActivity.needsReload.
        intent.putExtra("MxCadDataExport", true);
        startActivityForResult(intent, R.id.button_Library);
      }
    });

    bindClickListener(R.id.button_Save, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSavePointActivity();
      }
    });

    // Select places a point at the view's centre. It goes through the same MSG_CHANGE_DRAW path as
    // releasing a dragged point.
    bindClickListener(R.id.button_Select, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DrawImageSurveyView cameraPhotoView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

        float[] pointList = cameraPhotoView.getCenterPoint();

        if (null != pointList) {
          Message msg = new Message();
          Bundle bundle = new Bundle();

          bundle.putFloatArray("Point", pointList);
          msg.what = MSG_CHANGE_DRAW;
          msg.setData(bundle);
          uiHandler.sendMessage(msg);
        } else
          uiHandler.sendEmptyMessage(MSG_CHANGE_DRAW);
      }
    });

    bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dropping cameraPoint discards every placed point and the last solution. The refresh then
        // resets the thumbnails and result text.
        cameraPoint = null;
        uiHandler.sendEmptyMessage(MSG_REFRESH_INTER_VIEW);
      }
    });

    DrawImageSurveyView cameraPhotoView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
    cameraPhotoView.setViewTouchListener(new DrawImageSurveyView.ViewTouchListener() {

      @Override
      public void onPointMoved(float[] pointList) {
        if (null != pointList) {
          Message msg = new Message();
          Bundle bundle = new Bundle();

          bundle.putFloatArray("Point", pointList);
          msg.what = MSG_MOVE_POINT;
          msg.setData(bundle);
          uiHandler.sendMessage(msg);
        } else
          uiHandler.sendEmptyMessage(MSG_MOVE_POINT);
      }

      @Override
      public void onPointReleased(float[] pointList) {
        if (null != pointList) {
          Message msg = new Message();
          Bundle bundle = new Bundle();

          bundle.putFloatArray("Point", pointList);
          msg.what = MSG_CHANGE_DRAW;
          msg.setData(bundle);
          uiHandler.sendMessage(msg);
        } else
          uiHandler.sendEmptyMessage(MSG_CHANGE_DRAW);

      }
    });
  }

  /**
   * Rebuilds the markers of every loaded photo from the camera point records in the project
   * database. It first clears the shared reload flag, so a later return from the library reloads
   * only if the flag is set again.
   */
  private void refreshPhotoMarkers() {
    CameraSurveyTaskActivity.needsReload = false;
    for (int index = 0; index < photos.size(); ++index) {
      PhotoItem photoItem = photos.get(index);
      photoItem.markers.clear();
    }

    ArrayList<Long> idList = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "",
        new PointType[]{PointType.POINT_TYPE_CAMERA});

    for (int j = 0; j < idList.size(); j++) {
      PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(idList.get(j));

      if (pointRecord.inputPoint instanceof PhotoPosRecord) {
        addRecordMarkers(pointRecord.name, (PhotoPosRecord) pointRecord.inputPoint);
      }
    }
  }


  /**
   * The export picker offers a single zip format, and its "RootPath" result is the path passed to
   * exportSurvey.
   */
  private void openExportFileSelect() {
    Intent intent = new Intent(this, FileSelectActivity.class);
    ArrayList<String> fileFormatList = new ArrayList<>();
    fileFormatList
        .add(StringUtils.format2("%s(*.zip)", getString(R.string.label_format_export_name_csv)));

    intent.putExtra("InputNameEnable", true);
    intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
    intent.putStringArrayListExtra("FileFormatList", fileFormatList);
    startActivityForResult(intent, R.id.button_Export);
  }

  /**
   * Opens the save screen only when cameraPoint has a solution, meaning photoList is non-empty.
   * The record is passed as bytes, along with the next serial point name after the last stored
   * name.
   */
  private void openSavePointActivity() {
    if (null != cameraPoint && cameraPoint.photoList.size() > 0) {
      Intent intent = new Intent();
      intent.putExtra("PointName", StringUtils.nextSerial(
          StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
      intent.putExtra("PointCode", "");
      intent.putExtra("CameraPositionData", cameraPoint.toBytes());
      intent.setClass(this, CameraPointSaveActivity.class);
      startActivityForResult(intent, R.id.button_Save);
    }
  }

  /**
   * Adds a labelled marker to each photo that appears in the record's photoList, using the first
   * matching entry per photo. Records tied to another task are ignored, while records with an
   * empty imageFile apply to any task.
   */
  private void addRecordMarkers(String name, PhotoPosRecord photoPosData) {
    if (photoPosData.imageFile.isEmpty() || photoPosData.imageFile.equals(taskName)) {
      for (int index = 0; index < photos.size(); ++index) {
        PhotoItem photoItem = photos.get(index);
        for (int markIndex = 0; markIndex < photoPosData.photoList.size(); markIndex++) {
          PhotoPosRecord.PhotoEntry photoTempData = photoPosData.photoList.get(markIndex);
          if (photoTempData.fileName.equals(photoItem.fileName)) {
            PhotoOverlay.MarkPoint markPoint = new PhotoOverlay.MarkPoint();
            markPoint.label = name;
            markPoint.imageX = photoTempData.east;
            markPoint.imageY = photoTempData.north;
            photoItem.markers.add(markPoint);
            break;
          }
        }
      }
    }
  }

  class PhotoItem {
    String                fileName = "";
    ArrayList<PhotoOverlay.MarkPoint> markers  = new ArrayList<>();

    public PhotoItem(String szFileName) {
      fileName = szFileName;
    }
  }

  /**
   * Clears the task name and, when this screen did its own ImgSurvey.init (no "CameraSurvey"
   * extra), also clears the shared photo pose records, then releases the image view.
   */
  @Override
  public void finish() {
    taskName = "";

    if (!getIntent().getBooleanExtra("CameraSurvey", false)) {
      GeoSunPhotoStore.getInstance().clearRecords();
    }
    DrawImageSurveyView cameraPhotoView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
    cameraPhotoView.release();

    super.finish();
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Result code 998 with data is the only result handled for Save and Export. Library returns
    // are handled below whatever the result code.
    if (998 == resultCode && null != intent) {
      if (R.id.button_Save == requestCode) {
        // The saved point is reloaded by its "ObjectID" so its markers appear at once, and
        // cameraPoint is cleared so the next measurement starts fresh.
        long id = intent.getLongExtra("ObjectID", -1);
        PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(id);

        if (null != pointRecord && (pointRecord.inputPoint instanceof PhotoPosRecord)) {
          addRecordMarkers(pointRecord.name, (PhotoPosRecord) pointRecord.inputPoint);
        }
        cameraPoint = null;
        uiHandler.sendEmptyMessage(MSG_REFRESH_INTER_VIEW);
      } else if (R.id.button_Export == requestCode) {
        int formatKeyID = intent.getIntExtra("FormatKeyId", -1);
        final String filename = intent.getStringExtra("RootPath");

        // Export runs on a worker thread. The handler is told first, and the thread reports END or
        // ERROR with the chosen path in "FileSharePath".
        uiHandler.sendEmptyMessage(MSG_AJUDET_OFF_STATE_CHANGED);

        (new Thread(new Runnable() {
          @Override
          public void run() {
            boolean isSucceed = true;

            isSucceed = exportSurvey(filename);

            Bundle bundle = new Bundle();
            bundle.putString("FileSharePath", filename);

            Message msg = new Message();
            msg.what = isSucceed ? MSG_EXPORT_DATA_FILE_END : MSG_EXPORT_DATA_FILE_ERROR;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
          }
        })).start();
        return;
      }
    }

    if (R.id.button_Library == requestCode) {

      // Marker reload after the library runs only when needsReload was set, and it happens off the
      // main thread with the same start and end messages as loading.
      if (CameraSurveyTaskActivity.needsReload) {
        (new Thread(new Runnable() {
          @Override
          public void run() {
            uiHandler.sendEmptyMessage(MSG_AJUDET_OFF_STATE_CHANGED);

            refreshPhotoMarkers();

            uiHandler.sendEmptyMessage(MSG_REFRESH_IMAGE_MARKERS);
          }
        })).start();
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout is set before the task name is checked, so finish() can still find the image view
    // when it is called right away for a missing name.
    this.setContentView(R.layout.activity_camera_survey_task);

    taskName = getIntent().getStringExtra("TaskName");

    if (null == taskName || taskName.isEmpty()) {
      finish();
    } else {
      // The camera info file is loaded into ImgSurvey only when the "CameraSurvey" extra is
      // absent. finish() uses the same condition to decide whether to clear the shared photo
      // records.
      if (!getIntent().getBooleanExtra("CameraSurvey", false)) {
        ImgSurvey.init(ProjectManager.getInstance().getProjectImagesDir()
                + "/" + taskName + "/camerainfo.ini");

        if (!AppUtils.debugFilePath.isEmpty()) {
          String szDebug = StringUtils.format2("init:%s",
              ProjectManager.getInstance().getProjectImagesDir()
                      + "/" + taskName + "/camerainfo.ini");
          DebugFileManager.writeLogLine(AppUtils.debugFilePath
                  .replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), szDebug);
        }
      }
      // Listeners are bound before loading starts, and every listener guards on the photo list or
      // selectedIndex, so input that arrives before the photos are ready does nothing.
      bindListeners();

      (new Thread(new Runnable() {
        @Override
        public void run() {
          uiHandler.sendEmptyMessage(MSG_AJUDET_OFF_STATE_CHANGED);

          loadImages();

          uiHandler.sendEmptyMessage(MSG_AJUDET_ON_STATE_CHANGED);
        }
      })).start();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
