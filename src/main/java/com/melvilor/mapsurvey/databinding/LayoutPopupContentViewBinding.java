/*
 * Binds a popup layout whose root is itself a single TextView, so the root and the content text
 * are the same view. Inflate creates the view, optionally attaches it, and bind wraps it without
 * any child lookups.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

import java.util.Objects;

/** Popup text content view. */
public final class LayoutPopupContentViewBinding implements ViewBinding {
  @NonNull private final TextView rootText;

  @NonNull
  public final TextView contentText;

  private LayoutPopupContentViewBinding(
      @NonNull TextView rootText,
      @NonNull TextView contentText) {
    this.rootText = rootText;
    this.contentText = contentText;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootText;
  }

  @NonNull
  public static LayoutPopupContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupContentViewBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // A parent here only shapes layout params. When attach is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_popup_content_view, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupContentViewBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, so the only checks are this null check and the
    // TextView cast. A null root throws NullPointerException with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");
    TextView rootText = (TextView) rootView;
    // The single TextView fills both fields, so getRoot() and contentText return the same object.
    return new LayoutPopupContentViewBinding(rootText, rootText);
  }
}
