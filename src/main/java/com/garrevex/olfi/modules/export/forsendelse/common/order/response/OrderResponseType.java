package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

/**
 * Purpose: Response to a whole order, with its EDIFACT 1225 message function code
 */
public enum OrderResponseType {

    ACCEPTED("29"),
    CHANGED("30"),
    NOT_ACCEPTED("27");

    private final String logiqCode;

    OrderResponseType(String logiqCode) {
        this.logiqCode = logiqCode;
    }

    public String getLogiqCode() {
        return logiqCode;
    }
}
