/*
 * Answers the shared system-services calls from Android sources: the model and serial from Build,
 * the Android ID from the secure settings, and file checks, reads and stream closing in the app's
 * private file directory through the one held Context.
 */
package com.talrovo.android.platform.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.talrovo.platform.system.ISystemServices;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device's facts and the app's private files (Context.openFileInput), for reading the data
 * that the older app stored.
 */
public class AndroidSystemServices implements ISystemServices {

	private final Context context;

	public AndroidSystemServices(final Context context) {
		this.context = context;
	}

	@Override
	public String getDeviceModel() {
		return Build.MODEL;
	}

	@Override
	public String getUniqueId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	@SuppressWarnings("deprecation")
	public String getDeviceId() {
		return Build.SERIAL;
	}

	@Override
	public boolean doesFileExist(final String filename) {
		// getFileStreamPath resolves the name in the same directory that openFileInput reads, so a
		// true answer here means getInputStreamForStorage looks for that same file.
		return context.getFileStreamPath(filename).exists();
	}

	@Override
	public InputStream getInputStreamForStorage(final String filename) throws Exception {
		return context.openFileInput(filename);
	}

	@Override
	public void closeStream(final InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// Closing is all that is asked.
			}
		}
	}
}
