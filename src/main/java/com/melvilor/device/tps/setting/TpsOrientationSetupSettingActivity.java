/*
 * Runs the screen where the user orients a total station at its standpoint, by one of three
 * backsight methods held in setupData.type: a single backsight point, an entered azimuth, or a
 * list of backsight points. Station and backsight coordinates come back from picker and input
 * activities through onActivityResult. Observations start in startObservation or onItemSelected,
 * which put the instrument into a mode and raise one waiting flag; the matching onEventMainThread
 * handler clears that flag, stores the result in setupData and posts a code to messageHandler,
 * which redraws through refreshView. confirmSetup can first send the corrected azimuth to the
 * instrument; saveSetup then logs the setup, writes it back to TpsOrientationSetup and closes
 * through closeActivity.
 */
package com.melvilor.device.tps.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.MeasureResultAdapter;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsInputSetupRecord;
import com.melvilor.survey.record.TpsPointSaveActivity;

import app.cad.element.PointEntity;
import app.device.control.AngleEvent;
import app.device.control.HeightEvent;
import app.device.control.LockStateEvent;
import app.core.device.event.PointDataEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ObservationSet;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * TPS standpoint orientation setup screen.
 *
 * This Activity collects backsight observations, station coordinates, and azimuth settings,
 * then applies the selected orientation method to the connected TPS device or records it in project data.
 */
public class TpsOrientationSetupSettingActivity extends CommonGridEventBaseActivity implements ItemClickListener {
    /**
     * When true, list-point measurements are angle-only: onItemSelected calls resetToAzimuth and
     * the reading arrives as an AngleEvent instead of a SurveyResultEvent. Set from the dialog
     * check box the first time a list entry is measured, then reused without asking for entries
     * that already have a valid observation.
     */
    private boolean isTrackingMode = false;

    /**
     * Adapter index of the ObservationSet waiting for a measurement, or -1 when no list
     * measurement is pending. Set by onItemSelected; the SurveyResultEvent or AngleEvent handler
     * reads it and resets it to -1 before storing the result.
     */
    private int nMeasurePosition = -1;

    /**
     * When true, startObservation takes the station from the north, east and elevation edit fields
     * instead of setupData.coord, and initViews shows those fields in place of the point summary.
     * Saved to SoftwareConfig in closeActivity.
     */
    private boolean bStationManual = false;

    /**
     * Backsight counterpart of bStationManual: when true, startObservation copies the backsight
     * edit fields into setupData.point.instrument before checking that a backsight is set.
     */
    private boolean bBackSightManual = false;

    /**
     * Raised by the azimuth read button; the next AngleEvent copies its horizontal angle into
     * editText_Azimuth and ends the request with EVENT_MEASURE_FAILED, which only clears the
     * adjusting state.
     */
    private boolean bWaitingForAzimuth = false;

    /**
     * Raised when a full distance measurement is requested for the single-point or azimuth
     * backsight; consumed by the SurveyResultEvent handler, which either solves the setup or shows
     * the partial backsight values.
     */
    private boolean bWaitingForPointAngle = false;

    /**
     * Raised when the backsight is measured as angles only; consumed by the AngleEvent handler,
     * which stores an observation with slopeDistance -1.
     */
    private boolean bWaitingForBackSightAngle = false;

    /**
     * Raised after the header text command is sent to read the station from the instrument; only a
     * PointDataEvent arriving while it is set changes setupData.coord.
     */
    private boolean bWaitingForPointAngleTps = false;

    /**
     * Raised after the user agrees in confirmSetup to apply the azimuth; the next AngleEvent turns
     * the current horizontal angle plus the azimuth offset into the value sent by
     * EVENT_MEASURE_SET_AZIMUTH.
     */
    private boolean bWaitingForSetAzimuth = false;

    /**
     * Scale factor derived in refreshView as grid distance over measured horizontal distance; it
     * starts each refresh at the project factor, so it differs from it only when a distance
     * observation allowed a new value.
     */
    private double fScaleFactor = 1.0;

    /**
     * Only used by the azimuth method: built from the distance measurement in the
     * SurveyResultEvent handler, shown as the survey point, and handed to SurveyRecorder by
     * saveSetup; cleared when the setup is redone or remeasured.
     */
    private SurveyRecordPoint surveyRecord = null;

    /**
     * Working copy of the orientation. initViews fills it from TpsOrientationSetup, every handler
     * edits it, and saveSetup writes it back only when isSameAs reports a change; finish uses the
     * same comparison to decide whether to prompt.
     */
    private OrientationData setupData = new OrientationData();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * posted code is handled on the UI thread; the event handlers post here instead of touching
     * views directly for most state changes.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            // Marks the start of any pending request; each request ends with a code below that
            // calls onAdjustStateChanged(false).
            case EVENT_MEASURE_REQUEST: {
                onAdjustStateChanged(true);
                break;
            }
            // Posted once setupData holds a solved setup: refreshView rebuilds the result panel,
            // and the OK button is relabelled as apply.
            case EVENT_MEASURE_ADD_SETUP_DATA: {
                refreshView();
                setViewText(R.id.button_OK, getString(R.string.button_apply));
                onAdjustStateChanged(false);
                break;
            }
            case EVENT_MEASURE_FAILED: {
                onAdjustStateChanged(false);
                break;
            }
            // Final stage of applying the azimuth, posted 1000 ms after the AngleEvent that
            // computed it. It leaves azimuth mode, pauses, restores the init command, then queues
            // the set-angle command and optionally the station command; commandWaittingLayout runs
            // the queue and its onDismissed calls saveSetup.
            case EVENT_MEASURE_SET_AZIMUTH: {
                onAdjustStateChanged(false);

                TpsSurveyController.getInstance().endAzimuthMode();

                // wait stop measure
                try {
                    // The 250 ms pause, and the 100 ms pause after the init command below, block
                    // the handler's thread while the instrument leaves the previous mode before
                    // new commands are sent.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // restore init command
                if (null != TpsCommandBase.getCurrent().getInitCommand()) {
                    // The init command is resent only for command sets that define one.
                    TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getInitCommand());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // When a DeviceConnection exists the azimuth is also set through it; the command
                // queue below is filled either way.
                if (null != DeviceConnection.getInstance()) {
                    DeviceConnection.getInstance().setAzimuth(msg.getData().getDouble("SetAzimuth"));
                }

                // replaceItems below swaps in this list, so the queue holds at most these two
                // items.
                ArrayList<CommandItem> listCommandItem = new ArrayList<>();

                // The response header, send mode and wait mode are the fixed values this screen
                // uses for both queued items.
                CommandItem commandItem0 = new CommandItem();
                commandItem0.command  = TpsCommandBase.getCurrent().getAzimuthCommand(msg.getData().getDouble("SetAzimuth"));
                commandItem0.responseHeader = "@TPOK;";
                commandItem0.sendMode = 3;
                commandItem0.waitMode = 9;
                commandItem0.description = AppUtils.getStringRes(R.string.command_function_set_horizontal_angle);

                listCommandItem.add(commandItem0);

                // The station command is queued only when the menu flags for MENU_TYPE_NULL are 0
                // and the command set can build one from setupData.coord; otherwise only the angle
                // is sent.
                if (SoftwareLicense.getInstance().getMenuFlags(MenuType.MENU_TYPE_NULL) == 0) {
                    String  station_command = TpsCommandBase.getCurrent().getStationCommand(setupData.coord);
                    if (station_command != null) {
                        CommandItem commandItem1 = new CommandItem();
                        commandItem1.command  = station_command;
                        commandItem1.responseHeader = "@TPOK;";
                        commandItem1.sendMode = 3;
                        commandItem1.waitMode = 9;
                        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_horizontal_angle);

                        listCommandItem.add(commandItem1);
                    }
                }

                TpsCommandManager.getInstance().replaceItems(listCommandItem);

                // Starting the layout sends the queued items; onStopped and onDismissed, bound in
                // initViews, restore the default mode, and onDismissed goes on to save.
                CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                commandWaittingLayout.start();
                break;
            }
            // A list entry became complete: refreshPointList recomputes the offsets over all
            // entries, then the adjusting state is cleared.
            case EVENT_MEASURE_DONE: {
                refreshPointList();
                onAdjustStateChanged(false);
                break;
            }
            // A list entry gained an observation but is not complete yet, so only the row data is
            // redrawn before the switch action is replayed.
            case EVENT_MEASURE_VIEW_DATA_REFRESH: {
                adapter.notifyDataSetChanged();
                onAdjustStateChanged(false);
                messageHandler.sendEmptyMessage(EVENT_MEASURE_REFRESH_BUTTON);
                break;
            }
            // Shown when backsight observations exist but average() gives no result yet: Redo
            // appears, OK and the result list are hidden, and the raw readings are listed instead.
            case EVENT_MEASURE_BACKSIGHT_VALUE: {
                setViewVisibility(R.id.button_Redo, View.VISIBLE);
                setViewVisibility(R.id.button_OK, View.GONE);
                setViewVisibility(R.id.viewListLayout_Result, View.GONE);

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_BackSightValue);
                linearLayout.removeAllViews();

                // Distances are stored in meters and converted to the project unit only for
                // display.
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();     // get current length unit type
                // Used only in the single-row branch; with several observations each one is listed
                // on its own.
                Observation observation = setupData.point.average();

