/*
 * Binds the views of the activity_imu_calibration layout to typed fields, so callers can reach its
 * buttons, prompt texts, title and the two waiting layouts without looking each one up by id. A
 * binding comes from one of the inflate methods, which hand the new root to bind, or from calling
 * bind on a root that is already inflated. bind looks up every required child by id and builds the
 * binding through the private constructor only when all of them are present. The first absent id,
 * in lookup order, ends the call with an exception that names it. The root must be a
 * RelativeLayout, because bind casts it to one.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Each instance holds fixed references into the single hierarchy it was built from; the fields are
 * final, so views that are later removed or replaced are not reflected here.
 */
public final class ActivityImuCalibrationBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot; bind supplies it by casting the
   * view it received.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are found under ids whose spelling differs from the field names, for example button_OK
   * for buttonOk and textView_Prompt1_1 for textViewPrompt1_1, so renaming an id in the layout
   * also requires the matching change in bind.
   */
  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPrompt1;

  @NonNull
  public final TextView textViewPrompt1_1;

  @NonNull
  public final TextView textViewPrompt1_2;

  @NonNull
  public final TextView textViewPrompt1_3;

  @NonNull
  public final TextView textViewPrompt2;

  @NonNull
  public final TextView textViewPrompt2_2;

  @NonNull
  public final TextView textViewPrompt3;

  @NonNull
  public final TextView textViewPrompt4;

  @NonNull
  public final TextView textViewPrompt5;

  @NonNull
  public final TextView textViewPrompt6;

  @NonNull
  public final TextView textViewPrompt7;

  /**
   * waittingLayout and commandWaittingLayout are different custom view types, each looked up under
   * its own id of the same name.
   */
  @NonNull
  public final CustomWaittingLayout waittingLayout;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  /**
   * The constructor is private, so bind is the only source of instances and has already checked
   * that every argument is non-null; the constructor itself performs no checks.
   */
  private ActivityImuCalibrationBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonNext,
      @NonNull Button buttonOk, @NonNull Button buttonStart,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull TextView textViewNote,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewPrompt1,
      @NonNull TextView textViewPrompt1_1, @NonNull TextView textViewPrompt1_2,
      @NonNull TextView textViewPrompt1_3, @NonNull TextView textViewPrompt2,
      @NonNull TextView textViewPrompt2_2, @NonNull TextView textViewPrompt3,
      @NonNull TextView textViewPrompt4, @NonNull TextView textViewPrompt5,
      @NonNull TextView textViewPrompt6, @NonNull TextView textViewPrompt7,
      @NonNull CustomWaittingLayout waittingLayout,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOk = buttonOk;
    this.buttonStart = buttonStart;
    this.customActivityTitle = customActivityTitle;
    this.textViewNote = textViewNote;
    this.textViewPrompt = textViewPrompt;
    this.textViewPrompt1 = textViewPrompt1;
    this.textViewPrompt1_1 = textViewPrompt1_1;
    this.textViewPrompt1_2 = textViewPrompt1_2;
    this.textViewPrompt1_3 = textViewPrompt1_3;
    this.textViewPrompt2 = textViewPrompt2;
    this.textViewPrompt2_2 = textViewPrompt2_2;
    this.textViewPrompt3 = textViewPrompt3;
    this.textViewPrompt4 = textViewPrompt4;
    this.textViewPrompt5 = textViewPrompt5;
    this.textViewPrompt6 = textViewPrompt6;
    this.textViewPrompt7 = textViewPrompt7;
    this.waittingLayout = waittingLayout;
    this.commandWaittingLayout = commandWaittingLayout;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root receives no
   * layout params from a container.
   */
  @NonNull
  public static ActivityImuCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static ActivityImuCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true LayoutInflater
    // returns the parent instead of the inflated root, and bind would then search and cast the
    // wrong view; passing parent still lets the root get layout params generated from it.
    View root = inflater.inflate(R.layout.activity_imu_calibration, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if a view is missing, the exception leaves the
      // new root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, not only one produced by inflate, but
   * the view itself must be a RelativeLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityImuCalibrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the throw below;
    // the block always ends in return or break, so the code after it runs only when a view is
    // missing.
    missingId: {
      // Lookups run in this order, which differs from the constructor's, and only the first
      // missing id is reported; with both button_OK and waittingLayout absent, the message names
      // button_OK.
      id = R.id.button_Next;
      Button buttonNext = (Button) rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = (Button) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.textView_Note;
      TextView textViewNote = (TextView) rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = (TextView) rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt1;
      TextView textViewPrompt1 = (TextView) rootView.findViewById(id);
      if (textViewPrompt1 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt1_1;
      TextView textViewPrompt1_1 = (TextView) rootView.findViewById(id);
      if (textViewPrompt1_1 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt1_2;
      TextView textViewPrompt1_2 = (TextView) rootView.findViewById(id);
      if (textViewPrompt1_2 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt1_3;
      TextView textViewPrompt1_3 = (TextView) rootView.findViewById(id);
      if (textViewPrompt1_3 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt2;
      TextView textViewPrompt2 = (TextView) rootView.findViewById(id);
      if (textViewPrompt2 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt2_2;
      TextView textViewPrompt2_2 = (TextView) rootView.findViewById(id);
      if (textViewPrompt2_2 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt3;
      TextView textViewPrompt3 = (TextView) rootView.findViewById(id);
      if (textViewPrompt3 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt4;
      TextView textViewPrompt4 = (TextView) rootView.findViewById(id);
      if (textViewPrompt4 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt5;
      TextView textViewPrompt5 = (TextView) rootView.findViewById(id);
      if (textViewPrompt5 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt6;
      TextView textViewPrompt6 = (TextView) rootView.findViewById(id);
      if (textViewPrompt6 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt7;
      TextView textViewPrompt7 = (TextView) rootView.findViewById(id);
      if (textViewPrompt7 == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Arguments follow constructor order, not lookup order; many share the type TextView, so
      // swapping two of them would still compile but bind fields to the wrong views.
      return new ActivityImuCalibrationBinding((RelativeLayout) rootView, buttonNext, buttonOk,
          buttonStart, customActivityTitle, textViewNote, textViewPrompt, textViewPrompt1,
          textViewPrompt1_1, textViewPrompt1_2, textViewPrompt1_3, textViewPrompt2,
          textViewPrompt2_2, textViewPrompt3, textViewPrompt4, textViewPrompt5, textViewPrompt6,
          textViewPrompt7, waittingLayout, commandWaittingLayout);
    }
    // id still holds the value from the failed lookup, so getResourceName gives its full name, in
    // the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
