/*
 * Binds the views of the coordinate system share result layout, whose root is a RelativeLayout, to
 * final fields. These include three buttons, a title, a system name field, seven parameter list
 * views and a waiting view. Either inflate overload builds the tree from the layout resource and
 * passes its root to bind. Bind checks thirteen required views in a fixed order, throws on the
 * first absent one, and otherwise creates the binding through the private constructor. inputView
 * is the only field that may be null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCoordinateSystemShareResultBinding implements ViewBinding {
  /**
   * A RelativeLayout here, so both getRoot and the cast in bind use that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextSystemName;

  /**
   * Unchecked in bind, so null when the tree lacks inputViewCustom. Callers must test it before
   * use.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * All seven parameter list fields share one type, so bind's typed lookups cannot tell them
   * apart. Only the id decides which view each field receives.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutCorrectParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutDatumParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutEllipsoidParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutHorizontalParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutItrfParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutProjectParam;

  @NonNull
  public final CustomTextViewListLayout linearLayoutVerticalParam;

  /**
   * Required like the rest; bind fails if the layout has no waittingLayout view.
   */
  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityCoordinateSystemShareResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonCancel, @NonNull Button buttonSaveAs,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextSystemName, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewListLayout linearLayoutCorrectParam,
      @NonNull CustomTextViewListLayout linearLayoutDatumParam,
      @NonNull CustomTextViewListLayout linearLayoutEllipsoidParam,
      @NonNull CustomTextViewListLayout linearLayoutHorizontalParam,
      @NonNull CustomTextViewListLayout linearLayoutItrfParam,
      @NonNull CustomTextViewListLayout linearLayoutProjectParam,
      @NonNull CustomTextViewListLayout linearLayoutVerticalParam,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonSaveAs = buttonSaveAs;
    this.customActivityTitle = customActivityTitle;
    this.editTextSystemName = editTextSystemName;
    this.inputView = inputView;
    this.linearLayoutCorrectParam = linearLayoutCorrectParam;
    this.linearLayoutDatumParam = linearLayoutDatumParam;
    this.linearLayoutEllipsoidParam = linearLayoutEllipsoidParam;
    this.linearLayoutHorizontalParam = linearLayoutHorizontalParam;
    this.linearLayoutItrfParam = linearLayoutItrfParam;
    this.linearLayoutProjectParam = linearLayoutProjectParam;
    this.linearLayoutVerticalParam = linearLayoutVerticalParam;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The view passed to bind, typed as the RelativeLayout it was cast to there.
    return rootView;
  }

  @NonNull
  public static ActivityCoordinateSystemShareResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is attached nowhere and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordinateSystemShareResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root rather than the parent, which is what
    // bind must search and cast.
    View root = inflater.inflate(R.layout.activity_coordinate_system_share_result, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordinateSystemShareResultBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id kept for the error message.
    int id;
    // Checks follow this order and stop at the first failure. For example, if button_Cancel and
    // waittingLayout are both missing, only button_Cancel is named.
    missingId: {
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button buttonSaveAs = rootView.findViewById(id);
      if (buttonSaveAs == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_SystemName;
      CustomEditTextLayout editTextSystemName = rootView.findViewById(id);
      if (editTextSystemName == null) {
        break missingId;
      }

      // Optional: a null lookup result is kept rather than ending the bind.
      id = R.id.inputViewCustom;
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.linearLayout_CorrectParam;
      CustomTextViewListLayout linearLayoutCorrectParam = rootView.findViewById(id);
      if (linearLayoutCorrectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_DatumParam;
      CustomTextViewListLayout linearLayoutDatumParam = rootView.findViewById(id);
      if (linearLayoutDatumParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_EllipsoidParam;
      CustomTextViewListLayout linearLayoutEllipsoidParam = rootView.findViewById(id);
      if (linearLayoutEllipsoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_HorizontalParam;
      CustomTextViewListLayout linearLayoutHorizontalParam = rootView.findViewById(id);
      if (linearLayoutHorizontalParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ITRFParam;
      CustomTextViewListLayout linearLayoutItrfParam = rootView.findViewById(id);
      if (linearLayoutItrfParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ProjectParam;
      CustomTextViewListLayout linearLayoutProjectParam = rootView.findViewById(id);
      if (linearLayoutProjectParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_VerticalParam;
      CustomTextViewListLayout linearLayoutVerticalParam = rootView.findViewById(id);
      if (linearLayoutVerticalParam == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException when the layout's root is any other
      // view type.
      return new ActivityCoordinateSystemShareResultBinding((RelativeLayout) rootView, buttonApply,
          buttonCancel, buttonSaveAs, customActivityTitle, editTextSystemName, inputView,
          linearLayoutCorrectParam, linearLayoutDatumParam, linearLayoutEllipsoidParam,
          linearLayoutHorizontalParam, linearLayoutItrfParam, linearLayoutProjectParam,
          linearLayoutVerticalParam, waittingLayout);
    }
    // Reached only via a break, with id still set to the failed lookup. The resource name lets the
    // message identify exactly which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
