/*
 * Holds the custom record sets in a lazily created singleton. It is loaded from
 * ConfigAttributeFunctionLibrary.ini in the project config directory on the first getInstance
 * call, and save() writes it back. addItem, getItem and removeCustomItem use a combined index,
 * with built-in items first and custom ones after them. getCustomItem indexes custom items alone.
 * Only the custom list is persisted.
 */
package com.melvilor.survey.custom;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class AttributeLibrary
{
  private PropertyFile iniFile = new PropertyFile();

  protected ArrayList<CustomRecordSet> customItems = new ArrayList<CustomRecordSet>();
  /**
   * No method of this class adds to this list. While it is empty, a combined index equals the
   * custom index.
   */
  protected ArrayList<CustomRecordSet> builtinItems = new ArrayList<CustomRecordSet>();

  private static AttributeLibrary instance;

  public static AttributeLibrary getInstance()
  {
    if (null == instance)
    {
      instance = new AttributeLibrary();

      instance.load();
    }

    return instance;
  }

  public int addItem(CustomRecordSet customFunction)
  {
    for (int i = 0; i < customItems.size(); ++i)
    {
      // Duplicates are found by comparing MD5 strings case-insensitively. A match returns the
      // existing item's combined index and adds nothing.
      if (customFunction.computeMd5Hex().equalsIgnoreCase(customItems.get(i).computeMd5Hex()))
        return builtinItems.size() + i;
    }

    customItems.add(customFunction);

    // Example: with 2 built-in items and 3 custom ones, a new set becomes custom item 3 and the
    // method returns 2 + 4 - 1 = 5.
    return builtinItems.size() + customItems.size() - 1;
  }

  public CustomRecordSet getItem(int index)
  {
    if (index >= 0 && index < builtinItems.size())
    {
      return builtinItems.get(index);
    }
    else if (index >= builtinItems.size() && index < getTotalCount())
    {
      return customItems.get(index - builtinItems.size());
    }

    return null;
  }

  public CustomRecordSet getCustomItem(int index)
  {
    if (index >= 0 && index < customItems.size())
    {
      return customItems.get(index);
    }

    return null;
  }

  public boolean importItem(String strValue)
  {
    CustomRecordSet newFunction = new CustomRecordSet();
    if (!newFunction.parseHex(strValue))
    {
      return false;
    }

    addItem(newFunction);

    return true;
  }

  public void clearBuiltinItems()
  {
    builtinItems.clear();
  }

  public boolean load()
  {
    // Only built-in items are cleared. Calling load again adds the file's sets to the current
    // custom list, with exact duplicates skipped by addItem.
    clearBuiltinItems();

    String strIniFile = ProjectManager.getInstance().getConfigDir() + "/ConfigAttributeFunctionLibrary.ini";

    boolean result = iniFile.load(strIniFile);

    if (!result)
    {
      // If the file cannot be read, false is returned and the custom list is left as it was.
      return result;
    }

    iniFile.getString("[Version]");
    int total = iniFile.getInt("[AttributeFunctionCount]");

    for (int i = 0; i < total; ++i)
    {
      CustomRecordSet newFunction = new CustomRecordSet();

      // Keys are numbered from 1. An entry that fails to parse is skipped without affecting the
      // rest.
      if (newFunction.parseHex(iniFile.getString(StringUtils.format2("[AttributeFunctionCustom%d]", i + 1))))
      {
        addItem(newFunction);
      }
    }

    return true;
  }

  public void removeCustomItem(int index)
  {
    if (index >= builtinItems.size() && index < getTotalCount())
    {
      customItems.remove(index - builtinItems.size());
    }
  }

  public void save()
  {
    String strIniFile = ProjectManager.getInstance().getConfigDir() + "/ConfigAttributeFunctionLibrary.ini";

    iniFile.putString("[Version]", "V1.0.0");

    // load reads only keys 1 to this count, so a higher-numbered key from a longer earlier list is
    // ignored.
    iniFile.putInt("[AttributeFunctionCount]", customItems.size());

    for (int i = 0; i < customItems.size(); ++i)
    {
      CustomRecordSet customFunction = customItems.get(i);

      iniFile.putString(StringUtils.format2("[AttributeFunctionCustom%d]", i + 1), customFunction.toString());
    }

    iniFile.save(strIniFile);
  }

  public int getTotalCount()
  {
    return customItems.size() + builtinItems.size();
  }
}
