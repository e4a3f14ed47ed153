package com.melvilor.project.data;

import app.cad.element.PointElement;
import app.cad.element.PointEntity;

/**
 * The target of an offset-point stakeout (ToolsOffsetPointStakeoutActivity): the reference point,
 * the distance and angle from it (the angle read from north when northDirection is set), and the
 * point computed from them. While set on StakeoutManager, the computed point is staked out in
 * place of the selected stake point.
 */
public class StakeTarget
{
	public boolean		northDirection	= false;

	public PointEntity	referencePoint	= new PointEntity();

	public double		distance		= 0.0;

	public double		angle			= 0.0;

	public PointElement	stakeoutPoint	= null;
}