                // With two or more observations each gets a row whose labels carry a 1-based
                // index, such as HA1, HA2; with zero or one a single unnumbered row is drawn from
                // the average.
                if (setupData.point.observations.size() > 1) {
                    for (int i = 0; i < setupData.point.observations.size(); i++) {
                        Observation observationItem = setupData.point.observations.get(i);

                        CustomLabelTextView customLabelTextView = new CustomLabelTextView(getBaseContext());

                        // The "?" placeholders remain for a missing or invalid observation;
                        // strValue4 stays empty unless the observation is angle-only, and that
                        // emptiness later selects the row layout.
                        String strValue1 = "?";
                        String strValue2 = "?";
                        String strValue3 = "?";
                        String strValue4 = "";

                        if (null != observationItem && observationItem.isValid()) {
                            AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
                            HorizontalDirection backSightAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
                            // The horizontal angle is mirrored according to the display direction
                            // setting and given its suffix before formatting.
                            strValue1 = angleFormatType.formatWithMode(backSightAngleMode.mirrorAngle(observationItem.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + backSightAngleMode.getSuffix();
                            // A negative slopeDistance marks an angle-only reading (the AngleEvent
                            // handler stores -1), so the vertical angle is shown instead of the
                            // two distance values.
                            if (observationItem.slopeDistance < 0) {
                                VerticalAngleMode zenithAngleType = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
                                double zenithAngle = observationItem.getDisplayZenith();
                                strValue4 = angleFormatType.formatWithMode(zenithAngleType.toDisplayAngle(zenithAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + zenithAngleType.getSideLabel(zenithAngle);
                            } else {
                                strValue2 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observationItem.getEastOffset()));
                                strValue3 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observationItem.getCorrectedEastOffset()));
                            }
                        }

                        // Distance readings fill three labels (HA, HD, VD); angle-only readings
                        // fill two (HA, VA).
                        if (strValue4.isEmpty()) {
                            customLabelTextView.setThreeLabels(
                                    TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_ha), (i + 1), strValue1),
                                    TextFormat.format2("%s%d:%s", getString(R.string.string_tps_hd), (i + 1), strValue2),
                                    TextFormat.format2("%s%d:%s", getString(R.string.string_tps_vd), (i + 1), strValue3));
                        } else {
                            customLabelTextView.setTwoLabels(
                                    TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_ha), (i + 1), strValue1),
                                    TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_va), (i + 1), strValue4));
                        }

                        linearLayout.addView(customLabelTextView);
                    }
                } else { // only one point
                    // This branch reads the averaged observation, so when average() returned null
                    // every value shows as "?".
                    CustomLabelTextView customLabelTextView = new CustomLabelTextView(getBaseContext());
                    String strValue1 = "?";
                    String strValue2 = "?";
                    String strValue3 = "?";
                    String strValue4 = "";

                    if (null != observation && observation.isValid()) {
                        AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
                        HorizontalDirection backSightAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
                        strValue1 = angleFormatType.formatWithMode(backSightAngleMode.mirrorAngle(observation.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + backSightAngleMode.getSuffix();
                        if (observation.slopeDistance < 0) {
                            VerticalAngleMode zenithAngleType = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
                            double zenithAngle = observation.getDisplayZenith();
                            strValue4 = angleFormatType.formatWithMode(zenithAngleType.toDisplayAngle(zenithAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + zenithAngleType.getSideLabel(zenithAngle);
                        } else {
                            strValue2 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getEastOffset()));
                            strValue3 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getCorrectedEastOffset()));
                        }
                    }

                    if (strValue4.isEmpty()) {
                        customLabelTextView.setThreeLabels(
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), strValue1),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_hd), strValue2),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_vd), strValue3));
                    } else {
                        customLabelTextView.setTwoLabels(
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), strValue1),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_va), strValue4));
                    }

                    linearLayout.addView(customLabelTextView);
                }

                // Clearing the adjusting state ends the request, and the switch action is replayed
                // as for a list refresh.
                onAdjustStateChanged(false);
                messageHandler.sendEmptyMessage(EVENT_MEASURE_REFRESH_BUTTON);
                break;
            }
            // Replays the switch menu action only while button_Switch is shown, which initViews
            // allows only when the command set has plain text.
            case EVENT_MEASURE_REFRESH_BUTTON: {
                if (getViewVisibility(R.id.button_Switch) == View.VISIBLE) {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
                }
                break;
            }
            // For the single backsight, a complete set starts another distance measurement in
            // measureMode; for the list, an incomplete selected entry is measured again through
            // onItemSelected.
            case EVENT_MEASURE_POINT_DONE: {
                if (setupData.type == BacksightType.TYPE_POINT) {
                    if (setupData.point.isComplete()) {
                        TpsSurveyController.getInstance().enterMode(measureMode);
                        bWaitingForPointAngle = true;
                        messageHandler.sendEmptyMessage(EVENT_MEASURE_REQUEST);
                    }
                } else if (setupData.type == BacksightType.TYPE_POINT_LIST) {
                    // getSelectedPosition is -1 when nothing is selected, so no measurement
                    // starts.
                    int nSelected = adapter.getSelectedPosition();
                    if (nSelected >= 0) {
                        ObservationSet observationSet = (ObservationSet) adapter.getItem(nSelected);
                        if (null != observationSet && !observationSet.isComplete()) {
                            onItemSelected(nSelected);
                        }
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Distance mode used by every non-angle measurement request; changed only through
     * showMeasureModeDialog.
     */
    private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

    /**
     * Rebuilds everything that depends on setupData: button visibility, the backsight value rows,
     * the scale factor and the result panel. It must run after any change to setupData, since
     * views are not bound to the data.
     */
    private void refreshView() {
        // get scale normal factor
        fScaleFactor = ProjectManager.getInstance().getLengthScaleFactor();

        // A non-null coordinate from toNEhCoord means the setup is solved; most visibility rules
        // below follow this flag.
        boolean bHasSetupData = setupData.toNEhCoord() != null;

        // Single backsight point branch.
        if (setupData.type == BacksightType.TYPE_POINT) {
            // Redo stays hidden only when nothing is solved and no valid observation exists, since
            // there is nothing to discard.
            if (!bHasSetupData && setupData.point.getLastValid() == null) {
                setViewVisibility(R.id.button_Redo, View.GONE);
            } else {
                setViewVisibility(R.id.button_Redo, View.VISIBLE);
            }

            // Observe and OK swap places: once solved, OK appears at the end of this method and
            // Observe is hidden.
            setViewVisibility(R.id.button_Observe, bHasSetupData ? View.GONE : View.VISIBLE);

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_BackSightValue);
            linearLayout.removeAllViews();

            Observation observation = setupData.point.average();
            // Rows are drawn while unsolved even with no average, so placeholders show; when
            // solved they need a non-null average.
            if (!bHasSetupData || null != observation) {
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();     // get current length unit type

                // Same row layout as the EVENT_MEASURE_BACKSIGHT_VALUE case, built with the
                // activity as context.
                if (setupData.point.observations.size() > 1) {
                    for (int i = 0; i < setupData.point.observations.size(); i++) {
                        observation = setupData.point.observations.get(i);

                        CustomLabelTextView customLabelTextView = new CustomLabelTextView(this);

                        String strValue1 = "?";
                        String strValue2 = "?";
                        String strValue3 = "?";
                        String strValue4 = "";

                        if (null != observation && observation.isValid()) {
                            AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
                            HorizontalDirection backSightAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
                            strValue1 = angleFormatType.formatWithMode(backSightAngleMode.mirrorAngle(observation.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + backSightAngleMode.getSuffix();
                            if (observation.slopeDistance < 0) {
                                VerticalAngleMode zenithAngleType = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
                                double zenithAngle = observation.getDisplayZenith();
                                double verticalAngle = zenithAngleType.toDisplayAngle(zenithAngle);
                                String verticalAngleSuffix = zenithAngleType.getSideLabel(zenithAngle);
                                strValue4 = angleFormatType.formatWithMode(verticalAngle, AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleSuffix;
                            } else {
                                strValue2 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getEastOffset()));
                                strValue3 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getCorrectedEastOffset()));
                            }
                        }

                        if (strValue4.isEmpty()) {
                            customLabelTextView.setThreeLabels(
                                    TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_ha), (i + 1), strValue1),
                                    TextFormat.format2("%s%d:%s", getString(R.string.string_tps_hd), (i + 1), strValue2),
                                    TextFormat.format2("%s%d:%s", getString(R.string.string_tps_vd), (i + 1), strValue3));
                        } else {
                            customLabelTextView.setTwoLabels(
                                    TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_ha), (i + 1), strValue1),
                                    TextFormat.format2("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_va), (i + 1), strValue4));
                        }

                        linearLayout.addView(customLabelTextView);
                    }
                }

                else { // only one point
                    // Single-row form built from the average; observation is null here when
                    // nothing has been averaged yet.
                    CustomLabelTextView customLabelTextView = new CustomLabelTextView(this);
                    String strValue1 = "?";
                    String strValue2 = "?";
                    String strValue3 = "?";
                    String strValue4 = "";

                    if (null != observation && observation.isValid()) {
                        AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
                        HorizontalDirection backSightAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
                        strValue1 = angleFormatType.formatWithMode(backSightAngleMode.mirrorAngle(observation.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + backSightAngleMode.getSuffix();
                        if (observation.slopeDistance < 0) {
                            VerticalAngleMode zenithAngleType = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
                            double zenithAngle = observation.getDisplayZenith();
                            double verticalAngle = zenithAngleType.toDisplayAngle(zenithAngle);
                            String verticalAngleSuffix = zenithAngleType.getSideLabel(zenithAngle);
                            strValue4 = angleFormatType.formatWithMode(verticalAngle, AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleSuffix;
                        } else {
                            strValue2 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getEastOffset()));
                            strValue3 = TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getCorrectedEastOffset()));
                        }
                    }

                    if (strValue4.isEmpty()) {
                        customLabelTextView.setThreeLabels(
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), strValue1),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_hd), strValue2),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_vd), strValue3));
                    } else {
                        customLabelTextView.setTwoLabels(
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), strValue1),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_va), strValue4));
                    }

                    linearLayout.addView(customLabelTextView);
                }
            }

            // The scale factor needs a solved setup and an averaged reading with a positive slope
            // distance, which excludes angle-only readings.
            observation = setupData.point.average();
            if (bHasSetupData && null != observation && observation.slopeDistance > 0) {
                // A copy is scaled with scale set to 1.0 so the stored observation keeps its
                // scale. Example: grid distance 100.010 and unscaled getEastOffset 100.000 give
                // fScaleFactor 1.0001.
                Observation tempObservation = new Observation();
                tempObservation.copyFrom(observation);
                tempObservation.scale = 1.0;
                fScaleFactor = setupData.coord.distance2DTo(setupData.point.instrument) / tempObservation.getEastOffset();
            }
        } else if (setupData.type == BacksightType.TYPE_AZIMUTH) {
            // Azimuth branch: Redo and Observe follow the solved flag, as in the point branch.
            setViewVisibility(R.id.button_Redo, bHasSetupData ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.button_Observe, bHasSetupData ? View.GONE : View.VISIBLE);

            // The survey point panel exists only while surveyRecord holds the measurement taken
            // for this azimuth setup.
            setViewVisibility(R.id.linearLayout_SurveyPoint, (null == surveyRecord) ? View.GONE : View.VISIBLE);
            if (null != surveyRecord) {

                CustomTextViewListLayout viewListLayout_SetupPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutSurveyPoint);
                viewListLayout_SetupPoint.clearItems();

                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();     // get current length unit type

                // isDisplayNorthFirst picks the order of the N and E labels; the height always
                // comes last.
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    viewListLayout_SetupPoint.addLabelTextItem(3,
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(surveyRecord.gridCoord.getNorth()))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(surveyRecord.gridCoord.getEast()))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(surveyRecord.gridCoord.getHeight()))), "");
                } else {
                    viewListLayout_SetupPoint.addLabelTextItem(3,
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(surveyRecord.gridCoord.getEast()))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(surveyRecord.gridCoord.getNorth()))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(surveyRecord.gridCoord.getHeight()))), "");
                }
            }
        } else {
            // List branch: entries are measured from the list itself, so Redo and Observe are not
            // used.
            setViewVisibility(R.id.button_Redo, View.GONE);
            setViewVisibility(R.id.button_Observe, View.GONE);

            // The scale factor is the mean over every entry whose average has a slope distance
            // above 0.0001, each ratio computed as in the point branch.
            if (bHasSetupData) {
                // get average scale normal factor
                List<Double> listScale = new ArrayList<>();

                for (int i = 0; i < setupData.points.size(); i++) {
                    Observation observation = setupData.points.get(i).average();
                    // Angle-only averages carry slopeDistance -1 and are skipped, so they add no
                    // scale ratio.
                    if (null != observation && observation.slopeDistance > 0.0001) {
                        Observation tempObservation = new Observation();
                        tempObservation.copyFrom(observation);
                        tempObservation.scale = 1.0;
                        double scale = setupData.coord.distance2DTo(setupData.points.get(i).instrument) / tempObservation.getEastOffset();
                        listScale.add(scale);
                    }
                }

                // Each ratio is divided by the count and summed, giving the mean. Example: ratios
                // 1.0002 and 1.0004 give 1.0003. With no ratios the project factor set at the top
                // is kept.
                if (listScale.size() > 0) {
                    fScaleFactor = 0.0;
                    for (int i = 0; i < listScale.size(); i++) {
                        fScaleFactor += listScale.get(i) / listScale.size();
                    }
                }
            }
        }

        // button_OK
        setViewVisibility(R.id.button_OK, bHasSetupData ? View.VISIBLE : View.GONE);
        // The result panel is shown only for a solved setup, although it is rebuilt below in every
        // case.
        setViewVisibility(R.id.viewListLayout_Result, bHasSetupData ? View.VISIBLE : View.GONE);

        // compute azimuth difference
        double fDiffAzimuth = setupData.getNehOffset();
        // Brings the azimuth difference into the range -180 to 180 degrees. Example: 350 becomes
        // -10 and -200 becomes 160; the loops repeat, so several extra turns are removed too.
        while (fDiffAzimuth < -180) {
            fDiffAzimuth += 360;
        }
        while (fDiffAzimuth > 180) {
            fDiffAzimuth -= 360;
        }

        // Rows: setup time, then the azimuth difference, then the residuals and the scale factor
        // when they apply.
        AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();
        CustomTextViewListLayout viewListLayout_Result = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
        viewListLayout_Result.clearItems();

        viewListLayout_Result.addTextItem(getString(R.string.string_station_setup_point_time), setupData.displayTime2);
        viewListLayout_Result.addTextItem(getString(R.string.string_azimuth_diff), angleFormatType.formatAngleCompact(fDiffAzimuth, AngleFormat2.HEMISPHERE_NONE, 1, true));
        // Distance and height residuals exist only for a point backsight measured with distance.
        if (setupData.type == BacksightType.TYPE_POINT) {
            Observation observation = setupData.point.average();
            if (null != observation && observation.slopeDistance > 0) {
                UnitType residualUnit = ProjectManager.getInstance().getResidualUnit();
                // Residuals whose magnitude exceeds 0.03 m, compared before unit conversion, are
                // drawn in opaque red, others in opaque black.
                viewListLayout_Result.addColoredTextItem(getString(R.string.string_distance_diff),
                        TextFormat.formatFixed(residualUnit.convertFromMeters(setupData.hasOffset()), residualUnit.getPrecision()) + residualUnit.getSymbol(),
                        Math.abs(setupData.hasOffset()) > 0.03 ? 0xFFFF0000 : 0xFF000000);
                viewListLayout_Result.addColoredTextItem(getString(R.string.label_height_diff),
                        TextFormat.formatFixed(residualUnit.convertFromMeters(setupData.getHeightCorrection()), residualUnit.getPrecision()) + residualUnit.getSymbol(),
                        Math.abs(setupData.getHeightCorrection()) > 0.03 ? 0xFFFF0000 : 0xFF000000);
            }
        }

        // The scale row appears only when the derived factor differs from the project factor by
        // more than 1e-8.
        if (Math.abs(fScaleFactor - ProjectManager.getInstance().getLengthScaleFactor()) > 0.00000001) {
            viewListLayout_Result.addTextItem(getString(R.string.label_scale_correction_factor), TextFormat.formatDecimals(fScaleFactor, 8, true));
            // The option to apply the factor is offered only for values between 0.75 and 1.5;
            // outside that range it stays hidden, and saveSetup requires it to be visible.
            setViewVisibility(R.id.checkButtonScaleFactor, fScaleFactor > 0.75 && fScaleFactor < 1.5 ? View.VISIBLE : View.GONE);
        } else {
            setViewVisibility(R.id.checkButtonScaleFactor, View.GONE);
        }
    }

    /**
     * Chooses between picking points from the point library and typing coordinates for the station
     * and backsight right-hand buttons.
     */
    private boolean isPointLibraryMode() {
        return AppUtils.getAppData().isPointLibraryEnabled();
    }

    /**
     * Applies a solved setup, first asking to send the corrected angle to the instrument when that
     * is possible.
     */
    private void confirmSetup() {
        // input validation
        if (setupData.toNEhCoord() == null) {
            // Nothing happens until the setup is solved; OK is hidden in that state anyway.
            return;
        }

        // The station height field is read at this point so the saved setup carries the value on
        // screen.
        setupData.antennaHeight = getProjectDoubleValue(R.id.editText_StationHeight);

        // The prompt appears only when the azimuth offset exceeds one arc-second (1/3600 degree),
        // the instrument is online, and the command set can build an azimuth command; otherwise
        // the setup is saved directly.
        if (Math.abs(setupData.getNehOffset()) > 1.0 / 3600 && !TpsDeviceManager.getInstance().isOffline() && null != TpsCommandBase.getCurrent().getAzimuthCommand(0.0)) {
            LinearLayout layoutDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
            TextView textView_Message = (TextView) layoutDialog.findViewById(R.id.textView_Message);
            // The message and the positive label depend on DeviceModel.hasModelCode.
            textView_Message.setText(DeviceModel.hasModelCode() ? R.string.string_prompt_apply_result : R.string.string_prompt_tps_set_angle);

            final CheckBox checkBoxAffirm = (CheckBox) layoutDialog.findViewById(R.id.checkBox_Affirm);
            checkBoxAffirm.setText(getString(R.string.string_save_to_point_library));
            // The save-to-library check box from the shared layout is hidden here.
            checkBoxAffirm.setVisibility(View.GONE);

            MessageDialog messageDialog = new MessageDialog(this, layoutDialog, getString(R.string.string_prompt),
                    getString(DeviceModel.hasModelCode() ? R.string.button_apply : R.string.button_ok), getString(R.string.button_no));
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(final View view, final DialogInterface dialog, final int id) {
                    checkBoxAffirm.isChecked();

                    // send azimuth
                    bWaitingForSetAzimuth = true;
                    // Positive answer: the instrument enters azimuth mode, and its next
                    // AngleEvent, with bWaitingForSetAzimuth raised, leads to
                    // EVENT_MEASURE_SET_AZIMUTH and from there to saveSetup.
                    TpsSurveyController.getInstance().resetToAzimuth();
                    messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_REQUEST);
                }

                @Override
                public void onNegativeClick(final View view, final DialogInterface dialog, final int id) {
                    // Negative answer saves without setting the angle only when there is no model
                    // code; with a model code the screen stays open and nothing is saved.
                    if (!DeviceModel.hasModelCode()) {
                        saveSetup();
                    }
                }
            });
            messageDialog.showQuietly();
        } else {
            saveSetup();
        }
    }

    /**
     * Called when the waiting overlay is tapped or an offline entry returns without data. It takes
     * the instrument out of the mode the pending request put it in, clears every waiting flag and
     * index, and ends the request.
     */
    private void cancelMeasure() {
        // A pending list measurement is undone according to how it started: tracking reads the
        // mode back from the instrument, distance mode refreshes the distance.
        if (nMeasurePosition >= 0) {
            if (isTrackingMode) {
                TpsSurveyController.getInstance().setModeFromInstrument();
            } else {
                TpsSurveyController.getInstance().refreshDistance();
            }
        }

        if (bWaitingForPointAngle) {
            TpsSurveyController.getInstance().refreshDistance();
        }

        if (bWaitingForBackSightAngle) {
            TpsSurveyController.getInstance().setModeFromInstrument();
        }

        // All flags are cleared together so a late result event finds no request to match and
        // changes nothing but the tip view.
        nMeasurePosition = -1;
        bWaitingForAzimuth = false;
        bWaitingForPointAngle = false;
        bWaitingForBackSightAngle = false;
        bWaitingForSetAzimuth = false;
        bWaitingForPointAngleTps = false;

        // EVENT_MEASURE_FAILED only clears the adjusting state.
        messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_FAILED);
    }

    private void savePoint(long lPointId, String pointName) {
        new TpsInputSetupRecord();
    }

    /**
     * Checks whether a point with the setup's recordId and station name already exists and, when
     * one does, asks whether to replace it, keep the name, or rename, before calling savePoint.
     */
    private void checkPointNameRepetition() {
        // A null result means no clash, and savePoint runs at the end with the setup's own id and
        // name.
        final PointEntity existPoint = StakeoutManager.getInstance().findPointByIdAndName(setupData.recordId, setupData.coord.pointName);
        if (null != existPoint) {
            // name has been exist, wait for another input
            final View view = LayoutInflater.from(this).inflate(R.layout.layout_name_repetition_prompt, null, false);

            // Replace and Keep are shown for a clash; Rename shows its row below.
            final CheckBox checkBoxReplace = (CheckBox) view.findViewById(R.id.checkBox_Replace);
            checkBoxReplace.setVisibility(View.VISIBLE);

            final CheckBox checkBoxKeep = (CheckBox) view.findViewById(R.id.checkBox_Keep);
            checkBoxKeep.setVisibility(View.VISIBLE);

            final CheckBox checkBoxRename = (CheckBox) view.findViewById(R.id.checkBox_Rename);

            final CustomEditText editTextRename = (CustomEditText) view.findViewById(R.id.editText_Name);

            // get default name
            String strNextName = WorkModeManager.getInstance().getCurrentDefaultName();
            // The suggested name starts from the current default and is advanced with nextSerial
            // until no stakeout point has it. Example: if P5 and P6 exist, P5 becomes P7.
            while (StakeoutManager.getInstance().hasStakeoutPoint(strNextName)) {
                strNextName = TextFormat.nextSerial(strNextName);
            }

            editTextRename.setText(strNextName);

            view.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);
            // Replace, Rename and Keep behave as a radio group: checking one clears the others,
            // and unchecking one while none of the others is checked checks it again, so one stays
            // selected.
            checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBoxRename.setChecked(false);
                        checkBoxKeep.setChecked(false);
                    } else if (checkBoxKeep.getVisibility() == View.VISIBLE && !checkBoxKeep.isChecked() && !checkBoxRename.isChecked()) {
                        checkBoxReplace.setChecked(true);
                    }
                }
            });

            checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The name field is editable only while Rename is checked.
                    editTextRename.setEnabled(isChecked);
                    if (isChecked) {
                        checkBoxReplace.setChecked(false);
                        checkBoxKeep.setChecked(false);
                    } else if (checkBoxKeep.getVisibility() == View.VISIBLE && !checkBoxReplace.isChecked() && !checkBoxKeep.isChecked()) {
                        checkBoxRename.setChecked(true);
                    }
                }
            });

            checkBoxKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBoxReplace.setChecked(false);
                        checkBoxRename.setChecked(false);
                    } else {
                        if (!checkBoxReplace.isChecked() && !checkBoxRename.isChecked()) {
                            checkBoxKeep.setChecked(true);
                        }
                    }
                }
            });

            // Replace is checked after the listeners are attached, so the group starts in a
            // consistent state with Replace selected.
            checkBoxReplace.setChecked(true);

            MessageDialog messageDialog =
                    new MessageDialog(this, view, getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel));
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(final View v, final DialogInterface dialog, final int id) {
                    // Keep passes the original name with id -1; Replace passes the existing
                    // point's handle; Rename passes the typed name with id -1.
                    String strPointName = setupData.coord.pointName;

                    long lReplacePointID = -1;
                    if (checkBoxReplace.isChecked()) {
                        lReplacePointID = existPoint.getHandle();
                    } else {
                        CheckBox checkBoxRenameSelected = (CheckBox) view.findViewById(R.id.checkBox_Rename);
                        View linearLayout_Rename = view.findViewById(R.id.linearLayout_Rename);
                        // The typed name is used only when Rename is checked and its row is
                        // visible.
                        if (checkBoxRenameSelected.isChecked() && linearLayout_Rename.getVisibility() == View.VISIBLE) {
                            CustomEditText customEditText = (CustomEditText) view.findViewById(R.id.editText_Name);
                            strPointName = customEditText.getText().toString();
                        }
                    }

                    savePoint(lReplacePointID, strPointName);
                }

                @Override
                public void onNegativeClick(final View v, final DialogInterface dialog, final int id) {}
            });
            messageDialog.showQuietly();

            return;
        }

        savePoint(setupData.recordId, setupData.coord.pointName);
    }

    /**
     * Offers the supported distance modes in a selection activity and stores the chosen one in
     * measureMode. Tracking and continuous modes are left out.
     */
    private void showMeasureModeDialog() {
        List<SurveyMode> surveyModeList = TpsCommand.getInstance().getSupportedModes();
        // A command set with no mode list gives no dialog.
        if (null == surveyModeList) {
            return;
        }

        ArrayList<String> valueList = new ArrayList<>();
        ArrayList<Integer> indexList = new ArrayList<>();

        // valueList holds the labels and indexList the mode codes at matching positions, so the
        // result code maps back through SurveyMode.fromCode.
        for (int i = 0; i < surveyModeList.size(); i++) {
            SurveyMode mode = surveyModeList.get(i);
            if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING == mode || SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE == mode) {
                continue;
            }

            valueList.add(mode.getLabel());
            indexList.add(mode.getCode());
        }

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(final String result, final int resultCode) {
                measureMode = SurveyMode.fromCode(resultCode);
            }
        };

        // The current mode's code marks the preselected entry.
        new CustomInputActivity.Builder(this).setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode)).setMode(2).setValueList(valueList)
                .setIndexList(indexList).setSelectedIndex(measureMode.getCode()).setResultListener(resultListener).startActivity();
    }

    /**
     * Leaves the screen for good: hides the input pads, runs the plummet menu action while that
     * function is active, disconnects, and saves the count and manual-entry settings before
     * calling super.finish.
     */
    private void closeActivity() {
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        setViewVisibility(R.id.inputViewCustom2, View.GONE);

        if (FunctionType.FUNCTION_TYPE_TPS_PLUMMET.isActive()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_PLUMMET.getOrdinal());
        }

        // Auto reconnect is turned off before disconnecting so the link is not reopened.
        DeviceConnectionManager.getInstance().setAutoReconnect(false);
        DeviceConnectionManager.getInstance().disconnect();

        // save configture
        PointSurveyConfig.getInstance().setTpsFreeSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count));
        // The count selector value is saved as the free setup survey count.
        PointSurveyConfig.getInstance().saveConfig();

        SoftwareConfig.getInstance().setStationManual(bStationManual);
        SoftwareConfig.getInstance().setBackSightManual(bBackSightManual);
        SoftwareConfig.getInstance().save();

        // super.finish bypasses this class's finish, which would otherwise hide views or prompt
        // again.
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tps_orientation_setup_setting;
    }

    /**
     * Opens coordinate input for a new named NEH point; its result comes back under the button_Add
     * request code and is appended to setupData.points as a fresh ObservationSet.
     */
    @Override
    protected void loadIntentData() {
        Intent intent = new Intent();
        intent.putExtra("VaildCoordType", 1);
        intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
        intent.putExtra("InputName", true);
        intent.putExtra("SavePointPrompt", true);
        intent.setClass(this, CoordinateInputActivity.class);
        startActivityForResult(intent, R.id.button_Add);
    }

    protected void onLoadData() {
    }

    @Override
    protected void onSaveData() {
    }

    @Override
    protected void onRefreshView() {
    }

    protected void onBindListeners() {
    }

    protected void onReleaseResources() {
    }

    /**
     * Removes one list entry, then refreshPointList recomputes offsets and the view.
     */
    @Override
    protected void onItemDelete(final int position) {
        setupData.points.remove(position);
        refreshPointList();
    }

    /**
     * Removes several entries; positions are walked from last to first.
     */
    @Override
    protected void onDeleteItems(final ArrayList<Integer> positions) {
        // Working backwards keeps the remaining indexes valid when positions are ascending.
        // Example: for [1, 3], index 3 goes first; removing 1 first would shift the old index 3 to
        // 2.
        for (int i = positions.size() - 1; i >= 0; i--) {
            // The cast to int selects List.remove(int index) rather than remove(Object), which
            // would look for an Integer element.
            setupData.points.remove((int) positions.get(i));
        }

        // Nothing is refreshed for an empty selection.
        if (0 < positions.size()) {
            refreshPointList();
        }
    }

    /**
     * Opens coordinate input prefilled with the entry's point and its position; the button_Edit
     * result replaces that entry with a new ObservationSet, so its earlier observations are
     * dropped.
     */
    @Override
    protected void onEditItem(final int position) {
        if (position < 0) {
            return;
        }

        ObservationSet observationSet = (ObservationSet) adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("VaildCoordType", 1);
        intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
        intent.putExtra("InputName", true);
        intent.putExtra("PointName", observationSet.instrument.pointName);
        intent.putExtra("PointNorth", observationSet.instrument.x);
        intent.putExtra("PointEast", observationSet.instrument.y);
        intent.putExtra("PointHeight", observationSet.instrument.z);
        intent.putExtra("Position", position);
        intent.setClass(this, CoordinateInputActivity.class);
        startActivityForResult(intent, R.id.button_Edit);
    }

    /**
     * Starts measuring one list entry. Returns when the position is negative or the command set is
     * not valid.
     */
    @Override
    protected void onItemSelected(final int position) {
        if (position < 0) {
            return;
        }

        if (!TpsCommand.getInstance().isValid()) {
            return;
        }

        // A complete entry is resized to twice the count selector value before measuring again.
        // Example: count 3 gives 6 slots.
        ObservationSet observationSet = (ObservationSet) adapter.getItem(position);
        if (observationSet.isComplete()) {
            observationSet.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
            adapter.notifyDataSetChanged();
        }

        // The first measurement of an entry asks for confirmation and whether to take angles only;
        // later ones reuse isTrackingMode without asking.
        if (null == observationSet.getLastValid()) {
            LinearLayout layoutDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
            TextView textView_Message = (TextView) layoutDialog.findViewById(R.id.textView_Message);
            textView_Message.setText(R.string.string_prompt_confirm_backsight);

            final CheckBox checkBoxAffirm = (CheckBox) layoutDialog.findViewById(R.id.checkBox_Affirm);
            // The check box starts from the last angle-only choice.
            checkBoxAffirm.setChecked(isTrackingMode);
            checkBoxAffirm.setText(getString(R.string.string_prompt_survey_angle));

            MessageDialog messageDialog =
                    new MessageDialog(this, layoutDialog, getString(R.string.string_prompt), getString(R.string.button_ok), getString(R.string.button_cancel));
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(final View view, final DialogInterface dialog, final int id) {
                    // Angle-only uses azimuth mode and ends in the AngleEvent handler; otherwise
                    // measureMode is entered and the SurveyResultEvent handler stores the result.
                    isTrackingMode = checkBoxAffirm.isChecked();
                    if (isTrackingMode) {
                        TpsSurveyController.getInstance().resetToAzimuth();
                    } else {
                        TpsSurveyController.getInstance().enterMode(measureMode);
                    }
                    nMeasurePosition = position;
                    messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_REQUEST);
                }

                @Override
                public void onNegativeClick(final View view, final DialogInterface dialog, final int id) {}
            });
            messageDialog.showQuietly();
        } else {
            // Same start as the dialog's positive branch, without the prompt.
            if (isTrackingMode) {
                TpsSurveyController.getInstance().resetToAzimuth();
            } else {
                TpsSurveyController.getInstance().enterMode(measureMode);
            }
            nMeasurePosition = position;
            messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_REQUEST);
        }
    }

    /**
     * Builds the whole screen from the stored setup; onConfigurationChanged calls it again after
     * re-inflating the layout, which reloads setupData from TpsOrientationSetup.
     */
    @Override
    protected void initViews() {
        // The north and east fields swap positions, for the station and backsight fields alike.
        swapViewsById(R.id.editText_SetupNorth, R.id.editText_SetupEast);
        swapViewsById(R.id.editText_BackSightNorth, R.id.editText_BackSightEast);

        // Edits start from the stored setup, and any pending survey point is dropped.
        setupData.copyFrom(TpsOrientationSetup.getInstance());
        surveyRecord = null;

        // Quick setup starts a point backsight from the last survey point, when one exists: the
        // old station becomes the backsight and that point becomes the station.
        if (getIntent().getBooleanExtra("QuickSetup", false)) {
            PointEntity pointEntity = StakeoutManager.getInstance().findLastSurveyPoint();
            if (null != pointEntity) {
                setupData.reset();
                setupData.type = BacksightType.TYPE_POINT;
                // The old station is copied into the backsight before coord is overwritten on the
                // next line; the reverse order would copy the new station onto itself.
                setupData.point.instrument.copyFrom(setupData.coord);
                setupData.coord.copyFrom(pointEntity);
            }
        }

        // The switch button is shown only when the command set has plain text.
        setViewVisibility(R.id.button_Switch, (null == TpsCommandBase.getCurrent().getPlainText()) ? View.GONE : View.VISIBLE);
        bindClickListener(R.id.button_Switch, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });

        // aim button only be active when TPS has lock mode
        if (null != TpsCommandBase.getCurrent().getDefaultAutoAimCommand()) {
            // The title's right button shows the lock icon while a target is locked and opens the
            // auto control screen; LockStateEvent updates it later.
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
            customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isTargetLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
            customActivityTitle.setOnImageRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(AppUtils.appContext, TpsAutoControlActivity.class);
                    intent.getBooleanExtra("RemoteSurvey", false);
                    TpsOrientationSetupSettingActivity.this.startActivity(intent);
                }
            });
        }

        // Fixed choices for the observation count.
        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Count);
        customTextViewLayoutSelectEdit.addLabelArray(new String[]{"0", "1", "2", "3", "5", "8", "10"});
        // The initial count comes from the multiple survey count setting.
        customTextViewLayoutSelectEdit.isValidText(TextFormat.formatInt(PointSurveyConfig.getInstance().getMultipleSurveyCount()));
        // Each set holds twice the count, and false is passed here, unlike the true passed by
        // Redo.
        setupData.setTpsSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count) * 2, false);

        // The list header's buttons add entries: one picks a point on the map, the other opens the
        // library in multi-select mode.
        CustomLabelLayout customLabelLayout = (CustomLabelLayout) findViewById(R.id.labelList);
        customLabelLayout.setFunc2Background(R.drawable.icon_menu_select_point);
        customLabelLayout.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.button_Add);
            }
        });
        customLabelLayout.setRightBackground(R.drawable.icon_list_select);
        customLabelLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The shared selection is cleared before opening the library so an older selection
                // is not read back in onActivityResult.
                PointLibraryActivityV2.selectedPointIds = null;
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
                intent.setClass(TpsOrientationSetupSettingActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.button_Library);
            }
        });

        // Survey text point entry is offered only for a remote I/O type with a successful
        // connection.
        if (TpsDeviceManager.getInstance().getIoType().isRemote() && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
            customLabelLayout.setFuncBackground(R.drawable.icon_location);
            customLabelLayout.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // checkOverTime returning true stops the action before the survey screen
                    // opens.
                    if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.setClass(TpsOrientationSetupSettingActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.button_Add);
                }
            });
        }

        // button_OK
        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSetup();
            }
        });

        // button_Observe
        bindClickListener(R.id.button_Observe, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startObservation();
            }
        });

        // button_Redo
        bindClickListener(R.id.button_Redo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redo discards the measurements: unchecks the scale option, resets the sets with
                // the current count, drops the survey point and setup time, and redraws.
                setCheckedState(R.id.checkButtonScaleFactor, false);

                setupData.setTpsSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count)* 2, true);
                surveyRecord = null;
                setupData.displayTime2 = "";
                refreshView();
            }
        });

        // The bottom toolbar exists only when the command set lists modes, and then offers only
        // the measure mode entry.
        List<SurveyMode> surveyModeList = TpsCommand.getInstance().getSupportedModes();
        if (null != surveyModeList && surveyModeList.size() > 0) {
            final CustomToolMenuHorizontal customToolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
            customToolMenuHorizontal.clearItems();

            customToolMenuHorizontal.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);

            customToolMenuHorizontal.setToolMenuClickListener(TpsOrientationSetupSettingActivity.this);
            customToolMenuHorizontal.relayoutButtons();
        }

        // The on-screen input pads are bound only when the software settings report support; the
        // backsight and azimuth fields share one pad, the station fields the other.
        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_BackSightNorth, customInputView);
            bindInputView(R.id.editText_BackSightEast, customInputView);
            bindInputView(R.id.editText_BackSightElevation, customInputView);

            bindInputView(R.id.editText_Azimuth, customInputView);
        }

        CustomInputView customInputView2 = (CustomInputView) findViewById(R.id.inputViewCustom2);
        if (null != customInputView2 && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_StationHeight, customInputView2);

            bindInputView(R.id.editText_SetupNorth, customInputView2);
            bindInputView(R.id.editText_SetupEast, customInputView2);
            bindInputView(R.id.editText_SetupElevation, customInputView2);
        }

        // The laser plummet button restores its saved level on start and sends the matching flag
        // command to the instrument.
        CustomCheckButton customCheckButtonLaserLevel = (CustomCheckButton) findViewById(R.id.checkButton_LaserLevel);
        // A saved level above 0 means the plummet was on.
        if( 0 < SoftwareSettings.getInstance().getTpsPlummetLevel()) {
            customCheckButtonLaserLevel.setChecked(true);

            // enable laser level
            int nLevelIndex = SoftwareSettings.getInstance().getTpsPlummetLevel();
            TpsCommand.getInstance().setPlummetLevel(nLevelIndex);
            TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getFlagCommand(nLevelIndex));
        }

        customCheckButtonLaserLevel.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(final Button buttonView, final boolean isChecked) {
                // Unchecking sends level 0; checking reuses the saved level, or 2 when none is
                // saved.
                int nLevelIndex = 0;
                if (isChecked) {
                    nLevelIndex = SoftwareSettings.getInstance().getTpsPlummetLevel();
                    if (nLevelIndex <= 0) {
                        nLevelIndex = 2;
                    }
                }
                // The level is saved before being sent, so the next visit to the screen restores
                // it.
                SoftwareSettings.getInstance().setTpsPlummetLevel(nLevelIndex);
                SoftwareSettings.getInstance().saveConfig();

                TpsCommand.getInstance().setPlummetLevel(nLevelIndex);
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getFlagCommand(nLevelIndex));
            }
        });

        // The button is hidden for instruments with no plummet levels.
        customCheckButtonLaserLevel.setVisibility(TpsCommand.getInstance().getPlummetCount() > 0 ? View.VISIBLE : View.GONE);

        // Of the failure codes, only 2 posts EVENT_MEASURE_LOCK_SUCCESS; others and onFinished do
        // nothing.
        final CustomAutoTpsWaittingLayout customAutoTpsWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
        customAutoTpsWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {
            @Override
            public void onFailed(final int result) {
                switch (result) {
                    case 1: {
                        break;
                    }
                    case 2: {
                        messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_LOCK_SUCCESS);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onFinished() {
            }
        });

        // This layout runs the command queue filled in EVENT_MEASURE_SET_AZIMUTH.
        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
        // Both callbacks return the instrument to its default mode, which was changed while the
        // azimuth was applied.
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
            @Override
            public void onStopped() {
                // resume laser mode
                TpsSurveyController.getInstance().enterDefaultMode();
            }

            @Override
            public void onDismissed(boolean result) {
                // resume laser mode
                TpsSurveyController.getInstance().enterDefaultMode();

                // The angle correction becomes the setup azimuth, plus 180 degrees when flipped.
                // Example: azimuth 45 with flipped true gives 225.
                setupData.angleCorrection = setupData.getAzimuth() + (setupData.flipped ? 180 : 0);

                // Saving happens whatever the dismiss result is.
                saveSetup();
            }
        });

        // The antenna row opens the reflector settings through the menu helper.
        bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
            }
        });

        // The refresh button appears only when the command set supports it.
        if (TpsCommand.getInstance().supportsF()) {
            setViewVisibility(R.id.imageButton_Refresh, View.VISIBLE);
            bindClickListener(R.id.imageButton_Refresh, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdjustStateChanged(true);
                    // The height request goes through DeviceConnection when present, otherwise as
                    // a raw command; the answer arrives as a HeightEvent.
                    if (DeviceConnection.getInstance() != null) {
                        DeviceConnection.getInstance().getDeviceHeight();
                    } else {
                        TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getDeviceHeightCommand());
                    }
                }
            });
        }

        // The reflector text is the type label, the height in the project unit, and for prism
        // types the prism value with "mm". Example: a 1.5 m height shown in meters with a prism
        // value of -30 reads as label,1.500m,-30mm, depending on formatting precision. The same
        // text is rebuilt in onActivityResult.
        UnitType heightUnit = ProjectManager.getInstance().getLengthUnit();
        String reflectorInfo = TpsAntennaConfig.getInstance().type.getLabel() + "," +
                TextFormat.formatWithPrecision(heightUnit.convertFromMeters(TpsAntennaConfig.getInstance().getValue()),true)
                + heightUnit.getSymbol();
        if ((TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM) || (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)) {
            reflectorInfo += ("," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm");
        }
        setViewText(R.id.textView_AntennaValue, reflectorInfo);

        // Tapping the waiting overlay cancels the pending measurement.
        CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        customWaittingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TpsOrientationSetupSettingActivity.this.cancelMeasure();
            }
        });

        // The azimuth button reads the current horizontal angle into the azimuth field: the setup
        // time is cleared and the next AngleEvent fills the field.
        bindClickListener(R.id.imageView_Azimuth, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupData.displayTime2 = "";
                refreshView();

                TpsSurveyController.getInstance().resetToAzimuth();
                bWaitingForAzimuth = true;
                messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_REQUEST);
            }
        });

        // add listerner for point library
        CustomTextViewListLayout customViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutSetupPoint);
        // Tapping the station panel always opens the point library in single-select mode.
        customViewListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // start select point activity
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(TpsOrientationSetupSettingActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutSetupPoint);
            }
        });

        // The right button opens the library in point library mode, otherwise coordinate input
        // prefilled with the current station.
        customViewListLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isPointLibraryMode()) {
                    // start select point activity
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(TpsOrientationSetupSettingActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutSetupPoint);
                } else {
                    // input setup
                    Intent intent = new Intent();
                    intent.putExtra("VaildCoordType", 1);
                    intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
                    intent.putExtra("InputName", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.putExtra("PointName", setupData.coord.pointName);
                    intent.putExtra("PointNorth", setupData.coord.x);
                    intent.putExtra("PointEast", setupData.coord.y);
                    intent.putExtra("PointHeight", setupData.coord.z);
                    intent.setClass(TpsOrientationSetupSettingActivity.this, CoordinateInputActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutSetupPoint);
                }
            }
        });

        customViewListLayout.setFuncBackground(R.drawable.icon_menu_select_point);
        // The station function button picks the station on the map.
        customViewListLayout.setOnFuncClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutSetupPoint);
            }
        });

        // For the two pad command types on internal pad I/O, the second button opens point survey
        // with the station height; otherwise, when the command set has header text, it reads the
        // station from the instrument.
        if ((TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD)
                && TpsDeviceManager.getInstance().getIoType().isInternalPad()) {
            customViewListLayout.setFunc2Background(R.drawable.icon_location);
            customViewListLayout.setOnFunc2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // get survey data
                    Intent intent = new Intent();
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("ControlPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.putExtra("TpsDeviceHeight", getProjectDoubleValue(R.id.editText_StationHeight));
                    intent.putExtra("TpsSetup", true);
                    intent.setClass(TpsOrientationSetupSettingActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutSetupPoint);
                }
            });
        } else if (null != TpsCommandBase.getCurrent().getHeaderText()){
            customViewListLayout.setFunc2Background(R.drawable.icon_tps);
            customViewListLayout.setOnFunc2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // get setup point
                    bWaitingForPointAngleTps = true;
                    // The reply is handled by the PointDataEvent handler while
                    // bWaitingForPointAngleTps is set.
                    TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getHeaderText());
                    messageHandler.sendEmptyMessage(EVENT_MEASURE_REQUEST);
                }
            });
        }

        // In manual mode the panel value is hidden and the three edit fields are shown instead.
        customViewListLayout.setRightBackground(bStationManual ? R.drawable.icon_select : R.drawable.icon_edit);
        customViewListLayout.setValueVisibility(bStationManual ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.editText_SetupNorth, bStationManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_SetupEast, bStationManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_SetupElevation, bStationManual ? View.VISIBLE : View.GONE);

        // add listerner for point library
        CustomTextViewListLayout customViewListLayoutBs = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBackSightPoint);
        // The backsight panel mirrors the station panel, with results returned under the backsight
        // request code.
        customViewListLayoutBs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(TpsOrientationSetupSettingActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutBackSightPoint);
            }
        });

        // Coordinate input is prefilled with the current backsight point.
        customViewListLayoutBs.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isPointLibraryMode()) {
                    // start select point activity
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(TpsOrientationSetupSettingActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutBackSightPoint);
                } else {
                    // input setup
                    Intent intent = new Intent();
                    intent.putExtra("VaildCoordType", 1);
                    intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
                    intent.putExtra("InputName", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.putExtra("PointName", setupData.point.instrument.pointName);
                    intent.putExtra("PointNorth", setupData.point.instrument.x);
                    intent.putExtra("PointEast", setupData.point.instrument.y);
                    intent.putExtra("PointHeight", setupData.point.instrument.z);
                    intent.setClass(TpsOrientationSetupSettingActivity.this, CoordinateInputActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutBackSightPoint);
                }
            }
        });

        // As for the list header, survey entry is offered only over a connected remote link.
        if (TpsDeviceManager.getInstance().getIoType().isRemote() && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) {
            customViewListLayoutBs.setFuncBackground(R.drawable.icon_location);
            customViewListLayoutBs.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                        return;
                    }

                    // get survey data
                    Intent intent = new Intent();
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.setClass(TpsOrientationSetupSettingActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutBackSightPoint);
                }
            });
        }
        // The backsight second button picks the point on the map.
        customViewListLayoutBs.setFunc2Background(R.drawable.icon_menu_select_point);
        customViewListLayoutBs.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutBackSightPoint);
            }
        });

        // The same manual toggle as the station, driven by bBackSightManual.
        customViewListLayoutBs.setRightBackground(bBackSightManual ? R.drawable.icon_select : R.drawable.icon_edit);
        customViewListLayoutBs.setValueVisibility(bBackSightManual ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.editText_BackSightNorth, bBackSightManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BackSightEast, bBackSightManual ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BackSightElevation, bBackSightManual ? View.VISIBLE : View.GONE);

        // In point library mode both right buttons show the list icon, whatever the manual flags
        // chose above.
        if (isPointLibraryMode()) {
            customViewListLayout.setRightBackground(R.drawable.icon_list_select);
            customViewListLayoutBs.setRightBackground(R.drawable.icon_list_select);
        }

        // add listener for backsight type
        CustomTextViewLayoutSelect customBackSightSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_backsight_Type);
        // The selector lists the three methods, and the same visibility rules run now and on each
        // change.
        customBackSightSelect.clear();
        customBackSightSelect.addLabelWithId(BacksightType.TYPE_POINT.getDisplayName(), BacksightType.TYPE_POINT.getValue());
        customBackSightSelect.addLabelWithId(BacksightType.TYPE_AZIMUTH.getDisplayName(), BacksightType.TYPE_AZIMUTH.getValue());
        customBackSightSelect.addLabelWithId(BacksightType.TYPE_POINT_LIST.getDisplayName(), BacksightType.TYPE_POINT_LIST.getValue());
        customBackSightSelect.selectById(setupData.type.getValue());
        // The count is hidden for the azimuth method; the list layout, Add button and hidden
        // Observe belong to the list method only.
        setViewVisibility(R.id.layoutSelectEdit_Count, setupData.type == BacksightType.TYPE_AZIMUTH ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.linearLayout_BackSight, setupData.type == BacksightType.TYPE_POINT ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Azimuth, setupData.type == BacksightType.TYPE_AZIMUTH ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_BackSightSimple, setupData.type == BacksightType.TYPE_POINT_LIST ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.linearLayout_BackSightList, setupData.type == BacksightType.TYPE_POINT_LIST ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Add, setupData.type == BacksightType.TYPE_POINT_LIST ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Observe, setupData.type == BacksightType.TYPE_POINT_LIST ? View.GONE : View.VISIBLE);
        // Changing the method also unchecks the scale option and clears the setup time before
        // redrawing, so results from the previous method are not shown as current.
        customBackSightSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(final View v, final String strValue, final int type) {
                BacksightType selectType = BacksightType.fromValue(type);
                setViewVisibility(R.id.layoutSelectEdit_Count, selectType == BacksightType.TYPE_AZIMUTH ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.linearLayout_BackSight, selectType == BacksightType.TYPE_POINT ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_Azimuth, selectType == BacksightType.TYPE_AZIMUTH ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_BackSightSimple, selectType == BacksightType.TYPE_POINT_LIST ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.linearLayout_BackSightList, selectType == BacksightType.TYPE_POINT_LIST ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.button_Add, selectType == BacksightType.TYPE_POINT_LIST ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.button_Observe, selectType == BacksightType.TYPE_POINT_LIST ? View.GONE : View.VISIBLE);

                setCheckedState(R.id.checkButtonScaleFactor, false);

                setupData.type = selectType;
                setupData.displayTime2 = "";
                refreshView();
            }
        });

        // listview
        try {
            // The adapter is created once over setupData.points and kept across later initViews
            // calls; if creating it throws, the list is left without an adapter.
            if (null == adapter) {
                adapter = new MeasureResultAdapter(this, this, setupData.points);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(adapter);

        // Checking the scale option applies fScaleFactor to the backsight set and every list
        // entry; unchecking restores the project factor.
        final CustomCheckButton customCheckButtonScale = (CustomCheckButton) findViewById(R.id.checkButtonScaleFactor);
        customCheckButtonScale.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(final Button buttonView, final boolean isChecked) {
                double fScale = isChecked ? fScaleFactor : ProjectManager.getInstance().getLengthScaleFactor();

                setupData.point.setScale(fScale);

                for (int i = 0; i < setupData.points.size(); i++) {
                    setupData.points.get(i).setScale(fScale);
                }

                refreshPointList();
            }
        });

        // refresh view
        updatePointLayouts(true, true);
    }

    /**
     * Validates the station and, for a point backsight, the backsight, then asks whether to
     * measure angles only and starts the request. Returns early when the command set is not valid.
     */
    protected void startObservation() {
        if (!TpsCommand.getInstance().isValid()) {
            return;
        }

        // Manual station entry needs north and east; the typed values replace coord and clear its
        // name.
        if (bStationManual) {
            if (isTextEmpty(R.id.editText_SetupNorth) || isTextEmpty(R.id.editText_SetupEast)) {
                showMessageById(R.string.string_prompt_setting_station);
                return;
            }

            setupData.coord.pointName = "";
            setupData.coord.x = getProjectDoubleValue(R.id.editText_SetupNorth);
            setupData.coord.y = getProjectDoubleValue(R.id.editText_SetupEast);
            setupData.coord.z = getProjectDoubleValue(R.id.editText_SetupElevation);
        } else{
            // A station with no name and |x| + |y| below 0.0001 counts as unset. Example: an
            // unnamed point at (0, 0).
            if (setupData.coord.pointName.isEmpty() && (Math.abs(setupData.coord.x) + Math.abs(setupData.coord.y) < 0.0001)) {
                showMessageById(R.string.string_prompt_setting_station);
                return;
            }
        }

        // Only the single-point method needs a backsight point; the azimuth method uses the typed
        // azimuth.
        if (setupData.type == BacksightType.TYPE_POINT) {
            if (bBackSightManual) {
                setupData.point.instrument.pointName = "";
                setupData.point.instrument.x = getProjectDoubleValue(R.id.editText_BackSightNorth);
                setupData.point.instrument.y = getProjectDoubleValue(R.id.editText_BackSightEast);
                setupData.point.instrument.z = getProjectDoubleValue(R.id.editText_BackSightElevation);
            }

            // The same unset test as for the station, applied to the backsight.
            if (setupData.point.instrument.pointName.isEmpty() && (Math.abs(setupData.point.instrument.x) + Math.abs(setupData.point.instrument.y) < 0.0001)) {
                showMessageById(R.string.string_prompt_setting_backsight);
                return;
            }

            // A complete backsight set is resized with the current count so a new round of
            // measurements can be stored.
            if (setupData.point.isComplete()) {
                setupData.point.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
            }
        }

        // Both angle flags are cleared first so only the branch chosen below is pending.
        bWaitingForBackSightAngle = false;
        bWaitingForPointAngle = false;

        LinearLayout layoutDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
        TextView textView_Message = (TextView) layoutDialog.findViewById(R.id.textView_Message);
        textView_Message.setText(R.string.string_prompt_confirm_backsight);

        final CheckBox checkBoxAffirm = (CheckBox) layoutDialog.findViewById(R.id.checkBox_Affirm);
        // Angles only is preselected for the azimuth method.
        if (setupData.type == BacksightType.TYPE_AZIMUTH) {
            checkBoxAffirm.setChecked(true);
        } else {
            checkBoxAffirm.setChecked(false);
        }
        checkBoxAffirm.setText(getString(R.string.string_prompt_survey_angle));

        MessageDialog messageDialog = new MessageDialog(this, layoutDialog, getString(R.string.string_prompt), getString(R.string.button_ok), getString(R.string.button_cancel));
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(final View view, final DialogInterface dialog, final int id) {
                // For the azimuth method the typed azimuth is read here and any earlier survey
                // point is dropped.
                if (setupData.type == BacksightType.TYPE_AZIMUTH) {
                    surveyRecord = null;
                    setupData.azimuth = getAngleValue(R.id.editText_Azimuth);
                }

                // Angles only raises bWaitingForBackSightAngle for the AngleEvent handler;
                // otherwise bWaitingForPointAngle waits for a SurveyResultEvent.
                if (checkBoxAffirm.isChecked()) {
                    TpsSurveyController.getInstance().resetToAzimuth();
                    bWaitingForBackSightAngle = true;
                } else {
                    TpsSurveyController.getInstance().enterMode(measureMode);
                    bWaitingForPointAngle = true;
                }
                messageHandler.sendEmptyMessage(TpsOrientationSetupSettingActivity.EVENT_MEASURE_REQUEST);
            }

            @Override
            public void onNegativeClick(final View view, final DialogInterface dialog, final int id) {}
        });
        messageDialog.showQuietly();
    }

    /**
     * Saves the setup when it differs from the stored one, then applies a checked scale factor,
     * then either opens the point save screen for an azimuth survey point or closes.
     */
    public void saveSetup() {
        // Log records, the store and the optional instrument upload happen only for a changed
        // setup.
        if (!setupData.isSameAs(TpsOrientationSetup.getInstance())) {
            PointEntity currentPointEntity = setupData.coord;
            // The station record: %16s right-aligns the name in 16 characters and each %-16s
            // left-aligns a field in 16. Example: name ST1 is preceded by 13 spaces.
            String cmdText = TextFormat.format2("02%s%16s%-16s%-16s%-16s%-16s%-16s\r\n", "NM",
                    currentPointEntity.pointName,
                    TextFormat.formatDefault(currentPointEntity.x),
                    TextFormat.formatDefault(currentPointEntity.y),
                    TextFormat.formatDefault(currentPointEntity.z),
                    TextFormat.formatDefault(setupData.antennaHeight),
                    currentPointEntity.symbolName);

            DataLogger.getInstance().write(cmdText);

            // The azimuth method logs one record with the azimuth to 5 decimals and empty point
            // fields.
            if (setupData.type == BacksightType.TYPE_AZIMUTH) {
                cmdText = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n",
                        currentPointEntity.pointName,
                        "",
                        "",
                        TextFormat.formatFixed(setupData.getAzimuth(), 5));

                DataLogger.getInstance().write(cmdText);
            } else if (setupData.type == BacksightType.TYPE_POINT) {
                // The point method logs two records with the grid distance to the backsight, then
                // one per observation.
                cmdText = TextFormat.format2("11KI%-16s%-16s%-16s%-16s\r\n",
                        currentPointEntity.pointName,
                        setupData.point.instrument.pointName,
                        TextFormat.formatFixed(currentPointEntity.distance2DTo(setupData.point.instrument), 5),
                        "");

                DataLogger.getInstance().write(cmdText);

                cmdText = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n",
                        currentPointEntity.pointName,
                        setupData.point.instrument.pointName,
                        "",
                        TextFormat.formatFixed(currentPointEntity.distance2DTo(setupData.point.instrument), 5));

                DataLogger.getInstance().write(cmdText);

                // The digit after the record tag is 2 when the displayed zenith exceeds 180
                // degrees, otherwise 1.
                for (int i = 0; i < setupData.point.observations.size(); i++) {
                    Observation observation = setupData.point.observations.get(i);
                    cmdText = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                            observation.getDisplayZenith() > 180.0 ? 2 : 1,
                            currentPointEntity.pointName,
                            setupData.point.instrument.pointName,
                            TextFormat.formatDefault(observation.slopeDistance),
                            TextFormat.formatFixed(observation.getDisplayZenith(), 5),
                            TextFormat.formatFixed(observation.getAzimuth(), 5),
                            setupData.point.instrument.symbolName);

                    DataLogger.getInstance().write(cmdText);
                }
            } else if (setupData.type == BacksightType.TYPE_POINT_LIST) {
                // The height starts at the current reflector height, and a height record is
                // written only when an observation's target height differs from it by more than
                // 0.0001. Example: with 1.500 set and targets 1.500, 1.500, 1.800, one record is
                // written before the third.
                double fCurrentHeight = TpsAntennaConfig.getInstance().getValue();

                for (int i = 0; i < setupData.points.size(); i++) {
                    ObservationSet observationSet = setupData.points.get(i);
                    // Entries that are neither valid nor active, and incomplete entries, are left
                    // out of the log.
                    if (!observationSet.valid && !observationSet.active) {
                        continue;
                    }

                    if (!observationSet.isComplete()) {
                        continue;
                    }

                    PointEntity pointEntity = observationSet.instrument;
                    cmdText = TextFormat.format2("11KI%-16s%-16s%-16s%-16s\r\n",
                            currentPointEntity.pointName,
                            pointEntity.pointName,
                            TextFormat.formatFixed(currentPointEntity.distance2DTo(pointEntity), 5),
                            "");

                    DataLogger.getInstance().write(cmdText);

                    cmdText = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n",
                            currentPointEntity.pointName,
                            observationSet.instrument.pointName,
                            "",
                            TextFormat.formatFixed(currentPointEntity.distance2DTo(observationSet.instrument), 5));

                    DataLogger.getInstance().write(cmdText);

                    for (int j = 0; j < observationSet.observations.size(); j++) {
                        Observation observation = observationSet.observations.get(j);
                        if (Math.abs(fCurrentHeight - observation.targetSettings.getValue()) > 0.0001) {
                            fCurrentHeight = observation.targetSettings.getValue();

                            cmdText = TextFormat.format2("03NM%-16s\r\n", TextFormat.formatDefault(fCurrentHeight));
                            DataLogger.getInstance().write(cmdText);
                        }

                        cmdText = TextFormat.format2("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                observation.getDisplayZenith() > 180.0 ? 2 : 1,
                                "",
                                pointEntity.pointName,
                                TextFormat.formatDefault(observation.slopeDistance),
                                TextFormat.formatFixed(observation.getDisplayZenith(), 5),
                                TextFormat.formatFixed(observation.getAzimuth(), 5),
                                pointEntity.symbolName);

                        DataLogger.getInstance().write(cmdText);
                    }
                }
            }

            // if data is same, make key new
            if (setupData.timeKey.equals(TpsOrientationSetup.getInstance().timeKey)) {
                // A setup whose time key equals the stored one gets a new key from the current
                // time, pattern yyyyMMddHHmmss, so the change is stored under a distinct key.
                setupData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
            }

            // The global setup is replaced, saved, and then written to the project.
            TpsOrientationSetup.getInstance().setSetup(setupData);
            TpsOrientationSetup.getInstance().save();

            TpsOrientationSetup.getInstance().saveToProject();

            // For the custom command type without a DeviceConnection, the serialized setup is also
            // sent as a text command.
            if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM && DeviceConnection.getInstance() == null) {
                TpsDeviceManager.getInstance().sendString(TextFormat.format2("TS,SET,SETUP,%s\r\n", setupData.serialize(TpsCommand.getInstance().isEnabledB())));
            }
        }

        // The scale factor is logged and becomes the project factor only when the option is
        // checked and visible.
        if (getCheckedState(R.id.checkButtonScaleFactor) && getViewVisibility(R.id.checkButtonScaleFactor) == View.VISIBLE) {
            String cmdText = TextFormat.format2("06NM%.8f\r\n", fScaleFactor);
            DataLogger.getInstance().write(cmdText);

            ProjectManager.getInstance().setLengthScaleFactor(fScaleFactor);
            ProjectManager.getInstance().saveJobConfig();
        }

        // An azimuth survey point goes to SurveyRecorder under the next serial after the last
        // visible point name; the save screen's result, under the text point survey ordinal, then
        // calls closeActivity.
        if (setupData.type == BacksightType.TYPE_AZIMUTH) {
            if (null != surveyRecord) {
                surveyRecord.setCoordSetting(TpsOrientationSetup.getInstance());
                surveyRecord.isValid();
                SurveyRecorder.setRecordMode(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);

                SurveyRecorder.getInstance().setPointName(TextFormat.nextSerial(StakeoutManager.getInstance().getLastVisiblePointName()));
                SurveyRecorder.getInstance().setPoint(surveyRecord);
                surveyRecord = null;

                this.startActivityForResult(
                        new Intent(AppUtils.appContext, TpsPointSaveActivity.class),
                        FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
                return;
            }
        }

        // Every other path closes the screen.
        closeActivity();
    }

    /**
     * Dispatches returning activities: the order of checks matters, since some codes return before
     * super.onActivityResult runs.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The offline angle or distance entry cancels the measurement unless it returns result
        // code 998 with data.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
            if (resultCode != 998 || data == null) {
                cancelMeasure();
            }
            return;
        }

        // The point save screen opened by saveSetup has finished, so the screen closes.
        if (FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal() == requestCode) {
            closeActivity();
            return;
        }

        // Only the low 16 bits of the request code are compared for the two numbered codes below.
        // Example: 0x106EE compares equal to 1774.
        final int nRequestCode = 0xFFFF & requestCode;

        // This code only refreshes the reflector text, as built in initViews.
        if (1774 == nRequestCode) {
            UnitType heightUnit = ProjectManager.getInstance().getLengthUnit();
            String reflectorInfo = TpsAntennaConfig.getInstance().type.getLabel() + "," +
                    TextFormat.formatWithPrecision(heightUnit.convertFromMeters(TpsAntennaConfig.getInstance().getValue()),true)
                    + heightUnit.getSymbol();
            if ((TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM) || (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)) {
                reflectorInfo += ("," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm");
            }
            setViewText(R.id.textView_AntennaValue, reflectorInfo);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // After super has handled the result, this code with data resets the set sizes, recomputes
        // setupData, unchecks the scale option, clears the time and redraws both the view and the
        // list.
        if (1564 == nRequestCode && data != null) {
            setupData.setTpsSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count) * 2, false);
            setupData.refresh();
            setCheckedState(R.id.checkButtonScaleFactor, false);
            setupData.displayTime2 = "";
            refreshView();

            refreshPointList();
            return;
        }

        // Multi-select library result: each selected point becomes a new, empty list entry sized
        // to twice the count.
        if (requestCode == R.id.button_Library) {
            if (null != PointLibraryActivityV2.selectedPointIds) {
                for (long itemId : PointLibraryActivityV2.selectedPointIds) {
                    PointRecord record = ProjectDatabase.getInstance().getPointById(itemId);

                    ObservationSet observationSet = new ObservationSet();
                    observationSet.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
                    observationSet.instrument.pointName = record.name;

                    tagNEhCoord nehCoord = record.getNeCoord();
                    observationSet.instrument.x = nehCoord.getNorth();
                    observationSet.instrument.y = nehCoord.getEast();
                    observationSet.instrument.z = nehCoord.getHeight();

                    setupData.points.add(observationSet);
                }

                // The shared selection is cleared after use so it is not added twice.
                PointLibraryActivityV2.selectedPointIds = null;
                setupData.refresh();

                refreshPointList();
                return;
            }
        }

        // Single-point results: an ObjectID of 0 or more is read from the database, and a missing
        // record ends handling; otherwise coordinates come from the extras, defaulting to 0.
        if (resultCode == 998 && data != null) {
            String strPointName;
            tagNEhCoord coord;

            long lPointID = data.getLongExtra("ObjectID", -1);
            if (lPointID >= 0) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lPointID);
                if (null == pointRecord) {
                    return;
                }

                strPointName = pointRecord.name;
                coord = pointRecord.getNeCoord();
            } else {
                strPointName = data.getStringExtra("PointName");
                coord = new tagNEhCoord();
                coord.setNorth(data.getDoubleExtra("PointNorth", 0));
                coord.setEast(data.getDoubleExtra("PointEast", 0));
                coord.setHeight(data.getDoubleExtra("PointHeight", 0));
            }

            // Station result: the record id, name and coordinates replace coord, the time and
            // scale option are cleared, and only the station panel is redrawn before refreshView.
            if (requestCode == R.id.viewListLayoutSetupPoint) {
                setupData.recordId = lPointID;
                setupData.coord.pointName = strPointName;
                setupData.coord.x = coord.getNorth();
                setupData.coord.y = coord.getEast();
                setupData.coord.z = coord.getHeight();
                setupData.displayTime2 = "";

                setCheckedState(R.id.checkButtonScaleFactor, false);

                updatePointLayouts(true, false);
                refreshView();
            } else if (requestCode == R.id.viewListLayoutBackSightPoint) {
                // Backsight result: the old observations are dropped by resizing before the new
                // point is stored, since they were taken to the previous point.
                setupData.point.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
                setupData.point.instrument.pointName = strPointName;
                setupData.point.instrument.x = coord.getNorth();
                setupData.point.instrument.y = coord.getEast();
                setupData.point.instrument.z = coord.getHeight();
                setupData.displayTime2 = "";

                setCheckedState(R.id.checkButtonScaleFactor, false);

                updatePointLayouts(false, true);
                refreshView();
            }

            else if (requestCode == R.id.button_Add || requestCode == R.id.button_Edit) {
                // Add and Edit both build a fresh, empty entry for the point; Edit puts it at the
                // position passed through, Add appends it.
                PointEntity pointEntity = new PointEntity();
                pointEntity.pointName = strPointName;
                pointEntity.x = coord.getNorth();
                pointEntity.y = coord.getEast();
                pointEntity.z = coord.getHeight();

                if (requestCode == R.id.button_Add) {
                    ObservationSet observationSet = new ObservationSet();
                    observationSet.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
                    observationSet.instrument.copyFrom(pointEntity);

                    setupData.points.add(observationSet);
                } else if (requestCode == R.id.button_Edit) {
                    // The position comes back from the extras set in onEditItem.
                    int nPosition = data.getIntExtra("Position", -1);
                    ObservationSet observationSet = new ObservationSet();
                    observationSet.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
                    observationSet.instrument.copyFrom(pointEntity);
                    setupData.points.set(nPosition, observationSet);
                }

                refreshPointList();
            }
        }
    }

    /**
     * Recomputes list offsets; does nothing unless the list layout is showing.
     */
    private void refreshPointList() {
        if (getViewVisibility(R.id.linearLayout_BackSightList) != View.VISIBLE) {
            return;
        }

        // The station height is read first so updateOffset uses the value on screen.
        setupData.antennaHeight = getProjectDoubleValue(R.id.editText_StationHeight);

        // A false result from updateOffset clears the setup time.
        if (!setupData.updateOffset()) {
            setupData.displayTime2 = "";
        }

        refreshView();
        // The selection is cleared after every recompute.
        adapter.setSelectedPosition(-1);
    }

    /**
     * Redraws the station and/or backsight panels and fields from setupData; with both flags it
     * also fills the azimuth and station height fields and calls refreshView.
     */
    private void updatePointLayouts(boolean bUpdateSetup, boolean bUpdateBackSight) {
        // set setup point
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();     // get current length unit type

        // The station name and three coordinates are shown in the display order setting.
        if (bUpdateSetup) {
            CustomTextViewListLayout viewListLayout_SetupPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutSetupPoint);
            viewListLayout_SetupPoint.setName(setupData.coord.pointName);
            viewListLayout_SetupPoint.clearItems();

            // An unset point (no name and |x| + |y| below 0.0001) shows "?" values and empty edit
            // fields.
            if (setupData.coord.pointName.isEmpty() && (Math.abs(setupData.coord.x) + Math.abs(setupData.coord.y) < 0.0001)) {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), "?"), "");
                } else {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), "?"), "");
                }

                setViewText(R.id.editText_SetupNorth, "");
                setViewText(R.id.editText_SetupEast, "");
                setViewText(R.id.editText_SetupElevation, "");
            } else {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.coord.x))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.coord.y))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.coord.z))), "");
                } else {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.coord.y))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.coord.x))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.coord.z))), "");
                }

                // Edit fields take the stored values, which setDistanceValue formats for display.
                setDistanceValue(R.id.editText_SetupNorth, setupData.coord.x);
                setDistanceValue(R.id.editText_SetupEast, setupData.coord.y);
                setDistanceValue(R.id.editText_SetupElevation, setupData.coord.z);
            }
        }

        // refresh backsight point
        if (bUpdateBackSight) {
            // The backsight panel follows the same rules as the station panel.
            CustomTextViewListLayout viewListLayout_SetupPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBackSightPoint);
            viewListLayout_SetupPoint.setName(setupData.point.instrument.pointName);
            viewListLayout_SetupPoint.clearItems();

            if (setupData.point.instrument.pointName.isEmpty() && (Math.abs(setupData.point.instrument.x) + Math.abs(setupData.point.instrument.y) < 0.0001)) {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), "?"), "");
                } else {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), "?"),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), "?"), "");
                }

                setViewText(R.id.editText_BackSightNorth, "");
                setViewText(R.id.editText_BackSightEast, "");
                setViewText(R.id.editText_BackSightElevation, "");
            } else {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.point.instrument.x))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.point.instrument.y))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.point.instrument.z))), "");
                } else {
                    viewListLayout_SetupPoint.addLabelTextItem(3, 
                            TextFormat.format2("%s:%s",  getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.point.instrument.y))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.point.instrument.x))),
                            TextFormat.format2("%s:%s",  getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(setupData.point.instrument.z))), "");
                }

                setDistanceValue(R.id.editText_BackSightNorth, setupData.point.instrument.x);
                setDistanceValue(R.id.editText_BackSightEast, setupData.point.instrument.y);
                setDistanceValue(R.id.editText_BackSightElevation, setupData.point.instrument.z);
            }
        }

        if (bUpdateSetup && bUpdateBackSight) {
            // The azimuth is normalized into the 0 to 360 range before display.
            setAngleValue(R.id.editText_Azimuth, GeoMath.normalizeAngle360(setupData.azimuth));
            setDistanceValue(R.id.editText_StationHeight, setupData.antennaHeight);

            refreshView();
        }
    }

    /**
     * Hardware measure key: while no waiting overlay shows, it measures the selected list entry
     * or, for the other methods, starts an observation when Observe is visible.
     */
    @Override
    protected boolean onCustomKeyDown() {
        if (getViewVisibility(R.id.waittingLayout) == View.GONE) {
            if (setupData.type == BacksightType.TYPE_POINT_LIST) {
                int nIndex = adapter.getSelectedPosition();
                if (0 <= nIndex) {
                    onItemSelected(nIndex);
                }
            } else {
                if (getViewVisibility(R.id.button_Observe) == View.VISIBLE) {
                    startObservation();
                }
            }

            // The key is consumed even when nothing was started.
            return true;
        }

        // While waiting, false lets the key pass on.
        return false;
    }

    /**
     * The measure mode entry opens the mode dialog; any other item goes to the menu helper.
     */
    @Override
    public void onItemClick(final View v, final int clickItem) {
        if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == clickItem) {
            showMeasureModeDialog();
            return;
        }

        SurveyMenuHelper.getInstance().handleMenuAction(clickItem);
    }

    /**
     * Back is handled in layers: each call hides one open input pad or waiting overlay and
     * returns; only when none is open is the setup closed or the apply prompt shown.
     */
    @Override
    public void finish() {
        View viewInput = findViewById(R.id.inputViewCustom);
        if (null != viewInput && viewInput.getVisibility() == View.VISIBLE) {
            viewInput.setVisibility(View.GONE);
            return;
        }

        viewInput = findViewById(R.id.inputViewCustom2);
        if (null != viewInput && viewInput.getVisibility() == View.VISIBLE) {
            viewInput.setVisibility(View.GONE);
            return;
        }

        viewInput = findViewById(R.id.waittingLayout);
        if (null != viewInput && viewInput.getVisibility() == View.VISIBLE) {
            hideWaiting();
            return;
        }

        viewInput = findViewById(R.id.commandWaittingLayout);
        if (null != viewInput && viewInput.getVisibility() == View.VISIBLE) {
            hideWaiting();
            return;
        }

        // An unchanged or unsolved setup closes without asking.
        if (setupData.isSameAs(TpsOrientationSetup.getInstance())
                || setupData.toNEhCoord() == null) {
            closeActivity();
            return;
        }

        // Otherwise the user chooses between saving and closing without saving.
        MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no);
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(final View view, final DialogInterface dialog, final int id) {
                saveSetup();
            }

            @Override
            public void onNegativeClick(final View view, final DialogInterface dialog, final int id) {
                closeActivity();
            }
        });
        messageDialog.showQuietly();
    }

    /**
     * The layout is re-inflated and initViews runs again, which reloads setupData from
     * TpsOrientationSetup.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(getLayoutId());
        initViews();
    }

    public void onTerminate() {}

    /**
     * Message codes handled by messageHandler.
     */
    static final int EVENT_MEASURE_REQUEST = 0;
    static final int EVENT_MEASURE_ADD_SETUP_DATA = 1;
    static final int EVENT_MEASURE_FAILED = 2;
    static final int EVENT_MEASURE_SET_AZIMUTH = 3;
    static final int EVENT_MEASURE_DONE = 4;
    static final int EVENT_MEASURE_VIEW_DATA_REFRESH = 5;
    static final int EVENT_MEASURE_BACKSIGHT_VALUE = 6;       // show backsight observations without result
    static final int EVENT_MEASURE_REFRESH_BUTTON = 10;
    static final int EVENT_MEASURE_POINT_DONE = 11;
    static final int EVENT_MEASURE_LOCK_SUCCESS = 12;      // tps lock success

    /**
     * The station height from the instrument fills the field only when above 0.0001; the adjusting
     * state is cleared in any case.
     */
    public void onEventMainThread(final HeightEvent event) {
        if (null == event) {
            return;
        }
        if (event.getHeight() > 0.0001) {
            setDistanceValue(R.id.editText_StationHeight, event.getHeight());
        }
        onAdjustStateChanged(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppUtils.handleKeyCode(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the title button text and icon for the lock state.
     */
    public void onEventMainThread(final LockStateEvent event) {
        if (null == event) {
            return;
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightImageButton(getString(event.isLocked()?R.string.string_tps_locked:R.string.string_tps_aim), getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }

    /**
     * Receives the setup point coordinates read from the instrument.
     */
    public void onEventMainThread(final PointDataEvent event) {
        // Acts only while bWaitingForPointAngleTps is set, clearing it before anything else.
        if (null == event) {
            return;
        }

        if (bWaitingForPointAngleTps) {
            bWaitingForPointAngleTps = false;

            // All-zero coordinates count as a failed read, but a positive station height is still
            // taken.
            if (Math.abs(event.getNorth()) + Math.abs(event.getEast()) + Math.abs(event.getHeight()) < 0.0001) {
                if (event.getStationHeight() > 0.0001) {
                    setupData.antennaHeight = event.getStationHeight();
                    setDistanceValue(R.id.editText_StationHeight, setupData.antennaHeight);
                }

                messageHandler.sendEmptyMessage(EVENT_MEASURE_FAILED);
                return;
            }

            // A valid read replaces the station, takes the station height, zeroes the azimuth and
            // its correction, and switches the method to azimuth, making the setup solved
            // immediately.
            setupData.coord.pointName = event.getPointName();
            setupData.coord.x = event.getNorth();
            setupData.coord.y = event.getEast();
            setupData.coord.z = event.getHeight();

            if (event.getStationHeight() > 0.0001) {
                setupData.antennaHeight = event.getStationHeight();
                setDistanceValue(R.id.editText_StationHeight, setupData.antennaHeight);
            }

            updatePointLayouts(true, false);

            setupData.azimuth = 0;
            setupData.flipped = false;
            setupData.angleCorrection = 0;
            setAngleValue(R.id.editText_Azimuth, GeoMath.normalizeAngle360(0.0));

            // The selector is moved to the azimuth entry to match the method.
            CustomTextViewLayoutSelect customBackSightSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_backsight_Type);
            customBackSightSelect.selectById(BacksightType.TYPE_AZIMUTH.getValue());

            // The time key uses the yyyyMMddHHmmss pattern, and the display time the yyyy-MM-dd
            // HH:mm:ss pattern.
            setupData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
            setupData.displayTime2 = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
            setupData.flipped = false;
            setupData.setTpsSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count) * 2, true);

            // The solved setup is shown through EVENT_MEASURE_ADD_SETUP_DATA.
            messageHandler.sendEmptyMessage(EVENT_MEASURE_ADD_SETUP_DATA);
        }
    }

    /**
     * Receives a distance measurement result.
     */
    public void onEventMainThread(final SurveyResultEvent event) {
        // A missing event or observation fails the request and clears the pending flags and index.
        if (null == event || null == event.getObservation()) {
            showMessageById(R.string.string_prompt_survey_failed);

            nMeasurePosition = -1;
            bWaitingForAzimuth = false;
            bWaitingForPointAngle = false;
            bWaitingForBackSightAngle = false;
            bWaitingForSetAzimuth = false;
            messageHandler.sendEmptyMessage(EVENT_MEASURE_FAILED);

            return;
        }

        // check distance limit
        if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
            // Distances beyond the configured limit are rejected the same way, with a toast giving
            // the measured value and the limit in the project unit.
            nMeasurePosition = -1;
            bWaitingForAzimuth = false;
            bWaitingForPointAngle = false;
            bWaitingForBackSightAngle = false;
            bWaitingForSetAzimuth = false;
            messageHandler.sendEmptyMessage(EVENT_MEASURE_FAILED);

            UnitType unitType = ProjectManager.getInstance().getLengthUnit();
            AppUtils.showToast(TextFormat.format2("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over),
                    TextFormat.formatWithPrecision(unitType.convertFromMeters(event.getDistance()), true) + unitType.getSymbol(),
                    TextFormat.formatWithPrecision(unitType.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + unitType.getSymbol()), true);

            return;
        }

        // A pending distance measurement of a list entry takes priority; the index is reset before
        // the observation is added.
        if (nMeasurePosition >= 0 && !isTrackingMode) {
            // getItem may return null, and then only the view is refreshed.
            ObservationSet observationSet = (ObservationSet) adapter.getItem(nMeasurePosition);
            nMeasurePosition = -1;

            if (null != observationSet) {
                observationSet.addObservation(event.getObservation());
            }

            if (null != observationSet && observationSet.isComplete()) {
                messageHandler.sendEmptyMessage(EVENT_MEASURE_DONE);
            }
            else {
                messageHandler.sendEmptyMessage(EVENT_MEASURE_VIEW_DATA_REFRESH);
            }
        }

        else if (bWaitingForPointAngle){
            // Single-backsight and azimuth distance measurements arrive here.
            bWaitingForPointAngle = false;

            Observation observation = event.getObservation();

            // Azimuth method: the measured horizontal angle becomes the angle correction, and a
            // survey point is built from the observation with its horizontal angle replaced by the
            // typed azimuth.
            if (setupData.type == BacksightType.TYPE_AZIMUTH) {
                setupData.antennaHeight = getProjectDoubleValue(R.id.editText_StationHeight);
                setupData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
                setupData.displayTime2 = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                setupData.flipped = false;
                setupData.angleCorrection = observation.horizontalAngle;
                setupData.setTpsSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count) * 2, true);

                surveyRecord = new SurveyRecordPoint();
                surveyRecord.setCoordSetting(setupData);
                surveyRecord.coord.copyFrom(observation);
                surveyRecord.coord.horizontalAngle = setupData.azimuth;

                surveyRecord.isValid();

                messageHandler.sendEmptyMessage(EVENT_MEASURE_ADD_SETUP_DATA);
            } else {
                // Point method: the observation is added, and the setup is solved only once
                // average() gives a result; until then the partial values are shown.
                setupData.point.addObservation(observation);
                Observation observationBackSight = setupData.point.average();
                if (null != observationBackSight) {
                    setupData.antennaHeight = getProjectDoubleValue(R.id.editText_StationHeight);
                    setupData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
                    setupData.displayTime2 = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                    // The flipped flag and angle correction come from the averaged backsight.
                    setupData.flipped = observationBackSight.isFaceLeft();
                    setupData.angleCorrection = observationBackSight.horizontalAngle;
                    setupData.refresh();

                    messageHandler.sendEmptyMessage(EVENT_MEASURE_ADD_SETUP_DATA);
                } else {
                    messageHandler.sendEmptyMessage(EVENT_MEASURE_BACKSIGHT_VALUE);
                }
            }
        }
    }

    /**
     * Receives the horizontal and vertical angles read from the instrument.
     */
    public void onEventMainThread(final AngleEvent event) {
        if (null == event) {
            return;
        }

        // Angle readings are routed by the first pending request in this order: list angles,
        // backsight angles, azimuth field read, azimuth apply. Only one branch runs per event.
        if (nMeasurePosition >= 0 && isTrackingMode) {
            TpsSurveyController.getInstance().setModeFromInstrument();

            ObservationSet observationSet = (ObservationSet) adapter.getItem(nMeasurePosition);
            nMeasurePosition = -1;

            if (null != observationSet) {
                Observation observation = new Observation();
                // slopeDistance -1 marks the observation as angle-only for display and for the
                // scale computation.
                observation.slopeDistance = -1;
                observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
                observation.horizontalAngle = event.getHorizontalAngle();
                observation.zenithAngle = event.getVerticalAngle();

                observationSet.addObservation(observation);
            }

            if (null != observationSet && observationSet.isComplete()) {
                messageHandler.sendEmptyMessage(EVENT_MEASURE_DONE);
            }
            else {
                messageHandler.sendEmptyMessage(EVENT_MEASURE_VIEW_DATA_REFRESH);
            }
        } else if (bWaitingForBackSightAngle) {
            // Angle-only backsight: stored and solved the same way as the distance case.
            bWaitingForBackSightAngle = false;
            TpsSurveyController.getInstance().setModeFromInstrument();

            Observation observation = new Observation();
            observation.slopeDistance = -1;
            observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
            observation.horizontalAngle = event.getHorizontalAngle();
            observation.zenithAngle = event.getVerticalAngle();
            setupData.point.addObservation(observation);

            Observation observationBackSight = setupData.point.average();
            if (null != observationBackSight) {
                // get setting value
                setupData.antennaHeight = getProjectDoubleValue(R.id.editText_StationHeight);

                // Time key and display time use the same patterns as the other solve paths.
                setupData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
                setupData.displayTime2 = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
                setupData.flipped = observationBackSight.isFaceLeft();
                setupData.angleCorrection = observationBackSight.horizontalAngle;
                setupData.refresh();

                messageHandler.sendEmptyMessage(EVENT_MEASURE_ADD_SETUP_DATA);
            } else {
                messageHandler.sendEmptyMessage(EVENT_MEASURE_BACKSIGHT_VALUE);
            }
        } else if (bWaitingForAzimuth) {
            // The angle only fills the azimuth field; FAILED is posted just to clear the adjusting
            // state.
            bWaitingForAzimuth = false;
            TpsSurveyController.getInstance().setModeFromInstrument();

            setAngleValue(R.id.editText_Azimuth, event.getHorizontalAngle());
            messageHandler.sendEmptyMessage(EVENT_MEASURE_FAILED);
        }

        else if (bWaitingForSetAzimuth) {
            // The target angle is the current horizontal angle plus the azimuth offset, normalized
            // to 0 to 360. Example: 350 plus 20 gives 10. It is posted after 1000 ms.
            bWaitingForSetAzimuth = false;

            Message msg = new Message();
            msg.what = EVENT_MEASURE_SET_AZIMUTH;
            Bundle b = new Bundle();
            b.putDouble("SetAzimuth", GeoMath.normalizeAngle360(event.getHorizontalAngle() + setupData.getNehOffset()));
            msg.setData(b);

            if (null != messageHandler) {
                messageHandler.sendMessageDelayed(msg, 1000);
            }
        }

        // Every angle event also updates linearLayout_Tip from the active set: the single
        // backsight, or the selected list entry.
        ObservationSet observationSet = null;
        if (setupData.type == BacksightType.TYPE_POINT) {
            observationSet = setupData.point;
        } else if (setupData.type == BacksightType.TYPE_POINT_LIST) {
            int nSelected = adapter.getSelectedPosition();
            if (nSelected >= 0) {
                observationSet = (ObservationSet) adapter.getItem(nSelected);
            }
        }

        if (null != observationSet) {
            Observation observation = observationSet.getLastValid();
            if (null != observation && !observationSet.isComplete()) {
                // The difference is measured from the last valid reading to the current angle.
                // Example: last 10, current 190 gives 180; last 10, current 20 gives 350.
                double fDiffAzimuth = GeoMath.normalizeAngle360(observation.horizontalAngle - event.getHorizontalAngle());

                final View view_Tip = findViewById(R.id.linearLayout_Tip); 
                // Between 135 and 225 degrees the tip is hidden; below 45 or above 315 it is
                // shown; other values leave it unchanged. A complete set or no valid reading hides
                // it.
                if (fDiffAzimuth > 135 && fDiffAzimuth < 225) {
                    if (view_Tip.getVisibility() == View.VISIBLE) {
                        view_Tip.setVisibility(View.GONE);
                    }
                } else {
                    if (fDiffAzimuth < 45 || fDiffAzimuth > 315) {
                        if (view_Tip.getVisibility() == View.GONE) {
                            view_Tip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                final View view_Tip = findViewById(R.id.linearLayout_Tip);
                if (view_Tip.getVisibility() == View.VISIBLE) {
                    view_Tip.setVisibility(View.GONE);
                }
            }
        } else {
            final View view_Tip = findViewById(R.id.linearLayout_Tip);
            if (view_Tip.getVisibility() == View.VISIBLE) {
                view_Tip.setVisibility(View.GONE);
            }
        }
    }
}
