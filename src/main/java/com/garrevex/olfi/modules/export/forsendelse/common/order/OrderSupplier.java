package com.garrevex.olfi.modules.export.forsendelse.common.order;

/**
 * Purpose: The supplier that sends the order response
 */
public class OrderSupplier extends OrderParticipant {

    private String bankAccount;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
