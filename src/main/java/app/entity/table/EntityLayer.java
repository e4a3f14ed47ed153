/*
 * Stores GIS feature layers in the project SQLite database, and exports, imports, edits and draws
 * them. Layer definitions sit in a dictionary table and in the inherited entities list. A parallel
 * DxfLayer list holds each layer's loaded features. Each layer's features sit in a table named
 * from getEntityTableName plus "_" and the layer id, and vertices can link by index to stored
 * survey records. setWorkMode picks the table set and resets state so that loadRecords reloads.
 * Edits flow from prepareFeatureLabels or beginEditing, through isHitBy, to applyEdits and
 * saveFeature; feature saves, layer changes and table drops are also recorded through
 * ProjectBackup.
 */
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
import android.database.sqlite.SQLiteDatabase;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.SeparatorType;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.FeatureLibrary;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkMode2;
import java.io.File;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.entity.polyline.PolylineElement;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import android.content.ContentValues;
import com.melvilor.base.StringUtils;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.GisLayerInsertBackup;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.format.gps.KmlWriter;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;
import app.survey.model2.AttributeStyle;
import com.map.shapelib.CDbfWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import lib.shape.writer.ShapeFileWriter;
import lib.shape.writer.ShapePoint;
import lib.shape.writer.ShapeRecord;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.UnitType;
import com.melvilor.software.settings.SoftwareSettings;
import jxl.CellView;
import jxl.Workbook;
import jxl.write.WriteException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;
import android.util.Log;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.format.excel.XlsxWriter;
import com.melvilor.survey.stakeout.StakeoutManager;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.DateTimeAttribute;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import app.survey.model2.FeatureTemplate;
import app.survey.model2.IntAttribute;
import app.survey.model2.TextEntity;
import com.map.shapelib.CDbfReader;
import com.melvilor.base.PointType;
import com.melvilor.project.backup.GisCoordinateBackup;
import com.melvilor.project.data.TableSql;
import com.melvilor.survey.record.SurveyRecordPoint;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.backup.GisEntityInsertBackup;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.NetworkEventDispatcher;
import app.cad.element.CadEntity;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.cad.tools.ToolManager;
import app.map.view.MapViewport;

/**
 * Singleton layer store. addEntity and loadRecords keep the inherited entities list and entities2
 * in step, so findLayer pairs a definition with its DxfLayer by position and identity. Code that
 * adds to one list without the other breaks that pairing. updateCoordinates also relies on it when
 * it names tables from entities.get(j).
 */
public class EntityLayer extends DictionaryFile {

	/**
	 * The shared instance, created on the first getInstance call and then kept.
	 */
	private static EntityLayer	s_This = null;


	/**
	 * Written only by setWorkMode, which sets 0 for modes without their own table set; before the
	 * first call it is -1. Any value other than 1, 2 or 16 makes the three table-name methods fall
	 * back to their default tables, so 0 and -1 read the same tables. loadRecords and addEntity
	 * also branch on it.
	 */
	private int		                  	layerType				  = -1;		// 1 - polyline;		2 - polygon;		16 - table named by lastLabel

	/**
	 * Empty except when layerType is 16. In that case setWorkMode stores the current custom
	 * function library's MD5 here, and the table-name methods append it, so each library gets its
	 * own dictionary, entity and record tables.
	 */
	private String							lastLabel					= "";

	/**
	 * Makes loadRecords run only once per reset. It is set to true before the database check, so a
	 * call made while the database is closed also blocks later loads until reset clears it.
	 */
	private boolean		            	hasChanged				= false;

	/**
	 * Index into entities of the one layer that exports handle, or a negative value for all
	 * layers. With one layer selected, the text exports write straight to the given file name
	 * instead of one file per layer. Set only through setSelection.
	 */
	private int		                	selectedIndex			= -1;

	/**
	 * Row IDs, from column 0 of a feature table, that every export and copyAttachments skips.
	 * setSelection fills it only when a layer index is given, so with all layers chosen no row is
	 * skipped.
	 */
	private ArrayList<Long>		      	exportedIds				= new ArrayList<>();

	/**
	 * Red stroke paint for the feature being drawn. drawOverlay creates it lazily, so its text
	 * size reflects only the scale passed on the first draw.
	 */
	private Paint							fillPaint					= null;
	/**
	 * Stroke paint for the hit-test highlight; drawOverlay switches its color between blue and red
	 * on each draw.
	 */
	private Paint							paint						= null;

	/**
	 * Current hit result from hitTest, which drawOverlay draws highlighted. It is cleared when its
	 * layer or feature is dropped or removed, and by clearEditing, so drawing does not reach a
	 * feature no layer still holds.
	 */
	EntityRef callback = null;

	private ArrayList<String> labelList = new ArrayList<>();


	/**
	 * Feature being drawn or edited. prepareFeatureLabels and beginEditing create it with the
	 * current layer's geometry type, isHitBy appends vertices, removeLastVertex takes them off,
	 * and applyEdits saves it.
	 */
	ElementGroup editFeature = null;

	/**
	 * Stored feature chosen by beginEditing, which is still the object held in its DxfLayer.
	 * applyEdits copies the edited vertices back into it, so the row keeps its handle and the
	 * drawn object is updated in place.
	 */
	ElementGroup cachedShape = null;

	/**
	 * Layer that new and edited features belong to; getCurrentLayer falls back to the first layer
	 * while it is null.
	 */
	StyledEntityList currentEntity = null;

	/**
	 * Creates the single instance on first use.
	 */
	public static EntityLayer getInstance() {
		if (s_This == null)
			s_This = new EntityLayer();

		return s_This;
	}

	/**
	 * Describes a geographic WGS84 system with no projection and writes it as WKT to the given
	 * path, returning writeWkt's result. exportShapefiles uses it for the .prj file when vertices
	 * were converted to geodetic coordinates. The two ellipsoid values are the standard WGS84
	 * semi-major axis and inverse flattening.
	 */
	public static boolean isWgs84Coordinate(final String string) {
		WktCoordSystem wktCoordSystem = new WktCoordSystem();
		wktCoordSystem.setProjectName("WGS84");

		tagEllipsoidParameter	ellipsoidParam	= new tagEllipsoidParameter();
		ellipsoidParam.setName("WGS84");

		ellipsoidParam.setSemiMajorAxis(6378137.00000);
		ellipsoidParam.setFlattening(298.257223563);
		wktCoordSystem.setEllipsoidParameter(ellipsoidParam);

		// A null projection parameter keeps the WKT geographic, matching exported latitude and
		// longitude values.
		wktCoordSystem.setProjectParameter(null);

		return wktCoordSystem.writeWkt(string);
	}

	/**
	 * Builds WKT from the project's current coordinate system and writes it to the given path.
	 * Returns false without writing when buildCoordinateParameter yields null. exportShapefiles
	 * calls it when vertices keep their projected north, east and height. Datum, horizontal and
	 * vertical transform parts are added only when the settings hold them, as the checks below
	 * decide.
	 */
	public static boolean isCurrentSystemCoordinate(final String string) {
		WktCoordSystem wktCoordSystem = new WktCoordSystem();

		tagCoordinateSystemParameter paramter = CoordSystemSetting.getInstance().buildCoordinateParameter();
		// 如果坐标系统没有完整参数
		if (null == paramter)
		{
			return false;
		}

		wktCoordSystem.setProjectName(paramter.getName());

		//椭球参数
		wktCoordSystem.setEllipsoidParameter(paramter.getEllipsoidParam());

		//投影参数
		wktCoordSystem.setProjectParameter(paramter.getProjectParam());

		//基准转换参数
		if (paramter.getDatumParam().getDatumType() != DatumType.TYPE_DATUM_NULL) {
			// The datum transform goes in only when a datum type is set.
			wktCoordSystem.setDatumTransformParameter(paramter.getDatumParam());
		}

		//平面转换参数
		if (paramter.getHorizontalParam().getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL
				|| (paramter.getHorizontalParam().getGridFile().isEmpty() == false && paramter.getProjectParam().getProjectionType().getValue() <= 0))
		{
			// The horizontal transform goes in when a horizontal type is set, or when a grid file
			// is named and the projection type value is zero or less.
			wktCoordSystem.setHorizontalTransformParameter(paramter.getHorizontalParam());
		}

		//高程参数
		if ((paramter.getVerticalParam().getGeoidFile().isEmpty() == false) && (paramter.getProjectParam().getProjectionType().getValue() <= 0)) {
			// The vertical part goes in only when a geoid file is named and the projection type
			// value is zero or less.
			wktCoordSystem.setVerticalTransformParameter(paramter.getVerticalParam());
		}

		return wktCoordSystem.writeWkt(string);
	}

	/**
	 * Base name of the per-layer feature tables; callers append "_" and the layer id. For example,
	 * layerType 2 with layer id 7 gives "GisPolygonEntityTable_7", and layerType 16 with lastLabel
	 * L gives "EntityTable_L_7".
	 */
	private String getEntityTableName() {
		switch (layerType) {
			case 1:
				return "GisPolylineEntityTable";
			case 2:
				return "GisPolygonEntityTable";
			case 16:
				return TextFormat.format2("EntityTable_%s", lastLabel);
				default:
					return "GisEntityTable";
		}
	}

	/**
	 * Name of the table holding one row per layer definition. addEntity creates it when missing,
	 * and in the default mode loadRecords reads layers back from it by column position.
	 */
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

