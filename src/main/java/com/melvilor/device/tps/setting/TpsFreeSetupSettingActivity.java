/*
 * Builds a free-station (resection) setup for a total station. Known control points are held as
 * ObservationSet rows and measured through instrument events, then IntersectionSolver turns them
 * into a station position, an orientation offset and per-point residuals. Results arrive as
 * SurveyResultEvent and AngleEvent callbacks, which are routed by measuringPointIndex,
 * isContinuousMode and waitingAzimuth; a private Handler then runs the follow-up steps by message
 * code. The first onOkClick calculates and a second one opens the save screen. Its result starts
 * the orientation chain startAzimuthSetting, messages 3, 4 and 5, then saveStationSetup.
 * closeSetupPage writes the rows and the survey count back to TpsFreeSetupConfig and
 * PointSurveyConfig.
 */
package com.melvilor.device.tps.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.MeasureResultAdapter;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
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
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsFreeSetupConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TpsControlPointSurveyActivity;
import com.melvilor.survey.record.TpsSetupRecord;

import java.util.ArrayList;
import java.util.List;

import app.device.control.AngleEvent;
import app.device.control.HeightEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.cad.element.PointEntity;
import app.survey.model.HorizontalDirection;
import app.survey.model.IntersectionSolver;
import app.survey.model.Observation;
import app.survey.model.ObservationBuffer;
import app.survey.model.ObservationSet;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

/**
 * Serves as the ItemClickListener for the bottom tool menu and is passed twice to
 * MeasureResultAdapter; the adapter's row buttons come back through the onMoveUp and onApply
 * overrides.
 */
public class TpsFreeSetupSettingActivity extends CommonGridEventBaseActivity implements ItemClickListener
{
    /**
     * When true, a row's observation is taken from the next AngleEvent as angles only, with slope
     * distance -1, instead of from a SurveyResultEvent; startMeasure sets it back to false.
     */
    private boolean isContinuousMode = false;

    /**
     * Routes incoming results: -1 means idle, a row index means that row awaits an observation,
     * and 255 marks a free measurement from the Measure button that belongs to no row yet.
     */
    private int measuringPointIndex = -1;

    /**
     * The same list object is handed to MeasureResultAdapter, so every change here must be
     * followed by notifyDataSetChanged or refreshResultView to keep the grid in step; initViews
     * loads it from TpsFreeSetupConfig and closeSetupPage stores it back.
     */
    private ArrayList<ObservationSet> setupPoints = new ArrayList<>();

    /**
     * Free measurements not yet matched to a control point; handler case 6 moves matched entries
     * into rows, and case 7 lists what remains with a delete button per entry.
     */
    private ArrayList<Observation> pendingObservations = new ArrayList<>();

    /**
     * Solved station position, or null before calculation; null makes onOkClick calculate,
     * non-null makes it save. Its z already has the station height subtracted.
     */
    private PointEntity calculatedResult = null;

    /**
     * Orientation assembled in onActivityResult after the station point is saved; read later by
     * handler cases 3 and 4 and by saveStationSetup, so it must be set before that chain starts.
     */
    private OrientationData stationSetupData = null;

    /**
     * Mirrors the scale-factor check button; refreshResultView resets it to false whenever there
     * is no result.
     */
    private boolean scaleFactorEnabled = false;

    /**
     * Database id of an existing station record to update, or -1; filled in the save branch of
     * onOkClick or from the save screen's result, and passed to updateStationOrientation in case
     * 4.
     */
    private long setupPointId = -1;

    /**
     * Station height read from the input field at calculation time; subtracted from the solved z
     * and added back when height residuals are formed.
     */
    private double stationHeight = 0.0;
    /**
     * Mean ratio of known to measured distances from the last calculation, or the project scale
     * factor when no pair qualifies; reset to 1.0 when the result is cleared.
     */
    private double scaleFactor = 1.0;

    protected void onMoveDownClicked()
    {
    }

    @Override
    protected void initViews()
    {
        // The custom keypad is bound to the station-height field only when the setting enables
        // custom input and the layout has the keypad view.
        CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);

        // 设备高
        if (inputView != null && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindInputView(R.id.editText_StationHeight, inputView);
        }

        CustomCheckButton checkBox_Scale = (CustomCheckButton)findViewById(R.id.checkButtonScaleFactor);
        checkBox_Scale.setChecked(scaleFactorEnabled);
        checkBox_Scale.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                // Changes made while the button is hidden are ignored, including refreshResultView
                // resetting it to unchecked.
                if (getViewVisibility(R.id.checkButtonScaleFactor) == View.GONE) {
                    return;
                }

                // Skips the recalculation when the new state equals the stored one, so repeated
                // events for the same state do nothing.
                if (scaleFactorEnabled == isChecked) {
                    return;
                }

                scaleFactorEnabled = isChecked;

