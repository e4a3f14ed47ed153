/*
 * Wraps the ITRF coordinate-system settings screen so callers reach its widgets through typed
 * fields instead of repeated ID lookups. Both inflate overloads load the layout and pass the
 * resulting view to bind, which finds each widget by ID and builds one instance whose fields never
 * change. Code that already holds the view tree can call bind directly. If a required widget is
 * missing, binding stops with an exception naming that widget's resource; only inputViewCustom may
 * be absent, and it is then stored as null.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * A view binding class for the layout resource {@code
 * activity_setting_coord_system_itrf.xml}.
 */
public final class ActivitySettingCoordSystemItrfBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed only through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonInputVelocity;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextItrfEph;

  @NonNull
  public final CustomEditTextLayout editTextVelocityX;

  @NonNull
  public final CustomEditTextLayout editTextVelocityY;

  @NonNull
  public final CustomEditTextLayout editTextVelocityZ;

  /**
   * The only widget allowed to be null, because bind stores whatever its lookup returned; callers
   * must check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutVelocity;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectIrtfType;

  /**
   * Private, so instances come only from bind, which has already checked that every argument
   * marked non-null was found.
   */
  private ActivitySettingCoordSystemItrfBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonInputVelocity,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextItrfEph,
      @NonNull CustomEditTextLayout editTextVelocityX, @NonNull CustomEditTextLayout editTextVelocityY,
      @NonNull CustomEditTextLayout editTextVelocityZ, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutVelocity,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectIrtfType) {
    this.rootLayout = rootLayout;
    this.buttonOk = buttonOk;
    this.checkButtonInputVelocity = checkButtonInputVelocity;
    this.customActivityTitle = customActivityTitle;
    this.editTextItrfEph = editTextItrfEph;
    this.editTextVelocityX = editTextVelocityX;
    this.editTextVelocityY = editTextVelocityY;
    this.editTextVelocityZ = editTextVelocityZ;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutVelocity = linearLayoutVelocity;
    this.viewLayoutSelectIrtfType = viewLayoutSelectIrtfType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySettingCoordSystemItrfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCoordSystemItrfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching layout parameters, but attachment stays false
    // so that the inflated root itself is returned and bound rather than the parent.
    View root = inflater.inflate(R.layout.activity_setting_coord_system_itrf, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCoordSystemItrfBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; each step assigns it before searching, so after a
    // break it still names the view that was not found.
    int id;
    // A break jumps past the return to the exception, so lookups stop at the first missing view in
    // this order. Example: if only editText_VelocityY is absent, the five lookups before it
    // succeed, the break fires there, and VelocityZ and the later views are never searched.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_InputVelocity;
      CustomCheckButton checkButtonInputVelocity = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonInputVelocity == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ItrfEph;
      CustomEditTextLayout editTextItrfEph = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextItrfEph == null) {
        break missingId;
      }

      id = R.id.editText_VelocityX;
      CustomEditTextLayout editTextVelocityX = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextVelocityX == null) {
        break missingId;
      }

      id = R.id.editText_VelocityY;
      CustomEditTextLayout editTextVelocityY = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextVelocityY == null) {
        break missingId;
      }

      id = R.id.editText_VelocityZ;
      CustomEditTextLayout editTextVelocityZ = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextVelocityZ == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above leaves id untouched, so if this or the next lookup fails, the
      // message reports its own ID.
      id = R.id.linearLayout_Velocity;
      LinearLayout linearLayoutVelocity = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutVelocity == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Irtf_Type;
      CustomTextViewLayoutSelect viewLayoutSelectIrtfType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (viewLayoutSelectIrtfType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type fails here with
      // ClassCastException even when every child was found.
      return new ActivitySettingCoordSystemItrfBinding((LinearLayout) rootView, buttonOk,
          checkButtonInputVelocity, customActivityTitle, editTextItrfEph, editTextVelocityX,
          editTextVelocityY, editTextVelocityZ, inputViewCustom, linearLayoutVelocity,
          viewLayoutSelectIrtfType);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, for example one
    // ending in id/editText_VelocityY, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
