/*
 * Builds a POST request whose body OkHttpUtil.createRequestBody derives from the params map, with
 * a media type that defaults to JSON in UTF-8.
 */
package com.qx.wz.biznet.request;

import com.qx.wz.biznet.util.OkHttpUtil;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

public class PostFormRequest<T> extends OkHttpRequest {

  private MediaType mediaType;
  private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("application/json; charset=UTF-8");

  public PostFormRequest(
      String url,
      Object tag,
      Map<String, String> params,
      Map<String, String> headers,
      MediaType mediaType) {
    super(url, tag, params, headers);
    this.mediaType = mediaType;
    // A null media type falls back to MEDIA_TYPE_PLAIN, which is JSON despite the field name.
    if (this.mediaType == null) {
      this.mediaType = MEDIA_TYPE_PLAIN;
    }
  }

  @Override
  protected Request buildRequest(RequestBody requestBody) {
    return builder.post(requestBody).build();
  }

  @Override
  protected RequestBody buildRequestBody() {
    // The body comes from the params map given to the superclass constructor.
    return OkHttpUtil.createRequestBody(params);
  }
}
