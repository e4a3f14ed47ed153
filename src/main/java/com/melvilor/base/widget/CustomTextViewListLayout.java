/*
 * Builds a compound row widget by inflating a result layout into itself and then driving the
 * inflated child views by id. A name label, a title row, a clickable content area with an
 * indicator image, and three image buttons are shown or hidden as their text or listeners are set.
 * A value container collects rows appended by the add methods and is emptied by clearItems. Every
 * method looks its child up again with findViewById on rootView, so the constructor's inflate must
 * run before any of them.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;

public class CustomTextViewListLayout extends FrameLayout {
    /**
     * Set from the inflate call in the constructor; because the layout is attached to this view,
     * inflate returns this layout itself, so lookups search its whole inflated subtree.
     */
    protected View	rootView		= null;

    public CustomTextViewListLayout(Context context) {
        this(context, null);
    }

    public CustomTextViewListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextViewListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position in the styleable array, index 1 as a drawable and index
        // 2 as a string, and both are copied out before recycle returns the TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);
        Drawable backgroundDrawable = typedArray.getDrawable(1);
        String textString = typedArray.getString(2);
        typedArray.recycle();

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_result, this);

        // A missing or empty text attribute leaves the title row at whatever visibility the layout
        // gives it.
        if (null != textString && !textString.isEmpty()) {
            setText(textString);
        }

        // The drawable goes to the right image view, not to this layout; below API 16 it is read
        // but never applied, and this layout's own background is cleared only where it was
        // applied.
        if (null != backgroundDrawable) {
            View rightImageView = rootView.findViewById(R.id.imageView_Right);
            if (Build.VERSION.SDK_INT >= 16) {
                rightImageView.setBackground(backgroundDrawable);

                // 删除默认背景
                setBackground(null);
            }
        }
    }

    /**
     * Forwards the enabled state to the content area and right button instead of calling super, so
     * isEnabled on this layout itself keeps its earlier value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        rootView.findViewById(R.id.linearLayout_Content).setEnabled(enabled);
        // An indicator made GONE by a null click listener stays gone; otherwise disabling uses
        // INVISIBLE so the indicator keeps its space.
        if (View.GONE != rootView.findViewById(R.id.imageView).getVisibility()) {
            rootView.findViewById(R.id.imageView).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        rootView.findViewById(R.id.imageButton_Right).setEnabled(enabled);
    }

    public int getValueVisibility() {
        return rootView.findViewById(R.id.linearLayout_Content).getVisibility();
    }

    public void setValueVisibility(int iVisibility) {
        rootView.findViewById(R.id.linearLayout_Content).setVisibility(iVisibility);
    }

    /**
     * Makes the name label visible before setting it, undoing an earlier hideName.
     */
    public void setName(String strName) {
        ((TextView) rootView.findViewById(R.id.textView_Name)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.textView_Name)).setText(strName);
    }

    public String getName() {
        return ((TextView) rootView.findViewById(R.id.textView_Name)).getText().toString();
    }

    /**
     * Only hides the label; the text stays, so getName still returns it afterwards.
     */
    public void hideName() {
        rootView.findViewById(R.id.textView_Name).setVisibility(View.GONE);
    }

    public void clearName() {
        hideName();
    }

    /**
     * Shows the whole title row each time, so a later setText undoes hideTitle.
     */
    public void setText(String strText) {
        ((TextView) rootView.findViewById(R.id.textView_Title)).setText(strText);
        rootView.findViewById(R.id.linearLayout_Title).setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        rootView.findViewById(R.id.linearLayout_Title).setVisibility(View.GONE);
    }

    /**
     * The listener goes to the content area, not to this layout, and the indicator image is shown
     * exactly when a listener is set; passing null removes the listener and makes the indicator
     * GONE.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        rootView.findViewById(R.id.linearLayout_Content).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.imageView).setVisibility((null == onClickListener) ? View.GONE : View.VISIBLE);
    }

    /**
     * A non-null listener shows the right button and re-enables it, undoing a prior
     * setEnabled(false); null hides it but leaves its enabled state unchanged.
     */
    public void setOnRightClickListener(OnClickListener onClickListener) {
        rootView.findViewById(R.id.imageButton_Right).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.imageButton_Right).setVisibility((null == onClickListener) ? View.GONE : View.VISIBLE);
        if (onClickListener != null) {
            rootView.findViewById(R.id.imageButton_Right).setEnabled(true);
        }
    }

    public void setRightBackground(int resourceId) {
        rootView.findViewById(R.id.imageView_Right).setBackgroundResource(resourceId);
    }

    /**
     * The function button, like the second one below, appears only while it has a listener; unlike
     * the right button it is not touched by setEnabled.
     */
    public void setOnFuncClickListener(OnClickListener onClickListener) {
        rootView.findViewById(R.id.imageButton_Func).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.imageButton_Func).setVisibility((null == onClickListener) ? View.GONE : View.VISIBLE);
    }

    public void setFuncBackground(int resourceId) {
        rootView.findViewById(R.id.imageView_Func).setBackgroundResource(resourceId);
    }

    public void setOnFunc2ClickListener(OnClickListener onClickListener) {
        rootView.findViewById(R.id.imageButton_Func2).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.imageButton_Func2).setVisibility((null == onClickListener) ? View.GONE : View.VISIBLE);
    }

    public void setFunc2Background(int resourceId) {
        rootView.findViewById(R.id.imageView_Func2).setBackgroundResource(resourceId);
    }

    /**
     * Appends a one-value row at the end of the value container, built with that container's
     * context.
     */
    public void addTextItem(String strLabel, CharSequence strText) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomTextView textView = new CustomTextView(linearLayout.getContext());
        textView.setLabel(strLabel);
        textView.setText(strText);
        linearLayout.addView(textView);
    }

    /**
     * Inserts at index among the existing rows, following ViewGroup.addView: -1 appends, and 0
     * puts the row first.
     */
    public void addTextViewAt(int index, String strLabel, String strText) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomTextView textView = new CustomTextView(linearLayout.getContext());
        textView.setLabel(strLabel);
        textView.setText(strText);
        linearLayout.addView(textView, index);
    }

    public void addColoredTextItem(String strLabel, String strText, int color) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomTextView textView = new CustomTextView(linearLayout.getContext());
        textView.setLabel(strLabel);
        textView.setText(strText);
        textView.setColor(color);
        linearLayout.addView(textView);
    }

    /**
     * Builds a two-part row with a colour per part; addDualTextItem below builds the same row type
     * but leaves both colours at that view's defaults.
     */
    public void addDoubleTextItem(String strLabel, String strText, int color, String strLabel2, String strText2, int color2) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomDoubleTextView textView = new CustomDoubleTextView(linearLayout.getContext());
        textView.setLabel(strLabel);
        textView.setText(strText);
        textView.setColor(color);
        textView.setLabel2(strLabel2);
        textView.setText2(strText2);
        textView.setColor2(color2);
        linearLayout.addView(textView);
    }

    public void addDualTextItem(String strLabel, String strText, String strLabel2, String strText2) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomDoubleTextView textView = new CustomDoubleTextView(linearLayout.getContext());
        textView.setLabel(strLabel);
        textView.setText(strText);
        textView.setLabel2(strLabel2);
        textView.setText2(strText2);
        linearLayout.addView(textView);
    }

    /**
     * iTextNum from 1 to 4 picks how many strings are used, e.g. 3 uses strText1 to strText3 and
     * ignores strText4; any other number still appends a row with no labels set.
     */
    public void addLabelTextItem(int iTextNum, String strText1, String strText2, String strText3, String strText4) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomLabelTextView textView = new CustomLabelTextView(linearLayout.getContext());
        switch (iTextNum) {
            case 1:
                textView.setLabel(strText1);
                break;
            case 2:
                textView.setTwoLabels(strText1, strText2);
                break;
            case 3:
                textView.setThreeLabels(strText1, strText2, strText3);
                break;
            case 4:
                textView.setFiveLabels(strText1, strText2, strText3, strText4);
                break;
        }
        linearLayout.addView(textView);
    }

    public void addLabelTextItemColored(String strText1, int color1, String strText2, int color2, String strText3, int color3) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        CustomLabelTextView textView = new CustomLabelTextView(linearLayout.getContext());
        textView.setThreeColoredLabels(strText1, color1, strText2, color2, strText3, color3);
        linearLayout.addView(textView);
    }

    /**
     * A caller-built view joins the same container, so it counts in getCount and is removed by
     * clearItems.
     */
    public void addContentView(View view) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);
        linearLayout.addView(view);
    }

    /**
     * Counts every child of the value container; two addTextItem calls and one addContentView give
     * 3.
     */
    public int getCount() {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        return linearLayout.getChildCount();
    }

    /**
     * Removes all rows; the name, title and buttons are left as they are.
     */
    public void clearItems() {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_Value);

        linearLayout.removeAllViews();
    }

    // ---- the same rows under the names the screens add them by ----

    public void addItem(String strLabel, String strText) {
        addTextItem(strLabel, strText);
    }

    public void addItem(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }

    public void addRowItem(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }

    /**
     * Despite its name this appends a row on each call; earlier rows stay until clearItems.
     */
    public void setValueTexts(int iTextNum, String strText1, String strText2, String strText3, String strText4) {
        addLabelTextItem(iTextNum, strText1, strText2, strText3, strText4);
    }

    public void addItems(int iTextNum, String strText1, String strText2, String strText3, String strText4) {
        addLabelTextItem(iTextNum, strText1, strText2, strText3, strText4);
    }

    public void removeAllItems() {
        clearItems();
    }

    public void addRow(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }

    public void addItemRow(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }

    public void addDoubleItem(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }

    public void addTwoColumnItem(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }

    public void addColumnItem(int iTextNum, String strText1, String strText2, String strText3, String strText4) {
        addLabelTextItem(iTextNum, strText1, strText2, strText3, strText4);
    }

    public void addItemPair(String strLabel, String strText, String strLabel2, String strText2) {
        addDualTextItem(strLabel, strText, strLabel2, strText2);
    }
}
