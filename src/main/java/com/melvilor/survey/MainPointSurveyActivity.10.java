package com.melvilor.survey;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.lineroadlib.CrossSectionType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagConicalSlopeItem;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.road.ConicalSlopeLibraryManageActivity;
import com.melvilor.survey.road.EditConicalSlopeItemActivity;
import com.melvilor.survey.road.EditRoadBridgeItemActivity;
import com.melvilor.survey.road.PileIntervalSettingActivity;
import com.melvilor.survey.road.RoadBridgeLibraryManageActivity;
import com.melvilor.survey.road.RoadStakeCrossSectionItemListActivity;
import com.melvilor.survey.road.RoadStakeCrossSectionNodeListActivity;
import com.melvilor.survey.road.RoadStakeCrossSectionSurfItemListActivity;
import com.melvilor.survey.road.RoadStakePointNodeListActivity;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.road.RoadStakeTransectNodeListActivity;
import com.melvilor.survey.road.SectionListBase;
import com.melvilor.survey.section.CustomSectionManageActivity;

import static com.melvilor.lineroadlib.RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE;
import static com.melvilor.lineroadlib.RoadStakeType.ROAD_STAKE_TYPE_POINT;
import static com.melvilor.lineroadlib.RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE;

public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {


    private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;

    private HeadingSensorListener   pointSurveyHelper;

    private void initRoadStakeControls() {
        setViewVisibility(R.id.linearLayout_StakeItem, View.GONE);

        CustomEditText editText = (CustomEditText) findViewById(R.id.editText_Mileage);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes back at once, so the stored mileage follows partial input. The
                // value is read through the project's distance handling.
                RoadStakeState.getInstance().setStakeMileage(getProjectDoubleValue(R.id.editText_Mileage));
            }
        });
        // Setting the initial text also fires the watcher above, which writes the same value back.
        setDistanceValue (R.id.editText_Mileage, RoadStakeState.getInstance().getStakeMileage());

        editText = (CustomEditText) findViewById(R.id.editText_Offset);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RoadStakeState.getInstance().setStakeOffset(getProjectDoubleValue(R.id.editText_Offset));
            }
        });
        // As with mileage, this initial set passes through the watcher.
        setDistanceValue (R.id.editText_Offset, RoadStakeState.getInstance().getStakeOffset());


        bindClickListener(R.id.imageButton_Setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the move lock is active. The same check guards the
                // mileage row and the bridge edit button.
                if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
                {
                    return;
                }

                // The callback is set as a static before the activity starts. The start mileage is
                // not shown, so only the key-point flag and the interval are saved.
                PileIntervalSettingActivity.setCallback(new PileIntervalSettingActivity.PileIntervalCallback() {
                    @Override
                    public void onConfirm(double startMileage, boolean bIncludeKeyPoint, double interval) {
                        RoadStakeoutConfig.getInstance().setIncludeKeyPoint(bIncludeKeyPoint);
                        RoadStakeoutConfig.getInstance().setRoadPileInterval(interval);
                        RoadStakeoutConfig.getInstance().save();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                Intent intent = new Intent(MainPointSurveyActivity.this, PileIntervalSettingActivity.class);
                intent.putExtra("PileInterval", RoadStakeoutConfig.getInstance().getRoadPileInterval());
                intent.putExtra("IncludeKeyPoint", RoadStakeoutConfig.getInstance().isIncludeKeyPoint());
                // The start mileage field is hidden because this screen takes its start from the
                // typed mileage.
                intent.putExtra("DisplayStartMileage", false);
                startActivity(intent);
            }
        });

        findViewById(R.id.linearLayout_Mileage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
                {
                    return;
                }
                switch (RoadStakeState.getInstance().getRoadStakeType())
                {
                    case ROAD_STAKE_TYPE_POINT :
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakePointNodeListActivity.class);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                    }
                    break;

                    case ROAD_STAKE_TYPE_TRANSECT :
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeTransectNodeListActivity.class);
                        startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                    }
                    break;

                    case ROAD_STAKE_TYPE_CROSS_SECTION :
                    {
                        //自定义断面
                        if (RoadStakeState.getInstance().getMileageType() == 3)
                        {
                            Intent intent = new Intent(AppUtils.appContext, CustomSectionManageActivity.class);
                            intent.putExtra("SurveyWorkMode", AppData.getInstance().getSurveySetting().getWorkMode());
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.getOrdinal());
                        }
                        else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && RoadStakeState.getInstance().getCrossSectionPointCount() > 0)
                        {
                            Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeCrossSectionItemListActivity.class);
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                        }
                        else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && RoadStakeState.getInstance().getCrossSectionSurfCount() > 0)
                        {
                            Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeCrossSectionSurfItemListActivity.class);
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                        }
                        else
                        {
                            Intent intent = new Intent(MainPointSurveyActivity.this, RoadStakeCrossSectionNodeListActivity.class);
                            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_ROAD.getOrdinal());
                        }
                    }
                    break;

                    // Modes without a station list, such as bridge and slope, do nothing on tap.
                    default:
                        return;
                }
            }
        });

        CustomDropDownSpinner spinnerPileMode = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType);
        spinnerPileMode.clear();
        spinnerPileMode.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // Mode 1 is typed mileage with the interval setting, while modes 2 and 3 pick a
                // station from a list. Mode 0 shows none of these controls.
                setViewVisibility(R.id.editText_Mileage, 1 == nSelectedValue?View.VISIBLE:View.GONE);
                setViewVisibility(R.id.imageButton_Setting, 1 == nSelectedValue?View.VISIBLE:View.GONE);
                setViewVisibility(R.id.linearLayout_Mileage, 2 == nSelectedValue||3 == nSelectedValue?View.VISIBLE:View.GONE);

                // The mileage type is stored before the offset rule below and before
                // refreshStakeTarget, because both read the stored state.
                RoadStakeState.getInstance().setMileageType(nSelectedValue);

                if (RoadStakeState.getInstance().getRoadStakeType() == ROAD_STAKE_TYPE_POINT)
                {
                    if (RoadStakeState.getInstance().getStakeType() == 3 )
                    {
                        // Stake type 3 hides the offset row whenever design sections exist,
                        // whatever the mileage mode.
                        setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getDesignSectionCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                    else
                    {
                        // The offset row is hidden for stake type 0 or list mode 2. This rule also
                        // appears in the stake-type listener and the stake-mode listener, and the
                        // three copies must stay the same.
                        setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getStakeType() == 0 || nSelectedValue == 2 ? View.GONE : View.VISIBLE);
                    }
                    setViewVisibility(R.id.dropDownSpinnerStakeType, 2 == nSelectedValue ? View.GONE : View.VISIBLE);
                }
                RoadStakeState.getInstance().refreshStakeTarget();
            }

        });
        // The spinner is cleared just above and no items are added before this call, so nothing is
        // selected here; the real items come when the stake-type listener rebuilds this list from
        // the stored stake type.
        spinnerPileMode.selectValue(RoadStakeState.getInstance().getMileageType());



        CustomDropDownSpinner spinnerOffsetType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerOffsetType);
        spinnerOffsetType.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                RoadStakeState.getInstance().setOffsetType(nSelectedValue);
                // Only offset type 0 takes a typed distance. Section entries use the computed
                // widths.
                setViewVisibility(R.id.editText_Offset, 0 == nSelectedValue?View.VISIBLE:View.GONE);
            }

        });


        CustomDropDownSpinner spinnerStakeType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerStakeType);
        spinnerStakeType.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // Stake type applies only to point staking. The listener can run when this spinner
                // is filled under another mode and must not overwrite that state.
                if (RoadStakeState.getInstance().getRoadStakeType() != ROAD_STAKE_TYPE_POINT)
                {
                    return;
                }

                RoadStakeState.getInstance().setStakeType(nSelectedValue);

                if (nSelectedValue == 3)
                {
                    setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getDesignSectionCount() > 0 ? View.GONE : View.VISIBLE);
                }
                else
                {
                    setViewVisibility(R.id.linearLayout_Offset, nSelectedValue == 0 || RoadStakeState.getInstance().getMileageType() == 2 ? View.GONE : View.VISIBLE);
                }

                // This rebuilds the pile-mode list, which runs its listener again, so changing the
                // stake type also redoes the mileage, offset and target refresh.
                CustomDropDownSpinner spinnerPileMode = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType);
                spinnerPileMode.clear();

                // Stake type 3 offers only pile mode 1, so the stored mileage type can be 0 or 2
                // with no matching item; selectValue then runs on a list that lacks that value.
                if (nSelectedValue != 3)
                {
                    spinnerPileMode.addItem(getString(R.string.string_pile_type_0), 0);
                }
                spinnerPileMode.addItem(getString(R.string.string_pile_type_1), 1);
                if (nSelectedValue != 3)
                {
                    spinnerPileMode.addItem(getString(R.string.string_pile_type_2), 2);
                }
                spinnerPileMode.selectValue(RoadStakeState.getInstance().getMileageType());


                // The offset list depends on the stake type just stored, so it is rebuilt here and
                // not once at setup.
                CustomDropDownSpinner spinnerOffsetType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerOffsetType);
                spinnerOffsetType.clear();
                spinnerOffsetType.addItem(getString(R.string.string_offset_distance), 0);

                double dOffset = 0;
                // Stake type 1 lists the sections of one side and stake type 2 lists those of the
                // other; the boolean passed to the section getters picks the side.
                if (nSelectedValue == 1)
                {
                    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

                    tagRoadSectionItem sectionItem = new tagRoadSectionItem();
                    for (int i = 0; i < RoadStakeState.getInstance().getSectionItemCount(false); i++)
                    {
                        RoadStakeState.getInstance().getSectionItem(false, i, sectionItem);
                        // Offsets add up across the loop, so each label shows the distance from
                        // the first section to the outer edge of this one. For example, widths 3.5
                        // and 0.75 give labels of 3.5 and 4.25 in the project unit.
                        dOffset += sectionItem.getWidth();
                        String szSectionInfo = TextFormat.format2("%s[%s%s]", sectionItem.getSectionName(), TextFormat.formatWithPrecision(unit.convertFromMeters(dOffset), true), unit.getSymbol());
                        // Value 0 is kept for the typed offset distance, so section i is stored as
                        // i + 1 in the offset type.
                        spinnerOffsetType.addItem(szSectionInfo, i + 1);
                    }
                }
                else if (nSelectedValue == 2)
                {
                    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

                    tagRoadSectionItem sectionItem = new tagRoadSectionItem();
                    for (int i = 0; i < RoadStakeState.getInstance().getSectionItemCount(true); i++)
                    {
                        RoadStakeState.getInstance().getSectionItem(true, i, sectionItem);
                        dOffset += sectionItem.getWidth();
                        String szSectionInfo = TextFormat.format2("%s[%s%s]", sectionItem.getSectionName(), TextFormat.formatWithPrecision(unit.convertFromMeters(dOffset), true), unit.getSymbol());
                        spinnerOffsetType.addItem(szSectionInfo, i + 1);
                    }
                }

                // The arrow is hidden when only the plain offset distance entry exists, that is
                // for stake types other than 1 and 2, or when there are no section items.
                spinnerOffsetType.setHideImageView(spinnerOffsetType.getCount()==1);
                spinnerOffsetType.selectValue(RoadStakeState.getInstance().getOffsetType());
            }

        });
        // This call starts the chain: stake type, then pile mode, then offset list, all filled
        // from the stored state.
        spinnerStakeType.selectValue(RoadStakeState.getInstance().getStakeType());

        //桥梁、锥坡编辑
        bindClickListener(R.id.button_BridgeEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive())
                {
                    return;
                }
                if (RoadStakeState.getInstance().getRoadStakeType() == ROAD_STAKE_TYPE_SKEW_BRIDGE)
                {
                    tagRoadBridgeItem item = RoadStakeState.getInstance().getSelectedBridgeItem();
                    // With no bridge selected, the library opens so one can be picked. Both paths
                    // use request code 215.
                    if (item == null)
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, RoadBridgeLibraryManageActivity.class);
                        intent.putExtra("ReturnToSurveyMain", true);
                        startActivityForResult(intent, 215);
                        return;
                    }

                    Intent intent = new Intent(MainPointSurveyActivity.this, EditRoadBridgeItemActivity.class);
                    intent.putExtra("ReturnToSurveyMain", true);
                    intent.putExtra("Position", RoadStakeState.getInstance().getBridgeIndex());
                    // The item is passed as its string form together with its index, so the editor
                    // can write it back in place.
                    intent.putExtra("RoadBridgeItem", item.toString());
                    startActivityForResult(intent, 215);
                }
                else if (RoadStakeState.getInstance().getRoadStakeType() == ROAD_STAKE_TYPE_CONICAL_SLOPE)
                {
                    tagConicalSlopeItem conicalSlopeItem = RoadStakeState.getInstance().getSelectedConicalSlopeItem();
                    // With no slope selected, the slope library opens instead of the editor.
                    if (conicalSlopeItem == null)
                    {
                        Intent intent = new Intent(MainPointSurveyActivity.this, ConicalSlopeLibraryManageActivity.class);
                        intent.putExtra("ReturnToSurveyMain", true);
                        startActivityForResult(intent, 215);
                        return;
                    }
                    Intent intent = new Intent(MainPointSurveyActivity.this, EditConicalSlopeItemActivity.class);
                    intent.putExtra("ReturnToSurveyMain", true);
                    intent.putExtra("Position", RoadStakeState.getInstance().getConicalSlopeIndex());
                    intent.putExtra("ConicalSlopeItem", conicalSlopeItem.toString());
                    startActivityForResult(intent, 215);
                }
            }
        });

        //锥坡数据
        CustomDropDownSpinner spinnerConicalSlope = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerConicalSlope);
        spinnerConicalSlope.setListener(new CustomDropDownSpinner.SelectListener() {
            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                RoadStakeState.getInstance().setConicalSlopeSectionIndex(nSelectedValue);
            }
        });

        //桥梁数据
        CustomDropDownSpinner spinnerRoadBridgeItem = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeData);
        spinnerRoadBridgeItem.setListener(new CustomDropDownSpinner.SelectListener() {
            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // The data spinner serves both modes, so its value is stored by the current stake
                // mode.
                if (RoadStakeState.getInstance().getRoadStakeType() == ROAD_STAKE_TYPE_SKEW_BRIDGE)
                {
                    RoadStakeState.getInstance().setBridgeIndex(nSelectedValue);
                }
                else if (RoadStakeState.getInstance().getRoadStakeType() == ROAD_STAKE_TYPE_CONICAL_SLOPE)
                {
                    RoadStakeState.getInstance().setConicalSlopeIndex(nSelectedValue);

                    // The section list comes from the slope just selected, so it must be read
                    // after setConicalSlopeIndex.
                    SectionListBase conicalSlopeList = RoadStakeState.getInstance().getConicalSlopeSectionList();
                    CustomDropDownSpinner spinnerConicalSlope = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerConicalSlope);
                    spinnerConicalSlope.clear();
                    for(int i = 0; i < conicalSlopeList.size(); ++i)
                    {
                        spinnerConicalSlope.addLabel(conicalSlopeList.get(i).name);
                    }
                    // Sections are added with labels only, so the section index is their position
                    // in the list.
                    spinnerConicalSlope.selectValue(RoadStakeState.getInstance().getConicalSlopeSectionIndex());
                }
            }
        });

        // Bridge stake types are labels only, so the stored type is the label's position, 0 to 8.
        CustomDropDownSpinner spinnerBridgeType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeType);
        spinnerBridgeType.clear();
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_0));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_1));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_2));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_3));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_4));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_5));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_6));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_7));
        spinnerBridgeType.addLabel(getString(R.string.string_road_bridge_stake_type_8));
        spinnerBridgeType.setListener(new CustomDropDownSpinner.SelectListener() {
            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                RoadStakeState.getInstance().setBridgeStakeType(nSelectedValue);
            }
        });
        spinnerBridgeType.selectValue(RoadStakeState.getInstance().getBridgeStakeType());


        //模式切换
        CustomDropDownSpinner spinnerRoadStakeMode = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerStakeMode);
        spinnerRoadStakeMode.clear();
        spinnerRoadStakeMode.addItem(getString(R.string.main_menu_survey_road_stakeout_point), RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
        spinnerRoadStakeMode.addItem(getString(R.string.main_menu_survey_road_stakeout_cross_section), RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.getValue());
        spinnerRoadStakeMode.addItem(AppUtils.getStringRes(R.string.main_menu_survey_road_measure_cross_section), RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());
        spinnerRoadStakeMode.addItem(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_bridge_section), RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE.getValue());
        spinnerRoadStakeMode.addItem(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_conical_slope), RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE.getValue());
        spinnerRoadStakeMode.setListener(new CustomDropDownSpinner.SelectListener() {

            @Override
            public void onSelect(View v, String szSelectedLabel, int nSelectedValue) {
                // The mode is stored before the lists are rebuilt, because the later listeners
                // check getRoadStakeType.
                RoadStakeType roadStakeType = RoadStakeType.fromValue(nSelectedValue);
                RoadStakeState.getInstance().setRoadStakeType(roadStakeType);

                // Bridge and conical-slope modes swap the mileage panel for the bridge panel and
                // reuse one data spinner, whose values are item indexes.
                if (ROAD_STAKE_TYPE_SKEW_BRIDGE == roadStakeType || roadStakeType == ROAD_STAKE_TYPE_CONICAL_SLOPE)
                {
                    setViewVisibility(R.id.linearLayout_RoadMileage, View.GONE);
                    setViewVisibility(R.id.linearLayout_RoadBridge, View.VISIBLE);
                    setViewVisibility(R.id.dropDownSpinnerBridgeType, ROAD_STAKE_TYPE_SKEW_BRIDGE == roadStakeType ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.dropDownSpinnerConicalSlope, ROAD_STAKE_TYPE_CONICAL_SLOPE == roadStakeType ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.dropDownSpinnerStakeType, View.GONE);

                    CustomDropDownSpinner spinnerRoadBridge = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeData);
                    // The shared data spinner is cleared so that bridge and slope entries are
                    // never mixed when the mode changes.
                    spinnerRoadBridge.clear();

                    if (ROAD_STAKE_TYPE_SKEW_BRIDGE == roadStakeType)
                    {
                        tagRoadBridgeItem roadBridgeItem = new tagRoadBridgeItem();
                        for(int i = 0; i < RoadStakeState.getInstance().getBridgeItemCount(); ++i)
                        {
                            RoadStakeState.getInstance().getBridgeItem(i, roadBridgeItem);

                            // An extra argument is passed beyond the two placeholders. Back
                            // mileage gets a bracketed tag after the formatted station.
                            String szMileageInfo = roadBridgeItem.isBackMileage() ?
                                    TextFormat.format2("%s[%s]", TextFormat.formatMileage(roadBridgeItem.getMileage(), true, true), AppUtils.getStringRes(R.string.string_mileage_back), true)
                                    : TextFormat.format2("%s", TextFormat.formatMileage(roadBridgeItem.getMileage(), true, true));

                            spinnerRoadBridge.addItem(TextFormat.format2("%s(%s)", roadBridgeItem.getName(), szMileageInfo), i);
                        }
                        // Selecting the stored index runs the data listener, which stores the
                        // bridge index for this mode.
                        spinnerRoadBridge.selectValue(RoadStakeState.getInstance().getBridgeIndex());
                    }
                    else if (ROAD_STAKE_TYPE_CONICAL_SLOPE == roadStakeType)
                    {
                        tagConicalSlopeItem conicalSlopeItem = new tagConicalSlopeItem();
                        for(int i = 0; i < RoadStakeState.getInstance().getConicalSlopeItemCount(); ++i)
                        {
                            RoadStakeState.getInstance().getConicalSlopeItem(i, conicalSlopeItem);

                            String szMileageInfo = conicalSlopeItem.isBackMileage() ?
                                    TextFormat.format2("%s[%s]", TextFormat.formatMileage(conicalSlopeItem.getMileage(), true, true), AppUtils.getStringRes(R.string.string_mileage_back), true)
                                    : TextFormat.format2("%s", TextFormat.formatMileage(conicalSlopeItem.getMileage(), true, true));

                            spinnerRoadBridge.addItem(TextFormat.format2("%s(%s)", conicalSlopeItem.getName(), szMileageInfo), i);
                        }
                        // For conical slope, this selection also refills the slope-section spinner
                        // through the data listener.
                        spinnerRoadBridge.selectValue(RoadStakeState.getInstance().getConicalSlopeIndex());
                    }
                }
                else
                {
                    setViewVisibility(R.id.linearLayout_RoadMileage, View.VISIBLE);
                    setViewVisibility(R.id.linearLayout_RoadBridge, View.GONE);

                    CustomDropDownSpinner spinnerStakeType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerStakeType);
                    // Both lists are cleared for every non-bridge mode. A mode that adds nothing
                    // leaves a list empty, and its stored value is not reselected.
                    spinnerStakeType.clear();

                    CustomDropDownSpinner spinnerMileageType = (CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerMileageType);
                    spinnerMileageType.clear();


                    //更新数据
                    switch(roadStakeType)
                    {
                        case ROAD_STAKE_TYPE_POINT :
                        {
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_0), 0);
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_1), 1);
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_2), 2);
                            spinnerStakeType.addItem(getString(R.string.string_stake_type_3), 3);
                        }
                        break;

                        case ROAD_STAKE_TYPE_CROSS_SECTION :
                        {
                            // Mileage modes 0 and 1 are offered only when mileage data exists.
                            // Mode 2 is offered whenever point or surface data exists.
                            if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_POINT && RoadStakeState.getInstance().getCrossSectionPointCount() > 0)
                            {
                                if (RoadStakeState.getInstance().hasMileageData())
                                {
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_0), 0);
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_1), 1);
                                }
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_2), 2);
                            }
                            else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_SURF && RoadStakeState.getInstance().getCrossSectionSurfCount() > 0)
                            {
                                if (RoadStakeState.getInstance().hasMileageData())
                                {
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_0), 0);
                                    spinnerMileageType.addItem(getString(R.string.string_cross_section_type_1), 1);
                                }
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_2), 2);
                            }
                            else if (RoadStakeState.getInstance().getCrossSectionType() == CrossSectionType.CROSS_SECTION_TYPE_DESIGN  && (RoadStakeState.getInstance().getDesignSectionCount() + RoadStakeState.getInstance().getDesignSlopeCount()) > 0)
                            {
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_0), 0);
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_1), 1);
                                spinnerMileageType.addItem(getString(R.string.string_cross_section_type_2), 2);
                            }
                            // Mode 3 is the custom section library and is always offered, so this
                            // list is never empty in cross-section mode.
                            spinnerMileageType.addItem(getString(R.string.string_cross_section_type_3), 3);
                        }
                        break;

                        case ROAD_STAKE_TYPE_TRANSECT :
                        {
                            // Transect mode has no offset and offers only the list modes 1 and 2.
                            setViewVisibility(R.id.linearLayout_Offset, View.GONE);
                            spinnerMileageType.addItem(getString(R.string.string_mileage_type_1), 1);
                            spinnerMileageType.addItem(getString(R.string.string_mileage_type_2), 2);
                        }
                        break;

                        default:
                            break;
                    }

                    // Only point mode fills the stake-type list, so this hides the spinner in
                    // every other mode.
                    spinnerStakeType.setVisibility(spinnerStakeType.getCount()>0?View.VISIBLE:View.GONE);
                    if (spinnerStakeType.getCount()>0)
                    {
                        spinnerStakeType.selectValue(RoadStakeState.getInstance().getStakeType());
                    }
                    if (spinnerMileageType.getCount()>0)
                    {
                        spinnerMileageType.selectValue(RoadStakeState.getInstance().getMileageType());
                    }

                    // The offset row is set again after both reselects have run, so it matches the
                    // final stored stake and mileage types.
                    if (RoadStakeState.getInstance().getRoadStakeType() == ROAD_STAKE_TYPE_POINT)
                    {
                        if (RoadStakeState.getInstance().getStakeType() == 3 )
                        {
                            setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getDesignSectionCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                        else
                        {
                            setViewVisibility(R.id.linearLayout_Offset, RoadStakeState.getInstance().getStakeType() == 0 || RoadStakeState.getInstance().getMileageType() == 2 ? View.GONE : View.VISIBLE);
                        }
                    }
                    else
                    {
                        setViewVisibility(R.id.linearLayout_Offset, View.GONE);
                    }
                }
            }

        });
        // This is the last step of setup. Selecting the stored mode rebuilds the stake-type and
        // mileage lists that the earlier listeners depend on.
        spinnerRoadStakeMode.selectValue(RoadStakeState.getInstance().getRoadStakeType().getValue());
    }

    private GoogleMap           googleMap       = null;
    private org.osmdroid.views.MapView osmMapView = null;
    private com.naver.maps.map.MapView naverMapView = null;
    private NaverMap            naverMap        = null;
    private boolean             mapReady        = false;
    private net.daum.mf.map.api.MapView daumMapView  = null;
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;

    private boolean flagX = false;
    private boolean flagZ = false;

    private final int        MSG_RESET_SURVEY;
    private final int        MSG_CONTINUE_HIDE;
    private final int        MSG_ROAD_STAKE_CONFIRM;
    private final int        MSG_CAD_CLEAR_CACHE;
    private final int        MSG_CAD_REFRESH;
    private final int        MSG_DISPLAY_REFRESH;
    private final int        MSG_CURVE_SELECT;
    private final int        MSG_SLAM_BUTTON;


}
