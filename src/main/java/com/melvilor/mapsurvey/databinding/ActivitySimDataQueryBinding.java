/*
 * Wraps the activity_sim_data_query layout in a ViewBinding whose public final fields hold the
 * screen's views: an OK button, a title, two radio buttons inside a radio group, seven
 * CustomValueView fields and a waiting layout. Either inflate overload creates the view tree and
 * hands its root to bind, and bind can also wrap a tree inflated elsewhere. bind resolves each
 * required id under that root and throws a NullPointerException naming the first id it cannot
 * find. Otherwise it passes every view to the private constructor, so each field of a returned
 * binding is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, since the constructor is private; the final fields keep the views
 * found at bind time for the binding's whole life.
 */
public final class ActivitySimDataQueryBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as the RelativeLayout that bind casts to and that getRoot
   * returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final RadioButton radioButtonIccid;

  @NonNull
  public final RadioButton radioButtonSn;

  @NonNull
  public final RadioGroup radioGroupQuery;

  @NonNull
  public final CustomValueView textViewActivation;

  @NonNull
  public final CustomValueView textViewExpire;

  @NonNull
  public final CustomValueView textViewIccid;

  @NonNull
  public final CustomValueView textViewRemaining;

  @NonNull
  public final CustomValueView textViewState;

  @NonNull
  public final CustomValueView textViewTotal;

  @NonNull
  public final CustomValueView textViewUsage;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivitySimDataQueryBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull RadioButton radioButtonIccid,
      @NonNull RadioButton radioButtonSn, @NonNull RadioGroup radioGroupQuery,
      @NonNull CustomValueView textViewActivation, @NonNull CustomValueView textViewExpire,
      @NonNull CustomValueView textViewIccid, @NonNull CustomValueView textViewRemaining,
      @NonNull CustomValueView textViewState, @NonNull CustomValueView textViewTotal,
      @NonNull CustomValueView textViewUsage, @NonNull CustomWaittingLayout waittingLayout) {
    // Stores each view as given, with no lookup or check, because bind has already rejected any
    // missing view before calling here.
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.radioButtonIccid = radioButtonIccid;
    this.radioButtonSn = radioButtonSn;
    this.radioGroupQuery = radioGroupQuery;
    this.textViewActivation = textViewActivation;
    this.textViewExpire = textViewExpire;
    this.textViewIccid = textViewIccid;
    this.textViewRemaining = textViewRemaining;
    this.textViewState = textViewState;
    this.textViewTotal = textViewTotal;
    this.textViewUsage = textViewUsage;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimDataQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. With a null parent the inflater has no container
    // to build layout params from, so the root's layout_ attributes take effect only once a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimDataQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching, so the inflater still builds layout params
    // that fit parent but returns the layout's own root rather than parent; bind needs that root.
    View root = inflater.inflate(R.layout.activity_sim_data_query, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimDataQueryBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // A null lookup jumps past the constructor call to the throw, with id still holding the id
    // that failed. Lookups run in the listed order, so if both button_OK and waittingLayout were
    // missing, button_OK is the one named.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.radio_button_iccid;
      RadioButton radioButtonIccid = rootView.findViewById(id);
      if (radioButtonIccid == null) {
        break missingId;
      }

      id = R.id.radio_button_sn;
      RadioButton radioButtonSn = rootView.findViewById(id);
      if (radioButtonSn == null) {
        break missingId;
      }

      id = R.id.radioGroup_Query;
      RadioGroup radioGroupQuery = rootView.findViewById(id);
      if (radioGroupQuery == null) {
        break missingId;
      }

      id = R.id.textView_Activation;
      CustomValueView textViewActivation = rootView.findViewById(id);
      if (textViewActivation == null) {
        break missingId;
      }

      id = R.id.textView_Expire;
      CustomValueView textViewExpire = rootView.findViewById(id);
      if (textViewExpire == null) {
        break missingId;
      }

      id = R.id.textView_Iccid;
      CustomValueView textViewIccid = rootView.findViewById(id);
      if (textViewIccid == null) {
        break missingId;
      }

      id = R.id.textView_Remaining;
      CustomValueView textViewRemaining = rootView.findViewById(id);
      if (textViewRemaining == null) {
        break missingId;
      }

      id = R.id.textView_State;
      CustomValueView textViewState = rootView.findViewById(id);
      if (textViewState == null) {
        break missingId;
      }

      id = R.id.textView_Total;
      CustomValueView textViewTotal = rootView.findViewById(id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.textView_Usage;
      CustomValueView textViewUsage = rootView.findViewById(id);
      if (textViewUsage == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type ends in a
      // ClassCastException instead of the missing-view error.
      return new ActivitySimDataQueryBinding((RelativeLayout) rootView, buttonOK,
          customActivityTitle, radioButtonIccid, radioButtonSn, radioGroupQuery, textViewActivation,
          textViewExpire, textViewIccid, textViewRemaining, textViewState, textViewTotal,
          textViewUsage, waittingLayout);
    }
    // getResourceName turns the failed numeric id into its full package:type/entry name, which
    // becomes the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
