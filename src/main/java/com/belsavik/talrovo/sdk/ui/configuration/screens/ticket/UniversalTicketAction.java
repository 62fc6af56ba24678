/*
 * Holds an icon drawable id, a title, an important flag and an OnTicketActionClickListener in
 * final fields, set once through the constructors and read back through getters.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class UniversalTicketAction {

    private final int iconDrawableId;
    private final boolean important;
    private final OnTicketActionClickListener onTicketActionClickListener;
    private final String title;

    /**
     * Delegates to the four-argument constructor with important set to false.
     */
    public UniversalTicketAction(int iconDrawableId, String title,
            @NonNull OnTicketActionClickListener onTicketActionClickListener) {
        this(iconDrawableId, title, false, onTicketActionClickListener);
    }

    public UniversalTicketAction(
            int iconDrawableId,
            String title,
            boolean important,
            @NonNull OnTicketActionClickListener onTicketActionClickListener) {
        this.iconDrawableId = iconDrawableId;
        this.title = title;
        this.important = important;
        this.onTicketActionClickListener = onTicketActionClickListener;
    }

    @DrawableRes public int getIconDrawableId() {
        return iconDrawableId;
    }

    @NonNull public OnTicketActionClickListener getOnTicketActionClickListener() {
        return onTicketActionClickListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * False for any instance built with the three-argument constructor.
     */
    public boolean isImportant() {
        return important;
    }
}
