/*
 * Inflates the antenna parameter item layout, or takes an already inflated root, and resolves its
 * child views into final fields in one pass. Both inflate overloads end in bind. bind looks up
 * each required view by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. The one optional view is looked up but never checked. Callers reach the views
 * only through the returned instance, and getRoot gives the LinearLayout that holds them all.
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

public final class ActivityAntennaParamItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle title;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * This is the only field bind lets stay null, so callers must null-check it before use; every
   * other field is checked in bind and is non-null once an instance exists.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomEditTextLayout textViewH;

  @NonNull
  public final CustomEditTextLayout textViewHl1;

  @NonNull
  public final CustomEditTextLayout textViewHl2;

  @NonNull
  public final CustomEditTextLayout textViewR;

  private ActivityAntennaParamItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle title, @NonNull CustomEditTextLayout editTextName,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomEditTextLayout textViewH,
      @NonNull CustomEditTextLayout textViewHl1, @NonNull CustomEditTextLayout textViewHl2,
      @NonNull CustomEditTextLayout textViewR) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.title = title;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
    this.textViewH = textViewH;
    this.textViewHl1 = textViewHl1;
    this.textViewHl2 = textViewHl2;
    this.textViewR = textViewR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAntennaParamItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntennaParamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params while the returned view is this layout's own root. addView then attaches it. When
    // attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_antenna_param_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAntennaParamItemBinding bind(@NonNull View rootView) {
    // Holds the last id tried; after a break it identifies the view that was not found, which the
    // message below reports.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle title = (CustomActivityTitle) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // id is not updated for inputViewCustom, so that view can never be named in the error
      // message.
      id = R.id.textView_H;
      CustomEditTextLayout textViewH = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewH == null) {
        break missingId;
      }

      id = R.id.textView_HL1;
      CustomEditTextLayout textViewHl1 = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewHl1 == null) {
        break missingId;
      }

      id = R.id.textView_HL2;
      CustomEditTextLayout textViewHl2 = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewHl2 == null) {
        break missingId;
      }

      id = R.id.textView_R;
      CustomEditTextLayout textViewR = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewR == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type fails with
      // ClassCastException, and only after every lookup has succeeded.
      return new ActivityAntennaParamItemBinding((LinearLayout) rootView, buttonOk, title,
          editTextName, inputViewCustom, textViewH, textViewHl1, textViewHl2, textViewR);
    }
    // Reached only through a break. For example, if textView_HL1 is absent, id still equals
    // R.id.textView_HL1, so the message names that resource even though the earlier views were
    // found. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
