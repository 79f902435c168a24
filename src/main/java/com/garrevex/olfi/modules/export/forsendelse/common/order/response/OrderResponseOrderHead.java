/*
 * Holds everything answered about one order: identifiers and response type, delivery and payment
 * terms, references, money totals, the buyer, delivery and invoicee parties, free-form additional
 * info, and the lines. It has plain getters and setters only, with no checks, so whoever fills it
 * must keep the totals consistent with the lines. The example does so by hand.
 */
package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipant;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Purpose: One answered order: head data, parties and lines
 */
public class OrderResponseOrderHead {

    /**
     * The generator tests expect it to come out as text, so 11 becomes "11".
     */
    private int orderNumber;
    /**
     * The tests expect its code, "30" for CHANGED, as the output response type.
     */
    private OrderResponseType responseType;
    private String purchaseferenceNumber;
    private Date deliveryDate;
    private String deliveryTermText;
    private String deliveryTermCode;
    private String paymentTermsText;
    private String customerReference;
    private String supplierReference;
    private BigDecimal invoiceAmountWithoutVAT;
    private BigDecimal totalVATAmount;
    /**
     * This is the total including VAT, before rounding. The tests expect 99.60 plus roundingAmount
     * 0.40 to give an order total of 100.000.
     */
    private BigDecimal invoiceAmountWithVATWithoutRounding;
    private BigDecimal roundingAmount;
    /**
     * By default the tests expect this amount on the output header, with 4 written as 4.000. With
     * the parameter moveDiscountToLine=true, the header discount is dropped.
     * invoiceHeadDiscountPercentage is then added instead as the last discount row of every line,
     * with 5 written as 5.000.
     */
    private BigDecimal invoiceHeadDiscount;
    private BigDecimal invoiceHeadDiscountPercentage;
    private OrderParticipant buyer;
    /**
     * May be null. The tests then expect the buyer's name, first address line and postal code to
     * fill the delivery party.
     */
    private OrderParticipant delivery;
    /**
     * A null invoicee, like a null buyer, is expected to give a party element with no name. An
     * empty name is expected to come out as "NA".
     */
    private OrderParticipant invoicee;
    /**
     * The tests expect the values of an entry to be joined into the header free text, each value
     * preceded by a newline.
     */
    private Map<String, List<String>> additionalInfo;
    /**
     * In the tests, one line may produce several output lines, one per delivery date.
     */
    private List<OrderResponseOrderLine> lines;

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public OrderResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(OrderResponseType responseType) {
        this.responseType = responseType;
    }

    public String getPurchaseferenceNumber() {
        return purchaseferenceNumber;
    }

    public void setPurchaseferenceNumber(String purchaseferenceNumber) {
        this.purchaseferenceNumber = purchaseferenceNumber;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryTermText() {
        return deliveryTermText;
    }

    public void setDeliveryTermText(String deliveryTermText) {
        this.deliveryTermText = deliveryTermText;
    }

    public String getDeliveryTermCode() {
        return deliveryTermCode;
    }

    public void setDeliveryTermCode(String deliveryTermCode) {
        this.deliveryTermCode = deliveryTermCode;
    }

    public String getPaymentTermsText() {
        return paymentTermsText;
    }

    public void setPaymentTermsText(String paymentTermsText) {
        this.paymentTermsText = paymentTermsText;
    }

    public String getCustomerReference() {
        return customerReference;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public String getSupplierReference() {
        return supplierReference;
    }

    public void setSupplierReference(String supplierReference) {
        this.supplierReference = supplierReference;
    }

    public BigDecimal getInvoiceAmountWithoutVAT() {
        return invoiceAmountWithoutVAT;
    }

    public void setInvoiceAmountWithoutVAT(BigDecimal invoiceAmountWithoutVAT) {
        this.invoiceAmountWithoutVAT = invoiceAmountWithoutVAT;
    }

    public BigDecimal getTotalVATAmount() {
        return totalVATAmount;
    }

    public void setTotalVATAmount(BigDecimal totalVATAmount) {
        this.totalVATAmount = totalVATAmount;
    }

    public BigDecimal getInvoiceAmountWithVATWithoutRounding() {
        return invoiceAmountWithVATWithoutRounding;
    }

    public void setInvoiceAmountWithVATWithoutRounding(BigDecimal invoiceAmountWithVATWithoutRounding) {
        this.invoiceAmountWithVATWithoutRounding = invoiceAmountWithVATWithoutRounding;
    }

    public BigDecimal getRoundingAmount() {
        return roundingAmount;
    }

    public void setRoundingAmount(BigDecimal roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public BigDecimal getInvoiceHeadDiscount() {
        return invoiceHeadDiscount;
    }

    public void setInvoiceHeadDiscount(BigDecimal invoiceHeadDiscount) {
        this.invoiceHeadDiscount = invoiceHeadDiscount;
    }

    public BigDecimal getInvoiceHeadDiscountPercentage() {
        return invoiceHeadDiscountPercentage;
    }

    public void setInvoiceHeadDiscountPercentage(BigDecimal invoiceHeadDiscountPercentage) {
        this.invoiceHeadDiscountPercentage = invoiceHeadDiscountPercentage;
    }

    public OrderParticipant getBuyer() {
        return buyer;
    }

    public void setBuyer(OrderParticipant buyer) {
        this.buyer = buyer;
    }

    public OrderParticipant getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderParticipant delivery) {
        this.delivery = delivery;
    }

    public OrderParticipant getInvoicee() {
        return invoicee;
    }

    public void setInvoicee(OrderParticipant invoicee) {
        this.invoicee = invoicee;
    }

    public Map<String, List<String>> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Map<String, List<String>> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public List<OrderResponseOrderLine> getLines() {
        return lines;
    }

    public void setLines(List<OrderResponseOrderLine> lines) {
        this.lines = lines;
    }
}
