/*
 * Defines the base for attribute views that each build two separate layouts. The input form goes
 * into itemView through createEditLayout and is read or filled through readValue, setValueText and
 * getWarning. The configuration form goes into rootView through createGisLayout and is written
 * back to the attribute by saveToItem. The protected helpers find a child of rootView by resource
 * id and choose the read or write call from the widget's concrete class. Most of them skip an id
 * that is not found, but some do not check rootView itself, so createGisLayout must run before
 * they are used.
 */
package app.gis.attr.input;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomValueView48;
import com.melvilor.base.widget.MessageDialog;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.EntityType;
import app.survey.model2.EnterType;

public abstract class AttributeView {
    /**
     * Configuration layout, set by a subclass in createGisLayout; every id-based helper below
     * searches this view, never itemView.
     */
    protected View rootView;
    /**
     * Input form layout, set by a subclass in createEditLayout; subclasses look up their input
     * widgets here.
     */
    protected View itemView = null;
    /**
     * Only stored by setInputView; bindInputView takes its own argument instead of reading this
     * field.
     */
    protected CustomInputView inputView = null;

    /**
     * Resolved once per instance; subclasses return it from getWarning when a required value is
     * missing.
     */
    protected final String invalidParamText = AppUtils.getStringRes(R.string.SYS_INCORRECT_PARAM);

    abstract public int getStyleCode();

    abstract public View createEditLayout(Context context);
    abstract public String readValue();
    abstract public AbstractAttribute saveToItem();
    abstract public boolean setValueText(String value);

    abstract public String getWarning();

    abstract public View createGisLayout(Context context, EntityType enEntityType);

    /**
     * Returns false when no view has this id; a view that is found is cast to CustomCheckButton,
     * so the id must name one or the cast throws ClassCastException.
     */
    protected Boolean isCheckedValue(int resId) {
        Boolean value = false;
        CustomCheckButton control = (CustomCheckButton) rootView.findViewById(resId);
        if (null != control) {
            value = control.isChecked();
        }

        return value;
    }

    protected double getDoubleValue(int resId) {
        String text = getTextOfView(resId);
        return GeoMath.parseDouble(text);
    }

    protected int getIntValue(int resId) {
        String text = getTextOfView(resId);
        return GeoMath.parseInt(text);
    }

    /**
     * The default ignores valueList and returns the subclass's readValue result.
     */
    public String getValueText(ArrayList<String> valueList) {
        return readValue();
    }

    /**
     * The first instanceof branch that matches wins, so a widget type that extends TextView must
     * be tested above the plain TextView branch to get its own getter; an unmatched type or a
     * missing id yields an empty string.
     */
    protected String getTextOfView(int resId) {
        String text = "";

        View control = rootView.findViewById(resId);
        if (control == null) {
            return text;
        }

        if (control instanceof CustomEditTextLayout)
            text = ((CustomEditTextLayout) control).getText().toString();
        else if (control instanceof CustomTextViewLayout)
            text = ((CustomTextViewLayout) control).getText();
        else if (control instanceof CustomPasswordEditText)
            text = ((CustomPasswordEditText) control).getText().toString();
        else if (control instanceof CustomAngleEditTextLayout)
            text = ((CustomAngleEditTextLayout) control).getText().toString();
        else if (control instanceof TextView)
            text = ((TextView) control).getText().toString();
        else if (control instanceof CustomValueView)
            text = ((CustomValueView) control).getText();
        else if (control instanceof CustomValueView48)
            text = ((CustomValueView48) control).getText();
        else if (control instanceof CustomLabelLayout)
            text = ((CustomLabelLayout) control).getText();
        else if (control instanceof CustomEditCodeLayout)
            text = ((CustomEditCodeLayout) control).getText().toString();

        return text;
    }

