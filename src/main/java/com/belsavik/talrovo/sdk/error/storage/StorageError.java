package com.belsavik.talrovo.sdk.error.storage;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Represents an Storage Error.
 * <code>
 * Postfix:     100
 * Domain:      storage
 * </code>
 */
public class StorageError extends Error {

    /**
     * Every constructor passes this domain to Error, so all storage codes are read within the
     * "storage" domain and may repeat numbers used by other domains.
     */
    public static final String DOMAIN_STORAGE = "storage";

    /**
     * Error message: "Saving data to local file storage failed"
     */
    public static final Integer CODE_SAVE_DATA_FAILED = 100;

    /**
     * Error message: "Getting last modified date failed"
     */
    public static final Integer CODE_GET_LAST_MODIFIED_DATE_FAILED = 101;

    /**
     * Error message: "Getting data from local file storage failed"
     */
    public static final Integer CODE_GET_DATA_FAILED = 102;

    /**
     * Error message: "No data found for the given key"
     */
    public static final Integer CODE_NO_DATA_FOR_KEY = 103;

    /**
     * Error message: "Deleting data from local file storage failed"
     */
    public static final Integer CODE_DELETE_DATA_FAILED = 104;

    /**
     * Error message: "No item was found for the provided key"
     */
    public static final Integer CODE_NO_ITEM_FOR_KEY = 105;

    /**
     * Error message: "Failed deleting the App ID"
     */
    public static final Integer CODE_DELETE_APP_ID_FAILED = 106;

    /**
     * Error message: "Deleting ticket activation from local file storage failed."
     */
    public static final Integer CODE_DELETE_TICKET_ACTIVATION_FAILED = 107;

    /**
     * Error message: "Deleting ticket from local file storage failed".
     */
    public static final Integer CODE_DELETE_TICKET_FAILED = 108;

    /**
     * Error message: "Failed saving the App ID".
     */
    public static final Integer CODE_SAVE_APP_ID_FAILED = 109;

    /**
     * Error message: "Failed saving the App Password".
     */
    public static final Integer CODE_SAVE_APP_PASSWORD_FAILED = 110;

    /**
     * Error message: "Failed deleting the App Password".
     */
    public static final Integer CODE_DELETE_APP_PASSWORD_FAILED = 111;

    /**
     * Error message: "Empty folder name".
     */
    public static final Integer CODE_EMPTY_FOLDER_NAME_SAVE = 112;
    /**
     * The empty folder name codes run from 112 to 116, one code for each operation, so a caller
     * can tell which operation got the empty folder name. They all share
     * DESCRIPTION_EMPTY_FOLDER_NAME.
     */
    public static final Integer CODE_EMPTY_FOLDER_NAME_GET = 113;
    /**
     * Codes in this class are not in numeric order. Before adding a new code, check the whole
     * class for a clash, because values such as 144 to 148 and 176 to 214 are scattered through
     * the file.
     */
    public static final Integer CODE_EMPTY_FOLDER_NAME_DELETE_FILE = 114;
    public static final Integer CODE_EMPTY_FOLDER_NAME_DELETE_FILES = 115;
    public static final Integer CODE_EMPTY_FOLDER_NAME_LIST = 116;


    /**
     * Error message: "Failed reading from a file".
     */
    public static final int CODE_FAILED_READING_FROM_FILE = 144;

    /**
     * Error message: "Failed getting last modified date".
     */
    public static final Integer CODE_EMPTY_FOLDER_NAME_GET_LAST_MODIFIED_DATE = 145;

    /**
     * Error message: "Failed writing to a file".
     */
    public static final int CODE_FAILED_WRITING_TO_FILE = 146;

    /**
     * Error message: "Failed getting last modified date".
     */
    public static final Integer CODE_EMPTY_FILE_NAME_GET_LAST_MODIFIED_DATE = 147;

    /**
     * Error message: "Failed deleting a file".
     */
    public static final int CODE_FAILED_DELETING_FILE = 148;

    /**
     * Error message: "Empty file name".
     */
    public static final Integer CODE_EMPTY_FILE_NAME_SAVE = 127;
    /**
     * The empty file name codes run from 127 to 129, one code for each operation. They share
     * DESCRIPTION_EMPTY_FILE_NAME.
     */
    public static final Integer CODE_EMPTY_FILE_NAME_GET = 128;
    public static final Integer CODE_EMPTY_FILE_NAME_DELETE = 129;

