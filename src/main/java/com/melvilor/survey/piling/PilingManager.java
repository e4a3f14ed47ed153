/*
 * Keeps one shared list of piling stakeout points and tracks which one is selected. It draws the
 * points on the map and computes stakeout guidance from the surveyor's position to the selected
 * point. PilingManager holds the shared state: the point list, the current index, the last target
 * position and a reused tagStakeResult. Each selection method changes currentIndex and then calls
 * refreshSelection, which recentres the map and rebuilds guidance from the stored target. Edits
 * set a dirty flag that save() checks. loadPoints reads a binary side file and then rebuilds the
 * list from the project database, and stake-state changes for database-backed points go straight
 * to ProjectDatabase.
 */
package com.melvilor.survey.piling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import app.cad.element.PointElement;
import app.cad.element.Point3D;
import app.cad.element.CadEntity;
import app.cad.element.PilingPointEntity;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;

/**
 * draw() receives the canvas and viewport on every call, and the hit-test methods rely on the
 * visibleIndices left by the most recent draw, so hit tests only reflect what was last drawn.
 */
public class PilingManager
{
    // Singleton
    private static PilingManager instance = null;

    /**
     * Set by addPoint, updatePoint, removePoint and markCurrentPiled, and cleared by loadPoints,
     * clear and save. Only save() reads it, and it returns early when the flag is false.
     */
    private boolean dirty = false;

    /**
     * Order matters: currentIndex indexes into it, selectNext and selectPrevious walk it by
     * position, and save() writes it in this order. Entries with a negative handle are the ones
     * hasUnsavedPoints counts and the ones that skip database stake-state updates.
     */
    private ArrayList<PilingPointEntity> points = new ArrayList<>();

    /**
     * Point indices found near the viewport on the last draw, stored in descending index order.
     * findPointsAt reuses them, so it must skip entries that lie past the end of points if the
     * list has shrunk since then.
     */
    ArrayList<Integer> visibleIndices = new ArrayList<>();

    /**
     * Created on the first draw and reconfigured at the start of every draw, so settings changed
     * while drawing one frame do not carry into the next.
     */
    private Paint paint = null;

    /**
     * Index into points of the selected point, or -1 for none. getCurrentPoint range-checks it, so
     * an out-of-range value simply yields null.
     */
    private int currentIndex = -1;

    /**
     * Viewport passed to the most recent draw(). refreshSelection recentres the draw panel only
     * while this is still the shared MapViewport instance.
     */
    private MapViewport mapView = MapViewport.getInstance();

    /**
     * Guidance for the current point. It is reused between updateStakeResult calls and set to null
     * by refreshSelection whenever the selection changes.
     */
    tagStakeResult stakeResult = null;

    /**
     * Last position passed to updateStakeResult. A target whose |X| + |Y| is at most 0.0001 is
     * treated as absent by refreshSelection and extendBounds.
     */
    private double targetX = 0;
    private double targetY = 0;
    private double targetZ = 0;

    /**
     * Creates the instance lazily on the first call, and every caller then shares its point list
     * and selection.
     */
    public static PilingManager getInstance()
    {
        if (instance == null)
        {
            instance = new PilingManager();
        }
        return instance;
    }

