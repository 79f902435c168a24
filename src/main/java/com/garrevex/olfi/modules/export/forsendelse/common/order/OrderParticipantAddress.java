/*
 * Carries up to three address lines, a postal code, a postal place name and a country code as
 * independent nullable strings with no validation. An OrderParticipant points to one.
 */
package com.garrevex.olfi.modules.export.forsendelse.common.order;

/**
 * Purpose: Postal address of a party to an order
 */
public class OrderParticipantAddress {

    private String address1;
    /**
     * The example fills only the first address line and leaves this one and address3 null.
     */
    private String address2;
    private String address3;
    private String postalCode;
    private String postalCodeName;
    /**
     * The example's address helper sets NO; the test addresses leave it null.
     */
    private String countryCode;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPostalCodeName() {
        return postalCodeName;
    }

    public void setPostalCodeName(String postalCodeName) {
        this.postalCodeName = postalCodeName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
