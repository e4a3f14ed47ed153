/*
 * Holds a named list of slope items and converts it to and from one comma-separated line: the
 * name, an empty field, the item count, then one field per item. Commas in the name become the
 * "//;//" marker when written and are restored when read, so a name cannot shift the fields that
 * follow it.
 */
package com.melvilor.project;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;

import java.util.ArrayList;

public class SlopeItemList
{
  public String                            name;
  public ArrayList<tagSlopeItem>           slopeItems;
  
  public SlopeItemList()
  {
    name = "";
    slopeItems = new ArrayList<>();
  }
  
  /**
   * Counts only the items whose mode is TYPE_SLOPE, so the result can be smaller than
   * slopeItems.size().
   */
  public int countSlopeItems()
  {
    int nCount = 0;
    for (int i = 0; i < this.slopeItems.size(); i++)
    {
      if (this.slopeItems.get(i).getMode() == SectionPartType.TYPE_SLOPE)
      {
        nCount++;
      }
    }
    
    return nCount;
  }
  
  
  /**
   * Reads fields in the order toString writes them and clears existing items first; for example
   * "A,,2,x,y" gives name A and parses x and y as two items.
   */
  public void loadFromString(String s)
  {
    DelimitedRecord infoRecord = new DelimitedRecord();
    infoRecord.split(s, ",");
    int count = 0;
    this.name = infoRecord.getString(count++).replace("//;//", ",");
    
    this.slopeItems.clear();
    
    // skip the empty second field
    count++;
    int nSlopeItemCount = infoRecord.getInt(count++);
    while(nSlopeItemCount-- > 0)
    {
      tagSlopeItem slopeItem = new tagSlopeItem();
      slopeItem.parse(infoRecord.getString(count++));
      this.slopeItems.add(slopeItem);
    }
  }
  
  @Override
  public String toString()
  {
    String strList = TextFormat.format2("%s,,%d",this.name.replace(",", "//;//"), this.slopeItems.size());
    
    for (int i = 0; i < this.slopeItems.size(); i++)
    {
      strList += TextFormat.format2(",%s", this.slopeItems.get(i).toString());
    }
    
    return strList;
  }
}
