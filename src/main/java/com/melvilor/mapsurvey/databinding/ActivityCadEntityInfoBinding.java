/*
 * Gives callers typed, direct references to the twenty-one views of the CAD entity info layout, so
 * no view has to be looked up by ID again. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up every required view by ID in a fixed order and hands them, with
 * the root, to the private constructor. A binding exists only when every view was found; the first
 * missing ID ends bind with a NullPointerException. All fields are final, so a binding stays tied
 * to the single tree it was made from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.ColorPickerView;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * A view binding class for the layout file {@code activity_cad_entity_info.xml}. Provides access to the root view
 * and any views with IDs.
 */
@SuppressWarnings("unused")
public final class ActivityCadEntityInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned by getRoot, which narrows the ViewBinding
   * return type from View to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Each public view field is set exactly once by the constructor from a view that bind has
   * already checked, so none is null in any binding instance.
   */
  @NonNull
  public final Button buttonBlockExplode;

  @NonNull
  public final Button buttonEditNode;

  @NonNull
  public final Button buttonExplode;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonSaveToRoad;

  @NonNull
  public final Button buttonStakeout;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final GridView gridViewDataList;

  /**
   * Typed as LinearLayout, so the view under imageButton_Display must be a LinearLayout or a
   * subclass; any other class makes the assignment in bind fail with ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final LinearLayout imageButtonDisplay;

  @NonNull
  public final ImageView imageViewDisplay;

  @NonNull
  public final CustomLabelLayout labelList;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorEntityColor;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final CustomTextViewLayoutLineStyle layoutStyleLineStyle;

  @NonNull
  public final LinearLayout linearLayoutBlockButton;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutColorPickerView;

  @NonNull
  public final LinearLayout linearLayoutLineStyle;

  @NonNull
  public final CustomTextViewListLayout listLayoutEntityInfo;

  @NonNull
  public final CustomTextViewLayoutSelectEdit textViewLineWidth;

  /**
   * Private, so bind is the sole source of instances; it stores the arguments without checks
   * because bind passes only views it has found.
   */
  private ActivityCadEntityInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonBlockExplode, @NonNull Button buttonEditNode,
      @NonNull Button buttonExplode, @NonNull Button buttonSave, @NonNull Button buttonSaveToRoad,
      @NonNull Button buttonStakeout, @NonNull ColorPickerView colorPickerView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull GridView gridViewDataList,
      @NonNull LinearLayout imageButtonDisplay, @NonNull ImageView imageViewDisplay,
      @NonNull CustomLabelLayout labelList, @NonNull CustomTextViewLayoutColor layoutColorEntityColor,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull CustomTextViewLayoutLineStyle layoutStyleLineStyle,
      @NonNull LinearLayout linearLayoutBlockButton, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutColorPickerView, @NonNull LinearLayout linearLayoutLineStyle,
      @NonNull CustomTextViewListLayout listLayoutEntityInfo,
      @NonNull CustomTextViewLayoutSelectEdit textViewLineWidth) {
    this.rootLayout = rootView;
    this.buttonBlockExplode = buttonBlockExplode;
    this.buttonEditNode = buttonEditNode;
    this.buttonExplode = buttonExplode;
    this.buttonSave = buttonSave;
    this.buttonSaveToRoad = buttonSaveToRoad;
    this.buttonStakeout = buttonStakeout;
    this.colorPickerView = colorPickerView;
    this.customActivityTitle = customActivityTitle;
    this.gridViewDataList = gridViewDataList;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageViewDisplay = imageViewDisplay;
    this.labelList = labelList;
    this.layoutColorEntityColor = layoutColorEntityColor;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.layoutStyleLineStyle = layoutStyleLineStyle;
    this.linearLayoutBlockButton = linearLayoutBlockButton;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutColorPickerView = linearLayoutColorPickerView;
    this.linearLayoutLineStyle = linearLayoutLineStyle;
    this.listLayoutEntityInfo = listLayoutEntityInfo;
    this.textViewLineWidth = textViewLineWidth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the inflater has no container from which to build layout parameters for the
   * root, and nothing is attached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static ActivityCadEntityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so it can create layout parameters for the root.
   * Attaching is left to addView because inflating with attachToRoot true would return the parent
   * instead of the layout root, and bind needs the layout root.
   */
  @NonNull
  public static ActivityCadEntityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cad_entity_info, parent, false);
    if (attachToParent) {
      // parent must not be null here, since addView is called on it; the root is added before bind
      // runs, so if a required view is missing it is already inside parent when the exception is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose tree holds all these IDs, including one inflated by other code;
   * rootView itself must be a RelativeLayout because it is cast for the root field.
   */
  @NonNull
  public static ActivityCadEntityInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup just tried, so after a break it names the view that was not
    // found.
    int id;
    // Each break leaves this labeled block, skipping the return at its end and falling through to
    // the throw below, so that throw runs only when a lookup fails and one error path serves all
    // views.
    missingId: {
      id = R.id.button_BlockExplode;
      // findViewById searches rootView and its descendants and gives null when no view has the ID.
      Button buttonBlockExplode = rootView.findViewById(id);
      if (buttonBlockExplode == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if both button_EditNode and button_Save were absent, only
      // button_EditNode is reported, since its check comes first and its break skips the rest.
      id = R.id.button_EditNode;
      Button buttonEditNode = rootView.findViewById(id);
      if (buttonEditNode == null) {
        break missingId;
      }

      id = R.id.button_Explode;
      Button buttonExplode = rootView.findViewById(id);
      if (buttonExplode == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_Save_to_Road;
      Button buttonSaveToRoad = rootView.findViewById(id);
      if (buttonSaveToRoad == null) {
        break missingId;
      }

      id = R.id.button_Stakeout;
      Button buttonStakeout = rootView.findViewById(id);
      if (buttonStakeout == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = rootView.findViewById(id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_DataList;
      GridView gridViewDataList = rootView.findViewById(id);
      if (gridViewDataList == null) {
        break missingId;
      }

      id = R.id.imageButton_Display;
      LinearLayout imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageView_Display;
      ImageView imageViewDisplay = rootView.findViewById(id);
      if (imageViewDisplay == null) {
        break missingId;
      }

      id = R.id.labelList;
      CustomLabelLayout labelList = rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.layoutColor_EntityColor;
      CustomTextViewLayoutColor layoutColorEntityColor = rootView.findViewById(id);
      if (layoutColorEntityColor == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.layoutStyle_LineStyle;
      CustomTextViewLayoutLineStyle layoutStyleLineStyle = rootView.findViewById(id);
      if (layoutStyleLineStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_BlockButton;
      LinearLayout linearLayoutBlockButton = rootView.findViewById(id);
      if (linearLayoutBlockButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ColorPickerView;
      LinearLayout linearLayoutColorPickerView = rootView.findViewById(id);
      if (linearLayoutColorPickerView == null) {
        break missingId;
      }

      id = R.id.linearLayout_LineStyle;
      LinearLayout linearLayoutLineStyle = rootView.findViewById(id);
      if (linearLayoutLineStyle == null) {
        break missingId;
      }

      id = R.id.listLayout_EntityInfo;
      CustomTextViewListLayout listLayoutEntityInfo = rootView.findViewById(id);
      if (listLayoutEntityInfo == null) {
        break missingId;
      }

      id = R.id.textView_LineWidth;
      CustomTextViewLayoutSelectEdit textViewLineWidth = rootView.findViewById(id);
      if (textViewLineWidth == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view.
      return new ActivityCadEntityInfoBinding((RelativeLayout) rootView, buttonBlockExplode,
          buttonEditNode, buttonExplode, buttonSave, buttonSaveToRoad, buttonStakeout,
          colorPickerView, customActivityTitle, gridViewDataList, imageButtonDisplay,
          imageViewDisplay, labelList, layoutColorEntityColor, layoutSelectLayerName,
          layoutStyleLineStyle, linearLayoutBlockButton, linearLayoutButton,
          linearLayoutColorPickerView, linearLayoutLineStyle, listLayoutEntityInfo,
          textViewLineWidth);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the layout ID, for instance one ending in id/button_Save, rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means a caller gets either a fully populated binding
    // or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
