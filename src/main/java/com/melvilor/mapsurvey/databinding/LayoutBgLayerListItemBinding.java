/*
 * Binds a list-item layout with three image buttons (display, lock, style) and a layer-name text
 * under a LinearLayout root. The inflate overloads create the tree and pass it to bind, which
 * looks up the children, throws on the first missing ID and otherwise fills the binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutBgLayerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton displayButton;

  @NonNull
  public final ImageButton lockButton;

  @NonNull
  public final ImageButton styleButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView layerNameText;

  private LayoutBgLayerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton displayButton, @NonNull ImageButton lockButton,
      @NonNull ImageButton styleButton, @NonNull LinearLayout container,
      @NonNull TextView layerNameText) {
    this.rootView = rootView;
    this.displayButton = displayButton;
    this.lockButton = lockButton;
    this.styleButton = styleButton;
    // container and rootView are the same object, so changes made through either one affect
    // getRoot().
    this.container = container;
    this.layerNameText = layerNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBgLayerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBgLayerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView below does that when asked, and then parent must
    // be non-null or it throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_bg_layer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBgLayerListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in the order display, lock, style, name; the first null one breaks to the throw,
    // so a layout missing several IDs reports only the earliest.
    missingId: {
      id = R.id.img_button_display;
      ImageButton displayButton = rootView.findViewById(id);
      if (displayButton == null) {
        break missingId;
      }

      id = R.id.img_button_lock;
      ImageButton lockButton = rootView.findViewById(id);
      if (lockButton == null) {
        break missingId;
      }

      id = R.id.img_button_style;
      ImageButton styleButton = rootView.findViewById(id);
      if (styleButton == null) {
        break missingId;
      }

      // container is the root itself rather than a looked-up child, so it can never be missing;
      // the cast throws ClassCastException if the root is not a LinearLayout, before the text
      // lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.text_layer_name;
      TextView layerNameText = rootView.findViewById(id);
      if (layerNameText == null) {
        break missingId;
      }

      return new LayoutBgLayerListItemBinding((LinearLayout) rootView, displayButton, lockButton,
          styleButton, container, layerNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
