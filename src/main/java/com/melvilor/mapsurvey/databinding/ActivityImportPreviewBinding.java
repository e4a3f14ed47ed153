/*
 * Binds five child views of the activity_import_preview layout, among them a CustomActivityTitle
 * and a CustomRowValueListLayout, to typed final fields under a LinearLayout root. inflate builds
 * the view hierarchy and passes it to bind, and bind can also take a root inflated elsewhere.
 * Lookups run in a fixed order, and the first missing ID stops construction with a
 * NullPointerException that carries that ID's resource name.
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
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityImportPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final CustomRowValueListLayout valueListLayoutValue;

  private ActivityImportPreviewBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LinearLayout layoutContent,
      @NonNull CustomRowValueListLayout valueListLayoutValue) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.layoutContent = layoutContent;
    this.valueListLayoutValue = valueListLayoutValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view detached from any parent, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only shapes the root's layout parameters
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_import_preview, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but with attachToParent true a null parent makes
      // addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was not found; for
    // example, if R.id.layout_content is absent, valueListLayout_Value is never searched.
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
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.valueListLayout_Value;
      CustomRowValueListLayout valueListLayoutValue = rootView.findViewById(id);
      if (valueListLayoutValue == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, and bind given any other root type fails
      // here with ClassCastException.
      return new ActivityImportPreviewBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, layoutContent, valueListLayoutValue);
    }
    // getResourceName gives the package, type and entry of the failing ID, which reads better in
    // the message than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
