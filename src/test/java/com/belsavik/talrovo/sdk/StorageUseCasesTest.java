package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.error.storage.StorageError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * The guest data use cases of an SDK built from the example configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUseCasesTest {

    @Test
    public void dataIsSavedReadAndDeletedByKey() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final StorageUseCases storage = AndroidTalroVoSdk.builder(false)
                .application(application)
                .configuration(application.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build()
                .getStorageUseCases();
        final byte[] data = "saved by the app".getBytes(StandardCharsets.UTF_8);

        assertFalse(storage.saveData("notes", data).hasFailed());
        assertArrayEquals(data, storage.getData("notes").getResponse());
        assertFalse(storage.deleteData("notes").hasFailed());

        final UseCaseResult<byte[]> deleted = storage.getData("notes");
        assertTrue(deleted.hasFailed());
        assertEquals(StorageError.CODE_NO_DATA_FOR_KEY, deleted.getError().getCode());
        assertEquals(StorageError.CODE_EMPTY_KEY_SAVE, storage.saveData("", data).getError().getCode());
    }
}
