/*
 * Browses folders on a file-transfer server, lists their files, downloads a tapped file into a
 * local folder, and then registers, imports or opens it based on the server root in the
 * "ServerFilePath" extra. The current folder is kept as a list of names in pathSegments, and each
 * navigation step calls loadFileList. That posts message 4, which builds the server path and
 * requests the listing, and message 5 then polls once a second until the reply completes or the
 * wait runs out. Listing replies arrive as pipe-delimited text in onEventMainThread. Transfer
 * callbacks are turned into handler messages, so list, label and library updates all run on the
 * handler's thread.
 */
package com.melvilor.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.FileDownloadAdapter;
import com.melvilor.base.custom.FileItem;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.coordconvert.CGeoidFileConvert;
import com.melvilor.coordconvert.CGridFileConvert;
import com.melvilor.device.io.IoListener;
import com.melvilor.network.FileTransferClient;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TransferListener;
import com.melvilor.network.VersionChecker;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.CoordSystemFormat;
import com.melvilor.project.format.FormatType2;
import com.melvilor.project.format.GeoidFormat;
import com.melvilor.project.format.GridFormat;
import com.melvilor.setting.coordsystem.CoordSystemEntry;
import com.melvilor.setting.coordsystem.GeoidLibrary;
import com.melvilor.setting.coordsystem.GridFileLibrary;
import com.melvilor.setting.coordsystem.ModeOption;

import java.io.File;
import java.util.ArrayList;

import app.device.control.NetworkEvents;

public class FileDownloadManageActivity extends CommonGridEventBaseActivity implements TransferListener
{	
	/**
	 * Folder names from the server root down to the current folder; an empty list means the root.
	 * Each name is appended to the "ServerFilePath" extra, except "MeridianRus" at index 0, which
	 * selects a server instead.
	 */
	private ArrayList<String>	pathSegments = new ArrayList<>();
	
	/**
	 * Local folder stamped on every listed FileItem as its save path. It comes from the
	 * "FileSavePath" extra, or the project cache directory when that is missing or empty.
	 */
	private String saveDirectory = "";

    private FileTransferClient fileDownloader = new FileTransferClient();
	
	/**
	 * Entries of the current listing, shared with the adapter. onEventMainThread clears and
	 * refills it.
	 */
	private ArrayList<FileItem> fileItems = new ArrayList<>();

	// 重试次数(-1：放弃重试， 0：初始等待指令回复消息，大于0：重试次数)
    private int     retryCount = -1;
    
    /**
     * Message codes: 0 listing complete, 1 listing failed or timed out, 2 connection failed, 3
     * redraw list, 4 request listing, 5 poll tick, 6 download progress, 7 transfer ended or
     * cancelled, 8 download saved.
     */
    private Handler messageHandler = new Handler()
    {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case 0:
				{
					// Setting -1 makes the next poll tick in case 5 do nothing, so a finished
					// listing is not later reported as a failure.
					retryCount = -1;

                    fileDownloader.close();
					
					FileDownloadManageActivity.this.setLoading(false);
				}
				break;
				case 1:
				{
					retryCount = -1;

                    fileDownloader.close();
					
					FileDownloadManageActivity.this.setLoading(false);
					FileDownloadManageActivity.this.showToast(R.string.string_prompt_message_get_failed);
				}
				break;
				case 2:
				{
					// 通信失败(连接服务器失败)
					retryCount = -1;
					
					FileDownloadManageActivity.this.setLoading(false);
					FileDownloadManageActivity.this.showToast(R.string.string_prompt_connect_failed);
				}
				break;
				case 3:
				{
					FileDownloadManageActivity.this.adapter.notifyDataSetChanged();
				}
				break;

				case 4:
                {
                    // Detaches this activity from transfer callbacks while a listing is requested;
                    // onItemClick attaches it again before a download.
                    fileDownloader.setTransferListener(null);

                    // ListView文件列表请求
                    CustomLabelLayout labelLayout = (CustomLabelLayout) findViewById(R.id.labelList);
                    labelLayout.setRightBackground(R.drawable.icon_file_goto);
                    // The go-up button only gets a listener below the root; at the root it does
                    // nothing.
                    labelLayout.setOnRightClickListener((pathSegments.size() > 0) ? new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goUpDirectory();
                        }
                    } : null);

                    String serverListCurrentHeader = getIntent().getStringExtra("ServerFilePath");

