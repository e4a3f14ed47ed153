/*
 * Binds the views of the activity_point_library_v2 layout to final fields, so callers reach them
 * without repeated lookups. Instances come from inflate, which builds the layout from resources
 * and passes its root to bind, or from bind called on a tree that was inflated elsewhere. bind
 * looks up each required child by id in a fixed order and throws on the first one that is absent.
 * inputViewCustom is the one child allowed to be null. The root must be a RelativeLayout, because
 * bind casts it to that type.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityPointLibraryV2Binding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to this type, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout customActivityTitle;

  @NonNull
  public final RadioButton radioButtonBLH;

  @NonNull
  public final RadioButton radioButtonNEh;

  @NonNull
  public final RadioGroup radioGroupDisplay;

  @NonNull
  public final ImageView imageButtonMode;

  @NonNull
  public final LinearLayout linearLayoutDisplay;

  @NonNull
  public final LinearLayout linearLayoutDisplayMode;

  /**
   * The only field that may be null: bind stores whatever the lookup returns without checking it,
   * so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument except
   * inputViewCustom for null.
   */
  private ActivityPointLibraryV2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout customActivityTitle, @NonNull RadioButton radioButtonBLH,
      @NonNull RadioButton radioButtonNEh, @NonNull RadioGroup radioGroupDisplay,
      @NonNull ImageView imageButtonMode, @NonNull LinearLayout linearLayoutDisplay,
      @NonNull LinearLayout linearLayoutDisplayMode, @Nullable CustomInputView inputViewCustom,
      @NonNull TabLayout tabLayoutFragment, @NonNull NoScrollViewPager viewPagerFragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.radioButtonBLH = radioButtonBLH;
    this.radioButtonNEh = radioButtonNEh;
    this.radioGroupDisplay = radioGroupDisplay;
    this.imageButtonMode = imageButtonMode;
    this.linearLayoutDisplay = linearLayoutDisplay;
    this.linearLayoutDisplayMode = linearLayoutDisplayMode;
    this.inputViewCustom = inputViewCustom;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointLibraryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointLibraryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this call returns the layout's own root rather than the
    // parent. A given parent only supplies layout params, and any attaching is done afterwards by
    // addView, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_point_library_v2, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointLibraryV2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Each failed lookup breaks out of this labeled block past the return and lands on the error
    // code with id still set. For example, if both imageButton_Mode and radioButtonBLH are absent,
    // the break happens while id holds imageButton_Mode, so that is the name reported.
    missingId: {
      id = R.id.customActivityTitle;
      LinearLayout customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageButton_Mode;
      ImageView imageButtonMode = rootView.findViewById(id);
      if (imageButtonMode == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above leaves id untouched, so a missing inputViewCustom can never be
      // the name in the error.
      id = R.id.linearLayout_Display;
      LinearLayout linearLayoutDisplay = rootView.findViewById(id);
      if (linearLayoutDisplay == null) {
        break missingId;
      }

      id = R.id.linearLayout_DisplayMode;
      LinearLayout linearLayoutDisplayMode = rootView.findViewById(id);
      if (linearLayoutDisplayMode == null) {
        break missingId;
      }

      id = R.id.radioButtonBLH;
      RadioButton radioButtonBLH = rootView.findViewById(id);
      if (radioButtonBLH == null) {
        break missingId;
      }

      id = R.id.radioButtonNEh;
      RadioButton radioButtonNEh = rootView.findViewById(id);
      if (radioButtonNEh == null) {
        break missingId;
      }

      id = R.id.radioGroup_Display;
      RadioGroup radioGroupDisplay = rootView.findViewById(id);
      if (radioGroupDisplay == null) {
        break missingId;
      }

      id = R.id.tabLayout_Fragment;
      TabLayout tabLayoutFragment = rootView.findViewById(id);
      if (tabLayoutFragment == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      NoScrollViewPager viewPagerFragment = rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // ClassCastException, not with the missing-id message.
      return new ActivityPointLibraryV2Binding((RelativeLayout) rootView, customActivityTitle,
          radioButtonBLH, radioButtonNEh, radioGroupDisplay, imageButtonMode, linearLayoutDisplay,
          linearLayoutDisplayMode, inputViewCustom, tabLayoutFragment, viewPagerFragment,
          waittingLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
