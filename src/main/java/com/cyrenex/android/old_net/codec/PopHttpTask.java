/*
 * Runs one gateway request as a Callable whose outcome goes only to the callback; call itself
 * always returns null. When the message names a cache key, call goes through CacheHelper.getOrLoad
 * with a loader that serves unexpired entries and otherwise calls fetch, sending the stored ETag
 * so a 304 can reuse the cached bytes. Without a key, call uses fetch directly. fetch signs the
 * path, POSTs the body encoded by the DataFormat registered for message.protocol, and records
 * data, error, cache metadata or a not-modified flag in a Result2 instead of throwing. Cache
 * entries hold the Java-serialized result as data and a CacheMeta as description.
 */
package com.cyrenex.android.old_net.codec;

import android.util.Log;

import com.cyrenex.android.cachex.CacheHelper;
import com.cyrenex.android.cachex.ChocolateCache.CacheObject;
import com.cyrenex.android.old_net.FeedbackCallback;
import com.cyrenex.android.old_net.POPClientPolicy;
import com.cyrenex.android.old_net.POPMessage;
import com.cyrenex.android.old_net.WzSdkSwitcher;
import com.google.gson.Gson;
import com.qx.wz.wznativeglue.WzNativeGlueUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Callable;

public final class PopHttpTask<T> implements Callable<T> {
	private final POPMessage message;
	private final Class<T> type;
	private final String userAgent;
	private final FeedbackCallback<T> callback;

	/**
	 * Keyed by message.protocol; a protocol missing here makes fetch fail with
	 * IllegalArgumentException, which ends up in Result2.error.
	 */
	private static Map<String, DataFormat> formats;

	static {
		formats = new HashMap<String, DataFormat>();
		formats.put("rest", new RestFormat());
		formats.put("string", new TextBodyConverter());
		formats.put("binary", new BinaryFormat());
	}

	public PopHttpTask(POPMessage message, Class<T> type, FeedbackCallback<T> callback, String userAgent) {
		this.message = message;
		this.type = type;
		this.callback = callback;
		this.userAgent = userAgent;
	}

