package com.melvilor.base;

import android.content.Context;

import com.melvilor.base.custom.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the input screen's choices: values with their labels (the value itself when no
 * labels are given), one of them selected.
 */
public class SelectListAdapter extends StringListAdapter
{
    public SelectListAdapter(Context context, List<String> valueList, List<String> labelList)
    {
        super(context);
        setLabelsAndValues(new ArrayList<String>(labelList != null ? labelList : valueList), new ArrayList<String>(valueList));
    }
}
