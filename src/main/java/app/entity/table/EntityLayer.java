package app.entity.table;
import android.database.Cursor;
import android.graphics.Paint;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.layer.WktCoordSystem;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.util.ArrayList;
import java.util.List;
import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DictionaryFile;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.DxfLayer;

public class EntityLayer extends DictionaryFile {

	private static EntityLayer	s_This = null;


	private int		                  	layerType				  = -1;		// 1 - polyline;		2 - polygon;		16 - table named by lastLabel

	private String							lastLabel					= "";

	private boolean		            	hasChanged				= false;

	private int		                	selectedIndex			= -1;

	private ArrayList<Long>		      	exportedIds				= new ArrayList<>();

	private Paint							fillPaint					= null;
	private Paint							paint						= null;

	EntityRef callback = null;

	private ArrayList<String> labelList = new ArrayList<>();


	ElementGroup editFeature = null;

	ElementGroup cachedShape = null;

	StyledEntityList currentEntity = null;

	public static EntityLayer getInstance() {
		// Lazy creation without locking; the first caller creates the shared instance.
		if (s_This == null)
			s_This = new EntityLayer();

		return s_This;
	}

	public static boolean isWgs84Coordinate(final String string) {
		WktCoordSystem wktCoordSystem = new WktCoordSystem();
		wktCoordSystem.setProjectName("WGS84");

		tagEllipsoidParameter	ellipsoidParam	= new tagEllipsoidParameter();
		ellipsoidParam.setName("WGS84");

		ellipsoidParam.setSemiMajorAxis(6378137.00000);
		// The WGS84 inverse flattening is passed here, not the flattening ratio itself.
		ellipsoidParam.setFlattening(298.257223563);
		wktCoordSystem.setEllipsoidParameter(ellipsoidParam);

		// No projection is set, so the written WKT describes geographic coordinates.
		wktCoordSystem.setProjectParameter(null);

		return wktCoordSystem.writeWkt(string);
	}

	public static boolean isCurrentSystemCoordinate(final String string) {
		WktCoordSystem wktCoordSystem = new WktCoordSystem();

		tagCoordinateSystemParameter paramter = CoordSystemSetting.getInstance().buildCoordinateParameter();
		// 如果坐标系统没有完整参数
		if (null == paramter)
		{
			// An incomplete coordinate system writes nothing and reports failure.
			return false;
		}

		wktCoordSystem.setProjectName(paramter.getName());

		//椭球参数
		wktCoordSystem.setEllipsoidParameter(paramter.getEllipsoidParam());

		//投影参数
		wktCoordSystem.setProjectParameter(paramter.getProjectParam());

		//基准转换参数
		if (paramter.getDatumParam().getDatumType() != DatumType.TYPE_DATUM_NULL) {
			wktCoordSystem.setDatumTransformParameter(paramter.getDatumParam());
		}

		//平面转换参数
		if (paramter.getHorizontalParam().getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL
				|| (paramter.getHorizontalParam().getName().isEmpty() == false && paramter.getProjectParam().getProjectionType() <= 0))
		{
			wktCoordSystem.setHorizontalTransformParameter(paramter.getHorizontalParam());
		}

		//高程参数
		if ((paramter.getVerticalParam().getName().isEmpty() == false) && (paramter.getProjectParam().getProjectionType() <= 0)) {
			wktCoordSystem.setVerticalTransformParameter(paramter.getVerticalParam());
		}

		return wktCoordSystem.writeWkt(string);
	}

	private String getEntityTableName() {
		switch (layerType) {
			case 1:
				return "GisPolylineEntityTable";
			case 2:
				return "GisPolygonEntityTable";
			case 16:
				// For type 16 the table name embeds lastLabel, so each label gets its own entity,
				// dictionary and backup tables.
				return TextFormat.format2("EntityTable_%s", lastLabel);
				default:
					return "GisEntityTable";
		}
	}

	private String getDicTableName() {
		switch (layerType) {
			case 1:
				return "GisDicPolylineTable";
			case 2:
				return "GisDicPolygonTable";
			case 16:
				return TextFormat.format2("DicTable_%s", lastLabel);
				default:
					return "GisDicLayerTable";
		}
	}

	private String getBackupTableName() {
		switch (layerType) {
			case 1:
				return "GisPolylineBackupTable";
			case 2:
				return "GisPolygonBackupTable";
			case 16:
				return TextFormat.format2("BackupTable_%s", lastLabel);

				default:
					return "GISCoordinateBackupTable";
		}
	}

	private StaticSurveyRecord buildPointRecord()
	{
		StaticSurveyRecord staticSurveyRecord = null;

		// Returns null for non-point styles and for point layers with no elements; callers must
		// handle null.
		if (currentEntity.getStyleType() == EntityType.ENTITY_TYPE_POINT) {
			if (editFeature.getElementCount3()<1)
				return staticSurveyRecord;

			// Only the first real-valued entity with a display item triggers the record; the loop
			// breaks after building it, so later matches are ignored.
			for (int j = 0; j < currentEntity.getEntityCount(); ++j) {
				if (currentEntity.getEntity(j).getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && currentEntity.getEntity(j).getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
					staticSurveyRecord = new StaticSurveyRecord();

					Cursor cursor = null;

					PointIdEntity element = editFeature.getElement(0);

					// A negative index means the point has no backup row, so no query is made and
					// the fallback path fills the record.
					if (element.index >= 0)
					{
						try {
							// The backup table is chosen by layerType, so the point must be looked
							// up with the same layerType (and lastLabel for 16) it was stored
							// under.
							String szSQL = TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), element.index);
							cursor = ProjectDatabase.getInstance().getDatabase().rawQuery(szSQL, null);
						} catch (Exception e) {
							cursor = null;
						}
					}

					// The stored record is used when a backup row exists; otherwise a record is
					// rebuilt from the element's plane coordinates and converted to BLH with the
					// current coordinate system.
					if (cursor != null && cursor.moveToFirst()) {
						// Column 1 holds the serialized record bytes; column order of the backup
						// table must keep the blob at index 1.
						staticSurveyRecord.fromBytes(cursor.getBlob(1));
					}
					else {
						staticSurveyRecord.getNehCoord().setEast(element.x);
						staticSurveyRecord.getNehCoord().setNorth(element.y);
						staticSurveyRecord.getNehCoord().setHeight(element.z);

						tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(element.x, element.y, element.z);
						staticSurveyRecord.getBlhCoord().setLatitude(blh.getLatitude());
						staticSurveyRecord.getBlhCoord().setLongitude(blh.getLongitude());
						staticSurveyRecord.getBlhCoord().setAltitude(blh.getAltitude());
					}

					if (cursor != null) {
						cursor.close();
					}
					break;
				}
			}
		}

		return staticSurveyRecord;
	}

	private List<DxfLayer> entities2 = new ArrayList<>();
}
