/*
 * Lets the user pick layers from one WMS server and returns the resulting configuration to the
 * caller. In add mode it first opens AddWmsServerActivity, whose result either passes a ready URL
 * straight back or starts a background GetCapabilities fetch that fills the static wmsConfig. In
 * config mode the intent supplies an existing URL and a saved "name,title;" layer list, and the
 * layers named in the current LAYERS are pre-checked. refreshLayerList filters wmsConfig's layers
 * into layerItems, which the grid adapter shows, and onConfirm builds the result under result code
 * 998.
 */
package com.melvilor.layer.wms;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.ProjectItemGridAdapter;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.project.StringPair;
import com.melvilor.software.settings.SettingsStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WmsLayerSelectActivity extends CommonGridBaseActivity
{
  /**
   * True when the activity is opened with a ConfigUrl extra to edit an existing entry. onConfirm
   * then rewrites LAYERS in place instead of asking for a name and building a new URL.
   */
  private boolean configMode = false;
  private String serverName = "";
  
  /**
   * Backing list of the grid adapter, holding (title, layer name) pairs. refreshLayerList rebuilds
   * it in place so the adapter keeps the same list object.
   */
  private ArrayList<StringPair> layerItems = new ArrayList<StringPair>();
  /**
   * Static, so it outlives the activity instance. finish sets it back to null, and
   * onActivityResult treats null as nothing loaded.
   */
  public static WmsService wmsConfig;

  /**
   * Server address and credentials returned by AddWmsServerActivity. They are sent back to it when
   * it is reopened and are included in the final result.
   */
  private String serverUrl = "";
  private String userName = "";
  private String password = "";

  /**
   * Build the CRS/SRS and LAYERS parameters
   */
  private String buildLayerParams(ArrayList<String> listLayerName) {
    // Returns "" when nothing is selected or no service is loaded. This also guarantees that the
    // trailing-comma removal below has a character to delete.
    if (listLayerName.size() == 0 || wmsConfig == null)
      return "";
    // get layers definition
    String currentName = "";
    int currentFrequence = -1;
    // Candidate CRS codes in preference order, with each selected layer's countMatchingBounds
    // given this map. LinkedHashMap keeps insertion order, so ties go to the earlier entry.
    Map<String,Integer> crsFreuencies = new LinkedHashMap<String,Integer>();
    crsFreuencies.put("EPSG:4326", 0);     // WGS84
    crsFreuencies.put("EPSG:3857", 0);     // Web mercator
    crsFreuencies.put("CRS:84", 0);        // WGS84 lon/lat
    crsFreuencies.put("EPSG:6706", 0);
    crsFreuencies.put("EPSG:5514", 0);     // S-JTSK / Krovak East North
    crsFreuencies.put("EPSG:5256", 0);

    for (int i = 0; i < listLayerName.size(); i++) {
      WmsLayer wmsLayer = wmsConfig.findLayerByName(listLayerName.get(i));
      wmsLayer.countMatchingBounds(crsFreuencies);
    }

    // Picks the code with the highest count; the strict > keeps the first code on ties, and an
    // all-zero map yields EPSG:4326. Example with two layers: EPSG:4326=1 is taken first, then
    // EPSG:3857=2 replaces it and, being equal to the layer count, stops the scan.
    for (String key : crsFreuencies.keySet()) {
      int v = crsFreuencies.get(key);
      if (v > currentFrequence) {
        currentFrequence = v;
        currentName = key;
      }
      if (v == listLayerName.size())
        break;
    }

    StringBuilder sb = new StringBuilder();

    sb.append("&");
    // WMS before 1.3.0 names the parameter SRS; 1.3.0 and later name it CRS.
    if (wmsConfig.isVersionBelow130()) {
      sb.append("SRS=");
    } else {
      sb.append("CRS=");
    }
    sb.append(currentName);
    
    // add layers
    sb.append("&LAYERS=");
    for (String layerName : listLayerName) {
      sb.append(layerName);
      sb.append(",");
    }
    // Drops the comma after the last name, giving for example
    // "&CRS=EPSG:3857&LAYERS=roads,rivers".
    sb.deleteCharAt(sb.length() - 1);
    
    return sb.toString();
  }

  /**
   * Reads the server's GetCapabilities (the layers to pick from) off the main thread; the list is
   * refreshed when it arrives.
   */
  private void loadCapabilities()
  {
    // The new service is published to wmsConfig before the fetch starts. onActivityResult
    // therefore sees it as non-null and keeps the activity open while the request runs.
    final WmsService service = new WmsService();
    service.parseUrl(serverUrl);
    wmsConfig = service;
    onLoadStart();
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean loaded = false;
        HttpURLConnection connection = null;
        try {
          connection = (HttpURLConnection) new URL(service.buildGetCapabilitiesUrl()).openConnection();
          // Basic authentication is added when either credential is non-empty. NO_WRAP keeps the
          // encoded value on a single line, as a header value requires.
          if (!userName.isEmpty() || !password.isEmpty()) {
            String auth = userName + ":" + password;
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
          }
          connection.setConnectTimeout(15000);
          connection.setReadTimeout(30000);
          // Capabilities are parsed only for HTTP 200, and any exception leaves loaded false.
          loaded = connection.getResponseCode() == HttpURLConnection.HTTP_OK
              && service.parseCapabilities(connection.getInputStream());
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (connection != null) {
            connection.disconnect();
          }
        }

        final boolean ok = loaded;
        // Views may only be touched on the UI thread. The list is refreshed even after a failure,
        // so it shows whatever the service holds.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            onLoadEnd();
            if (!ok) {
              showMessageById(R.string.string_prompt_connect_failed);
            }
            refreshLayerList();
          }
        });
      }
    }).start();
  }

  /**
   * Rebuilds layerItems from wmsConfig, keeping layers whose title or name contains the filter
   * text (case-sensitive). An empty filter keeps all layers, and a null wmsConfig leaves the list
   * empty.
   */
  private void refreshLayerList()
  {
    layerItems.clear();

    if (wmsConfig != null)
    {
      String strText = getTextValue(R.id.editText_Select);

      List<WmsLayer> items = wmsConfig.getLayers();
      for (int i = 0; i < items.size(); i++)
      {
        String strLayerName = items.get(i).getName();
        String strTitle = items.get(i).getTitle();

        if (strText.isEmpty() || strTitle.indexOf(strText) >= 0 || strLayerName.indexOf(strText) >= 0)
          layerItems.add(new StringPair(strTitle, strLayerName));
      }
    }

    listAdapter.notifyDataSetChanged();
  }

  @Override
  protected void initContent() {
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
      // bind input view
      bindInputView(R.id.editText_Select, inputViewCustom);
    }
    {
      final CustomEditText editText_Select = (CustomEditText) findViewById(R.id.editText_Select);
      editText_Select.addTextChangedListener(new TextWatcher() {
        // Holds the last filter text handled, so the list is rebuilt only when the text really
        // changes rather than on every edit event.
        String lastValue = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (lastValue.equals(getTextValue(R.id.editText_Select))) {
            return;
          }

          lastValue = getTextValue(R.id.editText_Select);
          refreshLayerList();
        }
      });
    }

    // checked button event
    bindClickListener(R.id.button_Select_Range, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The range button switches the adapter between single selection and multi-selection.
        listAdapter.setMultiSelect(getCheckedState(R.id.button_Select_Range));
      }
    });

    try {
      // The adapter is created only once and wraps layerItems, so later refreshes only need
      // notifyDataSetChanged.
      if (listAdapter == null) {
        listAdapter = new ProjectItemGridAdapter(this, this, layerItems);
        listAdapter.setSelectable(true);
        listAdapter.startSelectionMode(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(listAdapter);
    listView.setOnTouchListener(null);

    String layerUrl = getIntent().getStringExtra("ConfigUrl");

    // Without a ConfigUrl the activity is in add mode and this branch does nothing.
    if (layerUrl == null || layerUrl.isEmpty()) {
    } else {

      serverName = getIntent().getStringExtra("ServerName");

      wmsConfig = new WmsService();

      // parse config url.
      wmsConfig.parseUrl(layerUrl);

      // restore layers from the saved layer list.
      String allLayerValue = getIntent().getStringExtra("AllLayerValue");
      // The saved list has the form "name,title;name,title;". Entries with no comma, or a comma at
      // position 0, are skipped, and a title containing a comma is cut at that comma.
      String[] layerList = allLayerValue.split(";");
      if (layerList != null) {
        for (int j = 0; j < layerList.length; j++) {

          String strName = layerList[j];
          int k = strName.indexOf(',');
          if (k > 0) {
            String[] item = layerList[j].split(",");
            if (item == null || item.length < 2)
              continue;

            WmsLayer wmsLayer = new WmsLayer();
            wmsLayer.setName(item[0]);
            wmsLayer.setTitle(item[1]);
            wmsConfig.addLayer(wmsLayer);
          }
        }
      }

      // In config mode the name field is shown for renaming and the add button is hidden.
      configMode = true;

      setViewText(R.id.editText_Name, serverName);
      setViewVisibility(R.id.editText_Name, View.VISIBLE);

      setViewVisibility(R.id.button_Add, View.GONE);

      setTitleText(getString(R.string.string_wms_layer_config));
    }

    refreshLayerList();

    // Add mode goes straight to AddWmsServerActivity. Config mode pre-checks every listed layer
    // whose name appears in the current LAYERS parameter.
    if (!configMode) {
      onAddClicked();
    } else {
      String strLayer = wmsConfig.getCustomParam("LAYERS");
      if (strLayer == null)
        return;

      String[] items = strLayer.split(",");
      if (items == null)
        return;

      for (int i = 0; i < items.length; i++) {
        for (int index = 0; index < listAdapter.getCount(); index++) {
          if (items[i].equals(((StringPair) listAdapter.getItem(index)).second)) {
            listAdapter.toggleItem(index);
          }
        }
      }
    }
  }

  @Override
  protected void onAddClicked() {
    // The current server and credentials prefill the add screen. The request code is the add
    // button's id, which onActivityResult checks.
    Intent intent = new Intent(WmsLayerSelectActivity.this, AddWmsServerActivity.class);
    intent.putExtra("ServerUrl", serverUrl);
    intent.putExtra("UserName", userName);
    intent.putExtra("Password", password);
    startActivityForResult(intent, R.id.button_Add);
  }

  protected void onDeleteItem(int index) {
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> itemList) {
  }

  @Override
  protected void onEditItem(int index) {
  }

  @Override
  public void onItemChosen(int index) {
  }

  @Override
  protected void onLoadStart() {
  }

  @Override
  protected void onLoadEnd() {
  }

  @Override
  protected void onConfirm() {
    // If nothing is checked, the screen stays open and unchanged.
    ArrayList<Integer> checkedItemList = listAdapter.getCheckedItemIds();
    if (checkedItemList.size() <= 0)
      return;

    ArrayList<String> layerNames = new ArrayList<String>();
    // Extent text of the first checked layer found in wmsConfig; it is returned as Remark.
    String name = "";
    // get selected layer.
    for (int i = 0; i < checkedItemList.size(); i++) {
      layerNames.add(((StringPair) listAdapter.getItem(checkedItemList.get(i))).second);
      if (name.isEmpty()) {
        WmsLayer wmsLayer = wmsConfig.findLayerByName(layerNames.get(i));
        if (wmsLayer != null) {
          name = wmsLayer.getExtentText();
        }
      }
    }

    // set for config mode
    if (configMode) {
      // get name
      String strName = getTextValue(R.id.editText_Name);
      if (strName.isEmpty()) {
        showMessageById(R.string.string_prompt_input_name_error);
        return;
      }

      String strLayerNames = "LAYERS=";
      for (int i = 0; i < checkedItemList.size(); i++) {
        WmsLayer wmsLayer = wmsConfig.findLayerByName(layerNames.get(i));
        if (wmsLayer != null) {
          if (i != 0)
            strLayerNames += ",";

          strLayerNames += wmsLayer.getName();
        }
      }

      String strOldLayerString = wmsConfig.getCustomParam("LAYERS");

      String strLayerString = getIntent().getStringExtra("ConfigUrl");
      // The old LAYERS value is replaced as text in the original URL. For example,
      // "...&LAYERS=a,b&STYLES=" with only c checked becomes "...&LAYERS=c&STYLES=", and other
      // parameters stay as they were.
      strLayerString = strLayerString.replace("LAYERS=" + strOldLayerString, strLayerNames);

      Intent intent = new Intent();
      intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
      intent.putExtra("ServerName", strName);
      intent.putExtra("ConfigUrl", strLayerString);

      // 998 is the result code the managing activity accepts, and Position tells it which entry to
      // update.
      setResult(998, intent);

      setViewVisibility(R.id.inputViewCustom, View.GONE);

      finish();
      return;
    }

    // save or edit layer
    final View viewInputname = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);
    final String layerName = name;
    
    CustomEditTextLayout editText_Name = (CustomEditTextLayout) viewInputname.findViewById(R.id.editText_Name);
    editText_Name.setTextInternal(serverName);
    
    new MessageDialog(AppUtils.context, viewInputname, AppUtils.getStringRes(R.string.command_function_save_config), AppUtils.getStringRes(R.string.button_ok),
        AppUtils.getStringRes(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {

          @Override
          public void onPositiveClick(View dialogView, DialogInterface dialog, int which) {
            String strServerName = ((CustomEditTextLayout) dialogView.findViewById(R.id.editText_Name)).getText().toString().trim();
            if (strServerName.isEmpty()) {
              showMessageById(R.string.string_prompt_input_name_error);
              return;
            }

            final List<WmsLayer> layerList = wmsConfig.getLayers();

            String strAllLayerValue = "";

            // The full "name,title;" list is stored only for servers with up to 100 layers. Larger
            // servers get an empty list, and the managing activity then does not open them for
            // editing on click.
            if (layerList.size() <= 100) {
              for (int i = 0; i < layerList.size(); i++) {
                WmsLayer wmsLayer = layerList.get(i);
                strAllLayerValue += StringUtils.format2("%s,%s;", wmsLayer.getName(), wmsLayer.getTitle());
              }
            }

            // The CRS and LAYERS fragment from buildLayerParams is passed to buildGetMapUrl to
            // form the stored ConfigUrl.
            String strLayers = buildLayerParams(layerNames);

            Intent intent = new Intent();
            intent.putExtra("ServerName", strServerName);
            intent.putExtra("Remark", layerName);
            intent.putExtra("BaseUrl", wmsConfig.getBaseUrl());
            intent.putExtra("ConfigUrl", wmsConfig.buildGetMapUrl(strLayers));
            intent.putExtra("AllLayerValue", strAllLayerValue);
            intent.putExtra("UserName", userName);
            intent.putExtra("Password", password);

            setResult(998, intent);

            setViewVisibility(R.id.inputViewCustom, View.GONE);

            finish();
          }

          @Override
          public void onNegativeClick(View dialogView, DialogInterface dialog, int which) {
          }
        }).showQuietly();
  }

  @Override
  public void finish() {
    // The first back or finish call only hides the visible input view. The next call clears the
    // static wmsConfig and closes the activity.
    View viewInput = findViewById(R.id.inputViewCustom);
    if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
      viewInput.setVisibility(View.GONE);
      return;
    }

    wmsConfig = null;
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (R.id.button_Add == requestCode) {
      // Result 998 with data means a server was chosen. An empty ConfigUrl means only a server
      // address is known, so capabilities are fetched; a full ConfigUrl is returned directly as a
      // finished entry.
      if (998 == resultCode && intent != null) {
        serverName = intent.getStringExtra("ServerName");

        String layerUrl = intent.getStringExtra("ConfigUrl");
        userName = intent.getStringExtra("UserName");
        password = intent.getStringExtra("Password");

        if (layerUrl == null || layerUrl.isEmpty()) {
          serverUrl = intent.getStringExtra("ServerUrl");
          loadCapabilities();
        } else {
          Intent ret_intent = new Intent();
          ret_intent.putExtra("ServerName", serverName);
          ret_intent.putExtra("Remark", "");
          ret_intent.putExtra("BaseUrl", intent.getStringExtra("BaseUrl"));
          ret_intent.putExtra("ConfigUrl", layerUrl);
          ret_intent.putExtra("UserName", userName);
          ret_intent.putExtra("Password", password);

          setResult(998, ret_intent);

          setViewVisibility(R.id.inputViewCustom, View.GONE);
          finish();
          return;
        }
      }

      // If the add screen was left without choosing a server, nothing is loaded, so the activity
      // closes instead of showing an empty list.
      if (wmsConfig == null) {
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
      }
    }
  }

  public boolean isFinishBlocked() {
    return false;
  }

  @Override
  public void onRefresh() {
  }

  @Override
  protected void onClearSelection() {
  }

  @Override
  protected void onShare() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_wms_layer_select;
  }
}
