/*
 * Wraps the fragment_cad_layer_setting layout in an object holding typed, final references to its
 * root LinearLayout and thirteen child views. Both inflate overloads inflate the layout and pass
 * the root to bind. bind is the only caller of the private constructor, so every instance has all
 * fields filled. bind looks up each child by id in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names that id. A caller that already has an
 * inflated view can call bind directly.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class FragmentCadLayerSettingBinding implements ViewBinding {
  /**
   * The layout's root, filled from the View passed to bind after a cast to LinearLayout. getRoot
   * returns it so callers can place it in a view hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  /**
   * Typed as CheckBox, while the other button_ fields are TextViews. The assignment from
   * findViewById in bind casts, so a different widget class at button_Select_All throws
   * ClassCastException.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final LinearLayout imageButtonDisplay;

  @NonNull
  public final LinearLayout imageButtonLock;

  @NonNull
  public final LinearLayout imageButtonSort;

  @NonNull
  public final ImageView imageViewDisplay;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final ImageView imageViewSort;

  /**
   * Declared as RelativeLayout, so the widget at linearLayout_Batch must be that class or a
   * subclass, or bind fails on the cast.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final TextView textViewTitle;

  private FragmentCadLayerSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull GridView gridViewDataList, @NonNull LinearLayout imageButtonDisplay,
      @NonNull LinearLayout imageButtonLock, @NonNull LinearLayout imageButtonSort,
      @NonNull ImageView imageViewDisplay, @NonNull ImageView imageViewLock,
      @NonNull ImageView imageViewSort, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageButtonLock = imageButtonLock;
    this.imageButtonSort = imageButtonSort;
    this.imageViewDisplay = imageViewDisplay;
    this.imageViewLock = imageViewLock;
    this.imageViewSort = imageViewSort;
    this.linearLayoutBatch = linearLayoutBatch;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCadLayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent. The root is therefore neither attached nor given layout params built
    // by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCadLayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater whatever attachToParent says, so the call returns the layout's
    // own root rather than parent. parent is still used to build the root's layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_cad_layer_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCadLayerSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Example: if button_Cancel and button_Delete are found but button_Select_All is not, id holds
    // R.id.button_Select_All when the block is left, and the ten later ids are never checked.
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

      id = R.id.imageButton_Display;
      LinearLayout imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageButton_Lock;
      LinearLayout imageButtonLock = rootView.findViewById(id);
      if (imageButtonLock == null) {
        break missingId;
      }

      id = R.id.imageButton_Sort;
      LinearLayout imageButtonSort = rootView.findViewById(id);
      if (imageButtonSort == null) {
        break missingId;
      }

      id = R.id.imageView_Display;
      ImageView imageViewDisplay = rootView.findViewById(id);
      if (imageViewDisplay == null) {
        break missingId;
      }

      id = R.id.imageView_Lock;
      ImageView imageViewLock = rootView.findViewById(id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.imageView_Sort;
      ImageView imageViewSort = rootView.findViewById(id);
      if (imageViewSort == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the root passed in to be
      // a LinearLayout.
      return new FragmentCadLayerSettingBinding((LinearLayout) rootView, buttonCancel,
          buttonDelete, buttonSelectAll, buttonShare, gridViewDataList, imageButtonDisplay,
          imageButtonLock, imageButtonSort, imageViewDisplay, imageViewLock, imageViewSort,
          linearLayoutBatch, textViewTitle);
    }
    // id still holds the last id assigned before the break. getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
