/*
 * Binds the activity_wfs_server_upload layout, whose root is a RelativeLayout, to typed final
 * fields so callers can use its child views without looking them up. Either inflate overload
 * builds the view tree and passes it to bind. bind can also run alone on a tree that already
 * exists. It finds each child by id and hands the results to the private constructor. Eight of the
 * nine children are required, and the first missing one stops binding with a NullPointerException
 * that names its id. inputView may be null. The binding holds view references only and keeps no
 * other state.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityWfsServerUploadBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the same object passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout passwordLayout;

  @NonNull
  public final CustomEditText urlEditText;

  @NonNull
  public final CustomEditTextLayout userLayout;

  /**
   * May be null, because bind looks this view up without requiring it. Check it before each use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout paramLayout;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityWfsServerUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextLayout passwordLayout,
      @NonNull CustomEditText urlEditText, @NonNull CustomEditTextLayout userLayout,
      @Nullable CustomInputView inputView, @NonNull CustomLabelLayout paramLayout,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.activityTitle = activityTitle;
    this.passwordLayout = passwordLayout;
    this.urlEditText = urlEditText;
    this.userLayout = userLayout;
    this.inputView = inputView;
    this.paramLayout = paramLayout;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWfsServerUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWfsServerUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return the parent
    // rather than the layout root that bind casts. Passing the parent still lets the inflater give
    // the root matching layout params.
    View root = inflater.inflate(R.layout.activity_wfs_server_upload, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWfsServerUploadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label shares its name with the String declared after the block. Java keeps labels and
    // variables in separate namespaces, so both compile.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomEditTextLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.editText_URL;
      CustomEditText urlEditText = rootView.findViewById(id);
      if (urlEditText == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomEditTextLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      // There is no null check here, so a layout without this id still binds and inputView is left
      // null.
      id = R.id.inputViewCustom;
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.labelLayout_Param;
      CustomLabelLayout paramLayout = rootView.findViewById(id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all eight required lookups found their views.
      return new ActivityWfsServerUploadBinding((RelativeLayout) rootView, buttonCancel, buttonOk,
          activityTitle, passwordLayout, urlEditText, userLayout, inputView, paramLayout,
          waittingLayout);
    }
    // id still holds the last value assigned before the break. For example, if both buttons are
    // found but customActivityTitle is not, id is R.id.customActivityTitle, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
