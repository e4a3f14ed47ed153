package com.melvilor.software.settings;

import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

/**
 * Input modes the calculation and setup screens remember between openings (a point typed in or
 * picked, an item being edited or locked, a selection mode), kept in ConfigSoftware.ini beside the
 * other settings: a screen sets them on finish and save() writes them. The tools screens reach the
 * same instance as AppSettings.
 */
public class SoftwareConfig
{
    private static SoftwareConfig instance = null;

    private PropertyFile iniFile = new PropertyFile();

    public static SoftwareConfig getInstance()
    {
        if (instance == null)
        {
            instance = new com.melvilor.software.setting.AppSettings();
            instance.iniFile.load(instance.getFileName());
        }
        return instance;
    }

    private String getFileName()
    {
        return ProjectManager.getInstance().getConfigDir() + "/ConfigSoftware.ini";
    }

    public boolean save()
    {
        return iniFile.save(getFileName());
    }

    public boolean saveConfig()
    {
        return save();
    }

    public void saveSelectMode(boolean bSelectMode)
    {
        setSelectPointMode(bSelectMode);
        save();
    }

    public boolean isABLineEndEditMode()
    {
        return iniFile.getBoolean("[ABLineEndEditMode]");
    }

    public void setABLineEndEditMode(boolean value)
    {
        iniFile.putBoolean("[ABLineEndEditMode]", value);
    }

    public boolean isABLineStartEditMode()
    {
        return iniFile.getBoolean("[ABLineStartEditMode]");
    }

    public void setABLineStartEditMode(boolean value)
    {
        iniFile.putBoolean("[ABLineStartEditMode]", value);
    }

    public boolean isAPointManual()
    {
        return iniFile.getBoolean("[APointManual]");
    }

    public void setAPointManual(boolean value)
    {
        iniFile.putBoolean("[APointManual]", value);
    }

    public boolean isAzimuthEndManualInput()
    {
        return iniFile.getBoolean("[AzimuthEndManualInput]");
    }

    public void setAzimuthEndManualInput(boolean value)
    {
        iniFile.putBoolean("[AzimuthEndManualInput]", value);
    }

    public boolean isAzimuthStartManualInput()
    {
        return iniFile.getBoolean("[AzimuthStartManualInput]");
    }

    public void setAzimuthStartManualInput(boolean value)
    {
        iniFile.putBoolean("[AzimuthStartManualInput]", value);
    }

    public boolean isBPointManual()
    {
        return iniFile.getBoolean("[BPointManual]");
    }

    public void setBPointManual(boolean value)
    {
        iniFile.putBoolean("[BPointManual]", value);
    }

    public void setBackSightManual(boolean value)
    {
        iniFile.putBoolean("[BackSightManual]", value);
    }

    public boolean isCPointManual()
    {
        return iniFile.getBoolean("[CPointManual]");
    }

    public void setCPointManual(boolean value)
    {
        iniFile.putBoolean("[CPointManual]", value);
    }

    public boolean isCalibrationInputMode()
    {
        return iniFile.getBoolean("[CalibrationInputMode]");
    }

    public void setCalibrationInputMode(boolean value)
    {
        iniFile.putBoolean("[CalibrationInputMode]", value);
    }

    public boolean isCircleCenterManualInputA()
    {
        return iniFile.getBoolean("[CircleCenterManualInputA]");
    }

    public void setCircleCenterManualInputA(boolean value)
    {
        iniFile.putBoolean("[CircleCenterManualInputA]", value);
    }

    public boolean isCircleCenterManualInputB()
    {
        return iniFile.getBoolean("[CircleCenterManualInputB]");
    }

    public void setCircleCenterManualInputB(boolean value)
    {
        iniFile.putBoolean("[CircleCenterManualInputB]", value);
    }

    public boolean isCircleCenterManualInputC()
    {
        return iniFile.getBoolean("[CircleCenterManualInputC]");
    }

    public void setCircleCenterManualInputC(boolean value)
    {
        iniFile.putBoolean("[CircleCenterManualInputC]", value);
    }

