/*
 * Lets the user pick a kind of data and a stored file format, choose a file, and import it into
 * the project's point database, stakeout lists, lines, control points, code libraries or road
 * libraries. initViews fills the selectors, and the data type select listener creates the format
 * handler whenever the type changes. submitImport copies the visible option values into that
 * handler and opens a file picker. onActivityResult then either runs the import on a worker thread
 * or, when the caller fixed the data type, returns the choices as its result. Worker threads
 * report only through numbered messages to the Handler, which drives the waiting overlay, toasts,
 * name-repetition dialogs and finishing.
 */
package com.melvilor.project.format;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.correct.ControlPointStore;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadLibraryIndex;
import com.melvilor.survey.stakeout.LineStakeout;

import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.device.control.NetworkEventDispatcher;
import app.device.control.NetworkEvents;

import java.io.File;
import java.util.ArrayList;

/**
 * Import screen with two modes, set by the "DataFormatType" extra. With FORMAT_TYPE_NULL it
 * imports by itself. With any other type it only collects settings and a file path and returns
 * them with result code 998.
 */
public class DataFormatImportActivityV2 extends CommonEventBaseActivity {

    /**
     * Data type fixed by the launching intent. FORMAT_TYPE_NULL means the user chooses the type
     * and this activity does the import itself.
     */
    private FormatType formatType = FormatType.FORMAT_TYPE_NULL;
    /**
     * Handler for the currently selected data type, replaced on every selection in the data type
     * list. Nearly every method here dereferences it, so it must be set before any button or
     * picker result is handled.
     */
    private DataFormat formatHandler = null;
    /**
     * Set on the UI thread when the waiting overlay is tapped and polled by the import loops on
     * worker threads; messages 1, 2, 5 and 6 reset it to false.
     */
    private boolean importCancelled = false;

    /**
     * Built on the thread that creates the activity, so messages sent from worker threads are
     * handled there and may touch views. Codes: 1 show waiting, 2 hide after a cancel, 3 progress,
     * 5 success, 6 failure, 7 and 8 name-repetition prompts for survey records and stake points.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    importCancelled = false;
                    CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
                    waittingLayout.setLabel(getString(R.string.toast_wait));
                    waittingLayout.setVisibility(View.VISIBLE);
                    // Only survey imports can be cancelled by tapping. For other handlers the
                    // listener is cleared, so a listener left over from an earlier survey run
                    // cannot set the flag.
                    if (formatHandler instanceof SurveyFormatImporter) {
                        // tapping the waiting layout cancels the running import
                        waittingLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                importCancelled = true;
                            }
                        });
                    } else {
                        waittingLayout.setOnClickListener(null);
                    }

                    break;

                // Sent when a loop stopped because importCancelled was set. The overlay hides but
                // the activity stays open, and whatever was stored before the stop remains stored.
                case 2:
                    showWaiting(false);
                    importCancelled = false;

                    break;

                case 3:
                    // The percent comes from the bundle's "Progress" int; a value of 37 shows as
                    // the wait text followed by "37%".
                    CustomWaittingLayout waittingLayout2 = findViewById(R.id.waittingLayout);
                    int percent = msg.getData().getInt("Progress");
                    waittingLayout2.setLabel(TextFormat.format2("%s%d", getString(R.string.toast_wait), percent) + "%");
                    break;

                // Success closes the activity right after the toast, so the caller sees it return.
                case 5:
                    importCancelled = false;
                    showToast(R.string.string_prompt_import_file_succeed);

                    showWaiting(false);
                    finish();
                    break;

                // Failure only hides the overlay and keeps the screen open, so the user can pick
                // another file or format and try again.
                case 6:
                    importCancelled = false;
                    showToast(R.string.note_import_fail);

                    showWaiting(false);
                    break;

                // Shown when survey record names clash with existing stakeout points or with each
                // other. Nothing is written until Continue is pressed; Cancel leaves the parsed
                // records unused in SurveyFormatImporter.
                case 7: {
                    showWaiting(false);
                    LayoutInflater inflater = LayoutInflater.from(AppUtils.context);
                    final View layout = inflater.inflate(R.layout.layout_import_name_repetition_prompt, null, false);
                    final CheckBox replaceCheckBox = layout.findViewById(R.id.checkBox_Replace);
                    final CheckBox ignoreCheckBox = layout.findViewById(R.id.checkBox_Ignore);
                    final CheckBox renameCheckBox = layout.findViewById(R.id.checkBox_Rename);
                    // These three listeners make the boxes behave like radio buttons, so at most
                    // one is checked. Leaving all three unchecked is allowed and gives mode 0.
                    replaceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                ignoreCheckBox.setChecked(false);
                                renameCheckBox.setChecked(false);
                            }
                        }
                    });
                    ignoreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                replaceCheckBox.setChecked(false);
                                renameCheckBox.setChecked(false);
                            }
                        }
                    });
                    renameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                replaceCheckBox.setChecked(false);
                                ignoreCheckBox.setChecked(false);
                            }
                        }
                    });

                    MessageDialog dataSetRepetitionPromptDialog = new MessageDialog(AppUtils.context, layout,
                            getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel));

                    dataSetRepetitionPromptDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                        @Override
                        public void onPositiveClick(View messageDialogView, DialogInterface dialog, int which) {
                            // Later checks override earlier ones. With the exclusive listeners the
                            // result is 0 when none is checked, else 1, 2 or 3 for replace, ignore
                            // or rename.
                            int importMode = 0;
                            if (((CheckBox) layout.findViewById(R.id.checkBox_Replace)).isChecked()) {
                                importMode = 1;
                            }
                            if (((CheckBox) layout.findViewById(R.id.checkBox_Ignore)).isChecked()) {
                                importMode = 2;
                            }
                            if (((CheckBox) layout.findViewById(R.id.checkBox_Rename)).isChecked()) {
                                importMode = 3;
                            }

                            // importSurveyRecords reads the records again from
                            // SurveyFormatImporter.getInstance(), so they must still be the ones
                            // parsed by the applyValue call that found the repetition.
                            importSurveyRecords(importMode);
                        }

                        @Override
                        public void onNegativeClick(View messageDialogView, DialogInterface dialog, int which) {

                        }
                    }).showQuietly();
                }
                break;

                // Same prompt as message 7, but for stake points parsed by StakePointFormat;
                // Continue passes the chosen mode to importPoints.
                case 8: {
                    showWaiting(false);
                    LayoutInflater inflater = LayoutInflater.from(AppUtils.context);
                    final View layout = inflater.inflate(R.layout.layout_import_name_repetition_prompt, null, false);
                    final CheckBox replaceCheckBox = layout.findViewById(R.id.checkBox_Replace);
                    final CheckBox ignoreCheckBox = layout.findViewById(R.id.checkBox_Ignore);
                    final CheckBox renameCheckBox = layout.findViewById(R.id.checkBox_Rename);
                    replaceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                ignoreCheckBox.setChecked(false);
                                renameCheckBox.setChecked(false);
                            }
                        }
                    });
                    ignoreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                replaceCheckBox.setChecked(false);
                                renameCheckBox.setChecked(false);
                            }
                        }
                    });
                    renameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                replaceCheckBox.setChecked(false);
                                ignoreCheckBox.setChecked(false);
                            }
                        }
                    });

                    MessageDialog dataSetRepetitionPromptDialog = new MessageDialog(AppUtils.context, layout,
                            getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel));

                    dataSetRepetitionPromptDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                        @Override
                        public void onPositiveClick(View messageDialogView, DialogInterface dialog, int which) {
                            int importMode = 0;
                            if (((CheckBox) layout.findViewById(R.id.checkBox_Replace)).isChecked()) {
                                importMode = 1;
                            }
                            if (((CheckBox) layout.findViewById(R.id.checkBox_Ignore)).isChecked()) {
                                importMode = 2;
                            }
                            if (((CheckBox) layout.findViewById(R.id.checkBox_Rename)).isChecked()) {
                                importMode = 3;
                            }

                            // importPoints reads the list again from
                            // StakePointFormat.getInstance(), relying on the list parsed before
                            // this prompt.
                            importPoints(importMode);
                        }

                        @Override
                        public void onNegativeClick(View messageDialogView, DialogInterface dialog, int which) {

                        }
                    }).showQuietly();
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Nothing extra is needed here; all view setup happens in initViews, called from onCreate.
     */
    @Override
    protected void onExtraInit() {

    }

