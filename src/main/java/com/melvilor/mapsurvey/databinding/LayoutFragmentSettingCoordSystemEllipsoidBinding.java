/*
 * Gives typed access to the views of layout_fragment_setting_coord_system_ellipsoid. Both inflate
 * overloads inflate the layout and hand its root to bind. bind resolves eleven required children
 * by id and calls the private constructor only when all of them are present. Otherwise it throws a
 * NullPointerException carrying the name of the first id it could not find, so a returned instance
 * never has an unset field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutFragmentSettingCoordSystemEllipsoidBinding implements ViewBinding {
  /**
   * Holds the root received by bind, cast to LinearLayout, and is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor from a lookup under the same root, so it is
   * never null on an instance.
   */
  @NonNull
  public final CustomCheckButton checkButtonInputVelocity;

  @NonNull
  public final CustomCheckButton checkButtonUseRTCM;

  @NonNull
  public final CustomEditTextLayout editTextItrfEph;

  @NonNull
  public final CustomEditTextLayout editTextVelocityX;

  @NonNull
  public final CustomEditTextLayout editTextVelocityY;

  @NonNull
  public final CustomEditTextLayout editTextVelocityZ;

  /**
   * Despite its linearLayout prefix, this field holds a CustomTextViewListLayout, found under
   * R.id.linearLayout_EllipsoidParam.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutEllipsoidParam;

  @NonNull
  public final LinearLayout linearLayoutITRFParam;

  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final LinearLayout linearLayoutVelocity;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectIrtfType;

  /**
   * Only bind calls this private constructor, passing the views in the same order it looked them
   * up.
   */
  private LayoutFragmentSettingCoordSystemEllipsoidBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonInputVelocity,
      @NonNull CustomCheckButton checkButtonUseRTCM, @NonNull CustomEditTextLayout editTextItrfEph,
      @NonNull CustomEditTextLayout editTextVelocityX,
      @NonNull CustomEditTextLayout editTextVelocityY,
      @NonNull CustomEditTextLayout editTextVelocityZ,
      @NonNull CustomTextViewListLayout linearLayoutEllipsoidParam,
      @NonNull LinearLayout linearLayoutITRFParam, @NonNull LinearLayout linearLayoutParam,
      @NonNull LinearLayout linearLayoutVelocity,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectIrtfType) {
    this.rootView = rootView;
    this.checkButtonInputVelocity = checkButtonInputVelocity;
    this.checkButtonUseRTCM = checkButtonUseRTCM;
    this.editTextItrfEph = editTextItrfEph;
    this.editTextVelocityX = editTextVelocityX;
    this.editTextVelocityY = editTextVelocityY;
    this.editTextVelocityZ = editTextVelocityZ;
    this.linearLayoutEllipsoidParam = linearLayoutEllipsoidParam;
    this.linearLayoutITRFParam = linearLayoutITRFParam;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutVelocity = linearLayoutVelocity;
    this.viewLayoutSelectIrtfType = viewLayoutSelectIrtfType;
  }

  /**
   * Returns the root as a LinearLayout instead of the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container supplies layout parameters for the root and nothing
   * attaches it.
   */
  @NonNull
  public static LayoutFragmentSettingCoordSystemEllipsoidBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemEllipsoidBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to shape layout parameters and is told not to attach.
    // Attaching happens below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_ellipsoid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups in bind stay inside root, so they do not depend on whether addView ran.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemEllipsoidBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id set.
    int id;
    // Setting id before each lookup means a break leaves id naming the failing view. For example,
    // if editText_VelocityY and linearLayout_Velocity are both absent, editText_VelocityY is the
    // one reported, because it is looked up first.
    missingId: {
      id = R.id.checkButton_InputVelocity;
      CustomCheckButton checkButtonInputVelocity = rootView.findViewById(id);
      if (checkButtonInputVelocity == null) {
        break missingId;
      }

      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkButtonUseRTCM = rootView.findViewById(id);
      if (checkButtonUseRTCM == null) {
        break missingId;
      }

      id = R.id.editText_ItrfEph;
      CustomEditTextLayout editTextItrfEph = rootView.findViewById(id);
      if (editTextItrfEph == null) {
        break missingId;
      }

      id = R.id.editText_VelocityX;
      CustomEditTextLayout editTextVelocityX = rootView.findViewById(id);
      if (editTextVelocityX == null) {
        break missingId;
      }

      id = R.id.editText_VelocityY;
      CustomEditTextLayout editTextVelocityY = rootView.findViewById(id);
      if (editTextVelocityY == null) {
        break missingId;
      }

      id = R.id.editText_VelocityZ;
      CustomEditTextLayout editTextVelocityZ = rootView.findViewById(id);
      if (editTextVelocityZ == null) {
        break missingId;
      }

      id = R.id.linearLayout_EllipsoidParam;
      CustomTextViewListLayout linearLayoutEllipsoidParam = rootView.findViewById(id);
      if (linearLayoutEllipsoidParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ITRFParam;
      LinearLayout linearLayoutITRFParam = rootView.findViewById(id);
      if (linearLayoutITRFParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_Velocity;
      LinearLayout linearLayoutVelocity = rootView.findViewById(id);
      if (linearLayoutVelocity == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Irtf_Type;
      CustomTextViewLayoutSelect viewLayoutSelectIrtfType = rootView.findViewById(id);
      if (viewLayoutSelectIrtfType == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups succeeded. A root that is not a LinearLayout
      // fails this cast with ClassCastException after the lookups.
      return new LayoutFragmentSettingCoordSystemEllipsoidBinding((LinearLayout) rootView,
          checkButtonInputVelocity, checkButtonUseRTCM, editTextItrfEph, editTextVelocityX,
          editTextVelocityY, editTextVelocityZ, linearLayoutEllipsoidParam, linearLayoutITRFParam,
          linearLayoutParam, linearLayoutVelocity, viewLayoutSelectIrtfType);
    }
    // Resolves the failing id to its package:type/entry resource name, only for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
