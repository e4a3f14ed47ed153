/*
 * Builds a read-only summary screen of road design data and lets each summary panel open an editor
 * for that data. onCreateView inflates the layout once, binds the click listeners and calls
 * refreshSummary. refreshSummary reads counts, lengths and mileage ranges from the
 * MultiStakeRoadManage singleton and rebuilds each CustomTextViewListLayout panel. Each panel
 * click starts an editor activity for a result. onActivityResult then redraws every panel, so
 * edits made there show when the user returns. The singleton is the only data source, and the
 * inherited rootView must exist before any panel is touched.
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
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;
import com.melvilor.project.ProjectManager;

/**
 * Holds no fields of its own; rootView comes from CommonV4Fragment and is both the cache for the
 * inflated layout and the guard that refreshSummary checks.
 */
public class RoadCheckFileFragment extends CommonV4Fragment {
    /**
     * Returning true asks the base fragment to show a toolbar, whose text comes from getTitle
     * below.
     */
    @Override
    public boolean showsToolbar ( ) {
        return true;
    }

    @Override
    public String getTitle ( ) {
        return AppUtils.getStringRes( R.string.string_road_design_data);
    }

    @Override
    public @Nullable View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only while rootView is still null. Later calls return
        // the cached view without binding listeners a second time and without refreshing it, so
        // keeping the content current relies on onActivityResult.
        if (null == rootView) {
            rootView = inflater.inflate( R.layout.activity_road_design, container, false);

            // This must run after the inflate because bindClickListeners dereferences rootView
            // without a null check.
            bindClickListeners();

            // 刷新显示内容
            refreshSummary();
        }

