/*
 * Keeps a most-recent-first list of opened CAD files in a comma-separated record file in the
 * config directory, and lets the user reopen, share or delete entries or pick a new file.
 * initContent wires the adapter to recordList, fills recordList from the file and shows it; if the
 * list is empty it jumps straight to the file picker. Opening an entry or a picked file moves it
 * to the front with a fresh timestamp, returns its path with result code 998 and finishes, and
 * finish writes recordList back to the file. The static addRecordFile lets other code prepend a
 * path to the same file without this screen.
 */
package com.melvilor.cad.mxcad;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.ValueListAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectFileInfo;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MxCadFileOpenRecordActivity extends CommonGridBaseActivity 
{
	/**
	 * Shared with the adapter, so changes show after refreshList; the third field holds the
	 * last-open timestamp, and row 0 may be a "none" placeholder with an empty path.
	 */
	private ArrayList<ProjectFileInfo> 		recordList = new ArrayList<>();
	
	/**
	 * Rebuilds recordList from the record file, one "name,path,timestamp" entry per line; lines
	 * that fail to decode, are empty or have fewer than three fields are skipped, and a missing
	 * file leaves only the optional placeholder.
	 */
	private void loadRecordFile()
	{
		recordList.clear();
		
		// The placeholder has an empty path, which saveRecordFile skips, so it is never written to
		// the file.
		if (AppUtils.getInstance().isNoneItemEnabled())
		{
			ProjectFileInfo file = new ProjectFileInfo();
			file.name 		= getString(R.string.string_none);
			file.path 		= "";
			file.extension 	= "";
			recordList.add(file);
		}
		
		String fileName = ProjectManager.getInstance().getConfigDir() + "/cadFileOpenRecord.ini";
		
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		if (byteBufferReader.open(fileName))
		{
			// The charset is detected once and used to decode every line.
			String strCharset = byteBufferReader.detectCharset("UTF-8");
			byte[] byteLine = new byte[4096];
			DelimitedRecord delimitedRecord = new DelimitedRecord();
			String strText;
			while (true)
			{
				int count = byteBufferReader.readLine(byteLine);
				// A negative count marks the end of the file.
				if (count < 0)
				{
					break;
				}
				try
				{
					strText = new String(Arrays.copyOf(byteLine, count), strCharset);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					continue;
				}
				
				if (strText.isEmpty())
				{
					continue;
				}
				
				int nItem = delimitedRecord.split(strText, ",");
				
				if (nItem < 3)
				{
					continue;
				}
					
				// commas inside fields are stored as '|'
				ProjectFileInfo projectFileInfo = new ProjectFileInfo();
				projectFileInfo.name = delimitedRecord.getString(0).replace('|', ',');
				projectFileInfo.path = delimitedRecord.getString(1).replace('|', ',');
				projectFileInfo.extension = delimitedRecord.getString(2).replace('|', ',');
				recordList.add(projectFileInfo);
			}
		}
	}
	
	/**
	 * Reads the record file, returns without writing if the path is already listed, otherwise puts
	 * a new entry at the front and rewrites the file.
	 */
	public static void addRecordFile(String fileName)
	{
		ArrayList<ProjectFileInfo> arrayList = new ArrayList<>();
				
		String recordFileName = ProjectManager.getInstance().getConfigDir() + "/cadFileOpenRecord.ini";
		
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		if (byteBufferReader.open(recordFileName))
		{
			String strCharset = byteBufferReader.detectCharset("UTF-8");
			byte[] byteLine = new byte[4096];
			DelimitedRecord delimitedRecord = new DelimitedRecord();
			String strText;
			while (true)
			{
				int count = byteBufferReader.readLine(byteLine);
				if (count < 0)
				{
					break;
				}
				try
				{
					strText = new String(Arrays.copyOf(byteLine, count), strCharset);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					continue;
				}
				
				if (strText.isEmpty())
				{
					continue;
				}
				
				int nItem = delimitedRecord.split(strText, ",");
				
				if (nItem < 3)
				{
					continue;
				}
					
				ProjectFileInfo projectFileInfo = new ProjectFileInfo();
				projectFileInfo.name = delimitedRecord.getString(0).replace('|', ',');
				projectFileInfo.path = delimitedRecord.getString(1).replace('|', ',');
				projectFileInfo.extension = delimitedRecord.getString(2);
				arrayList.add(projectFileInfo);
			}
		}
		
		for (int i = 0; i < arrayList.size(); i++)
		{
			ProjectFileInfo projectFileInfo = arrayList.get(i);
			// Matching ignores case, and a duplicate is left where it is with its old timestamp
			// rather than moved to the front.
			if (fileName.equalsIgnoreCase(projectFileInfo.path))
			{
				return;
			}
		}
		
		ProjectFileInfo projectFileInfo = new ProjectFileInfo();
		// Name is the text after the last '/'; with no '/', lastIndexOf gives -1, so the whole
		// path becomes the name.
		projectFileInfo.name 		= fileName.substring(fileName.lastIndexOf('/') + 1);
		projectFileInfo.path 		= fileName;
		projectFileInfo.extension	= StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		// Both branches put the entry first; add(0, x) on an empty list gives the same result as
		// add(x).
		if (arrayList.size() > 0)
		{
			arrayList.add(0, projectFileInfo);
		}
		else
		{
			arrayList.add(projectFileInfo);
		}
		
		// The list is written to a sibling ".temp" file, deleted first if one is left over, and
		// saveAs then stores it under the record file name.
		SafeFileWriter file = new SafeFileWriter(recordFileName + ".temp");
		if (file.exists())
		{
			file.deleteFile();
		}
			
		if (file.openForWrite())
		{
			for (int i = 0; i < arrayList.size(); i++)
			{
				ProjectFileInfo record = arrayList.get(i);
				
				// Commas in name and path become '|' so each line keeps exactly three fields; the
				// timestamp format contains no comma.
				String strText = StringUtils.format2("%s,%s,%s\r\n", 
						record.name.replace(',', '|'),
						record.path.replace(',', '|'),
						record.extension);
		
				file.writeString(strText);
			}
			
			file.saveAs(recordFileName);	
		}
	}
	
	/**
	 * Writes recordList in its current order, so deletions and reordering made on this screen are
	 * what get persisted.
	 */
	private void saveRecordFile()
	{
		String fileName = ProjectManager.getInstance().getConfigDir() + "/cadFileOpenRecord.ini";

		SafeFileWriter file = new SafeFileWriter(fileName + ".temp");
		if (file.exists())
		{
			file.deleteFile();
		}
			
		if (file.openForWrite())
		{
			for (int i = 0; i < recordList.size(); i++)
			{
				ProjectFileInfo record = recordList.get(i);
				if (record.path.isEmpty())
				{
					continue;
				}
				
				String strText = StringUtils.format2("%s,%s,%s\r\n", 
						record.name.replace(',', '|'),
						record.path.replace(',', '|'),
						record.extension);
		
				file.writeString(strText);
			}
			
			file.saveAs(fileName);	
		}
	}
	
	/**
	 * The onPrepare hooks are left empty on this screen.
	 */
	protected void onPrepareRefresh()
	{
		
	}
	
    protected void onPrepareSelect()
    {
    	
    } 
    
	protected void onPrepareLoad()
	{
		
	}
	
	protected void onPrepareDelete()
	{
		
	}
	
	protected void onPrepareItem(int position)
	{
		
	}
	
	private void refreshList()
	{
		// Selection is cleared before the refresh so an old position cannot point at a row that
		// was removed or moved.
		listAdapter.setSelectedPosition(-1); listAdapter.refresh();
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
	public void updateButtons()
	{
		super.updateButtons();
		 
		// Share is only offered with exactly one checked item, matching the single-selection check
		// in onShare.
		setViewVisibility(R.id.button_Share, 1 == listAdapter.getCheckedList().size() ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void initContent()
	{
		setTitleText(getString(R.string.label_format_export_name_cad));
		
		setViewVisibility(R.id.labelList, View.GONE);
		
		setViewVisibility(R.id.button_OK, View.GONE);
		
		setButtonText(R.id.button_Add, getString(R.string.button_open_other_file));
		
	    try
	    {
		    // The adapter is built around recordList before loading, so loadRecordFile fills the
		    // same list the grid shows; if creation throws, nothing is loaded.
		    if (null == listAdapter)
		    {
		    	listAdapter = new ValueListAdapter(MxCadFileOpenRecordActivity.this, MxCadFileOpenRecordActivity.this, recordList);
		    }
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	
	    	return;
	    }
	    gridView.setAdapter(listAdapter);
	    
	    loadRecordFile();
	    
	    refreshList();
	    
	    // Empty means no placeholder and no records, so the picker opens at once.
	    if (recordList.size() < 1)
	    {
	    	onImport();
	    }
	}
	
	/**
	 * Opens FileSelectActivity at the map directory with one dxf/dwg filter; the result comes back
	 * to onActivityResult under R.id.button_Add.
	 */
	@Override
	protected void onImport()
	{
		Intent intent = new Intent();  
	    intent.setClass(this, FileSelectActivity.class);  
	    
	    ArrayList<String> arrayListFormat = new ArrayList<String>();
	    arrayListFormat.add(StringUtils.format2("%s(*.dxf,*.dwg)", 
	    		AppUtils.getStringRes(R.string.label_format_export_name_cad)));
	    
	    intent.putExtra("RootPath", ProjectManager.getInstance().getMapDir());
	    intent.putStringArrayListExtra("FileFormatList", arrayListFormat);
	    startActivityForResult(intent, R.id.button_Add);  
	}
	
	@Override
	protected void deleteItem(int nItem)
	{
		recordList.remove(nItem);
		
		refreshList();
	}
	
	@Override
	protected void deleteItems(ArrayList<Integer> nArrayList)
	{
		for (int i = nArrayList.size() - 1; i >= 0; i--)
		{
			// intValue() selects remove(int index) rather than remove(Object); walking backwards
			// keeps lower indices valid when positions are ascending.
			recordList.remove(nArrayList.get(i).intValue());
		}
		refreshList();
	}
	
	@Override
	protected void onShare()
	{
		ArrayList<Integer> arrayListSelectId = listAdapter.getSelectedPositions();
		if (1 != arrayListSelectId.size())
		{
			return ;
		}
		
		ProjectFileInfo projectFileInfo = (ProjectFileInfo) listAdapter.getItem(arrayListSelectId.get(0));
		
		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_MXCAD_FILE.getCode());
		intent.putExtra("ShareFilePath", projectFileInfo.path);
		startActivityForResult(intent, R.id.button_Share);
	}
	
	/**
	 * The entry is removed first: a missing file leaves it removed and shows a message, otherwise
	 * it is re-added at the front with a new timestamp and its path is returned with code 998.
	 */
	@Override
	protected void onEditItem(int nItem)
	{
		if (nItem < 0)
		{
			return;
		}
		
		ProjectFileInfo fileSelect = (ProjectFileInfo) listAdapter.getItem(nItem);
		recordList.remove(nItem);
		// The placeholder's empty path skips the existence check and is returned as the chosen
		// path.
		if (!fileSelect.path.isEmpty() && !new File(fileSelect.path).exists())
		{
			showMessageById(R.string.string_prompt_file_select_not_exist);

			refreshList();
			
			return;
		}
		
		fileSelect.extension = StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		if (recordList.size() > 0)
		{
			recordList.add(0, fileSelect);
		}
		else
		{
			recordList.add(fileSelect);
		}
		
		Intent intent = new Intent();
		intent.putExtra("RootPath", fileSelect.path);
		intent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
		setResult(998, intent);
		finish();
	}
	
    @Override  
    public void finish() 
    {  
    	// Saving here means every way of closing the screen persists the list.
    	saveRecordFile();
    	
        super.finish();  
    }  

    // 接收返回的数据: 
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode)
        {
        	case R.id.button_Add:
    			// Only code 998 with data counts as a pick; any other result skips the update and
    			// just finishes.
    			if (998 == resultCode && null != data)
    			{
    				String fileSelect = data.getStringExtra("RootPath");
    				
    				// All case-insensitive matches are removed before the picked file is
    				// prepended, so it appears once, e.g. "/Maps/A.dwg" replaces an old
    				// "/maps/a.dwg".
    				for (int i = recordList.size() - 1; i >= 0; i--)
    				{
    					if (fileSelect.equalsIgnoreCase(recordList.get(i).path))
    					{
    						recordList.remove(i);
    					}
    				}
    				
    				ProjectFileInfo projectFileInfo = new ProjectFileInfo();
    				projectFileInfo.name 		= fileSelect.substring(fileSelect.lastIndexOf('/') + 1);
    				projectFileInfo.path 		= fileSelect;
    				projectFileInfo.extension	= StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
    				if (recordList.size() > 0)
    				{
    					recordList.add(0, projectFileInfo);
    				}
    				else
    				{
    					recordList.add(projectFileInfo);
    				}
    				
    				Intent intent = new Intent();
    				intent.putExtra("RootPath", fileSelect);
    				intent.putExtra("FormatKeyId", getIntent().getIntExtra("FormatKeyId", -1));
    				setResult(998, intent);
    			}
    			
            	// Finishing even when nothing was picked means a cancelled picker also closes this
            	// screen, including the automatic picker opened for an empty list.
            	finish();

        		break;
        		
        	default:
        		refreshList();
        		break;
        }
    }

	@Override
	public void onItemClick(int position)
	{
		// In select mode a click only toggles the row; otherwise it opens that entry.
		if (listAdapter.isSelectMode())
		{
			listAdapter.toggleSelection(position);
		}
		else
		{
			onEditItem(position);
		}
	}
}
