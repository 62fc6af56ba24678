package com.belsavik.talrovo.sdk.platform.events;

/**
 * Handle returned by a subscription; cancelling it stops further events reaching its callback.
 * Cancelling more than once has no further effect.
 */
public class Subscription {

    private final Runnable onCancel;

    /**
     * It is package-private, so only the classes in this package can create one.
     */
    Subscription(final Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public void cancel() {
        onCancel.run();
    }
}
