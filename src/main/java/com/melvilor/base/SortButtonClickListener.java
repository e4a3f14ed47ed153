/*
 * Handles the sort button of a CustomInputActivity. It opens a second dialog in list mode showing
 * the provider's orderings. When one is picked, it records the choice in the provider and redraws
 * the first dialog with the provider's re-sorted lists through setupMode.
 */
package com.melvilor.base;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomEditText;

import java.util.ArrayList;

class SortButtonClickListener implements View.OnClickListener
{
    final CustomInputActivity     activity;
    final CustomEditText          editText;
    final Intent                  intent;
    final CustomInputActivity.SortDataProvider provider;

    SortButtonClickListener(CustomInputActivity activity, CustomInputActivity.SortDataProvider provider,
                            CustomEditText editText, Intent intent)
    {
        this.activity = activity;
        this.provider = provider;
        this.editText = editText;
        this.intent = intent;
    }

    @Override
    public void onClick(View v)
    {
        // Mode 2 is MODE_LIST, and the current ordering is highlighted by position. The listener
        // is registered under a timestamp key that the second dialog removes in its onDestroy.
        new CustomInputActivity.Builder(activity)
                .setMode(2)
                .setValueList(provider.getSortValues())
                .setSelectedIndex(provider.getSelectedIndex())
                .setTitle(activity.getString(R.string.string_sort_type))
                .setResultListener(new CustomInputActivity.ResultListener()
                {
                    @Override
                    public void onResult(String value, int selectedIndex)
                    {
                        if (provider == null)
                        {
                            return;
                        }

                        // No index list is passed to the second dialog, so selectedIndex is the
                        // row position among the sort values.
                        provider.setSelectedIndex(selectedIndex);

                        ArrayList<String> valueList = provider.getValueList();

                        // The current value normally comes from the edit box. In custom mode, the
                        // original SelectedValue extra from the first dialog's intent is used
                        // instead.
                        String currentValue = editText.getText().toString();
                        if (activity.mode == CustomInputActivity.MODE_LIST_CUSTOM)
                        {
                            currentValue = intent.getStringExtra("SelectedValue");
                        }

                        // The value is looked up again in the re-sorted list. A value missing from
                        // it gives -1, which setupMode treats as having no positional selection.
                        int currentIndex = valueList.indexOf(currentValue);
                        activity.setupMode(activity.mode, activity.inputType, currentValue, currentIndex,
                                provider.getIndexList(), valueList, provider.getLabelList());
                    }
                })
                .startActivity();
    }
}
