/*
 * One test that starts the app as the home screen would and renders its first window into an image
 * file. The launch intent names the class, Robolectric builds and shows it, and the decor view is
 * drawn into a bitmap saved as PNG.
 */
package com.obbetor.da;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the back end's stand-in beside the app, launches the manifest's
 * launcher activity and saves a screenshot of its window as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void start() throws Exception {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.obbetor.da");
			Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName())
					.asSubclass(Activity.class);
			// visible() attaches the window, so the decor view has been laid out with a real size
			// before it is drawn.
			Activity activity = Robolectric.buildActivity(first, launcher).setup().visible().get();
			View window = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			// The target directory must already exist, or opening the file throws.
			FileOutputStream out = new FileOutputStream("target/screenshot.png");
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("started " + first.getName() + ", screenshot: target/screenshot.png");
	}
}
