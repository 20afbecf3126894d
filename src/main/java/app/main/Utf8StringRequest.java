/*
 * A Volley string request that always decodes the response body as UTF-8, ignoring any charset in
 * the response headers. It allows up to five retries, using Volley's default timeout and backoff
 * multiplier.
 */
package app.main;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Utf8StringRequest extends StringRequest {
	String charsetName = "UTF-8";

	public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String parsed = new String(response.data, charsetName);
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// new String throws UnsupportedEncodingException only for an unknown charset name;
			// that exception becomes a ParseError, which is reported through the error listener.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		// When no headers are set, each call returns a new empty map, so callers always get a
		// non-null map.
		if (headers != null) return headers;
		return new HashMap<>();
	}

	Map<String, String> headers;
}
