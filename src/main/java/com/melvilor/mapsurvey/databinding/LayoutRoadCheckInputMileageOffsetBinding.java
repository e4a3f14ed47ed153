/*
 * Binds the views of the layout_road_check_input_mileage_offset layout into one object with typed,
 * non-null access to mileage and offset entry fields, an offset container, a left and a right
 * radio button, and two pairs of cross-section views and result lists. Both inflate overloads end
 * in bind, which looks up nine views by id in a fixed order and throws on the first one missing.
 * So a binding exists only when the layout holds every one of them. The root view must be a
 * LinearLayout, because bind casts it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawCrossSectionItemView;

public final class LayoutRoadCheckInputMileageOffsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editMileage;

  @NonNull
  public final CustomEditTextLayout editOffset;

  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final RadioButton radioLeft;

  @NonNull
  public final RadioButton radioRight;

  @NonNull
  public final DrawCrossSectionItemView sectionItemView;

  @NonNull
  public final DrawCrossSectionItemView sectionItemViewSecond;

  @NonNull
  public final CustomTextViewListLayout viewListResult;

  @NonNull
  public final CustomTextViewListLayout viewListResultSecond;

  private LayoutRoadCheckInputMileageOffsetBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editMileage, @NonNull CustomEditTextLayout editOffset,
      @NonNull LinearLayout linearLayoutOffset, @NonNull RadioButton radioLeft,
      @NonNull RadioButton radioRight, @NonNull DrawCrossSectionItemView sectionItemView,
      @NonNull DrawCrossSectionItemView sectionItemViewSecond,
      @NonNull CustomTextViewListLayout viewListResult,
      @NonNull CustomTextViewListLayout viewListResultSecond) {
    this.rootView = rootView;
    this.editMileage = editMileage;
    this.editOffset = editOffset;
    this.linearLayoutOffset = linearLayoutOffset;
    this.radioLeft = radioLeft;
    this.radioRight = radioRight;
    this.sectionItemView = sectionItemView;
    this.sectionItemViewSecond = sectionItemViewSecond;
    this.viewListResult = viewListResult;
    this.viewListResultSecond = viewListResultSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoadCheckInputMileageOffsetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoadCheckInputMileageOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The inflater then returns the
    // layout's own root, which bind needs, and the parent only supplies layout params for it.
    View root = inflater.inflate(R.layout.layout_road_check_input_mileage_offset, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoadCheckInputMileageOffsetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The id is recorded before each search so that a break leaves it naming the view that
      // failed.
      id = R.id.editText_Mileage;
      CustomEditTextLayout editMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editMileage == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editOffset = (CustomEditTextLayout) rootView.findViewById(id);
      if (editOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout linearLayoutOffset = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutOffset == null) {
        break missingId;
      }

      // Both radio buttons are found by their own ids anywhere under the root, so they do not have
      // to be direct children of it.
      id = R.id.radio_button_left;
      RadioButton radioLeft = (RadioButton) rootView.findViewById(id);
      if (radioLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioRight = (RadioButton) rootView.findViewById(id);
      if (radioRight == null) {
        break missingId;
      }

      id = R.id.sectionItemView;
      DrawCrossSectionItemView sectionItemView = (DrawCrossSectionItemView) rootView.findViewById(id);
      if (sectionItemView == null) {
        break missingId;
      }

      // sectionItemView and sectionItemView2 are separate ids, and each must resolve to its own
      // DrawCrossSectionItemView. The same holds for the two result lists below.
      id = R.id.sectionItemView2;
      DrawCrossSectionItemView sectionItemViewSecond = (DrawCrossSectionItemView) rootView.findViewById(id);
      if (sectionItemViewSecond == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListResult = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListResult == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result2;
      CustomTextViewListLayout viewListResultSecond = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListResultSecond == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new LayoutRoadCheckInputMileageOffsetBinding((LinearLayout) rootView, editMileage,
          editOffset, linearLayoutOffset, radioLeft, radioRight, sectionItemView,
          sectionItemViewSecond, viewListResult, viewListResultSecond);
    }
    // The resource name, such as one ending in id/radio_button_right, makes the exception message
    // point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
