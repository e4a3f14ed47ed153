/*
 * Drives a photo survey screen. It loads one task image, lets the user pick a pixel in it, asks
 * LibISCore to solve a position from that pick plus picks made on other images, shows the result
 * and passes it to a save screen. All the work runs through the handler's message codes: code 4
 * loads the image file and then sends 5, code 2 records a pick, solves again and then sends 5, and
 * code 5 redraws the overlays, fills the coordinate labels and sets the buttons. The cameraRecord
 * field is the state these steps share, and clearing it and sending 5 starts a new measurement.
 * onCreate must set photoTask before any message arrives, because codes 2 to 5 return at once
 * while it is null.
 */
package com.melvilor.survey.photo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fmi.theia.LibISCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

// 照片测量功能
public class CameraTaskPointSaveActivity extends CommonBaseActivity {

    /**
     * Task folder name from the launching intent. It is used in the image path and stored as the
     * record's imageFile, which appendResultPoint compares with incoming records.
     */
    private String taskName = "";

    /**
     * Image file name from the intent; onCreate closes the screen when it is null or empty.
     */
    private String imageName = "";

    /**
     * PositionComputeTask.run sets this to true when it starts and back to false when it ends.
     */
    boolean computing = false;

    /**
     * The measurement in progress. It stays null until the first pick. Then it holds the base
     * image's pick as yawAngle/pitchAngle, the picks on other images in pointList, and the solved
     * result parsed from LibISCore. Cancel and a completed save set it back to null.
     */
    PhotoPosRecord cameraRecord = null;

    /**
     * The single image being worked on, plus the marks of points already saved from it; onCreate
     * creates it once.
     */
    PhotoTask photoTask = null;

