/*
 * Edits one bridge entry on a road and hands it back to the caller as a serialized
 * tagRoadBridgeItem string. initViews builds the form either from defaults or from a
 * "RoadBridgeItem" intent extra. A small preview drawing follows the chosen bridge type and
 * crossing angle. onClick can fill the mileage by projecting the current position onto the road,
 * open a map preview, or validate the form and finish with result code 998. The boolean extra
 * "ReturnToSurveyMain" picks the road source for every mileage lookup: RoadStakeState when true,
 * MultiStakeRoadManage otherwise. Both onCreate and onConfigurationChanged inflate the layout
 * before calling initViews.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.software.settings.SoftwareSettings;

/**
 * Intent contract: it reads "RoadBridgeItem", "Position" and "ReturnToSurveyMain", and returns
 * "Position", "RoadBridgeItem" and "NextItem".
 */
public class EditRoadBridgeItemActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Looks up views by id, so it must run after setContentView. Because it re-reads the intent
     * each time, a second call restores the intent's values into the freshly inflated fields.
     */
    private void initViews() {

        bindClickListener(R.id.button_getMileage, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_MapView, this);
        bindClickListener(R.id.button_Next, this);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input panel is attached only when the layout contains it and the settings
        // report support; otherwise the fields keep their default input.
        if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputViewCustom);
            bindInputView(R.id.editText_Note, inputViewCustom);
            bindInputView(R.id.editText_Mileage, inputViewCustom);
            bindInputView(R.id.editText_Angle, inputViewCustom);
            bindInputView(R.id.editText_Elevation, inputViewCustom);
            bindInputView(R.id.editText_LeftLength, inputViewCustom);
            bindInputView(R.id.editText_RightLength, inputViewCustom);
            bindInputView(R.id.editText_FrontWidth, inputViewCustom);
            bindInputView(R.id.editText_BackWidth, inputViewCustom);
            bindInputView(R.id.editText_Slope, inputViewCustom);
        }

        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_BridgeType);
        customTextViewLayoutSelect.clear();
        customTextViewLayoutSelect.setSelectListener(
                new CustomTextViewLayoutSelect.SelectListener() {
                    @Override
                    public void onSelected(View v, String selectName, int selectId) {
                        // The preview uses fixed sample dimensions (widths 1.0, lengths 5.0)
                        // rather than the form's values; only the type and the current angle come
                        // from the form.
                        DrawBridgeItemView drawBridgeItemView = (DrawBridgeItemView) findViewById(R.id.drawBridgeItemView);
                        tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
                        bridgeItem.setInputAzimuth(true);
                        bridgeItem.setCrossAngle(getAngleValue(R.id.editText_Angle));
                        bridgeItem.setBridgeType(selectId);
                        bridgeItem.setBackWidth(1.0);
                        bridgeItem.setFrontWidth(1.0);
                        bridgeItem.setLeftLength(5.0);
                        bridgeItem.setRightLength(5.0);

                        drawBridgeItemView.setRoadBridgeItem(bridgeItem);
                    }
                }
        );
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_bridge_type_0), 0);
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_bridge_type_1), 1);
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_bridge_type_2), 2);
        // New items start with type 0; in edit mode the parsed item's type replaces this selection
        // further down.
        customTextViewLayoutSelect.selectById(0);

        CustomAngleEditTextLayout customAngleEditTextLayout = (CustomAngleEditTextLayout) findViewById(R.id.editText_Angle);
        // Keeps the preview's crossing angle in step with the angle field after every edit.
        customAngleEditTextLayout.setTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        DrawBridgeItemView drawBridgeItemView = (DrawBridgeItemView) findViewById(R.id.drawBridgeItemView);
                        drawBridgeItemView.setBridgeAngle(getAngleValue(R.id.editText_Angle));
                    }
                });

        // New items default to a 90-degree crossing angle; an edited item overwrites it below.
        setAngleValue(R.id.editText_Angle, 90.0);


        // 获取当前坡度单位
        RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
        ((CustomEditTextLayout)findViewById(R.id.editText_Slope)).setUnit(ratioUnit.getAsciiSymbol());

        // A non-empty extra means edit mode. The string is in the same format onClick produces
        // with tagRoadBridgeItem.toString.
        String bridgeItemString = getIntent().getStringExtra("RoadBridgeItem");
        if (bridgeItemString != null && !bridgeItemString.isEmpty()) {
            // 设置标题
            setTitleText(getString(R.string.title_edit_bridge_line));

            tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
            bridgeItem.parseString(bridgeItemString);

            // 名称
            setViewText(R.id.editText_Name, bridgeItem.getName());
            // 备注
            setViewText(R.id.editText_Note, bridgeItem.getNote());
            // 里程
            setDistanceValue(R.id.editText_Mileage, bridgeItem.getMileage());
            // 交叉角
            setAngleValue(R.id.editText_Angle, bridgeItem.getCrossAngle());
            // 桥梁型号
            customTextViewLayoutSelect.selectById(bridgeItem.getBridgeType());
            // 路基高程
            setDistanceValue(R.id.editText_Elevation, bridgeItem.getRoadElevation());
            // 左侧距离
            setDistanceValue(R.id.editText_LeftLength, bridgeItem.getLeftLength());
            // 右侧距离
            setDistanceValue(R.id.editText_RightLength, bridgeItem.getRightLength());
            // 前端宽
            setDistanceValue(R.id.editText_FrontWidth, bridgeItem.getFrontWidth());
            // 后端宽
            setDistanceValue(R.id.editText_BackWidth, bridgeItem.getBackWidth());

            // 横坡
            setFormattedNumber(R.id.editText_Slope, ratioUnit.toPercentScale(bridgeItem.getCrossSlope()), 6);
        } else {
            // Only reached for new items. Next is shown when Position is missing or negative, so
            // Position 3 hides it and -1 shows it. In edit mode the layout's own visibility is
            // kept.
            setViewVisibility(R.id.button_Next, (getIntent().getIntExtra("Position", -1) < 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void finish() {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (R.id.button_getMileage == v.getId()) {
            // Without a valid position fix the click is ignored and the mileage field is left
            // unchanged.
            if (!LocationManager2.getInstance().isLocationValid()) {
                return;
            }
            tagNEhCoord currentCoord = LocationManager2.getInstance().getNehCoord();

            tagStakeResult coordPointPrj = new tagStakeResult();
            // Both road sources project north, east and height onto the road. Any result other
            // than SUCCEED leaves the mileage field untouched.
            if (getIntent().getBooleanExtra("ReturnToSurveyMain", false)) {
                if (RoadErrorType.SUCCEED != RoadStakeState.getInstance().stakeCalculate(
                        currentCoord.getNorth(),
                        currentCoord.getEast(),
                        currentCoord.getHeight(),
                        coordPointPrj)) {
                    return;
                }
                setDistanceValue(R.id.editText_Mileage, coordPointPrj.getMileage());
            } else {
                if (RoadErrorType.SUCCEED != MultiStakeRoadManage.getInstance().stakeCalculate(
                        currentCoord.getNorth(),
                        currentCoord.getEast(),
                        currentCoord.getHeight(),
                        coordPointPrj)) {
                    return;
                }
                setDistanceValue(R.id.editText_Mileage, coordPointPrj.getMileage());
            }
        } else if (R.id.button_MapView == v.getId()) {
            // Mileage and the four dimensions are required; name, elevation and slope are not
            // checked before the preview.
            if (isTextEmpty(R.id.editText_Mileage) || isTextEmpty(R.id.editText_LeftLength)
                    || isTextEmpty(R.id.editText_RightLength)
                    || isTextEmpty(R.id.editText_FrontWidth)
                    || isTextEmpty(R.id.editText_BackWidth)) {
                showMessageById(R.string.string_prompt_input_value_error);
                return;
            }

            // stakeNode is filled from the typed mileage. A false return means the mileage lies
            // outside the road, and the preview is not opened.
            tagStakeNode stakeNode = new tagStakeNode();
            if (getIntent().getBooleanExtra("ReturnToSurveyMain", false)) {
                if (!RoadStakeState.getInstance().getNodeFormMileage(
                        getProjectDoubleValue(R.id.editText_Mileage),
                        false,
                        0,
                        90.0,
                        stakeNode)) {
                    showMessageById(R.string.string_prompt_mileage_out_of_range);
                    return;
                }
            } else {
                if (!MultiStakeRoadManage.getInstance().getNodeFormMileage(
                        getProjectDoubleValue(R.id.editText_Mileage),
                        false,
                        0,
                        90.0,
                        stakeNode)) {
                    showMessageById(R.string.string_prompt_mileage_out_of_range);
                    return;
                }
            }

            // Unlike the OK/Next path, the preview item also carries the road's north, east and
            // azimuth at that mileage, taken from stakeNode.
            tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
            bridgeItem.setName(getTextValue(R.id.editText_Name));
            bridgeItem.setNote(getTextValue(R.id.editText_Note));
            bridgeItem.setRoadNorth(stakeNode.getNorth());
            bridgeItem.setRoadEast(stakeNode.getEast());
            bridgeItem.setRoadAzimuth(stakeNode.getAzimuth());
            bridgeItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
            bridgeItem.setCrossAngle(getAngleValue(R.id.editText_Angle));
            bridgeItem.setBridgeType(((CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_BridgeType)).getSelectedId());
            bridgeItem.setRoadElevation(getProjectDoubleValue(R.id.editText_Elevation));
            bridgeItem.setLeftLength(getProjectDoubleValue(R.id.editText_LeftLength));
            bridgeItem.setRightLength(getProjectDoubleValue(R.id.editText_RightLength));
            bridgeItem.setFrontWidth(getProjectDoubleValue(R.id.editText_FrontWidth));
            bridgeItem.setBackWidth(getProjectDoubleValue(R.id.editText_BackWidth));
            bridgeItem.setCrossSlope(SoftwareSettings.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_Slope)));

            Intent intent = new Intent(this, RoadBridgeMapViewActivity.class);
            intent.putExtra("RoadBridgeItem", bridgeItem.toString());
            startActivity(intent);
        } else if (R.id.button_OK == v.getId() || R.id.button_Next == v.getId()) {
            // A name is required only when returning the item, not for the preview.
            if (isTextEmpty(R.id.editText_Name)) {
                showMessageById(R.string.string_prompt_input_name_error);
                return;
            }

            if (isTextEmpty(R.id.editText_Mileage) || isTextEmpty(R.id.editText_LeftLength)
                    || isTextEmpty(R.id.editText_RightLength)
                    || isTextEmpty(R.id.editText_FrontWidth)
                    || isTextEmpty(R.id.editText_BackWidth)) {
                showMessageById(R.string.string_prompt_input_value_error);
                return;
            }

            tagStakeNode stakeNode = new tagStakeNode();
            // The initial true is always overwritten by one of the two lookups below; only their
            // success is used here, not the node.
            boolean bExtend = true;
            if (getIntent().getBooleanExtra("ReturnToSurveyMain", false)) {
                bExtend = RoadStakeState.getInstance().getNodeFormMileage(
                        getProjectDoubleValue(R.id.editText_Mileage),
                        false,
                        0,
                        90.0,
                        stakeNode);
            } else {
                bExtend = MultiStakeRoadManage.getInstance().getNodeFormMileage(
                        getProjectDoubleValue(R.id.editText_Mileage),
                        false,
                        0,
                        90.0,
                        stakeNode);
            }

            if (!bExtend) {
                showMessageById(R.string.string_prompt_mileage_out_of_range);
                return;
            }

            CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_BridgeType);

            // Built like the preview item but without road coordinates; the caller receives only
            // the typed values.
            tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
            bridgeItem.setName(getTextValue(R.id.editText_Name));
            bridgeItem.setNote(getTextValue(R.id.editText_Note));
            bridgeItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
            bridgeItem.setCrossAngle(getAngleValue(R.id.editText_Angle));
            bridgeItem.setBridgeType(customTextViewLayoutSelect.getSelectedId());
            bridgeItem.setRoadElevation(getProjectDoubleValue(R.id.editText_Elevation));
            bridgeItem.setLeftLength(getProjectDoubleValue(R.id.editText_LeftLength));
            bridgeItem.setRightLength(getProjectDoubleValue(R.id.editText_RightLength));
            bridgeItem.setFrontWidth(getProjectDoubleValue(R.id.editText_FrontWidth));
            bridgeItem.setBackWidth(getProjectDoubleValue(R.id.editText_BackWidth));
            bridgeItem.setCrossSlope(SoftwareSettings.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_Slope)));

            // Position is echoed back unchanged (-1 for a new item). NextItem is true only when
            // Next was pressed.
            Intent intent = new Intent();
            intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            intent.putExtra("RoadBridgeItem", bridgeItem.toString());
            intent.putExtra("NextItem", R.id.button_Next == v.getId());
            setResult(998, intent);
            // The panel is hidden first because finish would otherwise just close the panel and
            // leave the activity open with its result already set.
            setViewVisibility(R.id.inputViewCustom, View.GONE);

            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-inflates the layout for the new configuration and rebuilds it with initViews, since
        // the old view references are gone.
        setContentView(R.layout.activity_edit_road_bridge_item);

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_road_bridge_item);

        initViews();
    }
}
