/*
 * Extends EditText to remember the first text set through setText(String) and to report the
 * current value against it. That first call stores the original value and installs a watcher that
 * keeps a reference to the live Editable after each change. getTextValue returns the original
 * value until an edit occurs, then returns the edited content.
 */
package com.qx.wz.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qx.wz.sdk.interfaces.TextWatcherImpl;
import com.qx.wz.xutils.ObjectUtil;

@SuppressLint("AppCompatCustomView")
public class InputEditText extends EditText {
    /**
     * Holds the field's Editable itself, so reading it later gives the current text, not a
     * snapshot.
     */
    private Editable changedEditable;

    private boolean isFirstCome = true;

    private String originValue;

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public String getTextValue() {
        if (ObjectUtil.nonNull(changedEditable)) {
            // When the content equals the original, the original string itself is returned.
            if (changedEditable.toString().equals(originValue)) {
                return originValue;
            } else {
                return changedEditable.toString();
            }
        } else {
            return originValue;
        }
    }

    /**
     * Only this String overload records the original value; calls to setText(CharSequence) skip
     * it. Later String calls change the text, and through the watcher changedEditable, but never
     * originValue.
     */
    public void setText(String text) {
        if (isFirstCome) {
            this.originValue = text;
            isFirstCome = false;
            super.setText(text);

            this.addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    changedEditable = s;
                }
            });
        } else {
            super.setText(text);
        }
    }

}
