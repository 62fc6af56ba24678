/*
 * Counts started activities and calls the listener only when the count rises from zero to one.
 * When one activity opens another, the new one starts before the old one stops, so the count stays
 * above zero and no event fires.
 */
package com.belsavik.talrovo.sdk.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Tells the listener each time the app comes to the foreground, that is when the first of its
 * activities starts after all of them had stopped.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface OnAppForegroundedListener {
        void onAppForegrounded();
    }

    private final OnAppForegroundedListener listener;
    /**
     * Example: A starts (1, listener called), B starts (2), A stops (1), B stops (0), A starts
     * again (1, listener called once more).
     */
    private int startedActivities = 0;

    public ForegroundDetector(@Nonnull final OnAppForegroundedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(@Nonnull final Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            listener.onAppForegrounded();
        }
    }

    @Override
    public void onActivityStopped(@Nonnull final Activity activity) {
        // Floor at zero so a stop whose start was never counted cannot push the count negative and
        // delay the next event.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(@Nonnull final Activity activity, @Nullable final Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@Nonnull final Activity activity) {
    }

    @Override
    public void onActivityPaused(@Nonnull final Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@Nonnull final Activity activity, @Nonnull final Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@Nonnull final Activity activity) {
    }
}
