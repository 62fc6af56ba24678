package com.talrovo.utils;

/**
 * Fletcher-16 checksum, as stored alongside the app's encrypted files.
 */
public final class FletchersChecksum {

	private FletchersChecksum() {
	}

	/**
	 * @return Two bytes: the high byte (the sum of sums) first, then the low byte (the sum).
	 */
	public static byte[] checksum(final byte[] data) {
		// Empty data gives {0, 0}.
		int sum = 0;
		int sumOfSums = 0;
		for (byte b : data) {
			// Masked to 0..255 because Java bytes are signed, so byte -1 adds 255, not -1.
			sum = (sum + (b & 0xFF)) % 255;
			sumOfSums = (sumOfSums + sum) % 255;
		}
		return new byte[]{(byte) sumOfSums, (byte) sum};
	}
}
