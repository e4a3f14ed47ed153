/*
 * Renders a list of ObservationSet entries as grid rows showing the instrument point name, a
 * status label, the instrument coordinates and the observed angles and distances. getView reuses a
 * row through the inherited CommonItemHolder tag. On each bind it rebuilds the value area from
 * scratch out of CustomLabelTextView children, and picks colors from the set's valid and active
 * flags and its averaged residuals. Display settings are read on every bind: the distance unit and
 * angle format from ProjectManager, and north-first order, horizontal direction and vertical angle
 * mode from SoftwareSettings. The row at the inherited selectedPosition opens delete, edit, go-to
 * and observe buttons that forward to the inherited selectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ObservationSet;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;

public class MeasureResultAdapter extends BaseListAdapter
{
    /**
     * Held by reference. When the selected row is drawn, getView also scans the whole list to
     * count the complete sets.
     */
    private ArrayList<ObservationSet>         items = null;
    
    public MeasureResultAdapter(Context context,BaseListAdapter.ItemActionListener selectionListener, ArrayList<ObservationSet> items)
    {
        this.selectionListener = selectionListener;
        this.context = context;
        this.items = items;
    }    
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        if (position < 0 || position >= items.size())
        {
            return null;
        }
        
        return items.get(position);
    }    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommonItemHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            
            holder = new CommonItemHolder();            

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            
            holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            // Set once per inflated row; the position reaches itemClickListener through the layout
            // tag, which is rewritten on each bind. Outside selection mode, and with long press
            // enabled, a long press starts selection mode and is passed on as a click. Returning
            // false leaves the press unconsumed.
            holder.itemLayout.setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (!isSelectionMode() && MeasureResultAdapter.this.longPressEnabled)
                    {
                        startSelectionMode(true);
                        itemClickListener.onClick(v);
                    }                   
                    
                    return false;
                }
            });
            
            holder.nameText = (TextView)convertView.findViewById(R.id.textView_Name);
            
            holder.labelText = (TextView)convertView.findViewById(R.id.textView_Label);
            
            holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
            
            holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            
            holder.deleteButton = convertView.findViewById(R.id.button_Delete);
            holder.editButton = convertView.findViewById(R.id.button_Edit);
            holder.shareButton = convertView.findViewById(R.id.button_Share);
            holder.applyButton = convertView.findViewById(R.id.button_Apply);

            // The shared layout's share and apply captions are replaced here with the go-to and
            // observe strings. This is done only at inflation, because recycled rows keep their
            // text.
            TextView shareText = (TextView)convertView.findViewById(R.id.textView_Share);
            shareText.setText(R.string.string_go_to);

            TextView applyText = (TextView)convertView.findViewById(R.id.textView_Apply);
            applyText.setText(R.string.button_observe);

            convertView.setTag(holder);            
        }
        else
        {
            holder = (CommonItemHolder) convertView.getTag();
        }
        
        // In selection mode every row of this list shows its checkbox, with no index or type
        // condition.
        holder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            holder.checkBox.setChecked(isChecked(position));
        }        
        
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        
        ObservationSet pObservationSet = (ObservationSet) getItem(position);
        // A position with no item ends the bind and returns null instead of a row view.
        if (pObservationSet == null)
            return null;
        
        // Value views are added fresh on every bind, so the old children must be removed first;
        // otherwise a recycled row would stack them.
        holder.valueLayout.removeAllViews();
        
        UnitType  lengthUnit = ProjectManager.getInstance().getDistanceUnit();
        
        holder.nameText.setText(pObservationSet.instrument.pointName);
        
        // The averaged observation decides the status label. When the set has at most one
        // observation, it also supplies the values shown.
        Observation observation = pObservationSet.average();
        
        // 测量状况
        if (observation != null && observation.isValid())
        {
            // When the averaged horizontal and scale residuals are both essentially zero (the sum
            // of their absolute values is at most 1e-10), the set is shown as measured in green.
            // Otherwise the residuals decide the label's color and text.
            if (Math.abs(pObservationSet.avgHorizontal) + Math.abs(pObservationSet.avgScale) > 1e-10)
            {   
                // Without an average the label is gray. With one, it is red when either the
                // horizontal or the scale residual exceeds 0.03 in absolute value, and black
                // otherwise. Example: avgHorizontal 0.02 and avgScale -0.04 give red, since
                // |-0.04| > 0.03.
                if (!pObservationSet.hasAverage)
                {
                    holder.labelText.setTextColor(Color.GRAY);
                }
                else
                {
                    if (Math.abs(pObservationSet.avgHorizontal) > 0.03 || Math.abs(pObservationSet.avgScale) > 0.03)
                    {
                        holder.labelText.setTextColor(Color.RED);
                    }
                    else
                    {
                        holder.labelText.setTextColor(Color.BLACK);
                    }
                }
                
                // The text appears only when at least one of the two residuals is positive, so
                // residuals of -0.01 and -0.02 leave the colored label empty. Residuals are always
                // shown in millimeters, whatever the project distance unit: ΔL comes from
                // avgHorizontal, ΔR from avgVertical and ΔH from avgScale.
                if (pObservationSet.avgHorizontal > 0 || pObservationSet.avgScale > 0)
                {
                    UnitType  distanceUnit = UnitType.UNIT_TYPE_MILLIMETER; 
                    String  strLabel = TextFormat.format("ΔL:%s/ΔR:%s/ΔH:%s", 
                            TextFormat.formatDecimal(distanceUnit.toDisplayValue(pObservationSet.avgHorizontal), distanceUnit.getDecimalDigits()) + distanceUnit.getSymbol(),
                            TextFormat.formatDecimal(distanceUnit.toDisplayValue(pObservationSet.avgVertical), distanceUnit.getDecimalDigits()) + distanceUnit.getSymbol(),
                            TextFormat.formatDecimal(distanceUnit.toDisplayValue(pObservationSet.avgScale), distanceUnit.getDecimalDigits()) + distanceUnit.getSymbol());
                        
                    holder.labelText.setText(strLabel);
                }
                else
                {
                    holder.labelText.setText("");
                }                
            }
            else
            {
                holder.labelText.setTextColor(Color.GREEN);
                holder.labelText.setText(AppUtils.getStringRes(R.string.string_measured));
            }
        }
        else
        {
            // A missing or invalid average marks the whole set as not measured, in red.
            holder.labelText.setTextColor(Color.RED);
            holder.labelText.setText(AppUtils.getStringRes(R.string.string_no_measure));
        }
        
        // 仪器坐标
        CustomLabelTextView   labelView = new CustomLabelTextView(context);
        // North-first order puts the N value (instrument.x) before the E value (instrument.y);
        // otherwise E comes first. N and E are black only when the set is valid, H only when it is
        // active, and gray otherwise.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {   
            labelView.setColoredLabels(
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatNumber(lengthUnit.toDisplayValue(pObservationSet.instrument.x))), pObservationSet.valid ? Color.BLACK : Color.GRAY, 
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatNumber(lengthUnit.toDisplayValue(pObservationSet.instrument.y))), pObservationSet.valid ? Color.BLACK : Color.GRAY, 
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatNumber(lengthUnit.toDisplayValue(pObservationSet.instrument.z))), pObservationSet.active ? Color.BLACK : Color.GRAY, true);  
        }
        else
        {                
            labelView.setColoredLabels(
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatNumber(lengthUnit.toDisplayValue(pObservationSet.instrument.y))), pObservationSet.valid ? Color.BLACK : Color.GRAY, 
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatNumber(lengthUnit.toDisplayValue(pObservationSet.instrument.x))), pObservationSet.valid ? Color.BLACK : Color.GRAY, 
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatNumber(lengthUnit.toDisplayValue(pObservationSet.instrument.z))), pObservationSet.active ? Color.BLACK : Color.GRAY, true);            
        }
        holder.valueLayout.addView(labelView);

        // With more than one observation, each one gets its own row numbered from 1. With zero or
        // one, a single unnumbered row is built from the average.
        if ((pObservationSet.observations.size() > 1))
        {
            // 观测值
            for (int i = 0; i < pObservationSet.observations.size(); i++)
            {
                Observation  singleObservation = pObservationSet.observations.get(i);

                labelView = new CustomLabelTextView(context);

                // 测量状况
                String  strHorizontalDirection = "?", strVerticalAngle = "", strHorizontalDistance = "?", strVerticalDistance = "?";
                // The question marks stay as placeholders for an invalid observation. The vertical
                // angle starts empty, so the three-value form is used by default.
                if (singleObservation != null && singleObservation.isValid())
                {
                    AngleFormat2  angleFormat = ProjectManager.getInstance().getAngleFormat();

                    HorizontalDirection horizontalDirection = SoftwareSettings.getInstance().getHorizontalDirection();

                    // The horizontal angle goes through the configured direction's mirrorAngle
                    // before it is formatted, and the direction suffix is appended.
                    strHorizontalDirection = angleFormat.formatAngle(horizontalDirection.mirrorAngle(singleObservation.horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + horizontalDirection.getSuffix();
                    // A negative slope distance selects the angle-only form. The zenith angle is
                    // converted by the vertical angle mode and shown with its side label, while
                    // the distance strings keep their placeholders.
                    if (singleObservation.slopeDistance < 0.0)
                    {
                        VerticalAngleMode  zenithDisplayMode = SoftwareSettings.getInstance().getVerticalAngleMode();
                        double  verticalAngleRadian = singleObservation.zenithAngle;
                        
                        strVerticalAngle = angleFormat.formatAngle(zenithDisplayMode.toDisplayAngle(verticalAngleRadian), AngleFormat2.HEMISPHERE_PAD_DEGREES) + zenithDisplayMode.getSideLabel(verticalAngleRadian);
                    }
                    else
                    {
                        // The HD field is filled from getEastOffset and the VD field from
                        // getHorizontalDistance, both converted to the project distance unit.
                        strHorizontalDistance = TextFormat.formatNumber(lengthUnit.toDisplayValue(singleObservation.getEastOffset()));
                        strVerticalDistance = TextFormat.formatNumber(lengthUnit.toDisplayValue(singleObservation.getHorizontalDistance()));
                    }
                }

                // An empty vertical angle means distances were filled or the observation was
                // invalid, so HA, HD and VD are shown; otherwise only HA and VA. HA is black when
                // the set is valid or active, HD follows valid, and VD and VA follow active.
                if (strVerticalAngle.isEmpty())
                {
                    labelView.setColoredLabels(
                            TextFormat.format("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_ha), (i + 1), strHorizontalDirection), (pObservationSet.valid || pObservationSet.active) ? Color.BLACK : Color.GRAY, 
                            TextFormat.format("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_hd), (i + 1), strHorizontalDistance), pObservationSet.valid ? Color.BLACK : Color.GRAY, 
                            TextFormat.format("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_vd), (i + 1), strVerticalDistance), pObservationSet.active ? Color.BLACK : Color.GRAY, true);  
                }
                else
                {
                    labelView.setTwoColoredLabels(
                            TextFormat.format("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_ha), (i + 1), strHorizontalDirection), (pObservationSet.valid || pObservationSet.active) ? Color.BLACK : Color.GRAY, 
                            TextFormat.format("%s%d:%s", AppUtils.getStringRes(R.string.string_tps_va), (i + 1), strVerticalAngle), pObservationSet.active ? Color.BLACK : Color.GRAY);            
                }

                holder.valueLayout.addView(labelView);
            }
        }
        else
        {
            // The same value logic as the numbered loop, applied once to the average with
            // unnumbered labels.
            labelView = new CustomLabelTextView(context);

            // 测量状况
            String  strHorizontalDirection = "?", strVerticalAngle = "", strHorizontalDistance = "?", strVerticalDistance = "?";
            if (observation != null && observation.isValid())
            {
                AngleFormat2  angleFormat = ProjectManager.getInstance().getAngleFormat();
                
                HorizontalDirection horizontalDirection = SoftwareSettings.getInstance().getHorizontalDirection();
                
                strHorizontalDirection = angleFormat.formatAngle(horizontalDirection.mirrorAngle(observation.horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + horizontalDirection.getSuffix();
                if (observation.slopeDistance < 0.0)
                {
                    VerticalAngleMode  zenithDisplayMode = SoftwareSettings.getInstance().getVerticalAngleMode();
                    double  verticalAngleRadian = observation.zenithAngle;
                    
                    strVerticalAngle = angleFormat.formatAngle(zenithDisplayMode.toDisplayAngle(verticalAngleRadian), AngleFormat2.HEMISPHERE_PAD_DEGREES) + zenithDisplayMode.getSideLabel(verticalAngleRadian);
                }
                else
                {
                    strHorizontalDistance = TextFormat.formatNumber(lengthUnit.toDisplayValue(observation.getEastOffset()));
                    strVerticalDistance = TextFormat.formatNumber(lengthUnit.toDisplayValue(observation.getHorizontalDistance()));
                }
            }
            
            if (strVerticalAngle.isEmpty())
            {
                // The single row uses setThreeColoredLabels, where the numbered rows call
                // setColoredLabels with a trailing true.
                labelView.setThreeColoredLabels(
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), strHorizontalDirection), (pObservationSet.valid || pObservationSet.active) ? Color.BLACK : Color.GRAY, 
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_hd), strHorizontalDistance), pObservationSet.valid ? Color.BLACK : Color.GRAY, 
                    TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_vd), strVerticalDistance), pObservationSet.active ? Color.BLACK : Color.GRAY);  
            }
            else
            {
                labelView.setTwoColoredLabels(
                        TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_ha), strHorizontalDirection), (pObservationSet.valid || pObservationSet.active) ? Color.BLACK : Color.GRAY, 
                        TextFormat.format("%s:%s", AppUtils.getStringRes(R.string.string_tps_va), strVerticalAngle), pObservationSet.active ? Color.BLACK : Color.GRAY);            
            }
            
            holder.valueLayout.addView(labelView);
        }
        
        // Only the selected row opens the button strip. It opens even when no selection listener
        // is set, because each handler checks for null at click time.
        if (selectedPosition == position)
        {
            holder.buttonLayout.setVisibility(View.VISIBLE);

            // 删除
            holder.deleteButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onDelete();
                    }
                }
            });
            
            // 编辑
            holder.editButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onEdit();
                    }
                }
            });
            
            // Complete sets are counted only when TpsCommand reports a command type; otherwise the
            // count stays 0. The go-to button needs at least two: three sets with two complete
            // show it, and only one complete set hides it.
            int nObservedPointCount = 0;
            if (TpsCommand.getInstance().hasCommandType())
            {
                for (int i = 0; i < items.size(); i++)
                {
                    if (items.get(i).isComplete())
                    {
                        ++nObservedPointCount;
                    }    
                }
            }
            
            convertView.findViewById(R.id.linearLayout_Share).setVisibility(nObservedPointCount >= 2 ? View.VISIBLE : View.GONE);
            // The go-to button forwards to onMoveUp.
            holder.shareButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onMoveUp();
                    }
                }
            });
            
            // 应用
            holder.applyButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onApply();
                    }
                }
            });
            
        }
        else
        {
            // Unselected rows hide the strip and drop all four handlers, so a recycled row keeps
            // none from an earlier selected bind.
            holder.buttonLayout.setVisibility(View.GONE);

            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }
        
        return convertView;
    }
}
