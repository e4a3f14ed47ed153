/*
 * Lists projects held on a ROS device in a grid and lets the user rename or delete them through
 * service calls over a WebSocket. On connect, ProjectRosClient asks for the project list. Replies
 * are dispatched by service name: the list reply replaces projectList.records on the UI thread,
 * and delete and rename replies edit those records and the cached preview JPEGs before posting to
 * handler. projectList is also the adapter's data source, so handler's what 0 shows each change
 * through notifyDataSetChanged. currentName and newName carry the pending rename from
 * renameProject to its reply.
 */
package com.melvilor.slam.ros;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.SelectableListAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.io.WebSocketIo;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class RosSlamProjectManageActivity extends CommonGridBaseActivity
{
    @Override
    protected void initGrid()
    {
		setTitleText(getString(R.string.main_menu_project_manage));
		setViewVisibility(R.id.layout_function_normal, View.GONE);

		try
		{
			// The adapter is built once around projectList itself, so later record replacements
			// are seen without a new adapter. If building it throws, the method returns before
			// setting the adapter or opening the socket.
			if (null == projectAdapter)
			{
				projectAdapter = new ProjectGridAdapter(this, this, projectList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(projectAdapter);
		// Three columns in landscape, two otherwise.
		gridView.setNumColumns((AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2);
		
		// The socket opens only after the adapter is set, so the first reply's refresh has an
		// adapter to notify.
		projectClient.open();
    }

    @Override
    protected void onPrepareViews()
    {
        
    }
    
    @Override
    public void onRefresh()
    {
        super.onRefresh();

		// The function bar is hidden again after the base refresh, matching initGrid.
		setViewVisibility(R.id.layout_function_normal, View.GONE);
    }

    protected void onRefreshGrid()
    {
        
    }

    protected void onEmptyState()
    {
        
    }

    @Override
    protected void onDataLoaded()
    {
        
    }

    @Override
    protected void onSortChanged()
    {
        
    }

    @Override
    protected void deleteItems(ArrayList<Integer> deletedRecords)
    {
    	// Nothing is sent for an empty selection.
    	if (deletedRecords.size() <= 0)
    		return;
    	
    	// Positions are turned into names because the service identifies projects by name: for
    	// records A, B, C, selected positions 0 and 2 send project_name ["A","C"]. Records are
    	// removed locally only when the reply lists them.
    	JsonArray jsonArray = new JsonArray();
    	
    	for(int i = 0; i < deletedRecords.size(); ++i)
    	{
    		ProjectRecord record = (ProjectRecord)projectAdapter.getItem(deletedRecords.get(i));

    		jsonArray.add(record.projectName);
    	}
    	
    	JsonObject parameters = new JsonObject();
    	parameters.add ("project_name", jsonArray);
    	
    	projectClient.callService("/scxos_app/project_del", "scxos_app/ProjectDelSrv", parameters);
    }
    
	@Override
	protected void showRenameDialog(final int itemIndex)
	{
		if (itemIndex < 0)
			return;

		final ProjectRecord record = (ProjectRecord)projectAdapter.getItem(itemIndex);
		final String oldName = record.projectName;

		final View inputView = LayoutInflater.from(this).inflate(R.layout.layout_input_name, null, false);
		((CustomEditTextLayout)inputView.findViewById(R.id.editText_Name)).setTextInternal(oldName);

		MessageDialog dialog = new MessageDialog(this, inputView, getString(R.string.button_modify), getString(R.string.button_ok), getString(R.string.button_cancel));
		dialog.setListener(new MessageDialog.OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which)
			{
				// The name is trimmed and compared without regard to case, so changing only the
				// case, e.g. Site1 to site1, sends no rename.
				String strNewName = ((CustomEditTextLayout)inputView.findViewById(R.id.editText_Name)).getText().toString().trim();
				
				// 改名处理
				if (!strNewName.equalsIgnoreCase(oldName))
				{
					renameProject(oldName, strNewName);
				}
			}

			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which)
			{
			}
		}).showQuietly();
	}
	
    @Override
    protected void onPageChanged(int pageIndex)
    {
        
    }

    @Override
    protected void onClearData()
    {
        
    }

	
	@Override
	public void onMoveUp()
	{
	}

	private void renameProject(String oldName, String newName)
	{
		// currentName and newName are saved before the call for the project_mod reply to use; only
		// one rename is tracked, so a second rename sent before the first reply replaces them.
		JsonObject parameters = new JsonObject();
		parameters.addProperty ("project_name_old", oldName);
		parameters.addProperty ("project_name_new", newName);
		
		currentName = oldName;
		this.newName = newName;
    	
		projectClient.callService("/scxos_app/project_mod", "scxos_app/ProjectModSrv", parameters);
	}

	@Override
	public void finish()
	{
		projectClient.close();
		
		super.finish();
	}

	@Override
	public void onItemClick(int iPosition)
	{
		// In selection mode a tap toggles the item; otherwise it opens the rename dialog.
		if (projectAdapter.isSelectionMode())
		{
			projectAdapter.toggleItem(iPosition);
		}
		else
		{
			// 项目重命名
			showRenameDialog(iPosition);
		}
	}

	@Override
	protected void onItemLongPressed(int itemIndex)
	{
		
	}
	
	/**
	 * Sends requests in the same shape as the settings screen's client, but also parses replies
	 * and edits projectList and the preview cache.
	 */
	class ProjectRosClient extends WebSocketIo
	{
		private Gson gson = new Gson();

		public boolean callService(String serviceName, String type, JsonObject parameters)
	    {
	    	JsonObject msg = new JsonObject();
			msg.addProperty("op", "call_service");  
			// Gives ids like call_service:/scxos_app/project_del:2; replies are matched by their
			// service field, not by this id.
			msg.addProperty("id", StringUtils.format2("call_service:%s:2", serviceName));
			msg.addProperty("service", serviceName);
			msg.add("args", parameters);
			msg.addProperty("type", type);
			String jsonStr = gson.toJson(msg);
			
			return sendText(jsonStr);
	    }
	    
		@Override
		public void open() 
		{
			// 连接服务器
			this.host = AppUtils.getAppConfig().getRosHost();
			this.port = 9090;
			super.open();
		}
		
		@Override
		protected void onSocketOpen()
		{
	    	// 枚举所有项目
	    	callService("/scxos_app/project_mgr", "scxos_app/ProjectMgrSrv", null);
		}

		@Override
		protected void onSocketMessage(String message)
		{
			Log.d("debugd", "onReceiverMessageCallBack: " + message);
			// Each branch reads the reply's values object. For delete and rename, values.success
			// chooses between a refresh (what 0) and the failure prompt (what 1); the list reply
			// is not checked for success.
			JsonObject jsonMessage = gson.fromJson(message, JsonObject.class);
			
			if (jsonMessage.has("service"))
			{
				String serviceName = jsonMessage.get("service").getAsString();
				
				if (serviceName.equalsIgnoreCase("/scxos_app/project_mgr"))
				{
					JsonObject jsonResponse = jsonMessage.getAsJsonObject("values");
					
					// The reply is parsed here, off the UI thread, as each record fetches its
					// preview over the network; its records replace projectList's on the UI
					// thread, where the adapter reads them, and the refresh follows there.
					ProjectRecordListResponse response = new ProjectRecordListResponse();
					response.parse(jsonResponse);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							projectList.records = response.records;
							
							//刷新列表
							handler.sendEmptyMessage(0);
						}
					});
				}
				else if (serviceName.equalsIgnoreCase("/scxos_app/project_del"))
				{
					JsonObject jsonResponse = jsonMessage.getAsJsonObject("values");
					
					if (jsonResponse.get("success").getAsBoolean())
					{
						// Each name in project_del removes the first record that matches it
						// regardless of case, after deleting that record's cached preview, named
						// by md5HexPadded of its preview URL under the project cache dir; a name
						// with no matching record is skipped.
						JsonArray jsonArrayDeletedProjects = jsonResponse.getAsJsonArray("project_del");
						
						for(int i = 0 ; i < jsonArrayDeletedProjects.size(); ++i)
						{
							for(int k = 0 ; k < projectList.records.size(); ++k)
							{
								ProjectRecord record = projectList.records.get(k);
								
								if (record.projectName.equalsIgnoreCase(jsonArrayDeletedProjects.get(i).getAsString()))
								{
									String strCacheKey = StringUtils.md5HexPadded(record.buildPreviewUrl());
									String strPhotoFileName = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getCacheDir(), strCacheKey);
									File photoFile = new File(strPhotoFileName);
									if (photoFile.exists())
									{
										photoFile.delete();
									}
									
									projectList.records.remove(k);
									// Breaking after remove keeps k from running on over the
									// shifted list and removes at most one record per name.
									break;
								}
							}
						}
						
						handler.sendEmptyMessage(0);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
					
				}
				else if (serviceName.equalsIgnoreCase("/scxos_app/project_mod"))
				{
					JsonObject jsonResponse = jsonMessage.getAsJsonObject("values");
					
					if (jsonResponse.get("success").getAsBoolean())
					{
						for(int i = 0 ; i < projectList.records.size(); ++i)
						{
							ProjectRecord record = projectList.records.get(i);
							
							// The match is on the stored currentName, not on anything in the
							// reply, and is case-insensitive.
							if (record.projectName.equalsIgnoreCase(currentName))
							{
								// The old cache path must be computed before projectName changes,
								// because the key comes from buildPreviewUrl on this same record;
								// the new path is computed afterwards.
								String strCacheKey = StringUtils.md5HexPadded(record.buildPreviewUrl());
								String strOldPath = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getCacheDir(), strCacheKey);
								
								record.projectName = newName;
								
								strCacheKey = StringUtils.md5HexPadded(record.buildPreviewUrl());
								String strNewPath = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getCacheDir(), strCacheKey);
								// oldPhotoFile points at strNewPath: any file already there is
								// deleted so renameTo can move the old preview onto it, and the
								// renamed project keeps its image.
								File oldPhotoFile = new File(strNewPath);
								if (oldPhotoFile.exists())
								{
									oldPhotoFile.delete();
								}
								
								File file = new File(strOldPath);
								file.renameTo(oldPhotoFile);
								
								break;
							}
						}
						
						handler.sendEmptyMessage(0);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}
	
	private ProjectRecordListResponse projectList = new ProjectRecordListResponse();
	private ProjectRosClient projectClient = new ProjectRosClient();
	private String currentName = "";
	private String newName = "";
	
	/**
	 * Created along with the activity, so socket replies reach the adapter on that thread; what 0
	 * refreshes the grid and what 1 shows the failure prompt.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				projectAdapter.notifyDataSetChanged();
				break;

			case 1:
				showMessageById(R.string.string_prompt_survey_failed);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Reads dataSource.records on every call and keeps no copy, so replacing or editing
	 * projectList.records changes what the grid shows at the next notify.
	 */
	class ProjectGridAdapter extends SelectableListAdapter
	{
		public ProjectGridAdapter(Context cxt, SelectionListener selectionListener, final ProjectRecordListResponse _dataSource)
		{
			this.selectionListener = selectionListener;

			this.context = cxt;

			this.dataSource = _dataSource;
		}

		private ProjectRecordListResponse dataSource = null;

		@Override
		public int getCount()
		{
			return dataSource.records.size() + 0;
		}

		@Override
		public Object getItem(int position)
		{
			// A position out of range gives null instead of throwing.
			if (position < 0 || position >= getCount())
				return null;

			return dataSource.records.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			ProjectItemHolder holder;
			if (null == view)
			{
				view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_ros_project_item, null);

				holder = new ProjectItemHolder();
				holder.itemLayout = view.findViewById(R.id.grid_item_layout);
				// Set once per inflated view. A long press, when not already in selection mode and
				// long press is enabled, starts selection mode and passes the view, whose tag
				// holds its position, to itemClickListener. Returning false leaves the event
				// unconsumed.
				holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View arg0)
					{
						if (!isSelectionMode() && longPressEnabled)
						{
							startSelectionMode(true);

							itemClickListener.onClick(arg0);
						}
						return false;
					}
				});
				holder.imageView = view.findViewById(R.id.imageView_Item);
				holder.labelView = view.findViewById(R.id.textView_Label);
				holder.countView = view.findViewById(R.id.textView_Count);
				holder.dateView = view.findViewById(R.id.textView_Date);
				holder.sizeView = view.findViewById(R.id.textView_Size);
				holder.checkButton = view.findViewById(R.id.checkButton_Value);

				view.setTag(holder);
			}
			else
			{
				holder = (ProjectItemHolder) view.getTag();
			}

			// Recycled views keep their old state, so the check box visibility, checked state,
			// position tag and click listener are set on every bind.
			holder.checkButton.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

			if (isSelectionMode())
			{
				holder.checkButton.setChecked(isChecked(position));
			}

			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(itemClickListener);

			// 下标位置列
			final ProjectRecord item = (ProjectRecord) getItem(position);

			// The preview is loaded from the cache file named by md5HexPadded of the record's
			// preview URL, the same name the delete and rename replies use.
			String strCacheKey = StringUtils.md5HexPadded(item.buildPreviewUrl());
			// A missing cached preview shows an empty image.
			try (FileInputStream pictureStream = new FileInputStream(StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getCacheDir(), strCacheKey)))
			{
				holder.imageView.setImageBitmap(BitmapFactory.decodeStream(pictureStream));
			}
			catch (FileNotFoundException e)
			{
				holder.imageView.setImageBitmap(null);
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			holder.labelView.setText(item.projectName);

			// createTime is in seconds; the long literal keeps the product in long when it is
			// scaled to the milliseconds Date expects.
			Date date = new Date(1000l*item.createTime);
			holder.dateView.setText(StringUtils.formatDate("yyyy-MM-dd", date));
			// workDuration is shown with an S suffix.
			holder.countView.setText(StringUtils.formatWithPrecision(item.workDuration, true) + "S");

            // Sizes use 1024-based steps with two decimals above bytes: 512 gives 512B, 1536 gives
            // 1.50k and 5,242,880 gives 5.00M.
            long lSize = item.dataSize;
            String strSize;
            if (lSize < 1024)
            {
                strSize = StringUtils.format2("%dB", lSize);
            }
            else if (lSize < 1048576)
            {
                strSize = StringUtils.format2("%.2fk", lSize / 1024.0);
            }
            else if (lSize < 1073741824)
            {
                strSize = StringUtils.format2("%.2fM", lSize / 1024.0 / 1024.0);
            }
            else
            {
                strSize = StringUtils.format2("%.2fG", lSize / 1024.0 / 1024.0 / 1024.0);
            }

			holder.sizeView.setText(strSize);

			return view;
		}

		/**
		 * Holds the child views looked up at inflation, so rebinding a recycled view skips
		 * findViewById.
		 */
		public class ProjectItemHolder
		{
			View itemLayout;
			ImageView imageView;
			TextView labelView;
			TextView countView;
			TextView dateView;
			TextView sizeView;
			CheckBox checkButton;
		}
	}
	
}
