package com.talrovo.platform.system;

import java.util.Vector;

/**
 * Sources of entropy for the encryption random number generator, and random bytes.
 */
public interface IEntropyGatherer {

	/**
	 * @return byte[] elements, each read from a different source of entropy on the device.
	 */
	Vector getEntropyVector();

	/**
	 * @return A new array of the given number of random bytes.
	 */
	byte[] getRandomBytes(int count);
}
