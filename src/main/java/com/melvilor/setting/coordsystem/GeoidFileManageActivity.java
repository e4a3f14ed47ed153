/*
 * Lists the geoid models held by GeoidLibrary and lets the user pick, delete, preview, share or
 * import one, or open a screen that downloads model files. Picking an entry returns its resolved
 * path with result 998 and closes the screen. If the entry is a built-in one (index below 0x0100)
 * and its file is missing, it is first downloaded through CloudShareManager, and pendingIndex
 * records which row to pick again once the download completes. Transfer callbacks become messages
 * to messageHandler: 0 is connect failure, 1 is progress, 2 is completed, and 3 is finished, error
 * or cancel. This lets view updates run on the main thread. fileItems backs the adapter and is
 * refilled from GeoidLibrary after every change; finish closes the downloader and saves the
 * library configuration.
 */
package com.melvilor.setting.coordsystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CoordSystemListAdapter;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FileDownloadManageActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.CGeoidFileConvert;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.network.CloudShareManager;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.GeoidFormat;

import java.io.File;
import java.util.ArrayList;

public class GeoidFileManageActivity extends CommonGridBaseActivity implements TransferListener
{
    /**
     * Passed to the adapter in initView and refilled in place by reloadFileList; the field itself
     * is never replaced.
     */
    private ArrayList<CoordSystemEntry>	  fileItems = new ArrayList<>();

    /**
     * Created by the first download and reused for later ones; closed when the user cancels and in
     * finish.
     */
    private CloudShareManager       downloader = null;
    /**
     * List position whose file is being downloaded, or -1 when no download is pending; message 2
     * picks it again, and messages 0 and 3 drop it.
     */
    private int                     pendingIndex = -1;

