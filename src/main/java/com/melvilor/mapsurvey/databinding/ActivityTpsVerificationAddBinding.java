/*
 * Binds the activity_tps_verification_add layout to typed fields: a Button, a CustomActivityTitle,
 * seven CustomEditTextLayout inputs and one CustomTextViewLayoutSelect. Callers either inflate the
 * layout through one of the two inflate overloads, both of which end in bind, or pass an already
 * inflated root to bind directly. bind looks up all ten children by id in a fixed order and builds
 * the binding only when every one is found, so a returned instance never holds a null view. The
 * root is kept private and exposed only through getRoot.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsVerificationAddBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so the layout's top element must be a
   * LinearLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextKnownDistance;

  @NonNull
  public final CustomEditTextLayout editTextPrismValue;

  @NonNull
  public final CustomEditTextLayout editTextValue1;

  @NonNull
  public final CustomEditTextLayout editTextValue2;

  @NonNull
  public final CustomEditTextLayout editTextValue3;

  @NonNull
  public final CustomEditTextLayout editTextValue4;

  @NonNull
  public final CustomEditTextLayout editTextValue5;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutPrism;

  /**
   * Private, so instances come only from bind after every view has been checked for null; the
   * arguments follow the field order.
   */
  private ActivityTpsVerificationAddBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextKnownDistance,
      @NonNull CustomEditTextLayout editTextPrismValue, @NonNull CustomEditTextLayout editTextValue1,
      @NonNull CustomEditTextLayout editTextValue2, @NonNull CustomEditTextLayout editTextValue3,
      @NonNull CustomEditTextLayout editTextValue4, @NonNull CustomEditTextLayout editTextValue5,
      @NonNull CustomTextViewLayoutSelect linearLayoutPrism) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextKnownDistance = editTextKnownDistance;
    this.editTextPrismValue = editTextPrismValue;
    this.editTextValue1 = editTextValue1;
    this.editTextValue2 = editTextValue2;
    this.editTextValue3 = editTextValue3;
    this.editTextValue4 = editTextValue4;
    this.editTextValue5 = editTextValue5;
    this.linearLayoutPrism = linearLayoutPrism;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsVerificationAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout params from a
    // container; the caller must put getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsVerificationAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false, and attaching is done by hand below, so the returned View is always the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_tps_verification_add, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsVerificationAddBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found. For example, if editText_Value3 is absent, the six lookups before it succeed, id
      // ends as R.id.editText_Value3, that name is reported, and the later views are never looked
      // up.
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

      id = R.id.editText_KnownDistance;
      CustomEditTextLayout editTextKnownDistance = rootView.findViewById(id);
      if (editTextKnownDistance == null) {
        break missingId;
      }

      id = R.id.editText_PrismValue;
      CustomEditTextLayout editTextPrismValue = rootView.findViewById(id);
      if (editTextPrismValue == null) {
        break missingId;
      }

      id = R.id.editText_Value1;
      CustomEditTextLayout editTextValue1 = rootView.findViewById(id);
      if (editTextValue1 == null) {
        break missingId;
      }

      id = R.id.editText_Value2;
      CustomEditTextLayout editTextValue2 = rootView.findViewById(id);
      if (editTextValue2 == null) {
        break missingId;
      }

      id = R.id.editText_Value3;
      CustomEditTextLayout editTextValue3 = rootView.findViewById(id);
      if (editTextValue3 == null) {
        break missingId;
      }

      id = R.id.editText_Value4;
      CustomEditTextLayout editTextValue4 = rootView.findViewById(id);
      if (editTextValue4 == null) {
        break missingId;
      }

      id = R.id.editText_Value5;
      CustomEditTextLayout editTextValue5 = rootView.findViewById(id);
      if (editTextValue5 == null) {
        break missingId;
      }

      id = R.id.linearLayout_Prism;
      CustomTextViewLayoutSelect linearLayoutPrism = rootView.findViewById(id);
      if (linearLayoutPrism == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityTpsVerificationAddBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, editTextKnownDistance, editTextPrismValue, editTextValue1,
          editTextValue2, editTextValue3, editTextValue4, editTextValue5, linearLayoutPrism);
    }
    // Reached only through a break. getResourceName turns the int id into the resource's full name
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
