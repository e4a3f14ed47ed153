/*
 * Holds the CAD object stakeout settings in one shared, lazily created instance and persists them
 * to ConfigCadStakeout.ini in the project's config directory. Callers read and change values
 * through the getters and setters, call load to replace them from the file, and call save to write
 * them back. The same PropertyFile object serves both load and save. load first restores three
 * fields to their defaults, so after a failed load those three are reset while the rest keep
 * whatever values they held before.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.StakeoutConfig;

public class CadStakeoutConfig {
    /**
     * Created on the first getInstance call, with no locking, and reused after that; nothing loads
     * it automatically, so callers must call load themselves.
     */
    private static CadStakeoutConfig instance;
    private RoadStakeType objectStakeMode = RoadStakeType.ROAD_STAKE_TYPE_POINT;

    private int objectPileType = 0;

    private int mileageInputType = 0;

    private boolean stakePoint = false;
    private boolean includeKeyPoint = true;

    private boolean displayAllPoint = true;
    private boolean displayKeyPoint = true;

    private double stakePileInterval = 5.0;
    private double stakeInterval = 5.0;
    private int segmentCount = 5;

    /**
     * Kept between calls: load fills it from disk, and save puts each setting into it before
     * writing it to the file.
     */
    private PropertyFile ini = new PropertyFile();

    public static CadStakeoutConfig getInstance() {
        if (instance == null)
            instance = new CadStakeoutConfig();

        return instance;
    }

    public int getMileageInputType() {
        return this.mileageInputType;
    }

    public int getObjectPileType() {
        return this.objectPileType;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    public double getStakeInterval() {
        return this.stakeInterval;
    }

    /** The station step of the stakeout: the stake interval. */
    public double getStationInterval() {
        return getStakeInterval();
    }

    /** Whether stations snap to the key points as well: includeKeyPoint. */
    public boolean isIncludePoints() {
        return isIncludeKeyPoint();
    }

    public RoadStakeType getObjectStakeMode() {
        return this.objectStakeMode;
    }

    /**
     * Any stored value below 0.0001, including zero and negatives, reads as 5.0; for example a
     * stored 0 returns 5.0, while 0.5 returns 0.5. The field itself keeps the small value, so save
     * writes it unchanged.
     */
    public double getStakePileInterval() {
        if (this.stakePileInterval < 0.0001D)
            return 5.0D;

        return this.stakePileInterval;
    }

    /**
     * Resets only stakePoint, stakeInterval and segmentCount; the stake mode, pile and mileage
     * types, display flags and pile interval are left as they are.
     */
    public void resetDefaults() {
        this.stakePoint = false;
        this.stakeInterval = 5.0D;
        this.segmentCount = 5;
    }

    public boolean isDisplayAllPoint() {
        return this.displayAllPoint;
    }

    public boolean isDisplayKeyPoint() {
        return this.displayKeyPoint;
    }

    public boolean isIncludeKeyPoint() {
        return this.includeKeyPoint;
    }

    public boolean isSoftwareActivated() {
        return StakeoutConfig.getInstance().isNewObjectStakeType();
    }

    public boolean isStakePoint() {
        return this.stakePoint;
    }

    /**
     * Returns false when the file cannot be loaded, and by then the three defaults from
     * resetDefaults have already been applied.
     */
    public boolean load() {
        resetDefaults();

        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCadStakeout.ini";

        if (!this.ini.load(sFile))
            return false;

        // The version string is read but not used, so no key here depends on the stored version.
        this.ini.getString("[Version]");

        // 1 is passed as the fallback for the stake mode, and the other Or getters below fall back
        // to the same values as the field initializers: true for the three flags and 5.0 for the
        // pile interval.
        this.objectStakeMode = RoadStakeType.fromValue(this.ini.getIntOr("[ObjectStakeMode]", 1));

        this.objectPileType = this.ini.getInt("[ObjectPileType]");

        this.mileageInputType = this.ini.getInt("[MileageInputType]");

        this.stakePoint = this.ini.getBoolean("[StakePoint]");

        this.includeKeyPoint = this.ini.getBooleanOr("[IncludeKeyPoint]", true);

        this.displayAllPoint = this.ini.getBooleanOr("[DisplayAllPoint]", true);

        this.displayKeyPoint = this.ini.getBooleanOr("[DisplayKeyPoint]", true);

        this.stakePileInterval = this.ini.getDoubleOr("[StakePileInterval]", 5.0D);

        this.stakeInterval = this.ini.getDouble("[StakeInterval]");

        // stakeInterval and segmentCount are assigned as read, so the minimum of 1 that
        // setSegmentCount applies is not applied on this path.
        this.segmentCount = this.ini.getInt("[SegmentCount]");

        return true;
    }

    public boolean save() {
        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCadStakeout.ini";

        String sValue = "V1.0.0";
        this.ini.putString("[Version]", sValue);

        this.ini.putInt("[ObjectStakeMode]", this.objectStakeMode.getValue());

        this.ini.putInt("[ObjectPileType]", this.objectPileType);

        this.ini.putInt("[MileageInputType]", this.mileageInputType);

        this.ini.putBoolean("[StakePoint]", this.stakePoint);

        this.ini.putBoolean("[IncludeKeyPoint]", this.includeKeyPoint);

        this.ini.putBoolean("[DisplayAllPoint]", this.displayAllPoint);

        this.ini.putBoolean("[DisplayKeyPoint]", this.displayKeyPoint);

        // Both intervals are stored as text produced by StringUtils.formatDefault rather than
        // through putDouble, and load reads them back with the double getters.
        this.ini.putString("[StakePileInterval]", StringUtils.formatDefault(this.stakePileInterval));

        this.ini.putString("[StakeInterval]", StringUtils.formatDefault(this.stakeInterval));

        this.ini.putInt("[SegmentCount]", this.segmentCount);

        return this.ini.save(sFile);
    }

    public void setDisplayAllPoint(boolean m_bDisplayAllPoint) {
        this.displayAllPoint = m_bDisplayAllPoint;
    }

    public void setDisplayKeyPoint(boolean m_bDisplayKeyPoint) {
        this.displayKeyPoint = m_bDisplayKeyPoint;
    }

    public void setIncludeKeyPoint(boolean bIncludeKeyPoint) {
        this.includeKeyPoint = bIncludeKeyPoint;
    }

    public void setMileageInputType(int nMileageInputType) {
        this.mileageInputType = nMileageInputType;
    }

    public void setObjectPileType(int nObjectPileType) {
        this.objectPileType = nObjectPileType;
    }

    public void setSegmentCount(int nSegmentCount) {
        // Counts below 1 are clamped: 0 or -3 become 1, while 7 stays 7.
        this.segmentCount = (nSegmentCount < 1) ? 1 : nSegmentCount;
    }

    public void setStakeInterval(double dStakeInterval) {
        this.stakeInterval = dStakeInterval;
    }

    public void setObjectStakeMode(RoadStakeType objectStakeMode) {
        this.objectStakeMode = objectStakeMode;
    }

    public void setStakePileInterval(double dStakePileInterval) {
        this.stakePileInterval = dStakePileInterval;
    }

    public void setStakePoint(boolean m_bStakePoint) {
        this.stakePoint = m_bStakePoint;
    }
}
