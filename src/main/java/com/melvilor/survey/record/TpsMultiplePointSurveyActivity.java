/*
 * Runs a multiple-shot point survey on a total station. The user picks a count, and each distance
 * result becomes one entry in the shot list. Once the list holds twice that count, the shots are
 * combined into one coordinate, shown together with each shot's deviation from it. Instrument
 * events reach the onEventMainThread handlers, which change the shared shot list and then post
 * numbered messages to messageHandler, so the views are updated in one place. The draggable record
 * button starts and stops measuring, and its position is stored as a fraction of the screen. A
 * save checks the set, the name and duplicates, writes the point to the project database and the
 * data log, then either returns the point number to the caller or clears the list.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.AngleMath;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.BaseListAdapter;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.WaveAlarmController;
import app.cad.element.DxfLayer;
import app.device.control.AngleEvent;
import app.device.control.SurveyResultEvent;
import app.device.control.LockStateEvent;
import app.survey.model.VerticalAngleMode;
import app.survey.model.ReflectorType;
import app.survey.model.HorizontalDirection;
import app.survey.model.SurveyMode;
import app.survey.model.Observation;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The inherited listView and adapter fields hold the shot list. Most list callbacks from the grid
 * base activity are left empty here, except deleteItem, deleteItems and onCustomKeyDown.
 */
public class TpsMultiplePointSurveyActivity extends CommonGridEventBaseActivity
{
    /**
     * True while a measurement has been requested and its result is still awaited. finish()
     * refuses to close while it is set, and the SurveyResultEvent handler ignores results while it
     * is clear.
     */
    private boolean isSurveying = false;

    /**
     * Combined record for the current set. refreshResultList refills its samples from
     * surveyPoints, and its isValid, coord and gridCoord give the mean observation and the
     * coordinate that are shown and saved.
     */
    private TpsMultipleRecord surveyData = new TpsMultipleRecord();

    /**
     * Read from the ReturnSurveyPoint intent extra in initViews. When true, a successful save
     * sends the new point number back with result code 998 and closes, instead of starting a new
     * set.
     */
    private boolean returnSurveyPoint = false;

    /**
     * Shots of the current point in measured order. A complete set holds twice the chosen count,
     * e.g. a count of 3 needs six shots.
     */
    private ArrayList<Observation> surveyPoints = new ArrayList<>();

    // Each shot's deviation from the combined coordinate (zero until the set is complete).
    private ArrayList<tagNEhCoord> shotDeltas = new ArrayList<>();

    /**
     * Time of the last accepted save, used to drop a second save that comes within 500 ms.
     */
    private long lastSaveTime = 0;

    /**
     * Mode passed to enterMode on every start. It can be changed in showMeasureModeDialog.
     */
    private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

    /**
     * Drawable id currently on the record button. The value -1 matches no drawable, so the first
     * updateRecordButtonIcon call always sets an image.
     */
    private int recordIconRes = -1;

    /**
     * Whether the stored record button position has been applied. It is reset on a configuration
     * change so that the new layout is positioned again.
     */
    private boolean buttonPositioned = false;

