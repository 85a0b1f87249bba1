import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

class ScoreUploader extends Thread {
	private static HttpConnection connection = null;
	private static DataInputStream inputStream = null;

	public final static String STATUS_OK = "0";
	public final static String STATUS_FAILURE = "-1";
	public final static String STATUS_RETRY = "2";
	public final static String HOST = "scores.example";

	private String username;
	private String password;
	private String gameVersion;
	private String score;
	private String level;
	/**
	 * Extra name/value pairs are sent only when paramCount equals both array lengths. For example,
	 * 2 with two-element arrays adds &n=2&p1=..&v1=..&p2=..&v2=..; mismatched lengths add no n at
	 * all.
	 */
	private int paramCount;
	private String[] paramNames, paramValues;
        private String[] responseLines;

	public Displayable returnScreen,nextScreen;
        public Display display;
        public Alert alert;
	private ResultsForm waitIndicator;
	private Thread waitThread;
	public ScoreUploader(String username, String password, String gameVersion,
	String score, String level, int paramCount, String[] paramNames, String[] paramValues,
	Displayable returnScreen,Displayable nextScreen, Display display)
	{
		this.username = username;
		this.password = password;
		this.gameVersion = gameVersion;
		this.score = score;
                this.level=level;
                this.paramCount = paramCount;
                this.paramNames = paramNames;
                this.paramValues = paramValues;
                this.returnScreen = returnScreen;
		this.nextScreen=nextScreen;
                this.display = display;
                // A FOREVER timeout keeps the alert up until the user dismisses it. Every outcome
                // reuses this one alert, changing only its title and text.
                this.alert=new Alert("");
                this.alert.setTimeout(Alert.FOREVER);
                this.alert.setType(AlertType.WARNING);
	}

	/**
	 * The stream is closed before its connection. An IOException is only printed, and both fields
	 * are nulled regardless, so a repeated call does nothing.
	 */
	public void close() {
		try {
			if(inputStream != null) inputStream.close();
			if(connection != null) connection.close();
		} catch (IOException ioe) {
			System.out.println(ioe.toString());
		}
		inputStream = null;
		connection = null;
	}

