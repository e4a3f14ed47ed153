/*
 * Shows background layers held by the LayerManager singleton in a grid and turns grid actions into
 * calls on it. Tapping an item opens an image or general layer editor with request code 239, and
 * openImportSelector starts a file picker with code 257; onActivityResult refreshes after an edit
 * or, for a picked file, builds the layer on a worker thread. That thread picks a layer class by
 * extension, rewrites DXF and DWG drawings into a temporary binary file of their visible CAD
 * layers, adds the layer and reports through listHost.
 */
package com.melvilor.layer;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.cad.mxcad.CadDrawingLoader;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.layer.image.AbstractImageLayer;
import com.melvilor.layer.image.BitmapLayer;
import com.melvilor.layer.image.GcpImageLayer;
import com.melvilor.layer.image.PdfImageLayer;
import com.melvilor.layer.image.TiffImageLayer;
import com.melvilor.project.ProjectManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.DxfLayer;

public class BgLayerSettingFragment extends CommonGridBaseFragment
{
	
	@Override
	protected int getLayoutRes() 
	{
		return R.layout.layout_bg_layer_setting_fragment;
	}
	
	public void onSetup()
	{		
	}

	protected void onEmpty()
	{
	}

	@Override
	protected void editItem(int pos)
	{
		if (pos < 0) return;

		AbstractLayer layer = (AbstractLayer) adapter.getItem(pos);

		Intent intent = new Intent();
		// The editor gets the grid position, the same index this fragment passes to LayerManager
		// for moves, toggles and removals.
		intent.putExtra("Position", pos);

		if (layer instanceof GcpImageLayer || layer instanceof AbstractImageLayer)
		{
			intent.setClass(getContext(), ImageLayerConfigActivity.class);
		}
		else
		{
			intent.setClass(getContext(), EditLayersConfigActivity.class);
		}
		// Started from the host activity; onActivityResult matches 239 after masking the request
		// code to 16 bits.
		getHostActivity().startActivityForResult(intent, 239);
	}

	public void openImportSelector()
	{
		Intent intent = new Intent(getContext(), MxCadFileSelectActivity.class);

		ArrayList<String> fileFormatList = new ArrayList<>();
		// Filter labels for the picker; the chosen path comes back in the RootPath extra and its
		// extension decides the layer type.
		fileFormatList.add(StringUtils.format2("%s(*.dxf,*.dwg)", AppUtils.getStringRes(R.string.label_format_name_cad)));
		fileFormatList.add(StringUtils.format2("%s(*.tif,*.jpg,*.png,*.bmp)", AppUtils.getStringRes(R.string.label_format_name_image)));
		fileFormatList.add(StringUtils.format2("%s(*.shp)", AppUtils.getStringRes(R.string.label_format_name_shp)));
		fileFormatList.add(StringUtils.format2("%s(*.xml)", AppUtils.getStringRes(R.string.label_format_name_landxml)));
		fileFormatList.add(StringUtils.format2("%s(*.kml,*.kmz)", AppUtils.getStringRes(R.string.label_format_export_name_kml)));
		fileFormatList.add(StringUtils.format2("%s(*.txt)", AppUtils.getStringRes(R.string.label_format_name_ogr)));
		fileFormatList.add(StringUtils.format2("%s(*.json)", AppUtils.getStringRes(R.string.label_format_name_json)));
		fileFormatList.add(StringUtils.format2("%s(*.gml)", AppUtils.getStringRes(R.string.label_format_name_gml)));

		intent.putExtra("RootPath", ProjectManager.getInstance().getMapDir());
		intent.putExtra("ImportBlock", true);
		intent.putStringArrayListExtra("FileFormatList", fileFormatList);

		getHostActivity().startActivityForResult(intent, 257);
	}

