/*
 * Binds the point attribute save layout to seventeen final fields, among them a tab layout, a view
 * pager and several custom input widgets. The inflate overloads inflate the layout, optionally add
 * the root to a parent, and pass it to bind. bind looks up each id in a fixed order and throws on
 * the first required view it cannot find. The one view looked up without a check is stored as
 * found, so it alone may be null. getRoot returns the root LinearLayout that bind received.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

/**
 * Sixteen fields are guaranteed non-null once bind returns; inputViewCustom is the only one that
 * may be null.
 */
public final class ActivityPointAttributeSaveFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button_ImageNote;

  @NonNull
  public final Button button_OK;

  @NonNull
  public final CheckBox checkbox_MidPile;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editText_Code;

  @NonNull
  public final CustomEditText editText_Name;

  @NonNull
  public final ImageView imageView_AntennaImage;

  /**
   * Null when the inflated layout has no view with this id, so any code using it has to check for
   * null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelect_LayerName;

  @NonNull
  public final LinearLayout linearLayout_Antenna;

  @NonNull
  public final LinearLayout linearLayout_Button;

  @NonNull
  public final LinearLayout linearLayout_Record;

  @NonNull
  public final LinearLayout linearLayout_SurveySettings;

  /**
   * TabLayout comes from the Material Components library. The view with this id must be a
   * TabLayout or a subclass for the typed lookup in bind to succeed.
   */
  @NonNull
  public final TabLayout tabLayout_Fragment;

  @NonNull
  public final TextView textView_AntennaValue;

  @NonNull
  public final TextView textView_Note;

  @NonNull
  public final NoScrollViewPager viewPager_Fragment;

  /**
   * Private; only bind calls it, after all sixteen required lookups succeed, passing
   * inputViewCustom through as found.
   */
  private ActivityPointAttributeSaveFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button button_ImageNote, @NonNull Button button_OK,
      @NonNull CheckBox checkbox_MidPile, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editText_Code, @NonNull CustomEditText editText_Name,
      @NonNull ImageView imageView_AntennaImage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelect_LayerName,
      @NonNull LinearLayout linearLayout_Antenna, @NonNull LinearLayout linearLayout_Button,
      @NonNull LinearLayout linearLayout_Record,
      @NonNull LinearLayout linearLayout_SurveySettings,
      @NonNull TabLayout tabLayout_Fragment, @NonNull TextView textView_AntennaValue,
      @NonNull TextView textView_Note, @NonNull NoScrollViewPager viewPager_Fragment) {
    this.rootView = rootView;
    this.button_ImageNote = button_ImageNote;
    this.button_OK = button_OK;
    this.checkbox_MidPile = checkbox_MidPile;
    this.customActivityTitle = customActivityTitle;
    this.editText_Code = editText_Code;
    this.editText_Name = editText_Name;
    this.imageView_AntennaImage = imageView_AntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelect_LayerName = layoutSelect_LayerName;
    this.linearLayout_Antenna = linearLayout_Antenna;
    this.linearLayout_Button = linearLayout_Button;
    this.linearLayout_Record = linearLayout_Record;
    this.linearLayout_SurveySettings = linearLayout_SurveySettings;
    this.tabLayout_Fragment = tabLayout_Fragment;
    this.textView_AntennaValue = textView_AntennaValue;
    this.textView_Note = textView_Note;
    this.viewPager_Fragment = viewPager_Fragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointAttributeSaveFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointAttributeSaveFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root itself. Attaching is done by
    // the explicit addView below, and bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.activity_point_attribute_save_fragment, parent, false);
    // When true, parent must be non-null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointAttributeSaveFragmentBinding bind(@NonNull View rootView) {
    // All views but the optional input view are required; the first one not found is reported.
    int id;
    // A failed required lookup breaks out of this labeled block with id set to that lookup's id.
    // The return at its end is reached only if none broke out, so the throw below runs only on
    // failure.
    missingId: {
      id = R.id.button_ImageNote;
      Button button_ImageNote = rootView.findViewById(id);
      if (button_ImageNote == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button button_OK = rootView.findViewById(id);
      if (button_OK == null) {
        break missingId;
      }

      id = R.id.checkbox_MidPile;
      CheckBox checkbox_MidPile = rootView.findViewById(id);
      if (checkbox_MidPile == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editText_Code = rootView.findViewById(id);
      if (editText_Code == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editText_Name = rootView.findViewById(id);
      if (editText_Name == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageView_AntennaImage = rootView.findViewById(id);
      if (imageView_AntennaImage == null) {
        break missingId;
      }

      // Looked up without setting id or checking the result, so a missing input view neither
      // breaks out nor changes which id a later failed lookup reports. For example, if this view
      // and the layer selector are both absent, the exception names the layer selector's id.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelect_LayerName = rootView.findViewById(id);
      if (layoutSelect_LayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayout_Antenna = rootView.findViewById(id);
      if (linearLayout_Antenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayout_Button = rootView.findViewById(id);
      if (linearLayout_Button == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayout_Record = rootView.findViewById(id);
      if (linearLayout_Record == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayout_SurveySettings = rootView.findViewById(id);
      if (linearLayout_SurveySettings == null) {
        break missingId;
      }

      id = R.id.tabLayout_Fragment;
      TabLayout tabLayout_Fragment = rootView.findViewById(id);
      if (tabLayout_Fragment == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textView_AntennaValue = rootView.findViewById(id);
      if (textView_AntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_Note;
      TextView textView_Note = rootView.findViewById(id);
      if (textView_Note == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      // This is the last required lookup; passing it means every required view exists and the
      // return below runs.
      NoScrollViewPager viewPager_Fragment = rootView.findViewById(id);
      if (viewPager_Fragment == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout; otherwise
      // ClassCastException is thrown even with all children present.
      return new ActivityPointAttributeSaveFragmentBinding((LinearLayout) rootView, button_ImageNote,
          button_OK, checkbox_MidPile, customActivityTitle, editText_Code, editText_Name,
          imageView_AntennaImage, inputViewCustom, layoutSelect_LayerName, linearLayout_Antenna,
          linearLayout_Button, linearLayout_Record, linearLayout_SurveySettings, tabLayout_Fragment,
          textView_AntennaValue, textView_Note, viewPager_Fragment);
    }
    // getResourceName converts the int id from the failed lookup into its package:type/entry name,
    // such as one ending in id/textView_Note when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required id thus fails at bind time rather than leaving a null field
    // for later code to hit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
