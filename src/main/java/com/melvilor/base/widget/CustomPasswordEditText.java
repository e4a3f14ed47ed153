/*
 * Masked text field that draws its caption as the left compound drawable and an eye icon as the
 * right one, switching between masked and visible input when the icon is tapped. renderLabel,
 * updatePasswordIcon and the setInputType override keep the icon in step with the current input
 * type, and setPasswordIconVisible only swaps the right drawable. passwordText holds text set
 * through setPasswordText while masked and is emptied when the field is cleared or revealed.
 * bindInputView decides whether a CustomInputView or the system keyboard serves the field, and
 * focus changes and taps point that view at it.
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
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView")
public class CustomPasswordEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{
	/**
	 * Input view that receives this field as its target; kept only when the soft input setting is
	 * 0.
	 */
	private CustomInputView			inputView = null;
    /**
     * Copy of the focus state so a tap on an already focused field can re-target the input view.
     */
    private boolean 				focused;
    /**
     * Text last set through setPasswordText while the field was masked; empty otherwise.
     */
    private String 					passwordText = "";
    private int 					textColor = Color.parseColor("#323232");
    /**
     * Gap in pixels between the text and the compound drawables; the icon hit test in onTouchEvent
     * adds the same 8.
     */
    private final int 				iconPadding = 8;
    private Drawable 				passwordIcon;
    private String					labelText = "";

    /**
     * Draws the label into a drawable 4 px wider than the measured text and 1.2 times the text
     * size high, and installs it on the left beside the current eye icon. The Paint captures
     * textColor at this moment, so a colour change needs another call, as setLabelTextColor does.
     */
    private void renderLabel(final String label)
    {
        this.labelText = label;
        updatePasswordIcon();

        final Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        paint.setColor(textColor);

        final Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        Drawable textDrawable = new Drawable()
        {
            @Override
            public void draw(@NonNull Canvas canvas)
            {
                Rect rect = new Rect(0, 0, bounds.right - bounds.left+4,  (int)((int)CustomPasswordEditText.this.getTextSize()*1.2));

                canvas.clipRect(rect);

                // Baseline that centres the glyphs vertically in the clip rect. Example: a text
                // size of 40 gives a rect 48 high; with font metrics top -38 and bottom 10, base
                // is (48 - 10 + 38) / 2 = 38.
                int base = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;

                canvas.drawText(label, 0, base, paint);
            }

            @Override
            public void setAlpha(int i)
            {
            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter)
            {
            }

            @Override
            public int getOpacity()
            {
                return PixelFormat.TRANSLUCENT;
            }
        };

        textDrawable.setBounds(0, 0, bounds.right - bounds.left + 4, (int)((int)CustomPasswordEditText.this.getTextSize()*1.2));
        setCompoundDrawables(textDrawable, null, passwordIcon, null);

        setPasswordIconVisible(true);

        // Register the text watcher only once, even when the label is rendered again
        removeTextChangedListener(this);
        addTextChangedListener(this);
    }

    /**
     * Applies padding, text size, right alignment, a single line and the masked text type, then a
     * flat background in the control colour with a 1 dp divider along the bottom edge.
     */
    private void initStyle()
    {
        setCompoundDrawablePadding(iconPadding);

        setPadding(getResources().getDimensionPixelSize(R.dimen.control_layout_padding), getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.control_layout_padding)/2, getPaddingBottom());

        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.control_layout_label_text_size));

        textColor = Color.parseColor("#323232");
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        setMaxLines(1);

        // Goes through the overridden setInputType, so the eye icon is loaded here.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 设置背景
        setBackgroundDrawable(
                new Drawable()
                {
                    @Override
                    public void draw(@NonNull Canvas canvas)
                    {
                        canvas.drawColor(getResources().getColor(R.color.application_main_control_color));

                        Paint paint = new Paint();
                        paint.setColor(getResources().getColor(R.color.view_parting_line_color));
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(AppUtils.dipToPx(getContext(), 1));
                        // The line sits at y = getHeight(), so only the upper half of the stroke
                        // falls inside the view.
                        canvas.drawLine(0, getHeight(), getWidth() - 0.0F, getHeight(), paint);
                    }

                    @Override
                    public void setAlpha(int i)
                    {

                    }

                    @Override
                    public void setColorFilter(@Nullable ColorFilter colorFilter)
                    {

                    }

                    @Override
                    public int getOpacity()
                    {
                        return PixelFormat.TRANSLUCENT;
                    }
                });
    }

    public CustomPasswordEditText(Context context)
    {
        this(context, null);
    }

    public CustomPasswordEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }


    /**
     * Styling runs first so renderLabel measures with the final text size; the initial text
     * becomes the label, and the editable text is then cleared through setPasswordText.
     */
    public CustomPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initStyle();

        getPaint().setFakeBoldText(true);
        renderLabel(getText().toString());
        setOnFocusChangeListener(this);

        setPasswordText("");
    }

    /**
     * Display icon while masked, hide icon otherwise, sized 40 dp square. Only the field changes;
     * the icon appears after setPasswordIconVisible or setCompoundDrawables.
     */
    private void updatePasswordIcon()
    {
        passwordIcon = getResources().getDrawable(isPasswordInput() ? R.drawable.icon_edit_display : R.drawable.icon_edit_hide);
        passwordIcon.setBounds(0, 0, (int)AppUtils.dpToPx(40), (int)AppUtils.dpToPx(40));
    }

    protected void togglePasswordVisibility()
    {
        if (isPasswordInput())
        {
            // The visible-password variation is not a masked type, so isPasswordInput returns false
            // and the next toggle masks the field again.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            // When passwordText is not empty, revealing clears the whole field instead of showing
            // that text.
            if (!passwordText.isEmpty())
            {
                setPasswordText("");
            }
        }
        else
        {
            setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        updatePasswordIcon();

        this.setPasswordIconVisible(true);

        Editable etext = this.getText();
        // Puts the cursor at the end after the type change.
        Selection.setSelection(etext, etext.length());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Forwards every edit to the external listener, if one is set.
        if (null != textChangedListener)
        {
            textChangedListener.onTextChange();
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Clearing the field by hand also forgets the stored password.
        if (s.length() <= 0)
        {
            this.passwordText = "";
        }
    }

    /**
     * true selects the masked variation and false the visible one.
     */
    public void setPasswordShown(boolean bShown)
    {
        if (bShown)
        {
            this.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

        updatePasswordIcon();

        setPasswordIconVisible(true);

        Editable etext = this.getText();
        Selection.setSelection(etext, etext.length());
    }

    /**
     * Keeps the given input view only when the soft input setting is 0. The system keyboard is
     * allowed on focus only when no input view is kept and the setting is not negative; otherwise
     * the main activity window is told to keep it hidden.
     */
    public void bindInputView(CustomInputView etInput)
    {
         if (SoftwareSettings.getInstance().getSoftInputType() == 0)
         {
             this.inputView = etInput;
         }

        AppUtils.mainActivity.getWindow().setSoftInputMode((this.inputView == null && SoftwareSettings.getInstance().getSoftInputType() >= 0) ? WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try
        {
            // Calls setShowSoftInputOnFocus by reflection; any failure is printed and the field
            // keeps its previous keyboard behaviour.
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(this, (this.inputView == null && SoftwareSettings.getInstance().getSoftInputType() >= 0));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean isPasswordInput()
    {
        return isPasswordInputType(getInputType());
    }

    /**
     * Compares only the class and variation bits, so extra flags do not matter; the
     * visible-password variation is not counted as masked.
     */
    private boolean isPasswordInputType(int inputType)
    {
        final int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);

        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public double getDoubleValue()
    {
        return GeoMath.parseDouble(this.getText().toString());
    }

    public int getIntValue()
    {
        return GeoMath.parseInt(this.getText().toString());
    }

    /**
     * Parses the text with GeoMath and converts it from the project's unit type to meters.
     */
    public double getUnitDoubleValue()
    {
        return ProjectManager.getInstance().getUnitType().convertToMeters(this.getDoubleValue());
    }

    /**
     * Returns true in every case.
     */
    public boolean setPasswordText(String strText)
    {
        if (isPasswordInput())
        {
            this.passwordText = strText;
        }
        else
        {
            this.passwordText = "";
        }

        super.setText(strText);

        // A disabled field keeps its eye icon hidden even after new text.
        if (!isEnabled())
            setPasswordIconVisible(false);

        return true;
    }

    public boolean setLabelText(String label)
    {
        this.renderLabel(label);

        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Gaining focus points the input view at this field; losing it detaches the field.
        focused = hasFocus;
        if (hasFocus)
        {
            if (this.inputView != null)
            {
                this.inputView.setTarget(this, false);
            }
        }
        else
        {
            if (this.inputView != null)
            {
                this.inputView.setTarget(null, false);
            }
        }
    }

    /**
     * Width follows the measure spec; height comes from the spec only when exact and from
     * control_layout_height otherwise.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY)
        {
            setMeasuredDimension(widthSize, heightSize);
        }
        else
        {
            setMeasuredDimension(widthSize, getResources().getDimensionPixelSize(R.dimen.control_layout_height));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int i = event.getAction();

        if (MotionEvent.ACTION_UP == i)
        {
            // Hit test for the right drawable: x must lie between the start of the end padding
            // area and the right padding edge, both shifted 8 px. Example: width 600, right
            // padding 20 and an 80 px icon give total right padding 108, so a tap with 500 < x <
            // 588 toggles.
            boolean bClickPasswordIcon = this.getCompoundDrawables()[2] != null && event.getX() > this.getWidth() - this.getTotalPaddingRight() + 8 && event.getX() < this.getWidth() - this.getPaddingRight() + 8;

            if (bClickPasswordIcon)
            {
                togglePasswordVisibility();
                return super.onTouchEvent(event);
            }

            // Other taps on an already focused field re-target the input view, since no focus
            // change occurs.
            if (focused && this.inputView != null)
            {
                this.inputView.setTarget(this, false);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * A disabled field cannot take focus and hides its icon; enabling shows the icon again.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setFocusableInTouchMode(enabled);

        setPasswordIconVisible(enabled);
    }


    /**
     * Every type change reloads the icon and shows it, so callers do not refresh it themselves.
     */
    @Override
    public void setInputType(int type)
    {
        super.setInputType(type);

        updatePasswordIcon();

        setPasswordIconVisible(true);
    }

    /**
     * Re-renders the label with the new colour and puts the current text back through
     * super.setText, which leaves passwordText unchanged.
     */
    public void setLabelTextColor(int textColor)
    {
        this.textColor = textColor;
        String text = getText().toString();
        renderLabel(labelText);
        super.setText(text);
    }

    private OnTextChangedListener textChangedListener = null;

    public void setOnTextChanged(OnTextChangedListener textChangedListener)
    {
        this.textChangedListener = textChangedListener;
    }

    /**
     * Replaces only the end drawable, keeping the label and the top and bottom drawables as they
     * are.
     */
    public void setPasswordIconVisible(boolean visible)
    {
        Drawable drawableEnd = visible ? passwordIcon : null;

        // 重新设置 Drawable
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawableEnd, getCompoundDrawables()[3]);
    }

    public interface OnTextChangedListener
    {
        void onTextChange();
    }
}