                    // Example: extra "geoid" with segments [a, b] gives "geoid/a/b". With
                    // [MeridianRus, a], the first name only switches the server, giving "geoid/a".
                    for (int i = 0; i < pathSegments.size(); ++i) {
                        // 主目录处理
                        if (i == 0 && "MeridianRus".equals(pathSegments.get(0))) {
                            // 俄罗斯省网
                            fileDownloader.setServer("gnss-server.example", 9000);
                            continue;
                        }

                        serverListCurrentHeader = serverListCurrentHeader + TextFormat.format("/%s", pathSegments.get(i));
                    }


                    // initHost is called only at the root, so a server chosen inside the
                    // "MeridianRus" folder stays set while browsing beneath it.
                    if (pathSegments.size() <= 0) {
                        fileDownloader.initHost();
                    }

                    fileDownloader.requestFileList(3, serverListCurrentHeader);

                    // A value of 0 arms the poll loop that message 5 starts.
                    retryCount = 0;

                    FileDownloadManageActivity.this.messageHandler.sendEmptyMessage(5);
                }
                break;

				case 5:
                {
					// Trace: the first tick runs at once and sets the count to 1, and each later
					// tick comes 1000 ms after the one before. When the count reaches 6, about
					// five seconds in, message 1 reports failure. Cases 0, 1 and 2 set -1 to stop
					// the loop.
					if (retryCount >= 0) {
						retryCount++;
                        if (retryCount > 5) {
                            FileDownloadManageActivity.this.messageHandler.sendEmptyMessage(1);
                        } else {
                            FileDownloadManageActivity.this.messageHandler.sendEmptyMessageDelayed(5, 1000);
					    }
                    } 
                }
                break;

				case 6:
				{
					CustomWaittingLayout waitingLayout = (CustomWaittingLayout) FileDownloadManageActivity.this
							.findViewById(R.id.waittingLayout);
					// Only "progress" is read from the bundle. The label shows the downloading
					// text, then the number, then a percent sign.
					waitingLayout.setLabel(TextFormat.format("%s%d%s", getString(R.string.toast_downloading), msg.getData().getInt("progress"), "%"));
				}
				break;

				case 7:
				{
					String strMessage = msg.getData().getString("Message");
					// The cancel tap and onFinished send no text, so they only close the waiting
					// screen. onError's text is shown to the user.
					if (strMessage != null && !strMessage.isEmpty()) {
                        showMessage(strMessage);
                    }
					
					FileDownloadManageActivity.this.setLoading(false);
					
					FileDownloadManageActivity.this.adapter.notifyDataSetChanged();
				}
				break;

				case 8:
				{
					FileDownloadManageActivity.this.setLoading(false);
					FileDownloadManageActivity.this.adapter.notifyDataSetChanged();
					
					FileDownloadManageActivity.this.fileDownloader.close();
					
					String filePathName = msg.getData().getString("filePathName");

					// The branch is chosen by how the "ServerFilePath" extra begins. Each branch
					// returns, so only the first match runs.
					if (getIntent().getStringExtra("ServerFilePath").indexOf("geoid") == 0) {
						// 已经存在
						if (GeoidLibrary.getInstance().findGeoid(filePathName) != null) {
							// A geoid already in the library is not added again.
							return;
						}

						// 获得文件名称
						String fileName = new File(filePathName).getName();
						// The extension is cut at the last occurrence of the character only if it
						// appears after the first position. Otherwise the whole name is kept.
						if (fileName.indexOf(46) > 0) {
							fileName = fileName.substring(0, fileName.lastIndexOf(46));
						}

						CGeoidFileConvert geoidFileConvert = new CGeoidFileConvert();
						// 测试参数安全
						if (geoidFileConvert.setGeoidFile(filePathName)) {
							// Only the last four characters are compared, so each listed suffix
							// must be exactly four characters long.
							String s_suffix = filePathName.substring(filePathName.length() - 4);

							// 添加到列表中
							CoordSystemEntry geoidEntry = new CoordSystemEntry();
							geoidEntry.displayName = fileName;

							// Files with a suffix outside this list are converted and saved as
							// .ggf under "@/". Files in the listed formats are registered where
							// they already are.
							if (!s_suffix.equalsIgnoreCase(".ggf") && !s_suffix.equalsIgnoreCase(".ugf")
								&& !s_suffix.equalsIgnoreCase(".sgf") && !s_suffix.equalsIgnoreCase(".grd")
								&& !s_suffix.equalsIgnoreCase(".gtx") && !s_suffix.equalsIgnoreCase(".gff")
								&& !s_suffix.equalsIgnoreCase(".byn") && !s_suffix.equalsIgnoreCase(".bin")
								&& !s_suffix.equalsIgnoreCase(".gri") && !s_suffix.equalsIgnoreCase(".agr")) {
								// 复制文件到共享文件夹
								geoidEntry.path = TextFormat.format("@/%s.ggf", fileName);

								// 判断是否同名文件
								for (int i = 0; (new File(geoidEntry.resolvePath())).exists(); i++) {
									geoidEntry.path = TextFormat.format("@/%s_%d.ggf", fileName, i + 1);
								}

								geoidFileConvert.saveGgfFile(geoidEntry.resolvePath());
							} else {
								// A path inside the geoid project directory is stored relative to
								// "@". For example, directory "/p/geoid" and file "/p/geoid/x.gtx"
								// give "@/x.gtx".
								if (filePathName.indexOf(GeoidFormat.getInstance().getProjectDirectory()) == 0) {
									geoidEntry.path = "@" + filePathName.substring(GeoidFormat.getInstance().getProjectDirectory().length());
								} else {
									geoidEntry.path = filePathName;
								}
							}

							GeoidLibrary.getInstance().addGeoid(geoidEntry);
							// The library is saved right after each add, so the new entry is kept.
							GeoidLibrary.getInstance().saveConfig();
						}
						return;
					}

					if (getIntent().getStringExtra("ServerFilePath").indexOf("grid") == 0) {
						if (GridFileLibrary.getInstance().findGridFileByPath(filePathName) != null) {
							return;
						}

						// 获得文件名称
						String fileName = new File(filePathName).getName();
						if (fileName.indexOf(46) > 0) {
							fileName = fileName.substring(0, fileName.lastIndexOf(46));
						}

						CGridFileConvert gridFileConvert = new CGridFileConvert();
						if (gridFileConvert.setGridFile(filePathName)) {
							ModeOption modeOption = new ModeOption();
							modeOption.label = fileName;

							if (filePathName.indexOf(GridFormat.getInstance().getProjectDirectory()) == 0) {
								// Every occurrence of the directory text is replaced with "@".
								// Paths outside the directory are stored unchanged.
								modeOption.path = filePathName.replace(GridFormat.getInstance().getProjectDirectory(), "@");
							} else {
								modeOption.path = filePathName;
							}

							GridFileLibrary.getInstance().addGridFile(modeOption);
							GridFileLibrary.getInstance().save();
						}
						return;
					}

					if (getIntent().getStringExtra("ServerFilePath").indexOf("coord_system") == 0) {
						FormatType2 formatType = FormatType2.FormatType_NULL;
						// The suffix match ignores case because the name is upper-cased first.
						// ".SYS" does not match a name ending in ".SYSX", so the order of the
						// checks does not matter.
						if (filePathName.toUpperCase().endsWith(".SYS")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_SYS;
						} else if (filePathName.toUpperCase().endsWith(".SYSX")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_SYSX;
						} else if (filePathName.toUpperCase().endsWith(".SP")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_SP;
						} else if (filePathName.toUpperCase().endsWith(".DC")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_DC;
						} else if (filePathName.toUpperCase().endsWith(".CSP")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_CSP;
						} else if (filePathName.toUpperCase().endsWith(".CDS")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_CDS;
						} else if (filePathName.toUpperCase().endsWith(".DAM")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_DAM;
						} else if (filePathName.toUpperCase().endsWith(".PRJ")) {
							formatType = FormatType2.FormatType_COORD_SYSTEM_PRJ;
						}

						if (formatType != FormatType2.FormatType_NULL) {
							CoordSystemFormat.getInstance().importFile(formatType.getValue(), filePathName);
							FileDownloadManageActivity.this.showToast(R.string.toast_could_download_success);
							
						} else {
							showToast(R.string.toast_could_download_failed);
						}
						
						//删除临时文件
						(new File(filePathName)).delete();

						return;
					}
					
					
					if (getIntent().getStringExtra("ServerFilePath").indexOf("shared") == 0) {
						
						// Matching is by exact lower-case extension. Other file types stay on disk
						// with no message.
						if (filePathName != null && filePathName.endsWith(".apk")) {
							VersionChecker.installApk(filePathName);
						} else if (filePathName != null && filePathName.endsWith(".pdf")) {
                            openPdf(getBaseContext(), new File(filePathName));
                        } else if (filePathName != null && filePathName.endsWith(".mp4")) {
                            openVideo(getBaseContext(), new File(filePathName));
                        }  else if (filePathName != null && filePathName.endsWith(".txt")) {
                            openText(getBaseContext(), new File(filePathName));
                        }
						return;
					}	
				}

			}
		}
    };

    /**
     * Removes the last folder and rebuilds the label by joining the rest with "/". At the root it
     * uses the default list title, then reloads. It does nothing when already at the root.
     */
    private void goUpDirectory()
    {
        if (pathSegments.size() <= 0) {
            return;
        }

        pathSegments.remove(pathSegments.size() - 1);

        String name = "";
        for (int i = 0; i < pathSegments.size(); ++i) {
            if (!name.isEmpty()) {
                name += "/";
            }
            name += pathSegments.get(i);
        }

        if (!name.isEmpty()) {
            setViewText(R.id.labelList, name);
        } else {
            setViewText(R.id.labelList, getString(R.string.string_content_list));
        }

        loadFileList();
    }

    /**
     * Returns silently if the file is gone or no app handles PDFs. The URI is given read
     * permission, and NEW_TASK is set because the caller passes the base context, not the
     * activity.
     */
    private void openPdf(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(AppUtils.getUriForFile(context, file), "application/pdf");
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (pdfIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        context.startActivity(pdfIntent);
    }   
    
    /**
     * Same steps as openPdf, with type "text/plain".
     */
    private void openText(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(AppUtils.getUriForFile(context, file), "text/plain");
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (pdfIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        context.startActivity(pdfIntent);
    }

    /**
     * Same steps as openPdf, with type "video/mp4".
     */
    private void openVideo(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }

        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
        videoIntent.setDataAndType(AppUtils.getUriForFile(context, file), "video/mp4");
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (videoIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        context.startActivity(videoIntent);
    }

    /**
     * This and the following base-class hooks have no behaviour here.
     */
    @Override
	protected void onPageStart()
	{

	}
	
	@Override
	protected void onItemsChecked(ArrayList<Integer> listChecked) {
		
	}

	@Override
	protected void onMenuItemSelected(int index) {
		
	}

	@Override
	protected void onItemDelete(int index) {
		
	}

	@Override
	protected void onDataRefresh() {
		
	}

	@Override
	protected void onPageClose() {
		
	}

	/**
	 * Sets the save directory before the adapter is built and the first listing is loaded, so
	 * every entry receives it.
	 */
	@Override
	protected void initView()
	{
		setTitle(getString(R.string.string_data_download));

		setViewVisibility(R.id.button_Add, View.GONE);
		setViewVisibility(R.id.button_Import, View.GONE);

		setViewText(R.id.button_OK, getString(R.string.button_refresh));

        saveDirectory = getIntent().getStringExtra("FileSavePath");
        if (saveDirectory == null || saveDirectory.isEmpty()) {
            saveDirectory = ProjectManager.getInstance().getCacheDir();
        }

        fileDownloader.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean result) {
                // Only a failed connection is reported; it goes through message 1, which stops
                // polling and shows a toast.
                if (!result) {
                    FileDownloadManageActivity.this.messageHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onDisconnected() {
            }
        });


        // The adapter is built only once. If building it throws, no listing is loaded.
        try {
            if (adapter == null) {
                adapter = new FileDownloadAdapter(this, this, fileItems);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


		loadFileList();
	}

	/**
	 * Called by the transfer client. Progress is passed to the handler as message 6 and never
	 * touches views directly.
	 */
	@Override
	public void onProgress(String fileName, int progress) {

		Bundle bundle = new Bundle();
		bundle.putString("fileName", fileName);
		bundle.putInt("progress", progress);

		Message message = new Message();
		message.what = 6;
		message.setData(bundle);
		
		if (FileDownloadManageActivity.this.messageHandler != null)
		{
			FileDownloadManageActivity.this.messageHandler.sendMessage(message);
		}
	}

	@Override
	public void onTabChanged(int index) {

	}

	/**
	 * Tapping the waiting screen cancels the download: it closes the client and posts message 7 to
	 * hide the screen.
	 */
	@Override
	public void onItemClick(int index)
	{
		this.setLoading(true);
		CustomWaittingLayout waitingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		waitingLayout.setLabel(getString(R.string.toast_wait));
		waitingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                fileDownloader.close();
                FileDownloadManageActivity.this.messageHandler.sendEmptyMessage(7);
			}
		});

		// 文件下载
		FileItem fileItem = this.fileItems.get(index);

        fileDownloader.setTransferListener(FileDownloadManageActivity.this);

		String strServerFilePathName = getIntent().getStringExtra("ServerFilePath");
		// Builds the same folder path as case 4 but does not switch servers. Example: "geoid",
		// segments [a], file "x.gtx" gives "geoid/a/x.gtx".
		for (int i = 0; i < pathSegments.size(); ++i) {
			// 主目录处理
			if (i == 0 && "MeridianRus".equals(pathSegments.get(i))) {
				// 俄罗斯省网
				continue;
			}

			strServerFilePathName = strServerFilePathName + TextFormat.format("/%s", pathSegments.get(i));
		}

        fileDownloader.startDownload(TextFormat.format("%s/%s", strServerFilePathName, fileItem.name), fileItem.savePath, fileItem.name, false);
	}

	/**
	 * Clicks on the waiting screen are turned off while listing, so the only way out of a listing
	 * wait is its completion or the timeout. The request itself is sent in case 4.
	 */
	@Override
	protected void loadFileList()
	{
		this.setLoading(true);

		CustomWaittingLayout waitingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		waitingLayout.setLabel(getString(R.string.toast_wait));
		waitingLayout.setOnClickListener(null);

		this.messageHandler.sendEmptyMessage(4);
	}

	/**
	 * Posts message 7 with no text, which closes the waiting screen and redraws the list.
	 */
	@Override
	public void onFinished() {
        messageHandler.sendEmptyMessage(7);
	}

	/**
	 * The error's string form becomes the message that case 7 shows.
	 */
	@Override
	public void onError(ResultCode error) {
        Bundle bundle = new Bundle();
		bundle.putString("Message", error.toString());

		Message message = new Message();
		message.what = 7;
		message.setData(bundle);

		if (FileDownloadManageActivity.this.messageHandler != null)
		{
			FileDownloadManageActivity.this.messageHandler.sendMessage(message);
		}
	}
	
	@Override
	public void finish()
	{
        // Closes the client before the activity ends.
        fileDownloader.close();

		super.finish();
	}

    /**
     * Reply layout: field 0 is the result code, field 1 the total file count, field 2 the fields
     * per entry. Entries start at index 3, each taking fieldCount+1 fields, with the name at i+1
     * and the size at i+2.
     */
    public void onEventMainThread(NetworkEvents.TextEvent receive)
    {
		if (receive == null) {
			return;
		}

        String strServerFilePathName = getIntent().getStringExtra("ServerFilePath");

        DelimitedRecord record = new DelimitedRecord();
		int totalCount = record.split(receive.getText(), "\\|");
		ResultCode resultCode = ResultCode.fromCode(record.getInt(0));
		if (ResultCode.SUCCESS == resultCode) {
            int fileCount = record.getInt(1);
            int fieldCount = record.getInt(2);

            // The list is cleared when at most one file is expected or field 3 of this packet
            // equals 1. Otherwise the entries are added to those already held.
            if (fileCount <= 1 || record.getInt(3) == 1) {
                // 删除当前列表
				fileItems.clear();
            }

            // Example: fieldCount 2 and 9 split fields. i=3 reads 4 and 5, i=6 reads 7 and 8, and
            // i=9 stops because 11 > 9.
            for (int i = 3; i + fieldCount <= totalCount; i += (fieldCount + 1)) {
                FileItem fileItem = new FileItem();
                fileItem.savePath = saveDirectory;
                fileItem.name = record.getString(i + 1);
                fileItem.size = record.getLong(i + 2);

                fileItems.add(fileItem);
            }

            messageHandler.sendEmptyMessage(3);

            // The listing counts as complete only when the number of entries held equals the
            // total. Message 0 then stops the polling.
            if (fileItems.size() == fileCount + 0) {
                // 最后一个数据包了
                messageHandler.sendEmptyMessage(0);
            }
        } else {
			messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Passes the saved path and name to message 8 on the handler.
     */
    @Override
	public void onCompleted(String filePathName, String name)
	{

		Bundle bundle = new Bundle();
		bundle.putString("filePathName", filePathName);
		bundle.putString("fileName", name);

		Message message = new Message();
		message.what = 8;
		message.setData(bundle);
		
		if (FileDownloadManageActivity.this.messageHandler != null)
		{
			FileDownloadManageActivity.this.messageHandler.sendMessage(message);
		}

	}

	@Override
	public void onTaskCompleted()
	{

	}

	/**
	 * Adds the tapped entry's name as a folder, shows the joined path as the label, and lists that
	 * folder.
	 */
	@Override
	public void onItemSelected(int index)
    {
        FileItem fileItem = this.fileItems.get(index);

		pathSegments.add(fileItem.name);

		String name = "";
		for (int i = 0; i < pathSegments.size(); ++i) {
			if (!name.isEmpty()) {
				name += "/";
			}
			name += pathSegments.get(i);
		}

		setViewText(R.id.labelList, name);
	
    	loadFileList();

    }

	@Override
	protected void onSelectAllChanged() {
		
	}

	@Override
	protected void onSearchStart() {
		
	}

}
