package com.belsavik.talrovo.sdk.ui.features.purchase

/**
 * Thrown when a [SecureEditText] is used before it has been set up.
 */
class SecureEditTextException(message: String) : Exception(message)
