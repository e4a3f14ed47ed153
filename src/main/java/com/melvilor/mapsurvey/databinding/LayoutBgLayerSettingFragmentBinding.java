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
import com.melvilor.mapsurvey.R;

/**
 * Binds the layout_bg_layer_setting_fragment layout: a grid view, a label list, and a relative
 * layout holding cancel, delete, share and select-all controls, all under a LinearLayout root.
 * Inflating goes through bind, which finds the seven children by ID in a fixed order. It either
 * returns the filled binding or throws for the first child that is absent.
 */
public final class LayoutBgLayerSettingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The cancel, delete and share controls are held as TextView, so the layout must supply a
   * TextView or subclass under each of those IDs, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final GridView dataListGridView;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final RelativeLayout batchLayout;

  private LayoutBgLayerSettingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView deleteButton,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareButton,
      @NonNull GridView dataListGridView, @NonNull CustomLabelLayout labelList,
      @NonNull RelativeLayout batchLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareButton = shareButton;
    this.dataListGridView = dataListGridView;
    this.labelList = labelList;
    this.batchLayout = batchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBgLayerSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and it is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBgLayerSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does that only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_bg_layer_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBgLayerSettingFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Seven lookups, each breaking to the throw on null. For example, if button_Share is absent,
    // cancel, delete and select-all are found first and the message names button_Share.
    missingId: {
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

      id = R.id.button_Select_All;
      CheckBox selectAllCheckBox = rootView.findViewById(id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = R.id.button_Share;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView dataListGridView = rootView.findViewById(id);
      if (dataListGridView == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Batch;
      RelativeLayout batchLayout = rootView.findViewById(id);
      if (batchLayout == null) {
        break missingId;
      }

      return new LayoutBgLayerSettingFragmentBinding((LinearLayout) rootView, cancelButton,
          deleteButton, selectAllCheckBox, shareButton, dataListGridView, labelList, batchLayout);
    }
    // getResourceName turns the int ID into its full resource name, in the form
    // package:type/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
