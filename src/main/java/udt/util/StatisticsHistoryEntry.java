/*
 * One row of a text statistics history: either a heading of column names or a data row led by its
 * timestamp. The List constructor builds both kinds from the same MeanValue list. It adds a "time"
 * column to headings so that they line up with data rows.
 */
package udt.util;

import java.util.List;

/**
 * creates an entry object whose 'toString' method creates a comma-separated line with all the elements specified in the
 * values array
 */
public class StatisticsHistoryEntry {

	private final long timestamp;
	private final boolean isHeading;
	private final Object[] values;

	/**
	 * Stores the caller's array without copying; a heading built this way must name its own time
	 * column, because toString omits the timestamp for headings.
	 */
	public StatisticsHistoryEntry(boolean isHeading, long timestamp, Object... values){
		this.values = values;
		this.isHeading = isHeading;
		this.timestamp = timestamp;
	}

	public StatisticsHistoryEntry(boolean isHeading, long timestamp, List<MeanValue> values){
		this.isHeading = isHeading;
		this.timestamp = timestamp;
		// Headings need one extra slot for the leading "time" column name.
		int elemCount= values.size();
		if (isHeading) elemCount+=1;
		this.values = new Object[elemCount];
		int i = 0;
		if (isHeading) {
			this.values[i++]="time";
			for (MeanValue mv : values) this.values[i++]=mv.getName();
		} else {
			for(MeanValue mv : values) this.values[i++]=mv.getFormattedMean();
		}
	}

	/**
	 * A lone List argument lands here as a single element, because the MeanValue constructor also
	 * needs the flag and the timestamp.
	 */
	public StatisticsHistoryEntry(Object... values){
		this(false, System.currentTimeMillis(), values);
	}

	@Override
	public String toString(){
		StringBuilder b = new StringBuilder();
		// Example: for MeanValues named rtt and bw, the heading prints "time , rtt , bw", and a
		// data row at time 1000 prints "1000 , " followed by the two formatted means separated by
		// " , ".
		if(!isHeading){
			b.append(String.valueOf(timestamp));
			for(Object o : values){
				b.append(" , ");
				b.append(String.valueOf(o));
			}
		} else{
			for(int i = 0; i < values.length; i++){
				if(i > 0) b.append(" , ");
				b.append(String.valueOf(values[i]));
			}
		}
		return b.toString();
	}
}
