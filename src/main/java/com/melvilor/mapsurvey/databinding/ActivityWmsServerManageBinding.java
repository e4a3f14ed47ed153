/*
 * Binds the activity_wms_server_manage layout, whose root is a RelativeLayout, to twelve typed
 * child views: two buttons, three text views, a check box, a title, a GridView, a label layout, a
 * RelativeLayout, a LinearLayout and a waiting layout. inflate creates the tree and passes it to
 * bind, which finds each child by id in a fixed order and builds the binding through the private
 * constructor. Unlike the optional inputView in the other layouts, every child here is required.
 * The first lookup returning null stops binding with a NullPointerException naming that id.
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
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityWmsServerManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  /**
   * Typed as TextView although its id is button_Cancel. A Button in the layout would still bind,
   * because Button extends TextView.
   */
  @NonNull
  public final TextView cancelText;

  /**
   * The same holds here. Any TextView subclass under button_Delete binds.
   */
  @NonNull
  public final TextView deleteText;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox selectAllCheckBox;

  /**
   * button_Share likewise binds to any TextView subclass.
   */
  @NonNull
  public final TextView shareText;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final GridView dataGridView;

  /**
   * Found under the id labelList. The field name and the id differ, so search the layout by the
   * id.
   */
  @NonNull
  public final CustomLabelLayout labelLayout;

  /**
   * Must be a RelativeLayout in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout batchLayout;

  /**
   * Must be a LinearLayout under linearLayout_Button, for the same reason.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityWmsServerManageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull TextView cancelText, @NonNull TextView deleteText,
      @NonNull Button buttonOk, @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareText,
      @NonNull CustomActivityTitle activityTitle, @NonNull GridView dataGridView,
      @NonNull CustomLabelLayout labelLayout, @NonNull RelativeLayout batchLayout,
      @NonNull LinearLayout buttonLayout, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.buttonOk = buttonOk;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareText = shareText;
    this.activityTitle = activityTitle;
    this.dataGridView = dataGridView;
    this.labelLayout = labelLayout;
    this.batchLayout = batchLayout;
    this.buttonLayout = buttonLayout;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWmsServerManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWmsServerManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which bind casts, instead of the parent. Passing
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_wms_server_manage, parent, false);
    // parent must be non-null when attaching, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWmsServerManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      // A view under this id that is not a TextView throws ClassCastException on assignment,
      // before the null check runs.
      id = R.id.button_Cancel;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataGridView = rootView.findViewById(id);
      if (dataGridView == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new ActivityWmsServerManageBinding((RelativeLayout) rootView, buttonAdd, cancelText,
          deleteText, buttonOk, selectAllCheckBox, shareText, activityTitle, dataGridView,
          labelLayout, batchLayout, buttonLayout, waittingLayout);
    }
    // For example, if the first four views are found but button_Select_All is not, id is
    // R.id.button_Select_All and its package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only this first missing id appears, since the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
