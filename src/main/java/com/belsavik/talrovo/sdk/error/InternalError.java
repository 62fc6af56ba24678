/*
 * Builds errors in the fixed "internal" domain with code 100, naming the reporting class in the
 * message.
 */
package com.belsavik.talrovo.sdk.error;

public class InternalError extends Error {
    public static final String DOMAIN_INTERNAL = "internal";
    public static final Integer CODE_INTERNAL_ERROR = 100;

    public InternalError(Class clazz, String message) {
        this(clazz, message, null);
    }

    public InternalError(Class classz, String message, Error cause) {
        // classz must be non-null; for example, class com.x.Foo with message "boom" gives
        // "com.x.Foo: boom".
        super(DOMAIN_INTERNAL, CODE_INTERNAL_ERROR, classz.getName() + ": " + message, cause);
    }
}
