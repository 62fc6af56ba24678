package com.belsavik.talrovo.sdk.jobs.ticket;

import javax.annotation.Nonnull;

/**
 * Where tickets are kept on the device: each ticket's JSON and the tickets metadata in one folder
 * of the encrypted file storage, and each ticket's critical details in the credential storage.
 */
public final class TicketFiles {

    public static final String FOLDER = "tickets";
    public static final String METADATA_FILENAME = "tickets_metadata.json";

    private TicketFiles() {
    }

    @Nonnull
    public static String getTicketFilename(@Nonnull final String ticketId) {
        // Example: ticket id 42 gives ticket_42.json. Changing this format would stop files
        // already saved from being found.
        return "ticket_" + ticketId + ".json";
    }

    @Nonnull
    public static String getCriticalDetailsKey(@Nonnull final String ticketId) {
        // Example: ticket id 42 gives ticket_critical_details_42.
        return "ticket_critical_details_" + ticketId;
    }
}
