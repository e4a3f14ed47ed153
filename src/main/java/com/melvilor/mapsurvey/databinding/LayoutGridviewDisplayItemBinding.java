/*
 * Gives typed access to one display grid item whose root is a LinearLayout, with a value button
 * row, a delete image, a value image and a value label. inflate creates the tree and passes it to
 * bind. bind checks all four children by id and returns an instance holding them, or throws naming
 * the first one absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewDisplayItemBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind, unlike the RelativeLayout roots of the other
   * item bindings.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout buttonValue;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewValue;

  @NonNull
  public final TextView textViewValue;

  /**
   * Private, so instances exist only after bind has found all four views non-null.
   */
  private LayoutGridviewDisplayItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout buttonValue, @NonNull ImageView imageViewDelete,
      @NonNull ImageView imageViewValue, @NonNull TextView textViewValue) {
    this.rootLayout = rootLayout;
    this.buttonValue = buttonValue;
    this.imageViewDelete = imageViewDelete;
    this.imageViewValue = imageViewValue;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewDisplayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewDisplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the item root is returned and the parent only shapes its layout
    // params. When attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_gridview_display_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewDisplayItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups stop at the first miss. If button_Value and imageView_Delete exist but
    // imageView_Value does not, id is left as R.id.imageView_Value and textView_Value is not
    // searched.
    missingId: {
      id = R.id.button_Value;
      LinearLayout buttonValue = rootView.findViewById(id);
      if (buttonValue == null) {
        break missingId;
      }

      id = R.id.imageView_Delete;
      ImageView imageViewDelete = rootView.findViewById(id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageView_Value;
      ImageView imageViewValue = rootView.findViewById(id);
      if (imageViewValue == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView textViewValue = rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout, since only the
      // children are checked above.
      return new LayoutGridviewDisplayItemBinding((LinearLayout) rootView, buttonValue,
          imageViewDelete, imageViewValue, textViewValue);
    }
    // Only reached through a break. The resource name of the stored id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
