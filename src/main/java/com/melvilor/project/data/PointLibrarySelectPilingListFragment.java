package com.melvilor.project.data;

import android.annotation.SuppressLint;

/**
 * Batch point picker for the piling-point list (PointLibraryPilingPointFragment, request 262): the
 * multi-select page of PointLibrarySelectListFragment; the checked ids go back through
 * PointLibraryActivityV2.selectedPointIds. PointCommonFragment tells the list kinds apart by class
 * (share of a piling-point list).
 */
@SuppressLint("ValidFragment")
public class PointLibrarySelectPilingListFragment extends PointLibrarySelectListFragment
{
	public PointLibrarySelectPilingListFragment(OperationListener listener)
	{
		super(listener);
	}
}
