/*
 * Lists the transect stakes kept in RoadStakeState's shared transect list (getTbList). The user
 * can add one peg, regenerate the list from the road design, delete selected rows, or return a
 * tapped row with the transect stake mode. After each change, reloadNodes copies the list into
 * stakeNodes. Add requests use R.id.button_Add, and onActivityResult branches on the returned
 * AddPegMode, 0 or 1. finish saves the list, the OK button is always hidden, and import does
 * nothing here.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.CrossSectionAdapter3;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.RoadStakeoutConfig;

import java.util.ArrayList;

public class RoadStakeTransectNodeListActivity extends CommonGridBaseActivity
{
	// 是否为关闭窗口返回
	private boolean closeOnResult = false;

	// 界面参数列表
	ArrayList<RoadStakeData> stakeNodes = new ArrayList<>();

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_road_stake_point_node_list;
	}

	// 打开
	@Override
	protected void initView()
	{
		setViewText(R.id.button_Add, getString(R.string.button_add_peg));
		bindClickListener(R.id.button_Calculate, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startAddPegActivity();
			}
		});

		try
		{
			// Created once; on a construction failure initView returns before the grid gets an
			// adapter.
			if (null == adapter)
			{
				adapter = new CrossSectionAdapter3(this, this, stakeNodes);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(adapter);

		// Needs the adapter, since reloadNodes resets its selection.
		reloadNodes();

		setViewVisibility(R.id.button_OK, View.GONE);
	}

	// 列表界面加点
	@Override
	protected void onAddClick()
	{
		Intent intent = new Intent(this, RoadCalcStakeNodeActivity.class);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());
		intent.putExtra("AddPegMode", 0);
		startActivityForResult(intent, R.id.button_Add);
	}

	// 删除
	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedIndex)
	{
		SectionListBase sectionListBase = RoadStakeState.getInstance().getTbList();
		// Walks the selected positions from last to first so removals do not shift those still
		// pending, given ascending indexes.
		for (int i = selectedIndex.size() - 1; i >= 0; --i)
		{
			sectionListBase.remove(selectedIndex.get(i));
		}

		reloadNodes();
	}

	// 确认
	@Override
	protected void onOkClick()
	{
		int nIndex = adapter.getSelectedPosition();
		if (nIndex < 0)
		{
			return;
		}

		setResultAndFinish(nIndex);
	}

	// 返回确认
	private void setResultAndFinish(int nSelectedIndex)
	{
		Intent intent = new Intent();
		// 把返回数据存入Intent
		intent.putExtra("SelectedPosition", nSelectedIndex);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());

		setResult(998, intent);

		// 关闭Activity
		finish();
	}

	@Override
	public void finish()
	{
		// Persists the transect list on every exit through finish, including after a row is
		// returned.
		RoadStakeState.getInstance().getTbList().save();

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A 998 result without data falls to the closeOnResult branch.
		if (998 == resultCode && null != intent)
		{
			if (R.id.button_Add == requestCode)
			{
				int addPegMode = intent.getIntExtra("AddPegMode", 0);
				if (addPegMode == 0)
				{
					double mileage = intent.getDoubleExtra("Mileage", 0);
					boolean afterMileage = intent.getBooleanExtra("AfterMileage", false);
					double angle = intent.getDoubleExtra("OffsetAngle", 90);
					String stringName = intent.getStringExtra("PointName");

					tagStakeNode stakeNode = new tagStakeNode();
					// A single transect peg uses offset 0.0 and the entered angle, and takes the
					// entered point name.
					RoadStakeState.getInstance().getNodeFormMileage(mileage, afterMileage, 0.0, angle, stakeNode);
					stakeNode.setName(stringName);

					RoadStakeData stakeData = new RoadStakeData();
					stakeData.loadFromNode(stakeNode);
					// Flagged 0x04 like the other single pegs; stationValue below depends on
					// fields loadFromNode just set.
					stakeData.flagBits = 0x04;
					stakeData.angle = angle;

					stakeData.stationValue = RoadStakeState.getInstance().getKeyMileage(stakeData.offsetValue, stakeData.flagEnabled);

					RoadStakeState.getInstance().getTbList().findInsertIndex(stakeData);

					// 刷新界面Items
					reloadNodes();
				}
				else if (addPegMode == 1)
				{
					// 加桩
					double startMileage = intent.getDoubleExtra("StartMileage", 0);
					double endMileage = intent.getDoubleExtra("EndMileage", 0);

					// 计算桩号列表
					MakeType makeType = RoadStakeoutConfig.getInstance().getMakeType();
					double mileageInterval = RoadStakeoutConfig.getInstance().getMileageInterval();
					double dOffsetDistance = RoadStakeoutConfig.getInstance().getPointTargetOffset();

					SectionListBase sectionListBase = RoadStakeState.getInstance().getTbList();
					// Cleared before calculating, so a failed calculateDesign leaves the list
					// empty.
					sectionListBase.clear();

					if (RoadErrorType.SUCCEED == RoadStakeState.getInstance().calculateDesign(makeType, mileageInterval, dOffsetDistance))
					{
						// One row per design node, with stationValue from getKeyMileage of its
						// mileage and after-mileage flag; no side points are added here.
						for (int i = 0; i < RoadStakeState.getInstance().getRoadNodeCount(); ++i)
						{
							tagStakeNode node = new tagStakeNode();
							RoadStakeState.getInstance().getRoadNodeItem(i, node);
							double mileage = RoadStakeState.getInstance().getKeyMileage(node.getMileage(), node.getAfterMileage());

							RoadStakeData stakeData = new RoadStakeData();
							stakeData.loadFromNode(node);

							stakeData.stationValue = mileage;

							sectionListBase.append(stakeData);
						}
					}

					// 恢复设计计算状态
					RoadStakeState.getInstance().calculateDesign(makeType, -1, 0);

					// 刷新界面Items
					reloadNodes();
				}
			}
		}
		else if (closeOnResult)
		{
			finish();
		}
	}

	// 单击某一项
	@Override
	public void onItemClick(int position)
	{
		// In selection mode a tap toggles the row's check; otherwise it returns that position
		// immediately.
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(position);
		}
		else
		{
			// 选择点
			setResultAndFinish(position);
		}
	}

	private void startAddPegActivity()
	{
		// Batch mode is requested with AddPegMode 1 under the same request code as a single peg.
		Intent intent = new Intent(this, RoadCalcStakeNodeActivity.class);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());
		intent.putExtra("AddPegMode", 1);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	protected void onEditItem(int item_position)
	{

	}

	@Override
	protected void onViewItem(int item_position)
	{
		
	}

	@Override
	protected void onExportClick()
	{

	}

	@Override
	protected void onImportClick()
	{

	}

	@Override
	protected void onClearClick()
	{
	}

	@Override
	protected void onSettingClick()
	{

	}

	@Override
	public void onItemSelected(int item_position)
	{

	}

	private void reloadNodes()
	{
		SectionListBase sectionListBase = RoadStakeState.getInstance().getTbList();
		stakeNodes.clear();
		for (int i = 0; i < sectionListBase.size(); i++)
		{
			RoadStakeData stakeData = sectionListBase.get(i);

			stakeNodes.add(stakeData);
		}

		// Resets the selection, since positions may point at different rows after any change.
		adapter.setSelectedPosition(-1);
	}
}
