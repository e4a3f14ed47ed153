/*
 * Edits one receiver work-mode profile, either base or rover, on a single screen and hands it back
 * to the caller as text. onCreate fills workModeConfig from the device's current work state and
 * network defaults, then from a "DeviceParameter" extra when one is given. updateViewVisibility
 * then pushes that object into the widgets, and the select listeners registered by initViews
 * render summaries of the data link and base start settings from the same object. Detail editing
 * goes to other activities through startActivityForResult, and onActivityResult parses their
 * string results back into workModeConfig. The mount point button fetches an NTRIP source table
 * over TCP and offers its mount points in a picker, with messageHandler carrying socket events
 * onto the activity's thread; saveConfig copies widget values back and finishes with result code
 * 998.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.AntennaType2;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

/**
 * Acts as the click listener only for the two buttons bound in initViews. Every other widget gets
 * an anonymous listener in the setup methods.
 */
public class EditDeviceWorkModeConfigActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * These are the "what" codes handled by messageHandler. CONNECT_OK is posted just before the
     * socket opens. CONNECT_FAIL is posted on a refused connect or on a close that brought no
     * source table, and REPLACE_MOUNT_LIST carries the parsed mount points in a Bundle.
     */
    private static final int MESSAGE_CONNECT_OK = 0;

    private static final int MESSAGE_CONNECT_FAIL = 1;

    private static final int MESSAGE_REPLACE_MOUNT_LIST = 2;

    /**
     * Set in onCreate only when the "DeviceWordMode" extra is zero or more. When set, it replaces
     * the work mode of a freshly loaded profile and locks the work mode selector in initViews.
     */
    private WorkMode2 initialWorkMode = null;

    /**
     * The one profile object that every listener, result handler and saveConfig reads and writes.
     * onConfigurationChanged rebuilds only the views, so edits made before a rotation stay in this
     * object.
     */
    private ReceiverProfile workModeConfig = new ReceiverProfile();

    /**
     * Created on the first mount point request and reused on later presses; finish closes it and
     * sets the field back to null.
     */
    private TcpSocketIo ntripClient = null;

    /**
     * Caster reply text joined across receive callbacks. It is cleared before each open, so the
     * end-marker checks only ever see the current reply.
     */
    private String        receivedData = "";

    /**
     * Wires the base data link selector in three parts: a listener that rebuilds the summary list
     * for the chosen link type, a click on that list that opens the link editor, and a loop that
     * fills the selector with the device's base link types.
     */
    private void setupBaseDataLink() {
        CustomTextViewLayoutSelect dataLinkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDataLink);
        dataLinkSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String text, int index) {
                // The chosen type is written straight into the shared profile, so the editor
                // intent, the result parsing and saveConfig all follow it. The index value is
                // decoded as a code, which matches the ids given through addLabelWithId further
                // down.
                RadioSettings dataLink = workModeConfig.connection;
                dataLink.linkType = DataLinkType.fromCode(index);
                CustomTextViewListLayout textViewList = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BaseDataLink);
                textViewList.clearItems();
                // needRadioProtocol decides whether the summary list is shown at all, and
                // needButton decides whether the base mount point field is shown. Each branch
                // below that adds rows also sets needRadioProtocol.
                boolean needButton = false;
                boolean needRadioProtocol = false;
                if (dataLink.linkType.isNetworkLink()) {
                    needRadioProtocol = true;
                    // getEffectiveRadio is the accessor used here, in the editor intent and in
                    // onActivityResult. All three therefore read and write the same network
                    // parameter object.
                    NtripSetting networkParam = dataLink.getEffectiveRadio();

                    textViewList.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_connect_mode),
                            networkParam.getModeForRole(WorkMode2.Base).getDisplayName()), "", "", "");

                    // the connect mode is matched by its ordinal
                    switch (networkParam.getModeForRole(WorkMode2.Base).ordinal()) {
                        // The match is on position, so inserting or reordering constants in the
                        // mode enum moves rows between these cases without any compile error.
                        // Ordinals 1 and 6 show the host and port row only.
                        case 1:
                        case 6: {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                            networkParam.host),
                                    TextFormat.format2("%s:%d", getString(R.string.string_remote_port),
                                            networkParam.port),
                                    "", "");
                        }
                        break;

                        // Ordinals 2 and 3 show host and port, then a credential row, and also
                        // reveal the base mount point field through needButton.
                        case 2:
                        case 3: {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                            networkParam.host),
                                    TextFormat.format2("%s:%d", getString(R.string.string_remote_port),
                                            networkParam.port),
                                    "", "");

                            // The && pair groups before the ||. When either side holds, the user
                            // and password row is added; otherwise only the masked password row
                            // appears.
                            if((NtripSetting.DEFAULT_CHANNEL & 3) == 3 && networkParam.sourceIndex == 2 || (NtripSetting.DEFAULT_CHANNEL & 2) == 2) {
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_user), networkParam.user),
                                        TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                        "", "");
                            }
                            else {
                                // A single-column row. The password is never shown in clear
                                // anywhere on this screen, only as asterisks.
                                textViewList.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_password), "******"), "", "", "");
                            }

                            // The remark serves as the base mount point. saveConfig copies the
                            // edited field back into remark when the field is visible, and then
                            // into mountpoint.
                            setViewText(R.id.editText_BaseMountPoint, networkParam.getRemark());
                            needButton = true;
                        }
                        break;

                        // Ordinal 11 adds no rows and only reveals the mount point field. The list
                        // stays visible because needRadioProtocol was already set for every
                        // network link.
                        case 11: {
                            setViewText(R.id.editText_BaseMountPoint, networkParam.getRemark());
                            needButton = true;
                        }
                        break;

                        // Ordinal 7 shows the remote port alone, with no host.
                        case 7: {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%d", getString(R.string.string_remote_port),
                                            networkParam.port),
                                    "",
                                    "", "");
                        }
                        break;

                        // Ordinal 4 shows host and port, then a row whose group number comes from
                        // remark and whose sub-group number comes from user.
                        case 4: {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                            networkParam.host),
                                    TextFormat.format2("%s:%d", getString(R.string.string_remote_port),
                                            networkParam.port),
                                    "", "");
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_group_number),
                                            networkParam.getRemark()),
                                    TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number),
                                            networkParam.user),
                                    "", "");
                        }
                        break;
                        // Ordinal 5 shows host and port, then one id row filled from remark.
                        case 5:
                        {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                            networkParam.host),
                                    TextFormat.format2("%s:%d", getString(R.string.string_remote_port),
                                            networkParam.port),
                                    "", "");
                            textViewList.addLabelTextItem(1,
                                    TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id),
                                            networkParam.getRemark()),
                                    "", "", "");
                        }
                        break;
                        default:
                            break;
                    }

                }

                // These sections are separate if statements rather than else branches. A link type
                // that is both a network link and a radio link therefore gets the network rows
                // followed by the radio rows.
                if (dataLink.linkType.usesRadioLink()) {
                    needRadioProtocol = true;
                    // The channel is shown as its index. When custom frequencies are supported and
                    // the index is the last slot, the word for custom is shown instead; with 10
                    // frequencies, for example, index 9 shows custom and index 8 shows 8.
                    String frequencyText = TextFormat.formatInt(dataLink.protocolConfig.channelIndex);
                    if (AppUtils.getInstance().isCustomFrequencySupported() && dataLink.protocolConfig.channelIndex == RadioConfig2.getFrequencies().length - 1) {
                        frequencyText = getString(R.string.string_custom);
                    }

                    // The channel row is added only when the command mode is non-zero. The
                    // frequency value is blanked when the mode is positive or radio config is in
                    // legacy mode, so the value appears only for a negative mode outside legacy
                    // mode; for example, mode 2 gives a channel with no frequency.
                    if (DeviceCommand2.getInstance().getMode() != 0) {
                        String frequencyValueText = TextFormat.format2("%s:%s", getString(R.string.string_radio_frequency),
                                TextFormat.formatDecimals(dataLink.protocolConfig.getFrequencyOrDefault(), 5, true));

                        if (DeviceCommand2.getInstance().getMode() > 0 || RadioConfig2.isLegacyMode()) {
                            frequencyValueText = "";
                        }
                        textViewList.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_radio_channel),
                                        frequencyText),
                                frequencyValueText, "", "");
                    }

                    // The protocol name is taken for the base role; the rover listener asks for
                    // the rover role of the same protocol config.
                    String radioProtocol = dataLink.protocolConfig.getProtocolForRole(WorkMode2.Base).getName();
                    // The name is compared case-insensitively with the literal "Unkown". When it
                    // matches, the protocol row is left out.
                    if (!radioProtocol.equalsIgnoreCase("Unkown")) {
                        // The power is shown only when the receiver offers radio power
                        // levels.
                        if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 0)
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_radio_protocol),
                                            radioProtocol),
                                    TextFormat.format2("%s:%s", getString(R.string.string_radio_power),
                                            dataLink.protocolConfig.getPower().toString()),
                                    "", "");
                        else
                            textViewList.addLabelTextItem(1,
                                    TextFormat.format2("%s:%s", getString(R.string.string_radio_protocol),
                                            dataLink.protocolConfig.getProtocolForRole(WorkMode2.Base).getName()),
                                    "", "", "");
                    } else {
                        // With no usable protocol name, the power row is shown alone, and only
                        // when the receiver reports power levels. With no power levels either, the
                        // radio section is reduced to the channel row.
                        if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 0) {
                            textViewList.addLabelTextItem(1,
                                    TextFormat.format2("%s:%s", getString(R.string.string_radio_power),
                                            dataLink.protocolConfig.getPower().toString()),
                                    "", "", "");
                        }
                    }
                }

                // A baud rate row needs both a serial-capable link and a command set that can set
                // the external radio baud rate. It also forces the list to be visible.
                if (dataLink.linkType.isSerialCapable() && DeviceCommand2.getInstance().isExtRadioBaudRateSupported()) {
                    textViewList.addLabelTextItem(1,
                            TextFormat.format2("%s:%d", getString(R.string.string_baud_rate),
                                    dataLink.serialConfig.baudRate),
                            "", "", "");
                    needRadioProtocol = true;
                }

                // The list is hidden when no section applied, for example for a link type that is
                // neither network, radio nor serial.
                textViewList.setVisibility(needRadioProtocol ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_BaseMountPoint, needButton ? View.VISIBLE : View.GONE);
            }
        });

        // Fills the selector from the device's base link types. ExtendSource is never offered for
        // a base, and None is offered only for the ZKZT command type.
        ArrayList<DataLinkType> linkTypeList = DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Base);
        for (int i = 0; i < linkTypeList.size(); ++i) {
            DataLinkType linkType = linkTypeList.get(i);
            if (linkType != DataLinkType.ExtendSource) {
                if (linkType != DataLinkType.None || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    dataLinkSelect.addLabelWithId(linkType.getLabel(), linkType.getCode());
                }
            }
        }

        // A click on the summary list opens the base link editor with each part of the current
        // link passed as text.
        CustomTextViewListLayout textViewList = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BaseDataLink);
        textViewList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RadioSettings dataLink = workModeConfig.connection;

                Intent intent = new Intent(EditDeviceWorkModeConfigActivity.this, EditBaseDataLinkParamActivity.class);

                intent.putExtra("WorkModeConfig", true);

                // Each part goes out as its toString text and comes back under the same key.
                // onActivityResult parses it with the matching parse method, so key names and
                // formats must agree on both sides.
                intent.putExtra("DataLinkType", dataLink.linkType.getCode());

                if (dataLink.linkType.isNetworkLink()) {
                    intent.putExtra("NetworkParam", dataLink.getEffectiveRadio().toString());
                }

                if (dataLink.linkType.usesRadioLink()) {
                    intent.putExtra("UHFParam", dataLink.protocolConfig.toString());
                }

                if (dataLink.linkType.isSerialCapable()) {
                    intent.putExtra("ExtRadioParam", dataLink.serialConfig.toString());
                }

                // Only LONGLINK carries an extra account part. Every other type relies on the
                // network, radio and serial parts above.
                switch (dataLink.linkType) {
                    case LONGLINK:
                        intent.putExtra("LongBluetoothParam", dataLink.ntripAccount.toString());
                        break;
                    default:
                        break;
                }

                // The masked-field flags go out under this key. The base branch of
                // onActivityResult reads the returned value from the same key into dataLink.flags.
                intent.putExtra("NetworkNtripEncrypt", workModeConfig.connection.getMaskedFlags());

                // The list's view id doubles as the request code. onActivityResult uses it to pick
                // the base data link branch.
                startActivityForResult(intent, R.id.linearLayout_BaseDataLink);
            }
        });
    }

    /**
     * Fills the base setting widgets with their option lists and registers the start mode
     * listener, the start position click and the PPK toggle. It ends by setting up the base data
     * link.
     */
    private void setupBaseSettings() {
        ArrayList<String> maskSettingList = DeviceCommandBase.getInstance().getWarningList();

        CustomTextViewLayoutSelect maskSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDifMode);
        maskSelect.clear();
        for (int i = 0; i < maskSettingList.size(); ++i) {
            maskSelect.addLabel(maskSettingList.get(i));
        }
        // The mask selector is hidden when the device offers one option or none, because there is
        // nothing to choose. saveConfig still reads its text.
        if (maskSettingList.size() <= 1) {
            maskSelect.setVisibility(View.GONE);
        }

        CustomTextViewLayoutSelectEdit inputPDOP = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BasePDOP);
        // These are preset values for the edit-with-list widgets. Whatever ends up in the text is
        // read back with getDoubleText or getIntText in saveConfig.
        inputPDOP.addLabelArray(new String[]{"0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "15.0", "20.0", "50.0", "99.9"});

        CustomTextViewLayoutSelectEdit editCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BaseCutAngle);
        editCutAngle.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});

        CustomTextViewLayoutSelectEdit editMinSignal = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BaseMinSignal);
        editMinSignal.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});

        CustomTextViewLayoutSelectEdit editBaseDelay = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_BaseDelay);
        editBaseDelay.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "60", "120", "180", "240", "300", "600", "1200"});

        // Ids are the record interval in milliseconds: "60s" is 60000, "2HZ" is 1000/2 = 500, and
        // "100HZ" is 10. saveConfig stores the selected id in sampleRate, and showBaseConfig
        // selects by that same value.
        CustomTextViewLayoutSelect ppkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPKRecordInterval);

        ppkSelect.addLabelWithId("60s", 60000);
        ppkSelect.addLabelWithId("30s", 30000);
        ppkSelect.addLabelWithId("15s", 15000);
        ppkSelect.addLabelWithId("10s", 10000);
        ppkSelect.addLabelWithId("5s", 5000);
        ppkSelect.addLabelWithId("2s", 2000);
        ppkSelect.addLabelWithId("1HZ", 1000);
        ppkSelect.addLabelWithId("2HZ", 500);
        ppkSelect.addLabelWithId("5HZ", 200);
        ppkSelect.addLabelWithId("10HZ", 100);
        ppkSelect.addLabelWithId("20HZ", 50);
        ppkSelect.addLabelWithId("50HZ", 20);
        ppkSelect.addLabelWithId("100HZ", 10);

        CustomTextViewLayoutSelect baseModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode);

        // The device supplies the start modes, each added under its code so that
        // BaseStartMode.fromCode can map the selection back.
        ArrayList<BaseStartMode> baseModeList = DeviceCommandBase.getInstance().getSurveyModes();

        baseModeSelect.clear();
        for (int i = 0; i < baseModeList.size(); ++i) {
            baseModeSelect.addLabelWithId(baseModeList.get(i).getLabel(), baseModeList.get(i).getCode());
        }
        // With one start mode or none, the selector is disabled rather than hidden, so the current
        // mode stays visible.
        if (baseModeList.size() <= 1) {
            baseModeSelect.setEnabled(false);
        }

        baseModeSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String text, int index) {
                // Storing the mode here also decides which activity openBaseStartPosition launches
                // and how onActivityResult reads its reply.
                workModeConfig.baseSetting.mode = BaseStartMode.fromCode(index);

                CustomTextViewListLayout textViewList = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BaseStartPosition);
                textViewList.clearItems();

                if (workModeConfig.baseSetting.mode == BaseStartMode.SURVEY_POINT) {
                    textViewList.setVisibility(View.VISIBLE);

                    String solutionType = "";
                    // Maps the stored fix type to a display label. Any other fix type leaves the
                    // solution label empty rather than failing.
                    if (FixType.FIX_TYPE_GPS == workModeConfig.baseSetting.pointRecord.fixType) {
                        solutionType = getString(R.string.string_solution_single);
                    } else if (FixType.FIX_TYPE_DGPS == workModeConfig.baseSetting.pointRecord.fixType) {
                        solutionType = getString(R.string.string_solution_dgnss);
                    } else if (FixType.FIX_TYPE_FRTK == workModeConfig.baseSetting.pointRecord.fixType) {
                        solutionType = getString(R.string.string_solution_float);
                    } else if (FixType.FIX_TYPE_FIXED == workModeConfig.baseSetting.pointRecord.fixType) {
                        solutionType = getString(R.string.string_solution_fixed);
                    }

                    // Summarises the record conditions in three two-column rows, using the
                    // maxHdop, tolerance, minEpochs and sampleInterval fields of pointRecord.
                    textViewList.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_record_solution_limit), solutionType),
                            TextFormat.format2("%s:%s", getString(R.string.string_record_pdop_limit),
                                    TextFormat.formatWithPrecision(workModeConfig.baseSetting.pointRecord.maxHdop, true)),
                            "", "");

                    textViewList.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_record_hrms_limit),
                                    TextFormat.formatWithPrecision(workModeConfig.baseSetting.pointRecord.horizontalTolerance, true)),
                            TextFormat.format2("%s:%s", getString(R.string.string_record_vrms_limit),
                                    TextFormat.formatWithPrecision(workModeConfig.baseSetting.pointRecord.verticalTolerance, true)),
                            "", "");

                    textViewList.addLabelTextItem(2,
                            TextFormat.format2("%s:%s", getString(R.string.string_record_delay_limit),
                                    TextFormat.formatInt(workModeConfig.baseSetting.pointRecord.minEpochs)),
                            TextFormat.format2("%s:%s", getString(R.string.string_record_average_count),
                                    TextFormat.formatInt(workModeConfig.baseSetting.pointRecord.sampleInterval)),
                            "", "");
                } else if (workModeConfig.baseSetting.mode == BaseStartMode.SURVEY_IN) {
                    // Survey-in shows only the measuring time, formatted from baseSetting.sequence
                    // as an integer.
                    textViewList.setVisibility(View.VISIBLE);

                    textViewList.addLabelTextItem(1,
                            TextFormat.format2("%s:%d", getString(R.string.string_record_measure_time),
                                    workModeConfig.baseSetting.sequence),
                            "", "", "");
                } else if (workModeConfig.baseSetting.mode == BaseStartMode.REPEAT || workModeConfig.baseSetting.mode == BaseStartMode.FIXED) {
                    // REPEAT and FIXED both show the stored base coordinate together with the
                    // antenna height.
                    textViewList.setVisibility(View.VISIBLE);

                    // The length unit converts metres for display.
                    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                    String antennaHeightTitle = getString(R.string.string_antenna_height);
                    // The height comes from the antenna settings in metres and is converted to the
                    // project length unit below, like every other length on this screen.
                    double antennaHeight = workModeConfig.baseSetting.antenna.getAntennaHeight();

                    // When the setting allows it, the geodetic coordinate is projected to north,
                    // east and height through the current coordinate system; otherwise latitude,
                    // longitude and altitude are shown directly.
                    if (SoftwareSettings.getInstance().isDisplayBaseNEhCoordAllowed()) {
                        tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(workModeConfig.baseSetting.baseCoord.getLatitude(), workModeConfig.baseSetting.baseCoord.getLongitude(), workModeConfig.baseSetting.baseCoord.getAltitude());

                        // North-first order puts N with H in the first row and E with the antenna
                        // height in the second. Otherwise E with H comes first and N with the
                        // antenna height second.
                        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_n),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(neh.getNorth())) + lengthUnit.getSymbol()),
                                    TextFormat.format2("%s:%s", getString(R.string.string_h),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(neh.getHeight())) + lengthUnit.getSymbol()),
                                    "", "");
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_e),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(neh.getEast())) + lengthUnit.getSymbol()),
                                    TextFormat.format2("%s:%s", antennaHeightTitle,
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(antennaHeight)) + lengthUnit.getSymbol()),
                                    "", "");
                        } else {
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_e),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(neh.getEast())) + lengthUnit.getSymbol()),
                                    TextFormat.format2("%s:%s", getString(R.string.string_h),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(neh.getHeight())) + lengthUnit.getSymbol()),
                                    "", "");
                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_n),
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(neh.getNorth())) + lengthUnit.getSymbol()),
                                    TextFormat.format2("%s:%s", antennaHeightTitle,
                                            TextFormat.formatDefault(lengthUnit.convertFromMeters(antennaHeight)) + lengthUnit.getSymbol()),
                                    "", "");
                        }
                    } else {
                        // The project's angle format renders latitude and longitude. Altitude
                        // still goes through the length unit.
                        AngleFormat2 latlonFormatType = ProjectManager.getInstance().getLatLonFormatType();

                        textViewList.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_display_bar_latitude),
                                        latlonFormatType.formatWithSettings(workModeConfig.baseSetting.baseCoord.getLatitude(), AngleFormat2.LATITUDE_FORMAT, true)),
                                TextFormat.format2("%s:%s", getString(R.string.string_display_bar_altitude),
                                        TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(workModeConfig.baseSetting.baseCoord.getAltitude()), true)),
                                "", "");

                        textViewList.addLabelTextItem(2,
                                TextFormat.format2("%s:%s", getString(R.string.string_display_bar_longitude),
                                        latlonFormatType.formatWithSettings(workModeConfig.baseSetting.baseCoord.getLongitude(), AngleFormat2.LONGITUDE_FORMAT, true)),
                                TextFormat.format2("%s:%s", antennaHeightTitle,
                                        TextFormat.formatDefault(lengthUnit.convertFromMeters(antennaHeight)) + lengthUnit.getSymbol()),
                                "", "");
                    }
                } else if (workModeConfig.baseSetting.mode == BaseStartMode.SMARTBASE) {
                    // Smart base mode shows only the target accuracy, which is taken from
                    // baseSetting.threshold.
                    textViewList.setVisibility(View.VISIBLE);
                    textViewList.addLabelTextItem(1,
                            TextFormat.format2("%s:%s", getString(R.string.string_target_accuracy),
                                    TextFormat.formatWithPrecision(workModeConfig.baseSetting.threshold, true)),
                            "", "", "");
                } else {
                    // Other modes have no summary, so the list is hidden and cannot be clicked to
                    // edit a start position.
                    textViewList.setVisibility(View.GONE);
                }
            }
        });

        CustomTextViewListLayout textViewList = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BaseStartPosition);
        textViewList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both launch paths and their replies live in openBaseStartPosition and
                // onActivityResult.
                openBaseStartPosition();
            }
        });

        // The PPK point name and interval widgets appear only while PPK is checked and the command
        // set supports each of them separately.
        CustomCheckButton ppkButton = (CustomCheckButton) findViewById(R.id.checkButton_PPK);
        ppkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                setViewVisibility(R.id.editText_PPKPointName, (DeviceCommand2.getInstance()
                        .hasPpkPointName() && isChecked) ? View.VISIBLE : View.GONE);

                setViewVisibility(R.id.layoutSelect_PPKRecordInterval,
                        (DeviceCommand2.getInstance().hasPpkInterval() && isChecked)
                                ? View.VISIBLE : View.GONE);
            }
        });

        // The base data link is set up after the rest of the base widgets.
        setupBaseDataLink();
    }

    /**
     * Wires the rover data link selector like the base one. It adds rover-only handling for
     * ExtendSource and PPP, the PPP selectors, and field masking driven by getMaskedFlags.
     */
    private void setupRoverDataLink() {
        CustomTextViewLayoutSelect dataLinkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RoverDataLink);
        dataLinkSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String text, int index) {
                RadioSettings dataLink = workModeConfig.connection;
                dataLink.linkType = DataLinkType.fromCode(index);

                // The mount point fetch button defaults to visible. Only the ExtendSource mode
                // that sets it to false below hides it.
                boolean needButton = true;
                boolean needMountPoint = false;
                boolean needPPK = false;
                boolean needCustomPPP = false;

                CustomTextViewListLayout textViewList = (CustomTextViewListLayout) findViewById(R.id.linearLayout_RoverDataLink);
                textViewList.clearItems();
                boolean needRadioProtocol = false;

                switch (dataLink.linkType) {
                    case Network:
                        needRadioProtocol = true;
                        textViewList.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_connect_mode),
                                dataLink.defaultRadio.getModeForRole(WorkMode2.Rover).getDisplayName()), "", "", "");

                        // The rover reads defaultRadio directly and asks for its rover-role mode;
                        // the base uses getEffectiveRadio instead.
                        switch (dataLink.defaultRadio.getModeForRole(WorkMode2.Rover)) {
                            case NTRIP:
                            case CUSTOM:
                                // Fills the shared rover mount point field. saveConfig and the
                                // rover result branch read it back into the same mountpoint field.
                                setViewText(R.id.editText_MountPoint, dataLink.defaultRadio.mountpoint);
                                // Mask bits decide what is hidden: 4 hides the host, 8 the port, 2
                                // the user and, in group rows, 1 the sub-group. Flags 12, for
                                // example, show asterisks for host and port but the real user
                                // name.
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.defaultRadio.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.defaultRadio.port)),
                                        "", "");
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_user),
                                                (dataLink.getMaskedFlags() & 2) > 0 ? "******" : dataLink.defaultRadio.user),
                                        TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                        "", "");
                                needMountPoint = true;
                                break;

                            // These two modes take only a mount point, so no host or credential
                            // rows are added.
                            case TERSUS_NET:
                            case NTRIP_ALLYNAV:
                                setViewText(R.id.editText_MountPoint, dataLink.defaultRadio.mountpoint);
                                needMountPoint = true;
                                break;

                            // PPP and TCP client modes show host and port only, with no mount
                            // point field.
                            case PPP:
                            case TCP_CLIENT:
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.defaultRadio.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.defaultRadio.port)),
                                        "", "");
                                break;
                            // The group number comes from mountpoint and the sub-group number from
                            // user, masked by bits 2 and 1 respectively.
                            case CUSTOM2:
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.defaultRadio.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.defaultRadio.port)),
                                        "", "");
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_group_number),
                                                (dataLink.getMaskedFlags() & 2) > 0 ? "******" : dataLink.defaultRadio.mountpoint),
                                        TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number),
                                                (dataLink.getMaskedFlags() & 1) > 0 ? "******" : dataLink.defaultRadio.user),
                                        "", "");
                                break;

                            // Host and port, then an id row filled from mountpoint. This row is
                            // not masked.
                            case CUSTOM3:
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.defaultRadio.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.defaultRadio.port)),
                                        "", "");
                                textViewList.addLabelTextItem(1,
                                        TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id),
                                                dataLink.defaultRadio.mountpoint), "", "", "");
                                break;

                            default:
                                break;
                        }

                        // The GGA upload interval row appears for any network mode, but only when
                        // the command set reports support for it.
                        if (DeviceCommand2.getInstance().hasGgaUploadInterval()) {
                            textViewList.addLabelTextItem(1,
                                    TextFormat.format2("%s:%d", getString(R.string.string_ntrip_gga_upload_interval),
                                            dataLink.defaultRadio.interval),
                                    "", "", "");
                        }

                        break;

                    // Built like the base radio section, but it uses the rover protocol role and
                    // has no power row.
                    case UHF:
                    {
                        needRadioProtocol = true;
                        String frequencyText = TextFormat.formatInt(dataLink.protocolConfig.channelIndex);
                        if (AppUtils.getInstance().isCustomFrequencySupported() && dataLink.protocolConfig.channelIndex == RadioConfig2.getFrequencies().length - 1) {
                            frequencyText = getString(R.string.string_custom);
                        }

                        if (DeviceCommand2.getInstance().getMode() != 0) {
                            String frequencyValueText = TextFormat.format2("%s:%s", getString(R.string.string_radio_frequency),
                                    TextFormat.formatDecimals(dataLink.protocolConfig.getFrequencyOrDefault(), 5, true));

                            if (DeviceCommand2.getInstance().getMode() > 0 || RadioConfig2.isLegacyMode()) {
                                frequencyValueText = "";
                            }

                            textViewList.addLabelTextItem(2,
                                    TextFormat.format2("%s:%s", getString(R.string.string_radio_channel),
                                            frequencyText),
                                    frequencyValueText, "", "");
                        }

                        String radioProtocol = dataLink.protocolConfig.getProtocolForRole(WorkMode2.Rover).getName();
                        if (!radioProtocol.equalsIgnoreCase("Unkown")) {
                            textViewList.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_radio_protocol),
                                    radioProtocol), "", "", "");
                        }
                        break;
                    }

                    // The serial link shows a baud row only when the command set supports setting
                    // it; otherwise the list stays hidden.
                    case ExtendSerialPort:
                        if (DeviceCommand2.getInstance().isExtRadioBaudRateSupported()) {
                            textViewList.addLabelTextItem(1,
                                    TextFormat.format2("%s:%d", getString(R.string.string_baud_rate),
                                            dataLink.serialConfig.baudRate),
                                    "", "", "");
                            needRadioProtocol = true;
                        }
                        break;

                    // ExtendSource takes all its values from networkConfig rather than
                    // defaultRadio, with the same masking bits as the Network case.
                    case ExtendSource:
                        needRadioProtocol = true;
                        textViewList.addLabelTextItem(1,
                                TextFormat.format2("%s:%s", getString(R.string.string_connect_mode),
                                        dataLink.networkConfig.mode.getDisplayName()),
                                "", "", "");
                        switch (dataLink.networkConfig.mode) {
                            case CORS_CONNECT_MODE_NTRIP:
                                setViewText(R.id.editText_MountPoint, dataLink.networkConfig.mountpoint);
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.networkConfig.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.networkConfig.port)),
                                        "", "");
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_user),
                                                (dataLink.getMaskedFlags() & 2) > 0 ? "******" : dataLink.networkConfig.user),
                                        TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                                        "", "");
                                needMountPoint = true;
                                break;

                            case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
                                setViewText(R.id.editText_MountPoint, dataLink.networkConfig.mountpoint);
                                needMountPoint = true;
                                break;

                            // The mount point can be typed, but the fetch button is hidden for
                            // this mode, so startNtripConnection cannot be started from it.
                            case CORS_CONNECT_MODE_TERSUS_NET: {
                                setViewText(R.id.editText_MountPoint, dataLink.networkConfig.mountpoint);
                                needMountPoint = true;
                                needButton = false;
                            }
                            break;

                            case CORS_CONNECT_MODE_ZHD: {
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.networkConfig.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.networkConfig.port)),
                                        "", "");
                                // The group number here comes from user and the sub-group number
                                // from secret, both still masked by bits 2 and 1.
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_group_number),
                                                (dataLink.getMaskedFlags() & 2) > 0 ? "******" : dataLink.networkConfig.user),
                                        TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number),
                                                (dataLink.getMaskedFlags() & 1) > 0 ? "******" : dataLink.networkConfig.secret),
                                        "", "");
                            }
                            break;

                            case CORS_CONNECT_MODE_TCP:
                            {
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.networkConfig.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.networkConfig.port)),
                                        "", "");
                            }
                            break;

                            case CORS_CONNECT_MODE_HUACE:
                            {
                                textViewList.addLabelTextItem(2,
                                        TextFormat.format2("%s:%s", getString(R.string.string_server_ip),
                                                (dataLink.getMaskedFlags() & 4) > 0 ? "******" : dataLink.networkConfig.host),
                                        TextFormat.format2("%s:%s", getString(R.string.string_remote_port),
                                                (dataLink.getMaskedFlags() & 8) > 0 ? "****" : TextFormat.formatInt(dataLink.networkConfig.port)),
                                        "", "");
                                textViewList.addLabelTextItem(1,
                                        TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id),
                                                dataLink.networkConfig.mountpoint),
                                        "", "", "");
                            }
                            break;

                            default:
                                break;
                        }
                        break;

                    // PPP offers a data type choice only when the device has more than one source,
                    // and a system type choice only for the three command types named here.
                    case PPP:
                        needCustomPPP = DeviceCommandBase.getInstance().getSourceList().size() > 1;
                        needPPK = DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_PIGO || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_PIGO_V2;

                        CustomTextViewLayoutSelect pppDataTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
                        // Both PPP selectors are set from the profile before they are shown, so
                        // they match what saveConfig would read back.
                        pppDataTypeSelect.selectById(dataLink.ntripConfig.findSelected().getValue());

                        CustomTextViewLayoutSelect pppSystemTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
                        pppSystemTypeSelect.selectById(dataLink.ntripConfig.first);
                        break;

                    default:
                        break;
                }

                // The summary list stays hidden for PPP, because that case never sets
                // needRadioProtocol.
                textViewList.setVisibility((needRadioProtocol) ? View.VISIBLE : View.GONE);

                // The mount point row and the fetch button are controlled separately, which lets
                // one mode show the row without the button.
                setViewVisibility(R.id.linearLayout_MountPoint, needMountPoint ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.button_MountPoint, needButton ? View.VISIBLE : View.GONE);

                // The PPP section is shown when either selector inside it is needed; each selector
                // is then shown or hidden on its own.
                setViewVisibility(R.id.linearLayout_PPP, (needPPK || needCustomPPP) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.layoutSelect_PPPDataType, needCustomPPP ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.layoutSelect_PPPSystemType, needPPK ? View.VISIBLE : View.GONE);
            }
        });

        // UHF_Network is offered only for the TX command type. DUAL, ExtendSerialPort and UHF_BLE
        // are never offered to the rover by this loop.
        ArrayList<DataLinkType> linkTypeList = DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Rover);
        for (int i = 0; i < linkTypeList.size(); ++i) {
            DataLinkType linkType = linkTypeList.get(i);

            if (DataLinkType.UHF_Network != linkType || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                if (DataLinkType.DUAL == linkType || DataLinkType.ExtendSerialPort == linkType || DataLinkType.UHF_BLE == linkType) {
                    continue;
                }

                dataLinkSelect.addLabelWithId(linkType.getLabel(), linkType.getCode());
            }
        }

        // On tilt-capable devices, PPP is either a separate selector, when the command set has
        // separate PPP, or an extra link type added under PPP's code.
        if (DeviceCommandBase.getInstance().isTiltCapable()) {
            if (DeviceCommand2.getInstance().hasSeparatePpp()) {
                setViewVisibility(R.id.layoutSelect_PPPType, View.VISIBLE);
            } else {
                dataLinkSelect.addLabelWithId(getString(R.string.string_link_ppp), DataLinkType.PPP.getCode());
            }
        }

        // A click opens the rover link editor. As on the base side, parts go out as text under the
        // keys that onActivityResult reads back.
        CustomTextViewListLayout textViewList = (CustomTextViewListLayout) findViewById(R.id.linearLayout_RoverDataLink);
        textViewList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RadioSettings dataLink = workModeConfig.connection;
                Intent intent = new Intent(EditDeviceWorkModeConfigActivity.this, EditRoverDataLinkParamActivity.class);

                intent.putExtra("WorkModeConfig", true);

                intent.putExtra("DataLinkType", dataLink.linkType.getCode());

                if (dataLink.linkType.isNetworkLink()) {
                    intent.putExtra("NetworkParam", dataLink.defaultRadio.toString());
                }

                if (dataLink.linkType.usesRadioLink()) {
                    intent.putExtra("UHFParam", dataLink.protocolConfig.toString());
                }

                if (dataLink.linkType.isSerialCapable()) {
                    intent.putExtra("ExtRadioParam", dataLink.serialConfig.toString());
                }

                switch (dataLink.linkType) {
                    case ExtendSource:
                        // ExtendSource is sent under the "BluetoothParam" key, and the rover
                        // result branch parses networkConfig from that same key.
                        intent.putExtra("BluetoothParam", dataLink.networkConfig.toString());
                        break;

                    case LONGLINK:
                        intent.putExtra("LongBluetoothParam", dataLink.ntripAccount.toString());
                        break;

                    default:
                        break;
                }

                // The same flags go out under both keys because the rover result branch reads
                // "NetworkNtripEncrypt" for Network links and "NtripEncrypt" for ExtendSource.
                intent.putExtra("NtripEncrypt", workModeConfig.connection.getMaskedFlags());
                intent.putExtra("NetworkNtripEncrypt", workModeConfig.connection.getMaskedFlags());

                startActivityForResult(intent, R.id.linearLayout_RoverDataLink);
            }
        });

        // The PPP data type selector lists the device's sources by value and starts at id 0.
        // showRoverConfig later selects the stored value.
        CustomTextViewLayoutSelect pppDataLinkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
        ArrayList<NamedOption> settingList = DeviceCommandBase.getInstance().getSourceList();
        for (int i = 0; i < settingList.size(); ++i) {
            NamedOption setting = settingList.get(i);
            pppDataLinkSelect.addLabelWithId(setting.getName(), setting.getValue());
        }
        {
            pppDataLinkSelect.selectById(0);
        }

        // The separate PPP type selector puts a "none" entry with id 0 before the sources, then
        // selects the stored ntripConfig.second.
        CustomTextViewLayoutSelect pppLinkTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPType);
        pppLinkTypeSelect.addLabelWithId(getString(R.string.string_none), 0);
        for (int i = 0; i < settingList.size(); ++i) {
            NamedOption setting = settingList.get(i);
            pppLinkTypeSelect.addLabelWithId(setting.getName(), setting.getValue());
        }
        pppLinkTypeSelect.selectById(workModeConfig.connection.ntripConfig.second);

        // There are two fixed system types with ids 0 and 1, and 1 is selected by default.
        // saveConfig stores the selected id in ntripConfig.first.
        CustomTextViewLayoutSelect pppSystemTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
        {
            pppSystemTypeSelect.addLabelWithId(CoordinateSystem.TYPE_WGS84.getDisplayName(), 0);

            pppSystemTypeSelect.addLabelWithId(CoordinateSystem.TYPE_ITRF2008.getDisplayName(), 1);

            pppSystemTypeSelect.selectById(1);
        }
    }

    /**
     * Fills the rover option lists and the PPK toggle, then sets up the rover data link.
     */
    private void setupRoverSettings() {
        CustomTextViewLayoutSelectEdit editCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_RoverCutAngle);
        editCutAngle.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});

        CustomTextViewLayoutSelectEdit editMinSignal = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_RoverMinSignal);
        editMinSignal.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});

        // Uses the same millisecond ids as the base PPK interval, for example "5HZ" is 1000/5 =
        // 200. The value is stored in roverSetting.duration.
        CustomTextViewLayoutSelect ppkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RoverPPKRecordInterval);

        ppkSelect.addLabelWithId("60s", 60000);
        ppkSelect.addLabelWithId("30s", 30000);
        ppkSelect.addLabelWithId("15s", 15000);
        ppkSelect.addLabelWithId("10s", 10000);
        ppkSelect.addLabelWithId("5s", 5000);
        ppkSelect.addLabelWithId("2s", 2000);
        ppkSelect.addLabelWithId("1HZ", 1000);
        ppkSelect.addLabelWithId("2HZ", 500);
        ppkSelect.addLabelWithId("5HZ", 200);
        ppkSelect.addLabelWithId("10HZ", 100);
        ppkSelect.addLabelWithId("20HZ", 50);
        ppkSelect.addLabelWithId("50HZ", 20);
        ppkSelect.addLabelWithId("100HZ", 10);

        CustomCheckButton ppkButton = (CustomCheckButton) findViewById(R.id.checkButton_RoverPPK);
        ppkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                setViewVisibility(R.id.editText_RoverPPKPointName, (DeviceCommand2.getInstance()
                        .hasPpkPointName() && isChecked) ? View.VISIBLE : View.GONE);

                setViewVisibility(R.id.layoutSelect_RoverPPKRecordInterval,
                        (DeviceCommand2.getInstance().hasPpkInterval() && isChecked)
                                ? View.VISIBLE : View.GONE);
            }
        });

        setupRoverDataLink();
    }

    /**
     * Binds buttons and input fields, fills the work mode selector, and runs both setup methods.
     * It must run before updateViewVisibility so the listeners exist when values are selected.
     */
    private void initViews() {
        bindClickListener(R.id.button_MountPoint, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keyboard view is bound only when the layout has it and the software settings
        // allow it; otherwise the fields keep their default input.
        if (inputView != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputView);
            bindInputView(R.id.editText_RoverPPKPointName, inputView);
            bindInputView(R.id.editText_MountPoint, inputView);
            bindInputView(R.id.editText_BaseID, inputView);
            bindInputView(R.id.editText_PPKPointName, inputView);
            bindInputView(R.id.editText_BaseMountPoint, inputView);
        }

        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WorkMode);
        // Each mode is added under its code. saveConfig and refreshDataLinkSelection decode the
        // selected id with WorkMode2.fromCode.
        layoutSelect.addLabelWithId(WorkMode2.Base.getLabel(), WorkMode2.Base.getCode());
        layoutSelect.addLabelWithId(WorkMode2.Rover.getLabel(), WorkMode2.Rover.getCode());

        layoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View v, String text, int index) {
                // Only the panel for the selected mode stays visible. saveConfig reads just that
                // mode's widgets.
                setViewVisibility(R.id.linearLayout_RoverMode, (index == WorkMode2.Rover.getCode()) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_BaseMode, (index == WorkMode2.Base.getCode()) ? View.VISIBLE : View.GONE);

                // After a mode switch, the stored link type is selected again in that mode's own
                // link selector.
                refreshDataLinkSelection();
            }
        });

        // When the caller fixed the work mode through the intent, the selector is disabled so that
        // mode cannot be changed here.
        layoutSelect.setEnabled(initialWorkMode == null);

        // Rover setup runs before base setup. Each one finishes by setting up its own data link
        // selector.
        setupRoverSettings();
        setupBaseSettings();
    }

    /**
     * Starts a mount point fetch for a Network or ExtendSource link. The socket callbacks post the
     * results through messageHandler.
     */
    private void startNtripConnection() {
        // The client and its callbacks are created only once. Later presses reuse the same client
        // after closing its current connection.
        if (ntripClient == null) {
            ntripClient = new TcpSocketIo();
            ntripClient.setListener(new IoListener() {
                @Override
                public void onDisconnected() {
                    // A caster that closes without a source table (e.g. it refused the login)
                    // ends the request as a failure, which clears the busy state.
                    if (receivedData.indexOf("ENDSOURCETABLE") <= 0) {
                        messageHandler.sendEmptyMessage(MESSAGE_CONNECT_FAIL);
                    }
                }

                @Override
                public void onConnectResult(boolean success) {
                    // On a successful connect, the NTRIP request built from the current link's
                    // credentials is sent at once.
                    if (success) {
                        ntripClient.sendText(buildNtripRequestHeader());
                    } else {
                        messageHandler.sendEmptyMessage(MESSAGE_CONNECT_FAIL);
                    }
                }
            });

            ntripClient.setReceiver(new ReceiverCallback() {
                public void onReceiverCallBack(int length, byte[] pByte) {
                    // Each chunk is decoded with the platform default charset and appended. The
                    // table can arrive over many callbacks, so the marker is searched in the whole
                    // accumulated text.
                    String value = new String(pByte, 0, length);
                    receivedData += value;

                    // The source table is parsed once its end marker has arrived. Parsing posts
                    // the mount point list to messageHandler.
                    if (receivedData.indexOf("ENDSOURCETABLE") > 0) {
                        parseMountPointList(receivedData);
                    }
                }
            });
        } else {
            // A second press closes the previous connection before the address is set again.
            ntripClient.close();
        }

        // Network links take the caster from defaultRadio and ExtendSource links from
        // networkConfig. Any other link type returns without connecting.
        DataLinkType dataLinkType = workModeConfig.connection.linkType;

        if (dataLinkType == DataLinkType.Network) {
            // An empty host returns silently, with no message and no busy state posted.
            if (workModeConfig.connection.defaultRadio.host.isEmpty()) {
                return;
            }
            ntripClient.parseAddress(TextFormat.format2("%s:%d", workModeConfig.connection.defaultRadio.host, workModeConfig.connection.defaultRadio.port));
        } else if (dataLinkType == DataLinkType.ExtendSource) {
            if (workModeConfig.connection.networkConfig.host.isEmpty()) {
                return;
            }
            ntripClient.parseAddress(TextFormat.format2("%s:%d", workModeConfig.connection.networkConfig.host, workModeConfig.connection.networkConfig.port));
        } else {
            return;
        }

        // The buffer is reset and the busy state posted before opening, so a fast reply or failure
        // always follows the CONNECT_OK message.
        receivedData = "";
        messageHandler.sendEmptyMessage(MESSAGE_CONNECT_OK);
        ntripClient.open();
    }

    /**
     * Checks the name, copies the visible mode's widgets into workModeConfig, and returns the
     * profile to the caller.
     */
    private void saveConfig() {
        String inputText = getTextValue(R.id.editText_Name);
        // An empty name stops the save with a prompt, and nothing is written to the profile.
        if (inputText.isEmpty()) {
            showMessageById(R.string.string_prompt_input_name_null);
            return;
        }

        // A name containing a line break is also rejected.
        if (TextFormat.containsLineBreak(inputText)) {
            showMessageById(R.string.string_prompt_name_error);
            return;
        }

        workModeConfig.description = inputText;

        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WorkMode);
        // The work mode comes from the selector. Only that mode's widgets are read below; the
        // other mode's settings keep their loaded values.
        workModeConfig.workMode = WorkMode2.fromCode(layoutSelect.getSelectedId());

        // Each base widget goes into the same baseSetting field that showBaseConfig fills it from,
        // so the two methods must stay paired field by field.
        if (workModeConfig.workMode == WorkMode2.Base) {
            workModeConfig.baseSetting.stationName = getTextValue(R.id.editText_BaseID);

            CustomTextViewLayoutSelect maskSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDifMode);
            workModeConfig.baseSetting.dataFormat = maskSelect.getText();

            workModeConfig.baseSetting.interval = getIntText(R.id.editText_BaseCutAngle);

            workModeConfig.baseSetting.timeout = getIntText(R.id.editText_BaseMinSignal);

            workModeConfig.baseSetting.minSpacing = getDoubleText(R.id.editText_BasePDOP);

            workModeConfig.baseSetting.azimuthLimit = getIntText(R.id.editText_BaseDelay);

            workModeConfig.baseSetting.repeatEnabled = getCheckedState(R.id.checkButton_PPK);

            workModeConfig.baseSetting.password = getTextValue(R.id.editText_PPKPointName);

            CustomTextViewLayoutSelect ppkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPKRecordInterval);
            workModeConfig.baseSetting.sampleRate = ppkSelect.getSelectedId();

            // The edited mount point is taken only when its field is visible. Either way,
            // mountpoint is then set equal to remark.
            CustomEditTextLayout editText = (CustomEditTextLayout) findViewById(R.id.editText_BaseMountPoint);
            if (editText.getVisibility() == View.VISIBLE) {
                workModeConfig.connection.getEffectiveRadio().remark = editText.getText().toString();
            }
            workModeConfig.connection.getEffectiveRadio().mountpoint = workModeConfig.connection.getEffectiveRadio().remark;
        } else if (workModeConfig.workMode == WorkMode2.Rover) {
            // Rover widgets map to roverSetting fields in the same pairing that showRoverConfig
            // uses.
            workModeConfig.roverSetting.precision = getIntText(R.id.editText_RoverCutAngle);

            workModeConfig.roverSetting.interval = getIntText(R.id.editText_RoverDiffAge);

            workModeConfig.roverSetting.delay = getIntText(R.id.editText_RoverMinSignal);

            workModeConfig.roverSetting.enabled = getCheckedState(R.id.checkButton_RoverPPK);

            workModeConfig.roverSetting.code = getTextValue(R.id.editText_RoverPPKPointName);

            CustomTextViewLayoutSelect ppkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RoverPPKRecordInterval);
            workModeConfig.roverSetting.duration = ppkSelect.getSelectedId();

            // The typed mount point goes to defaultRadio for Network links and to networkConfig
            // for ExtendSource links.
            if (workModeConfig.connection.linkType == DataLinkType.Network) {
                workModeConfig.connection.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
            } else if (workModeConfig.connection.linkType == DataLinkType.ExtendSource) {
                workModeConfig.connection.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
            }

            else if (workModeConfig.connection.linkType == DataLinkType.PPP) {
                // PPP values are taken only from selectors currently shown, so a hidden selector
                // leaves the stored value unchanged.
                CustomTextViewLayoutSelect pppDataLinkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
                if (pppDataLinkSelect.getVisibility() == View.VISIBLE) {
                    workModeConfig.connection.ntripConfig.second = pppDataLinkSelect.getSelectedId();
                }

                CustomTextViewLayoutSelect pppSystemSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
                if (pppSystemSelect.getVisibility() == View.VISIBLE) {
                    workModeConfig.connection.ntripConfig.first = pppSystemSelect.getSelectedId();
                }
            }

            // This is read last, so when the separate PPP type selector is visible it overwrites
            // any ntripConfig.second set above.
            CustomTextViewLayoutSelect pppTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPType);
            if (pppTypeSelect.getVisibility() == View.VISIBLE) {
                workModeConfig.connection.ntripConfig.second = pppTypeSelect.getSelectedId();
            }

        }

        // The whole profile is returned as its toString text, together with the caller's
        // "ParamKeyId", which defaults to -1 when it was not given.
        Intent intent = new Intent();
        intent.putExtra("DeviceParameter", workModeConfig.toString());
        intent.putExtra("ParamKeyId", getIntent().getIntExtra("ParamKeyId", -1));

        // The caller sees result code 998. This class also treats 998 as the success code from the
        // activities it starts.
        setResult(998, intent);
        // The custom input view is hidden first because finish would otherwise only hide it and
        // return without closing.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    /**
     * SURVEY_POINT opens the record condition editor. Every other mode opens the coordinate editor
     * with the mode, the limit and a packed coordinate string.
     */
    private void openBaseStartPosition() {
        Intent intent = new Intent();
        if (workModeConfig.baseSetting.mode == BaseStartMode.SURVEY_POINT) {
            intent.setClass(this, BasePointStoreConditionActivity.class);

            intent.putExtra("RecordStoreCondition", workModeConfig.baseSetting.pointRecord.toString());
        } else {
            intent.setClass(this, BaseCoordinateSettingActivity.class);

            intent.putExtra("BaseStartUpType", workModeConfig.baseSetting.mode.getCode());
            intent.putExtra("StartUpLimit", workModeConfig.baseSetting.threshold);
            // Packs five fields separated by "|". For example, latitude 30.5, longitude 114.25,
            // altitude 20, mode code 1 and height 1.8 give
            // "30.500000000|114.250000000|20.0000|1|1.8000", which onActivityResult splits back by
            // index.
            intent.putExtra("StartCoordinate",
                    TextFormat.format2("%.9f|%.9f|%.4f|%d|%.4f", workModeConfig.baseSetting.baseCoord.getLatitude(),
                            workModeConfig.baseSetting.baseCoord.getLongitude(),
                            workModeConfig.baseSetting.baseCoord.getAltitude(),
                            workModeConfig.baseSetting.antenna.getMeasureMode().getCode(),
                            workModeConfig.baseSetting.antenna.getHeight()));
        }

        startActivityForResult(intent, R.id.linearLayout_BaseStartPosition);
    }

    /**
     * Pushes the base settings into the widgets. Selecting the start mode is what brings the start
     * position summary up to date.
     */
    private void showBaseConfig() {
        BaseSettings baseSettings = workModeConfig.baseSetting;

        setViewText(R.id.editText_BaseID, baseSettings.stationName);

        CustomTextViewLayoutSelect maskSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDifMode);
        maskSelect.setSelectedText(baseSettings.dataFormat);

        setViewText(R.id.editText_BaseCutAngle, TextFormat.formatInt(baseSettings.interval));

        setViewText(R.id.editText_BaseMinSignal, TextFormat.formatInt(baseSettings.timeout));

        setViewText(R.id.editText_BasePDOP, TextFormat.formatWithPrecision(baseSettings.minSpacing, true));

        setViewText(R.id.editText_BaseDelay, TextFormat.formatInt(baseSettings.azimuthLimit));

        setCheckedState(R.id.checkButton_PPK, baseSettings.repeatEnabled);

        setViewText(R.id.editText_PPKPointName, baseSettings.password);

        CustomTextViewLayoutSelect ppkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPKRecordInterval);
        ppkSelect.selectById(baseSettings.sampleRate);

        CustomTextViewLayoutSelect startupModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode);
        startupModeSelect.selectById(baseSettings.mode.getCode());

        // This also refreshes the data link summary for whichever mode is selected.
        refreshDataLinkSelection();
    }

    /**
     * Selects the stored link type by its code in the link selector of the currently selected work
     * mode. Nothing is selected when the mode is neither base nor rover.
     */
    private void refreshDataLinkSelection() {
        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WorkMode);

        WorkMode2 workMode = WorkMode2.fromCode(layoutSelect.getSelectedId());
        if (workMode == WorkMode2.Rover) {
            CustomTextViewLayoutSelect dataLinkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RoverDataLink);
            dataLinkSelect.selectById(workModeConfig.connection.linkType.getCode());
        } else if (workMode == WorkMode2.Base) {
            CustomTextViewLayoutSelect dataLinkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseDataLink);
            dataLinkSelect.selectById(workModeConfig.connection.linkType.getCode());
        }
    }

    /**
     * Pushes the rover settings into the widgets, including all three PPP selectors.
     */
    private void showRoverConfig() {
        AntennaHeightSettings roverSettings = workModeConfig.roverSetting;

        setViewText(R.id.editText_RoverCutAngle, TextFormat.formatInt(roverSettings.precision));

        setViewText(R.id.editText_RoverMinSignal, TextFormat.formatInt(roverSettings.delay));

        setViewText(R.id.editText_RoverDiffAge, TextFormat.formatInt(roverSettings.interval));

        setCheckedState(R.id.checkButton_RoverPPK, roverSettings.enabled);

        setViewText(R.id.editText_RoverPPKPointName, roverSettings.code);

        CustomTextViewLayoutSelect ppkSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RoverPPKRecordInterval);
        ppkSelect.selectById(roverSettings.duration);

        CustomTextViewLayoutSelect ppkLinkSel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPDataType);
        // Both the PPP data type selector and the separate PPP type selector show
        // ntripConfig.second, because saveConfig may write that field from either one.
        ppkLinkSel.selectById(workModeConfig.connection.ntripConfig.second);

        ppkLinkSel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPType);
        ppkLinkSel.selectById(workModeConfig.connection.ntripConfig.second);

        ppkLinkSel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PPPSystemType);
        ppkLinkSel.selectById(workModeConfig.connection.ntripConfig.first);

        refreshDataLinkSelection();
    }

    /**
     * Shows the name and work mode, hides the fields the command set does not support, fills both
     * mode panels and refreshes the data link summary.
     */
    private void updateViewVisibility() {
        setViewText(R.id.editText_Name, workModeConfig.description);

        CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WorkMode);
        layoutSelect.selectById(workModeConfig.workMode.getCode());

        // Without PPK support, both PPK flags are forced to false in the profile itself, so a save
        // returns them disabled even if the loaded profile had them enabled.
        if (!DeviceCommand2.getInstance().isPpkSupported()) {
            workModeConfig.roverSetting.enabled = false;
            workModeConfig.baseSetting.repeatEnabled = false;

            setViewVisibility(R.id.linearLayout_RoverPPK, View.GONE);
            setViewVisibility(R.id.linearLayout_BasePPK, View.GONE);
        }
        // Each capability check only hides a field. saveConfig still reads hidden fields, so they
        // keep returning their loaded values.
        if (!DeviceCommand2.getInstance().hasCutAngle()) {
            setViewVisibility(R.id.editText_BaseCutAngle, View.GONE);

            setViewVisibility(R.id.editText_RoverCutAngle, View.GONE);
        }
        if (!DeviceCommand2.getInstance().hasDiffAgeLimit()) {
            setViewVisibility(R.id.editText_RoverDiffAge, View.GONE);
        }
        if (!DeviceCommand2.getInstance().hasBaseId()) {
            setViewVisibility(R.id.editText_BaseID, View.GONE);
        }
        if (!DeviceCommand2.getInstance().hasBaseStartDelay()) {
            setViewVisibility(R.id.editText_BaseDelay, View.GONE);
        }
        if (!DeviceCommand2.getInstance().hasBasePdopLimit()) {
            setViewVisibility(R.id.editText_BasePDOP, View.GONE);
        }

        // Rover runs before base. Each one ends with a refresh, and the final refresh repeats it
        // for the selected mode.
        showRoverConfig();
        showBaseConfig();

        refreshDataLinkSelection();
    }

    /**
     * A first finish request hides an open custom input view instead of leaving. The next request
     * closes the screen.
     */
    @Override
    public void finish() {
        View inputView = findViewById(R.id.inputViewCustom);
        if (inputView != null && inputView.getVisibility() == View.VISIBLE) {
            inputView.setVisibility(View.GONE);
            return;
        }

        // The caster socket is closed, without its listener, and dropped when the screen closes, so
        // neither a late source table nor the close itself posts onto a finished activity.
        if (ntripClient != null) {
            ntripClient.setListener(null);
            ntripClient.close();
            ntripClient = null;
        }

        super.finish();
    }

    /**
     * Only result code 998 updates the profile, and the request code, which is a view id, chooses
     * which part is parsed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 998) {
            if (requestCode == R.id.linearLayout_BaseStartPosition) {
                if (data != null) {
                    // The reply is read according to the mode when the result arrives, the same
                    // test openBaseStartPosition used to choose the editor.
                    if (workModeConfig.baseSetting.mode == BaseStartMode.SURVEY_POINT) {
                        workModeConfig.baseSetting.pointRecord.parse(data.getStringExtra("RecordStoreCondition"));
                    } else {
                        // Missing extras fall back to the SINGLE mode code and a 0.0 limit.
                        workModeConfig.baseSetting.mode = BaseStartMode.fromCode(data.getIntExtra("BaseStartUpType", BaseStartMode.SINGLE.getCode()));

                        workModeConfig.baseSetting.threshold = data.getDoubleExtra("StartUpLimit", 0.0);

                        String strCoordinate = data.getStringExtra("StartCoordinate");
                        DelimitedRecord recordItem = new DelimitedRecord();
                        // Split on "|", index 0 is latitude, 1 longitude, 2 altitude, 3 the
                        // antenna measure code and 4 the height, in the order
                        // openBaseStartPosition packs them.
                        recordItem.split(strCoordinate, "\\|");

                        workModeConfig.baseSetting.baseCoord.setLatitude(recordItem.getDouble(0));
                        workModeConfig.baseSetting.baseCoord.setLongitude(recordItem.getDouble(1));
                        workModeConfig.baseSetting.baseCoord.setAltitude(recordItem.getDouble(2));

                        workModeConfig.baseSetting.antenna.setMeasureMode(AntennaType2.fromCode(recordItem.getInt(3)));
                        workModeConfig.baseSetting.antenna.setHeight(recordItem.getDouble(4));
                    }

                    // The start mode is selected again so the summary shows the returned values.
                    showBaseConfig();
                }
            } else if (requestCode == R.id.linearLayout_BaseDataLink) {
                if (data != null) {
                    RadioSettings dataLink = workModeConfig.connection;
                    // Each part is parsed under the same independent tests used when the intent
                    // was built, so only the parts that were sent are read back.
                    if (dataLink.linkType.isNetworkLink()) {
                        dataLink.flags = data.getIntExtra("NetworkNtripEncrypt", 0);
                        dataLink.getEffectiveRadio().parse(data.getStringExtra("NetworkParam"));
                    }

                    if (dataLink.linkType.usesRadioLink()) {
                        dataLink.protocolConfig.parse(data.getStringExtra("UHFParam"));
                    }

                    if (dataLink.linkType.isSerialCapable()) {
                        dataLink.serialConfig.parseFrom(data.getStringExtra("ExtRadioParam"));
                    }

                    switch (dataLink.linkType) {
                        case LONGLINK:
                            dataLink.ntripAccount.parse(data.getStringExtra("LongBluetoothParam"));
                            break;

                        default:
                            break;
                    }
                    refreshDataLinkSelection();
                }
            } else if (requestCode == R.id.linearLayout_RoverDataLink) {
                if (data != null) {
                    RadioSettings dataLink = workModeConfig.connection;
                    // The rover side parses only the part that belongs to its link type.
                    // ExtendSource reads its mask flags from "NtripEncrypt".
                    switch (dataLink.linkType) {
                        case Network:
                            dataLink.flags = data.getIntExtra("NetworkNtripEncrypt", 0);
                            dataLink.defaultRadio.parse(data.getStringExtra("NetworkParam"));
                            break;

                        case UHF:
                            dataLink.protocolConfig.parse(data.getStringExtra("UHFParam"));
                            break;

                        case ExtendSerialPort:
                            dataLink.serialConfig.parseFrom(data.getStringExtra("ExtRadioParam"));
                            break;

                        case ExtendSource:
                            dataLink.flags = data.getIntExtra("NtripEncrypt", 0);
                            dataLink.networkConfig.parse(data.getStringExtra("BluetoothParam"));
                            break;

                        case LONGLINK:
                            dataLink.ntripAccount.parse(data.getStringExtra("LongBluetoothParam"));
                            break;

                        default:
                            break;
                    }

                    // The mount point is read again from the field so that a typed value is not
                    // lost to the parsed parameters before the summary refreshes.
                    if (dataLink.linkType == DataLinkType.Network) {
                        dataLink.defaultRadio.mountpoint = getTextValue(R.id.editText_MountPoint);
                    } else if (dataLink.linkType == DataLinkType.ExtendSource) {
                        dataLink.networkConfig.mountpoint = getTextValue(R.id.editText_MountPoint);
                    }
                    refreshDataLinkSelection();
                }
            }
        } else if (requestCode == R.id.linearLayout_BaseStartPosition) {
            // When the start position editor returns any other code, the whole screen is refreshed
            // from the unchanged profile.
            updateViewVisibility();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_MountPoint:
                // The mount point button fetches the caster's source table for the current rover
                // link.
                startNtripConnection();
                break;

            case R.id.button_OK:
                saveConfig();
                break;

            default:
                break;
        }
    }

    /**
     * Inflating the layout again gives fresh widgets, so initViews fills their option lists and
     * listeners again and updateViewVisibility shows the kept profile.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_device_work_mode_config_edit);
        initViews();
        updateViewVisibility();
    }

    /**
     * Loads the profile in layers: first the device's current state, then the network defaults,
     * then either caller parameters or the base record defaults. Only after that are the widgets
     * filled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_work_mode_config_edit);

        // A negative or missing "DeviceWordMode" leaves initialWorkMode null, which keeps the work
        // mode selector enabled.
        int workMode = getIntent().getIntExtra("DeviceWordMode", -1);
        if (workMode >= 0) {
            initialWorkMode = WorkMode2.fromCode(workMode);
        }

        // Views and listeners are set up before the profile is loaded; updateViewVisibility at the
        // end fills them.
        initViews();

        // These copies supply every field that a "DeviceParameter" string does not replace.
        workModeConfig.copyFrom(DeviceCommandBase.getInstance().workState);
        workModeConfig.connection.networkConfig.copyFrom(CorsParamConfig.getInstance());

        String paramJson = getIntent().getStringExtra("DeviceParameter");
        // Without parameters, the base record conditions come from the stored record point
        // settings, and a mode fixed by the caller is applied.
        if (paramJson == null || paramJson.isEmpty()) {
            workModeConfig.baseSetting.pointRecord.copyFrom(RecordPointConfig.getInstance().getStoreConditionBase());

            if (initialWorkMode != null) {
                workModeConfig.workMode = initialWorkMode;
            }
        } else {
            workModeConfig.parseConfig(paramJson);
        }

        RadioSettings linkSettings = workModeConfig.connection;
        DataLinkType linkType = linkSettings.linkType;

        // For ExtendSource, each of the eleven listed connect modes is shown and saved as plain
        // NTRIP mode instead.
        if (linkType == DataLinkType.ExtendSource) {
            NtripConfig networkConfig = linkSettings.networkConfig;
            NtripConnectType connectMode = networkConfig.mode;
            if (connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_STONEX ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_SINGULAR ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_KPL ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_QUECTEL ||
                    connectMode == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO) {
                networkConfig.mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP;
            }
        } else if (linkType == DataLinkType.Network) {
            // For Network, six listed modes of defaultRadio are likewise replaced by plain NTRIP.
            NtripConfig networkConfig = linkSettings.defaultRadio;
            NtripConnectType connectMode = networkConfig.mode;
            if (connectMode == NtripConnectType.CMCC_HI_TARGET ||
                    connectMode == NtripConnectType.CMCC_TERSUS ||
                    connectMode == NtripConnectType.CMCC_JALREZA ||
                    connectMode == NtripConnectType.CMCC_ALPHA ||
                    connectMode == NtripConnectType.CMCC_FIX ||
                    connectMode == NtripConnectType.KPL_KWAPPS) {
                networkConfig.mode = NtripConnectType.NTRIP;
            }
        }

        updateViewVisibility();
    }

    /**
     * Builds the NTRIP source table request for the current link. It returns an empty string for
     * link types other than Network and ExtendSource.
     */
    public String buildNtripRequestHeader() {
        String login = "";
        if (workModeConfig.connection.linkType == DataLinkType.Network) {
            login = workModeConfig.connection.defaultRadio.user + ":" + workModeConfig.connection.defaultRadio.secret;
        } else if (workModeConfig.connection.linkType == DataLinkType.ExtendSource) {
            login = workModeConfig.connection.networkConfig.user + ":" + workModeConfig.connection.networkConfig.secret;
        } else {
            return "";
        }

        // Basic authorization is the Base64 of "user:secret" in one line without wrapping. For
        // example, "u:p" becomes "dTpw".
        String credentials = Base64.encodeToString(login.getBytes(), Base64.NO_WRAP);

        // A request for the root path asks an NTRIP caster for its source table. "Connection:
        // close" lets the caster end the connection once the table is sent.
        String headers = "GET / HTTP/1.0\r\n";
        headers += TextFormat.format2("User-Agent: NTRIP %s/%s\r\n", AppUtils.getInstance().getAppName(), AppUtils.getVersionName());
        headers += "Accept: */*\r\n";
        headers += "Connection: close\r\n";
        headers += "Authorization: Basic ";
        headers += credentials;
        headers += "\r\n\r\n";

        return headers;
    }

    /**
     * Extracts mount point names from a source table and posts them to messageHandler. It is
     * called from the socket's receive callback.
     */
    public void parseMountPointList(String strSourceTable) {
        // Text without any CRLF is normalised first: "\r" becomes "\n", doubled newlines collapse,
        // then each "\n" becomes CRLF. For example, "a\rb" ends as "a\r\nb".
        if (strSourceTable.indexOf("\r\n") < 0) {
            strSourceTable = strSourceTable.replace("\r", "\n");
            strSourceTable = strSourceTable.replace("\n\n", "\n");
            strSourceTable = strSourceTable.replace("\n", "\r\n");
        }

        String[] listLine = strSourceTable.split("\r\n");

        ArrayList<String> mountPointList = new ArrayList<String>();

        for (int i = 0; i < listLine.length; i++) {
            if (listLine[i] == null || listLine[i].length() <= 0)
                continue;

            // A line containing "STR;" gives its second field. "STR;MP1;x" yields "MP1", and lines
            // with fewer than two fields are skipped.
            if (listLine[i].indexOf("STR;") != -1) {
                String[] listParam = listLine[i].split(";");

                if (listParam.length >= 2) {
                    mountPointList.add(listParam[1]);
                }
            }
        }

        // The list travels in a Bundle message so the picker is opened by messageHandler rather
        // than inside the socket callback.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("MountPointArrayList", mountPointList);

        Message msg = new Message();
        msg.what = MESSAGE_REPLACE_MOUNT_LIST;
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that constructs the activity, so
     * these cases run on that thread even when posted from socket callbacks.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(final Message message) {
            switch (message.what) {
                case MESSAGE_CONNECT_OK:
                    // CONNECT_OK sets the busy state before the socket opens. Both of the later
                    // messages clear it again.
                    onAdjustStateChanged(true);
                    break;

                case MESSAGE_CONNECT_FAIL:
                    onAdjustStateChanged(false);
                    showMessageById(R.string.string_prompt_connect_failed);
                    break;

                case MESSAGE_REPLACE_MOUNT_LIST:
                    onAdjustStateChanged(false);
                    Bundle bundle = message.getData();
                    ArrayList<String> mountPointList = bundle.getStringArrayList("MountPointArrayList");
                    // An empty table, for example one with no "STR;" lines, ends with a prompt
                    // instead of the picker.
                    if (mountPointList.size() <= 0) {
                        showMessageById(R.string.string_prompt_get_mount_point_failed);
                        return;
                    }

                    // The picked name is written to the rover mount point field, which saveConfig
                    // reads for Network and ExtendSource links.
                    new CustomInputActivity.Builder(EditDeviceWorkModeConfigActivity.this).setMode(2).setValueList(mountPointList)
                            .setTitle(getString(R.string.string_ntrip_mount_point))
                            .setResultListener(new CustomInputActivity.ResultListener() {
                                public void onResult(String resultText, int mode) {
                                    setViewText(R.id.editText_MountPoint, resultText);
                                }
                            }).startActivity();
                    break;

                default:
                    break;
            }
        }
    };
}
