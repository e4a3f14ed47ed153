/*
 * Lists the stored NTRIP servers in an editable grid and lets the user add, edit, delete, share or
 * pick one. The entries live in NtripServerManager, while serverItems holds only the rows on
 * display, refilled by reloadList after each change. Add and edit open EditServerItemActivity with
 * request codes R.id.button_Add and R.id.button_Edit. onActivityResult applies its result, which
 * carries code 998 and the entry as a string. Picking a row returns its string to the caller with
 * the same code, and the manager's configuration is saved when the activity is destroyed.
 */
package com.melvilor.device.ntrip;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.NtripServerAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class ServerIPManageActivity extends CommonGridBaseActivity
{
	/**
	 * Cleared and refilled from the manager by reloadList; the adapter is built over this list.
	 */
	private ArrayList<NtripServerInfo>	serverItems = new ArrayList<NtripServerInfo>();

	/**
	 * From the BaseMode extra; filters the list and is passed on to the edit screen.
	 */
	private boolean bBaseMode = false;
	
	@Override
	protected void onInitView()
	{
		setTitleText(getString(R.string.title_ntrip_server_manage));		

		editable = true;
		
		bBaseMode = getIntent().getBooleanExtra("BaseMode", false);
		
		try
		{
			// The adapter is created only once; if creation throws, the grid gets no adapter and
			// the list is not loaded.
			if(gridAdapter == null)
			{
				gridAdapter = new NtripServerAdapter(this, this, serverItems);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		gridView.setAdapter(gridAdapter);
		
		reloadList();
	}

	private void reloadList()
	{
		serverItems.clear();
		
		for(int i=0; i<NtripServerManager.getInstance().getItemCount(); ++i)
		{
			NtripServerInfo	serverInfo = NtripServerManager.getInstance().getItem(i);
			// In base mode only entries whose isValid() is false are listed; otherwise every entry
			// is.
			if(!bBaseMode || !serverInfo.isValid())
			{
				serverItems.add(serverInfo);
			}
		}
		
		// Selection is cleared because row positions may have changed.
		gridAdapter.setSelectedPosition(-1);
	}
	
	@Override
	public void onDestroy()
	{
		//save
		NtripServerManager.getInstance().saveConfig();
		
		// Saving comes first, so every add, edit and delete made on this screen is persisted when
		// it closes.
		super.onDestroy();
	}
	
	@Override
	protected void onExit()
	{
		finish();
	}
	
	@Override
	protected void onAddItem()
	{
		//add item
		Intent intent = new Intent(this, EditServerItemActivity.class);
		intent.putExtra("BaseMode", bBaseMode);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	public void onDeleteItem(int nIndex)
	{
		// A single delete removes any entry, whereas the multi-delete below skips ids under 256.
		NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(nIndex);
		
		//remove
		NtripServerManager.getInstance().removeItem(serverInfo);
		reloadList();
	}
	
	@Override
	protected void onDeleteItems(ArrayList<Integer> selectedIndexes)
	{
		// serverItems is refilled only by reloadList after the loop, so each index still resolves
		// to the checked row; only entries with id 256 or more are removed.
		for(int i=selectedIndexes.size()-1; i>=0 ; --i)
		{
			NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(selectedIndexes.get(i));
			//remove
			if(serverInfo.id >= 256)
			{
				NtripServerManager.getInstance().removeItem(serverInfo);
			}
		}
		
		reloadList();
	}


	@Override
	protected void onEditItem(int nIndex)
	{
		// A negative index means no row, so nothing is opened.
		if(nIndex < 0)
		{
			return;
		}
		
		NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(nIndex);
		
		//modify item
		Intent intent = new Intent(this, EditServerItemActivity.class);
		// Position lets the result be applied to the same row.
		intent.putExtra("NtripServerItem", serverInfo.toString());
		intent.putExtra("Position", nIndex);
		intent.putExtra("BaseMode", bBaseMode);
		startActivityForResult(intent, R.id.button_Edit);
	}
	
	@Override
	protected void onImportItems()
	{
	};
	
	@Override
	protected void onExportItems()
	{
	};
	
	@Override
	protected void onSortItems()
	{
	};
	
	@Override
	public void onShareItem()
	{
		// Shares only the single selected row; a negative position means none is selected.
		int position = gridAdapter.getSelectedPosition();
		if(position < 0)
		{
			return;
		}
		
		NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(position);
		
		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CORS_LIST.getCode());
		intent.putExtra("ShareContent", serverInfo.toString());
		
		startActivityForResult(intent, R.id.button_Share);
	}
	
	@Override
	protected void onShareItems()
	{
		String shareContent = "";
		String shareFilePath = "";
		
		ArrayList<Integer> selectedIds = gridAdapter.getCheckedItemIds();
		for(int i=0; i<selectedIds.size(); ++i)
		{
			// long content is shared through a temporary file instead
			if(shareContent.length() > 256)
			{
				// The check runs before each append, so text that first passes 256 characters
				// after the last item is still sent inline. E.g. three 100-character entries make
				// 304, so a fourth selected entry switches to a file in the temp directory named
				// by the MD5 hex of the text gathered so far.
				shareFilePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getTempPath(), TextFormat.md5Hex(shareContent));
			    break;
			}
			
			NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(selectedIds.get(i));
			if(!shareContent.isEmpty())
			{
				shareContent += "\r\n";
			}
			
			shareContent += serverInfo.toString();
		}
		
		if(shareFilePath.length() > 0)
		{
			SafeFileWriter safeFileWriter = new SafeFileWriter(shareFilePath);
			if(safeFileWriter.openForWrite())
			{
				// Marks the inline text as cut short; the file gets every selected entry, one per
				// CRLF-ended line.
				shareContent += "\r\n......\r\n......";
				
				for(int i=0; i<selectedIds.size(); ++i)
				{
					NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(selectedIds.get(i));
					String sLine = TextFormat.format2("%s\r\n", serverInfo.toString());
					safeFileWriter.writeString(sLine);			
				}
				
				safeFileWriter.commit();
			}
			else
			{
				// If the file cannot be opened, only the partial inline text is shared, without
				// the marker.
				shareFilePath = "";
			}
		}
		
		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CORS_LIST.getCode());
		intent.putExtra("ShareContent", shareContent);
		
		if(shareFilePath.length() > 0)
		{
			intent.putExtra("ShareFilePath", shareFilePath);
		}
		
		startActivityForResult(intent, R.id.button_Share);
	}

	@Override
	protected void onSelectItem(int nIndex)
	{
		if(nIndex< 0)
		{
			return;
		}
		
		NtripServerInfo	serverInfo = (NtripServerInfo)gridAdapter.getItem(nIndex);
		
		Intent ntripIntent = new Intent();
		ntripIntent.putExtra("NtripServerItem", serverInfo.toString());
		// Returns the chosen entry string with the same 998 code the edit screen uses.
		setResult(998, ntripIntent);
		
		finish();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Other result codes and a missing result leave the list unchanged.
		if(resultCode != 998 || data == null)
		{
			return;
		}
		
		NtripServerInfo	serverInfo = new NtripServerInfo();
		serverInfo.parse(data.getStringExtra("NtripServerItem"));
		
		//OK
		switch (requestCode)
		{
		case R.id.button_Add:
			//add
			NtripServerManager.getInstance().addItem(serverInfo);
			// Refilled so the new entry shows; in base mode it appears only if its isValid() is
			// false.
			reloadList();
			break;
		case R.id.button_Edit:
			{
				//edit
				int nIndex = data.getIntExtra("Position", -1);
				// Position is an index into the shown list, whose items are the manager's own.
				if(nIndex >= 0 && nIndex < serverItems.size())
				{
					// The change is applied to the row's object in place, without a manager add or
					// remove.
					serverItems.get(nIndex).copyFrom(serverInfo);
				}
				reloadList();
			}
			break;
		default:
			break;
		}
	}
}
