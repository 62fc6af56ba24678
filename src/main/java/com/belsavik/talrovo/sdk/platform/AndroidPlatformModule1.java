/*
 * Gives the base module the Android locations and time helpers that it registers. It supplies a
 * path under the app's no-backup files directory and a path under its cache directory. It also
 * supplies one time provider and one timestamp converter, both made in the constructor, so every
 * getter call returns the same two objects.
 */
package com.belsavik.talrovo.sdk.platform;

import android.app.Application;

import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.io.File;

public class AndroidPlatformModule1 extends PlatformModule1 {

    private final Application application;
    private final CurrentTimeProvider currentTimeProvider;
    private final TimestampConverter timestampConverter;

    public AndroidPlatformModule1(Application application) {
        this.application = application;
        currentTimeProvider = new AndroidTimeProvider();
        timestampConverter = new AndroidTimestampConverter();
    }

    @Override
    protected String getPathToTalrovoDirectory() {
        // Only the path is built here, and the folder itself is not created, unlike the cache
        // folder below.
        File noBackupFilesDir = application.getApplicationContext().getNoBackupFilesDir();
        return new File(noBackupFilesDir, Folder.getTalrovoFolderName()).getAbsolutePath();
    }

    @Override
    protected String getPathToTalrovoCacheDirectory() {
        File cacheDir = application.getApplicationContext().getCacheDir();
        File file = new File(cacheDir, Folder.getTalrovoFolderName());
        // mkdir creates only the last folder level, and the cache directory supplies its parent;
        // the path is returned whether the folder was just made or already existed.
        file.mkdir();
        return file.getAbsolutePath();
    }

    @Override
    protected CurrentTimeProvider getCurrentTimeProvider() {
        return currentTimeProvider;
    }

    @Override
    public TimestampConverter getTimestampConverter() {
        return timestampConverter;
    }
}
