/*
 * Builds and saves the system settings screen. onCreateView inflates the layout once and calls
 * loadSettings, which fills each selector with its choices, selects the stored value and hides
 * options that the app ID, limited version or device model rule out. saveSettings reads the same
 * views back. Project units and formats go to ProjectManager and are persisted with saveJobConfig;
 * the rest go to SettingsStore. Decimal counts are shown as total digits but stored as offsets
 * from the chosen unit's or format's own decimal places. Listeners on the length unit and the two
 * angle formats keep the dependent fields in step while the user edits.
 */
package com.melvilor.software.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.AppIdType;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.LanguageType;
import com.melvilor.base.MenuType;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.lineroadlib.TypeFormat;
import com.melvilor.lineroadlib.tagMileageItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

public class SettingSystemFragmentV2 extends CommonV4Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so a second onCreateView returns the existing view as the
        // user left it, without inflating again or rerunning loadSettings.
        if(null != rootView)
        {
            return rootView;
        }
        // rootView must be set before loadSettings, because loadSettings returns at once while it
        // is null.
        rootView = inflater.inflate(R.layout.fragment_system_settings_v2, container, false);
        loadSettings();
        return rootView;
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.main_menu_setting_system);
    }

    @Override
    public boolean saveSettings() {

        // Before the view exists nothing has been shown, so nothing is written; true is still
        // returned, as on every path through this method.
        if(null == rootView)
        {
            return true;
        }

        CustomTextViewLayoutSelect layoutSelect_Language_Type = rootView.findViewById(R.id.layoutSelect_Language_Type);
        // This selector is hidden for legacy-layout apps and when a forced language is configured;
        // skipping it then keeps the stored language rather than writing back whatever the hidden
        // control holds.
        if(layoutSelect_Language_Type.getVisibility() == View.VISIBLE) {
            SettingsStore.getInstance().setLanguageType(LanguageType.fromValue(layoutSelect_Language_Type.getSelectedId()));
        }

        CustomTextViewLayoutSelect layoutSelect_Angle_Format = rootView.findViewById(R.id.layoutSelect_Angle_Format);
        // Selector ids are the enum indices or values registered in loadSettings, so fromIndex and
        // fromValue map each selection straight back to its constant.
        ProjectManager.getInstance().setAngleFormatType(AngleFormat2.fromIndex(layoutSelect_Angle_Format.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_LatLon_Format = rootView.findViewById(R.id.layoutSelect_LatLon_Format);
        ProjectManager.getInstance().setLatLonFormatType(AngleFormat2.fromIndex(layoutSelect_LatLon_Format.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_Length_Unit = rootView.findViewById(R.id.layoutSelect_Length_Unit);
        ProjectManager.getInstance().setLengthUnit(UnitType.fromValue(layoutSelect_Length_Unit.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_Residual_Unit = rootView.findViewById(R.id.layoutSelect_Residual_Unit);
        ProjectManager.getInstance().setResidualUnit(UnitType.fromValue(layoutSelect_Residual_Unit.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_Area_Unit = rootView.findViewById(R.id.layoutSelect_Area_Unit);
        ProjectManager.getInstance().setAreaUnit(AreaUnit.fromIndex(layoutSelect_Area_Unit.getSelectedId()));

        // Persists the ProjectManager values set just above; everything after this line goes to
        // SettingsStore instead.
        ProjectManager.getInstance().saveJobConfig();

        CustomTextViewLayoutSelect layoutSelect_Speed_Unit = rootView.findViewById(R.id.layoutSelect_Speed_Unit);
        SettingsStore.getInstance().setSpeedUnitType(SpeedUnit.fromCode(layoutSelect_Speed_Unit.getSelectedId()));

        // The label text itself is stored, not an id, because the encoding entries are added with
        // addLabel and addLabelArray, which take no ids.
        SettingsStore.getInstance().setTextEncoding(getTextById(R.id.layoutSelect_Text_Encoding));

        // The shown digit count is turned back into an offset from the unit's own places.
        // getLengthUnit() runs after setLengthUnit above, so the offset is taken against the newly
        // chosen unit, and moving these lines earlier would measure it against the old one.
        // Example: a unit whose getDecimalPlaces() is 3 and a field showing 4 store 1.
        SettingsStore.getInstance().setDistanceDecimal(getIntById(R.id.layoutSelectEdit_Distance_Decimal) - ProjectManager.getInstance().getLengthUnit().getDecimalPlaces());
        // Same conversion against the formats just set: a decimalPlaces() of 4 and a field showing
        // 6 store 2, and loadSettings adds the 4 back when it fills the field.
        SettingsStore.getInstance().setAngleDecimal(getIntById(R.id.layoutSelectEdit_Angle_Decimal) - ProjectManager.getInstance().getAngleFormatType().decimalPlaces());
        SettingsStore.getInstance().setLatLonDecimal(getIntById(R.id.layoutSelectEdit_LatLon_Decimal) - ProjectManager.getInstance().getLatLonFormatType().decimalPlaces());

        CustomTextViewLayoutSelect layoutSelect_Soft_Type = rootView.findViewById(R.id.layoutSelect_Soft_Type);
        // This selector is shown only when the app's soft keyboard mode is 2, so the stored input
        // type changes only when the choice was offered.
        if(layoutSelect_Soft_Type.getVisibility() == View.VISIBLE) {
            SettingsStore.getInstance().setSoftInputType(layoutSelect_Soft_Type.getSelectedId());
        }

        CustomTextViewLayoutSelect layoutSelect_Mileage_Type = rootView.findViewById(R.id.layoutSelect_Mileage_Type);
        SettingsStore.getInstance().setMileageType(TypeFormat.fromValue(layoutSelect_Mileage_Type.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_AzimuthMode = rootView.findViewById(R.id.layoutSelect_AzimuthMode);
        SettingsStore.getInstance().setAzimuthMode(BearingMode.fromIndex(layoutSelect_AzimuthMode.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_Slope_Unit = rootView.findViewById(R.id.layoutSelect_Slope_Unit);
        SettingsStore.getInstance().setSlopeUnitType(RatioUnit.fromCode(layoutSelect_Slope_Unit.getSelectedId()));

        CustomTextViewLayoutSelect layoutSelect_Screen_Type = rootView.findViewById(R.id.layoutSelect_Screen_Type);
        // A new orientation is written only when it differs from the stored one, so a save that
        // leaves this selector alone never calls setOrientationScreen. Ids are 10 for auto, 1 for
        // portrait and 0 for landscape, as set in loadSettings.
        if(layoutSelect_Screen_Type.getSelectedId() != SettingsStore.getInstance().getScreenOrientationMode())
        {
            SettingsStore.getInstance().setOrientationScreen(layoutSelect_Screen_Type.getSelectedId());
        }

        CustomTextViewLayoutSelect layoutSelect_MenuType = rootView.findViewById(R.id.linearLayout_MenuType);
        // This selector is hidden for function-locked and piling apps, and the stored menu type is
        // then left unchanged.
        if(layoutSelect_MenuType.getVisibility() == View.VISIBLE) {
            SettingsStore.getInstance().setMenuType(MenuType.fromCode(layoutSelect_MenuType.getSelectedId()));
        }

        boolean isFullscreen = this.isCheckedById(R.id.checkButton_Fullscreen);
        // As with orientation, the stored flag is written only when the check box differs from it.
        if(isFullscreen != SettingsStore.getInstance().isFullScreen())
        {
            SettingsStore.getInstance().setFullScreen(isFullscreen);
        }

        CustomTextViewLayoutSelect layoutSelect_DisplayOrder = rootView.findViewById(R.id.linearLayout_DisplayOrder);
        // loadSettings selects id 0 when north-first is stored and 1 otherwise, and the first
        // label is north then east, so id 0 maps back to true.
        SettingsStore.getInstance().setDisplayNorthFirst(layoutSelect_DisplayOrder.getSelectedId() == 0);

        CustomTextViewLayoutSelect layoutSelect_CodeSeparator = rootView.findViewById(R.id.layoutSelect_CodeSeparator);
        // The raw selected id is stored, matching the four separator labels in the order
        // loadSettings adds them.
        SettingsStore.getInstance().setCodeSeparatorType(layoutSelect_CodeSeparator.getSelectedId());

        // Builds a bit mask with 0x01 for the location server, 0x02 for broadcast and 0x04 for the
        // TCP server. Example: a checked location server box plus a visible, checked TCP server
        // box give 0x01 | 0x04 = 5.
        int nLocationServerMode = 0;
        // Unlike the other two boxes, this one is counted even when hidden, so its bit is carried
        // over through the checked state set in loadSettings.
        if (isCheckedById(R.id.checkButton_LocationServer)) {
            nLocationServerMode |= 0x01;
        }

        // 0 is View.VISIBLE. A broadcast box that is checked but hidden adds no bit, so a stored
        // 0x02 is cleared on save for apps that do not show it.
        if (0 == getVisibilityById(R.id.checkButton_Broadcast) && isCheckedById(R.id.checkButton_Broadcast)) {
            nLocationServerMode |= 0x02;
        }

        if (0 == getVisibilityById(R.id.checkButton_TcpServer) && isCheckedById(R.id.checkButton_TcpServer)) {
            nLocationServerMode |= 0x04;
        }

        SettingsStore.getInstance().setEnableLocationServer(nLocationServerMode);

        return true;
    }

    @Override
    public void loadSettings() {

        // Called from onCreateView after inflation; without a view there are no selectors to fill.
        if(null == rootView)
        {
            return;
        }

        //语言设置
        CustomTextViewLayoutSelect layoutSelect_Language_Type = rootView.findViewById(R.id.layoutSelect_Language_Type);
        // Clearing first keeps a repeated load from adding the same entries twice.
        layoutSelect_Language_Type.clear();

        // Some app IDs get a fixed short language list; every other app lists each LanguageType
        // constant in declaration order. In all cases the ids are the enum values that
        // saveSettings maps back with fromValue.
        if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_K_PAD)
        {
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_ENGLISH.getDisplayName(), LanguageType.LANGUAGE_TYPE_ENGLISH.getValue());
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_KOREAN.getDisplayName(), LanguageType.LANGUAGE_TYPE_KOREAN.getValue());
        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_GEOMATOS)
        {
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_ENGLISH.getDisplayName(), LanguageType.LANGUAGE_TYPE_ENGLISH.getValue());
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_FRENCH.getDisplayName(), LanguageType.LANGUAGE_TYPE_FRENCH.getValue());

        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CARTOCAD)
        {
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_ENGLISH.getDisplayName(), LanguageType.LANGUAGE_TYPE_ENGLISH.getValue());
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_ROMANIAN.getDisplayName(), LanguageType.LANGUAGE_TYPE_ROMANIAN.getValue());
        }
        else if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ALPHA_SURPRO_RU)
        {
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_ENGLISH.getDisplayName(), LanguageType.LANGUAGE_TYPE_ENGLISH.getValue());
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_RUSSIAN.getDisplayName(), LanguageType.LANGUAGE_TYPE_RUSSIAN.getValue());
            layoutSelect_Language_Type.addLabelWithId(LanguageType.LANGUAGE_TYPE_CHINESE.getDisplayName(), LanguageType.LANGUAGE_TYPE_CHINESE.getValue());
        }
        else
        {
            LanguageType[] enumArray = LanguageType.class.getEnumConstants();
            for (int i = 0; i < enumArray.length; ++i) {
                layoutSelect_Language_Type.addLabelWithId(enumArray[i].getDisplayName(), enumArray[i].getValue());
            }
        }
        layoutSelect_Language_Type.selectById(SettingsStore.getInstance().getLanguageType().getValue());

        // A hidden language selector is then skipped by saveSettings, which checks its visibility.
        if (AppUtils.getAppId().usesLegacyLayout()) {
            layoutSelect_Language_Type.setVisibility(View.GONE);
        }

        if(AppUtils.appConfig && AppUtils.forcedLanguage != LanguageType.LANGUAGE_TYPE_AUTO)
        {
            layoutSelect_Language_Type.setVisibility(View.GONE);
        }

        CustomTextViewLayoutSelect layoutSelect_Text_Encoding = rootView.findViewById(R.id.layoutSelect_Text_Encoding);
        layoutSelect_Text_Encoding.clear();
        // ANSI is always the first encoding entry, placed ahead of the store's supported list; the
        // stored encoding text is then passed to isValidText.
        layoutSelect_Text_Encoding.addLabel("ANSI");
        layoutSelect_Text_Encoding.addLabelArray(SettingsStore.getInstance().getSupportedEncodings());
        layoutSelect_Text_Encoding.isValidText(SettingsStore.getInstance().getTextEncoding());

        CustomTextViewLayoutSelectEdit layoutSelectEdit_Distance_Decimal = rootView.findViewById(R.id.layoutSelectEdit_Distance_Decimal);
        layoutSelectEdit_Distance_Decimal.clear();
        // Choices run from 1 to 6 digits, and the length unit listener clamps to 1 to match the
        // lowest entry.
        layoutSelectEdit_Distance_Decimal.addLabelArray(new String[]{"1","2","3","4","5","6"});
        // The shown distance digits come straight from getDistanceDisplayDigits, with no offset
        // added here.
        layoutSelectEdit_Distance_Decimal.isValidText(StringUtils.formatInt(SettingsStore.getInstance().getDistanceDisplayDigits()));

        CustomTextViewLayoutSelectEdit layoutSelectEdit_Angle_Decimal = rootView.findViewById(R.id.layoutSelectEdit_Angle_Decimal);
        layoutSelectEdit_Angle_Decimal.clear();
        // Choices run from 2 to 10 digits. The shown value is the stored offset plus the current
        // format's decimalPlaces(), the inverse of the subtraction in saveSettings.
        layoutSelectEdit_Angle_Decimal.addLabelArray(new String[]{"2","3","4","5","6","7","8","9","10"});
        layoutSelectEdit_Angle_Decimal.isValidText(StringUtils.formatInt(SettingsStore.getInstance().getAngleDecimal() + ProjectManager.getInstance().getAngleFormatType().decimalPlaces()));

        CustomTextViewLayoutSelectEdit layoutSelectEdit_LatLon_Decimal = rootView.findViewById(R.id.layoutSelectEdit_LatLon_Decimal);
        layoutSelectEdit_LatLon_Decimal.clear();
        layoutSelectEdit_LatLon_Decimal.addLabelArray(new String[]{"2","3","4","5","6","7","8","9","10"});
        layoutSelectEdit_LatLon_Decimal.isValidText(StringUtils.formatInt(SettingsStore.getInstance().getLatLonDecimal() + ProjectManager.getInstance().getLatLonFormatType().decimalPlaces()));

        CustomTextViewLayoutSelect layoutSelect_Length_Unit = rootView.findViewById(R.id.layoutSelect_Length_Unit);
        layoutSelect_Length_Unit.clear();
        // Every UnitType is offered, with its value as id.
        UnitType[] unitTypeArray = UnitType.class.getEnumConstants();
        for (int i = 0; i < unitTypeArray.length; ++i) {
            UnitType type = unitTypeArray[i];
            layoutSelect_Length_Unit.addLabelWithId(type.getDisplayName(), type.getValue());
        }
        // A new length unit recomputes the shown distance digits as the stored offset plus the new
        // unit's places, at least 1. Example: a stored offset of 1 and a unit with 3 places show
        // 4. The listener then moves the area and residual selectors to the units tied to the new
        // one. It starts from the stored offset, not the field's current text.
        layoutSelect_Length_Unit.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String label, int id) {
                UnitType unit = UnitType.fromValue(id);
                int decimalDigits = SettingsStore.getInstance().getDistanceDecimal() + unit.getDecimalPlaces();
                setEditText(R.id.layoutSelectEdit_Distance_Decimal, StringUtils.formatInt(decimalDigits < 1 ? 1 : decimalDigits));

                // 联动面积单位
                CustomTextViewLayoutSelect layoutSelect_Area_Unit = rootView.findViewById(R.id.layoutSelect_Area_Unit);
                // Area selector ids are AreaUnit indices, so the unit's square unit is picked by
                // its index.
                layoutSelect_Area_Unit.selectById(unit.getSquareUnit().getIndex());

                CustomTextViewLayoutSelect layoutSelect_Residual_Unit = rootView.findViewById(R.id.layoutSelect_Residual_Unit);
                layoutSelect_Residual_Unit.selectById(unit.toSupportedUnit().getValue());
            }
        });
        layoutSelect_Length_Unit.selectById(ProjectManager.getInstance().getLengthUnit().getValue());

        CustomTextViewLayoutSelect layoutSelect_Residual_Unit = rootView.findViewById(R.id.layoutSelect_Residual_Unit);
        // Residual units are limited to these six; the length unit listener selects the value of
        // toSupportedUnit() among them.
        layoutSelect_Residual_Unit.clear();
        layoutSelect_Residual_Unit.addLabelWithId(UnitType.UNIT_TYPE_METER.getDisplayName(), UnitType.UNIT_TYPE_METER.getValue());
        layoutSelect_Residual_Unit.addLabelWithId(UnitType.UNIT_TYPE_CENTIMETER.getDisplayName(), UnitType.UNIT_TYPE_CENTIMETER.getValue());
        layoutSelect_Residual_Unit.addLabelWithId(UnitType.UNIT_TYPE_MILLIMETER.getDisplayName(), UnitType.UNIT_TYPE_MILLIMETER.getValue());
        layoutSelect_Residual_Unit.addLabelWithId(UnitType.UNIT_TYPE_FEET_USA.getDisplayName(), UnitType.UNIT_TYPE_FEET_USA.getValue());
        layoutSelect_Residual_Unit.addLabelWithId(UnitType.UNIT_TYPE_FEET_IOS.getDisplayName(), UnitType.UNIT_TYPE_FEET_IOS.getValue());
        layoutSelect_Residual_Unit.addLabelWithId(UnitType.UNIT_TYPE_INCH_IOS.getDisplayName(), UnitType.UNIT_TYPE_INCH_IOS.getValue());
        layoutSelect_Residual_Unit.selectById(ProjectManager.getInstance().getResidualUnit().getValue());

        CustomTextViewLayoutSelect layoutSelect_Area_Unit = rootView.findViewById(R.id.layoutSelect_Area_Unit);
        layoutSelect_Area_Unit.clear();
        AreaUnit[] areaUnitArray = AreaUnit.class.getEnumConstants();
        for (int i = 0; i < areaUnitArray.length; ++i) {
            AreaUnit type = areaUnitArray[i];
            // Ids are AreaUnit indices, which saveSettings maps back with AreaUnit.fromIndex.
            layoutSelect_Area_Unit.addLabelWithId(type.getDisplayName(), type.getIndex());
        }
        layoutSelect_Area_Unit.selectById(ProjectManager.getInstance().getAreaUnit().getIndex());

        CustomTextViewLayoutSelect layoutSelect_Speed_Unit = rootView.findViewById(R.id.layoutSelect_Speed_Unit);
        layoutSelect_Speed_Unit.clear();
        SpeedUnit[] speedUnitArray = SpeedUnit.class.getEnumConstants();
        for (int i = 0; i < speedUnitArray.length; ++i) {
            SpeedUnit unit = speedUnitArray[i];
            // Ids are SpeedUnit codes, which saveSettings maps back with SpeedUnit.fromCode.
            layoutSelect_Speed_Unit.addLabelWithId(unit.getLabel(), unit.getCode());
        }
        layoutSelect_Speed_Unit.selectById(SettingsStore.getInstance().getSpeedUnitType().getCode());

        CustomTextViewLayoutSelect layoutSelect_Angle_Format = rootView.findViewById(R.id.layoutSelect_Angle_Format);
        layoutSelect_Angle_Format.clear();
        AngleFormat2[] codeArray = AngleFormat2.class.getEnumConstants();
        for (int i = 0; i < codeArray.length; ++i) {
            AngleFormat2 type = codeArray[i];
            // FORMAT_ANGLE_DU_FEN is left out of the angle list but offered for lat/lon below.
            if(type != AngleFormat2.FORMAT_ANGLE_DU_FEN) layoutSelect_Angle_Format.addLabelWithId(type.getLabel(), type.getIndex());
        }
        layoutSelect_Angle_Format.selectById(ProjectManager.getInstance().getAngleFormatType().getIndex());
        // A new angle format recomputes the shown angle digits as the stored offset plus the
        // format's places, at least 2, the lowest entry in the angle digit list.
        layoutSelect_Angle_Format.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String label, int id) {
                AngleFormat2 codeType = AngleFormat2.fromIndex(id);
                int decimalDigits = SettingsStore.getInstance().getAngleDecimal() + codeType.decimalPlaces();
                setEditText(R.id.layoutSelectEdit_Angle_Decimal, StringUtils.formatInt(decimalDigits < 2 ? 2 : decimalDigits));
            }
        });

        CustomTextViewLayoutSelect layoutSelect_LatLon_Format = rootView.findViewById(R.id.layoutSelect_LatLon_Format);
        layoutSelect_LatLon_Format.clear();
        // Lat/lon offers only these five formats, in this order, with AngleFormat2 indices as ids.
        layoutSelect_LatLon_Format.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DECIMAL_DU.getLabel(), AngleFormat2.FORMAT_ANGLE_DECIMAL_DU.getIndex());
        layoutSelect_LatLon_Format.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.getIndex());
        layoutSelect_LatLon_Format.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.getIndex());
        layoutSelect_LatLon_Format.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_COLON.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_COLON.getIndex());
        layoutSelect_LatLon_Format.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FEN.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FEN.getIndex());
        layoutSelect_LatLon_Format.selectById(ProjectManager.getInstance().getLatLonFormatType().getIndex());
        // Works like the angle format listener, against the lat/lon offset and the lat/lon digit
        // field, again with a floor of 2.
        layoutSelect_LatLon_Format.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String label, int id) {
                AngleFormat2 codeType = AngleFormat2.fromIndex(id);
                int decimalDigits = SettingsStore.getInstance().getLatLonDecimal() + codeType.decimalPlaces();
                setEditText(R.id.layoutSelectEdit_LatLon_Decimal, StringUtils.formatInt(decimalDigits < 2 ? 2 : decimalDigits));
            }
        });

        // Limited versions hide the lat/lon format, lat/lon digits and speed unit; saveSettings
        // reads these selectors whether or not they are shown.
        if (AppUtils.isLimitedVersion()) {
            layoutSelect_LatLon_Format.setVisibility(View.GONE);
            setViewVisibility(R.id.layoutSelectEdit_LatLon_Decimal, View.GONE);
            setViewVisibility(R.id.layoutSelect_Speed_Unit, View.GONE);
        }

        CustomTextViewLayoutSelect layoutSelect_Soft_Type = rootView.findViewById(R.id.layoutSelect_Soft_Type);
        // -1 is the option that turns this off; 0 and 1 are the two keyboard types. The selector
        // keeps the visibility from the layout unless the app's mode is 2.
        layoutSelect_Soft_Type.addLabelWithId(getString(R.string.button_close), -1);
        layoutSelect_Soft_Type.addLabelWithId(getString(R.string.string_soft_keyboard_type_1), 0);
        layoutSelect_Soft_Type.addLabelWithId(getString(R.string.string_soft_keyboard_type_2), 1);
        layoutSelect_Soft_Type.selectById(SettingsStore.getInstance().getSoftInputType());
        if (AppUtils.getSoftKeyboardMode() == 2) {
            layoutSelect_Soft_Type.setVisibility(View.VISIBLE);
        }

        CustomTextViewLayoutSelect layoutSelect_Mileage_Type = rootView.findViewById(R.id.layoutSelect_Mileage_Type);
        layoutSelect_Mileage_Type.clear();
        TypeFormat[] mileageTypeFormatArray = TypeFormat.class.getEnumConstants();
        for (int i = 0; i < mileageTypeFormatArray.length; ++i) {
            // Each title comes from a tagMileageItem built for that TypeFormat; the ids are the
            // enum values read back with TypeFormat.fromValue.
            layoutSelect_Mileage_Type.addLabelWithId(new tagMileageItem(mileageTypeFormatArray[i]).getTitle(), mileageTypeFormatArray[i].getValue());
        }
        layoutSelect_Mileage_Type.selectById(SettingsStore.getInstance().getMileageType().getValue());

        CustomTextViewLayoutSelect layoutSelect_AzimuthMode = rootView.findViewById(R.id.layoutSelect_AzimuthMode);
        layoutSelect_AzimuthMode.clear();
        BearingMode[] bearingModeArray = BearingMode.class.getEnumConstants();
        for (int i = 0; i < bearingModeArray.length; ++i) {
            // Ids are BearingMode indices, which saveSettings maps back with
            // BearingMode.fromIndex.
            layoutSelect_AzimuthMode.addLabelWithId(bearingModeArray[i].getTitle(), bearingModeArray[i].getIndex());
        }
        layoutSelect_AzimuthMode.selectById(SettingsStore.getInstance().getAzimuthMode().getIndex());

        CustomTextViewLayoutSelect layoutSelect_Slope_Unit = rootView.findViewById(R.id.layoutSelect_Slope_Unit);
        layoutSelect_Slope_Unit.clear();
        RatioUnit[] ratioUnitArray = RatioUnit.class.getEnumConstants();
        for (int i = 0; i < ratioUnitArray.length; ++i) {
            // Symbols are shown as labels, with RatioUnit codes as ids for RatioUnit.fromCode on
            // save.
            layoutSelect_Slope_Unit.addLabelWithId(ratioUnitArray[i].getSymbol(), ratioUnitArray[i].getCode());
        }
        layoutSelect_Slope_Unit.selectById(SettingsStore.getInstance().getSlopeUnitType().getCode());


        CustomTextViewLayoutSelect layoutSelect_Screen_Type = rootView.findViewById(R.id.layoutSelect_Screen_Type);
        layoutSelect_Screen_Type.clear();
        // The ids 10, 1 and 0 match the values that getScreenOrientationMode returns and that
        // saveSettings compares; the auto label reuses the language auto string.
        layoutSelect_Screen_Type.addLabelWithId(AppUtils.getStringRes(R.string.string_language_type_auto), 10);
        layoutSelect_Screen_Type.addLabelWithId(AppUtils.getStringRes(R.string.string_screen_type_portrait), 1);
        layoutSelect_Screen_Type.addLabelWithId(AppUtils.getStringRes(R.string.string_screen_type_landscape), 0);
        layoutSelect_Screen_Type.selectById(SettingsStore.getInstance().getScreenOrientationMode());

        // 是否开放竖屏选项
        if(AppUtils.getAppId().isPiling()) {
            layoutSelect_Screen_Type.setVisibility(View.GONE);
        }

        // Hidden as well when DeviceModel reports a model code; saveSettings reads this selector
        // without checking its visibility.
        if(DeviceModel.hasModelCode()) {
            layoutSelect_Screen_Type.setVisibility(View.GONE);
        }

        CustomTextViewLayoutSelect layoutSelect_MenuType = rootView.findViewById(R.id.linearLayout_MenuType);
        layoutSelect_MenuType.clear();
        // Ids are MenuType codes, which saveSettings maps back with MenuType.fromCode.
        layoutSelect_MenuType.addLabelWithId(AppUtils.getStringRes(R.string.string_menu_type_list), MenuType.MENU_TYPE_LIST.getCode());
        layoutSelect_MenuType.addLabelWithId(AppUtils.getStringRes(R.string.string_menu_type_grid), MenuType.MENU_TYPE_GRID.getCode());
        layoutSelect_MenuType.addLabelWithId(getString(R.string.string_menu_type_simple), MenuType.MENU_TYPE_GRID_SIMPLE.getCode());
        layoutSelect_MenuType.selectById(SettingsStore.getInstance().getDisplayMenuType().getCode());
        // Hidden for function-locked or piling apps, which saveSettings respects by skipping the
        // selector when it is not visible.
        if (AppUtils.getAppId().isFunctionLocked() || AppUtils.getAppId().isPiling()) {
            layoutSelect_MenuType.setVisibility(View.GONE);
        }

        setCheckedById(R.id.checkButton_Fullscreen, SettingsStore.getInstance().isFullScreen());

        CustomTextViewLayoutSelect layoutSelect_DisplayOrder = rootView.findViewById(R.id.linearLayout_DisplayOrder);
        layoutSelect_DisplayOrder.clear();
        // Labels are added without ids; 0 stands for north then east and 1 for east then north, as
        // selectById below and saveSettings assume.
        layoutSelect_DisplayOrder.addLabel(StringUtils.format2("%s,%s", AppUtils.getStringRes(R.string.label_point_detail_north), AppUtils.getStringRes(R.string.label_point_detail_east)));
        layoutSelect_DisplayOrder.addLabel(StringUtils.format2("%s,%s", AppUtils.getStringRes(R.string.label_point_detail_east), AppUtils.getStringRes(R.string.label_point_detail_north)));
        layoutSelect_DisplayOrder.selectById(SettingsStore.getInstance().isDisplayNorthFirst() ? 0 : 1);

        CustomTextViewLayoutSelect layoutSelect_CodeSeparator = rootView.findViewById(R.id.layoutSelect_CodeSeparator);
        layoutSelect_CodeSeparator.clear();
        // Four separator labels are added in this order, and the stored separator type is passed
        // to selectById as the id.
        layoutSelect_CodeSeparator.addLabel(AppUtils.getStringRes(R.string.string_format_separate_6));
        layoutSelect_CodeSeparator.addLabel(AppUtils.getStringRes(R.string.string_format_separate_0));
        layoutSelect_CodeSeparator.addLabel(AppUtils.getStringRes(R.string.string_format_separate_7));
        layoutSelect_CodeSeparator.addLabel(AppUtils.getStringRes(R.string.string_format_separate_1));
        layoutSelect_CodeSeparator.selectById(SettingsStore.getInstance().getCodeSeparatorType());

        // Each bit of the stored mask sets one check box, and saveSettings rebuilds the mask with
        // the same bits.
        int nLocationServerMode = SettingsStore.getInstance().getLocationServerMode();
        setCheckedById(R.id.checkButton_LocationServer, (nLocationServerMode & 0x01) > 0);
        setCheckedById(R.id.checkButton_Broadcast, (nLocationServerMode & 0x02) > 0);
        setCheckedById(R.id.checkButton_TcpServer, (nLocationServerMode & 0x04) > 0);

        // The location server box is hidden for piling apps or limited versions.
        if (AppUtils.getAppId().isPiling() || AppUtils.isLimitedVersion()) {
            setViewVisibility(R.id.checkButton_LocationServer, View.GONE);
        }

        // Broadcast is made visible only for these two app IDs; elsewhere it keeps its layout
        // visibility, and saveSettings ignores it unless it is visible.
        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA_GONGTU || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_JALREZA) {
            setViewVisibility(R.id.checkButton_Broadcast, View.VISIBLE);
        }

        // The TCP server box is made visible only for this app ID and, like broadcast, counts on
        // save only when visible.
        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_MERIDIAN) {
            setViewVisibility(R.id.checkButton_TcpServer, View.VISIBLE);
        }
    }

}
