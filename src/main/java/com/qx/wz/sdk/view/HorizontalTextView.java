/*
 * Builds a labelled input row: a left label, a right editable field and a delete icon, inflated
 * from a layout and styled from XML attributes. Construction inflates the children, applies any
 * attributes, then wires listeners that show the delete icon only while the field is enabled,
 * focused and non-empty. Clicking anywhere on the row focuses the field and raises the soft
 * keyboard. Callers read the field as text or as a double. The keyboard type is switched by
 * matching an integer against codes that the nested enum resolves from integer resources.
 */
package com.qx.wz.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.qx.wz.sdk.R;
import com.qx.wz.sdk.interfaces.TextWatcherDigitsImp;
import com.qx.wz.sdk.interfaces.TextWatcherImpl;
import com.qx.wz.sdk.util.StrParserUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

public class HorizontalTextView extends RelativeLayout {
    /**
     * Raw hiv_inputtype attribute value, 0 when the attribute is absent; setTvRightTextDigits
     * applies it again after adding the digits watcher.
     */
    private int mInputType;
    private RTextView mTvLeftText;

    private InputEditText mTvRightText;

    private ImageView mIvDel;

    /**
     * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet, int)
     */
    public HorizontalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet)
     */
    public HorizontalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalTextView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Created lazily and then reused, so every setTvRightTextDigits call configures this same
     * watcher instance.
     */
    private TextWatcherDigitsImp mTextWatcherDigitsImp;

    private TextWatcherDigitsImp getTextWatcherDigitsImp() {
        if (ObjectUtil.isNull(mTextWatcherDigitsImp)) {
            mTextWatcherDigitsImp = new TextWatcherDigitsImp();
        }

        return mTextWatcherDigitsImp;
    }

    /**
     * The layout must provide tv_left_text, tv_right_text and iv_del with these exact types, or
     * the casts fail; initListeners uses the field and the icon without null checks.
     */
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.qx_view_horizontal_textview, this);
        mTvLeftText = (RTextView) findViewById(R.id.tv_left_text);
        mTvRightText = (InputEditText) findViewById(R.id.tv_right_text);
        mIvDel = (ImageView) findViewById(R.id.iv_del);

        // With no attributes the children keep their layout defaults; the click, text and focus
        // listeners are installed either way.
        if (ObjectUtil.nonNull(attrs)) {
            initAttrs(context, attrs);
        }
        initListeners();
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.qx_HorizontalItemView);
        if (ObjectUtil.isNull(t)) {
            return;
        }

        String leftText = t.getString(R.styleable.qx_HorizontalItemView_hiv_left_text);
        String rightText = t.getString(R.styleable.qx_HorizontalItemView_hiv_right_text);
        String rightHintText = t.getString(R.styleable.qx_HorizontalItemView_hiv_right_hint_text);
        // Colour attributes fall back to the gray resource. A resolved value of 0 (fully
        // transparent) is treated below as unset and is not applied.
        int leftTextColor = t.getColor(R.styleable.qx_HorizontalItemView_hiv_left_text_color,
            getResources().getColor(R.color.qx_gray_333333));
        int rightTextColor = t.getColor(R.styleable.qx_HorizontalItemView_hiv_right_text_color,
            getResources().getColor(R.color.qx_gray_333333));
        int rightHintTextColor = t.getColor(R.styleable.qx_HorizontalItemView_hiv_right_hint_text_color,
            getResources().getColor(R.color.qx_gray_333333));
        // getDimension returns pixels, hence COMPLEX_UNIT_PX below. The 14f fallback is not
        // converted, so with no attribute the text is 14 px, not 14 sp.
        float leftTextSize = t.getDimension(R.styleable.qx_HorizontalItemView_hiv_left_text_size, 14f);
        float rightTextSize = t.getDimension(R.styleable.qx_HorizontalItemView_hiv_right_text_size, 14f);
        int gravity = t.getInteger(R.styleable.qx_HorizontalItemView_hiv_right_gravity, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Passed straight to setVisibility, so the attribute must hold View visibility constants;
        // the default 0 is VISIBLE.
        int visibility = t.getInteger(R.styleable.qx_HorizontalItemView_hiv_left_visibility, 0);
        // 0 means no input type was requested; any other value is matched against the enum codes
        // in setInputType.
        mInputType = t.getInteger(R.styleable.qx_HorizontalItemView_hiv_inputtype, 0);
        // Recycled only after every value has been read, because a TypedArray must not be used
        // after recycle.
        t.recycle();

        if (ObjectUtil.nonNull(mTvLeftText)) {
            if (StringUtil.isNotBlank(leftText)) {
                mTvLeftText.setText(leftText);
            } else {
                mTvLeftText.setText("");
            }
            if (leftTextColor != 0) {
                mTvLeftText.setTextColor(leftTextColor);
            }
            if (leftTextSize != 0) {
                mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            }
            mTvLeftText.setVisibility(visibility);
        }

        if (ObjectUtil.nonNull(mTvRightText)) {
            if (StringUtil.isNotBlank(rightText)) {
                // The first setText(String) on InputEditText records the original value that
                // getTextValue compares against, so this call sets that baseline.
                mTvRightText.setText(rightText);
            } else {
                mTvRightText.setText("");

                // The hint is applied only when no right text is given.
                if (StringUtil.isNotBlank(rightHintText)) {
                    mTvRightText.setHint(rightHintText);
                }
            }
            if (rightTextColor != 0) {
                mTvRightText.setTextColor(rightTextColor);
            }
            if (rightTextSize != 0) {
                mTvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            }
            if (rightHintTextColor != 0) {
                mTvRightText.setHintTextColor(rightHintTextColor);
            }

            if (mInputType != 0) {
                setInputType(mInputType);
            }

            if (gravity != 0) {
                mTvRightText.setGravity(gravity);
            }
        }

    }

    private void initListeners() {
        // Hidden at first; after this, only the text watcher and the focus listener change its
        // visibility.
        mIvDel.setVisibility(GONE);

        /**
         * 容错，点击父类空白处也弹起键盘
         */
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the cursor to the end of the existing text, so typing appends; for "12.5"
                // the cursor goes to index 4.
                mTvRightText.setSelection(mTvRightText.getText().length());
                // Focusability is restored first, since requestFocus does nothing on a view that
                // is not focusable.
                mTvRightText.setFocusable(true);
                mTvRightText.setFocusableInTouchMode(true);
                mTvRightText.requestFocus();

                InputMethodManager imm
                    = (InputMethodManager) mTvRightText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTvRightText, 0);
            }
        });

        mTvRightText.addTextChangedListener(new TextWatcherImpl() {

            @Override
            public void afterTextChanged(Editable editable) {
                // 只处理可编辑文本
                if (mTvRightText.isEnabled()) {
                    if (editable.toString().length() > 0 && mTvRightText.isFocused() && mTvRightText.isEnabled()) {
                        mIvDel.setVisibility(VISIBLE);
                    } else {
                        mIvDel.setVisibility(GONE);
                    }
                }
            }
        });

        mTvRightText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies the same rule as the text watcher: gaining focus shows the icon only
                // when there is text, and losing focus always hides it.
                if (hasFocus && !TextUtils.isEmpty(getInput()) && mTvRightText.isEnabled()) {
                    mIvDel.setVisibility(VISIBLE);
                } else {
                    mIvDel.setVisibility(GONE);
                }
            }
        });

        mIvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which hides the icon because the text is now
                // empty.
                mTvRightText.setText("");
            }
        });
    }

    /**
     * 获取输入内容，并将其转换成一个double型数据；
     * 提供便利；
     *
     * <p>
     * 输入内容：如果为非法表达式内容，这即将内容作为字符串；在通过parse方法转换成double，就会得到一个默认值 输入内容：正常的数字类型表达式，则得debouble
     * 用户没有在文本框中输入内容，获取得到内容为空，这个时候的转换过程输入内容为空，直接得到默认值
     *
     * @return 通过parse转换后的double型数据
     */
    public double getDouble() {
        // Empty input returns 0 without parsing. Otherwise StrParserUtil parses with 0 as the
        // fallback, so text that is not a number, such as "abc", also yields 0.
        String input = getInput();
        if (null == input || input.isEmpty()) {
            return 0d;
        }
        return StrParserUtil.parserDouble(input, 0d);
    }

    /**
     * 获取输入框的内容
     *
     * @return 输入框的内容以String形式返回
     */
    public String getInput() {
        return mTvRightText.getText().toString();
    }

    public RTextView getTvLeftText() {
        return mTvLeftText;
    }

    public InputEditText getTvRightText() {
        return mTvRightText;
    }

    public void setEnable(boolean enable) {
        if (ObjectUtil.isNull(mTvRightText)) {
            return;
        }

        mTvRightText.setEnabled(enable);
        mTvRightText.setFocusable(enable);
        mTvRightText.setFocusableInTouchMode(enable);
        mTvRightText.setCursorVisible(enable);

        // The row follows the field's enabled state. Enabling hands focus to the field.
        // Disabling also makes the whole row unclickable, so the row's click handler can no
        // longer refocus the field; re-enabling leaves the row's focusable state off.
        setEnabled(enable);
        if (enable) {
            mTvRightText.requestFocus();
        } else {
            setFocusable(enable);
            setFocusableInTouchMode(enable);
        }
    }

    /**
     * 设置输入框的内容
     *
     * @param input 要设置的字符串
     */
    public void setInput(String input) {
        if (mTvRightText != null) {
            mTvRightText.setText(input);
        }
    }

    /**
     * 设置软键盘输入类型
     */
    public void setInputType(int type) {
        // Each code is read from integer resources on every call. A type that matches none of the
        // three codes leaves the field's current input type unchanged.
        if (type == InputType.DECIMAL_NUMBER.getCode(getContext())) {
            // Unsigned decimal input: 3.14 can be typed, but not -3.
            mTvRightText.setInputType(
                android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_VARIATION_NORMAL | android.text.InputType.TYPE_CLASS_NUMBER);
        } else if (type == InputType.DECIMAL_NUMBER_SIGNE.getCode(getContext())) {
            // Adds the signed flag, so the keyboard also accepts a leading minus, as in -3.14.
            mTvRightText.setInputType(android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED | android.text.InputType.TYPE_CLASS_NUMBER);
        } else if (type == InputType.TEXT.getCode(getContext())) {
            mTvRightText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setTvLeftText(String s) {
        if (ObjectUtil.nonNull(mTvLeftText)) {
            if (StringUtil.isNotBlank(s)) {
                mTvLeftText.setText(s);
            } else {
                mTvLeftText.setText("");
            }
        }
    }

    public void setTvRightText(String s) {
        if (ObjectUtil.nonNull(mTvRightText)) {
            if (StringUtil.isNotBlank(s)) {
                mTvRightText.setText(s);
            } else {
                mTvRightText.setText("");
            }
        }
    }

    public void setTvRightTextDigits(int digits) {
        if (ObjectUtil.nonNull(mTvRightText)) {
            // The watcher is first given the field and the digit limit, then registered as a text
            // listener.
            getTextWatcherDigitsImp().setTextWatcherDigitsImp(mTvRightText, digits);
            mTvRightText.addTextChangedListener(getTextWatcherDigitsImp());
        }

        // Applies the attribute's input type again; when it is 0 or matches no code, nothing
        // changes.
        setInputType(mInputType);
    }

    /**
     * code stores a resource id. getCode resolves it to the actual integer, and that resolved
     * value is what hiv_inputtype values are compared against.
     */
    public enum InputType {

        DECIMAL_NUMBER(R.integer.qx_decimalnumber, "正数含小数点位数"),
        DECIMAL_NUMBER_SIGNE(R.integer.qx_decimalnumbersigne, "负数含小数点位数"),
        TEXT(R.integer.qx_text, "文本类型");

        private int code;
        private String desc;

        InputType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode(Context context) {
            return context.getResources().getInteger(code);
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Replaces the stored resource id. Because enum constants are shared, the change affects
         * every user of that constant.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            // Prints the stored resource id, not the value that getCode resolves.
            return "InputType{" + "code=" + code + ", desc='" + desc + '\'' + '}';
        }
    }
}
