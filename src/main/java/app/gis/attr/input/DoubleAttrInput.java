/*
 * Edits one numeric attribute in two roles. createGisLayout and saveToItem build and read back a
 * settings form (enter type, unit, decimal places, default-value type with its default, step,
 * display item, formula) into the wrapped DoubleAttribute. createEditLayout, readValue,
 * setValueText and getWarning drive the single entry field used during collection. For the
 * calculated default type, getValueText ignores the field and evaluates the stored formula: it
 * substitutes [FieldN] placeholders from other attribute values, collapses parentheses innermost
 * first, then applies evaluateExpression. The settings methods share rootView and the entry
 * methods share itemView, so each group needs its own create call to have run first.
 */
package app.gis.attr.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.survey.function.DisplayItemType;

import java.util.ArrayList;
import java.util.List;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;

public class DoubleAttrInput extends AttributeView {

    /**
     * Cast view of the constructor's attribute; every getter and setter here works on it directly,
     * and saveToItem returns this same reference.
     */
    private DoubleAttribute doubleAttr;

    public DoubleAttrInput(AbstractAttribute attribute)
    {
        // The cast assumes a DoubleAttribute; any other attribute subtype throws
        // ClassCastException here.
        doubleAttr= (DoubleAttribute)attribute;
    }

    @Override
    public String getWarning() {
        // Needs itemView from createEditLayout. Only presence is checked: a required attribute
        // with an empty field yields invalidParamText, and any non-empty text passes, numeric or
        // not. The label highlight is switched to match the result.
        CustomEditTextLayout customEditTextLayout = (CustomEditTextLayout)itemView.findViewById(R.id.editText_Input);
        String strInput = customEditTextLayout.getText().toString();

        boolean bRequired = isRequired(doubleAttr);

        String strWarning = "";
        if (bRequired && strInput.isEmpty())
            strWarning = "" + invalidParamText;

        setTextHighlight(itemView.findViewById(R.id.textView_Label), !strWarning.isEmpty());

        return strWarning;
    }

    @Override
    public int getStyleCode() {
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE.getValue();
    }

