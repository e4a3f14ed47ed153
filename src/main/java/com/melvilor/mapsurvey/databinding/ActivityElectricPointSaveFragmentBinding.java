/*
 * Binds the views of the tabbed screen for saving an electric point, including its tab strip and
 * paging container, to typed final fields. Both inflate overloads load the layout and pass its
 * root to bind. bind looks up eleven required child views in a fixed order and one optional input
 * view that may be null. It then builds the instance through the private constructor. The first
 * required view found missing stops bind with a NullPointerException naming that view's ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityElectricPointSaveFragmentBinding implements ViewBinding {

/**
 * Returned by getRoot. bind casts the root it receives to LinearLayout, so the layout must have a
 * LinearLayout at its top.
 */
@NonNull
private final LinearLayout rootLayout;

@NonNull
public final Button addButton;

@NonNull
public final Button cancelButton;

@NonNull
public final Button okButton;

@NonNull
public final CustomActivityTitle titleBar;

/**
 * Nullable because bind stores its lookup result without a check. Callers must test it before use.
 */
@Nullable
public final CustomInputView inputView;

@NonNull
public final LinearLayout antennaLayout;

@NonNull
public final LinearLayout antennaSettingLayout;

@NonNull
public final LinearLayout buttonLayout;

@NonNull
public final TabLayout fragmentTabLayout;

@NonNull
public final TextView antennaTitleText;

@NonNull
public final TextView antennaValueText;

/**
 * Held as the library's NoScrollViewPager class, so the layout element under viewPager_Fragment
 * must be of that class for the cast in bind to succeed.
 */
@NonNull
public final NoScrollViewPager fragmentViewPager;

/**
 * Private, so instances come only from bind, which has already null-checked every argument except
 * inputView.
 */
private ActivityElectricPointSaveFragmentBinding(@NonNull LinearLayout rootLayout,
@NonNull Button addButton, @NonNull Button cancelButton, @NonNull Button okButton,
@NonNull CustomActivityTitle titleBar, @Nullable CustomInputView inputView,
@NonNull LinearLayout antennaLayout, @NonNull LinearLayout antennaSettingLayout,
@NonNull LinearLayout buttonLayout, @NonNull TabLayout fragmentTabLayout,
@NonNull TextView antennaTitleText, @NonNull TextView antennaValueText,
@NonNull NoScrollViewPager fragmentViewPager) {
this.rootLayout = rootLayout;
this.addButton = addButton;
this.cancelButton = cancelButton;
this.okButton = okButton;
this.titleBar = titleBar;
this.inputView = inputView;
this.antennaLayout = antennaLayout;
this.antennaSettingLayout = antennaSettingLayout;
this.buttonLayout = buttonLayout;
this.fragmentTabLayout = fragmentTabLayout;
this.antennaTitleText = antennaTitleText;
this.antennaValueText = antennaValueText;
this.fragmentViewPager = fragmentViewPager;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootLayout;
}

@NonNull
public static ActivityElectricPointSaveFragmentBinding inflate(
@NonNull LayoutInflater inflater) {
// Inflates with no parent, so the root is detached and gets no container layout params.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityElectricPointSaveFragmentBinding inflate(
@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
// false leaves attaching to the code below, so parent only supplies layout params and root is the
// view returned and bound.
View root = inflater.inflate(R.layout.activity_electric_point_save_fragment, parent, false);
if (attachToParent) {
// parent must be non-null when attachToParent is true, or this call throws.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityElectricPointSaveFragmentBinding bind(@NonNull View rootView) {
int id;
// A break from any required check leaves this labelled block, skips the return, and reaches the
// throw below.
missingId: {
// id is set before each lookup so that it holds the ID of whichever view was not found.
id = R.id.button_Add;
Button addButton = (Button) rootView.findViewById(id);
if (addButton == null) {
  break missingId;
}

id = R.id.button_Cancel;
Button cancelButton = (Button) rootView.findViewById(id);
if (cancelButton == null) {
  break missingId;
}

id = R.id.button_OK;
Button okButton = (Button) rootView.findViewById(id);
if (okButton == null) {
  break missingId;
}

id = R.id.customActivityTitle;
CustomActivityTitle titleBar = (CustomActivityTitle) rootView.findViewById(id);
if (titleBar == null) {
  break missingId;
}

// Optional view: may be absent in some layout variants
CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

// The optional lookup above does not set id or break, so only required views can be named in the
// error.
id = R.id.linearLayout_Antenna;
LinearLayout antennaLayout = (LinearLayout) rootView.findViewById(id);
if (antennaLayout == null) {
  break missingId;
}

id = R.id.linearLayout_AntennaSetting;
LinearLayout antennaSettingLayout = (LinearLayout) rootView.findViewById(id);
if (antennaSettingLayout == null) {
  break missingId;
}

id = R.id.linearLayout_Button;
LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(id);
if (buttonLayout == null) {
  break missingId;
}

id = R.id.tabLayout_Fragment;
TabLayout fragmentTabLayout = (TabLayout) rootView.findViewById(id);
if (fragmentTabLayout == null) {
  break missingId;
}

id = R.id.textView_AntennaTitle;
TextView antennaTitleText = (TextView) rootView.findViewById(id);
if (antennaTitleText == null) {
  break missingId;
}

id = R.id.textView_AntennaValue;
TextView antennaValueText = (TextView) rootView.findViewById(id);
if (antennaValueText == null) {
  break missingId;
}

id = R.id.viewPager_Fragment;
NoScrollViewPager fragmentViewPager = (NoScrollViewPager) rootView.findViewById(id);
if (fragmentViewPager == null) {
  break missingId;
}

// Reached only when all eleven required lookups succeeded.
return new ActivityElectricPointSaveFragmentBinding((LinearLayout) rootView, addButton,
    cancelButton, okButton, titleBar, inputView, antennaLayout, antennaSettingLayout,
    buttonLayout, fragmentTabLayout, antennaTitleText, antennaValueText, fragmentViewPager);
}
// Turns the ID of the first failing lookup into its resource name. For example, a layout without
// tabLayout_Fragment passes the checks before it, breaks there, and is reported by that name.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
