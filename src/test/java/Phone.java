import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Boots the MIDlet once per test JVM in MicroEmulator's headless host, with a new record store,
 * and works it the way a player does: soft keys, list choices and keys, each handed to the
 * MIDlet on the emulator's event thread.
 */
class Phone {

    static final String[] ARGS = {"--impl", "rms.MidpRecordStoreManager", "--appclassloader", "system", "GameMIDlet"};
    static GameCanvas canvas;
    static Display display;

    /** Starts the MIDlet, if this JVM has not yet, and returns as soon as it runs. */
    static synchronized void boot() throws Exception {
        if (canvas != null) {
            return;
        }
        deleteTree(new File(System.getProperty("user.home"), ".microemulator"));
        org.microemu.app.Headless.main(ARGS);
        canvas = GameMIDlet.instance.canvas;
        display = Display.getDisplay(GameMIDlet.instance);
    }

    /** Boots if needed and waits for the Main Menu. */
    static void start() throws Exception {
        boot();
        open("Main Menu");
    }

    /** Main Menu, New Game, the mode: waits through Loading for the board's "Press 5 to start". */
    static void newGame(String mode) throws Exception {
        choose("New Game");
        open("New Game Menu");
        choose(mode);
        waitForTheBoard();
    }

    /** Waits through Loading for the board's "Press 5 to start". */
    static void waitForTheBoard() throws Exception {
        waitFor("the board", () -> GameCanvas.currentState == GameCanvas.STATE_PLAYING && BoyGame.state == 2, 5000);
    }

    /**
     * Presses 5 on the board and clears it of enemies, items and the timed effects that an earlier
     * game of this JVM left running, so a test places its own.
     */
    static void play() throws Exception {
        press(GameCanvas.KEY_NUM5);
        onEventThread(() -> {
            for (int i = 0; i < 3; i++) {
                EnemyLayer.enemyPositions[i] = new int[] {-500, -500, 13};
            }
            GameScene.phaseEnabled = false;
            GameScene.slots = new int[4][3];
            canvas.game.boy.invincible = false;
            canvas.game.boy.speedUp = false;
            EnemyLayer.draw = true;
            BoyGame.animating = false;
            BoyGame.hasTarget = false;
        });
        waitFor("play", () -> BoyGame.state == 1, 2000);
    }

    /** Puts the boy at (x, y) of the unscrolled board, heading in direction 10..13. */
    static void placeBoy(int x, int y, int direction) throws Exception {
        onEventThread(() -> {
            GameScene.offsetX = 0;
            GameScene.offsetY = 0;
            BoyGame.pos[0] = x;
            BoyGame.pos[1] = y;
            BoyGame.pos[2] = direction;
        });
    }

    /**
     * Plays a game of this mode whose last life runs out with the clock at this score, and returns
     * how long the end image stayed before the Scoring form.
     */
    static long gameOver(String mode, int score) throws Exception {
        newGame(mode);
        play();
        return lastLife(score);
    }

    /** On the board in play: the last life runs out with the clock at this score, as in gameOver. */
    static long lastLife(int score) throws Exception {
        onEventThread(() -> {
            BoyGame.lives = 1;
            GameScene.timeLeft = 1;
        });
        // The boy walks on until the clock runs out and may reveal or lose a mark meanwhile, so
        // the score is set once he is down, a second before the game over takes it.
        waitFor("the boy down", () -> BoyGame.state == 3, 3000);
        onEventThread(() -> GameScene.score = score);
        waitFor("the end image", () -> GameCanvas.currentState == GameCanvas.STATE_SCORE_SUMMARY, 4000);
        long end = System.currentTimeMillis();
        waitFor("Scoring", () -> title().equals("Scoring "), 5000);
        end = System.currentTimeMillis() - end;
        open("Scoring ");
        return end;
    }

    /**
     * Reveals every mark of the board but one hidden upright line left of column 6, and sends the
     * boy right along the row above that line, so that he clears the level.
     */
    static void clearLevel() throws Exception {
        int[] last = new int[2];
        onEventThread(() -> {
            int[][] board = GameCanvas.gameMode == 0 ? GameScene.levelLayouts[GameScene.level - 1] : GameScene.tileBoard;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 8; col++) {
                    if (board[row][col] == -2 && row > 0 && col < 6) {
                        last[0] = row;
                        last[1] = col;
                    }
                    if (board[row][col] < 0) {
                        board[row][col] = board[row][col] == -3 ? 5 : -board[row][col];
                    }
                }
            }
            board[last[0]][last[1]] = -2;
        });
        placeBoy(17 + 26 * last[1], 41 + 26 * last[0], 11);
        open("Scoring ");
    }

    /** Right soft key on the board, then an entry of the Game Menu. */
    static void gameMenu(String item) throws Exception {
        press(GameCanvas.KEY_SOFTKEY2);
        open("Game Menu");
        choose(item);
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        f.delete();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what + "; state " + GameCanvas.currentState + ", screen " + title());
            }
            Thread.sleep(20);
        }
    }

    /** Runs r on the event thread, where the emulator paints and delivers keys; rethrows its failure. */
    static void onEventThread(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        RuntimeException[] failed = new RuntimeException[1];
        display.callSerially(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                failed[0] = e;
            } finally {
                done.countDown();
            }
        });
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("event thread busy");
        }
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    static Displayable screen() {
        return display.getCurrent();
    }

    static String title() {
        Displayable d = screen();
        return d == null || d == canvas || d.getTitle() == null ? "" : d.getTitle();
    }

    /** Presses the soft key that carries the command with this label on the current screen. */
    static void softKey(String label) throws Exception {
        Displayable d = screen();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector all = (Vector) commands.invoke(d);
        for (Object c : all) {
            if (((Command) c).getLabel().equals(label)) {
                CommandListener l = (CommandListener) listener.invoke(d);
                onEventThread(() -> l.commandAction((Command) c, d));
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + title());
    }

    /** Picks an entry of the current list by its text and presses Select. */
    static void choose(String item) throws Exception {
        List list = (List) screen();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                list.setSelectedIndex(i, true);
                softKey("Select");
                return;
            }
        }
        throw new AssertionError("no " + item + " in " + title());
    }

    static String[] items() {
        List list = (List) screen();
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        return items;
    }

    /** Waits until the screen with this title is up and has stopped being rebuilt. */
    static void open(String screenTitle) throws Exception {
        waitFor(screenTitle, () -> title().equals(screenTitle), 8000);
        Displayable shown;
        do {
            shown = screen();
            Thread.sleep(150);
        } while (screen() != shown);
    }

    static void press(int key) throws Exception {
        onEventThread(() -> canvas.keyPressed(key));
    }

    static void release(int key) throws Exception {
        onEventThread(() -> canvas.keyReleased(key));
    }

    static String[] shownNames;
    static int[] shownScores;

    /**
     * Paints the canvas once into an off-screen image, as the phone would, and keeps the
     * high-score rows of that paint: the game's own repaints reload them while a test reads.
     */
    static void paint() throws Exception {
        Graphics g = Image.createImage(176, 208).getGraphics();
        onEventThread(() -> {
            canvas.paint(g);
            shownNames = GameCanvas.highScoreNames.clone();
            shownScores = GameCanvas.highScores.clone();
        });
    }
}
