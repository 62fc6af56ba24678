/*
 * Pairs the response fields inherited from BrokerResponse with one TicketSyncResponseBody, and
 * folds both into equality and hashing.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

public class TicketSyncResponse extends BrokerResponse {

    private TicketSyncResponseBody body;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality also needs the inherited fields to match, so two responses with equal bodies
        // still differ if BrokerResponse.equals rejects them.
        if (!super.equals(o)) return false;
        TicketSyncResponse that = (TicketSyncResponse) o;
        return body != null ? body.equals(that.body) : that.body == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    public TicketSyncResponseBody getBody() {
        return body;
    }

    public void setBody(TicketSyncResponseBody body) {
        this.body = body;
    }
}
