/*
 * Binds layout_rename_group_name to a CustomEditTextLayout and two CustomTextView references under
 * a LinearLayout root. Either inflate overload builds the tree and passes it to bind. bind
 * searches the three ids in order and stops at the first one that is absent, throwing a
 * NullPointerException with its resource name. Otherwise it stores all three views in public final
 * fields through the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.mapsurvey.R;

public final class LayoutRenameGroupNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  @NonNull
  public final CustomTextView textViewImageCount;

  @NonNull
  public final CustomTextView textViewQuality;

  /**
   * Called only from bind with non-null views. textViewImageCount and textViewQuality share a
   * type, so swapping their argument positions would compile and silently bind each field to the
   * other view.
   */
  private LayoutRenameGroupNameBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextRemark, @NonNull CustomTextView textViewImageCount,
      @NonNull CustomTextView textViewQuality) {
    this.rootView = rootView;
    this.editTextRemark = editTextRemark;
    this.textViewImageCount = textViewImageCount;
    this.textViewQuality = textViewQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRenameGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRenameGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, which bind casts; with
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_rename_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRenameGroupNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      // Example: if editText_Remark is found but this id is missing, the break leaves id equal to
      // R.id.textView_ImageCount and textView_Quality is never searched.
      id = R.id.textView_ImageCount;
      CustomTextView textViewImageCount = (CustomTextView) rootView.findViewById(id);
      if (textViewImageCount == null) {
        break missingId;
      }

      id = R.id.textView_Quality;
      CustomTextView textViewQuality = (CustomTextView) rootView.findViewById(id);
      if (textViewQuality == null) {
        break missingId;
      }

      return new LayoutRenameGroupNameBinding((LinearLayout) rootView, editTextRemark,
          textViewImageCount, textViewQuality);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
