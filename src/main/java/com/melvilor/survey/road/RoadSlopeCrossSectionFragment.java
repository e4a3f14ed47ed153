/*
 * Shows the slope cross-section items of one group, chosen by two flags: left or right side and
 * excavation or fill. Unlike the other grids, the items are held by MultiStakeRoadManage;
 * slopeItems is only a copy that refreshData rebuilds from it after every change. setSlopeOptions
 * must set the group before the data and title are read. Adds, inserts and edits open
 * EditSlopeCrossSectionItemActivity with both flags, and the returned item is handed back to
 * MultiStakeRoadManage.
 */
package com.melvilor.survey.road;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.SlopeCrossSectionGridAdapter;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;

import java.util.ArrayList;

public class RoadSlopeCrossSectionFragment extends CommonGridBaseFragment {
	/**
	 * false selects the left side, true the right.
	 */
	private boolean								slopeRight									= false;
	/**
	 * false selects excavation, true fill.
	 */
	private boolean								slopeFill										= false;
	private ArrayList<tagSlopeCrossSectionItem>	slopeItems									= new ArrayList<tagSlopeCrossSectionItem>();

	public int getItemCount() {
		// Asks MultiStakeRoadManage directly, so the count can differ from slopeItems until the
		// next refreshData.
		return MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(slopeRight, slopeFill);
	}

	/**
	 * Only stores the flags; nothing is reloaded, so refreshData must run afterwards for the grid
	 * to show the new group.
	 */
	public void setSlopeOptions(boolean right, boolean fill) {
		slopeRight = right;
		slopeFill = fill;	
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
		if (rootView == null) {
			return;
		}

		// Rebuilt from scratch each time, so the grid mirrors the stored items after every add,
		// edit or delete.
		slopeItems.clear();
		for (int i = 0; i < MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(slopeRight, slopeFill);i++) {
			tagSlopeCrossSectionItem item = new tagSlopeCrossSectionItem();
			// The item is created here and filled in by the call, one new object per index.
			MultiStakeRoadManage.getInstance().getSlopeCrossSectionItem(slopeRight, slopeFill, i, item);
			slopeItems.add(item);
		}
		gridAdapter.setSelectedPosition(-1);
	}

	@Override
	protected void initAdapter()
	{
		try {
			gridAdapter = new SlopeCrossSectionGridAdapter(getContext(), this, slopeItems);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		gridView.setAdapter((SlopeCrossSectionGridAdapter)gridAdapter);
		
		refreshData();
	}

	@Override
	public String getTitle() {
		if (!slopeRight && !slopeFill) {
			// Each flag pair picks a side label and a slope label joined by a dash: for slopeRight
			// false and slopeFill true, the left label, a dash, then the fill label.
			return StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_left),
					AppUtils.getStringRes(R.string.string_road_slope_excavation));
		} else if (!slopeRight && slopeFill) {
			return StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_left),
					AppUtils.getStringRes(R.string.string_road_slope_fill));
		}else if (slopeRight && !slopeFill) {
			return StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_right),
					AppUtils.getStringRes(R.string.string_road_slope_excavation));
		}else {
			return StringUtils.format2("%s-%s", AppUtils.getStringRes(R.string.string_right),
					AppUtils.getStringRes(R.string.string_road_slope_fill));
		}
	}

	@Override
	public void onSelectionChanged()	{
		return;
	}

	@Override
	public void onItemInsert() {
		final int nPosition = gridAdapter.getSelectedPosition();
		if (nPosition < 0) {
			return;
		}

		Intent intent = new Intent(getContext(), EditSlopeCrossSectionItemActivity.class);
		// Both flags go along so the editor knows which side and slope type the item belongs to.
		intent.putExtra("SlopeFill", slopeFill);
		intent.putExtra("SlopeRight", slopeRight);
		intent.putExtra("Position", nPosition);
		getHostActivity().startActivityForResult(intent, 203);		
	}
	
	@Override
	public void onItemAdd() {
		Intent intent = new Intent(getContext(), EditSlopeCrossSectionItemActivity.class);
		intent.putExtra("SlopeFill", slopeFill);
		intent.putExtra("SlopeRight", slopeRight);
		getHostActivity().startActivityForResult(intent, 203);		
	}
	
	@Override
	protected void onItemDelete(int nPosition) {
		// The delete goes to the stored data, then refreshData rebuilds the copy the grid shows.
		MultiStakeRoadManage.getInstance().removeSlopeCrossSectionItem(slopeRight, slopeFill, nPosition);
		
		refreshData();
	}

	@Override
	protected void onItemsDelete(ArrayList<Integer> listSelectedIndex) {
		// Going from the highest index down keeps the remaining ascending indices pointing at the
		// same stored items; for [0, 2], index 2 is removed before 0.
		for (int i=listSelectedIndex.size()-1; i>=0; i--) {
			MultiStakeRoadManage.getInstance().removeSlopeCrossSectionItem(slopeRight, slopeFill, listSelectedIndex.get(i).intValue());
		}
		
		refreshData();		
	}

	@Override
	protected void onItemEdit(int position) {
		if (position < 0) {
			return;
		}

		final tagSlopeCrossSectionItem item = (tagSlopeCrossSectionItem) gridAdapter.getItem(position);
		
		Intent intent = new Intent(getContext(), EditSlopeCrossSectionItemActivity.class);
		intent.putExtra("SlopeFill", slopeFill);
		intent.putExtra("SlopeRight", slopeRight);
		intent.putExtra("Position", position);
		intent.putExtra("SlopeCrossSectionItem", item.toString());
		getHostActivity().startActivityForResult(intent, 239);		
	}

	// 203: add or insert an item, 239: edit an existing item
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == 998
			&& intent != null
			&& (requestCode == 203 || requestCode == 239)) {
			final int position = intent.getIntExtra("Position", -1);

			tagSlopeCrossSectionItem item = new tagSlopeCrossSectionItem();
			// This item type reads its string with parse, not parseString as in the other grids.
			item.parse(intent.getStringExtra("SlopeCrossSectionItem"));
			if (requestCode == 203) {
				// Position is -1 when the editor was opened by onItemAdd and returned none; where
				// the item then goes is decided by addSlopeCrossSectionItem.
				MultiStakeRoadManage.getInstance().addSlopeCrossSectionItem(slopeRight, slopeFill, item, position);
			} else if (requestCode == 239) {
				// Replaces the stored item at the Position the editor returns, which onItemEdit
				// set from the edited row.
				MultiStakeRoadManage.getInstance().setSlopeCrossSectionItem(slopeRight, slopeFill, position, item);
			}

			refreshData();
		}
	}
}
