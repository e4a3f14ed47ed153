/*
 * Lists deleted electric points so they can be restored. setupViews builds an ElectricPointAdapter
 * over pointIds and fills that list from ProjectDatabase. The delete, click and activity-result
 * handlers then keep pointIds, the database and the adapter's selection in step. Positions passed
 * to deletePoint, deletePoints and selectPoint are indexes into pointIds, so the list must keep
 * the order the adapter shows.
 */
package com.melvilor.survey.electric.dh;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.ElectricPointAdapter;
import com.melvilor.project.data.ProjectDatabase;

import java.util.ArrayList;

/**
 * 恢复删除的电力点库
 */
public class ElectricRestoreDeletePointLibraryActivity_DH extends CommonGridBaseActivity {
    /**
     * Point ids in display order. The list is cleared and refilled in place, so it stays the same
     * instance handed to the adapter's constructor.
     */
    ArrayList<Long> pointIds = new ArrayList<>();

    @Override
    protected void onPrepareData() {}

    protected void onPrepareMenu() {}

    protected void onPrepareActions() {}

    protected void onPrepareList() {}

    protected void onPrepareFooter() {}

    protected void onPrepareExtras() {}

    public void onExtraAction(int requestCode) {}

    @Override
    public void onRefresh() {}

    /**
     * Resets the selection to -1 after reloading, because a kept position could now point past the
     * end or at a different id.
     */
    private void reloadPointIds() {
        pointIds.clear();
        pointIds.addAll(ProjectDatabase.getInstance().getDhElectricPointIds());
        mAdapter.setSelectedPosition(-1);
    }

    @Override
    protected void setupViews() {
        setTitleText(getString(R.string.title_restore_data));

        setViewVisibility(R.id.button_Export, View.VISIBLE);
        setViewVisibility(R.id.button_OK, View.GONE);

        setViewText(R.id.button_OK, getString(R.string.button_restore));

        // If building the adapter throws, setup stops here and the list gets neither an adapter
        // nor data.
        try {
            // setup adapter
            if (null == mAdapter) {
                mAdapter = new ElectricPointAdapter(this, this, pointIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(mAdapter);
        reloadPointIds();
    }

    @Override
    protected void deletePoint(int nPointListID) {
        long selectedId = pointIds.get(nPointListID);
        ProjectDatabase.getInstance().markPointDeleted(selectedId);
        // The argument is an int, so this removes by position, matching the index used for the
        // lookup above.
        pointIds.remove(nPointListID);
    }

    @Override
    protected void deletePoints(ArrayList<Integer> pointIndices) {
        // Ids are collected before any removal because removing by index would shift later
        // positions: for indices 1 and 3 of [a,b,c,d], removing index 1 first leaves three items
        // and index 3 out of range.
        ArrayList<Long> pointIdArrayList = new ArrayList<>();
        for (int i = 0; i < pointIndices.size(); ++i) {
            pointIdArrayList.add(pointIds.get(pointIndices.get(i)));
        }
        for (int i = 0; i < pointIdArrayList.size(); ++i) {
            // 删除电力点
            ProjectDatabase.getInstance().markPointDeleted(pointIdArrayList.get(i));
            // The argument is a Long, so this removes the first equal id rather than a position.
            pointIds.remove(pointIdArrayList.get(i));
        }
        mAdapter.setSelectedPosition(-1);
    }

    protected void selectPoint(int nPointListID) {
        if (nPointListID < 0) {
            return;
        }
        long selectedId = pointIds.get(nPointListID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 998 with a non-null Intent acts; the request codes below are the
        // Add and Edit button view ids.
        if (resultCode != 998 || data == null) {
            return;
        }

        if (requestCode == R.id.button_Add) {
            reloadPointIds();
        } else if (requestCode == R.id.button_Edit) {
            mAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A plain click goes to selectPoint only when selection mode is off and the selected
        // position is less than 0; otherwise the base class handles the click.
        if (!mAdapter.isSelectionMode() && 0 > mAdapter.getSelectedPosition()) {
            // 点位列表条目被点击
            selectPoint(position);
        } else {
            super.onItemClick(position);
        }
    }
}
