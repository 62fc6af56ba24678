package com.talrovo.cordova.usecases.storage;

import com.talrovo.cordova.SdkMigrationHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

/**
 * Puts one of the older app's own values into the SDK's storage under the same key, where the
 * storage actions read it. The value is taken from the helper at once, so the helper may clear
 * the older app's files while the save runs. Init has already answered by then, so nothing is
 * told of the outcome.
 */
public class MigrateStoredDataUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    private final String key;
    private final SdkMigrationHelper sdkMigrationHelper;

    public MigrateStoredDataUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, String key,
                                    SdkMigrationHelper sdkMigrationHelper) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.key = key;
        this.sdkMigrationHelper = sdkMigrationHelper;
    }

    @Override
    public void execute() {
        final byte[] value = sdkMigrationHelper.getStoredValue(key);
        // With nothing to move, no save is started, so a value the SDK already holds under this
        // key is left as it is.
        if (value == null) {
            // The older app kept nothing under this key.
            return;
        }
        // The result is dropped. A failed save is never reported, and the key then stays absent
        // from the SDK's storage, so storageGetData answers the storage error for it.
        useCaseExecutor.execute(() -> sdkInstance.getStorageUseCases().saveData(key, value), result -> {
        });
    }
}
