/*
 * Parses a project list that arrives as a JSON array encoded inside the mgr_json string, and
 * builds a ProjectRecord for each element. Each record's parse also triggers its preview download.
 * The list is emptied at the start of every parse, so it never carries records over from an
 * earlier reply.
 */
package com.melvilor.slam.ros;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class ProjectRecordListResponse implements MessageParser {
  /**
   * Package-private, unlike the other fields, so only classes in this package read the list
   * directly.
   */
  ArrayList<ProjectRecord> records = new ArrayList<>();
  public boolean success = false;
  public String message = "";

  @Override
  public boolean parse(JsonObject msg) {
    records.clear();

    try {
      this.success = msg.get("success").getAsBoolean();
      if (success) {
        String mgr_json = msg.get("mgr_json").getAsString();
        // mgr_json is a string holding JSON, so it goes through a second parse before the array
        // can be walked.
        JsonArray array = JsonParser.parseString(mgr_json).getAsJsonArray();
        for (JsonElement element : array) {
          JsonObject projectJsonObject = element.getAsJsonObject();
          ProjectRecord newProject = new ProjectRecord();
          newProject.parse(projectJsonObject);

          // Inserting at index 0 reverses the array order, so the last element comes first.
          records.add(0, newProject);
        }
      } else {
        this.message = msg.get("message").getAsString();
      }
    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
    }

    return true;
  }
}
