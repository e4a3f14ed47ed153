/*
 * Collects fifteen views of layout_device_connect into final fields of one binding: four Buttons,
 * three CustomCheckButtons, five CustomTextViewLayoutSelects, one CustomTextViewListLayout, one
 * CustomLabelLayout and one LinearLayout. inflate builds the tree and passes its root to bind.
 * bind resolves every id under that root before calling the private constructor, so a binding
 * exists only when all fifteen were found. Nothing is cached between calls; each call to bind or
 * inflate returns a new object that points at the views of the tree it was given.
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

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Use the static factory methods to inflate LayoutDeviceConnectBinding from inflater of its
 * hosting Activity or Fragment. To inflate it in hosting Views use the static `inflate` method
 * e.g. LayoutDeviceConnectBinding.inflate(LayoutInflater, ViewGroup, boolean) . To bind layouts from
 * existing hierarchies use LayoutDeviceConnectBinding.bind(view) . To include the layout in
 * another one's hierarchy, inflate it using
 * LayoutDeviceConnectBinding.inflate(LayoutInflater, parent, false) and fill the parent.
 */
public final class LayoutDeviceConnectBinding implements ViewBinding {
    /**
     * Root of the tree, taken from the view passed to bind and cast to LinearLayout; getRoot
     * returns it, and a root of another class throws ClassCastException in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonConnect;

    @NonNull
    public final Button buttonDebug;

    @NonNull
    public final Button buttonShared;

    @NonNull
    public final Button buttonStop;

    @NonNull
    public final CustomCheckButton checkButtonBluetoothDataLink;

    @NonNull
    public final CustomCheckButton checkButtonBluetoothService;

    @NonNull
    public final CustomCheckButton checkButtonCommService;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectAutoSurveyAzimuth;

    /**
     * This field and the two after it are each found directly from the root, so bind only needs
     * each id to exist somewhere in the tree, not in any particular nesting.
     */
    @NonNull
    public final CustomTextViewListLayout linearLayoutConnectParam;

    @NonNull
    public final CustomLabelLayout linearLayoutConnectParamLabel;

    /**
     * Unlike the custom widget types around it, this is a plain LinearLayout; the lookup assigns
     * to this type, so a view with this id that is not a LinearLayout fails in bind with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout linearLayoutConnectParamValue;

    @NonNull
    public final CustomTextViewLayoutSelect linearLayoutConnectType;

    @NonNull
    public final CustomTextViewLayoutSelect linearLayoutDeviceFactory;

    @NonNull
    public final CustomTextViewLayoutSelect linearLayoutDeviceType;

    @NonNull
    public final CustomTextViewLayoutSelect linearLayoutModelType;

    /**
     * Private, so the only way to get a binding is through bind, which has already checked every
     * argument for null before this runs.
     */
    private LayoutDeviceConnectBinding(@NonNull LinearLayout rootView,
                                       @NonNull Button buttonConnect, @NonNull Button buttonDebug,
                                       @NonNull Button buttonShared, @NonNull Button buttonStop,
                                       @NonNull CustomCheckButton checkButtonBluetoothDataLink,
                                       @NonNull CustomCheckButton checkButtonBluetoothService,
                                       @NonNull CustomCheckButton checkButtonCommService,
                                       @NonNull CustomTextViewLayoutSelect layoutSelectAutoSurveyAzimuth,
                                       @NonNull CustomTextViewListLayout linearLayoutConnectParam,
                                       @NonNull CustomLabelLayout linearLayoutConnectParamLabel,
                                       @NonNull LinearLayout linearLayoutConnectParamValue,
                                       @NonNull CustomTextViewLayoutSelect linearLayoutConnectType,
                                       @NonNull CustomTextViewLayoutSelect linearLayoutDeviceFactory,
                                       @NonNull CustomTextViewLayoutSelect linearLayoutDeviceType,
                                       @NonNull CustomTextViewLayoutSelect linearLayoutModelType) {
        this.rootView = rootView;
        this.buttonConnect = buttonConnect;
        this.buttonDebug = buttonDebug;
        this.buttonShared = buttonShared;
        this.buttonStop = buttonStop;
        this.checkButtonBluetoothDataLink = checkButtonBluetoothDataLink;
        this.checkButtonBluetoothService = checkButtonBluetoothService;
        this.checkButtonCommService = checkButtonCommService;
        this.layoutSelectAutoSurveyAzimuth = layoutSelectAutoSurveyAzimuth;
        this.linearLayoutConnectParam = linearLayoutConnectParam;
        this.linearLayoutConnectParamLabel = linearLayoutConnectParamLabel;
        this.linearLayoutConnectParamValue = linearLayoutConnectParamValue;
        this.linearLayoutConnectType = linearLayoutConnectType;
        this.linearLayoutDeviceFactory = linearLayoutDeviceFactory;
        this.linearLayoutDeviceType = linearLayoutDeviceType;
        this.linearLayoutModelType = linearLayoutModelType;
    }

