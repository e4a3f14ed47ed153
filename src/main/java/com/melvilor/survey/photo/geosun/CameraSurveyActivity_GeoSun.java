/*
 * Runs a camera photo survey against a device that streams framed JPEG images with pose data over
 * TCP. onCreate queues an open-camera command frame through the device command channel, then the
 * handler connects a GeoSunConnection and keeps it alive with a heartbeat. ReceiverGeoSun scans
 * the shared receiveBuffer for frames, extracts position, orientation and image bytes, and hands
 * them to onImageReceived, which decodes and shows each image on the UI thread. Pressing Start
 * runs prepareSurvey once per task and then arms saveRequested, so the next decoded frame is
 * written by saveImage as a JPEG with EXIF tags and a GeoSunPhotoStore record. finish cancels a
 * pending capture first; otherwise it stops the task, sends a close-camera frame and lets msgClose
 * close the socket.
 */
package com.melvilor.survey.photo.geosun;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;
import com.imgsurvey.ImgSurvey;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.sort.NaturalStringComparator;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.PointList;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * photoCount doubles as the survey state: -1 means no task is open, 0 or more counts the photos
 * saved into taskName, and several handlers check it before acting.
 */
public class CameraSurveyActivity_GeoSun extends CommonEventBaseActivity implements View.OnClickListener {
    private TcpSocketIo device = null;
    /**
     * Holds bytes gathered across reads until a whole frame is present; 512 KiB exceeds the
     * largest frame the parser accepts, 466944 + 44 = 466988 bytes.
     */
    private ByteBufferReader receiveBuffer = new ByteBufferReader(512 * 1024);

    private boolean tcpConnected = false;

    private String taskName = "";
    /**
     * Names of the .jpg files already shown in the image strip; the handler adds only names not
     * yet listed here, and stopSurvey uses its size to decide whether the task is kept.
     */
    private ArrayList<String> imageNames = new ArrayList<>();
    /**
     * Reused copy of the latest image payload, grown only when a larger image arrives, so
     * nImageSize, not the array length, gives the valid byte count.
     */
    private byte[] imageData = null;
    private int nImageSize = 0;
    private String imageTime = "";
    private double[] imagePosition = null;
    private double[] imageAttitude = null;
    private NaturalStringComparator stringComparator = null;

    /**
     * Name of the last saved image; saveImage rejects a repeat, so two frames stamped with the
     * same hundredth of a second do not overwrite one file.
     */
    private String lastImageName = "";

    /**
     * Set by startSurvey and cleared by saveImage, stopSurvey or finish; while set, the next frame
     * that decodes is saved.
     */
    private boolean saveRequested = false;
    private int photoCount = -1;

    /**
     * Fixes the TcpSocketIo settings for the camera link: isWifiMode true, a 320 KiB buffer, and
     * zero for read timeout and poll interval.
     */
    private class GeoSunConnection extends TcpSocketIo {
        @Override
        protected boolean isWifiMode() {
            return true;
        }

        @Override
        protected int getReadTimeout() {
            return 0;
        }

        @Override
        protected int getBufferSize() {
            return 320 * 1024;
        }

        @Override
        protected int getPollInterval() {
            return 0;
        }
    }

    /**
     * Handler message codes; the handler also uses 0 to refresh the photo strip and -1 to redraw
     * the preview, so these values must stay distinct from both.
     */
    private final int msgOpenCamera = 3;
    private final int msgConnectTcp = 4;
    private final int msgCheckStatus = 5;
    private final int msgInitError = 6;
    private final int msgClose = 7;
    private final int msgHeartbeat = 15;

