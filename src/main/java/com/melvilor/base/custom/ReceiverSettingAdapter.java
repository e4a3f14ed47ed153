/*
 * Binds a list of receiver profiles to reusable grid rows, turning each profile into a title and a
 * stack of two-column label rows that summarise its work mode and connection settings. getView
 * inflates or recycles a row, caches its child views in a ViewHolder, rebuilds the value rows from
 * scratch, and then shows the action bar only on the row whose position matches the inherited
 * selectedPosition. Which rows appear depends on the profile (work mode, link type, connection
 * mode) and on device state read from the DeviceCommand2, DeviceCommandBase and RadioConfig2
 * singletons at bind time. Host, port and group values are replaced by asterisks according to the
 * profile's mask flags. Selection mode, the shared row click listener and the SelectionListener
 * come from the superclass, and each action button calls its SelectionListener callback only when
 * that listener is non-null.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;

import app.device.config.RadioConfig2;
import app.device.config.ReceiverProfile;

import java.util.ArrayList;

/**
 * Adapter over ReceiverProfile entries; selection state, the shared row click listener,
 * selectedPosition, longPressEnabled and the SelectionListener are inherited from
 * SelectableListAdapter, and this class only reads them or hands them on.
 */
public class ReceiverSettingAdapter extends SelectableListAdapter {
    /**
     * Backing list, kept as the very reference the constructor receives; every method dereferences
     * it without a null check, so it must be non-null before the list asks for a count or a row.
     */
    private ArrayList<ReceiverProfile> items = null;

    /**
     * Only stores the listener, context and list; no views exist yet, because rows are inflated
     * lazily in getView.
     */
    public ReceiverSettingAdapter(final Context context, SelectionListener selectionListener, final ArrayList<ReceiverProfile> stringList) {
        this.selectionListener = selectionListener;
        this.context = context;
        items = stringList;
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Casts without a type check, so every element must be a ReceiverProfile, and the position
        // must be in range because an out-of-range getItem gives null. The result is true for
        // configIndex 255 and false for 256; any negative index also counts as selectable.
        ReceiverProfile item = (ReceiverProfile) getItem(position);
        // indices below 256 are built-in profiles
        return item.configIndex < 256;
    }

