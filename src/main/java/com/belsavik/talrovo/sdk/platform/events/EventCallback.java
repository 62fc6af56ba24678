package com.belsavik.talrovo.sdk.platform.events;

import javax.annotation.Nonnull;

/**
 * Receives the events of one class that it was subscribed to.
 */
public interface EventCallback<T extends Event> {

    /**
     * This runs on the sending thread, so long work here delays notify's caller.
     */
    void onEvent(@Nonnull T event);
}
