/*
 * Lets the user choose and order the quick-menu functions for the current work mode. The chosen
 * functions sit in a draggable RecyclerView, and a pick list offers the other functions that
 * isFunctionShown allows. onCreateView fetches the work mode's SurveyMenuConfig, fills the chosen
 * list from its current ids and then calls refreshView, which rebuilds the pick list against the
 * chosen values. Picking, removing, clearing and resetting all end in refreshView. saveSettings
 * writes the chosen order back and stores the laser cross checkbox.
 */
package com.melvilor.survey.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomDisplayRecyclerView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;

import java.util.ArrayList;

import app.device.config.TiltSensorType;

public class SettingMenuDisplayFragment extends SettingFragment
{
	/**
	 * Display config of the work mode that was active when the view was created. It stays null
	 * until onCreateView, so resetToDefault and refreshView depend on that call having happened
	 * first.
	 */
	private SurveyMenuConfig functionManager = null;

	private RecyclerView	selectedRecyclerView = null;
	private CustomDisplayRecyclerView selectedAdapter = new CustomDisplayRecyclerView();

	/**
	 * Drag-only touch helper for the chosen list. A long press starts a drag, and swipe is
	 * disabled: the swipe flags are 0, so onSwiped is never reached.
	 */
	ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() 
	{
		@Override 
		public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) 
		{ 
			int dragFlags = 0;
			// GridLayoutManager is tested first because it is a subclass of LinearLayoutManager.
			// The chosen list uses a one-column grid, so it gets all four drag directions.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) 
			{ 
				dragFlags = ItemTouchHelper.LEFT 
						| ItemTouchHelper.UP 
						| ItemTouchHelper.RIGHT 
						| ItemTouchHelper.DOWN; 
			} 
			else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) 
			{ 
				dragFlags = ItemTouchHelper.UP 
						| ItemTouchHelper.DOWN; 
			} 

