/*
 * Shows and edits the railway stakeout point list that RailwayStakeout owns, one row per node with
 * name, mileage, offset, plane coordinates, height and azimuth. bindViews fetches the shared node
 * store and loads it from storage only when it is empty. finish writes the store back, so changes
 * persist whenever the screen closes. Add opens RailwayAddPegActivity, whose reply either inserts
 * one node at a given mileage or fills a mileage range from a design calculation. Select opens the
 * road library in point-stake mode, and Stakeout records the auto-select flag.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CommonListActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.road.RoadLibraryActivity;

import java.util.ArrayList;

public class RailwayStakeObjectNodeListActivity extends CommonListActivity implements View.OnClickListener {
	// 桩点列表
	private StakeNodeFileStore stakeNodes = null;

	@Override
	public int getColumnCount() {
		return R.layout.header_railway_stake_object_node_list;
	}

	@Override
	public int getSelectedCount() {
		return R.layout.activity_road_stake_point_node_list;
	}

	@Override
	public void bindViews() {
		stakeNodes = RailwayStakeout.getInstance().getPointNodes();
		// Loading only an empty store keeps nodes already held in memory instead of replacing them
		// from storage.
		if (stakeNodes.size() <= 0) {
			stakeNodes.load();
		}

		setViewText(R.id.textView_Name, RailwayStakeout.getInstance().getRoadName());

		((CustomCheckButton) findViewById(R.id.checkButton_AutoSelected)).setChecked(RailwayStakeout.getInstance().isAutoSelectPoint());

		bindClickListener(R.id.button_Add, this);
		bindClickListener(R.id.button_Delete, this);
		bindClickListener(R.id.button_Select, this);
		bindClickListener(R.id.button_Stakeout, this);
		bindClickListener(R.id.button_Back, this);
	}

	@Override
	public void hideMenu() {
	}

	@Override
	public void clearSelection() {

	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public int getDataSize() {
		if (stakeNodes == null) {
			return 0;
		}
		return stakeNodes.size();
	}

	@Override
	public ArrayList<TextView> findTextViews(View view) {
		ArrayList<TextView> viewList = new ArrayList<TextView>();
		viewList.add((TextView) view.findViewById(R.id.textView_Name));
		viewList.add((TextView) view.findViewById(R.id.textView_Mileage));
		viewList.add((TextView) view.findViewById(R.id.textView_Offset));

		// The column order depends on the north-first setting, and getNamesAt checks the same
		// setting so each value stays under its header.
		if (SettingsStore.getInstance().isDisplayNorthFirst()) {
			viewList.add((TextView) view.findViewById(R.id.textView_North));
			viewList.add((TextView) view.findViewById(R.id.textView_East));
		} else {
			viewList.add((TextView) view.findViewById(R.id.textView_East));
			viewList.add((TextView) view.findViewById(R.id.textView_North));
		}

		viewList.add((TextView) view.findViewById(R.id.textView_Height));

		viewList.add((TextView) view.findViewById(R.id.textView_Azimuth));

		return viewList;
	}

	@Override
	public ArrayList<String> getNamesAt(int row) {
		tagStakeNode node = stakeNodes.get(row);

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();

		AngleFormat2 angleFormatType = ProjectManager.getInstance().getAngleFormatType();

		ArrayList<String> listValue = new ArrayList<String>();

		listValue.add(node.getName());

		// Nodes on the back side of a doubled mileage get the back-mileage label in brackets after
		// the formatted mileage.
		listValue.add(StringUtils.formatMileage(node.getMileage(), false, false) + (node.getAfterMileage() ? StringUtils.format2("(%s)", getString(R.string.string_stake_mileage_back)) : ""));
		// Lengths are converted from metres to the project unit; the azimuth below uses the
		// project angle format.
		listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(node.getOffset())));

		if (SettingsStore.getInstance().isDisplayNorthFirst()) {
			listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(node.getNorth())));
			listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(node.getEast())));
		} else {
			listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(node.getEast())));
			listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(node.getNorth())));
		}

		listValue.add(StringUtils.formatDefault(unitConverter.convertFromMeters(node.getHeight())));

		listValue.add(angleFormatType.formatDefault(node.getAzimuth()));

		return listValue;
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_Add == v.getId()) {
			Intent intent = new Intent(this, RailwayAddPegActivity.class);
			startActivityForResult(intent, R.id.button_Add);

		} else if (R.id.button_Delete == v.getId()) {

		} else if (R.id.button_Stakeout == v.getId()) {
			CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_AutoSelected);
			// Stores the checkbox state before leaving; finish then saves the node list.
			RailwayStakeout.getInstance().setAutoSelectPoint(checkButton.isChecked());

			if (checkButton.isChecked()) {

			}

			finish();

		} else if (R.id.button_Select == v.getId()) {
			Intent intent = new Intent(this, RoadLibraryActivity.class);
			// Tells the road library which work mode and stake type it serves.
			intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_RAILWAY);
			intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
			// The reply comes back under button_Select, but onActivityResult here acts only on
			// button_Add.
			startActivityForResult(intent, R.id.button_Select);

		} else if (R.id.button_Back == v.getId()) {
			finish();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (998 == resultCode) {
            // Only code 998 with a returned intent is acted on; AddPegMode 0 adds a single peg and
            // 1 adds a batch.
            if (R.id.button_Add == requestCode && null != intent) {
                int selectIndex = intent.getIntExtra("AddPegMode", 0);

                if (0 == selectIndex) {
                    // 指定里程加桩
                    double mileage = intent.getDoubleExtra("Mileage", 0.0);
                    double offset = intent.getDoubleExtra("Offset", 0.0);
                    String name = intent.getStringExtra("PointName");
                    // Chooses which side of a doubled mileage the new node belongs to.
                    boolean insertAfter = intent.getBooleanExtra("BrokenChainAfter", false);

                    tagStakeNode resultNode = new tagStakeNode();
                    // Fills resultNode with the node computed for this mileage and offset, then
                    // replaces its name with the name the user entered.
                    RailwayStakeout.getInstance().getNodeFormMileage(mileage, insertAfter, offset, 90.0, resultNode);
                    resultNode.setName(name);

                    // Hands placement to the store with the side flag instead of appending at the
                    // end.
                    stakeNodes.findOrInsert(insertAfter, resultNode);

                } else if (1 == selectIndex) {
                    // 指定间距批量加桩
                    double startMileage = intent.getDoubleExtra("StartMileage", 0);
                    double endMileage = intent.getDoubleExtra("EndMileage", 0);
                    double mileageStep = intent.getDoubleExtra("Interval", 0);
                    double offset = intent.getDoubleExtra("Offset", 0.0);
                    MakeType makeType = MakeType.fromValue(intent.getIntExtra("MakeType", 0));

                    // The design is calculated for the whole road with the given step and offset,
                    // and the loop below filters it to the requested range. A failed calculation
                    // adds nothing.
                    if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().calculateDesign(makeType, mileageStep, offset)) {
                        // 保存计算成功的点位
                        boolean useInsert = stakeNodes.size() > 0;

                        // useInsert is fixed before the loop, so when the list began empty every
                        // node is appended, even after the first one arrives.
                        for (int i = 0; i < RailwayStakeout.getInstance().getRoadNodeCount(); ++i) {
                            tagStakeNode stakeNode = new tagStakeNode();
                            RailwayStakeout.getInstance().getRoadNodeItem(i, stakeNode);

                            // Nodes below startMileage are skipped, and the loop stops at the
                            // first node beyond endMileage. With nodes at 80, 100, 120, 140 and
                            // 160 and a range of 100 to 150, the list gains 100, 120 and 140.
                            if (stakeNode.getMileage() < startMileage) {
                                continue;
                            }

                            if (stakeNode.getMileage() > endMileage) {
                                break;
                            }

                            if (useInsert) {
                                stakeNodes.findOrInsert(stakeNode.getAfterMileage(), stakeNode);
                            } else {
                            	stakeNodes.add(stakeNode);
                            }
                        }
                    }
                }

            }
        }
    }

	@Override
	public void finish() {
		// Saves before the base finish, so every exit path, Back or Stakeout, persists the list.
		stakeNodes.save();

		super.finish();
	}
}
