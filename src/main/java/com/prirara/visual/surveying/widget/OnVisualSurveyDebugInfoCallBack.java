/*
 * Single-method callback that hands a debug text string to a listener.
 */
package com.prirara.visual.surveying.widget;

public interface OnVisualSurveyDebugInfoCallBack {
    void onDebugInfo(String debugInfo);
}
