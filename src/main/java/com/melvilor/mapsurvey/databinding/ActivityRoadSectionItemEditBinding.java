/*
 * Binds the activity_road_section_item_edit layout's views to typed fields: inflate inflates the
 * layout and passes its root to bind, which looks up six required children by id and one optional
 * CustomInputView, then builds the binding around the root LinearLayout. A missing required child
 * ends bind with a NullPointerException naming its id, while a missing inputViewCustom leaves that
 * field null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadSectionItemEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  /**
   * Nullable unlike every other field: bind stores whatever the lookup returns, so callers must
   * check it for null before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  private ActivityRoadSectionItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextElevation, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextOffset, @Nullable CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextElevation = editTextElevation;
    this.editTextName = editTextName;
    this.editTextOffset = editTextOffset;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadSectionItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so the root is returned unattached and
    // without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadSectionItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater always returns the layout's own root;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_road_section_item_edit, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadSectionItemEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in this order, so with several children absent the message names whichever
      // comes first here, e.g. button_OK before editText_Name.
      id = R.id.button_Next;
      Button buttonNext = (Button) rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // inputViewCustom may be null here; its lookup never assigns id, so its absence cannot reach
      // the error path.
      return new ActivityRoadSectionItemEditBinding((LinearLayout) rootView, buttonNext, buttonOK,
          customActivityTitle, editTextElevation, editTextName, editTextOffset, inputViewCustom);
    }
    // id still holds the failed lookup's id, which getResourceName turns into its qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
