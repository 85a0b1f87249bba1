/*
 * Checks the high-score path: game over, the Scoring form, entering a name, and the per-mode
 * tables as painted. Three Normal games fill that table in score order. A later equal score does
 * not offer entry, and a Challenge score goes only to the Challenge table. assertTable reads the
 * rows that Phone.paint captured, not the live arrays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class ScoresTest {

    /**
     * Joins the texts of all items on the current Form, each of which must be a StringItem.
     */
    static String formText() {
        Form form = (Form) Phone.screen();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    static void saveAs(String name) throws Exception {
        assertTrue(formText().contains("New High Score!"));
        Phone.softKey("Yes");
        Phone.open("input name:");
        TextBox box = (TextBox) Phone.screen();
        // The name box accepts at most 5 characters.
        assertEquals(5, box.getMaxSize());
        box.setString(name);
        Phone.softKey("Save");
        Phone.open("Main Menu");
    }

    /** High Score, the mode's table as drawn, then the right soft key back to the High Score list. */
    static void assertTable(String mode, String[] names, int[] scores) throws Exception {
        Phone.choose("High Score");
        Phone.open("High Score");
        Phone.choose(mode);
        // The High Score state ends once a mode is chosen and its table is drawn.
        Phone.waitFor("the table", () -> GameCanvas.currentState != GameCanvas.STATE_HIGH_SCORE, 2000);
        Phone.paint();
        assertArrayEquals(names, Phone.shownNames);
        assertArrayEquals(scores, Phone.shownScores);
        Phone.press(GameCanvas.KEY_SOFTKEY2);
        Phone.open("High Score");
        Phone.softKey("Back");
        Phone.open("Main Menu");
    }

    @Test
    public void gameOverLeadsToScoringAndANewHighScoreToItsModesTable() throws Exception {
        Phone.start();
        String[] none = {"lumora", "lumora", "lumora"};
        assertTable("Normal Mode", none, new int[] {0, 0, 0});

        // gameOver returns how many milliseconds the end image stayed up before the Scoring form
        // appeared.
        assertTrue("the end image stays 3 s", Phone.gameOver("Normal Mode", 300) > 2500);
        // a repaint that reaches the canvas behind the form
        Phone.paint();
        assertTrue(formText().startsWith("Total Score:300\n"));
        saveAs("AAA");
        Phone.gameOver("Normal Mode", 500);
        saveAs("BBB");
        Phone.gameOver("Normal Mode", 400);
        saveAs("CCC");
        assertTable("Normal Mode", new String[] {"BBB", "CCC", "AAA"}, new int[] {500, 400, 300});

        // A fourth 300 only equals the lowest row, so the form shows the total alone, without "New
        // High Score!".
        Phone.gameOver("Normal Mode", 300);
        assertEquals("Total Score:300\n", formText());
        Phone.softKey("Cancel");
        Phone.open("Main Menu");

        Phone.gameOver("Challenge Mode", 200);
        saveAs("DDD");
        // The Challenge table takes only DDD, and the Normal table is unchanged by the Challenge
        // game.
        assertTable("Challenge Mode", new String[] {"DDD", "lumora", "lumora"}, new int[] {200, 0, 0});
        assertTable("Normal Mode", new String[] {"BBB", "CCC", "AAA"}, new int[] {500, 400, 300});
    }
}
