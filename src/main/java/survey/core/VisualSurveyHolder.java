/*
 * Creates one shared VisualSurvey, passing null, when this class first loads.
 */
package survey.core;

import com.prirara.visual.surveying.VisualSurvey;

public final class VisualSurveyHolder {
    private VisualSurveyHolder() {}
    public static final VisualSurvey instance = new VisualSurvey(null);
}
