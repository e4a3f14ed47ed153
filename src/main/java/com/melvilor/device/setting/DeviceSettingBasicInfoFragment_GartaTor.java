/*
 * Builds the settings page for receivers addressed through GartaTorCommand sentences, adding
 * laser, voice, inertial and GNSS options to the base page. sendQueryCommands writes get_ requests
 * straight to the connection. onResponseReceived parses each comma-separated reply, stores the
 * value in its field, sets the widget and makes it visible. collectCommands then reads those same
 * fields and skips every control that is not visible. initSelectViews must run before replies
 * arrive, because it fills the three option lists whose ids are selected and compared.
 */
package com.melvilor.device.setting;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.singular.survey.R;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

/**
 * Device-specific settings page for receivers driven by GartaTor sentences. Each cached field
 * holds the last value the receiver reported, and a command is only queued when the on-screen
 * value differs from it.
 */
public class DeviceSettingBasicInfoFragment_GartaTor extends DeviceSettingBasicInfoFragment {
    /**
     * Starts at -1 so it never equals a real time. A reply replaces it with the receiver's value.
     */
    private int laserCloseTime = -1;
    /**
     * Holds the last reported voice volume. The value 0 stands for prompts off, which is also what
     * an unchecked tts box produces in collectCommands.
     */
    private int ttsVolume = 0;

    /**
     * Each of these flags and mode ids keeps its default until the matching reply in
     * onResponseReceived overwrites it and shows the control.
     */
    private boolean imuCovariance = false;
    private boolean gnssMmp = false;
    private boolean gnssAgnss = false;
    private int antijamMode = 0;
    private int ionMode = 0;
    private int pvtAlg = 0;
    private boolean psrPosBias = false;

