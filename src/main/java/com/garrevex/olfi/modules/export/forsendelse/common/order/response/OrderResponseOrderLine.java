/*
 * Holds one answered order line: identity and type, article identifiers and name, free text, and
 * per-date confirmed and estimated delivery quantities. It also holds extra info plus the
 * quantities, prices, discounts, charge, amounts and VAT. There are only getters and setters, with
 * no checks or defaults, so the three maps stay null until a caller sets them. In the generator
 * tests the date maps drive the output: each delivery date yields its own numbered line carrying
 * that date's share of the amounts.
 */
package com.garrevex.olfi.modules.export.forsendelse.common.order.response;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Purpose: One answered order line
 */
public class OrderResponseOrderLine {

    private int purchaseLineId;
    /**
     * The tests expect its code on the first output line made from this line. Any further
     * delivery-date lines are expected to carry "1", the NEW_LINE code.
     */
    private LineResponseType lineType;
    /**
     * The tests expect this as the output article number. A line where it is null is expected to
     * be left out of the output.
     */
    private String garrevexMerchandiseId;
    private String eanMerchandiseCode;
    private String nobbMerchandiseId;
    private String merchandiseName;
    private String unitTypeOrdered;
    /**
     * The tests expect it only on the first output line from this line, prefixed with a newline.
     */
    private String freeText;
    /**
     * Maps delivery date to quantity. The tests expect a date found in both maps to be summed, so
     * 5 confirmed plus 2 estimated on the same day give one line of 7.
     */
    private Map<Date, BigDecimal> confirmedDeliveryDates;
    /**
     * A second date with 3 of 10 pieces is expected to give gross 30, net 24 and VAT 6. That is
     * its proportional share of the line's 100, 80 and 20.
     */
    private Map<Date, BigDecimal> estimatedDeliveryDates;
    private Map<String, List<String>> additionalInfo;
    private BigDecimal quanitityOrdered;
    private BigDecimal quanitityDelivered;
    private BigDecimal unitFactor;
    private BigDecimal unitNetPrice;
    /**
     * The tests expect it as the gross price on every line split from this one, with 10 written as
     * 10.000.
     */
    private BigDecimal unitGrossPrice;
    private BigDecimal lineDiscountAmount;
    private BigDecimal lineDiscountPercentage;
    /**
     * With no first discount amount set, the tests expect the first discount row to carry gross
     * less net for each date's share. For a 7-of-10 share that is 70 − 56 = 14.
     */
    private BigDecimal lineDiscountPercentage2;
    /**
     * Take a line of gross 100 and net 80 with discount 10, percentages 10 and 5, and this charge
     * at 2. The tests expect two discount rows for it, the second of type 2 with amount 12.
     */
    private BigDecimal lineChargeAmount;
    private BigDecimal grossAmount;
    private BigDecimal netAmount;
    private BigDecimal vatAmount;
    private BigDecimal vatBaseAmount;
    private BigDecimal vatPercentage;

    public int getPurchaseLineId() {
        return purchaseLineId;
    }

    public void setPurchaseLineId(int purchaseLineId) {
        this.purchaseLineId = purchaseLineId;
    }

    public LineResponseType getLineType() {
        return lineType;
    }

    public void setLineType(LineResponseType lineType) {
        this.lineType = lineType;
    }

    public String getGarrevexMerchandiseId() {
        return garrevexMerchandiseId;
    }

    public void setGarrevexMerchandiseId(String garrevexMerchandiseId) {
        this.garrevexMerchandiseId = garrevexMerchandiseId;
    }

    public String getEanMerchandiseCode() {
        return eanMerchandiseCode;
    }

    public void setEanMerchandiseCode(String eanMerchandiseCode) {
        this.eanMerchandiseCode = eanMerchandiseCode;
    }

    public String getNobbMerchandiseId() {
        return nobbMerchandiseId;
    }

    public void setNobbMerchandiseId(String nobbMerchandiseId) {
        this.nobbMerchandiseId = nobbMerchandiseId;
    }

