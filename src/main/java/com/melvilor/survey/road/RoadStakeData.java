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

	public void loadFromNode(tagStakeNode node)
	{
		stakeName = node.getName();
		coordX = node.getCoordX();
		coordY = node.getCoordY();
		elevation = node.getElevation();
		offsetValue = node.getOffset();
		heightValue = node.getHeight();

		// Bits are rebuilt from zero so no flag survives from an earlier node: first flag sets 1,
		// second 2, third 4, all three give 7.
		flagBits = 0;

		if (node.hasFirstFlag())
		{
			flagBits |= 1;
		}

		if (node.hasSecondFlag())
		{
			flagBits |= 2;
		}

		if (node.hasThirdFlag())
		{
			flagBits |= 4;
		}

		flagEnabled = node.isEnabled();

		// The node carries no angle, so every load resets it to 90 degrees; stationValue is left
		// as it was.
		angle = 90.0;
	}

	/**
	 * Copies every field, including stationValue and angle that loadFromNode does not set.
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
