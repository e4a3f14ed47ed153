package com.melvilor.base.custom;

import android.content.Context;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * The stake-point list rows of the point library (PointLibraryStakePointFragment): PointItemAdapter's
 * point-entity rows over the page's own list of stake points, held by reference.
 */
public class PointListAdapter2 extends PointItemAdapter {

	@SuppressWarnings("unchecked")
	public PointListAdapter2(Context context, SelectionListener selectionListener, ArrayList<? extends PointEntity> points) {
		super(context, selectionListener, (ArrayList<PointEntity>) points);
	}
}
