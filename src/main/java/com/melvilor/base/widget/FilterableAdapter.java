/*
 * List adapter that also exposes a text filter and each row's plain text.
 */
package com.melvilor.base.widget;

import android.widget.BaseAdapter;

public abstract class FilterableAdapter extends BaseAdapter
{	
	public abstract TextFilter getFilter();
	
	public abstract String getItemText(int item_id);
}
