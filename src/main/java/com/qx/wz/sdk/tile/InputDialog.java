/*
 * A centered text-entry dialog: a static showDialog overload packs the title, initial text, unit,
 * empty-allowed flag, input type and optional min/max bounds into the fragment arguments. It then
 * attaches a ConfirmListener and shows the dialog when given a FragmentActivity. Once the view
 * exists, initDialog reads those arguments back, fills the views and wires the confirm button, the
 * clear icon and the text and focus watchers. Confirm checks emptiness and range, calls the
 * listener only when the text differs from the initial text, then dismisses; each dismissal path
 * hides the soft keyboard first. onStart sizes the window and raises the keyboard after a short
 * delay.
 */
package com.qx.wz.sdk.tile;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.qx.wz.sdk.R;
import com.qx.wz.sdk.interfaces.TextWatcherImpl;
import com.qx.wz.sdk.util.AppToast;
import com.qx.wz.sdk.util.KeyboardUtils;
import com.qx.wz.sdk.util.ScreenUtil;
import com.qx.wz.sdk.util.StrParserUtil;
import com.qx.wz.xutils.ObjectUtil;

public class InputDialog extends DialogFragment
{

    /**
     * Argument keys shared by the showDialog overloads, which write them, and initDialog, which
     * reads them; a key changed in only one place makes the value read back as the Bundle default.
     */
    public static String KEY_INPUT      = "key_input";
    public static String KEY_TITLE      = "key_title";
    public static String KEY_UNIT       = "key_unit";
    public static String KEY_ALLOW_EMPTY= "key_allow_empty";
    public static String KEY_INPUT_TYPE = "key_input_type";
    public static String KEY_MAX_VALUE  = "key_max_value";
    public static String KEY_MIN_VALUE  = "KEY_min_value";

    private TextView ditTitle, ditUnit;
    private EditText ditInput;
    private TextView ditBtConfirm;
    /**
     * Held only in this field, not in the arguments, so a dialog rebuilt by the framework has no
     * listener until setConfirmListener is called again, and confirm then just dismisses; cleared
     * in onDestroy.
     */
    private ConfirmListener mConfirmListener;
    private ImageView mIvDel;
    /**
     * Range bounds read from the arguments; overloads that do not put them leave both at the
     * Bundle default 0.0, which turns the range check off.
     */
    private double      maxValue;
    private double      minValue;
    /**
     * Initial text, compared with the confirmed text so that an unchanged value does not reach the
     * listener.
     */
    private             String   lastInput;

