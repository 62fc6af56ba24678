package com.belsavik.talrovo.sdk.models.ticket;

import javax.annotation.Nullable;

/**
 * How a ticket is shown to be validated: by scanning its barcode or by its visual validation
 * colours.
 */
public enum ValidationMethod {
	BARCODE,
	VISUAL;

	/**
	 * The method for the name the ticket carries; only "BARCODE" gives BARCODE, and anything
	 * else, null included, gives VISUAL.
	 */
	public static ValidationMethod parse(@Nullable final String name) {
		// Calling equals on the constant's name, not on the argument, keeps a null name from
		// throwing.
		return BARCODE.name().equals(name) ? BARCODE : VISUAL;
	}
}
