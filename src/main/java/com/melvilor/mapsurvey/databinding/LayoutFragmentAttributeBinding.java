/*
 * Binds the seven required children of one layout, whose root is a linear layout, to typed fields.
 * inflate builds the layout without attaching it, adds it to the parent when asked, and then hands
 * the root to bind; bind can also be called on its own with a view that was already inflated. The
 * lookups run in declaration order and stop at the first id that is not found. The exception then
 * names that id, so a binding that is returned never has a null field.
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
import com.melvilor.mapsurvey.R;

public final class LayoutFragmentAttributeBinding implements ViewBinding {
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
   * The constructor is private, so instances come only from bind, after every child has been
   * found.
   */
  private LayoutFragmentAttributeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDelete,
      @NonNull CheckBox buttonSelectAll, @NonNull TextView buttonShare,
      @NonNull GridView gridViewDataList, @NonNull CustomLabelLayout labelList,
      @NonNull RelativeLayout linearLayoutBatch) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.buttonSelectAll = buttonSelectAll;
    this.buttonShare = buttonShare;
    this.gridViewDataList = gridViewDataList;
    this.labelList = labelList;
    this.linearLayoutBatch = linearLayoutBatch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root rather than the parent, which is
    // the view bind casts to LinearLayout; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_fragment_attribute, parent, false);
    // A true attachToParent requires a non-null parent, because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if button_Select_All is absent, the cancel and delete lookups succeed, id is left at
   * R.id.button_Select_All and the block is exited. The message then reports that resource. The
   * final cast throws ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static LayoutFragmentAttributeBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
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

      return new LayoutFragmentAttributeBinding((LinearLayout) rootView, buttonCancel, buttonDelete,
          buttonSelectAll, buttonShare, gridViewDataList, labelList, linearLayoutBatch);
    }
    // getResourceName returns the package:type/entry form, so the message names the failing id
    // instead of showing its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
