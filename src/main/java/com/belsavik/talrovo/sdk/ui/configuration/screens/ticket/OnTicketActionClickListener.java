package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

/**
 * Called when the user taps a ticket action on the ticket screen.
 */
public interface OnTicketActionClickListener {

    /**
     * @param context       The activity showing the ticket screen.
     * @param ticketSummary The ticket the action was shown for.
     */
    void onTicketActionClick(@NonNull Context context, @NonNull TicketSummary ticketSummary);
}
