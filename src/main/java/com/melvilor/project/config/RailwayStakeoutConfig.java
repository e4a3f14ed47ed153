/*
 * Loads railway stakeout settings from the XML file Stakeout_Railway.cfg in the project's config
 * directory into one shared instance, using Android's XmlPullParser. Settings flow one way, from
 * the file into the fields; delete removes the file. While SurveyMenuHelper reports enabled, the
 * stakeout reference is flipped between 0 and 1 on both set and get, so the stored value and what
 * callers see differ in that mode. resetDefaults and load each reset a different subset of fields,
 * so the remaining fields carry over between loads.
 */
package com.melvilor.project.config;

import android.util.Xml;

import com.melvilor.base.GeoMath;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RailwayStakeoutConfig {
	private static RailwayStakeoutConfig instance;
	/**
	 * Stays -1 until a caller sets it; it is neither loaded nor reset here.
	 */
	private int selectedIndex = -1;
	/**
	 * Starts at 1.0E10 and changes only through its setter.
	 */
	private double stakeoutDistanceLimit = 1.0E10;
	public void setStakeoutDistanceLimit(double stakeoutDistanceLimit) {
		this.stakeoutDistanceLimit = stakeoutDistanceLimit;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	private String roadPathName = "";

	public void setRoadPathName(String roadPathName) {
		this.roadPathName = roadPathName;
	}

	private double mileageLimitDiff = 25.0D;

	private double promptRange = 1.0D;

	private boolean showTrack = false;

	public void setShowTrack(boolean showTrack) {
		this.showTrack = showTrack;
	}

	private int showInfo = 1;

	private boolean displayKeyPoint = true;

	private boolean displayCalculatePoint = false;

	private boolean displayAllCrossSection = false;

	private boolean autoZoom = false;

	private int stakeoutReference = 0;

	private boolean useStakeoutBound = false;

	private double stakeoutMinMileage = 0.0D;
	private double stakeoutMaxMileage = 0.0D;

	public void setStakeoutMaxMileage(double stakeoutMaxMileage) {
		this.stakeoutMaxMileage = stakeoutMaxMileage;
	}

	public void setStakeoutMaxOffset(double stakeoutMaxOffset) {
		this.stakeoutMaxOffset = stakeoutMaxOffset;
	}

	public void setStakeoutMinMileage(double stakeoutMinMileage) {
		this.stakeoutMinMileage = stakeoutMinMileage;
	}

	public void setStakeoutMinOffset(double stakeoutMinOffset) {
		this.stakeoutMinOffset = stakeoutMinOffset;
	}

	/**
	 * While SurveyMenuHelper is enabled, 0 is stored as 1 and any other value as 0;
	 * getStakeoutReference inverts again, so setting 0 reads back 0, while setting 2 stores 0 and
	 * reads back 1.
	 */
	public void setStakeoutReference(int stakeoutReference) {
		if (SurveyMenuHelper.getInstance().isEnabled()) {
			if (stakeoutReference == 0) {
				stakeoutReference = 1;
			} else {
				stakeoutReference = 0;
			}
		}

		this.stakeoutReference = stakeoutReference;
	}

	public void setUseStakeoutBound(boolean useStakeoutBound) {
		this.useStakeoutBound = useStakeoutBound;
	}

	private double stakeoutMinOffset = -50.0D;
	private double stakeoutMaxOffset = 50.0D;

	public static RailwayStakeoutConfig getInstance() {
		if (instance == null) {
			instance = new RailwayStakeoutConfig();
		}
		return instance;
	}

	public double getMileageLimitDiff() {
		return this.mileageLimitDiff;
	}

	public double getPromptRange() {
		return this.promptRange;
	}

	public double getStakeoutDistanceLimit() {
		return this.stakeoutDistanceLimit;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public String getRoadPathName() {
		// Example: "@/roads/r1.xml" becomes the project folder followed by "/roads/r1.xml", while
		// a string of four characters or fewer, such as "@a.x", is returned as is.
		String sFullFileName = this.roadPathName;

		// a leading '@' marks a path relative to the project folder
		if ((sFullFileName.length() > 4) && (sFullFileName.charAt(0) == '@'))
			return ProjectManager.getInstance().getProjectFolder() + sFullFileName.substring(1);

		return this.roadPathName;
	}

	public double getStakeoutMaxMileage() {
		return stakeoutMaxMileage;
	}

	public double getStakeoutMaxOffset() {
		return stakeoutMaxOffset;
	}

	public double getStakeoutMinMileage() {
		return stakeoutMinMileage;
	}

	public double getStakeoutMinOffset() {
		return stakeoutMinOffset;
	}

	public int getStakeoutReference() {
		if (SurveyMenuHelper.getInstance().isEnabled()) {
			if (stakeoutReference == 0)
				return 1;
			else {
				return 0;
			}
		}

		// With SurveyMenuHelper disabled, the stored value is returned unchanged.
		return this.stakeoutReference;
	}

	/**
	 * Resets only the prompt range, track, info mode and stakeout reference; load does not call
	 * it.
	 */
	public void resetDefaults() {
		this.promptRange = 1.0D;
		this.showTrack = false;
		this.showInfo = 1;
		this.stakeoutReference = 0;
	}

	public boolean isAutoZoom() {
		return autoZoom;
	}

	public boolean isDisplayAllCrossSection() {
		return displayAllCrossSection;
	}

	public boolean isDisplayCalculatePoint() {
		return displayCalculatePoint;
	}

	public boolean isDisplayKeyPoint() {
		return displayKeyPoint;
	}

	public boolean isShowTrack() {
		return showTrack;
	}

	public boolean isUseStakeoutBound() {
		return useStakeoutBound;
	}

	public boolean load() {
		// Clears the bound flag and mileage range before parsing, so a file without those tags
		// leaves the bounds off instead of keeping earlier values; the offsets keep their previous
		// values.
		this.useStakeoutBound = false;
		this.stakeoutMaxMileage = 0.0D;
		this.stakeoutMinMileage = 0.0D;

		String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/Stakeout_Railway.cfg";

		File file = new File(sFile);

		// Returns false only here and when the stream cannot be opened; parse errors still end in
		// true.
		if (!file.exists())
			return false;

		XmlPullParser parser = Xml.newPullParser();
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		String stag = "";
		String text = "";

		if (is == null)
			return false;
		try {
			parser.setInput(is, "UTF-8");

			// Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 4 is TEXT,
			// and any other event, such as an end tag, is skipped.
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
				switch (eventType) {
				case 2:
					// stag is not cleared at end tags, so later text, such as whitespace between
					// elements, is matched against the last start tag seen.
					stag = parser.getName();
					break;
				case 4:
					// A text event that is exactly a newline keeps the previous text, so the same
					// value is applied again to the same tag.
					if (!parser.getText().equals("\n")) {
						text = parser.getText();
					}
					if (stag.equals("MileageLimitDiff")) {
						this.mileageLimitDiff = GeoMath.parseDouble(text);
					} else if (stag.equals("PromptRange")) {
						this.promptRange = GeoMath.parseDouble(text);
					} else if (stag.equals("ShowTrack")) {
						this.showTrack = (GeoMath.parseInt(text) == 1);
					} else if (stag.equals("DisplayKeyPoint")) {
						this.displayKeyPoint = (GeoMath.parseInt(text) == 1);
					} else if (stag.equals("DisplayCalculatePoint")) {
						this.displayCalculatePoint = (GeoMath.parseInt(text) == 1);
					} else if (stag.equals("DisplayAllCrossSection")) {
						this.displayAllCrossSection = (GeoMath.parseInt(text) == 1);
					} else if (stag.equals("ShowInfo")) {
						this.showInfo = GeoMath.parseInt(text);
					} else if (stag.equals("RoadPathName")) {
						this.roadPathName = text;
					} else if (stag.equals("AutoZoom")) {
						this.autoZoom = (GeoMath.parseInt(text) == 1);
					} else if (stag.equals("StakeoutSound")) {
						// A StakeoutSound value of 2 sets the reference to 1, and any other value
						// leaves it; a StakeoutReference tag later in the file overrides this.
						if (GeoMath.parseInt(text) == 2)
							this.stakeoutReference = 1;
					} else if (stag.equals("StakeoutReference")) {
						this.stakeoutReference = GeoMath.parseInt(text);
					} else if (stag.equals("UseStakeoutBound")) {
						this.useStakeoutBound = (GeoMath.parseInt(text) == 1);
					} else if (stag.equals("StakeoutMinMileage")) {
						this.stakeoutMinMileage = GeoMath.parseDouble(text);
					} else if (stag.equals("StakeoutMaxMileage")) {
						this.stakeoutMaxMileage = GeoMath.parseDouble(text);
					} else if (stag.equals("StakeoutMinOffset")) {
						this.stakeoutMinOffset = GeoMath.parseDouble(text);
					} else if (stag.equals("StakeoutMaxOffset")) {
						this.stakeoutMaxOffset = GeoMath.parseDouble(text);
					}
					break;
				}

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// is is non-null here, because the null case returned earlier.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

	public boolean delete() {
		String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/Stakeout_Railway.cfg";

		File file = new File(sFile);

		if (file.exists()) {
			// The result of File.delete is ignored, so the method returns true whether or not the
			// file existed or was removed.
			file.delete();
		}
		return true;
	}

	public void setAutoZoom(boolean m_bAutoZoom) {
		this.autoZoom = m_bAutoZoom;
	}

	public void setDisplayAllCrossSection(boolean m_bDisplayAllCrossSection) {
		this.displayAllCrossSection = m_bDisplayAllCrossSection;
	}

	public void setDisplayCalculatePoint(boolean m_bDisplayCalculatePoint) {
		this.displayCalculatePoint = m_bDisplayCalculatePoint;
	}

	public void setDisplayKeyPoint(boolean m_bDisplayKeyPoint) {
		this.displayKeyPoint = m_bDisplayKeyPoint;
	}

	public void setMileageLimitDiff(double dMileageLimitDiff) {
		this.mileageLimitDiff = dMileageLimitDiff;
	}

	public void setPromptRange(double dPromptRange) {
		this.promptRange = dPromptRange;
	}
}
