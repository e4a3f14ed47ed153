package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtil;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.record.DataPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.triangle.Cadvas;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import java.io.File;
import java.util.ArrayList;

import app.cad.element.PointEntity;
import app.cad.progress.ProgressNotifier;

/**
 * Exports the selected project points in several file formats; mbCancelled is shared by every
 * export and, once set, stops every later loop and makes each export discard its output.
 */
public class ShapefileExporter extends DataFormat {
    private String mText = "";
    private boolean mbCancelled = false;

    private boolean exportCadvasFile(ArrayList<Long> listSelectedIds, String sPath ) {

        final int iListCount = listSelectedIds.size();

        //缓存文件
        String sOutputFilePath = sPath;
        // Files outside external storage are built in the project cache directory first and moved
        // to sPath only on success, so a failed export never leaves a partial file at the target.
        if (FileStorageUtils.isOutsideExternalStorage(sPath))
        {
            sOutputFilePath = ProjectManager.getInstance().getCacheDir() + "/" + new File(sPath).getName();
            File file = new File(sOutputFilePath);
            // A stale cache file with the same name is removed so saveFile starts from an empty
            // target.
            if (file.exists())
            {
                file.delete();
            }
        }


        // 创建三角网
        CTriangleNetCalculate triangleCalculate = new CTriangleNetCalculate();

        Cadvas cadvas = new Cadvas();

        try
        {
            int iPosition = 0;
            int iProgressPosition = 0;
            while(iPosition < iListCount && !mbCancelled)
            {
                {
                    // Percent counts from the item being processed, so the last item reports
                    // exactly 100; with 3 ids it posts 33, 66, 100. Posting only on change keeps
                    // large lists from flooding the notifier.
                    int iPercent = (iPosition + 1) * 100 / iListCount;
                    if(iProgressPosition != iPercent)
                    {
                        ProgressNotifier.postProgress( iPercent );
                        iProgressPosition = iPercent;
                    }
                }

                // Ids with no matching point are skipped silently, so the output can hold fewer
                // points than ids were selected.
                PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
                if ( null != pointRecord )
                {
                    tagNEhCoord pt = pointRecord.getNeCoord();
                    // The same north, east, height goes to both the triangulator and the drawing
                    // entity; north is stored as x and east as y here, unlike the script export
                    // which writes east first.
                    triangleCalculate.addPoint( pt.getNorth(), pt.getEast(), pt.getHeight());

                    PointEntity pnt = new PointEntity();
                    pnt.pointName = pointRecord.name;
                    pnt.code = pointRecord.code;
                    pnt.x = pt.getNorth();
                    pnt.y = pt.getEast();
                    pnt.z = pt.getHeight();
                    cadvas.arrayPointEntity.add(pnt);
                }

                iPosition ++;
            }
        }
        catch (Exception ex)
        {
            // Any failure while collecting points deletes the output path and returns false before
            // triangulation runs.
            try{
                //删除半截文件
                new File(sOutputFilePath).delete();
            }
            catch (Exception ignored) {
            }
            return false;
        }

        // Triangulation and saving happen only after every point is collected, because the network
        // needs the full point set.
        if( !mbCancelled )
        {
            // 生成三角网
            triangleCalculate.calculateTriangulate(false);

            // 添加至图形
            for (int i = 0; i < triangleCalculate.size(); i++)
            {
                cadvas.addTriangle( triangleCalculate.getItem(i) );
            }

            // 写入文件
            if(!cadvas.saveFile(sOutputFilePath, UnitType.UNIT_TYPE_METER, getPrecision()))
            {
                // A save failure reuses the cancel flag so the cleanup below deletes the
                // half-written file; this also leaves mbCancelled set for any later export on this
                // instance.
                mbCancelled = true;
            }
        }


        //写入文件错误
        if( mbCancelled )
        {
            //删除半截文件
            try{
                new File(sOutputFilePath).delete();
            }
            catch (Exception ignored) {
            }
        }
        else if (!sOutputFilePath.equals(sPath))
        {
            // Moving the cache file replaces the media refresh done on the direct path below.
            FileStorageUtils.moveFile(sOutputFilePath, sPath);
        }
        else
        {
            AppUtils.refreshMedia(sPath);
        }

        return !mbCancelled;
    }

