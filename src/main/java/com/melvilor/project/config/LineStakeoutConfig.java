/*
 * Stores the line stakeout settings in one shared instance and persists them to
 * ConfigLineStakeout.ini in the project's config directory. load resets every field to its default
 * before reading, so a missing or unreadable file leaves the object in its default state and
 * returns false. save writes the version tag and each setting into the same PropertyFile that load
 * reads from, then writes it to the file.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.project.ProjectManager;

public class LineStakeoutConfig {
    /**
     * Created lazily on the first getInstance call and shared afterwards; it is not loaded on
     * creation, so callers call load themselves.
     */
    private static LineStakeoutConfig instance;
    private boolean displayAllLine = true;
    private boolean stakePoint = false;
    private MakeType makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
    private double stakeInterval = 50.0;
    private boolean slopeDistance = false;
    /**
     * Held as a single string that is read and written whole, with no parsing in this class.
     */
    private String stakeMileageList = "";

    private PropertyFile ini = new PropertyFile();

    public static LineStakeoutConfig getInstance() {
        if (instance == null)
            instance = new LineStakeoutConfig();

        return instance;
    }

    public MakeType getMakeType() {
        return this.makeType;
    }

    public double getStakeInterval() {
        return this.stakeInterval;
    }

    public String getStakeMileageList() {
        return this.stakeMileageList;
    }

    /**
     * Mirrors the field initializers, so after a reset the object matches a fresh instance.
     */
    public void resetDefaults() {
        this.displayAllLine = true;
        this.stakePoint = false;
        this.makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
        this.stakeInterval = 50.0D;
        this.slopeDistance = false;
        this.stakeMileageList = "";
    }

    public boolean isDisplayAllLine() {
        return this.displayAllLine;
    }

    public boolean isSlopeDistance() {
        return this.slopeDistance;
    }

    public boolean isStakePoint() {
        return this.stakePoint;
    }

    public boolean load() {
        resetDefaults();

        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigLineStakeout.ini";

        if (!this.ini.load(sFile))
            return false;

        // The version value is read but discarded.
        this.ini.getString("[Version]");

        this.displayAllLine = this.ini.getBoolean("[DisplayAllLine]");

        this.stakePoint = this.ini.getBoolean("[StakePoint]");

        // The stored integer is mapped back to a MakeType with fromValue, and save writes
        // makeType.getValue(), so the two mappings must stay in step.
        this.makeType = MakeType.fromValue(this.ini.getInt("[MakeType]"));

        this.stakeInterval = this.ini.getDouble("[StakeInterval]");

        this.slopeDistance = this.ini.getBoolean("[SlopeDistance]");

        this.stakeMileageList = this.ini.getString("[StakeMileageList]");

        return true;
    }

    public boolean save() {
        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigLineStakeout.ini";

        String sValue = "V1.0.0";
        this.ini.putString("[Version]", sValue);

        this.ini.putBoolean("[DisplayAllLine]", this.displayAllLine);

        this.ini.putBoolean("[StakePoint]", this.stakePoint);

        this.ini.putInt("[MakeType]", this.makeType.getValue());

        // Unlike the CAD config, the interval is written here with putDouble rather than as
        // formatted text.
        this.ini.putDouble("[StakeInterval]", this.stakeInterval);

        // Written as the integer 1 or 0 rather than through putBoolean; load reads the key back
        // with getBoolean.
        this.ini.putInt("[SlopeDistance]", this.slopeDistance ? 1 : 0);

        this.ini.putString("[StakeMileageList]", this.stakeMileageList);

        return this.ini.save(sFile);
    }

    public void setDisplayAllLine(boolean m_bDisplayAllLine) {
        this.displayAllLine = m_bDisplayAllLine;
    }

    public void setMakeType(MakeType makeType) {
        this.makeType = makeType;
    }

    public void setSlopeDistance(boolean m_bSlopeDistance) {
        this.slopeDistance = m_bSlopeDistance;
    }

    public void setStakeInterval(double dStakeInterval) {
        this.stakeInterval = dStakeInterval;
    }

    public void setStakeMileageList(String sStakeMileageList) {
        this.stakeMileageList = sStakeMileageList;
    }

    public void setStakePoint(boolean m_bStakePoint) {
        this.stakePoint = m_bStakePoint;
    }
}
