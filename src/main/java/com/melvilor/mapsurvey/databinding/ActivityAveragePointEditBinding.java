/*
 * Gives typed access to the views of the activity_average_point_edit layout, so callers use fields
 * instead of repeated id lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind can also wrap a tree that was inflated elsewhere. It finds twelve required children by id,
 * stops at the first one that is absent, and passes them all to the private constructor.
 * inputViewCustom is the only field that may be null, because bind looks it up without checking
 * the result.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityAveragePointEditBinding implements ViewBinding {
  /**
   * The exact view handed to bind, already narrowed to LinearLayout so that getRoot returns it
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button imageNoteButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  /**
   * Unlike every other field this one can be null, because bind stores whatever findViewById
   * returns for it. Code that uses it must test for null first.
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

  /**
   * Only stores references. All lookup and null checking happens in bind beforehand, so the
   * NonNull contract on these parameters is kept by bind, not here.
   */
  private ActivityAveragePointEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button imageNoteButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomEditText editTextName,
      @NonNull CustomEditTextLayout editTextRemark, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomRowValueListLayout linearLayoutCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutDescriptionData,
      @NonNull LinearLayout linearLayoutRecord,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.imageNoteButton = imageNoteButton;
    this.okButton = okButton;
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAveragePointEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is attached
    // nowhere, so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAveragePointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build the root's layout params. Attaching
    // is done by hand afterwards because an attaching inflate would return the parent rather than
    // the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_average_point_edit, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in a fixed order, and the first null lookup leaves the labeled block with id
   * still holding that id. Only the first missing view is reported: if both button_OK and
   * editText_Name were absent, the message names button_OK because it is checked first.
   */
  @NonNull
  public static ActivityAveragePointEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.button_ImageNote;
      Button imageNoteButton = rootView.findViewById(id);
      if (imageNoteButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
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

      id = R.id.inputViewCustom;
      // No check follows, so a missing inputViewCustom does not stop binding.
      CustomInputView inputViewCustom = rootView.findViewById(id);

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

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException even when
      // every child was found.
      return new ActivityAveragePointEditBinding((LinearLayout) rootView, imageNoteButton, okButton,
          customActivityTitle, editTextCode, editTextName, editTextRemark, inputViewCustom,
          layoutSelectLayerName, linearLayoutContent, linearLayoutCoordinate,
          linearLayoutDescriptionData, linearLayoutRecord, linearLayoutResult);
    }
    // Reached only through a break. The numeric id is turned into its full resource name so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
