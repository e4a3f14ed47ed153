package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;

/**
 * Point-library page listing surveyed points (the GNSS, offset and laser survey types); picking one
 * returns its id to the host activity, as the input page does.
 */
@SuppressLint("ValidFragment")
public class PointLibrarySurveyFragment extends PointCommonFragment
{
	public PointLibrarySurveyFragment(OperationListener listener)
	{
		super(listener);
	}

	@Override
	protected int getQueryRequestCode() 
	{
		return 0x57EE;
	}

	@Override
	public void onPageHidden()
	{
	}

	@Override
	protected void queryPoints(PointQueryType e_query_type, String strFilterText) 
	{
		pointIds.clear();
		
		pointIds.addAll(ProjectDatabase.getInstance().queryIdsByTypes(e_query_type, strFilterText, new PointType[]{PointType.POINT_TYPE_SURVEY, PointType.POINT_TYPE_SURVEY_SMOOTH,
				PointType.POINT_TYPE_SURVEY_TILT, PointType.POINT_TYPE_SURVEY_CONTINUUM, PointType.POINT_TYPE_SURVEY_CONTROL, PointType.POINT_TYPE_SURVEY_BASE,
				PointType.POINT_TYPE_SURVEY_PPK, PointType.POINT_TYPE_SURVEY_AVERAGE, PointType.POINT_TYPE_OFFSET_SURVEY, PointType.POINT_TYPE_LASER_SURVEY,
				PointType.POINT_TYPE_LASER_INTERSECTION, PointType.POINT_TYPE_LASER_CROSS}));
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
		return AppUtils.getStringRes(R.string.main_menu_survey);
	}
	
	@Override
	public void onItemSelected(int nItemID)
	{
		if (nItemID >= 0)
		{
			long lID = pointIds.get(nItemID);
			
			Intent intent = new Intent();
			intent.putExtra("ObjectID", lID);
			// Result code 998 with extra "ObjectID", as the other picking pages return it.
			getHostActivity().setResult(998, intent);		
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
