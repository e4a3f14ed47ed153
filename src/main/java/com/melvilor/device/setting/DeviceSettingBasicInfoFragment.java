/*
 * Builds the basic receiver-settings screen and turns its controls into a list of device commands.
 * onCreateView inflates the layout once, fills the selectors through initSelectViews, then calls
 * sendQueryCommands. Later, collectCommands reads only the visible controls and asks the create
 * hooks for commands; the hooks here return empty lists, so subclasses decide what is actually
 * sent. SettingsStore and AppContext2 hold the shared state: the stored GGA and INS choices seed
 * the selectors and are overwritten as commands are collected, and the device flags decide which
 * controls are shown.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment extends CommonV4Fragment {

    protected int getLayoutId(){
        return R.layout.layout_device_setting_basic_info;
    }

    /**
     * These hooks return empty lists and are overridden by subclasses. nFrequency is the selected
     * id: a period in milliseconds for GGA and a rate in hertz for INS, as set up in
     * initSelectViews.
     */
    protected ArrayList<CommandItem> createGgaCommands(int nFrequency){
        return new ArrayList<>();
    }

    protected ArrayList<CommandItem> createInsCommands(int nFrequency){
        return new ArrayList<>();
    }

    protected ArrayList<CommandItem> createTtsCommands(){
        return new ArrayList<>();
    }

    protected ArrayList<CommandItem> createWifiCommands(){
        return new ArrayList<>();
    }

    public ArrayList<CommandItem> createExtraCommands(){
        return new ArrayList<>();
    }

    /**
     * Only visible controls contribute, so the visibility set in initSelectViews or by a subclass
     * decides which settings are sent. An empty result means nothing needs sending.
     */
    public ArrayList<CommandItem> collectCommands(){
        ArrayList<CommandItem> arrayCommand = new ArrayList<>();

        CustomTextViewLayoutSelect editTextGGAFrequency = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_GGAFrequency);
        if (editTextGGAFrequency.getVisibility() == View.VISIBLE) {
            arrayCommand.addAll(createGgaCommands(editTextGGAFrequency.getSelectedId()));
            // Storing the choice must come after createGgaCommands, because subclasses emit a
            // command only when the stored value differs from nFrequency; saving first would make
            // them send nothing.
            SettingsStore.getInstance().setGgaFrequency(editTextGGAFrequency.getSelectedId());
        }

        CustomTextViewLayoutSelect editTextInsFrequency = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_InsFrequency);
        if (editTextInsFrequency.getVisibility() == View.VISIBLE) {
            arrayCommand.addAll(createInsCommands(editTextInsFrequency.getSelectedId()));
            // Stored after createInsCommands, for the same reason as the GGA setting.
            SettingsStore.getInstance().setInsFrequency(editTextInsFrequency.getSelectedId());
        }

        // TTS and WiFi commands are wanted only when the checkbox no longer matches the state last
        // reported by the device; an untouched checkbox adds nothing.
        if (getViewVisibility(R.id.checkBox_tts)==View.VISIBLE && AppContext2.getInstance().deviceInfo.ttsEnabled != isViewChecked(R.id.checkBox_tts))
        {
            arrayCommand.addAll(createTtsCommands());
        }

        if (getViewVisibility(R.id.checkBox_wifi)==View.VISIBLE && AppContext2.getInstance().deviceInfo.wifiEnabled != isViewChecked(R.id.checkBox_wifi))
        {
            arrayCommand.addAll(createWifiCommands());
        }

        return arrayCommand;
    }

    protected void sendQueryCommands(){
    }

    protected void initSelectViews(){
        // GGA ids are output periods in milliseconds
        CustomTextViewLayoutSelect editTextGGAFrequency = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_GGAFrequency);
        editTextGGAFrequency.clear();
        editTextGGAFrequency.addLabelWithId("1HZ", 1000);
        // Example: a maximum of 10 offers 1HZ, 2HZ, 5HZ and 10HZ, with ids 1000, 500, 200 and 100.
        // A value of 0 or below is treated as 5, which gives the first three.
        int ggaFrequency = AppContext2.getInstance().deviceInfo.receiverInfo.maxOutputFrequency;
        // unknown maximum: offer up to 5HZ
        if (ggaFrequency <= 0) {
            ggaFrequency = 5;
        }
        if (ggaFrequency >= 2) {
            editTextGGAFrequency.addLabelWithId("2HZ", 500);
        }
        if (ggaFrequency >= 5) {
            editTextGGAFrequency.addLabelWithId("5HZ", 200);
        }
        if (ggaFrequency >= 10) {
            editTextGGAFrequency.addLabelWithId("10HZ", 100);
        }
        if (ggaFrequency >= 20) {
            editTextGGAFrequency.addLabelWithId("20HZ", 50);
        }
        editTextGGAFrequency.selectById(SettingsStore.getInstance().getGgaFrequency());
        // Visibility is only ever raised here. When GGA rate is not supported, the field keeps its
        // layout visibility, and collectCommands skips it unless that is VISIBLE.
        if (CommandBase.getInstance().isGgaFrequencySupported()) {
            editTextGGAFrequency.setVisibility(View.VISIBLE);
        }

        CustomTextViewLayoutSelect editTextInsFrequency = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_InsFrequency);
        editTextInsFrequency.clear();
        // INS ids are rates in hertz, not periods as for GGA.
        editTextInsFrequency.addLabelWithId("1HZ", 1);
        editTextInsFrequency.addLabelWithId("5HZ", 5);
        editTextInsFrequency.addLabelWithId("10HZ", 10);
        editTextInsFrequency.selectById(SettingsStore.getInstance().getInsFrequency());
        if (CommandBase.getInstance().isTiltEnabled()) {
            editTextInsFrequency.setVisibility(View.VISIBLE);
        }


        // Each checkbox starts from the device's reported state, which collectCommands later
        // compares against to detect a change.
        setViewChecked(R.id.checkBox_tts, AppContext2.getInstance().deviceInfo.ttsEnabled);
        if (AppContext2.getInstance().isDualFrequency()) {
            setViewVisibility(R.id.checkBox_tts, View.VISIBLE);
        }

        setViewChecked(R.id.checkBox_wifi, AppContext2.getInstance().deviceInfo.wifiEnabled);
        if (AppContext2.getInstance().isTiltModeAllowed()) {
            setViewVisibility(R.id.checkBox_wifi, View.VISIBLE);
        }

        CustomTextViewLayoutSelect layoutSelect_TimeZone = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_TimeZone);
        // The time-zone selector is null-checked, so layouts without it still work. It always
        // starts at UTC+00:00 (id 0) rather than at a stored value.
        if (null != layoutSelect_TimeZone){
            layoutSelect_TimeZone.clear();
            // Ids are the offset in hours times 100; UTC+05:30 is 550. Entries such as 350 and
            // 1050 give the minutes as a fraction of an hour rather than as written.
            layoutSelect_TimeZone.addLabelWithId("UTC+00:00", 0);
            layoutSelect_TimeZone.addLabelWithId("UTC+01:00", 100);
            layoutSelect_TimeZone.addLabelWithId("UTC+02:00", 200);
            layoutSelect_TimeZone.addLabelWithId("UTC+03:00", 300);
            layoutSelect_TimeZone.addLabelWithId("UTC+03:30", 350);
            layoutSelect_TimeZone.addLabelWithId("UTC+04:00", 400);
            layoutSelect_TimeZone.addLabelWithId("UTC+04:30", 450);
            layoutSelect_TimeZone.addLabelWithId("UTC+05:00", 500);
            layoutSelect_TimeZone.addLabelWithId("UTC+05:30", 550);
            layoutSelect_TimeZone.addLabelWithId("UTC+06:00", 600);
            layoutSelect_TimeZone.addLabelWithId("UTC+06:30", 650);
            layoutSelect_TimeZone.addLabelWithId("UTC+07:00", 700);
            layoutSelect_TimeZone.addLabelWithId("UTC+08:00", 800);
            layoutSelect_TimeZone.addLabelWithId("UTC+08:30", 850);
            layoutSelect_TimeZone.addLabelWithId("UTC+09:00", 900);
            layoutSelect_TimeZone.addLabelWithId("UTC+10:00", 1000);
            layoutSelect_TimeZone.addLabelWithId("UTC+10:30", 1050);
            layoutSelect_TimeZone.addLabelWithId("UTC+11:00", 1100);
            layoutSelect_TimeZone.addLabelWithId("UTC+12:00", 1200);

            layoutSelect_TimeZone.addLabelWithId("UTC-01:00", -100);
            layoutSelect_TimeZone.addLabelWithId("UTC-02:00", -200);
            layoutSelect_TimeZone.addLabelWithId("UTC-03:00", -300);
            layoutSelect_TimeZone.addLabelWithId("UTC-03:30", -350);
            layoutSelect_TimeZone.addLabelWithId("UTC-04:00", -400);
            layoutSelect_TimeZone.addLabelWithId("UTC-05:00", -500);
            layoutSelect_TimeZone.addLabelWithId("UTC-06:00", -600);
            layoutSelect_TimeZone.addLabelWithId("UTC-07:00", -700);
            layoutSelect_TimeZone.addLabelWithId("UTC-08:00", -800);
            layoutSelect_TimeZone.addLabelWithId("UTC-09:00", -900);
            layoutSelect_TimeZone.addLabelWithId("UTC-09:30", -950);
            layoutSelect_TimeZone.addLabelWithId("UTC-10:00", -1000);
            layoutSelect_TimeZone.addLabelWithId("UTC-11:00", -1100);
            layoutSelect_TimeZone.addLabelWithId("UTC-12:00", -1200);

            layoutSelect_TimeZone.selectById(0);
        }

        // The power-off entry is offered only when the command set has a prefix string, and that
        // prefix is sent first when the user confirms.
        if (null != CommandBase.getInstance().getPrefix()){
            setViewVisibility(R.id.linearLayout_PowerOff, View.VISIBLE);
            setViewClickListener(R.id.linearLayout_PowerOff, v -> new MessageDialog(getContext(), R.string.string_prompt, R.string.string_prompt_message_power_off, R.string.button_ok, R.string.button_cancel).setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                    DeviceConnectionManager.getInstance().sendString(CommandBase.getInstance().getPrefix());
                    // For TYPE_COMMAND_ALPHA the prefix alone does not power off. After a 50 ms
                    // pause, which blocks the thread running the click callback, the
                    // CRLF-terminated power-off command is sent. An interrupted sleep is only
                    // logged, and the command still goes out.
                    if (CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA){
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        DeviceConnectionManager.getInstance().sendString("SET,DEVICE.POWER.OFF\r\n");
                    }
                }

                @Override
                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                }
            }).showQuietly());
        }
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_basic_setting);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view stops initSelectViews and the device queries from running
        // again when the view is requested again for the same fragment instance.
        if(null != rootView){
            return rootView;
        }

        rootView = inflater.inflate(getLayoutId(), container, false);
        // Order matters. initSelectViews needs rootView, and the selectors must be filled before
        // sendQueryCommands so that replies handled by onResponseReceived find the entries they
        // select.
        initSelectViews();
        setInputView(inputView);
        sendQueryCommands();
        return rootView;
    }

    @Override
    public void onRefresh() {

    }

    public boolean isActionEnabled() {
        return true;
    }

    public boolean shouldSkipSync() { return false; }

    /**
     * These are no-op defaults. A subclass such as the Alpha one overrides onResponseReceived to
     * apply query replies to its controls.
     */
    public void onResponseReceived(String response) { }

    public void onCommandFinished() { }
}
