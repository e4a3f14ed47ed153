/*
 * Lets the user build a piling calibration model from a GNSS reference point, a target point and a
 * reference heading. It computes and shows the angle offset, distance and height difference, then
 * applies, saves or shares the result. The working copy is the one MeasureRecord in
 * calibrationModel: onCreate loads it from an intent string in library mode or from the
 * PilingCorrectConfig singleton, point picks, live fixes and manual entries change it, and
 * validateAndFillResult recomputes it. Picked points arrive through onActivityResult, while live
 * fixes arrive through onEventMainThread once a flag arms the capture. Every exit runs through
 * closeActivity, which stores the lock state and restores the location transform that onCreate
 * cleared.
 */
package com.melvilor.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomPilingModelView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.PilingCorrectConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import app.device.control.LocationUpdateEvent;

/**
 * Serves as the click listener for the bottom buttons and the angle and select icons; the point
 * rows and the mode selector use their own anonymous listeners set up in setupViews.
 */
public class CalibrationModelSettingActivity extends CommonEventBaseActivity implements  OnClickListener {

    /**
     * True when the intent carries CalibrationModelLibrary. The model then comes from and goes
     * back to the caller as a string, and PilingCorrectConfig is not touched.
     */
    private boolean m_bLibraryMode = false;

    /**
     * Holds the transform parameter LocationManager2 had before onCreate cleared it; closeActivity
     * puts it back only when it is not null.
     */
    private MeasureRecord savedLocationState = null;
    /**
     * Working copy edited by this screen. Nothing reaches PilingCorrectConfig until OK or the
     * apply prompt in finish copies it there.
     */
    private MeasureRecord calibrationModel = new MeasureRecord();

    /**
     * When true, the target is typed into the North/East/Elevation fields and read back on each
     * validation; when false, it is picked from the point library or the survey screen. onCreate
     * forces it true when the app config fixes the target point.
     */
    private boolean bIsTargetLocked = false;
    /**
     * Armed by the reference row's location button and cleared by the first location event that
     * has a current coordinate; that fix becomes the reference point.
     */
    private boolean bGnssPointLocation = false;
    /**
     * Same one-shot capture for the target, except the fix fills the manual fields. Only the
     * locked branch of the target row arms it.
     */
    private boolean bTargetPointLocation = false;

