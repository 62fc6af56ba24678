package com.belsavik.talrovo.sdk.helpers;

/**
 * Base32 encode/decode routines as per RFC 3548, without validation of the input.
 */
public class Base32 {
    // The Base32 alphabet as per RFC 3548.
    private static final String BASE_32_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private static final int[] BASE_32_LOOKUP =
            {255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1, 2,
                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                    25, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
                    14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255,};


    /**
     * Return the base-32 encoded form of the given input.
     *
     * @param data The data we wish to encode in base 32.
     * @return The base-32 encoded string for the input.
     */
    public String encode(final byte[] data) {
        // Capacity is a generous estimate: each 5 bits of input yield one output character, and no
        // '=' padding is added.
        StringBuilder sb = new StringBuilder((data.length + 7) * 8 / 5);
        int i = 0;
        int index = 0;
        // index is the bit offset, 0 to 7, inside data[i] where the next 5-bit digit starts.
        for (int digit, currByte, nextByte; i < data.length;) {
            /*
             * imagine the bits of a7 a6 a5 a4 a3 a2 a1 a0 will retrieve the leftmost b=8-idx bits
             * of the byte for the current digit erase the leftmost idx bits of the byte
             */
            currByte = (data[i] >= 0) ? data[i] : (data[i] + 256); // unsign

            // An offset of 4 to 7 leaves fewer than 5 bits in this byte, so the digit must borrow
            // from the next byte, or zeros past the end.
            if (index > 3) { // these 5 bits cross the byte boundary: take the these bits from the
                             // 1st byte; remember how many bits needed to erase
                nextByte = (i + 1 < data.length) ? ((data[i + 1] >= 0) ? data[i + 1]
                        : (data[i + 1] + 256)) : 0;

                /*
                 * erase the leftmost index bits, so we know how many bits from the second byte we
                 * should take shift the previous from the right of the remeaingder, so now we have
                 * our current digit
                 */
                digit = currByte & (0xFF >> index);
                // The new offset is the count of bits taken from the next byte; for example offset
                // 6 takes 2 bits here and 3 from the next byte, leaving offset 3.
                index = (index + 5) % 8;
                digit <<= index;

                /*
                 * shift the second byte to the right: note: index is in range 0..7
                 */
                digit |= (nextByte >> (8 - index));
                // The current byte is used up whenever a digit crosses into the next byte.
                ++i;
            } else {
                // The digit fits inside this byte; for example offset 0 takes the top five bits
                // (byte >> 3).
                digit = (currByte >> (8 - (index + 5))) & 0x1F;
                index = (index + 5) % 8;
                // An offset that wraps to 0 means this digit ended exactly on the byte boundary.
                if (index == 0) {
                    ++i;
                }
            }
            sb.append(BASE_32_CHARS.charAt(digit));
        }

        return sb.toString();
    }


    /**
     * Return the base-32 decoded form of the given input string. Characters outside the alphabet
     * are skipped.
     *
     * @param str The base-32 version of some input data.
     * @return The raw decoded byte input, determined from the original input.
     */
    public byte[] decode(final String str) {
        // Rounds down, so trailing bits that do not make a whole byte are dropped; for example 8
        // characters give 5 bytes.
        byte[] encodingFrame = new byte[str.length() * 5 / 8];
        int i = 0;
        int idx = 0;
        int digit;

        for (int k = 0; k < str.length(); k++) {
            // The lookup table is indexed from '0', so characters below '0' come out negative and
            // are skipped.
            digit = str.charAt(k) - 0x30;
            // Value 255 marks a character outside the alphabet. Lower-case letters map to the same
            // values as upper case.
            if (digit < 0 || digit >= BASE_32_LOOKUP.length || BASE_32_LOOKUP[digit] == 255) {
                continue;
            }
            digit = BASE_32_LOOKUP[digit];
            // At an offset of 0 to 3 the 5 bits fit in the current byte.
            if (idx <= 3) {
                idx = (idx + 5) % 8;
                if (idx == 0) {
                    // An offset that wraps to 0 means the digit fills the low 5 bits exactly, so
                    // the byte is complete.
                    encodingFrame[i] |= digit;
                    ++i;
                    if (i >= encodingFrame.length) {
                        break;
                    }
                } else {
                    encodingFrame[i] |= digit << (8 - idx);
                }
            } else {
                // Otherwise the digit is split: its high bits finish this byte and its low idx
                // bits start the next one.
                idx = (idx + 5) % 8;
                encodingFrame[i] |= (digit >>> idx);
                ++i;

                // Stop before writing past the buffer when input bits run beyond the last whole
                // byte.
                if (i >= encodingFrame.length) {
                    break;
                }
                encodingFrame[i] |= digit << (8 - idx);
            }
        }
        return encodingFrame;
    }
}
