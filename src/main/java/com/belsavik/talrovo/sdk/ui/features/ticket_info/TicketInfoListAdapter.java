/*
 * Builds an ordered list of labelled rows describing one ticket and shows them in a RecyclerView,
 * each row being a header, a value and a sub-value, with fonts taken from the ticket-info screen
 * configuration. Callers get an adapter from the nested Factory, then call refreshItems with a
 * Context and a Ticket. That call rebuilds the shared items list from scratch according to the
 * ticket's state and tells the view to redraw. Binding reads rows from that list by position,
 * applies the three fonts through UiConfigurationHelper, then sets the texts. Date rows split one
 * timestamp into a medium-style date (value) and time (sub-value), and leave both blank when the
 * timestamp is null.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.helpers.PriceFormatter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketInfoListAdapter extends RecyclerView.Adapter<TicketInfoListAdapter.ViewHolder> {

    @NonNull
    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration;
    @NonNull
    private final UiConfigurationHelper uiConfigurationHelper;
    @NonNull
    private final DateFormat dateFormat;
    @NonNull
    private final DateFormat timeFormat;
    @NonNull
    private final PriceFormatter priceFormatter;
    @NonNull
    private final List<TicketInfoListItem> items;

    /**
     * Private, so instances come only from Factory.create. The date and time formats are fetched
     * once here with the default locale, so every row this adapter formats uses the locale in
     * effect at construction.
     */
    private TicketInfoListAdapter(@NonNull final PriceFormatter priceFormatter,
                                  @NonNull final TicketInfoScreenConfiguration ticketInfoScreenConfiguration,
                                  @NonNull final UiConfigurationHelper uiConfigurationHelper) {

        this.ticketInfoScreenConfiguration = ticketInfoScreenConfiguration;
        this.uiConfigurationHelper = uiConfigurationHelper;
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        this.priceFormatter = priceFormatter;
        // Starts empty, so getItemCount returns 0 and nothing is shown until refreshItems is
        // called.
        items = new ArrayList<>();

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        // The parent is passed only so the layout params of the item root are resolved.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_ticket_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // RecyclerView passes a position in 0..getItemCount()-1, so this lookup stays within the
        // list built by the last refreshItems.
        final TicketInfoListItem item = getItem(position);

        // Holders are recycled between rows, so every bind sets all three fonts and all three
        // texts. Skipping any of them would leave the previous row's font or text visible.
        uiConfigurationHelper.applyFont(holder.textViewHeader, item.getHeaderFont());
        uiConfigurationHelper.applyFont(holder.textViewValue, item.getValueFont());
        uiConfigurationHelper.applyFont(holder.textViewSubValue, item.getSubValueFont());

        holder.textViewHeader.setText(item.getHeader());
        holder.textViewValue.setText(item.getValue());
        holder.textViewSubValue.setText(item.getSubValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    private TicketInfoListItem getItem(final int position) {
        return items.get(position);
    }

    /**
     * Row order is fixed by the order of the adds below. An active ticket gives six rows: price,
     * number, fare type, activation start, activation end, purchased. A USED, EXPIRED or REFUNDED
     * ticket gives five, with one finalization row in place of the two activation rows. Any other
     * inactive state gives six, with valid-from and valid-to rows.
     */
    void refreshItems(@NonNull final Context context, @NonNull final Ticket ticket) {

        // Clearing first makes repeated calls replace the rows rather than append a second set.
        items.clear();
        items.add(getPriceItem(context, ticket));
        items.add(getTicketNumberItem(context, ticket));
        items.add(getFareTypeItem(context, ticket));

        // The active check runs before any state comparison, so an active ticket always shows
        // activation times, whatever its exact state.
        if (ticket.getState().isActive()) {
            items.add(getActivationStartsItem(context, ticket));
            items.add(getActivationEndsItem(context, ticket));
        } else {
            // Finalized tickets show when they were finalized; all others show their validity period
            if (ticket.getState().equals(TicketState.USED)) {
                items.add(getUsedItem(context, ticket));
            } else if (ticket.getState().equals(TicketState.EXPIRED)) {
                items.add(getExpiredItem(context, ticket));
            } else if (ticket.getState().equals(TicketState.REFUNDED)) {
                items.add(getRefundedItem(context, ticket));
            } else {
                items.add(getValidFromItem(context, ticket));
                items.add(getValidToItem(context, ticket));
            }
        }

        // The purchase row is added after the branches, so it is always the last row.
        items.add(getPurchasedItem(context, ticket));

        // The whole list was rebuilt, so the full-change notification is used and every visible
        // row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    private TicketInfoListItem getPriceItem(@NonNull final Context context, @NonNull final Ticket ticket) {
        // This is the only row built with the price value font. Its sub-value is empty, so only
        // the header and the formatted price show.
        return getPriceItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_price_header),
                priceFormatter.format(ticket.getPrice()),
                ""
        );
    }

    @NonNull
    private TicketInfoListItem getTicketNumberItem(@NonNull final Context context,
                                                   @NonNull final Ticket ticket) {
        // The ticket id is shown as-is, with no formatting.
        return getNormalItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_ticket_number_header),
                ticket.getId(),
                ""
        );
    }

    @NonNull
    private TicketInfoListItem getFareTypeItem(@NonNull final Context context,
                                               @NonNull final Ticket ticket) {
        // The fare type and product name are joined by one space, for example "Adult" and "Single"
        // give "Adult Single". String concatenation renders a null part as the text "null".
        return getNormalItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_fare_type_header),
                ticket.getFareType() + " " + ticket.getProductName(),
                ""
        );
    }

    @NonNull
    private TicketInfoListItem getValidFromItem(@NonNull final Context context,
                                                @NonNull final Ticket ticket) {
        // Valid-from and valid-to rows appear only for inactive tickets whose state is not USED,
        // EXPIRED or REFUNDED.
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_valid_from_header),
                ticket.getValidityPeriod().getValidFromTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getValidToItem(@NonNull final Context context,
                                              @NonNull final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_valid_to_header),
                ticket.getValidityPeriod().getValidToTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getActivationStartsItem(@NonNull final Context context,
                                                       @NonNull final Ticket ticket) {
        // The activation start and end rows read from the ticket's activation details and are
        // shown only for active tickets.
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_activated_header),
                ticket.getActivationDetails().getActivationStartTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getActivationEndsItem(@NonNull final Context context,
                                                     @NonNull final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_activation_ends_header),
                ticket.getActivationDetails().getActivationEndTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getPurchasedItem(@NonNull final Context context,
                                                @NonNull final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_purchased_header),
                ticket.getPurchasedTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getExpiredItem(@NonNull final Context context,
                                              @NonNull final Ticket ticket) {
        // The expired, refunded and used rows all read the same finalization timestamp; only the
        // header string differs.
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_expired_header),
                ticket.getFinalizationTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getRefundedItem(@NonNull final Context context,
                                               @NonNull final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_refunded_header),
                ticket.getFinalizationTimestamp()
        );
    }

    @NonNull
    private TicketInfoListItem getUsedItem(@NonNull final Context context,
                                           @NonNull final Ticket ticket) {
        return getDateTimeItem(
                context.getString(R.string.com_belsavik_talrovo_sdk_ticket_info_used_header),
                ticket.getFinalizationTimestamp()
        );
    }

    /**
     * The same timestamp is formatted twice, once as a date for the value and once as a time for
     * the sub-value. A null timestamp gives two empty strings, so the row shows only its header.
     */
    @NonNull
    private TicketInfoListItem getDateTimeItem(@NonNull final String header,
                                               @Nullable final Long timestamp) {
        return getNormalItem(
                header,
                formatDate(dateFormat, timestamp),
                formatTime(timeFormat, timestamp)
        );
    }

    /**
     * This overload differs from getNormalItem only in the value font (the price font instead of
     * the info value font). The header and sub-value fonts are the same for both.
     */
    @NonNull
    private TicketInfoListItem getPriceItem(@NonNull final String header,
                                            @NonNull final String value,
                                            @NonNull final String subValue) {
        return new TicketInfoListItem.Builder()
                .setHeader(header)
                .setHeaderFont(ticketInfoScreenConfiguration.getInfoHeaderFont())
                .setValue(value)
                .setValueFont(ticketInfoScreenConfiguration.getPriceValueFont())
                .setSubValue(subValue)
                .setSubValueFont(ticketInfoScreenConfiguration.getInfoSubvalueFont())
                .build();
    }

    @NonNull
    private TicketInfoListItem getNormalItem(@NonNull final String header,
                                             @NonNull final String value,
                                             @NonNull final String subValue) {
        return new TicketInfoListItem.Builder()
                .setHeader(header)
                .setHeaderFont(ticketInfoScreenConfiguration.getInfoHeaderFont())
                .setValue(value)
                .setValueFont(ticketInfoScreenConfiguration.getInfoValueFont())
                .setSubValue(subValue)
                .setSubValueFont(ticketInfoScreenConfiguration.getInfoSubvalueFont())
                .build();
    }

    /**
     * DateFormat.format(Object) accepts a Number and treats it as milliseconds since the epoch, so
     * the boxed Long is passed directly. Null maps to "" rather than reaching format.
     */
    private String formatDate(@NonNull final DateFormat dateFormat,
                              @Nullable final Long timestamp) {
        String date = "";
        if (timestamp != null) {
            date = dateFormat.format(timestamp);
        }
        return date;
    }

    /**
     * Mirrors formatDate but with the time-only format, so a row's date and time always come from
     * the same instant.
     */
    private String formatTime(@NonNull final DateFormat timeFormat,
                              @Nullable final Long timestamp) {
        String time = "";
        if (timestamp != null) {
            time = timeFormat.format(timestamp);
        }
        return time;
    }

    /**
     * Holds the three text views found once per inflated row, so binding does not repeat
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewHeader;
        private TextView textViewValue;
        private TextView textViewSubValue;

        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            textViewHeader = itemView.findViewById(R.id.ticket_info_item_header);
            textViewValue = itemView.findViewById(R.id.ticket_info_item_value);
            textViewSubValue = itemView.findViewById(R.id.ticket_info_item_sub_value);
        }
    }

    /**
     * Keeps the adapter's dependencies so a screen can make adapters without passing them through.
     * Each create returns a new adapter with its own empty list and its own format instances,
     * while the configuration, helper and formatter objects are shared.
     */
    public static class Factory {

        @NonNull
        private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration;
        @NonNull
        private final UiConfigurationHelper uiConfigurationHelper;
        @NonNull
        private final PriceFormatter priceFormatter;

        public Factory(@NonNull final TicketInfoScreenConfiguration ticketInfoScreenConfiguration,
                       @NonNull final UiConfigurationHelper uiConfigurationHelper,
                       @NonNull final PriceFormatter priceFormatter) {
            this.ticketInfoScreenConfiguration = ticketInfoScreenConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
            this.priceFormatter = priceFormatter;
        }

        @NonNull
        public TicketInfoListAdapter create() {
            // The formatter goes first here, unlike the Factory constructor's order. Every
            // parameter has a different type, so the compiler rejects a misordering.
            return new TicketInfoListAdapter(priceFormatter, ticketInfoScreenConfiguration, uiConfigurationHelper);
        }
    }
}
