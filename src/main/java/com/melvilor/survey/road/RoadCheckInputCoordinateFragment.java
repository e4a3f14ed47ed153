/*
 * Checks a typed, picked or measured point against the road design held by MultiStakeRoadManage
 * and shows where it falls on the road. A point's north, east and elevation reach the three edit
 * fields by one of three routes: typing, a library, map or survey screen returning through
 * onActivityResult, or a pending location fix delivered to onLocationReceived or
 * onLocationUpdated. Each route writes the fields and then calls updateResultView, which runs the
 * stake calculation and fills the result list and the cross-section drawing. The selectPointMode
 * flag, saved in SoftwareConfig, decides whether the fields are shown for typing and whether the
 * function button waits for a fix or opens a survey screen. waitingForLocation is a one-shot flag:
 * the function button sets it, and the first location callback that sees it clears it.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagCrossSectSurfItem;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;
import app.survey.model.Observation;
import app.survey.model.SurveyMode;

public class RoadCheckInputCoordinateFragment extends CommonV4Fragment {
    /**
     * Set by the function button while selectPointMode is on. The next location callback clears it
     * before reading a coordinate, so one press fills the fields once and later fixes are ignored.
     */
    private boolean waitingForLocation = false;
    /**
     * When true, the North/East/Elevation edit fields are shown, the list's value row is hidden,
     * and text edits recompute the result. When false, values are shown in the list and the
     * function button opens a survey activity instead.
     */
    private boolean selectPointMode = false;
    /**
     * Starts as the shared singleton but can be replaced through setRoadCalculator;
     * updateResultView uses whichever instance is set when it runs.
     */
    private MultiStakeRoadManage roadCalculator = null;

    public RoadCheckInputCoordinateFragment() {
        roadCalculator =  MultiStakeRoadManage.getInstance();
    }

    /**
     * In select-only mode the right button opens the point library instead of toggling,
     * selectPointMode is forced on at creation, and the function button always launches a survey
     * activity.
     */
    private boolean isListSelectEnabled() {
        return AppUtils.getInstance().isSelectOnly();
    }

    /**
     * Rebuilds the result list from the current edit-field contents, so it can be called any
     * number of times. It returns quietly if the view isn't created yet, starts by clearing the
     * list, and hides it on missing input or a failed calculation.
     */
    private void updateResultView() {
        if (rootView == null) return;

        CustomTextViewListLayout viewListLayout_Result = rootView.findViewById(R.id.viewListLayout_Result);
        if (viewListLayout_Result == null) return;

        viewListLayout_Result.clearItems();

        // Elevation isn't checked here, so only north and east are needed to show a result.
        if (getEditText(R.id.editText_North).isEmpty() || getEditText(R.id.editText_East).isEmpty()) {
            viewListLayout_Result.setVisibility(View.GONE);
            return;
        }

        double h = getEditDouble(R.id.editText_Elevation);

        tagStakeResult stakeResult = new tagStakeResult();
        // stakeCalculate fills stakeResult with mileage, offset, azimuth and the before/after
        // mileage flag. Any result other than SUCCEED hides the list rather than leaving stale
        // rows.
        if (RoadErrorType.SUCCEED != roadCalculator.stakeCalculate(getEditDouble(R.id.editText_North), getEditDouble(R.id.editText_East), h, stakeResult)) {
            viewListLayout_Result.setVisibility(View.GONE);
            return;
        }

        viewListLayout_Result.setVisibility(View.VISIBLE);
        viewListLayout_Result.clearItems();

        // The front/back tag is added only when the mileage occurs twice on the road.
        // isAfterMileage picks which of the two the point belongs to, and the same flag is passed
        // to later lookups so they use the matching segment.
        String stringMileageInfo = roadCalculator.isDoubleMileage(stakeResult.getMileage()) ? TextFormat.format2("[%s]", stakeResult.isAfterMileage() ? AppUtils.getStringRes(R.string.string_mileage_back) : AppUtils.getStringRes(R.string.string_mileage_front)) : "";

        // Values are computed in meters and converted to the project length unit only for display.
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 curAngleFormat = ProjectManager.getInstance().getAngleFormatType();

        viewListLayout_Result.addTextItem(AppUtils.getStringRes(R.string.string_display_bar_mileage), TextFormat.format2("%s%s", TextFormat.formatMileage(stakeResult.getMileage(),
                false, false), stringMileageInfo));
        viewListLayout_Result.addTextItem(AppUtils.getStringRes(R.string.string_display_bar_offset), TextFormat.formatDefault(lengthUnit.convertFromMeters(stakeResult.getOffset())));
        viewListLayout_Result.addTextItem(AppUtils.getStringRes(R.string.string_road_direction), curAngleFormat.formatDefault(stakeResult.getRoadAzimuth()));

        DrawCrossSectionItemView drawCrossSectionItemView = rootView.findViewById(R.id.sectionItemView);
        drawCrossSectionItemView.setDisplayText(true);
        tagCrossSectionItem sectionItem = null;
        // A surface section table, when non-empty, is preferred and is queried with the point's
        // height and offset. Otherwise the section is built from the road's own cross-section
        // design at that mileage.
        tagCrossSectSurfItem sectSurfItem = roadCalculator.getCrossSectionItem(stakeResult.getMileage(), stakeResult.isAfterMileage());
        if (null != sectSurfItem && sectSurfItem.size() > 0) {
            sectionItem = sectSurfItem.getCrossSection(h, stakeResult.getOffset());
        } else {
            sectionItem = roadCalculator.getRoadCrossSectionItem(stakeResult.getMileage(), stakeResult.isAfterMileage(),h, stakeResult.getOffset());
        }

        drawCrossSectionItemView.setCrossSectionItem(sectionItem);

        // A section needs at least two entries to be drawn. With none or one, the drawing is
        // hidden and only the vertical design height and its difference from the measured height
        // are listed. For example, a design height of 12.50 m and h of 12.30 m give 0.20 m, where
        // a positive value means the point sits below design.
        if (null == sectionItem || sectionItem.getSectionCount() < 2) {
            drawCrossSectionItemView.setVisibility(View.GONE);
            double designHeight = roadCalculator.getVtcSectionDesignHeight(stakeResult.getMileage(), stakeResult.isAfterMileage());
            viewListLayout_Result.addTextItem(getString(R.string.string_display_bar_design_height), TextFormat.formatDefault(lengthUnit.convertFromMeters(designHeight)));
            viewListLayout_Result.addTextItem(AppUtils.getStringRes(R.string.string_display_bar_height_diff), TextFormat.formatDefault(lengthUnit.convertFromMeters(designHeight - h)));
            return;
        }

        drawCrossSectionItemView.setVisibility(View.VISIBLE);

        // Here the vertical-curve design height is labelled as the road design height, separate
        // from the section design height listed below it.
        double designHeight = roadCalculator.getVtcSectionDesignHeight(stakeResult.getMileage(), stakeResult.isAfterMileage());
        viewListLayout_Result.addTextItem(getString(R.string.string_display_bar_road_design_height), TextFormat.formatDefault(lengthUnit.convertFromMeters(designHeight)));

        tagSectionStakeResult sectionStakeResult = new tagSectionStakeResult();
        // Works in the section's own frame: the offset across the road and the measured height
        // give the design height at that offset, the vertical move, and the fill and right-side
        // distances with their indices.
        sectionItem.stakeCalculate(stakeResult.getOffset(), h, sectionStakeResult);

        viewListLayout_Result.addTextItem(AppUtils.getStringRes(R.string.string_display_bar_design_height), TextFormat.formatDefault(lengthUnit.convertFromMeters(sectionStakeResult.getDesignHeight())));
        // The sign picks the direction label and the amount is shown unsigned. For example, a
        // DetalUp of -0.15 shows the down-move label with 0.15.
        viewListLayout_Result.addTextItem(getString(R.string.string_display_bar_to_section), TextFormat.format2("[%s]%s",
                getString(sectionStakeResult.getDetalUp() < 0.0 ? R.string.string_display_bar_to_down_move : R.string.string_display_bar_to_up_move),
                TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(sectionStakeResult.getDetalUp())))));
        // Slope-distance rows appear only for a positive index, so an index of zero or less leaves
        // the row out.
        if (sectionStakeResult.getFillIndex() > 0) {
            viewListLayout_Result.addTextItem(getString(R.string.string_display_bar_to_slope_distance), TextFormat.format2("[%s]%s",
                    getString(sectionStakeResult.getDetalFill() < 0.0 ? R.string.string_display_bar_to_cut_less : R.string.string_display_bar_to_cut_more),
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(sectionStakeResult.getDetalFill())))));
        }

        if (sectionStakeResult.getRightIndex() > 0) {
            viewListLayout_Result.addTextItem(getString(R.string.string_display_bar_to_slope_distance), TextFormat.format2("[%s]%s",
                    getString(sectionStakeResult.getDetalRight() < 0.0 ? R.string.string_display_bar_left_move : R.string.string_display_bar_right_move),
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(sectionStakeResult.getDetalRight())))));
        }

        // The marker is placed in section coordinates, with height as north and offset as east, to
        // match how the drawing plots the section.
        tagNEhCoord neCoord = new tagNEhCoord();
        neCoord.setNorth(h);
        neCoord.setEast(stakeResult.getOffset());
        drawCrossSectionItemView.setCurOffsetHeight(neCoord);
    }

    /**
     * Fills the fields from an observation only when the function button has set
     * waitingForLocation. The flag is cleared before conversion, so a null coordinate still uses
     * up the request and the user must press again.
     */
    public void onLocationReceived(Observation locationData) {
        if (!waitingForLocation) {
            return;
        }

        waitingForLocation = false;

        // updateDistance turns the raw observation into a north/east/height coordinate; a null
        // result leaves the fields and list untouched.
        tagNEhCoord tagNEhCoord = SurveyLocationTracker.getInstance().updateDistance(locationData);
        if (tagNEhCoord == null) return;

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(R.id.viewListLayoutPoint);
        viewListLayoutPoint.clearItems();

        // Row order follows the north-first display setting. A point taken from a fix has no name,
        // so the name cell stays empty.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getNorth()))), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_name), ""), "");
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getEast()))), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getHeight()))), "");
        } else {
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getEast()))), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_name), ""), "");
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getNorth()))), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getHeight()))), "");
        }

        // The fields hold meters. The explicit updateResultView afterwards is needed because the
        // text watcher only recalculates while selectPointMode is on.
        setEditValue(R.id.editText_North, tagNEhCoord.getNorth());
        setEditValue(R.id.editText_East, tagNEhCoord.getEast());
        setEditValue(R.id.editText_Elevation, tagNEhCoord.getHeight());

        updateResultView();
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.string_check_type_coordinate);
    }

    /**
     * Handles results from the point library, map picker and survey screens, which are all
     * launched with request code 3043 on the host activity; only result code 998 is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 998) {
            if (data == null) return;

            String pointName = "";
            tagNEhCoord tagNEhCoord;
            // A non-negative ObjectID refers to a stored record, whose name and coordinate are
            // used. Otherwise the coordinate comes from the PointNorth/PointEast/PointHeight
            // extras, each defaulting to 0.0, with no name.
            long lPointID = data.getLongExtra("ObjectID", -1);
            if (lPointID >= 0) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lPointID);
                // A missing record ends handling with the fields unchanged.
                if (null == pointRecord) {
                    return;
                }

                pointName = pointRecord.name;
                tagNEhCoord = pointRecord.getNeCoord();
            } else {
                tagNEhCoord = new tagNEhCoord();

                tagNEhCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
                tagNEhCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
                tagNEhCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
            }

            // Masking keeps the low 16 bits, so a request code carrying extra high bits still
            // matches 3043. Any other code is dropped after the point has been read.
            if (3043 != (requestCode & 0xFFFF))
                return;

            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

            CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(R.id.viewListLayoutPoint);
            viewListLayoutPoint.clearItems();

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getNorth()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_name), pointName), "");
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getEast()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getHeight()))), "");
            } else {
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getEast()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_name), pointName), "");
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getNorth()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getHeight()))), "");
            }

            // Same order as the location path: write meters into the fields, then recompute
            // explicitly, since the watcher does nothing while selectPointMode is off.
            setEditValue(R.id.editText_North, tagNEhCoord.getNorth());
            setEditValue(R.id.editText_East, tagNEhCoord.getEast());
            setEditValue(R.id.editText_Elevation, tagNEhCoord.getHeight());

            updateResultView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so listeners and placeholder rows are installed
        // once and the screen's state survives view recreation.
        if (null != rootView) return rootView;

        rootView = inflater.inflate(R.layout.layout_road_check_input_coordinate, container, false);

        // Select-only mode forces the edit-field layout; otherwise the last choice saved in
        // SoftwareConfig is restored.
        if (isListSelectEnabled()) {
            selectPointMode = true;
        } else {
            selectPointMode = SoftwareConfig.getInstance().getSelectPointMode();
        }

        // setupListeners reads rootView and selectPointMode, so it must run after both are set
        // above.
        setupListeners();
        bindInputView(inputView);

        return rootView;
    }

    /**
     * Wires the point list's buttons and the edit-field watcher, and sets the first layout for the
     * current selectPointMode. Requires rootView to be inflated.
     */
    public void setupListeners() {
        CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(R.id.viewListLayoutPoint);
        // Tapping the list body always opens the point library for selection, and the chosen point
        // returns through onActivityResult.
        viewListLayoutPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(getContext(), PointLibraryActivityV2.class);
                getHostActivity().startActivityForResult(intent, 3043);
            }
        });
        // In select-only mode the right button opens the library. Otherwise it flips
        // selectPointMode and saves it at once so it persists, then swaps the icon and which of
        // the list values or edit fields are visible.
        viewListLayoutPoint.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isListSelectEnabled()) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(getContext(), PointLibraryActivityV2.class);
                    getHostActivity().startActivityForResult(intent, 3043);

                    return;
                }

                selectPointMode = !selectPointMode;

                SoftwareConfig.getInstance().setSelectPointMode(selectPointMode);
                SoftwareConfig.getInstance().save();

                CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(R.id.viewListLayoutPoint);
                viewListLayoutPoint.setRightBackground(selectPointMode ? R.drawable.icon_select : R.drawable.icon_edit);

                viewListLayoutPoint.setValueVisibility(selectPointMode ? View.GONE : View.VISIBLE);
                setEditVisibility(R.id.editText_North, selectPointMode ? View.VISIBLE : View.GONE);
                setEditVisibility(R.id.editText_East, selectPointMode ? View.VISIBLE : View.GONE);
                setEditVisibility(R.id.editText_Elevation, selectPointMode ? View.VISIBLE : View.GONE);
            }
        });

        // TPS devices get a total-station survey path and others a text survey path. Both paths do
        // nothing when checkOverTime returns true for their menu type.
        if (AppUtils.isTpsDevice()) {
            viewListLayoutPoint.setFuncBackground(R.drawable.icon_tps);

            viewListLayoutPoint.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
                        return;
                    }

                    // With the edit fields hidden, or in select-only mode, a full survey screen is
                    // opened and asked to return its point. With the edit fields shown, the next
                    // measurement fills them directly.
                    if (!selectPointMode || isListSelectEnabled()) {
                        Intent intent = new Intent();
                        intent.putExtra("ReturnSurveyPoint", true);
                        intent.setClass(getContext(), TpsPointSurveyActivity.class);
                        getHostActivity().startActivityForResult(intent, 3043);

                        return;
                    }

                    // Sets the one-shot flag before starting a distance measurement, so a location
                    // callback accepts its result.
                    waitingForLocation = true;
                    TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
                }
            });
        } else {
            viewListLayoutPoint.setFuncBackground(R.drawable.icon_location);
            viewListLayoutPoint.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                        return;
                    }

                    if (!selectPointMode || isListSelectEnabled()) {
                        Intent intent = new Intent();
                        intent.putExtra("ReturnSurveyPoint", true);
                        // SavePointPrompt is passed only on this path, not to the TPS survey
                        // screen.
                        intent.putExtra("SavePointPrompt", true);
                        intent.setClass(getContext(), TextPointSurveyActivity.class);
                        getHostActivity().startActivityForResult(intent, 3043);

                        return;
                    }

                    // No measurement is started here; the flag only lets the next location
                    // callback fill the fields.
                    waitingForLocation = true;
                }
            });
        }

        viewListLayoutPoint.setFunc2Background(R.drawable.icon_menu_select_point);
        // The second function button opens the map screen in map-point selection mode, again
        // returning through request code 3043.
        viewListLayoutPoint.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
                intent.setClass(getContext(), MainPointSurveyActivity_Map.class);
                getHostActivity().startActivityForResult(intent, 3043);
            }
        });

        // The first layout mirrors the right-button toggle, so the screen matches the restored
        // selectPointMode from the start.
        viewListLayoutPoint.setRightBackground(selectPointMode ? R.drawable.icon_select : R.drawable.icon_edit);
        viewListLayoutPoint.setValueVisibility(selectPointMode ? View.GONE : View.VISIBLE);
        setEditVisibility(R.id.editText_North, selectPointMode ? View.VISIBLE : View.GONE);
        setEditVisibility(R.id.editText_East, selectPointMode ? View.VISIBLE : View.GONE);
        setEditVisibility(R.id.editText_Elevation, selectPointMode ? View.VISIBLE : View.GONE);

        // Applied after the toggle icon so that select-only mode shows the list-select icon.
        if (isListSelectEnabled()) {
            viewListLayoutPoint.setRightBackground(R.drawable.icon_list_select);
        }

        // Placeholder rows with labels and empty values, in the same order the fill-in paths later
        // rebuild.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_n), ""), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_name), ""), "");
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_e), ""), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_h), ""), "");
        } else {
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_e), ""), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_name), ""), "");
            viewListLayoutPoint.addDualTextItem(
                    TextFormat.format2("%s:%s", getString(R.string.string_n), ""), "",
                    TextFormat.format2("%s:%s", getString(R.string.string_h), ""), "");
        }

        // One watcher is shared by all three fields. It recalculates on every character change,
        // but only while the fields are the active input.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectPointMode) {
                    updateResultView();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        CustomEditTextLayout editTextNorth = rootView.findViewById(R.id.editText_North);
        editTextNorth.addTextChangedListener(textWatcher);
        CustomEditTextLayout editTextEast = rootView.findViewById(R.id.editText_East);
        editTextEast.addTextChangedListener(textWatcher);
        CustomEditTextLayout editTextElevation = rootView.findViewById(R.id.editText_Elevation);
        editTextElevation.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean showsToolbar() {
        return true;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Attaches the three coordinate fields to the shared input view after the base binding.
     */
    @Override
    public void bindInputView(CustomInputView inputView) {
        super.bindInputView(inputView);
        bindEditText(R.id.editText_North, inputView);
        bindEditText(R.id.editText_East, inputView);
        bindEditText(R.id.editText_Elevation, inputView);
    }


    /**
     * A new calculator takes effect on the next updateResultView call; results already shown are
     * not recomputed.
     */
    public void setRoadCalculator(MultiStakeRoadManage roadCalculator) {
        this.roadCalculator = roadCalculator;
    }

    /**
     * Works like onLocationReceived but takes the current coordinate from LocationManager2 instead
     * of converting an observation. It clears the flag first, so a null coordinate also ends the
     * wait.
     */
    public void onLocationUpdated() {
        if (waitingForLocation) {
            waitingForLocation = false;
            tagNEhCoord tagNEhCoord = LocationManager2.getInstance().getNehCoord();
            if (tagNEhCoord == null) return;

            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

            CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(R.id.viewListLayoutPoint);
            viewListLayoutPoint.clearItems();

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getNorth()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_name), ""), "");
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getEast()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getHeight()))), "");
            } else {
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getEast()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_name), ""), "");
                viewListLayoutPoint.addDualTextItem(
                        TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getNorth()))), "",
                        TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(lengthUnit.convertFromMeters(tagNEhCoord.getHeight()))), "");
            }

            // The fields hold meters; the explicit recompute below covers the case where
            // selectPointMode is off and the watcher does nothing.
            setEditValue(R.id.editText_North, tagNEhCoord.getNorth());
            setEditValue(R.id.editText_East, tagNEhCoord.getEast());
            setEditValue(R.id.editText_Elevation, tagNEhCoord.getHeight());

            updateResultView();
        }
    }
}
