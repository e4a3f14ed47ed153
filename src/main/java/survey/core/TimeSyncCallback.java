/*
 * Carries the controller whose syncEnabled flag SysTimeFetchTask updates after a successful fetch.
 */
package survey.core;

public final class TimeSyncCallback implements TimeSyncListener {

    public final SurveyController controller;

    public TimeSyncCallback(SurveyController controller) {
        this.controller = controller;
    }
}
