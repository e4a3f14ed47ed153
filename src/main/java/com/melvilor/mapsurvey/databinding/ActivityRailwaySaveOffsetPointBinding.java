/*
 * Binds the views of the activity_railway_save_offset_point layout to final typed fields.
 * Inflating goes through inflate, which hands the new root to bind. Bind looks up eight views by
 * id in a set order and throws on the first absent one. Otherwise it passes them, with the root
 * cast to LinearLayout, to the private constructor.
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
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRailwaySaveOffsetPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEventLayout linearLayoutElement;

  /**
   * Holds a CustomTextViewListLayout, the type checked when bind assigns the view found at
   * relativeLayout_Details.
   */
  @NonNull
  public final CustomTextViewListLayout relativeLayoutDetails;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerAdjacentPoint;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerPointType;

  @NonNull
  public final CustomTextViewLayoutSelectCustom spinnerPosition;

  /**
   * Private and reached only from bind, which has already checked every argument for null.
   */
  private ActivityRailwaySaveOffsetPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSave, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEventLayout linearLayoutElement,
      @NonNull CustomTextViewListLayout relativeLayoutDetails,
      @NonNull CustomTextViewLayoutSelect spinnerAdjacentPoint,
      @NonNull CustomTextViewLayoutSelect spinnerPointType,
      @NonNull CustomTextViewLayoutSelectCustom spinnerPosition) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.linearLayoutElement = linearLayoutElement;
    this.relativeLayoutDetails = relativeLayoutDetails;
    this.spinnerAdjacentPoint = spinnerAdjacentPoint;
    this.spinnerPointType = spinnerPointType;
    this.spinnerPosition = spinnerPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching; the caller places the returned root.
   */
  @NonNull
  public static ActivityRailwaySaveOffsetPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRailwaySaveOffsetPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout root itself; parent, if not
    // null, is still used to create its layout parameters.
    View root = inflater.inflate(R.layout.activity_railway_save_offset_point, parent, false);
    // addView is called on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRailwaySaveOffsetPointBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // The labeled block gives every failed lookup one exit to the throw; success leaves only
    // through the return inside it.
    missingId: {
      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Element;
      CustomEventLayout linearLayoutElement = rootView.findViewById(id);
      if (linearLayoutElement == null) {
        break missingId;
      }

      id = R.id.relativeLayout_Details;
      // A non-null view at this id of any class other than CustomTextViewListLayout fails the
      // assignment's cast with ClassCastException before the null check.
      CustomTextViewListLayout relativeLayoutDetails = rootView.findViewById(id);
      if (relativeLayoutDetails == null) {
        break missingId;
      }

      id = R.id.spinner_adjacent_point;
      CustomTextViewLayoutSelect spinnerAdjacentPoint = rootView.findViewById(id);
      if (spinnerAdjacentPoint == null) {
        break missingId;
      }

      id = R.id.spinner_PointType;
      CustomTextViewLayoutSelect spinnerPointType = rootView.findViewById(id);
      if (spinnerPointType == null) {
        break missingId;
      }

      id = R.id.spinner_position;
      CustomTextViewLayoutSelectCustom spinnerPosition = rootView.findViewById(id);
      if (spinnerPosition == null) {
        break missingId;
      }

      // Every one of the eight views was found; a root that is not a LinearLayout fails this cast.
      return new ActivityRailwaySaveOffsetPointBinding((LinearLayout) rootView, buttonSave,
          customActivityTitle, editTextName, linearLayoutElement, relativeLayoutDetails,
          spinnerAdjacentPoint, spinnerPointType, spinnerPosition);
    }
    // id is whatever the last lookup tried. With spinner_PointType missing, the first six lookups
    // succeed and the seventh breaks out. getResourceName then turns R.id.spinner_PointType into
    // its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
