/*
 * Checks how BrokerUrlBuilder joins the scheme, hostname, fixed broker prefix, brand id and path,
 * and that build throws when a part is missing.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BrokerUrlBuilderTest {

    /** The scheme's switch on encryption is seen by the stand-in in EdgeUrlsTest. */
    @Test
    public void oneSlashJoinsBrandAndPathAndAMissingPartIsRefused() {
        final String plain = new BrokerUrlBuilder().setEncryption(false).setHostname("localhost:18443")
                .setBrandId("EXAMPLE").setPath("/device/install").build();

        assertEquals("http://localhost:18443/edge/broker/enc/rest/V3.5/EXAMPLE/device/install", plain);
        // The brand id is never set here, so build throws a RuntimeException instead of returning
        // a URL.
        assertThrows(RuntimeException.class,
                () -> new BrokerUrlBuilder().setHostname("localhost:18443").setPath("tokens").build());
    }
}
