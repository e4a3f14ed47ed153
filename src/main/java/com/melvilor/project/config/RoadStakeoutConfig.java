/*
 * Keeps road stakeout settings in one lazily created shared instance and persists them to
 * ConfigRoadStakeout.ini in the project's config directory. The settings cover the stake mode, a
 * GIS stake file path, a point target given by index, mileage and offset, left and right road
 * offsets, a transect target, intervals and display options. load resets five fields and then
 * reads every persisted field from the file. save writes all of them back except stakeoutAllowed,
 * which lives only in memory and is forced false while SurveyMenuHelper is enabled.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.function.SurveyMenuHelper;

public class RoadStakeoutConfig {
    private static RoadStakeoutConfig instance;

    /**
     * Defaults to ROAD_STAKE_TYPE_WAY; load replaces it with RoadStakeType.fromValue of the stored
     * integer, and save writes getValue(), so the two mappings must agree.
     */
    private RoadStakeType roadStakeMode = RoadStakeType.ROAD_STAKE_TYPE_WAY;

    private String gisRoadStakeFilePath = "";

    private boolean saveAddPegToStakeList = true;

    /**
     * Held only in memory: it is neither loaded, saved nor reset here.
     */
    private boolean stakeoutAllowed = false;

    /**
     * Starts at -1 and round-trips through the file as an integer.
     */
    private int pointTargetIndex = -1;

    private double pointTargetMileage = 0.0;

    private double pointTargetOffset = 0.0;

    private double roadLeftOffset = 0.0;

    private double roadRightOffset = 0.0;

    private double transectTargetMileage = 0.0;

    private double transectNormalLength = 50.0;

    private boolean stakeoutForward = true;

    private MakeType makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
    private double mileageInterval = 50.0;
    private double roadPileInterval = 10.0;
    private double conicalSlopeInterval = 1.0;
    private boolean includeKeyPoint = false;
    private boolean displayAllPoint = false;
    private boolean displayAllCrossSection = false;
    private boolean displayAllRoadSection = false;

    private PropertyFile ini = new PropertyFile();

    public static RoadStakeoutConfig getInstance() {
        if (instance == null)
            instance = new RoadStakeoutConfig();

        return instance;
    }

    public void setDisplayAllCrossSection(boolean m_bDisplayAllCrossSection) {
        this.displayAllCrossSection = m_bDisplayAllCrossSection;
    }

    public void setDisplayAllPoint(boolean displayAllPoint) {
        this.displayAllPoint = displayAllPoint;
    }

    public void setDisplayAllRoadSection(boolean m_bDisplayAllRoadSection) {
        this.displayAllRoadSection = m_bDisplayAllRoadSection;
    }

    public void setGisRoadStakeFilePath(String sGisRoadStakeFilePath) {
        this.gisRoadStakeFilePath = sGisRoadStakeFilePath;
    }

    public void setIncludeKeyPoint(boolean includeKeyPoint) {
        this.includeKeyPoint = includeKeyPoint;
    }

    public void setMakeType(MakeType nMakeType) {
        this.makeType = nMakeType;
    }

    public void setMileageInterval(double dMileageInterval) {
        this.mileageInterval = dMileageInterval;
    }

    public void setPointTargetIndex(int nTargetIndex) {
        this.pointTargetIndex = nTargetIndex;
    }

    public void setPointTargetMileage(double dTargetMileage) {
        this.pointTargetMileage = dTargetMileage;
    }

    public void setRoadLeftOffset(double dRoadLeftOffset) {
        this.roadLeftOffset = dRoadLeftOffset;
    }

    public void setRoadPileInterval(double dRoadPileInterval) {
        this.roadPileInterval = dRoadPileInterval;
    }

    public void setRoadRightOffset(double dRoadRightOffset) {
        this.roadRightOffset = dRoadRightOffset;
    }

    public void setRoadStakeMode(RoadStakeType nRoadStakeMode) {
        this.roadStakeMode = nRoadStakeMode;
    }

    public void setSaveAddPegToStakeList(boolean m_bSaveAddPegToStakeList) {
        this.saveAddPegToStakeList = m_bSaveAddPegToStakeList;
    }

    public void setStakeoutForward(boolean m_bStakeoutForward) {
        this.stakeoutForward = m_bStakeoutForward;
    }

    public void setPointTargetOffset(double dTargetOffset) {
        this.pointTargetOffset = dTargetOffset;
    }

    public void setTransectNormalLength(double dTransectNormalLength) {
        this.transectNormalLength = dTransectNormalLength;
    }

    public void setTransectTargetMileage(double dTransectTargetMileage) {
        this.transectTargetMileage = dTransectTargetMileage;
    }

    public double getConicalSlopeInterval() {
        // Values below 0.0001, including zero and negatives, read as 1.0; for example a stored 0
        // gives 1.0, and 0.25 gives 0.25. The field keeps the small value, so save writes it
        // unchanged.
        if (this.conicalSlopeInterval < 0.0001D)
            return 1.0D;

        return this.conicalSlopeInterval;
    }

    public String getGisRoadStakeFilePath() {
        return this.gisRoadStakeFilePath;
    }

    public MakeType getMakeType() {
        return this.makeType;
    }

    public double getMileageInterval() {
        return this.mileageInterval;
    }

    public int getPointTargetIndex() {
        return this.pointTargetIndex;
    }

    public double getPointTargetMileage() {
        return this.pointTargetMileage;
    }

    public double getRoadLeftOffset() {
        return this.roadLeftOffset;
    }

    public double getRoadPileInterval() {
        // Same guard as the conical slope interval, with 10.0 as the fallback: a stored 0 returns
        // 10.0.
        if (this.roadPileInterval < 0.0001D)
            return 10.0D;

        return this.roadPileInterval;
    }

    public double getRoadRightOffset() {
        return this.roadRightOffset;
    }

    public RoadStakeType getRoadStakeMode() {
        return this.roadStakeMode;
    }

    public double getPointTargetOffset() {
        return this.pointTargetOffset;
    }

    public double getTransectNormalLength() {
        return this.transectNormalLength;
    }

    public double getTransectTargetMileage() {
        return this.transectTargetMileage;
    }

    /**
     * Resets the make type, mileage interval, transect normal length and two display flags; the
     * other fields keep their values if the file then fails to load.
     */
    public void resetDefaults() {
        this.makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
        this.mileageInterval = 50.0D;
        this.transectNormalLength = 50.0D;

        this.displayAllCrossSection = false;
        this.displayAllRoadSection = false;
    }

    public boolean isStakeoutAllowed() {
        // An enabled SurveyMenuHelper overrides the stored flag, so this returns false even after
        // setStakeoutAllowed(true).
        if (SurveyMenuHelper.getInstance().isEnabled())
            return false;

        return this.stakeoutAllowed;
    }

    public boolean isDisplayAllCrossSection() {
        return this.displayAllCrossSection;
    }

    public boolean isDisplayAllPoint() {
        return this.displayAllPoint;
    }

    public boolean isDisplayAllRoadSection() {
        return this.displayAllRoadSection;
    }

    public boolean isIncludeKeyPoint() {
        return this.includeKeyPoint;
    }

    public boolean isSaveAddPegToStakeList() {
        return this.saveAddPegToStakeList;
    }

    public boolean isStakeoutForward() {
        return this.stakeoutForward;
    }

    public boolean load() {
        resetDefaults();

        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigRoadStakeout.ini";

        if (!this.ini.load(sFile))
            return false;

        // The version value is read but not used.
        this.ini.getString("[Version]");

        this.gisRoadStakeFilePath = this.ini.getString("[GisRoadStakeFilePath]");

        this.roadStakeMode = RoadStakeType.fromValue(this.ini.getInt("[RoadStakeMode]"));

        this.saveAddPegToStakeList = this.ini.getBooleanOr("[SaveAddPegToStakeList]", true);

        this.pointTargetIndex = this.ini.getInt("[PointTargetIndex]");

        this.pointTargetMileage = this.ini.getDouble("[PointTargetMileage]");

        this.pointTargetOffset = this.ini.getDouble("[PointTargetOffset]");

        this.roadLeftOffset = this.ini.getDouble("[RoadLeftOffset]");

        this.roadRightOffset = this.ini.getDouble("[RoadRightOffset]");

        this.stakeoutForward = this.ini.getBooleanOr("[StakeoutForward]", true);

        this.transectTargetMileage = this.ini.getDouble("[TransectTargetMileage]");

        this.transectNormalLength = this.ini.getDoubleOr("[TransectNormalLength]",50);

        this.makeType = MakeType.fromValue(this.ini.getInt("[MakeType]"));

        // The fallback here is 20, while resetDefaults and the field initializer use 50 for the
        // mileage interval; the transect length above falls back to 50.
        this.mileageInterval = this.ini.getDoubleOr("[MileageInterval]",20);

        // These two fallbacks match the field initializers, and the getters also apply their own
        // floors to tiny stored values.
        this.roadPileInterval = this.ini.getDoubleOr("[RoadPileInterval]",10.0);

        this.conicalSlopeInterval = this.ini.getDoubleOr("[ConicalSlopeInterval]",1.0);

        this.includeKeyPoint = this.ini.getBoolean("[IncludeKeyPoint]");

        this.displayAllPoint = this.ini.getBoolean("[DisplayAllPoint]");

        this.displayAllCrossSection = this.ini.getBoolean("[DisplayAllCrossSection]");

        this.displayAllRoadSection = this.ini.getBoolean("[DisplayAllRoadSection]");

        return true;
    }

    public boolean save() {
        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigRoadStakeout.ini";

        String sValue = "V1.0.0";
        // The version tag is written, but load does not check it.
        this.ini.putString("[Version]", sValue);

        this.ini.putString("[GisRoadStakeFilePath]", this.gisRoadStakeFilePath);

        this.ini.putInt("[RoadStakeMode]", this.roadStakeMode.getValue());

        this.ini.putInt("[PointTargetIndex]", this.pointTargetIndex);

        this.ini.putBoolean("[SaveAddPegToStakeList]", this.saveAddPegToStakeList);

        this.ini.putDouble("[PointTargetMileage]", this.pointTargetMileage);

        this.ini.putDouble("[PointTargetOffset]", this.pointTargetOffset);

        this.ini.putDouble("[RoadLeftOffset]", this.roadLeftOffset);

        this.ini.putDouble("[RoadRightOffset]", this.roadRightOffset);

        this.ini.putBoolean("[StakeoutForward]", this.stakeoutForward);

        this.ini.putDouble("[TransectTargetMileage]", this.transectTargetMileage);

        this.ini.putDouble("[TransectNormalLength]", this.transectNormalLength);

        this.ini.putInt("[MakeType]", this.makeType.getValue());

        // The mileage and pile intervals are written as text from StringUtils.formatDefault, while
        // the conical interval and the other doubles use putDouble; load reads all of them with
        // the double getters.
        this.ini.putString("[MileageInterval]", StringUtils.formatDefault(this.mileageInterval));

        this.ini.putString("[RoadPileInterval]", StringUtils.formatDefault(this.roadPileInterval));

        this.ini.putDouble("[ConicalSlopeInterval]", this.conicalSlopeInterval);

        this.ini.putBoolean("[IncludeKeyPoint]", this.includeKeyPoint);

        this.ini.putBoolean("[DisplayAllPoint]", this.displayAllPoint);

        this.ini.putBoolean("[DisplayAllCrossSection]", this.displayAllCrossSection);

        this.ini.putBoolean("[DisplayAllRoadSection]", this.displayAllRoadSection);

        return this.ini.save(sFile);
    }

    public void setStakeoutAllowed(boolean stakeoutAllowed) {
        this.stakeoutAllowed = stakeoutAllowed;
    }

    public void setConicalSlopeInterval(double conicalSlopeInterval) {
        this.conicalSlopeInterval = conicalSlopeInterval;
    }
}
