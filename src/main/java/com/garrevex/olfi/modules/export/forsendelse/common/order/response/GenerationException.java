package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

/**
 * Purpose: Signals that an order response document could not be generated
 */
public class GenerationException extends Exception {

    public GenerationException(String message, Throwable cause) {
        super(message, cause);
    }

    public GenerationException(Throwable cause) {
        super(cause);
    }
}
