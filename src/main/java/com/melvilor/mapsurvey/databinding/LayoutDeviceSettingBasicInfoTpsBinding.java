/*
 * Binds one inflated settings layout by looking up thirteen of its child views once and keeping
 * them in final public fields. The inflate overloads build the view tree from a layout resource
 * and then call bind. bind looks up each child by id in a fixed order and passes the whole set to
 * the private constructor. A missing id stops binding with a NullPointerException that names it,
 * so no returned instance holds a null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutDeviceSettingBasicInfoTpsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; this is the exact view passed into bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is set once from bind's lookup, so it stays tied to the same
   * child view while this binding exists.
   */
  @NonNull
  public final CustomCheckButton checkBuzzer;

  @NonNull
  public final CustomCheckButton checkSwapSides;

  @NonNull
  public final CustomEditTextLayout editHumidity;

  @NonNull
  public final CustomEditTextLayout editPpm;

  @NonNull
  public final CustomEditTextLayout editPress;

  @NonNull
  public final CustomEditTextLayout editProjectionScale;

  @NonNull
  public final CustomEditTextLayout editRefractor;

  @NonNull
  public final CustomEditTextLayout editTemperature;

  @NonNull
  public final ImageButton buttonRefresh;

  /**
   * Typed as LinearLayout, so the view that carries id imageButton_Switch must be a LinearLayout
   * or a subclass of it, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final CustomTextViewLayoutSelect selectVerticalAngleMode;

  @NonNull
  public final LinearLayout layoutPress;

  @NonNull
  public final LinearLayout layoutRefresh;

  /**
   * Only bind calls this, and it does so only after every lookup returned a view, so all arguments
   * are non-null.
   */
  private LayoutDeviceSettingBasicInfoTpsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkBuzzer, @NonNull CustomCheckButton checkSwapSides,
      @NonNull CustomEditTextLayout editHumidity, @NonNull CustomEditTextLayout editPpm,
      @NonNull CustomEditTextLayout editPress, @NonNull CustomEditTextLayout editProjectionScale,
      @NonNull CustomEditTextLayout editRefractor, @NonNull CustomEditTextLayout editTemperature,
      @NonNull ImageButton buttonRefresh, @NonNull LinearLayout switchLayout,
      @NonNull CustomTextViewLayoutSelect selectVerticalAngleMode,
      @NonNull LinearLayout layoutPress, @NonNull LinearLayout layoutRefresh) {
    this.rootView = rootView;
    this.checkBuzzer = checkBuzzer;
    this.checkSwapSides = checkSwapSides;
    this.editHumidity = editHumidity;
    this.editPpm = editPpm;
    this.editPress = editPress;
    this.editProjectionScale = editProjectionScale;
    this.editRefractor = editRefractor;
    this.editTemperature = editTemperature;
    this.buttonRefresh = buttonRefresh;
    this.switchLayout = switchLayout;
    this.selectVerticalAngleMode = selectVerticalAngleMode;
    this.layoutPress = layoutPress;
    this.layoutRefresh = layoutRefresh;
  }

  /**
   * Returns the same LinearLayout on every call; nothing in the class replaces it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the caller must add the returned root to a container.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoTpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is kept false so the inflater returns the layout's own root rather than parent;
   * parent still shapes the generated layout params.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoTpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_setting_basic_info_tps, parent, false);
    // Attaching after inflation means the view that is added is the one bind searches and getRoot
    // returns.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree under rootView, so a required view may sit at any
   * depth. Only its id and its class must match.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoTpsBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id for the error message.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. With both checkButton_Buzzer and
      // editText_PPM missing, only checkButton_Buzzer appears in the error.
      id = R.id.checkButton_Buzzer;
      CustomCheckButton checkBuzzer = rootView.findViewById(id);
      if (checkBuzzer == null) {
        break missingId;
      }

      id = R.id.checkButton_SwapSides;
      CustomCheckButton checkSwapSides = rootView.findViewById(id);
      if (checkSwapSides == null) {
        break missingId;
      }

      id = R.id.editText_Humidity;
      CustomEditTextLayout editHumidity = rootView.findViewById(id);
      if (editHumidity == null) {
        break missingId;
      }

      id = R.id.editText_PPM;
      CustomEditTextLayout editPpm = rootView.findViewById(id);
      if (editPpm == null) {
        break missingId;
      }

      id = R.id.editText_Press;
      CustomEditTextLayout editPress = rootView.findViewById(id);
      if (editPress == null) {
        break missingId;
      }

      id = R.id.editText_ProjectionScale;
      CustomEditTextLayout editProjectionScale = rootView.findViewById(id);
      if (editProjectionScale == null) {
        break missingId;
      }

      id = R.id.editText_Refractor;
      CustomEditTextLayout editRefractor = rootView.findViewById(id);
      if (editRefractor == null) {
        break missingId;
      }

      id = R.id.editText_Temperature;
      CustomEditTextLayout editTemperature = rootView.findViewById(id);
      if (editTemperature == null) {
        break missingId;
      }

      id = R.id.imageButton_Refresh;
      ImageButton buttonRefresh = rootView.findViewById(id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.imageButton_Switch;
      LinearLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.layoutSelect_VerticalAngleMode;
      CustomTextViewLayoutSelect selectVerticalAngleMode = rootView.findViewById(id);
      if (selectVerticalAngleMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Press;
      LinearLayout layoutPress = rootView.findViewById(id);
      if (layoutPress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Refresh;
      LinearLayout layoutRefresh = rootView.findViewById(id);
      if (layoutRefresh == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout; any other root throws
      // ClassCastException even though every child was found.
      return new LayoutDeviceSettingBasicInfoTpsBinding((LinearLayout) rootView, checkBuzzer,
          checkSwapSides, editHumidity, editPpm, editPress, editProjectionScale, editRefractor,
          editTemperature, buttonRefresh, switchLayout, selectVerticalAngleMode, layoutPress,
          layoutRefresh);
    }
    // id holds the lookup that broke out of the block; getResourceName expands it to its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
