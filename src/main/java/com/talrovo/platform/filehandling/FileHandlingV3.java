/*
 * Reads a stored file, checks its layout and checksum, decrypts it with a key stored inside the
 * file, and returns the payload only when its embedded environment string matches the device.
 * readEncryptedOnCurrentThread checks that the file exists, loads all its bytes through the system
 * services, then passes them to readEncryptedBytes_V3, which parses the header and hands the
 * ciphertext to EncryptionManager.aesDecrypt. extractRealFileFromDecryptedBytes then splits the
 * plaintext into a length-prefixed environment string and a length-prefixed payload. Each
 * malformed field raises an exception carrying a short code, and the later checks add the file
 * name.
 */
package com.talrovo.platform.filehandling;

import com.talrovo.platform.crypto.EncryptionManager;
import com.talrovo.platform.system.BaseDeviceIdentificationService;
import com.talrovo.platform.system.ISystemServices;
import com.talrovo.utils.FletchersChecksum;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandlingV3 {

	static final short FILE_OBFUSCATION_VERSION = 3;
	static final String JSON_ERROR_MESSAGE_READ_CHECKSUM =  "R chk";
	static final String JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_ENV = "R illenv ";
	static final String JSON_ERROR_MESSAGE_READ_SUSPICIOUS_ACTIVITY = "R SAS ";
	static final String JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_DATA = "R illdata ";
	protected ISystemServices systemServices;
	/**
	 * Number of leading bytes skipped before the first length byte.
	 */
	protected static final long SIZE_OF_VERSION_NUMBER = 2L;
	private EncryptionManager encryptionManager;
	private BaseDeviceIdentificationService deviceIdentificationService;

	public FileHandlingV3(final ISystemServices systemServices, final BaseDeviceIdentificationService deviceIdentificationService, final EncryptionManager encryptionManager) {
		this.systemServices = systemServices;
		this.deviceIdentificationService = deviceIdentificationService;
		this.encryptionManager = encryptionManager;
	}

	/**
	 * Reads and decrypts the given file, or returns null if it does not exist. Do not call this method on the ui thread.
	 */
	public byte[] readEncryptedOnCurrentThread(final String filename) throws Exception {
		byte[] decryptedData = null;
		// A missing file returns null without reading; an unreadable one yields null bytes, which
		// readEncryptedBytes_V3 rejects with F0.
		if (systemServices.doesFileExist(filename)) {
			final byte[] fileAsBytes = readFileFromSystemServices(filename);
			decryptedData = readEncryptedBytes_V3(filename, fileAsBytes);
		}
		return decryptedData;
	}

	byte[] readEncryptedBytes_V3(final String filename, final byte[] fileInputStreamBytes) throws Exception {
		if (fileInputStreamBytes == null || fileInputStreamBytes.length == 0) {
			throw new IOException("F0");
		}

		final byte[] keyWrapper = new byte[32];

		final ByteArrayInputStream fileInputStream = new ByteArrayInputStream(fileInputStreamBytes);
		fileInputStream.skip(SIZE_OF_VERSION_NUMBER);

		// This single length byte (0-255) says how many bytes to skip before the 32 key bytes.
		int keySize = readByteFromStream(fileInputStream, "F1");
		fileInputStream.skip(keySize);

		int readKeySize = fileInputStream.read(keyWrapper, 0, keyWrapper.length);
		if (readKeySize == -1) {
			throw new IOException("F2");
		}

		keySize = readByteFromStream(fileInputStream, "F3");
		fileInputStream.skip(keySize);
		final byte checksumLow = (byte) readByteFromStream(fileInputStream, "F4");

		final int arrayLength = fileInputStream.available();
		if (arrayLength == 0) {
			throw new IOException("F5");
		}
		// The last remaining byte is the high checksum byte, so content takes all but one; e.g. 50
		// bytes left gives 49 bytes of ciphertext.
		final byte[] content = new byte[arrayLength - 1];

		if (fileInputStream.read(content, 0, content.length) == -1) {
			throw new IOException("F6");
		}

		final byte checksumHigh = (byte) readByteFromStream(fileInputStream, "F7");

		final byte[] checksumBytes = FletchersChecksum.checksum(content);
		// Checksum byte 0 must match the trailing byte, and byte 1 must match the byte read just
		// before the ciphertext.
		if (checksumBytes[0] != checksumHigh || checksumBytes[1] != checksumLow) {
			throw new IOException(FileHandlingV3.JSON_ERROR_MESSAGE_READ_CHECKSUM + 3);
		}

		final EncryptME rnd = EncryptMEFactory.getEncryptME(false);
		// The AES key is stored in the file itself.
		final byte[] aesKey = keyWrapper;

		//Aes Init - for decryption only
		rnd.aesInit(aesKey, null);

		final byte[] decyptedData = encryptionManager.aesDecrypt(content, rnd);

		// aesDecrypt has already removed its own 4-byte length prefix, so this plaintext starts
		// with the 2-byte environment length.
		return decyptedData == null ? decyptedData : extractRealFileFromDecryptedBytes(filename, decyptedData);
	}

	byte[] extractRealFileFromDecryptedBytes(final String filename, final byte[] decyptedData) throws Exception {
		// Big-endian 2-byte environment length; e.g. bytes 0x00 0x03 give 3, so the environment
		// occupies indices 2-4, the 3-byte payload length 5-7, and the payload starts at index 8.
		final int envLength = ((decyptedData[0] & 0xFF) << 8) | (decyptedData[1] & 0xFF);

		if (envLength > decyptedData.length - 5) {
			throw new Exception(JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_ENV+filename);
		} else {
			final StringBuilder env = new StringBuilder(envLength);
			for (int n = 2; n < envLength + 2; ++n) {
				// Each byte becomes one char directly, so the environment is compared as
				// single-byte text.
				env.append((char) decyptedData[n]);
			}
			if (!deviceIdentificationService.checkEnvironmentIsSame(env.toString())) {
				throw new Exception(JSON_ERROR_MESSAGE_READ_SUSPICIOUS_ACTIVITY +filename);
			}
		}

		// 24-bit big-endian payload length, read from the three bytes right after the environment
		// string.
		final int unencryptedLength =
				((decyptedData[envLength + 2] & 0xFF) << 16) |
						((decyptedData[envLength + 3] & 0xFF) << 8) |
						(decyptedData[envLength + 4] & 0xFF);


		if (unencryptedLength > decyptedData.length - 4 - envLength) {
			throw new Exception(JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_DATA+filename);
		}
		final byte[] result = new byte[unencryptedLength];
		System.arraycopy(decyptedData, 5 + envLength, result, 0, unencryptedLength);

		return result;
	}

	protected int readByteFromStream(final ByteArrayInputStream fileInputStream, final String errorMessage) throws IOException {
		// Returns the byte as 0-255; end of stream becomes an IOException with the caller's code
		// instead of -1.
		final int versionValue = fileInputStream.read();
		if (versionValue == -1) {
			throw new IOException(errorMessage);
		}
		return versionValue;
	}

	protected byte[] readFileFromSystemServices(final String filename) {
		InputStream inputStream = null;
		byte[] inputStreamBytes = null;
		try {
			inputStream = systemServices.getInputStreamForStorage(filename);
			inputStreamBytes = readWholeStream(inputStream);
		} catch (Exception e) {
		} finally {
			systemServices.closeStream(inputStream);
		}
		return inputStreamBytes;
	}

	private byte[] readWholeStream(final InputStream inputStream) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final int size = 10240;
		final byte[] buffer = new byte[size];
		int i = 0;
		// Copies in 10240-byte chunks until read returns -1 at end of stream.
		while( (i=inputStream.read(buffer, 0, size)) != -1 ){
			baos.write(buffer, 0, i);
		}
		return baos.toByteArray();
	}
}
