package com.melvilor.project.data;

/**
 * CREATE TABLE statements of the GIS layer tables (EntityLayer), each with %s for the table name.
 * Column order follows EntityLayer's reads by position: the layer dictionary as ID, name, note,
 * style blob, primary and secondary label index, encoded attributes; the point backup as ID,
 * record blob, point type.
 */
public class TableSql {
	public static final String createGisLayerTable = "CREATE TABLE [%s] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [Name] CHAR, [Note] CHAR, [Style] BLOB, [Label1] int, [Label2] int, [Description] BLOB);";

	public static final String createGisPointTable = "CREATE TABLE [%s] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [PointData] BLOB, [PointType] int);";
}
