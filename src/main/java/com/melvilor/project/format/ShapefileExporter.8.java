package com.melvilor.project.format;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.map.shapelib.CDbfWriter;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.ControlRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.melvilor.survey.record.ToleranceSettings;
import com.melvilor.tools.ProjectDataItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.CadPolylineElement;
import app.cad.element.MixedPolyline;
import app.cad.element.MultiPointElement;
import app.cad.element.Point3D;
import app.cad.element.PointListElement;
import app.entity.table.EntityLayer;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.device.control.NetworkEventDispatcher;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;
import app.gis.shape.ShapeFileWriter;
import app.gis.shape.ShapePoint;
import app.gis.shape.ShapePolyline;

public class ShapefileExporter extends DataFormat {
   protected static ShapefileExporter s_Object;

   private boolean m_bFinish = false;
   private String m_strText = "";
   private boolean m_bCancel = false;

   public static ShapefileExporter getInstance() {
      if (null == s_Object) {
         s_Object = new ShapefileExporter();
         s_Object.initialize();
      }

      return s_Object;
   }

   private boolean writeShapefile(ArrayList<MultiPointElement> listElement, ArrayList<AbstractAttribute> listLayerAttribute, String filename, String layerName, ArrayList<String> listSuccessFileName, String charsetName, boolean bCurrentCoordSystem) {
      String shpPath = TextFormat.format2("%s(%s)", filename, layerName);
      // Outside external storage, the parts are first written under the project temp directory and
      // moved to "<filename>(<layerName>)" only after a successful export.
      if (FileStorageUtils.isOutsideExternalStorage(filename)) {
         shpPath = ProjectManager.getInstance().getTempDirectory() + "/cacheShpFile";
      }

      ArrayList<String> listTempFileName = new ArrayList<>();
      listTempFileName.add(shpPath + ".shp");
      listTempFileName.add(shpPath + ".shx");
      listTempFileName.add(shpPath + ".dbf");
      listTempFileName.add(shpPath + ".prj");
      // Stale parts from an earlier run are removed first, so that a cancelled or partial run
      // cannot leave an old .prj or .dbf beside the new .shp.
      for (int index = 0; index < listTempFileName.size(); ++index) {
         File file = new File(listTempFileName.get(index));
         if (file.exists()) {
            file.delete();
         }
      }

      // create the shape file
      ShapeFileWriter shapefileWriter = new ShapeFileWriter(13);

      CDbfWriter dbfWriter = new CDbfWriter();
      dbfWriter.create(shpPath + ".dbf");

      //设置DBF字段名
      byte[] nameData = null;
      final String cStringName = AppUtils.getStringRes(R.string.string_name);
      try {
         nameData = cStringName.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      // Field order defines the DBF column indexes used when writing rows below: name is 0 and
      // code is 1.
      dbfWriter.addField(nameData, nameData.length, 0, 50, 8);

      final String cStringCode = AppUtils.getStringRes(R.string.string_code);
      try {
         nameData = cStringCode.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      dbfWriter.addField(nameData, nameData.length, 0, 50, 8);

      if (null != listLayerAttribute) {
         for (int index = 0; index < listLayerAttribute.size(); ++index) {
            try {
               nameData = listLayerAttribute.get(index).getName().getBytes(charsetName);
            } catch (UnsupportedEncodingException e1) {
            }

            // Checkbox and int32 attributes become numeric fields of width 10. Doubles use type 2
            // with width 10. Any other style is written as text using the attribute's own size.
            switch (listLayerAttribute.get(index).getStyle()) {
               default:
                  dbfWriter.addField(nameData, nameData.length, 0, listLayerAttribute.get(index).getSize(), 8);
                  break;
               case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
               case ENTITY_ATTRIBUTE_STYLE_INT32:
                  dbfWriter.addField(nameData, nameData.length, 1, 10, 8);
                  break;
               case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                  dbfWriter.addField(nameData, nameData.length, 2, 10, 8);
                  break;
            }
         }
      }

      final String cStringLength = AppUtils.getStringRes(R.string.string_length);
      try {
         nameData = cStringLength.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      dbfWriter.addField(nameData, nameData.length, 2, 10, 8);

      final String cStringLength3D = AppUtils.getStringRes(R.string.string_length_3d);
      try {
         nameData = cStringLength3D.getBytes(charsetName);
      } catch (UnsupportedEncodingException e1) {
      }
      dbfWriter.addField(nameData, nameData.length, 2, 10, 8);

      int lastPercent = 0;
      int dbfIndex = 0;
      for (int i = 0; i < listElement.size() && !m_bCancel; ++i) {
         // This loop covers 0..40 percent of the progress. A position is posted only when the
         // integer percent changes, e.g. for 200 elements it changes every 5 elements.
         int currentPercent = 40 * (i + 1) / listElement.size();

         if (lastPercent != currentPercent) {

            NetworkEventDispatcher.postPosition(currentPercent);
            lastPercent = currentPercent;
         }

         MultiPointElement multiPointElement = listElement.get(i);
         // Elements that are not ready are skipped without advancing dbfIndex. This keeps each DBF
         // row aligned with the shape added in the same iteration.
         if (!multiPointElement.isReady())
            continue;

         //从点组中原始创建Shape
         ShapePolyline shpFilePolyline;
         shpFilePolyline = new ShapePolyline(shapefileWriter.getShapeType());

         PointListElement pMultiPoint = multiPointElement;

         if (pMultiPoint instanceof MixedPolyline) {
            pMultiPoint = (PointListElement) multiPointElement.getParent();
            if (pMultiPoint instanceof CadPolylineElement) {
               pMultiPoint = (PointListElement) pMultiPoint.getParent();
            }

            if (null == pMultiPoint) {
               pMultiPoint = multiPointElement;
            }
         }

         // For a MixedPolyline, the vertices come from its parent, or from the grandparent when
         // the parent is a CadPolylineElement. If no ancestor exists, it falls back to the element
         // itself.
         for (int index = 0; index < pMultiPoint.getElementCount2(); ++index) {
            Point3D point = (Point3D) pMultiPoint.getElement(index);

            if (bCurrentCoordSystem) {
               shpFilePolyline.addPoint(new ShapePoint(point.east, point.north, point.height));
            } else {
               tagBLHCoord coordGps = CoordSystemSetting.getInstance().nehToBlh(point.north, point.east, point.height);

               shpFilePolyline.addPoint(new ShapePoint(coordGps.getLongitude(), coordGps.getLatitude(), coordGps.getAltitude()));
            }
         }

         shapefileWriter.addShape(shpFilePolyline);

         try {
            nameData = multiPointElement.getName().getBytes(charsetName);
            dbfWriter.writeStringAttribute(dbfIndex, 0, nameData, nameData.length);

            nameData = multiPointElement.getDescription().getBytes(charsetName);
            dbfWriter.writeStringAttribute(dbfIndex, 1, nameData, nameData.length);

            // The first two DBF fields are name and code, so custom attribute columns start at
            // index 2. The length and 3D length fields follow after all layer attributes.
            int savePos = 2;
            if (listLayerAttribute != null && listLayerAttribute.size() > 0) {
               SurveyRecord3 aObject = CadDataManager.getInstance().loadEntityRecord(multiPointElement.getEntityId());
               if (aObject instanceof CustomLayerAttribute) {
                  CustomLayerAttribute objectCustomAttribute = (CustomLayerAttribute) aObject;

                  // Columns are matched to layer attributes by position. Only the shorter of the
                  // two lists is written, so a record with fewer values leaves the remaining
                  // fields empty.
                  for (int column = 0; column < Math.min(listLayerAttribute.size(), objectCustomAttribute.attributeValues.size()); ++column) {
                     switch (listLayerAttribute.get(column).getStyle()) {
                        case ENTITY_ATTRIBUTE_STYLE_FILE:
                           PathType.fromValue(((FileAttribute) listLayerAttribute.get(column)).getIndex());

                           String cFileName = objectCustomAttribute.attributeValues.get(column);
                           if (!cFileName.isEmpty()) {
                              try {
                                 nameData = cFileName.getBytes(charsetName);
                                 dbfWriter.writeStringAttribute(dbfIndex, savePos + column, nameData, nameData.length);
                              } catch (UnsupportedEncodingException e) {
                              }
                           }
                           break;
                        default: {
                           final String cValueString = objectCustomAttribute.attributeValues.get(column);
                           if (!cValueString.isEmpty()) {
                              try {
                                 nameData = cValueString.getBytes(charsetName);
                                 dbfWriter.writeStringAttribute(dbfIndex, savePos + column, nameData, nameData.length);
                              } catch (UnsupportedEncodingException e) {
                              }
                           }
                        }
                        break;
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        case ENTITY_ATTRIBUTE_STYLE_INT32:
                           dbfWriter.writeIntegerAttribute(dbfIndex, savePos + column, GeoMath.parseInt(objectCustomAttribute.attributeValues.get(column)));
                           break;
                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                           dbfWriter.writeDoubleAttribute(dbfIndex, savePos + column, GeoMath.parseDouble(objectCustomAttribute.attributeValues.get(column)));
                           break;
                     }
                  }
               }

               // This advances past every layer attribute column even when the entity record is
               // not a CustomLayerAttribute. That keeps the length fields at the same index as the
               // field definitions added above.
               savePos += listLayerAttribute.size();
            }

            dbfWriter.writeDoubleAttribute(dbfIndex, savePos++, multiPointElement.getLength());
            dbfWriter.writeDoubleAttribute(dbfIndex, savePos++, multiPointElement.getTotalLength3D());
         } catch (UnsupportedEncodingException e) {
         }

         ++dbfIndex;
      }

      // The DBF is closed before the .shp/.shx are saved. On cancel, all four parts are deleted
      // together afterwards.
      dbfWriter.close();

      try {
         shapefileWriter.save(shpPath);
      } catch (IOException e) {
      }

      if (m_bCancel) {
         int i;
         for (i = 0; i < listTempFileName.size(); ++i) {
            File file = new File(listTempFileName.get(i));
            if (file.exists()) {
               file.delete();
            }
         }
      } else {
         if (bCurrentCoordSystem) {
            EntityLayer.isCurrentSystemCoordinate(shpPath + ".prj");
         } else {
            EntityLayer.isWgs84Coordinate(shpPath + ".prj");
         }

         //写入成功文件列表
         for (int i = 0; i < listTempFileName.size(); ++i) {
            String cFileName = listTempFileName.get(i);
            // Parts are moved only when they were written to the temp path. Either way, the final
            // "<filename>(<layerName>)" name is reported as saved.
            if (!shpPath.equals(TextFormat.format2("%s(%s)", filename, layerName))) {
               cFileName = listTempFileName.get(i).replace(shpPath, TextFormat.format2("%s(%s)", filename, layerName));
               FileStorageUtils.moveFile(listTempFileName.get(i), cFileName);
            }

            listSuccessFileName.add(cFileName);
            AppUtils.notifyFileSaved(cFileName);
         }
      }

      return !m_bCancel;
   }

   /**
    * Does nothing and returns false when the target file already exists or cannot be opened.
    * Output goes through SafeFileWriter and is committed only when not cancelled.
    */
   private boolean writePregeoFile(ArrayList<Long> listCheckPoint, String filename, String charsetName) {
      SafeFileWriter fileWriter = new SafeFileWriter(filename);

      if (!fileWriter.exists2()) {
         if (fileWriter.openForWrite()) {
            ArrayList<ProjectDataItem> listSessionItem = new ArrayList<>();

            // 将选择导出的数据点记录按基站分类
            int lastPercent = 0;
            for (int index = 0; index < listCheckPoint.size() && !m_bCancel; ++index) {
               int currentPercent = 50 * (index + 1) / listCheckPoint.size();

               if (lastPercent != currentPercent) {

                  NetworkEventDispatcher.postPosition(currentPercent);
                  lastPercent = currentPercent;
               }

               PointRecord savePoint = getProjectData().getPointById(listCheckPoint.get(index));
               if (null == savePoint) {
                  continue;
               }

               SurveyRecord point = savePoint.getDataPoint();
               if (null == point) {
                  continue;
               }

               // Records without a reference station id cannot be grouped into a session and are
               // left out of the file.
               if (point.getRefStationId().isEmpty()) {
                  continue;
               }

               String sessionName = point.getRefStationId();

               // 测量记录加入到基站数据
               boolean bNewSession = true;
               // Points are grouped by refStationId, so each base station gets one "1" line, one
               // "6" line and its "2" lines.
               for (int sessionIndex = 0; sessionIndex < listSessionItem.size(); ++sessionIndex) {

                  ProjectDataItem aObject = (ProjectDataItem) listSessionItem.get(sessionIndex);

                  if (sessionName.equals(aObject.refStationId)) {
                     aObject.recordList.add(savePoint);

                     bNewSession = false;
                  }
               }

               // 测量记录加入到新基站数据
               if (bNewSession) {
                  // 生成新基站
                  ProjectDataItem aNewSession = new ProjectDataItem();

                  // 生成新基站参考站数据
                  aNewSession.refStationId = sessionName;

                  aNewSession.recordList.add(savePoint);

                  // 将新基站加入基站列表
                  listSessionItem.add(aNewSession);
               }
            }

            // 导出基站 文件头
            Calendar today = Calendar.getInstance();
            // Months from Calendar are zero-based, hence the +1. This gives a DDMMYYYY date, e.g.
            // 5 March 2024 as 05032024.
            final String cString10 = TextFormat.format2("0|%02d%02d%04d|1|A123|0010|000|ROSSI MARIO|GEOMETRA|FOGGIA|\r\n", today.get(Calendar.DAY_OF_MONTH),
                     today.get(Calendar.MONTH) + 1,
                     today.get(Calendar.YEAR)
            );
            fileWriter.writeStringWithCharset(cString10, charsetName);

            final String cString9 = TextFormat.format2("9|10|20|100|RTK|PREGEO 10.6|\r\n");
            fileWriter.writeStringWithCharset(cString9, charsetName);

            //投影到WGS84坐标系计算差改正
            double[] pRefStationX = {0.0};
            double[] pRefStationY = {0.0};
            double[] pRefStationZ = {0.0};

            double[] pX = {0.0};
            double[] pY = {0.0};
            double[] pZ = {0.0};

            // Progress for this phase restarts at 50 for every session and reaches 130 at the end
            // of each session, so the posted value can exceed 100 and can repeat across sessions.
            for (int index = 0; index < listSessionItem.size() && !m_bCancel; ++index) {
               ProjectDataItem aSession = (ProjectDataItem) listSessionItem.get(index);

               tagGnssRefStationItem refStation = aSession.getRefStation();

               //导出WGS84 参考基站点
               GeoMath.blhToXyzWgs84(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude(), pRefStationX, pRefStationY, pRefStationZ);

               final String cString1 = TextFormat.format2("1|%s|%s,%s,%s|0.000|BASE_RTK|\r\n",
                     refStation.getBaseId(),
                     TextFormat.formatDefault(pRefStationX[0]),
                     TextFormat.formatDefault(pRefStationY[0]),
                     TextFormat.formatDefault(pRefStationZ[0])
                     );
               fileWriter.writeStringWithCharset(cString1, charsetName);

               //基站测量时间
               String startTime = "";
               String endTime = "";

               //导出基准站的PDOP平均值
               double dPDOP = 0.0;

               // These are local-time strings compared lexically to find the earliest and latest
               // record. This relies on toString producing a sortable fixed-width form.
               for (int recordIndex = 0; recordIndex < aSession.recordList.size() && !m_bCancel; ++recordIndex) {
                  int currentPercent = 50 + 80 * (recordIndex + 1) / aSession.recordList.size();

                  if (lastPercent != currentPercent) {

                     NetworkEventDispatcher.postPosition(currentPercent);
                     lastPercent = currentPercent;
                  }

                  PointRecord savePoint = aSession.recordList.get(recordIndex);
                  // The cast assumes every grouped point record holds a StaticSurveyRecord.
                  StaticSurveyRecord staticPoint = (StaticSurveyRecord) savePoint.getDataPoint();

                  String time = staticPoint.getLocalTime().toString();

                  if (startTime.isEmpty() || startTime.compareTo(time) > 0) {
                     startTime = time;
                  }

                  if (endTime.isEmpty() || endTime.compareTo(time) < 0) {
                     endTime = time;
                  }

                  // Adding each PDOP divided by the count gives the mean, e.g. 1.2 and 1.8 over 2
                  // records give 1.5.
                  dPDOP += staticPoint.getPdop() / aSession.recordList.size();
               }

               tagDateTime dateStart = new tagDateTime();
               dateStart.parse(startTime);
               tagDateTime dateEnd = new tagDateTime();
               dateEnd.parse(endTime);

               String cString6 = TextFormat.format2("6|L2|%02d%02d%04d-%02d:%02d|%02d%02d%04d-%02d:%02d|RTK|PDOP=%s|\r\n",
                     dateStart.getDay(),
                     dateStart.getMonth(),
                     dateStart.getYear(),
                     dateStart.getHour(),
                     dateStart.getMinute(),
                     dateEnd.getDay(),
                     dateEnd.getMonth(),
                     dateEnd.getYear(),
                     dateEnd.getHour(),
                     dateEnd.getMinute(),
                     TextFormat.formatWithPrecision(dPDOP, true)
                     );
               fileWriter.writeStringWithCharset(cString6, charsetName);

               for (int recordIndex = 0; recordIndex < aSession.recordList.size() && !m_bCancel; ++recordIndex) {
                  int currentPercent = 50 + 80 * (recordIndex + 1) / aSession.recordList.size();

                  if (lastPercent != currentPercent) {

                     NetworkEventDispatcher.postPosition(currentPercent);
                     lastPercent = currentPercent;
                  }

                  PointRecord savePoint = aSession.recordList.get(recordIndex);
                  StaticSurveyRecord staticPoint = (StaticSurveyRecord) savePoint.getDataPoint();

                  tagBLHCoord coord = staticPoint.getBlhCoord();

                  //投影到WGS84坐标系计算差改正
                  GeoMath.blhToXyzWgs84(coord.getLatitude(), coord.getLongitude(), coord.getAltitude(), pX, pY, pZ);

                  //导出点点位
                  DelimitedRecord aStringArray = new DelimitedRecord();
                  // Raw data is split on "|", a regex metacharacter, hence the escaped pattern.
                  // Indexes 0,1,4,2,5,8 are reordered into the "2" line.
                  aStringArray.split(staticPoint.getRawData(), "\\|");

                  // Baselines are ECEF differences from the session's base station. Pipes in name
                  // and code are replaced with "/" so they cannot break the pipe-delimited fields.
                  final String cString2 = TextFormat.format2("2|%s|%s,%s,%s|%s,%s,%s,%s,%s,%s|PDOP=%s|%s|%s|\r\n",
                        savePoint.name.replace("|", "/"),
                        TextFormat.formatDefault(pX[0] - pRefStationX[0]),
                        TextFormat.formatDefault(pY[0] - pRefStationY[0]),
                        TextFormat.formatDefault(pZ[0] - pRefStationZ[0]),
                        aStringArray.getString(0),
                        aStringArray.getString(1),
                        aStringArray.getString(4),
                        aStringArray.getString(2),
                        aStringArray.getString(5),
                        aStringArray.getString(8),
                        TextFormat.formatWithPrecision(staticPoint.getPdop(), true),
                        TextFormat.formatDefault(staticPoint.getHeight()),
                        savePoint.code.replace("|", "/")
                        );

                  fileWriter.writeStringWithCharset(cString2, charsetName);
               }
            }

            if (m_bCancel) {
               fileWriter.discard();
            } else {
               fileWriter.commit();
            }

            return (!m_bCancel);
         }
      }

      return false;
   }

   private boolean saveMapImage(String cFileName) {
      boolean bOK = true;
      double[] dBlockMinX = {0.0};
      double[] dBlockMinY = {0.0};
      double[] dBlockMaxX = {0.0};
      double[] dBlockMaxY = {0.0};

      // The search flag from the stakeout bounds is passed through to the CAD box selection. If
      // nothing is selected, no image is produced.
      boolean bSearch = StakeoutManager.getInstance().fillBounds(dBlockMinX, dBlockMinY, dBlockMaxX, dBlockMaxY, false);

      if (!CadDataManager.getInstance().selectInBox(dBlockMinX, dBlockMaxX, dBlockMinY, dBlockMaxY, bSearch)) {
         return false;
      }

      // The page uses 2970x4200 pixels, switched to landscape when the extent is wider than tall,
      // so the drawing keeps its orientation.
      int nWidth = 2970;
      int nHeight = 4200;
      if (dBlockMaxX[0] - dBlockMinX[0] < dBlockMaxY[0] - dBlockMinY[0]) {
         nWidth = 4200;
         nHeight = 2970;
      }

      Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);

      MapViewport aProject = new DefaultMapProjection();
      aProject.setViewBounds(canvas.getClipBounds());

      aProject.fitRect(dBlockMinX[0], dBlockMaxX[0], dBlockMinY[0], dBlockMaxY[0], 0.8, false);

      Paint paint = new Paint();
      paint.setAntiAlias(true);

      paint.setColor(aProject.getScreenWidth());
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(canvas.getClipBounds(), paint);

      // Drawing sizes scale with the shorter side: 2970/480 gives 6 after integer division.
      float fSize = Math.min(canvas.getWidth(), canvas.getHeight()) / 480;
      // Overlay drawing is paused while the map is rendered into the off-screen canvas and resumed
      // afterwards.
      SurveyOverlayDrawer.paused = true;
      CadDataManager.getInstance().drawAll(canvas, aProject, fSize);

      StakeoutManager.getInstance().drawPoints(canvas, aProject, fSize);

      float fTextHeight = fSize;
      // A configured point text height is converted from map length to screen pixels. Otherwise
      // the base drawing size is used.
      if (SoftwareSettings.getInstance().getPointTextHeight() > 0.0001) {
         fTextHeight = aProject.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * (float) 0.1);
      }

      SurveyOverlayDrawer.paused = false;

      paint.setColor(aProject.getScreenHeight());
      paint.setTextSize(fTextHeight * 16);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(ProjectManager.getInstance().getProjectName(), nWidth/2, paint.getTextSize() * 1.2f, paint);

      if (bitmap == null) {
         return false;
      }

      String tempfilename = cFileName;
      if (FileStorageUtils.isOutsideExternalStorage(cFileName)) {
         File file = new File(cFileName);
         tempfilename = ProjectManager.getInstance().getTempDirectory() + "/" + file.getName();

         file = new File(tempfilename);
         if (file.exists()) {
            file.delete();
         }
      }

      try {
         BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempfilename));
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
         bos.flush();
         bos.close();
      } catch (Exception e) {
         e.printStackTrace();
         bOK = false;
      }

