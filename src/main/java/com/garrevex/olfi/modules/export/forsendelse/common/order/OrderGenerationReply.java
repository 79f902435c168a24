package com.garrevex.olfi.modules.export.forsendelse.common.order;

/**
 * Purpose: The generated document, as handed back to the order back end
 */
public class OrderGenerationReply {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
