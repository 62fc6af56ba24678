/*
 * Marks which card, first or second, and which field an input holds.
 */
package com.belsavik.talrovo.sdk.ui.features.purchase

enum class SecureEditTextType {
    PAYMENT_CARD_NUMBER,
    SECURITY_CODE,
    PAYMENT_CARD_NUMBER_FOR_CARD_2,
    SECURITY_CODE_FOR_CARD_2
}
