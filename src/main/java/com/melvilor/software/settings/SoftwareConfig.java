package com.melvilor.software.settings;

import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

/**
 * Input modes the calculation and setup screens remember between openings (a point typed in or
 * picked, an item being edited, a selection mode), kept in ConfigSoftware.ini beside the other
 * settings: a screen sets them on finish and save() writes them.
 */
public class SoftwareConfig
{
    private static SoftwareConfig instance = null;

    private PropertyFile iniFile = new PropertyFile();

    public static SoftwareConfig getInstance()
    {
        if (instance == null)
        {
            instance = new SoftwareConfig();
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

    public boolean isOffsetStartInputMode()
    {
        return iniFile.getBoolean("[OffsetStartInputMode]");
    }

    public void setOffsetStartInputMode(boolean value)
    {
        iniFile.putBoolean("[OffsetStartInputMode]", value);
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
