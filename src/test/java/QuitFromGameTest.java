/*
 * Runs QuitTest's quit check starting from the Game Menu.
 */
import org.junit.Test;

public class QuitFromGameTest {

    @Test
    public void quitFromTheGameMenuEndsTheMidlet() throws Exception {
        QuitTest.quitEndsTheMidlet(true);
    }
}
