/*
 * Starts the app by attaching the shared ad pool to this activity, then placing a settings
 * fragment over the whole content area.
 */
package com.exien.hiddencamera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.main.AdViewPool;
import app.main.SettingsFragment;

/** The start: preloads the ad pool, then shows the settings screen. */
public class MUTEActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pool is attached before the fragment exists, so it is already bound to this activity
		// when the list builds its row.
		AdViewPool.getInstance().attach(this);
		SettingsFragment fragment = new SettingsFragment();
		fragment.setActivity(this);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
