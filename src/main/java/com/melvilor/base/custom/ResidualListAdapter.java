/*
 * Shows survey observations as numbered rows for a list or grid. Each row shows a vertical and
 * horizontal angle pair and a horizontal and vertical distance pair, using the project's angle
 * format, the display angle modes from SoftwareSettings, and the project length unit. For valid
 * observations with non-zero deltas, the label shows three deltas in millimetres, coloured red
 * when they pass a 0.03 threshold. Selection mode, checked state and item clicks come from
 * SelectableListAdapter.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.survey.model.ExtendedObservation;
import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;

public class ResidualListAdapter extends SelectableListAdapter
{
  /**
   * The observation list passed in, kept by reference. getCount and getItem read it on every call.
   */
  private ArrayList<ExtendedObservation>  items                = null;

  public ResidualListAdapter(Context context, SelectionListener listener, ArrayList<ExtendedObservation> originPointList) {
    selectionListener = listener;
    this.context = context;

    items = originPointList;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View resultView = convertView;
    ViewHolder viewHolder = null;
    if (resultView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      resultView = inflater.inflate(R.layout.layout_gridview_common_item, null);

      viewHolder = new ViewHolder();
      viewHolder.checkBox = (CheckBox) resultView.findViewById(R.id.checkButton_Value);
      viewHolder.itemLayout = resultView.findViewById(R.id.grid_item_layout);
      // The long-press handler enters selection mode only when not already in it and long presses
      // are enabled, then clicks the pressed row. Returning false leaves the press unconsumed.
      viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View v) {
          if (!isSelectionMode() && longPressEnabled) {
            startSelectionMode(true);
            itemClickListener.onClick(v);
          }
          return false;
        }
      });
      viewHolder.nameText = (TextView) resultView.findViewById(R.id.textView_Name);
      viewHolder.labelText = (TextView) resultView.findViewById(R.id.textView_Label);
      viewHolder.valueLayout = (LinearLayout) resultView.findViewById(R.id.linearLayout_Value);
      viewHolder.buttonLayout = resultView.findViewById(R.id.linearLayout_ItemButton);
      viewHolder.deleteButton = resultView.findViewById(R.id.button_Delete);
      viewHolder.editButton = resultView.findViewById(R.id.button_Edit);
      viewHolder.shareButton = resultView.findViewById(R.id.button_Share);
      viewHolder.applyButton = resultView.findViewById(R.id.button_Apply);
      ((TextView) resultView.findViewById(R.id.textView_Apply)).setText(R.string.button_observe);
      resultView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) resultView.getTag();
    }

    viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode()) {
      viewHolder.checkBox.setChecked(isChecked(position));
    }

    viewHolder.itemLayout.setTag(position);
    viewHolder.itemLayout.setOnClickListener(itemClickListener);

    ExtendedObservation point = (ExtendedObservation) getItem(position);
    if (null == point) {
      // Here a missing item returns null instead of the row view.
      return null;
    }

    // Clears the value views built on the row's previous bind, since two new label views are added
    // every time.
    viewHolder.valueLayout.removeAllViews();

    UnitType distanceUnitType = ProjectManager.getInstance().getLengthUnit();
    
    // Rows are numbered from one, so position 0 shows "1".
    viewHolder.nameText.setText(TextFormat.formatInt(position + 1));
    
    if (point.isValid())
    {
      // A sum of absolute values at or below 1e-10 counts as all zero, and the label is left
      // blank.
      if (Math.abs(point.targetHeight) + Math.abs(point.instrumentHeight) + Math.abs(point.reflectorHeight) > 1e-10) {
        
        // targetHeight and instrumentHeight are combined as a planar length, and reflectorHeight
        // is checked on its own. For example, 0.02 and 0.025 give sqrt(0.0004 + 0.000625) ≈ 0.032
        // > 0.03, so the row turns red.
        if (Math.sqrt(point.targetHeight * point.targetHeight + point.instrumentHeight * point.instrumentHeight) > 0.03
            || Math.abs(point.reflectorHeight) > 0.03) {
          viewHolder.labelText.setTextColor(Color.RED);
        } else {
          viewHolder.labelText.setTextColor(Color.BLACK);
        }
        
        // Each value is scaled by 1000 and shown with one decimal under the ΔN, ΔE and ΔH labels.
        // For example, 0.02 shows as "20.0mm".
        viewHolder.labelText.setText(TextFormat.format2("\u0394N:%smm/\u0394E:%smm/\u0394H:%smm", 
            TextFormat.formatFixed(point.targetHeight * 1000.0, 1), 
            TextFormat.formatFixed(point.instrumentHeight * 1000.0, 1),
            TextFormat.formatFixed(point.reflectorHeight * 1000.0, 1)));
      } else {
        viewHolder.labelText.setText("");
      }
    }
    else
    {
      viewHolder.labelText.setText("");
    }
    
    // The display modes are read from settings on every bind, so a change shows on the next
    // redraw.
    VerticalAngleMode vaMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
    HorizontalDirection haMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
    
    CustomLabelTextView  labelText1 = new CustomLabelTextView(context);
    AngleFormat2 af = ProjectManager.getInstance().getAngleFormatType();
    double va = point.getVerticalAngle();
    // The horizontal angle shown is the sum of the horizontal and measured angles. The sum is
    // wrapped by normalizeAngle360 before the horizontal display mode mirrors it and adds its
    // suffix.
    double haAls = point.getHorizontalAngle() + point.getMeasuredAngle();
    // The vertical angle is converted by the display mode, then followed by that mode's side label
    // for the raw angle. Both angles use HEMISPHERE_PAD_DEGREES.
    labelText1.setTwoLabels(
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_va),
            af.formatWithMode(vaMode.toDisplayAngle(va), AngleFormat2.HEMISPHERE_PAD_DEGREES) + vaMode.getSideLabel(va)),
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha),
            af.formatWithMode(haMode.mirrorAngle(GeoMath.normalizeAngle360(haAls)), AngleFormat2.HEMISPHERE_PAD_DEGREES) + haMode.getSuffix()));
    viewHolder.valueLayout.addView(labelText1);

    CustomLabelTextView  labelText2 = new CustomLabelTextView(context);
    // The distances are converted from meters to the project length unit. Unlike the angles, no
    // unit symbol is added.
    labelText2.setTwoLabels(
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_hd),
            TextFormat.formatDefault(distanceUnitType.convertFromMeters(point.getHorizontalDistance()))),
        TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_tps_vd),
            TextFormat.formatDefault(distanceUnitType.convertFromMeters(point.getVerticalDistance()))));
    viewHolder.valueLayout.addView(labelText2);
    
    return resultView;
  }

}
