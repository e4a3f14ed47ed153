package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the MxCAD app glue's MxAudioRecord (voice notes recorded for the CAD engine; not
 * rebuilt): keeps the host activity and the last result handed back to it.
 */
public class MxAudioRecord {
    private static final MxAudioRecord s_instance = new MxAudioRecord();
    private Activity m_activity;
    private Intent m_lastResult;

    public static MxAudioRecord getInstance() {
        return s_instance;
    }

    public void init(Activity activity) {
        m_activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        m_lastResult = data;
    }
}