    /**
     * View changes after instrument events go through these message codes: 0 measuring started, 1
     * a shot was added, 2 measuring stopped or failed, 3 the shot list changed without a new shot,
     * 10 switch action, 11 start a measurement after the wait layout finishes.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    ((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(true);

                    // The button is already marked selected, so the icon changes to the stop
                    // drawable.
                    updateRecordButtonIcon();

                    isSurveying = true;
                }
                break;

                case 1:
                {
                    ((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);

                    // Recomputing first trims any surplus shots, so the count check below sees the
                    // final list.
                    refreshResultList();

                    resetSelection();

                    isSurveying = false;

                    updateRecordButtonIcon();

                    // While the set is incomplete (e.g. 3 of 6 shots), the tip is shown and
                    // message 10 requests the switch action. A full set instead shows the save
                    // button.
                    if (surveyPoints.size() < getIntValue(R.id.layoutSelectEdit_Count) * 2)
                    {
                        setViewVisibility(R.id.linearLayout_Tip, View.VISIBLE);
                        setViewVisibility(R.id.button_Save, View.GONE);

                        messageHandler.sendEmptyMessage(10);
                    }
                    else
                    {
                        setViewVisibility(R.id.button_Save, View.VISIBLE);
                    }
                }
                break;

                case 2:
                {
                    ((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);

                    // The flag is cleared here as well, because this message also reports failed
                    // and over-limit results.
                    isSurveying = false;
                    updateRecordButtonIcon();
                }
                break;

                case 3:
                {
                    // Posted after a delete, a clear or a save. Unlike message 1, it never shows
                    // the tip or requests the switch action; it only decides whether saving is
                    // offered.
                    refreshResultList();

                    resetSelection();

                    updateRecordButtonIcon();

                    if (surveyPoints.size() < getIntValue(R.id.layoutSelectEdit_Count) * 2)
                    {
                        setViewVisibility(R.id.button_Save, View.GONE);
                    }
                    else
                    {
                        setViewVisibility(R.id.button_Save, View.VISIBLE);
                    }
                }
                break;

                case 10: // 转向并寻标
                {
                    // Runs only when the instrument has a switch command, which initViews reflects
                    // in this button's visibility.
                    if (getVisibility(R.id.button_Switch) == View.VISIBLE)
                    {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
                    }
                }
                break;

                case 11: // 自动测量
                {
                    // The start is skipped if the set already became full while the instrument was
                    // aiming.
                    if (surveyPoints.size() < getIntValue(R.id.layoutSelectEdit_Count) * 2)
                    {
                        isSurveying = true;

                        TpsSurveyController.getInstance().enterMode(measureMode);
                        messageHandler.sendEmptyMessage(0);
                    }
                }
                break;

                default:
                    break;
            }
        };
    };

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_tps_multiple_point_survey;
    }

    public void onTouchOutside()
    {
    }

    /**
     * Only sends the instrument back to its default mode if a measurement was requested. The stop
     * message is posted either way, so the button always returns to its idle look.
     */
    private void stopMeasuring()
    {
        if (isSurveying)
        {
            TpsSurveyController.getInstance().enterDefaultMode();
        }

        isSurveying = false;

        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Stores the current combined point as a PointRecord, then logs it. The log gets date and time
     * lines, one observation line per shot, a mean line and a coordinate line. A non-negative
     * point number from the database counts as success.
     */
    private void saveRecord(String name, String code)
    {
        if (!surveyData.isValid())
        {
            AppConfig.showMessage(AppConfig.getText(R.string.string_prompt_record_no_finish));

            return;
        }

        PointRecord record = new PointRecord(PointType.POINT_TYPE_TPS_MULTIPLE);

        record.name = name;
        record.code = code;

        // The note from the intent is kept only when the saved code is non-empty and still equals
        // the code the caller passed in.
        if (!code.isEmpty() && code.equals(getIntent().getStringExtra("PointCode")))
        {
            record.description = getIntent().getStringExtra("PointNote");
        }
        record.label = getTextValue(R.id.layoutSelect_LayerName);
        record.tpsPoint.copyFrom(surveyData);
        record.workMode = WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET;

        // insertPoint returns the new point number, and a negative number is handled as failure
        // further down. The log lines below are written in both cases.
        record.pointNumber = ProjectDatabase.getInstance().insertPoint(record);

        // writeRecord
        String strRecordLine = FormatUtils.format("--DT%s\r\n--TM%s\r\n", FormatUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), FormatUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().appendText(strRecordLine);

        tagNEhCoord coNEhCoord = surveyData.gridCoord;

        // Northing, easting and elevation are written to four decimals, followed by the point type
        // name. The line goes to the log both through appendLine and through appendText.
        strRecordLine = FormatUtils.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name, coNEhCoord.getNorth(), coNEhCoord.getEast(), coNEhCoord.getHeight(), record.getPointType().getName());
        DataLogger.getInstance().appendLine(strRecordLine);
        DataLogger.getInstance().appendText(strRecordLine);

        DataLogger.getInstance().appendLine("Initialization time 0,00s\r\n");

        for (int i = 0; i < surveyData.samples.size(); i++)
        {
            Observation sp = surveyData.samples.get(i);

            // Face is F2 when the displayed zenith is above 180 degrees, otherwise F1. It is
            // followed by the station point name, this point's name, the distance, the zenith and
            // azimuth to five decimals, and the code.
            strRecordLine = FormatUtils.format("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", (sp.getDisplayZenith() > 180.0 ? "F2" : "F1"), TpsOrientationSetup.getOrientation().coord.pointName, record.name, FormatUtils.formatNumber(sp.getScaledDistance()), FormatUtils.formatFixed(sp.getDisplayZenith(), 5),
                    FormatUtils.formatFixed(sp.getAzimuth(), 5), record.code);
            DataLogger.getInstance().appendRecord(strRecordLine);

        }

        // The combined observation uses the same layout as a shot line, with MD in place of the
        // face.
        Observation sp = surveyData.coord;
        strRecordLine = FormatUtils.format("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", "MD", TpsOrientationSetup.getOrientation().coord.pointName, record.name, FormatUtils.formatNumber(sp.getScaledDistance()), FormatUtils.formatFixed(sp.getDisplayZenith(), 5), FormatUtils.formatFixed(sp.getAzimuth(), 5),
                record.code);
        DataLogger.getInstance().appendRecord(strRecordLine);

        // Final line with the point name, the grid coordinate and the code.
        strRecordLine = FormatUtils.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", record.name, FormatUtils.formatNumber(coNEhCoord.getNorth()), FormatUtils.formatNumber(coNEhCoord.getEast()), FormatUtils.formatNumber(coNEhCoord.getHeight()), record.code);
        DataLogger.getInstance().appendRecord(strRecordLine);


        if (record.pointNumber >= 0)
        {
            WaveAlarmController.getInstance().playCurrentWave();

            // Prepares the name and code fields for the next point from the work mode defaults.
            setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
            setEditText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

            if (returnSurveyPoint)
            {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ObjectID", record.pointNumber);

                // Result code 998 is also the value onActivityResult treats as success from the
                // offline entry screens.
                setResult(998, returnIntent);
                setViewVisibility(R.id.inputViewCustom, View.GONE);

                finish();
            }
            else
            {
                // Clearing the shots and posting message 3 hides the result panel and the save
                // button for the next set.
                surveyPoints.clear();

                Handler handler = messageHandler;
                if (null != handler)
                {
                    handler.sendEmptyMessage(3);
                }
            }
        }
        else
        {
            WaveAlarmController.getInstance().playError();
        }
    }

    /**
     * Offers the instrument's supported modes in a selection screen. The chosen value replaces
     * measureMode and is used from the next start onward.
     */
    private void showMeasureModeDialog()
    {
        // With no list of modes from the instrument, the dialog is not shown.
        List<SurveyMode> measureModes = TpsCommand.getInstance().getSupportedModes();
        if (null == measureModes)
        {
            return;
        }

        ArrayList<String> measureModeList = new ArrayList<String>();

        ArrayList<Integer> measureModeValueList = new ArrayList<Integer>();

        for (int i = 0; i < measureModes.size(); i++)
        {
            SurveyMode mode = measureModes.get(i);

            // 去除跟踪和连续模式
            if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING == mode || SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE == mode)
            {
                continue;
            }

            measureModeList.add(mode.getLabel());
            // Mode codes serve as values, so setSelectedIndex below can mark the current mode.
            measureModeValueList.add(mode.getCode());
        }

        CustomInputActivity.ResultListener sortListener = new CustomInputActivity.ResultListener()
        {
            @Override
            public void onResult(String value, int nIndex)
            {
                // nIndex is read as a mode code, matching the mode codes passed as the index list.
                measureMode = SurveyMode.fromCode(nIndex);
            }
        };

