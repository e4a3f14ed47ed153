/*
 * Binds the fragment_entity_basic_info layout, whose only required child is a
 * CustomTextViewListLayout, to a typed field. The inflate overloads create the layout and pass its
 * root to bind. bind either builds the binding or throws a NullPointerException naming the absent
 * id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class FragmentEntityBasicInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextViewListLayout listLayoutEntityInfo;

  private FragmentEntityBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextViewListLayout listLayoutEntityInfo) {
    this.rootView = rootView;
    this.listLayoutEntityInfo = listLayoutEntityInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntityBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntityBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the new root, not the parent, is returned. parent only supplies
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_entity_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntityBasicInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With a single lookup, a break can only mean listLayout_EntityInfo was not found. The cast
    // below also needs the root to be a LinearLayout.
    missingId: {
      id = R.id.listLayout_EntityInfo;
      CustomTextViewListLayout listLayoutEntityInfo = rootView.findViewById(id);
      if (listLayoutEntityInfo == null) {
        break missingId;
      }

      return new FragmentEntityBasicInfoBinding((LinearLayout) rootView, listLayoutEntityInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
