/*
 * Draws and moves the player sprite of a grid board game on a MIDP Graphics each frame, with paint
 * switching on the static state byte between the title, play, slot pickup, stun, lost and cleared
 * displays. In play, the handler for the heading in pos[2] advances the boy or scrolls GameScene's
 * offsets instead. checkCollisions, findRow and findColumn snap him onto grid lines, and on a turn
 * request drawMoveFrame walks him round a cell piece by piece. handleGridHits marks the cells he
 * passes in the current level array, and walkPath decides whether the board is done. checkEnemyHit
 * and checkSlotTouch pick the next state. Nearly all state is static and shared with GameScene,
 * GameCanvas and EnemyLayer, and loadImages must have filled frames before any turn is drawn.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class controls the character
public class BoyGame
{
    /**
     * Each row holds four ints, and callers pass elements 2 and 3, then 0 and 1, to
     * GameScene.drawClipped along with imgBoy, so the row order differs from the argument order.
     * The walk, idle, turn-around and cleared sequences below index rows of this table;
     * frameSeqLeft, for example, uses rows 14, 15 and 16.
     */
    static int[][] regionsGame = {{16, 16, 0, 0}, {16, 16, 17, 0}, {17, 16, 34, 0}, {16, 17, 52, 0}, {15, 17, 69, 0}, {15, 17, 86, 0}, {16, 17, 105, 0}, {16, 16, 0, 17}, {16, 17, 17, 16}, {15, 17, 33, 16}, {10, 16, 54, 19}, {14, 18, 69, 17}, {16, 16, 84, 19}, {16, 16, 105, 18}, {12, 17, 2, 33}, {12, 16, 18, 34},
            {12, 16, 34, 34}, {12, 17, 52, 36}, {12, 16, 64, 37}, {12, 16, 76, 37}, {16, 16, 88, 37}, {16, 16, 105, 35}};
    static int[][] sheetRegions = {{16, 16, 0, 0}, {18, 16, 18, 0}, {16, 16, 36, 0}, {16, 16, 54, 0}, {16, 16, 72, 0},
            {18, 16, 90, 0}, {16, 16, 108, 0}, {16, 16, 126, 0}, {16, 16, 0, 16}, {18, 16, 18, 16}, {16, 16, 36, 16},
            {16, 16, 54, 16}, {16, 16, 72, 16}, {18, 16, 90, 16}, {16, 16, 108, 16}, {16, 16, 126, 16}, {8, 8, 144, 24}};
    static int[][] tileRegions = {{16, 16, 0, 0}, {16, 16, 16, 0}, {16, 16, 32, 0}};
    static int[][] markerRegions = {{8, 5, 6, 2}, {8, 5, 21, 1}, {5, 8, 0, 0}, {5, 8, 15, 0}};

    /**
     * paint also switches on the bare values 4 (slot pickup), 5 (stunned on a slot) and 6 (board
     * cleared), which have no named constant.
     */
    public static final int STATE_INTRO = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_TITLE = 2;
    public static final int STATE_LOST = 3;

    public static int pendingState = 4;

    /**
     * Read by paint every frame. Play starts on the title screen, and reset returns to it.
     */
    public static byte state = STATE_TITLE;

    public static final byte ITEM_SINGLE = 1;
    public static final byte ITEM_DOUBLE = 2;
    public static final byte ITEM_SIX = 6;
    public static final byte ITEM_FIVE = 5;
    public static final byte ITEM_THREE = 3;
    public static final byte ITEM_FOUR = 4;
    public static final byte ITEM_EIGHT = 8;

    /**
     * Cleared when a slot of type 3 or 4 is applied, and set again when paintLost returns to the
     * title.
     */
    public static boolean titleReady = true;

    /**
     * Kept within 0..9: every decrement here first checks lives >= 1, and the one increment, slot
     * type 7, first checks lives < 9. paintLost ends the game when it finds 0.
     */
    public static int lives = 3;

    /**
     * Turn requests read by the four direction handlers at the next grid line. This class only
     * reads and clears them; all four are cleared on release from a stun, on a cleared board and
     * on every lost frame.
     */
    public static boolean reachLeft = false;
    public static boolean reachRight = false;
    public static boolean reachUp = false;
    public static boolean reachDown = false;

    public static int defaultDirection = 11;

    /**
     * pos[2] and actionCode hold these codes.
     */
    public static final int DIR_LEFT = 0x0a;
    public static final int DIR_RIGHT = 0x0b;
    public static final int DIR_UP = 0x0c;
    public static final int DIR_DOWN = 0x0d;

    /**
     * Set by findRow and findColumn. True while pos lies inside the 10-pixel window of some grid
     * row or column line, which is when the direction handlers accept a turn request.
     */
    static boolean onRow;
    static boolean onColumn;
    /**
     * Result of the last checkEnemyHit pass. paintPlay and paintStunned switch to STATE_LOST when
     * it is true.
     */
    static boolean caught = false;
    /**
     * Result of the last checkSlotTouch pass. paintPlay switches to state 4 when it is true.
     */
    static boolean touchingSlot = false;
    static int offsetX = 0;
    static int offsetY = 0;
    /**
     * Time the lost display began. paintLost holds that state for 1000 ms from it.
     */
    private long stateStart;
    private long frameTime;
    private long pauseStart;
    private long lastTick;
    private long lastMoveTime;
    /**
     * Start of the 2000 ms board-cleared display, set by paintPlay when it enters state 6.
     */
    private long moveStart;
    /**
     * True while the pit is in flight. shootPit clears it when the pit leaves the play area, and
     * paintLost clears it after a loss.
     */
    public static boolean animating = false;
    /**
     * Set when an enemy becomes EnemyLayer.activeEnemy; cleared on a catch or when the pit misses
     * every enemy.
     */
    static boolean hasTarget = false;
    /**
     * Gates the slot check in paintPlay. A catch clears it, and paintTitle sets it again.
     */
    boolean updating = true;
    /**
     * Gates the enemy check in paintPlay. Slot type 3 clears it, and paintTitle sets it again.
     */
    boolean tickRunning = true;
    /**
     * When true, the next shootPit call starts from pos. When false, it continues from lastX,
     * lastY and lastDirection.
     */
    boolean savedState = true;
    static boolean menuShown = true;
    /**
     * Boy position in screen pixels, x then y, with the heading in pos[2] as one of the DIR codes.
     * It is written by the advance methods, drawMoveFrame, paintTitle and the board-cleared snap
     * in paintPlay.
     */
    public static int[] pos = new int[]{0, 0, 0};
    /**
     * Heading of the last movement, including each turn piece drawn by drawMoveFrame. applySlot
     * copies it into pos[2] on a type 4 slot.
     */
    public static int actionCode = 0;
    /**
     * Pixels the boy moves this frame. The advance methods set it to stepAmount, or to 0 while the
     * board scrolls instead. checkCollisions shortens it to land on a grid line, and findRow and
     * findColumn reset it to gridSize.
     */
    static int stepSpeed;
    /**
     * Pixels per frame for scrolling or moving: 3 from gridSize on grid lines, 6 during a
     * speed-up, and 2 for the frame when the speed-up expires.
     */
    static int stepAmount;
    /**
     * Normal step size, and also the snapping window in checkCollisions: a grid line less than
     * gridSize pixels ahead shortens the next step so the boy reaches it exactly.
     */
    static int gridSize = 3;
    /**
     * When true, paintTitle picks a new random start once and then clears it. paintLost sets it
     * after a lost life, and reset clears it.
     */
    static boolean placed = true;

    static Image imgBoy;
    static Image imgLost;
    static Image imgPush;
    Image imgSelf;

    public static long startTime;
    public static long lastHitTime;
    boolean triggerWalking = false;
    public static long lastHitStamp;
    public static long lastLevelUpTime;
    /**
     * Set by checkSlotTouch on each touch. paintStunned releases the boy 5000 ms after it.
     */
    public static long lastTouchTime;
    public static long lastDrawTime;
    static boolean stunned = false;
    /**
     * Set by slot type 5. checkSpeedUpTimer ends the speed-up 15000 ms later.
     */
    public static long speedUpStart;
    /**
     * Frame timestamps, this one and endTime, taken in paintPlay just before the two power-up
     * timer checks.
     */
    public static long nowTime;
    boolean speedUp = false;
    /**
     * Set by slot type 6. checkInvincibleTimer ends invincibility 10000 ms later.
     */
    public static long invincibleStart;
    public static long endTime;
    boolean invincible = false;
    /**
     * True while a turn round a cell is in progress. The advance methods and the grid search
     * pause, and drawMoveFrame moves the boy instead. This class clears it only on release from a
     * stun, on a cleared board and on every lost frame.
     */
    static boolean inTransition = false;
    static boolean collected = false;
    static Image[] sheets;
    /**
     * The 17 turn images used by drawMoveFrame. Indexes 0 to 15 are the pieces drawn round a cell,
     * and index 16 is drawn at the cell corner under every piece.
     */
    static Image[] frames;
    static int boyPosX;
    static int boyPosY;
    /**
     * Column 0..8 and row 0..7 last found by findColumn and findRow. They stay fixed while
     * inTransition is set, so a turn keeps circling the same cell.
     */
    static int gridCol;
    static int gridRow;
    /**
     * paintPlay sets it every frame and applySlot clears it, so the pickup sound plays once each
     * time state 4 is entered.
     */
    boolean firstRun = true;
    GameScene stage;

    /**
     * GameScene.sprites indexes 25 and 26, alternated each frame above the lost image.
     */
    int[] frameOrder = new int[]{0x19, 0x1a};
    int frameIndex = 0;
    /**
     * regionsGame rows cycled by drawBoyFrame during the board-cleared display.
     */
    static int[] startPositions = new int[]{10, 11, 10, 12};
    static int boyFrame = 0;
    /**
     * Index 0..2 into seqIdle for the stunned sprite; paintStunned advances it every frame.
     */
    int walkFrame = 0;
    /**
     * Distance the pit moves in the current shootPit call. It grows by 2 on each unpaused call and
     * is reset to 0 when the pit leaves the area.
     */
    int pushOffset = 0;
    /**
     * Pit point and heading from the previous shootPit call, used while savedState is false.
     */
    int lastDirection;
    int lastX;
    int lastY;
    static int[][] levels;
    /**
     * Four-step walk cycles given as regionsGame rows. While the boy is not turning, animFrame
     * steps 1, 2, 3, 0 through them.
     */
    int[] frameSeqLeft = new int[]{0x0e, 0x0f, 0x0e, 0x10};
    int[] frameSeqRight = new int[]{0x11, 0x12, 0x11, 0x13};
    int[] frameSeqDown = new int[]{7, 8, 7, 9};
    int[] frameSeqUp = new int[]{3, 4, 3, 5};
    int[] seqIdle = new int[]{6, 13, 21};
    int[] seqA = new int[]{6, 6, 6, 7, 7, 7, 7};
    int[] seqB = new int[]{0, 0, 0, 1, 1, 1, 1};
    int[] seqC = new int[]{4, 4, 4, 5, 5, 5, 5};
    int[] seqD = new int[]{2, 2, 2, 3, 3, 3, 3};
    /**
     * Shared by walking and turning. It indexes the walk cycle with 0..3. During a turn it is the
     * drawMoveFrame piece, wrapping within 0..7 or within 8..15 for as long as inTransition stays
     * set.
     */
    int animFrame = 0;
    int stepCount = 0;
    static int[][] gridCells;
    int counter = 0;

    /**
     * Loads the sprites from the application resources. imgBoy is loaded only when both it and
     * sheets are null, so reset keeps an existing imgBoy. Any exception is caught and dropped,
     * which leaves the images not yet loaded as null, and the method returns normally.
     */
    public static void loadImages() throws Exception {
        try {
            if (imgBoy == null && sheets == null) {
                imgBoy = Image.createImage("/images/boy.png");
            }
            if(imgLost == null)
            {
                imgLost = Image.createImage("/images/lost.png");
            }

            // A fresh array is made on each call, so the null test below always passes and all 17
            // images are loaded each time.
            frames = new Image[17];
            if (frames[0] == null) {
                frames[0] = Image.createImage("/images/1.png");
                frames[1] = Image.createImage("/images/2.png");
                frames[2] = Image.createImage("/images/3.png");
                frames[3] = Image.createImage("/images/4.png");
                frames[4] = Image.createImage("/images/5.png");
                frames[5] = Image.createImage("/images/6.png");
                frames[6] = Image.createImage("/images/7.png");
                frames[7] = Image.createImage("/images/8.png");
                frames[8] = Image.createImage("/images/9.png");
                frames[9] = Image.createImage("/images/10.png");
                frames[10] = Image.createImage("/images/11.png");
                frames[11] = Image.createImage("/images/12.png");
                frames[12] = Image.createImage("/images/13.png");
                frames[13] = Image.createImage("/images/14.png");
                frames[14] = Image.createImage("/images/15.png");
                frames[15] = Image.createImage("/images/16.png");
                frames[16] = Image.createImage("/images/17.png");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on the numeric state: 1 play, 2 title, 3 lost, 4 slot pickup, 5 wait on a slot, 6
     * after every cell is done.
     */
    public void paint(Graphics g) {
        switch (state) {
            case STATE_PLAY:
                // With animating set, shootPit runs here and again inside paintPlay, so the pit
                // takes two steps per play frame.
                if (animating) {
                    shootPit(g, pos);
                }
                paintPlay(g);
                break;
            case STATE_TITLE:
                paintTitle(g);
                break;
            case STATE_LOST:
                paintLost(g);
                break;
            case 4:
                applySlot(g);
                break;
            case 5:
                paintStunned(g);
                break;
            case 6:
                paintCleared(g);
                break;
            default:
                break;
        }
    }

    /**
     * Scans cells row by row from (col, row) through (7, 6), one recursive call per cell, at most
     * 56 deep from (0, 0). Values -1, -2, -3, 3 and 4 count as unfinished; these are the values
     * handleGridHits still upgrades. The first unfinished cell clears GameScene.boardCleared and ends the
     * scan. Only a full pass through the last cell sets it. GameScene.level counts from 1 here.
     */
    public static void walkPath(int col, int row) {

        // The board is the layout for the current level in game mode 0, and GameScene.tileBoard
        // otherwise; level 1 maps to index 0.
        if(GameCanvas.gameMode == 0) {
           levels = GameScene.levelLayouts[GameScene.level-1];
        }
        else {
           levels = GameScene.tileBoard;
        }

        if (levels[row][col] != -1 && levels[row][col] != -2 && levels[row][col] != -3 && levels[row][col] != 3 && levels[row][col] != 4) {
            // Walks across a row up to col 7, then wraps to col 0 of the next row. Row 6, col 7 is
            // the last cell checked, so row 7 and col 8 are never read here.
            if (row <= 6 && col < 7) {
                walkPath(col + 1, row);
            } else if (row < 6 && col == 7) {
                walkPath(0, row + 1);
            } else if (row == 6 && col == 7) {
                // every cell is done: close all slots
                GameScene.boardCleared = true;
                GameScene.slot0Visible = false;
                GameScene.slot1Visible = false;
                GameScene.slot2Visible = false;
                GameScene.slot3Visible = false;
                GameScene.phaseEnabled = false;
                // Zeroing the x, y and type of all four slots matches what clearSlot does for a
                // single slot.
                GameScene.slots[0][0] = 0;
                GameScene.slots[0][1] = 0;
                GameScene.slots[0][2] = 0;
                GameScene.slots[1][0] = 0;
                GameScene.slots[1][1] = 0;
                GameScene.slots[1][2] = 0;
                GameScene.slots[2][0] = 0;
                GameScene.slots[2][1] = 0;
                GameScene.slots[2][2] = 0;
                GameScene.slots[3][0] = 0;
                GameScene.slots[3][1] = 0;
                GameScene.slots[3][2] = 0;
            }
        } else {
            // The first unfinished cell ends the recursion without visiting any later cells.
            GameScene.boardCleared = false;
        }
    }

    /**
     * Drops the loaded frame and lost images so the next loadImages call reloads them, and returns
     * to the title. Clearing placed means paintTitle keeps the current pos instead of choosing a
     * new random start.
     */
    public static void reset() {
        sheets = null;
        frames = null;
        imgLost = null;
        placed = false;
        state = STATE_TITLE;
    }

    /**
     * Applies the slot the boy touched, GameScene.pulseIndex, by its type in slots[i][2]. Types
     * 0-3 and 5-7 clear the slot; type 4 leaves it for paintStunned. Any other type leaves state at
     * 4, so this runs again next frame. paintPlay re-arms firstRun every frame, so sound 1 plays
     * once per entry here.
     */
    public void applySlot(Graphics g) {
        if (firstRun) {
            stage = new GameScene();
            stage.playSound(1);
            firstRun = false;
        }
        lastTick = System.currentTimeMillis();
        // slots[i][2] is the slot type. slots[i][0] and [1] are the board position, to which the
        // scroll offsets are added when drawing and testing.
        switch (GameScene.slots[GameScene.pulseIndex][2]) {
            case 0:
                // Each clearing case zeroes the slot through clearSlot first, and play resumes on
                // the next frame.
                clearSlot();
                GameScene.bonus++;
                triggerWalking = true;
                state = STATE_PLAY;
                break;
            case 1:
                clearSlot();
                GameScene.score += 50;
                state = STATE_PLAY;
                break;
            case 2:
                clearSlot();
                // paintPlay takes one off timeLeft per second, so this adds 50 seconds of play.
                GameScene.timeLeft += 50;
                state = STATE_PLAY;
                break;
            case 3:
                // Type 3 costs a life and starts the lost display now. tickRunning stays false,
                // keeping enemy checks off in paintPlay until paintTitle sets it again.
                tickRunning = false;
                clearSlot();
                caught = true;
                titleReady = false;
                stateStart = System.currentTimeMillis();
                state = STATE_LOST;
                if(lives >= 1) {
                    lives--;
                }
                break;
            case 4:
                // Type 4 keeps the slot and stuns the boy. Copying actionCode into pos[2] makes
                // him resume his last heading, even one from the middle of a turn, once
                // paintStunned releases him.
                stunned = true;
                pos[2] = actionCode;
                state = 5;
                titleReady = false;
                break;
            case 5:
                clearSlot();
                // Starts the 15-second speed-up timed by checkSpeedUpTimer.
                speedUpStart = System.currentTimeMillis();
                speedUp = true;
                state = STATE_PLAY;
                break;
            case 6:
                clearSlot();
                // Starts the 10-second invincibility timed by checkInvincibleTimer.
                invincibleStart = System.currentTimeMillis();
                invincible = true;
                state = STATE_PLAY;
                break;
            case 7:
                clearSlot();
                // Lives are capped at 9.
                if(lives < 9)
                {
                    lives++;
                }

                state = STATE_PLAY;
                break;
            default:
                break;
        }
    }

    private void checkInvincibleTimer(Graphics g) {
        // invincible lasts 10 s from invincibleStart. During that time EnemyLayer.draw stays false, so
        // enemy contact in checkEnemyHit marks the enemy instead of catching.
        if (endTime - invincibleStart > 10000L) {
            EnemyLayer.draw = true;
            invincible = false;
        } else {
            EnemyLayer.draw = false;
        }
    }

    private void checkSpeedUpTimer(Graphics g) {
        // For 15 s after speedUpStart both step values are 6, then they are set once to 2. This runs
        // before the direction handler each frame. It overrides the gridSize value that findRow
        // and findColumn left on the previous frame. After expiry those calls bring the step back
        // to 3 at the next grid line.
        if (nowTime - speedUpStart > 15000L) {
            stepSpeed = 2;
            stepAmount = 2;
            speedUp = false;
            state = STATE_PLAY;
        } else {
            speedUp = true;
            stepAmount = 6;
            stepSpeed = 6;
            state = STATE_PLAY;
        }
    }

    private void paintStunned(Graphics g) {

        // Draws backTiles[4] at the slot and then the boy on it in the idle cycle. Both use the
        // slot's board position plus the scroll offsets, not pos.
        g.drawImage(GameScene.backTiles[4], GameScene.slots[GameScene.pulseIndex][0] + GameScene.offsetX + GameScene.scrollX, GameScene.slots[GameScene.pulseIndex][1] + GameScene.offsetY + GameScene.scrollY, Graphics.TOP | Graphics.LEFT);
        // walkFrame runs 1, 2, 0, 1 and so on, so seqIdle is never indexed past 2.
        if (walkFrame >= 2) {
            walkFrame = 0;
        } else {
            walkFrame++;
        }
        GameScene.drawClipped(g, GameScene.slots[GameScene.pulseIndex][0] + GameScene.offsetX + GameScene.scrollX, (GameScene.slots[GameScene.pulseIndex][1] + GameScene.offsetY + GameScene.scrollY), imgBoy, regionsGame[seqIdle[walkFrame]][2], regionsGame[seqIdle[walkFrame]][3], regionsGame[seqIdle[walkFrame]][0], regionsGame[seqIdle[walkFrame]][1], Graphics.TOP | Graphics.LEFT);

        lastDrawTime = System.currentTimeMillis();

        // The wait runs 5000 ms from lastTouchTime. Pausing does not stop that clock, so if a
        // pause outlasts the wait, the release happens on the first unpaused frame.
        if ((!GameCanvas.pauseRequested) && (lastDrawTime - lastTouchTime > 5000L)) {
            state = STATE_PLAY;
            stunned = false;
            clearSlot();
            inTransition = false;
            reachLeft = false;
            reachRight = false;
            reachUp = false;
            reachDown = false;
        }

        // The enemy check still runs while the boy is stunned. A catch here overrides the release
        // above, because it sets STATE_LOST after the switch back to play.
        checkEnemyHit();
        if (caught) {
            stateStart = System.currentTimeMillis();
            state = STATE_LOST;
            if(lives >= 1) {
                lives--;
            }
        }
    }

    /**
     * Draws the apple pit moving away from its start. savedState true takes the start from
     * intArray; after that the last point and direction are reused, so the pit keeps its own
     * path while the boy moves. pushOffset grows by 2 per call and adds to the last point, so the
     * sprite speeds up: offsets from the start run 0, 2, 6, 12, 20 px. Leaving x 24..220 or y
     * 39..228 resets pushOffset and clears animating.
     */
    public void shootPit(Graphics g, int[] intArray) {
        int[] coords = new int[]{0, 0, 0};
        if (savedState) {
            coords[0] = intArray[0];
            coords[1] = intArray[1];
            coords[2] = intArray[2];
        } else {
            coords[0] = lastX;
            coords[1] = lastY;
            coords[2] = lastDirection;
        }
        // Each branch draws a different GameScene sprite nudged 5 px toward the heading, tests the
        // enemies at the pit point, and stores that point for the next call.
        switch (coords[2]) {
            case DIR_LEFT: {
                if (coords[0] - pushOffset >= 24) {
                    g.drawImage(GameScene.sprites[13], coords[0] - pushOffset + offsetX - 5, coords[1] + 5 + offsetY, Graphics.TOP | Graphics.LEFT);
                    checkEnemyTouch(coords[0] - pushOffset, coords[1] + 5);
                    lastX = coords[0] - pushOffset;
                    lastY = coords[1];
                    lastDirection = DIR_LEFT;
                    savedState = false;
                    // While paused, pushOffset stops growing, but each call still moves the stored
                    // point by the current pushOffset.
                    if (!GameCanvas.pauseRequested) {
                        pushOffset = pushOffset + 2;
                    }
                } else {
                    savedState = true;
                    pushOffset = 0;
                    animating = false;
                }
                break;
            }
            case DIR_RIGHT: {
                if (coords[0] + pushOffset <= 220) {
                    g.drawImage(GameScene.sprites[15], coords[0] + pushOffset + offsetX + 5, coords[1] + 5 + offsetY, Graphics.TOP | Graphics.LEFT);
                    checkEnemyTouch(coords[0] + pushOffset, coords[1] + 5);
                    lastX = coords[0] + pushOffset;
                    lastY = coords[1];
                    lastDirection = DIR_RIGHT;
                    savedState = false;
                    if (!GameCanvas.pauseRequested) {
                        pushOffset = pushOffset + 2;
                    }
                } else {
                    savedState = true;
                    pushOffset = 0;
                    animating = false;
                }
                break;
            }
            case DIR_UP: {
                if (coords[1] - pushOffset >= 39) {
                    g.drawImage(GameScene.sprites[14], coords[0] + 5 + offsetX, coords[1] - pushOffset + offsetY - 5, Graphics.TOP | Graphics.LEFT);
                    checkEnemyTouch(coords[0] + 5, coords[1] - pushOffset);
                    lastX = coords[0];
                    lastY = coords[1] - pushOffset;
                    lastDirection = DIR_UP;
                    savedState = false;
                    if (!GameCanvas.pauseRequested) {
                        pushOffset = pushOffset + 2;
                    }
                } else {
                    savedState = true;
                    pushOffset = 0;
                    animating = false;
                }
                break;
            }
            case DIR_DOWN: {
                if (coords[1] + pushOffset <= 228) {
                    g.drawImage(GameScene.sprites[12], coords[0] + 5 + offsetX, coords[1] + pushOffset + offsetY + 5, Graphics.TOP | Graphics.LEFT);
                    checkEnemyTouch(coords[0] + 5, coords[1] + pushOffset);
                    lastX = coords[0];
                    lastY = coords[1] + pushOffset;
                    lastDirection = DIR_DOWN;
                    savedState = false;
                    if (!GameCanvas.pauseRequested) {
                        pushOffset = pushOffset + 2;
                    }
                } else {
                    savedState = true;
                    pushOffset = 0;
                    animating = false;
                }
                break;
            }
            default:
                break;
        }
    }

    public void paintTitle(Graphics g) {
        // Math.abs of nextInt() % 2 is 0 or 1, so the start x is 17 or 43 and the start y is 41 or
        // 67. These are the first two grid lines at zero scroll, matching the snap points 17 +
        // i*26 and 41 + j*26 used by checkCollisions.
        Random rand = new Random();
        if (placed) {
            pos[0] = Math.abs((rand.nextInt()) % 2) * 26 + 17;
            pos[1] = Math.abs((rand.nextInt()) % 2) * 26 + 41;
            pos[2] = DIR_DOWN;
            placed = false;
        }
        // bonus is zeroed on every title frame.
        GameScene.bonus = 0;
        // Row 7 is also the first frame of frameSeqDown, which matches the DIR_DOWN heading set
        // above.
        GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[7][2], regionsGame[7][3], regionsGame[7][0], regionsGame[7][1], Graphics.TOP | Graphics.LEFT);
        if (!GameCanvas.pauseRequested) {
            g.setColor(51, 69, 9);
            g.drawString("Press 5 to start", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            menuShown = true;
        }
        // Turns the enemy and slot checks back on after a catch or a type 3 slot switched them
        // off.
        tickRunning = true;
        updating = true;
    }

    public void paintPlay(Graphics g) {
        // Re-arming firstRun on each play frame makes applySlot play its sound again the next time
        // state 4 is entered.
        firstRun = true;

        if (animating) {
            shootPit(g, pos);
        }
        // Once walkPath has marked the board done, the boy is snapped onto the crossing of his
        // current column and row lines, and state 6 is set. For example, gridCol 2 and gridRow 1
        // at zero offsets give x 69 and y 67. The rest of this frame still runs.
        if (GameScene.boardCleared) {
            speedUp = false;
            moveStart = System.currentTimeMillis();
            GameScene.reservedState = false;
            findRow();
            findColumn();
            stepSpeed = 3;
            pos[0] = 34 + (gridCol) * 26 + GameScene.offsetX + GameScene.scrollX - 17;
            pos[1] = 58 + (gridRow) * 26 + GameScene.offsetY + GameScene.scrollY - 17;
            inTransition = false;
            reachUp = false;
            reachRight = false;
            reachLeft = false;
            reachDown = false;
            state = 6;
        }
        // reservedState always holds the inverse of boardCleared after this point.
        if (!GameScene.boardCleared) {
            GameScene.reservedState = true;
        }
        // Power-up icons are drawn bottom-anchored at the boy's position, so they sit just above
        // him.
        if (speedUp) {
            g.drawImage(GameScene.sprites[7], pos[0] + 2 + offsetX, pos[1] + offsetY, Graphics.LEFT | Graphics.BOTTOM);
            nowTime = System.currentTimeMillis();
            checkSpeedUpTimer(g);
        }

        if (invincible) {
            g.drawImage(GameScene.sprites[5], pos[0] + 3 + offsetX, pos[1] + offsetY, Graphics.LEFT | Graphics.BOTTOM);
            endTime = System.currentTimeMillis();
            checkInvincibleTimer(g);
        }

        // Movement, grid marking and turn handling all happen for the current heading. A heading
        // outside the four codes draws nothing.
        switch (pos[2]) {
            case DIR_LEFT:
                paintLeft(g);
                break;
            case DIR_RIGHT:
                paintRight(g);
                break;
            case DIR_UP:
                paintUp(g);
                break;
            case DIR_DOWN:
                paintDown(g);
                break;
            default:
                break;
        }

        // A catch raises timeLeft to at least 120, so the time-out test at the end of this method
        // cannot also fire on the same frame: 120 minus one second is still above 0.
        if (tickRunning) {
            checkEnemyHit();
            if (caught) {
                if (GameScene.timeLeft < 120) {
                    GameScene.timeLeft = 120;
                }
                updating = false;
                stateStart = System.currentTimeMillis();
                state = STATE_LOST;

                if( lives >= 1)
                {
                    lives--;
                }
            }
        }
        // Slot touches are skipped after a catch because updating is cleared. A touch here
        // overrides a state 6 set earlier in the same frame.
        if (updating) {
            checkSlotTouch();
            if (touchingSlot) {
                pauseStart = System.currentTimeMillis();
                state = 4;
            }
        }
        // While paused, neither timeLeft nor savedStamp changes, so the first unpaused frame after
        // a long pause takes exactly one second off.
        GameScene.lastSyncTime = System.currentTimeMillis();
        // one second of play time passes
        if ((!GameCanvas.pauseRequested) && (GameScene.lastSyncTime - GameScene.savedStamp > 1000L)) {
            GameScene.timeLeft--;
            GameScene.savedStamp = System.currentTimeMillis();
        }

        // Running out of time costs a life and refills the clock to 120 before the lost display.
        if (GameScene.timeLeft <= 0) {
            GameCanvas.scoreStartTime = System.currentTimeMillis();
            if(lives >= 1)
            {
                lives--;
            }
            GameScene.timeLeft = 120;
            stateStart = System.currentTimeMillis();
            state = STATE_LOST;
        }
    }

    public void paintLeft(Graphics g) {
        // lastKeyTime is stamped with the current time on every frame here, so the 200 ms test
        // below measures from GameCanvas.unusedLong to now.
        GameCanvas.lastKeyTime = System.currentTimeMillis();
        if (!GameCanvas.pauseRequested) {
            actionCode = DIR_LEFT;
            // While turning, drawMoveFrame moves the boy instead, and gridCol and gridRow stay on
            // the cell being circled.
            if (!inTransition) {
                advanceLeft(g);
                findColumn();
                findRow();
            }
            handleGridHits(g);
            // Turn requests are accepted only on a column line. Going left, a down turn circles
            // cell (gridCol-1, gridRow) starting at piece 6, and an up turn circles (gridCol-1,
            // gridRow-1) starting at piece 10. At the left column, or the matching top or bottom
            // row, the request is dropped instead.
            if (onColumn && !inTransition && GameCanvas.lastKeyTime - GameCanvas.unusedLong >= 200L) {
                if (reachDown) {
                    if (gridRow < 7 && gridCol > 0) {
                        inTransition = true;
                    } else {
                        reachDown = false;
                    }
                    animFrame = 6;
                    pos[2] = DIR_LEFT;
                }
                if (reachUp) {
                    if (gridRow > 0 && gridCol > 0) {
                        inTransition = true;
                    } else {
                        reachUp = false;
                    }
                    animFrame = 10;
                    pos[2] = DIR_LEFT;
                }
            }
        }
        if (!inTransition) {
            // animFrame steps 1, 2, 3, 0, and any larger value left over from a turn resets to 0.
            if (animFrame > 2) {
                animFrame = 0;
            } else {
                animFrame++;
            }
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[frameSeqLeft[animFrame]][2], regionsGame[frameSeqLeft[animFrame]][3], regionsGame[frameSeqLeft[animFrame]][0], regionsGame[frameSeqLeft[animFrame]][1], Graphics.TOP | Graphics.LEFT);
        } else {
            // A down turn draws pieces 6 and 7, then wraps to 0 and keeps circling 0..7 until
            // inTransition is cleared. An up turn wraps within 8..15 the same way.
            if (reachDown) {
                if (animFrame < 8) {
                    drawMoveFrame(g, gridCol - 1, gridRow, animFrame);
                    animFrame++;
                }
                if (animFrame >= 8) {
                    animFrame = 0;
                }
            }
            if (reachUp) {
                if (animFrame < 16) {
                    drawMoveFrame(g, gridCol - 1, gridRow - 1, animFrame);
                    animFrame++;
                }
                if (animFrame >= 16) {
                    animFrame = 8;
                }
            }

        }
    }

    /**
     * Moves the boy left by stepSpeed, or scrolls the board instead. Left of x 88 with the board
     * scrolled (offsetX < 0), the board shifts right by stepAmount and the boy stays put;
     * otherwise he moves. A step that would take x below 16 turns him round to DIR_RIGHT with a
     * facing frame, and he does not move on that frame.
     */
    private void advanceLeft(Graphics g) {
        if (pos[0] < 88) {
            if (GameScene.offsetX < 0) {
                GameScene.offsetX += stepAmount;
                stepSpeed = 0;
            } else {
                stepSpeed = stepAmount;
            }
        } else {
            stepSpeed = stepAmount;
        }
        // checkCollisions runs before the move so it can shorten stepSpeed to land on a grid line.
        // It is skipped once the board is cleared.
        if (!(pos[0] - stepSpeed < 16)) {
            stepCount++;
            if (!GameScene.boardCleared) {
                checkCollisions();
            }
            pos[0] -= stepSpeed;
        } else {
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[1][2], regionsGame[1][3], regionsGame[1][0], regionsGame[1][1], Graphics.TOP | Graphics.LEFT);
            pos[2] = DIR_RIGHT;
        }
    }

    /**
     * Same flow as paintLeft for the right heading. An up turn circles cell (gridCol-1, gridRow-1)
     * from piece 2, and a down turn circles (gridCol-1, gridRow) from piece 14. The up request is
     * dropped on row 0 and the down request on row 7.
     */
    public void paintRight(Graphics g) {

        GameCanvas.lastKeyTime = System.currentTimeMillis();
        if (!GameCanvas.pauseRequested) {
            actionCode = DIR_RIGHT;
            if (!inTransition) {
                advanceRight(g);
                findRow();
                findColumn();
            }
            handleGridHits(g);
            if (onColumn && !inTransition && GameCanvas.lastKeyTime - GameCanvas.unusedLong >= 200L) {
                if (reachUp) {
                    if (gridRow > 0 && gridCol < 9) {
                        inTransition = true;
                    } else {
                        reachUp = false;
                    }
                    animFrame = 2;
                    pos[2] = DIR_RIGHT;
                }
                if (reachDown) {
                    animFrame = 14;
                    pos[2] = DIR_RIGHT;
                    if (gridRow < 7 && gridCol < 9) {
                        inTransition = true;
                    } else {
                        reachDown = false;
                    }

                }

            }
        }

        if (!inTransition) {
            if (animFrame > 2) {
                animFrame = 0;
            } else {
                animFrame++;
            }
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[frameSeqRight[animFrame]][2], regionsGame[frameSeqRight[animFrame]][3], regionsGame[frameSeqRight[animFrame]][0], regionsGame[frameSeqRight[animFrame]][1], Graphics.TOP | Graphics.LEFT);
        } else {
            if (reachUp) {
                if (animFrame < 8) {
                    drawMoveFrame(g, gridCol - 1, gridRow - 1, animFrame);
                    animFrame++;
                }
                if (animFrame >= 8) {
                    animFrame = 0;
                }
            }
            if (reachDown) {
                if (animFrame < 16) {
                    drawMoveFrame(g, gridCol - 1, gridRow, animFrame);
                    animFrame++;
                }
                if (animFrame >= 16) {
                    animFrame = 8;
                }
            }
        }
    }

    /**
     * Right of x 88, the board scrolls left by stepAmount while offsetX >= -79. At 3 px per step
     * from 0, the last scroll takes it from -78 to -81, and after that the boy moves. A step past
     * x 148 turns him round to DIR_LEFT.
     */
    private void advanceRight(Graphics g) {
        if (pos[0] > 88) {
            if (GameScene.offsetX >= -79) {
                GameScene.offsetX -= stepAmount;
                stepSpeed = 0;
            } else {
                stepSpeed = stepAmount;
            }

        } else {
            stepSpeed = stepAmount;
        }
        if (!(pos[0] + stepSpeed > 148)) {
            stepCount++;
            if (!GameScene.boardCleared) {
                checkCollisions();
            }
            pos[0] += stepSpeed;
        } else {

            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[20][2], regionsGame[20][3], regionsGame[1][0], regionsGame[20][1], Graphics.TOP | Graphics.LEFT);
            pos[2] = DIR_LEFT;
        }
    }

    /**
     * Same flow for the up heading, with turns accepted on a row line. A left turn circles
     * (gridCol-1, gridRow-1) from piece 4, and a right turn circles (gridCol, gridRow-1) from
     * piece 12. Both need gridRow >= 1; the left turn also needs gridCol > 0 and the right turn
     * gridCol < 8.
     */
    public void paintUp(Graphics g) {
        GameCanvas.lastKeyTime = System.currentTimeMillis();
        if (!GameCanvas.pauseRequested) {
            actionCode = DIR_UP;
            if (!inTransition) {
                advanceUp(g);
                findRow();
                findColumn();
            }
            handleGridHits(g);
            if (onRow && !inTransition && GameCanvas.lastKeyTime - GameCanvas.unusedLong >= 200L) {
                if (reachLeft) {
                    if (gridCol > 0 && gridRow >= 1) {
                        inTransition = true;
                    } else {
                        reachLeft = false;
                    }
                    animFrame = 4;
                    pos[2] = DIR_UP;

                }
                if (reachRight) {
                    if (gridCol < 8 && gridRow >= 1) {
                        inTransition = true;
                    } else {
                        reachRight = false;
                    }
                    animFrame = 12;
                    pos[2] = DIR_UP;
                }

            }
        }
        if (!inTransition) {
            if (animFrame > 2) {
                animFrame = 0;
            } else {
                animFrame++;
            }
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[frameSeqUp[animFrame]][2], regionsGame[frameSeqUp[animFrame]][3], regionsGame[frameSeqUp[animFrame]][0], regionsGame[frameSeqUp[animFrame]][1], Graphics.TOP | Graphics.LEFT);
        } else {
            if (reachLeft) {
                if (animFrame < 8) {
                    drawMoveFrame(g, gridCol - 1, gridRow - 1, animFrame);
                    animFrame++;
                }
                if (animFrame >= 8) {
                    animFrame = 0;
                }
            }
            if (reachRight) {
                if (animFrame < 16) {
                    drawMoveFrame(g, gridCol, gridRow - 1, animFrame);
                    animFrame++;
                }
                if (animFrame >= 16) {
                    animFrame = 8;
                }
            }
        }

    }

    /**
     * Above y 102 with offsetY below 0, the board scrolls down by stepAmount instead of the boy
     * moving. Unlike the horizontal moves, the edge test uses the current y: once y is under 39,
     * he turns to DIR_DOWN without moving.
     */
    private void advanceUp(Graphics g) {
        if (pos[1] < 102) {
            if (24 + GameScene.offsetY < 24) {
                GameScene.offsetY += stepAmount;
                stepSpeed = 0;
            } else {
                stepSpeed = stepAmount;
            }

        } else {
            stepSpeed = stepAmount;
        }
        if (!(pos[1] < 39)) {
            stepCount++;
            if (!GameScene.boardCleared) {
                checkCollisions();
            }
            pos[1] -= stepSpeed;
        } else {
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[2][2], regionsGame[2][3], regionsGame[2][0], regionsGame[2][1], Graphics.TOP | Graphics.LEFT);
            pos[2] = DIR_DOWN;
        }
    }

    /**
     * Same flow for the down heading. A right turn circles (gridCol, gridRow-1) from piece 0, and
     * a left turn circles (gridCol-1, gridRow-1) from piece 8. gridRow never exceeds 7, so only
     * the column limits can drop these requests.
     */
    public void paintDown(Graphics g) {
        GameCanvas.lastKeyTime = System.currentTimeMillis();
        if (!GameCanvas.pauseRequested) {
            actionCode = DIR_DOWN;
            if (!inTransition) {
                advanceDown(g);
                findRow();
                findColumn();
            }
            handleGridHits(g);
            if (onRow && !inTransition && GameCanvas.lastKeyTime - GameCanvas.unusedLong >= 200L) {
                if (reachRight) {
                    animFrame = 0;
                    if (gridCol < 8 && gridRow < 8) {
                        inTransition = true;
                    } else {
                        reachRight = false;
                    }
                    pos[2] = DIR_DOWN;

                }
                if (reachLeft) {
                    animFrame = 8;
                    pos[2] = DIR_DOWN;
                    if (gridCol > 0 && gridRow < 8) {
                        inTransition = true;
                    } else {
                        reachLeft = false;
                    }
                }

            }
        }
        if (!inTransition) {
            if (animFrame > 2) {
                animFrame = 0;
            } else {
                animFrame++;
            }
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[frameSeqDown[animFrame]][2], regionsGame[frameSeqDown[animFrame]][3], regionsGame[frameSeqDown[animFrame]][0], regionsGame[frameSeqDown[animFrame]][1], Graphics.TOP | Graphics.LEFT);
        } else {
            if (reachRight) {
                if (animFrame < 8) {
                    drawMoveFrame(g, gridCol, gridRow - 1, animFrame);
                    animFrame++;
                }
                if (animFrame >= 8) {
                    animFrame = 0;
                }
            }
            if (reachLeft) {
                if (animFrame < 16) {
                    drawMoveFrame(g, gridCol - 1, gridRow - 1, animFrame);
                    animFrame++;
                }
                if (animFrame >= 16) {
                    animFrame = 8;
                }
            }
        }
    }

    /**
     * At y 102 or below, the board scrolls up by stepAmount while offsetY >= -44 (the test 240 +
     * offsetY >= 196). Once y is past 176, he turns to DIR_UP.
     */
    private void advanceDown(Graphics g) {
        if (pos[1] >= 102) {
            if (240 + GameScene.offsetY >= 196) {
                GameScene.offsetY -= stepAmount;
                stepSpeed = 0;
            } else {
                stepSpeed = stepAmount;
            }

        } else {
            stepSpeed = stepAmount;
        }

        if (!(pos[1] > 176)) {
            stepCount++;
            if (!GameScene.boardCleared) {
                checkCollisions();
            }
            pos[1] += stepSpeed;
        } else {
            GameScene.drawClipped(g, pos[0] + offsetX, pos[1] + offsetY, imgBoy, regionsGame[0][2], regionsGame[0][3], regionsGame[0][0], regionsGame[0][1], Graphics.TOP | Graphics.LEFT);
            pos[2] = DIR_UP;
        }
    }

    /**
     * Draws one piece of a turn round the cell whose corner is (34 + imageX*26, 58 + imageY*26)
     * plus scroll, and puts the boy on that piece. The corner sits 17 px past grid line imageX and
     * 9 px before line imageX+1, with lines at 17 + i*26 at zero scroll. So pos offsets of -16 or
     * -17 land on the near line and +8 or +9 on the far one; rows work the same with 41 + j*26.
     * Pieces 0-7 run down, right, up, left, and pieces 8-15 run down, left, up, right.
     */
    public void drawMoveFrame(Graphics g, int imageX, int imageY, int frame) {
        // frames[16] is drawn 8 px above the corner under every piece.
        g.drawImage(frames[16], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX, 58 + (imageY) * 26 - 8 + GameScene.offsetY + GameScene.scrollY, Graphics.TOP | Graphics.LEFT);
        if (frame == 0) {
            g.drawImage(frames[0], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 4, Graphics.RIGHT | Graphics.TOP);
            // Downward pieces scroll the board up 12 px when the boy is at y 90 or more and
            // offsetY is still at least -44. pos is computed after the scroll, so it already
            // includes the new offset.
            if (pos[1] >= 90 && 240 + GameScene.offsetY >= 196) {
                GameScene.offsetY -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 17;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY;
            actionCode = DIR_DOWN;

        } else if (frame == 1) {
            g.drawImage(frames[1], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 4, Graphics.TOP | Graphics.RIGHT);
            if (pos[1] >= 90 && 240 + GameScene.offsetY >= 196) {
                GameScene.offsetY -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 17;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 4;
            actionCode = DIR_DOWN;

        } else if (frame == 2) {
            g.drawImage(frames[2], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 8, Graphics.TOP | Graphics.LEFT);
            // Rightward pieces scroll the board left 12 px when x is past 90 and offsetX is at
            // least -72.
            if (pos[0] > 90 && GameScene.offsetX >= -72) {
                GameScene.offsetX -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 9;
            actionCode = DIR_RIGHT;

        } else if (frame == 3) {
            g.drawImage(frames[3], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 4, Graphics.TOP | Graphics.LEFT);
            if (pos[0] > 90 && GameScene.offsetX >= -72) {
                GameScene.offsetX -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 9;
            actionCode = DIR_RIGHT;

        } else if (frame == 4) {
            g.drawImage(frames[4], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 4, Graphics.TOP | Graphics.LEFT);
            // Upward pieces scroll back toward offsetY 0 near the top, by 12 px or by whatever
            // remains: offsetY -5 goes straight to 0, and -20 goes to -8.
            if (pos[1] < 64 && 24 + GameScene.offsetY < 24) {
                if (GameScene.offsetY < -12) {
                    GameScene.offsetY += 12;
                } else {
                    GameScene.offsetY += 0 - GameScene.offsetY;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 9;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY;
            actionCode = DIR_UP;

        } else if (frame == 5) {
            g.drawImage(frames[5], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 4, Graphics.BOTTOM | Graphics.LEFT);
            if (pos[1] < 64 && 24 + GameScene.offsetY < 24) {
                if (GameScene.offsetY < -12) {
                    GameScene.offsetY += 12;
                } else {
                    GameScene.offsetY += 0 - GameScene.offsetY;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 9;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 12;
            actionCode = DIR_UP;

        } else if (frame == 6) {
            g.drawImage(frames[6], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 4, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY, Graphics.BOTTOM | Graphics.HCENTER);
            // Leftward pieces do the same for offsetX when x is under 30.
            if (pos[0] < 30 && GameScene.offsetX < 0) {
                if (GameScene.offsetX < -12) {
                    GameScene.offsetX += 12;
                } else {
                    GameScene.offsetX += 0 - GameScene.offsetX;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 16;
            actionCode = DIR_LEFT;

        } else if (frame == 7) {
            g.drawImage(frames[7], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY, Graphics.BOTTOM | Graphics.RIGHT);
            if (pos[0] < 30 && GameScene.offsetX < 0) {
                if (GameScene.offsetX < -12) {
                    GameScene.offsetX += 12;
                } else {
                    GameScene.offsetX += 0 - GameScene.offsetX;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 16;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 16;
            actionCode = DIR_LEFT;

        } else if (frame == 8) {
            g.drawImage(frames[8], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 4, Graphics.TOP | Graphics.LEFT);
            if (pos[1] >= 90 && 240 + GameScene.offsetY >= 196) {
                GameScene.offsetY -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 9;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY;
            actionCode = DIR_DOWN;

        } else if (frame == 9) {
            g.drawImage(frames[9], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 4, Graphics.TOP | Graphics.LEFT);
            if (pos[1] >= 90 && 240 + GameScene.offsetY >= 196) {
                GameScene.offsetY -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 9;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 4;
            actionCode = DIR_DOWN;

        } else if (frame == 10) {
            g.drawImage(frames[10], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 4, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 8, Graphics.TOP | Graphics.LEFT);
            if (pos[0] < 30 && GameScene.offsetX < 0) {
                if (GameScene.offsetX < -12) {
                    GameScene.offsetX += 12;
                } else {
                    GameScene.offsetX += 0 - GameScene.offsetX;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 9;
            actionCode = DIR_LEFT;

        } else if (frame == 11) {
            g.drawImage(frames[11], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 16, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 4, Graphics.TOP | Graphics.LEFT);
            if (pos[0] < 30 && GameScene.offsetX < 0) {
                if (GameScene.offsetX < -12) {
                    GameScene.offsetX += 12;
                } else {
                    GameScene.offsetX += 0 - GameScene.offsetX;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 16;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY + 9;

            actionCode = DIR_LEFT;

        } else if (frame == 12) {
            g.drawImage(frames[12], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 16, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 4, Graphics.TOP | Graphics.LEFT);
            if (pos[1] < 64 && 24 + GameScene.offsetY < 24) {
                if (GameScene.offsetY < -12) {
                    GameScene.offsetY += 12;
                } else {
                    GameScene.offsetY += 0 - GameScene.offsetY;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 17;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY;
            actionCode = DIR_UP;

        } else if (frame == 13) {
            g.drawImage(frames[13], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 16, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 12, Graphics.TOP | Graphics.LEFT);
            if (pos[1] < 64 && 24 + GameScene.offsetY < 24) {
                if (GameScene.offsetY < -12) {
                    GameScene.offsetY += 12;
                } else {
                    GameScene.offsetY += 0 - GameScene.offsetY;
                }
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 17;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 12;

            actionCode = DIR_UP;

        } else if (frame == 14) {
            g.drawImage(frames[14], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX - 4, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 16, Graphics.TOP | Graphics.LEFT);

            if (pos[0] > 90 && GameScene.offsetX >= -72) {
                GameScene.offsetX -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 17;

            actionCode = DIR_RIGHT;

        } else if (frame == 15) {
            g.drawImage(frames[15], 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8, 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 16, Graphics.TOP | Graphics.LEFT);
            if (pos[0] > 90 && GameScene.offsetX >= -72) {
                GameScene.offsetX -= 12;
            }
            pos[0] = 34 + (imageX) * 26 + GameScene.offsetX + GameScene.scrollX + 8;
            pos[1] = 58 + (imageY) * 26 + GameScene.offsetY + GameScene.scrollY - 17;

            actionCode = DIR_RIGHT;

        }
    }


    /**
     * Shortens the next step so the boy lands exactly on a grid line instead of passing it. Column
     * lines sit at 17 + i*26 + offsetX and row lines at 41 + j*26 + offsetY. If a line lies ahead
     * by less than gridSize, the step becomes that distance: moving left at x 71 with offsetX 0,
     * the line at 69 is 2 ahead, so the step is 2. Inside the given position and offset limits,
     * stepAmount is set instead of stepSpeed.
     */
    public void checkCollisions() {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                switch (pos[2]) {
                    case DIR_LEFT:
                        if (pos[0] - (8 + (i) * 26 + GameScene.offsetX + 9) > 0 && pos[0] - (8 + (i) * 26 + GameScene.offsetX + 9) < gridSize) {
                            if (pos[0] < 64 && GameScene.offsetX < 0) {
                                stepAmount = pos[0] - (8 + (i) * 26 + GameScene.offsetX + 9);
                            } else {
                                stepSpeed = pos[0] - (8 + (i) * 26 + GameScene.offsetX + 9);
                            }
                        }
                        break;
                    case DIR_RIGHT:
                        if (pos[0] - (8 + (i) * 26 + GameScene.offsetX + 9) < 0 && pos[0] - (8 + (i) * 26 + GameScene.offsetX + 9) > -gridSize) {
                            if (pos[0] > 64 && GameScene.offsetX >= -120) {
                                stepAmount = (8 + (i) * 26 + GameScene.offsetX + 9) - pos[0];
                            } else {
                                stepSpeed = (8 + (i) * 26 + GameScene.offsetX + 9) - pos[0];
                            }
                        }
                        break;
                    case DIR_UP:
                        if (pos[1] - (32 + (j) * 26 + GameScene.offsetY + 9) > 0 && pos[1] - (32 + (j) * 26 + GameScene.offsetY + 9) < gridSize) {
                            if (pos[1] < 64 && 24 + GameScene.offsetY < 24) {
                                stepAmount = pos[1] - (32 + (j) * 26 + GameScene.offsetY + 9);
                            } else {
                                stepSpeed = pos[1] - (32 + (j) * 26 + GameScene.offsetY + 9);
                            }
                        }
                        break;
                    case DIR_DOWN:
                        if (pos[1] - (32 + (j) * 26 + GameScene.offsetY + 9) < 0 && pos[1] - (32 + (j) * 26 + GameScene.offsetY + 9) > -gridSize) {
                            if (pos[1] > 64 && 240 + GameScene.offsetY >= 120) {
                                stepAmount = (32 + (j) * 26 + GameScene.offsetY + 9) - pos[1];
                            } else {
                                stepSpeed = (32 + (j) * 26 + GameScene.offsetY + 9) - pos[1];
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Finds the column whose window runs from 8 + i*26 + offsetX to 10 px further and holds x; the
     * snap point 17 + i*26 lies inside it. On a match the step goes back to gridSize, which is how
     * a speed-up's 6, or the 2 set at expiry, returns to 3. With no match, onColumn ends false and
     * gridCol keeps its old value.
     */
    public static void findColumn() {
        for (int i = 0; i < 9; i++) {
            if (pos[0] >= 8 + (i) * 26 + GameScene.offsetX && pos[0] <= 8 + (i) * 26 + GameScene.offsetX + 10) {
                onColumn = true;
                stepAmount = gridSize;
                stepSpeed = gridSize;
                if (!inTransition) {
                    gridCol = i;
                }
                break;
            } else {
                onColumn = false;
            }
        }
    }

    /**
     * Same as findColumn for rows 0..7, with windows from 32 + i*26 + offsetY to 10 px further;
     * the snap point 41 + j*26 lies inside each window.
     */
    public static void findRow() {
        for (int i = 0; i < 8; i++) {
            if (pos[1] >= 32 + (i) * 26 + GameScene.offsetY && pos[1] <= 32 + (i) * 26 + GameScene.offsetY + 10) {
                onRow = true;
                stepAmount = gridSize;
                stepSpeed = gridSize;
                if (!inTransition) {
                    gridRow = i;

                }

                break;
            } else {
                onRow = false;
            }
        }
    }

    /**
     * Marks cells the boy passes over and then rechecks for completion. Cells are indexed
     * [row][col]. Reading [j + 1][i] with j < 6 and [j][i + 1] with i < 7 needs at least 7 rows of
     * 8 columns. Writes go into the array GameScene holds, so marks stay in levelLayouts or
     * tileBoard.
     */
    public static void handleGridHits(Graphics g) {
        if (GameCanvas.gameMode == 0) {
            gridCells = GameScene.levelLayouts[GameScene.level - 1];
        } else {
            gridCells = GameScene.tileBoard;
        }

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 7; j++) {
                if (j < 6) {
                    // Vertical pass: x within 8 px right of 34 + i*26 and y within 16 px below 58
                    // + j*26 upgrades cell [j+1][i], -2 to 2, -3 to 3 and 4 to 5. Each upgrade
                    // adds 10 to the score.
                    if (pos[0] >= 34 + (i) * 26 + GameScene.offsetX && pos[0] <= 34 + (i) * 26 + GameScene.offsetX + 8 && pos[1] >= 58 + (j) * 26 + GameScene.offsetY && pos[1] <= 58 + (j) * 26 + GameScene.offsetY + 16 && (gridCells[j + 1][i] == -2 || gridCells[j + 1][i] == -3 || gridCells[j + 1][i] == 4)) {
                        if (gridCells[j + 1][i] == -2) {
                            gridCells[j + 1][i] = 2;
                            GameScene.score += 10;
                        }
                        if (gridCells[j + 1][i] == -3) {
                            gridCells[j + 1][i] = 3;
                            GameScene.score += 10;
                        }
                        if (gridCells[j + 1][i] == 4) {
                            gridCells[j + 1][i] = 5;
                            GameScene.score += 10;
                        }
                        // Rechecking after each upgrade lets boardCleared turn true on the same
                        // frame the last cell is finished.
                        walkPath(0, 0);
                    }
                }

                if (i < 7) {
                    // Horizontal pass: x within 16 px and y within 8 px upgrades cell [j][i+1], -1
                    // to 1, -3 to 4 and 3 to 5. So -3 needs both passes, in either order, to reach
                    // 5, and a finished cell is not scored again.
                    if (pos[0] >= 34 + (i) * 26 + GameScene.offsetX && pos[0] <= 34 + (i) * 26 + GameScene.offsetX + 16 && pos[1] >= 58 + (j) * 26 + GameScene.offsetY && pos[1] <= 58 + (j) * 26 + GameScene.offsetY + 8 && (gridCells[j][i + 1] == -1 || gridCells[j][i + 1] == -3 || gridCells[j][i + 1] == 3)) {
                        if (gridCells[j][i + 1] == -1) {
                            gridCells[j][i + 1] = 1;
                            GameScene.score += 10;
                        }
                        if (gridCells[j][i + 1] == -3) {
                            gridCells[j][i + 1] = 4;
                            GameScene.score += 10;
                        }
                        if (gridCells[j][i + 1] == 3) {
                            gridCells[j][i + 1] = 5;
                            GameScene.score += 10;
                        }
                        walkPath(0, 0);
                    }
                }
            }
        }
    }

    /**
     * Hides the slot at GameScene.pulseIndex and zeroes its x, y and type. An index outside 0..3
     * changes nothing.
     */
    public void clearSlot() {
        switch (GameScene.pulseIndex) {
            case 0:
                GameScene.slot0Visible = false;
                GameScene.slots[0][0] = 0;
                GameScene.slots[0][1] = 0;
                GameScene.slots[0][2] = 0;
                break;
            case 1:
                GameScene.slot1Visible = false;
                GameScene.slots[1][0] = 0;
                GameScene.slots[1][1] = 0;
                GameScene.slots[1][2] = 0;
                break;
            case 2:
                GameScene.slot2Visible = false;
                GameScene.slots[2][0] = 0;
                GameScene.slots[2][1] = 0;
                GameScene.slots[2][2] = 0;
                break;
            case 3:
                GameScene.slot3Visible = false;
                GameScene.slots[3][0] = 0;
                GameScene.slots[3][1] = 0;
                GameScene.slots[3][2] = 0;
                break;
            default:
                break;
        }

    }

    /**
     * Shows the lost image at the boy, with an alternating sprite above it, for 1000 ms from
     * stateStart. Then, with lives left, it returns to the title with a new random start, enemies
     * re-initialised and scroll reset. With no lives left, it plays sound 2, stores the score and
     * hands over to GameCanvas.STATE_SCORE_SUMMARY. The pit and both power-ups end either way.
     */
    public void paintLost(Graphics g) {
        frameTime = System.currentTimeMillis();
        g.drawImage(imgLost, pos[0] + offsetX, pos[1] + offsetY, Graphics.TOP | Graphics.LEFT);
        if (frameIndex >= 1) {
            frameIndex = 0;
        } else {
            frameIndex++;
        }
        g.drawImage(GameScene.sprites[frameOrder[frameIndex]], pos[0] + offsetX + 1, pos[1] + offsetY - 8, Graphics.TOP | Graphics.LEFT);

        if (frameTime - stateStart >= 1000L) {
            if (lives > 0) {
                placed = true;
                titleReady = true;
                state = STATE_TITLE;
                EnemyLayer.init = true;
                EnemyLayer.state = EnemyLayer.STATE_WAVE;
                GameScene.offsetX = 0;
                GameScene.offsetY = 0;
            } else {
                stage = new GameScene();
                GameCanvas.scoreStartTime = System.currentTimeMillis();
                stage.playSound(2);
                // The score is saved before STATE_SCORE_SUMMARY takes over.
                GameScene.totalScore = GameScene.score;
                GameCanvas.currentState = GameCanvas.STATE_SCORE_SUMMARY;
            }
            animating = false;
            GameScene.animating = false;
            savedState = true;
            speedUp = false;
            invincible = false;
        }
        // Done on every lost frame: enemies are drawn again, and all turn requests and any turn in
        // progress are dropped.
        EnemyLayer.draw = true;
        reachRight = false;
        reachLeft = false;
        reachUp = false;
        reachDown = false;
        inTransition = false;
    }

    /**
     * boyFrame cycles 0..3 over startPositions. The second argument is the y position; paintCleared
     * passes pos[1].
     */
    public static void drawBoyFrame(Graphics g, int imageX) {
        if (boyFrame > 2) {
            boyFrame = 0;
        } else {
            boyFrame++;
        }
        GameScene.drawClipped(g, pos[0] + offsetX + 1, imageX, BoyGame.imgBoy, regionsGame[startPositions[boyFrame]][2], regionsGame[startPositions[boyFrame]][3], regionsGame[startPositions[boyFrame]][0], regionsGame[startPositions[boyFrame]][1], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * State 6 plays for 2000 ms from moveStart, set when paintPlay entered it, then hands over
     * with GameCanvas.STATE_LEVEL_CLEARED.
     */
    private void paintCleared(Graphics g) {
        lastMoveTime = System.currentTimeMillis();
        menuShown = false;
        speedUp = false;
        invincible = false;
        if (lastMoveTime - moveStart < 2000L) {
            drawBoyFrame(g, pos[1]);
        } else {
            GameCanvas.currentState = GameCanvas.STATE_LEVEL_CLEARED;
        }
    }

    /**
     * Tests the three enemies in EnemyLayer.enemyPositions, given in board coordinates plus
     * scroll, with a cross-shaped reach: within 13 px along one axis and 2 px across it. A miss
     * sets caught false and moves on; the first enemy touched decides caught and ends the loop.
     */
    private void checkEnemyHit() {

        for (int i = 0; i < 3; i++) {
            if ((pos[0] - 13 <= EnemyLayer.enemyPositions[i][0] + GameScene.offsetX && pos[0] + 13 >= EnemyLayer.enemyPositions[i][0] + GameScene.offsetX && pos[1] >= EnemyLayer.enemyPositions[i][1] - 2 + GameScene.offsetY && pos[1] <= EnemyLayer.enemyPositions[i][1] + 2 + GameScene.offsetY)
                    || (pos[1] - 13 <= EnemyLayer.enemyPositions[i][1] + GameScene.offsetY && pos[1] + 13 >= EnemyLayer.enemyPositions[i][1] + GameScene.offsetY && pos[0] >= EnemyLayer.enemyPositions[i][0] - 2 + GameScene.offsetX && pos[0] <= EnemyLayer.enemyPositions[i][0] + 2 + GameScene.offsetX)) {

                // Precedence when touching an enemy. While EnemyLayer.draw is false and invincible
                // is on, contact marks that enemy as activeEnemy and does not catch. Otherwise a
                // timed-out layer catches. Touching the current activeEnemy is harmless, and any
                // other enemy catches.
                if (!EnemyLayer.draw && invincible) {
                    lastHitStamp = System.currentTimeMillis();
                    EnemyLayer.activeEnemy = i;
                    hasTarget = true;
                    caught = false;
                } else if (EnemyLayer.timeout) {
                    caught = true;
                    hasTarget = false;
                } else if (i == EnemyLayer.activeEnemy) {
                    caught = false;
                } else {
                    caught = true;
                    hasTarget = false;
                }
                break;

            }
            caught = false;
        }
    }

    /**
     * Tests the pit point against the three enemies with a wider cross: 13 px along one axis, and
     * across it a band 10 px to one side and 6 px to the other. The first enemy touched becomes
     * activeEnemy. If none is touched, each miss resets them, so activeEnemy ends -1 and hasTarget
     * false.
     */
    private void checkEnemyTouch(int x, int y) {

        for (int i = 0; i < 3; i++) {
            if ((x - 13 <= EnemyLayer.enemyPositions[i][0] + GameScene.offsetX && x + 13 >= EnemyLayer.enemyPositions[i][0] + GameScene.offsetX && y >= EnemyLayer.enemyPositions[i][1] - 10 + GameScene.offsetY && y <= EnemyLayer.enemyPositions[i][1] + 6 + GameScene.offsetY)
                    || (y - 13 <= EnemyLayer.enemyPositions[i][1] + GameScene.offsetY && y + 13 >= EnemyLayer.enemyPositions[i][1] + GameScene.offsetY && x >= EnemyLayer.enemyPositions[i][0] - 6 + GameScene.offsetX && x <= EnemyLayer.enemyPositions[i][0] + 10 + GameScene.offsetX)) {

                lastHitStamp = System.currentTimeMillis();
                EnemyLayer.activeEnemy = i;
                hasTarget = true;
                savedState = true;
                break;

            }
            EnemyLayer.activeEnemy = -1;
            hasTarget = false;
        }
    }

    /**
     * Same cross test as checkEnemyHit with 8 px reach, over the four slots. The first touched
     * slot becomes pulseIndex for applySlot, and lastTouchTime starts the 5 s wait in
     * paintStunned. With no touch touchingSlot ends false.
     */
    private void checkSlotTouch() {
        for (int i = 0; i < 4; i++) {
            if ((pos[0] - 8 <= GameScene.slots[i][0] + GameScene.offsetX && pos[0] + 8 >= GameScene.slots[i][0] + GameScene.offsetX && pos[1] >= GameScene.slots[i][1] - 8 + GameScene.offsetY && pos[1] <= GameScene.slots[i][1] + 8 + GameScene.offsetY)
                    || (pos[1] - 8 <= GameScene.slots[i][1] + GameScene.offsetY && pos[1] + 8 >= GameScene.slots[i][1] + GameScene.offsetY && pos[0] >= GameScene.slots[i][0] - 8 + GameScene.offsetX && pos[0] <= GameScene.slots[i][0] + 8 + GameScene.offsetX)) {
                GameScene.pulseIndex = i;
                touchingSlot = true;
                lastTouchTime = System.currentTimeMillis();
                break;
            }
            touchingSlot = false;
        }
    }
}
