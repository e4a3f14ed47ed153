/*
 * Holds typed references to the views of the control point edit layout, so callers reach them
 * without repeated lookups. An instance comes either from inflate, which builds
 * R.layout.activity_control_point_edit and hands its root to bind, or from bind called directly on
 * a tree that is already inflated. bind resolves each view by id, stops at the first required one
 * that is absent, and throws with that id's resource name; inputViewCustom is the only view
 * allowed to be missing. Every reference is a final field set once by the private constructor, so
 * a view swapped into the tree later is not seen through this binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.record.DrawControlPointView;

public final class ActivityControlPointEditBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout only after all lookups
   * succeed, so a root of another type fails there with ClassCastException rather than with the
   * missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  /**
   * Typed as TextView although the id names an edit text, as are the other numbered East, North,
   * Height and Name fields. The cast in bind accepts any TextView subclass, so an EditText in the
   * layout binds here, but only the TextView methods are visible through this field.
   */
  @NonNull
  public final TextView editTextEast1;

  @NonNull
  public final TextView editTextEast2;

  @NonNull
  public final TextView editTextEast3;

  @NonNull
  public final TextView editTextEast4;

  @NonNull
  public final TextView editTextHeight1;

  @NonNull
  public final TextView editTextHeight2;

  @NonNull
  public final TextView editTextHeight3;

  @NonNull
  public final TextView editTextHeight4;

  /**
   * Unlike the numbered fields, this field and editTextName are typed CustomEditText. The layout
   * must place that class or a subclass under these ids, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomEditText editTextMeasureHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final TextView editTextName1;

  @NonNull
  public final TextView editTextName2;

  @NonNull
  public final TextView editTextName3;

  @NonNull
  public final TextView editTextName4;

  @NonNull
  public final TextView editTextNorth1;

  @NonNull
  public final TextView editTextNorth2;

  @NonNull
  public final TextView editTextNorth3;

  @NonNull
  public final TextView editTextNorth4;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * The only field that may be null. bind stores whatever findViewById returns for this id without
   * a check, so callers must test it before use; its absence does not stop binding.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  /**
   * Named like a LinearLayout but typed CustomTextViewListLayout, as is linearLayoutResult. The
   * cast in bind checks the field type, not the name, so the layout element must match that type.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutAvgCoord;

  @NonNull
  public final LinearLayout linearLayoutMeasureHeight;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewEast;

  @NonNull
  public final TextView textViewNorth;

  @NonNull
  public final DrawControlPointView viewDrawPanel;

  private ActivityControlPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonExport, @NonNull Button buttonImageNote, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull TextView editTextEast1,
      @NonNull TextView editTextEast2, @NonNull TextView editTextEast3,
      @NonNull TextView editTextEast4, @NonNull TextView editTextHeight1,
      @NonNull TextView editTextHeight2, @NonNull TextView editTextHeight3,
      @NonNull TextView editTextHeight4, @NonNull CustomEditText editTextMeasureHeight,
      @NonNull CustomEditText editTextName, @NonNull TextView editTextName1,
      @NonNull TextView editTextName2, @NonNull TextView editTextName3,
      @NonNull TextView editTextName4, @NonNull TextView editTextNorth1,
      @NonNull TextView editTextNorth2, @NonNull TextView editTextNorth3,
      @NonNull TextView editTextNorth4, @NonNull ImageView imageViewAntennaImage,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna,
      @NonNull CustomTextViewListLayout linearLayoutAvgCoord,
      @NonNull LinearLayout linearLayoutMeasureHeight, @NonNull LinearLayout linearLayoutRecord,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue,
      @NonNull TextView textViewEast, @NonNull TextView textViewNorth,
      @NonNull DrawControlPointView viewDrawPanel) {
    this.rootView = rootView;
    this.buttonExport = buttonExport;
    this.buttonImageNote = buttonImageNote;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextEast1 = editTextEast1;
    this.editTextEast2 = editTextEast2;
    this.editTextEast3 = editTextEast3;
    this.editTextEast4 = editTextEast4;
    this.editTextHeight1 = editTextHeight1;
    this.editTextHeight2 = editTextHeight2;
    this.editTextHeight3 = editTextHeight3;
    this.editTextHeight4 = editTextHeight4;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.editTextName1 = editTextName1;
    this.editTextName2 = editTextName2;
    this.editTextName3 = editTextName3;
    this.editTextName4 = editTextName4;
    this.editTextNorth1 = editTextNorth1;
    this.editTextNorth2 = editTextNorth2;
    this.editTextNorth3 = editTextNorth3;
    this.editTextNorth4 = editTextNorth4;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAvgCoord = linearLayoutAvgCoord;
    this.linearLayoutMeasureHeight = linearLayoutMeasureHeight;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutResult = linearLayoutResult;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewEast = textViewEast;
    this.textViewNorth = textViewNorth;
    this.viewDrawPanel = viewDrawPanel;
  }

  /**
   * Returns the same view object that bind received, already narrowed to LinearLayout, so callers
   * need no further cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout attributes are not
   * resolved against any container, and nothing is attached.
   */
  @NonNull
  public static ActivityControlPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout params can be resolved against it.
    // Attaching is left to the next step, so that root is always the inflated layout itself and
    // never the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_control_point_edit, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout containing these ids. findViewById searches
   * rootView and all its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static ActivityControlPointEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // The labeled block gives every failure a single exit. A break skips the return, and id still
    // holds the id just looked up, which the code after the block reports.
    missingId: {
      id = R.id.button_Export;
      Button buttonExport = (Button) rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_ImageNote;
      Button buttonImageNote = (Button) rootView.findViewById(id);
      if (buttonImageNote == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = (CustomEditTextCodeSpinner) rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      // Example: a layout without editText_East1 passes the five earlier checks and breaks here
      // with id set to R.id.editText_East1. The exception then names that entry, and no later view
      // is looked up.
      id = R.id.editText_East1;
      TextView editTextEast1 = (TextView) rootView.findViewById(id);
      if (editTextEast1 == null) {
        break missingId;
      }

      id = R.id.editText_East2;
      TextView editTextEast2 = (TextView) rootView.findViewById(id);
      if (editTextEast2 == null) {
        break missingId;
      }

      id = R.id.editText_East3;
      TextView editTextEast3 = (TextView) rootView.findViewById(id);
      if (editTextEast3 == null) {
        break missingId;
      }

      id = R.id.editText_East4;
      TextView editTextEast4 = (TextView) rootView.findViewById(id);
      if (editTextEast4 == null) {
        break missingId;
      }

      id = R.id.editText_Height1;
      TextView editTextHeight1 = (TextView) rootView.findViewById(id);
      if (editTextHeight1 == null) {
        break missingId;
      }

      id = R.id.editText_Height2;
      TextView editTextHeight2 = (TextView) rootView.findViewById(id);
      if (editTextHeight2 == null) {
        break missingId;
      }

      id = R.id.editText_Height3;
      TextView editTextHeight3 = (TextView) rootView.findViewById(id);
      if (editTextHeight3 == null) {
        break missingId;
      }

      id = R.id.editText_Height4;
      TextView editTextHeight4 = (TextView) rootView.findViewById(id);
      if (editTextHeight4 == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditText editTextMeasureHeight = (CustomEditText) rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = (CustomEditText) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Name1;
      TextView editTextName1 = (TextView) rootView.findViewById(id);
      if (editTextName1 == null) {
        break missingId;
      }

      id = R.id.editText_Name2;
      TextView editTextName2 = (TextView) rootView.findViewById(id);
      if (editTextName2 == null) {
        break missingId;
      }

      id = R.id.editText_Name3;
      TextView editTextName3 = (TextView) rootView.findViewById(id);
      if (editTextName3 == null) {
        break missingId;
      }

      id = R.id.editText_Name4;
      TextView editTextName4 = (TextView) rootView.findViewById(id);
      if (editTextName4 == null) {
        break missingId;
      }

      id = R.id.editText_North1;
      TextView editTextNorth1 = (TextView) rootView.findViewById(id);
      if (editTextNorth1 == null) {
        break missingId;
      }

      id = R.id.editText_North2;
      TextView editTextNorth2 = (TextView) rootView.findViewById(id);
      if (editTextNorth2 == null) {
        break missingId;
      }

      id = R.id.editText_North3;
      TextView editTextNorth3 = (TextView) rootView.findViewById(id);
      if (editTextNorth3 == null) {
        break missingId;
      }

      id = R.id.editText_North4;
      TextView editTextNorth4 = (TextView) rootView.findViewById(id);
      if (editTextNorth4 == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = (ImageView) rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      // The id is passed directly and the id variable is left untouched, so a later failure still
      // reports the right view. A null result is kept and stored as is.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = (CustomTextViewLayoutSelectCustom) rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AvgCoord;
      CustomTextViewListLayout linearLayoutAvgCoord = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutAvgCoord == null) {
        break missingId;
      }

      id = R.id.linearLayout_MeasureHeight;
      LinearLayout linearLayoutMeasureHeight = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMeasureHeight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayoutSurveySettings = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSurveySettings == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = (TextView) rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = (TextView) rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = (TextView) rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      DrawControlPointView viewDrawPanel = (DrawControlPointView) rootView.findViewById(id);
      if (viewDrawPanel == null) {
        break missingId;
      }

      // Reached only when all 35 required lookups have succeeded. The cast of the root to
      // LinearLayout happens here, after every child lookup.
      return new ActivityControlPointEditBinding((LinearLayout) rootView, buttonExport,
          buttonImageNote, buttonOk, customActivityTitle, editTextCode, editTextEast1,
          editTextEast2, editTextEast3, editTextEast4, editTextHeight1, editTextHeight2,
          editTextHeight3, editTextHeight4, editTextMeasureHeight, editTextName, editTextName1,
          editTextName2, editTextName3, editTextName4, editTextNorth1, editTextNorth2,
          editTextNorth3, editTextNorth4, imageViewAntennaImage, inputViewCustom,
          layoutSelectLayerName, linearLayoutAntenna, linearLayoutAvgCoord, linearLayoutMeasureHeight,
          linearLayoutRecord, linearLayoutResult, linearLayoutSurveySettings, textViewAntennaValue,
          textViewEast, textViewNorth, viewDrawPanel);
    }
    // getResourceName turns the failing id into its full package:type/entry name, so the message
    // names the layout entry rather than a bare integer. It throws Resources.NotFoundException
    // itself if these resources do not define the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so no @NonNull field is ever left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
