/*
 * Binds a point-style layout view made of an image, a content layout, a title text and a symbol
 * view. Inflate builds a detached root, adds it to the parent when requested, and calls bind. Bind
 * resolves the four children in order, builds the binding only if all are present, and otherwise
 * throws naming the first missing id.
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

import com.melvilor.cad.symbol.SymbolView;
import com.melvilor.mapsurvey.R;

/** Point style layout view with a title, an image and a symbol view. */
public final class LayoutPointstyleLayoutviewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Inner LinearLayout found by id linearLayout. It is a different view from the root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Found by id textView_Value but assigned as a SymbolView, so that view must be a SymbolView or
   * bind throws ClassCastException.
   */
  @NonNull
  public final SymbolView symbolView;

  private LayoutPointstyleLayoutviewBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull ImageView imageView,
      @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText,
      @NonNull SymbolView symbolView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.symbolView = symbolView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPointstyleLayoutviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPointstyleLayoutviewBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // Any parent given only supplies layout params here. The root is attached below only if attach
    // is true, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_pointstyle_layoutview, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPointstyleLayoutviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, content layout, title, then symbol. If textView_Title is missing, the
    // block exits there, the symbol view is never searched, and the message names textView_Title.
    missingId:
    {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.linearLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.textView_Title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.textView_Value;
      SymbolView symbolView = rootView.findViewById(id);
      if (symbolView == null) {
        break missingId;
      }
      // Constructed only when all four lookups succeed. The root must be a LinearLayout for the
      // cast.
      return new LayoutPointstyleLayoutviewBinding((LinearLayout) rootView, imageView,
          contentLayout, titleText, symbolView);
    }
    // Reached only through a break, so id is always the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
