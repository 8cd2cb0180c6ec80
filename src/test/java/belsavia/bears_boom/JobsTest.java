/*
 * Drives the game as GameTestBase's helpers do, with taps at game coordinates, back keys and
 * counted frames, and checks each job by the state it leaves in GameCanvas, GameEngine,
 * GameActivity and the sound pool, plus a few screen pixels. Tests that need the menu start with
 * toMenu. The helpers reachRank3, buy, drag and confirm bundle the taps and frames of flows that
 * more than one test uses. The frame counts between steps are the waits each flow needs before its
 * next tap or check, so they are part of what is tested.
 */
package belsavia.bears_boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.security.Permission;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One test a job of ../shared/jobs.md, driven as a player drives the game. */
public class JobsTest extends GameTestBase {

	/** The screen's colour at the game's (x, y). */
	static int pixel(int x, int y) {
		// Scales a game point on the 480 x 854 layout to the display by integer division, so on a
		// 720-wide display x 345 reads column 345 * 720 / 480 = 517. The mask drops alpha, so
		// callers compare plain 0xRRGGBB values.
		return Launcher.screen.getPixel(x * GameActivity.actWidth / 480, y * GameActivity.actHeight / 854) & 0xffffff;
	}

	@Test
	public void startShowsOpenScreenThenMenu() throws Exception {
		// The activity must run full screen, with the first music slot already playing the
		// start-up track before any frame is drawn.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(GameCanvas.sound.playing[0]);
		assertTrue(shadowOf(GameCanvas.sound.pool).wasResourcePlayed(R.raw.kaiji));
		frames(1);
		// The billing SDK's init result reaches the player as a toast through IAPHandler once the
		// main looper's messages run.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化结果"));
		assertEquals(0x1E3A5F, pixel(345, 560));
		// Before the render thread has counted past 30 frames, a tap on the start button is
		// ignored and the pixel beside it shows the first colour.
		tap(390, 590);
		assertEquals(GameCanvas.ST_OPEN, GameCanvas.gameStatus);
		// the render thread counts the frames
		waitFor(() -> GameCanvas.gameIndex > 30);
		frames(1);
		// Once the count passes 30 the same pixel changes colour, and the same tap now reaches the
		// menu.
		assertEquals(0x27AE60, pixel(345, 560));
		tap(390, 590);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void classicLoadsThenShowsFirstHelp() {
		toMenu();
		menu(0);
		assertEquals(GameCanvas.ST_LOAD, GameCanvas.gameStatus);
		// Launch sets mode 0, and the classic button must leave it at 0.
		assertEquals(0, GameEngine.mode);
		frames(42);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		// Launch marks all four help panels unseen, so classic play opens on panel 0, and
		// dismissing it clears specialHelp[0].
		assertEquals(GameEngine.STATE_SPECIAL_HELP, GameEngine.curState);
		assertEquals(0, GameEngine.shIndex);
		frames(10);
		tap(240, 600);
		assertEquals(GameEngine.STATE_PLAY, GameEngine.curState);
		assertFalse(GameEngine.specialHelp[0]);
	}

	@Test
	public void playSpawnsRowsAndDragsBricks() {
		toMenu();
		play(0);
		frames(60);
		int bottom = 0;
		for (Brick b : GameEngine.board) {
			if (b.y == 760) {
				bottom++;
			}
		}
		// After 60 frames the bottom row, y 760, holds one brick in each of its seven columns.
		assertEquals(7, bottom);
		// a brick of the top row is picked up, dragged over an empty cell and dropped there
		Brick top = RulesTest.topOf(48);
		// Column centres run 48, 112 and so on to 432 in 64-pixel steps, and the search stops at
		// the first column whose top brick is at rest.
		for (int x = 112; top.status != Brick.ST_STOP; x += 64) {
			top = RulesTest.topOf(x);
		}
		touch(MotionEvent.ACTION_DOWN, top.x, top.y);
		assertEquals(Brick.ST_PITCH_ON, top.status);
		touch(MotionEvent.ACTION_MOVE, 240, 380);
		touch(MotionEvent.ACTION_UP, 240, 380);
		assertEquals(Brick.ST_DROP, top.status);
		// Dropped at (240, 380), the brick lands at x 240, y 376 in ST_DROP.
		assertEquals(240, top.x);
		assertEquals(376, top.y);
		frames(20);
		assertTrue(GameEngine.getBrick(240, top.y) == top);
		// Twenty frames later the brick sits at x 240, either on the bottom row or where
		// checkAround finds a neighbour.
		assertTrue(top.y == 760 || GameEngine.checkAround(240, top.y, 1));
		// a locked brick stays where it is
		Brick locked = RulesTest.topOf(432);
		locked.lock = Brick.LOCK_ON;
		touch(MotionEvent.ACTION_DOWN, locked.x, locked.y);
		// A locked brick does not enter ST_PITCH_ON when touched.
		assertFalse(locked.status == Brick.ST_PITCH_ON);
	}

	@Test
	public void fullBoardEndsGameThenReplayOrMenu() {
		toMenu();
		play(0);
		// Seven full rows end the game on the next frame. With an empty top table, 1234 is a new
		// record, and reloading proves it was saved.
		RulesTest.fill(7);
		GameEngine.SCORE_MAX = 1234;
		frames(1);
		assertEquals(GameEngine.STATE_GAMROVER, GameEngine.curState);
		assertTrue(GameEngine.newRecord);
		GameCanvas.top = new int[3][5][2];
		GameCanvas.loadRMS();
		assertEquals(1234, GameCanvas.top[0][0][1]);
		frames(10);
		// The yes button at (140, 700) replays through loading. The no button at (340, 700) leaves
		// through ST_SET_FREE to the menu.
		tap(140, 700);
		frames(2);
		assertEquals(GameCanvas.ST_LOAD, GameCanvas.gameStatus);
		frames(42);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		RulesTest.fill(7);
		frames(11);
		tap(340, 700);
		frames(2);
		assertEquals(GameCanvas.ST_SET_FREE, GameCanvas.gameStatus);
		frames(42);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void timedNeedsFullVersionAndEndsWithTime() throws Exception {
		toMenu();
		menu(1);
		// Without the full version, timed play raises a dialog on the render thread. Its positive
		// button leaves the game on the menu, and answer waits for the new render thread.
		answer(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		GameActivity.is_ZhengBan = true;
		frames(1);
		play(1);
		// Timed play starts with 3000 on its clock. After 400 frames the clock has dropped and at
		// least one brick carries a skill. A clock of 1 ends the game within two frames.
		assertEquals(3000, GameEngine.modeTimeMax);
		frames(400);
		assertTrue(GameEngine.modeTime < 3000);
		assertTrue(GameEngine.board.stream().anyMatch(b -> b.skill != Brick.SKILL_NULL));
		GameEngine.modeTime = 1;
		frames(2);
		assertEquals(GameEngine.STATE_GAMROVER, GameEngine.curState);
	}

	/** Classic play that has just reached rank 3. */
	void reachRank3() {
		play(0);
		// With NEED at rank 2's maximum, the next frame raises the rank to 3, and in the trial
		// this pauses the game.
		GameEngine.gameRank = 2;
		GameEngine.NEED = GameEngine.NEED_MAX[2];
		frames(1);
		assertEquals(3, GameEngine.gameRank);
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
	}

	@Test
	public void trialStopsAtRank3() throws Exception {
		toMenu();
		reachRank3();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button orders pay code 1, but until the SDK reports payment the game stays
		// a trial and returns to the menu. The negative button also returns to the menu.
		assertEquals(1, GameActivity.PAY_CODE);
		assertFalse(GameActivity.is_ZhengBan);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		frames(10);
		reachRank3();
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	/** Opens the shop from play, picks an item and confirms it. */
	void buy(int item, int items) throws Exception {
		// The shop button pauses play and opens a list dialog, and confirming an item returns to
		// ST_PLAY.
		tap(440, 40);
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
		AlertDialog list = dialog();
		assertEquals(items, list.getListView().getCount());
		shadowOf(list).clickOnItem(item);
		frames(1);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
	}

	@Test
	public void shopOrdersUnpaidUnlessTestPays() throws Exception {
		toMenu();
		play(0);
		// the gift pack, then bombs 1, 2, 3, 9, 20, 40, 60 and 99
		for (int item = 0; item < 9; item++) {
			buy(item, 10);
			// Each item orders pay code item + 2, so items 0 to 8 order codes 2 to 10, and none of
			// these unpaid orders adds bombs or the gift pack.
			assertEquals(item + 2, GameActivity.PAY_CODE);
		}
		assertEquals(0, GameActivity.ZD_NUM);
		assertFalse(GameActivity.is_LB);
		Purchase.getInstance().setPaid(true);
		buy(2, 10);
		// Once paid, item 2 adds 2 bombs and the gift pack adds 1 (0 + 2 + 1 = 3). The gift pack
		// then leaves the list, so 9 items remain and item 0, one bomb, brings the count to 4.
		// loadRMS reads both values back from the save.
		assertEquals(2, GameActivity.ZD_NUM);
		buy(0, 10);
		assertEquals(3, GameActivity.ZD_NUM);
		assertTrue(GameActivity.is_LB);
		buy(0, 9);
		assertEquals(4, GameActivity.ZD_NUM);
		GameActivity.ZD_NUM = 0;
		GameActivity.is_LB = false;
		GameCanvas.loadRMS();
		assertEquals(4, GameActivity.ZD_NUM);
		assertTrue(GameActivity.is_LB);
	}

	@Test
	public void bombClearsBoardOnlyWithBombsLeft() {
		toMenu();
		play(0);
		frames(5);
		int bricks = GameEngine.board.size();
		tap(410, 320);
		frames(1);
		// With no bombs left, the bomb button at (410, 320) leaves the board no smaller. With one
		// bomb, it empties the board, adds at least 15 blast effects and saves the count as 0.
		assertTrue(GameEngine.board.size() >= bricks);
		GameActivity.ZD_NUM = 1;
		tap(410, 320);
		frames(1);
		assertEquals(0, GameEngine.board.size());
		assertTrue(GameEngine.EffectV.stream().filter(e -> e[2] == GameEngine.EFF_爆破).count() >= 15);
		GameCanvas.loadRMS();
		assertEquals(0, GameActivity.ZD_NUM);
	}

	/** A drag across the ranking from x to x2, then the frames of the snap. */
	void drag(int x, int x2) {
		touch(MotionEvent.ACTION_DOWN, x, 500);
		touch(MotionEvent.ACTION_MOVE, x2, 500);
		touch(MotionEvent.ACTION_UP, x2, 500);
		frames(7);
	}

	@Test
	public void rankingPagesSnap() {
		toMenu();
		menu(2);
		assertEquals(GameCanvas.ST_TOP, GameCanvas.gameStatus);
		frames(10);
		// The ranking pages sit at offsets 0 and -480. A 300-pixel drag left turns to -480, a
		// 100-pixel drag right is not enough to turn back, and a 300-pixel drag right returns to
		// 0.
		drag(400, 100);
		assertEquals(-480, GameCanvas.moveFinalDis);
		drag(100, 200);
		assertEquals(-480, GameCanvas.moveFinalDis);
		drag(100, 400);
		assertEquals(0, GameCanvas.moveFinalDis);
		tap(450, 825);
		frames(2);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void helpTurnsFourPages() {
		toMenu();
		menu(3);
		assertEquals(GameCanvas.ST_HELP, GameCanvas.gameStatus);
		frames(10);
		for (int page = 1; page <= 4; page++) {
			tap(240, 500);
			// Each tap turns one help page, and the fourth tap wraps back to index 0 (1, 2, 3, 0).
			assertEquals(page % 4, GameCanvas.index);
		}
		tap(450, 825);
		frames(2);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void aboutShowsCompanyText() {
		toMenu();
		menu(4);
		assertEquals(GameCanvas.ST_ABOUT, GameCanvas.gameStatus);
		frames(11);
		boolean white = false;
		for (int x = 98; x < 380; x++) {
			for (int y = 415; y < 445; y++) {
				// Some pixel in the box from (98, 415) to (379, 444) must be pure white once the
				// about screen has drawn its text.
				white |= pixel(x, y) == 0xffffff;
			}
		}
		assertTrue(white);
		tap(450, 825);
		frames(2);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void exitDialogGoesOnOrExits() throws Exception {
		toMenu();
		menu(5);
		// The exit dialog's negative button keeps the game going on a new render thread. The back
		// key opens the same dialog again.
		answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(GameCanvas.isexit);
		back();
		AlertDialog d = dialog();
		int[] exit = { -1 };
		// The security manager permits everything except System.exit. It records the exit status
		// and throws, so the test JVM survives, and the finally block removes it again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			click(d, DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> exit[0] == 0);
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void musicAndSoundToggles() {
		toMenu();
		tap(20, 20);
		// On the menu the button at (20, 20) toggles music and the one at (80, 20) toggles sound
		// effects. Every tap plays the click unless effects are off at the time of the tap.
		assertTrue(shadowOf(GameCanvas.sound.pool).wasResourcePlayed(R.raw.yx_click));
		frames(2);
		assertFalse(GameCanvas.sound.music);
		assertFalse(GameCanvas.sound.playing[0]);
		tap(20, 20);
		frames(2);
		assertTrue(GameCanvas.sound.playing[0]);
		tap(80, 20);
		frames(2);
		assertFalse(GameCanvas.sound.sdds);
		shadowOf(GameCanvas.sound.pool).clearPlayed();
		tap(80, 20);
		assertFalse(shadowOf(GameCanvas.sound.pool).wasResourcePlayed(R.raw.yx_click));
		frames(2);
		assertTrue(GameCanvas.sound.sdds);
		play(0);
		// In play, the second music slot plays instead of the first, and the toggles act on the
		// tap itself, with no frames in between.
		assertTrue(GameCanvas.sound.playing[1]);
		assertFalse(GameCanvas.sound.playing[0]);
		tap(20, 20);
		assertFalse(GameCanvas.sound.playing[1]);
		tap(20, 20);
		assertTrue(GameCanvas.sound.playing[1]);
		tap(80, 20);
		assertFalse(GameCanvas.sound.sdds);
	}

	@Test
	public void pauseButtonAndActivityPause() throws Exception {
		toMenu();
		play(0);
		tap(20, 830);
		assertEquals(GameCanvas.ST_PAUSE, GameCanvas.gameStatus);
		tap(240, 400);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		Thread before = GameCanvas.gamethread;
		// Pausing the activity ends the render thread, switches the game to ST_PHONE and pauses
		// the track. Resuming starts a new render thread, and a tap returns to play with the
		// music.
		Launcher.controller.pause();
		assertFalse(before.isAlive());
		assertEquals(GameCanvas.ST_PHONE, GameCanvas.gameStatus);
		assertFalse(GameCanvas.sound.playing[1]);
		Launcher.controller.resume();
		assertNotSame(before, GameCanvas.gamethread);
		assertTrue(GameCanvas.gamethread.isAlive());
		frames(1);
		tap(240, 400);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		assertTrue(GameCanvas.sound.playing[1]);
	}

	/** A confirm panel's yes (140) or no (340) button. */
	void confirm(int x) {
		frames(10);
		tap(x, 700);
		frames(2);
	}

	@Test
	public void newGameAndBackToMenuConfirm() {
		toMenu();
		play(0);
		tap(140, 25);
		// The new-game button at (140, 25) and the back button at (450, 825) each open a confirm
		// panel, and no returns to play. Yes on new game reloads, while yes on back-to-menu, also
		// reached with the back key, passes through ST_SET_FREE to the menu.
		assertEquals(GameCanvas.ST_ISNEW, GameCanvas.gameStatus);
		confirm(340);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		tap(450, 825);
		assertEquals(GameCanvas.ST_BACK_TO_MENU, GameCanvas.gameStatus);
		confirm(340);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		tap(140, 25);
		confirm(140);
		assertEquals(GameCanvas.ST_LOAD, GameCanvas.gameStatus);
		frames(42);
		back();
		assertEquals(GameCanvas.ST_BACK_TO_MENU, GameCanvas.gameStatus);
		confirm(140);
		assertEquals(GameCanvas.ST_SET_FREE, GameCanvas.gameStatus);
		frames(42);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void backKeyReturnsExceptWhileLoading() {
		toMenu();
		menu(2);
		back();
		// Back leaves the ranking screen for the menu but does nothing while loading. From the
		// pause screen, back resumes play.
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		frames(10);
		menu(0);
		back();
		assertEquals(GameCanvas.ST_LOAD, GameCanvas.gameStatus);
		frames(52);
		tap(240, 600);
		tap(20, 830);
		back();
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
	}

	@Test
	public void saveSurvivesRelaunch() {
		GameCanvas.sortTop(GameCanvas.top[1], 0, 777);
		GameActivity.ZD_NUM = 5;
		GameActivity.is_ZhengBan = true;
		GameActivity.is_LB = true;
		GameCanvas.saveRMS();
		Launcher.controller.pause().stop().destroy();
		GameCanvas.threadrun = false;
		// launch resets the top table, the bomb count and both flags before starting, so the saved
		// values coming back proves they were read from the save.
		launch();
		assertEquals(777, GameCanvas.top[1][0][1]);
		assertEquals(5, GameActivity.ZD_NUM);
		assertTrue(GameActivity.is_ZhengBan);
		assertTrue(GameActivity.is_LB);
	}

	@Test
	public void clearingRank98EndsTheGame() {
		GameActivity.is_ZhengBan = true;
		toMenu();
		play(0);
		GameEngine.gameRank = 98;
		GameEngine.NEED = GameEngine.NEED_MAX[98];
		frames(1);
		// Meeting rank 98's need with the full version ends the game in STATE_GG instead of
		// raising the rank. It then takes 80 frames to reach ST_SET_FREE and 42 more to reach the
		// menu.
		assertEquals(GameEngine.STATE_GG, GameEngine.curState);
		assertEquals(98, GameEngine.gameRank);
		frames(80);
		assertEquals(GameCanvas.ST_SET_FREE, GameCanvas.gameStatus);
		frames(42);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}
}