    @Override
    public int getCount() {
        // Rows are indexed from 0 to size minus one; this count is all the list uses to decide how
        // many rows to request.
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Range-checked lookup: for a three-item list, positions 0 to 2 return the profile while
        // -1 or 3 return null instead of throwing, which the null check in getView depends on.
        return (arg0 >= 0 && arg0 < items.size()) ? items.get(arg0) : null;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // Builds or recycles one grid row. A null convertView is inflated and its children cached
        // in a ViewHolder stored as the view's tag; a recycled view reuses that holder, so
        // everything that varies per item below must be set again on every call.
        ViewHolder holder;
        if (arg1 == null) {
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // resolved against a parent at this point.
            arg1 = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            holder = new ViewHolder();

            holder.checkBox = (CheckBox) arg1.findViewById(R.id.checkButton_Value);

            // The long-press listener is attached only at inflation because it reads no per-row
            // data, and recycled rows keep it.
            holder.itemLayout = arg1.findViewById(R.id.grid_item_layout);
            // 长按事件监听
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press starts selection mode only when it is not already active and
                    // long presses are enabled; it then forwards the same view to the shared click
                    // listener, which finds the row through the position tag set during binding.
                    if (isSelectionMode() == false && longPressEnabled) {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }
                    // Returning false leaves the long press unconsumed, so Android may still
                    // deliver the ordinary click when the finger lifts.
                    return false;
                }
            });
            // The remaining children are looked up once per inflation and cached, so recycled rows
            // skip these findViewById calls.
            holder.nameText = (TextView) arg1.findViewById(R.id.textView_Name);
            holder.valueLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_Value);
            holder.buttonLayout = arg1.findViewById(R.id.linearLayout_ItemButton);
            holder.editButton = arg1.findViewById(R.id.button_Edit);
            holder.shareButton = arg1.findViewById(R.id.button_Share);
            holder.deleteButton = arg1.findViewById(R.id.button_Delete);
            holder.applyButton = arg1.findViewById(R.id.button_Apply);

            ((TextView) arg1.findViewById(R.id.textView_Edit)).setText(R.string.button_details);
            // The edit caption and the share container's visibility are set only at inflation
            // since they are the same for every row; per-row share visibility is applied to the
            // button itself further down.
            arg1.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);

            // Storing the holder as the tag is what lets the recycled branch below get it back.
            arg1.setTag(holder);
        } else {
            // The cast assumes every view handed back here was created by this method.
            holder = (ViewHolder) arg1.getTag();
        }

        ReceiverProfile value = (ReceiverProfile) getItem(arg0);
        // An out-of-range position yields no profile, and the method returns null without binding
        // anything.
        if (value == null) {
            return null;
        }

        // The checkbox shows only in selection mode and only for configIndex 256 or above; outside
        // selection mode its checked state is left untouched because it is hidden.
        holder.checkBox.setVisibility(isSelectionMode() && value.configIndex >= 256 ? View.VISIBLE : View.GONE);
        if (isSelectionMode()) {
            holder.checkBox.setChecked(isChecked(arg0));
        }

        // The position is rewritten on every bind because a recycled layout still carries the
        // position of the item it showed before; the shared click listener reads this tag to know
        // which row was tapped.
        holder.itemLayout.setTag(Integer.valueOf(arg0));
        // Every row gets the same listener instance, so the tag above is the only thing that tells
        // rows apart.
        holder.itemLayout.setOnClickListener(itemClickListener);
        {
            // Title is the profile name followed by the work mode label in parentheses, built
            // through the "%s(%s)" pattern.
            String itemName = TextFormat.format2("%s(%s)", value.getConfigName(), value.workMode.getLabel());
            holder.nameText.setText(itemName);
            // A recycled row still holds the previous item's label views, so the container is
            // emptied before this profile's rows are added; without it rows would pile up as the
            // grid scrolls.
            holder.valueLayout.removeAllViews();
            CustomLabelTextView customLabelTextView;
            // Holds the PPK enabled or disabled text; it stays empty when the device reports no
            // PPK support, leaving that row's second column blank.
            String remoteModehint = "";

            // Placeholders used when a bit is set in getMaskedFlags(): 4 hides the host, 8 the
            // port, 2 the group number, 1 the sub-group number. With flags 12 both host and port
            // are masked; with flags 5 the host and sub-group number are, while the port still
            // shows.
            String maskText = "******";
            String maskNumber = "****";

            // Only Base and Rover profiles get value rows; any other work mode shows just the
            // title.
            switch (value.workMode) {
                case Base:
                    // 基准站
                    // 基准站ID ppk
                    customLabelTextView = new CustomLabelTextView(context);
                    // First base row pairs the station ID with the differential format.
                    customLabelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_base_id), value.baseSetting.stationId),
                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_difference_mode), value.baseSetting.diffFormat));
                    holder.valueLayout.addView(customLabelTextView);

                    // 模式 ppk
                    remoteModehint = "";
                    // Capability is queried from the singleton on each bind, so the hint reflects
                    // the device current when the row is drawn, not when the profile was saved.
                    if (DeviceCommand2.getInstance().isPpkSupported()) {
                        remoteModehint = value.baseSetting.ppkEnabled ? AppUtils.getStringRes(R.string.string_setting_ppk_enable) : AppUtils.getStringRes(R.string.string_setting_ppk_disable);
                    }
                    customLabelTextView = new CustomLabelTextView(context);
                    // Second base row: the base mode label beside the PPK hint or an empty column.
                    customLabelTextView.setTwoLabels(value.baseSetting.mode.getLabel(), remoteModehint);
                    holder.valueLayout.addView(customLabelTextView);

                    // 网络连接信息
                    if (value.connection.linkType.isNetwork()) {
                        // Heading row for the network block. This block, the radio block and the
                        // serial block are independent checks on the link type, so a link type for
                        // which more than one returns true gets every matching block.
                        customLabelTextView = new CustomLabelTextView(context);
                        customLabelTextView.setTwoLabels(value.connection.linkType.getLabel(),
                                TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_connect_mode), value.connection.defaultRadio.mode.getDisplayName()));
                        holder.valueLayout.addView(customLabelTextView);

                        // Host and port are read once for the switch below; each case still picks,
                        // per field, between the value and its mask.
                        String serverIP = value.connection.defaultRadio.host;
                        int port = value.connection.defaultRadio.port;

                        // The connection mode decides which address rows follow; modes not listed
                        // add nothing beyond the heading.
                        switch (value.connection.defaultRadio.mode) {
                            case NTRIP:
                            case CUSTOM:
                                // 服务器
                                customLabelTextView = new CustomLabelTextView(context);
                                // NTRIP and CUSTOM share this path: an address row, then a mount
                                // point row that has no mask check.
                                customLabelTextView.setTwoLabels(
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : serverIP),
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(port)));
                                holder.valueLayout.addView(customLabelTextView);

                                // 挂载点
                                customLabelTextView = new CustomLabelTextView(context);
                                customLabelTextView
                                        .setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_base_ntrip_mount_point), value.connection.defaultRadio.getMountPoint()));
                                holder.valueLayout.addView(customLabelTextView);
                                break;
                            // Only the mount point, unmasked; this mode gets no address row.
                            case NTRIP_ALLYNAV:
                                // 挂载点
                                customLabelTextView = new CustomLabelTextView(context);
                                customLabelTextView
                                        .setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_base_ntrip_mount_point), value.connection.defaultRadio.getMountPoint()));
                                holder.valueLayout.addView(customLabelTextView);
                                break;
                            // Address row only, with no mount point.
                            case PPP:
                                customLabelTextView = new CustomLabelTextView(context);
                                customLabelTextView.setTwoLabels(
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : serverIP),
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(port)));
                                holder.valueLayout.addView(customLabelTextView);
                                break;
                            // Port row only; the host is not shown for this mode, and the port
                            // obeys mask bit 8.
                            case TCP_SERVER:
                                customLabelTextView = new CustomLabelTextView(context);
                                customLabelTextView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                        ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(port)));
                                holder.valueLayout.addView(customLabelTextView);
                                break;
                            // Reads defaultRadio.host directly, which is the same value held in
                            // serverIP.
                            case CUSTOM2:
                                // 服务器
                                customLabelTextView = new CustomLabelTextView(context);
                                customLabelTextView.setTwoLabels(
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.defaultRadio.host),
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(port)));
                                holder.valueLayout.addView(customLabelTextView);

                                // 组号、子组号
                                customLabelTextView = new CustomLabelTextView(context);
                                // The mount point doubles as the group number and the user field
                                // as the sub-group number, hidden by mask bits 2 and 1
                                // respectively.
                                customLabelTextView.setTwoLabels(
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_group_number),
                                                ((value.connection.getMaskedFlags() & 2) > 0) ? maskText : value.connection.defaultRadio.getMountPoint()),
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_sub_group_number),
                                                ((value.connection.getMaskedFlags() & 1) > 0) ? maskText : value.connection.defaultRadio.user));
                                holder.valueLayout.addView(customLabelTextView);
                                break;
                            // Same single address row as PPP.
                            case CUSTOM3:
                                customLabelTextView = new CustomLabelTextView(context);
                                customLabelTextView.setTwoLabels(
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : serverIP),
                                        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(port)));
                                holder.valueLayout.addView(customLabelTextView);
                                break;
                            default:
                                break;
                        }
                    }

                    // 电台连接信息
                    if (value.connection.linkType.usesRadioLink()) {
                        // Protocol name for the profile's role; the literal "Unkown" in any letter
                        // case is blanked, so such a profile shows the link label with an empty
                        // second column instead of a protocol entry.
                        String strProtocol = value.connection.protocolConfig.getProtocolForRole(value.workMode).getName();
                        if (strProtocol.equalsIgnoreCase("Unkown")) {
                            strProtocol = "";
                        }

                        customLabelTextView = new CustomLabelTextView(context);
                        customLabelTextView.setTwoLabels(value.connection.linkType.getLabel(),
                                strProtocol.isEmpty() ? "" : TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_protocol), strProtocol));
                        holder.valueLayout.addView(customLabelTextView);

                        // Frequency is formatted through formatDecimals with the arguments 5 and
                        // true, then blanked whenever the device mode is positive or RadioConfig2
                        // reports legacy mode, so it survives only for mode zero or below outside
                        // legacy mode.
                        String frequency = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_frequency),
                                TextFormat.formatDecimals(value.connection.protocolConfig.getFrequencyOrDefault(), 5, true));
                        if (DeviceCommand2.getInstance().getMode() > 0 || RadioConfig2.isLegacyMode()) {
                            frequency = "";
                        }

                        // Worked cases: mode 2 with power levels shows power and channel, since
                        // the frequency was blanked; mode 0, not legacy, with power levels shows
                        // power and frequency; mode -1, not legacy, without power levels shows
                        // channel and frequency; mode 0 without power levels adds no row.
                        CustomLabelTextView customLabel = new CustomLabelTextView(context);

                        // When the receiver offers power levels, the row shows power plus either the
                        // frequency or, if that was dropped, the channel. Without power levels,
                        // the row shows channel and frequency only in a nonzero device mode. In
                        // mode 0 the label is discarded and nothing is added.
                        if (DeviceCommandBase.getInstance().getRadioPowerLevels().size() > 0) {
                            customLabel.setTwoLabels(
                                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_power), value.connection.protocolConfig.getPower().toString()),
                                    frequency.isEmpty()
                                            ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_channel), TextFormat.formatInt(value.connection.protocolConfig.channelIndex))
                                            : frequency);
                        } else {
                            // Reached only when the device lists no power levels; a positive mode
                            // here pairs the channel with an empty column because the frequency
                            // was cleared above.
                            if (DeviceCommand2.getInstance().getMode() != 0) {
                                customLabel.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_channel), TextFormat.formatInt(value.connection.protocolConfig.channelIndex)), frequency);
                            } else {
                                customLabel = null;
                            }
                        }

                        // The label is null only in the mode-zero, no-power-level case, which this
                        // check skips.
                        if (customLabel != null) {
                            holder.valueLayout.addView(customLabel);
                        }
                    }

                    // 端口信息
                    if (value.connection.linkType.isSerialCapable()) {
                        customLabelTextView = new CustomLabelTextView(context);
                        // Serial block: the link label beside the baud rate, which is inserted
                        // through a %d pattern rather than %s.
                        customLabelTextView.setTwoLabels(value.connection.linkType.getLabel(),
                                TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.string_baud_rate), value.connection.serialConfig.baudRate));
                        holder.valueLayout.addView(customLabelTextView);

                        boolean serialEnabled = value.connection.serialConfig.enabled;
                    }
                    break;
                // Rover rows: an optional cut-angle row, then exactly one connection block chosen
                // by link type, unlike the base branch, which can add several.
                case Rover:
                    // ppk
                    if (DeviceCommand2.getInstance().hasCutAngle()) {
                        // The cut-angle row appears only when hasCutAngle is true; it pairs
                        // roverSetting.precision with the PPK hint, filled from
                        // roverSetting.enabled only when PPK is supported.
                        remoteModehint = "";
                        if (DeviceCommand2.getInstance().isPpkSupported()) {
                            remoteModehint = value.roverSetting.enabled ? AppUtils.getStringRes(R.string.string_setting_ppk_enable) : AppUtils.getStringRes(R.string.string_setting_ppk_disable);
                        }
                        customLabelTextView = new CustomLabelTextView(context);
                        customLabelTextView.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_cut_angle), value.roverSetting.precision), remoteModehint);
                        holder.valueLayout.addView(customLabelTextView);
                    }

                    // Link types other than the four listed add no connection rows.
                    switch (value.connection.linkType) {
                        // Same layout as the base network block, but the NTRIP, CUSTOM,
                        // NTRIP_ALLYNAV and TERSUS_NET mount points read the mountpoint field
                        // directly instead of getMountPoint(), use the rover mount point label,
                        // and TERSUS_NET has its own case.
                        case Network: {
                            // 连接模式
                            customLabelTextView = new CustomLabelTextView(context);
                            customLabelTextView.setTwoLabels(value.connection.linkType.getLabel(),
                                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_connect_mode), value.connection.defaultRadio.mode.getDisplayName()));
                            holder.valueLayout.addView(customLabelTextView);

                            // Modes not listed stop after the heading row.
                            switch (value.connection.defaultRadio.mode) {
                                case NTRIP:
                                case CUSTOM:
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.defaultRadio.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.defaultRadio.port)));
                                    holder.valueLayout.addView(customLabelTextView);

                                    customLabelTextView = new CustomLabelTextView(context);
                                    // The mount point row is never masked, even when bit 2 is set.
                                    customLabelTextView
                                            .setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ntrip_mount_point), value.connection.defaultRadio.mountpoint));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                case NTRIP_ALLYNAV:
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView
                                            .setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ntrip_mount_point), value.connection.defaultRadio.mountpoint));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                case PPP:
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.defaultRadio.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.defaultRadio.port)));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                case TCP_SERVER:
                                    customLabelTextView = new CustomLabelTextView(context);
                                    // The rover TCP_SERVER port is hidden when mask bit 8 is set.
                                    customLabelTextView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                            ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(value.connection.defaultRadio.port)));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                // Group and sub-group come from getMountPoint() and user, hidden
                                // by mask bits 2 and 1 as in the base branch.
                                case CUSTOM2:
                                    // 服务器
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.defaultRadio.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.defaultRadio.port)));
                                    holder.valueLayout.addView(customLabelTextView);

                                    // 组号、子组号
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_group_number),
                                                    ((value.connection.getMaskedFlags() & 2) > 0) ? maskText : value.connection.defaultRadio.getMountPoint()),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_sub_group_number),
                                                    ((value.connection.getMaskedFlags() & 1) > 0) ? maskText : value.connection.defaultRadio.user));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                case CUSTOM3:
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.defaultRadio.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.defaultRadio.port)));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                // Mount point only, the same row as NTRIP_ALLYNAV.
                                case TERSUS_NET:
                                    customLabelTextView = new CustomLabelTextView(context);
                                    customLabelTextView
                                            .setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ntrip_mount_point), value.connection.defaultRadio.mountpoint));
                                    holder.valueLayout.addView(customLabelTextView);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                        // The protocol row is always added for UHF; a channel row follows only
                        // when the device mode is nonzero.
                        case UHF: {
                            String strProtocol = value.connection.protocolConfig.getProtocolForRole(value.workMode).getName();
                            if (strProtocol.equalsIgnoreCase("Unkown")) {
                                strProtocol = "";
                            }

                            CustomLabelTextView customLabel = new CustomLabelTextView(context);
                            customLabel.setTwoLabels(value.connection.linkType.getLabel(),
                                    strProtocol.isEmpty() ? "" : TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_protocol), strProtocol));
                            holder.valueLayout.addView(customLabel);

                            if (DeviceCommand2.getInstance().getMode() != 0) {
                                String frequency = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_frequency),
                                        TextFormat.formatDecimals(value.connection.protocolConfig.getFrequencyOrDefault(), 5, true));
                                // Inside the nonzero-mode branch this blanks the frequency for
                                // every positive mode, so mode 3 gives a channel beside an empty
                                // column; only a negative mode outside legacy mode keeps the
                                // frequency.
                                if (DeviceCommand2.getInstance().getMode() > 0 || RadioConfig2.isLegacyMode()) {
                                    frequency = "";
                                }

                                customLabel = new CustomLabelTextView(context);
                                // Unlike the base radio block, power levels are not consulted
                                // here.
                                customLabel.setTwoLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_radio_channel), TextFormat.formatInt(value.connection.protocolConfig.channelIndex)), frequency);
                                holder.valueLayout.addView(customLabel);

                            }
                        }
                        break;
                        case ExtendSerialPort: {
                            CustomLabelTextView customLabel = new CustomLabelTextView(context);
                            // Serial link row: the link label beside the baud rate, formatted
                            // through a %d pattern as in the base serial block.
                            customLabel.setTwoLabels(value.connection.linkType.getLabel(),
                                    TextFormat.format2("%s:%d", AppUtils.getStringRes(R.string.string_baud_rate), value.connection.serialConfig.baudRate));
                            holder.valueLayout.addView(customLabel);

                            boolean serialEnabled = value.connection.serialConfig.enabled;
                        }
                            break;
                        // This link type takes host, port, mount point and user from networkConfig
                        // rather than defaultRadio, and switches on the CORS connection modes.
                        case ExtendSource:
                            customLabelTextView = new CustomLabelTextView(context);
                            customLabelTextView.setTwoLabels(value.connection.linkType.getLabel(),
                                    TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_connect_mode), value.connection.networkConfig.mode.getDisplayName()));
                            holder.valueLayout.addView(customLabelTextView);

                            // Modes not listed stop after the heading row.
                            switch (value.connection.networkConfig.mode) {
                                // Each case is wrapped in its own block so the local
                                // customLabelTextView2 can be declared again in every case.
                                case CORS_CONNECT_MODE_NTRIP: {
                                    CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.networkConfig.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.networkConfig.port)));
                                    holder.valueLayout.addView(customLabelTextView2);

                                    customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2
                                            .setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ntrip_mount_point), value.connection.networkConfig.mountpoint));
                                    holder.valueLayout.addView(customLabelTextView2);
                                }
                                break;
                                // Address row only.
                                case CORS_CONNECT_MODE_TCP: {
                                    CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.networkConfig.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.networkConfig.port)));
                                    holder.valueLayout.addView(customLabelTextView2);
                                }
                                break;
                                // Address row, then group and sub-group taken from mountpoint and
                                // user, hidden by mask bits 2 and 1.
                                case CORS_CONNECT_MODE_ZHD: {
                                    CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.networkConfig.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.networkConfig.port)));
                                    holder.valueLayout.addView(customLabelTextView2);

                                    customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_group_number),
                                                    ((value.connection.getMaskedFlags() & 2) > 0) ? maskText : value.connection.networkConfig.mountpoint),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_sub_group_number),
                                                    ((value.connection.getMaskedFlags() & 1) > 0) ? maskText :
                                                            value.connection.networkConfig.user));
                                    holder.valueLayout.addView(customLabelTextView2);
                                }
                                break;
                                // Address row, then a second row with the mount point shown as a
                                // base ID.
                                case CORS_CONNECT_MODE_HUACE: {
                                    CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_server_ip),
                                                    ((value.connection.getMaskedFlags() & 4) > 0) ? maskText : value.connection.networkConfig.host),
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_remote_port),
                                                    ((value.connection.getMaskedFlags() & 8) > 0) ? maskNumber : TextFormat.formatInt(
                                                            value.connection.networkConfig.port)));
                                    holder.valueLayout.addView(customLabelTextView2);

                                    customLabelTextView2 = new CustomLabelTextView(context);
                                    // The base ID comes from the mountpoint field, is never
                                    // masked, and has an empty second column.
                                    customLabelTextView2.setTwoLabels(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_huace_base_id), value.connection.networkConfig.mountpoint), "");
                                    holder.valueLayout.addView(customLabelTextView2);
                                }
                                break;
                                // Mount point only, unmasked.
                                case CORS_CONNECT_MODE_TERSUS_NET: {
                                    CustomLabelTextView customLabelTextView2 = new CustomLabelTextView(context);
                                    customLabelTextView2.setLabel(
                                            TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_ntrip_mount_point), value.connection.networkConfig.mountpoint));
                                    holder.valueLayout.addView(customLabelTextView2);
                                }
                                break;
                                default:
                                    break;
                            }

                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // The action bar shows only on the row at selectedPosition; every other row hides it and
        // drops the edit, delete and apply listeners.
        if (selectedPosition == arg0) {
            holder.buttonLayout.setVisibility(View.VISIBLE);

            // Delete and share are offered only for configIndex 256 and above; lower indices get
            // neither button.
            if (value.configIndex >= 256) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // A shared profile gets INVISIBLE, which keeps the share button's space in the bar
                // so the other buttons do not shift, while the else branch uses GONE and removes
                // the space.
                holder.shareButton.setVisibility(value.isShared() ? View.INVISIBLE : View.VISIBLE);
                // These listeners are created on each bind of the selected row and pass no
                // position; they only invoke the callback.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (selectionListener != null) {
                            selectionListener.onDelete();
                        }
                    }
                });
                // Tapping the share button calls onMoveUp on the selection listener.
                holder.shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (selectionListener != null) {
                            selectionListener.onMoveUp();
                        }
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
            }

            // Edit is hidden for shared profiles whatever their configIndex; the apply button's
            // visibility is never changed in this method, so it keeps whatever the layout gives
            // it.
            holder.editButton.setVisibility(value.isShared() ? View.GONE : View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onEdit();
                    }
                }
            });

            // Apply is wired for every selected row, whether its configIndex is below 256 or not.
            holder.applyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onApply();
                    }
                }
            });
        } else {
            // Unselected rows collapse the whole bar with GONE.
            holder.buttonLayout.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }

        // Returns the bound row, whether freshly inflated or recycled.
        return arg1;
    }
}
