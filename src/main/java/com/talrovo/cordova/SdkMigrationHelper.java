package com.talrovo.cordova;

import android.content.Context;

import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.talrovo.android.platform.system.AndroidDeviceIdentificationService;
import com.talrovo.android.platform.system.AndroidSystemServices;
import com.talrovo.platform.crypto.EncryptionManager;
import com.talrovo.platform.filehandling.FileHandlingV3;
import com.talrovo.platform.system.ISystemServices;
import com.talrovo.platform.tickets.activation.ActivationRecord;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the data that the older app stored, for the SDK to take over on the first init.
 * The older app kept each item in a file of its own among the app's private files, named
 * "{stage}.{brandId}.{item}" and encrypted as {@link FileHandlingV3} reads it; each holds UTF-8
 * text:
 * <ul>
 *     <li>deviceAccount: {"appId", "password"}. Without it there is nothing to migrate.</li>
 *     <li>userAccount: {"username", "accountId"}</li>
 *     <li>authenticationToken: {"token", "expiry"}, the expiry in milliseconds</li>
 *     <li>tickets: the JSON array of the server's ticket objects</li>
 *     <li>activationRecords: [{"ticketId", "timestamp", "activationCount"}]</li>
 *     <li>onboardingsSeen, recentTrips, favouriteTrips: the older app's own values, which
 *     MigrateStoredDataUseCase puts in the SDK's storage under the same keys.</li>
 * </ul>
 */
public class SdkMigrationHelper {

    /**
     * Each name is both the item part of a file name and the name the older app used, so it must
     * match exactly.
     */
    private static final String DEVICE_ACCOUNT = "deviceAccount";
    private static final String USER_ACCOUNT = "userAccount";
    private static final String AUTHENTICATION_TOKEN = "authenticationToken";
    private static final String TICKETS = "tickets";
    private static final String ACTIVATION_RECORDS = "activationRecords";
    /**
     * These values are kept as raw bytes and are never parsed here.
     */
    private static final String[] STORED_VALUE_KEYS = {"onboardingsSeen", "recentTrips", "favouriteTrips"};

    private final String fileNamePrefix;
    private final Context context;
    private final FileHandlingV3 fileHandling;
    /**
     * Empty until createMigrationData has run.
     */
    private final Map<String, byte[]> storedValues = new HashMap<>();

    public SdkMigrationHelper(String brandId, String stage, CordovaInterface cordova, EncryptionManager encryptionManager) {
        // For example, stage "prod" and brand "abc" give files named like
        // "prod.abc.deviceAccount".
        this.fileNamePrefix = stage + "." + brandId + ".";
        this.context = cordova.getContext();
        final ISystemServices systemServices = new AndroidSystemServices(context);
        this.fileHandling = new FileHandlingV3(systemServices,
                new AndroidDeviceIdentificationService(systemServices), encryptionManager);
    }