    /**
     * Wires the click handlers and the device-mode selector. It reads bIsTargetLocked for the
     * target row's initial look, so onCreate must set that flag before calling it.
     */
    private void setupViews() {
        setViewClickListener(R.id.button_Clear, this);
        setViewClickListener(R.id.button_Calculate, this);
        setViewClickListener(R.id.button_Share, this);
        setViewClickListener(R.id.button_Save_As, this);
        setViewClickListener(R.id.button_OK, this);

        setViewClickListener(R.id.imageView_AngleRefresh, this);

        setViewClickListener(R.id.imageView_Select, this);

        CustomTextViewLayoutSelect viewLayoutSelect = findViewById(R.id.viewLayoutSelectDeviceMode);
        // The scheme labels carry the ids 0 and 4. validateAndFillResult shifts the id into
        // typeFlags, and id 4 also skips the point-presence checks there.
        viewLayoutSelect.addLabelWithId(getString(R.string.string_scheme_1), 0);
        viewLayoutSelect.addLabelWithId(getString(R.string.string_scheme_2), 4);
        viewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String selectValue, int selectId) {
                ((CustomPilingModelView) findViewById(R.id.pilingModelView)).setDeviceMode(selectId);

                // Recomputes silently, so the result list follows the new mode without failure
                // toasts.
                validateAndFillResult(false);

                setAngleText(R.id.editText_Angle, calibrationModel.getReferenceAzimuth());

                // INVISIBLE rather than GONE keeps the parameter block's space in the layout while
                // scheme 4 is selected.
                setViewVisibility(R.id.linearLayout_Param, (selectId == 4) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        viewLayoutSelect.selectById(0);
        if (viewLayoutSelect.size() <= 1)
        {
            viewLayoutSelect.setVisibility(View.GONE);
        }

        CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_GnssPoint);
        viewList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(CalibrationModelSettingActivity.this, PointLibraryActivityV2.class);
                // The row id doubles as the request code, so onActivityResult can tell which row
                // the picked point belongs to.
                startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
        });
        viewList.setFuncBackground(R.drawable.icon_location);
        viewList.setOnFuncClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkOverTime returns true for this menu type, the capture is not armed.
                if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
                    return;

                // Only arms the capture; onEventMainThread takes the coordinate on a later
                // location update.
                bGnssPointLocation = true;
            }
        });

        viewList = findViewById(R.id.linearLayout_TargetPoint);
        viewList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(CalibrationModelSettingActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_TargetPoint);
            }
        });

        viewList.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a fixed target point, the right button opens the library instead of
                // toggling. The lock stays on because onCreate forced it.
                if (isTargetPointFixed()) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                    intent.setClass(CalibrationModelSettingActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.linearLayout_TargetPoint);
                } else {
                    // Toggling switches between the picked-point display and the manual
                    // N/E/Elevation fields plus the Calculate button. The same visibility rules
                    // are applied again below for the initial state.
                    bIsTargetLocked = !bIsTargetLocked;

                    CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_TargetPoint);
                    viewList.setRightBackground(bIsTargetLocked ? R.drawable.icon_select : R.drawable.icon_edit);

                    viewList.setValueVisibility(bIsTargetLocked ? View.GONE : View.VISIBLE);

                    setViewVisibility(R.id.button_Calculate, bIsTargetLocked ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_TargetNorth, bIsTargetLocked ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_TargetEast, bIsTargetLocked ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_TargetElevation, bIsTargetLocked ? View.VISIBLE : View.GONE);
                }
            }
        });

        viewList.setFuncBackground(R.drawable.icon_location);
        viewList.setOnFuncClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
                    return;

                // When locked, this arms a live fix that fills the manual fields. When unlocked,
                // it opens the point survey screen and asks for a surveyed point back, reusing the
                // target row id as the request code.
                if (bIsTargetLocked) {
                    bTargetPointLocation = true;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.setClass(CalibrationModelSettingActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.linearLayout_TargetPoint);
                }
            }
        });

        // The initial state of the target row mirrors the toggle branch above and is based on the
        // flag onCreate set.
        viewList.setRightBackground(bIsTargetLocked ? R.drawable.icon_select : R.drawable.icon_edit);
        viewList.setValueVisibility(bIsTargetLocked ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.button_Calculate, bIsTargetLocked ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_TargetNorth, bIsTargetLocked ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_TargetEast, bIsTargetLocked ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_TargetElevation, bIsTargetLocked ? View.VISIBLE : View.GONE);

        // A fixed target point gets a list icon on the right button, matching the branch that
        // opens the library.
        if (this.isTargetPointFixed()) {
            viewList.setRightBackground(R.drawable.icon_list_select);
        }

        ((CustomTextViewListLayout) findViewById(R.id.linearLayout_Result)).clearItems();
    }

    /**
     * Reads the app-wide setting. When it is true, the target is always entered manually and the
     * right button opens the library instead of toggling.
     */
    private boolean isTargetPointFixed() {
        return AppUtils.getAppConfig().isTargetPointFixed();
    }

    /**
     * Validates with toasts and checks the name. It then hands the model back to the caller in
     * library mode, or writes it into PilingCorrectConfig otherwise. It closes through
     * closeActivity instead of finish, so the apply prompt is not shown.
     */
    private void saveAndClose() {
        if (!this.validateAndFillResult(true))
            return;

        // Empty names and names containing a line break are rejected; shareCalibrationModel and
        // saveToLibrary repeat the same checks.
        String szName = getEditTextString(R.id.editText_Name);
        if (szName.isEmpty()) {
            showToast(R.string.string_prompt_input_name_null);
            return;
        }

        if (StringUtils.containsLineBreak(szName)) {
            showToast(R.string.string_prompt_name_error);
            return;
        }

        if (m_bLibraryMode)
        {
            calibrationModel.name = szName;

            Intent intent = new Intent();
            // Position is echoed back unchanged, or -1 if absent, with the serialized model.
            // Result code 998 is the same code onActivityResult in this class accepts from its
            // pickers.
            intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            intent.putExtra("CalibrationModelParameter", calibrationModel.toString());
            setResult(998, intent);
        }
        else
        {
            // The config is rewritten only when the name or the model content differs. Pressing OK
            // on an unchanged model leaves the result code unset and skips save and onReset.
            if (!szName.equals(PilingCorrectConfig.getInstance().name) || !calibrationModel.isSameAs(PilingCorrectConfig.getInstance()))
            {
                calibrationModel.name = szName;
                PilingCorrectConfig.getInstance().copyFrom(calibrationModel);
                PilingCorrectConfig.getInstance().save();
                setResult(100);

                PilingCorrectConfig.getInstance().onReset();
            }
        }

        closeActivity();
    }

    /**
     * Takes the current heading as the reference angle. Without a valid location it only shows a
     * toast and leaves the model unchanged.
     */
    private void refreshAngleFromGnss() {
        if (LocationManager2.getInstance().isLocationValid() == false) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_no_gnss_data));
            return;
        }

        calibrationModel.referenceAngle = LocationManager2.getInstance().getHeading();
        setAngleText(R.id.editText_Angle, calibrationModel.getReferenceAzimuth());

        // In locked mode only the angle text changes here; the result waits for the Calculate
        // button.
        if (!bIsTargetLocked) {
            validateAndFillResult(false);
        }
    }

    /**
     * Copies manual target input into the model and stores the mode. It checks that both points
     * are set, except in mode 4, then runs updateResult and lists the date, angle offset, distance
     * and height difference. bShow decides whether failures toast; callers that only react to new
     * input pass false. On failure it returns false.
     */
    private boolean validateAndFillResult(boolean bShow) {
        if (bIsTargetLocked)
        {
            // Manual coordinates have no source point name, so the name is blanked. The emptiness
            // test below then depends on the typed coordinates alone.
            calibrationModel.antennaSerial = "";

            calibrationModel.targetCoord.setNorth(getEditTextDouble(R.id.editText_TargetNorth));
            calibrationModel.targetCoord.setEast(getEditTextDouble(R.id.editText_TargetEast));
            calibrationModel.targetCoord.setHeight(getEditTextDouble(R.id.editText_TargetElevation));
        }

        // The list is cleared first, so any failed check below leaves it empty instead of showing
        // a stale result.
        CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_Result);
        viewList.clearItems();

        CustomTextViewLayoutSelect viewLayoutSelect = findViewById(R.id.viewLayoutSelectDeviceMode);
        // The selected id goes into bits 8 and up, with the low byte zero. For example, id 4 gives
        // 4 << 8 = 1024 and id 0 gives 0.
        calibrationModel.typeFlags = 0 | (viewLayoutSelect.getSelectedId() << 8);

        if (viewLayoutSelect.getSelectedId() != 4) {
            // A point counts as unset when it has no name and |N| + |E| is below 1e-4. For
            // example, N 0.00003 and E 0.00005 sum to 0.00008 and fail, while a named point passes
            // even at the origin. Height is not checked.
            if (calibrationModel.remark.isEmpty() && (Math.abs(calibrationModel.nehCoord.getNorth()) + Math.abs(calibrationModel.nehCoord.getEast())) < 1e-4) {
                if (bShow) {
                    showToast(R.string.string_offset_point_calculate_fail);
                }

                return false;
            }

            if (calibrationModel.antennaSerial.isEmpty() && (Math.abs(calibrationModel.targetCoord.getNorth()) + Math.abs(calibrationModel.targetCoord.getEast())) < 1e-4) {
                if (bShow) {
                    showToast(R.string.string_offset_point_calculate_fail);
                }

                return false;
            }
        }


        // updateResult fills the offset fields from the two points and the reference angle. Its
        // failure gets the same toast as a missing point.
        if (!calibrationModel.updateResult()) {
            if (bShow) {
                showToast(R.string.string_offset_point_calculate_fail);
            }

            return false;
        }

        UnitType converter = ProjectManager.getInstance().getUnitType();
        AngleFormat2 coordinateType = ProjectManager.getInstance().getAngleFormat();

        // Distance and height difference are held in meters and converted to the project unit only
        // for display; the angle uses the project angle format.
        viewList.addTextItem(getString(R.string.string_created_date), calibrationModel.displayTime);

        viewList.addTextItem(getString(R.string.string_offset_angle), coordinateType.formatDefault(calibrationModel.angleOffset));
        viewList.addTextItem(StringUtils.format2("%s[AP]", getString(R.string.string_distance)), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.radius)));
        viewList.addTextItem(getString(R.string.label_height_diff), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.heightOffset)));

        return true;
    }


    /**
     * The single exit path: it stores the lock state, restores the transform saved in onCreate,
     * and calls super.finish directly, so the overridden finish and its prompt are bypassed.
     */
    private void closeActivity() {
        SoftwareConfig.getInstance().setTargetLocked(bIsTargetLocked);
        SoftwareConfig.getInstance().save();

        // Null means nothing was saved in onCreate, so no transform is restored.
        if (savedLocationState != null) {
            LocationManager2.getInstance().setTransformParam(savedLocationState);
        }

        super.finish();
    }

    /**
     * Rebuilds every view from calibrationModel after the model is replaced wholesale: on load, on
     * a library pick or on Clear. Coordinates are shown N-first or E-first per SettingsStore and
     * converted from meters. Unlike validateAndFillResult, it does not recompute; the result list
     * is filled only when the model reports itself valid.
     */
    private void refreshAllViews() {
        UnitType converter = ProjectManager.getInstance().getUnitType();
        AngleFormat2 coordinateType = ProjectManager.getInstance().getAngleFormat();

        setViewText(R.id.editText_Name, calibrationModel.name);
        CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_GnssPoint);
        viewList.clearItems();
        viewList.setName(calibrationModel.remark);
        // This is the same unset test as in validateAndFillResult; an unset point is shown as one
        // blank item instead of coordinates.
        if (calibrationModel.remark.isEmpty() && (Math.abs(calibrationModel.nehCoord.getNorth()) + Math.abs(calibrationModel.nehCoord.getEast())) < 1e-4) {
            viewList.addTextItem("", "");
        } else {
            if (SettingsStore.getInstance().isDisplayNorthFirst())
                viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getNorth()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getEast()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getHeight()))), "");
            else
                viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getEast()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getNorth()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getHeight()))), "");
        }

        setAngleText(R.id.editText_Angle, calibrationModel.getReferenceAzimuth());

        viewList = findViewById(R.id.linearLayout_TargetPoint);
        viewList.clearItems();
        viewList.setName(calibrationModel.antennaSerial);
        if (calibrationModel.antennaSerial.isEmpty() && (Math.abs(calibrationModel.targetCoord.getNorth()) + Math.abs(calibrationModel.targetCoord.getEast())) < 1e-4) {
            viewList.addTextItem("", "");
        } else {
            if (SettingsStore.getInstance().isDisplayNorthFirst())
                viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getNorth()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getEast()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getHeight()))), "");
            else
                viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getEast()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getNorth()))),
                        StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getHeight()))), "");
        }

        // The manual fields are filled too, so switching to locked mode later starts from the
        // loaded target.
        setEditTextDouble(R.id.editText_TargetNorth, calibrationModel.targetCoord.getNorth());
        setEditTextDouble(R.id.editText_TargetEast, calibrationModel.targetCoord.getEast());
        setEditTextDouble(R.id.editText_TargetElevation, calibrationModel.targetCoord.getHeight());

        CustomTextViewLayoutSelect viewLayoutSelect = findViewById(R.id.viewLayoutSelectDeviceMode);
        viewLayoutSelect.selectById(calibrationModel.getType());


        viewList = findViewById(R.id.linearLayout_Result);
        viewList.clearItems();
        if (calibrationModel.isValid())
        {
            viewList.addTextItem(getString(R.string.string_created_date), calibrationModel.displayTime);

            viewList.addTextItem(getString(R.string.string_offset_angle), coordinateType.formatDefault(calibrationModel.angleOffset));
            viewList.addTextItem(StringUtils.format2("%s[AP]", getString(R.string.string_distance)), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.radius)));
            viewList.addTextItem(getString(R.string.label_height_diff), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.heightOffset)));
        }
    }

    /**
     * Runs the same validation and name checks as saving, then sends the serialized model to the
     * upload screen with request code 316.
     */
    public void shareCalibrationModel()
    {
        if (!validateAndFillResult(true))
            return;

        String szName = getEditTextString(R.id.editText_Name);
        if (szName.isEmpty()) {
            showToast(R.string.string_prompt_input_name_null);
            return;
        }

        if (StringUtils.containsLineBreak(szName)) {
            showToast(R.string.string_prompt_name_error);
            return;
        }

        //发送数据
        calibrationModel.name = szName;
        // The typed name is set before serializing, so the shared string carries it.
        String szCalibrationModel = calibrationModel.toString();

        String szTempFilename = "";
        // Strings over 512 characters go through a cache file named by the MD5 hex of the content,
        // so the same model always maps to the same path. If the file opens, ShareContent is sent
        // empty and ShareFilePath carries the path. If it does not, the filename is cleared and
        // the full string goes inline.
        if (szCalibrationModel.length() > 512)
        {
            String szTempFile = ProjectManager.getInstance().getCacheDir();

            String szMd5 = StringUtils.md5Hex(szCalibrationModel);

            szTempFilename = StringUtils.format2("%s/%s", szTempFile, szMd5);

            SafeFileWriter hFile = new SafeFileWriter(szTempFilename);
            if (hFile.openForWrite()) {
                hFile.writeString(szCalibrationModel);
                hFile.commit();

                szCalibrationModel = "";
            } else {
                szTempFilename = "";
            }
        }

        // ShareFunctionType tells the upload screen that the content is a calibration model item.
        Intent intent = new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CALIBRATION_MODEL_ITEM.getCode());
        intent.putExtra("ShareContent", szCalibrationModel);

        if (szTempFilename.length() > 0)
            intent.putExtra("ShareFilePath", szTempFilename);

        startActivityForResult(intent, 316);
    }

    /**
     * Adds the named model to CalibrationModelManager and writes the list only when addModel
     * returns true. It neither touches PilingCorrectConfig nor closes the screen.
     */
    public void saveToLibrary() {
        if (!this.validateAndFillResult(true))
            return;

        String szName = getEditTextString(R.id.editText_Name);
        if (szName.isEmpty()) {
            showToast(R.string.string_prompt_input_name_null);
            return;
        }

        if (StringUtils.containsLineBreak(szName)) {
            showToast(R.string.string_prompt_name_error);
            return;
        }


        // 存入資料庫
        calibrationModel.name = szName;
        if (CalibrationModelManager.getInstance().addModel(calibrationModel)) {
            CalibrationModelManager.getInstance().saveModels();
        }

        showToast(R.string.toast_save_succeed);
    }


    /**
     * Handles every ordinary close. Outside library mode, a valid model that differs from
     * PilingCorrectConfig triggers an apply prompt. Apply copies, saves and resets the config and
     * sets result 100; No closes without applying. Both buttons end in closeActivity, so this
     * method is not re-entered.
     */
    @Override
    public void finish() {
        if (!m_bLibraryMode && !calibrationModel.isSameAs(PilingCorrectConfig.getInstance()) && calibrationModel.isValid())
        {
            new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no, false).setListener(
                    new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onNegativeClick(View view, DialogInterface dialogInterface, int nButton) {
                            closeActivity();
                        }

                        @Override
                        public void onPositiveClick(View view, DialogInterface dialogInterface, int nButton) {
                            PilingCorrectConfig.getInstance().copyFrom(calibrationModel);
                            PilingCorrectConfig.getInstance().save();

                            PilingCorrectConfig.getInstance().onReset();

                            setResult(100);

                            closeActivity();
                        }
                    }
            ).showQuietly();

            // Returning here keeps the screen open until the user answers the dialog.
            return ;
        }

        closeActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 998 && null != data) {
            if (R.id.imageView_Select == requestCode) {
                calibrationModel.parse(data.getStringExtra("CalibrationModelParameter"));
                refreshAllViews();
            } else if (R.id.linearLayout_GnssPoint == requestCode) {
                final PointRecord record = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
                if (null == record) {
                    return;
                }

                // remark holds the reference point's name, which the unset test also uses.
                calibrationModel.remark = record.name;
                calibrationModel.nehCoord.set(record.getNeCoord());

                // The antenna offset is subtracted from the stored coordinate. For example, a
                // point at N 100.0 with offset N 0.5 is used as N 99.5. Without survey data, the
                // coordinate is used as stored.
                if (null != record.surveyData) {
                    tagNEhCoord antennaOffsetCoord = record.surveyData.offsetCoord;

                    calibrationModel.nehCoord.setNorth(calibrationModel.nehCoord.getNorth() - antennaOffsetCoord.getNorth());
                    calibrationModel.nehCoord.setEast(calibrationModel.nehCoord.getEast() - antennaOffsetCoord.getEast());
                    calibrationModel.nehCoord.setHeight(calibrationModel.nehCoord.getHeight() - antennaOffsetCoord.getHeight());
                }

                // The reference angle comes from the current heading at the moment of the pick,
                // not from the point record.
                calibrationModel.referenceAngle = LocationManager2.getInstance().getHeading();

                UnitType converter = ProjectManager.getInstance().getUnitType();

                CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_GnssPoint);
                viewList.clearItems();

                viewList.setName(calibrationModel.remark);
                if (calibrationModel.remark.isEmpty() && (Math.abs(calibrationModel.nehCoord.getNorth()) + Math.abs(calibrationModel.nehCoord.getEast())) < 1e-4) {
                    viewList.addTextItem("", "");
                } else {
                    if (SettingsStore.getInstance().isDisplayNorthFirst())
                        viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getNorth()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getEast()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getHeight()))), "");
                    else
                        viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getEast()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getNorth()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getHeight()))), "");
                }

                validateAndFillResult(false);

                setAngleText(R.id.editText_Angle, calibrationModel.getReferenceAzimuth());
            } else if (R.id.linearLayout_TargetPoint == requestCode) {
                PointRecord record = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
                if (null == record) {
                    return;
                }

                UnitType converter = ProjectManager.getInstance().getUnitType();

                // antennaSerial holds the target point's name. The manual fields are also filled,
                // so locked mode starts from the picked values.
                calibrationModel.antennaSerial = record.name;
                calibrationModel.targetCoord.set(record.getNeCoord());

                CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_TargetPoint);
                viewList.clearItems();

                viewList.setName(calibrationModel.antennaSerial);
                if (calibrationModel.antennaSerial.isEmpty() && (Math.abs(calibrationModel.targetCoord.getNorth()) + Math.abs(calibrationModel.targetCoord.getEast())) < 1e-4) {
                    viewList.addTextItem("", "");
                } else {
                    if (SettingsStore.getInstance().isDisplayNorthFirst())
                        viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getNorth()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getEast()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getHeight()))), "");
                    else
                        viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getEast()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getNorth()))),
                                StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.targetCoord.getHeight()))), "");
                }

                setEditTextDouble(R.id.editText_TargetNorth, calibrationModel.targetCoord.getNorth());
                setEditTextDouble(R.id.editText_TargetEast, calibrationModel.targetCoord.getEast());
                setEditTextDouble(R.id.editText_TargetElevation, calibrationModel.targetCoord.getHeight());

                // Silent recompute, so the result updates as soon as a target is chosen.
                validateAndFillResult(false);
            }
        }
    }

    //view click事件
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view to the matching action.
        switch (v.getId()) {
            case R.id.button_Clear:
                // Clear resets the model, then redraws every view from it. onCreate hides this
                // button in both modes.
                calibrationModel.reset();

                refreshAllViews();
                break;

            case R.id.imageView_AngleRefresh:
                refreshAngleFromGnss();
                break;

            case R.id.imageView_Select:
                // 打開校正模型列表
                Intent intent = new Intent(this, CalibrationModelManageActivity.class);
                // The model list returns its choice with result code 998 and the model string,
                // which onActivityResult parses.
                startActivityForResult(intent, R.id.imageView_Select);
                break;

            case R.id.button_Calculate:
                // Calculate shows toasts on failure, unlike the silent recomputes after point
                // changes.
                validateAndFillResult(true);
                break;

            case R.id.button_Share:
                shareCalibrationModel();
                break;

            case R.id.button_Save_As:
                saveToLibrary();
                break;

            case R.id.button_OK:
                saveAndClose();
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The info panel is shown in landscape and hidden otherwise, so rotating back to portrait
        // removes it.
        if (AppUtils.getScreenOrientation() == 2) {// 横屏
            //资讯的布局
            setViewVisibility(R.id.linearLayout_info, View.VISIBLE);
        } else {
            setViewVisibility(R.id.linearLayout_info, View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piling_device_setting);

        swapViewsById(R.id.editText_TargetNorth, R.id.editText_TargetEast);

        // 獲取鎖定
        if (this.isTargetPointFixed()) {
            bIsTargetLocked = true;
        } else {
            bIsTargetLocked = SoftwareConfig.getInstance().isTargetLocked();
        }

        setupViews();

        // The transform stays cleared for the life of this screen; closeActivity restores it.
        savedLocationState = LocationManager2.getInstance().getTransformParam();
        LocationManager2.getInstance().setTransformParam(null);

        if (AppUtils.getScreenOrientation() == 2) { // 横屏
            //资讯的布局
            setViewVisibility(R.id.linearLayout_info, View.VISIBLE);
        }

        m_bLibraryMode = getIntent().getBooleanExtra("CalibrationModelLibrary", false);
        setViewVisibility(R.id.button_Clear, View.GONE);

        // Library mode parses the model from the intent and hides model selection. Normal mode
        // copies the active config and shows Share and Save As. Angle refresh is hidden in both
        // branches.
        if(m_bLibraryMode)
        {
            calibrationModel.parse(getIntent().getStringExtra("CalibrationModelParameter"));
            setViewVisibility(R.id.imageView_AngleRefresh, View.GONE);
            setViewVisibility(R.id.imageView_Select, View.GONE);

            setViewText(R.id.button_OK, getString(R.string.button_ok));
        }
        else
        {
            setViewVisibility(R.id.imageView_AngleRefresh, View.GONE);
            setViewVisibility(R.id.button_Share, View.VISIBLE);
            setViewVisibility(R.id.button_Save_As, View.VISIBLE);

            calibrationModel.copyFrom(PilingCorrectConfig.getInstance());
        }

        refreshAllViews();
    }

    /**
     * Runs on each location update. It shows baseline length and heading while the location is
     * valid, then completes any armed capture. A capture needs a current coordinate; without one,
     * the flag stays armed for the next event, and the early return also skips the other capture
     * for this event.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        if (null == event) {
            return;
        }

        if (LocationManager2.getInstance().isLocationValid()) {
            UnitType converter = ProjectManager.getInstance().getUnitType();
            AngleFormat2 coordinateType = ProjectManager.getInstance().getAngleFormat();

            setViewText(R.id.textView_BaselineLength,
                    StringUtils.format2("%s:%s", getString(R.string.label_point_detail_base_line_length), StringUtils.formatDefault(converter.convertFromMeters(LocationManager2.getInstance().getBaselineLength()))));

            setViewText(R.id.textView_Heading,
                    StringUtils.format2("%s:%s", getString(R.string.label_point_detail_heading), coordinateType.formatDefault(LocationManager2.getInstance().getHeading())));

        }

        if (bGnssPointLocation) {
            tagNEhCoord neCoord = LocationManager2.getInstance().getCurrentCoord();
            if (null == neCoord) {
                return;
            }

            bGnssPointLocation = false;

            // Live fixes are named "A", so the reference point never counts as unset. The heading
            // from the same update becomes the reference angle.
            calibrationModel.remark = "A";
            calibrationModel.nehCoord.set(neCoord);
            calibrationModel.referenceAngle = LocationManager2.getInstance().getHeading();

            UnitType converter = ProjectManager.getInstance().getUnitType();

            CustomTextViewListLayout viewList = findViewById(R.id.linearLayout_GnssPoint);
            viewList.clearItems();

            viewList.setName(calibrationModel.remark);
            if (calibrationModel.remark.isEmpty() && (Math.abs(calibrationModel.nehCoord.getNorth()) + Math.abs(calibrationModel.nehCoord.getEast())) < 1e-4) {
                viewList.addTextItem("", "");
            } else {
                if (SettingsStore.getInstance().isDisplayNorthFirst())
                    viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getNorth()))),
                            StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getEast()))),
                            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getHeight()))), "");
                else
                    viewList.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getEast()))),
                            StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getNorth()))),
                            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(converter.convertFromMeters(calibrationModel.nehCoord.getHeight()))), "");
            }

            validateAndFillResult(false);

            setAngleText(R.id.editText_Angle, calibrationModel.getReferenceAzimuth());
        }

        if (bTargetPointLocation) {
            tagNEhCoord neCoord = LocationManager2.getInstance().getCurrentCoord();
            if (null == neCoord) {
                return;
            }

            bTargetPointLocation = false;

            // The fix goes only into the manual fields; validateAndFillResult copies them into the
            // target because this capture is armed only while locked.
            setEditTextDouble(R.id.editText_TargetNorth, neCoord.getNorth());
            setEditTextDouble(R.id.editText_TargetEast, neCoord.getEast());
            setEditTextDouble(R.id.editText_TargetElevation, neCoord.getHeight());

            validateAndFillResult(false);
        }
    }
}
