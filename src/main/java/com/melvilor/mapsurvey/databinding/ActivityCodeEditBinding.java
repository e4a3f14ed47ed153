/*
 * Binds the activity_code_edit layout by exposing twenty-two child views of a LinearLayout root as
 * final fields: buttons, a check button, two edit-text layouts, a range of CustomTextViewLayout
 * widgets and two plain LinearLayout containers. inflate builds the tree and hands it to bind.
 * bind looks up the children in a fixed order and builds the instance only once every required one
 * is found. inputViewCustom is the only child allowed to be absent: bind stores whatever its
 * lookup returns, so callers must null-check that field, while every other field is non-null in
 * any instance.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutPointStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityCodeEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonNext;

    @NonNull
    public final Button buttonOk;

    @NonNull
    public final CustomCheckButton checkButtonAutoConnect;

    @NonNull
    public final CustomActivityTitle customActivityTitle;

    @NonNull
    public final CustomEditTextLayout editTextCode;

    @NonNull
    public final CustomEditTextLayout editTextName;

    /**
     * The only nullable field. bind does not require this view, so the field is null whenever the
     * tree has no view with the inputViewCustom id; check it before use.
     */
    @Nullable
    public final CustomInputView inputViewCustom;

    @NonNull
    public final CustomTextViewLayoutColor layoutColorFillColor;

    @NonNull
    public final CustomTextViewLayoutColor layoutColorLayerColor;

    @NonNull
    public final CustomTextViewLayoutColor layoutColorLineColor;

    /**
     * Declared as CustomEventLayout, unlike the other layoutSelect fields, which are
     * CustomTextViewLayoutSelect or CustomTextViewLayoutSelectCustom; the element with this id
     * must match this type.
     */
    @NonNull
    public final CustomEventLayout layoutSelectAttributes;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectConnectType;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectFillTransparency;

    @NonNull
    public final CustomTextViewLayoutSelectCustom layoutSelectGroup;

    @NonNull
    public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

    @NonNull
    public final CustomTextViewLayoutSelectCustom layoutSelectLineLayerName;

    @NonNull
    public final CustomTextViewLayoutLineStyle layoutStyleLineStyle;

    @NonNull
    public final CustomTextViewLayoutPointStyle layoutStylePointStyle;

    /**
     * A CustomTextViewLayoutSelectEdit despite the linearLayout prefix; the element with this id
     * must be of that type for the lookup in bind to succeed.
     */
    @NonNull
    public final CustomTextViewLayoutSelectEdit linearLayoutAverageCount;

    @NonNull
    public final LinearLayout linearLayoutFill;

    @NonNull
    public final LinearLayout linearLayoutLineStyle;

    @NonNull
    public final CustomTextViewLayoutSelectEdit textViewLineWidth;

    /**
     * Private and called only from bind. bind has null-checked every argument except
     * inputViewCustom, which is stored as found.
     */
    private ActivityCodeEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNext,
            @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonAutoConnect,
            @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextCode,
            @NonNull CustomEditTextLayout editTextName, @Nullable CustomInputView inputViewCustom,
            @NonNull CustomTextViewLayoutColor layoutColorFillColor,
            @NonNull CustomTextViewLayoutColor layoutColorLayerColor,
            @NonNull CustomTextViewLayoutColor layoutColorLineColor, @NonNull CustomEventLayout layoutSelectAttributes,
            @NonNull CustomTextViewLayoutSelect layoutSelectConnectType,
            @NonNull CustomTextViewLayoutSelect layoutSelectFillTransparency,
            @NonNull CustomTextViewLayoutSelectCustom layoutSelectGroup,
            @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
            @NonNull CustomTextViewLayoutSelectCustom layoutSelectLineLayerName,
            @NonNull CustomTextViewLayoutLineStyle layoutStyleLineStyle,
            @NonNull CustomTextViewLayoutPointStyle layoutStylePointStyle,
            @NonNull CustomTextViewLayoutSelectEdit linearLayoutAverageCount, @NonNull LinearLayout linearLayoutFill,
            @NonNull LinearLayout linearLayoutLineStyle, @NonNull CustomTextViewLayoutSelectEdit textViewLineWidth) {
        this.rootView = rootView;
        this.buttonNext = buttonNext;
        this.buttonOk = buttonOk;
        this.checkButtonAutoConnect = checkButtonAutoConnect;
        this.customActivityTitle = customActivityTitle;
        this.editTextCode = editTextCode;
        this.editTextName = editTextName;
        this.inputViewCustom = inputViewCustom;
        this.layoutColorFillColor = layoutColorFillColor;
        this.layoutColorLayerColor = layoutColorLayerColor;
        this.layoutColorLineColor = layoutColorLineColor;
        this.layoutSelectAttributes = layoutSelectAttributes;
        this.layoutSelectConnectType = layoutSelectConnectType;
        this.layoutSelectFillTransparency = layoutSelectFillTransparency;
        this.layoutSelectGroup = layoutSelectGroup;
        this.layoutSelectLayerName = layoutSelectLayerName;
        this.layoutSelectLineLayerName = layoutSelectLineLayerName;
        this.layoutStyleLineStyle = layoutStyleLineStyle;
        this.layoutStylePointStyle = layoutStylePointStyle;
        this.linearLayoutAverageCount = linearLayoutAverageCount;
        this.linearLayoutFill = linearLayoutFill;
        this.linearLayoutLineStyle = linearLayoutLineStyle;
        this.textViewLineWidth = textViewLineWidth;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received; no lookup happens here.
        return rootView;
    }

    @NonNull
    public static ActivityCodeEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCodeEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root. Attaching, when
        // requested, is done afterwards by addView.
        View root = inflater.inflate(R.layout.activity_code_edit, parent, false);
        // Precondition: a true attachToParent needs a non-null parent, since addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a freshly inflated tree gets the same required-view
        // checks as one passed in directly.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one from inflate; each lookup searches rootView itself and
     * all of its descendants.
     */
    @NonNull
    public static ActivityCodeEditBinding bind(@NonNull View rootView) {
        // Stops at the first missing required view and reports its id.
        int id;
        // Leaving this block by break is the only way to reach the throw; a complete pass returns
        // from inside it.
        missingId: {
            // Lookups run in a fixed order and the first failure wins: with both button_Next and
            // textView_LineWidth absent, only button_Next is reported.
            id = R.id.button_Next;
            Button buttonNext = rootView.findViewById(id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.button_OK;
            Button buttonOk = rootView.findViewById(id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.checkButton_AutoConnect;
            CustomCheckButton checkButtonAutoConnect = rootView.findViewById(id);
            if (checkButtonAutoConnect == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomActivityTitle customActivityTitle = rootView.findViewById(id);
            if (customActivityTitle == null) {
                break missingId;
            }

            id = R.id.editText_Code;
            CustomEditTextLayout editTextCode = rootView.findViewById(id);
            if (editTextCode == null) {
                break missingId;
            }

            id = R.id.editText_Name;
            CustomEditTextLayout editTextName = rootView.findViewById(id);
            if (editTextName == null) {
                break missingId;
            }

            // Optional view: unlike every other lookup, a null result here does not break out, so
            // a layout without inputViewCustom still binds and the field is left null.
            id = R.id.inputViewCustom;
            CustomInputView inputViewCustom = rootView.findViewById(id);

            // id is reassigned before anything can break, so the error never names
            // inputViewCustom. If layoutColor_FillColor is missing, that is what gets reported,
            // even when inputViewCustom is also absent.
            id = R.id.layoutColor_FillColor;
            CustomTextViewLayoutColor layoutColorFillColor = rootView.findViewById(id);
            if (layoutColorFillColor == null) {
                break missingId;
            }

            id = R.id.layoutColor_LayerColor;
            CustomTextViewLayoutColor layoutColorLayerColor = rootView.findViewById(id);
            if (layoutColorLayerColor == null) {
                break missingId;
            }

            id = R.id.layoutColor_LineColor;
            CustomTextViewLayoutColor layoutColorLineColor = rootView.findViewById(id);
            if (layoutColorLineColor == null) {
                break missingId;
            }

            id = R.id.layoutSelect_Attributes;
            CustomEventLayout layoutSelectAttributes = rootView.findViewById(id);
            if (layoutSelectAttributes == null) {
                break missingId;
            }

            id = R.id.layoutSelect_ConnectType;
            CustomTextViewLayoutSelect layoutSelectConnectType = rootView.findViewById(id);
            if (layoutSelectConnectType == null) {
                break missingId;
            }

            id = R.id.layoutSelect_FillTransparency;
            CustomTextViewLayoutSelect layoutSelectFillTransparency = rootView.findViewById(id);
            if (layoutSelectFillTransparency == null) {
                break missingId;
            }

            id = R.id.layoutSelect_Group;
            CustomTextViewLayoutSelectCustom layoutSelectGroup = rootView.findViewById(id);
            if (layoutSelectGroup == null) {
                break missingId;
            }

            id = R.id.layoutSelect_LayerName;
            CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
            if (layoutSelectLayerName == null) {
                break missingId;
            }

            id = R.id.layoutSelect_LineLayerName;
            CustomTextViewLayoutSelectCustom layoutSelectLineLayerName = rootView.findViewById(id);
            if (layoutSelectLineLayerName == null) {
                break missingId;
            }

            id = R.id.layoutStyle_LineStyle;
            CustomTextViewLayoutLineStyle layoutStyleLineStyle = rootView.findViewById(id);
            if (layoutStyleLineStyle == null) {
                break missingId;
            }

            id = R.id.layoutStyle_PointStyle;
            CustomTextViewLayoutPointStyle layoutStylePointStyle = rootView.findViewById(id);
            if (layoutStylePointStyle == null) {
                break missingId;
            }

            id = R.id.linearLayout_Average_Count;
            CustomTextViewLayoutSelectEdit linearLayoutAverageCount = rootView.findViewById(id);
            if (linearLayoutAverageCount == null) {
                break missingId;
            }

            // linearLayout_Fill and linearLayout_LineStyle are plain LinearLayouts; finding any
            // other type under these ids throws ClassCastException instead of breaking.
            id = R.id.linearLayout_Fill;
            LinearLayout linearLayoutFill = rootView.findViewById(id);
            if (linearLayoutFill == null) {
                break missingId;
            }

            id = R.id.linearLayout_LineStyle;
            LinearLayout linearLayoutLineStyle = rootView.findViewById(id);
            if (linearLayoutLineStyle == null) {
                break missingId;
            }

            // The last required lookup; reaching the return below means all twenty-one required
            // views were found.
            id = R.id.textView_LineWidth;
            CustomTextViewLayoutSelectEdit textViewLineWidth = rootView.findViewById(id);
            if (textViewLineWidth == null) {
                break missingId;
            }

            // The cast needs the root passed to bind to be a LinearLayout. inputViewCustom goes in
            // as whatever its lookup returned, which may be null.
            return new ActivityCodeEditBinding((LinearLayout) rootView, buttonNext, buttonOk, checkButtonAutoConnect,
                    customActivityTitle, editTextCode, editTextName, inputViewCustom, layoutColorFillColor,
                    layoutColorLayerColor, layoutColorLineColor, layoutSelectAttributes, layoutSelectConnectType,
                    layoutSelectFillTransparency, layoutSelectGroup, layoutSelectLayerName, layoutSelectLineLayerName,
                    layoutStyleLineStyle, layoutStylePointStyle, linearLayoutAverageCount, linearLayoutFill,
                    linearLayoutLineStyle, textViewLineWidth);
        }
        // Reached only after a break, so id holds the first required view not found.
        // getResourceName gives its package:id/name text for the message, such as
        // <package>:id/editText_Code when that view is the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
