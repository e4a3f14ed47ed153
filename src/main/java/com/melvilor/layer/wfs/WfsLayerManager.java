/*
 * Keeps one ordered list of WFS map layers for the app and stores it in a project config file.
 * getInstance builds the single instance and then runs loadConfig, which first adds built-in
 * layers for some app IDs and then merges the entries read from ConfigWfsLayer.ini; saveConfig
 * writes the whole list back under numbered keys that start at 1. New layers arrive through
 * addLayer or parseLayers, and a layer is skipped if its path duplicates an existing one or if it
 * fails to load. The order of the list matters: draw, hitTest, hitTestRect and hitTestList walk it
 * from front to back, while hitTestFeature walks it from back to front. Each view-facing method
 * returns early, with nothing drawn or found, when the view or its bounds are null, when the debug
 * draw flag is set, or when the view is an MxCadView.
 */
package com.melvilor.layer.wfs;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.DrawPanelView;

import java.util.ArrayList;

import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

public class WfsLayerManager {
	/**
	 * The same PropertyFile object serves both loadConfig and saveConfig, so a save writes over
	 * the keys that the last load read in.
	 */
	private PropertyFile	iniFile = new PropertyFile();
	/**
	 * The list order is the draw order and sets which layer wins a hit; moveLayerUp and
	 * moveLayerDown change it.
	 */
	private ArrayList<WfsLayer2>	layers = new ArrayList<WfsLayer2>();

	static WfsLayerManager instance = null;

	// 对象实例化
	@SuppressLint("UseSparseArrays")
	public static WfsLayerManager getInstance() {
		if (null == instance) {
			instance = new WfsLayerManager();
			instance.loadConfig();
		}

		return instance;
	}
	
	/**
	 * For the three known app IDs, this replaces the list with the same two preset layers. Each
	 * preset gets its path and name, then restore and load; the list is filled whatever load
	 * returns. The MERIDIAN and TERSUS cases do this only when online use is enabled; otherwise,
	 * and for any other app ID, the list is left as loadConfig cleared it.
	 */
	private void loadDefaultLayers() {
		switch (AppUtils.getAppId()) {
		case APP_ID_SURVEY_K_PAD:
		{
			layers.clear();
			
			WfsLayer2 featureLayer2 = new WfsLayer2();
			featureLayer2.filePath = "https://api.vworld.kr/ned/wfs/getLgstspSpceWFS?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&DOMAIN=https://gis-portal.example/&KEY=YOUR_VWORLD_KEY_1&srsName=EPSG:4326&TYPENAME=dt_d007";
			featureLayer2.layerName = "지적도근점";
			featureLayer2.restore("dt_d007,dt_d007,1,1,-10027162,-10040065,80,5,-39373");
			featureLayer2.load();
			
			layers.add(featureLayer2);
			
			featureLayer2 = new WfsLayer2();
			featureLayer2.filePath = "http://api.vworld.kr/req/wfs?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&EXCEPTIONS=text/xml&OUTPUT=GML2&domain=https://gis-portal.example/&key=YOUR_VWORLD_KEY_1&srsName=EPSG:4326&TYPENAME=lp_pa_cbnd_bubun";
			featureLayer2.layerName = "연속지적도";
			featureLayer2.restore("lp_pa_cbnd_bubun,연속지적도,1,1,-10027162,-10040065,80,1,-39373");
			featureLayer2.load();
			
			layers.add(featureLayer2);
			
			break;
		}
		case APP_ID_SURVEY_MERIDIAN:
		{
			if (!AppUtils.isOnlineEnabled()) {
				break;
			}
			
			layers.clear();
			
			WfsLayer2 featureLayer2 = new WfsLayer2();
			featureLayer2.filePath = "https://api.vworld.kr/ned/wfs/getLgstspSpceWFS?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&DOMAIN=https://gis-portal.example/&KEY=YOUR_VWORLD_KEY_1&srsName=EPSG:4326&TYPENAME=dt_d007";
			featureLayer2.layerName = "지적도근점";
			featureLayer2.restore("dt_d007,dt_d007,1,1,-10027162,-10040065,80,5,-39373");
			featureLayer2.load();
			
			layers.add(featureLayer2);
			
			featureLayer2 = new WfsLayer2();
			featureLayer2.filePath = "http://api.vworld.kr/req/wfs?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&EXCEPTIONS=text/xml&OUTPUT=GML2&domain=https://gis-portal.example/&key=YOUR_VWORLD_KEY_1&srsName=EPSG:4326&TYPENAME=lp_pa_cbnd_bubun";
			featureLayer2.layerName = "연속지적도";
			featureLayer2.restore("lp_pa_cbnd_bubun,연속지적도,1,1,-10027162,-10040065,80,1,-39373");
			featureLayer2.load();
			
			layers.add(featureLayer2);
			
			break;
		}
		case APP_ID_SURVEY_TERSUS:
		{
			if (!AppUtils.isOnlineEnabled()) {
				break;
			}

			layers.clear();

			WfsLayer2 featureLayer2 = new WfsLayer2();
			featureLayer2.filePath = "https://api.vworld.kr/ned/wfs/getLgstspSpceWFS?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&DOMAIN=https://gis-portal.example/&KEY=YOUR_VWORLD_KEY_2&srsName=EPSG:4326&TYPENAME=dt_d007";
			featureLayer2.layerName = "지적도근점";
			featureLayer2.restore("dt_d007,dt_d007,1,1,-10027162,-10040065,80,5,-39373");
			featureLayer2.load();

			layers.add(featureLayer2);

			featureLayer2 = new WfsLayer2();
			featureLayer2.filePath = "http://api.vworld.kr/req/wfs?SERVICE=WFS&REQUEST=GetFeature&VERSION=1.1.0&EXCEPTIONS=text/xml&OUTPUT=GML2&domain=https://gis-portal.example/&key=YOUR_VWORLD_KEY_2&srsName=EPSG:4326&TYPENAME=lp_pa_cbnd_bubun";
			featureLayer2.layerName = "연속지적도";
			featureLayer2.restore("lp_pa_cbnd_bubun,연속지적도,1,1,-10027162,-10040065,80,1,-39373");
			featureLayer2.load();

			layers.add(featureLayer2);

			break;
		}
		default:
			break;
		}

	}

