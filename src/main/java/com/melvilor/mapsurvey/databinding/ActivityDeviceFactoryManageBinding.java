/*
 * Binds the views of the activity_device_factory_manage layout to typed, final fields, with a
 * LinearLayout as the root. The inflate overloads create the tree and delegate to bind. bind
 * resolves nine required views in order, and the first absent one ends it with a
 * NullPointerException that names its id. The RecyclerView is only located, not configured, so an
 * adapter and layout manager must be set elsewhere before it shows anything.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, because the constructor is private. All fields are final, and
 * each one refers to a view inside the root's tree.
 */
public final class ActivityDeviceFactoryManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Typed as RecyclerView, and filled from the id gridView_DataList. bind leaves its adapter and
   * layout manager untouched.
   */
  @NonNull
  public final RecyclerView gridViewDataList;

  /**
   * Typed as LinearLayout, as is imageButtonRefresh. Both are filled from ids named imageButton_*,
   * so the views under those ids must be LinearLayouts or subclasses of it.
   */
  @NonNull
  public final LinearLayout imageButtonDisplay;

  @NonNull
  public final LinearLayout imageButtonRefresh;

  @NonNull
  public final ImageView imageViewDisplay;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  private ActivityDeviceFactoryManageBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull RecyclerView gridViewDataList,
      @NonNull LinearLayout imageButtonDisplay, @NonNull LinearLayout imageButtonRefresh,
      @NonNull ImageView imageViewDisplay, @NonNull CustomLabelLayout labelList,
      @NonNull LinearLayout layoutFunctionNormal) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageButtonRefresh = imageButtonRefresh;
    this.imageViewDisplay = imageViewDisplay;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFactoryManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the root returned is the layout's own root. It
   * then adds the root to the parent only when attachToParent is true, which in that case needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityDeviceFactoryManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater build LayoutParams for the root that fit that parent.
    View root = inflater.inflate(R.layout.activity_device_factory_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the root and its descendants. Each lookup is cast to its field's type, so a
   * mismatched class throws a ClassCastException, while an absent id jumps out of the block.
   */
  @NonNull
  public static ActivityDeviceFactoryManageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      RecyclerView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      LinearLayout imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageButton_Refresh;
      LinearLayout imageButtonRefresh = rootView.findViewById(id);
      if (imageButtonRefresh == null) {
        break missingId;
      }

      id = R.id.imageView_Display;
      ImageView imageViewDisplay = rootView.findViewById(id);
      if (imageViewDisplay == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layout_function_normal;
      LinearLayout layoutFunctionNormal = rootView.findViewById(id);
      if (layoutFunctionNormal == null) {
        break missingId;
      }

      // Reached only when all nine views are found. The root must be a LinearLayout, or this cast
      // throws a ClassCastException.
      return new ActivityDeviceFactoryManageBinding((LinearLayout) rootView, buttonDefault,
          buttonOk, customActivityTitle, gridViewDataList, imageButtonDisplay, imageButtonRefresh,
          imageViewDisplay, labelList, layoutFunctionNormal);
    }
    // The name has the form package:id/entry. An absent labelList, for example, gives a name
    // ending in id/labelList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
