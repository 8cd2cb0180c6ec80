package belsavia.bears_boom;

/**
 * Animation and number tables, in the one format that GameTools.drawRoleFrame reads: a clip row
 * is {image slot, x, y, w, h}, the slot indexing the caller's imgs array; a frame row is one
 * {clip, dx, dy} triple per part. Frame counts set the game's timing.
 */
public class Data {

	/** Brick.imgs slots: 0 flash (111), 1 held glow (110), 2 idle, 3 blink, 4 clearing. */
	static short[][] c_brick = { { 0, 0, 0, 64, 64 }, { 1, 0, 0, 64, 64 },
			{ 2, 0, 0, 60, 60 }, { 3, 0, 0, 60, 36 }, { 4, 0, 0, 60, 60 } };

	/** By Brick status, ST_STOP (0) to ST_HD (9). */
	static short[][][] f_brick = {
			{ { 2, 0, 0 } }, // 停止
			{ { 1, 0, 0, 2, 0, -3 }, { 1, 0, 0, 2, 0, -1 } }, // 选中
			{ { 2, 0, 0 }, { 3, 0, 0 }, { 3, 0, 0 }, { 2, 0, 0 } }, // 眨眼
			{ { 2, 0, 0 } }, // 下落
			{ { 2, 0, 3 }, { 2, 0, 1 }, { 2, 0, 0 } }, // 下降
			{ { 4, 0, 0 }, { 0, 0, 0, 4, 0, 0 }, { 4, 0, -2 }, { 0, 0, 0, 4, 0, -2 } }, // 上升
			{ { 2, -4, 0 }, { 2, 4, 0 } }, // 抖动
			{ { 4, 0, 0 }, { 0, 0, 0 } }, // 升级
			{ { 4, -3, 0 }, { 4, 3, 0 } }, // 累积
			{ { 2, 0, 0 }, { 0, 0, 0, 2, 0, 0 } } }; // 互动

	/** By skill: eight badge sizes of the skill's images (Brick.imgs2), pulsing at the top right. */
	static short[][][] c_小鸟特效 = new short[4][8][];
	static short[][][] f_小鸟特效 = new short[4][8][];
	static {
		short[] sizes = { 16, 18, 20, 22, 24, 22, 20, 18 };
		for (int s = 0; s < 4; s++) {
			for (int i = 0; i < 8; i++) {
				c_小鸟特效[s][i] = new short[] { (short) i, 0, 0, sizes[i], sizes[i] };
				f_小鸟特效[s][i] = new short[] { (short) i, 18, -18 };
			}
		}
	}

	/** One clip a slot, w x h each. */
	static short[][] clips(int n, int w, int h) {
		short[][] c = new short[n][];
		for (int i = 0; i < n; i++) {
			c[i] = new short[] { (short) i, 0, 0, (short) w, (short) h };
		}
		return c;
	}

	/** One frame a clip, in the order given, each at (0, dy * frame). */
	static short[][] frames(int[] order, int dy) {
		short[][] f = new short[order.length][];
		for (int i = 0; i < order.length; i++) {
			f[i] = new short[] { (short) order[i], 0, (short) (dy * i) };
		}
		return f;
	}

	short[][] c_羽毛特效 = clips(8, 40, 40);
	short[][] f_羽毛特效 = frames(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, -3);
	short[][] c_爆破特效 = clips(9, 96, 96);
	short[][] f_爆破特效 = frames(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, 0);
	short[][] c_火焰特效 = clips(6, 64, 448);
	short[][] f_火焰特效 = frames(new int[] { 0, 1, 2, 3, 4, 5 }, 0);
	// the lightning effects loop back to frame 2
	short[][] c_闪电特效 = clips(3, 96, 96);
	short[][] f_闪电特效 = frames(new int[] { 0, 1, 2, 1 }, 0);
	short[][] c_闪电特效2 = clips(3, 64, 64);
	short[][] f_闪电特效2 = frames(new int[] { 0, 1, 2, 1 }, 0);
	short[][] c_闪电特效3 = clips(3, 64, 64);
	short[][] f_闪电特效3 = frames(new int[] { 0, 1, 2, 1 }, 0);
	// drawn turning with drawTranImg
	short[][] c_黑洞 = clips(1, 128, 128);
	short[][] f_黑洞 = frames(new int[] { 0 }, 0);
	// the chain number grows at frames 8 and 12
	short[][] c_str_play2 = clips(1, 160, 48);
	short[][] f_str_play2 = frames(new int[16], 0);
	// rises with its number, which grows at frames 6 and 10
	short[][] c_str_play3 = clips(1, 160, 48);
	short[][] f_str_play3 = frames(new int[14], -5);
	short[][] c_unlock = clips(2, 64, 64);
	short[][] f_unlock = frames(new int[] { 0, 1, 0, 1, 0, 1 }, 0);
	short[][] c_need = clips(2, 200, 40);
	short[][] f_need = frames(new int[] { 0, 1, 0, 1, 0, 1 }, 0);

	/** {x, y, w, h} of each digit: the digit d of a row of cells w x h at row y. */
	static short[][] digits(int y, int w, int h) {
		short[][] d = new short[10][];
		for (int i = 0; i < 10; i++) {
			d[i] = new short[] { (short) (i * w), (short) y, (short) w, (short) h };
		}
		return d;
	}

	// image 76: 24 x 30 cells, as GameEngine.drawNumber cuts it
	short[][] numPlay0 = digits(0, 24, 30);
	// images 77 and 78: three rows of sizes
	short[][] numPlay1 = digits(0, 22, 28);
	short[][] numPlay1_2 = digits(28, 30, 38);
	short[][] numPlay1_3 = digits(66, 26, 33);
	// image 79
	short[][] numPlay3 = digits(0, 16, 20);
	short[][] numPlay3_2 = digits(20, 22, 28);
	short[][] numPlay3_3 = digits(48, 19, 24);
}
