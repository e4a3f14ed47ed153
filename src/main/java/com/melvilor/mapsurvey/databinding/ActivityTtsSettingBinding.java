/*
 * Collects typed references to the views of the activity_tts_setting layout into one immutable
 * object. The inflate methods build the view tree and pass its root to bind. bind looks up every
 * required child by ID in a fixed order. It then either returns a binding holding all of them,
 * with the root cast to LinearLayout, or throws an exception naming the first ID it could not
 * find. Instances come only from bind, through the private constructor, so every field refers to a
 * view of that one tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * Implementing ViewBinding lets code that knows only that interface reach the bound tree through
 * getRoot.
 */
public final class ActivityTtsSettingBinding implements ViewBinding {
  /**
   * bind casts the view it was given to LinearLayout, so a root of any other type fails with
   * ClassCastException after all child lookups have succeeded, not with the missing-view
   * exception.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each view field holds whatever findViewById returned for its ID when searching the root and
   * its descendants, so if an ID occurs more than once in the tree, only the match that search
   * returns is reachable here.
   */
  @NonNull
  public final CustomCheckButton checkButtonTtsEnable;

  @NonNull
  public final CustomCheckButton checkPromptBatteryWarning;

  @NonNull
  public final CustomCheckButton checkPromptRange;

  @NonNull
  public final CustomCheckButton checkPromptSavePoint;

  @NonNull
  public final CustomCheckButton checkPromptStakeout;

  @NonNull
  public final CustomCheckButton checkPromptSurveyPoint;

  @NonNull
  public final CustomCheckButton checkReportDataLink;

  @NonNull
  public final CustomCheckButton checkReportInsStatus;

  @NonNull
  public final CustomCheckButton checkReportSolutionStatus;

  @NonNull
  public final CustomCheckButton checkReportStakeout;

  @NonNull
  public final CustomCheckButton checkReportWorkMode;

  @NonNull
  public final CustomEventLayout eventLayoutTtsSetting;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPromptBatteryWarning;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPromptRange;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPromptSavePoint;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPromptStakeout;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPromptSurveyPoint;

  @NonNull
  public final LinearLayout linearLayoutBasicInfo;

  @NonNull
  public final LinearLayout linearLayoutGnss;

  @NonNull
  public final LinearLayout linearLayoutNewSound;

  @NonNull
  public final LinearLayout linearLayoutSound;

  @NonNull
  public final LinearLayout linearLayoutTts;

  /**
   * These SeekBars are only located here; their range, progress and listeners are whatever the
   * layout or the caller sets.
   */
  @NonNull
  public final SeekBar seekbarVolumeTone;

  @NonNull
  public final SeekBar seekbarVolumeTts;

