/*
 * Binds the laser intersect point edit screen's layout to typed view references. Either inflate
 * method inflates the layout and hands its root to bind. bind looks up each child by ID and builds
 * the binding through the private constructor. A missing required view stops binding with a
 * NullPointerException that names the missing resource, while the custom input view may be absent
 * and stays null.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Holds one final reference per looked-up view, so the views are found once in bind instead of on
 * every access.
 */
public final class ActivityLaserIntersectPointEditBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it so callers can pass it to
   * setContentView or add it to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  /**
   * The only nullable view in the binding, because bind does not check its lookup, so callers must
   * test it for null before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CustomRowValueListLayout linearLayoutCoordinate;

  @NonNull
  public final CustomRowValueListLayout linearLayoutDescriptionData;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final TextView textViewNote;

  /**
   * Private so that instances come only from bind, which reaches this call only after every
   * required lookup found a view.
   */
  private ActivityLaserIntersectPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImageNote, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomEditText editTextName,
      @NonNull CustomEditTextLayout editTextRemark, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomRowValueListLayout linearLayoutCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutDescriptionData,
      @NonNull LinearLayout linearLayoutRecord,
      @NonNull CustomTextViewListLayout linearLayoutResult, @NonNull TextView textViewNote) {
    this.rootView = rootView;
    this.buttonImageNote = buttonImageNote;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.editTextRemark = editTextRemark;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.linearLayoutDescriptionData = linearLayoutDescriptionData;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutResult = linearLayoutResult;
    this.textViewNote = textViewNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root the binding was built from, not a fresh inflation.
    return rootView;
  }

  @NonNull
  public static ActivityLaserIntersectPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build
    // LayoutParams from until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserIntersectPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that inflate returns the layout's own root
    // rather than the parent. The parent only supplies LayoutParams, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_laser_intersect_point_edit, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserIntersectPointEditBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so after a break the code below the block knows which view was
    // missing.
    int id;
    // Each break leaves this labeled block early and skips the return, so control falls through to
    // the exception after it.
    missingId: {
      id = R.id.button_ImageNote;
      // findViewById searches rootView and its descendants; null means this layout has no view
      // with the ID.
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

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // id is set again here because the optional lookup above neither sets it nor breaks, so a
      // failure from here on reports the right ID.
      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomRowValueListLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.linearLayout_DescriptionData;
      CustomRowValueListLayout linearLayoutDescriptionData = rootView.findViewById(id);
      if (linearLayoutDescriptionData == null) {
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

      id = R.id.textView_Note;
      TextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      // Reached only when every required view was found. The cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new ActivityLaserIntersectPointEditBinding((LinearLayout) rootView, buttonImageNote,
          buttonOK, customActivityTitle, editTextCode, editTextName, editTextRemark,
          inputViewCustom, layoutSelectLayerName, linearLayoutContent, linearLayoutCoordinate,
          linearLayoutDescriptionData, linearLayoutRecord, linearLayoutResult, textViewNote);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if R.id.textView_Note is absent, every earlier lookup succeeds, id holds that
    // ID at the break, and the message ends with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
