/*
 * Binds the views of the layout for saving an electric point to typed final fields. Both inflate
 * overloads load the layout and pass its root to bind. bind looks up twenty required child views
 * in a fixed order, checking each for null. It also looks up one optional input view, which it
 * stores even when the lookup returns null. A missing required view stops bind with a
 * NullPointerException naming its ID. When all are present, bind hands every view to the private
 * constructor, which stores them once.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityElectricPointSaveDhBinding implements ViewBinding {

/**
 * Returned by getRoot. bind casts the root it receives to LinearLayout, so the layout's top
 * element must be a LinearLayout.
 */
@NonNull
private final LinearLayout rootLayout;

@NonNull
public final Button okButton;

/**
 * Held as the library's CustomCheckButton, matching the cast in bind, so the layout element must
 * be of that class or a subclass.
 */
@NonNull
public final CustomCheckButton jpegAddLibraryButton;

@NonNull
public final CustomActivityTitle titleBar;

@NonNull
public final CustomAngleEditTextLayout angleEditLayout;

@NonNull
public final CustomEditTextLayout measureHeightEditLayout;

@NonNull
public final CustomEditTextLayout nameEditLayout;

@NonNull
public final CustomEditTextLayout remarkEditLayout;

@NonNull
public final CustomEditTextLayout roomLengthEditLayout;

@NonNull
public final CustomEditTextLayout widthEditLayout;

@NonNull
public final LinearLayout calcAngleLayout;

/**
 * The only nullable field. bind stores whatever its lookup returned, so callers must test it for
 * null before use.
 */
@Nullable
public final CustomInputView inputView;

@NonNull
public final CustomTextViewLayoutSelect gutterRoadSelect;

@NonNull
public final CustomTextViewLayoutSelect pointCodeSelect;

@NonNull
public final CustomTextViewLayoutSelect pointTypeSelect;

@NonNull
public final CustomTextViewLayoutSelect poleTypeSelect;

@NonNull
public final CustomTextViewLayoutSelect spanSelect;

@NonNull
public final LinearLayout antennaLayout;

@NonNull
public final LinearLayout antennaSettingLayout;

@NonNull
public final LinearLayout lengthAngleLayout;

@NonNull
public final TextView antennaTitleText;

@NonNull
public final TextView antennaValueText;

/**
 * Private, so instances come only from bind. Every argument except inputView has already been
 * checked for null there.
 */
private ActivityElectricPointSaveDhBinding(@NonNull LinearLayout rootLayout,
@NonNull Button okButton, @NonNull CustomCheckButton jpegAddLibraryButton,
@NonNull CustomActivityTitle titleBar, @NonNull CustomAngleEditTextLayout angleEditLayout,
@NonNull CustomEditTextLayout measureHeightEditLayout,
@NonNull CustomEditTextLayout nameEditLayout, @NonNull CustomEditTextLayout remarkEditLayout,
@NonNull CustomEditTextLayout roomLengthEditLayout,
@NonNull CustomEditTextLayout widthEditLayout, @NonNull LinearLayout calcAngleLayout,
@Nullable CustomInputView inputView, @NonNull CustomTextViewLayoutSelect gutterRoadSelect,
@NonNull CustomTextViewLayoutSelect pointCodeSelect,
@NonNull CustomTextViewLayoutSelect pointTypeSelect,
@NonNull CustomTextViewLayoutSelect poleTypeSelect,
@NonNull CustomTextViewLayoutSelect spanSelect, @NonNull LinearLayout antennaLayout,
@NonNull LinearLayout antennaSettingLayout, @NonNull LinearLayout lengthAngleLayout,
@NonNull TextView antennaTitleText, @NonNull TextView antennaValueText) {
this.rootLayout = rootLayout;
this.okButton = okButton;
this.jpegAddLibraryButton = jpegAddLibraryButton;
this.titleBar = titleBar;
this.angleEditLayout = angleEditLayout;
this.measureHeightEditLayout = measureHeightEditLayout;
this.nameEditLayout = nameEditLayout;
this.remarkEditLayout = remarkEditLayout;
this.roomLengthEditLayout = roomLengthEditLayout;
this.widthEditLayout = widthEditLayout;
this.calcAngleLayout = calcAngleLayout;
this.inputView = inputView;
this.gutterRoadSelect = gutterRoadSelect;
this.pointCodeSelect = pointCodeSelect;
this.pointTypeSelect = pointTypeSelect;
this.poleTypeSelect = poleTypeSelect;
this.spanSelect = spanSelect;
this.antennaLayout = antennaLayout;
this.antennaSettingLayout = antennaSettingLayout;
this.lengthAngleLayout = lengthAngleLayout;
this.antennaTitleText = antennaTitleText;
this.antennaValueText = antennaValueText;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootLayout;
}

