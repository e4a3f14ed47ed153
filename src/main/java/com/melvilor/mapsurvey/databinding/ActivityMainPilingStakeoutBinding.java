/*
 * Binds the views of the activity_main_piling_stakeout layout to typed final fields, so callers
 * reach each child without repeated lookups. An instance comes from inflate, which inflates the
 * layout and passes its root to bind, or from bind directly on a view that is already inflated.
 * bind looks up twenty-two child views in a fixed order and stops at the first one it cannot find.
 * Because of that, any instance that exists has every field non-null. The object holds no other
 * state, and its fields never change after construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.piling.DrawPilingCompassView;

public final class ActivityMainPilingStakeoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind fills it by casting the view it is
   * given to LinearLayout, so the layout's root element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomCompass compassState;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  @NonNull
  public final DrawPilingCompassView drawPilingCompassView;

  @NonNull
  public final ImageButton imageButtonShowLeft;

  @NonNull
  public final LinearLayout linearLayoutBottom;

  @NonNull
  public final LinearLayout linearLayoutDelta;

  @NonNull
  public final LinearLayout linearLayoutMenuBottom;

  @NonNull
  public final LinearLayout linearLayoutMenuLeftRight;

  @NonNull
  public final LinearLayout linearLayoutModeValue;

  @NonNull
  public final TextView textViewDeltaAngle;

  @NonNull
  public final TextView textViewDeltaEast;

  @NonNull
  public final TextView textViewDeltaNorth;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewEast;

  @NonNull
  public final TextView textViewModeValue;

  @NonNull
  public final TextView textViewNorth;

  @NonNull
  public final CustomToolMenuHorizontal toolMenuBottom;

  @NonNull
  public final CustomToolMenu toolMenuLeft;

  @NonNull
  public final CustomToolMenu toolMenuRight;

  @NonNull
  public final DrawPanelView viewDrawPanel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the arguments.
   */
  private ActivityMainPilingStakeoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonStart, @NonNull CustomCompass compassState,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomInfoView customDisplayInfoView,
      @NonNull DrawPilingCompassView drawPilingCompassView,
      @NonNull ImageButton imageButtonShowLeft, @NonNull LinearLayout linearLayoutBottom,
      @NonNull LinearLayout linearLayoutDelta, @NonNull LinearLayout linearLayoutMenuBottom,
      @NonNull LinearLayout linearLayoutMenuLeftRight,
      @NonNull LinearLayout linearLayoutModeValue, @NonNull TextView textViewDeltaAngle,
      @NonNull TextView textViewDeltaEast, @NonNull TextView textViewDeltaNorth,
      @NonNull TextView textViewDistance, @NonNull TextView textViewEast,
      @NonNull TextView textViewModeValue, @NonNull TextView textViewNorth,
      @NonNull CustomToolMenuHorizontal toolMenuBottom, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomToolMenu toolMenuRight, @NonNull DrawPanelView viewDrawPanel) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.compassState = compassState;
    this.customActivityTitle = customActivityTitle;
    this.customDisplayInfoView = customDisplayInfoView;
    this.drawPilingCompassView = drawPilingCompassView;
    this.imageButtonShowLeft = imageButtonShowLeft;
    this.linearLayoutBottom = linearLayoutBottom;
    this.linearLayoutDelta = linearLayoutDelta;
    this.linearLayoutMenuBottom = linearLayoutMenuBottom;
    this.linearLayoutMenuLeftRight = linearLayoutMenuLeftRight;
    this.linearLayoutModeValue = linearLayoutModeValue;
    this.textViewDeltaAngle = textViewDeltaAngle;
    this.textViewDeltaEast = textViewDeltaEast;
    this.textViewDeltaNorth = textViewDeltaNorth;
    this.textViewDistance = textViewDistance;
    this.textViewEast = textViewEast;
    this.textViewModeValue = textViewModeValue;
    this.textViewNorth = textViewNorth;
    this.toolMenuBottom = toolMenuBottom;
    this.toolMenuLeft = toolMenuLeft;
    this.toolMenuRight = toolMenuRight;
    this.viewDrawPanel = viewDrawPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, on every call.
    return rootView;
  }

  @NonNull
  public static ActivityMainPilingStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere. The caller must put getRoot() into a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPilingStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root, but always passes
    // false for attaching. If the inflater attached the view itself, it would return the parent
    // instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_main_piling_stakeout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPilingStakeoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // The labeled block gives failure a single exit. Any null lookup breaks out to the throw
    // below, and the return inside the block runs only when all twenty-two lookups succeed.
    missingId: {
      id = R.id.button_Start;
      // findViewById searches rootView and its descendants. Its result is cast to the local's
      // type, so a view with this id but a different class throws ClassCastException instead of
      // yielding null.
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.compassState;
      CustomCompass compassState = rootView.findViewById(id);
      if (compassState == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.drawPilingCompassView;
      DrawPilingCompassView drawPilingCompassView = rootView.findViewById(id);
      if (drawPilingCompassView == null) {
        break missingId;
      }

      id = R.id.imageButton_ShowLeft;
      ImageButton imageButtonShowLeft = rootView.findViewById(id);
      if (imageButtonShowLeft == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delta;
      LinearLayout linearLayoutDelta = rootView.findViewById(id);
      if (linearLayoutDelta == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuBottom;
      LinearLayout linearLayoutMenuBottom = rootView.findViewById(id);
      if (linearLayoutMenuBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = rootView.findViewById(id);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_ModeValue;
      LinearLayout linearLayoutModeValue = rootView.findViewById(id);
      if (linearLayoutModeValue == null) {
        break missingId;
      }

      id = R.id.textView_DeltaAngle;
      TextView textViewDeltaAngle = rootView.findViewById(id);
      if (textViewDeltaAngle == null) {
        break missingId;
      }

      id = R.id.textView_DeltaEast;
      TextView textViewDeltaEast = rootView.findViewById(id);
      if (textViewDeltaEast == null) {
        break missingId;
      }

      id = R.id.textView_DeltaNorth;
      TextView textViewDeltaNorth = rootView.findViewById(id);
      if (textViewDeltaNorth == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView textViewDistance = rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      id = R.id.textView_ModeValue;
      TextView textViewModeValue = rootView.findViewById(id);
      if (textViewModeValue == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu toolMenuRight = rootView.findViewById(id);
      if (toolMenuRight == null) {
        break missingId;
      }

      // Last lookup. When several views are missing, only the first one in this order is reported,
      // so the order of these checks decides the error message.
      id = R.id.view_DrawPanel;
      DrawPanelView viewDrawPanel = rootView.findViewById(id);
      if (viewDrawPanel == null) {
        break missingId;
      }

      // This cast runs only after every child has been found. A layout whose root is not a
      // LinearLayout therefore fails here with ClassCastException.
      return new ActivityMainPilingStakeoutBinding((LinearLayout) rootView, buttonStart,
          compassState, customActivityTitle, customDisplayInfoView, drawPilingCompassView,
          imageButtonShowLeft, linearLayoutBottom, linearLayoutDelta, linearLayoutMenuBottom,
          linearLayoutMenuLeftRight, linearLayoutModeValue, textViewDeltaAngle, textViewDeltaEast,
          textViewDeltaNorth, textViewDistance, textViewEast, textViewModeValue, textViewNorth,
          toolMenuBottom, toolMenuLeft, toolMenuRight, viewDrawPanel);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // the first lookup fails, the message names the button_Start id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
