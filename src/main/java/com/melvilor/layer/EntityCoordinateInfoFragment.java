/*
 * Lists the key nodes of one CAD element in a grid, and lets the user save them as points or hand
 * one back for stakeout. loadStakeNodes fills nodeList with vertex nodes P1, P2, … that carry a
 * running mileage, plus a centre node C when the element has a centre. The adapter built in
 * initView wraps that same list. openPointAddActivity and stakeoutSelected act on the grid's
 * selected row; with nothing selected, the first offers to save every node through saveAllPoints
 * and the second only shows a prompt. stakeoutSelected reads the hover selection from
 * CadDataManager again, so that selection must still be the element whose nodes were loaded.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.StakeNodeGridAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.CadElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;

public class EntityCoordinateInfoFragment extends CommonGridBaseFragment
{
	/**
	 * Shared with the adapter created in initView, so nodes appended here appear after
	 * refreshList; the shown code only ever appends to it.
	 */
	private  ArrayList<tagStakeNode>	nodeList = new ArrayList<tagStakeNode>();

	public void openPointAddActivity()
	{
		// A negative position means no row is selected; in that case the user is asked whether to
		// store every listed node instead of a single one.
		int	nIndex	= itemAdapter.getSelectedPosition();
		if (nIndex < 0)
		{
           new MessageDialog(getHostActivity(), getString(R.string.string_prompt), getString(R.string.toast_save_all_point_data), getString(R.string.button_ok), getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener()
            {
                @Override
                public void onPositiveClick(View view, DialogInterface dlg, int which) {
                    saveAllPoints();
                }

                @Override
                public void onNegativeClick(View view, DialogInterface dlg, int which) {

                }
            }).show();

			return;
		}

		tagStakeNode	node	= (tagStakeNode)itemAdapter.getItem(nIndex);
		// The node holds grid coordinates; the current coordinate system converts them to
		// latitude, longitude and altitude, so the add screen receives both forms of the same
		// point.
		tagBLHCoord pointBLH    = CoordSystemSetting.getInstance().nehToBlh(node.getNorth(), node.getEast(), node.getHeight());
		PointLibraryPointAddActivity.pendingPoint		= null;

		Intent intent = new Intent();
		intent.setClass(getHostActivity(), PointLibraryPointAddActivity.class);
		intent.putExtra("PointName", node.getName());
		intent.putExtra("Latitude", pointBLH.getLatitude());
		intent.putExtra("Longitude", pointBLH.getLongitude());
		intent.putExtra("Altitude", pointBLH.getAltitude());
        intent.putExtra("PointNorth", node.getNorth());
        intent.putExtra("PointEast", node.getEast());
        intent.putExtra("PointHeight", node.getHeight());
		startActivity(intent);
	}
	
	public	void	stakeoutSelected()
	{
		int	nIndex	= itemAdapter.getSelectedPosition();
		if (nIndex < 0)
		{
            showToast(R.string.string_prompt_select_item);
			return;
		}

		tagStakeNode	node	= (tagStakeNode)itemAdapter.getItem(nIndex);
		// The element is taken again from the hover selection rather than stored; if it is gone or
		// is not a CadElement, the call silently does nothing.
		EntityRef		entity	= CadDataManager.getInstance().getHoverSelection();
		if (null == entity || null == entity.entity || !(entity.entity instanceof CadElement))
		{
			return;
		}

		boolean	bStakeCentren	= false;
		CadElement element	= (CadElement)entity.entity;
		// Only the node named C, which loadStakeNodes adds when the element has a centre, is
		// staked as the centre point; every other node goes the mileage route below.
		if (element.getCenter() != null && node.getName().equals("C"))
		{
			bStakeCentren	= true;
		}

		// 返回测设点结果
		Intent intent = new Intent();
		intent.putExtra("StakeCentrePoint", bStakeCentren);
		// StartMileage is element.finish(), the same value loadStakeNodes uses as the mileage of
		// the first vertex.
		intent.putExtra("StartMileage", element.finish());
		// A non-centre node is returned as a single key-node stake at its own mileage, with zero
		// offset, interval and segment count of -1, and automatic staking off.
		if (!bStakeCentren)
		{
			intent.putExtra("SelectedLine", false);
			intent.putExtra("Offset", 0);
			intent.putExtra("StakePoint", true);
			intent.putExtra("MakeType", MakeType.MAKE_TYPE_KEY_NODE.getValue());
			intent.putExtra("StakeInterval", -1);
			intent.putExtra("SegmentCount", -1);
			intent.putExtra("AutoStakePoint", false);

			intent.putExtra("Mileage", node.getMileage());
		}
		// The result goes back under code 998 and the host activity closes, so the stakeout
		// request reaches whichever screen started the detail activity for a result.
		getHostActivity().setResult(998, intent);

		getHostActivity().finish();
	}

    /**
     * 当前线对象点集合加入数据表
     * @return void
     */
    private void saveAllPoints()
    {
        // Saves every listed node in grid order, whether selected or not; an empty list only shows
        // the success toast.
        for (int i = 0; i < itemAdapter.getCount(); ++i)
        {
            tagStakeNode node = (tagStakeNode) itemAdapter.getItem(i);
            PointRecord p       = new PointRecord();
            p.name              = node.getName();
            p.code              = "";
            // Each node becomes a calculated point whose input is the grid NEh triple, with its
            // BLH filled in from the current coordinate system.
            p.setPointType(PointType.POINT_TYPE_CALCULATE);
            p.inputPoint.coordType      = CoordType.TYPE_COORD_NEH;
            p.inputPoint.nehCoord.setNorth(node.getNorth());
            p.inputPoint.nehCoord.setEast(node.getEast());
            p.inputPoint.nehCoord.setHeight(node.getHeight());

            // 计算经纬度
            tagBLHCoord pointBLH    = CoordSystemSetting.getInstance().nehToBlh(node.getNorth(), node.getEast(), node.getHeight());
            p.inputPoint.blhCoord.setLatitude(pointBLH.getLatitude());
            p.inputPoint.blhCoord.setLongitude(pointBLH.getLongitude());
            p.inputPoint.blhCoord.setAltitude(pointBLH.getAltitude());

            // 编号存入 测点数据 数据库
            ProjectDatabase.getInstance().insertPoint(p);

            // 日期时间
            String  strLine = StringUtils.format2("--DT%s\r\n--TM%s\r\n",
                    StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                    StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
            // After each insert, the raw log gets a date and time pair, the survey and raw logs
            // get a GS line with the point type name, and the record log gets a fixed-width 08NM
            // line with each field padded to 16 characters.
            DataLogger.getInstance().writeRawLog(strLine);

            // N E 测点记录
            tagNEhCoord coord   = p.getNeCoord();
            // Coordinates are written with four decimals, so a north of 1234.5 is logged as N
            // 1234.5000.
            strLine = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", p.name, coord.getNorth(), coord.getEast(), coord.getHeight(), p.getPointType().getName());
            DataLogger.getInstance().writeSurveyLog(strLine);
            DataLogger.getInstance().writeRawLog(strLine);
            DataLogger.getInstance().writeSurveyLog("Initialization time 0,00s\r\n");
            strLine = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", p.name, StringUtils.formatDefault(coord.getNorth()), StringUtils.formatDefault(coord.getEast()), StringUtils.formatDefault(coord.getHeight()), p.code);
            DataLogger.getInstance().writeRecordLog(strLine);
        }

        // Shown once after all nodes are stored, not once per point.
        showToast(R.string.toast_save_succeed);
    }
	

	/**
	 * Only a CadPolylineEntity contributes vertex nodes; for any element, a centre node is added
	 * when getCenter returns one.
	 */
	public void loadStakeNodes(CadElement element)
	{
		if (element instanceof CadPolylineEntity)
		{
            // P1 starts at element.finish(), and each later vertex adds the horizontal length of
            // the segment that reaches it.
            double  dblMileage  = element.finish();
			for (int i = 0; i < element.getElementCount2(); ++i)
			{
                tagStakeNode node = new tagStakeNode();
                node.setName("P" + (i + 1));
                Point3D ptCoord = (Point3D)element.getElement(i);
                node.setNorth(ptCoord.east);
                node.setEast(ptCoord.north);
                node.setHeight(ptCoord.height);

                // The first vertex keeps the start mileage; each later vertex adds the distance
                // from the previous one.
                if (0 != i)
                {
                    double  dblDistance = ptCoord.horizontalDistanceTo(element.getElement(i - 1));
                    if (element instanceof CadPolylineElement)
                    {
                        // 有凸度的线段按弧长计算
                        double  dblBulge    = ((CadPolylineElement)element).getBulge(i - 1);
                        // A bulge smaller than 1e-8 in size counts as straight, so the chord stays
                        // the segment length. Otherwise h is half the chord, s = |bulge|·h is the
                        // sagitta, r is the circle radius, and atan2(h, r − s) is half the
                        // subtended angle, which gives an arc length of 2·r·angle. For example, a
                        // chord of 2 with bulge 1 gives h = 1, s = 1, r = 1 and an angle of π/2,
                        // so the arc is π ≈ 3.1416 instead of 2.
                        if (Math.abs(dblBulge) > 1.0E-8)
                        {
                            double  h   = dblDistance / 2.0;
                            double  s   = Math.abs(dblBulge) * h;
                            double  r   = (h * h + s * s) / (2.0 * s);

                            dblDistance = 2.0 * r * (Math.atan2(h, r - s));
                        }
                    }
                    dblMileage  += dblDistance;
                }


                node.setMileage(dblMileage);
                nodeList.add(node);
			}
		}

		//计算圆的中心
        Point3D centrePoint = element.getCenter();
		if (null != centrePoint)
        {
            tagStakeNode node = new tagStakeNode();
            node.setNorth(centrePoint.east);
            node.setEast(centrePoint.north);
            node.setHeight(centrePoint.height);

            tagStakeResult stakeoutResult = new tagStakeResult();
            // The centre gets a real mileage only when stakeOut succeeds and reports an offset
            // under 0.001; otherwise -1e10 places it ahead of every vertex node in the sorted
            // insert below.
            if (element.stakeOut(centrePoint.east, centrePoint.north, centrePoint.height, stakeoutResult)
                    && Math.abs(stakeoutResult.getOffset()) < 0.001) //中心点在线上时取其里程
            {
                node.setMileage(stakeoutResult.getMileage());
            }
            else
            {
                node.setMileage(-10000000000.0);
            }
            node.setName("C");

            // 把中心点按里程插入列表中
            boolean  inserted   = false;
            // The list is already in ascending mileage, so C goes before the first node with a
            // strictly larger mileage. On a tie it follows the equal node, and with no larger
            // node, or an empty list, it is appended. For example, mileages 0, 10 and 25 with C at
            // 10 give P1, P2, C, P3.
            for(int i = 0; i < nodeList.size(); ++i)
            {
                tagStakeNode node0  = nodeList.get(i);
                if (node.getMileage() < node0.getMileage())
                {
                    nodeList.add(i, node);
                    inserted    = true;
                    break;
                }
            }
            if (!inserted)
            {
                nodeList.add(node);
            }
        }

		// Lets the grid pick up the new nodes if its adapter already exists.
		refreshList();
	}
	
	@Override
	public void	refreshList()
	{
		// loadStakeNodes can run before initView has built the adapter; an adapter created later
		// wraps the already filled list, so skipping the notify loses nothing.
		if (itemAdapter != null)
		{
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onItemClicked(int position)
	{
	}

	@Override
	protected void initView()
	{	
		setViewVisibility(R.id.labelList, View.GONE);
		try
		{
			// The adapter is built once and reused when the view is created again, so it keeps
			// wrapping the same nodeList.
			if(	itemAdapter == null)	
			{
				itemAdapter = new StakeNodeGridAdapter(getHostActivity(), this, nodeList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If construction throws, the grid is left without an adapter and shows nothing.
			return ;
		}
		gridView.setAdapter(itemAdapter);
	}


	@Override
	public void saveData()
	{
	}

	@Override
	public void onSelectionChanged()	
	{
	}

	@Override
	protected void onItemLongClicked(int position)	
	{
	}

	@Override
	protected void onItemsSelected(ArrayList<Integer> curlist) 
	{		
	}

	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.string_coordinate_info);
	}

	@Override
	public void onDelete() 
	{
	}

	@Override
	public void onEdit() 
	{
	}

	@Override
	public boolean isEditable() 
	{
		// The grid is read-only here, which is also why onEdit and onDelete do nothing.
		return false;
	}
}
