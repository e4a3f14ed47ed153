/*
 * Gives typed, non-null access to the root LinearLayout of the html_control_point_report layout
 * and the WebView inside it. Both inflate methods pass the inflated view to bind, which finds the
 * WebView by ID before building the instance.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class HtmlControlPointReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView reportWebView;

  private HtmlControlPointReportBinding(@NonNull LinearLayout rootView,
      @NonNull WebView reportWebView) {
    this.rootView = rootView;
    this.reportWebView = reportWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlControlPointReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtmlControlPointReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.html_control_point_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlControlPointReportBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break always means webViewReportHtml was not found, and the
    // error below names it.
    missingId: {
      id = R.id.webViewReportHtml;
      WebView reportWebView = (WebView) rootView.findViewById(id);
      if (reportWebView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout or the view found is not a
      // WebView.
      return new HtmlControlPointReportBinding((LinearLayout) rootView, reportWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
