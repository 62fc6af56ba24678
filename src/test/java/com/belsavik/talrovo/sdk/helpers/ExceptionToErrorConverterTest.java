/*
 * Checks that ExceptionToErrorConverter carries an Error chain through a thrown exception and
 * back, so that domain and code lookups still reach nested errors. It also checks that an
 * IOException caused by an unknown host is marked as a connectivity failure, while other IO
 * failures map to the internal domain.
 */
package com.belsavik.talrovo.sdk.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;

import org.junit.Test;

import java.io.IOException;
import java.net.UnknownHostException;

public class ExceptionToErrorConverterTest {

    private final ExceptionToErrorConverter converter = new ExceptionToErrorConverter();

    @Test
    public void keepsTheErrorChainThroughAThrownExceptionAndFindsCodesDownIt() {
        // Converting to an exception and back, then wrapping the result in a purchase error, gives
        // three levels: purchase, ticket.sync and ticket.access. containsError must match both
        // domain and code, so 104 is found but 105 is not.
        final ConvertedErrorException thrown = converter.convertErrorToException(
                new Error("ticket.sync", 900, new Error("ticket.access", 104, "unreadable")));
        final Error error = PurchaseError.unexpectedError(converter.convertExceptionToError(thrown));

        assertTrue(error.containsError("ticket.access", 104));
        assertFalse(error.containsError("ticket.access", 105));
        assertEquals("purchase", error.getDomain());
        assertEquals("ticket.sync", error.getUnderlyingError().getDomain());
        assertTrue(error.getRecursiveErrorDescription().contains("ticket.access (104): unreadable"));
    }

    @Test
    public void tellsAnUnreachableServerFromOtherFailures() {
        // The unknown host is the cause, not the top exception. The connectivity flag still shows
        // after the error is wrapped as a purchase network error.
        final Error unreachable = converter.convertExceptionToError(
                new IOException("upload failed", new UnknownHostException("localhost")));
        final Error other = converter.convertExceptionToError(new IOException("disk full"));

        assertTrue(PurchaseError.underlyingNetworkError(unreachable).isNetworkConnectivityError());
        assertFalse(other.isNetworkConnectivityError());
        assertEquals("internal", other.getDomain());
    }
}