    /**
     * Writes one photo and its metadata; bitmap_image is used when the preview is rotated,
     * otherwise the raw received bytes data[0..nSize) are written unchanged. Returns false on a
     * duplicate name or a write failure, and true after the file, store record and EXIF step; an
     * EXIF failure is only printed, so the photo still counts.
     */
    private boolean saveImage(Bitmap bitmap_image, byte[] data, int nSize, String imageName, double[] xyz, double[] rotation) {
        if (imageName.equals(lastImageName)) {
            return false;
        }

        // Cleared before writing, so a single Start press yields at most one photo even when the
        // write fails.
        saveRequested = false;
        lastImageName = imageName;

        // Files go under the project images dir, then taskName/Images/imageName.jpg, the same
        // folder the handler lists to fill the strip.
        String strSaveDirPath = StringUtils.format2("%s/%s/Images", ProjectManager.getInstance().getProjectImagesDir(), taskName);
        FileStorageUtils.ensureDirectory(strSaveDirPath);
        String imageFileName = StringUtils.format2("%s/%s.jpg", strSaveDirPath, imageName);
        // Opening with append false truncates any existing file of the same name.
        try (FileOutputStream imageFileOS = new FileOutputStream(new File(imageFileName), false)) {
            if (bitmap_image != null) {
                if (!bitmap_image.compress(Bitmap.CompressFormat.JPEG, 100, imageFileOS)) {
                    throw new IOException();
                }
            } else if (data != null) {
                imageFileOS.write(data, 0, nSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is removed so the strip refresh sent next does not list a broken
            // image.
            new File(imageFileName).delete();
            handler.sendEmptyMessage(0);
            return false;
        }

        GeoSunPhotoRecord record = new GeoSunPhotoRecord();
        record.photoName = StringUtils.format2("%s.jpg", imageName);
        // The record time is read again here, at save time rather than at frame arrival, so it can
        // be later than the time used for imageName.
        record.time.set(LocationManager2.getInstance().getDateTime());
        record.position = xyz;
        record.rotation = rotation;

        // A CSV line (name, time, xyz, four orientation values) is logged only when
        // AppUtils.CollectionUtil2 is not empty; that value, with Debug replaced by ImgSurvey and
        // .dbg by .txt, is the log path.
        if (!AppUtils.CollectionUtil2.isEmpty()) {
            String strLog = StringUtils.format2("%s,%s,%.4f,%.4f,%.4f,%.6f,%.6f,%.6f,%.6f",
                    record.photoName,
                    record.time.toString(),
                    xyz[0],
                    xyz[1],
                    xyz[2],
                    rotation[0],
                    rotation[1],
                    rotation[2],
                    rotation[3]
            );

            DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);
        }

        // The record is stored before the EXIF step, so it exists even if tagging fails.
        GeoSunPhotoStore.getInstance().appendRecord(taskName, record);

        try {
            ExifInterface eif = new ExifInterface(imageFileName);
            eif.setAttribute(ExifInterface.TAG_MAKE, "");
            eif.setAttribute(ExifInterface.TAG_SOFTWARE, AppUtils.getSoftwareName());

            double[] B = new double[1];
            double[] L = new double[1];
            double[] H = new double[1];
            // GeoMath.xyzToBlhWgs84 fills B, L and H through one-element output arrays; B and L
            // then go in as latitude and longitude and H as altitude.
            GeoMath.xyzToBlhWgs84(xyz[0], xyz[1], xyz[2], B, L, H);
            eif.setLatLong(B[0], L[0]);
            eif.setAltitude(H[0]);

            String strTime = record.time.toString();
            // TAG_DATETIME gets the time without its fraction, e.g. a value ending in 05.250 keeps
            // 05, while the milliseconds go separately into TAG_SUBSEC_TIME.
            if (strTime.indexOf('.') > 0) {
                strTime = strTime.substring(0, strTime.indexOf('.'));
            }
            eif.setAttribute(ExifInterface.TAG_DATETIME, strTime);
            eif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, StringUtils.formatInt(record.time.getMillisecond()));

            // The offset comes from the device's current Calendar, not from the location-manager
            // time used above.
            eif.setAttribute(ExifInterface.TAG_OFFSET_TIME, String.valueOf(GeoMath.timeZoneOffset(Calendar.getInstance())));
            eif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Counted only after a successful write; message 0 then lists the folder and retries until
        // the strip matches this count.
        ++photoCount;
        handler.sendEmptyMessage(0);

        return true;
    }

    private boolean isDeviceConnected() {
        // Shows a toast and returns false unless the connection manager reports SUCCESS.
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    /**
     * Binds clicks, hides the capture button, shows the antenna icon and height in the project
     * length unit, and proposes a task name that follows the existing task folders.
     */
    private void initViews() {
        bindClickListener(R.id.linearLayout_AntennaSetting, this);
        bindClickListener(R.id.linearLayout_Image, this);
        bindClickListener(R.id.button_Start, this);

        setViewVisibility(R.id.button_Capture, View.INVISIBLE);

        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

        ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_Antenna);
        imageViewAntenna.setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
        setViewText(R.id.textView_Antenna, StringUtils.format2("%s%s", StringUtils.formatWithPrecision(unitConverter.toDisplayLength(AntennaConfig.getInstance().getAntennaHeight()), true),
                unitConverter.getSymbol()));


        // name
        File[] allFiles = (new File(ProjectManager.getInstance().getProjectImagesDir())).listFiles();
        // Collects the non-empty names of subfolders of the images directory; each one is an
        // earlier task.
        ArrayList<String> stringList = new ArrayList<>();
        if (allFiles != null) {
            for (int i = 0; i < allFiles.length; i++) {
                if (allFiles[i].isDirectory()) {
                    String strName = allFiles[i].getName();
                    if (strName == null || strName.isEmpty()) {
                        continue;
                    }
                    stringList.add(strName);
                }
            }
        }

        String strNewName;
        if (stringList.size() <= 0) {
            // No earlier task exists, so the first localized name is proposed.
            strNewName = (AppUtils.isChineseLanguage() ? "任务1" : "Task1");
        } else {
            // Sorts with a NaturalStringComparator created lazily into the shared field, then
            // passes the last name after sorting to StringUtils.nextSerial for the proposal.
            class SortApp implements Comparator {
                public int compare(Object a, Object b) {
                    if (stringComparator == null) {
                        stringComparator = new NaturalStringComparator();
                    }
                    return stringComparator.compareWithDirection((String) a, (String) b, true);
                }
            }
            Collections.sort(stringList, new SortApp());

            strNewName = StringUtils.nextSerial(stringList.get(stringList.size() - 1));
        }
        setViewText(R.id.editText_Name, strNewName);

        handler.sendEmptyMessage(14);
    }

    /**
     * Frame layout as parsed here: GEPJ at bytes 0-3, a little-endian length L at bytes 16-19, L +
     * 44 bytes in total, eight little-endian doubles from byte 44, and the image in the remaining
     * L - 64 bytes from byte 108.
     */
    private class ReceiverGeoSun implements ReceiverCallback {

        /**
         * Scratch frame buffer reused across frames and reallocated only when a longer frame
         * arrives.
         */
        private byte[] byteBuffer = null;
        /**
         * Pattern searched for inside a candidate frame to detect another frame start within its
         * payload.
         */
        private byte[] byteHeader = new byte[]{71, 69, 80, 74};


        @Override
        public void onReceiverCallBack(int nSize, byte[] receiveData) {
            // Appends the new bytes to the shared buffer and extracts as many complete frames as
            // it holds; an incomplete frame stays buffered for the next callback.
            receiveBuffer.append(receiveData, nSize);

            // More than 20 bytes are needed so the header and the length at bytes 16-19 can be
            // read.
            while (receiveBuffer.available() > 20) {
                // Not at a header: one byte is dropped and the scan retried, so garbage is skipped
                // byte by byte.
                if (receiveBuffer.byteAt(0) != 'G'
                        || receiveBuffer.byteAt(1) != 'E'
                        || receiveBuffer.byteAt(2) != 'P'
                        || receiveBuffer.byteAt(3) != 'J') {
                    receiveBuffer.skip(1);
                    continue;
                }

                // Assembles bytes 16-19 little-endian, masking each to 0-255 so sign extension
                // cannot corrupt the sum; e.g. bytes A0 86 01 00 give 100000. The minimum of 64
                // keeps the image size L - 64 from going negative.
                final int sliceLength =
                        (((int) receiveBuffer.byteAt(16)) & 0xff)
                                + ((((int) receiveBuffer.byteAt(17)) & 0xff) << 8)
                                + ((((int) receiveBuffer.byteAt(18)) & 0xff) << 16)
                                + ((((int) receiveBuffer.byteAt(19)) & 0xff) << 24);
                // Lengths outside 64..466944 (456 KiB) cannot be a real frame, so only the matched
                // header is dropped and scanning resumes after it.
                if (sliceLength < 64 || sliceLength > 1024 * 456) {
                    if (!AppUtils.CollectionUtil2.isEmpty()) {
                        String strLog = StringUtils.format2("image length error: %d", sliceLength);
                        DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);
                    }

                    // 图片长度错误,不是数据帧
                    receiveBuffer.skip(4);
                    continue;
                }

                // The whole frame, L + 44 bytes, must be buffered before anything is consumed;
                // e.g. L = 100000 waits for 100044 bytes.
                if (receiveBuffer.available() < (sliceLength + 44)) {
                    // 数据不足
                    break;
                }

                // Searches for another header from byte 20; one found within the first L bytes
                // means this frame was cut short by the next, so everything before it is dropped
                // and parsing restarts there.
                final int errorImagePos = receiveBuffer.indexOfBytes(20, byteHeader);
                if (errorImagePos > 0 && errorImagePos < sliceLength) {
                    if (!AppUtils.CollectionUtil2.isEmpty()) {
                        String strLog = StringUtils.format2("image data error: %d", errorImagePos);
                        DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);
                    }

                    // 图片数据中包含图片帧头
                    receiveBuffer.skip(errorImagePos);
                    continue;
                }

                if (byteBuffer == null || byteBuffer.length < sliceLength + 44) {
                    byteBuffer = new byte[sliceLength + 44];
                }

                // Consumes exactly one frame from receiveBuffer; byteBuffer may be longer, so the
                // reads below rely on fixed offsets, not its length.
                receiveBuffer.readBytes(byteBuffer, sliceLength + 44);

                // The double at byte 44 is read and discarded; the pose values start at byte 52.
                ByteUtils.readDoubleLE(byteBuffer, 44);

                // These three doubles at bytes 52, 60 and 68 become the xyz array that saveImage
                // stores and converts for EXIF.
                double dRotationX = ByteUtils.readDoubleLE(byteBuffer, 44 + 8);
                double dRotationY = ByteUtils.readDoubleLE(byteBuffer, 44 + 8 + 8);
                double dRotationZ = ByteUtils.readDoubleLE(byteBuffer, 44 + 8 + 8 + 8);

                // camera orientation
                double dOrientationX = ByteUtils.readDoubleLE(byteBuffer, 44 + 8 + 8 + 8 + 8);
                double dOrientationY = ByteUtils.readDoubleLE(byteBuffer, 44 + 8 + 8 + 8 + 8 + 8);
                double dOrientationZ = ByteUtils.readDoubleLE(byteBuffer, 44 + 8 + 8 + 8 + 8 + 8 + 8);
                double dOrientationW = ByteUtils.readDoubleLE(byteBuffer, 44 + 8 + 8 + 8 + 8 + 8 + 8 + 8);

                double[] xyz = {dRotationX, dRotationY, dRotationZ};
                // The four doubles at bytes 76 to 100 are kept in order as the rotation array and
                // logged with six decimals.
                double[] rotation = {dOrientationX, dOrientationY, dOrientationZ, dOrientationW};

                tagDateTime imageTime = LocationManager2.getInstance().getDateTime();
                // Names the image after the current location-manager time as HHMMSS.cc with
                // hundredths, e.g. 14:03:07.456 gives 140307.45; frames within the same hundredth
                // get the same name.
                String strImageName = StringUtils.format2("%02d%02d%02d.%02d", imageTime.getHour(), imageTime.getMinute(), imageTime.getSecond(), imageTime.getMillisecond() / 10);

                // Image bytes start after the 44-byte header and the 64 bytes of doubles, at byte
                // 108.
                onImageReceived(byteBuffer, 44 + 64, sliceLength - 64, strImageName, xyz, rotation);
            }
        }
    }

    /**
     * Drops the frame whenever the previous one is still being decoded (imageBusy), so the preview
     * can skip frames but never queues them.
     */
    private void onImageReceived(byte[] data, int nOffset, int nSize, String imageTime, double[] xyz, double[] rotation) {
        if (data == null) {
            return;
        }

        if (!imageBusy) {
            imageBusy = true;

            if (imageData == null || imageData.length < nSize) {
                imageData = new byte[nSize];
            }

            // Copies the payload out of the receiver's scratch buffer, which the next frame
            // overwrites, before handing it to the UI thread.
            System.arraycopy(data, nOffset, imageData, 0, nSize);

            nImageSize = nSize;
            this.imageTime = imageTime;
            this.imagePosition = xyz;
            this.imageAttitude = rotation;

            // Decoding, display and saving happen on the UI thread; imageBusy is released there
            // only after saveImage returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, nImageSize);
                    // An undecodable payload is neither shown nor saved, and saveRequested stays
                    // set for the next frame.
                    if (bitmap == null) {
                        imageBusy = false;
                        return;
                    }

                    ImageBitmapView imageView = findViewById(R.id.imageView_PhotoImage);
                    imageView.setImageBitmap(bitmap);

                    if (saveRequested) {
                        Bitmap bitmapFile = null;

                        // If the view shows the image rotated, a rotated copy is re-encoded so the
                        // saved file matches the preview; otherwise bitmapFile stays null and the
                        // raw JPEG bytes are written.
                        if (Math.abs(imageView.getRotateAngle()) > 0.0f) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(imageView.getRotateAngle());
                            bitmapFile = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        saveImage(bitmapFile, imageData, nImageSize, CameraSurveyActivity_GeoSun.this.imageTime, imagePosition, imageAttitude);
                        if (bitmapFile != null) {
                            // The rotated copy is needed only for the write, so it is recycled at
                            // once while the displayed bitmap is kept.
                            bitmapFile.recycle();
                        }
                    }

                    imageBusy = false;

                    handler.sendEmptyMessage(-1);
                }
            });
        }
    }

    /**
     * Shared between the receiving callback and the UI-thread runnable; set before posting and
     * cleared at the end of the runnable.
     */
    private boolean imageBusy = false;


    /**
     * Calls the base finish directly, bypassing the override below, which would otherwise resend
     * the close frame and message.
     */
    private void finishActivity() {
        super.finish();
    }

    /**
     * The first press on a new task runs prepareSurvey; every press then arms a single capture for
     * the next decoded frame.
     */
    public void startSurvey() {
        if (photoCount < 0) {
            if (!prepareSurvey()) {
                return;
            }
        }

        saveRequested = true;
        onAdjustStateChanged(true);
    }

    /**
     * A back press while a capture is armed only cancels it and refreshes the strip; the next
     * press tears down: stop the task, clear the store, send the close-camera frame, then msgClose
     * closes the socket and finishes.
     */
    @Override
    public void finish() {
        if (saveRequested) {
            saveRequested = false;
            handler.sendEmptyMessage(0);

            return;
        }

        if (photoCount >= 0) {
            stopSurvey();
        }

        GeoSunPhotoStore.getInstance().clearRecords();

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
            // Sent only for the GEOSUN command type, and differs from the open frame in
            // msgOpenCamera only in its second byte.
            byte[] bufHex = {(byte) 0x01, (byte) 0x00};
            String strLog = StringUtils.format2("CloseCamera: %d", bufHex[0]);
            DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);
            DeviceConnectionManager.getInstance().sendString(PointList.buildFrameHex('E', bufHex));
        }

        handler.sendEmptyMessage(msgClose);
    }

    /**
     * Checks that the device is connected, a name is entered and no folder of that name exists,
     * then clears the strip, locks the name and antenna controls, and creates the task folder with
     * a copy of camerainfo.ini. Returns false without changing state on any failed check.
     */
    public boolean prepareSurvey() {
        if (!isDeviceConnected()) {
            return false;
        }

        // 1.check input name is ok?
        if (isTextEmpty(R.id.editText_Name)) {
            showMessageById(R.string.string_prompt_input_name_null);
            return false;
        }

        if (new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + getTextValue(R.id.editText_Name)).exists()) {
            showMessageById(R.string.string_prompt_input_existed);
            return false;
        }

        CustomImageHorizontalLayout horizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
        horizontalLayout.removeAllViews();
        horizontalLayout.refreshViews();

        setViewEnabled(R.id.editText_Name, false);
        setViewEnabled(R.id.linearLayout_AntennaSetting, false);

        taskName = getTextValue(R.id.editText_Name);
        // 0 marks the task as open; startSurvey will not prepare again until stopSurvey sets -1.
        photoCount = 0;

        FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName);
        FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getConfigDir() + "/camerainfo.ini", ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName + "/camerainfo.ini");

        return true;
    }

    /**
     * Closes the current task and unlocks the controls; a task with fewer than 2 listed images is
     * deleted with its folder, otherwise the name field advances to the next serial.
     */
    public void stopSurvey() {
        setViewEnabled(R.id.editText_Name, true);
        setViewEnabled(R.id.linearLayout_AntennaSetting, true);

        photoCount = -1;
        saveRequested = false;

        // Read before the list is cleared below.
        boolean bPhotoOK = (imageNames.size() >= 2);
        imageNames.clear();
        CustomImageHorizontalLayout horizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
        horizontalLayout.clearItems();

        setViewText(R.id.textView_Count, "");

        if (!bPhotoOK) {
            // 拍照数量小于2时，不保存文件
            FileStorageUtils.deleteRecursively(new File(ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName));
            taskName = "";
            showMessageById(R.string.string_prompt_survey_failed);
        } else {
            setViewText(R.id.editText_Name, StringUtils.nextSerial(taskName));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the low 16 bits of the request code are compared; 1774 refreshes the antenna icon
        // and height the same way initViews shows them.
        switch (requestCode & 0xffff) {
            case 1774: {
                UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

                ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_Antenna);
                imageViewAntenna.setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
                setViewText(R.id.textView_Antenna, StringUtils.format2("%s%s", StringUtils.formatWithPrecision(unitConverter.toDisplayLength(AntennaConfig.getInstance().getAntennaHeight()), true),
                        unitConverter.getSymbol()));
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Start:
                startSurvey();
                break;

            case R.id.linearLayout_Image:
                // The task view opens only for an open task with at least 2 saved photos.
                if (taskName.isEmpty()) {
                    return;
                }

                if (photoCount < 2) {
                    return;
                }

                Intent intent = new Intent(this, CameraSurveyTaskActivity_GeoSun.class);
                intent.putExtra("CameraSurvey", true);
                intent.putExtra("TaskName", taskName);
                startActivity(intent);
                break;

            case R.id.linearLayout_AntennaSetting:
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The receiver is attached before the connection is opened, and msgOpenCamera starts the
     * command-then-connect sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_survey_gartator);

        /// 初始化
        initViews();

        device = new GeoSunConnection();

        // ImgSurvey is initialized with the same camerainfo.ini that prepareSurvey copies into
        // each task folder.
        ImgSurvey.init(ProjectManager.getInstance().getConfigDir() + "/camerainfo.ini");

        if (!AppUtils.CollectionUtil2.isEmpty()) {
            String strLog = StringUtils.format2("init:%s", ProjectManager.getInstance().getConfigDir() + "/camerainfo.ini");
            DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);
        }

        if (device != null) {
            device.setReceiver(new ReceiverGeoSun());
        }

        handler.sendEmptyMessage(msgOpenCamera);
    }

    /**
     * Refreshes the power indicator in the title bar when the event arrives.
     */
    public void onEventMainThread(TitleRefreshEvent titleRefreshEvent) {
        CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);

        customActivityTitle.refreshPower();
    }

    /**
     * Ignores a null event; otherwise refreshes the title's status area.
     */
    public void onEventMainThread(LocationUpdateEvent coordinate) {
        if (null == coordinate) {
            return;
        }

        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshStatus();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so its
     * messages run on the main thread, where every case touches views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ImageBitmapView imageView = findViewById(R.id.imageView_PhotoImage);
                    imageView.invalidate();
                    break;

                case 0:
                    // Ignored when no task is open, so a late refresh after stopSurvey does
                    // nothing.
                    if (photoCount < 0) {
                        break;
                    }
                    CustomImageHorizontalLayout horizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
                    onAdjustStateChanged(false);

                    String imagesPath = ProjectManager.getInstance().getProjectImagesDir() + "/" + taskName + "/Images";
                    // Lists the task's .jpg files and adds only names not seen before, so repeated
                    // refreshes do not duplicate strip items.
                    String[] paths = FileStorageUtils.listFilesWithSuffix(imagesPath, "jpg");
                    if (paths != null) {
                        for (int i = 0; i < paths.length; i++) {
                            if (!imageNames.contains(paths[i])) {
                                imageNames.add(paths[i]);

                                horizontalLayout.addImageFromFile(StringUtils.format2("%s/%s/Images/%s",
                                        ProjectManager.getInstance().getProjectImagesDir(), taskName, paths[i]));
                            }
                        }
                    }

                    setViewText(R.id.textView_Count, StringUtils.formatInt(photoCount));

                    // Repeats every 50 ms while the count and the listed names disagree, stopping
                    // once they match or photoCount drops below 0.
                    if (photoCount != imageNames.size()) {
                        // 避免图片滞后于计数
                        handler.sendEmptyMessageDelayed(0, 50);
                    }
                    break;

                // For the GEOSUN command type, an open-camera frame is queued and the waiting
                // layout runs it; stopping the wait reports an init error, while any dismissal,
                // successful or not, connects TCP after 1 s. Other types connect at once.
                case msgOpenCamera:
                    ArrayList<CommandItem> items = new ArrayList<>();

                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
                        byte[] bufHex = {(byte) 0x01, (byte) 0x01};
                        String strLog = StringUtils.format2("OpenCamera: %d", bufHex[0]);
                        DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);

                        CommandItem item = new CommandItem();
                        item.command = PointList.buildFrameHex('E', bufHex);
                        item.responseHeader = "@GS0145;";
                        item.description = getString(R.string.SYS_BASE_INITIALIZE);
                        item.sendMode = 5;
                        item.waitMode = 9;

                        items.add(item);
                    }

                    if (items.size() > 0) {
                        CommandResponseHandler.getInstance().replaceItems(items);
                        CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                        waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                            @Override
                            public void onStopped() {
                                handler.sendEmptyMessage(msgInitError);
                            }

                            @Override
                            public void onDismissed(boolean bSuccess) {
                                handler.sendEmptyMessageDelayed(msgConnectTcp, 1000);
                            }
                        });
                        waittingLayout.start();
                    } else {
                        handler.sendEmptyMessage(msgConnectTcp);
                    }
                    break;

                case msgConnectTcp:
                    // tcpConnected guards against opening twice and is reset only by msgClose.
                    if (!tcpConnected) {
                        tcpConnected = true;
                        if (device != null && !device.isConnected()) {
                            String strLog = StringUtils.format2("TCP connect: %s", DeviceCommandBase.getInstance().getSerialPrefix());
                            DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "ImgSurvey").replace(".dbg", ".txt"), strLog);

                            // The socket address is parsed from the device's serial prefix, and
                            // heartbeats begin 500 ms after opening.
                            device.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
                            device.open();

                            handler.sendEmptyMessageDelayed(msgHeartbeat, 500);
                        }
                    }
                    break;

                case msgCheckStatus:
                    onAdjustStateChanged(false);
                    break;

                case msgInitError:
                    showMessageById(R.string.SYS_FS_INTI_ERROR);
                    onAdjustStateChanged(false);
                    break;

                case msgHeartbeat:
                    // Resends heartbeatPacket every 3000 ms; once msgClose sets device to null,
                    // the next tick ends the loop.
                    if (device != null) {
                        device.writeBytes(heartbeatPacket.length, heartbeatPacket);
                        handler.sendEmptyMessageDelayed(msgHeartbeat, 3000);
                    }
                    break;

                case msgClose:
                    // The socket is closed and dropped before the activity finishes through the
                    // base finish.
                    tcpConnected = false;
                    if (device != null) {
                        device.close();
                        device = null;
                    }

                    finishActivity();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sent unchanged by each msgHeartbeat tick.
     */
    private byte[] heartbeatPacket = new byte[]{0x53, 0x55, 0x42};
}
