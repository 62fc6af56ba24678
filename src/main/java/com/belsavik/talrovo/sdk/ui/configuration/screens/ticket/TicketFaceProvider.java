package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

/**
 * Supplies the front of a ticket. The SDK's own face is shown when no provider is set, when the
 * brand has custom ticket faces disabled, or when the provider returns null.
 */
public interface TicketFaceProvider {

    /**
     * Returning null makes the SDK show its own face for this ticket instead.
     */
    @Nullable
    View getTicketFace(@NonNull Context context, @NonNull TicketSummary ticketSummary);
}
