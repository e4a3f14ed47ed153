/*
 * Runs the K6 laser calibration screen. The user picks a reference point and captures two survey
 * records while the tilt state reports ready, and each record becomes a set of calibration
 * parameters measured against that point. On start it queues a laser,9 query, and a
 * CommandResponseEvent of type 0x30 fills the device offsets used in that computation. Each
 * RefreshEvent updates the GNSS status rows and the record icon; while a capture is armed it also
 * posts message 0, so messageHandler appends the current record. The parameter averages go out as
 * a laser,8 command on Apply. A successful result finishes the activity, which sends laser,2 first
 * when LaserSettings.laserOpened is set.
 */
package com.melvilor.device.laser;

import app.core.device.connect.ConnectDefine;
import app.core.device.mode.ReceiverMode;
import app.core.event.CommandResponseEvent;
import app.device.control.EventMessages.RefreshEvent;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartator.tiltlaserlibrary.LaserFunction;
import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.gartator.ARstakeout.coordinate.CoordinatePoint;
import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CoordinateDisplayConverter;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.MathUtils;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ToolMenuClickListener;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandBuilder;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandProtocolManager;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.gnssinfo.GnssStateActivity;
import com.melvilor.device.location.LocationManager;
import com.melvilor.device.setting.BaseModeSettingActivity;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.device.setting.StaticSettingActivity;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointDatabase;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.setting.coordsystem.CoordinateConverter;
import com.melvilor.software.config.AntennaConfigManager;
import com.melvilor.software.config.OffsetModel;
import com.melvilor.software.config.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.survey.SurveyWorkMode;
import com.melvilor.survey.function.ToolMenuManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.RecordPoint;
import com.melvilor.survey.record.SurveyRecord;

import java.util.ArrayList;

/**
 * K6 激光标校界面
 */
public class GartaTorLaserCorrectionActivity_K6 extends CommonEventBaseActivity implements ToolMenuClickListener, View.OnClickListener {

    /**
     * Captured records, in capture order. The list never holds more than two: toggleRecord refuses
     * to arm a capture at two, and each armed capture adds at most one record.
     * refreshCorrectionResult uses index 0 and index 1.
     */
    private ArrayList<SurveyRecord> records = new ArrayList<SurveyRecord>();

    /**
     * Averaged calibration values. Only refreshCorrectionResult sets them, and only when two
     * records and a reference point exist. applyCorrection sends them as they stand, and Clear
     * does not reset them.
     */
    private double correctionX = 0.0;
    private double correctionY = 0.0;
    private double correctionZ = 0.0;
    /**
     * Set when the location icon is tapped but survey points cannot be used. The next RefreshEvent
     * whose location has an NEh coordinate copies the current position into referenceCoord and
     * clears this flag.
     */
    private boolean waitingForPointSelect = false;
    /**
     * Reference point that both records are compared against. It stays null until a point is
     * chosen, is created once on first use, and is then overwritten in place with set().
     */
    private tagBLHCoord referenceCoord = null;
    /**
     * Device offsets taken from fields 2 to 4 of a type-0x30 response event. They stay 0.0 until
     * such an event arrives, and they are passed unchanged to both calculateCalibrationParameters
     * calls.
     */
    private double offsetX = 0.0;
    private double offsetY = 0.0;
    private double offsetZ = 0.0;

