/*
 * Wraps the activity_baidu_offline_map layout, a LinearLayout root with three required children,
 * in typed final fields. The inflate overloads build the tree and call bind, which checks each
 * child by id and either returns a full binding or throws, naming the first absent view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityBaiduOfflineMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ListView listViewDataList;

  @NonNull
  public final CustomTextViewLayoutSelect spinnerCity;

  private ActivityBaiduOfflineMapBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ListView listViewDataList,
      @NonNull CustomTextViewLayoutSelect spinnerCity) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.listViewDataList = listViewDataList;
    this.spinnerCity = spinnerCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaiduOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaiduOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so the inflater returns the layout root for bind; when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_baidu_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks in order: customActivityTitle, listView_DataList, spinner_city. The first null stops
   * the search, so at most one missing id is reported per call.
   */
  @NonNull
  public static ActivityBaiduOfflineMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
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

      id = R.id.spinner_city;
      CustomTextViewLayoutSelect spinnerCity = rootView.findViewById(id);
      if (spinnerCity == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityBaiduOfflineMapBinding((LinearLayout) rootView, customActivityTitle,
          listViewDataList, spinnerCity);
    }
    // Only reachable after a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
