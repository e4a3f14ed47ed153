/*
 * A single-line, right-aligned EditText with three extras. It draws a fixed text label in its left
 * compound slot. It shows a clear icon on the right while it is focused and holds text. It offers
 * a suggestion popup built from the current code library. Each user edit runs through
 * afterTextChanged into updateSuggestions, which creates the popup on first use and then shows or
 * dismisses it depending on whether the adapter's filter matches the text. Picking a suggestion,
 * or any other text set from code, sets updatingText around setText so that the change closes the
 * popup instead of reopening it. The popup's open state is tracked in popupShowing, which is
 * shared by the popup subclass and its dismiss listener. When a custom input view is set, focus
 * changes and taps register this field as its target.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.software.settings.SettingsStore;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("AppCompatCustomView")
public class CustomEditCodeLayout extends EditText implements View.OnFocusChangeListener, TextWatcher
{	
	/**
	 * Stays null unless setInputView is given a view while the soft input type setting is 0; when
	 * set, it receives this field as target on focus and on tap.
	 */
	private CustomInputView inputView;	
	/**
	 * Mirrors the last onFocusChange value; it gates the clear icon in onTextChanged and cursor
	 * moves in selectCode.
	 */
	private boolean focused;
	
	/**
	 * Parallel to codeValues: entry i of both lists comes from code i of the library and is handed
	 * to the adapter as a pair.
	 */
	private ArrayList <String> codeNames;
	private ArrayList <String> codeValues;
	private SearchListAdapter suggestionAdapter;
	private ListPopupWindow suggestionPopup;
	/**
	 * isShowing is overridden to return this flag, so it must be set true after show and false in
	 * the dismiss listener.
	 */
	private boolean popupShowing;
	
	/**
	 * Last library loaded; refreshCodes compares it by reference to skip reloading.
	 */
	CodeLibrary codeLibrary;
		
    /**
     * Pixel offset added to both edges of the clear icon's touch zone in onTouchEvent.
     */
    private final int iconPadding = 8;
    private Drawable clearIcon;
    /**
     * Kept so setLabelTextColor can rebuild the label with the same text.
     */
    private String iconText;
    private int labelTextColor;

	/**
	 * Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
	 */
	private void applyStyle()
	{
		setCompoundDrawablePadding(8);
		setPadding(getResources().getDimensionPixelSize(R.dimen.control_layout_padding), getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.control_layout_padding), getPaddingBottom());
		setTextSize(0, getResources().getDimensionPixelSize(R.dimen.control_layout_label_text_size));
        labelTextColor = Color.parseColor("#323232");
		
		setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setMaxLines(1);	
        
	    // The background reads the view's width and height at draw time, so the fill and the
	    // bottom separator line follow any resize without rebuilding the drawable.
	    Drawable drawable = new Drawable()
	    {				
			@Override
			public int getOpacity()
			{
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
				int colorFrom = getResources().getColor(R.color.application_main_control_color);
				canvas.drawColor(colorFrom);
				
				Paint paint2 = new Paint();
				paint2.setColor(getResources().getColor(R.color.view_parting_line_color));
				paint2.setAntiAlias(true);
				paint2.setStrokeWidth(AppUtils.dpToPx(getContext(), 1));			
				canvas.drawLine(0, getHeight(), (float)getWidth(), getHeight(), paint2);
			}
		};		
		setBackgroundDrawable(drawable);
	}
	
	/**
	 * Builds the left label drawable from codeValue and prepares the right clear icon. A right
	 * drawable already set, for example from XML, is reused; otherwise the default delete selector
	 * is used.
	 */
	private void setupClearIcon(String codeValue)
    {
	    iconText = codeValue;
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
        {
        	clearIcon = getResources().getDrawable(R.drawable.editview_delete_selector);
        }
        
        clearIcon.setBounds(0, 0, (int)AppUtils.dpToPxStroke(32), (int)AppUtils.dpToPxStroke(32));
        
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        paint.setColor(labelTextColor);

        final Rect textBounds = new Rect();
        // This empties the field, so a caller that must keep the current text has to save and
        // restore it, as setLabelTextColor does.
        setText("");
        paint.getTextBounds(codeValue, 0, codeValue.length(), textBounds);

        final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

        Drawable drawable = new Drawable() 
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
				// The label is clipped to the text width plus 4 px and 1.2 times the text size in
				// height. The baseline centres the font box: for text size 40, height 48, metrics
				// top -42 and bottom 11, y = (48 - 11 + 42) / 2 = 39.
				Rect viewRect = new Rect(0, 0, textBounds.right - textBounds.left + 4, (int)((int)getTextSize() * 1.2));
				canvas.clipRect(viewRect);
	            int y = (viewRect.bottom + viewRect.top - metrics.bottom - metrics.top) / 2;
	            canvas.drawText(codeValue, 0.0f, y, paint);
			}
		};
		// The bounds match the clip rectangle, so TextView reserves exactly the label's width on
		// the left.
		drawable.setBounds(0, 0, textBounds.right - textBounds.left + 4, (int)((int)getTextSize() * 1.2));

		setCompoundDrawables(drawable, null, clearIcon, null);				
		// setClearIconVisible swaps only the right slot, so the label just set stays in place.
		setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
	
	/**
	 * The item click passes false to selectCode, so a chosen suggestion is placed with the cursor
	 * at the end rather than fully selected.
	 */
	private void setupPopup()
	{
		suggestionPopup = new ListPopupWindow(getContext())
		{
			@Override
			public boolean isShowing()
			{
				return popupShowing;
			}
			
			@Override
			public void show()
			{
				super.show();
				popupShowing = true;
			}
		};
		suggestionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectCode(((FilterableAdapter)parent.getAdapter()).getItemText(position), false);
			}
		});
		suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		suggestionPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		suggestionPopup.setWidth(ListPopupWindow.WRAP_CONTENT);
		suggestionPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
		suggestionPopup.setAnchorView(this);
		suggestionPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				popupShowing = false;
			}
		});
	}
	
	/**
	 * The popup is created and bound to the adapter lazily, on the first non-empty user edit.
	 * Exceptions from show or dismiss are swallowed, so a window that cannot be shown does not
	 * interrupt typing.
	 */
	private void updateSuggestions(String text)
	{
		// update filter
		if (suggestionPopup == null)
		{
			setupPopup();			
			suggestionPopup.setAdapter(suggestionAdapter);
		}
		
		if (suggestionPopup != null && suggestionAdapter != null && suggestionAdapter.getFilter() != null)
		{
			try
			{			
				if (suggestionAdapter.getFilter().matches(text))
					suggestionPopup.dismiss();
				else
					suggestionPopup.show();
			}
			catch (Exception t)
			{
			}
		}
		else
		{
			try
			{			
				if (suggestionPopup != null)
					suggestionPopup.dismiss();
			}
			catch (Exception t)
			{
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * While focused, the clear icon appears as soon as the text is non-empty and disappears when
	 * it is emptied.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (focused)
			setClearIconVisible(s.length() > 0);
	}

	/**
	 * Both text set from code (updatingText) and empty text only close the popup; any other edit
	 * refilters it.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		String edit = s.toString();
		if (updatingText || TextUtils.isEmpty(edit))
		{
			try 
			{
				if (suggestionPopup != null && suggestionPopup.isShowing())
				{
					suggestionPopup.dismiss();
				}	
			} 
			catch (Exception e)
			{
			}
		}
		else
		{
			updateSuggestions(edit);
		}
	}
	
	public CustomEditCodeLayout(@NonNull Context context)
	{
		this(context, null);
	}
	
	/**
	 * Set true around setText calls made from code so that afterTextChanged closes the popup
	 * instead of filtering.
	 */
	public boolean updatingText;
	

	public CustomEditCodeLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
    /**
     * The order matters. applyStyle sets the text size and color that the label paint reads.
     * setupClearIcon turns any text from XML into the label and empties the field. The adapter
     * must exist before refreshCodes calls setData on it.
     */
    public CustomEditCodeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {    	
        super(context, attrs, defStyleAttr);
        
        inputView = null;      
        
        codeNames = new ArrayList<String>();
        codeValues = new ArrayList<String>();
        suggestionAdapter = null;
        codeLibrary = null;
        
        labelTextColor = Color.parseColor("#323232");
        
        iconText = "";
        updatingText = false;

        // 初始化style控制
        applyStyle();

        // 初始化clean图标控制
        setupClearIcon(getText().toString());
        
        // 初始化suggestion
        suggestionAdapter = new SearchListAdapter(context);
                            
        // 更新适配器
        refreshCodes();
    }
    

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * The system keyboard is allowed only when no custom view is held and the setting is at least
     * 0. For example, setting 0 with a view hides it, setting 1 ignores the view and allows it,
     * and setting -1 hides it. A view set earlier is kept if the setting is later non-zero.
     */
    public void setInputView(CustomInputView inputCodeView)
	{		
		if (SettingsStore.getInstance().getSoftInputType() == 0)
		{
			inputView = inputCodeView;
		}	
		
        // 禁用默认键盘
        AppUtils.currentActivity.getWindow().setSoftInputMode((inputView == null && SettingsStore.getInstance().getSoftInputType() >= 0) ? WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setShowSoftInputOnFocus is looked up by name, so a lookup or invoke failure is only
        // printed and the window mode set above still applies.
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
    
	/**
	 * Only a different library instance triggers a reload; changes inside the same library object
	 * are not picked up here. A null library empties both lists.
	 */
	public void refreshCodes()
	{
		CodeLibrary codeLibrary2 = CodeLibraryManager.getInstance().getCurrentLibrary();
		
		if (codeLibrary == codeLibrary2)
			return;
		
		codeLibrary = codeLibrary2;

		codeNames.clear();
		codeValues.clear();
		if (codeLibrary2 != null)
		{			
	        for (int i=0; i<codeLibrary2.size(); ++i)
			{
				CadEntity item = codeLibrary2.getCode(i);
				codeNames.add(item.defaultLabel);
				codeValues.add(item.getDisplayName());
			}        	 
		}
		suggestionAdapter.setData(codeNames, codeValues);		
	}

	/**
	 * updatingText keeps this programmatic setText from reopening the popup; the cursor is moved
	 * only while focused, since setSelection on an unfocused field is skipped.
	 */
	public void selectCode(String codeValue, boolean selectAll)
	{
		// 更新控件值
		updatingText = true;
        setText(codeValue);
        updatingText = false;
        
        // 更新光标位置
        if (focused)
        {
	        setSelection(getText().length());
			
	        // selectAll comes after moving the cursor, so the final state is the whole text
	        // selected.
	        if (selectAll)
	        	selectAll();
        }		
	}
    
    /**
     * Gaining focus shows the clear icon only for non-empty text in an enabled field and attaches
     * the input view. Losing focus closes the popup, hides the icon and detaches the input view.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        focused = hasFocus;
        if (hasFocus)
        {
        	setClearIconVisible(getText().toString().length() > 0 && isEnabled());        	
        	
			if(inputView != null)
			{
				inputView.setTarget(this, false);
			}
        }
        else
        {
        	try 
			{
				if (suggestionPopup != null && suggestionPopup.isShowing())
				{
					suggestionPopup.dismiss();
				}	
			} 
			catch (Exception e)
			{
			}
        	
            setClearIconVisible(false);
            
			if(inputView != null)
			{
				inputView.setTarget(null, false);
			}
        }
    }
    
    protected void setClearIconVisible(boolean visible)
    {
        Drawable x = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                x,
                getCompoundDrawables()[3]);
    }
    
    /**
     * The clear zone lies between width - totalPaddingRight + 8 and width - paddingRight + 8. For
     * example, with width 600, right padding 20, a 32 px icon and drawable padding 8,
     * totalPaddingRight is 60, so taps with x between 548 and 588 clear the field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (getCompoundDrawables()[2] != null)
            {
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()+iconPadding)
                                && (event.getX() < ((getWidth() - getPaddingRight())+iconPadding));
                if (touchable)
                {         	 
	            	// Clearing fires afterTextChanged with empty text, which closes the popup; the
	            	// event still goes to super for normal cursor handling.
	            	setText("");
	            	return super.onTouchEvent(event);
                }
            }
            // Each tap while focused re-registers this field as the input view's target.
            if(focused && inputView != null)
            {
                inputView.setTarget(this, false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rebuilding the label empties the field, so the previous text is saved first and restored
     * under updatingText to keep the popup closed.
     */
    public void setLabelTextColor(int newTextColor)
    {
    	labelTextColor = newTextColor;

    	String textBeforeUpdate = getText().toString();  		
        setupClearIcon(iconText);
        
        updatingText = true;
        setText(textBeforeUpdate);
        updatingText = false;
    }
}
