/*
 * Wraps one inflated satellite grid item whose root is a LinearLayout and keeps typed references
 * to a container, six TextView labels and one SatePrnView. The inflate overloads inflate the
 * layout, optionally add it to a parent, and delegate to bind. bind resolves every child by id in
 * a fixed order and either builds the holder or throws, naming the first absent id.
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

import com.melvilor.device.gnssinfo.SatePrnView;
import com.melvilor.mapsurvey.R;

public final class LayoutGridviewSateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewAzimuth;

  @NonNull
  public final TextView textViewElevation;

  @NonNull
  public final TextView textViewL1;

  @NonNull
  public final TextView textViewL2;

  @NonNull
  public final TextView textViewL5;

  /**
   * Declared as SatePrnView rather than TextView. The view with id textView_Snr must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SatePrnView textViewSnr;

  @NonNull
  public final TextView textViewState;

  /**
   * The constructor is private and called only from bind, once all eight children and the root are
   * known.
   */
  private LayoutGridviewSateItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textViewAzimuth,
      @NonNull TextView textViewElevation, @NonNull TextView textViewL1, @NonNull TextView textViewL2,
      @NonNull TextView textViewL5, @NonNull SatePrnView textViewSnr,
      @NonNull TextView textViewState) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.textViewAzimuth = textViewAzimuth;
    this.textViewElevation = textViewElevation;
    this.textViewL1 = textViewL1;
    this.textViewL2 = textViewL2;
    this.textViewL5 = textViewL5;
    this.textViewSnr = textViewSnr;
    this.textViewState = textViewState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewSateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewSateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached even when parent is given. Attachment, if requested, is done
    // on the next line, so bind always receives the item root.
    View root = inflater.inflate(R.layout.layout_gridview_sate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewSateItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The id checks stop at the first failure. For example, if textView_L2 is absent, the four
    // earlier lookups succeed, id is left at R.id.textView_L2, and the three after it are skipped.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView_Azimuth;
      TextView textViewAzimuth = rootView.findViewById(id);
      if (textViewAzimuth == null) {
        break missingId;
      }

      id = R.id.textView_Elevation;
      TextView textViewElevation = rootView.findViewById(id);
      if (textViewElevation == null) {
        break missingId;
      }

      id = R.id.textView_L1;
      TextView textViewL1 = rootView.findViewById(id);
      if (textViewL1 == null) {
        break missingId;
      }

      id = R.id.textView_L2;
      TextView textViewL2 = rootView.findViewById(id);
      if (textViewL2 == null) {
        break missingId;
      }

      id = R.id.textView_L5;
      TextView textViewL5 = rootView.findViewById(id);
      if (textViewL5 == null) {
        break missingId;
      }

      id = R.id.textView_Snr;
      SatePrnView textViewSnr = rootView.findViewById(id);
      if (textViewSnr == null) {
        break missingId;
      }

      id = R.id.textView_State;
      TextView textViewState = rootView.findViewById(id);
      if (textViewState == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Otherwise it throws
      // ClassCastException after every child lookup has succeeded.
      return new LayoutGridviewSateItemBinding((LinearLayout) rootView, linearLayout,
          textViewAzimuth, textViewElevation, textViewL1, textViewL2, textViewL5, textViewSnr,
          textViewState);
    }
    // Only the first missing id is reported. If several are absent, they appear one per failed
    // bind as each is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
