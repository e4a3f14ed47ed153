package app.core.device.event;

/**
 * A point the total station reports from its own memory (the station read back after the station
 * read command): its name, north, east and height, and the instrument height set with it. The TPS
 * orientation setup page takes it as the station.
 */
public class PointDataEvent
{
	protected String pointName;
	protected double north;
	protected double east;
	protected double height;
	protected double stationHeight;

	public PointDataEvent(String pointName, double north, double east, double height, double stationHeight) {
		this.pointName = pointName;
		this.north = north;
		this.east = east;
		this.height = height;
		this.stationHeight = stationHeight;
	}

	public String getPointName() {
		return pointName;
	}

	public double getNorth() {
		return north;
	}

	public double getEast() {
		return east;
	}

	public double getHeight() {
		return height;
	}

	public double getStationHeight() {
		return stationHeight;
	}
}
