/*
 * Creates the SurveyController singleton once, when this class first loads; JVM class
 * initialisation runs only once, even under concurrent first access.
 */
package survey.core;

public final class SurveyControllerHolder {
    private SurveyControllerHolder() {}

    public static final SurveyController instance = new SurveyController(null);
}
