package com.belsavik.talrovo.sdk.error.brand_data;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Brand Data error domain. The <code>code</code> for each error is defined as a constant in this
 * class.
 * <p>
 * Certain <code>Error</code>s may provide a <code>cause</code> as a <code>textEncryptionError</code>.
 */
public class BrandDataError extends Error {

    /**
     * Codes start at 101 and are only meaningful within "brand_data". The value 100 means
     * something different in the ABT and rewards domains.
     */
    public static final String DOMAIN_DATA_BRAND = "brand_data";

    public static final Integer CODE_STATIONS_DATA_NOT_LOADED = 101;
    public static final String DESCRIPTION_STATIONS_DATA_NOT_LOADED = "The stations data has not been loaded.";

    public static final Integer CODE_NO_STATION_FOR_ID = 102;
    public static final String DESCRIPTION_NO_STATION_FOR_ID = "There is no station matching the given id.";

    public static final Integer CODE_EMPTY_STATIONS_DATA = 103;
    public static final String DESCRIPTION_EMPTY_STATIONS_DATA = "Empty stations data.";

    public static final Integer CODE_INVALID_EXTERNAL_ID_TYPE = 104;
    public static final String DESCRIPTION_INVALID_EXTERNAL_ID_TYPE = "Invalid external ID type.";

    public static final Integer CODE_STATION_NOT_FOUND = 105;
    public static final String DESCRIPTION_STATION_NOT_FOUND =
            "There is no station matching the given external id and external id type.";

    /**
     * Codes 106 to 118 have no description constant. Pass one explicitly, or use the code-only or
     * code-and-cause constructors, which leave the description null.
     */
    public static final Integer CODE_FAILED_UPDATING_TICKET_FACES = 106;
    public static final Integer CODE_TICKET_FACES_ZIP_NOT_FOUND = 107;
    public static final Integer CODE_FAILED_GETTING_TICKET_FACE_CONFIG = 108;
    public static final Integer CODE_FAILED_UNZIPPING_TICKET_FACES = 109;
    public static final Integer CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE = 110;
    public static final Integer CODE_FAILED_UPDATING_CACHE = 111;

    /**
     * This error is encountered when the fare blocks file is empty.
     */
    public static final Integer CODE_FARE_BLOCKS_FILE_EMPTY = 112;

    /**
     * This error is encountered when the fare block domain object cannot be be loaded from file storage.
     */
    public static final Integer CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE = 113;

    /**
     * This error is encountered when the fare block domain object cannot be be loaded from the network.
     */
    public static final Integer CODE_FAILED_LOADING_FARE_BLOCKS_FROM_NETWORK = 114;

    /**
     * This error is encountered when the autoload domain object cannot be loaded from the network.
     */
    public static final Integer CODE_FAILED_LOADING_AUTOLOAD_FROM_NETWORK = 115;

    /**
     * This error is encountered when the brand domain object cannot be loaded from the network.
     */
    public static final Integer CODE_FAILED_LOADING_BRAND_FROM_NETWORK = 116;

    /**
     * This error is encountered when the cache domain object cannot be loaded from the file storage.
     */
    public static final Integer CODE_FAILED_LOADING_CACHE_FROM_STORAGE = 117;

    /**
     * This error is encountered when loading the cache data from network.
     */
    public static final Integer CODE_FAILED_LOADING_CACHE_FROM_NETWORK = 118;

    /**
     * Both description and cause are null, so the code alone identifies the failure.
     */
    public BrandDataError(final Integer code) {
        this(code, null, null);
    }

    public BrandDataError(final Integer code, final String description) {
        this(code, description, null);
    }

    /**
     * Use this when wrapping a lower-level Error, for example a storage failure, without adding
     * any text.
     */
    public BrandDataError(
            final Integer code,
            final Error cause) {
        this(code, null, cause);
    }

    /**
     * Every other constructor funnels into this one, so the domain is always "brand_data".
     */
    public BrandDataError(
            final Integer code,
            final String description,
            final Error cause) {
        super(DOMAIN_DATA_BRAND, code, description, cause);
    }
}
