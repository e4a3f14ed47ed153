/*
 * Parses a control-point reply. When retcode is 0, it reads the nested points.points array into
 * RecordedControlPoint objects, puts them in the public list and passes that list to the shared
 * PCRenderer singleton for drawing. For any other code it stores the reply's message text instead.
 * A missing key or a wrong type is logged and makes parse return false.
 */
package com.melvilor.slam.ros;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenrato.components.pointscloud.PCRenderer;
import com.fenrato.components.pointscloud.model.Point;
import com.fenrato.components.pointscloud.model.RecordedControlPoint;
import com.fenrato.components.pointscloud.model.Time;

import java.util.ArrayList;

public class ControlPointsResponse implements MessageParser {

  public ArrayList<RecordedControlPoint> controlPoints = new ArrayList<>();
  public int retcode = 0;
  public String message = "";

  @Override
  public boolean parse(JsonObject jsonObject) {
    try {
      // retcode is written before anything else can fail, so after a false return it may already
      // hold the new code while the list and message keep their old contents.
      retcode = jsonObject.get("retcode").getAsInt();
      if (retcode == 0) {
        // The array is read into a separate list first, so a parse failure partway through keeps
        // the previous list.
        ArrayList<RecordedControlPoint> parsed = new ArrayList<>();
        JsonObject points_json = jsonObject.get("points").getAsJsonObject();
        JsonArray points_array = points_json.get("points").getAsJsonArray();

        for (JsonElement element : points_array) {
          // The cast throws if an array item is not a JSON object, and the catch below turns that
          // into a false return.
          JsonObject controlPoint = (JsonObject) element;

          String notes = controlPoint.get("comments").getAsString();
          String id = controlPoint.get("name").getAsString();

          JsonObject pos = controlPoint.get("point").getAsJsonObject();
          double x = pos.get("x").getAsDouble();
          double y = pos.get("y").getAsDouble();
          double z = pos.get("z").getAsDouble();
          Point rawPoint = new Point(x, y, z);

          JsonObject stamp_json = controlPoint.get("stamp").getAsJsonObject();
          int nsecs = stamp_json.get("nsecs").getAsInt();
          int secs = stamp_json.get("secs").getAsInt();

          // The nanoseconds value is passed to the Time constructor before the seconds value.
          Time timestamp = new Time(nsecs, secs);

          RecordedControlPoint recordedControlPoint =
              new RecordedControlPoint(id, rawPoint, notes, timestamp);
          // Inserting at index 0 reverses the order: array items A, B, C end up in the list as C,
          // B, A.
          parsed.add(0, recordedControlPoint);
        }

        controlPoints.clear();
        controlPoints.addAll(parsed);
        // The renderer is given the field itself, and a later successful parse clears and refills
        // that same list object.
        PCRenderer.INSTANCE.publishControlPointsForRender(controlPoints);
      } else {
        // For a non-zero code the list stays as it was; a missing message key here makes parse
        // return false.
        message = jsonObject.get("message").getAsString();
      }
    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
      return false;
    }
    return true;
  }
}
