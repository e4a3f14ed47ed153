/*
 * An EditText whose right compound slot switches between two drawables. It shows a clear icon
 * while the field is focused, enabled and holds text. Otherwise it shows an optional text drawable
 * built from displayText, which can start as the project's default point name. Number-class fields
 * show "0" when left empty and blank that "0" on focus so typing replaces it. Focus changes and
 * taps register this field with a custom input view when one is set. onKeyDown leaves navigation
 * keys and assigned shortcut keys unconsumed.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.setting.ShortCutSettings;

import java.lang.reflect.Method;

public class CustomEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{
	/**
	 * Set only by setInputView while the soft input type setting is 0; it receives this field and
	 * selectAllOnFocus on focus and on tap.
	 */
	private CustomInputView inputView;
	private boolean focused;
	
    private final int iconPadding = 8;
    private Drawable clearIcon;
    /**
     * Null when displayText is empty; whenever the clear icon is hidden, this occupies the right
     * slot, possibly as null.
     */
    private Drawable textDrawable;
    private String   displayText;
    
    /**
     * True only for number-class input types; it drives the "0" placeholder in onFocusChange.
     */
    private boolean showZeroDefault;
    private boolean selectAllOnFocus;
    
	/**
	 * The clear icon is looked up only while still null, so later calls from setDisplayText reuse
	 * the first icon. All four compound slots are overwritten, which drops any left, top or bottom
	 * drawable set in XML.
	 */
	private void setupIcons()
    {
        if (clearIcon == null)
        	clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
        	clearIcon = getResources().getDrawable(R.drawable.editview_delete_selector);
        clearIcon.setBounds(0, 0, (int)AppUtils.dpToPxStroke(32), (int)AppUtils.dpToPxStroke(32));
        
        
        if (!displayText.isEmpty())
        {
        	
        	Paint paint = new Paint();
            paint.setTextSize(getTextSize());
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#323232"));

            final Rect textBounds = new Rect();            
            final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            paint.getTextBounds(displayText, 0, displayText.length(), textBounds);
            textDrawable = new Drawable() 
            {			
    			@Override
    			public int getOpacity() {
    				return PixelFormat.TRANSLUCENT;
    			}
    			
    			@Override
    			public void setColorFilter(ColorFilter arg0)
    			{				
    			}
    			
    			@Override
    			public void setAlpha(int arg0)
    			{
    			}
    			
    			@Override
    			public void draw(@NonNull Canvas canvas)
    			{
    				// Same centring as the label in CustomEditCodeLayout, but with 8 px of extra
    				// width. For text size 40, metrics top -42 and bottom 11, the height is 48 and
    				// y = (48 - 11 + 42) / 2 = 39.
    				Rect viewRect = new Rect(0, 0, textBounds.right - textBounds.left + 8, (int)((int)getTextSize() * 1.2));
    				canvas.clipRect(viewRect);
    	            int y = (viewRect.bottom + viewRect.top - metrics.bottom - metrics.top) / 2;
    	            canvas.drawText(displayText, 0.0f, y, paint);
    			}
    		};
    		textDrawable.setBounds(0, 0, textBounds.right - textBounds.left + 8, (int)((int)getTextSize() * 1.2));

        }
        else
        {
        	textDrawable = null;
        }

        setCompoundDrawables(null, null, textDrawable, null);
        setCompoundDrawablePadding(8);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

	public CustomEditText(Context context)
	{
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

    public CustomEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        inputView = null;
        showZeroDefault = false;
        selectAllOnFocus = false;
        displayText = "";
        
        // Index 8 is read as the field's input type bits and index 2 as the flag that takes the
        // project's default point name as displayText.
        TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomEditViewAttr);
        int inputType = a.getInt(8, 1);  // 1: InputType.TYPE_CLASS_TEXT
        boolean  defaultValue = a.getBoolean(2, false);
        a.recycle();
        
        // For number with decimal flag (0x2002), masking with TYPE_MASK_CLASS gives 2, which
        // equals TYPE_CLASS_NUMBER, so the zero default is enabled.
        if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER)
        {
        	showZeroDefault = true;	        		       
        }
        
        setHint(AppUtils.getStringRes(R.string.string_input));
        setHintTextColor(Color.GRAY);

        // 文字前缀
        if (defaultValue)
        	displayText = ProjectManager.getInstance().getDefaultPointName();
        
		// 初始化clean图标控制
		setupIcons();
		
        // This tests the single TYPE_CLASS_TEXT bit, not the class. Class 2 (number) gives 0 and
        // so selects all on focus; class 1 (text) and class 3 (phone) both have the bit set and do
        // not.
        selectAllOnFocus = (inputType & InputType.TYPE_CLASS_TEXT) == 0 ? true : false;
    }
    
    /**
     * CycleInterpolator repeats the 0 to 10 px horizontal shift counts times within the 1000 ms
     * duration, so 5 cycles take 200 ms each.
     */
    public static Animation createShakeAnimation(int counts)
    {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        
        return translateAnimation;
    }
    
	/**
	 * The keyboard and window rules match CustomEditCodeLayout.setInputView: the system keyboard
	 * is allowed only when no custom view is held and the setting is at least 0.
	 */
	public void setInputView(CustomInputView inputNumberView)
	{		
		if (SettingsStore.getInstance().getSoftInputType() == 0)
		{
			inputView = inputNumberView;
		}		
        // 禁用默认键盘
        AppUtils.currentActivity.getWindow().setSoftInputMode((inputView == null && SettingsStore.getInstance().getSoftInputType() >= 0) ? WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try
        {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(this, inputView == null && SettingsStore.getInstance().getSoftInputType() >= 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	public boolean isInputFocused()
	{
		return focused;
	}
	
	/// 光标至末尾
	public void placeCursor(boolean selectText)
	{
        if (focused)
        {
	        setSelection(getText().length());
			
	        if (selectText)
	        	selectAll();
        }
	}
	
	protected void clearInput()
	{
		setText("");
	}

    public void shake()
    {
    	setAnimation(createShakeAnimation(5));
    }

	/**
	 * The current text is saved, the drawables are rebuilt with the new displayText, and the same
	 * text is set again. The result is always true.
	 */
	public boolean setDisplayText(String prefixString)
	{		
		String text = getText().toString();
    	displayText = prefixString;
    	
    	// 初始化clean图标控制
		setupIcons();
		
		setText(text);
    	return true;
	}
	

    /**
     * With the zero default, "0" becomes "" on focus and "" becomes "0" on blur. Both checks use
     * the text captured at entry. On focus the cursor goes to the end and the input view receives
     * selectAllOnFocus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        focused = hasFocus;
        String text = getText().toString();
        if (hasFocus)
        {
        	if (showZeroDefault && text.equals("0"))
        	{
        		setText("");
        		text = "";
        	}
        	
        	setClearIconVisible(text.length() > 0 && isEnabled());
                        	
        	setSelection(getText().length());        	
        	if(inputView != null)
			{
				inputView.setTarget(this, selectAllOnFocus);
			}        	
        }
        else
        {
        	if (showZeroDefault && text.equals(""))
        		setText("0");
        	
            setClearIconVisible(false);
            
			if(inputView != null)
			{
				inputView.setTarget(null, false);
			}
        }
    }
    
    /**
     * Returning false leaves enter, alt and left or right navigation keys unconsumed so they reach
     * the activity. While the quick-code panel is visible, every other key edits normally.
     * Otherwise, keys assigned as numeral shortcuts are also left unconsumed instead of being
     * typed.
     */
    @Override       
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_ENTER:
    	case KeyEvent.KEYCODE_ALT_LEFT:
    	case KeyEvent.KEYCODE_ALT_RIGHT:
    	case KeyEvent.KEYCODE_DPAD_LEFT:
    	case KeyEvent.KEYCODE_DPAD_RIGHT:
    		return false;
		default:
    		break;
		}

    	View viewCodeKey =  AppUtils.currentActivity.findViewById(R.id.linearLayout_QuickCode);
    	if (viewCodeKey != null && viewCodeKey.getVisibility() == View.VISIBLE)
    	{
    		return super.onKeyDown(keyCode, event);
    	}

    	if (ShortCutSettings.getInstance().isNumeralKeycode() && ShortCutSettings.getInstance().isKeyAssigned(keyCode))
    	{
    		return false;
    	}
    	else
    	{
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    	if (focused)
    		setClearIconVisible(getText().length() > 0);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
        	// The identity check limits the clear hit zone to when the icon, not textDrawable, is
        	// showing; the zone bounds match CustomEditCodeLayout's.
        	if (getCompoundDrawables()[2] == clearIcon)
        	{
        		boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()+iconPadding) &&
	        			(event.getX() < ((getWidth() - getPaddingRight())+iconPadding));
        		        		
        		if (touchable)
        		{
        			// Clearing goes through the protected clearInput so a subclass can change what
        			// a tap on the icon does.
        			clearInput();
	            	return super.onTouchEvent(event);
        		}
        	}
            if(focused && inputView != null)
            {
                inputView.setTarget(this, selectAllOnFocus);
            }
        }
        return super.onTouchEvent(event);
    }
    

    /**
     * Hiding the icon restores textDrawable rather than leaving the slot empty.
     */
    protected void setClearIconVisible(boolean visible)
    {
        Drawable drawEdit = visible ? clearIcon : textDrawable;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawEdit,
                getCompoundDrawables()[3]);
    }
    
    /**
     * The icon follows enabled and focused only, so enabling a focused empty field still shows it
     * until the next text change.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
    	super.setEnabled(enabled);
    	setClearIconVisible(enabled && focused);
    }
}
