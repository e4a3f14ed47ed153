/*
 * Gives typed access to the shortcut-setting layout: a batch bar with select-all, delete, share
 * and cancel, three custom check buttons, a grid of data and a label list. inflate creates the
 * tree detached, attaches it to the parent only on request, and then calls bind. bind looks up ten
 * ids in a fixed order and throws on the first missing one. Otherwise it builds an instance whose
 * fields are all non-null and whose getRoot returns the bound root.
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

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances are created only by bind through the private constructor, so every field points at a
 * view that bind actually found.
 */
public final class FragmentShortCutSettingBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to LinearLayout, so the layout's root element must be a
   * LinearLayout or a subclass.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView cancelText;

  @NonNull public final TextView deleteText;

  @NonNull public final CheckBox selectAllCheckBox;

  @NonNull public final TextView shareText;

  /**
   * The three CustomCheckButton fields require views of that exact custom class or a subclass at
   * their ids. A plain CheckBox there would make bind throw ClassCastException.
   */
  @NonNull public final CustomCheckButton doubleClickCheckButton;

  @NonNull public final CustomCheckButton numeralCheckButton;

  @NonNull public final CustomCheckButton useCheckButton;

  @NonNull public final GridView dataList;

  @NonNull public final CustomLabelLayout labelList;

  @NonNull public final RelativeLayout batchLayout;

  /**
   * The constructor just copies its arguments. It is reached only from bind after every lookup has
   * passed its null check.
   */
  private FragmentShortCutSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView deleteText,
      @NonNull CheckBox selectAllCheckBox, @NonNull TextView shareText,
      @NonNull CustomCheckButton doubleClickCheckButton,
      @NonNull CustomCheckButton numeralCheckButton, @NonNull CustomCheckButton useCheckButton,
      @NonNull GridView dataList, @NonNull CustomLabelLayout labelList,
      @NonNull RelativeLayout batchLayout) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.selectAllCheckBox = selectAllCheckBox;
    this.shareText = shareText;
    this.doubleClickCheckButton = doubleClickCheckButton;
    this.numeralCheckButton = numeralCheckButton;
    this.useCheckButton = useCheckButton;
    this.dataList = dataList;
    this.labelList = labelList;
    this.batchLayout = batchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortCutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and its root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortCutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root rather than the parent, which bind
    // relies on. The parent still sets up the root's layout params.
    View root = inflater.inflate(R.layout.fragment_short_cut_setting, parent, false);
    // This branch calls addView on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortCutSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // A missing view breaks out of this block past the return, and id names the lookup that
    // failed. Example: with all views present except labelList, the nine earlier lookups succeed,
    // then the error names labelList and batchLayout is never looked up.
    missingId: {
      id = R.id.button_Cancel;
      // findViewById searches rootView and its descendants. With a duplicated id, the first view
      // the search reaches is used.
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

      id = R.id.checkButton_DoubleClick;
      CustomCheckButton doubleClickCheckButton = rootView.findViewById(id);
      if (doubleClickCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Numeral;
      CustomCheckButton numeralCheckButton = rootView.findViewById(id);
      if (numeralCheckButton == null) {
        break missingId;
      }

      id = R.id.checkButton_Use;
      CustomCheckButton useCheckButton = rootView.findViewById(id);
      if (useCheckButton == null) {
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

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new FragmentShortCutSettingBinding((LinearLayout) rootView, cancelText, deleteText,
          selectAllCheckBox, shareText, doubleClickCheckButton, numeralCheckButton, useCheckButton,
          dataList, labelList, batchLayout);
    }
    // This converts the stored numeric id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
