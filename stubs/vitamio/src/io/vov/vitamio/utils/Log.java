/*
 * A stand-in for the Vitamio library's log helper: formats the message and hands it to
 * android.util.Log under the "Vitamio" tag.
 */
package io.vov.vitamio.utils;

public class Log {

    private static final String TAG = "Vitamio";

    public static void e(String msg, Object... args) {
        Throwable tr = null;
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            tr = (Throwable) args[args.length - 1];
        }
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            if (arg != tr) {
                text.append(' ').append(arg);
            }
        }
        android.util.Log.e(TAG, text.toString(), tr);
    }
}
