/*
 * Binds a label bar with a title text and three clickable areas, each a LinearLayout container
 * with its own image. Views reach callers through the inflate overloads, which inflate and then
 * call bind, or through bind directly. bind looks up all seven children in field order and stops
 * at the first missing one. Only a tree with every child present yields an instance, so no field
 * can be null.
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

public final class LayoutCustomLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although named as buttons, these three fields are LinearLayout containers, because bind casts
   * them to that type. If the layout used a different widget type for these ids, the cast would
   * throw ClassCastException.
   */
  @NonNull
  public final LinearLayout imageButtonFunc;

  @NonNull
  public final LinearLayout imageButtonFunc2;

  @NonNull
  public final LinearLayout imageButtonRight;

  /**
   * The image fields are found by their own ids anywhere under the root. bind does not check which
   * container holds each image, only that every id exists in the tree.
   */
  @NonNull
  public final ImageView imageViewFunc;

  @NonNull
  public final ImageView imageViewFunc2;

  @NonNull
  public final ImageView imageViewRight;

  @NonNull
  public final TextView textViewTitle;

  private LayoutCustomLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imageButtonFunc, @NonNull LinearLayout imageButtonFunc2,
      @NonNull LinearLayout imageButtonRight, @NonNull ImageView imageViewFunc,
      @NonNull ImageView imageViewFunc2, @NonNull ImageView imageViewRight,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.imageButtonFunc = imageButtonFunc;
    this.imageButtonFunc2 = imageButtonFunc2;
    this.imageButtonRight = imageButtonRight;
    this.imageViewFunc = imageViewFunc;
    this.imageViewFunc2 = imageViewFunc2;
    this.imageViewRight = imageViewRight;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root carries no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while the root stays detached. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomLabelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order sets which id is reported. For example, a layout lacking both
      // imageButton_Func2 and textView_Title fails naming imageButton_Func2.
      id = R.id.imageButton_Func;
      LinearLayout imageButtonFunc = (LinearLayout) rootView.findViewById(id);
      if (imageButtonFunc == null) {
        break missingId;
      }

      id = R.id.imageButton_Func2;
      LinearLayout imageButtonFunc2 = (LinearLayout) rootView.findViewById(id);
      if (imageButtonFunc2 == null) {
        break missingId;
      }

      id = R.id.imageButton_Right;
      LinearLayout imageButtonRight = (LinearLayout) rootView.findViewById(id);
      if (imageButtonRight == null) {
        break missingId;
      }

      id = R.id.imageView_Func;
      ImageView imageViewFunc = (ImageView) rootView.findViewById(id);
      if (imageViewFunc == null) {
        break missingId;
      }

      id = R.id.imageView_Func2;
      ImageView imageViewFunc2 = (ImageView) rootView.findViewById(id);
      if (imageViewFunc2 == null) {
        break missingId;
      }

      id = R.id.imageView_Right;
      ImageView imageViewRight = (ImageView) rootView.findViewById(id);
      if (imageViewRight == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views, which keeps every final field
      // of the instance non-null.
      return new LayoutCustomLabelBinding((LinearLayout) rootView, imageButtonFunc,
          imageButtonFunc2, imageButtonRight, imageViewFunc, imageViewFunc2, imageViewRight,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
