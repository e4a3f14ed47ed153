/*
 * Base preview that holds a triangle item list plus face and edge point lists and passes all three
 * to a DrawTriangleNetView. Each setter stores its value and redraws, and refreshView does nothing
 * until onCreateView has built the layout; the 3D subclass overrides both.
 */
package com.melvilor.survey.triangle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.trianglelib.tagTriangleItemList;

import app.cad.element.PointEntity;

import java.util.ArrayList;

public class TriangleNetPreviewFragment extends CommonV4Fragment
{
	protected tagTriangleItemList	triangleItems		= null;
	protected ArrayList<PointEntity>	faces = null;
	protected ArrayList<PointEntity>	edges = null;
	
	@Override
	public void refreshView()
	{
		if (this.rootView == null)
		{
			return;
		}
		
		// The lists start as null and are passed on unchanged, so any setter that has not run yet
		// leaves null here.
		DrawTriangleNetView	triangleNetView = this.rootView.findViewById(R.id.triangleNetView);
		
		triangleNetView.setNetData(edges, faces, triangleItems);
		triangleNetView.invalidate();
	}
	
	public tagTriangleItemList getTriangleItems() 
	{
		return triangleItems;
	}

	public void setEdges(ArrayList<PointEntity> edges)
	{
		this.edges = edges;
		this.refreshView();
	}
	
	public void setFaces(ArrayList<PointEntity> faces) 
	{
		this.faces = faces;
		this.refreshView();
	}

	public void setTriangleItems(tagTriangleItemList triangleItems) 
	{
		this.triangleItems = triangleItems;
		this.refreshView();
	}

	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.stakeout_map_preview);
	}

	@Override
	public boolean showsToolbar()
	{
		return true;
	}	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) 
	{
		// The layout is inflated only once; later calls return the same view.
		if (this.rootView != null)
		{
			return this.rootView;
		}
		
		this.rootView = inflater.inflate(R.layout.layout_triangle_net_preview, container, false);

		refreshView();
		
		return this.rootView;
	}	
}
