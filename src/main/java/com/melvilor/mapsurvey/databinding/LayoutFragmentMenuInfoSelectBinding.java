/*
 * Binds the three required children of one layout with a linear-layout root to typed fields: a
 * check box, a RecyclerView and a custom item list. inflate creates the tree unattached, adds it
 * to a parent when requested, and hands the root to bind, which checks each id in turn. The first
 * id not found ends the lookups with a NullPointerException naming it, so every field is set in a
 * returned binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutFragmentMenuInfoSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkButtonLaserCross;

  @NonNull
  public final RecyclerView gridViewSelectedList;

  @NonNull
  public final CustomItemListLayout linearLayoutSelectList;

  private LayoutFragmentMenuInfoSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkButtonLaserCross, @NonNull RecyclerView gridViewSelectedList,
      @NonNull CustomItemListLayout linearLayoutSelectList) {
    this.rootView = rootView;
    this.checkButtonLaserCross = checkButtonLaserCross;
    this.gridViewSelectedList = gridViewSelectedList;
    this.linearLayoutSelectList = linearLayoutSelectList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMenuInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMenuInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // casts, while parent still shapes its layout params.
    View root = inflater.inflate(R.layout.layout_fragment_menu_info_select, parent, false);
    // A null parent combined with attachToParent set to true cannot work here, because addView is
    // called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMenuInfoSelectBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkButton_LaserCross;
      CheckBox checkButtonLaserCross = rootView.findViewById(id);
      if (checkButtonLaserCross == null) {
        break missingId;
      }

      // The result of findViewById is cast to RecyclerView by the assignment, so a view of another
      // class under this id throws ClassCastException instead of falling to the null check.
      id = R.id.gridView_SelectedList;
      RecyclerView gridViewSelectedList = rootView.findViewById(id);
      if (gridViewSelectedList == null) {
        break missingId;
      }

      id = R.id.linearLayout_SelectList;
      CustomItemListLayout linearLayoutSelectList = rootView.findViewById(id);
      if (linearLayoutSelectList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found; a root of
      // another type throws ClassCastException here.
      return new LayoutFragmentMenuInfoSelectBinding((LinearLayout) rootView, checkButtonLaserCross,
          gridViewSelectedList, linearLayoutSelectList);
    }
    // getResourceName turns the remaining id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
