/*
 * Boots the phone, times the logo and the splash screen on the wall clock, and checks that the
 * main menu after them lists exactly these six items, with no resume entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoAndSplashLeadToTheMainMenuWithoutResumeBelowLevelThree() throws Exception {
        Phone.boot();
        long logo = System.currentTimeMillis();
        Phone.waitFor("the splash", () -> GameCanvas.currentState == GameCanvas.STATE_SPLASH, 5000);
        long splash = System.currentTimeMillis();
        Phone.open("Main Menu");
        long menu = System.currentTimeMillis();

        // Each span runs between the moments the test noticed a change, so the checks take a
        // range, not an exact time.
        assertTrue("logo for " + (splash - logo) + " ms", splash - logo > 1000 && splash - logo < 3000);
        assertTrue("splash for " + (menu - splash) + " ms", menu - splash > 1900 && menu - splash < 3500);
        assertArrayEquals(new String[] {"New Game", "Settings", "Game Help", "High Score", "About", "Quit"}, Phone.items());
    }
}
