package com.talrovo.platform.crypto;

import com.talrovo.platform.system.IEntropyGatherer;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.encryptme.EncryptMERSA;

import java.util.Vector;

/**
 * aesEncryptAndPrependKey returns this layout: a zero byte, a 32-byte AES key, a 4-byte big-endian
 * input length, the input, random padding and an 8-byte CMAC. Everything after the key is AES-CFB
 * encrypted.
 */
public class EncryptionManager {
	private static final int RSA_BLOCK_BYTE_COUNT = 128;
	private static final int AES_BLOCK_BYTE_COUNT = 16;
	private static final int AES_KEY_BYTE_COUNT = 32;
	private static final int MESSAGE_LENGTH_BYTE_COUNT = 4;
	private static final int CMAC_SIZE = 8;

	/**
	 * 1 + 32 + 4 = 37 is where the message starts: past the leading zero byte, the key and the
	 * length.
	 */
	static final int AES_DATA_START_INDEX_WITH_PREPENDED_KEY = 1 + AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT;
	private static final String AES_DECRYPTION_FAILED_MESSAGE =  "Incorrectly decrypted msgLength"; 
	private final EncryptMERSA RNGRSA;
	private final EncryptME RNG;
	private final IEntropyGatherer entropyGatherer;
	
	/**
	 * @param rsaKeyBytes A byte array containing an RSA public key used to encrypt the blob.
	 */
	EncryptionManager(final byte[] rsaKeyBytes, final IEntropyGatherer entropyGatherer) {
		this.entropyGatherer = entropyGatherer;
		RNGRSA = EncryptMERSA.loadRsaKeyFromByteArray(rsaKeyBytes);
		// This instance is used only to produce random keys. It is stirred with hardware entropy
		// on every key request.
		RNG = EncryptMEFactory.getEncryptME(false);
		//Aes Init - used for random number generation
		RNG.aesInit(null, null);
	}
	
	/** Generate an AES encrypted and RSA encrypted byte array using the given byte array and type. 
	 * @param input
	 * @param rnd
	 * @return
	 */
	public byte[] rsaAndAesEncrypt(final byte[] input, final EncryptME rnd) {
		final byte[] encrypted = aesEncryptAndPrependKey(generateRandomAESKey(), input, rnd);
		// The array returned is the one passed to rsa at offset 0; no new array is made here.
		RNGRSA.rsa(encrypted, 0);
		return encrypted;
	}
	
	/** Generate a random AES key of 32 bytes
	 * @return
	 */
	public final byte[] generateRandomAESKey(){
		//hardware entropy
		final Vector hardwareEntropySources = entropyGatherer.getEntropyVector();

		//Stir Rand with each hardware value
		for(int i = 0; i < hardwareEntropySources.size(); i++)
		{
			// Every entropy element must be a byte[], or the cast throws ClassCastException.
			final byte[] element = (byte[])hardwareEntropySources.elementAt(i);
			RNG.stirRand(element);
		}
		//Get the 256 bit key.
		final byte key[] = new byte[AES_KEY_BYTE_COUNT];
		// Only the first three bytes are redrawn until at least one of them is nonzero. The other
		// 29 bytes are kept.
		RNG.nextRand(key, 0, key.length);

		// key cannot start with 0s
		while (key[0] == 0 && key[1] == 0 && key[2] == 0) {
			// regenerate the first bytes until it does not start with 0s
			RNG.nextRand(key, 0, 3);
		}
		return key;
	}
	
	/** Use an AES given key to encrypt the given input. This method will pre-pad the byte array with the key
	 * @param key
	 * @param input
	 * @param aes
	 * @return
	 */
	public final byte[] aesEncryptAndPrependKey(final byte[] key, final byte[] input, final EncryptME aes){
		final int inputLength = input.length;
		// Example: a 10-byte input gives 32 + 4 + 10 = 46, and 46 + 8 = 54 is under 128, so
		// padding is 74 and the final array is 128 bytes. A 100-byte input gives 136 + 8 = 144, so
		// padding is 16 - 0 = 16 and the array is 160 bytes. An already aligned size still gains a
		// full block.
		int totalEncryptedBytes = AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT + inputLength;
		
		// Add bytes to the input blob so that the total size is either 128 bytes (a fixed size for RSA), or 16 bytes (what the AES algorithm
		// expects) - add an extra block if it's already over 128 bytes.
		final int paddingBytes =
				(totalEncryptedBytes + CMAC_SIZE < RSA_BLOCK_BYTE_COUNT) ?
						RSA_BLOCK_BYTE_COUNT - (totalEncryptedBytes + CMAC_SIZE) :
						AES_BLOCK_BYTE_COUNT - ((totalEncryptedBytes + CMAC_SIZE) % AES_BLOCK_BYTE_COUNT);
		
		totalEncryptedBytes += paddingBytes;
		// The total is a multiple of 16, and so is the 32-byte key. This lets the region after the
		// key split into whole AES blocks: 96 bytes (6 blocks) in the 128-byte case.
		final int totalEncryptedBytesWithCMAC = totalEncryptedBytes + CMAC_SIZE; 
		
		final byte encrypted[] = new byte[totalEncryptedBytesWithCMAC];

		System.arraycopy(key, 0, encrypted, 0, AES_KEY_BYTE_COUNT);
		// the message length
		System.arraycopy(byteArrayFromInteger(inputLength), 0, encrypted, AES_KEY_BYTE_COUNT, MESSAGE_LENGTH_BYTE_COUNT);
		
		// the message
		System.arraycopy(input, 0, encrypted, AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT, inputLength);
		// the padding
		final byte[] bytes = entropyGatherer.getRandomBytes(paddingBytes);
		System.arraycopy(bytes, 0, encrypted, AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT + inputLength, paddingBytes);
		
		//Aes Init
		aes.aesInit(key, null);

		//Encrypt
		aes.aesCFBWithCMAC(true, encrypted, AES_KEY_BYTE_COUNT,(encrypted.length-AES_KEY_BYTE_COUNT)>>4);
		
		// Offsets that count the prepended key start at 1 because of this zero byte.
		final byte[] encryptedPrependZero = new byte[encrypted.length + 1];
		encryptedPrependZero[0] = 0;
		System.arraycopy(encrypted, 0, encryptedPrependZero, 1, encrypted.length);
		return encryptedPrependZero;
	}
	
