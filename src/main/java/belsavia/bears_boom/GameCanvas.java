/*
 * Runs a 480x854 game screen as a state machine on an Android SurfaceView, drawing each state into
 * an off-screen bitmap and copying it to the surface once per frame. A render thread calls onDraw
 * about every 70 ms, and each screen method advances its own intro animation and countdowns on
 * those calls. Touch and key handlers change the shared static state, such as gameStatus, index,
 * bottonIndex and waitTime, which the next frame reads. setST is the only way between states and
 * resets those shared counters. High scores, the bomb count and two purchase flags are stored in a
 * private file by saveRMS and loadRMS.
 */
package belsavia.bears_boom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@SuppressWarnings("deprecation")
public final class GameCanvas extends GameTools implements SurfaceHolder.Callback {


	/**
	 * Logical resolution for all drawing and hit tests; touch points are scaled from the
	 * activity's real size into this space.
	 */
	public static final int SCREEN_WIDTH = 480, SCREEN_HEIGHT = 854;
	/**
	 * Holds one of the ST_ constants below; onDraw and the touch and key handlers each switch on
	 * it.
	 */
	static byte gameStatus = 0;
	protected static final byte ST_OPEN = 0;
	protected static final byte ST_MENU = 1;
	protected static final byte ST_TOP = 2;
	protected static final byte ST_HELP = 3;
	protected static final byte ST_ABOUT = 4;
	protected static final byte ST_LOAD = 5;
	protected static final byte ST_PLAY = 6;
	protected static final byte ST_PAUSE = 7;
	protected static final byte ST_SET_FREE = 8;
	protected static final byte ST_BACK_TO_MENU = 9;
	protected static final byte ST_ISNEW = 10;
	protected static final byte ST_PHONE = 11;
	/**
	 * Shared step counter whose meaning depends on the state: menu choice, help page, load
	 * progress or page-snap step. setST sets it back to 0.
	 */
	static int index = 0;
	static int gif_index = 0, gif_index2 = 0;
	/**
	 * Countdowns set to 2 by a tap; a screen decrements them only after its intro ends, so the
	 * chosen action runs on the second frame after the tap.
	 */
	static byte[] waitTime = new byte[5];
	static Bitmap bufferMap;	
	static boolean isexit = false;
	public static Canvas buffercanvas = null;
	static GameEngine engine;
	static GameCanvas me;
	public static Paint gamepaint = null;
	static TutorialThread gamethread = null;
	static int gameIndex = 0;
	/**
	 * Target frame length in milliseconds, used by TutorialThread to pace frames.
	 */
	static final int sleepTime = 70;
	static Sound sound = null;
	/**
	 * Three high-score tables of five rows, each row holding {level, score}; saved as 30 ints.
	 */
	static int[][][] top = new int[3][5][2];

	/**
	 * Set when menu entry 1 is chosen while GameActivity.is_ZhengBan is false; the render thread
	 * then shows DialogDemo.
	 */
	static boolean isDemo2;
	/**
	 * Set on a finger release in the score screen so drawTop picks which page to snap to on the
	 * next frame.
	 */
	static boolean isMove;

	/**
	 * The buffer, canvas and paint are built before the engine is created. loadRMS runs before
	 * setST(ST_OPEN) so the score tables and purchase flags are filled first.
	 */
	public GameCanvas(Context context) {
		super(context);

		getHolder().addCallback(this);
		setFocusableInTouchMode(true);
		gamethread = new TutorialThread(getHolder(), this); 
		bufferMap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.ARGB_8888);
		buffercanvas = new Canvas(bufferMap);
		gamepaint = new Paint();
		gamepaint.setAntiAlias(true);
		gamepaint.setTextSize(FONT_SIZE);
		me = this;
		engine = new GameEngine(me);
		loadRMS();
		// sound is still null here; this works only because setST has no case for ST_OPEN and so
		// does not touch sound.
		setST(ST_OPEN);


