/*
 * Binds the views of the activity_tps_orientate_to_line layout to typed final fields, so callers
 * can reach them without repeated lookups. A caller either inflates the layout through one of the
 * two inflate methods or passes an already inflated tree to bind. Both paths end in bind, which
 * looks up each view by id, checks it and hands all of them to the private constructor. Every view
 * except inputViewCustom must be present, or bind throws before any binding object exists. The
 * resulting object holds only view references and exposes the root RelativeLayout through getRoot.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * All fields are final and set once in the constructor, so a binding always reflects the tree it
 * was built from. Inflating again yields a new binding rather than updating this one.
 */
public final class ActivityTpsOrientateToLineBinding implements ViewBinding {
    /**
     * The inflated layout's top view is kept private and returned by getRoot, which narrows the
     * ViewBinding return type to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

    /**
     * Declared as LinearLayout, not Button, because bind casts the view found under
     * R.id.button_AxisApply to LinearLayout. The same holds for the other three Axis/Known apply
     * and edit fields.
     */
    @NonNull
    public final LinearLayout buttonAxisApply;

    @NonNull
    public final LinearLayout buttonAxisEdit;

    @NonNull
    public final LinearLayout buttonKnownApply;

    @NonNull
    public final LinearLayout buttonKnownEdit;

    /**
     * This is the only field typed as android.widget.Button; it is bound from R.id.button_OK.
     */
    @NonNull
    public final Button buttonOk;

    @NonNull
    public final CustomCommandWaittingLayout commandWaittingLayout;

    @NonNull
    public final CustomActivityTitle customActivityTitle;

    @NonNull
    public final CustomEditTextLayout editTextStationHeight;

    /**
     * Bound from R.id.imageButton_Refresh but cast to LinearLayout, so the layout must declare a
     * LinearLayout or a subclass under that id, or bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout imageButtonRefresh;

    /**
     * The only nullable field: bind stores whatever findViewById returns for R.id.inputViewCustom,
     * including null, so callers must null-check it before use.
     */
    @Nullable
    public final CustomInputView inputViewCustom;

    @NonNull
    public final CustomLabelLayout labelLayoutKnownPoint;

    @NonNull
    public final LinearLayout layoutFunctionNormal;

    @NonNull
    public final LinearLayout linearLayoutAntenna;

    @NonNull
    public final LinearLayout linearLayoutAntennaSetting;

    @NonNull
    public final LinearLayout linearLayoutAxisButton;

    @NonNull
    public final LinearLayout linearLayoutAxisPoint;

    @NonNull
    public final LinearLayout linearLayoutAxisValue;

    @NonNull
    public final LinearLayout linearLayoutKnownButton;

    @NonNull
    public final LinearLayout linearLayoutKnownPoint;

    @NonNull
    public final LinearLayout linearLayoutKnownValue;

    @NonNull
    public final LinearLayout linearLayoutMain;

    @NonNull
    public final TextView textViewAntennaTitle;

    @NonNull
    public final TextView textViewAntennaValue;

    @NonNull
    public final TextView textViewAxisLabel;

    @NonNull
    public final TextView textViewAxisName;

    @NonNull
    public final TextView textViewKnownLabel;

    @NonNull
    public final TextView textViewKnownName;

    @NonNull
    public final CustomToolMenuHorizontal toolMenuBottom;

    @NonNull
    public final CustomTextViewListLayout viewListLayoutResult;

    @NonNull
    public final CustomWaittingLayout waittingLayout;

    private ActivityTpsOrientateToLineBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
            @NonNull LinearLayout buttonAxisApply, @NonNull LinearLayout buttonAxisEdit,
            @NonNull LinearLayout buttonKnownApply, @NonNull LinearLayout buttonKnownEdit,
            @NonNull Button buttonOk, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
            @NonNull CustomActivityTitle customActivityTitle,
            @NonNull CustomEditTextLayout editTextStationHeight, @NonNull LinearLayout imageButtonRefresh,
            @Nullable CustomInputView inputViewCustom,
            @NonNull CustomLabelLayout labelLayoutKnownPoint, @NonNull LinearLayout layoutFunctionNormal,
            @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutAntennaSetting,
            @NonNull LinearLayout linearLayoutAxisButton, @NonNull LinearLayout linearLayoutAxisPoint,
            @NonNull LinearLayout linearLayoutAxisValue, @NonNull LinearLayout linearLayoutKnownButton,
            @NonNull LinearLayout linearLayoutKnownPoint, @NonNull LinearLayout linearLayoutKnownValue,
            @NonNull LinearLayout linearLayoutMain, @NonNull TextView textViewAntennaTitle,
            @NonNull TextView textViewAntennaValue, @NonNull TextView textViewAxisLabel,
            @NonNull TextView textViewAxisName, @NonNull TextView textViewKnownLabel,
            @NonNull TextView textViewKnownName, @NonNull CustomToolMenuHorizontal toolMenuBottom,
            @NonNull CustomTextViewListLayout viewListLayoutResult,
            @NonNull CustomWaittingLayout waittingLayout) {
        // Assignments only; no view is looked up or checked here, so the @NonNull guarantees rest
        // entirely on the checks in bind.
        this.rootView = rootView;
        this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
        this.buttonAxisApply = buttonAxisApply;
        this.buttonAxisEdit = buttonAxisEdit;
        this.buttonKnownApply = buttonKnownApply;
        this.buttonKnownEdit = buttonKnownEdit;
        this.buttonOk = buttonOk;
        this.commandWaittingLayout = commandWaittingLayout;
        this.customActivityTitle = customActivityTitle;
        this.editTextStationHeight = editTextStationHeight;
        this.imageButtonRefresh = imageButtonRefresh;
        this.inputViewCustom = inputViewCustom;
        this.labelLayoutKnownPoint = labelLayoutKnownPoint;
        this.layoutFunctionNormal = layoutFunctionNormal;
        this.linearLayoutAntenna = linearLayoutAntenna;
        this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
        this.linearLayoutAxisButton = linearLayoutAxisButton;
        this.linearLayoutAxisPoint = linearLayoutAxisPoint;
        this.linearLayoutAxisValue = linearLayoutAxisValue;
        this.linearLayoutKnownButton = linearLayoutKnownButton;
        this.linearLayoutKnownPoint = linearLayoutKnownPoint;
        this.linearLayoutKnownValue = linearLayoutKnownValue;
        this.linearLayoutMain = linearLayoutMain;
        this.textViewAntennaTitle = textViewAntennaTitle;
        this.textViewAntennaValue = textViewAntennaValue;
        this.textViewAxisLabel = textViewAxisLabel;
        this.textViewAxisName = textViewAxisName;
        this.textViewKnownLabel = textViewKnownLabel;
        this.textViewKnownName = textViewKnownName;
        this.toolMenuBottom = toolMenuBottom;
        this.viewListLayoutResult = viewListLayoutResult;
        this.waittingLayout = waittingLayout;
    }

    /**
     * Returns the same RelativeLayout that bind received, which an activity can pass to
     * setContentView.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater does not turn the root element's layout_ attributes into
     * layout params, and the root is not attached anywhere.
     */
    @NonNull
    public static ActivityTpsOrientateToLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
     * called on it directly.
     */
    @NonNull
    public static ActivityTpsOrientateToLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. With true, LayoutInflater returns
        // the parent instead of the new root, and bind would then search and cast the wrong view.
        // Passing parent still lets the inflater build layout params of the parent's type for
        // root.
        View root = inflater.inflate(R.layout.activity_tps_orientate_to_line, parent, false);
        if (attachToParent) {
            // Attaching after inflation matches the effect of attachToRoot true while keeping root
            // as the layout's own top view.
            parent.addView(root);
        }
        // If a required view is missing, bind throws here, and root may already have been added to
        // parent by then.
        return bind(root);
    }

    /**
     * Looks up each view under rootView by its id, in field order, and stops at the first required
     * one that is absent. findViewById searches rootView and its descendants and returns the first
     * match, so a duplicated id binds whichever view that search reaches first.
     */
    @NonNull
    public static ActivityTpsOrientateToLineBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the exception below, reporting its id.
        int id;
        // id is reassigned before every required lookup, so on a break it still holds the id that
        // failed, and the code after the block can name that view.
        missingId: {
            id = R.id.autoTpsSurveyWaittingLayout;
            // A cast to the wrong type throws ClassCastException here instead of breaking out;
            // only a null result takes the missing-view path.
            CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) rootView.findViewById(id);
            if (autoTpsSurveyWaittingLayout == null) {
                break missingId;
            }

            id = R.id.button_AxisApply;
            LinearLayout buttonAxisApply = (LinearLayout) rootView.findViewById(id);
            if (buttonAxisApply == null) {
                break missingId;
            }

            id = R.id.button_AxisEdit;
            LinearLayout buttonAxisEdit = (LinearLayout) rootView.findViewById(id);
            if (buttonAxisEdit == null) {
                break missingId;
            }

            id = R.id.button_KnownApply;
            LinearLayout buttonKnownApply = (LinearLayout) rootView.findViewById(id);
            if (buttonKnownApply == null) {
                break missingId;
            }

            id = R.id.button_KnownEdit;
            LinearLayout buttonKnownEdit = (LinearLayout) rootView.findViewById(id);
            if (buttonKnownEdit == null) {
                break missingId;
            }

            // Example: if the layout lacks R.id.button_OK, the first five lookups succeed and id
            // is set to R.id.button_OK here. findViewById then returns null, and the break leaves
            // id at that value for the message below.
            id = R.id.button_OK;
            Button buttonOk = (Button) rootView.findViewById(id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.commandWaittingLayout;
            CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
            if (commandWaittingLayout == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
            if (customActivityTitle == null) {
                break missingId;
            }

            id = R.id.editText_StationHeight;
            CustomEditTextLayout editTextStationHeight = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextStationHeight == null) {
                break missingId;
            }

            id = R.id.imageButton_Refresh;
            LinearLayout imageButtonRefresh = (LinearLayout) rootView.findViewById(id);
            if (imageButtonRefresh == null) {
                break missingId;
            }

            // Optional view: may be absent from some layout variants.
            CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

            // The optional lookup above reads its id inline and never breaks, so id is only
            // reassigned again here for the next required view.
            id = R.id.labelLayoutKnownPoint;
            CustomLabelLayout labelLayoutKnownPoint = (CustomLabelLayout) rootView.findViewById(id);
            if (labelLayoutKnownPoint == null) {
                break missingId;
            }

            id = R.id.layout_function_normal;
            LinearLayout layoutFunctionNormal = (LinearLayout) rootView.findViewById(id);
            if (layoutFunctionNormal == null) {
                break missingId;
            }

            id = R.id.linearLayout_Antenna;
            LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutAntenna == null) {
                break missingId;
            }

            id = R.id.linearLayout_AntennaSetting;
            LinearLayout linearLayoutAntennaSetting = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutAntennaSetting == null) {
                break missingId;
            }

            id = R.id.linearLayout_AxisButton;
            LinearLayout linearLayoutAxisButton = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutAxisButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_AxisPoint;
            LinearLayout linearLayoutAxisPoint = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutAxisPoint == null) {
                break missingId;
            }

            id = R.id.linearLayout_AxisValue;
            LinearLayout linearLayoutAxisValue = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutAxisValue == null) {
                break missingId;
            }

            id = R.id.linearLayout_KnownButton;
            LinearLayout linearLayoutKnownButton = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutKnownButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_KnownPoint;
            LinearLayout linearLayoutKnownPoint = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutKnownPoint == null) {
                break missingId;
            }

            id = R.id.linearLayout_KnownValue;
            LinearLayout linearLayoutKnownValue = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutKnownValue == null) {
                break missingId;
            }

            id = R.id.linearLayout_Main;
            LinearLayout linearLayoutMain = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutMain == null) {
                break missingId;
            }

            id = R.id.textView_AntennaTitle;
            TextView textViewAntennaTitle = (TextView) rootView.findViewById(id);
            if (textViewAntennaTitle == null) {
                break missingId;
            }

            id = R.id.textView_AntennaValue;
            TextView textViewAntennaValue = (TextView) rootView.findViewById(id);
            if (textViewAntennaValue == null) {
                break missingId;
            }

            id = R.id.textView_AxisLabel;
            TextView textViewAxisLabel = (TextView) rootView.findViewById(id);
            if (textViewAxisLabel == null) {
                break missingId;
            }

            id = R.id.textView_AxisName;
            TextView textViewAxisName = (TextView) rootView.findViewById(id);
            if (textViewAxisName == null) {
                break missingId;
            }

            id = R.id.textView_KnownLabel;
            TextView textViewKnownLabel = (TextView) rootView.findViewById(id);
            if (textViewKnownLabel == null) {
                break missingId;
            }

            id = R.id.textView_KnownName;
            TextView textViewKnownName = (TextView) rootView.findViewById(id);
            if (textViewKnownName == null) {
                break missingId;
            }

            id = R.id.tool_menu_bottom;
            CustomToolMenuHorizontal toolMenuBottom = (CustomToolMenuHorizontal) rootView.findViewById(id);
            if (toolMenuBottom == null) {
                break missingId;
            }

            id = R.id.viewListLayout_Result;
            CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout) rootView.findViewById(id);
            if (viewListLayoutResult == null) {
                break missingId;
            }

            // This is the last required check; once it passes, every required local is non-null.
            id = R.id.waittingLayout;
            CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
            if (waittingLayout == null) {
                break missingId;
            }

            // Reached only when all required lookups succeeded. The cast assumes the layout's top
            // view is a RelativeLayout, so calling bind directly on a view of another type throws
            // ClassCastException.
            return new ActivityTpsOrientateToLineBinding((RelativeLayout) rootView, autoTpsSurveyWaittingLayout,
                    buttonAxisApply, buttonAxisEdit, buttonKnownApply, buttonKnownEdit, buttonOk,
                    commandWaittingLayout, customActivityTitle, editTextStationHeight, imageButtonRefresh,
                    inputViewCustom, labelLayoutKnownPoint, layoutFunctionNormal, linearLayoutAntenna,
                    linearLayoutAntennaSetting, linearLayoutAxisButton, linearLayoutAxisPoint,
                    linearLayoutAxisValue, linearLayoutKnownButton, linearLayoutKnownPoint,
                    linearLayoutKnownValue, linearLayoutMain, textViewAntennaTitle, textViewAntennaValue,
                    textViewAxisLabel, textViewAxisName, textViewKnownLabel, textViewKnownName,
                    toolMenuBottom, viewListLayoutResult, waittingLayout);
        }
        // Only reachable through a break, because the block ends in a return. getResourceName
        // turns the int id into the package:type/entry form, so a missing button_OK gives a name
        // ending in id/button_OK rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is constructed on this path, so callers never receive a partly bound object;
        // the message ends with the resource name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