    /**
     * Listener for the Apply command run only. onCreate's laser,9 run installs no listener, so
     * finishing that run never closes the screen.
     */
    CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
        @Override
        public void onDismissed(boolean bResult) {
            // A true result means the queued command completed. Message 1 makes messageHandler
            // call finish(), which may also switch the laser off.
            if (bResult && messageHandler != null)
                messageHandler.sendEmptyMessage(1);
        }
        @Override
        public void onStopped() {
        }
    };

    /**
     * Guards showRecordButton so the button is made visible once. onConfigurationChanged clears it
     * so the next call shows the button again.
     */
    private boolean recordButtonShown = false;
    /**
     * Last tilt state whose text was written to text_ins_state. It starts at 0, so the label is
     * rewritten only when the state moves away from the last value seen.
     */
    private int lastTiltState = 0;
    private int lastIconResId = -1; // 上次显示的图标资源ID，用于比较是否真正变化

    /**
     * Makes the record button draggable inside its parent while keeping a plain tap as a click.
     * Every event is consumed by returning true, and a tap calls onClick directly when no drag
     * took place.
     */
    private void setupRecordButtonTouch() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            // Button size and the minimum distance from the button's centre to any parent edge,
            // both converted from dp to pixels once per listener.
            final int nButtonSize = AppConfig.dpToPx(GartaTorLaserCorrectionActivity_K6.this, 64);
            final int nEdgeDistance = AppConfig.dpToPx(GartaTorLaserCorrectionActivity_K6.this, 36);
            boolean mTouchMoved = false;
            float mStartRawX = 0.0F;
            float mStartRawY = 0.0F;
            float mStartCenterX = 0.0F;
            float mStartCenterY = 0.0F;

            // One LayoutParams object is reused for every move. Its margins alone place the
            // button, and the same value is applied again on each accepted step.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(nButtonSize, nButtonSize);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent's size is read on every event, so a rotated or resized parent is
                // taken into account while a drag is in progress.
                View parent = (View) imageButton.getParent();
                switch (event.getAction()) {
                    // Stores the finger's raw position and the button's current centre. The centre
                    // is an integer division of the edge sum, for example (100 + 228) / 2 = 164.
                    case MotionEvent.ACTION_DOWN:
                        mStartRawX = event.getRawX();
                        mStartRawY = event.getRawY();
                        mTouchMoved = false;
                        mStartCenterX = (imageButton.getLeft() + imageButton.getRight()) / 2;
                        mStartCenterY = (imageButton.getTop() + imageButton.getBottom()) / 2;
                        imageButton.setPressed(true);
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - mStartRawX;
                        float dy = event.getRawY() - mStartRawY;
                        // A drag starts only after more than 8 px of travel on either axis, so
                        // small jitter still ends as a click. The raw origin resets here, but this
                        // event's dx and dy were already taken from the old origin, so this first
                        // step still applies the full travel.
                        if (!mTouchMoved && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            mTouchMoved = true;
                            mStartRawX = event.getRawX();
                            mStartRawY = event.getRawY();
                        }
                        if (mTouchMoved) {
                            // Centre the button would have after this move; it is not yet
                            // committed.
                            float newCenterX = mStartCenterX + dx;
                            float newCenterY = mStartCenterY + dy;

                            // Moves that would bring the centre within nEdgeDistance of any edge
                            // are dropped whole. Because the raw origin is not updated, the next
                            // event's delta is measured from the last accepted position.
                            if (newCenterX < nEdgeDistance || (parent.getWidth() - newCenterX) < nEdgeDistance
                                    || newCenterY < nEdgeDistance || (parent.getHeight() - newCenterY) < nEdgeDistance) {
                                break;
                            }

                            // Commits the move; the stored centre now tracks the button.
                            mStartCenterY += dy;
                            mStartCenterX += dx;

                            // Margins are derived from the centre. For a 1080 px wide parent, a
                            // 128 px button and a centre x of 500: left = 436 and right = 1080 −
                            // 564 = 516, leaving a box 128 px wide.
                            float left = mStartCenterX - nButtonSize / 2;
                            float top = 0;
                            float right = 0;
                            float bottom = 0;

                            // When the button would cross the left edge, left is clamped to 0 and
                            // right is set so the box stays centred on the centre, with width
                            // 2·centreX. The right-edge branch mirrors this.
                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - mStartCenterX * 2;
                            } else {
                                right = parent.getWidth() - (mStartCenterX + nButtonSize / 2);
                                if (right < 0) {
                                    right = 0;
                                    left = parent.getWidth() - (parent.getWidth() - mStartCenterX) * 2;
                                }
                            }

                            // Same clamping for the vertical axis, using the top and bottom
                            // margins.
                            top = mStartCenterY - nButtonSize / 2;
                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - mStartCenterY * 2;
                            } else {
                                bottom = parent.getHeight() - (mStartCenterY + nButtonSize / 2);
                                if (bottom < 0) {
                                    bottom = 0;
                                    top = parent.getHeight() - (parent.getHeight() - mStartCenterY) * 2;
                                }
                            }

                            // Clamping can leave a box that is not square. It is then rebuilt as a
                            // square around the centre, with half-size equal to half the smaller
                            // side, so width and height always match.
                            if ((parent.getWidth() - left - right) != (parent.getHeight() - top - bottom)) {
                                float fValue = Math.min(parent.getWidth() - left - right, parent.getHeight() - top - bottom) / 2;

                                left = mStartCenterX - fValue;
                                top = mStartCenterY - fValue;
                                right = parent.getWidth() - (mStartCenterX + fValue);
                                bottom = parent.getHeight() - (mStartCenterY + fValue);
                            }

                            // Margins are truncated to int, so the on-screen position can lag the
                            // float centre by under one pixel.
                            lp.setMargins((int) left, (int) top, (int) right, (int) bottom);
                            imageButton.setLayoutParams(lp);

                            // The origin advances after each applied step, so later deltas are
                            // incremental.
                            mStartRawX = event.getRawX();
                            mStartRawY = event.getRawY();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // A gesture that never passed the 8 px threshold counts as a tap and
                        // reaches onClick's imageButton_Record case, which runs toggleRecord.
                        if (!mTouchMoved) {
                            onClick(imageButton);
                        }
                        imageButton.setPressed(false);
                        break;
                }
                // Consuming every action keeps this listener in charge of both dragging and
                // tapping.
                return true;
            }
        };

        imageButton.setOnTouchListener(touchListener);
    }

    /**
     * Called from onWindowFocusChanged and onConfigurationChanged. The recordButtonShown flag
     * makes repeated focus changes harmless.
     */
    private void showRecordButton() {
        if (recordButtonShown) {
            return;
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        imageButton.setVisibility(View.VISIBLE);
        recordButtonShown = true;
    }

    /**
     * Wires the click targets, the tolerance picker, the laser switch, the antenna text, the
     * reference-point row with its icons, and the bottom tool menu.
     */
    private void initViews() {
        setViewOnClickListener(R.id.button_Apply, this);
        setViewOnClickListener(R.id.button_Clear, this);
        setViewOnClickListener(R.id.button_Back, this);
        setViewOnClickListener(R.id.linearLayout_Antenna, this);
        setViewOnClickListener(R.id.linearLayout_sate, this);
        setViewOnClickListener(R.id.linearLayout_rms, this);
        setViewOnClickListener(R.id.linearLayout_state_age, this);

        CustomTextViewLayoutSelectEdit selectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Limit);
        // Tolerance choices for the difference check. refreshCorrectionResult reads the current
        // value with getViewDoubleValue; the default is 0.1.
        selectEdit.setItems(new String[]{"0.05", "0.07", "0.1", "0.15", "0.2"});
        selectEdit.setText("0.1");

        CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_Laser);
        checkButton.setChecked(LaserSettings.laserOpened);
        checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button button, boolean isChecked) {
                // Sends laser,1 when the switch is turned on and laser,2 when it is turned off,
                // each built by CommandBuilder and ended with CRLF.
                DeviceCommandManager.getInstance().sendCommand(StringFormat.format("%s\r\n", CommandBuilder.buildCommand(StringFormat.format("laser,%d", isChecked ? 1 : 2))));
            }
        });

        CoordinateDisplayConverter coordinateDisplayConverter = ProjectManager.getInstance().getDisplayConverter();
        // Shows either the measure height with its type name, or the measure height plus the
        // phase-minus-measure difference, depending on isShowMeasureType. onActivityResult repeats
        // the same formula.
        setViewText(R.id.textView_AntennaValue, AppConfig.getInstance().isShowMeasureType()
                ? StringFormat.format("%s%s[%s]", StringFormat.formatNumber(coordinateDisplayConverter.convert(AntennaConfigManager.getInstance().getMeasureHeight()), true), coordinateDisplayConverter.getUnitName(), AntennaConfigManager.getInstance().getMeasureType().getName())
                : StringFormat.format("%s+%s%s", StringFormat.formatNumber(coordinateDisplayConverter.convert(AntennaConfigManager.getInstance().getMeasureHeight()), true),
                        StringFormat.formatDistance(coordinateDisplayConverter.convert(AntennaConfigManager.getInstance().getPhaseHeight() - AntennaConfigManager.getInstance().getMeasureHeight())), coordinateDisplayConverter.getUnitName()));

        CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
        viewListLayoutPoint.setName("");
        // Three lines for north, east and height, with empty values until a reference point is
        // chosen.
        viewListLayoutPoint.setItems(3, StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_north), ""),
                StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_east), ""),
                StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_height), ""),
                "");

        // Tapping the row opens the point library only when a project is open. Every picker here
        // uses request code R.id.viewListLayoutPoint, which onActivityResult matches.
        if (ProjectManager.getInstance().isProjectOpen()) {
            viewListLayoutPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getCode());
                    intent.setClass(GartaTorLaserCorrectionActivity_K6.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutPoint);
                }
            });
        }

        // The right-hand list icon opens the same point library, but only when canUseSurveyPoint
        // is true.
        if (canUseSurveyPoint()) {
            viewListLayoutPoint.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getCode());
                    intent.setClass(GartaTorLaserCorrectionActivity_K6.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutPoint);
                }
            });
            viewListLayoutPoint.setRightBackground(R.drawable.icon_list_select);
        }

        if (ProjectManager.getInstance().isProjectOpen()) {
            viewListLayoutPoint.setFuncBackground(R.drawable.icon_location);
            viewListLayoutPoint.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked survey menu blocks this icon before anything else runs.
                    if (DeviceCommandManager.getInstance().checkMenuLocked(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                        return;
                    }

                    // This listener exists only when a project is open, so here canUseSurveyPoint
                    // depends on isPointSurveyEnabled alone. When it is false, the current
                    // position is taken on the next RefreshEvent instead of opening a survey
                    // screen.
                    if (!canUseSurveyPoint()) {
                        waitingForPointSelect = true;
                        return;
                    }

                    // Opens the text point survey screen and asks it to return the surveyed point.
                    // The result arrives through onActivityResult with the row's request code.
                    Intent intent = new Intent();
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.setClass(GartaTorLaserCorrectionActivity_K6.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutPoint);
                }
            });

            // The second function icon lets the user pick a point from the map.
            viewListLayoutPoint.setFunc2Background(R.drawable.icon_menu_select_point);
            viewListLayoutPoint.setOnFunc2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("SurveyWordModeId", SurveyWorkMode.WORK_MODE_SELECT_MAP_POINT.getCode());
                    intent.setClass(GartaTorLaserCorrectionActivity_K6.this, MainPointSurveyActivity_Map.class);
                    startActivityForResult(intent, R.id.viewListLayoutPoint);
                }
            });
        }

        // The bottom menu holds only the electronic bubble function; onToolMenuClick rebuilds it
        // the same way.
        CustomToolMenuHorizontal customToolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
        customToolMenuHorizontal.clear();
        customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
        customToolMenuHorizontal.setToolMenuClickListener(this);
        customToolMenuHorizontal.refresh();
    }

    /**
     * True when point survey is enabled, or when no project is open at all.
     */
    private boolean canUseSurveyPoint() {
        return AppConfig.getInstance().isPointSurveyEnabled() || !ProjectManager.getInstance().isProjectOpen();
    }

    private void applyCorrection() {
        // Apply needs two records and a reference point. It sends the correction values computed
        // by the last refreshCorrectionResult, not values computed here.
        if (records.size() < 2 || referenceCoord == null) {
            return;
        }

        ArrayList<CommandItem> commandQueue = new ArrayList<CommandItem>();
        final CommandItem commandSent = new CommandItem();
        // Each averaged value is written with four decimals into a laser,8 command, for example
        // laser,8,0.0150,-0.0032,0.0007.
        commandSent.command = CommandBuilder.buildCommand(StringFormat.format("laser,8,%.4f,%.4f,%.4f", correctionX, correctionY, correctionZ));
        commandSent.responseHeader = "$laser,8";
        commandSent.waitMode = 3;
        commandSent.timeout = 5;
        commandSent.description = getString(R.string.string_laser_offset);
        commandQueue.add(commandSent);

        // The single-item queue is handed to CommandQueue before the waiting layout starts. The
        // layout then reports through commandListener, which closes the screen on success.
        CommandQueue.getInstance().setCommands(commandQueue);
        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(commandListener);
        commandWaittingLayout.start();
    }

    private void toggleRecord() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);

        // A selected button means a capture is armed. Pressing it again cancels the capture, turns
        // the laser switch off and hides the waiting overlay, and no record is added.
        if (imageButton.isSelected()) {
            imageButton.setSelected(false);
            CustomCheckButton customCheckButton = (CustomCheckButton) findViewById(R.id.checkButton_Laser);
            customCheckButton.setChecked(false);
            showWaiting(false);
        } else {
            // Starting a new capture is refused once two records are held. Stopping a
            // running capture is always allowed.
            if (records.size() >= 2) {
                return;
            }

            // Capture starts only when bit 0x2 of the tilt state is set. updateRecordButtonIcon
            // tests the same bit to show its ready icon.
            int tiltState = LocationManager.getInstance().getTiltState();
            if ((tiltState & 2) <= 0) {
                showToastMessage(getString(R.string.string_ins_status_not_Ready));
                return;
            }

            // The button is selected before laser,5 is sent. Each later RefreshEvent checks the
            // selected state and posts message 0 to collect a record.
            showWaiting(true);
            imageButton.setSelected(true);
            DeviceCommandManager.getInstance().sendCommand(StringFormat.format("%s\r\n", CommandBuilder.buildCommand(StringFormat.format("laser,%d", 5))));
        }

        updateRecordButtonIcon();
    }

    /**
     * Opens the GNSS status page on the given tab when connected. onClick passes 4 for the
     * satellite row and 0 for the RMS row. When not connected it opens the connection screen
     * instead.
     */
    private void openGnssPage(final int nCurrentItem) {
        if (ConnectDefine.ResultCode.SUCCESS == DeviceCommandManager.getInstance().getConnectStatus()) {
            Intent intentGnss = new Intent(this, GnssStateActivity.class);
            intentGnss.putExtra("CurrentItem", nCurrentItem);
            startActivity(intentGnss);
        } else {
            Intent intentConnection = new Intent(this, DeviceConnectActivity.class);
            startActivity(intentConnection);
        }
    }

    /**
     * Picks the settings screen that matches the receiver mode, but only for a non-LOCAL
     * connection that is up. Every other case, including an unknown mode, opens the connection
     * screen.
     */
    private void openSettingsPage() {
        Intent intentSetting;
        if ((ConnectDefine.ResultCode.SUCCESS == DeviceCommandManager.getInstance().getConnectStatus()) && (DeviceCommandManager.getInstance().getConnectionMode() != com.melvilor.device.command.ConnectionMode.LOCAL)) {
            if (DeviceCommandManager2.getInstance().setting.receiverMode == ReceiverMode.Static) {
                intentSetting = new Intent(this, StaticSettingActivity.class);
            } else if (DeviceCommandManager2.getInstance().setting.receiverMode == ReceiverMode.Base) {
                intentSetting = new Intent(this, BaseModeSettingActivity.class);
            } else if (DeviceCommandManager2.getInstance().setting.receiverMode == ReceiverMode.Rover) {
                intentSetting = new Intent(this, RoverModeSettingActivity.class);
            } else {
                intentSetting = new Intent(this, DeviceConnectActivity.class);
            }
        } else {
            intentSetting = new Intent(this, DeviceConnectActivity.class);
        }
        startActivity(intentSetting);
    }

    /**
     * Recomputes the whole result panel from records and referenceCoord. It runs after a capture,
     * after Clear, after a reference point is chosen, and once in onCreate.
     */
    private void refreshCorrectionResult() {
        // Progress reads "n/2", Clear is enabled from one record, and Apply only at exactly two.
        setViewText(R.id.editText_Progress, StringFormat.format("%d/2", records.size()));
        setViewEnabled(R.id.button_Clear, records.size() > 0);
        setViewEnabled(R.id.button_Apply, records.size() == 2);

        CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
        viewListLayout.clear();

        // The result list is cleared first, so with fewer than two records or no reference point
        // the panel stays empty and the correction values keep their previous content.
        if (records.size() != 2 || referenceCoord == null) {
            return;
        }

        SurveyRecord surveyRecord0 = records.get(0);
        SurveyRecord surveyRecord1 = records.get(1);

        // Sensor angles are in degrees and converted to radians. The yaw is normalised first, and
        // roll and pitch are passed negated to calcPhasePoint.
        double roll = surveyRecord0.getSensorRoll() * StrictMath.PI / 180.0;
        double pitch = surveyRecord0.getSensorPitch() * StrictMath.PI / 180.0;
        double yaw = MathUtils.normalizeAngle(surveyRecord0.getSensorAzimuth()) * StrictMath.PI / 180.0;

        // 计算phase中心的坐标
        CoordinatePoint point0 = LaserFunction.calcPhasePoint(
                surveyRecord0.getLatitude() * StrictMath.PI / 180.0,
                surveyRecord0.getLongitude() * StrictMath.PI / 180.0,
                surveyRecord0.getAltitude(),
                -roll,
                -pitch,
                yaw,
                surveyRecord0.getPhaseHeight());

        // The same conversion for the second record, reusing the roll, pitch and yaw variables.
        roll = surveyRecord1.getSensorRoll() * StrictMath.PI / 180.0;
        pitch = surveyRecord1.getSensorPitch() * StrictMath.PI / 180.0;
        yaw = MathUtils.normalizeAngle(surveyRecord1.getSensorAzimuth()) * StrictMath.PI / 180.0;

        CoordinatePoint point1 = LaserFunction.calcPhasePoint(
                surveyRecord1.getLatitude() * StrictMath.PI / 180.0,
                surveyRecord1.getLongitude() * StrictMath.PI / 180.0,
                surveyRecord1.getAltitude(),
                -roll,
                -pitch,
                yaw,
                surveyRecord1.getPhaseHeight());

        // Each record's BLH coordinate is overwritten with the phase point computed by
        // calcPhasePoint, converted back to degrees.
        tagBLHCoord coordBlh0 = surveyRecord0.getBlhCoord();
        coordBlh0.setLatitude(point0.B * 180.0 / StrictMath.PI);
        coordBlh0.setLongitude(point0.L * 180.0 / StrictMath.PI);
        coordBlh0.setHeight(point0.H);

        tagBLHCoord coordBlh1 = surveyRecord1.getBlhCoord();
        coordBlh1.setLatitude(point1.B * 180.0 / StrictMath.PI);
        coordBlh1.setLongitude(point1.L * 180.0 / StrictMath.PI);
        coordBlh1.setHeight(point1.H);

        // 偏移启用时，两个点都加上第0条记录的偏移量
        OffsetModel offsetModel0 = surveyRecord0.getOffsetModel();
        // Only record 0's offset model is read. When it is enabled, its offset is added to both
        // points, so the second record's own offset setting has no effect here.
        if (offsetModel0 != null && offsetModel0.isEnabled()) {
            coordBlh0.setLatitude(coordBlh0.getLatitude() + offsetModel0.offset.getLatitude());
            coordBlh0.setLongitude(coordBlh0.getLongitude() + offsetModel0.offset.getLongitude());
            coordBlh0.setHeight(coordBlh0.getHeight() + offsetModel0.offset.getHeight());
            coordBlh1.setLatitude(coordBlh1.getLatitude() + offsetModel0.offset.getLatitude());
            coordBlh1.setLongitude(coordBlh1.getLongitude() + offsetModel0.offset.getLongitude());
            coordBlh1.setHeight(coordBlh1.getHeight() + offsetModel0.offset.getHeight());
        }

        CoordinateConverter coordinateConverter = CoordinateConverter.getInstance();
        // The reference point and both phase points are projected to north/east/height with the
        // reference point's longitude and latitude as parameters, so all three share one local
        // frame.
        tagNEhCoord coordMain = coordinateConverter.toNEhCoord(referenceCoord, referenceCoord.getLongitude(), referenceCoord.getLatitude());

        tagNEhCoord coordTarget0 = CoordinateConverter.getInstance().toNEhCoord(coordBlh0, referenceCoord.getLongitude(), referenceCoord.getLatitude());
        tagNEhCoord coordTarget1 = CoordinateConverter.getInstance().toNEhCoord(coordBlh1, referenceCoord.getLongitude(), referenceCoord.getLatitude());

        // 计算校准参数（使用传感器直接测量值）
        double[][] m0 = LaserFunction.calculateCalibrationParameters(
                surveyRecord0.getSensorRoll() * StrictMath.PI / 180.0,
                surveyRecord0.getSensorPitch() * StrictMath.PI / 180.0,
                MathUtils.normalizeAngle(surveyRecord0.getSensorAzimuth()) * StrictMath.PI / 180.0,
                coordTarget0.getNorth(), coordTarget0.getEast(), coordTarget0.getHeight(),
                coordMain.getNorth(), coordMain.getEast(), coordMain.getHeight(),
                offsetX, offsetY, offsetZ
        );

        // Unlike the phase-point step, raw sensor roll and pitch are used here without negation,
        // together with the device offsets from the response event.
        double[][] m1 = LaserFunction.calculateCalibrationParameters(
                surveyRecord1.getSensorRoll() * StrictMath.PI / 180.0,
                surveyRecord1.getSensorPitch() * StrictMath.PI / 180.0,
                MathUtils.normalizeAngle(surveyRecord1.getSensorAzimuth()) * StrictMath.PI / 180.0,
                coordTarget1.getNorth(), coordTarget1.getEast(), coordTarget1.getHeight(),
                coordMain.getNorth(), coordMain.getEast(), coordMain.getHeight(),
                offsetX, offsetY, offsetZ
        );

        // 计算两组校准参数之间的差异
        double[][] currentDiff = TiltLaserMethod.calculateDifference(m0, m1);

        // Only column 0 of the first three rows of the difference matrix is shown, as absolute
        // values.
        double dx = Math.abs(currentDiff[0][0]);
        double dy = Math.abs(currentDiff[1][0]);
        double dz = Math.abs(currentDiff[2][0]);

        // 最终修正值取平均
        correctionX = (m0[0][0] + m1[0][0]) / 2.0;
        // The correction is the plain average of the two parameter sets. For example, an x of
        // 0.012 from the first record and 0.018 from the second gives correctionX = 0.015.
        correctionY = (m0[1][0] + m1[1][0]) / 2.0;
        correctionZ = (m0[2][0] + m1[2][0]) / 2.0;

        // A single colour covers all three rows. With the limit at 0.1, a dx of 0.12 turns Δx, Δy
        // and Δz red together.
        int colorRes = Color.BLACK;
        double limit = getViewDoubleValue(R.id.layoutSelectEdit_Limit);
        if (dx > limit || dy > limit || dz > limit) {
            colorRes = Color.RED;
        }

        viewListLayout.addItem("Δx", StringFormat.formatDouble(dx, 4), colorRes);
        viewListLayout.addItem("Δy", StringFormat.formatDouble(dy, 4), colorRes);
        viewListLayout.addItem("Δz", StringFormat.formatDouble(dz, 4), colorRes);
    }

    /**
     * Chooses the record button's icon from the capture state, TPS mode, location validity, tilt
     * bits and fix type. It also shows or hides the INS-state and save views.
     */
    private void updateRecordButtonIcon() {
        ImageButton btnRecord = (ImageButton) findViewById(R.id.imageButton_Record);
        int nResourceId;
        // An armed capture always shows the stop icon, whatever the positioning state.
        if (btnRecord.isSelected()) {
            nResourceId = R.drawable.main_menu_survey_record_stop;
        } else {
            // In TPS mode the INS row is hidden, and the save button is shown only while the
            // record button is visible.
            if (AppConfig.isTpsMode()) {
                setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
                setViewVisibility(R.id.imageButton_Save, (getViewVisibility(R.id.imageButton_Record) != View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
                nResourceId = R.drawable.main_menu_survey_record_tps;
            } else {
                // Outside TPS mode the save button is removed and the INS row appears only for a
                // non-zero tilt state.
                int nTiltState = LocationManager.getInstance().getTiltState();
                setViewVisibility(R.id.imageButton_Save, View.GONE);
                setViewVisibility(R.id.linearLayout_ins_state, nTiltState > 0 ? View.VISIBLE : View.GONE);
                if (lastTiltState != nTiltState) {
                    lastTiltState = nTiltState;
                    setViewText(R.id.text_ins_state, LocationManager.getInstance().getTiltStateText(nTiltState));
                }

                // Both a valid location and a non-invalid solution are needed; otherwise the INS
                // row is hidden and the invalid icon shows.
                if (LocationManager.getInstance().isLocationValid() && LocationManager.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
                    FixType fixType = LocationManager.getInstance().getSolutionType();
                    // With tilt data present, bit 0x8000 takes precedence over bit 0x2. A state of
                    // 0x8002 shows the centre icon, 0x0002 the ready icon, and any other non-zero
                    // value the not-ready icon.
                    if (nTiltState > 0) {
                        if ((nTiltState & 0x8000) > 0) {
                            nResourceId = R.drawable.main_menu_survey_ins_center;
                        } else if ((nTiltState & 0x0002) > 0) {
                            nResourceId = R.drawable.main_menu_survey_ins_true;
                        } else {
                            nResourceId = R.drawable.main_menu_survey_ins_false;
                        }
                    } else {
                        // Without tilt data, an INS device still shows the not-ready icon. Other
                        // devices show an icon by fix type: fixed, then float (which includes
                        // DGPS), then single for everything else.
                        if (DeviceCommandManager.getInstance().isInsDevice()) {
                            nResourceId = R.drawable.main_menu_survey_ins_false;
                        } else if ((fixType == FixType.FIX_TYPE_FIXED) || (fixType == FixType.FIX_TYPE_FIXED_TAP)) {
                            nResourceId = R.drawable.main_menu_survey_record_fix;
                        } else if ((fixType == FixType.FIX_TYPE_FRTK) || (fixType == FixType.FIX_TYPE_FRTK_TAP) || (fixType == FixType.FIX_TYPE_DGPS)) {
                            nResourceId = R.drawable.main_menu_survey_record_float;
                        } else {
                            nResourceId = R.drawable.main_menu_survey_record_sigle;
                        }
                    }
                } else {
                    setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
                    nResourceId = R.drawable.main_menu_survey_record_invalid;
                }
            }
        }
        // 只有当图标真正变化时才调用 setImageDrawable，减少资源加载
        if (lastIconResId != nResourceId) {
            lastIconResId = nResourceId;
            btnRecord.setImageDrawable(getDrawable(nResourceId));
        }
    }

    @Override
    public void finish() {
        // The laser is switched off with the same laser,2 command the unchecked switch sends. This
        // happens for Back, for a successful Apply, and for any other path that calls finish().
        if (LaserSettings.laserOpened) {
            DeviceCommandManager.getInstance().sendCommand(StringFormat.format("%s\r\n", CommandBuilder.buildCommand(StringFormat.format("laser,%d", 2))));
        }
        super.finish();
    }

    // 工具菜单栏监听
    @Override
    public void onToolMenuClick(View view, int buttonId) {
        // The tool manager runs the function first; for the bubble item the menu is then rebuilt
        // with that single entry.
        ToolMenuManager.getInstance().doFunction(buttonId);

        if (buttonId == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {
            CustomToolMenuHorizontal customToolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
            customToolMenuHorizontal.clear();
            customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            customToolMenuHorizontal.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the low 16 bits of the request code are compared. A match re-renders the antenna
        // text with initViews' formula and skips the base class and the point handling.
        if (1400 == (0xffff & requestCode)) {
            CoordinateDisplayConverter coordinateDisplayConverter = ProjectManager.getInstance().getDisplayConverter();
            setViewText(R.id.textView_AntennaValue, AppConfig.getInstance().isShowMeasureType()
                    ? StringFormat.format("%s%s[%s]", StringFormat.formatNumber(coordinateDisplayConverter.convert(AntennaConfigManager.getInstance().getMeasureHeight()), true), coordinateDisplayConverter.getUnitName(), AntennaConfigManager.getInstance().getMeasureType().getName())
                    : StringFormat.format("%s+%s%s", StringFormat.formatNumber(coordinateDisplayConverter.convert(AntennaConfigManager.getInstance().getMeasureHeight()), true),
                    StringFormat.formatDistance(coordinateDisplayConverter.convert(AntennaConfigManager.getInstance().getPhaseHeight() - AntennaConfigManager.getInstance().getMeasureHeight())), coordinateDisplayConverter.getUnitName()));
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code of 998 with a non-null intent carries a selected point; anything else
        // is ignored after the base handling.
        if (resultCode != 998 || intent == null) {
            return;
        }

        // ObjectID defaults to −1, so a missing id leaves destCoord null and the reference point
        // untouched.
        long nPointID = intent.getLongExtra("ObjectID", -1);
        tagNEhCoord destCoord = null;
        tagBLHCoord wgsCoord = null;
        String strPointName = "";

        if (nPointID >= 0) {
            RecordPoint pt = PointDatabase.getInstance().getPoint(nPointID);
            // An id that no longer resolves to a stored point leaves the screen unchanged.
            if (pt == null) {
                return;
            }
            strPointName = pt.name;
            destCoord = pt.getNehCoord();
            wgsCoord = pt.getBlhCoord();
        }

        // 处理返回的基准点
        if (R.id.viewListLayoutPoint == requestCode && destCoord != null) {
            // The reference point takes the stored point's BLH coordinate, and the correction is
            // recomputed right away. The row shows the point's own NEh values rather than a
            // conversion of that BLH.
            if (null == referenceCoord) {
                referenceCoord = new tagBLHCoord();
            }

            referenceCoord.set(wgsCoord);
            refreshCorrectionResult();

            CoordinateDisplayConverter coordinateDisplayConverter = ProjectManager.getInstance().getDisplayConverter();

            CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
            viewListLayoutPoint.setName(strPointName);
            viewListLayoutPoint.clear();

            // The north-first setting only swaps the order of the first two lines; height is
            // always third.
            if (SoftwareSettings.getInstance().isNorthFirst()) {
                viewListLayoutPoint.setItems(3, StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_north), StringFormat.formatDistance(coordinateDisplayConverter.convert(destCoord.getNorth()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_east), StringFormat.formatDistance(coordinateDisplayConverter.convert(destCoord.getEast()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_height), StringFormat.formatDistance(coordinateDisplayConverter.convert(destCoord.getHeight()))),
                        "");
            } else {
                viewListLayoutPoint.setItems(3, StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_east), StringFormat.formatDistance(coordinateDisplayConverter.convert(destCoord.getEast()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_north), StringFormat.formatDistance(coordinateDisplayConverter.convert(destCoord.getNorth()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_height), StringFormat.formatDistance(coordinateDisplayConverter.convert(destCoord.getHeight()))),
                        "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clear empties the records and refreshes, which disables Clear and Apply and empties the
        // results. The stored correction values stay, but applyCorrection needs two records.
        switch (v.getId()) {
            case R.id.button_Back:
                finish();
                break;
            case R.id.button_Apply:
                applyCorrection();
                break;
            case R.id.button_Clear:
                records.clear();
                refreshCorrectionResult();
                break;
            case R.id.imageButton_Record:
                toggleRecord();
                break;
            case R.id.linearLayout_Antenna:
                ToolMenuManager.getInstance().doFunction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                break;
            case R.id.linearLayout_sate:
                openGnssPage(4);
                break;
            case R.id.linearLayout_rms:
                openGnssPage(0);
                break;
            case R.id.linearLayout_state_age:
                openSettingsPage();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The flag is reset so showRecordButton runs again after a configuration change.
        recordButtonShown = false;
        showRecordButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters here: views and listeners first, then an initial refresh that shows
        // 0/2 and disables the buttons, then the laser,9 query.
        setContentView(R.layout.activity_laser_good_survey_correction_k6);

        initViews();
        setupRecordButtonTouch();
        refreshCorrectionResult();

        // 发送laser,9指令并等待设备响应
        {
            ArrayList<CommandItem> commandQueue = new ArrayList<CommandItem>();
            final CommandItem commandSent = new CommandItem();
            // Queued like the Apply command, but with a null listener, so completing it does not
            // finish the screen.
            commandSent.command = CommandBuilder.buildCommand("laser,9");
            commandSent.responseHeader = "$laser,9";
            commandSent.waitMode = 3;
            commandSent.timeout = 5;
            commandSent.description = getString(R.string.command_function_set_getall_output);
            commandQueue.add(commandSent);

            CommandQueue.getInstance().setCommands(commandQueue);
            CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            commandWaittingLayout.setOnCommandListener(null);
            commandWaittingLayout.start();
        }

    }

        /**
         * Reads the offsets from a type-0x30 response event. The content is split on commas and
         * the fields at indexes 2, 3 and 4 become offsetX, offsetY and offsetZ. Other event types
         * are ignored.
         */
        public void onEventMainThread(CommandResponseEvent event) {
        if (event == null) {
            return;
        }

        if (event.getType() == 0x30) {
            DelimitedText dt = new DelimitedText();
            dt.split(event.getContent(), ",");
            offsetX = dt.getDouble(2);
            offsetY = dt.getDouble(3);
            offsetZ = dt.getDouble(4);
        }
    }

    // ======================== EventBus接收 ========================

    public void onEventMainThread(RefreshEvent event) {

        if (null == event) {
            return;
        }

        // Taking the reference point from the current position waits until the location supplies
        // an NEh coordinate. On a null one it returns early, leaving the flag set and skipping the
        // status updates for this event.
        if (waitingForPointSelect) {
            if (null == referenceCoord) {
                referenceCoord = new tagBLHCoord();
            }

            // referenceCoord is overwritten before the null check, so an early return still leaves
            // the current BLH position stored.
            referenceCoord.set(LocationManager.getInstance().getBlhCoord());
            tagNEhCoord nehCoord = LocationManager.getInstance().getNehCoord();
            if (null == nehCoord) {
                return;
            }

            // The flag is cleared only after a usable position, then the result is recomputed and
            // the row shows the current NEh values with no name.
            waitingForPointSelect = false;
            refreshCorrectionResult();

            CoordinateDisplayConverter coordinateDisplayConverter = ProjectManager.getInstance().getDisplayConverter();
            CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
            viewListLayoutPoint.setName("");
            viewListLayoutPoint.clear();

            if (SoftwareSettings.getInstance().isNorthFirst()) {
                viewListLayoutPoint.setItems(3, StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_north), StringFormat.formatDistance(coordinateDisplayConverter.convert(nehCoord.getNorth()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_east), StringFormat.formatDistance(coordinateDisplayConverter.convert(nehCoord.getEast()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_height), StringFormat.formatDistance(coordinateDisplayConverter.convert(nehCoord.getHeight()))),
                        "");
            } else {
                viewListLayoutPoint.setItems(3, StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_east), StringFormat.formatDistance(coordinateDisplayConverter.convert(nehCoord.getEast()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_north), StringFormat.formatDistance(coordinateDisplayConverter.convert(nehCoord.getNorth()))),
                        StringFormat.format("%s:%s", AppConfig.getString(R.string.string_display_bar_height), StringFormat.formatDistance(coordinateDisplayConverter.convert(nehCoord.getHeight()))),
                        "");
            }
        }

        LocationManager L = LocationManager.getInstance();

        // Differential age is rounded up before display, so 2.1 shows as 3.
        setViewText(R.id.textView_Age, getString(R.string.main_survey_title_age) + StringFormat.formatNumber(Math.ceil(L.getAgeOfDiff()), true));

        // While disconnected, the state label shows the disconnect text and the age is hidden.
        if (ConnectDefine.ResultCode.SUCCESS != DeviceCommandManager.getInstance().getConnectStatus()) {
            setViewText(R.id.textView_State, getString(R.string.string_communication_disconnect));
            setViewVisibility(R.id.textView_Age, View.GONE);
        } else {
            setViewVisibility(R.id.textView_Age, View.VISIBLE);
            setViewText(R.id.textView_State, L.getSolutionText());
        }

        tagSatelliteInfoListItem satelliteInfoListItem = L.getSatelliteInfo();
        int nSatInView = L.getGgaSatInView();
        int nSatInLock = L.getGgaSatInLock();
        // When the GGA sentence reports no satellites in view, the in-view count falls back to the
        // satellite info list.
        if ((nSatInView <= 0) && null != satelliteInfoListItem) {
            nSatInView = satelliteInfoListItem.getSatInView();
        }

        TextView textViewSate = (TextView) findViewById(R.id.textView_sate);
        // With no in-view count only the locked count is shown. A zero locked count on the
        // HI_TARGET protocol shows only the in-view count. Otherwise it shows "locked/total",
        // where total is never below locked: 12 locked and 10 in view gives "12/12".
        if (nSatInView == 0) {
            textViewSate.setText(String.valueOf(nSatInLock));
        } else if ((nSatInLock == 0) && (CommandProtocolManager.getInstance().getCommandType() ==
                        CommandType.TYPE_COMMAND_HI_TARGET)) {
            textViewSate.setText(String.valueOf(nSatInView));
        } else {

            textViewSate.setText(String.valueOf(nSatInLock) + "/" +
                    String.valueOf(nSatInView < nSatInLock ? nSatInLock : nSatInView));

        }

        // RMS values below 0.0001 are shown as NA instead of a three-decimal number.
        String strHrms = (L.getHrms() < 0.0001) ?
                StringFormat.format("%s: NA", AppConfig.getString(R.string.string_hrms)) :
                StringFormat.format("%s:%s", AppConfig.getString(R.string.string_hrms), StringFormat.formatDouble(L.getHrms(), 3));

        String strVrms = (L.getVrms() < 0.0001) ?
                StringFormat.format("%s: NA", AppConfig.getString(R.string.string_vrms)) :
                StringFormat.format("%s:%s", AppConfig.getString(R.string.string_vrms), StringFormat.formatDouble(L.getVrms(), 3));

        setViewText(R.id.textView_hrms, strHrms);
        setViewText(R.id.textView_vrms, strVrms);

        // 更新记录按钮图标（状态指示）
        updateRecordButtonIcon();

        // 记录进行中时，取当前测量数据
        ImageButton btnRecord = (ImageButton) findViewById(R.id.imageButton_Record);
        // While a capture is armed, every refresh posts message 0 until messageHandler obtains a
        // record and clears the selection.
        if (btnRecord.isSelected()) {
            messageHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Showing the button waits until the window has focus; after the first time the shown flag
        // makes this a no-op.
        showRecordButton();
    }

    /**
     * Message 0 collects a record for an armed capture; message 1 closes the screen after a
     * successful Apply.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // With no current record the capture stays armed, and the next RefreshEvent
                    // posts message 0 again.
                    SurveyRecord surveyRecord = LocationManager.getInstance().getCurrentRecord();
                    if (null == surveyRecord) {
                        break;
                    }

                    ImageButton btnRecord = (ImageButton) findViewById(R.id.imageButton_Record);
                    // A capture cancelled between posting and handling is dropped here, so a stale
                    // message adds nothing.
                    if (!btnRecord.isSelected()) {
                        break;
                    }

                    btnRecord.setSelected(false);

                    // The selection is cleared before the record is added, so later refreshes stop
                    // posting. The new count then drives refreshCorrectionResult, and the waiting
                    // overlay closes.
                    records.add(surveyRecord);
                    refreshCorrectionResult();
                    showWaiting(false);
                    break;
                }
                case 1:
                    // Reached only through commandListener after the Apply command reports
                    // success.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

}
