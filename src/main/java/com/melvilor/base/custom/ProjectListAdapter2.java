/*
 * Renders a list of CodeLibrary entries as grid rows showing the name, a gray display path and an
 * item count, reusing rows through the inherited CommonItemHolder tag. Selection state, the item
 * click listener and the selected position come from BaseListAdapter. The selected row opens a
 * button strip whose clicks go to the inherited selectionListener. Entries whose type is 256 or
 * above get the checkbox in selection mode plus delete, edit and share buttons; other entries get
 * only apply.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.CodeLibrary;

import java.util.ArrayList;

public class ProjectListAdapter2 extends BaseListAdapter
{
    private ArrayList<CodeLibrary>         projects = null;
    
    public ProjectListAdapter2(Context context,BaseListAdapter.ItemActionListener selectionListener,ArrayList<CodeLibrary> items)
    {
        this.selectionListener = selectionListener;
        this.context = context;
        this.projects = items;
    }    
    
    @Override
    public boolean isItemSelectable(int position) {
        // Entries whose type is below 256 count as selectable. The position must be in range,
        // because getItem returns null otherwise and the result is dereferenced at once.
        return ((CodeLibrary)getItem(position)).type < 256;
    }     
    
    @Override
    public int getCount()
    {
        return projects.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        if (position < 0 || position >= projects.size())
        {
            return null;
        }
        
        return projects.get(position);
    }    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommonItemHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_common_item, null);
            
            holder = new CommonItemHolder();
            
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkButton_Value);
            
            // This adapter registers no long-press handler on the row layout, only the click
            // listener set on each bind.
            holder.itemLayout = convertView.findViewById(R.id.grid_item_layout);         

            holder.nameText = (TextView)convertView.findViewById(R.id.textView_Name);
          
            holder.labelText = (TextView)convertView.findViewById(R.id.textView_Label);
            
            holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_Value);
            
            holder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
            
            holder.editButton = convertView.findViewById(R.id.button_Edit);
            holder.deleteButton = convertView.findViewById(R.id.button_Delete);
            holder.shareButton = convertView.findViewById(R.id.button_Share);
            holder.applyButton = convertView.findViewById(R.id.button_Apply);
            
            (convertView.findViewById(R.id.linearLayout_Share)).setVisibility(View.VISIBLE);

            convertView.setTag(holder);            
        }
        else
        {
            holder = (CommonItemHolder) convertView.getTag();
        }
        
        CodeLibrary   pCodeLibrary = (CodeLibrary) getItem(position);
        // A position with no item returns null instead of a row view.
        if (pCodeLibrary == null)
            return null;
        
        // In selection mode the checkbox appears only for type 256 or above, and its checked state
        // comes from the inherited isChecked.
        holder.checkBox.setVisibility(isSelectionMode() && pCodeLibrary.type >= 256 ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            holder.checkBox.setChecked(isChecked(position));
        } 

        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        
        // A new path view is created on every bind, so the previous children are removed first.
        holder.valueLayout.removeAllViews();
        
        holder.nameText.setText(pCodeLibrary.name);
        
        CustomLabelTextView   pathView = new CustomLabelTextView(context);
        // An empty path still adds a view, with an empty label. A nonempty path is shown in gray
        // through FileStorageUtils.toDisplayPath applied to getPath.
        if (!pCodeLibrary.path.isEmpty())
        {
            pathView.setPrimaryLabel(
                    FileStorageUtils.toDisplayPath(pCodeLibrary.getPath()), Color.GRAY);
        }
        else
        {
        	pathView.setLabel("");
        }
        
        holder.valueLayout.addView(pathView);
        
        // A count of zero or less clears the label. A count of 12 gives the localized count label,
        // a colon and 12.
        if (pCodeLibrary.count > 0)
        {
	    	holder.labelText.setText(
	    			TextFormat.format("%s:%d", AppUtils.getStringRes(R.string.label_count ), pCodeLibrary.count));
        }
        else
        {
        	holder.labelText.setText("");
        }
        
        // The selected row opens the strip whether or not a listener is set; each handler checks
        // for null when clicked.
        if (selectedPosition == position)
        {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            
            // Type 256 or above enables delete, edit and share, and share forwards to onMoveUp.
            // Lower types hide these three and keep only apply.
            if (pCodeLibrary.type >= 256)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (null != selectionListener)
                        {
                            selectionListener.onDelete();
                        }
                    }
                });
                
                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (null != selectionListener)
                        {
                            selectionListener.onEdit();
                        }
                    }
                });
                
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shareButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (null != selectionListener)
                        {
                            selectionListener.onMoveUp();
                        }
                    }
                });
            }
            else
            {
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
            }
            
            // 应用
            holder.applyButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != selectionListener)
                    {
                        selectionListener.onApply();
                    }
                }
            });
        }
        else
        {
            // Unselected rows hide the strip and clear all four handlers, so a recycled row
            // carries none over.
            holder.buttonLayout.setVisibility(View.GONE);
            
            holder.editButton.setOnClickListener(null);
            holder.deleteButton.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
            holder.applyButton.setOnClickListener(null);
        }
        
        return convertView;
    }
}
