/*
 * Gathers what the SDK's screens are configured with: two screen configurations and three optional
 * providers. The two configurations are built with this object and never replaced, so they are
 * changed through the objects their getters return. Each provider is swapped whole through its
 * setter. Every getter hands back the held reference without making a copy.
 */
package com.belsavik.talrovo.sdk.ui.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.CustomTicketDetailsProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketPerTicketConfigurationProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

/**
 * The SDK-wide configuration of its screens. One instance is held by the SDK; the screens read it
 * each time they are shown, so a change applies to the next screen that opens.
 */
public class UiConfiguration {

    /**
     * Final and created with this object, so getTicketScreenConfiguration returns the same
     * instance on every call and changes made through it stay here.
     */
    @NonNull
    private final TicketScreenConfiguration ticketScreenConfiguration = new TicketScreenConfiguration();

    /**
     * Held the same way as the ticket screen configuration: one final instance for the life of
     * this object.
     */
    @NonNull
    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration =
            new TicketInfoScreenConfiguration();

    @Nullable
    private UniversalTicketActionsProvider universalTicketActionsProvider;

    @Nullable
    private UniversalTicketPerTicketConfigurationProvider universalTicketPerTicketConfigurationProvider;

    /**
     * Like the two providers above, this stays null until its setter is called.
     */
    @Nullable
    private CustomTicketDetailsProvider customTicketDetailsProvider;

    @NonNull
    public TicketScreenConfiguration getTicketScreenConfiguration() {
        return ticketScreenConfiguration;
    }

    @NonNull
    public TicketInfoScreenConfiguration getTicketInfoScreenConfiguration() {
        return ticketInfoScreenConfiguration;
    }

    /**
     * Null until set; the universal ticket screen then shows no actions.
     */
    @Nullable
    public UniversalTicketActionsProvider getUniversalTicketActionsProvider() {
        return universalTicketActionsProvider;
    }

    /**
     * Replaces any provider set earlier; passing null clears it again.
     */
    public void setUniversalTicketActionsProvider(
            @Nullable final UniversalTicketActionsProvider universalTicketActionsProvider) {
        this.universalTicketActionsProvider = universalTicketActionsProvider;
    }

    @Nullable
    public UniversalTicketPerTicketConfigurationProvider getUniversalTicketPerTicketConfigurationProvider() {
        // Returns null when no provider has been set, so callers must check before using it.
        return universalTicketPerTicketConfigurationProvider;
    }

    public void setUniversalTicketPerTicketConfigurationProvider(
            @Nullable final UniversalTicketPerTicketConfigurationProvider universalTicketPerTicketConfigurationProvider) {
        this.universalTicketPerTicketConfigurationProvider = universalTicketPerTicketConfigurationProvider;
    }

    @Nullable
    public CustomTicketDetailsProvider getCustomTicketDetailsProvider() {
        // Null when never set or cleared by passing null, and readers must handle that case.
        return customTicketDetailsProvider;
    }

    public void setCustomTicketDetailsProvider(
            @Nullable final CustomTicketDetailsProvider customTicketDetailsProvider) {
        this.customTicketDetailsProvider = customTicketDetailsProvider;
    }
}
