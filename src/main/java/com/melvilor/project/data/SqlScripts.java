package com.melvilor.project.data;

/**
 * CREATE TABLE statements of the project database, run by ProjectDatabase and CadDataManager the
 * first time a table is needed. ProjectDatabase and CadDataManager read "select *" rows by column
 * position, so each column list follows the positions they read (and the columns the upgrade code
 * in ProjectDatabase adds with ALTER TABLE are part of the current layout).
 */
public class SqlScripts
{
	// 0 ID, 1 DeleteSign, 2 Name, 3 Code, 4 Note, 5 StakeState, 6 TargetIndex, 7 PointType, 8 SurveyMode,
	// 9 PointData, 10 StakeoutData, 11 ImageRemark, 12 Description, 13 DateTime, 14 LayerName, 15 Remark
	public static final String COORDINATE_POINT_TABLE = "CREATE TABLE [CoordinatePointTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [DeleteSign] int, [Name] CHAR, [Code] CHAR, [Note] CHAR, [StakeState] int, [TargetIndex] INTEGER, [PointType] int, [SurveyMode] int, [PointData] BLOB, [StakeoutData] BLOB, [ImageRemark] BLOB, [Description] BLOB, [DateTime] CHAR, [LayerName] CHAR DEFAULT '0', [Remark] CHAR);";

	public static final String POINT_LAYER_TABLE = "CREATE TABLE [PointLayerTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [LayerName] CHAR, [PointConfig] CHAR, [AttributeConfig] BLOB);";

	public static final String FILE_INFO_TABLE = "CREATE TABLE [FileInfoTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [FileName] CHAR, [FileRemark] CHAR, [DateTime] CHAR, [CoordinateSystem] CHAR, [GridToGround] CHAR);";

	public static final String TPS_NEW_ORIENTATION_TABLE = "CREATE TABLE [TpsNewOrientationSetupTable] ([KeyId] CHAR, [SetupParamValue] CHAR);";

	public static final String ANTENNA_INFO_TABLE = "CREATE TABLE [AntennaInfoTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [KeyId] CHAR, [Type] CHAR, [H] DOUBLE, [R] DOUBLE, [HL1] DOUBLE, [Hl2] DOUBLE);";

	public static final String GNSS_REF_STATION_TABLE = "CREATE TABLE [GnssRefStationTable] ([KeyId] CHAR, [BaseId] CHAR, [DiffType] int, [Latitude] DOUBLE, [Longitude] DOUBLE, [Altitude] DOUBLE, [DateTime] CHAR);";

	public static final String BASE_CHANGE_CORRECT_TABLE = "CREATE TABLE [BaseChangeCorrectTable] ([KeyId] CHAR, [GnssPointName] CHAR, [GnssLatitude] DOUBLE, [GnssLongitude] DOUBLE, [GnssAltitude] DOUBLE, [KnownPointName] CHAR, [KnownNorth] DOUBLE, [KnownEast] DOUBLE, [KnownHeight] DOUBLE, [BaseKeyId] CHAR, [CorrectTime] CHAR, [CorrectLatitude] DOUBLE, [CorrectLongitude] DOUBLE, [CorrectAltitude] DOUBLE);";

	public static final String OFFSET_POINT_CORRECT_TABLE = "CREATE TABLE [OffsetPointCorrectTable] ([KeyId] CHAR, [OrientationType] int, [GnssPointName] CHAR, [GnssCoordNorth] DOUBLE, [GnssCoordEast] DOUBLE, [GnssCoordHeight] DOUBLE, [ReferenceAzimuth] DOUBLE, [TargetPointName] CHAR, [TargetCoordNorth] DOUBLE, [TargetCoordEast] DOUBLE, [TargetCoordHeight] DOUBLE, [CorrectTime] CHAR, [CornerAngle] DOUBLE, [Length] DOUBLE, [HeightDiff] DOUBLE);";

	public static final String COORDINATE_BACKUP_TABLE = "CREATE TABLE [CoordinateBackupTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [KeyId] INTEGER, [PointType] int, [PointData] BLOB);";

	public static final String STAKE_POLYLINE_TABLE = "CREATE TABLE [StakePolylineTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [KeyId] CHAR, [Name] CHAR, [StartMileage] DOUBLE, [InputType] int, [StartName] CHAR, [StartNorth] DOUBLE, [StartEast] DOUBLE, [StartHeight] DOUBLE, [EndName] CHAR, [EndNorth] DOUBLE, [EndEast] DOUBLE, [EndHeight] DOUBLE, [Azimuth] DOUBLE, [Length] DOUBLE, [HeightDiff] DOUBLE);";

	public static final String STAKE_FILE_ITEM_TABLE = "CREATE TABLE [StakeFileItemTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [KeyId] CHAR, [Name] CHAR, [FilePath] CHAR);";

	public static final String COORD_SYSTEM_TABLE = "CREATE TABLE [CoordinateSystemTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [Type] int, [MountPoint] CHAR, [ParamValue] CHAR);";

	public static final String APP_VERSION_TABLE = "CREATE TABLE [AppVersionTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [DateTime] CHAR, [AppVersion] CHAR);";

	// The mileage is stored in millimetres (ProjectDatabase reads it as getLong(1) * 0.001).
	public static final String ROAD_TRANSECT_TABLE = "CREATE TABLE [RoadTransectTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [Mileage] INTEGER, [AfterMileage] int, [OffsetAngle] DOUBLE, [PointData] BLOB);";

	// CadDataManager: 0 ID, 1 LayerName, 2 LayerColor, 3 LayerVisible, 4 SelectEnable, 5 ConstantWidth,
	// 6 LineStyle, 7 PointConfig, 8 AttributeConfig
	public static final String CREATE_CAD_LAYER_TABLE_SQL = "CREATE TABLE [CadLayerTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [LayerName] CHAR, [LayerColor] int, [LayerVisible] int, [SelectEnable] int, [ConstantWidth] DOUBLE, [LineStyle] int, [PointConfig] CHAR, [AttributeConfig] BLOB);";

	// 0 ID, 1 LayerID, 2 EntityType, 3 EntityColor, 4 ValueDetails, 5 EntityAttributes
	public static final String CREATE_CAD_ENTITY_TABLE_SQL = "CREATE TABLE [CadEntityTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [LayerID] INTEGER, [EntityType] int, [EntityColor] int, [ValueDetails] BLOB, [EntityAttributes] BLOB);";
}
