/*
 * Abstract base class that holds a mutable request header, which subclasses read and replace
 * through getHeader and setHeader.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

public abstract class BrokerRequest {

    private RequestHeader header;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass keeps instances of two different subclasses unequal even when their headers
        // match; within one subclass, only header is compared here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BrokerRequest that = (BrokerRequest) o;

        return header != null ? header.equals(that.header) : that.header == null;
    }

    @Override
    public int hashCode() {
        return header != null ? header.hashCode() : 0;
    }

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(final RequestHeader header) {
        this.header = header;
    }

}
