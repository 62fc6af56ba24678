package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The activation records of one ticket that are stored on the device until a sync reports them,
 * as one list so that they are stored together.
 */
public class TicketActivationRecordList extends ArrayList<TicketActivationRecord> {

    /**
     * @param records the records, copied; null gives an empty list
     */
    public TicketActivationRecordList(@Nullable final List<TicketActivationRecord> records) {
        // ArrayList's copy constructor copies the elements, so later changes to the given list do
        // not reach this one.
        super(records == null ? Collections.<TicketActivationRecord>emptyList() : records);
    }
}
