/*
 * A RelativeLayout that wraps an EditText and a delete icon for entering angles, and switches the
 * text between an input format and a display format as the field gains or loses focus. init
 * inflates the layout and applies the styled attributes, including the angle type. It then wires a
 * click handler that focuses the field and opens the keyboard, a text watcher that shows the
 * delete icon and undoes out-of-range entries, and a focus listener that converts the text. mType
 * selects both the AngleWidgetUtil formats and the range loaded by addAngleDegreeLimit. setLimit
 * replaces that range until the type is set again.
 */
package com.qx.wz.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.qx.wz.sdk.R;
import com.qx.wz.sdk.interfaces.TextWatcherDigitsImp;
import com.qx.wz.sdk.interfaces.TextWatcherImpl;
import com.qx.wz.sdk.util.AngleWidgetUtil;
import com.qx.wz.sdk.util.DFUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

/**
 * 数字格式，经纬度格式，角度格式的输入框
 * 本控件加入了角度限制功能，设置的类型不同，则进行相应的限制的范围，
 * 也可以使用setLimit(double min,double max);函数 来设置范围
 */
public class AngleInputView extends RelativeLayout {


    //角度类型
    private int mType = 0;
    private EditText mTvRightText;
    private ImageView mIvDel;
    private boolean mShowBorder;// 切换样式

    /**
     * When both are exactly -1, the text watcher does no range check. Any other pair is used as an
     * inclusive range, widened by DFUtil.getDegreePrecision().
     */
    private double min = -1, max = -1;
    /**
     * Holds the last text that passed the range check, and is restored when a later edit goes out
     * of range. It starts empty, so if the first checked edit is out of range, the field is
     * cleared.
     */
    private String preInputText = "";

    public AngleInputView(Context context) {
        super(context);
        init(context, null);
    }

    public AngleInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AngleInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * 添加 角度格式限制
     */
    private void addAngleDegreeLimit() {
        // The first two elements become min and max. If the utility returns null or fewer than two
        // values, the current limits stay as they are, including any set through setLimit.
        double[] angleDegreeLimit = AngleWidgetUtil.getAngleDegreeLimit(mType);
        if (angleDegreeLimit != null && angleDegreeLimit.length >= 2) {
            min = angleDegreeLimit[0];
            max = angleDegreeLimit[1];
        }

    }


    /**
     * 角度转化
     *
     * @param isfousced 输入框是否获得焦点
     */
    private void doAngle(boolean isfousced) {
        if (isfousced) {
            // Both branches read getInput(), so a lone "-" is converted as "0".
            mTvRightText.setText(AngleWidgetUtil.transAngleSystemToInputStr(getInput(), mType));
        } else {
            mTvRightText.setText(AngleWidgetUtil.transAngleInputToSystemStr(getInput(), mType));
        }
    }

    /**** 控制角度的显示 start ******/

    /**
     * 角度转化
     *
     * @param isfousced 获得焦点时转为输入格式，失去焦点时转为显示格式
     */
    private void doCalculateForType(boolean isfousced) {
        doAngle(isfousced);
    }

    private TextWatcherDigitsImp mTextWatcherDigitsImp;

    /**
     * Creates one watcher lazily and reuses it on every setBodyDigits call.
     */
    private TextWatcherDigitsImp getTextWatcherDigitsImp() {
        if (ObjectUtil.isNull(mTextWatcherDigitsImp)) {
            mTextWatcherDigitsImp = new TextWatcherDigitsImp();
        }
        return mTextWatcherDigitsImp;
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.qx_view_angleinputview_layout, this);

