/*
 * Checks the JsonConverter that ConvertersModule registers. Models written to JSON and read back
 * must compare equal, and bad text or an unsupported type must raise JSONException. setUp starts
 * from an empty service locator, adds a timestamp converter, populates the converters module into
 * it, and takes the JsonConverter back out.
 */
package com.belsavik.talrovo.sdk.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorLoggerRequestBody;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    private JsonConverter jsonConverter;

    @Before
    public void setUp() {
        final ServiceLocator serviceLocator = new ServiceLocator() { };
        // The locator starts empty, so the timestamp converter is added before the module is
        // populated.
        serviceLocator.addService(new AndroidTimestampConverter(), TimestampConverter.class);
        new ConvertersModule().populateDependencies(serviceLocator);
        jsonConverter = serviceLocator.get(JsonConverter.class);
    }

    @Test
    public void convertsNestedModelsToJsonAndBack() throws JSONException {
        // This is a nested model: a list of errors, each holding an EnvironmentDetails, so
        // conversion is tested on objects inside a list inside an object.
        final ErrorForLogging error = new ErrorForLogging("index", "trace", "json", 900, 1000L,
                "sdk", "reference", new EnvironmentDetails("appId", "1.0", "EXAMPLE", "client",
                "model", "device", "Android", "app", "17.3.0", "Europe/London", "example"));
        final ErrorLoggerRequestBody body = new ErrorLoggerRequestBody(Collections.singletonList(error));

        final ErrorLoggerRequestBody read =
                jsonConverter.convert(jsonConverter.convert(body), ErrorLoggerRequestBody.class);

        // The comparison relies on the models' equals methods. Money is checked as well, as a flat
        // model.
        assertEquals(body.getErrors(), read.getErrors());
        assertEquals(new Money(250, "GBP"),
                jsonConverter.convert(jsonConverter.convert(new Money(250, "GBP")), Money.class));
    }

    @Test
    public void failsOnTextThatIsNotTheModelAndOnModelsWithoutConverter() {
        // The amount is text where a number is expected, so even a well-formed JSON object fails.
        // Plain non-JSON text fails the same way, and so does writing a bare Object.
        assertThrows(JSONException.class,
                () -> jsonConverter.convert("{\"amount\": \"ten\", \"currencyCode\": \"GBP\"}", Money.class));
        assertThrows(JSONException.class, () -> jsonConverter.convert("not json", Money.class));
        assertThrows(JSONException.class, () -> jsonConverter.convert(new Object()));
    }
}
