/*
 * Lets the user enter a WFS server address with optional credentials, fetches its capabilities
 * document on a worker thread, and lists the reported feature types in a multi-select grid that a
 * search box filters. Worker threads report only through the handler's message codes (0 waiting, 1
 * list ready, 2 connection failure, 3 parse error, 4 non-OK status), and the handler makes the
 * resulting view changes. The shared wfsClient holds the parsed capabilities that refreshList
 * reads and that onConfirm uses to build the feature request URL. Confirming asks for a name and
 * returns the URL, credentials and a layer config string to the caller with result code 998.
 */
package com.melvilor.layer.wfs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.ProjectItemGridAdapter;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.layer.wms.WmsServerManageActivity;
import com.melvilor.project.StringPair;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WfsMapDownloadActivity extends CommonGridBaseActivity 
{ 
	/**
	 * Namespace picked on the server manage screen; when set and the search box is empty,
	 * refreshList lists only that namespace's types, and it prefills the name in the save dialog.
	 */
	private String serverName = "";

	/**
	 * Client for the last server requested; replaced before each fetch, read by refreshList and
	 * onConfirm, and set to null in finish.
	 */
	private WfsCapabilities	wfsClient = null;
	
	/**
	 * Backing list handed to the grid adapter, so refreshList clears and refills it in place
	 * rather than replacing it; each pair holds description first and layer name second.
	 */
	private ArrayList<StringPair> layerItems = new ArrayList<StringPair>();
	
	/**
	 * Click listener that forwards to downloadCapabilities on the activity passed to it.
	 */
	class DownloadClickListener implements View.OnClickListener
	{
		final WfsMapDownloadActivity activity;
		
		DownloadClickListener(WfsMapDownloadActivity v_iActivity)
		{
			activity = v_iActivity;
		}

		@Override
		public void onClick(View v_view)
		{
			activity.downloadCapabilities();
		}
	}

	/**
	 * Fetches the capabilities for the URL field on a worker thread and writes the URL and raw
	 * response to a daily debug file, without parsing the response. Returns at once when the URL
	 * field is empty.
	 */
	final void downloadCapabilities()
	{
		String url = getEditTextValue(R.id.editText_URL);
		if (url.isEmpty())
		{
			return;
		}

		wfsClient = new WfsCapabilities();
		wfsClient.setSourceUrl(url);

		Thread imageGet = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpURLConnection connection = null;
				try 
				{
					// Message 0 shows the waiting indicator before the request starts.
					handler.sendEmptyMessage(0);
					String buildServerUrl = wfsClient.buildCapabilitiesUrl();
					Log.d("debugd", "url: " + buildServerUrl);
					String userName = getEditTextValue(R.id.editText_User);
					String password = getEditTextValue(R.id.editText_Password);
					URL requestUrl = new URL(buildServerUrl);
					connection = (HttpURLConnection)requestUrl.openConnection();
					// The Accept, User-Agent and Basic authorization headers are added only when a
					// user name or password is present; credentials are joined as user:password
					// and Base64-encoded without line breaks.
					if (!userName.isEmpty() || !password.isEmpty())
					{
						connection.setRequestProperty("Accept", "text/xml");
						connection.setRequestProperty("User-Agent", "Mozilla/5.0");
						String auth = userName + ":" + password;
						String base64 = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
						connection.setRequestProperty("Authorization", "Basic " + base64);
					}                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
					InputStream inputstream = connection.getInputStream();

					// The yyyyMMdd pattern makes all fetches of one day append to the same log
					// file.
					String fileName = "Debug_wfs_" + StringUtils.formatDate("yyyyMMdd", new Date(System.currentTimeMillis()))+ ".txt";
					DebugFileManager.writeLogLine(fileName, url);

					String resp_str = "";
					byte[] buffer = new byte[1024];
					int length = 0;
					// Appends each chunk until read returns zero or end of stream (-1).
					while((length = inputstream.read(buffer)) > 0)
					{
						resp_str += new String(buffer, 0, length);
					}
					
					DebugFileManager.writeLogLine(fileName, resp_str);

					Log.d("debugd", "wfs: " + resp_str);
					// Message 3 shows the parse-error toast and hides the waiting indicator.
					handler.sendEmptyMessage(3);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					// Any exception, including connect (15 s) or read (30 s) timeouts, is reported
					// as message 2.
					handler.sendEmptyMessage(2);
				}
				finally 
				{
					// 关闭连接
					if (connection != null) 
					{
						connection.disconnect();
					}
				}
			}
		});

		imageGet.start();
	}
	
	/**
	 * Created with the activity, so handleMessage runs on its thread and is where worker results
	 * touch the views. Every code except 0 hides the waiting indicator; 1 also reveals the WFS
	 * layout and rebuilds the list.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
			{
				showWaiting(true);
				break;
			}
			case 1:
			{
				showWaiting(false);
				setViewVisibility(R.id.linearLayout_Wfs, View.VISIBLE);
				refreshList();
				break;
			}
			case 2:
			{
				showToast(R.string.string_prompt_connect_failed);//error
				showWaiting(false);
				break;
			}
			case 3:
			{
				showToast(R.string.note_import_error_parse_file);
				showWaiting(false);
				break;
			}
			case 4:
			{
				showToast(R.string.string_prompt_message_get_failed);
				showWaiting(false);
				break;
			}
			default:
				break; 
			
			}
		}
	};

	/**
	 * Update button handler: reloads from the typed URL and clears serverName, so all feature
	 * types are listed instead of one namespace.
	 */
	private void refreshServer()
	{
		String serverUrl = getEditTextValue(R.id.editText_URL);
		if (serverUrl.isEmpty())
		{
			return;
		}

		serverName = "";
		this.loadLayers(serverUrl);
	}
	
	/**
	 * Fetches and parses capabilities on a worker thread, then posts 1 when parsing succeeds, 3
	 * when it fails, 4 for a non-200 status, or 2 for any exception. wfsClient is replaced with
	 * the new client before the thread starts.
	 */
	private void loadLayers(String strServer)
	{
		// Hides the custom input panel before loading.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		
		if (null == strServer || strServer.isEmpty())
		{
			return;
		}
		
		final WfsCapabilities client = new WfsCapabilities();
		client.setSourceUrl(strServer);
		wfsClient = client;
		Thread imageGet=new Thread(new Runnable(){
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					handler.sendEmptyMessage(0);
					URL url = new URL(client.buildCapabilitiesUrl());
					String userName = getEditTextValue(R.id.editText_User);
					String password = getEditTextValue(R.id.editText_Password);
					connection = (HttpURLConnection)url.openConnection();
					connection.setRequestProperty("Accept", "text/xml");
					connection.setRequestProperty("User-Agent", "Mozilla/5.0");
					if (!userName.isEmpty() || !password.isEmpty())
					{
						String auth = userName + ":" + password;
						String base64 = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
						connection.setRequestProperty("Authorization", "Basic " + base64);
					}					connection.setConnectTimeout(15000);
					connection.setReadTimeout(30000);
					// getResponseCode sends the request; only HTTP 200 leads to parsing.
					int responseCode = connection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK)
					{
						InputStream inputstream = connection.getInputStream();
						// With a debug log active, the whole body is buffered so it can be logged
						// and then parsed from a ByteArrayInputStream, because the network stream
						// can be read only once. The log name is derived from the debug file name,
						// e.g. app_Debug.dbg becomes app_Wfs.txt.
						if (!AppUtils.debugFileName.isEmpty())
						{
							DebugFileManager.writeLogLine(AppUtils.debugFileName.replace("Debug", "Wfs").replace(".dbg", ".txt"), strServer);
							
							ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int bytesRead;
							while ((bytesRead = inputstream.read(buffer)) != -1)
							{
								byteArrayOutputStream.write(buffer, 0, bytesRead);
							}
							byte[] byteArray = byteArrayOutputStream.toByteArray();
							DebugFileManager.writeLogLine(AppUtils.debugFileName.replace("Debug", "Wfs").replace(".dbg", ".txt"), new String(byteArray, 0, byteArray.length));
							inputstream = new ByteArrayInputStream(byteArray);
						}						
						boolean bOK = client.parseCapabilities(inputstream);
						handler.sendEmptyMessage(bOK ? 1 : 3);
					}
					else
					{
						handler.sendEmptyMessage(4);
					}					
				}catch(Exception e){
					e.printStackTrace();
					// Logs the server and the exception to the same derived file before reporting
					// failure.
					if (!AppUtils.debugFileName.isEmpty())
					{
						DebugFileManager.writeLogLine(AppUtils.debugFileName.replace("Debug", "Wfs").replace(".dbg", ".txt"), strServer);
						DebugFileManager.writeLogLine(AppUtils.debugFileName.replace("Debug", "Wfs").replace(".dbg", ".txt"), e.toString());
					}
					handler.sendEmptyMessage(2);
				}
				finally
				{
					// 关闭连接
					if (connection != null) 
					{
						connection.disconnect();
					}
				}
			}
		});
		imageGet.start();
	}
	
	/**
	 * Rebuilds layerItems from wfsClient and notifies the grid; with no client the grid ends up
	 * empty.
	 */
	private void refreshList()
	{
		layerItems.clear();
		
		if (wfsClient != null)
		{
			String strSelect = getEditTextValue(R.id.editText_Select);
			
			List<WfsStringPair> layers = null;
			// A namespace filter applies only while nothing is typed in the search box; an empty
			// or null result falls back to all feature types.
			if (strSelect.isEmpty() && !serverName.isEmpty())
			{
				layers = wfsClient.getFeatureTypesByNamespace(serverName);
			}
			
			if (layers == null || layers.size() <= 0)
			{
				layers = wfsClient.getFeatureTypes();
			}
			
			for (int i = 0; i < layers.size(); i++)
			{
				String strLayerName = layers.get(i).getFirst();
				String strDescription = layers.get(i).getSecond();
				
				// Case-sensitive substring match on description or name: searching road keeps a
				// type named ns:road_lines but not one described only as Roads.
				if (strSelect.isEmpty() || strDescription.indexOf(strSelect) >= 0 || strLayerName.indexOf(strSelect) >= 0)
				{
					// Stored as (description, layer name); onConfirm reads them back as first and
					// second.
					layerItems.add(new StringPair(strDescription, strLayerName));
				}
			}
		}
		
		gridAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_wfs_server_add;
	}
	
	public boolean isSelectionEnabled()
	{
		return false;
	}
	
	/**
	 * Wires the search box, buttons and grid, then shows the initial list, which is empty until a
	 * server has loaded.
	 */
	@Override
	protected void initViews()
	{
		// The data type selector holds only the WFS label and stays hidden.
		setViewVisibility(R.id.layoutSelect_DataType, View.GONE);

		CustomInputView	inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom input panel is bound to the four text fields only when the view exists and
		// the settings report support.
		if ( null != inputView && SoftwareSettings.getInstance().isSupported() )
		{
			bindCustomInput(R.id.editText_URL, inputView);
			bindCustomInput(R.id.editText_Select, inputView);
			bindCustomInput(R.id.editText_User, inputView);
			bindCustomInput(R.id.editText_Password, inputView);
		}
		
		// 指定按钮触发事件
		CustomEditText editText_Search = (CustomEditText)findViewById(R.id.editText_Select);
		editText_Search.addTextChangedListener(new TextWatcher()
		{
			String lastSearchText = "";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// afterTextChanged can fire without a real change; comparing with the previous
				// text avoids rebuilding the list for the same search.
				if (lastSearchText.equals(getEditTextValue(R.id.editText_Select)))
				{
					return;
				}
				lastSearchText = getEditTextValue(R.id.editText_Select);
				
				refreshList();
			}
		});
		// 指定按钮触发事件
		setViewClickListener(R.id.button_Cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
			}
		});

		CustomTextViewLayoutSelect	layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DataType);
		layoutSelect.addLabel("WFS");
		layoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View v_View, String v_strText, int v_iIndex)
			{
				// Index 0 is the only label, so selecting it hides Cancel and shows Update.
				setViewVisibility(R.id.button_Cancel, v_iIndex==0?View.GONE:View.VISIBLE);
				setViewVisibility(R.id.button_Update, v_iIndex==0?View.VISIBLE:View.GONE);
			}
		});
		layoutSelect.selectById(0);
		
		setViewClickListener(R.id.button_Update, new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{		
				refreshServer();
			}
		});
		
		setViewClickListener(R.id.button_Select_Range, new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{		
				// Multi-select follows the range button's checked state.
				gridAdapter.setMultiSelect(isViewChecked(R.id.button_Select_Range));
			}
		});
		
		if (AppUtils.isFullFeature())
		{
			// 更多参数配置
			((CustomLabelLayout)findViewById(R.id.labelLayout_Param)).setOnRightClickListener(new View.OnClickListener()
			{		
				@Override
				public void onClick(View v)
				{		
					// Opens the server manage screen in WFS mode, using this view id as request
					// code so onActivityResult can recognise the reply.
					Intent	intent = new Intent(WfsMapDownloadActivity.this, WmsServerManageActivity.class);
					intent.putExtra("WfsServer", true);
					startActivityForResult(intent, R.id.labelLayout_Param);
				}
			});
		}
		
		try
		{
			// The adapter is built once and starts in selection mode with multi-select on; if
			// construction throws, the grid is left without an adapter and setup stops.
			if (gridAdapter == null )
			{
				gridAdapter = new ProjectItemGridAdapter(this, this, layerItems);
				gridAdapter.startSelectionMode(true);
				gridAdapter.setMultiSelect(true);
			}
			
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
			return;
		}
		
		gridView.setAdapter(gridAdapter);	
		gridView.setOnTouchListener(null);
		
		refreshList();

		onDataLoaded();
	}
	
	/**
	 * Joins the checked rows into comma-separated layer names for the feature URL and a
	 * semicolon-separated name,description config. E.g. rows (Roads, ns:roads) and (Rivers,
	 * ns:rivers) give ns:roads,ns:rivers and ns:roads,Roads;ns:rivers,Rivers. Returns without a
	 * dialog when nothing is checked.
	 */
	@Override
	protected void onConfirm()
	{
		ArrayList<Integer> indexs = gridAdapter.getCheckedList();
		if (indexs.size() <= 0)
		{
			return;
		}
		String strNameList = "";
		String layerConfig = "";
		for (int i = 0; i < indexs.size(); i++)
		{
			StringPair onePair = (StringPair) gridAdapter.getItem(indexs.get(i));
			
			if (!strNameList.isEmpty())
			{
				strNameList += ",";
			}
			strNameList += onePair.second;
			
			if (!layerConfig.isEmpty())
			{
				layerConfig += ";";
			}
			layerConfig += StringUtils.format2("%s,%s", onePair.second, onePair.first);
		}
		
		View view = LayoutInflater.from(AppUtils.currentContext).inflate(R.layout.layout_input_name, null, false);
		
		CustomEditTextLayout	editTextName = (CustomEditTextLayout)view.findViewById(R.id.editText_Name);
		// Prefills the name with the namespace chosen on the manage screen, or leaves it empty.
		editTextName.setTextInternal(serverName);
		
		final String	layerNames = strNameList;
		final String	configs = layerConfig;
		MessageDialog messageDialog = new MessageDialog(AppUtils.currentContext, view, AppUtils.getStringRes(R.string.command_function_save_config),
				AppUtils.getStringRes(R.string.button_ok),
				AppUtils.getStringRes(R.string.button_cancel));
			messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
			{

				@Override
				public void onPositiveClick(View dialogView, DialogInterface dialog, int which)
				{
					CustomEditTextLayout	editTextName = (CustomEditTextLayout)dialogView.findViewById(R.id.editText_Name);
					
					String	strTitle = editTextName.getText().toString().trim();
					// A blank name only shows a toast; no result is set.
					if (strTitle.isEmpty())
					{
						showToast(R.string.string_prompt_input_name_error);
						return;
					}					
					
					Intent datasetIntent = new Intent();
					
					datasetIntent.putExtra("LayerName", strTitle);//datasetname
					// The feature URL is built from the comma-joined layer names and the current
					// client.
					datasetIntent.putExtra("ServerUrl", wfsClient.buildFeatureUrl(layerNames, 0) );//server url
					datasetIntent.putExtra("UserName", getEditTextValue(R.id.editText_User));
					datasetIntent.putExtra("Password", getEditTextValue(R.id.editText_Password));
					datasetIntent.putExtra("LayerConfig", configs);//layer config
					// 设置返回码和返回携带的数据
					WfsMapDownloadActivity.this.setResult(998, datasetIntent);
	
					// The input panel is hidden first so the finish override below does not stop
					// at it.
					setViewVisibility(R.id.inputViewCustom, View.GONE);
					finish();
				}

				@Override
				public void onNegativeClick(View dialogView, DialogInterface dialog, int which)
				{
				}
			}).showQuietly();
	}
	
	/**
	 * A visible custom input panel is dismissed instead of closing, so the first back or cancel
	 * only hides it; the next call clears the client and closes.
	 */
	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);

		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			return;
		}
		
		wfsClient = null;
		super.finish();
	}

	/**
	 * Applies a server picked on the manage screen (result 998 for request labelLayout_Param):
	 * clears the search so the namespace filter can apply, copies name, URL and credentials into
	 * the fields, and loads its layers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == 998) 
		{
			if (data != null)
			{
				if (requestCode == R.id.labelLayout_Param)
				{
					setEditTextValue(R.id.editText_Select, "");
					serverName = data.getStringExtra("ServerName");
					setEditTextValue(R.id.editText_URL, data.getStringExtra("ServerUrl"));
					setEditTextValue(R.id.editText_User, data.getStringExtra("UserName"));
					setEditTextValue(R.id.editText_Password, data.getStringExtra("Password"));
					loadLayers(getEditTextValue(R.id.editText_URL));
				}
			}
		}
	}
	
	/**
	 * These grid callbacks are left empty; checked rows are read only when confirming, in
	 * onConfirm.
	 */
	@Override
	protected void onDataLoaded()
	{
	}
	
	@Override
	public void onItemChecked(int position)
	{
	}
	
	@Override
	protected void onAddItem()
	{
	}
	
	@Override
	protected void onItemsSelected(ArrayList<Integer> positions)
	{
	}
	
	protected void onDeleteItems()
	{
	}
	
	protected void onRefreshList()
	{
	}
	
	protected void onSortList()
	{
	}
	
	@Override
	public void onItemClick(int position)
	{
	}
	
	@Override
	public void onPageChanged(int v_iNewPageIndex)
	{
	}

	@Override
	public void onSelectionChanged()
	{
	}
}
