/*
 * Map-backed list adapter that colors each row's textView_Value from the row's "color" entry, then
 * lets the standard SimpleAdapter binding fill in the text.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.List;
import java.util.Map;

public class ListItemAdapter extends SimpleAdapter
{

	protected int						layoutRes	= 0;
	protected List<? extends Map<String, ?>>	items	= null;

	protected Context					context		= null;

	public ListItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);

		layoutRes = resource;
		items = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflating here when nothing is recycled means super.getView receives a non-null view
			// and binds into this one instead of inflating its own.
			convertView = LinearLayout.inflate(context, layoutRes, null);
		}

		TextView item = (TextView) convertView.findViewById(R.id.textView_Value);

		// <item>0:黑色</item>
		// <item>1:红色</item>
		// <item>2:橙红</item>
		// <item>3:绿色</item>
		String color = (String) items.get(position).get("color");

		// A missing key or "0" gives black; codes other than 0 to 3 leave the text color as the
		// view already had it.
		if (color == null || color.equals("0"))
		{
			item.setTextColor(Color.BLACK);
		} else if (color.equals("1"))
		{
			item.setTextColor(Color.RED);
		} else if (color.equals("2"))
		{
			item.setTextColor(Color.parseColor("#EE8262"));
		} else if (color.equals("3"))
		{
			item.setTextColor(Color.parseColor("#228B22"));
		}

		return super.getView(position, convertView, parent);
	}
}