    /**
     * With a null parent and attachToRoot false, the inflated view is returned detached, and the
     * caller must add it to a container.
     */
    protected View inflateLayout(Context context, int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resId, null, false);
    }

    public void setInputView(CustomInputView inputView) {
        this.inputView = inputView;
    }

    /**
     * Hook with an empty default; nothing in this class calls it.
     */
    public void onInputViewSet(CustomInputView inputView) {
    }

    /**
     * Does nothing if rootView is unset or the id is missing; each widget type has its own binding
     * method, and other widget types are silently ignored.
     */
    protected void bindInputView(int resId, CustomInputView inputView) {
        if (rootView == null) {
            return;
        }

        View view = this.rootView.findViewById(resId);
        if (view == null) {
            return;
        }

        if (view instanceof CustomEditText)
            ((CustomEditText) view).setInputView(inputView);
        else if (view instanceof CustomEditTextLayout)
            ((CustomEditTextLayout) view).bindInputView(inputView);
        else if (view instanceof CustomAngleEditTextLayout)
            ((CustomAngleEditTextLayout) view).bindInputView(inputView);
        else if (view instanceof CustomEditTextCodeSpinner)
            ((CustomEditTextCodeSpinner) view).setInputView(inputView);
        else if (view instanceof CustomEditCodeLayout)
            ((CustomEditCodeLayout) view).setInputView(inputView);
        else if (view instanceof CustomPasswordEditText)
            ((CustomPasswordEditText) view).bindInputView(inputView);
    }

    /**
     * A null attribute is treated as not required.
     */
    protected boolean isRequired(AbstractAttribute item) {
        if (null == item)
            return false;

        return item.getEnterType() == EnterType.ENTER_TYPE_REQUIRED;
    }

    /**
     * Hook with an empty default; showMessage does not call it.
     */
    public void onShowMessage(String message) {
    }

    protected void showMessage(String message) {
        AppUtils.showMessage(message);
    }

    protected void setCheckedValue(int resId, Boolean bChecked) {
        CustomCheckButton control = (CustomCheckButton) rootView.findViewById(resId);
        if (null != control) {
            control.setChecked(bChecked);
        }
    }

    protected void setViewEnabled(int resId, boolean bEnabled) {
        View control = rootView.findViewById(resId);
        if (null != control) {
            control.setEnabled(bEnabled);
        }
    }

    /**
     * Subclasses pass true to turn the label red when getWarning finds a problem, and false to
     * reset it to black.
     */
    protected void setTextHighlight(TextView view, boolean bHighlight) {
        view.setTextColor(bHighlight ? Color.RED : Color.BLACK);
    }

    /**
     * A null text is written as an empty string; the widget dispatch is the same as in
     * getTextOfView, but CustomTextViewLayout is set through setValueText and CustomLabelLayout
     * through setLabelText.
     */
    protected void setTextValue(int resId, String text) {
        if (rootView == null) {
            return;
        }

        View view = this.rootView.findViewById(resId);
        if (view == null) {
            return;
        }

        if (null == text) {
            text = "";
        }

        if (view instanceof CustomEditTextLayout)
            ((CustomEditTextLayout) view).setText(text);
        else if (view instanceof CustomTextViewLayout)
            ((CustomTextViewLayout) view).setValueText(text);
        else if (view instanceof CustomPasswordEditText)
            ((CustomPasswordEditText) view).setText(text);
        else if (view instanceof CustomEditCodeLayout)
            ((CustomEditCodeLayout) view).setText(text);
        else if (view instanceof TextView)
            ((TextView) view).setText(text);
        else if (view instanceof CustomValueView)
            ((CustomValueView) view).setText(text);
        else if (view instanceof CustomValueView48)
            ((CustomValueView48) view).setText(text);
        else if (view instanceof CustomLabelLayout)
            ((CustomLabelLayout) view).setLabelText(text);
    }

    protected void setViewVisibility(int resId, int nVisibility) {
        View control = rootView.findViewById(resId);
        if (null != control) {
            control.setVisibility(nVisibility);
        }
    }

    /**
     * Default help text is empty.
     */
    public String getHelpText() {
        return "";
    }

    /**
     * An empty message shows no dialog, so callers can pass a getWarning result directly;
     * strMessage must not be null. The title reuses the incorrect-parameter string, and both
     * button handlers do nothing, so the buttons only close the dialog.
     */
    protected void showErrorDialog(Context context, String strMessage) {
        if (!strMessage.isEmpty()) {
            new MessageDialog(context, AppUtils.getStringRes(R.string.SYS_INCORRECT_PARAM), strMessage, null, AppUtils.getStringRes(R.string.button_close)).setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onNegativeClick(View clickView, DialogInterface dlg, int nWichton) {
                }

                @Override
                public void onPositiveClick(View clickView, DialogInterface dlg, int nWichton) {
                }
            }).showQuietly();
        }
    }
}