    /**
     * Runs the screen's work by message code. 0 and -1 report the adjustment state, 2 records a
     * pick and solves, 3 handles drag moves, 4 loads the image, and 5 refreshes the overlays,
     * labels and buttons.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onAdjustStateChanged(true);
                    break;

                case -1: {
                    // PositionComputeTask sends -1 after it hands new draw data to the view, so
                    // the view is invalidated here to show it.
                    onAdjustStateChanged(false);
                    DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    imageView.invalidate();
                    break;
                }

                // A pick, where the "Point" float pair is the pixel the user chose. With no record
                // yet, the pick becomes the base image pick. Otherwise it either moves the base
                // pick or replaces this image's entry in pointList, and all picks are solved again
                // together.
                case 2: {
                    if (photoTask == null) {
                        return;
                    }

                    Bundle bundle = msg.getData();
                    float[] centerXY = bundle.getFloatArray("Point");

                    // Select and release send a message with no data when the view has no center
                    // point, and then nothing is recorded.
                    if (centerXY == null) {
                        return;
                    }

                    if (cameraRecord == null) {
                        cameraRecord = new PhotoPosRecord();
                        cameraRecord.imageFile = taskName;
                        // posimText stores the base image name here. Later steps compare it with
                        // photoTask.imageName to decide whether the shown image is the base image.
                        cameraRecord.posimText = photoTask.imageName;
                        cameraRecord.yawAngle = centerXY[0];
                        cameraRecord.pitchAngle = centerXY[1];

                        // The first solve uses only the base image's single pick.
                        String posimText = LibISCore.getInstance().positionCompute(centerXY, photoTask.imageName);
                        cameraRecord.parseSentence(posimText);
                    } else {
                        // The shown image is the base image, so only the base pick moves.
                        if (cameraRecord.posimText.equals(photoTask.imageName)) {
                            cameraRecord.yawAngle = centerXY[0];
                            cameraRecord.pitchAngle = centerXY[1];
                        } else {
                            // The shown image is another image. Any earlier pick for it is removed
                            // before the new one is added, so each image keeps at most one entry
                            // in pointList.
                            for (int i = 0; i < cameraRecord.pointList.size(); i++) {
                                if (cameraRecord.pointList.get(i).fileName.equals(photoTask.imageName)) {
                                    cameraRecord.pointList.remove(i);
                                    break;
                                }
                            }

                            PhotoPosRecord.PhotoEntry photoPoint = new PhotoPosRecord.PhotoEntry();
                            photoPoint.fileName = photoTask.imageName;
                            photoPoint.east = centerXY[0];
                            photoPoint.north = centerXY[1];
                            cameraRecord.pointList.add(photoPoint);
                        }

                        // Packs all picks as x,y pairs, base pick first, in the same order as the
                        // comma-joined list of file names built next to it. For example, a base
                        // pick and two other picks give six floats and the names "base,img1,img2".
                        float[] pixelCoordinates = new float[2 + cameraRecord.pointList.size() * 2];
                        pixelCoordinates[0] = cameraRecord.yawAngle;
                        pixelCoordinates[1] = cameraRecord.pitchAngle;

                        String fileNameText = cameraRecord.posimText;
                        for (int i = 0; i < cameraRecord.pointList.size(); i++) {
                            PhotoPosRecord.PhotoEntry photoPoint = cameraRecord.pointList.get(i);
                            pixelCoordinates[2 + i * 2] = photoPoint.east;
                            pixelCoordinates[2 + i * 2 + 1] = photoPoint.north;

                            fileNameText += StringUtils.format(",%s", photoPoint.fileName);
                        }

                        String posimText = LibISCore.getInstance().positionCompute(pixelCoordinates, fileNameText);
                        cameraRecord.parseSentence(posimText);
                    }

                    // Fields from index 2 on are read as x,y pairs. The loop stops before a
                    // trailing single field, so 7 fields give pairs from 2-3 and 4-5 and field 6
                    // is dropped.
                    String vertexText = cameraRecord.getVertexSentence();
                    ArrayList<Point> vertexCoordinates = new ArrayList<Point>();
                    if (!vertexText.isEmpty()) {
                        DelimitedRecord record = new DelimitedRecord();
                        int recordCount = record.split(vertexText, ",");
                        for (int recordIndex = 2; recordIndex < recordCount - 1; recordIndex += 2) {
                            vertexCoordinates.add(new Point((int) record.getDouble(recordIndex), (int) record.getDouble(recordIndex + 1)));
                        }
                    }
                    DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    imageView.setDebugPoints(vertexCoordinates);

                    this.sendEmptyMessage(5);
                    break;
                }

                // Drag move. With no center point, the view's draw data is cleared; with a point,
                // nothing else happens here.
                case 3: {
                    if (photoTask == null) {
                        return;
                    }

                    Bundle bundle = msg.getData();
                    float[] centerXY = bundle.getFloatArray("Point");

                    DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    if (centerXY == null) {
                        imageView.setDrawData(null, null, null);
                        return;
                    }
                    break;
                }

                // Loads the task image from the images dir under task/Images/image name, and shows
                // it with the marks of points already saved from it.
                case 4: {
                    if (photoTask == null) {
                        return;
                    }

                    DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    // Clears the vertex points from any earlier solve before the new image is set.
                    imageView.setDebugPoints(null);

                    String imageFilePath = StringUtils.format("%s/%s/Images/%s", ProjectManager.getInstance().getProjectImagesDir(), taskName, photoTask.imageName);
                    // A missing file reposts code 4 after 200 ms, with no limit, so loading keeps
                    // trying until the file appears or onDestroy removes the pending messages.
                    try {
                        FileInputStream inputStream = new FileInputStream(imageFilePath);
                        try {
                            imageView.setImage(BitmapFactory.decodeStream(inputStream), photoTask.points);
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (FileNotFoundException e1) {
                        // File not found
                        this.sendEmptyMessageDelayed(4, 200);
                        e1.printStackTrace();
                        return;
                    }
                    this.sendEmptyMessage(5);
                    break;
                }

                // Redraws from cameraRecord and updates the labels and buttons. isComputeRequest
                // ends true for the base image or for an image that already has a pick in
                // pointList, and false otherwise; this decides whether Select or Cancel is shown
                // in edit mode.
                case 5: {
                    if (photoTask == null) {
                        return;
                    }

                    if (cameraRecord == null) {
                        // Runs only until the first pick exists, so whichever image is shown then
                        // is the one passed as the base.
                        LibISCore.getInstance().setBaseImage(photoTask.imageName);
                    }

                    // 刷新图像
                    float[] drawArgvs = null;
                    boolean isComputeRequest = true;
                    if (cameraRecord != null) {
                        // For the base image, drawArgvs is the base pick. When photoList has an
                        // entry for this image, its x,y pair follows the pick.
                        if (cameraRecord.posimText.equals(photoTask.imageName)) {
                            // 当前绘制图像为计算图像, 不需重新计算, 仅绘制图像中心十字线
                            // 找到图像辅助点坐标数据

                            PhotoPosRecord.PhotoEntry photoPoint = null;
                            for (int i = 0; i < cameraRecord.photoList.size(); i++) {
                                if (cameraRecord.photoList.get(i).fileName.equals(photoTask.imageName)) {
                                    photoPoint = cameraRecord.photoList.get(i);
                                    break;
                                }
                            }

                            if (photoPoint != null) {
                                drawArgvs = new float[]{cameraRecord.yawAngle, cameraRecord.pitchAngle, photoPoint.east, photoPoint.north};
                            } else {
                                drawArgvs = new float[]{cameraRecord.yawAngle, cameraRecord.pitchAngle};
                            }
                            isComputeRequest = true;
                        } else {
                            // 当前绘制图像与已经存在的绘制图像不同, 需要重新计算.
                            // 查找已经计算的辅助点坐标
                            PhotoPosRecord.PhotoEntry photoPoint1 = null;
                            // Looks up this image's own pick. If it has none, the user still has
                            // to select one, so isComputeRequest becomes false.
                            for (int i = 0; i < cameraRecord.pointList.size(); i++) {
                                if (cameraRecord.pointList.get(i).fileName.equals(photoTask.imageName)) {
                                    photoPoint1 = cameraRecord.pointList.get(i);
                                    break;
                                }
                            }

                            if (photoPoint1 == null) {
                                isComputeRequest = false;
                            }

                            PhotoPosRecord.PhotoEntry photoPoint = null;
                            for (int i = 0; i < cameraRecord.photoList.size(); i++) {
                                if (cameraRecord.photoList.get(i).fileName.equals(photoTask.imageName)) {
                                    photoPoint = cameraRecord.photoList.get(i);
                                    break;
                                }
                            }

                            // LibISCore writes three values into nullEpipolar from the base pick
                            // for this image. The call returns false when it fails.
                            float[] epipolarData = {cameraRecord.yawAngle, cameraRecord.pitchAngle};
                            float[] nullEpipolar = new float[3];
                            boolean dataResult = LibISCore.getInstance().epipolarCompute(nullEpipolar, epipolarData, photoTask.imageName);
                            // The layout handed to the view is [pick x, pick y, v0, v1, v2], with
                            // this image's photoList pair added at the end when present. With no
                            // pick, 0,0 fills the pick slot if a photoList pair follows, and
                            // otherwise the three values are passed alone. If the call fails, only
                            // the pick pair is passed, or null when there is no pick.
                            if (dataResult) {
                                if (photoPoint1 != null) {
                                    if (photoPoint != null) {
                                        drawArgvs = new float[]{photoPoint1.east, photoPoint1.north, nullEpipolar[0], nullEpipolar[1], nullEpipolar[2], photoPoint.east, photoPoint.north};
                                    } else {
                                        drawArgvs = new float[]{photoPoint1.east, photoPoint1.north, nullEpipolar[0], nullEpipolar[1], nullEpipolar[2]};
                                    }
                                } else if (photoPoint != null) {
                                    drawArgvs = new float[]{0, 0, nullEpipolar[0], nullEpipolar[1], nullEpipolar[2], photoPoint.east, photoPoint.north};
                                } else {
                                    drawArgvs = nullEpipolar;
                                }
                            } else {
                                if (photoPoint1 != null) {
                                    drawArgvs = new float[]{photoPoint1.east, photoPoint1.north};
                                }
                            }
                        }
                    } else {
                        isComputeRequest = false;
                    }

                    DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    // drawArgvs is null when there is no record, for example right after Cancel,
                    // and then the view gets null.
                    imageView.setPrePositionData(drawArgvs);

                    // A non-empty photoList marks a solved measurement. Only then are N, E and H
                    // shown in project units and Save enabled.
                    if (cameraRecord != null && cameraRecord.photoList.size() > 0) {
                        UnitType unitType = ProjectManager.getInstance().getUnitType();

                        setViewText(R.id.textView_North, StringUtils.format("%s:%s", getString(R.string.string_n),
                                StringUtils.formatValue(unitType.toDisplayValue(cameraRecord.nehCoord.getNorth())) + unitType.getUnitName()));
                        setViewText(R.id.textView_East, StringUtils.format("%s:%s", getString(R.string.string_e),
                                StringUtils.formatValue(unitType.toDisplayValue(cameraRecord.nehCoord.getEast())) + unitType.getUnitName()));
                        setViewText(R.id.textView_Height, StringUtils.format("%s:%s", getString(R.string.string_h),
                                StringUtils.formatValue(unitType.toDisplayValue(cameraRecord.nehCoord.getHeight())) + unitType.getUnitName()));
                        setViewText(R.id.textView_RMS, StringUtils.format("H:%s V:%s",
                                StringUtils.formatDecimal(unitType.toDisplayValue(cameraRecord.offsetZ), 3, true) + unitType.getUnitName(),
                                StringUtils.formatDecimal(unitType.toDisplayValue(cameraRecord.offsetZ), 3, true) + unitType.getUnitName()));
                    } else {
                        ((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).setDebugPoints(null);
                        setViewText(R.id.textView_North, StringUtils.format("%s:?", getString(R.string.string_n)));
                        setViewText(R.id.textView_East, StringUtils.format("%s:?", getString(R.string.string_e)));
                        setViewText(R.id.textView_Height, StringUtils.format("%s:?", getString(R.string.string_h)));
                        setViewText(R.id.textView_RMS, "?");
                    }

                    setViewEnabled(R.id.button_Save, cameraRecord != null && cameraRecord.photoList.size() > 0);

                    // In edit mode, Select shows until this image has a pick and Cancel shows
                    // after that. Outside edit mode, Cancel is always shown and is enabled only
                    // while a record exists.
                    if (imageView.isEditMode()) {
                        setViewVisibility(R.id.button_Select, isComputeRequest ? View.GONE : View.VISIBLE);
                        setViewVisibility(R.id.button_Cancel, isComputeRequest ? View.VISIBLE : View.GONE);
                    } else {
                        setViewVisibility(R.id.button_Select, View.GONE);
                        setViewVisibility(R.id.button_Cancel, View.VISIBLE);
                        setViewEnabled(R.id.button_Cancel, cameraRecord != null);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * One image plus labelled marks of points already saved from it. The marks are given to the
     * view when code 4 loads the image.
     */
    class PhotoTask {

