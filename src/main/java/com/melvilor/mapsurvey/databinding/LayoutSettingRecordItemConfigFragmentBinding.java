/*
 * Binds one inflated settings layout to typed references for its check buttons, select rows,
 * select-edit rows and container LinearLayouts, so callers read views from fields instead of
 * calling findViewById themselves. Callers enter through inflate, which turns
 * R.layout.layout_setting_record_item_config_fragment into a view tree, can attach it to a parent,
 * and hands it to bind; or they call bind directly on a tree they already hold. bind looks up
 * every required id in a fixed order and either builds one binding holding all of them or throws
 * on the first absent id. Each binding holds only the views of the tree it was built from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Holds final references into one view tree. The constructor is private, so instances come only
 * from bind, and bind passes a view to the constructor only after every lookup returned non-null;
 * every field is therefore set once an instance exists.
 */
public final class LayoutSettingRecordItemConfigFragmentBinding implements ViewBinding {
    /**
     * Top view of the tree, kept private and exposed through getRoot as the ViewBinding contract
     * requires; bind fills it by casting the view it receives to LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Each CustomCheckButton field is bound from a checkBox_ or checkButton_ id. This first one
     * comes from checkBox_HideTriangles while the others use the checkButton_ prefix, so field
     * names do not mirror ids exactly, and an id change in the layout must be matched in bind.
     */
    @NonNull
    public final CustomCheckButton checkHideTriangles;

    @NonNull
    public final CustomCheckButton checkAutoConnect;

    @NonNull
    public final CustomCheckButton checkEnterAttribute;

    @NonNull
    public final CustomCheckButton checkEnterConfirm;

    @NonNull
    public final CustomCheckButton checkLaserAutoZoom;

    @NonNull
    public final CustomCheckButton checkNameRepetition;

    @NonNull
    public final CustomCheckButton checkNearestPoint;

    @NonNull
    public final CustomCheckButton checkSaveSurveyPoint;

    /**
     * Bound from layoutSelect_ConnectType, unlike the other CustomTextViewLayoutSelect fields,
     * which come from linearLayout_ ids.
     */
    @NonNull
    public final CustomTextViewLayoutSelect layoutConnectType;

    /**
     * Fields of this type are filled through findViewById's generic return. If the layout declares
     * a different view class under the same id, the assignment in bind throws ClassCastException
     * instead of the missing-view error.
     */
    @NonNull
    public final CustomTextViewLayoutSelectEdit averageCount;

    @NonNull
    public final CustomTextViewLayoutSelectEdit averageInterval;

    @NonNull
    public final CustomTextViewLayoutSelectEdit baseLengthLimit;

    /**
     * One of the plain LinearLayout containers, along with gnssLimit, pointSurvey, smoothPoint and
     * tpsLimit. Because they are declared as LinearLayout, only that class's API is reachable
     * through them here.
     */
    @NonNull
    public final LinearLayout controlPoint;

    @NonNull
    public final CustomTextViewLayoutSelectEdit delayed;

    @NonNull
    public final CustomTextViewLayoutSelectEdit elevation;

    @NonNull
    public final CustomTextViewLayoutSelectEdit fixedDelay;

    @NonNull
    public final LinearLayout gnssLimit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit hrms;

    @NonNull
    public final CustomTextViewLayoutSelectEdit heightLimit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit pdop;

    @NonNull
    public final CustomTextViewLayoutSelectEdit plane;

    @NonNull
    public final CustomTextViewLayoutSelectEdit planeLimit;

    /**
     * pointCode and pointName are select rows, while pointNameIncrement below is a select-edit
     * row. Each field's type follows the view class bind expects under its id, not the field's
     * name.
     */
    @NonNull
    public final CustomTextViewLayoutSelect pointCode;

    @NonNull
    public final CustomTextViewLayoutSelect pointName;

    @NonNull
    public final CustomTextViewLayoutSelectEdit pointNameIncrement;

    @NonNull
    public final LinearLayout pointSurvey;

    @NonNull
    public final CustomTextViewLayoutSelectEdit promptDistance;

    @NonNull
    public final CustomTextViewLayoutSelectEdit recordDelay;

    @NonNull
    public final CustomTextViewLayoutSelectEdit repeatCount;

    @NonNull
    public final CustomTextViewLayoutSelectEdit sate;

