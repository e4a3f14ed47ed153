/*
 * Edits a date/time attribute through two forms. The input form has a field that opens a date/time
 * picker dialog and writes back the formatted choice. The configuration form chooses the enter
 * type, the date-time format, the kind of default value, the default text, and, for point
 * entities, a display item. Both forms share the dateFormat field, which is rebuilt from the
 * attribute's format when a form is built and from the selected format when that selection
 * changes. Every parse and format in the click handlers goes through this field, using
 * Locale.ENGLISH so month and day names do not depend on the device locale.
 */
package app.gis.attr.input;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomDateTimeSelectPicker;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.survey.function.DisplayItemType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DateTimeAttribute;
import app.survey.model2.DateTimeFormat;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;

public class DateTimeAttributeView extends AttributeView {
    private DateTimeAttribute item;

    /**
     * The attribute must be a DateTimeAttribute, or the cast throws ClassCastException.
     */
    public DateTimeAttributeView(AbstractAttribute item) {
        this.item = (DateTimeAttribute) item;
    }

    @Override
    public String getWarning() {
        // Only a required attribute with empty field text gets a warning; the label is then turned
        // red, and it is reset to black otherwise. Needs itemView from createEditLayout.
        String strWarning = "";
        View dateLayout = this.itemView.findViewById(R.id.editText_DateTime);
        if (item.getEnterType() == EnterType.ENTER_TYPE_REQUIRED) {
            if (((CustomEventLayout) dateLayout).getText().isEmpty()) {
                strWarning += this.invalidParamText;
            }
        }

        setTextHighlight(((TextView) this.itemView.findViewById(R.id.textView_Label)), !strWarning.isEmpty());
        return strWarning;
    }

    @Override
    public int getStyleCode() {
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME.getValue();
    }

