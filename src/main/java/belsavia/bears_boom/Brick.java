/*
 * Models one block on the game board: its centre position, type, status, optional skill and lock,
 * plus the animation counters that the status drives. The caller drives it through move(), drop(),
 * hit() and paint(), while setST() does the work of each status change. move() steps the animation
 * for the current status. When a clear-up finishes, move() finds every board brick with the same
 * link, scores the group and may add a new skill brick. setST(ST_NULL) fires the brick's skill,
 * adds score and effects, and updates GameEngine counters. deelHD() pulls the bricks tagged with
 * this brick's hdLink along a spiral. All of this shares static state in GameEngine and
 * GameCanvas, above all the GameEngine.board vector.
 */
package belsavia.bears_boom;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Brick {
	/** 方块类型 */
	final static byte TYPE_LXM = 0;
	final static byte TYPE_ZMD = 1;
	final static byte TYPE_GMC = 2;
	final static byte TYPE_ZGKM = 3;
	final static byte TYPE_ZZM = 4;
	final static byte TYPE_HMY = 5;
	final static byte TYPE_DXM = 6;
	final static byte TYPE_LFM = 7;

	/**
	 * Only the values 0 to 7 can index the imgs table in paint(), so a brick with TYPE_NULL must
	 * not be painted with a live status.
	 */
	final static byte TYPE_NULL = -1;

	/** 道具 */
	final static byte ITEM_TIME = 0;
	final static byte ITEM_HELP = 1;
	final static byte ITEM_BOMB = 2;
	final static byte ITEM_REFRESH = 3;

	final static byte ITEM_NULL = -1;

	/** 方块状态 */
	final static byte ST_STOP = 0; // 停止
	final static byte ST_PITCH_ON = 1; // 选中
	final static byte ST_BLINK = 2; // 眨眼
	final static byte ST_DROP = 3; // 下落
	final static byte ST_DROP_DOWN = 4; // 下降
	final static byte ST_CLEAR_UP = 5; // 上升
	final static byte ST_SHAKE = 6; // 抖动
	final static byte ST_SJ = 7; // 升级
	final static byte ST_LJ = 8; // 累积
	final static byte ST_HD = 9; // 互动

	final static byte ST_NULL = -1;

	/** 特殊技能 */
	final static byte SKILL_BP = 0; // 爆破
	final static byte SKILL_HY = 1; // 火焰
	final static byte SKILL_SD = 2; // 散弹
	final static byte SKILL_HD = 3; // 互动

	final static byte SKILL_NULL = -1;

	/** 消失模式 */
	final static byte DIS_BP = 0; // 爆破
	final static byte DIS_HY = 1; // 火焰
	final static byte DIS_SD = 2; // 散弹
	final static byte DIS_HD = 3; // 互动

	final static byte DIS_NUll = -1;

	/** 锁 */
	final static byte LOCK_OFF = 0;
	final static byte LOCK_ON = 1;

	/**
	 * x and y are the centre of a 64-by-64 cell, as hit() shows by testing from x-32 and y-32;
	 * drop() clamps y at 760 while falling.
	 */
	short x, y;
	byte type, status, lastStatus;
	byte item;
	/**
	 * index is the frame within Data.f_brick[status] and index2 counts finished loops; index3 is
	 * the skill overlay frame; aspeed is the y step per drop() call, 32 by default; link groups
	 * bricks that clear together, with 0 meaning no group.
	 */
	byte index, index2, index3, index4, aspeed, level, link;
	byte skill; // 特殊技能
	byte disMode; // 消失模式
	byte lock; // 是否锁定
	
	boolean isHD; // 是否互动
	byte hdNums; // 互动方块数
	byte hdLink; // 互动链接号
	byte hdMoveIndex; // 互动移动指针

	public Brick(short x, short y, byte type, byte status, byte skill,
			byte lock) {
		initBrick(x, y, type, status, skill, lock);
	}

	/**
	 * Rows are indexed by type, eight rows for TYPE_LXM to TYPE_LFM, and each row holds the frame
	 * image ids handed to GameTools.drawRoleFrame.
	 */
	final int[][][] imgs = { { { 111 }, { 110 }, { 80 }, { 81 }, { 82 } },
			{ { 111 }, { 110 }, { 83 }, { 84 }, { 85 } },
			{ { 111 }, { 110 }, { 86 }, { 87 }, { 88 } },
			{ { 111 }, { 110 }, { 89 }, { 90 }, { 91 } },
			{ { 111 }, { 110 }, { 92 }, { 93 }, { 94 } },
			{ { 111 }, { 110 }, { 95 }, { 96 }, { 97 } },
			{ { 111 }, { 110 }, { 98 }, { 99 }, { 100 } },
			{ { 111 }, { 110 }, { 101 }, { 102 }, { 103 } } };
	/**
	 * Rows are indexed by skill, four rows for SKILL_BP to SKILL_HD, and each holds the image ids
	 * of the skill overlay animation.
	 */
	final int[][][] imgs2 = { { { 26 }, { 27 }, { 28 }, { 29 }, { 30 }, { 31 },
			{ 32 }, { 33 } },
			{ { 42 }, { 43 }, { 44 }, { 45 }, { 46 }, { 47 }, { 48 }, { 49 } },
			{ { 52 }, { 53 }, { 54 }, { 55 }, { 56 }, { 57 }, { 58 }, { 59 } },
			{ { 34 }, { 35 }, { 36 }, { 37 }, { 38 }, { 39 }, { 40 }, { 41 } },

	};
	final int[][] imgs3 = { { 73 } };

	/**
	 * Every field is reset, so calling this on an existing Brick leaves it in the same state as a
	 * freshly built one.
	 */
	public void initBrick(short x, short y, byte type, byte status, byte skill,
			byte lock) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.status = status;
		this.lastStatus = status;
		this.item = ITEM_NULL;
		this.index = 0;
		this.index2 = 0;
		this.index3 = 0;
		this.index4 = 0;
		this.aspeed = 32;
		this.level = 10;
		this.link = 0;
		this.skill = skill;
		this.disMode = DIS_NUll;
		this.lock = lock;
		this.isHD = false;
		this.hdNums = 0;
		this.hdLink = 0;
		this.hdMoveIndex = 0;
	}

	/**
	 * All per-brick fields are copied, but curPont and the image tables are not.
	 */
	public void copyBrick(Brick b) {
		this.x = b.x;
		this.y = b.y;
		this.type = b.type;
		this.lastStatus = b.lastStatus;
		this.status = b.status;
		this.item = b.item;
		this.index = b.index;
		this.index2 = b.index2;
		this.index3 = b.index3;
		this.index4 = b.index4;
		this.aspeed = b.aspeed;
		this.level = b.level;
		this.link = b.link;
		this.skill = b.skill;
		this.disMode = b.disMode;
		this.lock = b.lock;
		this.isHD = b.isHD;
		this.hdNums = b.hdNums;
		this.hdLink = b.hdLink;
		this.hdMoveIndex = b.hdMoveIndex;
	}

	public void initAspeed() {
		this.aspeed = 32;
	}

	public void initLink() {
		this.link = 0;
	}

	public void paint(Canvas canvas, Paint paint) {
		// Nothing is drawn while the game is paused or once the brick has gone to ST_NULL.
		if (GameCanvas.gameStatus == GameCanvas.ST_PAUSE || this.status == ST_NULL)
			return;
		try {
			GameTools.drawRoleFrame(canvas, paint, imgs[this.type],
					GameEngine.setOffX + this.x + GameEngine.shakeEffX,
					GameEngine.setOffY + this.y, index, Data.c_brick,
					Data.f_brick[status], 3, false);
			if (status != ST_NULL && skill != SKILL_NULL) {
				GameTools
						.drawRoleFrame(
								canvas,
								paint,
								imgs2[skill],
								GameEngine.setOffX + this.x
										+ GameEngine.shakeEffX,
								GameEngine.setOffY + this.y,
								index3,
								Data.c_小鸟特效[skill],
								Data.f_小鸟特效[skill], 3, false);
				// index3 advances here in paint(), not in move(), so the overlay advances one
				// frame per paint call and wraps to 0 at the end of its frame list.
				this.index3++;
				if (index3 == Data.f_小鸟特效[skill].length) {
					index3 = 0;
				}
			}
			if (lock == LOCK_ON)
				GameTools.drawImage(canvas, paint, 73, GameEngine.setOffX
						+ this.x + GameEngine.shakeEffX,
						GameEngine.setOffY + this.y, 0, 3);
		} catch (Exception e) {
			System.out.println("Brick drawRoleFrame : " + this.index);
		}
	}

	public void move() {
		switch (this.status) {
		// The blink frames play twice, as index2 counts up to 2, and then the brick returns to
		// ST_STOP.
		case ST_BLINK:
			this.index++;
			if (this.index == Data.f_brick[status].length) {
				this.index2++;
				if (this.index2 == 2) {
					setST(ST_STOP);
				} else {
					this.index = 0;
				}
			}
			break;
		case ST_CLEAR_UP:
			if (index % 2 == 0)
				GameCanvas.sound.start(18, GameCanvas.sound.music,
					GameCanvas.sound.sdds);
			this.index++;
			if (this.index == Data.f_brick[status].length) {
				this.index = 0;
			}
			this.index2++;
			// The clear-up animation loops four times before the brick goes null; with a 5-frame
			// list that takes 20 move() calls.
			if (this.index2 == Data.f_brick[status].length * 4) {
				setST(ST_NULL);
				int linkNum = 0;
				// linkNum counts every board brick that shares this brick's non-zero link, this
				// brick included. Only the others that pass canSetNull() are set to null.
				for (int i = 0; i < GameEngine.board.size(); i++) {
					Brick b = GameEngine.board.elementAt(i);
					if (this.link > 0 && this.link == b.link) {
						linkNum++;
						if (b != this && b.canSetNull()) {
							b.setST(ST_NULL);
						}
					}
				}
				// 三连及以上视为连击
				if (linkNum >= 3) {
					GameEngine.refreshChainTime();
					GameEngine.AddBlastEffectList(GameEngine.EffectV2, this.x,
							this.y, GameEngine.EFF_CHAIN2, 0, 0, 20, linkNum);
				}
				// 计分及特殊能力判定
				GameEngine.SCORE = 200;
				// Example: 5 linked bricks score (5-3)*40+200 = 280 and add a falling brick with
				// skill min(3,1) = SKILL_HY. Four give SKILL_BP, and seven or more give SKILL_HD.
				if (linkNum > 3) {
					GameEngine.SCORE = (linkNum - 3) * 40 + 200;
					GameEngine.board.addElement(new Brick(this.x, this.y, this.type,
							Brick.ST_DROP, (byte) Math.min(3, linkNum - 4), LOCK_OFF));
					if (GameEngine.specialHelp[1]) {
						GameEngine.shIndex = 1;
						GameEngine.setState(GameEngine.STATE_SPECIAL_HELP);
					}
				}
				// SCORE holds the points of this one event, and SCORE_MAX adds it to the running
				// total.
				GameEngine.SCORE_MAX += GameEngine.SCORE;

				GameEngine.AddBlastEffectList(GameEngine.EffectV2, this.x - 32 + 5,
						this.y + 6 - 64, GameEngine.EFF_SCORE, 0, 0, 20, GameEngine.SCORE);
				GameCanvas.sound.start(10, GameCanvas.sound.music,
						GameCanvas.sound.sdds);
			}
			break;

		case ST_DROP_DOWN:
			this.index++;
			if (this.index == Data.f_brick[status].length) {
				setST(ST_STOP);
			}
			break;
			
		case ST_HD:
			this.index++;
			if (this.index == Data.f_brick[status].length) {
				this.index = 0;
			}
			break;
			
		case ST_STOP:
		case ST_PITCH_ON:
		case ST_SHAKE:
			this.index++;
			if (this.index == Data.f_brick[status].length) {
				this.index = 0;
			}
			break;

		// Both statuses loop their frames 20 times and then remove the brick.
		case ST_LJ:
		case ST_SJ:
			this.index++;
			if (this.index == Data.f_brick[status].length) {
				this.index2++;
				if (this.index2 == 20) {
					setST(ST_NULL);
				} else {
					this.index = 0;
				}
			}
			break;
		}
		// This runs on every move() whatever the status, but deelHD() does nothing unless isHD is
		// set.
		deelHD();
	}

	public void runAddBrick() {
		// Below 760 the brick moves up at 12 per drop() and clears GameEngine.checkDownBoard;
		// otherwise its speed goes back to 32.
		if (this.y > 760) {
			GameEngine.checkDownBoard = false;
			aspeed = -12;
		} else {
			this.initAspeed();
		}
	}

	public void drop() {
		if (status == ST_NULL)
			return;
		// With a positive speed, a brick that is picked or clearing up stays put, and other bricks
		// fall and are clamped at 760; a falling brick that reaches 760 switches to ST_DROP_DOWN.
		// A zero or negative speed moves the brick by aspeed with no clamp.
		if (aspeed > 0) {
			if (status != ST_PITCH_ON && status != ST_CLEAR_UP) {
				this.y += aspeed;
				y = (short) Math.min(this.y, 760);
				if (y == 760 && status == ST_DROP) {
					setST(ST_DROP_DOWN);
				}
			}
		} else
			this.y += aspeed;
	}

	public void hit(Brick b) {
		if (status == ST_NULL || b.status == ST_NULL)
			return;
		// When the two 64-pixel boxes overlap, only the upper brick changes: it snaps to 64 above
		// b and takes b's speed, so the bricks in a column move as a stack.
		if (GameTools.hit(x - 32, y - 32, 64, 64, b.x - 32, b.y - 32, 64, 64)) {
			if (y < b.y) {
				aspeed = b.aspeed;
				y = (short) (b.y - 64);
				if (aspeed > 0) {
					if (status == ST_DROP) {
						setST(ST_DROP_DOWN);
					}
				}
			}
		}
	}

	public boolean judgeInRow(Brick b) {
		if (this.x == b.x) {
			return true;
		}
		return false;
	}

	/**
	 * Counters reset, speed goes to 32 and level to 2 before the per-status work, so level+1 in
	 * the effects below is always 3.
	 */
	public void setST(byte st) {
		this.lastStatus = this.status;
		this.status = st;
		this.index = 0;
		this.index2 = 0;
		this.index3 = 0;
		this.index4 = 0;
		this.aspeed = 32;
		this.level = 2;
		switch (this.status) {
		case ST_NULL:
			// Lowers hdNums on the other active HD brick that shares this hdLink, so that brick
			// stops once all its tagged bricks are gone.
			if (hdLink != 0) {
				for (int i = 0; i < GameEngine.board.size(); i++) {
					Brick b = GameEngine.board.elementAt(i);
					if (b != this && b.isHD && hdLink == b.hdLink) {
						b.hdNums--;
					}
				}
			}
			// 升级需求
			GameEngine.NEED++;
			GameEngine.NEED = (short) Math.min(GameEngine.NEED, GameEngine.NEED_MAX[GameEngine.gameRank]);
			GameEngine.chainNum++;

			// The skill fires once, because it is cleared to SKILL_NULL after its effect.
			if (this.skill != SKILL_NULL) {
				switch (this.skill) {
				case SKILL_BP:
					GameEngine.deelBP(this.x, this.y);
					this.disMode = DIS_BP;

					GameEngine.refreshChainTime();

					GameEngine.setShakeTime(8);
					GameCanvas.sound.start(4, GameCanvas.sound.music,
							GameCanvas.sound.sdds);
					break;

				case SKILL_HY:
					GameEngine.deelHY(this.x, this.y, (byte) 0);
					GameEngine.deelHY(this.x, this.y, (byte) 1);
					this.disMode = DIS_HY;

					GameEngine.refreshChainTime();

					GameEngine.AddBlastEffectList(GameEngine.EffectV, this.x, 536, GameEngine.EFF_火焰, 0, 0,
							(level + 1), 0);
					GameCanvas.sound.start(5, GameCanvas.sound.music,
							GameCanvas.sound.sdds);
					break;

				case SKILL_SD:
					GameEngine.deelSD(this.x, this.y, (byte) 0);
					GameEngine.deelSD(this.x, this.y, (byte) 1);
					GameEngine.deelSD(this.x, this.y, (byte) 2);
					GameEngine.deelSD(this.x, this.y, (byte) 3);
					this.disMode = DIS_SD;

					GameEngine.refreshChainTime();

					GameEngine.AddBlastEffectList(GameEngine.EffectV, this.x, this.y, GameEngine.EFF_闪电,
							0, 0, (level + 1), 0);
					GameCanvas.sound.start(17, GameCanvas.sound.music,
							GameCanvas.sound.sdds);
					break;
					
				case SKILL_HD:
					GameEngine.AddBlastEffectList(GameEngine.EffectV, this.x, this.y, GameEngine.EFF_黑洞,
							0, 0, 11, 0);
					this.isHD = true;
					// hdLink falls in 1 to 100 and is redrawn until no other active HD brick holds
					// it; 0 is kept to mean untagged.
					this.hdLink = (byte) (GameTools.nextInt(100) + 1);
					boolean bb = true;
					// 重新取号，直到互动链接号不与其他互动方块重复
					while (bb) {
						bb = false;
						for (int i = 0; i < GameEngine.board.size(); i++) {
							Brick b = GameEngine.board.elementAt(i);
							if (b != this && b.isHD && hdLink == b.hdLink) {
								bb = true;
							}
						}
						if (bb)
							this.hdLink = (byte) (GameTools.nextInt(100) + 1);
					}
					// Tags up to 15 untagged bricks in ST_STOP or ST_BLINK, and hdNums counts
					// them. This brick is skipped because isHD was just set.
					for (int i = 0; i < GameEngine.board.size(); i++) {
						Brick b = GameEngine.board.elementAt(i);
						if (!b.isHD && b.hdLink == 0 && (b.status == ST_STOP || b.status == ST_BLINK) && hdNums < 15) {
							b.hdLink = this.hdLink;
							this.hdNums++;
						}
					}
					this.disMode = DIS_HD;

					GameEngine.refreshChainTime();
					
					GameCanvas.sound.start(14, GameCanvas.sound.music,
							GameCanvas.sound.sdds);
					break;
				}
				this.skill = SKILL_NULL;
			}

			// 计分
			switch (disMode) {
			case Brick.DIS_BP:
				GameEngine.SCORE = 300;
				GameEngine.AddBlastEffectList(GameEngine.EffectV, this.x, this.y, GameEngine.EFF_爆破, 0,
						0, level + 1, 0);
				break;

			case Brick.DIS_HY:
				GameEngine.SCORE = 400;
				break;

			case Brick.DIS_SD:
				GameEngine.SCORE = 500;
				break;
				
			case Brick.DIS_HD:
				GameEngine.SCORE = 600;
				break;
			}
			if (this.disMode != DIS_NUll) {
				GameEngine.SCORE_MAX += GameEngine.SCORE;
				GameEngine.AddBlastEffectList(GameEngine.EffectV2, this.x - 32 + 5,
						this.y + 6, GameEngine.EFF_SCORE, 0, 0, 20, GameEngine.SCORE);
			}

			// Removing a locked brick clears its lock and plays the unlock effect and sound.
			if (this.lock == LOCK_ON) {
				this.lock = LOCK_OFF;
				GameEngine.AddBlastEffectList(GameEngine.EffectV, this.x, this.y, GameEngine.EFF_UNLOCK,
						0, 0, 11, 0);
				GameCanvas.sound.start(20, GameCanvas.sound.music,
						GameCanvas.sound.sdds);
			}

			GameEngine.AddBlastEffectList(GameEngine.EffectV, this.x, this.y, GameEngine.EFF_YM, 0, 0,
					(level + 1), 0);
			break;

		case ST_CLEAR_UP:
		case ST_SHAKE:
			// Clear-up and shake start on a random frame taken from GameTools.nextInt with a bound
			// of the frame count minus one.
			this.index = (byte) (GameTools.nextInt(Data.f_brick[status].length - 1));
			break;
		}
	}
	
	/**
	 * A tagged brick that carries a skill is removed at once, which fires that skill. Any other
	 * tagged brick earns 600 on its first step and switches to ST_HD. After that it is placed on a
	 * spiral around this brick at step hdMoveIndex, and it is removed once the step passes 35.
	 */
	public void deelHD() {
		if (isHD) {
			for (int i = 0; i < GameEngine.board.size(); i++) {
				Brick b = GameEngine.board.elementAt(i);
				if (b.hdLink == this.hdLink && !b.isHD && (b.status == ST_STOP || b.status == ST_BLINK || b.status == ST_HD)) {
					if (b.skill != SKILL_NULL) {
						b.setST(ST_NULL);
					} else {
						// hdMoveIndex 0 marks a brick that has not started moving; the increment
						// below makes it at least 1 after its first step.
						if (b.hdMoveIndex == 0) {
							GameEngine.SCORE_MAX += 600;
							GameEngine.AddBlastEffectList(GameEngine.EffectV2, b.x - 32 + 5,
									b.y + 6, GameEngine.EFF_SCORE, 0, 0, 20, 600);
							b.setST(ST_HD);
							b.hdMoveIndex = (byte) GameTools.nextInt(15);
							// In MODE_2 the column whose boardX matches the brick's x gets one
							// more count in clearHzNums.
							if (GameEngine.mode == GameEngine.MODE_2) {
								for (int j = 0; j < GameEngine.boardX.length; j++) {
									if (b.x == GameEngine.boardX[j]) {
										GameEngine.clearHzNums[j]++;
									}
								}
							}
						}
						// The shared curPont buffer is overwritten on each call and read straight
						// back.
						curPont = GameTools.setLoction_Archimedes(x, y, 35, b.hdMoveIndex, 3, 10, true);
						b.x = (short) curPont[0];
						b.y = (short) curPont[1];
						b.hdMoveIndex++;
						
						if (b.hdMoveIndex > 35) {
							b.hdMoveIndex = 35;
							b.setST(ST_NULL);
						}
					}
				}
			}
			// hdNums is lowered in setST() as tagged bricks go null, so this brick stops acting
			// once it reaches zero.
			if (hdNums <= 0) {
				isHD = false;
			}
		}
	}
	
	/**
	 * Picked, upgrading, accumulating and interacting bricks are shielded from removal by a link
	 * group, as are bricks already null.
	 */
	boolean canSetNull() {
		return this.status != ST_NULL && this.status != ST_PITCH_ON && this.status != ST_SJ
		 && this.status != ST_LJ && this.status != ST_HD;
	}
	
	boolean canLink() {
		return this.status == ST_STOP || this.status == ST_BLINK 
				|| this.status == ST_CLEAR_UP;
	}
	
	/**
	 * Two-element scratch buffer that holds the x and y result of setLoction_Archimedes in
	 * deelHD().
	 */
	int[] curPont = new int[2];
}
