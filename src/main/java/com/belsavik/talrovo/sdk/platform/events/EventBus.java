package com.belsavik.talrovo.sdk.platform.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

/**
 * Delivers events to the callbacks subscribed to their exact class, on the thread that sends the
 * event and in the order the callbacks subscribed. Subscribers that touch views switch threads
 * themselves.
 */
public class EventBus implements PlatformEventsNotifier {

    /**
     * Copy-on-write lets a callback subscribe or cancel while notify is looping. The loop walks
     * the snapshot taken when it began, so such changes apply from the next event.
     */
    private final List<Registration<?>> registrations = new CopyOnWriteArrayList<>();

    @Nonnull
    public <T extends Event> Subscription subscribe(
            @Nonnull final Class<T> eventClass,
            @Nonnull final EventCallback<T> callback) {
        final Registration<T> registration = new Registration<>(eventClass, callback);
        registrations.add(registration);
        // Registration keeps identity equality, so this removes exactly this registration even if
        // the same callback subscribed twice. Removing it again finds nothing.
        return new Subscription(() -> registrations.remove(registration));
    }

    @Override
    public void notify(@Nonnull final Event event) {
        for (final Registration<?> registration : registrations) {
            // The class must match exactly, so a callback subscribed to a supertype receives
            // nothing.
            if (registration.eventClass == event.getClass()) {
                registration.deliver(event);
            }
        }
    }

    private static final class Registration<T extends Event> {
        private final Class<T> eventClass;
        private final EventCallback<T> callback;

        private Registration(final Class<T> eventClass, final EventCallback<T> callback) {
            this.eventClass = eventClass;
            this.callback = callback;
        }

        private void deliver(final Event event) {
            callback.onEvent(eventClass.cast(event));
        }
    }
}
