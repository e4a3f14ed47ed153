/*
 * Binds the views of the user feedback layout to typed fields, such as the contact, content and
 * email inputs, the attachment list, the submit controls and a waiting layout. The inflate methods
 * inflate the layout and pass its root to bind, and bind also accepts a root inflated elsewhere.
 * bind looks up every view by id in a fixed order. It throws on the first one it cannot find, and
 * otherwise constructs the instance with each field set once.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddFile;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editContact;

  @NonNull
  public final CustomEditText editContent;

  @NonNull
  public final CustomEditText editEmail;

  @NonNull
  public final LinearLayout linearLayoutFile;

  @NonNull
  public final ListView listAttachFile;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so bind is the only path to an instance and every argument has been checked for null
   * first.
   */
  private ActivityUserFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddFile, @NonNull Button buttonSubmit,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editContact,
      @NonNull CustomEditText editContent, @NonNull CustomEditText editEmail,
      @NonNull LinearLayout linearLayoutFile, @NonNull ListView listAttachFile,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAddFile = buttonAddFile;
    this.buttonSubmit = buttonSubmit;
    this.customActivityTitle = customActivityTitle;
    this.editContact = editContact;
    this.editContent = editContent;
    this.editEmail = editEmail;
    this.linearLayoutFile = linearLayoutFile;
    this.listAttachFile = listAttachFile;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attaching is false here
    // so the returned view is the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.activity_user_feedback, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFeedbackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each missing view breaks out of this block to the throw, so only the first absent id in this
    // order is reported; if edit_contact and waittingLayout were both missing, the error would
    // name edit_contact.
    missingId: {
      id = R.id.button_add_file;
      Button buttonAddFile = rootView.findViewById(id);
      if (buttonAddFile == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_contact;
      CustomEditText editContact = rootView.findViewById(id);
      if (editContact == null) {
        break missingId;
      }

      id = R.id.edit_content;
      CustomEditText editContent = rootView.findViewById(id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edit_email;
      CustomEditText editEmail = rootView.findViewById(id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.linearLayout_File;
      LinearLayout linearLayoutFile = rootView.findViewById(id);
      if (linearLayoutFile == null) {
        break missingId;
      }

      id = R.id.list_attach_file;
      ListView listAttachFile = rootView.findViewById(id);
      if (listAttachFile == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed; any other root type fails with
      // a ClassCastException.
      return new ActivityUserFeedbackBinding((RelativeLayout) rootView, buttonAddFile, buttonSubmit,
          customActivityTitle, editContact, editContent, editEmail, linearLayoutFile, listAttachFile,
          waittingLayout);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
