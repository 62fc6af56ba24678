package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.exception.helpers.LuhnAlgorithmException;

import javax.annotation.Nonnull;

/**
 * Implement the Luhn algorithm for generating a check digit, used in applications like checking
 * credit card numbers for errors.
 */
public class LuhnAlgorithm {

    /**
     * Validate a number that has the check digit appended using the Luhn algorithm.
     *
     * @param digits   digits containing check digit being validated
     * @return {@code true} if the value is valid, {@code false} otherwise
     */
    public boolean validateInput(@Nonnull String digits) throws LuhnAlgorithmException {

        int sum = 0;
        final int len = digits.length();

        boolean doubleDigit = false;

        // the check digit is the last character and is not doubled
        for (int i = len - 1; i >= 0; --i) {

            // getNumericValue also accepts non-ASCII digits, and letters map to 10 and above,
            // which are rejected.
            final int k = Character.getNumericValue(digits.charAt(i));
            if (k < 0 || k > 9) {
                throw new LuhnAlgorithmException("Encountered unexpected digit: " + k);
            }

            final int addend = doubleDigit ? 2 * k : k;
            // For a doubled value of 10 or more, adding its two digits equals 1 + addend % 10; for
            // example 16 gives 7.
            sum += addend >= 10 ? 1 + (addend % 10) : addend;

            doubleDigit = !doubleDigit;
        }

        // An empty string gives a sum of 0 and therefore validates as true.
        return (sum % 10) == 0;
    }

    /**
     * Calculate the Luhn check digit for the given digit string.
     *
     * @param digits digits containing leading zeroes
     * @return the check digit
     */
    public char calculateChecksum(@Nonnull String digits) {

        final char[] wholeInput = digits.toCharArray();

        // reverse the array, to simplify the maths
        reverse(wholeInput);

        int holdingRegister = 0;

        // we essentially have the numbers in reverse at this point
        // every digit at an even index needs to be doubled
        for (int i = 0; i < wholeInput.length; ++i) {

            // Assumes ASCII digits only, since nothing is validated here; chars are unsigned, so
            // bad input gives large values instead of an exception.
            wholeInput[i] -= '0';

            // Once reversed, index 0 is the digit that sits next to the check digit still to be
            // added, so even indexes are doubled.
            if ((i & 0x01) == 0) {

                wholeInput[i] <<= 1;
                // Subtracting 9 is the same as adding the two digits of a doubled value from 10 to
                // 18.
                wholeInput[i] = (wholeInput[i] <= 9) ? wholeInput[i] : (char) (wholeInput[i] - 9);
            }

            holdingRegister += wholeInput[i];
        }

        final char unityChar = (char) (holdingRegister % 10); // get units char

        // For example a sum of 67 gives units 7 and a check digit of 3; a units value of 0 gives
        // check digit 0.
        final char checksum = ((unityChar > 0) ? (char) (10 - unityChar) : unityChar);

        // normalise to acsii range
        return (char) ('0' + checksum);
    }


    // in-place reversal using XOR swaps
    private void reverse(@Nonnull char[] a) {

        // The XOR swap needs i and j to differ, which the i > j condition guarantees.
        for (int i = a.length - 1, j = 0; i > j; i--, j++) {
            a[j] = (char) (a[i] ^ a[j]);
            a[i] = (char) (a[j] ^ a[i]);
            a[j] = (char) (a[i] ^ a[j]);
        }
    }
}
