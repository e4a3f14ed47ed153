/*
 * Contract for types that turn their public state into a Gson JsonObject.
 */
package com.melvilor.slam.ros;

import com.google.gson.JsonObject;

public interface JsonSerializable {
  JsonObject toJsonObject();
}
