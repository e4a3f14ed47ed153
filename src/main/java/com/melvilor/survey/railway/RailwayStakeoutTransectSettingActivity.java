/*
 * Collects the settings for railway cross-section stakeout and rebuilds the shared transect node
 * list from them. onCreate fills the form from RailwayStakeout: a start mileage, the peg interval
 * and transect length in project units, the auto-select flag and the calculation mode. OK
 * validates the form and recomputes the design nodes into the transect list; unless auto-select is
 * on, it also adds a node at the entered mileage. When that mileage occurs twice,
 * CustomInputActivity first asks for the front or back side, and onActivityResult completes the
 * save. Each path that gets this far ends with result 100 and closes the screen.
 */
package com.melvilor.survey.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class RailwayStakeoutTransectSettingActivity extends CommonBaseActivity implements View.OnClickListener, CustomCheckButton.CheckedChangeListener {

	/** 填充默认值 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stakeout_railway_cross_sect_setting);
		RailwayStakeout roadStakeout = RailwayStakeout.getInstance();
		double dStartMileage = roadStakeout.getStartMileage();
		double dEndMileage = roadStakeout.getEndMileage();

		bindClickListener(R.id.button_OK, this);

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();

		// 当前里程
		double dCurentPegMileage = roadStakeout.getCurrentChainage();

		double dCrossSectDefaultLength = roadStakeout.getTransectNormalLength();

		// Both ends of the road's range are formatted and joined with a full-width tilde after a
		// leading space.
		String strMileageRange = StringUtils.format2(" %s～%s", StringUtils.formatMileage(dStartMileage, false, true), StringUtils.formatMileage(dEndMileage, false, true));

		// 起始里程
		setDistanceValue(R.id.editText_Mileage, ((dCurentPegMileage < dStartMileage) || (dCurentPegMileage > dEndMileage)) ? dStartMileage : dCurentPegMileage);

		CustomTextViewLayoutSelectEdit editTextView = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval));
		// Preset labels are offered beside the typed interval; the starting value is the stored
		// interval converted from metres.
		editTextView.addLabelArray(new String[] { "2", "5", "10", "20", "25", "50", "100", "200" });
		editTextView.setValue(StringUtils.formatDefault(unitConverter.convertFromMeters(roadStakeout.getPegMileageInterval())));

		editTextView = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_TransectLength));
		editTextView.addLabelArray(new String[] { "25", "50", "100", "200", "500", "1000" });
		editTextView.setValue(StringUtils.formatDefault(unitConverter.convertFromMeters(dCrossSectDefaultLength)));

		CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_AutoSelected);
		checkButton.setOnCheckedChangeListener(this);
		// onCheckedChanged hides the mileage entry while auto-select is checked and shows it
		// otherwise.
		checkButton.setChecked(roadStakeout.isAutoSelectStakeoutNode());
		
		setViewText(R.id.editText_Range, strMileageRange);

		CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
		// The id stored with each label is a MakeType value, which applyTransectSettings turns
		// back into a MakeType.
		textViewLayoutSelect.addLabelWithId(getString(R.string.string_make_type_integral_mark), MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue());
		textViewLayoutSelect.addLabelWithId(getString(R.string.string_make_type_integral_space), MakeType.MAKE_TYPE_INTEGRAL_SPACE.getValue());
	}

	/** 对话框按钮事件 */
	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId()) {
			applyTransectSettings();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (998 == resultCode) {
            if (R.id.button_OK == requestCode) {
                // Position 1 in the front/back list means back, so it becomes insertAfter true;
                // any other value saves on the front side.
                int selectIndex = intent.getIntExtra("selectedIndex", 0);

                saveStakeMileage(1 == selectIndex);
            }
        }
    }

	/** 计算横断面 */
	private void applyTransectSettings() {
		// Checks run in order and stop at the first failure: empty fields, a transect length below
		// 0.1, a mileage out of range, then an interval below 0.1.
		if (isTextEmpty(R.id.editText_Interval) || isTextEmpty(R.id.editText_TransectLength)) {
			showMessageById(R.string.string_prompt_input_can_not_none);
			return;
		}

		final double mileage = getProjectDoubleValue(R.id.editText_Mileage);

		final double mileageStep = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval)).getUnitDoubleValue();

		double dTrancectLength = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_TransectLength)).getUnitDoubleValue();

		final MakeType calculateModeId = MakeType.fromValue(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode)).getSelectedId());

		if (dTrancectLength < 0.1) {
			showMessageById(R.string.string_prompt_normal_length_more_than_0);
			return;
		}

		final boolean autoStakeout = ((CustomCheckButton) findViewById(R.id.checkButton_AutoSelected)).isChecked();

		if (!autoStakeout) {
			// The range is checked only when a mileage is typed in, allowing 0.001 either side:
			// with an end of 2000, 2000.0005 passes and 2000.002 is rejected.
			double mileageStart = RailwayStakeout.getInstance().getStartMileage();
			double mileageEnd = RailwayStakeout.getInstance().getEndMileage();

			// 里程需要在起止范围内
			if (mileage - mileageStart < -0.001 || mileage - mileageEnd > 0.001) {
				showMessageById(R.string.string_prompt_mileage_out_of_range);
				return;
			}
		}

		if (mileageStep < 0.1) {
			showMessageById(R.string.string_prompt_stake_peg_Interval_more_than_0);
			return;
		}

		RailwayStakeout.getInstance().setTransectNormalLength(dTrancectLength);

		StakeNodeList stakeNodes = RailwayStakeout.getInstance().getTransectNodes();
		// The list is emptied before recalculating, so a failed calculation leaves it empty rather
		// than holding earlier nodes.
		stakeNodes.clear();
		// 桩点列表
		if (RoadErrorType.SUCCEED == RailwayStakeout.getInstance().calculateDesign(calculateModeId, mileageStep, 0.0)) {
			// Nodes are computed with zero offset and copied in the order the calculation gives
			// them.
			for (int i = 0; i < RailwayStakeout.getInstance().getRoadNodeCount(); ++i) {
				tagStakeNode stakeNode = new tagStakeNode();
				RailwayStakeout.getInstance().getRoadNodeItem(i, stakeNode);

				stakeNodes.add(stakeNode);
			}
		}

		// The flag is stored here, so it stays saved even if the front/back dialog below is then
		// cancelled.
		RailwayStakeout.getInstance().setAutoSelectStakeoutNode(autoStakeout);

		// A doubled mileage needs a front or back choice before the node can be placed; the answer
		// comes back under button_OK.
		if (!autoStakeout &&  RailwayStakeout.getInstance().isDoubleMileage(mileage)) {
			ArrayList<String> comboList = new ArrayList<String>();
			comboList.add(getString(R.string.string_stake_mileage_front));
			comboList.add(getString(R.string.string_stake_mileage_back));

			Intent intent = new Intent();
			intent.putExtra("title", getString(R.string.title_stake_mileage_is_double));
			intent.putExtra("mode", 2);
			intent.putStringArrayListExtra("valueList", comboList);
			intent.putExtra("SelectedValue", "");

			intent.setClass(this, CustomInputActivity.class);
			startActivityForResult(intent, R.id.button_OK);

		} else {
			// With auto-select on, no mileage node is added, and only the recalculated list is
			// kept.
			if (!autoStakeout) {
				saveStakeMileage(false);
			}
			
			setResult(100);
			finish();
		}
	}
	
	private void saveStakeMileage(boolean insertAfter) {
		// Reads the mileage from the form again, which still holds the value checked in
		// applyTransectSettings.
		final double mileage = getProjectDoubleValue(R.id.editText_Mileage);
		
		StakeNodeList stakeNodes = RailwayStakeout.getInstance().getTransectNodes();
		
		tagStakeNode resultNode = new tagStakeNode();
		RailwayStakeout.getInstance().getNodeFormMileage(mileage, insertAfter, 0.0, 90.0, resultNode);
		
		// The insert returns the node's index, which becomes the selected node before the screen
		// closes with 100.
		int insertIndex = stakeNodes.findOrInsert(insertAfter, resultNode);
		RailwayStakeout.getInstance().selectNode(insertIndex);

		setResult(100);
		finish();
	}
	
	@Override
	public void onCheckedChanged(Button button, boolean checked) {
		// The mileage entry shows only when auto-select is off, the same condition under which
		// applyTransectSettings checks its range.
		if (!checked) {
			setViewVisibility(R.id.editText_Mileage, View.VISIBLE);
		} else {
			setViewVisibility(R.id.editText_Mileage, View.GONE);
		}
	}
}
