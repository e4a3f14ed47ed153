/*
 * Edits the display settings of one map layer chosen by index from either the layer manager or the
 * WFS layer manager, and lists its sub-layers when it has any. initView finds the layer, builds
 * the list adapter and form controls, then calls refreshLayerList. That call refills the shared
 * item lists, sorts them by the static sortType and sets the lock and display master icons.
 * Per-item toggles, the master buttons and item editor results change items in place, then redraw
 * the icons or the list. saveSettings copies the visible form fields back into the layer, and
 * shapefile export runs on a worker thread that reports through messageHandler.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.LayerListAdapter;
import com.melvilor.base.custom.LayerListAdapter3;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.layer.wfs.WfsLayerConfigActivity;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.ShapeBoundaryInfoActivity;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;


import app.cad.element.EntityType;

/**
 * Uses listView, adapter and the view helpers (setViewText, bindClickListener, setViewVisibility
 * and others) from CommonGridBaseActivity, since none of them is declared here.
 */
public class EditLayersConfigActivity extends CommonGridBaseActivity
{
	/**
	 * Static, so the chosen order is shared by every instance of this screen and kept while the
	 * process lives: 0 is default, 1 is name ascending, 2 is name descending, matching the sort
	 * dialog's item order.
	 */
	private static int							sortType = 0;
	
	/**
	 * Layer being edited, set once in initView; every handler below branches on its runtime class.
	 */
	private AbstractLayer						layer;
	/**
	 * Backing list passed to LayerListAdapter in initView; refreshLayerList clears and refills
	 * this same object, so the adapter keeps holding it.
	 */
	private ArrayList<app.cad.element.DxfLayer>					layerItems = new ArrayList<>();
	/**
	 * Backing list passed to LayerListAdapter3 for WFS and GML layers, refilled in place like
	 * layerItems.
	 */
	private ArrayList<WfsLayer>					wfsLayerItems = new ArrayList<>();
	
