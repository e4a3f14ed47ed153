package com.melvilor.project.data;

import com.melvilor.base.PointType;
import com.melvilor.project.SlopeParams;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

/**
 * The point library of the open project as the survey and tool screens see it: points and point
 * layers, kept by ProjectDatabase.
 */
public class PointDataStore
{
    private static PointDataStore s_This = null;

    public static synchronized PointDataStore getInstance()
    {
        if (s_This == null)
        {
            s_This = new PointDataStore();
        }
        return s_This;
    }

    private ProjectDatabase database()
    {
        return ProjectDatabase.getInstance();
    }

    /** Inserts a live point and returns its id, or -1. */
    public long insertPoint(PointRecord pointRecord) { return database().insertPoint(pointRecord); }
    public long insert(PointRecord pointRecord) { return insertPoint(pointRecord); }
    public long addPoint(PointRecord pointRecord) { return insertPoint(pointRecord); }
    public long savePoint(PointRecord pointRecord) { return insertPoint(pointRecord); }

    public void updatePoint(PointRecord pointRecord) { database().updatePoint(pointRecord); }

    /** The point with this database id, or null. */
    public PointRecord getPointById(long pointId) { return database().getPointById(pointId); }
    public PointRecord getPoint(long pointId) { return getPointById(pointId); }
    public PointRecord findPoint(long pointId) { return getPointById(pointId); }
    public PointRecord queryPoint(long pointId) { return getPointById(pointId); }
    public PointRecord getPointRecord(long pointId) { return getPointById(pointId); }

    public boolean hasImageNote(long pointId) { return database().imageFileExists(pointId); }

    /** Ids of the live points that match the text, the point types, the layers and the date range. */
    public ArrayList<Long> queryPoints(PointQueryType type, String queryText, PointType[] pointTypes,
            String[] layers, String startDateTime, String endDateTime)
    {
        return database().queryIdsByFilterFull(type, queryText, pointTypes, layers, startDateTime, endDateTime);
    }

    // point layers
    public int getLayerCount() { return database().getLayerCount(); }
    public int getCount() { return getLayerCount(); }
    public int size() { return getLayerCount(); }
    public SlopeParams getLayer(int index) { return database().getLayerAt(index); }
    public SlopeParams getLayerRecord(int index) { return getLayer(index); }
    public SlopeParams get(int index) { return getLayer(index); }
    public String getCurrentLayerName() { return database().getCurrentLayerName(); }
    public String getDefaultLayer() { return getCurrentLayerName(); }
}
