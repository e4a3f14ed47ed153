/*
 * Shows a fixed list of preset servers and returns the one that is clicked. loadServers fills
 * serverList, which WmsLayerAdapter2 displays: with the WfsServer extra it offers WFS presets for
 * certain app ids, otherwise WMS presets. A click returns the preset's name and URL with empty
 * credentials under result code 998.
 */
package com.melvilor.layer.wms;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.WmsLayerAdapter2;

import java.util.ArrayList;

public class WmsServerManageActivity extends CommonGridBaseActivity
{
  /**
   * Backing list of the adapter. loadServers clears and refills it in place so the adapter keeps
   * the same object.
   */
  ArrayList<WmsKeyValue> serverList = new ArrayList<WmsKeyValue>();

  private void loadServers()
  {
    serverList.clear();

    // WFS presets exist only for the app ids checked below; any other app gets an empty list.
    if (getIntent().getBooleanExtra("WfsServer", false))
    {
      if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_K_PAD)
      {
        WmsKeyValue wmsKeyValue = new WmsKeyValue();
        wmsKeyValue.key = "연속지적도";
        wmsKeyValue.value = "https://api.vworld.kr/req/wfs?SERVICE=WFS&OUTPUT=GML2&EXCEPTIONS=text/xml&domain=https://dealer.example/&key=VWORLD_API_KEY_1";
        serverList.add(wmsKeyValue);

        wmsKeyValue = new WmsKeyValue();
        wmsKeyValue.key = "지적도근점";
        wmsKeyValue.value = "https://api.vworld.kr/ned/wfs/getLgstspSpceWFS?KEY=VWORLD_API_KEY_1&DOMAIN=https://dealer.example/";
        serverList.add(wmsKeyValue);
      }
      else if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_DI_MAP || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_DIMAP)
      {
        WmsKeyValue wmsKeyValue = new WmsKeyValue();
        wmsKeyValue.key = "연속지적도";
        wmsKeyValue.value = "https://api.vworld.kr/req/wfs?SERVICE=WFS&OUTPUT=GML2&EXCEPTIONS=text/xml&domain=https://dealer.example/&key=VWORLD_API_KEY_2";
        serverList.add(wmsKeyValue);

        wmsKeyValue = new WmsKeyValue();
        wmsKeyValue.key = "지적도근점";
        wmsKeyValue.value = "https://api.vworld.kr/ned/wfs/getLgstspSpceWFS?KEY=VWORLD_API_KEY_2&DOMAIN=https://dealer.example/";
        serverList.add(wmsKeyValue);
      }
    }
    else
    {
      WmsKeyValue wmsKeyValue = new WmsKeyValue();
      wmsKeyValue.key = "magosm";
      wmsKeyValue.value = "https://magosm.magellium.com/geoserver/wms";
      serverList.add(wmsKeyValue);

      wmsKeyValue = new WmsKeyValue();
      wmsKeyValue.key = "agenziaentrate";
      wmsKeyValue.value = "https://wms.cartografia.agenziaentrate.gov.it/inspire/wms/ows01.php";
      serverList.add(wmsKeyValue);

      wmsKeyValue = new WmsKeyValue();
      wmsKeyValue.key = "GeoTiCh";
      wmsKeyValue.value = "https://wms.geo.ti.ch/service";
      serverList.add(wmsKeyValue);

      wmsKeyValue = new WmsKeyValue();
      wmsKeyValue.key = "Australia";
      wmsKeyValue.value = "http://maps.six.nsw.gov.au/arcgis/services/public/NSW_Imagery/MapServer/WMSServer";
      serverList.add(wmsKeyValue);

      wmsKeyValue = new WmsKeyValue();
      wmsKeyValue.key = "Krajowa Integracja Ewidencji Gruntów";
      wmsKeyValue.value = "https://integracja.gugik.gov.pl/cgi-bin/KrajowaIntegracjaEwidencjiGruntow";
      serverList.add(wmsKeyValue);

      // The additional WMS preset is added only for app ids whose hasExtraWmsServer returns true.
      if (AppUtils.getAppId().hasExtraWmsServer())
      {
        wmsKeyValue = new WmsKeyValue();
        wmsKeyValue.key = "OrtoNGR_7cikls";
        wmsKeyValue.value = "https://lvmgeoserver.lvm.lv/geoserver/ows?service=wms&version=1.3.0&request=GetCapabilities&layer=public:OrtoNGR_7cikls";
        serverList.add(wmsKeyValue);
      }
    }

    listAdapter.notifyDataSetChanged();
  }

  @Override
  protected void initContent()
  {
    // Hides the button bar; this screen has no add, delete or confirm actions, and the matching
    // handlers are empty.
    setViewVisibility(R.id.linearLayout_Button, View.GONE);

    try
    {
      if (listAdapter == null)
      {
        listAdapter = new WmsLayerAdapter2(this, this, serverList);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(listAdapter);
    listView.setOnTouchListener(null);

    // loadServers runs last because it calls notifyDataSetChanged on the adapter created above. If
    // adapter creation failed, the method has already returned.
    loadServers();
  }

  @Override
  protected void onAddClicked()
  {
  }

  protected void onDeleteItem(int index)
  {
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> itemList)
  {
  }

  @Override
  protected void onEditItem(int index)
  {
  }

  @Override
  public void onItemChosen(int index)
  {
    // A negative index or a missing item returns nothing and keeps the screen open.
    if (index < 0)
    {
      return;
    }

    WmsKeyValue wmsKeyValue = (WmsKeyValue) listAdapter.getItem(index);
    if (wmsKeyValue == null)
    {
      return;
    }

    // The extras use the ServerName, ServerUrl, UserName and Password keys that
    // WmsLayerSelectActivity reads from its add result. There, the absence of a ConfigUrl leads to
    // a capabilities fetch.
    Intent intent = new Intent();
    intent.putExtra("ServerName", wmsKeyValue.key);
    intent.putExtra("ServerUrl", wmsKeyValue.value);
    intent.putExtra("UserName", "");
    intent.putExtra("Password", "");

    setResult(998, intent);
    finish();
  }

  @Override
  public void onRefresh()
  {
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
  protected void onConfirm()
  {
  }

  @Override
  protected void onClearSelection()
  {
  }

  @Override
  protected void onShare() {

  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_wms_server_manage;
  }

  @Override
  public void onItemClick(int index)
  {
    // A plain click picks the server immediately through onItemChosen.
    onItemChosen(index);
  }

}
