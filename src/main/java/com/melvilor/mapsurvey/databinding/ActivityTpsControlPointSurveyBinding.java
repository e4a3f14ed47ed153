/*
 * Looks up the views of the activity_tps_control_point_survey layout once and keeps them as typed
 * final fields, so callers can reach each widget without repeated findViewById calls. Control runs
 * from inflate to bind to the private constructor. inflate builds the view tree from the layout
 * resource. bind finds every required child by its R.id value and stops with a
 * NullPointerException naming the first absent ID. The constructor only stores the found
 * references. Instances come only from the static methods, and getRoot returns the RelativeLayout
 * that was inflated or passed to bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;

/** ViewBinding for activity_tps_control_point_survey.xml */
public final class ActivityTpsControlPointSurveyBinding implements ViewBinding {
    /**
     * Top of the bound view tree. bind casts the view it receives to this type, so the layout's
     * root element has to be a RelativeLayout or bind fails with a ClassCastException before any
     * instance exists.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Every widget field below is public and final and is set once by the constructor. bind checks
     * each lookup for null before construction, so any binding that exists holds a non-null
     * reference in each of these fields.
     */
    @NonNull public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;
    @NonNull public final Button buttonContinue;
    @NonNull public final Button buttonFinish;
    @NonNull public final Button buttonSwitch;
    @NonNull public final CustomCheckButton checkButtonSaveSurveyPoint;
    @NonNull public final CustomSurveyTitle customActivityTitle;
    /**
     * The editText and textView prefixes do not say which widget class a field holds; this one and
     * several others are CustomValueView. The declared type here is the one bind assigns the
     * lookup result to.
     */
    @NonNull public final CustomValueView editTextAltitude;
    @NonNull public final CustomEditTextCodeSpinner editTextCode;
    @NonNull public final CustomValueView editTextEast;
    @NonNull public final CustomValueView editTextHeight;
    @NonNull public final CustomValueView editTextInclineAngle;
    @NonNull public final CustomValueView editTextLatitude;
    @NonNull public final CustomValueView editTextLongitude;
    @NonNull public final CustomEditText editTextName;
    @NonNull public final CustomValueView editTextNorth;
    @NonNull public final ImageButton imageButtonRecord;
    @NonNull public final ImageView imageViewAntennaImage;
    @NonNull public final ImageView imageViewTpsAntennaImage;
    @NonNull public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;
    /**
     * Seven LinearLayout containers follow in the same alphabetical order that bind looks them up
     * and the constructor receives them.
     */
    @NonNull public final LinearLayout linearLayoutAntenna;
    @NonNull public final LinearLayout linearLayoutInsState;
    @NonNull public final LinearLayout linearLayoutProgress;
    @NonNull public final LinearLayout linearLayoutRecord;
    @NonNull public final LinearLayout linearLayoutSurveySettings;
    @NonNull public final LinearLayout linearLayoutTip;
    @NonNull public final LinearLayout linearLayoutTpsAntenna;
    @NonNull public final TextView textInsState;
    @NonNull public final TextView textViewAntennaValue;
    /**
     * Despite the textView prefix, this field and textViewHD, textViewVA and textViewVD are
     * declared as CustomValueView, while the two antenna value fields are plain TextViews.
     */
    @NonNull public final CustomValueView textViewHA;
    @NonNull public final CustomValueView textViewHD;
    @NonNull public final TextView textViewTpsAntennaValue;
    @NonNull public final CustomValueView textViewVA;
    @NonNull public final CustomValueView textViewVD;
    /**
     * Last field. It sits at the end of both the constructor's parameter list and the argument
     * list in bind, and the two positional lists must stay matched.
     */
    @NonNull public final CustomTimerView timerView;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument. Parameters are positional and many share a type, eleven CustomValueView and seven
     * LinearLayout among them, so swapping two of these in the call from bind would compile and
     * wire fields to the wrong widgets.
     */
    private ActivityTpsControlPointSurveyBinding(@NonNull RelativeLayout rootView,
                                                 @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
                                                 @NonNull Button buttonContinue,
                                                 @NonNull Button buttonFinish,
                                                 @NonNull Button buttonSwitch,
                                                 @NonNull CustomCheckButton checkButtonSaveSurveyPoint,
                                                 @NonNull CustomSurveyTitle customActivityTitle,
                                                 @NonNull CustomValueView editTextAltitude,
                                                 @NonNull CustomEditTextCodeSpinner editTextCode,
                                                 @NonNull CustomValueView editTextEast,
                                                 @NonNull CustomValueView editTextHeight,
                                                 @NonNull CustomValueView editTextInclineAngle,
                                                 @NonNull CustomValueView editTextLatitude,
                                                 @NonNull CustomValueView editTextLongitude,
                                                 @NonNull CustomEditText editTextName,
                                                 @NonNull CustomValueView editTextNorth,
                                                 @NonNull ImageButton imageButtonRecord,
                                                 @NonNull ImageView imageViewAntennaImage,
                                                 @NonNull ImageView imageViewTpsAntennaImage,
                                                 @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
                                                 @NonNull LinearLayout linearLayoutAntenna,
                                                 @NonNull LinearLayout linearLayoutInsState,
                                                 @NonNull LinearLayout linearLayoutProgress,
                                                 @NonNull LinearLayout linearLayoutRecord,
                                                 @NonNull LinearLayout linearLayoutSurveySettings,
                                                 @NonNull LinearLayout linearLayoutTip,
                                                 @NonNull LinearLayout linearLayoutTpsAntenna,
                                                 @NonNull TextView textInsState,
                                                 @NonNull TextView textViewAntennaValue,
                                                 @NonNull CustomValueView textViewHA,
                                                 @NonNull CustomValueView textViewHD,
                                                 @NonNull TextView textViewTpsAntennaValue,
                                                 @NonNull CustomValueView textViewVA,
                                                 @NonNull CustomValueView textViewVD,
                                                 @NonNull CustomTimerView timerView) {
        // Plain reference copies; no view is inflated, detached or changed here.
        this.rootView = rootView;
        this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
        this.buttonContinue = buttonContinue;
        this.buttonFinish = buttonFinish;
        this.buttonSwitch = buttonSwitch;
        this.checkButtonSaveSurveyPoint = checkButtonSaveSurveyPoint;
        this.customActivityTitle = customActivityTitle;
        this.editTextAltitude = editTextAltitude;
        this.editTextCode = editTextCode;
        this.editTextEast = editTextEast;
        this.editTextHeight = editTextHeight;
        this.editTextInclineAngle = editTextInclineAngle;
        this.editTextLatitude = editTextLatitude;
        this.editTextLongitude = editTextLongitude;
        this.editTextName = editTextName;
        this.editTextNorth = editTextNorth;
        this.imageButtonRecord = imageButtonRecord;
        this.imageViewAntennaImage = imageViewAntennaImage;
        this.imageViewTpsAntennaImage = imageViewTpsAntennaImage;
        this.layoutSelectLayerName = layoutSelectLayerName;
        this.linearLayoutAntenna = linearLayoutAntenna;
        this.linearLayoutInsState = linearLayoutInsState;
        this.linearLayoutProgress = linearLayoutProgress;
        this.linearLayoutRecord = linearLayoutRecord;
        this.linearLayoutSurveySettings = linearLayoutSurveySettings;
        this.linearLayoutTip = linearLayoutTip;
        this.linearLayoutTpsAntenna = linearLayoutTpsAntenna;
        this.textInsState = textInsState;
        this.textViewAntennaValue = textViewAntennaValue;
        this.textViewHA = textViewHA;
        this.textViewHD = textViewHD;
        this.textViewTpsAntennaValue = textViewTpsAntennaValue;
        this.textViewVA = textViewVA;
        this.textViewVD = textViewVD;
        this.timerView = timerView;
    }