    /**
     * Also reads the older app's own values, for {@link #getStoredValue}.
     *
     * @return Null when the older app left no device account.
     * @throws Exception When a file can't be read or decrypted, or its content is not as above.
     */
    public MigrationData createMigrationData() throws Exception {
        // The device account is read first. When it is absent, nothing else is read, so
        // storedValues stays empty too.
        final String deviceAccountText = readText(DEVICE_ACCOUNT);
        if (deviceAccountText == null) {
            return null;
        }
        // A file that is not a JSON object throws JSONException. A missing appId or password
        // throws later, when the DeviceAccount is built.
        final JSONObject deviceAccount = new JSONObject(deviceAccountText);

        UserAccount userAccount = null;
        final com.talrovo.platform.authentication.UserAccount olderUserAccount = readUserAccount();
        if (olderUserAccount != null) {
            userAccount = new UserAccount(olderUserAccount.getUsername(), olderUserAccount.getAccountId(), null);
        }

        AuthenticationToken authenticationToken = null;
        final String tokenText = readText(AUTHENTICATION_TOKEN);
        if (tokenText != null) {
            final JSONObject token = new JSONObject(tokenText);
            // A token file that lacks either key fails the whole migration with JSONException.
            authenticationToken = new AuthenticationToken(token.getString("token"), token.getLong("expiry"));
        }

        Map<String, List<TicketActivationRecord>> activationRecords = null;
        final List<ActivationRecord> olderActivationRecords = readActivationRecords();
        if (olderActivationRecords != null) {
            // Keyed by ticket id, each ticket's records in the order the older app kept them.
            activationRecords = new LinkedHashMap<>();
            for (ActivationRecord record : olderActivationRecords) {
                // LinkedHashMap keeps tickets in the order their first record appeared.
                List<TicketActivationRecord> records = activationRecords.get(record.getTicketId());
                if (records == null) {
                    records = new ArrayList<>();
                    activationRecords.put(record.getTicketId(), records);
                }
                records.add(new TicketActivationRecord(record.getTicketId(), record.getTimestamp(),
                        (int) record.getActivationCount()));
            }
        }

        // Each value is read on its own; a missing file simply leaves that key out, with no error.
        for (String key : STORED_VALUE_KEYS) {
            // Read as raw bytes, not as UTF-8 text, and handed on unchanged.
            final byte[] value = fileHandling.readEncryptedOnCurrentThread(fileName(key));
            if (value != null) {
                storedValues.put(key, value);
            }
        }

        // The tickets JSON is passed on as text, null when its file is absent. The user account,
        // token and activation records may each be null.
        return new MigrationData(
                new DeviceAccount(deviceAccount.getString("appId"), deviceAccount.getString("password")),
                userAccount, authenticationToken, readText(TICKETS), activationRecords);
    }

    /**
     * The older app's value under the key, as createMigrationData read it, or null if it kept none.
     */
    public byte[] getStoredValue(String key) {
        // Null before createMigrationData has run, and for any key it did not read.
        return storedValues.get(key);
    }

    /**
     * Deletes the older app's files, so that nothing is migrated twice.
     */
    public void clearMigrationData() {
        // Context.deleteFile returns false for a missing file and does not throw, so partial data
        // is fine. Call this only after the SDK holds the data, because the files cannot be read
        // again.
        for (String item : new String[]{DEVICE_ACCOUNT, USER_ACCOUNT, AUTHENTICATION_TOKEN, TICKETS, ACTIVATION_RECORDS}) {
            context.deleteFile(fileName(item));
        }
        for (String key : STORED_VALUE_KEYS) {
            context.deleteFile(fileName(key));
        }
    }

    private com.talrovo.platform.authentication.UserAccount readUserAccount() throws Exception {
        final String text = readText(USER_ACCOUNT);
        if (text == null) {
            return null;
        }
        final JSONObject json = new JSONObject(text);
        // A missing username or accountId throws JSONException.
        return new com.talrovo.platform.authentication.UserAccount(json.getString("username"), json.getString("accountId"));
    }

    private List<ActivationRecord> readActivationRecords() throws Exception {
        final String text = readText(ACTIVATION_RECORDS);
        if (text == null) {
            return null;
        }
        // An empty array gives an empty list, not null, so the records map is empty rather than
        // null.
        final JSONArray json = new JSONArray(text);
        final List<ActivationRecord> records = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            final JSONObject record = json.getJSONObject(i);
            records.add(new ActivationRecord(record.getString("ticketId"), record.getLong("timestamp"),
                    record.getLong("activationCount")));
        }
        return records;
    }

    private String readText(String item) throws Exception {
        final byte[] bytes = fileHandling.readEncryptedOnCurrentThread(fileName(item));
        // A null from the file handler means no file and passes through as null.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private String fileName(String item) {
        // No separator is added here; fileNamePrefix already ends with a dot.
        return fileNamePrefix + item;
    }
}