        return rootView;
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        // The redraw runs for every request code and result code, including a cancelled editor.
        // Re-reading the singleton then costs nothing more than rebuilding the panels, and no
        // result is lost if an editor saved before it was cancelled.
        refreshSummary();
    }

    /**
     * Each panel is cleared before new rows are added, so repeated calls never stack rows. The
     * early return makes a call before onCreateView, or after a failed inflate, a no-op instead of
     * a NullPointerException.
     */
    public void refreshSummary ( ) {
        if (null == rootView) {
            return;
        }

        // 断链
        CustomTextViewListLayout linearLayout_BrokenChain = rootView.findViewById( R.id.linearLayout_BrokenChain);
        linearLayout_BrokenChain.clearItems();
        // With a positive count the title is hidden and a single row "label:N" is shown. For
        // example, 3 broken chains give a row like "Count:3", with the label taken from the string
        // resource. A zero or negative count leaves no rows and only shows the "none" title.
        if (MultiStakeRoadManage.getInstance().getBrokenChainCount() > 0) {
            linearLayout_BrokenChain.hideName();
            linearLayout_BrokenChain.addTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getBrokenChainCount()), "");
        } else {
            linearLayout_BrokenChain.setName( AppUtils.getStringRes( R.string.string_none));
        }

        // 平曲线
        CustomTextViewListLayout linearLayout_FlatCurve = rootView.findViewById( R.id.linearLayout_FlatCurve);
        linearLayout_FlatCurve.clearItems();
        // The length unit is read once per refresh. getTotalLength is passed through
        // convertFromMeters, so the singleton's length is treated as meters and shown in the
        // project unit followed by its symbol.
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        DesignType type = MultiStakeRoadManage.getInstance().getRoadDesignType();
        // The three design types build identical rows: count with length on one row and the
        // mileage range below. They differ only in the panel title and in which count getter is
        // used. Any other DesignType value, or null, falls through to the "none" title.
        if (DesignType.DESIGN_TYPE_ELEMENT == type) {
            linearLayout_FlatCurve.setName( AppUtils.getStringRes( R.string.title_line_element_method));
            linearLayout_FlatCurve.addDualTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getElementCount()),
                    "",
                    TextFormat.format2( "%s:%s%s", AppUtils.getStringRes( R.string.string_length), TextFormat.formatWithPrecision( unitType.convertFromMeters( MultiStakeRoadManage.getInstance().getTotalLength()), true), unitType.getSymbol()), "");
            linearLayout_FlatCurve.addTextItem( TextFormat.format2("%s:%s~%s", AppUtils.getStringRes( R.string.string_mileage_range), TextFormat.formatMileage( MultiStakeRoadManage.getInstance().getStartMileage(), false, true), TextFormat.formatMileage( MultiStakeRoadManage.getInstance().getEndMileage(), false, true)), "");
        } else if (DesignType.DESIGN_TYPE_INTERSECT == type) {
            linearLayout_FlatCurve.setName( AppUtils.getStringRes( R.string.title_intersection_method));
            linearLayout_FlatCurve.addDualTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getIntersectCount()),
                    "",
                    TextFormat.format2( "%s:%s%s", AppUtils.getStringRes( R.string.string_length), TextFormat.formatWithPrecision( unitType.convertFromMeters( MultiStakeRoadManage.getInstance().getTotalLength()), true), unitType.getSymbol()), "");
            linearLayout_FlatCurve.addTextItem( TextFormat.format2("%s:%s~%s", AppUtils.getStringRes( R.string.string_mileage_range), TextFormat.formatMileage( MultiStakeRoadManage.getInstance().getStartMileage(), false, true), TextFormat.formatMileage( MultiStakeRoadManage.getInstance().getEndMileage(), false, true)), "");
        } else if (DesignType.DESIGN_TYPE_COORDINATE == type) {
            linearLayout_FlatCurve.setName( AppUtils.getStringRes( R.string.title_line_coordinate_method));
            linearLayout_FlatCurve.addDualTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getCoordinateCount()),
                    "",
                    TextFormat.format2( "%s:%s%s", AppUtils.getStringRes( R.string.string_length), TextFormat.formatWithPrecision( unitType.convertFromMeters( MultiStakeRoadManage.getInstance().getTotalLength()), true), unitType.getSymbol()), "");
            linearLayout_FlatCurve.addTextItem( TextFormat.format2("%s:%s~%s", AppUtils.getStringRes( R.string.string_mileage_range), TextFormat.formatMileage( MultiStakeRoadManage.getInstance().getStartMileage(), false, true), TextFormat.formatMileage( MultiStakeRoadManage.getInstance().getEndMileage(), false, true)), "");
        } else {
            linearLayout_FlatCurve.setName( AppUtils.getStringRes( R.string.string_none));
        }

        // 纵断面
        CustomTextViewListLayout linearLayout_VerticalCurve = rootView.findViewById( R.id.linearLayout_VerticalCurve);
        linearLayout_VerticalCurve.clearItems();
        // The vertical panel is filled only when getVtcSectionCount is positive. The title then
        // depends on the calculation mode: the circular mode gets the first label and every other
        // mode gets the second.
        if (MultiStakeRoadManage.getInstance().getVtcSectionCount() > 0) {
            SectionCalcMode mode = MultiStakeRoadManage.getInstance().getVtcSectionCalcMode();
            if (SectionCalcMode.VTC_SECTION_CALC_MODE_CIRCULAR == mode) {
                linearLayout_VerticalCurve.setName( AppUtils.getStringRes( R.string.label_road_vertical_calc_1));
            } else {
                linearLayout_VerticalCurve.setName( AppUtils.getStringRes( R.string.label_road_vertical_calc_2));
            }

            linearLayout_VerticalCurve.addTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getVtcSectionCount()), "");
        } else {
            linearLayout_VerticalCurve.setName( AppUtils.getStringRes( R.string.string_none));
        }

        // 横断面
        CustomTextViewListLayout linearLayout_CrossSection = rootView.findViewById( R.id.linearLayout_CrossSection);
        // The panel is forced visible at the start of every refresh because the last branch below
        // hides it. Without this, a later refresh that finds cross-section data would leave it
        // hidden.
        linearLayout_CrossSection.clearItems();
        linearLayout_CrossSection.setVisibility( View.VISIBLE);
        CustomTextViewListLayout linearLayout_RoadSection;
        CustomTextViewListLayout linearLayout_SlopeData;
        CustomTextViewListLayout linearLayout_Ultrahigh;
        CustomTextViewListLayout linearLayout_UltraWide;
        // The branches are checked in a set order. Flat cross-section data wins if present,
        // otherwise surface data is used, otherwise the separate road-section and slope panels are
        // shown instead. The click handler for this panel relies on the same order.
        if (MultiStakeRoadManage.getInstance().getCrossSectionCount() > 0) {
            linearLayout_CrossSection.addTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getCrossSectionCount()), "");

            tagCrossSectSurfItem crossSectSurfItem_start = new tagCrossSectSurfItem();
            tagCrossSectSurfItem crossSectSurfItem_end = new tagCrossSectSurfItem();
            // The getters fill the passed item objects in place, so the first and last items give
            // the mileage range. Index count-1 is only reached when count is at least 1. With a
            // count of 1 both indexes are 0 and the range reads as the same mileage twice, e.g.
            // "K0+000~K0+000".
            MultiStakeRoadManage.getInstance().getCrossSectionItemAt( 0, crossSectSurfItem_start);
            MultiStakeRoadManage.getInstance().getCrossSectionItemAt( MultiStakeRoadManage.getInstance().getCrossSectionCount() - 1, crossSectSurfItem_end);

            // After the range row, the four detailed panels are hidden, because this branch
            // summarises cross sections in one panel.
            linearLayout_CrossSection.addTextItem( TextFormat.format2("%s:%s~%s", AppUtils.getStringRes( R.string.string_mileage_range), TextFormat.formatMileage( crossSectSurfItem_start.getMileage(), false, true), TextFormat.formatMileage( crossSectSurfItem_end.getMileage(), false, true)), "");

            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_RoadSection)).setVisibility( View.GONE);
            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_SlopeData)).setVisibility( View.GONE);
            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_Ultrahigh)).setVisibility( View.GONE);
            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_UltraWide)).setVisibility( View.GONE);
        } else if (MultiStakeRoadManage.getInstance().getCrossSectionSurfCount() > 0) {
            linearLayout_CrossSection.addTextItem( TextFormat.format2("%s:%d", AppUtils.getStringRes( R.string.label_count), MultiStakeRoadManage.getInstance().getCrossSectionSurfCount()), "");

            // These use the design surface item type, not the plain cross-section item type used
            // in the branch above. Each getter is paired with its own item class.
            tagDesignCrossSectSurfItem crossSectSurfItem_start = new tagDesignCrossSectSurfItem();
            tagDesignCrossSectSurfItem crossSectSurfItem_end = new tagDesignCrossSectSurfItem();
            MultiStakeRoadManage.getInstance().getCrossSectionSurfItemAt( 0, crossSectSurfItem_start);
            MultiStakeRoadManage.getInstance().getCrossSectionSurfItemAt( MultiStakeRoadManage.getInstance().getCrossSectionSurfCount() - 1, crossSectSurfItem_end);

            linearLayout_CrossSection.addTextItem( TextFormat.format2("%s:%s~%s", AppUtils.getStringRes( R.string.string_mileage_range), TextFormat.formatMileage( crossSectSurfItem_start.getMileage(), false, true), TextFormat.formatMileage( crossSectSurfItem_end.getMileage(), false, true)), "");

            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_RoadSection)).setVisibility( View.GONE);
            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_SlopeData)).setVisibility( View.GONE);
            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_Ultrahigh)).setVisibility( View.GONE);
            ((CustomTextViewListLayout)rootView.findViewById( R.id.linearLayout_UltraWide)).setVisibility( View.GONE);
        } else {
            // With neither kind of cross-section data, the combined panel is hidden and the
            // detailed panels take its place.
            linearLayout_CrossSection.setVisibility(View.GONE);

            // 道路橫断
            linearLayout_RoadSection = rootView.findViewById(R.id.linearLayout_RoadSection);
            linearLayout_RoadSection.clearItems();
            // Visibility is restored here because either earlier branch may have set this panel to
            // GONE during a previous refresh.
            linearLayout_RoadSection.setVisibility(View.VISIBLE);
            // The no-argument count gates the panel, while the per-side overloads below fill it. A
            // positive total with zero on one side still shows that side as 0.
            if (MultiStakeRoadManage.getInstance().getRoadSectionCount() > 0) {
                linearLayout_RoadSection.hideName();
                // getRoadSectionCount(false) gives the left side and
                // getRoadSectionCount(true) gives the right side, matching the labels placed
                // beside them.
                linearLayout_RoadSection.addDualTextItem(TextFormat.format2("%s(%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_left), MultiStakeRoadManage.getInstance().getRoadSectionCount(false)),
                        "",
                        TextFormat.format2("%s(%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_right), MultiStakeRoadManage.getInstance().getRoadSectionCount(true)), "");
                // The second row reports only whether superelevation and widening data exist,
                // shown as the "exist" or "none" string, with no count.
                linearLayout_RoadSection.addDualTextItem(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_add_height), MultiStakeRoadManage.getInstance().existSuperHigh() ? AppUtils.getStringRes(R.string.string_exist) : AppUtils.getStringRes(R.string.string_none)),
                        "",
                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.title_road_add_width), MultiStakeRoadManage.getInstance().existSuperWiden() ? AppUtils.getStringRes(R.string.string_exist) : AppUtils.getStringRes(R.string.string_none)), "");
            } else {
                linearLayout_RoadSection.setName(AppUtils.getStringRes(R.string.string_none));
            }

            // 边坡
            linearLayout_SlopeData = rootView.findViewById(R.id.linearLayout_SlopeData);
            linearLayout_SlopeData.clearItems();
            // This is made visible again for the same reason as the road-section panel above.
            linearLayout_SlopeData.setVisibility(View.VISIBLE);
            if (MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount() > 0) {
                linearLayout_SlopeData.hideName();
                // The first argument of getSlopeCrossSectionCount selects the side, with true meaning
                // right. The second selects fill when true and excavation when false. The result
                // is four counts in two rows.
                linearLayout_SlopeData.addDualTextItem(TextFormat.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_left), AppUtils.getStringRes(R.string.string_road_slope_fill), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(false, true)),
                        "",
                        TextFormat.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_right), AppUtils.getStringRes(R.string.string_road_slope_fill), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(true, true)), "");
                linearLayout_SlopeData.addDualTextItem(TextFormat.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_left), AppUtils.getStringRes(R.string.string_road_slope_excavation), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(false, false)),
                        "",
                        TextFormat.format2("%s(%s-%s):%d", AppUtils.getStringRes(R.string.label_count), AppUtils.getStringRes(R.string.string_right), AppUtils.getStringRes(R.string.string_road_slope_excavation), MultiStakeRoadManage.getInstance().getSlopeCrossSectionCount(true, false)), "");
            } else {
                linearLayout_SlopeData.setName(AppUtils.getStringRes(R.string.string_none));
            }

            // 超高
            linearLayout_Ultrahigh = rootView.findViewById(R.id.linearLayout_Ultrahigh);
            // These two panels are set GONE here as well as in both earlier branches, so after any
            // refresh they end up hidden.
            linearLayout_Ultrahigh.setVisibility(View.GONE);

            // 加宽
            linearLayout_UltraWide = rootView.findViewById(R.id.linearLayout_UltraWide);
            linearLayout_UltraWide.setVisibility(View.GONE);
        }
    }

    /**
     * This must be called once, after rootView has been inflated. Each listener reads the
     * singleton at click time rather than at bind time, so choices made in a handler reflect the
     * current data. Every editor is started through getResultHost() with its own request code, and
     * onActivityResult here refreshes the panels whatever code comes back.
     */
    public void bindClickListeners ( ) {
        // 断链
        CustomTextViewListLayout linearLayout_BrokenChain = rootView.findViewById( R.id.linearLayout_BrokenChain);
        linearLayout_BrokenChain.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                // The intent names the editor class explicitly and carries no extras. The editor
                // gets nothing from this screen beyond being started.
                Intent intent = new Intent ( );
                intent.setClass( getContext ( ), DesignBrokenChainActivity.class);
                getResultHost ( ).startActivityForResult( intent, 1814);
            }
        });

        // 平曲线
        CustomTextViewListLayout linearLayout_FlatCurve = rootView.findViewById( R.id.linearLayout_FlatCurve);
        linearLayout_FlatCurve.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                Intent intent = new Intent ( );
                intent.setClass( getContext ( ), DesignFlatCurveActivity.class);
                // The flat-curve editor is the same for every design type. refreshSummary only
                // changes how this panel is titled, not where it leads.
                getResultHost ( ).startActivityForResult( intent, 1892);
            }
        });

        // 纵断面
        CustomTextViewListLayout linearLayout_VerticalCurve = rootView.findViewById( R.id.linearLayout_VerticalCurve);
        linearLayout_VerticalCurve.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                Intent intent = new Intent ( );
                intent.setClass( getContext ( ), DesignVerticalCurveActivity.class);
                getResultHost ( ).startActivityForResult( intent, 2150);
            }
        });

        // 横断面
        CustomTextViewListLayout linearLayout_CrossSection = rootView.findViewById( R.id.linearLayout_CrossSection);
        linearLayout_CrossSection.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                Intent intent = new Intent ( );
                // The check here must match the branch order in refreshSummary. Surface data opens
                // the surface editor only when no flat data exists, and anything else opens the
                // plain cross-section editor.
                // Because the panel is hidden when both counts are zero, that plain editor is only
                // reached with flat cross-section data present.
                if (MultiStakeRoadManage.getInstance().getCrossSectionCount ( ) <= 0 && MultiStakeRoadManage.getInstance().getCrossSectionSurfCount ( ) > 0) {
                    // This branch is taken only for surface data with no flat cross-section data,
                    // the second branch of refreshSummary.
                    intent.setClass( getContext ( ), DesignCrossSectionSurfActivity.class);
                } else {
                    intent.setClass( getContext ( ), DesignCrossSectionActivity.class);
                }

                // Both cross-section editors share one request code. The refresh does not look at
                // the code, so the panel updates the same way whichever editor was opened.
                getResultHost ( ).startActivityForResult( intent, 1844);
            }
        });

        // 道路橫断
        CustomTextViewListLayout linearLayout_RoadSection = rootView.findViewById( R.id.linearLayout_RoadSection);
        linearLayout_RoadSection.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                Intent intent = new Intent ( );
                intent.setClass( getContext ( ), DesignRoadSectionActivity.class);
                // The road-section and slope panels are only visible when no cross-section data
                // exists. These two editors are therefore reached from the third branch of
                // refreshSummary.
                getResultHost ( ).startActivityForResult( intent, 2056);
            }
        });

        // 边坡
        CustomTextViewListLayout linearLayout_SlopeData = rootView.findViewById( R.id.linearLayout_SlopeData);
        linearLayout_SlopeData.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                Intent intent = new Intent ( );
                intent.setClass( getContext ( ), DesignSlopeCrossSectionActivity.class);
                getResultHost ( ).startActivityForResult( intent, 2085);
            }
        });

        // 超高
        CustomTextViewListLayout linearLayout_Ultrahigh = rootView.findViewById( R.id.linearLayout_Ultrahigh);
        linearLayout_Ultrahigh.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                // This handler opens no editor. It only shows a notice when the total road-section
                // count is zero or less, and with road sections present a click does nothing.
                if (MultiStakeRoadManage.getInstance().getRoadSectionCount ( ) <= 0) {
                    showMessage ( R.string.string_ultra_notice);
                }
            }
        });

        // 加宽
        CustomTextViewListLayout linearLayout_UltraWide = rootView.findViewById( R.id.linearLayout_UltraWide);
        linearLayout_UltraWide.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View view) {
                // This mirrors the superelevation handler: same road-section check, same notice
                // string, and no action when road sections exist.
                if (MultiStakeRoadManage.getInstance().getRoadSectionCount ( ) <= 0) {
                    showMessage ( R.string.string_ultra_notice);
                }
            }
        });
    }
}
