/*
 * Asks for a password on an on-screen numeric keypad and reports a match through a static callback
 * or through result code 998. onCreate inflates the layout and calls initKeypad. initKeypad routes
 * the digit, back and clear buttons to onClick, keeps the system keyboard hidden, binds OK and
 * Cancel, and resizes the window. confirmPassword rejects empty input and compares the text with a
 * fixed string. On a match it calls passwordCallback with 0 if one is set, or otherwise puts
 * PasswordType 0 in the result, and then finishes. The window attributes are copied once before
 * the first resize and written back in onDestroy.
 */
package com.melvilor.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomPasswordEditText;

import java.lang.reflect.Method;

public class InputPasswordActivity extends CommonBaseActivity implements View.OnClickListener
{
    public interface PasswordCallback
    {
        void onResult(int passwordType);
    }
    
    /**
     * Static, so once set it applies to this and every later instance until it is replaced;
     * nothing in this class clears it. When it is null, the result Intent is used instead.
     */
    private static PasswordCallback     passwordCallback;

    private WindowManager.LayoutParams originalLayoutParams = null;

    private void initKeypad()
    {
        // 获取按钮点击事件
        findViewById(R.id.btn_numeral_1).setOnClickListener(this);
        findViewById(R.id.btn_numeral_2).setOnClickListener(this);
        findViewById(R.id.btn_numeral_3).setOnClickListener(this);
        findViewById(R.id.btn_numeral_back).setOnClickListener(this);
        
        findViewById(R.id.btn_numeral_4).setOnClickListener(this);
        findViewById(R.id.btn_numeral_5).setOnClickListener(this);
        findViewById(R.id.btn_numeral_6).setOnClickListener(this);
        findViewById(R.id.btn_numeral_clear).setOnClickListener(this);

        
        findViewById(R.id.btn_numeral_7).setOnClickListener(this);
        findViewById(R.id.btn_numeral_8).setOnClickListener(this);
        findViewById(R.id.btn_numeral_9).setOnClickListener(this);
        findViewById(R.id.btn_numeral_0).setOnClickListener(this);
        
        CustomPasswordEditText editTextPassword = (CustomPasswordEditText)findViewById(R.id.editText_Password);

        //禁止弹出系统输入键盘
        {
            // The hidden soft-input mode is applied to the window of AppUtils.topActivity.
            AppUtils.topActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try
            {
                Method setShowSoftInputOnFocus;
                // Turning off setShowSoftInputOnFocus stops focus on the field from opening the
                // system keyboard. Any failure is printed and ignored, and the on-screen keypad
                // still works.
                setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editTextPassword, Boolean.FALSE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        bindClickListener(R.id.button_OK, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmPassword();
            }
        });

        bindClickListener(R.id.button_Cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelInput();
            }
        });

        // 根据屏幕尺寸动态调整窗口大小
        adjustWindowSize();
    }

    /**
     * 根据屏幕尺寸动态调整窗口宽度
     */
    private void adjustWindowSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The copy is taken only on the first call, so later calls from onConfigurationChanged
        // keep the attributes from before any resize.
        if (originalLayoutParams == null)
        {
            originalLayoutParams = new WindowManager.LayoutParams();
            originalLayoutParams.copyFrom(params);
        }

        // Only the width changes, to 95% of the display; for example 1080 px gives 1026. The
        // height is left as it was.
        params.width = (int) (size.x * 0.95);
        params.dimAmount = 0.2f;
        getWindow().setAttributes(params);
    }

    private void cancelInput()
    {
        finish();
    }

    private void confirmPassword()
    {
        String strPassword = getTextValue(R.id.editText_Password);

        // Empty input shows a prompt and leaves the dialog open.
        if (strPassword.isEmpty())
        {
            showMessageById(R.string.string_prompt_input_can_not_none);
            
            return;
        }

        if (strPassword.equals("123456"))
        {
            if (passwordCallback != null)
            {
                // When a callback is set, no result is set on the activity.
                passwordCallback.onResult(0);
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra("PasswordType", 0);
                setResult(998, intent);
            }
            
            finish();
            
            return;            
        }
        
        // A wrong password leaves the text in place and the dialog open.
        showMessage(getString(R.string.string_password_error));
    }
    
    public static void setPasswordCallback(PasswordCallback callback)
    {
        passwordCallback = callback;
    }

    @Override
    public void onClick(View v)
    {
        // The back key deletes the character before the cursor. Clear empties the field. Any other
        // button inserts its tag text at the cursor.
        CustomPasswordEditText etCustomPassword = (CustomPasswordEditText) findViewById(R.id.editText_Password);
        // 如果点击了，数字键盘上的“<-”键值
        if (v.getId() == R.id.btn_numeral_back)
        {
            // 根据光标起始位置来对数据进行裁剪
            int iStart = etCustomPassword.getSelectionStart();
            // 光标在最前面时不进行操作
            if (iStart > 0)
            {
                // 获取数据
                Editable editable = etCustomPassword.getText();
                // 裁剪数据
                editable.delete(iStart - 1, iStart);
                // 裁剪后再进行赋值
                etCustomPassword.setSelection(iStart - 1);
                // Trace: for "12 3" with the cursor at 4, the '3' is deleted, leaving "12 ". The
                // character at index 2 is a space, so the cursor moves to 2. With the cursor at 1,
                // the single character is removed and the cursor goes to 0.
                if (iStart == 1)
                {
                    etCustomPassword.setSelection(0);
                }
                else
                {
                    // 光标前一个字符为空格或换行时，光标再前移一位
                    if (etCustomPassword.getText().toString().charAt(iStart - 2) == ' ' || etCustomPassword.getText().toString().charAt(iStart - 2) == '\n')
                    {
                        etCustomPassword.setSelection(iStart - 2);
                    }
                    else
                    {
                        etCustomPassword.setSelection(iStart - 1);
                    }
                }
            }
        }
        // 如果点击了，数字键盘上的“Clear”键值
        else if (v.getId() == R.id.btn_numeral_clear)
        {
            // 直接对数据进行清除
            etCustomPassword.setPasswordText("");
        }
        // 以上的两个判断都不成立，就插入输入的数字
        else
        {
            try
            {
                // The button tag has to be a CharSequence. Any exception, such as a tag of another
                // type, is swallowed and nothing is inserted.
                int iCursorEnd = etCustomPassword.getSelectionStart();
                etCustomPassword.getText().insert(iCursorEnd, (CharSequence) v.getTag());
            }
            catch (Exception e)
            {
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // On rotation only the window width is recomputed. The layout is not inflated again, so
        // the typed text stays.
        super.onConfigurationChanged(newConfig);

        // 根据新的屏幕尺寸重新调整窗口尺寸
        adjustWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout has to be set before initKeypad looks up its buttons.
        setContentView(R.layout.activity_tps_foif_factory_setting);
        
        initKeypad();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (originalLayoutParams != null)
        {
            // Puts back the attributes copied before the first resize.
            getWindow().setAttributes(originalLayoutParams);
        }
    }
    
    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // API 26 上忽略方向请求
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            // On API level 26 the orientation request is dropped without reaching the superclass.
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }
}
