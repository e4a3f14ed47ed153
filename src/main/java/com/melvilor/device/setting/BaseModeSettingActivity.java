/*
 * Edits and starts the receiver's base-station setup. onCreate copies the device's current work
 * state into baseSettings and baseModeParams, initUi wires the selectors and list sections, and
 * refreshBaseInfo and refreshConnectInfo redraw them from those two objects. Sub-screens are
 * opened with startActivityForResult using the clicked view's id as request code, and
 * onActivityResult writes their results back into the same two objects. Apply reads the visible
 * inputs and checks the stored start coordinate against the current fix. It then either records a
 * smoothed point first or queues the command list in CommandResponseHandler. Event-bus, recorder
 * and TCP callbacks only post numbered messages to messageHandler, which does the UI work, and
 * finish refuses to close while the custom keyboard, a recording or a command run is active.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.connect.BluetoothSearchActivity;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripTcpClient;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.record.BaseSurveyRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.RecordListener;

import java.util.ArrayList;

import app.device.config.AntennaType2;
import app.device.config.antenna.AntennaParam;
import app.device.config.DataLinkType;
import app.device.config.RadioSettings;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.BaseStartMode;
import app.device.config.NtripSetting;
import app.device.config.CommandContext;
import app.device.config.NetworkType;
import app.device.config.BaseSettings;
import app.device.config.NamedPosition;
import app.device.config.RadioConfig2;
import app.device.config.WorkMode2;
import app.device.control.CommandResultEvent;
import app.device.control.ConfigEvent;
import app.device.control.ConnectedEvent;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;
import app.device.control.LocationUpdateEvent;

/**
 * Handles clicks for the bottom buttons and is the RecordListener of recordManager, so recording
 * callbacks land here. The onEventMainThread overloads take DataEvent, ConnectedEvent,
 * ConnectionChangedEvent, LocationUpdateEvent, CommandResultEvent and ConfigEvent and turn each
 * into a handler message.
 */
public class BaseModeSettingActivity extends CommonEventBaseActivity implements View.OnClickListener, RecordListener {
    /**
     * Masking bits for the ExtendSource link's CORS parameters, loaded from CorsParamConfig in
     * onCreate and replaced by sub-screen or saved-profile results. Bit 0x04 hides the host and
     * 0x08 the port in refreshConnectInfo; when either bit of 0x06 is set, Share and Save As are
     * disabled for that link.
     */
    private int ntripEncrypt = 0;
    /**
     * Same kind of mask for network links: 0x04 hides the host, 0x08 the port, 0x02 the user or
     * group number, 0x01 the sub-group number. It goes into the profile flags on save or share
     * when the link is Network, and into CorsParamConfig for non-ExtendSource links when commands
     * are sent.
     */
    private int networkNtripEncrypt = 0;
    /**
     * Gates the ExtendSource entry in the data-link selector: initUi skips ExtendSource in the
     * device list and adds it last only when this is true. It starts false and is only read in
     * this class.
     */
    private boolean extendSourceEnabled = false;

    /**
     * Working copies of the base start parameters and the connection settings. Every editor on
     * this screen writes here, and the device work state is only reached through the commands
     * built from these objects.
     */
    public BaseSettings baseSettings = new BaseSettings();
    public RadioSettings baseModeParams = new RadioSettings();

    /**
     * Point recorder used by the smoothed start mode. onCreate registers this activity as its
     * listener and finish detaches it, so the record callbacks below only arrive while the screen
     * is open.
     */
    private BaseSurveyRecord recordManager = new BaseSurveyRecord();

