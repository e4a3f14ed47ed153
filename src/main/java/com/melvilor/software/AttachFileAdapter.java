/*
 * Displays a list of File objects as rows showing each file's name and formatted size, with a
 * remove button on every row. The list is held by reference, so a removal made here also changes
 * the caller's list. A remove click reads the row position from the button tag, removes that
 * entry, tells the optional listener, and then refreshes the rows.
 */
package com.melvilor.software;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class AttachFileAdapter extends BaseAdapter implements OnClickListener {

	private Context context = null;
	/**
	 * Held by reference: getCount and getItem read it directly and onClick removes from it, so the
	 * owner sees every removal.
	 */
	private ArrayList<File> files = null;
	/**
	 * Optional; when null, a removal only refreshes the rows.
	 */
	private OnFileListChangedListener listener = null;

	public interface OnFileListChangedListener {
		void onFileListChanged();
	}

	public void setOnFileListChangedListener(OnFileListChangedListener listener) {
		this.listener = listener;
	}

	public AttachFileAdapter(Context context, ArrayList<File> files) {
		this.context = context;
		this.files = files;
	}

	/**
	 * Stored as the row view's tag so that a recycled row reuses its child views instead of
	 * looking them up again.
	 */
	private class ViewHolder {
		TextView nameView;
		TextView sizeView;
		ImageButton removeButton;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_attach_file_list_item, parent, false);

			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.text_file_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.text_file_size);
			holder.removeButton = (ImageButton) convertView.findViewById(R.id.button_Remove);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(files.get(position).getName());
		holder.sizeView.setText(formatFileSize(files.get(position).length()));
		// The position is re-tagged on every bind because a recycled row can move to a new
		// position, and onClick relies on this tag to find the entry.
		holder.removeButton.setTag(position);
		holder.removeButton.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		try {
			// Any failure here, such as an out-of-range index, is caught below and only logged, so
			// the list is left unchanged.
			int nPosition = (int) v.getTag();
			files.remove(nPosition);

			if (null != listener) {
				listener.onFileListChanged();
			}

			// The listener runs before the rows are refreshed, so it sees the list after the
			// removal.
			notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("Error: ", "Attach File remove error :" + e.toString());
		}
	}

	/**
	 * Picks the largest unit the size reaches. For example, 1536 bytes is at least 1024 and below
	 * 1048576, so it becomes 1536 / 1024 = 1.5 with the "%.2fK" pattern. A size below 1024 is
	 * concatenated as a double, so 512 bytes gives "512.0B".
	 */
	private String formatFileSize(double fileSize) {
		final long k = 1024;
		final long m = k * 1024;
		final long g = m * 1024;

		if (fileSize < k) {
			return fileSize + "B";
		} else if (fileSize >= k && fileSize < m) {
			return StringUtils.format2("%.2fK", fileSize / k);
		} else if (fileSize >= m && fileSize < g) {
			return StringUtils.format2("%.2fM", fileSize / m);
		} else {
			return StringUtils.format2("%.2fG", fileSize / g);
		}
	}
}
