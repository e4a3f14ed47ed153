/*
 * Holds direct references to twelve views of the activity_custom_code_select layout, plus its
 * LinearLayout root, so callers do not repeat lookups. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds every required ID under that root and only then calls the
 * private constructor. bind can also be called on its own for a tree inflated elsewhere. After
 * construction the object only stores references, so each field is the view that was found at bind
 * time.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCodeItemListLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCustomCodeSelectBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same view object that was handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonCodeSort;

  @NonNull
  public final CheckBox checkButtonAdd;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final CustomEditText editTextSubSelect;

  @NonNull
  public final CustomItemListLayout linearLayoutCodingList;

  @NonNull
  public final CustomCodeItemListLayout linearLayoutCommonUseList;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CustomCodeItemListLayout linearLayoutItemList;

  @NonNull
  public final CustomCodeItemListLayout linearLayoutOtherUseList;

  @NonNull
  public final CustomCodeItemListLayout linearLayoutSubItemList;

  @NonNull
  public final RelativeLayout linearLayoutSubLayout;

  /**
   * Private, so in this class an instance is created only by bind, after every argument has been
   * checked for null. The constructor itself stores the references without checking them.
   */
  private ActivityCustomCodeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonCodeSort, @NonNull CheckBox checkButtonAdd,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editTextSelect,
      @NonNull CustomEditText editTextSubSelect, @NonNull CustomItemListLayout linearLayoutCodingList,
      @NonNull CustomCodeItemListLayout linearLayoutCommonUseList,
      @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomCodeItemListLayout linearLayoutItemList,
      @NonNull CustomCodeItemListLayout linearLayoutOtherUseList,
      @NonNull CustomCodeItemListLayout linearLayoutSubItemList,
      @NonNull RelativeLayout linearLayoutSubLayout) {
    this.rootView = rootView;
    this.buttonCodeSort = buttonCodeSort;
    this.checkButtonAdd = checkButtonAdd;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.editTextSubSelect = editTextSubSelect;
    this.linearLayoutCodingList = linearLayoutCodingList;
    this.linearLayoutCommonUseList = linearLayoutCommonUseList;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutItemList = linearLayoutItemList;
    this.linearLayoutOtherUseList = linearLayoutOtherUseList;
    this.linearLayoutSubItemList = linearLayoutSubItemList;
    this.linearLayoutSubLayout = linearLayoutSubLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no container to resolve the root's layout_
   * attributes against. Use the three-argument form when the eventual parent is known.
   */
  @NonNull
  public static ActivityCustomCodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the true branch calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityCustomCodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout parameters. The
    // view is attached by hand afterwards, so the method works on the inflated root rather than on
    // parent, which inflate would return if it attached the view itself.
    View root = inflater.inflate(R.layout.activity_custom_code_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views in a fixed order. findViewById searches rootView and its
   * descendants. When several views are missing, only the first in this order is named. On success
   * rootView is cast to LinearLayout, which throws ClassCastException for any other root type.
   */
  @NonNull
  public static ActivityCustomCodeSelectBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the ID that failed.
    // Example: if editText_Select is absent, the first three lookups succeed, and id equals
    // R.id.editText_Select when control reaches the throw.
    missingId: {
      id = R.id.button_CodeSort;
      LinearLayout buttonCodeSort = rootView.findViewById(id);
      if (buttonCodeSort == null) {
        break missingId;
      }

      id = R.id.checkButton_Add;
      CheckBox checkButtonAdd = rootView.findViewById(id);
      if (checkButtonAdd == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.editText_SubSelect;
      CustomEditText editTextSubSelect = rootView.findViewById(id);
      if (editTextSubSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_CodingList;
      CustomItemListLayout linearLayoutCodingList = rootView.findViewById(id);
      if (linearLayoutCodingList == null) {
        break missingId;
      }

      id = R.id.linearLayout_CommonUseList;
      CustomCodeItemListLayout linearLayoutCommonUseList = rootView.findViewById(id);
      if (linearLayoutCommonUseList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemList;
      CustomCodeItemListLayout linearLayoutItemList = rootView.findViewById(id);
      if (linearLayoutItemList == null) {
        break missingId;
      }

      id = R.id.linearLayout_OtherUseList;
      CustomCodeItemListLayout linearLayoutOtherUseList = rootView.findViewById(id);
      if (linearLayoutOtherUseList == null) {
        break missingId;
      }

      id = R.id.linearLayout_SubItemList;
      CustomCodeItemListLayout linearLayoutSubItemList = rootView.findViewById(id);
      if (linearLayoutSubItemList == null) {
        break missingId;
      }

      id = R.id.linearLayout_SubLayout;
      RelativeLayout linearLayoutSubLayout = rootView.findViewById(id);
      if (linearLayoutSubLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, which is why every field can be
      // declared NonNull.
      return new ActivityCustomCodeSelectBinding((LinearLayout) rootView, buttonCodeSort,
          checkButtonAdd, customActivityTitle, editTextSelect, editTextSubSelect,
          linearLayoutCodingList, linearLayoutCommonUseList, linearLayoutContent,
          linearLayoutItemList, linearLayoutOtherUseList, linearLayoutSubItemList,
          linearLayoutSubLayout);
    }
    // getResourceName gives the full package:type/entry form of the ID, so the message names the
    // exact layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that bind a tree which may lack these views get this exception, not a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
