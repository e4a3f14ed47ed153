/*
 * Binds the satellite-status layout fragment_state_sate_view, whose root is a LinearLayout, to
 * typed fields for its views, so callers read fields instead of repeating findViewById. Both
 * inflate overloads end in bind, which looks up every required view once by resource id and either
 * returns a fully populated instance or throws. As a result, no view field of a constructed
 * binding is null. The root is held twice: privately for getRoot and publicly as rootLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckBox;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.device.gnssinfo.SateMapView;
import com.melvilor.device.gnssinfo.SateSnrView;
import com.melvilor.mapsurvey.R;

public final class FragmentStateSateViewBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object that bind cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckBox checkBoxBD;

  @NonNull
  public final CustomCheckBox checkBoxGAL;

  @NonNull
  public final CustomCheckBox checkBoxGLN;

  @NonNull
  public final CustomCheckBox checkBoxGPS;

  @NonNull
  public final CustomCheckBox checkBoxIRNSS;

  @NonNull
  public final CustomCheckBox checkBoxOther;

  @NonNull
  public final CustomCheckBox checkBoxQZSS;

  @NonNull
  public final CustomCheckBox checkBoxSBAS;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  @NonNull
  public final LinearLayout linearLayoutSetting;

  @NonNull
  public final SateMapView sateMapView;

  @NonNull
  public final SateSnrView sateSnrView;

  // The same view as the root, exposed publicly.
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private, so instances come only from bind, which passes views it has already found and cast.
   */
  private FragmentStateSateViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckBox checkBoxBD, @NonNull CustomCheckBox checkBoxGAL,
      @NonNull CustomCheckBox checkBoxGLN, @NonNull CustomCheckBox checkBoxGPS,
      @NonNull CustomCheckBox checkBoxIRNSS, @NonNull CustomCheckBox checkBoxOther,
      @NonNull CustomCheckBox checkBoxQZSS, @NonNull CustomCheckBox checkBoxSBAS,
      @NonNull CustomInfoView customDisplayInfoView, @NonNull LinearLayout linearLayoutSetting,
      @NonNull SateMapView sateMapView, @NonNull SateSnrView sateSnrView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.checkBoxBD = checkBoxBD;
    this.checkBoxGAL = checkBoxGAL;
    this.checkBoxGLN = checkBoxGLN;
    this.checkBoxGPS = checkBoxGPS;
    this.checkBoxIRNSS = checkBoxIRNSS;
    this.checkBoxOther = checkBoxOther;
    this.checkBoxQZSS = checkBoxQZSS;
    this.checkBoxSBAS = checkBoxSBAS;
    this.customDisplayInfoView = customDisplayInfoView;
    this.linearLayoutSetting = linearLayoutSetting;
    this.sateMapView = sateMapView;
    this.sateSnrView = sateSnrView;
    this.rootLayout = rootLayout;
  }

  /**
   * Satisfies the ViewBinding contract; a fragment would typically return this from its
   * view-creation callback.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no LayoutParams built from its layout attributes and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentStateSateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStateSateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build LayoutParams of
    // the parent's type from the root's layout attributes. It also makes inflate return the
    // inflated root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_state_sate_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStateSateViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    // Every lookup breaks to the same exit, skipping the constructor. Lookups run in the listed
    // order, so only the first missing id is reported. For example, if checkBox_BD is found but
    // checkBox_GAL is not, id holds R.id.checkBox_GAL when the break happens.
    missingId: {
      id = R.id.checkBox_BD;
      // findViewById searches the root and its descendants. A view with this id but another class
      // fails this cast with ClassCastException rather than reaching the missing-view path.
      CustomCheckBox checkBoxBD = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxBD == null) {
        break missingId;
      }

      id = R.id.checkBox_GAL;
      CustomCheckBox checkBoxGAL = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxGAL == null) {
        break missingId;
      }

      id = R.id.checkBox_GLN;
      CustomCheckBox checkBoxGLN = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxGLN == null) {
        break missingId;
      }

      id = R.id.checkBox_GPS;
      CustomCheckBox checkBoxGPS = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxGPS == null) {
        break missingId;
      }

      id = R.id.checkBox_IRNSS;
      CustomCheckBox checkBoxIRNSS = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxIRNSS == null) {
        break missingId;
      }

      id = R.id.checkBox_Other;
      CustomCheckBox checkBoxOther = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxOther == null) {
        break missingId;
      }

      id = R.id.checkBox_QZSS;
      CustomCheckBox checkBoxQZSS = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxQZSS == null) {
        break missingId;
      }

      id = R.id.checkBox_SBAS;
      CustomCheckBox checkBoxSBAS = (CustomCheckBox) rootView.findViewById(id);
      if (checkBoxSBAS == null) {
        break missingId;
      }

      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = (CustomInfoView) rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Setting;
      LinearLayout linearLayoutSetting = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSetting == null) {
        break missingId;
      }

      id = R.id.sate_map_view;
      SateMapView sateMapView = (SateMapView) rootView.findViewById(id);
      if (sateMapView == null) {
        break missingId;
      }

      id = R.id.sate_snr_view;
      SateSnrView sateSnrView = (SateSnrView) rootView.findViewById(id);
      if (sateSnrView == null) {
        break missingId;
      }

      // Cast once and passed as both rootView and rootLayout, so getRoot() and rootLayout are the
      // same instance. A root that is not a LinearLayout fails here, after all child lookups have
      // succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new FragmentStateSateViewBinding(rootLayout, checkBoxBD, checkBoxGAL,
          checkBoxGLN, checkBoxGPS, checkBoxIRNSS, checkBoxOther, checkBoxQZSS, checkBoxSBAS,
          customDisplayInfoView, linearLayoutSetting, sateMapView, sateSnrView, rootLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout without a required id breaks at bind time rather than at the
    // first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
