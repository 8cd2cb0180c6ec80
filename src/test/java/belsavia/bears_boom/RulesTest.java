/*
 * Checks, on hand-built boards, the game rules that JobsTest depends on. Each test starts in
 * classic play, clears the board with fill, places bricks with put, then runs frames and asserts
 * on GameEngine's statics. fill's types follow (col + 2 * row) % 4, so row 0 is 0 1 2 3 0 1 2 and
 * row 1 is 2 3 0 1 2 3 0. Sideways neighbours differ by 1 and vertical neighbours by 2 mod 4, so
 * only the bricks a test adds can form a group.
 */
package belsavia.bears_boom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules that the jobs rest on, on boards laid out in classic play. */
public class RulesTest extends GameTestBase {

	@Before
	public void toPlay() {
		toMenu();
		play(0);
		GameEngine.TIME = 1;
	}

	static Brick put(int col, int row, int type) {
		// The brick starts at rest, with no skill and unlocked, at the cell's screen point. Row 0
		// is y 760 and each row is 64 pixels higher, so put(3, 2, t) lands at (240, 632).
		Brick b = new Brick(GameEngine.boardX[col], GameEngine.boardY[row], (byte) type, Brick.ST_STOP, Brick.SKILL_NULL, Brick.LOCK_OFF);
		GameEngine.board.add(b);
		return b;
	}

