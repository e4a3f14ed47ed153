/*
 * Gives typed access to the fragment_common_library layout: its root LinearLayout plus eight
 * children, among them a grid, a CheckBox, a RelativeLayout and two custom widgets. Construction
 * flows from inflate to bind to the private constructor. bind fails fast with a
 * NullPointerException naming the first id it cannot find, so a returned binding never holds a
 * null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class FragmentCommonLibraryBinding implements ViewBinding {
  /**
   * Filled by casting the root given to bind, and handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final RelativeLayout linearLayoutBatch;

  /**
   * Typed as CustomTextViewLayoutSelect, so the widget at linearLayout_Type must be that class or
   * bind throws ClassCastException.
   */
  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutType;

  /**
   * Private, and reached only from bind once all eight lookups have succeeded.
   */
  private FragmentCommonLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelList,
      @NonNull RelativeLayout linearLayoutBatch,
      @NonNull CustomTextViewLayoutSelect linearLayoutType) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutType = linearLayoutType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the root gets no parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; attaching happens in the
    // next step if requested.
    View root = inflater.inflate(R.layout.fragment_common_library, parent, false);
    // Requires a non-null parent in this branch, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Example: if labelList is absent, the first five lookups succeed, id becomes R.id.labelList,
    // and linearLayout_Batch and linearLayout_Type are never searched.
    missingId: {
      id = R.id.button_Cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox buttonSelectAll = rootView.findViewById(id);
      if (buttonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.linearLayout_Type;
      CustomTextViewLayoutSelect linearLayoutType = rootView.findViewById(id);
      if (linearLayoutType == null) {
        break missingId;
      }

      // Reached after eight non-null results; the root must be a LinearLayout for the cast.
      return new FragmentCommonLibraryBinding((LinearLayout) rootView, buttonCancel, buttonDelete,
          buttonSelectAll, buttonShare, gridViewDataList, labelList, linearLayoutBatch,
          linearLayoutType);
    }
    // The message carries the full resource name of the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
