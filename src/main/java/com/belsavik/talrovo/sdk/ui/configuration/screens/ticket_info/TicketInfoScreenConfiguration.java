package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.ui.configuration.screens.base.BaseScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;

/**
 * Holds the configuration parameters for the ticket info screen.
 */
public final class TicketInfoScreenConfiguration extends BaseScreenConfiguration {

    /**
     * The background colour of the tabs that are not selected.
     */
    private String inactiveTabBackgroundColour = "#FFFFFF";

    /**
     * The text colour of the selected tab.
     */
    private String activeTabTextColour = "#DE2A42";

    /**
     * The text colour of the tabs that are not selected.
     */
    private String inactiveTabTextColour = "#000000";

    /**
     * The background colour of the Navigation Bar on the Ticket Info screen.
     */
    private String navigationBarBackgroundColour = "#DE2A42";

    /**
     * The tint colour of the Navigation Bar on the Ticket Info screen.
     */
    private String navigationBarTintColour = "#FFFFFF";

    /**
     * Font of each row's header.
     */
    private Font infoHeaderFont = new Font(13, Typeface.DEFAULT, Typeface.NORMAL, "#757575");

    /**
     * Font of each row's value.
     */
    private Font infoValueFont = new Font(16, Typeface.DEFAULT, Typeface.NORMAL, "#000000");

    /**
     * Font of each row's sub value.
     */
    private Font infoSubvalueFont = new Font(13, Typeface.DEFAULT, Typeface.NORMAL, "#757575");

    /**
     * Font of the price row's value.
     */
    private Font priceValueFont = new Font(20, Typeface.DEFAULT, Typeface.BOLD, "#000000");

    /**
     * The fonts can be read but not replaced, since they have no setters. Each getter returns the
     * field itself.
     */
    @NonNull public Font getInfoHeaderFont() {
        return infoHeaderFont;
    }

    @NonNull public Font getInfoValueFont() {
        return infoValueFont;
    }

    @NonNull public Font getInfoSubvalueFont() {
        return infoSubvalueFont;
    }

    @NonNull public Font getPriceValueFont() {
        return priceValueFont;
    }

    /**
     * Each colour setter stores the value exactly as given and does not parse it. The defaults
     * above are "#RRGGBB" hex strings, so a new value replaces one of those.
     */
    public void setInactiveTabBackgroundColour(String inactiveTabBackgroundColour) {
        this.inactiveTabBackgroundColour = inactiveTabBackgroundColour;
    }

    public void setActiveTabTextColour(String activeTabTextColour) {
        this.activeTabTextColour = activeTabTextColour;
    }

    public void setInactiveTabTextColour(String inactiveTabTextColour) {
        this.inactiveTabTextColour = inactiveTabTextColour;
    }

    public void setNavigationBarBackgroundColour(String navigationBarBackgroundColour) {
        this.navigationBarBackgroundColour = navigationBarBackgroundColour;
    }

    public void setNavigationBarTintColour(String navigationBarTintColour) {
        this.navigationBarTintColour = navigationBarTintColour;
    }
}
