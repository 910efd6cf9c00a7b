/*
 * Provides thin static wrappers over android.util.Log, one per priority, so callers pass only a
 * tag and a message.
 */
package com.brateno.projectlb.util;

import android.util.Log;

/**
 * The project's logger: debug, info and warn lines under a tag.
 */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
