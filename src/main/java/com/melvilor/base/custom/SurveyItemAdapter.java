/*
 * Binds survey element groups to grid rows whose text is shaped by a StyledEntityList. A primary
 * and a secondary attribute become the name and label, up to four further attributes are paired
 * into detail rows, and geometry values follow by element kind. setLayerInfo must be called before
 * the first getView, because both row inflation and every bind read layerInfo without a null
 * check. getView inflates the common grid row once, relabels its buttons as details and
 * continue-survey, and caches the children in a ViewHolder kept as the row tag. It then rewrites
 * position-dependent state on each bind. Selection state and callbacks come from
 * SelectableListAdapter and report through its SelectionListener.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.cad.element.Point3D;
import app.entity.table.EntityLayer;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.entity.polyline.PolylineElement;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;

import java.util.ArrayList;

public class SurveyItemAdapter extends SelectableListAdapter
{
    /**
     * Decides which attribute fields are shown and supplies their captions. It stays null until
     * setLayerInfo is called, and getView dereferences it directly.
     */
    private StyledEntityList layerInfo = null;
    
    /**
     * The backing list is held by reference and read directly by getCount and getItem, so it must
     * not be null.
     */
    private ArrayList<ElementGroup> items = null;
    
    public SurveyItemAdapter(Context context, SelectionListener listener, ArrayList<ElementGroup> dataItems)
    {
        this.selectionListener = listener;
        this.context = context;
        this.items = dataItems;
    }
    
    @Override
    public int getCount ()
    {
        return items.size();
    }
 
    @Override
    public Object getItem (int position)
    {
        // Out-of-range positions yield null rather than throwing.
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
        // Runs for fresh rows only. The edit group is hidden here for point layers, so that choice
        // is fixed per inflated row, and a recycled row keeps it even if a different layerInfo is
        // set later.
        if (null == convertView) 
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = inflater.inflate(R.layout.layout_gridview_common_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = item.findViewById(R.id.checkButton_Value);

            //set on long click listener
            viewHolder.itemLayout = item.findViewById(R.id.grid_item_layout);
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
            {           
                    @Override
                    public boolean onLongClick(View view)
                    {
                        // A long press enters selection mode once when long press is enabled and
                        // then treats the press as a click. Returning false leaves the event
                        // unconsumed.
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
            viewHolder.buttonLayout = item.findViewById(R.id.linearLayout_ItemButton);
            viewHolder.deleteButton = item.findViewById(R.id.button_Delete);
            viewHolder.editButton = item.findViewById(R.id.button_Edit);
            viewHolder.shareButton = item.findViewById(R.id.button_Share);
            viewHolder.applyButton = item.findViewById(R.id.button_Apply);

            View editLayout = item.findViewById(R.id.linearLayout_Edit);
            if (layerInfo.getStyleType() == EntityType.ENTITY_TYPE_POINT)
            {
                editLayout.setVisibility(View.GONE);
            }
            
            // The apply and edit buttons are relabelled as details and continue-survey, but their
            // clicks still report onApply and onEdit.
            TextView buttonApplyText = item.findViewById(R.id.textView_Apply);
            buttonApplyText.setText(R.string.button_details);
            
            TextView buttonEditText = item.findViewById(R.id.textView_Edit);
            buttonEditText.setText(R.string.button_continue_survey);
            
            item.setTag(viewHolder);
        }
        else
        {
            //get holder back...much faster than inflate
            item = convertView;
            viewHolder = (ViewHolder)item.getTag();
        }
        
        viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
        if (isSelectionMode())
        {
            boolean bCheck = isChecked(position);
            viewHolder.checkBox.setChecked(bCheck);
        }

        // The position tag is refreshed on every bind because the shared item click listener reads
        // it from a possibly recycled row.
        viewHolder.itemLayout.setTag(position);
        viewHolder.itemLayout.setOnClickListener(this.itemClickListener);
        
        ElementGroup elementGroup = (ElementGroup)getItem(position);
        // An out-of-range position returns null here instead of the row.
        if (null == elementGroup)
        {
            return null;
        }

        // Removes the previous bind's detail rows so a recycled row does not accumulate them.
        viewHolder.valueLayout.removeAllViews();

        {
            // A negative primary or secondary index means that field is not shown, so its text
            // view is blanked instead of keeping a recycled row's text.
            if (layerInfo.getPrimaryIndex() >= 0)
            {
                viewHolder.nameText.setText(TextFormat.format2("%s:%s", layerInfo.getPrimaryEntityText(), elementGroup.getName()));
            }
            else
            {
                viewHolder.nameText.setText("");
            }
            
            if (layerInfo.getSecondaryIndex() >= 0)
            {
                viewHolder.labelText.setText(TextFormat.format2("%s:%s", layerInfo.getSecondaryEntityText(), elementGroup.getCode()));
            }
            else
            {
                viewHolder.labelText.setText("");
            }
            
            // Extra attribute rows appear only when the entity layer type is 16 or higher.
            if (EntityLayer.getInstance().getLayerType() >= 16)
            {
                ArrayList<String> listLabelText = new ArrayList<String>();
                
                // Collects captioned values in field order, skipping the primary and secondary
                // fields and stopping once four are gathered. For example, with six fields,
                // primary 0 and secondary 1, fields 2 to 5 are collected.
                for (int i = 0; i < layerInfo.getEntityCount(); ++i)
                {
                    if (i == layerInfo.getPrimaryIndex() || i == layerInfo.getSecondaryIndex())
                    {
                        continue;
                    }
                    
                    listLabelText.add(TextFormat.format2("%s:%s", layerInfo.getEntityText(i), elementGroup.getLabel(i)));
                    
                    if (listLabelText.size() >= 4)
                    {
                        break;
                    }
                }
                
                // Labels are shown in pairs, two per CustomLabelTextView, and with an odd count
                // the last label gets no row. For example, three labels give one row from labels 0
                // and 1, while four give two rows.
                for (int i = 0; i < (listLabelText.size() - 1);)
                {
                    CustomLabelTextView customTextView = new CustomLabelTextView(context);
                    customTextView.setTwoLabels(listLabelText.get(i++), listLabelText.get(i++));
                    viewHolder.valueLayout.addView(customTextView);
                }
            }
            

            UnitType lengthUint = ProjectManager.getInstance().getLengthUnit();
            // A point group with at least one element shows the first element's coordinates, each
            // converted from meters into the project length unit.
            if (elementGroup instanceof PointElement && elementGroup.getElementCount3() > 0)
            {
                Point3D pt = elementGroup.getElement(0);
                CustomLabelTextView customTextView = new CustomLabelTextView(context);
                // This display setting only swaps the order of north and east; height always comes
                // third.
                if (SoftwareSettings.getInstance().isDisplayNorthFirst())
                {
                    customTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(lengthUint.convertFromMeters(pt.north)))
                                                , TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(lengthUint.convertFromMeters(pt.east)))
                                                , TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(lengthUint.convertFromMeters(pt.height))));
                }
                else
                {
                    customTextView.setThreeLabels(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_e), TextFormat.formatDefault(lengthUint.convertFromMeters(pt.east)))
                                                , TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_n), TextFormat.formatDefault(lengthUint.convertFromMeters(pt.north)))
                                                , TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_h), TextFormat.formatDefault(lengthUint.convertFromMeters(pt.height))));
                }
                viewHolder.valueLayout.addView(customTextView);
            }
            else if (elementGroup instanceof PolygonEntity)
            {
                // Polygons show plan perimeter and area in the first row and the 3D values in the
                // second, with the project's length and area unit symbols appended.
                AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
                
                CustomLabelTextView customTextView = new CustomLabelTextView(context);
                customTextView.setTwoLabels(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_perimeter), TextFormat.formatDefault(lengthUint.convertFromMeters(elementGroup.getLength())), lengthUint.getSymbol())
                                            , TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_area), TextFormat.formatDefault(areaUnit.fromSquareMeters(elementGroup.getTotalLength())), areaUnit.getSymbol()));
                viewHolder.valueLayout.addView(customTextView);

                customTextView = new CustomLabelTextView(context);
                customTextView.setTwoLabels(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_perimeter_3d), TextFormat.formatDefault(lengthUint.convertFromMeters(elementGroup.getStakeLength())), lengthUint.getSymbol())
                                            , TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_area_3d), TextFormat.formatDefault(areaUnit.fromSquareMeters(elementGroup.getTotalArea())), areaUnit.getSymbol()));
                viewHolder.valueLayout.addView(customTextView);
            }
            else if (elementGroup instanceof PolylineElement)
            {
                // Polylines show plan length and 3D length in one row; groups of any other kind
                // get no geometry row.
                CustomLabelTextView customTextView = new CustomLabelTextView(context);
                customTextView.setTwoLabels(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), TextFormat.formatDefault(lengthUint.convertFromMeters(elementGroup.getLength())), lengthUint.getSymbol())
                                            , TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length_3d), TextFormat.formatDefault(lengthUint.convertFromMeters(elementGroup.getStakeLength())), lengthUint.getSymbol()));
                viewHolder.valueLayout.addView(customTextView);
            }
        }


        
        // Action buttons show only on the selected row. Other rows clear every listener so a
        // recycled row cannot act on a previous position.
        if (selectedPosition == position)
        {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);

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
            
            // The details button is offered only when the entity layer has no shape data.
            if (!EntityLayer.getInstance().hasShapeData())
            {
                viewHolder.applyButton.setVisibility(View.VISIBLE);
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
                viewHolder.applyButton.setVisibility(View.GONE);
            }
            
        }
        else
        {
            viewHolder.buttonLayout.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(null);
            viewHolder.deleteButton.setOnClickListener(null);
            viewHolder.shareButton.setOnClickListener(null);
            viewHolder.applyButton.setOnClickListener(null);
        }

        return item;
    }
    
    /**
     * Replaces the layer description used for captions and field choices. Rows already inflated
     * keep the edit-group visibility chosen from the previous value.
     */
    public void setLayerInfo(StyledEntityList layerInfo)
    {
        this.layerInfo = layerInfo;
    }
}
