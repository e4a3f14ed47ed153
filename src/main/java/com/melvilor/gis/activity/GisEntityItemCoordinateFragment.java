/*
 * Shows, read-only, the Point3D vertices of an ElementGroup in a grid through
 * CoordinateItemAdapter. loadCoordinates appends points to coordinateList, the same list the
 * adapter was built on, and refreshList only clears the selection. The add, edit and delete hooks
 * are empty, so the list changes only through loadCoordinates.
 */
package com.melvilor.gis.activity;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.CoordinateItemAdapter;

import java.util.ArrayList;

import app.cad.element.Point3D;
import app.cad.polyline.ElementGroup;

public class GisEntityItemCoordinateFragment extends CommonGridBaseFragment {

    /**
     * loadCoordinates appends without clearing, so loading a second group adds its points after
     * the first group's.
     */
    private ArrayList<Point3D> coordinateList = new ArrayList<>();

    @Override
    public String getTitleName() {

        return AppUtils.getStringRes(R.string.title_library_coordinate_point);
    }

    @Override
    protected void editItem(int iItem) {

    }

    @Override
    public void addItem() {

    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    public void shareItem() {

    }

    @Override
    public void refreshList() {
        // Before the view exists there is no selection to clear.
        if (rootView == null) {
            return;
        }

        adapter.setSelectedPosition(-1);
    }

    @Override
    protected void initView() {
        try {
            if (adapter == null) {
                adapter = new CoordinateItemAdapter(getContext(), this, coordinateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);
    }

    @Override
    protected void deleteItem(int iItem) {

    }

    @Override
    protected void deleteItems(ArrayList<Integer> indexList) {

    }

    public void onToolButtonClick() {

    }

    public void confirm() {

    }


    public void loadCoordinates(ElementGroup elementGroup) {
        // getElementCount3 bounds the loop, and each index is read with getElement.
        for (int i = 0; i < elementGroup.getElementCount3(); i++) {
            coordinateList.add(elementGroup.getElement(i));
        }
    }
}
