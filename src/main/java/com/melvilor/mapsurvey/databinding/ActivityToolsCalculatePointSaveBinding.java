/*
 * Binds the activity_tools_calculate_point_save layout. The inflate overloads create its view tree
 * and pass it to bind, which resolves seventeen views by id into final fields. Thirteen of them
 * are required, and bind throws a NullPointerException naming the first one missing.
 * editTextAltitude, editTextLatitude, editTextLongitude and inputViewCustom are looked up without
 * a check and stay null when the layout lacks them. Callers must therefore null-check those four
 * fields before use.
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
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityToolsCalculatePointSaveBinding implements ViewBinding {
  /**
   * Root handed to bind, cast to LinearLayout when the binding is built; any other root type makes
   * bind fail with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Nullable because bind stores whatever the lookup returns; it is null when the tree has no
   * editText_Altitude view.
   */
  @Nullable
  public final CustomEditTextLayout editTextAltitude;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextDateTime;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  /**
   * Like editTextLongitude below, this is an unchecked optional lookup, so both angle fields can
   * be null independently of each other.
   */
  @Nullable
  public final CustomAngleEditTextLayout editTextLatitude;

  @Nullable
  public final CustomAngleEditTextLayout editTextLongitude;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  /**
   * Optional like the other Nullable fields: bind does not require a view with this id, and the
   * field holds null without one.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  /**
   * Private, so only bind builds instances; it receives the thirteen checked views plus the four
   * possibly null ones and stores them unchanged.
   */
  private ActivityToolsCalculatePointSaveBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImageNote, @NonNull Button buttonNext, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @Nullable CustomEditTextLayout editTextAltitude,
      @NonNull CustomEditTextCodeSpinner editTextCode,
      @NonNull CustomEditTextLayout editTextDateTime, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation,
      @Nullable CustomAngleEditTextLayout editTextLatitude,
      @Nullable CustomAngleEditTextLayout editTextLongitude, @NonNull CustomEditText editTextName,
      @NonNull CustomEditTextLayout editTextNorth, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutRecord,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.buttonImageNote = buttonImageNote;
    this.buttonNext = buttonNext;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextAltitude = editTextAltitude;
    this.editTextCode = editTextCode;
    this.editTextDateTime = editTextDateTime;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutResult = linearLayoutResult;
  }

  /**
   * Returns the stored root typed as LinearLayout, narrowing the View return type of the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root gets no layout parameters from a container and is not
   * attached.
   */
  @NonNull
  public static ActivityToolsCalculatePointSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true parent must not be null, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static ActivityToolsCalculatePointSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs. parent
    // is still passed so the root gets layout parameters matching that container, and the attach
    // happens by hand afterwards.
    View root = inflater.inflate(R.layout.activity_tools_calculate_point_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks required views in the order written; when more than one is missing, the earliest in
   * this sequence is the one named in the exception.
   */
  @NonNull
  public static ActivityToolsCalculatePointSaveBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id for the error message.
    int id;
    missingId: {
      // Every required lookup first writes its id into id, so after a break the variable still
      // names the failing view; if the three buttons and customActivityTitle exist but
      // editText_Code does not, the message names editText_Code.
      id = R.id.button_ImageNote;
      Button buttonImageNote = rootView.findViewById(id);
      if (buttonImageNote == null) {
        break missingId;
      }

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

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Optional lookups pass the id straight to findViewById and leave id untouched, so a missing
      // optional view cannot stop the binding or change the reported id.
      CustomEditTextLayout editTextAltitude = rootView.findViewById(R.id.editText_Altitude);

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_DateTime;
      CustomEditTextLayout editTextDateTime = rootView.findViewById(id);
      if (editTextDateTime == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      // Both angle layouts are optional in the same way as editTextAltitude, with no check and no
      // effect on id.
      CustomAngleEditTextLayout editTextLatitude = rootView.findViewById(R.id.editText_Latitude);

      CustomAngleEditTextLayout editTextLongitude = rootView.findViewById(R.id.editText_Longitude);

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      // Also unchecked; inputViewCustom may be null on a successfully built binding.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // Reached only after all thirteen required lookups succeed. The four optional references may
      // still be null, and the cast assumes the layout root is a LinearLayout.
      return new ActivityToolsCalculatePointSaveBinding((LinearLayout) rootView, buttonImageNote,
          buttonNext, buttonOk, customActivityTitle, editTextAltitude, editTextCode,
          editTextDateTime, editTextEast, editTextElevation, editTextLatitude, editTextLongitude,
          editTextName, editTextNorth, inputViewCustom, layoutSelectLayerName, linearLayoutRecord,
          linearLayoutResult);
    }
    // getResourceName maps the failing numeric id to its package:id/entry name, so the exception
    // states which required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
