/*
 * Binds the eighteen required children of a linear-layout root, plus one child that may be absent,
 * to typed fields. The path is the same as for the other layouts: inflate builds the tree without
 * attaching it, optionally adds it to a parent, and passes the root to bind. bind resolves every
 * required id in declaration order and stops at the first miss, turning it into a
 * NullPointerException that names the resource. The one optional view is looked up without a check
 * and stored as found, so it is the only field that can hold null; each of the other fields is
 * non-null once bind returns.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckBoxListLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.mapsurvey.R;

public final class LayoutFragmentDisplayInfoSelectBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. findViewById in bind searches this view and its
   * descendants, so every field below refers to a view inside this tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxDisplayArea;

  @NonNull
  public final CheckBox checkBoxDisplayAzimuth;

  @NonNull
  public final CheckBox checkBoxDisplayCode;

  @NonNull
  public final CheckBox checkBoxDisplayLength;

  @NonNull
  public final CheckBox checkBoxDisplayName;

  @NonNull
  public final CheckBox checkBoxDisplayPerimeter;

  @NonNull
  public final CustomCheckBoxListLayout checkBoxListDataType;

  @NonNull
  public final CustomCheckButton checkButtonCancelAutoCenter;

  @NonNull
  public final CustomCheckButton checkButtonDisplayMarkSelected;

  /**
   * bind stores whatever the lookup returned without checking it, so this field is null whenever
   * the layout lacks the view, and callers must test it before use.
   */
  @Nullable
  public final CustomCheckButton checkButtonImageMark;

  @NonNull
  public final CustomCheckButton checkButtonSelectMultiple;

  @NonNull
  public final CustomCheckButton checkButtonSupportMapPoint;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorPromptColor;

  @NonNull
  public final LinearLayout linearLayoutDisplay;

  @NonNull
  public final CustomItemListLayout linearLayoutItemList;

  @NonNull
  public final LinearLayout linearLayoutLength;

  @NonNull
  public final RadioButton radioButton2d;

  @NonNull
  public final RadioButton radioButton3d;

  /**
   * The argument order has to match the order bind passes them in. Several neighbours share a
   * type, such as the six CheckBox or four required CustomCheckButton arguments, so swapping two
   * of them would still compile but attach each field to the wrong widget.
   */
  private LayoutFragmentDisplayInfoSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxDisplayArea, @NonNull CheckBox checkBoxDisplayAzimuth,
      @NonNull CheckBox checkBoxDisplayCode, @NonNull CheckBox checkBoxDisplayLength,
      @NonNull CheckBox checkBoxDisplayName, @NonNull CheckBox checkBoxDisplayPerimeter,
      @NonNull CustomCheckBoxListLayout checkBoxListDataType,
      @NonNull CustomCheckButton checkButtonCancelAutoCenter,
      @NonNull CustomCheckButton checkButtonDisplayMarkSelected,
      @Nullable CustomCheckButton checkButtonImageMark,
      @NonNull CustomCheckButton checkButtonSelectMultiple,
      @NonNull CustomCheckButton checkButtonSupportMapPoint,
      @NonNull CustomInfoView customDisplayInfoView,
      @NonNull CustomTextViewLayoutColor layoutColorPromptColor,
      @NonNull LinearLayout linearLayoutDisplay, @NonNull CustomItemListLayout linearLayoutItemList,
      @NonNull LinearLayout linearLayoutLength, @NonNull RadioButton radioButton2d,
      @NonNull RadioButton radioButton3d) {
    this.rootView = rootView;
    this.checkBoxDisplayArea = checkBoxDisplayArea;
    this.checkBoxDisplayAzimuth = checkBoxDisplayAzimuth;
    this.checkBoxDisplayCode = checkBoxDisplayCode;
    this.checkBoxDisplayLength = checkBoxDisplayLength;
    this.checkBoxDisplayName = checkBoxDisplayName;
    this.checkBoxDisplayPerimeter = checkBoxDisplayPerimeter;
    this.checkBoxListDataType = checkBoxListDataType;
    this.checkButtonCancelAutoCenter = checkButtonCancelAutoCenter;
    this.checkButtonDisplayMarkSelected = checkButtonDisplayMarkSelected;
    this.checkButtonImageMark = checkButtonImageMark;
    this.checkButtonSelectMultiple = checkButtonSelectMultiple;
    this.checkButtonSupportMapPoint = checkButtonSupportMapPoint;
    this.customDisplayInfoView = customDisplayInfoView;
    this.layoutColorPromptColor = layoutColorPromptColor;
    this.linearLayoutDisplay = linearLayoutDisplay;
    this.linearLayoutItemList = linearLayoutItemList;
    this.linearLayoutLength = linearLayoutLength;
    this.radioButton2d = radioButton2d;
    this.radioButton3d = radioButton3d;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentDisplayInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentDisplayInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the returned view is the layout root that bind casts, not the
    // parent; the parent only provides layout params for it.
    View root = inflater.inflate(R.layout.layout_fragment_display_info_select, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if checkBox_DisplayCode is missing, the area and azimuth lookups succeed, id is set
   * to R.id.checkBox_DisplayCode, and the null result exits the block. Lines after the block then
   * report that id. Views later in the order are never searched, so only the first missing id in
   * this sequence is reported even if several are absent.
   */
  @NonNull
  public static LayoutFragmentDisplayInfoSelectBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkBox_DisplayArea;
      CheckBox checkBoxDisplayArea = rootView.findViewById(id);
      if (checkBoxDisplayArea == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayAzimuth;
      CheckBox checkBoxDisplayAzimuth = rootView.findViewById(id);
      if (checkBoxDisplayAzimuth == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayCode;
      CheckBox checkBoxDisplayCode = rootView.findViewById(id);
      if (checkBoxDisplayCode == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayLength;
      CheckBox checkBoxDisplayLength = rootView.findViewById(id);
      if (checkBoxDisplayLength == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayName;
      CheckBox checkBoxDisplayName = rootView.findViewById(id);
      if (checkBoxDisplayName == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayPerimeter;
      CheckBox checkBoxDisplayPerimeter = rootView.findViewById(id);
      if (checkBoxDisplayPerimeter == null) {
        break missingId;
      }

      id = R.id.checkBoxList_DataType;
      CustomCheckBoxListLayout checkBoxListDataType = rootView.findViewById(id);
      if (checkBoxListDataType == null) {
        break missingId;
      }

      id = R.id.checkButton_CancelAutoCenter;
      CustomCheckButton checkButtonCancelAutoCenter = rootView.findViewById(id);
      if (checkButtonCancelAutoCenter == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayMarkSelected;
      CustomCheckButton checkButtonDisplayMarkSelected = rootView.findViewById(id);
      if (checkButtonDisplayMarkSelected == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants.
      CustomCheckButton checkButtonImageMark = rootView.findViewById(R.id.checkButton_ImageMark);

      // The optional lookup does not assign id, so until this line id still holds
      // R.id.checkButton_DisplayMarkSelected, and an exception can never name
      // checkButton_ImageMark.
      id = R.id.checkButton_SelectMultiple;
      CustomCheckButton checkButtonSelectMultiple = rootView.findViewById(id);
      if (checkButtonSelectMultiple == null) {
        break missingId;
      }

      id = R.id.checkButton_SupportMapPoint;
      CustomCheckButton checkButtonSupportMapPoint = rootView.findViewById(id);
      if (checkButtonSupportMapPoint == null) {
        break missingId;
      }

      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.layoutColor_PromptColor;
      CustomTextViewLayoutColor layoutColorPromptColor = rootView.findViewById(id);
      if (layoutColorPromptColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_Display;
      LinearLayout linearLayoutDisplay = rootView.findViewById(id);
      if (linearLayoutDisplay == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemList;
      CustomItemListLayout linearLayoutItemList = rootView.findViewById(id);
      if (linearLayoutItemList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Length;
      LinearLayout linearLayoutLength = rootView.findViewById(id);
      if (linearLayoutLength == null) {
        break missingId;
      }

      id = R.id.radio_button_2d;
      RadioButton radioButton2d = rootView.findViewById(id);
      if (radioButton2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radioButton3d = rootView.findViewById(id);
      if (radioButton3d == null) {
        break missingId;
      }

      // This is reached only after all eighteen required lookups have succeeded. The optional
      // check button is passed through even when it is null, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new LayoutFragmentDisplayInfoSelectBinding((LinearLayout) rootView, checkBoxDisplayArea,
          checkBoxDisplayAzimuth, checkBoxDisplayCode, checkBoxDisplayLength, checkBoxDisplayName,
          checkBoxDisplayPerimeter, checkBoxListDataType, checkButtonCancelAutoCenter,
          checkButtonDisplayMarkSelected, checkButtonImageMark, checkButtonSelectMultiple,
          checkButtonSupportMapPoint, customDisplayInfoView, layoutColorPromptColor,
          linearLayoutDisplay, linearLayoutItemList, linearLayoutLength, radioButton2d,
          radioButton3d);
    }
    // The name comes back in package:type/entry form, which makes the failing id readable in the
    // message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
