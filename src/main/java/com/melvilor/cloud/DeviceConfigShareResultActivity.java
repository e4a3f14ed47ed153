/*
 * Shows a receiver configuration received as shared text and lets the user apply it to the
 * connected receiver or save it as a named work mode. onCreate checks the share type in the
 * intent, parses the DataContent extra into shareConfig, and initUi fills the base or rover panels
 * from that profile. The show methods rebuild label lists from the profile, hiding each field
 * whose bit is set in the connection's masked flags. applySettings turns the profile into a
 * command list that the waiting layout sends; when a base profile is used as a rover, it uses the
 * dataLink copy made in initUi instead. The shared listener closes the screen when that wait times
 * out, and showSaveAsDialog stores a named copy before calling applySettings.
 */
package com.melvilor.cloud;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.setting.WorkModeManager;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.DataLinkType;
import app.device.config.NtripSetting;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

/**
 * The activity is its own listener for the Base and Rover radio buttons and for the Apply, Save As
 * and Cancel buttons, so onCheckedChanged and onClick receive every event from those views.
 */
public class DeviceConfigShareResultActivity extends CommonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Holds the parsed shared profile. onCreate fills it once through parseConfig, and every
     * display, apply and save step reads it afterwards; its workMode picks the base or rover path
     * in initUi and applySettings.
     */
    ReceiverProfile shareConfig = new ReceiverProfile();
    /**
     * Connection used when the rover side is applied or saved. Only initUi's base branch creates
     * it, as a copy. In the rover branch it stays null until applySettings points it at
     * shareConfig.connection itself, which is why applySettings and the save dialog check it for
     * null before the base-as-rover step.
     */
    RadioSettings dataLink = null;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only the button that became checked drives the update, so the uncheck callback from the
        // other button cannot hide the panel that was just shown. Checking Base shows the base
        // panel and hides the rover panel, and checking Rover does the reverse.
        if (isChecked)
        {
            setViewVisibility(R.id.linearLayout_Base, buttonView.getId() == R.id.radioButton_Base ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.linearLayout_Rover, buttonView.getId() == R.id.radioButton_Rover ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears and rebuilds the base summary list, with two label cells per row, then rebuilds the
     * start-mode list; which rows that list gets depends on baseConfig.mode.
     */
    private void showBaseBasicInfo(BaseSettings baseConfig)
    {
        CustomTextViewListLayout baseBasicList = findViewById(R.id.linearLayout_BaseBasicInfo);

        // Clearing first means a second call for the same view replaces the rows instead of adding
        // to them.
        baseBasicList.clearItems();

        baseBasicList.addLabelTextItem(2,
                TextFormat.format2("%s:%s", getString(R.string.string_base_id), baseConfig.stationName),
                TextFormat.format2("%s:%s", getString(R.string.string_difference_mode), baseConfig.chooseFormat()),
                "", "");

        // Both values are printed with %d, so interval and azimuthLimit appear as whole numbers
        // under the cut-angle and start-delay labels.
        baseBasicList.addLabelTextItem(2,
                TextFormat.format2("%s:%d", getString(R.string.string_cut_angle), baseConfig.interval),
                TextFormat.format2("%s:%d", getString(R.string.string_base_start_delay_time), baseConfig.azimuthLimit),
                "", "");

        baseBasicList.addLabelTextItem(2,
                TextFormat.format2("%s:%s", getString(R.string.string_pdop_limit), TextFormat.formatWithPrecision(baseConfig.minSpacing, true)),
                getString(baseConfig.repeatEnabled ? R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable),
                "", "");

        // The name and interval row is added only when repeatEnabled is set, which matches the
        // enable/disable text in the row above.
        if (baseConfig.repeatEnabled)
        {
            // Chooses seconds or hertz. Above 1000, or at zero or below, it prints sampleRate/1000
            // with S; otherwise it prints 1000/sampleRate with Hz. For example, 5000 gives 5S, 200
            // gives 5Hz, 1000 gives 1Hz and 300 gives 3Hz by integer division. Sending zero and
            // negative values to the seconds branch keeps 1000 / sampleRate from dividing by zero,
            // so 0 prints as 0S.
            String strSpaceString = baseConfig.sampleRate > 1000 || baseConfig.sampleRate <=0 ?
                    TextFormat.format2("%dS", baseConfig.sampleRate/1000) :
                    TextFormat.format2("%dHz", 1000 / baseConfig.sampleRate);

            baseBasicList.addLabelTextItem(2,
                    TextFormat.format2("%s:%s", getString(R.string.string_display_bar_name), baseConfig.password),
                    TextFormat.format2("%s:%s", getString(R.string.string_collection_interval), strSpaceString),
                    "", "");
        }

        CustomTextViewListLayout layoutPosition = findViewById(R.id.linearLayout_BaseStartMode);
        // The start-mode list takes its title from the mode label before its rows are cleared and
        // rebuilt by the switch.
        layoutPosition.setName(baseConfig.mode.getLabel());
        layoutPosition.clearItems();

        switch (baseConfig.mode)
        {
            // REPEAT and FIXED share one coordinate display. Latitude and longitude use the
            // project's angle format with hemisphere letters. Altitude and antenna height are
            // converted from meters into the project length unit, and only the height gets the
            // unit symbol appended.
            case REPEAT:
            case FIXED:
                layoutPosition.setVisibility(View.VISIBLE);
                UnitType unitType = ProjectManager.getInstance().getLengthUnit();
                AngleFormat2 latlonFormat = ProjectManager.getInstance().getLatLonFormat();

                layoutPosition.addLabelTextItem(2,
                        TextFormat.format2("%s:%s", getString(R.string.string_display_bar_latitude), latlonFormat.formatWithSettings(baseConfig.baseCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, true)),
                        TextFormat.format2("%s:%s", getString(R.string.string_display_bar_altitude), TextFormat.formatWithPrecision(unitType.convertFromMeters(baseConfig.baseCoord.getAltitude()), true)),
                        "", "");
                layoutPosition.addLabelTextItem(2,
                        TextFormat.format2("%s:%s", getString(R.string.string_display_bar_longitude), latlonFormat.formatWithSettings(baseConfig.baseCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE, true)),
                        TextFormat.format2("%s:%s", baseConfig.antenna.getMeasureMode().getDisplayName(), TextFormat.formatDefault(unitType.convertFromMeters(baseConfig.antenna.getHeight())) + unitType.getSymbol()),
                        "", "");
                break;
            case SURVEY_POINT:
                layoutPosition.setVisibility(View.VISIBLE);
                // Maps the point record's fix type to a solution label. Any fix type other than
                // GPS, DGPS, float RTK or fixed gives an empty value after the label.
                String strPdopMin = FixType.FIX_TYPE_GPS == baseConfig.pointRecord.fixType ?
                        getString(R.string.string_solution_single) :
                        (FixType.FIX_TYPE_DGPS == baseConfig.pointRecord.fixType ?
                                getString(R.string.string_solution_dgnss) :
                                (FixType.FIX_TYPE_FRTK == baseConfig.pointRecord.fixType ?
                                        getString(R.string.string_solution_float) :
                                        (FixType.FIX_TYPE_FIXED == baseConfig.pointRecord.fixType ?
                                                getString(R.string.string_solution_fixed) : "")));

                layoutPosition.addLabelTextItem(2,
                        TextFormat.format2("%s:%s", getString(R.string.string_record_solution_limit), strPdopMin),
                        TextFormat.format2("%s:%s", getString(R.string.string_record_pdop_limit), TextFormat.formatWithPrecision(baseConfig.pointRecord.maxHdop, true)),
                        "", "");

                layoutPosition.addLabelTextItem(2,
                        TextFormat.format2("%s:%s", getString(R.string.string_record_hrms_limit), TextFormat.formatWithPrecision(baseConfig.pointRecord.horizontalTolerance, true)),
                        TextFormat.format2("%s:%s", getString(R.string.string_record_vrms_limit), TextFormat.formatWithPrecision(baseConfig.pointRecord.verticalTolerance, true)),
                        "", "");

                // A minEpochs of zero or less is shown as the no-limit text instead of the number.
                String strDelayLimit = TextFormat.formatInt(baseConfig.pointRecord.minEpochs);
                if (0 >= baseConfig.pointRecord.minEpochs)
                    strDelayLimit = getString(R.string.string_not_limit);

                layoutPosition.addLabelTextItem(2,
                        TextFormat.format2("%s:%s", getString(R.string.string_record_delay_limit), strDelayLimit),
                        TextFormat.format2("%s:%s", getString(R.string.string_record_average_count), TextFormat.formatInt(baseConfig.pointRecord.sampleInterval)),
                        "", "");
                break;
            case SURVEY_IN:
                layoutPosition.setVisibility(View.VISIBLE);
                // A single-column row passes 1 as the column count and leaves the other three text
                // slots empty.
                layoutPosition.addLabelTextItem(1,
                        TextFormat.format2("%s:%d", getString(R.string.string_record_measure_time), baseConfig.sequence),
                        "", "", "");
                break;
            case SMARTBASE:
                layoutPosition.setVisibility(View.VISIBLE);
                layoutPosition.addLabelTextItem(1,
                        TextFormat.format2("%s:%s", getString(R.string.string_target_accuracy), TextFormat.formatWithPrecision(baseConfig.threshold, true)),
                        "", "", "");
                break;
            // For any other mode, setValueVisibility(GONE) is called instead of adding rows. The
            // title set above stays, and the list is already empty from the clear.
            default:
                layoutPosition.setValueVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds the rover summary. Cut angle and the static-collection state always appear; the
     * name and interval row appears only when enabled is set.
     */
    private void showRoverBasicInfo(AntennaHeightSettings roverConfig)
    {
        boolean staticCollectEnable = roverConfig.enabled;
        CustomTextViewListLayout roverBasicList = findViewById(R.id.linearLayout_RoverBasicInfo);

        roverBasicList.clearItems();

        roverBasicList.addLabelTextItem(2,
                TextFormat.format2("%s:%d", getString(R.string.string_cut_angle), roverConfig.precision),
                getString(roverConfig.enabled ? R.string.string_setting_ppk_enable : R.string.string_setting_ppk_disable),
                "", "");

        if (staticCollectEnable)
        {
            // Uses the same rule as the base interval. A duration of 2000 prints 2S and 100 prints
            // 10Hz, and zero or negative values take the seconds branch so 1000 / duration never
            // divides by zero.
            String strSpaceString = roverConfig.duration > 1000 || roverConfig.duration <=0 ?
                    TextFormat.format2("%dS", roverConfig.duration/1000) :
                    TextFormat.format2("%dHz", 1000 / roverConfig.duration);

            roverBasicList.addLabelTextItem(2,
                    TextFormat.format2("%s:%s", getString(R.string.string_display_bar_name), roverConfig.code),
                    TextFormat.format2("%s:%s", getString(R.string.string_collection_interval), strSpaceString),
                    "", "");
        }
    }

    /**
     * Display the base data link info, masking the fields hidden by the share flags.
     */
    private void showBaseDataLinkInfo(RadioSettings connection)
    {
        // The network section follows the selector's current id, while the radio and serial
        // sections read connection.linkType directly. More than one section can add rows to the
        // same list.
        CustomTextViewLayoutSelect baseDataLinkSelect = findViewById(R.id.layoutSelect_BaseDataLink);
        CustomTextViewListLayout linearLayoutBaseDataLink = findViewById(R.id.linearLayout_BaseDataLink);

        linearLayoutBaseDataLink.clearItems();

        boolean visible = false;

        // --- 1. Network Section ---
        DataLinkType currentLinkType = DataLinkType.fromCode(baseDataLinkSelect.getSelectedId());
        // Every network row reads the effective radio settings, and the row layout depends on the
        // connect mode for the profile's work mode.
        if (currentLinkType.isNetworkLink())
        {
            visible = true;
            NtripSetting config = connection.getEffectiveRadio();

            linearLayoutBaseDataLink.addLabelTextItem(1,
                    TextFormat.format2("%s:%s", getString(R.string.string_connect_mode), config.getModeForRole(shareConfig.workMode).getDisplayName()),
                    "", "", "");

            // cases are ordinals of the connect mode
            switch (config.getModeForRole(shareConfig.workMode).ordinal())
            {
                // Each masked field tests one bit of getMaskedFlags(): 0x0004 hides the host,
                // 0x0008 the port, 0x0002 the user or group number, and 0x0001 the sub-group. With
                // flags 0x000C, for example, host and port show as stars while the user is
                // printed. These two ordinals get only the host and port row.
                case 1:
                case 6:
                    linearLayoutBaseDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 0x0004) > 0 ? "******" : config.host),
                            TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 0x0008) > 0 ? "****" : TextFormat.formatInt(config.port)),
                            "", "");
                    break;

                case 2:
                case 3:
                    linearLayoutBaseDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 0x0004) > 0 ? "******" : config.host),
                            TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 0x0008) > 0 ? "****" : TextFormat.formatInt(config.port)),
                            "", "");

                    // The account row depends on NtripSetting.DEFAULT_CHANNEL, read into a local.
                    // When its 2 bit is set, or both low bits are set and sourceIndex is 2, the
                    // row shows the user and the password; otherwise it shows only the password.
                    int ntripProtocol = NtripSetting.DEFAULT_CHANNEL;
                    if ((ntripProtocol & 3) == 3 && config.sourceIndex == 2 || (ntripProtocol & 2) == 2)
                    {
                        // The password cell is always six stars, whatever the mask flags are, so
                        // the password itself is never displayed.
                        linearLayoutBaseDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_user), (connection.getMaskedFlags() & 0x0002) > 0 ? "******" : config.user),
                                TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                "", "");
                    }
                    else
                    {
                        linearLayoutBaseDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                "", "", "");
                    }
                    // The mount point comes from getRemark() and is shown without any mask check.
                    linearLayoutBaseDataLink.addLabelTextItem(1,
                            TextFormat.format2("%s:%s", getString(R.string.string_base_ntrip_mount_point), config.getRemark()),
                            "", "", "");
                    break;

                // This ordinal shows only the mount point after the connect-mode row.
                case 11:
                    linearLayoutBaseDataLink.addLabelTextItem(1,
                            TextFormat.format2("%s:%s", getString(R.string.string_base_ntrip_mount_point), config.getRemark()),
                            "", "", "");
                    break;

                // After host and port, getRemark() is shown under the base ID label without a mask
                // check.
                case 5:
                    linearLayoutBaseDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 0x0004) > 0 ? "******" : config.host),
                            TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 0x0008) > 0 ? "****" : TextFormat.formatInt(config.port)),
                            "", "");
                    linearLayoutBaseDataLink.addLabelTextItem(1,
                            TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id), config.getRemark()),
                            "", "", "");
                    break;

                // Here getRemark() fills the group number, masked by bit 0x0002, and user fills
                // the sub-group, masked by bit 0x0001.
                case 4:
                    linearLayoutBaseDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 0x0004) > 0 ? "******" : config.host),
                            TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 0x0008) > 0 ? "****" : TextFormat.formatInt(config.port)),
                            "", "");
                    linearLayoutBaseDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_group_number), (connection.getMaskedFlags() & 0x0002) > 0 ? "******" : config.getRemark()),
                            TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number), (connection.getMaskedFlags() & 0x0001) > 0 ? "******" : config.user),
                            "", "");
                    break;

                // Only the port row is added, and it still honours the 0x0008 mask.
                case 7:
                    linearLayoutBaseDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 0x0008) > 0 ? "****" : TextFormat.formatInt(config.port)),
                            "", "", "");
                    break;

                // Any other ordinal adds nothing beyond the connect-mode row, but the list stays
                // visible because visible is already true.
                default:
                    break;
            }

            // A status check is requested from the connection manager after the network rows are
            // built. It is reached only on the network path.
            DeviceConnectionManager.getInstance().requestStatusCheck();
        }

        // --- 2. Radio Section ---
        if (connection.linkType.usesRadioLink())
        {
            visible = true;
            // Channel and frequency are added only when the device mode is nonzero. The frequency
            // cell is then blanked when the mode is positive or legacy radio mode is on. So the
            // frequency, formatted to 5 decimals, appears only for a negative mode with legacy
            // mode off.
            if (DeviceCommand2.getInstance().getMode() != 0)
            {
                String strFreq = TextFormat.format2("%s:%s", getString(R.string.string_radio_frequency), TextFormat.formatDecimals(connection.protocolConfig.getFrequencyOrDefault(), 5, true));
                if (DeviceCommand2.getInstance().getMode() > 0 || RadioConfig2.isLegacyMode())
                    strFreq = "";

                linearLayoutBaseDataLink.addLabelTextItem(2,
                        TextFormat.format2("%s:%d", getString(R.string.string_radio_channel), connection.protocolConfig.channelIndex),
                        strFreq,
                        "", "");
            }

            // The protocol is looked up for the Base role. When its name equals Unkown (ignoring
            // case), the protocol row is dropped and power may get a single-cell row of its own.
            String strProtocol = connection.protocolConfig.getProtocolForRole(WorkMode2.Base).getName();
            if (!strProtocol.equalsIgnoreCase("Unkown"))
            {
                linearLayoutBaseDataLink.addLabelTextItem(2,
                        TextFormat.format2("%s:%s", getString(R.string.string_radio_protocol), strProtocol),
                        TextFormat.format2("%s:%s", getString(R.string.string_radio_power), connection.protocolConfig.getPower().toString()),
                        "", "");
            }
            else
            {
                // In that placeholder case, power is listed only when the device offers at least
                // one radio power level.
                if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 0)
                {
                    linearLayoutBaseDataLink.addLabelTextItem(1,
                            TextFormat.format2("%s:%s", getString(R.string.string_radio_power), connection.protocolConfig.getPower().toString()),
                            "", "", "");
                }
            }
        }

        // --- 3. Serial Section ---
        if (connection.linkType.isSerialCapable() && DeviceCommand2.getInstance().isExtRadioBaudRateSupported())
        {
            visible = true;
            // Baud rate is the only row for a serial link. It needs both a serial-capable link
            // type and device support for the external radio baud rate.
            linearLayoutBaseDataLink.addLabelTextItem(1,
                    TextFormat.format2("%s:%d", getString(R.string.string_baud_rate), connection.serialConfig.baudRate),
                    "", "", "");
            if (connection.serialConfig.enabled)
            {
            }
        }

        // visible is set on entering a section, not when rows are added. The list is therefore
        // hidden only when none of the three section conditions held.
        linearLayoutBaseDataLink.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Display the rover data link info.
     */
    private void showRoverDataLinkInfo(RadioSettings connection)
    {
        // Unlike the base view, the rover view handles exactly one link type, taken from the rover
        // selector. Each case reads a different part of connection: defaultRadio for Network,
        // protocolConfig for UHF, networkConfig for ExtendSource and serialConfig for
        // ExtendSerialPort.
        CustomTextViewLayoutSelect roverDataLinkSelect = findViewById(R.id.layoutSelect_RoverDataLink);
        CustomTextViewListLayout linearLayoutRoverDataLink = findViewById(R.id.linearLayout_RoverDataLink);

        linearLayoutRoverDataLink.clearItems();

        boolean visible = false;

        // A link type that no case matches leaves visible false, so the list is hidden.
        switch (DataLinkType.fromCode(roverDataLinkSelect.getSelectedId()))
        {
            case Network:
                visible = true;
                // Network rows use defaultRadio's connect mode for the work mode. Bits 4, 8, 2 and
                // 1 of the masked flags hide host, port, user or group, and sub-group, as in the
                // base view.
                linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_connect_mode), connection.defaultRadio.getModeForRole(shareConfig.workMode).getDisplayName()), "", "", "");

                switch (connection.defaultRadio.getModeForRole(shareConfig.workMode))
                {
                    case TCP_CLIENT:
                    case PPP:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) > 0 ? "******" : connection.defaultRadio.host),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(connection.defaultRadio.port)),
                                "", "");
                        break;
                    // For NTRIP and CUSTOM the mount-point row shows the secret field without a
                    // mask check, while the password cell is always stars.
                    case NTRIP:
                    case CUSTOM:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) > 0 ? "******" : connection.defaultRadio.host),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(connection.defaultRadio.port)),
                                "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_user), (connection.getMaskedFlags() & 2) > 0 ? "******" : connection.defaultRadio.user),
                                TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_ntrip_mount_point), connection.defaultRadio.secret), "", "", "");
                        break;
                    // These modes show node type and coordinate system in place of any server
                    // fields.
                    case CMCC_TERSUS:
                    case CMCC_HI_TARGET:
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_data_type), connection.defaultRadio.nodeType.getDescription()), "", "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_system_parameter), connection.defaultRadio.coordSystem.getName()), "", "", "");
                        break;
                    case NTRIP_ALLYNAV:
                    case TERSUS_NET:
                        linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_ntrip_mount_point), connection.defaultRadio.secret), "", "", "");
                        break;
                    case CMCC_FIX:
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_system_parameter), connection.defaultRadio.coordSystem.getName()), "", "", "");
                        break;
                    // The mask test is written the other way round here, showing the value when
                    // the bit is clear, which gives the same display as the other cases.
                    case CUSTOM3:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) <= 0 ? connection.defaultRadio.host : "******"),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) <= 0 ? TextFormat.formatInt(connection.defaultRadio.port) : "****"),
                                "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id), connection.defaultRadio.secret),
                                "", "", "");
                        break;
                    // The group number comes from secret and the sub-group from user; bit 2 masks
                    // the group and bit 1 the sub-group.
                    case CUSTOM2:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) > 0 ? "******" : connection.defaultRadio.host),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(connection.defaultRadio.port)),
                                "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_group_number), (connection.getMaskedFlags() & 2) > 0 ? "******" : connection.defaultRadio.secret),
                                TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number), (connection.getMaskedFlags() & 1) <= 0 ? connection.defaultRadio.user : "******"),
                                "", "");
                        break;
                    default:
                        break;
                }

                // The GGA upload interval row, showing maxAge, appears only when the device
                // reports GGA frequency support. A status check follows every network display.
                if (DeviceCommand2.getInstance().isGgaFrequencySupported())
                {
                    linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%d", getString(R.string.string_ntrip_gga_upload_interval), connection.defaultRadio.maxAge), "", "", "");
                }
                DeviceConnectionManager.getInstance().requestStatusCheck();
                break;
            case UHF:
                visible = true;
                // Uses the same channel and frequency rule as the base radio section: the channel
                // appears for a nonzero mode, and the frequency only for a negative mode with
                // legacy mode off.
                if (DeviceCommand2.getInstance().getMode() != 0)
                {
                    String strFreq = TextFormat.format2("%s:%s", getString(R.string.string_radio_frequency), TextFormat.formatDecimals(connection.protocolConfig.getFrequencyOrDefault(), 5, true));
                    if (DeviceCommand2.getInstance().getMode() > 0 || RadioConfig2.isLegacyMode())
                        strFreq = "";

                    linearLayoutRoverDataLink.addLabelTextItem(2,
                            TextFormat.format2("%s:%d", getString(R.string.string_radio_channel), connection.protocolConfig.channelIndex),
                            strFreq,
                            "", "");
                }

                // The protocol is looked up for the Rover role. Unlike the base panel, this branch
                // never adds a power row.
                String strProtocol = connection.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName();
                if (!strProtocol.equalsIgnoreCase("Unkown"))
                {
                    linearLayoutRoverDataLink.addLabelTextItem(1,
                            TextFormat.format2("%s:%s", getString(R.string.string_radio_protocol), strProtocol),
                            "", "", "");
                }
                break;
            case ExtendSource:
                visible = true;
                // The connect-mode label comes from getModeForRole for the work mode, while the
                // switch below reads networkConfig.mode directly. For a base profile,
                // networkConfig holds the effective radio that initUi copied in.
                linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_connect_mode), connection.networkConfig.getModeForRole(shareConfig.workMode).getDisplayName()), "", "", "");

                switch (connection.networkConfig.mode)
                {
                    case CORS_CONNECT_MODE_TCP:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) <= 0 ? connection.networkConfig.host : "******"),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) <= 0 ? TextFormat.formatInt(connection.networkConfig.port) : "****"),
                                "", "");
                        break;
                    case CORS_CONNECT_MODE_NTRIP:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) > 0 ? "******" : connection.networkConfig.host),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(connection.networkConfig.port)),
                                "", "");
                        // In NTRIP mode the user cell reads mountpoint, masked by bit 2, and the
                        // mount-point row reads secret without a mask check.
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_user), (connection.getMaskedFlags() & 2) > 0 ? "******" : connection.networkConfig.mountpoint),
                                TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_ntrip_mount_point), connection.networkConfig.secret), "", "", "");
                        break;
                    case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
                    case CORS_CONNECT_MODE_CMCC_STONEX:
                    case CORS_CONNECT_MODE_CMCC_SINGULAR:
                    case CORS_CONNECT_MODE_CMCC_ALPHA:
                    case CORS_CONNECT_MODE_CMCC_FIX:
                    case CORS_CONNECT_MODE_KPL:
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_system_parameter), connection.networkConfig.coordSystem.getName()),
                                "", "", "");
                        break;
                    case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
                    case CORS_CONNECT_MODE_CMCC_JALREZA:
                    case CORS_CONNECT_MODE_CMCC_TERSUS:
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_data_type), connection.networkConfig.nodeType.getDescription()),
                                "", "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_system_parameter), connection.networkConfig.coordSystem.getName()),
                                "", "", "");
                        break;
                    case CORS_CONNECT_MODE_HUACE:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) <= 0 ? connection.networkConfig.host : "******"),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) <= 0 ? TextFormat.formatInt(connection.networkConfig.port) : "****"),
                                "", "");
                        linearLayoutRoverDataLink.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id), connection.networkConfig.secret),
                                "", "", "");
                        break;
                    case CORS_CONNECT_MODE_ZHD:
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (connection.getMaskedFlags() & 4) > 0 ? "******" : connection.networkConfig.host),
                                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), (connection.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(connection.networkConfig.port)),
                                "", "");
                        // The group number comes from mountpoint, masked by bit 2, and the
                        // sub-group from user, masked by bit 1.
                        linearLayoutRoverDataLink.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_group_number), (connection.getMaskedFlags() & 2) > 0 ? "******" : connection.networkConfig.mountpoint),
                                TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number), (connection.getMaskedFlags() & 1) <= 0 ? connection.networkConfig.user : "******"),
                                "", "");
                        break;
                    case CORS_CONNECT_MODE_TERSUS_NET:
                        linearLayoutRoverDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_ntrip_mount_point), connection.networkConfig.secret), "", "", "");
                        break;
                    default:
                        break;
                }
                break;
            case ExtendSerialPort:
                // Without baud-rate support, visible stays false and the serial source leaves the
                // list hidden.
                if (DeviceCommand2.getInstance().isExtRadioBaudRateSupported())
                {
                    visible = true;
                    linearLayoutRoverDataLink.addLabelTextItem(1,
                            TextFormat.format2("%s:%d", getString(R.string.string_baud_rate), connection.serialConfig.baudRate),
                            "", "", "");
                    if (connection.serialConfig.enabled)
                    {
                    }
                }
                break;
        }

        linearLayoutRoverDataLink.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // sends the selected config to the device
    private void applySettings()
    {
        // commandList stays null when no path builds commands, for example when Rover is checked
        // on a profile that has no dataLink. In that case nothing is queued or sent.
        ArrayList<CommandItem> commandList = null;

        // The checked radio button, not shareConfig.workMode, decides between base and rover.
        // Rover can be checked on a base profile, which leads to the base-as-rover branch below.
        if (((RadioButton)findViewById(R.id.radioButton_Base)).isChecked())
        {
            // When the device does not store the antenna itself, the base antenna and height are
            // saved locally. This happens before the base commands are built, so the app side
            // holds them.
            // (the device keeps them when its base heights are at the ARP, as BaseModeSettingActivity tests)
            if (!DeviceCommand2.getInstance().isHeightInArp())
            {
                AntennaConfig.getInstance().getBaseParam().setAntenna(shareConfig.baseSetting.antenna.getActiveAntenna());
                AntennaConfig.getInstance().getBaseParam().setHeight(shareConfig.baseSetting.antenna.getHeight());
                AntennaConfig.getInstance().save();
            }

            // Base commands are built from the shared base settings and the connection exactly as
            // parsed; dataLink is not used here.
            commandList = DeviceCommand2.getInstance().getBaseCommands(shareConfig.baseSetting, shareConfig.connection);
        }
        else
        {
            // A rover profile uses its own connection. Because dataLink now refers to
            // shareConfig.connection itself, the Network check after the branches applies to it as
            // well.
            if (shareConfig.workMode == WorkMode2.Rover)
            {
                dataLink = shareConfig.connection;

                if (dataLink.linkType == DataLinkType.ExtendSource)
                {
                    // For an external source the app manages the connection itself. It stops the
                    // current NTRIP session, stores the mask flags and network settings and saves
                    // them as defaults, passes the shared parameters to connectWithSettings, then
                    // starts the session and turns auto-connect on.
                    NtripManager.getInstance().stop();
                    CorsParamConfig.getInstance().setNetworkEncrypt(dataLink.getMaskedFlags());
                    CorsParamConfig.getInstance().copyFrom(dataLink.networkConfig);
                    CorsParamConfig.getInstance().saveDefault();

                    NtripManager.getInstance().connectWithSettings(dataLink.networkConfig.getModeForRole(shareConfig.workMode),
                            dataLink.networkConfig.host,
                            dataLink.networkConfig.port,
                            dataLink.networkConfig.mountpoint,
                            dataLink.networkConfig.user,
                            dataLink.networkConfig.secret,
                            dataLink.networkConfig.nodeType,
                            dataLink.networkConfig.coordSystem);
                    NtripManager.getInstance().start();
                    CorsParamConfig.getInstance().setAutoConnect(true);
                }
                // Rover commands take the rover settings together with the full connection.
                commandList = DeviceCommand2.getInstance().getRoverCommands(shareConfig.roverSetting, shareConfig.connection);
            }
            else
            {
                // This branch applies a base profile as a rover. It needs the dataLink copy made
                // in initUi; without it, no commands are built.
                if (null != dataLink)
                {
                    CustomTextViewLayoutSelect roverDataLinkSelect = findViewById(R.id.layoutSelect_RoverDataLink);
                    // The link type comes from the rover selector. Choosing ExtendSource therefore
                    // connects the app with the base's network settings, which initUi copied into
                    // networkConfig.
                    dataLink.linkType = DataLinkType.fromCode(roverDataLinkSelect.getSelectedId());

                    if (dataLink.linkType == DataLinkType.ExtendSource)
                    {
                        NtripManager.getInstance().stop();
                        CorsParamConfig.getInstance().setNetworkEncrypt(dataLink.getMaskedFlags());
                        CorsParamConfig.getInstance().copyFrom(dataLink.networkConfig);
                        CorsParamConfig.getInstance().saveDefault();

                        NtripManager.getInstance().connectWithSettings(dataLink.networkConfig.getModeForRole(shareConfig.workMode),
                                dataLink.networkConfig.host,
                                dataLink.networkConfig.port,
                                dataLink.networkConfig.mountpoint,
                                dataLink.networkConfig.user,
                                dataLink.networkConfig.secret,
                                dataLink.networkConfig.nodeType,
                                dataLink.networkConfig.coordSystem);
                        NtripManager.getInstance().start();
                        CorsParamConfig.getInstance().setAutoConnect(true);
                    }

                    // Rover commands here are derived from the base settings through
                    // toTransferParams, not from roverSetting.
                    commandList = DeviceCommand2.getInstance().getRoverCommands(shareConfig.baseSetting.toTransferParams(), dataLink);
                }
            }
        }
        // This runs once the commands have been built, when a data link is set. The mask flags of a
        // Network link are stored as the network encryption setting.
        if (null != dataLink && dataLink.linkType == DataLinkType.Network)
        {
            CorsParamConfig.getInstance().setNetworkEncrypt(dataLink.getMaskedFlags());
            CorsParamConfig.getInstance().saveDefault();
        }

        if (null != commandList)
        {
            // The new list replaces the pending command items before the waiting layout starts.
            // The layout is given listener, which closes the activity only if the wait times out.
            CommandResponseHandler.getInstance().replaceItems(commandList);
            CustomCommandWaittingLayout commandWaittingLayout = findViewById(R.id.commandWaittingLayout);
            commandWaittingLayout.setOnCommandListener(listener);
            commandWaittingLayout.start();
        }
    }


    // asks for a name, saves the config as a new work mode and applies it
    private void showSaveAsDialog()
    {
        // The dialog view is inflated from AppUtils.context with no parent, and the dialog itself
        // is also built on that context.
        View viewDialog = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);

        new MessageDialog(AppUtils.context, viewDialog, AppUtils.getStringRes(R.string.command_function_save_config), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        CustomEditTextLayout editTextName = (CustomEditTextLayout) view.findViewById(R.id.editText_Name);

                        // A new profile is filled instead of saving shareConfig itself. It gets
                        // the typed name and the shared flag, plus only the settings for the
                        // checked role.
                        ReceiverProfile config = new ReceiverProfile();
                        config.description = editTextName.getText().toString();
                        config.setShared(shareConfig.isShared());

                        // The stored role follows the radio button, so a base profile saved with
                        // Rover checked is stored as a rover.
                        if (((RadioButton)findViewById(R.id.radioButton_Base)).isChecked())
                        {
                            config.workMode = WorkMode2.Base;
                            config.baseSetting.copyFrom(shareConfig.baseSetting);
                            config.connection.copyFrom(shareConfig.connection);
                        }
                        else
                        {
                            config.workMode = WorkMode2.Rover;
                            config.roverSetting.copyFrom(shareConfig.roverSetting);

                            // A rover profile copies the shared connection; a base profile saved
                            // as a rover copies dataLink. If dataLink is null, the connection
                            // keeps whatever a new ReceiverProfile starts with.
                            if (shareConfig.workMode == WorkMode2.Rover)
                            {
                                config.connection.copyFrom(shareConfig.connection);
                            }
                            else if (null != dataLink)
                            {
                                config.connection.copyFrom(dataLink);
                            }
                        }

                        // The mode list is written out only when addMode returns true, yet the
                        // success toast and applySettings run in either case.
                        if (WorkModeManager.getInstance().addMode(config))
                        {
                            WorkModeManager.getInstance().saveModes();
                        }

                        showMessageById(R.string.toast_save_succeed);

                        // apply to current device
                        applySettings();
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {

                    }
                })
                .showDialog();
    }

    /**
     * Passed to the waiting layout in applySettings. A dismissal without timeout leaves the screen
     * open, and onStopped does nothing.
     */
    CustomCommandWaittingLayout.WaittingListener listener = new CustomCommandWaittingLayout.WaittingListener() {
        @Override
        public void onDismissed(boolean bIsTimeout) {
            // The activity closes only when the wait ends by timeout (this screen sets no
            // location listener, so there is none to clear).
            if (bIsTimeout && null != finishHandler)
            {
                finishHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onStopped() {

        }
    };

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity. Only message 0 is acted on, and it finishes the activity.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0)
                finish();
        }
    };

    // initial display
    public void initUi()
    {
        ((RadioButton)findViewById(R.id.radioButton_Base)).setOnCheckedChangeListener(this);
        ((RadioButton)findViewById(R.id.radioButton_Rover)).setOnCheckedChangeListener(this);

        // initUi must run after parseConfig because both branches read shareConfig. A work mode
        // other than Base or Rover fills neither panel, but the three buttons are still bound
        // below.
        if (shareConfig.workMode == WorkMode2.Base)
        {
            // Only a base profile shows the role choice, because it can be applied either as a
            // base or as a rover.
            setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);

            ((RadioButton)findViewById(R.id.radioButton_Base)).setChecked(true);
            // setChecked above has already fired onCheckedChanged and shown the base panel. Both
            // summaries are filled so the rover panel is ready if the user switches.
            showBaseBasicInfo(shareConfig.baseSetting);
            showRoverBasicInfo(shareConfig.roverSetting);

            CustomTextViewLayoutSelect baseDataLinkSelect = findViewById(R.id.layoutSelect_BaseDataLink);
            // The base selector gets only the profile's own link type and is disabled, so the base
            // side cannot change its link.
            DataLinkType baseLinkType = shareConfig.connection.linkType;
            baseDataLinkSelect.addLabelWithId(baseLinkType.getLabel(), baseLinkType.getCode());
            baseDataLinkSelect.selectById(baseLinkType.getCode());
            baseDataLinkSelect.setEnabled(false);

            // showBaseDataLinkInfo reads the selector's id, so it must run after selectById.
            showBaseDataLinkInfo(shareConfig.connection);

            // dataLink is a separate copy. The rover view and applySettings can change its link
            // type and network fields while shareConfig.connection stays as parsed for the base
            // commands.
            dataLink = new RadioSettings();
            dataLink.copyFrom(shareConfig.connection);

            CustomTextViewLayoutSelect roverDataLinkSelect = findViewById(R.id.layoutSelect_RoverDataLink);

            DataLinkType roverLinkType = shareConfig.connection.linkType;
            roverDataLinkSelect.addLabelWithId(roverLinkType.getLabel(), roverLinkType.getCode());
            roverDataLinkSelect.selectById(roverLinkType.getCode());

            if (roverLinkType == DataLinkType.Network)
            {
                // a network link may also be used by the rover as an external source
                dataLink.getEffectiveRadio().secret = dataLink.getEffectiveRadio().getRemark();
                // Copying the remark into secret first, then the effective radio into
                // networkConfig, puts the mount point where the ExtendSource rows and the NTRIP
                // connect call read it.
                dataLink.networkConfig.copyFrom(dataLink.getEffectiveRadio());
                roverDataLinkSelect.addLabelWithId(DataLinkType.ExtendSource.getLabel(), DataLinkType.ExtendSource.getCode());
                // With ExtendSource added the selector offers two entries and is enabled; any
                // other link type keeps one fixed entry.
                roverDataLinkSelect.setEnabled(true);
            }
            else
            {
                roverDataLinkSelect.setEnabled(false);
            }

            // Each selection redraws the rover rows from dataLink. The selected id is read inside
            // showRoverDataLinkInfo and read again by applySettings.
            roverDataLinkSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
            {
                @Override
                public void onSelected(View view, String strNewValue, int selectId)
                {
                    showRoverDataLinkInfo(dataLink);
                }
            });
            showRoverDataLinkInfo(dataLink);
        }
        else if (shareConfig.workMode == WorkMode2.Rover)
        {
            // A rover profile can only be applied as a rover, so the role choice is hidden.
            setViewVisibility(R.id.layout_RadioGroup, View.GONE);

            ((RadioButton)findViewById(R.id.radioButton_Rover)).setChecked(true);

            CustomTextViewLayoutSelect roverDataLinkSelect = findViewById(R.id.layoutSelect_RoverDataLink);

            DataLinkType roverLinkType = shareConfig.connection.linkType;
            roverDataLinkSelect.addLabelWithId(roverLinkType.getLabel(), roverLinkType.getCode());
            roverDataLinkSelect.selectById(roverLinkType.getCode());
            roverDataLinkSelect.setEnabled(false);

            setViewVisibility(R.id.button_Save_As, shareConfig.connection.linkType != roverLinkType ? View.GONE : View.VISIBLE);

            // The rover view reads shareConfig.connection directly, because this path makes no
            // copy.
            showRoverBasicInfo(shareConfig.roverSetting);

            showRoverDataLinkInfo(shareConfig.connection);
        }

        // listener of buttons
        bindClickListener(R.id.button_Apply, this);
        bindClickListener(R.id.button_Save_As, this);
        bindClickListener(R.id.button_Cancel, this);
    }

    @Override
    public void onClick(View v)
    {
        // Apply sends the profile at once; Save As stores a named copy and then applies it; Cancel
        // closes the screen.
        if (v.getId() == R.id.button_Apply)
        {
            applySettings();
        }
        else if (v.getId() == R.id.button_Save_As)
        {
            showSaveAsDialog();
        }
        else if (v.getId() == R.id.button_Cancel)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_config_share_result);

        // The share type falls back to the NULL code when the extra is missing. Any type other
        // than the two device-config types closes the screen before anything is parsed.
        FunctionType functionType = FunctionType.fromCode(getIntent().getIntExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_NULL.getCode()));
        if (functionType != FunctionType.TYPE_FUNCTION_DEVICE_CONFIG && functionType != FunctionType.TYPE_FUNCTION_DEVICE_CONFIG_ITEM)
        {
            finish();
            return;
        }

        // parseConfig must run before initUi, which reads the profile's work mode, settings and
        // connection.
        shareConfig.parseConfig(getIntent().getStringExtra("DataContent"));

        initUi();
    }
}
