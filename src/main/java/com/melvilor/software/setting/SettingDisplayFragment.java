/*
 * Shows and edits display preferences: screen orientation, menu layout, full-screen mode, which
 * map labels appear, map background colour and the north/east order of coordinates. loadSettings
 * reads each value from the shared SettingsStore singleton and fills the selectors and checkboxes
 * of the inflated layout. saveSettings reads the same widgets back and writes them to the store.
 * loadSettings must run before saveSettings, because the selectors hold options and selected ids
 * only once loadSettings has added them. Both methods do nothing while no view has been inflated,
 * and the ids read on save must match the ones added on load.
 */
package com.melvilor.software.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.MenuType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.software.settings.SettingsStore;

public class SettingDisplayFragment extends CommonV4Fragment
{
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated only once and kept in rootView, so returning to this page reuses
        // the same widgets and whatever the user already changed in them.
        if (null == rootView)
        {
            rootView = inflater.inflate(R.layout.fragment_display_settings, container, false);
        }

        return rootView;
    }

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.main_menu_setting_display);
    }

    @Override
    public boolean saveSettings()
    {
        // Without a view there is nothing to read; returning true lets the caller go on saving the
        // other pages.
        if (null == rootView)
        {
            return true;
        }
        CustomTextViewLayoutSelect cusLayoutScreemType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Screen_Type);
        // The selected id is one of the orientation codes added in loadSettings (10, 1 or 0), so
        // it is stored as is, and only when it differs from the current mode.
        if (cusLayoutScreemType.getSelectedId() != SettingsStore.getInstance().getScreenOrientationMode())
        {
            SettingsStore.getInstance().setOrientationScreen(cusLayoutScreemType.getSelectedId());
        }

        // 菜单模式
        CustomTextViewLayoutSelect cusLayoutMenuType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_MenuType);
        // loadSettings hides this selector on OEM and lite editions; skipping it then keeps the
        // stored menu type instead of writing whatever the hidden selector holds.
        if (cusLayoutMenuType.getVisibility() == View.VISIBLE)
        {
            MenuType tempMenuType = MenuType.fromCode(cusLayoutMenuType.getSelectedId());
            SettingsStore.getInstance().setMenuType(tempMenuType);
        }

        boolean bTempFullScreem = isCheckedById(R.id.checkButton_Fullscreen);
        if (bTempFullScreem != SettingsStore.getInstance().isFullScreen())
        {
            SettingsStore.getInstance().setFullScreen(bTempFullScreem);
        }

        // 地图显示属性
        SettingsStore.getInstance().setDisplayMapName(isCheckedById(R.id.checkButton_DisplayName));
        SettingsStore.getInstance().setDisplayMapCode(isCheckedById(R.id.checkButton_DisplayCode));
        SettingsStore.getInstance().setDisplayMapHeight(isCheckedById(R.id.checkButton_DisplayHeight));
        // 地图背景设置
        CustomTextViewLayoutSelect cusLayoutBackgroundColor = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_BackgroundColor);
        int backgroundSelector = cusLayoutBackgroundColor.getSelectedId();
        // Positions 0 and 1 map to white and gray; 2, and any other id, falls through to black.
        SettingsStore.getInstance().setBackgroundColor(backgroundSelector == 0 ? Color.WHITE : (backgroundSelector == 1 ? Color.GRAY : Color.BLACK));

        // 属性显示顺序 北前东后/东前北后
        CustomTextViewLayoutSelect cusLayoutDisplayOrderType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_DisplayOrder);
        // Position 0 is the north-then-east label added in loadSettings, so selecting it stores
        // true.
        SettingsStore.getInstance().setDisplayNorthFirst(cusLayoutDisplayOrderType.getSelectedId() == 0);

        return true;
    }

    @Override
    public void loadSettings()
    {
        if (null == rootView)
        {
            return;
        }

        // 地图显示属性
        setCheckedById(R.id.checkButton_DisplayName, SettingsStore.getInstance().isDisplayMapName());
        setCheckedById(R.id.checkButton_DisplayCode, SettingsStore.getInstance().isDisplayMapCode());
        setCheckedById(R.id.checkButton_DisplayHeight, SettingsStore.getInstance().isDisplayMapHeight());

        CustomTextViewLayoutSelect cusLayoutScreemType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Screen_Type);
        // Each selector is cleared before its options are added, so calling loadSettings again
        // does not duplicate them.
        cusLayoutScreemType.clear();
        // The ids 10, 1 and 0 given here are the values saveSettings later stores as the
        // orientation mode.
        cusLayoutScreemType.addLabelWithId(AppUtils.getStringRes(R.string.string_language_type_auto) , 10);
        cusLayoutScreemType.addLabelWithId(AppUtils.getStringRes(R.string.string_screen_type_portrait) , 1);
        cusLayoutScreemType.addLabelWithId(AppUtils.getStringRes(R.string.string_screen_type_landscape) , 0);
        cusLayoutScreemType.selectById(SettingsStore.getInstance().getScreenOrientationMode());

        // 菜单模式
        CustomTextViewLayoutSelect cusLayoutMenuType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_MenuType);
        cusLayoutMenuType.clear();
        cusLayoutMenuType.addLabelWithId(AppUtils.getStringRes(R.string.string_menu_type_list) , MenuType.MENU_TYPE_LIST.getCode());
        cusLayoutMenuType.addLabelWithId(AppUtils.getStringRes(R.string.string_menu_type_grid) , MenuType.MENU_TYPE_GRID.getCode());
        cusLayoutMenuType.addLabelWithId(getString(R.string.string_menu_type_simple) , MenuType.MENU_TYPE_GRID_SIMPLE.getCode());
        cusLayoutMenuType.selectById(SettingsStore.getInstance().getDisplayMenuType().getCode());
        // The selection made above is still set on these editions, but the selector is hidden and
        // so never saved.
        if (AppUtils.getAppInfo().isOemEdition() || AppUtils.getAppInfo().isLiteEdition() )
        {
            cusLayoutMenuType.setVisibility(View.GONE);
        }

        setCheckedById(R.id.checkButton_Fullscreen, SettingsStore.getInstance().isFullScreen());

        // 地图背景设置
        CustomTextViewLayoutSelect cusLayoutBackgroundColor = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_BackgroundColor);
        cusLayoutBackgroundColor.clear();
        cusLayoutBackgroundColor.addLabel(AppUtils.getStringRes(R.string.string_color_white));
        cusLayoutBackgroundColor.addLabel(AppUtils.getStringRes(R.string.string_color_gray));
        cusLayoutBackgroundColor.addLabel(AppUtils.getStringRes(R.string.string_color_black));
        int backgroundColor = SettingsStore.getInstance().getBackgroundColor();
        // Only black and gray are recognised; any other stored colour shows as white, e.g. a
        // stored red selects 0 and is replaced by white on the next save.
        cusLayoutBackgroundColor.selectById(backgroundColor == Color.BLACK ? 2 :(backgroundColor == Color.GRAY ? 1 : 0));

        // 属性显示顺序 北前东后/东前北后
        CustomTextViewLayoutSelect cusLayoutDisplayOrderType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_DisplayOrder);
        cusLayoutDisplayOrderType.clear();
        cusLayoutDisplayOrderType.addLabel(StringUtils.format2("%s,%s", AppUtils.getStringRes(R.string.label_point_detail_north), AppUtils.getStringRes(R.string.label_point_detail_east)));
        cusLayoutDisplayOrderType.addLabel(StringUtils.format2("%s,%s", AppUtils.getStringRes(R.string.label_point_detail_east), AppUtils.getStringRes(R.string.label_point_detail_north)));
        // True selects the north,east label at position 0 and false the east,north label at 1,
        // matching the test in saveSettings.
        cusLayoutDisplayOrderType.selectById(SettingsStore.getInstance().isDisplayNorthFirst() ? 0 : 1);

    }
}
