/*
 * Lists image file names as grid rows, each showing the name and a bitmap decoded from disk on
 * every bind. The file path is built from the project images directory and the name, then passed
 * to FileStorageUtils.findFileWithSuffix with "jpg". A long press outside selection mode, when
 * longPressEnabled is set, turns on selection mode and passes the press on to itemClickListener as
 * a tap on that row. Check box visibility and state follow the inherited selection mode and
 * checked positions.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ImageListAdapter extends SelectableListAdapter
{
	/**
	 * Names of the images; each is used both to build the file path and as the row label.
	 */
	private ArrayList<String> 	imagePaths		= null;
	
	public ImageListAdapter(Context context, SelectionListener selectionListener, ArrayList<String> imagePathList)
	{
		this.selectionListener		= selectionListener;
		this.context		= context;
		imagePaths				= imagePathList;
	}
	
	@Override
	public int getCount()
	{
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (position >= 0 && position < getCount())
		{
			return imagePaths.get(position);
		}
		
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view					= convertView;
		ImageViewHolder viewHolder		= null;
		if(null == view)
		{
			//通过LayoutInflater实例化布局
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_image_task_item, null);
			
			viewHolder				= new ImageViewHolder();
			viewHolder.itemLayout		= view.findViewById(R.id.grid_item_layout);
			// Attached once at inflation; the row is identified by the position tag set on every
			// bind, so it stays correct after recycling. Returning false leaves the long press
			// unconsumed.
			viewHolder.itemLayout.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (!isSelectionMode() && longPressEnabled)
					{
						// for start select mode
						startSelectionMode(true);
						itemClickListener.onClick(v);
					}
					return false;
				}
			});
			viewHolder.imageView		= (ImageView)view.findViewById(R.id.imageView_Item);
			viewHolder.labelView		= (TextView)view.findViewById(R.id.textView_Label);
			viewHolder.checkBox			= (CheckBox)view.findViewById(R.id.checkButton_Value);
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ImageViewHolder)view.getTag();
		}
		
		// show check box
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);		
		if (isSelectionMode())
		{
			viewHolder.checkBox.setChecked(isChecked(position));
		}
		
		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		
		String filename = (String)getItem(position);
		
		// For an images directory "/d" and a name "p1" this yields "/d/p1/Images", which is then
		// searched for a file with the "jpg" suffix.
		String strImageFile = TextFormat.format2("%s/%s/Images", ProjectManager.getInstance().getProjectImagesDir(), filename);
		// try-with-resources closes the stream after decoding; nothing is cached, so each bind
		// reads and decodes the file again.
		try (FileInputStream inputStream = new FileInputStream(FileStorageUtils.findFileWithSuffix(strImageFile, "jpg")))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			viewHolder.imageView.setImageBitmap(bitmap);
		}
		catch (FileNotFoundException e)
		{
			// A missing file clears the image so that a recycled row does not keep the previous
			// picture; on other I/O errors the image view is left unchanged.
			viewHolder.imageView.setImageBitmap(null);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		viewHolder.labelView.setText(filename);

		return view;
	}

	/**
	 * Caches the row's views in the view's tag so they are looked up once per inflated row.
	 */
	public class ImageViewHolder
	{
		View itemLayout;
		ImageView imageView;
		TextView labelView;
		CheckBox checkBox;
	}
}
