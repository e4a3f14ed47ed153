package com.melvilor.project.data;

import android.annotation.SuppressLint;

/**
 * Batch point picker for the stake-point list (PointLibraryStakePointFragment, request 0x0106): the
 * multi-select page of PointLibrarySelectListFragment; the checked ids go back through
 * PointLibraryActivityV2.selectedPointIds. PointCommonFragment tells the list kinds apart by class
 * (share and export of a stake-point list).
 */
@SuppressLint("ValidFragment")
public class PointLibrarySelectStakeListFragment extends PointLibrarySelectListFragment
{
	public PointLibrarySelectStakeListFragment(OperationListener listener)
	{
		super(listener);
	}
}
