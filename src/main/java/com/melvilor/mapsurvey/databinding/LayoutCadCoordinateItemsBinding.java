/*
 * Binds the views of the layout_cad_coordinate_items layout to typed final fields, so callers
 * reach its grid, label layout, batch panel and buttons without repeated lookups. The root of that
 * layout is a LinearLayout. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves all twelve required children by id and only then constructs the holder; callers
 * that already own an inflated view call bind directly. A missing child stops construction with a
 * NullPointerException naming the first absent id, so a partly filled holder is never created.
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

import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutCadCoordinateItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDelete;

  @NonNull
  public final Button buttonEditNode;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonSaveToRoad;

  /**
   * Typed as a CheckBox despite the button name, so callers can read or set a checked state here,
   * not only react to clicks.
   */
  @NonNull
  public final CheckBox buttonSelectAll;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final Button buttonStakeout;

  @NonNull
  public final GridView gridViewDataList;

  @NonNull
  public final CustomLabelLayout labelList;

  /**
   * Bound from the linearLayout_Batch id but typed as a RelativeLayout; a view of another type
   * under that id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayoutBatch;

  @NonNull
  public final LinearLayout linearLayoutButton;

  private LayoutCadCoordinateItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull Button buttonEditNode, @NonNull Button buttonSave, @NonNull Button buttonSaveToRoad,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull Button buttonStakeout, @NonNull GridView gridViewDataList,
      @NonNull CustomLabelLayout labelList, @NonNull RelativeLayout linearLayoutBatch,
      @NonNull LinearLayout linearLayoutButton) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonEditNode = buttonEditNode;
    this.buttonSave = buttonSave;
    this.buttonSaveToRoad = buttonSaveToRoad;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.buttonStakeout = buttonStakeout;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.linearLayoutBatch = linearLayoutBatch;
    this.linearLayoutButton = linearLayoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind; this is the view to attach or show,
    // not the individual children.
    return rootView;
  }

  @NonNull
  public static LayoutCadCoordinateItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCadCoordinateItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters and
    // the returned view stays the layout's own root, which bind needs to cast; attachment happens
    // separately below.
    View root = inflater.inflate(R.layout.layout_cad_coordinate_items, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCadCoordinateItemsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first id not
    // found. The checks run in the listed order, so with both button_Delete and button_Share
    // absent the error names button_Delete.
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

      id = R.id.button_EditNode;
      Button buttonEditNode = rootView.findViewById(id);
      if (buttonEditNode == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_Save_to_Road;
      Button buttonSaveToRoad = rootView.findViewById(id);
      if (buttonSaveToRoad == null) {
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

      id = R.id.button_Stakeout;
      Button buttonStakeout = rootView.findViewById(id);
      if (buttonStakeout == null) {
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

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; otherwise this cast throws ClassCastException even
      // when all twelve children were found.
      return new LayoutCadCoordinateItemsBinding((LinearLayout) rootView, buttonCancel,
          buttonDelete, buttonEditNode, buttonSave, buttonSaveToRoad, buttonSelectAll, buttonShare,
          buttonStakeout, gridViewDataList, labelList, linearLayoutBatch, linearLayoutButton);
    }
    // Reached only through a break; the numeric id is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
