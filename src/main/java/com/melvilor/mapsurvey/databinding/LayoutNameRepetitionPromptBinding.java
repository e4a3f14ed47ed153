/*
 * Binds a prompt layout made of a prompt text, four check boxes, and a rename section with a name
 * field. Inflate creates the root detached, adds it to the parent on request, then calls bind.
 * Bind resolves all seven children in a fixed order and stops at the first one that is absent,
 * reporting that id in a NullPointerException. Callers read and change the views only through the
 * public fields, which are final and set once in the private constructor.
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

/** Name repetition prompt content layout. */
public final class LayoutNameRepetitionPromptBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull
  public final CheckBox keepCheckBox;

  @NonNull
  public final CheckBox mergeCheckBox;

  @NonNull
  public final CheckBox renameCheckBox;

  @NonNull
  public final CheckBox replaceCheckBox;

  /**
   * Name input of the custom edit-text widget, found by id editText_Name inside the rename
   * section's layout tree.
   */
  @NonNull
  public final CustomEditText nameEditText;

  /**
   * Container found by id linearLayout_Rename. It is a separate view from the root, even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout renameLayout;

  @NonNull
  public final TextView promptText;

  private LayoutNameRepetitionPromptBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull CheckBox keepCheckBox,
      @NonNull CheckBox mergeCheckBox,
      @NonNull CheckBox renameCheckBox,
      @NonNull CheckBox replaceCheckBox,
      @NonNull CustomEditText nameEditText,
      @NonNull LinearLayout renameLayout,
      @NonNull TextView promptText) {
    this.rootLayout = rootLayout;
    this.keepCheckBox = keepCheckBox;
    this.mergeCheckBox = mergeCheckBox;
    this.renameCheckBox = renameCheckBox;
    this.replaceCheckBox = replaceCheckBox;
    this.nameEditText = nameEditText;
    this.renameLayout = renameLayout;
    this.promptText = promptText;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutNameRepetitionPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached root that has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNameRepetitionPromptBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // Attaching is done by hand after inflation, so bind always sees the inflated root and not the
    // parent. When attach is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_name_repetition_prompt, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNameRepetitionPromptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: keep, merge, rename, replace, name, rename layout, prompt. For
    // example, if checkBox_Merge is absent, id still holds checkBox_Merge when the break exits the
    // block, so the message names the merge box. It does not name a later view that might also be
    // missing.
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
      id = R.id.textView_Prompt;
      TextView promptText = rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }
      // The root must be a LinearLayout, otherwise the cast throws ClassCastException before any
      // field is set.
      return new LayoutNameRepetitionPromptBinding((LinearLayout) rootView, keepCheckBox,
          mergeCheckBox, renameCheckBox, replaceCheckBox, nameEditText, renameLayout, promptText);
    }
    // The resource name comes from the view's own Resources, so it resolves the same id that was
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
