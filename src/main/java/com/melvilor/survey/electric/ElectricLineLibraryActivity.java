/*
 * Shows the electric line library as a grid and lets the user add, edit, delete, share, import and
 * apply its entries. Every entry comes from the ElectricLineLibrary singleton, and reloadItemList
 * copies the singleton into itemList, which backs the adapter. Add and edit open
 * ElectricLineActivity, and their results trigger a reload. Import first opens a file picker, then
 * parses the chosen file on a worker thread, registers it in the library and reports back through
 * messageHandler. finish returns the configured line's position under result code 998 when an edit
 * touched the configured line; onApply returns the selected position instead.
 */
package com.melvilor.survey.electric;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringFormat;
import com.melvilor.base.custom.CommonItemGridAdapter;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.PromptDialog;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;

import java.io.File;
import java.util.ArrayList;

public class ElectricLineLibraryActivity extends CommonGridBaseActivity
{
	/**
	 * Set when an edited entry's path matches the configured electric line file,
	 * case-insensitively, so finish reports that line's new index to the caller.
	 */
	private boolean		resultChanged	= false;

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same list object.
	 */
	private ArrayList<ElectricDataFile>	itemList = new ArrayList<>();

	/**
	 * Receives the import thread's messages on the thread that created the Handler, so the UI
	 * calls run there. Codes: 1 shows waiting, 2 hides it, 3 reloads, 5 reports import success, 6
	 * reports import failure.
	 */
	private Handler	messageHandler	= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ElectricLineLibraryActivity.this.showWaiting(true);
				break;
			case 2:
				ElectricLineLibraryActivity.this.showWaiting(false);
				break;

			case 3:
				ElectricLineLibraryActivity.this.reloadItemList();
				break;

