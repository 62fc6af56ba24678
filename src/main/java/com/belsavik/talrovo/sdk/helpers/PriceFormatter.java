package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

import javax.annotation.Nonnull;

/**
 * Formats a price held in minor units (e.g. pence) as text in its currency, for the device locale:
 * 250 GBP gives "£2.50" in the UK.
 */
public class PriceFormatter {

    @Nonnull
    public String format(@Nonnull final Price price) {
        // Throws IllegalArgumentException for a code that is not ISO 4217.
        final Currency currency = Currency.getInstance(price.getCurrencyCode());
        // Uses the default locale for symbol placement and separators.
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        numberFormat.setCurrency(currency);
        // getDefaultFractionDigits is -1 for pseudo-currencies, so it is limited to 0 here. Such
        // amounts are shown unscaled.
        final int fractionDigits = Math.max(currency.getDefaultFractionDigits(), 0);
        numberFormat.setMinimumFractionDigits(fractionDigits);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        // The scale moves the decimal point, e.g. 250 with 2 digits is 2.50, and 250 JPY with 0
        // digits stays 250.
        return numberFormat.format(BigDecimal.valueOf(price.getAmount(), fractionDigits));
    }
}
