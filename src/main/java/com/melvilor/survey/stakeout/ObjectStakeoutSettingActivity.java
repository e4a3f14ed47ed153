/*
 * Lets the user choose how the CAD entity currently selected in CadDataManager is staked out, then
 * hands the choices back to the caller. onCreate fetches the entity and closes at once if none is
 * selected. initViews fills the controls from CadStakeoutConfig, StakeoutConfig and
 * RoadStakeoutManager, and wires listeners that toggle fields and call updateMileageList, which
 * rebuilds the list of stake positions for the chosen mode. OK runs applySettingsAndFinish, which
 * validates, saves the interval, count and switches to the config singletons, and returns an
 * Intent with result code 998.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

import app.cad.element.ArcEntity;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;

public class ObjectStakeoutSettingActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * The entity being staked out. It is set once in onCreate and read by initViews,
	 * updateMileageList and their listeners, which rely on it being non-null because onCreate
	 * closes the screen when it is null.
	 */
	private CadEntity stakeTarget = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stakeout_object_setting);
        EntityRef drawing = CadDataManager.getInstance().getSelectedEntityRef();

        if (drawing != null)
        {
            stakeTarget = drawing.getEntity();
        }

        if (null == stakeTarget)
        {
            // With nothing selected there is nothing to configure, so the screen closes before
            // initViews, whose code dereferences stakeTarget.
            super.finish();
            return;
        }

        // 变量初始化
        initViews();
    }

    @Override
    public void finish() {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    /**
     * 初始化dialog上的各个控件
     */
    private void initViews() {
        // Only the OK button is routed to onClick; every other control reacts through its own
        // listener set below.
        setViewOnClickListener(R.id.button_OK, this);

        //中桩
        if (null != stakeTarget.getCenter()) {
            // The centre-point option appears only when the entity reports a centre. Checking it
            // hides the whole parameter block, and applySettingsAndFinish then sends no mileage,
            // offset or interval extras.
            CustomCheckButton checkButton = (CustomCheckButton) findViewById(R.id.checkButton_StakeCentrePoint);
            checkButton.setVisibility(View.VISIBLE);
            checkButton.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Button buttonView, boolean isChecked) {
                    setViewVisibility(R.id.linearLayout_Param, isChecked ? View.GONE : View.VISIBLE);
                }
            });
        }

        //测设方式
        CustomTextViewLayoutSelect calculateModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
        // Mode items carry ids 4 (distance), 3 (segment count) and, only for polylines and arcs, 2
        // (key nodes). These ids drive the switch below, updateMileageList and the
        // MileageInputType extra.
        calculateModeSelect.clearItems();
        calculateModeSelect.addItemWithId(getString(R.string.string_make_type_distance), 4);
        calculateModeSelect.addItemWithId(getString(R.string.string_make_type_segment), 3);

        if (stakeTarget instanceof CadPolylineEntity ||
        		stakeTarget instanceof ArcEntity) {
            calculateModeSelect.addItemWithId(getString(R.string.string_make_type_key_node), 2);
        }

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputViewCustom) {
            // The custom keypad is bound to the mileage and offset fields only when it is enabled
            // in software settings.
            if (SoftwareSettings.getInstance().isCustomInputEnabled()) {
                bindInputView(R.id.editText_StartMileage, inputViewCustom);
                bindInputView(R.id.editText_Offset, inputViewCustom);
            }
        }

        calculateModeSelect.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, String Selected, int SelectedID) {

                // Each mode shows just its own input: id 2 hides both interval and count, 3 shows
                // count only, and 4 shows interval only. The position list is then rebuilt for the
                // new mode.
                switch (SelectedID) {
                case 2:
                    setViewVisibility(R.id.editText_Interval, View.GONE);
                    setViewVisibility(R.id.editText_Count, View.GONE);
                    break;
                case 3:
                    setViewVisibility(R.id.editText_Interval, View.GONE);
                    setViewVisibility(R.id.editText_Count, View.VISIBLE);
                    break;
                case 4:
                    setViewVisibility(R.id.editText_Interval, View.VISIBLE);
                    setViewVisibility(R.id.editText_Count, View.GONE);
                    break;
                default:
                    break;
                }

                updateMileageList();
            }
        });

        // The mode is selected only after its listener is attached, starting from the manager's
        // effective mode.
        calculateModeSelect.setSelectedId(RoadStakeoutManager.getInstance().getEffectiveMode());

        Boolean bCheckStakePointMode = CadStakeoutConfig.getInstance().isStakePoint();

        setViewChecked(R.id.checkButton_StakePoint, bCheckStakePointMode);
        setEditTextDouble(R.id.editText_StartMileage, stakeTarget.finish());

        // Side mode 0 shows a zero offset whatever value is stored. Side mode 1 also checks the
        // left radio button, so the offset is read back as negative on OK.
        setEditTextDouble(R.id.editText_Offset, RoadStakeoutManager.getInstance().getSideMode() == 0 ? 0.0 : RoadStakeoutManager.getInstance().getOffset());
        if (RoadStakeoutManager.getInstance().getSideMode() == 1) {
            setViewChecked(R.id.radio_button_left, true);
        }

        CustomEditTextLayout editTextLayout = (CustomEditTextLayout) findViewById(R.id.editText_StartMileage);
        // Editing the start mileage shifts every listed position, so the list is rebuilt on each
        // change.
        editTextLayout.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                updateMileageList();
            }
        });

        Boolean checkStakePointMode = CadStakeoutConfig.getInstance().isStakePoint();
        final CustomCheckButton checkButton_StakePoint = (CustomCheckButton) findViewById(R.id.checkButton_StakePoint);
        checkButton_StakePoint.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                setViewVisibility(R.id.linearLayout_PointParam, isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The listener is attached before the stored state is restored, and the panel visibility
        // is also set directly so that it matches the stored flag.
        checkButton_StakePoint.setChecked(checkStakePointMode);
        setViewVisibility(R.id.linearLayout_PointParam, checkStakePointMode ? View.VISIBLE : View.GONE);

        boolean bAutoStakePoint = StakeoutConfig.getInstance().isStakeoutEnabled();
        CustomCheckButton checkButton_AutoStakePoint = (CustomCheckButton) findViewById(R.id.checkButton_AutoStakePoint);
        checkButton_AutoStakePoint.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                setViewVisibility(R.id.viewLayoutSelect_Mileage, isChecked ? View.GONE : View.VISIBLE);
            }
        });

        // When the app config hides automatic staking, the option is forced off, which leaves the
        // manual position list governed by the listener above.
        if (AppConfig.isAutoStakePointHidden()) {
            checkButton_AutoStakePoint.setVisibility(View.GONE);
            bAutoStakePoint = false;
        }
        checkButton_AutoStakePoint.setChecked(bAutoStakePoint);

        ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval)).setSelectItems(new String[] {"2", "5", "10", "20", "25", "50", "100", "200",});
        setEditTextDouble(R.id.editText_Interval, CadStakeoutConfig.getInstance().getStakeInterval());

        ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Count)).setSelectItems(new String[] {"2", "5", "10", "20", "25", "50", "100",});
        setEditText(R.id.editText_Count, String.valueOf(CadStakeoutConfig.getInstance().getSegmentCount()));

        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Selection_Mode);
        // With only this item, id 0, added, the size check below takes the else branch, which
        // hides the selector and builds the position list directly.
        layoutSelect.addItemWithId(this.getString(R.string.string_selected_polyline), 0);

        if (stakeTarget instanceof CadPolylineEntity) {
        	CadPolylineEntity polyline = (CadPolylineEntity) stakeTarget;
        }

        if (layoutSelect.size() > 1) {
            layoutSelect.setVisibility(View.VISIBLE);
            layoutSelect.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {

                @Override
                public void onItemSelected(View view, String str, int n) {
                    // For selection id 1, the parent polyline, when present, supplies the start
                    // mileage instead of the selected one.
                    CadPolylineEntity polyline = (CadPolylineEntity) stakeTarget;

                    if (1 == n) {
                        CadPolylineEntity keyPolyline = (CadPolylineEntity) polyline.getParent();
                        if (keyPolyline != null)
                            polyline = keyPolyline;
                    }

                    double dStartMileage = polyline.finish();
                    setEditTextDouble(R.id.editText_StartMileage, dStartMileage);
                }
            });
        } else {
            layoutSelect.setVisibility(View.GONE);
            updateMileageList();
        }

        // Selection 0 is the value that updateMileageList and applySettingsAndFinish read back.
        layoutSelect.setSelectedId(0);
    }
    
    /**
     * Rebuilds the stake-position list from the chosen mode and the start mileage field. Items are
     * display labels; applySettingsAndFinish returns the selected id as Position.
     */
    private void updateMileageList()
    {
    	CadElement lineRoad = null;
    	
    	// Only CadElement targets have the length and stake nodes used below; any other target
    	// leaves the list untouched.
    	if (stakeTarget instanceof CadElement)
    		lineRoad = (CadElement) stakeTarget;
    	else
    		return;
    	
        int nSelectRoad = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Selection_Mode)).getSelectedId();

        // Selection id 1 measures along the target's parent element when it has one.
        if (1 == nSelectRoad) {
        	CadPolylineEntity polyline = (CadPolylineEntity) stakeTarget;
        	CadElement polyline_key = polyline.getParent();
            if (polyline_key != null)
            	lineRoad = polyline_key;
        }

        // 清除掉里程批量数据
        CustomTextViewLayoutSelect viewLayoutSelect_Mileage = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_Mileage);
        // The list is cleared first, so switching mode or editing a field never appends to stale
        // entries.
        viewLayoutSelect_Mileage.clearItems();

        CustomTextViewLayoutSelect layoutSelect_CalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);

        UnitType unitConverter = ProjectManager.getInstance().getUnitType();

        switch (layoutSelect_CalculateMode.getSelectedId()) {
        case 2: { //关键点
            // Key-node mode lists each stake node of the element as name[mileage unit], with the
            // mileage converted to the project's length unit.
            ArrayList<tagStakeNode> listNode = lineRoad.getStakeNodes();

            for (int i = 0; i < listNode.size(); i++) {
                viewLayoutSelect_Mileage.addItem(FormatUtils.format("%s[%s%s]", 
                		listNode.get(i).getName(), 
                		FormatUtils.formatDouble(unitConverter.convertLength(listNode.get(i).getMileage()), true), 
                		unitConverter.getUnitName()));
            }
        }
        break;
        case 3: {//段数
            final int nCount = getEditTextInt(R.id.editText_Count);
            // A count below 1 leaves the list empty instead of dividing by zero.
            if (nCount >= 1) {

                final double dMaxMileage = lineRoad.getLength();

                //计算原放样里程
                final double dStakeMileage = dMaxMileage / nCount;
                final double dStartMileage = getEditTextDouble(R.id.editText_StartMileage);

                int nIndex = 0;
                // The 0.0001 tolerance stops the loop when accumulated rounding leaves Mileage
                // just under the length, so the end point is not listed twice.
                for (double Mileage = 0.0; Mileage < (dMaxMileage - 0.0001); Mileage += dStakeMileage) {
                    final double dMileage = dStartMileage + Mileage;

                    viewLayoutSelect_Mileage.addItem(FormatUtils.format("%d[%s%s]", 
                    		nIndex + 1, 
                    		FormatUtils.formatDouble(unitConverter.convertLength(dMileage), true), 
                    		unitConverter.getUnitName()));
                    nIndex++;
                }

                //尾点
                viewLayoutSelect_Mileage.addItem(FormatUtils.format("%d[%s%s]", 
                		nIndex + 1, 
                		FormatUtils.formatDouble(unitConverter.convertLength(dStartMileage + dMaxMileage), true), 
                		unitConverter.getUnitName()));
            }
        }
        break;

        case 4: { //里程
            final double dStakeMileage = getEditTextDouble(R.id.editText_Interval);
            // An interval under 0.0001 would barely advance the loop, so nothing is listed.
            if (dStakeMileage < 0.0001)
                break;

            final double dMaxMileage = lineRoad.getLength();

            final double dStartMileage = getEditTextDouble(R.id.editText_StartMileage);

            int nIndex = 0;
            double dMileage = 0.0;
            // Example: interval 30, length 100 and start 0 list 0, 30, 60 and 90, then the end
            // point 100.
            while (dMileage < dMaxMileage - 0.0001) {
                viewLayoutSelect_Mileage.addItem(FormatUtils.format("%d[%s%s]", 
                		nIndex + 1, 
                		FormatUtils.formatDouble(unitConverter.convertLength(dStartMileage + dMileage), true), 
                		unitConverter.getUnitName()));

                nIndex++;
                dMileage += dStakeMileage;

                if (viewLayoutSelect_Mileage.size() > 100)
                    break;
            }

            //尾点
            viewLayoutSelect_Mileage.addItem(FormatUtils.format("%d[%s%s]", 
            		nIndex + 1, 
            		FormatUtils.formatDouble(unitConverter.convertLength(dStartMileage + dMaxMileage), true), 
            		unitConverter.getUnitName()));
        }
        break;

        default:
            break;
        }

        // Item 0 is selected after every rebuild, including when the list is empty.
        viewLayoutSelect_Mileage.setSelectedId(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change re-inflates the layout and reruns initViews, so the controls are
        // refilled from the stored config and manager rather than from unsaved edits.
        setContentView(R.layout.activity_stakeout_object_setting);

        initViews();
    }

    @Override
    public void onClick(View v) {
        int nViewID = v.getId();

        if (R.id.button_OK == nViewID) {
            applySettingsAndFinish();
        }
    }

    private void applySettingsAndFinish()
    {
        // When centre point is checked, the selection mode stays 0 and the result carries only
        // StakeCentrePoint.
        boolean bStakeCentrePoint = isViewChecked(R.id.checkButton_StakeCentrePoint);
        int nSelectRoad = 0;
        if (!bStakeCentrePoint) {
            nSelectRoad = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Selection_Mode)).getSelectedId();
        }

        double StartMileage = getEditTextDouble(R.id.editText_StartMileage);
        double dOffset = getEditTextDouble(R.id.editText_Offset);
        // The offset sign follows the side: 2.5 with left checked is returned as -2.5.
        if (isViewChecked(R.id.radio_button_left))
            dOffset *= -1.0;

        boolean bStakePoint = isViewChecked(R.id.checkButton_StakePoint);

        int nCalculateMode = 0; //测设方式:按距离,按段数,按关键点
        int nStakeMileageCount = 1; //测设段数
        double dStakeInterval = 0.0; //测设间隔距

        boolean bAutoStakePoint = isViewChecked(R.id.checkButton_AutoStakePoint);
        // These raw field values are saved to config below whatever mode or checkbox is set.
        // dStakeInterval and nStakeMileageCount, by contrast, are read only for the active mode.
        double segDist = getEditTextDouble(R.id.editText_Interval);
        int segNumber = getEditTextInt(R.id.editText_Count);

        // 放样点位里程
        int nSelectMileage = ((CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_Mileage)).getSelectedId();

        // Interval or count is checked only when point staking along the entity is chosen. The
        // interval must be at least 0.1 and the count positive; a failed check shows a message and
        // keeps the screen open without saving anything.
        if (!bStakeCentrePoint && bStakePoint) {

            CustomTextViewLayoutSelect viewLayoutSelect_CalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
            nCalculateMode = viewLayoutSelect_CalculateMode.getSelectedId();
            if (4 == nCalculateMode) {
                dStakeInterval = getEditTextDouble(R.id.editText_Interval);
                if (dStakeInterval < 0.1) {
                    showMessageById(R.string.string_prompt_stake_peg_Interval_more_than_0);
                    return;
                }
            } else if (3 == nCalculateMode) {
                nStakeMileageCount = getEditTextInt(R.id.editText_Count);
                if (nStakeMileageCount <= 0) {
                    showMessageById(R.string.string_prompt_stake_peg_count_more_than_0);
                    return;
                }
            }
        }

        // 保存选项
        StakeoutConfig.getInstance().setStakeoutEnabled(bAutoStakePoint);
        CadStakeoutConfig.getInstance().setStakeInterval(segDist);
        CadStakeoutConfig.getInstance().setSegmentCount(segNumber);
        CadStakeoutConfig.getInstance().setStakePoint(bStakePoint);

        // 退出界面传递数据
        Intent intent = new Intent();
        intent.putExtra("StakeCentrePoint", bStakeCentrePoint);

        if (!bStakeCentrePoint) {
            intent.putExtra("StartMileage", StartMileage);
            intent.putExtra("StakeOffset", dOffset);

            if (bStakePoint) {
                // MileageInputType is the mode id (4, 3 or 2). StakeMileage carries the interval
                // for mode 4, or the count as a double for mode 3, so 4 segments become 4.0. It is
                // absent for key-node mode.
                intent.putExtra("MileageInputType", nCalculateMode);

                if (4 == nCalculateMode) {
                    intent.putExtra("StakeMileage", dStakeInterval); //测设间隔距
                } else if (3 == nCalculateMode) {
                    intent.putExtra("StakeMileage", (double) nStakeMileageCount); //测设段数
                }

                intent.putExtra("AutoStakePoint", bAutoStakePoint);

                // Position is sent only for manual staking, as the selected id of the position
                // list.
                if (!bAutoStakePoint)
                    intent.putExtra("Position", nSelectMileage);
            }
        }
        // 998 is the result code this screen sets and also the one onActivityResult accepts.
        ObjectStakeoutSettingActivity.this.setResult(998, intent);

        // Hiding the input panel first makes the overridden finish close the activity instead of
        // only dismissing the panel.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        ObjectStakeoutSettingActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 998) {
            // Only the low 16 bits of requestCode are compared, so 911 and 1013 match even when
            // higher bits are set. Each of them refreshes the list only while mode 3 or mode 4,
            // respectively, is selected.
            switch (requestCode & 0xffff) {
            case 911: {
                CustomTextViewLayoutSelect viewLayoutSelect_CalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
                if (3 == viewLayoutSelect_CalculateMode.getSelectedId()) {
                    updateMileageList();
                }
            }
            break;
            case 1013: {
                CustomTextViewLayoutSelect viewLayoutSelect_CalculateMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_CalculateMode);
                if (4 == viewLayoutSelect_CalculateMode.getSelectedId()) {
                    updateMileageList();
                }
            }
            break;
            default:
                break;
            }
        }
    }
}
