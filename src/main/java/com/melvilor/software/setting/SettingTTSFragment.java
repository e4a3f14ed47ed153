/*
 * Drives the voice-prompt settings page. onCreateView inflates the view once, then initControls
 * fills four sound selectors from the SoundPlayer.WaveType constants and wires the listeners, and
 * loadSettings copies the TtsConfig singleton into the controls. saveSettings reads the controls
 * back into TtsConfig, saves it and switches SpeechHelper on or off. The two volume sliders skip
 * that path and write to the system and music audio streams as soon as they move. The engine label
 * on the TTS row is refreshed when the system TTS settings screen returns and when saving with TTS
 * enabled.
 */
package com.melvilor.software.setting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.software.settings.TtsConfig;
import com.melvilor.survey.stakeout.SoundPlayer;

public class SettingTTSFragment extends CommonV4Fragment {

    /**
     * Shows SpeechHelper's current engine label on the TTS row. The null check matters for
     * onActivityResult, which calls this without checking rootView itself.
     */
    private void refreshEventSummary() {
        if (rootView == null) {
            return;
        }
        CustomEventLayout button = rootView.findViewById(R.id.eventLayout_tts_setting);
        button.setValue(SpeechHelper.getInstance().getEngineLabel());
    }

    private void initControls() {
        // getEnumConstants yields every wave type in declaration order. Each selector gets one
        // entry per type, labelled by file name and keyed by code. loadSettings' selectById and
        // saveSettings' fromCode both depend on these codes.
        SoundPlayer.WaveType[] waveTypes = SoundPlayer.WaveType.class.getEnumConstants();

        CustomTextViewLayoutSelect layoutSelect_prompt_stakeout = rootView.findViewById(R.id.layoutSelect_prompt_stakeout);
        // Cleared before filling so that a second call does not duplicate the labels.
        layoutSelect_prompt_stakeout.clear();
        for (SoundPlayer.WaveType waveType : waveTypes) {
            layoutSelect_prompt_stakeout.addLabelWithId(waveType.getFileName(), waveType.getCode());
        }
        CustomTextViewLayoutSelect layoutSelect_prompt_range_stakeout = rootView.findViewById(R.id.layoutSelect_prompt_range);
        layoutSelect_prompt_range_stakeout.clear();
        for (SoundPlayer.WaveType waveType : waveTypes) {
            layoutSelect_prompt_range_stakeout.addLabelWithId(waveType.getFileName(), waveType.getCode());
        }
        CustomTextViewLayoutSelect layoutSelect_prompt_save_point = rootView.findViewById(R.id.layoutSelect_prompt_save_point);
        layoutSelect_prompt_save_point.clear();
        for (SoundPlayer.WaveType waveType : waveTypes) {
            layoutSelect_prompt_save_point.addLabelWithId(waveType.getFileName(), waveType.getCode());
        }
        CustomTextViewLayoutSelect layoutSelect_prompt_battery_warning = rootView.findViewById(R.id.layoutSelect_prompt_battery_warning);
        layoutSelect_prompt_battery_warning.clear();
        for (SoundPlayer.WaveType waveType : waveTypes) {
            layoutSelect_prompt_battery_warning.addLabelWithId(waveType.getFileName(), waveType.getCode());
        }


        // Fetched once to set the slider ranges. getContext() is non-null here because
        // initControls runs from onCreateView.
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        setOnClickListenerById(R.id.eventLayout_tts_setting, new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system TTS settings through the host activity with request code 1303.
                // onActivityResult below matches that code and reinitialises the engine.
                Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
                getHostActivity().startActivityForResult(intent, 1303);
            }
        });

        rootView.findViewById(R.id.eventLayout_tts_setting).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press speaks a fixed test phrase through SpeechHelper. Returning true
                // consumes the press, so the click listener above does not also open the settings
                // screen.
                SpeechHelper.getInstance().enqueue("TTS测试");
                return true;
            }
        });

        ((CustomCheckButton)rootView.findViewById(R.id.checkButton_tts_enable)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button checkButton, boolean isChecked) {
                // Only shows or hides the detailed TTS options. The switch value itself is
                // persisted in saveSettings.
                setViewVisibility(R.id.linearLayout_tts, isChecked ? View.VISIBLE : View.GONE);
            }
        });

        refreshEventSummary();

        setViewVisibility(R.id.linearLayout_Gnss, AppUtils.isGnssHidden() ? View.GONE : View.VISIBLE);

        SeekBar voice_seekBar = rootView.findViewById(R.id.seekbar_volume_tone);
        // The range is the stream's own maximum, so progress equals the volume index. For example,
        // a maximum of 7 gives slider positions 0 to 7.
        voice_seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        voice_seekBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        // The listener is attached after setProgress, so showing the current volume does not write
        // it back to the stream.
        voice_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                try {
                    // A silent or vibrate ringer is forced back to normal before the volume is
                    // set, so moving this slider also takes the device out of those modes. Any
                    // exception from either call is swallowed, and the slider may then show a
                    // value the stream did not take.
                    if (audio.getRingerMode()!=AudioManager.RINGER_MODE_NORMAL)
                    {
                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    // Flags 0 set the volume without showing the system volume UI or playing a
                    // feedback sound.
                    audio.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
                } catch (Exception ignored) {
                }
            }
        });

        SeekBar voice_seekBar_tts = rootView.findViewById(R.id.seekbar_volume_tts);
        // Same pattern as the tone slider, applied to STREAM_MUSIC.
        voice_seekBar_tts.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        voice_seekBar_tts.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        voice_seekBar_tts.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                try {
                    if (audio.getRingerMode()!=AudioManager.RINGER_MODE_NORMAL)
                    {
                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public boolean saveSettings() {
        if (rootView == null) {
            return true;
        }

        CustomCheckButton checkBox_tts_enable = rootView.findViewById(R.id.checkButton_tts_enable);
        TtsConfig.getInstance().setTtsEnable(checkBox_tts_enable.isChecked());
        SpeechHelper.getInstance().setEnabled(checkBox_tts_enable.isChecked());
        if (checkBox_tts_enable.isChecked()) {
            SpeechHelper.getInstance().initEngine();
            refreshEventSummary();
        }

        CustomCheckButton checkBox_tts_report_work_mode = rootView.findViewById(R.id.check_report_work_mode);
        TtsConfig.getInstance().setTtsEnableWorkMode(checkBox_tts_report_work_mode.isChecked());
        CustomCheckButton checkBox_tts_report_solution_status = rootView.findViewById(R.id.check_report_solution_status);
        TtsConfig.getInstance().setTtsEnableSolutionStatus(checkBox_tts_report_solution_status.isChecked());

        CustomCheckButton checkBox_tts_report_stakeout = rootView.findViewById(R.id.check_report_stakeout);
        TtsConfig.getInstance().setTtsEnableStakeout(checkBox_tts_report_stakeout.isChecked());
        CustomCheckButton checkBox_tts_report_ins_status = rootView.findViewById(R.id.check_report_ins_status);
        TtsConfig.getInstance().setTtsEnableInsStatus(checkBox_tts_report_ins_status.isChecked());
        CustomCheckButton checkBox_tts_report_data_link = rootView.findViewById(R.id.check_report_data_link);
        TtsConfig.getInstance().setTtsEnableDataLink(checkBox_tts_report_data_link.isChecked());

        // Each prompt sound is taken from whichever control set is on screen. When
        // linearLayout_NewSound is visible, the selectors store the exact wave type by code.
        // Otherwise each checkbox maps to a fixed type: checked saves WAVE_TYPE_WARING
        // (WAVE_TYPE_SUCCESS for save point) and unchecked saves WAVE_TYPE_NULL. For example, a
        // ticked battery box stores WAVE_TYPE_WARING.
        if (View.VISIBLE == getViewVisibility(R.id.linearLayout_NewSound)) {
            CustomTextViewLayoutSelect layoutSelect_prompt_stakeout = rootView.findViewById(R.id.layoutSelect_prompt_stakeout);
            TtsConfig.getInstance().setPromptStakeout(SoundPlayer.WaveType.fromCode(layoutSelect_prompt_stakeout.getSelectedId()));

            CustomTextViewLayoutSelect layoutSelect_prompt_range_stakeout = rootView.findViewById(R.id.layoutSelect_prompt_range);
            TtsConfig.getInstance().setPromptRangeStakeout(SoundPlayer.WaveType.fromCode(layoutSelect_prompt_range_stakeout.getSelectedId()));

            CustomTextViewLayoutSelect layoutSelect_prompt_save_point = rootView.findViewById(R.id.layoutSelect_prompt_save_point);
            TtsConfig.getInstance().setPromptSavePoint(SoundPlayer.WaveType.fromCode(layoutSelect_prompt_save_point.getSelectedId()));

            CustomTextViewLayoutSelect layoutSelect_prompt_battery_warning = rootView.findViewById(R.id.layoutSelect_prompt_battery_warning);
            TtsConfig.getInstance().setPromptBatteryWarning(SoundPlayer.WaveType.fromCode(layoutSelect_prompt_battery_warning.getSelectedId()));

        } else {
            CustomCheckButton checkBox_tts_report_stakeout_out_range = rootView.findViewById(R.id.check_prompt_stakeout);
            TtsConfig.getInstance().setPromptStakeout(checkBox_tts_report_stakeout_out_range.isChecked() ? SoundPlayer.WaveType.WAVE_TYPE_WARING : SoundPlayer.WaveType.WAVE_TYPE_NULL);

            CustomCheckButton checkBox_tts_report_stakeout_near = rootView.findViewById(R.id.check_prompt_range);
            TtsConfig.getInstance().setPromptRangeStakeout(checkBox_tts_report_stakeout_near.isChecked() ? SoundPlayer.WaveType.WAVE_TYPE_WARING : SoundPlayer.WaveType.WAVE_TYPE_NULL);

            CustomCheckButton checkBox_tts_report_collect_point = rootView.findViewById(R.id.check_prompt_save_point);
            TtsConfig.getInstance().setPromptSavePoint(checkBox_tts_report_collect_point.isChecked() ? SoundPlayer.WaveType.WAVE_TYPE_SUCCESS : SoundPlayer.WaveType.WAVE_TYPE_NULL);

            CustomCheckButton checkBox_tts_report_low_battery = rootView.findViewById(R.id.check_prompt_battery_warning);
            TtsConfig.getInstance().setPromptBatteryWarning(checkBox_tts_report_low_battery.isChecked() ? SoundPlayer.WaveType.WAVE_TYPE_WARING : SoundPlayer.WaveType.WAVE_TYPE_NULL);
        }
        // Saved once, after every setter has run, so the stored file reflects the whole page.
        TtsConfig.getInstance().save();

        return true;
    }

    @Override
    public void loadSettings() {
        if (rootView == null) {
            return;
        }

        ((CustomCheckButton)rootView.findViewById(R.id.checkButton_tts_enable)).setChecked(TtsConfig.getInstance().isTtsEnable());
        ((CustomCheckButton)rootView.findViewById(R.id.check_report_work_mode)).setChecked(TtsConfig.getInstance().isTtsEnableWorkMode());
        ((CustomCheckButton)rootView.findViewById(R.id.check_report_solution_status)).setChecked(TtsConfig.getInstance().isTtsEnableSolutionStatus());

        ((CustomCheckButton)rootView.findViewById(R.id.check_report_stakeout)).setChecked(TtsConfig.getInstance().isTtsEnableStakeout());
        ((CustomCheckButton)rootView.findViewById(R.id.check_report_ins_status)).setChecked(TtsConfig.getInstance().isTtsEnableInsStatus());
        ((CustomCheckButton)rootView.findViewById(R.id.check_report_data_link)).setChecked(TtsConfig.getInstance().isTtsEnableDataLink());
        ((CustomCheckButton)rootView.findViewById(R.id.check_prompt_stakeout)).setChecked(SoundPlayer.WaveType.WAVE_TYPE_NULL != TtsConfig.getInstance().getPromptStakeout());
        ((CustomCheckButton)rootView.findViewById(R.id.check_prompt_range)).setChecked(SoundPlayer.WaveType.WAVE_TYPE_NULL != TtsConfig.getInstance().getPromptRangeStakeout());
        ((CustomCheckButton)rootView.findViewById(R.id.check_prompt_save_point)).setChecked(SoundPlayer.WaveType.WAVE_TYPE_NULL != TtsConfig.getInstance().getPromptSavePoint());
        ((CustomCheckButton)rootView.findViewById(R.id.check_prompt_battery_warning)).setChecked(SoundPlayer.WaveType.WAVE_TYPE_NULL != TtsConfig.getInstance().getPromptBatteryWarning());
        ((CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_prompt_stakeout)).selectById(TtsConfig.getInstance().getPromptStakeout().getCode());
        ((CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_prompt_range)).selectById(TtsConfig.getInstance().getPromptRangeStakeout().getCode());
        ((CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_prompt_save_point)).selectById(TtsConfig.getInstance().getPromptSavePoint().getCode());
        ((CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_prompt_battery_warning)).selectById(TtsConfig.getInstance().getPromptBatteryWarning().getCode());

        // The location-server app, and the south survey app when its functions are locked, hide
        // the basic info section and two report checkboxes. saveSettings still writes the hidden
        // checkboxes with the values loaded here.
        if (AppUtils.getAppId() == AppIdType.APP_ID_LOCATION_SERVER
                || (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked())) {
            setViewVisibility(R.id.linearLayout_BasicInfo, View.GONE);
            setViewVisibility(R.id.check_report_ins_status, View.GONE);
            setViewVisibility(R.id.check_report_stakeout, View.GONE);
        }
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.label_voice_prompt_settings);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the low 16 bits of the request code are compared, so 1303 still matches if the
        // upper bits carry other data.
        if (1303 == (requestCode & 0x0000ffff)) {
            SpeechHelper.getInstance().initEngine();
            refreshEventSummary();
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing view, so initControls and loadSettings run once per fragment
        // instance. A recreated view keeps its current, possibly unsaved, control state.
        if (rootView != null) {
            return rootView;
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_tts_setting, container, false);
        
        initControls();
        loadSettings();
        
        return rootView;
    }
}