    @Override
    public View createEditLayout(Context context) {
        this.itemView = this.inflateLayout(context, R.layout.layout_input_gis_attr_datetime);

        // The label and picker title use the value text when it is non-empty, otherwise the name.
        String labelText = this.item.getName();
        if (!this.item.getValue().isEmpty()) {
            labelText = this.item.getValue();
        }

        TextView labelView = (TextView) this.itemView.findViewById(R.id.textView_Label);
        if (this.item.getEnterType() == EnterType.ENTER_TYPE_REQUIRED) {
            labelView.setText(TextFormat.requiredLabel(labelText));
        } else {
            labelView.setText(labelText);
        }

        // A disabled view does not deliver touch clicks, so neither a disabled attribute nor one
        // whose default is DEFAULT_TYPE_REAL can open the picker from this field.
        if (this.item.getEnterType() == EnterType.ENTER_TYPE_DISABLED || this.item.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL) {
            this.itemView.findViewById(R.id.editText_DateTime).setEnabled(false);
        }

        if (this.item.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
            this.itemView.setVisibility(View.GONE);
        }

        setTextHighlight(labelView, false);
        // Tapping the label shows the current warning; when nothing is wrong the message is empty
        // and no dialog appears.
        labelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strWarning = getWarning();
                showErrorDialog(context, strWarning);
            }
        });

        final String strPattern = this.item.getDateTimeType().getPattern();
        // Assigned here so the field click handler below parses and formats with the attribute's
        // own pattern.
        this.dateFormat = new SimpleDateFormat(strPattern, Locale.ENGLISH);

        final CustomEventLayout layout = (CustomEventLayout) this.itemView.findViewById(R.id.editText_DateTime);
        // The field starts empty whatever the attribute's default is; setValueText fills it later.
        layout.setValue("");

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty or unparsable text makes parse throw, so the picker opens at the current
                // time instead of failing.
                String strDateTime = layout.getText();

                Date selectedDate;
                try {
                    selectedDate = dateFormat.parse(strDateTime);
                } catch (Exception e) {
                    selectedDate = new Date(System.currentTimeMillis());
                    e.printStackTrace();
                }

                final CustomDateTimeSelectPicker picker = new CustomDateTimeSelectPicker(AppUtils.activity);
                DateTimeFormat dateTimeType = item.getDateTimeType();
                // Only the date part, the time part, or both are shown, matching what the format
                // contains.
                picker.setDateVisible(dateTimeType.hasDate());
                picker.setTimeVisible(dateTimeType.hasTime());

                picker.setDateTime(selectedDate);

                String strTitle = item.getName();
                if (!item.getValue().isEmpty()) {
                    strTitle = item.getValue();
                }

                MessageDialog dialog = new MessageDialog(AppUtils.activity, picker, strTitle, AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel));
                dialog.setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View clickView, DialogInterface dlg, int nWichton) {
                        // OK formats the picked moment with the shared pattern; Cancel leaves the
                        // field as it was.
                        String dateTime = dateFormat.format(picker.getDateTime());

                        layout.setValue(dateTime);
                    }

                    @Override
                    public void onNegativeClick(View clickView, DialogInterface dlg, int nWichton) {
                    }
                });
                dialog.showQuietly();
            }
        });

        return this.itemView;
    }

    @Override
    public View createGisLayout(Context context, EntityType enEntityType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(R.layout.layout_gis_attr_date, null, false);

        // The option ids 0 to 3 are read back through EnterType.fromValue in saveToItem, so they
        // must equal EnterType values.
        CustomTextViewLayoutSelect selectInputType = this.rootView.findViewById(R.id.layoutSelect_InputType);
        selectInputType.clear();
        selectInputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
        selectInputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
        selectInputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
        selectInputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);
        selectInputType.selectById(this.item.getEnterType().getValue());

        CustomTextViewLayoutSelect selectType = this.rootView.findViewById(R.id.select_date_type);
        selectType.clear();
        // Lists one option per DateTimeFormat constant, using the constant's value as the id and
        // its pattern text as the label.
        DateTimeFormat[] arrType = DateTimeFormat.class.getEnumConstants();
        for (int i = 0; i < arrType.length; ++i) {
            DateTimeFormat type = arrType[i];
            selectType.addLabelWithId(type.getPatternText(), type.getValue());
        }

        selectType.selectById(this.item.getDateTimeType().getValue());
        // Rebuilt from the stored format so that the stored default text can be parsed by the
        // picker handlers.
        this.dateFormat = new SimpleDateFormat(this.item.getDateTimeType().getPattern(), Locale.ENGLISH);

        final CustomEventLayout defaultEdit = this.rootView.findViewById(R.id.edit_default);

        CustomTextViewLayoutSelect defaultSelect = this.rootView.findViewById(R.id.layoutSelect_default_type);
        // NULL, ENTER and LAST are always offered; REAL is added only for point entities.
        defaultSelect.addLabelWithId(DefaultValueType.DEFAULT_TYPE_NULL.getLabel(),
                DefaultValueType.DEFAULT_TYPE_NULL.getValue());
        defaultSelect.addLabelWithId(DefaultValueType.DEFAULT_TYPE_ENTER.getLabel(),
                DefaultValueType.DEFAULT_TYPE_ENTER.getValue());
        defaultSelect.addLabelWithId(DefaultValueType.DEFAULT_TYPE_LAST.getLabel(),
                DefaultValueType.DEFAULT_TYPE_LAST.getValue());
        if (EntityType.ENTITY_TYPE_POINT == enEntityType) {
            defaultSelect.addLabelWithId(DefaultValueType.DEFAULT_TYPE_REAL.getLabel(),
                    DefaultValueType.DEFAULT_TYPE_REAL.getValue());
        }

        defaultSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View section, String strText, int nSelectedIndex) {
                // ENTER or LAST shows the default-text field, and REAL shows the display-item
                // selector; any other choice hides both. An empty default text is then filled with
                // the current time in the active pattern.
                setViewVisibility(R.id.edit_default, (DefaultValueType.DEFAULT_TYPE_ENTER.getValue() == nSelectedIndex ||
                        DefaultValueType.DEFAULT_TYPE_LAST.getValue() == nSelectedIndex ? View.VISIBLE : View.GONE));
                setViewVisibility(R.id.edit_event_index,
                        (DefaultValueType.DEFAULT_TYPE_REAL.getValue() == nSelectedIndex ? View.VISIBLE : View.GONE));
                if (defaultEdit.getText().isEmpty()) {
                    String strValue = dateFormat.format(new Date(System.currentTimeMillis()));
                    defaultEdit.setValue(strValue);
                }
            }
        });
        // The stored text is written after the selection, so it replaces any current time the
        // listener may have filled.
        defaultSelect.selectById(this.item.getDefaultType().getValue());
        defaultEdit.setValue(this.item.getText());

        selectType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View section, String strText, int nSelectedIndex) {
                Date selectedDate = new Date(System.currentTimeMillis());

                // Changing the format rebuilds the shared pattern and replaces the default text
                // with the current time in that pattern, discarding the previous default.
                dateFormat = new SimpleDateFormat(DateTimeFormat.fromValue(nSelectedIndex).getPattern(), Locale.ENGLISH);
                String strDateTime = dateFormat.format(selectedDate);
                defaultEdit.setValue(strDateTime);
            }
        });

        defaultEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strDateTime = defaultEdit.getText();

                Date selectedDate;
                try {
                    selectedDate = dateFormat.parse(strDateTime);
                } catch (Exception e) {
                    selectedDate = new Date(System.currentTimeMillis());
                    e.printStackTrace();
                }

                final CustomDateTimeSelectPicker picker = new CustomDateTimeSelectPicker(AppUtils.activity);
                CustomTextViewLayoutSelect selectType = rootView.findViewById(R.id.select_date_type);
                // Takes the format from the selector rather than the attribute, so a format that
                // is chosen but not yet saved already controls which picker parts appear.
                DateTimeFormat dateTimeType = DateTimeFormat.fromValue(selectType.getSelectedId());
                picker.setDateVisible(dateTimeType.hasDate());
                picker.setTimeVisible(dateTimeType.hasTime());

                picker.setDateTime(selectedDate);

                String strTitle = AppUtils.getStringRes(R.string.string_select_time);

                MessageDialog dialog = new MessageDialog(AppUtils.activity, picker, strTitle, AppUtils.getStringRes(R.string.button_ok),
                        AppUtils.getStringRes(R.string.button_cancel));
                dialog.setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View clickView, DialogInterface dlg, int nWichton) {
                        String dateTime = dateFormat.format(picker.getDateTime());

                        defaultEdit.setValue(dateTime);
                    }

                    @Override
                    public void onNegativeClick(View clickView, DialogInterface dlg, int nWichton) {
                    }
                });
                dialog.showQuietly();
            }
        });

        // The "none" display item is always offered; local and UTC date-time are added only for
        // point entities.
        ArrayList<DisplayItemType> listEvent = new ArrayList<>();
        listEvent.add(DisplayItemType.DISPLAY_ITEM_TYPE_NULL);
        if (EntityType.ENTITY_TYPE_POINT == enEntityType) {
            listEvent.add(DisplayItemType.DISPLAY_ITEM_TYPE_LOCAL_DATETIME);
            listEvent.add(DisplayItemType.DISPLAY_ITEM_TYPE_UTC_DATETIME);
        }
        CustomTextViewLayoutSelect selectDisplayType = this.rootView.findViewById(R.id.edit_event_index);
        for (int i = 0; i < listEvent.size(); ++i) {
            DisplayItemType displayItemType = listEvent.get(i);
            selectDisplayType.addLabelWithId(displayItemType.getLabel(), displayItemType.getCode());
        }
        selectDisplayType.selectById(this.item.getDisplayItemType().getCode());

        return this.rootView;
    }

    @Override
    public String readValue() {
        // Reads itemView, so createEditLayout must have run first.
        CustomEventLayout dateLayout =
                (CustomEventLayout) this.itemView.findViewById(R.id.editText_DateTime);
        return dateLayout.getText();
    }

    @Override
    public AbstractAttribute saveToItem() {
        // Every value here comes from rootView, so createGisLayout must have run first; each
        // selected id is mapped back through the matching fromValue or fromCode.
        CustomTextViewLayoutSelect selectInputType =
                this.rootView.findViewById(R.id.layoutSelect_InputType);
        this.item.setEnterType(EnterType.fromValue(selectInputType.getSelectedId()));

        CustomTextViewLayoutSelect selectDate = this.rootView.findViewById(R.id.select_date_type);
        this.item.setDateTimeType(DateTimeFormat.fromValue(selectDate.getSelectedId()));

        //属性默认值
        //属性默认值类型
        CustomTextViewLayoutSelect selectDefaultType =
                this.rootView.findViewById(R.id.layoutSelect_default_type);
        this.item.setDefaultType(DefaultValueType.fromValue(selectDefaultType.getSelectedId()));

        CustomEventLayout defaultEdit = this.rootView.findViewById(R.id.edit_default);
        this.item.setDisplayText(defaultEdit.getText());

        CustomTextViewLayoutSelect selectDisplayType = this.rootView.findViewById(R.id.edit_event_index);
        this.item.setDisplayItemType(DisplayItemType.fromCode(selectDisplayType.getSelectedId()));

        return this.item;
    }

    @Override
    public boolean setValueText(String value) {
        // The text is written as given, with no parsing against the pattern, and the method always
        // returns true.
        CustomEventLayout dateLayout =
                (CustomEventLayout) this.itemView.findViewById(R.id.editText_DateTime);
        dateLayout.setValue(value);
        return true;
    }

    /**
     * Shared by both forms and their click handlers; it stays null until createEditLayout or
     * createGisLayout runs.
     */
    private SimpleDateFormat dateFormat = null;
}