    /**
     * Error message: "Cannot save value for empty key".
     */
    public static final Integer CODE_EMPTY_KEY_SAVE = 136;
    /**
     * The empty key codes run from 136 to 138, one code for each operation. They share
     * DESCRIPTION_EMPTY_KEY, whose text says "save" even for get and delete.
     */
    public static final Integer CODE_EMPTY_KEY_GET = 137;
    public static final Integer CODE_EMPTY_KEY_DELETE = 138;

    /**
     * Error message: "Failed reading from credentials file".
     */
    public static final Integer CODE_CREDENTIAL_READ_FILE_FAILED = 139;

    /**
     * Error message: "Failed getting the App Password".
     */
    public static final Integer CODE_GET_APP_PASSWORD_FAILED = 140;

    /**
     * Error message: "Failed getting the App ID".
     */
    public static final Integer CODE_GET_APP_ID_FAILED = 141;

    /**
     * Error message: "Failed deleting the authentication token".
     */
    public static final Integer CODE_DELETE_AUTH_TOKEN_FAILED = 142;

    /**
     * Error message: "Failed getting file contents".
     */
    public static final Integer CODE_READ_FILE_FAILED = 143;

    /**
     * Error Message: "Failed getting file contents for file %s in folder %s"
     */
    public static final String PARTIAL_DESCRIPTION_READ_FILE_FAILED =
            "Failed getting file contents for file %s in folder %s";

    /**
     * Error Message: "Renaming file failed"
     */
    public static final Integer CODE_FAILED_RENAMING_FILE = 214;

    // JOINED STORAGE

    /**
     * Error Message: "Failed creating key (%d)"
     */
    public static final String PARTIAL_DESCRIPTION_CREATE_KEY_FAILED = "Failed creating key (%d)";

    /**
     * Error Message: "Failed to get encryptor for folder %s (%d)"
     */
    public static final String PARTIAL_DESCRIPTION_GET_ENCRYPTOR_FAILED =
            "Failed to get encryptor for folder %s (%d)";

    /**
     * Error Message: "Failed to get decryptor for folder %s"
     */
    public static final String PARTIAL_DESCRIPTION_GET_DECRYPTOR_FAILED =
            "Failed to get decryptor for folder %s";

    /**
     * Error Message: "Failed delete for file %s in folder %s"
     */
    public static final String PARTIAL_DESCRIPTION_DELETE_FAILED = "Failed delete for file %s in folder %s";

    /**
     * Error Message: "Failed listing files for directory %s"
     */
    public static final String PARTIAL_LIST_FILES_FAILED = "Failed listing files for directory %s";

    /**
     * Error Message: "Failed reading for file %s in folder %s"
     */
    public static final String PARTIAL_DESCRIPTION_READ_FAILED = "Failed reading for file %s in folder %s";

    /**
     * Error Message: "Failed reading key (%d)"
     */
    public static final String PARTIAL_DESCRIPTION_READ_KEY_FAILED = "Failed reading key (%d)";

    /**
     * Error Message: "Failed delete for folder %s"
     */
    public static final String PARTIAL_DESCRIPTION_DELETE_FOLDER_FAILED = "Failed delete for folder %s";


    /**
     * Error Message: "Failed getting master key"
     */
    public static final Integer CODE_FAILED_GETTING_MASTER_KEY = 181;

    /**
     * Error Message: "Failed creating master key"
     */
    public static final Integer CODE_FAILED_CREATING_MASTER_KEY = 184;

    /**
     * Error Message: "Failed writing for file %s in folder %s"
     */
    public static final String PARTIAL_DESCRIPTION_WRITE_FAILED = "Failed writing for file %s in folder %s";

    /**
     * Error Message: "Failed writing a file"
     */
    public static final Integer CODE_WRITE_FAILED = 183;

    /**
     * Error Message: "Failed deleting a file"
     */
    public static final Integer CODE_DELETE_FAILED = 176;

    /**
     * Error Message: "Failed deleting a folder"
     */
    public static final Integer CODE_DELETE_FOLDER_FAILED = 177;

    /**
     * Error Message: "Failed listing files"
     */
    public static final Integer CODE_LIST_FILES_FAILED = 179;

    /**
     * Error Message: "Failed reading a file"
     */
    public static final Integer CODE_READ_FAILED = 180;

    /**
     * Error message: "Failed reading from a file that does not exist".
     */
    public static final int CODE_FAILED_READING_FILE_THAT_DOES_NOT_EXIST = 185;

