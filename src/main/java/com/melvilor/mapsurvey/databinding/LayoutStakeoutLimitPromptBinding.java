/*
 * Gives typed access to the two text views, textView_LimitPrompt and textView_Prompt, of the
 * stakeout limit prompt layout, whose root is a LinearLayout. inflate builds
 * R.layout.layout_stakeout_limit_prompt and passes its root to bind. bind requires both text
 * views, checks them in that order, and throws a NullPointerException naming the first missing id.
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

public final class LayoutStakeoutLimitPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView limitPromptText;

  @NonNull
  public final TextView promptText;

  private LayoutStakeoutLimitPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView limitPromptText, @NonNull TextView promptText) {
    this.rootView = rootView;
    this.limitPromptText = limitPromptText;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStakeoutLimitPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStakeoutLimitPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; when attachToParent is true, the root is added
    // afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.layout_stakeout_limit_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStakeoutLimitPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.textView_LimitPrompt;
      TextView limitPromptText = rootView.findViewById(id);
      if (limitPromptText == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptText = rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast, and both text views are known to be
      // non-null at this point.
      return new LayoutStakeoutLimitPromptBinding((LinearLayout) rootView, limitPromptText,
          promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
