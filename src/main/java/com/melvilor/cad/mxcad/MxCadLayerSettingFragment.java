/*
 * Lists the drawing's layers in a grid and lets the user lock, unlock, show or hide them, one row
 * at a time or all together. refreshData rebuilds layerRecords from the native layer handles,
 * sorts the list by sortType, and sets the two header icons from whether any layer is locked or
 * hidden. Each toggle writes the new state to the McDbLayerTableRecord. When layer sync is on in
 * the config, it also copies that state to the CadDataManager DxfLayer with the same name:
 * editable means not locked, and visible means not off. The header buttons act on the selected
 * state that the row handlers or refreshData last left on the icons.
 */
package com.melvilor.cad.mxcad;

import android.view.View;

import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.custom.LayerGridAdapter;
import com.melvilor.project.data.CadDataManager;
import app.cad.element.DxfLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MxCadLayerSettingFragment extends CommonGridBaseFragment {
  /**
   * Static, so the choice outlives this fragment instance. Only 1 and 2 trigger a sort; any other
   * value keeps the order from getAllLayer.
   */
  private static int sortType = 0; // 0: default order, 1: name ascending, 2: name descending

  /**
   * The adapter is built over this same list object in initView, so refreshData clears and refills
   * it in place rather than replacing it.
   */
  private ArrayList<McDbLayerTableRecord> layerRecords = new ArrayList<>();

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mx_cad_layer_setting;
  }

  @Override
  protected void initView() {
    // The adapter is created only once; if construction throws, initView returns before the grid,
    // listeners and first refresh are set up.
    try {
      if (null == adapter) {
        adapter = new LayerGridAdapter(getContext(), this, layerRecords);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    gridView.setAdapter(adapter);

    setViewClickListener(
        R.id.imageButton_Lock,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {

            // A selected lock icon means no layer is locked, so the click locks every unlocked
            // layer; otherwise it unlocks every locked one. Only records whose state actually
            // changes are copied to CadDataManager.
            View view = rootView.findViewById(R.id.imageView_Lock);

            if (view.isSelected()) {
              for (int i = 0; i < adapter.getCount(); i++) {
                McDbLayerTableRecord dxfLayer = (McDbLayerTableRecord) adapter.getItem(i);

                if (!dxfLayer.isLocked()) {
                  dxfLayer.setIsLocked(true);
                  if (AppUtils.getConfig().isLayerSyncEnabled()) {
                    // Linear search by name that stops at the first match; a layer with no
                    // same-named DxfLayer is simply not copied.
                    for (int j = 0; j < CadDataManager.getInstance().getLayerCount(); j++) {

                      DxfLayer infolay = CadDataManager.getInstance().getLayer(j);

                      if (infolay.getName().equals(dxfLayer.getName())) {

                        infolay.setEditable(!dxfLayer.isLocked());
                        break;
                      }
                    }
                  }
                }
              }
            } else {
              for (int i = 0; i < adapter.getCount(); i++) {
                McDbLayerTableRecord dxfLayer = (McDbLayerTableRecord) adapter.getItem(i);
                if (dxfLayer.isLocked()) {
                  dxfLayer.setIsLocked(false);
                  if (AppUtils.getConfig().isLayerSyncEnabled()) {
                    for (int j = 0; j < CadDataManager.getInstance().getLayerCount(); j++) {

                      DxfLayer infolay = CadDataManager.getInstance().getLayer(j);

                      if (infolay.getName().equals(dxfLayer.getName())) {

                        infolay.setEditable(!dxfLayer.isLocked());
                        break;
                      }
                    }
                  }
                }
              }
            }

            // Recomputes the icons, so the next click goes the other way. Example: A locked, B
            // unlocked gives an unselected icon; a click unlocks A, refresh finds nothing locked
            // and selects the icon, and the next click locks both.
            refreshData();
          }
        });

    setViewClickListener(
        R.id.imageButton_Display,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Same pattern as the lock button, using isOff and setVisible in place of the lock
            // state and setEditable.
            View view = rootView.findViewById(R.id.imageView_Display);

            if (view.isSelected()) {
              for (int i = 0; i < adapter.getCount(); i++) {
                McDbLayerTableRecord dxfLayer = (McDbLayerTableRecord) adapter.getItem(i);
                if (!dxfLayer.isOff()) {
                  dxfLayer.setIsOff(true);
                  if (AppUtils.getConfig().isLayerSyncEnabled()) {
                    for (int j = 0; j < CadDataManager.getInstance().getLayerCount(); j++) {

                      DxfLayer infolay = CadDataManager.getInstance().getLayer(j);

                      if (infolay.getName().equals(dxfLayer.getName())) {

                        infolay.setVisible(!dxfLayer.isOff());
                        break;
                      }
                    }
                  }
                }
              }
            } else {
              for (int i = 0; i < adapter.getCount(); i++) {
                McDbLayerTableRecord dxfLayer = (McDbLayerTableRecord) adapter.getItem(i);
                if (dxfLayer.isOff()) {
                  dxfLayer.setIsOff(false);
                  if (AppUtils.getConfig().isLayerSyncEnabled()) {
                    for (int j = 0; j < CadDataManager.getInstance().getLayerCount(); j++) {

                      DxfLayer infolay = CadDataManager.getInstance().getLayer(j);

                      if (infolay.getName().equals(dxfLayer.getName())) {

                        infolay.setVisible(!dxfLayer.isOff());
                        break;
                      }
                    }
                  }
                }
              }
            }

            refreshData();
          }
        });

    refreshData();
  }

  @Override
  public void onSelectionModeChanged() {
    super.onSelectionModeChanged();

    // The bulk lock and display buttons are hidden while the grid is in selection mode and shown
    // again when it leaves it.
    setViewVisibility(R.id.imageButton_Lock, adapter.isSelectionMode() ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.imageButton_Display, adapter.isSelectionMode() ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void onItemClicked(int iIndex) {}

  public void onImport() {}

  @Override
  public void onEditItem() {

    if (adapter.getSelectedIndex() < 0) {
    }
  }

  @Override
  protected void onAddItem() {}

  public void onCancelSelect() {}

  @Override
  public void onItemChecked(int index) {
    // Flips the lock of the row at index and copies it when sync is on. It then rescans all
    // records to update only the header icon, without rebuilding the list.
    final McDbLayerTableRecord pDxfLayer = (McDbLayerTableRecord) adapter.getItem(index);

    pDxfLayer.setIsLocked(!pDxfLayer.isLocked());

    if (AppUtils.getConfig().isLayerSyncEnabled()) {
      for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {

        DxfLayer infolay = CadDataManager.getInstance().getLayer(i);

        if (infolay.getName().equals(pDxfLayer.getName())) {

          infolay.setEditable(!pDxfLayer.isLocked());
          break;
        }
      }
    }

    // true when at least one layer is locked
    boolean anyLocked = false;

    // No break, so every record is checked; the result is the same as stopping at the first locked
    // layer.
    for (int i = 0; i < layerRecords.size(); i++) {

      if (layerRecords.get(i).isLocked()) {

        anyLocked = true;
      }
    }

    View view = rootView.findViewById(R.id.imageView_Lock);

    view.setSelected(!anyLocked);

    view.setBackgroundResource(anyLocked ? R.drawable.icon_view_lock : R.drawable.icon_view_unlock);

    adapter.setSelectedIndex(-1);
  }

  @Override
  public void onDisplayClick(int index) {
    // Flips visibility of one row, then updates the display icon from a full rescan, the same way
    // onItemChecked handles locks.
    final McDbLayerTableRecord pDxfLayer = (McDbLayerTableRecord) adapter.getItem(index);

    pDxfLayer.setIsOff(!pDxfLayer.isOff());

    if (AppUtils.getConfig().isLayerSyncEnabled()) {
      for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {

        DxfLayer infolay = CadDataManager.getInstance().getLayer(i);

        if (infolay.getName().equals(pDxfLayer.getName())) {

          infolay.setVisible(!pDxfLayer.isOff());
          break;
        }
      }
    }

    // true when at least one layer is hidden
    boolean anyHidden = false;

    for (int i = 0; i < layerRecords.size(); i++) {

      if (layerRecords.get(i).isOff()) {

        anyHidden = true;
      }
    }

    View view = rootView.findViewById(R.id.imageView_Display);

    view.setSelected(!anyHidden);

    view.setBackgroundResource(
        anyHidden ? R.drawable.icon_view_hide : R.drawable.icon_view_display);

    adapter.setSelectedIndex(-1);
  }

  @Override
  public void onItemDelete(int index) {}

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_drawing_layer);
  }

  @Override
  public void refreshData() {

    layerRecords.clear();

    // Each long is a layer handle wrapped in a new record. On null the list stays empty, so both
    // icons end up selected, since nothing counts as locked or hidden.
    long[] pLayer = MxFunction.getAllLayer();

    if (null != pLayer) {

      for (int j = 0; j < pLayer.length; j++) {

        McDbLayerTableRecord dxfLayer = new McDbLayerTableRecord(pLayer[j]);

        layerRecords.add(dxfLayer);
      }
    }

    // Sorting happens after the list is fully rebuilt, so each refresh re-applies the current
    // sortType.
    if (sortType == 1) {
      Collections.sort(layerRecords, new AscNameComparator());
    } else if (sortType == 2) {
      Collections.sort(layerRecords, new DescNameComparator());
    }

    {
      // Both flags come from one pass over the list. They drive the selected state that the header
      // click handlers read, and the background image.
      boolean anyHidden = false;
      boolean anyLocked = false;

      for (int i = 0; i < layerRecords.size(); i++) {
        McDbLayerTableRecord layerTableRecord = layerRecords.get(i);

        if (layerTableRecord.isOff()) {

          anyHidden = true;
        }

        if (layerTableRecord.isLocked()) {

          anyLocked = true;
        }
      }

      View view = rootView.findViewById(R.id.imageView_Lock);

      view.setSelected(!anyLocked);

      view.setBackgroundResource(
          anyLocked ? R.drawable.icon_view_lock : R.drawable.icon_view_unlock);

      view = rootView.findViewById(R.id.imageView_Display);

      view.setSelected(!anyHidden);

      view.setBackgroundResource(
          anyHidden ? R.drawable.icon_view_hide : R.drawable.icon_view_display);
    }

    // Clears any highlighted row after every rebuild, since indices may now point at different
    // layers.
    adapter.setSelectedIndex(-1);
  }

  @Override
  public void onSelectionChanged() {

    super.onSelectionChanged();

    // Starts true, so with nothing checked the button shows the display label. It stays true only
    // if every checked layer is off; one visible checked layer switches the label to hide.
    boolean isAllClose = true;
    ArrayList<Integer> arrayIndex = adapter.getCheckedList();

    for (int i = arrayIndex.size() - 1; i >= 0; i--) {

      McDbLayerTableRecord layerTableRecord =
          (McDbLayerTableRecord) adapter.getItem(arrayIndex.get(i));
      if (!layerTableRecord.isOff()) {

        isAllClose = false;
      }
    }

    setViewText(R.id.button_Share, getContext().getString(isAllClose ? R.string.string_display : R.string.button_hide));
  }

  /**
   * Compares b to a ignoring case, giving reverse name order. Example: "alpha" and "Beta" sort as
   * Beta, alpha. Non-record arguments compare as equal.
   */
  private class DescNameComparator implements Comparator {

    public int compare(Object a, Object b) {
      int ret = 0;

      if (a instanceof McDbLayerTableRecord && b instanceof McDbLayerTableRecord) {

        String utf8_a = ((McDbLayerTableRecord) a).getName();
        String utf8_b = ((McDbLayerTableRecord) b).getName();
        ret = utf8_b.compareToIgnoreCase(utf8_a);
      }

      return ret;
    }
  }

  /**
   * Case-insensitive ascending order by name. For example, "beta" comes after "Alpha" even though
   * lowercase letters sort after uppercase in plain compareTo.
   */
  private class AscNameComparator implements Comparator {

    public int compare(Object a, Object b) {
      int ret = 0;

      if (a instanceof McDbLayerTableRecord && b instanceof McDbLayerTableRecord) {

        String utf8_a = ((McDbLayerTableRecord) a).getName();
        String utf8_b = ((McDbLayerTableRecord) b).getName();
        ret = utf8_a.compareToIgnoreCase(utf8_b);
      }

      return ret;
    }
  }

  private void showSortDialog() {
    ArrayList<String> arrayList = new ArrayList<>();

    // The entries are listed in the same order as the sortType values 0, 1 and 2, so the picked
    // index can be stored as sortType directly.
    arrayList.add(AppUtils.getStringRes(R.string.string_default));
    arrayList.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
    arrayList.add(AppUtils.getStringRes(R.string.label_sort_name_neg));

    new CustomInputActivity.Builder(getContext())
        .setMode(2)
        .setValueList(arrayList)
        .setTitle(getString(R.string.string_sort_type))
        .setSelectedIndex(sortType)
        .setResultListener(
            new CustomInputActivity.ResultListener() {
              public void onResult(String resultName, int nValue) {
                // The picked index becomes the new sortType, and refreshData rebuilds and re-sorts
                // the list at once.
                sortType = nValue;

                refreshData();
              }
            })
        .startActivity();
  }

  @Override
  protected void deleteItems(ArrayList<Integer> arrayIndex) {
    // Each checked row is resolved to its layer before anything is rebuilt. The layer is then
    // deleted by name through MxFunction, and one refreshData afterwards reloads the list from the
    // native side.
    for (int i = arrayIndex.size() - 1; i >= 0; i--) {
      McDbLayerTableRecord layer = (McDbLayerTableRecord) adapter.getItem(arrayIndex.get(i));

      MxFunction.deleteLayerAndEntitys(layer.getName());
    }

    refreshData();
  }
}
