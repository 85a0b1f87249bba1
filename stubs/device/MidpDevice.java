// Stand-in: MicroEmulator's default phone with MIDP's rule for e-mail address fields (see README).
package device;

import javax.microedition.lcdui.TextField;

import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's default phone, started with "--device device.MidpDevice", whose input method
 * lets an EMAILADDR text field take every character it is given, as MIDP says. MicroEmulator's
 * own input method keeps none for such a field. Other fields are filtered as before.
 */
public class MidpDevice extends J2SEDevice {

    private final InputMethod inputMethod = new MidpInputMethod();

    public InputMethod getInputMethod() {
        return inputMethod;
    }

    /** The phone keys' and the keyboard's input method, with EMAILADDR left unfiltered. */
    private static class MidpInputMethod extends J2SEInputMethod {

        protected char[] filterConstraints(char[] chars) {
            if ((inputMethodListener.getConstraints() & TextField.CONSTRAINT_MASK) == TextField.EMAILADDR) {
                return chars;
            }
            return super.filterConstraints(chars);
        }
    }
}
