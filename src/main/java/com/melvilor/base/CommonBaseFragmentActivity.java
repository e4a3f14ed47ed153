package com.melvilor.base;

import android.view.KeyEvent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomInputView;

/**
 * A screen with pages (fragments, CommonFragmentAdapter): the CommonAppCompatActivity helpers plus
 * the title bar text and the survey key hook of the other screens.
 */
public class CommonBaseFragmentActivity extends CommonAppCompatActivity
{
    protected void setTitleText(String titleText)
    {
        setTextById(R.id.custom_title_text_title, titleText);
    }

    protected void setActivityTitle(String titleText)
    {
        setTitleText(titleText);
    }

    protected void initActionBar(String titleText)
    {
        setTitleText(titleText);
    }

    /** The survey key of a field controller; true when the screen used it. */
    protected boolean onCustomKeyDown()
    {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (AppUtils.isSurveyKey(keyCode) && onCustomKeyDown())
            return true;

        return super.onKeyDown(keyCode, event);
    }

    /** Shows or hides the waiting layout while the screen waits for the device (as CommonBaseActivity). */
    protected void onAdjustStateChanged(boolean isAdjusting)
    {
        setViewVisibility(R.id.waittingLayout, (isAdjusting) ? View.VISIBLE : View.GONE);
    }

    // ---- the helpers of the other screens, on top of CommonAppCompatActivity's ----

    protected void setViewVisibility(int viewId, int visibility)
    {
        setVisibilityById(viewId, visibility);
    }

    protected void setViewText(int viewId, String text)
    {
        setTextById(viewId, text);
    }

    protected void setButtonText(int viewId, String text)
    {
        setTextById(viewId, text);
    }

    protected void setText(int viewId, String text)
    {
        setTextById(viewId, text);
    }

    protected String getTextValue(int viewId)
    {
        return getViewText(viewId);
    }

    protected String getEditTextValue(int viewId)
    {
        return getViewText(viewId);
    }

    protected String getInputText(int viewId)
    {
        return getViewText(viewId);
    }

    protected String getTextById(int viewId)
    {
        return getViewText(viewId);
    }

    protected boolean isTextEmpty(int viewId)
    {
        return getViewText(viewId).isEmpty();
    }

    protected boolean isEditTextEmpty(int viewId)
    {
        return getViewText(viewId).isEmpty();
    }

    protected void showMessageById(int msgId)
    {
        showToastById(msgId);
    }

    protected void showMessage(String text)
    {
        showToast(text);
    }

    protected void setViewEnabled(int viewId, boolean enable)
    {
        View view = findViewById(viewId);
        if (view != null)
            view.setEnabled(enable);
    }

    protected void setButtonClickable(int viewId, boolean clickable)
    {
        View view = findViewById(viewId);
        if (view != null)
            view.setClickable(clickable);
    }

    protected void bindClickListener(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void setClickListener(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void setViewClickListener(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void setViewOnClickListener(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void bindClick(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void setButtonClickListener(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void setOnClickById(int viewId, View.OnClickListener onClickListener)
    {
        setClickListenerById(viewId, onClickListener);
    }

    protected void bindCustomInputView(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void setInputViewById(int viewId, CustomInputView inputView)
    {
        bindInputView(viewId, inputView);
    }

    protected void setActionBarTitle(String titleText)
    {
        setTitleText(titleText);
    }

    protected void setPageTitle(String titleText)
    {
        setTitleText(titleText);
    }
}
