/*
 * Shows a drawing preview of an entity's points and can write that drawing to a JPEG file.
 * setEntityData copies the points and the style and pushes them to the embedded
 * GisEntityObjectView through refreshView. refreshView does nothing until the view exists, and
 * onCreateView calls it again, so data set earlier still appears. Two toggles switch the drawing
 * between 3D and flat and turn text marks on or off. saveBitmap renders one image by index and
 * stages it in the project cache directory when the target lies outside external storage.
 */
package com.melvilor.gis.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.project.ProjectManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.cad.element.Point3D;
import app.cad.polyline.ElementGroup;

public class GisEntityItemPreViewFragment extends CommonV4Fragment
{
	/**
	 * Holds points copied from the last ElementGroup passed to setEntityData; the list is emptied
	 * and refilled on each call.
	 */
	private ArrayList<Point3D> items = new ArrayList<>();
	private DrawStyle		   style = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// The first inflated view is reused, so the listeners are attached only once.
		if (null != rootView)
		{
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_gis_entity_item_preview, container, false);

		((RadioButton)rootView.findViewById(R.id.radio_button_3d)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The view is looked up on each change rather than cached, and the toggle state is
				// passed straight through.
				GisEntityObjectView objView = (GisEntityObjectView) rootView.findViewById(R.id.entityObject_view);
				objView.setDisplay3D(isChecked);
			}
		});

		((CheckBox)rootView.findViewById(R.id.checkbox_TextMark)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				GisEntityObjectView objView = (GisEntityObjectView) rootView.findViewById(R.id.entityObject_view);
				objView.setDisplayTextMark(isChecked);
			}
		});
		
		refreshView();
		
		return rootView;
	}
	
	@Override
	public void refreshView()
	{
		// Data can arrive before the view is inflated, which is why onCreateView repeats this
		// call.
		if (null == rootView)
		{
			return;
		}
		
		GisEntityObjectView objView = (GisEntityObjectView) rootView.findViewById(R.id.entityObject_view);
		objView.setData(items, style);
		objView.invalidate();
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.stakeout_map_preview);
	}
	
	public boolean saveBitmap(final String fileName, int index)
	{
		boolean result = false;
		
		String saveFileName = fileName;
		
		// 不在外部存储, 要先绘图到缓存文件, 再保存
		if (FileStorageUtils.isOutsideExternalStorage(fileName))
		{
			// Uses the same file name in the cache directory; a target /x/y/shot.jpg with cache
			// directory C becomes C/shot.jpg.
			saveFileName = ProjectManager.getInstance().getCacheDir() + "/" + new File(fileName).getName();
			
			File file = new File(saveFileName);
			if(file.exists())
			{
				// Removes a cached copy left by an earlier save.
				file.delete();
			}
		}
				
		Bitmap saveBitmap = null;
		BufferedOutputStream bos = null;
		try
		{
			// If the view has not been created, rootView is null, the exception is caught below
			// and the method returns false.
			GisEntityObjectView objView = (GisEntityObjectView) rootView.findViewById(R.id.entityObject_view);
			saveBitmap = objView.createBitmap(index);
			
			// If the view returns no bitmap, nothing is written and false is returned.
			if(null != saveBitmap)
			{
				bos = new BufferedOutputStream(new FileOutputStream(saveFileName));
				// Quality 100 is the highest JPEG setting; result is set only after flush and
				// close succeed, so an I/O failure leaves it false.
				boolean written = saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				bos.flush();
				bos.close();

				result = written;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (null != bos)
			{
				try
				{
					bos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// The bitmap is recycled whether or not writing succeeded.
		if(null != saveBitmap && !saveBitmap.isRecycled())
		{
			saveBitmap.recycle();
		}

		if(result)
		{
			// 如果不在外部存储, 将临时文件移动到目标文件
			if (!saveFileName.equals(fileName))
			{
				// Moves the staged file to the requested path.
				FileStorageUtils.moveFile(saveFileName, fileName);
			}
			else
			{
				// 加入到相册
				AppUtils.addToGallery(fileName);
			}
		}

		return result;
	}

	public void setEntityData(DrawStyle aSyle, ElementGroup entityItem)
	{
		style = aSyle;
		items.clear();
		// Copies only the first getElementCount3() elements.
		for (int i = 0; i < entityItem.getElementCount3(); i++)
		{
			items.add(entityItem.getElement(i));
		}
		refreshView();
	}
	
	@Override
	public boolean isInputSupported()
	{
	    return true;
	}

}
