/*
 * Binds the views of the user-defined format item layout to typed fields, so an activity gets each
 * control once instead of searching the view tree repeatedly. The inflate methods inflate the
 * layout and pass its root to bind, and bind can also take a root inflated elsewhere. bind looks
 * up the views in a fixed order and throws on the first required one that is absent.
 * inputViewCustom is the one exception: it is stored even when the lookup finds nothing. Only bind
 * calls the private constructor, and each field is set once there.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityUserDefineFormatItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonHeader;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextFormatName;

  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectExtension;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSplitor;

  @NonNull
  public final CustomItemListLayout linearLayoutItemList;

  @NonNull
  public final TextView textViewFormatDescrDisplay;

  /**
   * Private so instances only come from bind; every argument except inputViewCustom has already
   * been checked for null there.
   */
  private ActivityUserDefineFormatItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDelete, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonHeader, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextFormatName, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectExtension,
      @NonNull CustomTextViewLayoutSelect layoutSelectSplitor,
      @NonNull CustomItemListLayout linearLayoutItemList,
      @NonNull TextView textViewFormatDescrDisplay) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonOK = buttonOK;
    this.checkButtonHeader = checkButtonHeader;
    this.customActivityTitle = customActivityTitle;
    this.editTextFormatName = editTextFormatName;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectExtension = layoutSelectExtension;
    this.layoutSelectSplitor = layoutSelectSplitor;
    this.linearLayoutItemList = linearLayoutItemList;
    this.textViewFormatDescrDisplay = textViewFormatDescrDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDefineFormatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are taken from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDefineFormatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here even when attachToParent is true, so inflate returns the layout's
    // own root; the parent only supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_user_define_format_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDefineFormatItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // A null from any required lookup breaks to the throw after this block, so the error names the
    // first absent view in this order; with button_Delete present but button_OK missing, button_OK
    // is reported.
    missingId: {
      id = R.id.button_Delete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Header;
      CustomCheckButton checkButtonHeader = rootView.findViewById(id);
      if (checkButtonHeader == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_FormatName;
      CustomEditTextLayout editTextFormatName = rootView.findViewById(id);
      if (editTextFormatName == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check follows, so a layout without this view still binds. id is overwritten by the
      // next lookup, so this id is never the one named in the error.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_Extension;
      CustomTextViewLayoutSelect layoutSelectExtension = rootView.findViewById(id);
      if (layoutSelectExtension == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Splitor;
      CustomTextViewLayoutSelect layoutSelectSplitor = rootView.findViewById(id);
      if (layoutSelectSplitor == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemList;
      CustomItemListLayout linearLayoutItemList = rootView.findViewById(id);
      if (linearLayoutItemList == null) {
        break missingId;
      }

      id = R.id.textView_Format_Descr_Display;
      TextView textViewFormatDescrDisplay = rootView.findViewById(id);
      if (textViewFormatDescrDisplay == null) {
        break missingId;
      }

      // The cast means the root passed to bind must be a LinearLayout, or a ClassCastException is
      // thrown here.
      return new ActivityUserDefineFormatItemBinding((LinearLayout) rootView, buttonDelete, buttonOK,
          checkButtonHeader, customActivityTitle, editTextFormatName, inputViewCustom,
          layoutSelectExtension, layoutSelectSplitor, linearLayoutItemList,
          textViewFormatDescrDisplay);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which is what the
    // exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
