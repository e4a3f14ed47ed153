/*
 * Lists the project's input points, both plain input and input-control types, and hands the id of
 * a tapped point back to the host activity. A selection is returned as a long "ObjectID" extra
 * with result code 998, and the listener, when present, decides what happens next.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;

@SuppressLint("ValidFragment")
public class PointLibraryInputFragment extends PointCommonFragment
{
	public PointLibraryInputFragment(OperationListener listener)
	{
		super(listener);
	}

	@Override
	protected int getQueryRequestCode() 
	{
		return 0x77EE;
	}

	@Override
	public void onPageHidden()
	{
	}

	@Override
	protected void queryPoints(PointQueryType e_query_type, String strFilterText) 
	{
		pointIds.clear();
		
		// A single query covers both types; clearing first keeps only this query's ids, in
		// database order.
		pointIds.addAll(ProjectDatabase.getInstance().queryIdsByTypes(e_query_type, strFilterText, new PointType[]{PointType.POINT_TYPE_INPUT, PointType.POINT_TYPE_INPUT_CONTROL}));
	}
	
	@Override
	protected void setupViews() 
	{
		super.setupViews();
		
        setViewVisibility(R.id.button_Restore, View.GONE);
	}
	
	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.label_property_type_input);
	}
	
	@Override
	public void onItemSelected(int nItemID)
	{
		if (nItemID >= 0)
		{
			// nItemID indexes pointIds, so the list must still line up with the adapter rows; a
			// negative position means no selection and is ignored.
			long lID = pointIds.get(nItemID);
			
			Intent intent = new Intent();
			intent.putExtra("ObjectID", lID);
			getHostActivity().setResult(998, intent);		
			// Without a listener, the activity finishes itself here.
			if (listener != null)
			{
				listener.onNothingToDo();
			}
			else
			{
				getHostActivity().finish();
			}
		}
	}
}
