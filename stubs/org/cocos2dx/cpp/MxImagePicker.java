package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the MxCAD app glue's MxImagePicker (pictures picked for the CAD engine; not
 * rebuilt): keeps the host activity, the last picker result and the last saved image path.
 */
public class MxImagePicker {
    private static final MxImagePicker s_instance = new MxImagePicker();
    private static String s_lastSavedPath;
    private Activity m_activity;
    private Intent m_lastResult;

    public static MxImagePicker getInstance() {
        return s_instance;
    }

    public void init(Activity activity) {
        m_activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        m_lastResult = data;
    }

    public static void onImageSaved(String path) {
        s_lastSavedPath = path;
    }
}