        new CustomInputActivity.Builder(this).setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode))
                .setMode(2).setValueList(measureModeList).setIndexList(measureModeValueList).setSelectedIndex(measureMode.getCode()).setResultListener(sortListener).startActivity();
    }

    @Override
    protected void initViews()
    {
        // Runs from onCreate and again from onConfigurationChanged, so every step here works on a
        // freshly inflated layout while the shot fields keep their contents.
        returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);

        CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
        if (null != inputView && SoftwareSettings.getInstance().isCustomKeyboardEnabled())
        {
            bindInputView(R.id.editText_Name, inputView);
            bindInputView(R.id.editText_Code, inputView);
        }

        try
        {
            // The adapter is created only once and reads surveyPoints directly, so the same shots
            // appear again after a configuration change.
            if (null == adapter)
            {
                adapter = new ShotListAdapter();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);

        findViewById(R.id.linearLayout_Antenna).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
            }
        });

        // The aim button appears in the title only when the instrument has an automatic aiming
        // command. Its icon shows whether the target is currently locked.
        if (null != TpsCommandBase.getCurrent().getDefaultAutoAimCommand())
        {
            CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
            customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

            customActivityTitle.setOnImageRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }

        // The switch button appears only when the instrument has a switch command. Message 10
        // checks this visibility before acting.
        setViewVisibility(R.id.button_Switch, TpsCommandBase.getCurrent().getSwitchCommand() != null ? View.VISIBLE : View.GONE);
        bindClickListener(R.id.button_Switch, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });

        CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout)findViewById(R.id.autoTpsSurveyWaittingLayout);

        // Finishing the wait layout's command posts message 11, which starts a measurement only if
        // the set is not yet full.
        autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2()
        {
            @Override
            public void onFinished()
            {
                messageHandler.sendEmptyMessage(11);
            }

            @Override
            public void onFailed(int nCmd)
            {
                messageHandler.sendEmptyMessage(12);
            }
        });

        bindClickListener(R.id.button_Library, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
            }
        });
        bindClickListener(R.id.button_Save, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                saveSurveyPoint();
            }
        });
        bindClickListener(R.id.button_Clear, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clears every shot. Message 3 then hides the result panel and the save button.
                surveyPoints.clear();

                Handler handler = messageHandler;
                if (null != handler)
                {
                    handler.sendEmptyMessage(3);
                }
            }
        });

        // The count is preset from the stored configuration and written back in onDestroy. Any
        // value read here changes how many shots make a set, namely twice the count.
        CustomTextViewLayoutSelectEdit countEditText = (CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelectEdit_Count);
        countEditText.setOptions(new String[]
                {"1", "2", "3", "5", "8", "10"});
        countEditText.setText(TextFormat.formatInt(PointSurveyConfig.getInstance().getMultipleSurveyCount()));

        CustomTextViewLayoutSelectCustom layerComboBox = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);
        // Project database layers are listed first, followed by CAD layers whose names are not
        // already listed. The current project layer is then selected by name, overriding the first
        // entry chosen by selectById(0).
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++)
        {
            layerComboBox.addItem(ProjectDatabase.getInstance().getLayer(i).name);
        }
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++)
        {
            DxfLayer layerInfo = CadDataManager.getInstance().getLayer(i);
            if (layerComboBox.containsLabel(layerInfo.getName()))
            {
                continue;
            }

            layerComboBox.addItem(layerInfo.getName());
        }
        layerComboBox.setEnableCustom(true);
        layerComboBox.selectById(0);
        setTextValue(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayer());

        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        ImageView imageViewAntennaImage = (ImageView)findViewById(R.id.imageView_AntennaImage);
        ReflectorType antennaType = TpsAntennaConfig.getInstance().type;
        imageViewAntennaImage.setBackgroundResource(antennaType.getIconResource());

        String strAntennaValue;
        // The height is shown in the project unit. The prism constant in millimetres is appended
        // only for the two prism reflector types.
        strAntennaValue = TextFormat.formatValue(unitConverter.convert(TpsAntennaConfig.getInstance().getHeight()), true) + unitConverter.getUnitName();
        if (ReflectorType.TYPE_TARGET_PRISM == antennaType || ReflectorType.TYPE_TARGET_REMOTE_PRISM == antennaType)
        {
            strAntennaValue += "," + TextFormat.formatValue(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
        }
        setTextValue(R.id.textView_AntennaValue, strAntennaValue);



        CustomLabelLayout commandLabel = (CustomLabelLayout)findViewById(R.id.labelList);

        TpsDeviceManager.getInstance().getIoDevice();

        setupRecordButtonDrag();

    }

    @Override
    public void finish()
    {
        // A back action first closes the custom keyboard if it is shown. It is then refused while
        // a measurement is pending, and only a real close saves the recent codes.
        View inputView = findViewById(R.id.inputViewCustom);
        if (null != inputView && inputView.getVisibility() == View.VISIBLE)
        {
            inputView.setVisibility(View.GONE);
            return;
        }

        if (isSurveying)
        {
            return;
        }
        CodeLibraryManager.getInstance().saveRecentCodes();

        super.finish();
    }

    @Override
    public void onItemClick(int position)
    {

    }

    @Override
    protected void deleteItem(int position)
    {
        // Removing a shot posts message 3, which recomputes the combined result or hides it if the
        // set became incomplete.
        this.surveyPoints.remove(position);

        messageHandler.sendEmptyMessage(3);
    }

    @Override
    protected void deleteItems(ArrayList<Integer> list)
    {
        // Removes from the end of the index list, so that for ascending indices each removal
        // leaves the lower positions still to be removed unshifted.
        for (int i = list.size() - 1; i >= 0; i--)
        {
            this.surveyPoints.remove(list.get(i).intValue());
        }

        messageHandler.sendEmptyMessage(3);
    }

    @Override
    protected boolean onCustomKeyDown()
    {
        // Both the custom key and a tap on the record button arrive here and toggle between
        // starting and stopping. Returning true marks the key as handled.
        if (isSurveying)
        {
            stopMeasuring();
        }
        else
        {
            startMeasure();
        }
        return true;
    }

    @Override
    protected void onRefresh()
    {

    }

    @Override
    protected void onAddItem()
    {

    }

    protected void onEditItem()
    {

    }

    @Override
    protected void onSelectAll()
    {

    }

    @Override
    protected void onExportItems()
    {

    }

    protected void onSearchItems()
    {

    }

    @Override
    protected void onItemLongClick(int position)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Coming back from offline angle or distance entry without result code 998 and data counts
        // as a cancelled measurement.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal())
        {
            if (resultCode != 998 || null == data)
            {
                stopMeasuring();
            }

            return;
        }

        // Only the low 16 bits of the request code are compared. After the antenna settings
        // change, the antenna text is redrawn and the result is recomputed, because
        // refreshResultList copies the antenna settings into every shot.
        if (1779 == (0xffff & requestCode)) // TPS天线设置
        {
            UnitType unitConverter = ProjectManager.getInstance().getUnitType();
            ImageView imageViewAntennaImage = (ImageView)findViewById(R.id.imageView_AntennaImage);
            ReflectorType antennaType = TpsAntennaConfig.getInstance().type;
            imageViewAntennaImage.setBackgroundResource(antennaType.getIconResource());

            String strAntennaValue;
            strAntennaValue = TextFormat.formatValue(unitConverter.convert(TpsAntennaConfig.getInstance().getHeight()), true) + unitConverter.getUnitName();
            if (ReflectorType.TYPE_TARGET_PRISM == antennaType || ReflectorType.TYPE_TARGET_REMOTE_PRISM == antennaType)
            {
                strAntennaValue += "," + TextFormat.formatValue(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
            }
            setTextValue(R.id.textView_AntennaValue, strAntennaValue);

            refreshResultList();

        }
        else
        {
            // Other results go to the base activity first, then are matched here by their low 16
            // bits.
            super.onActivityResult(requestCode, resultCode, data);

            if (1371 == (0xffff & requestCode)) // 点编码操作
            {
                CustomEditTextCodeSpinner textViewCode = (CustomEditTextCodeSpinner)findViewById(R.id.editText_Code);
                // The code list is refreshed even when the code screen returns no data.
                textViewCode.refreshCodes();

                if (data == null)
                {
                    return;
                }

                String value = data.getStringExtra("resultValue");
                if (value != null)
                {
                    // With addCode set, the picked code is appended to a non-empty existing code
                    // with the configured separator between them. An empty field simply takes the
                    // picked code.
                    boolean isAppend = data.getBooleanExtra("addCode", false);
                    if (isAppend)
                    {
                        String strOldValue = getTextValue(R.id.editText_Code);
                        if (!strOldValue.isEmpty())
                        {
                            value = strOldValue + SoftwareSettings.getInstance().getCodeSeparator() + value;
                        }
                    }

                    setTextValue(R.id.editText_Code, value);
                    // A new code may carry a default layer, so the layer selection follows it.
                    updateLayerFromCode();
                }
                return;
            }

            if (1568 == (0xffff & requestCode))
            {
                // Request code 1568 only triggers a redraw of the shot list through message 3.
                messageHandler.sendEmptyMessage(3);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Re-inflates the layout and reruns initViews for the new configuration. The shots stay,
        // but the name and code go back to their defaults or to the intent's code.
        setContentView(this.getLayoutResId());

        initViews();

        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

        String strCode = getIntent().getStringExtra("PointCode");
        setEditText(R.id.editText_Code, strCode != null ? strCode : WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
        updateLayerFromCode();

        // Clearing the flag lets the stored record button position be applied to the new layout
        // right away.
        buttonPositioned = false;
        positionRecordButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SurveyMenuHelper.getInstance().setHost(null);

        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutResId());
        // Reports a survey event tagged with this work mode to the analytics library.
        if (ProgramApplication.b && !returnSurveyPoint)
        {
            HashMap<String,String> map = new HashMap<>();
            map.put("mode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.toString());
            MobclickAgent.onEvent(this, "survey", map);
        }

        initViews();

        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

        String strCode = getIntent().getStringExtra("PointCode");
        setEditText(R.id.editText_Code, strCode != null ? strCode : WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
        updateLayerFromCode();

        focusView(R.id.editText_Name);
    }

    @Override
    protected void onDestroy()
    {
        // The count and the record button position are saved here, so the next survey screen
        // starts with them.
        PointSurveyConfig.getInstance().setMultipleSurveyCount(getIntValue(R.id.layoutSelectEdit_Count));
        PointSurveyConfig.getInstance().saveConfig();

        // 保存按钮位置
        ImageButton recordButton = (ImageButton)findViewById(R.id.imageButton_Record);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // Stores the button centre as a fraction of the visible frame. For example, a centre x of
        // 540 in a 1080-pixel-wide frame gives 0.5. The sum is halved in integers before the
        // division.
        float px = (float)((recordButton.getRight() + recordButton.getLeft()) / 2) / outRect.width();
        float py = (float)((recordButton.getBottom() + recordButton.getTop()) / 2) / outRect.height();

        SoftwareSettings.getInstance().setRecordButtonX(px);
        SoftwareSettings.getInstance().setRecordButtonY(py);
        SoftwareSettings.getInstance().saveConfig();

        super.onDestroy();
    }

    /**
     * Called after the code field is filled in onCreate, after a configuration change and after
     * the code screen returns.
     */
    private void updateLayerFromCode()
    {
        String strCode = getTextValue(R.id.editText_Code);

        // The layer is changed only when a code library is open, the code is non-empty and known,
        // and that code has a default layer.
        CodeLibrary project = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (null == project)
            return;
        if (strCode.isEmpty())
            return;

        CadEntity code = project.findCode(strCode);
        if (code == null)
            return;
        if (code.defaultLayer.isEmpty())
            return;

        setTextValue(R.id.layoutSelect_LayerName, code.defaultLayer);
    }

    private void updateRecordButtonIcon()
    {
        // Selection marks a running measurement. Only a change of drawable triggers
        // setImageDrawable.
        ImageButton buttonRecord = (ImageButton)findViewById(R.id.imageButton_Record);
        int resId;
        if (buttonRecord.isSelected())
        {
            resId = R.drawable.main_menu_survey_record_stop;
        }
        else
        {
            resId = R.drawable.main_menu_survey_record_tps;
        }
        if (recordIconRes != resId)
        {
            recordIconRes = resId;
            buttonRecord.setImageDrawable(getDrawable(resId));
        }
    }

    private void resetSelection()
    {
        // Position -1 clears the highlighted row.
        adapter.setSelectedPosition(-1);
    }

    private boolean checkTpsConnected()
    {
        // Any state other than SUCCESS shows the not-connected message and blocks measuring.
        if (ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
        {
            AppConfig.showMessage(AppConfig.getText(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    /**
     * Makes the record button draggable inside its parent while keeping a tap as the start/stop
     * toggle. A press stores the finger position and the button centre. Moves of 8 px or less
     * leave the gesture a tap, while larger ones move the centre and set margins. A release
     * without dragging calls onCustomKeyDown.
     */
    private void setupRecordButtonDrag()
    {
        ImageButton buttonRecord = (ImageButton)findViewById(R.id.imageButton_Record);
        buttonRecord.setOnTouchListener(new View.OnTouchListener()
        {
            final int recordButtonSize =
                    TpsMultiplePointSurveyActivity.this.getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int recordButtonRadius = recordButtonSize / 2;
            // One LayoutParams object is reused and reapplied on every move.
            final RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(recordButtonSize, recordButtonSize);

            float lastX;
            float lastY;

            float centerX;
            float centerY;

            boolean hasMoved = false;

            boolean isInside(float xPos, float yPos, View view)
            {
                if (null == view)
                {
                    return false;
                }

                return (xPos > view.getLeft() && xPos < view.getRight() && yPos > view.getTop() && yPos < view.getBottom());
            }

            @Override
            public boolean onTouch(View v, MotionEvent e)
            {
                View parentView = (View)buttonRecord.getParent();

                switch (e.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                    {
                        // Raw screen coordinates keep the deltas independent of the button moving
                        // under the finger.
                        float dx = e.getRawX() - lastX;
                        float dy = e.getRawY() - lastY;

                        if (!hasMoved && (Math.abs(dx) > 8.f || Math.abs(dy) > 8.f))
                        {
                            // 移动距离超过阈值后才开始拖动
                            hasMoved = true;

                            // From here on, each delta is measured from the last applied position.
                            lastX = e.getRawX();
                            lastY = e.getRawY();
                        }

                        if (hasMoved)
                        {
                            // 判断是否已经超出框外
                            if (centerX + dx < recordButtonRadius)
                            {
                                return true;
                            }

                            if (parentView.getWidth() - (centerX + dx) < recordButtonRadius)
                            {
                                return true;
                            }

                            if (centerY + dy < recordButtonRadius)
                            {
                                return true;
                            }

                            if (parentView.getHeight() - (centerY + dy) < recordButtonRadius)
                            {
                                return true;
                            }

                            centerY += dy;
                            centerX += dx;

                            // Margins are taken from the centre. For example, in a 1000×600 parent
                            // with a 100 px button centred at (500,300), the margins are L 450, R
                            // 450, T 250 and B 250, which leaves a 100×100 box.
                            float L = centerX - recordButtonSize / 2;
                            float T;
                            float R;
                            float B;

                            // When a margin would fall below zero, it is set to zero and the
                            // opposite margin is chosen so that the box stays centred on the
                            // point.
                            if (L < 0)
                            {
                                L = 0;
                                R = parentView.getWidth() - (centerX * 2.f);
                            }
                            else
                            {
                                R = parentView.getWidth() - (centerX + recordButtonSize / 2);

                                if (R < 0)
                                {
                                    L = parentView.getWidth() - ((parentView.getWidth() - centerX) * 2.f);
                                    R = 0;
                                }
                            }

                            T = centerY - recordButtonSize / 2;

                            if (T < 0)
                            {
                                T = 0;
                                B = parentView.getHeight() - (centerY * 2.f);
                            }
                            else
                            {
                                B = parentView.getHeight() - (centerY + recordButtonRadius);

                                if (B < 0)
                                {
                                    T = parentView.getHeight() - ((parentView.getHeight() - centerY) * 2.f);
                                    B = 0;
                                }
                            }

                            float stepScaleX = parentView.getWidth() - L - R;
                            float stepScaleY = parentView.getHeight() - T - B;

                            // When the clamping gave a non-square box, both sides shrink to the
                            // smaller size around the same centre, so the button keeps equal width
                            // and height.
                            if (stepScaleX != stepScaleY)
                            {
                                // 保证按钮的x,y一致
                                float new_size = Math.min(stepScaleX, stepScaleY);
                                L = centerX - new_size / 2.f;
                                T = centerY - new_size / 2.f;
                                R = parentView.getWidth() - (centerX + new_size / 2.f);
                                B = parentView.getHeight() - (centerY + new_size / 2.f);
                            }

                            buttonParams.setMargins((int)L, (int)T, (int)R, (int)B);

                            buttonRecord.setLayoutParams(buttonParams);

                            lastX = e.getRawX();
                            lastY = e.getRawY();
                        }
                    }
                    break;

                    case MotionEvent.ACTION_UP:
                    {
                        // A release with no drag counts as a tap. The pressed look is cleared by
                        // hand because this listener consumes the touch events.
                        if (!hasMoved)
                        {
                            onCustomKeyDown();
                        }

                        buttonRecord.setPressed(false);
                    }
                    break;

                    case MotionEvent.ACTION_DOWN:
                    {
                        lastX = e.getRawX();
                        lastY = e.getRawY();

                        hasMoved = false;

                        // 记录中心点坐标, 然后计算中心点在父空间的位置
                        centerX = (buttonRecord.getLeft() + buttonRecord.getRight()) / 2;
                        centerY = (buttonRecord.getTop() + buttonRecord.getBottom()) / 2;

                                buttonRecord.setPressed(true);
                    }
                    break;

                    default:
                        break;
                }

                // Consuming every event keeps the normal click handling out, so taps reach
                // onCustomKeyDown only through the release branch above.
                return true;
            }
        });
    }

    /**
     * Restores the stored button centre once the window has been measured. It runs once until
     * buttonPositioned is cleared, and it marks the position as applied even when nothing could be
     * placed.
     */
    private void positionRecordButton()
    {
        if (!buttonPositioned)
        {
            int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            ImageButton buttonRecord = (ImageButton)findViewById(R.id.imageButton_Record);

            Rect outRect = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

            float posX = SoftwareSettings.getInstance().getRecordButtonX() * outRect.width();
            float posY = SoftwareSettings.getInstance().getRecordButtonY() * outRect.height();

            // Skips placing the button when it has not been measured yet or when a stored fraction
            // gives no positive position. For example, 0.5 of a 1080-pixel width puts the centre
            // at 540, so a 100 px button gets left and right margins of 490.
            if (buttonRecord.getWidth() > 0 && posX > 0 && posY > 0)
            {
                float sizeExt = buttonRecord.getWidth() / 2.f;

                float left = posX - sizeExt;

                if (!(left > 0))
                {
                    left = 0;
                }

                float right = outRect.width() - (posX + sizeExt);
                if (!(right > 0))
                {
                    right = 0;
                }

                float top = posY - sizeExt;
                if (!(top > 0))
                {
                    top = 0;
                }

                float bottom = outRect.height() - (posY + sizeExt);
                if (!(bottom > 0))
                {
                    bottom = 0;
                }

                buttonParams.setMargins((int)left, (int)top, (int)right, (int)bottom);
                buttonRecord.setLayoutParams(buttonParams);
                buttonRecord.forceLayout();
            }

            buttonPositioned = true;

            updateRecordButtonIcon();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Window focus arrives after layout, when the button and the frame have real sizes for
        // positionRecordButton.
        positionRecordButton();
    }

    /**
     * Updates the title's aim button text and icon to follow the instrument's lock state.
     */
    public void onEventMainThread(LockStateEvent event)
    {
        if (event == null)
        {
            return;
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);

        customActivityTitle.setRightImageButton(getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

    }

    /**
     * Rebuilds the result panel. An incomplete set only gets zero deltas and a hidden panel. A
     * complete set is trimmed to its size, combined through surveyData, compared shot by shot with
     * the combined coordinate, and shown as angle, distance and coordinate rows.
     */
    private void refreshResultList()
    {
        CustomTextViewListLayout pointTextViewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayout_Result);
        pointTextViewListLayout.clearItems();
        pointTextViewListLayout.setVisibility(View.GONE);

        if (surveyPoints.size() < getIntValue(R.id.layoutSelectEdit_Count) * 2)
        {
            // One zero delta per shot keeps shotDeltas the same length as the list, so every row
            // still shows a delta line.
            shotDeltas.clear();
            for (int i = 0; i < surveyPoints.size(); i++)
            {
                shotDeltas.add(new tagNEhCoord());
            }
            return;
        }

        // Drops the newest shots beyond the set size. For example, 8 shots with a count of 3 lose
        // the last 2.
        while (surveyPoints.size() > 0 && surveyPoints.size() > getIntValue(R.id.layoutSelectEdit_Count) * 2)
        {
            surveyPoints.remove(surveyPoints.size() - 1);
        }

        surveyData.samples.clear();
        surveyData.setCoordSetting(TpsOrientationSetup.getOrientation());
        for (int i = 0; i < surveyPoints.size(); i++)
        {
            Observation sp = surveyPoints.get(i);

            // The current antenna settings are copied into every shot before combining, so a
            // change of height or constant applies to the whole set.
            sp.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

            surveyData.samples.add(sp);
        }

        // If the calculation produced no coordinate, the result panel stays hidden.
        if (!surveyData.isValid())
        {
            return;
        }
        Observation spPrism = surveyData.coord;
        tagNEhCoord coord = surveyData.gridCoord;

        // Each shot is computed alone with the same orientation, and its delta is the combined
        // value minus that shot's value. For example, a combined N of 100.000 and a shot N of
        // 99.998 give dN 0.002.
        SurveyRecordPoint calculator = new SurveyRecordPoint();
        calculator.setCoordSetting(TpsOrientationSetup.getOrientation());
        shotDeltas.clear();
        for (int i = 0; i < surveyPoints.size(); i++)
        {
            Observation sp = surveyPoints.get(i);
            calculator.coord.copyFrom(sp);
            // The return value is not used; gridCoord is read right after this call.
            calculator.isValid();

            tagNEhCoord coordCal = calculator.gridCoord;
            tagNEhCoord delta = new tagNEhCoord();
            delta.setNorth(coord.getNorth() - coordCal.getNorth());
            delta.setEast(coord.getEast() - coordCal.getEast());
            delta.setHeight(coord.getHeight() - coordCal.getHeight());
            shotDeltas.add(delta);
        }

        pointTextViewListLayout.setVisibility(View.VISIBLE);

        AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();
        UnitType unitConverter = ProjectManager.getInstance().getUnitType();

        VerticalAngleMode unitAngle = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
        HorizontalDirection unitDistance = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

        double verticalAngle = spPrism.getDisplayZenith();
        // The horizontal angle shown is the combined angle plus getHeightOffset, normalized with
        // normalizeAngle360.
        double horizontalAngle = GeoMath.normalizeAngle360(spPrism.horizontalAngle + surveyData.getHeightOffset());

        pointTextViewListLayout.addItem(AppConfig.getText(R.string.string_tps_va) + ":",
                angleFormatter.formatWithMode(unitAngle.toDisplayAngle(verticalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + unitAngle.getSideLabel(verticalAngle),
                AppConfig.getText(R.string.string_tps_ha) + ":",
                angleFormatter.formatWithMode(unitDistance.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + unitDistance.getSuffix());
        // The setting only decides whether the N or the E row comes first. Both rows use the same
        // slope and horizontal distances.
        if (SoftwareSettings.getInstance().isSdNorthFirst())
        {
            pointTextViewListLayout.addItem(getString(R.string.string_tps_sd) + ":",
                    FormatUtils.formatNumber(unitConverter.toDisplay(spPrism.getScaledDistance())) + unitConverter.getUnitLabel(),
                    getString(R.string.string_n),
                    FormatUtils.formatNumber(unitConverter.toDisplay(coord.getN())) + unitConverter.getUnitLabel());
            pointTextViewListLayout.addItem(getString(R.string.string_tps_hd) + ":",
                    FormatUtils.formatNumber(unitConverter.toDisplay(spPrism.getHorizontalDistance())) + unitConverter.getUnitLabel(),
                    getString(R.string.string_e),
                    FormatUtils.formatNumber(unitConverter.toDisplay(coord.getE())) + unitConverter.getUnitLabel());
        }
        else
        {
            pointTextViewListLayout.addItem(getString(R.string.string_tps_sd) + ":",
                    FormatUtils.formatNumber(unitConverter.toDisplay(spPrism.getScaledDistance())) + unitConverter.getUnitLabel(),
                    getString(R.string.string_e),
                    FormatUtils.formatNumber(unitConverter.toDisplay(coord.getE())) + unitConverter.getUnitLabel());
            pointTextViewListLayout.addItem(getString(R.string.string_tps_hd) + ":",
                    FormatUtils.formatNumber(unitConverter.toDisplay(spPrism.getHorizontalDistance())) + unitConverter.getUnitLabel(),
                    getString(R.string.string_n),
                    FormatUtils.formatNumber(unitConverter.toDisplay(coord.getN())) + unitConverter.getUnitLabel());
        }
        // Last row shows the combined observation's northOffset under the VD label, next to the
        // height.
        pointTextViewListLayout.addItem(getString(R.string.string_tps_vd) + ":",
                FormatUtils.formatNumber(unitConverter.toDisplay(spPrism.northOffset)) + unitConverter.getUnitLabel(),
                getString(R.string.string_h),
                FormatUtils.formatNumber(unitConverter.toDisplay(coord.getH())) + unitConverter.getUnitLabel());

    }

    /**
     * Refuses to start when the set is already full, when the instrument is not connected (which
     * shows a message) or when TpsCommand reports itself invalid. Only after these checks is the
     * mode entered and message 0 posted.
     */
    private void startMeasure()
    {
        if (surveyPoints.size() >= getIntValue(R.id.layoutSelectEdit_Count) * 2)
        {
            return;
        }

        if (!checkTpsConnected())
        {
            return;
        }

        if (!TpsCommand.getInstance().isValid())
        {
            return;
        }

        isSurveying = true;

        TpsSurveyController.getInstance().enterMode(measureMode);

        messageHandler.sendEmptyMessage(0);
    }

    /**
     * Checks that the set is complete, that no save came in the last 500 ms, that a result exists
     * and that the name is usable. Then it saves directly, or after a duplicate-name dialog when
     * the name already exists.
     */
    public void saveSurveyPoint()
    {
        // 测量次数不足时不保存
        if (surveyPoints.size() < getIntValue(R.id.layoutSelectEdit_Count) * 2)
        {
            return;
        }

        // 防止重复保存
        if (System.currentTimeMillis() - lastSaveTime < 500)
        {
            return;
        }

        if (!surveyData.isValid())
        {
            return;
        }

        // The timestamp is taken only after the set and result checks pass, so rejected calls do
        // not block the next save.
        lastSaveTime = System.currentTimeMillis();

        TextView viewName = (TextView)findViewById(R.id.editText_Name);

        String strName;
        if (viewName != null)
        {
            strName = viewName.getText().toString();
            if (strName == null || strName.isEmpty())
            {
                AppConfig.showMessage(AppConfig.getText(R.string.string_prompt_input_name_null));
                return;
            }

            // 输入的名称中有非法字符
            if (FormatUtils.isInvalidName(strName))
            {
                AppConfig.showMessage(AppConfig.getText(R.string.string_prompt_name_error));
                return;
            }
        }
        else
        {
            strName = "";
        }

        if (!surveyData.isValid())
        {
            AppConfig.showMessage(AppConfig.getText(R.string.string_prompt_record_no_finish));
            return;
        }

        // 重名检查
        boolean isRepeatName = (viewName != null && PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().hasStakeoutPoint(strName));

        if (isRepeatName)
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View dialogView = inflater.inflate(R.layout.layout_name_repetition_prompt, null, false);

            final CheckBox checkReplace = (CheckBox)dialogView.findViewById(R.id.checkBox_Replace);
            // The dialog hides the replace option and offers either keeping the name or renaming.
            checkReplace.setVisibility(View.GONE);

            final CheckBox checkKeep = (CheckBox)dialogView.findViewById(R.id.checkBox_Keep);
            checkKeep.setVisibility(View.VISIBLE);

            final CheckBox checkRename = (CheckBox)dialogView.findViewById(R.id.checkBox_Rename);
            final CustomEditText editTextRename = (CustomEditText)dialogView.findViewById(R.id.editText_Name);
            // Suggests the next serial after the current default name until one is found that is
            // not a stakeout point.
            String strNextName = WorkModeManager.getInstance().getCurrentDefaultName();
            while (StakeoutManager.getInstance().hasStakeoutPoint(strNextName))
            {
                strNextName = TextFormat.nextSerial(strNextName);
            }
            editTextRename.setText(strNextName);

            dialogView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);

            // The three listeners make each box clear the others when it is checked. Unchecking
            // keep or rename on its own checks that box again, so one choice always stays
            // selected.
            checkReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        checkRename.setChecked(false);
                        checkKeep.setChecked(false);
                    }
                    else
                    {
                        if (checkKeep.getVisibility() == View.VISIBLE && !checkKeep.isChecked() && !checkRename.isChecked())
                            checkReplace.setChecked(true);
                    }
                }
            });

            checkRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    editTextRename.setEnabled(isChecked);

                    if (isChecked)
                    {
                        checkReplace.setChecked(false);
                        checkKeep.setChecked(false);
                    }
                    else
                    {
                        if (checkKeep.getVisibility() == View.VISIBLE && !checkReplace.isChecked() && !checkKeep.isChecked())
                            checkRename.setChecked(true);
                    }
                }
            });

            checkKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        checkReplace.setChecked(false);
                        checkRename.setChecked(false);
                    }
                    else
                    {
                        if (!(checkReplace.isChecked() || checkRename.isChecked()))
                            checkKeep.setChecked(true);
                    }
                }
            });


            new ConfirmDialog(this, dialogView, getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener()
            {
                @Override
                public void onConfirm(View view, DialogInterface dialog, int which)
                {
                    // 取Name值
                    String strName = getTextValue(R.id.editText_Name);
                    // 取Code值
                    String strCode = getTextValue(R.id.editText_Code);

                    CheckBox checkRename = (CheckBox)dialogView.findViewById(R.id.checkBox_Rename);
                    View linearLayoutRename = dialogView.findViewById(R.id.linearLayout_Rename);
                    // The rename field is used only when rename is checked. Otherwise keep saves
                    // under the name typed in the activity.
                    if (checkRename.isChecked() && linearLayoutRename.getVisibility() == View.VISIBLE)
                    {
                        strName = ((CustomEditText)dialogView.findViewById(R.id.editText_Name)).getText().toString();
                    }

                    // 保存记录
                    saveRecord(strName, strCode);
                }

                @Override
                public void onCancel(View view, DialogInterface dialog, int which)
                {
                }
            }).show();
        }
        else
        {
            String strCode = getTextValue(R.id.editText_Code);

            saveRecord(strName, strCode);
        }
    }

    /**
     * 收到距离信息
     * 
     * @param pointEvent
     */
    public void onEventMainThread(SurveyResultEvent pointEvent)
    {
        // A result counts only while a measurement is pending. Failed or over-limit results post
        // message 2, which stops measuring without adding a shot.
        if (!isSurveying)
        {
            return;
        }

        if (pointEvent == null || pointEvent.getObservation() == null)
        {
            showToast(R.string.string_prompt_survey_failed);

            messageHandler.sendEmptyMessage(2);
            return;
        }

        // Over the configured limit, e.g. 620 m against a limit of 500 m, the message shows both
        // values in the project unit and the shot is dropped.
        if (pointEvent.getSlopeDistance() > RecordPointConfig.getInstance().getTpsLimitDistance())
        {
            messageHandler.sendEmptyMessage(2);

            // 距离超出限差
            UnitType unitConverter = ProjectManager.getInstance().getUnitType();
            String strMessage = getString(R.string.string_message_prompt_distance_limit_over);

            strMessage = FormatUtils.format("%s [%s > %s]", strMessage,
                    FormatUtils.formatSigned(unitConverter.toDisplay(pointEvent.getSlopeDistance()), true) + unitConverter.getUnitLabel(),
                    FormatUtils.formatSigned(unitConverter.toDisplay(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + unitConverter.getUnitLabel());

            AppConfig.showLongMessage(strMessage, true);
            return;
        }

        isSurveying = false;

        Observation sp = new Observation();

        sp.copyFrom(pointEvent.getObservation());

        // The station orientation is applied when the set is combined (refreshResultList).
        surveyPoints.add(sp);

        // Message 1 refreshes the list, and while the set is incomplete it shows the tip and
        // requests the switch action.
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * 收到角度信息
     * 
     * @param ntePointEvent
     */
    public void onEventMainThread(AngleEvent ntePointEvent)
    {
        // Updates the tip during an incomplete set by comparing the last shot's azimuth with the
        // instrument's current angle.
        if (null == ntePointEvent)
        {
            return;
        }

        if (surveyPoints.size() > 0 && surveyPoints.size() < getIntValue(R.id.layoutSelectEdit_Count) * 2)
        {
            // For example, a last azimuth of 200 and a current angle of 20 give 180, which hides
            // the tip. A difference under 45 or over 315 shows it, and values in the bands between
            // those two ranges leave the tip as it is.
            double angle = AngleMath.normalize((surveyPoints.get(surveyPoints.size() - 1).getAzimuth() - ntePointEvent.getAngle()));

            View linearLayoutTip = findViewById(R.id.linearLayout_Tip);

            if (angle > 135 && angle < 225)
            {
                if (linearLayoutTip.getVisibility() == View.VISIBLE)
                {
                    linearLayoutTip.setVisibility(View.GONE);
                }
            }
            else
            {
                if (angle < 45 || angle > 315)
                {
                    if (linearLayoutTip.getVisibility() == View.GONE)
                    {
                        linearLayoutTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * The shots of the current point: face (F1/F2 from the vertical angle), the angles and slope
     * distance, and once the set is complete the shot's deviation from the combined coordinate.
     */
    private class ShotListAdapter extends BaseListAdapter
    {
        ShotListAdapter()
        {
            // Sets the base adapter's context and selection listener, so row clicks go back to
            // this activity.
            this.context = TpsMultiplePointSurveyActivity.this;
            this.selectionListener = TpsMultiplePointSurveyActivity.this;
        }

        @Override
        public int getCount()
        {
            return surveyPoints.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Out-of-range positions give null instead of an exception.
            return (position < 0 || position >= surveyPoints.size()) ? null : surveyPoints.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            // Recycled rows are reused; only rows with no view to recycle are inflated.
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            }
            View itemLayout = view.findViewById(R.id.grid_item_layout);
            // The position is stored as the row's tag for the shared click listener.
            itemLayout.setTag(position);
            itemLayout.setOnClickListener(itemClickListener);
            itemLayout.setSelected(position == getSelectedPosition());

            Observation sp = surveyPoints.get(position);
            UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
            ((TextView) view.findViewById(R.id.textView_Name)).setText(TextFormat.format2("%d %s", position + 1, sp.getDisplayZenith() > 180.0 ? "F2" : "F1"));
            ((TextView) view.findViewById(R.id.textView_Label)).setText(
                    angleFormat.formatWithMode(sp.horizontalAngle, AngleFormat2.HEMISPHERE_PAD_DEGREES) + "  "
                    + angleFormat.formatWithMode(sp.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES) + "  "
                    + TextFormat.formatValue(unitType.convert(sp.getScaledDistance()), true) + unitType.getUnitName());

            LinearLayout valueLayout = (LinearLayout) view.findViewById(R.id.linearLayout_Value);
            valueLayout.removeAllViews();
            // The delta line is added only when a delta exists for this row. Its children are
            // removed first because recycled rows may still hold an old delta line.
            if (position < shotDeltas.size())
            {
                tagNEhCoord delta = shotDeltas.get(position);
                CustomTextView deltaText = new CustomTextView(context);
                deltaText.setLabel(TextFormat.format2("dN %s  dE %s  dH %s",
                        TextFormat.formatValue(unitType.convert(delta.getNorth()), true),
                        TextFormat.formatValue(unitType.convert(delta.getEast()), true),
                        TextFormat.formatValue(unitType.convert(delta.getHeight()), true)));
                valueLayout.addView(deltaText);
            }
            return view;
        }
    }
}
