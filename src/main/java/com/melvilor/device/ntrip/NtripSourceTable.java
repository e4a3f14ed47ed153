/*
 * Keeps the NTRIP mount point list, and the source-table text it was built from, in a lazily
 * created shared instance. Data comes either as a byte stream through feedData, which splits it
 * into lines for parseLine, or from MountPointList.dat in the config directory through
 * loadFromFile. That file holds either a line-based table or one comma-separated record starting
 * with "@GNSS". saveToFile writes the accumulated sourceTable text back. getSortedMountPoints
 * copies the list, fills each entry's distance from the receiver's current position and orders the
 * copy by the effective sort mode.
 */
package com.melvilor.device.ntrip;

import app.device.control.EventDispatcher;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NtripSourceTable {

	/**
	 * Becomes true once any added mount point has a nonzero latitude or longitude, and is cleared
	 * only by reset. It gates distance sorting and isDistanceValid.
	 */
	private boolean hasCoordinates;
	private String sourceTable;
	/**
	 * 1 sorts by name ascending, 2 by name descending and 3 by distance. Any other value leaves
	 * insertion order.
	 */
	private int sortMode = 1;

	public static NtripSourceTable getInstance() {
		if (instance == null) {
			instance = new NtripSourceTable();
		}
		return instance;
	}
	
	public void reset() {
		hasCoordinates = false;
		sourceTable = "";
		mountPoints.clear();
	}

	public NtripSourceTable() {
		hasCoordinates = false;
		sourceTable = "";
		mountPoints = new ArrayList<MountPoint2>();
		lineBuffer = new ByteBufferReader();
	}

	public boolean loadFromFile() {
		// reset runs first, so a load replaces the list instead of appending to it. The result is
		// false only when the file cannot be opened. An empty file yields an empty list and true.
		reset();

		SafeFileWriter file = new SafeFileWriter(ProjectManager.getInstance().getConfigDir() + "/MountPointList.dat");
		if (!file.openForRead()) {
			return false;
		}

		byte[]				buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (;;) {
			int length = file.read(buffer);
			if (-1 == length) {
				break;
			}

			baos.write(buffer, 0, length);
		}
		file.commit();

		String lines = new String(baos.toByteArray());
		// This branch is needed because parseLine skips lines starting with "@", so a saved
		// "@GNSS" record would otherwise load nothing.
		if (0 == lines.indexOf("@GNSS")) {
			parseSourceTable(lines);
		} else {
			String[] savedLines = lines.split("\\r?\\n");
			for (int nIndex = 0; nIndex < savedLines.length; ++nIndex) {
				parseLine(savedLines[nIndex]);
			}
		}

		return true;
	}

	public boolean saveToFile() {
		SafeFileWriter file = new SafeFileWriter(ProjectManager.getInstance().getConfigDir() + "/MountPointList.dat");

		// Any existing file is deleted first, then sourceTable is written verbatim. The result is
		// false only if opening for write fails.
		if (file.exists()) {
			file.deleteFile();
		}

		if (!file.openForWrite()) {
			return false;
		}

		file.writeString(sourceTable);

		file.commit();

		return true;
	}

	/**
	 * latitude and longitude stay 0 when the source line carries no position. distance is filled
	 * only by getSortedMountPoints and is roughly kilometres.
	 */
	public class MountPoint2 {
		public String name = "";
		public float  latitude = 0.0f;
		public float  longitude = 0.0f;

		public float distance = 0.0f;
	}

	private static NtripSourceTable instance = null;

	private ByteBufferReader lineBuffer;

	Comparator<MountPoint2>	nameAscComparator = new Comparator<MountPoint2>() {
		public int compare(MountPoint2 p1, MountPoint2 p2) {
			return p1.name.compareTo(p2.name);
		}
	};

	Comparator<MountPoint2>	nameDescComparator = new Comparator<MountPoint2>() {
		public int compare(MountPoint2 p1, MountPoint2 p2) {
			return p2.name.compareTo(p1.name);
		}
	};

	/**
	 * Distances within 0.00001 compare equal. Entries without a usable position all get 10000000,
	 * so they tie with each other and sort after real distances.
	 */
	Comparator<MountPoint2> distanceComparator = new Comparator<MountPoint2>() {
		public int compare(MountPoint2 p1, MountPoint2 p2) {
			if (Math.abs(p1.distance - p2.distance) < 0.00001) {
				return 0;
			} else
				return p1.distance > p2.distance ? 1 : -1;
		}
	};

	private List<MountPoint2> mountPoints;

	/**
	 * A null point or a null name is ignored, and duplicate names are kept. For example, latitude
	 * 0 and longitude 0.5 sum to 0.5, above the threshold, so hasCoordinates turns true.
	 */
	public void addMountPoint(MountPoint2 mountPoint) {
		if (null == mountPoint || null == mountPoint.name) {
			return;
		}

		if (!hasCoordinates && (Math.abs(mountPoint.latitude) + Math.abs(mountPoint.longitude)) > 0.00000001) {
			hasCoordinates = true;
		}

		mountPoints.add(mountPoint);
	}

	public void addSourceName(String strName) {
		MountPoint2 mountPoint = new MountPoint2();
		mountPoint.name = strName;

		addMountPoint(mountPoint);
	}

	public MountPoint2 getMountPoint(int nIndex) {
		return mountPoints.get(nIndex);
	}

	public ArrayList<MountPoint2> getSortedMountPoints() {
		if (getCount() <= 0) {
			return new ArrayList<MountPoint2>();
		}

		// The copy holds the same MountPoint2 objects, so the distances written below also change
		// the stored entries.
		ArrayList<MountPoint2> mountPointSortedList = new ArrayList<MountPoint2>();
		for (int nIndex = 0; nIndex < mountPoints.size(); ++nIndex) {
			mountPointSortedList.add(mountPoints.get(nIndex));
		}

		// Without a connected device or a valid fix, every entry gets the 10000000 sentinel.
		if (!DeviceConnectionManager.getInstance().isConnected() || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID) {
			for (int nIndex = 0; nIndex < mountPointSortedList.size(); ++nIndex) {
				mountPointSortedList.get(nIndex).distance = 10000000.0f;
			}
		}
		else {
			double[] currentX = { 0.0 };
			double[] currentY = { 0.0 };
			double[] currentZ = { 0.0 };
			double[] currentL = { 0.0 };
			double[] currentB = { 0.0 };
			double[] currentH = { 0.0 };
			GeoMath.blhToXyzWgs84(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(), 0.0, currentX, currentY, currentZ);

			for (int nIndex = 0; nIndex < mountPointSortedList.size(); ++nIndex) {
				MountPoint2 mountPoint = mountPointSortedList.get(nIndex);
				
				if (Math.abs(mountPoint.latitude) + Math.abs(mountPoint.longitude) < 0.00000001) {
					mountPoint.distance = 10000000.0f;
					continue;
				}
				
				// currentL, currentB and currentH receive this mount point's XYZ output, not its
				// latitude, longitude or height.
				GeoMath.blhToXyzWgs84(mountPoint.latitude, mountPoint.longitude, 0.0, currentL, currentB, currentH);
				// The straight-line distance between the two XYZ points is scaled by 0.001, so
				// points 3000 units apart give 3.0.
				mountPoint.distance = (float)(Math.sqrt(
						Math.pow(currentL[0] - currentX[0], 2) + 
						Math.pow(currentB[0] - currentY[0], 2) + 
						Math.pow(currentH[0] - currentZ[0], 2)) 
						* 0.001);
			}
		}

		switch (getSortMode()) {
		case 1:
			Collections.sort(mountPointSortedList, nameAscComparator);
			break;

		case 2:
			Collections.sort(mountPointSortedList, nameDescComparator);
			break;

		case 3:
			Collections.sort(mountPointSortedList, distanceComparator);
			break;
		}

		return mountPointSortedList;
	}

	public int getCount() {
		return mountPoints.size();
	}

	public int getSortMode() {
		// Distance mode 3 falls back to name ascending when no mount point has coordinates.
		return (!hasCoordinates && sortMode == 3) ? 1 : sortMode;
	}
	
	public boolean isDistanceValid() {
		if (!DeviceConnectionManager.getInstance().isConnected() || LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID) {
			return false;
		}
		return hasCoordinates;
	}

	public void parseSourceTable(String lines) {
		// Text after the first '*' is dropped, and at least five comma fields are needed. For
		// "a,b,c,d,M1|M2" the names M1 and M2 are added. reset runs either way, so a short record
		// leaves an empty list and an empty sourceTable.
		int index = lines.indexOf("*");

		if (-1 != index) {

			lines = lines.substring(0, index);
		}

		reset();

		String[] mountPointList = lines.split(",");
		if (mountPointList.length > 4) {
			String[] mountPointItems = mountPointList[4].split("\\|");
			for (int m = 0; m < mountPointItems.length; ++m) {
				addSourceName(mountPointItems[m]);
			}
			sourceTable = lines;
		}
	}

	public void parseLine(String line) {
		if (null == line) {
			return;
		}

		if (0 == line.length()) {
			return;
		}

		// Lines starting with '@' or '$' are neither parsed nor kept in sourceTable.
		if (line.startsWith("@") || line.startsWith("$")) {
			return;
		}

		// A header starts a fresh list, and the ICY variant is normalised so the stored text
		// always has the plain header.
		if (-1 != line.indexOf("SOURCETABLE 200 OK") || -1 != line.indexOf("SOURCETABLE ICY 200 OK")) {
			// 初始化
			reset();
			line = "SOURCETABLE 200 OK";
		}

		if (-1 != line.indexOf("STR;")) {
			String[] lineItems = line.split(";");
			// Field 1 is the name. Fields 9 and 10 are read as latitude and longitude only when
			// more than ten fields exist, otherwise they stay 0.
			if (lineItems.length >= 2) {
				MountPoint2 mountPoint = new MountPoint2();
				mountPoint.name = lineItems[1];

				if (lineItems.length > 10) {
					mountPoint.latitude = (float) GeoMath.parseDouble(lineItems[9]);
					mountPoint.longitude = (float) GeoMath.parseDouble(lineItems[10]);
				}

				addMountPoint(mountPoint);
			}
		} else if (-1 != line.indexOf("ENDSOURCETABLE")) {
			// The list event is posted, and the end line is still appended to sourceTable below.
			EventDispatcher.postMountPointList(true);
		}

		sourceTable += line + "\r\n";
	}

	public void feedData(int length, byte[] buffer) {
		// Every complete line lineBuffer yields is parsed in turn. reset does not clear
		// lineBuffer.
		lineBuffer.append(buffer, length);
		
		for (;;) {
			String line = lineBuffer.readLine();
			if (null == line) {
				break;
			}

			parseLine(line);
		}
	}

	public void setSortMode(int nSortType) {
		sortMode = nSortType;
	}
}
