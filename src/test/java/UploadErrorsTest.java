/*
 * Drives the upload form through several failures against loopback servers that the game reaches
 * through the JVM's HTTP proxy settings: bad input, a stopped server, a reply with a -1 status,
 * and a server that never answers until the upload is cancelled. After each error alert it
 * dismisses the alert and checks that the form comes back with the typed user and password. It
 * then checks that the cancelled upload leaves the game in the main menu, and that a fresh form
 * can be cancelled as well. Its helpers are shared with UploadTest.
 */
import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UploadErrorsTest {

    /**
     * The proxy properties are JVM-wide, so every later HTTP connection, including the game's,
     * goes to whatever listens on this loopback port.
     */
    static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Throws ClassCastException unless the current screen is a Form whose item i is a TextField.
     */
    static String field(int i) {
        return ((TextField) ((Form) Phone.screen()).get(i)).getString();
    }

    static void dismissBackToTheForm(String user, String pass) throws Exception {
        Phone.softKey(Alert.DISMISS_COMMAND.getLabel());
        Phone.open("upload");
        assertEquals(user, field(0));
        assertEquals(pass, field(1));
    }

    @Test
    public void badInputAServerDownOrCancelNeverLoseTheWayBack() throws Exception {
        HttpServer server = scores.ScoreServer.start(0);
        useProxyPort(server.getAddress().getPort());
        Phone.start();
        UploadTest.uploadFormAfterABest("Normal Mode", 900);
        // Each pair differs from the accepted kiki1/123456 in one way: a shorter user, a shorter
        // password, or a '.', '@' or space in the user.
        String[][] bad = {{"kiki", "123456"}, {"kiki12", "12345"}, {"ki.ki1", "123456"}, {"ki@ki1", "123456"}, {"kiki 1", "123456"}};
        for (String[] input : bad) {
            UploadTest.fillIn(input[0], input[1]);
            Alert alert = UploadTest.upload();
            assertEquals("Input Error!", alert.getTitle());
            dismissBackToTheForm(input[0], input[1]);
        }

        // Once stopped, nothing listens on the proxy port, so the connection itself fails.
        server.stop(0);
        UploadTest.fillIn("kiki1", "123456");
        Alert alert = UploadTest.upload();
        assertEquals("Website Error", alert.getTitle());
        dismissBackToTheForm("kiki1", "123456");

        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A well-formed three-line reply with HTTP 200 but a -1 first line, so only the status
        // decides that this is an error.
        refusing.createContext("/", call -> {
            byte[] failure = "-1\n0\nrefused".getBytes();
            call.sendResponseHeaders(200, failure.length);
            call.getResponseBody().write(failure);
            call.close();
        });
        refusing.start();
        useProxyPort(refusing.getAddress().getPort());
        assertEquals("a failure status", "Website Error", UploadTest.upload().getTitle());
        dismissBackToTheForm("kiki1", "123456");
        refusing.stop(0);

        // This socket accepts the connection but never replies, which holds the game on Please
        // wait long enough to cancel; closing the socket afterwards ends the game's pending read.
        try (ServerSocket silent = new ServerSocket(0)) {
            useProxyPort(silent.getLocalPort());
            Phone.softKey("upload");
            Socket call = silent.accept();
            Phone.open("Please wait");
            Phone.softKey("cancel");
            Phone.open("Main Menu");
            call.close();
        }
        // The pause lets the abandoned upload fail after its socket closed, so the check shows
        // whether that late failure still changes the state.
        Thread.sleep(1000);
        assertEquals("no error after the cancel", GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        Phone.open("Main Menu");

        // 950 beats the earlier 900, so it is a new best and the upload form opens again.
        UploadTest.uploadFormAfterABest("Normal Mode", 950);
        Phone.softKey("cancel");
        Phone.open("Main Menu");
    }
}