    public boolean isCirclePointSelectMode()
    {
        return iniFile.getBoolean("[CirclePointSelectMode]");
    }

    public void setCirclePointSelectMode(boolean value)
    {
        iniFile.putBoolean("[CirclePointSelectMode]", value);
    }

    public boolean isCorrectManualInput()
    {
        return iniFile.getBoolean("[CorrectManualInput]");
    }

    public void setCorrectManualInput(boolean value)
    {
        iniFile.putBoolean("[CorrectManualInput]", value);
    }

    public boolean isCrossPointManual()
    {
        return iniFile.getBoolean("[CrossPointManual]");
    }

    public void setCrossPointManual(boolean value)
    {
        iniFile.putBoolean("[CrossPointManual]", value);
    }

    public boolean isEndPointEditing()
    {
        return iniFile.getBoolean("[EndPointEditing]");
    }

    public void setEndPointEditing(boolean value)
    {
        iniFile.putBoolean("[EndPointEditing]", value);
    }

    public boolean isEndPointInput()
    {
        return iniFile.getBoolean("[EndPointInput]");
    }

    public void setEndPointInput(boolean value)
    {
        iniFile.putBoolean("[EndPointInput]", value);
    }

    public boolean isEndPointLocked()
    {
        return iniFile.getBoolean("[EndPointLocked]");
    }

    public void setEndPointLocked(boolean value)
    {
        iniFile.putBoolean("[EndPointLocked]", value);
    }

    public boolean isEndPointManual()
    {
        return iniFile.getBoolean("[EndPointManual]");
    }

    public void setEndPointManual(boolean value)
    {
        iniFile.putBoolean("[EndPointManual]", value);
    }

    public boolean isGnssPointEditing()
    {
        return iniFile.getBoolean("[GnssPointEditing]");
    }

    public void setGnssPointEditing(boolean value)
    {
        iniFile.putBoolean("[GnssPointEditing]", value);
    }

    public boolean isGridToGroundInputMode()
    {
        return iniFile.getBoolean("[GridToGroundInputMode]");
    }

    public void setGridToGroundInputMode(boolean value)
    {
        iniFile.putBoolean("[GridToGroundInputMode]", value);
    }

    public boolean isInputAEnabled()
    {
        return iniFile.getBoolean("[InputAEnabled]");
    }

    public void setInputAEnabled(boolean value)
    {
        iniFile.putBoolean("[InputAEnabled]", value);
    }

    public boolean isInputBEnabled()
    {
        return iniFile.getBoolean("[InputBEnabled]");
    }

    public void setInputBEnabled(boolean value)
    {
        iniFile.putBoolean("[InputBEnabled]", value);
    }

    public boolean isInputCEnabled()
    {
        return iniFile.getBoolean("[InputCEnabled]");
    }

    public void setInputCEnabled(boolean value)
    {
        iniFile.putBoolean("[InputCEnabled]", value);
    }

    public boolean isInputDEnabled()
    {
        return iniFile.getBoolean("[InputDEnabled]");
    }

    public void setInputDEnabled(boolean value)
    {
        iniFile.putBoolean("[InputDEnabled]", value);
    }

    public boolean isKnownPointEditMode()
    {
        return iniFile.getBoolean("[KnownPointEditMode]");
    }

    public void setKnownPointEditMode(boolean value)
    {
        iniFile.putBoolean("[KnownPointEditMode]", value);
    }

    public boolean isKnownPointEditing()
    {
        return iniFile.getBoolean("[KnownPointEditing]");
    }

    public void setKnownPointEditing(boolean value)
    {
        iniFile.putBoolean("[KnownPointEditing]", value);
    }

    public boolean isManualInput()
    {
        return iniFile.getBoolean("[ManualInput]");
    }

    public void setManualInput(boolean value)
    {
        iniFile.putBoolean("[ManualInput]", value);
    }

    public boolean isManualInputEnabled()
    {
        return iniFile.getBoolean("[ManualInputEnabled]");
    }

    public void setManualInputEnabled(boolean value)
    {
        iniFile.putBoolean("[ManualInputEnabled]", value);
    }

