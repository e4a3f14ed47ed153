/*
 * Turns a triangulated surface and its earth-volume figures into two kinds of export: a single
 * JPEG map preview and a multi-page PDF report. Callers take the one shared instance from
 * getInstance and load it through setTriangle, setVolumes, setReferenceParams and
 * setReferenceTriangle. They then call validateValue with one of the two preset indexes registered
 * by releaseResources, which dispatches to savePreviewMap or writeReportPdf. Both writers only
 * read the stored fields, so values set for one export stay in place for the next until replaced.
 * The preview and page one of the PDF print the supplied volumes, while the PDF's volume table
 * recomputes cut and fill per triangle with CTriangleVolume.
 */
package com.melvilor.project.format;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.VolumeUnit;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.triangle.TriangleNet;
import com.melvilor.trianglelib.CTriangleVolume;
import com.melvilor.trianglelib.tagTriangleItem;
import com.melvilor.trianglelib.tagTriangleItemList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.PointEntity;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;

/**
 * DataFormat subclass for the volume export. It has no column layout and accepts no imported
 * values, and its two presets are output writers selected by index.
 */
public class DataExportManager extends DataFormat {

    /**
     * Created lazily by getInstance and then shared by every caller, so all export state below
     * lives as long as this object does.
     */
    protected static DataExportManager	instance		= null;

    /**
     * Surface being exported; both writers return false while it is null. Its triangles, bounds,
     * plan and surface areas, name and point lists feed every drawing step.
     */
    private TriangleNet triangle = null;

    /**
     * Optional second surface. It is drawn and tabulated only when referenceType is 0 or 3, and is
     * passed as base triangles to CTriangleVolume under the same condition.
     */
    private TriangleNet referenceTriangle = null;

    /**
     * Only the values 0 and 3 are tested. The preview prints the reference height for any other
     * value. The PDF prints the reference surface name for 3 when a reference surface is set, and
     * the height for any other non-zero value.
     */
    private int referenceType = 0;

    /**
     * Held in meters: it is converted with convertFromMeters for display and handed unconverted to
     * CTriangleVolume.setElevation.
     */
    private double referenceHeight = 0.0f;

    /**
     * Fill and cut totals in cubic meters, as given to setVolumes. They are only displayed and
     * never recomputed here, and the net shown beside them is the absolute difference of the two.
     */
    private double negativeVolume = 0;
    
    private double positiveVolume = 0;

    /**
     * Stores both values as given, with no range check; the type is read as described on
     * referenceType, and the height must be in meters.
     */
    public void setReferenceParams(int type, double height) {
        this.referenceType = type;
        this.referenceHeight = height;
    }

    /**
     * Keeps the surface by reference. Passing null turns off the red reference drawing, the
     * reference coordinate page and the base triangles of the volume table.
     */
    public void setReferenceTriangle(TriangleNet triangle) {
        this.referenceTriangle = triangle;
    }
    
    /**
     * Creates the instance on the first call and runs loadDefinition on it once; later calls
     * return the same object with whatever state earlier exports left in it.
     */
    public static DataExportManager getInstance()
    {
        if (instance == null)
        {
            instance = new DataExportManager();
            instance.loadDefinition();
        }
        
        return instance;
    }    
    
