/*
 * Represents a point element with a label and an optional attribute reader, drawn as the
 * configured CAD point symbol. Coordinate conversion is applied lazily: applyCoordinateConvert
 * stores a converted copy in ptModified, and while it is set getElement and getCenter return that
 * copy. Drawing, labels and detail rows therefore all follow the converted position. The attribute
 * reader is supplied via setDbfReader and queried with this element's handle as the record index.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.map.shapelib.CDbfReader;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShpPointElement extends CadPointElement {

	/**
	 * -1 until setLabel supplies an index; the text is drawn by drawLabel and also returned by
	 * getCode.
	 */
	private int labelIndex = -1;
	private String labelText = "";
	private CDbfReader dbfReader = null;

	// 转换坐标系时重缓存的缓冲临时点坐标
	private Point3D ptModified = null;

	/**
	 * Draws the configured point style at the point from getElement, so the converted copy is used
	 * when present. The symbol size is converted from map units to pixels. The colour override is
	 * skipped when drawing as selected.
	 */
	@Override
	public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean bSelect) {
		if (!isReady())
			return;

		int colorBackup = Color.BLACK;
        if (colorIndex != 0 && !bSelect) {
			colorBackup = paint.getColor();
            if (colorIndex == mapViewport.getBackgroundColor()) {
                paint.setColor(mapViewport.getForegroundColor());
            } else {
                paint.setColor(colorIndex);
            }
        }

		Point3D point = (Point3D) getElement(0);
		mapViewport.toScreen(point.north, point.east, screenX, screenY);

        float xSize = mapViewport.sizeToPixels(CadConfig.getInstance().getPointSymbolSize());

        PointStyleView.drawPointSymbol(canvas, screenX[0], screenY[0], paint, CadConfig.getInstance().getPointStyle(), xSize);

        //恢复当前实体选择颜色
        if (colorIndex != 0 && !bSelect)
        	paint.setColor(colorBackup);
	}

	/**
	 * With bToBlh true, the stored point goes through the current coordinate system's toNeh. With
	 * bToBlh false and a converter, the point is turned into latitude/longitude/altitude by that
	 * converter, then back to plane coordinates by the current system. A null converter drops the
	 * copy. A copy is computed only when none exists, so repeated calls do not convert twice, and
	 * bounds are recalculated whenever the copy changes.
	 */
	@Override
	public void applyCoordinateConvert(boolean bToBlh, CCoordinateConvert coordinateConvert) {
		if (bToBlh) {
			if (null == ptModified) {
                // elements is read directly rather than through getElement, so conversion always
                // starts from the stored point, not the cached copy.
                Point3D point = (Point3D) elements.get(0);
                tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNeh(point.north, point.east, point.height);
				this.ptModified = new Point3D();
				this.ptModified.north = nehCoord.getNorth();
				this.ptModified.east = nehCoord.getEast();
				this.ptModified.height = nehCoord.getHeight();
                
				this.recalcBounds();
			}
		} else {
			if (null == coordinateConvert) {
				if (null != ptModified) {
					this.ptModified = null;
					this.recalcBounds();
				}
			} else {
				if (null == ptModified) {
					Point3D point = (Point3D) elements.get(0);

					tagNEhCoord nehCoord = new tagNEhCoord();
					nehCoord.setNorth(point.north);
					nehCoord.setEast(point.east);
					nehCoord.setHeight(point.height);
					tagBLHCoord blhCoord = new tagBLHCoord();
					coordinateConvert.nehToBlh(nehCoord, blhCoord);
					nehCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());
					this.ptModified = new Point3D();
					this.ptModified.north = nehCoord.getNorth();
					this.ptModified.east = nehCoord.getEast();
					this.ptModified.height = nehCoord.getHeight();
					this.recalcBounds();
				}
			}
		}
	}

	public int getLabelIndex() {
		return labelIndex;
	}

	/**
	 * Draws labelText with its baseline 0.3 of the text size above the projected point, using
	 * local arrays instead of the shared screen buffers.
	 */
	public void drawLabel(Canvas canvas, MapViewport mapViewport, Paint paint) {
		if (!isReady())
			return;

		float[] screenX = new float[1];
		float[] screenY = new float[1];
		Point3D point3d = (Point3D) getElement(0);
		mapViewport.toScreen(point3d.north, point3d.east, screenX, screenY);
		canvas.drawText(labelText, screenX[0], screenY[0] - paint.getTextSize() * 0.3f, paint);
	}

	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_SHP_POINT;
	}

	public void setDbfReader(CDbfReader dbfReader) {
		this.dbfReader = dbfReader;
	}

	public void setLabel(String strLabel, int labelIndex) {
		this.labelIndex = labelIndex;
		this.labelText = strLabel;
	}

	@Override
	public Point3D getCenter() {
		if (null != ptModified)
			return ptModified;

		return super.getCenter();
	}

	/**
	 * Any index returns the converted copy while it exists.
	 */
	@Override
	public AbstractPoint getElement(int index) {
		if (null != ptModified)
			return ptModified;

		return super.getElement(index);
	}

	@Override
	public String getCode() {
		return labelText;
	}

	/**
	 * Lists north, east and elevation like other point elements, but from getElement, so converted
	 * coordinates are shown when a copy exists.
	 */
	@Override
	public ArrayList<StringPair> getProjectItems() {
		ArrayList<StringPair> listPairs = new ArrayList<StringPair>();
		if (!isReady())
			return listPairs;

		Point3D point3d = (Point3D) getElement(0);
		UnitType unitType = ProjectManager.getInstance().getLengthUnit();

		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			{
				StringPair pair = new StringPair();
				pair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
				pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point3d.north));
				listPairs.add(pair);
			}

			{
				StringPair pair = new StringPair();
				pair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
				pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point3d.east));
				listPairs.add(pair);
			}
		} else {
			{
				StringPair pair = new StringPair();
				pair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
				pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point3d.east));
				listPairs.add(pair);
			}

			{
				StringPair pair = new StringPair();
				pair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
				pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point3d.north));
				listPairs.add(pair);
			}
		}

		{
			StringPair pair = new StringPair();
			pair.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
			pair.second = TextFormat.formatDefault(unitType.convertFromMeters(point3d.height));
			listPairs.add(pair);
		}

		// Adds a header row with no value, then one row per field, whose name is decoded with the
		// default text encoding. Field type 1 is read as an integer, 2 as a double, and any other
		// as an encoded string, each at this element's handle cast to int. Empty values are shown
		// as a single space.
		if (null != dbfReader && dbfReader.getFieldCount() > 0) {
			{
				StringPair pair = new StringPair();
				pair.first = AppUtils.getStringRes(R.string.title_layer_element);
				listPairs.add(pair);
			}

			String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

			for (int i = 0; i < dbfReader.getFieldCount(); ++i) {
				{
					StringPair pair = new StringPair();
					try {
						pair.first = new String(dbfReader.getFieldName(i), strEncoding);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					try {
						switch (dbfReader.getFieldType(i)) {
						case 1:
							pair.second = Integer.toString(dbfReader.getAttributeInteger((int) getHandle(), i));
							break;

						case 2:
							pair.second = Double.toString(dbfReader.getAttributeDouble((int) getHandle(), i));
							break;

						default:
							pair.second = new String(dbfReader.getAttributeString((int) getHandle(), i), strEncoding);
							break;
						}
					} catch (UnsupportedEncodingException e) {
						pair.second = "";
					}

					if (pair.second.isEmpty())
						pair.second = " ";

					listPairs.add(pair);
				}
			}
		}

		return listPairs;
	}

	/**
	 * Drops the converted copy so getElement and getCenter return the stored point again.
	 */
	@Override
	public void reset() {
		ptModified = null;
	}
}
