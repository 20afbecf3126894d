/*
 * Reads and writes the vibration setting as one boolean in the private "mute" preferences file,
 * with off as the default; commit saves it synchronously before returning.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;

public class VibrationPrefs {
	public static boolean isVibrationEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mute", Context.MODE_PRIVATE);
		return prefs.getBoolean("isUseVib", false);
	}

	public static void setVibrationEnabled(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences("mute", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("isUseVib", enabled);
		edit.commit();
	}
}
