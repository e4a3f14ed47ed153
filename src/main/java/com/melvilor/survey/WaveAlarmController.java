/*
 * Plays prompt sounds through one lazily created SoundPlayer. Most methods pick the sound type
 * from TtsConfig and skip playback when the configured type is WAVE_TYPE_NULL. Two timestamps
 * throttle repeats: lastWarningTime for distance alarms, and lastBeepTime, which both interval
 * methods share.
 */
package com.melvilor.survey;

import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.TtsConfig;
import com.melvilor.survey.stakeout.SoundPlayer;

public class WaveAlarmController {

    private static WaveAlarmController instance;

    private long lastBeepTime = 0;
    private long lastWarningTime = 0;


    private SoundPlayer waveGenerator = null;

    /**
     * Creates the instance on the first call; if SoundPlayer construction throws, waveGenerator
     * stays null and every play method does nothing.
     */
    public static WaveAlarmController getInstance() {
        if (instance == null) {
            instance = new WaveAlarmController();
            try {
                instance.waveGenerator = new SoundPlayer(AppUtils.context);
            }catch (Exception e){

            }
        }

        return instance;
    }

    /**
     * The tiers share lastWarningTime: a distance up to 5 repeats after 10 s, up to 10 after 20 s,
     * below 20 after 60 s, and 20 or more never plays. For distance 8 with the last warning 25 s
     * ago, the first tier fails on distance and the second plays with argument 2.
     */
    public void playDistanceAlarm(int distance) {
        SoundPlayer.WaveType waveType = TtsConfig.getInstance().getPromptBatteryWarning();
        if (SoundPlayer.WaveType.WAVE_TYPE_NULL != waveType && null != waveGenerator) {
            if (distance <= 5 && System.currentTimeMillis() - lastWarningTime > 10000) {
                lastWarningTime = System.currentTimeMillis();

                waveGenerator.playWave(waveType, 2);
            } else if (distance <= 10 && System.currentTimeMillis() - lastWarningTime > 20000) {
                lastWarningTime = System.currentTimeMillis();

                waveGenerator.playWave(waveType, 2);
            } else if (distance < 20 && System.currentTimeMillis() - lastWarningTime > 60000) {
                lastWarningTime = System.currentTimeMillis();

                waveGenerator.playWave(waveType, 1);
            }
        }
    }

    public void playBeep() {
        SoundPlayer.WaveType waveType = TtsConfig.getInstance().getPromptSavePoint();
        if (SoundPlayer.WaveType.WAVE_TYPE_NULL == waveType) {
            return;
        }

        if (null != waveGenerator)
            waveGenerator.play(SoundPlayer.WaveType.WAVE_TYPE_BEEP);
    }

    /**
     * Unlike the other methods, this plays regardless of TtsConfig.
     */
    public void playWarning() {
        if (null != waveGenerator)
            waveGenerator.play(SoundPlayer.WaveType.WAVE_TYPE_WARING);
    }

    /**
     * Shares lastBeepTime with playCurrentAfterInterval, so a sound from either method restarts
     * the wait for both; interval is in milliseconds.
     */
    public void playBeepAfterInterval(int interval) {

        SoundPlayer.WaveType waveType = TtsConfig.getInstance().getPromptRangeStakeout();
        if (SoundPlayer.WaveType.WAVE_TYPE_NULL == waveType) {
            return;
        }

        if (System.currentTimeMillis() - lastBeepTime > interval) {
            lastBeepTime = System.currentTimeMillis();
            if (null != waveGenerator)
                waveGenerator.play(waveType);
        }
    }

    /**
     * Gated on the save-point prompt setting, but it always plays the error sound.
     */
    public void playError() {
        SoundPlayer.WaveType waveType = TtsConfig.getInstance().getPromptSavePoint();
        if (SoundPlayer.WaveType.WAVE_TYPE_NULL == waveType) {
            return;
        }

        if (null != waveGenerator)
            waveGenerator.play(SoundPlayer.WaveType.WAVE_TYPE_ERROR);
    }

    public void playCurrentWave() {
        SoundPlayer.WaveType waveType = TtsConfig.getInstance().getPromptSavePoint();
        if (SoundPlayer.WaveType.WAVE_TYPE_NULL != waveType) {
            if (null != waveGenerator)
                waveGenerator.play(waveType);
        }
    }

    /**
     * Default throttle of 2500 ms.
     */
    public void playDefaultInterval() {
        playCurrentAfterInterval(2500);
    }

    public void playCurrentAfterInterval(int interval) {
        SoundPlayer.WaveType waveType = TtsConfig.getInstance().getPromptStakeout();
        if (SoundPlayer.WaveType.WAVE_TYPE_NULL == waveType) {
            return;
        }

        if (System.currentTimeMillis() - lastBeepTime > interval) {
            lastBeepTime = System.currentTimeMillis();
            if (null != waveGenerator)
                waveGenerator.play(waveType);
        }
    }
}
