/*
 * Binds a list of photo records into grid rows from a photo layout, keeping each row's views in a
 * PhotoViewHolder tag. Each bind resets the selection checkbox and position tags, and decodes the
 * photo's JPEG from the project cache into the image view. It then fills in the description, a
 * date, a count and a readable size from the record's fields. Taps on the content area go to
 * selectionListener as onItemClick, and taps on the export button as onItemChecked, each with the
 * row position.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.photo.tersus.PhotoInfo2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class TersusPhotoAdapter extends BaseListAdapter {
	/**
	 * Holds the child views of one photo row and is stored as the row's tag, so a recycled row
	 * skips the findViewById lookups.
	 */
	public class PhotoViewHolder {
		View itemLayout;
		ImageView imageView;
		View contentLayout;
		TextView labelText;
		TextView countText;
		TextView dateText = null;
		TextView sizeText = null;
		ImageView exportButton = null;
		CheckBox checkBox;
	}

	/**
	 * Holds the caller's list by reference; getCount and getItem read it on every call.
	 */
	private ArrayList<PhotoInfo2> photos = null;

	public TersusPhotoAdapter(Context context, SelectionListener selectionListener, ArrayList<PhotoInfo2> arrayPhotoList) {
		this.selectionListener = selectionListener;
		this.context = context;
		photos = arrayPhotoList;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}

		return photos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PhotoViewHolder viewHolder = null;

		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_gridview_image_tersus_item, null);

			viewHolder = new PhotoViewHolder();
			viewHolder.itemLayout = view.findViewById(R.id.grid_item_layout);
			// A long press enters selection mode only when not already in it and when long press
			// is enabled, then forwards the view to itemClickListener as a click on that row.
			viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (!isSelectionMode() && longPressEnabled) {
						startSelectionMode(true);
						itemClickListener.onClick(view);
					}
					return false;
				}
			});
			viewHolder.imageView = view.findViewById(R.id.imageView_Item);
			viewHolder.contentLayout = view.findViewById(R.id.linearLayout_Content);
			viewHolder.labelText = view.findViewById(R.id.textView_Label);
			viewHolder.countText = view.findViewById(R.id.textView_Count);
			viewHolder.dateText = view.findViewById(R.id.textView_Date);
			viewHolder.sizeText = view.findViewById(R.id.textView_Size);
			viewHolder.exportButton = view.findViewById(R.id.button_Export);
			viewHolder.checkBox = view.findViewById(R.id.checkButton_Value);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (PhotoViewHolder) view.getTag();
		}

		// The checkbox is set on every bind because a recycled row may carry another position's
		// check state.
		viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
		if (isSelectionMode()) {
			viewHolder.checkBox.setChecked(isChecked(position));
		}

		viewHolder.itemLayout.setTag(position);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);

		PhotoInfo2 photoInfo = (PhotoInfo2) getItem(position);
		if (photoInfo == null) {
			return view;
		}

		viewHolder.labelText.setText(photoInfo.imageDesc);
		// The file is looked up in the Images folder under the project cache directory, by
		// imageName with the jpg suffix. Try-with-resources closes the stream after decoding.
		try (FileInputStream fis = new FileInputStream(FileStorageUtils.findFileWithSuffix(TextFormat.format2("%s/Images/%s", ProjectManager.getInstance().getCacheDir(), photoInfo.imageName), "jpg"))) {
			Bitmap bmp = BitmapFactory.decodeStream(fis);

			viewHolder.imageView.setImageBitmap(bmp);
		} catch (FileNotFoundException e) {
			viewHolder.imageView.setImageResource(R.drawable.icon_image_empty);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Both click handlers read the row from these tags, so the tags are rewritten on each bind
		// for recycled rows.
		viewHolder.contentLayout.setTag(position);
		viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onItemClick((Integer)v.getTag());
			}
		});
		viewHolder.exportButton.setTag(position);
		viewHolder.exportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onItemChecked((Integer)v.getTag());
			}
		});

		// offsetX is taken as seconds and multiplied by 1000 into the milliseconds Date expects,
		// so 86400 becomes 86400000 ms.
		Date date = new Date((long)(photoInfo.offsetX*1000.0));
		viewHolder.dateText.setText(TextFormat.formatDate("yyyy-MM-dd", date));
		viewHolder.countText.setText(TextFormat.formatInt(photoInfo.frameHeight));
		
		// timestamp is shown as a byte size. Under 1024 it prints in bytes (512 gives "512B").
		// Under 1024*1024 it prints in k with two decimals (2048 gives "2.00k"). Larger values
		// print in M (3145728 gives "3.00M").
		if (photoInfo.timestamp < 1024) {
			viewHolder.sizeText.setText(TextFormat.format2("%dB", photoInfo.timestamp));
		} else if (photoInfo.timestamp < 1024 * 1024) {
			viewHolder.sizeText.setText(TextFormat.format2("%.2fk", photoInfo.timestamp / 1024.0));
		} else {
			viewHolder.sizeText.setText(TextFormat.format2("%.2fM", photoInfo.timestamp / 1024.0 / 1024.0));
		}

		return view;
	}
}
