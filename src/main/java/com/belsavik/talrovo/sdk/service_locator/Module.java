package com.belsavik.talrovo.sdk.service_locator;

import javax.annotation.Nonnull;

/**
 * A group of services that registers itself on a {@link ServiceLocator}. Modules run in the order
 * they are added, so a module may only get services that earlier modules registered.
 */
public interface Module {

    /**
     * Adds this module's services to the locator; throws ServiceLocatorException when a service
     * it needs is missing or one it adds is already bound.
     */
    void populateDependencies(@Nonnull ServiceLocator serviceLocator);
}
