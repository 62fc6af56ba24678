package com.belsavik.talrovo.sdk.helpers.comparators;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * The module for shared comparators. The jobs sort tickets through the strategies of the ticket
 * filter package, so there is no shared comparator to register.
 */
public class ComparatorsModule implements Module {

    /**
     * Registers nothing, so no comparator can be looked up from this module.
     */
    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
    }
}
