package com.melvilor.software.settings;

/**
 * The voice-prompt and TTS settings under the name most callers use: the one CodeType instance
 * (ConfigTTS.ini).
 */
public class TtsConfig extends CodeType {

    public static TtsConfig getInstance() {
        return (TtsConfig) CodeType.getInstance();
    }
}
