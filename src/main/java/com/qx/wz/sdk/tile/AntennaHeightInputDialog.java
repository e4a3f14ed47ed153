/*
 * Shows a dialog for entering an antenna height and choosing between two height types with radio
 * buttons, then hands the result to a ConfirmListener. A static showDialog factory packs every
 * option into the fragment arguments; onViewCreated loads the stored AntennaHeight from
 * DeviceConfigUtil, or creates one, and initDialog reads the arguments and wires the views. On
 * confirm the input is checked for emptiness and range, parsed, written into that same
 * AntennaHeight object and passed to the listener, whose default handler saves it back. The static
 * lastType is shared by all instances and records the type in force when the view was set up.
 */
package com.qx.wz.sdk.tile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.interfaces.TextWatcherImpl;
import com.qx.wz.sdk.util.AntennaUtil;
import com.qx.wz.sdk.util.AppToast;
import com.qx.wz.sdk.util.DeviceConfigUtil;
import com.qx.wz.sdk.util.KeyboardUtils;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.sdk.util.StrParserUtil;

/**
 * 天线高输入对话框
 */

public class AntennaHeightInputDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Argument keys written by the main showDialog overload and read back in initDialog.
     */
    public static String KEY_TITLE = "key_title";
    public static String KEY_INPUT = "key_input";
    public static String KEY_UNIT = "key_unit";
    public static String KEY_ALLOW_EMPTY = "key_allow_empty";
    public static String KEY_INPUT_TYPE = "key_input_type";
    public static String KEY_HEIGHT_TYPE = "key_height_type";
    public static String KEY_MAX_VALUE = "key_max_value";
    public static String KEY_MIN_VALUE = "KEY_min_value";

    //输入相同不回调
    public static String KEY_INPUT_SAME_NOT_CALLBACK = "key_input_same_not_callback";

    /**
     * Object edited by this dialog: set in onViewCreated before initDialog runs, its type changed
     * by the radio buttons, its title and height set on confirm, and then handed to the listener
     * itself.
     */
    private AntennaHeight mAntennaHeight;

    protected TextView ditTitle;
    protected TextView ditUnit;
    public    EditText ditInput;
    protected TextView ditBtConfirm;
    protected ImageView mIvDel;

    protected ConfirmListener mConfirmListener;

    protected boolean isAllowEmpty;
    protected boolean isSameNoCallback;
    protected String lastInput;

    RadioButton mGanGao;
    RadioButton mDaoCePian;
    /**
     * Type requested through the arguments; -9999 means keep the type already stored in
     * mAntennaHeight.
     */
    private int heightType = 0;

    /**
     * 打开对话框时的高度类型
     */
    private static int lastType = -1;

    /**
     * Range limits from the arguments; when both are 0.00, checkValidMaxMinParams skips range
     * checking.
     */
    private double minValue;
    private double maxValue;

    /**
     * Reads the type currently held by mAntennaHeight, so on confirm it reflects the last radio
     * button tapped.
     */
    private String getCurrentHeightTitle(){
        return AntennaUtil.getCurrentHeightTitle(mAntennaHeight.getType());
    }

    /**
     * Relies on ditTitle and mAntennaHeight being set already, since the click handlers use both;
     * initDialog finds ditTitle before calling this, and onViewCreated creates mAntennaHeight
     * before that. Each handler keeps the two buttons exclusive by hand and updates both the title
     * and the stored type.
     */
    private void initTypeView(View view){
        mGanGao = view.findViewById(R.id.gangao);
        mDaoCePian = view.findViewById(R.id.daocepian);

        mGanGao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGanGao.setChecked(true);
                mDaoCePian.setChecked(false);
                ditTitle.setText(AntennaUtil.getCurrentHeightTitle(AntennaHeight.HEIGHT_TYPE_GANGAO));
                mAntennaHeight.setType(AntennaHeight.HEIGHT_TYPE_GANGAO);
            }
        });

        mDaoCePian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGanGao.setChecked(false);
                mDaoCePian.setChecked(true);
                ditTitle.setText(AntennaUtil.getCurrentHeightTitle(AntennaHeight.HEIGHT_TYPE_DAOCEPIAN));
                mAntennaHeight.setType(AntennaHeight.HEIGHT_TYPE_DAOCEPIAN);
            }
        });

        if (mAntennaHeight != null) {
            Log.d("InputDlg", "initTypeView mAntennaHeight: " + mAntennaHeight + " heightType : " + heightType);
            // A real height type overrides the stored one, while the -9999 sentinel from the short
            // showDialog overload keeps it. Either way lastType records the starting type, so
            // onConfirmClick can tell whether the user switched it.
            if (heightType != -9999){
                lastType = heightType;
                mAntennaHeight.setType(heightType);
            } else {
                lastType = mAntennaHeight.getType();
            }
            // A type matching neither constant leaves both buttons unchecked.
            if (lastType == AntennaHeight.HEIGHT_TYPE_GANGAO) {
                mGanGao.setChecked(true);
            } else if (lastType == AntennaHeight.HEIGHT_TYPE_DAOCEPIAN) {
                mDaoCePian.setChecked(true);
            }
        }else{
            mGanGao.setChecked(true);
        }

    }

    /**
     *
     * @param title 标题
     * @param unit  单位
     * @param inputType InputType
     * @param allowEmpty 是否允许为空
     * @param sameNotCall 内容相同是否回调
     */
    public static AntennaHeightInputDialog showDialog(Context context, String title, String input, int heightType,
                                                      int inputType, String unit, boolean allowEmpty, boolean sameNotCall, ConfirmListener listener){
        // Passes 0.00 as both max and min, which turns range checking off.
        return showDialog(context,title,input,heightType,inputType,unit,0.00,0.00,allowEmpty,sameNotCall,listener);
    }

    public static AntennaHeightInputDialog showDialog(Context context, String title, String input,
                                                      int inputType ,String unit, ConfirmListener listener){
        // -9999 keeps the stored height type; empty input is refused and an unchanged entry fires
        // no callback.
        return showDialog(context, title, input,-9999,inputType, unit, false, true, listener);
    }

    public static AntennaHeightInputDialog showDialog(Context context, String title, String input,int heightType,
                                                      int inputType ,String unit, ConfirmListener listener){
        return showDialog(context, title, input,heightType,inputType, unit, false, true, listener);
    }


    /**
     * Every option goes into the arguments, but the listener lives only in a field, so a fragment
     * recreated by the system has no listener and its confirm button just closes it. The dialog is
     * shown only when context is a FragmentActivity; otherwise the instance is returned without
     * being shown.
     */
    public static AntennaHeightInputDialog showDialog(Context context, String title, String input,int heightType,
                                                      int inputType , String unit,
                                                      double maxValue,double minValue,boolean allowEmpty, boolean sameNotCall, ConfirmListener listener){

        AntennaHeightInputDialog dialog = new AntennaHeightInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_INPUT, input);
        bundle.putString(KEY_UNIT, unit);
        bundle.putBoolean(KEY_ALLOW_EMPTY, allowEmpty);
        bundle.putBoolean(KEY_INPUT_SAME_NOT_CALLBACK,sameNotCall);
        bundle.putInt(KEY_INPUT_TYPE, inputType);
        bundle.putInt(KEY_HEIGHT_TYPE,heightType);
        bundle.putDouble(KEY_MAX_VALUE,maxValue);
        bundle.putDouble(KEY_MIN_VALUE,minValue);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        if(context != null && context instanceof FragmentActivity){
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "InputDialog");
        }
        return dialog;
    }

    /**
     * Returns false after a toast when the value lies outside [minValue, maxValue]; with min 0 and
     * max 5, "6" is refused and "5" accepted. The check is skipped when both limits are 0.00 or
     * when max is below min. If parsing throws NumberFormatException the check passes, leaving the
     * parse in onConfirmClick to reject the text.
     */
    protected boolean checkValidMaxMinParams(String input){
        if(this.maxValue==0.00&&this.minValue==0.00){
            return true;
        }
        if(this.maxValue>=this.minValue){
            try {
                double value = StrParserUtil.parserDouble(input);
                if(value>this.maxValue){
                    Toast.makeText(getContext(),"数据不能大于"+this.maxValue+"！",Toast.LENGTH_LONG).show();
                    return false;
                }if(value<this.minValue){
                    Toast.makeText(getContext(),"数据不能小于"+this.minValue+"！",Toast.LENGTH_LONG).show();
                    return false;
                }
            }catch (NumberFormatException e){
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before the fragment is dismissed; the state-loss variant below
        // does the same.
        KeyboardUtils.hideSoftInput(ditInput);
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        KeyboardUtils.hideSoftInput(ditInput);
        super.dismissAllowingStateLoss();
    }

    public String getInput(){
        return ditInput.getText().toString();
    }

    public void initDialog(View view){
        ditTitle = view.findViewById(R.id.dit_title);
        ditUnit = view.findViewById(R.id.dit_unit);
        ditInput = view.findViewById(R.id.dit_input);
        // The filter drops a single typed space or newline; longer pasted text passes through and
        // is cleaned by the text watcher below.
        ditInput.setFilters(new InputFilter[]{new SpaceFilter()});
        ditBtConfirm = view.findViewById(R.id.dit_bt_confirm);
        mIvDel = view.findViewById(R.id.iv_del);
        mIvDel.setVisibility(View.GONE);
        // Assumes arguments were set, as showDialog does; missing string entries fall back to
        // empty strings.
        Bundle bundle = getArguments();
        String title = bundle.getString(KEY_TITLE);
        if(title == null)
            title = "";

        String input = bundle.getString(KEY_INPUT);
        if(input == null)
            input = "";

        String unit = bundle.getString(KEY_UNIT);
        if(unit == null)
            unit = "";

        isAllowEmpty = bundle.getBoolean(KEY_ALLOW_EMPTY);
        isSameNoCallback = bundle.getBoolean(KEY_INPUT_SAME_NOT_CALLBACK);
        int inputType = bundle.getInt(KEY_INPUT_TYPE);
        heightType = bundle.getInt(KEY_HEIGHT_TYPE);

        minValue=bundle.getDouble(KEY_MIN_VALUE);
        maxValue=bundle.getDouble(KEY_MAX_VALUE);

        // Snapshot of the opening text for the same-input check in onConfirmClick.
        lastInput = input;
        initTypeView(view);

        ditTitle.setText(title);
        ditUnit.setText(unit);
        ditInput.setText(input);
        // -1 keeps the input type defined in the layout.
        if(inputType != -1)
            ditInput.setInputType(inputType);
        ditBtConfirm.setOnClickListener(this);
        mIvDel.setOnClickListener(this);

        // 输入内容改变监听
        ditInput.addTextChangedListener(new TextWatcherImpl() {
            //光标位置
            private int selection = 0;

            @Override
            public void afterTextChanged(Editable s) {

                // The delete icon shows only while the field is enabled, focused and non-empty;
                // while disabled this update is skipped.
                if (ditInput.isEnabled()) {
                    if (s.toString().length() > 0) {
                        if (!ditInput.isFocused() || !ditInput.isEnabled()) {
                            mIvDel.setVisibility(View.GONE);
                        } else {
                            mIvDel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mIvDel.setVisibility(View.GONE);
                    }
                }
                /**
                 * 去掉空格和换行
                 */
                try {
                    // Strips every space, CR and LF, including those from pasted text that the
                    // SpaceFilter let through.
                    String str = s.toString();
                    str = str.replace(" ", "");
                    str = str.replace("\n", "");
                    str = str.replace("\r", "");
                    str = str.replace("\r\n", "");
                    str = str.replace("\n", "");
                    // Writing the cleaned text back re-enters this watcher, but the second pass
                    // finds nothing to strip, so this equality check ends the recursion. The
                    // cursor goes one before the position recorded in beforeTextChanged, or to the
                    // end if that is out of range; with the cursor at 3, typing a space leaves the
                    // text unchanged and puts the cursor at 2.
                    if (!TextUtils.equals(s.toString(), str)) {
                        ditInput.setText(str);
                        if (selection - 1 >= 0 && selection - 1 < str.length()) {
                            ditInput.setSelection(selection - 1);
                        } else {
                            ditInput.setSelection(str.length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the cursor position before each edit for the repositioning in
                // afterTextChanged.
                selection = ditInput.getSelectionStart();
            }
        });

        ditInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same visibility rule as the watcher, applied whenever focus changes.
                if (hasFocus && !TextUtils.isEmpty(getInput()) && ditInput.isEnabled()) {
                    mIvDel.setVisibility(View.VISIBLE);
                } else {
                    mIvDel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dit_bt_confirm) {
            onConfirmClick();
        } else if (id == R.id.iv_del) {
            onDelClick();
        }
    }

    /**
     * Without a listener the button only dismisses. Otherwise the dialog stays open on empty input
     * (unless allowed), an out-of-range value or a parse failure, each reported by a toast; once
     * parsing succeeds it dismisses whether or not the listener was called.
     */
    protected void onConfirmClick(){
        if(mConfirmListener != null) {
            String input = ditInput.getText().toString();
            if(!isAllowEmpty && TextUtils.isEmpty(input)){
                AppToast.showToast(getContext(), "输入不能为空!");
                return;
            }
            Log.d("InputDlg", "mAntennaHeight: " + mAntennaHeight.toString());
            if(checkValidMaxMinParams(input)){
                try {
                    // Any exception from parsing or from the listener calls aborts before
                    // dismissal and shows the input-error toast.
                    double height = StrParserUtil.parserDouble(ditInput.getText().toString());
                    if(isSameNoCallback){
                        // The listener fires only if the text or the height type differs from when
                        // the dialog opened; opening at "1.5" and confirming "1.5" with the same
                        // type closes without a callback.
                        if(!lastInput.equals(input) || lastType != mAntennaHeight.getType()){
                            Log.d("InputDlg", "onClick: " + ditInput.getText());
                            mAntennaHeight.setTitle(getCurrentHeightTitle());
                            mAntennaHeight.setHeight(height);
                            mConfirmListener.onClick(mAntennaHeight);
                        }
                    } else {
                        Log.d("InputDlg", "onClick: " + ditInput.getText());
                        mAntennaHeight.setTitle(getCurrentHeightTitle());
                        mAntennaHeight.setHeight(height);
                        mConfirmListener.onClick(mAntennaHeight);
                    }

                } catch (Exception e) {
                    AppToast.showToast(getContext(), "输入错误!");
                    return;
                }
                // dismissAllowingStateLoss avoids an exception if state has already been saved.
                dismissAllowingStateLoss();
            }
            Log.d("InputDlg", "mAntennaHeight: " + mAntennaHeight.toString());

        }else{
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.qx_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qx_dialog_input_antenna_height,container);
    }

    protected void onDelClick(){
        ditInput.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference once the fragment is destroyed.
        mConfirmListener = null;
    }

    @Override
    public void onStart() {
        // 获取Dialog窗口的Window对象
        Window window = getDialog().getWindow();
        // 设置Dailog背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取当前Dialog显示参数
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置Dialog位置：居中
        layoutParams.gravity = Gravity.CENTER;
        // 设置Dialog宽度为屏幕宽度的4/5
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity()) * 4 / 5;
        // 高度自适应
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width rule gives, for example, 864 px on a screen 1080 px wide.
        window.setAttributes(layoutParams);
        super.onStart();

        // The keyboard request and cursor move run 100 ms later on this thread's looper, after the
        // window attributes above have been applied.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //弹出软键盘
                KeyboardUtils.showSoftInput(ditInput);
                //将光标移至文字末尾
                ditInput.setSelection(ditInput.getText().length());
            }
        }, 100);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initDialog, because initTypeView and the radio handlers dereference
        // mAntennaHeight.
        mAntennaHeight = DeviceConfigUtil.getAntennHeightObj();
        if (mAntennaHeight == null) {
            mAntennaHeight = new AntennaHeight();
        }
        initDialog(view);
    }

    public void setConfirmListener(ConfirmListener listener){
        this.mConfirmListener = listener;
    }

    /**
     * Hides the delete icon here because the watcher skips its visibility update while the field
     * is disabled.
     */
    protected void setInputDisable(){
        ditInput.setEnabled(false);
        mIvDel.setVisibility(View.GONE);
    }

    /**
     * This dialog only calls the AntennaHeight overload; its default body saves the value through
     * AntennaUtil and DeviceConfigUtil, so an override that drops the super call also drops that
     * saving.
     */
    public static abstract class ConfirmListener{
        public void onClick(String input) {

        }

        public void onClick(AntennaHeight antennaHeight) {

            AntennaUtil.updateMovingStationAntennaHeight(antennaHeight);
            DeviceConfigUtil.setAntennHeightObj(antennaHeight);
        }
    }

    /**
     * Returning "" discards the inserted text and null keeps it; only a source that is exactly one
     * space or exactly one newline is discarded.
     */
    public class SpaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    }
}
