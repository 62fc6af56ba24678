/*
 * Sends debug, warning and error messages to Android's Log, but only while Build.LOGGING_ENABLED
 * is true. Debug messages are prefixed with the line number of the code that called d().
 */
package com.belsavik.talrovo.sdk.platform.log;

import android.util.Log;

import com.belsavik.talrovo.sdk.Build;

public class AndroidLog implements PlatformLog {
    @Override
    public void d(String tag, String message) {
        if (Build.LOGGING_ENABLED) {
            Integer line = null;
            // The caller's line number is read from the stack trace of a thrown exception
            try {
                throw new Exception();
            } catch (Exception exception) {
                // Frame 0 is d() itself and frame 1 is its caller, so a trace with one frame or
                // fewer leaves line null and the message unchanged.
                if (exception.getStackTrace().length > 1) {
                    line = exception.getStackTrace()[1].getLineNumber();
                }
                if (line != null) {
                    message = "(line " + line + ") " + message;
                }
            }
            Log.d(tag, message);
        }
    }

    @Override
    public void w(String tag, String message) {
        if (Build.LOGGING_ENABLED) {
            Log.w(tag, message);
        }
    }

    @Override
    public void e(String tag, String message) {
        e(tag, null, message);
    }

    @Override
    public void e(String tag, Throwable throwable) {
        // A null throwable gives a null message and no stack trace, which goes through the
        // three-argument overload like any other call.
        e(tag, throwable, throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public void e(String tag, Throwable throwable, String message) {
        if (Build.LOGGING_ENABLED) {
            Log.e(tag, message, throwable);
        }
    }
}