    private boolean exportScriptFile(ArrayList<Long> listSelectedIds, String sPath, String sEncodingFormat ) {

        SafeFileWriter writer = new SafeFileWriter(sPath);
        // An export never overwrites: an existing target or a failed open returns false without
        // writing anything.
        if (writer.exists2() || !writer.openForWrite())
            return false;

        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !mbCancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                ProgressNotifier.postProgress( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();

                // 点名
                writer.writeStringWithCharset("aa=0\r\nlv=615\r\nco=27\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.3\r\n", sEncodingFormat);
                writer.writeStringWithCharset("active txj LC ~textstyle active Tahoma_05_LC\r\n", sEncodingFormat);
                writer.writeStringWithCharset(StringUtil.format("place text\r\n %s\r\n", pointRecord.name), sEncodingFormat);
                // Only east honours the precision setting in this first block; north and height
                // use the default value format.
                writer.writeStringWithCharset(StringUtil.format("xy=%s,%s,%s\r\n", StringUtil.formatDecimal(pt.getEast(), getPrecision()),
                        StringUtil.formatValue(pt.getNorth()), StringUtil.formatValue(pt.getHeight())), sEncodingFormat);

                // 高程
                writer.writeStringWithCharset("lv=14\r\nco=bylayer\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n", sEncodingFormat);
                writer.writeStringWithCharset("active txj LT ~textstyle active Tahoma_05_LT\r\n", sEncodingFormat);
                // The height label is always printed with two decimals whatever the precision
                // setting is.
                writer.writeStringWithCharset(StringUtil.format("place text\r\n %.2f\r\n", pt.getHeight()), sEncodingFormat);
                writer.writeStringWithCharset(StringUtil.format("xy=%s,%s,%s\r\n", StringUtil.formatDecimal(pt.getEast(), getPrecision()),
                        StringUtil.formatDecimal(pt.getNorth(), getPrecision()), StringUtil.formatDecimal(pt.getHeight(), getPrecision())), sEncodingFormat);

                // 编码
                writer.writeStringWithCharset("lv=480\r\nco=6\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n", sEncodingFormat);
                writer.writeStringWithCharset("active txj LB ~textstyle active Tahoma_05_LB\r\n", sEncodingFormat);
                writer.writeStringWithCharset(StringUtil.format("place text\r\n %s\r\n", pointRecord.code), sEncodingFormat);
                writer.writeStringWithCharset(StringUtil.format("xy=%s,%s,%s\r\n", StringUtil.formatDecimal(pt.getEast(), getPrecision()),
                        StringUtil.formatDecimal(pt.getNorth(), getPrecision()), StringUtil.formatDecimal(pt.getHeight(), getPrecision())), sEncodingFormat);

                // 点符号
                writer.writeStringWithCharset("aa=0.000\r\nas=1\r\nac=pkt\r\nplace cell\r\n", sEncodingFormat);
                writer.writeStringWithCharset(StringUtil.format("xy=%s,%s,%s\r\n", StringUtil.formatDecimal(pt.getEast(), getPrecision()),
                        StringUtil.formatDecimal(pt.getNorth(), getPrecision()), StringUtil.formatDecimal(pt.getHeight(), getPrecision())), sEncodingFormat);
            }

            iPosition++;
        }

        // A closing angle reset is written even when the loop was cancelled; discard then drops it
        // along with the rest.
        writer.writeStringWithCharset("aa=0\r\n", sEncodingFormat);

        //写入文件错误
        if( mbCancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }

