package common;

import android.util.Log;

public class DebugLog {
    /** Logs the message, the number and the rest under tag. */
    public static void log(StringBuilder message, int value, String rest, String tag) {
        Log.d(tag, message.append(value).append(rest).toString());
    }
}
