/*
 * Turns a data store account-history response into a flat list of events. Each hit's doc is taken
 * out with its type attached, and hits of unlisted types are dropped. The doc's source timestamp
 * field is rewritten into a common timestamp plus a string from the injected TimestampConverter.
 * The kept events are sorted newest first and wrapped in an object holding the events array and,
 * when the response had one, its nextPageId. The docs are edited in place, so the caller's
 * response object is changed by the call.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistoryTransformer {

    /**
     * JSON keys read from the response or written into each event; renaming one changes the output
     * that callers see.
     */
    private static final String EVENTS = "events";
    private static final String NEXT_PAGE_ID = "nextPageId";
    private static final String HITS = "hits";
    private static final String DOC = "doc";
    private static final String TYPE = "type";
    private static final String TIMESTAMP = "timestamp";
    private static final String TIMESTAMP_ISO = "timestampISO8601";
    private static final String SERVER_TIMESTAMP = "serverTimestamp";
    private static final String CREATED_AT_TIMESTAMP = "createdAt";
    private static final String CREATED_AT_TIMESTAMP_ISO = "createdAtISO8601";
    private static final String LAST_CHARGED_AT_TIMESTAMP = "lastChargedAt";
    private static final String LAST_CHARGED_AT_TIMESTAMP_ISO = "lastChargedAtISO8601";
    private static final String DEACTIVATED_AT_TIMESTAMP = "deactivatedAt";
    private static final String DEACTIVATED_AT_TIMESTAMP_ISO = "deactivatedAtISO8601";
    private static final String UPDATED_AT_TIMESTAMP = "updatedAt";
    private static final String UPDATED_AT_TIMESTAMP_ISO = "updatedAtISO8601";
    private static final String TRIP_START = "tripStart";
    /**
     * Used only to turn long timestamps into the strings stored under the ISO8601 keys.
     */
    private final TimestampConverter timestampConverter;

    public AccountHistoryTransformer(final TimestampConverter timestampConverter) {
        this.timestampConverter = timestampConverter;
    }

    /**
     * Any hit without a type string or doc object, or a kept event missing its required timestamp
     * field, makes org.json throw JSONException, and the whole call fails rather than skipping
     * that hit.
     */
    JSONObject transform(final JSONObject dataStoreResponse) throws JSONException {

        // The two special types have their own switch cases, so in practice this list only gates
        // the other five types in the default branch.
        final List<String> types = Arrays.asList(
                ActionType.TOKEN_EVENT,
                ActionType.ACCOUNT_ACTION,
                ActionType.VALUE_TRANSACTIONS,
                ActionType.BALANCE_TOP_UP,
                ActionType.TRIP_EVENTS,
                ActionType.FORMOSA_AUTOLOADS,
                ActionType.SINGLE_TAP_TRIP_COMPLETION);

        // A response without hits yields an empty events array rather than an error.
        final JSONArray hitsArray;
        if (dataStoreResponse.has(HITS)) {
            hitsArray = dataStoreResponse.getJSONArray(HITS);
        } else {
            hitsArray = new JSONArray();
        }

        // Every event added here gets a timestamp from its transform, so the sort below never
        // falls back to optLong's 0; events at 1000 and 2000 come out as 2000 then 1000.
        final List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < hitsArray.length(); i++) {
            final JSONObject hit = hitsArray.getJSONObject(i);
            final String type = hit.getString(TYPE);
            final JSONObject doc = hit.getJSONObject(DOC);
            // Copies the hit's type into the doc so each event still carries it once the hit
            // wrapper is dropped; single-tap trips later overwrite it.
            doc.put(TYPE, type);

            switch (type) {
                case ActionType.FORMOSA_AUTOLOADS:
                    transformAutoloadEvent(doc);
                    events.add(doc);
                    break;
                case ActionType.SINGLE_TAP_TRIP_COMPLETION:
                    transformAccountHistorySingleTapTripEvent(doc);
                    events.add(doc);
                    break;
                default:
                    if (types.contains(type)) {
                        transformEvent(doc);
                        events.add(doc);
                    }
                    // Only whitelisted event types are included; others are dropped.
                    break;
            }
        }

        // Sort events in descending order: later events first.
        Collections.sort(
                events,
                (left, right) -> Long.compare(right.optLong(TIMESTAMP), left.optLong(TIMESTAMP)));

        // The output always contains events, even if empty; nextPageId is copied only when present
        // and is otherwise simply omitted.
        final JSONObject result = new JSONObject();
        result.put(EVENTS, new JSONArray(events));
        if (dataStoreResponse.has(NEXT_PAGE_ID)) {
            result.put(NEXT_PAGE_ID, dataStoreResponse.getString(NEXT_PAGE_ID));
        }

        return result;
    }

    // Single tap trips are reported as trip events, timestamped at the trip start.
    private void transformAccountHistorySingleTapTripEvent(final JSONObject event)
            throws JSONException {
        // tripStart is required and replaces serverTimestamp as the sort key; for example,
        // tripStart 5000 with serverTimestamp 6000 sorts at 5000.
        final long timestamp = event.getLong(TRIP_START);
        event.put(TIMESTAMP, timestamp);
        event.put(
                TIMESTAMP_ISO,
                timestampConverter.convertTimestamp(timestamp));

        // Both source fields are removed, leaving timestamp and its string as for a transformed
        // trip event.
        event.remove(TRIP_START);
        event.remove(SERVER_TIMESTAMP);
        // Overwrites the type put in transform, so these events appear in the output as trip
        // events.
        event.put(TYPE, ActionType.TRIP_EVENTS);
    }

    /**
     * Autoloads keep their createdAt, lastChargedAt, updatedAt and deactivatedAt longs and gain a
     * converted string for each; only serverTimestamp is removed.
     */
    private void transformAutoloadEvent(final JSONObject event) throws JSONException {

        final long serverTimestamp = event.getLong(SERVER_TIMESTAMP);
        event.put(TIMESTAMP, serverTimestamp);
        event.put(TIMESTAMP_ISO, timestampConverter.convertTimestamp(serverTimestamp));
        event.remove(SERVER_TIMESTAMP);

        // createdAt is mandatory and throws if absent, while the three later date fields are
        // optional and converted only when present.
        final long createdAt = event.getLong(CREATED_AT_TIMESTAMP);
        event.put(CREATED_AT_TIMESTAMP_ISO, timestampConverter.convertTimestamp(createdAt));
        if (event.has(LAST_CHARGED_AT_TIMESTAMP)) {
            final long lastChargedAt = event.getLong(LAST_CHARGED_AT_TIMESTAMP);
            event.put(
                LAST_CHARGED_AT_TIMESTAMP_ISO,
                timestampConverter.convertTimestamp(lastChargedAt));
        }
        if (event.has(UPDATED_AT_TIMESTAMP)) {
            final long updatedAt = event.getLong(UPDATED_AT_TIMESTAMP);
            event.put(
                    UPDATED_AT_TIMESTAMP_ISO,
                    timestampConverter.convertTimestamp(updatedAt));
        }
        if (event.has(DEACTIVATED_AT_TIMESTAMP)) {
            final long deactivatedAt = event.getLong(DEACTIVATED_AT_TIMESTAMP);
            event.put(
                    DEACTIVATED_AT_TIMESTAMP_ISO,
                    timestampConverter.convertTimestamp(deactivatedAt));
        }
    }

    /**
     * Shared by the five remaining whitelisted types: serverTimestamp becomes timestamp plus its
     * converted string, and the original key is dropped.
     */
    private void transformEvent(final JSONObject event) throws JSONException {
        final long timestamp = event.getLong(SERVER_TIMESTAMP);
        event.put(TIMESTAMP, timestamp);
        event.put(
                TIMESTAMP_ISO,
                timestampConverter.convertTimestamp(timestamp));
        event.remove(SERVER_TIMESTAMP);
    }
    /**
     * Type strings as they appear in each hit; the last one is rewritten to TRIP_EVENTS in the
     * output.
     */
    private static class ActionType {
        public static final String VALUE_TRANSACTIONS = "sva.ledger";
        public static final String TOKEN_EVENT = "abt.token_events";
        public static final String ACCOUNT_ACTION = "retail.account_actions";
        public static final String BALANCE_TOP_UP = "sva.top_ups";
        public static final String TRIP_EVENTS = "abt.trip_events";
        public static final String FORMOSA_AUTOLOADS = "sva.autoloads";
        public static final String SINGLE_TAP_TRIP_COMPLETION = "view.account_history_single_tap_trip";
    }
}
