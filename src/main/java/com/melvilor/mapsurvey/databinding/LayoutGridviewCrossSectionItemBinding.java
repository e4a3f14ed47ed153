/*
 * Gives typed access to the views of one cross-section grid item: a check box, title and value
 * rows, two text labels and a DrawCrossSectionItemView. Either inflate method builds the item's
 * view tree and passes its root to bind. bind finds each required child by id and returns an
 * instance holding them all, or throws with the name of the first id it could not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawCrossSectionItemView;

public final class LayoutGridviewCrossSectionItemBinding implements ViewBinding {
  /**
   * Root of the item's tree, kept as RelativeLayout because bind casts the root view to that
   * class; getRoot is the only way out.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final LinearLayout linearLayoutTitle;

  @NonNull
  public final LinearLayout linearLayoutValue;

  @NonNull
  public final DrawCrossSectionItemView sectionItemView;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewName;

  /**
   * Private, so every instance comes from bind, which reaches this call only after each view has
   * been found non-null.
   */
  private LayoutGridviewCrossSectionItemBinding(@NonNull RelativeLayout rootLayout,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutTitle, @NonNull LinearLayout linearLayoutValue,
      @NonNull DrawCrossSectionItemView sectionItemView, @NonNull TextView textViewLabel,
      @NonNull TextView textViewName) {
    this.rootLayout = rootLayout;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutTitle = linearLayoutTitle;
    this.linearLayoutValue = linearLayoutValue;
    this.sectionItemView = sectionItemView;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewCrossSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCrossSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Because
    // attachToRoot is false, the inflater returns the item root and not the parent, and attaching
    // is done by hand below. When attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_gridview_cross_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewCrossSectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in this fixed order and stop at the first miss. For example, if
    // checkButton_Value is found but grid_item_layout is not, id still holds R.id.grid_item_layout
    // when the block is left, so the message names that view and no later id is searched.
    missingId: {
      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Title;
      LinearLayout linearLayoutTitle = rootView.findViewById(id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout linearLayoutValue = rootView.findViewById(id);
      if (linearLayoutValue == null) {
        break missingId;
      }

      id = R.id.sectionItemView;
      DrawCrossSectionItemView sectionItemView = rootView.findViewById(id);
      if (sectionItemView == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      // Only the children are null-checked above, so a root that is not a RelativeLayout fails
      // here with ClassCastException instead of the missing-view message.
      return new LayoutGridviewCrossSectionItemBinding((RelativeLayout) rootView, checkButtonValue,
          gridItemLayout, linearLayoutTitle, linearLayoutValue, sectionItemView, textViewLabel,
          textViewName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
