/*
 * Shows the first page of a PDF as a bitmap layer, rendered once on load with PdfRenderer and
 * released on unload.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.melvilor.layer.DataType;

import java.io.File;

public class PdfImageLayer extends BitmapLayer
{
	protected Bitmap			pageBitmap = null;

	@Override
	public DataType getLayer()
	{
		return DataType.DATA_TYPE_FILE_PDF_IMAGE;
	}

	@Override
	public boolean load()
	{
		if (loaded)
		{
			return true;
		}

		unload();

		try
		{
			// try-with-resources closes the page, renderer and descriptor after rendering; any
			// failure is swallowed and leaves pageBitmap null, so load returns false.
			try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
				PdfRenderer renderer = new PdfRenderer(fileDescriptor);
				PdfRenderer.Page page = renderer.openPage(0))
			{
				Bitmap pageImage = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
				page.render(pageImage, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				pageBitmap = pageImage;
			}
		} 
		catch (Exception exc)
		{
		}

		if (pageBitmap != null)
		{
			loaded = true;

			// Only geometry without a size gets defaults: one world unit per pixel, no rotation,
			// origin at half the pixel size. Example: a 600x800 page gets row 600, column 800,
			// origin (400, 300).
			if ((geometry.row <= 0) || (geometry.column <= 0))
			{
				geometry.row = pageBitmap.getWidth();
				geometry.column = pageBitmap.getHeight();
				geometry.originX = 0.5 * geometry.column;
				geometry.originY = 0.5 * geometry.row;
				geometry.cellWidth = 1.0;
				geometry.cellHeight = 1.0;
				geometry.rotation = 0.0;
			}
		}

		return loaded;
	}

	@Override
	public void unload()
	{
		loaded = false;

		// The isRecycled check avoids recycling the page twice.
		if (pageBitmap != null && !pageBitmap.isRecycled())
		{
			pageBitmap.recycle();
		}
		pageBitmap = null;
	}
}
