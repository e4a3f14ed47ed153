package com.melvilor.project.format;

import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.device.control.NetworkEventDispatcher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ShapefileExporter extends DataFormat {
  private boolean cancelled = false;

  /**
   * Builds a JobXML document from the chosen points, their reductions and the current
   * coordinate system settings, then writes it to the given file.
   */
  private boolean writeJobXml(ArrayList<Long> pointIndexList, String filePathName) {
    try {
      int nLastPosition = 0;
      int nIndex;

      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      Document doc = documentBuilder.newDocument();
      // Standalone is set so that the declaration omits standalone="no".
      doc.setXmlStandalone(true);

      Element eleJobFile = doc.createElement("JOBFile");
      eleJobFile.setAttribute("jobName", ProjectManager.getInstance().getProjectName());
      eleJobFile.setAttribute("version", "6.27");
      eleJobFile.setAttribute("product", AppUtils.getProductName());
      eleJobFile.setAttribute("productVersion", AppUtils.getProductVersion());
      eleJobFile.setAttribute(
          "TimeStamp", ProjectManager.getInstance().getCreateTime().replace(' ', 'T'));
      eleJobFile.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      eleJobFile.setAttribute(
          "xsi:schemaLocation",
          "http://www.trimble.com/schema/JobXML/6_2"
              + " "
              + "http://www.trimble.com/schema/JobXML/6_2/JobXMLSchema-6.27.xsd");

      // next free record ID
      long nPointID = 2;
      long nGPSEquipmentRecordID = -1;
      long nAntennaRecordID = -1;
      long nReferenceRecordID = -1;
      double dAntennHeight = -1.0;

      ArrayList<Long> arrayPointID = new ArrayList<>();
      ArrayList<PointRecord> arrayPointRecord = new ArrayList<>();

      // <FieldBook>
      Element eleFieldBook = doc.createElement("FieldBook");
      {
        String strLastBaseName = "";
        String strLastModel = "";
        // The cancelled flag is checked on every iteration. A cancelled export still writes a
        // partial file, but the method returns false at the end.
        for (nIndex = 0; nIndex < pointIndexList.size() && !cancelled; ++nIndex) {
          // Progress for the field book pass runs from 0 to 50. For example, 4 points post 12, 25,
          // 37 and 50. Positions are posted only when the integer value changes, which keeps
          // events down on long lists.
          int nPosition = (nIndex + 1) * 50 / pointIndexList.size();
          if (nLastPosition != nPosition) {
            NetworkEventDispatcher.postPosition(nPosition);

            nLastPosition = nPosition;
          }

          long nRecordID = pointIndexList.get(nIndex);
          PointRecord pointRecord = getProjectData().getPointById(nRecordID);
          // Unknown IDs are skipped silently, so the output can hold fewer points than were
          // requested.
          if (pointRecord == null) {
            continue;
          }
          // The record is kept before any XML is built, so every non-null point gets a Reductions
          // entry even if its field book branch writes nothing.
          arrayPointRecord.add(pointRecord);

          tagBLHCoord blh = pointRecord.getBlhCoord();
          tagNEhCoord neh = pointRecord.getNeCoord();

          // pointRecord
          Element elePointRecord = doc.createElement("PointRecord");
          {
            Element eleName = doc.createElement("Name");
            eleName.setTextContent(pointRecord.name);
            elePointRecord.appendChild(eleName);

            Element eleCode = doc.createElement("Code");
            eleCode.setTextContent(pointRecord.code);
            elePointRecord.appendChild(eleCode);

            Element eleMethod = doc.createElement("Method");
            // A base is labelled FromBase even though its SurveyMethod says KeyedIn.
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
              eleMethod.setTextContent("FromBase");
            } else if (pointRecord.getPointType().isSurvey()) {
              eleMethod.setTextContent("GpsStaticObservation");
            } else {
              eleMethod.setTextContent("Coordinates");
            }
            elePointRecord.appendChild(eleMethod);

            Element eleSurveyMethod = doc.createElement("SurveyMethod");
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
              eleSurveyMethod.setTextContent("KeyedIn");
            } else if (pointRecord.getPointType().isTps()) {
              eleSurveyMethod.setTextContent("TPS");
            } else if (pointRecord.getPointType().isSurvey()) {
              eleSurveyMethod.setTextContent("RTK");
            } else {
              eleSurveyMethod.setTextContent("KeyedIn");
            }
            elePointRecord.appendChild(eleSurveyMethod);

            Element eleClassification = doc.createElement("Classification");
            eleClassification.setTextContent("Normal");
            elePointRecord.appendChild(eleClassification);

            Element eleDeleted = doc.createElement("Deleted");
            eleDeleted.setTextContent("false");
            elePointRecord.appendChild(eleDeleted);

            StaticSurveyRecord staticRecord = pointRecord.getDataPoint();
            // Points without static observation data get only grid coordinates and take the next
            // ID. Note that this PointRecord is never appended to the FieldBook.
            if (staticRecord == null) {
              // <ComputedGrid>
              Element eleComputedGrid = doc.createElement("ComputedGrid");
              {
                // <North>
                Element eleNorth = doc.createElement("North");
                eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
                eleComputedGrid.appendChild(eleNorth);

                // <East>
                Element eleEast = doc.createElement("East");
                eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
                eleComputedGrid.appendChild(eleEast);

                // <Elevation>
                Element eleElevation = doc.createElement("Elevation");
                eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
                eleComputedGrid.appendChild(eleElevation);
              }

              arrayPointID.add(nPointID++);
              // The ID and TimeStamp attributes are set after the children are built, because the
              // ID comes from the shared counter at this point.
              elePointRecord.setAttribute("ID", TextFormat.format2("%08d", arrayPointID.get(arrayPointID.size() - 1)));
              elePointRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

              elePointRecord.appendChild(eleComputedGrid);

            } else {
              // Only base points are added here. Rovers are added at the end of their branch,
              // after the equipment and antenna records they refer to.
              if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                // <WGS84>
                Element eleWGS84 = doc.createElement("WGS84");
                {
                  Element eleWGS84Latitude = doc.createElement("Latitude");
                  eleWGS84Latitude.setTextContent(TextFormat.format2("%.10f", blh.getLatitude()));
                  eleWGS84.appendChild(eleWGS84Latitude);

                  Element eleWGS84Longitude = doc.createElement("Longitude");
                  eleWGS84Longitude.setTextContent(TextFormat.format2("%.10f", blh.getLongitude()));
                  eleWGS84.appendChild(eleWGS84Longitude);

                  Element eleWGS84Height = doc.createElement("Height");
                  eleWGS84Height.setTextContent(TextFormat.formatFixed(blh.getAltitude(), getPrecision()));
                  eleWGS84.appendChild(eleWGS84Height);
                }

                elePointRecord.appendChild(eleWGS84);

                // <ComputedGrid>
                Element eleComputedGrid = doc.createElement("ComputedGrid");
                {
                  // <North>
                  Element eleNorth = doc.createElement("North");
                  eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
                  eleComputedGrid.appendChild(eleNorth);

                  // <East>
                  Element eleEast = doc.createElement("East");
                  eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
                  eleComputedGrid.appendChild(eleEast);

                  // <Elevation>
                  Element eleElevation = doc.createElement("Elevation");
                  eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
                  eleComputedGrid.appendChild(eleElevation);
                }

                elePointRecord.appendChild(eleComputedGrid);

                // This takes the base point's ID and advances nPointID. The equipment, antenna and
                // reference IDs computed below are then counted from the advanced value.
                arrayPointID.add(nPointID++);
                elePointRecord.setAttribute("ID", TextFormat.format2("%08d", arrayPointID.get(arrayPointID.size() - 1)));
                elePointRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                eleFieldBook.appendChild(elePointRecord);
              }

              if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                // Base records claim four consecutive IDs: nPointID is the base PointRecord's own
                // ID, which also tags the GPSEquipmentRecord. nPointID + 1 is the AntennaRecord
                // and nPointID + 2 the ReferenceRecord. With nPointID at 2 they are 2, 2, 3 and 4,
                // and line 330 moves the next free ID to 5.
                long nBaseAntennaRecordID = nPointID + 1;
                strLastBaseName = pointRecord.name;

                // The model is remembered so that the following rovers with the same receiver
                // reuse this equipment record.
                strLastModel = staticRecord.getInstrumentModel();
                // <GPSEquipmentRecord>
                Element eleGPSEquipmentRecord = doc.createElement("GPSEquipmentRecord");
                {
                  eleGPSEquipmentRecord.setAttribute("ID", TextFormat.format2("%08d", nPointID));
                  eleGPSEquipmentRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                  Element eleReceiverType = doc.createElement("ReceiverType");
                  eleReceiverType.setTextContent("");
                  eleGPSEquipmentRecord.appendChild(eleReceiverType);

                  Element eleReceiverSerialNumber = doc.createElement("ReceiverSerialNumber");
                  eleReceiverSerialNumber.setTextContent(strLastModel);
                  eleGPSEquipmentRecord.appendChild(eleReceiverSerialNumber);

                  Element eleReceiverFirmwareVersion = doc.createElement("ReceiverFirmwareVersion");
                  eleReceiverFirmwareVersion.setTextContent("");
                  eleGPSEquipmentRecord.appendChild(eleReceiverFirmwareVersion);

                  Element eleAntennaType = doc.createElement("AntennaType");
                  eleAntennaType.setTextContent("AdV Null Antenna");
                  eleGPSEquipmentRecord.appendChild(eleAntennaType);

                  Element eleAntennaSerialNumber = doc.createElement("AntennaSerialNumber");
                  eleAntennaSerialNumber.setTextContent("");
                  eleGPSEquipmentRecord.appendChild(eleAntennaSerialNumber);

                  Element eleAntennaNumber = doc.createElement("AntennaNumber");
                  eleAntennaNumber.setTextContent("255");
                  eleGPSEquipmentRecord.appendChild(eleAntennaNumber);

                  Element eleAntennaMeasurementMethod = doc.createElement("AntennaMeasurementMethod");
                  eleAntennaMeasurementMethod.setTextContent("Antenna Phase Center");
                  eleGPSEquipmentRecord.appendChild(eleAntennaMeasurementMethod);

                  Element eleAntennaMethod = doc.createElement("AntennaMethod");
                  eleAntennaMethod.setTextContent("3");
                  eleGPSEquipmentRecord.appendChild(eleAntennaMethod);

                  Element eleAntennaTapeAdjustment = doc.createElement("AntennaTapeAdjustment");
                  eleAntennaTapeAdjustment.setTextContent("0");
                  eleGPSEquipmentRecord.appendChild(eleAntennaTapeAdjustment);

                  Element eleAntennaHorizontalOffset = doc.createElement("AntennaHorizontalOffset");
                  eleAntennaHorizontalOffset.setTextContent("0");
                  eleGPSEquipmentRecord.appendChild(eleAntennaHorizontalOffset);

                  Element eleAntennaVerticalOffset = doc.createElement("AntennaVerticalOffset");
                  eleAntennaVerticalOffset.setTextContent("0");
                  eleGPSEquipmentRecord.appendChild(eleAntennaVerticalOffset);
                }

                eleFieldBook.appendChild(eleGPSEquipmentRecord);

                nReferenceRecordID = nBaseAntennaRecordID + 1;

                // <AntennaRecord>
                Element eleAntennaRecord = doc.createElement("AntennaRecord");
                {
                  eleAntennaRecord.setAttribute("ID", TextFormat.format2("%08d", nBaseAntennaRecordID));
                  eleAntennaRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                  Element eleMeasuredHeight = doc.createElement("MeasuredHeight");
                  eleMeasuredHeight.setTextContent(TextFormat.formatFixed(staticRecord.getDistance(), getPrecision()));
                  eleAntennaRecord.appendChild(eleMeasuredHeight);

                  Element eleMeasurementType = doc.createElement("MeasurementType");
                  eleMeasurementType.setTextContent("Corrected");
                  eleAntennaRecord.appendChild(eleMeasurementType);

                  Element eleGPSEquipmentID = doc.createElement("GPSEquipmentID");
                  eleGPSEquipmentID.setTextContent(TextFormat.format2("%08d", nPointID));
                  eleAntennaRecord.appendChild(eleGPSEquipmentID);

                  Element eleReducedHeight = doc.createElement("ReducedHeight");
                  eleReducedHeight.setTextContent(TextFormat.formatFixed(staticRecord.getAntennaHeight(), getPrecision()));
                  eleAntennaRecord.appendChild(eleReducedHeight);
                }

                eleFieldBook.appendChild(eleAntennaRecord);

                // <ReferenceRecord>
                Element eleReferenceRecord = doc.createElement("ReferenceRecord");
                {
                  eleReferenceRecord.setAttribute("ID", TextFormat.format2("%08d", nReferenceRecordID));
                  eleReferenceRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                  Element elePointName = doc.createElement("PointName");
                  elePointName.setTextContent(pointRecord.name);
                  eleReferenceRecord.appendChild(elePointName);

                  Element eleAntennaID = doc.createElement("AntennaID");
                  eleAntennaID.setTextContent(TextFormat.format2("%08d", nBaseAntennaRecordID));
                  eleReferenceRecord.appendChild(eleAntennaID);
                }

                eleFieldBook.appendChild(eleReferenceRecord);

                // This forces the first rover after a base to write its own AntennaRecord, instead
                // of reusing the base's antenna ID.
                dAntennHeight = -1.0;
                nGPSEquipmentRecordID = nPointID;
                nPointID = nReferenceRecordID + 1;
              } else {
                // A new equipment record is written only when the instrument model changes between
                // consecutive rover points. The empty initial strLastModel forces one before the
                // first rover point.
                if (!strLastModel.equals(staticRecord.getInstrumentModel())) {
                  strLastModel = staticRecord.getInstrumentModel();
                  // <GPSEquipmentRecord>
                  Element eleGPSEquipmentRecord = doc.createElement("GPSEquipmentRecord");
                  {
                    eleGPSEquipmentRecord.setAttribute("ID", TextFormat.format2("%08d", nPointID));
                    eleGPSEquipmentRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                    Element eleReceiverType = doc.createElement("ReceiverType");
                    eleReceiverType.setTextContent("");
                    eleGPSEquipmentRecord.appendChild(eleReceiverType);

                    Element eleReceiverSerialNumber = doc.createElement("ReceiverSerialNumber");
                    eleReceiverSerialNumber.setTextContent(strLastModel);
                    eleGPSEquipmentRecord.appendChild(eleReceiverSerialNumber);

                    Element eleReceiverFirmwareVersion = doc.createElement("ReceiverFirmwareVersion");
                    eleReceiverFirmwareVersion.setTextContent("");
                    eleGPSEquipmentRecord.appendChild(eleReceiverFirmwareVersion);

                    Element eleAntennaType = doc.createElement("AntennaType");
                    eleAntennaType.setTextContent("AdV Null Antenna");
                    eleGPSEquipmentRecord.appendChild(eleAntennaType);

                    Element eleAntennaSerialNumber = doc.createElement("AntennaSerialNumber");
                    eleAntennaSerialNumber.setTextContent("");
                    eleGPSEquipmentRecord.appendChild(eleAntennaSerialNumber);

                    Element eleAntennaNumber = doc.createElement("AntennaNumber");
                    eleAntennaNumber.setTextContent("255");
                    eleGPSEquipmentRecord.appendChild(eleAntennaNumber);

                    Element eleAntennaMeasurementMethod = doc.createElement("AntennaMeasurementMethod");
                    eleAntennaMeasurementMethod.setTextContent("Antenna Phase Center");
                    eleGPSEquipmentRecord.appendChild(eleAntennaMeasurementMethod);

                    Element eleAntennaMethod = doc.createElement("AntennaMethod");
                    eleAntennaMethod.setTextContent("3");
                    eleGPSEquipmentRecord.appendChild(eleAntennaMethod);

                    Element eleAntennaTapeAdjustment = doc.createElement("AntennaTapeAdjustment");
                    eleAntennaTapeAdjustment.setTextContent("0");
                    eleGPSEquipmentRecord.appendChild(eleAntennaTapeAdjustment);

                    Element eleAntennaHorizontalOffset = doc.createElement("AntennaHorizontalOffset");
                    eleAntennaHorizontalOffset.setTextContent("0");
                    eleGPSEquipmentRecord.appendChild(eleAntennaHorizontalOffset);

                    Element eleAntennaVerticalOffset = doc.createElement("AntennaVerticalOffset");
                    eleAntennaVerticalOffset.setTextContent("0");
                    eleGPSEquipmentRecord.appendChild(eleAntennaVerticalOffset);
                  }

                  eleFieldBook.appendChild(eleGPSEquipmentRecord);

                  // Later antenna records point back to this equipment ID. Resetting the height to
                  // -1 forces a fresh AntennaRecord for the next rover point, because no real
                  // height can match -1 within 1e-4.
                  nGPSEquipmentRecordID = nPointID++;

                  dAntennHeight = -1.0;
                }
              }

              if (pointRecord.getPointType() != PointType.POINT_TYPE_SURVEY_BASE) {
                // a new antenna record only when the antenna height changed
                if (Math.abs(dAntennHeight - staticRecord.getAntennaHeight()) > 1e-4) {
                  // <AntennaRecord>
                  Element eleAntennaRecord = doc.createElement("AntennaRecord");
                  {
                    dAntennHeight = staticRecord.getAntennaHeight();

                    eleAntennaRecord.setAttribute("ID", TextFormat.format2("%08d", nPointID));
                    eleAntennaRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                    Element eleMeasuredHeight = doc.createElement("MeasuredHeight");
                    eleMeasuredHeight.setTextContent(
                        TextFormat.formatFixed(staticRecord.getDistance(), getPrecision()));
                    eleAntennaRecord.appendChild(eleMeasuredHeight);

                    Element eleMeasurementType = doc.createElement("MeasurementType");
                    eleMeasurementType.setTextContent("Corrected");
                    eleAntennaRecord.appendChild(eleMeasurementType);

                    // nAntennaRecordID stays -1 until the first rover AntennaRecord is written, so
                    // an AntennaID of -1 can only appear if a rover follows a base with the same
                    // height, which is prevented by the reset on line 328.
                    nAntennaRecordID = nPointID++;

                    Element eleGPSEquipmentID = doc.createElement("GPSEquipmentID");
                    eleGPSEquipmentID.setTextContent(TextFormat.format2("%08d", nGPSEquipmentRecordID));
                    eleAntennaRecord.appendChild(eleGPSEquipmentID);

                    Element eleReducedHeight = doc.createElement("ReducedHeight");
                    eleReducedHeight.setTextContent(
                        TextFormat.formatFixed(staticRecord.getAntennaHeight(), getPrecision()));
                    eleAntennaRecord.appendChild(eleReducedHeight);
                  }

                  eleFieldBook.appendChild(eleAntennaRecord);
                }

                tagGnssRefStationItem refStation = staticRecord.getRefStation();

                if (refStation != null) {
                  // <ECEFDeltas>
                  Element eleECEFDeltas = doc.createElement("ECEFDeltas");
                  {
                    // Single-element arrays act as output parameters for blhToXyzWgs84.
                    double[] X1 = new double[1], Y1 = new double[1], Z1 = new double[1];
                    double[] X2 = new double[1], Y2 = new double[1], Z2 = new double[1];

                    GeoMath.blhToXyzWgs84(
                        refStation.getLatitude(),
                        refStation.getLongitude(),
                        refStation.getAltitude(),
                        X1,
                        Y1,
                        Z1);

                    GeoMath.blhToXyzWgs84(
                        staticRecord.getLatitude(),
                        staticRecord.getLongitude(),
                        staticRecord.getAltitude(),
                        X2,
                        Y2,
                        Z2);

                    // <DeltaX>
                    Element eleDeltaX = doc.createElement("DeltaX");
                    // The deltas are rover minus reference station in earth-centred WGS84
                    // coordinates, so they point from the base to the rover.
                    eleDeltaX.setTextContent(TextFormat.formatFixed(X2[0] - X1[0], getPrecision()));
                    eleECEFDeltas.appendChild(eleDeltaX);

                    // <DeltaY>
                    Element eleDeltaY = doc.createElement("DeltaY");
                    eleDeltaY.setTextContent(TextFormat.formatFixed(Y2[0] - Y1[0], getPrecision()));
                    eleECEFDeltas.appendChild(eleDeltaY);

                    // <DeltaZ>
                    Element eleDeltaZ = doc.createElement("DeltaZ");
                    eleDeltaZ.setTextContent(TextFormat.formatFixed(Z2[0] - Z1[0], getPrecision()));
                    eleECEFDeltas.appendChild(eleDeltaZ);
                  }

                  elePointRecord.appendChild(eleECEFDeltas);
                }

                // nReferenceRecordID stays -1 until a base point has been written, so rovers
                // exported before any base carry no reference, RTK_Base or AntennaID links.
                if (nReferenceRecordID > 0) {
                  // <ReferenceRecordID>
                  Element eleReferenceID = doc.createElement("ReferenceRecordID");
                  eleReferenceID.setTextContent(TextFormat.format2("%08d", nReferenceRecordID));
                  elePointRecord.appendChild(eleReferenceID);

                  // <RTK_Base>
                  Element eleRTK_Base = doc.createElement("RTK_Base");
                  eleRTK_Base.setTextContent(strLastBaseName);
                  elePointRecord.appendChild(eleRTK_Base);

                  // <AntennaID>
                  Element eleAntennaID = doc.createElement("AntennaID");
                  eleAntennaID.setTextContent(TextFormat.format2("%08d", nAntennaRecordID));
                  elePointRecord.appendChild(eleAntennaID);
                }

                // <ComputedGrid>
                Element eleComputedGrid = doc.createElement("ComputedGrid");
                {
                  // <North>
                  Element eleNorth = doc.createElement("North");
                  eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
                  eleComputedGrid.appendChild(eleNorth);

                  // <East>
                  Element eleEast = doc.createElement("East");
                  eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
                  eleComputedGrid.appendChild(eleEast);

                  // <Elevation>
                  Element eleElevation = doc.createElement("Elevation");
                  eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
                  eleComputedGrid.appendChild(eleElevation);
                }

                elePointRecord.appendChild(eleComputedGrid);

                // <Precision>
                Element elePrecision = doc.createElement("Precision");
                {
                  Element eleHorizontal = doc.createElement("Horizontal");
                  eleHorizontal.setTextContent(TextFormat.formatDefault(staticRecord.getHorizontalPrecision()));
                  elePrecision.appendChild(eleHorizontal);

                  Element eleVertical = doc.createElement("Vertical");
                  eleVertical.setTextContent(TextFormat.formatDefault(staticRecord.getVerticalPrecision()));
                  elePrecision.appendChild(eleVertical);
                }

                elePointRecord.appendChild(elePrecision);

                // <QualityControl1>
                Element eleQualityControl1 = doc.createElement("QualityControl1");
                {
                  Element eleMinimumNumberOfSatellites = doc.createElement("MinimumNumberOfSatellites");
                  eleMinimumNumberOfSatellites.setTextContent(
                      TextFormat.format2("%d", staticRecord.getMinSatellites()));
                  eleQualityControl1.appendChild(eleMinimumNumberOfSatellites);

                  Element eleNumberOfSatellites = doc.createElement("NumberOfSatellites");
                  eleNumberOfSatellites.setTextContent(
                      TextFormat.format2("%d", staticRecord.getSatelliteCount()));
                  eleQualityControl1.appendChild(eleNumberOfSatellites);

                  Element eleRelativeDOPs = doc.createElement("RelativeDOPs");
                  eleRelativeDOPs.setTextContent("false");
                  eleQualityControl1.appendChild(eleRelativeDOPs);

                  Element elePDOP = doc.createElement("PDOP");
                  elePDOP.setTextContent(TextFormat.formatDefault(staticRecord.getPdop()));
                  eleQualityControl1.appendChild(elePDOP);

                  Element eleHDOP = doc.createElement("HDOP");
                  eleHDOP.setTextContent(TextFormat.formatDefault(staticRecord.getHdop()));
                  eleQualityControl1.appendChild(eleHDOP);

                  Element eleVDOP = doc.createElement("VDOP");
                  eleVDOP.setTextContent(TextFormat.formatDefault(staticRecord.getVdop()));
                  eleQualityControl1.appendChild(eleVDOP);

                  Element elePDOP_AtStore = doc.createElement("PDOP_AtStore");
                  // The "at store" DOP values repeat the observation DOPs, because the record
                  // keeps only one set.
                  elePDOP_AtStore.setTextContent(TextFormat.formatDefault(staticRecord.getPdop()));
                  eleQualityControl1.appendChild(elePDOP_AtStore);

                  Element eleHDOP_AtStore = doc.createElement("HDOP_AtStore");
                  eleHDOP_AtStore.setTextContent(TextFormat.formatDefault(staticRecord.getHdop()));
                  eleQualityControl1.appendChild(eleHDOP_AtStore);

                  Element eleVDOP_AtStore = doc.createElement("VDOP_AtStore");
                  eleVDOP_AtStore.setTextContent(TextFormat.formatDefault(staticRecord.getVdop()));
                  eleQualityControl1.appendChild(eleVDOP_AtStore);

                  Element eleNumberOfPositionsUsed = doc.createElement("NumberOfPositionsUsed");
                  // Positions used is samples multiplied by epochs per sample. For example, 5
                  // samples of 10 epochs each gives 50.
                  eleNumberOfPositionsUsed.setTextContent(
                      TextFormat.format2("%d", staticRecord.getSampleCount2() * staticRecord.getEpochsPerSample()));
                  eleQualityControl1.appendChild(eleNumberOfPositionsUsed);

                  Element eleHorizontalStandardDeviation = doc.createElement("HorizontalStandardDeviation");
                  eleHorizontalStandardDeviation.setTextContent(
                      TextFormat.formatDefault(staticRecord.getHorizontalDistance()));
                  eleQualityControl1.appendChild(eleHorizontalStandardDeviation);

                  Element eleVerticalStandardDeviation = doc.createElement("VerticalStandardDeviation");
                  eleVerticalStandardDeviation.setTextContent(
                      TextFormat.formatDefault(staticRecord.getDeltaZ()));
                  eleQualityControl1.appendChild(eleVerticalStandardDeviation);

                  int[] pGpsWeek = {0}, pGpsWeek2 = {0};
                  double[] pGpsSeconds = {0}, pGpsSeconds2 = {0};
                  GeoMath.toGpsTime(
                      staticRecord.getAdjustedTime(),
                      GeoMath.timeZoneOffset(Calendar.getInstance()),
                      pGpsWeek,
                      pGpsSeconds);

                  GeoMath.toGpsTime(
                      staticRecord.getRecordTime(),
                      GeoMath.timeZoneOffset(Calendar.getInstance()) - 1000,
                      pGpsWeek2,
                      pGpsSeconds2);

                  // <StartTime>
                  Element eleStartTime = doc.createElement("StartTime");
                  {
                    Element eleGPSWeek = doc.createElement("GPSWeek");
                    eleGPSWeek.setTextContent(TextFormat.format2("%d", pGpsWeek[0]));
                    eleStartTime.appendChild(eleGPSWeek);

                    Element eleGPSSeconds = doc.createElement("Seconds");
                    eleGPSSeconds.setTextContent(TextFormat.formatFixed(pGpsSeconds[0], 3));
                    eleStartTime.appendChild(eleGPSSeconds);
                  }

                  eleQualityControl1.appendChild(eleStartTime);

                  // <EndTime>
                  Element eleEndTime = doc.createElement("EndTime");
                  {
                    Element eleGPSWeek = doc.createElement("GPSWeek");
                    eleGPSWeek.setTextContent(TextFormat.format2("%d", pGpsWeek2[0]));
                    eleEndTime.appendChild(eleGPSWeek);

                    Element eleGPSSeconds = doc.createElement("Seconds");
                    eleGPSSeconds.setTextContent(TextFormat.formatFixed(pGpsSeconds2[0], 3));
                    eleEndTime.appendChild(eleGPSSeconds);
                  }

                  eleQualityControl1.appendChild(eleEndTime);

                  Element eleMonitorStatus = doc.createElement("MonitorStatus");
                  eleMonitorStatus.setTextContent("NotMonitored");
                  eleQualityControl1.appendChild(eleMonitorStatus);

                  Element eleRTCMAge = doc.createElement("RTCMAge");
                  eleRTCMAge.setTextContent(
                      TextFormat.formatWithPrecision(staticRecord.getRtcmAge(), true));

                  eleQualityControl1.appendChild(eleRTCMAge);

                  // <Warnings>
                  Element eleWarnings = doc.createElement("Warnings");
                  {
                    Element eleExcessTiltWarning = doc.createElement("ExcessTiltWarning");
                    eleExcessTiltWarning.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleExcessTiltWarning);

                    Element eleExcessTiltAtStorage = doc.createElement("ExcessTiltAtStorage");
                    eleExcessTiltAtStorage.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleExcessTiltAtStorage);

                    Element eleExcessMovementWarning = doc.createElement("ExcessMovementWarning");
                    eleExcessMovementWarning.setTextContent("No");
                    eleWarnings.appendChild(eleExcessMovementWarning);

                    Element eleExcessMovementAtStorage = doc.createElement("ExcessMovementAtStorage");
                    eleExcessMovementAtStorage.setTextContent("No");
                    eleWarnings.appendChild(eleExcessMovementAtStorage);

                    Element elePoorPrecisionsWarning = doc.createElement("PoorPrecisionsWarning");
                    elePoorPrecisionsWarning.setTextContent("No");
                    eleWarnings.appendChild(elePoorPrecisionsWarning);

                    Element elePoorPrecisionsAtStorage = doc.createElement("PoorPrecisionsAtStorage");
                    elePoorPrecisionsAtStorage.setTextContent("No");
                    eleWarnings.appendChild(elePoorPrecisionsAtStorage);

                    Element eleMagneticDisturbanceWarning = doc.createElement("MagneticDisturbanceWarning");
                    eleMagneticDisturbanceWarning.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleMagneticDisturbanceWarning);

                    Element eleMagneticDisturbanceAtStorage = doc.createElement("MagneticDisturbanceAtStorage");
                    eleMagneticDisturbanceAtStorage.setTextContent("NotChecked");
                    eleWarnings.appendChild(eleMagneticDisturbanceAtStorage);

                    Element eleBadEnvironmentWarning = doc.createElement("BadEnvironmentWarning");
                    eleBadEnvironmentWarning.setTextContent("No");
                    eleWarnings.appendChild(eleBadEnvironmentWarning);

                    Element eleBadEnvironmentAtStorage = doc.createElement("BadEnvironmentAtStorage");
                    eleBadEnvironmentAtStorage.setTextContent("No");
                    eleWarnings.appendChild(eleBadEnvironmentAtStorage);
                  }

                  eleQualityControl1.appendChild(eleWarnings);
                }

                elePointRecord.appendChild(eleQualityControl1);

                // <QualityControl2>
                Element eleQualityControl2 = doc.createElement("QualityControl2");
                {
                  Element eleNumberOfSatellites = doc.createElement("NumberOfSatellites");
                  eleNumberOfSatellites.setTextContent(
                      TextFormat.format2("%d", staticRecord.getSatelliteCount()));

                  eleQualityControl2.appendChild(eleNumberOfSatellites);
                  Element eleErrorScale = doc.createElement("ErrorScale");
                  eleErrorScale.setTextContent("0");
                  eleQualityControl2.appendChild(eleErrorScale);

                  Element eleVCVxx = doc.createElement("VCVxx");
                  eleVCVxx.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVxx);

                  Element eleVCVxy = doc.createElement("VCVxy");
                  eleVCVxy.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVxy);

                  Element eleVCVxz = doc.createElement("VCVxz");
                  eleVCVxz.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVxz);

                  Element eleVCVyy = doc.createElement("VCVyy");
                  eleVCVyy.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVyy);

                  Element eleVCVyz = doc.createElement("VCVyz");
                  eleVCVyz.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVyz);

                  Element eleVCVzz = doc.createElement("VCVzz");
                  eleVCVzz.setTextContent("0");
                  eleQualityControl2.appendChild(eleVCVzz);

                  Element eleUnitVariance = doc.createElement("UnitVariance");
                  eleUnitVariance.setTextContent("1");
                  eleQualityControl2.appendChild(eleUnitVariance);
                }

                elePointRecord.appendChild(eleQualityControl2);

                arrayPointID.add(nPointID++);
                elePointRecord.setAttribute("ID", TextFormat.format2("%08d", arrayPointID.get(arrayPointID.size() - 1)));
                elePointRecord.setAttribute("TimeStamp", pointRecord.getTime().toString().replace(' ', 'T'));

                eleFieldBook.appendChild(elePointRecord);
              }
            }
          }

          // end of for
        }
      }

      eleJobFile.appendChild(eleFieldBook);

      // <Reductions>
      Element eleReductions = doc.createElement("Reductions");
      {
        for (nIndex = 0; nIndex < arrayPointRecord.size() && !cancelled; ++nIndex) {
          // << Point >>
          int nPosition = (nIndex + 1) * 50 / arrayPointRecord.size() + 50;
          if (nLastPosition != nPosition) {
            NetworkEventDispatcher.postPosition(nPosition);

            nLastPosition = nPosition;
          }

          PointRecord pointRecord = arrayPointRecord.get(nIndex);

          tagBLHCoord blh = pointRecord.getBlhCoord();
          tagNEhCoord neh = pointRecord.getNeCoord();

          Element elePoint = doc.createElement("Point");
          {
            Element eleID = doc.createElement("ID");
            // This lookup only lines up because arrayPointID and arrayPointRecord get exactly one
            // entry per point that was not skipped, in the same order. A surveyed point that is
            // not a base and has no static record adds a record but no ID, and would shift every
            // later ID.
            eleID.setTextContent(TextFormat.format2("%08d", arrayPointID.get(nIndex)));
            elePoint.appendChild(eleID);

            Element eleName = doc.createElement("Name");
            eleName.setTextContent(pointRecord.name);
            elePoint.appendChild(eleName);

            Element eleCode = doc.createElement("Code");
            eleCode.setTextContent(pointRecord.code);
            elePoint.appendChild(eleCode);

            Element eleSurveyMethod = doc.createElement("SurveyMethod");
            if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
              eleSurveyMethod.setTextContent("KeyedIn");
            } else if (pointRecord.getPointType().isTps()) {
              eleSurveyMethod.setTextContent("TPS");
            } else if (pointRecord.getPointType().isSurvey()) {
              eleSurveyMethod.setTextContent("RTK");
            } else {
              eleSurveyMethod.setTextContent("KeyedIn");
            }

            elePoint.appendChild(eleSurveyMethod);

            Element eleClassification = doc.createElement("Classification");
            eleClassification.setTextContent("Normal");
            elePoint.appendChild(eleClassification);

            // WGS84 coordinates are written only for surveyed points. Keyed-in points carry grid
            // coordinates alone.
            if (pointRecord.getPointType().isSurvey()) {
              // <WGS84>
              Element eleWGS84 = doc.createElement("WGS84");
              {
                Element eleWGS84Latitude = doc.createElement("Latitude");
                eleWGS84Latitude.setTextContent(TextFormat.format2("%.10f", blh.getLatitude()));
                eleWGS84.appendChild(eleWGS84Latitude);

                Element eleWGS84Longitude = doc.createElement("Longitude");
                eleWGS84Longitude.setTextContent(TextFormat.format2("%.10f", blh.getLongitude()));
                eleWGS84.appendChild(eleWGS84Longitude);

                Element eleWGS84Height = doc.createElement("Height");
                eleWGS84Height.setTextContent(TextFormat.formatFixed(blh.getAltitude(), getPrecision()));
                eleWGS84.appendChild(eleWGS84Height);
              }

              elePoint.appendChild(eleWGS84);
            }

            // <Grid>
            Element eleGrid = doc.createElement("Grid");
            {
              // <North>
              Element eleNorth = doc.createElement("North");
              eleNorth.setTextContent(TextFormat.formatFixed(neh.getNorth(), getPrecision()));
              eleGrid.appendChild(eleNorth);

              Element eleEast = doc.createElement("East");
              eleEast.setTextContent(TextFormat.formatFixed(neh.getEast(), getPrecision()));
              eleGrid.appendChild(eleEast);

              Element eleElevation = doc.createElement("Elevation");
              eleElevation.setTextContent(TextFormat.formatFixed(neh.getHeight(), getPrecision()));
              eleGrid.appendChild(eleElevation);
            }

            elePoint.appendChild(eleGrid);
          }

          eleReductions.appendChild(elePoint);
        }
      }

      eleJobFile.appendChild(eleReductions);

      // <Environment>
      Element eleEnvironment = doc.createElement("Environment");
      {
        Element eleDisplaySettings = doc.createElement("DisplaySettings");

        eleEnvironment.appendChild(eleDisplaySettings);

        // <Coordinate System>
        TimeZone timeZone = TimeZone.getDefault();

        tagCoordinateSystemParameter cp = CoordSystemSetting.getInstance().buildCoordinateParameter();

        Element eleCoordinateSystem = doc.createElement("CoordinateSystem");
        {
          Element eleSystemName = doc.createElement("SystemName");
          eleSystemName.setTextContent(cp.getName());
          eleCoordinateSystem.appendChild(eleSystemName);

          Element eleZoneName = doc.createElement("ZoneName");
          // The coordinate system zone name is the default time zone's display name, the same
          // value written under TimeZone.
          eleZoneName.setTextContent(timeZone.getDisplayName());
          eleCoordinateSystem.appendChild(eleZoneName);

          tagEllipsoidParameter ee = cp.getEllipsoidParam();

          Element eleDatumName = doc.createElement("DatumName");
          eleDatumName.setTextContent(ee.getName());
          eleCoordinateSystem.appendChild(eleDatumName);

          Element eleEllipsoid = doc.createElement("Ellipsoid");
          {
            Element eleEarthRadius = doc.createElement("EarthRadius");
            eleEarthRadius.setTextContent(
                TextFormat.formatDecimals(ee.getSemiMajorAxis(), 4, true));
            eleEllipsoid.appendChild(eleEarthRadius);

            Element eleFlattening = doc.createElement("Flattening");
            // The ellipsoid stores flattening f, but the file wants its inverse. For example, f =
            // 1/298.257223563 is written as 298.257223563.
            eleFlattening.setTextContent(
                TextFormat.formatDecimals(1.0 / ee.getFlattening(), 12, true));
            eleEllipsoid.appendChild(eleFlattening);
          }

          eleCoordinateSystem.appendChild(eleEllipsoid);

          // <Projection>
          tagProjectParameter pp = cp.getProjectParam();

          Element eleProjection = doc.createElement("Projection");
          {
            Element eleProjectionType = doc.createElement("Type");

            if (pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR) {
              eleProjectionType.setTextContent("TransverseMercator");
            } else if (pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH) {
              eleProjectionType.setTextContent("TransverseMercatorSouth");
            } else if (pp.getType() == ProjectionType.PRJ_UTM) {
              eleProjectionType.setTextContent("UTM");
            } else {
              // Types without a fixed name fall back to the display text from CoordSystemText.
              eleProjectionType.setTextContent(CoordSystemText.projectionName(pp.getType()));
            }

            eleProjection.appendChild(eleProjectionType);

            // the cases are ordinals of the projection type
            int nProjectionType = pp.getType().ordinal();
            switch (nProjectionType) {
              // These two ordinals emit no projection parameters beyond the type.
              case 147:
              case 148:
                break;

              case 62:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleParallel1 = doc.createElement("Parallel1");
                eleParallel1.setTextContent(TextFormat.formatDecimals(pp.getParallel1(), 10, true));
                eleProjection.appendChild(eleParallel1);

                Element eleParallel2 = doc.createElement("Parallel2");
                eleParallel2.setTextContent(TextFormat.formatDecimals(pp.getParallel2(), 10, true));
                eleProjection.appendChild(eleParallel2);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 113:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleAzimuth = doc.createElement("Azimuth");
                eleAzimuth.setTextContent(TextFormat.formatDecimals(pp.getAzimuth(), 10, true));
                eleProjection.appendChild(eleAzimuth);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 91:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleGridAngle = doc.createElement("GridAngle");
                eleGridAngle.setTextContent(TextFormat.formatDecimals(pp.getGridAngle(), 10, true));
                eleProjection.appendChild(eleGridAngle);

                Element eleAzimuth = doc.createElement("Azimuth");
                eleAzimuth.setTextContent(TextFormat.formatDecimals(pp.getAzimuth(), 10, true));
                eleProjection.appendChild(eleAzimuth);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);

              } break;

              case 61:
              case 114:
              case 115:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent(
                    pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH ? "true" : "false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 128:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                // A false easting of 10,000,000 within 1e-4 is treated as a south-oriented grid.
                eleSouthAzimuth.setTextContent(Math.abs(pp.getTE() - 1e7) < 1e-4 ? "true" : "false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 12:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleProjectionHeight = doc.createElement("ProjectionHeight");
                eleProjectionHeight.setTextContent(TextFormat.formatDecimals(pp.getProjectionHeight(), 6, true));
                eleProjection.appendChild(eleProjectionHeight);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              case 51:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleParallel = doc.createElement("Parallel");
                eleParallel.setTextContent(TextFormat.formatDecimals(pp.getParallel1(), 10, true));
                eleProjection.appendChild(eleParallel);

                Element eleAzimuth = doc.createElement("Azimuth");
                eleAzimuth.setTextContent(TextFormat.formatDecimals(pp.getAzimuth(), 10, true));
                eleProjection.appendChild(eleAzimuth);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent("false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;

              default:
              {
                Element eleCentralLongitude = doc.createElement("CentralLongitude");
                eleCentralLongitude.setTextContent(TextFormat.formatDecimals(pp.getCentralMeridian(), 10, true));
                eleProjection.appendChild(eleCentralLongitude);

                Element elCentralLatitude = doc.createElement("CentralLatitude");
                elCentralLatitude.setTextContent(TextFormat.formatDecimals(pp.getReferenceLatitude(), 10, true));
                eleProjection.appendChild(elCentralLatitude);

                Element eleScale = doc.createElement("Scale");
                eleScale.setTextContent(TextFormat.formatDecimals(pp.getTK(), 8, true));
                eleProjection.appendChild(eleScale);

                Element eleFalseEasting = doc.createElement("FalseEasting");
                eleFalseEasting.setTextContent(TextFormat.formatDecimals(pp.getTE(), 6, true));
                eleProjection.appendChild(eleFalseEasting);

                Element eleFalseNorthing = doc.createElement("FalseNorthing");
                eleFalseNorthing.setTextContent(TextFormat.formatDecimals(pp.getTN(), 6, true));
                eleProjection.appendChild(eleFalseNorthing);

                Element eleProjectionHeight = doc.createElement("ProjectionHeight");
                eleProjectionHeight.setTextContent(TextFormat.formatDecimals(pp.getProjectionHeight(), 6, true));
                eleProjection.appendChild(eleProjectionHeight);

                Element eleSouthAzimuth = doc.createElement("SouthAzimuth");
                eleSouthAzimuth.setTextContent(pp.getType() == ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH ? "true" : "false");
                eleProjection.appendChild(eleSouthAzimuth);

                Element eleGridOrientation = doc.createElement("GridOrientation");
                eleGridOrientation.setTextContent("IncreasingNorthEast");
                eleProjection.appendChild(eleGridOrientation);

                Element eleApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
                eleApplySeaLevelCorrection.setTextContent("false");
                eleProjection.appendChild(eleApplySeaLevelCorrection);
              } break;
            }
          }

          eleCoordinateSystem.appendChild(eleProjection);

          // <LocalSite>
          tagBLHCoord blhLocal = BaseCorrectConfig.getInstance().projectLocation;

          Element eleLocalSite = doc.createElement("LocalSite");
          {
            Element eleType = doc.createElement("Type");
            eleType.setTextContent("Grid");
            eleLocalSite.appendChild(eleType);

            Element eleProjectionLocationLatitude = doc.createElement("ProjectLocationLatitude");
            eleProjectionLocationLatitude.setTextContent(TextFormat.formatDecimals(blhLocal.getLatitude(), 10, true));
            eleLocalSite.appendChild(eleProjectionLocationLatitude);

            Element eleProjectionLocationLongitude = doc.createElement("ProjectLocationLongitude");
            eleProjectionLocationLongitude.setTextContent(TextFormat.formatDecimals(blhLocal.getLongitude(), 10, true));
            eleLocalSite.appendChild(eleProjectionLocationLongitude);

            Element eleProjectionLocationHeight = doc.createElement("ProjectLocationHeight");
            eleProjectionLocationHeight.setTextContent(
                TextFormat.formatDecimals(blhLocal.getAltitude(), 10, true));
            eleLocalSite.appendChild(eleProjectionLocationHeight);
          }

          eleCoordinateSystem.appendChild(eleLocalSite);

          // <Datum>
          tagDatumTransformParameter dm = cp.getDatumParam();

          Element eleDatum = doc.createElement("Datum");
          {
            // <Type>
            Element eleType = doc.createElement("Type");
            // A Molodensky datum is written as three parameters. Every other non-null mode is
            // written as seven parameters.
            if (dm.getMode() == DatumType.TYPE_DATUM_NULL) {
              eleType.setTextContent("NoAdjustment");
            } else if (dm.getMode() == DatumType.TYPE_DATUM_MOLODENSKY) {
              eleType.setTextContent("ThreeParameter");
            } else {
              eleType.setTextContent("SevenParameter");
            }
            eleDatum.appendChild(eleType);

            // Datum parameters are written only when a transformation is set. A three-parameter
            // datum writes translations only, with no rotations or scale.
            if (dm.getMode() != DatumType.TYPE_DATUM_NULL) {
              Element eleDirection = doc.createElement("Direction");
              eleDirection.setTextContent("WGS84ToLocal");
              eleDatum.appendChild(eleDirection);

              Element eleEarthRadius = doc.createElement("EarthRadius");
              eleEarthRadius.setTextContent(
                  TextFormat.formatDecimals(ee.getSemiMajorAxis(), 4, true));
              eleDatum.appendChild(eleEarthRadius);

              Element eleFlattening = doc.createElement("Flattening");
              eleFlattening.setTextContent(
                  TextFormat.formatDecimals(1.0 / ee.getFlattening(), 12, true));
              eleDatum.appendChild(eleFlattening);

              Element eleTranslationX = doc.createElement("TranslationX");
              eleTranslationX.setTextContent(TextFormat.formatDecimals(dm.getDX(), 6, true));
              eleDatum.appendChild(eleTranslationX);

              Element eleTranslationY = doc.createElement("TranslationY");
              eleTranslationY.setTextContent(TextFormat.formatDecimals(dm.getDY(), 6, true));
              eleDatum.appendChild(eleTranslationY);

              Element eleTranslationZ = doc.createElement("TranslationZ");
              eleTranslationZ.setTextContent(TextFormat.formatDecimals(dm.getDZ(), 6, true));
              eleDatum.appendChild(eleTranslationZ);

              if (dm.getMode() != DatumType.TYPE_DATUM_MOLODENSKY) {
                Element eleRotationX = doc.createElement("RotationX");
                // Rotations are multiplied by 3600 when written. For example, 0.0001 becomes 0.36.
                eleRotationX.setTextContent(TextFormat.formatDecimals(dm.getRX() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationX);

                Element eleRotationY = doc.createElement("RotationY");
                eleRotationY.setTextContent(TextFormat.formatDecimals(dm.getRY() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationY);

                Element eleRotationZ = doc.createElement("RotationZ");
                eleRotationZ.setTextContent(TextFormat.formatDecimals(dm.getRZ() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationZ);

                // RotationZ is appended a second time, so seven-parameter datums carry two
                // RotationZ elements with the same value.
                eleRotationZ = doc.createElement("RotationZ");
                eleRotationZ.setTextContent(TextFormat.formatDecimals(dm.getRZ() * 3600.0, 6, true));
                eleDatum.appendChild(eleRotationZ);

                Element eleScale = doc.createElement("Scale");
                // The stored scale is an offset from 1 and is written as a full factor. For
                // example, K = 2e-6 becomes 1.000002000000.
                eleScale.setTextContent(TextFormat.formatDecimals(1.0 + dm.getK(), 12, true));
                eleDatum.appendChild(eleScale);
              }
            }
          }

          eleCoordinateSystem.appendChild(eleDatum);

          // <HorizontalAdjustment>
          tagHorizontalTransformParameter htp = cp.getHorizontalParam();

          Element eleHorizontalAdjustment = doc.createElement("HorizontalAdjustment");
          {
            Element eleType = doc.createElement("Type");
            if (htp.getMode() == HorizontalType.TYPE_HORIZONTAL_NULL) {
              eleType.setTextContent("NoAdjustment");
            } else {
              eleType.setTextContent("PlaneAdjustment");
            }
            eleHorizontalAdjustment.appendChild(eleType);

            // Plane adjustment parameters are emitted only when the horizontal mode is not null.
            if (htp.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
              Element eleOriginNorth = doc.createElement("OriginNorth");
              eleOriginNorth.setTextContent(TextFormat.formatDecimals(htp.getOrgN(), 6, true));
              eleHorizontalAdjustment.appendChild(eleOriginNorth);

              Element eleOriginEast = doc.createElement("OriginEast");
              eleOriginEast.setTextContent(TextFormat.formatDecimals(htp.getOrgE(), 6, true));
              eleHorizontalAdjustment.appendChild(eleOriginEast);

              Element eleTranslationNorth = doc.createElement("TranslationNorth");
              eleTranslationNorth.setTextContent(TextFormat.formatDecimals(htp.getDN(), 6, true));
              eleHorizontalAdjustment.appendChild(eleTranslationNorth);

              Element eleTranslationEast = doc.createElement("TranslationEast");
              eleTranslationEast.setTextContent(TextFormat.formatDecimals(htp.getDE(), 6, true));
              eleHorizontalAdjustment.appendChild(eleTranslationEast);

              Element eleRotation = doc.createElement("Rotation");
              eleRotation.setTextContent(TextFormat.formatDecimals(htp.getCa(), 12, true));
              eleHorizontalAdjustment.appendChild(eleRotation);

              Element eleScaleFactor = doc.createElement("ScaleFactor");
              eleScaleFactor.setTextContent(TextFormat.formatDecimals(htp.getCk(), 12, true));
              eleHorizontalAdjustment.appendChild(eleScaleFactor);
            }
          }

          eleCoordinateSystem.appendChild(eleHorizontalAdjustment);

          // <VerticalAdjustment>
          tagVerticalTransformParameter vtp = cp.getVerticalParam();

          Element eleVerticalAdjustment = doc.createElement("VerticalAdjustment");
          {
            Element eleType = doc.createElement("Type");

            if (vtp.getMode() == VerticalMode.TYPE_VERTUCAL_NULL) {
              eleType.setTextContent("NoAdjustment");
            } else if (vtp.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
              eleType.setTextContent("InclinedPlane");
            } else {
              eleType.setTextContent(CoordSystemText.verticalName(vtp.getMode()));
            }
            eleVerticalAdjustment.appendChild(eleType);

            // Only the inclined-plane mode writes parameters. Every other vertical mode writes
            // just its type.
            switch (vtp.getMode()) {
              case TYPE_VERTUCAL_TGO:
              {
                tagVerticalBalancingParameter vb = vtp.getVerBalancing();

                Element eleOriginNorth = doc.createElement("OriginNorth");
                eleOriginNorth.setTextContent(TextFormat.formatDecimals(vb.getOrgN(), 6, true));
                eleVerticalAdjustment.appendChild(eleOriginNorth);

                Element eleOriginEast = doc.createElement("OriginEast");
                eleOriginEast.setTextContent(TextFormat.formatDecimals(vb.getOrgN(), 6, true));
                eleVerticalAdjustment.appendChild(eleOriginEast);

                Element eleSlopeNorthPerUnit = doc.createElement("SlopeNorthPerUnit");
                eleSlopeNorthPerUnit.setTextContent(TextFormat.formatDecimals(vb.getNorthSlope(), 10, true));
                eleVerticalAdjustment.appendChild(eleSlopeNorthPerUnit);

                Element eleSlopeEastPerUnit = doc.createElement("SlopeEastPerUnit");
                eleSlopeEastPerUnit.setTextContent(TextFormat.formatDecimals(vb.getEastSlope(), 10, true));
                eleVerticalAdjustment.appendChild(eleSlopeEastPerUnit);

                Element eleConstantAdjustment = doc.createElement("ConstantAdjustment");
                eleConstantAdjustment.setTextContent(TextFormat.formatDecimals(vb.getDH(), 6, true));
                eleVerticalAdjustment.appendChild(eleConstantAdjustment);
              } break;

              default:
                break;
            }
          }

          eleCoordinateSystem.appendChild(eleVerticalAdjustment);
        }

        eleEnvironment.appendChild(eleCoordinateSystem);

        // <TimeZone>
        Element eleTimeZone = doc.createElement("TimeZone");
        {
          Element eleZoneName = doc.createElement("ZoneName");
          eleZoneName.setTextContent(timeZone.getDisplayName());
          eleTimeZone.appendChild(eleZoneName);

          Element eleHoursToUTC = doc.createElement("HoursToUTC");
          eleHoursToUTC.setTextContent(
              TextFormat.formatWithPrecision(timeZone.getRawOffset() / 1000 / 3600.0, true));
          eleTimeZone.appendChild(eleHoursToUTC);
        }

        eleEnvironment.appendChild(eleTimeZone);
      }

      eleJobFile.appendChild(eleEnvironment);
      doc.appendChild(eleJobFile);

      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();

      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // This is a processor-specific property that sets a two-space indent. Transformers that do
      // not recognise it may throw.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

      // write to a temporary file first when the target is outside external storage
      String strFilePathName = filePathName;
      // Targets outside external storage are written to the cache directory under the same file
      // name and then moved. Any stale cache file with that name is deleted first.
      if (FileStorageUtils.isOutsideExternalStorage(filePathName)) {
        strFilePathName = ProjectManager.getInstance().getCacheDir() + "/" + new File(strFilePathName).getName();
        File fileTemp = new File(strFilePathName);
        if (fileTemp.exists()) {
          fileTemp.delete();
        }
      }

      transformer.transform(new DOMSource(doc), new StreamResult(strFilePathName));
      // Only a direct write notifies that the file was saved. The moved file relies on moveFile.
      if (!strFilePathName.equals(filePathName)) {
        FileStorageUtils.moveFile(strFilePathName, filePathName);
      } else {
        AppUtils.notifyFileSaved(filePathName);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }

    // Reports failure when the export was cancelled, even though the file has already been
    // written.
    return !cancelled;
  }
}
