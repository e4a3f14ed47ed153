/*
 * Provides a settings page for three excavation parameters: an offset whose sign encodes the side
 * (negative for left), a slope and a height. It also previews the boundary polyline and the offset
 * in an ExcavationLineView. validate copies the widget values into the fields, refreshView copies
 * the fields back into the widgets, and setExcavationParams sets the fields and then refreshes.
 * The text and radio listeners push a signed offset to the preview as the user edits. Points or
 * parameters supplied before the view exists are kept in fields and applied in onCreateView.
 */
package com.melvilor.survey.stakeout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.setting.CoordinateListFragment;

import java.util.ArrayList;

import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;

public class ExcavationLineSettingFragment extends CommonV4Fragment{
    /**
     * Set only by the second constructor; stays null when the no-argument constructor is used.
     */
    protected CoordinateListFragment.CoordinateListListener coordinateSource = null;

    /**
     * Defaults that hold until validate or setExcavationParams overwrites them; the offset's sign
     * carries the side, negative meaning left.
     */
    private double excavationOffset = 1.0f;
    private double excavationSlope = 0.5f;
    private double excavationHeight = 0.0f;

    /**
     * Kept so that points given before the layout is inflated can be replayed in onCreateView.
     */
    private ArrayList<PointEntity>  polylinePoints = null;
    
    public ExcavationLineSettingFragment() {
    }

    public ExcavationLineSettingFragment(CoordinateListFragment.CoordinateListListener coordinateSource) {
        this.coordinateSource = coordinateSource;
    }

    private void  setupListeners()
    {
        //偏移编辑框监听
        CustomEditTextLayout  textLayoutOffset = rootView.findViewById(R.id.editText_ExcavationOffset);
        // Recomputes the signed offset on every edit so the preview's dashed line follows typing;
        // for example, 2.0 with left checked is sent as -2.0.
        textLayoutOffset.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                double  dValue = getProjectDoubleValue(R.id.editText_ExcavationOffset);
                if (getCheckedState(R.id.radio_excavation_left))
                {
                    dValue *= -1;
                }

                ((ExcavationLineView) ExcavationLineSettingFragment.this.rootView.findViewById(R.id.excavationLineView)).setExcavationOffset(dValue);
            }
        });

        //左边按钮事件处理
        RadioButton     radioButton_left = rootView.findViewById(R.id.radio_excavation_left);
        // Reads the checked state again instead of trusting b, then applies the same sign rule as
        // the text listener.
        radioButton_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                double  dValue = getProjectDoubleValue(R.id.editText_ExcavationOffset);
                if (getCheckedState(R.id.radio_excavation_left))
                {
                    dValue *= -1;
                }

                ((ExcavationLineView) ExcavationLineSettingFragment.this.rootView.findViewById(R.id.excavationLineView)).setExcavationOffset(dValue);
            }
        });
    }


    @Override
    public boolean validate() {
        // Both checks run before any field is assigned, so on failure the previous parameters stay
        // intact.
        if (getText(R.id.editText_ExcavationOffset).isEmpty())
        {
            showMessageById(R.string.string_prompt_input_value_error);
            return false;
        }

        if (Math.abs(getDoubleText(R.id.editText_ExcavationSlope)) < 0.01)
        {
            showMessageById(R.string.string_prompt_input_value_error);
            return false;
        }

        // The field shows the magnitude; negating it here for the left side restores the sign
        // convention used by refreshView.
        excavationOffset = getProjectDoubleValue(R.id.editText_ExcavationOffset);
        if (getCheckedState(R.id.radio_excavation_left))
        {
            excavationOffset *= -1;
        }

        excavationSlope = getDoubleText(R.id.editText_ExcavationSlope);
        excavationHeight = getProjectDoubleValue(R.id.editText_ExcavationHeight);

        return true;
    }

    @Override
    public void refreshView()
    {
        // setExcavationParams may call this before the layout exists; the values are then shown by
        // the refreshView call in onCreateView.
        if (rootView == null)
        {
            return;
        }

        setDistanceValue(R.id.editText_ExcavationHeight, excavationHeight);

        setFormattedNumber(R.id.editText_ExcavationSlope, excavationSlope, 4);

        // Only the magnitude goes into the text field; for example, -1.5 shows as 1.5, and its
        // sign is expressed by the radio choice below.
        setDistanceValue(R.id.editText_ExcavationOffset, Math.abs(excavationOffset));
        // The left button is checked exactly when the offset is negative, else the right one.
        setCheckedState(excavationOffset < 0 ? R.id.radio_excavation_left : R.id.radio_excavation_right, true);
    }

    public double getExcavationHeight() {
        return excavationHeight;
    }

    public double getExcavationOffset() {
        return excavationOffset;
    }

    @Override
    public String getTitle() {
        return AppUtils.getStringRes(R.string.title_param_setting);
    }

    public double getExcavationSlope() {
        return excavationSlope;
    }

    @Override
    public void bindInputView(CustomInputView view)
    {
        super.bindInputView(view);
        
        bindInputView(R.id.editText_ExcavationOffset, view);
        bindInputView(R.id.editText_ExcavationSlope, view);
        bindInputView(R.id.editText_ExcavationHeight, view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached layout, so a re-created view keeps its widget state and the listeners
        // are not attached twice.
        if (null != this.rootView)
        {
            return this.rootView;
        }

        this.rootView = layoutInflater.inflate(R.layout.layout_excavation_line_setting, container, false);        
        // Listeners are installed before refreshView, so the widget updates it makes can reach the
        // preview.
        bindInputView(inputView);
        setupListeners();

        if (polylinePoints != null) setPolylinePoints(polylinePoints);

        refreshView();

        return this.rootView;
    }

    /**
     * Assigns the fields and redraws the widgets; it does no validation, so the caller supplies
     * the signed offset.
     */
    public void setExcavationParams(double dOffset, double dSlope, double dHeight)
    {
        excavationOffset = dOffset;
        excavationHeight = dHeight;
        excavationSlope = dSlope;

        refreshView();
    }

    public void setPolylinePoints(ArrayList<PointEntity> pointArray)
    {
        // Stored before the null check so that a later onCreateView can apply these points.
        polylinePoints = pointArray;

        if (rootView == null)
        {
            return;
        }

        CadPolylineEntity   polylineEntity = new CadPolylineEntity();
        for(int i = 0; i < pointArray.size(); ++i)
        {
            PointEntity pointEntity = pointArray.get(i);
            Point3D     point3D = new Point3D();
            // The point's y becomes east and its x becomes north.
            point3D.east = pointEntity.y;
            point3D.north = pointEntity.x;
            point3D.height = pointEntity.z;

            polylineEntity.addElement(point3D);
        }

        // ExcavationLineView.setEntityPolyline keeps only closed polylines, so the shape must be
        // closed before it is handed over.
        polylineEntity.closeShape();

        ((ExcavationLineView) rootView.findViewById(R.id.excavationLineView)).setEntityPolyline(polylineEntity);

    }
}
