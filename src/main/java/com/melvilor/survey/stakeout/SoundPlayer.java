/*
 * Plays short notification sounds on the system audio stream, with one SoundPool per sound type,
 * each created and loaded the first time its type is requested. playWave picks or builds the pool
 * and records it, with the loop count, in shared fields. It then starts a worker thread that plays
 * that pool and clears the busy flag. Requests that arrive while a sound is pending are dropped,
 * not queued. WaveType maps integer codes and file names to the sound types.
 */
package com.melvilor.survey.stakeout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.rentalix.extension.R;
import com.melvilor.base.AppUtils;

/**
 * 声音播放器
 */
@SuppressLint("UseSparseArrays")
public class SoundPlayer
{
    /**
     * 声音类型
     */
    public enum WaveType
    {
        WAVE_TYPE_NULL(-1),
        WAVE_TYPE_BEEP(16),
        WAVE_TYPE_SUCCESS,
        WAVE_TYPE_ERROR,
        WAVE_TYPE_WARING,
        WAVE_TYPE_WARING_RADIATION,
        WAVE_TYPE_WARING_RIDDICK,;

        /**
         * Codes run upward from the explicit values. NULL is -1 and BEEP is 16, and each later
         * constant without an argument takes the next number, so SUCCESS is 17 and so on up to
         * RIDDICK at 21.
         */
        private final int code;

        private WaveType() {
            // Enum constructors may not read the enum's own static fields, so the running counter
            // lives in a nested holder class. The explicit-code constructor resets it to enumId +
            // 1.
            this.code = CodeCounter.nextCode++;
        }

        private static class CodeCounter {
            private static int nextCode;
        }

        /**
         * Tries the array slot equal to the code first, then scans every constant. A code that
         * matches none, such as 0 or 99, yields WAVE_TYPE_NULL. With the current codes the lookup
         * ends in the scan; for example, 18 finds WAVE_TYPE_ERROR.
         */
        public static WaveType fromCode(int intValue) {
            WaveType[] arr = WaveType.class.getEnumConstants();
            if (intValue < arr.length && intValue >= 0) {
                if (arr[intValue].code == intValue) {
                    return arr[intValue];
                }
            }

            for (WaveType item : arr) {
                if (item.code == intValue) {
                    return item;
                }
            }

            return WAVE_TYPE_NULL;
        }

        public String getFileName() {
            switch (this) {
                case WAVE_TYPE_BEEP:
                    return "beep.wav";
                case WAVE_TYPE_SUCCESS:
                    return "success.wav";
                case WAVE_TYPE_ERROR:
                    return "error.wav";
                case WAVE_TYPE_WARING:
                    return "waring.wav";
                case WAVE_TYPE_WARING_RADIATION:
                    return "radiation.wav";
                case WAVE_TYPE_WARING_RIDDICK:
                    return "riddick.wav";
                default:
                    // Types without a file, such as WAVE_TYPE_NULL, get a localized string
                    // resource instead of a file name.
                    return AppUtils.getStringRes(com.singular.survey.R.string.string_none);
            }
        }

        public int getCode() {
            return this.code;
        }

        private WaveType(int enumId) {
            this.code = enumId;
            CodeCounter.nextCode = enumId + 1;
        }


    }

    /**
     * 当前声音池
     */
    private SoundPool currentPool = null;

    /**
     * 声音池1
     */
    private SoundPool beepPool = null;

    /**
     * 声音池2
     */
    private SoundPool successPool = null;

    /**
     * 声音池3
     */
    private SoundPool errorPool = null;

    /**
     * 声音池4
     */
    private SoundPool waringPool = null;

    /**
     * 声音池5
     */
    private SoundPool radiationPool = null;

    /**
     * 声音池6
     */
    private SoundPool riddickPool = null;

    /**
     * 应用上下文
     */
    private Context context = null;

    /**
     * Loop count passed to SoundPool.play, where 0 plays once. Only the three warning types copy
     * the caller's loop value here; the others keep 0.
     */
    private int delay = 0;

    /**
     * True only when this call created the pool, so its sample may still be loading.
     */
    private boolean needDelay = false;

    /**
     * Set by playWave and cleared by the worker after play is issued, or cleared at once for an
     * unknown type. It is volatile so that the worker's reset is seen by later callers.
     */
    private volatile boolean busy = false;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(WaveType type) {
        playWave(type, 0);
    }

    /**
     * 播放声音
     * @param type 声音类型
     * @param loop 循环次数
     */
    public void playWave(WaveType type, int loop) {
        if (busy) {
            return;
        }

        busy = true;
        needDelay = false;
        delay = 0;
        switch (type) {
            case WAVE_TYPE_BEEP:
                if (null == beepPool) {
                    // Each pool allows up to 10 concurrent streams on the system stream and holds
                    // the single sample loaded next.
                    beepPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                    beepPool.load(context, R.raw.beep, 1);
                    needDelay = true;
                }
                currentPool = beepPool;
                break;
            
            case WAVE_TYPE_SUCCESS:
                if (null == successPool) {
                	successPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                	successPool.load(context, com.singular.survey.R.raw.sce_sucess, 1);
                    needDelay = true;
                }
                currentPool = successPool;
                break;

            case WAVE_TYPE_ERROR:
                if (null == errorPool) {
                	errorPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                	errorPool.load(context, com.singular.survey.R.raw.sce_error, 1);
                    needDelay = true;
                }
                currentPool = errorPool;
                break;

            case WAVE_TYPE_WARING:
                if (null == waringPool) {
                    waringPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                    waringPool.load(context, com.singular.survey.R.raw.sce_waring, 1);
                    needDelay = true;
                }
                currentPool = waringPool;
                delay = loop;
                break;

            case WAVE_TYPE_WARING_RADIATION:
                if (null == radiationPool) {
                    radiationPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                    radiationPool.load(context, com.singular.survey.R.raw.sce_waring_radiation, 1);
                    needDelay = true;
                }
                currentPool = radiationPool;
                delay = loop;
                break;

            case WAVE_TYPE_WARING_RIDDICK:
                if (null == riddickPool) {
                    riddickPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                    riddickPool.load(context, com.singular.survey.R.raw.sce_waring_riddick, 1);
                    needDelay = true;
                }
                currentPool = riddickPool;
                delay = loop;
                break;

            default:
                busy = false;
                return;
        }

        // currentPool, delay and needDelay are all written before start, so the worker reads this
        // call's values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (needDelay) {
                    try {
                        // Gives a newly created pool half a second to load its sample; a reused
                        // pool plays at once.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Asks for sample ID 1, the one sample loaded into each pool. Both channels play
                // at full volume, priority 0 and normal rate, repeating delay extra times.
                currentPool.play(1, (float)1.0, (float)1.0, 0, delay, (float)1.0);
                busy = false;

            }
        }).start();
    }
}
