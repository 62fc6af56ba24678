package com.talrovo.platform.system;

import java.io.InputStream;

/**
 * The device facts and the file access that the stored data of the app is read with.
 */
public interface ISystemServices {

	String getDeviceModel();

	String getUniqueId();

	String getDeviceId();

	boolean doesFileExist(String filename);

	/**
	 * Opens a file of the app's private storage for reading.
	 */
	InputStream getInputStreamForStorage(String filename) throws Exception;

	/**
	 * Closes the stream, ignoring a null stream and any failure to close.
	 */
	void closeStream(InputStream inputStream);
}
