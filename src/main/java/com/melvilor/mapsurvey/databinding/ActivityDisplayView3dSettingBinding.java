/*
 * Inflates the activity_display_view_3d_setting layout and keeps typed references to its root
 * LinearLayout, one Button, two CustomCheckButton views and a CustomActivityTitle. Both inflate
 * overloads end in bind. bind looks up each child by id, stops at the first one it cannot find,
 * and otherwise hands all four to the private constructor. Callers then read the public final
 * fields instead of calling findViewById, and use getRoot as the screen's content view.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.mapsurvey.R;

public final class ActivityDisplayView3dSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkBoxDisplayGrid;

  @NonNull
  public final CustomCheckButton checkBoxDisplayName;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  private ActivityDisplayView3dSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkBoxDisplayGrid,
      @NonNull CustomCheckButton checkBoxDisplayName,
      @NonNull CustomActivityTitle customActivityTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxDisplayGrid = checkBoxDisplayGrid;
    this.checkBoxDisplayName = checkBoxDisplayName;
    this.customActivityTitle = customActivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplayView3dSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no layout parameters from a container;
    // whoever adds it later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayView3dSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // for that parent without adding the view, so the same root object is bound whether or not it
    // is attached below.
    View root = inflater.inflate(R.layout.activity_display_view_3d_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayView3dSettingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayGrid;
      CustomCheckButton checkBoxDisplayGrid = rootView.findViewById(id);
      if (checkBoxDisplayGrid == null) {
        break missingId;
      }

      id = R.id.checkBox_DisplayName;
      CustomCheckButton checkBoxDisplayName = rootView.findViewById(id);
      if (checkBoxDisplayName == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here with a ClassCastException even though every lookup succeeded.
      return new ActivityDisplayView3dSettingBinding((LinearLayout) rootView, buttonOk,
          checkBoxDisplayGrid, checkBoxDisplayName, customActivityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
