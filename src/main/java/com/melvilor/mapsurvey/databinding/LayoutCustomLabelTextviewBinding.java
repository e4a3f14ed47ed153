/*
 * Binds a row of five text labels with a delete container and an inner LinearLayout under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind checks the delete
 * container, the inner layout and labels one to five in that order. A missing view ends the checks
 * with an exception naming it; otherwise a single instance holds all seven children with the root.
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

import com.melvilor.mapsurvey.R;

public final class LayoutCustomLabelTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, not as a button. Click handling set on it applies to the whole
   * container.
   */
  @NonNull
  public final LinearLayout imageButtonDelete;

  /**
   * R.id.linearLayout is one app-wide id, and LayoutCustomLayoutviewBinding looks up the same
   * constant in its own layout. Each binding resolves it only within its own root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The five labels are separate fields, not an array. Code that addresses them by number must map
   * each index to its field by hand.
   */
  @NonNull
  public final TextView textViewLabel1;

  @NonNull
  public final TextView textViewLabel2;

  @NonNull
  public final TextView textViewLabel3;

  @NonNull
  public final TextView textViewLabel4;

  @NonNull
  public final TextView textViewLabel5;

  private LayoutCustomLabelTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imageButtonDelete, @NonNull LinearLayout linearLayout,
      @NonNull TextView textViewLabel1, @NonNull TextView textViewLabel2,
      @NonNull TextView textViewLabel3, @NonNull TextView textViewLabel4,
      @NonNull TextView textViewLabel5) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.linearLayout = linearLayout;
    this.textViewLabel1 = textViewLabel1;
    this.textViewLabel2 = textViewLabel2;
    this.textViewLabel3 = textViewLabel3;
    this.textViewLabel4 = textViewLabel4;
    this.textViewLabel5 = textViewLabel5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomLabelTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomLabelTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The explicit addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_label_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomLabelTextviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageButton_Delete;
      LinearLayout imageButtonDelete = (LinearLayout) rootView.findViewById(id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The labels are checked in numeric order after the two containers. If textView_Label3 and
      // textView_Label5 are both missing, the exception names textView_Label3.
      id = R.id.textView_Label1;
      TextView textViewLabel1 = (TextView) rootView.findViewById(id);
      if (textViewLabel1 == null) {
        break missingId;
      }

      id = R.id.textView_Label2;
      TextView textViewLabel2 = (TextView) rootView.findViewById(id);
      if (textViewLabel2 == null) {
        break missingId;
      }

      id = R.id.textView_Label3;
      TextView textViewLabel3 = (TextView) rootView.findViewById(id);
      if (textViewLabel3 == null) {
        break missingId;
      }

      id = R.id.textView_Label4;
      TextView textViewLabel4 = (TextView) rootView.findViewById(id);
      if (textViewLabel4 == null) {
        break missingId;
      }

      id = R.id.textView_Label5;
      TextView textViewLabel5 = (TextView) rootView.findViewById(id);
      if (textViewLabel5 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The seven views passed in are already known to be
      // non-null.
      return new LayoutCustomLabelTextviewBinding((LinearLayout) rootView, imageButtonDelete,
          linearLayout, textViewLabel1, textViewLabel2, textViewLabel3, textViewLabel4,
          textViewLabel5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
