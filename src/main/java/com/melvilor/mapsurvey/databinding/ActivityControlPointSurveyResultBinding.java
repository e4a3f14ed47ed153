/*
 * Holds direct references to all twenty-six views of the control point survey result screen, so
 * callers reach them through fields instead of repeated lookups. A caller gets an instance from
 * inflate, which builds the layout and passes its root to bind, or calls bind on a root it already
 * has. bind looks up each required view by resource id and throws a NullPointerException naming
 * the first id it cannot find. As a result, an instance exists only when every view is present,
 * and getRoot hands back the outer LinearLayout for the caller to display or attach.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.record.DrawControlPointView;

/**
 * All fields are final and set once by the private constructor, so the references never change
 * after bind returns.
 */
public final class ActivityControlPointSurveyResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Button giveUpButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  /**
   * Bound from the view with id editText_East1 but typed as TextView. The east, north, height and
   * name fields all follow this pattern, numbered 1 to 4 after their editText_ ids.
   */
  @NonNull
  public final TextView east1Text;

  @NonNull
  public final TextView east2Text;

  @NonNull
  public final TextView east3Text;

  @NonNull
  public final TextView east4Text;

  @NonNull
  public final TextView height1Text;

  @NonNull
  public final TextView height2Text;

  @NonNull
  public final TextView height3Text;

  @NonNull
  public final TextView height4Text;

  @NonNull
  public final TextView name1Text;

  @NonNull
  public final TextView name2Text;

  @NonNull
  public final TextView name3Text;

  @NonNull
  public final TextView name4Text;

  @NonNull
  public final TextView north1Text;

  @NonNull
  public final TextView north2Text;

  @NonNull
  public final TextView north3Text;

  @NonNull
  public final TextView north4Text;

  @NonNull
  public final CustomTextViewListLayout avgCoordLayout;

  @NonNull
  public final CustomTextViewListLayout resultLayout;

  /**
   * Bound from textView_East, a separate view from the four numbered east fields; northLabel
   * likewise comes from textView_North.
   */
  @NonNull
  public final TextView eastLabel;

  @NonNull
  public final TextView northLabel;

  /**
   * Bound from view_DrawPanel; bind's cast requires that view to be a DrawControlPointView or a
   * subclass.
   */
  @NonNull
  public final DrawControlPointView drawPanel;

  /**
   * Bound from the id viewListLayout_Result and typed as TextView, so that view must be a TextView
   * or a subclass or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final TextView resultListLayout;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned a non-null view.
   */
  private ActivityControlPointSurveyResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button exportButton, @NonNull Button giveUpButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull TextView east1Text,
      @NonNull TextView east2Text, @NonNull TextView east3Text, @NonNull TextView east4Text,
      @NonNull TextView height1Text, @NonNull TextView height2Text, @NonNull TextView height3Text,
      @NonNull TextView height4Text, @NonNull TextView name1Text, @NonNull TextView name2Text,
      @NonNull TextView name3Text, @NonNull TextView name4Text, @NonNull TextView north1Text,
      @NonNull TextView north2Text, @NonNull TextView north3Text, @NonNull TextView north4Text,
      @NonNull CustomTextViewListLayout avgCoordLayout,
      @NonNull CustomTextViewListLayout resultLayout, @NonNull TextView eastLabel,
      @NonNull TextView northLabel, @NonNull DrawControlPointView drawPanel,
      @NonNull TextView resultListLayout) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.giveUpButton = giveUpButton;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.east1Text = east1Text;
    this.east2Text = east2Text;
    this.east3Text = east3Text;
    this.east4Text = east4Text;
    this.height1Text = height1Text;
    this.height2Text = height2Text;
    this.height3Text = height3Text;
    this.height4Text = height4Text;
    this.name1Text = name1Text;
    this.name2Text = name2Text;
    this.name3Text = name3Text;
    this.name4Text = name4Text;
    this.north1Text = north1Text;
    this.north2Text = north2Text;
    this.north3Text = north3Text;
    this.north4Text = north4Text;
    this.avgCoordLayout = avgCoordLayout;
    this.resultLayout = resultLayout;
    this.eastLabel = eastLabel;
    this.northLabel = northLabel;
    this.drawPanel = drawPanel;
    this.resultListLayout = resultListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlPointSurveyResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without layout parameters from any
    // parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlPointSurveyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never adds the view itself, while a non-null parent
    // still supplies the layout parameters for the root. When attachToParent is true, parent must
    // be non-null or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_control_point_survey_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching first does not change the lookups, because bind searches only within root and its
    // descendants.
    return bind(root);
  }

  @NonNull
  public static ActivityControlPointSurveyResultBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; when a lookup fails, break leaves the block with id
    // still holding the missing id, which the error message below reads.
    int id;
    // Labeled block: any null result breaks out to the throw after the block, so the return inside
    // is reached only when all lookups succeed. Lookups run in field order, so only the first
    // missing id is reported.
    missingId: {
      id = R.id.button_Export;
      // findViewById searches rootView and its descendants; if the view under this id is not a
      // Button, the cast throws ClassCastException rather than reaching the null check.
      Button exportButton = (Button) rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.button_GiveUp;
      Button giveUpButton = (Button) rootView.findViewById(id);
      if (giveUpButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_East1;
      TextView east1Text = (TextView) rootView.findViewById(id);
      if (east1Text == null) {
        break missingId;
      }

      id = R.id.editText_East2;
      TextView east2Text = (TextView) rootView.findViewById(id);
      if (east2Text == null) {
        break missingId;
      }

      id = R.id.editText_East3;
      TextView east3Text = (TextView) rootView.findViewById(id);
      if (east3Text == null) {
        break missingId;
      }

      id = R.id.editText_East4;
      TextView east4Text = (TextView) rootView.findViewById(id);
      if (east4Text == null) {
        break missingId;
      }

      id = R.id.editText_Height1;
      TextView height1Text = (TextView) rootView.findViewById(id);
      if (height1Text == null) {
        break missingId;
      }

      id = R.id.editText_Height2;
      TextView height2Text = (TextView) rootView.findViewById(id);
      if (height2Text == null) {
        break missingId;
      }

      id = R.id.editText_Height3;
      TextView height3Text = (TextView) rootView.findViewById(id);
      if (height3Text == null) {
        break missingId;
      }

      id = R.id.editText_Height4;
      TextView height4Text = (TextView) rootView.findViewById(id);
      if (height4Text == null) {
        break missingId;
      }

      id = R.id.editText_Name1;
      TextView name1Text = (TextView) rootView.findViewById(id);
      if (name1Text == null) {
        break missingId;
      }

      id = R.id.editText_Name2;
      TextView name2Text = (TextView) rootView.findViewById(id);
      if (name2Text == null) {
        break missingId;
      }

      id = R.id.editText_Name3;
      TextView name3Text = (TextView) rootView.findViewById(id);
      if (name3Text == null) {
        break missingId;
      }

      id = R.id.editText_Name4;
      TextView name4Text = (TextView) rootView.findViewById(id);
      if (name4Text == null) {
        break missingId;
      }

      id = R.id.editText_North1;
      TextView north1Text = (TextView) rootView.findViewById(id);
      if (north1Text == null) {
        break missingId;
      }

      id = R.id.editText_North2;
      TextView north2Text = (TextView) rootView.findViewById(id);
      if (north2Text == null) {
        break missingId;
      }

      id = R.id.editText_North3;
      TextView north3Text = (TextView) rootView.findViewById(id);
      if (north3Text == null) {
        break missingId;
      }

      id = R.id.editText_North4;
      TextView north4Text = (TextView) rootView.findViewById(id);
      if (north4Text == null) {
        break missingId;
      }

      id = R.id.linearLayout_AvgCoord;
      CustomTextViewListLayout avgCoordLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (avgCoordLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultLayout = (CustomTextViewListLayout) rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView eastLabel = (TextView) rootView.findViewById(id);
      if (eastLabel == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView northLabel = (TextView) rootView.findViewById(id);
      if (northLabel == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      DrawControlPointView drawPanel = (DrawControlPointView) rootView.findViewById(id);
      if (drawPanel == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      TextView resultListLayout = (TextView) rootView.findViewById(id);
      if (resultListLayout == null) {
        break missingId;
      }

      // The root is cast here only after every child lookup has passed, so a root that is not a
      // LinearLayout fails with ClassCastException at this point.
      return new ActivityControlPointSurveyResultBinding((LinearLayout) rootView, exportButton,
          giveUpButton, okButton, activityTitle, east1Text, east2Text, east3Text, east4Text,
          height1Text, height2Text, height3Text, height4Text, name1Text, name2Text, name3Text,
          name4Text, north1Text, north2Text, north3Text, north4Text, avgCoordLayout, resultLayout,
          eastLabel, northLabel, drawPanel, resultListLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/entry form, so a missing button_OK is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