    public String getMerchandiseName() {
        return merchandiseName;
    }

    public void setMerchandiseName(String merchandiseName) {
        this.merchandiseName = merchandiseName;
    }

    public String getUnitTypeOrdered() {
        return unitTypeOrdered;
    }

    public void setUnitTypeOrdered(String unitTypeOrdered) {
        this.unitTypeOrdered = unitTypeOrdered;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public Map<Date, BigDecimal> getConfirmedDeliveryDates() {
        return confirmedDeliveryDates;
    }

    public void setConfirmedDeliveryDates(Map<Date, BigDecimal> confirmedDeliveryDates) {
        this.confirmedDeliveryDates = confirmedDeliveryDates;
    }

    public Map<Date, BigDecimal> getEstimatedDeliveryDates() {
        return estimatedDeliveryDates;
    }

    public void setEstimatedDeliveryDates(Map<Date, BigDecimal> estimatedDeliveryDates) {
        this.estimatedDeliveryDates = estimatedDeliveryDates;
    }

    public Map<String, List<String>> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Map<String, List<String>> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public BigDecimal getQuanitityOrdered() {
        return quanitityOrdered;
    }

    public void setQuanitityOrdered(BigDecimal quanitityOrdered) {
        this.quanitityOrdered = quanitityOrdered;
    }

    public BigDecimal getQuanitityDelivered() {
        return quanitityDelivered;
    }

    public void setQuanitityDelivered(BigDecimal quanitityDelivered) {
        this.quanitityDelivered = quanitityDelivered;
    }

    public BigDecimal getUnitFactor() {
        return unitFactor;
    }

    public void setUnitFactor(BigDecimal unitFactor) {
        this.unitFactor = unitFactor;
    }

    public BigDecimal getUnitNetPrice() {
        return unitNetPrice;
    }

    public void setUnitNetPrice(BigDecimal unitNetPrice) {
        this.unitNetPrice = unitNetPrice;
    }

    public BigDecimal getUnitGrossPrice() {
        return unitGrossPrice;
    }

    public void setUnitGrossPrice(BigDecimal unitGrossPrice) {
        this.unitGrossPrice = unitGrossPrice;
    }

    public BigDecimal getLineDiscountAmount() {
        return lineDiscountAmount;
    }

    public void setLineDiscountAmount(BigDecimal lineDiscountAmount) {
        this.lineDiscountAmount = lineDiscountAmount;
    }

    public BigDecimal getLineDiscountPercentage() {
        return lineDiscountPercentage;
    }

    public void setLineDiscountPercentage(BigDecimal lineDiscountPercentage) {
        this.lineDiscountPercentage = lineDiscountPercentage;
    }

    public BigDecimal getLineDiscountPercentage2() {
        return lineDiscountPercentage2;
    }

    public void setLineDiscountPercentage2(BigDecimal lineDiscountPercentage2) {
        this.lineDiscountPercentage2 = lineDiscountPercentage2;
    }

    public BigDecimal getLineChargeAmount() {
        return lineChargeAmount;
    }

    public void setLineChargeAmount(BigDecimal lineChargeAmount) {
        this.lineChargeAmount = lineChargeAmount;
    }

    public BigDecimal getGrossAmount() {
        return grossAmount;
    }

    public void setGrossAmount(BigDecimal grossAmount) {
        this.grossAmount = grossAmount;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public BigDecimal getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(BigDecimal vatAmount) {
        this.vatAmount = vatAmount;
    }

    public BigDecimal getVatBaseAmount() {
        return vatBaseAmount;
    }

    public void setVatBaseAmount(BigDecimal vatBaseAmount) {
        this.vatBaseAmount = vatBaseAmount;
    }

    public BigDecimal getVatPercentage() {
        return vatPercentage;
    }

    public void setVatPercentage(BigDecimal vatPercentage) {
        this.vatPercentage = vatPercentage;
    }
}
