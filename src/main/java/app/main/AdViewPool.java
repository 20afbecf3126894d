/*
 * Keeps one shared pool of banner ad views that start loading as soon as they are built, so a
 * screen can take one that is already fetching. attach must run before any view is built, because
 * building reads the stored activity; it empties the pool when the activity changes and then
 * preloads two views. obtainAdView hands out the oldest pooled view, or builds a new one when the
 * pool is empty.
 */
package app.main;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AdViewPool {
	boolean preloaded = false;

	List<AdView> adViews = new ArrayList<AdView>();
	Activity activity;

	public static AdViewPool getInstance() {
		return SingletonHolder.instance;
	}

	public static int getDisplayWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		return outSize.x;
	}

	AdView createAdView() {
		// The display width is read in pixels and turned into density-independent units: a 1080 px
		// display at density 3.0 gives 360. A width under 100 px becomes 300 px before the
		// division, so at density 2.0 the ad is 150 wide.
		int width = getDisplayWidth(activity);
		if (width < 100) width = 300;
		float scale = this.activity.getResources().getDisplayMetrics().density;
		int padding = 0;
		int adWidth = (int) ((width / scale) - padding);

		AdSize adSize = new AdSize(adWidth, 320);
		AdRequest adRequest = new AdRequest.Builder().build();


		AdView adView = new AdView(activity);
		adView
			.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		adView.setAdSize(adSize);

		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.loadAd(adRequest);
		return adView;
	}

	public AdView obtainAdView() {
		if (adViews.size() > 0) {
			// Removing index 0 hands views out in the order they were preloaded, and nothing here
			// returns a taken view to the pool.
			return adViews.remove(0);
		}
		return createAdView();
	}

	public void attach(Activity activity) {
		// Views built on an earlier activity, such as one destroyed by rotation, are dropped.
		if (this.activity != activity) adViews.clear();
		this.activity = activity;
		preload();
	}

	/**
	 * Every attach adds two more views, so repeated attaches of one activity grow the pool.
	 */
	void preload() {
		adViews.add(createAdView());
		adViews.add(createAdView());
	}

	/**
	 * The holder class is initialized on the first getInstance call, so the single pool is created
	 * lazily and the JVM's class initialization keeps two threads from creating two pools.
	 */
	private static class SingletonHolder {
		private static final AdViewPool instance = new AdViewPool();
	}

	private AdViewPool() {
	}
}
