/*
 * Gives typed access to the views of the activity_prompt_name_repetition layout, which has a
 * LinearLayout root. inflate inflates the layout and hands the root to bind. bind resolves every
 * view by id and passes them to the private constructor. Every lookup in bind is required, so a
 * successful bind leaves no field null, and an absent view aborts with a NullPointerException
 * naming its id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityPromptNameRepetitionBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so a root of another class throws ClassCastException
   * once all lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  /**
   * The four CheckBox fields are bound independently. Nothing in this class links their checked
   * states.
   */
  @NonNull
  public final CheckBox checkBoxKeep;

  @NonNull
  public final CheckBox checkBoxMerge;

  @NonNull
  public final CheckBox checkBoxRename;

  @NonNull
  public final CheckBox checkBoxReplace;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutRename;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPrompt2;

  /**
   * Private, so instances come only from bind once all twelve lookups have returned a view.
   * Arguments are stored unchanged.
   */
  private ActivityPromptNameRepetitionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull CheckBox checkBoxKeep,
      @NonNull CheckBox checkBoxMerge, @NonNull CheckBox checkBoxRename,
      @NonNull CheckBox checkBoxReplace, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextName, @NonNull LinearLayout linearLayoutContent,
      @NonNull LinearLayout linearLayoutRename, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewPrompt2) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkBoxKeep = checkBoxKeep;
    this.checkBoxMerge = checkBoxMerge;
    this.checkBoxRename = checkBoxRename;
    this.checkBoxReplace = checkBoxReplace;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutRename = linearLayoutRename;
    this.textViewPrompt = textViewPrompt;
    this.textViewPrompt2 = textViewPrompt2;
  }

  /**
   * Returns the same view that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so no parent layout params reach the root.
   */
  @NonNull
  public static ActivityPromptNameRepetitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root only when attachToParent is true. That case
   * needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityPromptNameRepetitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prompt_name_repetition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All lookups happen in the written order, each searching rootView and its descendants. For
   * example, if textView_Prompt is found but textView_Prompt2 is absent, id holds
   * R.id.textView_Prompt2 at the break and the message names it. If checkBox_Keep were also
   * absent, only checkBox_Keep would be reported.
   */
  @NonNull
  public static ActivityPromptNameRepetitionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_Keep;
      CheckBox checkBoxKeep = (CheckBox) rootView.findViewById(id);
      if (checkBoxKeep == null) {
        break missingId;
      }

      id = R.id.checkBox_Merge;
      CheckBox checkBoxMerge = (CheckBox) rootView.findViewById(id);
      if (checkBoxMerge == null) {
        break missingId;
      }

      id = R.id.checkBox_Rename;
      CheckBox checkBoxRename = (CheckBox) rootView.findViewById(id);
      if (checkBoxRename == null) {
        break missingId;
      }

      id = R.id.checkBox_Replace;
      CheckBox checkBoxReplace = (CheckBox) rootView.findViewById(id);
      if (checkBoxReplace == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = (CustomEditText) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Rename;
      LinearLayout linearLayoutRename = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutRename == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = (TextView) rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt2;
      TextView textViewPrompt2 = (TextView) rootView.findViewById(id);
      if (textViewPrompt2 == null) {
        break missingId;
      }

      // Reached only after every lookup above returned a view, so no argument here is null.
      return new ActivityPromptNameRepetitionBinding((LinearLayout) rootView, buttonCancel,
          buttonOk, checkBoxKeep, checkBoxMerge, checkBoxRename, checkBoxReplace,
          customActivityTitle, editTextName, linearLayoutContent, linearLayoutRename, textViewPrompt,
          textViewPrompt2);
    }
    // Reached only via a break. The numeric id becomes its full resource name for the message, and
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
