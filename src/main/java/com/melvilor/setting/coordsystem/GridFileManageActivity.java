/*
 * Lists the grid files registered in GridFileLibrary and lets the user pick, preview, create,
 * import, download, share or delete them. The screen keeps a local copy of the library entries,
 * which reloadGridFileList refills after each change, and the adapter built in initView shows that
 * copy. Child screens are started with their own request codes; onActivityResult reloads the list
 * after create and download and carries out the import itself. Entries whose file is gone are
 * removed when edited or shared, and when selected if their index is 256 or more. The library is
 * saved whenever finish runs.
 */
package com.melvilor.setting.coordsystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CoordSystemListAdapter3;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FileDownloadManageActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CGridFileConvert;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.GridFormat;

import java.io.File;
import java.util.ArrayList;

public class GridFileManageActivity extends CommonGridBaseActivity 
{
    /**
     * The same list object is handed to the adapter in initView; it is cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<ModeOption> gridFileList = new ArrayList<ModeOption>();
    
    /**
     * Copies every library entry in order and clears the selection, because after an addition or
     * removal a position may point at a different entry.
     */
    private void reloadGridFileList()
    {
        gridFileList.clear();
        
        for (int i=0; i<GridFileLibrary.getInstance().getGridFileCount(); i++)
        {
        	gridFileList.add(GridFileLibrary.getInstance().getGridFile(i));
        }
        
        listAdapter.setSelectedPosition(-1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only the low 16 bits are compared, so a request code with higher bits set still matches
        // 235, 203 or 257.
        switch (requestCode & 0xFFFF)
        {
        //  下载格网文件
        case 235:
        {
        	// After a download, the list is reloaded from the library whatever the result code.
        	reloadGridFileList();
        	break;
        }
            
        //  新建格网文件
        case 203:
        	reloadGridFileList();
        	break;            
        // 导入格网文件
        case 257:
            // 998 is the picker's code for a chosen file; any other result is passed to super.
            if (resultCode == 998)
            {   
                intent.getIntExtra("FormatKeyId", -1);
                String strPathFile = intent.getStringExtra("RootPath");
                
                // A path already in the library is ignored without a message, so importing the
                // same file twice leaves one entry.
                if (null != GridFileLibrary.getInstance().findGridFileByPath(strPathFile))
                {
                	return;
                }
                
                File file = new File(strPathFile);
                String strFileName = file.getName();
                // The extension is cut at the last dot, so 'geoid.v2.gsb' becomes 'geoid.v2'. A
                // name starting with a dot, such as '.gsb', is kept whole because its first dot is
                // at index 0.
                if (strFileName.indexOf('.') > 0)
                {
                	strFileName = strFileName.substring(0, strFileName.lastIndexOf('.'));
                }
                
                CGridFileConvert gridConvert = new CGridFileConvert();
                // The file is parsed once as a validity check, and the entry is added only if
                // parsing succeeds; this converter is then discarded.
                if (!gridConvert.setGridFile(strPathFile))
                {
                	showMessageById(R.string.note_import_fail);
                	return;
                }
                
                ModeOption gridFile = new ModeOption();
                gridFile.label = strFileName;                
                // 工程目录下的文件以 "@" 保存相对路径
                if (strPathFile.indexOf(GridFormat.getInstance().getProjectDirectory()) == 0)
                {
                	// With project directory '/data/grid', the path '/data/grid/a.gsb' is stored
                	// as '@/a.gsb'. Only a match at position 0 counts, and files elsewhere keep
                	// their full path.
                	gridFile.path = "@" + strPathFile.substring(GridFormat.getInstance().getProjectDirectory().length());
                }
                else
                {
                	gridFile.path = strPathFile;
                }
                
                // The import is saved at once rather than left for finish.
                GridFileLibrary.getInstance().addGridFile(gridFile);
                
                GridFileLibrary.getInstance().save();
                
                reloadGridFileList();
                
                showMessageById(R.string.string_prompt_import_file_succeed);
            }
            else
            {
                super.onActivityResult(requestCode, resultCode, intent);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, intent);
            break;
        }
    }

	@Override
	public void onItemLongClick(int position)
	{
		
	}

	/**
	 * Opens the preview for an entry whose file exists; if the file is missing, the entry is
	 * removed instead. The preview uses request code R.id.button_Edit, which onActivityResult
	 * passes to super.
	 */
	@Override
	protected void onEdit(int position)
	{
		if (position < 0)
		{
			return;
		}
		
		ModeOption modeOption = (ModeOption)listAdapter.getItem(position);
		
		if (!new File(modeOption.resolvePath()).exists())
		{
			showMessageById(R.string.string_prompt_file_select_not_exist);
			
			// 移除格网文件
			GridFileLibrary.getInstance().removeGridFileByName(modeOption.resolvePath());
			
			reloadGridFileList();
			
			return;
		}
		
		Intent intent = new Intent(this, GridFilePreviewActivity.class);
		intent.putExtra("FilePathName", modeOption.resolvePath());
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	public void onSelectItem(int position)
	{
		if (position < 0)
		{
			return;
		}
		
		ModeOption modeOption = (ModeOption)listAdapter.getItem(position);
		
		// Only entries with index 256 or more are checked for a file on disk; entries with a lower
		// index are returned without that check.
		if (modeOption.index >= 256 && !new File(modeOption.resolvePath()).exists())
		{
			showMessageById(R.string.string_prompt_file_select_not_exist);
			
			// 移除格网文件
			GridFileLibrary.getInstance().removeGridFileByName(modeOption.resolvePath());
			
			reloadGridFileList();
			
			return;
		}
		
		// Returns the resolved path under 'RootPath' with result 998, the same key and code this
		// screen expects from the file selector.
		Intent intent = new Intent();
		intent.putExtra("RootPath", modeOption.resolvePath());
		setResult(998, intent);
		
		finish();
	}

	@Override
	protected void initView()
	{
        setTitleText(getString(R.string.title_grid_file));
        setViewText(R.id.button_Add, getString(R.string.button_new));
        setViewVisibility(R.id.button_Import, View.VISIBLE);
        
        CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightButtonText(getString(R.string.button_download));
        customActivityTitle.setRightButtonEnable(true);
        customActivityTitle.setOnRightClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
		        downloadGridFiles();
			}
        });
        
