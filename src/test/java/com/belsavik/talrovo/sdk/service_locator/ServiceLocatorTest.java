/*
 * Checks how ServiceLocator keys its services: by a class plus an optional tag, with the
 * one-argument forms keyed on the object's runtime class. Unknown keys and a second registration
 * under a taken key both throw ServiceLocatorException. A Module populating the locator can read
 * what was registered before it.
 */
package com.belsavik.talrovo.sdk.service_locator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ServiceLocatorTest {

    @Test
    public void bindsByTypeAndTagAndModulesSeeEarlierServices() {
        final ServiceLocator serviceLocator = new ServiceLocator() { };
        final ArrayList<String> untagged = new ArrayList<>();
        final ArrayList<String> tagged = new ArrayList<>();
        serviceLocator.addService(untagged, List.class);
        serviceLocator.addService(tagged, List.class, "tag");
        // A later module gets what an earlier one registered, by the same type and tag.
        final Module module = locator -> locator.addService(locator.get(List.class, "tag").size());
        // The module reads the tagged list, whose size is 0, and registers that int, autoboxed,
        // under Integer.class, which the contains check below relies on.
        module.populateDependencies(serviceLocator);

        assertSame(untagged, serviceLocator.get(List.class));
        assertSame(tagged, serviceLocator.get(List.class, "tag"));
        assertTrue(serviceLocator.contains(Integer.class));
        // The runtime class is the key of the short form, not the interface.
        assertFalse(serviceLocator.contains(ArrayList.class));
        // The type is registered, but not with tag other, and that still throws.
        assertThrows(ServiceLocatorException.class, () -> serviceLocator.get(List.class, "other"));
    }

    @Test
    public void refusesASecondServiceForTheSameTypeAndTag() {
        final ServiceLocator serviceLocator = new ServiceLocator() { };
        // Both are keyed on runtime class String, one with tag tag and one with none; they differ
        // only by tag, so both are accepted.
        serviceLocator.addService("first", "tag");
        serviceLocator.addService("untagged");

        // The refused add leaves the first service in place.
        assertThrows(ServiceLocatorException.class, () -> serviceLocator.addService("second", "tag"));
        assertSame("first", serviceLocator.get(String.class, "tag"));
    }
}
