/*
 * Collects a control point's name and north, east and height, either typed in or picked from the
 * point library or the map. The values go back to the caller with result code 998, together with
 * the UsePlane and UseHeight flags. Intent extras prefill the fields and decide whether a name is
 * required and whether a save option appears. When the save checkbox is visible and enabled, OK
 * also inserts the point into the project database and writes it to DataLogger before returning. A
 * visible custom input panel is closed before the activity may finish.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.Calendar;

public class TpsControlPointInputActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Reapplies everything from the launching intent, so onConfigurationChanged must restore user
     * edits after calling this.
     */
    private void initControls() {
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null) {
            // The custom input panel is bound to the four fields only when it exists and
            // SoftwareSettings reports support.
            if (SoftwareSettings.getInstance().isSupported()) {
                bindInputView(R.id.editText_Name, inputViewCustom);
                bindInputView(R.id.editText_North, inputViewCustom);
                bindInputView(R.id.editText_East, inputViewCustom);
                bindInputView(R.id.editText_Elevation, inputViewCustom);
            }
        }

        CustomTextViewListLayout customTextViewListLayout = findViewById(R.id.linearLayout_Coordinate);
        customTextViewListLayout.setValueVisibility(View.GONE);
        // The library button and the map button both use the coordinate list's id as request code,
        // so their results share one branch in onActivityResult.
        customTextViewListLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择已知点
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(TpsControlPointInputActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_Coordinate);
            }
        });

        customTextViewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
        customTextViewListLayout.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.linearLayout_Coordinate);
            }
        });

        CustomEditTextLayout customEditTextLayout = findViewById(R.id.editText_Name);
        customEditTextLayout.setTextInternal(getIntent().getStringExtra("PointName"));

        // With SavePointPrompt, the checkbox starts from the stored preference and appears once
        // the name is edited. Without it, the checkbox's visibility is left to the layout.
        if (getIntent().getBooleanExtra("SavePointPrompt", false)) {
            setCheckedState(R.id.checkButton_Save, SoftwareSettings.getInstance().isSaveNewPoint());
            customEditTextLayout.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
                @Override
                public void onChanged() {
                    setViewVisibility(R.id.checkButton_Save, View.VISIBLE);
                }
            });
        }

        double dN = getIntent().getDoubleExtra("PointNorth", 0);
        double dE = getIntent().getDoubleExtra("PointEast", 0);
        double dH = getIntent().getDoubleExtra("PointHeight", 0);

        setCheckedState(R.id.checkButton_UsePlane, getIntent().getBooleanExtra("UsePlane", true));
        setCheckedState(R.id.checkButton_UseHeight, getIntent().getBooleanExtra("UseHeight", true));

        // Coordinates are written only when they are not all near zero. For example, 0, 0 and
        // 0.00005 sum to under 0.0001, so the fields stay as the layout has them.
        if (Math.abs(dN) + Math.abs(dE) + Math.abs(dH) > 0.0001) {

            setDistanceValue(R.id.editText_North, dN);
            setDistanceValue(R.id.editText_East, dE);
            setDistanceValue(R.id.editText_Elevation, dH);
        }
    }

    @Override
    public void finish() {
        // The first finish call only hides a visible input panel; the next one actually finishes.
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 998) {
            // 选择已知点
            if (R.id.linearLayout_Coordinate == requestCode) {
                if (null != data) {
                    long objectId = data.getLongExtra("ObjectID", -1);
                    // A library point fills the fields and hides the save checkbox, since the
                    // point is already stored. The OK path then runs at once, so name checks and
                    // the result intent apply as if OK were pressed.
                    if (objectId >= 0) {
                        // 返回库点
                        PointRecord point = ProjectDatabase.getInstance().getPointById(objectId);

                        if (null == point) {
                            return;
                        }

                        setViewText(R.id.editText_Name, point.name);
                        setViewVisibility(R.id.checkButton_Save, View.GONE);

                        tagNEhCoord pNEhCoord = point.getNeCoord();

                        // 显示目标点信息
                        setDistanceValue(R.id.editText_North, pNEhCoord.getNorth());
                        setDistanceValue(R.id.editText_East, pNEhCoord.getEast());
                        setDistanceValue(R.id.editText_Elevation, pNEhCoord.getHeight());

                        onClick(findViewById(R.id.button_OK));
                    } else {
                        // 返回输入坐标
                        Intent intent = new Intent();

                        intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
                        intent.putExtra("PointName", getTextValue(R.id.editText_Name));
                        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                        intent.putExtra("PointNorth", data.getDoubleExtra("PointNorth", 0.0));
                        intent.putExtra("PointEast", data.getDoubleExtra("PointEast", 0.0));
                        intent.putExtra("PointHeight", data.getDoubleExtra("PointHeight", 0.0));

                        intent.putExtra("UsePlane", getCheckedState(R.id.checkButton_UsePlane));
                        intent.putExtra("UseHeight", getCheckedState(R.id.checkButton_UseHeight));

                        setViewVisibility(R.id.inputViewCustom, View.GONE);

                        setResult(998, intent);
                        finish();
                    }
                }

                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_OK) {
            String pointName = getTextValue(R.id.editText_Name);
            // Name checks run only when the caller passes InputName true. An empty name, or one
            // containing a line break, shows a message and keeps the activity open.
            if (getIntent().getBooleanExtra("InputName", false)) {
                if (null == pointName || pointName.isEmpty()) {
                    showMessageById(R.string.string_prompt_input_name_null);
                    return;
                }

                if (StringUtils.containsLineBreak(pointName)) {
                    showMessageById(R.string.string_prompt_name_error);
                    return;
                }
            }

            // 是否保存输入点
            if (getViewVisibility(R.id.checkButton_Save) == View.VISIBLE) {
                if ((SoftwareSettings.getInstance().isSaveNewPoint()) != (getCheckedState(R.id.checkButton_Save).booleanValue())) {
                    SoftwareSettings.getInstance().setSaveNewPoint(getCheckedState(R.id.checkButton_Save));
                    SoftwareSettings.getInstance().saveConfig();
                }

                if (SoftwareSettings.getInstance().isSaveNewPoint()) {
                    // Stored as an input point in NEh, with latitude, longitude and height derived
                    // through the current coordinate system, so both forms are kept.
                    PointRecord inputPointItem = new PointRecord();
                    inputPointItem.name = pointName;
                    inputPointItem.code = "";
                    inputPointItem.setPointType(PointType.POINT_TYPE_INPUT);

                    NehPointRecord nehPointRecord = inputPointItem.inputPoint;
                    nehPointRecord.coordType = CoordType.TYPE_COORD_NEH;
                    nehPointRecord.nehCoord.setNorth(getProjectDoubleValue(R.id.editText_North));
                    nehPointRecord.nehCoord.setEast(getProjectDoubleValue(R.id.editText_East));
                    nehPointRecord.nehCoord.setHeight(getProjectDoubleValue(R.id.editText_Elevation));

                    // 获取经纬度
                    tagBLHCoord pBlhCoord = CoordSystemSetting.getInstance().nehToBlh(nehPointRecord.nehCoord.getNorth(), nehPointRecord.nehCoord.getEast(),
                            nehPointRecord.nehCoord.getHeight());

                    nehPointRecord.blhCoord.set(pBlhCoord);

                    long nResult = ProjectDatabase.getInstance().insertPoint(inputPointItem);
                    // Folds insertPoint's result by sign into -1, 0 or 1.
                    int nState = (nResult < 0) ? -1 : ((nResult == 0) ? 0 : 1);

                    // The log order is a date and time sentence, then the GS line as both a line
                    // and a sentence, then a fixed initialization line.
                    String strLine = StringUtils.format2("--DT%s\r\n--TM%s\r\n",
                            StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                            StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime())
                    );
                    DataLogger.getInstance().writeSentence(strLine);

                    strLine = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
                            pointName,
                            nehPointRecord.nehCoord.getNorth(),
                            nehPointRecord.nehCoord.getEast(),
                            nehPointRecord.nehCoord.getHeight(),
                            nehPointRecord.getPointType().getName()
                    );
                    DataLogger.getInstance().writeLine(strLine);
                    DataLogger.getInstance().writeSentence(strLine);
                    DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

                    // Each field is left-justified in 16 characters by %-16s, so a name CP1 gets
                    // 13 trailing spaces. Longer values are not cut and push the later columns
                    // right.
                    strLine = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
                            inputPointItem.name,
                            StringUtils.formatDefault(nehPointRecord.nehCoord.getNorth()),
                            StringUtils.formatDefault(nehPointRecord.nehCoord.getEast()),
                            StringUtils.formatDefault(nehPointRecord.nehCoord.getHeight()),
                            inputPointItem.code);
                    DataLogger.getInstance().writeRecord(strLine);
                }
            }

            Intent intent = new Intent();

            intent.putExtra("PointName", getTextValue(R.id.editText_Name));
            // Position echoes the caller's extra, or -1 when absent; the coordinates are read from
            // the fields.
            intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            intent.putExtra("PointNorth", getProjectDoubleValue(R.id.editText_North));
            intent.putExtra("PointEast", getProjectDoubleValue(R.id.editText_East));
            intent.putExtra("PointHeight", getProjectDoubleValue(R.id.editText_Elevation));

            intent.putExtra("UsePlane", getCheckedState(R.id.checkButton_UsePlane));
            intent.putExtra("UseHeight", getCheckedState(R.id.checkButton_UseHeight));

            // The panel is hidden first; otherwise the finish override would only close the panel
            // and the activity would stay open.
            setViewVisibility(R.id.inputViewCustom, View.GONE);

            setResult(998, intent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Field texts and the checkbox's visibility are captured before the layout is replaced.
        // They are restored after initControls, so they override the intent prefill.
        String strName = getTextValue(R.id.editText_Name);
        String strNorth = getTextValue(R.id.editText_North);
        String strEast = getTextValue(R.id.editText_East);
        String strElevation = getTextValue(R.id.editText_Elevation);
        int saveVisibility = getViewVisibility(R.id.checkButton_Save);

        setContentView(R.layout.activity_tps_control_point_input);
        // North and east are swapped on every fresh inflation, the same as in onCreate.
        swapViewsById(R.id.editText_North, R.id.editText_East);
        initControls();

        setViewText(R.id.editText_Name, strName);
        setViewText(R.id.editText_North, strNorth);
        setViewText(R.id.editText_East, strEast);
        setViewText(R.id.editText_Elevation, strElevation);
        setViewVisibility(R.id.checkButton_Save, saveVisibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_control_point_input);
        swapViewsById(R.id.editText_North, R.id.editText_East);
        initControls();
    }
}
