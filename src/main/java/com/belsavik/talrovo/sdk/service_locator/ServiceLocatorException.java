package com.belsavik.talrovo.sdk.service_locator;

/**
 * Thrown when a service is looked up that was never registered, or registered twice under the same
 * type and tag. It is unchecked: either case is a wiring fault found while the SDK starts.
 */
public class ServiceLocatorException extends RuntimeException {

    /**
     * Carries only the message naming the fault, with no cause.
     */
    public ServiceLocatorException(final String message) {
        super(message);
    }
}
