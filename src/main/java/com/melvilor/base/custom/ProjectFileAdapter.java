/*
 * Lists project settings as rows of title, path, description and remark, and can reorder the list
 * by title or by remark. setSortMode picks one of four comparators, sorts the list in place with
 * Collections.sort and notifies. The list is the one passed to the constructor, so the caller's
 * list is reordered too. The selected row shows open, share and delete buttons, which report to
 * the selection listener as onApply, onMoveUp and onDelete. Rows have no checkbox and no
 * long-press handling.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectSettings2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProjectFileAdapter extends BaseListAdapter
{
	private class ViewHolder
	{
		View	itemLayout;

		TextView	projectNameText;
		TextView	operatorText;
		TextView	filePathText;
		TextView	timeText;
		
		View	itemButtonLayout;
		View	shareButton;
		View	openButton;
		View	deleteButton;
	}
	
	private ArrayList<ProjectSettings2> projects = null;
	
	/**
	 * The default 2 stands for name ascending, but the constructor does not sort. The list keeps
	 * its given order until setSortMode is called.
	 */
	private int sortMode = 2;
	
	public ProjectFileAdapter(Context context, SelectionListener selectionListener, ArrayList<ProjectSettings2> projects) throws Exception
	{
		this.selectionListener = selectionListener;
		this.context = context;
		this.projects = projects;
	}
	
	private class NameDescendingComparator implements Comparator
	{
		@Override
		public int compare(Object arg0, Object arg1)
		{
			ProjectSettings2 first = (ProjectSettings2) arg0;
			ProjectSettings2 second = (ProjectSettings2) arg1;

			// The arguments are swapped to reverse the natural string order of the titles.
			return second.title.compareTo(first.title);
		}
	}

	private class NameAscendingComparator implements Comparator
	{
		@Override
		public int compare(Object arg0, Object arg1)
		{
			ProjectSettings2 first = (ProjectSettings2) arg0;
			ProjectSettings2 second = (ProjectSettings2) arg1;

			return first.title.compareTo(second.title);
		}
	}

	private class TimeDescendingComparator implements Comparator
	{
		@Override
		public int compare(Object arg0, Object arg1)
		{
			ProjectSettings2 first = (ProjectSettings2) arg0;
			ProjectSettings2 second = (ProjectSettings2) arg1;

			// Time ordering compares the remark strings as plain text, the same value shown in the
			// time field. It follows time order only when the remarks share a fixed-width format
			// that sorts as text.
			return second.remark.compareTo(first.remark);
		}
	}

	private class TimeAscendingComparator implements Comparator
	{
		@Override
		public int compare(Object arg0, Object arg1)
		{
			ProjectSettings2 first = (ProjectSettings2) arg0;
			ProjectSettings2 second = (ProjectSettings2) arg1;

			return first.remark.compareTo(second.remark);
		}
	}

	private void sortByNameDescending()
	{
		// Sorts in place, then notifies so the visible rows rebind in the new order.
		Collections.sort(projects, new NameDescendingComparator());
		notifyDataSetChanged();
	}
	
	private void sortByNameAscending()
	{
		Collections.sort(projects, new NameAscendingComparator());
		notifyDataSetChanged();
	}

	private void sortByTimeAscending()
	{
		Collections.sort(projects, new TimeAscendingComparator());
		notifyDataSetChanged();
	}

	private void sortByTimeDescending()
	{
		Collections.sort(projects, new TimeDescendingComparator());
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return this.projects.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		if (arg0 < 0 || arg0 >= this.projects.size())
		{
			return null;
		}
		return this.projects.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		View view = arg1;
        ViewHolder holder;
        if (view == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.layout_gridview_project_file_item, null);

            holder = new ViewHolder();
            

            holder.itemLayout = view.findViewById(R.id.grid_item_layout);

            holder.projectNameText = (TextView)view.findViewById(R.id.textView_ProjectName);
            holder.operatorText = (TextView)view.findViewById(R.id.textView_Operator);
            holder.filePathText = (TextView)view.findViewById(R.id.textView_FilePath);
            holder.timeText = (TextView)view.findViewById(R.id.textView_Time);
            
            holder.itemButtonLayout = view.findViewById(R.id.linearLayout_ItemButton);
            holder.openButton = view.findViewById(R.id.button_Open);
            holder.shareButton = view.findViewById(R.id.button_Share);
            holder.deleteButton = view.findViewById(R.id.button_Delete);
            
			// The layout's share group is hidden on each newly inflated row.
			view.findViewById(R.id.linearLayout_Share).setVisibility(View.GONE);
            
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }
		
        holder.itemLayout.setTag(arg0);
		holder.itemLayout.setOnClickListener(itemClickListener);

        ProjectSettings2 project = (ProjectSettings2)(getItem(arg0));
        if (null == project)
        {
        	// An out-of-range position returns the view unchanged, with whatever text it held
        	// before.
        	return view;
        }
        
        holder.projectNameText.setText(project.title);
        // An empty title shows the default label string instead of a blank row.
        if (project.title.isEmpty())
        {
        	holder.projectNameText.setText(AppUtils.getStringRes(R.string.string_default));
		}
        
        // Bold is applied through the text paint's fake-bold flag rather than through a typeface.
        holder.projectNameText.getPaint().setFakeBoldText(true);
        holder.operatorText.setText(project.path);
        holder.filePathText.setText(project.description);
        holder.timeText.setText(project.remark);


        // Only the selected row gets the button bar and listeners. Other rows drop theirs, so a
        // recycled row does not act on an earlier selection.
        if(this.selectedPosition == arg0)
        {
        	holder.itemButtonLayout.setVisibility(View.VISIBLE);
        	holder.openButton.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View arg0)
				{
					if (null != ProjectFileAdapter.this.selectionListener)
					{
						ProjectFileAdapter.this.selectionListener.onApply();
					}
				}
			});
        	holder.shareButton.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View arg0)
				{
					if (null != ProjectFileAdapter.this.selectionListener)
					{
						ProjectFileAdapter.this.selectionListener.onMoveUp();
					}
				}
			});
        	
        	holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View arg0)
				{
					if (null != ProjectFileAdapter.this.selectionListener)
					{
						ProjectFileAdapter.this.selectionListener.onDelete();
					}
				}
			});
        }
        else
        {
        	holder.itemButtonLayout.setVisibility(View.GONE);
        	holder.openButton.setOnClickListener(null);
        	holder.shareButton.setOnClickListener(null);
        	holder.deleteButton.setOnClickListener(null);
        }


        return view;
	}
	
	public void setSortMode(int sortMode)
	{
		this.sortMode = sortMode;
		
		// Values outside 0 to 3 are stored but cause no sort and no notify.
		switch (this.sortMode)
		{
		case 0: // ByTimeAscending
			sortByTimeAscending();
			break;
		case 1: // ByTimeDescending
			sortByTimeDescending();
			break;
		case 2: // ByNameAscending
			sortByNameAscending();
			break;
		case 3: // ByNameDescending
			sortByNameDescending();
			break;
		}
	}
	
	public int getSortMode()
	{
		return this.sortMode;
	}
}