        String imageName = "";

        ArrayList<PhotoOverlay.MarkPoint> points = new ArrayList<PhotoOverlay.MarkPoint>();

        public PhotoTask(String fileImageName) {
            imageName = fileImageName;
        }
    }

    /**
     * Connects the buttons and the image view's touch callbacks to handler messages. Releasing a
     * drag and pressing Select both send code 2, so a pick made either way takes the same path.
     */
    private void setupViews() {
        setViewVisibility(R.id.imageHorizontalLayout, View.GONE);

        bindClickListener(R.id.button_Library, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtils.context, PointLibraryActivityV2.class);
                // The result comes back under this button id as the request code; onActivityResult
                // acts only on the Save request code.
                intent.putExtra("MxCadDataExport", true);

                startActivityForResult(intent, R.id.button_Library);
            }
        });

        bindClickListener(R.id.button_Save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSaveActivity();
            }
        });

        bindClickListener(R.id.button_Select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

                float[] centerXY = imageView.getCenterPoint();
                if (centerXY != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray("Point", centerXY);
                    msg.what = 2;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });

        bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the record and refreshing starts the measurement again, with the shown
                // image as the new base.
                cameraRecord = null;
                handler.sendEmptyMessage(5);
            }
        });

        DrawImageSurveyView imageView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
        imageView.setViewTouchListener(new DrawImageSurveyView.ViewTouchListener() {

            // Drag moves send code 3, while onPointReleased below sends code 2, which records the
            // pick.
            @Override
            public void onPointMoved(float[] centerXY) {
                if (centerXY != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray("Point", centerXY);
                    msg.what = 3;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(3);
                }

            }

            @Override
            public void onPointReleased(float[] centerXY) {
                if (centerXY != null) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray("Point", centerXY);
                    msg.what = 2;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Passes the serialized record and a suggested point name to CameraPointSaveActivity. Does
     * nothing until a solve has filled photoList.
     */
    private void openSaveActivity() {
        if (cameraRecord == null || cameraRecord.photoList.size() <= 0) {
            return;
        }

        Intent intentSavePoint = new Intent();

        // The suggested name is the last stakeout point name, advanced by the configured name
        // step.
        intentSavePoint.putExtra("PointName", StringUtils.getNextName(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));

        intentSavePoint.putExtra("PointCode", "");
        intentSavePoint.putExtra("CameraPositionData", cameraRecord.toBytes());
        intentSavePoint.setClass(CameraTaskPointSaveActivity.this, CameraPointSaveActivity.class);

        startActivityForResult(intentSavePoint, R.id.button_Save);
    }

    /**
     * Adds a saved point as a labelled mark on this image, at its photoList position for the
     * current image. Records whose imageFile names another task are skipped, while an empty
     * imageFile is accepted.
     */
    private void appendResultPoint(String pointName, PhotoPosRecord photoPosRecord) {
        if (!photoPosRecord.imageFile.isEmpty() && !photoPosRecord.imageFile.equals(taskName)) {
            return;
        }

        // Only the first photoList entry for this image is used; with no entry, nothing is added.
        for (int i = 0; i < photoPosRecord.photoList.size(); i++) {
            PhotoPosRecord.PhotoEntry markPoint = photoPosRecord.photoList.get(i);
            if (markPoint.fileName.equals(photoTask.imageName)) {
                PhotoOverlay.MarkPoint point = new PhotoOverlay.MarkPoint();

                point.label = pointName;
                point.imageX = markPoint.east;
                point.imageY = markPoint.north;

                photoTask.points.add(point);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // While the waiting overlay is visible, finishing only hides the overlay and keeps the
        // screen open.
        View layoutWaiting = findViewById(R.id.waittingLayout);
        if (null != layoutWaiting && layoutWaiting.getVisibility() == View.VISIBLE) {
            hideWaiting();
            return;
        }

        ((DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage)).release();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Acts only when the result code is 998, the intent is not null and the request was Save.
        // Any other case leaves the record as it is.
        if (resultCode == 998 && null != intent) {
            // 选择点数据指定点记录ID
            if (requestCode == R.id.button_Save) {
                long recordID = intent.getLongExtra("ObjectID", -1);
                // The saved record is read back by its ObjectID. A missing ID gives -1, and a null
                // record adds no mark.
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointRecord(recordID);
                if (null != pointRecord) {
                    if (pointRecord.inputPoint instanceof PhotoPosRecord) {
                        appendResultPoint(pointRecord.name, (PhotoPosRecord) pointRecord.inputPoint);
                    }
                }

                // After a save the record is cleared so the next point starts again, and code 5
                // resets the labels and buttons.
                cameraRecord = null;
                handler.sendEmptyMessage(5);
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

        setContentView(R.layout.activity_camera_survey_task);

        // Only imageName is checked; taskName goes into the image path as it is.
        this.taskName = getIntent().getStringExtra("TaskName");
        this.imageName = getIntent().getStringExtra("TaskImageName");

        if (null == this.imageName || this.imageName.isEmpty()) {
            finish();
            return;
        }

        photoTask = new PhotoTask(this.imageName);

        setupViews();

        // The first image load waits 200 ms, and code 4 retries every 200 ms while the file is
        // missing.
        handler.sendEmptyMessageDelayed(4, 200);
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages, including image-load retries, so none of them runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
