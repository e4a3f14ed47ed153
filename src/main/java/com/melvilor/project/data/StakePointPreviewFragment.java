/*
 * Shows stake points in a selectable drawing view and starts stakeout of the chosen point.
 * setPointList stores the points, and refreshView pushes them into the view once the layout
 * exists. Selecting a point in the view calls onSelectionChanged, which shows the button row, and
 * the stakeout button runs stakeout. The outcome is reported to the optional listener given to the
 * constructor, or the host activity is finished when there is none.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import java.util.ArrayList;

import app.cad.element.PointElement;

public class StakePointPreviewFragment extends CommonV4Fragment implements DrawStakePointView.SelectionListener
{
	/**
	 * When true, a successful selection sets result code 100 on the host instead of opening the
	 * point survey screen.
	 */
	private boolean returnResult = false;
	
	public StakePointPreviewFragment(PointCommonFragment.OperationListener listener)
	{
		this.listener = listener;
	}
	
	protected PointCommonFragment.OperationListener listener = null;

	private ArrayList<PointElement> pointList = null;

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.stakeout_map_preview);
	}

	public boolean isDialogStyle()
	{
		return true;
	}
			
	private void stakeout()
	{
		//  1.0 选择点
        DrawStakePointView coordinatePointView = (DrawStakePointView) rootView.findViewById(R.id.coordinatePointView);
        PointElement selectPoint = coordinatePointView.getSelectEntityPoint();
        if (null == selectPoint)        	
        {
        	return;
        }
        
		if(null != listener)
		{
			listener.setBusy(false);        		
		}
		
        // Stakeout is switched off before selectStakePoint runs; on failure the listener is told
        // the selection changed and the method returns without navigating.
        StakeoutConfig.getInstance().setStakeoutEnabled(false);
        
        if (!StakeoutManager.getInstance().selectStakePoint(selectPoint))
        {
        	if(null != listener)
        	{
        		listener.onSelectionChanged();        		
        	}
        	
        	return;
        }
        
        if (false == returnResult)
        {
            //2.0 当前模式改为 点放样
			Intent intent = new Intent(getHostActivity(), MainPointSurveyActivity.class);	
			// Opens the point survey screen in point-stakeout work mode, passed as the
			// SurveyWordModeId extra.
			intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
			
			startActivity(intent);	
		}
        else
        {
        	getHostActivity().setResult(100);
        }

    	if(null != listener)
    	{
    		listener.onNothingToDo();
    	}
    	else
    	{
    		getHostActivity().finish();
    	}
	}
	
	@Override
	public void refreshView()
	{
		// setPointList may run before onCreateView has inflated the layout; the list is kept and
		// applied when onCreateView calls refreshView.
		if(null == rootView)
		{
			return;
		}
		
		DrawStakePointView coordinatePointView = (DrawStakePointView)rootView.findViewById(R.id.coordinatePointView);
		coordinatePointView.setDataList(pointList);
		coordinatePointView.invalidate();
	}

	@Override
	public void onSelectionChanged()
	{
		DrawStakePointView coordinatePointView = (DrawStakePointView)rootView.findViewById(R.id.coordinatePointView);
		PointElement pointElement = coordinatePointView.getSelectEntityPoint();
		setViewVisibility(R.id.linearLayout_Button, (pointElement != null) ?  View.VISIBLE : View.GONE);
	}

	public void setPointList(ArrayList<PointElement> pList)
	{
		pointList = pList;
		refreshView();
	}
	
	public void setReturnResult(boolean bReturn)
	{
		returnResult = bReturn;
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// Reuses the layout inflated on the first call, so the view keeps its data and selection
		// when the fragment's view is created again.
		if(rootView != null)
		{
			return rootView;
		}

		rootView = inflater.inflate(R.layout.layout_stake_point_preview, container, false);
		
		((DrawStakePointView)rootView.findViewById(R.id.coordinatePointView)).setViewClickListener(this);
		
        bindClickListener(R.id.button_Stakeout, new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		stakeout();
        	}
        });
        
        refreshView();
	    
		return rootView;
	}
}
