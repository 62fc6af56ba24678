package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A broker request with no body fields; only the header that every broker request carries is
 * sent.
 */
public class EmptyBrokerRequest extends BrokerRequest {
}
