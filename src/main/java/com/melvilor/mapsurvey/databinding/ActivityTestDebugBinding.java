/*
 * Binds the test debug screen's layout: inflate builds the tree from its layout resource, bind
 * finds sixteen numbered test buttons, a title and a prompt text by id, and the private
 * constructor stores them in public final fields. All views are required, so binding either
 * returns an object with every field set or throws naming the first id it could not find. Lookups
 * run in the text order of the names, so Test10 to Test15 are checked between Test1 and Test2.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityTestDebugBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind produces it by casting the bound view, so the layout's root element
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The numbered buttons are declared and bound in text order of their names, so Test10 through
   * Test15 sit between Test1 and Test2; adding a button means keeping the constructor's parameter
   * order in step with the argument order in bind.
   */
  @NonNull
  public final Button buttonTest0;

  @NonNull
  public final Button buttonTest1;

  @NonNull
  public final Button buttonTest10;

  @NonNull
  public final Button buttonTest11;

  @NonNull
  public final Button buttonTest12;

  @NonNull
  public final Button buttonTest13;

  @NonNull
  public final Button buttonTest14;

  @NonNull
  public final Button buttonTest15;

  @NonNull
  public final Button buttonTest2;

  @NonNull
  public final Button buttonTest3;

  @NonNull
  public final Button buttonTest4;

  @NonNull
  public final Button buttonTest5;

  @NonNull
  public final Button buttonTest6;

  @NonNull
  public final Button buttonTest7;

  @NonNull
  public final Button buttonTest8;

  @NonNull
  public final Button buttonTest9;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final TextView textViewPrompt;

  /**
   * Parameters are positional and mostly of type Button, so this order must match the call in bind
   * exactly; swapping two would assign buttons to the wrong fields without any compile error.
   */
  private ActivityTestDebugBinding(@NonNull LinearLayout rootView, @NonNull Button buttonTest0,
      @NonNull Button buttonTest1, @NonNull Button buttonTest10, @NonNull Button buttonTest11,
      @NonNull Button buttonTest12, @NonNull Button buttonTest13, @NonNull Button buttonTest14,
      @NonNull Button buttonTest15, @NonNull Button buttonTest2, @NonNull Button buttonTest3,
      @NonNull Button buttonTest4, @NonNull Button buttonTest5, @NonNull Button buttonTest6,
      @NonNull Button buttonTest7, @NonNull Button buttonTest8, @NonNull Button buttonTest9,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.buttonTest0 = buttonTest0;
    this.buttonTest1 = buttonTest1;
    this.buttonTest10 = buttonTest10;
    this.buttonTest11 = buttonTest11;
    this.buttonTest12 = buttonTest12;
    this.buttonTest13 = buttonTest13;
    this.buttonTest14 = buttonTest14;
    this.buttonTest15 = buttonTest15;
    this.buttonTest2 = buttonTest2;
    this.buttonTest3 = buttonTest3;
    this.buttonTest4 = buttonTest4;
    this.buttonTest5 = buttonTest5;
    this.buttonTest6 = buttonTest6;
    this.buttonTest7 = buttonTest7;
    this.buttonTest8 = buttonTest8;
    this.buttonTest9 = buttonTest9;
    this.customActivityTitle = customActivityTitle;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, the form suited to a tree that becomes an
    // activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the parent only supplies layout params, and addView
    // below attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById walks rootView and its descendants, so the ids may appear anywhere in the tree.
   */
  @NonNull
  public static ActivityTestDebugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block holds all lookups; a break with id still set is the only way to reach the error
    // path below.
    missingId: {
      // If several views are missing, only the first in this sequence is reported, since the block
      // exits at the first null.
      id = R.id.button_Test0;
      Button buttonTest0 = (Button) rootView.findViewById(id);
      if (buttonTest0 == null) {
        break missingId;
      }

      id = R.id.button_Test1;
      Button buttonTest1 = (Button) rootView.findViewById(id);
      if (buttonTest1 == null) {
        break missingId;
      }

      id = R.id.button_Test10;
      Button buttonTest10 = (Button) rootView.findViewById(id);
      if (buttonTest10 == null) {
        break missingId;
      }

      id = R.id.button_Test11;
      Button buttonTest11 = (Button) rootView.findViewById(id);
      if (buttonTest11 == null) {
        break missingId;
      }

      id = R.id.button_Test12;
      Button buttonTest12 = (Button) rootView.findViewById(id);
      if (buttonTest12 == null) {
        break missingId;
      }

      id = R.id.button_Test13;
      Button buttonTest13 = (Button) rootView.findViewById(id);
      if (buttonTest13 == null) {
        break missingId;
      }

      id = R.id.button_Test14;
      Button buttonTest14 = (Button) rootView.findViewById(id);
      if (buttonTest14 == null) {
        break missingId;
      }

      id = R.id.button_Test15;
      Button buttonTest15 = (Button) rootView.findViewById(id);
      if (buttonTest15 == null) {
        break missingId;
      }

      id = R.id.button_Test2;
      Button buttonTest2 = (Button) rootView.findViewById(id);
      if (buttonTest2 == null) {
        break missingId;
      }

      id = R.id.button_Test3;
      Button buttonTest3 = (Button) rootView.findViewById(id);
      if (buttonTest3 == null) {
        break missingId;
      }

      id = R.id.button_Test4;
      Button buttonTest4 = (Button) rootView.findViewById(id);
      if (buttonTest4 == null) {
        break missingId;
      }

      id = R.id.button_Test5;
      Button buttonTest5 = (Button) rootView.findViewById(id);
      if (buttonTest5 == null) {
        break missingId;
      }

      id = R.id.button_Test6;
      Button buttonTest6 = (Button) rootView.findViewById(id);
      if (buttonTest6 == null) {
        break missingId;
      }

      id = R.id.button_Test7;
      Button buttonTest7 = (Button) rootView.findViewById(id);
      if (buttonTest7 == null) {
        break missingId;
      }

      id = R.id.button_Test8;
      Button buttonTest8 = (Button) rootView.findViewById(id);
      if (buttonTest8 == null) {
        break missingId;
      }

      id = R.id.button_Test9;
      Button buttonTest9 = (Button) rootView.findViewById(id);
      if (buttonTest9 == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = (TextView) rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // Reached only when every lookup found a view.
      return new ActivityTestDebugBinding((LinearLayout) rootView, buttonTest0, buttonTest1,
          buttonTest10, buttonTest11, buttonTest12, buttonTest13, buttonTest14, buttonTest15,
          buttonTest2, buttonTest3, buttonTest4, buttonTest5, buttonTest6, buttonTest7, buttonTest8,
          buttonTest9, customActivityTitle, textViewPrompt);
    }
    // Converts the integer id into its resource name so the message identifies the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, so callers never need null checks on
    // these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
