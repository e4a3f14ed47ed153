/*
 * Keeps one shared set of instrument survey settings and moves them to and from a content provider
 * row. Building a ParamStore resets the static settings to defaults. It then swaps that object for
 * a fresh copy of row 1 whenever that row can be read. loadSettings reads any row by _id into a
 * new SurveyParams object, or returns the current shared object when no row comes back.
 * saveSettings writes every mapped field back to one existing row, but never changes the shared
 * settings itself.
 */
package station.params;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class ParamStore {
    /**
     * Static, so every ParamStore and every caller share one object; each new ParamStore resets
     * and may replace it through initDefaults.
     */
    public static SurveyParams settings;
    /**
     * Must be set before any provider call, since both loadSettings and saveSettings reach the
     * content resolver through it.
     */
    public Context context;

    static {
        settings = new SurveyParams();
    }

    public ParamStore(Context context) {
        // The assignment has to come first: initDefaults calls loadSettings, which uses this
        // context. With a null context the resulting exception is caught there and the defaults
        // would silently stay in effect.
        this.context = context;
        initDefaults();
    }

    /**
     * Reads the row whose _id equals id. It copies each column into a new SurveyParams with
     * getInt, getFloat or getString, matched by column name rather than by projection position. It
     * returns that new object when a row exists, or the shared settings otherwise.
     */
    public SurveyParams loadSettings(int id) {
        try {
            // The id is passed as a selection argument for the "?" placeholder. For example, id 1
            // becomes the argument "1" in "_id=?".
            Cursor c = this.context.getContentResolver().query(
                    ParamsContract.contentUri,
                    new String[]{"DistanceUnit", "AngleUnit", "TemperatureUnit", "AtmosphericUint", "InchUnit", "VaState", "CompensateState", "EDM", "AngleLeast", "DistanceLeast", "DistanceLeast", "SurveyMode",
                            "GridSwitch", "SurveyTime", "ICorrection", "ITemp", "IPress", "IPpm", "IPsm", "IPpm", "fScale", "fGrid", "RangEnhance", "Average", "CrossLight", "LaserIndication", "LaserCentering", "Elevation",
                            "LaserSetting", "LaserDownSetting", "BrightnessValue", "GuidingLight", "ID_Filed", "ID_Change", "Quadrant", "SurveyBeep", "Survey_Stop", "Coordinate_Order", "Horizontal_Angle_Statue", "Plus_with_reflect", "Plus_with_prime", "Plus_with_no_prime",
                            "Multi_with_no_prime", "Multi_with_prime", "Multi_with_reflect", "Correct_Index", "Correct_Horizontal_Index", "Vertical_Compensate_Correct",
                            "Horizontal_Compensate_Correct", "Correct_View_index", "Use_Correct", "Robot_mode", "atrWindowWidth", "atrWindowHeight", "lost_wait_time", "lost_operate", "apfDirection"},
                    "_id=?",
                    new String[]{id + ""},
                    null);

            // Only the first matching row is read; a null cursor or an empty result skips to the
            // fallback below.
            if (c != null && c.moveToNext()) {
                // auxiliaryValue and secondAuxiliaryValue are not read here, so a loaded object
                // keeps whatever a fresh SurveyParams holds for them.
                SurveyParams param = new SurveyParams();
                param.distanceUnit = c.getInt(c.getColumnIndexOrThrow("DistanceUnit"));
                param.angleUnit = c.getInt(c.getColumnIndexOrThrow("AngleUnit"));
                param.temperatureUnit = c.getInt(c.getColumnIndexOrThrow("TemperatureUnit"));
                param.atmosphericUnit = c.getInt(c.getColumnIndexOrThrow("AtmosphericUint"));
                param.inchUnit = c.getInt(c.getColumnIndexOrThrow("InchUnit"));
                param.vaState = c.getInt(c.getColumnIndexOrThrow("VaState"));
                param.compensateState = c.getInt(c.getColumnIndexOrThrow("CompensateState"));
                param.edm = c.getInt(c.getColumnIndexOrThrow("EDM"));
                param.angleLeast = c.getInt(c.getColumnIndexOrThrow("AngleLeast"));
                param.distanceLeast = c.getInt(c.getColumnIndexOrThrow("DistanceLeast"));
                param.surveyTime = c.getInt(c.getColumnIndexOrThrow("SurveyTime"));
                param.surveyMode = c.getInt(c.getColumnIndexOrThrow("SurveyMode"));
                param.gridSwitch = c.getInt(c.getColumnIndexOrThrow("GridSwitch"));
                param.temperature = c.getFloat(c.getColumnIndexOrThrow("ITemp"));
                param.pressure = c.getFloat(c.getColumnIndexOrThrow("IPress"));
                param.ppm = c.getFloat(c.getColumnIndexOrThrow("IPpm"));
                param.psm = c.getFloat(c.getColumnIndexOrThrow("IPsm"));
                param.scale = c.getFloat(c.getColumnIndexOrThrow("fScale"));
                param.grid = c.getFloat(c.getColumnIndexOrThrow("fGrid"));
                param.rangeEnhance = c.getInt(c.getColumnIndexOrThrow("RangEnhance"));
                param.average = c.getInt(c.getColumnIndexOrThrow("Average"));
                param.crossLight = c.getInt(c.getColumnIndexOrThrow("CrossLight"));
                param.laserIndication = c.getInt(c.getColumnIndexOrThrow("LaserIndication"));
                param.laserCentering = c.getInt(c.getColumnIndexOrThrow("LaserCentering"));
                param.brightnessValue = c.getInt(c.getColumnIndexOrThrow("BrightnessValue"));
                param.elevation = c.getFloat(c.getColumnIndexOrThrow("Elevation"));
                param.correction = c.getFloat(c.getColumnIndexOrThrow("ICorrection"));
                param.laserSetting = c.getInt(c.getColumnIndexOrThrow("LaserSetting"));
                param.guidingLight = c.getInt(c.getColumnIndexOrThrow("GuidingLight"));
                param.laserDownSetting = c.getInt(c.getColumnIndexOrThrow("LaserDownSetting"));
                param.quadrant = c.getInt(c.getColumnIndexOrThrow("Quadrant"));
                param.surveyBeep = c.getInt(c.getColumnIndexOrThrow("SurveyBeep"));
                // The only text column; every other field is read as an int or a float.
                param.idField = c.getString(c.getColumnIndexOrThrow("ID_Filed"));
                param.idChange = c.getInt(c.getColumnIndexOrThrow("ID_Change"));
                param.surveyStop = c.getInt(c.getColumnIndexOrThrow("Survey_Stop"));
                param.coordinateOrder = c.getInt(c.getColumnIndexOrThrow("Coordinate_Order"));
                param.horizontalAngleState = c.getInt(c.getColumnIndexOrThrow("Horizontal_Angle_Statue"));
                param.multiWithNoPrime = c.getFloat(c.getColumnIndexOrThrow("Multi_with_no_prime"));
                param.multiWithPrime = c.getFloat(c.getColumnIndexOrThrow("Multi_with_prime"));
                param.multiWithReflect = c.getFloat(c.getColumnIndexOrThrow("Multi_with_reflect"));
                param.plusWithNoPrime = c.getFloat(c.getColumnIndexOrThrow("Plus_with_no_prime"));
                param.plusWithPrime = c.getFloat(c.getColumnIndexOrThrow("Plus_with_prime"));
                param.plusWithReflect = c.getFloat(c.getColumnIndexOrThrow("Plus_with_reflect"));
                param.correctIndex = c.getFloat(c.getColumnIndexOrThrow("Correct_Index"));
                param.correctHorizontalIndex = c.getFloat(c.getColumnIndexOrThrow("Correct_Horizontal_Index"));
                param.verticalCompensateCorrect = c.getFloat(c.getColumnIndexOrThrow("Vertical_Compensate_Correct"));
                param.horizontalCompensateCorrect = c.getFloat(c.getColumnIndexOrThrow("Horizontal_Compensate_Correct"));
                param.correctViewIndex = c.getFloat(c.getColumnIndexOrThrow("Correct_View_index"));
                param.useCorrect = c.getInt(c.getColumnIndexOrThrow("Use_Correct"));
                param.robotMode = c.getInt(c.getColumnIndexOrThrow("Robot_mode"));
                param.atrWindowWidth = c.getFloat(c.getColumnIndexOrThrow("atrWindowWidth"));
                param.atrWindowHeight = c.getFloat(c.getColumnIndexOrThrow("atrWindowHeight"));
                param.lostWaitTime = c.getInt(c.getColumnIndexOrThrow("lost_wait_time"));
                param.lostOperate = c.getInt(c.getColumnIndexOrThrow("lost_operate"));
                param.apfDirection = c.getInt(c.getColumnIndexOrThrow("apfDirection"));
                // The cursor is closed before the early return, because the close below is reached
                // only when no row was found.
                c.close();
                return param;
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            // Any provider or column lookup failure is only printed, and the caller gets the
            // fallback below instead of an exception.
            ex.printStackTrace();
        }

        // This is the shared static object itself, not a copy, so a caller that edits the returned
        // value is editing the global settings.
        return settings;
    }

    // Resets the shared settings to defaults, then replaces them with the stored row 1 if it can be read
    public void initDefaults() {
        // Defaults are written into the current shared object in place. Any code already holding
        // this reference sees them, even if the reference is replaced by a loaded copy afterwards.
        settings.distanceUnit = 0;

        settings.angleUnit = 3;
        settings.temperatureUnit = 0;
        settings.atmosphericUnit = 0;
        settings.inchUnit = 0;
        settings.vaState = 1;
        settings.compensateState = 0;
        settings.edm = 0;
        settings.angleLeast = 1;
        settings.distanceLeast = 1;
        settings.surveyMode = 3;
        settings.gridSwitch = 0;
        settings.surveyTime = 3;
        // These float defaults include temperature 20.0, pressure 1013.0, psm -30.0, and scale and
        // grid factors of 1.0. They last only while no stored row 1 replaces them.
        settings.correction = 0.14f;
        settings.temperature = 20.0f;
        settings.pressure = 1013.0f;
        settings.ppm = 0.0f;
        settings.psm = -30.0f;
        settings.scale = 1.0f;
        settings.grid = 1.0f;
        settings.rangeEnhance = 0;
        settings.average = 0;
        settings.crossLight = 0;
        settings.laserIndication = 0;
        settings.laserCentering = 0;
        settings.elevation = 0.0f;
        settings.laserSetting = 3;
        settings.laserDownSetting = 3;
        settings.brightnessValue = 3;
        settings.guidingLight = 0;

        settings.idChange = 0;
        settings.idField = "";
        settings.quadrant = 0;
        settings.surveyBeep = 1;

        settings.surveyStop = 0;
        settings.coordinateOrder = 0;

        settings.horizontalAngleState = 0;
        // auxiliaryValue and secondAuxiliaryValue are set only here. Neither loadSettings nor
        // saveSettings carries them, so they survive only if row 1 cannot be loaded.
        settings.secondAuxiliaryValue = 0;

        settings.horizontalAngleState = 0;
        settings.multiWithPrime = 0;
        settings.multiWithReflect = 0;

        settings.multiWithNoPrime = 0;
        settings.plusWithNoPrime = 0;
        settings.plusWithPrime = 0;
        settings.plusWithReflect = 0;

        settings.auxiliaryValue = 0;
        settings.secondAuxiliaryValue = 0;
        settings.correctIndex = 0;
        settings.correctHorizontalIndex = 0;
        settings.verticalCompensateCorrect = 0;
        settings.horizontalCompensateCorrect = 0;
        settings.correctViewIndex = 0;
        settings.useCorrect = 0;
        // robotMode defaults to -1, unlike the other integer settings, which start at 0 or a small
        // positive value.
        settings.robotMode = -1;

        settings.atrWindowWidth = 4;
        settings.atrWindowHeight = 4;
        settings.lostWaitTime = 1;
        settings.lostOperate = 0;
        settings.apfDirection = 0;

        // If row 1 exists, settings now points to a new object and the defaults above are dropped.
        // Otherwise loadSettings returns the same object, and the defaults stay.
        settings = loadSettings(1);
    }

    /**
     * Writes every mapped field of surveyParams into the row with this id. It does not assign the
     * static settings, so callers that want the shared copy to match must update it themselves.
     */
    public void saveSettings(int id, SurveyParams surveyParams) {
        try {
            // The column names here must match the provider's table.
            ContentValues values = new ContentValues();

            values.put("DistanceUnit", surveyParams.distanceUnit);
            values.put("AngleUnit", surveyParams.angleUnit);
            values.put("TemperatureUnit", surveyParams.temperatureUnit);
            values.put("AtmosphericUint", surveyParams.atmosphericUnit);
            values.put("InchUnit", surveyParams.inchUnit);
            values.put("VaState", surveyParams.vaState);
            values.put("CompensateState", surveyParams.compensateState);
            values.put("EDM", surveyParams.edm);
            values.put("AngleLeast", surveyParams.angleLeast);
            values.put("DistanceLeast", surveyParams.distanceLeast);
            values.put("SurveyMode", surveyParams.surveyMode);
            values.put("GridSwitch", surveyParams.gridSwitch);
            values.put("SurveyTime", surveyParams.surveyTime);
            values.put("ICorrection", surveyParams.correction);
            values.put("ITemp", surveyParams.temperature);
            values.put("IPress", surveyParams.pressure);
            values.put("IPpm", surveyParams.ppm);
            values.put("IPsm", surveyParams.psm);
            values.put("Elevation", surveyParams.elevation);
            values.put("fScale", surveyParams.scale);
            values.put("fGrid", surveyParams.grid);
            values.put("RangEnhance", surveyParams.rangeEnhance);
            values.put("Average", surveyParams.average);
            values.put("CrossLight", surveyParams.crossLight);
            values.put("LaserIndication", surveyParams.laserIndication);
            values.put("LaserCentering", surveyParams.laserCentering);
            values.put("LaserSetting", surveyParams.laserSetting);
            values.put("LaserDownSetting", surveyParams.laserDownSetting);
            values.put("BrightnessValue", surveyParams.brightnessValue);
            values.put("ID_Change", surveyParams.idChange);
            values.put("ID_Filed", surveyParams.idField);
            values.put("Quadrant", surveyParams.quadrant);
            values.put("SurveyBeep", surveyParams.surveyBeep);

            values.put("Survey_Stop", surveyParams.surveyStop);

            values.put("Coordinate_Order", surveyParams.coordinateOrder);

            values.put("Horizontal_Angle_Statue", surveyParams.horizontalAngleState);

            values.put("Plus_with_no_prime", surveyParams.plusWithNoPrime);
            values.put("Plus_with_prime", surveyParams.plusWithPrime);
            values.put("Plus_with_reflect", surveyParams.plusWithReflect);

            values.put("Multi_with_no_prime", surveyParams.multiWithNoPrime);
            values.put("Multi_with_prime", surveyParams.multiWithPrime);
            values.put("Multi_with_reflect", surveyParams.multiWithReflect);

            values.put("Correct_Index", surveyParams.correctIndex);
            values.put("Correct_Horizontal_Index", surveyParams.correctHorizontalIndex);
            values.put("Vertical_Compensate_Correct", surveyParams.verticalCompensateCorrect);
            values.put("Horizontal_Compensate_Correct", surveyParams.horizontalCompensateCorrect);
            values.put("Correct_View_index", surveyParams.correctViewIndex);
            values.put("Use_Correct", surveyParams.useCorrect);

            values.put("Robot_mode", surveyParams.robotMode);

            values.put("atrWindowWidth", surveyParams.atrWindowWidth);
            values.put("atrWindowHeight", surveyParams.atrWindowHeight);
            values.put("lost_wait_time", surveyParams.lostWaitTime);
            values.put("lost_operate", surveyParams.lostOperate);
            values.put("apfDirection", surveyParams.apfDirection);

            values.put("GuidingLight", surveyParams.guidingLight);

            // ParamsContract._ID is inherited from BaseColumns, so for id 7 this produces the
            // clause " _id = 7". No selection arguments are needed after that.
            String whereCluase = String.format(" %s = %d", new Object[]{ParamsContract._ID, Integer.valueOf(id)});

            // Update only changes an existing row; when the count is not exactly 1, nothing is
            // inserted and the result is just logged.
            if (this.context.getContentResolver().update(ParamsContract.contentUri, values, whereCluase, null) != 1) {
                Log.i("TAG", "update faile");
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed, so callers cannot tell a failed save from a
            // successful one.
            ex.printStackTrace();
        }
    }
}
