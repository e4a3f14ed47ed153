package org.cocos2dx.cpp;

/**
 * Stand-in for the MxCAD app glue's MainRecordActivity (the engine's audio-record screen; not
 * rebuilt): only the request code its result comes back under.
 */
public class MainRecordActivity {
    public static final int RESULT_OK = 0x1001;
}