	/**
	 * The geodetic coordinates of the stored survey record that a vertex is linked to by its
	 * index, or null when the record cannot be read. The cursor is closed once the record is read.
	 */
	private tagBLHCoord readRecordBlh(SQLiteDatabase db, long index) {
		// Any failure ends in the catch and yields null, such as a missing table, or no row for
		// the index, which makes getBlob throw. A null tells callers to convert the vertex's
		// stored north, east and height instead. Column 1 holds the serialized record.
		try {
			Cursor cursor = db.rawQuery(TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), index), null);
			try {
				cursor.moveToFirst();
				StaticSurveyRecord record = new StaticSurveyRecord();
				record.fromBytes(cursor.getBlob(1));
				return record.getBlhCoord();
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Table of survey records that vertices reference through PointIdEntity.index. savePoint and
	 * savePointFromRecord insert into it and return the row ID. findRecord, updateCoordinates and
	 * the exports read the record blob from column 1, and where present the point type from column
	 * 2.
	 */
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

	/**
	 * Builds the survey record that getDisplayValues reads for computed attributes. It returns
	 * null unless three things hold: the current layer is a point layer, editFeature has a vertex,
	 * and some attribute has a REAL default with a display item. The record is built from vertex
	 * 0. It is the vertex's stored survey record when one is linked; otherwise it is a new record
	 * filled from the vertex's north, east and height, with geodetic coordinates converted from
	 * them.
	 */
	private StaticSurveyRecord buildPointRecord()
	{
		StaticSurveyRecord staticSurveyRecord = null;

		if (currentEntity.getStyleType() == EntityType.ENTITY_TYPE_POINT) {
			// currentEntity and editFeature must be non-null here; getDisplayValues checks both
			// before calling.
			if (editFeature.getElementCount3()<1)
				return staticSurveyRecord;

			// The record depends only on vertex 0, so the loop stops at the first attribute that
			// needs one.
			for (int j = 0; j < currentEntity.getEntityCount(); ++j) {
				if (currentEntity.getEntity(j).getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && currentEntity.getEntity(j).getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
					staticSurveyRecord = new StaticSurveyRecord();

					Cursor cursor = null;

					PointIdEntity element = editFeature.getElement(0);

					// A negative index means the vertex is not linked to a stored survey record,
					// so no query is made.
					if (element.index >= 0)
					{
						try {
							String szSQL = TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), element.index);
							cursor = ProjectDatabase.getInstance().getDatabase().rawQuery(szSQL, null);
						} catch (Exception e) {
							cursor = null;
						}
					}

					// Without a linked row the record is built from the vertex itself, and its
					// geodetic values come from nehToBlh.
					if (cursor != null && cursor.moveToFirst()) {
						staticSurveyRecord.fromBytes(cursor.getBlob(1));
					}
					else {
						staticSurveyRecord.getNehCoord().setEast(element.east);
						staticSurveyRecord.getNehCoord().setNorth(element.north);
						staticSurveyRecord.getNehCoord().setHeight(element.height);

						tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(element.north, element.east, element.height);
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

	/**
	 * One DxfLayer per definition in entities, in the same order, holding that layer's loaded
	 * features. Each DxfLayer's timestamp is its layer id, which updateEntity uses to find it.
	 */
	private List<DxfLayer> entities2 = new ArrayList<>();

	/**
	 * Writes attribute rows in a chosen separator and charset, optionally with one line per vertex
	 * carrying geodetic and plane coordinates. With one layer, or a selected layer, the output
	 * goes to fileName. Otherwise each layer goes to "<base>/<layer name>.csv", and that path is
	 * added to exportedFileList. Returns true when at least one layer's rows were read through
	 * without error. Returns false at once when the database is closed or no layers exist.
	 */
	public boolean exportToCsv(String fileName, ArrayList<String> exportedFileList, String outCode, SeparatorType separatorStyle,  boolean outputGeographicCoordinate, boolean outputNEH)
	{
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return false;
		}

		if (entities.size() <= 0)
		{
			return false;
		}

		// fileName is taken to end in a four-character extension. For "/d/out.csv" the base is
		// "/d/out", so per-layer files go under "/d/out/" and attachments under "/d/out_Files" and
		// "/d/out_Images".
		String path = fileName.substring(0, fileName.length() - 4);

		String files_dir = path + "_Files";
		String images_dir = path + "_Images";
		// Attachment folders from an earlier export are removed first, so they hold only files
		// referenced by this export.
		FileStorageUtils.deleteRecursively(new File(files_dir));
		FileStorageUtils.deleteRecursively(new File(images_dir));

		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		UnitType displayUnit = ProjectManager.getInstance().getLengthUnit();

		boolean bResult = false;
		for (int i = 0; i < entities.size(); ++i)
		{
			// With a layer selected, every other layer is skipped.
			if (0 <= selectedIndex && selectedIndex != i)
			{
				continue;
			}

			StyledEntityList styledEntityList = entities.get(i);
			String tableName = TextFormat.format2("%s_%d", getEntityTableName(), styledEntityList.getEntityId());
			// A layer that never had a feature saved has no table; saveFeature creates it on the
			// first save.
			if (!ProjectDatabase.getInstance().tableExists(tableName))
			{
				continue;
			}
			Cursor cursor;
			try
			{
				// read in item table
				cursor = db.rawQuery(TextFormat.format2("select * from [%s];", tableName), null);
				if (cursor == null)
				{
					continue;
				}
			} catch (Exception e)
			{
				continue;
			}

			String csvFileName = fileName;
			// Per-layer files are used only when there are several layers and none is selected. In
			// the single-file case exportedFileList is left unchanged.
			if (entities.size() > 1 && (selectedIndex < 0))
			{
				FileStorageUtils.ensureDirectory(path);
				csvFileName = TextFormat.format2("%s/%s.csv", path, styledEntityList.getName());
			}

			SafeFileWriter csvFile = new SafeFileWriter(csvFileName);
			csvFile.openForWrite();

			String strSeparator = separatorStyle.getSeparator();
			String strTemp = "";

			// The FID and VID columns appear only with coordinates, because only then is a line
			// written per vertex. Every column, including the last, is followed by the separator.
			if (outputGeographicCoordinate || outputNEH)
			{
				strTemp = TextFormat.format2("FID%sVID%s", strSeparator, strSeparator);
				if (outputGeographicCoordinate)
				{
					strTemp += TextFormat.format2("%s%s%s%s%s%s", AppUtils.getStringRes(R.string.label_point_detail_latitude), strSeparator,
							AppUtils.getStringRes(R.string.label_point_detail_longitude), strSeparator, AppUtils.getStringRes(R.string.label_point_detail_altitude), strSeparator);
				}
				if (outputNEH)
				{
					if (SettingsStore.getInstance().isDisplayNorthFirst())
					{
						strTemp += TextFormat.format2("%s%s%s%s%s%s", AppUtils.getStringRes(R.string.label_point_detail_north), strSeparator,
								AppUtils.getStringRes(R.string.label_point_detail_east), strSeparator, AppUtils.getStringRes(R.string.label_point_detail_elevation), strSeparator);
					}
					else
					{
						strTemp += TextFormat.format2("%s%s%s%s%s%s", AppUtils.getStringRes(R.string.label_point_detail_east), strSeparator,
								AppUtils.getStringRes(R.string.label_point_detail_north), strSeparator, AppUtils.getStringRes(R.string.label_point_detail_elevation), strSeparator);
					}
				}
			}

			String strHead = strTemp;
			for (int j = 0; j < styledEntityList.getEntityCount(); ++j)
			{
				// quoteIfContains quotes attribute names that contain the separator.
				strTemp = TextFormat.format2("%s%s", TextFormat.quoteIfContains(styledEntityList.getEntity(j).getName(), strSeparator), strSeparator);
				strHead += strTemp;
			}

			strHead += "\r\n";
			csvFile.writeStringWithCharset(strHead, outCode);

			try
			{
				// Feature number for the FID column. It advances only for features that have
				// vertices, so FIDs stay consecutive across skipped rows.
				int nPos = 0;
				if (cursor.moveToFirst())
				{
					do
					{
						int entityId = cursor.getInt(0);

						// 跳过列表中的实体
						if (exportedIds.size() > 0 && exportedIds.contains((long) entityId))
						{
							// In a do-while loop, continue jumps to the moveToNext condition, so
							// excluded rows are passed over without stalling on the same row.
							continue;
						}

						// 根据类型创建图元
						ElementGroup entityElement = null;
						// Column 2 holds the encoded bounds and column 3 the encoded vertices, as
						// saveFeature writes them. The geometry type comes from the layer
						// definition.
						switch (styledEntityList.getStyleType())
						{
						case ENTITY_TYPE_POINT:
							entityElement = new PointElement();
							break;
						case ENTITY_TYPE_POLYLINE:
							entityElement = new PolylineElement();
							break;
						case ENTITY_TYPE_POLYGON:
							entityElement = new PolygonEntity();
							break;
						default:
							break;
						}
						entityElement.setHandle(entityId);
						entityElement.decodeBounds(cursor.getBlob(2));
						entityElement.decodeElements(cursor.getBlob(3));

						// Rows whose geometry decodes to no vertices are left out of the file and
						// do not take an FID.
						if (entityElement.getElementCount3() > 0)
						{
							int nAttributeIndex = 0;
							// Attribute j is stored in column j + 4, after the ID, EntityColor,
							// Boundary and Coordinates columns.
							int nAttributeCount = Math.min(styledEntityList.getEntityCount(), cursor.getColumnCount());

							strTemp = "";
							// 输出属性页
							for (int j = 0; j < nAttributeCount; ++j)
							{
								switch (styledEntityList.getEntity(j).getStyle())
								{
								case ENTITY_ATTRIBUTE_STYLE_INT32:
								case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
									nAttributeIndex = cursor.getInt(j + 4);
									strTemp += TextFormat.format2("%d%s", nAttributeIndex, strSeparator);
									break;
								case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
									double doubleValue = cursor.getDouble(j + 4);
									strTemp += TextFormat.format2("%s%s", TextFormat.formatFixed(doubleValue,
											((DoubleAttribute) (styledEntityList.getEntity(j))).getDecimals()), strSeparator);
									break;
								// The stored value is a file name relative to the project's files
								// or images folder, chosen by the attribute's PathType. The file
								// is copied beside the export, and the name is written as stored.
								case ENTITY_ATTRIBUTE_STYLE_FILE:
									String strFile = cursor.getString(j + 4);
									PathType pathType = PathType.fromValue(((FileAttribute)(styledEntityList.getEntity(j))).getIndex());
									if (!strFile.isEmpty())
									{
										if (pathType == PathType.PATH)
										{
											FileStorageUtils.ensureDirectory(files_dir);
											FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + strFile, files_dir + "/" + strFile);
										}
										else if (pathType == PathType.PHOTO_SKETCH)
										{
											FileStorageUtils.ensureDirectory(images_dir);
											FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + strFile, images_dir + "/" + strFile);
										}
									}
									strTemp += TextFormat.format2("%s%s", TextFormat.quoteIfContains(strFile, strSeparator), strSeparator);
									break;
								default:
									strTemp += TextFormat.format2("%s%s", TextFormat.quoteIfContains(cursor.getString(j + 4), strSeparator), strSeparator);
									break;
								}
							}

							// With coordinates, each vertex gets its own line that repeats the
							// feature's attribute text. For example, the second exported feature
							// with three vertices and a comma separator gives lines starting
							// "2,1,", "2,2," and "2,3,".
							if (outputGeographicCoordinate || outputNEH)
							{
								for (int index = 0; index < entityElement.getElementCount3(); ++index)
								{
									PointIdEntity pointIdEntity = entityElement.getElement(index);
									String strPoint = TextFormat.format2("%d%s%d%s", nPos + 1, strSeparator, index + 1, strSeparator);

									if (outputGeographicCoordinate)
									{
										// Geodetic values come from the linked survey record when
										// it can be read. Otherwise they are converted from the
										// vertex's north, east and height through the current
										// coordinate system.
										tagBLHCoord blhCoord = null;
										if (pointIdEntity.index >= 0)
										{
											// 优先使用原始测量记录中的经纬度
											blhCoord = readRecordBlh(db, pointIdEntity.index);
										}

										if (null == blhCoord)
										{
											blhCoord = CoordSystemSetting.getInstance().nehToBlh(pointIdEntity.north, pointIdEntity.east, pointIdEntity.height);
										}
										// Latitude and longitude go through the project angle
										// format in hemisphere mode. The altitude is converted
										// from meters to the project length unit and printed with
										// four decimals.
										strPoint += TextFormat.format2("%s%s%s%s%.4f%s", angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), strSeparator,
												angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), strSeparator,
												displayUnit.convertFromMeters(blhCoord.getAltitude()), strSeparator);
									}
									if (outputNEH)
									{
										// The north/east order follows the same setting as the
										// header, so values line up with their columns.
										if (SettingsStore.getInstance().isDisplayNorthFirst())
										{
											strPoint += TextFormat.format2("%.4f%s%.4f%s%.4f%s", displayUnit.convertFromMeters(pointIdEntity.north), strSeparator,
													displayUnit.convertFromMeters(pointIdEntity.east), strSeparator, displayUnit.convertFromMeters(pointIdEntity.height), strSeparator);
										}
										else
										{
											strPoint += TextFormat.format2("%.4f%s%.4f%s%.4f%s", displayUnit.convertFromMeters(pointIdEntity.east), strSeparator,
													displayUnit.convertFromMeters(pointIdEntity.north), strSeparator, displayUnit.convertFromMeters(pointIdEntity.height), strSeparator);

										}
									}

									csvFile.writeStringWithCharset(strPoint + strTemp + "\r\n", outCode);
								}
							}
							else
							{
								csvFile.writeStringWithCharset(strTemp + "\r\n", outCode);
							}

							++nPos;
						}
					} while (cursor.moveToNext());
				}
				// bResult turns true once any layer is read through, and an exception in a later
				// layer does not reset it.
				cursor.close();
				bResult = true;
			} catch (Exception e)
			{
				// 出错时保持之前的结果
			}
			// The file is committed whether or not reading the rows ended in an exception.
			csvFile.commit();
			if (!csvFileName.equals(fileName))
			{
				exportedFileList.add(csvFileName);
			}
		}
		return bResult;
	}

	/**
	 * set work mode
	 */
	public void setWorkMode(WorkMode2 mode)
	{
		// A WORK_MODE_NULL request is acted on only when the layer type is 1 or 2; it then
		// switches to 0 and resets. In any other state, including layer type 16, the method
		// returns and the loaded layers stay.
		if (mode == WorkMode2.WORK_MODE_NULL && (1 != layerType) && (2 != layerType))
		{
			return;
		}

		// 0 表示无, 1 表示线要素，2 表示面要素
		int newValue = 0;
		String label = "";

		switch (mode)
		{
			case WORK_MODE_SURVEY_POLYLINE:
				newValue = 1;
				break;

			case WORK_MODE_SURVEY_POLYGON:
				newValue = 2;
				break;

			case WORK_MODE_CUSTOM_FUNCTION:
				newValue = 16;
				// In custom-function mode the library's MD5 becomes lastLabel, giving each library
				// its own tables. With no current library the label stays empty.
				FeatureLibrary library = CustomFunctionStore.getInstance().getCurrent();
				if (null != library)
				{
					label = library.computeMd5();
				}
				break;

			default:
				newValue = 0;
				break;
		}

		// The same type and label mean the loaded layers are still valid. Otherwise reset clears
		// them, and the next loadRecords call reads the tables named for the new type and label.
		if (layerType == newValue && label.equals(lastLabel))
		{
			return;
		}

		layerType = newValue;
		lastLabel = label;
		reset();
	}

    /**
     * Attribute values of the feature being edited, aligned by index with currentEntity's
     * attributes. getDisplayValues returns this list object itself, so a caller that keeps it sees
     * later updates.
     */
    private  ArrayList<String> fieldNames = new ArrayList<>();

    /**
     * Saves a changed layer definition. It rewrites the dictionary row and logs the update to the
     * backup. When the feature table exists, it also appends columns for attributes added since
     * the table was made. It expects the definition's DxfLayer in entities2, found by a timestamp
     * equal to the layer id. Returns false only for a null or unsaved definition or a closed
     * database.
     */
    public boolean updateEntity(StyledEntityList entity)
    {
        if(null == entity || 0 > entity.getEntityId())
        {
            return false;
        }
        
        SQLiteDatabase database = ProjectDatabase.getInstance().getDatabase();

        if (null == database || !database.isOpen())
        {
            return false;
        }

        DxfLayer dxfLayer = null;
        for (int i = 0; i < entities2.size(); ++i)
        {
            if (entity.getEntityId() == entities2.get(i).getTimestamp())
            {
                dxfLayer = entities2.get(i);
                break;
            }
        }

        dxfLayer.setName(entity.getName());
        dxfLayer.setStyle(entity.getStyle());
        
        ContentValues contentValues = new ContentValues();

        contentValues.put("Name", entity.getName());
        contentValues.put("Note", entity.getDescription());
        contentValues.put("Style", entity.getStyleBytes());
        contentValues.put("Label1", entity.getPrimaryIndex());
        contentValues.put("Label2", entity.getSecondaryIndex());
        contentValues.put("Description", entity.encodeEntities());
        
        String tablename = getDicTableName();
        // The row is matched on ID, the layer id that addEntity received from its insert.
        database.update(StringUtils.format2("[%s]", tablename), contentValues, "ID = ?", new String[]{StringUtils.formatLong(entity.getEntityId())});

        // 备份图层更新
        GisLayerInsertBackup backup = new GisLayerInsertBackup();
        // The backup record uses the same field mapping as addEntity. The table name is the name,
        // the layer name fills path and description, the primary and secondary indexes fill
        // minZoom and maxZoom, and the encoded attributes fill extraData.
        backup.recordId = entity.getEntityId();
        backup.name = tablename;
        backup.path = entity.getName();
        backup.description = entity.getName();
        backup.style = entity.getStyleBytes();
        backup.minZoom = entity.getPrimaryIndex();
        backup.maxZoom = entity.getSecondaryIndex();
        backup.extraData = entity.encodeEntities();
        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_LAYER_UPDATE, backup.toBytes());

        if (!isTableAbsent(entity))
        {
            // 工程文件也要同步修改
            String tableName = StringUtils.format2("%s_%d", getEntityTableName(), entity.getEntityId()); // 纯表名
            String tableSql = StringUtils.format2("select * from [%s];", tableName);
            try
            {
                Cursor cursor = database.rawQuery(tableSql, null);

                // Count of existing attribute columns: total columns minus the four fixed ones.
                // For example, a table with 7 columns has 3 attributes, so a definition now
                // holding 5 attributes gets Field_3 and Field_4 added. Columns are only appended;
                // renamed or removed attributes leave the table as it is.
                int nStartIndex = cursor.getColumnCount() - 4;

                for(int i = nStartIndex; i < entity.getEntityCount(); ++i)
                {

                    String name = "";
                    switch (entity.getEntity(i).getStyle())
                    {
                        case ENTITY_ATTRIBUTE_STYLE_INT32:
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                            // Column types match saveFeature's CREATE TABLE. The defaults make
                            // rows already in the table read 0 or an empty string for the new
                            // field.
                            name = StringUtils.format2("[Field_%d] int DEFAULT 0", i);
                            break;

                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                            name = StringUtils.format2("[Field_%d] DOUBLE DEFAULT 0", i);
                            break;

                        default:
                            name = StringUtils.format2("[Field_%d] CHAR(%d) DEFAULT ''", i, entity.getEntity(i).getSize());
                            break;
                    }

                    String sqlString = StringUtils.format2("ALTER TABLE [%s] ADD %s;", tableName, name);
                    // A failed ALTER is ignored, and the statement is still logged to the backup.
                    try 
                    {
                        database.execSQL(sqlString);
                    }
                    catch (Exception ex)
                    {
                        
                    }
                                            
                    ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sqlString);
                }

                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
        return true;
    }

    /**
     * Writes the exported layers as one KML file with a placemark per feature row. Each placemark
     * carries the feature's vertices as geodetic coordinates, the primary attribute as its name,
     * and an HTML table of all attributes as its description. Returns false when the database is
     * closed, no layers exist, the writer cannot open, or the writer throws. An error inside one
     * layer only skips the rest of that layer.
     */
    public boolean exportProject(String filename)
    {
        SQLiteDatabase database = ProjectDatabase.getInstance().getDatabase();
        if (null == database || !database.isOpen())
        {
            return false;
        }

        if (0 >= entities.size()) 
        {
            return false;
        }

        // Attachment folders are derived by dropping a four-character extension, as in the CSV
        // export.
        String filesDirCreated = filename.substring(0, filename.length() - 4) + "_Files";
        String imageDirCreated = filename.substring(0, filename.length() - 4) + "_Images";
        
        FileStorageUtils.deleteRecursively(new File(filesDirCreated));
        FileStorageUtils.deleteRecursively(new File(imageDirCreated));

        String filenameKml = filename;
        // A target outside external storage is first written to the cache folder under the same
        // file name and moved at the end. Any stale cache file is removed first.
        if (FileStorageUtils.isOutsideExternalStorage(filename))
        {
            filenameKml = ProjectManager.getInstance().getCacheDir() + "/" + (new File(filename)).getName();

            File file = new File(filenameKml);
            if (file.exists())
            {
                file.delete();
            }
        }
        
        KmlWriter kmlWriter = new KmlWriter();
        try
        {
            if(!kmlWriter.open(filenameKml, true))
            {
                return false;
            }

            for(int index = 0; index < entities.size(); ++index)
            {
                if(0 <= selectedIndex && selectedIndex != index)
                {
                    continue;
                }
                
                StyledEntityList entityList = entities.get(index);

                String tableName = StringUtils.format2("%s_%d", getEntityTableName(), entityList.getEntityId()); // 纯表名
                if(!ProjectDatabase.getInstance().tableExists(tableName))
                {
                    continue;
                }
                
                String tableSql = StringUtils.format2("select * from [%s];", tableName);
                // 单个图层出错时跳过该图层
                try
                {
                    Cursor cursor = database.rawQuery(tableSql, null);
                    if (cursor.moveToFirst())
                    {
                        // Rows are advanced by hand: both the skip path and the end of the body
                        // call moveToNext, and leave the loop when it fails.
                        while (true)
                        {
                            long nPointId = cursor.getInt(0);
                            if (0 < exportedIds.size() && exportedIds.contains(nPointId))
                            {
                                if (!cursor.moveToNext())
                                {
                                    break;
                                }
                                continue;
                            }

                            // Placemark type 0, 1 or 2 is set for point, polyline or polygon
                            // layers.
                            KmlWriter.KmlPlacemark placemark = kmlWriter.new KmlPlacemark();
                            
                            ElementGroup baseElementGroup = null;
                            
                            switch (entityList.getStyleType())
                            {
                                case ENTITY_TYPE_POINT:
                                    baseElementGroup = new PointElement();
                                    placemark.setType(0);
                                    break;
                                    
                                case ENTITY_TYPE_POLYLINE:
                                    baseElementGroup = new PolylineElement();
                                    placemark.setType(1);
                                    break;
                                    
                                case ENTITY_TYPE_POLYGON:
                                    baseElementGroup = new PolygonEntity();
                                    placemark.setType(2);
                                    break;
                                    
                                default:
                                    break;
                            }

                            baseElementGroup.setHandle(nPointId);
                            baseElementGroup.decodeBounds(cursor.getBlob(2));
                            baseElementGroup.decodeElements(cursor.getBlob(3));
                            
                            for (int i = 0; i < baseElementGroup.getElementCount3(); ++i)
                            {
                                PointIdEntity element = baseElementGroup.getElement(i);
                                
                                Cursor cursorElement = null;
                                // Each linked vertex gets its own query on the survey record
                                // table, and its cursor is closed once the coordinate is taken.
                                if (element.index >= 0)
                                {
                                    try
                                    {
                                        String tablePointName = getBackupTableName();
                                        String sqlPoint = StringUtils.format2("select * from [%s] where ID==%d;", tablePointName, element.index);
                                        cursorElement = database.rawQuery(sqlPoint, null);                                    
                                        cursorElement.moveToFirst();
                                    }
                                    catch (Exception e3)
                                    {
                                        cursorElement = null;
                                    }
                                }

                                StaticSurveyRecord surveyRecord = null;
                                if (null != cursorElement)
                                {
                                    // 读取测量记录
                                    surveyRecord = new StaticSurveyRecord();
                                    surveyRecord.fromBytes(cursorElement.getBlob(1));
                                }
                                
                                tagBLHCoord blhCoord = null;
                                if (null != surveyRecord)
                                {
                                    blhCoord = new tagBLHCoord();
                                    blhCoord.copyFrom(surveyRecord.getBlhCoord());
                                }
                                else
                                {
                                    // Without a linked record, coordinates come from calculateBLH
                                    // on the vertex's north, east and height.
                                    blhCoord = CoordSystemSetting.getInstance().calculateBLH(element.north, element.east, element.height);
                                }
                                
                                placemark.addCoordinate(blhCoord);
                                
                                if (null != cursorElement)
                                {
                                    cursorElement.close();
                                }
                            }
                            
                            StringBuilder description = new StringBuilder();
                            
                            String primaryString = "";
                            // The name uses the primary attribute only when its index lies within
                            // the attribute list; otherwise the placemark name is empty.
                            if (0 <= entityList.getPrimaryIndex() && entityList.getPrimaryIndex() < entityList.getEntityCount())
                            {
                                primaryString = cursor.getString(entityList.getPrimaryIndex() + 4);
                            }
                            
                            // Only "&" is escaped here before the text is placed in the KML
                            // markup.
                            primaryString = primaryString.replace("&", "&amp;");
                            
                            placemark.setName(primaryString);

                            String filesDir = filename.substring(0, filename.length() - 4) + "_Files";
                            String imagesDir = filename.substring(0, filename.length() - 4) + "_Images";

                            // Attributes beyond the cursor's column count are not read; attribute
                            // i comes from column i + 4.
                            int count = Math.min(entityList.getEntityCount(), cursor.getColumnCount());

                            for (int i = 0; i < count; ++i)
                            {
                                String fieldName = entityList.getEntity(i).getName().replace("&", "&amp;");
                                
                                String fieldValue = "";
                                switch (entityList.getEntity(i).getStyle())
                                {
                                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    {
                                        DoubleAttribute attribute = (DoubleAttribute) entityList.getEntity(i);
                                        
                                        fieldValue = StringUtils.formatTrimmed(StringUtils.formatFixed(cursor.getDouble(i + 4), attribute.getDecimals()));
                                        break;
                                    }

                                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                                        fieldValue = StringUtils.formatInt(cursor.getInt(i + 4));
                                        break;

                                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                                    {
                                        FileAttribute attribute = (FileAttribute) entityList.getEntity(i);
                                        
                                        PathType nFileType = PathType.fromValue(attribute.getIndex());
                                        fieldValue = cursor.getString(i + 4);

                                        if (!fieldValue.isEmpty())
                                        {
                                            if (nFileType == PathType.PATH)
                                            {
                                                FileStorageUtils.ensureDirectory(filesDir);

                                                FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + fieldValue, filesDir + "/" + fieldValue);
                                            }
                                            else if (nFileType == PathType.PHOTO_SKETCH)
                                            {
                                                FileStorageUtils.ensureDirectory(imagesDir);

                                                FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + fieldValue, imagesDir + "/" + fieldValue);
                                            }
                                        }
                                        break;
                                    }
                                    
                                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    {
                                        int nValue = cursor.getInt(i + 4);
                                        // A check-box value is written as "true" when the stored
                                        // integer is 1, and as "false" for any other value.
                                        fieldValue = (1 == nValue ? "true" : "false");
                                        break;
                                    }
                                    
                                    default:
                                        fieldValue = cursor.getString(i + 4);
                                        break;
                                }
                                
                                fieldValue = fieldValue.replace("&", "&amp;");
                                
                                // The table markup is written already entity-encoded, so the
                                // description holds it as escaped text inside the KML.
                                description.append(StringUtils.format2("&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;", fieldName, fieldValue));
                            }

                            placemark.setDescription(StringUtils.format2("&lt;table&gt;%s&lt;/table&gt;", description));

                            kmlWriter.addPlacemark(placemark);

                            if (!cursor.moveToNext())
                            {
                                break;
                            }
                        }
                    }

                    cursor.close();
                }
                catch (Exception e3)
                {
                }
                
            }

            // Closing is inside the guarded block. If anything throws, the partial KML is deleted
            // and false is returned.
            kmlWriter.close();
        }
        catch (Exception ex)
        {
            try
            {
                (new File(filenameKml)).delete();
            }
            catch (Exception exDelete)
            {
                
            }
            
            return false;
        }
        
        // A cache copy is moved to the real target. A file written in place is announced through
        // notifyFileChanged instead.
        if (!filenameKml.equals(filename))
        {
            FileStorageUtils.moveFile(filenameKml, filename);            
        }
        else
        {
            AppUtils.notifyFileChanged(filename);
        }

        return true;
    }

    /**
     * Packs a KML export into a zip. exportProject writes doc.kml and its attachment folders into
     * the cache; these are added to the archive and then deleted. The archive itself goes through
     * the cache when the target is outside external storage.
     */
    public boolean exportZip(String filename)
    {

        String filenameZip = filename;
        if (FileStorageUtils.isOutsideExternalStorage(filename))
        {
            filenameZip = ProjectManager.getInstance().getCacheDir() + "/" + (new File(filename)).getName();

            File file = new File(filenameZip);
            if (file.exists())
            {
                file.delete();
            }
        }
        
        // exportProject applies the same layer selection and excluded IDs. It places attachments
        // in "doc_Files" and "doc_Images" next to doc.kml, which are the folders read below.
        String filenameKml = ProjectManager.getInstance().getCacheDir() + "/doc.kml";

        if (!exportProject(filenameKml))
        {
            return false;
        }

        boolean bResult = true;

        String filesDirCreated = filenameKml.substring(0, filenameKml.length() - 4) + "_Files";
        String imageDirCreated = filenameKml.substring(0, filenameKml.length() - 4) + "_Images";
        ZipOutputStream zipOutputStream = null;
        try
        {
            // zipCancelled is a static flag on FileStorageUtils. It is cleared before zipping and
            // checked after each attachment, so a cancel stops adding further files.
            FileStorageUtils.zipCancelled = false;
            FileOutputStream outputStream = new FileOutputStream(filenameZip);
            zipOutputStream = new ZipOutputStream(outputStream);

            // doc.kml is added with an empty prefix; attachments go under "files/" and "images/".
            FileStorageUtils.addToZip(zipOutputStream, "", new File(filenameKml));

            File directoryFiles = new File(filesDirCreated);
            if (directoryFiles.exists())
            {
                File[] files = directoryFiles.listFiles();
                if (null != files)
                {
                    for(int index = 0; index < files.length; ++index)
                    {
                        FileStorageUtils.addToZip(zipOutputStream, "files/", files[index]);

                        if (FileStorageUtils.zipCancelled)
                        {
                            break;
                        }
                    }                    
                }
            }

            File directoryImages = new File(imageDirCreated);
            if (directoryImages.exists())
            {
                File[] files = directoryImages.listFiles();
                if (null != files)
                {
                    for(int index = 0; index < files.length; ++index)
                    {
                        // The ".nomedia" marker in the images folder is not packed.
                        if (files[index].getName().equals(".nomedia"))
                        {
                            continue;
                        }

                        FileStorageUtils.addToZip(zipOutputStream, "images/", files[index]);

                        if (FileStorageUtils.zipCancelled)
                        {
                            break;
                        }
                    }                    
                }            
            }
        }
        catch (Exception e)
        {
            bResult = false;
        }

        // The stream is finished and closed even after a failure, with close errors ignored, so it
        // is released before the temporary files are deleted.
        if(null != zipOutputStream)
        {
            try
            {
                zipOutputStream.finish();
                zipOutputStream.close();
            }
            catch (Exception e)
            {
                
            }
        }
        
        // kml文件只是一个临时文件，可以直接删除
        FileStorageUtils.deleteRecursively(new File(filenameKml));        
        // The attachment folders in the cache, like the KML above, are removed on both success and
        // failure.
        FileStorageUtils.deleteRecursively(new File(filesDirCreated));
        FileStorageUtils.deleteRecursively(new File(imageDirCreated));

        if (bResult)
        {
            if (!filenameZip.equals(filename))
            {
                FileStorageUtils.moveFile(filenameZip, filename);            
            }
            else
            {
                AppUtils.notifyFileChanged(filename);
            }
        }
        
        // This returns false when zipping failed; in that case the zip is left unmoved and no
        // notification is sent.
        return bResult;
    }

    /**
     * Copies only the attachment files of exported rows into "<base>_Files" and "<base>_Images",
     * and writes no data file. Unlike the exports, it does not clear those folders first. Returns
     * true when any layer table was read without an exception.
     */
    public boolean copyAttachments(String filename)
    {
        SQLiteDatabase database = ProjectDatabase.getInstance().getDatabase();
        if (null == database || !database.isOpen())
        {
            return false;
        }

        String filesDirCreated = filename.substring(0, filename.length() - 4) + "_Files";
        String imageDirCreated = filename.substring(0, filename.length() - 4) + "_Images";

        boolean bResult = false;
        for(int index = 0; index < entities.size(); ++index)
        {
            if(0 <= selectedIndex && selectedIndex != index)
            {
                continue;
            }
            
            StyledEntityList entityList = entities.get(index);

            String tableName = StringUtils.format2("%s_%d", getEntityTableName(), entityList.getEntityId()); // 纯表名
            if(!ProjectDatabase.getInstance().tableExists(tableName))
            {
                continue;
            }
            
            String tableSql = StringUtils.format2("select * from [%s];", tableName);
            try
            {
                Cursor cursor = database.rawQuery(tableSql, null);
                if (null == cursor)
                {
                    continue;
                }

                if (cursor.moveToFirst())
                {
                    while (true)
                    {
                        long nPointId = cursor.getInt(0);
                        if (0 < exportedIds.size() && exportedIds.contains(nPointId))
                        {
                            if (!cursor.moveToNext())
                            {
                                break;
                            }
                            continue;
                        }

                        // Only FILE attributes are looked at. Their values name files relative to
                        // the project's files or images folder, chosen by PathType.
                        int count = Math.min(entityList.getEntityCount(), cursor.getColumnCount());
                        for (int i = 0; i < count; ++i)
                        {
                            if (entityList.getEntity(i).getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE)
                            {
                                FileAttribute attribute = (FileAttribute) entityList.getEntity(i);
                                PathType nFileType = PathType.fromValue(attribute.getIndex());

                                String fieldValue = cursor.getString(i + 4);

                                if (!fieldValue.isEmpty())
                                {
                                    if (nFileType == PathType.PATH)
                                    {
                                        FileStorageUtils.ensureDirectory(filesDirCreated);
                                        FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + fieldValue, filesDirCreated + "/" + fieldValue);
                                    }
                                    else if (nFileType == PathType.PHOTO_SKETCH)
                                    {
                                        FileStorageUtils.ensureDirectory(imageDirCreated);
                                        FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + fieldValue, imageDirCreated + "/" + fieldValue);
                                    }
                                }
                            }
                        }

                        if (!cursor.moveToNext())
                        {
                            break;
                        }
                    }
                }

                cursor.close();
    
                bResult = true;
            }
            catch (Exception e)
            {
                continue;
            }
        }

        return bResult;
    }

	/**
	 * 导出 shapefile 文件 (*.shp, *.shx, *.dbf, *.prj)
	 * 
	 * @param vectorFileName
	 *            全路径文件名
	 * @return 是否有图层导出成功
	 */
	public boolean exportShapefiles(String vectorFileName, ArrayList<String> shpPathList, String fieldEncode, boolean isCurrentSystem)
	{

		// Returns false only when the database is closed; otherwise returns true when at least one
		// layer was saved. Output goes into a folder named after vectorFileName without its
		// four-character extension, with one .shp, .shx, .dbf and .prj set per layer. Every
		// written path is appended to shpPathList.
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null != db && db.isOpen())
		{
			String csvFileNameBase = vectorFileName.substring(0, vectorFileName.length() - 4);
			FileStorageUtils.ensureDirectory(csvFileNameBase);

			String projectFileFolder = csvFileNameBase + "_Files";
			String projectImageFolder = csvFileNameBase + "_Images";
			FileStorageUtils.deleteRecursively(new File(projectFileFolder));
			FileStorageUtils.deleteRecursively(new File(projectImageFolder));

			boolean isOk = false;
			for (int i = 0; i < entities.size(); ++i)
			{
				if (selectedIndex >= 0 && i != selectedIndex)
				{
					continue;
				}

				StyledEntityList entityList = entities.get(i);
				// "/" in a layer name is replaced so it cannot open a subfolder. A layer named
				// "road/main" is written as "<folder>/road_main.shp" and its sibling files.
				String csvFileNameBase2 = TextFormat.format2("%s/%s", csvFileNameBase, entityList.getName().replace('/', '_'));

				String csvFileNameBase3 = csvFileNameBase2;
				// Outside external storage, every layer is first written to the same cache base
				// "cacheShpFile" and moved afterwards. The deletion below clears what an earlier
				// layer or run left there.
				if (FileStorageUtils.isOutsideExternalStorage(csvFileNameBase))
				{
					csvFileNameBase3 = ProjectManager.getInstance().getCacheDir() + "/cacheShpFile";
				}

				ArrayList<String> shpPaths = new ArrayList<String>();
				shpPaths.add(csvFileNameBase3 + ".shp");
				shpPaths.add(csvFileNameBase3 + ".shx");
				shpPaths.add(csvFileNameBase3 + ".dbf");
				shpPaths.add(csvFileNameBase3 + ".prj");

				for (int j = 0; j < shpPaths.size(); ++j)
				{
					String fileNameBase = shpPaths.get(j);
					File oldFile = new File(fileNameBase);
					if (oldFile.exists())
					{
						oldFile.delete();
					}
				}

				ShapeFileWriter shapeFile = null;

				// 图形类型: 11 点, 13 线, 15 面 (均带高程)
				if(entityList.getStyleType()==EntityType.ENTITY_TYPE_POINT)
				{
					shapeFile = new ShapeFileWriter(11);
				}
				else if(entityList.getStyleType()==EntityType.ENTITY_TYPE_POLYLINE)
				{
					shapeFile = new ShapeFileWriter(13);
				}
				else if(entityList.getStyleType()==EntityType.ENTITY_TYPE_POLYGON)
				{
					shapeFile = new ShapeFileWriter(15);
				}
				else
				{
					continue;
				}

				String tableName = TextFormat.format2("%s_%d", getEntityTableName(), entityList.getEntityId());
				if (!ProjectDatabase.getInstance().tableExists(tableName))
				{
					continue;
				}
				Cursor cursor;
				try
				{
					cursor = db.rawQuery(TextFormat.format2("select * from [%s];", tableName), null);
					if (null == cursor)
					{
						continue;
					}
				}
				catch (Exception e)
				{
					continue;
				}

				// Field type codes are 1 for integer and check-box attributes, 2 for doubles, and
				// 0 for text with the attribute's size. importShapefile maps 1 and 2 back to
				// integer and double attributes.
				CDbfWriter csvFile = new CDbfWriter();
				csvFile.createFile(csvFileNameBase3 + ".dbf");

				byte[] buf = null;
				for (int nIndex = 0; nIndex < entityList.getEntityCount(); ++nIndex)
				{
					String fieldName = entityList.getEntity(nIndex).getName();
					try
					{
						buf = fieldName.getBytes(fieldEncode);
					}
					catch (UnsupportedEncodingException e)
					{
					}
					switch (entityList.getEntity(nIndex).getStyle())
					{
					case ENTITY_ATTRIBUTE_STYLE_INT32:
					case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
						csvFile.addField(buf, buf.length, 1, 10, 8);
						break;
					case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
						csvFile.addField(buf, buf.length, 2, 10, 8);
						break;
					default:
						csvFile.addField(buf, buf.length, 0, entityList.getEntity(nIndex).getSize(), 8);
						break;
					}
				}

				// 地理坐标描述信息
				TextFormat.format2("Latitude,Longitude,Altitude,x,y,h,UTCDate,UTCTime\r\n");

				// Index of the next dbf row. It advances only when a shape record is added, so dbf
				// row n belongs to shape record n; importShapefile relies on this pairing.
				int nRows = 0;
				try
				{
					boolean isLoop = cursor.moveToFirst();
					while (isLoop)
					{
						// 记录句柄
						long handle = cursor.getInt(0);

						// 列表中的记录不导出
						if (exportedIds.size() > 0 && exportedIds.contains(handle))
						{
							isLoop = cursor.moveToNext();
							continue;
						}

						ElementGroup elements = null;
						if (entityList.getStyleType() == EntityType.ENTITY_TYPE_POLYGON)
						{
							elements = new PolygonEntity();
						}
						else if (entityList.getStyleType() == EntityType.ENTITY_TYPE_POLYLINE)
						{
							elements = new PolylineElement();
						}
						else if (entityList.getStyleType() == EntityType.ENTITY_TYPE_POINT)
						{
							elements = new PointElement();
						}

						elements.setHandle(handle);
						elements.decodeBounds(cursor.getBlob(2));
						elements.decodeElements(cursor.getBlob(3));

						// A record is made for the file's shape type (11, 13 or 15 above).
						int nPointCount = shapeFile.getShapeType();
						ShapeRecord data = new ShapeRecord(nPointCount);

						for (int j = 0; j < elements.getElementCount3(); ++j)
						{
							// 坐标点
							PointIdEntity pt = elements.getElement(j);
							int nPointIndex = pt.index;

							// x坐标
							double latitude = pt.north;
							// y坐标
							double longitude = pt.east;
							// 高程值
							double altitude = pt.height;

							// With isCurrentSystem, the projected north, east and height are kept,
							// and the .prj describes the current system. Otherwise each vertex is
							// converted to latitude, longitude and altitude, and the .prj
							// describes WGS84.
							if (isCurrentSystem)
							{
								altitude = pt.height;
								latitude = pt.north;
								longitude = pt.east;
							}
							else
							{
								// 投影坐标转换为地理坐标
								tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(latitude, longitude, altitude);

								longitude = blhCoord.getLongitude();
								latitude = blhCoord.getLatitude();
								altitude = blhCoord.getAltitude();
							}

							// The shapefile x takes east or longitude, and y takes north or
							// latitude. For example, a projected vertex with north 3400000 and
							// east 500000 becomes ShapePoint(500000, 3400000, h).
							data.addPoint(new ShapePoint(longitude, latitude, altitude));
						}

						shapeFile.addRecord(data);

						int max = Math.min(entityList.getEntityCount(), cursor.getColumnCount());
						for (int nCol = 0; nCol < max; ++nCol)
						{
							// Column offset past the four fixed table columns, as in the other
							// exports.
							int DBxioffset = 4;
							String attributeFilePath = "";
							switch(entityList.getEntity(nCol).getStyle())
							{
							case ENTITY_ATTRIBUTE_STYLE_INT32:
							case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
								csvFile.writeIntegerAttribute(nRows, nCol, cursor.getInt(nCol+DBxioffset));
								break;
							case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
								csvFile.writeDoubleAttribute(nRows, nCol, cursor.getDouble(nCol+DBxioffset));
								break;
							case ENTITY_ATTRIBUTE_STYLE_FILE:
								PathType pathType = PathType.fromValue(((FileAttribute) entityList.getEntity(nCol)).getIndex());
								attributeFilePath = cursor.getString(nCol+DBxioffset);
								if(!attributeFilePath.isEmpty())
								{
									if(pathType == PathType.PATH)
									{
										FileStorageUtils.ensureDirectory(projectFileFolder);
										String projectFilePath = ProjectManager.getInstance().getProjectFilesDir() + "/" + attributeFilePath;
										String exportFilePath = projectFileFolder + "/" + attributeFilePath;
										FileStorageUtils.copyFile(projectFilePath, exportFilePath);
									}
									else if(pathType == PathType.PHOTO_SKETCH)
									{
										FileStorageUtils.ensureDirectory(projectImageFolder);
										String projectImagePath = ProjectManager.getInstance().getProjectImagesDir() + "/" + attributeFilePath;
										FileStorageUtils.copyFile(projectImagePath, new StringBuilder().append(projectImageFolder).append("/").append(attributeFilePath).toString());
									}
								}
								// 文件类型属性同样写入路径字符串
							default:
								attributeFilePath = cursor.getString(nCol+DBxioffset);
								if(!attributeFilePath.isEmpty())
								{
									try
									{
										byte[] attributeBuffer = attributeFilePath.getBytes(fieldEncode);
										csvFile.writeStringAttribute(nRows, nCol, attributeBuffer, attributeBuffer.length);
									}
									catch (UnsupportedEncodingException e)
									{
									}
								}
							}
						}
						++nRows;

						isLoop = cursor.moveToNext();
					}

					// The cursor and dbf are closed before the geometry is saved. A failing save
					// skips the .prj, the move and the listing for this layer.
					cursor.close();
					csvFile.close();

					try
					{
						shapeFile.save(csvFileNameBase3);
					}
					catch (IOException e)
					{
						continue;
					}

					if (isCurrentSystem)
					{
						isCurrentSystemCoordinate(csvFileNameBase3 + ".prj");
					}
					else
					{
						isWgs84Coordinate(csvFileNameBase3 + ".prj");
					}

					// When the cache base was used, each of the four files is moved to its final
					// name; every file is then listed and announced as created.
					for (int j = 0; j < shpPaths.size(); ++j)
					{
						String fileNameBase = shpPaths.get(j);
						if (!csvFileNameBase3.equals(csvFileNameBase2))
						{
							fileNameBase = shpPaths.get(j).replace(csvFileNameBase3, csvFileNameBase2);
							FileStorageUtils.moveFile(shpPaths.get(j), fileNameBase);
						}

						shpPathList.add(fileNameBase);

						AppUtils.notifyFileCreated(fileNameBase);
					}
					isOk = true;
				}
				catch (Exception e)
				{
					continue;
				}
			}
			return isOk;
		}
		return false;
	}

    /**
     * Writes a semicolon-separated text file per layer, laid out like exportToCsv. It uses a fixed
     * ";" separator, no quoting and the project lat/lon format, and writes one line per vertex
     * when bWithBLH or bWithNEH is set. Naming follows the CSV rule with ".txt" files, and only
     * per-layer files are added to strExistTxTFileGather. Returns true when any layer was read
     * through.
     */
    public boolean exportProject(String strFileName, ArrayList<String> strExistTxTFileGather, String strCharset, boolean bWithBLH, boolean bWithNEH)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();

        if(db == null || !db.isOpen())
        {
            return false;
        }

        if(entities.size() <= 0)
        {
            return false;
        }

        boolean bRet = false;

        String strFilesPath = strFileName.substring(0, strFileName.length() - 4) + "_Files";
        String strImagesPath = strFileName.substring(0, strFileName.length() - 4) + "_Images";
        FileStorageUtils.deleteRecursively(new File(strFilesPath));
        FileStorageUtils.deleteRecursively(new File(strImagesPath));

        AngleFormat2 codeFormat = ProjectManager.getInstance().getLatLonFormat();
        UnitType lengthUnitConverter = ProjectManager.getInstance().getLengthUnit();

        for(int i = 0; i < entities.size(); ++i)
        {
            if (selectedIndex >= 0 && selectedIndex != i)
            {
                continue;
            }

            //先读取VID表中所有的点列表
            StyledEntityList entityObj = entities.get(i);

            String strEntityTableNameVID = StringUtils.format2("%s_%d", getEntityTableName(), entityObj.getEntityId());

            // 判定自定义表是否存在
            if(!ProjectDatabase.getInstance().tableExists(strEntityTableNameVID))
            {
                continue;
            }

            Cursor cursor;
            try
            {
                cursor = db.rawQuery(StringUtils.format2("select * from [%s];", strEntityTableNameVID), null);
            }
            catch(Exception e)
            {
                continue;
            }
            if(cursor == null)
            {
                continue;
            }

            String strItemTXT = strFileName;
            if(entities.size() > 1 && selectedIndex < 0)
            {
                FileStorageUtils.ensureDirectory(strFileName.substring(0, strFileName.length() - 4));
                strItemTXT = StringUtils.format2("%s/%s.txt", strFileName.substring(0, strFileName.length() - 4), entityObj.getName());
            }

            SafeFileWriter sf = new SafeFileWriter(strItemTXT);
            sf.openForWrite();

            String strContent = "";
            //写入属性名称
            if(bWithBLH || bWithNEH)
            {
                strContent = "FID;VID;";

                if(bWithBLH)
                {
                    strContent += StringUtils.format2("%s;%s;%s;", AppUtils.getStringRes(R.string.label_point_detail_latitude),
                            AppUtils.getStringRes(R.string.label_point_detail_longitude),
                            AppUtils.getStringRes(R.string.label_point_detail_altitude));
                }
                if(bWithNEH)
                {
                    if(SettingsStore.getInstance().isDisplayNorthFirst())
                    {
                        strContent += StringUtils.format2("%s;%s;%s;", AppUtils.getStringRes(R.string.label_point_detail_north),
                                AppUtils.getStringRes(R.string.label_point_detail_east),
                                AppUtils.getStringRes(R.string.label_point_detail_elevation));
                    }
                    else
                    {
                        strContent += StringUtils.format2("%s;%s;%s;", AppUtils.getStringRes(R.string.label_point_detail_east),
                                AppUtils.getStringRes(R.string.label_point_detail_north),
                                AppUtils.getStringRes(R.string.label_point_detail_elevation));
                    }
                }
            }

            for(int j = 0; j < entityObj.getEntityCount(); ++j)
            {
                strContent += StringUtils.format2("%s;", entityObj.getEntity(j).getName());
            }
            sf.writeStringWithCharset(strContent + "\r\n", strCharset);

            try
            {
                // FID counter, advanced only for features that have vertices.
                int iGeometryIndex = 0;
                if(cursor.moveToFirst())
                {
                    do
                    {
                        long lObjctID = cursor.getInt(0);

                        // continue inside the do-while goes to moveToNext, so excluded rows are
                        // skipped.
                        if(exportedIds.size() > 0 && exportedIds.contains(lObjctID))
                        {
                            continue;
                        }

                        ElementGroup objElementList = null;
                        switch (entityObj.getStyleType())
                        {
                            case ENTITY_TYPE_POLYLINE:
                            {
                                objElementList = new PolylineElement();
                                break;
                            }
                            case ENTITY_TYPE_POLYGON:
                            {
                                objElementList = new PolygonEntity();
                                break;
                            }
                            case ENTITY_TYPE_POINT:
                            {
                                objElementList = new PointElement();
                                break;
                            }
                        }

                        objElementList.setHandle(lObjctID);
                        objElementList.decodeBounds(cursor.getBlob(2));
                        objElementList.decodeElements(cursor.getBlob(3));

                        // 没有图形元素的要素不导出
                        if(objElementList.getElementCount3() <= 0)
                        {
                            continue;
                        }

                        //支持多个数据类型
                        int iFieldIndexF = Math.min(entityObj.getEntityCount(), cursor.getColumnCount());
                        // 属性值
                        String strExtend = "";
                        // Attribute text is built once and appended to every vertex line of the
                        // feature.
                        for (int j = 0; j < iFieldIndexF; ++j)
                        {
                            switch (entityObj.getEntity(j).getStyle())
                            {
                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                {
                                    DoubleAttribute df = (DoubleAttribute) entityObj.getEntity(j);
                                    double dValue = cursor.getDouble(j + 4);
                                    strExtend += StringUtils.format2("%s;", StringUtils.formatFixed(dValue, df.getDecimals()));
                                    break;
                                }
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                {
                                    strExtend += StringUtils.format2("%d;", cursor.getInt(j + 4));
                                    break;
                                }
                                case ENTITY_ATTRIBUTE_STYLE_FILE:
                                {
                                    String strFile = cursor.getString(j + 4);

                                    FileAttribute fileAttribute = (FileAttribute) entityObj.getEntity(j);
                                    PathType pathType = PathType.fromValue(fileAttribute.getIndex());
                                    if (!strFile.isEmpty())
                                    {
                                        //拷贝文件
                                        if (pathType == PathType.PATH)
                                        {
                                            FileStorageUtils.ensureDirectory(strFilesPath);
                                            FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + strFile,
                                                    strFilesPath + "/" + strFile);
                                        }
                                        else if (pathType == PathType.PHOTO_SKETCH)
                                        {
                                            FileStorageUtils.ensureDirectory(strImagesPath);
                                            FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + strFile,
                                                    strImagesPath + "/" + strFile);
                                        }
                                    }

                                    strExtend += StringUtils.format2("%s;", strFile);
                                    break;
                                }
                                default:
                                {
                                    strExtend += StringUtils.format2("%s;", cursor.getString(j + 4));
                                    break;
                                }
                            }
                        }

                        if(bWithBLH || bWithNEH)
                        {
                            for (int k = 0; k < objElementList.getElementCount3(); ++k)
                            {
                                PointIdEntity pointElement = objElementList.getElement(k);
                                String strText = StringUtils.format2("%d;%d;", iGeometryIndex + 1, k + 1);

                                if (bWithBLH)
                                {
                                    // 读取大地坐标
                                    tagBLHCoord objCoord = null;
                                    if (pointElement.index >= 0)
                                    {
                                        objCoord = readRecordBlh(db, pointElement.index);
                                    }

                                    if (objCoord == null)
                                    {
                                        objCoord = CoordSystemSetting.getInstance().nehToBlh(pointElement.north, pointElement.east, pointElement.height);
                                    }

                                    // The altitude column takes getHeight from the geodetic
                                    // coordinate, converted to the project length unit with four
                                    // decimals.
                                    strText += StringUtils.format2("%s;%s;%.4f;", codeFormat.formatWithMode(objCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
                                            codeFormat.formatWithMode(objCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
                                            lengthUnitConverter.convertFromMeters(objCoord.getHeight()));
                                }

                                if (bWithNEH)
                                {
                                    if(SettingsStore.getInstance().isDisplayNorthFirst())
                                    {
                                        strText += StringUtils.format2("%.4f;%.4f;%.4f;", lengthUnitConverter.convertFromMeters(pointElement.north), lengthUnitConverter.convertFromMeters(pointElement.east),
                                                lengthUnitConverter.convertFromMeters(pointElement.height));
                                    }
                                    else
                                    {
                                        strText += StringUtils.format2("%.4f;%.4f;%.4f;", lengthUnitConverter.convertFromMeters(pointElement.east), lengthUnitConverter.convertFromMeters(pointElement.north),
                                                lengthUnitConverter.convertFromMeters(pointElement.height));
                                    }
                                }
                                //写入VID表其他数据
                                strText += strExtend;
                                sf.writeStringWithCharset(strText + "\r\n", strCharset);
                            }
                        }
                        else
                        {
                            //写入VID表其他数据
                            strExtend += "\r\n";
                            sf.writeStringWithCharset(strExtend, strCharset);
                        }

                        iGeometryIndex++;
                    }while(cursor.moveToNext());
                }

                cursor.close();

                bRet = true;
            }
            catch(Exception e)
            {
                // 出错时停止导出当前图层的剩余数据
            }

            // The file is committed even when reading rows stopped with an exception.
            sf.commit();
            if (!strItemTXT.equals(strFileName))
            {
                strExistTxTFileGather.add(strItemTXT);
            }
        }

        return bRet;
    }

	/**
	 * Writes an .xls workbook with jxl, one sheet per exported layer named after it. A bold header
	 * row comes first. When coordinates are asked for, each vertex gets a row, and the feature's
	 * attribute cells are merged down over its vertex rows. bOutputCoord adds latitude, longitude
	 * and altitude columns; bOutputStatistics adds the plane coordinate columns. Returns false on
	 * a closed database, no layers, an empty file name, or an exception while building cells.
	 */
	public boolean exportToExcel(String strFileName, String sourceFilePath, boolean bOutputCoord, boolean bOutputStatistics) {
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen()) {
			return false;
		}

		if (entities.size() <= 0 || strFileName == null || strFileName.trim().isEmpty()) {
			return false;
		}

		// Every ".xls" in the trimmed name is removed to form the base, so "/d/a.xls" gives
		// "/d/a_Files" and "/d/a_Images".
		String strFileWithoutExt = strFileName.trim().replace(".xls", "");
		String strProjectFileDir = strFileWithoutExt + "_Files";
		String strProjectImageDir = strFileWithoutExt + "_Images";

		FileStorageUtils.deleteRecursively(new File(strProjectFileDir));
		FileStorageUtils.deleteRecursively(new File(strProjectImageDir));

		WritableWorkbook excelWorkbook = null;
		String strExcelFileName = strFileName;

		try {
			WritableCellFormat cellFormatTitle = null;
			WritableCellFormat cellFormat01 = null;
			WritableCellFormat cellFormat02 = null;
			try {
				WritableFont fontTypeTitle = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
				cellFormatTitle = new WritableCellFormat(fontTypeTitle);
				cellFormatTitle.setAlignment(jxl.format.Alignment.CENTRE);
				cellFormatTitle.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);

				WritableFont fontType01 = new WritableFont(WritableFont.ARIAL, 12);
				cellFormat01 = new WritableCellFormat(fontType01);
				cellFormat01.setAlignment(jxl.format.Alignment.CENTRE);

				WritableFont fontType02 = new WritableFont(WritableFont.ARIAL, 12);
				cellFormat02 = new WritableCellFormat(fontType02);
				cellFormat02.setAlignment(jxl.format.Alignment.LEFT);
			} catch (WriteException e) {
				e.printStackTrace();
				return false;
			}

			// Outside external storage, the workbook is built in the cache folder and moved to
			// strFileName after closing.
			boolean external = FileStorageUtils.isOutsideExternalStorage(strFileName);
			if (external) {
				strExcelFileName = ProjectManager.getInstance().getCacheDir() + "/" + new File(strFileName).getName();

				File fileTemp = new File(strExcelFileName);
				if (fileTemp.exists()) {
					fileTemp.delete();
				}
			}

			AngleFormat2 coordCodeType = ProjectManager.getInstance().getCodeType();
			UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
			jxl.WorkbookSettings zipHelper = new jxl.WorkbookSettings();
			zipHelper.setEncoding(sourceFilePath);
			File settingsXls = new File(strExcelFileName);		
			if (!settingsXls.exists())
			{
				settingsXls.createNewFile();
			}
		
			excelWorkbook = Workbook.createWorkbook(settingsXls);
			// sheets are numbered only for the layers actually written
			int nSheetIndex = 0;
			for (int nLayerIndex = 0; nLayerIndex < entities.size(); ++nLayerIndex)
			{	
				//-only choose one layer
				if (selectedIndex >=0 && selectedIndex != nLayerIndex) {
					continue;
				}
				
				StyledEntityList layerInfo = entities.get(nLayerIndex);
				String strEntityDataTableName = StringUtils.format2("%s_%d", getEntityTableName(), layerInfo.getEntityId());
				if (!ProjectDatabase.getInstance().tableExists(strEntityDataTableName)) {
					continue;
				}
				
				Cursor cursor;
				try {
					String strQuery = StringUtils.format2("select * from [%s];", strEntityDataTableName);
					cursor = db.rawQuery(strQuery, null);
				} catch (Exception e) {
					continue;
				}
				if (null == cursor) {
					continue;
				}
				
				// Each sheet is named after its layer, and nSheetIndex counts only layers that get
				// this far.
				jxl.write.WritableSheet pointSheet = excelWorkbook.createSheet(layerInfo.getName(), nSheetIndex++);	
				
				// Count of leading columns before the attributes. With both flags set these are
				// FID, VID, latitude, longitude, altitude, the two plane coordinates and
				// elevation, so the first attribute lands in column 8. With neither flag,
				// attributes start at column 0.
				int nColBase = 0;
				
				if (bOutputCoord || bOutputStatistics) {
					
					CellView colViewFormat2 = new CellView();
					colViewFormat2.setAutosize(true);
					pointSheet.setColumnView(nColBase++, colViewFormat2);
					pointSheet.addCell(new Label(0, 0, "FID", cellFormatTitle));
					
					colViewFormat2 = new CellView();
					colViewFormat2.setAutosize(true);
					pointSheet.setColumnView(nColBase++, colViewFormat2);
					pointSheet.addCell(new Label(1, 0, "VID", cellFormatTitle));

					if (bOutputCoord) {
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_latitude), cellFormatTitle));
	
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_longitude), cellFormatTitle));
	
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_altitude), cellFormatTitle));
					}

					if (bOutputStatistics) {
						if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_north), cellFormatTitle));
			
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_east), cellFormatTitle));
						} else {
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_east), cellFormatTitle));
			
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_north), cellFormatTitle));
						}
	
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_elevation), cellFormatTitle));
					}
				}
				
				for (int nAttrIndex = 0; nAttrIndex < layerInfo.getEntityCount(); ++nAttrIndex)
				{
					CellView colViewFormat2 = new CellView();
					colViewFormat2.setAutosize(true);
					pointSheet.setColumnView(nAttrIndex+nColBase, colViewFormat2);
					
					String strColName = layerInfo.getEntity(nAttrIndex).getName();
					pointSheet.addCell(new Label(nAttrIndex+nColBase, 0, strColName, cellFormatTitle));
				}
				pointSheet.setRowView(0, 400);
				
				// Attribute i is read from column i + 4. nRow is the last sheet row used, starting
				// at the header, and nIndex numbers the written features for the FID column.
				int nFieldCount = Math.min(layerInfo.getEntityCount(), cursor.getColumnCount());	
				int nRow = 0;
				int nIndex = 0;
				boolean bHasRow = cursor.moveToFirst();
				while (bHasRow)
				{
					long nPointId = cursor.getInt(0);
					
					if (exportedIds.size() > 0 && exportedIds.contains(nPointId)) {
						bHasRow = cursor.moveToNext();
						continue;
					}
						
					int nSubRecord = 0;
					
					// Geometry is decoded only when coordinates are requested, so without them
					// features with no vertices still get a row.
					if (bOutputCoord || bOutputStatistics) {
						ElementGroup entityPoint = null;
						switch (layerInfo.getStyleType()) {
						case ENTITY_TYPE_POINT:
							entityPoint = new app.cad.polyline.PointElement();
							break;
						case ENTITY_TYPE_POLYLINE:
							entityPoint = new app.cad.entity.polyline.PolylineElement();
							break;
						case ENTITY_TYPE_POLYGON:
							entityPoint = new app.cad.polyline.PolygonEntity();
							break;
						default:
							break;
						}
						
						entityPoint.setHandle(nPointId);	
						entityPoint.decodeBounds(cursor.getBlob(2));
						entityPoint.decodeElements(cursor.getBlob(3));
						
						if (entityPoint.getElementCount3() <= 0) {
							bHasRow = cursor.moveToNext();
							continue;
						}
						
						nSubRecord = entityPoint.getElementCount3();
						// Vertex i of the feature goes to row nRow + i + 1, carrying the feature
						// number and a 1-based vertex number.
						for (int i = 0; i < entityPoint.getElementCount3(); ++i) {
							PointIdEntity point = entityPoint.getElement(i);

							//输出点统计信息
							int nColIndex = 0;
							//记录序号
							pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, String.valueOf(nIndex+1), cellFormat01));
							
							//子记录序号;
							pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, String.valueOf(i + 1), cellFormat01));
							
							if (bOutputCoord) {
								tagBLHCoord blh = null;
								if (point.index >= 0) {
									blh = readRecordBlh(db, point.index);
								}
								
								// As in the other exports, the linked survey record's geodetic
								// coordinates are preferred over converting the stored plane ones.
								if (null == blh) {
									blh = CoordSystemSetting.getInstance().nehToBlh(point.north, point.east, point.height);
								}
								
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, coordCodeType.formatWithMode(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormat01));
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, coordCodeType.formatWithMode(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormat01));
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(blh.getAltitude())), cellFormat01));
							}
							
							if (bOutputStatistics) {
								if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.north)), cellFormat01));
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.east)), cellFormat01));
								} else {
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.east)), cellFormat01));
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.north)), cellFormat01));
								}
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.height)), cellFormat01));
							} 
							
							pointSheet.setRowView(i + nRow + 1, 360);
						}
					}

					// Attributes are written once, on the feature's first row, and merged down
					// when the feature has more than one vertex. For a three-vertex feature at
					// nRow 0, the attribute cells sit in row 1 and are merged over rows 1 to 3;
					// nRow then becomes 3.
					for (int nCol = 0; nCol < nFieldCount; ++nCol)
					{
						String strCellValue = null;

                        switch (layerInfo.getEntity(nCol).getStyle()) {
                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                            strCellValue = StringUtils.formatDecimals(cursor.getDouble(nCol + 4), 8, true);
                            break;
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                            strCellValue = (1 == cursor.getInt(nCol + 4)) ? "true" : "false";
                            break;
                        case ENTITY_ATTRIBUTE_STYLE_FILE: {
                            PathType filePathType = PathType.fromValue(((FileAttribute) layerInfo.getEntity(nCol)).getIndex());

                            strCellValue = cursor.getString(nCol + 4);
                            // The file is copied beside the workbook according to PathType, and
                            // the cell holds the stored name.
                            if (!strCellValue.isEmpty()) {
                                //复制文件
                                if (filePathType == PathType.PATH) {
                                    FileStorageUtils.ensureDirectory(strProjectFileDir);
                                    String strSourceFile = ProjectManager.getInstance().getProjectFilesDir() + "/" + strCellValue;
                                    String strTargetFile = strProjectFileDir + "/" + strCellValue;
                                    FileStorageUtils.copyFileByPath(strSourceFile, strTargetFile);
                                } else if (filePathType == PathType.PHOTO_SKETCH) {
                                    FileStorageUtils.ensureDirectory(strProjectImageDir);
                                    String strSourceFile = ProjectManager.getInstance().getProjectImagesDir() + "/" + strCellValue;
                                    String strTargetFile = strProjectImageDir + "/" + strCellValue;
                                    FileStorageUtils.copyFileByPath(strSourceFile, strTargetFile);
                                }
                            }
                            break;
                        }
                        default:
                            strCellValue = cursor.getString(nCol + 4);
                            break;
                        }						

						pointSheet.addCell(new Label(nCol + nColBase, nRow + 1, strCellValue, cellFormat01));
						if (nSubRecord > 1) {
							//合并单元格
							pointSheet.mergeCells(nCol + nColBase, nRow + 1, nCol + nColBase, nRow + nSubRecord);
						}
					}
					
					// A feature written without vertex rows takes one row; otherwise nRow moves
					// past all its vertex rows.
					if (nSubRecord <= 0) {
						++nRow;
						pointSheet.setRowView(nRow, 360);
					} else {
						nRow += nSubRecord;
					}

					++nIndex;
					bHasRow = cursor.moveToNext();
				}
	
				cursor.close();
			}

			// The workbook is written here and closed in finally on both paths. On an exception,
			// false is returned before the move and the notification.
			excelWorkbook.write();
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}
		finally {
			if (excelWorkbook != null) {
				try {
					excelWorkbook.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (!strExcelFileName.equals(strFileName)) {
			FileStorageUtils.moveFile(strExcelFileName, strFileName);
		}

		AppUtils.notifyFileSaved(strFileName);
		return true;
	}

    EntityRef entityRef = null;

    /**
     * Writes an .xlsx workbook through XlsxWriter, one sheet per exported layer. forCapturePoint
     * adds geodetic columns and forMultiPoint adds plane ones; either makes one row per vertex,
     * with attribute cells spanning those rows. Photo attachments are embedded as images.
     * Per-layer errors are logged, and that sheet keeps what was written so far. Returns false
     * when the database is closed, no layers or name are given, or creating or saving the workbook
     * throws.
     */
    public boolean exportXls(String fileName, boolean forCapturePoint, boolean forMultiPoint) {
        String newBookPathFile = fileName;

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (null == db || !db.isOpen()) {
            return false;
        }

        if (this.entities.size() <= 0 || fileName == null || fileName.trim().isEmpty()) {
            return false;
        }

        // Every ".xlsx" in the trimmed name is removed to form the base of the attachment folders.
        String baseName = fileName.trim().replace(".xlsx", "");

        String filesDirectory = baseName + "_Files";
        String imageDirectory = baseName + "_Images";

        FileStorageUtils.deleteRecursively(new File(filesDirectory));
        FileStorageUtils.deleteRecursively(new File(imageDirectory));

        // 先写入缓存目录中的临时文件，完成后再移动到目标路径
        if (FileStorageUtils.isOutsideExternalStorage(fileName)) {
            newBookPathFile = ProjectManager.getInstance().getCacheDir() + "/"
                    + new File(fileName).getName();

            File strokeDataFile = new File(newBookPathFile);
            if (strokeDataFile.exists()) {
                strokeDataFile.delete();
            }
        }

        // 格式化角度
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        // 单位转换
        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

        XlsxWriter writer = new XlsxWriter();

        boolean result;
        try {
            File strokeDataFile = new File(newBookPathFile);
            if (!strokeDataFile.exists()) {
                strokeDataFile.createNewFile();
            }

            writer.create(newBookPathFile);

            // 导出数据工作表
            for (int entityIndex = 0; entityIndex < this.entities.size(); entityIndex++) {
                if (this.selectedIndex >= 0 && this.selectedIndex != entityIndex) {
                    continue;
                }

                StyledEntityList subEntity = this.entities.get(entityIndex);

                String sqlTable = StringUtils.format2("%s_%d", getEntityTableName(), subEntity.getEntityId());
                if (!ProjectDatabase.getInstance().tableExists(sqlTable)) {
                    continue;
                }

                Cursor cursor;
                try {
                    cursor = db.rawQuery(StringUtils.format2("select * from [%s];", sqlTable), null);
                } catch (Exception e) {
                    continue;
                }
                if (cursor == null) {
                    continue;
                }

                // 生成一个 sheet页签
                writer.addSheet(subEntity.getName());

                // col counts the leading coordinate columns, and row is the last row written, with
                // the header as row 0.
                int col = 0;
                int row = 0;

                // 导出经纬度或平面坐标时添加要素与顶点列
                if (forCapturePoint || forMultiPoint) {
                    // 添加列标题+ 控制列宽
                    writer.setText(row, col, "FID");
                    writer.setColumnWidth(col++, 1000);

                    writer.setText(row, col, "VID");    // VertexID
                    writer.setColumnWidth(col++, 1000);

                    if (forCapturePoint) {
                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_latitude));
                        writer.setColumnWidth(col++, 4000);

                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_longitude));
                        writer.setColumnWidth(col++, 4000);

                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_altitude));
                        writer.setColumnWidth(col++, 3000);
                    }

                    if (forMultiPoint) {
                        if (SettingsStore.getInstance().isDisplayNorthFirst()) {
                            // 北向在前
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_north));
                            writer.setColumnWidth(col++, 3000);
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_east));
                            writer.setColumnWidth(col++, 3000);
                        } else {
                            // 东向在前
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_east));
                            writer.setColumnWidth(col++, 3000);
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_north));
                            writer.setColumnWidth(col++, 3000);
                        }

                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_elevation));
                        writer.setColumnWidth(col++, 3000);
                    }
                }

                for (int i = 0; i < subEntity.getEntityCount(); i++) {
                    writer.setText(row, col + i, subEntity.getEntity(i).getName());
                    writer.setColumnWidth(col + i, 3000);
                }

                // Feature number for the FID column, counting only features that reach the
                // attribute step.
                int validFeatureCount = 0;

                try {
                    int colCount = Math.min(subEntity.getEntityCount(), cursor.getColumnCount());

                    boolean cursorOK = cursor.moveToFirst();
                    while (cursorOK) {
                        long id = cursor.getInt(0);

                        if (this.exportedIds.size() > 0 && this.exportedIds.contains(id)) {
                            cursorOK = cursor.moveToNext();
                            continue;
                        }

                        // 写数据记录
                        int vertexCount = 0;
                        if (forCapturePoint || forMultiPoint) {
                            ElementGroup feature = null;
                            switch (subEntity.getStyleType()) {
                                case ENTITY_TYPE_POINT:
                                    feature = new PointElement();
                                    break;

                                case ENTITY_TYPE_POLYLINE:
                                    feature = new PolylineElement();
                                    break;

                                case ENTITY_TYPE_POLYGON:
                                    feature = new PolygonEntity();
                                    break;

                                default:
                                    break;
                            }

                            feature.setHandle(id);
                            feature.decodeBounds(cursor.getBlob(2));
                            feature.decodeElements(cursor.getBlob(3));

                            if (feature.getElementCount3() <= 0) {
                                cursorOK = cursor.moveToNext();
                                continue;
                            }
                            vertexCount = feature.getElementCount3();

                            // Vertex i goes to row row + 1 + i, holding the feature number and a
                            // 1-based vertex number as numeric cells.
                            for (int i = 0; i < vertexCount; i++) {
                                PointIdEntity point = feature.getElement(i);

                                int row2 = row + 1 + i;

                                int col2 = 0;

                                writer.setNumber(row2, col2++, 1 + validFeatureCount);

                                writer.setNumber(row2, col2++, 1 + i);

                                if (forCapturePoint) {
                                    // 优先使用原始测量记录中的经纬度
                                    tagBLHCoord coord = null;
                                    if (point.index >= 0) {
                                        coord = readRecordBlh(db, point.index);
                                    }

                                    if (coord == null) {
                                        coord = CoordSystemSetting.getInstance().nehToBlh(point.north,
                                                point.east, point.height);
                                    }

                                    writer.setText(row2, col2++,
                                            angleFormat.formatWithMode(coord.getLatitude(),
                                                    AngleFormat2.HEMISPHERE_LATITUDE));
                                    writer.setText(row2, col2++,
                                            angleFormat.formatWithMode(coord.getLongitude(),
                                                    AngleFormat2.HEMISPHERE_LONGITUDE));
                                    writer.setNumber(row2, col2++,
                                            unitConverter.convertFromMeters(coord.getAltitude()));
                                }

                                if (forMultiPoint) {
                                    if (SettingsStore.getInstance().isDisplayNorthFirst()) {
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.north));
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.east));
                                    } else {
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.east));
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.north));
                                    }
                                    writer.setNumber(row2, col2++,
                                            unitConverter.convertFromMeters(point.height));
                                }
                            }
                        }

                        // Attributes start at row + 1 in column col + i and span vertexCount rows;
                        // attribute i is read from cursor column 4 + i.
                        for (int i = 0; i < colCount; i++) {
                            switch (subEntity.getEntity(i).getStyle()) {
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    writer.setTextSpan(row + 1, col + i, vertexCount,
                                            cursor.getInt(4 + i) == 1 ? "true" : "false");
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    // 写数值
                                    writer.setNumberSpan(row + 1, col + i, vertexCount,
                                            cursor.getDouble(4 + i));
                                    break;

                                // PATH attachments are copied into the files folder, and the cell
                                // holds their name. PHOTO_SKETCH images are embedded from the
                                // project images folder without a copy. Other path types write
                                // only the name, and empty values write nothing.
                                case ENTITY_ATTRIBUTE_STYLE_FILE: {
                                    PathType pathType = PathType.fromValue(
                                            ((FileAttribute) subEntity.getEntity(i)).getIndex());

                                    String attachName = cursor.getString(4 + i);
                                    if (!attachName.isEmpty()) {
                                        // 文件夹类型
                                        if (pathType == PathType.PATH) {
                                            FileStorageUtils.ensureDirectory(filesDirectory);

                                            String attachFilePathName = ProjectManager.getInstance()
                                                            .getProjectFilesDir() + "/"
                                                    + attachName;

                                            FileStorageUtils.copyFileByPath(attachFilePathName,
                                                    filesDirectory + "/" + attachName);
                                            writer.setTextSpan(row + 1, col + i, vertexCount,
                                                    attachName);
                                        } else if (pathType == PathType.PHOTO_SKETCH) {
                                            // 图片类型
                                            String attachImagePathName = ProjectManager
                                                    .getInstance().getProjectImagesDir()
                                                    + "/" + attachName;

                                            writer.insertImageSpan(row + 1, col + i,
                                                    vertexCount, new File(attachImagePathName));
                                        } else {
                                            writer.setTextSpan(row + 1, col + i, vertexCount,
                                                    attachName);
                                        }
                                    }

                                    break;
                                }

                                default:
                                    writer.setTextSpan(row + 1, col + i, vertexCount,
                                            cursor.getString(4 + i));
                                    break;
                            }
                        }

                        // The next feature starts below all vertex rows of this one, or one row
                        // down when none were written.
                        if (vertexCount > 0) {
                            row += vertexCount;
                        } else {
                            row++;
                        }
                        validFeatureCount++;

                        // 下一个数据记录
                        cursorOK = cursor.moveToNext();
                    }

                    cursor.close();
                } catch (Exception e) {
                    Log.d("debugd", "exportXls: " + e.toString());
                }
            }

            // result is set before saving, so a save that throws still turns it to false in the
            // catch.
            result = true;

            writer.save();

        } catch (Exception e) {
            e.printStackTrace();

            result = false;
        }

        // Only on success is a cache copy moved to the target and the file passed to scanFile.
        if (result) {
            if (!newBookPathFile.equals(fileName)) {
                FileStorageUtils.moveFile(newBookPathFile, fileName);
            }

            AppUtils.scanFile(fileName);
        }

        return result;
    }

    // 提交编辑中的图形并保存属性值
    public void applyEdits() {
        // Nothing is saved until isMovable reports the feature ready; until then the edit stays
        // open.
        if (editFeature == null) {
            return;
        }

        if (isMovable()) {
            // When an existing feature is edited, the new vertices are written into the stored
            // object, which keeps its handle. saveFeature then updates that row, and the drawn
            // layer shows the change without reloading. A feature started by prepareFeatureLabels
            // is saved as it is.
            if (cachedShape != null) {
                cachedShape.clear();
                for (int i = 0; i < editFeature.getElementCount3(); ++i) {
                    cachedShape.addElement(editFeature.getElement(i));
                }

                cachedShape.refreshBounds();

                editFeature = cachedShape;
            } else {
                // 刷新包络框
                editFeature.refreshBounds();
            }

            // Attribute values are recomputed from the geometry and survey record at save time,
            // and editing is cleared afterwards.
            saveFeature(this.currentEntity, editFeature,
                    getDisplayValues());

            clearEditing();
        }
    }

    /**
     * Returns the current layer. When none is chosen, it takes the first layer and keeps it as
     * current; returns null when no layers exist.
     */
    public StyledEntityList getCurrentLayer() {
        if (this.currentEntity == null) {
            if (this.entities.size() > 0) {
                this.currentEntity = this.entities.get(0);
            }
        }
        return this.currentEntity;
    }

    public ElementGroup getCachedShape() {
        return cachedShape;
    }

    public int getEditFeatureVertexCount() {
        if (null == editFeature) {
            return 0;
        }

        return editFeature.getElementCount3();
    }

    /**
     * Returns fieldNames with the computed attributes filled in. Each attribute with a REAL
     * default and a display item is overwritten from the vertex-0 survey record or from
     * editFeature's geometry. Other slots keep their current values. Returns a new empty list when
     * no layer or feature is being edited.
     */
    public ArrayList<String> getDisplayValues() {
        if (this.currentEntity == null || this.editFeature == null) {
            return new ArrayList<>();
        }

        StaticSurveyRecord surveyPoint = this.buildPointRecord();

        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        for (int index = 0; index < this.currentEntity.getEntityCount(); ++index) {
            AbstractAttribute entity = this.currentEntity.getEntity(index);

            // 首次调用时按属性个数初始化列表
            if (this.fieldNames.size() <= index) {
                // Slots are appended, seeded with the display text, only while the list is shorter
                // than the attribute count. After that, non-computed attributes keep what
                // setLabels, beginEditing or prepareFeatureLabels put there.
                this.fieldNames.add(entity.getDisplayText());
            }

            // 只对数值类型进行计算属性
            if (entity.getDefaultType() != DefaultValueType.DEFAULT_TYPE_REAL) {
                continue;
            }

            if (entity.getDisplayItemType() == DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
                continue;
            }

            // 获取属性的小数位精度
            int digits = SettingsStore.getInstance().getDistanceDisplayDigits();
            // Precision starts at the distance display digits; double attributes use their own
            // decimals instead.
            if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                digits = ((DoubleAttribute) entity).getDecimals();
            }

            String displayValue = "";
            // 根据测量记录计算属性值
            if (surveyPoint != null) {
                // Survey-derived items need the record from buildPointRecord; without it their
                // value stays empty.
                switch (entity.getDisplayItemType()) {
                    case DISPLAY_ITEM_TYPE_NORTH: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNehCoord().getNorth()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_EAST: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNehCoord().getEast()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_ELEVATION: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNehCoord().getHeight()),
                                digits);
                        break;
                    }

                    // Offset and mileage come from the stakeout manager for the record's plane
                    // position. When stake returns null, or an offset of 1e9 or more, the value
                    // stays empty.
                    case DISPLAY_ITEM_TYPE_OFFSET: {
                        tagStakeResult stakeValue = StakeoutManager.getInstance().stake(
                                surveyPoint.getNehCoord().getNorth(),
                                surveyPoint.getNehCoord().getEast(), surveyPoint.getNehCoord().getHeight());
                        if (stakeValue != null && stakeValue.getOffset() < 1e9) {
                            displayValue =
                                    StringUtils.formatFixed(
                                            unitConverter.convertFromMeters(stakeValue.getOffset()),
                                            digits);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_MILEAGE: {
                        tagStakeResult stakeValue = StakeoutManager.getInstance().stake(
                                surveyPoint.getNehCoord().getNorth(),
                                surveyPoint.getNehCoord().getEast(), surveyPoint.getNehCoord().getHeight());
                        if (stakeValue != null && stakeValue.getOffset() < 1e9) {
                            displayValue =
                                    StringUtils.formatMileage(stakeValue.getMileage(), false, false);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_LON: {
                        // Double attributes take the longitude as a number with the chosen
                        // decimals; other styles take the project angle format's string.
                        if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                            displayValue = StringUtils.formatFixed(surveyPoint.getBlhCoord().getLongitude(),
                                    digits);
                        } else {
                            // 经纬度转换为经纬度字符串
                            displayValue = angleFormat.formatWithMode(
                                    surveyPoint.getBlhCoord().getLongitude(),
                                    AngleFormat2.HEMISPHERE_LONGITUDE);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_LAT: {
                        if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                            displayValue = StringUtils.formatFixed(surveyPoint.getBlhCoord().getLatitude(),
                                    digits);
                        } else {
                            // 经纬度转换为经纬度字符串
                            displayValue = angleFormat.formatWithMode(
                                    surveyPoint.getBlhCoord().getLatitude(),
                                    AngleFormat2.HEMISPHERE_LATITUDE);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_ALT: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getBlhCoord().getAltitude()),
                                digits);
                        break;
                    }

                    // Antenna height, the two distances and the RMS values pass through
                    // convertFromMeters into the display unit; the DOP values below are written
                    // unconverted.
                    case DISPLAY_ITEM_TYPE_AntennaHeight: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getAntennaHeight()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_RefStationDist: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getGroundDistance()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_RefStationDist_3D: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getGridDistance()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_HRMS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getHrms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_VRHS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getVrms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_NRMS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNrms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_ERMS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getErms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_PDOP: {
                        displayValue = StringUtils.formatFixed(surveyPoint.getPdop(), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_HDOP: {
                        displayValue = StringUtils.formatFixed(surveyPoint.getHdop(), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_VDOP: {
                        displayValue = StringUtils.formatFixed(surveyPoint.getVdop(), digits);
                        break;
                    }

                    // For date-time attributes, only year, month and day are set on a Date that
                    // starts at the current time. The year is shifted by 1900 and the month by 1,
                    // as java.util.Date expects, and the result is formatted with the attribute's
                    // pattern in English. Other styles get a "year-month-day hour:minute:second"
                    // string with two-digit padding.
                    case DISPLAY_ITEM_TYPE_LOCAL_DATETIME: {
                        tagDateTime dateTime = surveyPoint.getLocalTime();

                        if (entity.getStyle() ==
                                AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {

                            Date date = new Date();
                            date.setYear(dateTime.getYear() - 1900);
                            date.setMonth(dateTime.getMonth() - 1);
                            date.setDate(dateTime.getDay());

                            DateTimeAttribute dateTimeModel = (DateTimeAttribute) entity;
                            displayValue = new SimpleDateFormat(
                                    dateTimeModel.getDateTimeType().getPattern(),
                                    Locale.ENGLISH).format(date);
                        } else {
                            displayValue = StringUtils.format2("%02d-%02d-%02d %02d:%02d:%02d",
                                    dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(),
                                    dateTime.getMinute(), dateTime.getSecond());
                        }
                        break;
                    }

                    // Same handling as the local time above, using the record's UTC time.
                    case DISPLAY_ITEM_TYPE_UTC_DATETIME: {
                        tagDateTime dateTime = surveyPoint.getDateTime();

                        if (entity.getStyle() ==
                                AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {

                            Date date = new Date();
                            date.setYear(dateTime.getYear() - 1900);
                            date.setMonth(dateTime.getMonth() - 1);
                            date.setDate(dateTime.getDay());

                            DateTimeAttribute dateTimeModel = (DateTimeAttribute) entity;
                            displayValue = new SimpleDateFormat(
                                    dateTimeModel.getDateTimeType().getPattern(),
                                    Locale.ENGLISH).format(date);
                        } else {
                            displayValue = StringUtils.format2("%02d-%02d-%02d %02d:%02d:%02d",
                                    dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(),
                                    dateTime.getMinute(), dateTime.getSecond());
                        }
                        break;
                    }

                    default:
                        break;
                }
            }

            // Geometry items come from editFeature whether or not a survey record exists, passed
            // through convertFromMeters and formatted with the chosen precision.
            switch (entity.getDisplayItemType()) {
                case DISPLAY_ITEM_TYPE_LENGTH:
                case DISPLAY_ITEM_TYPE_POLYGON_LENGTH:
                case DISPLAY_ITEM_TYPE_LENGTH_3D:
                case DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D:
                case DISPLAY_ITEM_TYPE_POLYGON_AREA:
                case DISPLAY_ITEM_TYPE_POLYGON_AREA_3D: {
                    double value = 0.0;

                    switch (entity.getDisplayItemType()) {
                        case DISPLAY_ITEM_TYPE_LENGTH:
                        case DISPLAY_ITEM_TYPE_POLYGON_LENGTH: {
                            value = editFeature.getLength();
                            break;
                        }
                        case DISPLAY_ITEM_TYPE_LENGTH_3D:
                        case DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D: {
                            value = editFeature.getStakeLength();
                            break;
                        }
                        case DISPLAY_ITEM_TYPE_POLYGON_AREA: {
                            value = editFeature.getTotalLength();
                            break;
                        }
                        case DISPLAY_ITEM_TYPE_POLYGON_AREA_3D: {
                            value = editFeature.getTotalArea();
                            break;
                        }
                    }

                    displayValue = StringUtils.formatFixed(
                            unitConverter.convertFromMeters(value), digits);
                    break;
                }

                default:
                    break;
            }

            // The slot for this attribute is replaced; attributes skipped by the continues above
            // keep what they held.
            this.fieldNames.set(index, displayValue);
        }

        return this.fieldNames;
    }

    /**
     * Finds a definition's DxfLayer by identity and position: index j in the parent list maps to
     * entities2.get(j). Returns null when the definition is not in the list or entities2 is
     * shorter.
     */
    public DxfLayer findLayer(StyledEntityList list)
    {
        for (int j = 0; j < super.getEntityCount(); j++)
        {
            if (list == super.getEntity(j) && j < entities2.size())
            {
                return entities2.get(j);
            }
        }
        return null;
    }

    /**
     * Number of loaded features in the layer; 0 when the layer has no DxfLayer.
     */
    public int getRecordCount(StyledEntityList list)
    {
        DxfLayer x = findLayer(list);
        return x == null ? 0 : x.getItemCount();
    }

    public int indexOfRecord(DxfLayer dxf)
    {
        return entities2.indexOf(dxf);
    }

    /**
     * Reads the attribute values of the feature row with ID ts, formatted as the exports do.
     * Returns an empty list when the database is closed, the query fails or the row is missing.
     * prepareFeatureLabels and beginEditing use it to fill fieldNames.
     */
    public ArrayList<String> loadRowValues(StyledEntityList list, long ts)
    {
        ArrayList<String> result = new ArrayList<>();
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db != null && db.isOpen())
        {
            String table = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());
            Cursor cursor = null;
            try
            {
                String sql = TextFormat.format2("select * from [%s] where ID==%d;", table, ts);
                cursor = db.rawQuery(sql, null);
            }
            catch (Exception ignored) { }

            if (cursor == null)
            {
                return result;
            }
            try
            {
                if (cursor.moveToFirst())
                {
                    int ec = list.getEntityCount();
                    int columnCount = cursor.getColumnCount();
                    // the first four columns are not attribute values
                    int last = Math.min(ec, columnCount - 4);
                    // For example, 3 attributes and a 6-column table give min(3, 2) = 2 values, so
                    // a table made before attributes were added yields a shorter list.
                    for (int i = 0; i < last; i++)
                    {
                        String value;
                        switch (list.getEntity(i).getStyle())
                        {
                            case ENTITY_ATTRIBUTE_STYLE_INT32:
                            case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                value = TextFormat.formatInt(cursor.getInt(i + 4));
                                break;

                            case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                value = TextFormat.formatFixed(cursor.getDouble(i + 4),
                                        ((DoubleAttribute) list.getEntity(i)).getDecimals());
                                break;

                            default:
                                value = cursor.getString(i + 4);
                                break;
                        }
                        result.add(value);
                    }
                }
            }
            catch (Exception ignored) { }
            try
            {
                cursor.close();
            }
            catch (Exception ignored) { }
        }
        return result;
    }

    /**
     * Stores a layer definition. It creates the dictionary table when missing, then inserts a row,
     * or updates the one with the same id, and logs to the backup. It then appends the definition
     * and a matching DxfLayer, so both lists stay aligned. Returns false only when the database is
     * closed.
     */
    @Override
    public boolean addEntity(StyledEntityList list)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db != null && db.isOpen())
        {
            String table = getDicTableName();
            if (!ProjectDatabase.getInstance().tableExists(table))
            {
                String sql = TextFormat.format2(TableSql.createGisLayerTable, table);
                db.execSQL(sql);
                ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
            }
            ContentValues cv = new ContentValues();
            cv.put("Name", list.getName());
            cv.put("Note", list.getDescription());
            cv.put("Style", list.getStyleBytes());
            cv.put("Label1", list.getPrimaryIndex());
            cv.put("Label2", list.getSecondaryIndex());
            cv.put("Description", list.encodeEntities());

            long ts = -1L;
            // Outside the default mode, an existing row with this definition's id means it was
            // stored before, so it is updated rather than inserted again.
            if (layerType != 0)
            {
                Cursor cursor = null;
                try
                {
                    String sql = TextFormat.format2("select * from %s where ID==%d;", getDicTableName(), list.getEntityId());
                    cursor = db.rawQuery(sql, null);
                }
                catch (Exception ignored) { }
                if (cursor != null)
                {
                    try
                    {
                        if (cursor.moveToFirst())
                        {
                            ts = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                    catch (Exception ignored) { }
                }
            }

            GisLayerInsertBackup backup = new GisLayerInsertBackup();
            backup.name = table;
            backup.path = list.getName();
            backup.description = list.getName();
            backup.style = list.getStyleBytes();
            backup.minZoom = list.getPrimaryIndex();
            backup.maxZoom = list.getSecondaryIndex();
            backup.extraData = list.encodeEntities();
            // A new row's ID becomes the layer id. It names the layer's feature table and serves
            // as the DxfLayer's timestamp.
            if (ts < 0)
            {
                ts = db.insert(TextFormat.format2("[%s]", table), null, cv);
                backup.recordId = ts;
                ProjectBackup.getInstance().saveRecord(backup);
                list.setEntityId(ts);
            }
            else
            {
                // The update branch logs through appendRecord as an update; the insert branch
                // saves the backup as a new record.
                db.update(TextFormat.format2("[%s]", table), cv, "ID = ?", new String[]{TextFormat.formatLong(list.getEntityId())});
                backup.recordId = ts;
                ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_LAYER_UPDATE, backup.toBytes());
            }
            super.addEntity(list);

            DxfLayer x = new DxfLayer();
            x.setTimestamp(ts);
            x.setName(list.getName());
            x.setStyle(list.getStyle());
            entities2.add(x);
            return true;
        }
        return false;
    }

    /**
     * Widens the given bounds with every loaded layer. Each fillBounds call receives and returns
     * the changed flag, so the result is true when any layer widened them. The arrays are handed
     * on in the order minX, maxX, minY, maxY.
     */
    public boolean testBounds(double[] minX, double[] minY, double[] maxX, double[] maxY, boolean changed)
    {
        for (int i = 0; i < entities2.size(); i++)
        {
            changed = entities2.get(i).fillBounds(minX, maxX, minY, maxY, changed);
        }
        return changed;
    }

    public int getLayerType()
    {
        return layerType;
    }

    public ElementGroup getShapeData()
    {
        return editFeature;
    }

    /**
     * Imports a .shp file and the .dbf beside it as a new layer named after the file. dbf fields
     * become attributes, and each shape becomes one or more features saved through saveFeature
     * with that record's dbf values. Returns true once the first shape has created the layer, and
     * false when either file cannot be opened or no shape was read. A read error after some shapes
     * leaves the features saved so far.
     */
    public boolean importShapefile(String shpFileName)
    {
        FileInputStream shpFileStream;
        try
        {
            shpFileStream =  new FileInputStream(shpFileName);
        }
        catch (FileNotFoundException e)
        {
            return false;
        }

        org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader shpReader = null;
        try
        {
            shpReader = new org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader(shpFileStream);
        }
        catch (org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException | IOException e)
        {
            try
            {
                shpFileStream.close();
            }
            catch (IOException ignored) { }
            return false;
        }

        // strip the ".shp" extension
        String path = shpFileName.substring(0, shpFileName.length() - 4);

        CDbfReader dbfReader = new CDbfReader();
        if (!dbfReader.openFile(path + ".dbf"))
        {
            try
            {
                shpFileStream.close();
            }
            catch (IOException ignored) { }
            return false;
        }

        StyledEntityList list = new StyledEntityList();
        // For "/d/roads.shp" the layer is named "roads", and its first field becomes the primary
        // index that names features.
        list.setName(path.substring(path.lastIndexOf('/') + 1));
        list.setPrimaryIndex(0);
        for (int i = 0; i < dbfReader.getFieldCount(); i++)
        {
            String name = "";
            try
            {
                // With an unsupported encoding, the field keeps an empty name.
                name = new String(dbfReader.getFieldName(i), SoftwareSettings.getInstance().getDefaultTextEncoding());
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            AbstractAttribute attribute;
            // Field type 1 becomes an integer attribute, 2 a double, and anything else text; these
            // are the codes exportShapefiles writes.
            switch (dbfReader.getFieldType(i))
            {
                case 1:
                    attribute = new IntAttribute();
                    break;

                case 2:
                    attribute = new DoubleAttribute();
                    break;

                default:
                    attribute = new TextEntity();
                    break;
            }
            attribute.setName(name);
            list.addEntity(attribute);
        }

        boolean result = false;

        ArrayList<String> values = new ArrayList<>();
        try
        {
            PointZShape point3;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape point2;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineZShape line3;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape line2;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape polygon3;
            PolygonShape polygon2;
            org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape record;
            // The loop stops when shpReader.getNextShape() returns null. ri counts shape records and is used
            // as the dbf row, so shp and dbf rows pair by position.
            for (int ri = 0; (record = shpReader.getNextShape()) != null; ri++)
            {
                values.clear();
                String encoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
                for (int fi = 0; fi < dbfReader.getFieldCount(); fi++)
                {
                    String value = "";
                    try
                    {
                        // Values for shape record ri come from dbf row ri and are decoded with the
                        // default text encoding; with an unsupported encoding the value is empty.
                        value = new String(dbfReader.getAttributeString(ri, fi), encoding);
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        value = "";
                    }
                    values.add(value);
                }

                // the first record decides the layer's entity type
                if (!result)
                {
                    switch (record.getShapeType())
                    {
                        case POINT:
                        case POINT_Z:
                            list.setStyleType(EntityType.ENTITY_TYPE_POINT);
                            break;

                        case POLYLINE:
                        case POLYLINE_Z:
                            list.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
                            break;

                        case POLYGON:
                        case POLYGON_Z:
                            list.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
                            break;
                    }
                    // addEntity stores the definition and gives it an id before the first
                    // saveFeature call builds its table from the attribute list.
                    addEntity(list);
                    result = true;
                }

                switch (record.getShapeType())
                {
                    case POINT:
                        point2 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape) record;
                        ElementGroup feature = new PointElement();
                        PointIdEntity e = new PointIdEntity();
                        // Coordinates are assigned as east from getX() and north from getY(). The
                        // same assignment is used in every branch.
                        e.east = point2.getX();
                        e.north = point2.getY();
                        feature.addElement(e);
                        feature.refreshBounds();
                        saveFeature(list, feature, values);
                        break;

                    case POINT_Z:
                        point3 = (PointZShape) record;
                        ElementGroup feature3 = new PointElement();
                        PointIdEntity e3 = new PointIdEntity();
                        e3.east = point3.getX();
                        e3.north = point3.getY();
                        e3.height = point3.getZ();
                        feature3.addElement(e3);
                        feature3.refreshBounds();
                        saveFeature(list, feature3, values);
                        break;

                    // Each part of a multi-part polyline is saved as its own feature with the same
                    // attribute values, so a two-part record adds two rows.
                    case POLYLINE:
                        line2 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape) record;
                        for (int i = 0; i < line2.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts2 = line2.getPointsOfPart(i);
                            ElementGroup feature2 = new PolylineElement();
                            for (int j = 0; j < pts2.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts2[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getX();
                                vertex.north = point.getY();
                                feature2.addElement(vertex);
                            }
                            feature2.refreshBounds();
                            saveFeature(list, feature2, values);
                        }
                        break;

                    case POLYLINE_Z:
                        line3 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineZShape) record;
                        for (int i = 0; i < line3.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts3 = line3.getPointsOfPart(i);
                            double[] hs3 = line3.getZOfPart(i);
                            ElementGroup lineFeature3 = new PolylineElement();
                            for (int j = 0; j < pts3.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts3[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getX();
                                vertex.north = point.getY();
                                if (hs3 != null && j < hs3.length)
                                {
                                    vertex.height = hs3[j];
                                }
                                lineFeature3.addElement(vertex);
                            }
                            lineFeature3.refreshBounds();
                            saveFeature(list, lineFeature3, values);
                        }
                        break;

                    // Only part 0 is kept: later parts are walked, but their vertices are not
                    // added, and the record becomes one polygon feature.
                    case POLYGON:
                        polygon2 = (PolygonShape) record;
                        ElementGroup feature4 = new PolygonEntity();
                        for (int i = 0; i < polygon2.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts2 = polygon2.getPointsOfPart(i);
                            for (int j = 0; j < pts2.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts2[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getX();
                                vertex.north = point.getY();
                                // only the outer ring is kept
                                if (i == 0)
                                {
                                    feature4.addElement(vertex);
                                }
                            }
                        }
                        feature4.refreshBounds();
                        saveFeature(list, feature4, values);
                        break;

                    case POLYGON_Z:
                        ElementGroup feature5 = new PolygonEntity();
                        polygon3 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape) record;
                        for (int i = 0; i < polygon3.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts3 = polygon3.getPointsOfPart(i);
                            double[] hs3 = polygon3.getZOfPart(i);
                            for (int j = 0; j < pts3.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts3[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getX();
                                vertex.north = point.getY();
                                if (hs3 != null && j < hs3.length)
                                {
                                    vertex.height = hs3[j];
                                }
                                if (i == 0)
                                {
                                    feature5.addElement(vertex);
                                }
                            }
                        }
                        feature5.refreshBounds();
                        saveFeature(list, feature5, values);
                        break;
                }
            }
        }
        catch (IOException | org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException ignored)
        {
        }

        // The dbf reader and the shape stream are closed on every path that reaches this point.
        dbfReader.close();

        try
        {
            shpFileStream.close();
        }
        catch (IOException ignored)
        {
        }

        return result;
    }

    /**
     * Stores a survey record in the record table, creating the table when missing, and returns its
     * row ID, or -1 when the database is closed. Vertices linked to the record carry that ID as
     * their index. findRecord uses the stored point type to decide how to decode the blob.
     */
    public long savePoint(StaticSurveyRecord record, PointType type)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen())
        {
            return -1;
        }

        String table = getBackupTableName();
        if (!ProjectDatabase.getInstance().tableExists(table))
        {
            String sql = TextFormat.format2(TableSql.createGisPointTable, table);
            db.execSQL(sql);
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
        }
        GisCoordinateBackup backup = new GisCoordinateBackup();
        backup.pointName = table;
        backup.pointType = type;
        backup.data = record.toBytes();

        ContentValues values = new ContentValues();
        values.put("PointData", backup.data);
        values.put("PointType", type.getCode());
        long ts = db.insert(TextFormat.format2("[%s]", table), null, values);
        backup.recordId = ts;
        ProjectBackup.getInstance().saveRecord(backup);
        return ts;
    }

    /**
     * Same as savePoint for a SurveyRecordPoint; findRecord decodes it back as this type when the
     * stored point type is a TPS type.
     */
    public long savePointFromRecord(SurveyRecordPoint record, PointType type)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen())
        {
            return -1;
        }

        String table = getBackupTableName();
        if (!ProjectDatabase.getInstance().tableExists(table))
        {
            String sql = TextFormat.format2(TableSql.createGisPointTable, table);
            db.execSQL(sql);
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
        }
        GisCoordinateBackup backup = new GisCoordinateBackup();
        backup.pointName = table;
        backup.pointType = type;
        backup.data = record.toBytes();

        ContentValues values = new ContentValues();
        values.put("PointData", backup.data);
        values.put("PointType", type.getCode());
        long ts = db.insert(TextFormat.format2("[%s]", table), null, values);
        backup.recordId = ts;
        ProjectBackup.getInstance().saveRecord(backup);
        return ts;
    }

    /**
     * True while a stored feature is being edited, or while the drawn feature has at least one
     * vertex.
     */
    public boolean hasPendingShape()
    {
        return cachedShape != null || hasShapeData();
    }

    public boolean isShapeReady()
    {
        return editFeature != null && editFeature.hasData();
    }

    /**
     * True when the feature being drawn has at least one vertex.
     */
    public boolean hasShapeData()
    {
        if (editFeature == null)
        {
            return false;
        }
        return editFeature.getElementCount3() > 0;
    }

    /**
     * True while the layer has no feature table, which lasts until saveFeature stores its first
     * feature.
     */
    public boolean isTableAbsent(StyledEntityList list)
    {
        String table = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());
        return !ProjectDatabase.getInstance().tableExists(table);
    }

    /**
     * True when no loaded layer holds a feature, including when no layers are loaded;
     * removeFeature then drops the record table.
     */
    public boolean allRecordsEmpty()
    {
        for (int i = 0; i < entities2.size(); i++)
        {
            if (entities2.get(i).getItemCount() > 0)
            {
                return false;
            }
        }
        return true;
    }

    public boolean isShapeLoaded()
    {
        return editFeature != null;
    }

    /**
     * Loads layer definitions and their features once after each reset. Definitions come from
     * FeatureTemplate for layer types 1 and 2, from the current custom function library for 16,
     * and from the dictionary table otherwise. Each layer's table is then read into its DxfLayer.
     */
    public void loadRecords()
    {
        if (hasChanged)
        {
            return;
        }
        // The flag is set before the database check, so a call made with the database closed
        // blocks further loads until reset.
        hasChanged = true;

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen())
        {
            return;
        }

        if (layerType == 1 || layerType == 2)
        {
            FeatureTemplate.populateTemplates(layerType + 128, this);
        }
        else if (layerType == 16)
        {
            FeatureLibrary cfs = CustomFunctionStore.getInstance().getCurrent();
            if (cfs != null)
            {
                for (int i = 0; i < cfs.getEntityCount(); i++)
                {
                    // Library definitions go through addEntity, which writes or updates their
                    // dictionary rows and creates their DxfLayers.
                    addEntity(cfs.getEntity(i));
                }
            }
        }
        else
        {
            Cursor cursor = null;
            try
            {
                String sql = TextFormat.format2("select * from [%s];", getDicTableName());
                cursor = db.rawQuery(sql, null);
            }
            catch (Exception e)
            {
            }
            if (cursor != null)
            {
                // Dictionary columns are read by position: ID, name, description, style, primary
                // index, secondary index, encoded attributes. These definitions go to
                // super.addEntity, bypassing this class's addEntity and its dictionary writes; the
                // loop below supplies their DxfLayers.
                for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext())
                {
                    StyledEntityList list = new StyledEntityList();
                    list.setEntityId(cursor.getInt(0));
                    list.setName(cursor.getString(1));
                    list.setDescription(cursor.getString(2));
                    list.decodeStyle(cursor.getBlob(3));
                    list.setPrimaryIndex(cursor.getInt(4));
                    list.setSecondaryIndex(cursor.getInt(5));
                    list.decodeEntities(cursor.getBlob(6));

                    super.addEntity(list);
                }
                cursor.close();
            }
        }

        for (int i = 0; i < entities.size(); i++)
        {
            StyledEntityList list = entities.get(i);
            String table = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());

            // A DxfLayer made by addEntity is reused; otherwise one is created with the layer id
            // as its timestamp.
            DxfLayer x = findLayer(list);
            if (x == null)
            {
                x = new DxfLayer();
                x.setTimestamp(list.getEntityId());
                x.setName(list.getName());
                x.setStyle(list.getStyle());
                entities2.add(x);
            }

            // For a layer without a feature table the query throws; the exception is caught and
            // the layer stays empty.
            try
            {
                String sql = TextFormat.format2("select * from [%s];", table);
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor != null)
                {
                    for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext())
                    {
                        ElementGroup feature = null;
                        switch (list.getStyleType())
                        {
                            case ENTITY_TYPE_POINT:
                                feature = new PointElement();
                                break;

                            case ENTITY_TYPE_POLYLINE:
                                feature = new PolylineElement();
                                break;

                            case ENTITY_TYPE_POLYGON:
                                feature = new PolygonEntity();
                                break;
                            default:
                                feature = null;
                                break;
                        }
                        feature.setHandle(cursor.getInt(0));
                        feature.decodeBounds(cursor.getBlob(2));
                        feature.decodeElements(cursor.getBlob(3));

                        ArrayList<String> labels = new ArrayList<>();
                        // Every attribute column is read as a string into the feature's labels,
                        // and the layer's primary and secondary indexes choose which labels name
                        // and describe it.
                        for (int j = 0; j < list.getEntityCount(); j++)
                        {
                            labels.add(cursor.getString(j + 4));
                        }
                        feature.setLabels(labels);
                        feature.setNameIndex(list.getPrimaryIndex());
                        feature.setDescIndex(list.getSecondaryIndex());
                        x.addItem(feature);
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    public int getCurrentIndex()
    {
        return selectedIndex;
    }

    public ArrayList<Long> getIds()
    {
        return exportedIds;
    }

    /**
     * Drops every layer's feature table and the dictionary table, logging each drop, then empties
     * both lists and the editing state. The survey record table is not dropped here.
     */
    @Override
    public void clear()
    {
        for (int i = 0; i < super.getEntityCount(); i++)
        {
            StyledEntityList list = super.getEntity(i);
            String name = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());
            ProjectDatabase.getInstance().dropTable(name);
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, name);
        }

        String name = getDicTableName();
        ProjectDatabase.getInstance().dropTable(name);
        ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, name);

        callback     		= null;
        currentEntity     	= null;
        editFeature         = null;
        cachedShape         = null;

        entities2.clear();
        super.clear();
    }


    /**
     * Starts a new feature on the current layer. It clears editing, creates an empty feature of
     * the layer's geometry type, and fills fieldNames with default values. ENTER defaults take the
     * display text. LAST defaults take the value from the layer's last loaded or saved feature,
     * stepped by the attribute's offset. Other defaults start empty. Does nothing when no layer is
     * current.
     */
    public void prepareFeatureLabels() {
        if (currentEntity == null) {
            return;
        }

        clearEditing();

        EntityType entityType = getCurrentLayer().getStyleType();
        switch (entityType) {
            case ENTITY_TYPE_POLYLINE:
                editFeature = new PolylineElement();
                break;
            case ENTITY_TYPE_POLYGON:
                editFeature = new PolygonEntity();
                break;
            default:
                editFeature = new PointElement();
                break;
        }

        fieldNames.clear();

        // The last feature's row is read only when some attribute needs it, and only once.
        DxfLayer entity = getDxfLayer(currentEntity);
        ArrayList<String> lastEntityFields = null;
        if (entity != null && entity.getItemCount() > 0) {
            for (int i = 0; i < currentEntity.getEntityCount(); i++) {
                if (currentEntity.getEntity(i).getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                    // The last item of the DxfLayer is the most recently loaded or saved feature.
                    ElementGroup gisEntity = entity.getItem(entity.getItemCount() - 1);
                    lastEntityFields = loadRowValues(currentEntity, gisEntity.getHandle());
                    break;
                }
            }
        }

        for (int i = 0; i < currentEntity.getEntityCount(); i++) {
            AbstractAttribute field = currentEntity.getEntity(i);

            String label = "";
            if (field.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
                label = field.getDisplayText();
            } else if (field.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                String value1 = (lastEntityFields != null && i < lastEntityFields.size()) ? lastEntityFields.get(i) : "";
                switch (field.getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                        IntAttribute nodeField = (IntAttribute) field;
                        // Integer offsets add to the last value: "5" with offset 1 gives "6".
                        if (nodeField.getOffset() != 0) {
                            value1 = TextFormat.formatInt(GeoMath.parseInt(value1) + nodeField.getOffset());
                        }
                        label = value1;
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        DoubleAttribute nodeField1 = (DoubleAttribute) field;
                        // Double offsets of 0.0001 or less in size are ignored; "2.50" with offset
                        // 0.5 and two decimals gives "3.00".
                        if (Math.abs(nodeField1.getOffset()) > 0.0001) {
                            value1 = TextFormat.formatFixed(GeoMath.parseDouble(value1) + nodeField1.getOffset(), nodeField1.getDecimals());
                        }
                        label = value1;
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_TEXT:
                        TextEntity nodeField2 = (TextEntity) field;
                        // Text with a non-zero offset is advanced through TextFormat.nextSerial,
                        // but only when a previous value exists.
                        if (nodeField2.getOffset() != 0 && !value1.isEmpty()) {
                            value1 = TextFormat.nextSerial(value1, nodeField2.getOffset());
                        }
                        label = value1;
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                        // file attributes fall back to the display text below
                        break;
                    default:
                        label = value1;
                        break;
                }

                // An empty LAST value, including every FILE attribute, falls back to the
                // attribute's display text.
                if (label.isEmpty()) {
                    label = field.getDisplayText();
                }
            }

            fieldNames.add(label);
        }

        if (currentEntity != null && editFeature != null) {
            editFeature.setLabels(fieldNames);
            editFeature.setNameIndex(currentEntity.getPrimaryIndex());
            editFeature.setDescIndex(currentEntity.getSecondaryIndex());
        }
    }

    /**
     * Draws all loaded layers against the visible coordinate bounds. It then draws the feature
     * being edited with its labels, and last the hit-test result with a cross at its center. The
     * edited feature is not drawn while a map tool is active.
     */
    public void drawOverlay(Canvas canvas, MapViewport viewport, float scale) {
        double[] rect = viewport.rectToCoordBounds(canvas.getClipBounds());
        for (int i = 0; i < entities2.size(); i++) {
            entities2.get(i).drawOn(canvas, viewport, scale, rect);
        }

        if (editFeature != null && !ToolManager.getInstance().hasTool()) {
            if (fillPaint == null) {
                this.fillPaint = new Paint();
                this.fillPaint.setColor(Color.RED);
                this.fillPaint.setAntiAlias(false);
                this.fillPaint.setStyle(Paint.Style.STROKE);
                this.fillPaint.setTextSize(12.0f * scale);
                this.fillPaint.setStrokeWidth(AppUtils.dpToPx(2));
            }

            Point3D pointMove = null;
            // In polyline or polygon survey mode, the current position is passed as a trailing
            // point, so the feature is drawn up to the receiver's location. Point features get no
            // trailing point.
            if (editFeature.getEntityType() != app.cad.element.EntityType.ENTITY_TYPE_SHP_POINT &&
                (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_POLYLINE ||
                    WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_POLYGON)) {
                tagNEhCoord pointCurrent = null;
                // When SurveyMenuHelper is enabled, its tracker supplies the position. Otherwise
                // LocationManager2 supplies it, and only when its location is valid and its
                // FixType is not FIX_TYPE_INVALID.
                if (SurveyMenuHelper.getInstance().isEnabled()) {
                    pointCurrent = SurveyLocationTracker.getInstance().getCoord();
                } else {
                    if (!LocationManager2.getInstance().isLocationValid() || (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID)) {
                        pointCurrent = null;
                    } else {
                        pointCurrent = LocationManager2.getInstance().getCoord();
                    }
                }

                if (pointCurrent != null) {
                    pointMove = new Point3D();
                    pointMove.east = pointCurrent.getEast();
                    pointMove.north = pointCurrent.getNorth();
                    pointMove.height = pointCurrent.getHeight();
                }
            }

            editFeature.drawVertices(canvas, viewport, fillPaint, pointMove);
            editFeature.drawLabels(canvas, viewport, fillPaint);

            double distance = 0.0;
            // Only polylines show a distance, taken from getOffsetAt with the trailing point;
            // values of 0.0001 or less are not drawn.
            if (editFeature.getEntityType() == app.cad.element.EntityType.ENTITY_TYPE_SHP_POLYLINE) {
                distance = editFeature.getOffsetAt(pointMove);
            }

            if (distance > 0.0001) {
                Paint paintFill = new Paint();
                paintFill.setColor(viewport.getForegroundColor());
                paintFill.setTextSize((int) (14.0f * scale));
                paintFill.setTextAlign(Paint.Align.CENTER);

                UnitType unitTypeLength = ProjectManager.getInstance().getLengthUnit();
                // The length is drawn centered at the top of the canvas, with its baseline one
                // text height down so the text stays on screen.
                canvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), TextFormat.formatDefault(unitTypeLength.convertFromMeters(distance)), unitTypeLength.getSymbol()), canvas.getWidth() / 2, 0.0f + paintFill.getTextSize(), paintFill);
            }
        }

        if (callback != null && callback.entity != null) {
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(false);
                paint.setStrokeWidth(AppUtils.dpToPx(2));
                paint.setTextSize(scale * 8.0f);
            }

            // The hit feature is drawn in blue and its center cross in red.
            paint.setColor(Color.BLUE);
            callback.entity.draw2(canvas, viewport, paint);

            Point3D ptCenter = callback.entity.getCenter();
            if (ptCenter != null) {
                paint.setColor(Color.RED);

                float[] screenX = new float[1];
                float[] screenY = new float[1];
                viewport.coordToScreenArrays(ptCenter.east, ptCenter.north, screenX, screenY);

                // Half-length of the cross in pixels, using integer division; a 1080-pixel-wide
                // canvas gives 9.
                float dx = canvas.getWidth() / 120;
                canvas.drawLine(screenX[0], screenY[0] - dx, screenX[0], screenY[0] + dx, paint);
                canvas.drawLine(screenX[0] - dx, screenY[0], screenX[0] + dx, screenY[0], paint);
            }
        }
    }

    /**
     * Removes a layer. It drops the feature table, removes the definition and clears references to
     * it, removes its DxfLayer, and deletes its dictionary row, logging the delete. Returns false
     * for a null or unsaved definition, a closed database or a failed parent removal.
     */
    @Override
    public boolean removeEntity(StyledEntityList entity) {
        if (entity == null || entity.getEntityId() < 0) {
            return false;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return false;
        }

        // The DxfLayer is looked up before super.removeEntity, because findLayer pairs it with the
        // definition by position in the parent list.
        DxfLayer childEntity = getDxfLayer(entity);

        dropTable(entity);

        if (!super.removeEntity(entity)) {
            return false;
        }

        if (entity == currentEntity) {
            currentEntity = null;
        }

        if (callback != null && callback.style == childEntity) {
            callback = null;
        }

        entities2.remove(childEntity);

        String sql = TextFormat.format2("DELETE FROM [%s] WHERE ID=%d", getDicTableName(), entity.getEntityId());
        db.execSQL(sql);

        ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);

        return true;
    }

    /**
     * Loads the survey record with the given ID. It returns a SurveyRecordPoint for TPS point
     * types and a StaticSurveyRecord for survey types. It returns null for negative codes, missing
     * rows or other types, and closes the cursor after decoding.
     */
    public Object findRecord(long code) {
        Cursor cursor = null;
        if (code >= 0) {
            try {
                cursor = ProjectDatabase.getInstance().getDatabase().rawQuery(TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), code), null);
                cursor.moveToFirst();
            } catch (Exception exception) {
                cursor = null;
            }
        }

        if (cursor != null) {
            try {
                PointType type = PointType.fromCode(cursor.getInt(2));
                if (type.isTps()) {
                    SurveyRecordPoint surveyRecordPoint = new SurveyRecordPoint();
                    surveyRecordPoint.fromBytes(cursor.getBlob(1));
                    return surveyRecordPoint;
                } else if (type.isSurvey()) {
                    StaticSurveyRecord surveyRecord = new StaticSurveyRecord();
                    surveyRecord.fromBytes(cursor.getBlob(1));
                    return surveyRecord;
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Recomputes the plane coordinates of each linked vertex from its stored geodetic coordinates
     * and record date, using the current coordinate system, and adds the record's offset. It
     * writes the updated record back and logs that update, then rewrites the feature row when any
     * vertex changed. Progress is posted through NetworkEventDispatcher as a percentage of all
     * loaded features.
     */
    public void updateCoordinates() {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }

        int count = 0;
        for (int j = 0; j < entities2.size(); j++) {
            count += entities2.get(j).getItemCount();
        }

        if (count <= 0) {
            return;
        }

        int index = 0;

        for (int j = 0; j < entities2.size(); j++) {
            DxfLayer entity = entities2.get(j);
            for (int i = 0; i < entity.getItemCount(); i++) {
                index++;

                // Percentage after each feature: with 200 features in all, the 50th posts 25.
                NetworkEventDispatcher.postPosition(index * 100 / count);

                ElementGroup element = entity.getItem(i);

                boolean isAnyModified = false;
                for (int k = 0; k < element.getElementCount3(); k++) {
                    PointIdEntity point3D = element.getElement(k);
                    if (point3D.index < 0) {
                        continue;
                    }

                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery(TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), point3D.index), null);
                    } catch (Exception exception) {
                    }

                    if (cursor != null && cursor.moveToFirst()) {
                        StaticSurveyRecord surveyRecord = new StaticSurveyRecord();
                        surveyRecord.fromBytes(cursor.getBlob(1));

                        tagDateTime time = surveyRecord.getRecordTime();

                        tagNEhCoord pointCoord = new tagNEhCoord();
                        CoordSystemSetting.getInstance().convertBlhToNeh(surveyRecord.getBlhCoord(), pointCoord, time.getYear(), time.getMonth(), time.getDay());

                        // The record's offsetCoord is added after conversion, so the stored offset
                        // carries over to the new plane coordinates.
                        pointCoord.setNorth(pointCoord.getNorth() + surveyRecord.offsetCoord.getNorth());
                        pointCoord.setEast(pointCoord.getEast() + surveyRecord.offsetCoord.getEast());
                        pointCoord.setHeight(pointCoord.getHeight() + surveyRecord.offsetCoord.getHeight());

                        surveyRecord.setNehCoord(pointCoord);

                        String backupTableName = getBackupTableName();

                        GisCoordinateBackup gisCoordinateBackup = new GisCoordinateBackup();
                        gisCoordinateBackup.recordId = point3D.index;
                        gisCoordinateBackup.pointName = backupTableName;
                        // The point type is carried over only when the row has a third column.
                        if (cursor.getColumnCount() > 2) {
                            gisCoordinateBackup.pointType = PointType.fromCode(cursor.getInt(2));
                        }
                        gisCoordinateBackup.data = surveyRecord.toBytes();
                        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_COORDINATE_UPDATE, gisCoordinateBackup.toBytes());

                        ContentValues values = new ContentValues();
                        values.put("PointData", gisCoordinateBackup.data);

                        if (cursor.getColumnCount() > 2) {
                            values.put("PointType", gisCoordinateBackup.pointType.getCode());
                        }

                        db.update(TextFormat.format2("[%s]", backupTableName), values, "ID = ?", new String[]{TextFormat.formatInt(point3D.index)});

                        // The in-memory vertex takes the new coordinates, so drawing matches the
                        // tables without reloading.
                        point3D.east = pointCoord.getEast();
                        point3D.north = pointCoord.getNorth();
                        point3D.height = pointCoord.getHeight();

                        isAnyModified = true;
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (isAnyModified) {
                    element.refreshBounds();

                    // Bounds are recomputed, and the feature row updated, only when a vertex
                    // changed. The table name comes from entities.get(j), which relies on the two
                    // lists being aligned.
                    String tableGis = TextFormat.format2("%s_%d", getEntityTableName(), entities.get(j).getEntityId());
                    ContentValues values = new ContentValues();

                    values.put("Boundary", element.encodeBounds());
                    values.put("Coordinates", element.encodeElements());
                    db.update(TextFormat.format2("[%s]", tableGis), values, "ID = ?", new String[]{TextFormat.formatLong(element.getHandle())});
                }
            }
        }
    }

    /**
     * Drops a layer's feature table and empties its DxfLayer but keeps the definition, so the next
     * saveFeature recreates the table from the current attributes. Clears the editing state when
     * this is the current layer, and the hit result when it belongs to this layer. Returns false
     * when the layer has no DxfLayer.
     */
    public boolean dropTable(StyledEntityList entity) {
        DxfLayer entityLayer = getDxfLayer(entity);
        if (entityLayer == null) {
            return false;
        }

        if (entity == currentEntity) {
            clearEditing();
        }

        if (callback != null && callback.style == entityLayer) {
            callback = null;
        }

        entityLayer.clearItems();

        String tableGisName = TextFormat.format2("%s_%d", getEntityTableName(), entity.getEntityId());
        ProjectDatabase.getInstance().dropTable(tableGisName);

        ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, tableGisName);
        return true;
    }

    /**
     * Removes one feature from its layer, both in memory and in the database. Removing the feature
     * being edited also clears the current layer.
     */
    public void removeFeature(StyledEntityList entity, ElementGroup feature) {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }

        if (feature == editFeature) {
            currentEntity = null;
            clearEditing();
        }

        DxfLayer shapeLayer = getDxfLayer(entity);

        if (entity == null || shapeLayer == null) {
            return;
        }

        shapeLayer.removeItem(feature);

        if (callback != null && callback.style == shapeLayer && callback.entity == feature) {
            callback = null;
        }

        String tableName = TextFormat.format2("%s_%d", getEntityTableName(), entity.getEntityId());
        int numberRemaining = shapeLayer.getItemCount();
        // When the last feature is removed, the layer table is dropped instead of deleting a
        // single row; the record table is dropped too once no layer holds features. Each drop is
        // logged to the backup.
        if (numberRemaining <= 0) {
            ProjectDatabase.getInstance().dropTable(tableName);

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, tableName);

            if (allRecordsEmpty()) {
                ProjectDatabase.getInstance().dropTable(getBackupTableName());

                ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, getBackupTableName());
            }
        } else {
            String sql = TextFormat.format2("DELETE FROM [%s] WHERE ID= %d", tableName, feature.getHandle());
            db.execSQL(sql);

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
        }
    }

    /**
     * Adds a vertex to the feature being drawn; returns false when none exists or the feature
     * refuses the point.
     */
    public boolean isHitBy(PointIdEntity point3D) {
        if (editFeature == null) {
            return false;
        }

        if (!editFeature.addElement(point3D)) {
            return false;
        }

        return true;
    }

    /**
     * Writes a feature into its layer's table, creating the table from the attribute list when
     * missing. A negative handle means a new row: it is inserted, takes its handle from the
     * insert, and is added to the layer's DxfLayer. Any other handle updates the existing row.
     * Features without data are ignored.
     */
    public void saveFeature(StyledEntityList entity, ElementGroup feature, List<String> fieldValues) {
        if (entity == null || feature == null) {
            return;
        }

        if (!feature.hasData()) {
            return;
        }

        // When values are given, they also become the in-memory feature's labels.
        if (fieldValues != null) {
            feature.setLabels(fieldValues);
            feature.setNameIndex(entity.getPrimaryIndex());
            feature.setDescIndex(entity.getSecondaryIndex());
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }

        String tableName = TextFormat.format2("%s_%d", getEntityTableName(), entity.getEntityId());
        if (!ProjectDatabase.getInstance().tableExists(tableName)) {
            StringBuilder sqlBuilder = new StringBuilder();
            for (int i = 0; i < entity.getEntityCount(); i++) {
                // Each attribute column is preceded by ", ", and the fixed columns are inserted in
                // front. An int attribute and a text attribute of size 20 therefore give "...
                // [Coordinates] BLOB, [Field_0] int, [Field_1] CHAR(20))".
                sqlBuilder.append(", ");
                switch (entity.getEntity(i).getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        sqlBuilder.append(TextFormat.format2("[Field_%d] int", i));
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        sqlBuilder.append(TextFormat.format2("[Field_%d] DOUBLE", i));
                        break;
                    default:
                        sqlBuilder.append(TextFormat.format2("[Field_%d] CHAR(%d)", i, entity.getEntity(i).getSize()));
                        break;
                }
            }

            sqlBuilder.insert(0, TextFormat.format2("CREATE TABLE [%s] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [EntityColor] int, [Boundary] BLOB, [Coordinates] BLOB", tableName));
            sqlBuilder.append(")");

            db.execSQL(sqlBuilder.toString());

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sqlBuilder.toString());
        }

        if (feature.getHandle() < 0) {
            GisEntityInsertBackup gisEntityInsertBackup = new GisEntityInsertBackup();
            gisEntityInsertBackup.name = tableName;
            gisEntityInsertBackup.geometry = feature.encodeBounds();
            gisEntityInsertBackup.attributes = feature.encodeElements();

            ContentValues values = new ContentValues();
            values.put("EntityColor", 0);
            values.put("Boundary", gisEntityInsertBackup.geometry);
            values.put("Coordinates", gisEntityInsertBackup.attributes);

            for (int i = 0; i < entity.getEntityCount(); i++) {
                String entityValue = "";
                // Without values, every attribute stores an empty string. With a shorter list, the
                // missing trailing attributes take their display text.
                if (fieldValues != null) {
                    if (i < fieldValues.size()) {
                        entityValue = fieldValues.get(i);
                    } else {
                        entityValue = entity.getEntity(i).getDisplayText();
                    }
                }

                gisEntityInsertBackup.entries.add(entity.getEntity(i).getStyle());
                gisEntityInsertBackup.labels.add(entityValue);

                switch (entity.getEntity(i).getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        // Numeric attributes are parsed from text with GeoMath before storing.
                        values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseInt(entityValue));
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseDouble(entityValue));
                        break;
                    default:
                        values.put(TextFormat.format2("[Field_%d]", i), entityValue);
                        break;
                }
            }

            // Only inserted features are added to the DxfLayer. An updated feature is expected to
            // be the object already held there, as beginEditing and applyEdits arrange.
            long result = db.insert(TextFormat.format2("[%s]", tableName), null, values);
            feature.setHandle(result);

            gisEntityInsertBackup.recordId = result;
            ProjectBackup.getInstance().saveRecord(gisEntityInsertBackup);

            DxfLayer shapeLayer = getDxfLayer(entity);
            if (shapeLayer != null) {
                shapeLayer.addItem(feature);
            }
        } else {
            GisEntityInsertBackup gisEntityInsertBackup = new GisEntityInsertBackup();
            gisEntityInsertBackup.recordId = feature.getHandle();
            gisEntityInsertBackup.name = tableName;
            gisEntityInsertBackup.geometry = feature.encodeBounds();
            gisEntityInsertBackup.attributes = feature.encodeElements();

            ContentValues values = new ContentValues();

            values.put("Boundary", gisEntityInsertBackup.geometry);
            values.put("Coordinates", gisEntityInsertBackup.attributes);
            // Only attributes with a given value are written; later columns keep what the row
            // held.
            for (int i = 0; i < entity.getEntityCount(); i++) {
                if (fieldValues != null && i < fieldValues.size()) {
                    String entityValue = fieldValues.get(i);

                    gisEntityInsertBackup.entries.add(entity.getEntity(i).getStyle());
                    gisEntityInsertBackup.labels.add(entityValue);

                    switch (entity.getEntity(i).getStyle()) {
                        case ENTITY_ATTRIBUTE_STYLE_INT32:
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                            values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseInt(entityValue));
                            break;
                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                            values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseDouble(entityValue));
                            break;
                        default:
                            values.put(TextFormat.format2("[Field_%d]", i), entityValue);
                            break;
                    }
                }
            }

            try {
                // A failed update is ignored, and the backup still records the change.
                db.update(TextFormat.format2("[%s]", tableName), values, "ID = ?", new String[]{TextFormat.formatLong(feature.getHandle())});
            } catch (Exception exception) {
            }

            ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_ENTITY_UPDATE, gisEntityInsertBackup.toBytes());
        }
    }

    /**
     * Takes the last vertex off the feature being drawn. Returns false when none exists, otherwise
     * the result of removeLastElement.
     */
    public boolean removeLastVertex() {
        if (editFeature == null) {
            return false;
        }

        return editFeature.removeLastElement();
    }

    /**
     * Finds the feature under a screen point. Layers are searched from last to first, so the layer
     * drawn on top wins. The match is stored as the hit result that drawOverlay draws; any
     * previous result is cleared first and stays cleared when nothing is found.
     */
    public EntityRef hitTest(PointF screenPoint, MapViewport viewport) {
        callback = null;

        if (viewport != null && viewport.getViewBounds() != null) {
            float scaleRatio = viewport.getPointSize();
            double[] bounds = viewport.getTouchArea(screenPoint.x, screenPoint.y, scaleRatio);

            for (int i = entities2.size() - 1; i >= 0; i--) {
                GraphicElement entity = entities2.get(i);

                CadEntity newNode = entity.findNodeAt(bounds[0], bounds[2], bounds[1], bounds[3]);

                if (newNode != null) {
                    EntityRef ref = new EntityRef();
                    ref.style = entity;
                    ref.entity = newNode;
                    callback = ref;
                    return ref;
                }
            }
        }

        return null;
    }

    /**
     * Readiness of the feature being drawn, as its isReady reports; applyEdits saves only when
     * this is true.
     */
    public boolean isMovable() {
        if (editFeature == null) {
            return false;
        }
        return editFeature.isReady();
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void selectTable(int index) {
        if (index < 0 || index >= entities.size()) {
            return;
        }

        currentEntity = entities.get(index);
    }

    /**
     * Drops the feature being drawn, the stored feature under edit and the hit result; the current
     * layer and fieldNames stay.
     */
    public void clearEditing() {
        editFeature = null;
        cachedShape = null;
        callback = null;
    }

    /**
     * Definitions not in the list are ignored.
     */
    public void setSelectedTable(StyledEntityList tableEntity) {
        if (!entities.contains(tableEntity)) {
            return;
        }

        currentEntity = tableEntity;
    }

    /**
     * Opens a stored feature for editing. The stored object becomes cachedShape, and its attribute
     * row fills fieldNames. Its vertices are copied into a fresh feature of the current layer's
     * type with the same handle. Nothing happens when either argument is null.
     */
    public void beginEditing(StyledEntityList tableEntity, ElementGroup dxfTable) {
        if (tableEntity == null || dxfTable == null) {
            return;
        }

        clearEditing();

        currentEntity = tableEntity;

        this.cachedShape = dxfTable;

        fieldNames.clear();
        ArrayList<String> attribs = loadRowValues(tableEntity, dxfTable.getHandle());
        fieldNames.addAll(attribs);

        EntityType entityType = getCurrentLayer().getStyleType();
        switch (entityType) {
            case ENTITY_TYPE_POLYLINE:
                editFeature = new PolylineElement();
                break;
            case ENTITY_TYPE_POLYGON:
                editFeature = new PolygonEntity();
                break;
            default:
                editFeature = new PointElement();
                break;
        }

        editFeature.setHandle(cachedShape.getHandle());
        for (int i = 0; i < dxfTable.getElementCount3(); i++) {
            PointIdEntity point3D = dxfTable.getElement(i);
            // A closed polygon counts its closing vertex, which getElement wraps back to vertex 0:
            // it is not copied, or each edit would store it as one more vertex.
            if (i > 0 && point3D == dxfTable.getElement(0)) {
                break;
            }

            editFeature.addElement(point3D);
        }
    }

    /**
     * Empties the in-memory layers, attributes and editing state without touching the database, so
     * the next loadRecords reads everything again.
     */
    public void reset() {
        hasChanged = false;
        entities.clear();
        entities2.clear();
        fieldNames.clear();
        callback = null;
        editFeature = null;
        currentEntity = null;
    }

    /**
     * Replaces the edited attribute values. The feature being drawn takes the given list as its
     * labels, with the current layer's name and description indexes.
     */
    public void setLabels(List<String> labels) {
        fieldNames.clear();
        if (labels != null) {
            fieldNames.addAll(labels);
        }

        if (currentEntity != null && editFeature != null) {
            editFeature.setLabels(labels);
            editFeature.setNameIndex(currentEntity.getPrimaryIndex());
            editFeature.setDescIndex(currentEntity.getSecondaryIndex());
        }
    }

    public void clearHitResult() {
        callback = null;
    }

    /**
     * Sets the layer index that exports are limited to and the row IDs they skip. Excluded IDs are
     * kept only when a layer index is given, so a negative index exports every row.
     */
    public void setSelection(int selectCurrent, ArrayList<Long> selectIds) {
        selectedIndex = selectCurrent;
        exportedIds.clear();

        if (selectIds == null) {
            return;
        }

        if (selectedIndex < 0) {
            return;
        }

        exportedIds.addAll(selectIds);
    }

    /** The layer an export is limited to (setSelection), or -1 for all. */
    public int getExportLayerIndex() {
        return selectedIndex;
    }

    /** The record ids an export leaves out (setSelection). */
    public ArrayList<Long> getExcludedIds() {
        return exportedIds;
    }

    public void release() {}

    /**
     * Number of layer definitions loaded.
     */
    public int getLayerCount() {
        return this.entities.size();
    }

    public StyledEntityList getLayerAt(int index) {
        return this.entities.get(index);
    }

    public DxfLayer getDxfLayer(StyledEntityList list) {
        return findLayer(list);
    }

    /** The feature being edited, compared by reference by the layers that draw it. */
    public ElementGroup getEditBuffer() {
        return editFeature;
    }

    /** Removes the last vertex of the feature being drawn. */
    public boolean undo() {
        return removeLastVertex();
    }

    /** Saves the feature being drawn to the current layer. */
    public void finishEntity() {
        applyEdits();
    }

    public boolean getRange(double[] minX, double[] minY, double[] maxX, double[] maxY, boolean changed) {
        return testBounds(minX, minY, maxX, maxY, changed);
    }

    public EntityRef hitEntity(PointF screenPoint, MapViewport viewport) {
        return hitTest(screenPoint, viewport);
    }

    /**
     * Draws through drawOverlay.
     */
    public void draw(Canvas canvas, MapViewport viewport, float scale) {
        drawOverlay(canvas, viewport, scale);
    }
}
