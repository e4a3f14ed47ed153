/*
 * Builds a POST request whose body comes from a raw JSON string rather than from the params map,
 * with a media type that defaults to JSON in UTF-8.
 */
package com.qx.wz.biznet.request;

import com.qx.wz.biznet.util.OkHttpUtil;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

/** application/json. */
public class PostJsonRequest<T> extends OkHttpRequest {

  private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("application/json; charset=UTF-8");
  private String mJson;
  private MediaType mMediaType;

  public PostJsonRequest(
      String url,
      Object tag,
      Map<String, String> params,
      Map<String, String> headers,
      String json,
      MediaType mediaType) {

    super(url, tag, params, headers);

    this.mJson = json;
    this.mMediaType = mediaType;

    // A null media type falls back to "application/json; charset=UTF-8".
    if (mMediaType == null) {
      mMediaType = MEDIA_TYPE_PLAIN;
    }
  }

  @Override
  protected Request buildRequest(RequestBody requestBody) {
    return builder.post(requestBody).build();
  }

  @Override
  protected RequestBody buildRequestBody() {
    // The body is built from the JSON string alone; the params map plays no part in it.
    return OkHttpUtil.createRequestBody(mJson);
  }
}
