/*
 * Builds a read-only summary of the road design held by the MultiStakeRoadManage singleton, in
 * titled panels: broken chains, flat curve, vertical curve, cross sections, bridges and conical
 * slopes. onCreateView inflates the layout once, wires each panel's click handler through
 * bindClickListeners, then fills the panels with refreshView. Clicking a panel opens that data's
 * editor activity through the host activity with a request code. When a result comes back,
 * onActivityResult rebuilds every panel from the singleton's current state. Which cross-section
 * panels are visible depends on which kind of cross-section data exists: plain items, then surface
 * items, then road sections and slopes.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.project.ProjectManager;

public class RoadDesignFragment extends CommonV4Fragment
{ 
    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.string_road_design_data);
    }

    @Override
    public boolean isSupported()
    {
        // Always reports the page as available, with no check on project or road state.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilds every panel for any request or result code, so a cancelled editor also triggers
        // a refresh; this is harmless because refreshView only reads current state.
        refreshView();
    }    

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) 
    {
        // The inflated view is cached, so a later onCreateView call returns the same tree without
        // inflating or binding listeners a second time.
        if (null != rootView)
        {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.activity_road_design, container, false);

        // Must run after inflation, because bindClickListeners looks up every panel through
        // rootView.
        bindClickListeners();

        refreshView();

        return rootView;
    }

    @Override
    public void refreshView()
    {
        // A result can arrive before the view exists; without this guard every findViewById below
        // would fail on a null rootView.
        if (null == rootView)
        {
            return;
        }

        // 断链数据
        CustomTextViewListLayout linearLayout_BrokenChain = rootView.findViewById(R.id.linearLayout_BrokenChain);
        // Each refresh clears old rows first, so repeated refreshes replace the rows rather than
        // append to them.
        linearLayout_BrokenChain.removeAllItems();
        // With data, the panel name is hidden and one count row is shown, built with "%s:%d" (for
        // example, three chains give the count label, a colon, then 3). With no data, only the
        // name is set, to the "none" text.
        if(MultiStakeRoadManage.getInstance().getBrokenChainCount() > 0)
        {
            linearLayout_BrokenChain.hideName();
            linearLayout_BrokenChain.addItem(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getBrokenChainCount()),"");
        }
        else
        {
            linearLayout_BrokenChain.setName(AppUtils.getStringRes(R.string.string_none));
        }

        // 平曲线数据
        CustomTextViewListLayout linearLayout_FlatCurve = rootView.findViewById(R.id.linearLayout_FlatCurve);
        linearLayout_FlatCurve.removeAllItems();
        // The project's unit type converts the total length from meters and supplies the symbol
        // appended after it.
        UnitType unitset = ProjectManager.getInstance().getUnitType();

        DesignType design_Type = MultiStakeRoadManage.getInstance().getRoadDesignType();
        // The item count decides between data and "none"; the design type then picks the heading
        // and which count to show. If the type matches none of the three branches, this pass sets
        // no name and adds no rows.
        if(MultiStakeRoadManage.getInstance().getItemCount() > 0)
        {
            if (DesignType.DESIGN_TYPE_ELEMENT == design_Type)
            {
                linearLayout_FlatCurve.setName(AppUtils.getStringRes(R.string.title_line_element_method));

                // First row pair: the element count, and the total length. The "%s:%s%s" format
                // joins label, converted value and unit symbol with no space between value and
                // symbol.
                linearLayout_FlatCurve.addItemPair(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getElementCount()),"", StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), StringUtils.formatWithPrecision(unitset.convertFromMeters(MultiStakeRoadManage.getInstance().getTotalLength()), true), unitset.getSymbol()), "");
                // Second row: the mileage range from the road's start mileage to its end mileage,
                // joined by "~".
                linearLayout_FlatCurve.addItem(StringUtils.format2("%s:%s~%s", AppUtils.getStringRes(R.string.string_mileage_range), StringUtils.formatMileage(MultiStakeRoadManage.getInstance().getStartMileage(), false, true), StringUtils.formatMileage(MultiStakeRoadManage.getInstance().getEndMileage(), false, true)), "");
            } 
            else if (DesignType.DESIGN_TYPE_INTERSECT == design_Type)
            {
                linearLayout_FlatCurve.setName(AppUtils.getStringRes(R.string.title_intersection_method));

                // Same rows as the element branch, except the count comes from getIntersectCount.
                linearLayout_FlatCurve.addItemPair(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getIntersectCount()),"", StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), StringUtils.formatWithPrecision(unitset.convertFromMeters(MultiStakeRoadManage.getInstance().getTotalLength()), true), unitset.getSymbol()), "");
                linearLayout_FlatCurve.addItem(StringUtils.format2("%s:%s~%s", AppUtils.getStringRes(R.string.string_mileage_range), StringUtils.formatMileage(MultiStakeRoadManage.getInstance().getStartMileage(), false, true), StringUtils.formatMileage(MultiStakeRoadManage.getInstance().getEndMileage(), false, true)), "");
            } 
            else if (DesignType.DESIGN_TYPE_COORDINATE == design_Type)
            {
                linearLayout_FlatCurve.setName(AppUtils.getStringRes(R.string.title_line_coordinate_method));

                // Same rows again, with the count from getCoordinateCount.
                linearLayout_FlatCurve.addItemPair(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getCoordinateCount()),"", StringUtils.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), StringUtils.formatWithPrecision(unitset.convertFromMeters(MultiStakeRoadManage.getInstance().getTotalLength()), true), unitset.getSymbol()), "");
                linearLayout_FlatCurve.addItem(StringUtils.format2("%s:%s~%s", AppUtils.getStringRes(R.string.string_mileage_range), StringUtils.formatMileage(MultiStakeRoadManage.getInstance().getStartMileage(), false, true), StringUtils.formatMileage(MultiStakeRoadManage.getInstance().getEndMileage(), false, true)), "");
            }
        }
        else
        {
            linearLayout_FlatCurve.setName(AppUtils.getStringRes(R.string.string_none));
        }

        // 竖曲线数据
        CustomTextViewListLayout linearLayout_VerticalCurve = rootView.findViewById(R.id.linearLayout_VerticalCurve);
        linearLayout_VerticalCurve.removeAllItems();
        // Only the circular calculation mode gets the first heading; every other mode falls to the
        // second.
        if(MultiStakeRoadManage.getInstance().getVtcSectionCount() > 0)
        {
            SectionCalcMode section_calc_mode = MultiStakeRoadManage.getInstance().getVtcSectionCalcMode();
            if (SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR == section_calc_mode)
            {
                linearLayout_VerticalCurve.setName(AppUtils.getStringRes(R.string.label_road_vertical_calc_1));
            }
            else
            {
                linearLayout_VerticalCurve.setName(AppUtils.getStringRes(R.string.label_road_vertical_calc_2));
            }

            linearLayout_VerticalCurve.addItem(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getVtcSectionCount()),"");
        }
        else
        {
            linearLayout_VerticalCurve.setName(AppUtils.getStringRes(R.string.string_none));
        }

        // 横断面数据
        CustomTextViewListLayout linearLayout_CrossSection = rootView.findViewById(R.id.linearLayout_CrossSection);
        linearLayout_CrossSection.removeAllItems();
        // The panel is made visible again first, because a previous refresh may have hidden it in
        // the final else branch.
        linearLayout_CrossSection.setVisibility(View.VISIBLE);
        // Plain cross-section items take priority over surface items. The range shows the mileages
        // of the first and last stored items; for example, with 5 items it reads indices 0 and 4.
        if(MultiStakeRoadManage.getInstance().getCrossSectionCount() > 0)
        {
            linearLayout_CrossSection.addItem(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getCrossSectionCount()),"");
            // These objects are out-parameters that getCrossSectionItemAt fills in.
            tagCrossSectSurfItem	item_0 = new tagCrossSectSurfItem();
            tagCrossSectSurfItem	item_1 = new tagCrossSectSurfItem();

            MultiStakeRoadManage.getInstance().getCrossSectionItemAt(0,item_0);
            MultiStakeRoadManage.getInstance().getCrossSectionItemAt(MultiStakeRoadManage.getInstance().getCrossSectionCount()-1,item_1);

            linearLayout_CrossSection.addItem(StringUtils.format2("%s:%s~%s",AppUtils.getStringRes(R.string.string_mileage_range),StringUtils.formatMileage(item_0.getMileage(), false, true), StringUtils.formatMileage(item_1.getMileage(), false, true)),"");

            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_RoadSection)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_SlopeData)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_Ultrahigh)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_UltraWide)).setVisibility(View.GONE);
        }
        else if(MultiStakeRoadManage.getInstance().getCrossSectionSurfCount() > 0)
        {
            // Reached only when no plain cross-section items exist. It applies the same count and
            // first-to-last mileage range to the surface items.
            linearLayout_CrossSection.addItem(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getCrossSectionSurfCount()),"");
            tagDesignCrossSectSurfItem item_0 = new tagDesignCrossSectSurfItem();
            tagDesignCrossSectSurfItem item_1 = new tagDesignCrossSectSurfItem();

            MultiStakeRoadManage.getInstance().getCrossSectionSurfItemAt(0, item_0);
            MultiStakeRoadManage.getInstance().getCrossSectionSurfItemAt(MultiStakeRoadManage.getInstance().getCrossSectionSurfCount() - 1, item_1);

            linearLayout_CrossSection.addItem(StringUtils.format2("%s:%s~%s",AppUtils.getStringRes(R.string.string_mileage_range),StringUtils.formatMileage(item_0.getMileage(), false, true), StringUtils.formatMileage(item_1.getMileage(), false, true)),"");

            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_RoadSection)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_SlopeData)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_Ultrahigh)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_UltraWide)).setVisibility(View.GONE);
        }
        else
        {
            // With neither kind of cross-section item, the cross-section panel is hidden and the
            // road-section and slope panels are shown in its place.
            linearLayout_CrossSection.setVisibility(View.GONE);
            //道路横断面数据
            CustomTextViewListLayout linearLayout_RoadSection = rootView.findViewById(R.id.linearLayout_RoadSection);
            linearLayout_RoadSection.removeAllItems();
            // Re-shown on each refresh, since either earlier branch may have hidden it.
            linearLayout_RoadSection.setVisibility(View.VISIBLE);
            if (MultiStakeRoadManage.getInstance().getRoadSectionCount() > 0)
            {
                linearLayout_RoadSection.hideName();
                // getRoadSectionCount(false) feeds the left-side label and
                // getRoadSectionCount(true) the right-side one. Each count is paired with whether
                // super-height (this row) or super-widening (next row) data exists.
                linearLayout_RoadSection.addItemPair(StringUtils.format2("%s(%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_left), MultiStakeRoadManage.getInstance().getRoadSectionCount(false)), "", StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_add_height), MultiStakeRoadManage.getInstance().existSuperHigh() ? AppUtils.getStringRes(R.string.string_exist) : AppUtils.getStringRes(R.string.string_none)), "");
                linearLayout_RoadSection.addItemPair(StringUtils.format2("%s(%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_right), MultiStakeRoadManage.getInstance().getRoadSectionCount(true)), "", StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_add_width), MultiStakeRoadManage.getInstance().existSuperWiden() ? AppUtils.getStringRes(R.string.string_exist) : AppUtils.getStringRes(R.string.string_none)), "");
            }
            else 
            {
                linearLayout_RoadSection.setName(AppUtils.getStringRes(R.string.string_none));
            }

            //边坡数据
            CustomTextViewListLayout linearLayout_SlopeData = rootView.findViewById(R.id.linearLayout_SlopeData);
            linearLayout_SlopeData.removeAllItems();
            linearLayout_SlopeData.setVisibility(View.VISIBLE);
            // The four counts follow the labels: the first argument picks right (true) or left
            // (false), the second picks fill (true) or excavation (false). For example, (true,
            // false) is the right-side excavation count.
            if (MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount() > 0)
            {
                linearLayout_SlopeData.hideName();
                linearLayout_SlopeData.addItemPair(StringUtils.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_left), AppUtils.getStringRes(R.string.string_road_slope_fill), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(false, true)), "", StringUtils.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_right), AppUtils.getStringRes(R.string.string_road_slope_fill), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(true, true)), "");
                linearLayout_SlopeData.addItemPair(StringUtils.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_left), AppUtils.getStringRes(R.string.string_road_slope_excavation), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(false, false)), "", StringUtils.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_right), AppUtils.getStringRes(R.string.string_road_slope_excavation), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(true, false)), "");
            }
            else
            {
                linearLayout_SlopeData.setName(AppUtils.getStringRes(R.string.string_none));
            }

            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_Ultrahigh)).setVisibility(View.GONE);
            ((CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_UltraWide)).setVisibility(View.GONE);
        }

        CustomTextViewListLayout linearLayout_Bridge = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_Bridge);
        linearLayout_Bridge.removeAllItems();
        // Same count-or-"none" pattern as the broken-chain panel.
        if(MultiStakeRoadManage.getInstance().getRoadBridgeCount() > 0)
        {
            linearLayout_Bridge.hideName();
            linearLayout_Bridge.addItem(StringUtils.format2("%s:%d",AppUtils.getStringRes(R.string.label_count),MultiStakeRoadManage.getInstance().getRoadBridgeCount()),"");
        }
        else
        {
            linearLayout_Bridge.setName(AppUtils.getStringRes(R.string.string_none));
        }


        //锥坡数据
        CustomTextViewListLayout linearLayout_ConicalSlope = rootView.findViewById(R.id.linearLayout_ConicalSlope);
        linearLayout_ConicalSlope.removeAllItems();
        // Same count-or-"none" pattern, using the conical slope count.
        if (MultiStakeRoadManage.getInstance().getConicalSlopeCount() > 0) 
        {
            linearLayout_ConicalSlope.hideName();
            linearLayout_ConicalSlope.addItem(StringUtils.format2("%s:%d", AppUtils.getStringRes(R.string.label_count), MultiStakeRoadManage.getInstance().getConicalSlopeCount()), "");
        }
        else 
        {
            linearLayout_ConicalSlope.setName(AppUtils.getStringRes(R.string.string_none));
        }
    }
    
    // 绑定按钮响应函数
    public void bindClickListeners()
    {
        // 断链数据
        CustomTextViewListLayout linearLayout_BrokenChain = rootView.findViewById(R.id.linearLayout_BrokenChain);
        // Each handler starts an editor through the host activity with its own request code.
        // onActivityResult above does not check the code.
        linearLayout_BrokenChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                // getContext() is read at click time, so the fragment must still be attached when
                // the panel is tapped.
                intent.setClass(getContext(), DesignBrokenChainActivity.class);

                getBaseActivity().startActivityForResult(intent, 1814);
            }
        });

        //平曲线数据
        CustomTextViewListLayout linearLayout_FlatCurve = rootView.findViewById(R.id.linearLayout_FlatCurve);
        linearLayout_FlatCurve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), DesignFlatCurveActivity.class);

                getBaseActivity().startActivityForResult(intent, 1892);
            }
        });

        //竖曲线数据
        CustomTextViewListLayout linearLayout_VerticalCurve = rootView.findViewById(R.id.linearLayout_VerticalCurve);
        linearLayout_VerticalCurve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), DesignVerticalCurveActivity.class);

                getBaseActivity().startActivityForResult(intent, 2150);
            }
        });

        //横断面数据
        CustomTextViewListLayout linearLayout_CrossSection = rootView.findViewById(R.id.linearLayout_CrossSection);
        linearLayout_CrossSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                // Mirrors refreshView: surface items open the surface editor only when no plain
                // cross-section data exists, and everything else opens the plain editor.
                if (MultiStakeRoadManage.getInstance().getCrossSectionCount() <= 0 && MultiStakeRoadManage.getInstance().getCrossSectionSurfCount() > 0)
                {
                    intent.setClass(getContext(), DesignCrossSectionSurfActivity.class);
                }
                else 
                {
                    intent.setClass(getContext(), DesignCrossSectionActivity.class);
                }

                getBaseActivity().startActivityForResult(intent, 1844);
            }
        });

        //道路横断面设计数据
        CustomTextViewListLayout linearLayout_RoadSection = rootView.findViewById(R.id.linearLayout_RoadSection);
        linearLayout_RoadSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), DesignRoadSectionActivity.class);

                getBaseActivity().startActivityForResult(intent, 2056);
            }
        });

        //边坡数据
        CustomTextViewListLayout linearLayout_SlopeData = rootView.findViewById(R.id.linearLayout_SlopeData);
        linearLayout_SlopeData.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), DesignSlopeCrossSectionActivity.class);

                getBaseActivity().startActivityForResult(intent, 2085);
            }
        });


        //超高数据
        CustomTextViewListLayout linearLayout_Ultrahigh = rootView.findViewById(R.id.linearLayout_Ultrahigh);
        linearLayout_Ultrahigh.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                // A tap only has an effect when there are no road sections, and then it shows a
                // notice; with road sections present it does nothing.
                if(MultiStakeRoadManage.getInstance().getRoadSectionCount() <= 0)
                {
                    showNotice(R.string.string_ultra_notice);
                }
            }
        });


        // 超宽数据
        CustomTextViewListLayout linearLayout_UltraWide = rootView.findViewById(R.id.linearLayout_UltraWide);
        linearLayout_UltraWide.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                // Same behaviour as the superelevation panel: a notice when no road sections
                // exist, otherwise nothing.
                if(MultiStakeRoadManage.getInstance().getRoadSectionCount() <= 0)
                {
                    showNotice(R.string.string_ultra_notice);
                }
            }
        });

        // 桥梁数据
        CustomTextViewListLayout linearLayout_Bridge = rootView.findViewById(R.id.linearLayout_Bridge);
        linearLayout_Bridge.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), RoadBridgeLibraryManageActivity.class);

                getBaseActivity().startActivityForResult(intent, 1812);
            }
        });


        //锥坡数据
        CustomTextViewListLayout linearLayout_ConicalSlope = rootView.findViewById(R.id.linearLayout_ConicalSlope);
        linearLayout_ConicalSlope.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), ConicalSlopeLibraryManageActivity.class);

                getBaseActivity().startActivityForResult(intent, 1830);
            }
        });
    }
}
