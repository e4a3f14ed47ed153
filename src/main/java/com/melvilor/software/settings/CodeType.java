/*
 * Holds the voice-prompt and text-to-speech settings and persists them as ConfigTTS.ini in the
 * project config directory. A single shared instance is created on first use and filled by load(),
 * which first resets to defaults and then overrides them from the file. Callers change values
 * through the setters and must call save() to write them back. The same PropertyFile object backs
 * both load() and save().
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.stakeout.SoundPlayer.WaveType;

/**
 * The four WaveType fields pick the sound played for each prompt. The boolean fields switch
 * individual spoken announcements on or off.
 */
public class CodeType {

    /**
     * 播报类型 {@link WaveType}
     */
    private WaveType promptStakeout;

    /**
     * 播报类型 {@link WaveType}
     */
    private WaveType promptRangeStakeout;

    /**
     * 播报类型 {@link WaveType}
     */
    private WaveType promptSavePoint;

    /**
     * 播报类型 {@link WaveType}
     */
    private WaveType promptBatteryWarning;

    /**
     * Overall text-to-speech switch; defaults to false except for the customized app in
     * resetDefaults(), where it becomes true.
     */
    private boolean  ttsEnable;

    /*
     * 语音播报解状态
     */
    private boolean  ttsEnableSolutionStatus;

    /*
     * 语音播报INS状态
     */
    private boolean  ttsEnableInsStatus;

    /*
     * 语音播报作业模式
     */
    private boolean  ttsEnableWorkMode;

    /*
     * 语音播报数据链状态
     */
    private boolean  ttsEnableDataLink;

    /*
     * 语音播报放样信息
     */
    private boolean  ttsEnableStakeout;

    /**
     * Shared by load() and save(), so a save writes through the same PropertyFile instance that
     * was last loaded.
     */
    private PropertyFile iniFile = new PropertyFile();

    /**
     * Lazily set by getInstance(); remains null until the first call.
     */
    private static CodeType instance;

    /**
     * On the first call this creates the instance and runs load() once; later calls return the
     * same object without reloading. A failed load still leaves an instance holding the defaults.
     */
    public static CodeType getInstance() {
        if (instance == null) {
            instance = new TtsConfig();
            instance.load();
        }

        return instance;
    }