			case 5:
				ElectricLineLibraryActivity.this.reloadItemList();
				ElectricLineLibraryActivity.this.showToast(R.string.string_prompt_import_file_succeed);
				((CustomWaittingLayout)ElectricLineLibraryActivity.this.findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;

			case 6:
				ElectricLineLibraryActivity.this.showToast(R.string.note_import_fail);
				((CustomWaittingLayout)ElectricLineLibraryActivity.this.findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void initData() // 数据初始化
	{
		setTitleText(getString(R.string.title_electric_line_library));

		setViewVisibility(R.id.button_Import, View.VISIBLE);
		setViewVisibility(R.id.button_OK, View.GONE);
		
		try
		{
			// The adapter is created only once, so calling initData again reuses it. If
			// construction throws, the method returns before the grid is bound or loaded.
			if (null == adapter)
			{
				adapter = new CommonItemGridAdapter(this, this, itemList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}	
		this.gridView.setAdapter(adapter);
		
		reloadItemList();
	}
	
	protected void initColumnSize(ArrayList<Integer> columnSize_dp)
	{
	}
	
	@Override
	protected void onItemClicked(int item)
	{
	}

	@Override
	public void finish()
	{
		// When the flag is false, any result set earlier (such as onApply's) is left untouched.
		if (this.resultChanged)
		{
			Intent intent = new Intent();
			// 添加要返回给调用它的Activity的数据
			intent.putExtra("Position", ElectricLineLibrary.getInstance().indexOfLine(ElectricLineConfig.getInstance().getElectricLineFilePath()));
			this.setResult(998, intent);
		}
		super.finish();
	}

	// 编辑按钮
	@Override
	protected void onEditItem(int nCurrentKeyCode) 
	{
		int position = this.adapter.getSelectedPosition();
		if (position < 0)
		{
			return;
		}
	
		ElectricDataFile item = (ElectricDataFile) this.adapter.getItem(position);
		if (null == item)
		{
			return;
		}
		
		Intent intent = new Intent(this, ElectricLineActivity.class);
		intent.putExtra("ElectricLineLibrary", true);
		intent.putExtra("ElectricLineFilePath", item.getFullPath());
		// The position goes along so that ElectricLineActivity can send it back in its result;
		// onActivityResult uses it to check whether the configured line was edited.
		intent.putExtra("Position", position);
		this.startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onAddItem() {
		Intent intent = new Intent(this, ElectricLineActivity.class);
		intent.putExtra("ElectricLineLibrary", true);
		this.startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	public void onDelete()
	{
		if (this.adapter.getSelectedPosition() < 0)
		{
			return;
		}
		
		ElectricDataFile item = (ElectricDataFile) this.adapter.getItem(this.adapter.getSelectedPosition());
		if (null == item)
		{
			showToast(R.string.string_prompt_select_item);
			return;
		}
		
		LinearLayout deleteLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_delete_dialog, null);
		
		final CheckBox checkBox = (CheckBox)deleteLayout.findViewById(R.id.checkBox_DeleteFile);
		// Pre-checked, so by default confirming the dialog also deletes the file from disk and not
		// just the library entry.
		checkBox.setChecked(true);
		
		final PromptDialog ad=new PromptDialog(this, deleteLayout, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);
		ad.setListener(new PromptDialog.PromptDialogListener()
		{							
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int resultID)
			{		
				if(checkBox.isChecked())
				{
					File file = new File(item.getFullPath());
					if (file.exists())
					{
						file.delete();
					}
				}
				
				// The library entry is removed by full path whether or not the file was deleted.
				// The reload then also clears the selection.
				ElectricLineLibrary.getInstance().removeLineByName(item.getFullPath());
				reloadItemList();
			}
			
			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int resultID)
			{
				// Cancelling clears the selection so a later delete or edit will not act on the
				// same row.
				adapter.setSelectedPosition(-1);
			}
		});
		ad.showDialog();
	} 

	@Override
	public void onMoveUp()
	{
		// Despite the handler's name, this opens ShareDataUploadActivity for the selected file,
		// tagged with the electric file function type.
		int position = this.adapter.getSelectedPosition();
		if (position < 0)
		{
			return;
		}

		ElectricDataFile item = (ElectricDataFile) this.adapter.getItem(position);

		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_ELECTRIC.getCode());
		intent.putExtra("ShareFilePath", item.getFullPath());
		this.startActivityForResult(intent, R.id.button_Share);
	}

	private void reloadItemList()
	{
		this.itemList.clear();
	
		// Entries keep library order, so a grid position equals a library index.
		for (int i = 0; i < ElectricLineLibrary.getInstance().getLineCount(); ++i)
		{
			ElectricDataFile item = ElectricLineLibrary.getInstance().getLine(i);
			this.itemList.add(item);
		}
		
		// Each reload clears the selection, because a previous position may now point at a
		// different or missing entry.
		this.adapter.setSelectedPosition(-1);
	}
	
	@Override
	protected void onExport()
	{
	}

	@Override
	protected void onImport()
	{
		Intent selectIntent = new Intent(this, FileSelectActivity.class);

		ArrayList<String> fileTypeList = new ArrayList<>();
		// The picker is limited to one format entry, the electric line file type with the *.elf
		// pattern.
		fileTypeList.add(StringFormat.format("%s(*.elf)", AppConfig.getString(R.string.string_electric_line_file)));

		selectIntent.putExtra("RootPath", ProjectManager.getInstance().getRootPath());
		selectIntent.putStringArrayListExtra("FileFormatList", fileTypeList);

		this.startActivityForResult(selectIntent, R.id.button_Import);
	}
	
	@Override
	protected void onCopyItem()
	{
	}
	
	@Override
	protected void onMoveItemUp()
	{
	}
	
	@Override
	protected void onMoveItemDown()
	{
	}
	
	@Override
	public void onApply()
	{
		int position = this.adapter.getSelectedPosition();
		Intent intent = new Intent();
		intent.putExtra("Position", position);
		// The selected position may be -1 when nothing is selected.
		this.setResult(998, intent);

		// Cleared so the finish override does not replace this result with the configured line's
		// index.
		this.resultChanged = false;
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The select request reloads whatever the result code is. Every other request needs result
		// code 998 and non-null data.
		if (R.id.imageView_Select == requestCode)
		{
			this.reloadItemList();
		}
		else if (998 == resultCode && null != data)
		{
			if (requestCode == R.id.button_Add)
			{
				this.reloadItemList();
			}
			else if (requestCode == R.id.button_Edit)
			{	
				// 获得编辑项位置
				int position = data.getIntExtra("Position", -1);

				ElectricDataFile eitem = (ElectricDataFile)this.adapter.getItem(position);
				if (null!=eitem && eitem.getFullPath().equalsIgnoreCase(ElectricLineConfig.getInstance().getElectricLineFilePath()))
				{
					// The caller's view of the configured line may now be stale, so finish will
					// return its position.
					this.resultChanged = true;
				}

				this.reloadItemList();
			}
			else if (requestCode == R.id.button_Import)	
			{
				// 资料导入
				final String rootPath = data.getStringExtra("RootPath");

				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						File dataFile = new File(rootPath);
						if (!dataFile.exists())
						{
							return;
						}

						// A path already in the library ends the thread before the waiting
						// indicator is shown, so nothing is reported to the user.
						ElectricDataFile old_line = ElectricLineLibrary.getInstance().findLineByName(rootPath);
						if (null != old_line)
						{
							return;
						}

						ElectricLineLibraryActivity.this.messageHandler.sendEmptyMessage(1);

						String filename = dataFile.getName();
						// The name is cut at the first dot only when the dot is not the first
						// character. For example, "line.v2.dat" becomes "line", while ".dat" stays
						// whole.
						if (filename.indexOf('.') > 0)
						{
							filename = filename.substring(0, filename.indexOf('.'));
						}

						ElectricDataFile newItem = new ElectricDataFile();
						{
							CenterLine electricLineFileParser = new CenterLine();

							if (electricLineFileParser.load(rootPath))
							{
								newItem.name = electricLineFileParser.getLineName();
								// An empty line name inside the file falls back to the file-name
								// stem.
								if (newItem.name.isEmpty())
								{
									newItem.name = filename;
								}

								// An .elf file is referenced where it lies. When it sits under the
								// project root, that prefix is stored as "@" so the path stays
								// relative to the project.
								if (rootPath.toLowerCase().endsWith(".elf"))
								{
									// 项目目录内的文件以@代替根路径保存
									if (rootPath.indexOf(ProjectManager.getInstance().getRootPath()) == 0)
									{
										newItem.filePath = rootPath.replace(ProjectManager.getInstance().getRootPath(), "@");
									}
									else
									{
										newItem.filePath = rootPath;
									}
								}
								else
								{
									// 生成新文件
									newItem.filePath = StringFormat.format("@/%s.elf", filename);
									int loopidx = 0;
									// Other formats are converted to a new .elf file under "@". A
									// taken name gets a numeric suffix, and the display name
									// changes with it. For example, with "@/road.elf" present,
									// "road.dat" becomes "@/road_1.elf", named "road_1".
									while (new File(newItem.getFullPath()).exists())
									{
										newItem.filePath = StringFormat.format("@/%s_%d.elf", filename, ++loopidx);
										newItem.name = StringFormat.format("%s_%d", filename, loopidx);
									}

									electricLineFileParser.save(newItem.getFullPath());
								}

								// These library fields hold the parsed point count, start mileage
								// and length.
								newItem.type = electricLineFileParser.getPointCount();
								newItem.minValue = electricLineFileParser.getStartMileage();
								newItem.maxValue = electricLineFileParser.getLength();
							}
							else
							{
								ElectricLineLibraryActivity.this.messageHandler.sendEmptyMessage(6);
								return;
							}
						}

						// The library is saved to storage right after the new entry is added; the
						// success message then triggers the reload on the handler's thread.
						ElectricLineLibrary.getInstance().addLine(newItem);
						ElectricLineLibrary.getInstance().save();

						ElectricLineLibraryActivity.this.messageHandler.sendEmptyMessage(5);
					}
				}).start();
			}
		}
	}
}
