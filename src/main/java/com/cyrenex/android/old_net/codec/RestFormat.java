/*
 * Writes a message's parameters as a gzip-compressed form-urlencoded body and reads responses as
 * JSON with Gson. Encode is final, so subclasses change only decoding. Decode raises an exception
 * when the parsed result is a map carrying both error_code and error_message.
 */
package com.cyrenex.android.old_net.codec;

import android.text.TextUtils;

import com.cyrenex.android.old_net.POPMessage;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class RestFormat implements DataFormat {
	@Override
	public final void encode(POPMessage msg, OutputStream output) throws IOException {
		try {
			// Null params write no body at all; an empty map builds an empty string, which gzip
			// rejects with NullPointerException, rethrown below as IOException.
			if (msg.params != null) {
				StringBuilder sb = new StringBuilder();

				StringBuilder url = new StringBuilder();
				boolean isFirst = true;
				// Pairs follow the map's iteration order, and non-string values are sent as JSON:
				// {"a":"x y","b":3} becomes a=x+y&b=3.
				for (Map.Entry<String, Object> e : msg.params.entrySet()) {
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append("&");
						url.append("&");
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8"));
					url.append(e.getKey());
					sb.append("=");
					url.append("=");

					if (e.getValue() instanceof String) {
						sb.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
						url.append(String.valueOf(e.getValue()));
					} else {
						sb.append(URLEncoder.encode(new Gson().toJson(e.getValue()), "UTF-8"));
						url.append(new Gson().toJson(e.getValue()));
					}
				}
				byte[] data = gzip(sb.toString());
				output.write(data);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static byte[] gzip(String message) {
		if (TextUtils.isEmpty(message)) {
			throw new NullPointerException("message is null");
		}
		GZIPOutputStream gzipOutputStream = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			gzipOutputStream = new GZIPOutputStream(out);
			// Uses the platform default charset; an error is only printed, and whatever bytes were
			// produced are returned.
			gzipOutputStream.write(message.getBytes());
			gzipOutputStream.flush();
			gzipOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gzipOutputStream != null) {
				try {
					gzipOutputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return out.toByteArray();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object decode(Class<?> type, byte[] data) throws Exception {
		Gson gson = new Gson();
		String str = new String(data, "UTF-8");
		Object result = gson.fromJson(str, type);
		// Only map results are checked, and both keys must be present. Gson reads numbers in a map
		// as Double, so {"error_code":1001,"error_message":"bad"} throws with the message "1001.0
		// : bad".
		if (result instanceof Map) {
			Map jsonResult = (Map) result;
			Object error_code = jsonResult.get("error_code");
			Object error_message = jsonResult.get("error_message");
			if (error_code != null && error_message != null) {
				throw new Exception(error_code.toString() + " : " + error_message.toString());
			}
		}
		return result;
	}
}
