package app.main;

import http.HeaderParser;
import http.StringRequest;

import net.DefaultRetryPolicy;
import net.NetworkResponse;
import net.ParseError;
import net.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Utf8StringRequest extends StringRequest {
	String charsetName = "UTF-8";

	public Utf8StringRequest(int i, String s, Response.Listener<String> listener, Response.ErrorListener listener2) {
		super(i, s, listener, listener2);
		this.setRetryPolicy(new DefaultRetryPolicy(2500, 5, 1));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Always decodes the body as UTF-8, whatever charset the response declares. Every JVM
			// supports UTF-8, so the catch branch should not be reached.
			String parsed = new String(response.data, charsetName);
			return Response.success(parsed, HeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected Map<String, String> getHeaders() {
		// When no headers are set, an empty map is sent, never null.
		if (headers != null) return headers;
		return new HashMap<>();
	}

	Map<String, String> headers;
}
