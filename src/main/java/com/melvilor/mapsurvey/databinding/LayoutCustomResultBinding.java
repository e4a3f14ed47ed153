/*
 * Maps the result layout onto twelve typed view fields (LinearLayout sections, four images and two
 * text views) beneath a LinearLayout root. inflate builds the view tree and passes it to bind, and
 * bind resolves every child by ID in a fixed order. The private constructor runs only when all
 * twelve are found, so every field of an instance is non-null and belongs to the tree returned by
 * getRoot.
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

public final class LayoutCustomResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to ID imageButton_Func but typed LinearLayout, so the view carrying that ID in the
   * layout must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout funcLayout;

  @NonNull
  public final LinearLayout func2Layout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView funcImage;

  @NonNull
  public final ImageView func2Image;

  /**
   * rightLayout and rightImage come from different IDs (imageButton_Right and imageView_Right), so
   * they are separate views.
   */
  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout valueLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView titleText;

  private LayoutCustomResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout funcLayout, @NonNull LinearLayout func2Layout,
      @NonNull LinearLayout rightLayout, @NonNull ImageView mainImage,
      @NonNull ImageView funcImage, @NonNull ImageView func2Image, @NonNull ImageView rightImage,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout titleLayout,
      @NonNull LinearLayout valueLayout, @NonNull TextView nameText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.funcLayout = funcLayout;
    this.func2Layout = func2Layout;
    this.rightLayout = rightLayout;
    this.mainImage = mainImage;
    this.funcImage = funcImage;
    this.func2Image = func2Image;
    this.rightImage = rightImage;
    this.contentLayout = contentLayout;
    this.titleLayout = titleLayout;
    this.valueLayout = valueLayout;
    this.nameText = nameText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-derived layout parameters are applied and the root
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root rather than parent; bind
    // depends on receiving that root for its LinearLayout cast.
    View root = inflater.inflate(R.layout.layout_custom_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageButton_Func;
      // The cast follows the lookup, so a view with this ID that is not a LinearLayout throws
      // ClassCastException instead of being reported as missing.
      LinearLayout funcLayout = (LinearLayout) rootView.findViewById(id);
      if (funcLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_Func2;
      LinearLayout func2Layout = (LinearLayout) rootView.findViewById(id);
      if (func2Layout == null) {
        break missingId;
      }

      id = R.id.imageButton_Right;
      LinearLayout rightLayout = (LinearLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // findViewById checks rootView itself before its children, so if the root carried this ID
      // the root would be returned here.
      id = R.id.imageView;
      ImageView mainImage = (ImageView) rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.imageView_Func;
      ImageView funcImage = (ImageView) rootView.findViewById(id);
      if (funcImage == null) {
        break missingId;
      }

      id = R.id.imageView_Func2;
      ImageView func2Image = (ImageView) rootView.findViewById(id);
      if (func2Image == null) {
        break missingId;
      }

      id = R.id.imageView_Right;
      ImageView rightImage = (ImageView) rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Title;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout valueLayout = (LinearLayout) rootView.findViewById(id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many arguments share a type
      // (seven LinearLayouts, four ImageViews, two TextViews), so swapping two of the same type
      // would still compile.
      return new LayoutCustomResultBinding((LinearLayout) rootView, funcLayout, func2Layout,
          rightLayout, mainImage, funcImage, func2Image, rightImage, contentLayout, titleLayout,
          valueLayout, nameText, titleText);
    }
    // id holds the ID of the lookup that failed. For a layout missing both textView_Name and
    // textView_Title, the message names textView_Name because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
