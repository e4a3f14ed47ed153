/*
 * Binds layout_input_gis_attr_check_box, whose LinearLayout root must contain a CustomCheckButton
 * with id checkButton_Value. bind finds it and throws with the id's resource name if it is absent;
 * inflate creates the tree first and then calls bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.mapsurvey.R;

public final class LayoutInputGisAttrCheckBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CustomCheckButton, so the view under checkButton_Value must be that class or a
   * subclass, or else the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomCheckButton checkButtonValue;

  private LayoutInputGisAttrCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonValue) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes are not turned into LayoutParams.
   */
  @NonNull
  public static LayoutInputGisAttrCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrCheckBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkButton_Value;
      CustomCheckButton checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LayoutInputGisAttrCheckBoxBinding((LinearLayout) rootView, checkButtonValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
