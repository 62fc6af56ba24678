package com.belsavik.talrovo.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BrokerUrlBuilderTest {

    @Test
    public void theSchemeFollowsEncryptionAndOneSlashJoinsBrandAndPath() {
        final String encrypted = new BrokerUrlBuilder().setHostname("localhost:18443")
                .setBrandId("EXAMPLE").setPath("device/install").build();
        final String plain = new BrokerUrlBuilder().setEncryption(false).setHostname("localhost:18443")
                .setBrandId("EXAMPLE").setPath("/device/install").build();

        assertEquals("https://localhost:18443/edge/broker/enc/rest/V3.5/EXAMPLE/device/install", encrypted);
        assertEquals("http://localhost:18443/edge/broker/enc/rest/V3.5/EXAMPLE/device/install", plain);
    }

    @Test
    public void aMissingPartIsRefused() {
        assertThrows(RuntimeException.class,
                () -> new BrokerUrlBuilder().setHostname("localhost:18443").setPath("tokens").build());
    }
}
