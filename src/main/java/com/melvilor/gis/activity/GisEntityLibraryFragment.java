/*
 * Lists one layer's features in a grid page of the library screen and acts on them: export
 * selection, single and multi delete, opening a detail screen, and starting an edit. The list
 * shows items in reverse of the layer's order, so each method turns list position p into layer
 * index itemCount - p - 1. setLibrary must be called before the page is used, because every action
 * looks up the DxfLayer from library.
 */
package com.melvilor.gis.activity;

import android.content.Intent;

import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SurveyItemAdapter;

import java.util.ArrayList;

import app.entity.table.EntityLayer;
import app.survey.model2.StyledEntityList;
import app.cad.polyline.DxfLayer;
import app.cad.polyline.ElementGroup;

public class GisEntityLibraryFragment extends CommonGridBaseFragment {
    /**
     * This list is shared with SurveyItemAdapter through setupAdapter. refresh clears and refills
     * this same list rather than replacing it.
     */
    private ArrayList<ElementGroup> entities = new ArrayList<>();

    private StyledEntityList library = null;
    /**
     * The page and layer index, passed on to the detail screen.
     */
    private int libraryIndex = -1;

    @Override
    protected void initViews() {

    }

    @Override
    public String getName() {
        return library != null ? library.getName() : "";
    }

    @Override
    public boolean supportsMultiSelect() { return true; }

    public void onFragmentHidden() {

    }

    public ArrayList<Long> getSelectedIds()
    {
        ArrayList<Long> idExport = new ArrayList<>();

        // A missing DxfLayer yields an empty list, which the activity treats as no selection.
        DxfLayer dxflayer = EntityLayer.getInstance().getDxfLayer(library);
        if (dxflayer != null) {
            ArrayList<Integer> listSelectedPositions = listAdapter.getCheckedItemIds();

            // the list shows items in reverse order
            for (int i = 0; i < listSelectedPositions.size(); ++i) {
                // For example, with 5 items, checked positions 0 and 3 become layer indexes 4 and
                // 1.
                idExport.add((long) (dxflayer.getItemCount() - listSelectedPositions.get(i) - 1));
            }
        }

        return idExport;
    }

    public void setLibrary(int index, StyledEntityList styledEntityList)
    {
        libraryIndex = index;
        library = styledEntityList;
    }

    public void onRefreshRequested()
    {

    }

    @Override
    public void refresh() {
        if (listAdapter != null && library != null) {
            ((SurveyItemAdapter) listAdapter).setLayerInfo(library);

            entities.clear();

            DxfLayer dxflayer = EntityLayer.getInstance().getDxfLayer(library);
            if (dxflayer != null) {
                // The list is filled from the last item down, so list position 0 is the layer's
                // last item.
                for (int i = dxflayer.getItemCount() - 1; i >= 0; --i) {
                    entities.add(dxflayer.getItem(i));
                }
            }

            // The selection is reset because the same positions may now point at other items.
            listAdapter.setSelectedPosition(-1);
        }
    }

    // The row's "continue survey" and "details" buttons (SurveyItemAdapter) and its delete.
    @Override
    public void onEdit() { editItem(listAdapter.getSelectedPosition()); }

    @Override
    public void onApply() { onEditItem(); }

    @Override
    public void onDelete() { deleteItem(listAdapter.getSelectedPosition()); }

    @Override
    public void onEditItem() {
        // Nothing happens without a selected row and a DxfLayer.
        int selectedPosition = listAdapter.getSelectedPosition();
        if (selectedPosition < 0)
        {
            return;
        }

        DxfLayer dxflayer = EntityLayer.getInstance().getDxfLayer(library);
        if (dxflayer == null) {
            return;
        }

        Intent intent = new Intent(getContext(), GisEntityItemDetailActivity.class);
        intent.putExtra("IndexDetailEntity", libraryIndex);
        intent.putExtra("IndexDetailShpObject", dxflayer.getItemCount() - selectedPosition - 1);
        // Started from the host activity, so the result reaches the activity's onActivityResult,
        // which forwards it back to the current page.
        getHostActivity().startActivityForResult(intent, 239);
    }

    @Override
    public void deleteItem(int selectedPosition)
    {
        DxfLayer dxflayer = EntityLayer.getInstance().getDxfLayer(library);
        if (dxflayer == null) {
            return;
        }

        // The row position is converted to a layer index before removal, and refresh then rebuilds
        // the reversed list.
        ElementGroup entity = dxflayer.getItem(dxflayer.getItemCount() - selectedPosition - 1);

        EntityLayer.getInstance().removeFeature(library, entity);

        refresh();
    }

    @Override
    protected void deleteItems(ArrayList<Integer> selectedPositions) {
        DxfLayer dxflayer = EntityLayer.getInstance().getDxfLayer(library);
        if (dxflayer == null) {
            return;
        }

        // When every item is checked, the whole layer is dropped instead of removing items one by
        // one.
        if (dxflayer.getItemCount() == selectedPositions.size()) {
            EntityLayer.getInstance().dropTable(library);
        } else {
            // The count is read once, so each position maps against the original count even as
            // features are removed.
            int totalCount = dxflayer.getItemCount();
            for (int i = 0; i < selectedPositions.size(); ++i) {
                ElementGroup entity = dxflayer.getItem(totalCount - selectedPositions.get(i) - 1);

                EntityLayer.getInstance().removeFeature(library, entity);
            }
        }

        refresh();
    }

    @Override
    protected void editItem(int selectedPosition) {
        if (library == null) {
            return;
        }

        if (selectedPosition < 0) {
            return;
        }

        EntityLayer.getInstance().setSelectedTable(library);

        DxfLayer dxflayer = EntityLayer.getInstance().getDxfLayer(library);
        if (dxflayer == null) {
            return;
        }

        ElementGroup entity = dxflayer.getItem(dxflayer.getItemCount() - selectedPosition - 1);

        // Marks this layer and feature for editing, then sets result 998 on the host activity for
        // whoever started it.
        EntityLayer.getInstance().setSelectedTable(library);
        EntityLayer.getInstance().beginEditing(library, entity);
        getHostActivity().setResult(998);

        // Closes through listHost when one is set; otherwise it finishes the host activity.
        if (listHost != null) {
            listHost.close();
        } else {
            getHostActivity().finish();
        }
    }

    @Override
    protected void setupAdapter() {
        try {
            // The adapter is created once and reused on later calls. If construction throws, the
            // grid is left without an adapter.
            if (listAdapter == null) {
                listAdapter = new SurveyItemAdapter(getContext(), this, entities);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(listAdapter);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
