/*
 * Collects the widgets of the fragment_base_detail layout into a single object of final, typed
 * references. inflate turns the layout into views and delegates to bind. bind finds each of 20
 * views by id under the root and passes them to the private constructor. Unlike bindings with an
 * optional view, every field here is required, so a successful bind leaves none of them null. The
 * root is a LinearLayout, which getRoot returns as that type.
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

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;

public final class FragmentBaseDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the incoming view to LinearLayout, so the layout's top
   * element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBaseAntennaParam;

  @NonNull
  public final Button buttonSaveBase;

  @NonNull
  public final CustomCheckButton checkButtonAutoSave;

  /**
   * Most widgets here are CustomValueView. The field type must match the layout element, since the
   * result of findViewById is cast when it is assigned and a mismatch throws ClassCastException.
   */
  @NonNull
  public final CustomValueView editTextAltitude;

  @NonNull
  public final CustomValueView editTextBaseFormat;

  @NonNull
  public final CustomValueView editTextBaseID;

  @NonNull
  public final CustomValueView editTextBaseInclineAngle;

  @NonNull
  public final CustomValueView editTextBasePowerLevel;

  @NonNull
  public final CustomValueView editTextBaseSatellite;

  @NonNull
  public final CustomValueView editTextBaseSn;

  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomValueView editTextLatitude;

  @NonNull
  public final CustomValueView editTextLongitude;

  @NonNull
  public final CustomValueView editTextNorth;

  @NonNull
  public final CustomValueView editTextRefDistance;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomValueView textViewAntennaHeight;

  @NonNull
  public final CustomValueView textViewDateTime;

  /**
   * The only plain TextView among the bound views; the layout element with this id must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView textViewPrompt;

  /**
   * Private, so bind is the only way to build one, and it passes every view non-null.
   */
  private FragmentBaseDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBaseAntennaParam, @NonNull Button buttonSaveBase,
      @NonNull CustomCheckButton checkButtonAutoSave, @NonNull CustomValueView editTextAltitude,
      @NonNull CustomValueView editTextBaseFormat, @NonNull CustomValueView editTextBaseID,
      @NonNull CustomValueView editTextBaseInclineAngle,
      @NonNull CustomValueView editTextBasePowerLevel,
      @NonNull CustomValueView editTextBaseSatellite, @NonNull CustomValueView editTextBaseSn,
      @NonNull CustomValueView editTextEast, @NonNull CustomValueView editTextHeight,
      @NonNull CustomValueView editTextLatitude, @NonNull CustomValueView editTextLongitude,
      @NonNull CustomValueView editTextNorth, @NonNull CustomValueView editTextRefDistance,
      @NonNull LinearLayout linearLayoutButton, @NonNull CustomValueView textViewAntennaHeight,
      @NonNull CustomValueView textViewDateTime, @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.buttonBaseAntennaParam = buttonBaseAntennaParam;
    this.buttonSaveBase = buttonSaveBase;
    this.checkButtonAutoSave = checkButtonAutoSave;
    this.editTextAltitude = editTextAltitude;
    this.editTextBaseFormat = editTextBaseFormat;
    this.editTextBaseID = editTextBaseID;
    this.editTextBaseInclineAngle = editTextBaseInclineAngle;
    this.editTextBasePowerLevel = editTextBasePowerLevel;
    this.editTextBaseSatellite = editTextBaseSatellite;
    this.editTextBaseSn = editTextBaseSn;
    this.editTextEast = editTextEast;
    this.editTextHeight = editTextHeight;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextNorth = editTextNorth;
    this.editTextRefDistance = editTextRefDistance;
    this.linearLayoutButton = linearLayoutButton;
    this.textViewAntennaHeight = textViewAntennaHeight;
    this.textViewDateTime = textViewDateTime;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the view bind was called with, typed as LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentBaseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived LayoutParams and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams for the root from
    // parent while still returning the layout's own root, which bind needs. With attach true it
    // would return parent instead.
    View root = inflater.inflate(R.layout.fragment_base_detail, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, and only when asked. A null parent with
      // attachToParent true fails at this addView.
      parent.addView(root);
    }
    // Inflation and binding happen together, so a layout missing a required id throws here and not
    // later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentBaseDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A found view falls through to the next lookup and the last one returns from inside the
    // block. A break therefore lands after it with id set. If editText_East and textView_Prompt
    // are both missing, the error names editText_East because it is checked first.
    missingId: {
      id = R.id.button_BaseAntennaParam;
      Button buttonBaseAntennaParam = rootView.findViewById(id);
      if (buttonBaseAntennaParam == null) {
        break missingId;
      }

      id = R.id.button_Save_Base;
      Button buttonSaveBase = rootView.findViewById(id);
      if (buttonSaveBase == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoSave;
      CustomCheckButton checkButtonAutoSave = rootView.findViewById(id);
      if (checkButtonAutoSave == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomValueView editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_BaseFormat;
      CustomValueView editTextBaseFormat = rootView.findViewById(id);
      if (editTextBaseFormat == null) {
        break missingId;
      }

      id = R.id.editText_BaseID;
      CustomValueView editTextBaseID = rootView.findViewById(id);
      if (editTextBaseID == null) {
        break missingId;
      }

      id = R.id.editText_BaseInclineAngle;
      CustomValueView editTextBaseInclineAngle = rootView.findViewById(id);
      if (editTextBaseInclineAngle == null) {
        break missingId;
      }

      id = R.id.editText_BasePowerLevel;
      CustomValueView editTextBasePowerLevel = rootView.findViewById(id);
      if (editTextBasePowerLevel == null) {
        break missingId;
      }

      id = R.id.editText_BaseSatellite;
      CustomValueView editTextBaseSatellite = rootView.findViewById(id);
      if (editTextBaseSatellite == null) {
        break missingId;
      }

      id = R.id.editText_BaseSn;
      CustomValueView editTextBaseSn = rootView.findViewById(id);
      if (editTextBaseSn == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomValueView editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomValueView editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.editText_RefDistance;
      CustomValueView editTextRefDistance = rootView.findViewById(id);
      if (editTextRefDistance == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // Checked late in the order, so it is reported only when every earlier view was found.
      id = R.id.textView_AntennaHeight;
      CustomValueView textViewAntennaHeight = rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      id = R.id.textView_DateTime;
      CustomValueView textViewDateTime = rootView.findViewById(id);
      if (textViewDateTime == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      // Last required lookup; once it passes, nothing can stop the binding except the root cast
      // below.
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout, even though
      // every child lookup succeeded.
      return new FragmentBaseDetailBinding((LinearLayout) rootView, buttonBaseAntennaParam,
          buttonSaveBase, checkButtonAutoSave, editTextAltitude, editTextBaseFormat, editTextBaseID,
          editTextBaseInclineAngle, editTextBasePowerLevel, editTextBaseSatellite, editTextBaseSn,
          editTextEast, editTextHeight, editTextLatitude, editTextLongitude, editTextNorth,
          editTextRefDistance, linearLayoutButton, textViewAntennaHeight, textViewDateTime,
          textViewPrompt);
    }
    // Only the failure path reaches this line; it maps the int id to a name such as one ending in
    // id/button_Save_Base for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view through the fixed prefix plus its resource name, and no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
