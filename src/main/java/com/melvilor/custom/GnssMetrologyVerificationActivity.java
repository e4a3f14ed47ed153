/*
 * Runs a three-point GNSS distance check. For each of three rover points the user picks a point
 * name and a known distance, then the screen records 20 distances from the rover to the RTK
 * reference station, one per location update, and shows accuracy and repeatability in millimetres.
 * Location events drive collection through onEventMainThread, which appends to the PointMeasureSet
 * chosen by pageIndex and stops at 20 samples; view changes are posted as numbered messages to
 * uiHandler. Report header fields and record conditions come from a settings screen and persist in
 * an ini file in the project config directory. Once all three points hold 20 samples, exportReport
 * fills a spreadsheet template on a background thread.
 */
package com.melvilor.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DxfWriter;
import com.melvilor.base.FileUtils;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.SplitParser;
import com.melvilor.base.TextFileReader;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.location.LocationManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.excel.XlsWriter;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;
import com.melvilor.software.settings.AntennaConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Implements OnClickListener so the record button (through its touch handler), the page buttons,
 * the antenna row and the settings and export buttons all share one dispatcher in onClick.
 */
public class GnssMetrologyVerificationActivity extends CommonEventBaseActivity implements View.OnClickListener{

    /**
     * Index of the point being edited and collected, 0 to 2; onClick keeps it in that range and
     * getCurrentPointData maps it to one of the three sets below.
     */
    private int pageIndex = 0;

    /**
     * One verification point: its chosen name, the distance entered for it and the samples
     * collected for it. Collection stops at the 20th sample, so a completed point holds exactly
     * 20.
     */
    class PointMeasureSet {
        public String           pointName                   = "";
        public double           knownDistance               = 0.0;
        /**
         * Cleared by startCollect, so recording a point again discards its earlier samples.
         */
        public ArrayList<Double> measuredDistances = new ArrayList<>();
    }

    private PointMeasureSet firstPointData      = new PointMeasureSet();
    private PointMeasureSet secondPointData = new PointMeasureSet();

    private PointMeasureSet thirdPointData = new PointMeasureSet();

    /**
     * Set when any point reaches 20 samples and cleared when an export starts; finish() reads it
     * to decide whether to ask before leaving.
     */
    private boolean collectionComplete = false;

    //记录条件
    protected PointRecordConfig recordCondition = new PointRecordConfig();

    /**
     * Report header fields: passed to and from the settings screen, saved to
     * ConfigVerification.ini and written into fixed cells by exportReport.
     */
    private String customerName = "";
    private String deviceName = "";
    private String deviceModel = "";
    private String deviceSerial = "";
    private String assetNumber = "";
    private String manufacturer = "";
    private double temperature = 0.0;
    private double humidity = 0.0;

    // 各检定点的已知距离默认值（米）
    ArrayList<Double> testDiffRange = new ArrayList<>();


    //正在测量
    private boolean collecting = false;

    /**
     * Time of the last accepted start request, used by startCollect to ignore taps less than 500
     * ms apart.
     */
    private long    lastClickTime = 0;

    //当前记录主按钮状态
    private int recordIconResId = -1;
    // 记录按钮位置是否已初始化
    private boolean antennaLayoutDone = false;

