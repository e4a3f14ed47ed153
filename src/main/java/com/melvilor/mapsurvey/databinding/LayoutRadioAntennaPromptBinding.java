/*
 * Binds layout_radio_antenna_prompt, whose only required child is one ImageView under a
 * LinearLayout root. inflate builds the tree and calls bind, which finds the image by id and
 * returns the binding, or throws a NullPointerException naming the id when it is absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutRadioAntennaPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewAntenna;

  private LayoutRadioAntennaPromptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewAntenna) {
    this.rootView = rootView;
    this.imageViewAntenna = imageViewAntenna;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioAntennaPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRadioAntennaPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_radio_antenna_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRadioAntennaPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imageView_Antenna;
      ImageView imageViewAntenna = (ImageView) rootView.findViewById(id);
      if (imageViewAntenna == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after the image lookup succeeds, and throws
      // ClassCastException if the root has another type.
      return new LayoutRadioAntennaPromptBinding((LinearLayout) rootView, imageViewAntenna);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
