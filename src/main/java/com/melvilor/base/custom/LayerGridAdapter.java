/*
 * Adapts a list of CAD layer records to grid rows that show each layer's name, a color swatch, and
 * icons for its visibility and lock state. The context, the SelectionListener, the row click
 * listener and selection mode come from SelectableListAdapter. getView inflates a row once, caches
 * its views in a LayerViewHolder stored as the view's tag, and rebinds them on every call. Taps on
 * the visibility and lock icons go through two listeners shared by all rows; each reads the row
 * position from the tapped icon's tag and hands it to the SelectionListener. In selection mode the
 * checkbox replaces the two icons.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.LandaRex.McDbLayerTableRecord;
import com.singular.survey.R;

import java.util.ArrayList;

public class LayerGridAdapter extends SelectableListAdapter
{
  /**
   * Must not be null, because getCount and getItem read it directly.
   */
  private ArrayList<McDbLayerTableRecord> layers =  null;
  
  public LayerGridAdapter(Context c, SelectionListener onLayerClick, ArrayList<McDbLayerTableRecord> layers)
  {
    this.selectionListener = onLayerClick;
    this.layers = layers;
    
    context = c;
  }

  @Override
  public int getCount()
  {
    return layers.size();
  }

  @Override
  public Object getItem(int position)
  {
    // There is no range check here: an index outside the list throws IndexOutOfBoundsException
    // from ArrayList.get.
    return layers.get(position);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    LayerViewHolder viewHolder = null;
    
    if (convertView == null)
    {
      LayoutInflater layoutInflator = LayoutInflater.from(context);
      convertView = layoutInflator.inflate(R.layout.layout_gridview_cad_layer_item, null);
      viewHolder = new LayerViewHolder();
      
      viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkButton_Value);
      
      viewHolder.itemLayout = convertView.findViewById(R.id.grid_item_layout);
      viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View v)
        {
          // Outside selection mode, and only when long presses are enabled, this starts selection
          // mode and passes the row to the click listener. Returning false leaves the press
          // unconsumed.
          if (!isSelectionMode() && longPressEnabled)
          {
            startSelectionMode(true);
            itemClickListener.onClick(v);
          }
          return false;
        }
      });
      
      viewHolder.displayButton = (ImageView)convertView.findViewById(R.id.imageButton_Display);
      viewHolder.lockButton = (ImageView)convertView.findViewById(R.id.imageButton_Lock);
      viewHolder.nameText = (TextView)convertView.findViewById(R.id.textView_Layer_Name);
      viewHolder.styleButton = convertView.findViewById(R.id.imageButton_Style);

      viewHolder.buttonLayout = convertView.findViewById(R.id.linearLayout_ItemButton);
      viewHolder.editButton = convertView.findViewById(R.id.button_Edit);
      viewHolder.deleteButton = convertView.findViewById(R.id.button_Delete);
      viewHolder.applyButton = convertView.findViewById(R.id.button_Apply);
      
      convertView.setTag(viewHolder);
    }
    else 
    {  
      viewHolder = (LayerViewHolder)convertView.getTag();
    }
    
    McDbLayerTableRecord layer = (McDbLayerTableRecord)getItem(position);
    
    // In selection mode the checkbox shows and both icons hide; outside it, the reverse. Each bind
    // sets both sides because the row may be recycled.
    viewHolder.checkBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
    if (isSelectionMode())
    {
      viewHolder.checkBox.setChecked(isChecked(position));
      viewHolder.displayButton.setVisibility(View.GONE);
      viewHolder.lockButton.setVisibility(View.GONE);
    }
    else
    {
      viewHolder.displayButton.setVisibility(View.VISIBLE);
      viewHolder.lockButton.setVisibility(View.VISIBLE);
    }
    
    viewHolder.itemLayout.setTag(position);
    viewHolder.itemLayout.setOnClickListener(itemClickListener);
    
    // When isOff is false the display icon is shown; when it is true, the hide icon.
    if(!layer.isOff())
    {
      viewHolder.displayButton.setImageResource(R.drawable.icon_view_display);
    }
    else
    {
      viewHolder.displayButton.setImageResource(R.drawable.icon_view_hide);
    }
    // The position goes into the icon's tag because onDisplayClick and onLockClick are shared by
    // every row and learn the row only from the tapped view.
    viewHolder.displayButton.setTag(position);
    viewHolder.displayButton.setOnClickListener(onDisplayClick);
    
    if(!layer.isLocked())
    {
      viewHolder.lockButton.setImageResource(R.drawable.icon_view_unlock);
    }
    else
    {
      viewHolder.lockButton.setImageResource(R.drawable.icon_view_lock);
    }
    viewHolder.lockButton.setTag(position);
    viewHolder.lockButton.setOnClickListener(onLockClick);
    
    viewHolder.nameText.setText(layer.getName());
    
    int[] colors = layer.getColor();
    // A layer with no color gets its swatch background cleared.
    if (null != colors)
    {
      // Builds an opaque ARGB int from the red, green and blue entries, each of which must be in
      // 0..255 or it spills into the next channel. For {255, 128, 0} the result is 0xFFFF8000.
      int color = (0xff << 24) | (colors[0] << 16) | (colors[1] << 8) | colors[2];
      viewHolder.styleButton.setBackgroundColor(color);      
    }
    else
    {
      // Resource id 0 removes the background, so a reused row does not keep the previous layer's
      // color.
      viewHolder.styleButton.setBackgroundResource(0);
    }
    // Clears any selected state the recycled row layout may still hold.
    viewHolder.itemLayout.setSelected(false);
    
    return convertView;
  }
  
  
  /**
   * Shared by every row's display icon. The Integer tag set in getView gives the position passed
   * to onDisplayClick.
   */
  protected View.OnClickListener onDisplayClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (null != selectionListener)
      {
        selectionListener.onDisplayClick((Integer) v.getTag());
      }
    }
  };
  
  /**
   * Shared by every row's lock icon. The tapped row's position from its tag is reported through
   * onItemChecked.
   */
  protected View.OnClickListener onLockClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (null != selectionListener)
      {
        selectionListener.onItemChecked((Integer) v.getTag());
      }
    }
  };
  
  /**
   * Holds the child views found once when a row is inflated, so later binds take them from the
   * row's tag instead of searching again.
   */
  public class LayerViewHolder
  {
    CheckBox          checkBox;
    ImageView         displayButton;
    ImageView         lockButton;
    TextView          nameText;
    View              styleButton;    // 图层颜色
    View              itemLayout;
  
    View              buttonLayout;
    View              deleteButton;
    View              editButton;
    View              shareButton;
    View              applyButton;
  }
}
