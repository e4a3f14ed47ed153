/*
 * Keeps a grid of tagSuperWidenItem records that lives only in this fragment, loaded and read
 * through the setter and getter. New and changed items are entered in EditSuperWidenItemActivity,
 * opened from the host activity with request 203 (add or insert) or 239 (edit). A result code of
 * 998 brings back the item as a string, which is parsed and placed into the list before the
 * selection is reset.
 */
package com.melvilor.survey.road;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SuperWidenGridAdapter;
import com.melvilor.lineroadlib.tagSuperWidenItem;

import java.util.ArrayList;

public class RoadSectionSuperWidenFragment extends CommonGridBaseFragment {
	/**
	 * Never reassigned, so the adapter built in initAdapter and the delete and result handlers all
	 * work on this one instance.
	 */
	private ArrayList<tagSuperWidenItem>		superWidenItems			= new ArrayList<tagSuperWidenItem>();
	
	public ArrayList<tagSuperWidenItem> getSuperWidenItems() {
		return superWidenItems;
	}

	/**
	 * clear plus addAll fills the existing list instead of adopting the caller's, keeping the
	 * adapter's reference current.
	 */
	public void setSuperWidenItems(ArrayList<tagSuperWidenItem> superWidenItems) {
		this.superWidenItems.clear();
		this.superWidenItems.addAll(superWidenItems);
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public void saveData() {		
		return;
	}

	@Override
	public void refreshData() {
		// Before the view is created there is nothing to reset; afterwards the only step is
		// dropping the selection to -1.
		if (rootView == null) {
			return;
		}

		gridAdapter.setSelectedPosition(-1);
	}

	@Override
	protected void initAdapter()
	{
		try {
			gridAdapter = new SuperWidenGridAdapter(getContext(), this, superWidenItems);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		gridView.setAdapter((SuperWidenGridAdapter)gridAdapter);
		
		refreshData();
	}

	@Override
	public String getTitle() {
		return AppUtils.getStringRes(R.string.title_road_add_width);
	}

	@Override
	public void onSelectionChanged()	{
		return;
	}

	@Override
	public void onItemInsert() {
		// Insert needs a selected row; with none, getSelectedPosition gives -1 and no editor
		// opens.
		final int nPosition = gridAdapter.getSelectedPosition();
		if (nPosition < 0) {
			return;
		}

		Intent intent = new Intent(getContext(), EditSuperWidenItemActivity.class);
		intent.putExtra("Position", nPosition);
		getHostActivity().startActivityForResult(intent, 203);		
	}
	
	@Override
	public void onItemAdd() {
		Intent intent = new Intent(getContext(), EditSuperWidenItemActivity.class);
		getHostActivity().startActivityForResult(intent, 203);		
	}
	
	@Override
	protected void onItemDelete(int nPosition) {
		superWidenItems.remove(nPosition);
	}

	@Override
	protected void onItemsDelete(ArrayList<Integer> listSelectedIndex) {
		// Removing from the highest index down stops each removal from shifting the rows still to
		// be removed, given ascending indices; intValue() makes the call remove by index.
		for (int i=listSelectedIndex.size()-1; i>=0; i--) {
			superWidenItems.remove(listSelectedIndex.get(i).intValue());
		}
		
		refreshData();
	}

	@Override
	protected void onItemEdit(int position) {
		if (position < 0) {
			return;
		}

		// The row goes to the editor as its toString form, which onActivityResult later reverses
		// with parseString.
		final tagSuperWidenItem item = (tagSuperWidenItem) gridAdapter.getItem(position);
		
		Intent intent = new Intent(getContext(), EditSuperWidenItemActivity.class);
		intent.putExtra("Position", position);
		intent.putExtra("SuperWidenItem", item.toString());
		getHostActivity().startActivityForResult(intent, 239);	
	}

	// 203: add or insert an item, 239: edit an existing item
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Results with any other code or with no data leave the list as it was.
		if (resultCode == 998
			&& intent != null
			&& (requestCode == 203 || requestCode == 239)) {
			final int position = intent.getIntExtra("Position", -1);

			tagSuperWidenItem item = new tagSuperWidenItem();
			item.parseString(intent.getStringExtra("SuperWidenItem"));
			if (requestCode == 203) {
				if (position >= 0 && position < superWidenItems.size()) {
					superWidenItems.add(position, item);
				}
				else {
					superWidenItems.add(item);
				}
			} else if (requestCode == 239) {
				// Overwrites the row at the Position the editor sends back, which onItemEdit set
				// from the edited row.
				superWidenItems.set(position, item);
			}
			refreshData();

			if (intent.getBooleanExtra("NextItem", false)) {
				onItemAdd();
			}
		}
	}
}
