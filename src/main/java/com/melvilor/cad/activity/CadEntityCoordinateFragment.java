/*
 * Shows the stake nodes of the CAD entity currently hover-selected in CadDataManager as a
 * selectable grid, and acts on the selected node or on all of them. The host activity fills the
 * node list through setNodes and addNode before the views exist, and StakeNodeGridAdapter wraps
 * that same list, so every later change to it must end in notifyDataSetChanged. Each tap re-runs
 * updateButtons, which shows only the actions that fit the selection and the entity type. Nodes
 * can be saved to the point library, written into a road design file, edited through
 * PointNodeEditActivity, or handed back to the host for stakeout with result code 998. The edit
 * result is written back into the polyline vertex, and the node list is then rebuilt from the
 * polyline.
 */
package com.melvilor.cad.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.StakeNodeGridAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadDesignInfo;
import com.melvilor.survey.road.RoadLibraryIndex;

import app.cad.element.ArcEntity;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class CadEntityCoordinateFragment extends CommonGridBaseFragment
{
    /**
     * List shared with the adapter; a leading node named "C" stands for the centre of a closed
     * polyline, so list positions and vertex indices can differ by one.
     */
    private ArrayList<tagStakeNode> nodes = new ArrayList<>();

    public CadEntityCoordinateFragment()
    {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_cad_coordinate_items;
    }

    @Override
    protected void initViews()
    {
        // If building the adapter throws, the method returns before the grid and buttons are
        // bound, so the page stays empty and inert.
        try
        {
            if (adapter == null)
            {
                adapter = new StakeNodeGridAdapter(getContext(), this, nodes);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);
        // Starts with nothing selected, so only the whole-entity actions can show.
        updateButtons(-1);

        bindClickListener(R.id.button_Save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToPointLibrary();
            }
        });
        bindClickListener(R.id.button_EditNode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNode();
            }
        });
        bindClickListener(R.id.button_Save_to_Road, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToRoad();
            }
        });
        bindClickListener(R.id.button_Stakeout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stakeout();
            }
        });

    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.string_coordinate_info);
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onDataRefreshed() {
    }

    public void onDataClear() {
    }

    /**
     * position is a list index, or -1 for no selection. With a node selected, Stakeout shows and
     * Save to Road hides; Edit shows only for an unlocked polyline and a node other than the
     * centre "C", since the centre is derived and has no vertex behind it. With no selection, Save
     * to Road shows only for a polyline or arc entity.
     */
    protected void updateButtons(int position) {
        super.refreshButtons();
        setViewVisibility(R.id.button_Stakeout, position >= 0 ? View.VISIBLE : View.GONE);
        if (position >= 0) {
            setViewVisibility(R.id.button_Save_to_Road, View.GONE);

            // The hover selection is read anew on each call, so the buttons follow whatever entity
            // CadDataManager holds now.
            tagStakeNode item = (tagStakeNode) adapter.getItem(position);
            EntityRef v = CadDataManager.getInstance().getHoverSelection();
            if (v != null && v.entity instanceof CadPolylineEntity && !item.getName().equals("C") && !v.entity.isLocked()) {
                setViewVisibility(R.id.button_EditNode, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_EditNode, View.GONE);
            }
        } else {
            setViewVisibility(R.id.button_EditNode, View.GONE);

            EntityRef v = CadDataManager.getInstance().getHoverSelection();
            if (v != null && (v.entity instanceof CadPolylineEntity || v.entity instanceof ArcEntity))
                setViewVisibility(R.id.button_Save_to_Road, View.VISIBLE);
            else
                setViewVisibility(R.id.button_Save_to_Road, View.GONE);
        }
    }

    @Override
    protected void onItemClicked(int position) {
    }

    @Override
    public void onItemClick(int position) {
        if (adapter.isSelectionMode()) {
            adapter.toggleItem(position);
        } else {
            // Compared with the adapter's current selection, so a second tap on the selected row
            // counts as deselection: tapping row 3 twice gives updateButtons(3), then
            // updateButtons(-1).
            int newPos = (adapter.getSelectedPosition() == position) ? -1 : position;
            updateButtons(newPos);
        }
    }

    @Override
    protected void onItemSelected(int position) {
        // no-op
    }

    @Override
    protected void onItemsSelected(ArrayList<Integer> selectedIndices) {
        // no-op
    }

    protected void onListScrolled() {
        // no-op
    }

    @Override
    public boolean saveSettings() {
        return true;
    }

    /**
     * A negative index appends; any other index inserts and shifts later nodes, which is how the
     * "C" node is put at position 0.
     */
    public void addNode(int index, tagStakeNode item)
    {
        if (index < 0) {
            nodes.add(item);
        } else {
            nodes.add(index, item);
        }
    }

    /**
     * Sends the selected node's coordinates to PointNodeEditActivity under request code 240; the
     * list position goes with it and comes back in the result, so onActivityResult knows which
     * vertex to change.
     */
    public void editNode() {
        int pos = adapter.getSelectedPosition();
        if (pos < 0) {
            return;
        }

        tagStakeNode item = (tagStakeNode) adapter.getItem(pos);

        Intent intent = new Intent();
        intent.setClass(getContext(), PointNodeEditActivity.class);
        intent.putExtra("Position", pos);
        intent.putExtra("PointNorth", item.getNorth());
        intent.putExtra("PointEast", item.getEast());
        intent.putExtra("PointHeight", item.getHeight());
        startActivityForResult(intent, 240);
    }

    /**
     * With no selection, asks whether to save every node instead. With a selection, converts the
     * node's NEh coordinates to BLH through the current coordinate system and opens the point-add
     * screen with both forms filled in.
     */
    public void saveToPointLibrary() {
        int pos = adapter.getSelectedPosition();
        if (pos < 0)
        {
            new MessageDialog(getContext(), getString(R.string.string_prompt), getString(R.string.toast_save_all_point_data), getString(R.string.button_ok), getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() 
            {
                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which)
                {
                    saveAllPoints();
                }

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which)
                {
                }
            }).showQuietly();
            return;
        }

        tagStakeNode item = (tagStakeNode) adapter.getItem(pos);
        tagBLHCoord blh = CoordSystemController.getInstance().nehToBlh(item.getNorth(), item.getEast(), item.getHeight());

        // Cleared first so the add screen is driven only by the extras set below.
        PointLibraryPointAddActivity.pendingPoint = null;

        Intent intent = new Intent();
        intent.setClass(getContext(), PointLibraryPointAddActivity.class);
        intent.putExtra("PointName", item.getName());
        intent.putExtra("Latitude", blh.getLatitude());
        intent.putExtra("Longitude", blh.getLongitude());
        intent.putExtra("Altitude", blh.getAltitude());

        intent.putExtra("PointNorth", item.getNorth());
        intent.putExtra("PointEast", item.getEast());
        intent.putExtra("PointHeight", item.getHeight());

        startActivity(intent);
    }

    /**
     * Goes through the adapter's rows in order. Each node is inserted as a calculated point with
     * an empty code and both NEh and BLH coordinates. Each one also writes a date/time header, a
     * GS summary line and a fixed-width record to the data log. A single success message is shown
     * after the loop.
     */
    private void saveAllPoints() {
        for (int i = 0; i < adapter.getCount(); i++) {
            tagStakeNode item = (tagStakeNode) adapter.getItem(i);
            PointRecord point = new PointRecord();
            point.name = item.getName();
            point.code = "";
            point.setPointType(PointType.POINT_TYPE_CALCULATE);
            NehPointRecord position = point.inputPoint;
            position.coordType = CoordType.TYPE_COORD_NEH;
            position.nehCoord.setNorth(item.getNorth());
            position.nehCoord.setEast(item.getEast());
            position.nehCoord.setHeight(item.getHeight());
            tagBLHCoord blh = CoordSystemController.getInstance().nehToBlh(item.getNorth(), item.getEast(), item.getHeight());
            position.blhCoord.setLatitude(blh.getLatitude());
            position.blhCoord.setLongitude(blh.getLongitude());
            position.blhCoord.setAltitude(blh.getAltitude());
            ProjectDatabase.getInstance().insertPoint(point);

            // The date and the time each call Calendar.getInstance() separately, so both values
            // come from two readings of the clock.
            String log = StringUtils.format2("--DT%s\r\n--TM%s\r\n",
                    StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                    StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
            DataLogger.getInstance().writeLine(log);

            tagNEhCoord nehCoord = point.inputPoint.nehCoord;
            log = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",
                    point.name, nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight(),
                    point.getPointType().getName());
            // The same GS text goes to the raw log and to the line log.
            DataLogger.getInstance().writeRaw(log);
            DataLogger.getInstance().writeLine(log);

            DataLogger.getInstance().writeRaw("Initialization time 0,00s\r\n");
            // Each %-16s field is left-aligned and padded to 16 characters, so a point named "P1"
            // fills columns 5 to 20 after the "08NM" prefix.
            log = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", point.name,
                    StringUtils.formatDefault(nehCoord.getNorth()), StringUtils.formatDefault(nehCoord.getEast()),
                    StringUtils.formatDefault(nehCoord.getHeight()), point.code);
            DataLogger.getInstance().writeRecord(log);
        }

        showMessageById(R.string.toast_save_succeed);
    }

    /**
     * Asks for a road name, then writes the selected polyline or arc as a road design file and
     * registers it in the road library index. The entity is checked again when Save is pressed,
     * because the hover selection may have changed while the dialog was open.
     */
    public void saveToRoad() {
        View messageDialogView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);

        new MessageDialog(getContext(),
                messageDialogView,
                AppUtils.getStringRes(R.string.button_save_to_road),
                AppUtils.getStringRes(R.string.button_save),
                AppUtils.getStringRes(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener()
        {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int which)
            {
                EntityRef v = CadDataManager.getInstance().getHoverSelection();
                if (v != null && (v.entity instanceof CadPolylineEntity || v.entity instanceof ArcEntity))
                {
                    CustomEditTextLayout editText = view.findViewById(R.id.editText_Name);

                    String roadName = editText.getText().toString();
                    // An empty name and a name containing a line break are each rejected with
                    // their own message, and the dialog action ends without saving.
                    if (roadName.isEmpty())
                    {
                        showMessageById(R.string.string_prompt_input_name_error);
                        return;
                    }

                    if (StringUtils.containsLineBreak(roadName))
                    {
                        showMessageById(R.string.string_prompt_name_error);
                        return;
                    }

                    //保存里程文件
                    MultiStakeRoadManage multiStakeRoadManage = null;
                    // An arc must supply its own road curve; if it has none, nothing is saved and
                    // no message is shown.
                    if (v.entity instanceof ArcEntity)
                    {
                        multiStakeRoadManage = ((ArcEntity) v.entity).getRoadCurve();

                        if (multiStakeRoadManage == null)
                        {
                            return;
                        }
                    }
                    else if (v.entity instanceof CadPolylineElement)
                    {
                        multiStakeRoadManage = ((CadPolylineElement) v.entity).getRoadDesign();
                    }

                    // Reached with null only for a polyline without a stored road design. A
                    // coordinate design is then built with one entry per vertex: the first vertex
                    // is a start point and each later one is a line. calculateElement runs once
                    // after every vertex is added.
                    if (multiStakeRoadManage == null)
                    {
                        multiStakeRoadManage = new MultiStakeRoadManage();
                        multiStakeRoadManage.setStartMileage(v.entity.finish());
                        multiStakeRoadManage.setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
                        for (int i = 0; i < ((CadPolylineEntity) v.entity).getElementCount2(); i++)
                        {
                            Point3D point = (Point3D) ((CadPolylineEntity) v.entity).getElement(i);
                            tagCoordinateItem item = new tagCoordinateItem();
                            item.setType(i == 0 ? tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT : tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
                            // The vertex east field feeds the item north and the vertex north
                            // field feeds the item east, the same mapping the node list and the
                            // edit result use.
                            item.setNorth(point.east);
                            item.setEast(point.north);
                            multiStakeRoadManage.addCoordinateItem(item);
                        }
                        multiStakeRoadManage.calculateElement();
                    }

                    RoadDesignInfo roadDesignInfo = new RoadDesignInfo();
                    roadDesignInfo.label = roadName;
                    // Slashes become underscores so the name gives a single file name. If the file
                    // already exists, a counter is added until a free name is found: "A/B" tries
                    // "@/A_B.rob", then "@/A_B_1.rob", "@/A_B_2.rob", and so on.
                    roadDesignInfo.path = StringUtils.format2("@/%s.rob", roadName.replace('/', '_'));
                    int num = 0;
                    while (new File(roadDesignInfo.getFilePath()).exists())
                    {
                        roadDesignInfo.path = StringUtils.format2("@/%s_%d.rob", roadName.replace('/', '_'), ++num);
                    }

                    // The road name is set before saving so the written file carries the label.
                    multiStakeRoadManage.setRoadName(roadDesignInfo.label);
                    multiStakeRoadManage.saveFile(roadDesignInfo.getFilePath());

                    // 更新索引
                    roadDesignInfo.designValue = multiStakeRoadManage.getTotalLength();
                    roadDesignInfo.designType = multiStakeRoadManage.getRoadDesignType();
                    roadDesignInfo.elementCount = multiStakeRoadManage.getItemCount();
                    // The index entry is filled from the design after saving, then the whole index
                    // is saved so the new road persists.
                    RoadLibraryIndex.getInstance().addItem(roadDesignInfo);
                    RoadLibraryIndex.getInstance().saveItems();

                    showMessageById(R.string.toast_save_succeed);
                }
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which)
            {
            }
        }).showQuietly();
    }

    /**
     * Returns the chosen node to the host activity and closes it; nothing happens unless the hover
     * selection is a CadElement.
     */
    public void stakeout() {
        int pos = adapter.getSelectedPosition();
        if (pos < 0) {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        tagStakeNode item = (tagStakeNode) adapter.getItem(pos);
        EntityRef v = CadDataManager.getInstance().getHoverSelection();
        if (v != null && v.entity != null && v.entity instanceof CadElement) {
            CadElement element = (CadElement) v.entity;
            // For a closed polyline with a centre, position 0 is the "C" node, so the list
            // position becomes a vertex index: row 3 becomes vertex 2, and the centre row becomes
            // -1.
            if (element instanceof CadPolylineEntity && element.isClosed() && element.getCenter() != null) {
                pos = pos - 1;
            }
            Point3D centerPoint = element.getCenter();
            // Centre stakeout is requested only for the "C" node of an entity that has a centre
            // and is not an open polyline.
            boolean stakeCentrePoint = centerPoint != null && (!(element instanceof CadPolylineEntity) || element.isClosed()) && item.getName().equals("C");
            // For any other node, the stakeout setting is switched off before control returns to
            // the host.
            if (!stakeCentrePoint) {
                StakeoutConfig.getInstance().setStakeoutEnabled(false);
            }

            Intent intent = new Intent();
            intent.putExtra("StakeCentrePoint", stakeCentrePoint);
            intent.putExtra("MileageInputType", 2);
            intent.putExtra("Position", pos);

            // Code 998 is the result code that the host's caller checks for.
            getHostActivity().setResult(998, intent);
            getHostActivity().finish();
        }
    }

    /**
     * Replaces the contents of the shared list in place, so an adapter already bound to it sees
     * the new nodes; null leaves the list empty.
     */
    public void setNodes(ArrayList<tagStakeNode> items)
    {
        nodes.clear();
        if (items != null)
            nodes.addAll(items);
    }

    /**
     * Handles only the edit result: code 998 for request 240. The edited coordinates are written
     * into the hover polyline's vertex, and the whole node list is then rebuilt, because moving
     * one vertex can change the other nodes and the centre.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits are compared, so 240 matches whether the code arrives straight or
        // through the activity with higher bits set.
        int myRequestCode = requestCode & 0xffff;
        if (resultCode == 998 && data != null) {
            if (myRequestCode == 240) { // PointNodeEditActivity

                int pos = data.getIntExtra("Position", -1);
                EntityRef v = CadDataManager.getInstance().getHoverSelection();
                if (v != null && v.entity instanceof CadPolylineEntity) {
                    CadPolylineEntity polyline = (CadPolylineEntity) v.entity;
                    // With a leading "C" node, the list position is shifted down by one so it
                    // indexes vertices.
                    if (polyline.isClosed() && polyline.getCenter() != null) {
                        pos = pos - 1;
                    }

                    // Traced: with two vertices, a position of 2 is mapped to index 1, the last
                    // vertex.
                    if (polyline.getElementCount2() == 2 && pos == 2) {
                        pos = 1;
                    }

                    Point3D point = (Point3D) polyline.getElement(pos);
                    // The north and east extras go back crosswise into the vertex, matching how
                    // the node's north and east were read from the vertex.
                    point.east = data.getDoubleExtra("PointNorth", 0.0);
                    point.north = data.getDoubleExtra("PointEast", 0.0);
                    point.height = data.getDoubleExtra("PointHeight", 0.0);
                    polyline.setElement(pos, point);

                    // Cleared and refilled in place rather than replaced, because the adapter
                    // keeps a reference to this list.
                    nodes.clear();

                    ArrayList<tagStakeNode> calculeNodes = polyline.getStakeNodes();
                    nodes.addAll(calculeNodes);

                    // Puts back the leading "C" node the same way CadEntityDetailActivity builds
                    // it, so positions keep the same one-row offset.
                    if (polyline instanceof CadPolylineEntity && polyline.isClosed()) {
                        Point3D centerPoint = polyline.getCenter();
                        if (centerPoint != null) {
                            tagStakeNode node = new tagStakeNode();
                            node.setName("C");
                            node.setNorth(centerPoint.east);
                            node.setEast(centerPoint.north);
                            node.setHeight(centerPoint.height);
                            // Mileage -1.0E10 is the value given to every "C" centre node in this
                            // code.
                            node.setMileage(-1.0E10);
                            nodes.add(0, node);
                        }
                    }

                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Before the views are created, there is no selection to clear.
     */
    public void clearSelection() {
        if (rootView == null) {
            return;
        }
        adapter.setSelectedPosition(-1);
    }
}
