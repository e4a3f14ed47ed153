/*
 * Binds layout_listview_item, whose root LinearLayout must contain one TextView with id
 * textView_Value. inflate creates the tree and bind checks for that view, throwing
 * NullPointerException with the id's resource name if it is absent.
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

/** View Binding 类，根据指定布局文件生成对应的类。 */
public final class LayoutListviewItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * The single text view, found anywhere under the root by findViewById.
   */
  @NonNull public final TextView textViewValue;

  private LayoutListviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root; attaching, when
    // requested, happens next and throws on a null parent.
    View root = inflater.inflate(R.layout.layout_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView_Value;
      TextView textViewValue = (TextView) rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // The root cast runs only after textView_Value was found, so a root that is not a
      // LinearLayout shows up as ClassCastException.
      return new LayoutListviewItemBinding((LinearLayout) rootView, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
