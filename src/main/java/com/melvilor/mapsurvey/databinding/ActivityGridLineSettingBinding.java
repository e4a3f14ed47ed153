/*
 * Gives typed access to the ten child views of the activity_grid_line_setting layout, among them
 * OK and cancel buttons, an interval field, an angle input, two radio buttons and two point list
 * rows. The inflate overloads build the tree and hand its root to bind, which checks each view in
 * a fixed order and only then calls the private constructor. Every field is therefore non-null on
 * a returned binding. A missing view aborts the whole bind with an exception naming it, so no
 * partial binding is ever returned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityGridLineSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle titleBar;

  @NonNull
  public final CustomTextViewLayoutSelectEdit intervalLayout;

  @NonNull
  public final CustomAngleEditTextLayout referenceDirectionLayout;

  @NonNull
  public final LinearLayout directionLayout;

  @NonNull
  public final RadioButton direction0Button;

  @NonNull
  public final RadioButton direction1Button;

  @NonNull
  public final CustomTextViewListLayout basePointLayout;

  @NonNull
  public final CustomTextViewListLayout referencePointLayout;

  /**
   * Private so instances come only from bind; its parameters follow the same order as the lookups
   * there.
   */
  private ActivityGridLineSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button okButton, @NonNull CustomActivityTitle titleBar,
      @NonNull CustomTextViewLayoutSelectEdit intervalLayout,
      @NonNull CustomAngleEditTextLayout referenceDirectionLayout,
      @NonNull LinearLayout directionLayout, @NonNull RadioButton direction0Button,
      @NonNull RadioButton direction1Button, @NonNull CustomTextViewListLayout basePointLayout,
      @NonNull CustomTextViewListLayout referencePointLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.titleBar = titleBar;
    this.intervalLayout = intervalLayout;
    this.referenceDirectionLayout = referenceDirectionLayout;
    this.directionLayout = directionLayout;
    this.direction0Button = direction0Button;
    this.direction1Button = direction1Button;
    this.basePointLayout = basePointLayout;
    this.referencePointLayout = referencePointLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root stays detached and gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityGridLineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false to the inflater and attaches with addView instead, so the same bind
   * call runs either way; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityGridLineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grid_line_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridLineSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed check jumps past the return with id holding the failing lookup; e.g. with
    // radio_button_direction_1 and viewListLayoutBasePoint both absent, the exception names
    // radio_button_direction_1 because it is checked first, and no view after it is looked up.
    missingId: {
      id = R.id.button_Cancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit intervalLayout = rootView.findViewById(id);
      if (intervalLayout == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceDirection;
      CustomAngleEditTextLayout referenceDirectionLayout = rootView.findViewById(id);
      if (referenceDirectionLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Direction;
      LinearLayout directionLayout = rootView.findViewById(id);
      if (directionLayout == null) {
        break missingId;
      }

      // Both radio buttons are found from rootView, which searches the whole tree, so they need
      // not be direct children of directionLayout.
      id = R.id.radio_button_direction_0;
      RadioButton direction0Button = rootView.findViewById(id);
      if (direction0Button == null) {
        break missingId;
      }

      id = R.id.radio_button_direction_1;
      RadioButton direction1Button = rootView.findViewById(id);
      if (direction1Button == null) {
        break missingId;
      }

      id = R.id.viewListLayoutBasePoint;
      CustomTextViewListLayout basePointLayout = rootView.findViewById(id);
      if (basePointLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutReferencePoint;
      CustomTextViewListLayout referencePointLayout = rootView.findViewById(id);
      if (referencePointLayout == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityGridLineSettingBinding((LinearLayout) rootView, cancelButton, okButton,
          titleBar, intervalLayout, referenceDirectionLayout, directionLayout, direction0Button,
          direction1Button, basePointLayout, referencePointLayout);
    }
    // Turns the integer id into its package-qualified name so the message identifies the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
