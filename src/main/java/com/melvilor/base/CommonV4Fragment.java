package com.melvilor.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckBox;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomValueView48;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

/**
 * A page of the tabbed screens (CommonFragmentAdapter): it has a tab title, can refresh its views
 * from the data, load and save its settings, and use the host screen's on-screen keypad.
 * A page overrides what it offers.
 */
public class CommonV4Fragment extends BaseFormFragment
{
    /** A page's host hears here that the page's input was confirmed. */
    public interface OkCallback
    {
        void onOk();

        void onCancel();
    }

    protected CustomInputView inputView;

    public Activity getHostActivity()
    {
        return getActivity();
    }

    /** The tab title. */
    public String getTitle()
    {
        return "";
    }

    public String getTitleText()
    {
        return getTitle();
    }

    public void refresh()
    {
        refreshView();
    }

    public String getTitleName()
    {
        return getTitle();
    }

    public String getName()
    {
        return getTitle();
    }

    public String getFragmentTitle()
    {
        return getTitle();
    }

    protected void initView()
    {
    }

    public void refreshView()
    {
    }

    public void refreshViews()
    {
        refreshView();
    }

    public void updateView()
    {
        refreshView();
    }

    public void onRefresh()
    {
        refreshView();
    }

    public void refreshData()
    {
        refreshView();
    }

    public void loadSettings()
    {
    }

    /** BaseFormFragment's form steps; a page fills its views in refreshView and saves in saveSettings. */
    public void initData()
    {
    }

    public void applyChanges()
    {
    }

    /** Saves the page's settings; false when an input is not valid. */
    public boolean saveSettings()
    {
        return validate();
    }

    public boolean validate()
    {
        return true;
    }

    /** Whether the page's input is valid; pages override this or validate(). */
    public boolean checkValid()
    {
        return validate();
    }

    public boolean isInputValid()
    {
        return checkValid();
    }

    public boolean validateInput()
    {
        return checkValid();
    }

    public boolean isSupported()
    {
        return true;
    }

    public boolean isCacheable()
    {
        return false;
    }

    public boolean showsToolbar()
    {
        return false;
    }

    public boolean isFullScreenAllowed()
    {
        return false;
    }

    public boolean isInputSupported()
    {
        return inputView != null;
    }

    public void onPageHidden()
    {
    }

    /** The host's on-screen keypad, for the page's number inputs. */
    public void setInputView(CustomInputView inputView)
    {
        this.inputView = inputView;
    }

    public void setupInputView(CustomInputView inputView)
    {
        setInputView(inputView);
    }

    public void bindInputView(CustomInputView inputView)
    {
        setInputView(inputView);
    }

    public void setCustomInputView(CustomInputView inputView)
    {
        setInputView(inputView);
    }

    public void bindInputViews(CustomInputView inputView)
    {
        setInputView(inputView);
    }

    public void onInputViewBound(CustomInputView inputView)
    {
        setInputView(inputView);
    }

    public void onItemSelected(View view, String text, int index)
    {
    }

    // The view helpers of CommonBaseActivity, for a page: they look the view up in rootView (or the
    // fragment's view) and quietly do nothing (or answer ""/0/false) while it is missing.

    protected View findView(int viewId)
    {
        View root = (null != rootView) ? rootView : getView();
        if (null == root)
        {
            return null;
        }

        return root.findViewById(viewId);
    }

    public Activity getResultHost()
    {
        return getActivity();
    }

    public Activity getResultOwner()
    {
        return getActivity();
    }

    public Activity getBaseActivity()
    {
        return getActivity();
    }

    public Context getHostContext()
    {
        return getActivity();
    }

