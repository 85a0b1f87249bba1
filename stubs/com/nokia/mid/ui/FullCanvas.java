// Stand-in for Nokia UI API's FullCanvas, which no registry serves (see README).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/**
 * Stand-in for the phone's full-screen canvas (Nokia UI API, not served): a MIDP Canvas in
 * full-screen mode, so the soft keys reach keyPressed as -6 and -7.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }

    /**
     * MIDP says that removing a null command does nothing; MicroEmulator throws instead.
     */
    public void removeCommand(Command command) {
        if (command != null) {
            super.removeCommand(command);
        }
    }
}