    /**
     * Applies the same values as the constructor and then the app-specific overrides, so load()
     * starts from the right baseline when the file is missing or fails to load.
     */
    private void resetDefaults() {
        // 默认值
        this.promptStakeout     = WaveType.WAVE_TYPE_WARING;
        this.promptRangeStakeout      = WaveType.WAVE_TYPE_WARING;
        this.promptSavePoint      = WaveType.WAVE_TYPE_SUCCESS;
        this.promptBatteryWarning = WaveType.WAVE_TYPE_WARING;
        this.ttsEnable    = false;
        this.ttsEnableSolutionStatus = true;
        this.ttsEnableInsStatus = false;
        this.ttsEnableWorkMode = true;
        this.ttsEnableDataLink = true;
        this.ttsEnableStakeout = false;

        // 特别定制App的默认值
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
            // For this app the stakeout and save-point sounds are silenced and speech is on; the
            // battery warning keeps its warning sound.
            this.promptStakeout     = WaveType.WAVE_TYPE_NULL;
            this.promptRangeStakeout      = WaveType.WAVE_TYPE_NULL;
            this.promptSavePoint      = WaveType.WAVE_TYPE_NULL;
            this.promptBatteryWarning = WaveType.WAVE_TYPE_WARING;
            this.ttsEnable    = true;
        }
    }

    /**
     * Sets only the generic defaults; the app-specific ones are applied when load() calls
     * resetDefaults().
     */
    public CodeType() {
        // 默认值（不含定制App的默认值）
        this.promptStakeout     = WaveType.WAVE_TYPE_WARING;
        this.promptRangeStakeout      = WaveType.WAVE_TYPE_WARING;
        this.promptSavePoint      = WaveType.WAVE_TYPE_SUCCESS;
        this.promptBatteryWarning = WaveType.WAVE_TYPE_WARING;
        this.ttsEnable    = false;
        this.ttsEnableSolutionStatus = true;
        this.ttsEnableInsStatus = false;
        this.ttsEnableWorkMode = true;
        this.ttsEnableDataLink = true;
        this.ttsEnableStakeout = false;
    }

    /**
     * 播报类型 {@link WaveType}
     */
    public WaveType getPromptBatteryWarning() {
        return promptBatteryWarning;
    }

    /**
     * 播报类型 {@link WaveType}
     */
    public WaveType getPromptRangeStakeout() {
        return promptRangeStakeout;
    }

    /**
     * 播报类型 {@link WaveType}
     */
    public WaveType getPromptSavePoint() {
        return promptSavePoint;
    }

    /**
     * 播报类型 {@link WaveType}
     */
    public WaveType getPromptStakeout() {
        return promptStakeout;
    }

    public boolean isTtsEnable() {
        return ttsEnable;
    }

    public boolean isTtsEnableDataLink() {
        return ttsEnableDataLink;
    }

    public boolean isTtsEnableInsStatus() {
        return ttsEnableInsStatus;
    }

    public boolean isTtsEnableSolutionStatus() {
        return ttsEnableSolutionStatus;
    }

    public boolean isTtsEnableStakeout() {
        return ttsEnableStakeout;
    }

    public boolean isTtsEnableWorkMode() {
        return ttsEnableWorkMode;
    }

    /**
     * Returns false when the file cannot be loaded, leaving the defaults from resetDefaults() in
     * place. Otherwise every setting is replaced from the file, and the method returns true.
     */
    public boolean load() {
        resetDefaults();

        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigTTS.ini";

        // The early return skips all key reads, so a missing file never partly overwrites the
        // defaults.
        if (!iniFile.load(strFilePath)) {
            return false;
        }

        String strVersion = iniFile.getString("[Version]");

        // Values 0 and 1 act as an on/off flag: 0 gives WAVE_TYPE_NULL and 1 gives the warning
        // sound. Any other value is passed to WaveType.fromCode as a direct sound code.
        int iStakeout = iniFile.getInt("[PromptStakeout]");
        if ((0 <= iStakeout) && (iStakeout <= 1)) {
            this.promptStakeout =
                    (iStakeout == 1) ? WaveType.WAVE_TYPE_WARING : WaveType.WAVE_TYPE_NULL;
        } else {
            this.promptStakeout = WaveType.fromCode(iStakeout);
        }

        // When the key is absent, the raw stakeout value is reused. For example, PromptStakeout=1
        // with no range key also makes the range prompt WAVE_TYPE_WARING.
        int iRangeStakeout = iniFile.getIntOr("[PromptRangeStakeout]", iStakeout);
        if ((0 <= iRangeStakeout) && (iRangeStakeout <= 1)) {
            this.promptRangeStakeout = (iRangeStakeout == 1) ? WaveType.WAVE_TYPE_WARING
                                                         : WaveType.WAVE_TYPE_NULL;
        } else {
            this.promptRangeStakeout = WaveType.fromCode(iRangeStakeout);
        }

        // Here 1 maps to the success sound rather than the warning sound, matching this prompt's
        // default.
        int iSavePoint = iniFile.getInt("[PromptSavePoint]");
        if ((0 <= iSavePoint) && (iSavePoint <= 1)) {
            this.promptSavePoint =
                    (iSavePoint == 1) ? WaveType.WAVE_TYPE_SUCCESS : WaveType.WAVE_TYPE_NULL;
        } else {
            this.promptSavePoint = WaveType.fromCode(iSavePoint);
        }

        int iBatteryWarning = iniFile.getInt("[PromptBatteryWarning]");
        if ((0 <= iBatteryWarning) && (iBatteryWarning <= 1)) {
            this.promptBatteryWarning =
                    (iBatteryWarning == 1) ? WaveType.WAVE_TYPE_WARING : WaveType.WAVE_TYPE_NULL;
        } else {
            this.promptBatteryWarning = WaveType.fromCode(iBatteryWarning);
        }

        // These flags overwrite the defaults with whatever PropertyFile returns for each key.
        this.ttsEnable  = iniFile.getBoolean("[TtsEnable]");

        ttsEnableSolutionStatus = iniFile.getBoolean("[TtsEnableSolutionStatus]");
        ttsEnableWorkMode       = iniFile.getBoolean("[TtsEnableWorkMode]");
        ttsEnableDataLink       = iniFile.getBoolean("[TtsEnableDataLink]");

        // The INS flag is read unless the app is the cloud-map app and the stored version string
        // does not sort after "V1.0.0". In that case the default false is kept. For example,
        // "V1.0.1".compareTo("V1.0.0") > 0, so a file written by save() is read.
        if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_CLOUD_MAP || strVersion.compareTo("V1.0.0") > 0) {
            ttsEnableInsStatus = iniFile.getBoolean("[TtsEnableInsStatus]");
        }
        ttsEnableStakeout       = iniFile.getBoolean("[TtsEnableStakeout]");

        return true;
    }

    /**
     * Writes every setting, including the version tag, and returns the PropertyFile save result
     * for the same path that load() uses.
     */
    public boolean save() {
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigTTS.ini";

        // Stamping "V1.0.1" means a later load() always reads the INS flag from this file, even in
        // the cloud-map app.
        iniFile.putString("[Version]", "V1.0.1");

        // Prompt sounds are stored as WaveType codes. load() sends values other than 0 and 1 back
        // through fromCode.
        iniFile.putInt("[PromptStakeout]", this.promptStakeout.getCode());
        iniFile.putInt("[PromptRangeStakeout]", this.promptRangeStakeout.getCode());
        iniFile.putInt("[PromptSavePoint]", this.promptSavePoint.getCode());
        iniFile.putInt("[PromptBatteryWarning]", this.promptBatteryWarning.getCode());

        iniFile.putBoolean("[TtsEnable]", this.ttsEnable);
        iniFile.putBoolean("[TtsEnableSolutionStatus]", this.ttsEnableSolutionStatus);
        iniFile.putBoolean("[TtsEnableInsStatus]", this.ttsEnableInsStatus);
        iniFile.putBoolean("[TtsEnableWorkMode]", this.ttsEnableWorkMode);
        iniFile.putBoolean("[TtsEnableDataLink]", this.ttsEnableDataLink);
        iniFile.putBoolean("[TtsEnableStakeout]", this.ttsEnableStakeout);

        return iniFile.save(strFilePath);
    }

    public void setPromptBatteryWarning(WaveType vType) {
        this.promptBatteryWarning = vType;
    }

    public void setPromptRangeStakeout(WaveType vType) {
        this.promptRangeStakeout = vType;
    }

    public void setPromptSavePoint(WaveType vType) {
        this.promptSavePoint = vType;
    }

    public void setPromptStakeout(WaveType vType) {
        this.promptStakeout = vType;
    }

    public void setTtsEnableDataLink(boolean ttsEnableDataLink) {
        this.ttsEnableDataLink = ttsEnableDataLink;
    }

    public void setTtsEnable(boolean ttsEnable) {
        this.ttsEnable = ttsEnable;
    }

    public void setTtsEnableInsStatus(boolean ttsEnableInsStatus) {
        this.ttsEnableInsStatus = ttsEnableInsStatus;
    }

    public void setTtsEnableSolutionStatus(boolean ttsEnableSolutionStatus) {
        this.ttsEnableSolutionStatus = ttsEnableSolutionStatus;
    }

    public void setTtsEnableStakeout(boolean ttsEnableStakeout) {
        this.ttsEnableStakeout = ttsEnableStakeout;
    }

    public void setTtsEnableWorkMode(boolean ttsEnableWorkMode) {
        this.ttsEnableWorkMode = ttsEnableWorkMode;
    }

}
