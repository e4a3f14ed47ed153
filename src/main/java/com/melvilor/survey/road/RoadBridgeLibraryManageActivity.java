/*
 * A grid screen for editing the list of road bridge items held in a road design manager. The
 * ReturnToSurveyMain extra chooses which of two managers is used. Items are copied into a local
 * list, and add and edit open EditRoadBridgeItemActivity for a result that comes back as a
 * serialized item string. Deletes change only the local list. Only OK or a confirmed save writes
 * the list back, by clearing the library and re-adding every item. Leaving with unsaved changes
 * goes through the overridden finish, which asks whether to save.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.RoadBridgeGridAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagRoadBridgeItem;

import java.io.File;
import java.util.ArrayList;

public class RoadBridgeLibraryManageActivity extends CommonGridBaseActivity
{
	/**
	 * Set by every add, edit and removal, and cleared only by saveItemsToLibrary; finish reads it
	 * to decide whether to prompt.
	 */
	private boolean						dataChanged			= false;
	
	private boolean						returnToSurveyMain	= false;
	
	private CRoadDesignManage			bridgeLibrary		= null;

	private ArrayList<tagRoadBridgeItem>	bridgeItems			= new ArrayList< tagRoadBridgeItem >();

	/**
	 * Returns the position and the skew-bridge stake mode under result code 998, then goes through
	 * the overridden finish, so unsaved changes still prompt.
	 */
	private void setSelectedResult(int iSelectedItem)
	{
		Intent intent = new Intent();
		intent.putExtra("SelectedPosition", iSelectedItem);
		intent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE.getValue());
		setResult(998, intent);

		finish();
	}

	/**
	 * Calls the base finish directly, skipping the save prompt in the override.
	 */
	private void closeWithoutSaving()
	{
		super.finish();
	}

	/**
	 * Rebuilds bridgeItems from the library, copying each entry into a fresh tagRoadBridgeItem by
	 * index.
	 */
	private void loadItemsFromLibrary()
	{
		bridgeItems.clear();

		for(int i=0; i<bridgeLibrary.getRoadBridgeCount(); ++i)
		{
			tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
			bridgeLibrary.getRoadBridgeItem(i, bridgeItem);

			bridgeItems.add(bridgeItem);
		}
	}

	@Override
	protected void initView()
	{
		setTitleText(getString(R.string.title_road_bridge));

		try
		{
			// The adapter is only created when none exists yet.
			if (null == adapter)
			{
				adapter = new RoadBridgeGridAdapter(this, this, bridgeItems);
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return;
		}

		gridView.setAdapter(adapter);

		returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		//获取库中桥列表数据
		bridgeLibrary = returnToSurveyMain ? RoadStakeState.getInstance() : MultiStakeRoadManage.getInstance();

		loadItemsFromLibrary();
	}

	@Override
	protected void onAddClick()
	{
		startAddItem();
	}

	@Override
	protected void onEditItem(int nPosition)
	{
		startEditItem(nPosition);
	}

	@Override
	protected void onOkClick()
	{
		saveItemsToLibrary();
	}

	protected void startAddItem()
	{
		//NEW 桥参数
		Intent newIntent = new Intent(this, EditRoadBridgeItemActivity.class);
		newIntent.putExtra("ReturnToSurveyMain", returnToSurveyMain);

		// The Add button id serves as the request code so onActivityResult can tell an add from an
		// edit.
		startActivityForResult(newIntent, R.id.button_Add);
	}

	@Override
	protected void removeItem(int nPosition)
	{
		bridgeItems.remove(nPosition);
		
		dataChanged = true;
	}

	@Override
	protected void onDeleteItem(int nPosition)
	{
		removeItem(nPosition);
		adapter.setSelectedPosition(-1);
	}

	@Override
	protected void removeItems(ArrayList<Integer> selectedItems)
	{
		// Removes from the last index backwards so earlier removals don't shift later ones; e.g.
		// with selected [1, 3] in five items, removing 3 then 1 hits both, whereas 1 first would
		// make the second removal hit the original index 4.
		for (int i = selectedItems.size() - 1; i >= 0; --i)
		{
			// intValue forces remove(int) by index instead of remove(Object).
			bridgeItems.remove(selectedItems.get(i).intValue());

			dataChanged = true;
		}
	}

	protected void startEditItem(int nPosition)
	{
		tagRoadBridgeItem bridgeItem = (tagRoadBridgeItem)adapter.getItem(nPosition);

		// edit bridge item
		Intent newIntent = new Intent(this, EditRoadBridgeItemActivity.class);
		newIntent.putExtra("Position", nPosition);
		newIntent.putExtra("ReturnToSurveyMain", returnToSurveyMain);
		// The item travels as its toString form; the edited item returns as a string and is
		// rebuilt with parseString.
		newIntent.putExtra("RoadBridgeItem", bridgeItem.toString());

		startActivityForResult(newIntent, R.id.button_Edit);
	}
	
	protected void saveItemsToLibrary()
	{
		// Cleared before finish below so that call closes without prompting again.
		dataChanged = false;

		// The library is replaced wholesale, in list order.
		bridgeLibrary.clearRoadBridge();

		for (int i = 0; i < bridgeItems.size(); ++i)
		{
			bridgeLibrary.addRoadBridgeItem(bridgeItems.get(i));
		}

		setResult(100);
		finish();
	}
	
	@Override
	public void finish()
	{
		if (dataChanged)
		{
			(new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_data_change_cinfirm_save,
					R.string.button_save, R.string.button_no, false, true))
					.setListener(new MessageDialog.OnDialogButtonListener()
			{
				@Override
				public void onNegativeClick(View view, DialogInterface dialog, int id)
				{
					// No:退出
					closeWithoutSaving();
				}

				@Override
				public void onPositiveClick(View view, DialogInterface dialog, int id)
				{
					// yes:保存修改过的数据
					saveItemsToLibrary();
				}
			}).showQuietly();
		}
		else
		{
			closeWithoutSaving();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Only result code 998 with data is handled; any other result leaves the list untouched.
		if (998 == resultCode && null != intent)
		{
			if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode)
			{
				tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
				bridgeItem.parseString(intent.getStringExtra("RoadBridgeItem"));

				dataChanged = true;

				if (R.id.button_Add == requestCode)
				{
					bridgeItems.add(bridgeItem);

					// 继续添加
					boolean nextItem = intent.getBooleanExtra("NextItem", false);
					// The editor asked to continue, so it is reopened immediately for another new
					// item.
					if (nextItem)
					{
						startAddItem();
					}
				}
				else
				{
					// The edited item replaces the entry at the position the editor returns.
					int position = intent.getIntExtra("Position", -1);
					bridgeItems.set(position, bridgeItem);
				}
				adapter.setSelectedPosition(-1);
			}
			else if (R.id.button_Import == requestCode)
			{
				intent.getIntExtra("FormatKeyId", -1);
				String strFilePath = intent.getStringExtra("RootPath");

				File file = new File(strFilePath);
				// A missing import file returns silently, with no message.
				if (!file.exists())
				{
					return;
				}

				onAdjustStateChanged(true);

				onAdjustStateChanged(false);
			}
		}
	}

	@Override
	public void onItemSelected(int position)
	{
	}

	protected void onListLoaded()
	{
	}

	protected void onListEmptied()
	{
	}

	protected void onItemsChanged()
	{
	}

	protected void onSaveStarted()
	{

	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onGridItemClick(int position)
	{
		// In selection mode a tap toggles the item; otherwise it opens the editor.
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(position);
		}
		else
		{
			startEditItem(position);
		}
	}
}
