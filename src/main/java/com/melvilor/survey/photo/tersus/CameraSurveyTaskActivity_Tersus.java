/*
 * Lets the user pick points on a project's cached JPEG photos and exchanges numbered command
 * packets with the TersusCamera singleton to get a position derived from those photos. Photos are
 * listed from the project's cache folder on a background thread, sorted by name, and given marks
 * from the camera points saved in ProjectDatabase. View work runs through messageHandler. Touch,
 * button and strip events post messages 2 to 4, camera replies handled in onPacket update
 * currentRecord and post 5 or 6, and message 5 redraws the strip, overlays, coordinate text and
 * buttons from currentRecord. The activity takes over the camera callback in onCreate and hands it
 * back in onDestroy. releaseCurrentRecord sends the packets that drop an unsaved record, and a
 * save goes through CameraPointSaveActivity and returns through onActivityResult.
 */
package com.melvilor.survey.photo.tersus;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.photo.CameraSurveyTaskActivity;
import com.melvilor.survey.photo.DrawImageSurveyView;
import com.melvilor.survey.photo.PhotoOverlay;
import com.melvilor.survey.record.PhotoPosRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements TersusCamera.Callback2 so that camera packets reach onPacket while this activity is
 * registered; the file-data and connection callbacks are empty.
 */
public class CameraSurveyTaskActivity_Tersus extends CommonBaseActivity implements TersusCamera.Callback2 {

    /**
     * Callback that was registered on TersusCamera before onCreate replaced it with this activity;
     * onDestroy registers it again.
     */
    private TersusCamera.Callback2 dataListener = null;
    /**
     * Project folder name under the cache's Images directory; it is also stored as imageFile in
     * new records, and attachRecordPoint uses it to skip points of other projects. onCreate
     * finishes when it is missing or empty.
     */
    private String                 projectUuid  = "";
    /**
     * Index into imageEntries of the photo on screen; it stays -1 until message 1 selects the
     * first photo, and messages 2 to 5 return early while it is negative.
     */
    private int                    selectedIndex = -1;
    /**
     * Record ids reported by status-1 replies to packet 100 sub-commands 13/14, kept without
     * duplicates. releaseCurrentRecord sends a command 10 packet for each one except the id of a
     * record being kept, then clears the list.
     */
    private ArrayList<Integer>      pendingRecordIds    = new ArrayList<>();
    /**
     * Photos of the project, sorted by file name after loading; positions in this list match the
     * item indices of the horizontal strip, because message 1 adds them in this order.
     */
    private ArrayList<ImageEntry>   imageEntries  = new ArrayList<>();
    /**
     * Position record being built, or null when none is in progress. statusA holds the number from
     * a sub-command 3 reply, statusB holds the record id from a status-1 reply (-1 after a
     * sub-command 3 reply resets it), and posimText names the photo the record started from.
     */
    private PhotoPosRecord         currentRecord        = null;

    /**
     * One cached photo: its file name, the number parsed from the text before the first
     * underscore, and the labelled marks of saved points that message 4 draws on it.
     */
    class ImageEntry {
        String fileName          = "";
        int    id               = 0;
        ArrayList<PhotoOverlay.MarkPoint> pointEntries = new ArrayList<>();
        public ImageEntry(String file) {
            fileName = file;
        }
    }

    protected final int defaultMode = 0;

    protected final int alternateMode = 1;

