/*
 * Lists the point stakes kept in RoadStakeState's shared point list (getPbList). The user can add
 * one peg, regenerate the list from the road design with optional left and right offset points,
 * import points from a coordinate file, delete selected rows, or return a chosen row. After each
 * change to the point list, reloadNodes copies it into stakeNodes and clears the selection. Add
 * requests use R.id.button_Add with an AddPegMode extra and imports use code 257. onActivityResult
 * acts only on result code 998 with a non-null intent, and finish saves the point list.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.RoadItemGridAdapter;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.RoadCheckFormat;

import java.util.ArrayList;

public class RoadStakePointNodeListActivity extends CommonGridBaseActivity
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
			if (null == adapter)
			{
				// Built once; if construction throws, initView returns before the grid has an
				// adapter or any rows.
				adapter = new RoadItemGridAdapter(this, this, stakeNodes);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(adapter);

		reloadNodes();

		// This screen has no OK button and shows Import instead; rows are returned by tapping them
		// outside selection mode.
		setViewVisibility(R.id.button_OK, View.GONE);
		setViewVisibility(R.id.button_Import, View.VISIBLE);
	}

	// 列表界面加点
	@Override
	protected void onAddClick()
	{
		Intent intent = new Intent(this, RoadCalcStakeNodeActivity.class);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
		intent.putExtra("AddPegMode", 0);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onEditItem(int position)
	{
	}

	// 删除
	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedIndex)
	{
		SectionListBase sectionListBase = RoadStakeState.getInstance().getPbList();
		// Removes from the last selected position backwards so each removal leaves the positions
		// still pending unchanged, given ascending indexes.
		for (int i = selectedIndex.size() - 1; i >= 0; --i)
		{
			sectionListBase.remove(selectedIndex.get(i));
		}

		reloadNodes();
	}

	@Override
	protected void onViewItem(int position)
	{
	}

	@Override
	protected void onExportClick()
	{
	}

	@Override
	protected void onImportClick()
	{
		// 导入现有坐标文件
		Intent intent = new Intent();

		// Picks the newer or older import screen from the app setting; both get the current road
		// check format type.
		if (AppUtils.getInstance().isDataFormatImportV2())
		{
			intent.setClass(this, DataFormatImportActivityV2.class);
		} else
		{
			intent.setClass(this, DataFormatImportActivity.class);
		}
		intent.putExtra("DataFormatType", RoadCheckFormat.getInstance().getFormatType().getValue());

		startActivityForResult(intent, 257);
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

	@Override
	protected void onClearClick()
	{
	}

	@Override
	protected void onSettingClick()
	{

	}

	@Override
	public void onItemSelected(int position)
	{

	}

	private void reloadNodes()
	{
		SectionListBase pbList = RoadStakeState.getInstance().getPbList();
		stakeNodes.clear();
		for (int i = 0; i < pbList.size(); i++)
		{
			RoadStakeData stakeData = pbList.get(i);

			stakeNodes.add(stakeData);
		}

		adapter.setSelectedPosition(-1);
	}

	// 返回确认
	private void setResultAndFinish(int nSelectedIndex)
	{
		Intent intent = new Intent();
		// 把返回数据存入Intent
		intent.putExtra("SelectedPosition", nSelectedIndex);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());

		setResult(998, intent);

		// 关闭Activity
		finish();
	}

	@Override
	public void finish()
	{
		// Saving here persists the point list on every exit through finish, including
		// setResultAndFinish.
		RoadStakeState.getInstance().getPbList().save();

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A 998 result without data falls through to the closeOnResult branch rather than being
		// processed.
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
					// Unlike the cross-section list, a single point uses the entered Offset, so
					// the peg is computed at that offset rather than at 0.0.
					double offset = intent.getDoubleExtra("Offset", 0);
					String stringName = intent.getStringExtra("PointName");

					tagStakeNode stakeNode = new tagStakeNode();
					RoadStakeState.getInstance().getNodeFormMileage(mileage, afterMileage, offset, angle, stakeNode);
					stakeNode.setName(stringName);

					RoadStakeData stakeData = new RoadStakeData();
					stakeData.flagBits = 0x04;
					stakeData.loadFromNode(stakeNode);
					stakeData.angle = angle;

					stakeData.stationValue = RoadStakeState.getInstance().getKeyMileage(stakeData.offsetValue, stakeData.flagEnabled);

					RoadStakeState.getInstance().getPbList().findInsertIndex(stakeData);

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

					SectionListBase sectionListBase = RoadStakeState.getInstance().getPbList();
					// The list is emptied before calculating, so a failed calculateDesign leaves
					// it empty.
					sectionListBase.clear();

					if (RoadErrorType.SUCCEED == RoadStakeState.getInstance().calculateDesign(makeType, mileageInterval, dOffsetDistance))
					{
						// An offset whose absolute value is at most 0.0001 is treated as zero and
						// produces no side point.
						double dRoadLOffset = RoadStakeoutConfig.getInstance().getRoadLeftOffset();
						double dRoadROffset = RoadStakeoutConfig.getInstance().getRoadRightOffset();
						
						// For nodes A (i = 0) and B (i = 1) with both offsets set, rows are
						// appended as A_L, A, A_R, B_R, B, B_L, so side points alternate ends.
						// With only a left offset the order is A_L, A, B, B_L.
						for (int i = 0; i < RoadStakeState.getInstance().getRoadNodeCount(); ++i)
						{
							tagStakeNode node = new tagStakeNode();
							RoadStakeState.getInstance().getRoadNodeItem(i, node);
							// The key mileage is computed once per design node and reused as
							// stationValue for the centre row and its side points.
							double mileage = RoadStakeState.getInstance().getKeyMileage(node.getMileage(), node.getAfterMileage());
							
							// 偏移点：偶数桩先左后右，奇数桩先右后左
							if (0 == i % 2 && Math.abs(dRoadLOffset) > 0.0001)
							{
								tagStakeNode node1 = new tagStakeNode();
								// Left points pass -dRoadLOffset and right points +dRoadROffset,
								// both at 90 degrees, so a left setting of 5 gives offset -5. The
								// type is copied from the design node and the name gets an _L or
								// _R suffix.
								RoadStakeState.getInstance().getNodeFormMileage(node.getMileage(), node.getAfterMileage(), - dRoadLOffset, 90, node1);
								node1.setType(node.getType());
								node1.setName(TextFormat.format2("%s_L", node.getName()));
								
								RoadStakeData stakeData = new RoadStakeData();
								stakeData.loadFromNode(node1);
								// Side points are flagged 0x04 and share the design node's
								// stationValue, while the centre row below keeps loadFromNode's
								// flags.
								stakeData.flagBits = 0x04;
								stakeData.stationValue = mileage;
								
								sectionListBase.append(stakeData);	
							}
							else if (1 == i % 2 && Math.abs(dRoadROffset) > 0.0001)
							{
								tagStakeNode node1 = new tagStakeNode();
								RoadStakeState.getInstance().getNodeFormMileage(node.getMileage(), node.getAfterMileage(), dRoadROffset, 90, node1);								
								node1.setType(node.getType());
								node1.setName(TextFormat.format2("%s_R", node.getName()));
								
								RoadStakeData stakeData = new RoadStakeData();
								stakeData.loadFromNode(node1);
								stakeData.flagBits = 0x04;
								stakeData.stationValue = mileage;
								
								sectionListBase.append(stakeData);								
							}
							
							RoadStakeData stakeData = new RoadStakeData();
							stakeData.loadFromNode(node);
							stakeData.stationValue = mileage;
							
							sectionListBase.append(stakeData);							
							
							if (1 == i % 2 && Math.abs(dRoadLOffset) > 0.0001)
							{
								tagStakeNode node1 = new tagStakeNode();
								RoadStakeState.getInstance().getNodeFormMileage(node.getMileage(), node.getAfterMileage(), - dRoadLOffset, 90, node1);
								node1.setType(node.getType());
								node1.setName(TextFormat.format2("%s_L", node.getName()));
								
								RoadStakeData stakeData1 = new RoadStakeData();
								stakeData1.loadFromNode(node1);
								stakeData1.flagBits = 0x04;
								stakeData1.stationValue = mileage;
								
								sectionListBase.append(stakeData1);
								
							}
							else if (0 == i % 2 && Math.abs(dRoadROffset) > 0.0001)
							{
								tagStakeNode node1 = new tagStakeNode();
								RoadStakeState.getInstance().getNodeFormMileage(node.getMileage(), node.getAfterMileage(), dRoadROffset, 90, node1);								
								node1.setType(node.getType());
								node1.setName(TextFormat.format2("%s_R", node.getName()));
								
								RoadStakeData stakeData1 = new RoadStakeData();
								stakeData1.loadFromNode(node1);
								stakeData1.flagBits = 0x04;
								stakeData1.stationValue = mileage;
								
								sectionListBase.append(stakeData1);
							}
						}
					}

					//恢复设计计算状态
					RoadStakeState.getInstance().calculateDesign(makeType, -1, 0);	

					// 刷新界面Items
					reloadNodes();
				}
			}
			else if (257 == (requestCode & 0x0000FFFF))
			{
				int nDataFormatKeyId = intent.getIntExtra("FormatKeyId", -1);
				String strRoodName = intent.getStringExtra("RootPath");
				// Items are appended only if applyValue accepts the chosen format and path. They
				// are added after the existing rows, which are not cleared.
				if (RoadCheckFormat.getInstance().applyValue(nDataFormatKeyId, strRoodName))
				{
					SectionListBase sectionListBase = RoadStakeState.getInstance().getPbList();
					ArrayList<ImportedPoint> roadItems = RoadCheckFormat.getInstance().getRoadItems();
					for (int i = 0; i < roadItems.size(); i++)
					{
						ImportedPoint importedPoint = roadItems.get(i);

						// A point with neither mileage nor coordinate is skipped.
						if (importedPoint.hasMileage || importedPoint.hasCoordinate)
						{
							// A coordinate-only point gets mileage, after-mileage flag and offset
							// from stakeCalculate on its north, east and elevation; if that fails,
							// the point is skipped.
							if (!importedPoint.hasMileage)
							{
								tagStakeResult tagStakeResult = new tagStakeResult();
								if (RoadErrorType.SUCCEED != RoadStakeState.getInstance().stakeCalculate(importedPoint.north, importedPoint.east, importedPoint.elevation, tagStakeResult))
								{
									continue;
								}

								importedPoint.mileage = tagStakeResult.getMileage();
								importedPoint.backMileage = tagStakeResult.getAfterMileage();
								importedPoint.offset = tagStakeResult.getOffset();
							}

							// 根据里程计算点坐标
							double mileage = RoadStakeState.getInstance().getKeyMileage(importedPoint.mileage, importedPoint.backMileage);

							tagStakeNode stakeNode = new tagStakeNode();
							// The row is computed from the design by mileage and offset at 90
							// degrees rather than copied from the file's values.
							RoadStakeState.getInstance().getNodeFormMileage(importedPoint.mileage, importedPoint.backMileage, importedPoint.offset, 90, stakeNode);

							RoadStakeData stakeData = new RoadStakeData();
							stakeData.loadFromNode(stakeNode);

							// This row is appended flagged 0x04, with the key mileage as
							// stationValue.
							RoadStakeData stakeData2 = new RoadStakeData();
							stakeData2.loadFromNode(stakeNode);
							stakeData2.flagBits = 0x04;
							stakeData2.stationValue = mileage;
							sectionListBase.append(stakeData2);
						}
					}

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
		// In selection mode a tap toggles the row's check; otherwise it returns that position at
		// once.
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
		Intent intent = new Intent(this, RoadCalcStakeNodeActivity.class);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
		intent.putExtra("AddPegMode", 1);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	public void onRefresh()
	{

	}
}
