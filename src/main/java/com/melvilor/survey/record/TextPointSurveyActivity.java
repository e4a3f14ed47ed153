/*
 * Runs a screen that records one surveyed point. It shows the live position from LocationManager2,
 * lets the user set a name, a code and a layer, and starts a measurement through the shared
 * RecordSession. RecordSession reports back through the RecordListener callbacks, which post
 * numbered messages to the handler so the UI changes run on the main thread. Handler case 0 ends a
 * measurement: it either returns coordinates or an object ID to the caller through setResult(998),
 * or stores the point and stays open. A paged quick-code grid records with one tap or one number
 * key. Event-bus methods feed in laser distances and position updates. onCreate must copy the
 * global antenna before initViews, because finish writes that copy back.
 */
package com.melvilor.survey.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.CadEntity;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.setting.SurveySettingActivity;

import app.cad.element.DxfLayer;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.device.config.TiltSensorType;
import app.device.control.DistanceEvent;
import app.device.control.LocationUpdateEvent;
import app.core.event.messages.RecordButtonEvent;
import app.device.control.TitleRefreshEvent;

import java.util.HashMap;

@SuppressLint("ClickableViewAccessibility")
public class TextPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener, RecordListener
{
	/**
	 * Local copy of the global AntennaConfig, taken in onCreate and again after antenna or
	 * communication results. It drives the antenna icon and text and the MeasureHeight
	 * calculation, and finish writes it back to the global config when TpsSetup is set.
	 */
	private AntennaConfig	antennaSetting = new AntennaConfig();
	/**
	 * Note of the quick code just tapped or keyed. startRecord reads it once and sets it back to
	 * null, so a later manual record does not reuse it.
	 */
	private String quickCodeNote = null;
	
	/**
	 * Grid that hosts the quick-code pages. Paging is detected by a shared touch listener, and
	 * reordering by itemTouchHelper.
	 */
	private RecyclerView menuGridView = null;
	/**
	 * Holds the quick-code pages, the selected page and the editable (drag) flag; finish saves its
	 * codes.
	 */
	private CustomGridQuickCodeAdapter quickCodeAdapter = new CustomGridQuickCodeAdapter(true);
	
	/**
	 * Work mode that was active before this screen set its own. onCreate stores it and finish puts
	 * it back on WorkModeManager.
	 */
	private WorkMode2		workMode = WorkMode2.WORK_MODE_NULL;
	
	// 测量记录 -----
	private RecordSession	recordController = RecordSession.getInstance();
	
	/**
	 * Taken from the "ReturnSurveyPoint" extra. When true, saveAndFinish hands the point back to
	 * the caller and closes, and the quick-code area, the quick-code menu entry and the map-survey
	 * entry are hidden.
	 */
	private boolean			returnSurveyPoint = false;
	/**
	 * Set by the drag callbacks and cleared on each ACTION_DOWN of the grid touch listener. While
	 * it is set, item clicks are ignored, and ACTION_UP refreshes the grid instead of paging.
	 */
	private boolean quickCodeDragged = false;
	
	/**
	 * Time of the last startRecord call that passed the 500 ms debounce.
	 */
	private long			lastRecordTime	= 0;
	/**
	 * Time of the last laser distance on special platforms, or of the last "laser,5" request.
	 * LocationUpdateEvent only sends a new request after 2000 ms have passed since this time.
	 */
	private long			lastLaserTime	= 0;
	/**
	 * Last tilt state whose status text was written, so updateRecordButtonState only rewrites the
	 * text when the state changes.
	 */
	private int			    insState	= 0;
    /**
     * Drawable currently shown on the record button. It starts at -1 so the first update always
     * sets an image.
     */
    private int             recordIconResId = -1;
    /**
     * Makes updateRecordButtonPosition apply the saved position only once per layout;
     * onConfigurationChanged clears it after inflating a new layout.
     */
    private boolean layoutDone = false;

    /**
     * Static flag that is true from onCreate until finish completes its cleanup.
     */
    public static boolean isRunning = false;

