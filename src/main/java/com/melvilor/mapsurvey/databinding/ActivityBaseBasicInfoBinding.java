/*
 * Exposes the views of the activity_base_basic_info layout as typed fields: nine required children
 * plus one optional input view. Both inflate overloads produce the tree and route it through bind.
 * bind can also be called directly on a tree that has already been inflated. bind validates every
 * required id before it calls the private constructor, so a returned binding never holds null
 * except in inputViewCustom. Fields are final, and an instance stays tied to the tree it was bound
 * to.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityBaseBasicInfoBinding implements ViewBinding {
  /**
   * The root passed to bind, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBaseCutAngle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBaseDelay;

  @NonNull
  public final CustomEditTextLayout editTextBaseID;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBasePDOP;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextMinSignal;

  /**
   * May be null: bind stores the lookup result for this id without checking it, so any use needs a
   * null test.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBaseDifMode;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Only assigns fields; all validation is done in bind before it reaches here.
   */
  private ActivityBaseBasicInfoBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextBaseCutAngle,
      @NonNull CustomTextViewLayoutSelectEdit editTextBaseDelay,
      @NonNull CustomEditTextLayout editTextBaseID,
      @NonNull CustomTextViewLayoutSelectEdit editTextBasePDOP,
      @NonNull CustomTextViewLayoutSelectEdit editTextMinSignal,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectBaseDifMode,
      @NonNull LinearLayout linearLayoutButton) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.customActivityTitle = customActivityTitle;
    this.editTextBaseCutAngle = editTextBaseCutAngle;
    this.editTextBaseDelay = editTextBaseDelay;
    this.editTextBaseID = editTextBaseID;
    this.editTextBasePDOP = editTextBasePDOP;
    this.editTextMinSignal = editTextMinSignal;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectBaseDifMode = layoutSelectBaseDifMode;
    this.linearLayoutButton = linearLayoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only helps build layout params. Attaching separately keeps the return value the
    // inflated root, which bind expects.
    View root = inflater.inflate(R.layout.activity_base_basic_info, parent, false);
    // addView is called on the parent, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required lookup that returns null breaks out of the labeled block, leaving id set to that
   * view's id. Order matters for the message: if both editText_BaseDelay and editText_MinSignal
   * were absent, only editText_BaseDelay is named because it is checked earlier.
   */
  @NonNull
  public static ActivityBaseBasicInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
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

      id = R.id.editText_BaseCutAngle;
      CustomTextViewLayoutSelectEdit editTextBaseCutAngle = rootView.findViewById(id);
      if (editTextBaseCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_BaseDelay;
      CustomTextViewLayoutSelectEdit editTextBaseDelay = rootView.findViewById(id);
      if (editTextBaseDelay == null) {
        break missingId;
      }

      id = R.id.editText_BaseID;
      CustomEditTextLayout editTextBaseID = rootView.findViewById(id);
      if (editTextBaseID == null) {
        break missingId;
      }

      id = R.id.editText_BasePDOP;
      CustomTextViewLayoutSelectEdit editTextBasePDOP = rootView.findViewById(id);
      if (editTextBasePDOP == null) {
        break missingId;
      }

      id = R.id.editText_MinSignal;
      CustomTextViewLayoutSelectEdit editTextMinSignal = rootView.findViewById(id);
      if (editTextMinSignal == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // Not followed by a check, so an absent inputViewCustom leaves the field null instead of
      // failing the bind.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_BaseDifMode;
      CustomTextViewLayoutSelect layoutSelectBaseDifMode = rootView.findViewById(id);
      if (layoutSelectBaseDifMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException after all
      // lookups have succeeded.
      return new ActivityBaseBasicInfoBinding((LinearLayout) rootView, okButton, customActivityTitle,
          editTextBaseCutAngle, editTextBaseDelay, editTextBaseID, editTextBasePDOP,
          editTextMinSignal, inputViewCustom, layoutSelectBaseDifMode, linearLayoutButton);
    }
    // Resolves the id of the first missing view into its resource name and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
