package com.melvilor.cad.mxcad;

import android.graphics.Rect;
import android.graphics.RectF;

import com.LandaRex.MxFunction;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a drawing into the project's CAD data (CadDataManager). The drawing open in the MxCAD view
 * is first written by the engine to a DXF in the project cache folder, which is then imported as
 * any DXF file.
 */
public class CadImporter
{
	private static CadImporter instance = null;

	public static CadImporter getInstance()
	{
		if (instance == null)
		{
			instance = new CadImporter();
		}
		return instance;
	}

	/** Imports a DXF/DWG file. */
	public boolean importFile(String fileName)
	{
		return CadDataManager.getInstance().importFile(fileName, null);
	}

	/**
	 * Where the open drawing lies against the view rectangle (pixels): 0 inside it, 1 partly
	 * outside, 2 wholly outside. The drawing's extent is the $EXTMIN/$EXTMAX of the written DXF.
	 */
	public int checkDrawingRange(Rect viewRect)
	{
		String fileName = writeDrawing();
		double[] extents = (fileName == null) ? null : readExtents(fileName);
		if (extents == null)
		{
			return 0;
		}

		double[] min = MxFunction.docToView(extents[0], extents[1]);
		double[] max = MxFunction.docToView(extents[2], extents[3]);
		if (min == null || max == null || min.length < 2 || max.length < 2)
		{
			return 0;
		}

		RectF drawing = new RectF((float) Math.min(min[0], max[0]), (float) Math.min(min[1], max[1]),
				(float) Math.max(min[0], max[0]), (float) Math.max(min[1], max[1]));
		RectF view = new RectF(viewRect);
		if (view.contains(drawing))
		{
			return 0;
		}
		return RectF.intersects(view, drawing) ? 1 : 2;
	}

	/**
	 * Imports the open drawing's layers (nothing when importLayer is false). The whole drawing is
	 * imported: the block and view-rectangle choices are not applied by this engine.
	 */
	public boolean importDrawing(boolean importLayer, boolean importBlock, Rect viewRect)
	{
		if (!importLayer)
		{
			return true;
		}

		String fileName = writeDrawing();
		return fileName != null && importFile(fileName);
	}

	private String writeDrawing()
	{
		String fileName = ProjectManager.getInstance().getCacheDir() + "/mxcad_import.dxf";
		return MxFunction.writeFile(fileName) ? fileName : null;
	}

	/** minX, minY, maxX, maxY from the DXF header, or null. */
	private double[] readExtents(String fileName)
	{
		double[] extents = new double[4];
		int found = 0;
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(fileName));
			// The file is pairs of lines: a group code, then its value.
			String code;
			int target = -1;
			while ((code = reader.readLine()) != null && found < 4)
			{
				String value = reader.readLine();
				if (value == null)
				{
					break;
				}
				code = code.trim();
				value = value.trim();
				if (code.equals("9"))
				{
					target = value.equals("$EXTMIN") ? 0 : (value.equals("$EXTMAX") ? 2 : -1);
				} else if (target >= 0 && (code.equals("10") || code.equals("20")))
				{
					extents[target + (code.equals("10") ? 0 : 1)] = Double.parseDouble(value);
					found++;
				} else if (code.equals("0") && value.equals("ENDSEC"))
				{
					break;
				}
			}
		} catch (IOException | NumberFormatException e)
		{
			return null;
		} finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				} catch (IOException e)
				{
				}
			}
		}
		return found == 4 ? extents : null;
	}
}
