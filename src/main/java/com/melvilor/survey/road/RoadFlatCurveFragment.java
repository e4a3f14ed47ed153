/*
 * Shows and edits a road's horizontal design data in a grid list, in one of three modes (element,
 * intersect or coordinate) picked from a type selector. The data itself lives in the
 * MultiStakeRoadManage singleton; refreshData copies the current mode's items into a local list
 * that backs the adapter. Add, insert and edit open an editor activity with request code 203 (add
 * or insert) or 239 (edit). onActivityResult parses the returned item string, writes it into the
 * singleton at the returned Position and reloads. Deletions remove the same index from both the
 * singleton and the local list, so the two stay aligned without a reload.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.ElementItemAdapter;
import com.melvilor.base.custom.ElementListAdapter;
import com.melvilor.base.custom.IntersectItemAdapter;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;

import java.util.ArrayList;

/**
 * Grid fragment whose list contents, editors and right-hand label button all follow the design
 * type stored in the singleton.
 */
public class RoadFlatCurveFragment extends CommonGridBaseFragment {
    
    /**
     * Local copies of the singleton's items, one list per design type; only the list for the
     * current type is filled. These same list objects are handed to the adapters, and they are
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<tagIntersectItem> intersectItems = new ArrayList<tagIntersectItem>();
    private ArrayList<tagElementItem> elementItems = new ArrayList<tagElementItem>();
    private ArrayList<tagCoordinateItem> coordinateItems = new ArrayList<tagCoordinateItem>();
    

    /**
     * 创建要素类型的适配器
     */
    private void createAdapter() {
        try {
            // Builds the adapter over the local list that matches the stored design type, so the
            // adapter and refreshData always work on the same list.
            switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
                case DESIGN_TYPE_ELEMENT:
                    adapter = new ElementItemAdapter(getContext(), this, elementItems);
                    break;
                case DESIGN_TYPE_INTERSECT:
                    adapter = new IntersectItemAdapter(getContext(), this, intersectItems);
                    break;
                case DESIGN_TYPE_COORDINATE:
                    adapter = new ElementListAdapter(getContext(), this, coordinateItems);
                    break;

                // Any other type gets an element adapter but returns early, so the list view is
                // not given it and nothing is reloaded.
                default:
                    adapter = new ElementItemAdapter(getContext(), this, elementItems);
                    return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The adapter is attached before refreshData runs, because refreshData resets the
        // selection on that adapter.
        listView.setAdapter(adapter);

        //加载已有要素
        refreshData();
    }

    /**
     * confirm whether need to reset element azimuth
     */
    private void confirmResetAzimuth() {
        final MessageDialog messageDialog = new MessageDialog(getContext(), R.string.string_prompt, R.string.toast_reset_road_element_azimuth, R.string.button_ok,
                R.string.button_cancel);
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                // The azimuths are reset inside the singleton, so the local list must be reloaded
                // for the grid to show the new values.
                MultiStakeRoadManage.getInstance().resetElementAzimuth();
                refreshData();
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                // nothing to do
            }
        });
        messageDialog.showQuietly();
    }

    /**
     * confirm whether need to switch north and east
     */
    private void confirmSwitchNorthEast() {
        final MessageDialog messageDialog = new MessageDialog(getContext(), R.string.string_prompt, R.string.toast_switch_north_east, R.string.button_ok,
                R.string.button_cancel);
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                // Each intersect point is read into a fresh object, has its north and east
                // swapped, and is written back at the same index. For example, north 3000.0 and
                // east 500.0 become north 500.0 and east 3000.0.
                for (int i = 0; i < MultiStakeRoadManage.getInstance().getIntersectCount(); i++) {
                    tagIntersectItem item = new tagIntersectItem();
                    MultiStakeRoadManage.getInstance().getIntersectItemAt(i, item);

                    double north = item.getNorth();
                    item.setNorth(item.getEast());
                    item.setEast(north);

                    MultiStakeRoadManage.getInstance().setIntersectItem(i, item);
                }

                // Coordinate points are swapped in the same dialog, whichever of the two modes is
                // on screen, so both point-based designs change together.
                for (int i = 0; i < MultiStakeRoadManage.getInstance().getCoordinateCount(); i++) {
                    tagCoordinateItem item = new tagCoordinateItem();
                    MultiStakeRoadManage.getInstance().getCoordinateItem(i, item);

                    double north = item.getNorth();
                    item.setNorth(item.getEast());
                    item.setEast(north);

                    MultiStakeRoadManage.getInstance().setCoordinateItem(i, item);
                }

                refreshData();
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                // nothing to do
            }
        });
        messageDialog.showQuietly();
    }

    @Override
    protected void editItem(int nPos) {
        // A negative position means nothing is selected, so no editor is opened.
        if (nPos < 0) {
            return;
        }

        // Each mode opens its own editor with the item serialized by toString and its Position.
        // StartPoint is true only for index 0. Request code 239 tells onActivityResult to replace
        // the item at that Position instead of adding one.
        switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
            case DESIGN_TYPE_ELEMENT: {
                tagElementItem item = (tagElementItem) adapter.getItem(nPos);
                Intent addIntent = new Intent(getContext(), EditElementActivity.class);
                addIntent.putExtra("StartPoint", (0 == nPos));
                addIntent.putExtra("Position", nPos);
                addIntent.putExtra("ElementItem", item.toString());
                getHostActivity().startActivityForResult(addIntent, 239);
            } break;

            case DESIGN_TYPE_INTERSECT: {
                tagIntersectItem item = (tagIntersectItem) adapter.getItem(nPos);
                Intent addIntent = new Intent(getContext(), EditCrossPointActivity.class);
                addIntent.putExtra("StartPoint", (0 == nPos));
                addIntent.putExtra("Position", nPos);
                addIntent.putExtra("IntersectItem", item.toString());
                getHostActivity().startActivityForResult(addIntent, 239);
            } break;

            case DESIGN_TYPE_COORDINATE: {
                tagCoordinateItem item = (tagCoordinateItem) adapter.getItem(nPos);
                Intent addIntent = new Intent(getContext(), EditCoordinateElementActivity.class);
                addIntent.putExtra("StartPoint", (0 == nPos));
                addIntent.putExtra("Position", nPos);
                addIntent.putExtra("CoordinateItem", item.toString());
                getHostActivity().startActivityForResult(addIntent, 239);
            } break;

                
            default:
                break;
        }
    }

    /**
     * Selects the given design type in the type selector.
     * 
     * @param designType
     */
    public void setDesignTypeText(DesignType designType) {
        // Before the view is created there is no selector to update.
        if (null == rootView) {
            return;
        }

        CustomTextViewLayoutSelect typeSelect = rootView.findViewById(R.id.linearLayout_Type);
        typeSelect.selectById(designType.getValue());
    }
    
    @Override
    public void refreshData() {
        if (null == rootView) {
            return;
        }
        //清除要素数组
        intersectItems.clear();
        elementItems.clear();
        coordinateItems.clear();
        
        // Only the list for the current mode is refilled, in the singleton's index order, with one
        // new object fetched per index.
        switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
            case DESIGN_TYPE_ELEMENT:
                for (int i = 0; i < MultiStakeRoadManage.getInstance().getElementCount(); i++) {
                    tagElementItem item = new tagElementItem();
                    MultiStakeRoadManage.getInstance().getElementItemAt(i, item);
                    elementItems.add(item);
                }
                break;

            case DESIGN_TYPE_INTERSECT:
                for (int i = 0; i < MultiStakeRoadManage.getInstance().getIntersectCount(); i++) {
                    tagIntersectItem item = new tagIntersectItem();
                    MultiStakeRoadManage.getInstance().getIntersectItemAt(i, item);
                    intersectItems.add(item);
                }
                break;

            case DESIGN_TYPE_COORDINATE:

                for (int i = 0; i < MultiStakeRoadManage.getInstance().getCoordinateCount(); i++) {
                    tagCoordinateItem item = new tagCoordinateItem();
                    MultiStakeRoadManage.getInstance().getCoordinateItem(i, item);

                    coordinateItems.add(item);
                }
                break;
            default:
                break;
        }
        // The selection is cleared with -1 because the old position may not point at the same item
        // after a reload.
        adapter.setSelectedPosition(-1);
    }

    @Override
    public void insertItem() {
        // Inserting needs a selected row; the new item is later stored at that position through
        // the Position extra.
        int selectionPos = this.adapter.getSelectedPosition();
        if (selectionPos < 0) {
            return;
        }

        switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
            case DESIGN_TYPE_ELEMENT: {
                // An element cannot be inserted before the start element, because the editor is
                // seeded from the element just before the insert point.
                if (selectionPos < 1) {
                    return;
                }

                Intent addIntent = new Intent(getContext(), EditElementActivity.class);
                addIntent.putExtra("StartPoint", false);
                addIntent.putExtra("Position", selectionPos);
                // Suppose the selection is 3. The Azimuth extra is then the end azimuth of element
                // 2, and PreElementItem is element 2's string; the result is added at position 3.
                addIntent.putExtra("Azimuth", MultiStakeRoadManage.getInstance().getElementEndAzimuth(selectionPos - 1));
                addIntent.putExtra("PreElementItem", elementItems.get(selectionPos - 1).toString());
                getHostActivity().startActivityForResult(addIntent, 203);
            } break;

            case DESIGN_TYPE_INTERSECT: {
                Intent addIntent = new Intent(getContext(), EditCrossPointActivity.class);
                // For intersect and coordinate modes, inserting at index 0 marks the new item as
                // the start point.
                addIntent.putExtra("StartPoint", (0 == selectionPos));
                addIntent.putExtra("Position", selectionPos);
                getHostActivity().startActivityForResult(addIntent, 203);
            } break;

            case DESIGN_TYPE_COORDINATE: {
                Intent addIntent = new Intent(getContext(), EditCoordinateElementActivity.class);
                addIntent.putExtra("StartPoint", (0 == selectionPos));
                addIntent.putExtra("Position", selectionPos);
                getHostActivity().startActivityForResult(addIntent, 203);
            } break;
                
            default:
                break;
        }
    }

    /**
     * Empty hook; this fragment adds no extra views.
     */
    protected void initExtraView() {
    }

    @Override
    public void initView() {
        // 设置设计元素类型，元素、导线、坐标
        CustomTextViewLayoutSelect designType = this.rootView.findViewById(R.id.linearLayout_Type);
        // Each label's id is the DesignType value, so onSelected can map buttonId back with
        // fromValue.
        designType.setVisibility(View.VISIBLE);
        designType.setTitle(getContext().getString(R.string.label_road_design_type));
        designType.addLabelWithId(RoadDesignInfo.getMethodTitle(DesignType.DESIGN_TYPE_ELEMENT), DesignType.DESIGN_TYPE_ELEMENT.getValue());
        designType.addLabelWithId(RoadDesignInfo.getMethodTitle(DesignType.DESIGN_TYPE_INTERSECT), DesignType.DESIGN_TYPE_INTERSECT.getValue());
        designType.addLabelWithId(RoadDesignInfo.getMethodTitle(DesignType.DESIGN_TYPE_COORDINATE), DesignType.DESIGN_TYPE_COORDINATE.getValue());
        designType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String buttonText, int buttonId) {
                DesignType type = DesignType.fromValue(buttonId);
                // The type is stored before createAdapter runs, because createAdapter and
                // refreshData read it back from the singleton.
                MultiStakeRoadManage.getInstance().setRoadDesignType(type);
                CustomLabelLayout customLabelLayout = rootView.findViewById(R.id.labelList);
                // The element mode gets a refresh icon that offers to reset azimuths. The
                // intersect and coordinate modes get a switch icon that offers to swap north and
                // east.
                if (type == DesignType.DESIGN_TYPE_ELEMENT) {
                    customLabelLayout.setRightBackground(R.drawable.icon_refresh);
                    customLabelLayout.setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmResetAzimuth();
                        }
                    });
                }
                else if (type == DesignType.DESIGN_TYPE_INTERSECT || type == DesignType.DESIGN_TYPE_COORDINATE) {
                    customLabelLayout.setRightBackground(R.drawable.icon_switch);
                    customLabelLayout.setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmSwitchNorthEast();
                        }
                    });
                }
                else {
                    // Any other type has no right-hand action.
                    customLabelLayout.setOnRightClickListener(null);
                }

                // Rebuilding the adapter also reloads the list for the newly chosen mode.
                createAdapter();
            }
        });
        // Puts the selector on the type already stored in the singleton.
        designType.selectById(MultiStakeRoadManage.getInstance().getRoadDesignType().getValue());
    }
    
    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.string_design_data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is applied only when the result code is 998, data is present, and the request
        // code is 203 or 239; anything else is ignored.
        if (998 == resultCode) {
            if (null != data && (203 == requestCode || 239 == requestCode)) {

                // If the editor returned no Position, the value is -1.
                int pos = data.getIntExtra("Position", -1);

                switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
                    case DESIGN_TYPE_ELEMENT:
                        tagElementItem item1 = new tagElementItem();
                        item1.parse(data.getStringExtra("ElementItem"));

                        // When adding, the first element sets the road's start mileage from its
                        // own mileage. Every later element has its mileage overwritten with the
                        // current end mileage. For example, if the road ends at 1250.0, the new
                        // element starts at 1250.0 whatever the editor returned.
                        if (203 == requestCode) {
                            if (MultiStakeRoadManage.getInstance().getElementCount() <= 0) {
                                // 设置起始里程
                                MultiStakeRoadManage.getInstance().setStartMileage(item1.getMileage());
                            }else {
                                //新添元素的里程起始里程
                                item1.setMileage(MultiStakeRoadManage.getInstance().getEndMileage());
                            }
                            MultiStakeRoadManage.getInstance().addElementItem(item1, pos);
                        } else if (239 == requestCode) {
                            // Editing element 0 also moves the road's start mileage to that
                            // element's mileage.
                            if (pos == 0) {
                                // 设置起始里程
                                MultiStakeRoadManage.getInstance().setStartMileage(item1.getMileage());
                            }

                            MultiStakeRoadManage.getInstance().setElementItem(pos, item1);
                        }
                        break;

                    case DESIGN_TYPE_INTERSECT:
                        tagIntersectItem item2 = new tagIntersectItem();
                        // Intersect items carry no mileage handling here; they are just added or
                        // replaced at Position.
                        item2.parse(data.getStringExtra("IntersectItem"));

                        if (203 == requestCode) {
                            MultiStakeRoadManage.getInstance().addIntersectItem(item2, pos);
                        } else if (239 == requestCode) {
                            MultiStakeRoadManage.getInstance().setIntersectItem(pos, item2);
                        }
                        break;

                    case DESIGN_TYPE_COORDINATE:
                        tagCoordinateItem item3 = new tagCoordinateItem();
                        item3.parseString(data.getStringExtra("CoordinateItem"));
                        
                        // For coordinates, position 0 sets the start mileage for both add and
                        // edit. This happens before the item is stored.
                        if (pos == 0) {
                            // 设置起始里程
                            MultiStakeRoadManage.getInstance().setStartMileage(item3.getMileage());
                        }
                        
                        if (203 == requestCode) {
                            MultiStakeRoadManage.getInstance().addCoordinateItem(item3, pos);
                        } else if (239 == requestCode) {
                            MultiStakeRoadManage.getInstance().setCoordinateItem(pos, item3);
                        }
                        break;
                        
                    default:
                        break;
                }
                // Reloads the local list so the grid shows what was written to the singleton.
                refreshData();

                // When the editor asks for a NextItem, another append starts at once. It uses the
                // just-refreshed lists to decide StartPoint and to find the previous element.
                if (data.getBooleanExtra("NextItem", false)) {
                    addItem();
                }
            }
        }
    }

    @Override
    public void addItem() {
        // Appending passes no Position, unlike insert. In element mode, StartPoint is set only
        // while the list is empty. Otherwise the editor gets the last element's end azimuth and
        // string; with 4 elements, that is index 3.
        switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
            case DESIGN_TYPE_ELEMENT:
                Intent addIntent = new Intent(getContext(), EditElementActivity.class);
                addIntent.putExtra("StartPoint", (elementItems.size() == 0));
                if (elementItems.size() > 0) {
                    addIntent.putExtra("Azimuth", MultiStakeRoadManage.getInstance().getElementEndAzimuth(elementItems.size() - 1));
                    addIntent.putExtra("PreElementItem", elementItems.get(elementItems.size() - 1).toString());
                }
                getHostActivity().startActivityForResult(addIntent, 203);
                break;

            case DESIGN_TYPE_INTERSECT:
                // Intersect and coordinate appends only report whether the new item would be the
                // first one.
                Intent intersectActivity = new Intent(getContext(), EditCrossPointActivity.class);
                intersectActivity.putExtra("StartPoint", (intersectItems.size() == 0));
                getHostActivity().startActivityForResult(intersectActivity, 203);
                break;

            case DESIGN_TYPE_COORDINATE:
                Intent coordinateIntent = new Intent(getContext(), EditCoordinateElementActivity.class);
                coordinateIntent.putExtra("StartPoint", (coordinateItems.size() == 0));
                getHostActivity().startActivityForResult(coordinateIntent, 203);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean isEditable() {
        // Editing is always enabled for this fragment.
        return true;
    }

    @Override
    public void onRelease() {
    }
    
    @Override
    protected void deleteItem(int position) {
        // The singleton and the local list are trimmed at the same index, so the grid stays
        // aligned without calling refreshData.
        switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
            case DESIGN_TYPE_ELEMENT:
                MultiStakeRoadManage.getInstance().removeElementItem(position);
                elementItems.remove(position);
                break;
            case DESIGN_TYPE_INTERSECT:
                MultiStakeRoadManage.getInstance().removeIntersectItem(position);
                intersectItems.remove(position);
                break;
            case DESIGN_TYPE_COORDINATE:
                MultiStakeRoadManage.getInstance().removeCoordinateItem(position);
                coordinateItems.remove(position);
                break;

            default:
                break;
        }
    }

    @Override
    protected void deleteItems(ArrayList<Integer> positionList) {
        switch (MultiStakeRoadManage.getInstance().getRoadDesignType()) {
            case DESIGN_TYPE_ELEMENT:
                // Walks the positions backwards; when they are in ascending order, removing higher
                // indices first keeps the lower ones valid.
                for (int i = positionList.size() - 1; i >= 0; --i) {
                    // the start element is kept while other elements remain
                    if (0 == positionList.get(i) && 1 < elementItems.size()) {
                        // For example, with 3 elements and positions {0, 2}, index 2 is removed
                        // first. Index 0 is then skipped because 2 elements remain. A lone start
                        // element can still be deleted.
                        continue;
                    }
                    MultiStakeRoadManage.getInstance().removeElementItem(positionList.get(i).intValue());
                    elementItems.remove(positionList.get(i).intValue());
                }
                break;
            case DESIGN_TYPE_INTERSECT:
                for (int i = positionList.size() - 1; i >= 0; --i) {
                    // Intersect and coordinate deletions have no start-item rule; every listed
                    // position is removed.
                    MultiStakeRoadManage.getInstance().removeIntersectItem(positionList.get(i).intValue());
                    intersectItems.remove(positionList.get(i).intValue());
                }
                break;
            case DESIGN_TYPE_COORDINATE:
                for (int i = positionList.size() - 1; i >= 0; --i) {
                    MultiStakeRoadManage.getInstance().removeCoordinateItem(positionList.get(i).intValue());
                    coordinateItems.remove(positionList.get(i).intValue());
                }
                break;

            default:
                break;
        }

        // The selection is cleared because the deleted rows shifted the remaining positions.
        adapter.setSelectedPosition(-1);
    }

    @Override
    public void onItemClick(int position) {
        // the start element opens directly for editing
        if (!adapter.isSelectionMode() && MultiStakeRoadManage.getInstance().getRoadDesignType() == DesignType.DESIGN_TYPE_ELEMENT && position == 0) {
            editItem(position);
            return;
        }

        // Every other click, including any click in selection mode, falls back to the base grid
        // behavior.
        super.onItemClick(position);
    }
}
