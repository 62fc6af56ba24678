/*
 * Saves the metadata kept for locally held tickets as a JSONObject and restores it. The metadata
 * is the list of ticket ids, a storage version number, and the token and timestamp of the last
 * synchronisation. Reading hands all four values to the constructor, and writing puts them back
 * from the getters under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalTicketsMetadataConverter extends BaseConverter<LocalTicketsMetadata> {

    private static final String TICKET_IDS = "ticketIds";
    private static final String TICKET_STORAGE_VERSION = "ticketStorageVersion";
    private static final String LAST_SYNCHRONISATION_SESSION_TOKEN = "lastSynchronisationSessionToken";
    private static final String LAST_SYNCHRONISATION_TIMESTAMP = "lastSynchronisationTimestamp";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LocalTicketsMetadataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LocalTicketsMetadata.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LocalTicketsMetadata convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The ticket ids are decoded as an array of String elements. The version and timestamp
        // reads pass 0 and 0L as an extra argument to their overloads, while the ids and token
        // reads pass none.
        return new LocalTicketsMetadata(
                jsonConverterUtils.getJSONArray(json, TICKET_IDS, String.class),
                jsonConverterUtils.getInteger(json, TICKET_STORAGE_VERSION, 0),
                jsonConverterUtils.getString(json, LAST_SYNCHRONISATION_SESSION_TOKEN),
                jsonConverterUtils.getLong(json, LAST_SYNCHRONISATION_TIMESTAMP, 0L)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LocalTicketsMetadata model) throws JSONException {
        final JSONObject json = new JSONObject();
        // The ids list is written back as a JSON array under the same key that reading decodes
        // into Strings.
        jsonConverterUtils.putJSONArray(json, TICKET_IDS, model.getTicketIds());
        jsonConverterUtils.putInteger(json, TICKET_STORAGE_VERSION, model.getTicketStorageVersion());
        jsonConverterUtils.putString(json, LAST_SYNCHRONISATION_SESSION_TOKEN, model.getLastSynchronisationSessionToken());
        jsonConverterUtils.putLong(json, LAST_SYNCHRONISATION_TIMESTAMP, model.getLastSynchronisationTimestamp());
        return json;
    }

}