	@Override
	protected void initAdapter()
	{
		try 
		{
			// The adapter is built once and reused; if construction throws, the method returns
			// before attaching it or refreshing.
			if (adapter == null)
				adapter = new com.melvilor.base.custom.BgLayerGridAdapter(getContext(), this);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		gridView.setAdapter(adapter);
		refreshList();
	}

	@Override
	public void onMoveUp()
	{
		int pos = adapter.getSelectedPosition();
		// Rejects both the top row and -1, the no-selection value; the selection follows the moved
		// layer so repeated taps keep moving it.
		if (pos > 0)
		{
			LayerManager.getInstance().moveUp(pos);
			adapter.setSelectedPosition(pos - 1);
		}
	}

	@Override
	public void onMoveDown()
	{
		int pos = adapter.getSelectedPosition();
		// pos >= 0 rejects the no-selection value -1, and the upper bound stops the last row from
		// moving down.
		if (pos >= 0 && pos < adapter.getCount() - 1)
		{
			LayerManager.getInstance().moveDown(pos);
			adapter.setSelectedPosition(pos + 1);
		}
	}

	@Override
	public void onDisplayToggled(int pos)
	{
		boolean isVisible = LayerManager.getInstance().getLayer(pos).visible;
		LayerManager.getInstance().getLayer(pos).visible = !isVisible;
		refreshList();
	}

	@Override
	public void onItemChecked(int pos) {
		boolean selectable = LayerManager.getInstance().getLayer(pos).selectable;
		LayerManager.getInstance().getLayer(pos).selectable = !selectable;
		refreshList();
	}

	@Override
	public void refreshList() {
		// With the selection at -1, onMoveUp and onMoveDown do nothing until another item is
		// selected.
		adapter.setSelectedPosition(-1);
	}

	@Override
	public void removeItem(int pos)
	{
		LayerManager.getInstance().removeLayer(pos);
	}

	@Override
	protected void removeItems(ArrayList<Integer> sel)
	{
		// 降序删除，避免下标偏移
		for (int i = sel.size()-1; i >= 0; i--)
		{
			// This needs sel in ascending order: for sel [1, 3] it removes 3 then 1, while the
			// other order would delete 1 and then the layer that had been at 4.
			int pos = sel.get(i);
			LayerManager.getInstance().removeLayer(pos);
		}
		refreshList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Keeps only the low 16 bits so 239 and 257 still match if higher bits are set on the
		// returned code.
		int requestCodeValue = requestCode & 0XFFFF;
		if (requestCodeValue == 239)
		{
			refreshList();
		}
		else if(resultCode == 998 && data != null && requestCodeValue == 257)
		{
			// With result code 998, RootPath holds the picked file's path, whose extension is
			// tested below.
			final String rootPath = data.getStringExtra("RootPath");
			if (listHost != null) listHost.setWaitingVisible(true);
			// Parsing runs off the UI thread, and listHost.onImportFinished is called from this
			// worker thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only this lowercased copy is used for matching, so "Site.DWG" is handled
					// like "site.dwg" while file access keeps the original case.
					String path = rootPath.toLowerCase();
					// 1. 创建图层
					AbstractLayer newLayer;
					if (path.endsWith(".dxf") || path.endsWith(".dwg")) {
						newLayer = new com.melvilor.layer.DxfLayer();
					} else if (path.endsWith(".xml") || path.endsWith(".txt") || path.endsWith(".kml") || path.endsWith(".kmz") || path.endsWith(".json")) {
						newLayer = new EntityLayer();
					} else if (path.endsWith(".shp")) {
						newLayer = new ShapefileLayer();
					} else if (path.endsWith(".gcp")) {
						newLayer = new GcpImageLayer();
					} else if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".bmp")) {
						newLayer = new BitmapLayer();
					} else if (path.endsWith(".tif")) {
						newLayer = new TiffImageLayer();
					} else if (path.endsWith(".gml")) {
						newLayer = new WfsLayer();
					} else if (path.endsWith(".pdf")) {
						newLayer = new PdfImageLayer();
					} else {
						if (listHost != null) listHost.onImportFinished(false);
						return;
					}

					// 2. DXF/DWG：将可见的CAD图层写入临时文件
					String filePath = rootPath;
					if (path.endsWith(".dxf") || path.endsWith(".dwg")) {
						String strTempFile = rootPath + ".temp";
						ArrayList<DxfLayer> layerList = new ArrayList<>();
						CadDrawingLoader.getInstance().loadFile(rootPath);
						for (int i = 0; i < CadDrawingLoader.getInstance().getLayerCount(); ++i) {
							DxfLayer dxfLayer = CadDrawingLoader.getInstance().getLayer(i);
							// Only visible CAD layers are kept, each given handle -1 before
							// writing.
							if (dxfLayer.isVisible()) {
								dxfLayer.setHandle(-1L);
								layerList.add(dxfLayer);
							}
						}
						SafeFileWriter fileWriter = new SafeFileWriter(strTempFile + ".temp");
						if (fileWriter.openForWrite()) {
							byte[] data = new byte[4];
							// All ints big-endian: layer count, then per layer a record length and
							// a record of name length, UTF-8 name, color and entity count, then
							// per entity its type code, color index, payload length and payload.
							ByteUtils.writeIntBE(layerList.size(), data, 0);
							fileWriter.writeBytes(data, 4);
							for (int i = 0; i < layerList.size(); ++i) {
								DxfLayer dxfLayer = layerList.get(i);
								byte[] nameData;
								try {
									nameData = dxfLayer.getName().getBytes("UTF-8");
								} catch (UnsupportedEncodingException e) {
									nameData = new byte[0];
								}
								// For a layer named "A" this is 4 + 1 + 8 = 13 bytes, written
								// after its own 4-byte length.
								int layerDataLength = 4 + nameData.length + 8;
								byte[] layerData = new byte[layerDataLength];
								ByteUtils.writeIntBE(nameData.length, layerData, 0);
								System.arraycopy(nameData, 0, layerData, 4, nameData.length);
								ByteUtils.writeIntBE(dxfLayer.getColor(), layerData, 4 + nameData.length);
								ByteUtils.writeIntBE(dxfLayer.getEntityCount(), layerData, 4 + nameData.length + 4);
								ByteUtils.writeIntBE(layerDataLength, data, 0);
								fileWriter.writeBytes(data, 4);
								fileWriter.writeBytes(layerData, layerDataLength);

								for (int j = 0; j < dxfLayer.getEntityCount(); ++j) {
									CadElement element = dxfLayer.getEntity(j);
									byte[] bufferEntity = element.toBytes();
									ByteUtils.writeIntBE(element.getType().getCode(), data, 0);
									fileWriter.writeBytes(data, 4);

									ByteUtils.writeIntBE(element.getColorIndex(), data, 0);
									fileWriter.writeBytes(data, 4);
									ByteUtils.writeIntBE(bufferEntity == null ? 0 : bufferEntity.length, data, 0);
									fileWriter.writeBytes(data, 4);
									if (null != bufferEntity) {
										fileWriter.writeBytes(bufferEntity, bufferEntity.length);
									}
								}
							}
							fileWriter.saveAs(strTempFile);
						}
						// Runs whether or not the temp file opened, resetting the shared loader
						// once its layers are copied out.
						CadDrawingLoader.getInstance().clear();
						filePath = strTempFile;
					}

					newLayer.filePath = filePath;
					newLayer.visible = true;
					// 提取图层名
					String tmp = rootPath.substring(rootPath.lastIndexOf("/") + 1);
					newLayer.layerName = tmp;
					newLayer.layerName = tmp.substring(0, tmp.lastIndexOf("."));

					boolean isOK = LayerManager.getInstance().addLayer(newLayer);
					if (listHost != null) listHost.onImportFinished(isOK);
				}
			}).start();
		}
	}

	@Override
	public boolean supportsMultiSelect() { return true; }

	@Override
	public void onItemClicked(int position) {
		if (adapter.isSelectionMode()) {
			adapter.toggleItem(position);
		} else {
			editItem(position);
		}
	}

	@Override
	public String getTitle() {
		return AppUtils.getStringRes(R.string.title_bg_layer);
	}
}
