/*
 * Binds the header_custom_list_base layout: a LinearLayout root holding a CustomLinearLayout, a
 * CustomHScrollView and two LinearLayout containers, layout_content_fixed and
 * layout_content_scroll. inflate builds the layout and passes its root to bind. bind finds the
 * four children by id and throws NullPointerException with the resource name of the first one that
 * is absent. A binding is constructed only when all four were found and each cast succeeded.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.custom.CustomHScrollView;
import com.melvilor.base.custom.CustomLinearLayout;
import com.melvilor.mapsurvey.R;

public final class HeaderCustomListBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLinearLayout customLinearLayout;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout layoutContentFixed;

  @NonNull
  public final LinearLayout layoutContentScroll;

  private HeaderCustomListBaseBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLinearLayout customLinearLayout,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull LinearLayout layoutContentFixed,
      @NonNull LinearLayout layoutContentScroll) {
    this.rootView = rootView;
    this.customLinearLayout = customLinearLayout;
    this.horizontalScrollView = horizontalScrollView;
    this.layoutContentFixed = layoutContentFixed;
    this.layoutContentScroll = layoutContentScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCustomListBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCustomListBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, attaching is never left to the inflater, so bind receives the
    // layout's own root. The parent only supplies layout params, and attachToParent true needs it
    // to be non-null.
    View root = inflater.inflate(R.layout.header_custom_list_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCustomListBaseBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // The lookups run in this order: customLinearLayout, horizontalScrollView1,
    // layout_content_fixed, layout_content_scroll. If the first two are both missing, the error
    // names customLinearLayout.
    missingId: {
      id = R.id.customLinearLayout;
      CustomLinearLayout customLinearLayout = (CustomLinearLayout) rootView.findViewById(id);
      if (customLinearLayout == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView1;
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.layout_content_fixed;
      LinearLayout layoutContentFixed = (LinearLayout) rootView.findViewById(id);
      if (layoutContentFixed == null) {
        break missingId;
      }

      id = R.id.layout_content_scroll;
      LinearLayout layoutContentScroll = (LinearLayout) rootView.findViewById(id);
      if (layoutContentScroll == null) {
        break missingId;
      }

      // If bind is handed a root that is not a LinearLayout, this cast throws ClassCastException.
      return new HeaderCustomListBaseBinding((LinearLayout) rootView, customLinearLayout,
          horizontalScrollView, layoutContentFixed, layoutContentScroll);
    }
    // At this point id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