	/**
	 * Index from the "Position" extra, -1 when absent; any index that yields no layer makes
	 * initView close the screen.
	 */
	private int									position = -1;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_layer_config;
	}
	
	@Override
	protected void onSetupData()
	{
		
	}
	
	@Override
	public void onEmptyEvent()
	{
		
	}
	
	// 测量边界信息
	private void showBoundaryInfo() {
		// Single-element arrays act as out parameters for getBounds; for layer types other than
		// shapefile and WFS they stay 0 and blh stays false.
		double[] shapeMinN = new double[1];
		double[] shapeMaxN = new double[1];
		double[] shapeMinE = new double[1];
		double[] shapeMaxE = new double[1];
		boolean blh = false;
		if (layer.getLayer() == DataType.DATA_TYPE_FILE_SHP) {
			((ShapefileLayer) layer).getBounds(shapeMinN, shapeMaxN, shapeMinE, shapeMaxE);

			// isGeographic decides the BLHCoord flag that is sent with the shapefile bounds.
			blh = ((ShapefileLayer) layer).isGeographic();
		}
		else if(layer.getLayer() == DataType.DATA_TYPE_FILE_WFS)
		{
			((WfsLayer2) layer).getBounds(shapeMinN, shapeMaxN, shapeMinE, shapeMaxE);

			// WFS bounds are always flagged as BLHCoord.
			blh = true;
		}

		double[] localMinN = new double[1];
		double[] localMaxN = new double[1];
		double[] localMinE = new double[1];
		double[] localMaxE = new double[1];
		// fillBounds runs with visible forced to true, and the earlier flag is put back
		// afterwards, so opening this dialog leaves the layer's display state as it was.
		boolean blVisible = layer.visible;
		layer.visible = true;
		layer.fillBounds(localMinN, localMaxN, localMinE, localMaxE, false);
		layer.visible = blVisible;

		// Sends both boxes, the one from getBounds and the one from fillBounds, as separate
		// extras; only element 0 of each array is read.
		Intent intent = new Intent(this, ShapeBoundaryInfoActivity.class);
		intent.putExtra("MapDataType", layer.getLayer().getCode());
		intent.putExtra("BLHCoord", blh);
		intent.putExtra("ShapeMinN", shapeMinN[0]);
		intent.putExtra("ShapeMaxN", shapeMaxN[0]);
		intent.putExtra("ShapeMinE", shapeMinE[0]);
		intent.putExtra("ShapeMaxE", shapeMaxE[0]);
		intent.putExtra("LocalMinN", localMinN[0]);
		intent.putExtra("LocalMaxN", localMaxN[0]);
		intent.putExtra("LocalMinE", localMinE[0]);
		intent.putExtra("LocalMaxE", localMaxE[0]);
		startActivity(intent);
	}

	// 排序类型
	private void showSortDialog()
	{
		// Item order sets the index stored in sortType: 0 default, 1 ascending, 2 descending, as
		// refreshLayerList tests.
		ArrayList<String>	items = new ArrayList<>();
		items.add(AppUtils.getStringRes(R.string.string_default));
		items.add(AppUtils.getStringRes(R.string.label_sort_name_pos));
		items.add(AppUtils.getStringRes(R.string.label_sort_name_neg));
		   
		new CustomInputActivity.Builder(this)
				.setMode(2)
				.setValueList(items)
				.setTitle(getString(R.string.string_sort_type))
				.setSelectedIndex(sortType)
				.setResultListener(new CustomInputActivity.ResultListener() {
					@Override
					public void onResult(String value, int index) {
						// Stores the index and rebuilds the list at once, so the new order shows
						// without leaving the screen.
						sortType = index;
						refreshLayerList();
					}
				})
				.startActivity();
	}

	/**
	 * Raw Comparator, so one class sorts both list kinds. Names compare ignoring case, so "abc"
	 * and "ABC" are equal and, because Collections.sort is stable, keep their relative order.
	 * Mixed or other types compare as 0.
	 */
	private class AscNameComparator implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof app.cad.element.DxfLayer && o2 instanceof app.cad.element.DxfLayer)
			{
				return  ((app.cad.element.DxfLayer)o1).getName().compareToIgnoreCase(((app.cad.element.DxfLayer)o2).getName());
			}
			
			if (o1 instanceof WfsLayer && o2 instanceof WfsLayer)
			{
				return  ((WfsLayer)o1).getName().compareToIgnoreCase(((WfsLayer)o2).getName());
			}

			return 0;
		}
	}
	
	/**
	 * Same as AscNameComparator with the operands swapped, giving Z-to-A order; for example "b"
	 * sorts before "A".
	 */
	private class DescNameComparator implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof app.cad.element.DxfLayer && o2 instanceof app.cad.element.DxfLayer)
			{
				return  ((app.cad.element.DxfLayer)o2).getName().compareToIgnoreCase(((app.cad.element.DxfLayer)o1).getName());
			}
			
			if (o1 instanceof WfsLayer && o2 instanceof WfsLayer)
			{
				return  ((WfsLayer)o2).getName().compareToIgnoreCase(((WfsLayer)o1).getName());
			}

			return 0;
		}
	}
	
	@Override
	protected void onPrepareData()
	{
		
	}
	
	@Override
	protected void onResumeData()
	{
		
	}

	@Override
	protected void onRefreshData()
	{
		
	}
	
	private void refreshLayerList()
	{
		// Both lists are emptied first, so a refresh never keeps items from an earlier pass,
		// whichever branch fills them.
		layerItems.clear();
		wfsLayerItems.clear();
		
		if (layer instanceof DxfLayer)
		{
			// blNeedOpen becomes true if any item is hidden, and blNeedClose if any item is not
			// editable; with no items both stay false, so both icons show as selected.
			boolean blNeedOpen = false;
			boolean blNeedClose = false;
			for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
			{
				app.cad.element.DxfLayer item = ((DxfLayer) layer).getEntity(i);
				if (!item.isVisible())
				{
					blNeedOpen = true;
				}
				if (!item.isEditable2())
				{
					blNeedClose = true;
				}

				layerItems.add(item);
			}
			
			// With sortType 0 the items keep the order of getEntity.
			if (sortType == 1)
			{
				Collections.sort(layerItems, new AscNameComparator());
			}
			else if (sortType == 2)
			{
				Collections.sort(layerItems, new DescNameComparator());
			}

			// The lock icon is selected only when every item is editable, and the lock button
			// reads that state to choose between locking all and unlocking all. For example, 3
			// editable entities give selected=true and the unlock drawable.
			View view = findViewById(R.id.imageView_Lock);
			view.setSelected(!blNeedClose);
			view.setBackgroundResource(!blNeedClose ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

			view = findViewById(R.id.imageView_Display);
			view.setSelected(!blNeedOpen);
			view.setBackgroundResource(!blNeedOpen ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

			// Clears any highlighted row once the items have been rebuilt or reordered.
			adapter.setSelectedPosition(-1);
		}
		else if (layer instanceof WfsLayer2)
		{
			boolean blNeedOpen = false;
			boolean blNeedClose = false;
			// Items of this kind keep the order of getFeatureType; sortType is not applied in this
			// branch.
			for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
			{
				WfsLayer item = ((WfsLayer2) layer).getFeatureType(i);
				if (!item.isVisible())
				{
					blNeedOpen = true;
				}
				if (!item.isEditable())
				{
					blNeedClose = true;
				}

				wfsLayerItems.add(item);
			}
			
			View view = findViewById(R.id.imageView_Lock);
			view.setSelected(!blNeedClose);
			view.setBackgroundResource(!blNeedClose ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

			view = findViewById(R.id.imageView_Display);
			view.setSelected(!blNeedOpen);
			view.setBackgroundResource(!blNeedOpen ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

			adapter.setSelectedPosition(-1);
		}
		else if (layer instanceof com.melvilor.layer.WfsLayer)
		{
			boolean blNeedOpen = false;
			boolean blNeedClose = false;
			// Same collection pass as above, reading items through getLayer(i), and sorted
			// afterwards by sortType.
			for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
			{
				WfsLayer item = ((com.melvilor.layer.WfsLayer) layer).getLayer(i);
				if (!item.isVisible())
				{
					blNeedOpen = true;
				}
				if (!item.isEditable())
				{
					blNeedClose = true;
				}

				wfsLayerItems.add(item);
			}
			
			if (sortType == 1)
			{
				Collections.sort(wfsLayerItems, new AscNameComparator());
			}
			else if (sortType == 2)
			{
				Collections.sort(wfsLayerItems, new DescNameComparator());
			}

			View view = findViewById(R.id.imageView_Lock);
			view.setSelected(!blNeedClose);
			view.setBackgroundResource(!blNeedClose ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

			view = findViewById(R.id.imageView_Display);
			view.setSelected(!blNeedOpen);
			view.setBackgroundResource(!blNeedOpen ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

			adapter.setSelectedPosition(-1);
		}
		else {
			// Layers without sub-items show the plain form. The border field shows fillColor and
			// the fill field shows lineColor; saveSettings writes them back with the same pairing,
			// so the values round-trip.
			setViewText(R.id.textView_BorderColor, TextFormat.formatInt(layer.fillColor));
			setViewText(R.id.textView_FillColor, TextFormat.formatInt(layer.lineColor));
			CustomTextViewLayoutSelect viewSelect = findViewById(R.id.layoutSelect_FillTransparency);
			// Works because initView adds the 0–100 labels before calling this method; for
			// example, opacity 30 selects "30%".
			viewSelect.selectById(layer.opacity);
			// defaultMode holds the label choice, with -1 meaning labels off, so any value of 0 or
			// more checks the box.
			setCheckedState(R.id.checkButton_DisplayLabel, layer.defaultMode >= 0);
			
			viewSelect = findViewById(R.id.layoutSelect_DisplayLabel);
			viewSelect.selectById(layer.defaultMode);
			
			setViewText(R.id.textView_LabelColor, TextFormat.formatInt(layer.highlightColor));
		}
	}

	@Override
	protected void initView()
	{
		bindClickListener(R.id.button_Boundary, v -> showBoundaryInfo());

		// The "WfsLayer" extra picks which manager the position indexes into.
		position = getIntent().getIntExtra("Position", -1);
		if(getIntent().getBooleanExtra("WfsLayer", false))
		{
			layer = WfsLayerManager.getInstance().getLayer(position);
		}
		else {
			layer = LayerManager.getInstance().getLayer(position);
		}
		// A null layer closes the screen before any view that reads layer is set up.
		if (null == layer)
		{
			finish();

			return;
		}

		CustomInputView inputView = findViewById(R.id.inputViewCustom);
		// The custom input view is attached to the name field only when the layout contains it and
		// the settings report support.
		if (inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputView);
		}
		
		try
		{
			// The adapter type decides which item class getItem returns: WfsLayer for WFS and GML
			// layers, app.cad.element.DxfLayer otherwise. The casts in the toggle and editor methods depend on
			// this.
			if(adapter == null) {
				if (layer instanceof WfsLayer2 || layer instanceof com.melvilor.layer.WfsLayer) {
					adapter = new LayerListAdapter3(this, this, wfsLayerItems);
				} else {
					adapter = new LayerListAdapter(this, this, layerItems);
				}
				// Long press is turned off; rows are handled through the check, display and editor
				// callbacks below.
				adapter.setLongPressEnabled(false);
			}
		}
		catch (Exception e)
		{
			// On failure listView gets no adapter and the rest of initView is skipped, leaving the
			// form unfilled.
			e.printStackTrace();

			return;
		}

		listView.setAdapter(adapter);
		
		CustomTextViewLayoutSelect selectView = findViewById(R.id.layoutSelect_FillTransparency);
		// Each id equals its percentage, so opacity is stored as 0–100 in steps of 10; 50 is only
		// the preselection until refreshLayerList selects layer.opacity.
		selectView.addLabelWithId("0%", 0);
		selectView.addLabelWithId("10%", 10);
		selectView.addLabelWithId("20%", 20);
		selectView.addLabelWithId("30%", 30);
		selectView.addLabelWithId("40%", 40);
		selectView.addLabelWithId("50%", 50);
		selectView.addLabelWithId("60%", 60);
		selectView.addLabelWithId("70%", 70);
		selectView.addLabelWithId("80%", 80);
		selectView.addLabelWithId("90%", 90);
		selectView.addLabelWithId("100%", 100);
		selectView.selectById(50);

		bindClickListener(R.id.imageButton_Sort, v -> showSortDialog());
		
		// type
		switch (layer.getLayer())
		{
		case DATA_TYPE_FILE_SHP:
			{
				// Shapefiles offer their attribute field names as label choices; they are added
				// here before refreshLayerList selects one by layer.defaultMode.
				CustomTextViewLayoutSelect v = findViewById(R.id.layoutSelect_DisplayLabel);
				v.addLabelArray(((ShapefileLayer) layer).getFieldNames());
				v.setDefaultIndex(0);
				
				// Only polygon shapefiles show the border colour and transparency rows and get a
				// retitled fill colour row; other shape types keep those rows as the layout sets
				// them.
				if (((ShapefileLayer) layer).getShapeType() == EntityType.ENTITY_TYPE_SHP_POLYGON)
				{
					CustomTextViewLayoutColor c = findViewById(R.id.textView_FillColor);
					c.setTitle(getString(R.string.string_layer_fill_color));

					setViewVisibility(R.id.textView_BorderColor, View.VISIBLE);
					setViewVisibility(R.id.layoutSelect_FillTransparency, View.VISIBLE);
				}
				
				setViewVisibility(R.id.linearLayout_Shp, View.VISIBLE);
				// The export button shows only when shapefile export is enabled in AppUtils.
				setViewVisibility(R.id.button_Export, AppUtils.getInstance().isShapeExportEnabled() ? View.VISIBLE : View.GONE);
				
				break;
			}
		case DATA_TYPE_FILE_DXF:
		case DATA_TYPE_FILE_WFS:
		case DATA_TYPE_FILE_GML:
			{
				// These types show the sub-layer list in place of the single-layer form.
				setViewVisibility(R.id.linearLayout_Layer, View.GONE);
				setViewVisibility(R.id.linearLayout_DxfLayer, View.VISIBLE);
				
				// Master lock. If the icon is selected, meaning nothing is locked, every item is
				// locked; otherwise every locked item is unlocked. DXF items use the editable flag
				// and WFS items the selectable flag.
				bindClickListener(R.id.imageButton_Lock, v -> {
					View view = findViewById(R.id.imageView_Lock);
					if (layer instanceof DxfLayer)
					{
						if (view.isSelected())
						{
							// lock all
							for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
							{
								app.cad.element.DxfLayer item = ((DxfLayer) layer).getEntity(i);
								if (item.isEditable2())
								{
									item.setEditable(false);
								}
							}
						}
						else
						{
							// open all
							for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
							{
								app.cad.element.DxfLayer item = ((DxfLayer) layer).getEntity(i);
								if (!item.isEditable2())
								{
									item.setEditable(true);
								}
							}
						}
					}
					else if (layer instanceof WfsLayer2)
					{
						if (view.isSelected())
						{
							// lock all
							for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((WfsLayer2) layer).getFeatureType(i);
								if (item.isSelectable())
								{
									item.setSelectable(false);
								}
							}
						}
						else
						{
							// open all
							for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((WfsLayer2) layer).getFeatureType(i);
								if (!item.isSelectable())
								{
									item.setSelectable(true);
								}
							}
						}
					}
					else if (layer instanceof com.melvilor.layer.WfsLayer)
					{
						if (view.isSelected())
						{
							// lock all
							for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((com.melvilor.layer.WfsLayer) layer).getLayer(i);
								if (item.isSelectable())
								{
									item.setSelectable(false);
								}
							}
						}
						else
						{
							// open all
							for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((com.melvilor.layer.WfsLayer) layer).getLayer(i);
								if (!item.isSelectable())
								{
									item.setSelectable(true);
								}
							}
						}
					}
					
					// Rebuilds the list and both icons from the new item states.
					refreshLayerList();
				});						
				
				// Master display. A selected icon means every item is visible, so a press hides
				// all of them; otherwise every hidden item is shown.
				bindClickListener(R.id.imageButton_Display, v -> {
					View view = findViewById(R.id.imageView_Display);
					if (layer instanceof DxfLayer)
					{
						if (view.isSelected())
						{
							// hide all
							for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
							{
								app.cad.element.DxfLayer item = ((DxfLayer) layer).getEntity(i);
								if (item.isVisible())
								{
									item.setVisible(false);
								}
							}
						}
						else
						{
							// display all
							for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
							{
								app.cad.element.DxfLayer item = ((DxfLayer) layer).getEntity(i);
								if (!item.isVisible())
								{
									item.setVisible(true);
								}
							}
						}
					}
					else if (layer instanceof WfsLayer2)
					{
						if (view.isSelected())
						{
							// hide all
							for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((WfsLayer2) layer).getFeatureType(i);
								if (item.isVisible())
								{
									item.setVisible(false);
								}
							}
						}
						else
						{
							// display all
							for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((WfsLayer2) layer).getFeatureType(i);
								if (!item.isVisible())
								{
									item.setVisible(true);
								}
							}
						}
					}
					else if (layer instanceof com.melvilor.layer.WfsLayer)
					{
						if (view.isSelected())
						{
							// hide all
							for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((com.melvilor.layer.WfsLayer) layer).getLayer(i);
								if (item.isVisible())
								{
									item.setVisible(false);
								}
							}
						}
						else
						{
							// display all
							for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
							{
								WfsLayer item = ((com.melvilor.layer.WfsLayer) layer).getLayer(i);
								if (!item.isVisible())
								{
									item.setVisible(true);
								}
							}
						}
					}
					
					// Same redraw as the lock button, so the display icon flips to match.
					refreshLayerList();
				});						
				
				break;
			}
		case DATA_TYPE_FILE_TXT:
			{
				// Text layers hide the shapefile block; only polygon layers also get the fill and
				// border rows.
				setViewVisibility(R.id.linearLayout_Shp, View.GONE);
				
				if (!((EntityLayer) layer).isPolygon())
				{
					break;
				}
				
				CustomTextViewLayoutColor c = findViewById(R.id.textView_FillColor);
				c.setTitle(getString(R.string.string_layer_fill_color));

				setViewVisibility(R.id.textView_BorderColor, View.VISIBLE);
				setViewVisibility(R.id.layoutSelect_FillTransparency, View.VISIBLE);
				
				break;
			}
		default:
			{
				// All other types lose the fill colour row and the shapefile block.
				setViewVisibility(R.id.textView_FillColor, View.GONE);

				setViewVisibility(R.id.linearLayout_Shp, View.GONE);
				
				break;
			}
		}
		
		// The label choice and label colour rows follow the check state; saveSettings writes
		// defaultMode from the choice only while the box is checked.
		CustomCheckButton cb = findViewById(R.id.checkButton_DisplayLabel);
		cb.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				setViewVisibility(R.id.layoutSelect_DisplayLabel, isChecked ? View.VISIBLE : View.GONE);				
				setViewVisibility(R.id.textView_LabelColor, isChecked ? View.VISIBLE : View.GONE);
			}
		});

		// WFS layers have no boundary button; their data is loaded in the background
		if (layer instanceof WfsLayer2)
		{
			setViewVisibility(R.id.button_Boundary, View.GONE);
			
			// The load runs off the main thread, and nothing in this class waits for it to finish.
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					((WfsLayer2) layer).loadFeaturesFromServer();
				}
			});
			thread.start();
		}
		
		setViewText(R.id.editText_Name, layer.layerName);
		// The name stays editable unless the caller passes LayerSetting=false.
		setViewEnabled(R.id.editText_Name, getIntent().getBooleanExtra("LayerSetting", true));
		if (layer.filePath.endsWith(".temp"))
		{
			String path = layer.filePath;
			// Removes the 5-character ".temp" suffix so the shown path is the real file; for
			// example, "x/roads.shp.temp" becomes "x/roads.shp".
			path = path.substring(0, path.length() - 5);
			setViewText(R.id.editText_Path, FileStorageUtils.toDisplayPath(path));
		}
		else
		{
			setViewText(R.id.editText_Path, FileStorageUtils.toDisplayPath(layer.filePath));
		}

		// Runs last, after the transparency labels and field names exist, so its selectById calls
		// find their ids.
		refreshLayerList();
	}
	

	@Override
	public void selectExportFile()
	{
		// Opens the file picker at the project's export folder with one shp filter and a name
		// input; the result comes back under request code button_Export.
		Intent intent = new Intent(this, FileSelectActivity.class);
		ArrayList<String> itemList = new ArrayList<>();
		itemList.add(TextFormat.format2("%s(*.shp)", getString(R.string.label_format_name_shp)));
		intent.putExtra("InputNameEnable", true);
		intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
		intent.putStringArrayListExtra("FileFormatList", itemList);
		
		startActivityForResult(intent, R.id.button_Export);
	}

	@Override
	public void onItemChecked(int position)
	{
		if (layer instanceof DxfLayer)
		{
			// This cast matches the adapter that initView chose for this layer kind.
			app.cad.element.DxfLayer item = (app.cad.element.DxfLayer) adapter.getItem(position);
			item.setEditable(!item.isEditable2());
			
			adapter.setSelectedPosition(-1);

			// After one item flips, every item is rescanned to recompute the master lock icon
			// instead of rebuilding the list.
			boolean blNeedClose = false;
			for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
			{
				if (!((DxfLayer) layer).getEntity(i).isEditable2())
				{
					blNeedClose = true;
				}
			}

			View view = findViewById(R.id.imageView_Lock);
			view.setSelected(!blNeedClose);
			view.setBackgroundResource(!blNeedClose ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);
		}
		else if (layer instanceof WfsLayer2)
		{
			WfsLayer item = (WfsLayer) adapter.getItem(position);
			item.setSelectable(!item.isSelectable());
			
			adapter.setSelectedPosition(-1);

			boolean blNeedClose = false;
			for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
			{
				if (!((WfsLayer2) layer).getFeatureType(i).isSelectable())
				{
					blNeedClose = true;
				}
			}

			View view = findViewById(R.id.imageView_Lock);
			view.setSelected(!blNeedClose);
			view.setBackgroundResource(!blNeedClose ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);
		}
		else if (layer instanceof com.melvilor.layer.WfsLayer)
		{
			WfsLayer item = (WfsLayer) adapter.getItem(position);
			item.setSelectable(!item.isSelectable());
			
			adapter.setSelectedPosition(-1);

			boolean blNeedClose = false;
			for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
			{
				if (!((com.melvilor.layer.WfsLayer) layer).getLayer(i).isSelectable())
				{
					blNeedClose = true;
				}
			}

			View view = findViewById(R.id.imageView_Lock);
			view.setSelected(!blNeedClose);
			view.setBackgroundResource(!blNeedClose ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);
		}
	}

	@Override
	public void onDisplayToggled(int position)
	{
		if (layer instanceof DxfLayer)
		{
			app.cad.element.DxfLayer item = (app.cad.element.DxfLayer) adapter.getItem(position);
			item.setVisible(!item.isVisible());
			
			adapter.setSelectedPosition(-1);

			// One hidden item is enough to show the hide icon, which makes the next master press
			// display all items.
			boolean blNeedOpen = false;
			for (int i = 0; i < ((DxfLayer) layer).getEntityCount(); i++)
			{
				if (!((DxfLayer) layer).getEntity(i).isVisible())
				{
					blNeedOpen = true;
				}
			}

			View view = findViewById(R.id.imageView_Display);
			view.setSelected(!blNeedOpen);
			view.setBackgroundResource(!blNeedOpen ? R.drawable.icon_view_display : R.drawable.icon_view_hide);
		}
		else if (layer instanceof WfsLayer2)
		{
			WfsLayer item = (WfsLayer) adapter.getItem(position);
			item.setVisible(!item.isVisible());
			
			adapter.setSelectedPosition(-1);

			boolean blNeedOpen = false;
			for (int i = 0; i < ((WfsLayer2) layer).getLayerCount(); i++)
			{
				if (!((WfsLayer2) layer).getFeatureType(i).isVisible())
				{
					blNeedOpen = true;
				}
			}

			View view = findViewById(R.id.imageView_Display);
			view.setSelected(!blNeedOpen);
			view.setBackgroundResource(!blNeedOpen ? R.drawable.icon_view_display : R.drawable.icon_view_hide);
		}
		else if (layer instanceof com.melvilor.layer.WfsLayer)
		{
			WfsLayer item = (WfsLayer) adapter.getItem(position);
			item.setVisible(!item.isVisible());
			
			adapter.setSelectedPosition(-1);

			boolean blNeedOpen = false;
			for (int i = 0; i < ((com.melvilor.layer.WfsLayer) layer).getLayerCount(); i++)
			{
				if (!((com.melvilor.layer.WfsLayer) layer).getLayer(i).isVisible())
				{
					blNeedOpen = true;
				}
			}

			View view = findViewById(R.id.imageView_Display);
			view.setSelected(!blNeedOpen);
			view.setBackgroundResource(!blNeedOpen ? R.drawable.icon_view_display : R.drawable.icon_view_hide);
		}
	}

	/**
	 * Only controls that are visible are written back, so fields hidden for this layer type keep
	 * their current values. The fill colour field is likewise written whenever it is
	 * visible.
	 */
	@Override
	public void saveSettings()
	{
		// The name is always written back; the fields below are written only when their controls
		// are visible.
		layer.layerName = getTextValue(R.id.editText_Name);

		if (getViewVisibility(R.id.textView_BorderColor) == View.VISIBLE)
		{
			layer.fillColor = GeoMath.parseInt(getTextValue(R.id.textView_BorderColor));
		}

		if (getViewVisibility(R.id.textView_FillColor) == View.VISIBLE)
		{
			layer.lineColor = GeoMath.parseInt(getTextValue(R.id.textView_FillColor));
		}

		CustomTextViewLayoutSelect selectView = findViewById(R.id.layoutSelect_FillTransparency);
		if (selectView.getVisibility() == View.VISIBLE)
		{
			layer.opacity = selectView.getSelectedId();
		}

		// Label settings are saved only while the check button is visible; unchecked stores -1,
		// which refreshLayerList reads back as unchecked.
		if (getViewVisibility(R.id.checkButton_DisplayLabel) == View.VISIBLE)
		{
			if (getCheckedState(R.id.checkButton_DisplayLabel))
			{
				CustomTextViewLayoutSelect selectView2 = findViewById(R.id.layoutSelect_DisplayLabel);
				layer.defaultMode = selectView2.getSelectedId();
			}
			else
			{
				layer.defaultMode = -1;
			}

			layer.highlightColor = GeoMath.parseInt(getTextValue(R.id.textView_LabelColor));
		}

		setResult(100);
		
		// Hidden first because finish() only hides a visible input view and returns; without this
		// step, saving would leave the screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}
	
	@Override
	public void finish()
	{
		// 输入框在显示状态，先关闭输入框
		View customInputViewLayout = findViewById(R.id.inputViewCustom);
		// With the input view open, back or finish only closes that view; a second call then ends
		// the activity.
		if (customInputViewLayout != null && customInputViewLayout.getVisibility() == View.VISIBLE)
		{
			customInputViewLayout.setVisibility(View.GONE);

			return;
		}
		else
		{
			super.finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only result code 998 with data is handled; any other result is ignored.
		if(resultCode == 998 && intent != null) {
			// The mask compares only the low 16 bits, so 239, the request code from
			// openItemEditor, still matches if upper bits are set.
			if( (requestCode & 0xFFFF) == 239) {
				if (layer instanceof DxfLayer) {
					String entityName = intent.getStringExtra("LayerName");
					// Visible, Select, ConstantWidth and LineStyle are read, but only the name and
					// colour are written back to the item.
					int entityColor = intent.getIntExtra("LayerColor", -1);
					boolean entityVisible = intent.getBooleanExtra("Visible", true);
					boolean entityEditable = intent.getBooleanExtra("Select", true);
					double entityWidth = intent.getDoubleExtra("ConstantWidth", 0.0);
					short entityLineType = intent.getShortExtra("LineStyle", (short) 0);
					// A colour equal to the foreground colour is stored as the background colour.
					if (entityColor == SoftwareSettings.getInstance().getForegroundColor())
						entityColor = SoftwareSettings.getInstance().getBackgroundColor();
					int entityIndex = intent.getIntExtra("Position", -1);
					// A missing Position extra leaves the item unchanged and skips the refresh.
					if (entityIndex < 0)
						return;

					app.cad.element.DxfLayer item = (app.cad.element.DxfLayer) adapter.getItem(entityIndex);
					item.setLayerName(entityName);
					item.setColor(entityColor);
				}
				else if(layer instanceof WfsLayer2 || layer instanceof com.melvilor.layer.WfsLayer) {
					int entityIndex = intent.getIntExtra("Position", -1);
					if (entityIndex < 0)
						return;

					WfsLayer item = (WfsLayer) adapter.getItem(entityIndex);
					item.strokeColor = intent.getIntExtra("BorderColor", -16777216);
					item.fillColor = intent.getIntExtra("LayerColor", -16777216);
					// Defaults apply when an extra is missing; transparency defaults to (int)(0.5
					// × 100) = 50.
					item.fillTransparency = intent.getIntExtra("FillTransparency", (int) (0.5f * 100));
					item.labelIndex = intent.getIntExtra("LabelIndex", -1);
					item.labelColor = intent.getIntExtra("LabelColor", -16777216);

					// Editing the first item also sets the whole layer's line colour to that
					// item's fill colour.
					if(entityIndex == 0)
						layer.lineColor = item.fillColor;
				}

				// Redraws after either edit; for DXF items a new name can change the sorted order.
				refreshLayerList();
			}
			else {
				if(R.id.button_Export == requestCode) {
					// For export, the picker's RootPath extra is the target file path.
					String shareFileName = intent.getStringExtra("RootPath");

					// Message 1 sets the busy state on the main thread before the worker starts.
					messageHandler.sendEmptyMessage(1);

					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							boolean blResult = false;
							// Only shapefile layers export; any other layer reports failure
							// through message 8.
							if (layer instanceof ShapefileLayer) {
								blResult = ((ShapefileLayer) layer).exportShapefile(shareFileName);
							}

							Bundle bundle = new Bundle();
							bundle.putString("FileSharePath", shareFileName);
							Message msg = new Message();
							// Both 7 and 8 carry the path in the bundle, so the handler can offer
							// to share the file.
							msg.what = blResult ? 7 : 8;
							msg.setData(bundle);
							messageHandler.sendMessage(msg);
						}
					});
					thread.start();
				}

			}

		}

	}


	@Override
	public void openItemEditor(int position) {
		if (layer instanceof DxfLayer) {
			app.cad.element.DxfLayer item = (app.cad.element.DxfLayer) adapter.getItem(position);

			Intent intent = new Intent();
			intent.putExtra("Position", position);
			intent.putExtra("LayerName", item.getName());
			intent.putExtra("LayerColor", item.getColor());
			intent.putExtra("Visible", item.isVisible());
			intent.putExtra("Select", item.isEditable2());
			intent.putExtra("ConstantWidth", item.getLineWidth());
			intent.putExtra("LineStyle", item.getLineType());
			intent.putExtra("BackgroundLayer", true);
			intent.setClass(this, CreateCadLayerActivity.class);

			startActivityForResult(intent, 239);
		} else if (layer instanceof WfsLayer2 || layer instanceof com.melvilor.layer.WfsLayer) {
			WfsLayer item = (WfsLayer) adapter.getItem(position);

			Intent intent = new Intent();
			intent.putExtra("Position", position);
			intent.putExtra("LayerName", item.getName());
			intent.putExtra("EntityType", item.getEntityType().getCode());
			intent.putExtra("BorderColor", item.strokeColor);
			intent.putExtra("LayerColor", item.fillColor);
			intent.putExtra("FillTransparency", item.fillTransparency);
			intent.putExtra("LabelIndex", item.labelIndex);
			intent.putExtra("LabelColor", item.labelColor);
			// The item's attribute names go to the WFS editor as the field list.
			intent.putExtra("FieldNameList", item.getAttributes());
			intent.setClass(this, WfsLayerConfigActivity.class);

			startActivityForResult(intent, 239);
		}
	}

	/**
	 * Grid callbacks this screen does not use.
	 */
	@Override
	protected void onIndexChanged(int checkedId) {

	}

	@Override
	protected void onSelectionChanged(ArrayList<Integer> index){

	}

	@Override
	protected void onPageChanged(int pageNo) {
		
	}

	@Override
	protected void onItemAction(int index)
	{

	}
	

    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread; export workers post here so that UI work stays on that thread.
     */
    private Handler	messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// Export has started, so the busy state is set to true until message 7 or 8 clears
				// it.
				onAdjustStateChanged(true);

				break;
			case 7:
				// On success, a non-empty path that is not on USB storage gets a share prompt
				// instead of the success toast; any other path gets only the toast.
				onAdjustStateChanged(false);

				String sharePath = msg.getData().getString("FileSharePath");
				if (sharePath != null && !UsbFileUtils.isUsbPath(sharePath))
				{
					if (sharePath.length() > 0)
					{
						LinearLayout viewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

						TextView textView = (TextView) viewLayout.findViewById(R.id.textView_Message);
						textView.setText(R.string.string_prompt_export_file_and_share);

						final CheckBox checkBox = (CheckBox) viewLayout.findViewById(R.id.checkBox_Affirm);
						// The checkbox starts from the saved share-app setting; its state is saved
						// only when Yes is pressed.
						checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
						checkBox.setText(getString(R.string.string_share_third_party_software));

						MessageDialog messageDialog = new MessageDialog(EditLayersConfigActivity.this, viewLayout, EditLayersConfigActivity.this.getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no));
						// 设置对话框回调按钮事件监听器
						messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
                        {
							@Override
							public void onPositiveClick(View button, DialogInterface dialog, int which)
							{
								// yes
                                if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
                                {
                                    SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
                                    SoftwareSettings.getInstance().saveConfig();
                                }
								
								if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
								{
									SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
									SoftwareSettings.getInstance().saveConfig();
								}

								// With the setting off, the app's own upload screen opens; with it
								// on, the file goes to other apps through a chooser.
								if (!SoftwareSettings.getInstance().isExportShareApp())
								{
									Intent intent = new Intent();
									intent.setClass(EditLayersConfigActivity.this, ShareDataUploadActivity.class);
									intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
									intent.putExtra("ShareFilePath", sharePath);
									startActivity(intent);
								}
								else
								{
									Intent intent = new Intent(android.content.Intent.ACTION_SEND);
									if (sharePath.endsWith(".jpg"))
									{
										intent.setType("image/*");
									}
									else
									{
										intent.setType("*/*");
									}
									intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The stream extra holds the URI that AppUtils.getFileUri
									// builds for the exported file.
									intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(EditLayersConfigActivity.this, new File(sharePath)));
									startActivity(Intent.createChooser(intent, getTitle()));
								}
							}

							// No does nothing and leaves the saved setting unchanged.
							@Override
							public void onNegativeClick(View button, DialogInterface dialog, int which)
							{
								// no

							}
						});
						messageDialog.showQuietly();
						
						// This break skips the success toast below, since the prompt takes its
						// place.
						break;
					}
				}

				showMessageById(R.string.string_prompt_export_file_succeed);

				break;
			case 8:
				// Failure clears the busy state and shows the error toast.
				onAdjustStateChanged(false);
				
				showMessageById(R.string.string_prompt_export_file_failed);

				break;

			default:
				break;
			}
		}
	};

}
