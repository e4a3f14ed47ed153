package com.melvilor.base.custom;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;

import java.util.ArrayList;

/**
 * Rows of the server file list (FileDownloadManageActivity): a file shows its name, its size and a
 * Download button (reported as onItemClick); a folder, an entry without an extension, shows the
 * folder icon and opens when tapped (reported as onPositionSelected).
 */
public class FileDownloadAdapter extends SelectableListAdapter
{
    private class FileItemHolder
    {
        CheckBox checkBox;
        View itemLayout;
        ImageView folderIcon;
        View fileLayout;
        TextView nameText;
        TextView labelText;
        Button downloadButton;
    }

    private ArrayList<FileItem> fileItems = null;

    public FileDownloadAdapter(Context context, SelectionListener listener, ArrayList<FileItem> items)
    {
        selectionListener = listener;
        this.context = context;
        fileItems = items;
    }

    private boolean isFolder(FileItem item)
    {
        return item.name.indexOf('.') < 0;
    }

    @Override
    public int getCount()
    {
        return fileItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (position < 0 || position >= fileItems.size())
        {
            return null;
        }
        return fileItems.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        FileItemHolder itemHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_file_download_item, null);
            itemHolder = new FileItemHolder();
            itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            itemHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
            itemHolder.folderIcon = (ImageView) convertView.findViewById(R.id.imageView_Folder);
            itemHolder.fileLayout = convertView.findViewById(R.id.linearLayout_File);
            itemHolder.nameText = (TextView) convertView.findViewById(R.id.textView_Name);
            itemHolder.labelText = (TextView) convertView.findViewById(R.id.textView_Label);
            itemHolder.downloadButton = (Button) convertView.findViewById(R.id.button_Download);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (FileItemHolder) convertView.getTag();
        }

        final FileItem item = fileItems.get(position);
        boolean folder = isFolder(item);

        itemHolder.checkBox.setVisibility(View.GONE);
        itemHolder.nameText.setText(item.name);
        itemHolder.folderIcon.setVisibility(folder ? View.VISIBLE : View.GONE);
        itemHolder.labelText.setVisibility(folder ? View.GONE : View.VISIBLE);
        itemHolder.labelText.setText(Formatter.formatFileSize(context, item.size));
        itemHolder.downloadButton.setVisibility(folder ? View.GONE : View.VISIBLE);
        itemHolder.downloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (selectionListener != null)
                    selectionListener.onItemClick(position);
            }
        });
        convertView.setOnClickListener(folder ? new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (selectionListener != null)
                    selectionListener.onPositionSelected(position);
            }
        } : null);

        return convertView;
    }
}
