/*
 * Binds the views of the offset point stakeout screen to typed fields: calculate and stakeout
 * buttons, two check buttons, an angle input, coordinate inputs for a point and for a reference
 * point, an image and two list layouts. The inflate overloads inflate the layout and hand its root
 * to bind; bind can also be used on a tree that was inflated elsewhere. bind resolves each id in
 * turn and throws on the first required view that is missing. Any returned instance has all
 * non-null fields set, with inputView as the only one that may be null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * The fields are assigned once at construction and never searched for again, so the binding
 * reflects the tree as it was when bind ran.
 */
public final class ActivityToolsOffsetPointStakeoutBinding implements ViewBinding {
  /**
   * The inflated root, available only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button calculateButton;

  @NonNull
  public final Button stakeoutButton;

  @NonNull
  public final CustomCheckButton northDirectionCheck;

  @NonNull
  public final CustomCheckButton saveCheck;

  @NonNull
  public final CustomActivityTitle titleView;

  /**
   * Typed as CustomAngleEditTextLayout rather than CustomEditTextLayout like the other inputs, so
   * editText_A1 in the layout must be that widget class.
   */
  @NonNull
  public final CustomAngleEditTextLayout a1AngleLayout;

  @NonNull
  public final CustomEditTextLayout eastLayout;

  @NonNull
  public final CustomEditTextLayout elevationLayout;

  @NonNull
  public final CustomEditTextLayout l1Layout;

  @NonNull
  public final CustomEditTextLayout northLayout;

  @NonNull
  public final CustomEditTextLayout referenceEastLayout;

  @NonNull
  public final CustomEditTextLayout referenceElevationLayout;

  @NonNull
  public final CustomEditTextLayout referenceNorthLayout;

  @NonNull
  public final ImageView bitmapImage;

  /**
   * The single view that bind does not require; when the tree has no inputViewCustom this stays
   * null, and callers must check it.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * referencePointLayout and referencePointListLayout are different views: this one is a
   * LinearLayout bound to linearLayout_ReferencePoint, and the other is a CustomTextViewListLayout
   * bound to viewListLayoutReferencePoint.
   */
  @NonNull
  public final LinearLayout referencePointLayout;

  @NonNull
  public final CustomTextViewListLayout basePointLayout;

  @NonNull
  public final CustomTextViewListLayout referencePointListLayout;

  /**
   * Private, so instances exist only through bind, after every argument marked non-null has been
   * found.
   */
  private ActivityToolsOffsetPointStakeoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button calculateButton, @NonNull Button stakeoutButton,
      @NonNull CustomCheckButton northDirectionCheck, @NonNull CustomCheckButton saveCheck,
      @NonNull CustomActivityTitle titleView, @NonNull CustomAngleEditTextLayout a1AngleLayout,
      @NonNull CustomEditTextLayout eastLayout, @NonNull CustomEditTextLayout elevationLayout,
      @NonNull CustomEditTextLayout l1Layout, @NonNull CustomEditTextLayout northLayout,
      @NonNull CustomEditTextLayout referenceEastLayout,
      @NonNull CustomEditTextLayout referenceElevationLayout,
      @NonNull CustomEditTextLayout referenceNorthLayout, @NonNull ImageView bitmapImage,
      @Nullable CustomInputView inputView, @NonNull LinearLayout referencePointLayout,
      @NonNull CustomTextViewListLayout basePointLayout,
      @NonNull CustomTextViewListLayout referencePointListLayout) {
    this.rootView = rootView;
    this.calculateButton = calculateButton;
    this.stakeoutButton = stakeoutButton;
    this.northDirectionCheck = northDirectionCheck;
    this.saveCheck = saveCheck;
    this.titleView = titleView;
    this.a1AngleLayout = a1AngleLayout;
    this.eastLayout = eastLayout;
    this.elevationLayout = elevationLayout;
    this.l1Layout = l1Layout;
    this.northLayout = northLayout;
    this.referenceEastLayout = referenceEastLayout;
    this.referenceElevationLayout = referenceElevationLayout;
    this.referenceNorthLayout = referenceNorthLayout;
    this.bitmapImage = bitmapImage;
    this.inputView = inputView;
    this.referencePointLayout = referencePointLayout;
    this.basePointLayout = basePointLayout;
    this.referencePointListLayout = referencePointListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsOffsetPointStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root element's layout_ attributes give no layout params until the
    // caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsOffsetPointStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, because with true the return value would be
    // the parent rather than the root that bind needs; a given parent still shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_tools_offset_point_stakeout, parent, false);
    // The root is attached manually here, which requires a non-null parent whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, since the constructor call casts it; ids are found anywhere
   * in the subtree below it.
   */
  @NonNull
  public static ActivityToolsOffsetPointStakeoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The check order fixes the reported id: if checkButton_Save and editText_North are both
      // missing, the exception names checkButton_Save, because that check runs earlier.
      id = R.id.button_Calculate;
      Button calculateButton = rootView.findViewById(id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.button_Stakeout;
      Button stakeoutButton = rootView.findViewById(id);
      if (stakeoutButton == null) {
        break missingId;
      }

      id = R.id.checkButton_NorthDirection;
      CustomCheckButton northDirectionCheck = rootView.findViewById(id);
      if (northDirectionCheck == null) {
        break missingId;
      }

      id = R.id.checkButton_Save;
      CustomCheckButton saveCheck = rootView.findViewById(id);
      if (saveCheck == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.editText_A1;
      CustomAngleEditTextLayout a1AngleLayout = rootView.findViewById(id);
      if (a1AngleLayout == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout eastLayout = rootView.findViewById(id);
      if (eastLayout == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout elevationLayout = rootView.findViewById(id);
      if (elevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_L1;
      CustomEditTextLayout l1Layout = rootView.findViewById(id);
      if (l1Layout == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout northLayout = rootView.findViewById(id);
      if (northLayout == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceEast;
      CustomEditTextLayout referenceEastLayout = rootView.findViewById(id);
      if (referenceEastLayout == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceElevation;
      CustomEditTextLayout referenceElevationLayout = rootView.findViewById(id);
      if (referenceElevationLayout == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceNorth;
      CustomEditTextLayout referenceNorthLayout = rootView.findViewById(id);
      if (referenceNorthLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView bitmapImage = rootView.findViewById(id);
      if (bitmapImage == null) {
        break missingId;
      }

      // Looked up with no id assignment and no null test, so its absence never ends the block and
      // never changes the id that a later failure reports.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_ReferencePoint;
      LinearLayout referencePointLayout = rootView.findViewById(id);
      if (referencePointLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutBasePoint;
      CustomTextViewListLayout basePointLayout = rootView.findViewById(id);
      if (basePointLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutReferencePoint;
      CustomTextViewListLayout referencePointListLayout = rootView.findViewById(id);
      if (referencePointListLayout == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded; the cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new ActivityToolsOffsetPointStakeoutBinding((LinearLayout) rootView, calculateButton,
          stakeoutButton, northDirectionCheck, saveCheck, titleView, a1AngleLayout, eastLayout,
          elevationLayout, l1Layout, northLayout, referenceEastLayout, referenceElevationLayout,
          referenceNorthLayout, bitmapImage, inputView, referencePointLayout, basePointLayout,
          referencePointListLayout);
    }
    // Converts the id to its full resource name, for example
    // com.melvilor.mapsurvey:id/button_Stakeout, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than building a binding with a required view absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
