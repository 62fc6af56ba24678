/*
 * Pairs a title with an OnTicketActionClickListener; both are set once at construction in final
 * fields and returned as stored by the getters.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;

public class TicketAction {

    private final OnTicketActionClickListener onTicketActionClickListener;
    private final String title;

    public TicketAction(String title, @NonNull OnTicketActionClickListener onTicketActionClickListener) {
        this.title = title;
        this.onTicketActionClickListener = onTicketActionClickListener;
    }

    @NonNull public OnTicketActionClickListener getOnTicketActionClickListener() {
        return onTicketActionClickListener;
    }

    public String getTitle() {
        return title;
    }

}
