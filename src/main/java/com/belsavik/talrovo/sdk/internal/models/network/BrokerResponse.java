/*
 * Abstract base class that holds a response header, a status string and a list of BrokerError
 * entries, all mutable and null until set. The fields are protected, so subclasses can assign them
 * directly as well as through the setters.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.List;

public abstract class BrokerResponse {

    protected ResponseHeader header;
    protected String status;
    protected List<BrokerError> errorList;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BrokerResponse response = (BrokerResponse) o;

        // Each field matches when both sides are null or equal. errorList uses List.equals, so the
        // entries are compared one by one, in order, through BrokerError.equals.
        if (header != null ? !header.equals(response.header) : response.header != null) {
            return false;
        }
        if (status != null ? !status.equals(response.status) : response.status != null) {
            return false;
        }
        return errorList != null ? errorList.equals(response.errorList) : response.errorList == null;
    }

    @Override
    public int hashCode() {
        // Folds header, status and errorList with a multiplier of 31, counting null as 0, so a
        // response with all three null hashes to 0.
        int result = header != null ? header.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (errorList != null ? errorList.hashCode() : 0);
        return result;
    }

    public List<BrokerError> getErrorList() {
        return errorList;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public String getStatus() {
        return status;
    }

    public void setErrorList(final List<BrokerError> errorList) {
        this.errorList = errorList;
    }

    public void setHeader(final ResponseHeader header) {
        this.header = header;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
