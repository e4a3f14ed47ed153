/*
 * Lets the user check several points and return their ids, with filters for type, layer and date
 * range and an optional sort by name. The filter button sends the current filters as
 * comma-separated extras to PointSelectedOptionActivity. onActivityResult parses the returned
 * extras back into the fields and reloads. queryPoints widens each chosen type to related types,
 * and either fetches ids directly or, when a sort is chosen, loads full entities and sorts them by
 * name. OK writes the checked ids to PointLibraryActivityV2.selectedPointIds.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.sort.NaturalStringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.cad.element.PointEntity;

@SuppressLint("ValidFragment")
public class PointLibrarySelectListFragment extends PointCommonFragment
{
	/**
	 * An empty list means no type filter, and queryPoints then passes null instead of an array.
	 */
	private ArrayList<PointType>		typeFilters					= new ArrayList<PointType>();
	private ArrayList<String>			layerFilters				= new ArrayList<String>();
	
	/**
	 * These may become null after a filter result, because getStringExtra returns null for a
	 * missing extra; the filter button checks for that.
	 */
	private String 						startDateTime				=	"";
	private String 						endDateTime					=	"";
	
	/**
	 * -1 keeps database order, 0 sorts names ascending and 1 descending; the value is the index
	 * chosen in the sort dialog.
	 */
	private int							sortType					=	-1;
	/**
	 * Created on first use by either comparator and then shared by both.
	 */
	private NaturalStringComparator stringComparer					=	null;

	
	public PointLibrarySelectListFragment(OperationListener listener)
	{
		super(listener);
	}
	
	@Override
	public boolean onBackPressed() 
	{		
		return false;
	}
	
	@Override
	protected void queryPoints(PointQueryType e_query_type, String strFilterText) 
	{
		PointType[] pointTypeFilters 		= null;
		String[] 	layerFiltersFinal		= null;
		
		// Each chosen type is kept and its related types are added. Example: [SURVEY, INPUT] gives
		// SURVEY plus 11 variants, then INPUT plus INPUT_CONTROL, so 14 entries in all.
		if (typeFilters.size() > 0)
		{
			ArrayList<PointType> list	=	new ArrayList<PointType>();
			
			for (int j = 0 ; j < typeFilters.size(); ++j)
			{
				list.add(typeFilters.get(j));
				if (typeFilters.get(j)  == PointType.POINT_TYPE_SURVEY)
				{
					list.add(PointType.POINT_TYPE_SURVEY_SMOOTH);
					list.add(PointType.POINT_TYPE_SURVEY_TILT);
					list.add(PointType.POINT_TYPE_SURVEY_CONTINUUM);
					list.add(PointType.POINT_TYPE_SURVEY_CONTROL);
					list.add(PointType.POINT_TYPE_SURVEY_BASE);
					list.add(PointType.POINT_TYPE_SURVEY_PPK);
					list.add(PointType.POINT_TYPE_SURVEY_AVERAGE);
					list.add(PointType.POINT_TYPE_OFFSET_SURVEY);
					list.add(PointType.POINT_TYPE_LASER_SURVEY);

					list.add(PointType.POINT_TYPE_LASER_INTERSECTION);
					list.add(PointType.POINT_TYPE_LASER_CROSS);
				}
				else if (typeFilters.get(j)  == PointType.POINT_TYPE_SURVEY_CONTROL && list.indexOf(PointType.POINT_TYPE_INPUT_CONTROL) < 0)
				{
					list.add(PointType.POINT_TYPE_INPUT_CONTROL);
				}					
				else if (typeFilters.get(j)  == PointType.POINT_TYPE_INPUT && list.indexOf(PointType.POINT_TYPE_INPUT_CONTROL) < 0)
				{
					list.add(PointType.POINT_TYPE_INPUT_CONTROL);
				}	
				else if (typeFilters.get(j)  == PointType.POINT_TYPE_CALCULATE)
				{
					list.add(PointType.POINT_TYPE_SCREEN);
				}
				else if (typeFilters.get(j) == PointType.POINT_TYPE_TPS_SURVEY)
				{
					list.add(PointType.POINT_TYPE_TPS_MULTIPLE);
					list.add(PointType.POINT_TYPE_TPS_ANGLE_OFFSET);
					list.add(PointType.POINT_TYPE_TPS_DISTANCE_OFFSET);
					list.add(PointType.POINT_TYPE_TPS_PLANE_OFFSET);
					list.add(PointType.POINT_TYPE_TPS_CYLINDER_OFFSET);
				}
				else if (typeFilters.get(j) == PointType.POINT_TYPE_TPS_SETUP)
				{
					list.add(PointType.POINT_TYPE_TPS_INPUT_SETUP);
				}
			}
			
			pointTypeFilters	=	new PointType[list.size()];
			
			for (int j = 0 ; j < list.size(); ++j)
			{
				pointTypeFilters[j]	=	list.get(j);
			}
		}
		
		if (layerFilters.size() > 0)
		{
			layerFiltersFinal	=	new String[layerFilters.size()];
			
			for (int j = 0 ; j < layerFilters.size(); ++j)
			{
				layerFiltersFinal[j]	=	layerFilters.get(j);
			}
		}
		
		pointIds.clear();

		// Unsorted queries fetch ids only; sorting needs full entities so their point names can be
		// compared.
		if (sortType < 0)
		{
			pointIds.addAll(ProjectDatabase.getInstance().queryIdsByFilterFull(e_query_type, strFilterText, pointTypeFilters, layerFiltersFinal, startDateTime, endDateTime));
		}
		else
		{
			// 根据筛选条件查询点集合
			ArrayList<PointEntity> pointFilters	= ProjectDatabase.getInstance().queryFullPoints(e_query_type, strFilterText, pointTypeFilters, layerFiltersFinal, startDateTime, endDateTime);
			
			// A sortType other than 0 or 1 leaves the entities in database order.
			if (sortType	==	0)
			{
				Collections.sort(pointFilters, new AscendingComparator());
			}
			else if (sortType	==	1)
			{
				Collections.sort(pointFilters, new DescendingComparator());
			}
			
			for (int i = 0; i < pointFilters.size(); ++i)
			{
				// Each entity's handle is used as its point id, so pointIds follows the sorted
				// order.
				long lPointID = pointFilters.get(i).getHandle();
				
				pointIds.add(lPointID);
			}
		}
	}	
	
	private class DescendingComparator implements Comparator<Object> {
		@Override
		public int compare(Object object1, Object object2) {
			if (stringComparer == null) {
				stringComparer = new NaturalStringComparator();
			}
			// false gives descending natural order of point names; items must be PointEntity or
			// the cast fails.
			return stringComparer.compareWithDirection(((PointEntity) object1).pointName, ((PointEntity) object2).pointName, false);
		}
	}
	private class AscendingComparator implements Comparator<Object> {
		@Override
		public int compare(Object object1, Object object2) {
			if (stringComparer == null) {
				stringComparer = new NaturalStringComparator();
			}
			// true gives ascending natural order of point names, so a name like "P2" comes before
			// "P10".
			return stringComparer.compareWithDirection(((PointEntity) object1).pointName, ((PointEntity) object2).pointName, true);
		}
	}
	
	
	@Override
	protected int getQueryRequestCode() 
	{
		return 0x47EE;
	}

	@Override
	protected void onOkClicked() 
	{
		if (listener != null)
		{
			listener.setBusy(false);
		}
		
		//通知有选中项
		PointLibraryActivityV2.selectedPointIds	= new ArrayList<Long>();
		// Adapter positions are mapped to ids through pointIds, so it must still match the rows
		// now on screen.
		ArrayList<Integer> listIndex = adapter.getCheckedItemIds();
		for (int i = 0; i < listIndex.size(); ++i)
		{
			int nItemID = listIndex.get(i);
			long lID = pointIds.get(nItemID);
			
			PointLibraryActivityV2.selectedPointIds.add(lID);
		}

		// Only the result code travels in the intent; the ids travel in the static field filled
		// above.
		getHostActivity().setResult(998);
		if (listener != null)
		{
			listener.onNothingToDo();
		}
		else
		{
			getHostActivity().finish();
		}		
	}
	
	@Override
	protected void setupViews() 
	{
		super.setupViews();
		
		adapter.startSelectionMode(true);
		
		setViewClickListener(R.id.imageButton_Filter, new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 			
			{
				// Type codes and trimmed layer names are joined with commas, e.g. codes 3 and 7
				// become "3,7", the same format onActivityResult splits.
				String strPointTypeFilters	=	"";
				String strLayerFilters		=	"";
				
				for (int j = 0 ; j < typeFilters.size(); ++j)
				{
					if (!strPointTypeFilters.isEmpty())
					{
						strPointTypeFilters	+=	",";
					}
					
					strPointTypeFilters	+=	StringUtils.formatInt(typeFilters.get(j).getCode());
				}
				
				for (int j = 0 ; j < layerFilters.size(); ++j)
				{
					if (!strLayerFilters.isEmpty())
					{
						strLayerFilters	+=	",";
					}
					
					strLayerFilters	+=	StringUtils.formatTrimmed(layerFilters.get(j));
				}
				
		
				Intent intent = new Intent(getContext(), PointSelectedOptionActivity.class);
				intent.putExtra("PointTypeFilter", strPointTypeFilters);
				intent.putExtra("LayerFilter", strLayerFilters);
				// Dates are sent only when set, so an unset range adds no extras.
				if (startDateTime != null && !startDateTime.isEmpty())
				{
					intent.putExtra("StartDateTime", startDateTime);
				}
				if (endDateTime != null && !endDateTime.isEmpty())
				{
					intent.putExtra("EndDateTime", endDateTime);
				}
				((Activity)getContext()).startActivityForResult(intent, 1372);
			}	
		});
	    // The filter and sort buttons are made visible only after their click listeners are
	    // attached.
	    setViewVisibility(R.id.imageButton_Filter, View.VISIBLE);
	    
		setViewClickListener(R.id.imageButton_Sort, new View.OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				showSortDialog();
			}
	    });
		
		setViewVisibility(R.id.imageButton_Sort, View.VISIBLE);
		
	    setViewVisibility(R.id.button_Restore, View.GONE);
        setViewVisibility(R.id.button_Export, View.GONE);
        
	    setViewVisibility(R.id.button_OK, View.VISIBLE);	    

	}

	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.title_library_coordinate_point);
	}
	
	@Override
	protected void refreshButtons()
	{
		super.refreshButtons();
		
        setViewVisibility(R.id.button_Share, View.GONE);
        setViewVisibility(R.id.button_Delete, View.GONE);
        setViewVisibility(R.id.button_Cancel, View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// Only result code 998 with data is handled here; every other result goes to the base
		// class.
		if (998 == resultCode && data != null)
		{
			// Only the low 16 bits are compared, so 1372 still matches if higher bits were set on
			// the way back.
			if ((requestCode & 0xFFFF) == 1372)
			{
				// Filters are replaced wholesale, so an empty or missing extra clears that filter.
				typeFilters.clear();
				layerFilters.clear();
				
				String strPointTypeFilters	=	data.getStringExtra("PointTypeFilter");
				String strLayerFilters		=	data.getStringExtra("LayerFilter");
				startDateTime =	data.getStringExtra("StartDateTime");
				endDateTime =	data.getStringExtra("EndDateTime");		
				
				if (strPointTypeFilters != null && !strPointTypeFilters.isEmpty())
				{
					DelimitedRecord	delimitedRecord =	new DelimitedRecord();
				
					int nCount	=	delimitedRecord.split(strPointTypeFilters, ",");
					
					for (int i=0; i < nCount; ++i)
					{
						// Each comma-separated code is mapped back to its PointType through
						// fromCode.
						typeFilters.add(PointType.fromCode(delimitedRecord.getInt(i)));
					}
				}
				
				if (strLayerFilters != null && !strLayerFilters.isEmpty())
				{
					DelimitedRecord	delimitedRecord =	new DelimitedRecord();
				
					int nCount	=	delimitedRecord.split(strLayerFilters, ",");
					
					for (int i=0; i < nCount; ++i)
					{
						layerFilters.add(delimitedRecord.getString(i));
					}
				}
				
				// Reloading here runs queryPoints again with the new filters.
				reloadPoints();
				
				return;
			}
		}		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//	选择排序方式
	private void showSortDialog() 
	{
		// Index 0 of this list maps to sortType 0, the ascending comparator, and index 1 to
		// descending.
		ArrayList<String> stringList  = new ArrayList<String>();
		stringList.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
		stringList.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
		
		(new CustomInputActivity.Builder(getContext())
			.setMode(2)
			.setValueList(stringList)
			.setTitle(getString(R.string.string_sort_type))
			.setSelectedIndex(sortType)
			.setResultListener(new CustomInputActivity.ResultListener() 
			{
				@Override
				public void onResult(String result, int selectedIndex) 
				{
					// The chosen index is stored first so the query on the new thread sees it; the
					// query then runs off the UI thread, and the listener is asked to reload
					// afterward.
					sortType = selectedIndex;
					
					new Thread(new Runnable()
					{
						@Override
						public void run() 
						{	
							
							//	查询数据
							applyQuery();
							
							if (listener != null)
							{
								listener.onReloadRequested();
							}									
						}
					}	).start();
				}
			})).startActivity();
	}
}