	/** Use AES to decrypt the given input without the prepended key.
	 * @param input
	 * @param aes
	 * @return
	 * @throws Exception
	 */
	final public byte[] aesDecrypt(final byte[] input, final EncryptME aes) throws Exception {
		// Decrypts the whole input in place. The caller's array is changed even when the length
		// check below throws.
		final int msgLength = aesDecryptInPlaceAndGetLength(input, 0, input.length, aes);
		
		final int inLen = input.length - MESSAGE_LENGTH_BYTE_COUNT;
		// The length must be between 1 and input.length - 4. An empty message is rejected.
		if (msgLength < 1 || msgLength > inLen) {
			throw new Exception(AES_DECRYPTION_FAILED_MESSAGE+"(" + msgLength + ")");
		}
		
		final byte[] structMsg = new byte[msgLength];
		System.arraycopy(input, MESSAGE_LENGTH_BYTE_COUNT, structMsg, 0, msgLength);
		
		return structMsg;
	}

	/**
	 * It contains just the business of decryption, returning the decrypted answer
	 * inPlace in the given input array, at the offset indicated, and returning
	 * its length.
	 *
	 * @param input byte array to operate on
	 * @param offset offset to start the decryption
	 * @param length length of block to decrypt
	 * @param aes
	 *
	 * @return length of the decrypted message
	 */
	public int aesDecryptInPlaceAndGetLength(final byte[] input, final int offset, final int length, final EncryptME aes) {
		// Plain CFB decryption; the CMAC is not checked here. The first four decrypted bytes are
		// read as the big-endian message length.
		aes.aesCFB(false, input, offset, length);
		final int msgLength = integerFromByteArray(input, offset);
		return msgLength;
	}
	
	/** Use AES to decrypt the given EncryptedByteBlob
	 * @param input
	 * @return
	 * @throws Exception
	 */
	final int aesDecryptInPlaceWithPrependedKey(final byte[] input) throws Exception {
		final EncryptME aes = EncryptMEFactory.getEncryptME(false);
		// Aes Init - for decryption only
		aes.aesInit(extractPrependedAesKey(input), null);

		// Decryption starts at index 33, past the zero byte and the key, so the message itself
		// begins at AES_DATA_START_INDEX_WITH_PREPENDED_KEY.
		return aesDecryptInPlaceAndGetLength(input, 1 + AES_KEY_BYTE_COUNT, input.length - (1 + AES_KEY_BYTE_COUNT), aes);

	}

	private byte[] extractPrependedAesKey(final byte[] encrypted) {
		final byte[] key = new byte[AES_KEY_BYTE_COUNT];
		System.arraycopy(encrypted, 1, key, 0, key.length);
		return key;
	}
	
	/** This method converts byte array to integer.
	 * @param data
	 * @param startLoc
	 * @return
	 */
	public int integerFromByteArray(final byte[] data, final int startLoc) {
		// Big-endian: bytes 00 00 01 02 give 258. At least four bytes must exist from startLoc.
		return ((data[startLoc+0] & 0xFF) << 24) | ((data[startLoc+1] & 0xFF) << 16) | ((data[startLoc+2] & 0xFF) << 8) | (data[startLoc+3] & 0xFF);
	}
	
	/** This method converts int to byte array.
	 * @param l
	 * @return
	 */
	public byte[] byteArrayFromInteger(final int l) {
		// Inverse of integerFromByteArray: 258 gives {0, 0, 1, 2}.
		final byte[] bytes = new byte[4];
		bytes[0] = (byte) ((l >> 24) & 0xFF);
        bytes[1] = (byte) ((l >> 16) & 0xFF);
        bytes[2] = (byte) ((l >> 8) & 0xFF);
        bytes[3] = (byte) (l & 0xFF);
		return bytes;
	}

}