    /**
     * Error message: "Migration to TalroVo failed".
     */
    public static final Integer CODE_MIGRATION_TO_TALROVO_FOLDER_FAILED = 186;

    /**
     * Error Message: "Get encryptor failed as master key not created"
     */
    public static final Integer CODE_GET_ENCRYPTOR_FAILED = 164;

    /**
     * Error Message: "Get decryptor failed as secret key not created"
     */
    public static final Integer CODE_GET_DECRYPTOR_FAILED_SECRET_KEY = 165;

    /**
     * Error Message: "Get encryptor failed as secret key not created"
     */
    public static final Integer CODE_GET_ENCRYPTOR_FAILED_SECRET_KEY = 166;

    /**
     * Error Message: "Failed contains query for %s , %s"
     */
    public static final Integer CODE_FAILED_CONTAINS_FILE = 188;

    /**
     * Error Message: "Failed get last modified date for %s , %s"
     */
    public static final String DESCRIPTION_ENCRYPTION_GET_LAST_MODIFIED_DATE =
            "Failed get last modified date for %s , %s";

    /**
     * Error Message: "Migration to no backup TalroVo folder failed"
     */
    public static final Integer CODE_MIGRATION_TO_NO_BACKUP_TALROVO_FOLDER_FAILED = 189;

    /**
     * Error Message: "Failed to get encryptor for iOS Storage Migration"
     */
    public static final Integer CODE_ENCRYPTION_IOS_MIGRATION_FAILED = 190;

    /**
     * Error Message: "Failed to get encryptor for iOS Storage Migration with AES error: %s"
     */
    public static final Integer CODE_ENCRYPTION_IOS_MIGRATION_FAILED_WITH_AES_ERROR = 191;

    /**
     * Error Message: "Cannot read key for memory storage."
     */
    public static final Integer CODE_CANNOT_READ_KEY = 201;
    /**
     * This code has a matching DESCRIPTION_ constant, so it can be passed straight to the (code,
     * description) constructor.
     */
    public static final String DESCRIPTION_CANNOT_READ_KEY = "Cannot read key for memory storage.";

    /**
     * Error Message: "Cannot save key for memory storage."
     */
    public static final Integer CODE_CANNOT_SAVE_KEY = 202;
    /**
     * Paired with DESCRIPTION_CANNOT_SAVE_KEY below.
     */
    public static final String DESCRIPTION_CANNOT_SAVE_KEY = "Cannot save key for memory storage.";

    /**
     * Error Message: "Failed decryption in memory storage."
     */
    public static final Integer CODE_DECRYPTION_FAILED = 203;
    /**
     * The payment card and security code decryption codes that follow have no description constant
     * of their own.
     */
    public static final String DESCRIPTION_DECRYPTION_FAILED = "Failed decryption in memory storage.";

    /**
     * Error Message: "Failed decryption in memory storage."
     */
    public static final Integer CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED = 204;

    /**
     * Error Message: "Failed decryption in memory storage."
     */
    public static final Integer CODE_SECURITY_CODE_DECRYPTION_FAILED = 205;

    /**
     * Error Message: "Failed encryption in memory storage."
     */
    public static final Integer CODE_ENCRYPTION_FAILED = 206;
    /**
     * The PAN and CVV encryption codes that follow have no description constant of their own.
     */
    public static final String DESCRIPTION_ENCRYPTION_FAILED = "Failed encryption in memory storage.";

    /**
     * Error Message: "Failed encryption of pan in memory storage."
     */
    public static final Integer CODE_ENCRYPTION_PAN_FAILED = 207;

    /**
     * Error Message: "Failed encryption of cvv in memory storage."
     */
    public static final Integer CODE_ENCRYPTION_CVV_FAILED = 208;

    /**
     * Error Message: "Failed contains query for %s , %s"
     */
    public static final Integer CODE_ENCRYPTION_CONTAINS_FAILED = 209;
    /**
     * This text has two %s placeholders and must be formatted with two arguments. The same text
     * appears in the comment for CODE_FAILED_CONTAINS_FILE.
     */
    public static final String DESCRIPTION_ENCRYPTION_CONTAINS_FAILED = "Failed contains query for %s , %s";