  private ActivityTtsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkButtonTtsEnable,
      @NonNull CustomCheckButton checkPromptBatteryWarning,
      @NonNull CustomCheckButton checkPromptRange,
      @NonNull CustomCheckButton checkPromptSavePoint,
      @NonNull CustomCheckButton checkPromptStakeout,
      @NonNull CustomCheckButton checkPromptSurveyPoint,
      @NonNull CustomCheckButton checkReportDataLink,
      @NonNull CustomCheckButton checkReportInsStatus,
      @NonNull CustomCheckButton checkReportSolutionStatus,
      @NonNull CustomCheckButton checkReportStakeout,
      @NonNull CustomCheckButton checkReportWorkMode,
      @NonNull CustomEventLayout eventLayoutTtsSetting,
      @NonNull CustomTextViewLayoutSelect layoutSelectPromptBatteryWarning,
      @NonNull CustomTextViewLayoutSelect layoutSelectPromptRange,
      @NonNull CustomTextViewLayoutSelect layoutSelectPromptSavePoint,
      @NonNull CustomTextViewLayoutSelect layoutSelectPromptStakeout,
      @NonNull CustomTextViewLayoutSelect layoutSelectPromptSurveyPoint,
      @NonNull LinearLayout linearLayoutBasicInfo, @NonNull LinearLayout linearLayoutGnss,
      @NonNull LinearLayout linearLayoutNewSound, @NonNull LinearLayout linearLayoutSound,
      @NonNull LinearLayout linearLayoutTts, @NonNull SeekBar seekbarVolumeTone,
      @NonNull SeekBar seekbarVolumeTts) {
    this.rootView = rootView;
    this.checkButtonTtsEnable = checkButtonTtsEnable;
    this.checkPromptBatteryWarning = checkPromptBatteryWarning;
    this.checkPromptRange = checkPromptRange;
    this.checkPromptSavePoint = checkPromptSavePoint;
    this.checkPromptStakeout = checkPromptStakeout;
    this.checkPromptSurveyPoint = checkPromptSurveyPoint;
    this.checkReportDataLink = checkReportDataLink;
    this.checkReportInsStatus = checkReportInsStatus;
    this.checkReportSolutionStatus = checkReportSolutionStatus;
    this.checkReportStakeout = checkReportStakeout;
    this.checkReportWorkMode = checkReportWorkMode;
    this.eventLayoutTtsSetting = eventLayoutTtsSetting;
    this.layoutSelectPromptBatteryWarning = layoutSelectPromptBatteryWarning;
    this.layoutSelectPromptRange = layoutSelectPromptRange;
    this.layoutSelectPromptSavePoint = layoutSelectPromptSavePoint;
    this.layoutSelectPromptStakeout = layoutSelectPromptStakeout;
    this.layoutSelectPromptSurveyPoint = layoutSelectPromptSurveyPoint;
    this.linearLayoutBasicInfo = linearLayoutBasicInfo;
    this.linearLayoutGnss = linearLayoutGnss;
    this.linearLayoutNewSound = linearLayoutNewSound;
    this.linearLayoutSound = linearLayoutSound;
    this.linearLayoutTts = linearLayoutTts;
    this.seekbarVolumeTone = seekbarVolumeTone;
    this.seekbarVolumeTts = seekbarVolumeTts;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers get LinearLayout methods without a
   * cast; this is the view to install as content or to add to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams for the root, so the
   * root's layout_* attributes from the XML are not applied until some parent supplies params.
   */
  @NonNull
  public static ActivityTtsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static ActivityTtsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent; bind must
    // search from that root. A non-null parent still lets the inflater create fitting LayoutParams
    // for it.
    View root = inflater.inflate(R.layout.activity_tts_setting, parent, false);
    if (attachToParent) {
      // The root is added as the last child of parent, using the LayoutParams created during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout, or a view whose tree holds all
   * twenty-four required IDs; the method never returns null.
   */
  @NonNull
  public static ActivityTtsSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id still set
    // to the ID that failed. For example, if check_prompt_range is absent, the first two lookups
    // succeed, id becomes R.id.check_prompt_range, its lookup returns null, and the exception
    // names that resource.
    missingId: {
      // Lookups run in declaration order, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.checkButton_tts_enable;
      CustomCheckButton checkButtonTtsEnable = rootView.findViewById(id);
      if (checkButtonTtsEnable == null) {
        break missingId;
      }

      id = R.id.check_prompt_battery_warning;
      CustomCheckButton checkPromptBatteryWarning = rootView.findViewById(id);
      if (checkPromptBatteryWarning == null) {
        break missingId;
      }

      id = R.id.check_prompt_range;
      CustomCheckButton checkPromptRange = rootView.findViewById(id);
      if (checkPromptRange == null) {
        break missingId;
      }

      id = R.id.check_prompt_save_point;
      CustomCheckButton checkPromptSavePoint = rootView.findViewById(id);
      if (checkPromptSavePoint == null) {
        break missingId;
      }

      id = R.id.check_prompt_stakeout;
      CustomCheckButton checkPromptStakeout = rootView.findViewById(id);
      if (checkPromptStakeout == null) {
        break missingId;
      }

      id = R.id.check_prompt_survey_point;
      CustomCheckButton checkPromptSurveyPoint = rootView.findViewById(id);
      if (checkPromptSurveyPoint == null) {
        break missingId;
      }

      id = R.id.check_report_data_link;
      CustomCheckButton checkReportDataLink = rootView.findViewById(id);
      if (checkReportDataLink == null) {
        break missingId;
      }

      id = R.id.check_report_ins_status;
      CustomCheckButton checkReportInsStatus = rootView.findViewById(id);
      if (checkReportInsStatus == null) {
        break missingId;
      }

      id = R.id.check_report_solution_status;
      CustomCheckButton checkReportSolutionStatus = rootView.findViewById(id);
      if (checkReportSolutionStatus == null) {
        break missingId;
      }

      id = R.id.check_report_stakeout;
      CustomCheckButton checkReportStakeout = rootView.findViewById(id);
      if (checkReportStakeout == null) {
        break missingId;
      }

      id = R.id.check_report_work_mode;
      CustomCheckButton checkReportWorkMode = rootView.findViewById(id);
      if (checkReportWorkMode == null) {
        break missingId;
      }

      id = R.id.eventLayout_tts_setting;
      CustomEventLayout eventLayoutTtsSetting = rootView.findViewById(id);
      if (eventLayoutTtsSetting == null) {
        break missingId;
      }

      id = R.id.layoutSelect_prompt_battery_warning;
      CustomTextViewLayoutSelect layoutSelectPromptBatteryWarning = rootView.findViewById(id);
      if (layoutSelectPromptBatteryWarning == null) {
        break missingId;
      }

      id = R.id.layoutSelect_prompt_range;
      CustomTextViewLayoutSelect layoutSelectPromptRange = rootView.findViewById(id);
      if (layoutSelectPromptRange == null) {
        break missingId;
      }

      id = R.id.layoutSelect_prompt_save_point;
      CustomTextViewLayoutSelect layoutSelectPromptSavePoint = rootView.findViewById(id);
      if (layoutSelectPromptSavePoint == null) {
        break missingId;
      }

      id = R.id.layoutSelect_prompt_stakeout;
      CustomTextViewLayoutSelect layoutSelectPromptStakeout = rootView.findViewById(id);
      if (layoutSelectPromptStakeout == null) {
        break missingId;
      }

      id = R.id.layoutSelect_prompt_survey_point;
      CustomTextViewLayoutSelect layoutSelectPromptSurveyPoint = rootView.findViewById(id);
      if (layoutSelectPromptSurveyPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_BasicInfo;
      LinearLayout linearLayoutBasicInfo = rootView.findViewById(id);
      if (linearLayoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Gnss;
      LinearLayout linearLayoutGnss = rootView.findViewById(id);
      if (linearLayoutGnss == null) {
        break missingId;
      }

      id = R.id.linearLayout_NewSound;
      LinearLayout linearLayoutNewSound = rootView.findViewById(id);
      if (linearLayoutNewSound == null) {
        break missingId;
      }

      id = R.id.linearLayout_Sound;
      LinearLayout linearLayoutSound = rootView.findViewById(id);
      if (linearLayoutSound == null) {
        break missingId;
      }

      id = R.id.linearLayout_tts;
      LinearLayout linearLayoutTts = rootView.findViewById(id);
      if (linearLayoutTts == null) {
        break missingId;
      }

      id = R.id.seekbar_volume_tone;
      SeekBar seekbarVolumeTone = rootView.findViewById(id);
      if (seekbarVolumeTone == null) {
        break missingId;
      }

      id = R.id.seekbar_volume_tts;
      SeekBar seekbarVolumeTts = rootView.findViewById(id);
      if (seekbarVolumeTts == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view; the cast of rootView is the last
      // check before construction.
      return new ActivityTtsSettingBinding((LinearLayout) rootView, checkButtonTtsEnable,
          checkPromptBatteryWarning, checkPromptRange, checkPromptSavePoint, checkPromptStakeout,
          checkPromptSurveyPoint, checkReportDataLink, checkReportInsStatus,
          checkReportSolutionStatus, checkReportStakeout, checkReportWorkMode,
          eventLayoutTtsSetting, layoutSelectPromptBatteryWarning, layoutSelectPromptRange,
          layoutSelectPromptSavePoint, layoutSelectPromptStakeout, layoutSelectPromptSurveyPoint,
          linearLayoutBasicInfo, linearLayoutGnss, linearLayoutNewSound, linearLayoutSound,
          linearLayoutTts, seekbarVolumeTone, seekbarVolumeTts);
    }
    // getResources().getResourceName turns the numeric ID into its "package:type/entry" name so
    // the message is readable; it needs the ID to exist in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends with the resource name, such as an
    // entry like id/seekbar_volume_tts, rather than failing later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
