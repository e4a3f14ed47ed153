/*
 * Caps how many digits may follow the decimal point in a bound EditText and tidies leading zeros
 * as the user types. Binding happens through the two-argument constructor or
 * setTextWatcherDigitsImp, which also switch the field to signed decimal number input; until a
 * field is bound, onTextChanged returns at once.
 */
package com.qx.wz.sdk.interfaces;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.qx.wz.xutils.ObjectUtil;

public class TextWatcherDigitsImp implements TextWatcher {

    private int mDigits ;

    private EditText mEditText ;

    public TextWatcherDigitsImp() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if(ObjectUtil.isNull(s)||s.length()<=0||ObjectUtil.isNull(mEditText)){
            return;
        }

        if(s.toString().contains(".")){
            // Digits after the point are length-1-indexOf("."); with mDigits 2, "3.1415" gives
            // 6-1-1=4, so the text is cut to indexOf+mDigits+1 = 4 chars, "3.14", and the cursor
            // moves to the end.
            if(s.length()-1-s.toString().indexOf(".")>mDigits){
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".")+mDigits+1);
                mEditText.setText(s + "");
                try {
                    mEditText.setSelection(s.length());
                } catch (Exception e) {
                }
            }
        }

        if(s.toString().trim().equals(".")){
            s = "0"+s;
            mEditText.setText(s);
            mEditText.setSelection(2);
        }

        // A leading zero followed by anything but a point is cut back to just "0", so "05" becomes
        // "0" while "0.5" is kept.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEditText.setText(s.subSequence(0, 1));
                mEditText.setSelection(1);
                return;
            }
        }

    }


    public void setTextWatcherDigitsImp(EditText editText,int digits ){
        this.mDigits=digits;
        this.mEditText=editText;
        if (ObjectUtil.nonNull(mEditText)){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public TextWatcherDigitsImp(EditText editText,int digits ) {
        this.mDigits=digits;
        this.mEditText=editText;
        if (ObjectUtil.nonNull(mEditText)){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }
}
