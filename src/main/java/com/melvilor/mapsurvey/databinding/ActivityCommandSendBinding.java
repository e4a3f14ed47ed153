/*
 * Binds the activity_command_send layout, a LinearLayout root holding one required command waiting
 * layout, which bind looks up once and exposes as a field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCommandSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  private ActivityCommandSendBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout) {
    this.rootView = rootView;
    this.commandWaittingLayout = commandWaittingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommandSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommandSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back; attaching is then done
    // manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_command_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommandSendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lone required view; if findViewById does not find it, the block is left and the error
      // below names this id.
      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type fails with
      // ClassCastException.
      return new ActivityCommandSendBinding((LinearLayout) rootView, commandWaittingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
