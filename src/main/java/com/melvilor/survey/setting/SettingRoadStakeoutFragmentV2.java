/*
 * Builds the road stakeout settings page: it fills its widgets from the StakeoutSettings and
 * RoadSettings singletons and from RoadManager, and writes them back when saveSettings runs.
 * onCreateView inflates the layout once, caches it in rootView, and then shows or hides rows
 * according to the current road stake type. saveSettings writes most settings only when their
 * widget is visible at save time, so the visibility chosen in onCreateView decides which stored
 * values can change. resetDefaults changes widget values only; nothing is stored until
 * saveSettings runs. An elevation triangle picked in the triangle library activity comes back
 * through onActivityResult and is kept in netTriangle until saving.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CoordinateDisplayConverter;
import com.melvilor.base.MileageType;
import com.melvilor.base.StringFormat;
import com.melvilor.base.TriangleFormatter;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandProtocolManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.settings.RoadSettings;
import com.melvilor.software.settings.ReferenceDirectionType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutSettings;
import com.melvilor.survey.road.RoadManager;
import com.melvilor.survey.triangle.NetTriangle;
import com.melvilor.survey.triangle.TriangleLibraryActivity;

import java.util.ArrayList;

public class SettingRoadStakeoutFragmentV2 extends SettingFragment {
    /**
     * Triangle shown in the elevation control row. In onCreateView it is assigned only in the
     * point stakeout branch, it is replaced by onActivityResult, and saveSettings passes it to
     * RoadManager when the elevation control checkbox is visible.
     */
    private NetTriangle netTriangle = null;

    @Override
    public String getTitle() {
        return AppConfig.getString(R.string.title_stakeout_setting);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view, so the inflation and widget setup below run only on the first
        // call and any edits made in the widgets survive a view rebuild.
        if (null != rootView) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.layout_setting_stakeout_road_v2, container, false);

        // The converter supplies the unit name for the range titles here, and the display/internal
        // conversions in resetDefaults and saveSettings.
        CoordinateDisplayConverter coordinateDisplay = ProjectManager.getInstance().getCoordinateConverter();

        // init Button

        // 精确放样
        setCheckButtonState(R.id.checkButton_Stakeout_Direction, StakeoutSettings.getInstance().isStakeoutDirection());

        // Seeds the road direction checkbox from RoadSettings; the stake type switch below may
        // hide it, and saveSettings then leaves the stored value alone.
        setCheckButtonState(R.id.checkButton_Road_Direction, RoadSettings.getInstance().isRoadDirection());

        // 参考方向
        CustomTextViewLayoutSelect layoutReference = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        layoutReference.clear();
        // Options come from the protocol manager's list, each keyed by its id, so a selection can
        // be mapped back with ReferenceDirectionType.fromId when saving.
        ArrayList<ReferenceDirectionType> referenceDirections = CommandProtocolManager.getInstance().getReferenceDirections();
        for (int i = 0; i < referenceDirections.size(); ++i) {
            ReferenceDirectionType item = referenceDirections.get(i);
            layoutReference.addOption(item.getName(), item.getId());
        }
        // Selects the stored reference before deciding visibility, so the widget holds a sensible
        // value even when it ends up hidden.
        layoutReference.setSelectedId(StakeoutSettings.getInstance().getDirectionReference().getId());
        // With zero or one option the row is hidden, and because saveSettings skips hidden rows,
        // the stored reference is then never overwritten. For example, a list of size 1 gives
        // GONE.
        layoutReference.setVisibility((referenceDirections.size() > 1) ? View.VISIBLE : View.GONE);

        // The AR azimuth reference hides the selector whatever the option count, which also keeps
        // saveSettings from replacing that reference.
        if (StakeoutSettings.getInstance().getDirectionReference() == ReferenceDirectionType.TYPE_AR_AZIMUTH) {
            layoutReference.setVisibility(View.GONE);
        }

        // 提示范围
        CustomTextViewLayoutSelectEdit layoutPromptRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
        // The title is the prompt range label followed by the converter's unit name in
        // parentheses, so the preset options below are read in display units.
        layoutPromptRange.setTitle(StringFormat.format("%s(%s)", AppConfig.getString(R.string.string_stakeout_prompt_range), coordinateDisplay.getUnitName()));
        layoutPromptRange.setOptions(new String[]{ "0.5", "1", "1.5", "2", "3", "5", "10"});
        setEditValue(R.id.linearLayout_PromptRange, StakeoutSettings.getInstance().getPromptRange());

        CustomTextViewLayoutSelectEdit layoutRecordRange = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
        layoutRecordRange.setTitle(StringFormat.format("%s(%s)", AppConfig.getString(R.string.string_stakeout_record_range), coordinateDisplay.getUnitName()));
        // Record range presets run much finer than the prompt range presets; saveSettings converts
        // the chosen value back with fromDisplay.
        layoutRecordRange.setOptions(new String[]{ "0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
        setEditValue(R.id.linearLayout_RecordRange, StakeoutSettings.getInstance().getRecordRange());

        ((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_TransectLength)).setOptions(new String[]{ "25", "50", "100", "200", "500", "1000"});
        setEditValue(R.id.editText_TransectLength, RoadSettings.getInstance().getTransectLength());

        CustomCheckButton layoutAutoZoom = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
        layoutAutoZoom.setChecked(StakeoutSettings.getInstance().isAutoZoom());
        // Auto zoom is seeded but hidden, so saveSettings never calls setAutoZoom from this page.
        layoutAutoZoom.setVisibility(View.GONE);

        // 修正方位角
        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(StakeoutSettings.getInstance().isCorrectedAzimuth());

        // The stake type decides which rows are shown. The cases only change visibility, and rows
        // a case does not touch keep the visibility set in the layout.
        RoadStakeType roadStakeType = RoadManager.getInstance().getStakeType();
        switch (roadStakeType) {
            case ROAD_STAKE_TYPE_WAY:           //线放样
            case ROAD_STAKE_TYPE_POINT:         //点放样
                setViewVisibility(R.id.editText_Interval, View.VISIBLE);
                setViewVisibility(R.id.checkButton_IncludeKeyPoint, View.VISIBLE);
                break;
            case ROAD_STAKE_TYPE_TRANSECT:              //横断面
            case ROAD_STAKE_TYPE_CROSS_SECTION:         //断面
                setViewVisibility(R.id.editText_Interval, View.VISIBLE);
                setViewVisibility(R.id.checkButton_IncludeKeyPoint, View.VISIBLE);
                setViewVisibility(R.id.editText_TransectLength, View.VISIBLE);
                break;
            // Skew bridge hides road direction, road thickness and the mileage bound checkbox. The
            // mileage bound is then neither loaded below nor saved, and those settings keep their
            // stored values.
            case ROAD_STAKE_TYPE_SKEW_BRIDGE:           //斜交桥
                setViewVisibility(R.id.checkButton_Stakeout_Direction, View.VISIBLE);
                setViewVisibility(R.id.checkButton_Road_Direction, View.GONE);
                setViewVisibility(R.id.editText_RoadThickness, View.GONE);
                setViewVisibility(R.id.checkBox_UsedMileageBound, View.GONE);
                break;
            // Conical slope shows the point interval row and hides the same rows as the skew
            // bridge case; its mileage bound is hidden again further down.
            case ROAD_STAKE_TYPE_CONICAL_SLOPE:     //锥坡
                setViewVisibility(R.id.editText_PointInterval, View.VISIBLE);
                setViewVisibility(R.id.checkButton_Stakeout_Direction, View.VISIBLE);
                setViewVisibility(R.id.checkButton_Road_Direction, View.GONE);
                setViewVisibility(R.id.editText_RoadThickness, View.GONE);
                setViewVisibility(R.id.checkBox_UsedMileageBound, View.GONE);
                break;
            default:
                break;

        }

        // 放样间隔
        setEditValue(R.id.editText_Interval, RoadSettings.getInstance().getInterval());
        // The point interval is filled for every stake type, even though only the conical slope
        // case makes its row visible here.
        setEditValue(R.id.editText_PointInterval, RoadSettings.getInstance().getPointInterval());

        //包括关键点
        CustomCheckButton layoutIncludeKeyPoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_IncludeKeyPoint);
        layoutIncludeKeyPoint.setChecked(RoadSettings.getInstance().isIncludeKeyPoint());

        //显示关键点
        CustomCheckButton layoutShowKeyPoint = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint);
        layoutShowKeyPoint.setChecked(RoadSettings.getInstance().isShowKeyPoint());
        // The stored value set on the line above is immediately replaced by checked, and the row
        // is then hidden, so saveSettings does not write this flag.
        layoutShowKeyPoint.setChecked(true);
        layoutShowKeyPoint.setVisibility(View.GONE);

        // 路面厚度
        setEditValue(R.id.editText_RoadThickness, RoadSettings.getInstance().getRoadThickness());

        //线路里程范围
        double mileageBoundStart[] = new double[1];
        // Single-element arrays act as out parameters for loadMileageBound.
        double mileageBoundEnd[] = new double[1];

        MileageType mileageType = SoftwareSettings.getInstance().getMileageType();

        CustomEditText editMileageMin = (CustomEditText) rootView.findViewById(R.id.editText_MileageMin);
        // Both arrays still hold 0 here, so the min and max fields start at a formatted zero
        // mileage. loadMileageBound fills the arrays later, and these fields are refreshed
        // from them after loading.
        editMileageMin.setText(mileageType.formatMileage(mileageBoundStart[0]));

        EditText editMileageMax = (CustomEditText) rootView.findViewById(R.id.editText_MileageMax);
        editMileageMax.setText(mileageType.formatMileage(mileageBoundEnd[0]));
        // Moves focus to the maximum mileage field once the page is built.
        editMileageMax.requestFocus();

        CustomCheckButton buttonCheckBoundUsed = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedMileageBound);
        // Keeps the range input layout in step with the checkbox whenever the user toggles it.
        buttonCheckBoundUsed.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked)
            {
                rootView.findViewById(R.id.linearLayout_MileageBound).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        boolean bBoundUsed = false;
        // The checkbox is visible here only if the stake type switch left it shown. Skew bridge
        // and conical slope hide it, so bBoundUsed stays false and the fields keep their zero
        // mileage.
        if (buttonCheckBoundUsed.getVisibility() == View.VISIBLE) {
            bBoundUsed = RoadManager.getInstance().loadMileageBound(mileageBoundStart, mileageBoundEnd);
            editMileageMin.setText(mileageType.formatMileage(mileageBoundStart[0]));
            editMileageMax.setText(mileageType.formatMileage(mileageBoundEnd[0]));
        }
        // The checkbox state comes from whether loadMileageBound reported a stored bound, or false
        // when loading was skipped.
        buttonCheckBoundUsed.setChecked(bBoundUsed);

        View linearLayout_MileageBound = rootView.findViewById(R.id.linearLayout_MileageBound);
        // Sets the range layout directly so its visibility matches bBoundUsed, whether or not the
        // checked listener ran.
        linearLayout_MileageBound.setVisibility(bBoundUsed ? View.VISIBLE : View.GONE);

        // For conical slope both the checkbox and the range layout are forced hidden, so
        // saveSettings skips setMileageBound.
        if (RoadManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
            buttonCheckBoundUsed.setVisibility(View.GONE);
            linearLayout_MileageBound.setVisibility(View.GONE);
        }

        // Elevation control through the triangle library is offered only for point stakeout; for
        // every other type this block is skipped and netTriangle stays null.
        if (RoadManager.getInstance().getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_POINT) {
            // The triangle is dereferenced unconditionally below through ids, so
            // getElevationTriangle has to return a non-null object here.
            netTriangle = RoadSettings.getInstance().getElevationTriangle();

            // 图根高程边控制放样
            CustomCheckButton checkBox_UsedElevationControl = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedElevationControl);
            // Checking the box shows the triangle row, its divider line and the hide triangles
            // option together, and unchecking hides all three.
            checkBox_UsedElevationControl.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(Button buttonView, boolean isChecked)
                {
                    rootView.findViewById(R.id.linearLayout_ElevationControl).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    rootView.findViewById(R.id.viewLine_Elevation).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    rootView.findViewById(R.id.checkBox_HideTriangles).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            checkBox_UsedElevationControl.setVisibility(View.VISIBLE);
            // Set after the listener is registered, using the stored elevation control flag.
            checkBox_UsedElevationControl.setChecked(RoadSettings.getInstance().isElevationControl());

            ((CustomCheckButton) rootView.findViewById(R.id.checkBox_HideTriangles)).setChecked(RoadSettings.getInstance().isHideTriangles());

            CustomTextViewListLayout netTriangleSelectLayout = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_ElevationControl);
            netTriangleSelectLayout.clear();
            netTriangleSelectLayout.removeAllItems();
            // Tapping the row opens the triangle library in selection mode with request code 1482,
            // which onActivityResult matches when the picked triangle comes back.
            netTriangleSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHostContext(), TriangleLibraryActivity.class);
                    intent.putExtra("SelectedMode", true);
                    startActivityForResult(intent, 1482);
                }
            });
            // A triangle whose ids list is empty shows the "none" string as its name and an empty
            // item line. Otherwise it shows the triangle's name and its formatted display text.
            netTriangleSelectLayout.setName(netTriangle.ids.isEmpty() ? AppConfig.getString(R.string.string_none) : netTriangle.name);
            netTriangleSelectLayout.addItem(1, netTriangle.ids.isEmpty() ? "" : TriangleFormatter.format(netTriangle.getDisplayText()), "", "", "");
        }

        // When the direction is locked the reference selector is hidden, so saveSettings keeps the
        // stored reference.
        if (AppConfig.isDirectionLocked()) {
            setViewVisibility(R.id.layoutSelect_Direction_Reference, View.GONE);
        }

        return rootView;
    }

    /**
     * Writes default values into the widgets only; nothing is stored until saveSettings runs. Rows
     * hidden in onCreateView also receive values, but saveSettings ignores hidden rows.
     */
    @Override
    public void resetDefaults() {
        // 自动调整量程
        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom)).setChecked(false);

        // 修正方位角
        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(true);

        // The defaults below are in internal units and are converted for display. The prompt range
        // default is 1.0 and the record range default is 0.02, each shown through toDisplay. The
        // stakeout direction default follows AppConfig.isDirectionLocked.
        CoordinateDisplayConverter coordinateDisplay = ProjectManager.getInstance().getCoordinateConverter();
        // 精确放样
        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction)).setChecked(AppConfig.isDirectionLocked());

        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_Road_Direction)).setChecked(true);

        // 参考方向
        ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference)).setSelectedId(-1);

        // 提示范围
        ((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange)).setValue(StringFormat.formatWithUnit(coordinateDisplay.toDisplay(1.0), true));

        // 记录范围
        ((CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange)).setValue(StringFormat.formatWithUnit(coordinateDisplay.toDisplay(0.02), true));

        // 放样间隔
        setEditValue(R.id.editText_Interval, 10.0);

        // Interval defaults to 10.0 and point interval to 1.0, and transect length below defaults
        // to 50.0.
        setEditValue(R.id.editText_PointInterval, 1.0);
        // 包括关键点
        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_IncludeKeyPoint)).setChecked(false);
        // 显示关键点
        ((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint)).setChecked(true);

        // 路面厚度
        setEditValue(R.id.editText_RoadThickness, 0.0);

        //横断面长度
        setEditValue(R.id.editText_TransectLength, 50.0);

        ((CustomEditText) rootView.findViewById(R.id.editText_MileageMin)).setText(StringFormat.formatNumber(coordinateDisplay.toDisplay(RoadManager.getInstance().getMileageMin())));

        // The mileage fields reset to RoadManager's full mileage range, converted with toDisplay
        // and written as plain numbers, not through mileageType.formatMileage as in onCreateView.
        EditText editMileageMax = (CustomEditText) rootView.findViewById(R.id.editText_MileageMax);
        editMileageMax.setText(StringFormat.formatNumber(coordinateDisplay.toDisplay(RoadManager.getInstance().getMileageMax())));
        editMileageMax.requestFocus();

        ((CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedMileageBound)).setChecked(false);

        ((CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedElevationControl)).setChecked(false);
    }

    /**
     * Copies visible widget values into the settings singletons and RoadManager, then saves both
     * settings objects. It returns false on both paths.
     */
    @Override
    public boolean saveSettings() {
        // Without a view, because onCreateView has not run yet, there is nothing to read and
        // nothing is saved.
        if (null == rootView) {
            return false;
        }

        // 自动调整量程
        CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutSettings.getInstance().setAutoZoom(checkButton.isChecked());
        }

        // 修正方位角
        checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutSettings.getInstance().setCorrectedAzimuth(checkButton.isChecked());
        }

        CoordinateDisplayConverter coordinateDisplay = ProjectManager.getInstance().getCoordinateConverter();

        CustomTextViewLayoutSelectEdit layoutEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
        if (layoutEdit.getVisibility() == View.VISIBLE) {
            // fromDisplay turns the edited display value back into internal units, the inverse of
            // the toDisplay used in resetDefaults.
            StakeoutSettings.getInstance().setPromptRange(coordinateDisplay.fromDisplay(layoutEdit.getDoubleValue()));
        }

        layoutEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
        if (layoutEdit.getVisibility() == View.VISIBLE) {
            StakeoutSettings.getInstance().setRecordRange(coordinateDisplay.fromDisplay(layoutEdit.getDoubleValue()));
        }

        checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction);
        if (checkButton.getVisibility() == View.VISIBLE) {
            StakeoutSettings.getInstance().setStakeoutDirection(checkButton.isChecked());
        }

        checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_Road_Direction);
        if (checkButton.getVisibility() == View.VISIBLE) {
            RoadSettings.getInstance().setRoadDirection(checkButton.isChecked());
        }

        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
        if (layoutSelect.getVisibility() == View.VISIBLE) {
            // The selected option id is mapped back to a ReferenceDirectionType; this runs only
            // while the selector is visible.
            StakeoutSettings.getInstance().setDirectionReference(ReferenceDirectionType.fromId(layoutSelect.getSelectedId()));
        }

        checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint);
        if (checkButton.getVisibility() == View.VISIBLE) {
            RoadSettings.getInstance().setShowKeyPoint(checkButton.isChecked());
        }

        // Interval and point interval are written whatever the visibility of their rows, so a
        // value seeded from settings or reset by resetDefaults is stored even when hidden.
        RoadSettings.getInstance().setInterval(readEditDouble(R.id.editText_Interval));
        RoadSettings.getInstance().setPointInterval(readEditDouble(R.id.editText_PointInterval));

        checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_IncludeKeyPoint);
        if (checkButton.getVisibility() == View.VISIBLE) {
            RoadSettings.getInstance().setIncludeKeyPoint(checkButton.isChecked());
        }

        CustomCheckButton startMileageCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint);
        if (startMileageCheckButton.getVisibility() == View.VISIBLE) {
            RoadSettings.getInstance().setShowKeyPoint(startMileageCheckButton.isChecked());
        }

        layoutEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_RoadThickness);
        if (layoutEdit.getVisibility() == View.VISIBLE) {
            // Road thickness and transect length are read with getUnitDoubleValue, unlike the
            // range rows above, which go through getDoubleValue and fromDisplay.
            RoadSettings.getInstance().setRoadThickness(layoutEdit.getUnitDoubleValue());
        }

        layoutEdit = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.editText_TransectLength);
        if (layoutEdit.getVisibility() == View.VISIBLE) {
            RoadSettings.getInstance().setTransectLength(layoutEdit.getUnitDoubleValue());
        }

        checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedMileageBound);
        if (checkButton.getVisibility() == View.VISIBLE) {
            // Passes the enabled flag together with both bounds read from the edit fields, so the
            // bounds are sent even when the checkbox is unchecked.
            RoadManager.getInstance().setMileageBound(checkButton.isChecked(), readEditDouble(R.id.editText_MileageMin), readEditDouble(R.id.editText_MileageMax));
        }

        CustomCheckButton layoutCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkBox_UsedElevationControl);
        // The triangle and the hide triangles flag are saved whenever the checkbox is visible,
        // checked or not.
        if (layoutCheckButton.getVisibility() == View.VISIBLE) {
            RoadSettings.getInstance().setElevationControl(layoutCheckButton.isChecked());
            RoadManager.getInstance().setElevationTriangle(netTriangle);

            checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkBox_HideTriangles);
            RoadSettings.getInstance().setHideTriangles(checkButton.isChecked());
        }

        // Both settings objects are saved after every setter above has run, so one save call
        // covers all fields changed on this page.
        RoadSettings.getInstance().save();
        StakeoutSettings.getInstance().save();

        // Returns false even after a successful save.
        return false;
    }

    /**
     * Has no body, so calling refreshView does not reread any settings into the widgets.
     */
    @Override
    public void refreshView() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result that arrives before the view exists is dropped without calling the superclass.
        if (null == rootView) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 998 with a non-null Intent is handled; any other result leaves
        // netTriangle and the row unchanged.
        if (resultCode == 998 && data != null) {
            // Masking keeps the low 16 bits of the request code, so 1482 from the click listener
            // still matches if higher bits are set on the way back.
            switch (requestCode & 0xffff) {
                case 1482:
                    CustomTextViewListLayout netTriangleSelectLayout = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_ElevationControl);
                    netTriangleSelectLayout.removeAllItems();
                    // A fresh NetTriangle built from the returned string replaces the current one,
                    // and the row is redrawn the same way as in onCreateView. It is stored only
                    // when saveSettings runs.
                    netTriangle = new NetTriangle();
                    netTriangle.setFromString(data.getStringExtra("NetTriangleItem"));
                    netTriangleSelectLayout.setName(netTriangle.ids.isEmpty() ? AppConfig.getString(R.string.string_none) : netTriangle.name);
                    netTriangleSelectLayout.addItem(1, netTriangle.ids.isEmpty() ? "" : TriangleFormatter.format(netTriangle.getDisplayText()), "", "", "");
                    break;
            }
        }
    }
}
