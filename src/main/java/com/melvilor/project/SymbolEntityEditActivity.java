/*
 * Edits a CAD block symbol on an Android screen. The block comes in as bytes in the launching
 * intent's "EntityCadBlock" extra and is read into entityCadBlock. It is then handed to a
 * SymbolEntityView, which draws it and edits its elements. The view calls back into
 * onViewModeChanged and onEditChanged, and these show or hide the bottom menu, the element
 * function panel, the value input, the fill checkbox and the colour picker to match the view's
 * mode and the element being edited. onCreate and onConfigurationChanged both run setContentView,
 * initViews and loadData in that order. The OK button stores the name, serializes the block back
 * to bytes and returns it with the caller's "Position" under result code 998.
 */
package com.melvilor.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;

import app.cad.element.AbstractPoint;
import app.cad.element.AngleElement;
import app.cad.element.CadBlockEntity;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.LengthElement;
import app.cad.element.NumberElement;
import app.cad.element.TextElement;

/**
 * Serves as the click handler for its own buttons, the item listener for the bottom tool menu, and
 * the change listener that SymbolEntityView reports mode and edit changes to.
 */
public class SymbolEntityEditActivity extends CommonBaseActivity implements View.OnClickListener, ItemClickListener, SymbolEntityView.ViewChangeListener
{
    /**
     * The block being edited. It starts as a new empty block and is filled in place by readFrom
     * when the intent carries bytes. loadData passes this same instance to the view, and the OK
     * button serializes it into the result.
     */
    public CadBlockEntity   entityCadBlock = new CadBlockEntity();

    /**
     * A ViewStub can be inflated only once, so this guards the inflate call in onItemClick.
     * onConfigurationChanged resets it because the re-inflated layout has a fresh stub.
     */
    private boolean   functionMenuInflated = false; //菜单布局是否已添加

    /**
     * Keeps a configuration change, which reruns loadData, from overwriting edits in progress with
     * the original intent bytes.
     */
    private boolean   blockLoaded = false; //块数据是否已从 intent 读取

    // 初始化控件
    private void              initViews()
    {
        // All of these buttons go to onClick in this class, which switches on the view id.
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);

        bindClickListener(R.id.button_function_value_ok, this);
        bindClickListener(R.id.button_function_cancel, this);
        bindClickListener(R.id.button_function_undo, this);

        bindClickListener(R.id.button_function_close, this);
        bindClickListener(R.id.button_function_finish, this);


