/*
 * Shows satellite positions in a SateMapView and signal strengths in a SateSnrView, with the two
 * sharing space by layout weight, plus one check box per system to hide or show it. refreshData
 * takes the current satellite list from the LocationManager2 singleton and, when the boxes are
 * CustomCheckBox, writes per-system counts onto them. It then hands the same list to both views.
 * Any check box change pushes the visibility flags to both views and calls refreshData. Tapping
 * the map cycles the split between the two views through three layouts tracked in layoutMode.
 */
package com.melvilor.device.gnssinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomCheckBox;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;
import com.melvilor.survey.function.DisplayItemType;

import java.util.ArrayList;

public class SatelliteMapViewFragment extends CommonV4Fragment {


	/**
	 * The current split. Mode 0 gives both views weight 1, mode 1 gives the map weight 3, and mode
	 * 2 gives the map 1 and the SNR chart 3. Each map tap moves the mode from 0 to 1 to 2 and back
	 * to 0.
	 */
	private int layoutMode = 0;

    @Override
    public void refreshData()
    {
        // Returns until onCreateView has inflated the layout, since every step below looks views
        // up in it.
        if (null == rootView)
        {
            return;
        }

        tagSatelliteInfoListItem ssv = LocationManager2.getInstance().getSatelliteInfo();
        // With no satellite data yet, nothing is updated and both views keep their previous
        // content.
        if (ssv == null)
        {
            return;
        }

        SateMapView sateMapView = (SateMapView) rootView.findViewById(R.id.sate_map_view);
        tagVectorSatelliteInfoList infoVector = ssv.getSatelliteList();
	    // Only the CustomCheckBox variant of the layout reloads the map icons and shows counts;
	    // with plain CheckBox views this block is skipped.
	    if (rootView.findViewById(R.id.checkBox_BD) instanceof CustomCheckBox)
        {
            sateMapView.loadIcons();

            int nViewCount_BD = 0;
            int nViewCount_GPS = 0;
            int nViewCount_GLN = 0;
            int nViewCount_GAL = 0;
            int nViewCount_QZSS = 0;
            int nViewCount_SBAS = 0;
            int nViewCount_IRNSS = 0;

            // Counts every satellite in the list whether or not its box is checked, so a hidden
            // system still shows its count. Types other than the seven compared here are not
            // counted.
            for (int i = 0; i < infoVector.size(); ++i)
            {
                SatelliteSystem systemType = infoVector.get(i).getType();
                if (systemType == SatelliteSystem.SATSYS_BD)
                {
                    nViewCount_BD++;
                }
                else if (systemType == SatelliteSystem.SATSYS_GPS)
                {
                    nViewCount_GPS++;
                } 
                else if (systemType == SatelliteSystem.SATSYS_GLONASS)
                {
                    nViewCount_GLN++;
                } 
                else if (systemType == SatelliteSystem.SATSYS_GALILEO)
                {
                    nViewCount_GAL++;
                } 
                else if (systemType == SatelliteSystem.SATSYS_QZSS)
                {
                    nViewCount_QZSS++;
                } 
                else if (systemType == SatelliteSystem.SATSYS_SBAS)
                {
                    nViewCount_SBAS++;
                } 
                else if (systemType == SatelliteSystem.SATSYS_IRNSS)
                {
                    nViewCount_IRNSS++;
                } 
            }

            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_BD)).setValueText("BDS+" + nViewCount_BD);
            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_GPS)).setValueText("GPS+" + nViewCount_GPS);
            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_GLN)).setValueText("GLN+" + nViewCount_GLN);
            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_GAL)).setValueText("GAL+" + nViewCount_GAL);
            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_QZSS)).setValueText("QZSS+" + nViewCount_QZSS);
            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_SBAS)).setValueText("SBAS+" + nViewCount_SBAS);
            ((CustomCheckBox) rootView.findViewById(R.id.checkBox_IRNSS)).setValueText("IRNSS+" + nViewCount_IRNSS);
        }

        // Both views get the same list object and each draws it through its own visibility flags.
        sateMapView.setResource(infoVector);

        SateSnrView sateSnrView = (SateSnrView) rootView.findViewById(R.id.sate_snr_view);
        sateSnrView.setResource(infoVector);

		// The info panel's labels are reloaded only while it is visible. setupListeners shows it
		// when the isCustomInfoEnabled setting is on.
		CustomInfoView customInfoView = (CustomInfoView) rootView.findViewById(R.id.custom_display_info_view);
	    if (customInfoView != null && customInfoView.getVisibility() == View.VISIBLE)
		{
			customInfoView.reloadLabels();
		}
    }

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.title_gnss_info_sate_map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView outlives view recreation, so a later call returns it unchanged and skips
        // setupListeners, and the listeners are attached only once.
        if (null != rootView)
        {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_state_sate_view, container, false);

        setupListeners();

        return rootView;
    }

    /**
     * Wires the map tap, the system check boxes and the info panel. It needs rootView to be
     * inflated first.
     */
    private void setupListeners()
    {
        SateMapView sateMapView = (SateMapView) rootView.findViewById(R.id.sate_map_view);
        sateMapView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In app mode 2 a map tap does nothing and the split stays as it is.
                if (AppUtils.getAppMode() == 2) return;

                SateMapView sateMapView = (SateMapView) rootView.findViewById(R.id.sate_map_view);
                SateSnrView sateSnrView = (SateSnrView) rootView.findViewById(R.id.sate_snr_view);

                LinearLayout.LayoutParams layoutParamSateView = null;
                LinearLayout.LayoutParams layoutParamSateSnrView = null;

                try
                {
                    // Example: starting from mode 0, the first tap sets mode 1, the second mode 2
                    // and the third mode 0 again.
                    if (layoutMode == 2)
                    {
                        layoutMode = 0;
                        layoutParamSateView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
                        layoutParamSateSnrView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
                    }
                    else if (layoutMode == 1)
                    {
                        layoutMode = 2;
                        layoutParamSateView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
                        layoutParamSateSnrView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3);
                    }
                    else
                    {
                        layoutMode = 1;
                        layoutParamSateView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3);
                    }

                    sateMapView.setLayoutParams(layoutParamSateView);

                    sateSnrView.setLayoutParams(layoutParamSateSnrView);
                }
                catch (Exception e)
                {
                    // 布局参数为空时忽略
                }
            }
        });

        // One listener serves all the boxes. On any change it reads every box again, so the result
        // does not depend on which box fired. The flags go to both views in the order BDS, GPS,
        // GLN, GAL, SBAS, QZSS, IRNSS, and SBAS drives SateSnrView's catch-all group.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton checkeBox, boolean isChecked)
            {
                SateMapView sateMapView = (SateMapView) rootView.findViewById(R.id.sate_map_view);
                sateMapView.setSystemsVisible(isCheckBoxChecked(R.id.checkBox_BD), isCheckBoxChecked(R.id.checkBox_GPS), isCheckBoxChecked(R.id.checkBox_GLN),
                        isCheckBoxChecked(R.id.checkBox_GAL), isCheckBoxChecked(R.id.checkBox_SBAS), isCheckBoxChecked(R.id.checkBox_QZSS), isCheckBoxChecked(R.id.checkBox_IRNSS));

                SateSnrView sateSnrView = (SateSnrView) rootView.findViewById(R.id.sate_snr_view);
                sateSnrView.setFilterFlags(isCheckBoxChecked(R.id.checkBox_BD), isCheckBoxChecked(R.id.checkBox_GPS), isCheckBoxChecked(R.id.checkBox_GLN),
                		isCheckBoxChecked(R.id.checkBox_GAL), isCheckBoxChecked(R.id.checkBox_SBAS), isCheckBoxChecked(R.id.checkBox_QZSS), isCheckBoxChecked(R.id.checkBox_IRNSS));


                //刷新数据
                refreshData();
            }
        };

        // The layout may use CustomCheckBox or plain CheckBox views. Plain boxes also get their
        // text colored from SateMapView's constants: BDS, GPS, GLONASS and Galileo have their own
        // colors, and the rest share the default color.
        if (rootView.findViewById(R.id.checkBox_BD) instanceof CustomCheckBox)
        {
        	//新的CustomCheckBox
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_BD) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_GPS) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_GLN) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_GAL) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_QZSS) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_SBAS) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_IRNSS) ).setOnCheckedChangeListener(onCheckedChangeListener);
        	( (CustomCheckBox) rootView.findViewById(R.id.checkBox_Other) ).setOnCheckedChangeListener(onCheckedChangeListener);
        }
        else
        {
            ((CheckBox) rootView.findViewById(R.id.checkBox_BD)).setTextColor(SateMapView.COLOR_BDS);
			((CheckBox) rootView.findViewById(R.id.checkBox_BD)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_GPS)).setTextColor(SateMapView.COLOR_GPS);
			((CheckBox) rootView.findViewById(R.id.checkBox_GPS)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_GLN)).setTextColor(SateMapView.COLOR_GLONASS);
			((CheckBox) rootView.findViewById(R.id.checkBox_GLN)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_GAL)).setTextColor(SateMapView.COLOR_GALILEO);
			((CheckBox) rootView.findViewById(R.id.checkBox_GAL)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_QZSS)).setTextColor(SateMapView.COLOR_DEFAULT);
			((CheckBox) rootView.findViewById(R.id.checkBox_QZSS)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_SBAS)).setTextColor(SateMapView.COLOR_DEFAULT);
			((CheckBox) rootView.findViewById(R.id.checkBox_SBAS)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_IRNSS)).setTextColor(SateMapView.COLOR_DEFAULT);
			((CheckBox) rootView.findViewById(R.id.checkBox_IRNSS)).setOnCheckedChangeListener(onCheckedChangeListener);

            ((CheckBox) rootView.findViewById(R.id.checkBox_Other)).setTextColor(SateMapView.COLOR_DEFAULT);
			((CheckBox) rootView.findViewById(R.id.checkBox_Other)).setOnCheckedChangeListener(onCheckedChangeListener);
        }

		{
			// The info panel may be absent from the layout. When present, it gets six fixed items
			// in this order: solution status, differential delay, latitude, longitude, altitude
			// and UTC time. It is made visible only when the isCustomInfoEnabled setting is on.
			CustomInfoView customInfoView = (CustomInfoView) rootView.findViewById(R.id.custom_display_info_view);
			if (customInfoView != null)
			{
				ArrayList<Integer> listTypeId = new ArrayList<>();
				listTypeId.add(DisplayItemType.DISPLAY_ITEM_TYPE_SOLUTION_STATUS.getCode());
				listTypeId.add(DisplayItemType.DISPLAY_ITEM_TYPE_DIFF_DELAY.getCode());
				listTypeId.add(DisplayItemType.DISPLAY_ITEM_TYPE_LAT.getCode());
				listTypeId.add(DisplayItemType.DISPLAY_ITEM_TYPE_LON.getCode());
				listTypeId.add(DisplayItemType.DISPLAY_ITEM_TYPE_ALT.getCode());
				listTypeId.add(DisplayItemType.DISPLAY_ITEM_TYPE_UTC_TIME.getCode());
				customInfoView.setItemsByIds(listTypeId);

				if(AppUtils.getInstance().isEnabled("isCustomInfoEnabled"))
					customInfoView.setVisibility(View.VISIBLE);

			}
		}

        //蓝牙运行时,setting按钮消失
        if (DeviceCommandBase.getInstance().isBluetooth())
        {
            setViewVisibility(R.id.linearLayout_Setting, View.GONE);
        }
    }

	@Override
	public boolean isFullScreenAllowed() {
		return true;
	}

    /**
     * Nothing is done when the page is hidden.
     */
    @Override
    public void onPageHidden()
    {

    }
    

}
