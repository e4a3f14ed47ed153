package com.melvilor.survey;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.RecordListener;
import java.util.ArrayList;

import app.cad.element.PointEntity;
import org.osmdroid.views.MapView;

/**
 * 主测量界面。
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

	public static final String SURVEY_WORD_MODE_ID_KEY = "SurveyWordModeId";

	/**
	 * Static, so the flag is shared by every instance of this activity and outlives any one of
	 * them.
	 */
	public static boolean hasPendingRefresh = false;

	private int pageIndex;

	private HeadingSensorListener pointSurveyHelper;

	/**
	 * Kept as a list so a work mode can be pushed and later restored in reverse order.
	 */
	private ArrayList<WorkMode2> workModeStack = new ArrayList<>();

	/** UI：快速代码网格 */
	private RecyclerView recyclerView = null;
	private CustomGridQuickCodeAdapter quickCodeAdapter = new CustomGridQuickCodeAdapter(false);
	private ArrayList<String> itemNameList = new ArrayList<>();

	/** UI：各地图 SDK（Baidu/Google/Naver/OSM/Daum/Yandex） */
	private BaiduMap baiduMap = null;
	private GoogleMap googleMap = null;
	private MapView osmMapView = null;
	private com.naver.maps.map.MapView naverMapView = null;
	private NaverMap naverMap = null;
	/**
	 * The map SDKs deliver their map objects asynchronously; this flag records whether that has
	 * happened.
	 */
	private boolean mapReady = false;
	private Bundle savedState = null;
	private net.daum.mf.map.api.MapView daumMapView = null;
	private com.yandex.mapkit.mapview.MapView yandexMapView = null;
	/** UI：CAD 绘图画布 */
	private DrawPanelView drawPanelView = null;

	private boolean compassEnabled = false;

	/** 功能按键面板的功能类型 */
	private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;

	/** 快速代码网格的顺序是否被拖拽改动 */
	private boolean quickCodeOrderChanged = false;

	/** 快速代码网格拖拽排序的 ItemTouchHelper */
	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// Resets the red highlight set in onSelectedChanged; without this the dropped item
			// keeps the drag colour.
			viewHolder.itemView.setBackgroundColor(0);
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			int dragFlags = 0;
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			// Drag direction follows the layout manager: a grid allows all four directions, a
			// linear list only up and down, and any other manager gets 0, which disables dragging.
			// Swipe flags are always 0, so onSwiped is never reached.
			return makeMovementFlags(dragFlags, 0);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

			int sourcePosition = source.getAdapterPosition();
			int targetPosition = target.getAdapterPosition();

			// Positions are read from the view holders at the moment of the move, so several
			// onMove calls in one drag each shift the adapter by one step from its current order.
			quickCodeAdapter.moveItem(sourcePosition, targetPosition);
			// Marks the grid order as changed so the new order can be persisted after dragging
			// ends.
			quickCodeOrderChanged = true;
			return true;

		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// Any non-idle state, drag or swipe, counts as a change even before an item has
			// actually moved.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
				quickCodeOrderChanged = true;
				viewHolder.itemView.setBackgroundColor(Color.RED);

				// The vibrator service is fetched on each drag start; vibrate(70) pulses for 70 ms
				// as tactile feedback for the long press.
				Vibrator vibrator = (Vibrator) MainPointSurveyActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
				vibrator.vibrate(70);
			}

			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public boolean isLongPressDragEnabled() {
			// Dragging starts on long press, so a short tap still reaches the item click listener.
			return true;
		}
	});

	private boolean firstStateFlag = false;
	private boolean secondStateFlag = false;
	private boolean thirdStateFlag = false;
	private boolean fourthStateFlag = false;
	private boolean fifthStateFlag = false;
	private boolean sixthStateFlag = false;
	private boolean seventhStateFlag = false;

	private int currentIndex = 0;
	/**
	 * -1 means no item is selected.
	 */
	private int selectedIndex = -1;

	private long lastCommandTime = 0;
	/**
	 * -1 means no TPS measurement has been taken yet, distinct from a timestamp of 0.
	 */
	private long lastTpsMeasureTime = -1;

	private boolean compassVisible = false;

	/**
	 * 用户主线程消息列表
	 */
	private final int MSG_RESET_SURVEY;

	private final int MSG_RECORD_FINISHED;
	private final int MSG_RECORD_STOPPED;
	private final int MSG_PROGRESS_HIDE;

	private final int MSG_TIMER_UPDATE;
	private final int MSG_TIMER_POSITION;
	private final int MSG_CONTINUE_HIDE;
	private final int MSG_AFFIRM_DIALOG;
	private final int MSG_ITEM_TO_FINISH;

	private final int MSG_FEATURE_SELECT;

	private final int MSG_WORK_MODE_CHANGE;
	private final int MSG_CODE_RESULT;
	private final int MSG_ANTENNA_REFRESH;
	private final int MSG_POINT_NEW;
	private final int MSG_POINT_FROM_LIBRARY;
	private final int MSG_MENU_REFRESH;
	private final int MSG_MENU_AND_DISPLAY_REFRESH;
	private final int MSG_POINT_FROM_DATABASE;
	private final int MSG_ITEM_LIST_FUNCTION;
	private final int MSG_TPS_SWITCH;
	private final int MSG_TPS_RECORD;

	private final int MSG_ROAD_STAKE_SELECT;
	private final int MSG_ROAD_STAKE_CONFIRM;
	private final int MSG_ROAD_STAKE_ROUTE;

	private final int MSG_SLAM_START;

	/**
	 * CAD用户消息列表
	 */
	private final int MSG_WAIT_PROGRESS;
	private final int MSG_CAD_REFRESH_DISPLAY;
	private final int MSG_CAD_CLEAR_CACHE;
	private final int MSG_CAD_EXPORT;
	private final int MSG_CAD_REFRESH;
	private final int MSG_DISPLAY_REFRESH;
	private final int MSG_CACHE_HIDE;
	private final int MSG_CACHE_SHOW;
	private final int MSG_CURVE_SELECT;
	private final int MSG_SLAM_BUTTON;
	private final int MSG_LASER_BUTTON;

	private ArrayList<PointEntity> itemList;

	private Handler messageHandler;

}
