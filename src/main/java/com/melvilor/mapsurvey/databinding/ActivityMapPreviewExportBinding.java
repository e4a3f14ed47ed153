/*
 * Binds the activity_map_preview_export layout to typed fields. The inflate overloads build the
 * view tree and pass its root to bind. bind looks up eight required children by id in a fixed
 * order and constructs the binding only if every lookup succeeds. The constructor is private, so
 * bind is the only way to get an instance, and every public field is therefore non-null. If a
 * child is missing, the lookup stops and a NullPointerException naming that id is thrown.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityMapPreviewExportBinding implements ViewBinding {
  /**
   * Held as a RelativeLayout because bind casts the inflated root to that type, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editCompanyName;

  @NonNull
  public final CustomEditText editContent;

  @NonNull
  public final CustomEditText editTitle;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind after all eight lookups have returned non-null
   * views.
   */
  private ActivityMapPreviewExportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editCompanyName,
      @NonNull CustomEditText editContent, @NonNull CustomEditText editTitle,
      @NonNull ImageView imageViewLogo, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editCompanyName = editCompanyName;
    this.editContent = editContent;
    this.editTitle = editTitle;
    this.imageViewLogo = imageViewLogo;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapPreviewExportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapPreviewExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the inflater build layout params from parent,
    // and it returns the inflated root rather than the parent, which is the view bind must search.
    View root = inflater.inflate(R.layout.activity_map_preview_export, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand; asking to attach while passing a null parent fails at this
      // call, so a parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapPreviewExportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // Lookups run in this order, so only the first missing view is reported: with button_Cancel
      // present and button_OK absent, the block exits with id holding R.id.button_OK.
      id = R.id.button_Cancel;
      // A view found under this id but of another type throws ClassCastException here rather than
      // the missing-view exception.
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_company_name;
      CustomEditText editCompanyName = (CustomEditText) rootView.findViewById(id);
      if (editCompanyName == null) {
        break missingId;
      }

      id = R.id.edit_content;
      CustomEditText editContent = (CustomEditText) rootView.findViewById(id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edit_title;
      CustomEditText editTitle = (CustomEditText) rootView.findViewById(id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.imageView_Logo;
      ImageView imageViewLogo = (ImageView) rootView.findViewById(id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast requires the inflated root to be a
      // RelativeLayout.
      return new ActivityMapPreviewExportBinding((RelativeLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editCompanyName, editContent, editTitle, imageViewLogo,
          waittingLayout);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message shows a
    // readable name ending in id/button_OK instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
