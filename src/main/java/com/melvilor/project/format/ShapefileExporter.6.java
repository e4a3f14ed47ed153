package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.format.GeoWriterFormat.KmlWriter;
import com.melvilor.project.format.GeoWriterFormat.KmlWriter.KmlPlacemark;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.PointRecord;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.LabeledPolyline;
import app.cad.element.PolygonElement;
import app.cad.element.Point3D;
import app.device.control.NetworkEventDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShapefileExporter extends DataFormat {

	private boolean enabled = true;
	private boolean exportLines = false;
	private String lastPath = "";
	private int exportMode = 0;
	private boolean m_bBreakRequest = false;
	
	private boolean exportPointsGeoJson(ArrayList<Long> vPointSelect, String strPath, String strCoord) {
		SafeFileWriter safeWriter = new SafeFileWriter(strPath);
		// The export stops if the target already exists or cannot be opened. No partial file is
		// written in that case.
		if (safeWriter.exists2() || !safeWriter.openForWrite()) {
			return false;
		}
		
		try {
			JSONObject geoJsonObject = new JSONObject();
			geoJsonObject.put("type", "FeatureCollection");
			geoJsonObject.put("name", ProjectManager.getInstance().getProjectName());

			JSONArray geoFeaturesArray = new JSONArray();
			
			int nPos = 0;
			for (int i = 0; i < vPointSelect.size() && !m_bBreakRequest; i++) {
				// Progress is posted only when the whole percentage changes, so 1000 points send
				// about 100 events instead of 1000. (i + 1) makes the last point report exactly
				// 100.
				if (nPos != (i + 1) * 100 / vPointSelect.size()) {
					nPos = (i + 1) * 100 / vPointSelect.size();
					NetworkEventDispatcher.postPosition(nPos);
				}

				PointRecord pointData = this.getProjectData().getPointById(vPointSelect.get(i));

				// 获得数据
				if (pointData == null) {
					continue;
				}

				tagBLHCoord pt84 = pointData.getBlhCoord();

				JSONObject geoFeaturePointObject = new JSONObject();
				geoFeaturePointObject.put("type", "Feature");
				
				JSONObject geoPointObject = new JSONObject();
				geoPointObject.put("type", "Point");

				JSONArray coordinatesArray = new JSONArray();
				// GeoJSON positions are ordered longitude, latitude, altitude.
				coordinatesArray.put(pt84.getLongitude());
				coordinatesArray.put(pt84.getLatitude());
				coordinatesArray.put(pt84.getAltitude());
				geoPointObject.put("coordinates", coordinatesArray);
				
				geoFeaturePointObject.put("geometry", geoPointObject);
				
				JSONObject geoPointPropertiesObject = new JSONObject();
				geoPointPropertiesObject.put("ptName", pointData.name);
				geoPointPropertiesObject.put("code", pointData.code);
				geoPointPropertiesObject.put("collectTime", pointData.getTime().toString());
				geoPointPropertiesObject.put("remark", pointData.attribute);
				
				geoFeaturePointObject.put("properties", geoPointPropertiesObject);
				
				geoFeaturesArray.put(geoFeaturePointObject);
			}

			geoJsonObject.put("features", geoFeaturesArray);
			// The whole collection is built in memory and written in one call; strCoord is used as
			// the output charset.
			safeWriter.writeStringWithCharset(geoJsonObject.toString(2), strCoord);
		}
		catch (Exception e) {
			// Any failure while building or writing is treated as a cancel, so the partial output
			// is discarded below. It also leaves m_bBreakRequest set for later exports on this
			// instance.
			m_bBreakRequest = true;
		}

		if (m_bBreakRequest) {
			safeWriter.discard();
		} else {
			safeWriter.commit();
		}
		return !m_bBreakRequest;
	}

    private boolean exportPointLayer(ArrayList<Long> vPointSelect, String strPath) {
        // For external paths write to the cache first, then move the file to the destination.
        String shpWorkPath = strPath;
        // Paths outside external storage are written in the cache directory and moved afterwards.
        // A stale cache file with the same name is removed first so it is never mixed into the new
        // output.
        if (FileStorageUtils.isOutsideExternalStorage(strPath)) {
            String cacheName = new File(strPath).getName();
            shpWorkPath = ProjectManager.getInstance().getCacheDir() + "/" + cacheName;
            File cacheFile = new File(shpWorkPath);
            if (cacheFile.exists()) cacheFile.delete();
        }

        try {
            // first pass: find extent
            double minLat = 1e10, maxLat = -1e10;
            double minLon = 1e10, maxLon = -1e10;

            for (int i = 0; i < vPointSelect.size(); i++) {
                // A cancel during the extent scan returns false before any file is created, so
                // there is nothing to clean up.
                if (m_bBreakRequest) return !m_bBreakRequest;
                PointRecord pd = this.getProjectData().getPointById(vPointSelect.get(i));
                if (pd == null) continue;
                tagBLHCoord pt = pd.getBlhCoord();
                minLat = Math.min(minLat, pt.getLatitude());
                maxLat = Math.max(maxLat, pt.getLatitude());
                minLon = Math.min(minLon, pt.getLongitude());
                maxLon = Math.max(maxLon, pt.getLongitude());
            }

            // second pass: write
            GeoWriterFormat.GeoWriter writer =
                new GeoWriterFormat.GeoWriter(shpWorkPath, "gnss", false,
                        minLat, maxLat, minLon, maxLon);
            writer.writeHeader();

            GeoWriterFormat.GeoLayerWriter layerWriter = writer.getLayerWriter();
            String shpName = new File(strPath).getName();
            // The layer name is the file name without its extension; "pts.shp" gives "pts". A name
            // that starts with a dot keeps its full text because indexOf must be above 0.
            if (shpName.indexOf('.') > 0) shpName = shpName.substring(0, shpName.lastIndexOf('.'));
            if (!shpName.isEmpty()) layerWriter.setName(shpName);
            layerWriter.begin();

            GeoWriterFormat.GeoLayer layer = layerWriter.getLayer();

            int nPos = 0;
            for (int i = 0; i < vPointSelect.size() && !m_bBreakRequest; i++) {
                if (nPos != (i + 1) * 100 / vPointSelect.size()) {
                    nPos = (i + 1) * 100 / vPointSelect.size();
                    NetworkEventDispatcher.postPosition(nPos);
                }
                PointRecord pd = this.getProjectData().getPointById(vPointSelect.get(i));
                if (pd == null) continue;
                tagBLHCoord pt = pd.getBlhCoord();
                layer.addPoint(pt.getLatitude(), pt.getLongitude());
                GeoWriterFormat.GeoFeature feat = layer.getLastPoint();
                // Elevation is stored in the project's display unit, but latitude and longitude
                // stay in degrees.
                feat.setElevation(getUnitType().convertFromMeters(pt.getAltitude()));
                // Record times are turned into ISO-8601 UTC form by replacing the space with "T"
                // and adding "Z".
                feat.setTime(pd.getTime().toString().replace(" ", "T") + "Z");
            }
            writer.close();

        } catch (Exception e) {
            return false;
        }

        // The work file is deleted on cancel, even when it is the final destination.
        if (m_bBreakRequest) {
            try { new File(shpWorkPath).delete(); } catch (Exception ignored2) {}
        } else if (!shpWorkPath.equals(strPath)) {
            // Copy from cache to the external destination
            FileStorageUtils.moveFile(shpWorkPath, strPath);
        } else {
            AppUtils.notifyFileCreated(strPath);
        }
        return !m_bBreakRequest;
    }

	private boolean exportLinesGeoJson(String strPath, String strCoord) {
		ArrayList<LabeledPolyline> vPolyline = new ArrayList<>();

		String strLayName = lastPath;
		// 导出所有图层
		if (strLayName != null && !strLayName.isEmpty()) {
		}

		ArrayList<DxfLayer> cadLayerArray = new ArrayList<>();
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
			final DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);

			cadLayerArray.add(cadLayer);
		}

		for (int i = 0; i < cadLayerArray.size(); i++) {
			final DxfLayer cadLayer = cadLayerArray.get(i);

			int nObjectNum = cadLayer.getObjectCount();
			// A cancel stops the scan of the current layer only; later layers are still scanned.
			for (int j = 0; j < nObjectNum && !m_bBreakRequest; ++j) {
				final CadElement element = cadLayer.getObject(j);

				if (element instanceof PolygonElement) {
					vPolyline.add((PolygonElement) element);
				} else if (element instanceof LabeledPolyline) {
					vPolyline.add((LabeledPolyline) element);
				}
			}
		}

		// Returns false without creating a file when no polygon or labelled polyline exists.
		if (vPolyline.size() <= 0) {
			return false;
		}

		SafeFileWriter safeWriter = new SafeFileWriter(strPath);
		if (safeWriter.exists2() || !safeWriter.openForWrite()) {
			return false;
		}

		UnitType unittype = getUnitType();
		try {
			// Each feature is written as its own JSON line ending in CRLF, not as a single
			// FeatureCollection.
			for (int i = 0; i < vPolyline.size(); i++) {
				final LabeledPolyline polyline = vPolyline.get(i);

				JSONObject jsonObjectGeo = new JSONObject();

				if(polyline.isClosed()) {
					jsonObjectGeo.put("type", "MultiPolygon");
				}
				else
				{
					jsonObjectGeo.put("type", "MultiPolyline");
				}
				
				JSONArray jsonArrayCoordinates = new JSONArray();
				JSONArray jsonArrayPart = new JSONArray();
				
				JSONArray jsonArrayLine = new JSONArray();
				for (int j = 0; j < polyline.getPointCount(); ++j) {
					Point3D coord = (Point3D) polyline.getPoint(j);
					
					JSONArray coordinate = new JSONArray();
					// The coordinate pairs are north, east in plane units, not longitude/latitude.
					coordinate.put(unittype.convertFromMeters(coord.north));
					coordinate.put(unittype.convertFromMeters(coord.east));
					jsonArrayLine.put(coordinate);
				}
				jsonArrayPart.put(jsonArrayLine);
				jsonArrayCoordinates.put(jsonArrayPart);
				jsonObjectGeo.put("coordinates", jsonArrayCoordinates);

				JSONObject jsonObjectProp = new JSONObject();
				jsonObjectProp.put("name", polyline.getName());
				jsonObjectProp.put("code", polyline.getCode());
				jsonObjectGeo.put("properties", jsonObjectProp);

				safeWriter.writeStringWithCharset(jsonObjectGeo.toString() + "\r\n", strCoord);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (m_bBreakRequest) {
			safeWriter.discard();
		} else {
			safeWriter.commit();
		}
		return !m_bBreakRequest;
	}

	private boolean exportPointsKml(ArrayList<Long> vPointSelect, String strPath) {
        // For external paths write to the cache first, then move the file to the destination.
        String kmlWorkPath = strPath;
        if (FileStorageUtils.isOutsideExternalStorage(strPath)) {
            String cacheName = new File(strPath).getName();
            kmlWorkPath = ProjectManager.getInstance().getCacheDir() + "/" + cacheName;
            File cacheFile = new File(kmlWorkPath);
            if (cacheFile.exists()) cacheFile.delete();
        }

		KmlWriter kmlWriter = new KmlWriter();

		try {
			if (!kmlWriter.open(kmlWorkPath, true)) {
				return false;
			}

			int nPos = 0;
			if (enabled) {
				// export points
				if (vPointSelect.size() > 0) {
					kmlWriter.beginFolder("Point");

					UnitType unittype = getUnitType();

					for (int i = 0; i < vPointSelect.size() && !m_bBreakRequest; i++) {
						// Points take only the first half of the bar (0..50) because polylines may
						// follow; with 200 points, i = 99 gives 100*50/200 = 25.
						if (nPos != (i + 1) * 50 / vPointSelect.size()) {
							nPos = (i + 1) * 50 / vPointSelect.size();
							NetworkEventDispatcher.postPosition(nPos);
						}

						PointRecord pointData = this.getProjectData().getPointById(vPointSelect.get(i));

						// 获得数据
						if (pointData == null) {
							continue;
						}

						KmlPlacemark p = kmlWriter.new KmlPlacemark();

						// Ampersands are escaped by hand because the name goes into KML text as it
						// is. The description is a table that is already entity-encoded.
						p.setName(pointData.name.replace("&", "&amp;"));

						// construct remark from first
						String strExtData = TextFormat.format2("&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;", AppUtils.getStringRes(R.string.string_code).replace("&", "&amp;"), pointData.code.replace("&", "&amp;"));

						// N E
						tagNEhCoord pt84 = pointData.getNeCoord();
						strExtData +=
								TextFormat.format2(
										"&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;",
                                        AppUtils.getStringRes(R.string.string_n),
                                        TextFormat.formatFixed(unittype.convertFromMeters(pt84.getNorth()), getPrecision()) + unittype.getSymbol());
						strExtData +=
								TextFormat.format2(
										"&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;",
                                        AppUtils.getStringRes(R.string.string_e),
                                        TextFormat.formatFixed(unittype.convertFromMeters(pt84.getEast()), getPrecision()) + unittype.getSymbol());
						strExtData +=
								TextFormat.format2(
										"&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;",
                                        AppUtils.getStringRes(R.string.string_h),
                                        TextFormat.formatFixed(unittype.convertFromMeters(pt84.getHeight()), getPrecision()) + unittype.getSymbol());
						strExtData = TextFormat.format2("&lt;table&gt;%s&lt;/table&gt;", strExtData);

						p.setDescription(strExtData);

						p.beginCoordinates();

						tagBLHCoord pos = pointData.getBlhCoord();

						p.addPoint(pos);

						kmlWriter.addPlacemark(p);
					}

					kmlWriter.endFolder();
				}
			}

			// export line
			if (exportLines) {
				// export selected layer
				String[] layerList = null;
				// lastPath is read as a comma-separated list of layer names. If it is empty, every
				// non-empty layer is exported.
				if (lastPath != null && !lastPath.isEmpty()) {
					layerList = lastPath.split(",");
				}

				ArrayList<DxfLayer> cadLayerArray = new ArrayList<>();
				for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
					DxfLayer layer = CadDataManager.getInstance().getLayer(i);
					if (layer.getObjectCount() > 0) {
						// 过滤指定图层, 或者导出所有图层
						if (layerList != null) {
							for (int j = 0; j < layerList.length; j++) {
								if (layerList[j].equals(layer.getName())) {
									cadLayerArray.add(layer);
									break;
								}
							}
						} else {
							cadLayerArray.add(layer);
						}
					}
				}

				ArrayList<CadPolylineEntity> vPolyline = new ArrayList<>();
				for (int i = 0; i < cadLayerArray.size(); i++) {
					DxfLayer cadLayer = cadLayerArray.get(i);

					int nObjectNum = cadLayer.getObjectCount();
					for (int j = 0; j < nObjectNum; ++j) {
						CadElement element = cadLayer.getObject(j);
						if (element instanceof CadPolylineEntity) {
							CadPolylineEntity polyline = (CadPolylineEntity) element;

							// 获取参考元素
							if (polyline instanceof CadPolylineElement) {
								// A CadPolylineElement wraps another entity; its reference entity
								// is exported instead, and entries whose reference is null are
								// dropped.
								polyline = (CadPolylineEntity) ((CadPolylineElement) polyline).getReferenceEntity();
							}

							if (polyline != null) {
								vPolyline.add(polyline);
							}
						}
					}
				}

				// 导出线数据
				if (vPolyline.size() > 0) {
					kmlWriter.beginFolder("Polyline");

					// 写入各个线要素

					for (int i = 0; i < vPolyline.size() && !m_bBreakRequest; i++) {
						// The line phase maps progress onto 51..100, after the point phase's
						// 0..50; with 4 polylines and i = 1 the value is 2*50/4 + 50 = 75.
						if (nPos != (i + 1) * 50 / vPolyline.size() + 50) {
							nPos = (i + 1) * 50 / vPolyline.size() + 50;
							NetworkEventDispatcher.postPosition(nPos);
						}

						CadPolylineEntity pl = vPolyline.get(i);

						KmlPlacemark p = kmlWriter.new KmlPlacemark();

						p.setGeometryType(pl.isClosed() ? 2 : 1);

						// set name and description
						if (pl.hasLabel()) {
							String strName = pl.getName();
							String strDescription = pl.getCode();
							p.setName(strName.replace("&", "&amp;"));
							p.setDescription(strDescription.replace("&", "&amp;"));
						}

						p.beginCoordinates();

						for (int j = 0; j < pl.getPointCount(); j++) {
							// CAD坐标
							if (j + 1 == pl.getPointCount() && pl.isClosed()) {
								break;
							}

							Point3D crdCad = (Point3D) pl.getPoint(j);

							// 还原为当前椭球的大地坐标
							p.addPoint(CoordSystemSetting.getInstance().nehToBlh(crdCad.east, crdCad.north, crdCad.height));
						}

						kmlWriter.addPlacemark(p);
					}

					kmlWriter.endFolder();
				}
			}

			kmlWriter.close();
		} catch (Exception e) {
			// On any failure the work file is deleted and false is returned, whatever
			// m_bBreakRequest says.
			try { new File(kmlWorkPath).delete(); } catch (Exception ignored2) {}
			return false;
		}

		// Copy from cache to the external destination if needed.
		if (m_bBreakRequest) {
			try { new File(kmlWorkPath).delete(); } catch (Exception ignored2) {}
		} else if (!kmlWorkPath.equals(strPath)) {
			FileStorageUtils.moveFile(kmlWorkPath, strPath);
		} else {
			AppUtils.notifyFileCreated(strPath);
		}
		return !m_bBreakRequest;
	}

	private boolean exportPhotos(ArrayList<Long> vPointSelect, String strPath) {
        // ── Collect photos into a "<target>mark" folder next to the target ───────

        // Strip any extension and append "mark" to get the folder path
        String baseTarget  = (strPath.indexOf('.') > 0) ? strPath.substring(0, strPath.lastIndexOf('.')) : strPath;
        String markFolderPath = baseTarget + "mark";

        // Resolve / create the destination folder
        com.github.quaveto.libaums.fs.UsbFile targetUsbDir = null;

        // On USB the folder is resolved or created but never cleared. Locally an existing folder
        // is deleted first, so older photos do not remain.
        if (UsbFileUtils.isUsbPath(markFolderPath)) {
            targetUsbDir = UsbFileUtils.resolveUsbPath(markFolderPath, true);
        } else {
            File targetDir = new File(markFolderPath);
            if (targetDir.exists()) {
                FileStorageUtils.deleteRecursively(targetDir);
            }
            FileStorageUtils.ensureDirectory(markFolderPath);

            // Create a .nomedia to prevent gallery scanning
            File nomedia = new File(markFolderPath + "/.nomedia");
            if (!nomedia.exists()) {
                try { nomedia.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        // Optional name prefix
        String strNamePrefix = "";
        // Mode 1 puts the project name in front of every file. Mode 2 replaces the prefix with
        // each point's date, such as "20240105_", inside the loop.
        if (exportMode == 1) {
            strNamePrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
        }

        // Copy images for each selected point
        int nPos = 0;
        for (int i = 0; i < vPointSelect.size() && !m_bBreakRequest; i++) {
            if (nPos != (i + 1) * 100 / vPointSelect.size()) {
                nPos = (i + 1) * 100 / vPointSelect.size();
                NetworkEventDispatcher.postPosition(nPos);
            }

            PointRecord pointData = this.getProjectData().getPointById(vPointSelect.get(i));
            if (pointData == null) continue;

            // date prefix
            if (exportMode == 2) {
                tagDateTime t = pointData.getTime();
                strNamePrefix = TextFormat.format2("%d%02d%02d_", t.getYear(), t.getMonth(), t.getDay());
            }

            // Local continuous shooting photos
            boolean pic1 = false;
            // Numbered burst shots 9 down to 2 are copied first so pic1 is known before the main
            // photo is handled; if any exists, the main photo is renamed "-1" to sit in the same
            // numbered series.
            for (int n = 9; n >= 2; n--) {
                String strFileName = TextFormat.format2("%s/%s_%d.jpg",
                        ProjectManager.getInstance().getProjectImagesDir(),
                        ProjectManager.getInstance().getImageBaseName(pointData.pointNumber), n);
                if (new File(strFileName).exists()) {
                    if (targetUsbDir != null) {
                        String destName = TextFormat.format2("%s/%s%s-%d.jpg",
                                markFolderPath, strNamePrefix,
                                pointData.name.replace('/', '_'), n);
                        UsbFileUtils.copyFileToUsb(new File(strFileName), targetUsbDir, destName);
                    } else {
                        FileStorageUtils.copyFileByPath(strFileName,
                                TextFormat.format2("%s/%s%s-%d.jpg", markFolderPath, strNamePrefix,
                                        pointData.name.replace('/', '_'), n));
                    }
                    pic1 = true;
                }
            }

            // Main photo, numbered 1 when continuous photos exist
            String strFileName0 = TextFormat.format2("%s/%s.jpg",
                    ProjectManager.getInstance().getProjectImagesDir(),
                    ProjectManager.getInstance().getImageBaseName(pointData.pointNumber));
            if (new File(strFileName0).exists()) {
                if (targetUsbDir != null) {
                    if (!pic1) {
                        String destName = TextFormat.format2("%s/%s%s.jpg",
                                markFolderPath, strNamePrefix, pointData.name.replace('/', '_'));
                        UsbFileUtils.copyFileToUsb(new File(strFileName0), targetUsbDir, destName);
                    } else {
                        String destName = TextFormat.format2("%s/%s%s-%d.jpg",
                                markFolderPath, strNamePrefix,
                                pointData.name.replace('/', '_'), 1);
                        UsbFileUtils.copyFileToUsb(new File(strFileName0), targetUsbDir, destName);
                    }
                } else {
                    if (!pic1) {
                        FileStorageUtils.copyFileByPath(strFileName0,
                                TextFormat.format2("%s/%s%s.jpg", markFolderPath, strNamePrefix,
                                        pointData.name.replace('/', '_')));
                    } else {
                        FileStorageUtils.copyFileByPath(strFileName0,
                                TextFormat.format2("%s/%s%s-%d.jpg", markFolderPath, strNamePrefix,
                                        pointData.name.replace('/', '_'), 1));
                    }
                }
            }
        }

        // Remove the folder if the user cancelled and it is not on USB
        if (m_bBreakRequest && targetUsbDir == null) {
            FileStorageUtils.deleteRecursively(new File(markFolderPath));
        }

		return !m_bBreakRequest;
	}
}
