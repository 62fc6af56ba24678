package com.belsavik.talrovo.sdk.ui.features.universalticket.main

/**
 * Thrown when a ticket's usage period could not be worked out; the message describes the error.
 */
class UsagePeriodInfoException(message: String?) : Exception(message)
