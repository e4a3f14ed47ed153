/*
 * Shows CAD or stakeout-triangle data in an OpenGL view that redraws only on request, with a 2D
 * overlay of point labels and the current location drawn on top. Touch input goes to an
 * OrbitCamera, and tool-menu items select camera presets. A seek bar sets a vertical exaggeration
 * that is stored in the shared bounding box. On the render thread, draw renders the grid, the
 * corner axes and the data, then projects each marker vertex to window coordinates and hands the
 * results to Custom3DInfoView. The UI thread changes the camera and cadData while the render
 * thread reads them, so both objects also serve as locks.
 */
package com.melvilor.cad.three_dimensional;

import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLES11;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.triangle.StakeTriangleLayer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.device.control.LocationUpdateEvent;
import app.cad.element.PointEntity;

public class CadView3DActivity extends CommonEventBaseActivity implements Scene, ItemClickListener {
	private GLSurfaceView glSurfaceView;
	private OrbitCamera cameraController = null;
	private GridLines grid;
	private CornerAxes cornerAxes;
	private PointMarkers pathView;

	private Custom3DInfoView infoView;

	private boolean showGrid = true;

	private WorkMode2 workMode = WorkMode2.WORK_MODE_NULL;

	/**
	 * Bounds and vertical scale shared by every layer; it is also the lock guarding itself,
	 * compareData and pathView.
	 */
	private BoundingBox cadData = new BoundingBox();
	/**
	 * Snapshot of cadData taken just before each change, so draw and the seek bar can tell whether
	 * bounds or scale actually changed.
	 */
	private BoundingBox compareData = new BoundingBox();
	private SeekBar elevationSeekBar = null;

	private void loadCadData() {
		synchronized (cadData) {
			compareData.copyFrom(cadData);
			boolean stakeoutDirty = StakeoutManager.getInstance().isHitBy(cadData, false);
			if (workMode == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE) {
				StakeTriangleLayer.getInstance().expandBounds3D(cadData, stakeoutDirty);
			} else {
				CadDataManager.getInstance().applySelection(cadData, stakeoutDirty);
			}

			// A zero span on an axis is padded, e.g. minY = maxY = 100 becomes 99.99..100.01, so
			// the box is never flat; for Z only the top is raised and the minimum stays.
			if (cadData.minY[0] == cadData.maxY[0]) {
				cadData.minY[0] -= 0.01;
				cadData.maxY[0] += 0.01;
			}
			if (cadData.minX[0] == cadData.maxX[0]) {
				cadData.minX[0] -= 0.01;
				cadData.maxX[0] += 0.01;
			}
			if (cadData.minZ[0] == cadData.maxZ[0]) {
				cadData.maxZ[0] += 0.01;
			}
		}
	}