    @Override
    public View createEditLayout(Context context) {
        itemView = inflateLayout(context, R.layout.layout_input_gis_attr_double);

        // The label prefers the attribute's value over its name whenever the value is non-empty.
        String strLabel = doubleAttr.getName();
        if (!doubleAttr.getValue().isEmpty()) {
            strLabel = doubleAttr.getValue();
        }

        TextView txt = itemView.findViewById(R.id.textView_Label);

        CustomEditTextLayout editText = itemView.findViewById(R.id.editText_Input);
        // The unit text comes from the formula property, which is where saveToItem stores the
        // settings unit field; getHelpText reads this unit slot and onShowMessage overwrites it.
        editText.setUnit(doubleAttr.getFormula());

        // 必填项
        if (doubleAttr.getEnterType() == EnterType.ENTER_TYPE_REQUIRED)
            txt.setText(StringUtils.requiredLabel(strLabel));
        else
            txt.setText(strLabel);

        // 禁止输入时，不可修改直接
        if ((doubleAttr.getEnterType() == EnterType.ENTER_TYPE_DISABLED)||
                (doubleAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL)||
                (doubleAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_CAL) ) {
            // The field is locked for the disabled enter type and for the REAL and CAL default
            // types; for CAL the typed text is ignored anyway, since getValueText computes the
            // value from the formula.
            editText.setEnabled(false);
        }
        if (doubleAttr.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
            // A hidden attribute still builds its full view and still answers getWarning; only its
            // visibility becomes GONE.
            itemView.setVisibility(View.GONE);
        }

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label re-runs validation and shows its warning text in a dialog,
                // which is empty when the field passes.
                String content = getWarning();
                showErrorDialog(context, content);
            }
        });

        // Starts unhighlighted even for an empty required field; the highlight appears only once
        // getWarning runs.
        setTextHighlight(txt, false);

        return itemView;
    }

    @Override
    public View createGisLayout(Context context, EntityType entityType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The settings form lives in rootView, separate from the entry view in itemView, and
        // saveToItem reads only rootView.
        rootView = inflater.inflate(R.layout.layout_gis_attr_double, null, false);

        // Binds the settings edit fields to the input view held by the base class; see
        // setInputView below.
        setInputView(inputView);

        // 输入类型，必填项？
        {
            CustomTextViewLayoutSelect customTextViewLayoutSelect_InputType = rootView.findViewById(R.id.layoutSelect_InputType);

            // Ids 0 to 3 go to selectById here and to EnterType.fromValue in saveToItem, so they
            // must equal the EnterType values.
            customTextViewLayoutSelect_InputType.clear();
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
            customTextViewLayoutSelect_InputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);

            customTextViewLayoutSelect_InputType.selectById(doubleAttr.getEnterType().getValue());
        }

        setTextValue(R.id.edit_unit, doubleAttr.getFormula());
        setTextValue(R.id.edit_decimal_digits, StringUtils.formatInt(doubleAttr.getDecimals()));

        // 默认类型
        {
            CustomTextViewLayoutSelect customTextViewLayoutSelect_default_type = rootView.findViewById(R.id.layoutSelect_default_type);
            customTextViewLayoutSelect_default_type.addLabelWithId(DefaultValueType.DEFAULT_TYPE_NULL.getLabel(), DefaultValueType.DEFAULT_TYPE_NULL.getValue());
            customTextViewLayoutSelect_default_type.addLabelWithId(DefaultValueType.DEFAULT_TYPE_ENTER.getLabel(), DefaultValueType.DEFAULT_TYPE_ENTER.getValue());
            customTextViewLayoutSelect_default_type.addLabelWithId(DefaultValueType.DEFAULT_TYPE_LAST.getLabel(), DefaultValueType.DEFAULT_TYPE_LAST.getValue());
            customTextViewLayoutSelect_default_type.addLabelWithId(DefaultValueType.DEFAULT_TYPE_REAL.getLabel(), DefaultValueType.DEFAULT_TYPE_REAL.getValue());
            if ( doubleAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_CAL) {
                // 计算类型仅在已设置时提供
                customTextViewLayoutSelect_default_type.addLabelWithId(DefaultValueType.DEFAULT_TYPE_CAL.getLabel(), DefaultValueType.DEFAULT_TYPE_CAL.getValue());
                // Only a calculated attribute gets its formula text preloaded into the form.
                setTextValue(R.id.edit_formula, doubleAttr.getDisplayText());
            }

            customTextViewLayoutSelect_default_type.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
                        @Override
                        public void onSelected(View item, String strText, int nItemID) {
                            // ENTER and LAST show the default value, LAST also shows the step,
                            // REAL shows the display-item selector and CAL shows the formula; any
                            // other id hides all four.
                            setViewVisibility(R.id.edit_default, (DefaultValueType.DEFAULT_TYPE_ENTER.getValue() == nItemID || DefaultValueType.DEFAULT_TYPE_LAST.getValue() == nItemID) ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.edit_add_step, DefaultValueType.DEFAULT_TYPE_LAST.getValue() == nItemID ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.edit_event_index, DefaultValueType.DEFAULT_TYPE_REAL.getValue() == nItemID ? View.VISIBLE : View.GONE);

                            setViewVisibility(R.id.edit_formula, DefaultValueType.DEFAULT_TYPE_CAL.getValue() == nItemID ? View.VISIBLE : View.GONE);

                        }
                    }
            );

            // The listener is attached before this selection, so if selectById raises the
            // callback, the visible fields already match the stored type.
            customTextViewLayoutSelect_default_type.selectById(doubleAttr.getDefaultType().getValue());
        }
        // The default is written with Java's plain double-to-string, so 5 shows as 5.0. The step
        // is formatted to the attribute's decimal places.
        setTextValue(R.id.edit_default, "" + doubleAttr.getNumber());
        setTextValue(R.id.edit_add_step, StringUtils.formatFixed(doubleAttr.getOffset(), doubleAttr.getDecimals()));

        // 点/线/面
        {
            List<DisplayItemType> displayItemTypeList = new ArrayList<>();

            // NULL is always offered. Points add the coordinate and quality items from MILEAGE to
            // VDOP, polylines and polygons add the length and area items, and any other entity
            // type gets NULL alone.
            displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NULL);

            if (EntityType.ENTITY_TYPE_POINT == entityType) {
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET);
					
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_LON);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_LAT);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ALT);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist);

                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HRMS);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_VRHS);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NRMS);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ERMS);

                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_PDOP);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HDOP);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_VDOP);
            } else if (EntityType.ENTITY_TYPE_POLYLINE == entityType || EntityType.ENTITY_TYPE_POLYGON == entityType) {
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH_3D);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D);

                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA);
                displayItemTypeList.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA_3D);
            }

            CustomTextViewLayoutSelect customTextViewLayoutSelect_DisplayItemType_Type = rootView.findViewById(R.id.edit_event_index);
            for (int i = 0; i < displayItemTypeList.size(); i++) {
                DisplayItemType displayItemType = displayItemTypeList.get(i);
                // Each item's code is its selector id, and saveToItem maps the selected id back
                // through DisplayItemType.fromCode.
                customTextViewLayoutSelect_DisplayItemType_Type.addLabelWithId(displayItemType.getLabel(), displayItemType.getCode());
            }

            customTextViewLayoutSelect_DisplayItemType_Type.selectById(doubleAttr.getDisplayItemType().getCode());
        }

        return rootView;
    }

    @Override
    public String readValue() {
        CustomEditTextLayout editText = itemView.findViewById(R.id.editText_Input);
        // Raw field text with no parsing or rounding; getValueText returns this unless the default
        // type is CAL.
        return editText.getText().toString();
    }

    /**
     * Evaluates a flat expression without parentheses in two passes. First it splits the text into
     * operands and single-character operators and folds *, / and ^ left to right at one shared
     * precedence. Then it applies + and - left to right. Example 2+3*4: operands [2,3,4] and
     * operators [+,*]; pass one folds 3*4 to 12, leaving [2,12] and [+]; pass two gives 14.
     * Likewise 2^3*2 gives 8, then 16.
     */
    private double evaluateExpression(String expression) {

        // 分割操作符和操作数
        List<String> operators = new ArrayList<>();
        List<String> operands = new ArrayList<>();
        String number = "";
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            // Example 3*-2: after '*' the pending text is blank, so '-' starts the operand -2 and
            // the product is -6. A leading '-' with no operator before it goes down the operator
            // branch instead.
            if (c == '-' && number.trim().isEmpty() && !operators.isEmpty()) {
                // A '-' straight after an operator is the sign of the next operand, not an operator.
                number += c;
            } else if (c == '+' || c == '-' || c == '*' || c == '/' || c == '^') {
                operators.add("" + c);
                operands.add(number.trim());
                number = "";
            } else {
                number += c;
            }
        }
        // The text after the last operator is the final operand, so there is always one more
        // operand than operator.
        operands.add(number.trim());

        // 第一步，先进行乘方、乘除计算
        for (int i = 0; i < operators.size(); i++) {
            char op = operators.get(i).charAt(0);
            if (op == '*' || op == '/' || op == '^') {
                // A divisor within 1e-6 of zero leaves the result at 0 instead of dividing.
                double result = 0;
                switch (op) {
                    case '*':
                        result = GeoMath.parseDouble(operands.get(i)) * GeoMath.parseDouble(operands.get(i+1));
                        break;
                    case '/':
                        double y = GeoMath.parseDouble(operands.get(i+1));
                        if ( Math.abs(y) > 0.000001 ) {
                            result = GeoMath.parseDouble(operands.get(i)) / y;
                        }
                        break;
                    case '^':
                        result = Math.pow(GeoMath.parseDouble(operands.get(i)), GeoMath.parseDouble(operands.get(i + 1)));
                        break;
                }
                // The folded pair is replaced in place and i steps back, so the operator that
                // shifts into index i is checked next. Without i-- every second adjacent
                // high-precedence operator would be skipped.
                operands.remove(i + 1);
                operators.remove(i);
                // Intermediate results go back as text from StringUtils.formatFixed with 8 places
                // and are reparsed by later steps.
                operands.set(i, StringUtils.formatFixed(result, 8));
                i--;
            }
        }

        // 第二步，进行加减法计算
        double result = GeoMath.parseDouble(operands.get(0));
        // Only + and - remain at this point; they are applied left to right, starting from the
        // first operand.
        for (int i = 0; i < operators.size(); i++) {
            char op = operators.get(i).charAt(0);
            switch (op) {
                case '+':
                    result += GeoMath.parseDouble(operands.get(i+1));
                    break;
                case '-':
                    result -= GeoMath.parseDouble(operands.get(i+1));
                    break;
            }
        }

        return result;
    }

    @Override
    public String getValueText(ArrayList<String> valueList) {
        // For the CAL default type, returns the computed formula value; otherwise returns the
        // typed text. valueList holds other attributes' values, addressed 1-based by [FieldN].
        if ( doubleAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_CAL ) {
            String expression = doubleAttr.getDisplayText();

            // Each pass takes the first [...] pair, whose inner text minus the word Field is
            // parsed as a 1-based index; indexes outside the list become 0. Example [Field2]*2
            // with values [5,3] becomes 3*2. replace swaps every copy of that placeholder at once,
            // and the loop ends when no '[' comes before the first ']'.
            while (expression.indexOf('[') >= 0 && expression.indexOf('[') < expression.indexOf(']'))
            {
                String field = expression.substring(expression.indexOf('[') + 1, expression.indexOf(']'));

                int index = GeoMath.parseInt(field.replace("Field", "")) - 1;

                String fieldValue = "0";
                if ( index >= 0 && index < valueList.size() ) {
                    fieldValue = valueList.get(index);
                }

                expression = expression.replace(String.format("[%s]", field), fieldValue);
            }

            while (expression.indexOf('(') >= 0) {
                String previous = expression;
                String number = "";
                // Clearing the text at each '(' means that at the first ')' it holds the innermost
                // group, which is evaluated and spliced back. Example 2*(1-3) becomes 2 times -2,
                // whose '-' follows '*' and is read as a sign, giving -4.
                for (int i = 0; i < expression.length(); i++) {
                    char c = expression.charAt(i);
                    if (c == '(') {
                        number = "";
                    } else if (c == ')') {
                        String result = StringUtils.formatFixed(evaluateExpression(number), 8);
                        // replace swaps every identical group at once, so repeated groups are
                        // evaluated a single time.
                        expression = expression.replace(String.format("(%s)", number), result);
                        break;
                    } else {
                        number += c;
                    }
                }
                // 括号不成对时停止，避免死循环
                if (expression.equals(previous)) {
                    break;
                }
            }

            // The final value is formatted to the attribute's decimal places; this text, not the
            // field's, is what a CAL attribute reports.
            String result = StringUtils.formatFixed(evaluateExpression(expression), doubleAttr.getDecimals());

            return result;
        }

        return readValue();
    }

    @Override
    public String getHelpText() {
        // Returns empty before createEditLayout has built itemView; afterwards it returns the unit
        // slot, which onShowMessage may have replaced with a message.
        if (itemView == null)
            return "";

        CustomEditTextLayout editText = itemView.findViewById(R.id.editText_Input);
        return editText.getUnit();
    }

    @Override
    public void setInputView(CustomInputView inputView) {
        // The base call stores the input view, then the unit, decimals, default and step fields
        // are bound to it; createGisLayout calls this after inflating rootView.
        super.setInputView(inputView);

        bindInputView(R.id.edit_unit, inputView);
        bindInputView(R.id.edit_decimal_digits, inputView);
        bindInputView(R.id.edit_default, inputView);
        bindInputView(R.id.edit_add_step, inputView);
    }

    @Override
    public void onInputViewSet(CustomInputView inputView) {
        // Before createEditLayout there is no entry field to bind, so the call does nothing.
        if (itemView == null)
            return;

        CustomEditTextLayout editText = itemView.findViewById(R.id.editText_Input);
        editText.bindInputView(inputView);
    }

    @Override
    public AbstractAttribute saveToItem() {
        // Reads every control from rootView, so createGisLayout must have run; the attribute is
        // changed in place and returned.
        CustomTextViewLayoutSelect customTextViewLayoutSelect_InputType =  rootView.findViewById(R.id.layoutSelect_InputType);
        doubleAttr.setEnterType( EnterType.fromValue(customTextViewLayoutSelect_InputType.getSelectedId()) );

        String strUnit = getTextOfView(R.id.edit_unit);
        doubleAttr.setFormula(strUnit);

        int nDecimalDigits = getIntValue(R.id.edit_decimal_digits);
        doubleAttr.setDecimals(nDecimalDigits);

        CustomTextViewLayoutSelect customTextViewLayoutSelect_DefaultType =  rootView.findViewById(R.id.layoutSelect_default_type);
        DefaultValueType type = DefaultValueType.fromValue(customTextViewLayoutSelect_DefaultType.getSelectedId());
        doubleAttr.setDefaultType(type);
        // The default number is saved whatever type is chosen, while formula text is written only
        // for CAL, so switching away keeps the previous formula in the attribute.
        doubleAttr.setNumber(getDoubleValue(R.id.edit_default));
        if ( type == DefaultValueType.DEFAULT_TYPE_CAL ) {
            doubleAttr.setDisplayText(getTextOfView(R.id.edit_formula));
        }

        double dAddValue = getDoubleValue(R.id.edit_add_step);
        doubleAttr.setOffset(dAddValue);

        CustomTextViewLayoutSelect customTextViewLayoutSelect_DisplayItemType_Type =  rootView.findViewById(R.id.edit_event_index);
        doubleAttr.setDisplayItemType(DisplayItemType.fromCode(customTextViewLayoutSelect_DisplayItemType_Type.getSelectedId()));

        return doubleAttr;
    }

    @Override
    public boolean setValueText(String strValue) {
        CustomEditTextLayout editText = itemView.findViewById(R.id.editText_Input);
        // An empty value on a CAL attribute shows the formula text itself in the locked field; any
        // other value is shown as given. The method always reports success.
        if ( doubleAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_CAL && strValue.isEmpty()) {
            editText.setTextInternal(doubleAttr.getDisplayText());
        } else {
            editText.setTextInternal(strValue);
        }
        return true;
    }

    @Override
    public void onShowMessage(String strMessage) {
        if (itemView == null)
            return;

        CustomEditTextLayout editText = itemView.findViewById(R.id.editText_Input);
        // Reuses the unit slot to display the message, replacing the unit text set in
        // createEditLayout.
        editText.setUnit(strMessage);
    }
}