        // The adapter is built only once. If construction throws, the method returns before the
        // list view gets an adapter or the list is loaded.
        try
        {
            if (null == listAdapter)
            {
                listAdapter = new CoordSystemListAdapter3(this, this, gridFileList);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        
        listView.setAdapter(listAdapter);
        
        reloadGridFileList();
	}

	@Override
	protected void onAdd()
	{
		Intent intent = new Intent(this, GridFileCreateActivity.class);
		
		startActivityForResult(intent, 203);
	}

	@Override
	protected void onImport()
    {
		Intent intent = new Intent(this, FileSelectActivity.class);
		ArrayList<String> arrayExtend = new ArrayList<String>();
		arrayExtend.add(TextFormat.format2("%s(*.gsb,*.sgf,*.grd)", AppUtils.getStringRes(R.string.label_format_name_grid)));
        intent.putExtra("DataFormatType", FormatType.FORMAT_TYPE_GRID_FILE_IMPORT.getValue());
        intent.putExtra("RootPath", GridFormat.getInstance().getProjectDirectory());
        intent.putStringArrayListExtra("FileFormatList", arrayExtend);        		
        startActivityForResult(intent, 257);
    }

	protected void onBack()
	{
		finish();
	}

    @Override
    public void onShare()
    {
    	// With no selection, sharing returns silently, unlike delete, which prompts.
    	int nSelectedItem = listAdapter.getSelectedPosition();
    	if (nSelectedItem < 0)
    	{
    		return;
    	}
    	
    	ModeOption modeOption = (ModeOption)listAdapter.getItem(nSelectedItem);
    	
		if (!new File(modeOption.resolvePath()).exists())
		{
			showMessageById(R.string.string_prompt_file_select_not_exist);
			
			// 移除格网文件
			GridFileLibrary.getInstance().removeGridFileByName(modeOption.resolvePath());
			
			reloadGridFileList();
			
			return;
		}
    	
        Intent intent = new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_GRID.getCode());
        intent.putExtra("ShareFilePath", modeOption.resolvePath());
        startActivityForResult(intent, R.id.button_Share);
    }

	/**
	 * Saves on every finish, which also persists the removals made in onEdit, onSelectItem,
	 * onShare and onDelete, since those do not save on their own.
	 */
	@Override
	public void finish()
	{
		GridFileLibrary.getInstance().save();
		
		super.finish();
	}

	/**
	 * Files are downloaded into the project geoid directory from the server's 'grid' path; on
	 * return, request 235 reloads the list from the library.
	 */
	private void downloadGridFiles() 
	{
        Intent intent = new Intent(this, FileDownloadManageActivity.class);
        intent.putExtra("FileSavePath", ProjectManager.getInstance().getGeoidDir());
        intent.putExtra("ServerFilePath", "grid");
        startActivityForResult(intent, 235);
	}

	
	/**
	 * Deletes the selected entry after confirmation. The checkbox starts ticked, so by default the
	 * file on disk goes along with the entry; with no selection, a prompt is shown instead.
	 */
	@Override
	public void onDelete()
	{
        int i = listAdapter.getSelectedPosition();
        
        if (i < 0)
        {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }
        
        final ModeOption option = (ModeOption)listAdapter.getItem(i);
        
        if (null == option)
        {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }
        
        LinearLayout view = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_delete_dialog, null);
        
        final CheckBox checkBox_DeleteFile = (CheckBox)view.findViewById(R.id.checkBox_DeleteFile);
        checkBox_DeleteFile.setChecked(true);

        new MessageDialog(this, view, getString(R.string.string_prompt), getString(R.string.button_yes),
                getString(R.string.button_no), false).setListener(new MessageDialog.OnDialogButtonListener() 
        {
            @Override
            public void onPositiveClick(View anchor, DialogInterface dialog, int witch)
            {
            	// The file is removed only when the box is ticked, while the library entry is
            	// removed either way.
            	if (checkBox_DeleteFile.isChecked())
            	{
	            	File fileInput = new File(option.resolvePath());
	            	if (fileInput.exists())
	            	{
	            		fileInput.delete();
	            	}
            	}
            	
    			// 移除格网文件
    			GridFileLibrary.getInstance().removeGridFileByName(option.resolvePath());
    			
                reloadGridFileList();
            }

            @Override
            public void onNegativeClick(View anchor, DialogInterface dialog, int witch)
            {
                // Declining clears the selection, so a later delete or share needs a fresh choice.
                listAdapter.setSelectedPosition(-1);
            }
        }).showQuietly();
	}
	
	@Override
	protected void onSelectionChanged(ArrayList<Integer> arraySelectList)
	{
	}
	
	@Override
	protected void onExport()
	{
		
	}

	@Override
	protected void onSearch()
	{
		
	}
	
	@Override
	protected void onRefresh()
	{
		
	}
}