    /**
     * Every view update runs in this handler; a Handler built with the no-argument constructor
     * uses the looper of the creating thread, which for an activity field is the main thread, so
     * background threads and camera callbacks post here. Codes: 0 and -1 switch
     * onAdjustStateChanged, 1 fills the strip, 2 sets a point, 3 follows a drag, 4 shows a photo,
     * 5 refreshes the state and 6 sends a delayed command 7.
     */
    private Handler               messageHandler      = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Sent before loading work starts on a background thread; message 1 or -1 sets
                    // the state back to false after the work ends.
                    onAdjustStateChanged(true);
                    break;
                }
                case 1: {
                    // Rebuilds the strip from imageEntries once loadImageEntries has finished,
                    // using the same cache path pattern that message 4 opens.
                    CustomImageHorizontalLayout customImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
                    customImageHorizontalLayout.clearItems();
                    for (int i = 0; i < imageEntries.size(); ++i) {
                        customImageHorizontalLayout.addImagePath(TextFormat.format2("%s/Images/%s/%s", ProjectManager.getInstance().getCacheDir(), projectUuid, imageEntries.get(i).fileName));
                    }
                    customImageHorizontalLayout.refreshViews();
                    // With at least one photo, the first is selected and shown through message 4;
                    // with none, selectedIndex stays -1 and the messages that need a selection do
                    // nothing.
                    if (imageEntries.size() > 0) {
                        selectedIndex = 0;
                        customImageHorizontalLayout.setSelectIndex(selectedIndex);
                        this.sendEmptyMessage(4);
                    }
                    onAdjustStateChanged(false);
                    DrawImageSurveyView imageSurveyView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    imageSurveyView.invalidate();
                    break;
                }
                case 2: { // setPoint
                    if (selectedIndex < 0) {
                        return;
                    }
                    float[] gis = msg.getData().getFloatArray("Point");
                    // A message without a Point array, such as the one sent when the view has no
                    // center point, changes nothing.
                    if (gis == null) {
                        return;
                    }

                    // A record whose statusA is zero or more has received its sub-command 3 reply
                    // (onPacket stores the number there), so the point is added to it with command
                    // 7. Otherwise, including a record still waiting for that reply, a fresh
                    // record replaces currentRecord and command 2 is sent.
                    if (currentRecord != null && currentRecord.statusA >= 0) {
                        // On a photo other than the starting one, the picked point replaces any
                        // earlier entry for that photo in pointList, so each photo holds at most
                        // one pick. On the starting photo the pick moves yawAngle and pitchAngle
                        // instead.
                        if (!currentRecord.posimText.equals(imageEntries.get(selectedIndex).fileName)) {
                            for (int i = 0; i < currentRecord.pointList.size(); ++i) {
                                if (currentRecord.pointList.get(i).fileName.equals(imageEntries.get(selectedIndex).fileName)) {
                                    currentRecord.pointList.remove(i);
                                    break;
                                }
                            }

                            PhotoPosRecord.PhotoEntry photoPoint = new PhotoPosRecord.PhotoEntry();

                            photoPoint.fileName = imageEntries.get(selectedIndex).fileName;
                            photoPoint.east     = gis[0];
                            photoPoint.north    = gis[1];

                            currentRecord.pointList.add(photoPoint);
                        } else {
                            currentRecord.yawAngle = gis[0];
                            currentRecord.pitchAngle = gis[1];
                        }
                        // photoList is refilled only by status-0 replies to sub-commands 13/14 in
                        // onPacket, so after this the display shows '?' and Save is disabled until
                        // such a reply arrives.
                        currentRecord.photoList.clear();

                        // Command 7 carries the photo's number, the record's statusA and the
                        // picked x/y.
                        byte[] command = TersusCamera.buildCommand7Packet(imageEntries.get(selectedIndex).id,  currentRecord.statusA, gis);
                        TersusCamera.getInstance().send(command, command.length);
                    } else {
                        // gis[0] and gis[1] become the new record's yawAngle and pitchAngle; for
                        // the starting photo, message 5 passes them back as the first two entries
                        // of the pre-position array.
                        currentRecord = new PhotoPosRecord();
                        currentRecord.imageFile  = projectUuid;
                        currentRecord.posimText = imageEntries.get(selectedIndex).fileName;
                        currentRecord.yawAngle = gis[0];
                        currentRecord.pitchAngle = gis[1];

                        byte[] command = TersusCamera.buildCommand2Packet(imageEntries.get(selectedIndex).id, gis);
                        TersusCamera.getInstance().send(command, command.length);
                    }

                    // Redraws overlays, strip modes and buttons for the changed record.
                    this.sendEmptyMessage(5);
                    break;
                }
                case 3: { // moving
                    if (selectedIndex < 0) {
                        return;
                    }

                    float[] gis = msg.getData().getFloatArray("Point");

                    DrawImageSurveyView imageSurveyView = findViewById(R.id.imageView_PhotoImage);
                    // While dragging, only a missing point clears the drawn data; a non-null point
                    // causes no change here.
                    if (gis == null) {
                        imageSurveyView.setDrawData(null, null, null);
                    }
                    break;
                }
                case 4: { // select image
                    if (selectedIndex < 0) {
                        return;
                    }

                    // The counter is one-based, so the third of eight photos shows 3/8.
                    setViewText(R.id.textView_Count, TextFormat.format2("%d/%d", selectedIndex + 1, imageEntries.size()));

                    DrawImageSurveyView imageSurveyView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    imageSurveyView.setDebugPoints(null);

                    try {
                        // The bitmap is decoded from the same path that message 1 gave to the
                        // strip. A missing file shows no image and no marks; an existing file is
                        // shown with the marks attached from saved points.
                        FileInputStream fileInputStream  = new FileInputStream(TextFormat.format2("%s/Images/%s/%s", ProjectManager.getInstance().getCacheDir(), projectUuid, imageEntries.get(selectedIndex).fileName));
                        Bitmap          imageBitmap      = BitmapFactory.decodeStream(fileInputStream);
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        imageSurveyView.setImage(imageBitmap, imageEntries.get(selectedIndex).pointEntries);
                    } catch (FileNotFoundException e) {
                        imageSurveyView.setImage(null, null);
                        e.printStackTrace();
                    }

                    this.sendEmptyMessage(5);
                    break;
                }
                // Derives, for the selected photo, the array passed to setPrePositionData, the
                // strip mode of every photo, the coordinate text, and which buttons are shown.
                case 5: {	//Refresh gis data
                    if (selectedIndex < 0) {
                        return;
                    }

                    DrawImageSurveyView imageSurveyView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

                    // Stays null when there is no record, or when the selected photo has neither a
                    // pick nor a reported result; setPrePositionData then gets null.
                    float preGis[] = null;

                    boolean bSelectEnable = false;
                    CustomImageHorizontalLayout customImageHorizontalLayout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
                    if (currentRecord != null) {
                        // On the starting photo, Select is hidden in edit mode and the array
                        // begins with the record's yaw and pitch.
                        if (currentRecord.posimText.equals(imageEntries.get(selectedIndex).fileName)) {
                            bSelectEnable = false;

                            PhotoPosRecord.PhotoEntry expectPoint = null;
                            for (int i = 0; i < currentRecord.photoList.size(); ++i) {
                                if (currentRecord.photoList.get(i).fileName.equals(imageEntries.get(selectedIndex).fileName)) {
                                    expectPoint = currentRecord.photoList.get(i);
                                    // A reported result whose coordinates sum in absolute value to
                                    // under 0.0001 counts as absent. For example, east 0.00003 and
                                    // north -0.00005 give 0.00008, so that result is not passed
                                    // on.
                                    if (Math.abs(expectPoint.east) + Math.abs(expectPoint.north) < 0.0001) {
                                        expectPoint = null;
                                    }
                                    break;
                                }
                            }

                            // Array layout: entries 0 and 1 hold the pick or starting values, and
                            // entries 2 and 3 hold the reported result when there is one, so a
                            // length of 2 means no result.
                            if (expectPoint != null) {
                                preGis = new float[4];
                                preGis[2] = expectPoint.east;
                                preGis[3] = expectPoint.north;
                            } else {
                                preGis = new float[2];
                            }

                            preGis[0] = currentRecord.yawAngle;
                            preGis[1] = currentRecord.pitchAngle;
                        } else {
                            // On another photo, Select is offered only while no point has been
                            // picked on it.
                            PhotoPosRecord.PhotoEntry expectPoint = null;
                            for (int i = 0; i < currentRecord.pointList.size(); ++i) {
                                if (currentRecord.pointList.get(i).fileName.equals(imageEntries.get(selectedIndex).fileName)) {
                                    expectPoint = currentRecord.pointList.get(i);
                                    break;
                                }
                            }

                            if (expectPoint == null) {
                                bSelectEnable = true;
                            }

                            PhotoPosRecord.PhotoEntry photoPoint = null;
                            for (int i = 0; i < currentRecord.photoList.size(); ++i) {
                                if (currentRecord.photoList.get(i).fileName.equals(imageEntries.get(selectedIndex).fileName)) {
                                    photoPoint = currentRecord.photoList.get(i);
                                    break;
                                }
                            }

                            // With a result but no pick, entries 0 and 1 stay at the 0.0f of the
                            // new array.
                            if (photoPoint != null) {
                                preGis = new float[4];
                                if (expectPoint != null) {
                                    preGis[0] = expectPoint.east;
                                    preGis[1] = expectPoint.north;
                                }

                                preGis[2] = photoPoint.east;
                                preGis[3] = photoPoint.north;
                            } else if (expectPoint != null) {
                                preGis = new float[2];
                                preGis[0] = expectPoint.east;
                                preGis[1] = expectPoint.north;
                            }
                        }


                        // Strip modes: a non-starting photo gets 1 if it has a pick, else 2 if it
                        // has a reported result, else 0. The starting photo gets 2 only when its
                        // own result is the only entry in photoList, and 1 otherwise.
                        for (int i = 0; i < imageEntries.size(); ++i) {
                            String currentImageFile = imageEntries.get(i).fileName;

                            if (!currentImageFile.equals(currentRecord.posimText)) {
                                boolean bFinded = false;
                                for (int m = 0; m < currentRecord.pointList.size(); ++m) {
                                    if (currentImageFile.equals(currentRecord.pointList.get(m).fileName)) {
                                        bFinded = true;
                                        customImageHorizontalLayout.setItemSelectMode(i, 1);
                                        break;
                                    }
                                }

                                if (!bFinded) {
                                    for (int m = 0; m < currentRecord.photoList.size(); ++m) {
                                        if (currentImageFile.equals(currentRecord.photoList.get(m).fileName)) {
                                            bFinded = true;
                                            customImageHorizontalLayout.setItemSelectMode(i, 2);
                                            break;
                                        }
                                    }
                                }

                                if (!bFinded) {
                                    customImageHorizontalLayout.setItemSelectMode(i, 0);
                                }
                            } else if (currentRecord.photoList.size() == 1 && currentRecord.photoList.get(0).fileName.equals(currentRecord.posimText)) {
                                customImageHorizontalLayout.setItemSelectMode(i, 2);
                            } else {
                                customImageHorizontalLayout.setItemSelectMode(i, 1);
                            }
                        }
                    } else {
                        // Without a record, any photo can start one, so Select is offered and
                        // every strip item goes back to mode 0.
                        bSelectEnable   = true;

                        for (int i = 0; i < customImageHorizontalLayout.getItemCount(); ++i) {
                            customImageHorizontalLayout.setItemSelectMode(i, 0);
                        }
                    }

                    imageSurveyView.setPrePositionData(preGis);

                    //display point value
                    if (currentRecord != null) {
                        // Coordinates are shown only when photoList holds a result for some photo
                        // other than the starting one; a list holding only the starting photo's
                        // entry counts as no result.
                        if (currentRecord.photoList.size() > 0 && !(currentRecord.photoList.size() == 1 && currentRecord.photoList.get(0).fileName.equals(currentRecord.posimText))) {

                            // The record's coordinates and offsets are in meters and are converted
                            // to the project's distance unit before formatting. The RMS line shows
                            // the horizontal offset and offsetZ to three decimals.
                            UnitType distanceUnit = ProjectManager.getInstance().getDistanceUnit();
                            setViewText(R.id.textView_North, TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(distanceUnit.convertFromMeters(currentRecord.nehCoord.getNorth())) + distanceUnit.getSymbol()));
                            setViewText(R.id.textView_East, TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(distanceUnit.convertFromMeters(currentRecord.nehCoord.getEast())) + distanceUnit.getSymbol()));
                            setViewText(R.id.textView_Height, TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(distanceUnit.convertFromMeters(currentRecord.nehCoord.getHeight())) + distanceUnit.getSymbol()));

                            double fOffset = currentRecord.getHorizontalOffset();

                            setViewText(R.id.textView_RMS, TextFormat.format2("H:%s V:%s",  TextFormat.formatDecimals(distanceUnit.convertFromMeters(fOffset), 3, true) + distanceUnit.getSymbol(), TextFormat.formatDecimals(distanceUnit.convertFromMeters(currentRecord.offsetZ), 3, true) + distanceUnit.getSymbol()));
                            setViewEnabled(R.id.button_Save, true);
                        } else {
                            //List select
                            imageSurveyView.setDebugPoints(null);
                            setViewText(R.id.textView_North, TextFormat.format2("%s:?", getString(R.string.string_n)));
                            setViewText(R.id.textView_East, TextFormat.format2("%s:?", getString(R.string.string_e)));
                            setViewText(R.id.textView_Height, TextFormat.format2("%s:?", getString(R.string.string_h)));
                            setViewText(R.id.textView_RMS, "?");

                            setViewEnabled(R.id.button_Save, false);
                        }
                    } else {
                        //No select
                        imageSurveyView.setDebugPoints(null);
                        setViewText(R.id.textView_North, TextFormat.format2("%s:?", getString(R.string.string_n)));
                        setViewText(R.id.textView_East, TextFormat.format2("%s:?", getString(R.string.string_e)));
                        setViewText(R.id.textView_Height, TextFormat.format2("%s:?", getString(R.string.string_h)));
                        setViewText(R.id.textView_RMS, "?");

                        setViewEnabled(R.id.button_Save, false);
                    }

                    // In edit mode, Select and Cancel swap according to bSelectEnable; otherwise
                    // only Cancel is shown, and it is enabled only while a record exists.
                    if (imageSurveyView.isEditMode()) {
                        //select button show
                        setViewVisibility(R.id.button_Select, bSelectEnable ? View.VISIBLE : View.GONE);
                        setViewVisibility(R.id.button_Cancel, bSelectEnable ? View.GONE   : View.VISIBLE);
                    } else {
                        //hide
                        setViewVisibility(R.id.button_Select, View.GONE);

                        setViewVisibility(R.id.button_Cancel, View.VISIBLE);
                        setViewEnabled(R.id.button_Cancel, currentRecord != null);
                    }
                    break;
                }
                case 6: {
                    // Posted by onPacket 100 ms after a sub-command 3 reply; it answers with
                    // command 7, built from that reply's gpsTow value, its number and its x/y cast
                    // to float.
                    float[] position = new float[2];

                    position[0] = msg.getData().getFloat("pointX");
                    position[1] = msg.getData().getFloat("pointY");

                    byte[] command = TersusCamera.buildCommand7Packet(msg.getData().getInt("gpsTow"), msg.getData().getInt("landmarkId"), position);
                    TersusCamera.getInstance().send(command, command.length);
                    break;
                }
                case -1: {
                    // Ends the reload started from onActivityResult: it clears the adjust state
                    // and redraws so the rebuilt marks appear.
                    onAdjustStateChanged(false);

                    DrawImageSurveyView imageSurveyView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
                    imageSurveyView.invalidate();
                    break;
                }
            }
        }
    };

    /**
     * Drops the in-progress record by sending command packets for it. With bRelease true, each
     * distinct photo of the record gets command 16 with its number and statusA, and a non-negative
     * statusB gets command 10. In every case each other pending id gets command 10, the list is
     * cleared and currentRecord becomes null.
     */
    private void releaseCurrentRecord(boolean bRelease) {
        if (currentRecord != null && bRelease) {
            // The starting photo and the picked photos are listed first, and a photoList entry is
            // added only if its photo is not listed yet, so a photo with both a pick and a result
            // gets a single command 16.
            ArrayList<String> allImageFiles = new ArrayList<>();
            allImageFiles.add(currentRecord.posimText);
            for (int i = 0; i < currentRecord.pointList.size(); ++i) {
                allImageFiles.add(currentRecord.pointList.get(i).fileName);
            }

            for (int i = 0; i < currentRecord.photoList.size(); ++i) {
                String currentImageFile = currentRecord.photoList.get(i).fileName;

                boolean bFinded = false;
                for (int m = 0; m < allImageFiles.size(); ++m) {
                    if (currentImageFile.equals(allImageFiles.get(m))) {
                        bFinded = true;
                        break;
                    }
                }

                if (!bFinded) {
                    allImageFiles.add(currentImageFile);
                }
            }

            for (int m = 0; m < allImageFiles.size(); ++m) {
                String strImageFile = allImageFiles.get(m);
                // Same number rule as loadImageEntries: '12_b.jpg' gives 12, and an underscore at
                // position 0 is not cut.
                if (strImageFile.indexOf('_') > 0) {
                    strImageFile    = strImageFile.substring(0, strImageFile.indexOf('_'));
                }

                byte[] command = TersusCamera.buildCommand16Packet(GeoMath.parseInt(strImageFile), currentRecord.statusA);
                TersusCamera.getInstance().send(command, command.length);
            }

            //delete record;
            if (currentRecord.statusB >= 0) {
                // Only a statusB of zero or more names a record id; a sub-command 3 reply sets it
                // to -1 until a status-1 reply supplies one.
                byte[] command = TersusCamera.buildCommand10Packet(currentRecord.statusB);
                TersusCamera.getInstance().send(command, command.length);
            }
        }

        //delete others pending records
        for (int i = 0; i < pendingRecordIds.size(); ++i) {
            // The current record's id is skipped. With bRelease true it was already sent above;
            // with false it belongs to the record just saved and no command 10 is sent for it.
            if (currentRecord != null && currentRecord.statusB == pendingRecordIds.get(i)) {
                continue;
            }

            byte[] command = TersusCamera.buildCommand10Packet(pendingRecordIds.get(i));
            TersusCamera.getInstance().send(command, command.length);
        }
        pendingRecordIds.clear();

        currentRecord = null;
    }

    /**
     * Runs on the background thread started in onCreate and lists the .jpg files of the project's
     * cache folder. When the listing returns null, the list stays empty and no saved points are
     * read.
     */
    private void loadImageEntries() {
        //get all images
        String strImageCacheFolder = TextFormat.format2("%s/Images/%s", ProjectManager.getInstance().getCacheDir(), projectUuid);
        String[] fileList = FileStorageUtils.listFilesWithSuffix(strImageCacheFolder, "jpg");
        if (null == fileList) {
            return;
        }

        for (int i = 0; i < fileList.length; ++i) {
            ImageEntry newImage = new ImageEntry(fileList[i]);
            
            String strImageFile = newImage.fileName;
            // The photo number is the text before the first underscore, so '15_2.jpg' gives 15.
            // Command packets carry this number, and sub-command 13/14 replies are matched against
            // it.
            if (strImageFile.indexOf('_') > 0) {
                strImageFile    = strImageFile.substring(0, strImageFile.indexOf('_'));
            }

            newImage.id = GeoMath.parseInt(strImageFile);

            imageEntries.add(newImage);
        }

        class ImageNameComparator implements Comparator<Object> {
            @Override
            public int compare(Object obj1, Object obj2) {
                ImageEntry o1 = (ImageEntry) obj1;
                ImageEntry o2 = (ImageEntry) obj2;
                return o1.fileName.compareTo(o2.fileName);
            }
        }
        // Plain string order, so '10_a.jpg' sorts before '9_a.jpg'; the strip and the counter
        // follow this order.
        Collections.sort(imageEntries, new ImageNameComparator());

        //read all camera points
        reloadPointsIntoImages();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the project check because the overridden finish() looks up the
        // image view when there is no record.
        setContentView(R.layout.activity_camera_survey_task);

        projectUuid = this.getIntent().getStringExtra("ProjectUUID");
        if (projectUuid == null || projectUuid.isEmpty()) {
            finish();
            return;
        }

        setupListeners();

        // The previous callback is kept so that onDestroy can restore it; after this, camera
        // packets arrive in onPacket.
        dataListener = TersusCamera.getInstance().getCallback();
        TersusCamera.getInstance().setCallback(this);

        // Listing photos and reading the database run off the UI thread; messages 0 and 1 bracket
        // the work so the views are filled only after imageEntries is complete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(0);

                loadImageEntries();

                messageHandler.sendEmptyMessage(1);
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Hands camera packets back to whichever callback was registered before this activity.
        TersusCamera.getInstance().setCallback(dataListener);

        super.onDestroy();
    }

    @Override
    public void finish () {
        // With a record in progress, finish only discards that record and refreshes, so the
        // activity stays open. A second call, with no record left, releases the image view and
        // closes.
        if (currentRecord != null) {
            releaseCurrentRecord(true);
            this.messageHandler.sendEmptyMessage(5);
        } else {
            DrawImageSurveyView imageSurveyView = findViewById(R.id.imageView_PhotoImage);
            imageSurveyView.release();

            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A save is handled only for result code 998 under request code button_Save; ObjectID is
        // the saved point's database id, read with a default of -1.
        if (resultCode == 998) {
            if (null != data) {
                if (requestCode == R.id.button_Save) {
                    long lObjectID      = data.getLongExtra("ObjectID", -1);
                    PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lObjectID);
                    if (pointRecord != null && pointRecord.inputPoint instanceof PhotoPosRecord) {
                        // The saved point's marks are added at once so they show without a full
                        // reload. releaseCurrentRecord(false) then keeps the saved record's id and
                        // sends command 10 for the other pending ids.
                        attachRecordPoint(pointRecord.name, (PhotoPosRecord) pointRecord.inputPoint);
                    }

                    releaseCurrentRecord(false);
                    this.messageHandler.sendEmptyMessage(5);
                }
            }
        }

        // Independent of the result code: on return from the point library, marks are reloaded
        // only when CameraSurveyTaskActivity.needsReload is set, bracketed by messages 0 and -1;
        // reloadPointsIntoImages clears the flag.
        if (requestCode == R.id.button_Library) {
            if (CameraSurveyTaskActivity.needsReload) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        messageHandler.sendEmptyMessage(0);

                        reloadPointsIntoImages();

                        messageHandler.sendEmptyMessage(-1);
                    }
                }).start();
            }
        }
    }

    private void setupListeners()
    {
        setViewVisibility(R.id.textView_Count, View.VISIBLE);

        CustomImageHorizontalLayout customImageHorizontalLayout     = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);

        customImageHorizontalLayout.setToolMenuClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Taps on the current item or an out-of-range index are ignored, so message 4
                // decodes a bitmap only when the selection really changes.
                if (index >= 0 && index < imageEntries.size() && selectedIndex != index) {
                    selectedIndex   = index;
                    messageHandler.sendEmptyMessage(4);
                }
            }
        });

        bindClickListener(R.id.button_Library, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppUtils.context, PointLibraryActivityV2.class);
                intent.putExtra("MxCadDataExport", true);
                // Request code button_Library lets onActivityResult recognise the return from the
                // library.
                startActivityForResult(intent, R.id.button_Library);
            }
        });

        bindClickListener(R.id.button_Save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				openSaveDialog();
            }
        });

        bindClickListener(R.id.button_Select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawImageSurveyView imageSurveyView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);

                // The view's center point is handled like a touch release: message 2 sets it as a
                // point. With no center point, message 2 returns without change.
                float[] gis = imageSurveyView.getCenterPoint();

                if (gis != null) {
                    //GIS data
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray("Point", gis);
                    message.what = 2;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                } else {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        });

        bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the whole record, including ids the camera reported, and then
                // redraws.
                releaseCurrentRecord(true);
                messageHandler.sendEmptyMessage(5);
            }
        });

        DrawImageSurveyView imageSurveyView = (DrawImageSurveyView) findViewById(R.id.imageView_PhotoImage);
        // Drags go to message 3 and releases go to message 2, so lifting the finger picks a point
        // in the same way as Select.
        imageSurveyView.setViewTouchListener(new DrawImageSurveyView.ViewTouchListener() {
            @Override
            public void onPointMoved(float[] gis) {
                if (gis != null) {
                    //GIS data
                    Message message = new Message();
                    Bundle  bundle  = new Bundle();
                    bundle.putFloatArray("Point", gis);
                    message.what = 3;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                } else {
                    messageHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onPointReleased(float[] gis) {
                if (gis != null) {
                    //GIS data
                    Message message = new Message();
                    Bundle  bundle  = new Bundle();
                    bundle.putFloatArray("Point", gis);
                    message.what = 2;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                } else {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Clears every photo's marks and rebuilds them from all camera-type points in the project
     * database, so marks of deleted points disappear. It runs on background threads, from
     * loadImageEntries and from onActivityResult.
     */
    private void reloadPointsIntoImages() {
        CameraSurveyTaskActivity.needsReload = false;

        //reset all points
        for (int i = 0; i < imageEntries.size(); ++i) {
            imageEntries.get(i).pointEntries.clear();
        }

        ArrayList<Long> pointIDs = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "", new PointType[]{PointType.POINT_TYPE_CAMERA});
        for (int i = 0; i < pointIDs.size(); ++i) {
            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointIDs.get(i));
            if (pointRecord.inputPoint instanceof PhotoPosRecord) {
                attachRecordPoint(pointRecord.name, (PhotoPosRecord) pointRecord.inputPoint);
            }
        }
    }

    private void openSaveDialog() {
        // Nothing can be saved without at least one reported result; message 5 enables the Save
        // button only under its stricter condition.
        if (null == currentRecord || currentRecord.photoList.size() <= 0) {
            return;
        }

        Intent intent = new Intent();

        {
            // The suggested name is the next serial after the last visible point name, stepped by
            // the configured name step. The record travels as bytes, and the save screen's result
            // returns to onActivityResult under request code button_Save.
            intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
            intent.putExtra("PointCode", "");
            intent.putExtra("CameraPositionData", currentRecord.toBytes());

            intent.setClass(this, CameraPointSaveActivity.class);
            startActivityForResult(intent, R.id.button_Save);
        }
    }

    /**
     * Adds one labelled mark for each photo that appears in the record's photoList, using that
     * entry's east/north as image x/y; only the first matching entry per photo is used. Records
     * with an empty imageFile are accepted, and records tied to another project are skipped.
     */
    private void attachRecordPoint(String pointName, PhotoPosRecord record) {
        if (!record.imageFile.isEmpty() && !record.imageFile.equals(projectUuid)) {
            return;
        }

        for (int i = 0; i < imageEntries.size(); ++i) {
            ImageEntry imageEntry = imageEntries.get(i);
            for (int m = 0; m < record.photoList.size(); ++m) {
                PhotoPosRecord.PhotoEntry photoPoint = record.photoList.get(m);
                if (photoPoint.fileName.equals(imageEntry.fileName)) {
                    PhotoOverlay.MarkPoint markPoint = new PhotoOverlay.MarkPoint();
                    markPoint.label  = pointName;
                    markPoint.imageX = photoPoint.east;
                    markPoint.imageY = photoPoint.north;

                    imageEntry.pointEntries.add(markPoint);
                    break;
                }
            }
        }
    }

	@Override
	public void onFileData(String fileName, byte[] byData, int len, int dataLength) {
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	/**
	 * Decodes little-endian packets from the camera. Type 100 carries a sub-command at byte 12,
	 * and replies that change currentRecord hand further work to messageHandler instead of
	 * touching views here.
	 */
	@Override
	public void onPacket(int type, byte[] byData, int len) {
		switch (type) {
		case 4:
			// Type 4 only logs a nonzero int found at byte 12.
			int iCmd 	= ByteUtils.readIntLE(byData, 12);
			if (0 != iCmd) {
				Log.d("debugd", "" + type + ": " + iCmd);
			}
			break;
        case 100:
            {
                int iCmd2 = ByteUtils.readIntLE(byData, 12);
                switch (iCmd2) {
                    case 3:{
                        // Sub-command 3 layout: gpsTow int at 16, record number at 20, x at 24, y
                        // at 32, and two optional doubles at 40 and 48 that are read only when len
                        // reaches 48 and 56.
                        int iTow        = ByteUtils.readIntLE(byData, 16);
                        int iSbn        = ByteUtils.readIntLE(byData, 20);
                        double dCoor_X  = ByteUtils.readDoubleLE(byData, 24);
                        double dCoor_Y  = ByteUtils.readDoubleLE(byData, 32);
                        double dAngle_head       = 0.0;    //航向角
                        double dAngle_vertical   = 0.0;    //垂直角

                        if(48 <= len) {
                            dAngle_head     = ByteUtils.readDoubleLE(byData, 40);
                        }
                        if(56 <= len)  {
                            dAngle_vertical = ByteUtils.readDoubleLE(byData, 48);
                        }
                        TersusCamera.log("rev 100(3): " + iTow + ": 56: " + len + ": " + iSbn + "," + dCoor_X + "," + dCoor_Y + "," + dAngle_head + "," + dAngle_vertical);
                        // The reply gives the in-progress record its number in statusA, which
                        // message 2 needs before it adds points, and resets statusB to -1 until a
                        // status-1 reply sets an id. Command 7 follows through message 6 after a
                        // 100 ms delay.
                        if (null != currentRecord) {
                            currentRecord.statusB      = -1;
                            currentRecord.statusA      = iSbn;
                            Message  msgAttrib;
                            msgAttrib   = new Message();
                            Bundle b    = new Bundle();
                            b.putInt("gpsTow", iTow);
                            b.putInt("landmarkId", iSbn);
                            b.putFloat("pointX", (float)dCoor_X);
                            b.putFloat("pointY", (float)dCoor_Y);
                            msgAttrib.what  =   6;
                            msgAttrib.setData(b);
                            messageHandler.sendMessageDelayed(msgAttrib, 100);
                        }
                        break;
                    }
                    case 8:
                    case 11: {
                        int iSbn    = ByteUtils.readIntLE(byData, 16);
                        TersusCamera.log(TextFormat.format2("rev 100(%d): ", iCmd2) + iSbn);
                        break;
                    }
                    case 13:
                    case 14: {
                        // Status 0 lists results per photo, status 1 carries the record's computed
                        // position, and any other status is only logged.
                        int iStatus    = ByteUtils.readIntLE(byData, 16);
                        TersusCamera.log(String.format("rev 100(%d): ", iCmd2) + type + "," + iStatus + "," + len);
                        if (0 == iStatus) {
                            // Results are 40-byte entries from byte 24: id at +4, number at +8, x
                            // at +12, y at +20, z at +28 and offset at +36. The loop stops at
                            // lCount or when an entry's last double would pass min(len, array
                            // length); for example, a limit of 108 allows entries 0 and 1 (ending
                            // at 68 and 108) but not entry 2 (ending at 148).
                            long lCount = ByteUtils.readLongLE(byData, 20);
                            int iLimit = Math.min(len, byData.length);

                            for (int i = 0; i < lCount && 24 + 44 + i * 40 <= iLimit; ++i) {
                                int iId         = ByteUtils.readIntLE(byData, 24 + 4 + i * 40);
                                int iSbn        = ByteUtils.readIntLE(byData, 24 + 8 + i * 40);
                                double dCoor_X  = ByteUtils.readDoubleLE(byData, 24 + 12+ i * 40);
                                double dCoor_Y  = ByteUtils.readDoubleLE(byData, 24 + 20+ i * 40);
                                double dCoor_Z  = ByteUtils.readDoubleLE(byData, 24 + 28+ i * 40);
                                double dOffset  = ByteUtils.readDoubleLE(byData, 24 + 36+ i * 40);

                                // Only entries carrying the current record's number are kept, and
                                // an entry whose id matches no photo's number is ignored. Each
                                // photo keeps one result entry, created on its first report and
                                // overwritten later; z and offset are only logged.
                                if (null != currentRecord && iSbn == currentRecord.statusA) {
                                    String strFile = "";
                                    for(int m = 0; m < imageEntries.size(); ++m)    {
                                        if(iId == imageEntries.get(m).id) {
                                            strFile = imageEntries.get(m).fileName;
                                            break;
                                        }
                                    }

                                    if (!strFile.isEmpty()) {
                                        PhotoPosRecord.PhotoEntry photoPoint = null;
                                        for(int k = 0; k < currentRecord.photoList.size(); ++k)    {
                                            if (strFile.equals(currentRecord.photoList.get(k).fileName)) {
                                                photoPoint = currentRecord.photoList.get(k);
                                                break;
                                            }
                                        }

                                        if (photoPoint == null) {
                                            photoPoint          = new PhotoPosRecord.PhotoEntry();
                                            photoPoint.fileName = strFile;
                                            currentRecord.photoList.add(photoPoint);
                                        }

                                        photoPoint.east     = (float)dCoor_X;
                                        photoPoint.north    = (float)dCoor_Y;
                                    }
                                }

                                TersusCamera.log(TextFormat.format2("Value%d:", (i+1)) + iId + "," + iSbn + "," + dCoor_X + "," + dCoor_Y + "," + dCoor_Z + "," + dOffset);
                            }
                        } else if (1 == iStatus) {
                            // Status-1 layout: number at 20, record id at 24, x/y/z at 28 to 44,
                            // three offsets at 52 to 68, and two further doubles at 76 and 84 that
                            // are only logged.
                            int iSbn         = ByteUtils.readIntLE(byData, 20);
                            int iRecordId    = ByteUtils.readIntLE(byData, 24);
                            double dCoor_X   = ByteUtils.readDoubleLE(byData, 28);
                            double dCoor_Y   = ByteUtils.readDoubleLE(byData, 36);
                            double dCoor_Z   = ByteUtils.readDoubleLE(byData, 44);
                            double dOffset_X = ByteUtils.readDoubleLE(byData, 52);
                            double dOffset_Y = ByteUtils.readDoubleLE(byData, 60);
                            double dOffset_Z = ByteUtils.readDoubleLE(byData, 68);
                            double dExtra1   = ByteUtils.readDoubleLE(byData, 76);
                            double dExtra2   = ByteUtils.readDoubleLE(byData, 84);

                            if (null != currentRecord && iSbn == currentRecord.statusA) {
                                // The id is stored once so that releaseCurrentRecord can send
                                // command 10 for it later.
                                if (pendingRecordIds.indexOf(iRecordId) < 0) {
                                    pendingRecordIds.add(iRecordId);
                                }

                                // convert the XYZ result into latitude, longitude and height
                                double[] latitude  = new double[1];
                                double[] longitude = new double[1];
                                double[] height    = new double[1];
                                GeoMath.convertXyzToBlh(dCoor_X, dCoor_Y, dCoor_Z, latitude, longitude, height);

                                // Latitude, longitude and height go into blhPosition, and the
                                // offsets are narrowed to float before applyCoordinates is called;
                                // message 5 then shows the record's nehCoord and offsets.
                                currentRecord.statusB = iRecordId;
                                currentRecord.blhPosition.setLatitude(latitude[0]);
                                currentRecord.blhPosition.setLongitude(longitude[0]);
                                currentRecord.blhPosition.setHeight(height[0]);
                                currentRecord.offsetX = (float)dOffset_X;
                                currentRecord.offsetY = (float)dOffset_Y;
                                currentRecord.offsetZ = (float)dOffset_Z;
                                currentRecord.applyCoordinates();
                            }

                            TersusCamera.log("Value:" + iSbn + "," + iRecordId + "," + dCoor_X + "," + dCoor_Y + "," + dCoor_Z + "," + dOffset_X + "," + dOffset_Y + "," + dOffset_Z + "," + dExtra1 + "," + dExtra2);
                        }

                        // Posted for every status, so the display follows each 13/14 reply.
                        this.messageHandler.sendEmptyMessage(5);
                        break;
                    }
                    case 17: {
                        // Heading, pitch and roll of sub-command 17 are only logged.
                        int iHeading    = ByteUtils.readIntLE(byData, 16);
                        int iPitch      = ByteUtils.readIntLE(byData, 20);
                        int iRoll       = ByteUtils.readIntLE(byData, 24);
                        TersusCamera.log("rev 100(17): " + iHeading + "," + iPitch + "," + iRoll);
                        break;
                    }
                    default:{
                        TersusCamera.log(String.format("rev 100(%d): ", iCmd2));
                    }
                }

                break;
            }
        // Other packet types are only logged with their length.
        default:{
            TersusCamera.log(String.format("rev %d: ", type) + len);
        }
		}
	}
}
