package com.belsavik.talrovo.sdk.platform.log;

/**
 * Debug, warning and error logging to the platform's log.
 */
public interface PlatformLog {

    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, Throwable throwable);

    /**
     * This logs the throwable together with an explanatory message.
     */
    void e(String tag, Throwable throwable, String message);
}
