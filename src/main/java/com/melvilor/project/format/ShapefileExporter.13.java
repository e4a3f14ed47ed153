package com.melvilor.project.format;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

import app.cad.element.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.LabeledPolyline;
import app.cad.element.PolygonElement;
import app.device.control.NetworkEventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.survey.record.PointRecord;

public class ShapefileExporter extends DataFormat {

    private boolean dirty = false;
    private String  lastPath = "";
    private boolean exportImages = false;
    private boolean cancelled = false;

    public boolean exportKmz(ArrayList<Long> arrayIndex, String fileName) {
        String kmzFileName = fileName;
        // The archive is built in the cache directory and moved to the target afterwards; any
        // stale cache copy is removed first.
        if (FileStorageUtils.isOutsideExternalStorage(fileName)) {
            kmzFileName = ProjectManager.getInstance().getCacheDir() + "/" + (new File(fileName)).getName();
            File file = new File(kmzFileName);
            if (file.exists()) file.delete();
        }

        String kmlFileName = ProjectManager.getInstance().getCacheDir() + "/doc.kml";
        if (!exportPointsKml(arrayIndex, kmlFileName)) return false;

        // Drops ".kml", so the photo folder is "<cache>/docmark".
        String imagePath = kmlFileName.substring(0, kmlFileName.length() - 4);

        ZipOutputStream zipOS = null;
        boolean bResult = false;
        try {
            // Reset before zipping so a cancel left from an earlier run does not stop this one.
            FileStorageUtils.zipCancelled = false;
            FileOutputStream out = new FileOutputStream(kmzFileName);
            zipOS = new ZipOutputStream(out);
            FileStorageUtils.addToZip(zipOS, "", new File(kmlFileName));
            if (exportImages) {
                exportPhotos(arrayIndex, kmlFileName);
                File imgDirectory = new File(imagePath + "mark");
                if (imgDirectory.exists()) {
                    File[] fileList = imgDirectory.listFiles();
                    if (null != fileList) {
                        for (int i = 0; i < fileList.length; i++) {
                            // The ".nomedia" marker is a folder flag, not a photo, so it stays out
                            // of the archive.
                            if (!fileList[i].getName().equals(".nomedia")) {
                                FileStorageUtils.addToZip(zipOS, "images/", fileList[i]);
                                if (FileStorageUtils.zipCancelled) break;
                            }
                        }
                    }
                }
                // delete temp mark folder
                File fileDirectory = new File(imagePath + "mark");
                FileStorageUtils.deleteRecursively(fileDirectory);
            }
            // Set after the loop, so a cancelled image loop still counts as success.
            bResult =  true;
        } catch (Exception e) {
        }

        if (zipOS != null) {
            try {
                // Close zip file;
                zipOS.finish();
                zipOS.close();
            } catch (Exception e) {
            }
        }

        // delete temp kml file;
        FileStorageUtils.deleteRecursively(new File(kmlFileName));

        if (bResult) {
            if (!kmzFileName.equals(fileName)) {
                // A direct write was already in place; only a file built in the cache needs
                // moving.
                FileStorageUtils.moveFile(kmzFileName, fileName);
            } else {
                AppUtils.notifyFileCreated(fileName);
            }
        }
        return bResult;
    }

