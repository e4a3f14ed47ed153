/*
 * Abstract base for a clickable field with a title, a value and a unit, whose content and click
 * handling come from subclasses. The constructor reads CustomEditViewAttr and inflates the
 * subclass's layout into itself. It then styles the title and value and registers the whole view
 * as its own click listener, so a tap reaches onClicked. The numeric getters parse whatever the
 * subclass returns from getText.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomTextViewLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so one map serves every instance and is read by mapId.
     */
    public static Map<Integer, Integer> mappedValues = new HashMap<Integer, Integer>();

    /**
     * Returns the mapped value, or id itself when there is no entry: get returns null, unboxing it
     * throws, and the catch returns the fallback, so an unmapped 5 returns 5.
     */
    public static int mapId(int id) {
        try {
            return mappedValues.get(id);
        } catch (Exception e) {
            return id;
        }
    }

    protected int requestCode = -1;

    protected Context context = null;

    protected View rootView = null;

    /**
     * From attribute index 7, -1 when absent.
     */
    protected int selectionId = -1;

    /**
     * From attribute index 8, plain text by default.
     */
    protected int inputType;

    /**
     * GONE removes the unit from the layout rather than leaving a gap; the result is always true.
     */
    public boolean setUnitVisible(boolean bVisible) {
        TextView textView = (TextView) rootView.findViewById(R.id.textView_Unit);

        if (null != textView) {
            textView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }

        return true;
    }

    public CustomTextViewLayout(Context context) {
        this(context, null);
    }

    public CustomTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Styleable indexes: 3 title, 0 enabled, 2 show unit, 8 input type, 7 selection id, 6
        // single line, 1 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomEditViewAttr);

        final String pTitle = typedArray.getString(3);
        boolean enabled = typedArray.getBoolean(0, true);
        boolean bShowUnit = typedArray.getBoolean(2, false);
        inputType = typedArray.getInt(8, InputType.TYPE_CLASS_TEXT);
        selectionId = typedArray.getInt(7, -1);
        boolean bSingleLine = typedArray.getBoolean(6, false);

        float fTextSize = typedArray.getDimension(1, -1.0f);

        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);

        // getLayoutView runs inside this constructor, before subclass fields are initialized, so
        // an override must not depend on subclass state.
        rootView = inflater.inflate(getLayoutView(), this);

        TextView textViewTitle = (TextView) rootView.findViewById(R.id.textView_Title);

        if (fTextSize > 0)
        {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
        }

        // Shows the project's length unit symbol as it is at construction time.
        if (bShowUnit)
            this.setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());

        textViewTitle.setText(pTitle);

        if (bSingleLine) {
            textViewTitle.setSingleLine(true);

            TextView textViewValue = (TextView) rootView.findViewById(R.id.textView_Value);

            textViewValue.setSingleLine(true);

            // Bit 128 is InputType.TYPE_TEXT_VARIATION_PASSWORD; the type is applied to the value
            // view only in single-line mode, after which the field is reset to plain text.
            if ((inputType & 128) > 0) // 密码输入
            {
                textViewValue.setInputType(inputType);

                inputType = InputType.TYPE_CLASS_TEXT;
            }
        }

        if (fTextSize > 0)
        {
            TextView textViewValue = (TextView) rootView.findViewById(R.id.textView_Value);
            textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
        }

        // The whole layout is the click target; onClick forwards to the subclass's onClicked.
        this.setOnClickListener(this);
        // Called last because setEnabled does nothing until rootView exists.
        this.setEnabled(enabled);
    }

    protected int getLayoutView() {
        return R.layout.layout_custom_layoutview;
    }

    public abstract String getText();

    public abstract int getSelectedId();

    public abstract boolean isValidText(String text);

    /** Shows the text as the value (isValidText under the names the screens call). */
    public void setText(String text) {
        isValidText(text);
    }

    public void setValueText(String text) {
        isValidText(text);
    }

    public void setValue(String text) {
        isValidText(text);
    }

    /**
     * Parses the subclass's current text through GeoMath.
     */
    public double getDoubleValue() {
        return GeoMath.parseDouble(getText());
    }

    public int getIntValue() {
        return GeoMath.parseInt(getText());
    }

    /**
     * Reads the text as a length in the project's unit and converts it to meters.
     */
    public double getUnitDoubleValue() {
        UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
        return lengthUnitType.convertToMeters(GeoMath.parseDouble(getText()));
    }

    @Override
    public void onClick(View view) {
        onClicked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Without rootView the whole call is skipped, including the base enabled state; afterwards
        // the value text turns black when enabled and gray when disabled.
        if (null != rootView) {
            TextView textView = (TextView) rootView.findViewById(R.id.textView_Value);
            textView.setTextColor(enabled ? 0xff000000 : 0xff888888);

            super.setEnabled(enabled);
        }
    }

    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setTitle(String strTitle) {
        TextView textView = (TextView) rootView.findViewById(R.id.textView_Title);

        textView.setText(strTitle);
    }

    /**
     * Ignored when the layout has no unit view.
     */
    public void setUnit(String strUnit) {
        TextView textView = (TextView) rootView.findViewById(R.id.textView_Unit);

        if (null != textView) {
            textView.setText(strUnit);
        }
    }

    public abstract void onClicked();

    public abstract boolean handleIntent(Intent intent);
}