                // Checked applies the computed scaleFactor to every row and unchecked restores the
                // project scale. Averages are reset and calculatedResult is cleared, so the
                // following onOkClick takes its calculation branch and solves again with the new
                // scale.
                double scale = isChecked ? scaleFactor : ProjectManager.getInstance().getScaleFactor();
                calculatedResult = null;
                for (int i = 0; i < setupPoints.size(); i++) {
                    setupPoints.get(i).setScale(scale);
                    setupPoints.get(i).resetAverage();
                }
                onOkClick();

            }
        });
        // The list icon opens the point library in list-select mode. selectedPointIds is cleared
        // first, so onActivityResult only adds ids picked in this visit.
        CustomLabelLayout labelLayout = (CustomLabelLayout) findViewById(R.id.labelList);
        labelLayout.setRightBackground(R.drawable.icon_list_select);
        labelLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointLibraryActivityV2.selectedPointIds = null;
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
                intent.setClass(TpsFreeSetupSettingActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.button_Library);
            }
        });
        labelLayout.setFunc2Background(R.drawable.icon_menu_select_point);
        labelLayout.setOnFunc2ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The second function icon picks a point on the map; its result returns under the
                // button_Add request code like a typed point.
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.button_Add);
            }
        });

		// 控制点测量
		if(TpsDeviceManager.getInstance().getIoType().isRemote() && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS)
		{
			// Control-point survey is offered only for a remote IO type with a successful
			// connection state.
			labelLayout.setFuncBackground(R.drawable.icon_location);
			labelLayout.setOnFuncClickListener(new View.OnClickListener()
			{
	            @Override
	            public void onClick(View v)
	            {
					// checkOverTime returning true aborts the launch.
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}
					
					// Suggests the name after the last row's name, or the project default name
					// when there are no rows yet.
					String currentName = ProjectManager.getInstance().getDefaultPointName();
					if (setupPoints.size() > 0)
					{
						currentName = setupPoints.get(setupPoints.size() - 1).instrument.pointName;
						currentName = TextFormat.nextPointName(currentName);
					}
					
					Intent intent = new Intent();
					intent.putExtra("PointName", currentName);
					intent.setClass(TpsFreeSetupSettingActivity.this, TpsControlPointSurveyActivity.class);
					startActivityForResult(intent, R.id.button_Add);
				}
			});
		}

        bindClickListener(R.id.button_Measure, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startMeasure();
            }
        });

        bindClickListener(R.id.button_Redo, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmRedoSetup();
            }
        });

        // 工具按钮栏
        List<SurveyMode> modeList = TpsCommand.getInstance().getMeasureModes();
        // The measure-mode menu item is added only when the instrument reports at least one
        // measure mode.
        if (modeList != null && modeList.size() > 0)
        {
            CustomToolMenuHorizontal toolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
            toolMenuHorizontal.clearItems();
            toolMenuHorizontal.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
            toolMenuHorizontal.setToolMenuClickListener(this);
            toolMenuHorizontal.relayoutButtons();
        }

        // The aim button appears only if the command set has an auto-aim command. Its icon
        // reflects the current lock state, and LockStateEvent keeps it updated afterwards.
        if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null)
        {
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
            customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
            customActivityTitle.setOnImageRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(AppUtils.context, TpsAutoControlActivity.class);
                    intent.getBooleanExtra("RemoteSurvey", false);
                    startActivity(intent);
                }
            });
        }

        bindClickListener(R.id.linearLayout_Antenna, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
            }
        });

        // The refresh button reads the instrument height. It enters the busy state first, and the
        // HeightEvent handler leaves it again after filling the field. A DeviceConnection is used
        // when one exists, otherwise the raw height command string is sent.
        if (TpsCommand.getInstance().supportsF())
        {
            setViewVisibility(R.id.imageButton_Refresh, View.VISIBLE);

            bindClickListener(R.id.imageButton_Refresh, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onAdjustStateChanged(true);

                    if (DeviceConnection.getInstance() != null)
                    {
                        DeviceConnection.getInstance().getDeviceHeight();
                    }
                    else
                    {
                        TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getDeviceHeightCommand());
                    }
                }
            });
        }

        // 设备高
        setDistanceValue(R.id.editText_StationHeight, TpsOrientationSetup.getInstance().antennaHeight);

        // 天线
        UnitType unitType = ProjectManager.getInstance().getUnitType();
        // Antenna summary: the reflector type label, then the height in project units, plus the
        // prism value with an mm suffix for the two prism types. onActivityResult rebuilds the
        // same text after the antenna setting screen returns.
        String sAntennaInfo = TpsAntennaConfig.getInstance().type.getLabel() + "," + TextFormat.formatWithPrecision(unitType.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true) + unitType.getSymbol();
        if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM || TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
        {
            sAntennaInfo += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm";
        }

        setViewText(R.id.textView_AntennaValue, sAntennaInfo);

        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        // Tapping the waiting overlay cancels the measurement in progress through stopMeasure.
        waittingLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                stopMeasure();
            }
        });

        CustomTextViewLayoutSelectEdit textViewLayout2 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Count);
        // Offers fixed survey counts and presets the stored count; rows are sized to twice the
        // selected count wherever they are resized.
        textViewLayout2.addLabelArray(new String[] {"0", "1", "2", "3", "5", "8", "10"});
        textViewLayout2.isValidText(TextFormat.formatInt(PointSurveyConfig.getInstance().getTpsFreeSetupSurveyCount()));

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
        // Both stopping and dismissing the command overlay put the instrument back in azimuth
        // mode. Dismissal then posts message 4 to record the setup whether or not the commands
        // succeeded.
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
            @Override
            public void onStopped() {
                TpsSurveyController tpsSurveyController = TpsSurveyController.getInstance();
                tpsSurveyController.enterAzimuthMode();
            }

            @Override
            public void onDismissed(boolean isSucceed) {
                TpsSurveyController tpsSurveyController = TpsSurveyController.getInstance();
                tpsSurveyController.enterAzimuthMode();

                messageHandler.sendEmptyMessage(4);
            }
        });
        CustomAutoTpsWaittingLayout autoTpsWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
        // Failure type 2 posts message 12 to the handler; type 1, other types and onFinished take
        // no action here.
        autoTpsWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {
            @Override
            public void onFailed(int faliedType) {
                switch (faliedType) {
                    case 1:
                        break;
                    case 2:

                        messageHandler.sendEmptyMessage(12);

                        break;

                    default:

                        break;
                }
            }

            @Override
            public void onFinished() {
            }
        });

        // 切换按钮
        setViewVisibility(R.id.button_Switch, (TpsCommandBase.getCurrent().getSwitchCommand() != null)
                ? View.VISIBLE
                : View.GONE);
        // The switch button is shown only when the command set has a switch command; pressing it
        // runs the shared switch menu action.
        bindClickListener(R.id.button_Switch, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });

        // Rebuilds the rows from the stored configuration on every initViews call, resizing each
        // to twice the stored survey count with the false flag.
        setupPoints.clear();
        for (int i = 0; i < TpsFreeSetupConfig.getInstance().getControlPointCount(); i++) {
            ObservationSet observationRecord = TpsFreeSetupConfig.getInstance().getControlPoint(i);
            observationRecord.resize(PointSurveyConfig.getInstance().getTpsFreeSetupSurveyCount() * 2, false);

            setupPoints.add(observationRecord);
        }
        try
        {
            // The adapter is created once and reused when onConfigurationChanged calls initViews
            // again. If construction throws, the method returns before the grid gets an adapter or
            // the view is refreshed.
            if (adapter == null)
            {
                adapter = new MeasureResultAdapter(this, this, setupPoints);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        gridView.setAdapter(adapter);

        refreshResultView();

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_tps_free_setup;
    }

    @Override
    protected void onImportClicked()
    {
    }

    protected void onExportClicked()
    {
    }

    protected void onMoveUpClicked()
    {
    }

    @Override
    protected void onAddClicked()
    {
        // Opens manual control-point entry with a save prompt; the result comes back under
        // button_Add.
        Intent intent = new Intent();
        intent.setClass(this, TpsControlPointInputActivity.class);
        intent.putExtra("SavePointPrompt", true);
        startActivityForResult(intent, R.id.button_Add);

    }

    @Override
    protected void onItemDelete(int nIndex)
    {
        // The removed row may have shaped the solution, so every remaining average is reset and
        // the result cleared before redrawing.
        setupPoints.remove(nIndex);
        for (int i = 0; i < setupPoints.size(); i++)
        {
            setupPoints.get(i).resetAverage();
        }
        calculatedResult = null;
        refreshResultView();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectedItems)
    {
        // Removes from the end of the index list. With ascending indices, later positions go
        // first, so earlier ones stay valid: for {1, 3}, index 3 is removed, then 1.
        for (int i = selectedItems.size() - 1; i >= 0; i--)
        {
            setupPoints.remove(selectedItems.get(i).intValue());
        }

        // With an empty selection nothing changes and the existing result is kept.
        if (selectedItems.size() > 0)
        {
            for (int i = 0; i < setupPoints.size(); i++)
            {
                setupPoints.get(i).resetAverage();
            }
            calculatedResult = null;
            refreshResultView();
        }

    }

    /**
     * @param position 编辑
     */
    @Override
    protected void onEditItem(int position)
    {
        if (position < 0)
        {
            return;
        }

        // Sends the row's coordinates and flags to the input screen. valid travels as UsePlane and
        // active as UseHeight, matching their use for horizontal and height residuals in
        // refreshResultView. Position lets the button_Edit result replace the same row.
        ObservationSet observationSet = (ObservationSet) adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("PointName", observationSet.instrument.pointName);
        intent.putExtra("PointNorth", observationSet.instrument.x);
        intent.putExtra("PointEast", observationSet.instrument.y);
        intent.putExtra("PointHeight", observationSet.instrument.z);
        intent.putExtra("Position", position);

        intent.putExtra("UsePlane", observationSet.valid);
        intent.putExtra("UseHeight", observationSet.active);

        intent.setClass(this, TpsControlPointInputActivity.class);
        startActivityForResult(intent, R.id.button_Edit);

    }

    @Override
    protected void onOkClick()
    {
        // Calculation branch. A second press, with a result present, goes to the save branch
        // below.
        if (calculatedResult == null)
        {
            setupPointId = -1;

            // Counts rows usable for the solution: flagged for plane or height and having an
            // average. Fewer than two shows a calculation error and leaves the state unchanged.
            int availableObservations = 0;
            for (int i = 0; i < setupPoints.size(); i++) {
                ObservationSet observation = setupPoints.get(i);
                if ((observation.valid || observation.active) && observation.average() != null) {
                    availableObservations++;
                }
            }

            if (availableObservations < 2) {
                showMessageById(R.string.string_calculation_error);
                return;
            }

            // 测站高
            stationHeight = getProjectDoubleValue(R.id.editText_StationHeight);

            // Station position from all rows; a null return is reported as a calculation error and
            // keeps calculatedResult null.
            calculatedResult = IntersectionSolver.computeAveragedPoint(setupPoints);

            if (calculatedResult == null) {
                showMessageById(R.string.string_calculation_error);
                return;
            }

            // 计算比例缩放因子
            ArrayList<Double> scaleFactors = new ArrayList<>();
            // Scale estimate over pairs of valid ranged rows. Each observation is turned into a
            // local offset from the instrument, and the distance between two offsets is compared
            // with the known distance between the two control points. j starts at i, so the
            // same-row pair has zero separation and is dropped by the 0.0001 guard.
            for (int i = 0; i < setupPoints.size() - 1; i++) {
                ObservationSet sourcePoint = setupPoints.get(i);
                if (!sourcePoint.valid)
                {
                    continue;
                }

                Observation sourceObservation = sourcePoint.average();
                if (sourceObservation == null || sourceObservation.slopeDistance < 0.0) {
                    continue;
                }

                // The slope distance gets the target settings' correction for this observation's
                // heightOffset before projection.
                double slopeDistance1 =
                        sourceObservation.slopeDistance + sourceObservation.targetSettings.getAngleDifference(sourceObservation.heightOffset);
                // Degrees become radians, and face-left readings are turned by 180 degrees so both
                // faces give the same direction.
                double horizontalAngle1 = Math.PI * sourceObservation.getAzimuth() / 180.0;
                if (sourceObservation.isFaceLeft())
                {
                    horizontalAngle1 += Math.PI;
                }
                // Horizontal component |sin(zenith) x slope|: zenith 90 and slope 100 give 100,
                // while zenith 60 gives about 86.6.
                double horizontalD1 = Math.abs(Math.sin(Math.PI * sourceObservation.getDisplayZenith() / 180.0) * slopeDistance1);

                double xoffset1 = Math.cos(horizontalAngle1) * horizontalD1;
                double yoffset1 = Math.sin(horizontalAngle1) * horizontalD1;

                for (int j = i; j < setupPoints.size(); j++)
                {
                    ObservationSet observationPoint2 = setupPoints.get(j);
                    if (!observationPoint2.valid)
                    {
                        continue;
                    }

                    Observation observation2 = observationPoint2.average();

                    if (observation2 == null) {
                        continue;
                    }

                    if (observation2.slopeDistance < 0.0) {
                        continue;
                    }

                    double slopeDistance2 = observation2.slopeDistance + observation2.targetSettings.getAngleDifference(observation2.heightOffset);
                    double angle = Math.PI * observation2.getAzimuth() / 180.0;
                    if (observation2.isFaceLeft())
                    {
                        angle += Math.PI;
                    }
                    double horizontalDistance = Math.abs(Math.sin(Math.PI * observation2.getDisplayZenith() / 180.0) * slopeDistance2);

                    double xoffset2 = Math.cos(angle) * horizontalDistance;
                    double yoffset2 = Math.sin(angle) * horizontalDistance;

                    double deltaX = xoffset2 - xoffset1;
                    double deltaY = yoffset2 - yoffset1;

                    // Measured separation of the two targets in the instrument frame; pairs closer
                    // than 0.1 mm are skipped, which avoids dividing by almost zero.
                    double temp = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    if (temp < 0.0001)
                    {
                        continue;
                    }

                    // Ratio of known grid distance to measured distance: a known 200.04 against a
                    // measured 200.00 gives 1.0002.
                    double d = sourcePoint.instrument.distance2DTo(observationPoint2.instrument) / temp;
                    scaleFactors.add(d);
                }

            }

            // With no qualifying pair the project scale factor is kept; otherwise the plain mean
            // is taken, so ratios 1.0002 and 1.0004 give 1.0003.
            scaleFactor = ProjectManager.getInstance().getScaleFactor();
            if (scaleFactors.size() > 0) {
                scaleFactor = 0.0;
                for (int i = 0; i < scaleFactors.size(); i++) {
                    scaleFactor += (double) scaleFactors.get(i) / (double) scaleFactors.size();
                }
            }

            // The solved point is lowered by the station height; refreshResultView displays this
            // value and the height residuals add the height back.
            calculatedResult.z = calculatedResult.z - stationHeight;

            // The orientation offset and rotation sense for the residual loop come from the same
            // rows as the solution.
            double azimuthOffset = IntersectionSolver.computeOrientationOffset(setupPoints, calculatedResult);

            boolean isRotateClockwise = IntersectionSolver.isReversedSense(setupPoints);
            for (int i = 0; i < setupPoints.size(); i++) {
                ObservationSet observationRecord = setupPoints.get(i);
                Observation observation = observationRecord.average();
                // Rows without an average only get their average reset and receive no residual.
                if (observation == null) {
                    observationRecord.resetAverage();
                    continue;
                }


                // Angle-only rows (slope distance below zero) get -1 as a marker, so the RMS sums,
                // which require avgHorizontal >= 0, leave them out.
                if (observation.slopeDistance < 0.0) {
                    observationRecord.avgHorizontal = -1.0;
                    observationRecord.avgScale = -1.0;
                    continue;
                }

                // Grid direction to the target is the horizontal angle plus the orientation
                // offset, turned 180 degrees when the rotation sense and the observation's face
                // disagree.
                double horizontalAngle = (observation.horizontalAngle + azimuthOffset) * Math.PI / 180.0;
                if (isRotateClockwise != observation.isFaceLeft()) {
                    horizontalAngle += Math.PI;
                }
                // getEastOffset supplies the horizontal distance for this projection.
                double horizontalDistance = observation.getEastOffset();

                // 计算平面方位
                double offE = horizontalDistance * Math.cos(horizontalAngle);
                double offN = horizontalDistance * Math.sin(horizontalAngle);

                // Residual vector is the known coordinate minus the coordinate predicted from the
                // station and the observation.
                offE = observationRecord.instrument.x - (calculatedResult.x + offE);
                offN = observationRecord.instrument.y - (calculatedResult.y + offN);

                // Horizontal residual magnitude: components 0.003 and 0.004 give 0.005.
                observationRecord.avgHorizontal = Math.sqrt(offE * offE + offN * offN);

                // The two remaining fields store projections of the horizontal residual by the
                // cosine and the sine of the target direction.
                observationRecord.avgVertical = observationRecord.avgHorizontal * Math.cos(horizontalAngle);
                observationRecord.avgDistance = observationRecord.avgHorizontal * Math.sin(horizontalAngle);
                // Height residual is known z plus target height minus predicted height. Example:
                // solved z 98.40 plus station height 1.60 plus 6.49 gives 106.49; known 105.00
                // plus target 1.50 gives 106.50, a residual of 0.01.
                observationRecord.avgScale = observationRecord.instrument.z + observation.targetSettings.getValue() - (calculatedResult.z + stationHeight + observation.getHorizontalDistance());
            }

            // Pending free observations are dropped once a result exists; message 7 redraws the
            // list and hides it because it is now empty.
            pendingObservations.clear();
            messageHandler.sendEmptyMessage(7);
            refreshResultView();

        } else {
            // Save branch: reuse the newest station record only if it still matches the
            // orientation currently applied.
            setupPointId = -1;

            // Takes the last id among TPS setup points as the newest station record.
            ArrayList<Long> setupIds = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_QUERY_ALL, "", new PointType[] {PointType.POINT_TYPE_TPS_SETUP});
            if (setupIds.size() > 0) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(setupIds.get(setupIds.size() - 1));
                if (pointRecord != null) {
                    if (pointRecord.tpsPoint != null && (pointRecord.tpsPoint instanceof TpsSetupRecord)) {
                        tagDateTime recordTime = pointRecord.getTime();
                        // Builds a 14-digit key (four-digit year, then two digits each for month,
                        // day, hour, minute and second), the same format stored as timeKey in
                        // onActivityResult.
                        String timeKey = TextFormat.format("%04d%02d%02d%02d%02d%02d", recordTime.getYear(), recordTime.getMonth(), recordTime.getDay(), recordTime.getHour(), recordTime.getMinute(), recordTime.getSecond());

                        tagNEhCoord ne = pointRecord.getNeCoord();
                        // Reuse needs an equal time key, an azimuth-type orientation with a
                        // nonzero NEh offset, and the stored coordinate within 0.5 m of the
                        // record.
                        if (timeKey.equals(TpsOrientationSetup.getInstance().timeKey)) {
                            if (TpsOrientationSetup.getInstance().type == BacksightType.TYPE_AZIMUTH
                                    && Math.abs(TpsOrientationSetup.getInstance().getNehOffset()) > 1e-6
                                    && TpsOrientationSetup.getInstance().coord.distance2D(ne.getNorth(), ne.getEast()) < 0.5) {
                                setupPointId = pointRecord.pointNumber;
                            }
                        }
                    }
                }
            }

            // Packs each usable row as its control point plus a buffer holding all of its
            // observations, with the same valid and active rule as the calculation count.
            TpsSetupRecord setupRecord = new TpsSetupRecord();
            setupRecord.heightOffset = getProjectDoubleValue(R.id.editText_StationHeight);

            for (int i = 0; i < setupPoints.size(); i++)
            {
                ObservationSet observationRecord = setupPoints.get(i);
                if ((observationRecord.valid || observationRecord.active) && observationRecord.average() != null) {

                    ObservationBuffer observationBuffer = new ObservationBuffer();
                    observationBuffer.valid = observationRecord.valid;
                    observationBuffer.active = observationRecord.active;

                    for (int n = 0; n < observationRecord.observations.size(); n++) {
                        observationBuffer.addFromObservation(observationRecord.observations.get(n));
                    }

                    setupRecord.points.add(observationRecord.instrument);
                    setupRecord.observations.add(observationBuffer);
                }
            }

            setupRecord.isValid();

            // 生成控制点名
            Intent intent = new Intent();
            // New station name follows the last setup name by the configured increment, or
            // defaults to ST1 when none exists.
            String sPointName = StakeoutManager.getInstance().getTpsSetupPointName();
            if (!sPointName.isEmpty()) {
                sPointName = TextFormat.nextPointName(sPointName, PointSurveyConfig.getInstance().getNameIncrement());
            } else {
                sPointName = "ST1";
            }

            // The save screen gets the reuse id (-1 for a new record), the name and the serialized
            // setup; its result returns under button_OK.
            intent.putExtra("SetupPointId", setupPointId);
            intent.putExtra("PointName", sPointName);
            intent.putExtra("PointCode", "");
            intent.putExtra("TpsIntersectPositionData", setupRecord.toBytes());

            intent.setClass(this, TpsSetupPointSaveActivity.class);
            startActivityForResult(intent, R.id.button_OK);

        }
    }

    /**
     * @param nIndex 测量第nIndex个控制点
     */
    protected void onMeasureItem(int nIndex)
    {
        // Negative indices and an invalid instrument command set are ignored.
        if (nIndex < 0)
        {
            return;
        }

        if (!TpsCommand.getInstance().isValid())
        {
            return;
        }

        ObservationSet observationSet = (ObservationSet) adapter.getItem(nIndex);

        // Measuring a completed row starts a new round: it is resized to twice the selected count
        // with the true flag, and the grid is told.
        if (observationSet.isComplete())
        {
            observationSet.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
            adapter.notifyDataSetChanged();
        }


        // Continuous mode only resets to azimuth and waits for angles; otherwise the chosen
        // measure mode is entered.
        if (isContinuousMode)
        {
            TpsSurveyController.getInstance().resetToAzimuth();
        }
        else
        {
            TpsSurveyController.getInstance().enterMode(measureMode);
        }
        // The index is stored before the busy message so the event handlers route the next result
        // to this row.
        measuringPointIndex = nIndex;

        messageHandler.sendEmptyMessage(0);

    }

    @Override
    public void finish()
    {
        // Back works in layers: it closes the face tip, the keypad or a waiting overlay first, and
        // only then leaves the page.
        View linearLayout_Tip = findViewById(R.id.linearLayout_Tip);
        if (linearLayout_Tip != null && linearLayout_Tip.getVisibility() == View.VISIBLE)
        {
            adapter.setSelectedPosition(-1);
            linearLayout_Tip.setVisibility(View.GONE);
            return;
        }

        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE)
        {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        View waittingLayout = findViewById(R.id.waittingLayout);
        if (waittingLayout != null && waittingLayout.getVisibility() == View.VISIBLE)
        {
            hideWaiting();
            return;
        }

        View commandWaittingLayout = findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout != null && commandWaittingLayout.getVisibility() == View.VISIBLE)
        {
            hideWaiting();
            return;
        }

        // With a solved result the user may apply it, which runs the save branch of onOkClick, or
        // leave without applying.
        if (calculatedResult != null)
        {
            new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no, false, true).setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                    closeSetupPage();
                }

                @Override
                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                    onOkClick();
                }
            }).showQuietly();

        } else
        {
            closeSetupPage();
        }
    }

    private void closeSetupPage()
    {
        // The stored list is cleared before the rows are added back in order, so deleted rows do
        // not persist; the selected count is saved too.
        TpsFreeSetupConfig.getInstance().clear();
        for (int i = 0; i < setupPoints.size(); i++)
        {
            TpsFreeSetupConfig.getInstance().addControlPoint(setupPoints.get(i));
        }
        TpsFreeSetupConfig.getInstance().save();

        PointSurveyConfig.getInstance().setTpsFreeSetupSurveyCount(getIntText(R.id.layoutSelectEdit_Count));
        PointSurveyConfig.getInstance().saveConfig();

        // super.finish is called here because the overridden finish only closes overlays or
        // prompts.
        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown()
    {
        // 未在测量中
        if (getViewVisibility(R.id.waittingLayout) == View.GONE)
        {
            // When no waiting overlay shows, the key measures the selected row; it reports the key
            // as handled even when nothing is selected.
            int nIndex = adapter.getSelectedPosition();
            if (nIndex >= 0)
            {
                onMeasureItem(nIndex);
            }
            return true;
        }
        return false;
    }

    // The row's Go to button reports through the listener's move-up slot.
    @Override
    public void onMoveUp()
    {
        // Row Go to button: aims at the selected control point.
        startAutoAim();
    }

    // The row's Observe button reports through the listener's apply slot.
    @Override
    public void onApply()
    {
        // Row Observe button: measures the selected row.
        onMeasureItem(adapter.getSelectedPosition());
    }

    // 按当前拟合结果计算选中控制点的照准角度
    public void startAutoAim()
    {
        // Aim angles come from a fresh solution of all rows, not from calculatedResult, so aiming
        // works before Calculate has been pressed.
        int position = adapter.getSelectedPosition();
        if (position >= 0 && position < setupPoints.size())
        {
            ObservationSet observationSet = setupPoints.get(position);
            PointEntity stationPoint = IntersectionSolver.computeAveragedPoint(setupPoints);
            if (stationPoint != null)
            {
                // Treated as reversed unless some valid row's average was taken face-right.
                boolean isReversed = true;
                for (int i = 0; i < setupPoints.size(); i++)
                {
                    ObservationSet observationRecord = setupPoints.get(i);
                    Observation observation = observationRecord.average();
                    if (observation != null && observationRecord.valid && !observation.isFaceLeft())
                    {
                        isReversed = false;
                        break;
                    }
                }

                double azimuth = stationPoint.azimuthTo(observationSet.instrument);
                double azimuthOffset = IntersectionSolver.computeOrientationOffset(setupPoints, stationPoint);
                // Height difference from the station to the target, including the current antenna
                // height.
                double heightDiff = observationSet.instrument.z + TpsAntennaConfig.getInstance().getValue() - stationPoint.z;
                PointEntity target = observationSet.instrument;
                double horizontalDistance = GeoMath.distance(stationPoint.x, stationPoint.y, target.x, target.y);
                // Instrument reading equals grid azimuth minus orientation offset, less 180 when
                // reversed: azimuth 100, offset 10, reversed gives normalizeAngle360(-90) = 270.
                double horizontalAngle = GeoMath.normalizeAngle360(azimuth - azimuthOffset - (isReversed ? 180 : 0));
                // Zenith from the height difference over the slope length: a level target gives
                // acos(0) = 90 degrees, and a target 50 m away and 50 m higher gives 45 degrees.
                double zenithAngle = Math.acos(heightDiff / Math.sqrt(horizontalDistance * horizontalDistance + heightDiff * heightDiff)) * 180.0 / Math.PI;

                CustomAutoTpsWaittingLayout autoTpsWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
                if (autoTpsWaittingLayout != null)
                {
                    autoTpsWaittingLayout.startPrismAiming(horizontalAngle, zenithAngle, false);
                }
            }
        }
    }

    /**
     * Measure mode for row and free measurements; showMeasureModeDialog changes it.
     */
    private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

    private void startMeasure() {
        // A free measurement from the Measure button; the 255 marker tells the SurveyResultEvent
        // handler to queue the result as pending.
        TpsSurveyController.getInstance().enterMode(measureMode);
        isContinuousMode = false;

        measuringPointIndex = 255;
        messageHandler.sendEmptyMessage(0);

    }

    /**
     * Asks before redoing. With the box checked all rows are removed; otherwise the rows stay and
     * each is resized to twice the selected count with the true flag. Both paths clear the result
     * and the pending list.
     */
    private void confirmRedoSetup() {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.textView_Message);
        textView.setText(R.string.string_prompt_confirm_redo_setup);

        final CheckBox checkBox_Affirm = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
        checkBox_Affirm.setText(getString(R.string.string_prompt_delete_data));

        new MessageDialog(this, linearLayout, getString(R.string.string_prompt), getString(R.string.button_ok), getString(R.string.button_cancel))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        if (checkBox_Affirm.isChecked()) {
                            setupPoints.clear();
                        } else {
                            for (int i = 0; i < setupPoints.size(); i++) {
                                setupPoints.get(i).resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
                            }
                        }

                        calculatedResult = null;
                        pendingObservations.clear();
                        refreshResultView();
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {

                    }
                }).showQuietly();
    }

    private void stopMeasure()
    {
        // A running measurement first restores the instrument: it reads the mode back in
        // continuous mode and refreshes distance otherwise.
        if (measuringPointIndex >= 0)
        {
            if (isContinuousMode)
            {
                TpsSurveyController.getInstance().setModeFromInstrument();
            }
            else
            {
                TpsSurveyController.getInstance().refreshDistance();
            }
        }

        measuringPointIndex = -1;

        // Clearing waitingAzimuth also stops the next AngleEvent from starting the orientation
        // commands.
        waitingAzimuth = false;
        messageHandler.sendEmptyMessage(-1);
    }

    /**
     * Set by startAzimuthSetting; the next AngleEvent is used as the reading for the station
     * azimuth and clears it.
     */
    private boolean waitingAzimuth = false;
    /**
     * Created without a looper argument, so it runs on the thread that builds the activity;
     * callbacks and the worker thread post codes here to run steps in order.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Enters the busy state while the instrument works.
                case 0:
                    onAdjustStateChanged(true);

                    break;
                case 1: // 显示结果表
                {
                    // A row just completed, so averages are reset and the result cleared; the next
                    // OK press calculates again.
                    for (int i = 0; i < setupPoints.size(); i++)
                    {
                        setupPoints.get(i).resetAverage();
                    }

                    calculatedResult = null;

                    refreshResultView();

                    onAdjustStateChanged(false);

                }

                break;

                case 2: // 刷新列表
                {
                    // The row still needs observations: redraw the grid, leave the busy state and
                    // post message 10.
                    adapter.notifyDataSetChanged();
                    onAdjustStateChanged(false);

                    messageHandler.sendEmptyMessage(10);
                }
                break;
                case 3: // 测站点后视设置

                    // Leaves azimuth mode, pauses 250 ms, sends the init command if any with a
                    // further 100 ms pause, then queues the angle-setting commands.
                    onAdjustStateChanged(false);
                    TpsSurveyController.getInstance().endAzimuthMode();

                    try
                    {
                        Thread.sleep(250);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    if (TpsCommandBase.getCurrent().getInitCommand() != null)
                    {
                        TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getInitCommand());
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (DeviceConnection.getInstance() != null)
                    {
                        DeviceConnection.getInstance().setAzimuth(msg.getData().getDouble("SetAzimuth"));
                    }

                    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
                    CommandItem commandItem = new CommandItem();
                    // The azimuth carried in the bundle comes from the AngleEvent handler; each
                    // command waits for the @TPOK; reply.
                    commandItem.command = TpsCommandBase.getCurrent().getAzimuthCommand(msg.getData().getDouble("SetAzimuth"));
                    commandItem.responseHeader = "@TPOK;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 9;
                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_horizontal_angle);
                    commandList.add(commandItem);

                    // The station coordinate command is appended only when the license flags for
                    // MENU_TYPE_NULL are zero and the command set provides one.
                    if (SoftwareLicense.getInstance().getMenuFlags(MenuType.MENU_TYPE_NULL) == 0)
                    {
                        String command2 = TpsCommandBase.getCurrent().getStationCommand(stationSetupData.coord);
                        if (command2 != null)
                        {
                            commandItem = new CommandItem();
                            commandItem.command = command2;
                            commandItem.responseHeader = "@TPOK;";
                            commandItem.sendMode = 3;
                            commandItem.waitMode = 9;
                            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_horizontal_angle);
                            commandList.add(commandItem);
                        }
                    }

                    // The queue replaces any earlier items; the overlay's onDismissed posts
                    // message 4 when it ends.
                    TpsCommandManager.getInstance().replaceItems(commandList);

                    ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();

                    break;
                case 4: // 记录测站设置
                {
                    // Writes observation records for each row that is plane- or height-flagged and
                    // complete.
                    onAdjustStateChanged(true);

                    // A target-height record is written only when the height differs by more than
                    // 0.0001 from the previous one, starting from the current antenna height, so a
                    // run at one height writes none.
                    double lastAngle = TpsAntennaConfig.getInstance().getValue();
                    for (int i = 0; i < setupPoints.size(); i++)
                    {
                        ObservationSet observationRecord = setupPoints.get(i);
                        if (!((observationRecord.valid || observationRecord.active) && observationRecord.isComplete()))
                        {
                            continue;
                        }

                        PointEntity pt = observationRecord.instrument;
                        for (int n = 0; n < observationRecord.observations.size(); n++) {
                            Observation observation = observationRecord.observations.get(n);
                            if (Math.abs(lastAngle - observation.targetSettings.getValue()) > 0.0001) {
                                lastAngle = observation.targetSettings.getValue();
                                String sNMRecord = TextFormat.format("03NM%-16s\r\n", TextFormat.formatCoordinate(lastAngle));
                                DataLogger.getInstance().write(sNMRecord);
                            }
                            // The face digit is 2 when the displayed zenith exceeds 180, otherwise
                            // 1.
                            String sRecord =
                                    TextFormat.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n", observation.getDisplayZenith() > 180.0 ? 2 : 1, "", pt.pointName, TextFormat.formatCoordinate(observation.getScaledDistance()), TextFormat.formatDecimal(observation.getDisplayZenith(), 5), TextFormat.formatDecimal(observation.getAzimuth(), 5), "");
                            DataLogger.getInstance().write(sRecord);
                        }

                    }

                    for (int i = 0; i < setupPoints.size(); i++)
                    {
                        // Rows are resized to twice the selected count with the true flag.
                        setupPoints.get(i).resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
                    }

                    // The database update runs off the handler thread. angleCorrection is set to
                    // getAzimuth before the update, and message 5 follows once it is done.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            double offsetH = stationSetupData.getNehOffset();
                            stationSetupData.angleCorrection = stationSetupData.getAzimuth();

                            ProjectDatabase.getInstance().updateStationOrientation(setupPointId, offsetH, stationSetupData);
                            messageHandler.sendEmptyMessage(5);
                        }
                    }).start();
                }
                break;

                case 5: // 保存测站点成功
                    // Leaves the busy state, then saveStationSetup writes the setup and closes the
                    // page.
                    onAdjustStateChanged(false);

                    saveStationSetup();
                    break;
                case 6: // 点位过到记录中（将设置的点位分配到对应的正镜点位中）
                {
                    // 有效测距的点
                    ArrayList<ObservationSet> tpsPoints = new ArrayList<>();

                    // 缺失角度或者距离的点
                    ArrayList<PointEntity> shortObservationPoints = new ArrayList<>();

                    // 从头开始，按序设置点位
                    for (int i = 0; i < setupPoints.size(); i++) {
                        ObservationSet observationRecord = setupPoints.get(i);
                        // A row counts as ranged when its first valid observation is valid and has
                        // a slope distance above 0.1 mm; the others become candidate control
                        // points for pending observations.
                        Observation observation = observationRecord.getFirstValid();
                        if (observation != null && observation.isValid() && observation.slopeDistance > 1e-4) {
                            ObservationSet observationRecord2 = new ObservationSet();
                            observationRecord2.instrument.copyFrom(observationRecord.instrument);

                            observationRecord2.observations.add(observation);
                            tpsPoints.add(observationRecord2);
                        } else {
                            shortObservationPoints.add(observationRecord.instrument);
                        }
                    }

                    ArrayList<ObservationSet> tpsPointsAll = null;
                    PointEntity intersectPointAll = null;
                    // Three or more ranged rows are solved directly, and only their pending
                    // matches are then assigned by direction.
                    if (tpsPoints.size() >= 3) {
                        intersectPointAll = IntersectionSolver.bestIntersection(tpsPoints);
                        if (intersectPointAll != null) {
                            tpsPointsAll = new ArrayList<>();
                            tpsPointsAll.addAll(tpsPoints);
                        }


                    } else {
                        // 去除方位角相同的点
                        ArrayList<Observation> observationList = new ArrayList<>();
                        // Deduplicates pending observations by isSameAngle and keeps the first of
                        // each group.
                        for (int i = 0; i < pendingObservations.size(); i++) {
                            boolean bObservationIdentical = false;
                            Observation observation = pendingObservations.get(i);
                            for (int n = 0; n < observationList.size(); n++) {
                                if (observation.isSameAngle(observationList.get(n))) {
                                    bObservationIdentical = true;
                                    break;
                                }
                            }

                            if (!bObservationIdentical) {
                                observationList.add(observation);
                            }
                        }

                        // Needs at least three ranged plus distinct pending observations in total;
                        // otherwise nothing is assigned this round.
                        if (tpsPoints.size() + observationList.size() >= 3) {
                            // Two ranged rows plus the first pending observation: each unranged
                            // control point is tried as that observation's target, and the
                            // solution with the smallest z is kept.
                            if (tpsPoints.size() == 2) {
                                intersectPointAll = null;

                                ArrayList<ObservationSet> pointList = new ArrayList<>();
                                pointList.addAll(tpsPoints);

                                ObservationSet pt = new ObservationSet();
                                pt.observations.add(observationList.get(0));
                                pointList.add(pt);

                                for (int i = 0; i < shortObservationPoints.size(); i++) {
                                    pt.instrument.copyFrom(shortObservationPoints.get(i));

                                    PointEntity intersectPoint = IntersectionSolver.bestIntersection(pointList);
                                    if (intersectPoint != null) {
                                        if (intersectPointAll == null || intersectPoint.z < intersectPointAll.z) {
                                            tpsPointsAll = new ArrayList<>();
                                            // pointList entries are reused and rewritten on later
                                            // iterations, so the kept candidate is stored in fresh
                                            // ObservationSet objects.
                                            for (ObservationSet observationRecord : pointList) {
                                                ObservationSet observationRecord2 = new ObservationSet();
                                                observationRecord2.copyFrom(observationRecord);
                                                tpsPointsAll.add(observationRecord2);
                                            }

                                            intersectPointAll = intersectPoint;
                                        }
                                    }
                                }
                            } else if (tpsPoints.size() == 1) {
                                // One ranged row plus two pending observations in both orders (n =
                                // 0 uses 0,1 and n = 1 uses 1,0), tried over every unordered pair
                                // of unranged control points.
                                tpsPointsAll = null;
                                intersectPointAll = null;

                                for (int n = 0; n < 2; n++) {
                                    ArrayList<ObservationSet> pointList = new ArrayList<>();
                                    pointList.addAll(tpsPoints);

                                    ObservationSet pt1 = new ObservationSet();
                                    pt1.observations.add(observationList.get(n));
                                    pointList.add(pt1);

                                    ObservationSet pt2 = new ObservationSet();
                                    pt2.observations.add(observationList.get((n % 2 == 0) ? 1 : 0));
                                    pointList.add(pt2);

                                    for (int i = 0; i < shortObservationPoints.size() - 1; i++) {
                                        pt1.instrument.copyFrom(shortObservationPoints.get(i));

                                        for (int j = i + 1; j < shortObservationPoints.size(); j++) {
                                            pt2.instrument.copyFrom(shortObservationPoints.get(j));

                                            PointEntity intersectPoint = IntersectionSolver.bestIntersection(pointList);
                                            if (intersectPoint != null) {
                                                if (intersectPointAll == null || intersectPoint.z < intersectPointAll.z) {
                                                    tpsPointsAll = new ArrayList<>();
                                                    for (ObservationSet observationRecord : pointList) {
                                                        ObservationSet observationRecord2 = new ObservationSet();
                                                        observationRecord2.copyFrom(observationRecord);
                                                        tpsPointsAll.add(observationRecord2);
                                                    }

                                                    intersectPointAll = intersectPoint;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                tpsPointsAll = null;
                                intersectPointAll = null;

                                // No ranged rows: all six orders of the first three pending
                                // observations are tried over every triple of unranged control
                                // points; four candidates give 4 triples x 6 = 24 solves.
                                int[][] permutations = new int[6][];
                                permutations[0] = new int[] {0, 1, 2};
                                permutations[1] = new int[] {0, 2, 1};
                                permutations[2] = new int[] {1, 0, 2};
                                permutations[3] = new int[] {1, 2, 0};
                                permutations[4] = new int[] {2, 0, 1};
                                permutations[5] = new int[] {2, 1, 0};

                                for (int m = 0; m < permutations.length; m++) {
                                    ArrayList<ObservationSet> pointList = new ArrayList<>();
                                    ObservationSet pt1 = new ObservationSet();
                                    pt1.observations.add(observationList.get(permutations[m][0]));
                                    pointList.add(pt1);

                                    ObservationSet pt2 = new ObservationSet();
                                    pt2.observations.add(observationList.get(permutations[m][1]));
                                    pointList.add(pt2);

                                    ObservationSet pt3 = new ObservationSet();
                                    pt3.observations.add(observationList.get(permutations[m][2]));
                                    pointList.add(pt3);

                                    for (int i = 0; i < shortObservationPoints.size() - 2; i++) {
                                        pt1.instrument.copyFrom(shortObservationPoints.get(i));

                                        for (int j = i + 1; j < shortObservationPoints.size() - 1; j++) {
                                            pt2.instrument.copyFrom(shortObservationPoints.get(j));

                                            for (int k = j + 1; k < shortObservationPoints.size(); k++) {
                                                pt3.instrument.copyFrom(shortObservationPoints.get(k));

                                                PointEntity intersectPoint = IntersectionSolver.bestIntersection(pointList);
                                                if (intersectPoint != null) {
                                                    if (intersectPointAll == null || intersectPoint.z < intersectPointAll.z) {
                                                        tpsPointsAll = new ArrayList<>();
                                                        for (ObservationSet observationRecord : pointList) {
                                                            ObservationSet observationRecord2 = new ObservationSet();
                                                            observationRecord2.copyFrom(observationRecord);
                                                            tpsPointsAll.add(observationRecord2);
                                                        }

                                                        intersectPointAll = intersectPoint;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        } else {
                            tpsPointsAll = null;
                            intersectPointAll = null;
                        }

                        // For each chosen row, pending observations at the same angle as its
                        // average are moved into the setup row with the same control point; the
                        // list is walked backwards so removals do not skip entries.
                        if (tpsPointsAll != null) {
                            for (int i = 0; i < tpsPointsAll.size(); i++) {
                                ObservationSet tpsPoint = tpsPointsAll.get(i);

                                for (int j = 0; j < setupPoints.size(); j++) {
                                    ObservationSet pt = setupPoints.get(j);
                                    if (pt.instrument.isSameAs(tpsPoint.instrument)) {

                                        for (int m = pendingObservations.size() - 1; m >= 0; m--) {
                                            Observation observation = pendingObservations.get(m);
                                            if (observation.isSameAngle(tpsPoint.average())) {
                                                pt.addObservation(observation);
                                                pendingObservations.remove(observation);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // With a solution, each remaining pending observation goes to the row whose
                    // computed direction is within 1 degree of its azimuth, and the closest row
                    // wins.
                    if (intersectPointAll != null && tpsPointsAll != null) {

                        double azimuthOffset = IntersectionSolver.computeOrientationOffset(tpsPointsAll, intersectPointAll);

                        for (int i = pendingObservations.size() - 1; i >= 0; i--) {
                            Observation observation = pendingObservations.get(i);

                            int bestIndex = -1;
                            double minAngleDiff = 1e9;
                            for (int j = 0; j < setupPoints.size(); j++) {
                                double angle = intersectPointAll.azimuthTo(setupPoints.get(j).instrument);
                                // The angular gap is folded to at most 180: a raw 359.5 becomes
                                // min(359.5, 0.5) = 0.5, which is below 1 and matches.
                                double a = GeoMath.normalizeAngle360(angle - azimuthOffset - observation.getAzimuth());
                                a = Math.min(a, 360.0 - a);

                                if (a < 1.0 && a < minAngleDiff) {
                                    bestIndex = j;
                                    minAngleDiff = a;
                                }
                            }

                            if (bestIndex >= 0) {
                                setupPoints.get(bestIndex).addObservation(observation);
                                pendingObservations.remove(observation);
                            }
                        }
                    }

                    // Row contents changed, so averages and the result are reset before the
                    // pending list is redrawn.
                    for (int i = 0; i < setupPoints.size(); i++) {
                        setupPoints.get(i).resetAverage();
                    }

                    calculatedResult = null;

                    messageHandler.sendEmptyMessage(7);
                    break;
                }
                case 7: // 更新结果列表
                {
                    refreshResultView();

                    // The pending list shows only while it has entries; each line gives angle,
                    // horizontal and vertical values in project units.
                    setViewVisibility(R.id.listLayout_DataList, (pendingObservations.size() > 0) ? View.VISIBLE : View.GONE);

                    CustomTextViewListLayout listLayout_Data = (CustomTextViewListLayout) findViewById(R.id.listLayout_DataList);
                    listLayout_Data.clearItems();

                    UnitType unitType2 = ProjectManager.getInstance().getUnitType();
                    AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
                    HorizontalDirection horizontalDirection = SoftwareSettings.getInstance().getHorizontalDirection();

                    for (int i = 0; i < pendingObservations.size(); i++) {
                        Observation pt = pendingObservations.get(i);
                        CustomLabelTextView customLabelTextView = new CustomLabelTextView(listLayout_Data.getContext());

                        String horizontalAngle = angleFormat.formatWithMode(horizontalDirection.mirrorAngle(pt.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + horizontalDirection.getSuffix();
                        String hd = TextFormat.formatCoordinate(unitType2.convertFromMeters(pt.getEastOffset()));
                        String vd = TextFormat.formatCoordinate(unitType2.convertFromMeters(pt.getHorizontalDistance()));

                        customLabelTextView.setColoredLabels(TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), horizontalAngle), Color.BLACK, TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_hd), hd), Color.BLACK, TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_vd), vd), Color.BLACK, true);
                        customLabelTextView.setDeleteListener(i, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Removes the entry at the index read from the view's tag; an
                                    // exception, such as an index that no longer exists, is
                                    // swallowed before anything is removed.
                                    pendingObservations.remove(((Integer) v.getTag()).intValue());
                                    messageHandler.sendEmptyMessage(7);

                                } catch (Exception e) {
                                }
                            }
                        });

                        listLayout_Data.addContentView(customLabelTextView);
                    }
                }
                break;

                case 11: // 单条记录上下文选项
                {
                    // Context action: measures the selected row only when it still lacks
                    // observations.
                    int position = adapter.getSelectedPosition();

                    if (position >= 0)
                    {
                        ObservationSet record = (ObservationSet) adapter.getItem(position);
                        if (record != null && !record.isComplete())
                        {
                            onMeasureItem(position);
                        }
                    }
                }
                break;
                case -1:
                    // Leaves the busy state after a stop or a failed measurement.
                    onAdjustStateChanged(false);
                    break;
                default:
                    break;
            }

        }
    };

    public void saveStationSetup()
    {
        // With no orientation prepared, the station log and orientation steps are skipped, but the
        // scale factor check and closing still run.
        if (stationSetupData != null)
        {
            PointEntity pt = stationSetupData.coord;

            // Logs the station record (name, coordinates, antenna height, symbol) and then its
            // azimuth record, before applying the orientation.
            String sMBRecord = TextFormat.format("02%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n", "RS", pt.pointName, TextFormat.formatCoordinate(pt.x), TextFormat.formatCoordinate(pt.y), TextFormat.formatCoordinate(pt.z), TextFormat.formatCoordinate(stationSetupData.antennaHeight), pt.symbolName);
            DataLogger.getInstance().write(sMBRecord);

            String sNMRecord = TextFormat.format("07NM%-16s%-16s%-16s%-16s\r\n", pt.pointName, "", "", TextFormat.formatDecimal(stationSetupData.getAzimuth(), 5));
            DataLogger.getInstance().write(sNMRecord);

            // The orientation is stored, saved and applied in that order.
            TpsOrientationSetup.getInstance().setOrientation(stationSetupData);
            TpsOrientationSetup.getInstance().save();
            TpsOrientationSetup.getInstance().apply();

            // Custom command sets with no DeviceConnection also receive the serialized setup as a
            // text command.
            if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM && DeviceConnection.getInstance() == null)
            {
                TpsDeviceManager.getInstance().sendString(TextFormat.format("TS,SET,SETUP,%s\r\n", stationSetupData.serialize(TpsCommand.getInstance().isEnabledB())));
            }
        }

        // The scale factor reaches the job only when its button is both checked and visible; it is
        // logged before being saved.
        if (getCheckedState(R.id.checkButtonScaleFactor) && getViewVisibility(R.id.checkButtonScaleFactor) == View.VISIBLE) {
            String sMBRecord = TextFormat.format("06NM%.8f\r\n", scaleFactor);
            DataLogger.getInstance().write(sMBRecord);
            ProjectManager.getInstance().setScaleFactor(scaleFactor);
            ProjectManager.getInstance().saveJobConfig();
        }

        // Both outcomes end by persisting the rows and closing the page.
        closeSetupPage();

    }

    private void refreshResultView()
    {
        // 测量按键
        setViewVisibility(R.id.button_Measure, (setupPoints.size() >= 3) ? View.VISIBLE : View.GONE);

        // Redo is offered when anything is measured: pending observations or any row with an
        // average.
        boolean enableRedo = pendingObservations.size() > 0;
        if (!enableRedo) {
            for (int i = 0; i < setupPoints.size(); i++) {
                if (setupPoints.get(i).average() != null) {
                    enableRedo = true;
                    break;
                }
            }
        }

        setViewVisibility(R.id.button_Redo, enableRedo ? View.VISIBLE : View.GONE);

        // 取消选点
        adapter.setSelectedPosition(-1);

        // 拟合结果
        if (calculatedResult == null)
        {
            // 比例因子按钮
            setViewVisibility(R.id.checkButtonScaleFactor, View.GONE);
            // Without a result the scale option is hidden and unchecked, and Add and Calculate
            // take its place.
            setCheckedState(R.id.checkButtonScaleFactor, false);

            setViewVisibility(R.id.viewListLayout_Result, View.GONE);

            // 添加按钮
            setViewVisibility(R.id.button_Add, View.VISIBLE);

            // 确认按钮
            setViewText(R.id.button_OK, getString(R.string.button_calculate));

            // Scale state and the reuse id fall back to defaults so a stale value is not saved
            // later.
            scaleFactorEnabled = false;
            setupPointId = -1;
            scaleFactor = 1.0;

        } else
        {
            // 添加按钮
            setViewVisibility(R.id.button_Add, View.GONE);

            // 确认按钮
            setViewText(R.id.button_OK, getString(R.string.button_save_apply));

            // 显示结果
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
            UnitType unitType = ProjectManager.getInstance().getUnitType();
            CustomTextViewListLayout listLayout_Result = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);

            listLayout_Result.setVisibility(View.VISIBLE);
            listLayout_Result.clearItems();
            // Coordinate order follows the north-first setting.
            if (SoftwareSettings.getInstance().isNorthFirst()) {
                listLayout_Result.addTextItem(getString(R.string.string_northing), TextFormat.formatCoordinate(unitType.convertFromMeters(calculatedResult.x)));
                listLayout_Result.addTextItem(getString(R.string.string_easting), TextFormat.formatCoordinate(unitType.convertFromMeters(calculatedResult.y)));
            } else {
                listLayout_Result.addTextItem(getString(R.string.string_easting), TextFormat.formatCoordinate(unitType.convertFromMeters(calculatedResult.y)));
                listLayout_Result.addTextItem(getString(R.string.string_northing), TextFormat.formatCoordinate(unitType.convertFromMeters(calculatedResult.x)));
            }
            listLayout_Result.addTextItem(getString(R.string.string_elevation), TextFormat.formatCoordinate(unitType.convertFromMeters(calculatedResult.z)));

            // The offset is wrapped into -180..180 for display: 350 becomes -10.
            double azimuthOffset = IntersectionSolver.computeOrientationOffset(setupPoints, calculatedResult);
            while (azimuthOffset < -180.0)
            {
                azimuthOffset += 360.0;
            }

            while (azimuthOffset > 180.0)
            {
                azimuthOffset -= 360.0;
            }
            listLayout_Result.addTextItem(getString(R.string.string_azimuth_diff), angleFormat.formatAngleCompact(azimuthOffset, AngleFormat2.HEMISPHERE_NONE, 1, true));

            //residual error
            double avgHorizontalSQ = 0.0;
            // Plane-flagged rows add to the horizontal RMS and height-flagged rows to the height
            // RMS; angle-only rows carry -1 and are left out of both.
            double avgScaleSQ = 0.0;
            int horizontalCount = 0;
            int heightCount = 0;
            for (int i = 0; i < setupPoints.size(); i++) {
                ObservationSet observation = setupPoints.get(i);
                if (observation.valid && observation.avgHorizontal >= 0.0)
                {
                    avgHorizontalSQ += observation.avgHorizontal * observation.avgHorizontal;
                    horizontalCount++;
                }

                if (observation.active && observation.avgHorizontal >= 0.0)
                {
                    avgScaleSQ += observation.avgScale * observation.avgScale;
                    heightCount++;
                }
            }

            UnitType unitTypeResidual = ProjectManager.getInstance().getResidualUnit();

            if (horizontalCount > 0)
            {
                // RMS of the residuals: 0.01 and 0.02 give sqrt(0.0005 / 2) = about 0.0158; values
                // above 0.03 are shown in red.
                double rmsHorizontalResidual = Math.sqrt(avgHorizontalSQ / horizontalCount);
                listLayout_Result.addColoredTextItem(getString(R.string.string_horizontal_accuracy), TextFormat.formatDecimal(unitTypeResidual.convertFromMeters(rmsHorizontalResidual), unitTypeResidual.getPrecision()) + unitTypeResidual.getSymbol(), rmsHorizontalResidual > 0.03 ? Color.RED : Color.BLACK);
            }

            if (heightCount > 0)
            {
                double rmsHeightResidual = Math.sqrt(avgScaleSQ / heightCount);
                listLayout_Result.addColoredTextItem(getString(R.string.string_vertical_accuracy), TextFormat.formatDecimal(unitTypeResidual.convertFromMeters(rmsHeightResidual), unitTypeResidual.getPrecision()) + unitTypeResidual.getSymbol(), rmsHeightResidual > 0.03 ? Color.RED : Color.BLACK);
            }

			// The scale row appears only when it differs from the project factor by more than
			// 1e-8; the checkbox is offered only between 0.75 and 1.5.
			if (Math.abs(scaleFactor - ProjectManager.getInstance().getScaleFactor()) > 1e-8) {
                listLayout_Result.addTextItem(
                        getString(R.string.label_scale_correction_factor),
                        TextFormat.formatDecimals(scaleFactor, 8, true));

                double s2 = scaleFactor;
                setViewVisibility(R.id.checkButtonScaleFactor, (s2 > 0.75 && s2 < 1.5) ? View.VISIBLE : View.GONE);
            } else {
                setViewVisibility(R.id.checkButtonScaleFactor, View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // 图标图形按钮
        if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == position)
        {
            showMeasureModeDialog();
        }
        else
        {
            SurveyMenuHelper.getInstance().handleMenuAction(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent2)
    {
        // The base class sees every result first.
        super.onActivityResult(requestCode, resultCode, intent2);

        // Only the low 16 bits of the request code are compared, so a code with higher bits set
        // still matches; incomplete rows are resized with the false flag and the result cleared.
        if (1564 == (requestCode & 0xffff) && intent2 != null)
        {
            for (int i = 0; i < setupPoints.size(); i++)
            {
                if (setupPoints.get(i).isComplete()) {
                    continue;
                }

                setupPoints.get(i).resize(getIntText(R.id.layoutSelectEdit_Count) * 2, false);
            }

            calculatedResult = null;

            refreshResultView();
            return;
        }

        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal())
        {
            // For offline angle or distance entry, anything other than result 998 with data stops
            // the measurement.
            if (resultCode != 998 || intent2 == null)
            {
                stopMeasure();
            }
            return;
        }

        // 记录天线设置
        if (1774 == (requestCode & 0xffff))
        {
            // Rebuilds the antenna summary the same way initViews does, after the antenna setting
            // returns.
            UnitType unitType = ProjectManager.getInstance().getUnitType();
            String sAntennaInfo = TpsAntennaConfig.getInstance().type.getLabel() + "," + TextFormat.formatWithPrecision(unitType.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true) + unitType.getSymbol();
            if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM || TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
            {
                sAntennaInfo += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm";
            }

            setViewText(R.id.textView_AntennaValue, sAntennaInfo);
            return;
        }

        // Every request handled below needs result code 998.
        if (resultCode != 998)
            return;

        // 测站点设置
        if (R.id.button_OK == requestCode && intent2 != null)
        {
            // The save screen returns the reuse id and the stored record. The chain continues only
            // for a TPS setup point while a result is still present.
            setupPointId = intent2.getLongExtra("SetupPointId", -1);

            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(intent2.getLongExtra("ObjectID", -1));
            if (pointRecord == null || pointRecord.getPointType() != PointType.POINT_TYPE_TPS_SETUP)
            {
                return;
            }

            if (calculatedResult == null)
            {
                return;
            }

            tagNEhCoord nehCoord = pointRecord.getNeCoord();
            stationSetupData = new OrientationData();
            stationSetupData.recordId = pointRecord.pointNumber;
            stationSetupData.coord.pointName = pointRecord.name;
            stationSetupData.coord.x = nehCoord.getNorth();
            stationSetupData.coord.y = nehCoord.getEast();
            stationSetupData.coord.z = nehCoord.getHeight();
            stationSetupData.antennaHeight = ((TpsSetupRecord) pointRecord.tpsPoint).heightOffset;

            // The orientation is stored as azimuth type with azimuth 0 and a correction equal to
            // the negative offset, so an offset of 12.5 becomes -12.5.
            stationSetupData.type = BacksightType.TYPE_AZIMUTH;
            stationSetupData.azimuth = 0.0;
            stationSetupData.angleCorrection = 0 - IntersectionSolver.computeOrientationOffset(setupPoints, calculatedResult);
            stationSetupData.flipped = IntersectionSolver.isReversedSense(setupPoints);

            tagDateTime recordTime = pointRecord.getTime();
            stationSetupData.displayTime2 = recordTime.toString();
            // The key uses the same 14-digit format as onOkClick, so the next save can recognize
            // this record.
            stationSetupData.timeKey = TextFormat.format("%04d%02d%02d%02d%02d%02d", recordTime.getYear(), recordTime.getMonth(), recordTime.getDay(), recordTime.getHour(), recordTime.getMinute(), recordTime.getSecond());

            startAzimuthSetting();
            return;
        }

        // 号簿选点
        ArrayList<Long> pointIdList = PointLibraryActivityV2.selectedPointIds;
        if (requestCode == R.id.button_Library && pointIdList != null)
        {
            // Each picked library point becomes a new row sized to twice the selected count, with
            // coordinates from the database.
            for (long pointId : pointIdList)
            {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);
                ObservationSet point = new ObservationSet();
                point.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);

                point.instrument.pointName = pointRecord.name;
                tagNEhCoord coord = pointRecord.getNeCoord();
                point.instrument.x = coord.getNorth();
                point.instrument.y = coord.getEast();
                point.instrument.z = coord.getHeight();

                setupPoints.add(point);
            }

            calculatedResult = null;
            PointLibraryActivityV2.selectedPointIds = null;
        }
        else if ((requestCode == R.id.button_Add || requestCode == R.id.button_Edit) && intent2 != null)
        {
            PointEntity pointEntity = new PointEntity();

            // A non-negative ObjectID loads the point from the database, and a missing record
            // aborts; otherwise the name and coordinates come from the extras.
            long pointId = intent2.getLongExtra("ObjectID", -1);
            if (pointId >= 0) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointId);
                if (pointRecord == null) {
                    return;
                }

                pointEntity.pointName = pointRecord.name;

                tagNEhCoord nehCoord = pointRecord.getNeCoord();
                pointEntity.x = nehCoord.getNorth();
                pointEntity.y = nehCoord.getEast();
                pointEntity.z = nehCoord.getHeight();
            } else {
                pointEntity.pointName = intent2.getStringExtra("PointName");
                pointEntity.x = intent2.getDoubleExtra("PointNorth", 0.0);
                pointEntity.y = intent2.getDoubleExtra("PointEast", 0.0);
                pointEntity.z = intent2.getDoubleExtra("PointHeight", 0.0);
            }

            boolean bNewPoint = true;
            ObservationSet point = null;
            if (requestCode == R.id.button_Add)
            {
                point = new ObservationSet();
                point.instrument.copyFrom(pointEntity);

                //prepare old dist-item
                String sDistItem = intent2.getStringExtra("DistanceItem");
                // A DistanceItem means the point was surveyed already. The row starts at size zero
                // with that parsed observation and is not resized again.
                if (sDistItem != null && !sDistItem.isEmpty()) {
                    Observation observation = new Observation();
                    observation.parse(sDistItem);

                    point.resize(0, true);
                    point.addObservation(observation);
                    bNewPoint = false;
                }

                setupPoints.add(point);
            } else if (requestCode == R.id.button_Edit) {
                int index = intent2.getIntExtra("Position", -1);
                point = setupPoints.get(index);
                // Edited coordinates within 1 mm on every axis keep the observations and update
                // only the name; otherwise the coordinates are replaced and the row is resized
                // below.
                if (Math.abs(point.instrument.x - pointEntity.x) < 0.001
                        && Math.abs(point.instrument.y - pointEntity.y) < 0.001
                        && Math.abs(point.instrument.z - pointEntity.z) < 0.001)
                {
                    bNewPoint = false;
                    point.instrument.pointName = pointEntity.pointName;
                } else {
                    point.instrument.copyFrom(pointEntity);
                    setupPoints.set(index, point);
                }
            }

            // Both flags default to true when the extras are missing.
            point.valid = intent2.getBooleanExtra("UsePlane", true);
            point.active = intent2.getBooleanExtra("UseHeight", true);

            if (bNewPoint) {
                point.resize(getIntText(R.id.layoutSelectEdit_Count) * 2, true);
            }

            calculatedResult = null;
        }

        // Every path that reaches here resets all averages and the result and redraws.
        for (int i = 0; i < setupPoints.size(); i++)
        {
            setupPoints.get(i).resetAverage();
        }

        calculatedResult = null;

        refreshResultView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // initViews reloads the rows from the stored configuration, so the current rows are copied
        // first and restored afterwards.
        ArrayList<ObservationSet> currentPoints = new ArrayList<>(setupPoints);
        setContentView(getLayoutId());
        initViews();
        setupPoints.clear();
        setupPoints.addAll(currentPoints);
        adapter.notifyDataSetChanged();
        messageHandler.sendEmptyMessage(7);

    }

    public void onEventMainThread(HeightEvent event)
    {
        if (event == null)
        {
            return;
        }

        // Only heights above 0.0001 replace the field; the busy state ends either way.
        if (event.getHeight() > 0.0001)
        {
            setDistanceValue(R.id.editText_StationHeight, event.getHeight());
        }

        onAdjustStateChanged(false);
    }

    public void onEventMainThread(LockStateEvent event)
    {
        if (event == null)
        {
            return;
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        // Title text and icon follow the lock state.
        customActivityTitle.setRightImageButton(getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim), getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }

    public void onEventMainThread(SurveyResultEvent event)
    {
        // 处理测量结果
        if (event == null || event.getObservation() == null)
        {
            // 显示错误信息
            showMessageById(R.string.string_prompt_survey_failed);

            // A missing result shows a failure message and returns to idle.
            measuringPointIndex = -1;
            waitingAzimuth = false;
            messageHandler.sendEmptyMessage(-1);
            return;
        }

        // Distances over the configured limit are rejected with both values shown in project
        // units.
        if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance())
        {
            measuringPointIndex = -1;
            waitingAzimuth = false;
            messageHandler.sendEmptyMessage(-1);

            UnitType unitType = ProjectManager.getInstance().getUnitType();

            String s = TextFormat.format("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over), TextFormat.formatWithPrecision(unitType.convertFromMeters(event.getDistance()), true) + unitType.getSymbol(), TextFormat.formatWithPrecision(unitType.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + unitType.getSymbol());

            AppUtils.showToast(s, true);
            return;
        }

        // A free measurement with three or more rows is queued as pending and handed to case 6 for
        // matching.
        if (measuringPointIndex == 255 && setupPoints.size() >= 3) {

            measuringPointIndex = -1;
            waitingAzimuth = false;
            messageHandler.sendEmptyMessage(-1);

            pendingObservations.add(event.getObservation());
            messageHandler.sendEmptyMessage(6);
            return;
        }

        // 应答为角度或方位
        if (event.isAngleResponse() && measuringPointIndex < 0)
        {
            // 已有3个控制点且测量按钮可见
            if (setupPoints.size() >= 3 && getViewVisibility(R.id.button_Measure) == View.VISIBLE) {
                // An angle reply while no row is waiting is also queued as pending when the
                // Measure button is shown; otherwise it is taken for the selected row.
                messageHandler.sendEmptyMessage(-1);

                pendingObservations.add(event.getObservation());
                messageHandler.sendEmptyMessage(6);
                return;
            } else {
                measuringPointIndex = adapter.getSelectedPosition();
            }
        }

        // Row measurements outside continuous mode add the observation, then message 1 follows if
        // the row is complete, otherwise message 2.
        if (measuringPointIndex >= 0 && !isContinuousMode) {
            ObservationSet item = (ObservationSet)adapter.getItem(measuringPointIndex);
            measuringPointIndex = -1;

            if (item != null) {
                item.addObservation(event.getObservation());
            }

            if (item != null && item.isComplete()) {
                messageHandler.sendEmptyMessage(1);
            } else
            {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    // 角度数据
    public void onEventMainThread(AngleEvent event)
    {
        if (event == null)
        {
            return;
        }

        // 原地测量
        if (measuringPointIndex >= 0 && isContinuousMode) {
            // Continuous mode: the angles become an observation with slope distance -1, which the
            // scale and residual code treats as unranged.
            TpsSurveyController.getInstance().setModeFromInstrument();

            ObservationSet item = (ObservationSet)adapter.getItem(measuringPointIndex);
            measuringPointIndex = -1;

            if (item != null) {
                Observation observation = new Observation();
                observation.slopeDistance = -1.0;
                observation.angleMode = VerticalAngleMode.TYPE_VERTICAL;
                observation.horizontalAngle = event.getHorizontalAngle();
                observation.zenithAngle = event.getVerticalAngle();

                item.addObservation(observation);
            }

            if (item != null && item.isComplete()) {
                messageHandler.sendEmptyMessage(1);
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        } else if (waitingAzimuth) {
            // The waiting reading sets the station azimuth. The message is posted with a 1000 ms
            // delay and this event is not used for the face tip.
            waitingAzimuth = false;
            TpsSurveyController.getInstance().setModeFromInstrument();

            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            // The target azimuth is the reading plus the NEh offset, normalized: 30 plus -45 gives
            // 345.
            data.putDouble("SetAzimuth", GeoMath.normalizeAngle360(event.getHorizontalAngle() + stationSetupData.getNehOffset()));
            msg.setData(data);
            if (messageHandler != null) {
                messageHandler.sendMessageDelayed(msg, 1000);
            }
            return;
        }

        // 判断上下文选项内容（环视测量）
        int pos3 = adapter.getSelectedPosition();
        // For an incomplete selected row, the tip is hidden when the telescope is turned 135-225
        // degrees from the last reading and shown again within 45 degrees of it.
        if (pos3 >= 0)
        {
            ObservationSet item = (ObservationSet) adapter.getItem(pos3);
            Observation observation = item.getLastValid();
            if (observation != null && !item.isComplete())
            {
                double nLastAngle = observation.horizontalAngle;

                // Example: last 10 and current 190 give normalizeAngle360(-180) = 180, which hides
                // the tip.
                double dAngleDiff = GeoMath.normalizeAngle360(nLastAngle - event.getHorizontalAngle());

                View linearLayout_Tip = findViewById(R.id.linearLayout_Tip);
                if (dAngleDiff > 135.0 && dAngleDiff < 225.0)
                {
                    if (linearLayout_Tip.getVisibility() == View.VISIBLE)
                    {
                        linearLayout_Tip.setVisibility(View.GONE);
                    }
                }
                else if (dAngleDiff < 45.0 || dAngleDiff > 315.0)
                {
                    if (linearLayout_Tip.getVisibility() == View.GONE)
                    {
                        linearLayout_Tip.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                View linearLayout_Tip = findViewById(R.id.linearLayout_Tip);
                if (linearLayout_Tip.getVisibility() == View.VISIBLE)
                {
                    linearLayout_Tip.setVisibility(View.GONE);
                }
            }
        } else
        {
            View linearLayout_Tip = findViewById(R.id.linearLayout_Tip);
            if (linearLayout_Tip.getVisibility() == View.VISIBLE)
            {
                linearLayout_Tip.setVisibility(View.GONE);
            }
        }

    }

    // 开始测站点方位设置
    private void startAzimuthSetting()
    {
        // Orientation is sent only to an online instrument whose command set can set the azimuth;
        // otherwise the setup is saved directly.
        if (!TpsDeviceManager.getInstance().isOffline() && TpsCommandBase.getCurrent().getAzimuthCommand(0.0) != null)
        {
            // With a model code the azimuth is read automatically; without one the user chooses
            // between setting the angle and saving directly.
            if (DeviceModel.hasModelCode()) {
                waitingAzimuth = true;
                TpsSurveyController.getInstance().resetToAzimuth();

                messageHandler.sendEmptyMessage(0);
            } else {
                new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_tps_set_angle, R.string.button_yes, R.string.button_no, false, true).setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {
                        saveStationSetup();
                    }

                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        waitingAzimuth = true;
                        TpsSurveyController.getInstance().resetToAzimuth();

                        messageHandler.sendEmptyMessage(0);
                    }
                }).showQuietly();

            }

        } else
        {
            saveStationSetup();
        }

    }

    private void showMeasureModeDialog()
    {
        List<SurveyMode> modeList = TpsCommand.getInstance().getMeasureModes();
        // No mode list from the instrument means no dialog.
        if (modeList == null)
        {
            return;
        }

        ArrayList<String> valueList = new ArrayList<>();
        ArrayList<Integer> indexList = new ArrayList<>();

        for (int i = 0; i < modeList.size(); i++)
        {
            SurveyMode mode = modeList.get(i);
            // Tracking and continuous distance modes are not offered here.
            if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING == mode || SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE == mode) {
                continue;
            }

            valueList.add(mode.getLabel());
            indexList.add(mode.getCode());
        }

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String content, int index) {
                // The chosen code becomes the mode used by the next row or free measurement.
                measureMode = SurveyMode.fromCode(index);
            }
        };
        new CustomInputActivity.Builder(this).setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode)).setMode(2).setValueList(valueList)
                .setIndexList(indexList).setSelectedIndex(measureMode.getCode()).setResultListener(resultListener).startActivity();

    }
}
