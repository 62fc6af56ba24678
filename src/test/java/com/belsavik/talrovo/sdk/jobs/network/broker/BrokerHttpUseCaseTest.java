package com.belsavik.talrovo.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import org.junit.Test;

import java.util.List;

/**
 * executeBrokerRequest refuses, before anything is sent (there is no broker job here to send
 * with), an app without the retail-access entitlement and a method that is not an HTTP method.
 */
public class BrokerHttpUseCaseTest {

    @Test
    public void aRequestWithoutRetailAccessOrWithAnUnknownMethodIsRefusedBeforeItIsSent() {
        // "ticket-activation" is granted but "retail-access" is not, and that alone refuses the
        // request.
        final Error noRetailAccess = new BrokerHttpUseCase(
                new ApiEntitlements(List.of("ticket-activation"), false, false),
                null, "POST", "notes", "{}").execute().getFailure();
        // The entitlement is present here, so the method "FETCH" is the only possible reason for
        // refusal.
        final Error unknownMethod = new BrokerHttpUseCase(
                new ApiEntitlements(List.of("retail-access"), false, false),
                null, "FETCH", "notes", "{}").execute().getFailure();

        // Both refusals share the broker domain and differ only by code.
        assertEquals(BrokerHttpError.DOMAIN_BROKER, noRetailAccess.getDomain());
        assertEquals(BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED, noRetailAccess.getCode());
        assertEquals(BrokerHttpError.DOMAIN_BROKER, unknownMethod.getDomain());
        assertEquals(BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD, unknownMethod.getCode());
    }
}
