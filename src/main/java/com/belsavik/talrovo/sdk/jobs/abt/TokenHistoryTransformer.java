/*
 * Reshapes a token-history JSON reply into a list of events sorted newest first, plus the paging
 * id when one is present. Each kept hit's doc is tagged with the hit's type and given a single
 * timestamp field. Hits of any type not handled here are dropped.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenHistoryTransformer {

    private static final String SINGLE_TAP_TRIP_VIEW_TYPE = "view.account_history_single_tap_trip";
    private static final String TRIP_EVENTS_DOCUMENT_TYPE = "abt.trip_events";
    private static final String HITS = "hits";
    private static final String DOC = "doc";

    static final String NEXT_PAGE_ID = "nextPageId";
    static final String EVENTS = "events";
    static final String TYPE = "type";
    static final String SERVER_TIMESTAMP = "serverTimestamp";
    static final String TRIP_START = "tripStart";
    static final String TIMESTAMP = "timestamp";

    JSONObject transform(final JSONObject tokenHistoryJson) throws JSONException {
        final List<String> typesToAdd = Arrays.asList(
                "abt.token_events",
                "retail.account_actions",
                TRIP_EVENTS_DOCUMENT_TYPE
        );

        // A reply with no hits yields an empty events array rather than an error.
        final JSONArray hits = tokenHistoryJson.has(HITS) ? tokenHistoryJson.getJSONArray(HITS) : new JSONArray();

        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < hits.length(); i++) {
            final JSONObject hit = hits.getJSONObject(i);

            // Every hit must have a string type and an object doc, or JSONException is thrown. The
            // doc is edited in place, so the input JSON changes too.
            final String type = hit.getString(TYPE);
            final JSONObject doc = hit.getJSONObject(DOC);
            doc.put(TYPE, type);

            // Single-tap trip views take their timestamp from tripStart and are relabelled as trip
            // events, so they sort and read like ordinary trip events.
            if (type.equals(SINGLE_TAP_TRIP_VIEW_TYPE)) {
                doc.put(TIMESTAMP, doc.getLong(TRIP_START));
                doc.remove(TRIP_START);
                doc.remove(SERVER_TIMESTAMP);
                doc.put(TYPE, TRIP_EVENTS_DOCUMENT_TYPE);
                events.add(doc);
            } else if (typesToAdd.contains(type)) {
                doc.put(TIMESTAMP, doc.getLong(SERVER_TIMESTAMP));
                doc.remove(SERVER_TIMESTAMP);
                events.add(doc);
            }
        }

        // Comparing event2 with event1 gives descending order; for example, timestamps 5 and 9
        // come out as 9 then 5.
        Collections.sort(
                events,
                (event1, event2) -> Long.compare(event2.optLong(TIMESTAMP), event1.optLong(TIMESTAMP))
        );

        JSONObject result = new JSONObject();
        result.put(EVENTS, new JSONArray(events));
        if (tokenHistoryJson.has(NEXT_PAGE_ID)) {
            result.put(NEXT_PAGE_ID, tokenHistoryJson.getString(NEXT_PAGE_ID));
        }

        return result;
    }
}
