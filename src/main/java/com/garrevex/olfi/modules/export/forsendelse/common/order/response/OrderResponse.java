/*
 * Top-level input to OrderResponder.createOrderResponse: the sending supplier, the receiver's EAN
 * and the answered orders. The generator tests expect one output order per head, in list order.
 */
package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderSupplier;
import java.util.List;

/**
 * Purpose: Order response data that the order back end hands to an OrderResponder
 */
public class OrderResponse {

    private OrderSupplier supplier;
    /**
     * The tests expect a null value here to make generation fail with GenerationException, and
     * separators to be dropped from a non-null value.
     */
    private String receiverEAN;
    private List<OrderResponseOrderHead> orders;

    public OrderSupplier getSupplier() {
        return supplier;
    }

    public void setSupplier(OrderSupplier supplier) {
        this.supplier = supplier;
    }

    public String getReceiverEAN() {
        return receiverEAN;
    }

    public void setReceiverEAN(String receiverEAN) {
        this.receiverEAN = receiverEAN;
    }

    public List<OrderResponseOrderHead> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderResponseOrderHead> orders) {
        this.orders = orders;
    }
}
