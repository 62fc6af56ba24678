package com.belsavik.talrovo.sdk.platform.events;

import javax.annotation.Nonnull;

/**
 * Sends an event to every callback subscribed to its class.
 */
public interface PlatformEventsNotifier {

    /**
     * An event whose class has no subscribers is dropped without error.
     */
    void notify(@Nonnull Event event);
}