    /**
     * Identifies this DataFormat as the volume export.
     */
    @Override
    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_VOLUME_EXPORT;
    }
    
    /**
     * Registers the two output presets, PDF report and JPEG preview, by appending them to the
     * inherited presetItems list. Neither has a field spec or separator because neither writes
     * delimited text. Each call appends again, since nothing here clears the list.
     */
    @Override
    public void releaseResources() {
        FormatSetting formatItem = new FormatSetting();
        // This index is the value that validateValue maps back through FormatType2.fromValue to
        // choose writeReportPdf.
        formatItem.index = FormatType2.FormatType_GNSS_REPORT_PDF.getValue();
        formatItem.selectable = true;
        formatItem.label = AppUtils.getStringRes(R.string.string_volume_report);
        formatItem.fieldSpec = "";
        formatItem.separator = SeparatorType.TYPE_NULL;
        formatItem.fileType = FileType.TYPE_PDF;

        presetItems.add(formatItem);

        FormatSetting formatItem2 = new FormatSetting();
        // Maps to savePreviewMap in validateValue.
        formatItem2.index = FormatType2.FormatType_PREVIEW_MAP.getValue();
        formatItem2.selectable = true;
        formatItem2.label = AppUtils.getStringRes(R.string.stakeout_map_preview);
        formatItem2.fieldSpec = "";
        formatItem2.separator = SeparatorType.TYPE_NULL;
        formatItem2.fileType = FileType.TYPE_JPEG;
        
        presetItems.add(formatItem2);
    }

    /**
     * Reports that this format does not generate its own file names.
     */
    @Override
    public boolean isAutoNamed() {
        return false;
    }

    /**
     * Returns null rather than a column list, so any caller that walks columns must guard against
     * null.
     */
    @Override
    public ArrayList<FormatField> getColumns() {
        return null;
    }
        
    /**
     * Accepts no imported values: every index returns false.
     */
    @Override
    public boolean applyValue(int index, String rawData) {
        return false;
    }   
    
    /**
     * Writes the export chosen by index to fileName and returns the writer's result. An index that
     * FormatType2.fromValue maps to any other constant writes nothing and returns false.
     */
    @Override
    public boolean validateValue(int index, String fileName) {
        boolean bResult = false;

        switch (FormatType2.fromValue(index)) {
        case FormatType_PREVIEW_MAP:
            bResult = savePreviewMap(fileName);
            break;
        case FormatType_GNSS_REPORT_PDF:
            bResult = writeReportPdf(fileName);
            break;
        default:
            break;
        }
        return bResult;
    }

    /**
     * Stores the surface by reference. It must be set, and its bounds must be readable, before
     * validateValue, or both writers return false.
     */
    public void setTriangle(TriangleNet triangle) {
        this.triangle = triangle;
    }
    
    /**
     * Values in cubic meters, shown on the preview and on page one of the PDF. Example: negative
     * 20 and positive 12.5 give a net of |12.5 - 20| = 7.5.
     */
    public void setVolumes(double negative, double positive) {
        this.negativeVolume = negative;
        this.positiveVolume = positive;
    }
    
    /**
     * Draws the surface's triangle edges, point names and a block of summary lines onto an
     * off-screen bitmap, writes it as JPEG, then frees the bitmap. Returns false with nothing
     * written when no surface is set or its bounds cannot be read, and false when writing throws.
     */
    private boolean savePreviewMap(String fileName) {
        if (null == this.triangle) {
            return false;
        }

        // These are the same triangles that the PDF reaches through getTriangle(i); here the list
        // is walked directly.
        tagTriangleItemList surfaceItems = this.triangle.getTriangles();

        // One-element arrays act as out-parameters for getBounds, which fills index 0 of each.
        double[] xMin = new double[1];
        double[] xMax = new double[1];
        double[] yMin = new double[1];
        double[] yMax = new double[1];
        // Without bounds, no bitmap is allocated and the method returns false.
        if (!this.triangle.getBounds(xMin, xMax, yMin, yMax, false)) {
            return false;
        }

        // The extents in surface units decide the orientation of the bitmap.
        double offsetWidth = xMax[0] - xMin[0];
        double offsetHeight = yMax[0] - yMin[0];

        // Defaults to 2970 wide by 4200 tall; a surface narrower than it is tall switches this to
        // 4200 by 2970. Example: extents of 100 by 300 give 100 < 300, so the bitmap becomes 4200
        // wide and 2970 high. Equal extents keep the default.
        int bitmapWidth = 2970;
        int bitmapHeight = 4200;
        if (offsetWidth < offsetHeight) {
            bitmapWidth = 4200;
            bitmapHeight = 2970;
        }

        // RGB_565 stores two bytes per pixel with no alpha, so either size takes 2970 × 4200 × 2 =
        // 24,948,000 bytes. The bitmap is recycled once the file attempt ends.
        Bitmap bmMap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        Canvas mapCanvas = new Canvas(bmMap);

        // A fresh projection used only for this image, mapping surface coordinates to bitmap
        // pixels.
        MapViewport mapView = new DefaultMapProjection();

        // The view bounds come from the whole bitmap before the surface bounds are fitted into the
        // view.
        mapView.setViewBounds(mapCanvas.getClipBounds());
        mapView.fitRect(xMin[0], xMax[0], yMin[0], yMax[0], 0.8, false);

        // 底色
        Paint paintText = new Paint();
        // One Paint serves the background, edges, labels and summary text. Each stage resets
        // colour and alignment before drawing, so reordering stages means moving the matching
        // setter calls too.
        paintText.setAntiAlias(true);
        paintText.setColor(mapView.getBackgroundColor());
        paintText.setStyle(Style.FILL);
        paintText.setTextAlign(Align.CENTER);
        // Covers the whole clip rectangle, which for a new bitmap canvas is the full bitmap.
        mapCanvas.drawRect(mapCanvas.getClipBounds(), paintText);

        // integer division of the shorter side, as the text size steps in whole units
        paintText.setTextSize(Math.min(mapCanvas.getWidth(), mapCanvas.getHeight()) / 480 * 10.0f);
        // With the default 2970 by 4200 bitmap, the size set above is 2970 / 480 = 6 (integer),
        // times 10, giving 60 px; the 4200 by 2970 case gives the same. That size is also the left
        // margin and line spacing of the summary text.
        paintText.setColor(Color.BLUE);

        // Reused for every triangle as x1, y1, x2, y2, x3, y3 in surface coordinates.
        double[] polygonCoords = new double[6];

        for (int i = 0; i < surfaceItems.size(); i++) {
            tagTriangleItem item = surfaceItems.get(i);

            polygonCoords[0] = item.getX1();
            polygonCoords[1] = item.getY1();
            polygonCoords[2] = item.getX2();
            polygonCoords[3] = item.getY2();
            polygonCoords[4] = item.getX3();
            polygonCoords[5] = item.getY3();

            // Returns screen positions in the same order, so indexes 0-1, 2-3 and 4-5 are the
            // three vertices.
            float[] screenPoints = mapView.coordsToScreen(polygonCoords);

            // Three lines close each triangle; an edge shared by neighbouring triangles is drawn
            // once for each of them.
            mapCanvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paintText);
            mapCanvas.drawLine(screenPoints[2], screenPoints[3], screenPoints[4], screenPoints[5], paintText);
            mapCanvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[4], screenPoints[5], paintText);
        }

        // 已知点
        ArrayList<PointEntity> controlPointList = this.triangle.points;
        // Names from the surface's point list are drawn in red, centred on each projected position
        // because the paint is still centre-aligned. A null list skips the labels.
        if (null != controlPointList) {
            paintText.setColor(Color.RED);
            for (int i = 0; i < controlPointList.size(); i++) {
                PointEntity point = controlPointList.get(i);

                // Each point is projected on its own through coordToScreenPoint.
                PointF screenPoint = mapView.coordToScreenPoint(point.x, point.y);

                mapCanvas.drawText(point.pointName, screenPoint.x, screenPoint.y, paintText);
            }
        }
        
        // Back to blue and left alignment for the summary block in the top-left corner.
        paintText.setColor(Color.BLUE);
        paintText.setTextAlign(Align.LEFT);
        // The length unit from DataFormat sets the display units, and the area and volume units
        // derive from it. Stored values are metric and are converted only on output.
        UnitType unitType = getLengthUnit();
        AreaUnit squareUnit = unitType.getSquareUnit();
        VolumeUnit cubeUnit = unitType.getCubeUnit();
        
        // Counts summary lines. Each drawText pre-increments it, so line n has its baseline at n ×
        // text size; with 60 px text, the first line sits at y = 60 and the next at 120.
        int LineIndex = 0;
        
        // The reference height line appears only for types other than 0 and 3; when shown, it
        // pushes the area and volume lines down by one line.
        if (this.referenceType != 0 && this.referenceType != 3)
        {
            // 参考线高程
            mapCanvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_reference_height),
                    TextFormat.formatWithPrecision(unitType.convertFromMeters(referenceHeight), true), unitType.getSymbol()), paintText.getTextSize(),
                    (++LineIndex) * paintText.getTextSize(), paintText);
        }
        
        // 面积
        mapCanvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_area),
                TextFormat.formatWithPrecision(squareUnit.fromSquareMeters(this.triangle.planArea), true), squareUnit.getSymbol()), paintText.getTextSize(),
                (++LineIndex) * paintText.getTextSize(), paintText);
        // 表面积
        mapCanvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_surface_area),
                TextFormat.formatWithPrecision(squareUnit.fromSquareMeters(this.triangle.surfaceArea), true), squareUnit.getSymbol()), paintText.getTextSize(),
                (++LineIndex) * paintText.getTextSize(), paintText);
        // 正方向土方量
        mapCanvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_positive_volume),
                TextFormat.formatDecimals(cubeUnit.fromCubicMeters(this.positiveVolume), 6, true), cubeUnit.getSymbol()), paintText.getTextSize(),
                (++LineIndex) * paintText.getTextSize(), paintText);
        // 负方向土方量
        mapCanvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_negative_volume),
                TextFormat.formatDecimals(cubeUnit.fromCubicMeters(this.negativeVolume), 6, true), cubeUnit.getSymbol()), paintText.getTextSize(),
                (++LineIndex) * paintText.getTextSize(), paintText);
        
        // 净土方量
        mapCanvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_net_volume),
                TextFormat.formatDecimals(cubeUnit.fromCubicMeters(Math.abs(this.positiveVolume - this.negativeVolume)), 6, true), cubeUnit.getSymbol()), paintText.getTextSize(),
                (++LineIndex) * paintText.getTextSize(), paintText);
        
        if (bmMap == null) {
            return false;
        }

        // saveFileName starts as the target path and is redirected to the cache only when the
        // target is outside external storage.
        boolean bResult = false;
        String saveFileName = fileName;

        // For such targets, the JPEG is first written under the project cache directory with the
        // same base name; a target ending in map.jpg becomes the cache directory plus /map.jpg.
        // Any stale file at that cache path is deleted first.
        if (FileStorageUtils.isOutsideExternalStorage(fileName)) {
            saveFileName = ProjectManager.getInstance().getCacheDir() + "/" + (new File(fileName)).getName();

            File bitmapFile = new File(saveFileName);
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
        }

        // Any exception while opening, compressing or closing the stream is printed and leaves
        // bResult false.
        try {
            // 创建文件
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(saveFileName));

            // 保存位图
            bmMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Flush and close push the buffered JPEG bytes to disk before the file is reported or
            // moved.
            outputStream.flush();
            outputStream.close();

            // Reports the target path, even when the bytes went to the cache copy.
            AppUtils.notifyFileChanged(fileName);
            
            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bitmap is released whether or not the write succeeded, since nothing after this
        // point uses it.
        if (!bmMap.isRecycled()) {
            bmMap.recycle();
        }

        // Runs only after a successful write: a cache copy is moved to the target path, and a
        // direct write is reported again.
        if (bResult) {
            if (!saveFileName.equals(fileName)) {
                FileStorageUtils.moveFile(saveFileName, fileName);
            } else {
                AppUtils.notifyFileChanged(fileName);
            }
        }

        // True only when the JPEG was written without an exception.
        return bResult;
    }
    
    /**
     * Builds the PDF. Page one holds the title, information blocks and a plan drawing. Further
     * pages follow only when their data exist: the reference triangle table, the surface point
     * table, the control point table and the triangle table, each running onto more pages when
     * long. Returns false with nothing written when no surface or bounds are available, and false
     * when writing fails.
     */
    private boolean writeReportPdf(String fileName) {
        if (null == triangle) {
            return false;
        }

        double[] xMin = new double[1];
        double[] xMax = new double[1];
        double[] yMin = new double[1];
        double[] yMax = new double[1];
        // The bounds seed the map fit and the filter for reference triangles. If they cannot be
        // read, the method returns before any PdfDocument is created.
        if (!triangle.getBounds(xMin, xMax, yMin, yMax, false)) {
            return false;
        }
        
        // Same unit derivation as the preview; every printed length, area and volume below is
        // converted from metric values.
        UnitType unitType = this.getLengthUnit();
        AreaUnit squareUnit = unitType.getSquareUnit();
        VolumeUnit cubeUnit = unitType.getCubeUnit();

        PdfDocument pdf = new PdfDocument();
        // Every page is 2100 by 2970 units, and all positions are fractions of these, such as 0.06
        // × 2100 = 126 for the left margin. This first page is number 1; later pages take
        // ++currentPageNo.
        PageInfo pageInfo = new PageInfo.Builder(2100, 2970, 1).create();
        Page page = pdf.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        // Used only for its colours until the map section sets bounds and fits the surface.
        MapViewport mapProjection = new DefaultMapProjection();

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(mapProjection.getBackgroundColor());
        paint.setStyle(Style.FILL);
        // Page background in the projection's background colour, covering the canvas clip bounds.
        canvas.drawRect(canvas.getClipBounds(), paint);

        paint.setColor(mapProjection.getTextColor());
        paint.setTextAlign(Align.CENTER);
        // The title size is 0.04 × 2100 = 84, centred at x = 1050 with its baseline at y = 0.07 ×
        // 2970 = 207.9.
        paint.setTextSize(pageInfo.getPageWidth() * 0.04f);
        canvas.drawText(AppUtils.getStringRes(R.string.string_volume_report), pageInfo.getPageWidth() * 0.5f,
                pageInfo.getPageHeight() * 0.07f, paint);
        paint.setTextAlign(Align.LEFT);

        // textSize (0.022 × 2100 = 46.2) is for section headings; textSizeReport below (0.017 ×
        // 2100 = 35.7) is for rows.
        float textSize = pageInfo.getPageWidth() * 0.022f;
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
        // Blue rounded bar behind the first heading, from x 126 to 840 and from just above y =
        // 252.45 to 1.4 text heights below it. The white heading baseline sits one text height
        // down.
        canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, pageInfo.getPageHeight() * 0.085f - paint.getTextSize() * 0.1f,
                pageInfo.getPageWidth() * 0.4f, pageInfo.getPageHeight() * 0.085f + paint.getTextSize() * 1.4f,
                pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(AppUtils.getStringRes(R.string.label_info), pageInfo.getPageWidth() * 0.065f, pageInfo.getPageHeight() * 0.085f + paint.getTextSize() * 1.0f, paint);
        // Gap of 0.025 × 2970 = 74.25 from a heading bar to the first row under it.
        float interval = 0.025f * pageInfo.getPageHeight();
        // tableTop is the running top of the next row on page one, and each row's baseline sits
        // one text size below it. It starts at 252.45 + 74.25 = 326.7.
        float tableTop = pageInfo.getPageHeight() * 0.085f + interval;
        float tableLeft = pageInfo.getPageWidth() * 0.06f;
        paint.setColor(Color.BLACK);

        float textSizeReport = pageInfo.getPageWidth() * 0.017f;
        paint.setTextSize(textSizeReport);
 
        // Project name and operator come from the ProjectManager singleton at the time the report
        // is built.
        canvas.drawText(
                AppUtils.getStringRes(R.string.label_project_name) + ":"
                        + ProjectManager.getInstance().getProjectName(),
                tableLeft, tableTop + paint.getTextSize(), paint);
        // Each information row advances 0.017 × 2970 = 50.49 units.
        tableTop += 0.017f * pageInfo.getPageHeight();

        // Light grey band on alternate rows, 1.3 text heights tall (35.7 × 1.3 = 46.41). It is
        // drawn before the text so the text stays on top.
        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
        canvas.drawRect(tableLeft, tableTop,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.3f, paint);
        paint.setColor(Color.BLACK);

        canvas.drawText(
                AppUtils.getStringRes(R.string.label_operator) + ":"
                        + ProjectManager.getInstance().getOperator(),
                tableLeft, tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();

        // Timestamp taken from the device clock when the report is built.
        String strTimeReport = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
        canvas.drawText(AppUtils.getStringRes(R.string.label_report_time) + ":" + strTimeReport, tableLeft,
                tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();

        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
        canvas.drawRect(tableLeft, tableTop,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.3f, paint);
        paint.setColor(Color.BLACK);

        // Shows the length unit symbol that the rest of the report uses.
        canvas.drawText(AppUtils.getStringRes(R.string.string_system_unit) + ":" + unitType.getSymbol(), tableLeft,
                tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();

        // Extra gap of 0.005 × 2970 = 14.85 before the next heading bar.
        tableTop += 0.005f * pageInfo.getPageHeight();
        
        // Heading size and blue colour are set again before each bar, because the rows changed
        // both.
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
        canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, tableTop - paint.getTextSize() * 0.1f,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.4f,
                pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(AppUtils.getStringRes(R.string.string_calculating_parameter), pageInfo.getPageWidth() * 0.065f, tableTop + paint.getTextSize() * 1.0f, paint);
        tableTop += interval;

        paint.setColor(Color.BLACK);
        paint.setTextSize(textSizeReport);
        
        // Name of the surface being exported.
        canvas.drawText(AppUtils.getStringRes(R.string.string_calculate_area) + ":" + triangle.surfaceName,
                tableLeft, tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();

        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
        canvas.drawRect(tableLeft, tableTop, pageInfo.getPageWidth() * 0.4f,
                tableTop + paint.getTextSize() * 1.3f, paint);
        paint.setColor(Color.BLACK);

        // With type 3 and a reference surface set, the reference name is printed. Otherwise any
        // non-zero type prints the reference height, including type 3 without a reference surface.
        // Type 0 prints neither row, and tableTop does not advance.
        if (this.referenceType == 3 && referenceTriangle != null) {
            canvas.drawText(AppUtils.getStringRes(R.string.string_input_reference_polygon) + ":" + referenceTriangle.surfaceName,
                    tableLeft, tableTop + paint.getTextSize(), paint);
            tableTop += 0.017f * pageInfo.getPageHeight();
        } else if (this.referenceType != 0) {
            canvas.drawText(AppUtils.getStringRes(R.string.string_reference_height) + ":"
                    + TextFormat.formatDefault(unitType.convertFromMeters(referenceHeight)) + unitType.getSymbol(),
                    tableLeft, tableTop + paint.getTextSize(), paint);
            tableTop += 0.017f * pageInfo.getPageHeight();
        }

        // The volume section follows the same pattern: a small gap, a blue bar at heading size,
        // then rows at report size.
        tableTop += 0.005f * pageInfo.getPageHeight();
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
        canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, tableTop - paint.getTextSize() * 0.1f,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.4f,
                pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(AppUtils.getStringRes(R.string.string_cube_volume), pageInfo.getPageWidth() * 0.065f, tableTop + paint.getTextSize() * 1.0f, paint);
        tableTop += interval;
        
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSizeReport);
        
        // Cut and fill here come from setVolumes, not from the per-triangle computation in the
        // later table, so the two agree only as far as the values the caller supplied do.
        canvas.drawText(
                AppUtils.getStringRes(R.string.string_positive_volume) + ":" + TextFormat.formatDefault(cubeUnit.fromCubicMeters(this.positiveVolume)) + cubeUnit.getSymbol(),
                tableLeft, tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();

        
        // Grey band behind the negative volume row, so the positive, negative and net rows read
        // white, grey, white.
        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
        canvas.drawRect(tableLeft, tableTop,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.3f, paint);
        paint.setColor(Color.BLACK);  
        
        paint.setTextSize(textSizeReport);
        canvas.drawText(
                AppUtils.getStringRes(R.string.string_negative_volume) + ":" + TextFormat.formatDefault(cubeUnit.fromCubicMeters(this.negativeVolume)) + cubeUnit.getSymbol(),
                tableLeft, tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();
        
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSizeReport);
        // The net is an absolute difference, so it does not show which of the two totals was
        // larger.
        canvas.drawText(
                AppUtils.getStringRes(R.string.string_net_volume) + ":" + TextFormat.formatDefault(cubeUnit.fromCubicMeters(Math.abs(this.positiveVolume - this.negativeVolume))) + cubeUnit.getSymbol(),
                tableLeft, tableTop + paint.getTextSize(), paint);
        
        
        tableTop += 0.017f * pageInfo.getPageHeight();
        tableTop += 0.005f * pageInfo.getPageHeight();
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
        canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, tableTop - paint.getTextSize() * 0.1f,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.4f,
                pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
        paint.setColor(Color.WHITE);
        // Area section: plan area in the first row and surface area in the second, both read from
        // the surface object.
        canvas.drawText(AppUtils.getStringRes(R.string.string_area), pageInfo.getPageWidth() * 0.065f, tableTop + paint.getTextSize() * 1.0f, paint);
        tableTop += interval;

        paint.setColor(Color.BLACK);
        paint.setTextSize(textSizeReport);

        canvas.drawText(AppUtils.getStringRes(R.string.string_area) + ":"
                + TextFormat.formatDefault(squareUnit.fromSquareMeters(triangle.planArea)) + squareUnit.getSymbol(),
                tableLeft, tableTop + paint.getTextSize(), paint);
        tableTop += 0.017f * pageInfo.getPageHeight();

        
        // Grey band under the surface area row; the text column of page one ends with this row,
        // beside the map.
        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
        canvas.drawRect(tableLeft, tableTop,
                pageInfo.getPageWidth() * 0.4f, tableTop + paint.getTextSize() * 1.3f, paint);
        paint.setColor(Color.BLACK);

        paint.setTextSize(textSizeReport);
        canvas.drawText(AppUtils.getStringRes(R.string.string_surface_area) + ":"
                + TextFormat.formatDefault(squareUnit.fromSquareMeters(triangle.surfaceArea)) + squareUnit.getSymbol(),
                tableLeft, tableTop + paint.getTextSize(), paint);

        // Map area on the right of page one: x 882 to 1995 and y 297 to 2079, which is 0.42-0.95
        // of the width and 0.10-0.70 of the height.
        Rect rectMapView = new Rect((int)(pageInfo.getPageWidth() * 0.42f), (int)(pageInfo.getPageHeight() * 0.10f)
                , (int)(pageInfo.getPageWidth() * 0.95f), (int)(pageInfo.getPageHeight() * 0.7f));
        mapProjection.setViewBounds(rectMapView);

        // This first fit uses the surface bounds alone. It is replaced below when reference
        // triangles widen the extent.
        mapProjection.fitRect(xMin[0], xMax[0], yMin[0], yMax[0], 1.0f, false);

        // Vertex buffer shared by both drawing loops.
        double[] polygonCoords = new double[6];

        // 参考点线
        ArrayList<tagTriangleItem> referenceTriangleList = new ArrayList<tagTriangleItem>();
        // Reference triangles are considered only for types 0 and 3. The filtered list also
        // decides whether the reference table page is produced.
        if (this.referenceTriangle != null && (this.referenceType == 0 || this.referenceType == 3)) {
            paint.setColor(Color.RED);
            for (int i = 0; i < referenceTriangle.getTriangleCount(); i++) {
                tagTriangleItem item = referenceTriangle.getTriangle(i);

                // Keeps a triangle if at least one vertex lies strictly inside the surface bounds.
                // Example: with bounds x 0-100 and y 0-50, a triangle with vertices (-10, 10),
                // (120, 20) and (50, 60) has no vertex inside and is dropped although it crosses
                // the area; one with a vertex at (50, 25) is kept. A vertex exactly on a bound
                // does not count.
                if ((item.getX1() > xMin[0] && item.getX1() < xMax[0] && item.getY1() > yMin[0]
                        && item.getY1() < yMax[0])
                        || (item.getX2() > xMin[0] && item.getX2() < xMax[0] && item.getY2() > yMin[0]
                                && item.getY2() < yMax[0])
                        || (item.getX3() > xMin[0] && item.getX3() < xMax[0] && item.getY3() > yMin[0]
                                && item.getY3() < yMax[0])) {
                    referenceTriangleList.add(item);
                }
            }

            for (int i = 0; i < referenceTriangleList.size(); i++) {
                tagTriangleItem item = referenceTriangleList.get(i);

                // Grows the bounds to every vertex of each kept triangle, so kept triangles appear
                // whole on the map after the refit.
                xMin[0] = Math.min(xMin[0], item.getX1());
                xMin[0] = Math.min(xMin[0], item.getX2());
                xMin[0] = Math.min(xMin[0], item.getX3());
                xMax[0] = Math.max(xMax[0], item.getX1());
                xMax[0] = Math.max(xMax[0], item.getX2());
                xMax[0] = Math.max(xMax[0], item.getX3());
                yMin[0] = Math.min(yMin[0], item.getY1());
                yMin[0] = Math.min(yMin[0], item.getY2());
                yMin[0] = Math.min(yMin[0], item.getY3());
                yMax[0] = Math.max(yMax[0], item.getY1());
                yMax[0] = Math.max(yMax[0], item.getY2());
                yMax[0] = Math.max(yMax[0], item.getY3());
            }

            // Refit with the widened bounds; when no triangle was kept, the bounds are unchanged
            // and this repeats the first fit.
            mapProjection.fitRect(xMin[0], xMax[0], yMin[0], yMax[0], 1.0f, false);

            for (int i = 0; i < referenceTriangleList.size(); i++) {
                tagTriangleItem item = referenceTriangleList.get(i);

                polygonCoords[0] = item.getX1();
                polygonCoords[1] = item.getY1();
                polygonCoords[2] = item.getX2();
                polygonCoords[3] = item.getY2();
                polygonCoords[4] = item.getX3();
                polygonCoords[5] = item.getY3();

                float[] screenPoints = mapProjection.coordsToScreen(polygonCoords);

                // Reference edges are drawn in red first, so the blue surface edges drawn next
                // cover them where they coincide.
                canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
                canvas.drawLine(screenPoints[2], screenPoints[3], screenPoints[4], screenPoints[5], paint);
                canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[4], screenPoints[5], paint);
            }
        }
        
        // Surface edges in blue, using the final fit, which may include the reference extent.
        if (null != this.triangle) {
            paint.setColor(Color.BLUE);
            for (int i = 0; i < this.triangle.getTriangleCount(); i++) {
                tagTriangleItem triangleItem = this.triangle.getTriangle(i);

                polygonCoords[0] = triangleItem.getX1();
                polygonCoords[1] = triangleItem.getY1();
                polygonCoords[2] = triangleItem.getX2();
                polygonCoords[3] = triangleItem.getY2();
                polygonCoords[4] = triangleItem.getX3();
                polygonCoords[5] = triangleItem.getY3();

                // Same projection as the red edges, so both surfaces share one scale.
                float[] screenPoints = mapProjection.coordsToScreen(polygonCoords);

                canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[2], screenPoints[3], paint);
                canvas.drawLine(screenPoints[2], screenPoints[3], screenPoints[4], screenPoints[5], paint);
                canvas.drawLine(screenPoints[0], screenPoints[1], screenPoints[4], screenPoints[5], paint);
            }
        }

        // Closes page one; PdfDocument needs each page finished before the next startPage.
        pdf.finishPage(page);
        
        // Holds the number of the last started page; every later page uses ++currentPageNo.
        int currentPageNo = 1;

        // The reference coordinate table appears only for type 3 with at least one triangle kept
        // by the bounds filter. It lists the filtered triangles, not the whole reference surface.
        if (referenceTriangleList.size() > 0 && this.referenceType == 3) {
            pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
            page = pdf.startPage(pageInfo);
            canvas = page.getCanvas();

            // 参考测试表格
            float fTableXPos = 0.05f * pageInfo.getPageHeight();
            // The table starts 0.05 × 2970 = 148.5 down the page, and its heading bar spans 0.06
            // to 0.94 of the width.
            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(textSize);
            paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
            canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, fTableXPos - paint.getTextSize() * 0.1f,
                    pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.4f,
                    pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);

            paint.setColor(Color.WHITE);
            canvas.drawText(AppUtils.getStringRes(R.string.string_input_reference_polygon), pageInfo.getPageWidth() * 0.065f,
                    fTableXPos + paint.getTextSize() * 1.0f, paint);
            paint.setColor(Color.BLACK);

            // Column labels start 74.25 below the bar, at size 0.012 × 2100 = 25.2.
            fTableXPos += 0.025f * pageInfo.getPageHeight();
            paint.setTextSize(pageInfo.getPageWidth() * 0.012f);
            // Heading order follows the north-first setting. The data rows swap X and Y the same
            // way, so X sits under the N heading when north-first is on.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.08f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.17f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.32f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.41f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.56f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.65f, fTableXPos + paint.getTextSize(), paint);
            } else {
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.08f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.17f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.32f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.41f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.56f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.65f, fTableXPos + paint.getTextSize(), paint);
            }

            // Height headings sit after each vertex pair, at 0.25, 0.49 and 0.73 of the width.
            canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.25f, fTableXPos + paint.getTextSize(), paint);
            canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.49f, fTableXPos + paint.getTextSize(), paint);
            canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.73f, fTableXPos + paint.getTextSize(), paint);

            canvas.drawText(AppUtils.getStringRes(R.string.string_area), pageInfo.getPageWidth() * 0.78f, fTableXPos + paint.getTextSize(), paint);
            
            canvas.drawText(AppUtils.getStringRes(R.string.string_area_3d), pageInfo.getPageWidth() * 0.86f, fTableXPos + paint.getTextSize(), paint);

            // Rows use a text size of 0.01 × 2100 = 21 and advance 0.01 × 2970 = 29.7 each.
            paint.setTextSize(pageInfo.getPageWidth() * 0.01f);

            // Leaves 0.013 × 2970 = 38.61 under the header line.
            fTableXPos += 0.013f * pageInfo.getPageHeight();

            double sumArea = 0.0f;
            double sumArea3d = 0.0f;

            for (int i = 0; i < referenceTriangleList.size(); i++) {
                // Before each row, a position past 0.95 × 2970 = 2821.5 finishes the page and
                // starts a new one at 148.5, without repeating the heading or column labels. About
                // 90 rows fit on such a continuation page.
                if (fTableXPos > pageInfo.getPageHeight() * 0.95f) {
                    pdf.finishPage(page);
                    pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
                    page = pdf.startPage(pageInfo);
                    canvas = page.getCanvas();

                    fTableXPos = 0.05f * pageInfo.getPageHeight();
                }

                tagTriangleItem item = referenceTriangleList.get(i);

                // Even-indexed rows get a grey band, so the 1st, 3rd and 5th printed rows are
                // shaded.
                if (i % 2 == 0) {
                    paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                    canvas.drawRect(pageInfo.getPageWidth() * 0.06f, fTableXPos,
                    		pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.3f, paint);
                }
                paint.setColor(Color.BLACK);

                // North-first puts X at 0.06 and Y at 0.15 for the first vertex, and the pairs
                // repeat at 0.30/0.39 and 0.54/0.63; otherwise Y comes first in each pair.
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX1())),
                    		pageInfo.getPageWidth() * 0.06f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY1())),
                    		pageInfo.getPageWidth() * 0.15f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX2())),
                    		pageInfo.getPageWidth() * 0.30f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY2())),
                    		pageInfo.getPageWidth() * 0.39f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX3())),
                    		pageInfo.getPageWidth() * 0.54f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY3())),
                    		pageInfo.getPageWidth() * 0.63f, fTableXPos + paint.getTextSize(), paint);
                } else {
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY1())),
                    		pageInfo.getPageWidth() * 0.06f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX1())),
                    		pageInfo.getPageWidth() * 0.15f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY2())),
                            pageInfo.getPageWidth() * 0.30f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX2())),
                    		pageInfo.getPageWidth() * 0.39f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY3())),
                    		pageInfo.getPageWidth() * 0.54f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX3())),
                    		pageInfo.getPageWidth() * 0.63f, fTableXPos + paint.getTextSize(), paint);
                }
                // Heights go in the columns after each pair, at 0.24, 0.48 and 0.72.
                canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ1())),
                		pageInfo.getPageWidth() * 0.24f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ2())),
                		pageInfo.getPageWidth() * 0.48f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ3())),
                		pageInfo.getPageWidth() * 0.72f, fTableXPos + paint.getTextSize(), paint);

                // Plan and 3D areas come from each triangle and are summed for the totals row.
                double area = item.getArea();
                double area3d = item.getArea3D();
                sumArea += area;
                sumArea3d += area3d;
                canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(area)),
                		pageInfo.getPageWidth() * 0.81f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(area3d)),
                		pageInfo.getPageWidth() * 0.87f, fTableXPos + paint.getTextSize(), paint);

                // Each row advances 29.7 regardless of the text height.
                fTableXPos += 0.01f * pageInfo.getPageHeight();
            }

            // The totals row uses a larger 0.012 × 2100 = 25.2 size and sits slightly left of the
            // data columns.
            paint.setTextSize(pageInfo.getPageWidth() * 0.012f);
            // The totals row continues the stripe pattern as row index size. With 4 rows (indexes
            // 0-3), it is index 4 and shaded; with 3 rows, it is index 3 and not shaded.
            if (referenceTriangleList.size() % 2 == 0) {
                paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                canvas.drawRect(pageInfo.getPageWidth() * 0.06f, fTableXPos,
                		pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.3f, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(sumArea)),
            		pageInfo.getPageWidth() * 0.77f, fTableXPos + paint.getTextSize(), paint);
            canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(sumArea3d)),
            		pageInfo.getPageWidth() * 0.86f, fTableXPos + paint.getTextSize(), paint);

            // Finishes the last page of this table, whichever page the rows ended on.
            pdf.finishPage(page);
        }

        // 已知点表格
        if (triangle.points.size() > 0) {
            // Surface point table on a new page, with one numbered row per entry in
            // triangle.points.
            pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
            page = pdf.startPage(pageInfo);
            canvas = page.getCanvas();

            tableTop = 0.05f * pageInfo.getPageHeight();
            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(textSize);
            paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
            canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, tableTop - paint.getTextSize() * 0.1f,
                    pageInfo.getPageWidth() * 0.90f, tableTop + paint.getTextSize() * 1.4f,
                    pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(AppUtils.getStringRes(R.string.title_library_coordinate_point), pageInfo.getPageWidth() * 0.065f, tableTop + paint.getTextSize() * 1.0f,
                    paint);
            paint.setColor(Color.BLACK);

            tableTop += 0.025f * pageInfo.getPageHeight();

            // Header and rows share size 0.02 × 2100 = 42. Rows advance 50.49, so about 53 rows
            // fit on a continuation page between 148.5 and 2821.5.
            paint.setTextSize(pageInfo.getPageWidth() * 0.02f);
            canvas.drawText(AppUtils.getStringRes(R.string.string_number), pageInfo.getPageWidth() * 0.06f, tableTop + paint.getTextSize(), paint);
            canvas.drawText(AppUtils.getStringRes(R.string.string_point_name), pageInfo.getPageWidth() * 0.14f, tableTop + paint.getTextSize(),
                    paint);
            // Column order follows the north-first setting; when it is on, point.x is under N and
            // point.y under E.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(),
                        paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.48f, tableTop + paint.getTextSize(),
                        paint);
            } else {
                canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(),
                        paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.48f, tableTop + paint.getTextSize(),
                        paint);
            }
            canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.65f, tableTop + paint.getTextSize(),
                    paint);
            canvas.drawText(AppUtils.getStringRes(R.string.string_point_code), pageInfo.getPageWidth() * 0.78f,
                    tableTop + paint.getTextSize(), paint);

            // 0.02 × 2970 = 59.4 below the header line to the first row.
            tableTop += 0.02f * pageInfo.getPageHeight();

            for (int i = 0; i < triangle.points.size(); i++) {
                // Same page-break rule as the other tables: past 2821.5, a new page starts at
                // 148.5 with rows only.
                if (tableTop > pageInfo.getPageHeight() * 0.95f) {
                    // 新建一页
                    pdf.finishPage(page);
                    pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
                    page = pdf.startPage(pageInfo);
                    canvas = page.getCanvas();

                    tableTop = 0.05f * pageInfo.getPageHeight();
                }

                PointEntity point = triangle.points.get(i);

                // Alternate shading, with the band running from 0.06 to 0.90 of the width to match
                // the heading bar.
                if (i % 2 == 0) {
                    paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                    canvas.drawRect(pageInfo.getPageWidth() * 0.06f, tableTop,
                    		pageInfo.getPageWidth() * 0.90f, tableTop + paint.getTextSize() * 1.3f, paint);
                }
                paint.setColor(Color.BLACK);
                // Row numbers count from 1 across pages, since a page break does not reset i.
                canvas.drawText(TextFormat.formatInt(i + 1), pageInfo.getPageWidth() * 0.06f, tableTop + paint.getTextSize(),
                        paint);

                canvas.drawText(point.pointName, pageInfo.getPageWidth() * 0.14f, tableTop + paint.getTextSize(), paint);

                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.x)),
                    		pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.y)),
                    		pageInfo.getPageWidth() * 0.48f, tableTop + paint.getTextSize(), paint);
                } else {
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.y)),
                    		pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.x)),
                    		pageInfo.getPageWidth() * 0.48f, tableTop + paint.getTextSize(), paint);
                }
                canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.z)),
                		pageInfo.getPageWidth() * 0.65f, tableTop + paint.getTextSize(), paint);

                // The code column shows the point's symbolName.
                canvas.drawText(point.symbolName, pageInfo.getPageWidth() * 0.78f, tableTop + paint.getTextSize(), paint);

                tableTop += 0.017f * pageInfo.getPageHeight();
            }
            // Finishes the page holding the last point row.
            pdf.finishPage(page);
        }

        // 外围点表格
        if (triangle.controlPoints.size() > 0) {
            // Control point table with the point table's layout, but with columns shifted slightly
            // (coordinates at 0.30 and 0.49, H at 0.67, code at 0.80) and headings using the full
            // northing and easting labels.
            pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
            page = pdf.startPage(pageInfo);
            canvas = page.getCanvas();

            tableTop = 0.05f * pageInfo.getPageHeight();
            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(textSize);
            paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
            canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, tableTop - paint.getTextSize() * 0.1f,
                    pageInfo.getPageWidth() * 0.94f, tableTop + paint.getTextSize() * 1.4f,
                    pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(AppUtils.getStringRes(R.string.title_range_coordinate_point), pageInfo.getPageWidth() * 0.065f,
                    tableTop + paint.getTextSize() * 1.0f, paint);
            paint.setColor(Color.BLACK);

            tableTop += 0.025f * pageInfo.getPageHeight();

            paint.setTextSize(pageInfo.getPageWidth() * 0.02f);
            canvas.drawText(AppUtils.getStringRes(R.string.string_number), pageInfo.getPageWidth() * 0.06f, tableTop + paint.getTextSize(), paint);
            canvas.drawText(AppUtils.getStringRes(R.string.string_point_name), pageInfo.getPageWidth() * 0.14f, tableTop + paint.getTextSize(),
                    paint);

            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                canvas.drawText(AppUtils.getStringRes(R.string.string_northing), pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(),
                        paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_easting), pageInfo.getPageWidth() * 0.49f, tableTop + paint.getTextSize(),
                        paint);
            } else {
                canvas.drawText(AppUtils.getStringRes(R.string.string_easting), pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(),
                        paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_northing), pageInfo.getPageWidth() * 0.49f, tableTop + paint.getTextSize(),
                        paint);
            }
            canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.67f, tableTop + paint.getTextSize(),
                    paint);
            canvas.drawText(AppUtils.getStringRes(R.string.string_point_code), pageInfo.getPageWidth() * 0.80f,
                    tableTop + paint.getTextSize(), paint);
            tableTop += 0.02f * pageInfo.getPageHeight();

            for (int i = 0; i < triangle.controlPoints.size(); i++) {
                if (tableTop > pageInfo.getPageHeight() * 0.95f) {
                    // 新建一页
                    pdf.finishPage(page);
                    pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
                    page = pdf.startPage(pageInfo);
                    canvas = page.getCanvas();

                    tableTop = 0.05f * pageInfo.getPageHeight();
                }

                PointEntity point = triangle.controlPoints.get(i);

                if (i % 2 == 0) {
                    paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                    canvas.drawRect(pageInfo.getPageWidth() * 0.06f, tableTop,
                    		pageInfo.getPageWidth() * 0.90f, tableTop + paint.getTextSize() * 1.3f, paint);
                }
                paint.setColor(Color.BLACK);
                canvas.drawText(TextFormat.formatInt(i + 1), pageInfo.getPageWidth() * 0.06f, tableTop + paint.getTextSize(),
                        paint);

                canvas.drawText(point.pointName, pageInfo.getPageWidth() * 0.14f, tableTop + paint.getTextSize(), paint);

                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.x)),
                    		pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.y)),
                    		pageInfo.getPageWidth() * 0.49f, tableTop + paint.getTextSize(), paint);
                } else {
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.y)),
                    		pageInfo.getPageWidth() * 0.30f, tableTop + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.x)),
                    		pageInfo.getPageWidth() * 0.49f, tableTop + paint.getTextSize(), paint);
                }
                canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(point.z)),
                		pageInfo.getPageWidth() * 0.67f, tableTop + paint.getTextSize(), paint);

                canvas.drawText(point.symbolName, pageInfo.getPageWidth() * 0.80f, tableTop + paint.getTextSize(), paint);

                tableTop += 0.017f * pageInfo.getPageHeight();
            }
            pdf.finishPage(page);
        }

        // 三角形表格
        if (triangle.getTriangleCount() > 0) {
            // Triangle table in one of two layouts, chosen below: an area-only table, or a table
            // that adds per-triangle cut and fill.
            pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
            page = pdf.startPage(pageInfo);
            canvas = page.getCanvas();

            float fTableXPos = 0.05f * pageInfo.getPageHeight();
            paint.setTextAlign(Align.LEFT);
            paint.setTextSize(textSize);
            paint.setColor(Color.rgb(0x01, 0x75, 0xD4));
            canvas.drawRoundRect(pageInfo.getPageWidth() * 0.06f, fTableXPos - paint.getTextSize() * 0.1f,
                    pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.4f,
                    pageInfo.getPageWidth() * 0.01f, pageInfo.getPageWidth() * 0.01f, paint);
            // The area-only layout is used when the type is 3, a reference surface is set, and the
            // two plan areas differ by less than 0.0001 square meters. Example: 1500.00004 against
            // 1500.0 differs by 0.00004 and takes this branch; any other case takes the volume
            // layout.
            paint.setColor(Color.WHITE);

            // 与参考线面积相同
            if (this.referenceType == 3 && this.referenceTriangle != null
                    && Math.abs(this.triangle.planArea - this.referenceTriangle.planArea) < 0.0001) {
                canvas.drawText(AppUtils.getStringRes(R.string.string_calculate_area), pageInfo.getPageWidth() * 0.065f,
                		fTableXPos + paint.getTextSize() * 1.0f, paint);
                paint.setColor(Color.BLACK);

                fTableXPos += 0.025f * pageInfo.getPageHeight();
                paint.setTextSize(pageInfo.getPageWidth() * 0.012f);
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.08f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.17f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.32f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.41f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.56f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.65f, fTableXPos + paint.getTextSize(), paint);
                } else {
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.08f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.17f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.32f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.41f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.56f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.65f, fTableXPos + paint.getTextSize(), paint);
                }

                // 高程
                canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.25f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.49f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.73f, fTableXPos + paint.getTextSize(), paint);

                // 面积
                canvas.drawText(AppUtils.getStringRes(R.string.string_area), pageInfo.getPageWidth() * 0.78f, fTableXPos + paint.getTextSize(),
                        paint);
                //表面积
                canvas.drawText(AppUtils.getStringRes(R.string.string_area_3d), pageInfo.getPageWidth() * 0.86f, fTableXPos + paint.getTextSize(),
                		paint);

                // Same 21-unit rows and 29.7 step as the reference table.
                paint.setTextSize(pageInfo.getPageWidth() * 0.01f);

                fTableXPos += 0.013f * pageInfo.getPageHeight();

                double sumArea = 0.0f;
                double sumArea3d = 0.0f;

                // Walks every surface triangle with the same page-break, stripe and north-first
                // rules as the reference table.
                for (int i = 0; i < this.triangle.getTriangleCount(); i++) {
                    if (fTableXPos > pageInfo.getPageHeight() * 0.95f) {
                        pdf.finishPage(page);
                        pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
                        page = pdf.startPage(pageInfo);
                        canvas = page.getCanvas();

                        fTableXPos = 0.05f * pageInfo.getPageHeight();
                    }

                    tagTriangleItem item = this.triangle.getTriangle(i);

                    if (i % 2 == 0) {
                        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                        canvas.drawRect(pageInfo.getPageWidth() * 0.06f, fTableXPos,
                        		pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.3f, paint);
                    }
                    paint.setColor(Color.BLACK);

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX1())),
                        		pageInfo.getPageWidth() * 0.06f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY1())),
                        		pageInfo.getPageWidth() * 0.15f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX2())),
                        		pageInfo.getPageWidth() * 0.30f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY2())),
                        		pageInfo.getPageWidth() * 0.39f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX3())),
                        		pageInfo.getPageWidth() * 0.54f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY3())),
                        		pageInfo.getPageWidth() * 0.63f, fTableXPos + paint.getTextSize(), paint);
                    } else {
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY1())),
                        		pageInfo.getPageWidth() * 0.06f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX1())),
                        		pageInfo.getPageWidth() * 0.15f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY2())),
                                pageInfo.getPageWidth() * 0.30f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX2())),
                        		pageInfo.getPageWidth() * 0.39f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY3())),
                        		pageInfo.getPageWidth() * 0.54f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX3())),
                                pageInfo.getPageWidth() * 0.63f, fTableXPos + paint.getTextSize(), paint);
                    }
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ1())),
                    		pageInfo.getPageWidth() * 0.24f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ2())),
                    		pageInfo.getPageWidth() * 0.48f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ3())),
                    		pageInfo.getPageWidth() * 0.72f, fTableXPos + paint.getTextSize(), paint);

                    // The totals sum the per-triangle metric values and are converted once when
                    // printed.
                    double area = item.getArea();
                    double area3d = item.getArea3D();
                    sumArea += area;
                    sumArea3d += area3d;
                    canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(area)),
                    		pageInfo.getPageWidth() * 0.81f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(area3d)),
                    		pageInfo.getPageWidth() * 0.87f, fTableXPos + paint.getTextSize(), paint);

                    fTableXPos += 0.01f * pageInfo.getPageHeight();
                }

                paint.setTextSize(pageInfo.getPageWidth() * 0.012f);
                // Stripe parity on the totals row, as in the reference table.
                if (this.triangle.getTriangleCount() % 2 == 0) {
                    paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                    canvas.drawRect(pageInfo.getPageWidth() * 0.06f, fTableXPos,
                    		pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.3f, paint);
                }
                paint.setColor(Color.BLACK);
                canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(sumArea)),
                		pageInfo.getPageWidth() * 0.77f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(sumArea3d)),
                		pageInfo.getPageWidth() * 0.86f, fTableXPos + paint.getTextSize(), paint);
            } else {
                // Heading of the volume layout, which also covers type 3 when the plan areas
                // differ.
                canvas.drawText(AppUtils.getStringRes(R.string.string_elevation_control_type_triangle),
                		pageInfo.getPageWidth() * 0.065f, fTableXPos + paint.getTextSize() * 1.0f, paint);
                paint.setColor(Color.BLACK);

                fTableXPos += 0.025f * pageInfo.getPageHeight();
                // Narrower columns fit nine fields: headers are 0.011 × 2100 = 23.1 and rows below
                // are 0.009 × 2100 = 18.9.
                paint.setTextSize(pageInfo.getPageWidth() * 0.011f);
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.08f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.15f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.27f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.34f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.46f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.53f, fTableXPos + paint.getTextSize(), paint);
                } else {
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.08f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.15f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.27f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.34f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_e), pageInfo.getPageWidth() * 0.46f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(AppUtils.getStringRes(R.string.string_n), pageInfo.getPageWidth() * 0.53f, fTableXPos + paint.getTextSize(), paint);
                }
                canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.21f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.4f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(AppUtils.getStringRes(R.string.string_h), pageInfo.getPageWidth() * 0.59f, fTableXPos + paint.getTextSize(),
                        paint);

                // 面积
                canvas.drawText(AppUtils.getStringRes(R.string.string_area), pageInfo.getPageWidth() * 0.64f, fTableXPos + paint.getTextSize(),
                        paint);
                //表面积
                canvas.drawText(AppUtils.getStringRes(R.string.string_area_3d), pageInfo.getPageWidth() * 0.70f, fTableXPos + paint.getTextSize(),
                        paint);

                // 挖方
                canvas.drawText(AppUtils.getStringRes(R.string.string_positive_volume), pageInfo.getPageWidth() * 0.76f, fTableXPos + paint.getTextSize(),
                        paint);
                // 填方
                canvas.drawText(AppUtils.getStringRes(R.string.string_negative_volume), pageInfo.getPageWidth() * 0.85f, fTableXPos + paint.getTextSize(),
                        paint);

                // Gap of 0.012 × 2970 = 35.64 from the header line to the first row in this
                // layout.
                fTableXPos += 0.012f * pageInfo.getPageHeight();

                // CTriangleVolume is set up once with the reference elevation and, for types 0 and
                // 3 with a reference surface, every reference triangle as a base. Each surface
                // triangle is then set in turn and measured against that setup.
                CTriangleVolume vTrianlge = new CTriangleVolume();
                vTrianlge.setElevation(this.referenceHeight);
                // All reference triangles are added here, not only those the bounds filter kept
                // for the map.
                if (this.referenceTriangle != null && (this.referenceType == 0 || this.referenceType == 3)) {
                    for (int i = 0; i < referenceTriangle.getTriangleCount(); i++) {
                        vTrianlge.addBasicTriangle(referenceTriangle.getTriangle(i));
                    }
                }

                // Out-parameters that calculateVolume fills at index 0.
                double[] dCutVolume = new double[1];
                double[] dFillVolume = new double[1];

                paint.setTextSize(pageInfo.getPageWidth() * 0.009f);
                double sumArea = 0.0f;
                double sumArea3d = 0.0f;
                double sumVolumePositive = 0.0f;
                double sumVolumeNegative = 0.0f;

                // Besides drawing rows, this loop builds cut and fill totals that are independent
                // of the values from setVolumes.
                for (int i = 0; i < this.triangle.getTriangleCount(); i++) {
                    if (fTableXPos > pageInfo.getPageHeight() * 0.95f) {
                        pdf.finishPage(page);
                        pageInfo = new PageInfo.Builder(2100, 2970, ++currentPageNo).create();
                        page = pdf.startPage(pageInfo);
                        canvas = page.getCanvas();

                        fTableXPos = 0.05f * pageInfo.getPageHeight();
                    }

                    tagTriangleItem item = this.triangle.getTriangle(i);

                    // Even-index rows are shaded, as in the other tables.
                    if (i % 2 == 0) {
                        paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                        canvas.drawRect(pageInfo.getPageWidth() * 0.06f, fTableXPos,
                        		pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.3f, paint);
                    }
                    paint.setColor(Color.BLACK);

                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX1())),
                        		pageInfo.getPageWidth() * 0.06f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY1())),
                        		pageInfo.getPageWidth() * 0.13f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX2())),
                        		pageInfo.getPageWidth() * 0.25f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY2())),
                        		pageInfo.getPageWidth() * 0.32f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX3())),
                        		pageInfo.getPageWidth() * 0.44f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY3())),
                        		pageInfo.getPageWidth() * 0.51f, fTableXPos + paint.getTextSize(), paint);
                    } else {
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY1())),
                        		pageInfo.getPageWidth() * 0.06f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX1())),
                        		pageInfo.getPageWidth() * 0.13f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY2())),
                        		pageInfo.getPageWidth() * 0.25f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX2())),
                        		pageInfo.getPageWidth() * 0.32f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getY3())),
                        		pageInfo.getPageWidth() * 0.44f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getX3())),
                        		pageInfo.getPageWidth() * 0.51f, fTableXPos + paint.getTextSize(), paint);
                    }
                    // Heights at 0.20, 0.39 and 0.58 sit between each vertex's coordinate pair and
                    // the next pair.
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ1())),
                    		pageInfo.getPageWidth() * 0.20f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ2())),
                    		pageInfo.getPageWidth() * 0.39f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(item.getZ3())),
                    		pageInfo.getPageWidth() * 0.58f, fTableXPos + paint.getTextSize(), paint);

                    double area = item.getArea();
                    double area3d = item.getArea3D();
                    sumArea += area;
                    sumArea3d += area3d;
                    canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(area)),
                    		pageInfo.getPageWidth() * 0.64f, fTableXPos + paint.getTextSize(), paint);
                    canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(area3d)),
                    		pageInfo.getPageWidth() * 0.70f, fTableXPos + paint.getTextSize(), paint);

                    // setTriangleItem must come before calculateVolume, which measures the item
                    // set last.
                    vTrianlge.setTriangleItem(item);
                    // When calculateVolume returns false, the row shows no volume cells and adds
                    // nothing to the volume totals, while its areas are still printed and summed.
                    if (vTrianlge.calculateVolume(dCutVolume, dFillVolume)) {
                        sumVolumePositive += dCutVolume[0];
                        sumVolumeNegative += dFillVolume[0];
                        canvas.drawText(TextFormat.formatDefault(cubeUnit.fromCubicMeters(dCutVolume[0])),
                        		pageInfo.getPageWidth() * 0.79f, fTableXPos + paint.getTextSize(), paint);
                        canvas.drawText(TextFormat.formatDefault(cubeUnit.fromCubicMeters(dFillVolume[0])),
                        		pageInfo.getPageWidth() * 0.88f, fTableXPos + paint.getTextSize(), paint);
                    }

                    // Same 29.7 step as the area-only rows, even though the text is smaller.
                    fTableXPos += 0.01f * pageInfo.getPageHeight();
                }

                // Totals are printed at 0.011 × 2100 = 23.1, with the same stripe parity rule.
                paint.setTextSize(pageInfo.getPageWidth() * 0.011f);
                if (this.triangle.getTriangleCount() % 2 == 0) {
                    paint.setColor(Color.rgb(0xEB, 0xEB, 0xEB));
                    canvas.drawRect(pageInfo.getPageWidth() * 0.06f, fTableXPos,
                    		pageInfo.getPageWidth() * 0.94f, fTableXPos + paint.getTextSize() * 1.3f, paint);
                }
                paint.setColor(Color.BLACK);

                // Area totals sit at 0.63 and 0.69, one hundredth of the width left of the row
                // columns.
                canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(sumArea)), pageInfo.getPageWidth() * 0.63f, fTableXPos + paint.getTextSize(),
                        paint);
                canvas.drawText(TextFormat.formatDefault(squareUnit.fromSquareMeters(sumArea3d)), pageInfo.getPageWidth() * 0.69f,
                        fTableXPos + paint.getTextSize(),
                        paint);
                // The cut total goes under the positive volume heading and the fill total under
                // the negative one, matching how dCutVolume and dFillVolume were summed.
                canvas.drawText(TextFormat.formatDefault(cubeUnit.fromCubicMeters(sumVolumePositive)),
                		pageInfo.getPageWidth() * 0.79f, fTableXPos + paint.getTextSize(), paint);
                canvas.drawText(TextFormat.formatDefault(cubeUnit.fromCubicMeters(sumVolumeNegative)),
                		pageInfo.getPageWidth() * 0.88f, fTableXPos + paint.getTextSize(), paint);
            }

            // Finishes the final triangle table page for either layout.
            pdf.finishPage(page);
        }

        // Assumes success; only an IOException from opening or writing the file clears it.
        boolean bResult = true;

        try {
            // Try-with-resources closes the file stream whether writeTo succeeds or throws. The
            // PDF goes straight to fileName, with no cache copy as in the preview.
            try (FileOutputStream pdfStream = new FileOutputStream(new File(fileName))) {
                pdf.writeTo(pdfStream);
            }
        } catch (IOException e) {
            // The failure is printed, and the method still closes the document below.
            e.printStackTrace();

            bResult = false;
        }

        // Releases the document's pages; it is reached both on success and after an IOException.
        pdf.close();

        // True when the whole document was written to fileName.
        return bResult;
    }
}
