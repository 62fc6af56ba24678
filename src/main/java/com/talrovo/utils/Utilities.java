package com.talrovo.utils;

import java.util.ArrayList;
import java.util.List;

public final class Utilities {

	private Utilities() {
	}

	/**
	 * Splits the text at each occurrence of the separator, taken literally. Empty parts are kept,
	 * so "a||b|" gives "a", "", "b", "".
	 */
	public static String[] split(final String text, final String separator) {
		final List<String> parts = new ArrayList<>();
		int start = 0;
		int index;
		while ((index = text.indexOf(separator, start)) != -1) {
			parts.add(text.substring(start, index));
			start = index + separator.length();
		}
		// The tail after the last separator is always added, so text without the separator gives
		// one part, and "" gives {""}.
		parts.add(text.substring(start));
		return parts.toArray(new String[0]);
	}
}
