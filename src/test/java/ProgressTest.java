/*
 * Checks that game progress survives a restart, which the test simulates by replacing the record
 * store manager and resetting the game's static state. Challenge Mode never offers Save, and each
 * cleared Challenge board is replaced by a new random board with hidden marks. Normal Mode offers
 * Save only after the third level, and the saved "gameLevel" records then hold the next level, the
 * score and the lives. After the restart, Resume Game loads them, even after a bonus level that
 * ended in game over.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import rms.MidpRecordStoreManager;

public class ProgressTest {

    /**
     * Presses Save when the Scoring screen carries it, which takes the offer. Otherwise softKey
     * throws AssertionError, which is caught, and Next is pressed instead.
     */
    static boolean offersSave() throws Exception {
        try {
            Phone.softKey("Save");
            return true;
        } catch (AssertionError none) {
            Phone.softKey("Next");
            return false;
        }
    }

    /**
     * The store must already exist, since it is opened with createIfNecessary false. Record IDs
     * start at 1, and each record's first four bytes are read as a big-endian int.
     */
    static int[] levelStore() throws Exception {
        RecordStore store = RecordStore.openRecordStore("gameLevel", false);
        int[] values = new int[store.getNumRecords()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1))).readInt();
        }
        store.closeRecordStore();
        return values;
    }

    static boolean hiddenMarks() {
        for (int[] row : GameScene.tileBoard) {
            for (int cell : row) {
                if (cell < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * As after a restart of the game: nothing kept but what the record stores hold on disk, and
     * the splash hands over to a new Main Menu.
     */
    static void restart() throws Exception {
        Object menu = Phone.screen();
        Phone.onEventThread(() -> {
            Common emulator = (Common) MIDletBridge.getMicroEmulator();
            MidpRecordStoreManager stores = new MidpRecordStoreManager();
            stores.init(emulator);
            emulator.setRecordStoreManager(stores);
            GameCanvas.savedLevelValues = new int[] {1, 0, 0};
            GameScene.level = 0;
            GameScene.score = 0;
            BoyGame.lives = 3;
            GameCanvas.currentState = GameCanvas.STATE_MAIN_MENU;
            Phone.display.setCurrent(Phone.canvas);
        });
        Phone.waitFor("a new Main Menu", () -> Phone.screen() != menu && Phone.screen() != Phone.canvas, 2000);
        Phone.open("Main Menu");
    }

    @Test
    public void everyThirdNormalLevelCanBeSavedAndResumedAfterARestart() throws Exception {
        Phone.start();
        Phone.newGame("Challenge Mode");
        // Challenge Mode stays at level 3, where Normal Mode would offer Save, so the absence of
        // Save is tested at that level.
        Phone.onEventThread(() -> GameScene.level = 3);
        for (int board = 1; board <= 2; board++) {
            Phone.play();
            Phone.clearLevel();
            assertTrue("no Save in challenge mode", !offersSave());
            Phone.waitFor("the next board", () -> !GameCanvas.gameInitPending, 3000);
            assertTrue("a new random board with hidden marks", hiddenMarks());
        }
        Phone.gameMenu("Main Menu");
        Phone.open("Main Menu");

        Phone.newGame("Normal Mode");
        for (int level = 1; level <= 3; level++) {
            Phone.play();
            // Fixed lives and a score raised by 100 per level make the saved values predictable.
            Phone.onEventThread(() -> {
                GameScene.score += 100;
                BoyGame.lives = 2;
            });
            Phone.clearLevel();
            assertEquals("Save after level " + level, level == 3, offersSave());
            Phone.waitFor("the next level", () -> BoyGame.state == 2, 3000);
        }
        int score = GameScene.score;
        // After level 3 is cleared and saved, the records read level 4, the score, and lives 2.
        assertArrayEquals(new int[] {4, score, 2}, levelStore());

        Phone.gameMenu("Main Menu");
        Phone.open("Main Menu");
        restart();
        // After a restart with a saved game, Resume Game is the second entry of the Main Menu.
        assertEquals("Resume Game", Phone.items()[1]);
        Phone.choose("Resume Game");
        Phone.waitFor("Loading...", () -> GameCanvas.currentState == GameCanvas.STATE_LOADING, 1000);
        Phone.waitForTheBoard();
        assertEquals(4, GameScene.level);
        assertEquals(score, GameScene.score);
        assertEquals(2, BoyGame.lives);

        // level 11 loads as a bonus level; after its game over, Resume Game starts as before and
        // its game over reaches Scoring
        Phone.play();
        // From level 10, clearing the board moves play to level 11.
        Phone.onEventThread(() -> GameScene.level = 10);
        Phone.clearLevel();
        Phone.softKey("Next");
        Phone.waitForTheBoard();
        Phone.play();
        Phone.lastLife(0);
        // Cancel turns down the Scoring form. The next Resume Game must still load level 4, so the
        // bonus level's game over left the save as it was.
        Phone.softKey("Cancel");
        Phone.open("Main Menu");
        Phone.choose("Resume Game");
        Phone.waitForTheBoard();
        assertEquals(4, GameScene.level);
        Phone.play();
        Phone.lastLife(0);
        Phone.softKey("Cancel");
        Phone.open("Main Menu");
    }
}