        return !mbCancelled;
    }

    private boolean exportCrdFile(ArrayList<Long> listSelectedIds, String filePath)
    {
        SafeFileWriter writer = new SafeFileWriter(filePath);
        if (writer.exists2() || !writer.openForWrite())
            return false;

        // 104 字节文件头：偏移 8 为日期，偏移 72 为格式标识
        tagDateTime dateTime = GeoMath.parseDateTime(ProjectManager.getInstance().getCreateDateTime());
        // The header is zero-filled so any bytes not covered by the date or the format tag stay
        // zero.
        byte[] header = new byte[104];
        // The date is written as month-day-year, for example 03-07-2021, occupying ten bytes from
        // offset 8.
        byte[] dateBytes = StringUtil.format("%02d-%02d-%04d", dateTime.getMonth(), dateTime.getDay(), dateTime.getYear()).getBytes();
        System.arraycopy(dateBytes, 0, header, 8, dateBytes.length);
        byte[] formatBytes = "New CRD Format2".getBytes();
        System.arraycopy(formatBytes, 0, header, 72, formatBytes.length);
        writer.writeBytes(header, 104);

        // CRD coordinates are converted from metres to the project unit, while the header stays
        // unit-free.
        UnitType unitType = getUnitType();
        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !mbCancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                ProgressNotifier.postProgress( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();

                // 66 字节点记录：三个坐标、32 字节编码、10 字节点名
                byte[] record = new byte[66];
                ByteUtils.putDouble(unitType.fromMeter(pt.getNorth()), record, 0);
                ByteUtils.putDouble(unitType.fromMeter(pt.getEast()), record, 8);
                ByteUtils.putDouble(unitType.fromMeter(pt.getHeight()), record, 16);
                byte[] codeBytes = pointRecord.code.getBytes();
                // The limit counts bytes, so a multibyte character cut by truncation is written as
                // a partial sequence.
                System.arraycopy(codeBytes, 0, record, 24, Math.min(32, codeBytes.length));
                byte[] nameBytes = pointRecord.name.getBytes();
                System.arraycopy(nameBytes, 0, record, 56, Math.min(10, nameBytes.length));
                writer.writeBytes(record, 66);
            }

            iPosition++;
        }

        //写入文件错误
        if( mbCancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !mbCancelled;
    }

    private boolean exportMeasureReport(ArrayList<Long> listSelectedIds, String filePath)
    {
        SafeFileWriter writer = new SafeFileWriter(filePath);
        if (writer.exists2() || !writer.openForWrite())
            return false;

        // The project name is right-aligned in 24 columns in the title line, then repeated alone
        // on its own line.
        byte[] titleBytes = StringUtil.format("%s: %24s %s: %s\r\n\r\n",
                AppUtils.getString(R.string.label_project_name), ProjectManager.getInstance().getProjectName(),
                AppUtils.getString(R.string.label_operator), ProjectManager.getInstance().getOperator()).getBytes();
        writer.writeBytes(titleBytes, titleBytes.length);
        byte[] nameBytes = StringUtil.format("%s\r\n", ProjectManager.getInstance().getProjectName()).getBytes();
        writer.writeBytes(nameBytes, nameBytes.length);
        // The column header is fixed text encoded with the platform default charset, like every
        // line of this report.
        byte[] columnBytes = "           Pkt.Nr  Ant/H\u00f6  K/L  PA  VA  Ko/kl dd/mm/yyyy  hh:mm:ss     X           Y          Z         PQ      LQ    HQ    Ant.Ser.Nr.\r\n\r\n"
                .getBytes();
        writer.writeBytes(columnBytes, columnBytes.length);

        // One-element arrays act as out parameters for blhToXyz and are reused for every point.
        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];
        int iPosition = 0;
        int iProgressPosition = 0;
        while(iPosition < listSelectedIds.size() && !mbCancelled)
        {
            {
                int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
                if(iProgressPosition != iPercent)
                {
                    ProgressNotifier.postProgress( iPercent );
                    iProgressPosition = iPercent;
                }
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                DataPoint dataPoint = pointRecord.getDataPoint();
                // Points without a data point record are left out of the report entirely.
                if (null != dataPoint)
                {
                    tagBLHCoord blh = dataPoint.getBlhCoord();
                    // The report gives earth-centred X, Y, Z computed from latitude, longitude and
                    // height, not the project grid coordinates.
                    GeoMath.blhToXyz(blh.getLatitude(), blh.getLongitude(), blh.getHeight(), x, y, z);
                    tagDateTime dateTime = dataPoint.getDateTime();
                    // Date is written day/month/year; the first accuracy column is the combined
                    // value sqrt(h² + v²), e.g. h 0.03 and v 0.04 give 0.050.
                    byte[] lineBytes = StringUtil.format("%18s %s               MEAS %02d/%02d/%d  %02d:%02d:%02d %s %s %s %s %s %s  %s\r\n",
                            pointRecord.name, StringUtil.formatFixed(dataPoint.getAntennaHeight(), 6, 3),
                            dateTime.getDay(), dateTime.getMonth(), dateTime.getYear(),
                            dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(),
                            StringUtil.formatDecimal(x[0], getPrecision()), StringUtil.formatDecimal(y[0], getPrecision()),
                            StringUtil.formatDecimal(z[0], getPrecision()),
                            StringUtil.formatFixed(Math.sqrt(dataPoint.getHorizontalAccuracy() * dataPoint.getHorizontalAccuracy()
                                    + dataPoint.getVerticalAccuracy() * dataPoint.getVerticalAccuracy()), 6, 3),
                            StringUtil.formatFixed(dataPoint.getHorizontalAccuracy(), 6, 3),
                            StringUtil.formatFixed(dataPoint.getVerticalAccuracy(), 6, 3),
                            dataPoint.getAntennaSerialNumber())
                            .getBytes();
                    writer.writeBytes(lineBytes, lineBytes.length);
                }
            }

            iPosition++;
        }

        //写入文件错误
        if( mbCancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !mbCancelled;
    }

    private boolean exportPointListFile(ArrayList<Long> listSelectedIds, String sPath, String sEncodingFormat) {
        SafeFileWriter writer = new SafeFileWriter(sPath);
        if (writer.exists2() || !writer.openForWrite())
            return false;

        UnitType unitType = getUnitType();
        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !mbCancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                ProgressNotifier.postProgress( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();
                // Columns are name, east, north, height, a fixed 0, quoted code and two empty
                // quoted fields; east comes before north here.
                writer.writeStringWithCharset(StringUtil.format("%s   %s  %s  %s 0 \"%s\" \"\" \"\"\r\n", pointRecord.name,
                        StringUtil.formatDecimal(unitType.fromMeter(pt.getEast()), getPrecision()),
                        StringUtil.formatDecimal(unitType.fromMeter(pt.getNorth()), getPrecision()),
                        StringUtil.formatDecimal(unitType.fromMeter(pt.getHeight()), getPrecision()), pointRecord.code), sEncodingFormat);
            }

            iPosition++;
        }

        //写入文件错误
        if( mbCancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !mbCancelled;
    }

    private boolean exportXyzFile(ArrayList<Long> listSelectedIds, String sPath, String sEncodingFormat) {
        SafeFileWriter writer = new SafeFileWriter(sPath);
        if (writer.exists2() || !writer.openForWrite())
            return false;

        UnitType unitType = getUnitType();
        int iProgressPosition = 0;
        int iPosition = 0;
        while (iPosition < listSelectedIds.size() && !mbCancelled)
        {
            int iPercent = (iPosition + 1) * 100 / listSelectedIds.size();
            if (iProgressPosition != iPercent)
            {
                ProgressNotifier.postProgress( iPercent );
                iProgressPosition = iPercent;
            }

            PointRecord pointRecord = getProjectData().getPointById( listSelectedIds.get(iPosition) );
            if ( null != pointRecord )
            {
                tagNEhCoord pt = pointRecord.getNeCoord();
                // Unlike the point list, x carries north and y carries east, each labelled after
                // the name and code.
                writer.writeStringWithCharset(StringUtil.format("%s %s x %s y %s z %s\r\n", pointRecord.name, pointRecord.code,
                        StringUtil.formatDecimal(unitType.fromMeter(pt.getNorth()), getPrecision()),
                        StringUtil.formatDecimal(unitType.fromMeter(pt.getEast()), getPrecision()),
                        StringUtil.formatDecimal(unitType.fromMeter(pt.getHeight()), getPrecision())), sEncodingFormat);
            }

            iPosition++;
        }

        //写入文件错误
        if( mbCancelled )
        {
            writer.discard();
        }
        else
        {
            writer.commit();
        }
        return !mbCancelled;
    }

}