        mTvRightText = findViewById(R.id.tv_right_text);
        mIvDel = findViewById(R.id.iv_del);
        //===========设置自定义属性内容  start  ======
        if (ObjectUtil.nonNull(attrs)) {
            // Reads the qx_HorizontalItemView attribute set rather than a styleable of its own.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.qx_HorizontalItemView);
            if (ObjectUtil.nonNull(typedArray)) {
                String right_text = typedArray.getString(R.styleable.qx_HorizontalItemView_hiv_right_text);
                String right_hint_text = typedArray.getString(R.styleable.qx_HorizontalItemView_hiv_right_hint_text);
                int right_text_color = typedArray.getColor(R.styleable.qx_HorizontalItemView_hiv_right_text_color, getResources().getColor(R.color.qx_gray_333333));
                int right_text_hint_color = typedArray.getColor(R.styleable.qx_HorizontalItemView_hiv_right_hint_text_color, getResources().getColor(R.color.qx_gray_333333));
                // getDimension returns pixels and the fallback is 14 raw pixels, so the size is
                // applied with COMPLEX_UNIT_PX below.
                float right_text_size = typedArray.getDimension(R.styleable.qx_HorizontalItemView_hiv_right_text_size, 14);
                // The XML type is read before addAngleDegreeLimit runs at the end of init, so it
                // sets the initial range.
                mType = typedArray.getInteger(R.styleable.qx_HorizontalItemView_hiv_right_type, 0);
                mShowBorder = typedArray.getBoolean(R.styleable.qx_HorizontalItemView_hiv_showborder, false);
                if (mShowBorder) {
                    setBackground(context.getResources().getDrawable(R.drawable.qx_gray_stroke_bg));
                } else {
                    setBackground(null);
                }

                if (ObjectUtil.nonNull(mTvRightText)) {
                    if (StringUtil.isNotBlank(right_text)) {
                        mTvRightText.setText(right_text);
                    } else {
                        mTvRightText.setText("");
                        if (StringUtil.isNotBlank(right_hint_text)) {
                            mTvRightText.setHint(right_hint_text);
                        }
                    }
                    // A color of 0 is taken as unset, so a fully transparent color can't be
                    // applied this way.
                    if (right_text_color != 0) {
                        mTvRightText.setTextColor(right_text_color);
                    }
                    if (right_text_size != 0) {
                        mTvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, right_text_size);
                    }
                    if (right_text_hint_color != 0) {
                        mTvRightText.setHintTextColor(right_text_hint_color);
                    }
                }

                // Recycling happens only after every attribute has been read.
                typedArray.recycle();
            }
        }

        //===========设置自定义属性内容  end  ======
        mIvDel.setVisibility(GONE);


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取焦点
                mTvRightText.setSelection(mTvRightText.getText().length());
                mTvRightText.setFocusable(true);
                mTvRightText.setFocusableInTouchMode(true);
                mTvRightText.requestFocus();

                InputMethodManager imm = (InputMethodManager) mTvRightText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTvRightText, 0);
            }
        });
        /******* 其他数据格式化  start ******/


        mTvRightText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // This also runs for programmatic setText, including the restore below and the
                // conversions in doAngle.
                if (mTvRightText.isEnabled()) {
                    String ans = editable.toString();
                    // The check runs only for non-empty text while the field is focused. Text set
                    // while unfocused, such as the display string written on blur, skips the range
                    // check and hides the icon.
                    if (ans.length() > 0 && mTvRightText.isFocused() && mTvRightText.isEnabled()) {
                        mIvDel.setVisibility(VISIBLE);

                        if (max == -1 && min == -1) {
                            return;
                        }

                        String input = getInput();
                        try {
                            // Partial input that can't be parsed throws, and the exception is
                            // ignored. The text stays and preInputText keeps its old value.
                            double degree = AngleWidgetUtil.transAngleInputToDegree(input);
                            // The precision widens the range at both ends. With max 90 and
                            // precision p, 90 + p/2 is accepted and 90 + 2p is reverted with a
                            // toast.
                            if (degree - max > DFUtil.getDegreePrecision() || degree - min < -DFUtil.getDegreePrecision()) {
                                // Setting the text re-enters this watcher with the restored text.
                                mTvRightText.setText(preInputText);
                                mTvRightText.setSelection(preInputText.length());
                                Toast.makeText(getContext(), "超过输入限制", Toast.LENGTH_LONG).show();
                            } else {
                                // Stores getInput(), so an accepted lone "-" is remembered as "0".
                                preInputText = input + "";
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        mIvDel.setVisibility(GONE);

                    }
                }
            }
        });

        mTvRightText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus, the icon is shown only for an enabled field with text.
                    // Losing focus always hides it.
                    if (!TextUtils.isEmpty(getInput()) && mTvRightText.isEnabled()) {
                        mIvDel.setVisibility(VISIBLE);
                    }
                } else {
                    mIvDel.setVisibility(GONE);
                }


                // Conversion runs after the icon update. On focus gain, the converted input text
                // then passes through the watcher's range check.
                doCalculateForType(hasFocus);
            }
        });

        mIvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, whose empty-text branch hides the icon again.
                mTvRightText.setText("");
            }
        });
        addAngleDegreeLimit();

    }


    /**
     * 角度的类型
     *
     * @param type 类型
     */
    public void setType(int type) {
        // Limits are reloaded only once the view is inflated. Text already shown is not converted
        // to the new type.
        this.mType = type;
        if (ObjectUtil.nonNull(mTvRightText)) {
            addAngleDegreeLimit();
        }
    }

    public void setLatitudeType() {
        // The limits are reloaded for the new type, as in setType.
        mType = getResources().getInteger(R.integer.qx_latitude);
        addAngleDegreeLimit();
    }

    public void setLongitudeType() {
        mType = getResources().getInteger(R.integer.qx_longitude);
        addAngleDegreeLimit();
    }


    /**
     * Nothing checks that min is at most max. Passing -1 for both turns checking off, and a later
     * type change overwrites these values.
     */
    public void setLimit(double min, double max) {
        this.min = min;
        this.max = max;
    }


    /**
     * 设置输入限制
     *
     * @param digits 小数点后几位
     */
    public void setBodyDigits(int digits) {
        if (ObjectUtil.nonNull(mTvRightText)) {
            // Configures the shared watcher with the digit count before registering it on the
            // field.
            getTextWatcherDigitsImp().setTextWatcherDigitsImp(mTvRightText, digits);

            mTvRightText.addTextChangedListener(getTextWatcherDigitsImp());
        }
    }

    /**
     * 设置输入内容
     * 如果输入内容时 角度的数据，则需要注意类型
     *
     * @param value 输入内容
     */
    public void setBody(String value) {
        if (ObjectUtil.nonNull(mTvRightText)) {
            if (StringUtil.isNotBlank(value)) {
                // The value is shown as given, with no format conversion. A null, empty or blank
                // value clears the field.
                mTvRightText.setText(value);
            } else {
                mTvRightText.setText("");
            }
        }
    }

    /**
     * 设置 输入 格式的数据
     *
     * @param value 角度值
     */
    public void setBodyForDegree(double value) {
        if (ObjectUtil.nonNull(mTvRightText)) {
            // Picks the format from the current focus: input format while focused, display format
            // otherwise, the same split that doAngle uses.
            mTvRightText.setText(AngleWidgetUtil.transAngleDegreeToSystemStr(value, mType, mTvRightText.hasFocus()));
        }
    }

    /**
     * 设置 输入 格式的数据
     *
     * @param value 弧度值
     */
    public void setBodyForRadian(double value) {
        if (ObjectUtil.nonNull(mTvRightText)) {
            mTvRightText.setText(AngleWidgetUtil.transAngleRadianToSystemStr(value, mType, mTvRightText.hasFocus()));
        }
    }

    /**
     * 如果设置为角度则返回角度值
     */
    public double getDegree() {
        if (ObjectUtil.nonNull(mTvRightText) && ObjectUtil.nonNull(mTvRightText.getText())) {
            // Converts the raw text rather than getInput(), so a lone "-" reaches the utility
            // unchanged.
            return AngleWidgetUtil.transAngleInputToDegree(mTvRightText.getText().toString());
        }
        // Without text, the result is whatever the utility returns for an empty string.
        return AngleWidgetUtil.transAngleInputToDegree("");
    }

    /**
     * 如果设置为角度则返回弧度值
     */
    public double getRadian() {
        if (ObjectUtil.nonNull(mTvRightText) && ObjectUtil.nonNull(mTvRightText.getText())) {
            return AngleWidgetUtil.transAngleInputToRadian(mTvRightText.getText().toString());
        }
        return AngleWidgetUtil.transAngleInputToRadian("");
    }

    /**
     * 获取有效输入，
     * 如果为单纯的 “-” 则取值0
     */
    public String getInput() {
        String input = mTvRightText.getText().toString();
        // Only the exact single character "-" is replaced; inputs such as "-." are returned
        // unchanged.
        if (StringUtil.isNotBlank(input) && input.length() == 1 && input.equals("-")) {
            input = "0";
        }
        return input;
    }

    public EditText getBodyView() {
        return mTvRightText;
    }

    /**
     * 设置输入框是否可用
     *
     * @param enble 是否可用
     */
    public void setEnable(boolean enble) {
        if (ObjectUtil.isNull(getBodyView())) {
            return;
        }
        // A disabled field also stops the text watcher's logic, because the watcher first checks
        // isEnabled().
        getBodyView().setEnabled(enble);
        getBodyView().setFocusable(enble);
        getBodyView().setFocusableInTouchMode(enble);
        getBodyView().setCursorVisible(enble);
        // This container follows the input's enabled state. Enabling takes focus, which shows
        // the input format.
        this.setEnabled(enble);
        if (enble) {
            getBodyView().requestFocus();
        } else {
            // Focusability of the container is removed when disabling, but enabling does not set
            // it back.
            this.setFocusable(enble);
            this.setFocusableInTouchMode(enble);
        }

    }

    /**
     * 清除所有数据
     */
    public void clearAll() {
        // If the field is enabled, the watcher's empty-text branch also hides the delete icon.
        mTvRightText.setText("");
    }
}
