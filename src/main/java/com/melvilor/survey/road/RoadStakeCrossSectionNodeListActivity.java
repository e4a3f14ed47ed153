/*
 * Lists the cross-section stakes kept in RoadStakeState's shared cross list. The user can add one
 * peg, regenerate the whole list from the road design, delete selected rows, or return a chosen
 * row to the caller. After every change to the cross list, reloadNodes copies the list into
 * stakeNodes so the grid mirrors it. Both add paths open RoadCalcStakeNodeActivity with request
 * code R.id.button_Add and differ only in the AddPegMode extra, 0 for one peg and 1 for a batch.
 * onActivityResult branches on the AddPegMode of the returned intent.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.CrossSectionAdapter2;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.RoadStakeoutConfig;

import java.util.ArrayList;

public class RoadStakeCrossSectionNodeListActivity extends CommonGridBaseActivity
{
	//是否为关闭窗口返回
	private boolean closeOnResult = false;
		
	// 界面参数列表
	private ArrayList<RoadStakeData> stakeNodes = new ArrayList<>();		
			
	
	@Override
	public void onRefresh()
	{
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_road_stake_point_node_list;
	}

	//打开
	@Override
	protected void initView()
	{
		setViewText(R.id.button_Add, getString(R.string.button_add_peg));
		bindClickListener(R.id.button_Calculate, new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{				
				startAddPegActivity();
			}
		});

		try
		{
			// The adapter is built only once. If construction throws, the method returns before
			// the grid gets an adapter or the list is loaded.
			if (null == adapter)
			{
				adapter = new CrossSectionAdapter2(this, this, stakeNodes);
			}
		}
		catch(Exception e)
		{			
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(adapter);	

		// Must come after the adapter exists, because reloadNodes ends by resetting the adapter's
		// selection.
		reloadNodes();
		
		// In point cross-section mode the normal function bar is hidden and OK stays; in any other
		// mode only the OK button is hidden.
		if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT)
		{
			setViewVisibility(R.id.layout_function_normal, View.GONE);
		}
		else
		{
			setViewVisibility(R.id.button_OK, View.GONE);
		}
	}

	// 列表界面加点
	@Override
	protected void onAddClick()
	{
		Intent intent = new Intent(this, RoadCalcStakeNodeActivity.class);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());
		intent.putExtra("AddPegMode", 0);
		startActivityForResult(intent, R.id.button_Add);		
	}

	@Override
	protected void onEditItem(int item_position)
	{
		
	}

	//删除
	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedIndex)
	{
		CrossSectionProvider crossSectionProvider = RoadStakeState.getInstance().getCrossList();
		// Removes from the highest position down so earlier removals do not shift positions still
		// pending. With selectedIndex [1, 3], item 3 goes first, then item 1.
		for (int i = selectedIndex.size() - 1; i >= 0; --i)
		{
			crossSectionProvider.remove(selectedIndex.get(i));
		}

		reloadNodes();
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

	//确认
	@Override
	protected void onOkClick()
	{
		int nIndex = adapter.getSelectedPosition();
		if(nIndex < 0)
		{
			return;
		}			
		
		setResultAndFinish(nIndex);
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
	
	protected void reloadNodes()
	{
		stakeNodes.clear();
		CrossSectionProvider crossSectionProvider = RoadStakeState.getInstance().getCrossList();
		for (int i = 0; i < crossSectionProvider.size(); i++)
		{
			RoadStakeData stakeData = crossSectionProvider.get(i);

			stakeNodes.add(stakeData);
		}

		// Clears the selection, since positions may refer to different rows after an add, delete
		// or regeneration.
		adapter.setSelectedPosition(-1);
	}
	
	@Override
	public void refreshFunctionLayout()
	{
		super.refreshFunctionLayout();
		
		if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT)
		{
			setViewVisibility(R.id.layout_function_normal, View.GONE);
		}
	}
	
	//返回确认
	private void setResultAndFinish(int nSelectedIndex)
	{
		Intent intent = new Intent();
		// 把返回数据存入Intent
		intent.putExtra("SelectedPosition", nSelectedIndex);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());

		setResult(998, intent);

		// 关闭Activity
		finish();			
	}	
	
	@Override
	public void finish()
	{		
		// Saving here means every exit through finish, including setResultAndFinish, persists the
		// cross list before the screen closes.
		RoadStakeState.getInstance().getCrossList().save();
		
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (998 == resultCode)
		{
			if (R.id.button_Add == requestCode && null != intent)
			{
				int addPegMode = intent.getIntExtra("AddPegMode", 0);
				if (addPegMode == 0)
				{
					double mileage = intent.getDoubleExtra("Mileage", 0);
					boolean afterMileage = intent.getBooleanExtra("AfterMileage", false);
					double angle = intent.getDoubleExtra("OffsetAngle", 90);
					String stringName = intent.getStringExtra("PointName");
					
					tagStakeNode stakeNode = new tagStakeNode();
					// The node is computed with offset 0.0 at the entered mileage and angle, and
					// its name is then replaced by the entered point name.
					RoadStakeState.getInstance().getNodeFormMileage(mileage, afterMileage, 0.0, angle, stakeNode);
					stakeNode.setName(stringName);	
					
					RoadStakeData stakeData = new RoadStakeData();
					stakeData.loadFromNode(stakeNode);
					// Single pegs are flagged 0x04, while rows generated in the batch branch keep
					// the flags loadFromNode gave them.
					stakeData.flagBits = 0x04;
					stakeData.angle = angle;
					
					// stationValue is derived by getKeyMileage from fields that loadFromNode has
					// just filled, so this must follow loadFromNode.
					stakeData.stationValue = RoadStakeState.getInstance().getKeyMileage(stakeData.offsetValue, stakeData.flagEnabled);					
																
					RoadStakeState.getInstance().getCrossList().findInsertIndex(stakeData);				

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
					
					CrossSectionProvider crossSectionProvider = RoadStakeState.getInstance().getCrossList();
					// The list is emptied before calculateDesign, so if the calculation fails the
					// list stays empty and the grid shows no rows.
					crossSectionProvider.clear();
					
					if (RoadErrorType.SUCCEED ==
						RoadStakeState.getInstance().calculateDesign(makeType, mileageInterval, dOffsetDistance))
					{
						// Each design node becomes one row whose stationValue is getKeyMileage of
						// the node's mileage and after-mileage flag.
						for (int i = 0; i < RoadStakeState.getInstance().getRoadNodeCount(); ++i)
						{
							tagStakeNode node = new tagStakeNode();
							RoadStakeState.getInstance().getRoadNodeItem(i, node);						
							double mileage = RoadStakeState.getInstance().getKeyMileage(node.getMileage(), node.getAfterMileage());
							
							RoadStakeData stakeData = new RoadStakeData();
							stakeData.loadFromNode(node);
							
							stakeData.stationValue = mileage;
							
							crossSectionProvider.append(stakeData);							
						}
					}	
					
					//恢复设计计算状态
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
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(position);
		}
		else
		{
			//选择点
			setResultAndFinish(position);
		}							
	}	
	
	private void startAddPegActivity()
	{
		Intent intent = new Intent(this, RoadCalcStakeNodeActivity.class);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());
		intent.putExtra("AddPegMode", 1);
		startActivityForResult(intent, R.id.button_Add);
	}		
}
