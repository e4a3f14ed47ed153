/*
 * Gives typed, non-null access to the root RelativeLayout, a CustomHScrollView and five TextViews
 * of the header_template_view layout. Inflation and binding are split: the inflate methods create
 * the view tree, and bind, which every path goes through, looks up each child by ID and builds the
 * instance. Because the fields are final, binding a new view tree needs a new instance.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.custom.CustomHScrollView;
import com.melvilor.mapsurvey.R;

public final class HeaderTemplateViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView ellipsoidView;

  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView idLineView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView projectionView;

  private HeaderTemplateViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView ellipsoidView,
      @NonNull TextView idView, @NonNull TextView idLineView, @NonNull TextView nameView,
      @NonNull TextView projectionView) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.ellipsoidView = ellipsoidView;
    this.idView = idView;
    this.idLineView = idLineView;
    this.nameView = nameView;
    this.projectionView = projectionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTemplateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTemplateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the header root and not parent; attaching is
    // done by hand afterwards.
    View root = inflater.inflate(R.layout.header_template_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTemplateViewBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the error path knows which ID failed.
    int id;
    // The labeled block lets each missing view jump straight to one shared error path. The return
    // is reached only when all six lookups succeed.
    missingId: {
      id = R.id.horizontalScrollView1;
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.textView_Ellipsoid;
      TextView ellipsoidView = (TextView) rootView.findViewById(id);
      if (ellipsoidView == null) {
        break missingId;
      }

      id = R.id.textView_ID;
      TextView idView = (TextView) rootView.findViewById(id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.textView_IDLine;
      TextView idLineView = (TextView) rootView.findViewById(id);
      if (idLineView == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.textView_Projection;
      TextView projectionView = (TextView) rootView.findViewById(id);
      if (projectionView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new HeaderTemplateViewBinding((RelativeLayout) rootView, horizontalScrollView,
          ellipsoidView, idView, idLineView, nameView, projectionView);
    }
    // Only reached after a break; for a missing textView_Projection, the message ends with that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
