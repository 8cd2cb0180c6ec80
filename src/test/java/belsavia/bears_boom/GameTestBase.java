package belsavia.bears_boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Random;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game through Launcher before each test and drives it as a player does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	GameActivity activity;

	@Before
	public void launch() {
		GameActivity.is_ZhengBan = false;
		GameActivity.is_LB = false;
		GameActivity.ZD_NUM = 0;
		GameActivity.isPause = false;
		GameCanvas.top = new int[3][5][2];
		GameCanvas.isexit = false;
		GameCanvas.isDemo2 = false;
		GameCanvas.gameIndex = 0;
		GameEngine.specialHelp = new boolean[] { true, true, true, true };
		GameEngine.mode = 0;
		Purchase.getInstance().setPaid(false);
		GameTools.random = new Random(7);
		activity = Launcher.start();
	}

	@After
	public void stopRenderThread() throws Exception {
		GameCanvas.threadrun = false;
		GameCanvas.gamethread.join(2000);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			Launcher.frame();
		}
	}

	/** A touch at the game's (x, y), given to GameCanvas at the matching screen point. */
	void touch(int action, int x, int y) {
		float sx = x * (float) GameActivity.actWidth / GameCanvas.SCREEN_WIDTH;
		float sy = y * (float) GameActivity.actHeight / GameCanvas.SCREEN_HEIGHT;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, sx, sy, 0);
		activity.canv.onTouchEvent(e);
		e.recycle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Open screen to menu, with the start button shown. */
	void toMenu() {
		GameCanvas.gameIndex = 31;
		frames(1);
		tap(390, 590);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		frames(10);
	}

	/** A menu button (0 to 5) and the frames that carry it out. */
	void menu(int button) {
		tap(240, 280 + button * 80);
		frames(2);
	}

	/** Classic or timed from the menu through loading, with the first help panel dismissed. */
	void play(int button) {
		menu(button);
		assertEquals(GameCanvas.ST_LOAD, GameCanvas.gameStatus);
		frames(42);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		frames(10);
		tap(240, 600);
		assertEquals(GameEngine.STATE_PLAY, GameEngine.curState);
		// a player who has seen every help panel
		GameEngine.specialHelp = new boolean[4];
	}

	/** Waits for a dialog that another thread shows. */
	static AlertDialog dialog() throws Exception {
		for (int i = 0; i < 300; i++) {
			Launcher.frame();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				return (AlertDialog) d;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no dialog");
	}

	/** A dialog's button; a dialog of the UI thread answers once its messages run. */
	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers a dialog of the render thread, whose button starts a new render thread. */
	static void answer(AlertDialog d, int which) throws Exception {
		Thread shown = GameCanvas.gamethread;
		click(d, which);
		waitFor(() -> !d.isShowing() && GameCanvas.gamethread != shown && GameCanvas.gamethread.isAlive());
	}

	static void waitFor(BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			Launcher.frame();
			Thread.sleep(10);
		}
		assertTrue(cond.getAsBoolean());
	}
}