    /**
     * Enables long-press drag reordering of quick codes. It is attached to the grid only while the
     * adapter is editable (see enableQuickCodeDrag).
     */
    ItemTouchHelper itemTouchHelper =  new ItemTouchHelper(new ItemTouchHelper.Callback(){
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            // Restores the transparent background once a drag ends, undoing the red highlight set
            // in onSelectedChanged.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = fromHolder.getAdapterPosition();
            int targetPosition = targetHolder.getAdapterPosition();
            // Moves the code inside the adapter and marks a drag, so the click and page-swipe
            // logic skip this gesture. Returning true tells the helper the move took place.
            quickCodeAdapter.moveCode(fromPosition, targetPosition);
            quickCodeDragged = true;
            return true;
        }

        // Left empty because getMovementFlags never allows swiping.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A grid allows dragging in all four directions and a linear list only vertically; any
            // other layout manager gets 0, which disables dragging. initViews installs a 3-column
            // GridLayoutManager, so four directions apply here.
            int dragFlag = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            int swipeFlag = 0;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state (a drag has begun) marks the gesture as a drag, highlights the
            // item in red and vibrates for 70 ms. The idle state goes straight to the superclass.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                quickCodeDragged = true;
                viewHolder.itemView.setBackgroundColor(Color.RED);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate (70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on an item starts the drag directly, without needing a start call from
            // code.
            return true;
        }
    });

	/**
	 * Returns true only when the device connection state is SUCCESS; otherwise it shows a toast
	 * and returns false. startRecord calls it before any measurement.
	 */
	private boolean checkCommunicationConnected()
	{
		if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
		{
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
			return false;
		}
		
		return true;
	}

    /**
     * The record button both taps and drags. A press stores the raw touch point and the button
     * centre. A move of more than 8 px on either axis switches to drag mode, after which the four
     * margins are recomputed on each move. A release without a drag calls onClick, so a drag never
     * records.
     */
    private void initRecordButtonDrag() {
        ImageButton recordButton = findViewById(R.id.imageButton_Record);

        recordButton.setOnTouchListener(new View.OnTouchListener() {
            // dx/dy hold the raw screen point of the last applied event; buttonX/buttonY hold the
            // button centre in parent coordinates.
            float dx, dy;
            float buttonX, buttonY;
            float desired;
            // One LayoutParams of the button's dimension size is reused for every move.
            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int halfSize = buttonSize / 2;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    buttonSize, buttonSize);
            boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View parent = (View) recordButton.getParent();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getRawX();
                        dy = event.getRawY();
                        moved = false;
                        // The centre is taken from the current layout at press time; the integer
                        // sum is halved before it becomes a float.
                        buttonX = (recordButton.getLeft() + recordButton.getRight()) / 2;
                        buttonY = (recordButton.getTop() + recordButton.getBottom()) / 2;
                        // The listener returns true and so consumes every event, which means
                        // pressed feedback has to be set and cleared by hand here and at
                        // ACTION_UP.
                        recordButton.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float deltaX = event.getRawX() - dx;
                        float deltaY = event.getRawY() - dy;

                        // Example: a press at x=100 and a move to 105 gives a delta of 5, so there
                        // is no drag yet. A move to 110 gives 10 > 8, so drag mode starts and dx
                        // resets to 110, and the 8 px threshold is not applied to the button as a
                        // jump.
                        if (!moved) {
                            if ((Math.abs(deltaX) > 8 || Math.abs(deltaY) > 8)) {
                                moved = true;
                                dx = event.getRawX();
                                dy = event.getRawY();
                            }
                        }

                        // The proposed centre must stay at least half the button size from every
                        // parent edge, or the event is consumed and the button stays put. Example:
                        // halfSize 40 and parent width 1080 with a desired x of 1050 leaves 30 <
                        // 40, so the move is rejected. dx/dy are not reset then, so the delta
                        // keeps growing from the last accepted point.
                        if (moved) {
                            desired = buttonX + deltaX;
                            if (desired < halfSize) return true;
                            desired = parent.getWidth() - desired;
                            if (desired < halfSize) return true;
                            desired = buttonY + deltaY;
                            if (desired < halfSize) return true;
                            desired = parent.getHeight() - desired;
                            if (desired < halfSize) return true;
							buttonX += deltaX;
							buttonY += deltaY;
                            // 计算参照点
                            float touchLeft = buttonX - buttonSize / 2;
                            // The position is expressed as four margins around the button. If the
                            // left margin would go negative, it becomes 0 and the right margin is
                            // mirrored, so the box stays centred on buttonX with width 2*buttonX.
                            // The right edge is handled the same way. buttonSize / 2 is integer
                            // division.
                            float touchRight = 0;
                            if (touchLeft < 0) {
                                // 靠近左边界
                                touchRight = parent.getWidth() - buttonX * 2;
                                touchLeft = 0;
                            } else {
                                touchRight = parent.getWidth() - (buttonX + buttonSize / 2);
                                if (touchRight < 0) {
                                    // 靠近右边界
                                    touchLeft = parent.getWidth() - ((parent.getWidth() - buttonX) * 2);
                                    touchRight = 0;
                                }
                            }

                            // Same clamping on the vertical axis: a negative top margin becomes 0
                            // and the bottom margin mirrors it, and likewise for the bottom edge.
                            float touchTop = buttonY - buttonSize / 2;
                            float touchBottom = 0;
                            if (touchTop < 0) {
                                // 靠近上边界
                                touchBottom = parent.getHeight() - (buttonY * 2);
                                touchTop = 0;
                            } else {
                                touchBottom = parent.getHeight() - (buttonY + buttonSize / 2);
                                if (touchBottom < 0) {
                                    // 靠近下边界
                                    touchTop = parent.getHeight() - ((parent.getHeight() - buttonY) * 2);
                                    touchBottom = 0;
                                }
                            }

                            // Size of the box left between the margins. Together with the square
                            // check below, this keeps the button square inside its box.
                            float touchWidth = parent.getWidth() - touchLeft - touchRight;
                            float touchHeight = parent.getHeight() - touchTop - touchBottom;

                            // If the box is not square, its side is cut to the smaller dimension
                            // and all four margins are rebuilt around the centre with half that
                            // side. Example: centre (500,800) with side 100 gives margins left
                            // 450, top 750, right parent width minus 550, bottom parent height
                            // minus 850.
                            if (touchWidth != touchHeight) {
                                touchWidth = Math.min(touchWidth, touchHeight);
                                float currentButtonX = buttonX;
                                float margin = touchWidth / 2.0f;
                                touchRight = parent.getWidth() - (buttonX + margin);
                                touchTop = buttonY - margin;
                                touchBottom = parent.getHeight() - (buttonY + margin);
                                touchLeft = currentButtonX - margin;
                            }

                            // Applies the margins, then moves the reference point to this event,
                            // so the next delta is measured from the position just applied.
                            layoutParams.setMargins((int) touchLeft, (int) touchTop, (int) touchRight, (int) touchBottom);
                            recordButton.setLayoutParams(layoutParams);
                            dx = event.getRawX();
                            dy = event.getRawY();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Only a gesture that never crossed the drag threshold counts as a tap on
                        // the record button.
                        if (!moved) {
                            onClick(recordButton);
                        }
                        recordButton.setPressed(false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Places the record button from the percentages that onDestroy saved, relative to the visible
     * display frame. Example: percent X 0.5 on a 1080-wide frame gives a centre at 540; with a 120
     * px button the left and right margins are 480 each. The vertical margins also use the button
     * width, as the button is square.
     */
    private void updateRecordButtonPosition() {
        if (layoutDone) {
            return;
        }

        final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                buttonSize, buttonSize);

        ImageButton recordButton = findViewById(R.id.imageButton_Record);

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        float buttonX = SoftwareSettings.getInstance().getTextSurveyRecordPercentX() * rectangle.width();
        float buttonY = SoftwareSettings.getInstance().getTextSurveyRecordPercentY() * rectangle.height();
        // Skipped while the button has no measured width or either saved coordinate is not
        // positive; the button then keeps its layout position.
        if (recordButton.getWidth() > 0 && buttonX > 0 && buttonY > 0) {
            // 计算参照点
            float touchLeft = buttonX - recordButton.getWidth()/2f;
            touchLeft = touchLeft > 0 ? touchLeft : 0;
            float touchRight = rectangle.width() - (buttonX + recordButton.getWidth()/2f);
            touchRight = touchRight > 0 ? touchRight : 0;

            float touchTop = buttonY - recordButton.getWidth()/2f;
            touchTop = touchTop > 0 ? touchTop : 0;
            float touchBottom = rectangle.height() - (buttonY + recordButton.getWidth()/2f);
            touchBottom = touchBottom > 0 ? touchBottom : 0;

            layoutParams.setMargins((int) (touchLeft), (int) (touchTop), (int) (touchRight), (int) (touchBottom));

            recordButton.setLayoutParams(layoutParams);
            recordButton.forceLayout();
        }

        // The button is made visible, and the method marked done, whether or not a saved position
        // was applied.
        recordButton.setVisibility(View.VISIBLE);
        layoutDone = true;
    }
	
	/**
	 * Builds all widgets. It runs from onCreate and again from onConfigurationChanged after a new
	 * layout is set. Order: quick-code grid and paging, checkbox and field states, input binding,
	 * layer list, TPS antenna override, antenna text, bottom menu.
	 */
	private void initViews()
	{
		// 菜单选择区
		menuGridView = findViewById(R.id.gridView_Menu);
		menuGridView.setLayoutManager(new GridLayoutManager(this, 3));
		if (null != quickCodeAdapter)
		{
			// A long press while not editable turns on drag mode and consumes the event. While
			// already editable it returns false, leaving the press unhandled by this listener.
			quickCodeAdapter.setItemLongClickListener(new CustomGridQuickCodeAdapter.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick() {
					if (!quickCodeAdapter.isEditable()) {
						enableQuickCodeDrag(true);
						return true;
					}
					return false;
				}
			});
			quickCodeAdapter.notifyDataSetChanged();
			// The page indicator is set before the adapter is attached, so it matches the
			// adapter's current page.
			updateQuickCodeRadios();
			menuGridView.setAdapter(quickCodeAdapter);
			quickCodeAdapter.setItemClickListener(new CustomGridQuickCodeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CustomGridQuickCodeAdapter.QuickCode entry) {
					// A click that ends a drag is ignored. A slot with a value records at once,
					// but only if no measurement is running: it fills the code, updates the layer,
					// keeps the note for startRecord and starts recording. An empty slot opens
					// AddQuickCodingActivity with request code 2031, which onActivityResult
					// handles.
					if (quickCodeDragged) {
						return;
					}
                    if (!entry.value.isEmpty()) {
						if (recordController.getRecordState() != RecordState.RECORD_STATE_NULL)
							return;
                        setViewText(R.id.editText_Code, entry.value);
						updateLayerFromCode();
						quickCodeNote = entry.note;
                        startRecord();
                    } else {
                        Intent intent = new Intent(AppUtils.context, AddQuickCodingActivity.class);
                        intent.putExtra("CodeValueList", quickCodeAdapter.buildCodeString());
                        intent.putExtra("Position", position);
						intent.putExtra("TextSurvey", true);
                        AppUtils.startActivityForResult(intent, 2031);
                    }
					
                }
            });
		}
		// Shared by the grid and its items. It detects horizontal swipes to change page. It
		// returns false so clicks, long presses and the ItemTouchHelper still receive the events.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			float touchStartX = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                synchronized (this) {
                    // 处理触摸事件，例如获取触摸点的坐标
                    int action = event.getAction();
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							int[] location = new int[2];
							v.getLocationOnScreen(location);
							// 获取触摸点的绝对坐标
							touchStartX = location[0] + event.getX();
							quickCodeDragged = false;
							break;
							
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_POINTER_UP:
							location = new int[2];
							v.getLocationOnScreen(location);
							// touchStartX is -1 when no ACTION_DOWN was seen, and it is reset
							// after use, so each down is matched by at most one up.
							if (touchStartX > 0) {
								// 获取触摸点的绝对坐标
								float dragDistance = (location[0] + event.getX()) - touchStartX;
								touchStartX = -1;
								
								// After a drag, the grid is only redrawn to show the new order; no
								// page change happens.
								if (quickCodeDragged) {
									quickCodeAdapter.notifyDataSetChanged();
								}
								else if (!quickCodeAdapter.isEditable()) {
									// A swipe of more than 80 px moves to the previous page
									// (rightward) or the next page (leftward), bounded by 0 and
									// slotCount-1. Example: start 500 and end 380 gives -120, so
									// the next page is shown if one exists.
									final int limitDistance = 80;
									int current = quickCodeAdapter.getSelectedPosition();
									if (dragDistance > limitDistance) {
										if (current > 0) {
											quickCodeAdapter.selectPage(current - 1);
											quickCodeAdapter.notifyDataSetChanged();

											updateQuickCodeRadios();
										}
									} else if (dragDistance < -limitDistance) {
										if (current < quickCodeAdapter.getSlotCount() - 1) {
											quickCodeAdapter.selectPage(current + 1);
											quickCodeAdapter.notifyDataSetChanged();

											updateQuickCodeRadios();
										}
									}
								}
							}
							break;
					}
                }
                return false;
            }
        };
		menuGridView.setOnTouchListener(touchListener);
		quickCodeAdapter.setTouchListener(touchListener);
		
		// The save-as-point checkbox takes its state from config but appears only when the caller
		// passed SavePointPrompt.
		setCheckedState(R.id.checkButton_SaveSurveyPoint, PointSurveyConfig.getInstance().isTextSaveSurveyPoint());
		// The quick-code area is hidden when returning a point or when quick codes are disabled.
		// The name and code fields are enabled only while that area is hidden.
		setViewVisibility(R.id.linearLayout_QuickCode, !returnSurveyPoint && PointSurveyConfig.getInstance().isEnableTextQuickCode() ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.checkButton_SaveSurveyPoint, getIntent().getBooleanExtra("SavePointPrompt", false) ? View.VISIBLE : View.GONE);	
		setViewEnabled(R.id.editText_Name, getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE);
		setViewEnabled(R.id.editText_Code, getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE);
		
		CustomEditTextCodeSpinner textCodeSpinner = findViewById(R.id.editText_Code);
		if (textCodeSpinner != null) {
			textCodeSpinner.setSelectEnabled(true);
		}
		
		CustomInputView customInputView = findViewById(R.id.inputViewCustom);
		// The custom input view is bound to the name and code fields only when the software
		// setting reports it supported.
		if (customInputView != null && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editText_Name, customInputView);
			bindInputView(R.id.editText_Code, customInputView);
		}
		
		bindClickListener(R.id.linearLayout_Antenna, this);
		bindClickListener(R.id.button_Continue, this);
		bindClickListener(R.id.button_Finish, this);
		
		// Layer choices are the project layers first, then any CAD layer not already listed. After
		// sorting, the first entry is selected and then replaced by the project's current layer
		// name.
		CustomTextViewLayoutSelectCustom layoutSelectLayerName = findViewById(R.id.layoutSelect_LayerName);
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
			layoutSelectLayerName.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}
		
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
			DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);
			if (!layoutSelectLayerName.containsLabel(cadLayer.getName()))
			{
				layoutSelectLayerName.addLabel(cadLayer.getName());
			}
		}
		layoutSelectLayerName.enableSorting(true);
		layoutSelectLayerName.selectById(0);
		setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());
		
		// In TpsSetup mode the NMEA stream is paused and the global antenna is forced to pole
		// mode. Its height is the TpsDeviceHeight extra plus a constant tied to the command type;
		// other command types leave the previous global height. The antenna is cleared and the
		// antenna row disabled. finish restores all of this from antennaSetting.
		if (getIntent().getBooleanExtra("TpsSetup", false))
		{
			DeviceConnectionManager.getInstance().pauseNmea();

			double devicePoleHeight = getIntent().getDoubleExtra("TpsDeviceHeight", 0);
			AntennaConfig.getInstance().setMeasureMode(AntennaType2.Pole);
			if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD)
			{
				AntennaConfig.getInstance().setHeight(devicePoleHeight + 0.1155);
			}
			else if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD)
			{
				AntennaConfig.getInstance().setHeight(devicePoleHeight + 0.1385);
			}
			
			AntennaConfig.getInstance().setAntenna(null);
			
			setViewEnabled(R.id.linearLayout_Antenna, false);
		}
		
		// In height-only mode the text is height plus unit symbol. Otherwise it is height, "+",
		// then corrected height minus height, then the symbol. All values are converted from
		// meters to the project distance unit.
		UnitType distUnit = ProjectManager.getInstance().getDistanceUnit();
		((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaSetting.getMeasureMode().getIconRes());
		setViewText(R.id.textView_AntennaValue, AppUtils.getAppSettings().isHeightOnlyDisplay() ? TextFormat.format("%s%s", 
			TextFormat.formatValue(distUnit.convertFromMeters(antennaSetting.getHeight()), true), distUnit.getSymbol()) :
			TextFormat.format("%s+%s%s", 
			TextFormat.formatValue(distUnit.convertFromMeters(antennaSetting.getHeight()), true), TextFormat.formatDefault(distUnit.convertFromMeters(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())),
			distUnit.getSymbol()));
		
		// Bottom menu clicks arrive in onItemClick as FunctionType ordinals.
		CustomToolMenuHorizontal menuBottom = findViewById(R.id.tool_menu_bottom);
		menuBottom.setToolMenuClickListener(this);
		updateBottomMenu();
	}

	/**
	 * Clears and rebuilds the bottom menu, so it can be called again after a setting changes.
	 * Settings and point library are added first, and the quick-code toggle unless returning a
	 * point. The device-dependent entries are skipped entirely in TpsSetup mode.
	 */
	private void updateBottomMenu() {
		CustomToolMenuHorizontal menuBottom = findViewById(R.id.tool_menu_bottom);
		menuBottom.clearItems();
		menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

		if (!returnSurveyPoint)
		{
			menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_TEXT_CODE_QUICK);
		}

		if (!getIntent().getBooleanExtra("TpsSetup", false)) {
			// Bubble and laser entries appear only when a tilt survey type is configured and the
			// caller did not pass EnableTiltSurvey; the laser entry also needs an RTK-capable
			// protocol.
			if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None && !getIntent().getBooleanExtra("EnableTiltSurvey", false))
			{
				menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
				if (DeviceCommandBase.getInstance().getProtocolType().isRtkCapable())
					menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_LASER_POWER);
			}

			if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI)
				menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_LASER_POWER);

			// The map-survey entry needs no required device, not returning a point, and the map
			// point survey setting turned on.
			if (!AppUtils.isDeviceRequired() && !returnSurveyPoint) {
				if (AppUtils.getAppSettings().isMapPointSurveyEnabled()) {
					menuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_MAP_POINT_SURVEY);
				}
			}
		}
		
		menuBottom.relayoutButtons();
	}
	
	/**
	 * Builds the result Intent for the caller without storing a point. Coordinates come from
	 * createPoint2 when it returns a record, otherwise from the session's final result. Returns
	 * false when no latitude/longitude/altitude is available, and then no result is set.
	 */
	private boolean doRecordSurveyPoint() {
		TimedCoordRecord timedCoordRecord = recordController.createPoint2();		
		tagBLHCoord blhCoord = null;
		tagNEhCoord nehCoord = new tagNEhCoord();
		StaticSurveyRecord surveyRecord = null;
		double offsetDistance = 0;
		if (null != timedCoordRecord) {
			blhCoord = timedCoordRecord.blhCoord;
			// With the OffsetDistance extra and a laser record, north and east come from the
			// laser's survey record, the height stays as the fresh tagNEhCoord holds it, and
			// offsetDistance is read from getAzimuth.
			if (getIntent().getBooleanExtra("OffsetDistance", false) && timedCoordRecord instanceof LaserSurveyPoint) {
				tagNEhCoord laserNEh = ((LaserSurveyPoint) timedCoordRecord).surveyRecord.getNehCoord();
				nehCoord.setNorth(laserNEh.getNorth());
				nehCoord.setEast(laserNEh.getEast());
				offsetDistance = ((LaserSurveyPoint) timedCoordRecord).getAzimuth();
			} else {
				nehCoord.set(timedCoordRecord.nehCoord);
			}
		} else {
			surveyRecord = recordController.getResult();
			blhCoord = surveyRecord.getBlhCoord();
			nehCoord.set(surveyRecord.getNehCoord());
			// With OffsetCorrect, each axis of the stored offset is subtracted. Example: north
			// 1000.000 with an offset north of 0.500 returns 999.500.
			if (getIntent().getBooleanExtra("OffsetCorrect", false)) {
				// 用反推坐标计算
				if (null != surveyRecord.offsetCoord) {
					nehCoord.setNorth(nehCoord.getNorth() - surveyRecord.offsetCoord.getNorth());
					nehCoord.setEast(nehCoord.getEast() - surveyRecord.offsetCoord.getEast());
					nehCoord.setHeight(nehCoord.getHeight() - surveyRecord.offsetCoord.getHeight());
				}
			}
		}
		
		if (null == blhCoord)
		{
			return false;
		}
		
		Intent intent = new Intent();
		intent.putExtra("TextSurveyPoint", true);
		intent.putExtra("PointName", getTextValue(R.id.editText_Name));
		
		// 保存为测量点
		intent.putExtra("PointNorth", nehCoord.getNorth());
		intent.putExtra("PointEast", nehCoord.getEast());
		intent.putExtra("PointHeight", nehCoord.getHeight());
		
		// 控制点信息使用原始坐标数据
		if (getIntent().getBooleanExtra("ControlPoint", false) && null != surveyRecord) {
			intent.putExtra("OrgLatitude", surveyRecord.getLatitude());
			intent.putExtra("OrgLongitude", surveyRecord.getLongitude());
			double undulation = surveyRecord.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue() ? surveyRecord.getPhaseHeight() : 0;
			intent.putExtra("OrgAltitude", surveyRecord.getAltitude() - undulation);
		}
		intent.putExtra("Latitude", blhCoord.getLatitude());
		intent.putExtra("Longitude", blhCoord.getLongitude());
		intent.putExtra("Altitude", blhCoord.getAltitude());
		intent.putExtra("OffsetDistance", offsetDistance);
		
		// 天线高采集模式
		if (getIntent().getBooleanExtra("MeasureHeight", false)) {
			NamedPosition antenna = antennaSetting.getActiveAntenna();
			double measuredHeight = antennaSetting.getCorrectedHeight() - antenna.longitude - (antenna.height + antenna.accuracy) / 2;
			intent.putExtra("AntennaMeasureHeight", measuredHeight);
		}
		
		// Result code 998 serves both return paths. The caller tells them apart by whether
		// coordinates or an ObjectID were put in.
		setResult(998, intent);
		
		return true;
	}

	// 保存并关闭
	private void saveAndFinish()
	{
		// When not returning a point, the point is stored with nearest-point detection and the
		// screen stays open. The onError callback resets the name and code to the next defaults
		// for text survey, and onSuccess does nothing.
		if (!returnSurveyPoint) {
			recordController.requestRecord(PointSurveyConfig.getInstance().isDetectNearestPoint(), new SurveyRecord2.RecordCallback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onError() {
					recordController.getCurrentPoint();
					setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TEXT), true);
					setViewTextWithFlag(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TEXT), true);
				}
			});
			return;
		}

		// The custom keyboard is hidden first because finish only hides a visible keyboard and
		// returns, which would keep the screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		
		// The checkbox choice is saved to config only when the checkbox was shown.
		if (getViewVisibility(R.id.checkButton_SaveSurveyPoint) == View.VISIBLE) {
			PointSurveyConfig.getInstance().setTextSaveSurveyPoint(getCheckedState(R.id.checkButton_SaveSurveyPoint));		
			PointSurveyConfig.getInstance().saveConfig();
		}

		// A shown but unchecked checkbox means the point is only returned as coordinates, without
		// storing it; the screen closes only if doRecordSurveyPoint found coordinates. In every
		// other case the point is stored first.
		if (getViewVisibility(R.id.checkButton_SaveSurveyPoint) == View.VISIBLE && !getCheckedState(R.id.checkButton_SaveSurveyPoint)) {
			if (doRecordSurveyPoint()) {
				finish();
			}
		} else {		
			recordController.requestRecord(false, new SurveyRecord2.RecordCallback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onError() {
					TimedCoordRecord currentPoint = recordController.createPoint2();

					// For a laser offset record the coordinates are returned and the stake note is
					// cleared. Otherwise the stored point's number is returned as ObjectID.
					if (getIntent().getBooleanExtra("OffsetDistance", false) && null != currentPoint && currentPoint instanceof LaserSurveyPoint) {
						// 保存为测量点
						if (doRecordSurveyPoint()) {
							recordController.setStakeNote(0, "");
							recordController.getCurrentPoint();
							finish();
						}
					} else {
						PointRecord recordedPoint = recordController.getCurrentPoint();
						Intent returnData = new Intent();
						returnData.putExtra("TextSurveyPoint", true);
						returnData.putExtra("ObjectID", recordedPoint.pointNumber);
						setResult(998, returnData);

						finish();
					}
				}
			});
		}
	}
	
	/**
	 * Toggles drag mode on the adapter. Attaching the helper to null detaches it from the grid.
	 */
	private void enableQuickCodeDrag(boolean enable) {
        quickCodeAdapter.setEditable(enable);
        itemTouchHelper.attachToRecyclerView(enable ? menuGridView : null);
    }
	
	/**
	 * Looks the current code up in the active code library. A match with a non-empty default layer
	 * selects that layer. An empty code, a missing library or an unknown code leaves the layer as
	 * it is. It is called after every code change.
	 */
	private void updateLayerFromCode() {
		
		// 根据编码的映射关系更新图层
		String value = getTextValue(R.id.editText_Code);
		CodeLibrary currentCodeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
		if (null != currentCodeLibrary && !value.isEmpty()) {
			CadEntity cadEntity = currentCodeLibrary.findCode(value);
			if (null != cadEntity && !cadEntity.defaultLayer.isEmpty()) {
				setViewText(R.id.layoutSelect_LayerName, cadEntity.defaultLayer);
			}
		}
	}
	
	// 刷新点位信息
	private void refreshPointInfo()
	{
        // Called for each position update and after laser data arrives. It refreshes the title,
        // the plane and geodetic coordinates, the laser distance, tilt, azimuth, baseline and
        // reference distance, and finally the record button icon.
        CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
        surveyTitle.refreshStatus();

		LocationManager2 locationManager = LocationManager2.getInstance();
		UnitType unitTypeDistance = ProjectManager.getInstance().getDistanceUnit();
		
		tagNEhCoord nehCoord = locationManager.getNehCoord();
		setDistanceValue(R.id.editText_North, nehCoord.getNorth());
		setDistanceValue(R.id.editText_East, nehCoord.getEast());
		setDistanceValue(R.id.editText_Height, nehCoord.getHeight() - 0);
		
		tagBLHCoord blhCoord = locationManager.getBlhCoord();
		AngleFormat2 angleFormatType = ProjectManager.getInstance().getLatLonFormatType();
		AngleFormat2 headingFormatType = ProjectManager.getInstance().getAngleFormatType();
		setViewText(R.id.editText_Latitude, angleFormatType.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
		setViewText(R.id.editText_Longitude, angleFormatType.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
		setDistanceValue(R.id.editText_Altitude, blhCoord.getAltitude() -  0);
		// The laser distance row shows only when a laser point exists and the outline flag is set.
		// A stored distance of 0.0001 or less shows the "none" text.
		if (null != LocationManager2.laserSurveyPoint && ImageMarkUtil.showOutline) {
			setViewVisibility(R.id.editText_LaserDistance, View.VISIBLE);
			if (LocationManager2.laserSurveyPoint.distance > 0.0001) {
				setDistanceValue(R.id.editText_LaserDistance, LocationManager2.laserDistance);
			} else {
				setViewText(R.id.editText_LaserDistance, getString(R.string.string_none));
			}
		} else {
			setViewVisibility(R.id.editText_LaserDistance, View.GONE);
		}


		
		// 倾斜角度
		setViewVisibility(R.id.editText_incline_angle, locationManager.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue() ? View.VISIBLE : View.GONE);
		// The rows depend on the order of the sensor type values: the tilt angle needs BUBBLE or
		// higher, the project azimuth needs INCLINE or higher.
		setViewVisibility(R.id.editText_project_azimuth, locationManager.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue() ? View.VISIBLE : View.GONE);
		setViewText(R.id.editText_incline_angle, headingFormatType.formatDefault(locationManager.getTiltAngle()));
		
		// 工程方位角
		BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();
		setViewText(R.id.editText_project_azimuth, bearingMode.formatBearingDefault(headingFormatType, locationManager.getAzimuth()));

		// 基准天线信息
		if (AppUtils.getAppSettings().isBaseLineEnabled() && locationManager.getBaseLength() > 0.0001) {
			setViewVisibility(R.id.linearLayout_BaseLine, View.VISIBLE);
			setDistanceValue(R.id.editText_BaselineLength, locationManager.getBaseLength());
			setViewText(R.id.editText_Heading, bearingMode.formatBearingDefault(headingFormatType, locationManager.getHeading()));
		} else {
			setViewVisibility(R.id.linearLayout_BaseLine, View.GONE);
		}

		// The reference distance shows the formatted base length only with a reference station
		// while the device works as Rover; otherwise it shows "none".
		setViewText(R.id.editText_RefDistance, locationManager.getRefStation() != null && DeviceCommandBase.getInstance().workState.workMode == app.device.config.WorkMode2.Rover ? TextFormat.format("%s%s", TextFormat.formatDefault(locationManager.getBaseLength()), unitTypeDistance.getSymbol()) : getString(R.string.string_none));
		updateRecordButtonState();
	}

	/**
	 * Drives a page indicator of up to ten radio buttons. Radios 1 and 2 appear only with more
	 * than one page, so a single page shows none; radio k for k ≥ 2 appears when there are at
	 * least k pages. Example: 3 pages on index 1 shows radios 1 to 3 with radio 2 checked. Indexes
	 * of 10 or more check nothing.
	 */
	private void updateQuickCodeRadios() {
		int quickSize = quickCodeAdapter.getSlotCount();
		int quickCurrentIndex = quickCodeAdapter.getSelectedPosition();
		setViewVisibility(R.id.radioButton1,  quickSize > 1 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton2,  quickSize > 1 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton3,  quickSize > 2 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton4,  quickSize > 3 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton5,  quickSize > 4 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton6,  quickSize > 5 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton7,  quickSize > 6 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton8,  quickSize > 7 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton9,  quickSize > 8 ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.radioButton10,  quickSize > 9 ? View.VISIBLE : View.GONE);
		if (quickCurrentIndex == 0) setCheckedState(R.id.radioButton1, true);
		else if (quickCurrentIndex == 1) setCheckedState(R.id.radioButton2, true);
		else if (quickCurrentIndex == 2) setCheckedState(R.id.radioButton3, true);
		else if (quickCurrentIndex == 3) setCheckedState(R.id.radioButton4, true);
		else if (quickCurrentIndex == 4) setCheckedState(R.id.radioButton5, true);
		else if (quickCurrentIndex == 5) setCheckedState(R.id.radioButton6, true);
		else if (quickCurrentIndex == 6) setCheckedState(R.id.radioButton7, true);
		else if (quickCurrentIndex == 7) setCheckedState(R.id.radioButton8, true);
		else if (quickCurrentIndex == 8) setCheckedState(R.id.radioButton9, true);
		else if (quickCurrentIndex == 9) setCheckedState(R.id.radioButton10, true);
	}

    // 按钮状态更新
 	private void updateRecordButtonState() {
		// The INS row is shown for any positive tilt state; its text is rewritten only when the
		// state differs from the cached one.
		int insState = LocationManager2.getInstance().getTiltState();
		setViewVisibility(R.id.linearLayout_ins_state, insState > 0 ? View.VISIBLE : View.GONE);
		if (this.insState != insState) {
			this.insState = insState;
			setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(insState));
		}

		// Icon priority: a selected (measuring) button shows stop. An invalid location or fix type
		// shows invalid and hides the INS row. A positive tilt state shows center when bit 0x8000
		// is set, or else true/false by bit 2. Without tilt state, NMEA parsing shows INS false;
		// FIXED, PPP or FIXED_TAP shows fix; FRTK, FRTK_TAP or DGPS shows float; anything else
		// shows sigle.
		int resource = R.drawable.main_menu_survey_record_invalid;
		ImageButton recordButton = findViewById(R.id.imageButton_Record);
		if (recordButton.isSelected()) {
			resource = R.drawable.main_menu_survey_record_stop;
		} else {
			if (!LocationManager2.getInstance().isLocationValid() || LocationManager2.getInstance().getSolutionType() == FixType.FIX_TYPE_INVALID) {
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				resource = R.drawable.main_menu_survey_record_invalid;
			} else {
				FixType fixType = LocationManager2.getInstance().getSolutionType();
				if (insState > 0) {
					if ((insState & 0x8000) > 0) {
						resource = R.drawable.main_menu_survey_ins_center;
					} else {
						resource = (insState & 2) > 0 ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;
					}
				} else {
					if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
						resource = R.drawable.main_menu_survey_ins_false;
					} else if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP || fixType == FixType.FIX_TYPE_FIXED_TAP) {
						resource = R.drawable.main_menu_survey_record_fix;
					} else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS) {
						resource = R.drawable.main_menu_survey_record_float;
					} else {
						resource = R.drawable.main_menu_survey_record_sigle;
					}
				}
			}
		}
		// The drawable is set only when the chosen resource changes, so frequent position updates
		// do not reload it each time.
		if (recordIconResId != resource) {
			recordIconResId = resource;
			recordButton.setImageDrawable(getDrawable(recordIconResId));
		}
	}
	
	@Override
	public void onReset() {
		
		// Message 0 makes the handler reset the UI and then check and save the result on the main
		// thread.
		Message message = new Message();
		message.what = 0;
    	if (handler != null) {
    		handler.sendMessage(message);
    	}
	}
	
	/**
	 * Applied directly, not through the handler. It locks the title, switches the button to its
	 * stop icon, hides Continue and Finish, shows the progress area and sets up the timer mode and
	 * maximum.
	 */
	@Override
	public void onRangeChanged(int mode, int maxValue) {
		
		CustomSurveyTitle title = findViewById(R.id.customActivityTitle);
		title.setEnabled(false);
		
		ImageButton recordButton = findViewById(R.id.imageButton_Record);
		recordButton.setSelected(true);
		updateRecordButtonState();		
		
		setViewVisibility(R.id.button_Continue, View.GONE);
		setViewVisibility(R.id.button_Finish, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
		
		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
		timerView.setMode(mode);
		timerView.setMaxValue(maxValue);
		timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}

	@Override
	public void onRecordStarted() {
		Message message = new Message();
		// Message 5 hides the Continue button once recording has started.
		message.what = 5;
    	if (handler != null) {
    		handler.sendMessage(message);
    	}
	}

	@Override
	public void onMessage(boolean hasContinue, String errMsg) {
		Message message = new Message();
		// Message 3 shows the text on the timer, and Valid decides whether Continue is shown so
		// the user can resume.
		message.what = 3;
		Bundle bundle = new Bundle(); 
		bundle.putBoolean("Valid", hasContinue); 
		bundle.putString("Error", errMsg);
		message.setData(bundle);
    	if (handler != null) {
    		handler.sendMessage(message);
    	}
	}
	
	@Override
	public void onRecordProgress(int position, String message) {
		Message msg = new Message();
		// Message 4 moves the timer to the index, and Finish appears once the timer holds a
		// position.
		msg.what = 4;
		Bundle data = new Bundle(); 
		data.putInt("Index", position); 
		data.putString("Message", message);
		msg.setData(data);
    	if (handler != null) {
    		handler.sendMessage(msg);
    	}
	}
	
	@Override
	public void onRecordStopped()
	{
		Message message = new Message();
		// Message 1 only resets the button, the progress area and the title; nothing is saved.
		message.what = 1;
    	if (handler != null) {
    		handler.sendMessage(message);
    	}
	}
	
	/**
	 * Applied directly: it unlocks the title, hides progress and returns the button to its idle
	 * icon.
	 */
	@Override
	public void onClear()
	{		
		CustomSurveyTitle title = findViewById(R.id.customActivityTitle);
		title.setEnabled(true);
		
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		
		ImageButton recordButton = findViewById(R.id.imageButton_Record);
		recordButton.setSelected(false);
        updateRecordButtonState();
	}

	@Override
	public void onRecordFinished() {

	}

	@Override
	public void onSample(long observationTime, double lat, double lon, double height) {

	}

	/**
	 * Request codes are compared on their low 16 bits. Antenna and communication results refresh
	 * the local antenna copy and its text. If a device is required and the communication screen
	 * returns without a connection, the screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (1774 == (requestCode & 0xffff) || MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getValue() == requestCode) {
			AntennaConfig currentAntenna = AntennaConfig.getInstance();
			antennaSetting.setMeasureMode(currentAntenna.getMeasureMode());
			antennaSetting.setHeight(currentAntenna.getHeight());
			antennaSetting.setAntenna(currentAntenna.getActiveAntenna());
			
			UnitType distUnit = ProjectManager.getInstance().getDistanceUnit();
			((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaSetting.getMeasureMode().getIconRes());
			setViewText(R.id.textView_AntennaValue, AppUtils.getAppSettings().isHeightOnlyDisplay() ? TextFormat.format("%s%s", 
					TextFormat.formatValue(distUnit.convertFromMeters(antennaSetting.getHeight()), true), distUnit.getSymbol()) :
					TextFormat.format("%s+%s%s", 
					TextFormat.formatValue(distUnit.convertFromMeters(antennaSetting.getHeight()), true), TextFormat.formatDefault(distUnit.convertFromMeters(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())),
					distUnit.getSymbol()));

			if (AppUtils.isDeviceRequired() && MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getValue() == requestCode) {
				if (DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS)
					finish();
			}
			return;
		}
		
		// Request 1847 only makes the work-mode label in the title visible again.
		if (1847 == (requestCode & 0xffff)) {
			CustomSurveyTitle customActivityTitle = findViewById(R.id.customActivityTitle);
			customActivityTitle.setWordModeVisibility(View.VISIBLE);
			return;
		}
		
		// 快速编码
		if (2031 == (requestCode & 0xffff) && null != data) {
			String nameValue = data.getStringExtra("resultName");
			String codeValue = data.getStringExtra("resultValue");
			String noteValue = data.getStringExtra("resultNote");
			int position = data.getIntExtra("Position", -1);
			if (codeValue != null && !codeValue.isEmpty()) {
				quickCodeAdapter.updateCode(position, nameValue, codeValue, noteValue);
				quickCodeAdapter.notifyDataSetChanged();
				updateQuickCodeRadios();
			}
			return;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		// 修改编码
		if (1367 == (requestCode & 0xffff)) {
			((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();
			// The code list is reloaded first. With addCode, the new code is appended to the
			// existing text using the configured separator. Example: "TREE" plus "POLE" with ","
			// gives "TREE,POLE". The layer then follows the resulting code.
			if (null != data) {
				String newCode = data.getStringExtra("resultValue");
				if (null != newCode) {
					if (data.getBooleanExtra("addCode", false)) {
						String editingCode = getTextValue(R.id.editText_Code);
						if (!editingCode.isEmpty()) {
                            newCode = editingCode + SoftwareSettings.getInstance().getCodeSeparator() + newCode;
                        }
					}
					setViewText(R.id.editText_Code, newCode);
					updateLayerFromCode();
				}
			}
		}
	}
    
	/**
	 * Guard order: a 500 ms debounce, the connection, valid RTCM parameters (otherwise project
	 * details open for editing), INS readiness, an initialization need, then a non-empty
	 * single-line name. After that the session gets name, code, remark and layer, and
	 * startPointSurvey runs.
	 */
	public void startRecord()
	{
		// The note is taken and cleared before any check, so a tap rejected by a later check
		// discards its quick-code note.
		String quickNote = quickCodeNote;
		quickCodeNote = null;
        // 限制记录间隔
		if (System.currentTimeMillis() - lastRecordTime < 500) {
			return;
		}
		lastRecordTime = System.currentTimeMillis();

		// 检查设备连接状态
		if (!checkCommunicationConnected()) { return; }

		// 检查投影参数是否有效
		if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM
				&& !CoordSystemSetting.getInstance().getRtcmParameter().isVaild()) {
			Intent intent = new Intent(this, ProjectDetailsActivity.class);
			intent.putExtra("CoordinateSystemEdit", true);
			startActivity(intent);
			return;
		}

		// 检查系统初始化状态
		if (LocationManager2.getInstance().getTiltState() == 0 && DeviceConnectionManager.getInstance().isNmeaParsing()) {
			// A tilt state of 0 while NMEA parsing is active means INS is not ready, so nothing is
			// recorded.
			showMessageById(R.string.string_ins_status_not_Ready);
			return;
		}

		// When any bit of 0x405 is set and bit 0x8000 is not, the initialization screen opens
		// instead of recording.
		if ((LocationManager2.getInstance().getTiltState() & 0x8000) <= 0 && (LocationManager2.getInstance().getTiltState() & 0x405) > 0) {
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}

		String surveyName = "";

		TextView pointName = findViewById(R.id.editText_Name);
		if (pointName != null) {
			surveyName = pointName.getText().toString();
			if (surveyName == null || surveyName.isEmpty()) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
				return;
			}
			if (TextFormat.containsLineBreak(surveyName)) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
				return;
			}
		}
		
		// When the measure-height row is visible, the entered height and the local measure mode
		// are pushed into the global antenna config before measuring.
		if( getViewVisibility(R.id.linearLayout_MeasureHeight) == View.VISIBLE)
		{
			AntennaConfig.getInstance().setMeasureMode(antennaSetting.getMeasureMode());
			AntennaConfig.getInstance().setHeight(getProjectDoubleValue(R.id.editText_MeasureHeight));
		}
		
		recordController.setPointName(surveyName);
		String codeValue = "";

		CustomEditTextCodeSpinner codeEdit = findViewById(R.id.editText_Code);
		if (codeEdit != null) {
			codeValue = codeEdit.getText();
		}
		
		// A code that is not in the current library, or any code when there is no library, is
		// added to the recent codes.
		if (!codeValue.isEmpty())
        {
			CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
			if (null == codeLibrary || null == codeLibrary.findCode(codeValue))
			{
				CodeLibraryManager.getInstance().addRecentCode(codeValue);
			}
        }

		recordController.applyStationName(codeValue, true);

		// A quick-code note is applied first. Otherwise the caller's note is applied only when the
		// code is still exactly the one passed in as "PointCode". Any other code clears the remark.
		if (quickNote != null) {
			recordController.setRemark(quickNote);
		} else if (!codeValue.isEmpty() && codeValue.equals(getIntent().getStringExtra("PointCode"))) {
			recordController.setRemark(getIntent().getStringExtra("PointNote"));
		} else {
			recordController.setRemark("");
		}
		recordController.setProjectName(getTextValue(R.id.layoutSelect_LayerName));

        startPointSurvey();
	}
    
    /**
     * With a tilt BLE device in auto mode, this call only sends the calibrate command and does not
     * start a survey. With the outline flag set and tilt bit 2 clear, it prompts instead.
     * Otherwise the session's stake note, surveyed and pending flags are reset before startSurvey.
     */
    public void startPointSurvey() {
		DeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
		if (deviceIo instanceof TiltBleDevice) {
			TiltBleDevice tiltBleDevice = (TiltBleDevice) deviceIo;
			if (tiltBleDevice.isAutoFix()) {
				tiltBleDevice.sendCalibrateCommand();
				return;
			}
		}
        
		if (ImageMarkUtil.showOutline && (LocationManager2.getInstance().getTiltState() & 0x2) <= 0) {
			// 检查系统初始化状态
			showPrompt(getString(R.string.string_ins_status_not_Ready));
			return;
		}

		recordController.setStakeNote(0.0,"");
		recordController.setSurveyed(false);
		recordController.setPending(false);
		recordController.startSurvey();
    }
    
    /**
     * Created on the main thread, so every RecordListener message is handled there. Codes: 0
     * reset, 1 stopped, 2 default name and code, 3 message, 4 progress, 5 started.
     */
    @SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
    	public void handleMessage(Message message) {
    		switch (message.what) {
    		case 0:
    		{
    			ImageButton recordButton = findViewById(R.id.imageButton_Record);
    			recordButton.setSelected(false);
                updateRecordButtonState();
    			
    			setViewVisibility(R.id.linearLayout_Progress, View.GONE);
    			
    			CustomSurveyTitle title = findViewById(R.id.customActivityTitle);
    			title.setEnabled(true);
    			
    			// Without a result there is nothing to save, and only the UI reset above takes
    			// effect.
    			StaticSurveyRecord result = recordController.getResult();
    			if (null == result)
    			{
    				break;
    			}

				// For survey point types over a non-local connection, a horizontal or vertical
				// difference above its tolerance opens a prompt. Example: horizontal 0.035 against
				// a tolerance of 0.020. Continue saves and Cancel keeps the screen open without
				// saving.
				if ( recordController.getPointType().isSurvey() && (result.getHorizontalDistance() > result.getHorizontalTolerance()
						|| result.getDeltaZ() > result.getVerticalTolerance()) && !DeviceConnectionManager.getInstance().getConnectionType().isLocal()) {
					View promptView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

					// 设置提示文本
					TextView limitPromptTextView = promptView.findViewById(R.id.textView_LimitPrompt);
					limitPromptTextView.setText(R.string.string_prompt_record_limit_prompt);

					// 更新计算数据
					TextView promptTextView = promptView.findViewById(R.id.textView_Prompt);
					promptTextView.setVisibility(View.VISIBLE);
					UnitType distanceType = ProjectManager.getInstance().getDistanceUnit();
					// The prompt lists the maximum plane and height differences converted to the
					// project distance unit.
					promptTextView.setText(TextFormat.format("%s:%s%s\r\n%s:%s%s",
							AppUtils.getStringRes(R.string.string_plane_diff_max), TextFormat.formatDefault(distanceType.convertFromMeters(result.getHorizontalDistance())), distanceType.getSymbol(),
							AppUtils.getStringRes(R.string.string_height_diff_max), TextFormat.formatDefault(distanceType.convertFromMeters(result.getDeltaZ())), distanceType.getSymbol()));

					MessageDialog promptDialog = new MessageDialog(AppUtils.context, promptView, AppUtils.getStringRes(R.string.string_prompt), AppUtils.getStringRes(R.string.button_continue), AppUtils.getStringRes(R.string.button_cancel));
					promptDialog.setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onPositiveClick(View v, DialogInterface dialog, int which) {
							saveAndFinish();
						}

						@Override
						public void onNegativeClick(View v, DialogInterface dialog, int which) {
						}
					});
					promptDialog.showQuietly();
				} else {

					saveAndFinish();
				}
    			
    			break;
    		}
    		
    		case 1:
    		{
    			ImageButton recordButton = findViewById(R.id.imageButton_Record);
    			recordButton.setSelected(false);
                updateRecordButtonState();
    			
    			setViewVisibility(R.id.linearLayout_Progress, View.GONE);
    			
    			CustomSurveyTitle title = findViewById(R.id.customActivityTitle);
    			title.setEnabled(true);
    			break;
    		}
    		case 2:
    		{
    			// Resets the name and code fields to the next defaults for text survey.
    			setViewText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TEXT));
				setViewText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TEXT));
				break;
    		}
    		
    		case 3:
    		{
    			CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
    			timerView.setPromptTextString(message.getData().getString("Error"));

    			setViewVisibility(R.id.button_Continue, message.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
				break;
    		}
    		case  4:
    		{
    			CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
    			timerView.setPosValue(message.getData().getInt("Index"));
    			timerView.setPromptTextString(message.getData().getString("Message"));

    			// Finish becomes available as soon as the timer holds a position.
    			setViewVisibility(R.id.button_Finish, timerView.hasPosValue() ? View.VISIBLE : View.GONE);
				break;
    		}
    		case  5:
    		{
    			setViewVisibility(R.id.button_Continue, View.GONE);
				
				break;
    		}
    		default:    			
    				break;	
    		}
    	}
    };
    
    /**
     * Back is handled in layers: first a visible custom keyboard closes, then drag mode ends, and
     * while a measurement runs nothing happens. Only after that does cleanup run and the screen
     * close.
     */
    @Override
    public void finish() {

        View view = findViewById(R.id.inputViewCustom);
        if (null != view)
        {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                return;
            }
        }

		if (quickCodeAdapter.isEditable()) {
            quickCodeAdapter.setEditable(false);
			updateQuickCodeRadios();
            return;
        }

		if (null != recordController) {
			if (recordController.getRecordState() != RecordState.RECORD_STATE_NULL) {
				return;
			}

			// Detaches this activity as the session's listener before closing.
			recordController.setWorkInfo(null);
			recordController.checkReady();
		}
		
		// When the laser power function reports the device ready, its menu action runs once more
		// on leaving.
		if (FunctionType.FUNCTION_TYPE_LASER_POWER.isDeviceReady()) {
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
		}
		
		// Undoes the TpsSetup override: NMEA resumes and the global antenna gets back the mode,
		// height and antenna copied in onCreate.
		if (getIntent().getBooleanExtra("TpsSetup", false)) {
			DeviceConnectionManager.getInstance().resumeNmea();
			AntennaConfig.getInstance().setMeasureMode(antennaSetting.getMeasureMode());
			AntennaConfig.getInstance().setHeight(antennaSetting.getHeight());
			AntennaConfig.getInstance().setAntenna(antennaSetting.getActiveAntenna());
		}

		DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
		if (drawLaserBitmapView != null) {
			drawLaserBitmapView.setAimEnabled(false);
		}
		
		quickCodeAdapter.saveCodes();

		// Puts back the work mode saved in onCreate, then saves the code libraries and clears the
		// running flag.
		WorkModeManager.getInstance().setWorkMode(workMode);

		CodeLibraryManager.getInstance().saveLibraries();
		
		isRunning = false;
		super.finish();
    }

	@Override
	protected boolean onCustomKeyDown(){
		// A handled hardware key acts like the record button: it calls checkReady during a
		// measurement and starts one otherwise.
		if (recordController.getRecordState() != RecordState.RECORD_STATE_NULL) {
            recordController.checkReady();
		} else {
			startRecord();
		}
		return true;
	}

    @Override
    public void onItemClick(View v, int position) {
		
		// Survey settings open with the FunctionType ordinal as request code; map point survey
		// opens without expecting a result.
		if (position == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal())
		{
			Intent intent = new Intent(this, SurveySettingActivity.class);			
			intent.putExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue());
			startActivityForResult(intent, position);
		}
		else if (position == FunctionType.FUNCTION_TYPE_MAP_POINT_SURVEY.getOrdinal()) {
			Intent intent = new Intent(this, MainPointSurveyActivity.class);
			intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue());
			startActivity(intent);
		}
		else
		{
			SurveyMenuHelper.getInstance().handleMenuAction(position);
			// After the quick-code, bubble or laser menu actions, the quick-code area, the field
			// enablement and the bottom menu are rebuilt from the possibly changed settings.
			if (position == FunctionType.FUNCTION_TYPE_TEXT_CODE_QUICK.getOrdinal()
					|| position == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()
					|| position == FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal()
			) {
				// 快速编码启用状态更新
				setViewVisibility(R.id.linearLayout_QuickCode, !returnSurveyPoint && PointSurveyConfig.getInstance().isEnableTextQuickCode() ? View.VISIBLE : View.GONE);
				setViewEnabled(R.id.editText_Name, getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE);
				setViewEnabled(R.id.editText_Code, getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE);

				CustomEditTextCodeSpinner textCodeSpinner = findViewById(R.id.editText_Code);
				if (textCodeSpinner != null) {
					textCodeSpinner.setSelectEnabled(true);
				}

				updateBottomMenu();
			}
		}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Clears the menu helper's host before the base activity is created.
		SurveyMenuHelper.getInstance().setHost(null);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_point_survey);
        isRunning = true;
		
		// Must be read before initViews, which uses it for the quick-code area and the menu.
		returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);
		
		// The current antenna is copied before any TPS override in initViews, so that finish can
		// restore it.
		AntennaConfig currentAntenna = AntennaConfig.getInstance();
		antennaSetting.setMeasureMode(currentAntenna.getMeasureMode());
		antennaSetting.setHeight(currentAntenna.getHeight());
		antennaSetting.setAntenna(currentAntenna.getActiveAntenna());
		initViews();
		// North and east views are swapped after every inflate; onConfigurationChanged repeats
		// this.
		swapViewsById(R.id.editText_North, R.id.editText_East);
		// The previous mode is captured before being replaced, so finish can restore it.
		// ControlPoint selects the control variant of text survey.
		workMode = WorkModeManager.getInstance().getWorkMode();
		WorkModeManager.getInstance().setWorkMode(getIntent().getBooleanExtra("ControlPoint", false) ? 
				WorkMode2.WORK_MODE_SURVEY_TEXT_CONTROL : WorkMode2.WORK_MODE_SURVEY_TEXT);
		
		String defaultName = WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TEXT);
		setViewTextWithFlag(R.id.editText_Name, defaultName, true);
		setViewTextWithFlag(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TEXT), true);
		// A PointCode extra replaces the default code, and the layer then follows whatever code
		// ended up in the field.
		String codeValue = getIntent().getStringExtra("PointCode");
		if (codeValue != null) {
			setViewTextWithFlag(R.id.editText_Code, codeValue, true);
		}
		
		updateLayerFromCode();
		
		// The name field gets focus only when the quick-code grid is hidden.
		if (getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE) {
			focusInput(R.id.editText_Name);
		}


		// In INS sensor mode the connection manager is asked to show its antenna warning.
		if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
			DeviceConnectionManager.getInstance().showAntennaWarning();
		}

		// An analytics event with the text survey mode is sent only when analytics is enabled and
		// not returning a point.
		if (ProgramApplication.analyticsEnabled && !returnSurveyPoint)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mode", WorkMode2.WORK_MODE_SURVEY_TEXT.toString());
			MobclickAgent.onEvent(this, "survey", map);
		}
		
		// Registers this activity as the session listener, so the RecordListener callbacks and the
		// handler start receiving events.
		recordController.setWorkInfo(this);
		DeviceConnectionManager.getInstance().requestStatusCheck();

		initRecordButtonDrag();

		// If a device is required but not connected, the connect screen opens with the
		// communication request code; onActivityResult closes this screen when it returns still
		// disconnected.
		if (AppUtils.isDeviceRequired() && DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
			Intent deviceIntent = new Intent(this, DeviceConnectActivity.class);
			deviceIntent.putExtra("GnssTextPoint", true);
			AppUtils.startActivityForResult(deviceIntent, MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getValue());
		}
	}
    
    /**
     * Saves the record button centre as a fraction of the visible frame for
     * updateRecordButtonPosition. Example: a centre at x 540 on a 1080-wide frame saves 0.5. The
     * integer sum is halved before the cast.
     */
    @Override
    protected void onDestroy() {
        final ImageButton recordButton = findViewById(R.id.imageButton_Record);

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        float buttonX = (float)((recordButton.getRight() + recordButton.getLeft()) / 2) / rectangle.width();
        float buttonY = (float)((recordButton.getBottom() + recordButton.getTop()) / 2) / rectangle.height();
        SoftwareSettings.getInstance().setTextSurveyRecordPercentX(buttonX);
        SoftwareSettings.getInstance().setTextSurveyRecordPercentY(buttonY);
        SoftwareSettings.getInstance().saveConfig();

        super.onDestroy();
    }
    
    // ----------外设激光雷达事件处理------------
	public void onEventMainThread(DistanceEvent event)
	{
		// Distances below 0.0001 are dropped. Handling then depends on the protocol type, and most
		// branches store the distance and note in the session and the laser point, then refresh
		// the display.
		if (null != event) {
			if (event.getDistance() < 0.0001) return;
			DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();
			// On GIM_MINI the distance is shown. In smooth mode with no measurement running, it
			// becomes the offset and a survey starts at once.
			if (deviceType == DeviceType4.TYPE_GIM_MINI) {
				showMessage(TextFormat.format("Distance: %.3fm", event.getDistance()));
				if (recordController.getDataSource() == PointRecordMode.POINT_RECORD_MODE_SMOOTH &&
					recordController.getRecordState() == RecordState.RECORD_STATE_NULL) {
						recordController.setOffsets(event.getDistance(), 0, 0, 0);
						recordController.startSurvey();
					}
			} else {
				// On special platforms and ALPHA, any event refreshes lastLaserTime, which delays
				// the next "laser,5" request. Distances below 0.05 are not stored.
				if (deviceType.isSpecialPlatform() || deviceType == DeviceType4.TYPE_ALPHA) {
					lastLaserTime = System.currentTimeMillis();
					if (event.getDistance() < 0.05) return;
					if (recordController != null) {
						recordController.setStakeNote(event.getDistance(), event.getNote());
					}

					if (null != LocationManager2.laserSurveyPoint) {
						LocationManager2.laserSurveyPoint.setLaserData(deviceType, event.getDistance(), event.getNote());
						refreshPointInfo();
					}
				} else if (deviceType.isTx() || deviceType == DeviceType4.TYPE_SINGULAR || deviceType == DeviceType4.TYPE_ALPHA_POLE) {
					// Handled only while the outline flag is set. Code 0 stores the data when the
					// distance is at least 0.01 and a note exists; code 255 shows an error.
					if (ImageMarkUtil.showOutline) {
						switch (event.getResultCode()) {
						case 0:
						{
							if (event.getDistance() < 0.01 || event.getNote().isEmpty()) {
								return;
							}
							if (recordController != null) {
								recordController.setStakeNote(event.getDistance(), event.getNote());
							}
							if (null != LocationManager2.laserSurveyPoint) {
								LocationManager2.laserSurveyPoint.setLaserData(deviceType, event.getDistance(), event.getNote());
								refreshPointInfo();
							}
							break;
						}
						case 255:
							showMessage(getString(R.string.string_laser_error_ff));
							break;
						default:
							break;
						}
					}
				} else if (deviceType == DeviceType4.TYPE_GOOD_SURVEY) {
					// The outline flag follows the result code: a true flag is cleared for any
					// code other than 262, and a false flag is set on 262. For code 0 the flag is
					// cleared here and then set again below.
					if (ImageMarkUtil.showOutline && event.getResultCode() != 262) {
						ImageMarkUtil.showOutline = false;
					} else if (!ImageMarkUtil.showOutline && event.getResultCode() == 262) {
						ImageMarkUtil.showOutline = true;
					}

					switch (event.getResultCode()) {
						case 0:
							// A distance above 0.01 becomes the offset together with the X/Y/Z
							// offsets. The laser data is stored, a "laser,1" sentence goes to the
							// device and the outline flag is set.
							if (event.getDistance() > 0.01) {
								recordController.setOffsets(event.getDistance(), event.getOffsetX(), event.getOffsetY(), event.getOffsetZ());
							}
							if (null != LocationManager2.laserSurveyPoint) {
								LocationManager2.laserSurveyPoint.setLaserData(DeviceType4.TYPE_GOOD_SURVEY, event.getDistance(), "");
								refreshPointInfo();
							}
							String response = TextFormat.format("%s\r\n", GartaTorCommand.buildSentence("laser,1"));
							DeviceConnectionManager.getInstance().sendString(response);
							ImageMarkUtil.showOutline = true;
							break;
						case 101:
							showMessage(getString(R.string.string_laser_error_101));
							break;
						case 102:
							showMessage(getString(R.string.string_laser_error_102));
							break;
						case 201:
							showMessage(getString(R.string.string_laser_error_201));
							break;
						case 202:
							showMessage(getString(R.string.string_laser_error_202));
							break;
						case 203:
							showMessage(getString(R.string.string_laser_error_203));
							break;
						case 262:
							showMessage(getString(R.string.string_laser_error_262));
							break;
						case 301:
							showMessage(getString(R.string.string_laser_error_301));
							break;
						case 302:
							showMessage(getString(R.string.string_laser_error_302));
							break;
						case 401:
							showMessage(getString(R.string.string_laser_error_401));
							break;
						case 402:
							showMessage(getString(R.string.string_laser_error_402));
							break;
						default:
							break;
					}
				} else if (deviceType.isTx() || deviceType == DeviceType4.TYPE_TX_FMI) {
					switch (event.getResultCode()) {
					case 0:
						if (null != recordController) {
							recordController.setStakeNote(event.getDistance(), event.getNote());
						}
						if (null != LocationManager2.laserSurveyPoint) {
							LocationManager2.laserSurveyPoint.setLaserData(DeviceType4.TYPE_TX, event.getDistance(), event.getNote());
							refreshPointInfo();
						}
						break;
					default:
						break;
					}
				} else if (deviceType == DeviceType4.TYPE_ZX || deviceType == DeviceType4.TYPE_ZX_V2) {
					// ZX types accept only result codes 0 and 1.
					if (event.getResultCode() != 0 && event.getResultCode() != 1) return;
					if (recordController != null) {
						recordController.setStakeNote(event.getDistance(), event.getNote());
					}
					if (null != LocationManager2.laserSurveyPoint) {
						LocationManager2.laserSurveyPoint.setLaserData(DeviceType4.TYPE_ZX, event.getDistance(), event.getNote());
						refreshPointInfo();
					}
				} else if (deviceType == DeviceType4.TYPE_SOUTH || deviceType == DeviceType4.TYPE_SOUTH_V2){
					// SOUTH types act during a measurement or on code 0. A non-zero code shows an
					// unknown-error message; code 0 stores the data when the distance is at least
					// 0.01 and a note exists.
					if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL || event.getResultCode() == 0) {
						if (event.getResultCode() != 0 ) {
							showMessageById(R.string.string_laser_error_unknown);
						} else {
							if (event.getDistance() < 0.01 || event.getNote().isEmpty()) {
								return;
							}
							if (recordController != null) {
								recordController.setStakeNote(event.getDistance(), event.getNote());
							}
							if (null != LocationManager2.laserSurveyPoint) {
								LocationManager2.laserSurveyPoint.setLaserData(DeviceType4.TYPE_SOUTH, event.getDistance(), event.getNote());
								refreshPointInfo();
							}
						}
					}
				}
			}
		}
	}
    
    // ----------位置更新事件处理------------
  	public void onEventMainThread(LocationUpdateEvent event)
  	{
  		if (null == event)
  		{
  			return;
  		}

		// On special platforms with the outline flag, "laser,5" is sent at most once every 2000
		// ms. Without the flag the timestamp keeps moving, so the first request comes 2 s after
		// the flag is set.
		if (DeviceCommandBase.getInstance().getProtocolType().isSpecialPlatform()) {
			if(ImageMarkUtil.showOutline) {
				if (System.currentTimeMillis() - lastLaserTime > 2000) {
					lastLaserTime = System.currentTimeMillis();
					String response = TextFormat.format("%s\r\n", GartaTorCommand.buildSentence("laser,5"));
					DeviceConnectionManager.getInstance().sendString(response);
				}
			} else {
				lastLaserTime = System.currentTimeMillis();
			}
		}

		if (null != recordController) {
			// Each position update is passed to the session before the display refreshes.
			recordController.onRecordStart();
		}

  		refreshPointInfo();
  	}


	public void onEventMainThread(RecordButtonEvent event){
		// The external record event behaves like a tap only when idle; unlike a tap, it never
		// calls checkReady during a measurement.
		if (recordController.getRecordState() == RecordState.RECORD_STATE_NULL) {
			onClick(findViewById(R.id.imageButton_Record));
		}
	}
    /**
     * Refreshes only the power indicator in the title.
     */
    public void onEventMainThread(TitleRefreshEvent event){
        CustomSurveyTitle customSurveyTitle = findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshPower();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While the quick-code area is shown, keys 1 to 9 record adapter items 0 to 8 (for example
		// KEYCODE_3 gives item 2), and left and right change the page. These keys are consumed
		// even when nothing happens, such as during a measurement.
		if (getViewVisibility(R.id.linearLayout_QuickCode) == View.VISIBLE) {
			// 快速编码按键
			if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
				if (recordController.getRecordState() != RecordState.RECORD_STATE_NULL)
					return true;
				CustomGridQuickCodeAdapter.QuickCode entry = quickCodeAdapter.getCodeItem(keyCode - KeyEvent.KEYCODE_1);
				if (null != entry) {
					setViewText(R.id.editText_Code, entry.value);
					updateLayerFromCode();
					quickCodeNote = entry.note;
					startRecord();
				}
				return true;
			}
			// 快速编码上一页
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !quickCodeAdapter.isEditable()) {
				int current = quickCodeAdapter.getSelectedPosition();
				if (current > 0) {
					quickCodeAdapter.selectPage(current - 1);
					quickCodeAdapter.notifyDataSetChanged();
					updateQuickCodeRadios();
				}
				return true;
			}
			// 快速编码下一页
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !quickCodeAdapter.isEditable()) {
				int current = quickCodeAdapter.getSelectedPosition();
				if (current < quickCodeAdapter.getSlotCount() - 1) {
					quickCodeAdapter.selectPage(current + 1);
					quickCodeAdapter.notifyDataSetChanged();
					updateQuickCodeRadios();
				}
				return true;
			}
		}

		// Handled keys go to onCustomKeyDown. Otherwise the shortcut table decides: with no mapped
		// function, Tab moves focus between name and code; the settings shortcut opens survey
		// settings.
		if (AppUtils.isHandledKey(keyCode)) {
			if (onCustomKeyDown())
				return true;
		}
		FunctionType function = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
		if (function == FunctionType.FUNCTION_TYPE_NULL) {
			// 焦点转换
			if (KeyEvent.KEYCODE_TAB == keyCode) {
				CustomEditText editText = findViewById(R.id.editText_Name);
				if (editText.isInputFocused()) {
					focusInput(R.id.editText_Code);
				} else {
					editText.requestFocus();
				}
				return true;
			}
		} else if (function == FunctionType.FUNCTION_TYPE_SURVEY_SETTING) {
			// 开启测量设置
			Intent intent = new Intent(this, SurveySettingActivity.class);
			intent.putExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue());
			startActivityForResult(intent, function.getOrdinal());
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Sizes are known once the window has focus, so the saved button position is applied here;
		// layoutDone turns later calls into no-ops.
		updateRecordButtonPosition();
	}		
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The record button toggles between confirming a running measurement with checkReady and
		// starting a new one.
		case R.id.imageButton_Record:
			if (recordController.getRecordState() != RecordState.RECORD_STATE_NULL)
			{
				recordController.checkReady();
			}
			else
			{
				startRecord();
			}
			break;
		case R.id.button_Continue:
			// Continue asks the session to resume after a reported block; Finish clears the
			// session, which ends the measurement.
			recordController.onBlockResolved();
			break;
		case R.id.button_Finish:
			recordController.clear();
			break;
			case R.id.linearLayout_Antenna:
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
				break;
			default:
				break;
		}
	}

	/**
	 * A new layout is set on configuration change, so the widgets, the swap, the default name and
	 * code, the layer, the status check and the drag handler are all set up again. layoutDone is
	 * cleared to place the new button; if it has no width yet, only its visibility is set.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_text_point_survey);
		initViews();
		swapViewsById(R.id.editText_North, R.id.editText_East);

		String defaultName = WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TEXT);
		setViewTextWithFlag(R.id.editText_Name, defaultName, true);
		setViewTextWithFlag(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TEXT), true);

		updateLayerFromCode();
		DeviceConnectionManager.getInstance().requestStatusCheck();

		initRecordButtonDrag();

		layoutDone = false;
		updateRecordButtonPosition();
	}
}