	private void initElevationSeekBar() {
		elevationSeekBar = (SeekBar) findViewById(R.id.seekbar_elevation);
		elevationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps 0..100 to a scale. Above the middle it grows by 2 per step (51 gives 2, 75
				// gives 50, 100 gives 100). At or below the middle it falls linearly, from 1 at 50
				// to 0.5 at 25, and the 0 at progress 0 becomes 0.01 so the scale never reaches
				// zero.
				float scale = 1.0f;
				if (progress > 50) {
					scale = (progress - 50) * 2;
				} else {
					scale = (float) (1.0f - (50 - progress) * 0.02);
					if (scale == 0.0f) {
						scale = 0.01f;
					}
				}
				setFormattedNumber(R.id.textView_elevation_times, scale, 3);

				// Comparing before and after lets repeated events with the same scale skip the
				// marker rebuild and the render.
				synchronized (cadData) {
					compareData.copyFrom(cadData);
					cadData.scale = scale;
					if (!cadData.sameAs(compareData)) {
						updateTrackData();
						glSurfaceView.requestRender();
					}
				}
			}
		});

		// The middle position corresponds to scale 1.
		elevationSeekBar.setProgress(50);
	}

	/**
	 * Builds a new marker set from the stakeout points plus, outside triangle mode, the CAD items;
	 * the new object replaces pathView, which draw reads under the cadData lock.
	 */
	private void updateTrackData() {
		pathView = new PointMarkers(10, 5f, cadData, 0xffff0000);

		ArrayList<PointEntity> pointItems = new ArrayList<PointEntity>();
		pointItems.addAll(StakeoutManager.getInstance().getPoints());

		if (workMode != WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE) {
			pointItems.addAll(CadDataManager.getInstance().getItems());
		}

		pathView.setItems(pointItems);
	}

	private void initToolMenu() {
		CustomToolMenu toolMenu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
		toolMenu.setToolMenuClickListener(this);

		toolMenu.clearItems();
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_TOP);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_FRONT);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_BACK);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_LEFT);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_RIGHT);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_SW);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_SE);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_NE);
		toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CAD_3D_NW);

		toolMenu.relayoutButtons();

		final ImageButton showLeftButton = (ImageButton) findViewById(R.id.imageButton_ShowLeft);
		showLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLeftButton.setSelected(!showLeftButton.isSelected());
				setViewVisibility(R.id.linearLayout_MenuLeftRight, showLeftButton.isSelected() ? View.VISIBLE : View.GONE);
			}
		});

		ImageButton settingButton = (ImageButton) findViewById(R.id.imageButton_Setting);
		settingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the current flags so the settings screen opens with them; the button id
				// doubles as the request code matched in onActivityResult.
				Intent intent = new Intent(CadView3DActivity.this, DisplayView3DSettingActivity.class);
				intent.putExtra("DisplayName", infoView.isShowName());
				intent.putExtra("DisplayGrid", showGrid);
				startActivityForResult(intent, R.id.imageButton_Setting);
			}
		});

		final ImageButton heightButton = (ImageButton) findViewById(R.id.imageButton_Height);
		heightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				heightButton.setSelected(!heightButton.isSelected());
				heightButton.setBackgroundResource(heightButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				setViewVisibility(R.id.linearLayout_elevation_setting, heightButton.isSelected() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * position is read as a FunctionType ordinal; each view case picks a camera preset and
	 * requests a frame, because the surface renders only when dirty.
	 */
	@Override
	public void onItemClick(View view, int position) {
		FunctionType functionType = FunctionType.fromOrdinal(position);
		switch (functionType) {
		case FUNCTION_TYPE_CAD_3D_TOP:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_0);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_FRONT:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_1);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_BACK:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_2);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_LEFT:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_3);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_RIGHT:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_4);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_SW:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_5);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_SE:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_6);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_NE:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_7);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_NW:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_8);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_BOTTOM:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_9);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_BOTTOM_BACK:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_10);
			glSurfaceView.requestRender();
			break;
		case FUNCTION_TYPE_CAD_3D_TOP_FRONT:
			cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_11);
			glSurfaceView.requestRender();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the settings screen's OK path returns 998, so leaving it any other way keeps both
		// options unchanged.
		if (resultCode == 998) {
			if (data != null) {
				switch (requestCode) {
				case R.id.imageButton_Setting:
					infoView.setShowName(data.getBooleanExtra("DisplayName", false));
					showGrid = data.getBooleanExtra("DisplayGrid", false);
					glSurfaceView.requestRender();
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cad_view_3d);
		initToolMenu();

		// workMode decides whether the triangle layer or the CAD manager supplies bounds, meshes
		// and markers.
		workMode = WorkMode2.fromValue(getIntent().getIntExtra("SurveyWorkMode", WorkMode2.WORK_MODE_NULL.getValue()));

		glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
		SceneRenderer sceneRenderer = new SceneRenderer(this);
		glSurfaceView.setRenderer(sceneRenderer);
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY); // 仅当绘图数据发生改变时才重绘视图

		grid = new GridLines(1.0f, 5, 5, 2, Color.LTGRAY);

		infoView = (Custom3DInfoView) findViewById(R.id.custom_3d_info_view);
		cameraController = new OrbitCamera(25f, 1, 0.0f, 7.f);// 实例化相机
		cameraController.setViewPreset(OrbitCamera.VIEW_PRESET_0);
		// The axes start at the preset's pan, which is the look-at target in draw; onTouchEvent
		// moves them with later pans.
		cornerAxes = new CornerAxes(5.f, Color.RED, Color.GREEN, Color.BLUE, cameraController.getPanX(), cameraController.getPanY());

		// Must come after glSurfaceView is set, since the seek bar listener calls requestRender
		// and updateTrackData.
		initElevationSeekBar();

		// Bounds come first because PointMarkers is built from cadData.
		loadCadData();
		updateTrackData();
	}

	/**
	 * A location change only moves the overlay dot, so a redraw is enough; draw reads the new
	 * position itself.
	 */
	public void onEventMainThread(LocationUpdateEvent event) {
		if (null == event)
			return;

		glSurfaceView.requestRender();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// GLSurfaceView has to be told of pause and resume so it can stop and restart its render
		// thread and GL context.
		glSurfaceView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		glSurfaceView.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 将触摸事件传递给相机控制器处理
		synchronized (cameraController) {
			// The camera is locked because draw reads it on the render thread; the axes follow the
			// new pan in the same locked step, so a frame never mixes old and new pan.
			cameraController.onTouchEvent(event);
			cornerAxes.updateVertices(cameraController.getPanX(), cameraController.getPanY());
		}

		// 请求刷新渲染
		glSurfaceView.requestRender();

		return super.onTouchEvent(event);
	}

	/**
	 * Runs on the render thread.
	 */
	@Override
	public void draw(GL10 gl) {
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);// 清除屏幕和深度缓存
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		synchronized (cameraController) {
			// The eye is the orbit offset added to the pan point, the target is the pan point on z
			// = 0, and the camera's eye vector serves as the up direction.
			GLU.gluLookAt(gl, cameraController.getPositionX() + cameraController.getPanX(), cameraController.getPositionY() + cameraController.getPanY(), cameraController.getPositionZ(), cameraController.getPanX(), cameraController.getPanY(), 0,
					cameraController.getEyeX(), cameraController.getEyeY(), cameraController.getEyeZ());

			if (showGrid) {
				grid.draw(gl);
			}
			cornerAxes.draw(gl);
		}

		synchronized (cadData) {
			// True when bounds or scale differ from the last snapshot, which tells the layer to
			// rebuild its geometry.
			boolean hasNewScale = !cadData.sameAs(compareData);

			if (workMode == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE) {
				StakeTriangleLayer.getInstance().buildMeshes(gl, 10.f, 5.f, cadData, hasNewScale);
			} else {
				CadDataManager.getInstance().draw(gl, 10.f, 5.f, cadData, hasNewScale);
			}
		}

		{
			float[] model = new float[16];
			float[] proj = new float[16];
			int[] viewport = new int[16];

			// Reads back the matrices just applied, so labels land exactly where GL drew the
			// points; only the first four viewport entries are filled.
			GLES20.glGetFloatv(GLES11.GL_PROJECTION_MATRIX, proj, 0);
			GLES20.glGetFloatv(GLES11.GL_MODELVIEW_MATRIX, model, 0);
			GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

			PointMarkers markers;
			synchronized (cadData) {
				// Takes the current marker set under the lock, so a seek-bar rebuild cannot swap
				// it mid-read.
				markers = pathView;
			}
			float[] vertex = markers.getVertices();
			// With no vertices the overlay is neither cleared nor invalidated, so the previous
			// labels stay on screen.
			if (null == vertex)
				return;

			infoView.clearItems();
			synchronized (cadData) {
				float[] winCoord = new float[3];
				for (int i = 0; i < vertex.length; i += 3) {
					// gluProject gives window coordinates with y counted from the bottom, and the
					// overlay flips y when painting; i / 3 is the point index used for the label
					// and text-point lookups.
					GLU.gluProject(vertex[i], vertex[i + 1], vertex[i + 2], model, 0, proj, 0, viewport, 0, winCoord, 0);

					Custom3DInfoView.PointLabel sp = new Custom3DInfoView.PointLabel(winCoord[0], winCoord[1], markers.isTextPoint(i / 3), markers.getLabel(i / 3));
					infoView.addItem(sp);
				}

				// 定位点

				Custom3DInfoView.PointLabel locationPoint = null;
				if (LocationManager2.getInstance().isLocationValid()) {
					tagNEhCoord currentCoord = LocationManager2.getInstance().getCurrentCoord();
					if (null != currentCoord) {
						// The location (east, north, height) goes through the same local transform
						// as the markers, so it projects into the same space.
						float[] localPoint = markers.toLocal(currentCoord.getEast(), currentCoord.getNorth(), currentCoord.getHeight());

						GLU.gluProject(localPoint[0], localPoint[1], localPoint[2], model, 0, proj, 0, viewport, 0, winCoord, 0);

						locationPoint = new Custom3DInfoView.PointLabel(winCoord[0], winCoord[1], false, "");
					}
				}
				infoView.setLocationItem(locationPoint);
			}

			// postInvalidate is used because this code runs off the UI thread.
			infoView.postInvalidate();
		}

	}
}
