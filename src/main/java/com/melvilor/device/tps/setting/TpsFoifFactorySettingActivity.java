/*
 * Shows a shrunken password dialog whose field is filled only from on-screen digit buttons, with
 * the system keyboard suppressed. onClick edits the field at the cursor for each key press.
 * confirmPassword compares the entered text with fixed strings and returns the matching level, 0
 * to 3, under the LevelValue extra with result code 998. An empty or unmatched entry shows a
 * message and leaves the dialog open. adjustWindowSize saves and shrinks the window attributes,
 * and onDestroy restores them.
 */
package com.melvilor.device.tps.setting;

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
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomPasswordEditText;

import java.lang.reflect.Method;

public class TpsFoifFactorySettingActivity extends CommonBaseActivity implements View.OnClickListener {

    // 保存对话框参数
    private WindowManager.LayoutParams savedLayoutParams = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_foif_factory_setting);

        initView();
	}
	
    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) 
    {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) 
        {
          return;
        }
        super.setRequestedOrientation(requestedOrientation);

    }
    
    // 恢复窗口显示模式
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        if (null != savedLayoutParams) 
        {
            getWindow().setAttributes(savedLayoutParams);
        }
    }
    
    private void initView()
    {
        // All twelve keys (ten digits, back and clear) send their clicks to this activity's
        // onClick, which tells them apart by id.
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

        // 隐藏系统软键盘, 使用数字按钮输入
        {
            CustomPasswordEditText customEditText = (CustomPasswordEditText) findViewById(R.id.editText_Password);
            // The soft input mode is set on the window of AppUtils.currentActivity rather than
            // through this activity's own getWindow.
            AppUtils.currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                // setShowSoftInputOnFocus(false) is looked up by name and invoked reflectively on
                // the password field. If the lookup or the call throws, the stack trace is printed
                // and setup continues.
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(customEditText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        bindClickListener(R.id.button_OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPassword();
            }
        });
        
        bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInput();
            }
        });
        
        adjustWindowSize();
    }
    
    // 调整(缩小)对话框大小
    private void adjustWindowSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // This is a snapshot of the attributes taken before the width change, and onDestroy
        // restores it.
        savedLayoutParams = new android.view.WindowManager.LayoutParams();
        savedLayoutParams.copyFrom(layoutParams);

        // The width is 95% of the screen width with no cap from the height, so a 1080-wide screen
        // gives 1026.
        layoutParams.width = (int) (size.x * 0.95);
        layoutParams.dimAmount = 0.2f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // 调整对话框窗口大小
        adjustWindowSize();
    }

    private void cancelInput()
    {
        finish();
    }
    
    private void confirmPassword()
    {
        String strPassword = getTextValue(R.id.editText_Password);
        if (strPassword.isEmpty()) 
        {
            showMessageById(R.string.string_prompt_input_can_not_none);
            
            return;
        }
        
        int nLeve = -1;
        // Each accepted password maps to a fixed level from 0 to 3. Any other text shows the
        // password error and returns without setting a result.
        if (strPassword.equals("20090116"))
            nLeve = 2;
        else if (strPassword.equals("8686888"))
            nLeve = 3;
        else if (strPassword.equals("65224904"))
            nLeve = 1;
        else if (strPassword.equals("12345678"))
            nLeve = 0;
        else
        {
            showMessage(getString(R.string.string_password_error));
            return;
        }
        
        Intent intent = new Intent();
        // The caller reads the level from LevelValue. Only a matching password reaches this point,
        // so the value sent is never -1.
        intent.putExtra("LevelValue", nLeve);
        setResult(998, intent);
        
        finish();
        return;
    }
    
    /**
     * 点击事件
     * 
     * @param view
     *            视图
     */
    @Override
    public void onClick(View view) 
    {
        CustomPasswordEditText editCode = (CustomPasswordEditText)findViewById(R.id.editText_Password);
        if (view.getId() == R.id.btn_numeral_back)
        {
            // 删除字符
            int nSelect = editCode.getSelectionStart();
            // The character just before the cursor is deleted; when the cursor is already at the
            // start, nothing happens.
            if (nSelect > 0)
            {
                Editable editText = editCode.getText();
                editText.delete(nSelect - 1, nSelect);
                
                editCode.setSelection(nSelect - 1);
                // After the delete the cursor sits at nSelect - 1. If the character right before
                // it is a space or newline, the cursor steps back over that character too. For
                // example, "12 3" with the cursor at 4 becomes "12 ", and since index 2 is a space
                // the cursor moves to 2.
                if (nSelect == 1)
                {
                    editCode.setSelection(0);
                }
                else
                {
                    String strText = editCode.getText().toString();
                    if ((strText.charAt(nSelect-2) == ' ') || (strText.charAt(nSelect-2) == '\n'))
                    {
                        editCode.setSelection(nSelect - 2);
                    }
                    else
                    {
                        editCode.setSelection(nSelect - 1);
                    }
                }
            }
            
            return;
        }
        
        else if (view.getId() == R.id.btn_numeral_clear)
        {
            // 清空字符
            editCode.setPasswordText("");
            
            return;
        }
        
        try 
        {
            // Any other key inserts its view tag at the cursor, so the inserted text comes from
            // the button's tag, not its label. An exception during the insert is caught and
            // ignored.
            int nSelect = editCode.getSelectionStart();
            editCode.getText().insert(nSelect, (CharSequence)view.getTag());
        } 
        catch (Exception e) 
        {
        }

    }
}
