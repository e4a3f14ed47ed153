/*
 * Holds client details in public fields and builds a Gson JsonObject from them under snake_case
 * keys, starting from empty strings and a zero timezone.
 */
package com.melvilor.slam.ros;

import com.google.gson.JsonObject;

public class ClientInfoRequest implements JsonSerializable {
  public String projectName = "";
  public String appVersion = "";
  public String userId = "";
  public String utcTime = "";
  public int timezone = 0;

  @Override
  public JsonObject toJsonObject() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("project_name", this.projectName);
    jsonObject.addProperty("app_version", this.appVersion);
    jsonObject.addProperty("user_id", this.userId);
    jsonObject.addProperty("utc_time", this.utcTime);
    // The timezone goes out as a JSON number, while the other four keys carry strings.
    jsonObject.addProperty("timezone", this.timezone);

    return jsonObject;
  }
}
