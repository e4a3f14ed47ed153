/*
 * A hex entry panel made of an edit field, a length counter and on-screen buttons for 0-9, A-F and
 * delete, with the system keyboard suppressed. Button presses insert or delete at the caret. A
 * text watcher then strips separators, truncates to maxLength, updates the counter, fires
 * InputCallback and regroups the text into blocks of four. insertText and deleteChar move the
 * caret so that it skips the spaces the watcher puts back.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.lang.reflect.Method;

public class CustomHexInputView extends FrameLayout implements View.OnClickListener{
    /**
     * onLengthChanged receives the digit count with separators excluded. onFull fires on each edit
     * that leaves the count at maxLength. Neither fires while maxLength is 0.
     */
    public interface InputCallback{
        public void onLengthChanged(int len);
        public void onFull();
    }

    private CustomEditText inputEdit;
    private TextView countView;
    /**
     * Zero or less means no limit and an empty counter; set through setInputThreshold.
     */
    private int maxLength = 0;
    private String hintText = "";

    private InputCallback inputCallback = null;

    public CustomHexInputView(Context context){
        this(context,null);
    }

    public CustomHexInputView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public CustomHexInputView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_hex_input_view, this);
        countView = (TextView)view.findViewById(R.id.text_count);

        inputEdit = (CustomEditText)view.findViewById(R.id.edit_reg_input);
        inputEdit.setHint(hintText);
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Re-entry guard: rewriting s below fires afterTextChanged again, and that nested call
            // has to return at once.
            boolean formatting = true;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!formatting) return ;

                formatting = false;

                String inputStr = s.toString();
                inputStr = inputStr.replace(" ", "").trim().replace("-","").replace("\\n","");

                // The counter and callbacks run before the regrouping, so they count digits only.
                if(maxLength > 0){
                    if(inputStr.length() > maxLength){
                        inputStr = inputStr.substring(0, maxLength);
                    }
                    countView.setText(inputStr.length()+"/"+maxLength);
                    if(inputCallback != null) {
                        inputCallback.onLengthChanged(inputStr.length());
                        if(inputStr.length() >= maxLength) {
                            inputCallback.onFull();
                        }
                    }
                }

                StringBuffer newEdit = new StringBuffer();
                // A space goes after every fourth character, including the last one, so
                // "ABCDEFGHI" becomes "ABCD EFGH I" and "ABCD" becomes "ABCD ".
                for (int i = 0; i < inputStr.length(); i++){
                    newEdit.append(inputStr.charAt(i));
                    if ((i+1) % 4 == 0){
                        newEdit.append(" "); // 在第4、8、12等4的倍数位置添加
                    }
                }

                s.clear();
                s.append(newEdit.toString());

                formatting = true;
            }
        });

        // maxLength is still 0 at this point, so the counter always starts empty until
        // setInputThreshold is called.
        if(maxLength > 0){
            countView.setText(getDigits(false).length()+"/"+maxLength);
        }else {
            countView.setText("");
        }

        inputEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Intercepts hardware delete so that it goes through the same caret handling as
                // the on-screen delete key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteChar();
                    return true;
                }
                return false;
            }
        });


        // 禁用系统键盘
        disableSoftKeyboard();

        // 按键设置点击事件
        view.findViewById(R.id.btn_hex_0).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_1).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_2).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_3).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_4).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_5).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_6).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_7).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_8).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_9).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_a).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_b).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_c).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_d).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_e).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_f).setOnClickListener(this);
        // This id is the delete key; every other listed button must carry a CharSequence tag,
        // because onClick casts the tag.
        view.findViewById(R.id.btn_hex_f1).setOnClickListener(this);
    }

    // 插入特殊字符
    private void insertText(CharSequence text){
        // 获得当前光标位置
        int index = inputEdit.getSelectionStart();
        // 插入自定义字符
        inputEdit.getText().insert(index, text);

        String s = inputEdit.getText().toString();
        // 如果新的光标越界，则不调整光标
        if (index + 2 > s.length()) {
            return;
        }
        char newChar = s.charAt(index);
        // 如果新的光标指向的是空格，则跳过它
        if (newChar == ' ' || newChar == '\n') {
            // For example, with "ABCD EFGH " and the caret at 4, inserting X gives "ABCD XEFG H".
            // Position 4 is then a space, so the caret moves to 6, just after X.
            inputEdit.setSelection(index + 2);
        }
        else {
            inputEdit.setSelection(index + 1);
        }
    }

    // 删除字符
    private void deleteChar() {
        // 获得当前光标位置
        int index = inputEdit.getSelectionStart();
        // 如果光标位于第1个位置，则不删除
        if (index <= 0) {
            return;
        }
        // 删除光标的前一个字符
        inputEdit.getText().delete(index - 1, index);
        // 调整光标位置
        inputEdit.setSelection(index - 1);

        if (index == 1) {
            // 已经删除到第1个字符
            inputEdit.setSelection(0);
        }
        else {
            String s = inputEdit.getText().toString();
            // After the delete and regroup, the character before the new caret is checked; if it
            // is a space, the caret is placed before it.
            char newChar = s.charAt(index - 2);
            // 如果新的光标指向的是空格，则跳过它
            if (newChar == ' ' || newChar == '\n') {
                inputEdit.setSelection(index - 2);
            }
            else {
                inputEdit.setSelection(index - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.btn_hex_f1 == id)
            deleteChar();
        else
            insertText((CharSequence)v.getTag());
    }

    /**
     * 禁用系统自带键盘
     */
    private void disableSoftKeyboard() {
        // API levels up to 10 fall back to TYPE_NULL; newer ones hide the window's soft input and
        // turn off show-on-focus by reflection, with failures only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            inputEdit.setInputType(InputType.TYPE_NULL);
        }
        else {
            AppUtils.mainActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus"
                        , boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputEdit, false);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getDigits(boolean check){
        // Only spaces are removed here, not dashes; the watcher has already stripped dashes from
        // the edit text.
        String inputStr = inputEdit.getText().toString().trim().replace(" ", "").trim().replace("\\n","");

        if(check && maxLength > 0){
            // With check set and a limit active, anything but exactly maxLength digits yields "".
            return (inputStr.length() == maxLength) ? inputStr : "";
        }

        return inputStr;
    }

    public void setHint(String hintStr){
        // Stored trimmed, and null becomes "".
        hintText = hintStr == null ? "" : hintStr.trim();
        if(inputEdit != null){
            inputEdit.setHint(hintText);
        }
    }

    public void setInputThreshold(int lenOfThreshold){
        // The counter shows the current digit count straight away; text already longer than the
        // new limit is only cut on the next edit.
        maxLength = lenOfThreshold;
        if(lenOfThreshold > 0){
            countView.setText(getDigits(false).length()+"/"+maxLength);
        }else {
            countView.setText("");
        }
    }

    public void setText(String textStr){
        // Passes through the watcher, so the text is stripped, truncated and grouped like typed
        // input.
        inputEdit.setText(textStr);
    }

    public void setInputCallback(InputCallback callback){
        inputCallback = callback;
    }
}
