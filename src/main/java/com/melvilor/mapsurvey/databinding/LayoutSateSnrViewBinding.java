/*
 * Binds the layout_sate_snr_view layout to one object that exposes its single BarChart as a
 * non-null field. Both inflate overloads inflate the layout, optionally attach it to a parent, and
 * call bind. bind throws if the chart id is not found, and it casts the root to LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.melvilor.mapsurvey.R;

public final class LayoutSateSnrViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart snrBarChart;

  private LayoutSateSnrViewBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart snrBarChart) {
    this.rootView = rootView;
    this.snrBarChart = snrBarChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSateSnrViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSateSnrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The later addView does the attaching, so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_sate_snr_view, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSateSnrViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is not found.
    int id;
    missingId: {
      // findViewById searches the whole subtree under the root, so the chart need not be a direct
      // child.
      id = R.id.barChartSnr;
      BarChart snrBarChart = (BarChart) rootView.findViewById(id);
      if (snrBarChart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutSateSnrViewBinding((LinearLayout) rootView, snrBarChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
