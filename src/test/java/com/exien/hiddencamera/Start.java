package com.exien.hiddencamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric, the Android host here, and saves its window as target/screen.png.
 * It is the README's start command, not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		MUTEActivity activity = Robolectric.buildActivity(MUTEActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();
		// The size is read after setup, when layout has sized the window; at mdpi 360 by 780 dp
		// gives a 360×780 bitmap.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The target folder must already exist, because FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
