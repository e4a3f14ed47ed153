/*
 * Records up to four fixed-solution positions from the live receiver and shows them, with their
 * average as a centre point, in a grid and a summary list. Location events arrive in
 * onEventMainThread, which captures a point only while the floating record button is selected;
 * every UI change is then routed through messageHandler, so that refreshResults and
 * updateRecordIcon run from its queue. The record button can be dragged inside its parent or
 * tapped, and its centre is saved as a fraction of the visible window on destroy and restored the
 * next time the window gains focus. Confirming returns the averaged latitude, longitude and
 * altitude to the caller.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CommonItemAdapter;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.tools.PointValue;
import app.cad.element.PointEntity;
import app.device.control.LocationUpdateEvent;

import java.util.ArrayList;

public class CenterPointSurveyActivity_Tersus
	extends CommonGridEventBaseActivity
{
	/**
	 * Captured positions in capture order; the capture condition in onEventMainThread keeps this
	 * at four entries or fewer, and refreshResults names them A to D by index.
	 */
	private ArrayList<tagBLHCoord>	coordList = new ArrayList<>();
	/**
	 * Grid rows backing the adapter, cleared and rebuilt from coordList on every refreshResults
	 * call, so it never holds its own state.
	 */
	private ArrayList<PointValue>	resultList = new ArrayList<>();

	/**
	 * Last drawable set on the record button; starting at -1 makes the first updateRecordIcon call
	 * always apply an image.
	 */
	private int						iconId = -1;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_center_point_survey;
	}
	
	@Override
	protected void onAddItem() {

    }

    @Override
	protected void onEditItem(int position) {

    }

	protected void onInsertItem(int position) {

    }

    @Override
	protected void initView()
	{
        final ImageButton button = findViewById(R.id.imageButton_Record);
        // One listener handles both dragging and tapping: a gesture that never passes the drag
        // threshold is treated as a click when the finger lifts.
        button.setOnTouchListener(new View.OnTouchListener() {
            final int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int holfsize = size / 2;
            float posX;
            float posY;
            // Per-gesture state: posX/posY track the button centre in parent coordinates,
            // oldX/oldY the last raw screen point used for offsets.
            boolean dragged = false;
            float oldX, oldY;
            // A single LayoutParams object sized to the button is reused for every drag step, with
            // only its margins changing.
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(size, size);

            //判断是否在一个VIEW里
            boolean isInside(float x, float y, View v)
            {
                if(v == null)
                {
                    return false;
                }
                return (x > v.getLeft() && x < v.getRight()) && (y > v.getTop() && y < v.getBottom());
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View parent = (View) button.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Raw screen coordinates are used so offsets are unaffected by the button
                        // moving under the finger.
                        oldX = event.getRawX();
                        oldY = event.getRawY();
                        dragged = false;
                        posX = (button.getLeft() + button.getRight()) / 2;
                        posY = (button.getTop() + button.getBottom()) / 2;
                        button.setPressed(true);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float fOffX = event.getRawX() - oldX;
                        float fOffY = event.getRawY() - oldY;
                        // Movement under 8 px on both axes is ignored as jitter; once exceeded,
                        // the reference point is reset so the button does not jump by the
                        // threshold distance.
                        if (!dragged && (Math.abs(fOffX) > 8 || Math.abs(fOffY) > 8)) {
                            dragged = true;
                            oldX = event.getRawX();
                            oldY = event.getRawY();
                        }
                        if (dragged) {
                            //不能够拖出界限
                            if (posX + fOffX < holfsize
                                    || (parent.getWidth() - (posX + fOffX)) < holfsize
                                    || posY + fOffY < holfsize
                                    || (parent.getHeight() - (posY + fOffY)) < holfsize) {
                                // A step that would put the centre within half a button of any
                                // parent edge is dropped entirely, leaving posX/posY unchanged, so
                                // the button stops at the edge instead of sliding along it.
                                break;
                            }
                            posY += fOffY;
                            posX += fOffX;

                            // Margins are placed around the centre; e.g. a 1000 px wide parent,
                            // 100 px button and posX 500 give left 450 and right 1000 - 550 = 450.
                            float left = posX - size / 2;
                            float top = 0;
                            float right = 0;
                            float bottom = 0;

                            if (left < 0) {
                                right = parent.getWidth() - (posX * 2);
                                left = 0;
                            } else {
                                right = parent.getWidth() - (posX+size / 2);
                                if (right < 0) {
                                    left = parent.getWidth() - (parent.getWidth() - posX) * 2;
                                    right = 0;
                                }
                            }

                            top = posY - size / 2;
                            if(top < 0)
                            {
                                bottom = parent.getHeight() - (posY * 2);
                                top = 0;
                            }
                            else
                            {
                                bottom = parent.getHeight() - (posY + size / 2);
                                if (bottom < 0) {
                                    top = parent.getHeight() - (parent.getHeight() - posY) * 2;
                                    bottom = 0;
                                }
                            }

                            // The margins must leave exactly a square of the button size; if
                            // clamping made width and height differ, all four are recomputed
                            // around the centre from the smaller side.
                            float width = parent.getWidth() - left - right;
                            float height = parent.getHeight() - top - bottom;
                            if (width != height)
                            {
                                float w = Math.min(width, height);
                                right = parent.getWidth() - (posX + w / 2);
                                top = posY - w / 2;
                                bottom = parent.getHeight() - (posY + w / 2);
                                left = posX - w / 2;
                            }

                            par.setMargins((int)left, (int)top, (int)right, (int)bottom);
                            button.setLayoutParams(par);
                            // The reference moves to the current point so the next ACTION_MOVE
                            // applies only the new increment.
                            oldX = event.getRawX();
                            oldY = event.getRawY();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (!dragged)
                        {
                            // Only an undragged gesture counts as a tap, routed through onClick so
                            // it toggles recording the same way as the hardware key.
                            onClick(button);
                        }
                        button.setPressed(false);
                        break;
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the move and up events
                // coming to this listener.
                return true;
            }
        });
		
		// NMEA output is paused for the life of this screen and resumed in finish.
		DeviceConnectionManager.getInstance().pauseNmea();

        // 如果是第一次显示，初始化表格的适配器
        try
        {
            // The adapter is made only once and wraps resultList directly, so later refreshes just
            // notify it.
            if (adapter == null)
            {
                adapter = new CommonItemAdapter(this, this, resultList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure the grid gets no adapter and the results are never filled.
            return;
        }
		
		gridView.setAdapter(adapter);
		
		refreshResults();
	}

	@Override
	public void onSelectionChanged() {

    }

    @Override
	public void onItemClick(int firstItem)
	{
        // Taps only toggle selection in select mode; outside it a tap does nothing.
        if(adapter.isSelectMode())
        {
            adapter.toggleItem(firstItem);
        }
	}
	
	@Override
	protected void onDeleteItems(final ArrayList<Integer> selectIndexArray) {
		// Walking the indexes from last to first means that, when they are in ascending order,
		// removing one entry does not shift the positions still to be removed.
		for (int i = selectIndexArray.size() - 1; i >= 0; i--) {
			coordList.remove((int) selectIndexArray.get(i));
		}
		
		refreshResults();
	}
	
	@Override
	protected void onImportItems() {

	}
	
	@Override
	protected void onExportItems() {
		
	}

	@Override
	protected void onConfirm() 
	{
		// With no captured points nothing is returned and the screen stays open.
		if (coordList.size() <= 0)
		{
			return;
		}

		double L = 0.0;
		double B = 0.0;
		double H = 0.0;
		// Each component is a plain arithmetic mean, e.g. altitudes 10.0 and 12.0 give 11.0.
		for (int i = 0; i < coordList.size(); i++)
		{
			tagBLHCoord coord = coordList.get(i);
			L += coord.getLatitude();
			B += coord.getLongitude();
			H += coord.getAltitude();
		}
		
		L = L / coordList.size();
		B = B / coordList.size();
		H = H / coordList.size();

		Intent intentResult = new Intent();
		intentResult.putExtra("Latitude", L);
		intentResult.putExtra("Longitude", B);
		intentResult.putExtra("Altitude", H);
		// The caller reads the mean from the "Latitude", "Longitude" and "Altitude" extras under
		// result code 998.
		setResult(998, intentResult);
		finish();
	}
	
	@Override
	protected void onClearItems() {

	}
	
	protected void onRefreshItems() {

	}
	
	protected void onShowItem(int index) {

	}
	
	// 列表填充数据
	private void refreshResults() 
	{
		CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		listLayout.clearItems();

		resultList.clear();

        // The record button is hidden once four points exist, and the button bar appears as soon
        // as one exists.
        setViewVisibility(R.id.imageButton_Record, coordList.size() >= 4 ? View.GONE: View.VISIBLE);
		setViewVisibility(R.id.linearLayout_Button, coordList.size() > 0 ? View.VISIBLE: View.GONE);

		for (int i = 0; i < coordList.size(); i++) 
		{
			tagBLHCoord coord = coordList.get(i);
			tagNEhCoord NEh = CoordSystemController.getInstance().toNeh(coord.getLatitude(),
					coord.getLongitude(), coord.getAltitude());
			
			PointValue pointValue = new PointValue();
			// Index selects the label A to D; coordList never holds more than four, so every row
			// gets a name.
			switch (i) 
			{
			case 0: // coord A
			{
				pointValue.pointName = getString(R.string.string_direction_a);
			}
				break;
			case 1: // coord B
			{
				pointValue.pointName = getString(R.string.string_direction_b);
			}
				break;
			case 2: // coord C
			{
				pointValue.pointName = getString(R.string.string_direction_c);
			}
				break;
			case 3: // coord D
			{
				pointValue.pointName = getString(R.string.string_direction_d);
			}
				break;
			}

			pointValue.north = NEh.getNorth();
			pointValue.east = NEh.getEast();
			pointValue.height = NEh.getHeight();
			resultList.add(pointValue);
		}

		// With no points the grid is still notified so it shows the emptied list, and the summary
		// list stays blank.
		if (coordList.size() <= 0)
        {
            adapter.notifyDataSetChanged();
            return;
        }

        double L = 0.0;
        double B = 0.0;
        double H = 0.0;
        for (int i = 0; i < coordList.size(); i++)
        {
            tagBLHCoord coord = coordList.get(i);
            L += coord.getLatitude();
            B += coord.getLongitude();
            H += coord.getAltitude();
        }

        L = L / coordList.size();
        B = B / coordList.size();
        H = H / coordList.size();

        // The centre is the mean of the geodetic coordinates converted once to grid, not a mean of
        // the converted grid values.
        tagNEhCoord NEh = CoordSystemController.getInstance().toNeh(L, B, H);
        PointEntity centerPoint = new PointEntity();
        centerPoint.x = NEh.getNorth();
        centerPoint.y = NEh.getEast();
        centerPoint.z = NEh.getHeight();

        // Each delta is centre minus point, e.g. centre north 100.0 and point north 98.5 give
        // deltaNorth 1.5.
        for (int i = 0; i < resultList.size(); i++)
        {
            PointValue coord = resultList.get(i);
            coord.deltaNorth = centerPoint.x - coord.north;
            coord.deltaEast = centerPoint.y - coord.east;
            coord.deltaHeight = centerPoint.z - coord.height;
        }

        adapter.notifyDataSetChanged();

        // Values are stored in metres and converted to the project length unit only for display;
        // the north/east order follows the user setting.
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        if (SettingsStore.getInstance().isDisplayNorthFirst())
        {
            listLayout.addTextItem(StringUtils.format2("%s:%s", getString(R.string.string_northing), StringUtils.formatDefault(lengthUnit.convertFromMeters(centerPoint.x))), "");
            listLayout.addTextItem(StringUtils.format2("%s:%s", getString(R.string.string_easting), StringUtils.formatDefault(lengthUnit.convertFromMeters(centerPoint.y))), "");
        }
        else
        {
            listLayout.addTextItem(StringUtils.format2("%s:%s", getString(R.string.string_easting), StringUtils.formatDefault(lengthUnit.convertFromMeters(centerPoint.y))), "");
            listLayout.addTextItem(StringUtils.format2("%s:%s", getString(R.string.string_northing), StringUtils.formatDefault(lengthUnit.convertFromMeters(centerPoint.x))), "");
        }
        listLayout.addTextItem(StringUtils.format2("%s:%s", getString(R.string.string_elevation), StringUtils.formatDefault(lengthUnit.convertFromMeters(centerPoint.z))), "");
	}

	/**
	 * Picks the record button image from recording state and fix quality, but only touches the
	 * drawable when the choice changed.
	 */
	private void updateRecordIcon()
	{
		ImageButton button = (ImageButton)findViewById(R.id.imageButton_Record);
		
		int iNextIconIndex = -1;

		// While recording, the stop image wins over any fix-quality image.
		if (button.isSelected())
		{
			iNextIconIndex = R.drawable.main_menu_survey_record_stop;
		} else if (LocationManager2.getInstance().isLocationValid()
				&& LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
			FixType fixType = LocationManager2.getInstance().getFixType();
			if (fixType == FixType.FIX_TYPE_FIXED
					|| fixType == FixType.FIX_TYPE_FIXED_TAP) {
				iNextIconIndex = R.drawable.main_menu_survey_record_fix;
			} else if (fixType == FixType.FIX_TYPE_FRTK
					|| fixType == FixType.FIX_TYPE_FRTK_TAP
					|| fixType == FixType.FIX_TYPE_DGPS) {
				iNextIconIndex = R.drawable.main_menu_survey_record_float;
			} else {
				iNextIconIndex = R.drawable.main_menu_survey_record_sigle;
			}
		} else {
			iNextIconIndex = R.drawable.main_menu_survey_record_invalid;
		}

		// Comparing with iconId avoids reloading the same drawable on every location update.
		if (iconId != iNextIconIndex) {
			iconId = iNextIconIndex;
			button.setImageDrawable(getDrawable(iNextIconIndex));
		}
	}
	
	@Override
	public void finish() 
	{
		// When isShowTitleBar() returns true, finish does nothing, so NMEA stays paused and the
		// screen stays open.
		if (isShowTitleBar())
		{
			return;
		}
		
		DeviceConnectionManager.getInstance().resumeNmea();

		super.finish();
	}
	
	@Override
	protected boolean onCustomKeyDown() 
	{
		// The custom key acts exactly like tapping the record button.
		onClick(findViewById(R.id.imageButton_Record));
		return true;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.imageButton_Record:
			if (true) 
			{
				ImageButton button = (ImageButton)findViewById(R.id.imageButton_Record);
				
				// Selection is the recording flag; message 0 starts recording and message 1 stops
				// it.
				button.setSelected(!button.isSelected());
				
				messageHandler.sendEmptyMessage(button.isSelected() ? 0 : 1);
			}
			break;
		default:
			super.onClick(v);
		}
	}
	
    @Override
    public void	onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Clearing the flag forces the saved position to be applied again for the new window size.
        marginsApplied = false;
        applyRecordButtonPosition();
    }

    /**
     * Set after the first application so repeated focus changes do not undo a position the user
     * has dragged.
     */
    private boolean                 marginsApplied = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        applyRecordButtonPosition();
    }
    
    /**
     * Restores the button from the stored percentages of the visible window, e.g. 0.5 of a 1080 px
     * width with a 120 px button gives cx 540, left 480 and right 1080 - 600 = 480.
     */
    private void applyRecordButtonPosition()
    {
        if(!marginsApplied)
        {
            RelativeLayout.LayoutParams par;

            int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);

            par = new RelativeLayout.LayoutParams(size, size);
            ImageButton button = (ImageButton)findViewById(R.id.imageButton_Record);
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            float cx, cy;
            cx = SettingsStore.getInstance().getTextSurveyRecordPercentX() * outRect.width();
            cy = SettingsStore.getInstance().getTextSurveyRecordPercentY() * outRect.height();
            // Before layout the button width is 0, and a non-positive stored percentage means none
            // was saved; either way the layout default position is kept.
            if(button.getWidth()> 0 && cx > 0 && cy>0)
            {
                float left = cx - button.getWidth() / 2.0f;
                if (left < 0) left = 0;
                float right = outRect.width() - (cx + button.getWidth() / 2.0f);
                if (right < 0) right = 0;
                float top = cy - button.getWidth() / 2.0f;
                if(top < 0) top = 0;
                float bottom = (float)outRect.height() - (cy + button.getWidth() / 2.0f);
                if (bottom < 0) bottom = 0;

                par.setMargins((int)left, (int)top, (int)right, (int)bottom);
                button.setLayoutParams(par);
                //强制布局刷新
                button.forceLayout();
            }
            // The button is shown and marked applied even when no stored position was used.
            button.setVisibility(View.VISIBLE);
            marginsApplied = true;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        ImageButton button = (ImageButton)findViewById(R.id.imageButton_Record);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The centre is stored as a fraction, e.g. left 480 and right 600 in a 1080 px window give
        // 540 / 1080 = 0.5.
        float cx = (button.getRight() + button.getLeft()) / 2 / (float)outRect.width();
        float cy = (button.getBottom() + button.getTop()) / 2 / (float)outRect.height();
        SettingsStore.getInstance().setTextSurveyRecordPercentX(cx);
        SettingsStore.getInstance().setTextSurveyRecordPercentY(cy);
        SettingsStore.getInstance().saveConfig();

        super.onDestroy();
    }
	
	/**
	 * Refreshes the title status on every location update and records a point when conditions
	 * allow.
	 */
	public void onEventMainThread(LocationUpdateEvent event) 
	{
		if (event == null) 
		{
			return;
		}
		// 刷新标题的状态
		CustomSurveyTitle surveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		surveyTitle.refreshStatus();

		ImageButton buttonImage = (ImageButton)findViewById(R.id.imageButton_Record);
		// A point is taken only while recording, with a valid location, fewer than four points and
		// a fixed solution; float or single fixes keep waiting.
		if (buttonImage.isSelected() 
				&& LocationManager2.getInstance().isLocationValid() 
								&& coordList.size() < 4 
				&& (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED
								|| LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP))
		{
			// Deselecting first makes each press capture exactly one point.
			buttonImage.setSelected(false);
			
			tagBLHCoord blhItem = new tagBLHCoord();
			blhItem.setLatitude(LocationManager2.getInstance().getLatitude());
			blhItem.setLongitude(LocationManager2.getInstance().getLongitude());
			// Altitude is reduced by the antenna height to get the ground mark height.
			blhItem.setAltitude(LocationManager2.getInstance().getAltitude()
					- AntennaConfig.getInstance().getAntennaHeight());
			
			coordList.add(blhItem);

			messageHandler.sendEmptyMessage(2);
		}
		
		// The icon is updated on every event so it tracks fix quality even when nothing is
		// recorded.
		messageHandler.sendEmptyMessage(3);
	}

	/**
	 * Messages 0 and 1 start and stop recording, 2 follows a captured point by ending recording
	 * and refreshing results, 3 only updates the icon.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0: 
			{
				onAdjustStateChanged(true);

				updateRecordIcon();
			}
				break;

			case 1: 
			{
				onAdjustStateChanged(false);

				updateRecordIcon();
			}
				break;
			case 2: 
			{
				onAdjustStateChanged(false);

				refreshResults();
			}
				break;
			// 仅仅更新界面
			case 3: 
			{
				updateRecordIcon();
			}
				break;
			}
		}
	};
}
