/*
 * Binds the four required children of the layout_custom_check_box layout: a CheckBox, an
 * ImageView, an inner LinearLayout and a TextView. Both inflate overloads route their view through
 * bind. bind fetches the children by id in declaration order and fails on the first one that is
 * absent. When all are present, the root, cast to LinearLayout, and the four views go into the
 * private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomCheckBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final ImageView imageButtonImage;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView valueText;

  private LayoutCustomCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkButtonValue, @NonNull ImageView imageButtonImage,
      @NonNull LinearLayout containerLayout, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
    this.imageButtonImage = imageButtonImage;
    this.containerLayout = containerLayout;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. The root is added to it afterwards, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomCheckBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      // Held as ImageView, so any ImageView subclass, ImageButton included, satisfies this lookup
      // despite the id name.
      id = R.id.imageButton_Image;
      ImageView imageButtonImage = rootView.findViewById(id);
      if (imageButtonImage == null) {
        break missingId;
      }

      // findViewById checks the view itself before its descendants. If the root carried the id
      // linearLayout, containerLayout would be the root itself.
      id = R.id.linearLayout;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed. A root of another
      // type throws ClassCastException here rather than the missing-view exception.
      return new LayoutCustomCheckBoxBinding((LinearLayout) rootView, checkButtonValue,
          imageButtonImage, containerLayout, valueText);
    }
    // id holds the first null lookup. With textView_Value alone absent, the message names it after
    // the first three lookups have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
