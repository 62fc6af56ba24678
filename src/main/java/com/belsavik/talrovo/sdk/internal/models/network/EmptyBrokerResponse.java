package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A broker response read for its shared fields only: the header, status and error list.
 */
public class EmptyBrokerResponse extends BrokerResponse {
}
