/*
 * Shows the auxiliary-road offsets held by the RailwayStakeout singleton as a numbered list and
 * lets the user append new offsets through a dialog. bindViews fetches the offset list, and the
 * row callbacks then read it: each row shows a 1-based index and the offset converted into the
 * project's unit. The Add button opens the offset dialog, and the positive button appends the
 * entered value. Stakeout and Back both just close the activity.
 */
package com.melvilor.survey.railway;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CommonListActivity;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class RailwayAssistRoadListActivity extends CommonListActivity implements View.OnClickListener
{
	/**
	 * Stays null until bindViews fills it; getDataSize treats null as an empty list, so rows are
	 * only requested once it is set.
	 */
	private DoubleList		roads = null;
	
	
	@Override
	public int getColumnCount()
	{
		return R.layout.header_railway_assist_road_list;
	}

	@Override
	public void bindViews()
	{
		roads = RailwayStakeout.getInstance().getAssistRoads();

		bindClickListener(R.id.button_Add, this);
		bindClickListener(R.id.button_Delete, this);
		bindClickListener(R.id.button_Stakeout, this);
		bindClickListener(R.id.button_Back, this);
	}
	
	
	public void showOffsetDialog()
	{
		View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_input_offset, null, false);
		final CustomEditTextLayout  editBoxOffset = (CustomEditTextLayout)layoutView.findViewById(R.id.editText_Offset);

		MessageDialog.OnDialogButtonListener dialogButtonListener = new MessageDialog.OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View buttonView, DialogInterface dialog, int which)
			{					
				// Appends at the end, so the new offset becomes the last row; getNamesAt later
				// treats stored values as meters.
				roads.addValue(editBoxOffset.getUnitDoubleValue());
			}

			@Override
			public void onNegativeClick(View buttonView, DialogInterface dialog, int which)
			{
			}
		};

		MessageDialog menuDialog = new MessageDialog(this, layoutView, getString(R.string.label_railway_auxiliary_road), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel));
		// Not cancelable, so the dialog closes only through its OK or Cancel button.
		menuDialog.setListener(dialogButtonListener).setCancelable(false).showQuietly();
	}
	
	
	@Override
	public boolean isEditing()
	{
		return false;
	}
	
	@Override
	public void clearSelection()
	{
		
	}

	@Override
	public int getSelectedPosition()
	{
		return -1;
	}

	@Override
	public int getRowCount()
	{
		return getDataSize();
	}

	@Override
	public int getSelectedCount()
	{
		return R.layout.activity_railway_assist_road_list;
	}

	@Override
	public int getDataSize()
	{
		if (roads == null)
			return 0;
		
		return roads.size();
	}

	@Override
	public void hideMenu()
	{
		
	}

	@Override
	public ArrayList<TextView> findTextViews(View rootView)
	{
		ArrayList<TextView> list = new ArrayList<TextView>();		
		list.add((TextView)rootView.findViewById(R.id.textView_Name));
		list.add((TextView)rootView.findViewById(R.id.textView_Offset));
		return list;
	}

	@Override
	public ArrayList<String> getNamesAt(int position)
	{
		// The position is expected to lie in 0 to getDataSize()-1, because valueAt is indexed
		// directly.
		double dValue = roads.valueAt(position);
		
		UnitType converter = ProjectManager.getInstance().getUnitType();		
		
		ArrayList<String> list = new ArrayList<String>();
		// Rows are numbered from one, so position 0 shows "1".
		list.add(StringUtils.formatInt(position + 1));
		// Stored meters are converted to the project unit before formatting, so the same offset
		// can display differently when the unit setting changes.
		list.add(StringUtils.formatDefault(converter.convertFromMeters(dValue)));
		return list;
	}

	@Override
	public void onClick(View view)
	{
		if (R.id.button_Add == view.getId())
		{	
			showOffsetDialog();
		}
		else if (R.id.button_Delete == view.getId())
		{	
			
		}
		else if (R.id.button_Stakeout == view.getId())
		{
			finish();	
		}
		else if (R.id.button_Back == view.getId())
		{	
			finish();	
		}
	}
}