    @NonNull
    public final CustomTextViewLayoutSelectEdit smoothCount;

    @NonNull
    public final CustomTextViewLayoutSelectEdit smoothInterval;

    @NonNull
    public final LinearLayout smoothPoint;

    @NonNull
    public final CustomTextViewLayoutSelect solutionType;

    @NonNull
    public final CustomTextViewLayoutSelectEdit tiltAngleLimit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit tpsDistanceLimit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit tpsHeightLimit;

    @NonNull
    public final LinearLayout tpsLimit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit tpsPlaneLimit;

    @NonNull
    public final CustomTextViewLayoutSelectEdit tpsRecordCount;

    @NonNull
    public final CustomTextViewLayoutSelect tpsSurveyTimes;

    @NonNull
    public final CustomTextViewLayoutSelectEdit vrms;

    /**
     * Only stores its arguments. The parameter order must match the argument list in bind exactly:
     * many parameters share a type, so a swap would still compile while wiring the wrong view to a
     * field.
     */
    private LayoutSettingRecordItemConfigFragmentBinding(@NonNull LinearLayout rootView, @NonNull CustomCheckButton checkHideTriangles, @NonNull CustomCheckButton checkAutoConnect, @NonNull CustomCheckButton checkEnterAttribute, @NonNull CustomCheckButton checkEnterConfirm, @NonNull CustomCheckButton checkLaserAutoZoom, @NonNull CustomCheckButton checkNameRepetition, @NonNull CustomCheckButton checkNearestPoint, @NonNull CustomCheckButton checkSaveSurveyPoint, @NonNull CustomTextViewLayoutSelect layoutConnectType, @NonNull CustomTextViewLayoutSelectEdit averageCount, @NonNull CustomTextViewLayoutSelectEdit averageInterval, @NonNull CustomTextViewLayoutSelectEdit baseLengthLimit, @NonNull LinearLayout controlPoint, @NonNull CustomTextViewLayoutSelectEdit delayed, @NonNull CustomTextViewLayoutSelectEdit elevation, @NonNull CustomTextViewLayoutSelectEdit fixedDelay, @NonNull LinearLayout gnssLimit, @NonNull CustomTextViewLayoutSelectEdit hrms, @NonNull CustomTextViewLayoutSelectEdit heightLimit, @NonNull CustomTextViewLayoutSelectEdit pdop, @NonNull CustomTextViewLayoutSelectEdit plane, @NonNull CustomTextViewLayoutSelectEdit planeLimit, @NonNull CustomTextViewLayoutSelect pointCode, @NonNull CustomTextViewLayoutSelect pointName, @NonNull CustomTextViewLayoutSelectEdit pointNameIncrement, @NonNull LinearLayout pointSurvey, @NonNull CustomTextViewLayoutSelectEdit promptDistance, @NonNull CustomTextViewLayoutSelectEdit recordDelay, @NonNull CustomTextViewLayoutSelectEdit repeatCount, @NonNull CustomTextViewLayoutSelectEdit sate, @NonNull CustomTextViewLayoutSelectEdit smoothCount, @NonNull CustomTextViewLayoutSelectEdit smoothInterval, @NonNull LinearLayout smoothPoint, @NonNull CustomTextViewLayoutSelect solutionType, @NonNull CustomTextViewLayoutSelectEdit tiltAngleLimit, @NonNull CustomTextViewLayoutSelectEdit tpsDistanceLimit, @NonNull CustomTextViewLayoutSelectEdit tpsHeightLimit, @NonNull LinearLayout tpsLimit, @NonNull CustomTextViewLayoutSelectEdit tpsPlaneLimit, @NonNull CustomTextViewLayoutSelectEdit tpsRecordCount, @NonNull CustomTextViewLayoutSelect tpsSurveyTimes, @NonNull CustomTextViewLayoutSelectEdit vrms) {
        // rootView is stored under the name root, which getRoot returns.
        this.root = rootView;
        this.checkHideTriangles = checkHideTriangles;
        this.checkAutoConnect = checkAutoConnect;
        this.checkEnterAttribute = checkEnterAttribute;
        this.checkEnterConfirm = checkEnterConfirm;
        this.checkLaserAutoZoom = checkLaserAutoZoom;
        this.checkNameRepetition = checkNameRepetition;
        this.checkNearestPoint = checkNearestPoint;
        this.checkSaveSurveyPoint = checkSaveSurveyPoint;
        this.layoutConnectType = layoutConnectType;
        this.averageCount = averageCount;
        this.averageInterval = averageInterval;
        this.baseLengthLimit = baseLengthLimit;
        this.controlPoint = controlPoint;
        this.delayed = delayed;
        this.elevation = elevation;
        this.fixedDelay = fixedDelay;
        this.gnssLimit = gnssLimit;
        this.hrms = hrms;
        this.heightLimit = heightLimit;
        this.pdop = pdop;
        this.plane = plane;
        this.planeLimit = planeLimit;
        this.pointCode = pointCode;
        this.pointName = pointName;
        this.pointNameIncrement = pointNameIncrement;
        this.pointSurvey = pointSurvey;
        this.promptDistance = promptDistance;
        this.recordDelay = recordDelay;
        this.repeatCount = repeatCount;
        this.sate = sate;
        this.smoothCount = smoothCount;
        this.smoothInterval = smoothInterval;
        this.smoothPoint = smoothPoint;
        this.solutionType = solutionType;
        this.tiltAngleLimit = tiltAngleLimit;
        this.tpsDistanceLimit = tpsDistanceLimit;
        this.tpsHeightLimit = tpsHeightLimit;
        this.tpsLimit = tpsLimit;
        this.tpsPlaneLimit = tpsPlaneLimit;
        this.tpsRecordCount = tpsRecordCount;
        this.tpsSurveyTimes = tpsSurveyTimes;
        this.vrms = vrms;
    }

