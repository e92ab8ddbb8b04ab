/*
 * A stand-in for the Vitamio library: the app plays its streams through Android's own
 * MediaPlayer, so there are no native decoders to unpack here.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean initialize(Context ctx) {
        return true;
    }
}
