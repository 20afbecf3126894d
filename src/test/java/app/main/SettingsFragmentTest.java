/*
 * Drives the settings screen on Robolectric. It checks that the single row holds an ad view, a
 * vibration switch, and entries that start screens, request the camera permission or open links.
 * It also checks how the shared ad pool hands out views and rebinds them when the activity is
 * recreated.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.exien.hiddencamera.MUTEActivity;
import com.exien.hiddencamera.MagActivity;
import com.exien.hiddencamera.ScanInfraredActivity;
import com.exien.metal.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
	@Test
	public void settingsRowDoesEachJob() {
		// Set before the activity is built so the switch starts checked; the click below must then
		// clear the stored flag.
		VibrationPrefs.setVibrationEnabled(RuntimeEnvironment.getApplication(), true);
		MUTEActivity activity = Robolectric.buildActivity(MUTEActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.scroll);
		// The list shows exactly one row, and every control checked below lives in it.
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertTrue(((LinearLayout) row.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

		SwitchCompat vibration = row.findViewById(R.id.chkUseVib);
		assertTrue(vibration.isChecked());
		vibration.performClick();
		assertFalse(VibrationPrefs.isVibrationEnabled(activity));

		ShadowActivity shadow = shadowOf(activity);
		// getNextStartedActivity takes the oldest start still queued, so each check reads the
		// intent from the click just made.
		row.findViewById(R.id.cvMagnetometer).performClick();
		assertEquals(MagActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Without the CAMERA permission, the first click asks for it with request code 1, which
		// Robolectric also records as a started ACTION_REQUEST_PERMISSIONS intent; only after the
		// grant does a second click open the scan screen.
		row.findViewById(R.id.cvInfrared).performClick();
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		row.findViewById(R.id.cvInfrared).performClick();
		assertEquals(ScanInfraredActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// The three link entries each start an ACTION_VIEW intent whose data is the URI at the
		// same index.
		int[] entries = {R.id.cvReview, R.id.cvContact, R.id.cvHelp};
		String[] uris = {"market://details?id=com.example.metal", "http://blog.example/guestbook/", "http://blog.example/202"};
		for (int i = 0; i < entries.length; i++) {
			row.findViewById(entries[i]).performClick();
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(uris[i], intent.getDataString());
		}
	}

	@Test
	public void recreatedActivityGetsNoAdViewOfTheDestroyedOne() {
		ActivityController<MUTEActivity> controller = Robolectric.buildActivity(MUTEActivity.class).setup();
		// recreate destroys the first activity and builds a new one; the new row's ad view and
		// every pooled view must use the new activity as context, not the destroyed one.
		controller.recreate();
		MUTEActivity activity = controller.get();
		RecyclerView list = activity.findViewById(R.id.scroll);
		assertSame(activity, ((LinearLayout) list.getChildAt(0).findViewById(R.id.adLayout)).getChildAt(0).getContext());
		for (AdView view : AdViewPool.getInstance().adViews) {
			assertSame(activity, view.getContext());
		}
	}

	@Test
	@Config(qualifiers = "w80dp-h400dp-mdpi")
	public void poolHandsOutOldestFirstThenBuildsFreshFromNarrowDisplay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdViewPool pool = AdViewPool.getInstance();
		// The pool is shared through getInstance, so it is emptied first and attach alone decides
		// what it holds.
		pool.adViews.clear();
		pool.attach(activity);
		AdView first = pool.adViews.get(0);
		AdView second = pool.adViews.get(1);
		// Pooled views come out in insertion order; once both are taken, a third call builds a new
		// view.
		assertSame(first, pool.obtainAdView());
		assertSame(second, pool.obtainAdView());
		AdView fresh = pool.obtainAdView();
		assertNotSame(first, fresh);
		assertNotSame(second, fresh);
		// With mdpi qualifiers one dp is one pixel, so 300 here is 300 dp, wider than the 80 dp
		// display.
		assertEquals(300, fresh.getMinimumWidth());
	}
}
