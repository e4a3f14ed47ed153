package com.melvilor.base;

import android.view.KeyEvent;

import com.singular.survey.R;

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
}
