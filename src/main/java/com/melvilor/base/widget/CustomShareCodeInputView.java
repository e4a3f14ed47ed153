/*
 * Provides a six-character code entry pad in which sixteen hex buttons, a clear button and a
 * delete button feed six TextViews that serve as slots. Clicks go through onClick to appendText,
 * deleteLast or clearAll. These keep the filled slots contiguous from the first, so getText
 * returns the entered characters in order. A registered InputCallback hears true when the sixth
 * slot is filled and false when the code stops being complete or is cleared. Each method looks up
 * the slots by id on every call instead of caching them.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.singular.survey.R;

/**
 * @ClassName CustomShareCodeInputView
 * @Description 六位十六进制分享码输入控件
 */
public class CustomShareCodeInputView extends FrameLayout implements View.OnClickListener {

    /**
     * Optional listener; every notification is skipped while it is null.
     */
    private InputCallback callback = null;

    public CustomShareCodeInputView(Context context) {
        this(context, null);
    }

    public CustomShareCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShareCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater factory = LayoutInflater.from(context);
        // Inflates the layout into this FrameLayout itself, which makes the slots and buttons
        // children that findViewById can reach.
        final View view = factory.inflate(R.layout.layout_share_code_input_view, this);


        view.findViewById(R.id.btn_hex_0).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_1).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_2).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_3).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_4).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_5).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_6).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_7).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_8).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_9).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_a).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_b).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_c).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_d).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_e).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_f).setOnClickListener(this);
        view.findViewById(R.id.btn_hex_clear).setOnClickListener(this);
        // btn_hex_f1 is wired like the digit buttons, but onClick sends it to deleteLast instead
        // of appending.
        view.findViewById(R.id.btn_hex_f1).setOnClickListener(this);
    }

    /**
     * Empties the last filled slot, scanning from slot 6 back to slot 1, and does nothing if every
     * slot is empty. Only emptying slot 6 reports false, because only that step turns a complete
     * code incomplete; e.g. deleting from a two-character code empties slot 2 with no callback.
     */
    private void deleteLast() {
        TextView tv6 = (TextView) findViewById(R.id.textView_6);
        if (!tv6.getText().toString().isEmpty()) {
            tv6.setText("");
            if(callback != null)
                callback.onCodeChanged(false);
            return;
        }

        TextView tv5 = (TextView) findViewById(R.id.textView_5);
        if (!tv5.getText().toString().isEmpty()) {
            tv5.setText("");
            return;
        }

        TextView tv4 = (TextView) findViewById(R.id.textView_4);
        if (!tv4.getText().toString().isEmpty()) {
            tv4.setText("");
            return;
        }

        TextView tv3 = (TextView) findViewById(R.id.textView_3);
        if (!tv3.getText().toString().isEmpty()) {
            tv3.setText("");
            return;
        }

        TextView tv2 = (TextView) findViewById(R.id.textView_2);
        if (!tv2.getText().toString().isEmpty()) {
            tv2.setText("");
            return;
        }

        TextView tv1 = (TextView) findViewById(R.id.textView_1);
        if (!tv1.getText().toString().isEmpty()) {
            tv1.setText("");
        }
    }

    /**
     * Empties all six slots and always reports false, even when they were already empty.
     */
    private void clearAll() {
        TextView tv1 = (TextView) findViewById(R.id.textView_1);
        tv1.setText("");

        TextView tv2 = (TextView) findViewById(R.id.textView_2);
        tv2.setText("");

        TextView tv3 = (TextView) findViewById(R.id.textView_3);
        tv3.setText("");

        TextView tv4 = (TextView) findViewById(R.id.textView_4);
        tv4.setText("");

        TextView tv5 = (TextView) findViewById(R.id.textView_5);
        tv5.setText("");

        TextView tv6 = (TextView) findViewById(R.id.textView_6);
        tv6.setText("");

        if(callback != null)
            callback.onCodeChanged(false);
    }

    /**
     * Puts the text into the first empty slot, scanning from slot 1, and ignores the call when all
     * six are full. A multi-character argument fills one slot whole, and an empty one leaves that
     * slot empty. Only filling slot 6 reports true.
     */
    public void appendText(CharSequence text) {
        TextView tv1 = (TextView) findViewById(R.id.textView_1);
        if (tv1.getText().toString().isEmpty()) {
            tv1.setText(text);
            return;
        }

        TextView tv2 = (TextView) findViewById(R.id.textView_2);
        if (tv2.getText().toString().isEmpty()) {
            tv2.setText(text);
            return;
        }

        TextView tv3 = (TextView) findViewById(R.id.textView_3);
        if (tv3.getText().toString().isEmpty()) {
            tv3.setText(text);
            return;
        }

        TextView tv4 = (TextView) findViewById(R.id.textView_4);
        if (tv4.getText().toString().isEmpty()) {
            tv4.setText(text);
            return;
        }

        TextView tv5 = (TextView) findViewById(R.id.textView_5);
        if (tv5.getText().toString().isEmpty()) {
            tv5.setText(text);
            return;
        }

        TextView tv6 = (TextView) findViewById(R.id.textView_6);
        if (tv6.getText().toString().isEmpty()) {
            tv6.setText(text);

            if(callback != null)
                callback.onCodeChanged(true);
        }
    }

    /**
     * Concatenates the slots in order. Because the filled slots are contiguous from slot 1, the
     * result is the zero to six characters entered so far.
     */
    public String getText() {
        String text = "";

        TextView tv1 = (TextView) findViewById(R.id.textView_1);
        text += tv1.getText();

        TextView tv2 = (TextView) findViewById(R.id.textView_2);
        text += tv2.getText();

        TextView tv3 = (TextView) findViewById(R.id.textView_3);
        text += tv3.getText();

        TextView tv4 = (TextView) findViewById(R.id.textView_4);
        text += tv4.getText();

        TextView tv5 = (TextView) findViewById(R.id.textView_5);
        text += tv5.getText();

        TextView tv6 = (TextView) findViewById(R.id.textView_6);
        text += tv6.getText();

        return text;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_hex_f1) {
            deleteLast();
        } else if (view.getId() == R.id.btn_hex_clear) {
            clearAll();
        } else {
            // Digit buttons carry their character in the view tag, and the cast fails if that tag
            // is not a CharSequence.
            appendText((CharSequence)view.getTag());
        }
    }

    public interface InputCallback {
        /**
         * True only right after slot 6 is filled; false after a clear or after slot 6 is emptied.
         */
        void onCodeChanged(boolean isComplete);
    }

    public void setInputCallback(InputCallback callback){
        this.callback = callback;
    }

    /**
     * Replaces the whole code. clearAll first reports false, then up to the first six characters
     * are appended one per slot, so text of six or more characters ends with a true report.
     * Characters past the sixth are ignored, and text must not be null.
     */
    public void setText(String text){
        clearAll();
        if(text.length() > 0)
            appendText("" + text.charAt(0));
        if(text.length() > 1)
            appendText("" + text.charAt(1));
        if(text.length() > 2)
            appendText("" + text.charAt(2));
        if(text.length() > 3)
            appendText("" + text.charAt(3));
        if(text.length() > 4)
            appendText("" + text.charAt(4));
        if(text.length() > 5)
            appendText("" + text.charAt(5));
    }
}
