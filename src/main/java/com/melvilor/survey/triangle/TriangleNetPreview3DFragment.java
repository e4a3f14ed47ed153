/*
 * Shows the triangle net either in the inherited 2D DrawTriangleNetView or in an OpenGL scene, and
 * a toolbar button switches between them. UI code prepares data in refreshView and in the
 * elevation seek bar, while draw, the Scene callback handed to SceneRenderer, rebuilds and renders
 * line strips and projects marker labels onto the overlay view. Both sides share triangleMesh,
 * which holds the bounds and the height scale and also serves as their lock; comparing it with
 * triangleMeshCopy tells draw whether the cached strips must be rebuilt. Frames are drawn only on
 * requestRender, because the surface renders only when dirty.
 */
package com.melvilor.survey.triangle;

import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.CornerAxes;
import com.melvilor.cad.three_dimensional.Custom3DInfoView;
import com.melvilor.cad.three_dimensional.DisplayView3DSettingActivity;
import com.melvilor.cad.three_dimensional.GridLines;
import com.melvilor.cad.three_dimensional.LineStrip;
import com.melvilor.cad.three_dimensional.OrbitCamera;
import com.melvilor.cad.three_dimensional.PointMarkers;
import com.melvilor.cad.three_dimensional.Scene;
import com.melvilor.cad.three_dimensional.SceneRenderer;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.trianglelib.tagTriangleItem;

