package com.talrovo.cordova.mappers.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belsavik.talrovo.sdk.error.common.ResetError;
import com.belsavik.talrovo.sdk.error.storage.StorageError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An SDK error as JS receives it: each underlying error nested under the one it caused, and the
 * full description telling the whole chain.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorMapperTest {

    @Test
    public void anErrorCarriesItsCausesNestedAndInItsFullDescription() throws Exception {
        final JSONObject json = ErrorMapper.toJson(new ResetError(900, "Unexpected error.",
                new StorageError(StorageError.CODE_DELETE_APP_ID_FAILED, "Deleting the app id failed")));

        assertEquals("reset", json.getString("domain"));
        assertEquals(900, json.getInt("code"));
        assertEquals("reset (900): Unexpected error.\ncaused by storage (106): Deleting the app id failed",
                json.getString("fullDescription"));
        final JSONObject cause = json.getJSONObject("underlyingError");
        assertEquals("storage", cause.getString("domain"));
        assertEquals(106, cause.getInt("code"));
        assertEquals("storage (106): Deleting the app id failed", cause.getString("fullDescription"));
        assertFalse(cause.has("underlyingError"));
    }
}
