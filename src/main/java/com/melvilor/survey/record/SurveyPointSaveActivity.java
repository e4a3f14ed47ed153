package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import java.io.File;
import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;

/**
 * The save dialog opened after a GNSS point has been measured (survey enter-confirm): it shows the
 * name, code and layer the record session holds for the point, and OK stores the point with them.
 * Result 100 tells the caller the point was saved.
 */
public class SurveyPointSaveActivity extends CommonBaseActivity implements View.OnClickListener {
    private StaticSurveyRecord surveyPointSolution = null;

    /**
     * Same checks and fields as SurveyPointInputSaveActivity: an empty name or one with a line break
     * stops with a prompt; a changed code clears the note of the previous code.
     */
    private void saveSurveyPoint() {
        String strName = getTextValue(R.id.editText_Name);
        if (strName == null || strName.isEmpty()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
            return;
        }

        if (TextFormat.containsLineBreak(strName)) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
            return;
        }

        RecordSession.getInstance().setPointName(strName);

        String strCode = getTextValue(R.id.editText_Code);
        if (!strCode.equals(RecordSession.getInstance().getStationName())) {
            RecordSession.getInstance().setStationName(strCode);
            RecordSession.getInstance().setRemark("");
        }

        RecordSession.getInstance().setCode("");
        RecordSession.getInstance().setProjectName(getTextValue(R.id.layoutSelect_LayerName));

        RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
            @Override
            public void onError() {
                PointRecord pointRecord = RecordSession.getInstance().getCurrentPoint();
                if (null == pointRecord) {
                    return;
                }

                // Photos taken while measuring are stored as -1.jpg, -1_2.jpg ...; they move to the
                // saved point's name.
                String strFileName = TextFormat.format("%s/%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), -1);
                for (int i = 0; new File(strFileName).exists(); i++) {
                    String strOldName = strFileName;

                    if (i == 0) {
                        strFileName = TextFormat.format("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                                ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber));
                    } else {
                        strFileName = TextFormat.format("%s/%s_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(),
                                ProjectManager.getInstance().getPointFileName(pointRecord.pointNumber), i + 1);
                    }

                    FileStorageUtils.moveFile(strOldName, strFileName);
                    strFileName = TextFormat.format("%s/%d_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), -1, i + 2);
                }

                PointEntity pointEntity = StakeoutManager.getInstance().findPointById(pointRecord.pointNumber);
                if (null != pointEntity) {
                    pointEntity.showImage = ProjectDatabase.getInstance().hasPointImageFile(pointRecord.pointNumber);
                }

                setResult(100);

                setViewVisibility(R.id.inputViewCustom, View.GONE);

                finish();
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /** The code library's default layer for the typed code, when it has one. */
    private void updateLayerFromCode() {
        String strNewCode = getTextValue(R.id.editText_Code);

        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (library == null || strNewCode.isEmpty()) {
            return;
        }

        CadEntity codeItem = library.findCode(strNewCode);
        if (codeItem != null && !codeItem.defaultLayer.isEmpty()) {
            setViewText(R.id.layoutSelect_LayerName, codeItem.defaultLayer);
        }
    }

    protected void initViews() {
        setViewText(R.id.editText_Name, RecordSession.getInstance().getPointName());
        setViewText(R.id.editText_Code, RecordSession.getInstance().getStationName());

        updateLayerFromCode();

        // While a note exists the code is locked, since changing it would clear the note.
        if (!RecordSession.getInstance().getRemark().isEmpty()) {
            setViewEnabled(R.id.editText_Code, false);
        }

        bindClickListener(R.id.button_ImageNote, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputView && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindInputView(R.id.editText_Name, inputView);
            bindInputView(R.id.editText_Code, inputView);
        }

        // Project layers first, then DXF layers not already listed.
        CustomTextViewLayoutSelectCustom editTextViewLayout = (CustomTextViewLayoutSelectCustom) findViewById(
                R.id.layoutSelect_LayerName);
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
            editTextViewLayout.addItem(ProjectDatabase.getInstance().getLayer(i).name);
        }
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if (!editTextViewLayout.containsLabel(dxfLayer.getName())) {
                editTextViewLayout.addItem(dxfLayer.getName());
            }
        }
        editTextViewLayout.setEnableCustom(true);
        editTextViewLayout.selectById(0);

        String strStakeLayer = RecordSession.getInstance().getProjectName();
        if (!strStakeLayer.isEmpty()) {
            setViewText(R.id.layoutSelect_LayerName, strStakeLayer);
        }

        if (!AppUtils.getAppConfig().isLayerSelectEnabled()) {
            setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
        }

        // The antenna the point was measured with: measured height and mount type.
        final UnitType u = ProjectManager.getInstance().getLengthUnit();
        setViewText(R.id.textView_AntennaValue, TextFormat.format("%s%s[%s]",
                TextFormat.formatTrim(u.toDisplay(surveyPointSolution.getDistance()), true),
                u.getUnitSymbol(),
                surveyPointSolution.getMountType().getDisplayName()));
    }

    @Override
    public void finish() {
        View inputView = findViewById(R.id.inputViewCustom);
        if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
            inputView.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        saveSurveyPoint();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        if (R.id.button_ImageNote == requestCode) {
            // The shared sketch record is cleared whatever the result.
            PhotoSketchActivity.pointRecord = null;
        } else if ((0xffff & requestCode) == 1367) {
            // A code picked from the code library, appended with the separator when "addCode" is
            // set, as in SurveyPointInputSaveActivity.
            CustomEditTextCodeSpinner editCodeView = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
            editCodeView.refreshCodes();

            if (null != resultIntent) {
                String strCode = resultIntent.getStringExtra("resultValue");
                if (null != strCode) {
                    if (resultIntent.getBooleanExtra("addCode", false)) {
                        String strSelectCode = getTextValue(R.id.editText_Code);
                        if (!strSelectCode.isEmpty()) {
                            strCode = strSelectCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
                        }
                    }

                    setViewText(R.id.editText_Code, strCode);

                    updateLayerFromCode();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_OK) {
            saveSurveyPoint();
        } else if (view.getId() == R.id.button_ImageNote) {
            Intent cadViewIntent = new Intent(this, PhotoSketchActivity.class);

            PointRecord point = new PointRecord(RecordSession.getInstance().getPointType());
            point.surveyData.copyFrom(surveyPointSolution);
            point.name = getTextValue(R.id.editText_Name);
            point.code = getTextValue(R.id.editText_Code);
            point.label = getTextValue(R.id.layoutSelect_LayerName);
            point.workMode = WorkModeManager.getInstance().getWorkMode();
            PhotoSketchActivity.pointRecord = point;

            startActivityForResult(cadViewIntent, R.id.button_ImageNote);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_survey_point_save);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_point_save);

        // Without a result there is nothing to save, so the dialog closes straight away.
        surveyPointSolution = RecordSession.getInstance().getResult();
        if (surveyPointSolution == null) {
            finish();
            return;
        }

        initViews();
        focusInput(R.id.editText_Name);
    }
}
