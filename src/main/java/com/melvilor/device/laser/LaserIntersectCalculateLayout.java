/*
 * Collects laser survey points in one of three slots picked by radio buttons, and computes their
 * intersection with IntersectionRecord once a slot holds two or three points. addPoint feeds
 * points and photos in. refreshView redraws the slot's status and rebuilds the calculator on every
 * call. The Save button hands the result to LaserIntersectionPointEditActivity through its static
 * editPoint. saveIntersection writes that point, one backup row per laser point and the photos,
 * then empties the slot. Showing or hiding the layout also invokes the laser power menu action,
 * depending on ImageMarkUtil.showOutline.
 */
package com.melvilor.device.laser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.IntersectionRecord;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LaserIntersectCalculateLayout extends FrameLayout
{
	protected View layoutView = null;

    /**
     * Result for the selected slot, rebuilt by refreshView; null while there are fewer than two
     * points or the computation fails.
     */
    private IntersectionRecord calculator = null;

	/**
	 * Index of the slot the radio buttons picked, 0 to 2; getLaserCalculateItem falls back to 0 if
	 * it leaves that range.
	 */
	private int selectedIndex = 0;
	
	private ArrayList<LaserCalculateItem> calculateItems = new ArrayList<>();
	/**
	 * Whether ImageMarkUtil.showOutline was already set when the layout became visible, so that
	 * hiding it repeats the menu action only if showing it invoked that action.
	 */
	private boolean laserPowerChecked = false;
		
	public LaserIntersectCalculateLayout(Context context)
	{
		this(context, null);
	}
	
	public LaserIntersectCalculateLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public LaserIntersectCalculateLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		layoutView = LayoutInflater.from(context).inflate(R.layout.layout_laser_intersect_calculate, this);
		
		initView();
	}
	
	private void initView()
	{
		layoutView.findViewById(R.id.imageLaserButton_Save).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				openSaveEditor();
            }
        });
		
		layoutView.findViewById(R.id.imageLaserButton_Clear).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Clears only the selected slot at once, without the confirmation that
            	// showClearDialog asks for.
            	getLaserCalculateItem().points.clear();
            	getLaserCalculateItem().photos.clear();
            	refreshView();
            }
        });
		
		AppUtils.getSettings().getDeviceState();
		
    	((RadioButton) layoutView.findViewById(R.id.radioButton_Point1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	        {
	            if ( isChecked )
	            {
	            	// Each radio button only reacts to being checked, so the uncheck of the
	            	// previous button does not trigger a second refresh.
	            	selectedIndex = 0;
	            	refreshView();
	            }
	        }
	    });

    	((RadioButton) layoutView.findViewById(R.id.radioButton_Point2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	        {
	            if ( isChecked )
	            {
	            	selectedIndex = 1;
	            	refreshView();
	            }
	        }
	    });
    	((RadioButton) layoutView.findViewById(R.id.radioButton_Point3)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	        {
	            if ( isChecked )
	            {
	            	selectedIndex = 2;
	            	refreshView();
	            }
	        }
	    });
    	
    	// Shows slot 0 in its empty state before any point arrives.
    	refreshView();
	}
	
	private void showClearDialog()
	{
        MessageDialog dialog = new MessageDialog(AppUtils.activity, R.string.string_prompt, R.string.dialog_message_delete_data, R.string.button_ok, R.string.button_cancel, false);
        
        dialog.setListener(new MessageDialog.OnDialogButtonListener()
		{    
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which)
			{
				getLaserCalculateItem().points.clear();
				getLaserCalculateItem().photos.clear();
				refreshView();
			}
			
			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which)
			{
			}
		}).showQuietly();
	}
	
	private void openSaveEditor()
	{
        // Save is enabled only when calculator is set, so this guards calls made while no result
        // exists.
        if ( null == calculator )
        {
        	return;
        }
        
        PointRecord point = new PointRecord();
        point.setPointType(PointType.POINT_TYPE_LASER_INTERSECTION);
        
        // The name, code and note are read from the hosting activity, not from this layout, and
        // each is skipped if that activity lacks the view.
        TextView textViewName = (TextView) AppUtils.activity.findViewById(R.id.editText_Name);
        if ( null != textViewName )
        {
            point.name = textViewName.getText().toString();
        }
        
    	CustomEditTextCodeSpinner textViewCode = (CustomEditTextCodeSpinner) AppUtils.activity.findViewById(R.id.editText_Code);
        if ( null != textViewCode )
        {
        	point.code = textViewCode.getText();
        }

        TextView textViewDescription = (TextView) AppUtils.activity.findViewById(R.id.textView_Note);
        if ( null != textViewDescription )
        {
        	point.description = textViewDescription.getText().toString();
        }
        
        point.intersectionPoint = calculator;

        // The point is passed through this static field rather than the intent; saveIntersection
        // reads it back from there.
        LaserIntersectionPointEditActivity.editPoint = point;
        
        Intent intent = new Intent();
        intent.setClass(AppUtils.activity, LaserIntersectionPointEditActivity.class);

        AppUtils.startActivityForResult(intent, 1541);
	}
	
	private void refreshView()
	{
		// The status is rebuilt from the slot's list each time, so the three indicators and labels
		// match however many points it holds.
		LaserCalculateItem item = getLaserCalculateItem();
		
		((ImageButton) layoutView.findViewById(R.id.imageButton_Laser1)).setImageResource((item.points.size() > 0) ? R.drawable.icon_radio_selected : R.drawable.icon_radio_unselect);
		((ImageButton) layoutView.findViewById(R.id.imageButton_Laser2)).setImageResource((item.points.size() > 1) ? R.drawable.icon_radio_selected : R.drawable.icon_radio_unselect);
		((ImageButton) layoutView.findViewById(R.id.imageButton_Laser3)).setImageResource((item.points.size() > 2) ? R.drawable.icon_radio_selected : R.drawable.icon_radio_unselect);

		UnitType unitConverter = ProjectManager.getInstance().getDistanceUnit();
		
		((TextView) layoutView.findViewById(R.id.textView_Distance1)).setText((item.points.size() > 0) ? TextFormat.formatFixed(unitConverter.convertFromMeters(item.points.get(0).getAzimuth()), 2) + unitConverter.getSymbol() : "");
		((TextView) layoutView.findViewById(R.id.textView_Distance2)).setText((item.points.size() > 1) ? TextFormat.formatFixed(unitConverter.convertFromMeters(item.points.get(1).getAzimuth()), 2) + unitConverter.getSymbol() : "");
		((TextView) layoutView.findViewById(R.id.textView_Distance3)).setText((item.points.size() > 2) ? TextFormat.formatFixed(unitConverter.convertFromMeters(item.points.get(2).getAzimuth()), 2) + unitConverter.getSymbol() : "");

		((CustomImageButton)layoutView.findViewById(R.id.imageLaserButton_Clear)).setEnabled(item.points.size() > 0);
		((CustomImageButton)layoutView.findViewById(R.id.imageLaserButton_Save)).setEnabled(false);

		// Save is disabled and the result dropped before recomputing, so a failed or short slot
		// never keeps a stale result.
		calculator = null;

		TextView textViewPrompt = (TextView)layoutView.findViewById(R.id.textView_Prompt);
		textViewPrompt.setVisibility(View.VISIBLE);
		
		TextView textViewPrompt1 = (TextView)layoutView.findViewById(R.id.textView_Prompt1);
		TextView textViewPrompt2 = (TextView)layoutView.findViewById(R.id.textView_Prompt2);
		TextView textViewPrompt3 = (TextView)layoutView.findViewById(R.id.textView_Prompt3);

		textViewPrompt1.setVisibility(View.GONE);
		textViewPrompt2.setVisibility(View.GONE);
		textViewPrompt3.setVisibility(View.GONE);

		if ( item.points.size() < 2 )
		{
			textViewPrompt.setText("");
		}
		else
		{
            // The calculator gets its own list copied from the slot, so later changes to the slot
            // do not alter a result already handed to the editor.
            calculator = new IntersectionRecord();
        	calculator.points.addAll(item.points);

        	if ( !calculator.computeIntersection() )
            {
            	calculator = null;
        		textViewPrompt.setTextColor(Color.RED);
				textViewPrompt.setText(AppUtils.getStringRes(R.string.string_calculation_error));
            }
        	else
            {
				// With three points the fit can be checked: each residual is the distance from
				// that point's station to the intersection minus its getAzimuth value.
				if ( item.points.size() > 2)
                {
					textViewPrompt.setVisibility(View.GONE);
					textViewPrompt1.setVisibility(View.VISIBLE);
					textViewPrompt2.setVisibility(View.VISIBLE);
					textViewPrompt3.setVisibility(View.VISIBLE);

					double dError1 =  Math.abs(GeoMath.distanceNEhFlagged(calculator.points.get(0).surveyRecord.getNehCoord(), calculator.nehCoord, true) - calculator.points.get(0).getAzimuth());
					double dError2 =  Math.abs(GeoMath.distanceNEhFlagged(calculator.points.get(1).surveyRecord.getNehCoord(), calculator.nehCoord, true) - calculator.points.get(1).getAzimuth());
					double dError3 =  Math.abs(GeoMath.distanceNEhFlagged(calculator.points.get(2).surveyRecord.getNehCoord(), calculator.nehCoord, true) - calculator.points.get(2).getAzimuth());

					// A residual above 0.02 in meters, before unit conversion, turns red; for
					// example 0.015 stays green and 0.03 turns red.
					textViewPrompt1.setTextColor( (dError1 > 0.02) ? Color.RED : Color.GREEN);
					textViewPrompt2.setTextColor( (dError2 > 0.02) ? Color.RED : Color.GREEN);
					textViewPrompt3.setTextColor( (dError3 > 0.02) ? Color.RED : Color.GREEN);

					UnitType unit = ProjectManager.getInstance().getLengthUnit();

					textViewPrompt1.setText(TextFormat.formatFixed(unit.convertFromMeters(dError1), unit.getPrecision()) + unit.getSymbol());
					textViewPrompt2.setText(TextFormat.formatFixed(unit.convertFromMeters(dError2), unit.getPrecision()) + unit.getSymbol());
					textViewPrompt3.setText(TextFormat.formatFixed(unit.convertFromMeters(dError3), unit.getPrecision()) + unit.getSymbol());
                }
                else
                {
            		textViewPrompt.setTextColor(Color.BLACK);
    				textViewPrompt.setText(AppUtils.getStringRes(R.string.cad_element_type_can_finish));
                }
        		((CustomImageButton)layoutView.findViewById(R.id.imageLaserButton_Save)).setEnabled(true);
            } 
		}
	}
	
	/**
	 * Whether the selected slot's points gave an intersection (the result Save would store).
	 */
	public boolean hasResult()
	{
		// Reads the calculator that refreshView left for the selected slot.
		return calculator != null;
	}
	
	public boolean hasThreePoints()
	{
		LaserCalculateItem item = getLaserCalculateItem();
		
		return item.points.size() >= 3;
	}
	
	public LaserCalculateItem getLaserCalculateItem()
	{
		// Slots are created lazily, so the list always holds exactly three before one is indexed.
		while (calculateItems.size() < 3)
		{
			calculateItems.add(new LaserCalculateItem());
		}
		
		if ( (selectedIndex < 0) || (selectedIndex > 2) )
		{
			selectedIndex = 0;
		}
		
		return calculateItems.get(selectedIndex);
	}
	
	public boolean saveIntersection()
	{
		LaserCalculateItem item = getLaserCalculateItem();
		
		PointRecord intersectionPoint = LaserIntersectionPointEditActivity.editPoint;
		
		// Returns false, leaving the slot untouched, when the editor produced no point or the slot
		// has too few points to intersect.
		if ( (null == intersectionPoint) || (item.points.size() < 2) )
		{
			return false;
		}
		
		// The point row must exist first, because every backup row is keyed by its pointNumber. A
		// negative number stores nothing, keeps the slot and returns false.
		intersectionPoint.pointNumber =  ProjectDatabase.getInstance().insertPoint(intersectionPoint);
		if ( intersectionPoint.pointNumber < 0 )
		{
			return false;
		}
        if ( intersectionPoint.pointNumber >= 0 )
		{
			for ( int i = 0; i < item.points.size(); ++i )
			{
				// Each backup row id is appended to the intersection's pointIds, and the point is
				// then updated so the stored row lists them.
				long id = ProjectDatabase.getInstance().insertLaserBackup(intersectionPoint.pointNumber, item.points.get(i));
				
				intersectionPoint.intersectionPoint.pointIds.add(id);
			}
			ProjectDatabase.getInstance().updatePoint(intersectionPoint);

			for ( int i = 0; i < item.photos.size(); ++i )
			{
				// The first photo is named after the point, for example name.jpg, and later ones
				// get a 1-based suffix such as name_2.jpg and name_3.jpg.
				String filePath = "";
				if ( 0 == i )
				{
					filePath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(), ProjectManager.getInstance().getPointImageName(intersectionPoint.pointNumber));
				}
				else
				{
					filePath = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getProjectImagesDir(), ProjectManager.getInstance().getPointImageName(intersectionPoint.pointNumber), i + 1);
				}
				
				File file = new File(filePath);
				// An existing file with the same name is deleted before writing, so a reused point
				// number does not keep an old image.
				if (file.exists())
				{
					file.delete();
				}
				
				byte[] photo = item.photos.get(i);
				if ( null != photo )
				{
					try (FileOutputStream outputStream = new FileOutputStream(file))
					{
						outputStream.write(photo, 0, photo.length);

						outputStream.flush();
						outputStream.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}				
		}
        
		// 清空已经保存的数据
		calculateItems.set(selectedIndex, new LaserCalculateItem());
    	
		refreshView();
		
		return true;
	}
	
	public boolean addPoint(LaserSurveyPoint point, byte[] photo)
	{
		LaserCalculateItem item = getLaserCalculateItem();
		// A slot holds at most three points; a fourth is refused without a message.
		if ( item.points.size() >= 3 )
		{
			return false;
		}
		
		if ( item.points.size() > 0 )
		{
			// getHorizontalDistance is read here as an angle in degrees and compared with each
			// stored point.
			double hAngle = point.getHorizontalDistance();
			
			for ( int i = 0; i < item.points.size(); ++i )
			{
				double dAngleDiff = hAngle - item.points.get(i).getHorizontalDistance();
				// Wraps the difference into -180 to 180, so 355 against 5 gives 350 and then -10,
				// which is not under 10 and is accepted; 358 against 3 gives -5 and is refused.
				while (dAngleDiff > 180.0)
				{
					dAngleDiff -= 360.0;
				}
				while (dAngleDiff < -180.0)
				{
					dAngleDiff += 360.0;
				}
				
				if ( Math.abs(dAngleDiff) < 10.0 )
				{
			        AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_laser_cross_survey), true);
					return false;
				}
			}
		}
		
		// Photos are added only when present, so photo indexes can fall behind point indexes in
		// the slot.
		if ( null != photo )
		{
			item.photos.add(photo);
		}
		
		item.points.add(point);
		
		refreshView();
		
		return true;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Repeated calls with the same visibility return early, so the laser power action is not
		// invoked twice.
		if ( getVisibility() == visibility )
		{
			return;
		}
		
		super.setVisibility(visibility);
		
		if ( visibility == View.VISIBLE )
		{
			// Remembers the state on showing; if showOutline is off, the laser power action is
			// invoked.
			this.laserPowerChecked = ImageMarkUtil.showOutline;
			if ( !this.laserPowerChecked )
			{
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());					
			}
		}
		else
		{
			// On hiding, the action is invoked again only if showing it invoked the action and
			// showOutline is now on.
			if ( (!this.laserPowerChecked) && (ImageMarkUtil.showOutline) )
			{
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());					
			}
		}
	}
	
	/**
	 * One slot's laser points, at most three, and their optional photos, stored as raw JPEG bytes
	 * in the order they were added.
	 */
	class LaserCalculateItem
	{
		public ArrayList<LaserSurveyPoint>	points = new ArrayList<>();
		
		public ArrayList<byte[]>	photos = new ArrayList<>();
	}
}
