/*
 * Holds typed references to the views of the activity_ellipsoid_item layout: an OK button, a
 * title, three edit layouts and an optional input view. The inflate methods build the tree and
 * then call bind. bind finds each view by id and returns a binding only when every required one is
 * present; otherwise it throws, naming the first missing id.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityEllipsoidItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEllipsoidA;

  @NonNull
  public final CustomEditTextLayout editTextEllipsoidF;

  @NonNull
  public final CustomEditTextLayout editTextEllipsoidName;

  /**
   * May be null: bind stores whatever findViewById returns for inputViewCustom without checking
   * it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  private ActivityEllipsoidItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEllipsoidA,
      @NonNull CustomEditTextLayout editTextEllipsoidF,
      @NonNull CustomEditTextLayout editTextEllipsoidName,
      @Nullable CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextEllipsoidA = editTextEllipsoidA;
    this.editTextEllipsoidF = editTextEllipsoidF;
    this.editTextEllipsoidName = editTextEllipsoidName;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEllipsoidItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEllipsoidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root rather than the parent because false is passed. The root
    // is attached afterwards only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ellipsoid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEllipsoidItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id, which the error then names.
    int id;
    // Example: if editText_EllipsoidF is missing, id holds R.id.editText_EllipsoidF at the break,
    // and editText_Ellipsoid_Name is never looked up.
    missingId: {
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

      id = R.id.editText_EllipsoidA;
      CustomEditTextLayout editTextEllipsoidA = rootView.findViewById(id);
      if (editTextEllipsoidA == null) {
        break missingId;
      }

      id = R.id.editText_EllipsoidF;
      CustomEditTextLayout editTextEllipsoidF = rootView.findViewById(id);
      if (editTextEllipsoidF == null) {
        break missingId;
      }

      id = R.id.editText_Ellipsoid_Name;
      CustomEditTextLayout editTextEllipsoidName = rootView.findViewById(id);
      if (editTextEllipsoidName == null) {
        break missingId;
      }

      // Optional lookup with no break, so its absence never causes the error.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // The cast requires the layout's root to be a LinearLayout. The three CustomEditTextLayout
      // arguments share a type, so their order must match the constructor's.
      return new ActivityEllipsoidItemBinding((LinearLayout) rootView, buttonOK, customActivityTitle,
          editTextEllipsoidA, editTextEllipsoidF, editTextEllipsoidName, inputViewCustom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