	/** rows full rows from the bottom, of types 0 to 3 with no two neighbours alike. */
	static void fill(int rows) {
		GameEngine.board.clear();
		GameEngine.EffectV.clear();
		GameEngine.EffectV2.clear();
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < 7; col++) {
				put(col, row, (col + 2 * row) % 4);
			}
		}
	}

	static Brick topOf(int x) {
		Brick top = null;
		for (Brick b : GameEngine.board) {
			// The top brick of a column is the one with the smallest y. The method returns null
			// for an empty column.
			if (b.x == x && (top == null || b.y < top.y)) {
				top = b;
			}
		}
		return top;
	}

	@Test
	public void groupOfThreeClearsPairStays() {
		fill(3);
		// Types 5 and 6 never come from fill, so only these bricks can match.
		Brick[] group = { put(0, 3, 5), put(1, 3, 5), put(2, 3, 5) };
		group[1].lock = Brick.LOCK_ON;
		Brick[] pair = { put(4, 3, 6), put(5, 3, 6) };
		GameEngine.SCORE_MAX = 0;
		GameEngine.NEED = 0;
		frames(1);
		for (Brick b : group) {
			assertEquals(Brick.ST_CLEAR_UP, b.status);
		}
		// A locked brick inside a group of three still clears with it, while a pair gets no link
		// and stays on the board.
		assertEquals(0, pair[0].link);
		frames(17);
		for (Brick b : group) {
			assertFalse(GameEngine.board.contains(b));
		}
		assertTrue(GameEngine.board.contains(pair[0]));
		// Clearing the three bricks scores 200 and counts 3 towards NEED, and the locked brick
		// leaves an unlock effect.
		assertEquals(200, GameEngine.SCORE_MAX);
		assertEquals(3, GameEngine.NEED);
		assertTrue(GameEngine.EffectV.stream().anyMatch(e -> e[2] == GameEngine.EFF_UNLOCK));
	}

	@Test
	public void fourToSevenLeaveSkillBirds() {
		for (int n = 4; n <= 7; n++) {
			fill(3);
			for (int col = 0; col < n; col++) {
				put(col, 3, 5);
			}
			frames(18);
			// A group of n leaves a type-5 bird with skill min(3, n - 4): 4 gives 0, 5 gives 1, 6
			// gives 2, and 7 gives 3.
			int skill = Math.min(3, n - 4);
			assertTrue("group of " + n, GameEngine.board.stream().anyMatch(b -> b.type == 5 && b.skill == skill));
		}
	}

	/** A full board of six rows with a skill bird at column 3, row 2, cleared. */
	static void clearSkill(int skill) {
		fill(6);
		Brick bird = GameEngine.getBrick(240, 632);
		bird.skill = (byte) skill;
		// Six rows put bricks on every side of the bird, and setting ST_NULL clears the bird,
		// setting its skill off.
		bird.setST(Brick.ST_NULL);
	}

	@Test
	public void skillsClearTheirShapes() {
		clearSkill(Brick.SKILL_BP);
		for (Brick b : GameEngine.board) {
			// The skill in SKILL_BP clears the bird's 3 x 3 square, every brick within 64 pixels
			// on both axes. SKILL_HY marks the rest of column 240, and SKILL_SD marks the whole
			// row and column through the bird.
			boolean near = Math.abs(b.x - 240) <= 64 && Math.abs(b.y - 632) <= 64;
			assertEquals(near ? Brick.ST_NULL : Brick.ST_STOP, b.status);
		}
		clearSkill(Brick.SKILL_HY);
		for (Brick b : GameEngine.board) {
			if (b.y != 632) {
				assertEquals(b.x == 240 ? Brick.ST_SJ : Brick.ST_STOP, b.status);
			}
		}
		clearSkill(Brick.SKILL_SD);
		for (Brick b : GameEngine.board) {
			if (b.y != 632 || b.x != 240) {
				assertEquals(b.x == 240 || b.y == 632 ? Brick.ST_LJ : Brick.ST_STOP, b.status);
			}
		}
		clearSkill(Brick.SKILL_HD);
		Brick bird = GameEngine.getBrick(240, 632);
		// SKILL_HD links 15 bricks to the bird. Within 60 frames all of them are gone and the
		// score has risen by at least 15 * 600 = 9000.
		assertEquals(15, bird.hdNums);
		int score = GameEngine.SCORE_MAX;
		frames(60);
		assertFalse(bird.isHD);
		assertFalse(GameEngine.board.contains(bird));
		assertFalse(GameEngine.board.stream().anyMatch(b -> b.hdLink == bird.hdLink));
		assertTrue(GameEngine.SCORE_MAX >= score + 15 * 600);
	}

	@Test
	public void chainBonusGrowsThenLapses() {
		fill(3);
		GameEngine.SCORE_MAX = 0;
		GameEngine.refreshChainTime();
		assertEquals(0, GameEngine.SCORE_MAX);
		GameEngine.refreshChainTime();
		GameEngine.refreshChainTime();
		GameEngine.refreshChainTime();
		// The first refresh scores nothing, and the next three add 500, 1000 and 1600, 3100 in
		// all.
		assertEquals(500 + 1000 + 1600, GameEngine.SCORE_MAX);
		frames(49);
		// The chain of 4 lasts 49 frames and lapses to 0 on the 50th.
		assertEquals(4, GameEngine.CHAIN);
		frames(1);
		assertEquals(0, GameEngine.CHAIN);
	}

	@Test
	public void needRaisesRankAndItsSettings() {
		GameActivity.is_ZhengBan = true;
		fill(3);
		GameEngine.gameRank = 2;
		GameEngine.NEED = GameEngine.NEED_MAX[2];
		frames(25);
		assertEquals(3, GameEngine.gameRank);
		// With the full version, reaching rank 3 does not pause the game, NEED starts again from
		// 0, and four brick types are in play.
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		assertEquals(0, GameEngine.NEED);
		GameEngine engine = GameCanvas.engine;
		assertEquals(4, engine.b_type.length);
		GameEngine.gameRank = 4;
		GameEngine.NEED = GameEngine.NEED_MAX[4];
		frames(25);
		// At rank 5 there are five types and the first speed-up level. At rank 10 locking starts
		// at level 1, and lockTeach is set.
		assertEquals(5, engine.b_type.length);
		assertEquals(1, engine.speedUpLev);
		assertEquals(0, engine.speedDwonLev);
		assertEquals(0, engine.lockLev);
		GameEngine.gameRank = 9;
		GameEngine.NEED = GameEngine.NEED_MAX[9];
		frames(25);
		assertEquals(1, engine.lockLev);
		assertTrue(engine.lockTeach);
	}

	@Test
	public void topRowsSpawnAndLocksAreCapped() {
		GameActivity.is_ZhengBan = true;
		GameEngine.gameRank = 9;
		GameEngine.NEED = GameEngine.NEED_MAX[9];
		frames(25);
		fill(3);
		GameEngine engine = GameCanvas.engine;
		assertNull(engine.upBoard);
		GameEngine.specialHelp[2] = true;
		GameEngine.TIME = 79;
		frames(1);
		assertEquals(7, engine.upBoard.length);
		// With TIME at 79, one frame spawns a row of seven bricks at y 252 with its fifth brick
		// locked, and opens help panel 2 because it is still marked unseen.
		assertEquals(252, engine.upBoard[0].y);
		assertEquals(Brick.LOCK_ON, engine.upBoard[4].lock);
		assertEquals(GameEngine.STATE_SPECIAL_HELP, GameEngine.curState);
		assertEquals(2, GameEngine.shIndex);
		frames(10);
		tap(240, 600);
		frames(20);
		assertEquals(Brick.ST_SHAKE, engine.upBoard[0].status);
		frames(30);
		// The spawned row shakes after the panel is dismissed, and 30 frames later joins the three
		// rows: 21 + 7 = 28 bricks.
		assertEquals(28, GameEngine.board.size());
		// lock level 3 locks at most 11 bricks
		engine.lockLev = 3;
		for (int i = 0; i < GameEngine.board.size(); i++) {
			GameEngine.board.elementAt(i).lock = i < 11 ? Brick.LOCK_ON : Brick.LOCK_OFF;
		}
		for (int i = 0; i < 100; i++) {
			// At lock level 3 with 11 bricks locked, 100 tries never lock another. With one
			// unlocked, some try in 100 does.
			assertFalse(engine.addLockBird());
		}
		GameEngine.board.elementAt(0).lock = Brick.LOCK_OFF;
		boolean locks = false;
		for (int i = 0; i < 100; i++) {
			locks |= engine.addLockBird();
		}
		assertTrue(locks);
	}

	@Test
	public void topTableSortsSavesAndMarksRecords() {
		int[][] top = GameCanvas.top[0];
		for (int score : new int[] { 100, 300, 200, 50, 400, 10 }) {
			GameCanvas.sortTop(top, 1, score);
		}
		int[] scores = new int[5];
		for (int i = 0; i < 5; i++) {
			scores[i] = top[i][1];
		}
		// sortTop keeps the five highest scores in falling order, so 10 never enters.
		assertArrayEquals(new int[] { 400, 300, 200, 100, 50 }, scores);
		// beating only the last entry is a new record too
		GameEngine.SCORE_MAX = 60;
		GameEngine.gameRank = 4;
		GameEngine.setState(GameEngine.STATE_GAMROVER);
		assertTrue(GameEngine.newRecord);
		// Game over with 60 at rank 4 beats only the last entry, 50. It still counts as a record,
		// and setState saves it as {4, 60}.
		assertArrayEquals(new int[] { 4, 60 }, top[4]);
		GameCanvas.top = new int[3][5][2];
		GameCanvas.loadRMS();
		assertArrayEquals(new int[] { 4, 60 }, GameCanvas.top[0][4]);
		assertEquals(400, GameCanvas.top[0][0][1]);
	}

	@Test
	public void effectsRunToTheirEnd() {
		fill(3);
		for (int type = 0; type <= 12; type++) {
			// Thirteen effects, types 0 to 12, start at once. One is still running after 47
			// frames, and none remain after 48.
			GameEngine.AddBlastEffectList(GameEngine.EffectV, 240, 500, type, 0, 0, 11, 0);
		}
		frames(47);
		assertEquals(1, GameEngine.EffectV.size());
		frames(1);
		assertEquals(0, GameEngine.EffectV.size());
	}
}