			return makeMovementFlags(dragFlags, 0); 
		} 		

		@Override 
		public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) 
		{ 
			// Moves only the data inside the adapter; the full rebind is left to clearView once
			// the drag ends.
			int fromPosition = source.getAdapterPosition(); 
			int toPosition = target.getAdapterPosition(); 

			selectedAdapter.moveItem(fromPosition, toPosition);

			return true; 
		} 

		private void refreshAdapter() 
		{
			selectedAdapter.notifyDataSetChanged();
		}

		@Override 
		public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) 
		{ 

		} 

		@Override 
		public boolean isLongPressDragEnabled() 
		{ 
			return true; 
		} 

		@Override 
		public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) 
		{
			super.clearView(recyclerView, viewHolder); 
			viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT); 
			if (selectedAdapter != null) 
			{
				// Posted rather than called directly, so notifyDataSetChanged runs after the touch
				// helper has finished with the view and not inside its own callback.
				recyclerView.post(() -> refreshAdapter());
			}
		}

		@Override 
		public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) 
		{ 
			// When a drag starts, the row turns red and the device vibrates for 70 ms; clearView
			// restores a transparent background when the drag ends.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) 
			{
				viewHolder.itemView.setBackgroundColor(Color.RED); 
				Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE); 
				vibrator.vibrate(70); 
			} 
			super.onSelectedChanged(viewHolder, actionState); 
		} 
	}); 

	/**
	 * Replaces the chosen list with the given ids, adding them from last to first. Ids rejected by
	 * isFunctionShown are dropped, so they are not written back on the next save.
	 */
	private void loadSelectedFunctions(ArrayList<Integer> functionIds)
	{
		selectedAdapter.clearItems();

		boolean showLaserCross = false;

		for (int i = functionIds.size() - 1; i >= 0; --i)
		{			
			final FunctionType functionType = FunctionType.fromOrdinal(functionIds.get(i));

			if (!isFunctionShown(functionType))
			{
				continue;
			}

			// The laser cross option is shown only when a laser power entry passes
			// isFunctionShown and the protocol is standard.
			if (functionType == FunctionType.FUNCTION_TYPE_LASER_POWER)
			{
				final boolean isStandardProtocol = DeviceCommandBase.getInstance().getProtocolType().isStandardProtocol();
				showLaserCross = isStandardProtocol;
			}

			selectedAdapter.addItem(functionType);
		}

		selectedAdapter.notifyDataSetChanged();

		setViewVisibility(R.id.checkButton_LaserCross, showLaserCross ? View.VISIBLE : View.GONE);
	}

	/**
	 * The filter of both lists: a function is kept or offered only where the device and edition
	 * have it.
	 */
	private static boolean isFunctionShown(FunctionType functionType)
	{
		if (functionType == FunctionType.FUNCTION_TYPE_OPEN_CAMERA)
		{
			return false;
		}

		if ((functionType == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE) && (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.None))
		{
			return false;
		}

		if ((functionType == FunctionType.FUNCTION_TYPE_LASER_POWER) && (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_NULL))
		{
			return false;
		}

		if ((functionType == FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE) && (TpsCommand.getInstance().getMeasureModes() == null))
		{
			return false;
		}

		if ((functionType == FunctionType.FUNCTION_TYPE_TPS_SWITCH) && (!TpsCommand.getInstance().hasCommandType()))
		{
			return false;
		}

		if ((functionType == FunctionType.FUNCTION_TYPE_DEVICE_RESET) && (!DeviceCommand2.getInstance().canRestart()))
		{
			return false;
		}

		if (functionType == FunctionType.FUNCTION_TYPE_CAD_LAYER)
		{
			if (!AppUtils.getInstance().isCadLayerEnabled())
			{
				return false;
			}
		}

		// PPK survey and static record share one requirement: the receiver must report PPK
		// support.
		if ((functionType == FunctionType.FUNCTION_TYPE_PPK_SURVEY) || (functionType == FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD))
		{
			if (!DeviceCommand2.getInstance().hasPpk())
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean saveSettings()
	{
		if (functionManager != null)
		{
			// Copying back to front undoes the reversal in loadSelectedFunctions. Example: stored
			// [3, 7, 9] is added as 9, 7, 3, and a values list of [9, 7, 3] is saved back as [3,
			// 7, 9].
			ArrayList<Integer> functionIds = selectedAdapter.getValues();

			ArrayList<Integer> valueList = new ArrayList<>();

			for (int i = functionIds.size() - 1; i >= 0; --i)
			{
				valueList.add(functionIds.get(i));
			}

			functionManager.setQuickIds(valueList);

			DisplayConfigManager.getInstance().saveConfig();
		}

		// Written and saved only when the checkbox differs from the stored setting, so an
		// unchanged box causes no config write.
		if (SoftwareSettings.getInstance().isLaserCrossSurvey() != isViewChecked(R.id.checkButton_LaserCross))
		{
			SoftwareSettings.getInstance().setLaserCrossSurvey(
					isViewChecked(R.id.checkButton_LaserCross));
			SoftwareSettings.getInstance().saveConfig();
		}
		
		return false;
	}

	@Override
	public void refreshView()
	{
		// This can run before onCreateView. functionManager is assigned together with rootView,
		// so it is non-null past this guard.
		if (rootView == null)
		{
			return;
		}

		CustomItemListLayout selectView = rootView.findViewById(R.id.linearLayout_SelectList);
		selectView.clearItems();

		// The pick list is derived from the current chosen values, so every change to the adapter
		// is followed by this call.
		ArrayList<Integer> functionIds = selectedAdapter.getValues();
		
		ArrayList<Integer> fullFunctionIds = functionManager.getUnselectedFunctionIds(functionIds);

		for (Integer value : fullFunctionIds)
		{
			if (!isFunctionShown(FunctionType.fromOrdinal(value)))
			{
				continue;
			}

			selectView.addItem(FunctionType.fromOrdinal(value));
		}

		selectView.refreshRows();
	}

	@Override
	public void onClearSelection()
	{
		// Empties only the chosen list, and nothing is stored until saveSettings. refreshView then
		// rebuilds the pick list against the now-empty selection.
		selectedAdapter.clearItems();		
		refreshView();
	}

	@Override
	public void resetToDefault()
	{
		// Uses functionManager, so this needs onCreateView to have run. The defaults are held only
		// in the adapter until saveSettings.
		loadSelectedFunctions(functionManager.getDefaultQuickIds());
		refreshView();
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.string_display_menu);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// 如果 rootView 已经存在，直接返回
		if (rootView != null)
		{
			return rootView;
		}

		rootView = inflater.inflate(R.layout.layout_fragment_menu_info_select, container, false);

		WorkMode2 currentWorkMode = WorkModeManager.getInstance().getWorkMode();
		functionManager = DisplayConfigManager.getInstance().getDisplayConfig(currentWorkMode);
		
		setViewChecked(R.id.checkButton_LaserCross, SoftwareSettings.getInstance().isLaserCrossSurvey());

		CustomItemListLayout selectView = rootView.findViewById(R.id.linearLayout_SelectList);
		selectView.setColumnCount(1);
		selectView.setOnClickListener(new CustomListItemRow.OnItemClickListener()
		{
			@Override
			public void onItemClick(String itemText, int itemData)
			{
				final FunctionType functionType = FunctionType.fromOrdinal(itemData);

				// New picks go to position 0, the top of the chosen list; refreshView then
				// rebuilds the pick list against the new selection.
				selectedAdapter.insertItem(0, functionType);

				refreshView();
			}

			@Override
			public void onItemSelected(String title, int value)
			{
			}
		});

		selectedRecyclerView = rootView.findViewById(R.id.gridView_SelectedList);
		selectedRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
		selectedRecyclerView.setAdapter(selectedAdapter);
		itemTouchHelper.attachToRecyclerView(selectedRecyclerView);

		selectedAdapter.setOnItemClickListener(new CustomDisplayRecyclerView.ItemClickListener()
		{
			@Override
			public void onItemClick(int position, String itemText, int itemData)
			{
				selectedAdapter.removeItem(position);
				refreshView();
			}
		});

		// The chosen list must be loaded before refreshView, since the pick list is computed from
		// its values.
		loadSelectedFunctions(functionManager.getCurrentQuickIds());

		refreshView();

		return rootView;
	}

	@Override
	public boolean hasResetAction()
	{
		return true;
	}
}
