// Stand-in for Nokia UI API's Sound, the phone's sound device (see README).
package com.nokia.mid.sound;

/**
 * Stand-in for the phone's sound device (Nokia UI API, not served). It decodes no tones: play
 * only reports on the console that the sound was started.
 */
public class Sound {

    private final byte[] data;
    private final int type;
    private int gain;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        System.out.println("Sound: " + data.length + " bytes of type " + type + ", gain " + gain + ", " + loops + " time(s)");
    }
}
