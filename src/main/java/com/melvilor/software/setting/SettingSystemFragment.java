/*
 * Settings page for system display options: length unit and distance decimals, angle format and
 * decimals, language, default point name, mileage type, text encoding and a location-server
 * switch. loadSettings rebuilds each selector from enum constants and the current SoftwareSettings
 * and PointNameManager values. saveSettings reads the widgets back and stores them. Both return
 * early while the view is not inflated. Angle decimals are shown with the format's decimal offset
 * added and stored with it subtracted, so the two methods must stay symmetric.
 */
package com.melvilor.software.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.CoordinateDisplayConverter;
import com.melvilor.base.LanguageType;
import com.melvilor.base.MileageType;
import com.melvilor.base.StringFormat;
import com.melvilor.base.AppConfig;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.point.PointNameManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareFeatures;
import com.melvilor.software.config.SoftwareSettings;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingSystemFragment extends CommonV4Fragment
{
    /**
     * Reads each widget from rootView and stores it in the settings singletons.
     */
    @Override
    public boolean saveSettings()
    {
        // With no inflated view there is nothing to read, and the call still reports success.
        if (rootView == null)
        {
            return true;
        }

        CustomTextViewLayoutSelect lengthUnitView = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Length_Unit);
        SoftwareSettings.getInstance().setLengthUnit(CoordinateDisplayConverter.fromId(lengthUnitView.getSelectedId()));
        SoftwareSettings.getInstance().setDistanceDecimal(getEditTextInt(R.id.layoutSelectEdit_Distance_Decimal));

        CustomTextViewLayoutSelect angleFormatViews = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Angle_Format);
        AngleFormat angleFormat = AngleFormat.fromIndex(angleFormatViews.getSelectedId());
        SoftwareSettings.getInstance().setAngleFormat(angleFormat);
        // Stores the shown decimal count minus the format's offset. For example, with an offset of
        // 2 and a field value of 7, the stored angle decimal is 5.
        SoftwareSettings.getInstance().setAngleDecimal(getEditTextInt(R.id.layoutSelectEdit_Angle_Decimal) - angleFormat.getDecimalOffset());

        CustomTextViewLayoutSelect languageTypeView = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Language_Type);
        // A hidden language selector leaves the stored language unchanged.
        if (languageTypeView.getVisibility() == View.VISIBLE)
        {
            SoftwareSettings.getInstance().setLanguage(LanguageType.fromId(languageTypeView.getSelectedId()));
        }

        CustomTextViewLayoutSelectEdit pointNameView = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Default_Point_Name);
        PointNameManager.getInstance().setDefaultName(pointNameView.getText());

        CustomTextViewLayoutSelect mileageTypeViews = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Mileage_Type);
        SoftwareSettings.getInstance().setMileageType(MileageType.fromId(mileageTypeViews.getSelectedId()));
        // Checked after the length unit is stored. Any distance unit other than meters forces
        // Mileage_TYPE_0 and overrides the selected mileage type.
        if (SoftwareSettings.getInstance().getDistanceUnit() != CoordinateDisplayConverter.UNIT_TYPE_METER)
        {
            SoftwareSettings.getInstance().setMileageType(MileageType.Mileage_TYPE_0);
        }

        CustomTextViewLayoutSelect textEncodingView = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Text_Encoding);
        // Stores the selector's displayed text, not an id.
        SoftwareSettings.getInstance().setTextEncoding(textEncodingView.getText());

        SoftwareSettings.getInstance().setLocationServer(getCheckButtonState(R.id.checkButton_LocationServer));

        // Only PointNameManager is saved explicitly here; the SoftwareSettings setters are called
        // without a save in this method.
        PointNameManager.getInstance().save();

        return true;
    }

    @Override
    public void loadSettings()
    {
        // Without an inflated view no widget exists to fill.
        if (rootView == null)
        {
            return;
        }

        CustomTextViewLayoutSelect lengthUnitView = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Length_Unit);
        // Each selector is cleared before it is filled, so calling loadSettings again does not
        // duplicate items.
        lengthUnitView.clearItems();
        CoordinateDisplayConverter[] unitTypes = CoordinateDisplayConverter.class.getEnumConstants();
        for (int i = 0; i < unitTypes.length; i++)
        {
            lengthUnitView.addItem(unitTypes[i].getName(), unitTypes[i].getValue());
        }
        // The mileage type selector is shown only while meters is the selected length unit.
        lengthUnitView.setItemSelectListener(new CustomTextViewLayoutSelect.ItemSelectListener()
        {
            @Override
            public void onItemSelected(View view, String strData, int nIndex)
            {
                setViewVisibility(R.id.layoutSelect_Mileage_Type, CoordinateDisplayConverter.fromId(nIndex) == CoordinateDisplayConverter.UNIT_TYPE_METER ? View.VISIBLE : View.GONE);
            }
        });

        lengthUnitView.setSelectedId(ProjectManager.getInstance().getDistanceUnit().getValue());

        CustomTextViewLayoutSelectEdit editDecimalView = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Distance_Decimal);
        editDecimalView.clearItems();
        // Distance decimals offered are 2, 3 and 4.
        editDecimalView.setItems(new String[] { "2", "3", "4" });
        editDecimalView.setText(StringFormat.formatDecimal(SoftwareSettings.getInstance().getDistanceDecimal()));

        CustomTextViewLayoutSelect formatAngleView = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Angle_Format);
        formatAngleView.clearItems();
        AngleFormat[] angleFormats = AngleFormat.class.getEnumConstants();
        for (int i = 0; i < angleFormats.length; i++)
        {
            // The basic edition omits every angle format whose value is at or above
            // FORMAT_ANGLE_G.
            if (!(AppConfig.isBasicEdition() && angleFormats[i].getValue() >= AngleFormat.FORMAT_ANGLE_G.getValue()))
            {
                formatAngleView.addItem(angleFormats[i].getName(), angleFormats[i].getValue());
            }
        }
        formatAngleView.setSelectedId(SoftwareSettings.getInstance().getAngleFormat().getValue());
        // When the angle format changes, the decimal choices are rebuilt as offset+3 through
        // offset+8, and the stored decimal count plus the new offset is shown. For example, an
        // offset of 2 gives 5 to 10 as choices.
        formatAngleView.setItemSelectListener(new CustomTextViewLayoutSelect.ItemSelectListener()
        {
            @Override
            public void onItemSelected(View view, String strData, int nIndex)
            {
                int nDecimalOffset = AngleFormat.fromIndex(nIndex).getDecimalOffset();

                CustomTextViewLayoutSelectEdit editDecimalView = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Angle_Decimal);
                editDecimalView.clearItems();
                editDecimalView.setItems(new String[] { String.valueOf(nDecimalOffset + 3), String.valueOf(nDecimalOffset + 4), String.valueOf(nDecimalOffset + 5),
                        String.valueOf(nDecimalOffset + 6), String.valueOf(nDecimalOffset + 7), String.valueOf(nDecimalOffset + 8) });
                editDecimalView.setText(StringFormat.formatDecimal(SoftwareSettings.getInstance().getAngleDecimal() + nDecimalOffset));
            }
        });

        // The initial choices are built with the same rule, using the stored format's offset.
        int nAngleDecimalOffset = SoftwareSettings.getInstance().getAngleFormat().getDecimalOffset();

        CustomTextViewLayoutSelectEdit editAngleDecimalView = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Angle_Decimal);
        editAngleDecimalView.clearItems();
        editAngleDecimalView.setItems(new String[] { String.valueOf(3 + nAngleDecimalOffset), String.valueOf(4 + nAngleDecimalOffset), String.valueOf(5 + nAngleDecimalOffset), String.valueOf(6 + nAngleDecimalOffset),
                String.valueOf(7 + nAngleDecimalOffset), String.valueOf(8 + nAngleDecimalOffset) });
        editAngleDecimalView.setText(StringFormat.formatDecimal(SoftwareSettings.getInstance().getAngleDecimal() + nAngleDecimalOffset));

        CustomTextViewLayoutSelect mileageTypeViews = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Mileage_Type);
        mileageTypeViews.clearItems();
        MileageType[] mileageTypes = MileageType.class.getEnumConstants();
        for (int i = 0; i < mileageTypes.length; i++)
        {
            mileageTypeViews.addItem(mileageTypes[i].getName(), mileageTypes[i].getValue());
        }
        mileageTypeViews.setSelectedId(SoftwareSettings.getInstance().getMileageType().getValue());

        CustomTextViewLayoutSelectEdit editPointNameView = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Default_Point_Name);
        // Fixed example name patterns. The field starts from the manager's default number, while
        // saveSettings stores the field text as the default name.
        editPointNameView.setItems(new String[] { "Pt1", "P1", "1", "Pt999", "P999", "999" });
        editPointNameView.setText(String.valueOf(PointNameManager.getInstance().getDefaultNumber()));

        CustomTextViewLayoutSelect languageTypeView = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Language_Type);
        languageTypeView.clearItems();
        LanguageType[] languageTypes = LanguageType.class.getEnumConstants();
        for (int i = 0; i < languageTypes.length; i++)
        {
            languageTypeView.addItem(languageTypes[i].getName(), languageTypes[i].getValue());
        }
        languageTypeView.setSelectedId(SoftwareSettings.getInstance().getLanguage().getValue());

        // In a feature-limited build the language selector is hidden unless the flag bit of value
        // 2 is set. saveSettings then skips the language.
        if (AppConfig.getInstance().isFeatureLimited())
        {
            if ((SoftwareFeatures.getInstance().getFlags() & 2) <= 0)
            {
                languageTypeView.setVisibility(View.GONE);
            }
        }

        CustomTextViewLayoutSelect textEncodingView = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_Text_Encoding);
        textEncodingView.clearItems();
        // Only one item is listed. The stored encoding id is then selected and the stored encoding
        // text is shown.
        textEncodingView.addItem("ANSI");
        textEncodingView.setSelectedValue(SoftwareSettings.getInstance().getTextEncodingId());
        textEncodingView.setText(SoftwareSettings.getInstance().getTextEncoding());

        setCheckButtonState(R.id.checkButton_LocationServer, SoftwareSettings.getInstance().isLocationServer());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if (rootView != null)
        {
            return rootView;
        }

        // Inflated with attachToRoot false so the fragment framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_system_settings, container, false);
        return rootView;
    }

    @Override
    public String getTitle()
    {
        // Page title taken from the system-settings menu string.
        return AppConfig.getString(R.string.main_menu_setting_system);
    }
}
