package com.belsavik.talrovo.sdk.platform.events;

/**
 * Marker for everything that can be sent through the {@link PlatformEventsNotifier}; subscribers
 * choose events by their class.
 */
public interface Event {
}
