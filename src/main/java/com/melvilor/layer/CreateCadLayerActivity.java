/*
 * Creates or edits a CAD layer. The launching intent supplies the name, color, constant width,
 * line style and serialized attribute records, and loadLayerFromIntent writes them into views that
 * setupListeners has already wired. The color picker overlay and the custom input view sit over
 * the form, and finish closes them one at a time before it closes the screen. confirmLayer checks
 * the name against the layers in CadDataManager, reads the values back from the views and returns
 * them with result code 998, along with the caller's Position. A configuration change rebuilds the
 * layout and repeats the same setup steps.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.AttributeEntityEditActivity;
import com.melvilor.survey.custom.CustomRecordSet;

public class CreateCadLayerActivity extends CommonBaseActivity {
  /**
   * Attribute records for the layer. They are filled from the intent, replaced when the attribute
   * editor returns, and serialized into both the editor request and the final result.
   */
  private CustomRecordSet attributeItems = new CustomRecordSet();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_cad_layer);

    setupListeners();

    loadLayerFromIntent();
  }

  private void loadLayerFromIntent() {
    String layerName = getIntent().getStringExtra("LayerName");
    // These defaults apply when the caller passes no extras. A missing LayerName means a new layer
    // is being created.
    int layerColor = getIntent().getIntExtra("LayerColor", 0xFF0000FF);
    double constantWidth = getIntent().getDoubleExtra("ConstantWidth", 0.0);
    short lineStyle = getIntent().getShortExtra("LineStyle", (short) 0);

    // 编辑已有图层;图层 "0" 不可改名
    if (layerName != null) {
      setTitleText(getString(R.string.button_cad_layer_edit));

      // Layer "0" cannot be renamed. Its name field is disabled, so confirmLayer sees the original
      // name and skips the duplicate check.
      if (layerName.equals("0")) {
        setViewEnabled(R.id.editText_Name, false);
      }
    }

    // attributes
    attributeItems.parseBytes(getIntent().getByteArrayExtra("AttributeCustomItem"));

    // name
    setViewText(R.id.editText_Name, layerName);

    // The chosen color is kept as integer text in this view. The color click listener and
    // confirmLayer both parse it back with GeoMath.parseInt.
    setViewText(R.id.textView_layer_color, TextFormat.formatInt(layerColor));

    // line width
    CustomTextViewLayoutSelectEdit layoutLineWidth = (CustomTextViewLayoutSelectEdit) findViewById(R.id.textView_LineWidth);
    // Widths below 1e-4 count as zero and show the default label. For example, 0.00005 shows the
    // default text, while 0.01 is shown formatted.
    if (constantWidth < 1e-4) {
      layoutLineWidth.setValueText(AppUtils.getStringRes(R.string.string_default));
    } else {
      layoutLineWidth.setValueText(TextFormat.formatWithPrecision(constantWidth, true));
    }

    // 线型
    CustomTextViewLayoutLineStyle layoutStyle = (CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle);
    layoutStyle.setLineStyle(lineStyle);

    // 线属性
    CustomEventLayout layoutSelectLineAttributes = (CustomEventLayout) findViewById(R.id.layoutSelect_LineAttributes);
    // Shows the number of attribute records, or the "none" text when there are zero.
    layoutSelectLineAttributes.setValue(attributeItems.getRecordCount() > 0 ? TextFormat.formatInt(attributeItems.getRecordCount()) : getString(R.string.string_none));

    // 背景图层隐藏工具设置
    if (getIntent().getBooleanExtra("BackgroundLayer", false)) {
      setViewVisibility(R.id.textView_LineWidth, View.GONE);
      setViewVisibility(R.id.layoutStyle_LineStyle, View.GONE);
    }

    ((ColorPickerView) findViewById(R.id.colorPickerView)).setColor(layerColor);
  }

  public void setupListeners() {
    bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The input view is hidden first. Otherwise finish would see it visible, only hide it, and
        // leave the screen open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        finish();
      }
    });

    bindClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        confirmLayer();
      }
    });

    bindClickListener(R.id.layoutSelect_LineAttributes, new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(CreateCadLayerActivity.this, AttributeEntityEditActivity.class);
        intent.putExtra("EditMode", true);
        intent.putExtra("LineAttribute", true);
        intent.putExtra("EntityName", getTextValue(R.id.editText_Name));
        intent.putExtra("AttributeCustomItem", attributeItems.toBytes());
        // The view id doubles as the request code, and onActivityResult matches on the same id.
        startActivityForResult(intent, R.id.layoutSelect_LineAttributes);
      }
    });

    if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
      setViewVisibility(R.id.layoutSelect_LineAttributes, View.GONE);
    }

    // The picker is seeded from the current color text, so it opens at the last committed color.
    bindClickListener(R.id.textView_layer_color, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ColorPickerView) findViewById(R.id.colorPickerView))
            .setColor(GeoMath.parseInt(getTextValue(R.id.textView_layer_color)));
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
      }
    });

    CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, customInputView);
    }

    ((ColorPickerView) findViewById(R.id.colorPickerView))
        .setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
          // Live color changes are ignored. The color is only committed on a center tap, which
          // writes it into the text view and closes the overlay.
          @Override
          public void onColorChanged(int color) {}

          @Override
          public void onCenterTapped() {
            ColorPickerView pickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
            setViewText(R.id.textView_layer_color, TextFormat.formatInt(pickerView.getColor()));
            setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
          }
        });

    // Tapping the overlay backdrop closes it without committing a color.
    bindClickListener(R.id.linearLayout_ColorPickerView, new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
      }
    });

    // init menu
    CustomTextViewLayoutSelectEdit layoutLineWidth = (CustomTextViewLayoutSelectEdit) findViewById(R.id.textView_LineWidth);
    // Preset line widths offered in the selector. The first entry is the default label.
    String exampleStrings[] = new String[]{AppUtils.getStringRes(R.string.string_default), "0.01", "0.02", "0.05",
        "0.1", "0.2", "0.5", "1.0"};

    layoutLineWidth.clear();
    layoutLineWidth.addLabelArray(exampleStrings);

    // 背景图层隐藏工具设置
    if (getIntent().getBooleanExtra("BackgroundLayer", false)) {
      setViewVisibility(R.id.layoutSelect_LineAttributes, View.GONE);

      setViewVisibility(R.id.linearLayout_PointParam, View.GONE);
    }
  }

  /**
   * Back and Cancel first close the input view, then the color picker. The activity only finishes
   * once neither is visible.
   */
  @Override
  public void finish() {
    View viewInput = findViewById(R.id.inputViewCustom);
    if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
      viewInput.setVisibility(View.GONE);
      return;
    }

    View viewColorPicker = findViewById(R.id.linearLayout_ColorPickerView);
    if (viewColorPicker.getVisibility() == View.VISIBLE) {
      viewColorPicker.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // resultCode is not checked. Any returned intent replaces the records and refreshes the count
    // label.
    if (requestCode == R.id.layoutSelect_LineAttributes) {
      if (intent != null) {
        attributeItems.parseBytes(intent.getByteArrayExtra("AttributeCustomItem"));

        CustomEventLayout layoutSelectLineAttributes = (CustomEventLayout) findViewById(R.id.layoutSelect_LineAttributes);
        layoutSelectLineAttributes
            .setValue(attributeItems.getRecordCount() > 0 ? TextFormat.formatInt(attributeItems.getRecordCount()) : getString(R.string.string_none));
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Rebuilding the layout reloads the values from the launching intent. Edits not yet confirmed,
    // including attribute changes, are replaced by the launch values.
    setContentView(R.layout.activity_create_cad_layer);

    setupListeners();

    loadLayerFromIntent();
  }

  private void confirmLayer() {
    // 检查空值
    String layerName = getTextValue(R.id.editText_Name);
    // A missing or empty name stops the confirmation with a prompt.
    if (layerName == null || layerName.isEmpty()) {
      showMessageById(R.string.string_prompt_input_name_null);
      return;
    }

    // 检查合法性
    if (TextFormat.containsLineBreak(layerName) || layerName.contains("/")) {
      // Names that contain a line break or "/" are rejected.
      showMessageById(R.string.string_prompt_name_error);
      return;
    }

    // 新建图层或名称与原名称不同时,检查是否已存在
    String originName = getIntent().getStringExtra("LayerName");
    // Only new layers, or layers whose name changed, are compared with every existing layer, using
    // exact case-sensitive equality. Editing "Roads" without renaming it skips the loop. Renaming
    // it to an existing "Walls" shows the "existed" prompt.
    if (originName == null || !originName.equals(layerName)) {
      for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
        if (CadDataManager.getInstance().getLayer(i).getName().equals(layerName)) {
          showMessageById(R.string.string_prompt_input_existed);
          return;
        }
      }

    }

    Intent intent = new Intent();
    // The caller's Position is echoed back, or -1 if the caller sent none.
    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));

    // name
    intent.putExtra("LayerName", layerName);

    // color
    int layerColor = GeoMath.parseInt(getTextValue(R.id.textView_layer_color));
    intent.putExtra("LayerColor", layerColor);

    // line width
    double constantWidth = GeoMath.parseDouble(getTextValue(R.id.textView_LineWidth));
    // The width is parsed from the selector's displayed text.
    intent.putExtra("ConstantWidth", constantWidth);

    // 线型
    short lineStyle = (short) GeoMath
        .parseInt(getTextValue(R.id.layoutStyle_LineStyle));
    // The line style view's text is parsed as an int and narrowed to short.
    intent.putExtra("LineStyle", lineStyle);

    // attributes
    intent.putExtra("AttributeCustomItem", attributeItems.toBytes());

    // Result code 998 marks a confirmed layer. The cancel path sets no result.
    setResult(998, intent);
    // The input view is hidden so that the following finish call can close the activity.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }
}
