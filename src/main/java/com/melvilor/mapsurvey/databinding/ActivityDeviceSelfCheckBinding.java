/*
 * Holds typed references to the views of the device self-check layout: a LinearLayout root with a
 * start button, a CustomActivityTitle and a ListView. Callers get an instance through inflate,
 * which inflates the layout and hands its root to bind. bind looks each required view up by id and
 * either builds the instance or throws, and getRoot gives back the root for the caller to display.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityDeviceSelfCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ListView listViewDataList;

  private ActivityDeviceSelfCheckBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonStart, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ListView listViewDataList) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.customActivityTitle = customActivityTitle;
    this.listViewDataList = listViewDataList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSelfCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSelfCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from it without attaching;
    // attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_self_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSelfCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are looked up in the order listed, so when several are missing only the first is
    // named.
    missingId: {
      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.listView_DataList;
      ListView listViewDataList = rootView.findViewById(id);
      if (listViewDataList == null) {
        break missingId;
      }

      return new ActivityDeviceSelfCheckBinding((LinearLayout) rootView, buttonStart,
          customActivityTitle, listViewDataList);
    }
    // getResourceName gives a package:type/entry string, for example ending in
    // id/listView_DataList when only the list view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