    /**
     * Returns whether the input may be accepted, showing a long toast when a number is out of
     * range. Checking is skipped when both bounds are 0 or max is below min, and text for which
     * parserDouble throws NumberFormatException passes. Example with min 0 and max 100: "150"
     * toasts the max message and returns false, "-1" toasts the min message, and "50" returns
     * true; bounds are inclusive, so "100" passes.
     */
    private boolean checkValidMaxMinParams(String input)
    {
        if (this.maxValue == 0 && this.minValue == 0)
        {
            return true;
        }
        if (this.maxValue < this.minValue)
        {
            return true;
        }
        try
        {
            double inputDouble = StrParserUtil.parserDouble(input);
            if (inputDouble > this.maxValue)
            {
                Toast.makeText(getContext(), "数据不能大于" + this.maxValue + "！", Toast.LENGTH_LONG).show();
                return false;
            }
            else if (inputDouble < this.minValue)
            {
                Toast.makeText(getContext(), "数据不能小于" + this.minValue + "！", Toast.LENGTH_LONG).show();
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (NumberFormatException e)
        {
            return true;
        }
    }

    /**
     * Called from onViewCreated, so the views exist; it needs arguments to be set, as each
     * showDialog overload does, because getArguments is used without a null check.
     */
    private void initDialog(View rootView)
    {
        ditTitle = rootView.findViewById(R.id.dit_title);
        ditUnit = rootView.findViewById(R.id.dit_unit);
        ditInput = rootView.findViewById(R.id.dit_input);
        ditBtConfirm = rootView.findViewById(R.id.dit_bt_confirm);

        mIvDel = rootView.findViewById(R.id.iv_del);
        // Hidden until the watchers below see non-empty, focused, enabled input.
        mIvDel.setVisibility(View.GONE);

        Bundle arguments = getArguments();
        String title = arguments.getString(KEY_TITLE);
        String input = arguments.getString(KEY_INPUT);
        String unit = arguments.getString(KEY_UNIT);
        boolean isAllowEmpty = arguments.getBoolean(KEY_ALLOW_EMPTY);
        // A value of -1 keeps the input type from the layout; the overloads without an inputType
        // parameter pass -1.
        int inputType = arguments.getInt(KEY_INPUT_TYPE);
        minValue = arguments.getDouble(KEY_MIN_VALUE);
        maxValue = arguments.getDouble(KEY_MAX_VALUE);

        lastInput = input;

        ditTitle.setText(title);
        ditUnit.setText(unit);
        ditInput.setText(input);
        if (inputType != -1) {
            ditInput.setInputType(inputType);
        }

        ditBtConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a listener, confirm only closes the dialog and skips validation.
                if (ObjectUtil.nonNull(mConfirmListener))
                {
                    String input = ditInput.getText().toString();
                    // A failed check shows a toast and leaves the dialog open so the user can
                    // correct the value.
                    if (!isAllowEmpty && TextUtils.isEmpty(input))
                    {
                        AppToast.showToast(getContext(), "输入错误");
                    }
                    else
                    {
                        if (checkValidMaxMinParams(input))
                        {
                            // lastInput comes from the arguments and may be null.
                            if (!TextUtils.equals(lastInput, input))
                            {
                                // Reached only when the text changed; a dialog opened with "1.5"
                                // and confirmed as "1.5" skips the listener and simply closes on
                                // the next line.
                                mConfirmListener.onClick(ditInput.getText().toString());
                            }
                            // The state-loss variant does not throw if the activity has already
                            // saved its state, and it goes through the override below that hides
                            // the keyboard.
                            dismissAllowingStateLoss();
                        }

                    }
                }
                else
                {
                    dismissAllowingStateLoss();
                }
            }
        });