	/**
	 * Returns true for an empty string, because the loop never runs.
	 */
	private static boolean isDigits(String s) {
		for(int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			if(c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * The username must be 5-10 letters, digits or dashes, and the password 6-8 decimal digits.
	 * For example, "ab-12"/"123456" passes, while "abcd" fails on length.
	 */
	private static boolean isValidCredentials(String username, String password) {
		if(username == null || password == null) return false;
		if(username.length() < 5 || username.length() > 10) return false;
		if(password.length() < 6 || password.length() > 8) return false;
		for(int i = 0; i < username.length(); ++i) {
			char c = username.charAt(i);
			if(c != '-' && (c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) return false;
		}
		if(!isDigits(password)) return false;
		return true;
	}

        /**
         * Splits only on '\n', so a trailing newline yields an empty last element. Any '\r' stays
         * inside the fields. The result always has at least one element. For example, "0\n5\nHi"
         * gives {"0","5","Hi"}.
         */
        private static String[] splitLines(String text)
	{
	    if(text == null) return null;
	    Vector fields=new Vector();
	    int i=0,j=0;
	    j=text.indexOf('\n',i);
	    while(j != -1) {
	      fields.addElement(text.substring(i,j));
	      i=j+1;
	      j=text.indexOf('\n',i);
	    }
	    fields.addElement(text.substring(i,text.length()));

	    String[] output=new String[fields.size()];
	    for(i=0;i<fields.size();i++)
              if(i==2)
                output[i]=unescape(((String)fields.elementAt(i)).getBytes());
              else
                output[i]=(String)fields.elementAt(i);
	    return output;
	}

	public void run() {
		StringBuffer rText = null;

		if(username == null || password == null || level == null ||
		!isValidCredentials(username,password)) {
                    alert.setTitle("Input Error!");
                    alert.setString("Usernamer should be 5-10 letters, numbers or dash. Password should be 6-8 numbers.");
                    // The state is set before the alert, so the game is back at the upload form
                    // once the alert is dismissed.
                    GameCanvas.currentState = GameCanvas.STATE_UPLOAD_FORM;
                    display.setCurrent(alert, returnScreen);
                    return;
		}

		StringBuffer rawURL = new StringBuffer("http://" + HOST + "/hs/add.php?u=" + username + "&p=" + password + "&l=" + level + "&g=" + gameVersion + "&s=" + score);
		if (paramCount == 0) {
			rawURL.append("&n=0"); // n = param count
		} else {
			if (paramCount == paramNames.length && paramCount == paramValues.length) {
		        rawURL.append("&n=" + paramCount);
		        for (int i = 0; i < paramCount; i++) {
				  rawURL.append("&p"+(i+1)+"="+paramNames[i]);
				  rawURL.append("&v"+(i+1)+"="+paramValues[i]);
		        }
			}
		}

		waitIndicator = new ResultsForm("Please wait",this);
		waitThread = new Thread(waitIndicator);
		waitThread.setPriority(Thread.MIN_PRIORITY);
		waitThread.start();
		// The result must come after the wait screen, never behind it.
		while (!waitIndicator.isShown()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {}
		}

		try {
			// Read through own references: a cancel closes the shared ones and sets them to null.
			HttpConnection c = connection = (HttpConnection)Connector.open(rawURL.toString(), Connector.READ_WRITE, true);
			DataInputStream in = inputStream = new DataInputStream(c.openDataInputStream());
			// Only HTTP 200 fills rText. Any other code leaves it null, which leads to
			// showWebsiteError below unless the upload was cancelled.
			if (c.getResponseCode() == HttpConnection.HTTP_OK) {
				rText = new StringBuffer();
				// When the length is known, exactly that many reads are made. When it is -1,
				// reading goes on to the end of the stream. Each byte becomes one char.
				long length = c.getLength();
				int ch;

				if (length != -1) {
					for (int i = 0; i < length; ++i) {
						ch = in.read();
						if(ch != -1) {
							rText.append((char)ch);
						}
					}
				} else {
					while ((ch = in.read()) != -1) {
						rText.append((char)ch);
					}
				}
			}
		} catch (IOException ioe) {
			System.out.println(ioe.toString());
                        if (waitIndicator!=null && !waitIndicator.isCancelled()){
                                alert.setTitle("upload");
                                alert.setString("Upload unsuccessful! Website Error! Please check!");
                                GameCanvas.currentState = GameCanvas.STATE_UPLOAD_FORM;
                                display.setCurrent(alert, returnScreen);
                        }
		} finally {
			// Runs on success, failure or cancel, so the static fields are released in every case.
			close();
			waitIndicator.finish();
		}

		if(rText != null) {
                    if (!waitIndicator.isCancelled()){
			responseLines=splitLines(rText.toString());
			// Success needs status "0" and exactly three lines. For example, "0\n12\nWell done"
			// shows rank 12. A trailing newline makes four lines and goes to the error branch.
			if(responseLines[0].equals(STATUS_OK) && responseLines.length == 3) {
                                alert.setTitle("upload");
				alert.setString("Upload successful! Your Rank:"+responseLines[1]+"\n\n"+responseLines[2]);
                                // Only a successful upload moves the game on to the main menu.
                                GameCanvas.currentState = GameCanvas.STATE_MAIN_MENU;
                                display.setCurrent(alert, returnScreen);
			} else {
                                showWebsiteError();
			}
                    }
		} else if (!waitIndicator.isCancelled()) {
                    showWebsiteError();
		}
	}

	/** A reply that is missing or not the server's three lines: back to the form (STATE_UPLOAD_FORM). */
	private void showWebsiteError() {
		alert.setTitle("Website Error");
		alert.setString("Upload unsuccessful! Website Error! Please check!");
		GameCanvas.currentState = GameCanvas.STATE_UPLOAD_FORM;
		display.setCurrent(alert, returnScreen);
	}


	/**
	 * Parses the trimmed text as hexadecimal, and the cast keeps the low 16 bits, so "0041" gives
	 * 'A'. Text that is not hex throws NumberFormatException.
	 */
	private static String hexToChar(String hexchar)
	{
	  return String.valueOf((char)(Long.parseLong(hexchar.trim(),16)));
	}

	// decodes \\uXXXX escape sequences
	private static String unescape(byte[] s)
	{
	  StringBuffer retval = new StringBuffer(s.length);
	  int ct = 0;
	  char l;
	  StringBuffer tmp=null;
	  while(ct < s.length)
	  {
	    l = (char)s[ct];
	    if(l=='\\' && ct <= s.length-6 && s[ct+1]=='u')
	    {
	      tmp = new StringBuffer(4);
	      ct+=5;
	      for(int i=ct-3;i<=ct;i++)
		tmp.append((char)s[i]);
	      retval.append(hexToChar(tmp.toString()));
	    }
	    else
		retval.append((char)s[ct]);
	    ct++;
	  }

	  return retval.toString();
	}

}
