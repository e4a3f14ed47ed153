/*
 * Holds a named stakeout setting with scale, offset, ratio and a list of named 3D points, and
 * converts it to and from one comma-separated line.
 */
package com.melvilor.survey.stakeout;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

import app.cad.element.PointEntity;

public class StakeoutSettings {
	public String name = "";
	public double scale = 1.0;
	public double offset = 0.0;
	public double ratio = 0.5;

	public ArrayList<PointEntity> items = new ArrayList<>();

	public void parse(String text) {
		// Null or empty text leaves every field as it was.
		if (text == null || text.isEmpty()) return;

		DelimitedRecord record = new DelimitedRecord();
		record.split(text, ",");

		// toString writes the token //;// for each comma in a name so the name does not split the
		// record, and parse turns it back into a comma. Field 1 is written empty and not read.
		this.name = record.getString(0).replace("//;//", ",");
		this.scale = record.getDouble(2);
		this.offset = record.getDouble(3);
		this.ratio = record.getDouble(4);

		int itemCount = record.getInt(5);

		items.clear();
		for (int i = 0; i < itemCount; i++) {
			PointEntity item = new PointEntity();
			// Each point takes four fields from position 6: name, x, y, z. The second point (i =
			// 1) reads fields 10 to 13.
			item.pointName = record.getString(6 + i * 4).replace("//;//", ",");
			item.x = record.getDouble(7 + i * 4);
			item.y = record.getDouble(8 + i * 4);
			item.z = record.getDouble(9 + i * 4);

			items.add(item);
		}
	}

	@Override
	public String toString() {
		// Scale and offset keep four decimals and ratio three, so values are rounded on a round
		// trip.
		String text = TextFormat.format2("%s,,%.4f,%.4f,%.3f,%d",
				name.replace(",", "//;//"),
				scale,
				offset,
				ratio,
				items.size()
		);

		for (int i = 0; i < items.size(); ++i) {
			PointEntity item = items.get(i);
			text += TextFormat.format2(",%s,%.4f,%.4f,%.4f",
					item.pointName.replace(",", "//;//"),
					item.x,
					item.y,
					item.z);
		}

		return text;
	}

}
