/*
 * Gives typed access to the views of layout_fragment_setting_coord_system_datum_convert so callers
 * need no repeated lookups. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each required child by id and builds an instance through the private
 * constructor only when every lookup succeeds. A missing child makes bind throw a
 * NullPointerException naming that id, so any instance that is returned has all of its fields set.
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
import com.melvilor.mapsurvey.R;

public final class LayoutFragmentSettingCoordSystemDatumConvertBinding implements ViewBinding {
  /**
   * Holds the root that was passed to bind. It is typed LinearLayout because bind casts it, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is assigned once in the constructor from bind's lookup
   * under the same root, so it is non-null for any instance. The id R.id.checkButton_UseRTCM is
   * also used by the other coordinate system layouts, but each binding searches only its own root,
   * so the shared id causes no clash.
   */
  @NonNull
  public final CustomCheckButton checkButtonUseRTCM;

  @NonNull
  public final CustomEditTextLayout editTextDX;

  @NonNull
  public final CustomEditTextLayout editTextDY;

  @NonNull
  public final CustomEditTextLayout editTextDZ;

  @NonNull
  public final CustomEditTextLayout editTextK;

  @NonNull
  public final CustomEditTextLayout editTextRX;

  @NonNull
  public final CustomEditTextLayout editTextRY;

  @NonNull
  public final CustomEditTextLayout editTextRZ;

  @NonNull
  public final CustomEditTextLayout editTextX0;

  @NonNull
  public final CustomEditTextLayout editTextY0;

  @NonNull
  public final CustomEditTextLayout editTextZ0;

  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectDatumMode;

  /**
   * The constructor is private, so bind is the only way to build an instance. Its arguments follow
   * the order of the fields and of the lookups in bind.
   */
  private LayoutFragmentSettingCoordSystemDatumConvertBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonUseRTCM, @NonNull CustomEditTextLayout editTextDX,
      @NonNull CustomEditTextLayout editTextDY, @NonNull CustomEditTextLayout editTextDZ,
      @NonNull CustomEditTextLayout editTextK, @NonNull CustomEditTextLayout editTextRX,
      @NonNull CustomEditTextLayout editTextRY, @NonNull CustomEditTextLayout editTextRZ,
      @NonNull CustomEditTextLayout editTextX0, @NonNull CustomEditTextLayout editTextY0,
      @NonNull CustomEditTextLayout editTextZ0, @NonNull LinearLayout linearLayoutParam,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectDatumMode) {
    this.rootView = rootView;
    this.checkButtonUseRTCM = checkButtonUseRTCM;
    this.editTextDX = editTextDX;
    this.editTextDY = editTextDY;
    this.editTextDZ = editTextDZ;
    this.editTextK = editTextK;
    this.editTextRX = editTextRX;
    this.editTextRY = editTextRY;
    this.editTextRZ = editTextRZ;
    this.editTextX0 = editTextX0;
    this.editTextY0 = editTextY0;
    this.editTextZ0 = editTextZ0;
    this.linearLayoutParam = linearLayoutParam;
    this.viewLayoutSelectDatumMode = viewLayoutSelectDatumMode;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container, and the caller has to add it to one.
   */
  @NonNull
  public static LayoutFragmentSettingCoordSystemDatumConvertBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemDatumConvertBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build layout parameters that fit the
    // parent's type, while the attach step is left to the lines below. If attachToParent is true
    // and parent is null, the call throws at addView.
    View root = inflater.inflate(R.layout.layout_fragment_setting_coord_system_datum_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only within root, so it works the same whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentSettingCoordSystemDatumConvertBinding bind(@NonNull View rootView) {
    // The first view that cannot be found leaves the block with its id set.
    int id;
    // Each step stores the id before its lookup, which is why the order of lookups decides which
    // id gets reported. For example, if both editText_DX and editText_K are absent, the message
    // names editText_DX.
    missingId: {
      id = R.id.checkButton_UseRTCM;
      CustomCheckButton checkButtonUseRTCM = rootView.findViewById(id);
      if (checkButtonUseRTCM == null) {
        break missingId;
      }

      id = R.id.editText_DX;
      CustomEditTextLayout editTextDX = rootView.findViewById(id);
      if (editTextDX == null) {
        break missingId;
      }

      id = R.id.editText_DY;
      CustomEditTextLayout editTextDY = rootView.findViewById(id);
      if (editTextDY == null) {
        break missingId;
      }

      id = R.id.editText_DZ;
      CustomEditTextLayout editTextDZ = rootView.findViewById(id);
      if (editTextDZ == null) {
        break missingId;
      }

      id = R.id.editText_K;
      CustomEditTextLayout editTextK = rootView.findViewById(id);
      if (editTextK == null) {
        break missingId;
      }

      id = R.id.editText_RX;
      CustomEditTextLayout editTextRX = rootView.findViewById(id);
      if (editTextRX == null) {
        break missingId;
      }

      id = R.id.editText_RY;
      CustomEditTextLayout editTextRY = rootView.findViewById(id);
      if (editTextRY == null) {
        break missingId;
      }

      id = R.id.editText_RZ;
      CustomEditTextLayout editTextRZ = rootView.findViewById(id);
      if (editTextRZ == null) {
        break missingId;
      }

      id = R.id.editText_X0;
      CustomEditTextLayout editTextX0 = rootView.findViewById(id);
      if (editTextX0 == null) {
        break missingId;
      }

      id = R.id.editText_Y0;
      CustomEditTextLayout editTextY0 = rootView.findViewById(id);
      if (editTextY0 == null) {
        break missingId;
      }

      id = R.id.editText_Z0;
      CustomEditTextLayout editTextZ0 = rootView.findViewById(id);
      if (editTextZ0 == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Datum_Mode;
      CustomTextViewLayoutSelect viewLayoutSelectDatumMode = rootView.findViewById(id);
      if (viewLayoutSelectDatumMode == null) {
        break missingId;
      }

      // This is reached only after all thirteen lookups return non-null. The cast to LinearLayout
      // comes last, so a root of another type fails here with ClassCastException rather than at a
      // lookup.
      return new LayoutFragmentSettingCoordSystemDatumConvertBinding((LinearLayout) rootView,
          checkButtonUseRTCM, editTextDX, editTextDY, editTextDZ, editTextK, editTextRX, editTextRY,
          editTextRZ, editTextX0, editTextY0, editTextZ0, linearLayoutParam,
          viewLayoutSelectDatumMode);
    }
    // The id is turned into a resource name only on this failure path, in package:type/entry form,
    // so the message can name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
