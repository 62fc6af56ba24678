/*
 * Checks how AndroidTalroVoSdkBuilder reads configurations: the shipped UAT asset parses to the
 * expected fields, and a configuration missing its hostname is refused both when it is given and
 * again when build is called without one.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AndroidTalroVoSdkBuilderTest {

    private static final String UAT_CONFIG =
            "public/assets/configuration/uat.EXAMPLE.config.justrideconfig";

    @Test
    public void readsTheShippedConfigurationAsset() throws IOException {
        // readConfiguration is called directly, so parsing is tested without building an SDK.
        final SdkConfiguration configuration = AndroidTalroVoSdkBuilder.readConfiguration(
                RuntimeEnvironment.getApplication().getAssets().open(UAT_CONFIG));

        assertEquals("EXAMPLE", configuration.getBrandId());
        assertEquals("UAT", configuration.getEnvironment());
        assertEquals("localhost:18443", configuration.getHostname());
        assertEquals("Europe/London", configuration.getTimeZone());
        assertTrue(configuration.getApiEntitlements().contains("all"));
    }

    @Test
    public void rejectsAConfigurationWithoutARequiredFieldAndABuildWithoutOne() {
        final String withoutHostname = "{\"brandId\": \"EXAMPLE\", \"environment\": \"UAT\"}";
        final AndroidTalroVoSdkBuilder builder = new AndroidTalroVoSdkBuilder(false)
                .application(RuntimeEnvironment.getApplication());

        // The builder refuses the configuration at once instead of storing it, and the message
        // names the missing field.
        final TalroVoSdkException exception = assertThrows(TalroVoSdkException.class,
                () -> builder.configuration(new ByteArrayInputStream(
                        withoutHostname.getBytes(StandardCharsets.UTF_8))));
        assertTrue(exception.getMessage().contains("hostname"));
        // After the refused configuration the builder holds none, so build fails as well.
        assertThrows(TalroVoSdkException.class, builder::build);
    }
}
