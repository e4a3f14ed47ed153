/*
 * Extracts a device position and an orientation quaternion from a nested pose message and
 * publishes them to the shared PCRenderer singleton for drawing. Nothing is kept on the object
 * itself.
 */
package com.melvilor.slam.ros;

import android.util.Log;

import com.google.gson.JsonObject;
import com.fenrato.components.pointscloud.PCRenderer;
import com.fenrato.components.pointscloud.model.Point;
import com.fenrato.components.pointscloud.model.Quaternion;

public class DevicePoseMessage implements MessageParser {
  @Override
  public boolean parse(JsonObject jsonObject) {
    try {
      // Expected shape: {pose:{pose:{position:{x,y,z}, orientation:{x,y,z,w}}}}. The outer pose
      // only wraps the inner one that holds the numbers.
      JsonObject pose_json = jsonObject.get("pose").getAsJsonObject();
      JsonObject pose1_json = pose_json.get("pose").getAsJsonObject();

      JsonObject pose2_json = pose1_json.get("position").getAsJsonObject();

      double positionX = pose2_json.get("x").getAsDouble();
      double positionY = pose2_json.get("y").getAsDouble();
      double positionZ = pose2_json.get("z").getAsDouble();

      JsonObject orientation_json = pose1_json.get("orientation").getAsJsonObject();

      double orientationX = orientation_json.get("x").getAsDouble();
      double orientationY = orientation_json.get("y").getAsDouble();
      double orientationZ = orientation_json.get("z").getAsDouble();
      double orientationW = orientation_json.get("w").getAsDouble();

      Point position = new Point(positionX, positionY, positionZ);
      Quaternion orientation =
          new Quaternion(orientationX, orientationY, orientationZ, orientationW);

      // Publishing happens only after all seven numbers have been read, so a message that lacks
      // any of them publishes nothing.
      PCRenderer.INSTANCE.publishDevicePoseForRender(position, orientation);
    } catch (Exception e) {
      Log.d("debugd", "parseException: " + e.toString());
    }
    // The method returns true even when parsing failed and nothing was published, so the result
    // cannot tell a good message from a bad one.
    return true;
  }
}