    /**
     * Returns the stored root on every call: the layout's own RelativeLayout, never the parent
     * given to inflate.
     */
    @NonNull @Override public RelativeLayout getRoot() { return rootView; }

    /**
     * Shorthand for inflate(inflater, null, false). The tree is built without a parent, so
     * LayoutInflater does not resolve the root element's layout attributes against any container,
     * and nothing is attached.
     */
    @NonNull public static ActivityTpsControlPointSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the layout tree and binds it. When attach is true, parent must be non-null, since
     * parent.addView is called on it. When attach is false, parent may be null and only supplies
     * layout parameters for the root.
     */
    @NonNull public static ActivityTpsControlPointSurveyBinding inflate(@NonNull LayoutInflater inflater,
                                                                       @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot is passed as false so that LayoutInflater returns the inflated
        // RelativeLayout itself. With true it would return parent, and bind would then search and
        // cast the wrong view. Passing parent still lets the root's layout attributes be converted
        // for that container type.
        View root = inflater.inflate(R.layout.activity_tps_control_point_survey, parent, false);
        // Adding the view by hand after inflation gives the same attachment as attachToRoot true,
        // while root keeps pointing at the layout's own top view.
        if (attach) parent.addView(root);
        // If bind throws here after attach was true, the view has already been added to parent.
        return bind(root);
    }

