/*
 * Base for SDK entry classes that fetch services from the ServiceLocator passed at construction,
 * either by class alone or by class plus the name it was registered under.
 */
package com.belsavik.talrovo.sdk.platform;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public abstract class PlatformTalroVoSdk {

    protected final ServiceLocator serviceLocator;

    public PlatformTalroVoSdk(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    protected <T> T getServiceForClass(Class<T> cls) {
        return serviceLocator.get(cls);
    }

    protected <T> T getServiceForClass(Class<T> cls, String name) {
        return serviceLocator.get(cls, name);
    }
}