		sound = new Sound(context, 23, 9);
		// Relies on 23 raw resource ids following R.raw.kaiji one after another.
		for (int i = 0; i < 23; i++) {
			sound.createSound(i, R.raw.kaiji + i);
		}
		sound.start(0, sound.music, sound.sdds);

	}
	/**
	 * Snap requests for the score screen: page[0] slides back to offset 0, page[1] slides to -480.
	 */
	static boolean[] page = new boolean[2];

	/**
	 * After gameIndex passes 30 (31 frames, about 2.2 s at 70 ms each) the second image appears
	 * and shifts 2 px up or down on alternate frames. Taps on it are accepted only from that point
	 * on.
	 */
	public void drawOpen(int xx, int yy) {

		drawImage(buffercanvas, gamepaint, 0, xx + 240, yy + 427, 0, 3);
		if (gameIndex > 30) {
			drawImage(buffercanvas, gamepaint, 135, xx + 390, yy + 645
					+ (gameIndex % 2 == 0 ? -2 : 2), 0, 33);
		}
	}

	/**
	 * Inserts only when the score beats row 4. It overwrites that row, then one backward pass of
	 * swaps moves it up. Example: scores 900,700,500,300,100 with 600 end as 900,700,600,500,300.
	 * A tie with row 4 is not inserted, and on equal scores the older row stays above.
	 */
	public static void sortTop(int[][] top, int level, int socre) {
		if(socre>top[4][1]){
			top[4][0] = level;
			top[4][1] = socre;
			for (int i = top.length - 1; i > 0; i--) {
				if (top[i][1] > top[i - 1][1]) {
					int temp = top[i - 1][0];
					int temp2 = top[i - 1][1];
					top[i - 1][0] = top[i][0];
					top[i - 1][1] = top[i][1];
					top[i][0] = temp;
					top[i][1] = temp2;
	
				}
			}
		}
		
		// Saves even when nothing was inserted.
		saveRMS();
	}

	/**
	 * Vertical offset of the sliding panel; setST sets it to -579, and 10 steps of +58 bring it to
	 * 1.
	 */
	static int rby = 0;

	/**
	 * Draws two score pages side by side, 480 px apart. Both are shifted by moveTempDis during a
	 * drag and by moveFinalDis after a release, so a drag left shows the second page.
	 */
	private void drawTop(int xx, int yy) {
		drawCleanScreen(xx,yy, 0);
	
		// Only the first two of the three tables in top are drawn, one per page.
		for (int j = 0; j < 2; j++) {
			drawImage(buffercanvas, gamepaint, 2, xx + j * 480 + moveTempDis
					+ moveFinalDis, yy + 214, 0, 20);
			drawImage(buffercanvas, gamepaint, 6, xx + 240 + j * 480
					+ moveTempDis + moveFinalDis, yy + 215 + rby, 0, 17);
			drawImage(buffercanvas, gamepaint, j + 127, xx + 240 + j * 480
					+ moveTempDis + moveFinalDis, yy + 310 + rby, 0, 33);
			drawImage(buffercanvas, gamepaint, 143, xx + 80 + j * 480
					+ moveTempDis + moveFinalDis, yy + 360 + rby, 0, 36);

		}

		drawImage(buffercanvas, gamepaint, 144, xx + 200 + moveTempDis
				+ moveFinalDis, yy + 360 + rby, 0, 36);
		for (int j = 0; j < 2; j++) {
			drawImage(buffercanvas, gamepaint, 145, xx + 365 + j * 480
					+ moveTempDis + moveFinalDis, yy + 360 + rby, 0, 36);

			for (int i = 0; i < top[j].length; i++) {
				GameEngine.drawNumber2(buffercanvas, gamepaint, 76,
						engine.data.numPlay0, i + 1, xx + 115 + j * 480
								+ moveTempDis + moveFinalDis, yy + 400 + i * 65
								+ rby, 2, 40);

				// The level column appears only on the first page; the second page shows ranks and
				// scores.
				if (j == 0) {
					GameEngine.drawNumber2(buffercanvas, gamepaint, 76,
							engine.data.numPlay0, top[j][i][0], xx + 210 + j
									* 480 + moveTempDis + moveFinalDis, yy
									+ 400 + i * 65 + rby, 0, 40);
					drawImage(buffercanvas, gamepaint, 146, xx + 215 + j * 480
							+ moveTempDis + moveFinalDis, yy + 400 + i * 65
							+ rby, 0, 36);
				}

				GameEngine.drawNumber2(buffercanvas, gamepaint, 76,
						engine.data.numPlay0, top[j][i][1], xx + 412 + j * 480
								+ moveTempDis + moveFinalDis, yy + 400 + i * 65
								+ rby, 0, 40);
			}
		}

		for (int j = 0; j < 2; j++) {

			drawImage(buffercanvas, gamepaint, 1, xx + j * 480 + moveTempDis
					+ moveFinalDis, yy, 0, 20);

			drawImage(buffercanvas, gamepaint, 8, xx + 240 + j * 480
					+ moveTempDis + moveFinalDis, yy + 187, 0, 3);
			drawImage(buffercanvas, gamepaint, 4, xx + 240 + j * 480
					+ moveTempDis + moveFinalDis, yy + 160, 0, 33);
			drawImage(buffercanvas, gamepaint, 129, xx + 240 + j * 480
					+ moveTempDis + moveFinalDis, yy + 145, 0, 33);
			drawImage(buffercanvas, gamepaint, 3, xx + 240 + j * 480
					+ moveTempDis + moveFinalDis, yy + 854, 0, 33);

		}
		drawImage(buffercanvas, gamepaint, 18, xx + 480, yy + 854, 0, 40);

		// The first 10 frames only slide the panel in. Blinking, the back countdown and page
		// snapping wait until gif_index reaches 10, which is also what the touch handler checks.
		if (gif_index < 10) {
			rby += 58;
			gif_index++;
		} else {

			if (gameIndex % 4 == 0) {
				drawImage(buffercanvas, gamepaint, 142, xx + 240, yy + 840, 0,
						33);
			}

			if (waitTime[0] > 0) {
				waitTime[0]--;
				if (waitTime[0] == 0) {
					setST(ST_MENU);
				}
			}

			// Picks the nearer page: a release that leaves moveFinalDis at -300 (a 300 px drag
			// left) is at or past -240, so it snaps to -480; at -100 it snaps back to 0.
			if (isMove) {
				if (moveFinalDis<=-240) 
				{
					page[1] = true;
				}
				else
				{ 
					page[0] = true;
				}
				isMove = false;
			}

			// Each frame passes the target, 5 and the step counter to setLoction. Once index
			// passes 5 the flag clears and index stays at 5.
			if (!isMove && page[0]) {

				moveFinalDis = setLoction(moveFinalDis, 0, 5, index);
				index++;
				if (index > 5) {
					index = 5;
					page[0] = false;
				}

			} else if (!isMove && page[1]) {

				moveFinalDis = setLoction(moveFinalDis, -480, 5, index);
				index++;
				if (index > 5) {
					index = 5;
					page[1] = false;
				}
			}

		}
	}

	static String[] strAbout = { "公司名称：示例公司", "业务名称：熊熊消消乐",
			"客服电话：000-00000000", "客服邮箱：service@mail.example" };

	/**
	 * Same slide-in frame as the help screen, with the strAbout lines drawn 60 px apart from y 415
	 * plus rby, so the text moves with the panel.
	 */
	private void drawAbout(int xx, int yy) {

		drawImage(buffercanvas, gamepaint, 2, xx, yy + 214, 0, 20);
		drawImage(buffercanvas, gamepaint, 6, xx + 240, yy + 215 + rby, 0, 17);

		drawImage(buffercanvas, gamepaint, 1, xx, yy, 0, 20);
		drawImage(buffercanvas, gamepaint, 8, xx + 240, yy + 187, 0, 3);
		drawImage(buffercanvas, gamepaint, 4, xx + 240, yy + 160, 0, 33);
		drawImage(buffercanvas, gamepaint, 131, xx + 240, yy + 145, 0, 33);
		drawImage(buffercanvas, gamepaint, 3, xx + 240, yy + 854, 0, 33);

		drawImage(buffercanvas, gamepaint, 18, xx + 480, yy + 854, 0, 40);

		for (int i = 0; i < strAbout.length; i++) {

			drawString(buffercanvas, gamepaint, strAbout[i], -1, 98, 415 + i * 60
					+ rby, 20);

		}

		if (gif_index < 10) {
			rby += 58;
			gif_index++;
		} else {

			if (waitTime[0] > 0) {
				waitTime[0]--;
				if (waitTime[0] == 0) {
					setST(ST_MENU);
				}
			}
		}

	}

	/**
	 * Shows help page image 122 plus index, with index 0 to 3 stepped by taps outside the back
	 * button. These images are created again at the end of drawLoad.
	 */
	private void drawHelp(int xx, int yy) {

		drawImage(buffercanvas, gamepaint, 2, xx, yy + 214, 0, 20);
		drawImage(buffercanvas, gamepaint, 6, xx + 240, yy + 215 + rby, 0, 17);
		drawImage(buffercanvas, gamepaint, index + 122, xx + 240, yy + 490
				+ rby, 0, 3);

		drawImage(buffercanvas, gamepaint, 1, xx, yy, 0, 20);
		drawImage(buffercanvas, gamepaint, 8, xx + 240, yy + 187, 0, 3);
		drawImage(buffercanvas, gamepaint, 4, xx + 240, yy + 160, 0, 33);
		drawImage(buffercanvas, gamepaint, 131, xx + 240, yy + 145, 0, 33);
		drawImage(buffercanvas, gamepaint, 3, xx + 240, yy + 854, 0, 33);

		drawImage(buffercanvas, gamepaint, 18, xx + 480, yy + 854, 0, 40);

		if (gif_index < 10) {
			rby += 58;
			gif_index++;
		} else {

			// The page label reads index + 1 of 4, for example "2 / 4" when index is 1.
			drawString(buffercanvas, gamepaint,  
					(index + 1) + " / " + 4, 0xffffff, xx + 405, yy
							+ 757, 40);

			if (gameIndex % 4 == 0) {
				drawImage(buffercanvas, gamepaint, 138, xx + 240, yy + 790, 0,
						33);
			}

			if (waitTime[0] > 0) {
				waitTime[0]--;
				if (waitTime[0] == 0) {
					setST(ST_MENU);
				}
			}
		}

	}

	/**
	 * Draws a two-button panel. num selects which state each countdown leads to: waitTime[0] goes
	 * to loading for num 0 or to ST_SET_FREE for num 1, and waitTime[1] goes back to play for
	 * both. Image 126 is used in ST_ISNEW, otherwise 112.
	 */
	public void drawContinue(int xx, int yy, int num) {

		drawImage(buffercanvas, gamepaint, 6, xx + 240, yy + 215 + rby, 0, 17);

		drawImage(buffercanvas, gamepaint, gameStatus == ST_ISNEW ? 126 : 112,
				xx + 240, yy + 465 + rby, 0, 33);

		drawImage(buffercanvas, gamepaint, 113, xx + 140, yy + 730 + rby, 0,
				33);

		drawImage(buffercanvas, gamepaint, 114, xx + 480 - 140, yy + 730 + rby,
				0, 33);

		if (gif_index < 10) {
			gif_index++;
			rby += 58;

		} else {

			if (waitTime[0] > 0) {
				waitTime[0]--;
				if (waitTime[0] == 0) {
					switch (num) {
					case 0:
						setST(ST_LOAD);
						break;
					case 1:
						setST(ST_SET_FREE);
						break;
					default:
						break;
					}

				}
			}

			if (waitTime[1] > 0) {
				waitTime[1]--;
				if (waitTime[1] == 0) {
					switch (num) {
					case 0:
						setST(ST_PLAY);
						break;
					case 1:
						setST(ST_PLAY);
						break;
					default:
						break;
					}
					// The panel images are released only on the path back to play; the loading
					// paths leave them in place.
					removeBitmap(113);
					removeBitmap(114);
					removeBitmap(112);
					removeBitmap(126);
				}
			}

		}
	}

	/**
	 * Every state draws into buffercanvas, not into the given canvas, and the buffer is copied out
	 * at the end. Only ST_PLAY calls engine.runGame, so paused and confirmation states show a
	 * frozen board.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		switch (gameStatus) {
		case ST_OPEN:
			drawOpen(0, 0);
			break;
		case ST_MENU:
			drawMenu(0, 0);
			break;
		case ST_TOP:
			drawTop(0, 0);
			break;
		case ST_HELP:
			drawHelp(0, 0);

			break;
		case ST_ABOUT:
			drawAbout(0, 0);
			break;
		case ST_LOAD:
		case ST_SET_FREE:
			drawLoad(0, 0);
			break;
		case ST_PLAY:
			engine.runGame();
			engine.drawGame(buffercanvas, gamepaint);
			break;
		case ST_PAUSE:
			engine.drawGame(buffercanvas, gamepaint);
			drawImage(buffercanvas, gamepaint, 63, 240, 427, 0, 3);
			drawImage(buffercanvas, gamepaint, 137, 240, 427, 0, 33);
			drawImage(buffercanvas, gamepaint, 138, 240, 427, 0, 17);
			break;

		case ST_BACK_TO_MENU:
		case ST_ISNEW:
			engine.drawGame(buffercanvas, gamepaint);
			break;
		}

		// ST_PHONE has no case in the switch above; it draws only the overlay over whatever the
		// buffer still holds from the last frame.
		if (gameStatus == ST_PHONE) {

			drawImage(buffercanvas, gamepaint, 63, 240, 427, 0, 3);
			drawImage(buffercanvas, gamepaint, 137, 240, 427, 0, 33);
			drawImage(buffercanvas, gamepaint, 138, 240, 427, 0, 17);
		}
		try {
			if (bufferMap != null) {

				// Hands the buffer and the activity's width and height to drawImage for output to
				// the surface canvas. A failure here is printed and the frame is skipped.
				drawImage(canvas, gamepaint, bufferMap, GameActivity.actWidth,
						GameActivity.actHeight);
			}
		} catch (Exception e) {
			System.out.println("\u9519\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566");
		}

	}
	static int moveFinalDis = 0;
	static int moveTempDis = 0;

	public static void drawCleanScreen(int xx, int yy, int color) {
		qy_fillRect(buffercanvas, gamepaint, color, xx, yy, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/**
	 * Previous state, recorded by each setST call; the back key and the ST_PHONE overlay return to
	 * it.
	 */
	static byte lastStatus = ST_OPEN;

	/**
	 * Every transition clears the shared counters and countdowns, so each screen starts its intro
	 * from frame 0 and no pending countdown carries over. Callers that read index must do so
	 * before calling this.
	 */
	static public void setST(byte i) {
		lastStatus = gameStatus;
		gameStatus = i;
		index = 0;
		bottonIndex = 0;
		gif_index = 0;
		gif_index2 = 0;
		moveTempDis = 0;
		moveFinalDis = 0;
		for (int j = 0; j < waitTime.length; j++) {
			waitTime[j] = 0;
		}

		switch (gameStatus) {

		case ST_MENU:
			// Panel starts above the screen: -579 + 10 * 58 = 1 when the intro ends.
			rby = -579;
			sound.paused(1);
			sound.paused(2);
			sound.start(0, sound.music, sound.sdds);
			break;
		case ST_TOP:
			rby = -579;
			break;
		case ST_HELP:
			rby = -579;
			engine.curPage = 0;
			engine.MaxRowOfPage = 10;
			break;
		case ST_ABOUT:
			rby = -579;
			engine.curPage = 0;
			engine.MaxRowOfPage = 10;
			break;
		case ST_LOAD:
		case ST_SET_FREE:
			index = 0;
			loadIndex = (byte) nextInt(3);
			break;
		case ST_PLAY:

			// Stops the menu track (0) and starts track 1 for modes 0 and 1 or track 2 for mode 2;
			// entering ST_MENU does the reverse.
			sound.paused(0);
			switch (GameEngine.mode) {
			case GameEngine.MODE_0:
			case GameEngine.MODE_1:
				sound.start(1, sound.music, sound.sdds);
				break;
			case GameEngine.MODE_2:
				sound.start(2, sound.music, sound.sdds);
				break;
			}
			break;
		case ST_BACK_TO_MENU:
		case ST_ISNEW:
			rby = -579;
			break;
		}

	}

	static byte loadIndex = 0;

	/**
	 * Runs 42 frames, about 2.9 s at 70 ms each, whatever the state. In ST_LOAD it calls
	 * engine.initGame once per frame with counter values 0 to 41, then enters play. In ST_SET_FREE
	 * it draws a progress bar, calls initGame(0) once at the end and returns to the menu.
	 */
	private void drawLoad(int xx, int yy) {

		drawImage(buffercanvas, gamepaint, 0, xx + 240, yy + 427, 0, 3);
		if (gameStatus == ST_LOAD) {
			drawImage(buffercanvas, gamepaint, 72, xx + 240, yy + 854 - 30, 0,
					33);
			engine.initGame(index);

		} else

		{
			drawString(buffercanvas, gamepaint, "Loading...", 0xffffff,
					xx + 240, yy + 854 - 15, 33);
			// Bar width is index * 480 / 20, so it reaches the full 480 px at index 20, for
			// example 240 px at index 10.
			qy_fillRect(buffercanvas, gamepaint, 0xff0000, xx, yy + 854 - 5
					- 2, (index) * 480 / 20, 2);
		}

		index++;

		if (index >= 42) {
			switch (gameStatus) {
			case ST_LOAD:
				setST(ST_PLAY);
				break;
			case ST_SET_FREE:
				engine.initGame(0);
				setST(ST_MENU);
				break;
			}

			// Frees image 0 used by the opening and load screens, and builds the help images 122
			// to 125 again, since they may have been released during play.
			removeBitmap(0);

			for (int i = 122; i < 126; i++) {
				createImage(me, i);
 			}

		}

	}

	/**
	 * Which button the finger went down on; a release runs a button only if it lands in the same
	 * area and this value matches, so a slide from one button to another does nothing.
	 */
	static byte bottonIndex = 0;

	// touch areas: x, y, width, height
	static short[][] posMenu = { { 84, 252, 312, 56 }, { 84, 332, 312, 56 },
			{ 84, 412, 312, 56 }, { 84, 492, 312, 56 }, { 84, 572, 312, 56 },
			{ 84, 652, 312, 56 }, { 0, 0, 55, 55 }, { 60, 0, 55, 55 } };
	static short[][] posTop = { { 425, 799, 55, 55 } };
	static short[][] posHelp = { { 425, 799, 55, 55 } };
	static short[][] posGameover = { { 58, 667, 164, 63 }, { 258, 667, 164, 63 } };
	/**
	 * Play-screen areas by index: 0 music toggle, 1 sound toggle, 2 new-game prompt, 3 pause, 4
	 * back-to-menu prompt.
	 */
	static short[][] posPlay = { { 0, 0, 55, 55 }, { 60, 0, 55, 55 },
			{ 115, 0, 55, 55 }, { 0, 799, 55, 55 }, { 425, 799, 55, 55 } };
	static short[][] posBackToMenu = { { 58, 667, 164, 63 }, { 258, 667, 164, 63 } };

	/**
	 * Menu rows are drawn 80 px apart from y 280 plus rby, matching the 80 px steps of posMenu.
	 * The two top-left images show the current music and sound flags, the same spots as posMenu
	 * entries 6 and 7.
	 */
	public void drawMenu(int xx, int yy) {
		
		drawImage(buffercanvas, gamepaint, 2, xx, yy + 214, 0, 20);
		drawImage(buffercanvas, gamepaint, 7, xx + 240, yy + 215 + rby, 0, 17);

		for (int j = 0; j < 6; j++) {

			drawImage(buffercanvas, gamepaint, j + 127, xx + 240, yy + 280 + j
					* 80 + rby, 0, 3);
		}

		drawImage(buffercanvas, gamepaint, 1, xx, yy, 0, 20);

		drawImage(buffercanvas, gamepaint, 8, xx + 240, yy + 187, 0, 3);
		drawImage(buffercanvas, gamepaint, 4, xx + 240, yy + 160, 0, 33);
		drawImage(buffercanvas, gamepaint, 133, xx + 240, yy + 152, 0, 33);

		drawImage(buffercanvas, gamepaint, 3, xx + 240, yy + 854, 0, 33);

		drawImage(buffercanvas, gamepaint, sound.music ? 19 : 20, xx, yy, 0, 20);
		drawImage(buffercanvas, gamepaint, sound.sdds ? 21 : 22, xx + 60, yy,
				0, 20);

		if (gif_index < 10) {
			rby += 58;
			gif_index++;
		} else {

			if (waitTime[0] > 0) {
				waitTime[0]--;
				if (waitTime[0] == 0) {
					// index holds the area chosen in onTouchEvent; it must be read here before
					// setST clears it.
					switch (index) {
					case 0:

						GameEngine.mode = (byte) index;
						setST(ST_LOAD);
						break;
					case 1:
						// Without is_ZhengBan, choice 1 does not load a game but raises isDemo2
						// for the demo dialog.
						if (!GameActivity.is_ZhengBan) {
							isDemo2 = true;
						} else {
							GameEngine.mode = (byte) index;
							setST(ST_LOAD);
						}
						
						break;
					case 2:
						setST(ST_TOP);
						break;
					case 3:
						setST(ST_HELP);
						break;
					case 4:
						setST(ST_ABOUT);
						break;
					case 5:
						isexit = true;
						break;
					case 6:
						sound.music = !sound.music;
						if (sound.music) {

							sound.start(0, sound.music, sound.sdds);
						} else {
							sound.paused(0);
						}

						break;
					case 7:
						sound.sdds = !sound.sdds;
						break;

					}
				}
			}

		}

	}

	/**
	 * Edges are inclusive: posMenu[0] accepts x 84 to 396 and y 252 to 308.
	 */
	public boolean judgeClick(int x, int y, int x2, int y2, int bw, int bh) {
		boolean isClick = false;
		if (x >= x2 && x <= x2 + bw && y >= y2 && y <= y2 + bh) {
			isClick = true;
		}
		return isClick;
	}

	/**
	 * False while any brick on the board has isHD set; presses are then not passed to
	 * engine.touch.
	 */
	static boolean canTouch = true;

	/**
	 * Press, drag and release are scaled into 480x854 space and kept apart (touchX, touchX2,
	 * touchX3) because release handling compares the release against the press. In ST_PLAY a press
	 * is also given to the engine even when it lands on a button. The method returns true except
	 * for the drag case below.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			// Example: x 540 on a 1080 px wide screen gives 540 * 480 / 1080 = 240.
			touchX = (short) (event.getX() * SCREEN_WIDTH / GameActivity.actWidth);
			touchY = (short) (event.getY() * SCREEN_HEIGHT / GameActivity.actHeight);
			switch (gameStatus) {
			case ST_MENU:
				for (int i = 0; i < posMenu.length; i++) {
					if (judgeClick(touchX, touchY, posMenu[i][0], posMenu[i][1],
							posMenu[i][2], posMenu[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;
			case ST_PLAY:
				switch (GameEngine.curState) {
				case GameEngine.STATE_PLAY:
					for (int i = 0; i < posPlay.length; i++) {
						if (judgeClick(touchX, touchY, posPlay[i][0],
								posPlay[i][1], posPlay[i][2], posPlay[i][3])) {
							bottonIndex = (byte) i;
						}
					}


					canTouch = true;
					for (int i = 0; i < GameEngine.board.size(); i++) {
						Brick b = GameEngine.board.elementAt(i);
						if (b.isHD) {
							canTouch = false;
							break;
						}
					}
					if (canTouch) {
						engine.touch(touchX, touchY);
					} 
					break;
				case GameEngine.STATE_GAMROVER:
					for (int i = 0; i < posGameover.length; i++) {
						if (judgeClick(touchX, touchY, posGameover[i][0],
								posGameover[i][1], posGameover[i][2],
								posGameover[i][3])) {
							bottonIndex = (byte) i;
						}
					}

					break;
				}

				break;
			case ST_TOP:
				for (int i = 0; i < posTop.length; i++) {
					if (judgeClick(touchX, touchY, posTop[i][0], posTop[i][1],
							posTop[i][2], posTop[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;
			case ST_HELP:
			case ST_ABOUT:
				for (int i = 0; i < posHelp.length; i++) {
					if (judgeClick(touchX, touchY, posHelp[i][0], posHelp[i][1],
							posHelp[i][2], posHelp[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;
			case ST_BACK_TO_MENU:
			case ST_ISNEW:
				for (int i = 0; i < posBackToMenu.length; i++) {
					if (judgeClick(touchX, touchY, posBackToMenu[i][0],
							posBackToMenu[i][1], posBackToMenu[i][2],
							posBackToMenu[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX2 = (short) (event.getX() * SCREEN_WIDTH / GameActivity.actWidth);
			touchY2 = (short) (event.getY() * SCREEN_HEIGHT / GameActivity.actHeight);
			switch (gameStatus) {
			case ST_TOP:
				// Dragging moves the score pages only after the intro; moveTempDis is the distance
				// from the press point.
				if (gif_index == 10) {
					moveTempDis = touchX2 - touchX;
				}
				break;
			case ST_PLAY:
				switch (GameEngine.curState) {
				case GameEngine.STATE_PLAY:
					// While any brick has isHD set, drags are not passed to the engine and the
					// event is left unconsumed.
					for (int i = 0; i < GameEngine.board.size(); i++) {

						Brick b = GameEngine.board.elementAt(i);
						if (b.isHD) {  
							return false;
						}
					}
		
					engine.move(touchX2, touchY2);
					break;

				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Almost every accepted release plays sound 11.
			touchX3 = (short) (event.getX() * SCREEN_WIDTH / GameActivity.actWidth);
			touchY3 = (short) (event.getY() * SCREEN_HEIGHT / GameActivity.actHeight);
			switch (gameStatus) {

			// Any release closes the overlay and returns to the state shown before it, freeing the
			// three overlay images.
			case ST_PHONE:
				setST(lastStatus);
				sound.start(11, sound.music, sound.sdds);
				removeBitmap(137);
				removeBitmap(138);
				removeBitmap(63);
				break;
			case ST_PAUSE:
				setST(ST_PLAY);
				sound.start(11, sound.music, sound.sdds);
				removeBitmap(137);
				removeBitmap(138);
				removeBitmap(63);
				break;
			case ST_PLAY:
				switch (GameEngine.curState) {
				case GameEngine.STATE_PLAY:
					if (judgeClick(touchX3, touchY3, posPlay[0][0], posPlay[0][1],
							posPlay[0][2], posPlay[0][3])) {
						// The music toggle pauses or starts whichever track belongs to the current
						// mode, matching the choice made in setST.
						if (bottonIndex == 0) {
							sound.music = !sound.music;
							switch (GameEngine.mode) {
							case GameEngine.MODE_0:
							case GameEngine.MODE_1:

								if (sound.music) {
									sound.start(1, sound.music, sound.sdds);
								} else {
									sound.paused(1);
								}
								break;
							case GameEngine.MODE_2:
								if (sound.music) {
									sound.start(2, sound.music, sound.sdds);
								} else {
									sound.paused(2);
								}
								break;
							}
						}
					}

					// The shop and bomb areas test the press point, not the release, and need no
					// matching bottonIndex.
					if (judgeClick(touchX, touchY, 407, 0, 73, 82)) {
						System.out.println("商城");
						GameActivity.handler.sendEmptyMessage(1); 
						setST(ST_PAUSE);
					}

					if (judgeClick(touchX, touchY, 380, 287, 69, 69)) {
						System.out.println("炸弹");
						// A bomb is used only when the stored count is above 0, and the lower
						// count is saved at once.
						if (GameActivity.ZD_NUM > 0) {
							GameEngine.is_zd = true;
							GameActivity.ZD_NUM--;
							saveRMS();
						}

					}

					if (judgeClick(touchX3, touchY3, posPlay[1][0], posPlay[1][1],
							posPlay[1][2], posPlay[1][3])) {
						if (bottonIndex == 1) {
							sound.sdds = !sound.sdds;
							if (sound.sdds) {
								sound.start(11, sound.music, sound.sdds);
							}

						}

					}

					if (judgeClick(touchX3, touchY3, posPlay[2][0], posPlay[2][1],
							posPlay[2][2], posPlay[2][3])) {
						if (bottonIndex == 2) {
							setST(ST_ISNEW);
							sound.start(11, sound.music, sound.sdds);
						}

					}

					if (judgeClick(touchX3, touchY3, posPlay[3][0], posPlay[3][1],
							posPlay[3][2], posPlay[3][3])) {
						if (bottonIndex == 3) {
							setST(ST_PAUSE);
							sound.start(11, sound.music, sound.sdds);
						}

					}

					if (judgeClick(touchX3, touchY3, posPlay[4][0], posPlay[4][1],
							posPlay[4][2], posPlay[4][3])) {
						if (bottonIndex == 4) {
							setST(ST_BACK_TO_MENU);
							sound.start(11, sound.music, sound.sdds);
						}

					}

					// The release is always passed to the engine after the button checks, even
					// when a button acted.
					engine.released(touchX3, touchY3);

					break;
				case GameEngine.STATE_GAMROVER:
					if (judgeClick(touchX3, touchY3, posGameover[0][0],
							posGameover[0][1], posGameover[0][2],
							posGameover[0][3])) {
						// Game-over buttons and the two help overlays react only once
						// GameEngine.index equals 10.
						if (bottonIndex == 0 && GameEngine.index == 10) {
							waitTime[0] = 2;
							sound.start(11, sound.music, sound.sdds);
						}
					}
					if (judgeClick(touchX3, touchY3, posGameover[1][0],
							posGameover[1][1], posGameover[1][2],
							posGameover[1][3])) {
						if (bottonIndex == 1 && GameEngine.index == 10) {
							waitTime[1] = 2;
							sound.start(11, sound.music, sound.sdds);
						}
					}
					break;
				case GameEngine.STATE_GAME_HELP:
					if (GameEngine.index == 10) {
						GameEngine.setState(GameEngine.STATE_PLAY);
						GameEngine.gameHelp = false;
						sound.start(11, sound.music, sound.sdds);
					}
					break;
				case GameEngine.STATE_SPECIAL_HELP:
					if (GameEngine.index == 10) {
						GameEngine.setState(GameEngine.STATE_PLAY);
						GameEngine.specialHelp[GameEngine.shIndex] = false;
						sound.start(11, sound.music, sound.sdds);
						removeBitmap(122 + GameEngine.shIndex);
					}
					break;

				}

				break;

			case ST_OPEN:
				// Accepts release points with x 327 to 447 and y 540 to 645.
				if (gameIndex > 30) {
					if (judgeClick(touchX3, touchY3, 327, 540, 120, 105)) {
						setST(ST_MENU);
						sound.start(11, sound.music, sound.sdds);
					}
				}

				break;
			case ST_MENU:
				if (gif_index == 10) {
					for (int i = 0; i < posMenu.length; i++) {
						if (judgeClick(touchX3, touchY3, posMenu[i][0],
								posMenu[i][1], posMenu[i][2], posMenu[i][3])) {
							// index keeps the area number for drawMenu, which acts on it when
							// waitTime[0] runs out two frames later.
							if (bottonIndex == i) {
								index = i;
								waitTime[0] = 2;
								sound.start(11, sound.music, sound.sdds);
							}
						}
					}
					
				}
				break;
			case ST_TOP:
				
				if (gif_index == 10) {
					if (judgeClick(touchX3, touchY3, posTop[0][0],
							posTop[0][1], posTop[0][2], posTop[0][3])) {
						if (bottonIndex == 0) {
							waitTime[0] = 2;
							sound.start(11, sound.music, sound.sdds);
						}
					}else {
						// A release outside the back button commits the drag into moveFinalDis and
						// sets isMove, so drawTop snaps to a page starting from step 0.
						moveFinalDis += moveTempDis;
						moveTempDis = 0; 						
						index = 0;
						isMove = true;
					} 
				}
				

				break;
			case ST_HELP:

				if (gif_index == 10) {
					if (judgeClick(touchX3, touchY3, posHelp[0][0],
							posHelp[0][1], posHelp[0][2], posHelp[0][3])) {
						if (bottonIndex == 0) {
							waitTime[0] = 2;
						}
					} else {
						// Help pages cycle 0, 1, 2, 3, 0.
						index++;
						if (index > 3) {
							index = 0;
						}
					}
					sound.start(11, sound.music, sound.sdds);
				}
				break;
			case ST_ABOUT:
				if (gif_index == 10) {
					if (judgeClick(touchX3, touchY3, posHelp[0][0],
							posHelp[0][1], posHelp[0][2], posHelp[0][3])) {
						if (bottonIndex == 0) {
							waitTime[0] = 2;
							sound.start(11, sound.music, sound.sdds);
						}
					}
				}
				break;
			case ST_BACK_TO_MENU:
			case ST_ISNEW:

				if (gif_index == 10) {
					if (judgeClick(touchX3, touchY3, posBackToMenu[0][0],
							posBackToMenu[0][1], posBackToMenu[0][2],
							posBackToMenu[0][3])) {
						if (bottonIndex == 0) {
							waitTime[0] = 2;
							sound.start(11, sound.music, sound.sdds);
						}
					}
					if (judgeClick(touchX3, touchY3, posBackToMenu[1][0],
							posBackToMenu[1][1], posBackToMenu[1][2],
							posBackToMenu[1][3])) {
						if (bottonIndex == 1) {
							waitTime[1] = 2;
							sound.start(11, sound.music, sound.sdds);
						}
					}
				}

				break;
			}

			break;
		}

		return true;
	}

	static short touchX, touchX2, touchX3;
	static short touchY, touchY2, touchY3;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The render thread is started here unless the activity reports a pause.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		GameActivity.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// stateSleep creates a new thread each time, since a Java Thread can be started only once.
		if (!GameActivity.isPause) {
			stateSleep();
		}

		System.out.println("surfaceCreated");


	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("surfaceDestroyed");


	}

	/**
	 * Writes 30 ints of scores, then the bomb count and the two flags, in the exact order loadRMS
	 * reads them: 31 ints and 2 booleans, 126 bytes.
	 */
	public static void saveRMS() {

		FileOutputStream fos = null;
		try {
			fos = GameActivity.instance.openFileOutput(
					"belsavia_bears_boom_save", Context.MODE_PRIVATE);
		} catch (Exception e) {
			System.out.println("FileOutputStream 出错");
		}
		DataOutputStream dos = new DataOutputStream(fos);

		try {
			for (int i = 0; i < top.length; i++) {
				for (int j = 0; j < top[i].length; j++) {
					for (int k = 0; k < top[i][j].length; k++) {
						dos.writeInt(top[i][j][k]);
					}
				}
			}

			dos.writeInt(GameActivity.ZD_NUM);
			dos.writeBoolean(GameActivity.is_ZhengBan);
			dos.writeBoolean(GameActivity.is_LB);
			dos.close();
			fos.close();
		} catch (Exception e) {
			System.out.println("writeInt 出错");

		}
	}

	/**
	 * Reads the layout written by saveRMS. If opening or reading fails, the error is printed and
	 * any values read before the failure stay assigned while the rest keep their old values.
	 */
	public static void loadRMS() {

		FileInputStream fis = null;
		try {
			fis = GameActivity.instance.openFileInput("belsavia_bears_boom_save");
		} catch (Exception e) {
			System.out.println("FileInputStream 出错");
		}
		DataInputStream dis = new DataInputStream(fis);

		try {
			for (int i = 0; i < top.length; i++) {
				for (int j = 0; j < top[i].length; j++) {
					for (int k = 0; k < top[i][j].length; k++) {
						top[i][j][k] = dis.readInt();
					}
				}
			}
			GameActivity.ZD_NUM = dis.readInt();
			GameActivity.is_ZhengBan = dis.readBoolean();
			GameActivity.is_LB = dis.readBoolean();
			dis.close();
			fis.close();

		} catch (Exception e) {
			System.out.println("readInt 出错");

		}
	}

	/**
	 * The back key exits from the menu, opens the back-to-menu prompt from play, and otherwise
	 * returns to lastStatus. It does nothing during the two loading states so that drawLoad
	 * finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			b = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			switch (gameStatus) {
			case ST_MENU:
				isexit = true;
				break;
			case ST_PLAY:		
				setST(ST_BACK_TO_MENU);
				break;
			default:
				if (gameStatus != ST_LOAD && gameStatus != ST_SET_FREE) {
					setST(lastStatus);
				}

				break;

			}
			// The back key is always reported as handled, so the activity does not close on it.
			b = true;
			break;

		default:
			b = super.onKeyDown(keyCode, event);
			break;

		}

		return b;

	}

	static boolean isDemo = false;

	/**
	 * Runs on the render thread, which needs its own Looper to build and show a dialog.
	 * Looper.loop blocks this thread until a button quits it, and rendering continues through the
	 * fresh thread that stateSleep starts from the button handler.
	 */
	public void DialogExit() {
		Looper.prepare();
		AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);
		buider.setMessage("确定退出游戏?");
		buider.setCancelable(false);
		buider.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Ends the whole process at once; no save is made here.
				System.exit(0);
			}
		});
		buider.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isexit = false;
				dialog.dismiss();
				Looper.myLooper().quit();
				stateSleep();
			}
		});

		AlertDialog ad = buider.create();
		ad.setOwnerActivity(GameActivity.instance);
		ad.show();
		Looper.loop();

	}

	/**
	 * Shown by the render thread when isDemo2 is set; it blocks that thread the same way as
	 * DialogExit. Its one button clears the flag, ends the loop and starts a new render thread.
	 */
	public void DialogDemo() {
		Looper.prepare();
		AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);
		buider.setMessage("请先试玩熊熊爆破");
		buider.setCancelable(false);
		buider.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isDemo2 = false;
				dialog.dismiss();
				Looper.myLooper().quit();
				stateSleep();
			}
		});

		AlertDialog ad = buider.create();
		ad.setOwnerActivity(GameActivity.instance);
		ad.show();
		Looper.loop();

	}

	/**
	 * Always builds a new TutorialThread instead of restarting the old one, and sets threadrun so
	 * the new loop runs.
	 */
	public void stateSleep() {

		gamethread = new TutorialThread(getHolder(), this);
		threadrun = true;
		gamethread.start();

	}
	/**
	 * Loop condition for every render thread; clearing it ends the loop on the next check.
	 */
	static boolean threadrun = true;

	/**
	 * Render loop: one frame per pass, locked and posted through the SurfaceHolder, then paced to
	 * sleepTime.
	 */
	class TutorialThread extends Thread {
		private SurfaceHolder surfaceHolder;
		private GameCanvas gameView;

		public TutorialThread(SurfaceHolder surfaceHolder, GameCanvas gameView) {
			this.surfaceHolder = surfaceHolder;
			this.gameView = gameView;
		}

		@Override
		public void run() {
			Canvas c;
			while (threadrun) {
				
				long starttime = System.currentTimeMillis();
				// Either dialog blocks inside this call; when it returns, break ends this thread,
				// leaving the one started by the dialog button to continue.
				if (isexit) {

					 DialogExit();
					break;
				}
				
				if (isDemo2) {

					DialogDemo();
					break;
				}
				
				// lockCanvas can return null when the surface is not available; that frame is then
				// skipped, but timing and gameIndex still advance.
				c = this.surfaceHolder.lockCanvas(null);
				if (null != c) {
					this.gameView.onDraw(c);
					this.surfaceHolder.unlockCanvasAndPost(c);
				}

				// Only the remaining time is slept: a 25 ms frame sleeps 45 ms, and a frame of 70
				// ms or more does not sleep.
				int time = (int) (System.currentTimeMillis() - starttime);
				if (time < sleepTime) {
					try {
						sleep(sleepTime - time);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Frame counter used for blinking (gameIndex % 4) and the opening delay; it wraps
				// to 0 after 99,999,999.
				gameIndex++;
				if (gameIndex > 99999999) {
					gameIndex = 0;
				}

			}

		}
	}
}
