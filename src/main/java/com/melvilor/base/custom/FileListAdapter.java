/*
 * Lists directory entries and navigation shortcuts for a file browser, choosing each row's text
 * and icon from the item's key. Fixed keys for the various roots and the parent directory map to
 * string resources. Keys starting with "gotoKey" are matched against ShortDirectoryList entries,
 * and any other key shows the file's name with a folder or document icon. Icons are decoded once
 * in the constructor and shared by all rows, and replaceItems swaps the data and clears the
 * highlight.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.software.setting.RootPathItem;
import com.melvilor.software.setting.ShortDirectoryList;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
  /**
   * Owned by the adapter; replaceItems copies entries into it and does not keep the caller's list.
   */
  private List<FileItem> items = new ArrayList<>();

  /**
   * -1 means no row is highlighted, since positions start at 0.
   */
  protected int selectedIndex = -1; //for item selection

  private LayoutInflater inflater;
  
  private Bitmap gotoIcon;
  
  private Bitmap backUpIcon;
  
  private Bitmap folderIcon;
  
  private Bitmap docIcon;

  private class FileItemHolder {
    View itemLayout;
    TextView valueText;
    ImageView iconView;
  }

  /**
   * The four bitmaps are decoded once here, so getView only assigns them to rows.
   */
  public FileListAdapter (Context context) {
    inflater =  LayoutInflater.from(context);

    gotoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file_goto);
    backUpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file_back_up);
    folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file_folder);
    docIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file_doc);
  }
  
  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Calls notifyDataSetChanged so the highlight moves at once.
   */
  public void setSelectedIndex(int index) {
    selectedIndex = index;
    this.notifyDataSetChanged();
  }
  
  /**
   * Clearing and then adding copies the entries, so later changes to the argument do not reach the
   * adapter. The selection resets to -1 because the old index may point at a different or missing
   * entry, and that call also refreshes the list.
   */
  public void replaceItems(List<FileItem> items) {
    this.items.clear();
    
    this.items.addAll(items);
    
    setSelectedIndex(-1);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // No bounds check; an out-of-range position throws from List.get.
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view =  convertView;
    FileItemHolder holder;
    if (null == convertView) {
      view = inflater.inflate(R.layout.layout_file_item, null);
      holder = new FileItemHolder();
      holder.itemLayout = view.findViewById(R.id.grid_item_layout);
      holder.valueText = (TextView) view.findViewById(R.id.textView_Value);
      holder.iconView = (ImageView) view.findViewById(R.id.imageView_Icon);

      view.setTag(holder);
    } else {
      holder = (FileItemHolder) view.getTag();
    }

    FileItem fileItem = (FileItem) getItem(position);
    File file = new File(fileItem.path);
    
    // Keys are compared exactly. Each fixed navigation key gets its own string and the goto icon,
    // and goParent gets the back-up icon.
    if (fileItem.key.equals("goRoot")) {
      holder.valueText.setText(R.string.string_return_root_directory);
      holder.iconView.setImageBitmap(gotoIcon);
    } else if (fileItem.key.equals("goSDRoot")) {
      holder.valueText.setText(R.string.string_return_root_sd_directory);
      holder.iconView.setImageBitmap(gotoIcon);
    } else if (fileItem.key.equals("goOTGRoot")) {
      holder.valueText.setText(R.string.string_return_root_otg_directory);
      holder.iconView.setImageBitmap(gotoIcon);
    } else if (fileItem.key.equals("goUSBRoot")) {
      holder.valueText.setText(R.string.string_return_root_usb_directory);
      holder.iconView.setImageBitmap(gotoIcon);
    } else if (fileItem.key.equals("goProgram")) {
      holder.valueText.setText(R.string.string_return_root_program_directory);
      holder.iconView.setImageBitmap(gotoIcon);
    } else if (fileItem.key.equals("goProject")) {
      holder.valueText.setText(R.string.string_return_root_project_directory);
      holder.iconView.setImageBitmap(gotoIcon);
    } else if (fileItem.key.equals("goParent")) {
      holder.valueText.setText(R.string.string_return_up_directory);
      holder.iconView.setImageBitmap(backUpIcon);
    } else if (fileItem.key.indexOf("gotoKey") == 0) {
      for (int i = 0; i < ShortDirectoryList.getInstance().size(); ++i) {
        final RootPathItem rootPathItem = ShortDirectoryList.getInstance().getEntry(i);
        if (fileItem.key.equals(TextFormat.format("gotoKey%d", rootPathItem.type))) {
          String text = AppUtils.getString(R.string.string_go_to_directory);
          // When the combined string resource is empty, the text is built from the separate go-to
          // and to-directory strings placed around the bracketed name.
          if (text.isEmpty()) {
            holder.valueText.setText(TextFormat.format("%s[%s]%s", AppUtils.getString(R.string.string_go_to), rootPathItem.getDisplayName(), AppUtils.getString(R.string.string_to_directory)));
          } else {
            holder.valueText.setText(TextFormat.format("%s [%s]", text, rootPathItem.getDisplayName()));
          }

          holder.iconView.setImageBitmap(gotoIcon);
          break;
        }
      }
    } else {
      // Ordinary entries show only the last path component; isDirectory picks the folder icon, and
      // for a path that does not exist it returns false, giving the document icon.
      holder.valueText.setText(file.getName());

      if (file.isDirectory()) {
        holder.iconView.setImageBitmap(folderIcon);
      } else {
        holder.iconView.setImageBitmap(docIcon);
      }
    }

    // The highlight is set on every bind, so a recycled row does not keep a highlight from its
    // previous position.
    holder.itemLayout.setSelected(selectedIndex == position ? true : false);
    return view;
  }
}