	/**
	 * Rejects the layer if its path matches an existing one, ignoring case, or if load returns
	 * false. In either case the list is unchanged and false is returned.
	 */
	public boolean addLayer(WfsLayer2 layer) {
		// 检查是否存在相同图层路径
		for (int i = 0; i < layers.size(); i++) {
			if (layers.get(i).filePath.compareToIgnoreCase(layer.filePath) == 0) {
				return false;
			}
		}

		if (!layer.load()) {
			return false;
		}

		layers.add(layer);

		return true;
	}
	
	/**
	 * Unloads each layer but keeps it in the list, so the layers stay configured and can load
	 * their data again.
	 */
	public void refreshLayers() {
		for (int i = 0; i < layers.size(); i++) {
			layers.get(i).unload();
		}
	}
	
	/**
	 * Adds up the feature counts of the visible layers only, so hidden layers that hold data still
	 * give false.
	 */
	public boolean hasVisibleFeatures() {
		int count = 0;
		for (int i = 0; i < layers.size(); i++) {
			if (layers.get(i).visible) {
				count += layers.get(i).getFeatureCount();
			}
		}
		return count > 0;
	}
	
	public boolean isAnyDisplayed() {
		for (int i = 0; i < layers.size(); i++) {
			if (layers.get(i).visible) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for an index outside 0 to size-1 instead of throwing.
	 */
	public WfsLayer2 getLayer(int index) {
		if (index < 0 || index >= layers.size()) {
			return null;
		}

		return layers.get(index);
	}

	/**
	 * Takes one of two text formats. If the text starts with '#', it holds '#'-separated records
	 * with '|'-separated fields that include username and password. Otherwise it is one flat '|'
	 * list of 8 fields per layer. Every parsed layer goes through addLayer, so duplicates and
	 * layers that fail to load are dropped, and the list is saved at the end either way.
	 */
	public void parseLayers(final String strLayerInfo) {
		DelimitedRecord dataLine = new DelimitedRecord();
		if (strLayerInfo.indexOf('#') == 0) {
			DelimitedRecord recordList = new DelimitedRecord();
			
			int recordCount = recordList.split(strLayerInfo, "#");
			for (int i = 0; i < recordCount; ++i) {
				int nColumn = dataLine.split(recordList.getString(i), "\\|");
				if (nColumn >= 8) {
					WfsLayer2 wfsLayerInfo = new WfsLayer2();
					wfsLayerInfo.layerName = dataLine.getString(0);
					wfsLayerInfo.username = dataLine.getString(1);
					wfsLayerInfo.password = dataLine.getString(2);
					wfsLayerInfo.filePath = dataLine.getString(3);
					wfsLayerInfo.restore(dataLine.getString(4));
					wfsLayerInfo.lineColor = dataLine.getInt(5);
					wfsLayerInfo.fillColor = dataLine.getInt(6);
					wfsLayerInfo.opacity = dataLine.getInt(7);
					wfsLayerInfo.defaultMode = dataLine.getInt(8);
					wfsLayerInfo.highlightColor = dataLine.getInt(9);
					
					addLayer(wfsLayerInfo);
				}
			}
		} else {
			final int	EVERY_COLUMNS = 8;
			
			int nColumn = dataLine.split(strLayerInfo, "\\|");
			// The loop steps 8 fields at a time and starts a new layer while index < nColumn - 2.
			// For 16 fields it starts at index 0 and at index 8, since 8 < 14, which gives two
			// layers.
			for (int index = 0; index < nColumn - 2; index += EVERY_COLUMNS) {
				WfsLayer2 pLayer = new WfsLayer2();
				pLayer.layerName = dataLine.getString(index);
				pLayer.filePath = dataLine.getString(index + 1);
				pLayer.restore(dataLine.getString(index + 2));
				pLayer.lineColor = dataLine.getInt(index + 3);
				pLayer.fillColor = dataLine.getInt(index + 4);
				pLayer.opacity = dataLine.getInt(index + 5);
				pLayer.defaultMode = dataLine.getInt(index + 6);
				pLayer.highlightColor = dataLine.getInt(index + 7);

				addLayer(pLayer);
			}
		}

		saveConfig();
	}

	/**
	 * Returns false when the ini file cannot be loaded, but the built-in layers from
	 * loadDefaultLayers are already in the list by then. An ini entry whose path matches a
	 * built-in layer, ignoring case, updates that layer's settings but keeps its name.
	 */
	public boolean loadConfig() {
		layers.clear();
		loadDefaultLayers();

		String strIniFile = ProjectManager.getInstance().getConfigDir() + "/ConfigWfsLayer.ini";
		if (!iniFile.load(strIniFile)) {
			return false;
		}

		iniFile.getString("[Version]");

		int layerCount = iniFile.getInt("[WfsItemCount]");
		for (int i = 0; i < layerCount; ++i) {
			String strWfsLayerItem = iniFile.getString(TextFormat.format2("[WfsPathName%d]", i + 1));
			
			WfsLayer2	layerItem = null;
			for (int nLayer = 0; nLayer < layers.size(); ++nLayer) {
				if (strWfsLayerItem.equalsIgnoreCase(layers.get(nLayer).filePath)) {
					layerItem = layers.get(nLayer);
					break;
				}
			}
			
			boolean newItem = false;
			if (layerItem == null) {
				layerItem = new WfsLayer2();
				newItem = true;
			}
			
			if(layerItem != null) {
				layerItem.filePath = strWfsLayerItem;
				if (newItem) {
					layerItem.layerName = iniFile.getString(TextFormat.format2("[LayerName%d]", i + 1));
				}
				layerItem.username = iniFile.getString(TextFormat.format2("[UserName%d]", i + 1));
				layerItem.password = iniFile.getString(TextFormat.format2("[Password%d]", i + 1));
				layerItem.visible = iniFile.getBoolean(TextFormat.format2("[Display%d]", i + 1));
				layerItem.fillColor = iniFile.getInt(TextFormat.format2("[BorderColor%d]", i + 1));
				// The color keys are read crosswise, BorderColor into fillColor and FillColor into
				// lineColor, in the same way saveConfig writes them, so the values return to the
				// same fields after a save and load.
				layerItem.lineColor = iniFile.getInt(TextFormat.format2("[FillColor%d]", i + 1));
				// Opacity falls back to 50 when the key is absent.
				layerItem.opacity = iniFile.getIntOr(TextFormat.format2("[FillTransparency%d]", i + 1), 50);
				layerItem.defaultMode = iniFile.getInt(TextFormat.format2("[LabelIndex%d]", i + 1));
				layerItem.highlightColor = iniFile.getInt(TextFormat.format2("[LabelColor%d]", i + 1));
				layerItem.selectable = iniFile.getBoolean(TextFormat.format2("[LayerSelect%d]", i + 1));
				layerItem.restore(iniFile.getString(TextFormat.format2("[LayerConfig%d]", i + 1)));
				
				// Only layers created from the ini are loaded and added here, and they are added
				// only if load succeeds. Matched built-in layers are already in the list.
				if (newItem) {
					if (layerItem.load()) {
						layers.add(layerItem);
					}
				}

			}
		}
		
		return true;
	}

	/**
	 * The valid range is 0 to size-2, because the last layer cannot move down. For example, with
	 * [A,B,C], moveLayerDown(1) gives [A,C,B].
	 */
	public boolean moveLayerDown(int layerIndex) {
		if (layerIndex < 0 || layerIndex >= layers.size() - 1) {
			return false;
		}

		WfsLayer2 itemLayer = layers.get(layerIndex);
		layers.remove(layerIndex);
		layers.add(layerIndex + 1, itemLayer);

		return true;
	}

	/**
	 * Moves the layer at layerIndex up by taking out the layer above it and reinserting that one
	 * at layerIndex. For example, with [A,B,C], moveLayerUp(2) removes B to leave [A,C], then
	 * inserts B at 2, which gives [A,C,B].
	 */
	public boolean moveLayerUp(int layerIndex) {
		if (layerIndex < 1 || layerIndex >= layers.size()) {
			return false;
		}

		WfsLayer2 itemLayer = layers.get(layerIndex - 1);
		layers.remove(layerIndex - 1);
		layers.add(layerIndex, itemLayer);

		return true;
	}
	
	/**
	 * Turns the canvas clip rectangle into map-coordinate bounds once, then lets each layer draw
	 * itself against those bounds in list order. Visibility is not checked here.
	 */
	public void draw(Canvas g, MapViewport view, float zoomValue) {
		if (view == null || view.getViewBounds() == null) {
			return;
		}
		
		if (DrawPanelView.debugDrawEnabled) {
			return;
		}
		
		if (view instanceof MxCadView) {
			return;
		}
		
		double[] viewArea = view.rectToCoordBounds(g.getClipBounds());
		for (int i = 0; i < layers.size(); ++i) {
			WfsLayer2	layerItem = layers.get(i);
			
			layerItem.drawOn(g, view, zoomValue, viewArea);
		}
	}

	/**
	 * Unloads the layer before taking it out of the list. The config file is not updated until
	 * saveConfig is called.
	 */
	public boolean removeLayer(int layerIndex) {
		if(layerIndex < 0) {
			return false;
		}
		
		if (layerIndex >= layers.size()) {
			return false;
		}

		
		WfsLayer2 layerItem = layers.get(layerIndex);
		layerItem.unload();
		layers.remove(layerIndex);
		
		return true;
	}

	/**
	 * Writes a key set numbered from 1 for each layer, plus a version and a count. loadConfig
	 * reads only as many layers as that count says.
	 */
	public void saveConfig() {
		String strIniFile = ProjectManager.getInstance().getConfigDir() + "/ConfigWfsLayer.ini";

		iniFile.putString("[Version]", "V1.0.0");

		iniFile.putInt("[WfsItemCount]", layers.size());
		for (int i = 0; i < layers.size(); ++i) {
			WfsLayer2	layerItem = layers.get(i);
			
			iniFile.putInt(TextFormat.format2("[DataType%d]", i + 1), layerItem.getLayer().getCode());
			iniFile.putString(TextFormat.format2("[WfsPathName%d]", i + 1), layerItem.filePath);
			iniFile.putString(TextFormat.format2("[LayerName%d]", i + 1), layerItem.layerName);			
			iniFile.putString(TextFormat.format2("[UserName%d]", i + 1), layerItem.username);
			iniFile.putString(TextFormat.format2("[Password%d]", i + 1), layerItem.password);
			iniFile.putInt(TextFormat.format2("[Display%d]", i + 1), layerItem.visible ? 1 : 0);
			iniFile.putInt(TextFormat.format2("[BorderColor%d]", i + 1), layerItem.fillColor);
			iniFile.putInt(TextFormat.format2("[FillColor%d]", i + 1), layerItem.lineColor);
			iniFile.putInt(TextFormat.format2("[FillTransparency%d]", i + 1), layerItem.opacity);
			iniFile.putInt(TextFormat.format2("[LabelIndex%d]", i + 1), layerItem.defaultMode);
			iniFile.putInt(TextFormat.format2("[LabelColor%d]", i + 1), layerItem.highlightColor);
			iniFile.putBoolean(TextFormat.format2("[LayerSelect%d]", i + 1), layerItem.selectable);
			iniFile.putString(TextFormat.format2("[LayerConfig%d]", i + 1), layerItem.serialize());
		}

		iniFile.save(strIniFile);
	}
	
	/**
	 * Builds a touch area from the screen point, using the view's point size as the radius, and
	 * returns a reference to the first match from the first layer in list order that has one. It
	 * returns null when nothing is hit.
	 */
	public EntityRef hitTest(final PointF screePoint, MapViewport view) {
		EntityRef	entityResult = null;
		
		if (view == null || view.getViewBounds() == null) {
			return entityResult;
		}
		
		if (DrawPanelView.debugDrawEnabled) {
			return entityResult;
		}
		
		if (view instanceof MxCadView) {
			return entityResult;
		}
		
		float posRadius = view.getPointSize();
	    double[]	ptExtent = view.getTouchArea(screePoint.x, screePoint.y,	posRadius);

		for (int i = 0; i < layers.size(); i++) {
			GraphicElement	wfsLayerItem = layers.get(i);
			CadEntity cadEntity = wfsLayerItem.findNodeAt(ptExtent[0], ptExtent[2], ptExtent[1], ptExtent[3]);
			if (cadEntity != null) {
				entityResult = new EntityRef();
				entityResult.style = wfsLayerItem;
				entityResult.entity = cadEntity;
				
				break;
			}
		}

		return entityResult;
	}
	
	/**
	 * Collects matches from every layer into one list, which is empty rather than null when
	 * nothing is found.
	 */
	public ArrayList<EntityRef> hitTestRect(final PointF screePointBegin, final PointF screePointEnd, MapViewport view) {
		ArrayList<EntityRef> objectArrayLayers = new ArrayList<EntityRef>();
		
		if (view == null || view.getViewBounds() == null) {
			return objectArrayLayers;
		}
		
		if (DrawPanelView.debugDrawEnabled) {
			return objectArrayLayers;
		}
		
		if (view instanceof MxCadView) {
			return objectArrayLayers;
		}
		
		float offset = view.getPointSize();
		// 选择框过小时按点选半径扩展（直接修改传入的点）
		if (Math.abs(screePointBegin.x - screePointEnd.x) < offset) {
			screePointBegin.x -= offset;
			screePointEnd.x = screePointBegin.x + 2.0f * offset;
		}
		if (Math.abs(screePointBegin.y - screePointEnd.y) < offset) {
			screePointBegin.y -= offset;
			screePointEnd.y = screePointBegin.y + 2.0f * offset;
		}
	    
		// Min and max order the corners, so a drag in any direction gives a valid Rect.
		Rect caption = new Rect((int)Math.min(screePointBegin.x, screePointEnd.x),	(int)Math.min(screePointBegin.y, screePointEnd.y), (int)Math.max(screePointBegin.x, screePointEnd.x), (int)Math.max(screePointBegin.y, screePointEnd.y));
	    double[]	ptBounds = view.rectToCoordBounds(caption);
				
		for (int nLayer = 0; nLayer < layers.size(); ++nLayer) {
			AbstractLayer abstractLayerItem = layers.get(nLayer);
			
			ArrayList<EntityRef> objFindArray = abstractLayerItem.findNodesIn(ptBounds[0], ptBounds[2], ptBounds[1], ptBounds[3]);
			if (objFindArray != null) {
				objectArrayLayers.addAll(objFindArray);
			}
		}
		
	    return objectArrayLayers;
	}
	
	/**
	 * Uses the same touch area as hitTest but gathers area matches from all layers instead of
	 * stopping at the first one.
	 */
	public ArrayList<EntityRef> hitTestList(final PointF screePoint, MapViewport view) {
		ArrayList<EntityRef> objectArrayLayers = new ArrayList<EntityRef>();
		
		if (view == null || view.getViewBounds() == null) {
			return objectArrayLayers;
		}
		
		if (DrawPanelView.debugDrawEnabled) {
			return objectArrayLayers;
		}
		
		if (view instanceof MxCadView) {
			return objectArrayLayers;
		}
		
		float posRadius = view.getPointSize();
	    double[]	ptExtent = view.getTouchArea(screePoint.x, screePoint.y,	posRadius);
    
		for (int nLayer = 0; nLayer < layers.size(); ++nLayer) {
			AbstractLayer abstractLayerItem = layers.get(nLayer);
			
			ArrayList<EntityRef> objFindArray = abstractLayerItem.findNodesIn(ptExtent[0], ptExtent[2], ptExtent[1], ptExtent[3]);
			if (objFindArray != null) {
				objectArrayLayers.addAll(objFindArray);
			}
		}
		
	    return objectArrayLayers;
	}

	/**
	 * Walks the layers from last to first, so a later layer in the list takes priority, and
	 * returns the first point found, or null.
	 */
	public Point3D hitTestFeature(PointF screePoint, MapViewport view) {
		if (view == null || view.getViewBounds() == null) {
			return null;
		}
		
		if (DrawPanelView.debugDrawEnabled) {
			return null;
		}
		
		if (view instanceof MxCadView) {
			return null;
		}

		// Uses a fixed 6 dp radius while the overlay is being dragged, and the view's point size
		// otherwise.
		float posRadius = SurveyOverlayDrawer.isDragged() ? AppUtils.dpToPx(6) : view.getPointSize();
	    double[]	ptExtent = view.getTouchArea(screePoint.x, screePoint.y,	posRadius);
		
		for (int nLayer = layers.size() - 1; nLayer >= 0; --nLayer) {
			WfsLayer2	wfsLayerItem = layers.get(nLayer);
			Point3D ptResult = wfsLayerItem.findPoint(ptExtent[0], ptExtent[2], ptExtent[1], ptExtent[3]);
			if (ptResult != null) {
				return ptResult;
			}
		}
		
		return null;
	}

	public int getLayerCount() {
		return layers.size();
	}
	
	/**
	 * Converts the two NEH corners at height 0 to latitude and longitude, then passes the ordered
	 * min and max values to the visible layers, so the corners can be given in any order.
	 */
	public void setLayersBounds(final double e1, final double e2, final double n1, final double n2) {
		tagBLHCoord blh1 = CoordSystemSetting.getInstance().nehToBlh(n1, e1, 0.0);
		tagBLHCoord blh2 = CoordSystemSetting.getInstance().nehToBlh(n2, e2, 0.0);
		for (int i = 0; i < layers.size(); i++) {
			WfsLayer2 layer = layers.get(i);
			
			if (layer.visible) {
				layer.loadByExtent(Math.min(blh1.getLatitude(), blh2.getLatitude()),
						Math.min(blh1.getLongitude(), blh2.getLongitude()),
						Math.max(blh1.getLatitude(), blh2.getLatitude()),
						Math.max(blh1.getLongitude(), blh2.getLongitude()));
			}
		}		
	}
}
