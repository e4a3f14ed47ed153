/*
 * Keeps the piling stakeout settings in one shared instance backed by ConfigPilingStakeout.ini in
 * the project's config directory. Unlike the other stakeout configs here, getInstance loads the
 * file as soon as it creates the instance, so the first caller already sees the stored values.
 * load resets the defaults and then reads the file. save always tags the file V1.0.1, and load
 * reads the prompt-direction flag only from files whose version string sorts after V1.0.0.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

public class PilingStakeoutConfig {
    private static PilingStakeoutConfig instance;

    private int pilingType = 0;

    private double pilingAzimuth = 0.0;

    private double pilingLength = 0.5;

    private boolean stakeoutPromptDirection = true;

    private double promptRange = 1.0;
    private double stakeoutRecordRange = 0.1;
    private boolean correctedAzimuth = true;

    private boolean skipStakedPoint = true;
    private boolean mapNavEnabled = false;

    private String cadMapFileConfig = "";

    private PropertyFile ini = new PropertyFile();

    public static PilingStakeoutConfig getInstance() {
        if (instance == null) {
            instance = new PilingStakeoutConfig();
            // The load result is ignored, so a missing file leaves the defaults from resetDefaults
            // in place; the path comes from ProjectManager at the moment of this first call.
            instance.load();
        }

        return instance;
    }

    public String getCadMapFileConfig() {
        return cadMapFileConfig;
    }

    public double getPilingAzimuth() {
        return this.pilingAzimuth;
    }

    public double getPilingLength() {
        return this.pilingLength;
    }

    public int getPilingType() {
        return this.pilingType;
    }

    public double getPromptRange() {
        return this.promptRange;
    }

    public double getStakeoutRecordRange() {
        return this.stakeoutRecordRange;
    }

    /**
     * Resets each field that load and save persist; mapNavEnabled is not touched.
     */
    public void resetDefaults() {
        this.pilingType = 0;
        this.pilingAzimuth = 0.0;
        this.pilingLength = 0.5;
        this.stakeoutPromptDirection = true;
        this.promptRange = 1.0;
        this.stakeoutRecordRange = 0.1;
        this.correctedAzimuth = true;

        this.skipStakedPoint = true;

        this.cadMapFileConfig = "";
    }

    public boolean isCorrectedAzimuth() {
        return correctedAzimuth;
    }

    public boolean isStakeoutPromptDirection() {
        return this.stakeoutPromptDirection;
    }

    public boolean isMapNavEnabled() {
        return mapNavEnabled;
    }

    public boolean isSkipStakedPoint() {
        return this.skipStakedPoint;
    }

    public boolean load() {
        resetDefaults();

        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPilingStakeout.ini";

        if (!this.ini.load(sFile))
            return false;

        // Plain string comparison: "V1.0.1" compares greater than "V1.0.0" because '1' follows '0'
        // in the last character, so files saved by this class supply the flag, while a V1.0.0 file
        // keeps the default true.
        if (this.ini.getString("[Version]").compareTo("V1.0.0") > 0)
            this.stakeoutPromptDirection = this.ini.getBoolean("[StakeoutPromptDirection]");

        this.pilingType = this.ini.getInt("[PilingType]");

        this.pilingAzimuth = this.ini.getDouble("[PilingAzimuth]");

        this.pilingLength = this.ini.getDouble("[PilingLength]");
        // Lengths below 0.01, including a stored 0, are replaced by 0.5; a stored 0.3 is kept.
        if (this.pilingLength < 0.01D)
            this.pilingLength = 0.5D;

        // Unlike pilingLength, the two ranges are taken as stored, with no lower bound.
        this.promptRange = this.ini.getDouble("[PromptRange]");

        this.stakeoutRecordRange = this.ini.getDouble("[StakeoutRecordRange]");

        this.skipStakedPoint = this.ini.getBoolean("[SkipStakedPoint]");

        this.correctedAzimuth = this.ini.getBoolean("[CorrectedAzimuth]");

        this.cadMapFileConfig = this.ini.getString("[CadMapFileConfig]");

        return true;
    }

    public boolean save() {
        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPilingStakeout.ini";

        // Saving with V1.0.1 is what makes load accept the StakeoutPromptDirection key on the next
        // read.
        String sValue = "V1.0.1";
        this.ini.putString("[Version]", sValue);

        this.ini.putBoolean("[StakeoutPromptDirection]", this.stakeoutPromptDirection);

        this.ini.putInt("[PilingType]", this.pilingType);

        this.ini.putDouble("[PilingAzimuth]", this.pilingAzimuth);

        this.ini.putDouble("[PilingLength]", this.pilingLength);

        this.ini.putDouble("[PromptRange]", this.promptRange);

        this.ini.putDouble("[StakeoutRecordRange]", this.stakeoutRecordRange);

        this.ini.putBoolean("[SkipStakedPoint]", this.skipStakedPoint);

        this.ini.putBoolean("[CorrectedAzimuth]", this.correctedAzimuth);

        this.ini.putString("[CadMapFileConfig]", cadMapFileConfig);

        return this.ini.save(sFile);
    }

    public void setCadMapFileConfig(String cadMapFileConfig) {
        this.cadMapFileConfig = cadMapFileConfig;
    }

    public void setCorrectedAzimuth(boolean correctedAzimuth) {
        this.correctedAzimuth = correctedAzimuth;
    }

    public void setPilingAzimuth(double pilingAzimuth) {
        this.pilingAzimuth = pilingAzimuth;
    }

    public void setPilingLength(double pilingLength) {
        this.pilingLength = pilingLength;
    }

    public void setPilingType(int pilingType) {
        this.pilingType = pilingType;
    }

    public void setPromptRange(double promptRange) {
        this.promptRange = promptRange;
    }

    public void setStakeoutPromptDirection(boolean stakeoutPromptDirection) {
        this.stakeoutPromptDirection = stakeoutPromptDirection;
    }

    public void setSkipStakedPoint(boolean skipStakedPoint) {
        this.skipStakedPoint = skipStakedPoint;
    }

    public void setStakeoutRecordRange(double stakeoutRecordRange) {
        this.stakeoutRecordRange = stakeoutRecordRange;
    }
}
