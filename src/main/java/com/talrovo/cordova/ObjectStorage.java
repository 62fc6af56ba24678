package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import java.util.List;

/**
 * The SDK objects that one action keeps for a later one: the order being built, the finalised
 * order being paid, the saved cards offered for it and the refund preview waiting to be confirmed.
 */
public class ObjectStorage {

    /**
     * Static, so every caller in the process shares these fields. Each one is null until an action
     * stores it and is lost when the process ends. There is no synchronisation.
     */
    public static OrderSummary orderSummary;
    public static FinalisedOrder finalisedOrder;
    public static List<Card> savedCards;
    public static RefundPreview refundPreview;
}
