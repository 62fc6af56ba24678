/*
 * Checks HttpErrorMapper built for domain "stored_value" with one server-code mapping. An
 * HttpError carrying a mapped server code, even when wrapped inside another Error, becomes that
 * domain and code. Any other failure becomes code 200 in the same domain, and the original failure
 * is always kept as the underlying error.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;

import org.junit.Test;

public class HttpErrorMapperTest {

    private final HttpErrorMapper mapper = new HttpErrorMapper.Builder("stored_value")
            .addErrorMapping("SVA_ALTERED", 154)
            .build();

    @Test
    public void aServerErrorCodeWithAMappingBecomesItsCodeWhereverItSitsInTheChain() {
        // The HttpError sits one level down, under a generic error, so the mapper must search the
        // chain rather than look only at the top error.
        final Error failure = new Error("purchase", 900, "Unexpected error.",
                new HttpError(409, "SVA_ALTERED"));

        final Error mapped = mapper.mapError(failure);

        assertEquals("stored_value", mapped.getDomain());
        assertEquals(Integer.valueOf(154), mapped.getCode());
        assertSame(failure, mapped.getUnderlyingError());
    }

    @Test
    public void anyOtherFailureBecomesAnUnderlyingNetworkError() {
        final Error unknownCode = new HttpError(409, "SVA_INSUFFICIENT_FUNDS");
        final Error notHttp = new Error("network.connectivity", 100, "refused");

        for (Error failure : new Error[]{unknownCode, notHttp}) {
            final Error mapped = mapper.mapError(failure);
            assertEquals("stored_value", mapped.getDomain());
            // 200 is the mapper's code for anything it has no mapping for: an unmapped server code
            // and a non-HTTP error end up the same here.
            assertEquals(Integer.valueOf(200), mapped.getCode());
            assertSame(failure, mapped.getUnderlyingError());
        }
    }
}