    /**
     * Runs after each change of currentIndex. It drops the old guidance, and for a non-null
     * selection it recentres the map and then either resets the location tracker or recomputes
     * guidance from the stored target.
     */
    private void refreshSelection()
    {
        stakeResult = null;

        PointEntity point = getCurrentPoint();
        if (null != point)
        {
            if (mapView == MapViewport.getInstance())
            {
                // Point entities here store north in x and east in y, the same way the loading
                // code fills them, which is why x feeds setNorth.
                tagNEhCoord coord = new tagNEhCoord();
                coord.setNorth(point.x);
                coord.setEast(point.y);
                coord.setHeight(point.z);

                DrawPanelView drawPanelView = SurveyMenuHelper.getInstance().getDrawPanel();
                if (null != drawPanelView)
                {
                    drawPanelView.moveCenterTo(coord);
                }
            }

            // In the else branch, updateStakeResult rebuilds stakeResult for the new point. If
            // stakeout mode is on it re-picks the nearest point and, when that index differs,
            // refreshes once more; the nested call sees the same target, finds the same index and
            // stops.
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                SurveyLocationTracker.getInstance().reset();
            }
            else
            {
                if (Math.abs(targetX) + Math.abs(targetY) > 0.0001)
                    updateStakeResult(targetX, targetY, targetZ);
            }
        }
    }

    /**
     * Selects the point whose handle matches. With bCreate, a database point missing from the list
     * has its stake state updated, is added, and is then searched for again. Returns whether a
     * point ends up selected.
     */
    private boolean selectPointById(long handle, boolean bCreate)
    {
        currentIndex = -1;

        // Loads lazily when the list is empty, so the search below runs against loaded data even
        // on first use.
        if (points.size() <= 0)
            loadPoints();

        // A negative handle returns false, with the selection already cleared to -1.
        if (handle < 0)
            return false;

        for (int i = 0; i < points.size(); ++i)
        {
            PilingPointEntity point = points.get(i);
            if (handle == point.getHandle())
            {
                currentIndex = i;
                refreshSelection();

                break;
            }
        }

        if (currentIndex < 0 && bCreate)
        {
            PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(handle);
            if (null != pointRecord)
            {
                // & 0xff8f clears bits 0x70 and every bit above the low 16, then 0x10 is set. For
                // example, sequence 0x0165 becomes 0x0105, and 0x0105 | 0x10 = 0x0115.
                int stakeFlags = (pointRecord.sequence & 0xff8f) | 0x0010;
                ProjectDatabase.getInstance().updateStakeState(handle, stakeFlags);

                PilingPointEntity point = new PilingPointEntity();
                point.setHandle(pointRecord.pointNumber);
                point.pointName = pointRecord.name;
                point.symbolName = pointRecord.code;
                point.pointType = pointRecord.getPointType();
                tagNEhCoord coord = pointRecord.getNeCoord();
                point.x = coord.getNorth();
                point.y = coord.getEast();
                point.z = coord.getHeight();
                // The in-memory copy keeps the record's original sequence, not stakeFlags.
                point.flags = pointRecord.sequence;

                // If any of bits 0x10, 0x20 or 0x40 is set, the stored record is fetched, and only
                // a PilingRecord result is copied into point.piling.
                if ((point.flags & 0x70) > 0)
                {
                    // 桩施工记录
                    SurveyRecord3 surveyPointRecord = ProjectDatabase.getInstance().getPointRecordData(pointRecord.pointNumber);
                    if (surveyPointRecord instanceof PilingRecord)
                    {
                        point.piling.copyFrom(surveyPointRecord);
                    }
                }

                points.add(point);

                // loadPoints rebuilds the list from the database after the stake-state update
                // above. The recursive call passes false, so it can only search and never creates
                // or recurses again.
                loadPoints();

                return selectPointById(handle, false);
            }
        }

        return (currentIndex >= 0);
    }

    /**
     * Moves the selection back one place, wrapping from the first point to the last. A current
     * point with 0x20 set and 0x40 clear blocks the move with a toast and returns false.
     */
    public boolean selectPrevious()
    {
        PointElement nowPoint = getCurrentPoint();
        if (null != nowPoint && (nowPoint.flags & 0x60) == 0x20)
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_finish_current_piling));
            return false;
        }

        // In skip mode the search runs from currentIndex-1 down to 0, then wraps from the end down
        // to currentIndex+1, so the current point itself is never picked. With currentIndex -1,
        // the second loop covers the whole list.
        if (PilingStakeoutConfig.getInstance().isSkipStakedPoint())
        {
            int nLastIndex = -1;
            for (int i = currentIndex - 1; i >= 0; --i)
            {
                PilingPointEntity point = points.get(i);
                if (!point.isStaked())
                {
                    nLastIndex = i;
                    break;
                }
            }

            if (nLastIndex < 0)
            {
                for (int i = points.size() - 1; i > currentIndex; --i)
                {
                    PilingPointEntity point = points.get(i);
                    if (!point.isStaked())
                    {
                        nLastIndex = i;
                        break;
                    }
                }
            }

            if (nLastIndex >= 0)
            {
                currentIndex = nLastIndex;
                refreshSelection();

                return true;
            }

            // No other unstaked point exists, so the selection stays put and the result is true
            // only if the current point is itself still unstaked.
            PilingPointEntity point = getCurrentPoint();
            return (point != null && !point.isStaked());
        }
        else
        {
            // Plain mode ignores staked state. For example, index 0 in a 5-point list becomes 4;
            // on an empty list it becomes -1 and refreshSelection finds no point.
            --currentIndex;
            if (currentIndex < 0)
            {
                currentIndex = points.size() - 1;
            }

            refreshSelection();
            return true;
        }
    }

    /**
     * Copies the given point's data into the stored entity with the same handle, so anything
     * holding the stored entity sees the update. Only the first match changes, and nothing happens
     * when no handle matches.
     */
    public void updatePoint(PilingPointEntity point)
    {
        for (int i = 0; i < points.size(); ++i)
        {
            PointElement storePoint = points.get(i);
            if (storePoint.getHandle() == point.getHandle())
            {
                storePoint.copyFrom(point);

                dirty = true;
                break;
            }
        }
    }

    /**
     * No range check is made: an out-of-range index makes getCurrentPoint return null, and
     * refreshSelection then only clears stakeResult.
     */
    public void setCurrentIndex(int nIndex)
    {
        currentIndex = nIndex;

        refreshSelection();
    }

    /**
     * Appends without a duplicate check and without touching the selection. A point with a
     * negative handle makes the next save() write the side file.
     */
    public void addPoint(PilingPointEntity point)
    {
        dirty = true;

        points.add(point);
    }

    /**
     * Resets dirty rather than setting it, so a later save() returns early and the side file stays
     * as it was.
     */
    public void clear()
    {
        points.clear();
        currentIndex = -1;

        dirty = false;

        refreshSelection();
    }

    /**
     * Returns the first point whose summed absolute differences in x, y and z are below 0.0001.
     * For example, an offset of 0.00005 on each axis sums to 0.00015 and does not match.
     */
    public PilingPointEntity findPointByCoord(double x, double y, double z)
    {
        for (int i = 0; i < points.size(); ++i)
        {
            PilingPointEntity point = points.get(i);
            if (Math.abs(point.x - x) + Math.abs(point.y - y) + Math.abs(point.z - z) < 0.0001)
            {
                return point;
            }
        }

        return null;
    }

    /**
     * Grows the single-element bound arrays to cover every point and the last target. bInitial
     * tells whether the arrays already hold a bound; it is threaded through each intersectsBox
     * call and returned, so callers can chain other sources.
     */
    public boolean extendBounds(double[] pMinX, double[] pMinY, double[] pMaxX, double[] pMaxY, boolean bInitial)
    {
        for (int i = 0; i < points.size(); ++i)
        {
            bInitial = points.get(i).intersectsBox(pMinX, pMaxX, pMinY, pMaxY, bInitial);
        }

        if (Math.abs(targetX) + Math.abs(targetY) > 0.0001)
        {
            // When no point has set a bound yet, the box collapses to the target position alone.
            if (!bInitial)
            {
                pMinX[0] = pMaxX[0] = targetX;
                pMinY[0] = pMaxY[0] = targetY;

                bInitial = true;
            }
            else
            {
                pMinX[0] = Math.min(pMinX[0], targetX);
                pMaxX[0] = Math.max(pMaxX[0], targetX);
                pMinY[0] = Math.min(pMinY[0], targetY);
                pMaxY[0] = Math.max(pMaxY[0], targetY);
            }
        }

        return bInitial;
    }

    /**
     * An empty list triggers a reload on every call, so callers get database points even if
     * nothing loaded them yet. Returns the live list itself.
     */
    public ArrayList<PilingPointEntity> getPoints()
    {
        if (points.size() <= 0)
            loadPoints();

        return points;
    }

    /**
     * Null before the first updateStakeResult, after any selection change, or when nothing is
     * selected.
     */
    public tagStakeResult getStakeResult()
    {
        return stakeResult;
    }

    public PilingPointEntity getCurrentPoint()
    {
        if (currentIndex >= 0 && currentIndex < points.size())
            return points.get(currentIndex);

        return null;
    }

    /**
     * True when any point has a negative handle. save() uses this to choose between writing the
     * side file and deleting it.
     */
    public boolean hasUnsavedPoints()
    {
        for (int i = 0; i < points.size(); ++i)
        {
            PilingPointEntity point = points.get(i);
            if (point.getHandle() < 0)
                return true;
        }

        return false;
    }

    /**
     * Reads the side file record by record, then clears the list and fills it from
     * getStakeoutPointsByFlagA(), copying piling data where flagged. Resets dirty and leaves
     * currentIndex as it was.
     */
    public void loadPoints()
    {
        dirty = false;
        points.clear();

        // 加载临时桩点
        {
            String filename = ProjectManager.getInstance().getProjectDataDir() + "/ConfigPilingPoints.cfg";

            SafeFileWriter fileWriter = new SafeFileWriter(filename);
            if (fileWriter.exists() && fileWriter.openForRead())
            {
                // The file is read in 4 KB blocks, and the buffer is topped up as records are
                // consumed rather than reading the whole file at once.
                final int nBufferSize = 4096;
                byte[] blockBuffer = new byte[nBufferSize];
                ByteBufferReader byteBuffer = new ByteBufferReader();

                int nReadBytes = fileWriter.read(blockBuffer);
                if (nReadBytes > 0)
                    byteBuffer.append(blockBuffer, nReadBytes);

                // 判断文件完整性
                if (byteBuffer.available() < 128)
                {
                    // Fewer than 128 bytes cannot hold the header, so the main file is dropped and
                    // the .temp file that save() writes first is tried instead.
                    byteBuffer.reset();
                    fileWriter.close();

                    fileWriter = new SafeFileWriter(filename + ".temp");
                    if (fileWriter.exists() && fileWriter.openForRead())
                    {
                        nReadBytes = fileWriter.read(blockBuffer);
                        if (nReadBytes > 0)
                            byteBuffer.append(blockBuffer, nReadBytes);
                    }
                }

                // More than 132 bytes means the 128-byte header plus at least one 4-byte length
                // prefix. The header is read past without checking its title.
                if (byteBuffer.available() > 4 + 128)
                {
                    byte[] bytesHead = new byte[128];
                    byteBuffer.readBytes(bytesHead, 128);

                    while (byteBuffer.available() >= 4)
                    {
                        byteBuffer.readBytes(bytesHead, 4);

                        // Each record starts with a big-endian payload size, which does not count
                        // these 4 bytes.
                        int nPackageSize = ByteUtils.readIntBE(bytesHead, 0);

                        // Keeps reading blocks until the whole payload is buffered or the file
                        // ends.
                        while (byteBuffer.available() < nPackageSize)
                        {
                            nReadBytes = fileWriter.read(blockBuffer);
                            if (nReadBytes <= 0)
                                break;

                            byteBuffer.append(blockBuffer, nReadBytes);
                        }

                        byte[] bytes = new byte[nPackageSize];
                        // A payload cut short by the end of the file stops parsing, and records
                        // already read stay in the list.
                        if (byteBuffer.readBytes(bytes, nPackageSize) < nPackageSize)
                            break;

                        try
                        {
                            PilingPointEntity pilingPoint = new PilingPointEntity();

                            // Payload layout: name length, UTF-8 name, symbol length, UTF-8
                            // symbol, then x, y and z as big-endian doubles and the flags int. A
                            // zero length leaves that field at its default.
                            int offset = 0;

                            int nNameLength = ByteUtils.readIntBE(bytes, offset);
                            if (nNameLength > 0)
                                pilingPoint.pointName = new String(Arrays.copyOfRange(bytes, offset + 4, offset + 4 + nNameLength), "UTF-8");

                            offset += 4 + nNameLength;

                            int nSymbolNameLenght = ByteUtils.readIntBE(bytes, offset);
                            if (nSymbolNameLenght > 0)
                                pilingPoint.symbolName = new String(Arrays.copyOfRange(bytes, offset + 4, offset + 4 + nSymbolNameLenght), "UTF-8");

                            offset += 4 + nSymbolNameLenght;

                            pilingPoint.x = ByteUtils.readDoubleBE(bytes, offset);
                            offset += 8;
                            pilingPoint.y = ByteUtils.readDoubleBE(bytes, offset);
                            offset += 8;
                            pilingPoint.z = ByteUtils.readDoubleBE(bytes, offset);
                            offset += 8;

                            pilingPoint.flags = ByteUtils.readIntBE(bytes, offset);

                            // Only a record that parses without throwing is added. The empty catch
                            // skips a bad record, and the loop continues at the next length
                            // prefix.
                            points.add(pilingPoint);
                        }
                        catch (Exception e)
                        {
                        }

                        // Refills once the unread part drops under 1 KB, so the next length prefix
                        // and most payloads are already buffered.
                        if (byteBuffer.available() < 1024)
                        {
                            nReadBytes = fileWriter.read(blockBuffer);
                            if (nReadBytes > 0)
                                byteBuffer.append(blockBuffer, nReadBytes);
                        }
                    }
                }

                fileWriter.close();
            }
        }

        // 加载数据库桩点
        {
            // Each returned record becomes one entity, with x = north, y = east, z = height, its
            // point number as handle and its sequence as flags.
            ArrayList<PointRecord> stakeoutPoints = ProjectDatabase.getInstance().getStakeoutPointsByFlagA();

            points.clear();

            for (int i = 0; i < stakeoutPoints.size(); ++i)
            {
                PointRecord stakeoutPoint = stakeoutPoints.get(i);

                PilingPointEntity point = new PilingPointEntity();
                point.setHandle(stakeoutPoint.pointNumber);
                point.pointName = stakeoutPoint.name;
                point.symbolName = stakeoutPoint.code;
                point.pointType = stakeoutPoint.getPointType();
                tagNEhCoord coord = stakeoutPoint.getNeCoord();
                point.x = coord.getNorth();
                point.y = coord.getEast();
                point.z = coord.getHeight();
                point.flags = stakeoutPoint.sequence;

                // If any bit of 0x70 is set, the stored record is looked up. Only a PilingRecord
                // supplies piling data; otherwise piling keeps its defaults.
                if ((point.flags & 0x70) > 0)
                {
                    // 桩施工记录
                    SurveyRecord3 pilingRecord3 = ProjectDatabase.getInstance().getPointRecordData(stakeoutPoint.pointNumber);
                    if (pilingRecord3 instanceof PilingRecord)
                    {
                        point.piling.copyFrom(pilingRecord3);
                    }
                }

                points.add(point);
            }
        }
    }

    /**
     * Marks the selected point in memory and, for database-backed points, in the stake state. Does
     * nothing when nothing is selected or isFlagged() is already true.
     */
    public void markCurrentPiled()
    {
        PilingPointEntity point = getCurrentPoint();
        if (null != point && !point.isFlagged())
        {
            dirty = true;
            // 0xff8f clears bits 0x70 and then 0x20 is set; the other bits are kept. Points with a
            // negative handle change only in memory and reach the file on save().
            point.flags = (point.flags & 0xff8f) | 0x0020;

            if (point.getHandle() >= 0)
            {
                ProjectDatabase.getInstance().updateStakeState(point.getHandle(), point.flags);
            }
        }
    }

    /**
     * Draws every nearby point, then the selected point on top, then the target marker with a line
     * to the selected point and a heading pointer. Also stores the viewport for refreshSelection.
     */
    public void draw(Canvas canvas, MapViewport mapView, float pointSize)
    {
        this.mapView = mapView;

        if (paint == null)
        {
            paint = new Paint();
            paint.setAntiAlias(false);
        }
        paint.setTextSize(pointSize * 10);
        paint.setStrokeWidth(AppUtils.dpToPx(1));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff0000ff);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        // The candidate area is the clip rectangle widened by half its size on each side. For
        // example, x from 100 to 200 tests points between 50 and 250.
        double[] pRect = mapView.toMapRect(canvas.getClipBounds());
        visibleIndices.clear();
        for (int i = points.size() - 1; i >= 0; --i)
        {
            if (points.get(i)
                    .isWithin(pRect[0] - (pRect[2] - pRect[0]) / 2.0, pRect[2] + (pRect[2] - pRect[0]) / 2.0, pRect[1] - (pRect[3] - pRect[1]) / 2.0, pRect[3] + (pRect[3] - pRect[1]) / 2.0))
            {
                visibleIndices.add(i);
            }
        }

        LocationManager2.getInstance().updateCoordinates();

        PilingPointEntity currentPoint = getCurrentPoint();

        ArrayList<Integer> iterationIndices = new ArrayList<>();

        // Above 500 visible points, only the first 20 and every step-th point get full piling
        // symbols; the rest are drawn as plain dots, green when 0x40 is set and red otherwise.
        // Example: 1200 visible gives step (1200 + 499) / 500 = 3, so positions 21, 24, 27 and
        // onward get full symbols.
        int OPTIMIZE_POINTS = 500;
        if (visibleIndices.size() > OPTIMIZE_POINTS)
        {
            int step = (visibleIndices.size() + OPTIMIZE_POINTS - 1) / OPTIMIZE_POINTS;
            int nVisibleIndex = 0;
            while (nVisibleIndex < 20)
            {
                iterationIndices.add(visibleIndices.get(nVisibleIndex));
                ++nVisibleIndex;
            }
            while (nVisibleIndex < visibleIndices.size())
            {
                if ((nVisibleIndex % step) == 0)
                {
                    iterationIndices.add(visibleIndices.get(nVisibleIndex));
                }
                else
                {
                    PilingPointEntity point = points.get(visibleIndices.get(nVisibleIndex));

                    // The selected point is skipped in both passes because it is drawn last, in
                    // its own style.
                    if (null == currentPoint || (currentPoint.getHandle() != point.getHandle()))
                    {
                        if ((point.flags & 0x40) > 0)
                        {
                            paint.setColor(0xff00ff00);
                        }
                        else
                        {
                            paint.setColor(0xffff0000);
                        }

                        PointF pixel = mapView.toScreenPoint(point.x, point.y);
                        canvas.drawCircle(pixel.x, pixel.y, pointSize, paint);
                    }
                }

                ++nVisibleIndex;
            }
        }
        else
        {
            iterationIndices.addAll(visibleIndices);
        }

        // Walking the descending index list from its end draws lower indices first, so
        // higher-index points paint over them.
        for (int i = iterationIndices.size() - 1; i >= 0; --i)
        {
            if (iterationIndices.get(i) < points.size())
            {
                PilingPointEntity point = points.get(iterationIndices.get(i));

                if (null == currentPoint || currentPoint.getHandle() != point.getHandle())
                {
                    PointF pixel = mapView.toScreenPoint(point.x, point.y);

                    int nPilingType = PilingStakeoutConfig.getInstance().getPilingType();
                    double fPilingAzimuth = PilingStakeoutConfig.getInstance().getPilingAzimuth();
                    double fPilingLength = PilingStakeoutConfig.getInstance().getPilingLength();
                    // A point with its own piling solution (solutionType >= 0) overrides the
                    // configured values. The low 8 bits give the type, piling.longitude the
                    // azimuth in degrees for canvas.rotate, and piling.latitude the length.
                    if (point.piling.solutionType >= 0)
                    {
                        nPilingType = (point.piling.solutionType & 0xff);
                        fPilingAzimuth = point.piling.longitude;
                        fPilingLength = point.piling.latitude;
                    }

                    // The default symbol size is ten point sizes. With a CAD map configured, the
                    // size follows half the pile length on screen, clamped to between 1 and 30
                    // point sizes; pointSize 4, for example, gives 4 to 120 pixels.
                    float pilingPixelSize = pointSize * 10;
                    if (!PilingStakeoutConfig.getInstance().getCadMapFileConfig().isEmpty())
                    {
                        float fRealSize = mapView.toScreenLengthY(fPilingLength / 2.0);
                        if (fRealSize < pointSize)
                        {
                            fRealSize = pointSize;
                        }
                        else if (fRealSize > 30 * pointSize)
                        {
                            fRealSize = 30 * pointSize;
                        }

                        pilingPixelSize = fRealSize;
                    }

                    // With bit 0x40 set, the shape is filled grey and then outlined in green;
                    // otherwise it gets only a red outline. Type 1 is a square rotated about its
                    // centre, and any other type is a circle.
                    if ((point.flags & 0x40) > 0)
                    {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(0xff888888);
                        if (nPilingType == 1)
                        {
                            canvas.save();
                            canvas.rotate((float) fPilingAzimuth, pixel.x, pixel.y);
                            canvas.drawRect(pixel.x - pilingPixelSize, pixel.y - pilingPixelSize, pixel.x + pilingPixelSize, pixel.y + pilingPixelSize, paint);
                            canvas.restore();
                        }
                        else
                        {
                            canvas.drawCircle(pixel.x, pixel.y, pilingPixelSize, paint);
                        }

                        paint.setColor(0xff00ff00);
                    }
                    else
                    {
                        paint.setColor(0xffff0000);
                    }

                    // save and restore around rotate keep the rotation from affecting later
                    // drawing.
                    paint.setStyle(Paint.Style.STROKE);
                    if (nPilingType == 1)
                    {
                        canvas.save();
                        canvas.rotate((float) fPilingAzimuth, pixel.x, pixel.y);
                        canvas.drawRect(pixel.x - pilingPixelSize, pixel.y - pilingPixelSize, pixel.x + pilingPixelSize, pixel.y + pilingPixelSize, paint);
                        canvas.restore();
                    }
                    else
                    {
                        canvas.drawCircle(pixel.x, pixel.y, pilingPixelSize, paint);
                    }

                    // Only points not yet staked get the red flag bitmap, offset so it sits just
                    // above the point. The name then moves down by 0.8 of the bitmap width to
                    // clear it.
                    Bitmap bmp = null;
                    if (!point.isStaked())
                        bmp = AppUtils.getBitmap(R.drawable.stakeout_flag_red_24);

                    if (bmp != null)
                    {
                        // 绘制测量标识
                        canvas.drawBitmap(bmp, pixel.x - bmp.getWidth() * 0.15f, pixel.y - bmp.getHeight() * 0.8f, paint);
                    }

                    // 无标识图片时名称不偏移
                    float textOffset = (bmp != null) ? bmp.getWidth() * 0.8f : 0;

                    // The label size follows the symbol size, so names scale with CAD-sized piles.
                    paint.setTextSize(pilingPixelSize);
                    paint.setColor(0xff0000ff);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawText(point.pointName, pixel.x, pixel.y + textOffset, paint);
                }
            }
        }

        // The target is drawn even when no point is selected; with no target stored, it sits at
        // map coordinate (0, 0).
        PointF targetPixel = mapView.toScreenPoint(targetX, targetY);

        paint.setStrokeWidth(AppUtils.dpToPx(2));

        // The target marker's size and type follow the selected point's piling settings, and fall
        // back to the configuration when nothing is selected.
        int nPilingType = PilingStakeoutConfig.getInstance().getPilingType();
        double fPilingAzimuth = PilingStakeoutConfig.getInstance().getPilingAzimuth();
        double fPilingLength = PilingStakeoutConfig.getInstance().getPilingLength();
        if (null != currentPoint && currentPoint.piling.solutionType >= 0)
        {
            nPilingType = (currentPoint.piling.solutionType & 0xff);
            fPilingAzimuth = currentPoint.piling.longitude;
            fPilingLength = currentPoint.piling.latitude;
        }

        float pilingPixelSize = pointSize * 10;
        if (!PilingStakeoutConfig.getInstance().getCadMapFileConfig().isEmpty())
        {
            float fRealSize = mapView.toScreenLengthY(fPilingLength / 2.0);
            if (fRealSize < pointSize)
            {
                fRealSize = pointSize;
            }
            else if (fRealSize > 30 * pointSize)
            {
                fRealSize = 30 * pointSize;
            }

            pilingPixelSize = fRealSize;
        }

        PointF drawVectorPixel = null;
        // The selected point uses the same fill rule as the others, but with a blue outline and a
        // red label at 1.2 times the symbol size, placed half a symbol below the centre.
        if (null != currentPoint)
        {
            drawVectorPixel = mapView.toScreenPoint(currentPoint.x, currentPoint.y);

            if ((currentPoint.flags & 0x40) > 0)
            {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff888888);
                if (nPilingType == 1)
                {
                    canvas.save();
                    canvas.rotate((float) fPilingAzimuth, drawVectorPixel.x, drawVectorPixel.y);
                    canvas.drawRect(drawVectorPixel.x - pilingPixelSize, drawVectorPixel.y - pilingPixelSize, drawVectorPixel.x + pilingPixelSize,
                            drawVectorPixel.y + pilingPixelSize, paint);
                    canvas.restore();
                }
                else
                {
                    canvas.drawCircle(drawVectorPixel.x, drawVectorPixel.y, pilingPixelSize, paint);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff0000ff);
            if (nPilingType == 1)
            {
                canvas.save();
                canvas.rotate((float) fPilingAzimuth, drawVectorPixel.x, drawVectorPixel.y);
                canvas.drawRect(drawVectorPixel.x - pilingPixelSize, drawVectorPixel.y - pilingPixelSize, drawVectorPixel.x + pilingPixelSize,
                        drawVectorPixel.y + pilingPixelSize, paint);
                canvas.restore();
            }
            else
            {
                canvas.drawCircle(drawVectorPixel.x, drawVectorPixel.y, pilingPixelSize, paint);
            }

            paint.setColor(0xffff0000);
            paint.setTextSize(pilingPixelSize * 1.2f);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(currentPoint.pointName, drawVectorPixel.x, drawVectorPixel.y + pilingPixelSize * 0.5f, paint);
        }

        // 绘制目标测点标识

        if (nPilingType == 1)
        {
            // A red shape covered by a background-coloured one at 0.6 of its size marks the
            // target. For type 1 the shape is a square turned to the device heading.
            canvas.save();
            canvas.rotate(LocationManager2.getInstance().getHeading(), targetPixel.x, targetPixel.y);

            paint.setColor(0xffff0000);
            canvas.drawRect(targetPixel.x - pilingPixelSize, targetPixel.y - pilingPixelSize, targetPixel.x + pilingPixelSize, targetPixel.y + pilingPixelSize, paint);
            paint.setColor(mapView.getBackgroundColor());
            canvas.drawRect(targetPixel.x - pilingPixelSize * 0.6f, targetPixel.y - pilingPixelSize * 0.6f, targetPixel.x + pilingPixelSize * 0.6f,
                    targetPixel.y + pilingPixelSize * 0.6f, paint);

            canvas.restore();
        }
        else
        {
            paint.setColor(0xffff0000);
            canvas.drawCircle(targetPixel.x, targetPixel.y, pilingPixelSize, paint);
            paint.setColor(mapView.getBackgroundColor());
            canvas.drawCircle(targetPixel.x, targetPixel.y, pilingPixelSize * 0.6f, paint);
        }

        // Draws crosshair arms of 0.4 symbol size in the foreground colour, then a thin red line
        // from the target to the selected point.
        paint.setStrokeWidth(AppUtils.dpToPx(1));
        paint.setColor(mapView.getForegroundColor());
        canvas.drawLine(targetPixel.x - pilingPixelSize * 0.4f, targetPixel.y, targetPixel.x + pilingPixelSize * 0.4f, targetPixel.y, paint);
        canvas.drawLine(targetPixel.x, targetPixel.y - pilingPixelSize * 0.4f, targetPixel.x, targetPixel.y + pilingPixelSize * 0.4f, paint);

        paint.setStrokeWidth(1);
        paint.setColor(0xffff0000);

        if (null != drawVectorPixel)
        {
            canvas.drawLine(targetPixel.x, targetPixel.y, drawVectorPixel.x, drawVectorPixel.y, paint);
        }

        // A triangle pointer sits between 1.2 and 2.6 symbol sizes ahead of the target, rotated by
        // the heading so it shows which way the device faces.
        canvas.save();
        canvas.rotate(LocationManager2.getInstance().getHeading(), targetPixel.x, targetPixel.y);

        // 图标外框点
        Path path = new Path();
        path.moveTo(targetPixel.x, targetPixel.y - 2.6f * pilingPixelSize);
        path.lineTo(targetPixel.x - 0.5f * pilingPixelSize, targetPixel.y - 1.2f * pilingPixelSize);
        path.lineTo(targetPixel.x + 0.5f * pilingPixelSize, targetPixel.y - 1.2f * pilingPixelSize);
        path.lineTo(targetPixel.x, targetPixel.y - 2.6f * pilingPixelSize);

        canvas.drawPath(path, paint);

        canvas.restore();
    }

    /**
     * Removes the point by list equality. For a database-backed point, the stake state is written
     * back with bits 0x70 and all bits above the low 16 cleared. currentIndex is left as is.
     */
    public void removePoint(PilingPointEntity point)
    {
        dirty = true;

        if (point.getHandle() >= 0)
        {
            int stakeFlags = point.flags & 0xff8f;
            ProjectDatabase.getInstance().updateStakeState(point.getHandle(), stakeFlags);
        }

        points.remove(point);
    }

    /**
     * Persists only when dirty. The records are written to a .temp file, and saveAs then gives
     * them the final name; loadPoints falls back to that .temp file when the main one is shorter
     * than 128 bytes.
     */
    public void save()
    {
        if (!dirty)
            return;

        dirty = false;

        String filename = ProjectManager.getInstance().getProjectDataDir() + "/ConfigPilingPoints.cfg";

        // Every point is written, database-backed ones included, but only while at least one point
        // has a negative handle; otherwise the side file is deleted.
        if (hasUnsavedPoints())
        {
            SafeFileWriter fileWriter = new SafeFileWriter(filename + ".temp");
            if (fileWriter.openForWrite())
            {
                // The 128-byte header holds the ASCII title followed by zero bytes.
                byte[] head = new byte[128];
                byte[] title = "PilingPointLibrary".getBytes();
                System.arraycopy(title, 0, head, 0, title.length);
                fileWriter.writeBytes(head, head.length);

                for (int i = 0; i < points.size(); ++i)
                {
                    PointElement point = points.get(i);

                    byte[] bytesUTFName = null;
                    byte[] bytesUTFSymbolName = null;
                    try
                    {
                        bytesUTFName = point.pointName.getBytes("UTF-8");
                        bytesUTFSymbolName = point.symbolName.getBytes("UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                    }

                    // Record size is the 4-byte size prefix, 4-byte name length, name, 4-byte
                    // symbol length, symbol, 24 bytes of coordinates and the 4-byte flags. For
                    // example, name "P1" and an empty symbol give 42 bytes, with 38 stored in the
                    // prefix.
                    byte[] bytes = new byte[4 + 4 + bytesUTFName.length + 4 + bytesUTFSymbolName.length + 28];
                    ByteUtils.writeIntBE(bytes.length - 4, bytes, 0);
                    // offset counts from the payload start, hence the +4 on every write.
                    int offset = 0;

                    ByteUtils.writeIntBE(bytesUTFName.length, bytes, 4 + offset);
                    offset += 4;
                    System.arraycopy(bytesUTFName, 0, bytes, 4 + offset, bytesUTFName.length);
                    offset += bytesUTFName.length;

                    ByteUtils.writeIntBE(bytesUTFSymbolName.length, bytes, 4 + offset);
                    offset += 4;
                    System.arraycopy(bytesUTFSymbolName, 0, bytes, 4 + offset, bytesUTFSymbolName.length);
                    offset += bytesUTFSymbolName.length;

                    ByteUtils.writeDoubleBE(point.x, bytes, 4 + offset);
                    offset += 8;
                    ByteUtils.writeDoubleBE(point.y, bytes, 4 + offset);
                    offset += 8;
                    ByteUtils.writeDoubleBE(point.z, bytes, 4 + offset);
                    offset += 8;

                    ByteUtils.writeIntBE(point.flags, bytes, 4 + offset);

                    fileWriter.writeBytes(bytes, bytes.length);
                }

                fileWriter.saveAs(filename);
            }
        }
        else
        {
            SafeFileWriter fileWriter = new SafeFileWriter(filename);
            if (fileWriter.exists())
                fileWriter.deleteFile();
        }
    }

    /**
     * Searches from the end of the list, so the highest-index point inside the rectangle wins;
     * returns null when none is found.
     */
    public CadEntity findPointInRect(double x1, double x2, double y1, double y2)
    {
        for (int i = points.size() - 1; i >= 0; --i)
        {
            PointEntity entity = points.get(i);
            if (entity.isWithin(x1, x2, y1, y2))
            {
                return entity;
            }
        }

        return null;
    }

    public PointEntity findPointAt(PointF pixel)
    {
        return findPointAtView(pixel, MapViewport.getInstance());
    }

    /**
     * Turns the touch position into a map rectangle sized by the viewport's point size and returns
     * the highest-index point inside it. Returns null while the viewport has no bounds.
     */
    public PointEntity findPointAtView(PointF pixel, MapViewport mapView)
    {
        if (null == mapView || null == mapView.getViewBounds())
            return null;

        double[] pWindow = mapView.getTouchArea(pixel.x, pixel.y, mapView.getPointSize());
        return (PointEntity) findPointInRect(pWindow[0], pWindow[2], pWindow[1], pWindow[3]);
    }

    /**
     * Hit-tests only the points found near the view on the last draw. Returns at most one point,
     * or up to 10 when multiple selection is on, and null when the viewport has no bounds.
     */
    public ArrayList<PointEntity> findPointsAt(PointF pixel, MapViewport mapView)
    {
        if (null == mapView || null == mapView.getViewBounds())
            return null;

        float pointSize = mapView.getPointSize();

        double[] pWindow = mapView.getTouchArea(pixel.x, pixel.y, pointSize);

        ArrayList<PointEntity> collection = new ArrayList<PointEntity>();

        // visibleIndices is in descending order, so walking from its end visits points in
        // ascending index order.
        for (int i = visibleIndices.size() - 1; i >= 0; --i)
        {
            if (visibleIndices.get(i) >= points.size())
                continue;

            PointEntity entity = points.get(visibleIndices.get(i));
            if (entity.isWithin(pWindow[0], pWindow[2], pWindow[1], pWindow[3]))
            {
                collection.add(entity);

                if (!SoftwareSettings.getInstance().isSelectMultiple() || collection.size() >= 10)
                    break;
            }
        }

        return collection;
    }

    /**
     * Turns automatic stakeout off first, because while it is on, updateStakeResult replaces the
     * selection with the nearest point. It then selects by handle, creating the entry from the
     * database if needed.
     */
    public boolean selectPoint(long handle)
    {
        if (StakeoutConfig.getInstance().isStakeoutEnabled())
        {
            StakeoutConfig.getInstance().setStakeoutEnabled(false);
            SurveyMenuHelper.getInstance().refreshMenu();
        }

        return selectPointById(handle, true);
    }

    /**
     * Database-backed points go through selectPoint. Others are found by indexOf, which yields -1
     * and leaves nothing selected when the entity is not in the list.
     */
    public boolean selectPointObject(PilingPointEntity pilingPoint)
    {
        if (pilingPoint.getHandle() >= 0)
        {
            return selectPoint(pilingPoint.getHandle());
        }

        currentIndex = points.indexOf(pilingPoint);
        refreshSelection();

        return true;
    }

    /**
     * Stores the position as the target and optionally re-selects the nearest point. It then fills
     * stakeResult with deltas, distance, azimuths and forward/right offsets, returning null when
     * nothing is selected.
     */
    public tagStakeResult updateStakeResult(double east, double north, double height)
    {
        targetX = east;
        targetY = north;
        targetZ = height;

        // In automatic mode, the point nearest in 2D becomes current, and only a change of index
        // triggers refreshSelection.
        if (StakeoutConfig.getInstance().isStakeoutEnabled())
        {
            double minDistance = 10000000000.0;
            int nindex = -1;

            PointEntity pTargetPoint = new PointEntity();
            pTargetPoint.x = east;
            pTargetPoint.y = north;
            pTargetPoint.z = height;

            for (int i = 0; i < points.size(); ++i)
            {
                double distance = pTargetPoint.distance2DTo(points.get(i));
                if (distance < minDistance)
                {
                    minDistance = distance;
                    nindex = i;
                }
            }

            if (currentIndex != nindex)
            {
                currentIndex = nindex;

                refreshSelection();
            }
        }

        PointEntity stakeOutPoint = getCurrentPoint();
        if (null == stakeOutPoint)
            return null;

        if (null == stakeResult)
        {
            stakeResult = new tagStakeResult();
        }

        stakeResult.setIndex(currentIndex);
        stakeResult.setName(stakeOutPoint.pointName);
        stakeResult.setStakeNorth(stakeOutPoint.x);
        stakeResult.setStakeEast(stakeOutPoint.y);
        // Deltas run from the position to the stake point. Example: stake x 105, y 200 against
        // east 100, north 200 gives deltaX 5 and deltaY 0.
        stakeResult.setDeltaX(stakeOutPoint.x - east);
        stakeResult.setDeltaY(stakeOutPoint.y - north);
        stakeResult.setDeltaH(stakeOutPoint.z - height);
        stakeResult.setStakeHeight(stakeOutPoint.z);

        // The azimuth is atan2(deltaY, deltaX) in degrees, lifted into 0 to 360. For example,
        // deltaX 0 and deltaY -5 give -90, which becomes 270.
        double distance = Math.sqrt(Math.pow(east - stakeOutPoint.x, 2) + Math.pow(north - stakeOutPoint.y, 2));
        double stakeOutAngle = Math.atan2(stakeResult.getDeltaY(), stakeResult.getDeltaX()) * 180.0 / Math.PI;
        if (stakeOutAngle < 0)
        {
            stakeOutAngle += 360;
        }

        stakeResult.setDistance(distance);
        stakeResult.setAzimuth(stakeOutAngle);

        // 计算校正角度后的值
        double dAngle = CoordSystemSetting.getInstance().getRotateAngle();
        // The grid rotation is used as radians here, rotating the deltas into grid north and east
        // offsets; at an angle of 0, they equal deltaX and deltaY.
        double dfXpThitha = stakeResult.getDeltaX() * Math.cos(dAngle) + stakeResult.getDeltaY() * Math.sin(dAngle);
        double dfYpThitha = -stakeResult.getDeltaX() * Math.sin(dAngle) + stakeResult.getDeltaY() * Math.cos(dAngle);

        stakeResult.setGridDeltaNorth(dfXpThitha);
        stakeResult.setGridDeltaEast(dfYpThitha);

        // 将地图上的点以屏幕北为方位角进行修正
        {
            // The same angle, converted to degrees, is subtracted from the azimuth and normalised
            // to give the bearing relative to screen north.
            double stakeOutAngle_screen = GeoMath.normalizeAngle360(stakeResult.getAzimuth() - dAngle / Math.PI * 180.0);
            stakeResult.setGridAzimuth(stakeOutAngle_screen);
        }

        if (null != stakeResult)
        {
            double locationAngle = LocationManager2.getInstance().getHeading();

            // 计算地图上的指引
            double stakePositionAngle = stakeResult.getAzimuth();
            // The bearing relative to the device heading is kept in (0, 360]. Example: azimuth 30
            // with heading 90 gives -60, which becomes 300, so forward = 0.5 d and right ≈ -0.87
            // d.
            double n = stakePositionAngle - locationAngle;
            if (n <= 0.0)
            {
                n = n + 360.0;
            }

            double stakeLength = stakeResult.getDistance();
            double angle = 0.0 + n * Math.PI / 180.0;
            double x1 = stakeLength * Math.cos(angle);
            double y1 = stakeLength * Math.sin(angle);

            stakeResult.setForwardDistance(x1);
            stakeResult.setRightDistance(y1);
        }

        // With auto zoom on, every update triggers the zoom-to-stake menu action.
        if (StakeoutConfig.getInstance().isAutoZoomAll())
        {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.getOrdinal());
        }

        return stakeResult;
    }

    /**
     * Picks the point closest to the stored target, skipping staked points in skip mode. A blocked
     * current point (0x20 set, 0x40 clear) shows the toast and returns true; the result is false
     * only when no candidate exists.
     */
    public boolean selectNearestPoint()
    {
        PointElement nowPoint = getCurrentPoint();
        if (null != nowPoint && (nowPoint.flags & 0x60) == 0x20)
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_finish_current_piling));
            return true;
        }

        Point3D pointTarget = new Point3D();
        pointTarget.east = targetX;
        pointTarget.north = targetY;
        pointTarget.height = targetZ;

        int nNearestIndex = -1;
        double dfMinDistance = 10000000000.0;

        for (int i = 0; i < points.size(); i++)
        {
            if (PilingStakeoutConfig.getInstance().isSkipStakedPoint() && points.get(i).isStaked())
                continue;

            double dfTempDistance = points.get(i).distanceTo3(pointTarget);

            if (dfTempDistance < dfMinDistance)
            {
                nNearestIndex = i;
                dfMinDistance = dfTempDistance;
            }
        }

        if (nNearestIndex >= 0)
        {
            // refreshSelection runs only when the index changes, so repeated calls keep the
            // current guidance.
            if (nNearestIndex != currentIndex)
            {
                currentIndex = nNearestIndex;
                refreshSelection();
            }

            return true;
        }

        return false;
    }

    /**
     * Works like selectPrevious in the forward direction. Plain mode wraps from the last point to
     * 0; skip mode searches currentIndex+1 to the end, then 0 up to currentIndex-1.
     */
    public boolean selectNext()
    {
        PointElement nowPoint = getCurrentPoint();
        if (null != nowPoint && (nowPoint.flags & 0x60) == 0x20)
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_finish_current_piling));
            return false;
        }

        if (PilingStakeoutConfig.getInstance().isSkipStakedPoint())
        {
            int nNextIndex = -1;
            for (int i = currentIndex + 1; i < points.size(); ++i)
            {
                PilingPointEntity point = points.get(i);
                if (!point.isStaked())
                {
                    nNextIndex = i;
                    break;
                }
            }

            if (nNextIndex < 0)
            {
                for (int i = 0; i < currentIndex; ++i)
                {
                    PilingPointEntity point = points.get(i);
                    if (!point.isStaked())
                    {
                        nNextIndex = i;
                        break;
                    }
                }
            }

            if (nNextIndex >= 0)
            {
                currentIndex = nNextIndex;
                refreshSelection();

                return true;
            }

            PilingPointEntity point = getCurrentPoint();
            return (point != null && !point.isStaked());
        }
        else
        {
            // Example: index 4 in a 5-point list wraps to 0, and from -1 the first point is
            // selected.
            ++currentIndex;
            if (currentIndex >= points.size())
            {
                currentIndex = 0;
            }

            refreshSelection();
            return true;
        }
    }
}
