package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

/**
 * Purpose: Response to a whole order, with its EDIFACT 1225 message function code
 */
public enum OrderResponseType {

    CHANGED("30");

    private final String logiqCode;

    OrderResponseType(String logiqCode) {
        this.logiqCode = logiqCode;
    }

    public String getLogiqCode() {
        return logiqCode;
    }
}
