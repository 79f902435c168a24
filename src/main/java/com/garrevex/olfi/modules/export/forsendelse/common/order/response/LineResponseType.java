package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

/**
 * Purpose: Response to one order line, with its EDIFACT 1229 action code
 */
public enum LineResponseType {

    NEW_LINE("1"),
    CHANGED("3"),
    ACCEPTED("5");

    private final String logiqCode;

    LineResponseType(String logiqCode) {
        this.logiqCode = logiqCode;
    }

    public String getLogiqCode() {
        return logiqCode;
    }
}
