/*
 * Builds the list of converters for the account models and hands each one the same
 * JsonConverterUtils instance that was given to the constructor. Every call to provide creates a
 * fresh list of new converter instances, so callers never share the list itself, only the utility
 * object inside the converters. Nested models such as AccountLoginResult, AdditionalInfo, Policy,
 * Entitlement and the entitlement request details get their own converters here, next to the
 * request and response converters that embed them.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides all of the converters for the account models.
 */
public class AccountConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The utility passed here is stored once and reused by every converter that provide creates,
     * so all of them share it.
     */
    public AccountConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Returns a new mutable ArrayList holding 23 converters on each call. Supporting a new account
     * model means adding one line here.
     */
    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();

        converters.add(new PolicyConverter(jsonConverterUtils));
        converters.add(new UserAccountConverter(jsonConverterUtils));
        converters.add(new AdditionalInfoConverter(jsonConverterUtils));
        converters.add(new AccountLoginResultConverter(jsonConverterUtils));
        converters.add(new AccountLoginRequestConverter(jsonConverterUtils));
        converters.add(new AccountLoginResponseConverter(jsonConverterUtils));
        converters.add(new CreateUserAccountRequestConverter(jsonConverterUtils));
        converters.add(new CreateUserAccountResponseConverter(jsonConverterUtils));
        converters.add(new AccountPasswordResetRequestConverter(jsonConverterUtils));
        converters.add(new AccountPasswordChangeRequestConverter(jsonConverterUtils));
        converters.add(new EntitlementConverter(jsonConverterUtils));
        converters.add(new EntitlementResponseConverter(jsonConverterUtils));
        converters.add(new ExternalAccountLoginRequestConverter(jsonConverterUtils));
        converters.add(new ExternalAccountLoginResponseConverter(jsonConverterUtils));
        converters.add(new ProductRestrictionInternalConverter(jsonConverterUtils));
        converters.add(new ProductRestrictionResponseConverter(jsonConverterUtils));
        converters.add(new RewardsMagicLinkResponseConverter(jsonConverterUtils));
        converters.add(new CreateEntitlementRequestDetailsConverter(jsonConverterUtils));
        converters.add(new CreateEntitlementRequestConverter(jsonConverterUtils));
        converters.add(new CreateEntitlementResponseConverter(jsonConverterUtils));
        converters.add(new UpdateEntitlementRequestDetailsConverter(jsonConverterUtils));
        converters.add(new UpdateEntitlementRequestConverter(jsonConverterUtils));
        converters.add(new UpdateEntitlementResponseConverter(jsonConverterUtils));

        return converters;
    }

}
