/*
 * Binds the views of the activity_point_option_selected layout to final fields: two buttons, six
 * single check boxes, two check-box list layouts, a title widget, four linear layouts and two
 * start/end time views. inflate builds the layout and passes its root to bind. bind can also wrap
 * a tree inflated elsewhere. All seventeen children are required: bind looks each one up in a
 * fixed order and throws a NullPointerException naming the first one absent, so a returned
 * instance has no null fields. The root must be a LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckBoxListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityPointOptionSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CheckBox checkBoxDataType;

  @NonNull
  public final CheckBox checkBoxDateTime;

  @NonNull
  public final CheckBox checkBoxImageMark;

  @NonNull
  public final CheckBox checkBoxImageUnMark;

  /**
   * checkBoxListDataType and checkBoxDataType are separate views with separate ids
   * (checkBoxList_DataType and checkBox_DataType), and they have different types. The same holds
   * for the point-layer pair.
   */
  @NonNull
  public final CustomCheckBoxListLayout checkBoxListDataType;

  @NonNull
  public final CustomCheckBoxListLayout checkBoxListPointLayer;

  @NonNull
  public final CheckBox checkBoxPointLayer;

  @NonNull
  public final CheckBox checkBoxPointSelectAll;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutImageMark;

  @NonNull
  public final LinearLayout linearLayoutPointLayer;

  @NonNull
  public final LinearLayout linearLayoutPointType;

  @NonNull
  public final CustomTextViewLayoutEdit textViewEndTime;

  @NonNull
  public final CustomTextViewLayoutEdit textViewStartTime;

  /**
   * Private: bind is the only caller, and it has checked every argument for null before the call.
   */
  private ActivityPointOptionSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK, @NonNull CheckBox checkBoxDataType,
      @NonNull CheckBox checkBoxDateTime, @NonNull CheckBox checkBoxImageMark,
      @NonNull CheckBox checkBoxImageUnMark, @NonNull CustomCheckBoxListLayout checkBoxListDataType,
      @NonNull CustomCheckBoxListLayout checkBoxListPointLayer,
      @NonNull CheckBox checkBoxPointLayer, @NonNull CheckBox checkBoxPointSelectAll,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull LinearLayout linearLayoutContent,
      @NonNull LinearLayout linearLayoutImageMark,
      @NonNull LinearLayout linearLayoutPointLayer, @NonNull LinearLayout linearLayoutPointType,
      @NonNull CustomTextViewLayoutEdit textViewEndTime,
      @NonNull CustomTextViewLayoutEdit textViewStartTime) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.checkBoxDataType = checkBoxDataType;
    this.checkBoxDateTime = checkBoxDateTime;
    this.checkBoxImageMark = checkBoxImageMark;
    this.checkBoxImageUnMark = checkBoxImageUnMark;
    this.checkBoxListDataType = checkBoxListDataType;
    this.checkBoxListPointLayer = checkBoxListPointLayer;
    this.checkBoxPointLayer = checkBoxPointLayer;
    this.checkBoxPointSelectAll = checkBoxPointSelectAll;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutImageMark = linearLayoutImageMark;
    this.linearLayoutPointLayer = linearLayoutPointLayer;
    this.linearLayoutPointType = linearLayoutPointType;
    this.textViewEndTime = textViewEndTime;
    this.textViewStartTime = textViewStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointOptionSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointOptionSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root. A parent only contributes
    // layout params here.
    View root = inflater.inflate(R.layout.activity_point_option_selected, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointOptionSelectedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Each lookup assigns id first, then breaks on null. Whichever id was assigned last is the one
    // reported, so this order decides the message when several views are absent. With button_OK
    // and textViewStartTime both missing, button_OK is named.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkBox_DataType;
      CheckBox checkBoxDataType = rootView.findViewById(id);
      if (checkBoxDataType == null) {
        break missingId;
      }

      id = R.id.checkBox_DateTime;
      CheckBox checkBoxDateTime = rootView.findViewById(id);
      if (checkBoxDateTime == null) {
        break missingId;
      }

      id = R.id.checkBox_ImageMark;
      CheckBox checkBoxImageMark = rootView.findViewById(id);
      if (checkBoxImageMark == null) {
        break missingId;
      }

      id = R.id.checkBox_ImageUnMark;
      CheckBox checkBoxImageUnMark = rootView.findViewById(id);
      if (checkBoxImageUnMark == null) {
        break missingId;
      }

      // findViewById returns whatever view carries this id, cast to the declared type. If the id
      // sat on a plain CheckBox instead of a CustomCheckBoxListLayout, the assignment would throw
      // ClassCastException rather than take the missing-id path.
      id = R.id.checkBoxList_DataType;
      CustomCheckBoxListLayout checkBoxListDataType = rootView.findViewById(id);
      if (checkBoxListDataType == null) {
        break missingId;
      }

      id = R.id.checkBoxList_PointLayer;
      CustomCheckBoxListLayout checkBoxListPointLayer = rootView.findViewById(id);
      if (checkBoxListPointLayer == null) {
        break missingId;
      }

      id = R.id.checkBox_PointLayer;
      CheckBox checkBoxPointLayer = rootView.findViewById(id);
      if (checkBoxPointLayer == null) {
        break missingId;
      }

      id = R.id.checkBox_PointSelectAll;
      CheckBox checkBoxPointSelectAll = rootView.findViewById(id);
      if (checkBoxPointSelectAll == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_ImageMark;
      LinearLayout linearLayoutImageMark = rootView.findViewById(id);
      if (linearLayoutImageMark == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointLayer;
      LinearLayout linearLayoutPointLayer = rootView.findViewById(id);
      if (linearLayoutPointLayer == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointType;
      LinearLayout linearLayoutPointType = rootView.findViewById(id);
      if (linearLayoutPointType == null) {
        break missingId;
      }

      // textViewEndTime is looked up before textViewStartTime, so when both are missing the error
      // names textViewEndTime.
      id = R.id.textViewEndTime;
      CustomTextViewLayoutEdit textViewEndTime = rootView.findViewById(id);
      if (textViewEndTime == null) {
        break missingId;
      }

      id = R.id.textViewStartTime;
      CustomTextViewLayoutEdit textViewStartTime = rootView.findViewById(id);
      if (textViewStartTime == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityPointOptionSelectedBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          checkBoxDataType, checkBoxDateTime, checkBoxImageMark, checkBoxImageUnMark,
          checkBoxListDataType, checkBoxListPointLayer, checkBoxPointLayer, checkBoxPointSelectAll,
          customActivityTitle, linearLayoutContent, linearLayoutImageMark, linearLayoutPointLayer,
          linearLayoutPointType, textViewEndTime, textViewStartTime);
    }
    // Only reached through a break. getResourceName maps the failing int id to its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
