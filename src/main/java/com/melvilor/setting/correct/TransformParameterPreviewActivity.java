/*
 * Plots the control points of a CCalculateConvertParameter, which is handed in through the static
 * previewData, in a DrawCoordinatePointView. The caller must set previewData before starting this
 * screen: onCreate finishes at once when it is null, and finish sets it back to null. One radio
 * button switches the plot between the known N/E/h coordinates and the GNSS coordinates projected
 * to plane. Checking that button in initPreviewView causes the first drawing.
 */
package com.melvilor.setting.correct;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.coordconvert.CCalculateConvertParameter;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemController;

import java.util.ArrayList;

import app.cad.element.PointEntity;

public class TransformParameterPreviewActivity extends CommonBaseActivity
{
    /**
     * Must be set by the caller before each launch; finish resets it to null, so every new launch
     * needs fresh data.
     */
    public static CCalculateConvertParameter previewData = null;
        
	protected void initPreviewView() 
	{
		
		bindClickListener(R.id.button_OK, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    finish();
			}
		});
		
		{
			RadioButton radioButton = (RadioButton)findViewById(R.id.radioButton_KnownPoint);
		    radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
					
				    // The list is rebuilt on each change of the check state: checked plots the
				    // known coordinates, unchecked plots the GNSS ones.
				    ArrayList<PointEntity>  shapeList = new ArrayList<PointEntity>();
					
					// A single control point item is refilled by previewData.get on each pass; its
					// values are copied into a new PointEntity, so reusing it does not change
					// entries already added.
					tagControlPointItem controlPoint = new tagControlPointItem();
					
					if (isChecked)
					{
					    for (int i=0; i<previewData.size(); ++i)
					    {
					        previewData.get(i, controlPoint);
					        
					        PointEntity drawShape = new PointEntity();   
		                    drawShape.pointName = controlPoint.getName(); 
		                    // x holds north and y holds east, so known points use the same axis
		                    // order as the projected GNSS points below.
		                    drawShape.x = controlPoint.getKnownNorth();
		                    drawShape.y = controlPoint.getKnownEast(); 
		                    drawShape.z = controlPoint.getKnownHeight();
		                    // The plane-use and height-use flags are passed to the view as the
		                    // strings "1" or "0" in symbolName and attributeText.
		                    drawShape.symbolName = controlPoint.isUsePlane() ? "1" : "0"; 
		                    drawShape.attributeText = controlPoint.isUseHeight() ? "1" : "0";
		                    
		                    shapeList.add(drawShape);
					    }
					}
					else
					{
					    // The converter takes the current coordinate system's ellipsoid and
					    // projection, so the GNSS points land in the same plane system as the
					    // known ones.
					    CCoordinateConvert coordinateConvert = new CCoordinateConvert();
					    coordinateConvert.setDestEllipsoidParameter(CoordSystemController.getInstance().getEllipsoidParam());
					    coordinateConvert.setProjectionParameter(CoordSystemController.getInstance().getProjectParam());
					    
					    tagNEhCoord nehCoord = new tagNEhCoord();
	        
	                    for (int i=0; i<previewData.size(); ++i)
	                    {
	                        previewData.get(i, controlPoint);
	                        
	                        PointEntity drawShape = new PointEntity();   
	                        drawShape.pointName = controlPoint.getName(); 
	                        // Points marked as plane GNSS are copied as they are; the others are
	                        // treated as latitude, longitude and altitude and projected to north,
	                        // east and height.
	                        if (controlPoint.isPlaneGnss())
	                        {
	                            drawShape.x = controlPoint.getGnssLatitude();
	                            drawShape.y = controlPoint.getGnssLongitude();
	                            drawShape.z = controlPoint.getGnssAltitude();
	                        }
	                        else
	                        {
	                            tagBLHCoord blhCoord = new tagBLHCoord();
	                            blhCoord.setLatitude(controlPoint.getGnssLatitude());
	                            blhCoord.setLongitude(drawShape.y = controlPoint.getGnssLongitude());
	                            blhCoord.setAltitude(drawShape.x = controlPoint.getGnssAltitude());
	                            
	                            coordinateConvert.blhToNEh(blhCoord, nehCoord);
	                            
	                            drawShape.x = nehCoord.getNorth();
	                            drawShape.y = nehCoord.getEast();
	                            drawShape.z = nehCoord.getHeight();
	                        }
	                        
	                        drawShape.symbolName = controlPoint.isUsePlane() ? "1" : "0"; 
	                        drawShape.attributeText = controlPoint.isUseHeight() ? "1" : "0"; 
	                        
	                        shapeList.add(drawShape);
	                    }
					}
					
					DrawCoordinatePointView linePreviewView = (DrawCoordinatePointView)findViewById(R.id.drawCoordinatePointView);
	                // The overlay is switched on before the data list is handed to the view.
	                linePreviewView.setOverlayEnabled(true);
	                linePreviewView.setDataList( shapeList );
				}
			});
		    // The listener is registered first, so setting the button checked here runs it and
		    // draws the known points.
		    radioButton.setChecked(true);
		}
	}
	
	@Override
	public void finish()
	{
		// Resetting it here makes a later launch without fresh data close at once through the
		// check in onCreate.
		previewData = null;
		
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if (previewData == null)
		{
		    // Closing before setContentView, and returning straight away, keeps initPreviewView
		    // from using a null previewData.
		    finish();
		    return;
		}
		
		setContentView(R.layout.activity_transform_parameter_preview);
		
		initPreviewView();
	}
}
