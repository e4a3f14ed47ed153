/*
 * Binds the activity_point_text_info layout, a LinearLayout root holding buttons, a title, a
 * check-box list and a content container, to typed final fields. The inflate overloads build the
 * tree and call bind. bind resolves each id in order and either returns the filled binding or
 * throws on the first required view it cannot find. All five child fields are required, so none
 * can be null after a successful bind.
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
import com.melvilor.base.widget.CustomCheckBoxListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityPointTextInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckBoxListLayout checkBoxListPointInfo;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayoutContent;

  private ActivityPointTextInfoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull CustomCheckBoxListLayout checkBoxListPointInfo,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LinearLayout linearLayoutContent) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkBoxListPointInfo = checkBoxListPointInfo;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutContent = linearLayoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointTextInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointTextInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout root; the optional
    // addView then attaches it, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_point_text_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointTextInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup overwrites id before searching, so when a break leaves the block, id is the view
    // that was just not found.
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

      id = R.id.checkBoxList_PointInfo;
      CustomCheckBoxListLayout checkBoxListPointInfo = rootView.findViewById(id);
      if (checkBoxListPointInfo == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new ActivityPointTextInfoBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          checkBoxListPointInfo, customActivityTitle, linearLayoutContent);
    }
    // Example: if button_Cancel and button_OK exist but checkBoxList_PointInfo does not, the
    // message carries checkBoxList_PointInfo's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
