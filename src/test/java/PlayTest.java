/*
 * Plays Normal and Challenge boards through the Phone helper and checks the rules of play. It
 * covers how a game starts, the boy's movement and turns, revealing hidden marks, item effects,
 * cracks, enemies held by an apple shot or the star, lives lost to an enemy or to the clock,
 * clearing a level, pausing with the view scrolled, and the Game Menu. Each test starts from the
 * Main Menu, and play() clears the enemies, items and effects that an earlier game left behind.
 * Positions use the unscrolled board, where x = 17 + 26·column and y = 41 + 26·row.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayTest {

    /**
     * Heading codes as the game stores them in pos[2] and in the third entry of an enemy position.
     */
    static final int DOWN = 13, RIGHT = 11;

    @Before
    public void mainMenu() throws Exception {
        Phone.start();
    }

    @After
    public void leaveTheGame() throws Exception {
        if (GameCanvas.currentState == GameCanvas.STATE_PLAYING) {
            Phone.gameMenu("Main Menu");
        }
        Phone.open("Main Menu");
    }

    @Test
    public void newGameStartsNormalOrChallengeModeThroughLoading() throws Exception {
        Phone.choose("New Game");
        Phone.open("New Game Menu");
        assertArrayEquals(new String[] {"Normal Mode", "Challenge Mode"}, Phone.items());
        Phone.softKey("Back");
        Phone.open("Main Menu");

        Phone.choose("New Game");
        Phone.open("New Game Menu");
        Phone.choose("Normal Mode");
        // Loading must show within 1 s of choosing the mode, before waitForTheBoard passes it by.
        Phone.waitFor("Loading...", () -> GameCanvas.currentState == GameCanvas.STATE_LOADING, 1000);
        Phone.waitForTheBoard();
        // A Normal game starts with 3 lives, at level 1, with 180 seconds on the clock, and
        // gameMode set to 0.
        assertEquals(3, BoyGame.lives);
        assertEquals(1, GameScene.level);
        assertEquals(180, GameScene.timeLeft);
        assertEquals(0, GameCanvas.gameMode);
        Phone.gameMenu("Main Menu");
        Phone.open("Main Menu");

        // The first Challenge board is copied row by row, so a later change to GameScene.tileBoard
        // cannot alter the copy. The second game's board must then differ from it.
        int[][] first = null;
        for (int game = 0; game < 2; game++) {
            Phone.newGame("Challenge Mode");
            assertEquals(1, BoyGame.lives);
            assertEquals(1, GameCanvas.gameMode);
            int[][] board = GameScene.tileBoard;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 8; col++) {
                    int cell = board[row][col];
                    // Every cell of a new Challenge board is hidden or empty: 0 down to -3, with
                    // row 0 and column 0 limited as the messages state.
                    assertTrue(cell <= 0 && cell >= -3);
                    assertTrue("row 0 holds only 0 or -1", row > 0 || cell >= -1);
                    assertTrue("column 0 holds only 0 or -2", row == 0 || col > 0 || cell == 0 || cell == -2);
                }
            }
            if (first == null) {
                first = new int[7][];
                for (int row = 0; row < 7; row++) {
                    first[row] = board[row].clone();
                }
                Phone.gameMenu("Main Menu");
                Phone.open("Main Menu");
            } else {
                assertNotEquals(java.util.Arrays.deepToString(first), java.util.Arrays.deepToString(board));
            }
        }
    }

    @Test
    public void fiveStartsTheBoyAndAKeyTurnsHimAroundASpoke() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        assertEquals(1, EnemyLayer.state);
        Phone.placeBoy(43, 41, DOWN);
        Phone.waitFor("the boy moving down", () -> BoyGame.pos[1] > 50, 2000);

        // Holding 6 starts a turn. The key is released on the event thread as soon as actionCode
        // reads RIGHT, so the release cannot miss that frame. The sleep between polls lets the
        // game advance.
        Phone.press(GameCanvas.KEY_NUM6);
        Phone.waitFor("the turn", () -> BoyGame.inTransition, 2000);
        boolean[] released = {false};
        while (!released[0]) {
            Phone.onEventThread(() -> {
                if (BoyGame.actionCode == RIGHT) {
                    Phone.canvas.keyReleased(GameCanvas.KEY_NUM6);
                    released[0] = true;
                }
            });
            Thread.sleep(10);
        }
        assertEquals(RIGHT, BoyGame.pos[2]);
        // Measured in screen terms, pos minus offset, so scrolling of the view does not count as
        // movement.
        int x = BoyGame.pos[0] - GameScene.offsetX;
        Phone.waitFor("the boy moving right", () -> BoyGame.pos[0] - GameScene.offsetX > x + 5, 2000);
    }

    @Test
    public void runningOverAHiddenMarkRevealsItForTenPoints() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        // level 1 hides a line below spoke column 4; the boy runs right along row 3 across it
        Phone.placeBoy(121, 119, RIGHT);
        Phone.waitFor("the mark", () -> GameScene.levelLayouts[0][3][4] == 2, 2000);
        assertEquals(10, GameScene.score);
    }

    /** Puts an item of this type in slot 0 under the boy and waits until he has taken it. */
    static void pickUp(int type) throws Exception {
        Phone.onEventThread(() -> {
            GameScene.slots[0] = new int[] {BoyGame.pos[0] - GameScene.offsetX, BoyGame.pos[1] - GameScene.offsetY, type};
        });
        Phone.waitFor("item " + type, () -> BoyGame.state != 4 && GameScene.slots[0][0] == 0, 2000);
    }

    @Test
    public void itemsInTheSlotsTakeEffect() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.placeBoy(43, 41, DOWN);
        pickUp(0);
        assertEquals("apple: one pit", 1, GameScene.bonus);
        pickUp(1);
        assertEquals("banana: 50 points", 50, GameScene.score);
        int time = GameScene.timeLeft;
        pickUp(2);
        assertTrue("clock: 50 seconds", GameScene.timeLeft >= time + 49);
        pickUp(7);
        assertEquals("heart: a life", 4, BoyGame.lives);
        pickUp(5);
        assertTrue("feather: faster", Phone.canvas.game.boy.speedUp);
        pickUp(3);
        assertEquals("bones: a life lost", 3, BoyGame.lives);
        assertEquals(3, BoyGame.state);
    }

    @Test
    public void aCrackHoldsTheBoyFiveSecondsAndKeepsTheSlots() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.placeBoy(43, 41, DOWN);
        Phone.onEventThread(() -> GameScene.slots[0] = new int[] {43, 41, 4});
        Phone.waitFor("the wait", () -> BoyGame.state == 5, 2000);
        long start = System.currentTimeMillis();
        assertTrue(BoyGame.stunned);
        int y = BoyGame.pos[1];
        Phone.waitFor("the end of the wait", () -> BoyGame.state == 1, 7000);
        assertTrue(System.currentTimeMillis() - start > 4500);
        assertTrue(!BoyGame.stunned && GameScene.slots[0][0] == 0);
        assertEquals(y, BoyGame.pos[1]);
    }

    @Test
    public void anAppleShotHoldsAnEnemyFiveSeconds() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.onEventThread(() -> {
            GameScene.bonus = 1;
            EnemyLayer.enemyPositions[0] = new int[] {43, 70, DOWN};
        });
        Phone.placeBoy(43, 41, DOWN);
        Phone.press(GameCanvas.KEY_NUM5);
        Phone.waitFor("the enemy held", () -> EnemyLayer.state == EnemyLayer.STATE_PAUSE, 2000);
        long start = System.currentTimeMillis();
        assertEquals(0, GameScene.bonus);
        assertEquals(0, EnemyLayer.activeEnemy);
        int[] held = EnemyLayer.enemyPositions[0].clone();
        Thread.sleep(1000);
        assertArrayEquals(held, EnemyLayer.enemyPositions[0]);
        assertEquals(3, BoyGame.lives);
        Phone.waitFor("the enemy free", () -> EnemyLayer.state == EnemyLayer.STATE_PLAY, 6000);
        assertTrue(System.currentTimeMillis() - start > 4500);
    }

    @Test
    public void withTheStarAnEnemyThatTouchesTheBoyIsStunned() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.placeBoy(43, 41, DOWN);
        pickUp(6);
        Phone.onEventThread(() -> EnemyLayer.enemyPositions[1] = new int[] {BoyGame.pos[0], BoyGame.pos[1] + 6, 12});
        Phone.waitFor("the enemy held", () -> EnemyLayer.state == EnemyLayer.STATE_PAUSE, 2000);
        assertEquals(1, EnemyLayer.activeEnemy);
        assertEquals(3, BoyGame.lives);
        assertEquals(1, BoyGame.state);
    }

    @Test
    public void anEnemyOrTheClockCostsALife() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.placeBoy(43, 41, DOWN);
        Phone.onEventThread(() -> EnemyLayer.enemyPositions[0] = new int[] {43, 48, 12});
        Phone.waitFor("the catch", () -> BoyGame.state == 3, 2000);
        assertEquals(2, BoyGame.lives);
        Phone.waitFor("Press 5 to start", () -> BoyGame.state == 2, 2000);

        Phone.play();
        // Letting the clock run out also costs a life. The clock then restarts at 120 seconds, not
        // the 180 of a new level.
        Phone.onEventThread(() -> GameScene.timeLeft = 1);
        Phone.waitFor("the clock", () -> BoyGame.state == 3, 3000);
        assertEquals(1, BoyGame.lives);
        assertEquals(120, GameScene.timeLeft);
    }

    @Test
    public void clearingEveryMarkShowsTheLevelClearFormAndNextPlaysTheNextLevel() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.onEventThread(() -> {
            GameScene.score = 30;
            for (int row = 3; row <= 5; row++) {
                GameScene.levelLayouts[0][row][4] = 2;
            }
        });
        Phone.placeBoy(121, 93, RIGHT);
        Phone.waitFor("every mark", () -> BoyGame.state == 6, 2000);
        Phone.open("Scoring ");
        Form form = (Form) Phone.screen();
        assertEquals("Total Score:40\n", ((StringItem) form.get(0)).getText());
        assertEquals("Levels:1", ((StringItem) form.get(1)).getText());
        // The level counter already reads 2 while the form still reports "Levels:1". Next then
        // starts level 2 with a full 180 seconds.
        assertEquals(2, GameScene.level);
        Phone.softKey("Next");
        Phone.waitFor("level 2", () -> GameCanvas.currentState == GameCanvas.STATE_PLAYING && BoyGame.state == 2, 2000);
        assertEquals(2, GameScene.level);
        assertEquals(180, GameScene.timeLeft);
    }

    @Test
    public void theLeftSoftKeyPausesAndScrollsTheViewUntilItIsPressedAgain() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.placeBoy(43, 41, DOWN);
        Phone.press(GameCanvas.KEY_SOFTKEY1);
        assertEquals(GameCanvas.STATE_PAUSED, GameCanvas.currentState);
        int y = BoyGame.pos[1];
        int time = GameScene.timeLeft;
        Phone.press(GameCanvas.KEY_NUM8);
        Phone.waitFor("the view scrolled", () -> GameScene.scrollY == -48, 2000);
        Phone.release(GameCanvas.KEY_NUM8);
        assertEquals(-48, BoyGame.offsetY);
        assertEquals(-48, EnemyLayer.offsetY);
        Thread.sleep(1200);
        assertEquals(y, BoyGame.pos[1]);
        assertEquals(time, GameScene.timeLeft);

        Phone.press(GameCanvas.KEY_SOFTKEY1);
        assertEquals(GameCanvas.STATE_PLAYING, GameCanvas.currentState);
        assertEquals(0, GameScene.scrollY + BoyGame.offsetY + EnemyLayer.offsetY);
        Phone.waitFor("the boy moving again", () -> BoyGame.pos[1] != y, 1000);
    }

    @Test
    public void theRightSoftKeyOpensTheGameMenu() throws Exception {
        Phone.newGame("Normal Mode");
        Phone.play();
        Phone.press(GameCanvas.KEY_SOFTKEY2);
        Phone.open("Game Menu");
        assertArrayEquals(new String[] {"Resume Game", "Settings", "Game Help", "Main Menu", "Quit"}, Phone.items());
        Phone.choose("Settings");
        Phone.open("Settings");
        Phone.softKey("Back");
        Phone.open("Game Menu");
        Phone.choose("Resume Game");
        Phone.waitFor("play", () -> GameCanvas.currentState == GameCanvas.STATE_PLAYING, 2000);
        assertEquals(1, BoyGame.state);
        Phone.gameMenu("Main Menu");
        Phone.open("Main Menu");
    }
}