        // Shows the clear icon only for non-empty text while the field is focused and enabled;
        // clearing through the icon fires this watcher again and hides it.
        ditInput.addTextChangedListener(new TextWatcherImpl()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                if (ditInput.isEnabled())
                {
                    if (editable.toString().length() > 0 && ditInput.isFocused() && ditInput.isEnabled())
                        {
                            mIvDel.setVisibility(View.VISIBLE);
                        }
                    else
                        {
                            mIvDel.setVisibility(View.GONE);
                        }
                    }
            }
        });

        // Covers focus changes without edits; for example, the field losing focus with text still
        // in it hides the icon.
        ditInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus && !TextUtils.isEmpty(getInput()) && ditInput.isEnabled())
                    {
                        mIvDel.setVisibility(View.VISIBLE);
                    }
                else
                    {
                        mIvDel.setVisibility(View.GONE);
                    }
            }
        });

        mIvDel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only clears the text; nothing reaches the listener until confirm is pressed.
                ditInput.setText("");
            }
        });
    }

    /**
     * Every overload ends in one of the two full forms below; forms without bounds leave range
     * checking off, and forms without isAllowEmpty reject empty text.
     */
    public static InputDialog showDialog(
            Context context,
            String title,
            String input,
            int inputType,
            String unit,
            ConfirmListener confirmListener
    )
    {
        return showDialog(context, title, input, inputType, unit, false, confirmListener);
    }

    /**
     * Passes -1 as the input type, so the layout's own input type is kept.
     */
    public static InputDialog showDialog(
            Context context,
            String title,
            String input,
            String unit,
            ConfirmListener listener
    )
    {
        return showDialog(context, title, input, -1, unit, false, listener);
    }

    public static InputDialog showDialog(
            Context context,
            String title,
            String input,
            String unit,
            boolean isAllowEmpty,
            ConfirmListener listener
    )
    {
        return showDialog(context, title, input, -1, unit, isAllowEmpty, listener);
    }

    public static InputDialog showDialog(
            Context context,
            String title,
            String input,
            int inputType,
            String unit,
            double maxValue,
            double minValue,
            ConfirmListener confirmListener
    )
    {
        return showDialog(context, title, input, inputType, unit, maxValue, minValue, false, confirmListener);
    }

    public static InputDialog showDialog(
            Context context,
            String title,
            String input,
            int inputType,
            String unit,
            boolean isAllowEmpty,
            ConfirmListener confirmListener
    )
    {

        // The dialog is returned even when it is not shown: only a FragmentActivity context shows
        // it, under the tag "InputDialog", while a null or other context gets an unshown dialog.
        InputDialog dialog = new InputDialog();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_INPUT, input);
        bundle.putString(KEY_UNIT, unit);
        bundle.putBoolean(KEY_ALLOW_EMPTY, isAllowEmpty);
        bundle.putInt(KEY_INPUT_TYPE, inputType);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);

        if (null != context)
        {
            if (context instanceof FragmentActivity)
            {
                FragmentActivity activity = (FragmentActivity) context;
                dialog.show(activity.getSupportFragmentManager(), "InputDialog");
            }
        }

        return dialog;
    }

    public static InputDialog showDialog(
            Context context,
            String title,
            String input,
            int inputType,
            String unit,
            double maxValue,
            double minValue,
            boolean isAllowEmpty,
            ConfirmListener confirmListener
    )
    {

        // Also stores maxValue and minValue, which initDialog reads back for
        // checkValidMaxMinParams; max comes before min in the parameter list.
        InputDialog dialog = new InputDialog();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_INPUT, input);
        bundle.putString(KEY_UNIT, unit);
        bundle.putBoolean(KEY_ALLOW_EMPTY, isAllowEmpty);
        bundle.putInt(KEY_INPUT_TYPE, inputType);
        bundle.putDouble(KEY_MAX_VALUE, maxValue);
        bundle.putDouble(KEY_MIN_VALUE, minValue);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);

        if (null != context)
        {
            if (context instanceof FragmentActivity)
            {
                FragmentActivity activity = (FragmentActivity) context;
                dialog.show(activity.getSupportFragmentManager(), "InputDialog");
            }
        }

        return dialog;
    }

    @Override
    public void dismiss()
    {
        // Both dismissal paths hide the soft keyboard tied to ditInput before closing.
        KeyboardUtils.hideSoftInput(ditInput);
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss()
    {
        KeyboardUtils.hideSoftInput(ditInput);
        super.dismissAllowingStateLoss();
    }

    /**
     * Reads the live field text; it only works after the view is created, since ditInput is set in
     * initDialog.
     */
    public String getInput()
    {
        return ditInput.getText().toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the qx_dialog theme; setStyle has to run before the dialog is
        // created, which is why it sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.qx_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.qx_dialog_input_text, container);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mConfirmListener = null;
    }

    @Override
    public void onStart()
    {
        // By onStart the dialog and its window exist, so window attributes can be changed here.
        Window window = getDialog().getWindow();
        // A transparent window background, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is four fifths of the screen width in integer arithmetic, e.g. 1080 px gives
        // 864; the height wraps the content.
        params.width = ScreenUtil.getScreenWidth(getActivity()) * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        super.onStart();
        // Posted 100 ms later on the current thread's looper; setSelection to the text length puts
        // the cursor after the initial text, e.g. at position 3 after "1.5".
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                KeyboardUtils.showSoftInput(ditInput);
                ditInput.setSelection(ditInput.getText().length());
            }
        }, 100);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        initDialog(rootView);
    }

    public void setConfirmListener(ConfirmListener confirmListener)
    {
        mConfirmListener = confirmListener;
    }

    /**
     * Receives the confirmed text, but only when it passed the checks and differs from the initial
     * text.
     */
    public interface ConfirmListener
    {
        void onClick(String input);
    }
}
