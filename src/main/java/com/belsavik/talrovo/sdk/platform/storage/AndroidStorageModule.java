package com.belsavik.talrovo.sdk.platform.storage;

import android.content.Context;

import com.belsavik.talrovo.sdk.crypto.AESKeyGenerator;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.storage.DeleteOldCachedFilesJob;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.io.File;

public class AndroidStorageModule implements com.belsavik.talrovo.sdk.service_locator.Module {
    private final Context applicationContext;

    public AndroidStorageModule(final Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // The working root sits under the cache directory; getOldPathToTalrovoDirectory points at
        // the files directory, which the migration jobs read from.
        final File rootDirectory = new File(applicationContext.getCacheDir(), Folder.getTalrovoFolderName());
        // If the directory already exists it is left as it is and setup continues.
        rootDirectory.mkdir();
        // The same factory instance goes to StorageVersionIO, MigrateToGcmEncryptionJob and
        // SimpleFileStorage, so all three resolve files against the same cache root.
        final FullyAtomicFile.Factory fileFactory = new FullyAtomicFile.Factory(rootDirectory);
        final DeleteOldCachedFilesJob deleteOldCachedFilesJob = new DeleteOldCachedFilesJob(rootDirectory);
        // StorageVersionIO works on the injected "pathToTalrovoDirectory", not on the cache root
        // made above, so that service must be registered by an earlier module.
        final StorageVersionIO storageVersionIO = new StorageVersionIO(
                serviceLocator.get(String.class, "pathToTalrovoDirectory"),
                fileFactory,
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class)
        );

        // Each call to getOldPathToTalrovoDirectory builds the same path from getFilesDir(), so
        // every migration job reads the same old location.
        final MigrateToTalrovoFolderJob migrateToTalrovoFolderJob = new MigrateToTalrovoFolderJob(
                applicationContext,
                getOldPathToTalrovoDirectory(),
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class),
                storageVersionIO
        );

        final MigrateMasterKeyJob migrateMasterKeyJob = new MigrateMasterKeyJob(
                getOldPathToTalrovoDirectory(),
                serviceLocator.get(PrependBrandFunction.class),
                storageVersionIO,
                serviceLocator.get(StringObfuscator.class)
        );

        final InitVectorGenerator initVectorGenerator = new InitVectorGenerator();

        final MigrateToGcmEncryptionJob migrateToGcmEncryptionJob;

        migrateToGcmEncryptionJob = new MigrateToGcmEncryptionJob(
                getOldPathToTalrovoDirectory(),
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class),
                storageVersionIO,
                fileFactory,
                serviceLocator.get(AESKeyGenerator.Factory.class),
                serviceLocator.get(ErrorLogger.class),
                initVectorGenerator
        );

        final MigrateToNoBackupFolderJob migrateToNoBackupFolderJob = new MigrateToNoBackupFolderJob(
                getOldPathToTalrovoDirectory(),
                serviceLocator.get(String.class, "pathToTalrovoDirectory"),
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class),
                storageVersionIO
        );

        // The jobs are passed in a fixed order: folder move, master key, GCM encryption, then the
        // no-backup folder move.
        final FileStorageMigrationExecutor fileStorageMigrationExecutor = new FileStorageMigrationExecutor(
                migrateToTalrovoFolderJob,
                migrateMasterKeyJob,
                migrateToGcmEncryptionJob,
                migrateToNoBackupFolderJob
        );

        final SimpleFileStorage simpleFileStorage =
                new SimpleFileStorage(fileFactory, fileStorageMigrationExecutor);

        final ObfuscatedFileStorage obfuscatedFileStorage = new ObfuscatedFileStorage(
                simpleFileStorage,
                serviceLocator.get(StringObfuscator.class),
                serviceLocator.get(String.class, "pathToTalrovoDirectory")
        );

        final BrandedFileStorage brandedFileStorage = new BrandedFileStorage(
                obfuscatedFileStorage,
                serviceLocator.get(PrependBrandFunction.class)
        );

        // Each addService call binds the object under its runtime class with a null tag, so
        // callers must ask for the concrete class, and registering a second object of the same
        // class throws ServiceLocatorException.
        serviceLocator.addService(fileFactory);
        serviceLocator.addService(deleteOldCachedFilesJob);
        serviceLocator.addService(storageVersionIO);
        serviceLocator.addService(migrateToTalrovoFolderJob);
        serviceLocator.addService(migrateMasterKeyJob);
        serviceLocator.addService(migrateToGcmEncryptionJob);
        serviceLocator.addService(migrateToNoBackupFolderJob);
        serviceLocator.addService(fileStorageMigrationExecutor);
        serviceLocator.addService(brandedFileStorage);
        serviceLocator.addService(simpleFileStorage);
        serviceLocator.addService(initVectorGenerator);
    }

    /**
     * Returns the absolute path of the talrovo folder inside the app's files directory, the
     * location the migration jobs read from.
     */
    private String getOldPathToTalrovoDirectory() {
        final File filesDirectory = applicationContext.getFilesDir();
        final File rootDirectory = new File(filesDirectory, Folder.getTalrovoFolderName());
        return rootDirectory.getAbsolutePath();
    }
}
