/*
 * Turns a server error code string and its HTTP status into an AutoloadsError with a numeric
 * autoload code. Recognised codes map to fixed numbers, and the original status and code are kept
 * inside a nested HttpError as the cause.
 */
package com.belsavik.talrovo.sdk.jobs.network.aeg;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.storedvalue.AutoloadsError;

import javax.annotation.Nonnull;

public class AutoloadsHttpErrorMapper {

	@Nonnull
	public Error mapHttpError(final int httpStatusCode, @Nonnull final String errorCode) {
		final int autoloadErrorCode;
		// Matching is exact and case-sensitive. Any unlisted code, including an empty string,
		// falls through to 115, and a null code makes the switch throw NullPointerException.
		switch (errorCode) {
			case "NEGATIVE_BALANCE" -> autoloadErrorCode = 103;
			case "AUTOLOAD_ALREADY_EXISTS" -> autoloadErrorCode = 104;
			case "MIT_ENABLED_CARD_EXPIRED" -> autoloadErrorCode = 105;
			case "MIT_ENABLED_CARD_NOT_FOUND" -> autoloadErrorCode = 106;
			case "BRAND_NOT_FOUND" -> autoloadErrorCode = 107;
			case "SVA_AUTOLOAD_NOT_FOUND" -> autoloadErrorCode = 108;
			case "AUTOLOAD_AMOUNT_LESS_THAN_THRESHOLD" -> autoloadErrorCode = 109;
			case "INVALID_AUTOLOAD_AMOUNT" -> autoloadErrorCode = 110;
			case "INVALID_AUTOLOAD_THRESHOLD" -> autoloadErrorCode = 111;
			case "SVA_AUTOLOAD_UPDATE_FORBIDDEN" -> autoloadErrorCode = 114;
			case "AUTOLOAD_NOT_CONFIGURED" -> autoloadErrorCode = 196;
			default -> autoloadErrorCode = 115;
		}
		return new AutoloadsError(autoloadErrorCode, new HttpError(httpStatusCode, errorCode));
	}

}
