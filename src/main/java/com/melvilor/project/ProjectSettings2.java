/*
 * Plain holder for a project's title, path, description and remark.
 */
package com.melvilor.project;

public class ProjectSettings2 {

  public String title = "";
  public String path = "";
  public String description = "";
  public String remark = "";
}
