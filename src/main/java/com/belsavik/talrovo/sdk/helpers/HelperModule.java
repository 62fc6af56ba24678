/*
 * Fills the service locator with the SDK's shared helpers: codecs, time-based providers,
 * formatting and validation utilities, an exception converter and a JWT parser. A few instances
 * are kept in locals so the exact objects registered are also injected into the services that
 * depend on them.
 */
package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.jobs.token.JWTTokenParser;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class HelperModule implements Module {
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Held in a local so JWTTokenParser below receives the same decoder instance that the
        // locator hands out.
        final Base64.Decoder base64Decoder = Base64.getDecoder();
        serviceLocator.addService(base64Decoder);
        serviceLocator.addService(Base64.getEncoder());
        serviceLocator.addService(new Base32());
        // Both providers take the CurrentTimeProvider the locator already holds at the moment this
        // module is populated.
        serviceLocator.addService(new CurrentCalendarProvider(serviceLocator.get(CurrentTimeProvider.class)));
        serviceLocator.addService(new CurrentDateProvider(serviceLocator.get(CurrentTimeProvider.class)));

        serviceLocator.addService(Hex.getDecoder());
        serviceLocator.addService(Hex.getEncoder());

        serviceLocator.addService(new LocaleProvider());
        serviceLocator.addService(new LuhnAlgorithm());

        serviceLocator.addService(new SafeConversionUtils());
        serviceLocator.addService(new StreamUtils());
        serviceLocator.addService(new PriceFormatter());

        // Shared with JWTTokenParser so token parsing reports exceptions through the registered
        // converter.
        final ExceptionToErrorConverter exceptionToErrorConverter = new ExceptionToErrorConverter();
        serviceLocator.addService(exceptionToErrorConverter);
        serviceLocator.addService(new JWTTokenParser(base64Decoder, exceptionToErrorConverter));
    }
}
