/*
 * Binds the slope-item library layout, which holds the shared batch-action bar, a data grid, a
 * label list, a type selector and a slope-item drawing view. inflate builds the view tree without
 * attaching it, adds it to the parent only if asked, and then delegates to bind. bind resolves
 * nine ids in order, throws a NullPointerException naming the first id it cannot find, and
 * otherwise returns an instance holding the root and all nine views.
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
import com.melvilor.survey.road.DrawSlopeItemView;

/**
 * Only bind can create instances, and it does so only once every lookup has succeeded, so no
 * public field is ever null.
 */
public final class FragmentSlopeItemLibraryBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout. getRoot returns this same object.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView cancelText;

  @NonNull public final TextView deleteText;

  @NonNull public final CheckBox selectAllCheckBox;

  @NonNull public final TextView shareText;

  @NonNull public final GridView dataList;

  @NonNull public final CustomLabelLayout labelList;

  @NonNull public final RelativeLayout batchLayout;

  @NonNull public final CustomTextViewLayoutSelect typeLayout;

  /**
   * The view at slopeItemView must be a DrawSlopeItemView or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull public final DrawSlopeItemView slopeItemView;

  /**
   * The constructor stores the views without checking them; bind has already rejected nulls.
   */
  private FragmentSlopeItemLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView deleteText,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareText,
      @NonNull GridView dataList, @NonNull CustomLabelLayout labelList,
      @NonNull RelativeLayout batchLayout, @NonNull CustomTextViewLayoutSelect typeLayout,
      @NonNull DrawSlopeItemView slopeItemView) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareText = shareText;
    this.dataList = dataList;
    this.labelList = labelList;
    this.batchLayout = batchLayout;
    this.typeLayout = typeLayout;
    this.slopeItemView = slopeItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlopeItemLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlopeItemLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, LayoutInflater would return the parent, so false is passed to keep
    // the layout root for bind. The parent only determines the root's layout params.
    View root = inflater.inflate(R.layout.fragment_slope_item_library, parent, false);
    // When attachToParent is true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlopeItemLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Any null lookup breaks past the return below, and id identifies the view that failed. For
    // example, if linearLayout_Type is missing, the first seven lookups succeed and slopeItemView
    // is never looked up.
    missingId: {
      id = R.id.button_Cancel;
      // findViewById looks at rootView and then its descendants. If an id is duplicated, the first
      // match found is bound.
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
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

      id = R.id.gridView_DataList;
      GridView dataList = rootView.findViewById(id);
      if (dataList == null) {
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

      id = R.id.linearLayout_Type;
      CustomTextViewLayoutSelect typeLayout = rootView.findViewById(id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.slopeItemView;
      DrawSlopeItemView slopeItemView = rootView.findViewById(id);
      if (slopeItemView == null) {
        break missingId;
      }

      // All nine lookups returned non-null to get here. The cast fails with ClassCastException if
      // the root element is not a LinearLayout.
      return new FragmentSlopeItemLibraryBinding((LinearLayout) rootView, cancelText, deleteText,
          selectAllCheckBox, shareText, dataList, labelList, batchLayout, typeLayout,
          slopeItemView);
    }
    // getResourceName gives the full package:type/entry name of the failed id, which the exception
    // message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
