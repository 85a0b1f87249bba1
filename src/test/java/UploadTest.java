import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UploadTest {

    /**
     * Set anew before each test and stopped after it, so no scores carry over between tests.
     */
    static HttpServer server;

    /** The score server stand-in on a free loopback port, reached as the JVM's HTTP proxy. */
    @Before
    public void scoreServer() throws Exception {
        server = scores.ScoreServer.start(0);
        UploadErrorsTest.useProxyPort(server.getAddress().getPort());
        Phone.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A game over with a new best score, named, with Upload chosen on the name entry. */
    static void uploadFormAfterABest(String mode, int score) throws Exception {
        Phone.gameOver(mode, score);
        Phone.softKey("Yes");
        Phone.open("input name:");
        ((TextBox) Phone.screen()).setString("KIKI");
        Phone.softKey("Upload");
        Phone.open("upload");
    }

    static void fillIn(String user, String pass) {
        // Item 0 is the user field and item 1 the password field.
        Form form = (Form) Phone.screen();
        ((TextField) form.get(0)).setString(user);
        ((TextField) form.get(1)).setString(pass);
    }

    /** Presses upload on the form and waits for the alert that ends the upload. */
    static Alert upload() throws Exception {
        Phone.softKey("upload");
        // Waiting for the state to leave the form first confirms that the press was taken before
        // any alert is awaited.
        Phone.waitFor("Uploading...", () -> GameCanvas.currentState != GameCanvas.STATE_UPLOAD_FORM, 2000);
        Phone.waitFor("the upload's end", () -> Phone.screen() instanceof Alert, 5000);
        Thread.sleep(300);
        return (Alert) Phone.screen();
    }

    @Test
    public void aNewBestIsUploadedAndGetsItsRankAmongTheServersScores() throws Exception {
        uploadFormAfterABest("Normal Mode", 700);
        fillIn("kiki1", "123456");
        Alert result = upload();
        // Rank 1 because this test's server starts with no scores.
        assertEquals("upload", result.getTitle());
        assertTrue(result.getString(), result.getString().startsWith("Upload successful! Your Rank:1\n\n"));
        Phone.softKey(Alert.DISMISS_COMMAND.getLabel());
        Phone.open("Main Menu");
        // The new best heads the local Normal Mode table above the two entries already there.
        ScoresTest.assertTable("Normal Mode", new String[] {"KIKI", "lumora", "lumora"}, new int[] {700, 0, 0});

        uploadFormAfterABest("Challenge Mode", 300);
        fillIn("kiki2", "654321");
        // The server ranks against every score it has received, whatever the mode, so 300 falls
        // below the earlier 700 and gets rank 2.
        assertTrue(upload().getString().startsWith("Upload successful! Your Rank:2\n\n"));
    }
}
