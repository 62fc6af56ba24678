/*
 * Subscribes two callbacks by event class through a NotificationService over one EventBus. It then
 * sends events through the bus's PlatformEventsNotifier side and checks that each list gets only
 * events of its own class, and nothing more once its subscription is cancelled.
 */
package com.belsavik.talrovo.sdk.platform.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Subscriptions made through the SDK's notification service, fed by the events notifier that jobs
 * send to.
 */
public class NotificationServiceTest {

    @Test
    public void callbacksGetEventsOfTheirClassUntilCancelled() {
        final EventBus eventBus = new EventBus();
        final NotificationService notificationService = new NotificationService(eventBus);
        final List<Event> sessionEvents = new ArrayList<>();
        final List<Event> barcodeEvents = new ArrayList<>();
        final Subscription sessionSubscription =
                notificationService.subscribe(SessionExpiredEvent.class, sessionEvents::add);
        notificationService.subscribe(BarcodeTokenUpdatedEvent.class, barcodeEvents::add);

        final SessionExpiredEvent expired = new SessionExpiredEvent(null);
        // Sending through the notifier interface reaches the same bus the service subscribed on.
        final PlatformEventsNotifier notifier = eventBus;
        notifier.notify(expired);
        assertEquals(Collections.singletonList(expired), sessionEvents);
        assertEquals(Collections.emptyList(), barcodeEvents);

        sessionSubscription.cancel();
        final BarcodeTokenUpdatedEvent updated = new BarcodeTokenUpdatedEvent(null);
        // Sent after cancel, this second SessionExpiredEvent must not reach sessionEvents, which
        // keeps only the first.
        notifier.notify(new SessionExpiredEvent(null));
        notifier.notify(updated);
        assertEquals(Collections.singletonList(expired), sessionEvents);
        assertEquals(Arrays.asList(updated), barcodeEvents);
    }
}
