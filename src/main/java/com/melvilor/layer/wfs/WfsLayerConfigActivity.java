/*
 * Shows a WFS layer's display settings, filled from the starting intent's extras, and returns the
 * edited values as extras with result code 998. initViews fills the transparency choices, colour
 * fields and label field list, and makes the border colour and transparency rows visible for
 * polygon layers. saveResultAndFinish reads the same views back when OK is tapped. Colours travel
 * as integers written into text views and parsed back, and a label index of -1 means no label is
 * shown.
 */
package com.melvilor.layer.wfs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.cad.element.EntityType;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

public class WfsLayerConfigActivity extends CommonBaseActivity {

    private void initViews() {

        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResultAndFinish();
            }
        });

        // Transparency choices run from 0% to 100% in steps of 10, and each label's id is its
        // percentage. 50 is preselected and then replaced by the FillTransparency extra, which
        // also defaults to 50.
        CustomTextViewLayoutSelect btnLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FillTransparency);
        btnLayoutSelect.clear();
        btnLayoutSelect.addLabelWithId("0%", 0);
        btnLayoutSelect.addLabelWithId("10%", 10);
        btnLayoutSelect.addLabelWithId("20%", 20);
        btnLayoutSelect.addLabelWithId("30%", 30);
        btnLayoutSelect.addLabelWithId("40%", 40);
        btnLayoutSelect.addLabelWithId("50%", 50);
        btnLayoutSelect.addLabelWithId("60%", 60);
        btnLayoutSelect.addLabelWithId("70%", 70);
        btnLayoutSelect.addLabelWithId("80%", 80);
        btnLayoutSelect.addLabelWithId("90%", 90);
        btnLayoutSelect.addLabelWithId("100%", 100);
        btnLayoutSelect.selectById(50);

        setViewText(R.id.editText_Name, getIntent().getStringExtra("LayerName"));
        // Colour extras default to black and are shown as formatted integers so
        // saveResultAndFinish can parse them back.
        setViewText(R.id.textView_BorderColor, StringUtils.formatInt(getIntent().getIntExtra("BorderColor", Color.BLACK)));
        setViewText(R.id.textView_FillColor, StringUtils.formatInt(getIntent().getIntExtra("LayerColor", Color.BLACK)));
        btnLayoutSelect.selectById(getIntent().getIntExtra("FillTransparency", 50));

        // A negative LabelIndex means labels are off. It also sets the checkbox's initial state
        // below.
        int nLabelSelectedDefault = getIntent().getIntExtra("LabelIndex", -1);
        CustomTextViewLayoutSelect btnFieldSelectLabel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DisplayLabel);
        btnFieldSelectLabel.clear();
        btnFieldSelectLabel.addLabels(getIntent().getStringArrayListExtra("FieldNameList"));
        btnFieldSelectLabel.setDefaultIndex(0);
        btnFieldSelectLabel.selectById(nLabelSelectedDefault);

        setViewText(R.id.textView_LabelColor, StringUtils.formatInt(getIntent().getIntExtra("LabelColor", Color.BLACK)));

        EntityType entityType = EntityType.fromCode(getIntent().getIntExtra("EntityType", EntityType.ENTITY_TYPE_NULL.getCode()));
        if (entityType == EntityType.ENTITY_TYPE_WFS_POLYGON) {
            // For polygon layers the fill colour view, held in btnBorderColor, gets the
            // fill-colour title, and the border colour and transparency rows are made visible.
            CustomTextViewLayoutColor btnBorderColor = (CustomTextViewLayoutColor) findViewById(R.id.textView_FillColor);
            btnBorderColor.setTitle(getString(R.string.string_layer_fill_color));

            setViewVisibility(R.id.textView_BorderColor, View.VISIBLE);
            setViewVisibility(R.id.layoutSelect_FillTransparency, View.VISIBLE);
        }

        CustomCheckButton btnCheckboxLabel = (CustomCheckButton) findViewById(R.id.checkButton_DisplayLabel);
        btnCheckboxLabel.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                // The label field picker and label colour are visible only while the checkbox is
                // checked.
                setViewVisibility(R.id.layoutSelect_DisplayLabel, isChecked ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.textView_LabelColor, isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The checkbox starts checked only when a label index of 0 or more was passed.
        btnCheckboxLabel.setChecked((nLabelSelectedDefault >= 0));
    }

    private void saveResultAndFinish() {
        Intent intent = new Intent();
        // The list position is returned unchanged, or -1 if none was passed, so the result can be
        // matched to its layer.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));

        // Each colour is parsed back from the text its view shows.
        intent.putExtra("BorderColor", GeoMath.parseInt(getTextValue(R.id.textView_BorderColor)));
        intent.putExtra("LayerColor", GeoMath.parseInt(getTextValue(R.id.textView_FillColor)));
        intent.putExtra("FillTransparency", ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FillTransparency)).getSelectedId());

        CustomTextViewLayoutSelect btnSelectLabel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DisplayLabel);
        // An unchecked label box returns -1 whatever field is selected.
        intent.putExtra("LabelIndex", getCheckedState(R.id.checkButton_DisplayLabel) ? btnSelectLabel.getSelectedId() : -1);
        intent.putExtra("LabelColor", GeoMath.parseInt(getTextValue(R.id.textView_LabelColor)));

        // 998 is the result code WfsConfigSettingFragment tests before reading returned extras.
        setResult(998, intent);

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up its views by id.
        setContentView(R.layout.activity_wfs_layer_config);

        initViews();
    }

}
