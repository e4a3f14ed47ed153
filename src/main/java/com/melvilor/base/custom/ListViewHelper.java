package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The list mode of a point page (PointListCommonFragment): a header row and one row per data item
 * of the host, each built from header_point_library_view with the host's text views
 * (findTextViews) filled from getNamesAt. A tap selects a row (a second tap clears it); a long press
 * starts editing, where taps check and uncheck rows.
 */
public class ListViewHelper
{
	private final SelectionHost host;

	private LinearLayout rootView = null;
	private BaseAdapter rowAdapter = null;

	private int selectedPosition = -1;
	private final TreeSet<Integer> checkedRows = new TreeSet<Integer>();
	private boolean editing = false;

	public ListViewHelper(SelectionHost host)
	{
		this.host = host;
	}

	/** The header and rows, placed in the host's linearLayout_ListView by setupListeners. */
	public View getRootView()
	{
		return rootView;
	}

	/** Builds the header and the row list in the host's list area and hears row taps. */
	public void setupListeners()
	{
		ViewGroup container = host.findViewById(R.id.linearLayout_ListView);
		if (container == null)
		{
			return;
		}

		Context context = host.getActivity();
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);

		View header = LayoutInflater.from(context).inflate(R.layout.header_point_library_view, rootView, false);
		String[] titles = host.getTitles();
		if (titles != null)
		{
			ArrayList<TextView> headerViews = host.findTextViews(header);
			for (int i = 0; i < headerViews.size() && i < titles.length; ++i)
			{
				if (headerViews.get(i) != null)
				{
					headerViews.get(i).setText(titles[i]);
				}
			}
		}
		rootView.addView(header);

		ListView listView = new ListView(context);
		rowAdapter = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return host.getDataSize();
			}

			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View row = (convertView != null) ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.header_point_library_view, parent, false);

				ArrayList<TextView> textViews = host.findTextViews(row);
				ArrayList<String> names = host.getNamesAt(position);
				for (int i = 0; i < textViews.size(); ++i)
				{
					TextView textView = textViews.get(i);
					if (textView == null)
					{
						continue;
					}
					textView.setText((names != null && i < names.size()) ? names.get(i) : "");
					textView.setTextColor(host.getItemType(position));
				}

				row.setSelected(position == selectedPosition || checkedRows.contains(position));
				row.setActivated(checkedRows.contains(position));
				return row;
			}
		};
		listView.setAdapter(rowAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (editing)
				{
					if (!checkedRows.remove(position))
					{
						checkedRows.add(position);
					}
				}
				else
				{
					selectedPosition = (position == selectedPosition) ? -1 : position;
				}
				rowAdapter.notifyDataSetChanged();
				host.refresh();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				editing = true;
				selectedPosition = -1;
				checkedRows.add(position);
				rowAdapter.notifyDataSetChanged();
				host.refresh();
				return true;
			}
		});
		rootView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		container.removeAllViews();
		container.addView(rootView);
	}

	public void setSelectedIndexes(int[] indexes)
	{
		checkedRows.clear();
		if (indexes != null)
		{
			for (int index : indexes)
			{
				checkedRows.add(index);
			}
		}
		refreshRows();
	}

	public int[] getSelectedIndexes()
	{
		int[] indexes = new int[checkedRows.size()];
		int i = 0;
		for (Integer index : checkedRows)
		{
			indexes[i++] = index;
		}
		return indexes;
	}

	/** Shows the select-all button pressed while every row is checked. */
	public void setAllSelectButton(View button)
	{
		if (button != null)
		{
			button.setSelected(getDataSize() > 0 && checkedRows.size() == getDataSize());
		}
	}

	/** Selects one row (-1 clears it); leaving the selection also ends editing. */
	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
		if (position < 0)
		{
			editing = false;
			checkedRows.clear();
		}
		refreshRows();
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	/** The row menu applies while a row is selected or rows are checked. */
	public boolean canShowMenu()
	{
		return selectedPosition >= 0 || !checkedRows.isEmpty();
	}

	public void setAllSelected(boolean selected)
	{
		checkedRows.clear();
		if (selected)
		{
			editing = true;
			for (int i = 0; i < getDataSize(); ++i)
			{
				checkedRows.add(i);
			}
		}
		refreshRows();
	}

	public int getSelectedCount()
	{
		return checkedRows.size();
	}

	/** The checked rows in ascending order (positions in the host's data). */
	public ArrayList<Integer> getSelectedPointIds()
	{
		return new ArrayList<Integer>(checkedRows);
	}

	/** Editing: rows are being checked (after a long press or select-all). */
	public boolean isEditable()
	{
		return editing;
	}

	public int getDataSize()
	{
		return host.getDataSize();
	}

	private void refreshRows()
	{
		if (rowAdapter != null)
		{
			rowAdapter.notifyDataSetChanged();
		}
	}
}