    //业务操作后的UI更新
    private Handler uiHandler = new Handler(){
        // Message codes: 0 puts the screen into collecting state, 1 leaves it, 2 shows an error in
        // the timer prompt, 3 shows progress, 5 shows the waiting indicator, and 6 and 7 report
        // export success or failure. The export thread posts here so that view changes run on the
        // handler's thread.
        public void handleMessage(Message message) {
            switch ( message.what )
            {
                case 0:
                {
                    // The title stays disabled for the whole collection and is enabled again in
                    // case 1.
                    CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
                    surveyTitle.setEnabled(false);

                    ImageButton imageButton = findViewById(R.id.imageButton_Record);
                    imageButton.setSelected(true);
                    updateRecordIcon();

                    setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);


                    // A maximum of 20 matches the sample count at which collection stops, so the
                    // progress posted by case 3 fills the timer exactly.
                    CustomTimerView timerView = findViewById(R.id.timerView);
                    timerView.setMaxValue(20);
                    timerView.setPromptTextString(AppConfig.getString(R.string.string_start_collect));
                }
                break;
                case 1:
                {
                    ImageButton imageButton = findViewById(R.id.imageButton_Record);
                    imageButton.setSelected(false);
                    updateRecordIcon();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                    CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
                    surveyTitle.setEnabled(true);

                    // Recomputes the result rows now that the current point may hold a new set of
                    // samples.
                    refreshPointView();
                }
                break;
                case 2:
                {
                    CustomTimerView timerView = findViewById(R.id.timerView);
                    timerView.setPromptTextString(message.getData().getString("Error"));
                }
                break;
                case 3:
                {
                    CustomTimerView timerView = findViewById(R.id.timerView);
                    timerView.setPosValue(message.getData().getInt("Index"));
                    timerView.setPromptTextString(message.getData().getString("Message"));
                }
                break;
                case 5:
                {
                    setWaitingVisible(true);
                }
                break;
                case 6:
                {
                    showToastRes(R.string.string_prompt_export_file_succeed);
                    setWaitingVisible(false);
                }
                break;
                case 7:
                {
                    showToastRes(R.string.string_prompt_export_file_failed);
                    setWaitingVisible(false);
                }
                break;
            }
        }
    };

    /**
     * Shows a message and returns false when no receiver is connected; startCollect stops on
     * false.
     */
    private boolean isDeviceConnected() {
        if (!DeviceCommandManager.getInstance().isConnected()) {
            AppConfig.showMessage(AppConfig.getString(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    /**
     * Copies the spreadsheet template to filePath and fills it in place. Returns false if any
     * point has fewer than 20 samples or the copy cannot be opened. Rows 57 to 76 hold each
     * point's 20 samples, each beside its difference from the known distance in millimetres; rows
     * 78 and 79 hold per-point accuracy and repeatability, and the largest of each across the
     * three points goes to the summary cells.
     */
    private boolean exportReport(String filePath) {
        FileUtils.copyAssetFile(AppConfig.context, "GNSS_Verification.xls", filePath);

        if (firstPointData.measuredDistances.size() < 20 || secondPointData.measuredDistances.size() < 20
                || thirdPointData.measuredDistances.size() < 20) {
            return false;
        }

        XlsWriter reportFile = new XlsWriter();
        if (!reportFile.open(filePath)) {
            return false;
        }

        reportFile.setText(6, 5, customerName);
        reportFile.setText(6, 26, deviceName);
        reportFile.setText(7, 5, deviceModel);
        reportFile.setText(7, 16, deviceSerial);
        reportFile.setText(7, 26, assetNumber);
        reportFile.setText(8, 5, manufacturer);

        // The report date is the date at the moment of export.
        reportFile.setText(9, 31, FormatUtils.formatDate("yyyy/MM/dd", new Date(System.currentTimeMillis())));

        reportFile.setNumber(10, 27, temperature);
        reportFile.setNumber(10, 34, humidity);

        reportFile.setText(55, 10, firstPointData.pointName);
        reportFile.setText(55, 21, secondPointData.pointName);
        reportFile.setText(55, 31, thirdPointData.pointName);

        // Exactly 20 rows are written, which is the size of every completed point's list.
        int rowIndex = 57;
        for (int i = 0; i < 20; i++) {
            reportFile.setNumber(rowIndex, 4, firstPointData.measuredDistances.get(i));
            // Metres times 1000 gives millimetres: a sample of 100.0032 against a known 100.0000
            // writes 3.2.
            reportFile.setNumber(rowIndex, 9, (firstPointData.measuredDistances.get(i) - firstPointData.knownDistance) * 1000.0);

            reportFile.setNumber(rowIndex, 14, secondPointData.measuredDistances.get(i));
            reportFile.setNumber(rowIndex, 20, (secondPointData.measuredDistances.get(i) - secondPointData.knownDistance)* 1000.0);

            reportFile.setNumber(rowIndex, 25, thirdPointData.measuredDistances.get(i));
            reportFile.setNumber(rowIndex, 30, (thirdPointData.measuredDistances.get(i) - thirdPointData.knownDistance) * 1000.0);

            rowIndex++;
        }

        reportFile.setNumber(77, 6, firstPointData.knownDistance);
        reportFile.setNumber(77, 17, secondPointData.knownDistance);
        reportFile.setNumber(77, 27, thirdPointData.knownDistance);

        // 计算第一点
        double errorSquareSumA = 0.0;
        // Accuracy is the root mean square of the sample minus the known distance over n samples,
        // and the mean is built up by adding each sample divided by n. Example: known 100.000 with
        // samples 100.002 and 99.998 gives squared errors of 4e-6 each, so the RMS is 0.002 m.
        double meanA = 0.0;
        for (int i = 0; i < firstPointData.measuredDistances.size(); i++) {
            errorSquareSumA += (firstPointData.knownDistance - firstPointData.measuredDistances.get(i)) * (firstPointData.knownDistance - firstPointData.measuredDistances.get(i));
            meanA += (firstPointData.measuredDistances.get(i)) / firstPointData.measuredDistances.size();
        }
        double rmsLocalA = Math.sqrt(errorSquareSumA / firstPointData.measuredDistances.size());
        // Repeatability is the sample standard deviation about the mean, dividing by n - 1. With
        // the two samples above, the mean is 100.000 and the result is sqrt(8e-6 / 1), about
        // 0.00283 m; the 20-sample check above keeps n - 1 from being zero.
        double varianceSquareSumA = 0.0;
        for (int i = 0; i < firstPointData.measuredDistances.size(); i++) {
            varianceSquareSumA += (meanA - firstPointData.measuredDistances.get(i)) * (meanA - firstPointData.measuredDistances.get(i));
        }
        double rmsRepeatedA = Math.sqrt(varianceSquareSumA / (firstPointData.measuredDistances.size() - 1));

        // 计算第二点
        double errorSquareSumB = 0.0;
        // Same accuracy and repeatability steps for the second point.
        double meanB = 0.0;
        for (int i = 0; i < secondPointData.measuredDistances.size(); i++) {
            errorSquareSumB += (secondPointData.knownDistance - secondPointData.measuredDistances.get(i)) * (secondPointData.knownDistance - secondPointData.measuredDistances.get(i));
            meanB += (secondPointData.measuredDistances.get(i)) / secondPointData.measuredDistances.size();
        }
        double rmsLocalB = Math.sqrt(errorSquareSumB / secondPointData.measuredDistances.size());
        double varianceSquareSumB = 0.0;
        for (int i = 0; i < secondPointData.measuredDistances.size(); i++) {
            varianceSquareSumB += (meanB - secondPointData.measuredDistances.get(i)) * (meanB - secondPointData.measuredDistances.get(i));
        }
        double rmsRepeatedB = Math.sqrt(varianceSquareSumB / (secondPointData.measuredDistances.size() - 1));

        // 计算第三点
        double errorSquareSumC = 0.0;
        // Same accuracy and repeatability steps for the third point.
        double meanC = 0.0;
        for (int i = 0; i < thirdPointData.measuredDistances.size(); i++) {
            errorSquareSumC += (thirdPointData.knownDistance - thirdPointData.measuredDistances.get(i)) * (thirdPointData.knownDistance - thirdPointData.measuredDistances.get(i));
            meanC += (thirdPointData.measuredDistances.get(i)) / thirdPointData.measuredDistances.size();
        }
        double rmsLocalC = Math.sqrt(errorSquareSumC / thirdPointData.measuredDistances.size());
        double varianceSquareSumC = 0.0;
        for (int i = 0; i < thirdPointData.measuredDistances.size(); i++) {
            varianceSquareSumC += (meanC - thirdPointData.measuredDistances.get(i)) * (meanC - thirdPointData.measuredDistances.get(i));
        }
        double rmsRepeatedC = Math.sqrt(varianceSquareSumC / (thirdPointData.measuredDistances.size() - 1));

        // Per-point results go to rows 78 and 79 in millimetres, in the columns under each point's
        // name.
        reportFile.setNumber(78, 9, rmsLocalA * 1000.0);
        reportFile.setNumber(79, 9, rmsRepeatedA * 1000.0);

        reportFile.setNumber(78, 20, rmsLocalB * 1000.0);
        reportFile.setNumber(79, 20, rmsRepeatedB * 1000.0);

        reportFile.setNumber(78, 30, rmsLocalC * 1000.0);
        reportFile.setNumber(79, 30, rmsRepeatedC * 1000.0);

        // The worst of the three points is what the summary cells near the top of the report
        // receive.
        double maxRmsLocal = Math.max(Math.max(rmsLocalA, rmsLocalB), rmsLocalC);
        double maxRmsRepeated = Math.max(Math.max(rmsRepeatedA, rmsRepeatedB), rmsRepeatedC);

        reportFile.setNumber(26, 8, maxRmsLocal * 1000.0);
        reportFile.setNumber(28, 9, maxRmsRepeated * 1000.0);

        reportFile.save();

        return true;
    }

    /**
     * Maps pageIndex to its data set. Any other index returns null, and the bounds checks in
     * onClick keep pageIndex from reaching one.
     */
    private PointMeasureSet getCurrentPointData() {
        switch (pageIndex) {
            case 0:
                return firstPointData;
            case 1:
                return secondPointData;
            case 2:
                return thirdPointData;
        }
        return null;
    }

    /**
     * Lets the record button be dragged within its parent while a tap still records. A press
     * becomes a drag once the finger moves more than 8 px on either axis. After that, each move
     * shifts the tracked centre unless the new centre would come within margin (36 dp) of a parent
     * edge, in which case that move is dropped. The position is set through the margins of a
     * fixed-size RelativeLayout.LayoutParams.
     */
    private void setupRecordButtonDrag() {
        ImageButton btnRecord = findViewById(R.id.imageButton_Record);
        final int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        final int margin = (int) AppConfig.dpToPx(this, 36);

        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY,centerX,centerY;//第一次点中的点位置。
            boolean isDrag = false;// 默认不是拖动状态的
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);

            private boolean isInsideView(float x, float y, View view) {
                if (view == null){
                    return false;
                }
                return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
            }
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                View parent = (View) btnRecord.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        isDrag = false;

                        // The centre comes from the current layout in parent coordinates, while
                        // lastX and lastY are raw screen coordinates; only their differences are
                        // added to the centre, so the two frames are not mixed.
                        centerX = (btnRecord.getLeft() + btnRecord.getRight()) / 2;
                        centerY = (btnRecord.getTop() + btnRecord.getBottom()) / 2;
                        btnRecord.setPressed( true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;

                        if (!isDrag) {
                            // The 8 px threshold keeps finger jitter during a tap from counting as
                            // a drag. The reference point is reset at that moment so the button
                            // does not jump by the threshold distance.
                            if (Math.abs(dx) > 8 || Math.abs(dy)>8){
                                isDrag = true;
                                lastX = event.getRawX();
                                lastY = event.getRawY();
                            }
                        }

                        if (isDrag ) {
                            //入侧边栏
                            if( centerX+dx <margin){
                                break;
                            }
                            if( parent.getWidth() - (centerX + dx)  < margin ){
                                break;
                            }
                            //入侧边栏
                            if( centerY+dy <margin){
                                break;
                            }
                            if( parent.getHeight() - (centerY + dy)  < margin ){
                                break;
                            }

                            centerY+=dy;
                            centerX+=dx;

                            // Margins keep the button box centred on centerX. If the left edge
                            // would be negative, left is pinned at 0 and right is chosen so the
                            // box is 2 * centerX wide: parent width 1000, size 120 and centerX 50
                            // give left 0 and right 900, a box 100 px wide. The right-edge case
                            // mirrors this.
                            float left = centerX-size/2;
                            float right = 0;
                            if(  left < 0) {
                                right = parent.getWidth() - centerX * 2; left =0;
                            } else {
                                right = parent.getWidth() -(centerX+size/2);
                                if(right<0){
                                    left = parent.getWidth() -(parent.getWidth()-centerX)*2;  right=0;
                                }
                            }

                            // Vertical margins follow the same rule as the horizontal ones.
                            float top = centerY-size/2;
                            float bottom = 0;
                            if(  top < 0) {
                                bottom = parent.getHeight() - centerY*2; top=0;
                            } else {
                                bottom = parent.getHeight() -(centerY+size/2);
                                if(bottom<0){
                                    top = parent.getHeight() -(parent.getHeight()-centerY)*2;  bottom=0;
                                }
                            }

                            // If clipping left the box wider than tall or the reverse, both spans
                            // are cut to the smaller one around the same centre so the button
                            // stays square.
                            if(parent.getWidth()-left-right != parent.getHeight()-top-bottom ){
                                float adSize = Math.min( parent.getWidth()-left-right ,parent.getHeight()-top-bottom);
                                left = centerX-adSize/2;
                                top = centerY-adSize/2;
                                right = parent.getWidth() -(centerX+adSize/2);
                                bottom = parent.getHeight() -(centerY+adSize/2);
                            }


                            // 叠加上当前 RelativeLayout.LayoutParams 的
                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);

                            // 调用 setLayoutParams 重新设置按钮的位置信息
                            btnRecord.setLayoutParams(layoutParams);
                            // 记录最后的坐标 为下一次位移
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    {
                        // A release without a drag counts as a click and goes to the shared
                        // onClick. Returning true consumes every touch event, so the view's own
                        // click dispatch does not run.
                        if( !isDrag ) {
                            onClick(btnRecord);
                        }

                        btnRecord.setPressed(false);
                    }

                    break;
                }
                return true;
            }
        });
    }

    /**
     * Restores the saved record-button centre, which is stored as fractions of the visible window
     * frame: 0.5 and 0.8 on a 1080 by 1920 frame give a centre of 540, 1536. It is applied only if
     * the button has been measured and both fractions give a positive centre; otherwise the layout
     * default stays. The done flag is set either way, so later calls do nothing until
     * onConfigurationChanged clears it.
     */
    private void updateRecordButtonPosition() {
        if (antennaLayoutDone) {
            return;
        }

        int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);

        ImageButton btnRecord = findViewById(R.id.imageButton_Record);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        float centerX = SoftwareSettings.getInstance().getRecordButtonX() * rect.width();
        float centerY = SoftwareSettings.getInstance().getRecordButtonY() * rect.height();
        float buttonWidth = btnRecord.getWidth();

        if (buttonWidth > 0 && centerX > 0 && centerY > 0) {
            float halfSize = buttonWidth / 2.0f;
            // Each margin is clamped at 0, so a centre near an edge cannot make a margin negative.
            float left = centerX - halfSize > 0 ? centerX - halfSize : 0;
            float right = rect.width() - (centerX + halfSize) > 0 ? rect.width() - (centerX + halfSize) : 0;
            float top = centerY - halfSize > 0 ? centerY - halfSize : 0;
            float bottom = rect.height() - (centerY + halfSize) > 0 ? rect.height() - (centerY + halfSize) : 0;

            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);

            btnRecord.setLayoutParams(layoutParams);
            btnRecord.forceLayout();
        }

        btnRecord.setVisibility(View.VISIBLE);
        antennaLayoutDone = true;
    }

    /**
     * Sets up the info bar items, the click targets, the point-name choices with their known
     * distances, and the antenna height text. Names (selector items) and distances (testDiffRange)
     * are two parallel lists that must stay in the same order, because the selector index is used
     * to read the distance.
     */
    private void initMeasurementViews() {
        {
            ArrayList<Integer> displayItemTypes = new ArrayList<Integer>();
            displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
            displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
            displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
            displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist_height.getCode());

            CustomInfoView infoBarView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
            infoBarView.setItemsByIds(displayItemTypes);
        }

        setViewClickListener(R.id.linearLayout_Antenna, this);
        setViewClickListener(R.id.button_Setting, this);
        setViewClickListener(R.id.button_Pre, this);
        setViewClickListener(R.id.button_Next, this);
        setViewClickListener(R.id.button_Export, this);

        // Built-in names; each matches, by position, the distance added to testDiffRange below.
        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelectCustom_PointName);
        customTextViewLayoutSelect.addItem("JX01");
        customTextViewLayoutSelect.addItem("JX02");
        customTextViewLayoutSelect.addItem("JX03");
        customTextViewLayoutSelect.addItem("JX04");
        customTextViewLayoutSelect.addItem("JX05");
        customTextViewLayoutSelect.addItem("JX06");
        customTextViewLayoutSelect.addItem("JX07");
        customTextViewLayoutSelect.addItem("JX08");
        customTextViewLayoutSelect.addItem("JX09");
        customTextViewLayoutSelect.addItem("JX10");
        customTextViewLayoutSelect.addItem("JX11");

        testDiffRange.clear();
        testDiffRange.add(5756.3513);
        testDiffRange.add(5755.9111);
        testDiffRange.add(5755.4712);
        testDiffRange.add(5755.0474);
        testDiffRange.add(5754.5786);
        testDiffRange.add(5754.0319);
        testDiffRange.add(5753.5216);
        testDiffRange.add(5753.0141);
        testDiffRange.add(5752.5631);
        testDiffRange.add(5752.1097);
        testDiffRange.add(5751.6489);

        // If verification_point.txt exists in the config directory, its lines replace both
        // built-in lists; otherwise the built-in pairs are written to that file.
        String pointFileName = ProjectManager.getInstance().getConfigDir() + "/verification_point.txt";
        TextFileReader cSoftHwFile = new TextFileReader();
        if( cSoftHwFile.open(pointFileName) ) {
            // The encoding is detected once, with UTF-8 passed as the fallback, and used to decode
            // every line.
            String strFileCode = cSoftHwFile.detectEncoding("UTF-8");

            customTextViewLayoutSelect.clearItems();
            testDiffRange.clear();

            // 逐行读取点名与已知距离
            byte[] bufAll = new byte[4096];
            SplitParser sp = new SplitParser();
            String readString;
            while (true) {
                // readLine returns a negative length at end of file. Each line lands in the
                // 4096-byte buffer, and only the returned length is decoded.
                int length = cSoftHwFile.readLine(bufAll);

                if (length < 0) {
                    break;
                }

                try {
                    readString = new String(Arrays.copyOf(bufAll, length), strFileCode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A line that cannot be decoded is skipped and reading goes on.
                    continue;
                }

                if (readString.isEmpty()) {
                    continue;
                }

                // Only lines with at least two comma-separated fields are taken, field 0 as the
                // name and field 1 as the distance. Name and distance are added together, so the
                // two lists stay aligned.
                if (sp.split(readString, ",") > 1) {
                    customTextViewLayoutSelect.addItem(sp.getString(0));
                    testDiffRange.add(sp.getDouble(1));
                }
            }
        } else {
            // Lines are written in the same name,distance layout the reader expects: index 0
            // becomes JX01, followed by the distance to four decimals and a CRLF.
            DxfWriter dxfWriter = new DxfWriter(pointFileName);
            if( dxfWriter.open() ) {
                for( int j=0; j<testDiffRange.size(); j++ ){
                    dxfWriter.write(FormatUtils.format("JX%02d,%.4f\r\n", j+1, testDiffRange.get(j)));
                }

                dxfWriter.close();
            }
        }

        // Picking a listed name fills the known distance from the matching list entry and locks
        // the field. An index of -1, a name not in the list, unlocks the field for manual entry.
        customTextViewLayoutSelect.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener() {

            @Override
            public void onSelectChanged(View v, String pcs, int index) {
                setViewEnabled(R.id.editText_KnownDistance, (index == -1));
                if( index>=0 && index< testDiffRange.size() ){
                    setViewValue(R.id.editText_KnownDistance, testDiffRange.get(index));
                }
            }

        });

        // The antenna text shows either the measured height with the antenna model name, or the
        // measured height plus the offset from measured to phase height, both in the project unit.
        // onActivityResult rebuilds the same text for request code 1779.
        UnitType disCoverter = ProjectManager.getInstance().getUnitType();
        AntennaConfig antennaConfig = AntennaConfig.getInstance();
        setViewText(R.id.textView_AntennaValue,
                AppConfig.getSettings().isShowAntennaModel() ? FormatUtils.format("%s%s[%s]", FormatUtils.formatDistance(disCoverter.convertFromMeters(antennaConfig.getMeasuredHeight()), true),
                        disCoverter.getSymbol(), antennaConfig.getAntennaInfo().name)
                        : FormatUtils.format("%s+%s%s", FormatUtils.formatDistance(disCoverter.convertFromMeters(antennaConfig.getMeasuredHeight()), true),
                        FormatUtils.formatNumber(disCoverter.convertFromMeters(antennaConfig.getPhaseHeight() - antennaConfig.getMeasuredHeight())), disCoverter.getSymbol()));

    }

    /**
     * Returns null when the current position meets every record condition, or else the message for
     * the first condition it fails. Checks run in order: fix type, horizontal RMS, vertical RMS,
     * PDOP, then differential age. The fix-type message is chosen by the required type.
     */
    private String checkCollectCondition(LocationManager2 locationManager) {
        if (!isFixTypeAllowed(locationManager.getFixType(), recordCondition.fixType)) {
            if( FixType.FIX_TYPE_GPS == recordCondition.fixType) {
                return getString(R.string.string_prompt_record_not_in_single);
            } else if (FixType.FIX_TYPE_DGPS == recordCondition.fixType) {
                return getString(R.string.string_prompt_record_not_in_dgnss);
            } else if (FixType.FIX_TYPE_FRTK == recordCondition.fixType) {
                return getString(R.string.string_prompt_record_not_in_float);
            } else if (FixType.FIX_TYPE_FIXED == recordCondition.fixType) {
                return getString(R.string.string_prompt_record_not_in_fixed);
            } else {
                return getString(R.string.string_prompt_record_over_solution_limit);
            }
        }

        if (!isWithinLimit(locationManager.getHrms(), recordCondition.horizontalTolerance)) {
            return FormatUtils.format(getString(R.string.string_hrms_over_limit), recordCondition.horizontalTolerance);
        }

        if (!isWithinLimit(locationManager.getVrms(), recordCondition.verticalTolerance)) {
            return FormatUtils.format(getString(R.string.string_vrms_over_limit), recordCondition.verticalTolerance);
        }

        if (!isWithinLimit(locationManager.getPdop(), recordCondition.maxHdop)) {
            return FormatUtils.format(getString(R.string.string_pdop_over_limit), recordCondition.maxHdop);
        }

        // The differential-age check is skipped when the required fix type is the single-point GPS
        // solution.
        if (!isWithinLimit(locationManager.getAgeOfDiff(), recordCondition.minEpochs) && (recordCondition.fixType != FixType.FIX_TYPE_GPS)) {
            return FormatUtils.format(getString(R.string.string_prompt_record_delay_value) + "%d", recordCondition.minEpochs);
        }

        return null;
    }

    /**
     * A limit of zero (within 1e-6) means no limit. Otherwise the value must be below the limit by
     * more than 1e-6: with a limit of 0.02, a value of 0.015 passes and 0.02 fails.
     */
    private boolean isWithinLimit(double value, double limit) {
        return (Math.abs(limit) < 1e-6) || ((limit - value) > 1e-6);
    }

    /**
     * Ranks fix types from invalid to fixed and passes when the current type ranks at or above the
     * required one: a required float (index 4) accepts float and fixed but rejects DGPS (index 3).
     * A type missing from the list ranks -1, so a current type outside the list fails any listed
     * requirement.
     */
    private boolean isFixTypeAllowed(FixType currentFixType, FixType requiredFixType) {
        ArrayList<FixType> fixTypeOrder = new ArrayList<>();
        fixTypeOrder.add(FixType.FIX_TYPE_INVALID);
        fixTypeOrder.add(FixType.FIX_TYPE_GPS);
        fixTypeOrder.add(FixType.FIX_TYPE_FIXEDPOS);
        fixTypeOrder.add(FixType.FIX_TYPE_DGPS);
        fixTypeOrder.add(FixType.FIX_TYPE_FRTK);
        fixTypeOrder.add(FixType.FIX_TYPE_FIXED);
        return fixTypeOrder.indexOf(requiredFixType) <= fixTypeOrder.indexOf(currentFixType);
    }

    /**
     * Opens the file picker only when all three points hold 20 samples. Its result comes back in
     * onActivityResult, with the export button's id as the request code.
     */
    private void startExportFileSelect() {
        boolean isDataReady = true;
        if (firstPointData.measuredDistances.size() < 20 || secondPointData.measuredDistances.size() < 20
                || thirdPointData.measuredDistances.size() < 20) {
            isDataReady = false;
        }

        if (isDataReady) {
            Intent intent = new Intent(this, FileSelectActivity.class);

            ArrayList<String> fileFormatList = new ArrayList<String>();
            fileFormatList.add(FormatUtils.format("%s(*.xls)", "测地型GNSS检定报告"));

            intent.putExtra("InputNameEnable", true);
            intent.putExtra("DefaultPrefix", 3);
            intent.putExtra("DefaultFileName", "测地型GNSS检定");
            intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
            intent.putStringArrayListExtra("FileFormatList", fileFormatList);

            startActivityForResult(intent, R.id.button_Export);
        } else {
            showToast("请先完成检定数据测量！");
        }
    }

    /**
     * Runs exportReport off the main thread and reports through uiHandler codes 5, 6 and 7.
     * collectionComplete is cleared before the export runs, whatever its outcome, so finish()
     * exits without the prompt afterwards.
     */
    private void exportReportAsync(String filePath) {
        collectionComplete = false;

        Thread threadExport = new Thread(new Runnable() {
            @Override
            public void run() {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(5);
                }

                if (exportReport(filePath)) {
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(6);
                    }
                } else {
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(7);
                    }
                }
            }
        });

        threadExport.start();
    }

    /**
     * Posts code 2 so the error shows in the timer prompt. Collection is not stopped, and the next
     * location update is checked again.
     */
    private void sendErrorMessage(String errorText) {
        Message message = new Message();
        message.what = 2;

        Bundle bundle = new Bundle();
        bundle.putString("Error", errorText);

        message.setData(bundle);
        if (uiHandler != null) {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Calls super.finish() to skip the prompts in the overridden finish(). (The screen sends the
     * receiver no commands of its own, so there is nothing to restore.)
     */
    private void exitActivity() {
        super.finish();
    }

    /**
     * Brings the page in line with pageIndex: enables Pre and Next except at the ends, shows the
     * known distance, picks a point name and recomputes the two result rows.
     */
    private void refreshPointView() {
        CustomTextViewLayoutSelectCustom customTextViewLayoutSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelectCustom_PointName);

        setViewEnabled(R.id.button_Pre, (pageIndex != 0));
        setViewEnabled(R.id.button_Next, (pageIndex != 2));

        PointMeasureSet pointMeasureSet = getCurrentPointData();
        setViewValue(R.id.editText_KnownDistance, pointMeasureSet.knownDistance);
        // A distance below 0.0001 counts as not entered and is shown blank, so startCollect asks
        // for a distance before collecting.
        if( pointMeasureSet.knownDistance < 0.0001 ){
            setViewText(R.id.editText_KnownDistance, "");
        }

        switch (pageIndex) {
            case 0:
                customTextViewLayoutSelect.setTitle("移动站编号(第一点)");
                // With no name saved yet, the first page defaults to the first built-in name.
                // Later pages take the name after the previous page's name, from
                // FormatUtils.nextName, or a fixed default if that page has no name either.
                if( pointMeasureSet.pointName.isEmpty() ){
                    customTextViewLayoutSelect.setSelectedText("JX01");
                } else {
                    customTextViewLayoutSelect.setSelectedText(pointMeasureSet.pointName);
                }
                break;
            case 1:
                customTextViewLayoutSelect.setTitle("移动站编号(第二点)");
                if (pointMeasureSet.pointName.isEmpty()) {
                    if (!firstPointData.pointName.isEmpty()) {
                        customTextViewLayoutSelect.setSelectedText(FormatUtils.nextName(firstPointData.pointName));
                    } else {
                        customTextViewLayoutSelect.setSelectedText("JX02");
                    }
                } else {
                    customTextViewLayoutSelect.setSelectedText(pointMeasureSet.pointName);
                }
                break;
            case 2:
                customTextViewLayoutSelect.setTitle("移动站编号(第三点)");
                if (pointMeasureSet.pointName.isEmpty()) {
                    if (!secondPointData.pointName.isEmpty()) {
                        customTextViewLayoutSelect.setSelectedText(FormatUtils.nextName(secondPointData.pointName));
                    } else {
                        customTextViewLayoutSelect.setSelectedText("JX03");
                    }
                } else {
                    customTextViewLayoutSelect.setSelectedText(pointMeasureSet.pointName);
                }
                break;
        }

        CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
        customTextViewListLayout.removeAllItems();

        // Results need 20 samples; with fewer, as after a collection stopped by hand, the rows
        // stay blank. The maths matches exportReport: RMS against the known distance over n, and
        // standard deviation about the mean over n - 1, each shown in millimetres to two decimals.
        if (pointMeasureSet.measuredDistances.size() >= 20) {
            //计算精度
            double error_sum = 0.0;
            double ave_sum = 0.0;
            for( int i=0; i<pointMeasureSet.measuredDistances.size(); i++)
            {
                error_sum += (pointMeasureSet.knownDistance - pointMeasureSet.measuredDistances.get(i)) * (pointMeasureSet.knownDistance - pointMeasureSet.measuredDistances.get(i));
                ave_sum += pointMeasureSet.measuredDistances.get(i) / pointMeasureSet.measuredDistances.size();
            }
            double errorValue = Math.sqrt(error_sum / pointMeasureSet.measuredDistances.size());

            //计算重复性
            double sum = 0.0;
            for( int i=0; i<pointMeasureSet.measuredDistances.size(); i++)
            {
                sum += (ave_sum - pointMeasureSet.measuredDistances.get(i)) * (ave_sum - pointMeasureSet.measuredDistances.get(i));
            }
            double vars = Math.sqrt(sum / (pointMeasureSet.measuredDistances.size()-1));

            customTextViewListLayout.addTextItem("RTK测量精度(mm)", FormatUtils.format("%.2f", errorValue*1000.0));
            customTextViewListLayout.addTextItem("RTK测量重复性(mm)", FormatUtils.format("%.2f", vars*1000.0));

            // Tapping the results opens the preview screen with this point's name, its known
            // distance and its samples copied into a double array.
            customTextViewListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The set is looked up again at tap time, so the page shown when tapped is the
                    // one passed on.
                    PointMeasureSet pointMeasureSet = getCurrentPointData();
                    double[] lsit = new double[pointMeasureSet.measuredDistances.size()];
                    for( int i=0; i<pointMeasureSet.measuredDistances.size(); i++) {
                        lsit[i] = pointMeasureSet.measuredDistances.get(i);
                    }
                    Intent intent = new Intent(GnssMetrologyVerificationActivity.this, GnssVerificationPreViewActivity.class);
                    intent.putExtra("PointName" , pointMeasureSet.pointName);
                    intent.putExtra("KnownDistance", pointMeasureSet.knownDistance);
                    intent.putExtra("DistanceArrayList", lsit);
                    startActivity(intent);
                }
            });
        } else {
            // Fewer than 20 samples: the two result rows stay, without values.
            customTextViewListLayout.addTextItem("RTK测量精度(mm)", "");
            customTextViewListLayout.addTextItem("RTK测量重复性(mm)", "");

            customTextViewListLayout.setOnClickListener(null);
        }

    }

    /**
     * Called on each location update: refreshes the title status, the info bar labels and the
     * record icon.
     */
    private void refreshTitleAndInfo() {
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshStatus();

        CustomInfoView customInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
        customInfoView.reloadLabels();

        updateRecordIcon();
    }

    /**
     * Picks the record icon: stop while recording, invalid without a valid fix, fix for fixed RTK,
     * float for float RTK or DGPS, and single otherwise. recordIconResId caches the last choice,
     * so the drawable is set only when it changes and not on every update.
     */
    private void updateRecordIcon() {
        ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
        int nextIconResId;
        if (recordButton.isSelected()) {
            nextIconResId = R.drawable.main_menu_survey_record_stop;
        } else if (!LocationManager.getInstance().isLocationValid() || (LocationManager.getInstance().getFixType() == FixType.FIX_TYPE_INVALID)) {
            nextIconResId = R.drawable.main_menu_survey_record_invalid;
        } else {
            FixType fixType = LocationManager.getInstance().getFixType();
            if (fixType == FixType.FIX_TYPE_FIXED) {
                nextIconResId = R.drawable.main_menu_survey_record_fix;
            } else if (fixType == FixType.FIX_TYPE_FRTK
                    || fixType == FixType.FIX_TYPE_DGPS) {
                nextIconResId = R.drawable.main_menu_survey_record_float;
            } else {
                nextIconResId = R.drawable.main_menu_survey_record_sigle;
            }
        }

        if (recordIconResId != nextIconResId) {
            recordIconResId = nextIconResId;
            recordButton.setImageDrawable(getDrawable(recordIconResId));
        }
    }

    /**
     * Posts code 3 with the sample count for the timer position and with the prompt text.
     */
    private void sendProgressMessage(int collectedCount, String promptText) {
        Message message = new Message();
        message.what = 3;

        Bundle bundle = new Bundle();
        bundle.putInt("Index", collectedCount);
        bundle.putString("Message", promptText);

        message.setData(bundle);

        if (uiHandler != null) {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Starts collection for the current page after three checks: a 500 ms double-tap guard, a
     * connection check and a known-distance check. The page's name and distance are read from the
     * views at this moment and its old samples are cleared, so restarting a point begins again
     * from zero. onEventMainThread then adds samples while collecting is true.
     */
    public void startCollect() {
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        if (!isDeviceConnected()) {
            return;
        }

        if( isViewTextEmpty(R.id.editText_KnownDistance) ){
            showToast("请输入观测点到基站的已知距离！");
            return;
        }

        PointMeasureSet pointMeasureSet = getCurrentPointData();
        pointMeasureSet.pointName = getViewText(R.id.layoutSelectCustom_PointName);
        pointMeasureSet.knownDistance = getDoubleText(R.id.editText_KnownDistance);
        pointMeasureSet.measuredDistances.clear();

        collecting = true;
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Leaving is immediate unless collectionComplete is set. When it is set and all three points
     * are complete, only a prompt is shown and the screen stays open. When some point is
     * incomplete, a dialog asks first, and confirming exits through exitActivity.
     */
    @Override
    public void finish() {
        if (collectionComplete) {
            if (firstPointData.measuredDistances.size() >= 20
                    && secondPointData.measuredDistances.size() >= 20
                    && thirdPointData.measuredDistances.size() >= 20) {
                showPrompt("请先导出报告，再退出功能！");
            } else {
                new ConfirmDialog(this,
                        getString(R.string.string_prompt),
                        "未完成检定测量，确定退出？",
                        getString(R.string.button_ok),
                        getString(R.string.button_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener()
                {
                    @Override
                    public void onConfirm(View v, DialogInterface dialog, int which) {
                        exitActivity();
                    }

                    @Override
                    public void onCancel(View v, DialogInterface dialog, int which) {
                    }
                }).show();

            }
        } else {
            exitActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared for the two fixed codes handled first, and each of
        // those returns once handled.
        int maskedRequestCode = requestCode & 0xFFFF;
        // The antenna height text is rebuilt from the current AntennaConfig in the same two
        // formats as initMeasurementViews.
        if (1779 == maskedRequestCode)
        {
            // 刷新天线高信息
            UnitType disCoverter = ProjectManager.getInstance().getUnitType();
            AntennaConfig antennaConfig = AntennaConfig.getInstance();
            setViewText(R.id.textView_AntennaValue,
                    AppConfig.getSettings().isShowAntennaModel() ? FormatUtils.format("%s%s[%s]", FormatUtils.formatDistance(disCoverter.convertFromMeters(antennaConfig.getMeasuredHeight()),
                            true), disCoverter.getSymbol(), antennaConfig.getAntennaInfo().name)
                            : FormatUtils.format("%s+%s%s", FormatUtils.formatDistance(disCoverter.convertFromMeters(antennaConfig.getMeasuredHeight()),
                            true), FormatUtils.formatNumber(disCoverter.convertFromMeters(antennaConfig.getPhaseHeight() - antennaConfig.getMeasuredHeight())),
                            disCoverter.getSymbol()));
            return;
        } else if (1852 == maskedRequestCode) {
            CustomSurveyTitle titleView = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
            titleView.setWordModeVisibility(View.VISIBLE);
            return;
        }

        // The settings screen returns the record conditions as a string along with the header
        // fields. All of them are stored in the ini file under bracketed keys, the same keys
        // onCreate reads back.
        if (requestCode == R.id.button_Setting && null != data) {
            recordCondition.parse(data.getStringExtra("RecordStoreCondition"));

            customerName = data.getStringExtra("CustomerName");
            deviceName = data.getStringExtra("DeviceName");
            deviceModel = data.getStringExtra("DeviceModel");
            deviceSerial = data.getStringExtra("DeviceSerial");
            assetNumber = data.getStringExtra("AssetNumber");
            manufacturer = data.getStringExtra("Manufacturer");
            temperature = data.getDoubleExtra("Temperature", 0.0);
            humidity = data.getDoubleExtra("Humidity", 0.0);

            PropertyFile iniFile = new PropertyFile();
            iniFile.setString("[RecordStoreCondition]", recordCondition.toString());
            iniFile.setString("[CustomerName]", customerName);
            iniFile.setString("[DeviceName]", deviceName);
            iniFile.setString("[DeviceModel]", deviceModel);
            iniFile.setString("[DeviceSerial]", deviceSerial);
            iniFile.setString("[AssetNumber]", assetNumber);
            iniFile.setString("[Manufacturer]", manufacturer);
            iniFile.putDouble("[Temperature]", temperature);
            iniFile.putDouble("[Humidity]", humidity);
            iniFile.save(ProjectManager.getInstance().getConfigDir() + "/ConfigVerification.ini");
        } else if (requestCode == R.id.button_Export && null != data) {
            String rootPath = data.getStringExtra("RootPath");
            if (null != rootPath) {
                exportReportAsync(rootPath);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The record button toggles. Stopping by hand sends code 1 and keeps the samples taken so
        // far, which stay below 20 and leave the results blank. Page changes are refused while
        // collecting, so new samples cannot land in another point.
        switch (v.getId()) {
            case R.id.imageButton_Record: {
                if (collecting) {
                    collecting = false;
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(1);
                    }
                } else {
                    startCollect();
                }
            }
            break;
            case R.id.button_Next:
                if (pageIndex < 2 && !collecting) {
                    pageIndex++;
                    refreshPointView();
                }
                break;
            case R.id.button_Pre:
                if (pageIndex > 0 && !collecting) {
                    pageIndex--;
                    refreshPointView();
                }
                break;
            case R.id.linearLayout_Antenna: {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
            }
            break;
            // Sends the current conditions and header fields so the settings screen opens with
            // them; its result is handled in onActivityResult.
            case R.id.button_Setting: {
                Intent intent = new Intent(this, GnssVerificationSettingActivity.class);
                intent.putExtra("RecordStoreCondition", recordCondition.toString());

                intent.putExtra("CustomerName", customerName);
                intent.putExtra("DeviceName", deviceName);
                intent.putExtra("DeviceModel", deviceModel);
                intent.putExtra("DeviceSerial", deviceSerial);
                intent.putExtra("AssetNumber", assetNumber);
                intent.putExtra("Manufacturer", manufacturer);
                intent.putExtra("Temperature", temperature);
                intent.putExtra("Humidity", humidity);

                startActivityForResult(intent, R.id.button_Setting);
            }
            break;
            case R.id.button_Export:
                startExportFileSelect();
                break;
        }
    }

    /**
     * Clearing the flag lets the saved button position be applied again for the new window size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        antennaLayoutDone = false;
        updateRecordButtonPosition();
    }

    /**
     * Order matters here: views and point lists are built before refreshPointView selects names,
     * and smooth record mode supplies the default conditions that the saved ini may then override.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gnss_metrology_verification);

        // The verification records the receiver's positions as it outputs them once connected:
        // no command batch of its own is prepared, sent or restored.

        initMeasurementViews();

        // 读取检定设置
        recordCondition.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        // If the ini file is missing, the smooth-mode defaults and the empty header fields stay.
        PropertyFile iniFile = new PropertyFile();
        if (iniFile.load(ProjectManager.getInstance().getConfigDir() + "/ConfigVerification.ini")) {
            recordCondition.parse(iniFile.getString("[RecordStoreCondition]"));

            customerName = iniFile.getString("[CustomerName]");
            deviceName = iniFile.getString("[DeviceName]");
            deviceModel = iniFile.getString("[DeviceModel]");
            deviceSerial = iniFile.getString("[DeviceSerial]");
            assetNumber = iniFile.getString("[AssetNumber]");
            manufacturer = iniFile.getString("[Manufacturer]");
            temperature = iniFile.getDouble("[Temperature]");
            humidity = iniFile.getDouble("[Humidity]");
        }

        // The serial loaded from the ini file is always replaced by the connected receiver's
        // serial (no setting of this program overrides the serial number).
        deviceSerial = DeviceCommandManager2.getInstance().deviceInfo.serialNumber;

        // 观测点名初始化
        refreshPointView();

        // Drag handling is attached last, once setContentView has created the button and its
        // parent.
        setupRecordButtonDrag();
    }

    /**
     * Saves the record-button centre as a fraction of the visible window frame, so it can be
     * restored at another window size: a centre at x 540 in a 1080-wide frame stores 0.5. Integer
     * division halves the summed edges before the cast to float.
     */
    @Override
    protected void onDestroy() {
        //保存当前定位按钮位置
        View dateView = (ImageButton) findViewById(R.id.imageButton_Record);

        Rect rect = new Rect();
        // 取得整个视窗
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        float x = (float) ((dateView.getRight() + dateView.getLeft()) / 2) / rect.width();
        float y = (float) ((dateView.getBottom() + dateView.getTop()) / 2) / rect.height();
        SoftwareSettings.getInstance().setRecordButtonX(x);
        SoftwareSettings.getInstance().setRecordButtonY(y);
        SoftwareSettings.getInstance().save();

        super.onDestroy();
    }

    /**
     * Refreshes only the power display in the title.
     */
    public void onEventMainThread(TitleRefreshEvent event) {
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshPower();
    }

    /**
     * Each focus change tries to place the record button; after the first try the done flag turns
     * this into a no-op.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        updateRecordButtonPosition();
    }

    /**
     * While collecting, each location update adds one sample. If the position is invalid, fails
     * the record conditions or has no reference station, an error is shown and the sample is
     * skipped, without stopping collection.
     */
    public void onEventMainThread(LocationUpdateEvent dataStreamEvent) {
        if (null == dataStreamEvent) {
            return;
        }

        refreshTitleAndInfo();

        if (collecting) {
            if (!LocationManager.getInstance().isLocationValid()) {
                sendErrorMessage(AppConfig.getString(R.string.string_prompt_no_gnss_data));
                return;
            }

            String promptCond = checkCollectCondition(LocationManager.getInstance());
            if (promptCond != null) {
                sendErrorMessage(promptCond);
                return;
            }

            tagGnssRefStationItem rtkData = LocationManager.getInstance().getRefStation();
            if(rtkData==null){
                sendErrorMessage("基站坐标无效！");
                return;
            }

            double distanceHz;

            // The distance runs from the rover, with the antenna phase height subtracted from its
            // altitude, to the reference station; both positions are given as latitude, longitude
            // and altitude.
            distanceHz = AngleMath.calculateDistance(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude(), LocationManager.getInstance().getAltitude() -  AntennaConfig.getInstance().getPhaseHeight(),
                    rtkData.getLatitude(),rtkData.getLongitude(),rtkData.getAltitude());
            PointMeasureSet pointMeasureSet = getCurrentPointData();
            pointMeasureSet.measuredDistances.add(distanceHz);

            String promptText = AppConfig.getString(R.string.string_collecting) + "<" + pointMeasureSet.measuredDistances.size() + "/" + "20" + ">";
            // The 20th sample ends collection: collectionComplete is set, code 1 restores the idle
            // screen and recomputes the results, and the prompt switches to the collected text.
            if (pointMeasureSet.measuredDistances.size() >= 20) {
                collectionComplete = true;

                collecting = false;
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }

                promptText = AppConfig.getString(R.string.string_collected) + "<" + pointMeasureSet.measuredDistances.size() + ">";
            }

            // Progress is posted after the stop message, so the final count and prompt reach the
            // timer after its layout has been hidden.
            sendProgressMessage(pointMeasureSet.measuredDistances.size(), promptText);
        }
    }
}
