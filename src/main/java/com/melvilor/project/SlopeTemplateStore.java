/*
 * Keeps a shared in-memory list of slope templates. getInstance creates it and loads the file on
 * first use. The list methods then edit it in memory, and save writes it back through the same
 * property file object.
 */
package com.melvilor.project;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import java.util.ArrayList;

/**
 * Holds the slope templates kept in ConfigSlopeTemplate.ini.
 */
public class SlopeTemplateStore {
  private static SlopeTemplateStore _instance = null;

  protected ArrayList<SlopeItemList> templates = new ArrayList<SlopeItemList>();

  private PropertyFile iniFile = new PropertyFile();

  public int size()
  {
    return this.templates.size();
  }

  public static SlopeTemplateStore getInstance() {
    if (_instance == null) {
      _instance = new SlopeTemplateStore();
      _instance.load();
    }

    return _instance;
  }

  public void add(SlopeItemList templateInfo) {
    templates.add(templateInfo);
  }

  public SlopeItemList get(int i) {
    return templates.get(i);
  }

  public void set(int i, SlopeItemList templateInfo) {
    templates.set(i, templateInfo);
  }

  public void removeAt(int i) {
    templates.remove(i);
  }

  /** Reloads the templates from the configuration file. */
  public boolean load() {
    // Cleared first, so a file that fails to load leaves the store empty.
    templates.clear();

    String sPathConfig = ProjectManager.getInstance().getConfigDir() + "/ConfigSlopeTemplate.ini";
    if (!iniFile.load(sPathConfig)) {
      return false;
    }

    // The version is read but not used.
    iniFile.getString("[Version]");

    int nTemplateCount = iniFile.getInt("[SlopeTemplateCount]");

    for (int i = 0; i < nTemplateCount; ++i) {
      SlopeItemList templateInfo = new SlopeItemList();

      // Template keys are numbered from 1, so the first template is stored under [SlopeTemplate1].
      templateInfo.loadFromString(iniFile.getString(TextFormat.format2("[SlopeTemplate%d]", i + 1)));

      templates.add(templateInfo);
    }

    return true;
  }

  /** Writes all templates to the configuration file. */
  public void save() {
    String sPathConfig = ProjectManager.getInstance().getConfigDir() + "/ConfigSlopeTemplate.ini";

    iniFile.putString("[Version]", "V1.0.0");

    // load reads only this many templates, so any higher-numbered template key in the file is
    // ignored.
    iniFile.putInt("[SlopeTemplateCount]", templates.size());

    for (int i = 0; i < templates.size(); ++i) {
      SlopeItemList templateInfo = templates.get(i);

      iniFile.putString(TextFormat.format2("[SlopeTemplate%d]", i + 1), templateInfo.toString());
    }

    iniFile.save(sPathConfig);

    return;
  }
}