    /**
     * Reads the fixed data type, fills the data type list and the option selectors, then shows the
     * last format stored for the selected type. The order matters: the option selectors below read
     * formatHandler, which only the data type select listener assigns.
     */
    protected void initViews() {
        Intent intent = getIntent();
        formatType = FormatType.fromValue(intent.getIntExtra("DataFormatType", FormatType.FORMAT_TYPE_NULL.getValue()));
        FormatType selectedType = formatType;

        CustomTextViewLayoutSelect listLayout_DataType = findViewById(R.id.listLayout_DataType);
        // The line import mode offers two sources: a line file, or a coordinate file whose
        // consecutive points importFile joins into line segments.
        if (formatType == FormatType.FORMAT_TYPE_LINE_DATA_IMPORT) {
            listLayout_DataType.setVisibility(View.VISIBLE);
            listLayout_DataType.addLabelWithId(getString(R.string.string_import_line_file), FormatType.FORMAT_TYPE_LINE_DATA.getValue());
            listLayout_DataType.addLabelWithId(getString(R.string.string_import_coordinate_file), FormatType.FORMAT_TYPE_POINT_DATA.getValue());
        } else if (formatType != FormatType.FORMAT_TYPE_NULL) {
            listLayout_DataType.setVisibility(View.GONE);
            listLayout_DataType.addLabelWithId(formatType.getDisplayName(), formatType.getValue());
        } else {
            // Generic mode lists every importable type and later restores the last one chosen.
            listLayout_DataType.setVisibility(View.VISIBLE);
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT.getDisplayName(),
                    FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT.getValue());
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_STAKE_POINT_DATA.getDisplayName(),
                    FormatType.FORMAT_TYPE_STAKE_POINT_DATA.getValue());
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_LINE_DATA.getDisplayName(), FormatType.FORMAT_TYPE_LINE_DATA.getValue());
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_POINT_DATA.getDisplayName(), FormatType.FORMAT_TYPE_POINT_DATA.getValue());
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_CONTROL_POINT_DATA.getDisplayName(),
                    FormatType.FORMAT_TYPE_CONTROL_POINT_DATA.getValue());
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_CODE_IMPORT.getDisplayName(), FormatType.FORMAT_TYPE_CODE_IMPORT.getValue());
            listLayout_DataType.addLabelWithId(FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT.getDisplayName(),
                    FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT.getValue());

            // The "Format_Config" preferences hold the last chosen data type and, per type, the id
            // of the last chosen import format.
            SharedPreferences settings = getSharedPreferences("Format_Config", MODE_PRIVATE);

            // only the initial selection comes from the settings, the field stays FORMAT_TYPE_NULL
            selectedType =
                    FormatType.fromValue(settings.getInt("DataFormatType", formatType.getValue()));

        }
        // Runs on each selection. It builds a new handler and reads the format id stored for that
        // type, or -1 when none was stored; if findItemById returns null, showFormat leaves the
        // views as they were. For a type whose value is 4, the key read is "ImportFormatKeyId4".
        listLayout_DataType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String label, int selectedId) {
                formatHandler = DataFormat.forFormatType(FormatType.fromValue(selectedId));

                SharedPreferences settings = getSharedPreferences("Format_Config", MODE_PRIVATE);
                int formatKeyId =
                        settings.getInt(TextFormat.format2("ImportFormatKeyId%d", formatHandler.getFormatType().getValue()), -1);

                // The chosen type is remembered only in generic mode, so a type fixed by the
                // caller never overwrites the user's last choice.
                if (formatType == FormatType.FORMAT_TYPE_NULL) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("DataFormatType", selectedId);
                    editor.commit();
                }
                FormatSetting formatSetting = formatHandler.findItemById(formatKeyId);

                showFormat(formatSetting);

                setViewVisibility(R.id.checkButton_ResetMileage,
                        formatHandler.getFormatType() == FormatType.FORMAT_TYPE_LINE_DATA ? View.VISIBLE : View.GONE);
                CustomTextViewLayoutSelect listLayout_DataType2 = findViewById(R.id.listLayout_DataType);
                // Start mileage is needed only while the list is visible and either coordinate
                // points are turned into a line or line items get their mileage reset.
                if (listLayout_DataType2.getVisibility() == View.VISIBLE && (formatHandler.getFormatType() == FormatType.FORMAT_TYPE_POINT_DATA ||
                        (formatHandler.getFormatType() == FormatType.FORMAT_TYPE_LINE_DATA &&
                                isViewChecked(R.id.checkButton_ResetMileage)))) {
                    setViewVisibility(R.id.editText_StartMileage, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.editText_StartMileage, View.GONE);
                }
            }
        });

        // The code below reads formatHandler, so this initial selection must leave it assigned
        // through the listener above.
        listLayout_DataType.selectById(selectedType.getValue());

        // Opens the format manager in selection mode for import formats of the current type. The
        // result comes back to onActivityResult with this layout's id as the request code.
        View.OnClickListener clickSelectProject = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentDataFormat = new Intent(DataFormatImportActivityV2.this, FormatManageActivity.class);
                intentDataFormat.putExtra("SelectMode", true);
                intentDataFormat.putExtra("ExportFormat", false);
                intentDataFormat.putExtra("DataFormatType", formatHandler.getFormatType().getValue());

                startActivityForResult(intentDataFormat, R.id.linearLayout_FormatParam);
            }
        };

        setViewClickListener(R.id.linearLayout_FormatParam, clickSelectProject);

        setViewClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitImport();
            }
        });


        CustomCheckButton checkButton_ResetMileage = findViewById(R.id.checkButton_ResetMileage);
        checkButton_ResetMileage.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                // Start mileage stays visible for coordinate data even when the box is unchecked,
                // because importFile always uses it there.
                setViewVisibility(R.id.editText_StartMileage, (isChecked || formatHandler.getFormatType() == FormatType.FORMAT_TYPE_POINT_DATA) ? View.VISIBLE : View.GONE);
            }
        });


        CustomTextViewLayoutSelectCustom layoutSelect_LayerName = findViewById(R.id.layoutSelect_LayerName);
        // Layer ids are list indices; the selected label text is what becomes the layer name given
        // to unlabeled imported records.
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
            layoutSelect_LayerName.addLabelWithId(ProjectDatabase.getInstance().getLayerAt(i).name, i);
        }
        layoutSelect_LayerName.selectById(0);


        CustomTextViewLayoutSelect listLayout_Property_Type = findViewById(R.id.viewLayoutSelect_Property_Type);
        // Imported survey points can be marked as input or input-control points; submitImport
        // passes the choice to SurveyFormatImporter.
        listLayout_Property_Type.addLabelWithId(PointType.POINT_TYPE_INPUT.getName(), PointType.POINT_TYPE_INPUT.getCode());
        listLayout_Property_Type.addLabelWithId(PointType.POINT_TYPE_INPUT_CONTROL.getName(), PointType.POINT_TYPE_INPUT_CONTROL.getCode());
        listLayout_Property_Type.selectById(PointType.POINT_TYPE_INPUT.getCode());

        CustomTextViewLayoutSelect layout_select_unit_type = findViewById(R.id.layout_select_unit_type);
        layout_select_unit_type.clear();
        // Every UnitType constant is offered, and the handler's current length unit is
        // preselected.
        for (UnitType unit : UnitType.class.getEnumConstants()) {
            layout_select_unit_type.addLabelWithId(unit.getDisplayName(), unit.getValue());
        }
        layout_select_unit_type.selectById(formatHandler.getLengthUnit().getValue());
        RadioButton radio_button_entity = findViewById(R.id.radio_button_entity);
        // When CAD entities are imported instead of points, layer and point type do not apply and
        // are hidden. The listener acts only while the CAD panel is shown.
        radio_button_entity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getViewVisibility(R.id.linearLayout_CadData) == View.VISIBLE) {
                    setViewVisibility(R.id.layoutSelect_LayerName, (isChecked ? View.GONE : View.VISIBLE));
                    setViewVisibility(R.id.viewLayoutSelect_Property_Type, (isChecked ? View.GONE : View.VISIBLE));
                    setViewVisibility(R.id.checkButton_ImportConfirm, (!isChecked && formatType == FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT ? View.VISIBLE : View.GONE));
                }

            }
        });

        CustomTextViewLayoutSelect layout_select_angle_format_type = findViewById(R.id.layout_select_angle_format_type);
        for (AngleFormat2 angleFormat : AngleFormat2.class.getEnumConstants()){
            // Lists every angle format except FORMAT_ANGLE_DU_FEN. In advanced angle mode it also
            // leaves out every format whose index is at or above FORMAT_ANGLE_G's.
            if (angleFormat != AngleFormat2.FORMAT_ANGLE_DU_FEN && !(angleFormat.getIndex() >= AngleFormat2.FORMAT_ANGLE_G.getIndex() && AppUtils.isAdvancedAngleMode())){
                layout_select_angle_format_type.addLabelWithId(angleFormat.getLabel(), angleFormat.getIndex());
            }
        }
        layout_select_angle_format_type.selectById(formatHandler.getBaseCoordSystem().getIndex());

        CustomTextViewLayoutSelect layout_select_latlon_format_type = findViewById(R.id.layout_select_latlon_format_type);
        for (AngleFormat2 angleFormat : AngleFormat2.class.getEnumConstants()){
            if (angleFormat != AngleFormat2.FORMAT_ANGLE_DU_FEN && !(angleFormat.getIndex() >= AngleFormat2.FORMAT_ANGLE_G.getIndex() && AppUtils.isAdvancedAngleMode())){
                layout_select_latlon_format_type.addLabelWithId(angleFormat.getLabel(), angleFormat.getIndex());
            }
        }
        // Unlike the first list, the lat/lon list also offers FORMAT_ANGLE_DU_FEN, appended last.
        layout_select_latlon_format_type.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FEN.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FEN.getIndex());
        layout_select_latlon_format_type.selectById(formatHandler.getGridCoordSystem().getIndex());

        CustomTextViewLayoutSelect layout_select_unit_type2 = findViewById(R.id.layout_select_unit_type);
        // Visibility here was set by showFormat during the initial selection; the handler's unit
        // is written only while the selector is shown.
        if (layout_select_unit_type2.getVisibility() == View.VISIBLE) {
            formatHandler.setLengthUnit(UnitType.fromValue(layout_select_unit_type2.getSelectedId()));
        }

        CustomCheckButton checkButton_ConvertNehCoord = findViewById(R.id.checkButton_ConvertNehCoord);
        // Both check buttons start from the handler's flags; submitImport writes them back only
        // while they are visible.
        checkButton_ConvertNehCoord.setChecked(formatHandler.isExportEnabled());

        CustomCheckButton checkButton_ImportConfirm = findViewById(R.id.checkButton_ImportConfirm);
        checkButton_ImportConfirm.setChecked(formatHandler.isImportEnabled());
        // showFormat runs again now that every selector is filled; its rules also read the entity
        // radio button and the other views' visibility.
        SharedPreferences settings2 = getSharedPreferences("Format_Config", MODE_PRIVATE);
        int formatKeyId =
                settings2.getInt(TextFormat.format2("ImportFormatKeyId%d", formatHandler.getFormatType().getValue()), -1);
        FormatSetting formatSetting = formatHandler.findItemById(formatKeyId);
        showFormat(formatSetting);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_format_import_v2);

        this.initViews();
    }

    /**
     * Progress events carry a percent in their index. It is forwarded as message 3, so the label
     * update goes through the same Handler as the other status changes.
     */
    public void onEventMainThread(NetworkEvents.IndexValueEvent event) {
        Bundle bundle = new Bundle();
        bundle.putInt("Progress", event.getIndex());
        Message msg = new Message();
        msg.what = 3;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 998 is the success code used by the picker screens. Results for custom text or angle
        // fields go to the widget found through the mapped request code.
        if (resultCode == 998 && data != null) {
            View view = findViewById(CustomTextViewLayout.mapId(requestCode));
            if (view != null && view instanceof CustomTextViewLayout) {
                ((CustomTextViewLayout) view).handleIntent(data);
            } else if (view != null && view instanceof CustomAngleEditTextLayout) {
                ((CustomAngleEditTextLayout) view).handleIntent(data);
            }
        }
        if (resultCode == 998) {
            // A chosen format is shown and stored as the last format for the current type, so
            // submitImport and the next visit find it.
            if (requestCode == R.id.linearLayout_FormatParam && data != null) {
                int value = data.getIntExtra("FormatKeyId", -1);

                FormatSetting formatSetting = formatHandler.findItemById(value);
                showFormat(formatSetting);

                SharedPreferences settings = getSharedPreferences("Format_Config", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(TextFormat.format2("ImportFormatKeyId%d", formatHandler.getFormatType().getValue()), value);
                editor.commit();
            } else if (R.id.button_OK == requestCode && data != null) {
                final String rootPath = data.getStringExtra("RootPath");

                // Generic mode imports here. The work runs on a new thread and reports back only
                // through handler messages, starting with 1 to show the overlay.
                if (formatType == FormatType.FORMAT_TYPE_NULL) {
                    final int formatKeyId = data.getIntExtra("FormatKeyId", -1);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DataFormatImportActivityV2.this.handler.sendEmptyMessage(1);

                            boolean bResult = false;
                            // CAD entity import bypasses the point handlers entirely and only
                            // reports success or failure.
                            if (getViewVisibility(R.id.linearLayout_CadData) == View.VISIBLE && isViewChecked(R.id.radio_button_entity)) {
                                bResult = CadFormatSource.getInstance().applyValue(formatKeyId, rootPath);
                                DataFormatImportActivityV2.this.handler
                                        .sendEmptyMessage(!bResult ? 6 : 5);
                                return;
                            }

                            if (formatHandler instanceof SurveyFormatImporter) {
                                bResult = SurveyFormatImporter.getInstance().applyValue(formatKeyId, rootPath);

                                if (!bResult) {
                                    DataFormatImportActivityV2.this.handler.sendEmptyMessage(6);
                                    return;
                                }

                                // An empty string when the layer selector is hidden, so unlabeled
                                // records then stay unlabeled.
                                String layerName = (getViewVisibility(R.id.layoutSelect_LayerName) == View.VISIBLE ? getViewText(R.id.layoutSelect_LayerName) : "");
                                // Progress steps 0 and 1 bracket reading the parsed records; the
                                // insert loop then reports from 2 up to 100.
                                NetworkEventDispatcher.postPosition(0);
                                ArrayList<PointRecord> pointRecords = SurveyFormatImporter.getInstance().getPointRecords();
                                NetworkEventDispatcher.postPosition(1);

                                // names are checked for repetition only for smaller imports
                                boolean nameRepetition = false;
                                // The check compares each record with every later one and also
                                // queries the stakeout store, so its cost grows with the square of
                                // the count; at 500 records or more it is skipped and every record
                                // is inserted. Names A, B, A stop at the first A, which matches
                                // the third record. A cancel here ends the loop, and the insert
                                // loop then also stops at once.
                                if (pointRecords.size() < 500) {
                                    for (int i = 0; i < pointRecords.size() && !importCancelled; i++) {
                                        PointRecord pointRecord = pointRecords.get(i);

                                        nameRepetition = StakeoutManager.getInstance().hasStakeoutPoint(pointRecord.name);
                                        if (nameRepetition) break;
                                        for (int j = i + 1; j < pointRecords.size(); j++) {
                                            if (pointRecord.name.equals(pointRecords.get(j).name)) {
                                                nameRepetition = true;
                                                break;
                                            }
                                        }
                                        if (nameRepetition) break;
                                    }
                                }

                                // The prompt's Continue path inserts through importSurveyRecords;
                                // this thread ends without storing anything.
                                if (nameRepetition) {
                                    DataFormatImportActivityV2.this.handler.sendEmptyMessage(7);
                                    return;
                                } else {
                                    int lastPercent = 0;
                                    // Inserts are bracketed by openStream and closeStream on the
                                    // backup; both run even when the loop ends early.
                                    ProjectBackup.getInstance().openStream();
                                    for (int i = 0; i < pointRecords.size() && !importCancelled; i++) {
                                        PointRecord pointRecord = pointRecords.get(i);
                                        // Records without a label take the chosen layer name.
                                        if (pointRecord.label.isEmpty()) {
                                            pointRecord.label = layerName;
                                        }

                                        ProjectDatabase.getInstance().insertPoint(pointRecord);

                                        // Maps progress to 2..100. With 50 records the first gives
                                        // 2 + 98 / 50 = 3 and the last 2 + 98 = 100. Integer
                                        // division repeats values, so only changes are posted. An
                                        // empty list skips the loop, so no division by zero
                                        // occurs.
                                        int percent = 2 + (i + 1) * 98 / pointRecords.size();
                                        if (lastPercent != percent) {
                                            lastPercent = percent;
                                            NetworkEventDispatcher.postPosition(lastPercent);
                                        }
                                    }
                                    ProjectBackup.getInstance().closeStream();
                                    // A cancelled run ends with message 2, and the records
                                    // inserted so far stay in the database.
                                    DataFormatImportActivityV2.this.handler
                                            .sendEmptyMessage(importCancelled ? 2 : 5);
                                }
                            } else if (formatHandler instanceof StakePointFormat) {
                                bResult = StakePointFormat.getInstance().applyValue(formatKeyId,
                                        rootPath);

                                if (!bResult) {
                                    DataFormatImportActivityV2.this.handler.sendEmptyMessage(6);
                                    return;
                                }

                                NetworkEventDispatcher.postPosition(0);
                                ArrayList<PointEntity> points = StakePointFormat.getInstance().getPoints();
                                NetworkEventDispatcher.postPosition(1);

                                boolean nameRepetition = false;
                                // Same duplicate check as for survey records, but with a limit of
                                // 5000 and against the existing stake points.
                                if (points.size() < 5000) {
                                    for (int i = 0; i < points.size() && !importCancelled; i++) {
                                        PointEntity pointItem = points.get(i);
                                        nameRepetition = StakeoutManager.getInstance().hasStakePoint(pointItem.pointName);
                                        if (nameRepetition) break;
                                        for (int j = i + 1; j < points.size(); j++) {
                                            if (pointItem.pointName.equals(points.get(j).pointName)) {
                                                nameRepetition = true;
                                                break;
                                            }
                                        }
                                        if (nameRepetition) break;
                                    }
                                }

                                if (nameRepetition) {
                                    DataFormatImportActivityV2.this.handler.sendEmptyMessage(8);
                                    return;
                                } else {
                                    int lastPercent = 0;
                                    for (int i = 0; i < points.size() && !importCancelled; i++) {
                                        // Each parsed point is copied into a new PointElement with
                                        // flags 1 before it is added.
                                        PointElement pointItem = new PointElement();
                                        pointItem.copyFrom(points.get(i));
                                        pointItem.flags = 1;
                                        StakeoutManager.getInstance().addPoint(pointItem);
                                        int percent = 2 + (i + 1) * 98 / points.size();
                                        if (lastPercent != percent) {
                                            lastPercent = percent;
                                            NetworkEventDispatcher.postPosition(lastPercent);
                                        }
                                    }
                                    // Saved whether or not the loop was cancelled, so points added
                                    // before the cancel persist.
                                    StakeoutManager.getInstance().saveStakePoints();
                                    DataFormatImportActivityV2.this.handler
                                            .sendEmptyMessage(importCancelled ? 2 : 5);
                                }
                            } else {
                                // Line, coordinate, control point, code and road data go through
                                // importFile, which posts no progress and cannot be cancelled.
                                bResult = importFile(formatKeyId, rootPath);
                                DataFormatImportActivityV2.this.handler
                                        .sendEmptyMessage(!bResult ? 6 : 5);
                            }

                        }
                    }).start();
                } else {
                    // Caller-fixed mode: nothing is imported here. The format id, type, layer
                    // name, mileage choices and file path go back with result code 998 for the
                    // caller to import.
                    String layerName = (getViewVisibility(R.id.layoutSelect_LayerName) == View.VISIBLE ? getViewText(R.id.layoutSelect_LayerName) : "");

                    Intent response = new Intent();
                    response.putExtra("FormatKeyId", data.getIntExtra("FormatKeyId", -1));
                    response.putExtra("DataFormatType", formatHandler.getFormatType().getValue());
                    response.putExtra("LayerName", layerName);
                    response.putExtra("ResetMileage", isViewChecked(R.id.checkButton_ResetMileage));
                    response.putExtra("StartMileage", getDoubleValue(R.id.editText_StartMileage));
                    response.putExtra("RootPath", rootPath);

                    setResult(998, response);
                    finish();
                }

            }
        }
    }

    /**
     * Shows the format's name with its extension list and description, then decides which import
     * options are visible for this format and handler. A null format leaves every view unchanged.
     */
    private void showFormat(FormatSetting formatSetting) {
        if (formatSetting == null) {
            return;
        }

        TextView textView_Format_Name = findViewById(R.id.textView_Format_Name);
        textView_Format_Name.setText(TextFormat.format2("%s(%s)", formatSetting.label, formatSetting.fileType.getExtension(false)));

        TextView textView_Format_Description = findViewById(R.id.textView_Format_Description);

        // The transect format gets a fixed sample text built from string resources instead of
        // toPlainText.
        if (formatSetting.index == FormatType2.FormatType_Transect_SOUTH.getValue()) {
            String strDetail = TextFormat.format2("BEGIN,%s:%s\r\n%s,%s\r\n......", AppUtils.getStringRes(R.string.string_display_bar_transect_mileage),
                    AppUtils.getStringRes(R.string.string_number),
                    AppUtils.getStringRes(R.string.string_display_bar_transect_offset), AppUtils.getStringRes(R.string.label_point_detail_elevation));

            textView_Format_Description.setText(strDetail);

            textView_Format_Description.setVisibility(View.VISIBLE);
        } else {
            String strDetail = formatSetting.toPlainText();

            textView_Format_Description.setText(strDetail);

            // An empty description hides its view.
            textView_Format_Description.setVisibility((strDetail.isEmpty() ? View.GONE : View.VISIBLE));
        }

        // The visibility rules need a handler; without one only the name and description are
        // updated.
        if (formatHandler == null) return;
        if (formatHandler instanceof SurveyFormatImporter) {
            // For survey imports the layer choice shows outside plain survey-import mode or when
            // the "PointLibrary" extra is true, and then only if station layers are enabled in
            // settings. Point type uses the same test without the settings check.
            setViewVisibility(R.id.layoutSelect_LayerName, (formatType != FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT || getIntent().getBooleanExtra("PointLibrary",false)) && AppUtils.getSettings().isStationLayerEnabled() ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.viewLayoutSelect_Property_Type, (formatType != FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT || getIntent().getBooleanExtra("PointLibrary",false) ? View.VISIBLE : View.GONE));
            // The CAD/KML panel shows only in generic mode, where the worker thread can import
            // entities itself.
            setViewVisibility(R.id.linearLayout_CadData, (formatSetting.index == FormatType2.FormatType_CAD.getValue() || formatSetting.index == FormatType2.FormatType_KML.getValue()) && formatType == FormatType.FORMAT_TYPE_NULL ? View.VISIBLE : View.GONE);
        } else {
            setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
            setViewVisibility(R.id.viewLayoutSelect_Property_Type, View.GONE);
            setViewVisibility(R.id.linearLayout_CadData, View.GONE);
        }

        // Each option follows a handler query on the format index, paired exactly as written; keep
        // these pairs in step with the values submitImport writes back.
        setViewVisibility(R.id.layout_select_unit_type, formatHandler.supportsStationField(formatSetting.index) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.layout_select_angle_format_type, formatHandler.supportsCodeField(formatSetting.index) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.layout_select_latlon_format_type, formatHandler.supportsBlockField(formatSetting.index) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.layout_select_sort_type, formatHandler.supportsStyleField(formatSetting.index) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.layout_select_height_diff_type, formatHandler.supportsLayerField(formatSetting.index) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.checkButton_ConvertNehCoord, formatHandler.supportsAngleField(formatSetting.index) ? View.VISIBLE : View.GONE);
        // Import confirmation is offered only when the caller fixed survey-data import.
        setViewVisibility(R.id.checkButton_ImportConfirm, formatType == FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT ? View.VISIBLE : View.GONE);

        // Entity import ignores these options, so this overrides the rules above.
        if (getViewVisibility(R.id.linearLayout_CadData) == View.VISIBLE && isViewChecked(R.id.radio_button_entity)) {
            setViewVisibility(R.id.viewLayoutSelect_Property_Type, View.GONE);
            setViewVisibility(R.id.checkButton_ConvertNehCoord, View.GONE);
            setViewVisibility(R.id.checkButton_ImportConfirm, View.GONE);
        }
        // When all eight option views are hidden the whole parameter panel hides; the layer
        // selector is not part of this test.
        if (getViewVisibility(R.id.layout_select_unit_type) != View.VISIBLE && getViewVisibility(R.id.viewLayoutSelect_Property_Type) != View.VISIBLE
                && getViewVisibility(R.id.layout_select_angle_format_type) != View.VISIBLE && getViewVisibility(R.id.layout_select_latlon_format_type) != View.VISIBLE
                && getViewVisibility(R.id.layout_select_sort_type) != View.VISIBLE && getViewVisibility(R.id.layout_select_height_diff_type) != View.VISIBLE
                && getViewVisibility(R.id.checkButton_ConvertNehCoord) != View.VISIBLE && getViewVisibility(R.id.checkButton_ImportConfirm) != View.VISIBLE) {
            setViewVisibility(R.id.linearLayout_ImportParam, View.GONE);
        } else {
            setViewVisibility(R.id.linearLayout_ImportParam, View.VISIBLE);
        }
    }

    /**
     * Checks that a format is stored for the current type, copies visible option values into the
     * handlers, and opens a file picker whose result returns to onActivityResult under
     * R.id.button_OK.
     */
    protected void submitImport() {
        SharedPreferences settings = this.getSharedPreferences("Format_Config", MODE_PRIVATE);
        int formatKeyId =
                settings.getInt(TextFormat.format2("ImportFormatKeyId%d", formatHandler.getFormatType().getValue()), -1);

        FormatSetting formatSetting = formatHandler.findItemById(formatKeyId);
        // No format chosen for this type yet: the user is asked to pick one and no picker opens.
        if (null == formatSetting) {
            showToast(R.string.string_prompt_select_import_format);
            return;
        }

        String strFilterFile = "";
        // Builds the picker filter from the comma-separated extensions, skipping empty pieces:
        // "txt,csv" becomes "*.txt,*.csv" and ",dat" becomes "*.dat".
        String[] strExtList = formatSetting.fileType.getExtension(false).split(",");
        if (strExtList != null) {
            for (int j = 0; j < strExtList.length; j++) {
                if (!strExtList[j].isEmpty()) {
                    if (!strFilterFile.isEmpty()) {
                        strFilterFile += ",";
                    }

                    strFilterFile += "*." + strExtList[j];
                }
            }
        }

        // Only options the user can see are written, so hidden ones keep the handler's current
        // values.
        CustomTextViewLayoutSelect layout_select_unit_type = findViewById(R.id.layout_select_unit_type);
        if (layout_select_unit_type.getVisibility() == View.VISIBLE) {
            formatHandler.setLengthUnit(UnitType.fromValue(layout_select_unit_type.getSelectedId()));
        }

        CustomTextViewLayoutSelect listLayout_Property_Type = findViewById(R.id.viewLayoutSelect_Property_Type);
        if (listLayout_Property_Type.getVisibility() == View.VISIBLE) {
            // The point type goes to the SurveyFormatImporter singleton directly; showFormat hides
            // this selector for other handlers.
            SurveyFormatImporter.getInstance().setPointType(PointType.fromCode(listLayout_Property_Type.getSelectedId()));
        }

        CustomTextViewLayoutSelect layout_select_angle_format_type = findViewById(R.id.layout_select_angle_format_type);
        if (layout_select_angle_format_type.getVisibility() == View.VISIBLE) {
            formatHandler.setBaseCoordSystem(AngleFormat2.fromIndex(layout_select_angle_format_type.getSelectedId()));
        }

        CustomTextViewLayoutSelect layout_select_latlon_format_type = findViewById(R.id.layout_select_latlon_format_type);
        if (layout_select_latlon_format_type.getVisibility() == View.VISIBLE) {
            formatHandler.setGridCoordSystem(AngleFormat2.fromIndex(layout_select_latlon_format_type.getSelectedId()));
        }

        CustomCheckButton checkButton_ConvertNehCoord = findViewById(R.id.checkButton_ConvertNehCoord);
        if (checkButton_ConvertNehCoord.getVisibility() == View.VISIBLE) {
            formatHandler.setExportEnabled(checkButton_ConvertNehCoord.isChecked());
        }

        CustomCheckButton checkButton_ImportConfirm = findViewById(R.id.checkButton_ImportConfirm);
        if (checkButton_ImportConfirm.getVisibility() == View.VISIBLE) {
            formatHandler.setImportEnabled(checkButton_ImportConfirm.isChecked());
        }

        Intent intent = new Intent();
        // The picker starts in the handler's project directory and gets the type, the format
        // string and id, and a single "label(filter)" entry for its format list.
        intent.putExtra("RootPath", formatHandler.getProjectDirectory());
        ArrayList<String> strFileFormatItemList = new ArrayList<>();
        strFileFormatItemList.add(TextFormat.format2("%s(%s)", formatSetting.label, strFilterFile));
        intent.putExtra("DataFormatType", formatHandler.getFormatType().getValue());
        intent.putExtra("DataFormatString", formatSetting.toString());
        intent.putExtra("FormatKeyId", formatSetting.index);
        intent.putStringArrayListExtra("FileFormatList", strFileFormatItemList);

        // CAD files use a dedicated picker, and only when the "MxCadDataImport" extra is not
        // false, its default being true. The unit goes along only while its selector is shown.
        if (FormatType2.fromValue(formatSetting.index) == FormatType2.FormatType_CAD) {
            if (!getIntent().getBooleanExtra("MxCadDataImport", true)) {
                showToast(R.string.string_prompt_import_file_failed);
                return;
            }

            CustomTextViewLayoutSelect layout_select_unit_type2 =
                    findViewById(R.id.layout_select_unit_type);
            if (layout_select_unit_type2.getVisibility() == View.VISIBLE) {
                intent.putExtra("LengthUnitType", layout_select_unit_type2.getSelectedId());
            }

            intent.setClass(this, MxCadFileSelectActivity.class);
        } else {
            intent.setClass(this, FileSelectActivity.class);
        }

        startActivityForResult(intent, R.id.button_OK);
    }

    /**
     * Imports the remaining data types synchronously on the calling worker thread, storing results
     * in the matching list or library, and returns whether the import counts as successful;
     * unknown types return false.
     */
    private boolean importFile(int formatKeyId, String strFileName) {
        switch (formatHandler.getFormatType()) {
            case FORMAT_TYPE_LINE_DATA: {
                // The parsed items are added and saved whatever applyValue returned; its result is
                // only passed on as the return value.
                boolean bResult = LineFormat.getInstance().applyValue(formatKeyId, strFileName);
                ArrayList<tagPolylineItem> polylineItems = LineFormat.getInstance().getPolylineItems();
                boolean resetMileage = isViewChecked(R.id.checkButton_ResetMileage);
                double startMileage = getDoubleValue(R.id.editText_StartMileage);

                // With reset on, each item's mileage restarts from the start value and grows by
                // the horizontal length of the items before it. Start 100 and a first segment from
                // (0, 0) to (3, 4) give mileages 100 and 105.
                if (resetMileage) {
                    for (int i = 0; i < polylineItems.size(); i++) {
                        tagPolylineItem polylineItem = polylineItems.get(i);
                        polylineItem.setMileage(startMileage);

                        startMileage +=
                            Math.sqrt(Math.pow(polylineItem.getEndNorth() - polylineItem.getStartNorth(), 2)
                                + Math.pow(polylineItem.getEndEast() - polylineItem.getStartEast(), 2));
                    }
                }
                for (int i = 0; i < polylineItems.size(); i++) {
                    LineStakeout.getInstance().addItem(polylineItems.get(i));
                }
                LineStakeout.getInstance().save();
                return bResult;
            }

            case FORMAT_TYPE_POINT_DATA: {
                boolean bResult = PointFormatHandler.getInstance().applyValue(formatKeyId, strFileName);
                ArrayList<tagPolylineItem> polylineItems = new ArrayList<>();
                ArrayList<PointEntity> pointList = PointFormatHandler.getInstance().getPoints();
                double startMileage = getDoubleValue(R.id.editText_StartMileage);
                // consecutive points form the segments of the line
                for (int i = 0; i < pointList.size() - 1; i++) {
                    // n points give n - 1 segments, and fewer than two points add none. Point x is
                    // stored as north and y as east, and mileage advances by each segment's
                    // horizontal length as with line files.
                    PointEntity pointItem = pointList.get(i);
                    PointEntity pointItemNext = pointList.get(i + 1);

                    tagPolylineItem polylineItem = new tagPolylineItem();
                    // Points P1 and P2 give a segment named "P1_P2".
                    polylineItem.setName(TextFormat.format2("%s_%s", pointItem.pointName, pointItemNext.pointName));
                    polylineItem.setStartNorth(pointItem.x);
                    polylineItem.setStartEast(pointItem.y);
                    polylineItem.setStartHeight(pointItem.z);
                    polylineItem.setEndNorth(pointItemNext.x);
                    polylineItem.setEndEast(pointItemNext.y);
                    polylineItem.setEndHeight(pointItemNext.z);
                    polylineItem.setMileage(startMileage);
                    polylineItem.setStartName(pointItem.pointName);
                    polylineItem.setEndName(pointItemNext.pointName);

                    startMileage +=
                        Math.sqrt(Math.pow(polylineItem.getEndNorth() - polylineItem.getStartNorth(), 2)
                            + Math.pow(polylineItem.getEndEast() - polylineItem.getStartEast(), 2));

                    polylineItems.add(polylineItem);
                }
                for (int i = 0; i < polylineItems.size(); i++) {
                    LineStakeout.getInstance().addItem(polylineItems.get(i));
                }

                LineStakeout.getInstance().save();
                return bResult;
            }

            // Control points are added to a new ControlPointStore and saved only after a
            // successful parse; a failed parse falls through to return false.
            case FORMAT_TYPE_CONTROL_POINT_DATA:
                if (ControlPointFormat.getInstance().applyValue(formatKeyId, strFileName)) {
                    ArrayList<tagControlPointItem> controlPointList = ControlPointFormat.getInstance().getItems();

                    ControlPointStore store = new ControlPointStore();
                    for (int i = 0; i < controlPointList.size(); i++) {
                        store.add(controlPointList.get(i));
                    }
                    store.saveControlPoints();

                    return true;
                }
                break;

            case FORMAT_TYPE_CODE_IMPORT: {
                // A library already registered for this file path counts as success without
                // reading the file again.
                CodeLibrary codeLibrary = CodeLibraryManager.getInstance().findLibrary(strFileName);
                if (null != codeLibrary) {
                    return true;
                }

                // The name is the file name without its last extension, unless the only dot is the
                // first character. "codes.v2.txt" gives "codes.v2", and ".txt" stays ".txt".
                String strCodeLibraryName = new File(strFileName).getName();
                if (strCodeLibraryName.indexOf('.') > 0) {
                    strCodeLibraryName = strCodeLibraryName.substring(0, strCodeLibraryName.lastIndexOf('.'));
                }

                if (CodeFormat.getInstance().applyValue(formatKeyId, strFileName)) {
                    ArrayList<CadEntity> codeItemList = CodeFormat.getInstance().getRecords();
                    codeLibrary = new CodeLibrary();
                    codeLibrary.setCodes(codeItemList);
                    codeLibrary.name = strCodeLibraryName;
                    // A CDB file is referenced where it lies: as "@" plus the path relative to the
                    // project directory when it is inside it, otherwise by its full path. Other
                    // formats are written to a new CDB file.
                    if (FormatType2.fromValue(formatKeyId) == FormatType2.FormatType_CODE_CDB) {
                        if (strFileName.indexOf(CodeFormat.getInstance().getProjectDirectory()) == 0) {
                            codeLibrary.path = "@" + strFileName.substring(CodeFormat.getInstance().getProjectDirectory().length());
                        } else {
                            codeLibrary.path = strFileName;
                        }
                    } else {
                        // Tries "@/name.cdb", then "@/name_1.cdb", "@/name_2.cdb" and so on until
                        // getPath names a file that does not exist, so an existing library file is
                        // never overwritten.
                        codeLibrary.path = TextFormat.format2("@/%s.cdb", strCodeLibraryName);
                        int index = 0;
                        while ((new File(codeLibrary.getPath())).exists()) {
                            codeLibrary.path = TextFormat.format2("@/%s_%d.cdb", strCodeLibraryName, ++index);
                        }

                        codeLibrary.save();
                    }
                    codeLibrary.clearAll();

                    CodeLibraryManager.getInstance().addLibrary(codeLibrary);
                    CodeLibraryManager.getInstance().saveLibraries();

                    return true;
                }
            }
            break;

            case FORMAT_TYPE_ROAD_DATA_IMPORT:
                // As with code libraries, a road already in the index for this path returns true
                // without parsing.
                RoadDesignInfo roadDesignItem = RoadLibraryIndex.getInstance().findItem(strFileName);
                if (null != roadDesignItem) {
                    return true;
                }

                // The file name without its last extension, derived as for code libraries, is the
                // fallback label and the base for numbered paths.
                String strRoadName = new File(strFileName).getName();
                if (strRoadName.indexOf('.') > 0) {
                    strRoadName = strRoadName.substring(0, strRoadName.lastIndexOf('.'));
                }

                if (DataFormatManager.getInstance().applyValue(formatKeyId, strFileName)) {
                    roadDesignItem = new RoadDesignInfo();
                    // The label prefers the road name parsed from the file and falls back to the
                    // file name without extension.
                    roadDesignItem.label = MultiStakeRoadManage.getInstance().getRoadName();
                    if (roadDesignItem.label.isEmpty()) {
                        roadDesignItem.label = strRoadName;
                    }
                    // A ".rob" file, matched case-insensitively, is referenced in place; other
                    // formats are saved as a new ".rob" file under the project.
                    if (strFileName.toLowerCase().endsWith(".rob")) {
                        if (strFileName.indexOf(DataFormatManager.getInstance().getProjectDirectory()) == 0) {
                            roadDesignItem.path = "@" + strFileName.substring(DataFormatManager.getInstance().getProjectDirectory().length());
                        } else {
                            roadDesignItem.path = strFileName;
                        }
                    } else {
                        // The first candidate path uses the label, later ones the file name with a
                        // counter, until getFilePath names a free file; the road name is then set
                        // to the label and the data saved there.
                        roadDesignItem.path = TextFormat.format2("@/%s.rob", roadDesignItem.label);
                        int index = 0;
                        while ((new File(roadDesignItem.getFilePath())).exists()) {
                            roadDesignItem.path = TextFormat.format2("@/%s_%d.rob", strRoadName, ++index);
                        }

                        MultiStakeRoadManage.getInstance().setRoadName(roadDesignItem.label);
                        MultiStakeRoadManage.getInstance().saveFile(roadDesignItem.getFilePath());
                    }
                    // The index entry stores the design length, type and counts from the road
                    // manager, paired to fields exactly as written. The manager is cleared
                    // afterwards, so these values must be read first.
                    roadDesignItem.designValue = MultiStakeRoadManage.getInstance().getTotalLength();
                    roadDesignItem.designType = MultiStakeRoadManage.getInstance().getRoadDesignType();
                    roadDesignItem.elementCount = MultiStakeRoadManage.getInstance().getElementCount();

                    roadDesignItem.startIndex = MultiStakeRoadManage.getInstance().getVtcSectionCount();
                    roadDesignItem.pointCount = MultiStakeRoadManage.getInstance().getBrokenChainCount();
                    roadDesignItem.endIndex = MultiStakeRoadManage.getInstance().getCrossSectionCount();
                    roadDesignItem.count = MultiStakeRoadManage.getInstance().getCrossSectionSurfCount();

                    roadDesignItem.spanCount = MultiStakeRoadManage.getInstance().getRoadSectionCount();
                    roadDesignItem.lineCount = MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount();
                    roadDesignItem.pairCount = MultiStakeRoadManage.getInstance().getRoadBridgeCount();
                    roadDesignItem.totalCount = MultiStakeRoadManage.getInstance().getConicalSlopeCount();

                    MultiStakeRoadManage.getInstance().clear();

                    RoadLibraryIndex.getInstance().addItem(roadDesignItem);
                    RoadLibraryIndex.getInstance().saveItems();

                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    // import_mode: 0 none, 1 replace, 2 ignore, 3 rename
    private void importSurveyRecords(final int import_mode) {
        // Runs after the survey repetition prompt and inserts the records still held by
        // SurveyFormatImporter according to the chosen mode, with the same overlay, progress and
        // cancel handling as the first pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataFormatImportActivityV2.this.handler.sendEmptyMessage(1);

                ArrayList<PointRecord> pointRecords = SurveyFormatImporter.getInstance().getPointRecords();
                ProjectBackup.getInstance().openStream();

                String layerName = (getViewVisibility(R.id.layoutSelect_LayerName) == View.VISIBLE ? getViewText(R.id.layoutSelect_LayerName) : "");

                int lastProgress = 0;
                for (int i = 0; i < pointRecords.size() && !importCancelled; i++) {
                    PointRecord pointRecord = pointRecords.get(i);
                    if (pointRecord.label.isEmpty()) {
                        pointRecord.label = layerName;
                    }

                    PointEntity pointItem = null;
                    // With mode 0 no lookup happens and every record is inserted, duplicates
                    // included; otherwise the match is the first stakeout point with the same
                    // name.
                    if (import_mode != 0) {
                        ArrayList<PointEntity> points = StakeoutManager.getInstance().getPoints();
                        for (int j = 0; j < points.size(); j++) {
                            if (pointRecord.name.equals(points.get(j).pointName)) {
                                pointItem = points.get(j);
                                break;
                            }
                        }
                    }

                    if (null == pointItem) {
                        ProjectDatabase.getInstance().insertPoint(pointRecord);
                    } else {
                        switch (import_mode) {
                            // Replace: the record takes the matched point's handle as its point
                            // number and updates that entry instead of inserting a new one.
                            case 1:
                                pointRecord.pointNumber = pointItem.getHandle();
                                ProjectDatabase.getInstance().updatePoint(pointRecord);
                                break;

                            // Rename: a new name comes from nextSerial applied to the last point
                            // name and is advanced until no stakeout point has it; the record is
                            // then inserted under it. Mode 2 has no case, so matched records are
                            // skipped.
                            case 3:
                                String newPointName = TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName());
                                while (StakeoutManager.getInstance().hasStakeoutPoint(newPointName)) {
                                    newPointName = TextFormat.nextSerial(newPointName);
                                }
                                pointRecord.name = newPointName;

                                ProjectDatabase.getInstance().insertPoint(pointRecord);
                                break;
                        }
                    }

                    int percent = 2 + (i + 1) * 98 / pointRecords.size();
                    if (lastProgress != percent) {
                        lastProgress = percent;
                        NetworkEventDispatcher.postPosition(lastProgress);
                    }
                }

                // The backup stream closes even after a cancel; message 2 or 5 then ends the
                // waiting state.
                ProjectBackup.getInstance().closeStream();

                DataFormatImportActivityV2.this.handler
                    .sendEmptyMessage(importCancelled ? 2 : 5);
            }
        }).start();
    }

    // import_mode: 0 none, 1 replace, 2 ignore, 3 rename
    private void importPoints(final int import_mode) {
        // Stake point counterpart of importSurveyRecords, working on StakePointFormat's parsed
        // list and the stakeout manager's stake points.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataFormatImportActivityV2.this.handler.sendEmptyMessage(1);
                ArrayList<PointEntity> pointItemList = StakePointFormat.getInstance().getPoints();

                int lastProgress = 0;
                for (int i = 0; i < pointItemList.size() && !importCancelled; i++) {
                    PointElement pointItem = new PointElement();
                    pointItem.copyFrom(pointItemList.get(i));
                    pointItem.flags = 1;

                    PointElement existPointItem = null;
                    if (import_mode != 0) {
                        // Matching uses the current stake point list, so points added earlier in
                        // this loop are included in later lookups.
                        ArrayList<PointElement> points = StakeoutManager.getInstance().getStakePoints();
                        for (int j = 0; j < points.size(); j++) {
                            if (pointItem.pointName.equals(points.get(j).pointName)) {
                                existPointItem = points.get(j);
                                break;
                            }
                        }
                    }

                    if (null == existPointItem) {
                        // No match, or mode 0: the copy is added as a new stake point with flags
                        // 1.
                        StakeoutManager.getInstance().addPoint(pointItem);
                    } else {
                        switch (import_mode) {
                            case 1:
                                // Replace copies the imported values into the existing stake point
                                // in place, so no entry is added or removed.
                                existPointItem.copyFrom(pointItem);
                                break;

                            case 3:
                                // Rename uses the last stake point name and hasStakePoint; mode 2
                                // again skips the matched point.
                                String newPointName = TextFormat.nextSerial(StakeoutManager.getInstance().getLastStakePointName());
                                while (StakeoutManager.getInstance().hasStakePoint(newPointName)) {
                                    newPointName = TextFormat.nextSerial(newPointName);
                                }
                                pointItem.pointName = newPointName;

                                StakeoutManager.getInstance().addPoint(pointItem);
                                break;
                        }
                    }

                    // Same 2..100 progress mapping as in the first pass, posted only when the
                    // value changes.
                    int percent = 2 + (i + 1) * 98 / pointItemList.size();
                    if (lastProgress != percent) {
                        lastProgress = percent;
                        NetworkEventDispatcher.postPosition(lastProgress);
                    }
                }

                // Saved even after a cancel, so the points added so far persist.
                StakeoutManager.getInstance().saveStakePoints();

                DataFormatImportActivityV2.this.handler
                    .sendEmptyMessage(importCancelled ? 2 : 5);
            }
        }).start();
    }
}
