package com.melvilor.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.DataType;
import com.melvilor.layer.LayerManager;
import com.melvilor.layer.image.ImageWorldFile;

/**
 * Extent of a map layer: the shape's own bounds (plane N/E, or latitude/longitude when "BLHCoord")
 * and its bounds in the project's local coordinates. For a TIFF image layer ("LayerObjectIndex")
 * the local bounds and the rotation can be edited; OK returns the image's new world file as
 * "ImageTiffConfig" with result 998, the inverse of what ImageLayerConfigActivity sends.
 */
public class ShapeBoundaryInfoActivity extends CommonBaseActivity implements View.OnClickListener
{
	private boolean imageLayer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shape_boundary_info);

		Intent intent = getIntent();
		imageLayer = intent.getIntExtra("MapDataType", -1) == DataType.DATA_TYPE_FILE_TIFF_IMAGE.getCode();

		if (intent.hasExtra("ShapeMinN"))
		{
			boolean blh = intent.getBooleanExtra("BLHCoord", false);
			// Geographic shapes hold latitude in N and longitude in E.
			setViewText(blh ? R.id.editTextShapeMinLat : R.id.editTextShapeMinN, TextFormat.formatDefault(intent.getDoubleExtra("ShapeMinN", 0.0)));
			setViewText(blh ? R.id.editTextShapeMaxLat : R.id.editTextShapeMaxN, TextFormat.formatDefault(intent.getDoubleExtra("ShapeMaxN", 0.0)));
			setViewText(blh ? R.id.editTextShapeMinLon : R.id.editTextShapeMinE, TextFormat.formatDefault(intent.getDoubleExtra("ShapeMinE", 0.0)));
			setViewText(blh ? R.id.editTextShapeMaxLon : R.id.editTextShapeMaxE, TextFormat.formatDefault(intent.getDoubleExtra("ShapeMaxE", 0.0)));
		}
		else
		{
			setViewVisibility(R.id.linearLayout_Shp, View.GONE);
		}

		setViewText(R.id.editTextLocalMinN, TextFormat.formatDefault(intent.getDoubleExtra("LocalMinN", 0.0)));
		setViewText(R.id.editTextLocalMaxN, TextFormat.formatDefault(intent.getDoubleExtra("LocalMaxN", 0.0)));
		setViewText(R.id.editTextLocalMinE, TextFormat.formatDefault(intent.getDoubleExtra("LocalMinE", 0.0)));
		setViewText(R.id.editTextLocalMaxE, TextFormat.formatDefault(intent.getDoubleExtra("LocalMaxE", 0.0)));
		setViewText(R.id.editTextRotateAngle, TextFormat.formatDefault(intent.getDoubleExtra("RotateAngle", 0.0)));

		// Only an image's extent can be changed here; other layers show theirs read-only.
		setLocalEditable(false);
		setViewVisibility(R.id.linearLayout_Button, imageLayer ? View.VISIBLE : View.GONE);
		findViewById(R.id.button_Edit).setOnClickListener(this);
		findViewById(R.id.button_OK).setOnClickListener(this);
	}

	private void setLocalEditable(boolean editable)
	{
		findViewById(R.id.editTextLocalMinN).setEnabled(editable);
		findViewById(R.id.editTextLocalMaxN).setEnabled(editable);
		findViewById(R.id.editTextLocalMinE).setEnabled(editable);
		findViewById(R.id.editTextLocalMaxE).setEnabled(editable);
		findViewById(R.id.editTextRotateAngle).setEnabled(editable);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.button_Edit)
		{
			setLocalEditable(true);
		}
		else if (view.getId() == R.id.button_OK)
		{
			if (imageLayer)
			{
				setResult(998, new Intent().putExtra("ImageTiffConfig", buildImageConfig()));
			}
			finish();
		}
	}

	// The image keeps its pixel counts; origin and cell sizes follow the edited local bounds.
	private String buildImageConfig()
	{
		ImageWorldFile imageWorldFile = new ImageWorldFile();
		int index = getIntent().getIntExtra("LayerObjectIndex", -1);
		AbstractLayer layer = (index >= 0) ? LayerManager.getInstance().getLayer(index) : null;
		if (layer != null)
		{
			imageWorldFile.parse(layer.serialize());
		}

		double minN = getDoubleText(R.id.editTextLocalMinN);
		double maxN = getDoubleText(R.id.editTextLocalMaxN);
		double minE = getDoubleText(R.id.editTextLocalMinE);
		double maxE = getDoubleText(R.id.editTextLocalMaxE);

		// originX goes with N and originY with E, the image centred on the origin.
		imageWorldFile.originX = (minN + maxN) / 2.0;
		imageWorldFile.originY = (minE + maxE) / 2.0;
		if (imageWorldFile.row > 0)
		{
			imageWorldFile.cellWidth = (maxE - minE) / imageWorldFile.row;
		}
		if (imageWorldFile.column > 0)
		{
			imageWorldFile.cellHeight = (maxN - minN) / imageWorldFile.column;
		}
		imageWorldFile.rotation = getDoubleText(R.id.editTextRotateAngle);
		return imageWorldFile.toString();
	}
}
