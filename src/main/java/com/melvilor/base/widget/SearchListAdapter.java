/*
 * Filters two parallel string lists, names and labels, by a typed query and shows the matching
 * rows with the query's first occurrence highlighted. setData supplies the lists and must come
 * before matches. matches rebuilds the filtered rows and the index map, then notifies the list.
 * getView renders the marked-up text through Html.fromHtml, and getItemText maps a filtered
 * position back to the unmarked source name.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListAdapter extends FilterableAdapter implements TextFilter
{
	private class FilterItem
	{
		String name = "";
		String label = "";
	}

	private List<String>		names;
	private List<String>		labels;
	/**
	 * Maps each filtered position to its source index; sizing it to the source list suffices
	 * because each source row is added at most once.
	 */
	private int[]				filteredIndexes;
	private Context				context;
	private List<FilterItem>	filteredItems;

	public SearchListAdapter(Context context)
	{
		this.context = context;

		filteredItems = new ArrayList<FilterItem>();
	}

	@Override
	public TextFilter getFilter()
	{
		return this;
	}

	@Override
	public boolean matches(String string)
	{
		// A null or empty query leaves the list empty rather than showing every row.
		filteredItems.clear();

		if (!TextUtils.isEmpty(string))
		{
			try
			{
				// Whitespace in each candidate is turned into "|" below, so the [^\s]* wildcards
				// can span the whole text and the test becomes a plain substring search. Example:
				// "Main Road" becomes "Main|Road" and matches the query "Road", but the query
				// "Main Road", which contains a space, does not match it.
				StringBuilder sbBasePattern = new StringBuilder();

				// The text is quoted so it is matched literally, not as a regex fragment.
				sbBasePattern.append("[^\\s]*").append(Pattern.quote(string)).append("[^\\s]*");

				for (int i = 0; i < names.size(); i++)
				{
					// A name match is checked first and wins; its continue skips the label test,
					// so the row appears once, highlighted in the name.
					if (names.get(i).replaceAll("\\s+", "|").matches(sbBasePattern.toString()))
					{
						filteredIndexes[filteredItems.size()] = i;
						FilterItem item = new FilterItem();
						// Only the first, case-sensitive occurrence is wrapped in the font tag;
						// quoteReplacement keeps any $ or \ in the query literal in the
						// replacement.
						item.name = names.get(i).replaceFirst(Pattern.quote(string), Matcher.quoteReplacement("<font color=\"#aa0000\">" + string + "</font>"));
						item.label = labels.get(i);
						filteredItems.add(item);
						continue;
					}

					if (labels.get(i).replaceAll("\\s+", "|").matches(sbBasePattern.toString()))
					{
						filteredIndexes[filteredItems.size()] = i;
						FilterItem item = new FilterItem();
						item.name = names.get(i);
						item.label = labels.get(i).replaceFirst(Pattern.quote(string), Matcher.quoteReplacement("<font color=\"#aa0000\">" + string + "</font>"));						
						filteredItems.add(item);
						continue;
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		notifyDataSetChanged();
		// Returns true when nothing matched and false when at least one row did.
		return filteredItems.size() > 0 ? false : true;
	}

	@Override
	public String getItemText(int item_id)
	{
		// Returns the source name, not the highlighted copy, for a position in the current
		// filtered list.
		return names.get(filteredIndexes[item_id]);
	}

	public void setData(List<String> list1, List<String> list2)
	{
		names = list1;
		labels = list2;

		// New data clears earlier results, so the list stays empty until the next matches call.
		filteredIndexes = new int[names.size()];
		filteredItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return filteredItems == null ? 0 : filteredItems.size();
	}

	@Override
	public Object getItem(int index)
	{
		return filteredItems != null ? ((filteredItems.get(index)!=null) ? filteredItems.get(index) : "" ) : "";
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_select_code_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_Name);
			holder.labelView = (TextView) convertView.findViewById(R.id.textView_Label);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		FilterItem item = (FilterItem) getItem(position);
		// 显示带高亮标记的匹配文本
		holder.nameView.setText(Html.fromHtml(item.name));
		holder.labelView.setText(Html.fromHtml(item.label));

		return convertView;
	}

	class ViewHolder
	{
		TextView	nameView;
		TextView	labelView;
	}
}