        // The custom input view is bound to the name and value fields only when the view exists in
        // the layout and the settings report support. Otherwise the fields are left unbound from
        // it.
        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputView && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_Name, inputView);
            bindInputView(R.id.text_function_value, inputView);
        }

        // The layer colour row and the colour text open the same picker overlay. In both cases the
        // picker is preset to the block colour, not to the colour of the element being edited.
        bindClickListener(R.id.linearLayout_LayerColor, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
                colorPickerView.setColor(entityCadBlock.getColorIndex());

                setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
            }
        });

        bindClickListener(R.id.layoutColor_Color, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
                colorPickerView.setColor(entityCadBlock.getColorIndex());

                setViewVisibility(R.id.linearLayout_ColorPickerView, View.VISIBLE);
            }
        });

        // onViewModeChanged shows this box only for a non-null closed element and sets its checked
        // state from that element. The listener therefore acts on the element whose fill is shown.
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox_Fill);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);

                CadElement element = symbolEntityView.getEditEntityObject();

                element.setFilled(isChecked);

                symbolEntityView.invalidate(); //重刷
            }
        });

        ColorPickerView pickerView = (ColorPickerView) findViewById(R.id.colorPickerView);

        // The live colour changes are ignored. A colour takes effect only when the centre of the
        // picker is tapped.
        pickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener()
        {
            @Override
            public void onColorChanged(int color)
            {
            }

            @Override
            public void onCenterTapped()
            {
                ColorPickerView picker = (ColorPickerView) findViewById(R.id.colorPickerView);
                // Writes the picked index into the colour text, hides the overlay and syncs the
                // layer picker before the colour is applied below.
                setViewText(R.id.layoutColor_Color, TextFormat.formatInt(picker.getColor()));

                setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
                ColorPickerView layerColorPickerView = (ColorPickerView) findViewById(R.id.layerColorPickerView);
                layerColorPickerView.setColor(picker.getColor());

                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);

                CadElement element = symbolEntityView.getEditEntityObject();
                // With no element being edited, the block colour changes. If an element is being
                // edited and the pick equals the block colour, the element gets 0, which
                // onViewModeChanged reads as using the block colour. For example, with block
                // colour 3, picking 3 sets the element to 0, and picking 5 sets it to 5.
                if (null == element)
                {
                    entityCadBlock.setColorIndex(picker.getColor());
                }
                else if (entityCadBlock.getColorIndex() == picker.getColor())
                {
                    element.setColorIndex(0);
                }
                else
                {
                    element.setColorIndex(picker.getColor());
                }

                symbolEntityView.invalidate(); //重刷
            }
        });
        // Tapping the overlay backdrop closes the picker without applying a colour.
        bindClickListener(R.id.linearLayout_ColorPickerView, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setViewVisibility(R.id.linearLayout_ColorPickerView, View.GONE);
            }
        });

        // Builds the mode 0 bottom menu before loadData attaches this activity as the listener and
        // gives the view its block.
        onViewModeChanged(0);
    }

    // 加载数据
    private void              loadData()
    {
        // The extra is present only when an existing block is being edited. Without it, the empty
        // block from the field initializer is edited and the title is not changed.
        byte[] byteArrayExtra = this.getIntent().getByteArrayExtra("EntityCadBlock");
        if (null != byteArrayExtra)
        {
            this.setTitleText(this.getString(R.string.button_edit));

            // The title is still set on each call, but the bytes are parsed only the first time.
            if (!blockLoaded)
            {
                entityCadBlock.readFrom(byteArrayExtra);
                blockLoaded = true;
            }
        }
        setViewText(R.id.editText_Name, entityCadBlock.getName());

        // The listener is attached before the block is set, so any callbacks the view makes while
        // taking the block reach this activity.
        SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
        symbolEntityView.setChangeListener(this);
        symbolEntityView.setEntityCadBlock(entityCadBlock);

        // The colour text and the layer picker both start from the block's colour index.
        setViewText(R.id.layoutColor_Color, TextFormat.formatInt(entityCadBlock.getColorIndex()));
        ColorPickerView layerColorPickerView = (ColorPickerView) findViewById(R.id.layerColorPickerView);
        layerColorPickerView.setColor(entityCadBlock.getColorIndex());
    }

    /**
     * Builds a sub-element from the value field that matches the type of the element being edited,
     * and appends it to that element. It returns false only when the field is empty for a text,
     * length, angle or number element, after showing a prompt. It returns true when there is no
     * element, when the type is another one, or after appending. The OK button stops on false,
     * while the value-OK button ignores the result.
     */
    private boolean applyFunctionValue()
    {
        SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);

        CadElement element = symbolEntityView.getEditEntityObject();
        if(null == element)
        {
            return true;
        }

        AbstractPoint point = null;
        if(ElementType2.ELEMENT_TYPE_TEXT == element.getElementType())
        {
            TextElement textElement = new TextElement();
            point = textElement;

            textElement.text = getTextValue(R.id.text_function_value);
            if(textElement.text.isEmpty())
            {
                showMessage(getString(R.string.string_prompt_input_can_not_none));
                return false;
            }

            // 14sp is turned into pixels and then into a map length through the view's
            // screen-to-map conversion. Added text therefore shows at about 14sp at the current
            // zoom.
            textElement.scale = symbolEntityView.getScreenMapConvert().toMapLength(AppUtils.spToPixels(SymbolEntityEditActivity.this, 14));
        }
        else if(ElementType2.ELEMENT_TYPE_LENGTH == element.getElementType())
        {
            String strValue = getTextValue(R.id.text_function_value);
            if(strValue.isEmpty())
            {
                showMessage(getString(R.string.string_prompt_input_can_not_none));
                return false;
            }

            LengthElement element2 = new LengthElement();
            point = element2;

            // The parsed length is stored in the element's scale field.
            element2.scale = GeoMath.parseDouble(strValue);
        }
        else if(ElementType2.ELEMENT_TYPE_ANGLE == element.getElementType())
        {
            String strValue = getTextValue(R.id.text_function_value);
            if(strValue.isEmpty())
            {
                showMessage(getString(R.string.string_prompt_input_can_not_none));
                return false;
            }

            AngleElement element2 = new AngleElement();
            point = element2;

            element2.angle = GeoMath.parseDouble(strValue);
        }
        else if(ElementType2.ELEMENT_TYPE_NUMBER == element.getElementType())
        {
            String strValue = getTextValue(R.id.text_function_value);
            if(strValue.isEmpty())
            {
                showMessage(getString(R.string.string_prompt_input_can_not_none));
                return false;
            }

            NumberElement numberElement = new NumberElement();
            point = numberElement;

            numberElement.number = GeoMath.parseInt(strValue);
        }

        // For element types with no case above, point stays null and nothing is added.
        if(null != point)
        {
            element.addElement(point);

            // Refreshes the function panel, whose undo, finish and close buttons depend on the
            // element's state after the addition.
            onEditChanged();

            symbolEntityView.invalidate();
        }

        return true;
    }

    //设置绘图命令文字图标
    private void setInfoIcon(int index)
    {
        // index is a drawable resource id. The icon is drawn as a 40dp square to the left of the
        // info text.
        TextView textV = (TextView) findViewById(R.id.text_function_info);

        try
        {
            Drawable infoIcon1 = getResources().getDrawable(index);
            int size = AppUtils.dipToPixels(SymbolEntityEditActivity.this, 40);
            infoIcon1.setBounds(0, 0, size, size);
            textV.setCompoundDrawables(infoIcon1, null, null, null);
        }
        catch (Exception e)
        {
            // If the resource cannot be loaded, as getDrawable does for an unknown id, the text is
            // left with no icon rather than failing.
            textV.setCompoundDrawables(null, null, null, null);
        }
    }


    //设置编辑值域
    private void setupValueInput(ElementType2 type)
    {
        // The current text is read before the input type changes, so content that the new keyboard
        // could not have produced can be dropped. For NUMBER, "12" is kept but "12.5" or "abc" is
        // cleared. For LENGTH or ANGLE, "12.5" is kept and "abc" is cleared. Empty text also fails
        // to parse, and clearing it changes nothing.
        EditText editText = (EditText) findViewById(R.id.text_function_value);
        String currentText = editText.getText().toString();
        switch (type)
        {
            case ELEMENT_TYPE_TEXT:
                // 只允许输入字符串文本
                editText.setVisibility(View.VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case ELEMENT_TYPE_NUMBER:
                // 只允许输入整数数字
                editText.setVisibility(View.VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                // 检查当前内容是否为有效整数，若不是则清空
                try {
                    Integer.valueOf(currentText);
                } catch (NumberFormatException e) {
                    editText.setText("");
                }
                break;

            case ELEMENT_TYPE_LENGTH:
            case ELEMENT_TYPE_ANGLE:
                // 允许输入带小数点的数字
                editText.setVisibility(View.VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // 检查当前内容是否为有效小数，若不是则清空
                try {
                    Double.valueOf(currentText);
                } catch (NumberFormatException e) {
                    editText.setText("");
                }
                break;

            default:
                // 默认隐藏输入框
                editText.setVisibility(View.GONE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT); // 重置为默认
                break;
        }
        // The value-OK button is shown exactly when the value field is shown.
        setViewVisibility(R.id.button_function_value_ok, editText.getVisibility());
    }

    private void finishActivity()
    {
        // Calls the platform finish directly, skipping the back handling and save prompt in the
        // overridden finish below.
        super.finish();
    }

    private void applyFunction(FunctionType functionType)
    {
        SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
        // Hands the chosen drawing command to the view, which starts a new element for it.
        symbolEntityView.beginDrawing(functionType);
    }

    @Override
    public void onViewModeChanged(int mode)
    {
        // The layer picker shows the element's own colour when it is non-zero. Otherwise, or when
        // no element is being edited, it shows the block colour.
        SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
        CadElement element = symbolEntityView.getEditEntityObject();

        ColorPickerView layerColorPickerView = (ColorPickerView) findViewById(R.id.layerColorPickerView);
        if(null != element && 0 != element.getColorIndex())
        {
            layerColorPickerView.setColor(element.getColorIndex());
        }
        else
        {
            layerColorPickerView.setColor(entityCadBlock.getColorIndex());
        }

        if(null != element && element.isClosed())
        {
            setViewVisibility(R.id.checkBox_Fill, View.VISIBLE);
            setCheckedState(R.id.checkBox_Fill, element.isFilled());
        }
        else
        {
            setViewVisibility(R.id.checkBox_Fill, View.GONE);
        }

        // Mode 2 means an element is being edited: the bottom menu gives way to the function
        // panel.
        setViewVisibility(R.id.linearLayout_MenuBottom, (2 != mode) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_Function, (2 != mode) ? View.GONE : View.VISIBLE);

        if(2 == mode)
        {
            // Clears the value field, sets the element's icon and refreshes the panel. It returns
            // early, so the bottom menu is not rebuilt in mode 2.
            setViewText(R.id.text_function_value, "");
            if(null != element)
            {
                setInfoIcon(element.getIconResId());
            }

            onEditChanged();
            return;
        }

        // The bottom menu is cleared and refilled on each mode change. Mode 1 offers zoom all and
        // delete, and any other mode offers draw and zoom all.
        CustomToolMenuHorizontal mainMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
        mainMenu.setToolMenuClickListener(this);
        mainMenu.clearItems();

        if(1 == mode)
        {
            mainMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ZOOM_ALL);
            mainMenu.addMenuItem(FunctionType.FUNCTION_TYPE_DELETE);
        }
        else
        {
            mainMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_DRAW);
            mainMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ZOOM_ALL);
        }

        mainMenu.relayoutButtons();
    }

    @Override
    public void finish()
    {
        // Back is handled in layers. A visible custom input view is hidden first, and the screen
        // stays open.
        View inputView = findViewById(R.id.inputViewCustom);
        if(null != inputView && View.VISIBLE == inputView.getVisibility())
        {
            inputView.setVisibility(View.GONE);
            return;
        }

        SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);

        // While the view is in a non-zero mode, a complete element is committed and an incomplete
        // one is discarded. The screen stays open.
        if(0 != symbolEntityView.getViewMode())
        {
            CadElement element = symbolEntityView.getEditEntityObject();


            if(null != element && element.isComplete())
            {
                symbolEntityView.finishEdit(false);   //修改数据
            }
            else
            {
                symbolEntityView.cancelEdit();    //取消数据
            }
            return;
        }

        //判断是否有未保存的修改
        if(symbolEntityView.isModified())
        {
            // Unsaved changes bring up a save prompt. Save runs the OK handler, which can still
            // keep the screen open if the name is empty or the value input is rejected. No closes
            // without returning a result.
            MessageDialog dlg = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save, R.string.button_save, R.string.button_no, false, true);
            dlg.setListener(new MessageDialog.OnDialogButtonListener()
            {
                @Override
                public void onPositiveClick(View button, DialogInterface dialog, int functionID)
                {
                    SymbolEntityEditActivity.this.onClick(SymbolEntityEditActivity.this.findViewById(R.id.button_OK));
                }

                @Override
                public void onNegativeClick(View button, DialogInterface dialog, int functionID)
                {
                    finishActivity();
                }
            });
            dlg.showQuietly();
        }
        else
        {
            finishActivity();
        }
    }

    @Override
    public void onItemClick(View buttonView, int itemId)
    {
        // The settings and details items have no action here.
        if(itemId == FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getOrdinal())
        {
        }
        else if(itemId == FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal())
        {
            SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
            symbolEntityView.fitToEntities();
        }
        else if(itemId == FunctionType.FUNCTION_TYPE_DELETE.getOrdinal())
        {
            // 删除当前 element
            SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
            symbolEntityView.deleteEntity();
        }
        else if(itemId == FunctionType.FUNCTION_TYPE_DETAILS.getOrdinal())
        {
            SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
        }
        else if (itemId > FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal() && itemId < FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.getOrdinal())
        {
            applyFunction(FunctionType.fromOrdinal(itemId));
        }
        else if (itemId == FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal())
        {
            // The CAD_DRAW item toggles the drawing submenu. The stub is inflated on first use
            // only.
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_function_menu);
            if(null != stub && !functionMenuInflated)
            {
                functionMenuInflated = true; //确保只会加载一次布局
                stub.inflate(); //加载
            }

            View menuContentView = findViewById(R.id.layout_menu_content);
            if(null == menuContentView)
            {
                return;
            }

            if(View.VISIBLE != menuContentView.getVisibility())
            {
                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
                CadElement element = symbolEntityView.getEditEntityObject();
                // The submenu does not open while an element is being edited.
                if (null != element)
                {
                    return ;
                }

                menuContentView.setVisibility(View.VISIBLE);

                CustomItemListLayout layoutMenuListLeft = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
                // Four columns when the orientation value is 2, which is landscape in Android's
                // Configuration constants, and two columns otherwise.
                layoutMenuListLeft.setColumnCount(AppUtils.getScreenOrientation() == 2 ? 4 : 2);
                layoutMenuListLeft.setFunctionId(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
                // Rows and the row listener are added only while the list is empty. After a
                // configuration change, the new layout's list is empty, so it is filled again.
                if(0 >= layoutMenuListLeft.getItemCount())
                {
                    layoutMenuListLeft.setOnClickListener(new CustomListItemRow.RowClickListener()
                    {
                        @Override
                        public void onItemSelected(String itemName, int indexInList)
                        {
                        }

                        @Override
                        public void onItemClick(String itemName, int indexInList)
                        {
                            // addItem stores each function's ordinal as the row value passed here.
                            applyFunction(FunctionType.fromOrdinal(indexInList));

                            findViewById(R.id.layout_menu_content).setVisibility(View.GONE);
                        }
                    });

                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_TEXT);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_POLYLINE);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_ARC);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_ELLIPSE);

                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE_CENTER);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT_CENTER);

                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_CIRCLE);
                    layoutMenuListLeft.addItem(FunctionType.FUNCTION_TYPE_CAD_DRAW_CIRCLE_3P);

                    layoutMenuListLeft.refreshRows();
                }
            }
            else
            {
                // Closing the submenu lays out the bottom menu again.
                menuContentView.setVisibility(View.GONE);

                CustomToolMenuHorizontal mainMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
                mainMenu.relayoutButtons(); //重新布局
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // No request is handled here. The result is only passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_Cancel:
            {
                // Cancel closes without a result and without the unsaved-changes prompt.
                this.finishActivity();
            }
            break;

            case R.id.button_OK:
            {
                //检查输入
                if(this.isTextEmpty(R.id.editText_Name))
                {
                    showMessageById(R.string.string_prompt_input_name_null);
                    return;
                }
                // A value still waiting in the function panel is applied first. An empty value
                // there blocks saving, with the prompt shown by applyFunctionValue.
                if(!applyFunctionValue())
                {
                    return;
                }

                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
                // An element still being edited is committed if complete and discarded otherwise,
                // the same as the back handling in finish.
                if(0 != symbolEntityView.getViewMode())
                {
                    CadElement element = symbolEntityView.getEditEntityObject();

                    if(null != element && element.isComplete())
                    {
                        symbolEntityView.finishEdit(false);   //修改数据
                    }
                    else
                    {
                        symbolEntityView.cancelEdit();    //取消数据
                    }
                }

                entityCadBlock.setName2(this.getTextValue(R.id.editText_Name));

                Intent intent = new Intent();
                // Echoes the caller's position back, or -1 if the intent had none, alongside the
                // serialized block.
                intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
                intent.putExtra("EntityCadBlock", entityCadBlock.toBytes());
                setResult(998, intent);

                this.finishActivity();
            }
            break;

            case R.id.button_function_value_ok:
            {
                // Appends the typed value to the current element. An empty value only shows the
                // prompt.
                applyFunctionValue();
            }
            break;

            case R.id.button_function_cancel:
            {
                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
                symbolEntityView.cancelEdit();
            }
            break;

            case R.id.button_function_undo:
            {
                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
                // onEditChanged shows this button only when getElementCount2 is above zero.
                symbolEntityView.commitEdit(); //回退一步
            }
            break;

            case R.id.button_function_close:
            {
                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
                // onEditChanged shows this button only when the element reports needsRedraw.
                symbolEntityView.finishEdit(true);
            }
            break;

            case R.id.button_function_finish:
            {
                SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
                // onEditChanged shows this button only when the element reports isComplete.
                symbolEntityView.finishEdit(false);
            }
            break;
            default:break;
        }
    }

    /**
     * Re-inflating the layout throws away every view, so the listeners are bound again and the
     * block is reloaded. The field entityCadBlock keeps its value, and loadData does not read the
     * intent's bytes into it again. functionMenuInflated is reset for the new layout's stub.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Re-inflates the layout so views for the new configuration are used. Every view reference
        // must then be looked up again, which each method here does through findViewById.
        setContentView(R.layout.activity_symbol_entity_edit);
        functionMenuInflated = false;

        initViews();

        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up and binds the views, and loadData
        // expects those bindings to exist.
        setContentView(R.layout.activity_symbol_entity_edit);

        initViews();

        loadData();
    }

    @Override
    public void onEditChanged()
    {
        SymbolEntityView symbolEntityView = (SymbolEntityView) findViewById(R.id.symbolEntityView);
        CadElement element = symbolEntityView.getEditEntityObject();

        // With no element being edited, the value row is hidden and the per-element buttons are
        // left as they are.
        if(null == element)
        {
            setViewVisibility(R.id.linearLayout_FunctionValue, View.GONE);
            return;
        }

        setViewVisibility(R.id.linearLayout_FunctionValue, View.VISIBLE);

        // Switches the value field's keyboard and visibility to match the element type, clearing
        // text that does not fit.
        setupValueInput(element.getElementType());

        // Each button below is shown only while its state check on the element holds, so the panel
        // follows the element after each change.
        if(element.needsRedraw())
        {
            setViewVisibility(R.id.button_function_close, View.VISIBLE);
        }
        else
        {
            setViewVisibility(R.id.button_function_close, View.GONE);
        }
        if(element.isComplete())
        {
            setViewVisibility(R.id.button_function_finish, View.VISIBLE);
        }
        else
        {
            setViewVisibility(R.id.button_function_finish, View.GONE);
        }

        if(0 < element.getElementCount2())
        {
            setViewVisibility(R.id.button_function_undo, View.VISIBLE);
        }
        else
        {
            setViewVisibility(R.id.button_function_undo, View.GONE);
        }

        // A ready element shows the fixed finished text. Otherwise the element supplies its own
        // prompt text.
        if(element.isReady())
        {
            setViewText(R.id.text_function_info, getString(R.string.cad_entity_state_finish));
        }
        else
        {
            setViewText(R.id.text_function_info, element.getDisplayText(this));
        }
    }
}
