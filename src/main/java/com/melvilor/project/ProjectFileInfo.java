package com.melvilor.project;

/**
 * 工程文件信息
 *
 */
public class ProjectFileInfo {
  public String name = "";
  public String path = "";
  public String folder = "";
  public String extension = "";
  public String shortName = "";
  
  public boolean isValid = false;
  
  /** Returns the path two levels above the file, or an empty string. */
  public String getRootFolder(){
    String rootPath = "";
    if (path.lastIndexOf('/')> 0) {
      rootPath = path.substring(0, path.lastIndexOf('/'));
      if (rootPath.lastIndexOf('/') > 0) {
        rootPath = rootPath.substring(0, rootPath.lastIndexOf('/'));
      }
    }
    
    return rootPath;
  }
}
