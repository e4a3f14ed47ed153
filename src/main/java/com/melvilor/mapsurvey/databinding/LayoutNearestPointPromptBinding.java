/*
 * Binds a prompt layout with a message text, a prompt text, four check boxes, and a rename section
 * containing a name field. Inflate produces a detached root, attaches it only when asked, and
 * passes it to bind. Bind resolves the eight children one by one and throws a NullPointerException
 * that names the first id it cannot find. The resulting object exposes each view as a final public
 * field, and the root through getRoot.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

/**
 * Holds the same check boxes and rename views as the repetition prompt binding, plus a separate
 * message text found by textView_Message.
 */
public final class LayoutNearestPointPromptBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull
  public final CheckBox keepCheckBox;

  @NonNull
  public final CheckBox mergeCheckBox;

  @NonNull
  public final CheckBox renameCheckBox;

  @NonNull
  public final CheckBox replaceCheckBox;

  @NonNull
  public final CustomEditText nameEditText;

  @NonNull
  public final LinearLayout renameLayout;

  /**
   * Text view found by id textView_Message. It is distinct from promptText, so the two can show
   * different strings.
   */
  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView promptText;

  private LayoutNearestPointPromptBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull CheckBox keepCheckBox,
      @NonNull CheckBox mergeCheckBox,
      @NonNull CheckBox renameCheckBox,
      @NonNull CheckBox replaceCheckBox,
      @NonNull CustomEditText nameEditText,
      @NonNull LinearLayout renameLayout,
      @NonNull TextView messageText,
      @NonNull TextView promptText) {
    this.rootLayout = rootLayout;
    this.keepCheckBox = keepCheckBox;
    this.mergeCheckBox = mergeCheckBox;
    this.renameCheckBox = renameCheckBox;
    this.replaceCheckBox = replaceCheckBox;
    this.nameEditText = nameEditText;
    this.renameLayout = renameLayout;
    this.messageText = messageText;
    this.promptText = promptText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutNearestPointPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNearestPointPromptBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // The parent's only role here is to supply layout params. The explicit addView below needs a
    // non-null parent when attach is true, and it attaches the root exactly once.
    View root = inflater.inflate(R.layout.layout_nearest_point_prompt, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNearestPointPromptBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in field order, and textView_Message comes before textView_Prompt. If both
    // text views are absent, the exception names textView_Message, because each failure breaks out
    // of the block at once.
    missingId:
    {
      id = R.id.checkBox_Keep;
      CheckBox keepCheckBox = rootView.findViewById(id);
      if (keepCheckBox == null) {
        break missingId;
      }
      id = R.id.checkBox_Merge;
      CheckBox mergeCheckBox = rootView.findViewById(id);
      if (mergeCheckBox == null) {
        break missingId;
      }
      id = R.id.checkBox_Rename;
      CheckBox renameCheckBox = rootView.findViewById(id);
      if (renameCheckBox == null) {
        break missingId;
      }
      id = R.id.checkBox_Replace;
      CheckBox replaceCheckBox = rootView.findViewById(id);
      if (replaceCheckBox == null) {
        break missingId;
      }
      id = R.id.editText_Name;
      CustomEditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }
      id = R.id.linearLayout_Rename;
      LinearLayout renameLayout = rootView.findViewById(id);
      if (renameLayout == null) {
        break missingId;
      }
      id = R.id.textView_Message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.textView_Prompt;
      TextView promptText = rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }
      // Nothing is constructed unless all eight lookups succeed, so every field of a returned
      // binding is non-null.
      return new LayoutNearestPointPromptBinding((LinearLayout) rootView, keepCheckBox, mergeCheckBox, renameCheckBox, replaceCheckBox, nameEditText, renameLayout, messageText, promptText);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
