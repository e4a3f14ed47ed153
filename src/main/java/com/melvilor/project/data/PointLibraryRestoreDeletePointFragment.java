/*
 * Lists deleted points with multi-select on, so they can be restored or deleted for good. Delete
 * completely asks for confirmation, then deletes the checked ids on a worker thread and removes
 * them from the list. Restore does not return ids in the intent; it writes them to
 * PointLibraryActivityV2.selectedPointIds and sets result 998.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.MessageDialog;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PointLibraryRestoreDeletePointFragment extends PointCommonFragment
{
	public PointLibraryRestoreDeletePointFragment(OperationListener listener)
	{
		super(listener);
	}

	@Override
	protected int getQueryRequestCode()
	{
		return 0x57EE;
	}
	
	@Override
	protected void queryPoints(PointQueryType e_query_type, String strFilterText) 
	{
		pointIds.clear(); 
		
		pointIds.addAll(ProjectDatabase.getInstance().queryDeletedPointIds(e_query_type, strFilterText));
	}
	
	@Override
	protected void setupViews() 
	{
		super.setupViews();
		
		// Selection mode is on from the start, so every row can be checked without a long press.
		adapter.startSelectionMode(true);
		
        setViewVisibility(R.id.button_Add, View.GONE);
        setViewVisibility(R.id.button_Import, View.GONE);
        setViewVisibility(R.id.button_Export, View.GONE);
        setViewVisibility(R.id.button_Remove, View.VISIBLE);
        setViewVisibility(R.id.button_Restore, View.VISIBLE);
        setViewVisibility(R.id.button_OK, View.GONE);
        
        
	    setViewText(R.id.button_Remove, getString(R.string.button_delete_completely));
	    
	    // This listener overrides whatever click handling the base class gave the Remove button.
	    setViewClickListener(R.id.button_Remove, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{						
				final ArrayList<Long> listPointId = new ArrayList<Long>();
				
				// Checked positions are turned into ids before the dialog opens, so the confirmed
				// deletion uses the ids as they were when the button was pressed.
				ArrayList<Integer> listIndex = adapter.getCheckedItemIds();		
				for (int i = 0; i < listIndex.size(); ++i)
				{
					int nItemID = listIndex.get(i);
					long lID = pointIds.get(nItemID);
					
					listPointId.add(lID);
				}
				
				// With nothing checked, no dialog is shown.
				if (listPointId.size() > 0)
				{
					new MessageDialog(getContext(), 
							R.string.string_prompt, 
							R.string.dialog_message_delete_select_items,
							R.string.button_ok,
							R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener() 
							{						
								@Override
								public void onPositiveClick(View buttonView, DialogInterface dialog, int which) 
								{					
									deletePoints(listPointId);
								}		
	
								@Override
								public void onNegativeClick(View buttonView, DialogInterface dialog, int which) 
								{
								}
					 		}).showQuietly();
				}
			}		
		});
	}

	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.title_library_coordinate_point);
	}

	@Override
	protected void openRestoreDeleted()
	{
		if (listener != null)
		{
			listener.setBusy(false);
		}
		
		//通知有选中项
		PointLibraryActivityV2.selectedPointIds	= new ArrayList<Long>();
		ArrayList<Integer> listIndex = adapter.getCheckedItemIds();
		for (int i = 0; i < listIndex.size(); ++i)
		{
			int nItemID = listIndex.get(i);
			long lID = pointIds.get(nItemID);
			
			PointLibraryActivityV2.selectedPointIds.add(lID);
		}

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
	
	private void deletePoints(final ArrayList<Long> ids) 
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
					// Example: with 4 ids, the progress values are 25, 50, 75 and 100. A false
					// return stops the loop, leaving the remaining ids in place.
					if (listener != null && !listener.onProgress((i + 1) * 100 / ids.size()))
					{
						break;
					}
											
					ProjectDatabase.getInstance().deletePoint(ids.get(i));	
					// ids.get(i) is a Long, so this calls remove(Object) and drops the id by
					// value, whatever its position.
					pointIds.remove(ids.get(i));	
				}
							
				if (listener != null)
				{
					listener.refreshList();
				}		
			}
		}	).start();
	}

	@Override
	public boolean onBackPressed() 
	{
		// Checks are cleared, and false lets the back press continue as normal.
		adapter.selectAll(false);
		return false;
	}
	
	@Override
	protected void refreshButtons()
	{
		super.refreshButtons();
		
        // These run after the base refresh, so these buttons stay hidden whatever the selection
        // state.
        setViewVisibility(R.id.button_Share, View.GONE);
        setViewVisibility(R.id.button_Delete, View.GONE);
        setViewVisibility(R.id.button_Cancel, View.GONE);
	}
}
