/*
 * Binds the activity_point_library_add layout into typed fields: two buttons, the title, eight
 * CustomEditTextLayout or CustomEditCodeLayout entries, two CustomAngleEditTextLayout entries, an
 * image button and three selector rows. inflate builds the tree and hands it to bind. bind looks
 * up sixteen required views in a fixed order plus one optional CustomInputView. Any missing
 * required view aborts with a NullPointerException naming it, while an absent inputViewCustom just
 * leaves that field null, so callers must check it before use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.mapsurvey.R;

public final class ActivityPointLibraryAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAltitude;

  @NonNull
  public final CustomEditCodeLayout editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextDateTime;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomAngleEditTextLayout editTextLatitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextLongitude;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final ImageButton imageButtonCodeSelect;

  /**
   * The only field that may be null: bind stores whatever findViewById returns for
   * inputViewCustom, which is null when the inflated tree has no view with that id.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCoordType;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectPropertyType;

  /**
   * Accepts a null inputViewCustom, while every other argument has passed bind's null checks.
   */
  private ActivityPointLibraryAddBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImageNote, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAltitude,
      @NonNull CustomEditCodeLayout editTextCode,
      @NonNull CustomEditTextLayout editTextDateTime, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomAngleEditTextLayout editTextLatitude,
      @NonNull CustomAngleEditTextLayout editTextLongitude,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextNorth,
      @NonNull ImageButton imageButtonCodeSelect, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectCoordType,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectPropertyType) {
    this.rootView = rootView;
    this.buttonImageNote = buttonImageNote;
    this.buttonOK = buttonOK;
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
    this.imageButtonCodeSelect = imageButtonCodeSelect;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectCoordType = layoutSelectCoordType;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.viewLayoutSelectPropertyType = viewLayoutSelectPropertyType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, typed as LinearLayout through the cast made there.
    return rootView;
  }

  @NonNull
  public static ActivityPointLibraryAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointLibraryAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.activity_point_library_add, parent, false);
    // attachToParent true with a null parent fails on addView, so a parent must be given when
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointLibraryAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If editText_East and editText_North are both missing, the check on editText_East runs
      // first and breaks out, so only it is reported.
      id = R.id.button_ImageNote;
      Button buttonImageNote = rootView.findViewById(id);
      if (buttonImageNote == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomEditTextLayout editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditCodeLayout editTextCode = rootView.findViewById(id);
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

      id = R.id.editText_Latitude;
      CustomAngleEditTextLayout editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomAngleEditTextLayout editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.imageButton_CodeSelect;
      ImageButton imageButtonCodeSelect = rootView.findViewById(id);
      if (imageButtonCodeSelect == null) {
        break missingId;
      }

      // Looked up without assigning id and without a null check, so its absence neither stops
      // binding nor changes which id a later failure reports.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // id is set afresh here, so a failure on layoutSelect_Coord_Type names the right view even
      // though the optional lookup just before it never touched id.
      id = R.id.layoutSelect_Coord_Type;
      CustomTextViewLayoutSelect layoutSelectCoordType = rootView.findViewById(id);
      if (layoutSelectCoordType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Property_Type;
      CustomTextViewLayoutSelect viewLayoutSelectPropertyType = rootView.findViewById(id);
      if (viewLayoutSelectPropertyType == null) {
        break missingId;
      }

      // Reached once all sixteen required lookups succeed; inputViewCustom is passed on as found,
      // null or not, and the root must be a LinearLayout for the cast.
      return new ActivityPointLibraryAddBinding((LinearLayout) rootView, buttonImageNote, buttonOK,
          customActivityTitle, editTextAltitude, editTextCode, editTextDateTime, editTextEast,
          editTextElevation, editTextLatitude, editTextLongitude, editTextName, editTextNorth,
          imageButtonCodeSelect, inputViewCustom, layoutSelectCoordType, layoutSelectLayerName,
          viewLayoutSelectPropertyType);
    }
    // id is one of the sixteen required ids, never R.id.inputViewCustom, because the optional
    // lookup does not assign it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
