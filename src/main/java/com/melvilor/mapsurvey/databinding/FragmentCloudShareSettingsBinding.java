/*
 * Binds the fragment_cloud_share_settings layout. inflate builds the view tree and delegates to
 * bind, which resolves seven custom widgets by id and passes them, with the root LinearLayout, to
 * the private constructor. Every field is final and set once, so a binding reflects exactly the
 * view tree it was made from. If any of the seven ids is absent, bind throws a
 * NullPointerException naming the first absent id in lookup order instead of returning a partial
 * object.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Holds typed references to the required views of fragment_cloud_share_settings; each field uses a
 * widget type from com.melvilor.base.widget.
 */
public final class FragmentCloudShareSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the given root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextIP;

  /**
   * The only field of type CustomPasswordEditText; the other two editText fields are
   * CustomEditTextLayout.
   */
  @NonNull
  public final CustomPasswordEditText editTextPassword;

  @NonNull
  public final CustomEditTextLayout editTextPort;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditEncrypted;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectEffectiveTime;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectProtocol;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectServer;

  /**
   * Only bind calls this, after all seven views have been found.
   */
  private FragmentCloudShareSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextIP, @NonNull CustomPasswordEditText editTextPassword,
      @NonNull CustomEditTextLayout editTextPort,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditEncrypted,
      @NonNull CustomTextViewLayoutSelect layoutSelectEffectiveTime,
      @NonNull CustomTextViewLayoutSelect layoutSelectProtocol,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectServer) {
    this.rootView = rootView;
    this.editTextIP = editTextIP;
    this.editTextPassword = editTextPassword;
    this.editTextPort = editTextPort;
    this.layoutSelectEditEncrypted = layoutSelectEditEncrypted;
    this.layoutSelectEffectiveTime = layoutSelectEffectiveTime;
    this.layoutSelectProtocol = layoutSelectProtocol;
    this.layoutSelectServer = layoutSelectServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudShareSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: there is no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudShareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent, so inflate returns the layout's own
    // root and not parent.
    View root = inflater.inflate(R.layout.fragment_cloud_share_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudShareSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Example: with editText_IP and editText_Password present and editText_Port missing, the block
    // exits with id equal to R.id.editText_Port, and the four layoutSelect ids are not looked up.
    missingId: {
      id = R.id.editText_IP;
      CustomEditTextLayout editTextIP = rootView.findViewById(id);
      if (editTextIP == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomEditTextLayout editTextPort = rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Encrypted;
      CustomTextViewLayoutSelectEdit layoutSelectEditEncrypted = rootView.findViewById(id);
      if (layoutSelectEditEncrypted == null) {
        break missingId;
      }

      id = R.id.layoutSelect_EffectiveTime;
      CustomTextViewLayoutSelect layoutSelectEffectiveTime = rootView.findViewById(id);
      if (layoutSelectEffectiveTime == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Protocol;
      CustomTextViewLayoutSelect layoutSelectProtocol = rootView.findViewById(id);
      if (layoutSelectProtocol == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Server;
      CustomTextViewLayoutSelectCustom layoutSelectServer = rootView.findViewById(id);
      if (layoutSelectServer == null) {
        break missingId;
      }

      // Seven successful lookups lead here. A root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new FragmentCloudShareSettingsBinding((LinearLayout) rootView, editTextIP,
          editTextPassword, editTextPort, layoutSelectEditEncrypted, layoutSelectEffectiveTime,
          layoutSelectProtocol, layoutSelectServer);
    }
    // Resolves the failing id to its resource name for the message. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