    /**
     * Callback for the command waiting layout started by sendBaseSettingCommands and stopBase;
     * only the dismiss event does anything.
     */
    CustomCommandWaittingLayout.WaittingListener commandListener =
            new CustomCommandWaittingLayout.WaittingListener() {

                @Override
                public void onStopped() {}

                @Override
                public void onDismissed(boolean isRunning) {
                    // A dismissal with isRunning true posts message 5, which either starts the
                    // CORS client for ExtendSource or closes the screen with result 100; otherwise
                    // message 6 only refreshes which controls are locked. The null check covers
                    // dismissals after finish cleared the handler.
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(isRunning ? 5 : 6);
                    }
                }
            };

    /**
     * sendProgress is the send timer's position, wrapped at 8000 to match the timer maximum set in
     * initUi; totalSendLength sums event lengths within the current wall-clock second.
     */
    int sendProgress = 0;
    int totalSendLength = 0;
    /**
     * Time of the first DataEvent in the current second; onEventMainThread compares whole seconds
     * (millis / 1000) to decide whether to add to totalSendLength or restart it.
     */
    long lastSendTimeMillis = 0;

    /**
     * Last PPK-enabled value seen in the device work state. Message 10 copies the PPK fields into
     * baseSettings only when the device value differs from this, so local edits are not
     * overwritten on every command result.
     */
    private boolean lastPpkEnabled = false;

    /**
     * Rebuilds the data-link summary from baseModeParams for the selected link type, masks fields
     * by the mask bits, and decides whether the mount-point editor is shown and editable. Network,
     * radio, serial and the final switch are separate tests, so one link type can add rows from
     * several blocks. The connect-mode and data-link selector listeners are its only callers in
     * this class.
     */
    private void refreshConnectInfo() {
        CustomTextViewListLayout layoutDataLink = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DataLink);
        // Cleared first because every call re-adds all rows; without it the list would grow on
        // each refresh.
        layoutDataLink.clearItems();

        boolean bMountPointEnable = false;

        // Network links read their settings from getEffectiveRadio(); networkConfig belongs to the
        // ExtendSource block further down.
        if (this.baseModeParams.linkType.isNetworkLink()) {
            NtripSetting network = this.baseModeParams.getEffectiveRadio();

            // The SIM type is forced to WiFi on the object returned by getEffectiveRadio unless
            // the default network string contains GPRS, so the shown network mode follows that
            // setting rather than the stored one.
            if (!NtripSetting.DEFAULT_NETWORK.contains("GPRS")) {
                network.simType = NetworkType.TYPE_WIFI;
            }

            String networkText = "";
            // The network-mode text is only built when bit 0x02 of CommandContext.flags is set;
            // nRowIndex then becomes 2 so the connect-mode row gets a second column, otherwise the
            // row has one column.
            if ((CommandContext.flags & 0x02) > 0) {
                networkText = TextFormat.format2("%s:%s", getString(R.string.string_network_mode), network.simType.getDisplayName());
            }

            int nRowIndex = networkText.isEmpty()?1:2;

            //连接方式
            if (((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode)).getVisibility() == View.GONE) {
                // The connect mode is listed here only when its selector is hidden, so it appears
                // once, either as a selector or as a row.
                layoutDataLink.addLabelTextItem(nRowIndex, TextFormat.format2("%s:%s", getString(R.string.string_connect_mode), network.getModeForRole(WorkMode2.Base).getDisplayName()), networkText, "", "");
            }

            // Each connect mode decides which server fields are listed and whether the mount-point
            // editor appears; bMountPointEnable is set only for CUSTOM, NTRIP and the two modes
            // that fill the mount point from the device default or the remark.
            switch (network.getModeForRole(WorkMode2.Base)) {
                case CUSTOM:
                case NTRIP: {
                    bMountPointEnable = true;
                    // A set bit replaces the value with asterisks; for example a mask of 0x0C
                    // masks both host and port, while 0x04 masks only the host.
                    String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (networkNtripEncrypt & 0x04) > 0 ? "******" : network.host);
                    String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(network.port)));
                    layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");

                    // The user-name row depends on the source-table download flags; the password
                    // itself is shown only as asterisks in either branch.
                    if (((NtripSetting.SOURCE_TABLE_DOWNLOAD & 0x03) == 0x03 && network.sourceIndex == 2) || ((NtripSetting.SOURCE_TABLE_DOWNLOAD & 0x02) == 0x02)) {
                        String strUser0 = TextFormat.format2("%s:%s", getString(R.string.string_user), (networkNtripEncrypt & 0x02) > 0 ? "******" : network.user);
                        String strUser = TextFormat.format2("%s:%s", getString(R.string.string_password), "******");
                        layoutDataLink.addLabelTextItem(2, strUser0, strUser, "", "");
                    } else {
                        String strUser = TextFormat.format2("%s:%s", getString(R.string.string_password), "******");
                        layoutDataLink.addLabelTextItem(2, strUser, "", "", "");
                    }

                    // The mount-point editor is filled from the link's remark, which
                    // collectBaseSettings later copies back into remark and both mountpoint
                    // fields.
                    setViewText(R.id.editText_BaseMountPoint, network.getRemark());
                }
                break;
                // Auto caster lists two ports as "primary/secondary" and no mount point.
                case AUTO_CASTER :
                {
                    String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (networkNtripEncrypt & 0x04) > 0 ? "******" : network.host);
                    String strPort = TextFormat.format2("%s:%d/%d", getString(R.string.string_remote_port), network.primaryPort, network.secondaryPort);
                    layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");
                }
                break;
                // This mode shows the device's default mount point; the same mode also disables
                // the editor at the end of this method and in refreshControlState.
                case TERSUS_NET: {
                    bMountPointEnable = true;
                    setViewText(R.id.editText_BaseMountPoint, DeviceCommandBase.getInstance().deviceInfo.defaultMountPoint);
                }
                break;
                case NTRIP_ALLYNAV: {
                    bMountPointEnable = true;
                    setViewText(R.id.editText_BaseMountPoint, network.getRemark());
                }
                break;
                case TCP_CLIENT:
                case PPP: {
                    String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (networkNtripEncrypt & 0x04) > 0 ? "******" : network.host);
                    String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(network.port)));
                    layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");
                }
                break;
                case TCP_SERVER: {
                    String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(network.port)));
                    layoutDataLink.addLabelTextItem(2, strPort, "", "", "");
                }
                break;
                case CUSTOM2: {
                    String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (networkNtripEncrypt & 0x04) > 0 ? "******" : network.host);
                    String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(network.port)));
                    layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");

                    // Here remark carries the group number and user carries the sub-group number,
                    // masked by bits 0x02 and 0x01.
                    String strUser0 = TextFormat.format2("%s:%s", getString(R.string.string_group_number), (networkNtripEncrypt & 0x02) > 0 ? "******" : network.getRemark());
                    String strUser = TextFormat.format2("%s:%s", getString(R.string.string_sub_group_number), (networkNtripEncrypt & 0x01) > 0 ? "******" : network.user);
                    layoutDataLink.addLabelTextItem(2, strUser0, strUser, "", "");
                }
                break;
                case CUSTOM3: {
                    String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (networkNtripEncrypt & 0x04) > 0 ? "******" : network.host);
                    String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((networkNtripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(network.port)));
                    layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");

                    // A single-column row for the base id held in remark.
                    String strUser = TextFormat.format2("%s:%s", getString(R.string.string_huace_base_id), (networkNtripEncrypt & 0x02) > 0 ? "******" : network.getRemark());
                    layoutDataLink.addLabelTextItem(1, strUser, "", "", "");
                }
                break;
                default:
                    break;
            }

            // Requests a status check from the connection manager whenever a network link is
            // displayed, which means on each connect-mode or data-link choice.
            DeviceConnectionManager.getInstance().requestStatusCheck();
        }

        // Radio rows are collected into a list first and laid out two per row by the loop below.
        if (this.baseModeParams.linkType.usesRadioLink()) {
            ArrayList<String> itemStringList = new ArrayList<>();
            // A getMode() of 0 lists no channel; a positive mode lists only the index, a negative
            // one may list a custom frequency.
            if (DeviceCommand2.getInstance().getMode() != 0) {
                if (DeviceCommand2.getInstance().getMode() > 0) {
                    itemStringList.add(TextFormat.format2("%s:[%d]", getString(R.string.string_radio_channel), baseModeParams.protocolConfig.channelIndex));
                } else {
                    // The custom channel is recognised when channelIndex minus getCount() equals
                    // the last frequency index and RTCM output is off; for example with getCount()
                    // 2 and 8 frequencies, channelIndex 9 gives 9 - 2 = 7, the last index, so it
                    // shows as custom with its frequency to five decimals.
                    if ((baseModeParams.protocolConfig.channelIndex - DeviceCommand2.getInstance().getCount() == RadioConfig2.getFrequencies().length -1)
                        && !DeviceCommandBase.getInstance().isRtcmOutput()) {
                        itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_radio_channel), getString(R.string.string_custom)));
                        itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_radio_frequency), TextFormat.formatDecimals(baseModeParams.protocolConfig.getFrequencyOrDefault(), 5, true)));
                    } else {
                        // Legacy radio mode shows only the bracketed index; otherwise the
                        // formatted frequency follows it.
                        String frequencyText = RadioConfig2.isLegacyMode() ? "" : TextFormat.formatDecimals(baseModeParams.protocolConfig.getFrequencyOrDefault(), 5, true);
                        itemStringList.add(TextFormat.format2("%s:[%d]%s", getString(R.string.string_radio_channel), baseModeParams.protocolConfig.channelIndex, frequencyText));
                    }
                }
            }

            //radio protocol
            ProtocolInfo protocolInfo = baseModeParams.protocolConfig.getProtocolForRole(WorkMode2.Base);
            // A protocol whose display name matches the unknown label, compared without case, is
            // left out.
            if (!protocolInfo.getDisplayName().equalsIgnoreCase("Unkown")) {
                itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_radio_protocol), protocolInfo.getDisplayName()));
            }
            if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 0) {
                itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_radio_power), baseModeParams.protocolConfig.getPower().toString()));
            }

            // Baud rate is listed only when the base protocol has at least one channel, and the
            // UHF id only for protocol ids of 512 or more.
            if (baseModeParams.protocolConfig.getProtocolForRole(WorkMode2.Base).getChannels().size() >= 1) {
                itemStringList.add(TextFormat.format2("%s:%d", getString(R.string.string_baud_rate), baseModeParams.protocolConfig.getChannelForRole(WorkMode2.Base)));
            }

            if (baseModeParams.protocolConfig.getProtocolForRole(WorkMode2.Base).getId() >= 512) {
                itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_uhf_id), baseModeParams.protocolConfig.label));
            }

            // Pairs the collected items: five items give rows (0,1), (2,3) and (4), the last being
            // one column with an empty second text.
            for (int i = 0; i < itemStringList.size(); i += 2) {
                layoutDataLink.addLabelTextItem(i + 1 < itemStringList.size() ? 2 : 1, itemStringList.get(i), i + 1 < itemStringList.size() ? itemStringList.get(i + 1) : "", "", "");
            }
        }

        // Serial-capable links show either a Bluetooth name and address (when the serial config is
        // enabled) or a baud rate, and only when the device supports the external radio baud rate.
        if (this.baseModeParams.linkType.isSerialCapable() && DeviceCommand2.getInstance().isExtRadioBaudRateSupported()) {
            if (this.baseModeParams.serialConfig.enabled) {
                layoutDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_bluetooth_name), this.baseModeParams.serialConfig.note), "", "", "");
                layoutDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_bluetooth_address), this.baseModeParams.serialConfig.remark), "", "", "");
            } else {
                layoutDataLink.addLabelTextItem(1, TextFormat.format2("%s:%d", getString(R.string.string_baud_rate), this.baseModeParams.serialConfig.baudRate), "", "", "");
            }
        }

        // ExtendSource uses networkConfig and ntripEncrypt instead of the effective radio and
        // networkNtripEncrypt; UHF_BLE lists the Bluetooth peer only for the GEO command type, the
        // same fields onActivityResult fills for it.
        switch (this.baseModeParams.linkType) {
            case ExtendSource:
                //连接方式
                if (((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode)).getVisibility() == View.GONE) {
                    layoutDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_connect_mode), this.baseModeParams.networkConfig.getModeForRole(WorkMode2.Base).getDisplayName()), "", "", "");
                }

                switch (this.baseModeParams.networkConfig.getModeForRole(WorkMode2.Base)) {
                    case CORS_CONNECT_MODE_NTRIP: {
                        bMountPointEnable = true;

                        // Same masking rule as the network block, but read from ntripEncrypt.
                        String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (ntripEncrypt & 0x04) > 0 ? "******" : this.baseModeParams.networkConfig.host);
                        String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((ntripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(this.baseModeParams.networkConfig.port)));
                        layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");

                        String strUser = TextFormat.format2("%s:%s", getString(R.string.string_password), "******");
                        layoutDataLink.addLabelTextItem(2, strUser, "", "", "");

                        setViewText(R.id.editText_BaseMountPoint, this.baseModeParams.networkConfig.mountpoint);
                    }
                    break;
                    case CORS_CONNECT_MODE_TCP: {
                        String strServer = TextFormat.format2("%s:%s", getString(R.string.string_server_ip), (ntripEncrypt & 0x04) > 0 ? "******" : this.baseModeParams.networkConfig.host);
                        String strPort = TextFormat.format2("%s:%s", getString(R.string.string_remote_port), ((ntripEncrypt & 0x08) > 0 ? "****" : TextFormat.formatInt(this.baseModeParams.networkConfig.port)));
                        layoutDataLink.addLabelTextItem(2, strServer, strPort, "", "");
                    }
                    break;
                    case CORS_CONNECT_MODE_SERVER: {
                        String strPort = TextFormat.format2("%s:%d", getString(R.string.string_remote_port), this.baseModeParams.networkConfig.port);
                        layoutDataLink.addLabelTextItem(2, strPort, "", "", "");
                    }
                    break;
                    default:
                        break;
                }
                break;
            case UHF_BLE:
                if(DeviceCommand2.getInstance().getCommandType()== CommandType.TYPE_COMMAND_GEO) {
                    layoutDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_bluetooth_name), this.baseModeParams.serialConfig.note), "", "", "");
                    layoutDataLink.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_bluetooth_address), this.baseModeParams.serialConfig.remark), "", "", "");
                }
                break;
            default:
                break;
        }

        // An empty list is hidden so no blank section shows.
        layoutDataLink.setVisibility(layoutDataLink.getCount() > 0 ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.editText_BaseMountPoint, (bMountPointEnable)? View.VISIBLE : View.GONE);

        // Once the base is running the mount point is locked; for non-ExtendSource links it is
        // also locked whenever the effective connect mode is the one that takes the device default
        // mount point.
        boolean bReceiverPosition = DeviceCommandBase.getInstance().isBaseReady();
        if (this.baseModeParams.linkType == DataLinkType.ExtendSource) {
            setViewEnabled(R.id.editText_BaseMountPoint, !bReceiverPosition);
        } else {
            setViewEnabled(R.id.editText_BaseMountPoint, !(bReceiverPosition || this.baseModeParams.getEffectiveRadio().getModeForRole(WorkMode2.Base) == NtripConnectType.TERSUS_NET));
        }
    }

    /**
     * Copies the on-screen controls into baseSettings and the mount point into baseModeParams
     * before Apply or Share. Hidden controls are skipped, so their values stay as loaded from the
     * device or a profile. It returns true on every path, so the check in onClick never stops
     * Apply.
     */
    private boolean collectBaseSettings() {
        this.baseSettings.enabled = getCheckedState(R.id.checkButton_AutoStartUp);

        // editText_CutAngle is visible only when refreshBaseInfo finds the cut angle is the sole
        // basic-info item.
        if (getViewVisibility(R.id.editText_CutAngle) == View.VISIBLE) {
            this.baseSettings.interval = getIntText(R.id.editText_CutAngle);
        }

        if (getViewVisibility(R.id.checkButton_Raw) == View.VISIBLE) {
            this.baseSettings.repeatEnabled = getCheckedState(R.id.checkButton_Raw);
        }

        if (getViewVisibility(R.id.editText_SurveyTime) == View.VISIBLE) {
            this.baseSettings.sequence = getIntText(R.id.editText_SurveyTime);
        }

        if (getViewVisibility(R.id.checkButton_NtripCaster) == View.VISIBLE) {
            this.baseSettings.reserved = getCheckedState(R.id.checkButton_NtripCaster);
        }

        // The transmit interval selector holds ids 1, 2, 5 and 10 from initUi; the selected id is
        // stored directly in index.
        if (getViewVisibility(R.id.editText_TransmitInterval) == View.VISIBLE) {
            CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.editText_TransmitInterval);
            this.baseSettings.index = layoutSelect.getSelectedId();
        }

        // A hidden mount-point editor means the connect mode has no mount point, so the device's
        // default mount point is used instead.
        CustomEditTextLayout editTextLayout = (CustomEditTextLayout) findViewById(R.id.editText_BaseMountPoint);
        if (editTextLayout.getVisibility() == View.VISIBLE) {
            this.baseModeParams.getEffectiveRadio().remark = editTextLayout.getText().toString();
        } else {
            this.baseModeParams.getEffectiveRadio().remark = DeviceCommandBase.getInstance().deviceInfo.defaultMountPoint;
        }
        // Remark, the effective radio's mountpoint and networkConfig.mountpoint get the same text,
        // so every link type sends the same mount point.
        this.baseModeParams.getEffectiveRadio().mountpoint = this.baseModeParams.getEffectiveRadio().remark;

        baseModeParams.networkConfig.mountpoint = this.baseModeParams.getEffectiveRadio().remark;

        return true;
    }

    /**
     * Redraws basic info, start mode, auto start, PPK and the data-link selection from
     * baseSettings and baseModeParams, then updates control locking. It is the common refresh
     * after any sub-screen result, connection event or PPK change.
     */
    private void refreshBaseInfo() {
        CustomTextViewListLayout layoutBasicInfo = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BasicInfo);
        layoutBasicInfo.clearItems();
        ArrayList<String> itemStringList = new ArrayList<>();

        // Each item is added only when the device command set reports support for it, so the
        // number of rows varies by receiver.
        if (DeviceCommand2.getInstance().hasBaseId()) {
            itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_base_id), baseSettings.stationName));
        }
        if (DeviceCommandBase.getInstance().getWarningList().size() > 0) {
            itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_difference_mode), baseSettings.chooseFormat()));
        }
        if (DeviceCommand2.getInstance().hasCutAngle()) {
            itemStringList.add(TextFormat.format2("%s:%d", getString(R.string.string_cut_angle), baseSettings.interval));
        }
        if (DeviceCommand2.getInstance().hasMinSignal()) {
            itemStringList.add(TextFormat.format2("%s:%d", getString(R.string.string_min_signal), baseSettings.timeout));
        }
        if (DeviceCommand2.getInstance().hasBaseStartDelay()) {
            itemStringList.add(TextFormat.format2("%s:%d", getString(R.string.string_base_start_delay_time), baseSettings.azimuthLimit));
        }
        if (DeviceCommand2.getInstance().hasBasePdopLimit()) {
            itemStringList.add(TextFormat.format2("%s:%s", getString(R.string.string_pdop_limit), TextFormat.formatWithPrecision(baseSettings.minSpacing, true)));
        }


        // Two items per row; an odd count leaves the last row with an empty second value, e.g.
        // three items give rows (0,1) and (2,"").
        for (int i = 0; i < itemStringList.size(); i += 2) {
            layoutBasicInfo.addLabelTextItem(2, itemStringList.get(i), (i + 1 < itemStringList.size()) ? itemStringList.get(i + 1) : "", "", "");
        }

        if (layoutBasicInfo.getCount() <= 0) {
            layoutBasicInfo.setValueVisibility(View.GONE);
        }

        // When cut angle is the only supported item the list value is hidden and the inline
        // cut-angle editor is shown, which is what lets collectBaseSettings read it.
        if (itemStringList.size() == 1 && DeviceCommand2.getInstance().hasCutAngle()) {
            layoutBasicInfo.setValueVisibility(View.GONE);
            setViewVisibility(R.id.editText_CutAngle, View.VISIBLE);
        } else {
            setViewVisibility(R.id.editText_CutAngle, View.GONE);
        }

        // Fills the inline editor with zero decimals whether or not it is visible.
        setFormattedNumber(R.id.editText_CutAngle, baseSettings.interval, 0);

        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode)).selectById(baseSettings.mode.getCode());

        setCheckedState(R.id.checkButton_AutoStartUp, baseSettings.enabled);

        {
            // PPK summary: the name shows enabled or disabled, and a detail row appears only when
            // enabled and the device supports point name or interval.
            boolean bPPKEnable = baseSettings.repeatEnabled;

            CustomTextViewListLayout layoutPPK = (CustomTextViewListLayout) findViewById(R.id.linearLayout_PPK);
            layoutPPK.clearItems();

            layoutPPK.setName(getString((bPPKEnable) ? R.string.string_enabled : R.string.string_disabled));
            if (bPPKEnable) {
                String strPointName = "";
                String strRecordInterval = "";

                int baseRate = baseSettings.sampleRate;
                // sampleRate is treated as milliseconds: 1 to 1000 is shown as a rate, e.g. 200
                // gives 1000 / 200 = "5Hz"; larger values become seconds, e.g. 5000 gives "5S"; 0
                // gives 0 / 1000 = "0S".
                String strInterval = (baseRate <= 1000 && baseRate > 0) ? TextFormat.format2("%dHz", 1000 / baseRate) : TextFormat.format2("%dS", baseRate / 1000);

                if (DeviceCommand2.getInstance().hasPpkPointName()) {
                    strPointName = TextFormat.format2("%s:%s", getString(R.string.string_display_bar_name), baseSettings.password);
                }
                // When there is no point name the interval takes the first column, so the row
                // never starts with an empty text.
                if (DeviceCommand2.getInstance().hasPpkInterval()) {
                    if (strPointName.isEmpty()) {
                        strPointName = TextFormat.format2("%s:%s", getString(R.string.string_collection_interval), strInterval);
                    } else {
                        strRecordInterval = TextFormat.format2("%s:%s", getString(R.string.string_collection_interval), strInterval);
                    }
                }
                if (!strPointName.isEmpty()) {
                    layoutPPK.addLabelTextItem(2, strPointName, strRecordInterval, "", "");
                }
            }
        }

        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataLink)).selectById(this.baseModeParams.linkType.getCode());

        refreshControlState();
    }

    /**
     * Builds and queues the base start commands from baseSettings and baseModeParams after saving
     * CORS and antenna values to their configs. For three command types a caster command is
     * inserted when the caster check button is visible. The waiting layout runs the queue, and its
     * dismissal returns through commandListener.
     */
    private void sendBaseSettingCommands() {
        // temp stays the working copy unless a copy is needed, so baseSettings.mode remains
        // SURVEY_POINT after the send.
        BaseSettings temp = this.baseSettings;

        // 平滑存点方式以重复设站模式下发
        if (this.baseSettings.mode == BaseStartMode.SURVEY_POINT) {
            temp = new BaseSettings();
            temp.copyFrom(this.baseSettings);
            temp.mode = BaseStartMode.REPEAT;
        }

        // Only ExtendSource writes its host, port, user, password and mask into CorsParamConfig;
        // other links store just the network mask, and saveDefault runs in both cases.
        if (this.baseModeParams.linkType == DataLinkType.ExtendSource) {
            CorsParamConfig.getInstance().setBaseConnectMode(this.baseModeParams.networkConfig.getModeForRole(WorkMode2.Base));
            CorsParamConfig.getInstance().setBaseIp(this.baseModeParams.networkConfig.host);
            CorsParamConfig.getInstance().setBasePort(this.baseModeParams.networkConfig.port);
            CorsParamConfig.getInstance().setUser(this.baseModeParams.networkConfig.user);
            CorsParamConfig.getInstance().setBasePassword(this.baseModeParams.networkConfig.secret);

            CorsParamConfig.getInstance().setEncryptMode(ntripEncrypt);
        } else {
            CorsParamConfig.getInstance().setNetworkEncrypt(this.networkNtripEncrypt);
        }
        CorsParamConfig.getInstance().saveDefault();

        // 天线高与量取方式
        if (!DeviceCommand2.getInstance().isHeightInArp()) {
            AntennaConfig.getInstance().getBaseParam().setMeasureMode(this.baseSettings.antenna.getMeasureMode());
            AntennaConfig.getInstance().getBaseParam().setHeight(this.baseSettings.antenna.getHeight());
            AntennaConfig.getInstance().save();
        }

        // 基准站数据发送
        ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getBaseCommands(temp, baseModeParams);
        // A null list means the device command set has nothing to send, and nothing is queued or
        // shown.
        if (commandItems != null) {
            // The three caster branches differ in header and framing but share send mode 3, wait
            // mode 9, the description and the insertion position.
            if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
                if (((CustomCheckButton) findViewById(R.id.checkButton_NtripCaster)).getVisibility() == View.VISIBLE) {
                    CommandItem commandItem = new CommandItem();

                    commandItem.responseHeader = TextFormat.format2("SET,NTRIPCASTER,%s,%d,%s", (getCheckedState(R.id.checkButton_NtripCaster)) ? "ENABLE" : "DISABLE", getIntText(R.id.editText_NtripPort), getTextValue(R.id.editText_NtripMountPoint));
                    // The expected command text is the header wrapped as "#<header>,OK".
                    commandItem.command = TextFormat.format2("#%s,OK", commandItem.responseHeader);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 9;

                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

                    // The caster command goes in as the third item when there are more than two,
                    // else at the end; with exactly two items both place it at index 2, with one
                    // item it lands at index 1.
                    if (commandItems.size() > 2) {
                        commandItems.add(2, commandItem);
                    } else {
                        commandItems.add(commandItem);
                    }
                }
            }
            else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZX) {
                if (((CustomCheckButton) findViewById(R.id.checkButton_NtripCaster)).getVisibility() == View.VISIBLE) {
                    CommandItem commandItem = new CommandItem();

                    commandItem.responseHeader = TextFormat.format2("SET,NTRIP_CASTER,%s,%d,%s", (getCheckedState(R.id.checkButton_NtripCaster)) ? "ENABLE" : "DISABLE", getIntText(R.id.editText_NtripPort), getTextValue(R.id.editText_NtripMountPoint));
                    commandItem.command = TextFormat.format2("#%s,OK", commandItem.responseHeader);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 9;

                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

                    if (commandItems.size() > 2) {
                        commandItems.add(2, commandItem);
                    } else {
                        commandItems.add(commandItem);
                    }
                }
            }
            else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_QUECTEL) {
                if (((CustomCheckButton) findViewById(R.id.checkButton_NtripCaster)).getVisibility() == View.VISIBLE) {
                    CommandItem commandItem = new CommandItem();

                    // This variant writes the enable flag as 1 or 0 and the caster user and
                    // password as Base64 without line wraps, then adds a checksum through the
                    // builder; message 32 decodes the same fields when the config reply arrives.
                    commandItem.responseHeader = QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,LINK_NTRIPCASTER,%d,%s,%s,%s,%s",
                            (getCheckedState(R.id.checkButton_NtripCaster))?1:0,
                            getIntText(R.id.editText_NtripPort),
                            getTextValue(R.id.editText_NtripMountPoint),
                            Base64.encodeToString(getTextValue(R.id.editText_NtripUser).getBytes(), Base64.NO_WRAP),
                            Base64.encodeToString(getTextValue(R.id.editText_NtripPassword).getBytes(), Base64.NO_WRAP)));

                    commandItem.command = TextFormat.format2("@LINK_NTRIPCASTER", commandItem.responseHeader);
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 9;

                    commandItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);

                    if (commandItems.size() > 2) {
                        commandItems.add(2, commandItem);
                    } else {
                        commandItems.add(commandItem);
                    }
                }
            }

            // replaceItems swaps the whole pending queue, so an earlier list is dropped before
            // this run starts.
            CommandResponseHandler.getInstance().replaceItems(commandItems);

            CustomCommandWaittingLayout commandWaittingLayout =  (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
            commandWaittingLayout.setOnCommandListener(commandListener);
            // While the waiting layout is visible finish returns early, so the screen cannot close
            // mid-run.
            commandWaittingLayout.start();
        }

    }

    /**
     * Wires click handlers, fills the selectors and sets up the list sections; called from
     * onCreate and again after a configuration change, once setContentView has created fresh
     * views.
     */
    private void initUi() {
        bindClickListener(R.id.button_Share, this);
        bindClickListener(R.id.button_Apply, this);
        bindClickListener(R.id.button_Save_As, this);
        bindClickListener(R.id.button_Stop_Base, this);
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_Start, this);
        bindClickListener(R.id.button_Stop, this);

        // The Apply button keeps its layout text when the device prefers a start label; otherwise
        // it gets the apply string.
        if (!DeviceCommandBase.getInstance().isStartLabelPreferred()) {
            setViewText(R.id.button_Apply, getString(R.string.button_apply));
        }

        {
            // The custom input view is bound to the mount-point and caster fields only when the
            // layout contains it and the setting enables it.
            CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
            if (null != inputViewCustom) {
                if (SoftwareSettings.getInstance().isCustomInputEnabled()) {
                    bindInputView(R.id.editText_BaseMountPoint, inputViewCustom);

                    bindInputView(R.id.editText_NtripMountPoint, inputViewCustom);

                    bindInputView(R.id.editText_NtripPort, inputViewCustom);
                }
            }

        }

        // Mode 99 and maximum 8000 set up the send timer that message 0 advances, wrapping its
        // position at the same 8000.
        CustomTimerView timerView_Send = (CustomTimerView) findViewById(R.id.timerView_Send);
        timerView_Send.setMode(99);
        timerView_Send.setMaxValue(8000);

        CustomLabelLayout linearLayoutTitle = (CustomLabelLayout) findViewById(R.id.linearLayout_StartParam);
        // The start-param header opens the saved work-mode list; the chosen profile comes back in
        // onActivityResult under this id with result code 998.
        linearLayoutTitle.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseModeSettingActivity.this, DeviceWorkModeConfigManageActivity.class);
                intent.putExtra("DeviceWordMode", WorkMode2.Base.getCode());
                startActivityForResult(intent, R.id.linearLayout_StartParam);
            }
        });

        {
            CustomTextViewListLayout textViewListLayout = findViewById(R.id.linearLayout_BasicInfo);
            // Passes the current basic info as extras; the editor returns them under the same
            // keys, which onActivityResult reads into baseSettings.
            textViewListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseModeSettingActivity.this, EditBaseBasicInfoActivity.class);
                    intent.putExtra("BaseSiteID", baseSettings.stationName);
                    intent.putExtra("DiffType", baseSettings.chooseFormat());
                    intent.putExtra("PDOPThreshold", baseSettings.minSpacing);
                    intent.putExtra("ElevationMask", baseSettings.interval);
                    intent.putExtra("SignalMask", baseSettings.timeout);
                    intent.putExtra("DelayStartup", baseSettings.azimuthLimit);

                    startActivityForResult(intent, R.id.linearLayout_BasicInfo);
                }
            });
        }

        {
            // Transmit interval is shown only when baseSettings.index is positive; with index 0
            // the selector is hidden and collectBaseSettings leaves index unchanged.
            CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.editText_TransmitInterval);
            if (null != textViewLayoutSelect) {
                textViewLayoutSelect.addLabelWithId("1", 1);
                textViewLayoutSelect.addLabelWithId("2", 2);
                textViewLayoutSelect.addLabelWithId("5", 5);
                textViewLayoutSelect.addLabelWithId("10", 10);
                textViewLayoutSelect.setDefaultIndex(0);
                textViewLayoutSelect.setVisibility((baseSettings.index> 0) ? View.VISIBLE:View.GONE);
                textViewLayoutSelect.selectById(baseSettings.index);
            }
        }

        {
            // Start modes come from the device's supported list; with one mode or none the
            // selector is disabled.
            CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode);
            ArrayList<BaseStartMode> list = DeviceCommandBase.getInstance().getSurveyModes();
            textViewLayoutSelect.clear();
            for (int i = 0; i < list.size(); ++i) {
                textViewLayoutSelect.addLabelWithId(list.get(i).getLabel(), list.get(i).getCode());
            }
            if (list.size() <= 1) {
                textViewLayoutSelect.setEnabled(false);
            }
            // Choosing a start mode updates baseSettings.mode and rebuilds the start-position
            // summary; this listener is the only code in the class that fills that summary.
            textViewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
                @Override
                public void onSelected(View view, String selectString, int id) {
                    baseSettings.mode = BaseStartMode.fromCode(id);
                    setViewVisibility(R.id.editText_SurveyTime, (baseSettings.mode == BaseStartMode.SURVEY_IN) ? View.VISIBLE : View.GONE);

                    CustomTextViewListLayout layoutStartPointCoordinate = (CustomTextViewListLayout) findViewById(R.id.linearLayout_BaseStartPosition);
                    layoutStartPointCoordinate.clearItems();
                    // Point-survey mode shows the recording limits instead of a coordinate;
                    // lengths are converted from meters to the project unit and suffixed with its
                    // symbol.
                    if (baseSettings.mode == BaseStartMode.SURVEY_POINT) {
                        UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                        layoutStartPointCoordinate.setVisibility(View.VISIBLE);

                        FixType fixGps = FixType.FIX_TYPE_GPS;
                        String strSolution = "";
                        // Fix types other than the four tested leave the solution text empty.
                        if (fixGps == baseSettings.storeCondition.fixType) {
                            strSolution = getString(R.string.string_solution_single);
                        } else if (FixType.FIX_TYPE_DGPS == baseSettings.storeCondition.fixType){
                            strSolution = getString(R.string.string_solution_dgnss);
                        } else if (FixType.FIX_TYPE_FRTK == baseSettings.storeCondition.fixType){
                            strSolution = getString(R.string.string_solution_float);
                        } else if (FixType.FIX_TYPE_FIXED == baseSettings.storeCondition.fixType){
                            strSolution = getString(R.string.string_solution_fixed);
                        }

                        layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_record_solution_limit), strSolution),
                                TextFormat.format2("%s:%s", getString(R.string.string_record_pdop_limit), TextFormat.formatWithPrecision(baseSettings.storeCondition.maxHdop,true)), "", "");

                        layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_record_hrms_limit),
                                TextFormat.formatWithPrecision(unitType.convertFromMeters(baseSettings.storeCondition.horizontalTolerance),true) + unitType.getSymbol()),
                                TextFormat.format2("%s:%s", getString(R.string.string_record_vrms_limit),TextFormat.formatWithPrecision(unitType.convertFromMeters(baseSettings.storeCondition.verticalTolerance),true) + unitType.getSymbol()), "", "");

                        // A minimum epoch count of zero or less is shown as not limited.
                        String strDelayLimit = TextFormat.formatInt(baseSettings.storeCondition.minEpochs);
                        if (baseSettings.storeCondition.minEpochs<=0)
                        {
                            strDelayLimit = AppUtils.getStringRes(R.string.string_not_limit);
                        }
                        layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_record_delay_limit), strDelayLimit),
                                TextFormat.format2("%s:%s", getString(R.string.string_pdop_limit), TextFormat.formatWithPrecision(baseSettings.minSpacing, true)),"", "");

                        //天线
                        AntennaParam antennaConfig = AntennaConfig.getInstance().getBaseParam();
                        // The antenna row reads the base antenna from AntennaConfig, not from
                        // baseSettings.antenna.
                        layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s%s", antennaConfig.getAntennaType().getDisplayName(),
                                TextFormat.formatWithPrecision(unitType.convertFromMeters(antennaConfig.getHeight()),true), unitType.getSymbol()), TextFormat.format2("%s:%s", getString(R.string.string_record_average_count),
                                TextFormat.formatInt(baseSettings.storeCondition.sampleInterval)),"", "");
                    } else {
                        // Repeat and fixed modes show the stored base coordinate, either as
                        // projected N/E/h or as latitude, longitude and altitude.
                        if (baseSettings.mode == BaseStartMode.REPEAT || baseSettings.mode == BaseStartMode.FIXED) {
                            layoutStartPointCoordinate.setVisibility(View.VISIBLE);
                            UnitType unitType = ProjectManager.getInstance().getLengthUnit();
                            String strAntennaHeight = getString(R.string.string_antenna_height);
                            double dAntennaHeight = baseSettings.antenna.getAntennaHeight();

                            // When height is not in ARP the antenna height is subtracted from the
                            // stored altitude before display; e.g. altitude 25.000 with antenna
                            // 1.800 shows 23.200.
                            boolean bHeightInARP = DeviceCommand2.getInstance().isHeightInArp();

                            if (SettingsStore.getInstance().isShowNehCoord()) {
                                // The N/E/h conversion uses the current coordinate system with
                                // that same reduced height.
                                tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNeh(baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getAltitude() - (bHeightInARP ? 0 : baseSettings.antenna.getAntennaHeight()));
                                if (SoftwareSettings.getInstance().isNorthFirst()) {
                                    layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getNorth())) + unitType.getSymbol()), TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getHeight())) + unitType.getSymbol()), "", "");
                                    layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getEast())) + unitType.getSymbol()), TextFormat.format2("%s:%s", strAntennaHeight, TextFormat.formatDefault(unitType.convertFromMeters(dAntennaHeight)) + unitType.getSymbol()), "", "");
                                } else {
                                    layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getEast())) + unitType.getSymbol()), TextFormat.format2("%s:%s", getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getHeight())) + unitType.getSymbol()), "", "");
                                    layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getNorth())) + unitType.getSymbol()), TextFormat.format2("%s:%s", strAntennaHeight, TextFormat.formatDefault(unitType.convertFromMeters(dAntennaHeight)) + unitType.getSymbol()), "", "");
                                }
                            } else {
                                // Latitude and longitude use the project's angle format with
                                // hemisphere markers.
                                AngleFormat2 angleFormat2 = ProjectManager.getInstance().getLatLonFormatType();

                                layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_lat), angleFormat2.formatWithSettings(baseSettings.baseCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, true)), TextFormat.format2("%s:%s", getString(R.string.string_alt), TextFormat.formatWithPrecision(unitType.convertFromMeters(baseSettings.baseCoord.getAltitude() - (bHeightInARP ? 0 : baseSettings.antenna.getAntennaHeight())),true) + unitType.getSymbol()), "", "");
                                layoutStartPointCoordinate.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_lon), angleFormat2.formatWithSettings(baseSettings.baseCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE, true)), TextFormat.format2("%s:%s", strAntennaHeight, TextFormat.formatDefault(unitType.convertFromMeters(dAntennaHeight)) + unitType.getSymbol()), "", "");
                            }
                        } else {
                            // Smart base shows only its target accuracy; any other mode hides the
                            // section.
                            if (baseSettings.mode == BaseStartMode.SMARTBASE) {
                                layoutStartPointCoordinate.setVisibility(View.VISIBLE);
                                layoutStartPointCoordinate.addLabelTextItem(1, TextFormat.format2("%s:%s", getString(R.string.string_target_accuracy), TextFormat.formatWithPrecision(baseSettings.threshold, true)), "", "", "");
                            } else {
                                layoutStartPointCoordinate.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
        setFormattedNumber(R.id.editText_SurveyTime, baseSettings.sequence, 0);

        {
            CustomTextViewLayoutSelectEdit textViewListLayout = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
            // Preset values offered by the inline cut-angle editor.
            textViewListLayout.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
        }

        {
            CustomTextViewListLayout textViewListLayout = findViewById(R.id.linearLayout_BaseStartPosition);
            textViewListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStartPositionSetting();
                }
            });
        }

        {
            CustomTextViewListLayout textViewListLayout = findViewById(R.id.linearLayout_PPK);
            textViewListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseModeSettingActivity.this, EditPPKRecordParamActivity.class);
                    intent.putExtra("PPKEnable", baseSettings.repeatEnabled);
                    intent.putExtra("PointName", baseSettings.password);
                    intent.putExtra("RecordInterval", baseSettings.sampleRate);

                    startActivityForResult(intent, R.id.linearLayout_PPK);
                }
            });

            // The PPK section shows when the device has PPK; a device with static recording
            // relabels the section and shows it regardless.
            textViewListLayout.setVisibility((DeviceCommand2.getInstance().hasPpk()) ? View.VISIBLE : View.GONE);

            if (DeviceCommand2.getInstance().supportsStaticRecord()) {
                textViewListLayout.setText(getString(R.string.main_menu_device_working_mode_static));
                textViewListLayout.setVisibility(View.VISIBLE);
            } else {
                setCheckedState(R.id.checkButton_Raw, baseSettings.repeatEnabled);

                // When PPK has neither point name nor interval there is nothing to edit, so a
                // plain check button replaces the section; collectBaseSettings reads repeatEnabled
                // from it only while visible.
                if (DeviceCommand2.getInstance().hasPpk() && !DeviceCommand2.getInstance().hasPpkPointName() && !DeviceCommand2.getInstance().hasPpkInterval()) {
                    setViewVisibility(R.id.checkButton_Raw, View.VISIBLE);
                    textViewListLayout.setVisibility(View.GONE);
                }
            }
        }

        {
            CustomTextViewLayoutSelect layoutSelectConnect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode);
            layoutSelectConnect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

                @Override
                public void onSelected(View view, String selectString, int id) {
                    // A new connect mode is stored on the effective radio and the summary is
                    // rebuilt at once.
                    baseModeParams.getEffectiveRadio().mode = NtripConnectType.fromIndex(id);
                    refreshConnectInfo();
                }
            });
        }

        {
            CustomTextViewLayoutSelect layoutSelectLink = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataLink);
            layoutSelectLink.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

                @Override
                public void onSelected(View view, String selectString, int id) {
                    // Changing the link type also re-evaluates Share and Save As against that
                    // link's mask: either bit of 0x06 set disables both, while a mask of 0x08
                    // alone leaves them enabled.
                    baseModeParams.linkType = DataLinkType.fromCode(id);

                    if (baseModeParams.linkType.isNetworkLink()) {
                        setViewEnabled(R.id.button_Share, ((networkNtripEncrypt & 0x06) == 0));
                        setViewEnabled(R.id.button_Save_As, ((networkNtripEncrypt & 0x06) == 0));
                    } else if (baseModeParams.linkType == DataLinkType.ExtendSource) {
                        setViewEnabled(R.id.button_Share, ((ntripEncrypt & 0x06) == 0));
                        setViewEnabled(R.id.button_Save_As, ((ntripEncrypt & 0x06) == 0));
                    } else {
                        setViewEnabled(R.id.button_Share, true);
                        setViewEnabled(R.id.button_Save_As, true);
                    }

                    refreshConnectInfo();
                }
            });

            // ExtendSource is skipped here so it can only appear through extendSourceEnabled, as
            // the last entry; the None link is offered only for the ZKZT command type.
            ArrayList<DataLinkType> linkList = DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Base);
            for (int i = 0; i < linkList.size(); ++i) {
                DataLinkType linkType = linkList.get(i);
                if (linkType==DataLinkType.ExtendSource) {
                    continue;
                }
                if (linkType == DataLinkType.None && DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ZKZT) {
                    continue;
                }
                layoutSelectLink.addLabelWithId(linkType.getLabel(), linkType.getCode());
            }

            if (this.extendSourceEnabled) {
                layoutSelectLink.addLabelWithId(DataLinkType.ExtendSource.getLabel(), DataLinkType.ExtendSource.getCode());
            }

            // No link types means there is no data-link choice: the link sections, title, Share
            // and Save As are hidden and the start-param header loses its click handler.
            if (layoutSelectLink.size() <= 0) {
                setViewVisibility(R.id.linearLayout_DataLink, View.GONE);
                setViewVisibility(R.id.layoutSelect_DataLink, View.GONE);
                setViewVisibility(R.id.labelLayout_Title, View.GONE);
                setViewVisibility(R.id.button_Share, View.GONE);
                setViewVisibility(R.id.button_Save_As, View.GONE);

                linearLayoutTitle.setOnRightClickListener(null);
            }
        }

        {
            CustomTextViewListLayout textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DataLink);
            textViewListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // UHF_BLE opens a Bluetooth search; the returned name and address are stored
                    // in onActivityResult only for the GEO command type.
                    if (baseModeParams.linkType == DataLinkType.UHF_BLE) {
                        Intent intent = new Intent(BaseModeSettingActivity.this, BluetoothSearchActivity.class);

                        BaseModeSettingActivity.this.startActivityForResult(intent, R.id.linearLayout_DataLink);
                    }
                    else {
                        Intent intent = new Intent(BaseModeSettingActivity.this, EditBaseDataLinkParamActivity.class);

                        // Parameters go out as toString() text and come back under the same keys
                        // to be parsed in onActivityResult; only the blocks that match the link
                        // type are sent.
                        intent.putExtra("EditConnectMode", getViewVisibility(R.id.layoutSelect_Connect_Mode) == View.VISIBLE);

                        intent.putExtra("DataLinkType", baseModeParams.linkType.getCode());

                        if (baseModeParams.linkType.isNetworkLink()) {
                            intent.putExtra("NetworkParam", baseModeParams.getEffectiveRadio().toString());
                        }

                        if (baseModeParams.linkType.usesRadioLink()) {
                            intent.putExtra("UHFParam", baseModeParams.protocolConfig.toString());
                        }

                        if (baseModeParams.linkType.isSerialCapable()) {
                            intent.putExtra("ExtRadioParam", baseModeParams.serialConfig.toString());
                        }

                        switch (baseModeParams.linkType) {
                            case ExtendSource:
                                intent.putExtra("BluetoothParam", baseModeParams.networkConfig.toString());
                                break;
                            case LONGLINK:
                                intent.putExtra("LongBluetoothParam", baseModeParams.ntripAccount.toString());
                                break;
                            default:
                                break;
                        }

                        intent.putExtra("NtripEncrypt", ntripEncrypt);
                        intent.putExtra("NetworkNtripEncrypt", networkNtripEncrypt);

                        // For the ALPHA command type the editor gets IgnoreDisplay true unless the
                        // data format is exactly "A3.2".
                        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                            intent.putExtra("IgnoreDisplay", !baseSettings.dataFormat.equals("A3.2"));
                        }

                        BaseModeSettingActivity.this.startActivityForResult(intent, R.id.linearLayout_DataLink);
                    }
                }
            });
        }

        // Auto start is hidden on devices without support for it; collectBaseSettings still reads
        // its checked state.
        if (!DeviceCommandBase.getInstance().isAutoStartSupported()) {
            setViewVisibility(R.id.checkButton_AutoStartUp, View.GONE);
        }
    }

    /**
     * Asks the receiver for its caster settings in a format chosen by command type; replies arrive
     * as ConfigEvent code 32 and are drawn by handler message 32. Two command types send no query:
     * one gets a check button that toggles fixed address rows, the other a fixed address list.
     */
    private void requestNtripCasterConfig() {
        if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
            DeviceConnectionManager.getInstance().sendString("GET,NTRIPCASTER\r\n");
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZX) {
            DeviceConnectionManager.getInstance().sendString("GET,NTRIP_CASTER\r\n");
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_QUECTEL) {
            DeviceConnectionManager.getInstance().sendString(QuectelCommandBuilder.withChecksum("++RD,LINK_NTRIPCASTER") + "\r\n");
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_SINGULAR) {
            // Binary packet request; message 32 recognises its reply by the header in the first
            // field.
            DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 97, new byte[]{0x00, 0x00}, 0, 0));
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_COMNAV) {
            // This branch sends nothing: the check button shows or hides the fixed rows, starting
            // from baseSettings.reserved, which collectBaseSettings writes back while the button
            // is visible.
            CustomCheckButton checkButton_NtripCaster = (CustomCheckButton) findViewById(R.id.checkButton_NtripCaster);
            checkButton_NtripCaster.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {

                @Override
                public void onCheckedChanged(Button button, boolean isChecked) {
                    setViewVisibility(R.id.viewListLayout_NtripCaster, (isChecked) ? View.VISIBLE : View.GONE);
                }
            });
            checkButton_NtripCaster.setChecked(baseSettings.reserved);
            checkButton_NtripCaster.setVisibility(View.VISIBLE);

            CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_NtripCaster);
            if (null != viewListLayout) {
                viewListLayout.hideTitle();
                viewListLayout.clearItems();

                viewListLayout.addTextItem(getString(R.string.string_server_ip), "192.168.1.8");
                viewListLayout.addTextItem(getString(R.string.string_server_port), "12345");
                viewListLayout.addTextItem(getString(R.string.string_base_ntrip_mount_point), DeviceCommandBase.getInstance().deviceInfo.defaultMountPoint);
            }
        } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {

            // Here the address rows are shown directly, with no check button.
            CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_NtripCaster);
            if (null != viewListLayout) {
                viewListLayout.setVisibility(View.VISIBLE);

                viewListLayout.clearItems();

                viewListLayout.addTextItem(getString(R.string.string_server_ip), "192.168.10.1");
                viewListLayout.addTextItem(getString(R.string.string_server_port), "8001");
                viewListLayout.addTextItem(getString(R.string.string_base_ntrip_mount_point), getString(R.string.string_any_value));
            }
        }
    }

    /**
     * Final step of Apply after any distance prompt: optionally shows the radio-antenna prompt,
     * then either starts point recording or sends the commands. The start mode is read from the
     * selector, not from baseSettings.mode.
     */
    private void confirmAndStartBase() {
        // 电台天线提示
        if (AppUtils.getAppId().needsRadioAntennaPrompt() && this.baseModeParams.linkType == DataLinkType.UHF) {
                // The prompt is built on AppUtils.context and cannot be cancelled; only its OK
                // button continues.
                View viewLayout = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_radio_antenna_prompt, null, false);
                // Repeats the outer app check, so inside this branch the antenna image is shown
                // every time.
                if (AppUtils.getAppId().needsRadioAntennaPrompt()) {
                    viewLayout.findViewById(R.id.imageView_Antenna).setVisibility(View.VISIBLE);
                }

                MessageDialog messageDialog = new MessageDialog(AppUtils.context, viewLayout, AppUtils.getStringRes(R.string.string_prompt), AppUtils.getStringRes(R.string.button_ok), null);

                messageDialog.setCancelable(false);
                messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                        // Point-survey mode records first; onRecordFinished later fills the base
                        // coordinate and posts message 1, which sends the commands.
                        int iSelectID = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode)).getSelectedId();

                        if (iSelectID == BaseStartMode.SURVEY_POINT.getCode()) {
                            recordManager.startSurvey();
                            return;
                        }

                        sendBaseSettingCommands();
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {
                    }
                });

                messageDialog.showQuietly();

        } else {
            int iSelectID = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode)).getSelectedId();

            if (iSelectID == BaseStartMode.SURVEY_POINT.getCode()) {
                recordManager.startSurvey();
                return;
            }

            sendBaseSettingCommands();
        }
    }

    /**
     * Asks for a name and saves the current base settings and connection as a work-mode profile.
     * The profile flags get the network mask for Network, the CORS mask for ExtendSource, and
     * otherwise keep what copyFrom set.
     */
    private void showSaveConfigDialog() {
        View viewLayout = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);

        MessageDialog messageDialog = new MessageDialog(AppUtils.context, viewLayout, AppUtils.getStringRes(R.string.command_function_save_config), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel));
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int which) {
                CustomEditTextLayout editTextLayout = view.findViewById(R.id.editText_Name);

                ReceiverProfile input = new ReceiverProfile();

                input.description = editTextLayout.getText().toString();

                input.workMode = WorkMode2.Base;
                input.baseSetting.copyFrom(baseSettings);
                input.connection.copyFrom(baseModeParams);

                if (baseModeParams.linkType == DataLinkType.Network) {
                    input.connection.flags = networkNtripEncrypt;
                } else if (baseModeParams.linkType == DataLinkType.ExtendSource) {
                    input.connection.flags = ntripEncrypt;
                }

                // saveModes runs only when addMode reports success; the success toast is shown
                // either way.
                if (WorkModeManager.getInstance().addMode(input)){
                    WorkModeManager.getInstance().saveModes();
                }

                showMessageById(R.string.toast_save_succeed);
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int which) {
            }
        });
        messageDialog.showQuietly();
    }

    // Share Config Infos
    private void shareConfig() {
        // Gathers on-screen values first so the shared profile matches what is displayed, then
        // builds it the same way as the save dialog.
        collectBaseSettings();
        ReceiverProfile input = new ReceiverProfile();

        input.workMode = WorkMode2.Base;
        input.baseSetting.copyFrom(baseSettings);
        input.connection.copyFrom(baseModeParams);

        if (baseModeParams.linkType == DataLinkType.Network) {
            input.connection.flags = networkNtripEncrypt;
        } else if (baseModeParams.linkType == DataLinkType.ExtendSource) {
            input.connection.flags = ntripEncrypt;
        }

        String shareContent = input.toString();
        String shareFilePath = "";
        // Content over 512 characters is written to a cache file named by the MD5 hex of the
        // content and passed by path; if the file cannot be opened the text is passed inline.
        if (shareContent.length() > 512)
        {
            String filePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), TextFormat.md5Hex(shareContent));

            SafeFileWriter safeFileWriter = new SafeFileWriter(filePath);
            if (safeFileWriter.openForWrite()) {
                safeFileWriter.writeString(shareContent);
                safeFileWriter.commit();

                // Clears the inline text so only the file path carries the content.
                shareContent = "";
                shareFilePath = filePath;
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setClass(BaseModeSettingActivity.this, ShareDataUploadActivity.class);
        shareIntent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_DEVICE_CONFIG.getCode());
        shareIntent.putExtra("ShareContent", shareContent);
        if (shareFilePath.length() > 0) {
            shareIntent.putExtra("ShareFilePath", shareFilePath);
        }

        startActivityForResult(shareIntent, R.id.button_Share);
    }

    /**
     * Opens the start-position editor that matches the mode: point survey edits recording limits,
     * every other mode edits mode, limit and coordinate.
     */
    private void openStartPositionSetting() {
        Intent intent = new Intent();

        if (baseSettings.mode == BaseStartMode.SURVEY_POINT) {
            intent.setClass(BaseModeSettingActivity.this, BasePointStoreConditionActivity.class);
            intent.putExtra("RecordStoreCondition", baseSettings.storeCondition.toString());
        } else {
            intent.setClass(BaseModeSettingActivity.this, BaseCoordinateSettingActivity.class);
            intent.putExtra("BaseStartUpType", baseSettings.mode.getCode());
            intent.putExtra("StartUpLimit", baseSettings.threshold);
            // Latitude and longitude with nine decimals, altitude with four, the measure-mode
            // code, and antenna height with four, joined by bars, e.g.
            // "30.123456789|114.123456789|25.1234|1|1.8000"; onActivityResult splits the reply at
            // the same bars.
            intent.putExtra("StartCoordinate", TextFormat.format2("%.9f|%.9f|%.4f|%d|%.4f", baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getAltitude(), baseSettings.antenna.getMeasureMode().getCode(), baseSettings.antenna.getHeight()));
        }

        startActivityForResult(intent, R.id.linearLayout_BaseStartPosition);
    }

    /**
     * Queues the stop-base commands and shows the waiting layout with startWithClose(false).
     */
    private void stopBase() {
        // For an internal pad connection the local work mode becomes Rover before the stop
        // commands are sent.
        if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        }

        ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getStopBaseCommands();
        if (commandItems != null) {
            CommandResponseHandler.getInstance().replaceItems(commandItems);

            CustomCommandWaittingLayout commandWaittingLayout =  (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
            commandWaittingLayout.setOnCommandListener(commandListener);
            commandWaittingLayout.startWithClose(false);
        }
    }

    /**
     * Locks every start-parameter control while the base is running and swaps Apply for Stop Base.
     */
    private void refreshControlState() {
        boolean bBaseReady = DeviceCommandBase.getInstance().isBaseReady();

        setViewVisibility(R.id.button_Stop_Base, (bBaseReady) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Apply, (bBaseReady) ? View.GONE : View.VISIBLE);

        setViewEnabled(R.id.linearLayout_StartParam, !bBaseReady);
        setViewEnabled(R.id.linearLayout_BasicInfo, !bBaseReady);
        setViewEnabled(R.id.editText_SurveyTime, !bBaseReady);
        setViewEnabled(R.id.layoutSelect_BaseStartMode, !bBaseReady);
        setViewEnabled(R.id.linearLayout_BaseStartPosition, !bBaseReady);

        setViewEnabled(R.id.layoutSelect_Connect_Mode, !bBaseReady);
        setViewEnabled(R.id.linearLayout_PPK, !bBaseReady);
        setViewEnabled(R.id.layoutSelect_DataLink, !bBaseReady);

        setViewEnabled(R.id.checkButton_NtripCaster, !bBaseReady);
        setViewEnabled(R.id.editText_NtripPort, !bBaseReady);
        setViewEnabled(R.id.editText_NtripMountPoint, !bBaseReady);

        setViewEnabled(R.id.checkButton_AutoStartUp, !bBaseReady);
        setViewEnabled(R.id.checkButton_Raw, !bBaseReady);

        // For ExtendSource the CORS panel is shown while the base runs, and the link editor, mount
        // point and Start/Stop buttons follow the TCP client's connection instead of the base
        // state.
        if (this.baseModeParams.linkType == DataLinkType.ExtendSource) {
            setViewVisibility(R.id.linearLayout_Cors, (bBaseReady) ? View.VISIBLE : View.GONE);

            boolean bTcpClientStarted = NtripTcpClient.getInstance().isConnected();
            setViewEnabled(R.id.linearLayout_DataLink, !bTcpClientStarted);
            setViewEnabled(R.id.editText_BaseMountPoint, !bTcpClientStarted);
            setViewVisibility(R.id.button_Start, (bTcpClientStarted) ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.button_Stop, (bTcpClientStarted) ? View.VISIBLE : View.GONE);

        } else {
            setViewEnabled(R.id.linearLayout_DataLink, !bBaseReady);
            setViewVisibility(R.id.linearLayout_Cors, View.GONE);

            // Other links lock the mount point while the base runs and in the device-default
            // mount-point mode, matching refreshConnectInfo.
            setViewEnabled(R.id.editText_BaseMountPoint, !bBaseReady && (this.baseModeParams.getEffectiveRadio().mode != NtripConnectType.TERSUS_NET));
        }
    }

    /**
     * Performs every UI update posted by the callbacks in this class. Codes: 0 send progress, 1
     * recording done then send, 2 recording stopped, 3 recorder message, 4 recorder progress, 5
     * commands dismissed while running, 6 control refresh, 7 base info refresh, 8 TCP state
     * change, 9 PPK log query, 10 PPK sync, 32 caster reply. finish sets it to null and every
     * poster checks for null.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress is drawn only while the CORS panel is visible; otherwise the event is
                // dropped without advancing sendProgress.
                case 0:
                    if (findViewById(R.id.linearLayout_Cors).getVisibility() != View.VISIBLE) {
                        return;
                    }

                    CustomTimerView timerView_Send = (CustomTimerView) findViewById(R.id.timerView_Send);

                    sendProgress += msg.getData().getInt("length");

                    // Wraps at the timer's 8000 maximum: 7900 plus a 300-byte event gives 8200 %
                    // 8000 = 200. The prompt shows the per-second sum, not this wrapped value.
                    sendProgress = sendProgress % 8000;

                    timerView_Send.setPosValue(sendProgress);
                    timerView_Send.setPromptTextString(TextFormat.format2("%dB", msg.getData().getInt("totalLength")));
                    break;
                // Posted by onRecordFinished once the coordinate is in baseSettings: the progress
                // panel closes, Back is re-enabled and the commands are sent.
                case 1:
                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    setViewEnabled(R.id.button_Back, true);

                    sendBaseSettingCommands();
                    break;
                case 2:
                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    setViewEnabled(R.id.button_Back, true);
                    break;
                case 3:
                    CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
                    timerView.setPromptTextString(msg.getData().getString("Error"));
                    break;
                case 4:
                    timerView = (CustomTimerView) findViewById(R.id.timerView);
                    timerView.setPosValue(msg.getData().getInt("Index"));
                    timerView.setPromptTextString(msg.getData().getString("Message"));
                    break;
                // The custom input is hidden first so the finish call below is not stopped by it.
                case 5:
                    setViewVisibility(R.id.inputViewCustom, View.GONE);

                    if (baseModeParams.linkType == DataLinkType.ExtendSource) {
                        // Reloads the connection from the device work state, then overlays the
                        // CORS values saved by sendBaseSettingCommands and the mount point from
                        // the editor, so the TCP client started next uses what was sent.
                        baseModeParams.copyFrom(DeviceCommandBase.getInstance().workState.connection);
                        baseModeParams.networkConfig.mode = CorsParamConfig.getInstance().getBaseConnectMode();
                        baseModeParams.networkConfig.host = CorsParamConfig.getInstance().getBaseIp();
                        baseModeParams.networkConfig.port = CorsParamConfig.getInstance().getBasePort();
                        baseModeParams.networkConfig.user = CorsParamConfig.getInstance().getBaseUser();
                        baseModeParams.networkConfig.secret = CorsParamConfig.getInstance().getBasePassword();
                        baseModeParams.getEffectiveRadio().remark = getTextValue(R.id.editText_BaseMountPoint);
                        baseModeParams.networkConfig.mountpoint = getTextValue(R.id.editText_BaseMountPoint);
                        baseModeParams.getEffectiveRadio().mountpoint = baseModeParams.getEffectiveRadio().remark;

                        refreshBaseInfo();
                        startCors();
                    } else {
                        // Result code 100 is set before closing; finish can still return early if
                        // a recording or the waiting layout is active.
                        BaseModeSettingActivity.this.setResult(100);

                        finish();
                    }

                    break;
                case 6:
                    refreshControlState();
                    break;
                case 7:
                    refreshBaseInfo();
                    break;
                case 8:
                    onAdjustStateChanged(false);
                    refreshControlState();
                    break;
                // Queries the PPK log only when no commands are pending, so the query does not
                // interleave with a queued run.
                case 9:
                    if (CommandResponseHandler.getInstance().getQueueSize() <= 0) {
                        DeviceConnectionManager.getInstance().sendString("HLOG PPK\r\n");
                    }
                    break;
                // Syncs PPK enable, rate and point name from the device after a command result,
                // only when the enable flag changed.
                case 10:
                    if (lastPpkEnabled != DeviceCommandBase.getInstance().workState.baseSetting.repeatEnabled) {
                        lastPpkEnabled = DeviceCommandBase.getInstance().workState.baseSetting.repeatEnabled;

                        baseSettings.repeatEnabled = lastPpkEnabled;
                        baseSettings.sampleRate = DeviceCommandBase.getInstance().workState.baseSetting.sampleRate;
                        baseSettings.password = DeviceCommandBase.getInstance().workState.baseSetting.password;

                        refreshBaseInfo();
                    }
                    break;
                // Parses a caster config reply. The command type picks the delimiter and field
                // positions; a reply whose header does not match the expected name, or that
                // reports ERROR, is ignored.
                case 32: {
                    String param0 = msg.getData().getString("ConfigParam");

                    DelimitedRecord record = new DelimitedRecord();

                    // Semicolon-separated reply: field 1 is OK, field 2 the enable flag (1),
                    // fields 4 to 6 user, password and mount point, fields 7 and 8 address and
                    // port. This type returns here and never reaches the check-button block below.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                        record.split(param0, ";");

                        if (!record.getString(0).equals("@GECN61")) {
                            return;
                        }

                        if (record.getString(1).equals("OK")) {
                            CustomTextViewListLayout layoutNtripCaster = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_NtripCaster);
                            if (null != layoutNtripCaster) {
                                layoutNtripCaster.setVisibility(View.VISIBLE);

                                // Values are held in effectively final locals so the click
                                // listener can pass them to the caster settings screen.
                                boolean bEnable = record.getInt(2) == 1;
                                String strNtripCaster = TextFormat.format2("%s:%d", record.getString(7), record.getInt(8));
                                String strNtripUser = record.getString(4);
                                String strNtripPassword = record.getString(5);
                                String strNtripMountPoint = record.getString(6);

                                layoutNtripCaster.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BaseModeSettingActivity.this, NtripCasterSettingActivity.class);
                                        intent.putExtra("Enabled", bEnable);
                                        intent.putExtra("NtripUser", strNtripUser);
                                        intent.putExtra("NtripPassword", strNtripPassword);
                                        intent.putExtra("NtripMountPoint", strNtripMountPoint);

                                        BaseModeSettingActivity.this.startActivity(intent);
                                    }
                                });

                                layoutNtripCaster.clearItems();
                                layoutNtripCaster.setName((bEnable) ? getString(R.string.string_enabled) : getString(R.string.string_disabled));
                                if (bEnable) {
                                    layoutNtripCaster.addTextItem(getString(R.string.string_ntrip_address_show), strNtripCaster);
                                    layoutNtripCaster.addTextItem(getString(R.string.string_user_name), strNtripUser);
                                    layoutNtripCaster.addTextItem(getString(R.string.string_password), strNtripPassword);
                                    layoutNtripCaster.addTextItem(getString(R.string.string_base_ntrip_mount_point), strNtripMountPoint);
                                }
                            }
                        }
                        return;
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
                        // Comma-separated reply where field 1 names the setting and field 2 is
                        // ERROR or the state compared with ENABLE; fields 3 and 4 are port and
                        // mount point.
                        record.split(param0, ",");

                        if (!record.getString(1).equals("NTRIPCASTER")) {
                            return;
                        }

                        if (record.getString(2).equals("ERROR")) {
                            return;
                        }
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
                        record.split(param0, ",");

                        if (!record.getString(1).equals("NTRIP_CASTER")) {
                            return;
                        }

                        if (record.getString(2).equals("ERROR")) {
                            return;
                        }
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
                        // Field 0 is the header, field 2 the 1/0 enable flag, fields 3 and 4 port
                        // and mount point, fields 5 and 6 Base64 user and password.
                        record.split(param0, ",");

                        if (!record.getString(0).equals("@LINK_NTRIPCASTER")) {
                            return;
                        }

                        if (record.getString(1).equals("ERROR")) {
                            return;
                        }
                    }
                    else {
                        return;
                    }


                    {
                        // Toggling the check button shows or hides the caster fields; user and
                        // password fields are toggled only for the Base64 variant.
                        CustomCheckButton checkButton_NtripCaster = (CustomCheckButton) findViewById(R.id.checkButton_NtripCaster);
                        checkButton_NtripCaster.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(Button button, boolean isChecked) {
                                setViewVisibility(R.id.editText_NtripPort, (isChecked) ? View.VISIBLE : View.GONE);
                                setViewVisibility(R.id.editText_NtripMountPoint, (isChecked) ? View.VISIBLE : View.GONE);

                                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
                                    setViewVisibility(R.id.editText_NtripUser, (isChecked) ? View.VISIBLE : View.GONE);
                                    setViewVisibility(R.id.editText_NtripPassword, (isChecked) ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
                        checkButton_NtripCaster.setVisibility(View.VISIBLE);

                        if ((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
                            || (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)) {
                            checkButton_NtripCaster.setChecked(record.getString(2).equals("ENABLE"));

                            setViewText(R.id.editText_NtripPort, record.getString(3));
                            setViewText(R.id.editText_NtripMountPoint, record.getString(4));
                        }
                        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
                            checkButton_NtripCaster.setChecked(record.getInt(2) == 1);

                            setViewText(R.id.editText_NtripPort, record.getString(3));
                            setViewText(R.id.editText_NtripMountPoint, record.getString(4));
                            // Decodes with the platform default charset, the counterpart of the
                            // getBytes() used when the command is built in
                            // sendBaseSettingCommands.
                            setViewText(R.id.editText_NtripUser, new String(Base64.decode(record.getString(5), Base64.NO_WRAP)));
                            setViewText(R.id.editText_NtripPassword, new String(Base64.decode(record.getString(6), Base64.NO_WRAP)));
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Recreates and rebinds the views for the new configuration; baseSettings and baseModeParams
     * persist, so the redraw shows current edits.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_base_mode_setting);

        initUi();

        refreshBaseInfo();

        requestNtripCasterConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_mode_setting);

        // Masks and settings are loaded before initUi, which reads baseSettings.index and the mode
        // lists.
        ntripEncrypt = CorsParamConfig.getInstance().getEncryptMode();
        networkNtripEncrypt = CorsParamConfig.getInstance().getNetworkEncrypt();
        baseSettings.copyFrom(DeviceCommandBase.getInstance().workState.baseSetting);
        // The point store condition comes from RecordPointConfig rather than the device state.
        baseSettings.storeCondition.copyFrom(RecordPointConfig.getInstance().getStoreConditionBase());
        this.baseModeParams.copyFrom(DeviceCommandBase.getInstance().workState.connection);
        // When height is not in ARP the antenna comes from AntennaConfig, which
        // sendBaseSettingCommands writes back under the same test.
        if (!DeviceCommand2.getInstance().isHeightInArp()) {
            baseSettings.antenna.setMeasureMode(AntennaConfig.getInstance().getBaseParam().getMeasureMode());
            baseSettings.antenna.setHeight(AntennaConfig.getInstance().getBaseParam().getHeight());
        }
        this.lastPpkEnabled = baseSettings.repeatEnabled;

        // When the receiver is not already a base, the data format defaults to RTCM32 for the app
        // ids that ask for it; otherwise the device's format is kept.
        if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Base) {
            if (AppUtils.getAppId().defaultsToRtcm32() || AppUtils.getAppId().defaultsToRtcm32Family()) {
                baseSettings.dataFormat = "RTCM32";
            } else if (AppUtils.getAppId().prefersRtcm32()) {
                baseSettings.dataFormat = "RTCM32";
            }
        }

        // Mount-point fallback: a null remark takes mountpoint, or the device default when not
        // already in base mode; an empty remark then takes the device default. E.g. remark null in
        // Rover mode gives the default mount point.
        if (this.baseModeParams.getEffectiveRadio().remark == null) {
            this.baseModeParams.getEffectiveRadio().remark = this.baseModeParams.getEffectiveRadio().mountpoint;

            if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Base) {
                this.baseModeParams.getEffectiveRadio().remark = DeviceCommandBase.getInstance().deviceInfo.defaultMountPoint;
            }
        }

        if (this.baseModeParams.getEffectiveRadio().remark.isEmpty()) {
            this.baseModeParams.getEffectiveRadio().remark = DeviceCommandBase.getInstance().deviceInfo.defaultMountPoint;
        }

        // 暂停定位数据
        DeviceConnectionManager.getInstance().pauseNmea();

        // Position output is paused above while this screen is open and resumed in finish;
        // onActivityResult pauses it again after the start-position editor.
        initUi();

        // One app id gets an MQTT section, filled from a comma-separated setting read as host,
        // port and user.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_A) {
            DelimitedRecord recordMqttInfo = new DelimitedRecord();
            int totalLength = recordMqttInfo.split(SoftwareSettings.getInstance().getMqttParamConfig(), ",");

            {
                CustomTextViewListLayout layoutMQTT = findViewById(R.id.linearLayout_MQTT);
                layoutMQTT.clearItems();
                // The port is read only when the split gives more than two fields; otherwise the
                // fixed fallback port is shown.
                layoutMQTT.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_server_ip), recordMqttInfo.getString(0)), TextFormat.format2("%s:%d", getString(R.string.string_remote_port), (totalLength > 2?recordMqttInfo.getInt(1):1883)),"","");
                layoutMQTT.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_user), recordMqttInfo.getString(2)), TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),"","");
                layoutMQTT.setVisibility(View.VISIBLE);

                layoutMQTT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseModeSettingActivity.this, EditMQTTParamConfigActivity.class);

                        intent.putExtra("MQTTParamConfig", SoftwareSettings.getInstance().getMqttParamConfig());

                        startActivityForResult(intent, R.id.linearLayout_MQTT);
                    }
                });
            }
        }

        // Draws everything once before registering as recorder listener and requesting the caster
        // config.
        refreshBaseInfo();

        recordManager.setWorkInfo(this);

        requestNtripCasterConfig();
    }

    /**
     * Closing is refused while the custom keyboard is open (it is hidden instead), while a point
     * is being recorded, or while the command waiting layout is visible. Otherwise listeners are
     * released, position output resumes and the handler is cleared.
     */
    @Override
    public void finish() {
        View viewCustom = findViewById(R.id.inputViewCustom);
        if (null != viewCustom) {
            if (viewCustom.getVisibility() == View.VISIBLE) {
                viewCustom.setVisibility(View.GONE);
                return;
            }
        }

        if (null != recordManager) {
            // Any state other than RECORD_STATE_NULL blocks closing; otherwise the activity is
            // detached from the recorder before checkReady runs.
            if (recordManager.getRecordState() != RecordState.RECORD_STATE_NULL) {
                // 保存数据过程中， 不允许退出
                return;
            }

            recordManager.setWorkInfo(null);
            recordManager.checkReady();
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        commandWaittingLayout.setOnCommandListener(null);

        NtripTcpClient.getInstance().setListener(null);
        DeviceConnectionManager.getInstance().resumeNmea();
        // With the handler null, every later post from a callback is skipped, since each poster
        // checks for null first.
        messageHandler = null;

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Share:
                shareConfig();
                break;
            case R.id.button_Apply: {
                if (!this.collectBaseSettings()) {
                    return;
                }

                CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode);

                // 防呆检测
                if (com.melvilor.device.location.LocationManager2.getInstance().hasFix() && textViewLayoutSelect.getSelectedId() == BaseStartMode.REPEAT.getCode()) {
                    // Check for repeat mode with a current fix: a 3D distance over 50 meters
                    // between the fix and the stored coordinate asks for confirmation, or for two
                    // command types is refused with a toast. E.g. 120 m gives the prompt with
                    // 120.0000 converted to the project unit.
                    UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                    double distance = GeoMath.distance3d(com.melvilor.device.location.LocationManager2.getInstance().getLatitude(), com.melvilor.device.location.LocationManager2.getInstance().getLongitude(), com.melvilor.device.location.LocationManager2.getInstance().getAltitude(),
                            baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getAltitude());

                    if (distance > 50.0) {
                        if ((DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_COMNAV) && (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_SINGULAR)) {
                            String strPromptTips = TextFormat.format2(getString(R.string.string_prompt_start_coordinate_to_big), TextFormat.format2("%.4f%s", unitType.convertFromMeters(distance), unitType.getSymbol()));

                            MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt), strPromptTips, getString(R.string.button_ok), getString(R.string.button_cancel));
                            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                                    confirmAndStartBase();
                                }

                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                                }
                            });
                            messageDialog.showQuietly();
                        } else {
                            showMessageById(R.string.string_error_start_coordinate_to_big);
                            return;
                        }
                    } else {
                        confirmAndStartBase();
                    }
                } else {
                    confirmAndStartBase();
                }
            }
            break;
            case R.id.button_Save_As: {
                this.showSaveConfigDialog();
            }
            break;
            case R.id.button_Stop_Base:
                stopBase();
                break;
            case R.id.button_Cancel:
                recordManager.checkReady();
                break;
            case R.id.button_Start:
                startCors();
                break;
            case R.id.button_Stop:
                stopCors();
                break;
            default:
                break;
        }

    }

    /**
     * Counts base data sent, for the CORS panel. ExtendSource links count only events that are not
     * valid and Network links only valid ones; other links count every base event.
     */
    public void onEventMainThread(DataEvent event) {
        if (null == event) {
            return;
        }
        if (event.getWorkMode() != WorkMode2.Base) {
            return;
        }

        if (this.baseModeParams.linkType.isExtendSource()) {
            if (event.isValid()) {
                return;
            }
        } else if (this.baseModeParams.linkType == DataLinkType.Network) {
            if (!event.isValid()) {
                return;
            }
        }

        // Same second: lengths add up, e.g. 300 then 200 bytes shows 500B; a new second restarts
        // the sum at the new event's length.
        if (lastSendTimeMillis/1000 == System.currentTimeMillis()/1000) {
            totalSendLength += event.getLength();
        } else {
            lastSendTimeMillis = System.currentTimeMillis();

            totalSendLength = event.getLength();
        }

        Message message = new Message();
        Bundle params = new Bundle();
        params.putInt("length", event.getLength());
        params.putInt("totalLength", totalSendLength);

        message.what = 0;
        message.setData(params);

        if (null != messageHandler) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * A new connection redraws base info through message 7.
     */
    public void onEventMainThread(ConnectedEvent event) {
        if (null == event) {
            return;
        }

        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(7);
        }
    }

    /**
     * A changed connection re-evaluates control locking through message 6.
     */
    public void onEventMainThread(ConnectionChangedEvent event) {
        if (null == event) {
            return;
        }

        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Starts the TCP client with networkConfig's host, port, password and mount point. It does
     * nothing unless the device connection succeeded and the client is not yet connected.
     */
    public void startCors() {
        if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            return;
        }

        if (NtripTcpClient.getInstance().isConnected()) {
            return;
        }

        NtripTcpClient.getInstance().setServerHost(this.baseModeParams.networkConfig.host);
        NtripTcpClient.getInstance().setPort(this.baseModeParams.networkConfig.port);
        NtripTcpClient.getInstance().setPassword(this.baseModeParams.networkConfig.secret);
        NtripTcpClient.getInstance().setMountPoint(this.baseModeParams.networkConfig.mountpoint);
        // Both a connect result and a disconnect post message 8, which resets the adjust state and
        // recomputes the buttons from the client's state.
        NtripTcpClient.getInstance().setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean bSuccess) {
                if (null != messageHandler) {
                    messageHandler.sendEmptyMessage(8);
                }
            }

            @Override
            public void onDisconnected() {
                if (null != messageHandler) {
                    messageHandler.sendEmptyMessage(8);
                }
            }
        });

        NtripTcpClient.getInstance().open();

        // Controls switch to the running state right after open, before the connect result
        // arrives; message 8 recomputes them once it does.
        setViewEnabled(R.id.linearLayout_DataLink, false);
        setViewEnabled(R.id.editText_BaseMountPoint, false);
        setViewVisibility(R.id.button_Start, View.GONE);
        setViewVisibility(R.id.button_Stop, View.VISIBLE);
        onAdjustStateChanged(true);
    }

    /**
     * Closes a connected client and posts message 8 to refresh the controls; a client that is not
     * connected is left alone.
     */
    public void stopCors() {
        if (!NtripTcpClient.getInstance().isConnected()) {
            return;
        }

        NtripTcpClient.getInstance().close();

        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(8);
        }
    }

    /**
     * Shows the progress panel and disables Back at the start of a recording; min is used as the
     * timer mode and max as its range.
     */
    @Override
    public void onRangeChanged(int min, int max) {
        setViewEnabled(R.id.button_Back, false);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
        timerView.setMode(min);
        timerView.setMaxValue(max);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    @Override
    public void onSample(long millisecond, double dLatValue, double dLonValue, double dElvValue) {
    }

    @Override
    public void onRecordStarted() {
    }

    public void onWaiting() {
    }

    /**
     * Posts message 2 to close the progress panel.
     */
    @Override
    public void onRecordStopped() {
        Message message = new Message();

        message.what = 2;

        if (null != messageHandler) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * A finished point recording (the smooth recorder reports its end through onReset) supplies
     * the base coordinate and antenna. Message 1 then sends the base commands with those values.
     */
    @Override
    public void onReset() {
        onRecordFinished();
    }

    /**
     * Copies the recorded position and antenna into baseSettings, optionally saves it as a project
     * point, then posts message 1 to send the base commands. Message 1 is posted even with a null
     * result, in which case the coordinate already held is sent.
     */
    @Override
    public void onRecordFinished() {
        StaticSurveyRecord recordBase = recordManager.getResult();

        if (null != recordBase) {
            // Point name, station, empty remark and code, and project name are set before
            // getCurrentPoint only when the config asks for the base survey to be saved.
            if (RecordPointConfig.getInstance().isBaseSurveySave()) {
                recordManager.setPointName(ProjectManager.getInstance().getDefaultPointName());
                recordManager.setStationName(baseSettings.stationName);
                recordManager.setRemark("");
                recordManager.setCode("");
                recordManager.setProjectName("0");

                recordManager.getCurrentPoint();
            }

            baseSettings.baseCoord.setLatitude(recordBase.getLatitude());
            baseSettings.baseCoord.setLongitude(recordBase.getLongitude());
            baseSettings.baseCoord.setAltitude(recordBase.getAltitude());
            baseSettings.antenna.setMeasureMode(recordBase.getMountType());
            baseSettings.antenna.setHeight(recordBase.getDistance());
        }

        Message message = new Message();

        message.what = 1;

        if (null != messageHandler) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Posts message 4 carrying the step index and text for the record timer.
     */
    @Override
    public void onRecordProgress(int index, String message) {
        Message msg = new Message();
        msg.what = 4;
        Bundle param = new Bundle();
        param.putInt("Index", index);
        param.putString("Message", message);
        msg.setData(param);

        if (null != messageHandler) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Posts message 3; the handler shows only the Error text.
     */
    @Override
    public void onMessage(boolean valid, String message) {
        Message msg = new Message();
        msg.what = 3;
        Bundle param = new Bundle();
        param.putBoolean("Valid", valid);
        param.putString("Error", message);
        msg.setData(param);

        if (null != messageHandler) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Runs directly instead of through the handler, unlike the other record callbacks.
     */
    @Override
    public void onClear() {
        setViewEnabled(R.id.button_Back, true);
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
    }

    /**
     * Each position update drives the recorder; for the command types selected by the type's own
     * check, while in base mode, it also posts message 9.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        if (event == null) {
            return;
        }

        if (recordManager != null) {
           recordManager.onRecordStart();
        }

        if (DeviceCommand.createDefault().getType().isHiTarget()) {
            if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
                if (null != messageHandler) {
                    messageHandler.sendEmptyMessage(9);
                }
            }
        }
    }

    /**
     * Any command result posts message 10, which checks the PPK flag against the device.
     */
    public void onEventMainThread(CommandResultEvent event) {
        if (event == null) {
            return;
        }

        if (null != messageHandler) {
            messageHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Only code 32, the caster configuration reply, is forwarded, and the code becomes the message
     * id.
     */
    public void onEventMainThread(ConfigEvent event) {
        if (event == null) {
            return;
        }

        if (event.getCode() != 32) {
            return;
        }

        Message msg = new Message();
        msg.what = event.getCode();
        Bundle param = new Bundle();
        param.putString("ConfigParam", event.getParam());
        msg.setData(param);

        if (null != messageHandler) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Applies results from the sub-screens, whose request codes are view ids. Only result code 998
     * carries data; a cancelled start-position editor still refreshes outside point-survey mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Position output is paused again after the start-position editor, whatever its result.
        if (requestCode == R.id.linearLayout_BaseStartPosition) {
            DeviceConnectionManager.getInstance().pauseNmea();
        }

        if (resultCode == 998) {
            if (requestCode == R.id.linearLayout_StartParam) {
                if (null != data) {
                    NamedPosition blhCoord = new NamedPosition();
                    // The current base coordinate is saved before the profile overwrites
                    // baseSettings, and restored unless the profile's mode is repeat or fixed,
                    // which carry their own coordinate.
                    blhCoord.copyFrom(baseSettings.baseCoord);

                    int iKeyId = data.getIntExtra("ParamKeyId", 0);

                    ReceiverProfile input = WorkModeManager.getInstance().getMode(iKeyId);

                    this.baseSettings.copyFrom(input.baseSetting);
                    this.baseModeParams.copyFrom(input.connection);
                    // Both masks take the profile's masked flags, since a profile stores a single
                    // flags value.
                    this.ntripEncrypt = this.baseModeParams.getMaskedFlags();
                    this.networkNtripEncrypt = this.baseModeParams.getMaskedFlags();

                    // A point-survey profile also replaces the stored base recording limits.
                    if (this.baseSettings.mode == BaseStartMode.SURVEY_POINT) {
                        RecordPointConfig.getInstance().getStoreConditionBase().copyFrom(this.baseSettings.storeCondition);
                        RecordPointConfig.getInstance().save();
                    }

                    if (this.baseSettings.mode == BaseStartMode.REPEAT || this.baseSettings.mode == BaseStartMode.FIXED) {
                    } else {
                        baseSettings.baseCoord.copyFrom(blhCoord);
                    }

                    // For a Network profile with neither mount point nor remark, the editor's
                    // current text becomes the remark.
                    if (this.baseModeParams.getEffectiveRadio().mountpoint.isEmpty() && this.baseModeParams.linkType == DataLinkType.Network) {
                        if (input.connection.getEffectiveRadio().getRemark().isEmpty()) {
                            this.baseModeParams.getEffectiveRadio().remark = getTextValue(R.id.editText_BaseMountPoint);
                        }
                    }

                    if (this.baseModeParams.networkConfig.mountpoint.isEmpty() && this.baseModeParams.linkType == DataLinkType.ExtendSource) {
                        this.baseModeParams.networkConfig.mountpoint = getTextValue(R.id.editText_BaseMountPoint);
                    }

                    setCheckedState(R.id.checkButton_Raw, this.baseSettings.repeatEnabled);
                    refreshBaseInfo();
                }
            } else if (requestCode == R.id.linearLayout_BasicInfo) {
                if (null != data) {
                    // Fields come back under the keys initUi sent; missing numbers become 0.
                    this.baseSettings.stationName = data.getStringExtra("BaseSiteID");
                    this.baseSettings.dataFormat = data.getStringExtra("DiffType");
                    this.baseSettings.minSpacing = data.getDoubleExtra("PDOPThreshold", 0);
                    this.baseSettings.interval = data.getIntExtra("ElevationMask", 0);
                    this.baseSettings.timeout = data.getIntExtra("SignalMask", 0);
                    this.baseSettings.azimuthLimit = data.getIntExtra("DelayStartup", 0);

                    refreshBaseInfo();
                }
            } else if (requestCode == R.id.linearLayout_MQTT) {
                if (null != data) {
                    SoftwareSettings.getInstance().setMqttParamConfig(data.getStringExtra("MQTTParamConfig"));
                    SoftwareSettings.getInstance().saveConfig();

                    DelimitedRecord recordMqttInfo = new DelimitedRecord();
                    // Same parsing as onCreate, redrawn after the new setting is saved.
                    int totalLength = recordMqttInfo.split(SoftwareSettings.getInstance().getMqttParamConfig(), ",");

                    CustomTextViewListLayout layoutMQTT = (CustomTextViewListLayout) findViewById(R.id.linearLayout_MQTT);
                    layoutMQTT.clearItems();
                    layoutMQTT.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_server_ip), recordMqttInfo.getString(0)), TextFormat.format2("%s:%d", getString(R.string.string_remote_port), (totalLength > 2?recordMqttInfo.getInt(1):1883)),"","");
                    layoutMQTT.addLabelTextItem(2, TextFormat.format2("%s:%s", getString(R.string.string_user), recordMqttInfo.getString(2)), TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),"","");
                }
            } else if (requestCode == R.id.linearLayout_PPK) {
                if (null != data) {
                    // PPK fields come back under the keys sent by the PPK section's click handler;
                    // a missing interval becomes 0.
                    this.baseSettings.repeatEnabled = data.getBooleanExtra("PPKEnable", false);
                    this.baseSettings.password = data.getStringExtra("PointName");
                    this.baseSettings.sampleRate = data.getIntExtra("RecordInterval", 0);

                    refreshBaseInfo();
                }
            } else if (requestCode == R.id.linearLayout_BaseStartPosition) {
                if (null != data) {
                    // Point-survey mode receives a store-condition string and saves it as the base
                    // default; other modes receive mode, limit and the bar-joined coordinate built
                    // by openStartPositionSetting.
                    if (this.baseSettings.mode == BaseStartMode.SURVEY_POINT) {
                        this.baseSettings.storeCondition.parse(data.getStringExtra("RecordStoreCondition"));

                        RecordPointConfig.getInstance().getStoreConditionBase().copyFrom(this.baseSettings.storeCondition);
                        RecordPointConfig.getInstance().save();
                    } else {
                        // A missing mode extra falls back to SINGLE.
                        this.baseSettings.mode = BaseStartMode.fromCode(data.getIntExtra("BaseStartUpType", BaseStartMode.SINGLE.getCode()));

                        this.baseSettings.threshold = data.getDoubleExtra("StartUpLimit", 0);

                        String strStartPosition = data.getStringExtra("StartCoordinate");
                        DelimitedRecord delimitedRecord = new DelimitedRecord();
                        // Fields 0 to 4 follow the order written by openStartPositionSetting:
                        // latitude, longitude, altitude, measure-mode code, antenna height.
                        delimitedRecord.split(strStartPosition, "\\|");

                        this.baseSettings.baseCoord.setLatitude(delimitedRecord.getDouble(0));
                        this.baseSettings.baseCoord.setLongitude(delimitedRecord.getDouble(1));
                        this.baseSettings.baseCoord.setAltitude(delimitedRecord.getDouble(2));

                        this.baseSettings.antenna.setMeasureMode(AntennaType2.fromCode(delimitedRecord.getInt(3)));
                        this.baseSettings.antenna.setHeight(delimitedRecord.getDouble(4));
                    }

                    refreshBaseInfo();
                }
            } else if (requestCode == R.id.linearLayout_DataLink) {
                if (null != data) {
                    // The masks come back whatever the link type, then each block matching the
                    // link type is parsed, mirroring what the click handler sent.
                    this.ntripEncrypt = data.getIntExtra("NtripEncrypt", 0);
                    this.networkNtripEncrypt = data.getIntExtra("NetworkNtripEncrypt", 0);

                    if (this.baseModeParams.linkType.isNetworkLink()) {
                        this.baseModeParams.getEffectiveRadio().parse(data.getStringExtra("NetworkParam"));
                    }
                    if (this.baseModeParams.linkType.usesRadioLink()) {
                        this.baseModeParams.protocolConfig.parseFrequencies(data.getStringExtra("UHFParam"));
                    }
                    if (this.baseModeParams.linkType.isSerialCapable()) {
                        this.baseModeParams.serialConfig.parseFrom(data.getStringExtra("ExtRadioParam"));
                    }

                    switch (this.baseModeParams.linkType) {
                        case ExtendSource:
                            this.baseModeParams.networkConfig.parse(data.getStringExtra("BluetoothParam"));
                            // ExtendSource keeps the editor's mount point instead of one from the
                            // returned parameters.
                            this.baseModeParams.networkConfig.mountpoint = getTextValue(R.id.editText_BaseMountPoint);
                            break;
                        case LONGLINK:
                            this.baseModeParams.ntripAccount.parse(data.getStringExtra("LongBluetoothParam"));
                            break;
                        case UHF_BLE:
                            if(DeviceCommand2.getInstance().getCommandType()==CommandType.TYPE_COMMAND_GEO) {
                                this.baseModeParams.serialConfig.note = data.getStringExtra("BluetoothName");
                                this.baseModeParams.serialConfig.remark = data.getStringExtra("BluetoothAddress");
                            }
                            break;
                        default:
                            break;
                    }

                    refreshBaseInfo();
                }
            }
        } else {
            // Without data only the start-position editor triggers a refresh, and only outside
            // point-survey mode.
            if (requestCode == R.id.linearLayout_BaseStartPosition) {
                if (this.baseSettings.mode != BaseStartMode.SURVEY_POINT) {
                    refreshBaseInfo();
                }
            }
        }
    }
}
