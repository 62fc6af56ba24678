package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

/**
 * The broker request of a wallet sync; its body lists the sync data of every ticket on the device.
 */
public class TicketSyncRequest extends BrokerRequest {

    /**
     * The body is null until setBody is called, and it can be replaced afterwards.
     */
    private TicketSyncRequestBody body;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TicketSyncRequest that = (TicketSyncRequest) o;
        // Broker fields are compared first through super. A null body equals only another null
        // body.
        return body != null ? body.equals(that.body) : that.body == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null body adds 0 to the hash.
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    public TicketSyncRequestBody getBody() {
        return body;
    }

    public void setBody(TicketSyncRequestBody body) {
        this.body = body;
    }
}
