/*
 * Holds one party's name, organization number, EAN location number and postal address as plain
 * mutable fields, with no checks or defaults. The supplier type extends it, and an order head uses
 * it for buyer, delivery party and invoicee.
 */
package com.garrevex.olfi.modules.export.forsendelse.common.order;

/**
 * Purpose: A party to an order: buyer, delivery party, invoicee or supplier
 */
public class OrderParticipant {

    private String name;
    private String organizationNumber;
    /**
     * The generator tests accept dashes and spaces here and expect only the digits to be kept.
     */
    private String eanLocation;
    private OrderParticipantAddress address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationNumber() {
        return organizationNumber;
    }

    public void setOrganizationNumber(String organizationNumber) {
        this.organizationNumber = organizationNumber;
    }

    public String getEanLocation() {
        return eanLocation;
    }

    public void setEanLocation(String eanLocation) {
        this.eanLocation = eanLocation;
    }

    public OrderParticipantAddress getAddress() {
        return address;
    }

    public void setAddress(OrderParticipantAddress address) {
        this.address = address;
    }
}
