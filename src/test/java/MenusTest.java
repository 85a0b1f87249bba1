/*
 * Drives the menu screens through the Phone helper, the way a player would. It checks that Game
 * Help lists four pages showing the game's own texts, and that Back returns to whichever menu
 * opened it, whether Main Menu or the in-game Game Menu. It checks that the Sound setting decides
 * whether playSound prints a "Sound:" line to System.out, which printedBy captures. It also checks
 * that About shows the credits text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class MenusTest {

    /**
     * Boots the MIDlet on the first test of this JVM only, then waits for the Main Menu, so each
     * test starts from that list.
     */
    @Before
    public void mainMenu() throws Exception {
        Phone.start();
    }

    /**
     * Reads the first item of the current screen, which must be a Form whose item 0 is a
     * StringItem; otherwise the casts throw ClassCastException.
     */
    static String text() {
        return ((StringItem) ((Form) Phone.screen()).get(0)).getText();
    }

    @Test
    public void gameHelpShowsFourScreensAndBackReturnsToTheMenuItCameFrom() throws Exception {
        String[] titles = {"Game Overview", "Game Play", "Key Information", "Item Information"};
        // Paired with titles by index, so each help page is checked against its own GameCanvas
        // text.
        String[] texts = {GameCanvas.overviewText, GameCanvas.playText, GameCanvas.keyInfoText, GameCanvas.itemInfoText};
        Phone.choose("Game Help");
        Phone.open("Help");
        assertArrayEquals(titles, Phone.items());
        for (int i = 0; i < titles.length; i++) {
            Phone.choose(titles[i]);
            Phone.open(titles[i]);
            assertEquals(texts[i], text());
            Phone.softKey("Back");
            // The Help list must be showing again before the next choose, because choose reads
            // whatever screen is current.
            Phone.open("Help");
        }
        Phone.softKey("Back");
        Phone.open("Main Menu");

        // The same Back chain started from a running game must end on the Game Menu, not on the
        // Main Menu.
        Phone.newGame("Normal Mode");
        Phone.gameMenu("Game Help");
        Phone.open("Help");
        Phone.choose("Key Information");
        Phone.open("Key Information");
        Phone.softKey("Back");
        Phone.open("Help");
        Phone.softKey("Back");
        Phone.open("Game Menu");
        Phone.choose("Main Menu");
        Phone.open("Main Menu");
    }

    /**
     * Swaps System.out for an autoflushing in-memory stream while r runs, and restores the console
     * in finally even when r throws.
     */
    static String printedBy(Runnable r) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            r.run();
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }

    /**
     * Choosing a sound entry in Settings leads straight back to the Main Menu, so no Back press is
     * needed.
     */
    void setSound(String choice) throws Exception {
        Phone.choose("Settings");
        Phone.open("Settings");
        Phone.choose(choice);
        Phone.open("Main Menu");
    }

    @Test
    public void soundOffSilencesTheGameAndSoundOnBringsItBack() throws Exception {
        setSound("Sound Off");
        assertFalse(printedBy(() -> Phone.canvas.game.playSound(0)).contains("Sound:"));

        Phone.choose("Settings");
        Phone.open("Settings");
        // After Sound Off, the Settings list is expected to reopen with its second entry selected.
        // Back then leaves the setting unchanged, so the next playSound still prints nothing.
        assertEquals(1, ((List) Phone.screen()).getSelectedIndex());
        Phone.softKey("Back");
        Phone.open("Main Menu");
        assertFalse(printedBy(() -> Phone.canvas.game.playSound(0)).contains("Sound:"));

        setSound("Sound On");
        assertTrue(printedBy(() -> Phone.canvas.game.playSound(0)).contains("Sound:"));
    }

    @Test
    public void aboutShowsTheCreditsAndBackReturns() throws Exception {
        Phone.choose("About");
        Phone.open("About");
        assertEquals(GameCanvas.aboutText, text());
        Phone.softKey("Back");
        Phone.open("Main Menu");
    }
}
