/*
 * Runs a brick-matching puzzle on a 7 by 7 grid of 64-pixel cells: same-type bricks in 4-connected
 * groups of three or more are marked for clearing, while new rows arrive from a feeder above and
 * two feeders below. Each frame, runGame advances the STATE_PLAY tick and drawGame paints the
 * board, effects and panels in a fixed layer order. touch, move and released turn pointer input
 * into picking up, dragging and dropping one brick. The static board vector, score, state and
 * effect lists are shared with Brick, GameCanvas and the static helpers here. initGame's steps
 * must run before play: step 20 builds the boardX and boardY coordinates that every spawn and snap
 * relies on, and steps 4, 8 and 12 set the lock, speed and type tables that the feeders read.
 */
package belsavia.bears_boom;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Board, score, state and effect fields are static and are read by the static helpers deelBP,
 * deelHY, deelSD and refreshChainTime. Instance fields hold the per-engine tables such as the
 * feeders and speed levels.
 */
public final class GameEngine {

    static final byte
            MODE_0 = 0,//经典
            MODE_1 = 1,//限时
            MODE_2 = 2;//恢复

    /**
     * Cell size in pixels, and also the spacing between neighbouring entries of boardX and boardY.
     * Grid lookups such as getBrick therefore match only coordinates that are exact multiples of
     * it away from bx and by.
     */
    static final byte
            CELL_X = 64,
            CELL_Y = 64;
    /**
     * Feeder rows of x_num bricks each: upBoard waits above the grid, and downBoard and downBoard2
     * wait below it. runUpBoard, runDownBoard and runDownBoard2 copy their bricks into board, then
     * reset each slot through initBrick instead of replacing it.
     */
    Brick[] downBoard, downBoard2, upBoard;
    /**
     * Every brick in play, positioned by its own x and y. Lookups scan this list linearly, so the
     * first match wins when two bricks share a cell.
     */
    static Vector<Brick> board = new Vector<>();
    Data data;
    GameCanvas canvas;
    static final int x_num = 7;//初始化局面横向格子数量
    static final int y_num = 7;//初始化局面纵向格子数量
    /**
     * bx and by are the centre of the bottom-left cell. Columns run right from bx and rows run
     * upward from by, so boardY[0] = 760 is the bottom row and boardY[6] = 376 is the top.
     */
    static final short bx = 48;//起始x坐标
    static final short by = 760;//起始y坐标
    /**
     * When set, the end of runGame empties board, spawns 15 explosion effects, plays sound 4 and
     * clears the flag.
     */
    public static boolean is_zd = false;

    /**
     * Effect records from AddBlastEffectList. drawGame paints EffectV under the frame images
     * together with the bricks, and paints EffectV2 last, over the interface. runGame ages both
     * lists on every play tick.
     */
    public static Vector<int[]> EffectV = new Vector<>();
    public static Vector<int[]> EffectV2 = new Vector<>();

    final byte BRICK_TYPE = 7;//普通鸟种类数量

    final byte BRICK_PRO = 11;//生成特殊鸟概率

    short[] b_type;
    /**
     * TIME counts play ticks and is reset to 1 whenever a feeder row is released, so feeder timing
     * uses TIME modulo speedTime. TIME2 counts mode 2 ticks since setData and speeds up hzH
     * growth.
     */
    static int TIME = 0, TIME2 = 0;
    /**
     * Progress target per level, indexed by gameRank. The 99 entries cover ranks 0 to 98, matching
     * the clamp to 98 in rankEnd.
     */
    static byte NEED_MAX[] = {
            20, 23, 26, 29, 32,
            32, 35, 38, 41, 43,
            43, 45, 47, 49, 51,
            51, 53, 55, 57, 59,
            59, 60, 61, 62, 63,
            63, 64, 65, 66, 67,
            63, 64, 65, 66, 67,
            67, 68, 69, 70, 71,
            71, 72, 73, 74, 75,
            75, 76, 77, 78, 79,
            79, 80, 81, 82, 83,
            84, 85, 86, 87, 88,
            88, 89, 90, 91, 92,
            93, 94, 95, 96, 97,
            97, 98, 99, 99, 99,
            99, 99, 99, 99, 99,
            99, 99, 99, 99, 99,
            99, 99, 99, 99, 99,
            97, 98, 99, 99, 99,
            99, 99, 99, 99};//需求上限
    /**
     * Progress toward NEED_MAX[gameRank] in mode 0. rankEnd advances the level when NEED reaches
     * the target, and drawInterFace animates the bar through needTemp.
     */
    static short NEED;//需求
    /**
     * Pixel centres of the grid columns and rows, built by initGame step 20: boardX runs 48, 112,
     * ..., 432 and boardY runs 760, 696, ..., 376.
     */
    static short[] boardX, boardY;
    /**
     * Effect type ids kept in slot 2 of each effect record. drawEffect chooses frames and images
     * by them, and runEffect chooses how long each effect lives.
     */
    static final byte
            EFF_YM = 0,
            EFF_爆破 = 1,
            EFF_火焰 = 2,
            EFF_闪电 = 3,
            EFF_闪电2 = 4,
            EFF_闪电3 = 5,
            EFF_黑洞 = 6,
            EFF_SCORE = 7,
            EFF_SCORE2 = 8,
            EFF_CHAIN = 9,
            EFF_CHAIN2 = 10,
            EFF_UNLOCK = 11,
            EFF_NEED = 12;
    /**
     * SCORE_MAX is the running total shown on screen and checked against the top list at game
     * over. SCORE holds only the last chain bonus computed by refreshChainTime.
     */
    static int SCORE_MAX = 0, SCORE = 0;//分数
    /**
     * chainTime counts ticks since the last chain step. Once it reaches 50 while a chain is
     * active, runGame resets CHAIN and chainNum.
     */
    static int chainTime = 0;
    static short CHAIN = 0, chainNum = 0;
    short CHAIN_MAX = 0;
    static int index, index2;
    /**
     * Added to every screen position drawn here, and to the positions of effects queued by
     * refreshChainTime and the board-full warning.
     */
    static int setOffX = 0, setOffY = 0;//设置偏移坐标
    /**
     * shakeTime is a countdown set by setShakeTime. screenShake turns it into the shakeEffX
     * offset, which drawHZ adds to the column x positions.
     */
    static byte shakeTime = 0, shakeEffX = 0;//抖动
    /**
     * Flash state for fillScreen: the frames remaining and the two colours it alternates between,
     * all set together by setFill.
     */
    byte fillTime = 0, fillColor = 0, fillColor2 = 0;

    /*游戏状态*/
    static final byte
            STATE_BEGIN = 0,
            STATE_PLAY = 1,
            STATE_PASS = 2,
            STATE_GG = 3,
            STATE_GAMROVER = 5,
            STATE_GAME_HELP = 6,
            STATE_SPECIAL_HELP = 7;
    /**
     * curState selects what runGame ticks and which panel drawGame shows. lastState keeps the
     * state from before the most recent setState call.
     */
    static byte
            curState = 0,
            nextState = 0,
            lastState = 0;
    /**
     * Ticks between feeder rows for each speed level, indexed by speedUpLev and speedDwonLev.
     * Level 0 maps to 0, which disables that feeder, and level 5 releases a row every 10 ticks.
     */
    short[] speedTime = {0, 80, 50, 30, 20, 10};
    /**
     * Indices into speedTime, set by setSpeedLev. checkTurn reads them to decide which feeder goes
     * first when one of them is disabled.
     */
    byte
            speedUpLev = 0,//上方鸟掉下来速度等级
            speedDwonLev = 0;//下方鸟掉下来速度等级

    /*加锁*/
    byte[] lockLevNum = {0, 10, 15, 20};//下方数组锁加锁的概率
    /**
     * Index into lockLevNum, set by setLockLev. addLockBird also uses it to scale how many locked
     * bricks may exist at once.
     */
    byte lockLev = 0;

    byte[] item;
    /**
     * Timed-mode clock in ticks. initGame step 2 sets both values to 3000, runGame counts modeTime
     * down once per tick, rankEnd ends the game at 0, and drawInterFace scales the bar by modeTime
     * over modeTimeMax.
     */
    static int modeTime = 0, modeTimeMax = 0;//计时模式  计时

    /*恢复模式*/
    static short[] hzH = new short[x_num];
    /**
     * hzH holds a growing height per column in mode 2; runGame stops growing a column once it
     * reaches 540. clearHzNums counts the bricks removed from each column in the current tick and
     * is zeroed at the start of every play tick.
     */
    static byte[] clearHzNums = new byte[hzH.length];

    int[][] changeConData, changeTipData;
    String[] condition, tip;
    byte curPage, totalPage, totalRow;
    /**
     * Current level index, starting at 0. It is shown as gameRank + 1, capped at 98, and used to
     * index NEED_MAX and the lock, speed and type bands.
     */
    static byte gameRank = 0;
    /**
     * Armed by setLockLev at rank 10. checkUpBoard consumes it to lock column 4 of the first upper
     * row at that level.
     */
    boolean lockTeach;
    static boolean gameHelp = false;
    /**
     * One flag per special help page, indexed by shIndex. While a flag is true, the matching event
     * opens STATE_SPECIAL_HELP: page 0 at game start, page 2 when a locked brick spawns, page 3
     * when a chain scores.
     */
    static boolean specialHelp[] = {true, true, true, true};
    /**
     * Selects the help image that drawTip draws as image 122 plus shIndex.
     */
    static byte shIndex = 0;
    /**
     * checkDownBoard is recomputed on every play tick and stays true only while every brick is in
     * a settled status. The checkDownBoard method clears it when it spawns a lower row, which also
     * skips the clear-up pass for that tick.
     */
    static boolean
            checkDownBoard = true
            , checkDownBoard2 = true;
    /**
     * Scratch count reused by rankEnd: first the occupied grid cells, then, in mode 2, the full
     * columns.
     */
    short nRankEnd;

    public GameEngine(GameCanvas mc) {
        canvas = mc;
        data = new Data();
    }

