/*
 * Holds one road stake's name, station, offset, height, flags, angle and coordinates. loadFromNode
 * fills it from a library stake node, and copyFrom takes every field from another instance.
 */
package com.melvilor.survey.road;

import com.melvilor.lineroadlib.tagStakeNode;

public class RoadStakeData {

	//Stake
	public String stakeName = "";
	public double stationValue = 0.0;
	public double offsetValue = 0.0;
	public boolean flagEnabled = false;
	public double heightValue = 0.0;

	public double angle = 90.0;

	public int flagBits = 0;

	public double coordX = 0.0;
	public double coordY = 0.0;
	public double elevation = 0.0;

	public RoadStakeData() {
	}

	/**
	 * stationValue is not set here and keeps its earlier value, while angle goes back to 90 on
	 * every load.
	 */
	public void loadFromNode(tagStakeNode node)
	{
		stakeName = node.getName();
		coordX = node.getNorth();
		coordY = node.getEast();
		elevation = node.getHeight();
		offsetValue = node.getMileage();
		heightValue = node.getOffset();

		// Bits are rebuilt from zero so no flag survives from an earlier node: key point sets 1,
		// calculated point 2, added point 4.
		flagBits = 0;

		if (node.isKeyPoint())
		{
			flagBits |= 1;
		}

		if (node.isCalcPoint())
		{
			flagBits |= 2;
		}

		if (node.isAddPoint())
		{
			flagBits |= 4;
		}

		flagEnabled = node.getAfterMileage();

		angle = 90.0;
	}

	/**
	 * Copies all ten fields.
	 */
	public void copyFrom(RoadStakeData node)
	{
		stakeName = node.stakeName;
		stationValue = node.stationValue;
		offsetValue = node.offsetValue;
		flagEnabled = node.flagEnabled;
		heightValue = node.heightValue;

		angle = node.angle;

		flagBits = node.flagBits;

		coordX = node.coordX;
		coordY = node.coordY;
		elevation = node.elevation;
	}
}
