/*
 * Shows the reference base station the receiver reports: its ID, corrected latitude, longitude and
 * altitude, grid coordinates, time, antenna height and distance, plus battery, serial, correction
 * format and satellite details taken from the device state. onCreateView inflates the view once,
 * picks the base antenna configuration from the link type and work mode, and calls setupViews to
 * wire the buttons and the auto-save check box. refreshView then redraws the fields from the
 * location manager each time it is called. The antenna field ties three paths together: it gates
 * the antenna button, reduces the displayed altitude, and is edited through the screen that
 * openAntennaSettings launches with request code 210, whose result onActivityResult writes back
 * and saves.
 */
package com.melvilor.device.gnssinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.SaveBasePointActivity;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.SettingsStore;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.DataLinkType;
import app.device.config.NamedPosition;
import app.device.config.RadioSettings;
import app.device.config.WorkMode2;

public class GnssBaseDetailFragment extends CommonV4Fragment implements View.OnClickListener{

    /**
     * Base antenna settings chosen in onCreateView. It stays null for the Rover modes excluded
     * there, which hides the antenna button and height text and leaves the altitude unreduced.
     */
    private AntennaConfig antenna = null;

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.title_gnss_info_base);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 210 is the request code that openAntennaSettings uses, and the extra keys read here are
        // the ones it writes. If an extra is absent, the measure mode falls back to upright and
        // the height to 0.
        if (210 == requestCode && data != null)
        {
            if(antenna != null){
                if (antenna != null)
                {
                    antenna.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", AntennaType2.Upright.getCode())));
                    antenna.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.));

                    NamedPosition antennaInfo = new NamedPosition();
                    // Rebuilds the antenna from the text that openAntennaSettings stored from the
                    // active antenna's toString, so that string form and parseCsv must stay in
                    // step.
                    antennaInfo.parseCsv(data.getStringExtra("AntennaInfo"));
                    antenna.setAntenna(antennaInfo);

                    // Persists the edit through the same settings singleton that getBaseInfoParam
                    // was read from, before the screen is redrawn.
                    com.melvilor.software.settings.AntennaSettings.getInstance().save();

                    updateView();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Saving is offered only when a reference station is known; with none, the tap does
        // nothing.
        if (id == R.id.button_Save_Base) {

            LocationManager2 locationManager = LocationManager2.getInstance();
            tagGnssRefStationItem baseInfo = locationManager.getRefStation();
            if (baseInfo != null) {
                Intent intent = new Intent();
                // editingPoint is a static field shared with SaveBasePointActivity; it is set to
                // null before launch, so the activity does not receive a point left by an earlier
                // caller.
                SaveBasePointActivity.editingPoint = null;
                intent.setClass(getHostActivity(), SaveBasePointActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.button_BaseAntennaParam) {
            openAntennaSettings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept (isCacheable returns true), so inflation, antenna choice and
        // setupViews run only on the first call.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_base_detail, container, false);

        // In Rover mode over Network, the base antenna is loaded unless the default radio mode is
        // one of the six listed. In Rover mode over ExtendSource, it is loaded unless the network
        // mode is one of the eleven listed. For any other link type or work mode, it is always
        // loaded.
        RadioSettings radioSettings = DeviceCommandBase.getInstance().workState.connection;
        if (radioSettings.linkType == DataLinkType.Network && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            NtripConnectType connectType =  radioSettings.defaultRadio.mode;
            if (connectType != NtripConnectType.CMCC_HI_TARGET
                    && connectType != NtripConnectType.CMCC_TERSUS
                    && connectType != NtripConnectType.CMCC_JALREZA
                    && connectType != NtripConnectType.CMCC_ALPHA
                    && connectType != NtripConnectType.CMCC_FIX
                    && connectType != NtripConnectType.KPL_KWAPPS) {
                antenna = com.melvilor.software.settings.AntennaSettings.getInstance().getBaseInfoParam();
            }
        } else if (radioSettings.linkType == DataLinkType.ExtendSource && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            NtripConnectType connectType = radioSettings.networkConfig.mode;
            // This empty branch covers the modes that leave antenna null.
            if (connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_STONEX
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_SINGULAR
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_KPL
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_QUECTEL
                    || connectType == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO) {
            } else {
                antenna = com.melvilor.software.settings.AntennaSettings.getInstance().getBaseInfoParam();
            }
        } else {
            antenna = com.melvilor.software.settings.AntennaSettings.getInstance().getBaseInfoParam();
        }

        this.setupInputFields(R.id.editText_North, R.id.editText_East);

        // setupViews reads antenna, so it must run after the choice above.
        setupViews();

        return rootView;
    }

    @Override
    public void refreshView() {
        // refreshView can be called before onCreateView; with no view yet it returns without doing
        // anything.
        if (null == rootView) {
            return;
        }

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        LocationManager2 locationManager = LocationManager2.getInstance();

        tagGnssRefStationItem baseInfo = locationManager.getRefStation();

        // With no reference station, each base field shows "?", and the power, format, satellite
        // and button rows are hidden. The antenna height is still shown when an antenna is set.
        if (null == baseInfo) {
            this.setViewText(R.id.editText_BaseID, "?");
            this.setViewText(R.id.editText_Longitude, "?");
            this.setViewText(R.id.editText_Latitude, "?");
            this.setViewText(R.id.editText_Altitude, "?");
            this.setViewText(R.id.editText_North, "?");
            this.setViewText(R.id.editText_East, "?");
            this.setViewText(R.id.editText_Height, "?");
            this.setViewText(R.id.textView_DateTime, "?");
            if (antenna != null) {
                double antennaHeight = antenna.getHeight();
                double antennaEdge = antenna.getCorrectedHeight();
                // Shows the entered height, a plus sign, then the extra part of the corrected
                // height, all in the project unit. For example, a height of 1.8 m with a corrected
                // height of 1.865 m gives 1.8 and 0.065 joined by "+", followed by the unit
                // symbol.
                String antennaText = TextFormat.format2("%s+%s%s",
                        TextFormat.formatWithPrecision(unitType.convertFromMeters(antennaHeight), true),
                        TextFormat.formatDefault(unitType.convertFromMeters(antennaEdge - antennaHeight)),
                        unitType.getSymbol());
                this.setViewText(R.id.textView_AntennaHeight, antennaText);
            }
            this.setViewText(R.id.editText_RefDistance, "?");
            this.setViewVisibility(R.id.editText_BasePowerLevel, View.GONE);
            this.setViewVisibility(R.id.editText_BaseFormat, View.GONE);
            this.setViewVisibility(R.id.editText_BaseSatellite, View.GONE);

            this.setViewVisibility(R.id.linearLayout_Button, View.GONE);
        } else {
            this.setViewVisibility(R.id.linearLayout_Button, View.VISIBLE);
            this.setViewText(R.id.editText_BaseID, baseInfo.getBaseId());

            AngleFormat2 angleFormat = ProjectManager.getInstance().getLatLonFormatType();

            // The displayed position is the received base position plus the configured correction
            // offset, added on each axis.
            tagBLHCoord blhRef = BaseCorrectConfig.getInstance().offset;
            tagBLHCoord blhCoord = new tagBLHCoord();
            blhCoord.setLatitude(baseInfo.getLatitude() + blhRef.getLatitude());
            blhCoord.setLongitude(baseInfo.getLongitude() + blhRef.getLongitude());

            if (antenna != null) {
                // Lowers the altitude by the corrected antenna height. For example, a base
                // altitude of 50.0 m, an offset of 0.02 m and a corrected height of 1.865 m give
                // 48.155 m.
                blhCoord.setAltitude(baseInfo.getAltitude() + blhRef.getAltitude() - antenna.getCorrectedHeight());
            } else { //如果些时天线为null的话，显示基站的海拔经纬度数据
                blhCoord.setAltitude(baseInfo.getAltitude() + blhRef.getAltitude());
            }

            this.setViewText(R.id.editText_Longitude, angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
            this.setViewText(R.id.editText_Latitude, angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            this.setViewText(R.id.editText_Altitude,
                    TextFormat.formatDefault(unitType.convertFromMeters(blhCoord.getAltitude())));


            // Grid coordinates come from the corrected geodetic position, so they include both the
            // offset and the antenna reduction.
            tagNEhCoord nehCoord = CoordSystemController.getInstance().toNeh(
                    blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());

            this.setViewText(R.id.editText_North,
                    TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getNorth())));
            this.setViewText(R.id.editText_East,
                    TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getEast())));
            this.setViewText(R.id.editText_Height,
                    TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getHeight())));

            this.setViewText(R.id.textView_DateTime, baseInfo.getDateTime().toString());

            if (antenna != null) {
                double antennaHeight = antenna.getHeight();
                double antennaEdge = antenna.getCorrectedHeight();
                String antennaText = TextFormat.format2("%s+%s%s",
                        TextFormat.formatDefault(unitType.convertFromMeters(antennaHeight)),
                        TextFormat.formatDefault(unitType.convertFromMeters(antennaEdge - antennaHeight)),
                        unitType.getSymbol());
                this.setViewText(R.id.textView_AntennaHeight, antennaText);
            }

            // The distance from the location manager is converted to the project length unit, with
            // its symbol appended.
            this.setViewText(R.id.editText_RefDistance,
                    TextFormat.format2("%s%s",
                            TextFormat.formatDefault(unitType.convertFromMeters(locationManager.getGridDistance())),
                            unitType.getSymbol()));

            // A "|" means two power values; each is stripped of "%" and parsed, so "80%|65"
            // becomes "A: 80%|B: 65%", and a missing second value shows as 0. A single value gets
            // one "%", so "80" and "80%" both become "80%". An empty string leaves the field's
            // visibility unchanged.
            String batteryText = DeviceCommandBase.getInstance().deviceInfo.powerLevel;
            if (batteryText.length() > 0) {
                if (batteryText.contains("|")) {
                    String[] powerLevelItems = batteryText.replace("%", "").split("\\|");
                    int nPowerLevel0 = (powerLevelItems != null && powerLevelItems.length > 0) ? GeoMath.parseInt(powerLevelItems[0]) : 0;
                    int nPowerLevel1 = (powerLevelItems != null && powerLevelItems.length > 1) ? GeoMath.parseInt(powerLevelItems[1]) : 0;
                    batteryText = TextFormat.format2("A: %d%s|B: %d%s", nPowerLevel0, "%", nPowerLevel1, "%");
                } else {
                    batteryText = TextFormat.format2("%s%s", batteryText.replace("%", ""), "%");
                }
                this.setViewVisibility(R.id.editText_BasePowerLevel, View.VISIBLE);
                this.setViewText(R.id.editText_BasePowerLevel, batteryText);
            }

            if (!DeviceCommandBase.getInstance().deviceInfo.serialNumber.isEmpty()) {
                this.setViewVisibility(R.id.editText_BaseSn, View.VISIBLE);
                this.setViewText(R.id.editText_BaseSn, DeviceCommandBase.getInstance().deviceInfo.serialNumber);
            }

            // A negative index leaves the format field unchanged. Indexes 0 to 6 map to the names
            // below (4 shows "RTCM3"), and any higher index shows empty text.
            int nBaseFormat = DeviceCommandBase.getInstance().deviceInfo.formatIndex;
            if (nBaseFormat >= 0) {
                this.setViewVisibility(R.id.editText_BaseFormat, View.VISIBLE);

                String strFormat = "";
                switch (nBaseFormat) {
                    case 0: {
                        strFormat = "CMR";
                    }
                    break;
                    case 1: {
                        strFormat = "CMR+";
                    }
                    break;
                    case 2: {
                        strFormat = "SCMRx";
                    }
                    break;
                    case 3: {
                        strFormat = "RTCM2.3";
                    }
                    break;
                    case 4: {
                        strFormat = "RTCM3";
                    }
                    break;
                    case 5: {
                        strFormat = "RTCM3.2";
                    }
                    break;
                    case 6: {
                        strFormat = "RTD";
                    }
                    break;
                }
                this.setViewText(R.id.editText_BaseFormat, strFormat);
            }

            int nBaseSatellieNum = DeviceCommandBase.getInstance().deviceInfo.satelliteCount;

            // The field is hidden when the count is 0 or less, but its text is still updated.
            setViewVisibility(R.id.editText_BaseSatellite, nBaseSatellieNum > 0 ? View.VISIBLE : View.GONE);
            setViewText(R.id.editText_BaseSatellite, TextFormat.formatInt(nBaseSatellieNum));
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    public void setupViews() {
        // rootView must already be inflated, since views are looked up in it.
        this.bindClickListener(R.id.button_Save_Base, this);
        this.bindClickListener(R.id.button_BaseAntennaParam, this);

        CustomCheckButton customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoSave);
        customCheckButton.setChecked(SettingsStore.getInstance().isAutoSaveBaseCoordinate());
        // Each toggle is written to the settings and saved at once.
        customCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button checkButton, boolean bChecked) {
                SettingsStore.getInstance().setAutoSaveBaseCoordinate(bChecked);
                SettingsStore.getInstance().saveConfig();
            }
        });

        if (!ProjectManager.getInstance().isOpened()) {
            this.setViewVisibility(R.id.editText_North, View.GONE);
            this.setViewVisibility(R.id.editText_East, View.GONE);
            this.setViewVisibility(R.id.editText_Height, View.GONE);
            this.setViewVisibility(R.id.checkButton_AutoSave, View.GONE);
        }

        // This visibility is decided once, because setupViews runs only on first creation; within
        // this class, antenna is assigned only in onCreateView.
        this.setViewVisibility(R.id.button_BaseAntennaParam, antenna != null ? View.VISIBLE : View.GONE);
        this.setViewVisibility(R.id.textView_AntennaHeight, antenna != null ? View.VISIBLE : View.GONE);
    }

    //设置接收机天线参数
    private void openAntennaSettings()
    {
        // Does nothing without an antenna. Otherwise it passes the current measure mode, height
        // and antenna text under the keys that onActivityResult reads back, and starts the editor
        // from the host activity with request code 210.
        if(antenna != null){
            Intent intent = new Intent();
            intent.putExtra("AntennaMeasureType", antenna.getMeasureMode().getCode());
            intent.putExtra("AntennaMeasureHeight", antenna.getHeight());
            intent.putExtra("AntennaInfo", antenna.getActiveAntenna().toString());
            intent.setClass(getHostActivity(), SettingRoverAntennaActivity.class);
            getHostActivity().startActivityForResult(intent, 210);
        }
    }
}