    /**
     * Switches state and restarts the panel animation by setting index, index2 and GameCanvas.rby
     * back to 0. Help states start the panel at rby -579 and drop any brick being dragged,
     * snapping it to its nearest cell. Game over also starts at -579 and hands the score and rank
     * to GameCanvas.sortTop. Ten frames of +58 in drawTip or drawGameOver bring rby from -579 to
     * 1.
     */
    public static void setState(byte State) {
        GameEngine.lastState = GameEngine.curState;
        GameEngine.curState = State;
        index = 0;
        index2 = 0;
        GameCanvas.rby = 0;
        switch (curState) {
            case GameEngine.STATE_GAME_HELP:
            case GameEngine.STATE_SPECIAL_HELP:
                GameCanvas.rby = -579;
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    if (b.status == Brick.ST_PITCH_ON) {
                        b.setST(Brick.ST_DROP);
                        b.x = (short) getX(b.x);
                        b.y = (short) getY(b.y);
                    }
                }
                break;
            case GameEngine.STATE_GAMROVER:
                GameCanvas.rby = -579;
                newRecord = false;
                // newRecord is set when SCORE_MAX beats any entry of this mode's top list, not
                // only the best one, so any placing in the list shows the record badge.
                for (int i = 0; i < GameCanvas.top[mode].length; i++) {
                    if (SCORE_MAX > GameCanvas.top[GameEngine.mode][i][1]) {
                        newRecord = true;
                    }
                }
                GameCanvas.sortTop(GameCanvas.top[mode], GameEngine.gameRank, SCORE_MAX);
                break;
        }
    }

    /**
     * Appends one effect record of seven ints: x, y, type, frame index, mirror flag (1 mirrors
     * when drawn), lev and ex. For score and chain types, ex is the number drawn; for looping
     * types, runEffect counts loops upward from it.
     */
    public static void AddBlastEffectList(Vector<int[]> v, int x, int y, int type, int index, int isMirror, int lev, int ex) {
        v.addElement(new int[]{x, y, type, index, isMirror, lev, ex});
    }

    /**
     * Selects the rules for the current game. Every spawn, end check and HUD branch reads it.
     */
    static byte mode;//模式0,1,2

    /**
     * Performs one loading step chosen by index; only steps 0, 2, 4, 8, 12, 16, 20 and 36 do
     * anything. Step 0 calls GameCanvas.removeAllBitmap and drops the feeders, bricks and effects.
     * Step 2 resets level, score and pass state plus the mode clock or columns. Steps 4, 8 and 12
     * set the lock, speed and type tables, step 16 clears per-level counters, step 20 builds the
     * grid, and step 36 enters play or special help page 0. drawPass reuses steps 4, 8, 12 and 16
     * between levels.
     */
    public void initGame(int index) {
        is_zd = false;
        switch (index) {
            case 0:
                GameCanvas.removeAllBitmap();
                upBoard = null;
                downBoard = null;
                downBoard2 = null;
                GameEngine.board.removeAllElements();
                EffectV.removeAllElements();
                EffectV2.removeAllElements();
                break;
            case 2://游戏场景
                gameRank = 0;
                SCORE_MAX = 0;
                isPass = false;
                isWaitTime = false;
                switch (mode) {
                    case MODE_0:
                        break;
                    case MODE_1:
                        // 100 * 30 = 3000 ticks; runGame's warning sound starts once fewer than
                        // 300 remain.
                        GameEngine.modeTimeMax = 100 * 30;
                        GameEngine.modeTime = GameEngine.modeTimeMax;
                        break;
                    case MODE_2:
                        for (int i = 0; i < hzH.length; i++) {
                            hzH[i] = 0;
                        }
                        break;
                }
                break;
            case 4:
                setLockLev(mode, gameRank);
                break;
            case 8:
                setSpeedLev(mode, gameRank);
                break;
            case 12:
                setBirdType(mode, gameRank);
                break;
            case 16:
                setData();
                break;
            case 20://游戏场景
                // Column i sits at 48 + 64i and row j at 760 - 64j, so row 0 is the bottom.
                // Everything that spawns or snaps bricks reads these arrays.
                boardX = new short[x_num];
                boardY = new short[y_num];
                for (int i = 0; i < boardX.length; i++) {
                    boardX[i] = (short) (bx + i * CELL_X);
                }
                for (int i = 0; i < boardY.length; i++) {
                    boardY[i] = (short) (by - i * CELL_Y);
                }
                break;
            case 36:
                shIndex = 0;
                setState(specialHelp[0] == false ? GameEngine.STATE_PLAY : GameEngine.STATE_SPECIAL_HELP);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the chain, need, chain-bonus, timer and screen-effect counters at the start of each
     * level. SCORE_MAX and gameRank are not touched, so the total carries across levels.
     */
    public void setData() {
        CHAIN = 0;
        CHAIN_MAX = 0;
        chainNum = 0;
        TIME = 0;
        TIME2 = 0;
        NEED = 0;
        needTemp = NEED;
        SCORE = 0;
        shakeTime = 0;
        fillTime = 0;
        shakeEffX = 0;
    }

    /**
     * Board-nearly-full warning flag. It is cleared at the start of each play tick and set by
     * rankEnd; while it is set, runGame queues EFF_NEED effects on ticks divisible by 30 or by 40.
     */
    boolean isDan = false;

    /**
     * Advances one frame. STATE_GG only counts toward deelGG's exit. STATE_PLAY runs the full
     * board tick in this order: timers, movement, falling and collisions, grouping, feeders,
     * clear-up of settled groups, effect aging, removal of finished bricks, top-row correction,
     * mode 2 column update and shake. Every state then runs the screen flash and the bomb check.
     */
    public void runGame() {
        switch (curState) {
            case STATE_GG:
                deelGG();
                break;
            case STATE_PLAY:
                isDan = false;
                rankEnd(mode, gameRank);
                if (GameCanvas.gameIndex % 1 == 0) {
                    GameEngine.TIME++;
                    if (mode == MODE_2) {
                        GameEngine.TIME2++;
                        // Mode 2 columns grow by 1 per tick at first, plus 1 more for every 750
                        // ticks of TIME2; for example, they grow 2 per tick from tick 750. The
                        // sound plays once as a column first reaches 540, because growth stops
                        // there.
                        for (int i = 0; i < hzH.length; i++) {
                            if (hzH[i] < 540) {
                                hzH[i] += TIME2 / 750 + 1;
                                if (hzH[i] >= 540) {
                                    GameCanvas.sound.start(22, GameCanvas.sound.music, GameCanvas.sound.sdds);
                                }
                            }
                        }
                    }
                    // Every 50 ticks the set of blinking bricks is reshuffled.
                    if (GameEngine.TIME % 50 == 0) {
                        refreshBlink();
                    }
                    if (mode == MODE_1) {
                        if (GameEngine.modeTime > 0) {
                            GameEngine.modeTime--;
                            // The warning sound plays on every tick of the last 300.
                            if (GameEngine.modeTime < 30 * 10) {
                                GameCanvas.sound.start(12, GameCanvas.sound.music, GameCanvas.sound.sdds);
                            } else {
                                isDan = false;
                            }
                        }
                    }
                    // A chain lapses 50 ticks after its last step; refreshChainTime restarts the
                    // count.
                    if (CHAIN > 0) {
                        chainTime++;
                        if (chainTime == 50) {
                            CHAIN = 0;
                            chainNum = 0;
                        }
                    }
                    if (isDan) {
                        if (GameEngine.TIME % 30 == 0) {
                            AddBlastEffectList(EffectV2,
                                    setOffX + 240,
                                    setOffY + 186,
                                    EFF_NEED, 0, 0, 20, 0);
                        }
                        if (GameEngine.TIME % 40 == 0) {
                            AddBlastEffectList(EffectV2,
                                    setOffX + 240,
                                    setOffY + 186,
                                    EFF_NEED, 0, 0, 20, 0);
                        }
                    }
                }
                if (mode == MODE_2) {
                    for (int i = 0; i < clearHzNums.length; i++) {
                        clearHzNums[i] = 0;
                    }
                }
                // Movement comes first, so the falling, collision and grouping checks below see
                // this tick's positions. upBoard and downBoard stay null until their first row is
                // built.
                if (upBoard != null) {
                    for (int i = 0; i < upBoard.length; i++) {
                        upBoard[i].move();
                    }
                }
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    b.move();
                }

                if (downBoard != null) {
                    for (int i = 0; i < downBoard.length; i++) {
                        downBoard[i].move();
                    }
                }
                checkDownBoard = true;
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    b.runAddBrick();
                    // A brick with nothing exactly one cell below switches from ST_STOP to ST_DROP
                    // unless it is on the bottom row. Brick.drop runs for it in either case.
                    if (!checkAround(b.x, b.y, DIR_DOWN)) {
                        if (b.status == Brick.ST_STOP && b.y < by) {
                            b.setST(Brick.ST_DROP);
                        }
                        b.drop();
                    }
                    // Every ordered pair is tested, so Brick.hit runs once from each side when
                    // judgeInRow holds for both directions.
                    for (int j = 0; j < board.size(); j++) {
                        if (i != j) {
                            Brick b2 = board.elementAt(j);
                            if (b.judgeInRow(b2)) {
                                b.hit(b2);
                            }
                        }
                    }
                }
                // Links are rebuilt from scratch each tick: all are reset, then checkClear floods
                // each unlinked group. A group of three or more keeps its number and clearGroup
                // moves on; a smaller group has its links reset so its number is reused. For
                // example, a vertical run of three same-type bricks gets link 1, and the next
                // group found gets link 2.
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    b.initLink();
                }
                clearGroup = 1;
                clearNum = 0;
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    checkClear(b);
                    if (clearNum >= 3) {
                        clearNum = 0;
                        clearGroup++;
                    } else {
                        clearNum = 0;
                        for (int j = 0; j < board.size(); j++) {
                            Brick b2 = board.elementAt(j);
                            if (b2.link == clearGroup) {
                                b2.initLink();
                            }
                        }
                    }
                }
                checkUpBoard();
                runUpBoard();
                // checkDownBoard stays true only if every brick is in one of these resting or
                // scripted statuses. Any other status means the board is still changing, so the
                // lower-row push and the clear-up pass wait.
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    if (b.status != Brick.ST_STOP && b.status != Brick.ST_BLINK
                            && b.status != Brick.ST_CLEAR_UP && b.status != Brick.ST_PITCH_ON
                            && b.status != Brick.ST_DROP && b.status != Brick.ST_HD
                            && b.status != Brick.ST_SJ && b.status != Brick.ST_LJ) {
                        checkDownBoard = false;
                    }
                }
                // The second lower feeder is checked every tick on its own timer; the first lower
                // feeder builds a row only when the board has settled.
                checkDownBoard2();
                runDownBoard2();
                if (checkDownBoard) {
                    checkDownBoard();
                }
                runDownBoard();
                if (checkDownBoard) {
                    // On a settled board, every linked brick that is still resting starts
                    // clearing. For groups larger than three, members already in ST_CLEAR_UP get a
                    // random start frame from Data.f_brick and sound 3 plays.
                    for (int i = 0; i < board.size(); i++) {
                        Brick b = board.elementAt(i);
                        if (b.link > 0 && (b.status == Brick.ST_STOP
                                || b.status == Brick.ST_BLINK)) {
                            b.setST(Brick.ST_CLEAR_UP);
                            int num = 0;
                            for (int j = 0; j < board.size(); j++) {
                                Brick bb = board.elementAt(j);
                                if (bb.link == b.link) {
                                    num++;
                                }
                            }
                            if (num > 3) {
                                for (int j = 0; j < board.size(); j++) {
                                    Brick bb = board.elementAt(j);
                                    if (b != bb) {
                                        if (bb.link == b.link
                                                && bb.status == Brick.ST_CLEAR_UP) {
                                            bb.index = (byte) GameTools.nextInt(Data.f_brick[bb.status].length - 1);
                                            bb.index2 = 0;
                                        }
                                    }
                                }
                                GameCanvas.sound.start(3, GameCanvas.sound.music, GameCanvas.sound.sdds);
                            }
                        }
                    }
                }
                // Both effect lists age once per play tick, and runEffect removes expired records.
                runEffect(EffectV);
                runEffect(EffectV2);
                // Bricks that have finished their removal (ST_NULL, no pending skill, not isHD)
                // leave the board. i is stepped back so the brick shifted into this slot is not
                // skipped. In mode 2, each removal is counted against its column for the hzH
                // reduction below.
                for (int i = 0; i < board.size(); i++) {
                    Brick b = board.elementAt(i);
                    if (b.status == Brick.ST_NULL
                            && b.skill == Brick.SKILL_NULL
                            && !b.isHD) {
                        if (mode == MODE_2) {
                            for (int j = 0; j < boardX.length; j++) {
                                if (b.x == boardX[j]) {
                                    clearHzNums[j]++;
                                }
                            }
                        }
                        board.removeElement(b);
                        i--;
                    }
                    // A resting brick above the top row (y < 376) is pulled down onto the top row
                    // and moved sideways to a free column. deelMove gives the free cell on each
                    // side, and a result outside 48..432 counts as none. When both sides are free,
                    // the nearer wins and ties go left; for a brick at 240 with 176 and 304 free,
                    // 176 is taken.
                    if (b.status == Brick.ST_STOP || b.status == Brick.ST_BLINK) {
                        if (b.y < by - CELL_Y * 6) {
                            int tempX = deelMove(b.x, b.y, DIR_LEFT);
                            int tempX2 = deelMove(b.x, b.y, DIR_RIGHT);
                            if (tempX < bx) {
                                tempX = 0;
                            }
                            if (tempX2 > bx + CELL_X * 6) {
                                tempX2 = 0;
                            }
                            if (tempX == 0 || tempX2 == 0) {
                                if (tempX != 0) {
                                    b.x = (short) tempX;
                                } else {
                                    if (tempX2 != 0) {
                                        b.x = (short) tempX2;
                                    }
                                }
                            } else {
                                if (Math.abs(tempX - b.x) <= Math.abs(tempX2 - b.x)) {
                                    b.x = (short) tempX;
                                } else {
                                    b.x = (short) tempX2;
                                }
                            }
                            b.y = by - CELL_Y * 6;
                        }
                    }
                }
                // Mode 2 lowers each column by how many of its bricks were removed this tick: one
                // lowers it by 50, two by 150, three by 300, and four or more reset it to 0, never
                // going below 0. For example, a column at 400 that loses three bricks drops to
                // 100.
                if (mode == MODE_2) {
                    for (int i = 0; i < clearHzNums.length; i++) {
                        if (clearHzNums[i] >= 4) {
                            hzH[i] = 0;
                        } else {
                            if (clearHzNums[i] == 3) {
                                hzH[i] -= 300;
                                if (hzH[i] < 0) {
                                    hzH[i] = 0;
                                }
                            } else if (clearHzNums[i] == 2) {
                                hzH[i] -= 150;
                                if (hzH[i] < 0) {
                                    hzH[i] = 0;
                                }
                            } else if (clearHzNums[i] == 1) {
                                hzH[i] -= 50;
                                if (hzH[i] < 0) {
                                    hzH[i] = 0;
                                }
                            }
                        }
                    }
                }
                screenShake();
                break;
        }
        // The flash runs in every state, after the play tick.
        fillScreen(setOffX, setOffY, 102);
        // A pending bomb clears every brick at once and scatters 15 EFF_爆破 effects with x between
        // 50 and 440 and y between 300 and 754.
        if (is_zd) {
            GameEngine.board.removeAllElements();
            for (int i = 0; i < 15; i++) {
                int x = GameTools.getRandomInt(50, 440);
                int y = GameTools.getRandomInt(300, 754);
                AddBlastEffectList(EffectV, x, y, EFF_爆破, 0, 0, 1, 0);
            }
            GameCanvas.sound.start(4, GameCanvas.sound.music, GameCanvas.sound.sdds);
            is_zd = false;
        }
    }

    /**
     * These direction codes share their values with the 0 to 3 dir codes of checkAround,
     * checkAround2, deelSD and deelMove.
     */
    final byte
            DIR_NULL = -1,
            DIR_UP = 0,
            DIR_DOWN = 1,
            DIR_LEFT = 2,
            DIR_RIGHT = 3;

    /*随机种类*/
    public byte rollType() {
        // Splits 0..999 into b_type.length equal buckets of 1000 / length and returns the type of
        // the bucket holding the draw. With four types, buckets are 250 wide, so r = 612 returns
        // b_type[2]. Integer division can leave the top values outside every bucket; those return
        // 0, which equals b_type[0] in every table setBirdType builds. b_type is null until
        // initGame step 12 runs.
        byte len = 0;
        int r = GameTools.nextInt(1000);
        for (int i = 0; i < b_type.length; i++) {
            if (i * 1000 / b_type.length <= r && r < i * 1000 / b_type.length + 1000 / b_type.length) {
                len = (byte) b_type[i];
                return len;
            }
        }
        return len;
    }

    /**
     * Set by setState at game over. drawGameOver uses it to pick the badge image and to play sound
     * 19.
     */
    static boolean newRecord = false;

    /**
     * Runs each play tick before anything moves. It counts bricks sitting exactly on grid cells:
     * 39 or more of the 49 raise the warning, and all 49 end the game. Then, by mode: mode 0
     * advances the level when NEED reaches NEED_MAX[rank], mode 1 ends when modeTime hits 0, and
     * mode 2 warns at five full columns and ends at seven.
     */
    public void rankEnd(byte mode, byte rank) {
        nRankEnd = 0;
        for (int i = 0; i < boardX.length; i++) {
            for (int j = 0; j < boardY.length; j++) {
                for (int k = 0; k < board.size(); k++) {
                    Brick b = board.elementAt(k);
                    if (b.x == boardX[i] && b.y == boardY[j]) {
                        nRankEnd++;
                    }
                }
            }
        }
        if (nRankEnd >= (boardX.length * boardY.length) - 10) {
            GameCanvas.sound.start(12, GameCanvas.sound.music, GameCanvas.sound.sdds);
            isDan = true;
        }
        if (nRankEnd >= (boardX.length * boardY.length)) {
            GameEngine.setState(GameEngine.STATE_GAMROVER);
        }
        switch (mode) {
            case MODE_0:
                // Passing a level resets NEED and starts the drawPass banner at index 0, which
                // loads the next level's tables while it plays. Going past rank 98 moves the game
                // to STATE_GG instead.
                if (NEED >= NEED_MAX[rank]) {
                    NEED = 0;
                    needTemp = NEED;
                    gameRank++;
                    if (gameRank > 98) {
                        gameRank = 98;
                        GameEngine.setState(GameEngine.STATE_GG);
                    } else {
                        isPass = true;
                        index = 0;
                        GameCanvas.rby = 0;
                        // From gameRank 3 on, when GameActivity.is_ZhengBan is false, each level
                        // pass sends message 0 to GameActivity.handler and sets the canvas to
                        // state 7.
                        if (gameRank >= 3) {
                            if (!GameActivity.is_ZhengBan) {
                                GameActivity.handler.sendEmptyMessage(0);
                                GameCanvas.setST((byte) 7);
                            }
                        }
                    }
                }
                break;
            case MODE_1:
                if (GameEngine.modeTime == 0) {
                    GameEngine.setState(GameEngine.STATE_GAMROVER);
                }
                break;
            case MODE_2:
                nRankEnd = 0;
                for (int i = 0; i < hzH.length; i++) {
                    if (hzH[i] >= 540) {
                        nRankEnd++;
                    }
                }
                if (nRankEnd >= hzH.length - 2) {
                    GameCanvas.sound.start(12, GameCanvas.sound.music, GameCanvas.sound.sdds);
                    isDan = true;
                }
                if (nRankEnd == hzH.length) {
                    GameEngine.setState(GameEngine.STATE_GAMROVER);
                }
                break;
        }
    }

    /*设置加锁等级*/
    public void setLockLev(int mode, int rank) {
        // Mode 0 bands: ranks 0-9 use lock level 0, 10-34 level 1, 35-69 level 2 and 70-98 level
        // 3. Modes 1 and 2 never lock. Rank 10 also arms lockTeach, so the first locked brick
        // appears in a fixed spot.
        switch (mode) {
            case MODE_0:
                if (rank == 10) {
                    lockTeach = true;
                }
                if (rank >= 0 && rank < 10) {
                    lockLev = 0;
                } else if (rank >= 10 && rank < 35) {
                    lockLev = 1;
                } else if (rank >= 35 && rank < 70) {
                    lockLev = 2;
                } else if (rank >= 70 && rank < 99) {
                    lockLev = 3;
                }
                break;
            case MODE_1:
            case MODE_2:
                lockLev = 0;
                break;
        }
    }

    /*设置速度等级*/
    public void setSpeedLev(int mode, int rank) {
        // Mode 0 raises both feeder speeds in rank bands. For example, ranks 0-4 run only the
        // lower feeder, since the upper level is 0, and ranks 90-97 run both at level 5, one row
        // per 10 ticks. Rank 98 matches no band and keeps the previous levels. checkTurn then
        // decides which feeder starts. Modes 1 and 2 use level 1 for both feeders, with rows 80
        // ticks apart.
        switch (mode) {
            case MODE_0:
                if (rank >= 0 && rank < 5) {
                    speedUpLev = 0;
                    speedDwonLev = 1;
                } else if (rank >= 5 && rank < 15) {
                    speedUpLev = 1;
                    speedDwonLev = 0;
                } else if (rank >= 15 && rank < 20) {
                    speedUpLev = 1;
                    speedDwonLev = 1;
                } else if (rank >= 20 && rank < 30) {
                    speedUpLev = 2;
                    speedDwonLev = 1;
                } else if (rank >= 30 && rank < 45) {
                    speedUpLev = 2;
                    speedDwonLev = 2;
                } else if (rank >= 45 && rank < 50) {
                    speedUpLev = 2;
                    speedDwonLev = 3;
                } else if (rank >= 50 && rank < 80) {
                    speedUpLev = 3;
                    speedDwonLev = 3;
                } else if (rank >= 80 && rank < 90) {
                    speedUpLev = 4;
                    speedDwonLev = 4;
                } else if (rank >= 90 && rank < 98) {
                    speedUpLev = 5;
                    speedDwonLev = 5;
                }
                checkTurn();
                break;
            case MODE_1:
                speedUpLev = 1;
                speedDwonLev = 1;
                break;
            case MODE_2:
                speedUpLev = 1;
                speedDwonLev = 1;
                break;
        }
    }

    /*设置鸟种类*/
    public void setBirdType(int mode, int rank) {
        // Sets the type pool that rollType draws from. Mode 0 starts with four types and adds one
        // at ranks 5, 15, 30 and 45; mode 1 uses a fixed pool of five and mode 2 a fixed pool of
        // six.
        switch (mode) {
            case MODE_0:
                if (rank >= 0 && rank < 5) {
                    b_type = new short[]{0, 1, 2, 3};
                } else if (rank >= 5 && rank < 15) {
                    b_type = new short[]{0, 1, 2, 3, 4};
                } else if (rank >= 15 && rank < 30) {
                    b_type = new short[]{0, 1, 2, 3, 4, 5};
                } else if (rank >= 30 && rank < 45) {
                    b_type = new short[]{0, 1, 2, 3, 4, 5, 6};
                } else if (rank >= 45 && rank < 99) {
                    b_type = new short[]{0, 1, 2, 3, 4, 5, 6, 7};
                }
                break;
            case MODE_1:
                b_type = new short[]{0, 1, 2, 6, 7};
                break;
            case MODE_2:
                b_type = new short[]{0, 1, 2, 3, 4, 5};
                break;
        }
    }

    /**
     * Drives the upper feeder in two phases while it holds the turn. When TIME reaches a multiple
     * of its speedTime, every column gets a fresh brick above the grid at y 252, and the wait
     * phase starts. At wait tick 20 the row starts shaking, and at 50 it drops. Each column is
     * then marked for runUpBoard unless a resting brick holds its top cell, the turn may pass to
     * the lower feeder, and TIME restarts at 1.
     */
    public void checkUpBoard() {
        if (speedTime[speedUpLev] != 0) {
            if (turn) {
                if (!isWaitTime) {
                    if (GameEngine.TIME % speedTime[speedUpLev] == 0) {
                        if (upBoard == null) {
                            upBoard = new Brick[x_num];
                        }
                        for (int i = 0; i < x_num; i++) {
                            if (upBoard[i] == null) {
                                upBoard[i] = new Brick(
                                        boardX[i],
                                        (short) (boardY[y_num - 1] - CELL_Y - 60),
                                        rollType(),
                                        Brick.ST_STOP,
                                        Brick.SKILL_NULL,
                                        Brick.LOCK_OFF);
                            } else if (upBoard[i].status == Brick.ST_NULL) {
                                upBoard[i].initBrick(
                                        boardX[i],
                                        (short) (boardY[y_num - 1] - CELL_Y - 60),
                                        rollType(),
                                        Brick.ST_STOP,
                                        Brick.SKILL_NULL,
                                        Brick.LOCK_OFF);
                            }
                            // In mode 1, each else-if makes a fresh GameTools.nextInt(500) draw,
                            // so a later skill is tried only after every earlier draw misses.
                            switch (mode) {
                                case MODE_0:
                                    if (gameRank == 10) {
                                        if (lockTeach && i == 4) {
                                            upBoard[i].lock = Brick.LOCK_ON;
                                            if (GameEngine.specialHelp[2]) {
                                                GameEngine.shIndex = 2;
                                                GameEngine.setState(GameEngine.STATE_SPECIAL_HELP);
                                            }
                                            lockTeach = false;
                                        }
                                    }
                                    break;
                                case MODE_1:
                                    if (GameTools.nextInt(500) < 5) {
                                        upBoard[i].skill = Brick.SKILL_HD;
                                    } else if (GameTools.nextInt(500) < 10) {
                                        upBoard[i].skill = Brick.SKILL_SD;
                                    } else if (GameTools.nextInt(500) < 15) {
                                        upBoard[i].skill = Brick.SKILL_HY;
                                    } else if (GameTools.nextInt(500) < 20) {
                                        upBoard[i].skill = Brick.SKILL_BP;
                                    }
                                    break;
                                case MODE_2:
                                    break;
                            }
                        }
                        // At most one brick per row is locked, subject to addLockBird's chance and
                        // cap.
                        if (addLockBird()) {
                            int id = GameTools.nextInt(x_num);
                            upBoard[id].lock = Brick.LOCK_ON;
                        }
                        waitTime = 0;
                        isWaitTime = true;
                    }
                } else {
                    if (GameCanvas.gameIndex % 1 == 0) {
                        waitTime++;
                        if (waitTime == 20) {
                            for (int i = 0; i < x_num; i++) {
                                if (upBoard[i].status != Brick.ST_SHAKE) {
                                    upBoard[i].setST(Brick.ST_SHAKE);
                                }
                            }
                        } else if (waitTime == 50) {
                            for (int i = 0; i < x_num; i++) {
                                if (upBoard[i].status != Brick.ST_DROP) {
                                    upBoard[i].setST(Brick.ST_DROP);
                                }
                                canDrop[i] = true;
                                for (int j = 0; j < board.size(); j++) {
                                    Brick b = board.elementAt(j);
                                    // A column stays closed while a brick in STOP, BLINK or
                                    // PITCH_ON lies within half a cell of its top cell; bricks in
                                    // any other status do not block it.
                                    if (((b.x >= (boardX[i] - CELL_X / 2))
                                            && (b.x <= (boardX[i] + CELL_X / 2))
                                            && (b.y >= (boardY[y_num - 1] - CELL_Y / 2))
                                            && (b.y <= (boardY[y_num - 1] + CELL_Y / 2))
                                            && (b.status == Brick.ST_STOP
                                            || b.status == Brick.ST_BLINK
                                            || b.status == Brick.ST_PITCH_ON))) {
                                        canDrop[i] = false;
                                    }
                                }
                            }
                            // The turn is handed over only when the other feeder has a nonzero
                            // speed, so a lone feeder keeps cycling on its own.
                            if (speedTime[speedDwonLev] > 0) {
                                turn = !turn;
                            }
                            // With TIME at 1, the next row comes speedTime - 1 ticks later, for
                            // example 79 ticks at level 1.
                            TIME = 1;
                            isWaitTime = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when one feeder is disabled: the turn goes to the upper feeder if its level is
     * nonzero, otherwise to the lower one. When both are enabled the current turn is kept, and
     * checkUpBoard and checkDownBoard2 alternate it.
     */
    void checkTurn() {
        if (speedUpLev <= 0 || speedDwonLev <= 0) {
            if (speedUpLev == 0) {
                turn = false;
            } else {
                turn = true;
            }
        }
    }

    /**
     * Moves each column marked in canDrop into board as a copy of the feeder brick, then blanks
     * the feeder slot at y 298 and clears the mark, so each row enters board only once. canDrop is
     * set only after upBoard has been filled.
     */
    public void runUpBoard() {
        for (int i = 0; i < x_num; i++) {
            if (canDrop[i]) {
                Brick temp = new Brick((short) 0, (short) 0, Brick.TYPE_NULL, Brick.ST_NULL, Brick.SKILL_NULL, Brick.LOCK_OFF);
                temp.copyBrick(upBoard[i]);
                board.addElement(temp);
                upBoard[i].initBrick(boardX[i],
                        (short) (boardY[y_num - 1] - CELL_Y - 14),
                        Brick.TYPE_NULL,
                        Brick.ST_NULL,
                        Brick.SKILL_NULL,
                        Brick.LOCK_OFF);
                canDrop[i] = false;
            }
        }
    }

    /**
     * needTemp trails NEED by needStep per frame so drawInterFace can animate the progress bar.
     * setData and a level pass snap it back to NEED.
     */
    short needTemp = 0;
    byte needStep = 1;
    byte ghStep = 0;
    short sNum = 0, sx = 0, sy = 0;
    byte record_Rank = 0;
    byte MaxNumOfRow = 7, MaxRowOfPage = 5;
    /**
     * canAdd and canAdd2 mark which columns of downBoard and downBoard2 are copied into board on
     * this tick.
     */
    boolean[] canAdd = new boolean[x_num];
    boolean[] canAdd2 = new boolean[x_num];
    /**
     * true gives the upper feeder the turn, false gives it to the second lower feeder; see
     * checkTurn.
     */
    boolean turn = true;
    /**
     * Ticks since the upper row appeared; checkUpBoard shakes the row at 20 and drops it at 50.
     */
    short waitTime = 0;
    boolean isWaitTime = false;
    /**
     * Columns of upBoard that runUpBoard copies into board on this tick.
     */
    boolean[] canDrop = new boolean[x_num];

    /**
     * Called only on a settled board. It counts bricks on the bottom three rows (y 760, 696 and
     * 632). If any of those rows has fewer than four, or the board is empty, it clears the flag
     * and builds a full downBoard row below the grid at y 824. Each column is marked in canAdd
     * unless a resting brick holds its top cell, and one brick may be locked, which opens special
     * help page 2 while that flag is set.
     */
    public void checkDownBoard() {
        byte[] num = new byte[3];//只获取消掉下面3行条件
        if (board.size() != 0) {
            for (int i = 0; i < board.size(); i++) {
                Brick b = board.elementAt(i);
                for (int j = 0; j < num.length; j++) {
                    if (b.y == by - j * CELL_Y) {
                        num[j]++;
                    }
                }
            }
            for (int i = 0; i < num.length; i++) {
                if (num[i] < 4) {
                    checkDownBoard = false;
                }
            }
        } else {
            checkDownBoard = false;
        }
        if (!checkDownBoard) {
            if (downBoard == null) {
                downBoard = new Brick[x_num];
            }
            for (int i = 0; i < x_num; i++) {
                if (downBoard[i] == null) {
                    downBoard[i] = new Brick(boardX[i],
                            (short) (boardY[0] + CELL_Y),
                            rollType(),
                            Brick.ST_STOP,
                            Brick.SKILL_NULL,
                            Brick.LOCK_OFF);
                } else {
                    downBoard[i].initBrick(boardX[i],
                            (short) (boardY[0] + CELL_Y),
                            rollType(),
                            Brick.ST_STOP,
                            Brick.SKILL_NULL,
                            Brick.LOCK_OFF);
                }
                switch (mode) {
                    case MODE_0:
                        break;
                    case MODE_1:
                        if (GameTools.nextInt(500) < 5) {
                            downBoard[i].skill = Brick.SKILL_HD;
                        } else if (GameTools.nextInt(500) < 10) {
                            downBoard[i].skill = Brick.SKILL_SD;
                        } else if (GameTools.nextInt(500) < 15) {
                            downBoard[i].skill = Brick.SKILL_HY;
                        } else if (GameTools.nextInt(500) < 20) {
                            downBoard[i].skill = Brick.SKILL_BP;
                        }
                        break;
                    case MODE_2:
                        break;
                }
                //无碰撞增加
                canAdd[i] = true;
                for (int j = 0; j < board.size(); j++) {
                    Brick b = board.elementAt(j);
                    if (((b.x >= (boardX[i] - CELL_X / 2))
                            && (b.x <= (boardX[i] + CELL_X / 2))
                            && (b.y >= (boardY[y_num - 1] - CELL_Y / 2))
                            && (b.y <= (boardY[y_num - 1] + CELL_Y / 2))
                            && (b.status == Brick.ST_STOP
                            || b.status == Brick.ST_BLINK
                            || b.status == Brick.ST_PITCH_ON))) {
                        canAdd[i] = false;
                    }
                }
            }
            if (addLockBird()) {
                int id = GameTools.nextInt(x_num);
                downBoard[id].lock = Brick.LOCK_ON;
                if (GameEngine.specialHelp[2]) {
                    GameEngine.shIndex = 2;
                    GameEngine.setState(GameEngine.STATE_SPECIAL_HELP);
                }
            }
        }
    }

    /**
     * Timed lower feeder, used while turn is false. On each multiple of its speedTime it fills
     * downBoard2 below the grid at y 824 and marks the open columns in canAdd2 the same way as the
     * other feeders. It may also lock one brick, hands the turn to the upper feeder if that one is
     * enabled, and restarts TIME at 1. Unlike the upper feeder, it has no shake or wait phase.
     */
    public void checkDownBoard2() {
        if (speedTime[speedDwonLev] != 0) {
            if (!turn) {
                if (GameEngine.TIME % speedTime[speedDwonLev] == 0) {
                    if (downBoard2 == null) {
                        downBoard2 = new Brick[x_num];
                    }
                    for (int i = 0; i < x_num; i++) {
                        if (downBoard2[i] == null) {
                            downBoard2[i] = new Brick(boardX[i],
                                    (short) (boardY[0] + CELL_Y),
                                    rollType(),
                                    Brick.ST_STOP,
                                    Brick.SKILL_NULL,
                                    Brick.LOCK_OFF);
                        } else {
                            downBoard2[i].initBrick(boardX[i],
                                    (short) (boardY[0] + CELL_Y),
                                    rollType(),
                                    Brick.ST_STOP,
                                    Brick.SKILL_NULL,
                                    Brick.LOCK_OFF);
                        }
                        switch (mode) {
                            case MODE_0:
                                break;
                            case MODE_1:
                                if (GameTools.nextInt(500) < 5) {
                                    downBoard2[i].skill = Brick.SKILL_HD;
                                } else if (GameTools.nextInt(500) < 10) {
                                    downBoard2[i].skill = Brick.SKILL_SD;
                                } else if (GameTools.nextInt(500) < 15) {
                                    downBoard2[i].skill = Brick.SKILL_HY;
                                } else if (GameTools.nextInt(500) < 20) {
                                    downBoard2[i].skill = Brick.SKILL_BP;
                                }
                                break;
                            case MODE_2:
                                break;
                        }
                        //无碰撞
                        canAdd2[i] = true;
                        for (int j = 0; j < board.size(); j++) {
                            Brick b = board.elementAt(j);
                            if (((b.x >= (boardX[i] - CELL_X / 2))
                                    && (b.x <= (boardX[i] + CELL_X / 2))
                                    && (b.y >= (boardY[y_num - 1] - CELL_Y / 2))
                                    && (b.y <= (boardY[y_num - 1] + CELL_Y / 2))
                                    && (b.status == Brick.ST_STOP
                                    || b.status == Brick.ST_BLINK
                                    || b.status == Brick.ST_PITCH_ON))) {
                                canAdd2[i] = false;
                            }
                        }
                    }
                    if (addLockBird()) {
                        int id = GameTools.nextInt(x_num);
                        downBoard2[id].lock = Brick.LOCK_ON;
                        if (GameEngine.specialHelp[2]) {
                            GameEngine.setState(GameEngine.STATE_SPECIAL_HELP);
                            GameEngine.shIndex = 2;
                        }
                    }
                    if (speedTime[speedUpLev] > 0) {
                        turn = !turn;
                    }
                    TIME = 1;
                }
            }
        }
    }

    /**
     * Rolls for one new lock. A lock is allowed while fewer than 5 + (lockLev - 1) * 3 locked
     * bricks are on the board (5, 8 and 11 for levels 1 to 3). It is granted when
     * GameTools.nextInt(100) is below lockLevNum[lockLev], for example 15 at level 2. Level 0 has
     * a chance of 0 and never locks.
     */
    boolean addLockBird() {
        byte num = 0;
        for (int i = 0; i < board.size(); i++) {
            Brick b = board.elementAt(i);
            if (b.lock == Brick.LOCK_ON) {
                num++;
            }
        }
        if (num < 5 + ((lockLev - 1) * 3)) {
            if (lockLevNum[lockLev] > 0) {
                if (GameTools.nextInt(100) < lockLevNum[lockLev]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same hand-off as runUpBoard, for downBoard: marked columns are copied into board and the
     * feeder slot is blanked to ST_NULL at y 824.
     */
    public void runDownBoard() {
        for (int i = 0; i < x_num; i++) {
            if (canAdd[i]) {
                Brick temp = new Brick((short) 0, (short) 0, Brick.TYPE_NULL, Brick.ST_NULL, Brick.SKILL_NULL, Brick.LOCK_OFF);
                temp.copyBrick(downBoard[i]);
                board.addElement(temp);
                downBoard[i].initBrick(boardX[i],
                        (short) (boardY[0] + CELL_Y),
                        Brick.TYPE_NULL,
                        Brick.ST_NULL,
                        Brick.SKILL_NULL,
                        Brick.LOCK_OFF);
                canAdd[i] = false;
            }
        }
    }

    /**
     * Same hand-off for downBoard2: columns marked in canAdd2 are copied into board, and the slot
     * is blanked and unmarked.
     */
    public void runDownBoard2() {
        for (int i = 0; i < x_num; i++) {
            if (canAdd2[i]) {
                Brick temp = new Brick((short) 0, (short) 0, Brick.TYPE_NULL, Brick.ST_NULL, Brick.SKILL_NULL, Brick.LOCK_OFF);
                temp.copyBrick(downBoard2[i]);
                board.addElement(temp);
                downBoard2[i].initBrick(boardX[i],
                        (short) (boardY[0] + CELL_Y),
                        Brick.TYPE_NULL,
                        Brick.ST_NULL,
                        Brick.SKILL_NULL,
                        Brick.LOCK_OFF);
                canAdd2[i] = false;
            }
        }
    }

    /**
     * Exact-match lookup that returns the first brick whose centre is exactly (x, y), or null.
     * deelBP, deelHY and deelSD call checkAround first, which uses the same exact test, so the
     * brick they fetch is present.
     */
    public static Brick getBrick(int x, int y) {
        for (int i = 0; i < GameEngine.board.size(); i++) {
            Brick b = GameEngine.board.elementAt(i);
            if (b.x == x && b.y == y) {
                return b;
            }
        }
        return null;
    }

    //通过坐标获取ID触屏用
    public int getBrickID(int x, int y) {
        // Returns the board index of the first brick whose cell-sized box, centred on it, contains
        // the point, or -1. Edges are inclusive, so a point on the border between two adjacent
        // bricks goes to whichever comes first in board.
        for (int i = 0; i < GameEngine.board.size(); i++) {
            Brick b = GameEngine.board.elementAt(i);
            if (x >= b.x - CELL_X / 2
                    && x <= b.x + CELL_X / 2
                    && y >= b.y - CELL_Y / 2
                    && y <= b.y + CELL_Y / 2) {
                return i;
            }
        }
        return -1;
    }

    //获取碰撞区域ID
    public int getBrickID2(int x, int y) {
        // Like getBrickID, but uses GameTools.hit to test a cell-sized box with its corner at (x,
        // y) against each brick's box, returning the first index or -1.
        for (int i = 0; i < GameEngine.board.size(); i++) {
            Brick b = GameEngine.board.elementAt(i);
            if (GameTools.hit(x, y, CELL_X, CELL_Y,
                    b.x - CELL_X / 2,
                    b.y - CELL_Y / 2,
                    CELL_X,
                    CELL_Y)) {
                return i;
            }
        }
        return -1;
    }

    // dir: 0 上, 1 下, 2 左, 3 右
    public static boolean checkAround(int x, int y, int dir) {
        // True when some brick sits exactly one cell away in dir: 0 is up (smaller y), 1 down, 2
        // left, 3 right. Only exact grid coordinates match, so a brick still moving between cells
        // is not seen.
        if (dir >= 0 || dir <= 3) {
            for (int i = 0; i < GameEngine.board.size(); i++) {
                Brick b = GameEngine.board.elementAt(i);
                switch (dir) {
                    case 0:
                        if (b.x == x && b.y == y - CELL_Y) {
                            return true;
                        }
                        break;
                    case 1:
                        if (b.x == x && b.y == y + CELL_Y) {
                            return true;
                        }
                        break;
                    case 2:
                        if (b.x == x - CELL_X && b.y == y) {
                            return true;
                        }
                        break;
                    case 3:
                        if (b.x == x + CELL_X && b.y == y) {
                            return true;
                        }
                        break;
                }
            }
        }
        return false;
    }

    //移动
    public static boolean checkAround2(int x, int y, int dir) {
        // Tolerant neighbour test for bricks off the grid: true when a brick's centre lies within
        // half a cell of the cell one step away in dir. The up test includes the window's vertical
        // edges, while the other directions exclude all edges. deelMove uses it.
        boolean temp = false;
        if (dir >= 0 && dir <= 3) {
            for (int i = 0; i < GameEngine.board.size(); i++) {
                Brick b = GameEngine.board.elementAt(i);
                switch (dir) {
                    case 0:
                        if ((b.x > x - CELL_X / 2
                                && b.x < x + CELL_X / 2)
                                && (b.y >= y - CELL_Y - CELL_Y / 2
                                && b.y <= y - CELL_Y + CELL_Y / 2)) {
                            temp = true;
                        }
                        break;
                    case 1:
                        if ((b.x > x - CELL_X / 2
                                && b.x < x + CELL_X / 2)
                                && (b.y > y + CELL_Y - CELL_Y / 2
                                && b.y < y + CELL_Y + CELL_Y / 2)) {
                            temp = true;
                        }
                        break;
                    case 2:
                        if ((b.x > x - CELL_X - CELL_X / 2
                                && b.x < x - CELL_X + CELL_X / 2)
                                && (b.y > y - CELL_Y / 2
                                && b.y < y + CELL_Y / 2)) {
                            temp = true;
                        }
                        break;
                    case 3:
                        if ((b.x > x + CELL_X - CELL_X / 2
                                && b.x < x + CELL_X + CELL_X / 2)
                                && (b.y > y - CELL_Y / 2
                                && b.y < y + CELL_Y / 2)) {
                            temp = true;
                        }
                        break;
                }
            }
        }
        return temp;
    }

    /**
     * getType, getLink and getStatus all look a brick up by exact centre and return -1 when no
     * brick is at (x, y).
     */
    public byte getType(int x, int y) {
        for (int i = 0; i < GameEngine.board.size(); i++) {
            Brick b = GameEngine.board.elementAt(i);
            if (b.x == x && b.y == y) {
                return b.type;
            }
        }
        return -1;
    }

    public byte getLink(int x, int y) {
        for (int i = 0; i < GameEngine.board.size(); i++) {
            Brick b = GameEngine.board.elementAt(i);
            if (b.x == x && b.y == y) {
                return b.link;
            }
        }
        return -1;
    }

    public byte getStatus(int x, int y) {
        for (int i = 0; i < GameEngine.board.size(); i++) {
            Brick b = GameEngine.board.elementAt(i);
            if (b.x == x && b.y == y) {
                return b.status;
            }
        }
        return -1;
    }

    /**
     * clearGroup is the link number the next group gets in runGame's grouping pass; it starts at 1
     * because link 0 means unlinked. clearNum counts the bricks that checkClear added to the
     * current group.
     */
    byte clearGroup = 1;
    byte clearNum = 0;

    //联通后判定是否满足消除条件
    public void checkClear(Brick b) {
        // Depth-first flood fill: tags b with clearGroup and counts it, then recurses into each
        // 4-neighbour of the same type that can link and is still unlinked. Setting link before
        // recursing keeps the fill from revisiting b. For example, an L of three same-type bricks,
        // started from the corner, yields clearNum 3.
        if (b.canLink() && b.link == 0) {
            b.link = clearGroup;
            clearNum++;
            for (int i = 0; i < GameEngine.board.size(); i++) {
                Brick br = GameEngine.board.elementAt(i);
                if (br.x == b.x && br.y == b.y - CELL_Y
                        && br.canLink()
                        && br.type == b.type
                        && br.link == 0) {
                    checkClear(getBrick(b.x, b.y - CELL_Y));
                }
                if (br.x == b.x && br.y == b.y + CELL_Y
                        && br.canLink()
                        && br.type == b.type
                        && br.link == 0) {
                    checkClear(getBrick(b.x, b.y + CELL_Y));
                }
                if (br.x == b.x - CELL_X && br.y == b.y
                        && br.canLink()
                        && br.type == b.type
                        && br.link == 0) {
                    checkClear(getBrick(b.x - CELL_X, b.y));
                }
                if (br.x == b.x + CELL_X && br.y == b.y
                        && br.canLink()
                        && br.type == b.type
                        && br.link == 0) {
                    checkClear(getBrick(b.x + CELL_X, b.y));
                }
            }
        }
    }

    public void getID(byte[] b, byte index) {
        // Fills b[index] with a random board index from GameTools.nextInt(board.size() - 1). For
        // index 2 and up, it draws again through recursion whenever the value equals an entry
        // below index.
        b[index] = (byte) GameTools.nextInt(board.size() - 1);
        if (index > 1) {
            for (int i = index - 1; i >= 0; i--) {
                if (b[index] == b[i]) {
                    getID(b, index);
                }
            }
        }
    }

    /**
     * Registers one chain step: restarts the 50-tick chain window and bumps CHAIN. From the second
     * step on, it awards 500 + (CHAIN - 2) * (500 + (CHAIN - 3) * 50) points, which is 500 at 2,
     * 1000 at 3 and 1600 at 4. It adds the award to SCORE_MAX, queues chain and score effects in
     * EffectV2, may open help page 3, and plays a sound that rises with the chain up to 5.
     */
    static void refreshChainTime() {
        chainTime = 0;
        CHAIN++;
        if (CHAIN > 1) {
            SCORE = 500 + ((CHAIN - 2) * (500 + (CHAIN - 3) * 50));
            SCORE_MAX += SCORE;
            AddBlastEffectList(EffectV2,
                    setOffX + 345,
                    setOffY + 268,
                    EFF_CHAIN, 0, 0, 20, CHAIN);
            AddBlastEffectList(EffectV2,
                    setOffX + 240 + 81,
                    setOffY + 427,
                    EFF_SCORE2, 0, 0, 20, SCORE);
            if (specialHelp[3]) {
                shIndex = 3;
                GameEngine.setState(GameEngine.STATE_SPECIAL_HELP);
            }
            if (CHAIN == 2) {
                GameCanvas.sound.start(6, GameCanvas.sound.music, GameCanvas.sound.sdds);
            } else if (CHAIN == 3) {
                GameCanvas.sound.start(7, GameCanvas.sound.music, GameCanvas.sound.sdds);
            } else if (CHAIN == 4) {
                GameCanvas.sound.start(8, GameCanvas.sound.music, GameCanvas.sound.sdds);
            } else if (CHAIN > 4) {
                GameCanvas.sound.start(9, GameCanvas.sound.music, GameCanvas.sound.sdds);
            }
        }
    }

    /*刷新闪烁*/
    public void refreshBlink() {
        // Stops every blinking brick, then makes three random draws and sets each picked brick
        // blinking if it is resting, so a repeated or busy pick means fewer blink. Draws use
        // GameTools.nextInt(board.size() - 1), and boards with fewer than two bricks are left
        // alone.
        for (int i = 0; i < board.size(); i++) {
            Brick b = board.elementAt(i);
            if (b.status == Brick.ST_BLINK) {
                b.setST(Brick.ST_STOP);
            }
        }
        if (board.size() >= 2) {
            byte times = 3;
            do {
                int id = GameTools.nextInt(board.size() - 1);
                times--;
                Brick b = board.elementAt(id);
                if (b.status == Brick.ST_STOP) {
                    b.setST(Brick.ST_BLINK);
                }
            } while (times > 0);
        }
    }

    /**
     * Blast: every brick in the eight cells around (x, y) that allows it through canSetNull is
     * marked DIS_BP and sent to ST_NULL. The centre itself is untouched; diagonal cells are
     * reached by testing left and right from the cells above and below.
     */
    static void deelBP(int x, int y) {
        if (checkAround(x, y, 0)) {
            if (GameEngine.getBrick(x, y - CELL_Y).canSetNull()) {
                GameEngine.getBrick(x, y - CELL_Y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x, y - CELL_Y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y, 1)) {
            if (GameEngine.getBrick(x, y + CELL_Y).canSetNull()) {
                GameEngine.getBrick(x, y + CELL_Y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x, y + CELL_Y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y, 2)) {
            if (GameEngine.getBrick(x - CELL_X, y).canSetNull()) {
                GameEngine.getBrick(x - CELL_X, y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x - CELL_X, y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y, 3)) {
            if (GameEngine.getBrick(x + CELL_X, y).canSetNull()) {
                GameEngine.getBrick(x + CELL_X, y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x + CELL_X, y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y - CELL_Y, 2)) {
            if (GameEngine.getBrick(x - CELL_X, y - CELL_Y).canSetNull()) {
                GameEngine.getBrick(x - CELL_X, y - CELL_Y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x - CELL_X, y - CELL_Y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y - CELL_Y, 3)) {
            if (GameEngine.getBrick(x + CELL_X, y - CELL_Y).canSetNull()) {
                GameEngine.getBrick(x + CELL_X, y - CELL_Y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x + CELL_X, y - CELL_Y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y + CELL_Y, 2)) {
            if (GameEngine.getBrick(x - CELL_X, y + CELL_Y).canSetNull()) {
                GameEngine.getBrick(x - CELL_X, y + CELL_Y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x - CELL_X, y + CELL_Y).setST(Brick.ST_NULL);
            }
        }
        if (checkAround(x, y + CELL_Y, 3)) {
            if (GameEngine.getBrick(x + CELL_X, y + CELL_Y).canSetNull()) {
                GameEngine.getBrick(x + CELL_X, y + CELL_Y).disMode = Brick.DIS_BP;
                GameEngine.getBrick(x + CELL_X, y + CELL_Y).setST(Brick.ST_NULL);
            }
        }
    }

    /**
     * Fire along a column: dir 0 walks up and dir 1 walks down, marking each neighbour that allows
     * it as DIS_HY with ST_SJ, one cell per recursion. Going up, it stops after testing the top
     * row at 376; going down, after testing the bottom row at 760. For example, starting from 696
     * and going up, it checks 632, 568 and so on up to 376. Other dir values do nothing.
     */
    static void deelHY(int x, int y, byte dir) {
        switch (dir) {
            case 0:
                if (checkAround(x, y, dir)) {
                    if (GameEngine.getBrick(x, y - CELL_Y).canSetNull()) {
                        GameEngine.getBrick(x, y - CELL_Y).disMode = Brick.DIS_HY;
                        GameEngine.getBrick(x, y - CELL_Y).setST(Brick.ST_SJ);
                    }
                }
                if (y - CELL_Y > by - CELL_Y * 7) {
                    deelHY(x, y - CELL_Y, dir);
                }
                break;
            case 1:
                if (checkAround(x, y, dir)) {
                    if (GameEngine.getBrick(x, y + CELL_Y).canSetNull()) {
                        GameEngine.getBrick(x, y + CELL_Y).disMode = Brick.DIS_HY;
                        GameEngine.getBrick(x, y + CELL_Y).setST(Brick.ST_SJ);
                    }
                }
                if (y + CELL_Y < by) {
                    deelHY(x, y + CELL_Y, dir);
                }
                break;
        }
    }

    /**
     * Lightning in any of four directions. Like deelHY, it marks each neighbour that allows it as
     * DIS_SD with ST_LJ, one cell at a time. It also queues an EFF_闪电3 effect for vertical steps
     * or an EFF_闪电2 effect for horizontal ones on each cell it steps into. Steps stay within rows
     * 376 to 760 and columns 48 to 432 inclusive, so effects run to the edge of the grid.
     */
    static void deelSD(int x, int y, byte dir) {
        if (dir >= 0 || dir <= 3) {
            switch (dir) {
                case 0:
                    if (checkAround(x, y, dir)) {
                        if (GameEngine.getBrick(x, y - CELL_Y).canSetNull()) {
                            GameEngine.getBrick(x, y - CELL_Y).disMode = Brick.DIS_SD;
                            GameEngine.getBrick(x, y - CELL_Y).setST(Brick.ST_LJ);
                        }
                    }
                    if (y - CELL_Y >= by - (CELL_Y * 6)) {
                        AddBlastEffectList(EffectV, x + CELL_X / 16, y - CELL_Y - 2, EFF_闪电3, 0, 0, 11, 0);
                        deelSD(x, y - CELL_Y, dir);
                    }
                    break;
                case 1:
                    if (checkAround(x, y, dir)) {
                        if (GameEngine.getBrick(x, y + CELL_Y).canSetNull()) {
                            GameEngine.getBrick(x, y + CELL_Y).disMode = Brick.DIS_SD;
                            GameEngine.getBrick(x, y + CELL_Y).setST(Brick.ST_LJ);
                        }
                    }
                    if (y + CELL_Y <= by) {
                        AddBlastEffectList(EffectV, x + CELL_X / 16, y + CELL_Y - 2, EFF_闪电3, 0, 0, 11, 0);
                        deelSD(x, y + CELL_Y, dir);
                    }
                    break;
                case 2:
                    if (checkAround(x, y, dir)) {
                        if (GameEngine.getBrick(x - CELL_X, y).canSetNull()) {
                            GameEngine.getBrick(x - CELL_X, y).disMode = Brick.DIS_SD;
                            GameEngine.getBrick(x - CELL_X, y).setST(Brick.ST_LJ);
                        }
                    }
                    if (x - CELL_X >= bx) {
                        AddBlastEffectList(EffectV, x - CELL_X, y, EFF_闪电2, 0, 0, 11, 0);
                        deelSD(x - CELL_X, y, dir);
                    }
                    break;
                case 3:
                    if (checkAround(x, y, dir)) {
                        if (GameEngine.getBrick(x + CELL_X, y).canSetNull()) {
                            GameEngine.getBrick(x + CELL_X, y).disMode = Brick.DIS_SD;
                            GameEngine.getBrick(x + CELL_X, y).setST(Brick.ST_LJ);
                        }
                    }
                    if (x + CELL_X <= bx + (CELL_X * 6)) {
                        AddBlastEffectList(EffectV, x + CELL_X, y, EFF_闪电2, 0, 0, 11, 0);
                        deelSD(x + CELL_X, y, dir);
                    }
                    break;
            }
        }
    }

    /**
     * Picks up the brick at the touch point when it has at least one empty neighbour inside the
     * grid and is resting or already held. An unlocked brick becomes ST_PITCH_ON with sound 16,
     * while a locked one only plays sound 21. A boxed-in brick also plays sound 21, and a brick in
     * any other status gets no response.
     */
    public void touch(int x, int y) {
        int touchID = getBrickID(x, y);
        if (touchID != -1) {
            Brick b = board.elementAt(touchID);
            //四周至少有一个空位才能拿起
            if (!checkAround(b.x, b.y, DIR_UP) && b.y > by - CELL_Y * 6
                    || !checkAround(b.x, b.y, DIR_DOWN) && b.y < by
                    || !checkAround(b.x, b.y, DIR_LEFT) && b.x > bx
                    || !checkAround(b.x, b.y, DIR_RIGHT) && b.x < bx + CELL_X * 6) {
                if (b.status == Brick.ST_STOP || b.status == Brick.ST_BLINK || b.status == Brick.ST_PITCH_ON) {
                    if (b.lock == Brick.LOCK_OFF) {
                        b.setST(Brick.ST_PITCH_ON);
                        GameCanvas.sound.start(16, GameCanvas.sound.music, GameCanvas.sound.sdds);
                    } else {
                        GameCanvas.sound.start(21, GameCanvas.sound.music, GameCanvas.sound.sdds);
                    }
                }
            } else {
                GameCanvas.sound.start(21, GameCanvas.sound.music, GameCanvas.sound.sdds);
            }
        }
    }

    public void drawBrickBG(int n, int x, int y, int lev) {
    }

    /**
     * Snaps an x to the column whose half-cell window holds it, or returns -1 outside 16..464.
     * Neighbouring windows share an edge, and the lower index wins there: x = 80 snaps to 48, and
     * x = 100 snaps to 112.
     */
    public static int getX(int x) {
        for (int i = 0; i < boardX.length; i++) {
            if (x >= boardX[i] - (CELL_X / 2) && x <= boardX[i] + (CELL_X / 2)) {
                return boardX[i];
            }
        }
        return -1;//不在范围内
    }

    /**
     * Same snapping for y: 728..792 maps to 760, down to 344..408 for 376, and anything outside
     * gives -1. On a shared edge the lower row index wins, which means the larger y.
     */
    public static int getY(int y) {
        for (int i = 0; i < boardY.length; i++) {
            if (y >= boardY[i] - (CELL_Y / 2) && y <= boardY[i] + (CELL_Y / 2)) {
                return boardY[i];
            }
        }
        return -1;
    }

    /**
     * Returns the coordinate one cell away in dir when checkAround2 finds that cell empty, and 0
     * otherwise. Callers treat 0, like the out-of-range results they zero themselves, as no free
     * cell.
     */
    public int deelMove(int x, int y, int dir) {
        switch (dir) {
            case DIR_UP:
                if (checkAround2(x, y, dir)) {
                    deelMove(x, y - CELL_Y, dir);
                } else {
                    return y - CELL_Y;
                }
                break;
            case DIR_DOWN:
                if (checkAround2(x, y, dir)) {
                    deelMove(x, y + CELL_Y, dir);
                } else {
                    return y + CELL_Y;
                }
                break;
            case DIR_LEFT:
                if (checkAround2(x, y, dir)) {
                    deelMove(x - CELL_X, y, dir);
                } else {
                    return x - CELL_X;
                }
                break;
            case DIR_RIGHT:
                if (checkAround2(x, y, dir)) {
                    deelMove(x + CELL_X, y, dir);
                } else {
                    return x + CELL_X;
                }
                break;
        }
        return 0;
    }

    public void move(int x, int y) {
        for (int i = 0; i < board.size(); i++) {
            Brick b = board.elementAt(i);
            // The range 16..464 by 344..792 is the grid's outer edge: the first and last cell
            // centres plus half a cell.
            if (b.status == Brick.ST_PITCH_ON && x >= 16 && x <= 464 && y >= 344 && y <= 792) {
                // When the point is empty or over the held brick itself, the brick follows it,
                // clamped to the outer cell centres 48..432 and 376..760; 240 and 568 are the
                // midpoints used to choose which bound applies.
                if (getBrickID(x, y) == -1 || getBrickID(x, y) == i) {
                    //拖动中的鸟跟随触点，并被重叠的鸟推开
                    if (x < 240) {
                        b.x = (short) Math.max(48, x);
                    } else {
                        b.x = (short) Math.min(432, x);
                    }
                    if (y < 568) {
                        b.y = (short) Math.max(376, y);
                    } else {
                        b.y = (short) Math.min(760, y);
                    }
                    for (int j = 0; j < board.size(); j++) {
                        Brick b2 = board.elementAt(j);
                        if (b != b2 && GameTools.hit(b.x - CELL_X / 2, b.y - CELL_Y / 2, CELL_X, CELL_Y,
                                b2.x - CELL_X / 2, b2.y - CELL_Y / 2, CELL_X, CELL_Y)) {
                            // The held brick is pushed out along the axis with the larger centre
                            // distance; when the distances are equal, it moves vertically.
                            if (Math.abs(b.x - b2.x) > Math.abs(b.y - b2.y)) {
                                if (b.x < b2.x) {
                                    b.x = (short) (b2.x - CELL_X);
                                } else if (b.x > b2.x) {
                                    b.x = (short) (b2.x + CELL_X);
                                }
                            } else if (b.y > b2.y) {
                                b.y = (short) (b2.y + CELL_Y);
                            } else {
                                b.y = (short) (b2.y - CELL_Y);
                            }
                        }
                    }
                    continue;
                }
                // The point is over another brick, so the held brick jumps beside that cell: above
                // first, otherwise the nearer of left and right. Results outside the grid are
                // zeroed, and with none left the brick stays put. For example, with the cell above
                // taken and both sides free, the distances tie at 64 and the left cell wins.
                int tempX = deelMove(getX(x), getY(y), DIR_LEFT);
                int tempX2 = deelMove(getX(x), getY(y), DIR_RIGHT);
                int tempY = deelMove(getX(x), getY(y), DIR_UP);
                if (tempX < 48) {
                    tempX = 0;
                }
                if (tempX2 > 432) {
                    tempX2 = 0;
                }
                if (tempY < 376) {
                    tempY = 0;
                }
                if (tempY != 0) {
                    b.x = (short) getX(x);
                    b.y = (short) tempY;
                } else if (tempX != 0 && tempX2 != 0) {
                    if (Math.abs(tempX - getX(x)) <= Math.abs(tempX2 - getX(x))) {
                        b.x = (short) tempX;
                    } else {
                        b.x = (short) tempX2;
                    }
                    b.y = (short) getY(y);
                } else if (tempX != 0) {
                    b.x = (short) tempX;
                    b.y = (short) getY(y);
                } else if (tempX2 != 0) {
                    b.x = (short) tempX2;
                    b.y = (short) getY(y);
                }
            }
        }
    }

    /**
     * Ends a drag: each held brick snaps to its nearest cell through getX and getY and switches to
     * ST_DROP, so runGame's falling logic settles it.
     */
    public void released(int x, int y) {
        for (int i = 0; i < board.size(); i++) {
            Brick b = board.elementAt(i);
            if (b.status == Brick.ST_PITCH_ON) {
                b.setST(Brick.ST_DROP);
                b.x = (short) getX(b.x);
                b.y = (short) getY(b.y);
            }
        }
    }

    /**
     * Draws each mode 2 column from image 71 with hzH[i] as the source height. Each column sits at
     * its x plus the shake offset, half a cell below the bottom row's centre.
     */
    public void drawHZ(Canvas c, Paint p) {
        for (int i = 0; i < hzH.length; i++) {
            GameTools.drawImage(c, p, 71,
                    0, 0, 101,
                    hzH[i],
                    setOffX + boardX[i] + shakeEffX,
                    setOffY + boardY[0] + CELL_Y / 2,
                    0, 33);
        }
    }

    /**
     * Paints one frame back to front: clear and background, mode 2 columns, bricks with the lower
     * feeder row and EffectV, the help or game-over panel, the continue dialog, the upper feeder
     * row, frame images and the counter, the bottom bar and HUD, EffectV2, and finally the
     * level-pass banner. Board layers are skipped while a dialog, help panel or game over is
     * showing.
     */
    public void drawGame(Canvas c, Paint p) {
        int i;
        GameCanvas.drawCleanScreen(setOffX, setOffY, 8665402);
        GameTools.drawImage(c, p, 2, setOffX, setOffY + 214, 0, 20);
        if (mode == MODE_2) {
            drawHZ(c, p);
        }
        if (GameCanvas.gameStatus != GameCanvas.ST_ISNEW && GameCanvas.gameStatus != GameCanvas.ST_BACK_TO_MENU && curState != GameEngine.STATE_GAME_HELP && curState != GameEngine.STATE_SPECIAL_HELP && curState != GameEngine.STATE_GAMROVER) {
            for (i = 0; i < board.size(); i++) {
                Brick b = board.elementAt(i);
                b.paint(c, p);
            }
            if (downBoard != null) {
                for (i = 0; i < downBoard.length; i++) {
                    downBoard[i].paint(c, p);
                }
            }
            drawEffect(c, p, EffectV);
        }
        if (curState == GameEngine.STATE_GAME_HELP) {
            drawTip(c, p, setOffX, setOffY, 0);
        } else if (curState == GameEngine.STATE_SPECIAL_HELP) {
            drawTip(c, p, setOffX, setOffY, 1);
        } else if (curState == GameEngine.STATE_GAMROVER) {
            drawGameOver(c, p, setOffX, setOffY);
        }
        if (GameCanvas.gameStatus == GameCanvas.ST_ISNEW) {
            canvas.drawContinue(setOffX, setOffY, 0);
        } else if (GameCanvas.gameStatus == GameCanvas.ST_BACK_TO_MENU) {
            canvas.drawContinue(setOffX, setOffY, 1);
        }
        if (GameCanvas.gameStatus != GameCanvas.ST_ISNEW && GameCanvas.gameStatus != GameCanvas.ST_BACK_TO_MENU && curState != GameEngine.STATE_GAME_HELP && curState != GameEngine.STATE_SPECIAL_HELP && curState != GameEngine.STATE_GAMROVER) {
            if (upBoard != null) {
                for (i = 0; i < upBoard.length; i++) {
                    upBoard[i].paint(c, p);
                }
            }
        }
        GameTools.drawImage(c, p,
                1,
                setOffX, setOffY,
                0, 20);
        GameTools.drawImage(c, p,
                4,
                setOffX + 240,
                setOffY + 160,
                0, 33);
        if (GameCanvas.gameStatus != GameCanvas.ST_ISNEW && GameCanvas.gameStatus != GameCanvas.ST_BACK_TO_MENU && curState != GameEngine.STATE_GAME_HELP && curState != GameEngine.STATE_SPECIAL_HELP && curState != GameEngine.STATE_GAMROVER) {
            GameTools.drawImage(c, p, 5,
                    setOffX + 240, setOffY + 342,
                    0, 33);
            GameTools.drawImage(c, p, 155,
                    setOffX + (480 - 100),
                    setOffY + 210 + 77,
                    0,
                    20);
            // GameActivity.ZD_NUM is drawn with drawNumber. Anchor 3 takes its right-to-left path,
            // so the last digit sits at x and earlier digits go left.
            drawNumber(c, p, 76, GameActivity.ZD_NUM,
                    setOffX + (480 - 60) + 35,
                    setOffY + 220 + 40 + 77 + 30,
                    24, 30, 3);
            GameTools.drawImage(c, p, 156,
                    setOffX + 480 - 73,
                    setOffY,
                    0,
                    20);
        }
        GameTools.drawImage(c, p, 3,
                setOffX + 240, setOffY + 854,
                0, 33);
        drawInterFace(c, p, setOffX, setOffY);
        if (GameCanvas.gameStatus != GameCanvas.ST_ISNEW && GameCanvas.gameStatus != GameCanvas.ST_BACK_TO_MENU && curState != GameEngine.STATE_GAME_HELP && curState != GameEngine.STATE_SPECIAL_HELP && curState != GameEngine.STATE_GAMROVER) {
            drawEffect(c, p, EffectV2);
        }
        if (isPass) {
            drawPass(c, p, setOffX, setOffY, 101);
        }
    }

    /**
     * Starts a shake only when none is running, so a new request never extends or restarts one
     * already in progress.
     */
    public static void setShakeTime(int time) {
        if (shakeTime == 0) {
            shakeTime = (byte) time;
        }
    }

    /**
     * Moves shakeEffX by +5 on even counts and by -5 on odd ones, so it swings between 5 and 0.
     * For example, shakeTime 4 gives 5, 0, 5, 0, after which the offset is held at 0.
     */
    public void screenShake() {
        if (shakeTime > 0) {
            shakeEffX = shakeTime % 2 == 0 ? (byte) (shakeEffX + 5) : (byte) (shakeEffX - 5);
            shakeTime--;
        } else {
            shakeEffX = 0;
        }
    }

    /**
     * Starts a flash lasting time frames; the int colours are narrowed to bytes before fillScreen
     * passes them on.
     */
    public void setFill(int color, int color2, int time) {
        fillTime = (byte) time;
        fillColor = (byte) color;
        fillColor2 = (byte) color2;
    }

    /**
     * While fillTime runs, clears the screen each frame with fillColor2 on even
     * GameCanvas.gameIndex values and fillColor on odd ones, then counts down.
     */
    public void fillScreen(int x, int y, int lev) {
        if (fillTime > 0) {
            fillTime--;
            GameCanvas.drawCleanScreen(x, y, GameCanvas.gameIndex % 2 == 0 ? fillColor2 : fillColor);
        } else {
            fillTime = 0;
        }
    }

    /**
     * The panel slides in over 10 frames (rby +58 each), and sound 19 plays on the last slide
     * frame if newRecord is set. After that, GameCanvas.waitTime[0] and [1] count down and switch
     * the canvas state to ST_LOAD and ST_SET_FREE when they reach 0.
     */
    public void drawGameOver(Canvas c, Paint p, int x, int y) {
        GameTools.drawImage(c, p, 6, x + 240, y + (230 - 15) + GameCanvas.rby, 0, 17);
        GameTools.drawImage(c, p, 134, x + 240, y + (155 - 15) + GameCanvas.rby, 0, 33);
        GameTools.drawImage(c, p, 133, x + 240, y + (323 - 15) + GameCanvas.rby, 0, 33);
        GameTools.drawImage(c, p, 115, x + 70, y + (390 - 15) + GameCanvas.rby, 0, 36);
        // The reached level, gameRank + 1, is shown only in mode 0.
        if (mode == MODE_0) {
            drawNumber2(c, p, 76, data.numPlay0,
                    (gameRank + 1), x + 240 - 25, y + (430 - 15) + GameCanvas.rby, 0, 40);
            GameTools.drawImage(c, p, 146, x + 240 - 20, y + (430 - 15) + GameCanvas.rby, 0, 36);
        }
        GameTools.drawImage(c, p, 116, x + 70, y + (490 - 15) + GameCanvas.rby, 0, 36);
        drawNumber2(c, p, 76, data.numPlay0,
                SCORE_MAX, x + 240, y + (537 - 15) + GameCanvas.rby, 0, 40);
        GameTools.drawImage(c, p, 117, x + 70, y + (590 - 15) + GameCanvas.rby, 0, 36);
        // Entry 0 of the mode's top list, read after setState's sortTop call has placed this
        // score.
        drawNumber2(c, p, 76, data.numPlay0,
                GameCanvas.top[mode][0][1], x + (92 + 240), y + (637 - 15) + GameCanvas.rby, 0, 40);
        // Image 118 when newRecord is set, 119 otherwise.
        GameTools.drawImage(c, p, newRecord ? 118 : 119, x + (92 + 230), y + (580 - 15) + GameCanvas.rby, 0, 33);
        GameTools.drawImage(c, p, 120, x + 140, y + (745 - 15) + GameCanvas.rby, 0, 33);
        GameTools.drawImage(c, p, 121, x + 480 - 140, y + (745 - 15) + GameCanvas.rby, 0, 33);
        if (index < 10) {
            GameCanvas.rby += 58;
            if (newRecord && index == 9) {
                GameCanvas.sound.start(19, GameCanvas.sound.music, GameCanvas.sound.sdds);
            }
            index++;
        } else {
            if (GameCanvas.waitTime[0] > 0) {
                GameCanvas.waitTime[0]--;
                if (GameCanvas.waitTime[0] == 0) {
                    GameCanvas.setST(GameCanvas.ST_LOAD);
                }
            }
            if (GameCanvas.waitTime[1] > 0) {
                GameCanvas.waitTime[1]--;
                if (GameCanvas.waitTime[1] == 0) {
                    GameCanvas.setST(GameCanvas.ST_SET_FREE);
                }
            }
        }
    }

    /**
     * True while drawPass's banner runs. rankEnd sets it on a level pass, and drawPass clears it
     * after 24 frames.
     */
    boolean isPass = false;

    /**
     * Animates the level-pass banner over 24 frames, using index as the frame counter. It drops 25
     * px per frame for nine frames to reach 225, settles with small bounces, then rises 25 px per
     * frame for nine frames to end at -6. Frames 9, 11, 12 and 14 run initGame steps 4, 8, 12 and
     * 16, so the next level's tables and cleared counters are in place before the banner leaves.
     */
    public void drawPass(Canvas c, Paint p, int x, int y, int lev) {
        GameTools.drawImage(c, p, 136, x + 240, y + GameCanvas.rby, 0, 33);
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                GameCanvas.rby += 25;
                break;
            case 9:
                GameCanvas.rby += 6;
                initGame(4);
                break;
            case 10:
                GameCanvas.rby -= 10;
                break;
            case 11:
                initGame(8);
                GameCanvas.rby += 6;
                break;
            case 12:
                GameCanvas.rby -= 4;
                initGame(12);
                break;
            case 13:
                GameCanvas.rby += 2;
                break;
            case 14:
                initGame(16);
                GameCanvas.rby -= 6;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                GameCanvas.rby -= 25;
                break;
        }
        index++;
        if (index == 24) {
            isPass = false;
        }
    }

    /**
     * Draws the HUD: score, level in mode 0, and a bar up to 428 px wide. In mode 0 the bar shows
     * needTemp over NEED_MAX[gameRank], with needTemp stepping toward NEED by needStep each frame;
     * NEED 10 of 20 ends at 214 px. In mode 1 it shows the time left, and 1500 of 3000 also gives
     * 214 px. Mode 2 has no bar.
     */
    private void drawInterFace(Canvas c, Paint p, int x, int y) {
        GameTools.drawImage(c, p, 139, x + 90, y + 155, 0, 36);
        drawNumber2(c, p, 76, data.numPlay0,
                SCORE_MAX, x + 238, y + 155, 0, 36);
        if (mode == MODE_0) {
            drawNumber2(c, p, 76, data.numPlay0,
                    (gameRank + 1), x + 180, y + 155, 5, 40);
        }
        switch (mode) {
            case MODE_0:
                if (NEED > needTemp) {
                    if (Math.abs(NEED - needTemp) > needStep) {
                        needTemp += needStep;
                    } else {
                        needTemp = NEED;
                    }
                }
                GameTools.drawImage(c, p, 62,
                        0, 0,
                        needTemp * 428 / NEED_MAX[gameRank], 42,
                        x + 26,
                        y + 165,
                        0, 20);
                break;
            case MODE_1:
                GameTools.drawImage(c, p, 62,
                        0, 0,
                        modeTime * 428 / modeTimeMax, 42,
                        x + 26,
                        y + 165,
                        0, 20);
                break;
            case MODE_2:
                break;
        }
        GameTools.drawImage(c, p, 61,
                x + 240,
                y + 186, 0, 3);
        GameTools.drawImage(c, p, GameCanvas.sound.music ? 19 : 20,
                x, y, 0, 20);
        GameTools.drawImage(c, p, GameCanvas.sound.sdds ? 21 : 22,
                x + 60, y, 0, 20);
        GameTools.drawImage(c, p, 23,
                x + 60 + 60, y, 0, 20);
        GameTools.drawImage(c, p, 24,
                x, y + 854, 0, 36);
        GameTools.drawImage(c, p, 18,
                x + 480, y + 854, 0, 40);
    }

    /**
     * Draws a non-negative int with fixed-width digits cut from a strip at digit * numWidth.
     * Digits are split least significant first into a 10-slot array, which is enough for any int.
     * Anchor 36 draws left to right from x with the most significant digit first, and any other
     * anchor draws right to left from x. For example, 205 with anchor 36 puts 2, 0 and 5 at x, x +
     * w and x + 2w.
     */
    public static void drawNumber(Canvas c, Paint p, int index, int number, int x, int y, int numWidth, int numHeight, int anchor) {
        int digitCou = 0;
        int[] digitArr = new int[10];
        do {
            digitArr[digitCou] = number % 10;
            number /= 10;
            digitCou++;
        } while (number > 0);
        for (int i = 0; i < digitCou; i++) {
            GameTools.drawImage(c, p,
                    index,
                    digitArr[anchor == 36 ? digitCou - 1 - i : i] * numWidth, 0, numWidth, numHeight,
                    x + (anchor == 36 ? i * numWidth : -i * numWidth),
                    y,
                    0, anchor);
        }
    }

    /**
     * Variable-width version of drawNumber: row d of imgData gives the source x, y, width and
     * height of digit d, and each step moves by that width plus sp. Anchor 36 goes right from x
     * starting with the most significant digit, and anchor 40 goes left from x starting with the
     * least significant. Any other anchor draws nothing.
     */
    public static void drawNumber2(Canvas c, Paint p, int index, short[][] imgData, int number, int x, int y, int sp, int anchor) {
        int digitCou = 0;
        int[] digitArr = new int[10];
        do {
            digitArr[digitCou] = number % 10;
            number /= 10;
            digitCou++;
        } while (number > 0);
        switch (anchor) {
            case 36:
                for (int i = digitCou - 1; i >= 0; i--) {
                    GameTools.drawImage(c, p,
                            index,
                            imgData[digitArr[i]][0],
                            imgData[digitArr[i]][1],
                            imgData[digitArr[i]][2],
                            imgData[digitArr[i]][3],
                            x,
                            y,
                            0, anchor);
                    x += imgData[digitArr[i]][2] + sp;
                }
                break;
            case 40:
                for (int i = 0; i <= digitCou - 1; i++) {
                    GameTools.drawImage(c, p,
                            index,
                            imgData[digitArr[i]][0],
                            imgData[digitArr[i]][1],
                            imgData[digitArr[i]][2],
                            imgData[digitArr[i]][3],
                            x,
                            y,
                            0, anchor);
                    x -= imgData[digitArr[i]][2] + sp;
                }
                break;
        }
    }

    /**
     * Draws each effect record from the newest back to the oldest. Most types go through
     * GameCanvas.drawRoleFrame with their Data frame tables, an image id list and mirroring from
     * slot 4. Score types draw the number in slot 6, in a font that changes with age: below frame
     * 8, below 10, then later. EFF_黑洞 goes through GameTools.drawTranImg with frame * 90 as its
     * last argument.
     */
    public void drawEffect(Canvas c, Paint p, Vector<int[]> v) {
        int size = v.size();
        for (int i = size - 1; i >= 0; i--) {
            int[] temp = v.elementAt(i);
            int[][] imgIndex = null;
            short[][] c_eff = null;
            short[][] f_eff = null;
            int anchor = 3;
            switch (temp[2]) {
                case EFF_YM:
                    c_eff = data.c_羽毛特效;
                    f_eff = data.f_羽毛特效;
                    imgIndex = new int[][]{{147}, {148}, {149}, {150}, {151}, {152}, {153}, {154}};
                    break;
                case EFF_爆破:
                    c_eff = data.c_爆破特效;
                    f_eff = data.f_爆破特效;
                    imgIndex = new int[][]{{9,}, {10,}, {11,}, {12,}, {13,}, {14,}, {15,}, {16,}, {17,}};
                    break;
                case EFF_火焰:
                    c_eff = data.c_火焰特效;
                    f_eff = data.f_火焰特效;
                    imgIndex = new int[][]{{65,}, {66,}, {70,}, {69,}, {68,}, {67,}};
                    break;
                case EFF_闪电:
                    c_eff = data.c_闪电特效;
                    f_eff = data.f_闪电特效;
                    imgIndex = new int[][]{{104,}, {105,}, {106,}};
                    break;
                case EFF_闪电2:
                    c_eff = data.c_闪电特效2;
                    f_eff = data.f_闪电特效2;
                    imgIndex = new int[][]{{107,}, {108,}, {109,}};
                    break;
                case EFF_闪电3:
                    c_eff = data.c_闪电特效3;
                    f_eff = data.f_闪电特效3;
                    imgIndex = new int[][]{{107,}, {108,}, {109,}};
                    break;
                case EFF_黑洞:
                    c_eff = data.c_黑洞;
                    f_eff = data.f_黑洞;
                    imgIndex = new int[][]{{64,},};
                    break;
                case EFF_SCORE:
                    break;
                case EFF_SCORE2:
                    break;
                case EFF_CHAIN:
                    c_eff = data.c_str_play2;
                    f_eff = data.f_str_play2;
                    imgIndex = new int[][]{{140}};
                    break;
                case EFF_CHAIN2:
                    c_eff = data.c_str_play3;
                    f_eff = data.f_str_play3;
                    imgIndex = new int[][]{{141}};
                    break;
                case EFF_UNLOCK:
                    c_eff = data.c_unlock;
                    f_eff = data.f_unlock;
                    imgIndex = new int[][]{{75}, {74}};
                    break;
                case EFF_NEED:
                    c_eff = data.c_need;
                    f_eff = data.f_need;
                    imgIndex = new int[][]{{50}, {51}};
                    break;
            }
            if (temp[2] == EFF_SCORE) {
                if (temp[3] < 8) {
                    drawNumber2(c, p, 79, data.numPlay3, temp[6], temp[0], temp[1], 0, 36);
                } else {
                    if (temp[3] < 10) {
                        drawNumber2(c, p, 79, data.numPlay3_2, temp[6], temp[0], temp[1], 0, 36);
                    } else {
                        drawNumber2(c, p, 79, data.numPlay3_3, temp[6], temp[0], temp[1], 0, 36);
                    }
                }
            } else if (temp[2] == EFF_SCORE2) {
                if (temp[3] < 8) {
                    // EFF_SCORE2 rises 5 px per frame and stops 40 px up.
                    drawNumber2(c, p, 77, data.numPlay1, temp[6], temp[0], temp[1] - (temp[3] < 9 ? temp[3] * 5 : 40), 0, 40);
                } else {
                    if (temp[3] < 10) {
                        drawNumber2(c, p, 77, data.numPlay1_2, temp[6], temp[0], temp[1] - (temp[3] < 9 ? temp[3] * 5 : 40), 0, 40);
                    } else {
                        drawNumber2(c, p, 77, data.numPlay1_3, temp[6], temp[0], temp[1] - (temp[3] < 9 ? temp[3] * 5 : 40), 0, 40);
                    }
                }
            } else if (temp[2] == EFF_黑洞) {
                GameTools.drawTranImg(c, p, 64, temp[0], temp[1], 3, temp[3] * 90);
            } else {
                GameCanvas.drawRoleFrame(c, p, imgIndex, temp[0], temp[1], temp[3], c_eff, f_eff, anchor, temp[4] == 1);
            }
            // Chain labels also draw the chain count from slot 6, 95 px to the left of the label
            // and 22 px below it.
            if (temp[2] == EFF_CHAIN) {
                if (temp[3] < 8) {
                    drawNumber2(c, p, 77, data.numPlay1, temp[6], temp[0] - 95, temp[1] + 22, 2, 40);
                } else if (temp[3] < 12) {
                    drawNumber2(c, p, 77, data.numPlay1_2, temp[6], temp[0] - 95, temp[1] + 22, 2, 40);
                } else {
                    drawNumber2(c, p, 77, data.numPlay1_3, temp[6], temp[0] - 95, temp[1] + 22, 2, 40);
                }
            }
            if (temp[2] == EFF_CHAIN2) {
                if (temp[3] < 6) {
                    // EFF_CHAIN2 digits rise 5 px per frame until two frames before the end of the
                    // table, then hold at (length - 3) * 5 px.
                    drawNumber2(c, p, 78, data.numPlay1, temp[6], temp[0] - 65, temp[1] + 30 - (temp[3] < f_eff.length - 2 ? temp[3] * 5 : (f_eff.length - 3) * 5), 2, 40);
                } else {
                    if (temp[3] < 10) {
                        drawNumber2(c, p, 78, data.numPlay1_2, temp[6], temp[0] - 65, temp[1] + 30 - (temp[3] < f_eff.length - 2 ? temp[3] * 5 : (f_eff.length - 3) * 5), 2, 40);
                    } else {
                        drawNumber2(c, p, 78, data.numPlay1_3, temp[6], temp[0] - 65, temp[1] + 30 - (temp[3] < f_eff.length - 2 ? temp[3] * 5 : (f_eff.length - 3) * 5), 2, 40);
                    }
                }
            }
        }
    }

    /**
     * Ages every record by one frame, walking backwards so removeElementAt does not skip the next
     * entry. Score numbers live 12 frames and EFF_黑洞 lives 48. Other types end at the last frame
     * of their Data table, except EFF_火焰, which restarts at frame 0, and the three lightning
     * types, which restart at frame 2. Those looping types count passes in slot 6 and are removed
     * when the count reaches 2.
     */
    public void runEffect(Vector<int[]> v) {
        int size = v.size();
        for (int i = size - 1; i >= 0; i--) {
            int[] temp = v.elementAt(i);
            short[][] f_eff = null;
            switch (temp[2]) {
                case EFF_YM:
                    f_eff = data.f_羽毛特效;
                    break;
                case EFF_爆破:
                    f_eff = data.f_爆破特效;
                    break;
                case EFF_火焰:
                    f_eff = data.f_火焰特效;
                    break;
                case EFF_闪电:
                    f_eff = data.f_闪电特效;
                    break;
                case EFF_闪电2:
                    f_eff = data.f_闪电特效2;
                    break;
                case EFF_闪电3:
                    f_eff = data.f_闪电特效3;
                    break;
                case EFF_黑洞:
                    f_eff = data.f_黑洞;
                    break;
                case EFF_CHAIN:
                    f_eff = data.f_str_play2;
                    break;
                case EFF_CHAIN2:
                    f_eff = data.f_str_play3;
                    break;
                case EFF_UNLOCK:
                    f_eff = data.f_unlock;
                    break;
                case EFF_NEED:
                    f_eff = data.f_need;
                    break;
            }
            if (temp[2] == EFF_SCORE || temp[2] == EFF_SCORE2) {
                temp[3]++;
                if (temp[3] == 12) {
                    v.removeElementAt(i);
                }
            } else if (temp[2] == EFF_黑洞) {
                if (++temp[3] == 48) {
                    v.removeElementAt(i);
                }
            } else {
                temp[3]++;
                if (temp[3] == f_eff.length) {
                    switch (temp[2]) {
                        case EFF_火焰:
                            temp[3] = 0;
                            if (++temp[6] == 2) {
                                v.removeElementAt(i);
                            }
                            break;
                        case EFF_闪电:
                        case EFF_闪电2:
                        case EFF_闪电3:
                            temp[3] = 2;
                            if (++temp[6] == 2) {
                                v.removeElementAt(i);
                            }
                            break;
                        case EFF_黑洞:
                            temp[3] = 0;
                            if (++temp[6] == 4) {
                                v.removeElementAt(i);
                            }
                            break;
                        default:
                            v.removeElementAt(i);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Counts frames in STATE_GG and sets the canvas to ST_SET_FREE after 80; every mode takes the
     * same exit.
     */
    public void deelGG() {
        index++;
        if (index == 30 + 50) {
            switch (mode) {
                case MODE_0:
                    GameCanvas.setST(GameCanvas.ST_SET_FREE);
                    break;
                case MODE_1:
                case MODE_2:
                    GameCanvas.setST(GameCanvas.ST_SET_FREE);
                    break;
            }
        }
    }

    /**
     * Draws the help panel offset by GameCanvas.rby, and for n = 1 adds the special help image 122
     * + shIndex. Like drawGameOver, it raises rby by 58 on each of the first ten frames, moving
     * the panel from -579 to 1.
     */
    public void drawTip(Canvas c, Paint p, int x, int y, int n) {
        GameTools.drawImage(c, p,
                6,
                x + 240,
                y + (230 - 15) + GameCanvas.rby,
                0, 17);
        switch (n) {
            case 1:
                GameTools.drawImage(c, p,
                        shIndex + 122,
                        x + 240,
                        y + (505 - 15) + GameCanvas.rby,
                        0,
                        3);
                break;
        }
        if (index < 10) {
            index++;
            GameCanvas.rby += 58;
        }
    }

    public void drawBlackFrame(int x, int y, int anchor, int row, int isLeft, boolean isTalkFrame) {
    }
}