    @Override
    protected ArrayList<CommandItem> createGgaCommands(int frequency) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (SettingsStore.getInstance().getGgaFrequency() != frequency) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpgga,%s",
                    StringUtils.formatDecimals(frequency / 1000.0, true)));
            commandItem.responseHeader = "$hc_gnss_nmea";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> collectCommands() {
        ArrayList<CommandItem> commandList = super.collectCommands();

        // The raw entry is compared with the cache before clamping. With a cached 60, an entry of
        // 30 still queues a command, and that command sends 60.
        if (getViewVisibility(R.id.editText_LaserTime) == View.VISIBLE
                && getIntValue(R.id.editText_LaserTime) != laserCloseTime) {
            CommandItem commandItem = new CommandItem();

            // Clamps the time to 60..300: 45 becomes 60, 400 becomes 300, and 120 passes
            // unchanged.
            int nTime = getIntValue(R.id.editText_LaserTime);
            if (nTime < 60)
                nTime = 60;
            if (nTime > 300)
                nTime = 300;

            commandItem.command = GartaTorCommand.buildSentence(
                    StringUtils.format2("set_laser_close_time,%d", nTime));
            commandItem.responseHeader = "$set_laser_close_time";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        if (getViewVisibility(R.id.checkBox_ImuCovariance) == View.VISIBLE
                && isChecked(R.id.checkBox_ImuCovariance) != imuCovariance) {
            CommandItem commandItem = new CommandItem();
            // The checkbox state goes out as 1 or 0. This matches how replies are read, where only
            // 1 counts as on.
            commandItem.command = GartaTorCommand.buildSentence(
                    StringUtils.format2("set_ins_fnie,%d", isChecked(R.id.checkBox_ImuCovariance) ? 1 : 0));
            commandItem.responseHeader = "$set_ins_fnie";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        if (getViewVisibility(R.id.checkBox_GnssMmp) == View.VISIBLE
                && isChecked(R.id.checkBox_GnssMmp) != gnssMmp) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand.buildSentence(
                    StringUtils.format2("set_mmp,%d", isChecked(R.id.checkBox_GnssMmp) ? 1 : 0));
            commandItem.responseHeader = "$set_mmp";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        if (getViewVisibility(R.id.checkBox_GnssAgnss) == View.VISIBLE
                && isChecked(R.id.checkBox_GnssAgnss) != gnssAgnss) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand.buildSentence(
                    StringUtils.format2("set_agnss,%d", isChecked(R.id.checkBox_GnssAgnss) ? 1 : 0));
            commandItem.responseHeader = "$set_agnss";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        CustomTextViewLayoutSelect selectCtrl = rootView.findViewById(R.id.layoutSelect_GnssAntijam);
        // The selected id is sent unchanged as the mode value and is compared with the id last
        // reported for antijam. The ionmode and pvtalg blocks below follow the same pattern.
        if (selectCtrl.getVisibility() == View.VISIBLE && selectCtrl.getSelectedId() != antijamMode) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand
                    .buildSentence(StringUtils.format2("set_antijam,%d", selectCtrl.getSelectedId()));
            commandItem.responseHeader = "$set_antijam";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        CustomTextViewLayoutSelect selectCtrl2 = rootView.findViewById(R.id.layoutSelect_GnssIonmode);
        if (selectCtrl2.getVisibility() == View.VISIBLE && selectCtrl2.getSelectedId() != ionMode) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand
                    .buildSentence(StringUtils.format2("set_ionmode,%d", selectCtrl2.getSelectedId()));
            commandItem.responseHeader = "$set_ionmode";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        CustomTextViewLayoutSelect selectCtrl3 = rootView.findViewById(R.id.layoutSelect_GnssPvtalg);
        if (selectCtrl3.getVisibility() == View.VISIBLE && selectCtrl3.getSelectedId() != pvtAlg) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand
                    .buildSentence(StringUtils.format2("set_pvtalg,%d", selectCtrl3.getSelectedId()));
            commandItem.responseHeader = "$set_pvtalg";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        if (getViewVisibility(R.id.checkBox_GnssPsrposbias) == View.VISIBLE
                && isChecked(R.id.checkBox_GnssPsrposbias) != psrPosBias) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = GartaTorCommand.buildSentence(
                    StringUtils.format2("set_psrposbias,%d", isChecked(R.id.checkBox_GnssPsrposbias) ? 1 : 0));
            commandItem.responseHeader = "$set_psrposbias";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }

        // Volume is derived rather than read from one control: unchecked means 0, checked means
        // the slider position. With the box checked, the slider at 40 and a cache of 0,
        // set_rtk_volume,40 is queued. Checking the box with the slider at 0 yields 0 and queues
        // nothing.
        if (getViewVisibility(R.id.checkBox_tts) == View.VISIBLE) {
            int nNewTTSValue = 0;
            if (isChecked(R.id.checkBox_tts)) {
                android.widget.SeekBar seekBar = rootView.findViewById(R.id.seekbar_volume_tts);
                nNewTTSValue = seekBar.getProgress();
            }
            if (nNewTTSValue != ttsVolume) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = GartaTorCommand
                        .buildSentence(StringUtils.format2("set_rtk_volume,%d", nNewTTSValue));
                commandItem.responseHeader = "$set_rtk_volume";
                commandItem.waitMode = 3;
                commandItem.sendMode = 5;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
                commandList.add(commandItem);
            }
        }

        return commandList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_device_setting_basic_info_good_survey;
    }

    @Override
    protected void initSelectViews() {
        super.initSelectViews();

        CustomEditTextLayout editTextLayout = rootView.findViewById(R.id.editText_LaserTime);
        // The null check lets a layout without the laser field skip the unit label.
        if (editTextLayout != null) {
            editTextLayout.setUnit(AppUtils.getStringRes(R.string.string_second));
        }

        // The volume slider is wired only for the plain GartaTor command type. Its range is
        // 0..100 and it starts at 0 until get_rtk_volume answers.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
            CustomCheckButton customCheckButton = rootView.findViewById(R.id.checkBox_tts);
            // Checking tts shows the volume row and unchecking hides it. The slider keeps its
            // position either way.
            customCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(Button v, boolean b) {
                    setViewVisibility(R.id.linearLayout_Volume, b ? View.VISIBLE : View.GONE);
                }
            });

            // Matches the row to the current checkbox state once, so it is right even before any
            // change. The slider is then limited to 0..100.
            setViewVisibility(R.id.linearLayout_Volume, isChecked(R.id.checkBox_tts) ? View.VISIBLE : View.GONE);
            android.widget.SeekBar seekBar = rootView.findViewById(R.id.seekbar_volume_tts);
            seekBar.setMax(100);
            seekBar.setProgress(0);
        }

        CustomTextViewLayoutSelect selectCtrl = rootView.findViewById(R.id.layoutSelect_GnssAntijam);
        // Each list is cleared first so repeated setup does not duplicate labels. Antijam gets
        // three options, ionmode four and pvtalg three.
        selectCtrl.clear();
        selectCtrl.addLabel(getString(R.string.string_antijam_0));
        selectCtrl.addLabel(getString(R.string.string_antijam_1));
        selectCtrl.addLabel(getString(R.string.string_antijam_2));

        CustomTextViewLayoutSelect selectCtrl2 = rootView.findViewById(R.id.layoutSelect_GnssIonmode);
        selectCtrl2.clear();
        selectCtrl2.addLabel(getString(R.string.string_ionmode_0));
        selectCtrl2.addLabel(getString(R.string.string_ionmode_1));
        selectCtrl2.addLabel(getString(R.string.string_ionmode_2));
        selectCtrl2.addLabel(getString(R.string.string_ionmode_3));

        CustomTextViewLayoutSelect selectCtrl3 = rootView.findViewById(R.id.layoutSelect_GnssPvtalg);
        selectCtrl3.clear();
        selectCtrl3.addLabel(getString(R.string.string_pvtagl_0));
        selectCtrl3.addLabel(getString(R.string.string_pvtagl_1));
        selectCtrl3.addLabel(getString(R.string.string_pvtagl_2));
    }

    @Override
    protected void sendQueryCommands() {
        // Only the plain command type asks for all seven values. The K6 type asks only for
        // antijam, and any other type asks for none of these.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_rtk_volume,") + "\r\n");
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_mmp") + "\r\n");
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_agnss") + "\r\n");
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_antijam") + "\r\n");
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_ionmode") + "\r\n");
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_pvtalg") + "\r\n");
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_psrposbias") + "\r\n");
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_antijam") + "\r\n");
        }

        // The laser query goes out for any protocol type other than TYPE_NULL. The inertial query
        // goes out for those same types except the SDK type.
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
            DeviceConnectionManager.getInstance()
                    .sendString(GartaTorCommand.buildSentence("get_laser_close_time") + "\r\n");
            if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_SDK) {
                DeviceConnectionManager.getInstance()
                        .sendString(GartaTorCommand.buildSentence("get_ins_fnie") + "\r\n");
            }
        }
    }

    @Override
    public void onResponseReceived(String strResponse) {
        // Returns early once the view is gone, because every branch below updates widgets.
        if (rootView == null)
            return;

        DelimitedRecord delimitedRecord = new DelimitedRecord();
        // Field 1 of the comma-split reply holds the value. For a reply such as $set_mmp,1, field
        // 0 is the key and field 1 is 1.
        delimitedRecord.split(strResponse, ",");

        // Keys are matched as substrings found after position 0, so get_ and set_ echoes of the
        // same key both match. The branches are tried in this order, and the first match returns.
        int nIndex = strResponse.indexOf("_laser_close_time");
        if (nIndex > 0) {
            laserCloseTime = delimitedRecord.getInt(1);
            setInputText(R.id.editText_LaserTime, StringUtils.formatInt(laserCloseTime));
            setViewVisibility(R.id.editText_LaserTime, View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_rtk_volume");
        if (nIndex > 0) {
            ttsVolume = delimitedRecord.getInt(1);
            // Any positive volume checks the box. The slider moves only for a positive value, so a
            // 0 reply leaves it where it was.
            setChecked(R.id.checkBox_tts, ttsVolume > 0);
            if (ttsVolume > 0) {
                android.widget.SeekBar seekBar = rootView.findViewById(R.id.seekbar_volume_tts);
                seekBar.setProgress(ttsVolume);
            }
            return;
        }

        nIndex = strResponse.indexOf("_ins_fnie");
        if (nIndex > 0) {
            // Only the value 1 counts as on; 0 or any other number clears the flag.
            imuCovariance = delimitedRecord.getInt(1) == 1;
            setChecked(R.id.checkBox_ImuCovariance, imuCovariance);
            setViewVisibility(R.id.checkBox_ImuCovariance, View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_mmp");
        if (nIndex > 0) {
            gnssMmp = delimitedRecord.getInt(1) == 1;
            setChecked(R.id.checkBox_GnssMmp, gnssMmp);
            setViewVisibility(R.id.checkBox_GnssMmp, View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_agnss");
        if (nIndex > 0) {
            gnssAgnss = delimitedRecord.getInt(1) == 1;
            setChecked(R.id.checkBox_GnssAgnss, gnssAgnss);
            setViewVisibility(R.id.checkBox_GnssAgnss, View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_antijam");
        if (nIndex > 0) {
            antijamMode = delimitedRecord.getInt(1);
            CustomTextViewLayoutSelect selectCtrl = rootView.findViewById(R.id.layoutSelect_GnssAntijam);
            // The reported id selects the matching entry added in initSelectViews.
            selectCtrl.selectById(antijamMode);
            selectCtrl.setVisibility(View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_ionmode");
        if (nIndex > 0) {
            ionMode = delimitedRecord.getInt(1);
            CustomTextViewLayoutSelect selectCtrl2 = rootView.findViewById(R.id.layoutSelect_GnssIonmode);
            selectCtrl2.selectById(ionMode);
            selectCtrl2.setVisibility(View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_pvtalg");
        if (nIndex > 0) {
            pvtAlg = delimitedRecord.getInt(1);
            CustomTextViewLayoutSelect selectCtrl3 = rootView.findViewById(R.id.layoutSelect_GnssPvtalg);
            selectCtrl3.selectById(pvtAlg);
            selectCtrl3.setVisibility(View.VISIBLE);
            return;
        }

        nIndex = strResponse.indexOf("_psrposbias");
        if (nIndex > 0) {
            psrPosBias = delimitedRecord.getInt(1) == 1;
            setChecked(R.id.checkBox_GnssPsrposbias, psrPosBias);
            setViewVisibility(R.id.checkBox_GnssPsrposbias, View.VISIBLE);
            return;
        }
    }
}
