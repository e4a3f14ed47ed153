/*
 * Holds typed references to the widgets of the customer service center screen, which include edit
 * fields and text views for company, contact and telephone details plus QR scan and image views.
 * inflate builds the activity_customer_service_center layout and passes its root to bind. bind
 * finds each widget by ID and builds the binding only when every one is present. All fields are
 * required, and the first missing one raises a NullPointerException naming its resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityCustomerServiceCenterBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
   * LinearLayout to fill this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton qrScanButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditText companyEdit;

  @NonNull
  public final CustomEditText contactEdit;

  @NonNull
  public final CustomEditText qrEdit;

  @NonNull
  public final CustomEditText telephoneEdit;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final TextView companyTextView;

  @NonNull
  public final TextView contactTextView;

  @NonNull
  public final TextView telephoneTextView;

  /**
   * Reached only from bind after every lookup succeeded, so none of the stored references is null.
   */
  private ActivityCustomerServiceCenterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton qrScanButton, @NonNull Button submitButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditText companyEdit,
      @NonNull CustomEditText contactEdit, @NonNull CustomEditText qrEdit,
      @NonNull CustomEditText telephoneEdit, @NonNull ImageView qrImageView,
      @NonNull LinearLayout displayLayout, @NonNull LinearLayout editLayout,
      @NonNull TextView companyTextView, @NonNull TextView contactTextView,
      @NonNull TextView telephoneTextView) {
    this.rootView = rootView;
    this.qrScanButton = qrScanButton;
    this.submitButton = submitButton;
    this.activityTitle = activityTitle;
    this.companyEdit = companyEdit;
    this.contactEdit = contactEdit;
    this.qrEdit = qrEdit;
    this.telephoneEdit = telephoneEdit;
    this.qrImageView = qrImageView;
    this.displayLayout = displayLayout;
    this.editLayout = editLayout;
    this.companyTextView = companyTextView;
    this.contactTextView = contactTextView;
    this.telephoneTextView = telephoneTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static ActivityCustomerServiceCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, while parent only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_customer_service_center, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each widget in rootView's subtree in a fixed order; all thirteen are required, so a
   * partial binding is never returned.
   */
  @NonNull
  public static ActivityCustomerServiceCenterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's ID. For
    // example, a layout that lacks edit_QR stops here right after edit_contact succeeds, and the
    // message reports edit_QR.
    missingId: {
      id = R.id.button_QR_scan;
      ImageButton qrScanButton = (ImageButton) rootView.findViewById(id);
      if (qrScanButton == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button submitButton = (Button) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.edit_company;
      CustomEditText companyEdit = (CustomEditText) rootView.findViewById(id);
      if (companyEdit == null) {
        break missingId;
      }

      id = R.id.edit_contact;
      CustomEditText contactEdit = (CustomEditText) rootView.findViewById(id);
      if (contactEdit == null) {
        break missingId;
      }

      id = R.id.edit_QR;
      CustomEditText qrEdit = (CustomEditText) rootView.findViewById(id);
      if (qrEdit == null) {
        break missingId;
      }

      id = R.id.edit_telephone;
      CustomEditText telephoneEdit = (CustomEditText) rootView.findViewById(id);
      if (telephoneEdit == null) {
        break missingId;
      }

      id = R.id.imageView_QR;
      ImageView qrImageView = (ImageView) rootView.findViewById(id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Display;
      LinearLayout displayLayout = (LinearLayout) rootView.findViewById(id);
      if (displayLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout editLayout = (LinearLayout) rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.textView_Company;
      TextView companyTextView = (TextView) rootView.findViewById(id);
      if (companyTextView == null) {
        break missingId;
      }

      id = R.id.textView_Contact;
      TextView contactTextView = (TextView) rootView.findViewById(id);
      if (contactTextView == null) {
        break missingId;
      }

      id = R.id.textView_Telephone;
      TextView telephoneTextView = (TextView) rootView.findViewById(id);
      if (telephoneTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type fails with a
      // ClassCastException rather than the missing-view error.
      return new ActivityCustomerServiceCenterBinding((LinearLayout) rootView, qrScanButton,
          submitButton, activityTitle, companyEdit, contactEdit, qrEdit, telephoneEdit, qrImageView,
          displayLayout, editLayout, companyTextView, contactTextView, telephoneTextView);
    }
    // Converts the numeric ID into its package:type/entry name, so the exception says which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
