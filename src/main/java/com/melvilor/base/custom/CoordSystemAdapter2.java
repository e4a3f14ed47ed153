/*
 * Binds a list of coordinate-system parameter records to grid rows. Each row shows the name, a
 * common-use label, the ellipsoid and country, a projection summary, grid and geoid file names,
 * and per-row action buttons. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the row's tag. On every bind it rewrites all position-dependent state,
 * because recycled rows still carry the previous item's views, tags and listeners. Selection mode,
 * checked state, the selected position and the click callbacks come from SelectableListAdapter,
 * and actions are reported through its SelectionListener. Key id 256 is the threshold used
 * throughout: items below it are reported selectable, and items at or above it get the check box
 * and the edit and delete buttons.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

public class CoordSystemAdapter2 extends SelectableListAdapter
{
    /**
     * Caches a row's child views so a recycled row is rebound without repeated findViewById
     * lookups; one instance lives in the tag of each inflated row.
     */
    public class ViewHolder {
    	View gridItemLayout;
       CheckBox checkBox;
       TextView nameText;
       TextView labelText;
       LinearLayout valueLayout;
       View itemButtonLayout;
       View deleteButton;
       View editButton;
       View shareButton;
       View applyButton;
       
       View longButtonLayout;
       View settingButton;
       TextView settingText;
    };

    /**
     * The backing list is held by reference, not copied, and getCount and getItem read it
     * directly, so it must not be null.
     */
    private ArrayList<tagCoordinateSystemParameter> items = null;
    
    /**
     * Only stores its arguments; the shown body raises nothing, but callers must still handle the
     * declared checked Exception.
     */
    public CoordSystemAdapter2(Context context, SelectionListener listener, ArrayList<tagCoordinateSystemParameter> coordSystemList) throws Exception
    {
        selectionListener = listener;
        this.context = context;
        this.items = coordSystemList;
    }

    @Override
    public boolean isItemSelectable(int position)
    {
        // Key ids below 256 are reported selectable. The position must be in range, because
        // getItem returns null otherwise and getKeyId would then fail.
        return ((tagCoordinateSystemParameter)this.getItem(position)).getKeyId() < 256;
    }

    @Override
    public int getCount ()
    {
        return items.size();
    }
 
    @Override
    public Object getItem (int position)
    {
        // Out-of-range positions, including negative ones, yield null instead of throwing, and
        // getView then returns the bare row.
        if (position >= 0 && position < items.size())
        {
            return items.get(position);
        }
        
        return null;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        View item = null;
        ViewHolder viewHolder = null;

        // Inflation and listener wiring happen only for a fresh row. The listeners created here
        // hold no position of their own, so they stay valid when the row is recycled.
        if (null == convertView) 
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = inflater.inflate(R.layout.layout_gridview_coord_system_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = item.findViewById(R.id.checkButton_Value);

            //set on long click listener
            viewHolder.gridItemLayout = item.findViewById(R.id.grid_item_layout);
            viewHolder.gridItemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {           
                    @Override
                    public boolean onLongClick(View view)
                    {
                        // A long press enters selection mode only when not already in it and when
                        // long press is enabled. It then forwards the press to the item click
                        // listener so the pressed row is handled like a click. Returning false
                        // leaves the event unconsumed.
                        if (true != isSelectionMode() && longPressEnabled)
                        {
                            startSelectionMode(true);
                            itemClickListener.onClick(view);
                        }
                        
                        return false;
                    }
            });
            
            viewHolder.nameText = item.findViewById(R.id.textView_Name);
            viewHolder.labelText = item.findViewById(R.id.textView_Label);
            viewHolder.valueLayout = item.findViewById(R.id.linearLayout_Value);
            viewHolder.itemButtonLayout = item.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.editButton = item.findViewById(R.id.button_Edit);
            viewHolder.shareButton = item.findViewById(R.id.button_Share);
            viewHolder.deleteButton = item.findViewById(R.id.button_Delete);
            viewHolder.applyButton = item.findViewById(R.id.button_Apply);
            
            // The share group is forced visible once at inflation; its button is wired on each
            // bind below.
            item.findViewById(R.id.linearLayout_Share).setVisibility(View.VISIBLE);

            viewHolder.longButtonLayout = item.findViewById(R.id.linearLayout_LongButton);
            viewHolder.settingButton = item.findViewById(R.id.button_Setting);
            viewHolder.settingText = item.findViewById(R.id.textView_Setting);

            viewHolder.settingButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (selectionListener != null)
                    {
                        // The position is read from the button's tag at click time, and that tag
                        // is rewritten on each bind, so this single listener reports the item
                        // currently shown. getItemId turns that position into the value passed to
                        // onSetting.
                        selectionListener.onSetting((int)getItemId((Integer)view.getTag()));
                    }
                }
            });

            item.setTag(viewHolder);
        }
        else
        {
            //get holder back...much faster than inflate
            item = convertView;
            viewHolder = (ViewHolder)item.getTag();
        }
        
        // Null only for an out-of-range position; the row is then returned showing whatever a
        // recycled row last held.
        tagCoordinateSystemParameter coordParam = (tagCoordinateSystemParameter)getItem(position);
        if (null == coordParam)
        {
            return item;
        }
        
        // The check box appears only in selection mode and only for key ids of 256 or more. For
        // example, key id 300 in selection mode shows it, while key id 10 never does.
        viewHolder.checkBox.setVisibility(isSelectionMode() && coordParam.getKeyId() >= 256 ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            boolean bCheck = isChecked(position);
            viewHolder.checkBox.setChecked(bCheck);
        }
        
        // Tags must be refreshed on every bind because a recycled row may have held another
        // position; the shared item click listener and the setting button read them.
        viewHolder.gridItemLayout.setTag(position);
        viewHolder.gridItemLayout.setOnClickListener(this.itemClickListener);

        viewHolder.settingButton.setTag(position);
        
        // Clears the detail rows left from the previous bind; without this, each rebind would
        // append more CustomLabelTextViews.
        viewHolder.valueLayout.removeAllViews();
       
        viewHolder.nameText.setText(coordParam.getName());
        // Negative key ids show only the name. The label is blanked, and no detail rows or button
        // states are updated.
        if (coordParam.getKeyId() < 0)
        {
            viewHolder.labelText.setText("");
            return item;
        }

        // The common-use label appears only when the key id equals the coordinate system index
        // stored in SoftwareSettings.
        viewHolder.labelText.setText(coordParam.getKeyId() == SoftwareSettings.getInstance().getCoordinateSystemIndex() ? AppUtils.getStringRes(R.string.title_options_common_use_item) : "");
        
        CustomLabelTextView customTextView = new CustomLabelTextView(context);

        customTextView.setTwoLabels(coordParam.getEllipsoidParam().getName(), coordParam.getCountry());
        viewHolder.valueLayout.addView(customTextView);
        
        
        // The projection type picks one of three summaries. The four transverse-Mercator-style
        // types show the name and central meridian, the two Romania types show the name and a
        // subtype, and any other type shows the name alone.
        ProjectionType projType = coordParam.getProjectParam().getProjectionType();
        
        if (ProjectionType.PRJ_UTM == projType
            || ProjectionType.PRJ_TRANSVERSE_MERCATOR == projType
            || ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH == projType
            || ProjectionType.ProjectType_Gauss == projType)
        {
            String strType = CoordSystemText.projectionName(projType);
            // A UTM false northing within 0.0001 of 10000000 adds the south suffix. For example,
            // 10000000.00005 differs by 0.00005 and gets the suffix, while 0 does not.
            if (ProjectionType.PRJ_UTM == projType && Math.abs(coordParam.getProjectParam().getFalseNorthing() - 10000000) < 0.0001)
            {
                strType += TextFormat.format2("(%s)", AppUtils.getStringRes(R.string.string_projection_south));
            }
            
            customTextView = new CustomLabelTextView(context);
            // The central meridian is formatted with the project's latitude/longitude format in
            // longitude hemisphere mode.
            customTextView.setTwoLabels(strType, ProjectManager.getInstance().getLatLonFormatType().formatWithMode(coordParam.getProjectParam().getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE));
            viewHolder.valueLayout.addView(customTextView);
        }
        else if (ProjectionType.ProjectType_Romania_70 == projType
                || ProjectionType.ProjectType_Romania_30 == projType)
        {
            String strSubType = "";
            // Subtypes 1, 2, 11 and 12 map to their own labels; any other value, such as 0 or 3,
            // falls back to V1.02.
            switch (coordParam.getProjectParam().getSubType())
            {
            case 1:
                strSubType = "V1.03";
                break;
            case 2:
                strSubType = "V1.06";
                break;
            case 11:
                strSubType = "Bucurest";
                break;
            case 12:
                strSubType = "RomGeo";
                break;
            default:
                strSubType = "V1.02";
                break;
            }
            
            customTextView = new CustomLabelTextView(context);
            customTextView.setLabel(TextFormat.format2("%s(%s)", CoordSystemText.projectionName(projType), strSubType));
            viewHolder.valueLayout.addView(customTextView);
        }
        else
        {
            customTextView = new CustomLabelTextView(context);
            customTextView.setLabel(CoordSystemText.projectionName(projType));
            viewHolder.valueLayout.addView(customTextView);
        }
        
        // Only the file name of the grid path is shown; for example, a path ending in
        // /grids/abc.grd yields abc.grd. An empty path adds no row.
        if (!coordParam.getHorizontalParam().getGridFile().isEmpty())
        {
            customTextView = new CustomLabelTextView(context);
            customTextView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_format_name_grid), new File(coordParam.getHorizontalParam().getGridFile()).getName()));
            viewHolder.valueLayout.addView(customTextView);
        }

        
        // The geoid row follows the same rule: it shows only the file name and is skipped when the
        // path is empty.
        if (!coordParam.getVerticalParam().getGeoidFilePath().isEmpty())
        {
            customTextView = new CustomLabelTextView(context);
            customTextView.setLabel(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_format_name_geoid), new File(coordParam.getVerticalParam().getGeoidFilePath()).getName()));
            viewHolder.valueLayout.addView(customTextView);
        }

        // When the configuration hides common use, the long button layout's visibility is not
        // touched here, so it keeps whatever state it last had. In selection mode the setting
        // button offers cancel or set, depending on whether this item is the current common-use
        // system.
        if (!AppUtils.getConfig().isCommonUseHidden())
        {
            if (isSelectionMode())
            {
                viewHolder.longButtonLayout.setVisibility(View.VISIBLE);
                viewHolder.settingButton.setBackgroundResource(coordParam.getKeyId() == SoftwareSettings.getInstance().getCoordinateSystemIndex() ? R.drawable.item_delete_selector : R.drawable.item_open_selector);
                viewHolder.settingText.setText(coordParam.getKeyId() == SoftwareSettings.getInstance().getCoordinateSystemIndex() ? R.string.string_cancel_common_use : R.string.string_set_to_common_use);
            }
            else
            {
                viewHolder.longButtonLayout.setVisibility(View.GONE);
            }
        }
        
        
        // Only the selected row shows the action buttons. Its listeners are created on each bind,
        // while other rows get null listeners, so a recycled row never fires actions for a
        // position it no longer shows.
        if (selectedPosition == position)
        {
            viewHolder.itemButtonLayout.setVisibility(View.VISIBLE);
            // Edit and delete are offered only for key ids of 256 or more, and these callbacks
            // carry no position.
            if (coordParam.getKeyId() >= 256)
            {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {  
                    @Override
                    public void onClick(View v)
                    {
                        if (selectionListener != null)
                        {
                            selectionListener.onDelete();
                        }
                    }
                });

                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.editButton.setOnClickListener(new View.OnClickListener() {  
                    @Override
                    public void onClick(View v)
                    {
                        if (selectionListener != null)
                        {
                            selectionListener.onEdit();
                        }
                    }
                });
            }
            else
            {
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.GONE);
            }

            // A click on the share button is reported through onMoveUp.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {  
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onMoveUp();
                    }
                }
            });
            
            viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {  
                @Override
                public void onClick(View v)
                {
                    if (selectionListener != null)
                    {
                        selectionListener.onApply();
                    }
                }
            });
        }
        else
        {
            viewHolder.itemButtonLayout.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.shareButton.setOnClickListener(null);
            viewHolder.applyButton.setOnClickListener(null);
        }

        return item;
    }
}
