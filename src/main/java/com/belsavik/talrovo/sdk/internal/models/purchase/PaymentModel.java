package com.belsavik.talrovo.sdk.internal.models.purchase;

/**
 * The card side of one payment in a purchase or top-up request: a {@link NewCard} or a
 * {@link SavedCard}, which {@link Payment} puts under its own key.
 */
public interface PaymentModel {
}
