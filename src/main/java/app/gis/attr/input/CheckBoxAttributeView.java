/*
 * Shows a boolean attribute as a checkbox and stores its state in the attribute's default value
 * type: DEFAULT_TYPE_ENTER means checked, and any other type means unchecked. The input form
 * reports the state as "1" or "0", and the configuration form writes it back as ENTER or NULL.
 */
package app.gis.attr.input;

import android.content.Context;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomCheckButton;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.CheckBoxAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;

public class CheckBoxAttributeView extends AttributeView {
    private CheckBoxAttribute item;

    /**
     * The attribute must be a CheckBoxAttribute, or the cast throws ClassCastException.
     */
    public CheckBoxAttributeView(AbstractAttribute item) {
        this.item = (CheckBoxAttribute) item;
    }

    @Override
    public int getStyleCode() {
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_CHECK_BOX.getValue();
    }

    @Override
    public View createEditLayout(Context context) {
        // The label uses the attribute's value text when it is non-empty and otherwise its name; a
        // hidden attribute is still built but collapsed with GONE.
        this.itemView = this.inflateLayout(context, R.layout.layout_input_gis_attr_check_box);

        String labelText = this.item.getName();
        if (!this.item.getValue().isEmpty()) {
            labelText = this.item.getValue();
        }

        if (this.item.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
            this.itemView.setVisibility(View.GONE);
        }

        CustomCheckButton buttonValue = (CustomCheckButton) this.itemView.findViewById(R.id.checkButton_Value);
        buttonValue.setText(labelText);
        // The form starts checked only when the default type is ENTER.
        buttonValue.setChecked(this.item.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER);

        return this.itemView;
    }

    @Override
    public View createGisLayout(Context context, EntityType enEntityType) {
        this.rootView = this.inflateLayout(context, R.layout.layout_gis_attr_check_box);

        this.setCheckedValue(R.id.checkButton_Value, this.item.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER);

        return this.rootView;
    }

    @Override
    public String readValue() {
        // Reads itemView, so createEditLayout must have run first.
        CustomCheckButton buttonValue =
                (CustomCheckButton) this.itemView.findViewById(R.id.checkButton_Value);
        return buttonValue.isChecked() ? "1" : "0";
    }

    @Override
    public AbstractAttribute saveToItem() {
        // Reads rootView, so createGisLayout must have run first; an unchecked box stores
        // DEFAULT_TYPE_NULL, which replaces whatever other default type the attribute held.
        CustomCheckButton buttonValue =
                (CustomCheckButton) this.rootView.findViewById(R.id.checkButton_Value);
        this.item.setDefaultType(buttonValue.isChecked() ? DefaultValueType.DEFAULT_TYPE_ENTER : DefaultValueType.DEFAULT_TYPE_NULL);

        return this.item;
    }

    @Override
    public boolean setValueText(String value) {
        CustomCheckButton buttonValue =
                (CustomCheckButton) this.itemView.findViewById(R.id.checkButton_Value);
        // Only text that parses to 1 checks the box, so "1" checks it while "0" or "2" clears it;
        // the method returns true whatever the input.
        buttonValue.setChecked(GeoMath.parseInt(value) == 1);
        return true;
    }

    @Override
    public String getWarning() {
        // A checkbox always holds a valid state, so no warning is produced.
        return "";
    }
}
