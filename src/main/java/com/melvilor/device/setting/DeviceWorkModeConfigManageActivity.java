/*
 * Lists work-mode profiles from WorkModeManager, optionally limited to one mode given by the
 * "DeviceWordMode" extra. Adding and editing open EditDeviceWorkModeConfigActivity. A result code
 * of 998 brings back the profile text, which is added or updated by key before the list is
 * rebuilt. With a filter, applying an item returns its configIndex to the caller. Without one,
 * applying builds base or rover commands, queues them in CommandResponseHandler and starts the
 * waiting layout, whose finished dismissal posts message 0 to close. Changes are saved to
 * WorkModeManager only in finish. Sharing formats a copy of the selected profile and passes it to
 * ShareDataUploadActivity, through a temp file when it is long.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.ReceiverSettingAdapter;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;

import java.util.ArrayList;

import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

public class DeviceWorkModeConfigManageActivity extends CommonGridBaseActivity
{
	/**
	 * Backs the adapter and is refilled in place by reloadItems, so the adapter keeps the same
	 * list object.
	 */
	private ArrayList<ReceiverProfile>	workModeItems		= new ArrayList<ReceiverProfile>();
	/**
	 * Null lists every mode, and applying sends commands; when set, only that mode is listed, and
	 * applying returns the chosen key to the caller.
	 */
	private WorkMode2					workModeFilter		= null;

	private Handler						handler				= new Handler()
															{
																@Override
																public void handleMessage(Message msg)
																{
																	if (0 == msg.what)
																	{
																		finish();
																	}
																}
															};

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_common_command_library;
	}

	@Override
	protected void onImportItems()
	{
			
	}

	@Override
	protected void onExportItems()
	{

	}

	@Override
	protected void initContent()
	{
		setTitleText(getString(R.string.main_menu_device_working_mode_configuration));

		setViewText(R.id.button_Add, getString(R.string.button_new));
		setViewVisibility(R.id.button_OK, View.GONE);

		int workMode = getIntent().getIntExtra("DeviceWordMode", -1);
		// The default -1 means no filter; any value of 0 or more is mapped through fromCode.
		if (workMode >= 0)
		{
			workModeFilter = WorkMode2.fromCode(workMode);
		}

		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
		{
			@Override
			public void onStopped()
			{
			}

			@Override
			public void onDismissed(boolean bFinished)
			{
				if (bFinished)
				{
					if (null != handler)
					{
						handler.sendEmptyMessage(0);
					}
				}
			}
		});

		try
		{
			// The adapter is built once; if that throws, the method returns before the list is
			// attached or filled.
			if (null == adapter)
			{
				adapter = new ReceiverSettingAdapter(this, DeviceWorkModeConfigManageActivity.this, workModeItems);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		listView.setAdapter(adapter);

		reloadItems();
	}

	private void reloadItems()
	{
		// Presets are reloaded from WorkModeManager on every rebuild, and then the filter is
		// applied while copying.
		workModeItems.clear();

		WorkModeManager.getInstance().loadPresetModes();

		for (int i = 0; i < WorkModeManager.getInstance().getModeCount(); i++)
		{
			ReceiverProfile workModeConfig = WorkModeManager.getInstance().getMode(i);

			if (workModeFilter != null)
			{
				if (workModeConfig.workMode != this.workModeFilter)
				{
					continue;
				}
			}

			workModeItems.add(workModeConfig);
		}

		// 重新加载后, 清空选择行
		adapter.setSelectedPosition(-1);
	}

	@Override
	protected void onOkClicked()
	{
	}

	@Override
	protected void onMoveItemUp()
	{
	}

	@Override
	protected void onAddItem()
	{
		Intent intent = new Intent(this, EditDeviceWorkModeConfigActivity.class);
		if (null != workModeFilter)
		{
			intent.putExtra("DeviceWordMode", workModeFilter.getCode());
		}
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onMoveItemDown()
	{
	}

	@Override
	protected void onItemDelete(int position)
	{
		// An empty or out-of-range position yields null and nothing is removed.
		ReceiverProfile workModeConfig = (ReceiverProfile) adapter.getItem(position);
		if (null == workModeConfig)
		{
			return;
		}

		WorkModeManager.getInstance().removeMode(workModeConfig.configIndex);

		reloadItems();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> selectItemList)
	{
		// All positions are resolved through the adapter before reloadItems runs, so each refers
		// to the same listing.
		for (int i = selectItemList.size() - 1; i >= 0; i--)
		{
			ReceiverProfile workModeConfig = (ReceiverProfile) adapter.getItem(selectItemList.get(i));

			// 只能删除用户自定义的工作模式
			if (workModeConfig.configIndex >= 256)
			{
				// Profiles with configIndex 255 or lower are skipped, e.g. 256 is removed and 255
				// stays.
				WorkModeManager.getInstance().removeMode(workModeConfig.configIndex);
			}
		}

		reloadItems();
	}

	@Override
	protected void onEditItem(int position)
	{
		if (position < 0)
		{
			return;
		}

		ReceiverProfile workModeConfig = (ReceiverProfile) adapter.getItem(position);

		Intent intent = new Intent(this, EditDeviceWorkModeConfigActivity.class);
		// The profile goes to the editor as text together with its key, and the key comes back as
		// "ParamKeyId" to pick which entry to update.
		intent.putExtra("DeviceParameter", workModeConfig.toString());
		intent.putExtra("ParamKeyId", workModeConfig.configIndex);
		if (null != workModeFilter)
		{
			intent.putExtra("DeviceWordMode", workModeFilter.getCode());
		}
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	public void finish()
	{
		// No close happens while isShowTitleBar() returns true.
		if (isShowTitleBar())
		{
			return;
		}

		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Closing is blocked while the command waiting layout is showing.
		if (customCommandWaittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}

		// Clearing the listener keeps a later dismissal from posting another finish.
		customCommandWaittingLayout.setOnCommandListener(null);

		// Adds, edits and deletes made on this screen are persisted only here.
		WorkModeManager.getInstance().saveModes();

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 998 with data is handled; the returned text is parsed into a new
		// profile.
		if (998 == resultCode && null != data)
		{
			ReceiverProfile workModeConfig = new ReceiverProfile();
			workModeConfig.parseConfig(data.getStringExtra("DeviceParameter"));

			if (R.id.button_Add == requestCode)
			{
				// 新增模式
				WorkModeManager.getInstance().addMode(workModeConfig);

				reloadItems();
			}
			else if (R.id.button_Edit == requestCode)
			{
				// 配置编辑
				int keyId = data.getIntExtra("ParamKeyId", -1);
				// keyId is -1 when the editor returned no "ParamKeyId".
				WorkModeManager.getInstance().updateMode(keyId, workModeConfig);

				reloadItems();
			}
		}
	}

	@Override
	public void onItemClick(int position)
	{
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(position);
		}
		else
		{
			// While a row is selected, any click clears the selection instead of acting, e.g. row
			// 2 selected and row 5 clicked gives -1.
			if (adapter.getSelectedPosition() >= 0)
			{
				position = -1;
			}

			// With a filter, one click on a selectable row applies it at once; otherwise the click
			// only selects the row.
			if (position >= 0 && adapter.isItemSelectable(position) && workModeFilter != null)
			{
				onApplyItem(position);
			}
			else
			{
				adapter.setSelectedPosition(position);
			}
		}
	}

	@Override
	public void onApply()
	{
		onApplyItem(adapter.getSelectedPosition());
	}

	public void onApplyItem(int position)
	{
		// -1 from an empty selection is ignored.
		if (position < 0)
		{
			return;
		}

		ReceiverProfile workModeConfig = (ReceiverProfile) adapter.getItem(position);

		if (null != workModeFilter)
		{
			Intent intent = new Intent();
			intent.putExtra("ParamKeyId", workModeConfig.configIndex);

			// The caller receives result 998 with the key of the chosen profile.
			setResult(998, intent);

			finish();
		}
		else
		{
			ArrayList<CommandItem> listCommand = null;
			
			if (workModeConfig.workMode == WorkMode2.Base)
			{
				// Antenna base settings are overwritten only when the set does not keep the height at
				// the ARP itself (as the base mode page does).
				if (!DeviceCommand2.getInstance().isHeightInArp())
				{
					// 保存天线高配置
					AntennaConfig.getInstance().getBaseParam().setMeasureMode(workModeConfig.baseSetting.antenna.getMeasureMode());
					AntennaConfig.getInstance().getBaseParam().setHeight(workModeConfig.baseSetting.antenna.getHeight());
					AntennaConfig.getInstance().save();
				}
									
				// Base and rover modes each get a command list; any other mode leaves it null and
				// nothing is sent.
				listCommand = DeviceCommand2.getInstance().getBaseCommands(workModeConfig.baseSetting, workModeConfig.connection);
			}
			else if (workModeConfig.workMode == WorkMode2.Rover)
			{
				listCommand = DeviceCommand2.getInstance().getRoverCommands(workModeConfig.roverSetting, workModeConfig.connection);
			}

			// 执行配置指令
			if (null != listCommand)
			{
				// The waiting layout runs the queued commands, and its finished dismissal posts
				// message 0, which closes the screen.
				CommandResponseHandler.getInstance().replaceItems(listCommand);

				CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
				customCommandWaittingLayout.start();
			}
		}
	}

	@Override
	public void onShareItem()
	{
		int nItem = adapter.getSelectedPosition();
		if (nItem < 0)
		{
			return;
		}

		ReceiverProfile workModeConfig = new ReceiverProfile();
		workModeConfig.copyFrom((ReceiverProfile) adapter.getItem(nItem));

		// The flag passed to format is true when any bit of 0x0e is set in the connection mode,
		// e.g. mode 1 gives false and mode 2 gives true.
		boolean bNetBase = ((0x0e & workModeConfig.connection.mode) > 0);

		String strContent = workModeConfig.format(bNetBase);

		String strFilePath = "";
		// 内容过长时写入临时文件再分享
		if (strContent.length() > 512)
		{
			// The file is named by a hash of the content, so the same text maps to the same path;
			// if open fails, the text is shared inline.
			String strTempPath = StringUtils.format2("%s/%s", ProjectManager.getInstance().getTempPath(), StringUtils.toHash(strContent));
			SafeFileWriter fileWriter = new SafeFileWriter(strTempPath);
			if (fileWriter.open())
			{
				fileWriter.write(strContent);
				fileWriter.close();
				// Once the file is written, only its path is passed and the inline content is left
				// empty.
				strContent = "";
				strFilePath = strTempPath;
			}
		}

		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_DEVICE_CONFIG_ITEM.getCode());
		intent.putExtra("ShareContent", strContent);
		// "ShareFilePath" is added only when a temp file was written.
		if (strFilePath.length() > 0)
		{
			intent.putExtra("ShareFilePath", strFilePath);
		}
		startActivityForResult(intent, R.id.button_Share);
	}
}
