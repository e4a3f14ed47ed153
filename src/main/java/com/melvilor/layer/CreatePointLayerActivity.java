/*
 * Lets the user create or edit a point layer's display settings and hands them back to the caller
 * as intent extras. loadFromIntent reads the layer name, a CSV-encoded SlopeParams and serialized
 * attribute records from the launching intent. applyConfigToViews then spreads that config over
 * check buttons, color fields, a point style view and two size fields. confirmAndSave validates
 * the name, reads the same views back into a new SlopeParams and returns it with result code 998.
 * The attributeItems field is shared by loading, the attribute editor round trip and saving. Both
 * onCreate and onConfigurationChanged inflate the layout first and then call setupListeners and
 * loadFromIntent, because both look up views in the current layout.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.custom.AttributeEntityEditActivity;
import com.melvilor.survey.custom.CustomRecordSet;

public class CreatePointLayerActivity extends CommonBaseActivity {
  /**
   * Attribute records for the layer. They are filled from the intent, replaced when the attribute
   * editor returns, and serialized into both the editor request and the final result.
   */
  private CustomRecordSet attributeItems = new CustomRecordSet();

  /**
   * Validates the name, builds the config from the views and ends the activity with the result.
   * Each validation failure shows a message and leaves the screen open.
   */
  private void confirmAndSave() {
    String inputName = getTextValue(R.id.editText_Name);

    if (inputName == null || inputName.isEmpty()) {
      showMessageById(R.string.string_prompt_input_name_null);
      return;
    }

    // Names that contain a line break or a slash are rejected.
    if (StringUtils.containsLineBreak(inputName) || inputName.contains("/")) {
      showMessageById(R.string.string_prompt_name_error);
      return;
    }

    // LayerName is present only when editing. The duplicate check runs for new layers and for
    // renames, so an edited layer that keeps its name does not collide with itself. Names compare
    // case-sensitively, so "Trees" and "trees" do not collide.
    String layerName = getIntent().getStringExtra("LayerName");
    if (layerName == null || !layerName.equals(inputName)) {
      for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
        if (ProjectDatabase.getInstance().getLayerAt(i).name.equals(inputName)) {
          showMessageById(R.string.string_prompt_input_existed);
          return;
        }
      }
    }

    SlopeParams textLayerConfig = new SlopeParams();

    textLayerConfig.name = inputName;

    // The four check buttons map in order onto showLabel, showArrow, flipped and hidden, the same
    // mapping applyConfigToViews uses.
    textLayerConfig.showLabel = getCheckedState(R.id.checkButton_DisplayName);
    textLayerConfig.showArrow = getCheckedState(R.id.checkButton_DisplayCode);

    textLayerConfig.flipped = getCheckedState(R.id.checkButton_DisplayRemark);
    textLayerConfig.hidden = getCheckedState(R.id.checkButton_DisplayHeight);

    textLayerConfig.color = GeoMath.parseInt(getTextValue(R.id.layoutColor_PointColor));

    // Each text color field stores 0 when it equals the point color, meaning it follows the point
    // color. For example, point color 100 with Name color 100 gives gradeIndex 0, while Name color
    // 200 gives 200; applyConfigToViews turns 0 back into the point color.
    int tmp = GeoMath.parseInt(getTextValue(R.id.layoutColor_Name));
    textLayerConfig.gradeIndex = textLayerConfig.color != tmp ? tmp : 0;

    tmp = GeoMath.parseInt(getTextValue(R.id.layoutColor_Code));
    textLayerConfig.segmentCount = textLayerConfig.color != tmp ? tmp : 0;

    tmp = GeoMath.parseInt(getTextValue(R.id.layoutColor_Remark));
    textLayerConfig.precision = textLayerConfig.color != tmp ? tmp : 0;

    tmp = GeoMath.parseInt(getTextValue(R.id.layoutColor_Height));
    textLayerConfig.level = textLayerConfig.color != tmp ? tmp : 0;

    PointStyleView pointStyleView = findViewById(R.id.symbolView_PointStyle);
    textLayerConfig.style = pointStyleView.getPointStyle();

    CustomTextViewLayoutSelectEdit symbolSize = findViewById(R.id.layoutSelectEdit_SymbolSize);
    // spacing and scale come from the select-edit fields through getUnitDoubleValue.
    // applyConfigToViews treats values below 0.0001 as the auto-adjust setting.
    textLayerConfig.spacing = symbolSize.getUnitDoubleValue();

    CustomTextViewLayoutSelectEdit symbolHeight = findViewById(R.id.layoutSelectEdit_TextHeight);
    textLayerConfig.scale = symbolHeight.getUnitDoubleValue();

    Intent data = new Intent();
    // Position is echoed back unchanged, and it is -1 when the launcher did not supply it.
    data.putExtra("Position", getIntent().getIntExtra("Position", -1));
    // LayerName carries the original name, which is null for a new layer; the new name travels
    // inside LayerPointConfig.
    data.putExtra("LayerName", layerName);
    data.putExtra("LayerPointConfig", textLayerConfig.toString());
    data.putExtra("AttributeCustomItem", attributeItems.toBytes());

    setResult(998, data);
    // The input view is hidden first because the overridden finish only hides a visible input view
    // and returns without closing the activity.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }

  /**
   * Fills the screen from the launching intent. A non-null LayerName switches the title to the
   * edit wording.
   */
  private void loadFromIntent() {
    String layerName = getIntent().getStringExtra("LayerName");
    String pointConfig = getIntent().getStringExtra("LayerPointConfig");

    if (layerName != null) {
      setTitleText(getString(R.string.button_cad_layer_edit));
      // The layer named "0" keeps its name field disabled, so that name cannot be changed here.
      setViewEnabled(R.id.editText_Name, !layerName.equals("0"));
    }
    setViewText(R.id.editText_Name, layerName);

    SlopeParams textLayerConfig = new SlopeParams();
    textLayerConfig.parseCsv(pointConfig);

    applyConfigToViews(textLayerConfig);

    attributeItems.parseBytes(getIntent().getByteArrayExtra("AttributeCustomItem"));
    CustomEventLayout pointAttributeLayout = findViewById(R.id.layoutSelect_PointAttributes);
    // The attribute entry shows the record count, or the "none" string when there are no records.
    pointAttributeLayout.setValue(attributeItems.getRecordCount() > 0 ? StringUtils.formatInt(attributeItems.getRecordCount())
            : getString(R.string.string_none));
    ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);
    // The picker is synced to the stored point color; the point color click handler syncs it
    // again to the shown color before showing it.
    colorPickerView.setColor(textLayerConfig.color);
  }

  /**
   * Builds a dialog with point style views 0 to 6 and marks the one matching the current style as
   * selected. A tap copies the chosen style into the main style view.
   */
  private void showPointStyleDialog() {
    View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_point_style_select, null);
    final CustomDialog dialog = new CustomDialog(this, R.style.CommonDialog);
    dialog.addContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    dialog.setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        // Both cancel and pick dismiss the dialog and call hideMainActivityBars, so the bars are
        // hidden again either way.
        MessageDialog.hideMainActivityBars();
      }
    });

    View.OnClickListener onClickListener  = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (view instanceof PointStyleView) {
          PointStyleView pointStyleView = findViewById(R.id.symbolView_PointStyle);
          pointStyleView.setPointStyle(((PointStyleView) view).getPointStyle(), false);
          // Style 0 hides the symbol size field and every other style shows it, the same rule
          // applyConfigToViews uses.
          setViewVisibility(R.id.layoutSelectEdit_SymbolSize, pointStyleView.getPointStyle() == 0 ? View.GONE : View.VISIBLE);
        }
        dialog.dismiss();
        MessageDialog.hideMainActivityBars();
      }
    };
    
    PointStyleView pointStyleViewOld = findViewById(R.id.symbolView_PointStyle);

    PointStyleView pointStyleViewTemp = dialogView.findViewById(R.id.pointStyleView0);
    pointStyleViewTemp.setPointStyle(0, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 0);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    pointStyleViewTemp = dialogView.findViewById(R.id.pointStyleView1);
    pointStyleViewTemp.setPointStyle(1, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 1);
    // Style 1 is set up like the others but hidden, so it cannot be picked from this dialog.
    pointStyleViewTemp.setVisibility(View.GONE);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    pointStyleViewTemp = (PointStyleView)dialogView.findViewById(R.id.pointStyleView2);
    pointStyleViewTemp.setPointStyle(2, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 2);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    pointStyleViewTemp = (PointStyleView)dialogView.findViewById(R.id.pointStyleView3);
    pointStyleViewTemp.setPointStyle(3, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 3);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    pointStyleViewTemp = (PointStyleView)dialogView.findViewById(R.id.pointStyleView4);
    pointStyleViewTemp.setPointStyle(4, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 4);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    pointStyleViewTemp = (PointStyleView)dialogView.findViewById(R.id.pointStyleView5);
    pointStyleViewTemp.setPointStyle(5, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 5);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    pointStyleViewTemp = (PointStyleView)dialogView.findViewById(R.id.pointStyleView6);
    pointStyleViewTemp.setPointStyle(6, true);
    pointStyleViewTemp.setSelected(pointStyleViewOld.getPointStyle() == 6);
    pointStyleViewTemp.setOnClickListener(onClickListener);

    dialog.show();
  }


  /**
   * Pushes a config into the views; this is the reverse of the view reads in confirmAndSave.
   */
  private void applyConfigToViews(SlopeParams textLayerConfig) {
    setCheckedState(R.id.checkButton_DisplayName, textLayerConfig.showLabel);
    setCheckedState(R.id.checkButton_DisplayCode, textLayerConfig.showArrow);

    setCheckedState(R.id.checkButton_DisplayRemark, textLayerConfig.flipped);
    setCheckedState(R.id.checkButton_DisplayHeight, textLayerConfig.hidden);

    int pointColor = textLayerConfig.color;
    // A stored 0 means the label color follows the point color, so the point color is shown in its
    // place.
    int showColor = textLayerConfig.gradeIndex == 0 ? pointColor : textLayerConfig.gradeIndex;
    setViewText(R.id.layoutColor_Name, StringUtils.formatInt(showColor));

    showColor = textLayerConfig.segmentCount == 0 ? pointColor : textLayerConfig.segmentCount;
    setViewText(R.id.layoutColor_Code, StringUtils.formatInt(showColor));

    showColor = textLayerConfig.precision == 0 ? pointColor : textLayerConfig.precision;
    setViewText(R.id.layoutColor_Remark, StringUtils.formatInt(showColor));

    showColor = textLayerConfig.level == 0 ? pointColor : textLayerConfig.level;
    setViewText(R.id.layoutColor_Height, StringUtils.formatInt(showColor));

    setViewText(R.id.layoutColor_PointColor, String.valueOf(pointColor));

    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
    CustomTextViewLayoutSelectEdit textviewSymbolSize = findViewById(R.id.layoutSelectEdit_SymbolSize);
    // Below 0.0001 the field shows the auto-adjust label without a unit. Otherwise the stored
    // meters are converted to the project length unit and formatted.
    textviewSymbolSize.setUnitVisible(textLayerConfig.spacing > 0.0001);
    if (textLayerConfig.spacing < 0.0001) {
      textviewSymbolSize.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
    } else {
      textviewSymbolSize.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(textLayerConfig.spacing), true));
    }

    PointStyleView pointStyleView = findViewById(R.id.symbolView_PointStyle);
    pointStyleView.setPointStyle(textLayerConfig.style, false);
    setViewVisibility(R.id.layoutSelectEdit_SymbolSize, pointStyleView.getPointStyle() == 0 ? View.GONE : View.VISIBLE);

    CustomTextViewLayoutSelectEdit textviewSymbolHeight = findViewById(R.id.layoutSelectEdit_TextHeight);
    textviewSymbolHeight.setUnitVisible(textLayerConfig.scale > 0.0001);
    if (textLayerConfig.scale < 0.0001) {
      textviewSymbolHeight.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
    } else {
      textviewSymbolHeight.isValidText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(textLayerConfig.scale), true));
    }
  }

  /**
   * Back and Cancel close overlays one at a time. A visible input view is hidden first, then a
   * visible color picker, and the activity really finishes only when both are hidden.
   */
  @Override
  public void finish() {
    View inputView = findViewById(R.id.inputViewCustom);
    if (null != inputView && View.VISIBLE == inputView.getVisibility()) {
      inputView.setVisibility(View.GONE);
      return;
    }

    View layoutColorPickerView = findViewById(R.id.linearLayout_ColorPickerView);
    if (View.VISIBLE == layoutColorPickerView.getVisibility()) {
      layoutColorPickerView.setVisibility(View.GONE);
      return;
    }


    super.finish();
  }

  /**
   * Binds the click handlers, the color picker callback, the default-color buttons and the size
   * choices. It must run after setContentView, since every lookup uses the current layout.
   */
  public void setupListeners() {
    bindClickListener(R.id.button_Cancel, new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hiding the input view first lets the overridden finish close the activity instead of
        // only hiding that view.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        CreatePointLayerActivity.this.finish();
      }
    });

    bindClickListener(R.id.button_OK, new OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmAndSave();
      }
    });

    bindClickListener(R.id.layoutColor_PointColor, new OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ColorPickerView)CreatePointLayerActivity.this.findViewById(R.id.colorPickerView)).setColor(GeoMath.parseInt(getTextValue(R.id.layoutColor_PointColor)));
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
      }
    });

    bindClickListener(R.id.layoutSelect_PointAttributes, new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(CreatePointLayerActivity.this, AttributeEntityEditActivity.class);
        intent.putExtra("EditMode", true);
        intent.putExtra("PointAttribute", true);
        intent.putExtra("EntityName", getTextValue(R.id.editText_Name));
        intent.putExtra("AttributeCustomItem", attributeItems.toBytes());

        // The request code is the attribute entry's view id, which onActivityResult compares
        // directly without mapId.
        CreatePointLayerActivity.this.startActivityForResult(intent, R.id.layoutSelect_PointAttributes);
      }
    });

    // The check buttons toggle their own state on click; the state is read only when saving.
    bindClickListener(R.id.checkButton_DisplayName, new OnClickListener() {
      @Override
      public void onClick(View v) {
        setCheckedState(R.id.checkButton_DisplayName, !getCheckedState(R.id.checkButton_DisplayName));
      }
    });

    bindClickListener(R.id.checkButton_DisplayCode, new OnClickListener() {
      @Override
      public void onClick(View v) {
        setCheckedState(R.id.checkButton_DisplayCode, !getCheckedState(R.id.checkButton_DisplayCode));
      }
    });

    bindClickListener(R.id.checkButton_DisplayRemark, new OnClickListener() {
      @Override
      public void onClick(View v) {
        setCheckedState(R.id.checkButton_DisplayRemark, !getCheckedState(R.id.checkButton_DisplayRemark));
      }
    });

    bindClickListener(R.id.checkButton_DisplayHeight, new OnClickListener() {
      @Override
      public void onClick(View v) {
        setCheckedState(R.id.checkButton_DisplayHeight, !getCheckedState(R.id.checkButton_DisplayHeight));
      }
    });

    // 按配置隐藏点属性录入入口
    if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
      setViewVisibility(R.id.layoutSelect_PointAttributes, View.GONE);
    }

    //输入法调用
    CustomInputView input = findViewById(R.id.inputViewCustom);
    // The name field gets the custom input view only when the layout contains it and the settings
    // report support.
    if (null != input && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, input);
    }

    // 颜色选择回调
    ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);
    // Live color changes are ignored, and the choice is applied only when the picker's center is
    // tapped.
    colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
      @Override
      public void onColorChanged(int color) {

      }

      @Override
      public void onCenterTapped() {
        ColorPickerView colorPickerView = findViewById(R.id.colorPickerView);

        // The old point color is read before it is overwritten, so label colors still equal to it
        // move with the new color. For example, if point and Name are both 100, picking 300 sets
        // both to 300, while a Code color of 200 stays 200. The comparison is on text and ignores
        // case.
        String pointColor = getTextValue(R.id.layoutColor_PointColor);
        setViewText(R.id.layoutColor_PointColor, StringUtils.formatInt(colorPickerView.getColor()));
        if (pointColor.equalsIgnoreCase(getTextValue(R.id.layoutColor_Name))) {
          setViewText(R.id.layoutColor_Name, StringUtils.formatInt(colorPickerView.getColor()));
        }
        if (pointColor.equalsIgnoreCase(getTextValue(R.id.layoutColor_Code))) {
          setViewText(R.id.layoutColor_Code, StringUtils.formatInt(colorPickerView.getColor()));
        }
        if (pointColor.equalsIgnoreCase(getTextValue(R.id.layoutColor_Remark))) {
          setViewText(R.id.layoutColor_Remark, StringUtils.formatInt(colorPickerView.getColor()));
        }
        if (pointColor.equalsIgnoreCase(getTextValue(R.id.layoutColor_Height))) {
          setViewText(R.id.layoutColor_Height, StringUtils.formatInt(colorPickerView.getColor()));
        }

        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
      }
    });

    // Tapping the overlay outside the picker closes it without applying a color.
    bindClickListener(R.id.linearLayout_ColorPickerView, new OnClickListener() {
      @Override
      public void onClick(View v) {
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
      }
    });

    // Padding for the "default" buttons is 16 dp horizontal and 8 dp vertical, converted to
    // pixels.
    int padding_h = AppUtils.dpToPx(this, 16);
    int padding_v = AppUtils.dpToPx(this, 8);

    TextView extraButton = new TextView(CreatePointLayerActivity.this);
    extraButton.setText(this.getString(R.string.button_default));
    extraButton.setPadding(padding_h, padding_v, padding_h, padding_v);
    extraButton.setBackgroundResource(R.drawable.selector_main_button);
    extraButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Setting a label color equal to the point color makes confirmAndSave store 0 for it, so
        // it then follows later point color changes.
        setViewText(R.id.layoutColor_Name, getTextValue(R.id.layoutColor_PointColor));
        ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Name)).closeDialog();
      }
    });
    ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Name)).setExtraView(extraButton);

    extraButton = new TextView(CreatePointLayerActivity.this);
    extraButton.setText(this.getString(R.string.button_default));
    extraButton.setPadding(padding_h, padding_v, padding_h, padding_v);
    extraButton.setBackgroundResource(R.drawable.selector_main_button);
    extraButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setViewText(R.id.layoutColor_Code, getTextValue(R.id.layoutColor_PointColor));
        ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Code)).closeDialog();
      }
    });
    ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Code)).setExtraView(extraButton);

    extraButton = new TextView(CreatePointLayerActivity.this);
    extraButton.setText(this.getString(R.string.button_default));
    extraButton.setPadding(padding_h, padding_v, padding_h, padding_v);
    extraButton.setBackgroundResource(R.drawable.selector_main_button);
    extraButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setViewText(R.id.layoutColor_Height, getTextValue(R.id.layoutColor_PointColor));
        ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Height)).closeDialog();
      }
    });
    ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Height)).setExtraView(extraButton);

    extraButton = new TextView(CreatePointLayerActivity.this);
    extraButton.setText(this.getString(R.string.button_default));
    extraButton.setPadding(padding_h, padding_v, padding_h, padding_v);
    extraButton.setBackgroundResource(R.drawable.selector_main_button);
    extraButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setViewText(R.id.layoutColor_Remark, getTextValue(R.id.layoutColor_PointColor));
        ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Remark)).closeDialog();
      }
    });
    ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_Remark)).setExtraView(extraButton);

    extraButton = new TextView(CreatePointLayerActivity.this);
    extraButton.setText(this.getString(R.string.button_default));
    extraButton.setPadding(padding_h, padding_v, padding_h, padding_v);
    extraButton.setBackgroundResource(R.drawable.selector_main_button);
    extraButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The point color's default button resets it to Color.BLUE, written as its decimal int
        // string.
        setViewText(R.id.layoutColor_PointColor, String.valueOf(Color.BLUE));
        ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_PointColor)).closeDialog();
      }
    });
    ((CustomTextViewLayoutColor) findViewById(R.id.layoutColor_PointColor)).setExtraView(extraButton);
    
    bindClickListener(R.id.linearLayout_PointStyle, new OnClickListener() {
      @Override
      public void onClick(View v) {
        showPointStyleDialog();
      }
    });

    CustomTextViewLayoutSelectEdit selectEdit = findViewById(R.id.layoutSelectEdit_SymbolSize);
    // The first choice is the auto-adjust label and the rest are fixed numeric presets.
    String[] distanceArray2 = {AppUtils.getStringRes(R.string.string_auto_adjust), "0.1", "0.2", "0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0"};
    selectEdit.clear();
    selectEdit.addLabelArray(distanceArray2);

    selectEdit = findViewById(R.id.layoutSelectEdit_TextHeight);
    String[] distanceArray3 = {AppUtils.getStringRes(R.string.string_auto_adjust), "0.1", "0.2", "0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0"};
    selectEdit.clear();
    selectEdit.addLabelArray(distanceArray3);
  }

  /**
   * Request codes from the select-edit fields go through CustomTextViewLayout.mapId before the
   * comparison, while the attribute editor's request code is the raw view id.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (R.id.layoutSelectEdit_TextHeight == CustomTextViewLayout.mapId(requestCode)) {
      CustomTextViewLayoutSelectEdit selectEdit = this.findViewById(R.id.layoutSelectEdit_TextHeight);
      // A chosen value below 0.0001 is shown as the auto-adjust label, and the unit is shown only
      // for values above 0.0001.
      if (selectEdit.getUnitDoubleValue() < 0.0001) {
        selectEdit.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
      }
      selectEdit.setUnitVisible(selectEdit.getUnitDoubleValue() > 0.0001);
    } else if (R.id.layoutSelectEdit_SymbolSize == CustomTextViewLayout.mapId(requestCode)) {
      CustomTextViewLayoutSelectEdit selectEdit = this.findViewById(R.id.layoutSelectEdit_SymbolSize);
      if (selectEdit.getUnitDoubleValue() < 0.0001) {
        selectEdit.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
      }
      selectEdit.setUnitVisible(selectEdit.getUnitDoubleValue() > 0.0001);
    } else if (R.id.layoutSelect_PointAttributes == requestCode) {
      // When data is null, attributeItems and the shown count stay as they were.
      if (null != data) {
        attributeItems.parseBytes(data.getByteArrayExtra("AttributeCustomItem"));

        CustomEventLayout pointAttributeLayout = this.findViewById(R.id.layoutSelect_PointAttributes);
        pointAttributeLayout.setValue(attributeItems.getRecordCount() > 0 ?
                StringUtils.formatInt(attributeItems.getRecordCount()) : getString(R.string.string_none));
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The layout is inflated again, and the listeners and values are rebuilt from the launching
    // intent. View values and attributeItems are therefore reset to what the intent carried.
    setContentView(R.layout.activity_create_point_layer);
    this.setupListeners();
    this.loadFromIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_point_layer);

    setupListeners();
    loadFromIntent();
  }
}
