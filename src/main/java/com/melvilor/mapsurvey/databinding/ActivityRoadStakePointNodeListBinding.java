/*
 * Wraps the road stake point node list layout, giving typed access to thirteen of its child views
 * and to the LinearLayout at its root. Both inflate methods build the view tree and pass its root
 * to bind, and bind can also be called on a tree the caller already holds. bind looks up every
 * view by ID. It either returns an instance with every field set or throws a NullPointerException
 * naming the first ID it could not find. The references are final and are captured once, when bind
 * runs.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadStakePointNodeListBinding implements ViewBinding {
  /**
   * The top of the bound tree, returned by getRoot. bind fills it by casting the passed view, so
   * the tree's top view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button calculateButton;

  /**
   * Typed as TextView, as are deleteButton and shareButton, so the view under each of their IDs
   * may be a plain TextView or any subclass, Button included.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final GridView dataGridView;

  @NonNull
  public final Button importButton;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final LinearLayout layoutFunctionNormal;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CheckBox checkButtonSelectAll;

  @NonNull
  public final TextView shareButton;

  /**
   * Declared as RelativeLayout, so the view under linearLayout_Batch must be a RelativeLayout or a
   * subclass. For any other type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  /**
   * Private, so an instance exists only after bind has found every view. Several parameters share
   * a type, so swapped arguments would still compile but bind the wrong views.
   */
  private ActivityRoadStakePointNodeListBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull Button calculateButton, @NonNull TextView cancelButton,
      @NonNull TextView deleteButton, @NonNull GridView dataGridView, @NonNull Button importButton,
      @NonNull CustomLabelLayout labelList, @NonNull LinearLayout layoutFunctionNormal,
      @NonNull Button okButton, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CheckBox checkButtonSelectAll, @NonNull TextView shareButton,
      @NonNull RelativeLayout linearLayoutBatch) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.calculateButton = calculateButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.dataGridView = dataGridView;
    this.importButton = importButton;
    this.labelList = labelList;
    this.layoutFunctionNormal = layoutFunctionNormal;
    this.okButton = okButton;
    this.customActivityTitle = customActivityTitle;
    this.checkButtonSelectAll = checkButtonSelectAll;
    this.shareButton = shareButton;
    this.linearLayoutBatch = linearLayoutBatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadStakePointNodeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadStakePointNodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_road_stake_point_node_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadStakePointNodeListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup and leaves this block on the first null, so
    // the code after the block reports exactly that ID. Lookups run in ID-name order, not field
    // order, and that order decides which of several missing views gets named.
    missingId: {
      id = R.id.button_Add;
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.button_Calculate;
      Button calculateButton = rootView.findViewById(id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button importButton = rootView.findViewById(id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox checkButtonSelectAll = rootView.findViewById(id);
      if (checkButtonSelectAll == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataGridView = rootView.findViewById(id);
      if (dataGridView == null) {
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

      id = R.id.linearLayout_Batch;
      RelativeLayout linearLayoutBatch = rootView.findViewById(id);
      if (linearLayoutBatch == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all thirteen lookups succeed, so a root of another
      // type fails here with ClassCastException rather than with the missing-view message.
      return new ActivityRoadStakePointNodeListBinding((LinearLayout) rootView, addButton,
          calculateButton, cancelButton, deleteButton, dataGridView, importButton, labelList,
          layoutFunctionNormal, okButton, customActivityTitle, checkButtonSelectAll, shareButton,
          linearLayoutBatch);
    }
    // For example, if button_Calculate is absent but the add button exists, id still holds
    // R.id.button_Calculate when the block is left. The message then ends with that ID's resource
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
