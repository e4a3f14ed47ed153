/*
 * Saves the receiver's current reference station position as a base survey point, or shows and
 * edits a base point handed in through the static editingPoint. onCreate picks the mode: editing
 * copies the point's stored antenna setup into antennaParams, while a new point fills refStation
 * from the location manager and starts from the configured base antenna. initViews,
 * showPointDetails and refreshCoordinates then fill the form, in that order. refreshCoordinates
 * runs again whenever the antenna setup or the base-correction switch changes, and lowers the
 * station position by the corrected antenna height to reach the mark. savePoint checks the name
 * and either writes changed values back to the edited point or, after an optional duplicate-name
 * dialog, lets saveBasePoint build a static survey record, insert it and write summary lines to
 * DataLogger.
 */
package com.melvilor.project.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaSettings;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import app.cad.element.DxfLayer;
import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SaveBasePointActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Point being edited, set by the launching screen before this one starts; null means a new
     * base point is saved from the current reference station. onCreate, savePoint,
     * refreshCoordinates and the code-pick result all branch on it, and nothing in this class
     * resets it.
     */
    public static PointRecord editingPoint;

    /**
     * Station values taken in onCreate for a new point only; it stays null while editing, so the
     * base-correction switch, the default "Base_" name and the station formulas apply only to new
     * points.
     */
    private tagGnssRefStationItem refStation = null;
    /**
     * Working antenna setup (measure mode, height, antenna entry) changed on this screen; its
     * corrected height is what refreshCoordinates and saveBasePoint subtract from the station
     * altitude, and savePoint compares it with an edited point's stored values.
     */
    private AntennaConfig antennaParams = new AntennaConfig();

    /**
     * Wires click targets, the custom input view, the base-correction switch, the layer list and
     * the antenna summary. It runs from onCreate and again after each configuration change,
     * because setContentView replaces every view and all listeners must be attached again.
     */
    private void initViews() {
        bindClickListener(R.id.linearLayout_Antenna, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView customInputView = findViewById(R.id.inputViewCustom);
        if (null != customInputView) {
            // The name, code, remark and measure-height fields are routed to the in-screen input
            // view only when the software settings report support; otherwise they keep their
            // default input handling.
            if (SoftwareSettings.getInstance().isSupported()) {
                bindInputView(R.id.editText_Name, customInputView);
                bindInputView(R.id.editText_Code, customInputView);
                bindInputView(R.id.editText_Remark, customInputView);
                bindInputView(R.id.linearLayout_MeasureHeight, customInputView);
            }
        }

        // The base-correction switch is set up only for a new point. When the correction config is
        // disabled the switch is hidden and unchecked, and since refreshCoordinates reads only the
        // checked state, no offset is added to the shown values.
        if (null != refStation) {
            final CustomCheckButton customCheckButtonBaseCorrect =
                    findViewById(R.id.checkButtonBaseCorrectParam);
            if (BaseCorrectConfig.getInstance().isEnabled()) {
                customCheckButtonBaseCorrect.setVisibility(View.VISIBLE);
                customCheckButtonBaseCorrect.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(Button button, boolean checked) {
                        refreshCoordinates();
                    }
                });
                // Starts checked, so a new base point shows coordinates with the configured offset
                // unless the user turns it off; each toggle recomputes the shown coordinates
                // through the listener above.
                customCheckButtonBaseCorrect.setChecked(true);
            } else {
                customCheckButtonBaseCorrect.setVisibility(View.GONE);
                customCheckButtonBaseCorrect.setChecked(false);
            }
        }

        // Layer names come first from the project database, then from CAD layers not already
        // listed, so a layer present in both appears once; the list is then sorted before anything
        // is selected.
        CustomTextViewLayoutSelectCustom layoutSelectCustom = findViewById(R.id.layoutSelect_LayerName);
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
            layoutSelectCustom.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
        }

        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);
            if (!layoutSelectCustom.containsLabel(cadLayer.getName())) layoutSelectCustom.addLabel(cadLayer.getName());
        }
        layoutSelectCustom.enableSorting(true);
        layoutSelectCustom.selectById(0);
        // Set after selectById(0) so the field ends up showing the project's current layer rather
        // than the first sorted entry.
        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

        // When layer selection is hidden, its place goes to an inline measure-height field. That
        // field's visibility later decides, in onClick and in the antenna result, whether the
        // antenna row opens a mode picker or the full antenna settings screen.
        if (!AppUtils.getInstance().isShowLayerSelect()) {
            setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);

            setViewVisibility(R.id.linearLayout_MeasureHeight, View.VISIBLE);

            final CustomEditText editTextMeasureHeight = findViewById(R.id.editText_MeasureHeight);
            editTextMeasureHeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit rereads the field and stores it as the antenna height, so
                    // antennaParams follows what is typed; the coordinates shown are not
                    // recomputed here, only when the mode or setup changes elsewhere.
                    double height = getProjectDoubleValue(R.id.editText_MeasureHeight);
                    SaveBasePointActivity.this.antennaParams.setHeight(height);
                }
            });
        }

        final UnitType distanceUnit = ProjectManager.getInstance().getDistanceUnit();
        ImageView imageViewAntena = findViewById(R.id.imageView_AntennaImage);
        imageViewAntena.setBackgroundResource(antennaParams.getMeasureMode().getIconRes());

        String strAntennaValue;
        // Inline height visible: the summary holds just the measure mode name and the height goes
        // into its own field. Otherwise the summary shows the height, optionally followed by "+"
        // and the corrected-minus-entered difference; e.g. height 1.5 and corrected height 1.562
        // in meters give the formatted 1.5, "+", the formatted 0.062 and the unit symbol.
        if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
            strAntennaValue = antennaParams.getMeasureMode().getDisplayName();

            setDistanceValue(R.id.editText_MeasureHeight, antennaParams.getHeight());
        } else {
            if (AppUtils.getInstance().isShowHeightOnly()) {
                strAntennaValue =
                    TextFormat.format(
                        "%s%s",
                        TextFormat.formatWithPrecision(distanceUnit.convertFromMeters(antennaParams.getHeight()), true),
                        distanceUnit.getSymbol());
            } else {
                strAntennaValue =
                    TextFormat.format(
                        "%s+%s%s",
                        TextFormat.formatWithPrecision(distanceUnit.convertFromMeters(antennaParams.getHeight()), true),
                        TextFormat.formatDefault(distanceUnit.convertFromMeters(
                            antennaParams.getCorrectedHeight() - antennaParams.getHeight())),
                        distanceUnit.getSymbol());
            }
        }
        setViewText(R.id.textView_AntennaValue, strAntennaValue);
    }

    /**
     * Fills the title and text fields from the edited point, or proposes Base_ followed by the
     * station's base id for a new one. refStation is present in that branch because onCreate
     * closes the screen before this runs when no station exists.
     */
    private void showPointDetails() {
        if (null != SaveBasePointActivity.editingPoint) {
            setTitleText(getString(R.string.title_point_details));

            setViewText(R.id.editText_Name, SaveBasePointActivity.editingPoint.name);
            setViewText(R.id.editText_Code, SaveBasePointActivity.editingPoint.code);
            setViewText(R.id.editText_Remark, SaveBasePointActivity.editingPoint.attribute);
            setViewText(R.id.layoutSelect_LayerName, SaveBasePointActivity.editingPoint.getLabel());
        } else {
            setViewText(R.id.editText_Name, TextFormat.format("Base_%s", refStation.getBaseId()));
        }

        // Swaps the positions of the north and east fields in the layout.
        swapViewsById(R.id.editText_North, R.id.editText_East);
    }

    /**
     * Sends the current mode code, height and antenna text to the antenna settings screen under
     * request code 1774, which onActivityResult matches to read the chosen values back into
     * antennaParams.
     */
    private void startAntennaSettings() {
        Intent intent = new Intent();
        intent.putExtra("AntennaMeasureType", antennaParams.getMeasureMode().getCode());
        intent.putExtra("AntennaMeasureHeight", antennaParams.getHeight());
        intent.putExtra("AntennaInfo", antennaParams.getActiveAntenna().toString());

        intent.setClass(this, SettingRoverAntennaActivity.class);
        startActivityForResult(intent, 1774);
    }

    /**
     * Runs from the OK button and the custom key. Name checks come first: an empty name shows one
     * message and an invalid name another, and in both cases nothing is saved and the screen stays
     * open.
     */
    private void savePoint() {
        String name = getTextValue(R.id.editText_Name);
        String code = getTextValue(R.id.editText_Code);
        String attribute = getTextValue(R.id.editText_Remark);

        if (null == name || name.isEmpty()) {
            showMessageById(R.string.string_prompt_input_name_null);
            return;
        }

        if (TextFormat.isInvalidName(name)) {
            showMessageById(R.string.string_prompt_name_error);
            return;
        }

        String layerName = getTextValue(R.id.layoutSelect_LayerName);

        // Edit mode: name, code, remark and layer are compared with the stored point and copied
        // over only when at least one of them differs.
        if (null != editingPoint) {
            boolean isChanged = false;

            if (!name.equals(editingPoint.name)
                || !code.equals(editingPoint.code)
                || !attribute.equals(editingPoint.attribute)
                || !layerName.equals(editingPoint.getLabel())) {
                isChanged = true;

                editingPoint.name = name;
                editingPoint.code = code;
                editingPoint.attribute = attribute;
                editingPoint.label = layerName;
            }

            // The antenna counts as changed when the mount type differs, the height differs by
            // more than 0.0001 (1.50000 against 1.50005 is no change), or the antenna's text form
            // differs. The record then takes the new setup, the antenna entry is stored in the
            // database and the survey data's coordinates are updated.
            if (editingPoint.surveyData.getMountType() != antennaParams.getMeasureMode()
                    || Math.abs(editingPoint.surveyData.getDistance() - antennaParams.getHeight()) > 0.0001
                    || !(editingPoint.surveyData.getCodeInfo().toString().equals(antennaParams.getActiveAntenna().toString()))) {
                isChanged = true;

                editingPoint.surveyData.setMountType(antennaParams.getMeasureMode());
                editingPoint.surveyData.setDistance(antennaParams.getHeight());
                editingPoint.surveyData.setCodeInfo(antennaParams.getActiveAntenna());
                ProjectDatabase.getInstance().insertAntennaInfo(antennaParams.getActiveAntenna());

                editingPoint.surveyData.updateCoordinates();
            }

            // When nothing changed, nothing is written and no result is set. With the
            // "PointLibrary" extra true the database update is skipped and the caller only
            // receives result 998 with the list position (default -1) and the base point type
            // code.
            if (isChanged) {
                if (!getIntent().getBooleanExtra("PointLibrary", false)) {
                    ProjectDatabase.getInstance().updatePoint(editingPoint);
                }

                Intent intentResult = new Intent();
                intentResult.putExtra("Position", getIntent().getIntExtra("Position", -1));
                intentResult.putExtra("PointType", PointType.POINT_TYPE_SURVEY_BASE.getCode());
                setResult(998, intentResult);
            }
        } else {
            // A new point needs the station values; without them nothing is saved and the screen
            // stays open.
            if (null == refStation) return;

            // The duplicate-name dialog appears only when saving survey points and the
            // name-repetition check are both enabled and a stakeout point with this name already
            // exists.
            boolean isRepeatPoint =
                    PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()
                    && PointSurveyConfig.getInstance().isNameRepetition()
                    && StakeoutManager.getInstance().hasStakeoutPoint(name);

            if (isRepeatPoint) { // 是否重名
                // 使用自定义View
                View customDialogView = LayoutInflater.from(this).inflate(R.layout.layout_name_repetition_prompt, null, false);
                // Replace is hidden and Keep is shown, so the user chooses between saving under
                // the entered name and renaming.
                final CheckBox checkBoxReplace = customDialogView.findViewById(R.id.checkBox_Replace);
                checkBoxReplace.setVisibility(View.GONE);

                final CheckBox checkBoxKeep = customDialogView.findViewById(R.id.checkBox_Keep);
                checkBoxKeep.setVisibility(View.VISIBLE);

                final CheckBox checkBoxRename = customDialogView.findViewById(R.id.checkBox_Rename);

                final CustomEditText customEditTextName = customDialogView.findViewById(R.id.editText_Name);

                // 默认名称
                String strDefaultName = WorkModeManager.getInstance().getCurrentDefaultName();
                // Proposed rename starts from the work mode's default name and repeats
                // TextFormat.nextSerial until no stakeout point uses the result.
                while (StakeoutManager.getInstance().hasStakeoutPoint(strDefaultName)) {
                    strDefaultName = TextFormat.nextSerial(strDefaultName);
                }
                customEditTextName.setText(strDefaultName);

                customDialogView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);

                // 替换
                checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Together with the other two listeners this keeps the choices exclusive:
                    // checking one box unchecks the others, and unchecking the only checked box
                    // checks it again, so exactly one option stays selected while Keep is visible.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBoxRename.setChecked(false);
                            checkBoxKeep.setChecked(false);
                        } else if (checkBoxKeep.getVisibility() == View.VISIBLE
                                && !checkBoxKeep.isChecked()
                                && !checkBoxRename.isChecked()) {
                            checkBoxReplace.setChecked(true);
                        }
                    }
                });

                checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The rename text field can be edited only while Rename is checked.
                        customEditTextName.setEnabled(isChecked);

                        if (isChecked) {
                            checkBoxReplace.setChecked(false);
                            checkBoxKeep.setChecked(false);
                        } else if (checkBoxKeep.getVisibility() == View.VISIBLE
                                && !checkBoxReplace.isChecked()
                                && !checkBoxKeep.isChecked()) {
                            checkBoxRename.setChecked(true);
                        }
                    }
                });

                // 保留
                checkBoxKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBoxReplace.setChecked(false);
                            checkBoxRename.setChecked(false);
                        } else if (!checkBoxReplace.isChecked() && !checkBoxRename.isChecked()) {
                            checkBoxKeep.setChecked(true);
                        }
                    }
                });

                // Continue saves and closes; Cancel does nothing, leaving this screen open so the
                // name can be changed.
                MessageDialog messageDialog = new MessageDialog(
                        this,
                        customDialogView,
                        getString(R.string.string_prompt),
                        getString(R.string.button_continue),
                        getString(R.string.button_cancel));
                messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                        // Name and code come from this screen's fields; the dialog's rename field
                        // replaces the name only when Rename is checked and its row is shown, so
                        // choosing Keep saves under the original name.
                        String strPointName = SaveBasePointActivity.this.getTextValue(R.id.editText_Name);
                        String strPointCode = SaveBasePointActivity.this.getTextValue(R.id.editText_Code);

                        View linearLayoutRname = customDialogView.findViewById(R.id.linearLayout_Rename);

                        CheckBox checkBoxRename = (CheckBox) customDialogView.findViewById(R.id.checkBox_Rename);
                        if (checkBoxRename.isChecked() && linearLayoutRname.getVisibility() == View.VISIBLE) {
                            CustomEditText customEditTextName = customDialogView.findViewById(R.id.editText_Name);
                            strPointName = customEditTextName.getText().toString();
                        }

                        saveBasePoint(strPointName, strPointCode);
                        // Hidden before finish because the overridden finish only hides a visible
                        // input view and returns, which would leave the screen open.
                        SaveBasePointActivity.this.setViewVisibility(R.id.inputViewCustom, View.GONE);
                        SaveBasePointActivity.this.finish();
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dialog, int which) {
                    }
                });
                messageDialog.showDialog(); // 显示消息对话框
                // Returns without finishing: saving and closing are left to the dialog's Continue
                // handler.
                return;
            } else {
                saveBasePoint(name, code);
            }
        }

        // Same reason as in the dialog handler: finish alone would only hide a visible input view.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    /**
     * Builds a fixed-solution static survey record from the station values and inserts it as a
     * base point; an insert index of 0 or more plays a tone and writes summary lines to
     * DataLogger, a negative one plays the error tone. The record keeps the raw station latitude,
     * longitude and altitude, while the mark's position is computed separately below.
     */
    private void saveBasePoint(String pointName, String code) {
        StaticSurveyRecord surveyRecord = new StaticSurveyRecord();
        surveyRecord.setFixType(FixType.FIX_TYPE_FIXEDPOS);
        surveyRecord.setLatitude(refStation.getLatitude());
        surveyRecord.setLongitude(refStation.getLongitude());
        surveyRecord.setAltitude(refStation.getAltitude());

        tagBLHCoord blhCoord = new tagBLHCoord();
        tagBLHCoord blhParam = new tagBLHCoord();

        // The offset and correction config are used only when the switch is checked and the config
        // is still enabled, so a config disabled after the screen opened adds nothing.
        if (getCheckedState(R.id.checkButtonBaseCorrectParam) && BaseCorrectConfig.getInstance().isEnabled()) {
            blhParam.set(BaseCorrectConfig.getInstance().offset);
            surveyRecord.setCoordSystem(BaseCorrectConfig.getInstance());
        }

        surveyRecord.setMountType(antennaParams.getMeasureMode());
        surveyRecord.setDistance(antennaParams.getHeight());
        surveyRecord.setCodeInfo(antennaParams.getActiveAntenna());
        // Phase height is the corrected antenna height, subtracted below to go from the antenna
        // position down to the mark.
        surveyRecord.setPhaseHeight(antennaParams.getCorrectedHeight());

        // Mark position is station position plus correction offset, with the altitude also reduced
        // by the phase height; e.g. altitude 100.0, offset altitude 0.02 and phase height 1.8 give
        // 98.22. The same formula in refreshCoordinates makes the saved values match those shown.
        blhCoord.setLatitude(refStation.getLatitude() + blhParam.getLatitude());
        blhCoord.setLongitude(refStation.getLongitude() + blhParam.getLongitude());
        blhCoord.setAltitude(
                refStation.getAltitude() + blhParam.getAltitude() - surveyRecord.getPhaseHeight());
        surveyRecord.setBlhCoord(blhCoord);

        tagDateTime datetime = refStation.getDateTime();

        tagNEhCoord tagNEhCoord = new tagNEhCoord();
        // Plane coordinates are converted with the station's own date rather than the current
        // clock.
        CoordSystemSetting.getInstance().convertBlhToNeh(
                blhCoord,
                tagNEhCoord,
                datetime.getYear(),
                datetime.getMonth(),
                datetime.getDay());
        surveyRecord.setNehCoord(tagNEhCoord);

        // Station time is read as local time. tagDateTime months start at 1 and Calendar months at
        // 0, hence the -1 here and the +1 below; month 3 becomes Calendar.MARCH.
        Calendar cal = Calendar.getInstance();
        cal.set(datetime.getYear(), datetime.getMonth() - 1, datetime.getDay(), datetime.getHour(),
                datetime.getMinute(), datetime.getSecond());

        Calendar calUtc = Calendar.getInstance();
        // Subtracting the zone offset turns local time into UTC, e.g. 08:00 with an offset of
        // 28,800,000 ms (8 hours) gives 00:00; the offset itself is stored with the record as
        // well.
        int nTimeZoneMs = GeoMath.timeZoneOffset(Calendar.getInstance());
        calUtc.setTime(new Date(cal.getTime().getTime() - nTimeZoneMs));

        tagDateTime datetimeUtc = new tagDateTime();
        datetimeUtc.setYear(calUtc.get(Calendar.YEAR));
        datetimeUtc.setMonth(calUtc.get(Calendar.MONTH) + 1);
        datetimeUtc.setDay(calUtc.get(Calendar.DAY_OF_MONTH));
        datetimeUtc.setHour(calUtc.get(Calendar.HOUR_OF_DAY));
        datetimeUtc.setMinute(calUtc.get(Calendar.MINUTE));
        datetimeUtc.setSecond(calUtc.get(Calendar.SECOND));

        surveyRecord.setDateTime(datetimeUtc);
        // Start and end time are the same instant.
        surveyRecord.setBaseTime(datetimeUtc); // 结束时间
        surveyRecord.setTimeOffset(nTimeZoneMs);

        surveyRecord.setCoordSystemType(CoordSystemSetting.getInstance().getSystemType());

        // For RTCM coordinate systems the project's coordinate system id is stored, and a
        // correction for the mark's latitude and longitude is kept only when calculateCorrection
        // reports success; any other system type gets id -1.
        if (surveyRecord.getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
            surveyRecord.setCoordSystemId(ProjectDatabase.getInstance().getCoordSystemId());

            // 计算改正数
            tagBLHCoord blhCoordTemp = surveyRecord.getBlhCoord();
            tagBLHCoord blhCorrect = new tagBLHCoord();
            if (CoordSystemSetting.getInstance().calculateCorrection(
                    blhCoordTemp.getLatitude(),
                    blhCoordTemp.getLongitude(),
                    blhCorrect)) {
                surveyRecord.setReferenceCoord(blhCorrect);
            }
        } else {
            surveyRecord.setCoordSystemId(-1);
        }

        surveyRecord.setRefStation(refStation);
        // Model and serial number come from the connected device's info; the serial number is
        // stored as the operator name.
        surveyRecord.setInstrumentModel(DeviceCommandBase.getInstance().deviceInfo.model);
        surveyRecord.setOperatorName(DeviceCommandBase.getInstance().deviceInfo.serialNumber);

        // Attribute and layer are read straight from the form, and the work mode is
        // WORK_MODE_NULL.
        PointRecord pointRecord = new PointRecord(PointType.POINT_TYPE_SURVEY_BASE);
        pointRecord.name = pointName;
        pointRecord.code = code;
        pointRecord.attribute = getTextValue(R.id.editText_Remark);
        pointRecord.label = getTextValue(R.id.layoutSelect_LayerName);
        pointRecord.surveyData = surveyRecord;
        pointRecord.workMode = WorkMode2.WORK_MODE_NULL;

        // 增加一个测量点
        if (ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0) {
            WaveAlarmController.getInstance().playCurrentWave();

            ProjectDatabase.getInstance().insertAntennaInfo(antennaParams.getActiveAntenna());

            // Date and time lines use the current clock, not the station time saved in the record.
            String strTime = TextFormat.format("--DT%s\r\n--TM%s\r\n",
                    TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                    TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
            DataLogger.getInstance().write(strTime);

            // These lines report the base antenna settings held by AntennaSettings, not
            // antennaParams, so a change made on this screen is not reflected in them.
            AntennaConfig baseAntennaParameter = AntennaSettings.getInstance().getBaseInfoParam();
            String strAntennaHeightPrompt =
                    TextFormat.format(
                            "--Entered Base HR:%.4f m, %s\r\n",
                            baseAntennaParameter.getHeight(),
                            baseAntennaParameter.getMeasureMode().getDisplayName());
            DataLogger.getInstance().write(strAntennaHeightPrompt);

            NamedPosition antennaInfo = baseAntennaParameter.getActiveAntenna();
            String strAntennaPrompt =
                    TextFormat.format(
                            "--Antenna Type: [%s],RA%.4fm,SHMP%.4fm,L1%.4fm,L2%.4fm,--\r\n",
                            antennaInfo.name,
                            antennaInfo.radius,
                            antennaInfo.slantHeightOffset,
                            antennaInfo.phaseOffset1,
                            antennaInfo.phaseOffset2);
            DataLogger.getInstance().write(strAntennaPrompt);

            String strAntennaHeightResult =
                    TextFormat.format("LS,HR%.4f\r\n", baseAntennaParameter.getCorrectedHeight());
            DataLogger.getInstance().write(strAntennaHeightResult);

            // Latitude and longitude are written in degrees-minutes-seconds with hemisphere; the
            // plane coordinates for the next line are converted again with the station date.
            tagBLHCoord blh = pointRecord.getBlhCoord();
            String strLLHPrompt =
                    TextFormat.format(
                            "GPS,PN%s,LA%s,LN%s,EL%.6f,--BASE\r\n",
                            pointRecord.name,
                            AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.formatWithMode(blh.getLatitude(),
                                    AngleFormat2.HEMISPHERE_LATITUDE),
                            AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.formatWithMode(blh.getLongitude(),
                                    AngleFormat2.HEMISPHERE_LONGITUDE),
                            blh.getAltitude());
            DataLogger.getInstance().write(strLLHPrompt);

            tagNEhCoord neh = new tagNEhCoord();
            CoordSystemSetting.getInstance().convertBlhToNeh(blh, neh, datetime.getYear(), datetime.getMonth(),
                    datetime.getDay());
            String strXYZPrompt = TextFormat.format(
                    "--GS,PN%s,N %.4f,E %.4f,EL%.4f,--Base\r\n", pointRecord.name, neh.getNorth(),
                    neh.getEast(), neh.getHeight());
            DataLogger.getInstance().write(strXYZPrompt);

            // One-element arrays serve as output parameters for toGpsTime.
            int[] pGpsWeek = new int[1];
            double[] pGpsSecond = new double[1];
            int[] pGpsWeekEnd = new int[1];
            double[] pGpsSecondEnd = new double[1];

            // Start and end GPS times both come from the record time; the end uses a zone offset
            // 1000 less than the start. Seconds are multiplied by 1000 and cast to int before
            // formatting.
            tagDateTime datetimeRecord = surveyRecord.getRecordTime();
            GeoMath.toGpsTime(datetimeRecord, GeoMath.timeZoneOffset(Calendar.getInstance()),
                    pGpsWeek, pGpsSecond);
            GeoMath.toGpsTime(datetimeRecord,
                    GeoMath.timeZoneOffset(Calendar.getInstance()) - 1000, pGpsWeekEnd,
                    pGpsSecondEnd);

            String strGTPrompt = TextFormat.format("--GT,PN%s,SW%d,ST%d,EW%d,ET%d\r\n",
                    pointRecord.name,
                    pGpsWeek[0],
                    (int) ((pGpsSecond[0] * 1000)),
                    pGpsWeekEnd[0],
                    ((int) (pGpsSecondEnd[0] * 1000)));
            DataLogger.getInstance().write(strGTPrompt);
        } else {
            WaveAlarmController.getInstance().playError();
        }
    }

    /**
     * With a code library loaded and a non-empty code, a matching code entry that has a default
     * layer puts that layer into the layer field; otherwise the field keeps its value.
     */
    private void updateLayerFromCode() {
        String code = getTextValue(R.id.editText_Code);

        //根据编码查找默认图层
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (null != codeLibrary && !code.isEmpty()) {
            CadEntity codeInfo = codeLibrary.findCode(code);
            if (null != codeInfo && !codeInfo.defaultLayer.isEmpty()) {
                setViewText(R.id.layoutSelect_LayerName, codeInfo.defaultLayer);
            }
        }
    }

    /**
     * Fills latitude, longitude, altitude, north, east, height, time and correction values for the
     * current antenna setup. It returns early when neither an edited point nor a station is
     * present.
     */
    public void refreshCoordinates() {
        if (null == editingPoint && null == refStation) return;

        tagBLHCoord blhCoord = null;
        tagNEhCoord tagNEhCoord = null;
        UnitType distanceUnit = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        com.melvilor.software.settings.PointRecord tagAdjustParameterItem = null;

        if (null != editingPoint) {
            // Stored coordinates already have the stored phase height removed, so only the change
            // is applied; e.g. stored phase height 1.80 and new corrected height 1.90 give 0.10,
            // lowering both the altitude and the plane height by 0.10.
            double height = antennaParams.getCorrectedHeight() - editingPoint.surveyData.getPhaseHeight();
            blhCoord = new tagBLHCoord();
            blhCoord.set(editingPoint.getBlhCoord());

            tagNEhCoord = new tagNEhCoord();
            tagNEhCoord.set(editingPoint.getNeCoord());

            blhCoord.setAltitude(blhCoord.getAltitude() - height);
            tagNEhCoord.setHeight(tagNEhCoord.getHeight() - height);

            setViewText(R.id.editText_DateTime, editingPoint.getTime().toString());

            // Correction values come from the coordinate config saved with the point.
            tagAdjustParameterItem = editingPoint.surveyData.getCoordSystem();
        } else if (null != refStation) {
            // New point: same formula as saveBasePoint, but the offset depends only on the switch,
            // which initViews unchecks when the config is disabled.
            tagBLHCoord blhParam = new tagBLHCoord();
            if (getCheckedState(R.id.checkButtonBaseCorrectParam)) {
                blhParam.set(BaseCorrectConfig.getInstance().offset);
            }

            blhCoord = new tagBLHCoord();
            blhCoord.setLatitude(refStation.getLatitude() + blhParam.getLatitude());
            blhCoord.setLongitude(refStation.getLongitude() + blhParam.getLongitude());
            blhCoord.setAltitude(
                    refStation.getAltitude() + blhParam.getAltitude() - antennaParams.getCorrectedHeight());

            tagDateTime datetime = refStation.getDateTime();

            tagNEhCoord = new tagNEhCoord();
            CoordSystemSetting.getInstance().convertBlhToNeh(
                    blhCoord,
                    tagNEhCoord,
                    datetime.getYear(),
                    datetime.getMonth(),
                    datetime.getDay());

            setViewText(R.id.editText_DateTime, refStation.getDateTime().toString());

            // The current correction config is listed for a new point whether or not the switch is
            // checked.
            tagAdjustParameterItem = BaseCorrectConfig.getInstance();
        }

        setViewText(
                R.id.editText_Latitude,
                angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
        setViewText(
                R.id.editText_Longitude,
                angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        setDistanceValue(R.id.editText_Altitude, blhCoord.getAltitude());

        setDistanceValue(R.id.editText_North, tagNEhCoord.getNorth());
        setDistanceValue(R.id.editText_East, tagNEhCoord.getEast());
        setDistanceValue(R.id.editText_Height, tagNEhCoord.getHeight());

        CustomTextViewListLayout customTextViewListLayout = findViewById(R.id.linearLayout_CorrectParam);
        customTextViewListLayout.clearItems();

        // Listed when the config has an offset: north and east in the order the display setting
        // asks for, then height, all converted to the project distance unit, then the correction
        // time. Without an offset the list is hidden.
        if (null != tagAdjustParameterItem && tagAdjustParameterItem.hasOffset()) {
            customTextViewListLayout.setVisibility(View.VISIBLE);

            tagNEhCoord adjustCoord = tagAdjustParameterItem.getNehOffset();

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                customTextViewListLayout.addTextItem(
                    getString(R.string.label_adjustment_value_north),
                    TextFormat.formatDefault(
                        distanceUnit.convertFromMeters(adjustCoord.getNorth())));
                customTextViewListLayout.addTextItem(
                    getString(R.string.label_adjustment_value_east),
                    TextFormat.formatDefault(
                        distanceUnit.convertFromMeters(adjustCoord.getEast())));
            } else {
                customTextViewListLayout.addTextItem(
                    getString(R.string.label_adjustment_value_east),
                    TextFormat.formatDefault(
                        distanceUnit.convertFromMeters(adjustCoord.getEast())));
                customTextViewListLayout.addTextItem(
                    getString(R.string.label_adjustment_value_north),
                    TextFormat.formatDefault(
                        distanceUnit.convertFromMeters(adjustCoord.getNorth())));
            }
            customTextViewListLayout.addTextItem(
                    getString(R.string.label_adjustment_value_height),
                    TextFormat.formatDefault(distanceUnit.convertFromMeters(adjustCoord.getHeight())));

            customTextViewListLayout
                    .addTextItem(getString(R.string.label_adjustment_time), tagAdjustParameterItem.displayTime);
        } else {
            customTextViewListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_point_save);

        if (null != editingPoint) { // 编辑点
            // Editing starts from the antenna setup stored with the point.
            antennaParams.setMeasureMode(editingPoint.surveyData.getMountType());
            antennaParams.setHeight(editingPoint.surveyData.getDistance());
            antennaParams.setAntenna(editingPoint.surveyData.getCodeInfo());
        } else {
            // No current reference station means nothing to save, so the screen closes at once.
            tagGnssRefStationItem stationItem = LocationManager2.getInstance().getRefStation();
            if (null == stationItem) {
                finish();
                return;
            }
            refStation = new tagGnssRefStationItem();
            refStation.assign(stationItem);

            // A new point starts from the configured base antenna setup.
            AntennaConfig antennaParameter = AntennaSettings.getInstance().getBaseInfoParam();

            antennaParams.setMeasureMode(antennaParameter.getMeasureMode());
            antennaParams.setHeight(antennaParameter.getHeight());

            //天线信息
            antennaParams.setAntenna(antennaParameter.getActiveAntenna());
        }

        // Order matters: initViews sets the base-correction switch that refreshCoordinates reads,
        // and showPointDetails fills the name before it takes focus.
        initViews();

        showPointDetails();

        refreshCoordinates();

        focusInput(R.id.editText_Name);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // antennaParams carries over, while the new views are filled again by showPointDetails and
        // refreshCoordinates.
        setContentView(R.layout.activity_base_point_save);

        initViews();
        showPointDetails();
        refreshCoordinates();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_Antenna: {
                // Inline height field shown: only the measure mode is chosen, from the rover modes
                // list; otherwise the full antenna settings screen opens.
                if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                    ArrayList<AntennaType2> list = AntennaSettings.getInstance().getRoverModes();
                    ArrayList<String> listValue = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        listValue.add(list.get(i).getDisplayName());
                    }

                    // indexOf gives -1 when the current mode is not among the rover modes.
                    int defaultIndex = list.indexOf(antennaParams.getMeasureMode());

                    CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {

                        @Override
                        public void onResult(String result, int nIndex) {
                            // After a new measure type is picked, coordinates are recomputed for
                            // the new antenna setup.
                            antennaParams.setMeasureMode(list.get(nIndex));
                            // Recomputed before the summary is updated so the shown coordinates
                            // use the picked mode's corrected height.
                            refreshCoordinates();
                            setViewText(R.id.textView_AntennaValue, antennaParams.getMeasureMode().getDisplayName());

                            ImageView imageViewAntena = findViewById(R.id.imageView_AntennaImage);
                            imageViewAntena.setBackgroundResource(antennaParams.getMeasureMode().getIconRes());
                        }
                    };

                    // Picker runs in mode 2 with the app context; resultListener applies the
                    // selected index.
                    CustomInputActivity.Builder builder =
                        new CustomInputActivity.Builder(AppUtils.appContext)
                            .setTitle(AppUtils.getStringRes(R.string.string_antenna_measure_type))
                            .setMode(2)
                            .setValueList(listValue)
                            .setSelectedIndex(defaultIndex)
                            .setResultListener(resultListener);
                    builder.startActivity();
                } else {
                    startAntennaSettings();
                }
                break;
            }

            case R.id.button_OK:
                savePoint();
                break;
        }
    }

    @Override
    protected boolean onCustomKeyDown() {
        // Custom key saves exactly like the OK button and reports the key as handled.
        savePoint();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared, so a request code carrying extra upper bits still
        // matches.
        int code = requestCode & 0xffff;

        if (1774 == code) {
            // A result without data leaves the antenna setup unchanged.
            if (data == null) return;

            // Missing extras fall back to mode code 0 and height 0.0.
            antennaParams.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
            antennaParams.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));

            NamedPosition antennaInfo = new NamedPosition();
            // The antenna entry is rebuilt by parseCsv from the text the settings screen returns
            // under the same key startAntennaSettings used.
            antennaInfo.parseCsv(data.getStringExtra("AntennaInfo"));
            antennaParams.setAntenna(antennaInfo);

            refreshCoordinates();

            // Same summary rules as in initViews, applied to the newly returned setup.
            final UnitType distanceUnit = ProjectManager.getInstance().getDistanceUnit();
            ImageView imageViewAntena = findViewById(R.id.imageView_AntennaImage);
            imageViewAntena.setBackgroundResource(antennaParams.getMeasureMode().getIconRes());

            String strAntennaValue;
            if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                strAntennaValue = antennaParams.getMeasureMode().getDisplayName();

                setDistanceValue(R.id.editText_MeasureHeight, antennaParams.getHeight());
            } else {
                if (AppUtils.getInstance().isShowHeightOnly()) {
                    strAntennaValue =
                        TextFormat.format(
                            "%s%s",
                            TextFormat.formatWithPrecision(distanceUnit.convertFromMeters(antennaParams.getHeight()), true),
                            distanceUnit.getSymbol());
                } else {
                    strAntennaValue =
                        TextFormat.format(
                            "%s+%s%s",
                            TextFormat.formatWithPrecision(distanceUnit.convertFromMeters(antennaParams.getHeight()), true),
                            TextFormat.formatDefault(
                                distanceUnit.convertFromMeters(
                                    antennaParams.getCorrectedHeight() - antennaParams.getHeight())),
                            distanceUnit.getSymbol());
                }
            }
            setViewText(R.id.textView_AntennaValue, strAntennaValue);

            return;
        }

        // Any other request code is passed to the base class before the code-pick result is
        // handled.
        super.onActivityResult(requestCode, resultCode, data);

        if (0x0557 == code) { // 编码查询返回.
            final CustomEditTextCodeSpinner customEditTextCodeSpinner = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
            // Code list is refreshed first, since the code screen may have changed the library.
            customEditTextCodeSpinner.refreshCodes();

            if (data != null) {
                String code0 = data.getStringExtra("resultValue");
                if (null != code0) {
                    boolean isAddCode = data.getBooleanExtra("addCode", false);
                    if (isAddCode) {
                        String code1 = getTextValue(R.id.editText_Code);
                        if (!code1.isEmpty()) {
                            // With "addCode" true and a code already typed, the pick is appended
                            // after the separator; existing TREE and picked POLE give TREE, the
                            // separator, then POLE.
                            code0 = code1 + SoftwareSettings.getInstance().getCodeSeparator() + code0;
                        }
                    }
                    setViewText(R.id.editText_Code, code0);

                    // The default layer is applied only to new points, so picking a code leaves an
                    // edited point's layer alone.
                    if (null == SaveBasePointActivity.editingPoint) updateLayerFromCode();
                }

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A shortcut key mapped to antenna settings opens the full settings screen even when the
        // inline height field is shown.
        if (ShortCutSettings.getInstance().getFunctionByKey(keyCode) == FunctionType.FUNCTION_TYPE_ANTENNA_SETTING) {
            startAntennaSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // A visible input view is hidden instead of closing, so one call dismisses it and the next
        // call closes the screen.
        View viewInputView = findViewById(R.id.inputViewCustom);
        if (null != viewInputView) {
            if (viewInputView.getVisibility() == View.VISIBLE) {
                viewInputView.setVisibility(View.GONE);
                return;
            }
        }
        super.finish();
    }
}
