/*
 * Each call returns a fresh Vector of six byte arrays: five eight-byte readings of the wall and
 * monotonic clocks, free heap and process id, then 32 bytes from the one SecureRandom that also
 * serves getRandomBytes.
 */
package com.talrovo.android.platform.system;

import android.os.Process;
import android.os.SystemClock;

import com.talrovo.platform.system.IEntropyGatherer;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * Entropy from the device's clocks, process and memory state, and its secure random source.
 */
public class EntropyGatherer implements IEntropyGatherer {

	private static final int SECURE_RANDOM_ENTROPY_BYTE_COUNT = 32;

	private final SecureRandom secureRandom = new SecureRandom();

	@Override
	public Vector getEntropyVector() {
		final Vector<byte[]> entropy = new Vector<>();
		entropy.addElement(longBytes(System.nanoTime()));
		entropy.addElement(longBytes(System.currentTimeMillis()));
		entropy.addElement(longBytes(SystemClock.elapsedRealtime()));
		entropy.addElement(longBytes(Runtime.getRuntime().freeMemory()));
		// myPid is an int widened to long, so it also fills eight bytes.
		entropy.addElement(longBytes(Process.myPid()));
		entropy.addElement(getRandomBytes(SECURE_RANDOM_ENTROPY_BYTE_COUNT));
		return entropy;
	}

	@Override
	public byte[] getRandomBytes(final int count) {
		final byte[] bytes = new byte[count];
		secureRandom.nextBytes(bytes);
		return bytes;
	}

	private static byte[] longBytes(final long value) {
		// ByteBuffer is big-endian by default, so a value of 1 becomes seven zero bytes then 0x01.
		return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
	}
}
