/*
 * Holds typed references to the views of the fragment_display_settings layout, so callers reach
 * them without repeated lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind finds four CustomCheckButton views and four CustomTextViewLayoutSelect views by id,
 * and builds the binding only when all eight exist. Callers then read the root through getRoot and
 * the child views through the public final fields, which never change after construction.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class FragmentDisplaySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton checkDisplayCode;

  @NonNull
  public final CustomCheckButton checkDisplayHeight;

  @NonNull
  public final CustomCheckButton checkDisplayName;

  @NonNull
  public final CustomCheckButton checkFullscreen;

  @NonNull
  public final CustomTextViewLayoutSelect layoutScreenType;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutBackgroundColor;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutDisplayOrder;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutMenuType;

  private FragmentDisplaySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkDisplayCode, @NonNull CustomCheckButton checkDisplayHeight,
      @NonNull CustomCheckButton checkDisplayName, @NonNull CustomCheckButton checkFullscreen,
      @NonNull CustomTextViewLayoutSelect layoutScreenType,
      @NonNull CustomTextViewLayoutSelect linearLayoutBackgroundColor,
      @NonNull CustomTextViewLayoutSelect linearLayoutDisplayOrder,
      @NonNull CustomTextViewLayoutSelect linearLayoutMenuType) {
    this.rootView = rootView;
    this.checkDisplayCode = checkDisplayCode;
    this.checkDisplayHeight = checkDisplayHeight;
    this.checkDisplayName = checkDisplayName;
    this.checkFullscreen = checkFullscreen;
    this.layoutScreenType = layoutScreenType;
    this.linearLayoutBackgroundColor = linearLayoutBackgroundColor;
    this.linearLayoutDisplayOrder = linearLayoutDisplayOrder;
    this.linearLayoutMenuType = linearLayoutMenuType;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout. This holds because bind
   * casts the root before constructing.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so layout_width
    // and similar attributes on the layout's top element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so this call returns the new root rather than
    // parent, which is what bind needs. The parent still supplies layout params of its own type.
    View root = inflater.inflate(R.layout.fragment_display_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The root is added as the last
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplaySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. A view whose class does not match the variable's type fails with
    // ClassCastException at the assignment instead.
    missingId: {
      id = R.id.checkButton_DisplayCode;
      CustomCheckButton checkDisplayCode = rootView.findViewById(id);
      if (checkDisplayCode == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayHeight;
      CustomCheckButton checkDisplayHeight = rootView.findViewById(id);
      if (checkDisplayHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayName;
      CustomCheckButton checkDisplayName = rootView.findViewById(id);
      if (checkDisplayName == null) {
        break missingId;
      }

      id = R.id.checkButton_Fullscreen;
      CustomCheckButton checkFullscreen = rootView.findViewById(id);
      if (checkFullscreen == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Screen_Type;
      CustomTextViewLayoutSelect layoutScreenType = rootView.findViewById(id);
      if (layoutScreenType == null) {
        break missingId;
      }

      id = R.id.linearLayout_BackgroundColor;
      CustomTextViewLayoutSelect linearLayoutBackgroundColor = rootView.findViewById(id);
      if (linearLayoutBackgroundColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_DisplayOrder;
      CustomTextViewLayoutSelect linearLayoutDisplayOrder = rootView.findViewById(id);
      if (linearLayoutDisplayOrder == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuType;
      CustomTextViewLayoutSelect linearLayoutMenuType = rootView.findViewById(id);
      if (linearLayoutMenuType == null) {
        break missingId;
      }

      // Reached only when all eight views exist. The cast needs the layout's top view to be a
      // LinearLayout.
      return new FragmentDisplaySettingsBinding((LinearLayout) rootView, checkDisplayCode,
          checkDisplayHeight, checkDisplayName, checkFullscreen, layoutScreenType,
          linearLayoutBackgroundColor, linearLayoutDisplayOrder, linearLayoutMenuType);
    }
    // Example: if checkButton_DisplayHeight and checkButton_Fullscreen are both absent, the search
    // stops at DisplayHeight, the second check, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