	/**
	 * Reverses the ObjectOutputStream serialization done in the loader; any failure is logged and
	 * yields null, which callers treat as "no usable cached value".
	 */
	private static Object deserialize(byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bis);
			return ois.readObject();
		} catch (Exception e) {
			Log.e("POPClient.Http", "" + e.getMessage());
		} finally {
			try {
				bis.close();
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}

	@Override
	public final T call() throws Exception {
		try {
			// Cache keys are prefixed with the device id, so two devices never share an entry.
			if (message.cacheType > 0 && message.cacheKey != null) {
				Object result = CacheHelper.getOrLoad(message.deviceId() + ":" + message.cacheKey, message.cacheType,
						new CacheHelper.CacheDataLoader() {
							@Override
							public Object buildData(CacheObject cacheObject) {
								// Returning null here means the cached entry is not usable as is,
								// whether refresh is forced, the entry is incomplete, or it has
								// expired.
								if (message.policy.refreshCache)
									return null;
								if (cacheObject == null || cacheObject.mDescription == null || cacheObject.mData == null)
									return null;
								CacheMeta meta = new CacheMeta(cacheObject.mDescription);
								// An entry stored with expiresAt 0, meaning the response had no
								// max-age, never passes this check.
								if (meta.expiresAt > System.currentTimeMillis())
									return deserialize(cacheObject.mData);
								return null;
							}

							@Override
							public CacheHelper.ResultAndCache loadAndBuildCache(final String key, final CacheObject cacheObject)
									throws Exception {
								Result2 result2 = fetch(key, cacheObject);
								if (result2.error != null) {
									throw result2.error;
								} else {
									CacheHelper.ResultAndCache rlt = new CacheHelper.ResultAndCache();
									// On 304 the old bytes are reused; the fresh meta carries the
									// new expiry but no ETag, so the old ETag is copied in to keep
									// If-None-Match working on the next request.
									if (result2.notModified) {
										rlt.result = deserialize(cacheObject.mData);
										if (rlt.result == null)
											throw new IOException("Cached data cannot be read");
										rlt.cacheObject = new CacheObject();
										rlt.cacheObject.mData = cacheObject.mData;
										rlt.cacheObject.mDescription = cacheObject.mDescription;
										if (result2.meta != null && cacheObject.mDescription != null) {
											result2.meta.etag = new CacheMeta(cacheObject.mDescription).etag;
											rlt.cacheObject.mDescription = result2.meta.toBytes();
										}
									} else {
										// The result must be Serializable, otherwise writeObject
										// throws and the exception reaches call's catch; meta is
										// present here because fetch fills it whenever the key is
										// non-null.
										ByteArrayOutputStream baos = new ByteArrayOutputStream();
										ObjectOutputStream oos = new ObjectOutputStream(baos);
										try {
											oos.writeObject(result2.data);
											rlt.result = result2.data;
											rlt.cacheObject = new CacheObject();
											rlt.cacheObject.mData = baos.toByteArray();
											rlt.cacheObject.mDescription = result2.meta.toBytes();
										} finally {
											baos.close();
											baos.close();
										}
									}
									return rlt;
								}
							}
						});
				callback.feedbackBody((T) result);
			} else {
				// Uncached path: with a null key fetch builds no CacheMeta and sends no
				// If-None-Match.
				Result2 result2 = fetch(null, null);
				if (result2.error != null) {
					callback.failed(result2.error);
				} else {
					callback.feedbackBody((T) result2.data);
				}
			}
		} catch (Exception e) {
			callback.failed(e);
		}
		return null;
	}

	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	private Result2 fetch(String key, CacheObject cacheObject) throws Exception {
		HttpURLConnection connection = null;
		Result2 rlt = new Result2();
		OutputStream out = null;
		InputStream in = null;
		try {
			long now = System.currentTimeMillis();

			POPClientPolicy policy = message.policy;
			String apiUri = message.name;
			if (policy != null && apiUri != null) {
				if (policy.serverHost == null)
					throw new IllegalArgumentException("Server Host cannot be null");
				if (policy.serverHost.indexOf("://") > 0)
					throw new IllegalArgumentException("Server Host is wrong: " + policy.serverHost);
				String protocol = message.protocol;
				// Only the URL path segment is remapped, binary to remain and string to rest; the
				// format lookup below still uses the original protocol.
				if ("binary".equals(protocol)) {
					protocol = "remain";
				} else if ("string".equals(message.protocol)) {
					protocol = "rest";
				}
				String timestamp = String.valueOf(new Date().getTime());
				StringBuilder sb = new StringBuilder();
				// For apiUri "user.get" and appKey "K" on the new gateway the path becomes
				// "/rest/user.get/ak/K", followed by "?_sign=" and the signature.
				sb.append("/").append(protocol).append("/").append(apiUri);
				if (!WzSdkSwitcher.isOldGatway) {
					sb.append("/ak");
				}
				// If this request's policy has no appKey, both key and secret come from the
				// client's default policy.
				POPClientPolicy keyPolicy = policy.appKey == null ? message.client.policy : policy;
				sb.append("/").append(keyPolicy.appKey);

				// The signature covers the path without the query, the parameters as strings, and
				// the same timestamp later sent in wz-acs-timestamp, so the two values must stay
				// identical.
				String wzSign = WzNativeGlueUtil.buildSignature(sb.toString(), toParamMap(message.params), timestamp,
						keyPolicy.appKey, keyPolicy.appSecret);
				if (WzSdkSwitcher.isOldGatway) {
					// The old gateway signs the path with the raw device id appended, while the
					// URL carries the URL-encoded id.
					String wzOldSgin = WzNativeGlueUtil.buildSignature(sb.toString() + "/" + message.deviceId(),
							toParamMap(message.params), timestamp, keyPolicy.appKey, keyPolicy.appSecret);
					sb.append("/");
					sb.append(URLEncoder.encode(message.deviceId(), "UTF-8"));
					sb.append("?_sign=").append(wzOldSgin);
				} else {
					sb.append("?_sign=").append(wzSign);
				}

				// Port falls back to the client's default when this policy's port is zero or
				// negative.
				String url = "http://"
						+ (policy.serverHost == null ? message.client.policy.serverHost : policy.serverHost) + ":"
						+ (policy.port <= 0 ? message.client.policy.port : policy.port) + sb.toString();
				Log.d("POPClient.Http", url);

				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.setReadTimeout(policy.readTimeout);
				connection.setConnectTimeout(policy.connTimeout);

				// Matches the gzip-compressed body that RestFormat.encode writes.
				connection.setRequestProperty("Content-Encoding", "gzip");
				connection.setRequestProperty("User-Agent", userAgent);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("Connection", "keep-alive");
				connection.setRequestProperty("wz-acs-method", "sdk");
				connection.setRequestProperty("wz-acs-timestamp", timestamp);
				connection.setRequestMethod("POST");
			}

			if (cacheObject != null && cacheObject.mDescription != null) {
				CacheMeta meta = new CacheMeta(cacheObject.mDescription);
				if (meta.etag != null && meta.etag.length() > 0) {
					// The stored ETag is sent as a weak validator, e.g. etag abc is sent as
					// W/"abc".
					connection.addRequestProperty("If-None-Match", "W/\"" + meta.etag + "\"");
				}
			}
			connection.connect();
			// Bytes written are counted and logged when out is closed in the finally block.
			out = new BufferedOutputStream(new NetworkFlowLog.CountingOutputStream(connection.getOutputStream()));
			DataFormat format = formats.get(message.protocol);
			if (format == null)
				throw new IllegalArgumentException("Unsport Data Format: " + message.protocol);
			format.encode(message, out);
			out.flush();

			Log.d("POPClient.Http", "StatusCode: " + connection.getResponseCode());
			// Reading the response code completes the request before the status is checked.
			int statusCode = connection.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK) {
				Map<String, List<String>> headers;
				headers = connection.getHeaderFields();
				// Cache metadata is built only for cached calls, those with a non-null key.
				if (key != null) {
					String etag = null;
					List<String> etagList = headers.get("ETag");
					if (etagList != null && etagList.size() > 0)
						etag = etagList.get(0);

					headers = connection.getHeaderFields();
					NetworkFlowLog.logHeaders(headers);
					String maxAge = null;
					List<String> cacheControlList = headers.get("Cache-Control");
					if (cacheControlList != null && cacheControlList.size() > 0) {
						String cacheControl = cacheControlList.get(0);
						// Only a header that starts with max-age= counts: "max-age=60" gives now +
						// 60000 ms, while "public, max-age=60" leaves expires at 0. A non-numeric
						// value throws, and the catch below turns that into rlt.error.
						if (cacheControl.startsWith("max-age="))
							maxAge = cacheControl.substring(8);
					}

					long expires = 0;
					if (maxAge != null && maxAge.length() > 0) {
						expires = System.currentTimeMillis() + Integer.parseInt(maxAge) * 1000L;
					}
					rlt.meta = new CacheMeta(expires, etag);
				}
				in = new BufferedInputStream(new NetworkFlowLog.CountingInputStream(connection.getInputStream()));
				byte[] responseBodyBytes = readAll(in);
				// readAll returns null on any read error, which becomes a failure here.
				if (responseBodyBytes == null)
					throw new IOException("Failed to read response body");
				rlt.data = format.decode(type, responseBodyBytes);
			} else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Log.e("POPClient.Http", " http response NOT_MODIFIED");
				Map<String, List<String>> headers = connection.getHeaderFields();
				NetworkFlowLog.logHeaders(headers);
				if (key != null) {
					String maxAge = null;
					List<String> cacheControlList = headers.get("Cache-Control");
					if (cacheControlList != null && cacheControlList.size() > 0) {
						String cacheControl = cacheControlList.get(0);
						if (cacheControl.startsWith("max-age="))
							maxAge = cacheControl.substring(8);
					}

					long expires = 0;
					if (maxAge != null && maxAge.length() > 0) {
						expires = System.currentTimeMillis() + Integer.parseInt(maxAge) * 1000L;
					}
					// A 304 carries no ETag here; the loader restores the cached one.
					rlt.meta = new CacheMeta(expires, null);
				}
				rlt.notModified = true;
			} else {
				String errorMessage = connection.getHeaderField(null);
				InputStream errorStream = null;
				try {
					errorStream = connection.getInputStream();
				} catch (IOException e) {
					Log.e("POPClient.Http", "" + e.getMessage());
				}
				// The fallback message from getHeaderField(null) is dropped once a body is found
				// and drained.
				if (errorStream != null && errorStream.available() > 0) {
					// the body is drained and discarded
					readAll(new NetworkFlowLog.CountingInputStream(errorStream));
					errorMessage = null;
				}

				// 404 and 509 are not errors: a body such as {"code":404} is decoded into the
				// requested type so the caller sees the status as data.
				if (statusCode == HttpURLConnection.HTTP_NOT_FOUND || "509".equals(statusCode + "")) {
					String errorJson = "{\"code\":" + statusCode + "}";
					byte[] responseBodyBytes = errorJson.getBytes();
					rlt.data = format.decode(type, responseBodyBytes);
				} else {
					rlt.error = new IllegalStateException("HTTP_STATUS  " + statusCode + " errorMsg: " + errorMessage);
				}
			}
		} catch (Exception e) {
			// Every failure inside fetch, including argument checks, is returned in rlt.error
			// rather than thrown; only exceptions from the closes in finally can escape.
			rlt.error = new RuntimeException(e.getMessage(), e);
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
			if (connection != null)
				connection.disconnect();
		}
		return rlt;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String, String> toParamMap(Map<String, Object> params) {
		Map paramsStr = new HashMap();
		if (params != null && !params.isEmpty()) {
			for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Entry) iter.next();
				Object value = entry.getValue();
				String valueStr = value instanceof String ? (String) value : new Gson().toJson(value);
				paramsStr.put(entry.getKey(), valueStr);
			}
		}
		return paramsStr;
	}

	/**
	 * Reads until end of stream and always closes in; returns null instead of a partial array when
	 * a read fails.
	 */
	private static byte[] readAll(InputStream in) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = in.read(buff)) >= 0) {
				bao.write(buff, 0, len);
			}
			return bao.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bao.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serialized form: 8 bytes of expiresAt, big-endian, followed by the ETag in UTF-8. For
	 * example expiresAt 1000 with no ETag gives 00 00 00 00 00 00 03 E8.
	 */
	private static final class CacheMeta {
		long expiresAt;
		String etag;

		public CacheMeta(long expiresAt, String etag) {
			this.expiresAt = expiresAt;
			this.etag = etag;
		}

		@SuppressWarnings("unused")
		public CacheMeta(byte[] meta) {
			// Input shorter than 8 bytes leaves expiresAt 0 and etag null.
			if (meta.length >= 8) {
				for (int i = 0; i < 8; ++i) {
					this.expiresAt <<= 8;
					this.expiresAt |= (meta[i] & 0xFF);
				}
				if (meta.length > 8) {
					try {
						this.etag = new String(meta, 8, meta.length - 8, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
		}

		@SuppressWarnings("unused")
		public byte[] toBytes() {
			byte[] data = null;
			if (this.etag != null) {
				try {
					byte[] eb = this.etag.getBytes("UTF-8");
					data = new byte[eb.length + 8];
					System.arraycopy(eb, 0, data, 8, eb.length);
				} catch (UnsupportedEncodingException e) {

				}
			}
			if (data == null)
				data = new byte[8];

			for (int i = 0; i < 8; ++i) {
				// For i = 0 the shift is 56, giving the top byte; for i = 7 it is 0, giving the
				// lowest byte.
				data[i] = (byte) ((this.expiresAt >> ((64 - (i + 1) * 8))) & 0xFF);
			}
			return data;
		}
	}

	/**
	 * Outcome of one fetch: data or error, or notModified for a 304; meta is filled only for
	 * cached calls.
	 */
	private static final class Result2 {
		Object data;
		Exception error;
		CacheMeta meta;
		boolean notModified;
	}
}