    /**
     * Returns the same LinearLayout that bind received, narrowing the View return type of
     * ViewBinding to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment. With a null parent the inflater generates no
     * layout params for the root view, so whoever later adds it to a container supplies them.
     */
    @NonNull
    public static LayoutSettingRecordItemConfigFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with attachToParent false, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. A parent, when given, only supplies layout params during
     * inflation, because attachment is done here by hand rather than by the inflater. A true
     * attachToParent requires a non-null parent, since parent.addView is then called on it
     * directly.
     */
    @NonNull
    public static LayoutSettingRecordItemConfigFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent. bind
        // needs that, because it casts the view it gets to LinearLayout.
        View root = inflater.inflate(R.layout.layout_setting_record_item_config_fragment, parent, false);
        // Attaching happens before bind, so when a required id is missing the exception is thrown
        // after the view has already been added to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches the tree the same way whether or not it was attached, so both inflate
        // forms fail identically on a missing id.
        return bind(root);
    }

    /**
     * Binds an existing view tree whose root must be a LinearLayout. Each id is looked up with
     * findViewById on rootView, which searches rootView itself and its descendants. Lookups run in
     * the order written, and the first null stops the rest, so only one missing id is reported
     * even when several are absent.
     */
    @NonNull
    public static LayoutSettingRecordItemConfigFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // The labeled block lets each failed lookup jump past the constructor call to the error
        // code while id still holds the id that failed. The block's only normal exit is the return
        // statement.
        missingId: {
            // id is reassigned before every lookup, so at a break it names the view just searched.
            // Example: if checkBox_HideTriangles is found but checkButton_AutoConnect is not, the
            // break happens with id equal to R.id.checkButton_AutoConnect, and that name appears
            // in the exception.
            id = R.id.checkBox_HideTriangles;
            CustomCheckButton checkHideTriangles = rootView.findViewById(id);
            if (checkHideTriangles == null) {
                break missingId;
            }

            // Each later lookup repeats this shape: set id, search, break on null. A view added to
            // this binding needs its own block here plus a matching field, constructor parameter
            // and constructor argument.
            id = R.id.checkButton_AutoConnect;
            CustomCheckButton checkAutoConnect = rootView.findViewById(id);
            if (checkAutoConnect == null) {
                break missingId;
            }

            id = R.id.checkButton_EnterAttribute;
            CustomCheckButton checkEnterAttribute = rootView.findViewById(id);
            if (checkEnterAttribute == null) {
                break missingId;
            }

            id = R.id.checkButton_EnterConfirm;
            CustomCheckButton checkEnterConfirm = rootView.findViewById(id);
            if (checkEnterConfirm == null) {
                break missingId;
            }

            id = R.id.checkButton_LaserAutoZoom;
            CustomCheckButton checkLaserAutoZoom = rootView.findViewById(id);
            if (checkLaserAutoZoom == null) {
                break missingId;
            }

            id = R.id.checkButton_NameRepetition;
            CustomCheckButton checkNameRepetition = rootView.findViewById(id);
            if (checkNameRepetition == null) {
                break missingId;
            }

            id = R.id.checkButton_NearestPoint;
            CustomCheckButton checkNearestPoint = rootView.findViewById(id);
            if (checkNearestPoint == null) {
                break missingId;
            }

            id = R.id.checkButton_SaveSurveyPoint;
            CustomCheckButton checkSaveSurveyPoint = rootView.findViewById(id);
            if (checkSaveSurveyPoint == null) {
                break missingId;
            }

            id = R.id.layoutSelect_ConnectType;
            CustomTextViewLayoutSelect layoutConnectType = rootView.findViewById(id);
            if (layoutConnectType == null) {
                break missingId;
            }

            id = R.id.linearLayout_Average_Count;
            CustomTextViewLayoutSelectEdit averageCount = rootView.findViewById(id);
            if (averageCount == null) {
                break missingId;
            }

            id = R.id.linearLayout_Average_Interval;
            CustomTextViewLayoutSelectEdit averageInterval = rootView.findViewById(id);
            if (averageInterval == null) {
                break missingId;
            }

            id = R.id.linearLayout_BaseLengthLimit;
            CustomTextViewLayoutSelectEdit baseLengthLimit = rootView.findViewById(id);
            if (baseLengthLimit == null) {
                break missingId;
            }

            // Container lookups follow the same null check as the widget rows. A container present
            // in the layout under a different id still counts as missing.
            id = R.id.linearLayout_ControlPoint;
            LinearLayout controlPoint = rootView.findViewById(id);
            if (controlPoint == null) {
                break missingId;
            }

            id = R.id.linearLayout_Delayed;
            CustomTextViewLayoutSelectEdit delayed = rootView.findViewById(id);
            if (delayed == null) {
                break missingId;
            }

            id = R.id.linearLayout_Elevation;
            CustomTextViewLayoutSelectEdit elevation = rootView.findViewById(id);
            if (elevation == null) {
                break missingId;
            }

            id = R.id.linearLayout_Fixed_Delay;
            CustomTextViewLayoutSelectEdit fixedDelay = rootView.findViewById(id);
            if (fixedDelay == null) {
                break missingId;
            }

            id = R.id.linearLayout_GnssLimit;
            LinearLayout gnssLimit = rootView.findViewById(id);
            if (gnssLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_HRMS;
            CustomTextViewLayoutSelectEdit hrms = rootView.findViewById(id);
            if (hrms == null) {
                break missingId;
            }

            id = R.id.linearLayout_HeightLimit;
            CustomTextViewLayoutSelectEdit heightLimit = rootView.findViewById(id);
            if (heightLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_PDOP;
            CustomTextViewLayoutSelectEdit pdop = rootView.findViewById(id);
            if (pdop == null) {
                break missingId;
            }

            id = R.id.linearLayout_Plane;
            CustomTextViewLayoutSelectEdit plane = rootView.findViewById(id);
            if (plane == null) {
                break missingId;
            }

            id = R.id.linearLayout_PlaneLimit;
            CustomTextViewLayoutSelectEdit planeLimit = rootView.findViewById(id);
            if (planeLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_Point_Code;
            CustomTextViewLayoutSelect pointCode = rootView.findViewById(id);
            if (pointCode == null) {
                break missingId;
            }

            id = R.id.linearLayout_Point_Name;
            CustomTextViewLayoutSelect pointName = rootView.findViewById(id);
            if (pointName == null) {
                break missingId;
            }

            id = R.id.linearLayout_Point_Name_Increment;
            CustomTextViewLayoutSelectEdit pointNameIncrement = rootView.findViewById(id);
            if (pointNameIncrement == null) {
                break missingId;
            }

            id = R.id.linearLayout_PointSurvey;
            LinearLayout pointSurvey = rootView.findViewById(id);
            if (pointSurvey == null) {
                break missingId;
            }

            id = R.id.linearLayout_PromptDistance;
            CustomTextViewLayoutSelectEdit promptDistance = rootView.findViewById(id);
            if (promptDistance == null) {
                break missingId;
            }

            id = R.id.linearLayout_Record_Delay;
            CustomTextViewLayoutSelectEdit recordDelay = rootView.findViewById(id);
            if (recordDelay == null) {
                break missingId;
            }

            id = R.id.linearLayout_Repeat_Count;
            CustomTextViewLayoutSelectEdit repeatCount = rootView.findViewById(id);
            if (repeatCount == null) {
                break missingId;
            }

            id = R.id.linearLayout_Sate;
            CustomTextViewLayoutSelectEdit sate = rootView.findViewById(id);
            if (sate == null) {
                break missingId;
            }

            id = R.id.linearLayout_Smooth_Count;
            CustomTextViewLayoutSelectEdit smoothCount = rootView.findViewById(id);
            if (smoothCount == null) {
                break missingId;
            }

            id = R.id.linearLayout_Smooth_Interval;
            CustomTextViewLayoutSelectEdit smoothInterval = rootView.findViewById(id);
            if (smoothInterval == null) {
                break missingId;
            }

            id = R.id.linearLayout_SmoothPoint;
            LinearLayout smoothPoint = rootView.findViewById(id);
            if (smoothPoint == null) {
                break missingId;
            }

            id = R.id.linearLayout_SolutionType;
            CustomTextViewLayoutSelect solutionType = rootView.findViewById(id);
            if (solutionType == null) {
                break missingId;
            }

            id = R.id.linearLayout_TiltAngleLimit;
            CustomTextViewLayoutSelectEdit tiltAngleLimit = rootView.findViewById(id);
            if (tiltAngleLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_TpsDistanceLimit;
            CustomTextViewLayoutSelectEdit tpsDistanceLimit = rootView.findViewById(id);
            if (tpsDistanceLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_TpsHeightLimit;
            CustomTextViewLayoutSelectEdit tpsHeightLimit = rootView.findViewById(id);
            if (tpsHeightLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_TpsLimit;
            LinearLayout tpsLimit = rootView.findViewById(id);
            if (tpsLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_TpsPlaneLimit;
            CustomTextViewLayoutSelectEdit tpsPlaneLimit = rootView.findViewById(id);
            if (tpsPlaneLimit == null) {
                break missingId;
            }

            id = R.id.linearLayout_TpsRecordCount;
            CustomTextViewLayoutSelectEdit tpsRecordCount = rootView.findViewById(id);
            if (tpsRecordCount == null) {
                break missingId;
            }

            id = R.id.linearLayout_TpsSurveyTimes;
            CustomTextViewLayoutSelect tpsSurveyTimes = rootView.findViewById(id);
            if (tpsSurveyTimes == null) {
                break missingId;
            }

            // Last required lookup. Reaching the return below means each local holds a non-null
            // view of the expected class.
            id = R.id.linearLayout_VRMS;
            CustomTextViewLayoutSelectEdit vrms = rootView.findViewById(id);
            if (vrms == null) {
                break missingId;
            }

            // The cast assumes the tree's root is a LinearLayout. Any other root class throws
            // ClassCastException here, after all lookups have succeeded, rather than the
            // missing-view exception.
            return new LayoutSettingRecordItemConfigFragmentBinding((LinearLayout) rootView,
                    checkHideTriangles, checkAutoConnect, checkEnterAttribute, checkEnterConfirm,
                    checkLaserAutoZoom, checkNameRepetition, checkNearestPoint, checkSaveSurveyPoint,
                    layoutConnectType, averageCount, averageInterval, baseLengthLimit, controlPoint,
                    delayed, elevation, fixedDelay, gnssLimit, hrms, heightLimit, pdop, plane,
                    planeLimit, pointCode, pointName, pointNameIncrement, pointSurvey, promptDistance,
                    recordDelay, repeatCount, sate, smoothCount, smoothInterval, smoothPoint,
                    solutionType, tiltAngleLimit, tpsDistanceLimit, tpsHeightLimit, tpsLimit,
                    tpsPlaneLimit, tpsRecordCount, tpsSurveyTimes, vrms);
        }
        // Turns the numeric id into its full resource name, in the package:type/entry form that
        // getResourceName returns, so the message shows a readable id instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that want to handle a missing view must catch
        // that type. No binding object is created on this path, so a caller never receives a
        // partially filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