    protected void setViewEnabled(int viewId, boolean enable)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return;
        }

        view.setEnabled(enable);
    }

    protected void setViewVisibility(int viewId, int visible)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return;
        }

        view.setVisibility(visible);
    }

    protected int getViewVisibility(int viewId)
    {
        // A view that is not in the layout reports GONE.
        View view = findView(viewId);

        return (null != view) ? view.getVisibility() : View.GONE;
    }

    protected void focusInput(int viewId)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return;
        }

        if (view instanceof CustomAngleEditTextLayout)
        {
            ((CustomAngleEditTextLayout)view).focusEditText();
        } else if (view instanceof CustomEditTextCodeSpinner)
        {
            ((CustomEditTextCodeSpinner)view).focusEditText();
        } else
        {
            view.requestFocus();
        }
    }

    protected void swapViewsById(int firstViewId, int secondViewId)
    {
        CommonBaseActivity.swapViews(findView(firstViewId), findView(secondViewId));
    }

    protected String getTextValue(int viewId)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return "";
        }

        // Same order as CommonBaseActivity.getTextValue: the specific types before TextView.
        if (view instanceof CustomEditTextLayout)
        {
            return ((CustomEditTextLayout)view).getText().toString();
        } else if (view instanceof CustomEditTextCodeSpinner)
        {
            return ((CustomEditTextCodeSpinner)view).getText();
        } else if (view instanceof CustomTextViewLayout)
        {
            return ((CustomTextViewLayout)view).getText();
        } else if (view instanceof CustomPasswordEditText)
        {
            return ((CustomPasswordEditText)view).getText().toString();
        } else if (view instanceof CustomAngleEditTextLayout)
        {
            return ((CustomAngleEditTextLayout)view).getText().toString();
        } else if (view instanceof TextView)
        {
            return ((TextView)view).getText().toString();
        } else if (view instanceof CustomValueView)
        {
            return ((CustomValueView)view).getText();
        } else if (view instanceof CustomValueView48)
        {
            return ((CustomValueView48)view).getText();
        } else if (view instanceof CustomLabelLayout)
        {
            return ((CustomLabelLayout)view).getText();
        } else if (view instanceof CustomEditCodeLayout)
        {
            return ((CustomEditCodeLayout)view).getText().toString();
        }

        return "";
    }

    protected int getIntText(int viewId)
    {
        return GeoMath.parseInt(getTextValue(viewId));
    }

    protected double getDoubleText(int viewId)
    {
        return GeoMath.parseDouble(getTextValue(viewId));
    }

    protected double getProjectDoubleValue(int viewId)
    {
        // The typed value is in project units and is converted to meters, as setDistanceValue shows it.
        return ProjectManager.getInstance().getUnitType().convertToMeters(getDoubleText(viewId));
    }

    protected double getAngleValue(int viewId)
    {
        View view = findView(viewId);
        if (view instanceof CustomAngleEditTextLayout)
        {
            return ((CustomAngleEditTextLayout)view).getValue();
        }

        return 0.0;
    }

    protected void setNumberText(int viewId, double value, int digits)
    {
        setViewText(viewId, StringUtils.formatDecimals(value, digits, true), false);
    }

    protected void setViewText(int viewId, String value)
    {
        setViewTextFull(viewId, value, false, "");
    }

    protected void setViewText(int viewId, String value, boolean flagString)
    {
        setViewTextFull(viewId, value, flagString, "");
    }

    protected void setViewTextFull(int viewId, String value, boolean flagString, String unit)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return;
        }

        if (null == value)
        {
            value = "";
        }

        // Same order as CommonBaseActivity.setViewTextFull.
        if (view instanceof CustomEditText)
        {
            CustomEditText editText = (CustomEditText)view;
            editText.setText(value);
            editText.placeCursor(flagString);
        } else if (view instanceof CustomEditTextCodeSpinner)
        {
            CustomEditTextCodeSpinner spinner = (CustomEditTextCodeSpinner)view;
            spinner.setText(value);
            spinner.placeCursor(flagString);
        } else if (view instanceof CustomEditTextLayout)
        {
            CustomEditTextLayout editText = (CustomEditTextLayout)view;
            editText.setTextInternal(value);
            editText.selectAllOrEnd(flagString);
        } else if (view instanceof CustomTextView)
        {
            ((CustomTextView)view).setText(value);
        } else if (view instanceof CustomTextViewLayout)
        {
            ((CustomTextViewLayout)view).isValidText(value);
        } else if (view instanceof CustomPasswordEditText)
        {
            ((CustomPasswordEditText)view).setPasswordText(value);
        } else if (view instanceof CustomEditCodeLayout)
        {
            ((CustomEditCodeLayout)view).selectCode(value, flagString);
        } else if (view instanceof EditText)
        {
            EditText editText = (EditText)view;
            editText.setText(value);
            editText.setSelection(value.length());
        } else if (view instanceof TextView)
        {
            ((TextView)view).setText(value);
        } else if (view instanceof CustomValueView)
        {
            ((CustomValueView)view).setText(value + unit);
        } else if (view instanceof CustomValueView48)
        {
            ((CustomValueView48)view).setText(value);
        } else if (view instanceof CustomLabelLayout)
        {
            ((CustomLabelLayout)view).setLabelText(value);
        } else if (view instanceof CustomEventLayout)
        {
            ((CustomEventLayout)view).setTitle(value);
        } else if (view instanceof CustomTextViewListLayout)
        {
            ((CustomTextViewListLayout)view).setText(value);
        }
    }

    protected boolean getCheckedState(int viewId)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return false;
        }

        if (view instanceof CheckBox)
        {
            return ((CheckBox)view).isChecked();
        } else if (view instanceof CustomCheckButton)
        {
            return ((CustomCheckButton)view).isChecked();
        } else if (view instanceof CustomCheckBox)
        {
            return ((CustomCheckBox)view).isChecked();
        } else if (view instanceof RadioButton)
        {
            return ((RadioButton)view).isChecked();
        } else if (view instanceof ToggleButton)
        {
            return ((ToggleButton)view).isChecked();
        } else if (view instanceof Button)
        {
            // A plain Button's checked state is its selected state, as setCheckedState sets it.
            return ((Button)view).isSelected();
        }

        return false;
    }

    protected void setCheckedState(int viewId, Boolean value)
    {
        View view = findView(viewId);
        if (null == view)
        {
            return;
        }

        if (view instanceof CheckBox)
        {
            ((CheckBox)view).setChecked(value);
        } else if (view instanceof CustomCheckButton)
        {
            ((CustomCheckButton)view).setChecked(value);
        } else if (view instanceof CustomCheckBox)
        {
            ((CustomCheckBox)view).setChecked(value);
        } else if (view instanceof RadioButton)
        {
            ((RadioButton)view).setChecked(value);
        } else if (view instanceof ToggleButton)
        {
            ((ToggleButton)view).setChecked(value);
        } else if (view instanceof Button)
        {
            ((Button)view).setSelected(value);
        }
    }

    protected void setAngleValue(int viewId, double angleValue)
    {
        setAngleValue(viewId, angleValue, AngleFormat2.HEMISPHERE_NONE);
    }

    protected void setAngleValue(int viewId, double angleValue, int hemisphereMode)
    {
        View view = findView(viewId);
        if (view instanceof CustomAngleEditTextLayout)
        {
            ((CustomAngleEditTextLayout)view).setValue(angleValue, hemisphereMode);
        }
    }

    protected void setDistanceValue(int viewId, double distanceValue)
    {
        setProjectValue(viewId, distanceValue, SoftwareSettings.getInstance().getDistanceDisplayDigits());
    }

    protected void setProjectValue(int viewId, double distanceValue, int digits)
    {
        // The stored value is in meters and is shown in project units with the unit symbol.
        UnitType unitType = ProjectManager.getInstance().getUnitType();

        setViewTextFull(viewId, StringUtils.formatDecimals(unitType.convertFromMeters(distanceValue), digits, true), false, unitType.getSymbol());
    }

    protected void setButtonClickable(int viewId, boolean flag)
    {
        View view = findView(viewId);
        if (null != view)
        {
            view.setClickable(flag);
        }
    }

    protected void bindInputView(int editViewId, CustomInputView inputView)
    {
        View view = findView(editViewId);
        if (null == view)
        {
            return;
        }

        if (view instanceof CustomEditText)
        {
            ((CustomEditText)view).setInputView(inputView);
        } else if (view instanceof CustomEditTextLayout)
        {
            ((CustomEditTextLayout)view).bindInputView(inputView);
        } else if (view instanceof CustomAngleEditTextLayout)
        {
            ((CustomAngleEditTextLayout)view).setInputView(inputView);
        } else if (view instanceof CustomEditTextCodeSpinner)
        {
            ((CustomEditTextCodeSpinner)view).setInputView(inputView);
        } else if (view instanceof CustomEditCodeLayout)
        {
            ((CustomEditCodeLayout)view).setInputView(inputView);
        } else if (view instanceof CustomPasswordEditText)
        {
            ((CustomPasswordEditText)view).bindInputView(inputView);
        }
    }

    protected void bindClickListener(int viewId, View.OnClickListener onClickListener)
    {
        View view = findView(viewId);
        if (null != view)
        {
            view.setOnClickListener(onClickListener);
        }
    }

    protected void showMessageById(int msgId)
    {
        AppUtils.showToast(AppUtils.getStringRes(msgId));
    }

    protected void showMessage(String msg)
    {
        AppUtils.showToast(msg);
    }

    // The same helpers under the other names the pages call them by.
    protected void setVisibilityById(int viewId, int visible) { setViewVisibility(viewId, visible); }
    protected void setView(int viewId, int visible) { setViewVisibility(viewId, visible); }
    protected void setChildVisibility(int viewId, int visible) { setViewVisibility(viewId, visible); }
    protected void setEditVisibility(int viewId, int visible) { setViewVisibility(viewId, visible); }
    protected int getVisibilityById(int viewId) { return getViewVisibility(viewId); }
    protected int iCheckChanged(int viewId) { return getViewVisibility(viewId); }
    protected void setEnabledById(int viewId, boolean enable) { setViewEnabled(viewId, enable); }
    protected void setChildEnabled(int viewId, boolean enable) { setViewEnabled(viewId, enable); }
    protected void setInputEnabled(int viewId, boolean enable) { setViewEnabled(viewId, enable); }
    protected void setViewVisible(int viewId, boolean visible) { setViewVisibility(viewId, visible ? View.VISIBLE : View.GONE); }
    protected String getViewText(int viewId) { return getTextValue(viewId); }
    protected String getTextById(int viewId) { return getTextValue(viewId); }
    protected String getInputText(int viewId) { return getTextValue(viewId); }
    protected String getEditText(int viewId) { return getTextValue(viewId); }
    protected String getEditString(int viewId) { return getTextValue(viewId); }
    protected double getDoubleValue(int viewId) { return getDoubleText(viewId); }
    protected double getEditDouble(int viewId) { return getDoubleText(viewId); }
    protected double getNumberValue(int viewId) { return getDoubleText(viewId); }
    protected double getDoubleById(int viewId) { return getDoubleText(viewId); }
    protected double getEditDoubleValue(int viewId) { return getDoubleText(viewId); }
    protected double getViewDouble(int viewId) { return getDoubleText(viewId); }
    protected double getEditValue(int viewId) { return getDoubleText(viewId); }
    protected double readDouble(int viewId) { return getDoubleText(viewId); }
    protected double readEditDouble(int viewId) { return getDoubleText(viewId); }
    protected double readEditValue(int viewId) { return getDoubleText(viewId); }
    protected double readEditValueAlt(int viewId) { return getDoubleText(viewId); }
    protected double getPreciseValue(int viewId) { return getDoubleText(viewId); }
    protected int getIntById(int viewId) { return getIntText(viewId); }
    protected int getIntValue(int viewId) { return getIntText(viewId); }
    protected int getEditTextInt(int viewId) { return getIntText(viewId); }
    protected boolean isViewChecked(int viewId) { return getCheckedState(viewId); }
    protected boolean isChecked(int viewId) { return getCheckedState(viewId); }
    protected boolean isCheckedById(int viewId) { return getCheckedState(viewId); }
    protected boolean getCheckState(int viewId) { return getCheckedState(viewId); }
    protected boolean isCheckBoxChecked(int viewId) { return getCheckedState(viewId); }
    protected boolean getCheckedById(int viewId) { return getCheckedState(viewId); }
    protected boolean getCheckBoxValue(int viewId) { return getCheckedState(viewId); }
    protected boolean readCheckBox(int viewId) { return getCheckedState(viewId); }
    protected boolean getCheckBoxValueWithId(int viewId) { return getCheckedState(viewId); }
    protected boolean getChecked(int viewId) { return getCheckedState(viewId); }
    protected boolean getCheckValue(int viewId) { return getCheckedState(viewId); }
    protected boolean getBooleanValue(int viewId) { return getCheckedState(viewId); }
    protected boolean getBooleanById(int viewId) { return getCheckedState(viewId); }
    protected boolean getCheckButtonState(int viewId) { return getCheckedState(viewId); }
    protected void setCheckedById(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setViewChecked(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setCheckState(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setChecked(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setCheckBoxValue(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setCheckBoxChecked(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void updateCheckBoxWithId(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setCheckedValue(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setCheckButtonState(int viewId, Boolean value) { setCheckedState(viewId, value); }
    protected void setTextValue(int viewId, String value) { setViewText(viewId, value); }
    protected void setTextById(int viewId, String value) { setViewText(viewId, value); }
    protected void setText(int viewId, String value) { setViewText(viewId, value); }
    protected void setEditText(int viewId, String value) { setViewText(viewId, value); }
    protected void setInputText(int viewId, String value) { setViewText(viewId, value); }
    protected void setButtonText(int viewId, String value) { setViewText(viewId, value); }
    protected void setEditValue(int viewId, double distanceValue) { setDistanceValue(viewId, distanceValue); }
    protected void setDoubleById(int viewId, double distanceValue) { setDistanceValue(viewId, distanceValue); }
    protected void setValueById(int viewId, double distanceValue) { setDistanceValue(viewId, distanceValue); }
    protected void setEditDouble(int viewId, double distanceValue) { setDistanceValue(viewId, distanceValue); }
    protected void setViewDouble(int viewId, double distanceValue) { setDistanceValue(viewId, distanceValue); }
    protected void updateEditDoubleValue(int viewId, double distanceValue) { setDistanceValue(viewId, distanceValue); }
    protected void setFormattedValue(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setFormattedNumber(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setDoubleValue(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setPreciseValue(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setDecimalText(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setDecimalValue(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setValueText(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setDoubleWithFormat(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setEditValueFixed(int viewId, double value, int digits) { setNumberText(viewId, value, digits); }
    protected void setAngleValueWithFormat(int viewId, double angleValue, int hemisphereMode) { setAngleValue(viewId, angleValue, hemisphereMode); }
    protected void setAngleText(int viewId, double angleValue, int hemisphereMode) { setAngleValue(viewId, angleValue, hemisphereMode); }
    protected void setDegreeText(int viewId, double angleValue) { setAngleValue(viewId, angleValue); }
    protected double getAngleById(int viewId) { return getAngleValue(viewId); }
    protected void attachInputView(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void bindInput(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void bindEditTextById(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void bindEditText(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void registerInputView(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void bindInputViewById(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void bindCustomInput(int viewId, CustomInputView inputView) { bindInputView(viewId, inputView); }
    protected void setClickListener(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void setViewClickListener(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void bindClick(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void setClickListenerById(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void setButtonClickListener(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void setOnClickById(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void setOnClickListenerById(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void setOnClick(int viewId, View.OnClickListener onClickListener) { bindClickListener(viewId, onClickListener); }
    protected void linkFocusPair(int northViewId, int eastViewId) { swapViewsById(northViewId, eastViewId); }
    protected void linkInputViews(int northViewId, int eastViewId) { swapViewsById(northViewId, eastViewId); }
    protected void linkInputs(int northViewId, int eastViewId) { swapViewsById(northViewId, eastViewId); }
    protected void setupInputFields(int northViewId, int eastViewId) { swapViewsById(northViewId, eastViewId); }
    protected void bindCoordinateInputs(int northViewId, int eastViewId) { swapViewsById(northViewId, eastViewId); }
    protected void setDecimalFields(int northViewId, int eastViewId) { swapViewsById(northViewId, eastViewId); }
    protected void showToast(int msgId) { showMessageById(msgId); }
    protected void showMessage(int msgId) { showMessageById(msgId); }
    protected void showPrompt(int msgId) { showMessageById(msgId); }
    protected void showMessageRes(int msgId) { showMessageById(msgId); }
    protected void showNotice(int msgId) { showMessageById(msgId); }
    protected void showError(int msgId) { showMessageById(msgId); }
}
