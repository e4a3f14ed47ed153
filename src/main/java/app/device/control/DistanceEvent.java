package app.device.control;

/**
 * A laser or EDM distance reading with its status.
 */
public class DistanceEvent
{
	protected double distance;
	protected int status;
	protected double left;
	protected double top;
	protected double right;
	protected double bottom;
	protected String note;

	public DistanceEvent(double distance) {
		this.distance = distance;
	}

	public DistanceEvent(int status, double left, double top, double right, double bottom) {
		this.status = status;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public DistanceEvent(int status, double distance, String note) {
		this.status = status;
		this.distance = distance;
		this.note = note;
	}

	protected DistanceEvent() {
	}

	public double getDistance() {
		return distance;
	}

	public int getStatus() {
		return status;
	}

	public int getErrorCode() {
		return status;
	}

	public int getResultCode() {
		return status;
	}

	public int getCode() {
		return status;
	}

	public String getNote() {
		return note;
	}

	public String getCodeName() {
		return note;
	}

	public String getData() {
		return note;
	}

	public String getRawData() {
		return note;
	}

	public double getOffsetX() {
		return left;
	}

	public double getOffsetY() {
		return top;
	}

	public double getOffsetZ() {
		return right;
	}

	public double getRawValue() {
		return distance;
	}
}
