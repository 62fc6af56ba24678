/*
 * Stores a TicketActivationRecordList as bare JSON array text rather than as an object. The public
 * convert methods bridge that array form and the object-based protected methods. On read they wrap
 * the array under a "root" key; on write they take the array back out of it.
 */
package com.belsavik.talrovo.sdk.converters.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationRecordList;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivationRecordListConverter extends BaseConverter<TicketActivationRecordList> {
    private static final String ROOT_KEY = "root";
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketActivationRecordListConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(TicketActivationRecordList.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    // The list is stored as a bare JSON array, so wrap it under a root key before parsing.
    @Nonnull
    @Override
    public TicketActivationRecordList convert(@Nonnull String s) throws JSONException {
        // The input is spliced into an object literal. For example, "[{...},{...}]" becomes "{
        // root : [{...},{...}] }", and org.json accepts the unquoted key. If the input is not a
        // JSON value, the JSONObject constructor throws JSONException.
        JSONObject jsonObject = new JSONObject("{ "+ ROOT_KEY +" : " + s + " }");
        return convertJSONObjectToModel(jsonObject);
    }

    @Nonnull
    @Override
    public String convert(@Nonnull TicketActivationRecordList ticketActivationRecordList) throws JSONException {
        // Builds the wrapped object and then returns only the array under root. The stored text is
        // therefore the bare array that convert(String) above expects.
        return convertModelToJSONObject(ticketActivationRecordList).getJSONArray(ROOT_KEY)
                .toString();
    }

    @Nonnull
    @Override
    protected TicketActivationRecordList convertJSONObjectToModel(
        @Nonnull JSONObject jsonObject) throws JSONException {
        // The helper turns each array element into a TicketActivationRecord, using the element
        // class passed to it.
        return new TicketActivationRecordList(
                jsonConverterUtils.getJSONArray(
                    jsonObject, ROOT_KEY, TicketActivationRecord.class
                ));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
        @Nonnull TicketActivationRecordList ticketActivationRecordList) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The list model itself is passed as the array value, so putJSONArray receives the
        // TicketActivationRecordList directly.
        jsonConverterUtils.putJSONArray(jsonObject, ROOT_KEY, ticketActivationRecordList);
        return jsonObject;
    }
}
