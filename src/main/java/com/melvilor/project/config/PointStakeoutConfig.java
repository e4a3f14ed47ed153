/*
 * Persists two point stakeout flags, auto-marking and skipping staked points, to
 * ConfigPointStakeout.ini in the project's config directory through one lazily created shared
 * instance. load resets both flags to their defaults before reading, so a failed load returns
 * false with auto-mark off and skip on.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

public class PointStakeoutConfig {
    private static PointStakeoutConfig instance;
    private boolean autoMarkStakeout = false;
    private boolean skipStakedPoint = true;
    private PropertyFile ini = new PropertyFile();

    public static PointStakeoutConfig getInstance() {
        if (instance == null)
            instance = new PointStakeoutConfig();

        return instance;
    }

    public void resetDefaults() {
        this.autoMarkStakeout = false;

        this.skipStakedPoint = true;
    }

    public boolean isAutoMarkStakeout() {
        return this.autoMarkStakeout;
    }

    public boolean isSkipStakedPoint() {
        return this.skipStakedPoint;
    }

    public boolean load() {
        resetDefaults();

        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPointStakeout.ini";

        if (!this.ini.load(sFile))
            return false;

        // The version value is read and ignored.
        this.ini.getString("[Version]");

        this.autoMarkStakeout = this.ini.getBoolean("[AutoMarkStakeout]");

        this.skipStakedPoint = this.ini.getBoolean("[SkipStakedPoint]");

        return true;
    }

    public boolean save() {
        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPointStakeout.ini";

        String sValue = "V1.0.0";
        this.ini.putString("[Version]", sValue);

        this.ini.putBoolean("[AutoMarkStakeout]", this.autoMarkStakeout);

        this.ini.putBoolean("[SkipStakedPoint]", this.skipStakedPoint);

        // Returns the result of writing the file; the in-memory flags stay the same whether the
        // write succeeds or not.
        return this.ini.save(sFile);
    }

    public void setAutoMarkStakeout(boolean autoMarkStakeout) {
        this.autoMarkStakeout = autoMarkStakeout;
    }

    public void setSkipStakedPoint(boolean skipStakedPoint) {
        this.skipStakedPoint = skipStakedPoint;
    }
}