    public boolean exportKml(ArrayList<Long> arrayIndex, String fileName, ArrayList<String> arrayPara, String szCoordinateGroup, boolean b2Dor3D) {
        // Strips the last four characters, assuming a three-letter extension such as ".shp";
        // "C:/out/site.shp" gives the base "C:/out/site". Names shorter than four characters
        // throw.
        String szShapeBaseName = fileName.substring(0, fileName.length() - 4);
        boolean bResult = false;

        // export CAD entity
        if (dirty) {
            String szLayerNames[] = null;
            // An empty or null layer list means every CAD layer is exported; otherwise only layers
            // whose names match an entry exactly are kept.
            if (!(lastPath == null || lastPath.isEmpty())) {
                szLayerNames = lastPath.split(",");
            }

            ArrayList<DxfLayer> listLayer = new ArrayList<DxfLayer>();
            for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
                DxfLayer currentLayer = CadDataManager.getInstance().getLayer(i);
                if (null != szLayerNames) {
                    for (int j=0; j<szLayerNames.length; ++j)
                        if (szLayerNames[j].equals(currentLayer.getName())) {
                            listLayer.add(currentLayer);
                            break;
                        }
                } else {
                    listLayer.add(currentLayer);
                }
            }

            ArrayList<LabeledPolyline> allPolylineByNoLabelLayer = new ArrayList<LabeledPolyline>();
            ArrayList<PolygonElement> allPolygonByNoLabelLayer = new ArrayList<PolygonElement>();

            // export entity list by labeled layer
            for (int i = 0; i < listLayer.size(); ++i) {
                DxfLayer currentLayer = listLayer.get(i);

                ArrayList<LabeledPolyline> polylineList = new ArrayList<LabeledPolyline>();
                ArrayList<PolygonElement> polygonList = new ArrayList<PolygonElement>();
                for (int k = 0; k < currentLayer.getEntityCount() && !cancelled; ++k) {
                    CadElement entity = currentLayer.getEntity(k);
                    if (entity instanceof PolygonElement) {
                        polygonList.add((PolygonElement) entity);
                    } else if (entity instanceof LabeledPolyline) {
                        polylineList.add((LabeledPolyline)entity);
                    }
                }
                if (currentLayer.getExtensions().size() > 0) {
                    if (polylineList.size() > 0 && !cancelled)
                        bResult = writeShapefile(polylineList, currentLayer.getExtensions(), szShapeBaseName,
                                currentLayer.getName().replace('/', '_') + (polygonList.size() > 0 ? "_Polyline" : ""), arrayPara, szCoordinateGroup, b2Dor3D);
                    if (polygonList.size() > 0 && !cancelled)
                        bResult = exportPolygonShapefile(polygonList, currentLayer.getExtensions(), szShapeBaseName,
                            currentLayer.getName().replace('/', '_') + (polylineList.size() > 0 ? "_Polygon" : ""), arrayPara, szCoordinateGroup, b2Dor3D);
                } else {
                    allPolylineByNoLabelLayer.addAll(polylineList);
                    allPolygonByNoLabelLayer.addAll(polygonList);
                }
            }

            // bResult holds only the result of the last write; an earlier failure is overwritten
            // by a later success.
            if (allPolylineByNoLabelLayer.size() > 0 && !cancelled)
                bResult = writeShapefile(allPolylineByNoLabelLayer, null, szShapeBaseName,
                    "Polyline", arrayPara, szCoordinateGroup, b2Dor3D);
            if (allPolygonByNoLabelLayer.size() > 0 && !cancelled)
                bResult = exportPolygonShapefile(allPolygonByNoLabelLayer, null, szShapeBaseName,
                    "Polygon", arrayPara, szCoordinateGroup, b2Dor3D);
        }

        // export point entity
        if (arrayIndex.size() <= 0) {
            // With no points, the result is that of the CAD export, or false if nothing was
            // written.
            return bResult;
        }
        String pszCsvRecord = "Latitude,Longitude,Altitude,x,y,h,UTCDate,UTCTime\r\n";
        TextFormat.setHeader(pszCsvRecord);

        ArrayList<PointRecord> pointList = new ArrayList<PointRecord>();
        ArrayList<String> labelList = new ArrayList<String>();

        int percentBackup = 0;
        for (int i = 0; (i < arrayIndex.size() && !cancelled); ++i) {
            // Points cover the 40 to 50 percent band of progress: with 20 points, i = 0 gives 40 +
            // 10/20 = 40 and the last gives 50. Only changes are posted.
            int percent = 40 + (i + 1) * 10 / arrayIndex.size();
            if (percentBackup != percent) {
                NetworkEventDispatcher.postPosition(percent);
                percentBackup = percent;
            }

            PointRecord pPointInfo = getProjectData().getPointById(arrayIndex.get(i));
            if (null != pPointInfo) {
                if (!labelList.contains(pPointInfo.getLabel()))
                    labelList.add(pPointInfo.getLabel());

                pointList.add(pPointInfo);
            }
        }

        // export point list by labeled layer
        for (int i=0; i < labelList.size() && !cancelled; ++i) {
            SlopeParams pLayer = getProjectData().getLayerOrNull(labelList.get(i), false);
            if (null != pLayer && pLayer.entities.size() > 0) {
                ArrayList<PointRecord> pArrayPoint = new ArrayList<PointRecord>();
                for (int j = 0; j < pointList.size(); j++) {
                    if (pLayer.name.equals(pointList.get(j).getLabel())) {
                        pArrayPoint.add(pointList.get(j));
                    }
                }
                if (pArrayPoint.size() > 0) {
                    bResult = exportPointShapefile(pArrayPoint, pLayer.entities, szShapeBaseName, pLayer.name, arrayPara, szCoordinateGroup, b2Dor3D);
                    // Points written to their labeled layer are dropped here so they are not
                    // written again with the leftover points below.
                    pointList.removeAll(pArrayPoint);
                }
            }
        }

        if (pointList.size() > 0) {
            // Leftover points go to a file named "Point" only when an earlier write succeeded;
            // otherwise a null name is passed and the base name alone is used.
            bResult = exportPointShapefile(pointList, null, szShapeBaseName, bResult ? "Point" : null, arrayPara, szCoordinateGroup, b2Dor3D);
        }

        // A cancel reports failure even if some files were already written.
        return cancelled ? false : bResult;
    }
}
