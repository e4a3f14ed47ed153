/*
 * A single-line or multi-line input field that paints its label on the left and, on the right,
 * either a unit name or a clear button. The label and unit are painted as compound drawables
 * rather than views. Focus and text changes swap the right drawable between the clear icon and the
 * unit icon. For numeric input types a "0" is shown as empty text while focused and restored on
 * blur. Input can be routed to a bound CustomInputView instead of the system keyboard.
 * setupHintDrawables builds the drawables, registers the listeners and clears the text, so callers
 * that change label, unit or color save the text and restore it afterwards.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView") 
public class CustomEditTextLayout extends EditText implements OnFocusChangeListener, TextWatcher 
{
	/**
	 * Shown on the right while the field is focused and non-empty; comes from the XML right
	 * drawable if one was given, otherwise from a built-in selector.
	 */
	private Drawable		clearIcon;
	/**
	 * Painted unit name shown on the right when not clearing; null when unit is empty, which
	 * leaves the right side blank.
	 */
	private Drawable		unitIcon;

	/**
	 * Mirrors the last onFocusChange value; gates the zero-clearing, the clear icon and the
	 * input-view re-targeting.
	 */
	private boolean			focused;

	private boolean			clearWhenZero		= false;
	/**
	 * True when the input class lacks the TYPE_CLASS_TEXT bit; passed to the input view together
	 * with this field as its target.
	 */
	private boolean			notifyInputView		= false;
    private int labelTextColor = Color.parseColor("#323232");
	private final int       maxLines            =8;
	private String          unit                = "";
	private String          hintText            = "";
    private OnTextChangedListener textChangedListener = null;


    private CustomInputView inputView = null;
	
	public interface OnTextChangedListener
	{
		public void onChanged();
	}
	
	@SuppressLint("HandlerLeak")
	public CustomEditTextLayout(Context context) 
	{
		this(context, null);
	}
	
	public CustomEditTextLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	public  CustomEditTextLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Attributes are read by index into the CustomEditViewAttr styleable, so the indices below
		// must follow that styleable's declaration order.
		TypedArray a = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomEditViewAttr);
        
        boolean enabled = a.getBoolean(0, true);
        boolean bProjectUnit = a.getBoolean(2, false);

		int maxLineCount = a.getInt(5, 1);

		// Must run before the text-size attribute is read below, because setDefaultParams applies
		// a default text size that the attribute then overrides.
		int bgColor = a.getColor(9, getResources().getColor(R.color.application_main_control_color));

		setDefaultParams(bgColor);

		setMaxLines(maxLineCount);

		if(maxLineCount <= 1)
		{
			setSingleLine();
		}

		float textSize = a.getDimension(1, -1.0f);

		if (textSize > 0)
		{
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		int inputType = a.getInt(8, InputType.TYPE_CLASS_TEXT);
		a.recycle();

		// numeric input: a "0" is shown as empty text while focused
		if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER)
		{
			clearWhenZero = true;
		}

		// The unit is taken once, from the project's current length unit; a later project unit
		// change needs setUnit to refresh it.
		if (bProjectUnit)
		{
			unit = ProjectManager.getInstance().getLengthUnit().getUnitName();
		}

		// Any XML text becomes the painted label, and the editable text is then cleared so that
		// the label is not also shown as content.
		setupHintDrawables(getText().toString());
        setTextInternal("");
		setEnabled(enabled);

		// TYPE_CLASS_TEXT is 1, so this is true for TYPE_CLASS_NUMBER (2) and false for
		// TYPE_CLASS_TEXT (1) or TYPE_CLASS_PHONE (3).
		notifyInputView = (inputType & InputType.TYPE_CLASS_TEXT) == 0;
	}

    private void setupHintDrawables(final String hint)
    {
        // Rebuilds both painted drawables from the current text size, labelTextColor and unit, so
        // it must be re-run after any of those change.
        hintText = hint;

		if (clearIcon == null)
		{
			clearIcon = getCompoundDrawables()[2];
		}
		if (clearIcon == null)
		{
			clearIcon = getResources().getDrawable(R.drawable.editview_delete_selector);
		}

		clearIcon.setBounds(0, 0, (int)AppUtils.dpToPxStroke(32), (int)AppUtils.dpToPxStroke(32));

        // hint made by canvas
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        paint.setColor(labelTextColor);

        setHintTextColor(Color.GRAY);

        // Clears the editable text as a side effect; setUnit and setLabelTextColor read the text
        // first and set it back afterwards.
        setTextInternal("");

		final Rect bounds = new Rect();
        final FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        paint.getTextBounds(hintText, 0, hintText.length(), bounds);

        Drawable hintIcon = new Drawable()
		{
			@Override
			public void draw(@NonNull Canvas canvas)
			{
				// Clip width is the measured label width plus 4 px, and its height is 1.2 times
				// the text size, matching the bounds set below.
				final Rect clipRect = new Rect(0, 0, bounds.right - bounds.left+4, (int)((int)getTextSize()*1.2));

				canvas.clipRect( clipRect );

				// Centers the text vertically within the clip. For example, a clip of 0..48 with
				// font top -40 and bottom 10 gives (48 + 0 - 10 + 40) / 2 = 39.
				final int baseLine = (clipRect.bottom + clipRect.top - fontMetrics.bottom - fontMetrics.top)/2;
                canvas.drawText(hintText, 0, baseLine, paint);
			}

			@Override
			public void setAlpha(int alpha)
			{}

			@Override
			public void setColorFilter(@Nullable ColorFilter colorFilter)
			{}

			@Override
			public int getOpacity()
			{
				return PixelFormat.TRANSLUCENT;
			}
		};

		// Bounds must be set here because setCompoundDrawables uses them as-is instead of the
		// intrinsic size.
		hintIcon.setBounds(0, 0, bounds.right - bounds.left+4, (int)((int)getTextSize()*1.2));


        if (!unit.isEmpty())
		{
			final Rect unitBounds = new Rect();
			paint.getTextBounds(unit, 0, unit.length(), unitBounds);

			unitIcon = new Drawable()
			{
				@Override
				public void draw(@NonNull Canvas canvas)
				{
					// The unit gets 8 px of extra width against the label's 4 px, leaving a gap
					// before the right padding.
					final Rect clipRect = new Rect(0, 0, unitBounds.right - unitBounds.left+8, (int)((int)getTextSize()*1.2));

					canvas.clipRect( clipRect );

					final int baseLine = (clipRect.bottom + clipRect.top - fontMetrics.bottom - fontMetrics.top)/2;
					canvas.drawText(unit, 0, baseLine, paint);
				}

				@Override
				public void setAlpha(int alpha)
				{}

				@Override
				public void setColorFilter(@Nullable ColorFilter colorFilter)
				{}

				@Override
				public int getOpacity()
				{
					return PixelFormat.TRANSLUCENT;
				}
			};

			unitIcon.setBounds(0, 0, unitBounds.right - unitBounds.left+8, (int)((int)getTextSize()*1.2));
		}
		else
		{
			unitIcon = null;
		}

		// setClearIconVisible reads unitIcon, so it has to run after unitIcon is rebuilt.
		setCompoundDrawables(hintIcon, null, unitIcon, null);
		setClearIconVisible(false);

		setOnFocusChangeListener(this);
		// Registered on each call to setupHintDrawables, that is from the constructor,
		// setHintText, setUnit and setLabelTextColor.
		addTextChangedListener(this);
    }
	
	/**
	 * animation
	 */
	public static Animation createShakeAnimation( int counts )
	{
		// The offset is in pixels. CycleInterpolator follows a sine, so the view swings between
		// -10 and +10 px, making counts full oscillations within 1000 ms.
		final int shakeDelta = 10;
		
		Animation translateAnimation = new TranslateAnimation(0, shakeDelta, 0, 0);
		
		CycleInterpolator cycleInterpolator = new CycleInterpolator(counts);  

		translateAnimation.setInterpolator(cycleInterpolator);  
		translateAnimation.setDuration(1000);  
		
		return translateAnimation;  
	}
	
	private void setDefaultParams(int bgColor)
	{
		setCompoundDrawablePadding(8);
		// Only the left and right padding come from the dimension resource; top and bottom keep
		// whatever the style provided.
		setPadding(getResources().getDimensionPixelSize(R.dimen.control_layout_padding), getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.control_layout_padding), getPaddingBottom());
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.control_layout_label_text_size));
        labelTextColor = Color.parseColor("#323232");
		setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        this.setBackground(new Drawable()
        {
			@Override
			public void draw(@NonNull Canvas canvas)
			{
				// Fills the whole view with bgColor and then draws a 1 dp divider along the bottom
				// edge, at y = view height.
				canvas.drawColor(bgColor);

                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.view_parting_line_color));
                paint.setAntiAlias(true);

                paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 1));
                canvas.drawLine(0, getHeight(), getWidth() - 0, getHeight(), paint);
			}

			@Override
			public void setAlpha(int alpha)
			{}

			@Override
			public void setColorFilter(@Nullable ColorFilter colorFilter)
			{}

			@Override
			public int getOpacity()
			{
				return PixelFormat.TRANSLUCENT;
			}
        });
	}

	@SuppressLint("PrivateApi")
	public void bindInputView(CustomInputView inputView)
	{
        // The input view is stored only when the soft input type setting is 0; any other setting
        // leaves the field as it was.
        if (SettingsStore.getInstance().getSoftInputType() == 0)
            this.inputView = inputView;

		// True means the system keyboard stays usable: the window mode is left unspecified and
		// show-on-focus is enabled. False hides the system keyboard so that only the bound view
		// supplies input.
		boolean showCustomKeyboard = (this.inputView == null) && (SettingsStore.getInstance().getSoftInputType() >= 0);


		AppUtils.mainActivity.getWindow().setSoftInputMode(showCustomKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED :
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		try
        {  
            // Looked up by reflection; any failure is only printed, leaving the platform's default
            // show-on-focus behaviour.
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);  
            setShowSoftInputOnFocus.setAccessible(true);  
            setShowSoftInputOnFocus.invoke(this, showCustomKeyboard);
        }  
        catch (Exception e)
        {  
        	e.printStackTrace();
        }  
	}

	public void selectAllOrEnd(boolean all)
	{
		// Does nothing when unfocused. The caret goes to the end first, so with all=false the
		// caret ends up after the last character.
		if (focused)
		{
			setSelection(getText().length());

			if (all)
			{
				selectAll();
			}
		}
	}
	
	protected void clearText()
	{
		setTextInternal("");
	}
	
	/**
	 * Text goes through setTextInternal, so a value formatting to "0" appears empty while a
	 * numeric field is focused.
	 */
	public void setFormattedValue(double dVal, int nPrecision)
	{
		setTextInternal(TextFormat.formatDecimals(dVal, nPrecision, true));
	}

	public double getDoubleValue()
	{
		return GeoMath.parseDouble(getText().toString());
	}

	public int getIntValue()
	{
		return GeoMath.parseInt(getText().toString());
	}

    public String getUnit()
	{
		return unit;
	}
	
	public double getUnitDoubleValue()
	{
		// Reads the displayed number as being in the project length unit and returns it in meters;
		// setUnitDoubleValue performs the reverse direction.
		return ProjectManager.getInstance().getLengthUnit().convertToMeters(getDoubleValue());
	}

	public void setUnitDoubleValue(double dVal)
	{
		setTextInternal(TextFormat.formatWithPrecision( ProjectManager.getInstance().getLengthUnit().toDisplayValue( dVal ), true) );
	}
	
	public void shake()
	{
		setAnimation(createShakeAnimation(5));
	}

	@SuppressLint("SetTextI18n")
    public boolean setTextInternal(String strText)
	{
		// Setting the text and then blanking it fires onTextChanged twice for a "0" in a focused
		// numeric field.
		super.setText(strText);

		if (focused && clearWhenZero)
		{
			if (strText.equals("0"))
			{
				super.setText("");
			}
		}

		// Keeps a disabled field from showing the clear button, even when text is set while it
		// still has focus.
		if (!isEnabled())
		{
			setClearIconVisible(false);
		}

		return true;
	}

	public boolean setHintText(String text)
    {
        setupHintDrawables(text);

        return true;
    }

	public boolean setUnit(String text)
	{
		// Saved because setupHintDrawables clears the text.
		String strValue = getText().toString();

		unit = text;

		setupHintDrawables(hintText);
		setTextInternal(strValue);

		return true;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		// Updated before the branches below, because setTextInternal checks focused to decide
		// whether "0" is blanked.
		focused = hasFocus;

		String text = getText().toString();
		
		if (hasFocus)
		{
			if (clearWhenZero && text.equals("0"))
			{
				// Gaining focus on "0" empties the field so that typing replaces the value instead
				// of appending to it.
				setTextInternal("");
				text = "";
			}

			setSelection(getText().length());

			setClearIconVisible(text.length() > 0 && isEnabled());
			
			if (inputView != null)
				inputView.setTarget(this, notifyInputView);
		}
		else
		{
			// Losing focus with empty numeric text puts back "0", so that getDoubleValue and
			// getIntValue see a number.
			if (clearWhenZero && text.equals(""))
			{
				setTextInternal("0");
			}
			setClearIconVisible(false);
			
			if (inputView != null)
				inputView.setTarget(null, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The width is taken straight from the spec size in every mode. Unless the height is
		// EXACTLY, it is fixed to control_layout_height whatever the content is.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);      

        if (modeHeight == MeasureSpec.EXACTLY)
		{
            setMeasuredDimension(width, height);
        }
        else
		{
            float textMaxHeight = getResources().getDimensionPixelSize(R.dimen.control_layout_height);
            setMeasuredDimension(width, (int) textMaxHeight);        
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		if (focused)
		{
			int len = s.length();
			setClearIconVisible(len > 0);
		}

		if (textChangedListener != null)
		{
			textChangedListener.onChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{ 
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP)
		{
			// A hit counts only while the clear icon is displayed. The x range runs from the
			// icon's left edge to the inner padding edge, shifted 8 px right. For example, width
			// 500, paddingRight 20 and total right padding 60 give 448 < x < 488.
			boolean isClear = getCompoundDrawables()[2] == clearIcon
					&& event.getX() > (getWidth() - getTotalPaddingRight() + 8)
					&& (event.getX() < ((getWidth() - getPaddingRight()) + 8));

			if (isClear)
			{
				// Clearing goes through setTextInternal; onTextChanged then hides the clear icon
				// because the length is now 0.
				clearText();

				return super.onTouchEvent(event);
			}

			// Re-targets the input view on each tap of an already-focused field, so the view
			// follows the field after another target has taken over.
			if(focused && inputView != null)
				inputView.setTarget(this, notifyInputView);
		}

		return super.onTouchEvent(event);
	}
	
	// 隐藏或显示清除按钮
	protected void setClearIconVisible(boolean visible) 
	{
		// Hiding the clear button always restores unitIcon, which may be null when there is no
		// unit.
		Drawable right = visible ? clearIcon : unitIcon;

		// The left, top and bottom drawables are re-read and passed back unchanged; only the right
		// slot is replaced.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	@Override
	public void setEnabled(final boolean enabled) 
	{
		// Color and hint are updated before the superclass state. A disabled field also becomes
		// unfocusable, so it never receives onFocusChange(true).
		setTextColor(enabled ? Color.BLACK : Color.GRAY);
		setHint(enabled ? AppUtils.getStringRes(R.string.string_input) : "");

		super.setEnabled(enabled);
		super.setFocusable(enabled);
		super.setFocusableInTouchMode(enabled);
	}
	
	public void setLabelTextColor(int color)
	{
        // Takes effect only through the rebuild below, since the paint captures the color when the
        // drawables are created.
        labelTextColor = color;

        String text = getText().toString();

        setupHintDrawables(hintText);
        setTextInternal(text);
	}

	public void setOnTextChanged(OnTextChangedListener listener)
	{
		textChangedListener = listener;
	}
}
