package com.melvilor.base;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvilor.base.widget.CustomInputView;

/**
 * A page of the tabbed screens (CommonFragmentAdapter): it has a tab title, can refresh its views
 * from the data, load and save its settings, and use the host screen's on-screen keypad.
 * A page overrides what it offers.
 */
public class CommonV4Fragment extends Fragment
{
    /** A page's host hears here that the page's input was confirmed. */
    public interface OkCallback
    {
        void onOk();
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

    /** Saves the page's settings; false when an input is not valid. */
    public boolean saveSettings()
    {
        return validate();
    }

    public boolean validate()
    {
        return true;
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
}