      if (!bitmap.isRecycled()) {
         bitmap.recycle();
      }

      // When a temp path was used, the file is moved into place. Otherwise the saved file is
      // announced directly.
      if (bOK) {
         if (!tempfilename.equals(cFileName)) {
            FileStorageUtils.moveFile(tempfilename, cFileName);
         } else {
            AppUtils.notifyFileSaved(cFileName);
         }
      }

      return bOK;
   }

   /**
    * Overwrites cFileImage with a 512x512 QR code of cFileNameText, captioned in red. Returns the
    * image path, or "" when the image is missing or encoding or saving fails.
    */
   private String writeQrCode(String cFileImage, String cFileNameBoard, String cFileNameText) {
      File checkfile = new File(cFileImage);
      if (!checkfile.exists()) {
         return "";
      }

      Bitmap bitmapFore = null;
      try {
         MultiFormatWriter qrWriter = new MultiFormatWriter();
         // The UTF-8 bytes are re-read as ISO-8859-1 so that each byte survives as one character
         // in the encoder's default charset.
         BitMatrix byteMatix = qrWriter.encode(new String(cFileNameText.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 512, 512);

         BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
         bitmapFore = barcodeEncoder.createBitmap(byteMatix);

         Canvas canvas = new Canvas(bitmapFore);

         //二维码绘制完，绘制文字
         Paint paint = new Paint();
         paint.setColor(Color.RED);
         paint.setStyle(Paint.Style.FILL);
         // Text size shrinks for long text but never grows beyond what a 30-character string gets,
         // e.g. 512*1.5/30 = 25.6 pixels.
         paint.setTextSize((float) (bitmapFore.getHeight() * 1.5) / Math.max(30, cFileNameText.length()));
         paint.setTextAlign(Paint.Align.CENTER);
         canvas.drawText(cFileNameText, bitmapFore.getWidth() / 2, paint.getTextSize() * 2, paint);

      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return "";
      } catch (WriterException e) {
         e.printStackTrace();
         return "";
      } catch (Exception e) {
         return "";
      }

      // 二维码图片保存到原图像文件
      try {
         BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cFileImage));
         bitmapFore.compress(Bitmap.CompressFormat.JPEG, 100, bos);
         bos.flush();
         bos.close();

         AppUtils.notifyFileSaved(cFileImage);

         return cFileImage;
      } catch (Exception e) {
         e.printStackTrace();

         bitmapFore.recycle();
      }

      return "";
   }

   /**
    * Writes one report per selected control point, as .xls or .html named "<prefix>(<point
    * name>).ext". On cancel, every report written so far is deleted.
    */
   private boolean exportControlPoints(ArrayList<Long> listCheckPoint, String filename, ArrayList<String> listSuccessFileName, boolean bExportExcelType) {
      ArrayList<PointRecord> listControlPoint = new ArrayList<>();

      boolean bFinish = false;

      int lastPercent = 0;

      // 由记录点ID找记录点
      for (int index = 0; index < listCheckPoint.size(); ++index) {
         if (m_bCancel) {
            return false;
         }

         int currentPercent = 30 * (index + 1) / listCheckPoint.size();

         if (lastPercent != currentPercent) {

            NetworkEventDispatcher.postPosition(currentPercent);
            lastPercent = currentPercent;
         }

         PointRecord save_point = getProjectData().getPointById(listCheckPoint.get(index));
         if (null == save_point) {
            continue;
         }

         if (save_point.getPointType() != PointType.POINT_TYPE_SURVEY_CONTROL) {
            continue;
         }

         listControlPoint.add(save_point);
      }

      if (listControlPoint.size() <= 0) {
         return false;
      }

      // This assumes filename has an extension. Without a '.', lastIndexOf returns -1 and
      // substring throws.
      int extensionPos = filename.lastIndexOf('.');
      String cFilePathPrefix = filename.substring(0, extensionPos);

      for (int index = 0; index < listControlPoint.size(); ++index) {

         int currentPercent = 30 + 70 * (index + 1) / listControlPoint.size();

         if (lastPercent != currentPercent) {

            NetworkEventDispatcher.postPosition(currentPercent);
            lastPercent = currentPercent;
         }

         if (m_bCancel) {
            break;
         }

         PointRecord save_point = (PointRecord) listControlPoint.get(index);
         ToleranceSettings toleranceSettings = new ToleranceSettings();
         toleranceSettings.coordSystemType = save_point.surveyData.getCoordSystemType();
         toleranceSettings.stationName = save_point.surveyData.getStationName();
         toleranceSettings.measureCount = save_point.surveyData.getMeasureCount();
         toleranceSettings.epochsPerSample = save_point.surveyData.getEpochsPerSample();
         toleranceSettings.sampleCount = save_point.surveyData.getSampleCount2();
         toleranceSettings.horizontalTolerance = save_point.surveyData.getHorizontalTolerance();
         toleranceSettings.verticalTolerance = save_point.surveyData.getVerticalTolerance();

         // The control calculation is configured from the exporter's own settings before the
         // backup survey records are loaded into it.
         ControlRecord pControlCalculate = new ControlRecord();
         pControlCalculate.setCoordSystem(getLengthUnit());
         pControlCalculate.setSelectedIndex(getPrecision());
         pControlCalculate.setGnssFilter(getGridCoordSystem());
         pControlCalculate.setFixFilter(getBaseCoordSystem());
         pControlCalculate.applySetting(save_point.surveyData.getBaseTime(), toleranceSettings);

         ArrayList<SurveyRecord3> listRecord = ProjectData.getInstance().getSurveyBackupRecords(save_point.pointNumber);
         pControlCalculate.replaceRecords(listRecord, save_point.surveyData.getCoordSystemType());

         pControlCalculate.clear();
         pControlCalculate.setPointName(save_point.name);

         String cFileName = "";

         if (bExportExcelType) {
            String cTempFileName = TextFormat.format2("%s(%s).xls",
                  cFilePathPrefix,
                  save_point.name.replace('/', '_'));

            if (pControlCalculate.exportXls(cTempFileName)) {
               cFileName = cTempFileName;
            }
         } else {
            String cTempFileName = TextFormat.format2("%s(%s).html",
                  cFilePathPrefix,
                  save_point.name.replace('/', '_'));

            if (pControlCalculate.exportHtmlReport(cTempFileName)) {
               cFileName = cTempFileName;
            }
         }

         if (!cFileName.isEmpty()) {
            listSuccessFileName.add(cFileName);
         }
      }

      // 导出失败
      if (m_bCancel) {
         //删除成功生成的文件
         for (int index = 0; index < listSuccessFileName.size(); ++index) {
            File file = new File(listSuccessFileName.get(index));
            if (file.exists()) {
               file.delete();
            }
         }

         listSuccessFileName.clear();
      }

      // Success means at least one report was written, since bFinish is never set to true.
      return listSuccessFileName.size() > 0 ? true : bFinish;
   }
}