@NonNull
public static ActivityElectricPointSaveDhBinding inflate(@NonNull LayoutInflater inflater) {
// Inflates with no parent, leaving the root detached and without container layout params.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityElectricPointSaveDhBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// false keeps the inflater from attaching, so parent only supplies layout params. Attaching is
// done by hand below, and root stays the view that is bound.
View root = inflater.inflate(R.layout.activity_electric_point_save_dh, parent, false);
if (attachToParent) {
// parent must be non-null when attachToParent is true, or this call throws.
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityElectricPointSaveDhBinding bind(@NonNull View rootView) {
int id;
// Any break out of this labelled block skips the return at its end and falls through to the throw.
missingId: {
// id is set before each lookup so that it still names the failing view after a break.
id = R.id.button_OK;
Button okButton = (Button) rootView.findViewById(id);
if (okButton == null) {
  break missingId;
}

id = R.id.checkButton_JPeg_Add_Library;
CustomCheckButton jpegAddLibraryButton = (CustomCheckButton) rootView.findViewById(id);
if (jpegAddLibraryButton == null) {
  break missingId;
}

id = R.id.customActivityTitle;
CustomActivityTitle titleBar = (CustomActivityTitle) rootView.findViewById(id);
if (titleBar == null) {
  break missingId;
}

id = R.id.editText_Angle;
// A view of a different class under this ID fails the cast with ClassCastException before the null
// check runs.
CustomAngleEditTextLayout angleEditLayout = (CustomAngleEditTextLayout) rootView.findViewById(id);
if (angleEditLayout == null) {
  break missingId;
}

id = R.id.editText_MeasureHeight;
CustomEditTextLayout measureHeightEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
if (measureHeightEditLayout == null) {
  break missingId;
}

id = R.id.editText_Name;
CustomEditTextLayout nameEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
if (nameEditLayout == null) {
  break missingId;
}

id = R.id.editText_Remark;
CustomEditTextLayout remarkEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
if (remarkEditLayout == null) {
  break missingId;
}

id = R.id.editText_Room_Length;
CustomEditTextLayout roomLengthEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
if (roomLengthEditLayout == null) {
  break missingId;
}

id = R.id.editText_Width;
CustomEditTextLayout widthEditLayout = (CustomEditTextLayout) rootView.findViewById(id);
if (widthEditLayout == null) {
  break missingId;
}

id = R.id.imageView_CalcAngle;
LinearLayout calcAngleLayout = (LinearLayout) rootView.findViewById(id);
if (calcAngleLayout == null) {
  break missingId;
}

// Optional view: may be absent in some layout variants
CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

// The optional lookup above neither sets id nor breaks, so a null input view never reaches the
// throw. From here on, id is again set before each required lookup.
id = R.id.layoutSelect_GutterRoad;
CustomTextViewLayoutSelect gutterRoadSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
if (gutterRoadSelect == null) {
  break missingId;
}

id = R.id.layoutSelect_PointCode;
CustomTextViewLayoutSelect pointCodeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
if (pointCodeSelect == null) {
  break missingId;
}

id = R.id.layoutSelect_PointType;
CustomTextViewLayoutSelect pointTypeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
if (pointTypeSelect == null) {
  break missingId;
}

id = R.id.layoutSelect_PoleType;
CustomTextViewLayoutSelect poleTypeSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
if (poleTypeSelect == null) {
  break missingId;
}

id = R.id.layoutSelect_Span;
CustomTextViewLayoutSelect spanSelect = (CustomTextViewLayoutSelect) rootView.findViewById(id);
if (spanSelect == null) {
  break missingId;
}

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

id = R.id.linearLayout_Length_Angle;
LinearLayout lengthAngleLayout = (LinearLayout) rootView.findViewById(id);
if (lengthAngleLayout == null) {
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

// Reached only when all twenty required lookups succeeded. inputView may still be null here.
return new ActivityElectricPointSaveDhBinding((LinearLayout) rootView, okButton,
    jpegAddLibraryButton, titleBar, angleEditLayout, measureHeightEditLayout, nameEditLayout,
    remarkEditLayout, roomLengthEditLayout, widthEditLayout, calcAngleLayout, inputView,
    gutterRoadSelect, pointCodeSelect, pointTypeSelect, poleTypeSelect, spanSelect, antennaLayout,
    antennaSettingLayout, lengthAngleLayout, antennaTitleText, antennaValueText);
}
// Converts the ID saved before the failing lookup into its resource name. For example, a layout
// lacking layoutSelect_Span passes the checks before it and breaks there, so that entry is
// reported.
String missingId = rootView.getResources().getResourceName(id);
// Only the first missing view in lookup order is reported, even if later ones are also absent.
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
