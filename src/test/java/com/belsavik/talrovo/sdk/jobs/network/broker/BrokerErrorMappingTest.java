/*
 * BrokerErrorMapper turns a list of BrokerError into one Error, where the first entry is on top
 * and the second becomes its underlying error. BrokerHttpErrorMapper then searches that chain for
 * a module-and-code pair it has a mapping for. A match yields the mapping's domain, code and
 * description. No match yields code 200 in the mapper's domain, and in both cases the input error
 * is kept as the underlying error.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * A broker reply's error list becomes an SDK error, which a use case's mapper turns into its own.
 */
public class BrokerErrorMappingTest {

    private final BrokerErrorMapper brokerErrorMapper = new BrokerErrorMapper();
    /**
     * Both mappings share the module "UserServiceError" and differ only by broker code, 11 or 7.
     * The code is therefore part of the key, not just the module.
     */
    private final BrokerHttpErrorMapper loginMapper = new BrokerHttpErrorMapper.Builder("account.login")
            .addErrorMapping("UserServiceError", 11, "account.login", 105, "Username or password is invalid.")
            .addErrorMapping("UserServiceError", 7, "account.login", 106, "User is blocked")
            .build();

    @Test
    public void eachBrokerErrorKeepsModuleAndCodeAndTheRestFollowInOrder() {
        // The second entry has no module and a non-numeric code "x1". It falls back to domain
        // "network.http.broker" with CODE_UNKNOWN, as the checks on the underlying error show.
        final Error error = brokerErrorMapper.mapErrors(Arrays.asList(
                new BrokerError("UserServiceError", "11", "Login failed"),
                new BrokerError(null, "x1", "No module, no numeric code")));

        assertEquals("UserServiceError", error.getDomain());
        assertEquals(Integer.valueOf(11), error.getCode());
        assertEquals("Login failed", error.getDescription());
        assertEquals("network.http.broker", error.getUnderlyingError().getDomain());
        assertEquals(Integer.valueOf(BrokerErrorMapper.CODE_UNKNOWN), error.getUnderlyingError().getCode());
        // An empty list and a null list both give null rather than an error, so callers must treat
        // null as "no error".
        assertNull(brokerErrorMapper.mapErrors(Collections.emptyList()));
        assertNull(brokerErrorMapper.mapErrors(null));
    }

    @Test
    public void aMappedBrokerErrorBecomesTheUseCasesErrorEvenWhenWrapped() {
        final Error blocked = brokerErrorMapper.mapErrors(Collections.singletonList(
                new BrokerError("UserServiceError", "7", "Blocked")));
        // The broker error is put one level under a wrapper. Mapping still finds code 7, giving
        // 106, but the underlying error is the wrapper, not the inner error.
        final Error wrapped = new Error("network.http.broker", 900, "Unexpected error.", blocked);

        final Error mapped = loginMapper.mapError(wrapped);

        assertEquals("account.login", mapped.getDomain());
        assertEquals(Integer.valueOf(106), mapped.getCode());
        assertSame(wrapped, mapped.getUnderlyingError());
    }

    @Test
    public void anUnmappedErrorBecomesAnUnderlyingNetworkErrorOfTheUseCase() {
        // Code 18 has no mapping in loginMapper, so the result is the fallback code 200.
        final Error expired = brokerErrorMapper.mapErrors(Collections.singletonList(
                new BrokerError("UserServiceError", "18", "Session expired")));

        final Error mapped = loginMapper.mapError(expired);

        assertEquals("account.login", mapped.getDomain());
        assertEquals(Integer.valueOf(200), mapped.getCode());
        assertSame(expired, mapped.getUnderlyingError());
    }
}
