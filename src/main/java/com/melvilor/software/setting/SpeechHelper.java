/*
 * Wraps a single Android TextToSpeech engine for spoken prompts, on or off according to the TTS
 * config. Queued text is spoken by a background worker thread that drains speakQueue in order.
 * speakAzimuth and speakDirection turn a planar offset into a compass or relative direction
 * phrase, throttled by shared timing state, and hand it to speakLater. That path bypasses the
 * queue and speaks on its own thread. The engine is created asynchronously, so speech requested
 * before onInit succeeds is dropped.
 */
package com.melvilor.software.setting;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.TtsConfig;

import java.util.ArrayList;
import java.util.Locale;

public class SpeechHelper {

	static private SpeechHelper instance = null;

	/**
	 * The first call binds the instance to the application context; setContext can replace it
	 * later.
	 */
	public static SpeechHelper getInstance() {
		if (instance == null) {
			instance = new SpeechHelper();
			instance.context = AppUtils.applicationContext;
		}
		return instance;
	}

	private Context context = null;
	private TextToSpeech tts = null;
	private boolean enabled = false;
	/**
	 * Guarded by its own monitor; the worker and enqueue both lock it before reading or changing
	 * it.
	 */
	private ArrayList<String> speakQueue = new ArrayList<String>();
	private String pendingText = "";
	/**
	 * True when no worker thread is running; enqueue starts a worker only when this is set.
	 */
	private boolean queueIdle = true;

	/**
	 * Time of the last direction prompt in milliseconds. It is 0 until the first prompt, so the
	 * first call is never throttled.
	 */
	private long lastSpeakTime = 0;
	private double lastAzimuth = -1;

	/**
	 * Rereads the enabled flag from TtsConfig and builds the engine only when speech is on.
	 */
	public void setContext(Context context) {
		this.context = context;
		enabled = TtsConfig.getInstance().isTtsEnable();
		if (enabled) {
			initEngine();
		}
	}

	public void openTtsSettings(Context context) {
		Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
		context.startActivity(intent);
	}

