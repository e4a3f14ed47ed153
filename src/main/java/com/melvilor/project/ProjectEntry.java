/*
 * Plain holder for a project entry's id, title, file path, remark and block data.
 */
package com.melvilor.project;

import app.cad.element.CadBlockEntity;

public class ProjectEntry {

  public int id = -1;
  public String title = "";
  public String filePath = "";
  public String remark = "";
  public CadBlockEntity fileInfo = null;
}
