/*
 * Binds four child views of R.layout.activity_electric_angle_bisector (an OK button, a title bar
 * and two text list layouts) to typed final fields under a LinearLayout root. inflate creates the
 * tree and hands it to bind. bind looks the ids up in order and throws with the name of the first
 * missing id instead of returning a partly filled instance.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityElectricAngleBisectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  /**
   * Bound from id customActivityTitle under a different field name, so a search for
   * customActivityTitle in this class finds only the id.
   */
  @NonNull
  public final CustomActivityTitle titleBar;

  /**
   * Bound from id linearLayout_Result but typed CustomTextViewListLayout; the view with that id
   * must be of that type, or the cast in bind fails.
   */
  @NonNull
  public final CustomTextViewListLayout resultListLayout;

  /**
   * Shares its type with resultListLayout, so the two differ only by id (viewListLayoutTowerPoint)
   * and by their position in the constructor call.
   */
  @NonNull
  public final CustomTextViewListLayout towerPointListLayout;

  private ActivityElectricAngleBisectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button okButton, @NonNull CustomActivityTitle titleBar,
      @NonNull CustomTextViewListLayout resultListLayout,
      @NonNull CustomTextViewListLayout towerPointListLayout) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.titleBar = titleBar;
    this.resultListLayout = resultListLayout;
    this.towerPointListLayout = towerPointListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectricAngleBisectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation, unless attachToParent is true; then
   * parent must be non-null for the later addView.
   */
  @NonNull
  public static ActivityElectricAngleBisectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_electric_angle_bisector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElectricAngleBisectorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the last id tried names the missing one.
    int id;
    // Example: if button_OK is present but customActivityTitle is not, the block exits with id set
    // to R.id.customActivityTitle, and the two list layouts are never looked up.
    missingId: {
      id = R.id.button_OK;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle titleBar = (CustomActivityTitle) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultListLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (resultListLayout == null) {
        break missingId;
      }

      id = R.id.viewListLayoutTowerPoint;
      CustomTextViewListLayout towerPointListLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (towerPointListLayout == null) {
        break missingId;
      }

      return new ActivityElectricAngleBisectorBinding((LinearLayout) rootView, okButton, titleBar,
          resultListLayout, towerPointListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