import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TriangleNetPreview3DFragment extends TriangleNetPreviewFragment implements Scene, ItemClickListener
{
	private GLSurfaceView glSurfaceView;
	private CornerAxes axes;
	private GridLines grid;
	private Custom3DInfoView infoView;
	private OrbitCamera camera;
	/**
	 * Cached strips reused between frames; buildMeshes rebuilds them only when asked to or when
	 * the cache is empty.
	 */
	private ArrayList<LineStrip> meshes = new ArrayList<>();
	private boolean displayGrid;
	/**
	 * Bounds and height scale of the net, and the monitor for every synchronized block here; it is
	 * never reassigned, so all those blocks lock the same object.
	 */
	private BoundingBox triangleMesh;
	/**
	 * Snapshot of triangleMesh taken before a change and compared with sameAs to detect whether
	 * one happened.
	 */
	private BoundingBox triangleMeshCopy;
	private SeekBar elevationSeekBar = null;
	/**
	 * Labelled markers built from the edge points in refreshView; draw reads this under the lock
	 * and projects its vertices.
	 */
	private PointMarkers surface;
	
	public TriangleNetPreview3DFragment()
	{
		this.camera = null;
		this.displayGrid = true;
		this.triangleMesh = new BoundingBox();
		this.triangleMeshCopy = new BoundingBox();
	}

	/**
	 * Saves the old bounds into triangleMeshCopy before recomputing them from all three corners of
	 * every triangle, so draw can tell whether they changed.
	 */
	private void updateBounds()
	{
		synchronized (triangleMesh)
		{
			triangleMeshCopy.copyFrom(triangleMesh);
			triangleMesh.reset();
			for (int i = 0; i < this.triangleItems.size(); ++i)
			{			
				tagTriangleItem item	= this.triangleItems.get(i);
				triangleMesh.expand(item.getX1(), item.getY1(), item.getZ1());
				triangleMesh.expand(item.getX2(), item.getY2(), item.getZ2());			
				triangleMesh.expand(item.getX3(), item.getY3(), item.getZ3());
			}

			// A flat axis is widened so each axis has a nonzero extent: X and Y grow by 0.01 in
			// both directions, Z only upward. If every point is at height 12.5, the Z range
			// becomes 12.5 to 12.51.
			if (triangleMesh.minY[0] == triangleMesh.maxY[0])
			{
				triangleMesh.minY[0] -= 0.01;
				triangleMesh.maxY[0] += 0.01;
			}

			if (triangleMesh.minX[0] == triangleMesh.maxX[0])
			{
				triangleMesh.minX[0] -= 0.01;
				triangleMesh.maxX[0] += 0.01;
			}
			
			if (triangleMesh.minZ[0] == triangleMesh.maxZ[0])
			{
				triangleMesh.maxZ[0] += 0.01;
			}
		}
	}	
	
	private void initElevationSeekBar()
	{
		elevationSeekBar	= this.rootView.findViewById(R.id.seekbar_elevation);
		elevationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onStopTrackingTouch(SeekBar arg0){}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0){}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				// Progress 50 maps to scale 1. Above 50 the scale rises by 2 per step (51 gives 2,
				// 75 gives 50, 100 gives 100). Below 50 it falls by 0.02 per step (25 gives 0.5),
				// and progress 0, which would give 0, is raised to 0.01.
				float fElevationTimes = 1.f;
				if (arg1 > 50)
				{
					fElevationTimes = (float)((arg1 - 50) * 2);
				}
				else
				{
					fElevationTimes = (float)(1.f - (50 - arg1) * 0.02);
					if (fElevationTimes == 0.f)
					{
						fElevationTimes = 0.01f;
					}
				}
				
				setFormattedNumber(R.id.textView_elevation_times, fElevationTimes, 3);
				
				synchronized (triangleMesh)
				{
					// Taking the snapshot before setting the scale means only a real change
					// triggers a redraw; calling refreshView while holding the lock works because
					// Java monitors are reentrant.
					triangleMeshCopy.copyFrom(triangleMesh);
					triangleMesh.scale = fElevationTimes;
					if (!triangleMesh.sameAs(triangleMeshCopy))
					{
						refreshView();
	
						glSurfaceView.requestRender();
					}
				}
			}
		});
		// Starting at 50 gives an initial scale of 1.
		elevationSeekBar.setProgress(50);		
	}
	
	/**
	 * Wires the view-preset toolbar and the four buttons; each toggle button flips its own
	 * selected state and shows or hides one panel.
	 */
	private void initButtons()
	{
		CustomToolMenu	toolBar = this.rootView.findViewById(R.id.tool_menu_left);
		toolBar.setToolMenuClickListener(this);
		toolBar.clearItems();
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_TOP);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_FRONT);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_BACK);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_LEFT);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_RIGHT);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_SW);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_SE);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_NE);
		toolBar.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_NW);

		toolBar.relayoutButtons();
		
		final ImageButton showLeftButton = this.rootView.findViewById(R.id.imageButton_ShowLeft);
		showLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				showLeftButton.setSelected(!showLeftButton.isSelected());

				setViewVisibility(R.id.linearLayout_MenuLeftRight, showLeftButton.isSelected() ? View.VISIBLE : View.GONE);
			}
		});

		final ImageButton	settingButton = this.rootView.findViewById(R.id.imageButton_Setting);
		settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getContext(), DisplayView3DSettingActivity.class);
				intent.putExtra("DisplayName", infoView.isShowName());
				intent.putExtra("DisplayGrid", displayGrid);
				// Started from the host activity with request code 1406; onActivityResult reads
				// the chosen settings back.
				getHostActivity().startActivityForResult(intent, 1406);
			}
		});

		final ImageButton	heightButton = this.rootView.findViewById(R.id.imageButton_Height);
		heightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				heightButton.setSelected(!heightButton.isSelected());
				heightButton.setBackgroundResource(heightButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				setViewVisibility(R.id.linearLayout_elevation_setting, heightButton.isSelected() ? View.VISIBLE : View.GONE);
			}
		});

		final ImageButton	view3DButton = this.rootView.findViewById(R.id.imageButton_View3D);
		view3DButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				view3DButton.setSelected(!view3DButton.isSelected());
				view3DButton.setBackgroundResource(view3DButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				// The 2D and 3D views are shown one at a time, and refreshView checks which one is
				// visible to decide what to update.
				setViewVisibility(R.id.triangleNetView, view3DButton.isSelected() ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.triangleNetView3D, view3DButton.isSelected() ? View.VISIBLE : View.GONE);
				
				refreshView();
			}
		});	
	}
		

	/**
	 * Runs from draw under the triangleMesh lock. On a rebuild, or when the cache is empty, it
	 * creates one closed black strip from the three corners of each triangle, plus one closed red
	 * outline through the face points if there are at least three, all tied to the shared bounds
	 * box. It then draws every cached strip.
	 */
	private void buildMeshes(final GL10 gl, final float cameraHeight, float zMax, BoundingBox mesh, boolean bRebuild)
	{
		if (bRebuild || meshes.size() <= 0)
		{
			meshes.clear();
			
			for (int i = 0; i < this.triangleItems.size(); ++i)
			{			
				tagTriangleItem item	= this.triangleItems.get(i);
				
				CadPolylineEntity	cadPolyline = new CadPolylineEntity();
				
				Point3D	vertex = new Point3D();
				vertex.east = item.getX1();
				vertex.north = item.getY1();
				vertex.height = item.getZ1();
				cadPolyline.addElement(vertex);
					
				vertex = new Point3D();
				vertex.east = item.getX2();
				vertex.north = item.getY2();
				vertex.height = item.getZ2();
				cadPolyline.addElement(vertex);
					
				vertex = new Point3D();
				vertex.east = item.getX3();
				vertex.north = item.getY3();
				vertex.height = item.getZ3();
				cadPolyline.addElement(vertex);

				cadPolyline.closeShape();

				LineStrip strip = new LineStrip(cameraHeight, zMax, mesh, Color.BLACK);
				strip.setData(cadPolyline);

				meshes.add(strip);
			}

			if (this.faces.size() >= 3)
			{
				CadPolylineEntity	cadPolyline = new CadPolylineEntity();

				for (int i = 0; i < this.faces.size(); ++i)
				{			
					Point3D	vertex = new Point3D();
					PointEntity point = this.faces.get(i);
					vertex.east = point.x;
					vertex.north = point.y;
					vertex.height = point.z;
					cadPolyline.addElement(vertex);				
				}

				cadPolyline.closeShape();

				LineStrip strip = new LineStrip(cameraHeight, zMax, mesh, Color.RED);
				strip.setData(cadPolyline);

				meshes.add(strip);
			}
		}

		for (LineStrip strip : meshes)
		{
			strip.draw(gl);
		}
	}
	
	// Handles various touch events
	protected boolean handleTouch(final MotionEvent event)
	{
		// The camera updates its orbit and pan first, then the corner axes follow the new pan;
		// returning true consumes every event.
		camera.onTouchEvent(event);
		axes.updateVertices(camera.getPanX(), camera.getPanY());
		glSurfaceView.requestRender();
		return true;
	}
	
	@Override
	public void refreshView()
	{
		// Before onCreateView has built the layout there is nothing to update.
		if (this.rootView == null)
		{
			return;
		}
		
		DrawTriangleNetView	triangleNetView = this.rootView.findViewById(R.id.triangleNetView);
		
		// While the 2D view is showing, only it receives the data; otherwise the bounds and
		// markers are rebuilt for the 3D scene.
		if (triangleNetView.getVisibility() == View.VISIBLE)
		{
			triangleNetView.setNetData(edges, faces, triangleItems);
			triangleNetView.invalidate();
		}
		else
		{
			updateBounds();
			synchronized (triangleMesh)
			{
				surface		= new PointMarkers(10.0f, 5.0f, triangleMesh, Color.RED);
				surface.setItems(edges);
				// A fresh box replaces the snapshot, so the next draw compares the bounds with it
				// rather than with the previous snapshot.
				triangleMeshCopy	= new BoundingBox();
			}
			glSurfaceView.requestRender();
		}
	}

	@Override
	public void onItemClick(View view, int iItemID)
	{
		// Toolbar item IDs are FunctionType ordinals, each mapped to a camera view preset numbered
		// 0 to 11; initButtons adds nine of these to the toolbar, and IDs outside the switch do
		// nothing.
		FunctionType functionType = FunctionType.fromOrdinal(iItemID);
		
		switch (functionType)
		{
		case FUNCTION_TYPE_CAD_3D_TOP:
			this.camera.setViewPreset(0);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_BOTTOM:
			this.camera.setViewPreset(9);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_FRONT:
			this.camera.setViewPreset(1);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_BACK:
			this.camera.setViewPreset(2);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_LEFT:
			this.camera.setViewPreset(3);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_RIGHT:
			this.camera.setViewPreset(4);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_SW:
			this.camera.setViewPreset(5);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_SE:
			this.camera.setViewPreset(6);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_NE:
			this.camera.setViewPreset(7);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_NW:
			this.camera.setViewPreset(8);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_BOTTOM_BACK:
			this.camera.setViewPreset(10);
			this.glSurfaceView.requestRender();
			break;
			
		case FUNCTION_TYPE_CAD_3D_TOP_FRONT:
			this.camera.setViewPreset(11);
			this.glSurfaceView.requestRender();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Accepts only the settings screen's result: result code 998 with data and a request code
		// whose low 16 bits equal 1406. Missing extras turn both names and grid off.
		if (resultCode == 998 
				&& data != null
				&& (requestCode & 0xFFFF) == 1406)
		{
			this.infoView.setShowName(data.getBooleanExtra("DisplayName", false));
			this.displayGrid	= data.getBooleanExtra("DisplayGrid", false);
			
			this.glSurfaceView.requestRender();
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) 
	{
		// The layout is built once, and the same view is returned on later calls.
		if (this.rootView != null)
		{
			return this.rootView;
		}
		
		this.rootView = inflater.inflate(R.layout.layout_triangle_net_preview_3d, container, false);
		
		initButtons();
		
		// The GL surface is set up before initElevationSeekBar, whose listener requests renders on
		// it, and the camera is created before the axes, which start at its pan.
		this.glSurfaceView = this.rootView.findViewById(R.id.gl_surface_view);
		SceneRenderer render = new SceneRenderer(this);
		this.glSurfaceView.setRenderer(render);
		this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				
		grid = new GridLines(1.0f, 5, 5, 2, Color.LTGRAY);
		infoView = this.rootView.findViewById(R.id.custom_3d_info_view);
		
		this.camera = new OrbitCamera(25.0f, 1.0f, 0.0f, 7.0f);
		this.camera.setViewPreset(0);
		
		axes = new CornerAxes(5.0f, Color.RED, Color.GREEN, Color.BLUE, camera.getPanX(), camera.getPanY());

		initElevationSeekBar();
		
		refreshView();
		
		return this.rootView;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// A GLSurfaceView has to be paused and resumed together with its host so its render thread
		// stops and restarts.
		this.glSurfaceView.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.glSurfaceView.onResume();
	}
	
	// Draw current view
	@Override
	public void draw(final GL10 gl)
	{
		// Clears to white, then places the eye at the camera position shifted by the pan, looking
		// at the pan point on the z = 0 plane with the camera's up vector.
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		
		GLU.gluLookAt(gl,
				camera.getPositionX() + camera.getPanX(),
				camera.getPositionY() + camera.getPanY(),
				camera.getPositionZ(),
				camera.getPanX(),
				camera.getPanY(),
				0f,
				camera.getEyeX(),
				camera.getEyeY(),
				camera.getEyeZ());

		if (this.displayGrid)
		{
			grid.draw(gl);
		}
		
		axes.draw(gl);
		
		// Update the data necessary for the bound box
		final PointMarkers markers;
		// The markers reference and the rebuild decision are taken under the lock, so refreshView
		// cannot replace them in the middle of a frame.
		synchronized (triangleMesh)
		{
			markers = surface;
			boolean bufferRegenNeeded	= !triangleMesh.sameAs(triangleMeshCopy);
			buildMeshes(gl, 10.0f, 5.0f, triangleMesh, bufferRegenNeeded);  // Update mesh(es)
		}
		
		float[] modelViewMatrix		= new float[16];
		float[] projectionMatrix	= new float[16];
		int[]	viewportMatrix		= new int[16];
		
		// The current projection, model-view and viewport are read back so marker points can be
		// mapped to screen positions.
		GLES20.glGetFloatv(GL11.GL_PROJECTION_MATRIX, projectionMatrix, 0);
		GLES20.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, modelViewMatrix, 0);
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewportMatrix, 0);

		float[] position = new float[3];
		float[] vertices = markers.getVertices();
		// With no vertices the frame ends here, before the old labels are cleared, so those labels
		// stay on screen.
		if (vertices == null)
		{
			return;
		}
		
		infoView.clearItems();
		
		synchronized (triangleMesh)
		{
			// Compute projected screen coordinates of the labels
			for (int i = 0; i < vertices.length; i += 3)
			{
				GLU.gluProject(
						// Vertices
						vertices[i],
						vertices[i + 1],
						vertices[i + 2],
						// Model View Matrix
						modelViewMatrix,
						0,  // offset
						// Projection Matrix
						projectionMatrix,
						0,  // offset
						viewportMatrix,
						0,  // offset
						position, // final values here, just x-y-z
						0);  // offset
				
				// Vertices are stored as x, y, z triples, so the triple starting at i belongs to
				// marker i / 3 and carries its label.
				Custom3DInfoView.PointLabel label = new Custom3DInfoView.PointLabel(position[0], position[1], false, markers.getLabel(i / 3));
				infoView.addItem(label);
			}
		}
		
		// postInvalidate can be called off the UI thread, which is where a GLSurfaceView renderer
		// runs.
		infoView.postInvalidate();
	}
}
