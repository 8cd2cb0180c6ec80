package belsavia.bears_boom;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the game in Robolectric and does the device's part: the activity's start, the surface's
 * creation (which starts the render thread) and, since Robolectric's surface hands out no canvas,
 * a frame every 70 ms onto a canvas of the display's size. The last frame lands in
 * target/screen.png. mvn test -Dtest=Launcher -Dseconds=N
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	static ActivityController<GameActivity> controller;
	static GameActivity activity;
	static Bitmap screen;
	static Canvas canvas;

	static GameActivity start() {
		controller = Robolectric.buildActivity(GameActivity.class).create().start().resume().visible();
		activity = controller.get();
		activity.canv.surfaceCreated(activity.canv.getHolder());
		screen = Bitmap.createBitmap(GameActivity.actWidth, GameActivity.actHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		return activity;
	}

	/** One frame, as the render thread would draw it on a device, then the UI thread's messages. */
	static void frame() {
		activity.canv.onDraw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void save(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void run() throws Exception {
		start();
		long end = System.currentTimeMillis() + Long.getLong("seconds", 3) * 1000;
		while (System.currentTimeMillis() < end) {
			frame();
			Thread.sleep(GameCanvas.sleepTime);
		}
		save(new File("target/screen.png"));
		GameCanvas.threadrun = false;
		System.out.println("screen: target/screen.png");
	}
}
