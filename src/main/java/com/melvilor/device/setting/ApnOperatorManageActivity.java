/*
 * Grid screen over the APN operator list held by the ApnManager singleton. Every add, edit or
 * delete changes ApnManager first and then copies its items into operatorItems, which backs the
 * adapter. Adds and edits go through EditApnOperatorItemActivity and return through
 * onActivityResult. Picking an item returns it to the caller as a string. Every exit runs finish,
 * which writes ApnManager to file.
 */
package com.melvilor.device.setting;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.AccountListAdapter;

import java.util.ArrayList;

public class ApnOperatorManageActivity extends CommonGridBaseActivity {
	
	/**
	 * Copy of ApnManager's items for the adapter. It is rebuilt only by refreshList, so it goes
	 * stale after any ApnManager change that refreshList does not follow.
	 */
	private ArrayList<RadioChannelItem>	operatorItems = new ArrayList<>();
    
	@Override
	protected void initView() {
        
        setTitleText(getString(R.string.title_operator_manage));
        
        // If the adapter cannot be built, the method returns before attaching it or filling the
        // list.
        try {
        	if (gridAdapter == null) {
                gridAdapter = new AccountListAdapter(this, this, operatorItems);
            }
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
        
        gridView.setAdapter(gridAdapter);
    
    	refreshList();
	}

	@Override
	protected void onAddItem() {
		startActivityForResult(new Intent(this, EditApnOperatorItemActivity.class), R.id.button_Add);
	}

	@Override
	protected void onItemDelete(int nSelectIndex) {
		ApnManager.getInstance().removeItem(nSelectIndex);
		
		refreshList();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> itemList) {
		// Walks the selected positions from last to first so that, when they are ascending, each
		// removal leaves the later positions still to be removed in place. The adapter list is not
		// rebuilt until the loop ends, so getItem still sees the old positions. Items whose index
		// is below 256 are skipped.
		for (int i = itemList.size() - 1; i >= 0; --i) {
			RadioChannelItem item = (RadioChannelItem) gridAdapter.getItem(itemList.get(i));
			if (item.index >= 256) {
				ApnManager.getInstance().removeItem(itemList.get(i));
			}
		}
        
		refreshList();
	}

	@Override
	protected void onEditItem(int nSelectIndex) {
		if (nSelectIndex < 0) {
			return;
		}
		
    	RadioChannelItem item = (RadioChannelItem) gridAdapter.getItem(nSelectIndex);
    	
    	Intent intent = new Intent(this, EditApnOperatorItemActivity.class);
    	
    	intent.putExtra("ApnOperatorItem", item.toString());
    	// The position comes back in the result and tells onActivityResult which ApnManager entry
    	// to replace.
    	intent.putExtra("Position", nSelectIndex);
    	
    	startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onExport() {

	}

	@Override
	protected void onImport() {

	}

	@Override
	protected void onCancel() {
		finish();
	}

	@Override
	protected void onSearch() {

	}
	
	@Override
	public void onSelectionChanged() {
		if (gridAdapter.getSelectedPosition() < 0) {
			return;
		}
	}

	@Override
	protected void onSortItems() {

	}
	
	@Override
	public void onSelectItem(int nSelectIndex) {
		if (nSelectIndex < 0) {
			return;
		}
    	RadioChannelItem item = (RadioChannelItem) gridAdapter.getItem(nSelectIndex);
    	
    	Intent intent = new Intent();
    	intent.putExtra("ApnOperatorItem", item.toString());
		// 998 is the result code that onActivityResult here, and BaseCoordinateSettingActivity,
		// accept as a confirmed result.
		setResult(998, intent);
		finish();
	}
	
	@Override
	public void finish() {
		// The list is written to file before every close, including cancel and selection.
		ApnManager.getInstance().saveToFile();
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 998 && intent != null) {
			RadioChannelItem item = new RadioChannelItem();
	    	item.parse(intent.getStringExtra("ApnOperatorItem"));
	    	if (R.id.button_Add == requestCode) {
	    		ApnManager.getInstance().addItem(item);
	    		
	    		refreshList();
	    	}
	    	else if (R.id.button_Edit == requestCode) {
	    		// Falls back to -1 if the edit screen did not echo the position back.
	    		int nEditPosition = intent.getIntExtra("Position", -1);
	    		ApnManager.getInstance().updateItem(nEditPosition, item);
	    		
	    		refreshList();
	    	}
		}
	}
    
    /**
     * Rebuilds the adapter's list from ApnManager and clears the selection, because positions may
     * have shifted.
     */
    private void refreshList() {
    	operatorItems.clear();
    	for (int i = 0; i < ApnManager.getInstance().getCount(); ++i) {
    		operatorItems.add(ApnManager.getInstance().getItem(i));
    	}
    	
    	gridAdapter.setSelectedPosition(-1);
    }
}