    /**
     * Returns the field set once in the constructor, so repeated calls give the same view
     * instance.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // inflate(inflater) is inflate(inflater, null, false): attachToParent is false, so the
        // null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // false is fixed here so the call returns the layout's own root. If the inflater attached
        // the view, it would return the parent instead, and bind would search the wrong view; the
        // parent is still used to build LayoutParams.
        View root = inflater.inflate(R.layout.layout_device_connect, parent, false);
        if (attachToParent) {
            // Reached only when the caller asked to attach; parent must then be non-null, or this
            // call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeviceConnectBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so a failed lookup breaks out with id equal to the
        // missing view's id. For example, if button_Connect is present and button_Debug is absent,
        // id is R.id.button_Debug and the remaining thirteen lookups are skipped.
        missingId: {
            id = R.id.button_Connect;
            Button buttonConnect = rootView.findViewById(id);
            if (buttonConnect == null) {
                break missingId;
            }

            id = R.id.button_Debug;
            Button buttonDebug = rootView.findViewById(id);
            if (buttonDebug == null) {
                break missingId;
            }

            id = R.id.button_Shared;
            Button buttonShared = rootView.findViewById(id);
            if (buttonShared == null) {
                break missingId;
            }

            id = R.id.button_Stop;
            Button buttonStop = rootView.findViewById(id);
            if (buttonStop == null) {
                break missingId;
            }

            id = R.id.checkButton_BluetoothDataLink;
            CustomCheckButton checkButtonBluetoothDataLink = rootView.findViewById(id);
            if (checkButtonBluetoothDataLink == null) {
                break missingId;
            }

            id = R.id.checkButton_BluetoothService;
            CustomCheckButton checkButtonBluetoothService = rootView.findViewById(id);
            if (checkButtonBluetoothService == null) {
                break missingId;
            }

            id = R.id.checkButton_CommService;
            CustomCheckButton checkButtonCommService = rootView.findViewById(id);
            if (checkButtonCommService == null) {
                break missingId;
            }

            id = R.id.layoutSelect_AutoSurveyAzimuth;
            CustomTextViewLayoutSelect layoutSelectAutoSurveyAzimuth = rootView.findViewById(id);
            if (layoutSelectAutoSurveyAzimuth == null) {
                break missingId;
            }

            id = R.id.linearLayout_ConnectParam;
            CustomTextViewListLayout linearLayoutConnectParam = rootView.findViewById(id);
            if (linearLayoutConnectParam == null) {
                break missingId;
            }

            id = R.id.linearLayout_ConnectParamLabel;
            CustomLabelLayout linearLayoutConnectParamLabel = rootView.findViewById(id);
            if (linearLayoutConnectParamLabel == null) {
                break missingId;
            }

            id = R.id.linearLayout_ConnectParamValue;
            LinearLayout linearLayoutConnectParamValue = rootView.findViewById(id);
            if (linearLayoutConnectParamValue == null) {
                break missingId;
            }

            id = R.id.linearLayout_ConnectType;
            CustomTextViewLayoutSelect linearLayoutConnectType = rootView.findViewById(id);
            if (linearLayoutConnectType == null) {
                break missingId;
            }

            id = R.id.linearLayout_DeviceFactory;
            CustomTextViewLayoutSelect linearLayoutDeviceFactory = rootView.findViewById(id);
            if (linearLayoutDeviceFactory == null) {
                break missingId;
            }

            id = R.id.linearLayout_DeviceType;
            CustomTextViewLayoutSelect linearLayoutDeviceType = rootView.findViewById(id);
            if (linearLayoutDeviceType == null) {
                break missingId;
            }

            id = R.id.linearLayout_ModelType;
            CustomTextViewLayoutSelect linearLayoutModelType = rootView.findViewById(id);
            if (linearLayoutModelType == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed. The cast of rootView happens here,
            // last, so a missing child is reported before a wrong root type.
            return new LayoutDeviceConnectBinding((LinearLayout) rootView, buttonConnect, buttonDebug,
                    buttonShared, buttonStop, checkButtonBluetoothDataLink, checkButtonBluetoothService,
                    checkButtonCommService, layoutSelectAutoSurveyAzimuth, linearLayoutConnectParam,
                    linearLayoutConnectParamLabel, linearLayoutConnectParamValue, linearLayoutConnectType,
                    linearLayoutDeviceFactory, linearLayoutDeviceType, linearLayoutModelType);
        }
        // getResourceName gives the package:type/entry form of the id for the message, and it
        // throws Resources.NotFoundException if the id has no matching resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so bind never yields a binding with an unset field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