    /**
     * The code is used with a description built from a prefix that ends in ": ", so the underlying
     * error text is appended directly after it.
     */
    public static final Integer CODE_UNZIP_FAILED = 210;
    /**
     * This is a prefix, not a full message. Callers concatenate the failure detail onto the end.
     */
    public static final String DESCRIPTION_UNZIP_FAILED = "Unzip failed with error: ";

    /**
     * Kept separate from CODE_UNZIP_FAILED so that a security exception during unzip can be told
     * apart from other unzip failures.
     */
    public static final Integer CODE_UNZIP_SECURITY_EXCEPTION = 211;
    public static final String DESCRIPTION_UNZIP_SECURITY_EXCEPTION = "Unzip failed due to security exception.";

    /**
     * Used when the target unzip path exists as a file rather than a directory.
     */
    public static final Integer CODE_UNZIP_PATH_NOT_A_FOLDER = 212;
    public static final String DESCRIPTION_UNZIP_PATH_NOT_A_FOLDER =
            "Unzip failed due to specifying an unzip path that " +
                    "is a file not a directory.";

    /**
     * File Storage
     */
    public static final String DESCRIPTION_READ_FILE_FAILED = "Failed getting file contents";
    /**
     * This group holds plain descriptions with no placeholders, meant to be paired with the codes
     * declared above.
     */
    public static final String DESCRIPTION_DELETE_DATA_FAILED = "Deleting data from local file storage failed";
    /**
     * Shared by all of the CODE_EMPTY_FOLDER_NAME_* codes.
     */
    public static final String DESCRIPTION_EMPTY_FOLDER_NAME = "Empty folder name";
    /**
     * Shared by all of the CODE_EMPTY_FILE_NAME_* codes.
     */
    public static final String DESCRIPTION_EMPTY_FILE_NAME = "Empty file name";
    /**
     * Shared by all of the CODE_EMPTY_KEY_* codes.
     */
    public static final String DESCRIPTION_EMPTY_KEY = "Cannot save value for empty key";
    public static final String DESCRIPTION_FAILED_DELETING_FILE = "Failed deleting file";
    public static final String DESCRIPTION_SAVE_DATA_FAILED = "Saving data to local file storage failed";
    public static final String DESCRIPTION_NO_DATA_FOR_KEY = "No data found for the given key";
    public static final String DESCRIPTION_NO_ITEM_FOR_KEY = "No item was found for the provided key";
    public static final String DESCRIPTION_DELETE_TICKET_ACTIVATION_FAILED =
            "Deleting ticket activation from local file storage failed.";
    public static final String DESCRIPTION_DELETE_TICKET_FAILED = "Deleting ticket from local file storage failed";
    public static final String DESCRIPTION_SAVE_APP_ID_FAILED = "Failed saving the App ID";
    public static final String DESCRIPTION_SAVE_APP_PASSWORD_FAILED = "Failed saving the App Password";
    public static final String DESCRIPTION_DELETE_APP_ID_FAILED = "Failed deleting the App ID";
    public static final String DESCRIPTION_GET_APP_ID_FAILED = "Failed getting the App ID";
    public static final String DESCRIPTION_GET_APP_PASSWORD_FAILED = "Failed getting the App Password";
    public static final String DESCRIPTION_DELETE_APP_PASSWORD_FAILED = "Failed deleting the App Password";
    public static final String DESCRIPTION_DELETE_AUTH_TOKEN_FAILED = "Failed deleting the authentication token";
    public static final String DESCRIPTION_FAILED_RENAMING_FILE = "Renaming file failed";

    /**
     * Builds a storage error with no cause.
     */
    public StorageError(
            final Integer errorCode,
            final String description) {
        super(DOMAIN_STORAGE, errorCode, description);
    }

    /**
     * The description is passed to Error as null, so the message comes only from the code and the
     * cause.
     */
    public StorageError(
            final Integer errorCode,
            final Error cause) {
        super(DOMAIN_STORAGE, errorCode, null, cause);
    }

    /**
     * Keeps both a custom description and the wrapped cause.
     */
    public StorageError(
            final Integer errorCode,
            final String description,
            final Error cause) {
        super(DOMAIN_STORAGE, errorCode, description, cause);
    }

    /**
     * Wraps any unrecognised failure under the fixed storage code 900, which is declared nowhere
     * else in this class.
     */
    @Nonnull
    public static Error unexpectedError(@Nonnull final Error cause) {
        // 900 is used here as a literal. Any constant added later must not reuse this value.
        return new StorageError(900, cause);
    }
}
