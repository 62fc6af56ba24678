/*
 * Maps a pair of class and optional tag to one registered object. Modules fill the locator by
 * calling addService, and get later looks objects up by the same class and tag. A key can be
 * registered only once; a repeat or a missing key throws ServiceLocatorException. Modules are
 * applied in list order, so a module can only get services that earlier modules or earlier calls
 * have added.
 */
package com.belsavik.talrovo.sdk.service_locator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ServiceLocator {

    /**
     * The key is the binding of class and tag; a null tag is a key separate from every named tag.
     */
    @Nonnull
    private final Map<Binding<?>, Object> bindingToObjectMap;

    protected ServiceLocator() {
        bindingToObjectMap = new HashMap<>();
    }

    protected ServiceLocator(@Nonnull final ServiceLocator serviceLocator) {
        // Copies the entries into a new map, so later registrations on either locator do not show
        // in the other, while the service objects themselves are shared.
        this.bindingToObjectMap = new HashMap<>(serviceLocator.bindingToObjectMap);
    }

    protected void addModules(@Nonnull final List<Module> modules)
            throws ServiceLocatorException {
        // Processing stops at the first module that throws, and services added by earlier modules
        // stay registered.
        for (final Module module : modules) {
            addModule(module);
        }
    }

    protected void addModule(@Nonnull final Module module)
            throws ServiceLocatorException {
        module.populateDependencies(this);
    }

    public <T> void addService(@Nonnull final T service)
            throws ServiceLocatorException {
        // The binding uses the runtime class, so a service added this way cannot be found by an
        // interface or superclass type; for example, an ArrayList added here makes get(List.class)
        // throw.
        addService(service, (Class<T>) service.getClass());
    }

    public <T> void addService(@Nonnull final T service,
                               @Nonnull final String tag)
            throws ServiceLocatorException {
        addService(service, (Class<T>) service.getClass(), tag);
    }

    public <T> void addService(@Nonnull final T service,
                               @Nonnull final Class<T> type)
            throws ServiceLocatorException {
        addService(service, type, null);
    }

    public <T> void addService(
            @Nonnull final T service,
            @Nonnull final Class<T> type,
            @Nullable final String tag
    ) throws ServiceLocatorException {
        // The duplicate check runs before insertion, so the first registration for a class and tag
        // is kept.
        if (contains(type, tag)) {
            throw new ServiceLocatorException(
                    getClass().getName()
                            + ": There is already a dependency registered"
                            + " with type " + type.getName()
                            + " and tag " + (tag == null ? "null" : "'"
                            + tag + "'") + "."
            );
        }
        Binding<?> binding = new Binding<>(type, tag);
        bindingToObjectMap.put(binding, service);
    }

    @Nonnull
    public <T> T get(
            @Nonnull final Class<T> type
    ) throws ServiceLocatorException {
        return get(type, null);
    }

    @Nonnull
    public <T> T get(
            @Nonnull final Class<T> type,
            @Nullable final String tag
    ) throws ServiceLocatorException {
        // A fresh binding is built for lookup, so it matches only when it equals the binding used
        // when the service was stored.
        Binding<?> binding = new Binding<>(type, tag);
        if (!bindingToObjectMap.containsKey(binding)) {
            throw new ServiceLocatorException("Could not find dependency registered"
                    + " with type " + type.getName()
                    + " and tag " + (tag == null ? "null" : "'"
                    + tag + "'") + "."
            );
        }
        // The cast is unchecked, but it holds for bindings made by the overloads that take a
        // Class<T>, which store a T under that class.
        return (T) bindingToObjectMap.get(binding);
    }

    public <T> boolean contains(
            @Nonnull final Class<T> type
    ) {
        return contains(type, null);
    }

    public <T> boolean contains(
            @Nonnull final Class<T> type,
            @Nullable final String tag
    ) {
        final Binding<?> binding = new Binding<>(type, tag);
        return bindingToObjectMap.containsKey(binding);
    }
}
