/*
 * Binds the activity_custom_input layout, keeping references to its seven views and its
 * LinearLayout root. The inflate overloads create the tree and delegate to bind. bind resolves
 * each ID and throws if one is absent, so a returned binding never holds a null view. No lookups
 * happen after construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityCustomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonOk;

  @NonNull
  public final ImageButton buttonSetting;

  @NonNull
  public final ImageButton buttonSort;

  @NonNull
  public final TextView customTitleTextTitle;

  @NonNull
  public final CustomEditText editTextValue;

  @NonNull
  public final ListView listItems;

  @NonNull
  public final View textDivider;

  /**
   * Reachable only from bind, which has already null-checked every argument.
   */
  private ActivityCustomInputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonOk, @NonNull ImageButton buttonSetting,
      @NonNull ImageButton buttonSort, @NonNull TextView customTitleTextTitle,
      @NonNull CustomEditText editTextValue, @NonNull ListView listItems,
      @NonNull View textDivider) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonSetting = buttonSetting;
    this.buttonSort = buttonSort;
    this.customTitleTextTitle = customTitleTextTitle;
    this.editTextValue = editTextValue;
    this.listItems = listItems;
    this.textDivider = textDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters stay unresolved.
   */
  @NonNull
  public static ActivityCustomInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since parent.addView is called on it.
   */
  @NonNull
  public static ActivityCustomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root. Attachment, if asked
    // for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_custom_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first absent ID in this lookup order is reported. Any root that is not a LinearLayout
   * fails at the cast in the return statement.
   */
  @NonNull
  public static ActivityCustomInputBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    // Example: without list_items, five lookups pass and id is R.id.list_items at the throw.
    missingId: {
      id = R.id.button_OK;
      ImageButton buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Setting;
      ImageButton buttonSetting = rootView.findViewById(id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.button_Sort;
      ImageButton buttonSort = rootView.findViewById(id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.custom_title_text_title;
      TextView customTitleTextTitle = rootView.findViewById(id);
      if (customTitleTextTitle == null) {
        break missingId;
      }

      id = R.id.editText_Value;
      CustomEditText editTextValue = rootView.findViewById(id);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.list_items;
      ListView listItems = rootView.findViewById(id);
      if (listItems == null) {
        break missingId;
      }

      id = R.id.text_divider;
      View textDivider = rootView.findViewById(id);
      if (textDivider == null) {
        break missingId;
      }

      // All seven lookups returned a view at this point.
      return new ActivityCustomInputBinding((LinearLayout) rootView, buttonOk, buttonSetting,
          buttonSort, customTitleTextTitle, editTextValue, listItems, textDivider);
    }
    // Turns the numeric ID into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
