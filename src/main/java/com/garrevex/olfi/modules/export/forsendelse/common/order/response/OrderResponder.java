package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderGenerationReply;

import java.util.Map;

/**
 * Purpose: Turns an order response into a document in a receiver's format
 */
public interface OrderResponder {

    OrderGenerationReply createOrderResponse(OrderResponse base, String encoding, Map<String, String> additionalParamters) throws GenerationException;
}
