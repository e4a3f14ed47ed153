/*
 * Manages the saved WMS entries kept in the WmsLayerStore singleton and shown through a
 * WmsLayerAdapter. New and edited entries come back from WmsLayerSelectActivity with result code
 * 998 and are written into the store. Deletions, enabled toggles and edits change the store
 * directly, and finish saves it with saveDefault. Checked entries can be shared through
 * ShareDataUploadActivity.
 */
package com.melvilor.layer.wms;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.WmsLayerAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class WmsServerConfigManageActivity extends CommonGridBaseActivity
{
  @Override
  protected void initContent()
  {
    initialized = true;

    try
    {
      if (listAdapter == null)
      {
        // The adapter is created only once. The display icon is shown only when the valid network
        // map type is a custom WMS.
        listAdapter = new WmsLayerAdapter(this, this);
      }

      ((WmsLayerAdapter) listAdapter).setShowDisplayIcon(SettingsStore.getInstance().getValidNetworkMapType().isWmsCustom());
    } 
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(listAdapter);
    listView.setOnTouchListener(null);
  }

  @Override
  protected void onAddClicked()
  {
    Intent intent = new Intent(WmsServerConfigManageActivity.this, WmsLayerSelectActivity.class);
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  protected void deleteItem(int index)
  {
    WmsLayerStore.getInstance().removeLayer(index);
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> itemList)
  {
    // Removes items from the end of the list backwards. With ascending indices, each removal
    // leaves the indices still to be removed unchanged.
    for (int i = itemList.size() - 1; i >= 0; i--)
    {
      int index = itemList.get(i);
      WmsLayerStore.getInstance().removeLayer(index);
    }

    isShowTitleBar();
  }

  @Override
  protected void onEditItem(int index)
  {
    if (index < 0)
      return;

    WmsLayerEntry item = (WmsLayerEntry) listAdapter.getItem(index);

    Intent intent = new Intent(WmsServerConfigManageActivity.this, WmsLayerSelectActivity.class);
    // Position lets onActivityResult update the same store entry, and the saved layer list travels
    // as AllLayerValue.
    intent.putExtra("Position", index);
    intent.putExtra("ServerName", item.name);
    intent.putExtra("ConfigUrl", item.url);
    intent.putExtra("AllLayerValue", item.remark);

    startActivityForResult(intent, R.id.button_Edit);
  }

  // toggle the enabled flag of the item
  public void onItemCheck(int index)
  {
    // Flips the entry's enabled flag in the store; the adapter is then refreshed to redraw it.
    boolean bEnable = WmsLayerStore.getInstance().getLayer(index).enabled;
    WmsLayerStore.getInstance().getLayer(index).enabled = !bEnable;

    listAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onLoadStart()
  {
  }

  @Override
  protected void onLoadEnd()
  {
  }

  @Override
  protected void onClearSelection()
  {
  }

  @Override
  public void onItemChosen(int index)
  {
  }

  @Override
  public void onRefresh()
  {
  }

  @Override
  protected void onConfirm()
  {
    finish();
  }

  @Override
  protected void onShare()
  {
    ArrayList<Integer> checkedItemList = listAdapter.getCheckedItemIds();
    if (checkedItemList.size() <= 0)
      return;

    String strShareFilePath = "";
    String strShareContent = "";
    
    // A single entry is shared as its text form. Several entries are written to a file in the
    // cache directory named by the MD5 of their comma-joined names. The share type is LIST when a
    // file path exists and ITEM otherwise.
    if (checkedItemList.size() == 1)
    {
      WmsLayerEntry item = (WmsLayerEntry)listAdapter.getItem(checkedItemList.get(0));
      strShareContent = item.toString();
    }
    else
    {
      WmsLayerStore wmsLayerSelectedItem = new WmsLayerStore(); 
      String strLayerNames = "";
      for (int i = 0; i < checkedItemList.size(); i++) 
      {
        WmsLayerEntry item = (WmsLayerEntry)listAdapter.getItem(checkedItemList.get(i));
        if (i != 0)
          strLayerNames += ",";
          
        strLayerNames += item.name;
        
        wmsLayerSelectedItem.addLayer(item);
      }      
      
      strShareFilePath = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(strLayerNames));
      wmsLayerSelectedItem.saveFile(strShareFilePath);
      strShareContent = strLayerNames;
    }
        
    Intent intent = new Intent();
    intent.setClass(WmsServerConfigManageActivity.this, ShareDataUploadActivity.class);
    intent.putExtra("ShareFunctionType", (strShareFilePath.length() > 0) ? FunctionType.TYPE_FUNCTION_WMS_CONFIG_LIST.getCode() : FunctionType.TYPE_FUNCTION_WMS_CONFIG_ITEM.getCode());
    
    intent.putExtra("ShareContent", strShareContent);
    if (strShareFilePath.length() > 0)
    {
      intent.putExtra("ShareFilePath", strShareFilePath);
    }

    startActivityForResult(intent, 316);
  }

  @Override
  public void finish()
  {
    if (isShowTitleBar())
      return;

    // The store is saved only here, so changes made on this screen persist only through a
    // completed finish.
    WmsLayerStore.getInstance().saveDefault();

    super.finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);

    if (998 == resultCode && intent != null)
    {
      if (requestCode == R.id.button_Add)
      {
        // Result extras map onto the entry as follows: Remark (the layer extent text) becomes
        // alias, BaseUrl becomes group, and AllLayerValue becomes remark.
        WmsLayerEntry wmsLayer = new WmsLayerEntry();
        wmsLayer.name = intent.getStringExtra("ServerName");
        wmsLayer.alias = intent.getStringExtra("Remark");
        wmsLayer.group = intent.getStringExtra("BaseUrl");
        wmsLayer.remark = intent.getStringExtra("AllLayerValue");
        wmsLayer.url = intent.getStringExtra("ConfigUrl");
        wmsLayer.user = intent.getStringExtra("UserName");
        wmsLayer.password = intent.getStringExtra("Password");

        WmsLayerStore.getInstance().addLayer(wmsLayer);

        listAdapter.notifyDataSetChanged();
      }
      else if (requestCode == R.id.button_Edit)
      {
        // Editing replaces only the name and URL; alias, group, remark and credentials keep their
        // old values.
        int serverIndex = intent.getIntExtra("Position", -1);
        WmsLayerEntry wmsLayer = WmsLayerStore.getInstance().getLayer(serverIndex);

        wmsLayer.name = intent.getStringExtra("ServerName");
        wmsLayer.url = intent.getStringExtra("ConfigUrl");

        listAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onItemClick(int index)
  {
    // In selection mode a click toggles the check. Otherwise it opens editing, but only for
    // entries that hold a saved layer list in remark.
    if (listAdapter.isSelectionMode())
    {
      listAdapter.toggleItem(index);
      return;
    }
    else
    {
      if (index < 0)
      {
        return;
      }

      WmsLayerEntry wmsLayer = (WmsLayerEntry) listAdapter.getItem(index);
      if (wmsLayer == null)
      {
        return;
      }

      if (!wmsLayer.remark.isEmpty())
      {
        onEditItem(index);
      }
    }
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_wms_server_manage;
  }
}
