package station.params;

/**
 * The total station's survey parameters as one row of the params content provider
 * (ParamStore reads and writes the columns; InstrumentManager and BradeLioDevice use the rest).
 */
public class SurveyParams {
    public int distanceUnit;
    public int angleUnit;
    public int temperatureUnit;
    public int atmosphericUnit;
    public int inchUnit;
    public int vaState;
    public int compensateState;
    public int edm;
    public int angleLeast;
    public int distanceLeast;
    public int surveyMode;
    public int gridSwitch;
    public int surveyTime;
    public float correction;
    public float temperature;
    public float pressure;
    public float ppm;
    public float psm;
    public float scale;
    public float grid;
    public int rangeEnhance;
    public int average;
    public int crossLight;
    public int laserIndication;
    public int laserCentering;
    public float elevation;
    public int laserSetting;
    public int laserDownSetting;
    public int brightnessValue;
    public int guidingLight;
    public int idChange;
    public String idField = "";
    public int quadrant;
    public int surveyBeep;
    public int surveyStop;
    public int coordinateOrder;
    public int horizontalAngleState;
    public int auxiliaryValue;
    public int secondAuxiliaryValue;
    public float plusWithNoPrime;
    public float plusWithPrime;
    public float plusWithReflect;
    public float multiWithNoPrime;
    public float multiWithPrime;
    public float multiWithReflect;
    public float correctIndex;
    public float correctHorizontalIndex;
    public float verticalCompensateCorrect;
    public float horizontalCompensateCorrect;
    public float correctViewIndex;
    public int useCorrect;
    public int robotMode;
    public float atrWindowWidth;
    public float atrWindowHeight;
    public int lostWaitTime;
    public int lostOperate;
    public int apfDirection;

    // Not stored by ParamStore.
    public int apfMode;
    public int robotPower;
    public double atrRangeMin;
    public double atrRangeMax;
    public float prismConstant;
    public int surveyStage;
    public int surveyType;
    public int surveyIndex;
    public int compensatorMode;
    public double compensatorX;
    public double compensatorY;
    public int mode;
    public int speed;
}