    private Handler                 messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) 
            {
	        	// Sent by the IoListener only when the connection fails: the pending pick is
	        	// dropped and the wait overlay is hidden.
	        	case 0: 
	        	{
                    pendingIndex = -1;
	                onAdjustStateChanged(false);
	                showMessageById(R.string.string_prompt_connect_failed);
                    break;
	        	}
                case 1:
                    {
                        CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
                        // Example: fileName "egm.ggf" with progress 42 gives the label
                        // "egm.ggf[42%]"; the percent sign is passed in as an argument instead of
                        // being written into the pattern.
                        customWaittingLayout.setLabel(TextFormat.format2("%s[%d%s]", msg.getData().getString("fileName"), msg.getData().getInt("progress"), "%"));
                    }
                    break;
                case 2:
                    {
                        onAdjustStateChanged(false);
                        // Picks the downloaded row again: the file was saved under the entry's own
                        // resolved path, so onItemClick now normally finds it and returns that
                        // path.
                        onItemClick(pendingIndex);
                    }
                    break;
                case 3:
                    {
                        // Only onError puts a "Message" string; onFinished and a cancel tap send
                        // an empty message, so the string is null and only the state is reset.
                        String strMessage = msg.getData().getString("Message");
                        if (strMessage != null && !strMessage.isEmpty())
                        {
                            showMessage(strMessage);
                        }

                        pendingIndex = -1;
                        onAdjustStateChanged(false);
                    }
                    break;
				default:
					break;
			}
        }
    };    

    /**
     * 启动网络下载Geoid界面
     */
    private void startGeoidDownload()
    {
        // Downloaded files are saved in the project's geoid directory, and the server folder
        // depends on the app id; request code 235 makes onActivityResult reload the list when that
        // screen returns.
        Intent intent = new Intent(this, FileDownloadManageActivity.class);
        intent.putExtra("FileSavePath", ProjectManager.getInstance().getGeoidDir());
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_APEK_SURVEY)
        {
            intent.putExtra("ServerFilePath", "geoid_apek");        
        }
        else
        {
            intent.putExtra("ServerFilePath", "geoid");
        }

        startActivityForResult(intent, 235);
    }    

    /**
     * 下载Geoid模型文件
     * @param geoidFileName 模型文件地址
     */
    private boolean downloadGeoidFile(String geoidFileName)
    {
        // A path with no '/' cannot be split into directory and name, so false is returned and
        // onItemClick goes on to return the path as it is.
        if (geoidFileName.indexOf('/') < 0)
        {
            return false;
        }

        if(downloader == null)
        {
            downloader = new CloudShareManager();

            // Set only once, when the downloader is created; only a failed connect is acted on.
            downloader.setListener(new IoListener()
            {
                @Override
                public void onDisconnected()
                {

                }

                @Override
                public void onConnectResult(boolean result)
                {
                    if (!result)
                    {
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            });

            // This activity receives the progress, completed, finished and error callbacks and
            // turns each into a handler message.
            downloader.setTransferListener(this);
        }

        // Example: "/sdcard/geoid/egm.ggf" gives directory "/sdcard/geoid" and name "egm.ggf", and
        // the remote source becomes "assets/egm.ggf".
        String destinationPath = geoidFileName.substring(0, geoidFileName.lastIndexOf('/'));
        String destinationFileName = geoidFileName.substring(geoidFileName.lastIndexOf('/') + 1);

        downloader.startDownload(TextFormat.format2("%s/%s", "assets", destinationFileName), destinationPath, destinationFileName, false);

        CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        // Tapping the wait overlay cancels the transfer: the downloader is closed and message 3
        // clears the pending pick and the wait state.
        customWaittingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                downloader.close();

                messageHandler.sendEmptyMessage(3);
            }
        });

        // Returning true tells onItemClick to record pendingIndex and keep the screen open until
        // message 2 arrives.
        onAdjustStateChanged(true);

        return true;
    }

    private void reloadFileList()
    {
		fileItems.clear();

		// Copies the entries in library order, so right after a reload each list position matches
		// the library index.
		for (int index = 0; index < GeoidLibrary.getInstance().getCount(); ++index)
		{
			fileItems.add(GeoidLibrary.getInstance().getGeoid(index));
		}

		// Clears the selection, because after a reload the old position may point to a different
		// entry or to none.
		adapter.setSelectedPosition(-1);
    }

    @Override
    protected void initView()
    {
        setTitleText(getString(R.string.title_geoid_file));
        setViewVisibility(R.id.button_Add, View.GONE);
        setViewVisibility(R.id.button_Import, View.VISIBLE);

        CustomActivityTitle activityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        activityTitle.setRightButtonText(getString(R.string.button_download));
        activityTitle.setRightButtonEnable(true);
        // The title's right button opens the download screen instead of adding an item; the Add
        // button is hidden and Import is shown.
        activityTitle.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                startGeoidDownload();
            }
        });

        try
        {
            // The adapter is built only once; if building it throws, the method returns before the
            // list is attached and filled.
            if (adapter == null)
            {
                adapter = new CoordSystemListAdapter(this, this, fileItems);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);
        reloadFileList();
    }

    protected void reloadItemList()
    {

    }

    protected void onPageClose()
    {

    }

    protected void onSearchStart()
    {

    }

    @Override
    protected void onItemsChecked(final ArrayList<Integer> checkedList)
    {

    }

    @Override
    protected void onSelectAllChanged()
    {

    }

    @Override
    public void onItemDelete(int itemIndex) 
    {
    }

    @Override
    public void onDelete()
    {
        // Delete needs a selected row; without one, the user is prompted and nothing changes.
        int index = adapter.getSelectedPosition();
        if (index < 0)
        {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        final CoordSystemEntry entry = (CoordSystemEntry)adapter.getItem(index);
        if (entry == null)
        {
            showMessageById(R.string.string_prompt_select_item);
            return;
        }

        LayoutInflater factory = getLayoutInflater();
        LinearLayout customizeContent = (LinearLayout)factory.inflate(R.layout.layout_custom_delete_dialog, null);

        final CheckBox checkBoxDeleteFile = (CheckBox)customizeContent.findViewById(R.id.checkBox_DeleteFile);
        // Starts checked, so the model file is also removed from disk unless the user unchecks the
        // box.
        checkBoxDeleteFile.setChecked(true);

        MessageDialog dialog = new MessageDialog(this, customizeContent, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no), false);

        dialog.setListener(new MessageDialog.OnDialogButtonListener()
        {      
            @Override
            public void onPositiveClick(View arg0, DialogInterface arg1, int arg2)
            {
                if (checkBoxDeleteFile.isChecked())
                {
                    File file = new File(entry.resolvePath());
                    if (file.exists())
                    {
                        file.delete();
                    }
                }
                
                // The library entry is removed by its resolved path whether or not the file was
                // deleted; the config is saved later, in finish.
                GeoidLibrary.getInstance().removeGeoidByName(entry.resolvePath());
                reloadFileList();
            }

            @Override
            public void onNegativeClick(View arg0, DialogInterface arg1, int arg2)
            {
                // Answering No only clears the selection.
                adapter.setSelectedPosition(-1);
            }
        });

        dialog.showQuietly();
    }

    /**
     * 查看Geoid模型内容
     * @param itemIndex 项索引值
     */
    @Override
    protected void onEditItem(int itemIndex)
    {
        // A negative index means nothing was chosen, so nothing happens.
        if (itemIndex < 0)
        {
            return;
        }

        final CoordSystemEntry entry = (CoordSystemEntry)adapter.getItem(itemIndex);

        // If the file is gone, the entry is dropped from GeoidLibrary before the list is
        // refreshed.
        File file = new File(entry.resolvePath());
        // The preview screen opens only for a file that still exists.
        if (!file.exists())
        {
            showMessageById(R.string.string_prompt_file_select_not_exist);
            GeoidLibrary.getInstance().removeGeoidByName(entry.resolvePath());
            reloadFileList();
            return;
        }

        Intent intent = new Intent(this, GeoidFilePreviewActivity.class);
        // The preview screen reads the file from the "FilePathName" extra; this request code is
        // not handled here and goes to the superclass.
        intent.putExtra("FilePathName", entry.resolvePath());
        this.startActivityForResult(intent, R.id.button_Edit);
    }    

    /**
     * 导入大地高模型文件
     */
    @Override
    protected void onImportClicked()
    {
        // 调用文件选择控件选择文件
        Intent intent = new Intent(this, FileSelectActivity.class);

        // 支持的文件类型
        ArrayList<String> formatList = new ArrayList<>();
        // The filter label names every extension the picker offers, shown after the localized
        // format name.
        formatList.add(TextFormat.format2("%s(*.ggf,*.sgf,*.ugf,*.bin,*.gsf,*.grd,*.gri,*.agr,*.gff,*.byn,*.gtx)", AppUtils.getStringRes(R.string.label_format_name_geoid)));
        intent.putExtra("DataFormatType", FormatType.FORMAT_TYPE_GEOID_FILE_IMPORT.getValue());
        intent.putExtra("RootPath", GeoidFormat.getInstance().getProjectDirectory());
        intent.putStringArrayListExtra("FileFormatList", formatList);

        this.startActivityForResult(intent, 257);
    }    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the low 16 bits are compared, so a request code with higher bits set still matches
        // 257 or 235.
        switch (requestCode & 0x0FFFF)
        {
            case 257:
                {
                    // Only result 998 counts as a chosen file; its full path arrives in the
                    // "RootPath" extra.
                    if (resultCode == 998)
                    {
                        data.getIntExtra("FormatKeyId", -1);
                        String filePathName = data.getStringExtra("RootPath");
                        
                        // A path that is already registered is ignored, so the same file is never
                        // added twice.
                        if (GeoidLibrary.getInstance().findGeoid(filePathName) != null)
                        {
                            return;
                        }
                        
                        // Example: "/data/egm08.gtx" gives the base name "egm08"; a name that only
                        // starts with a dot, such as ".ggf", keeps its whole name because the dot
                        // is at index 0.
                        String fileBaseName = new File(filePathName).getName();
                        if (fileBaseName.indexOf('.') > 0)
                        {
                            fileBaseName = fileBaseName.substring(0, fileBaseName.lastIndexOf('.'));
                        }
                        
                        // 先将文件解析成标准的.ggf文件格式
                        CGeoidFileConvert geoidFileConvert = new CGeoidFileConvert();
                        // The file must parse before anything is added; if it fails, an
                        // import-failed message is shown and the library is left unchanged.
                        if (!geoidFileConvert.setGeoidFile(filePathName))
                        {
                            showMessageById(R.string.note_import_fail);
                            return;
                        }
                        
                        // Takes the last four characters as the extension, so only three-letter
                        // extensions match; ".gsf" is offered in the filter but is not in this
                        // list, so it goes to the conversion branch.
                        String fileExtName = filePathName.substring(filePathName.length() - 4);
                        CoordSystemEntry entry = new CoordSystemEntry();
                        entry.displayName = fileBaseName;
                        
                        if (fileExtName.equalsIgnoreCase(".ggf") || fileExtName.equalsIgnoreCase(".ugf") ||
                            fileExtName.equalsIgnoreCase(".sgf") || fileExtName.equalsIgnoreCase(".grd") ||
                            fileExtName.equalsIgnoreCase(".gtx") || fileExtName.equalsIgnoreCase(".gff") ||
                            fileExtName.equalsIgnoreCase(".byn") || fileExtName.equalsIgnoreCase(".bin") ||
                            fileExtName.equalsIgnoreCase(".gri") || fileExtName.equalsIgnoreCase(".agr"))
                        {
                            // A path that starts with the project directory is stored as "@" plus
                            // the rest; for example, with directory "/p", "/p/geoid/a.ggf" becomes
                            // "@/geoid/a.ggf". Any other path is stored in full.
                            if (filePathName.indexOf(GeoidFormat.getInstance().getProjectDirectory()) == 0)
                            {
                                entry.path = "@" + filePathName.substring(GeoidFormat.getInstance().getProjectDirectory().length());
                            }
                            else
                            {
                                entry.path = filePathName;
                            }

                        }
                        else
                        {
                            // 缺省保存在项目目录
                            entry.path = TextFormat.format2("@/%s.ggf", fileBaseName);
                            // Finds a free name for the converted file: if "@/egm.ggf" exists, it
                            // tries "@/egm_1.ggf", then "@/egm_2.ggf", and so on. The grid is
                            // written to the first name that does not exist.
                            int count = 0;
                            while (new File(entry.resolvePath()).exists())
                            {
                                count += 1;
                                entry.path = TextFormat.format2("@/%s_%d.ggf", fileBaseName, count);
                            }
                            
                            geoidFileConvert.saveGgfFile(entry.resolvePath());
                        }
                        
                        // The config is saved right away, so the imported entry is kept even if
                        // the screen does not close normally.
                        GeoidLibrary.getInstance().addGeoid(entry);
                        GeoidLibrary.getInstance().saveConfig();

                        reloadFileList();
                        
                        showMessageById(R.string.string_prompt_import_file_succeed);

                        return;
                    }

                    break;
                }
            // The list is reloaded whatever the download screen returns, so newly saved files
            // appear.
            case 235:
                {
                    reloadFileList();
                    return;
                }
        }

        // Other request codes, and 257 with any result other than 998, are passed to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 关闭界面
     */
    protected void onClose()
    {
        finish();
    }

    @Override
    public void onItemClick(int itemIndex)
    {
        if (itemIndex < 0)
        {
            return;
        }

        final CoordSystemEntry entry = (CoordSystemEntry)adapter.getItem(itemIndex);

        // A built-in entry (index below 0x0100) with a path is downloaded when its file is
        // missing. If the download cannot start, the path is returned anyway.
        if (entry.index < 0x0100 && !entry.path.isEmpty())
        {
            File file = new File(entry.resolvePath());
            if (!file.exists())
            {
                if(downloadGeoidFile(entry.resolvePath()))
                {
                    pendingIndex = itemIndex;
                    return;
                }
            }
        }
        else if(entry.index >= 0x0100)
        {
            File file = new File(entry.resolvePath());
            if (!file.exists())
            {
                showMessageById(R.string.string_prompt_file_select_not_exist);
                GeoidLibrary.getInstance().removeGeoidByName(entry.resolvePath());
                reloadFileList();
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("RootPath", entry.resolvePath());
        // Returns the pick with the same result code and "RootPath" key that this screen reads
        // from the file picker.
        setResult(998, intent);
        finish();            
    }

    @Override
    public void onProgress(String fileName, int percent)
    {
        // Transfer callbacks only build messages; views are changed later, in messageHandler.
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putInt("progress", percent);

        Message msg = new Message();
        msg.what = 1;
        msg.setData(bundle);
        if (messageHandler != null)
        {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCompleted(String fileLocalPath, String fileName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("filePathName", fileLocalPath);
        bundle.putString("fileName", fileName);

        Message msg = new Message();
        msg.what = 2;
        msg.setData(bundle);
        if (messageHandler != null)
        {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinished()
    {
        // Sends no data, so message 3 only resets the pending pick and the wait state, with no
        // text.
        messageHandler.sendEmptyMessage(3);
    }

    @Override
    public void onError(ResultCode errorCode)
    {
        Bundle bundle = new Bundle();
        // The error code's text is what message 3 shows to the user.
        bundle.putString("Message", errorCode.toString());

        Message msg = new Message();
        msg.what = 3;
        msg.setData(bundle);
        if (messageHandler != null)
        {
            messageHandler.sendMessage(msg);
        }
    }    

    @Override
    public void finish()
    {
        // Closes any downloader before leaving, so no transfer keeps running for a closed screen.
        if(this.downloader != null)
        {
            this.downloader.close();
        }

        // Saves the library here because the delete and missing-file paths remove entries without
        // saving.
        GeoidLibrary.getInstance().saveConfig();

        super.finish();
    }

    @Override
    public void onShare()
    {
        // With no selection, share just returns, with no prompt, unlike delete.
        int selectIndex = adapter.getSelectedPosition();
        if (selectIndex < 0)
        {
            return;
        }

        final CoordSystemEntry entry = (CoordSystemEntry)adapter.getItem(selectIndex);

        File file = new File(entry.resolvePath());
        if (!file.exists())
        {
            showMessageById(R.string.string_prompt_file_select_not_exist);
            // As with preview, a missing file is removed from GeoidLibrary before the list is
            // refreshed.
            GeoidLibrary.getInstance().removeGeoidByName(entry.resolvePath());
            reloadFileList();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE_GEOID.getCode());
        intent.putExtra("ShareFilePath", entry.resolvePath());

        // This request code is not handled here, so its result goes to the superclass.
        this.startActivityForResult(intent, R.id.button_Share);
    }
}