    /**
     * Can be used on its own for a view tree that already exists. Each lookup calls findViewById
     * on root, which searches root and all its descendants, so every ID must be present somewhere
     * under root. Lookups run in field order and stop at the first miss.
     */
    @NonNull public static ActivityTpsControlPointSurveyBinding bind(@NonNull View root) {
        // A single id variable is reassigned before each lookup, so each throw statement reports
        // the ID of the lookup that just failed.
        int id;

        // Example: if the layout lacked this view, findViewById would return null and bind would
        // throw at once. The message is built from getResourceName, in the form
        // package:id/autoTpsSurveyWaittingLayout, and no later views would be checked.
        id = R.id.autoTpsSurveyWaittingLayout;
        CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = root.findViewById(id);
        if (autoTpsSurveyWaittingLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        // The R.id names keep the layout's spelling with underscores, such as button_Continue,
        // while the fields drop them. Renaming an ID in the layout needs the matching R.id
        // reference here changed too.
        id = R.id.button_Continue;
        Button buttonContinue = root.findViewById(id);
        if (buttonContinue == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.button_Finish;
        Button buttonFinish = root.findViewById(id);
        if (buttonFinish == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.button_Switch;
        Button buttonSwitch = root.findViewById(id);
        if (buttonSwitch == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.checkButton_SaveSurveyPoint;
        CustomCheckButton checkButtonSaveSurveyPoint = root.findViewById(id);
        if (checkButtonSaveSurveyPoint == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.customActivityTitle;
        CustomSurveyTitle customActivityTitle = root.findViewById(id);
        if (customActivityTitle == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        // findViewById's result type is inferred from the local variable. A view with this ID but
        // a different class therefore fails with a ClassCastException at this assignment, not with
        // the NullPointerException below.
        id = R.id.editText_Altitude;
        CustomValueView editTextAltitude = root.findViewById(id);
        if (editTextAltitude == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_Code;
        CustomEditTextCodeSpinner editTextCode = root.findViewById(id);
        if (editTextCode == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_East;
        CustomValueView editTextEast = root.findViewById(id);
        if (editTextEast == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_Height;
        CustomValueView editTextHeight = root.findViewById(id);
        if (editTextHeight == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_incline_angle;
        CustomValueView editTextInclineAngle = root.findViewById(id);
        if (editTextInclineAngle == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_Latitude;
        CustomValueView editTextLatitude = root.findViewById(id);
        if (editTextLatitude == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_Longitude;
        CustomValueView editTextLongitude = root.findViewById(id);
        if (editTextLongitude == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_Name;
        CustomEditText editTextName = root.findViewById(id);
        if (editTextName == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.editText_North;
        CustomValueView editTextNorth = root.findViewById(id);
        if (editTextNorth == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.imageButton_Record;
        ImageButton imageButtonRecord = root.findViewById(id);
        if (imageButtonRecord == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.imageView_AntennaImage;
        ImageView imageViewAntennaImage = root.findViewById(id);
        if (imageViewAntennaImage == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.imageView_TpsAntennaImage;
        ImageView imageViewTpsAntennaImage = root.findViewById(id);
        if (imageViewTpsAntennaImage == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.layoutSelect_LayerName;
        CustomTextViewLayoutSelectCustom layoutSelectLayerName = root.findViewById(id);
        if (layoutSelectLayerName == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        // The container lookups from here on are checked the same way. A container that is shown
        // or hidden at runtime must still exist in the layout, because findViewById ignores
        // visibility but fails on removal.
        id = R.id.linearLayout_Antenna;
        LinearLayout linearLayoutAntenna = root.findViewById(id);
        if (linearLayoutAntenna == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.linearLayout_ins_state;
        LinearLayout linearLayoutInsState = root.findViewById(id);
        if (linearLayoutInsState == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.linearLayout_Progress;
        LinearLayout linearLayoutProgress = root.findViewById(id);
        if (linearLayoutProgress == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.linearLayout_Record;
        LinearLayout linearLayoutRecord = root.findViewById(id);
        if (linearLayoutRecord == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.linearLayout_SurveySettings;
        LinearLayout linearLayoutSurveySettings = root.findViewById(id);
        if (linearLayoutSurveySettings == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.linearLayout_Tip;
        LinearLayout linearLayoutTip = root.findViewById(id);
        if (linearLayoutTip == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.linearLayout_TpsAntenna;
        LinearLayout linearLayoutTpsAntenna = root.findViewById(id);
        if (linearLayoutTpsAntenna == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.text_ins_state;
        TextView textInsState = root.findViewById(id);
        if (textInsState == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.textView_AntennaValue;
        TextView textViewAntennaValue = root.findViewById(id);
        if (textViewAntennaValue == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        // This lookup and the HD, VA and VD ones assign to CustomValueView, so each of those IDs
        // must point to that class in the layout even though the IDs begin with textView.
        id = R.id.textView_HA;
        CustomValueView textViewHA = root.findViewById(id);
        if (textViewHA == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.textView_HD;
        CustomValueView textViewHD = root.findViewById(id);
        if (textViewHD == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.textView_TpsAntennaValue;
        TextView textViewTpsAntennaValue = root.findViewById(id);
        if (textViewTpsAntennaValue == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.textView_VA;
        CustomValueView textViewVA = root.findViewById(id);
        if (textViewVA == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        id = R.id.textView_VD;
        CustomValueView textViewVD = root.findViewById(id);
        if (textViewVD == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        // Last lookup. Reaching the return below means all 34 required views were found.
        id = R.id.timerView;
        CustomTimerView timerView = root.findViewById(id);
        if (timerView == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));

        // The cast to RelativeLayout happens only here, after every lookup. A root of another type
        // is therefore reported only after all child checks pass. The arguments must stay in the
        // constructor's parameter order.
        return new ActivityTpsControlPointSurveyBinding((RelativeLayout) root, autoTpsSurveyWaittingLayout, buttonContinue, buttonFinish, buttonSwitch, checkButtonSaveSurveyPoint, customActivityTitle, editTextAltitude, editTextCode, editTextEast, editTextHeight, editTextInclineAngle, editTextLatitude, editTextLongitude, editTextName, editTextNorth, imageButtonRecord, imageViewAntennaImage, imageViewTpsAntennaImage, layoutSelectLayerName, linearLayoutAntenna, linearLayoutInsState, linearLayoutProgress, linearLayoutRecord, linearLayoutSurveySettings, linearLayoutTip, linearLayoutTpsAntenna, textInsState, textViewAntennaValue, textViewHA, textViewHD, textViewTpsAntennaValue, textViewVA, textViewVD, timerView);
    }
}
