/*
 * Keeps the ordered list of slope items shown in a grid and in a preview drawing, and opens
 * RoadSlopeItemEditActivity to add, insert or edit entries. Add and insert use request code 203
 * and edit uses 239. onActivityResult parses the returned item string and inserts, appends or
 * replaces it at the returned Position, then refresh redraws and clears the selection.
 * setSlopeOptions stores the fill and right flags, which are forwarded to every editor launch, to
 * the adapter's reverse direction and to the preview mirror.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SlopeElementAdapter;
import com.melvilor.lineroadlib.tagSlopeItem;

import java.util.ArrayList;

public class RoadSlopeItemFragment extends CommonGridBaseFragment {

    private boolean m_nSlopeFill      = false;
    private boolean m_nSlopeRight     = true;
    /**
     * This one instance is given to the adapter and returned by getSlopeItems, so it is changed in
     * place and never reassigned.
     */
    private ArrayList<tagSlopeItem>    slopeItems = new ArrayList<tagSlopeItem>();

    @Override protected int getLayoutId() {
        return R.layout.fragment_slope_item_library;
    }

    @Override public String getTitle() {
        return AppUtils.getStringRes(R.string.title_road_slope);
    }

    protected void onCustomFunction() {
    }

    @Override public void onAddItem() {
        Intent intent = new Intent(getContext(), RoadSlopeItemEditActivity.class);

        intent.putExtra("SlopeFill", m_nSlopeFill);
        intent.putExtra("SlopeRight", m_nSlopeRight);

        // The last item's type is passed so the editor can preselect platform after a slope. An
        // empty list sends no type, which leaves slope as the default.
        if (slopeItems.size() > 0) {
            intent.putExtra("SlopeType", slopeItems.get(slopeItems.size() - 1).getMode().getValue());
        }

        getHostActivity().startActivityForResult(intent, 203);
    }

    @Override public void onItemInsert() {
        int nPosition = gridAdapter.getSelectedPosition();
        if (nPosition < 0) {
            return;
        }

        Intent intent = new Intent(getContext(), RoadSlopeItemEditActivity.class);

        intent.putExtra("SlopeFill", m_nSlopeFill);
        intent.putExtra("SlopeRight", m_nSlopeRight);
        // Passing the selected position hides the editor's Next button and makes the new item go
        // in before that index.
        intent.putExtra("Position", nPosition);

        getHostActivity().startActivityForResult(intent, 203);
    }

    @Override
    protected void onItemClicked(int nPosition) {
        if (nPosition < 0) {
            return;
        }

        tagSlopeItem slopeItem = (tagSlopeItem)gridAdapter.getItem(nPosition);
        Intent intent = new Intent(getContext(), RoadSlopeItemEditActivity.class);

        intent.putExtra("SlopeFill", m_nSlopeFill);
        intent.putExtra("SlopeRight", m_nSlopeRight);

        intent.putExtra("Position", nPosition);
        // The current item is passed as its string form and comes back replaced under request code
        // 239.
        intent.putExtra("SlopeItem", slopeItem.toString());

        getHostActivity().startActivityForResult(intent, 239);
    }

    @Override
    public void onDeleteItem(int nIndex) {
        slopeItems.remove(nIndex);
        refresh();
    }

    @Override
    protected void onItemSelected(int nPosition) {
        super.onItemSelected(nPosition);

        View mRootView = rootView;
        if (null == mRootView) {
            return;
        }

        DrawSlopeItemView mSlopeItemView =  (DrawSlopeItemView)mRootView.findViewById(R.id.slopeItemView);
        mSlopeItemView.setSelectPosition(nPosition);
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> listPosition) {
        // Positions are removed from the last entry of the list backwards. For ascending positions
        // such as [1, 3], index 3 goes before 1, so removing index 1 first cannot shift it.
        for (int i = listPosition.size() - 1; i >= 0; i--) {
            slopeItems.remove(listPosition.get(i).intValue());
        }
        refresh();
    }

    @Override
    protected void initAdapter() {
        try {
            gridAdapter = new SlopeElementAdapter(getContext(), this, slopeItems);
            ((SlopeElementAdapter)gridAdapter).setReverseDirection(m_nSlopeFill);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(gridAdapter);

        refresh();
    }

    public ArrayList<tagSlopeItem> getSlopeItems() {
        return slopeItems;
    }

    public void setSlopeItems(ArrayList<tagSlopeItem> newSlopeItems) {
        slopeItems.clear();
        slopeItems.addAll(newSlopeItems);

        refresh();
    }

    public void setSlopeOptions(boolean nSlopeFill, boolean nSlopeRight) {
        this.m_nSlopeFill = nSlopeFill;
        this.m_nSlopeRight = nSlopeRight;

        // The adapter is created only in initAdapter, so options set earlier are applied when it
        // is created.
        if (null != gridAdapter) {
            ((SlopeElementAdapter)gridAdapter).setReverseDirection(m_nSlopeFill);
        }
    }

    @Override
    public void refresh() {
        View mRootView = rootView;
        if (null == mRootView) {
            return;
        }

        DrawSlopeItemView mSlopeItemView =  (DrawSlopeItemView)mRootView.findViewById(R.id.slopeItemView);

        mSlopeItemView.setMirrorFlags(m_nSlopeFill, m_nSlopeRight);
        mSlopeItemView.setSlopeItems(slopeItems);

        // Each refresh clears the grid selection, so insert needs a new selection afterwards.
        gridAdapter.setSelectedPosition(-1);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    public void onReset() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 998 && data != null) {
            if (requestCode == 203 || requestCode == 239) {
                int nPosition = data.getIntExtra("Position", -1);

                tagSlopeItem slopeItem = new tagSlopeItem();
                slopeItem.parse(data.getStringExtra("SlopeItem"));

                if (requestCode == 203) {
                    // Out-of-range positions, including -1 from a plain add, append at the end of
                    // the list.
                    if (nPosition >= 0 && nPosition < slopeItems.size()) {
                        slopeItems.add(nPosition, slopeItem);
                    } else {
                        slopeItems.add(slopeItem);
                    }
                } else if (requestCode == 239) {
                    // Edit replaces the item at the returned position.
                    slopeItems.set(nPosition, slopeItem);
                }

                refresh();

                // When the editor closed through Next, another add starts immediately, carrying
                // the type of the item just stored.
                if (data.getBooleanExtra("NextItem", false)) {
                    onAddItem();
                }
            }
        }
    }
}
