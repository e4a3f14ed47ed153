/*
 * Holds typed references to the views of the activity_main_cad_piling_stakeout layout, so an
 * activity can reach its buttons, text fields, menus, compass, drawing panel and cocos2dx surface
 * without looking each one up again. Control runs from either inflate overload into bind, which
 * finds all 26 child views in a fixed order and then calls the private constructor. If any lookup
 * fails, bind throws instead of returning a partly filled holder. The layout's root must be a
 * LinearLayout, because bind casts it to one. Instances keep only final references and share no
 * other state.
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
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.piling.DrawPilingCompassView;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ResizeLayout;

/**
 * Implements ViewBinding, so callers can treat it like any other binding and reach the inflated
 * tree through getRoot.
 */
public final class ActivityMainCadPilingStakeoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot; the constructor
   * receives it already cast to LinearLayout by bind.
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

  /**
   * Typed as the piling module's own view class rather than a plain View, so callers can use its
   * methods without casting.
   */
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

  /**
   * The three landarex fields hold views from the cocos2dx library and are checked in bind like
   * every other child; a layout without them cannot be bound.
   */
  @NonNull
  public final Cocos2dxEditBox landarexEditText;

  @NonNull
  public final ResizeLayout landarexResizeLayout;

  @NonNull
  public final Cocos2dxGLSurfaceView landarexSurfaceView;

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

  /**
   * Held as MxCadDrawPanelView; the layout entry with this ID must be that class or a subclass, or
   * the cast in bind fails.
   */
  @NonNull
  public final MxCadDrawPanelView viewDrawPanel;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityMainCadPilingStakeoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonStart, @NonNull CustomCompass compassState,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull CustomInfoView customDisplayInfoView,
      @NonNull DrawPilingCompassView drawPilingCompassView,
      @NonNull ImageButton imageButtonShowLeft, @NonNull LinearLayout linearLayoutBottom,
      @NonNull LinearLayout linearLayoutDelta, @NonNull LinearLayout linearLayoutMenuBottom,
      @NonNull LinearLayout linearLayoutMenuLeftRight, @NonNull LinearLayout linearLayoutModeValue,
      @NonNull Cocos2dxEditBox landarexEditText, @NonNull ResizeLayout landarexResizeLayout,
      @NonNull Cocos2dxGLSurfaceView landarexSurfaceView, @NonNull TextView textViewDeltaAngle,
      @NonNull TextView textViewDeltaEast, @NonNull TextView textViewDeltaNorth,
      @NonNull TextView textViewDistance, @NonNull TextView textViewEast,
      @NonNull TextView textViewModeValue, @NonNull TextView textViewNorth,
      @NonNull CustomToolMenuHorizontal toolMenuBottom, @NonNull CustomToolMenu toolMenuLeft,
      @NonNull CustomToolMenu toolMenuRight, @NonNull MxCadDrawPanelView viewDrawPanel,
      @NonNull CustomWaittingLayout waittingLayout) {
    // Plain assignments with no checks or copying; the fields point at the same view objects that
    // live in the inflated tree.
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
    this.landarexEditText = landarexEditText;
    this.landarexResizeLayout = landarexResizeLayout;
    this.landarexSurfaceView = landarexSurfaceView;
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
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the same LinearLayout that bind received, not a copy; adding it to a window is left to
   * the caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is never attached and its layout_ attributes have no parent to
   * resolve against; suited to setContentView, which supplies its own parent.
   */
  @NonNull
  public static ActivityMainCadPilingStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainCadPilingStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout parameters come from that container, but always passes
    // false for attaching so one path handles both cases; attaching, if asked, happens just below.
    View root = inflater.inflate(R.layout.activity_main_cad_piling_stakeout, parent, false);
    if (attachToParent) {
      // The view is added after inflation rather than by the inflater, so the tree already exists
      // when bind runs.
      parent.addView(root);
    }
    // Both overloads finish here, so a layout missing a required view fails the same way however
    // it was inflated.
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere; the checks below are the only guard that the tree matches
   * this layout.
   */
  @NonNull
  public static ActivityMainCadPilingStakeoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block works as an early exit: each break skips the return and falls to the throw
    // below, with id still holding the ID that failed.
    missingId: {
      // id is set before each lookup so that, on a break, it names exactly the view that was not
      // found.
      id = R.id.button_Start;
      // A view that exists but has a different class gives a ClassCastException here, not the
      // missing-view message; only a null result is reported by name.
      Button buttonStart = (Button) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.compassState;
      CustomCompass compassState = (CustomCompass) rootView.findViewById(id);
      if (compassState == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = (CustomInfoView) rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.drawPilingCompassView;
      // The order of the checks fixes which ID is reported when several are missing: only the
      // first failure in this sequence appears in the message.
      DrawPilingCompassView drawPilingCompassView = (DrawPilingCompassView) rootView.findViewById(id);
      if (drawPilingCompassView == null) {
        break missingId;
      }

      id = R.id.imageButton_ShowLeft;
      ImageButton imageButtonShowLeft = (ImageButton) rootView.findViewById(id);
      if (imageButtonShowLeft == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bottom;
      LinearLayout linearLayoutBottom = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delta;
      LinearLayout linearLayoutDelta = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDelta == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuBottom;
      LinearLayout linearLayoutMenuBottom = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMenuBottom == null) {
        break missingId;
      }

      id = R.id.linearLayout_MenuLeftRight;
      LinearLayout linearLayoutMenuLeftRight = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMenuLeftRight == null) {
        break missingId;
      }

      id = R.id.linearLayout_ModeValue;
      LinearLayout linearLayoutModeValue = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutModeValue == null) {
        break missingId;
      }

      id = R.id.landarexEditText;
      Cocos2dxEditBox landarexEditText = (Cocos2dxEditBox) rootView.findViewById(id);
      if (landarexEditText == null) {
        break missingId;
      }

      id = R.id.landarexResizeLayout;
      ResizeLayout landarexResizeLayout = (ResizeLayout) rootView.findViewById(id);
      if (landarexResizeLayout == null) {
        break missingId;
      }

      id = R.id.landarexSurfaceView;
      Cocos2dxGLSurfaceView landarexSurfaceView = (Cocos2dxGLSurfaceView) rootView.findViewById(id);
      if (landarexSurfaceView == null) {
        break missingId;
      }

      id = R.id.textView_DeltaAngle;
      TextView textViewDeltaAngle = (TextView) rootView.findViewById(id);
      if (textViewDeltaAngle == null) {
        break missingId;
      }

      id = R.id.textView_DeltaEast;
      TextView textViewDeltaEast = (TextView) rootView.findViewById(id);
      if (textViewDeltaEast == null) {
        break missingId;
      }

      id = R.id.textView_DeltaNorth;
      TextView textViewDeltaNorth = (TextView) rootView.findViewById(id);
      if (textViewDeltaNorth == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView textViewDistance = (TextView) rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = (TextView) rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      id = R.id.textView_ModeValue;
      TextView textViewModeValue = (TextView) rootView.findViewById(id);
      if (textViewModeValue == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = (TextView) rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      // Two different menu classes are used, the horizontal one for the bottom and CustomToolMenu
      // for left and right, so swapping their IDs in the layout breaks the casts.
      id = R.id.tool_menu_bottom;
      CustomToolMenuHorizontal toolMenuBottom = (CustomToolMenuHorizontal) rootView.findViewById(id);
      if (toolMenuBottom == null) {
        break missingId;
      }

      id = R.id.tool_menu_left;
      CustomToolMenu toolMenuLeft = (CustomToolMenu) rootView.findViewById(id);
      if (toolMenuLeft == null) {
        break missingId;
      }

      id = R.id.tool_menu_right;
      CustomToolMenu toolMenuRight = (CustomToolMenu) rootView.findViewById(id);
      if (toolMenuRight == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      MxCadDrawPanelView viewDrawPanel = (MxCadDrawPanelView) rootView.findViewById(id);
      if (viewDrawPanel == null) {
        break missingId;
      }

      // Last check; reaching the return below means all 26 lookups gave non-null views.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Casting the root here means a layout whose top element is not a LinearLayout fails with
      // ClassCastException even when every child is present.
      return new ActivityMainCadPilingStakeoutBinding((LinearLayout) rootView, buttonStart,
          compassState, customActivityTitle, customDisplayInfoView, drawPilingCompassView,
          imageButtonShowLeft, linearLayoutBottom, linearLayoutDelta, linearLayoutMenuBottom,
          linearLayoutMenuLeftRight, linearLayoutModeValue, landarexEditText, landarexResizeLayout,
          landarexSurfaceView, textViewDeltaAngle, textViewDeltaEast, textViewDeltaNorth,
          textViewDistance, textViewEast, textViewModeValue, textViewNorth, toolMenuBottom,
          toolMenuLeft, toolMenuRight, viewDrawPanel, waittingLayout);
    }
    // Turns the numeric ID into its full resource name. For example, if only tool_menu_left is
    // absent, the 22 earlier checks pass, id holds R.id.tool_menu_left, and the message ends with
    // id/tool_menu_left.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException carrying that name, so a caller catching other
    // exception types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
