/*
 * Edits the drawing properties of one EntityProperty and returns them serialized: name, entity
 * type, layer, colour, line style and width, fill colour and transparency. initDrawControls builds
 * the selectors and, when "CadDrawItem" bytes are present, loads that existing item and hides
 * Next. It then fills the views from drawItem, and readDrawControls copies the views back. OK and
 * Next read the form, store layer-matching colours as 0, and finish with result 998, carrying the
 * bytes, the original "Position" and whether Next was pressed. drawItem keeps the values across a
 * configuration change, when the layout is rebuilt from it.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ColorPickerDialog;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.EntityProperty;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.SettingsStore;

import app.cad.element.DxfLayer;
import app.cad.element.EntityType;

public class CadDrawEditActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Starts as a fresh EntityProperty for a new item; parseBytes fills it in edit mode, and
     * readDrawControls overwrites it before any save.
     */
    private EntityProperty drawItem = new EntityProperty();
    
    /**
     * Can run again after setContentView because it finds every view and adds all options afresh;
     * the values shown come from drawItem.
     */
    private void initDrawControls()
    {
        final CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null)
        {
            // The custom input view is bound to the name field only when the layout contains it
            // and the settings report support.
            if (SettingsStore.getInstance().isSupported())
            {
                bindInputView(R.id.editText_Name, inputViewCustom);
            }
        }        
        
        CustomTextViewLayoutSelect layoutSelectEntityType = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_EntityType);
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_CAD_TEXT.getLabel(), EntityType.ENTITY_TYPE_CAD_TEXT.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_LINE.getLabel(), EntityType.ENTITY_TYPE_LINE.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_LWPOLYLINE.getLabel(), EntityType.ENTITY_TYPE_LWPOLYLINE.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_ARC_3P.getLabel(), EntityType.ENTITY_TYPE_ARC_3P.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_POLYGON.getLabel(), EntityType.ENTITY_TYPE_POLYGON.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_SQUARE.getLabel(), EntityType.ENTITY_TYPE_SQUARE.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_SQUARE_CENTER.getLabel(), EntityType.ENTITY_TYPE_SQUARE_CENTER.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_RECT_BASE.getLabel(), EntityType.ENTITY_TYPE_RECT_BASE.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_RECT_CENTER.getLabel(), EntityType.ENTITY_TYPE_RECT_CENTER.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_CAD_CIRCLE.getLabel(), EntityType.ENTITY_TYPE_CAD_CIRCLE.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_CIRCLE_3P.getLabel(), EntityType.ENTITY_TYPE_CIRCLE_3P.getCode());
        layoutSelectEntityType.addLabelWithId(EntityType.ENTITY_TYPE_SPLINE.getLabel(), EntityType.ENTITY_TYPE_SPLINE.getCode());
        // Visibility follows the selected type: line style and width are hidden for text and image
        // types, and fill colour and transparency appear only for polygon, square and rectangle
        // types. readDrawControls depends on the width view's visibility.
        layoutSelectEntityType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String label, int selectId)
            {
                EntityType type = EntityType.fromCode(selectId);
                
                setViewVisibility(R.id.layoutStyle_LineStyle, (type == EntityType.ENTITY_TYPE_CAD_TEXT || type == EntityType.ENTITY_TYPE_CAD_IMAGE) ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.textView_LineWidth, getViewVisibility(R.id.layoutStyle_LineStyle));
                
                setViewVisibility(R.id.layoutColor_FillColor, 
                        (type == EntityType.ENTITY_TYPE_POLYGON
                                || type == EntityType.ENTITY_TYPE_RECT_BASE
                                || type == EntityType.ENTITY_TYPE_SQUARE
                                || type == EntityType.ENTITY_TYPE_SQUARE_CENTER
                                || type == EntityType.ENTITY_TYPE_RECT_CENTER) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.layoutSelect_FillTransparency, getViewVisibility(R.id.layoutColor_FillColor));
            }
        });
        
        CustomTextViewLayoutSelect layoutSelectFillTransparency = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FillTransparency);
        // Each option id equals its percentage, from 0 to 100 in steps of 10, and the id is stored
        // in drawItem.angle.
        layoutSelectFillTransparency.addLabelWithId("0%", 0);
        layoutSelectFillTransparency.addLabelWithId("10%", 10);
        layoutSelectFillTransparency.addLabelWithId("20%", 20);
        layoutSelectFillTransparency.addLabelWithId("30%", 30);
        layoutSelectFillTransparency.addLabelWithId("40%", 40);
        layoutSelectFillTransparency.addLabelWithId("50%", 50);
        layoutSelectFillTransparency.addLabelWithId("60%", 60);
        layoutSelectFillTransparency.addLabelWithId("70%", 70);
        layoutSelectFillTransparency.addLabelWithId("80%", 80);
        layoutSelectFillTransparency.addLabelWithId("90%", 90);
        layoutSelectFillTransparency.addLabelWithId("100%", 100);
        
        CustomTextViewLayoutSelectCustom layoutSelectLayerName = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);
        // The id -2 marks the default layer; the other ids are layer indices in CadDataManager
        // order.
        layoutSelectLayerName.addLabelWithId(getString(R.string.string_default_layer), -2);
        
        for (int index = 0; index < CadDataManager.getInstance().getLayerCount(); ++index)
        {
            DxfLayer layer = CadDataManager.getInstance().getLayer(index);
            layoutSelectLayerName.addLabelWithId(layer.getName(), index);
        }
        
        layoutSelectLayerName.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String label, int selectId)
            {
                // Only real layer indices update the colour views, so choosing the default layer
                // (-2) keeps the current colours. Picking a layer sets the colour, fill colour and
                // line preview to that layer's colour.
                if (selectId >= 0 && selectId < CadDataManager.getInstance().getLayerCount())
                {
                    DxfLayer layer = CadDataManager.getInstance().getLayer(selectId);
                    if (null != layer)
                    {
                        setViewText(R.id.layoutColor_Color, StringUtils.formatInt(layer.getColor()));
                        
                        setViewText(R.id.layoutColor_FillColor, StringUtils.formatInt(layer.getColor()));
                        
                        CustomTextViewLayoutLineStyle layoutColorLayerStyle = (CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle);
                        layoutColorLayerStyle.setLineColor(layer.getColor());
                    }
                }
                
                
            }
        });

        // A non-empty "CadDrawItem" extra means an existing item is being edited: the title
        // changes, the bytes are decoded into drawItem and Next is hidden.
        byte [] byBuffer = getIntent().getByteArrayExtra("CadDrawItem");
        if (null != byBuffer && byBuffer.length > 0)
        {
            setTitleText(getString(R.string.button_edit));
            
            drawItem.parseBytes(byBuffer);
            
            setViewVisibility(R.id.button_Next, View.GONE);
        }

        // 基本属性
        setViewText(R.id.editText_Name, drawItem.name);
        layoutSelectEntityType.selectById(drawItem.entityType.getCode());
        // The remark field holds the layer name; an empty one selects the default layer entry,
        // otherwise the entry is chosen by its label.
        if (drawItem.remark.isEmpty())
        {
            layoutSelectLayerName.selectById(-2);
        }
        else
        {
            layoutSelectLayerName.selectByLabel(drawItem.remark, true);
        }

        // A stored colour of 0 is shown as the colour of the item's layer, fetched or created from
        // the remark, so the user sees the colour in effect.
        if (drawItem.colorValue == 0)
        {
            DxfLayer layer = CadDataManager.getInstance().getOrCreateLayer(drawItem.remark);
            if (null != layer)
            {
                drawItem.colorValue = layer.getColor();
            }
        }
        
        setViewText(R.id.layoutColor_Color, StringUtils.formatInt(drawItem.colorValue));
        
        CustomTextViewLayoutColor customTextViewLayoutColor = (CustomTextViewLayoutColor)findViewById(R.id.layoutColor_Color);
        // Picking a colour only updates the line-style preview; the chosen value is read back from
        // the colour view in readDrawControls.
        customTextViewLayoutColor.setOnColorChangeListener(new ColorPickerDialog.ColorListener() {
            
            @Override
            public void onColorSelected(int color, int index)
            {
                CustomTextViewLayoutLineStyle layoutColorLayerStyle = (CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle);
                layoutColorLayerStyle.setLineColor(color);
            }
        });

        CustomTextViewLayoutLineStyle layoutColorLayerStyle = (CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle);
        layoutColorLayerStyle.setLineColor(drawItem.colorValue);
        layoutColorLayerStyle.setLineStyle(drawItem.lineStyle);
        
        
        CustomTextViewLayoutSelectEdit editTextViewLineWidth = (CustomTextViewLayoutSelectEdit)findViewById(R.id.textView_LineWidth);
        String [] listLineWidth =  new String[] { AppUtils.getStringRes(R.string.string_default), "0.01", "0.02", "0.05", "0.1", "0.2", "0.5", "1.0" };
        editTextViewLineWidth.clear();
        editTextViewLineWidth.addLabelArray(listLineWidth);
        // Widths below 1e-4 show the "default" label instead of a number.
        if (drawItem.width < 1e-4)
        {
            editTextViewLineWidth.setText(AppUtils.getStringRes(R.string.string_default));
        }
        else
        {
            editTextViewLineWidth.setText(StringUtils.formatWithPrecision(drawItem.width, true));
        }
        
        setViewText(R.id.layoutColor_FillColor, StringUtils.formatInt(drawItem.getEffectiveColor()));
        
        // The saved transparency percentage selects the matching option.
        layoutSelectFillTransparency.selectById(drawItem.angle);

        bindClickListener(R.id.button_Next, this);
        bindClickListener(R.id.button_OK, this);
    }
    
    /**
     * The first call closes the custom input view if it is visible; only a call made while it is
     * hidden closes the screen.
     */
    @Override
    public void finish()
    {
        final View view = findViewById(R.id.inputViewCustom);
        if (null != view && view.getVisibility() == View.VISIBLE)
        {
            view.setVisibility(View.GONE);
        }
        else
        {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cad_draw_edit);
        
        initDrawControls();
    }
    
    /**
     * Reads the views into drawItem without the layer-colour step, which onClick applies
     * afterwards.
     */
    private void readDrawControls()
    {
        drawItem.name = getTextValue(R.id.editText_Name);

        CustomTextViewLayoutSelect layoutSelectEntityType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_EntityType);
        drawItem.entityType = EntityType.fromCode(layoutSelectEntityType.getSelectedId());
        
        CustomTextViewLayoutSelectCustom layoutSelectLayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
        // The default layer entry (-2) is saved as an empty remark; any other entry saves its
        // label text.
        if (layoutSelectLayerName.getSelectedId() == -2)
        {
            drawItem.remark = "";
        }
        else
        {
            drawItem.remark = layoutSelectLayerName.getText();
        }
        
        drawItem.colorValue = GeoMath.parseInt(getTextValue(R.id.layoutColor_Color));

        drawItem.lineStyle = (short) GeoMath.parseInt(getTextValue(R.id.layoutStyle_LineStyle));
        // A hidden width control means the type has no line width, so 0.0 is stored.
        if (getViewVisibility(R.id.textView_LineWidth) == View.VISIBLE)
        {
            drawItem.width = GeoMath.parseDouble(getTextValue(R.id.textView_LineWidth));
        }
        else
        {
            drawItem.width = 0.0;
        }
        
        // The fill colour is stored as 0 when it equals the line colour; e.g. colour 3 with fill 3
        // stores fill 0, while fill 5 stays 5.
        drawItem.lineColor = GeoMath.parseInt(getTextValue(R.id.layoutColor_FillColor));
        if (drawItem.lineColor == drawItem.colorValue)
        {
            drawItem.lineColor = 0;
        }
        
        CustomTextViewLayoutSelect layoutSelectFillTransparency = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FillTransparency);
        drawItem.angle = (short) layoutSelectFillTransparency.getSelectedId();
    }
    
    /**
     * Rebuilds the layout in place, reading the form into drawItem first. In edit mode the intent
     * bytes are replaced too, because initDrawControls parses them again and would otherwise
     * restore the old values; for a new item the drawItem field alone carries the values.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        readDrawControls();
        byte [] byBuffer = getIntent().getByteArrayExtra("CadDrawItem");
        if (null != byBuffer && byBuffer.length > 0)
        {
            getIntent().putExtra("CadDrawItem", drawItem.toBytes());
        }
        
        setContentView(R.layout.activity_cad_draw_edit);
        
        initDrawControls();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.button_OK:
        case R.id.button_Next:
            // An empty name stops the save, and the screen stays open.
            if (isTextEmpty(R.id.editText_Name))
            {
                return;
            }
            readDrawControls();
            
            // A colour equal to the layer colour is stored as 0; e.g. with layer colour 3, colour
            // 3 is stored as 0 while 4 is kept. This runs after the fill comparison in
            // readDrawControls, which saw the colour before this change.
            final DxfLayer layer = CadDataManager.getInstance().getOrCreateLayer(drawItem.remark);
            if (null != layer && drawItem.colorValue == layer.getColor())
            {
                drawItem.colorValue = 0;
            }
            
            Intent intent = new Intent();
            // Position is copied from the launching intent, or -1 when absent, so the caller can
            // locate the item; NextItem is true only for the Next button.
            intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
            intent.putExtra("CadDrawItem", drawItem.toBytes());
            intent.putExtra("NextItem", (v.getId() == R.id.button_Next));
            setResult(998, intent);
            
            // The input view is hidden first because the overridden finish() would otherwise only
            // hide it and leave the screen open.
            setViewVisibility(R.id.inputViewCustom, View.GONE);
            this.finish();
            break;

        default:
            break;
        }
    }
}