	/**
	 * Creates the engine, whose listener runs later. On success it applies the context locale and
	 * marks the queue idle; a locale the engine rejects only shows a toast. Until onInit fires,
	 * tts may already be set but not ready.
	 */
	public void initEngine() {
		try {
			tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS) {
						Locale locale = context.getResources().getConfiguration().locale;
						if (tts.setLanguage(locale) < 0) {
							if (context != null) {
								AppUtils.showToast(AppUtils.getStringRes(R.string.toast_tts_language_not_available));
							}
						}
						queueIdle = true;
					} else {
						AppUtils.showToast(AppUtils.getStringRes(R.string.toast_tts_init_fail));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLanguageAvailable() {
		if (tts != null) {
			Locale l = Locale.getDefault();
			if (tts.isLanguageAvailable(l) >= TextToSpeech.LANG_AVAILABLE) {
				return true;
			}
		}
		return false;
	}

	public boolean setLanguage(Locale locale) {
		if (tts != null && tts.setLanguage(locale) >= TextToSpeech.LANG_AVAILABLE) {
			return true;
		}
		return false;
	}

	/**
	 * Enabling discards queued and pending text and marks the queue idle. It creates the engine if
	 * none exists yet. Disabling keeps the engine but makes speak and enqueue do nothing.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			speakQueue.clear();
			pendingText = "";
			queueIdle = true;
		}
		if (this.enabled && tts == null) {
			initEngine();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getEngineLabel() {
		if (tts != null) {
			for (TextToSpeech.EngineInfo info : tts.getEngines()) {
				if (info.name.equals(tts.getDefaultEngine())) {
					return info.label;
				}
			}
		}
		return "Unknown";
	}

	public void shutdown() {
		if (tts != null) {
			tts.shutdown();
		}
	}

	/**
	 * Returns true when speech is off or a worker is already draining the queue. It returns false
	 * when the text repeats the last queued item and is skipped, or when this call started a new
	 * worker.
	 */
	public boolean enqueue(String text) {
		if (!enabled) {
			return true;
		}

		synchronized (speakQueue) {
			try {
				if (speakQueue.size() > 0 && text.equals(speakQueue.get(speakQueue.size() - 1))) {
					return false;
				}
			} catch (Exception e) {
			}

			speakQueue.add(text);

			if (queueIdle) {
				queueIdle = false;
				startSpeakQueue();
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * The head item stays in the list while it is being spoken and is removed afterwards. The idle
	 * flag is set inside the same lock that finds the list empty, so an enqueue arriving then
	 * starts a new worker.
	 */
	public void startSpeakQueue() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				while (true) {
					String next;
					synchronized (speakQueue) {
						if (speakQueue.size() == 0) {
							queueIdle = true;
							break;
						}
						next = speakQueue.get(0);
					}
					try {
						speak(next);
						synchronized (speakQueue) {
							speakQueue.remove(0);
						}
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}

	/**
	 * QUEUE_FLUSH cuts off any utterance still playing, and the one-second sleep gives each item
	 * that long before the next. Locking on this serializes the queue worker and the pending
	 * thread.
	 */
	public void speak(String text) {
		synchronized (this) {
			if (text != null && tts != null && enabled) {
				try {
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The thread reads pendingText when it runs, so a newer call made first may be spoken in place
	 * of this one.
	 */
	private boolean speakLater(String text) {
		if (!enabled) {
			return true;
		}
		pendingText = text;
		speakPending();
		return true;
	}

	public void speakPending() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!pendingText.isEmpty()) {
					speak(pendingText);
				}
			}
		}).start();
	}

	public boolean queueSpeech(String text) {
		if (TtsConfig.getInstance().isTtsEnableStakeout()) {
			return enqueue(text);
		}
		return false;
	}

	/**
	 * Converts the offset to a compass direction: atan2(y, x) in degrees, shifted into 0 to 360,
	 * with x toward north. So x=1, y=1 gives 45, north east. The four main directions each cover
	 * 20 degrees, and the diagonals cover the 60 degrees between them. A new prompt waits 5
	 * seconds unless the angle has moved more than 10 degrees from the last one. Offsets under 0.1
	 * in both axes are not spoken.
	 */
	public void speakAzimuth(double x, double y) {
		if (!TtsConfig.getInstance().isTtsEnableStakeout()) {
			return;
		}

		double a = Math.atan2(y, x) * 180.0 / Math.PI;
		String text = null;

		if (a < 0)
			a += 360;

		if (lastSpeakTime > 0 && (lastAzimuth < 0 || Math.abs(lastAzimuth - a) > 10)) {
			lastSpeakTime = 0;
		}

		if (System.currentTimeMillis() - lastSpeakTime < 5000) {
			return;
		}

		if (Math.abs(x) < 0.1 && Math.abs(y) < 0.1) {
			return;
		}

		if (a < 0)
			a += 360;

		if (a <= 10 || a >= 350) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_north);
		} else if (a < 80) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_north_east);
		} else if (a <= 100) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_east);
		} else if (a < 170) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_south_east);
		} else if (a <= 190) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_south);
		} else if (a < 260) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_south_west);
		} else if (a <= 280) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_west);
		} else if (a < 350) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_azimuth_north_west);
		} else {
			return;
		}

		lastSpeakTime = System.currentTimeMillis();
		SpeechHelper.getInstance().speakLater(text);
		lastAzimuth = a;
	}

	/**
	 * Same throttle and sectors as speakAzimuth, but names directions relative to the user, with 0
	 * degrees as front and 90 as right. The two methods share lastSpeakTime and lastAzimuth, so a
	 * prompt from either one delays the other.
	 */
	public void speakDirection(double x, double y) {
		if (!TtsConfig.getInstance().isTtsEnableStakeout()) {
			return;
		}

		double a = Math.atan2(y, x) * 180.0 / Math.PI;
		String text = null;

		if (a < 0)
			a += 360;

		if (lastSpeakTime > 0 && (lastAzimuth < 0 || Math.abs(lastAzimuth - a) > 10)) {
			lastSpeakTime = 0;
		}

		if (System.currentTimeMillis() - lastSpeakTime < 5000) {
			return;
		}

		if (Math.abs(x) < 0.1 && Math.abs(y) < 0.1) {
			return;
		}

		if (a <= 10 || a >= 350) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_front);
		} else if (a < 80) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_front_right);
		} else if (a <= 100) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_right);
		} else if (a < 170) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_back_right);
		} else if (a <= 190) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_back);
		} else if (a < 260) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_back_left);
		} else if (a <= 280) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_left);
		} else if (a < 350) {
			text = AppUtils.getStringRes(R.string.speak_stakeout_direction_front_left);
		} else {
			return;
		}

		lastSpeakTime = System.currentTimeMillis();
		SpeechHelper.getInstance().speakLater(text);
		lastAzimuth = a;
	}
}
