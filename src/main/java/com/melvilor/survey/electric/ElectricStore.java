package com.melvilor.survey.electric;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * The project's tower stations (pile distances per tower), one per line in ElectricStation.ini
 * under the project's config folder, as the excavation line library keeps its lines.
 */
public class ElectricStore {
	private static ElectricStore instance = null;

	private ArrayList<Station> stations = new ArrayList<Station>();

	public static ElectricStore getInstance() {
		if (instance == null) {
			instance = new ElectricStore();
		}
		return instance;
	}

	private String getFilePath() {
		return ProjectManager.getInstance().getConfigDir() + "/ElectricStation.ini";
	}

	/** The station kept for this tower point (same name and position), or null. */
	public Station findItem(PointEntity point) {
		for (int i = 0; i < stations.size(); i++) {
			if (stations.get(i).getCenterPoint().isSameAs(point)) {
				return stations.get(i);
			}
		}
		return null;
	}

	/** Replaces the station of the same tower point or appends it, then saves the store. */
	public void addOrUpdate(Station station) {
		Station stored = findItem(station.getCenterPoint());
		if (stored == null) {
			stations.add(station);
		} else if (stored != station) {
			stations.set(stations.indexOf(stored), station);
		}
		save();
	}

	/** The list is cleared first, so a missing file leaves the store empty. */
	public void load() {
		stations.clear();
		String strFilePath = getFilePath();
		if (!new File(strFilePath).exists()) {
			return;
		}

		InputStreamReader inputStreamReader = BomDetectingReader.openReader(strFilePath, "UTF-8");
		if (null == inputStreamReader) {
			return;
		}

		BomDetectingReader reader = new BomDetectingReader(inputStreamReader);
		String strLine;
		while ((strLine = reader.readLine()) != null) {
			if (strLine.isEmpty()) {
				continue;
			}
			Station station = new Station();
			if (station.parse(strLine)) {
				stations.add(station);
			}
		}
		reader.close();
	}

	public void save() {
		String strFilePathName = getFilePath();
		SafeFileWriter writer = new SafeFileWriter(strFilePathName + ".temp");
		if (!writer.openForWrite())
			return;

		for (int i = 0; i < stations.size(); i++) {
			writer.writeStringWithCharset(StringUtils.format2("%s\r\n", stations.get(i).toString()), "UTF-8");
		}

		writer.saveAs(strFilePathName);
	}
}
