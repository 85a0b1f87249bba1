/*
 * Shows a looping progress gauge while results are fetched from a server. run switches the display
 * to this form and steps the gauge every 100 ms until finish is called. The cancel command returns
 * to the uploader's returnScreen, marks the form cancelled and closes the uploader.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

class ResultsForm extends Form implements Runnable, CommandListener {

  private ScoreUploader m;
  private Display display;
  private Displayable parentDisplayable;
  private Displayable originalDisplayable;
  private int sleepMillis = 100;

  private boolean finished;
  private boolean cancelled;

  private int maxProgress = 10;

  private Gauge progressGauge;

  private Command cancelCommand;


  public ResultsForm(String title, ScoreUploader m) {
    super(title);
    this.m = m;
    this.display = m.display;

    progressGauge = new Gauge("Retrieving results from server...", false, maxProgress, 0);
    append(progressGauge);

    cancelCommand = new Command("cancel", Command.CANCEL, 1);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  // From CommandListener
  public void commandAction(Command c, Displayable d) {
    // The game state moves to the main menu before the screen switches, and isCancelled reports
    // true afterwards.
    if(c == cancelCommand) {
    	GameCanvas.currentState=GameCanvas.STATE_MAIN_MENU;
    	display.setCurrent(m.returnScreen);
      cancelled = true;
      m.close();
    }
  }

  public boolean isCancelled() {
    return cancelled;
  }
  /**
   * After the alert the display goes to nextScreen; showAlertOnMain goes to returnScreen instead.
   */
  public void showAlert(Alert alert) {
    display.setCurrent(alert, m.nextScreen);
  }
  public void showAlertOnMain(Alert alert) {
	    display.setCurrent(alert, m.returnScreen);
	  }

  public void finish() {
    finished = true;
  }

  // From Runnable
  public void run() {
    display.setCurrent(this);

    int progress = 0;

    while(!finished) {
      // The value counts 0 to 10 and wraps: after 10 is shown, 11 % 11 gives 0.
      progressGauge.setValue(progress++);
      progress %= (maxProgress + 1);

      try {
        Thread.sleep(sleepMillis);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

}
