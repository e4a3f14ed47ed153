/*
 * Edits how points on the current point layer are displayed: four checkbox flags, a point style, a
 * symbol size and a text height. initViews copies the layer's SlopeParams from ProjectDatabase
 * into the widgets. showPointStyleDialog lets the user pick a style into an on-screen preview, and
 * onActivityResult normalises values returned by the two select-edit fields. Pressing OK writes
 * everything back to the current layer, updates PointDisplayConfig and the database, and can copy
 * the style settings, the label settings, or both to every layer. The window is widened on create
 * and on configuration change, and restored in onDestroy.
 */
package com.melvilor.survey.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.PointDisplayConfig;

/**
 * OK and Cancel are handled by this class's own onClick; the point style row uses a separate
 * anonymous listener.
 */
public class PointDisplaySettingActivity extends CommonBaseActivity implements View.OnClickListener {

    /// 屏幕适配
    private WindowManager.LayoutParams m_savedWindowParams = null;

    /**
     * Must run after setContentView. It only loads values into the widgets; nothing is written to
     * the layer until OK is pressed.
     */
    private void initViews() {
        bindClickListener(R.id.button_Cancel, (View.OnClickListener) this);
        bindClickListener(R.id.button_OK, (View.OnClickListener) this);

        CustomActivityTitle activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        activityTitle.setBackVisibility(View.GONE);

        bindClickListener(R.id.linearLayout_PointStyle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPointStyleDialog();
            }
        });

        // The layer is looked up by the current layer name, so the screen edits whichever layer is
        // current when it opens.
        String layerName = ProjectDatabase.getInstance().getCurrentLayerName();
        SlopeParams layer = ProjectDatabase.getInstance().getPointLayer(layerName);

        // This checkbox-to-field mapping must match the OK handler: Name to showLabel, Code to
        // showArrow, Remark to flipped, Height to hidden.
        setCheckedState(R.id.checkBox_Name, layer.showLabel);
        setCheckedState(R.id.checkBox_Code, layer.showArrow);
        setCheckedState(R.id.checkBox_Remark, layer.flipped);
        setCheckedState(R.id.checkBox_Height, layer.hidden);

        UnitType unit = ProjectManager.getInstance().getLengthUnit();

        CustomTextViewLayoutSelectEdit editSymbolSize = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_SymbolSize);
        // The first entry is the auto-adjust label; the rest are preset sizes offered as choices.
        String[] symbolSizeList = {AppUtils.getStringRes(R.string.string_auto_adjust), "0.1", "0.2", "0.5", "1.0", "2.0", "5.0"};
        editSymbolSize.clear();
        editSymbolSize.addLabelArray(symbolSizeList);
        // Sizes at or below 0.0001 count as auto. For example, spacing 0 shows the auto-adjust
        // text with no unit, while spacing 0.5 shows 0.5 m converted to the project length unit.
        editSymbolSize.setUnitVisible(layer.spacing > 0.0001);
        if (layer.spacing < 0.0001) {
            editSymbolSize.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
        } else {
            editSymbolSize.isValidText(TextFormat.formatWithPrecision(unit.convertFromMeters(layer.spacing), true));
        }

        CustomTextViewLayoutSelectEdit editTextHeight = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_TextHeight);
        String[] heightScaleList = {AppUtils.getStringRes(R.string.string_auto_adjust), "0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0"};
        editTextHeight.clear();
        editTextHeight.addLabelArray(heightScaleList);
        // Text height follows the same rule, using layer.scale.
        editTextHeight.setUnitVisible(layer.scale > 0.0001);
        if (layer.scale < 0.0001) {
            editTextHeight.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
        } else {
            editTextHeight.isValidText(TextFormat.formatWithPrecision(unit.convertFromMeters(layer.scale), true));
        }

        PointStyleView pointView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
        pointView.setPointStyle(layer.style, false);
        // Symbol size is offered only for styles other than 0, so the field is hidden when style 0
        // is shown.
        setViewVisibility(R.id.layoutSelectEdit_SymbolSize, (pointView.getPointStyle() != 0) ? View.VISIBLE : View.GONE);

        adjustWindowSize();
    }

    /// 屏幕适配
    private void adjustWindowSize() {
        // Sets the window to 95% of the display width (for example 720 px becomes 684 px) with a
        // light dim behind it.
        Display d = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Copied only on the first call, so a resize after a configuration change keeps the
        // original attributes for onDestroy.
        if (m_savedWindowParams == null) {
            m_savedWindowParams = new WindowManager.LayoutParams();
            m_savedWindowParams.copyFrom(params);
        }

        params.width = (int) (size.x * 0.95);
        params.dimAmount = 0.2f;
        getWindow().setAttributes(params);
    }

    /**
     * Shows a popup of style options 0 to 6, each marked selected if it matches the preview. A
     * pick only changes the on-screen preview; it reaches the layer when OK is pressed.
     */
    private void showPointStyleDialog() {
        final View pointStyleView = LayoutInflater.from(this).inflate(
                R.layout.layout_point_style_select, null);

        final CustomDialog dialog = new CustomDialog(this, R.style.CommonDialog);

        dialog.addContentView(
                pointStyleView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // Cancelling, for example with back, does the same clean-up as a pick: it dismisses the
        // dialog and hides the main activity bars.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                MessageDialog.hideMainActivityBars();
            }
        });

        // One listener is shared by every style option; the chosen style is read from the clicked
        // view itself.
        View.OnClickListener pointStyleOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The style is copied into the preview, and the preview then decides whether the
                // symbol size field is shown; picking 0 hides it.
                if (v instanceof PointStyleView) {
                    PointStyleView pointView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
                    pointView.setPointStyle(((PointStyleView) v).getPointStyle(), false);
                    setViewVisibility(R.id.layoutSelectEdit_SymbolSize,
                            (pointView.getPointStyle() != 0) ? View.VISIBLE
                                    : View.GONE);
                }

                // Dismissal and hiding the bars run on every click, whichever option was chosen.
                dialog.dismiss();
                MessageDialog.hideMainActivityBars();
            }
        };

        // The preview on the screen holds the current choice, and each option is compared against
        // it for its selected state.
        PointStyleView pointStyleViewInput = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
        PointStyleView pointStyleView0 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView0);
        pointStyleView0.setPointStyle(0, true);
        pointStyleView0.setSelected(pointStyleViewInput.getPointStyle() == 0);
        pointStyleView0.setOnClickListener(pointStyleOnClickListener);

        PointStyleView pointStyleView1 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView1);
        pointStyleView1.setPointStyle(1, true);
        pointStyleView1.setSelected(pointStyleViewInput.getPointStyle() == 1);
        // Style 1 is built and wired but hidden, so it cannot be chosen from the popup. A layer
        // already at style 1 still shows it in the preview.
        pointStyleView1.setVisibility(View.GONE);
        pointStyleView1.setOnClickListener(pointStyleOnClickListener);

        PointStyleView pointStyleView2 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView2);
        pointStyleView2.setPointStyle(2, true);
        pointStyleView2.setSelected(pointStyleViewInput.getPointStyle() == 2);
        pointStyleView2.setOnClickListener(pointStyleOnClickListener);

        PointStyleView pointStyleView3 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView3);
        pointStyleView3.setPointStyle(3, true);
        pointStyleView3.setSelected(pointStyleViewInput.getPointStyle() == 3);
        pointStyleView3.setOnClickListener(pointStyleOnClickListener);

        PointStyleView pointStyleView4 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView4);
        pointStyleView4.setPointStyle(4, true);
        pointStyleView4.setSelected(pointStyleViewInput.getPointStyle() == 4);
        pointStyleView4.setOnClickListener(pointStyleOnClickListener);

        PointStyleView pointStyleView5 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView5);
        pointStyleView5.setPointStyle(5, true);
        pointStyleView5.setSelected(pointStyleViewInput.getPointStyle() == 5);
        pointStyleView5.setOnClickListener(pointStyleOnClickListener);

        PointStyleView pointStyleView6 = (PointStyleView) pointStyleView
                .findViewById(R.id.pointStyleView6);
        pointStyleView6.setPointStyle(6, true);
        pointStyleView6.setSelected(pointStyleViewInput.getPointStyle() == 6);
        pointStyleView6.setOnClickListener(pointStyleOnClickListener);

        dialog.show();
    }

    // 获取弹出activity的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are matched to the two select-edit fields through
        // CustomTextViewLayout.mapId(requestCode); any other request is ignored.
        if (CustomTextViewLayout.mapId(requestCode) == R.id.layoutSelectEdit_SymbolSize) {
            CustomTextViewLayoutSelectEdit editSymbolSize = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_SymbolSize);
            // A value below 0.0001 resets the text to auto-adjust, and the unit shows only above
            // 0.0001. A value of exactly 0.0001 keeps its text but loses the unit.
            if (editSymbolSize.getUnitDoubleValue() < 0.0001) {
                editSymbolSize.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
            }
            editSymbolSize.setUnitVisible(editSymbolSize.getUnitDoubleValue() > 0.0001);

        } else if (CustomTextViewLayout.mapId(requestCode) == R.id.layoutSelectEdit_TextHeight) {
            // The text height field follows the same rule: for example, entering 0 turns the text
            // into the auto-adjust label and hides the unit.
            CustomTextViewLayoutSelectEdit editTextHeight = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_TextHeight);
            if (editTextHeight.getUnitDoubleValue() < 0.0001) {
                editTextHeight.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
            }
            editTextHeight.setUnitVisible(editTextHeight.getUnitDoubleValue() > 0.0001);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons bound in initViews reach this handler; any other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.button_Cancel: {
                // Cancel closes without writing the layer and without setting a result.
                finish();
            }
            break;

            case R.id.button_OK: {

                // The layer is fetched again instead of being reused from initViews, and the
                // values below are written into this object.
                String layerName = ProjectDatabase.getInstance().getCurrentLayerName();
                SlopeParams layer = ProjectDatabase.getInstance().getPointLayer(layerName);

                // 层参数
                layer.showLabel = getCheckedState(R.id.checkBox_Name);
                layer.showArrow = getCheckedState(R.id.checkBox_Code);
                layer.flipped = getCheckedState(R.id.checkBox_Remark);
                layer.hidden = getCheckedState(R.id.checkBox_Height);

                PointStyleView pointView = (PointStyleView) findViewById(R.id.symbolView_PointStyle);
                CustomTextViewLayoutSelectEdit editSymbolSize = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_SymbolSize);
                CustomTextViewLayoutSelectEdit editTextHeight = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_TextHeight);
                // Style comes from the preview view, and both sizes are stored exactly as
                // getUnitDoubleValue returns them.
                layer.style = pointView.getPointStyle();
                layer.spacing = editSymbolSize.getUnitDoubleValue();
                layer.scale = editTextHeight.getUnitDoubleValue();

                // 设置当前层
                PointDisplayConfig.getInstance().updateLayer(layer);
                // The current layer is saved first, both to PointDisplayConfig and to the database
                // with a null first argument.
                ProjectDatabase.getInstance().updatePointLayer(null, layer);

                // 更新所有层
                if (getCheckedState(R.id.checkBox_ApplyAllLayer1)
                        || getCheckedState(R.id.checkBox_ApplyAllLayer2)) {
                    // Runs when either apply-all box is checked. Each layer receives only the
                    // group whose box is checked: ApplyAllLayer1 alone copies style and symbol
                    // size and leaves each layer's flags and text height untouched.
                    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
                        SlopeParams layerN = ProjectDatabase.getInstance().getLayerAt(i);

                        if (getCheckedState(R.id.checkBox_ApplyAllLayer1)) {
                            layerN.style = pointView.getPointStyle();
                            layerN.spacing = editSymbolSize.getUnitDoubleValue();
                        }

                        // The second group copies the four flags together with the text height, so
                        // the label settings move as one set.
                        if (getCheckedState(R.id.checkBox_ApplyAllLayer2)) {
                            layerN.showLabel = getCheckedState(R.id.checkBox_Name);
                            layerN.showArrow = getCheckedState(R.id.checkBox_Code);
                            layerN.flipped = getCheckedState(R.id.checkBox_Remark);
                            layerN.hidden = getCheckedState(R.id.checkBox_Height);
                            layerN.scale = editTextHeight.getUnitDoubleValue();
                        }

                        // Each layer is written back on every pass through the loop, even when
                        // only one group was copied into it.
                        ProjectDatabase.getInstance().updatePointLayer(null, layerN);
                    }
                }

                // Result 100 is set only after a save; Cancel leaves the result unset.
                setResult(100);
                finish();
            }
            break;

            default:
                break;
        }
    }

    /// 屏幕适配(begin)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the 95% width after a configuration change, since the display width may have
        // changed.
        adjustWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_display_setting);
        // The layout must be set before initViews looks up its widgets.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the attributes captured on the first resize; skipped if sizing never ran.
        if (m_savedWindowParams != null) {
            getWindow().setAttributes(m_savedWindowParams);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26 the requested orientation is ignored; on all other levels it is passed
        // to the base class.
        if (Build.VERSION.SDK_INT == 26) { // Android 8 only
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }
    /// 屏幕适配(end)
}
