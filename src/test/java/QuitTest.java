import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

    /** Quit from the Main Menu, or from the Game Menu of a game under way, ends the MIDlet. */
    static void quitEndsTheMidlet(boolean fromTheGame) throws Exception {
        Phone.start();
        GameMIDlet midlet = GameMIDlet.instance;
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        if (fromTheGame) {
            Phone.newGame("Normal Mode");
            Phone.play();
            Phone.gameMenu("Quit");
        } else {
            Phone.choose("Quit");
        }
        Phone.waitFor("the MIDlet's end", () -> MIDletBridge.getMIDletContext(midlet) == null, 2000);
        assertNull(GameMIDlet.instance);
    }

    @Test
    public void quitFromTheMainMenuEndsTheMidlet() throws Exception {
        quitEndsTheMidlet(false);
    }
}
