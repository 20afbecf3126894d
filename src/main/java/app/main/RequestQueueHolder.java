package app.main;

import android.content.Context;

import http.DiskCache;
import http.HttpNetwork;
import http.UrlConnectionStack;

import net.RequestQueue;

public class RequestQueueHolder {
	private static RequestQueueHolder instance;
	/**
	 * Static: the context from the first getInstance call is kept for the process, and contexts
	 * passed in later calls are ignored.
	 */
	private static Context appContext;
	private RequestQueue requestQueue;

	private RequestQueueHolder(Context context) {
		this.appContext = context;
		this.requestQueue = getRequestQueue();
	}

	/**
	 * Synchronized so concurrent first calls build only one holder and start only one queue.
	 */
	public static synchronized RequestQueueHolder getInstance(Context context) {
		if (instance == null) {
			instance = new RequestQueueHolder(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Disk cache limit is 10 * 1024 * 1024 = 10,485,760 bytes.
			DiskCache cache = new DiskCache(appContext.getCacheDir(), 10 * 1024 * 1024);
			HttpNetwork network = new HttpNetwork(new UrlConnectionStack());
			requestQueue = new RequestQueue(cache, network);
			requestQueue.start();
		}
		return requestQueue;
	}
}
