/*
 * Binds the views of the layout R.layout.activity_rover_datalink_param to typed, final fields so
 * callers can reach each widget without looking it up themselves. Control runs one way: inflate
 * builds the view tree, bind looks up every required id under the root, and only once all lookups
 * succeed does the private constructor store the references. If any id is not found, bind stops at
 * that id and throws a NullPointerException naming its resource, so a half-filled binding can
 * never exist. Nothing is shared or mutable after construction, and callers reach the tree through
 * getRoot or the public fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRoverDatalinkParamBinding implements ViewBinding {

    /**
     * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
     * LinearLayout, so the layout's top element must be a LinearLayout or bind throws
     * ClassCastException after all child lookups have passed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public and final like every view field here, so callers read the widget directly and can
     * never replace it; after bind returns it is never null, because a missing R.id.button_Default
     * makes bind throw instead.
     */
    @NonNull
    public final Button buttonDefault;

    @NonNull
    public final Button buttonOK;

    @NonNull
    public final CustomCheckButton checkButtonAutoApn;

    @NonNull
    public final CustomCheckButton checkButtonFec;

    @NonNull
    public final CustomActivityTitle customActivityTitle;

    @NonNull
    public final CustomEditTextLayout editTextApnName;

    /**
     * Declared as CustomPasswordEditText while the APN name and user fields beside it are
     * CustomEditTextLayout; bind casts the view at R.id.editText_APN_Password to this exact type,
     * so the layout must use that class or bind fails with ClassCastException.
     */
    @NonNull
    public final CustomPasswordEditText editTextApnPassword;

    @NonNull
    public final CustomEditTextLayout editTextApnUser;

    @NonNull
    public final CustomPasswordEditText editTextBluetoothIp;

    @NonNull
    public final CustomPasswordEditText editTextBluetoothPassword;

    @NonNull
    public final CustomPasswordEditText editTextBluetoothPort;

    @NonNull
    public final CustomPasswordEditText editTextBluetoothUser;

    @NonNull
    public final CustomEditTextLayout editTextFrequency;

    /**
     * Uses the edit-capable select widget type even though its name begins with editText, so code
     * that changes this field's type must also change the matching cast in bind.
     */
    @NonNull
    public final CustomTextViewLayoutSelectEdit editTextGgaInterval;

    @NonNull
    public final CustomPasswordEditText editTextHuaceBluetoothMountpoint;

    @NonNull
    public final CustomPasswordEditText editTextHuaceMountPoint;

    @NonNull
    public final CustomPasswordEditText editTextIp;

    @NonNull
    public final CustomEditTextLayout editTextInPort;

    @NonNull
    public final CustomEditTextLayout editTextOutPort;

    @NonNull
    public final CustomPasswordEditText editTextPassword;

    @NonNull
    public final CustomPasswordEditText editTextPort;

    @NonNull
    public final CustomEditTextLayout editTextUhfId;

    @NonNull
    public final CustomPasswordEditText editTextUser;

    @NonNull
    public final CustomEditTextLayout editTextWifiName;

    @NonNull
    public final CustomEditTextLayout editTextWifiPassword;

    @NonNull
    public final CustomPasswordEditText editTextZhdBluetoothPassword;

    @NonNull
    public final CustomPasswordEditText editTextZhdBluetoothUser;

    @NonNull
    public final CustomPasswordEditText editTextZhdPassword;

    @NonNull
    public final CustomPasswordEditText editTextZhdUser;

    /**
     * Bound from R.id.inputViewCustom and cast to CustomInputView; like every field, a missing
     * view is reported by bind rather than left null.
     */
    @NonNull
    public final CustomInputView inputViewCustom;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectBluetoothConnectMode;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectBluetoothIp;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectChannel;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectConnectMode;

    @NonNull
    public final CustomTextViewLayoutSelectEdit layoutSelectExtPortBaud;

    /**
     * Held as a CustomEditTextLayout, unlike the other layoutSelect fields, which are
     * CustomTextViewLayoutSelect or CustomTextViewLayoutSelectEdit; the cast in bind for
     * R.id.layoutSelect_Password uses this same type, and the two must stay in step.
     */
    @NonNull
    public final CustomEditTextLayout layoutSelectPassword;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectSystemType;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectUhfBaud;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectUhfPower;

    @NonNull
    public final CustomTextViewLayoutSelect layoutSelectUhfProtocol;

    /**
     * Typed as CustomTextViewListLayout although the name starts with linearLayout; the cast for
     * R.id.linearLayout_APN follows the declared type, not the name.
     */
    @NonNull
    public final CustomTextViewListLayout linearLayoutApn;

    /**
     * The plain LinearLayout fields from here on are bound the same way as the custom widgets;
     * each must exist in the layout or bind throws before any instance is made.
     */
    @NonNull
    public final LinearLayout linearLayoutBluetoothInfo;

    @NonNull
    public final LinearLayout linearLayoutBluetoothSetting;

    @NonNull
    public final LinearLayout linearLayoutButton;

    @NonNull
    public final LinearLayout linearLayoutExtRadioInfo;

    @NonNull
    public final LinearLayout linearLayoutFixLinkInfo;

    @NonNull
    public final LinearLayout linearLayoutName;

    @NonNull
    public final LinearLayout linearLayoutNetworkApn;

    @NonNull
    public final LinearLayout linearLayoutNetworkInfo;

    @NonNull
    public final LinearLayout linearLayoutNetworkType;

    @NonNull
    public final LinearLayout linearLayoutNetworkWifi;

    @NonNull
    public final LinearLayout linearLayoutSetting;

    @NonNull
    public final LinearLayout linearLayoutUhfInfo;

    @NonNull
    public final CustomTextViewListLayout linearLayoutWifi;

    /**
     * Both radio buttons are looked up one by one, so the binding holds each button but has no
     * link to any RadioGroup that may contain them.
     */
    @NonNull
    public final RadioButton radioButtonSim;

    @NonNull
    public final RadioButton radioButtonWifi;

    /**
     * Last field in declaration order and the last parameter of the constructor; its lookup is
     * also the final one in bind, so it is reported as missing only if every earlier id was found.
     */
    @NonNull
    public final CustomTextViewListLayout textViewListLayoutBluetoothCors;

    @NonNull
    public final CustomTextViewListLayout textViewListLayoutCors;

    /**
     * Private, so an instance can only come from bind, directly or through inflate, which ensures
     * every argument was found and is non-null. The parameters are positional and many share a
     * type, so the argument order in bind must match this list exactly, or two views of the same
     * class would be swapped without any compile error.
     */
    private ActivityRoverDatalinkParamBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDefault,
            @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonAutoApn,
            @NonNull CustomCheckButton checkButtonFec, @NonNull CustomActivityTitle customActivityTitle,
            @NonNull CustomEditTextLayout editTextApnName, @NonNull CustomPasswordEditText editTextApnPassword,
            @NonNull CustomEditTextLayout editTextApnUser, @NonNull CustomPasswordEditText editTextBluetoothIp,
            @NonNull CustomPasswordEditText editTextBluetoothPassword,
            @NonNull CustomPasswordEditText editTextBluetoothPort,
            @NonNull CustomPasswordEditText editTextBluetoothUser, @NonNull CustomEditTextLayout editTextFrequency,
            @NonNull CustomTextViewLayoutSelectEdit editTextGgaInterval,
            @NonNull CustomPasswordEditText editTextHuaceBluetoothMountpoint,
            @NonNull CustomPasswordEditText editTextHuaceMountPoint, @NonNull CustomPasswordEditText editTextIp,
            @NonNull CustomEditTextLayout editTextInPort, @NonNull CustomEditTextLayout editTextOutPort,
            @NonNull CustomPasswordEditText editTextPassword, @NonNull CustomPasswordEditText editTextPort,
            @NonNull CustomEditTextLayout editTextUhfId, @NonNull CustomPasswordEditText editTextUser,
            @NonNull CustomEditTextLayout editTextWifiName, @NonNull CustomEditTextLayout editTextWifiPassword,
            @NonNull CustomPasswordEditText editTextZhdBluetoothPassword,
            @NonNull CustomPasswordEditText editTextZhdBluetoothUser,
            @NonNull CustomPasswordEditText editTextZhdPassword, @NonNull CustomPasswordEditText editTextZhdUser,
            @NonNull CustomInputView inputViewCustom,
            @NonNull CustomTextViewLayoutSelect layoutSelectBluetoothConnectMode,
            @NonNull CustomTextViewLayoutSelect layoutSelectBluetoothIp,
            @NonNull CustomTextViewLayoutSelect layoutSelectChannel,
            @NonNull CustomTextViewLayoutSelect layoutSelectConnectMode,
            @NonNull CustomTextViewLayoutSelectEdit layoutSelectExtPortBaud,
            @NonNull CustomEditTextLayout layoutSelectPassword,
            @NonNull CustomTextViewLayoutSelect layoutSelectSystemType,
            @NonNull CustomTextViewLayoutSelect layoutSelectUhfBaud,
            @NonNull CustomTextViewLayoutSelect layoutSelectUhfPower,
            @NonNull CustomTextViewLayoutSelect layoutSelectUhfProtocol,
            @NonNull CustomTextViewListLayout linearLayoutApn,
            @NonNull LinearLayout linearLayoutBluetoothInfo,
            @NonNull LinearLayout linearLayoutBluetoothSetting,
            @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutExtRadioInfo,
            @NonNull LinearLayout linearLayoutFixLinkInfo,
            @NonNull LinearLayout linearLayoutName, @NonNull LinearLayout linearLayoutNetworkApn,
            @NonNull LinearLayout linearLayoutNetworkInfo, @NonNull LinearLayout linearLayoutNetworkType,
            @NonNull LinearLayout linearLayoutNetworkWifi, @NonNull LinearLayout linearLayoutSetting,
            @NonNull LinearLayout linearLayoutUhfInfo, @NonNull CustomTextViewListLayout linearLayoutWifi,
            @NonNull RadioButton radioButtonSim, @NonNull RadioButton radioButtonWifi,
            @NonNull CustomTextViewListLayout textViewListLayoutBluetoothCors,
            @NonNull CustomTextViewListLayout textViewListLayoutCors) {
        // Each line only stores a reference; nothing here looks up, wraps or checks a view, so the
        // non-null promise of the fields rests wholly on the null checks in bind.
        this.rootView = rootView;
        this.buttonDefault = buttonDefault;
        this.buttonOK = buttonOK;
        this.checkButtonAutoApn = checkButtonAutoApn;
        this.checkButtonFec = checkButtonFec;
        this.customActivityTitle = customActivityTitle;
        this.editTextApnName = editTextApnName;
        this.editTextApnPassword = editTextApnPassword;
        this.editTextApnUser = editTextApnUser;
        this.editTextBluetoothIp = editTextBluetoothIp;
        this.editTextBluetoothPassword = editTextBluetoothPassword;
        this.editTextBluetoothPort = editTextBluetoothPort;
        this.editTextBluetoothUser = editTextBluetoothUser;
        this.editTextFrequency = editTextFrequency;
        this.editTextGgaInterval = editTextGgaInterval;
        this.editTextHuaceBluetoothMountpoint = editTextHuaceBluetoothMountpoint;
        this.editTextHuaceMountPoint = editTextHuaceMountPoint;
        this.editTextIp = editTextIp;
        this.editTextInPort = editTextInPort;
        this.editTextOutPort = editTextOutPort;
        this.editTextPassword = editTextPassword;
        this.editTextPort = editTextPort;
        this.editTextUhfId = editTextUhfId;
        this.editTextUser = editTextUser;
        this.editTextWifiName = editTextWifiName;
        this.editTextWifiPassword = editTextWifiPassword;
        this.editTextZhdBluetoothPassword = editTextZhdBluetoothPassword;
        this.editTextZhdBluetoothUser = editTextZhdBluetoothUser;
        this.editTextZhdPassword = editTextZhdPassword;
        this.editTextZhdUser = editTextZhdUser;
        this.inputViewCustom = inputViewCustom;
        this.layoutSelectBluetoothConnectMode = layoutSelectBluetoothConnectMode;
        this.layoutSelectBluetoothIp = layoutSelectBluetoothIp;
        this.layoutSelectChannel = layoutSelectChannel;
        this.layoutSelectConnectMode = layoutSelectConnectMode;
        this.layoutSelectExtPortBaud = layoutSelectExtPortBaud;
        this.layoutSelectPassword = layoutSelectPassword;
        this.layoutSelectSystemType = layoutSelectSystemType;
        this.layoutSelectUhfBaud = layoutSelectUhfBaud;
        this.layoutSelectUhfPower = layoutSelectUhfPower;
        this.layoutSelectUhfProtocol = layoutSelectUhfProtocol;
        this.linearLayoutApn = linearLayoutApn;
        this.linearLayoutBluetoothInfo = linearLayoutBluetoothInfo;
        this.linearLayoutBluetoothSetting = linearLayoutBluetoothSetting;
        this.linearLayoutButton = linearLayoutButton;
        this.linearLayoutExtRadioInfo = linearLayoutExtRadioInfo;
        this.linearLayoutFixLinkInfo = linearLayoutFixLinkInfo;
        this.linearLayoutName = linearLayoutName;
        this.linearLayoutNetworkApn = linearLayoutNetworkApn;
        this.linearLayoutNetworkInfo = linearLayoutNetworkInfo;
        this.linearLayoutNetworkType = linearLayoutNetworkType;
        this.linearLayoutNetworkWifi = linearLayoutNetworkWifi;
        this.linearLayoutSetting = linearLayoutSetting;
        this.linearLayoutUhfInfo = linearLayoutUhfInfo;
        this.linearLayoutWifi = linearLayoutWifi;
        this.radioButtonSim = radioButtonSim;
        this.radioButtonWifi = radioButtonWifi;
        this.textViewListLayoutBluetoothCors = textViewListLayoutBluetoothCors;
        this.textViewListLayoutCors = textViewListLayoutCors;
    }

    /**
     * Satisfies ViewBinding by returning the stored root, narrowed to LinearLayout so callers can
     * use it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. Under LayoutInflater's rules, when no parent is
     * passed the layout_ attributes on the root element are not turned into LayoutParams, so the
     * caller must supply them, for example through setContentView, when adding the view.
     */
    @NonNull
    public static ActivityRoverDatalinkParamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, since the method
     * calls parent.addView directly. When parent is given and attachToParent is false, the parent
     * is used only to build LayoutParams for the root, and the view is returned unattached.
     */
    @NonNull
    public static ActivityRoverDatalinkParamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, because with true LayoutInflater returns the parent
        // rather than the inflated view, and bind would then search from the wrong root and cast
        // the parent to LinearLayout.
        View root = inflater.inflate(R.layout.activity_rover_datalink_param, parent, false);
        // Attaching here, after inflation, keeps root pointing at the layout's own top view while
        // still giving the caller the attach behaviour they asked for.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional addView, so if a required view is missing the tree
        // has already been added to parent before the exception is thrown.
        return bind(root);
    }

    /**
     * Looks up each required id in a fixed order and builds the binding only if all are found. It
     * can be used on any view whose tree holds these ids, not just one from inflate, as long as
     * the root is a LinearLayout. findViewById checks the root itself and then its descendants, so
     * if an id appears more than once, the first view found in that search is the one bound.
     */
    @NonNull
    public static ActivityRoverDatalinkParamBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, when the labeled block is left early, it still holds
        // the id that failed; the error message after the block depends on this order of
        // assignment and lookup.
        int id;
        // A labeled block instead of a loop or early throws: any failed lookup breaks out to the
        // single throw at the end, and the success path returns from inside the block, so code
        // after the block runs only on failure.
        missingId: {
            // First lookup; if several ids are missing, only the first in this order is reported.
            // For example, with both button_OK and checkButton_FEC absent, bind stops at button_OK
            // and never reaches the later check.
            id = R.id.button_Default;
            // The cast runs before the null test, and casting null yields null, so a missing view
            // still reaches the check; a view that exists but has another class throws
            // ClassCastException here instead.
            Button buttonDefault = (Button) rootView.findViewById(id);
            // This check repeats for every id below, and each one breaks to the same error path
            // with id already set.
            if (buttonDefault == null) {
                break missingId;
            }

            id = R.id.button_OK;
            Button buttonOK = (Button) rootView.findViewById(id);
            if (buttonOK == null) {
                break missingId;
            }

            id = R.id.checkButton_Auto_APN;
            CustomCheckButton checkButtonAutoApn = (CustomCheckButton) rootView.findViewById(id);
            if (checkButtonAutoApn == null) {
                break missingId;
            }

            id = R.id.checkButton_FEC;
            CustomCheckButton checkButtonFec = (CustomCheckButton) rootView.findViewById(id);
            if (checkButtonFec == null) {
                break missingId;
            }

            id = R.id.customActivityTitle;
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
            if (customActivityTitle == null) {
                break missingId;
            }

            // The APN group mixes two widget classes, CustomEditTextLayout for name and user and
            // CustomPasswordEditText for password, so each cast must match the element type used
            // for that id in the layout.
            id = R.id.editText_APN_Name;
            CustomEditTextLayout editTextApnName = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextApnName == null) {
                break missingId;
            }

            id = R.id.editText_APN_Password;
            CustomPasswordEditText editTextApnPassword = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextApnPassword == null) {
                break missingId;
            }

            id = R.id.editText_APN_User;
            CustomEditTextLayout editTextApnUser = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextApnUser == null) {
                break missingId;
            }

            id = R.id.editText_Bluetooth_IP;
            CustomPasswordEditText editTextBluetoothIp = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextBluetoothIp == null) {
                break missingId;
            }

            id = R.id.editText_Bluetooth_Password;
            CustomPasswordEditText editTextBluetoothPassword = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextBluetoothPassword == null) {
                break missingId;
            }

            id = R.id.editText_Bluetooth_Port;
            CustomPasswordEditText editTextBluetoothPort = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextBluetoothPort == null) {
                break missingId;
            }

            id = R.id.editText_Bluetooth_User;
            CustomPasswordEditText editTextBluetoothUser = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextBluetoothUser == null) {
                break missingId;
            }

            id = R.id.editText_Frequency;
            CustomEditTextLayout editTextFrequency = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextFrequency == null) {
                break missingId;
            }

            // Cast to CustomTextViewLayoutSelectEdit to match the field type; changing one without
            // the other causes ClassCastException at runtime rather than a compile error.
            id = R.id.editText_GGA_Interval;
            CustomTextViewLayoutSelectEdit editTextGgaInterval = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
            if (editTextGgaInterval == null) {
                break missingId;
            }

            id = R.id.editText_HUACE_Bluetooth_Mountpoint;
            CustomPasswordEditText editTextHuaceBluetoothMountpoint = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextHuaceBluetoothMountpoint == null) {
                break missingId;
            }

            id = R.id.editText_HUACE_MountPoint;
            CustomPasswordEditText editTextHuaceMountPoint = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextHuaceMountPoint == null) {
                break missingId;
            }

            id = R.id.editText_IP;
            CustomPasswordEditText editTextIp = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextIp == null) {
                break missingId;
            }

            id = R.id.editText_InPort;
            CustomEditTextLayout editTextInPort = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextInPort == null) {
                break missingId;
            }

            id = R.id.editText_OutPort;
            CustomEditTextLayout editTextOutPort = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextOutPort == null) {
                break missingId;
            }

            // The plain password, user, IP and port fields all share CustomPasswordEditText, so a
            // mix-up among them in the constructor call would compile cleanly; their order there
            // is what keeps each field tied to its own id.
            id = R.id.editText_Password;
            CustomPasswordEditText editTextPassword = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextPassword == null) {
                break missingId;
            }

            id = R.id.editText_Port;
            CustomPasswordEditText editTextPort = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextPort == null) {
                break missingId;
            }

            id = R.id.editText_UHFID;
            CustomEditTextLayout editTextUhfId = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextUhfId == null) {
                break missingId;
            }

            id = R.id.editText_User;
            CustomPasswordEditText editTextUser = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextUser == null) {
                break missingId;
            }

            id = R.id.editText_WIFI_Name;
            CustomEditTextLayout editTextWifiName = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextWifiName == null) {
                break missingId;
            }

            id = R.id.editText_WIFI_Password;
            CustomEditTextLayout editTextWifiPassword = (CustomEditTextLayout) rootView.findViewById(id);
            if (editTextWifiPassword == null) {
                break missingId;
            }

            id = R.id.editText_ZHD_Bluetooth_Password;
            CustomPasswordEditText editTextZhdBluetoothPassword = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextZhdBluetoothPassword == null) {
                break missingId;
            }

            id = R.id.editText_ZHD_Bluetooth_User;
            CustomPasswordEditText editTextZhdBluetoothUser = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextZhdBluetoothUser == null) {
                break missingId;
            }

            id = R.id.editText_ZHD_Password;
            CustomPasswordEditText editTextZhdPassword = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextZhdPassword == null) {
                break missingId;
            }

            id = R.id.editText_ZHD_User;
            CustomPasswordEditText editTextZhdUser = (CustomPasswordEditText) rootView.findViewById(id);
            if (editTextZhdUser == null) {
                break missingId;
            }

            // Unlike most lookups, the resource name here has no prefix before the widget name,
            // but it is handled the same way: a null result breaks with id set to
            // R.id.inputViewCustom.
            id = R.id.inputViewCustom;
            CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(id);
            if (inputViewCustom == null) {
                break missingId;
            }

            id = R.id.layoutSelect_Bluetooth_Connect_Mode;
            CustomTextViewLayoutSelect layoutSelectBluetoothConnectMode = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectBluetoothConnectMode == null) {
                break missingId;
            }

            id = R.id.layoutSelect_Bluetooth_IP;
            CustomTextViewLayoutSelect layoutSelectBluetoothIp = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectBluetoothIp == null) {
                break missingId;
            }

            id = R.id.layoutSelect_Channel;
            CustomTextViewLayoutSelect layoutSelectChannel = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectChannel == null) {
                break missingId;
            }

            id = R.id.layoutSelect_Connect_Mode;
            CustomTextViewLayoutSelect layoutSelectConnectMode = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectConnectMode == null) {
                break missingId;
            }

            id = R.id.layoutSelect_ExtPortBaud;
            CustomTextViewLayoutSelectEdit layoutSelectExtPortBaud = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
            if (layoutSelectExtPortBaud == null) {
                break missingId;
            }

            // Cast to CustomEditTextLayout, the same class the field declares, even though
            // neighbouring layoutSelect ids use the select widget types.
            id = R.id.layoutSelect_Password;
            CustomEditTextLayout layoutSelectPassword = (CustomEditTextLayout) rootView.findViewById(id);
            if (layoutSelectPassword == null) {
                break missingId;
            }

            id = R.id.layoutSelect_SystemType;
            CustomTextViewLayoutSelect layoutSelectSystemType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectSystemType == null) {
                break missingId;
            }

            id = R.id.layoutSelect_UhfBaud;
            CustomTextViewLayoutSelect layoutSelectUhfBaud = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectUhfBaud == null) {
                break missingId;
            }

            id = R.id.layoutSelect_UhfPower;
            CustomTextViewLayoutSelect layoutSelectUhfPower = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectUhfPower == null) {
                break missingId;
            }

            id = R.id.layoutSelect_UhfProtocol;
            CustomTextViewLayoutSelect layoutSelectUhfProtocol = (CustomTextViewLayoutSelect) rootView.findViewById(id);
            if (layoutSelectUhfProtocol == null) {
                break missingId;
            }

            // The APN and WIFI list widgets are found by ids starting with linearLayout but cast
            // to CustomTextViewListLayout, so the layout must declare that class for both ids.
            id = R.id.linearLayout_APN;
            CustomTextViewListLayout linearLayoutApn = (CustomTextViewListLayout) rootView.findViewById(id);
            if (linearLayoutApn == null) {
                break missingId;
            }

            // Container lookups from here on cast to LinearLayout; a container that is a different
            // ViewGroup in the layout would fail the cast even if its children are fine.
            id = R.id.linearLayout_BluetoothInfo;
            LinearLayout linearLayoutBluetoothInfo = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutBluetoothInfo == null) {
                break missingId;
            }

            id = R.id.linearLayout_Bluetooth_Setting;
            LinearLayout linearLayoutBluetoothSetting = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutBluetoothSetting == null) {
                break missingId;
            }

            id = R.id.linearLayout_Button;
            LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutButton == null) {
                break missingId;
            }

            id = R.id.linearLayout_ExtRadioInfo;
            LinearLayout linearLayoutExtRadioInfo = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutExtRadioInfo == null) {
                break missingId;
            }

            id = R.id.linearLayout_FixLinkInfo;
            LinearLayout linearLayoutFixLinkInfo = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutFixLinkInfo == null) {
                break missingId;
            }

            id = R.id.linearLayout_Name;
            LinearLayout linearLayoutName = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutName == null) {
                break missingId;
            }

            id = R.id.linearLayout_Network_APN;
            LinearLayout linearLayoutNetworkApn = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutNetworkApn == null) {
                break missingId;
            }

            id = R.id.linearLayout_NetworkInfo;
            LinearLayout linearLayoutNetworkInfo = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutNetworkInfo == null) {
                break missingId;
            }

            id = R.id.linearLayout_NetworkType;
            LinearLayout linearLayoutNetworkType = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutNetworkType == null) {
                break missingId;
            }

            id = R.id.linearLayout_Network_WIFI;
            LinearLayout linearLayoutNetworkWifi = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutNetworkWifi == null) {
                break missingId;
            }

            id = R.id.linearLayout_Setting;
            LinearLayout linearLayoutSetting = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutSetting == null) {
                break missingId;
            }

            id = R.id.linearLayout_UhfInfo;
            LinearLayout linearLayoutUhfInfo = (LinearLayout) rootView.findViewById(id);
            if (linearLayoutUhfInfo == null) {
                break missingId;
            }

            // Looked up after the plain containers but cast to CustomTextViewListLayout, following
            // its field's declared type rather than its name.
            id = R.id.linearLayout_WIFI;
            CustomTextViewListLayout linearLayoutWifi = (CustomTextViewListLayout) rootView.findViewById(id);
            if (linearLayoutWifi == null) {
                break missingId;
            }

            // Each radio button is bound on its own; checking one does not touch the other unless
            // the layout puts them in a RadioGroup, which this class neither requires nor checks.
            id = R.id.radio_button_sim;
            RadioButton radioButtonSim = (RadioButton) rootView.findViewById(id);
            if (radioButtonSim == null) {
                break missingId;
            }

            id = R.id.radio_button_wifi;
            RadioButton radioButtonWifi = (RadioButton) rootView.findViewById(id);
            if (radioButtonWifi == null) {
                break missingId;
            }

            id = R.id.textViewListLayout_Bluetooth_CORS;
            CustomTextViewListLayout textViewListLayoutBluetoothCors = (CustomTextViewListLayout) rootView.findViewById(id);
            if (textViewListLayoutBluetoothCors == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means every earlier check passed and
            // every local is non-null.
            id = R.id.textViewListLayout_CORS;
            CustomTextViewListLayout textViewListLayoutCors = (CustomTextViewListLayout) rootView.findViewById(id);
            if (textViewListLayoutCors == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly; the root is cast to
            // LinearLayout only here, so a root of another class throws ClassCastException only
            // after every child has been found.
            return new ActivityRoverDatalinkParamBinding((LinearLayout) rootView, buttonDefault, buttonOK,
                    checkButtonAutoApn, checkButtonFec, customActivityTitle, editTextApnName, editTextApnPassword,
                    editTextApnUser, editTextBluetoothIp, editTextBluetoothPassword, editTextBluetoothPort,
                    editTextBluetoothUser, editTextFrequency, editTextGgaInterval, editTextHuaceBluetoothMountpoint,
                    editTextHuaceMountPoint, editTextIp, editTextInPort, editTextOutPort, editTextPassword,
                    editTextPort, editTextUhfId, editTextUser, editTextWifiName, editTextWifiPassword,
                    editTextZhdBluetoothPassword, editTextZhdBluetoothUser, editTextZhdPassword, editTextZhdUser,
                    inputViewCustom, layoutSelectBluetoothConnectMode, layoutSelectBluetoothIp, layoutSelectChannel,
                    layoutSelectConnectMode, layoutSelectExtPortBaud, layoutSelectPassword, layoutSelectSystemType,
                    layoutSelectUhfBaud, layoutSelectUhfPower, layoutSelectUhfProtocol, linearLayoutApn,
                    linearLayoutBluetoothInfo, linearLayoutBluetoothSetting, linearLayoutButton,
                    linearLayoutExtRadioInfo, linearLayoutFixLinkInfo, linearLayoutName, linearLayoutNetworkApn,
                    linearLayoutNetworkInfo, linearLayoutNetworkType, linearLayoutNetworkWifi, linearLayoutSetting,
                    linearLayoutUhfInfo, linearLayoutWifi, radioButtonSim, radioButtonWifi,
                    textViewListLayoutBluetoothCors, textViewListLayoutCors);
        }
        // Reached only through a break; id still holds the failed lookup, and getResourceName
        // turns it into the package:type/entry form, for example one ending in id/button_OK.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the failure as a NullPointerException whose message names the missing resource,
        // so a missing view fails at bind time instead of as a null field used later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
