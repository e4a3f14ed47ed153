/*
 * Settings page for what the survey screen displays: an ordered list of info items, which point
 * types are drawn, label flags, map options and a prompt color. initViews loads the current work
 * mode's display config and the stored settings into the widgets once, when the view is first
 * inflated. refreshView then rebuilds the preview and the pick list from selectedItemCodes, which
 * the click handler, removeLastItem and resetToDefault change in memory. Nothing is stored until
 * saveSettings writes the list back to the display config and the widget values to
 * SoftwareSettings, saving both.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.StringUtils;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.widget.CustomCheckBoxListLayout;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.function.SurveyMenuConfig;

import java.util.ArrayList;

public class SettingInfoDisplayFragment extends SettingFragment {

    /**
     * Ordered codes of the chosen info items, where list order is display order and removeLastItem
     * drops the most recently added code. initViews and resetToDefault replace it with lists taken
     * from the display config.
     */
    ArrayList<Integer> selectedItemCodes = new ArrayList<Integer>();

    /**
     * Display config for the work mode that was current when initViews ran. refreshView and
     * resetToDefault read it, so initViews must have run first.
     */
    private SurveyMenuConfig displayInfoConfig = null;

    /**
     * Called from onCreateView right after inflation, because every widget is looked up in
     * rootView. It ends with refreshView so the preview and the pick list match the loaded
     * selection.
     */
    private void initViews() {
        WorkMode2 workMode = WorkModeManager.getInstance().getWorkMode();
        displayInfoConfig = DisplayConfigManager.getInstance().getDisplayConfig(workMode);
        selectedItemCodes = displayInfoConfig.getCurrentSelectionIds();

        CustomInfoView displayView = (CustomInfoView) rootView.findViewById(R.id.custom_display_info_view);
        // Secondary mode shows one preview row; other modes show two.
        displayView.setRowCount(SurveyMenuConfig.secondaryMode ? 1 : 2);

        CustomItemListLayout infoItemListView = (CustomItemListLayout) rootView.findViewById(R.id.linearLayout_ItemList);
        // Screen mode 2 gets one more column than other modes, and a wide screen adds one more.
        // For example, mode 2 on a wide screen gives 4 columns, and a narrow screen in another
        // mode gives 2.
        if (AppUtils.getScreenMode() == 2) {
            infoItemListView.setColumnCount(AppUtils.isWideScreen() ? 4 : 3);
        } else {
            infoItemListView.setColumnCount(AppUtils.isWideScreen() ? 3 : 2);
        }
        infoItemListView.setOnClickListener(new CustomListItemRow.RowClickListener() {

            @Override
            public void onItemSelected(String strItemName, int id) {
            }

            @Override
            public void onItemClick(String strItemName, int id) {
                // Caps the selection at 6 items when the device reports a model code and at 8
                // otherwise. Clicks past the cap are ignored.
                if (selectedItemCodes.size() >= (DeviceModel.hasModelCode() ? 6 : 8)) return;

                // The id passed back is the item code set by addTextWithValue in refreshView, not
                // a row index, so it maps straight to a DisplayItemType.
                DisplayItemType displayItemType = DisplayItemType.fromCode(id);
                selectedItemCodes.add(displayItemType.getCode());

                refreshView();
            }
        });

        CustomCheckBoxListLayout gnssRealtimeTypeView = (CustomCheckBoxListLayout) rootView.findViewById(R.id.checkBoxList_DataType);
        // Cleared before filling, so the list holds only the point types added below.
        gnssRealtimeTypeView.removeAllItems();
        // Survey and TPS points are offered only when the feature flags allow them, while input
        // and calculated points are always offered, so the list has 2 to 4 entries.
        if (AppUtils.getFeatureFlags().supportsSurveyPoint()) {
            gnssRealtimeTypeView.addItem(getString(R.string.string_measurement_point), PointType.POINT_TYPE_SURVEY.getCode());
        }
        if (AppUtils.getFeatureFlags().supportsTpsPoint()) {
            gnssRealtimeTypeView.addItem(getString(R.string.string_tps_point), PointType.POINT_TYPE_TPS_SURVEY.getCode());
        }
        gnssRealtimeTypeView.addItem(getString(R.string.string_input_point), PointType.POINT_TYPE_INPUT.getCode());
        gnssRealtimeTypeView.addItem(getString(R.string.string_calculate_point), PointType.POINT_TYPE_CALCULATE.getCode());
        // Up to three entries share one row. With all four, secondary mode uses four columns and
        // other modes use two rows of two.
        if (gnssRealtimeTypeView.getItemCount() <= 3) {
            gnssRealtimeTypeView.setColumnCount(gnssRealtimeTypeView.getItemCount());
        } else {
            gnssRealtimeTypeView.setColumnCount(SurveyMenuConfig.secondaryMode ? 4 : 2);
        }

        // Checked entries are passed as point-type codes, matching the ids given to addItem above,
        // not list positions.
        ArrayList<Integer> arraySelectIndex = new ArrayList<>();
        if (SoftwareSettings.getInstance().isDisplaySurveyPoint()) {
            arraySelectIndex.add(PointType.POINT_TYPE_SURVEY.getCode());
        }
        if (SoftwareSettings.getInstance().isDisplayTpsPoint()) {
            arraySelectIndex.add(PointType.POINT_TYPE_TPS_SURVEY.getCode());
        }
        if (SoftwareSettings.getInstance().isDisplayInputPoint()) {
            arraySelectIndex.add(PointType.POINT_TYPE_INPUT.getCode());
        }
        if (SoftwareSettings.getInstance().isDisplayCalculatePoint()) {
            arraySelectIndex.add(PointType.POINT_TYPE_CALCULATE.getCode());
        }
        gnssRealtimeTypeView.setSelectIndexs(arraySelectIndex);


        //设置复选框检测
        setCheckState(R.id.checkButton_SupportMapPoint, SoftwareSettings.getInstance().isSupportMapPoint());
        setCheckState(R.id.checkButton_SelectMultiple, SoftwareSettings.getInstance().isSelectMultiple());

        setCheckState(R.id.checkButton_ImageMark, SoftwareSettings.getInstance().isImageMark());

        setCheckState(R.id.checkButton_CancelAutoCenter, SoftwareSettings.getInstance().isCancelAutoCenter());

        setCheckState(R.id.radio_button_3d, SoftwareSettings.getInstance().isLength3D());

        // Label visibility is a bit mask: name 1, code 2, perimeter 4, area 8, length 16, azimuth
        // 32. A stored 9 checks name (9 & 1) and area (9 & 8).
        int nPointTag = SoftwareSettings.getInstance().getDisplayTextLabel();
        setCheckState(R.id.checkBox_DisplayName, (nPointTag & 1) > 0);
        setCheckState(R.id.checkBox_DisplayCode, (nPointTag & 2) > 0);
        setCheckState(R.id.checkBox_DisplayPerimeter, (nPointTag & 4) > 0);
        setCheckState(R.id.checkBox_DisplayArea, (nPointTag & 8) > 0);
        setCheckState(R.id.checkBox_DisplayLength, (nPointTag & 16) > 0);
        setCheckState(R.id.checkBox_DisplayAzimuth, (nPointTag & 32) > 0);

        setCheckState(R.id.checkButton_DisplayMarkSelected, SoftwareSettings.getInstance().isDisplayMarkSelected());

        //提示颜色
        int horizontalPadding = (int) AppUtils.dpToPx(getContext(), 16);
        int verticalPadding = (int) AppUtils.dpToPx(getContext(), 8);

        TextView textView = new TextView(getContext());
        textView.setText(getString(R.string.button_default));
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setBackgroundResource(R.drawable.selector_main_button);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Puts red into the color field as integer text and closes the picker. Like every
                // other edit here, it is stored only by saveSettings.
                setViewText(R.id.layoutColor_PromptColor, StringUtils.formatInt(Color.RED));
                ((CustomTextViewLayoutColor) rootView.findViewById(R.id.layoutColor_PromptColor)).closeDialog();
            }
        });

        ((CustomTextViewLayoutColor) rootView.findViewById(R.id.layoutColor_PromptColor)).setExtraView(textView);
        // The color is kept in the widget as integer text, and saveSettings parses it back with
        // GeoMath.parseInt.
        setViewText(R.id.layoutColor_PromptColor, StringUtils.formatInt(SoftwareSettings.getInstance().getPromptColor()));

        refreshView();
    }

    @Override
    public void updateView() {
        if (rootView == null) {
            return;
        }

    }

    @Override
    public boolean saveSettings() {
        // Writes nothing when the view was never created, because every value is read from the
        // widgets.
        if (rootView == null) {
            return false;
        }

        // Stores the in-memory item list as the config's secondary ids and saves the display
        // config, separately from SoftwareSettings.
        if (displayInfoConfig != null) {
            displayInfoConfig.setSecondaryIds(selectedItemCodes);
            DisplayConfigManager.getInstance().saveConfig();
        }

        CustomCheckBoxListLayout gnssRealtimeTypeView = (CustomCheckBoxListLayout) rootView.findViewById(R.id.checkBoxList_DataType);
        // Each point-type flag becomes true only when its code is among the checked codes, so a
        // type that was not offered is written as false.
        ArrayList<Integer> arraySelectIndex = gnssRealtimeTypeView.getSelectIndexs();
        SoftwareSettings.getInstance().setDisplaySurveyPoint(arraySelectIndex.contains(PointType.POINT_TYPE_SURVEY.getCode()));
        SoftwareSettings.getInstance().setDisplayTpsPoint(arraySelectIndex.contains(PointType.POINT_TYPE_TPS_SURVEY.getCode()));
        SoftwareSettings.getInstance().setDisplayInputPoint(arraySelectIndex.contains(PointType.POINT_TYPE_INPUT.getCode()));
        SoftwareSettings.getInstance().setDisplayCalculatePoint(arraySelectIndex.contains(PointType.POINT_TYPE_CALCULATE.getCode()));

        SoftwareSettings.getInstance().setImageMark(getCheckState(R.id.checkButton_ImageMark));
        SoftwareSettings.getInstance().setCancelAutoCenter(getCheckState(R.id.checkButton_CancelAutoCenter));

        SoftwareSettings.getInstance().setLength3D(getCheckState(R.id.radio_button_3d));

        SoftwareSettings.getInstance().setSupportMapPoint(getCheckState(R.id.checkButton_SupportMapPoint));

        SoftwareSettings.getInstance().setSelectMultiple(getCheckState(R.id.checkButton_SelectMultiple));

        SoftwareSettings.getInstance().setPromptColor(GeoMath.parseInt(getTextValue(R.id.layoutColor_PromptColor)));

        // Rebuilds the label mask from the checkboxes with the same bit values initViews reads.
        // For example, name and area checked give 1 + 8 = 9.
        int nPointTag = 0;
        nPointTag += getCheckState(R.id.checkBox_DisplayName) ? 1 : 0;
        nPointTag += getCheckState(R.id.checkBox_DisplayCode) ? 2 : 0;
        nPointTag += getCheckState(R.id.checkBox_DisplayPerimeter) ? 4 : 0;
        nPointTag += getCheckState(R.id.checkBox_DisplayArea) ? 8 : 0;
        nPointTag += getCheckState(R.id.checkBox_DisplayLength) ? 16 : 0;
        nPointTag += getCheckState(R.id.checkBox_DisplayAzimuth) ? 32 : 0;
        SoftwareSettings.getInstance().setDisplayTextLabel(nPointTag);


        SoftwareSettings.getInstance().setDisplayMarkSelected(getCheckState(R.id.checkButton_DisplayMarkSelected));

        // A single save persists all the SoftwareSettings setters above.
        SoftwareSettings.getInstance().save();

        return false;
    }


    // 更新列表明细
    @Override
    public void refreshView() {
        if (rootView == null) {
            return;
        }
        CustomInfoView displayView = (CustomInfoView) rootView.findViewById(R.id.custom_display_info_view);
        // The preview shows the selected items in list order.
        displayView.setItemsByIds(selectedItemCodes);

        CustomItemListLayout infoItemListView = (CustomItemListLayout) rootView.findViewById(R.id.linearLayout_ItemList);
        // The pick list is rebuilt from scratch on each call, holding only the ids the config
        // returns as unselected for the current selection.
        infoItemListView.clearItems();

        ArrayList<Integer> unselectedItems = displayInfoConfig.getUnselectedDisplayItemIds(selectedItemCodes);
        for (int i = 0; i < unselectedItems.size(); ++i) {
            DisplayItemType displayItemType = DisplayItemType.fromCode(unselectedItems.get(i));
            // the label may be swapped, the value keeps the item's own code
            DisplayItemType labelItemType = displayItemType;

            // With direction prompts on and an active target, the northing/easting delta labels
            // and the front-back/left-right labels swap both ways. For example, the Detal_N row
            // shows the front-back label, yet clicking it still adds Detal_N.
            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()
                    && WorkModeManager.getInstance().hasActiveTarget()) {
                if (displayItemType == DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N) {
                    labelItemType = DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK;
                } else if (displayItemType == DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E) {
                    labelItemType = DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT;
                } else if (displayItemType == DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK) {
                    labelItemType = DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N;
                } else if (displayItemType == DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT) {
                    labelItemType = DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E;
                }
            }

            infoItemListView.addTextWithValue(labelItemType.getLabel(), displayItemType.getCode());
        }

        infoItemListView.refreshRows();
    }

    @Override
    public void removeLastItem(){
        // An empty list is left as it is, and the view is still refreshed.
        if (selectedItemCodes.size() > 0) {
            selectedItemCodes.remove(selectedItemCodes.size() - 1);
        }

        refreshView();
    }

    @Override
    public void resetToDefault() {
        // Only the item list and the prompt color field are reset, and only in memory.
        // saveSettings must run to store them.
        selectedItemCodes = displayInfoConfig.getDefaultSecondaryIds();
        setViewText(R.id.layoutColor_PromptColor, StringUtils.formatInt(Color.RED));

        refreshView();
    }

    @Override
    public boolean isConfirmable() {
        // Overrides the base default so this page asks for confirmation before saving and exiting.
        return true;
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.string_display_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the view exists are dropped without reaching the superclass.
        if (rootView == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view, so initViews and its loading of stored values run once per
        // fragment instance. Unsaved edits survive when the page is shown again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.layout_fragment_display_info_select, container, false);
        initViews();
        return rootView;
    }

}
