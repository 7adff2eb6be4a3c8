/*
 * Runs the full wallpaper lifecycle: create, surface created, surface changed to the screen size,
 * and visible. It then waits for 30 posted frames, destroys the engine and saves the last frame as
 * a PNG.
 */
package com.landalin.rotflower;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts RotatingFlowerLive as Android would, with the settings already
 * stored, and the last frame is written to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperRun {
	@Test
	public void run() throws Exception {
		RotatingFlowerLive service = Robolectric.setupService(RotatingFlowerLive.class);
		// The size comes from the display metrics, so it follows the config qualifiers: 360 × 3 =
		// 1080 by 640 × 3 = 1920 pixels.
		DisplayMetrics screen = service.getResources().getDisplayMetrics();
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(screen.widthPixels, screen.heightPixels);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, screen.widthPixels, screen.heightPixels);
		engine.onVisibilityChanged(true);
		Bitmap frame = holder.awaitFrames(30);
		// The frame is a copy made by awaitFrames, so it stays usable after the engine is
		// destroyed.
		engine.onDestroy();

		// The relative path is resolved against the working directory. If the target directory is
		// missing, FileOutputStream throws FileNotFoundException.
		File out = new File("target/wallpaper.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Wallpaper frame written to " + out.getAbsolutePath());
	}
}
