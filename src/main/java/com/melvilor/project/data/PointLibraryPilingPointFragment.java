/*
 * Manages the list of points whose stake state is 0x0010 or 0x0020, and keeps the piling subsystem
 * in step with it. Removing checked points clears bits 0x0070 in each point's stored flags, and
 * restoring sets 0x0010. Restored and saved points are rebuilt as PilingPointEntity objects and
 * queued on PilingSocketClient. Both changes run on background threads and set modified, which
 * onDataRefreshed reads to reopen the database. Tapping a row asks PilingManager to make that
 * point current.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.custom.PointListAdapter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.format.PilingPointFormat;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.piling.PilingRecord;
import com.melvilor.survey.piling.PilingSocketClient;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;

import java.util.ArrayList;
import java.util.Collections;

import app.cad.element.PilingPointEntity;
import app.cad.element.PointElement;

@SuppressLint("ValidFragment")
public class PointLibraryPilingPointFragment extends PointCommonFragment
{
	/**
	 * Set by the remove and restore threads and by savePoint; once true it makes every later
	 * onDataRefreshed reopen the database, because nothing here resets it.
	 */
	private boolean	modified	= false;

	public PointLibraryPilingPointFragment(OperationListener listener)
	{
		super(listener);
	}

	@Override
	protected int getQueryRequestCode() 
	{
		return 0x67EE;
	}

	@Override
	protected boolean isMultiSelect() 
	{
		return true;
	}

	@Override
	public void onPageHidden()
	{
		if (adapter.getSelectedPosition() < 0)
		{
		}
	}
	
	@Override
	protected void queryPoints(PointQueryType e_query_type, String strFilterText) 
	{
		pointIds.clear();
		
		// Ids with state 0x0010 come first and those with 0x0020 are appended, so adapter
		// positions follow that order.
		pointIds.addAll(ProjectDatabase.getInstance().getStaked(e_query_type, strFilterText, 0x0010));
		pointIds.addAll(ProjectDatabase.getInstance().getStaked(e_query_type, strFilterText, 0x0020));
	}
	
	@Override
	protected void setupViews() 
	{
		super.setupViews();
		
		setViewText(R.id.button_Delete, AppUtils.getStringRes(R.string.button_remove));
		
        setViewVisibility(R.id.button_Library, View.VISIBLE);
        setViewVisibility(R.id.button_Restore, View.GONE);
        
		((PointListAdapter)adapter).setWorkMode(2);
	}
	
	@Override
	protected int getDefaultFlags()
	{
		return 0x0010;
	}
	
	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.label_point_to_piling);
	}
	
	@Override
	protected void removeSelectedPoints()
	{		
		if (listener != null)
		{
			listener.setBusy(true);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() 
			{						
				ArrayList<Integer> listIndex = adapter.getCheckedItemIds();

				// Positions are sorted and removed from the highest down, so removing one never
				// shifts a position still waiting. For checked rows {1, 3}, row 3 goes first and
				// row 1 is still in place.
				Collections.sort(listIndex);

				for (int i = listIndex.size() - 1; i >= 0; --i)
				{
					// Progress climbs toward 100: with 4 items, i = 3 gives (4-3)*100/4 = 25 and i
					// = 0 gives 100. If onProgress returns false, the loop stops and the remaining
					// points keep their state.
					if (listener != null && !listener.onProgress((listIndex.size() - i) * 100 / listIndex.size()))
					{
						break;
					}
					
					modified = true;
					
					int nItemID = listIndex.get(i);
					long lID = pointIds.get(nItemID);				
							
					PointRecord data = ProjectDatabase.getInstance().getPointById(lID);
					int nFlags = 0;
					if (data != null)
					{
						// The mask 0xFF8F clears bits 0x0070 and keeps the rest; if there is no
						// record, the stored flags become 0.
						nFlags = (data.sequence & 0xFF8F) | 0;
					}
					
					ProjectDatabase.getInstance().updateStakeState(lID, nFlags);
					
					// nItemID is an int, so this removes by position, not by value.
					pointIds.remove(nItemID);
				}
				
				// PilingManager is cleared even when the loop stopped early.
				PilingManager.getInstance().clear();
				
				if (listener != null)
				{
					listener.refreshList();
				}
			}
		}	).start();
	}	
	
	@Override
	protected void openExportActivity()
	{
		ArrayList<Integer> listIndex = adapter.getCheckedItemIds();
		
		ArrayList<Long> listCheckIDs 	= null;
		
		// Checked rows are exported first. If none are checked but filter text is set, the whole
		// filtered list is exported; this is the fragment's own pointIds list, not a copy.
		// Otherwise null is passed.
		if (listIndex.size() > 0)
		{		
			listCheckIDs 	= new ArrayList<>();
			
			for (int i = 0; i < listIndex.size(); ++i)
			{
				int nItemID = listIndex.get(i);
				long lID = pointIds.get(nItemID);
				listCheckIDs.add(lID);
			}
		}
		else if (!getTextValue(R.id.editText_Select).isEmpty())
		{
			listCheckIDs = pointIds;
		}
		
		PilingPointFormat.getInstance().setPointIds(listCheckIDs);
		
		super.openExportActivity();
	}
	
	@Override
	protected void openPointLibrary() 
	{
		//	多选之前需要清除其它已经勾选的项目
		PointLibraryActivityV2.selectedPointIds	= null;
		
		Intent intent = new Intent();
		// The library opens in piling-point list selection mode with request code 262.
		intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_PILING_POINT_LIST.getValue());
		intent.setClass(getHostActivity(), PointLibraryActivityV2.class);
		getHostActivity().startActivityForResult(intent, 262);
	}
	
	@Override
	protected void onRestorePoints(ArrayList<Long> ids) 
	{
		if (listener != null)
		{
			listener.setBusy(true);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() 
			{						
				for (int i = 0; i < ids.size(); ++i)
				{
					if (listener != null && !listener.onProgress((i + 1) * 100 / ids.size()))
					{
						break;
					}
					
					modified = true;
					
					PointRecord data = ProjectDatabase.getInstance().getPointById(ids.get(i));
					// Example: sequence 0x0125 & 0xFF8F = 0x0105, then | 0x0010 = 0x0115. An id
					// with no record still gets state 0x0010 written.
					int nFlags = 0x0010;
					if (data != null)
					{
						nFlags = (data.sequence & 0xFF8F) | 0x0010;
					}
					
					ProjectDatabase.getInstance().updateStakeState(ids.get(i), nFlags);
					

					if (data == null)
					{
						continue;
					}

					PilingPointEntity pilingPoint = new PilingPointEntity();
					// data is non-null here; ids without a point record are skipped above.
					pilingPoint.setHandle(data.pointNumber);
					pilingPoint.pointName = data.name;
					pilingPoint.symbolName = data.code;

					pilingPoint.pointType = data.getPointType();
					
					tagNEhCoord neCoord	=	data.getNeCoord();
					pilingPoint.x	=	neCoord.getNorth();
					pilingPoint.y	=	neCoord.getEast();
					pilingPoint.z	=	neCoord.getHeight();
					
					// Flags come from the record as read before updateStakeState ran.
					pilingPoint.flags	=	data.sequence;
					
					// Piling details are copied only when some bit in 0x0070 is set and the stored
					// survey record is a PilingRecord.
					if ((pilingPoint.flags & 0x0070) > 0)
					{					
						SurveyRecord3 surveyRecord3	=	ProjectDatabase.getInstance().getPointRecordData(data.pointNumber);
						
						if (surveyRecord3 instanceof PilingRecord)
						{				
							pilingPoint.piling.copyFrom(surveyRecord3);
						}
					}
					
					
					PilingSocketClient.getInstance().queuePilingRecord(pilingPoint);
				}
				
				PilingManager.getInstance().clear();
				
				// The query runs again on this worker thread before the listener is asked to
				// reload.
				applyQuery();
				
				if (listener != null)
				{
					listener.onReloadRequested();
				}
			}
		}	).start();
	}
	
	@Override
	public void onDataRefreshed() 
	{
		//	刷新完成后执行， 如果数据库已经更新， 通知数据库更新点要素
		if (modified)
		{
			ProjectDatabase.getInstance().reopenDatabase();
		}
		
		//	当前点为空，重新查询
		if (PilingManager.getInstance().getCurrentPoint() == null)
		{
			// The points are loaded before the nearest one is picked, because the pick depends on
			// the loaded set.
			PilingManager.getInstance().loadPoints();
			PilingManager.getInstance().selectNearestPoint();
		}
	}
	
	@Override
	protected long savePoint(PointRecord data)
	{
		// The base class stores the point first, and the returned id is passed back unchanged. The
		// point is then mirrored into the piling queue, the same way a restore does it.
		long lPointID = super.savePoint(data);
		
		modified = true;
		
		PilingPointEntity pilingPoint = new PilingPointEntity();
		pilingPoint.setHandle(data.pointNumber);
		pilingPoint.pointName = data.name;
		pilingPoint.symbolName = data.code;

		pilingPoint.pointType = data.getPointType();
		
		tagNEhCoord neCoord	=	data.getNeCoord();
		pilingPoint.x	=	neCoord.getNorth();
		pilingPoint.y	=	neCoord.getEast();
		pilingPoint.z	=	neCoord.getHeight();
		
		pilingPoint.flags	=	data.sequence;
		
		if ((pilingPoint.flags & 0x0070) > 0)
		{					
			SurveyRecord3 surveyRecord3	=	ProjectDatabase.getInstance().getPointRecordData(data.pointNumber);
			
			if (surveyRecord3 instanceof PilingRecord)
			{				
				pilingPoint.piling.copyFrom(surveyRecord3);
			}
		}
		
		
		PilingSocketClient.getInstance().queuePilingRecord(pilingPoint);
		
		return lPointID;
	}
	
	@Override
	public void onItemSelected(int nItemID)
	{
		PointElement pilingPoint = PilingManager.getInstance().getCurrentPoint();
		if (pilingPoint != null)
		{
			// While the current piling point's flags masked with 0x0060 equal 0x0020, taps are
			// ignored. For example, 0x0025 and 0x0030 both block selection, while 0x0060 and
			// 0x0010 allow it.
			if ((pilingPoint.flags & 0x0060) == 0x0020)
			{
				return;
			}
		}
		
		if (nItemID >= 0)
		{
			if (listener != null)
			{
				listener.setBusy(false);
			}
			
			long lID = pointIds.get(nItemID);
		
			// If PilingManager rejects the point, the listener only hears of a selection change
			// and the page stays open.
			if (!PilingManager.getInstance().selectPoint(lID))
			{
				if (listener != null)
				{
					listener.onSelectionChanged();
				}
				return;
			}
			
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
