package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for Cocos2d-x's Cocos2dxEditBox (the engine's text input box; not rebuilt): a plain
 * EditText.
 */
public class Cocos2dxEditBox extends EditText {
    public Cocos2dxEditBox(Context context) {
        super(context);
    }

    public Cocos2dxEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
