// Stand-in for the game's score server, on a loopback port (see README).
package scores;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, on a loopback port. The game reaches it through the JVM's
 * http.proxyHost and http.proxyPort settings. It answers /hs/add.php?u=&p=&l=&g=&s=&n=... with
 * three lines: status 0, the rank of the sent score among all scores it has received, and a short
 * message in which characters beyond ASCII are sent as \\uXXXX escapes.
 */
public class ScoreServer implements HttpHandler {

    private final Vector scores = new Vector();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hs/add.php", new ScoreServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Score server stand-in on port " + server.getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        Hashtable query = parse(exchange.getRequestURI().getRawQuery());
        String reply;
        int code = 200;
        try {
            int score = Integer.parseInt((String) query.get("s"));
            String user = query.containsKey("u") ? (String) query.get("u") : "";
            int rank = 1;
            synchronized (scores) {
                for (int i = 0; i < scores.size(); i++) {
                    if (((Integer) scores.elementAt(i)).intValue() > score) {
                        rank++;
                    }
                }
                scores.addElement(new Integer(score));
                reply = "0\n" + rank + "\n" + escape(user + ": " + score + " points, rank " + rank + " of " + scores.size());
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = "-1\n0\nbad request";
        }
        byte[] body = reply.getBytes("US-ASCII");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Hashtable parse(String rawQuery) throws UnsupportedEncodingException {
        Hashtable query = new Hashtable();
        if (rawQuery != null) {
            String[] pairs = rawQuery.split("&");
            for (int i = 0; i < pairs.length; i++) {
                int eq = pairs[i].indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String escape(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 32 || c > 126) {
                String hex = Integer.toHexString(c);
                out.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
