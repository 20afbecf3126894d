/*
 * Lazily builds one Volley request queue for the whole app, with a 10 MiB disk cache in the
 * context's cache directory and an HttpURLConnection stack, and starts it so that requests added
 * later are dispatched.
 */
package app.main;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import com.android.volley.RequestQueue;

public class RequestQueueHolder {
	private static RequestQueueHolder instance;
	private static Context appContext;
	private RequestQueue requestQueue;

	private RequestQueueHolder(Context context) {
		appContext = context;
		this.requestQueue = getRequestQueue();
	}

	/**
	 * Only the first call's context is kept, and later calls return the same holder and ignore
	 * their argument.
	 */
	public static synchronized RequestQueueHolder getInstance(Context context) {
		if (instance == null) {
			instance = new RequestQueueHolder(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024);
			BasicNetwork network = new BasicNetwork(new HurlStack());
			requestQueue = new RequestQueue(cache, network);
			requestQueue.start();
		}
		return requestQueue;
	}
}
