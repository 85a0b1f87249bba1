/*
 * Entry MIDlet for the game. The constructor stores the instance and starts a background thread
 * whose loop repaints the GameCanvas every 100 ms while GameCanvas.currentState is one of six
 * listed states, and otherwise sleeps 1 ms. startApp puts the canvas on screen, destroyApp clears
 * the thread field that ends the loop, and the static exit() relies on the instance set in the
 * constructor.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
   游戏MIDLet类是主类，必须继承自MIDLet，并且实现MIDLet系统的回调方法
**/
public class GameMIDlet extends MIDlet implements Runnable {
    static GameMIDlet instance;
    GameCanvas canvas = new GameCanvas(this);
    Thread gameThread = null;

    public GameMIDlet() {
        // Without this assignment, exit() would dereference a null instance.
        instance = this;
        gameThread = new Thread(this);
        gameThread.start();
    }

    //实现回调方法（MIDLet的life-cycle:暂停、运行和退出）
    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);//设置当前显示的Canvas对象
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
        // The loop in run checks this field on each pass, so the thread stops after its current
        // sleep.
        gameThread = null;
    }

    //当前应用程序退出
    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        // After this a second exit() call would throw NullPointerException.
        instance = null;
    }

    public void run() {
        while (gameThread != null) {
            //在这些状态下每隔100毫秒重绘一次画面
            if (GameCanvas.currentState == GameCanvas.STATE_PLAYING ||
                       GameCanvas.currentState == GameCanvas.STATE_LOGO ||
                       GameCanvas.currentState == GameCanvas.STATE_SPLASH ||
                       GameCanvas.currentState == GameCanvas.STATE_PAUSED ||
                       GameCanvas.currentState == GameCanvas.STATE_SCORE_SUMMARY ||
                       GameCanvas.currentState == GameCanvas.STATE_LEVEL_CLEARED)
            {
                try {
                    Thread.sleep(100);
                    canvas.repaint();
                } catch (Exception e) {}
            } else {//其他状态下只短暂休眠
                try {
                    // The short sleep keeps the loop from spinning without pause while no repaint
                    // is needed.
                    Thread.sleep(1);
                } catch (InterruptedException e) {}
            }
        }
    }

}
