/*
 * Manages a list of WFS layers kept by the WfsLayerManager singleton and shown through
 * LayerListAdapter2. Adding goes through WfsMapDownloadActivity. Its result becomes a WfsLayer2,
 * which is built and added on a background thread, and the thread reports success (5) or failure
 * (6) to messageHandler. Delete, move, toggle and edit actions change the manager's list by
 * position and then refresh the adapter. finish saves the manager's config. Sharing packs the
 * selected layers into text, and into a cache file when more than one is selected.
 */
package com.melvilor.layer.wfs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.LayerListAdapter2;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.layer.EditLayersConfigActivity;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class WfsServerConfigManageActivity extends CommonGridBaseActivity {
  /**
   * Receives the result of the background add. Both codes hide the waiting layout, and only
   * success refreshes the list.
   */
  @SuppressLint("HandlerLeak")
  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 5: // 导入成功
      {
        showMessageById(R.string.string_prompt_import_file_succeed);

        setViewVisibility(R.id.waittingLayout, View.GONE);

        layerAdapter.notifyDataSetChanged();
      }
        break;
      case 6: // 导入失败
      {
        showMessageById(R.string.string_prompt_import_file_failed);

        setViewVisibility(R.id.waittingLayout, View.GONE);
      }
        break;
      }
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_wms_server_manage;
  }

  protected void onPrepareToolbar() { }

  @Override
  protected void initContent() {
    // The flag is set before the adapter is built, so it stays true even when construction throws
    // and the method returns early.
    initialized = true;

    setTitleText(getString(R.string.string_wfs_map_manage));

    try {
      // An existing adapter is reused, and only the first call creates one.
      if (null == layerAdapter) {
        layerAdapter = new LayerListAdapter2(WfsServerConfigManageActivity.this, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(layerAdapter);
    listView.setOnTouchListener(null);
  }

  protected void onRefreshView() { }

  @Override
  protected void onAddClicked() {
    Intent intent = new Intent();

    intent.setClass(this, WfsMapDownloadActivity.class);

    // R.id.button_Add doubles as the request code, and onActivityResult matches on it.
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  public void onItemSelected(int index) { }

  @Override
  protected void deleteItem(int position) {
    // Removes by list position, so positions must match the manager's current order.
    WfsLayerManager.getInstance().removeLayer(position);
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> positions) {
    // Removal runs from the last entry to the first. With ascending positions such as [1, 3],
    // index 3 goes first, so index 1 still points at its layer.
    for (int i = positions.size() - 1; i >= 0; i--) {
      WfsLayerManager.getInstance().removeLayer(positions.get(i));
    }
  }

  @Override
  protected void onEditItem(int position) {
    if (position < 0) {
      return;
    }

    Intent intent = new Intent();

    intent.putExtra("Position", position);
    intent.putExtra("WfsLayer", true);
    intent.setClass(this, EditLayersConfigActivity.class);

    // 0xef identifies the edit request. Its result only refreshes the list, whatever the result
    // code.
    startActivityForResult(intent, 0xef);
  }

  /**
   * 切换激活状态
   */
  @Override
  public void onItemChecked(int position) {
    // Toggles selectable in place on the manager's layer object. The adapter is then told to
    // redraw.
    boolean bActive = WfsLayerManager.getInstance().getLayer(position).selectable;
    WfsLayerManager.getInstance().getLayer(position).selectable = !bActive;

    layerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDisplayClick(int position) {
    // Toggles the layer's visible flag and redraws.
    boolean value = WfsLayerManager.getInstance().getLayer(position).visible;
    WfsLayerManager.getInstance().getLayer(position).visible = !value;

    layerAdapter.notifyDataSetChanged();
  }

  protected void onBackClicked() {
    finish();
  }

  @Override
  public void finish() {
    // While isShowTitleBar() is true, finish does nothing and the config is not saved.
    if (isShowTitleBar())
      return;

    // save all layers
    WfsLayerManager.getInstance().saveConfig();

    super.finish();
  }

  @Override
  protected void onShare() {
    // Nothing is shared when no item is checked.
    ArrayList<Integer> positions = layerAdapter.getCheckedItemIds();
    if (positions.size() <= 0) {
      return;
    }

    String shareContent = "";
    String shareFilePath = "";

    if (positions.size() == 1) {
      WfsLayer2 layerInfo = (WfsLayer2) layerAdapter.getItem(positions.get(0));
      // One selection gives a single '#'-prefixed line of ten '|'-separated fields: name, user,
      // password, URL, serialized config, then five integers for line color, fill color, opacity,
      // default mode and highlight color. No file is written.
      shareContent = StringUtils.format2("#%s|%s|%s|%s|%s|%d|%d|%d|%d|%d",
              layerInfo.layerName,
              layerInfo.username,
              layerInfo.password,
              layerInfo.filePath,
              layerInfo.serialize(),
              layerInfo.lineColor,
              layerInfo.fillColor,
              layerInfo.opacity,
              layerInfo.defaultMode,
              layerInfo.highlightColor);
    } else {
      // With several selections, the shared text is each layer's getDebugInfo joined by CRLF. The
      // full records go into a file.
      for (int i = 0; i < positions.size(); i++) {
        WfsLayer2 layerInfo = (WfsLayer2) layerAdapter.getItem(positions.get(i));

        if (0 != i) {
          shareContent += "\r\n";
        }
        shareContent += layerInfo.getDebugInfo();
      }

      // The file name is the MD5 hex of the shared text, so the same selection yields the same
      // path in the project cache directory.
      shareFilePath = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(shareContent));

      // save share information to file
      SafeFileWriter fileWriter = new SafeFileWriter(shareFilePath);
      if (fileWriter.openForWrite()) {
        for (int i = 0; i < positions.size(); i++) {
          WfsLayer2 layerInfo = (WfsLayer2) layerAdapter.getItem(positions.get(i));
          // Each layer's line is written in selection order, in the same format as the
          // single-layer case.
          fileWriter.writeString(
                  StringUtils.format2("#%s|%s|%s|%s|%s|%d|%d|%d|%d|%d",
                          layerInfo.layerName,
                          layerInfo.username,
                          layerInfo.password,
                          layerInfo.filePath,
                          layerInfo.serialize(),
                          layerInfo.lineColor,
                          layerInfo.fillColor,
                          layerInfo.opacity,
                          layerInfo.defaultMode,
                          layerInfo.highlightColor));
        }
      }

      fileWriter.commit();
    }

    Intent intent = new Intent();

    intent.setClass(this, ShareDataUploadActivity.class);

    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_WFS_CONFIG_LIST.getCode());
    intent.putExtra("ShareContent", shareContent);

    if (shareFilePath.length() > 0) {
      intent.putExtra("ShareFilePath", shareFilePath);
    }

    startActivityForResult(intent, 0x013C);
  }

  @Override
  public void onMoveDown() {
    int position = layerAdapter.getSelectedPosition();
    // The move happens only when the selection exists and is not the last row. The selection then
    // follows the layer to position + 1.
    if (position >= 0 && position < layerAdapter.getCount() - 1) {
      WfsLayerManager.getInstance().moveLayerDown(position);

      layerAdapter.setSelectedPosition(position + 1);
    }
  }

  @Override
  public void onMoveUp() {
    int position = layerAdapter.getSelectedPosition();
    // Row 0 cannot move up, and the selection follows the layer to position - 1.
    if (position > 0) {
      WfsLayerManager.getInstance().moveLayerUp(position);

      layerAdapter.setSelectedPosition(position - 1);
    }
  }

  protected void onAfterLoad() { }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the low 16 bits are compared, so a request code with extra upper bits still matches the
    // edit request 0xef.
    if ((requestCode & 0xffff) == 0xef) {
      layerAdapter.notifyDataSetChanged();
    } else if (998 == resultCode && null != data) {
      switch (requestCode) {
        case R.id.button_Add:
        {
          String layerName = data.getStringExtra("LayerName");
          String serverUrl = data.getStringExtra("ServerUrl");
          String userName = data.getStringExtra("UserName");
          String password = data.getStringExtra("Password");
          String layerConfig = data.getStringExtra("LayerConfig");

          // The busy state is shown before the worker starts. The handler's 5 or 6 later hides the
          // waiting layout.
          onAdjustStateChanged(true);

          new Thread(new Runnable() {
            @Override
            public void run() {
              WfsLayer2 wfsLayer = new WfsLayer2();
              wfsLayer.filePath = serverUrl;
              wfsLayer.username = userName;
              wfsLayer.password = password;
              wfsLayer.visible = true;
              wfsLayer.layerName = layerName;
              // restore runs after the basic fields are set and applies the layer configuration
              // string returned by the download screen.
              wfsLayer.restore(layerConfig);

              boolean bSuccess = WfsLayerManager.getInstance().addLayer(wfsLayer);

              // addLayer's boolean chooses between the success prompt and the failure prompt.
              messageHandler.sendEmptyMessage(bSuccess ? 5 : 6);
            }
          }).start();
        }
          break;
      }
    }
  }
}