    public boolean isOffsetEndInputMode()
    {
        return iniFile.getBoolean("[OffsetEndInputMode]");
    }

    public void setOffsetEndInputMode(boolean value)
    {
        iniFile.putBoolean("[OffsetEndInputMode]", value);
    }

    public boolean isOffsetPointLocked()
    {
        return iniFile.getBoolean("[OffsetPointLocked]");
    }

    public void setOffsetPointLocked(boolean value)
    {
        iniFile.putBoolean("[OffsetPointLocked]", value);
    }

    public boolean isOffsetStartInputMode()
    {
        return iniFile.getBoolean("[OffsetStartInputMode]");
    }

    public void setOffsetStartInputMode(boolean value)
    {
        iniFile.putBoolean("[OffsetStartInputMode]", value);
    }

    public boolean isOrgPointInput()
    {
        return iniFile.getBoolean("[OrgPointInput]");
    }

    public void setOrgPointInput(boolean value)
    {
        iniFile.putBoolean("[OrgPointInput]", value);
    }

    public boolean isPointASelectMode()
    {
        return iniFile.getBoolean("[PointASelectMode]");
    }

    public void setPointASelectMode(boolean value)
    {
        iniFile.putBoolean("[PointASelectMode]", value);
    }

    public boolean isPointBSelectMode()
    {
        return iniFile.getBoolean("[PointBSelectMode]");
    }

    public void setPointBSelectMode(boolean value)
    {
        iniFile.putBoolean("[PointBSelectMode]", value);
    }

    public boolean isPointCSelectMode()
    {
        return iniFile.getBoolean("[PointCSelectMode]");
    }

    public void setPointCSelectMode(boolean value)
    {
        iniFile.putBoolean("[PointCSelectMode]", value);
    }

    public boolean isRefPointManual()
    {
        return iniFile.getBoolean("[RefPointManual]");
    }

    public void setRefPointManual(boolean value)
    {
        iniFile.putBoolean("[RefPointManual]", value);
    }

    public boolean isReferenceEditMode()
    {
        return iniFile.getBoolean("[ReferenceEditMode]");
    }

    public void setReferenceEditMode(boolean value)
    {
        iniFile.putBoolean("[ReferenceEditMode]", value);
    }

    public boolean isReferencePointManual()
    {
        return iniFile.getBoolean("[ReferencePointManual]");
    }

    public void setReferencePointManual(boolean value)
    {
        iniFile.putBoolean("[ReferencePointManual]", value);
    }

    public boolean getSelectPointMode()
    {
        return iniFile.getBoolean("[SelectPointMode]");
    }

    public void setSelectPointMode(boolean value)
    {
        iniFile.putBoolean("[SelectPointMode]", value);
    }

    public boolean isStartPointEditing()
    {
        return iniFile.getBoolean("[StartPointEditing]");
    }

    public void setStartPointEditing(boolean value)
    {
        iniFile.putBoolean("[StartPointEditing]", value);
    }

    public boolean isStartPointInput()
    {
        return iniFile.getBoolean("[StartPointInput]");
    }

    public void setStartPointInput(boolean value)
    {
        iniFile.putBoolean("[StartPointInput]", value);
    }

    public boolean isStartPointLocked()
    {
        return iniFile.getBoolean("[StartPointLocked]");
    }

    public void setStartPointLocked(boolean value)
    {
        iniFile.putBoolean("[StartPointLocked]", value);
    }

    public boolean isStartPointManual()
    {
        return iniFile.getBoolean("[StartPointManual]");
    }

    public void setStartPointManual(boolean value)
    {
        iniFile.putBoolean("[StartPointManual]", value);
    }

    public void setStationManual(boolean value)
    {
        iniFile.putBoolean("[StationManual]", value);
    }

    public boolean isTargetLocked()
    {
        return iniFile.getBoolean("[TargetLocked]");
    }

    public void setTargetLocked(boolean value)
    {
        iniFile.putBoolean("[TargetLocked]", value);
    }
}
