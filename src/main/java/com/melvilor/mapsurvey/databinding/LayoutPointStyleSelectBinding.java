/*
 * Binds a point-style selection layout with a title text and seven PointStyleView children,
 * numbered 0 to 6. Inflate creates the root, adds it to the parent only when attach is true, and
 * passes it to bind. Bind looks up the title and then each style view in numeric order, and stops
 * with a NullPointerException at the first missing id. Field styleViewN always comes from id
 * pointStyleViewN, so indexes in code match those in the layout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

/** Layout for selecting a point style. */
public final class LayoutPointStyleSelectBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  /**
   * Title found by id custom_title_text_title, a different id from the style views.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Style views 0 to 6 are separate fields, not an array, so code that loops over them must list
   * all seven.
   */
  @NonNull
  public final PointStyleView styleView0;

  @NonNull
  public final PointStyleView styleView1;

  @NonNull
  public final PointStyleView styleView2;

  @NonNull
  public final PointStyleView styleView3;

  @NonNull
  public final PointStyleView styleView4;

  @NonNull
  public final PointStyleView styleView5;

  @NonNull
  public final PointStyleView styleView6;

  private LayoutPointStyleSelectBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull TextView titleText,
      @NonNull PointStyleView styleView0,
      @NonNull PointStyleView styleView1,
      @NonNull PointStyleView styleView2,
      @NonNull PointStyleView styleView3,
      @NonNull PointStyleView styleView4,
      @NonNull PointStyleView styleView5,
      @NonNull PointStyleView styleView6) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.styleView0 = styleView0;
    this.styleView1 = styleView1;
    this.styleView2 = styleView2;
    this.styleView3 = styleView3;
    this.styleView4 = styleView4;
    this.styleView5 = styleView5;
    this.styleView6 = styleView6;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPointStyleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller provides layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPointStyleSelectBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // The parent only supplies layout params during inflation. Attaching happens next and needs a
    // non-null parent when attach is true.
    View root = inflater.inflate(R.layout.layout_point_style_select, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPointStyleSelectBinding bind(@NonNull View rootView) {
    int id;
    // The title is checked first, then pointStyleView0 up to pointStyleView6. For example, if
    // pointStyleView4 is absent, views 0 to 3 have already been found, the break leaves id at
    // pointStyleView4, and the exception names that view.
    missingId:
    {
      id = R.id.custom_title_text_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.pointStyleView0;
      PointStyleView styleView0 = rootView.findViewById(id);
      if (styleView0 == null) {
        break missingId;
      }
      id = R.id.pointStyleView1;
      PointStyleView styleView1 = rootView.findViewById(id);
      if (styleView1 == null) {
        break missingId;
      }
      id = R.id.pointStyleView2;
      PointStyleView styleView2 = rootView.findViewById(id);
      if (styleView2 == null) {
        break missingId;
      }
      id = R.id.pointStyleView3;
      PointStyleView styleView3 = rootView.findViewById(id);
      if (styleView3 == null) {
        break missingId;
      }
      id = R.id.pointStyleView4;
      PointStyleView styleView4 = rootView.findViewById(id);
      if (styleView4 == null) {
        break missingId;
      }
      id = R.id.pointStyleView5;
      PointStyleView styleView5 = rootView.findViewById(id);
      if (styleView5 == null) {
        break missingId;
      }
      id = R.id.pointStyleView6;
      PointStyleView styleView6 = rootView.findViewById(id);
      if (styleView6 == null) {
        break missingId;
      }
      // Built only after all eight lookups succeed. The arguments follow the constructor order of
      // title and then views 0 to 6.
      return new LayoutPointStyleSelectBinding((LinearLayout) rootView, titleText, styleView0,
          styleView1, styleView2, styleView3, styleView4, styleView5, styleView6);
    }
    // Looks up the name of whichever id failed, using the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
