/*
 * Gives typed access to the sixteen views of the activity_tps_e_bubble_setting layout, whose root
 * must be a LinearLayout. Both inflate methods end in bind, and callers can also pass an already
 * inflated root to bind directly. bind finds every view by ID and only then calls the private
 * constructor. That constructor is reachable only from bind after all lookups succeed, so every
 * public field is non-null and fixed for the object's life. A layout missing any of the views
 * fails inside bind instead of at first use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.device.tps.setting.DrawTpsEBubbleView;
import com.melvilor.mapsurvey.R;

/**
 * Implements the ViewBinding contract so generic code can reach the layout root through getRoot
 * without knowing the concrete fields.
 */
public final class ActivityTpsEBubbleSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the contract to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final DrawTpsEBubbleView drawTpsEBubbleView;

  /**
   * Field names drop the underscores of the layout IDs: this field is bound to linearLayout_Laser.
   * The other LinearLayouts and textViewValue follow the same pattern, so search the layout by the
   * underscored ID.
   */
  @NonNull
  public final LinearLayout linearLayoutLaser;

  @NonNull
  public final LinearLayout linearLayoutTiltLimit;

  @NonNull
  public final LinearLayout linearLayoutTiltMode;

  /**
   * Six laser radio buttons (levels 1 to 5 plus off) and three tilt ones are held as separate
   * fields. This class keeps no selection state and does not link them to each other.
   */
  @NonNull
  public final RadioButton radioLaserLevel1;

  @NonNull
  public final RadioButton radioLaserLevel2;

  @NonNull
  public final RadioButton radioLaserLevel3;

  @NonNull
  public final RadioButton radioLaserLevel4;

  @NonNull
  public final RadioButton radioLaserLevel5;

  @NonNull
  public final RadioButton radioLaserOff;

  @NonNull
  public final RadioButton radioTiltDouble;

  @NonNull
  public final RadioButton radioTiltOff;

  @NonNull
  public final RadioButton radioTiltSingle;

  /**
   * Bound to seekbar_tilt_limit; this class sets no range, progress or listener on it.
   */
  @NonNull
  public final SeekBar seekbarTiltLimit;

  @NonNull
  public final TextView textViewValue;

  private ActivityTpsEBubbleSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawTpsEBubbleView drawTpsEBubbleView, @NonNull LinearLayout linearLayoutLaser,
      @NonNull LinearLayout linearLayoutTiltLimit, @NonNull LinearLayout linearLayoutTiltMode,
      @NonNull RadioButton radioLaserLevel1, @NonNull RadioButton radioLaserLevel2,
      @NonNull RadioButton radioLaserLevel3, @NonNull RadioButton radioLaserLevel4,
      @NonNull RadioButton radioLaserLevel5, @NonNull RadioButton radioLaserOff,
      @NonNull RadioButton radioTiltDouble, @NonNull RadioButton radioTiltOff,
      @NonNull RadioButton radioTiltSingle, @NonNull SeekBar seekbarTiltLimit,
      @NonNull TextView textViewValue) {
    // Only stores references and wires no listeners, so screen behaviour must be set up by the
    // caller after bind returns.
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.drawTpsEBubbleView = drawTpsEBubbleView;
    this.linearLayoutLaser = linearLayoutLaser;
    this.linearLayoutTiltLimit = linearLayoutTiltLimit;
    this.linearLayoutTiltMode = linearLayoutTiltMode;
    this.radioLaserLevel1 = radioLaserLevel1;
    this.radioLaserLevel2 = radioLaserLevel2;
    this.radioLaserLevel3 = radioLaserLevel3;
    this.radioLaserLevel4 = radioLaserLevel4;
    this.radioLaserLevel5 = radioLaserLevel5;
    this.radioLaserOff = radioLaserOff;
    this.radioTiltDouble = radioTiltDouble;
    this.radioTiltOff = radioTiltOff;
    this.radioTiltSingle = radioTiltSingle;
    this.seekbarTiltLimit = seekbarTiltLimit;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsEBubbleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root takes no layout params from a container and is not attached;
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsEBubbleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true. With attach true,
    // LayoutInflater would return the parent instead of the layout root, and bind needs the layout
    // root. Passing parent still lets the root take layout params from it.
    View root = inflater.inflate(R.layout.activity_tps_e_bubble_setting, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsEBubbleSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, leaving id set to
    // the ID just tried. A successful run always leaves through the return, so the code after the
    // block runs only on failure.
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawTpsEBubbleView;
      DrawTpsEBubbleView drawTpsEBubbleView = rootView.findViewById(id);
      if (drawTpsEBubbleView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Laser;
      LinearLayout linearLayoutLaser = rootView.findViewById(id);
      if (linearLayoutLaser == null) {
        break missingId;
      }

      id = R.id.linearLayout_TiltLimit;
      LinearLayout linearLayoutTiltLimit = rootView.findViewById(id);
      if (linearLayoutTiltLimit == null) {
        break missingId;
      }

      id = R.id.linearLayout_TiltMode;
      LinearLayout linearLayoutTiltMode = rootView.findViewById(id);
      if (linearLayoutTiltMode == null) {
        break missingId;
      }

      id = R.id.radio_laser_level_1;
      RadioButton radioLaserLevel1 = rootView.findViewById(id);
      if (radioLaserLevel1 == null) {
        break missingId;
      }

      id = R.id.radio_laser_level_2;
      RadioButton radioLaserLevel2 = rootView.findViewById(id);
      if (radioLaserLevel2 == null) {
        break missingId;
      }

      id = R.id.radio_laser_level_3;
      RadioButton radioLaserLevel3 = rootView.findViewById(id);
      if (radioLaserLevel3 == null) {
        break missingId;
      }

      id = R.id.radio_laser_level_4;
      RadioButton radioLaserLevel4 = rootView.findViewById(id);
      if (radioLaserLevel4 == null) {
        break missingId;
      }

      id = R.id.radio_laser_level_5;
      RadioButton radioLaserLevel5 = rootView.findViewById(id);
      if (radioLaserLevel5 == null) {
        break missingId;
      }

      id = R.id.radio_laser_off;
      RadioButton radioLaserOff = rootView.findViewById(id);
      if (radioLaserOff == null) {
        break missingId;
      }

      id = R.id.radio_tilt_double;
      RadioButton radioTiltDouble = rootView.findViewById(id);
      if (radioTiltDouble == null) {
        break missingId;
      }

      id = R.id.radio_tilt_off;
      RadioButton radioTiltOff = rootView.findViewById(id);
      if (radioTiltOff == null) {
        break missingId;
      }

      id = R.id.radio_tilt_single;
      RadioButton radioTiltSingle = rootView.findViewById(id);
      if (radioTiltSingle == null) {
        break missingId;
      }

      id = R.id.seekbar_tilt_limit;
      SeekBar seekbarTiltLimit = rootView.findViewById(id);
      if (seekbarTiltLimit == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView textViewValue = rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityTpsEBubbleSettingBinding((LinearLayout) rootView, customActivityTitle,
          drawTpsEBubbleView, linearLayoutLaser, linearLayoutTiltLimit, linearLayoutTiltMode,
          radioLaserLevel1, radioLaserLevel2, radioLaserLevel3, radioLaserLevel4, radioLaserLevel5,
          radioLaserOff, radioTiltDouble, radioTiltOff, radioTiltSingle, seekbarTiltLimit,
          textViewValue);
    }
    // Converts the numeric ID to its resource name so the message names the view, with an entry
    // such as textView_Value. If radio_laser_off and textView_Value are both absent, only
    // radio_laser_off is reported because it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
