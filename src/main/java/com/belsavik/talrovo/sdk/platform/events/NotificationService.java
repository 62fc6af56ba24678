package com.belsavik.talrovo.sdk.platform.events;

import javax.annotation.Nonnull;

/**
 * The SDK's public entry point for listening to its events, such as {@link LoginEvent} or
 * {@link SessionExpiredEvent}.
 */
public class NotificationService {

    private final EventBus eventBus;

    public NotificationService(@Nonnull final EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Calls the callback for each later event of the given class, until the
     * returned subscription is cancelled.
     */
    @Nonnull
    public <T extends Event> Subscription subscribe(
            @Nonnull final Class<T> eventClass,
            @Nonnull final EventCallback<T> callback) {
        // Delivery matches the exact class, so subscribing to Event itself never receives
        // anything; pass the concrete event class.
        return eventBus.subscribe(eventClass, callback);
    }
}
