/*
 * Turns an OrderResponse into a Logiq NBSXML order-response document and returns the marshalled
 * bytes as the reply payload. createOrderResponse sets the document type and the sender and
 * receiver EANs, then builds one OrdRsp per order head through createOrder. createOrder fills in
 * the totals, the buyer, supplier, delivery party and invoicee, and the order lines.
 * createOrderLines splits each article line into one XML line per delivery date, and createItem
 * scales that line's amounts by the date's share of the delivered quantity. All builders share one
 * static ObjectFactory, and the "moveDiscountToLine" parameter decides whether the head discount
 * sits on the order or on each item.
 */
package no.garrevex.logiq.order;

import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderGenerationReply;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipant;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipantAddress;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderSupplier;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.GenerationException;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.LineResponseType;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponder;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponse;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseOrderHead;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseOrderLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import no.logiq.order.response.NBSXML;
import no.logiq.order.response.NBSXML.OrdRsp;
import no.logiq.order.response.NBSXML.OrdRsp.Buyer;
import no.logiq.order.response.NBSXML.OrdRsp.DeliveryParty;
import no.logiq.order.response.NBSXML.OrdRsp.Invoicee;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine.Item;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine.Item.Discount;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine.Item.VAT;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine.LineFreeText;
import no.logiq.order.response.NBSXML.OrdRsp.Supplier;
import no.logiq.order.response.ObjectFactory;

/**
 * Purpose: Generate Order Response in Logiq format
 */
public class LogiqOrderResponseGenerator implements OrderResponder {

    /**
     * One JAXB factory shared by all the static builders; it creates both the plain XML types and
     * the JAXBElement wrappers that optional elements need.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Treats null and "" alike as absent, while a string of blanks counts as a value; the builders
     * use it to leave optional elements out instead of writing empty tags.
     */
    private static boolean hasValue( final String value ) {
        return value != null && !value.isEmpty();
    }

    /**
     * Builds the whole document in memory, then marshals it in the caller's encoding. Any failure
     * surfaces as GenerationException, so no partial payload is ever returned. Both EANs must
     * parse before any order is built.
     */
    @Override
    public OrderGenerationReply createOrderResponse(OrderResponse base, String encoding, Map<String, String> additionalParamters) throws GenerationException {
        OrderGenerationReply reply = new OrderGenerationReply();
        NBSXML root = factory.createNBSXML();
        root.setDocument("ORDERSP");
        try {
            // Every non-digit is stripped before parsing, so a formatted value such as "70-80000
            // 00001" becomes 708000000001. A null EAN, one with no digits, or one too long for a
            // long throws, and the exception is rethrown as GenerationException with the raw value
            // in its message.
            root.setSenderEAN(Long.parseLong(base.getSupplier().getEanLocation().replaceAll("[^0-9]", "")));
        } catch (Exception e) {
            throw new GenerationException("senderEAN " + base.getSupplier().getEanLocation() + " is not valid long value " + e.toString(), e);
        }
        try {
            // Uses the same digit-stripping parse as the sender EAN, so the same inputs fail here.
            root.setReceiverEAN(Long.parseLong(base.getReceiverEAN().replaceAll("[^0-9]", "")));
        } catch (Exception e) {
            throw new GenerationException("recieverEAN is not valid in additionalParamters: " + e.toString(), e);
        }

        // Orders are appended in the order the base list returns them. An empty list still yields
        // a document with the header and both EANs.
        for (OrderResponseOrderHead o : base.getOrders()) {
            root.getOrdRsp().add(createOrder(o, base, additionalParamters));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // The context is built from the package of the generated NBSXML class, so it covers
            // every nested type in that package. It is created anew on each call.
            JAXBContext jaxbCtx = JAXBContext.newInstance(root.getClass().getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(root, baos);
            try {
                baos.flush();
            } catch (IOException ex) {
                throw new GenerationException(ex);
            }
        } catch (JAXBException ex) {
            throw new GenerationException(ex);
        }
        // The payload is taken only after marshal has completed without error.
        reply.setPayload(baos.toByteArray());
        return reply;
    }

    /**
     * Writes eight digits, year then month then day, in the JVM's default time zone. A fresh
     * formatter is made on each call because SimpleDateFormat is not thread-safe.
     */
    private static String formatDate(Date d) {
        return new SimpleDateFormat("yyyyMMdd").format(d);
    }

    public static void main(String[] args) {
        System.out.println(getBigDecimal(BigDecimal.ZERO));
        System.out.println(getBigDecimal(new BigDecimal("100.000001")));
        System.out.println(getBigDecimal(new BigDecimal("100.1000000000000001")));
    }

    /**
     * round to 3 digits
     */
    private static BigDecimal getBigDecimal(BigDecimal aBigDecimal) {
        // A null amount is passed through, so optional amounts stay unset instead of failing here.
        if (aBigDecimal == null) {
            return aBigDecimal;
        }
        // Rounds half-up to exactly three decimals: 100.000001 becomes 100.000, 100.0005 becomes
        // 100.001, and zero becomes 0.000.
        return aBigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Fills one OrdRsp from a single order head. Header fields come first, then the four parties,
     * then the lines, and finally the order-level discount, depending on the moveDiscountToLine
     * parameter.
     */
    private static OrdRsp createOrder(OrderResponseOrderHead order, OrderResponse baseData, Map<String, String> additionalParamters) {
        // generate xml representation
        OrdRsp response = factory.createNBSXMLOrdRsp();
        response.setOrderType(new BigInteger("231"));
        response.setOrderNumber(Integer.toString(order.getOrderNumber()));
        response.setOrdrspType(order.getResponseType().getLogiqCode());
        // The response number reuses the order number, so the order number and the response number
        // are always equal.
        response.setOrdrspNumber(Integer.toString(order.getOrderNumber()));
        response.setOrderReferenceNo(order.getPurchaseferenceNumber());
        // The response date is the day the document is generated, while the delivery date comes
        // from the order head.
        response.setOrdrspDate(formatDate(new Date()));
        response.setDeliveryDate(formatDate(order.getDeliveryDate()));
        response.setDeliveryTerms(order.getDeliveryTermText());
        response.setDeliveryTermsCoded(order.getDeliveryTermCode());
        response.setPaymentTerms(order.getPaymentTermsText());
        try {
            // Appending "" turns the customer reference into text. If building the element throws,
            // ProjectNo is left unset and the order continues.
            response.setProjectNo(factory.createNBSXMLOrdRspProjectNo(order.getCustomerReference() + ""));
        } catch (Exception e) {

        }
        // Each total is rounded on its own. The values are not recomputed from the lines, so they
        // are taken from the head as given.
        response.setTotalAmountExclVAT(getBigDecimal(order.getInvoiceAmountWithoutVAT()));
        response.setTotalVATAmount(getBigDecimal(order.getTotalVATAmount()));
        response.setTotalAmountInclVAT(getBigDecimal(order.getInvoiceAmountWithVATWithoutRounding()));
        // The order total is the unrounded VAT-inclusive amount plus the rounding amount, rounded
        // only after the addition. For example, 1234.5601 + 0.44 = 1235.0001, which becomes
        // 1235.000. Both values must be non-null, or add throws.
        response.setOrderTotalAmount(getBigDecimal(order.getInvoiceAmountWithVATWithoutRounding().add(order.getRoundingAmount())));
        response.setRoundingAmount(factory.createNBSXMLOrdRspRoundingAmount(getBigDecimal(order.getRoundingAmount())));

        // Buyer, supplier and invoicee are always set, possibly with no content. The delivery
        // party arrives already wrapped as a JAXBElement.
        response.setBuyer(createBuyer(order, baseData));
        response.setSupplier(createSupplier(order, baseData));
        response.setDeliveryParty(createDeliveryParty(order, baseData));
        response.setInvoicee(createInvoicee(order));

        try {
            // Each certification entry is prefixed with a newline, so ["A","B"] becomes "\nA\nB".
            // A missing key or an empty list sets no header text. Any exception, such as a null
            // map, is printed and the order goes on without header free text.
            Map<String, List<String>> additionalInfo = order.getAdditionalInfo();
            if (additionalInfo.containsKey("Sertifisering")) {
                List<String> sertList = additionalInfo.get("Sertifisering");
                if (!sertList.isEmpty()) {
                    String sertListInfo = "";
                    for (String sertInfo : sertList) {
                        sertListInfo += "\n" + sertInfo;
                    }
                    response.setHeaderFreeText(factory.createNBSXMLOrdRspHeaderFreeText());
                    response.getHeaderFreeText().setFreeText(sertListInfo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        response.setOrderLines(createOrderLines(order, baseData, additionalParamters));
        // parseBoolean is case-insensitive and gives false for null. So unless the parameter is
        // "true", the head discount amount goes on the order. When it is "true", createItem puts
        // the head percentage on every item instead, so the discount appears in only one place.
        if (!Boolean.parseBoolean(additionalParamters.get("moveDiscountToLine"))) {
            response.setDiscountAmount(factory.createNBSXMLOrdRspDiscountAmount(getBigDecimal(order.getInvoiceHeadDiscount())));
        }
        return response;
    }

    /**
     * Returns an empty Invoicee when the order has no invoicee. Otherwise it copies only the
     * address parts that have text.
     */
    private static Invoicee createInvoicee(OrderResponseOrderHead order) {
        Invoicee invoicee = factory.createNBSXMLOrdRspInvoicee();

        // get invoicee information
        OrderParticipant customer = order.getInvoicee();

        if (customer != null) {
            // set invoicee address info
            OrderParticipantAddress address = customer.getAddress();
            if (address != null) {
                if (address.getAddress1() != null && !address.getAddress1().isEmpty()) {
                    invoicee.setAddress1(factory.createNBSXMLOrdRspInvoiceeAddress1(address.getAddress1()));
                }
                if (address.getAddress2() != null && !address.getAddress2().isEmpty()) {
                    invoicee.setAddress2(factory.createNBSXMLOrdRspInvoiceeAddress2(address.getAddress2()));
                }
                if (address.getAddress3() != null && !address.getAddress3().isEmpty()) {
                    invoicee.setAddress3(factory.createNBSXMLOrdRspInvoiceeAddress3(address.getAddress3()));
                }
                if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
                    invoicee.setPostCode(factory.createNBSXMLOrdRspInvoiceePostCode(address.getPostalCode()));
                }
                if (address.getPostalCodeName() != null && !address.getPostalCodeName().isEmpty()) {
                    invoicee.setPostOffice(factory.createNBSXMLOrdRspInvoiceePostOffice(address.getPostalCodeName()));
                }
            }
            // CompanyNo is written even when the organization number is null, whereas VATRegNo
            // below is written only when it has text.
            invoicee.setCompanyNo(customer.getOrganizationNumber());
            if (hasValue(customer.getName())) {
                invoicee.setName(customer.getName());
            } else {
                // "NA" stands in for a missing name, so the Name element is never left out.
                invoicee.setName("NA");
            }

            if (hasValue(customer.getOrganizationNumber())) {
                invoicee.setVATRegNo(customer.getOrganizationNumber());
            }
            if (hasValue(customer.getEanLocation())) {
                try {
                    // Unlike the header EANs, this value is not stripped of non-digits, so "7080
                    // 0000" fails. The error is printed and EANLocationNo is left unset.
                    invoicee.setEANLocationNo(Long.parseLong(customer.getEanLocation()));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return invoicee;
    }

    /**
     * Mirrors createInvoicee, but VATRegNo goes in as a wrapped JAXBElement. An order without a
     * buyer yields an empty Buyer.
     */
    private static Buyer createBuyer(OrderResponseOrderHead order, OrderResponse baseData) {

        Buyer buyer = factory.createNBSXMLOrdRspBuyer();

        OrderParticipant customer = order.getBuyer();
        if (customer != null) {
            OrderParticipantAddress address = customer.getAddress();
            if (address != null) {
                if (hasValue(address.getAddress1())) {
                    buyer.setAddress1(factory.createNBSXMLOrdRspBuyerAddress1(address.getAddress1()));
                }
                if (hasValue(address.getAddress2())) {
                    buyer.setAddress2(factory.createNBSXMLOrdRspBuyerAddress2(address.getAddress2()));
                }
                if (hasValue(address.getAddress3())) {
                    buyer.setAddress3(factory.createNBSXMLOrdRspBuyerAddress3(address.getAddress3()));
                }
                if (hasValue(address.getPostalCode())) {
                    buyer.setPostCode(factory.createNBSXMLOrdRspBuyerPostCode(address.getPostalCode()));
                }
                if (hasValue(address.getPostalCodeName())) {
                    buyer.setPostOffice(factory.createNBSXMLOrdRspBuyerPostOffice(address.getPostalCodeName()));
                }
            }
            buyer.setCompanyNo(customer.getOrganizationNumber());

            if (hasValue(customer.getName())) {
                buyer.setName(customer.getName());
            } else {
                buyer.setName("NA");
            }

            if (hasValue(customer.getOrganizationNumber())) {
                buyer.setVATRegNo(factory.createNBSXMLOrdRspBuyerVATRegNo(customer.getOrganizationNumber()));
            }
            if (hasValue(customer.getEanLocation())) {
                try {
                    // Any exception is caught here, not just NumberFormatException, and the
                    // element is then left out.
                    buyer.setEANLocationNo(Long.parseLong(customer.getEanLocation()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return buyer;
    }

    /**
     * Needs either a delivery participant or a buyer on the order. With neither, deliveryTarget is
     * null and the first call on it throws.
     */
    private static JAXBElement<DeliveryParty> createDeliveryParty(OrderResponseOrderHead order, OrderResponse baseData) {
        DeliveryParty deliveryParty = factory.createNBSXMLOrdRspDeliveryParty();

        // get delivery information, falling back to the buyer when no delivery party is given
        OrderParticipant deliveryTarget = order.getDelivery();
        if (deliveryTarget == null) {
            deliveryTarget = order.getBuyer();
        }

        // identical structure to Buyer
        OrderParticipantAddress address = deliveryTarget.getAddress();

        if (address != null) {
            if (hasValue(address.getAddress1())) {
                deliveryParty.setAddress1(factory.createNBSXMLOrdRspDeliveryPartyAddress1(address.getAddress1()));
            }
            if (hasValue(address.getAddress2())) {
                deliveryParty.setAddress2(factory.createNBSXMLOrdRspDeliveryPartyAddress2(address.getAddress2()));
            }
            if (hasValue(address.getAddress3())) {
                deliveryParty.setAddress3(factory.createNBSXMLOrdRspDeliveryPartyAddress3(address.getAddress3()));
            }
            if (hasValue(address.getPostalCode())) {
                deliveryParty.setPostCode(factory.createNBSXMLOrdRspSupplierPostCode(address.getPostalCode()));
            }
            if (hasValue(address.getPostalCodeName())) {
                deliveryParty.setPostOffice(factory.createNBSXMLOrdRspSupplierPostOffice(address.getPostalCodeName()));
            }
            // Country code is copied for the delivery party and the supplier, but not for the
            // buyer or invoicee.
            if (hasValue(address.getCountryCode())) {
                deliveryParty.setCountryCode(address.getCountryCode());
            }
        }
        deliveryParty.setCompanyNo(deliveryTarget.getOrganizationNumber());
        if (hasValue(deliveryTarget.getName())) {
            deliveryParty.setName(deliveryTarget.getName());
        } else {
            deliveryParty.setName("NA");
        }

        // CompanyNo and VATRegNo both take the organization number without a presence check, so
        // both may end up null.
        deliveryParty.setVATRegNo(deliveryTarget.getOrganizationNumber());
        // Gets the order's supplier reference, the same value the supplier block receives.
        deliveryParty.setReference(order.getSupplierReference());
        if (hasValue(deliveryTarget.getEanLocation())) {
            try {
                deliveryParty.setEANLocationNo(Long.parseLong(deliveryTarget.getEanLocation()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Returned wrapped, because setDeliveryParty takes a JAXBElement.
        return factory.createNBSXMLOrdRspDeliveryParty(deliveryParty);
    }

    /**
     * The supplier comes from the shared base data. So every OrdRsp in one document has the same
     * supplier block, apart from the per-order reference.
     */
    private static Supplier createSupplier(OrderResponseOrderHead order, OrderResponse baseData) {
        Supplier supplier = factory.createNBSXMLOrdRspSupplier();

        // get company information
        OrderSupplier companyInformation = baseData.getSupplier();
        if (companyInformation == null) {
            throw new NullPointerException("companyInformation can not be null!");
        }
        OrderParticipantAddress address = companyInformation.getAddress();

        if (address != null) {
            if (hasValue(address.getAddress1())) {
                supplier.setAddress1(factory.createNBSXMLOrdRspBuyerAddress1(address.getAddress1()));
            }
            if (hasValue(address.getAddress2())) {
                // Address2 and Address3 are set as plain strings, whereas Address1 and the postal
                // fields go through factory wrappers.
                supplier.setAddress2(address.getAddress2());
            }
            if (hasValue(address.getAddress3())) {
                supplier.setAddress3(address.getAddress3());
            }
            if (hasValue(address.getPostalCode())) {
                supplier.setPostCode(factory.createNBSXMLOrdRspSupplierPostCode(address.getPostalCode()));
            }
            if (hasValue(address.getPostalCodeName())) {
                supplier.setPostOffice(factory.createNBSXMLOrdRspSupplierPostOffice(address.getPostalCodeName()));
            }
            if (hasValue(address.getCountryCode())) {
                supplier.setCountryCode(address.getCountryCode());
            }
        }

        supplier.setCompanyNo(companyInformation.getOrganizationNumber());
        if (hasValue(companyInformation.getName())) {
            supplier.setName(companyInformation.getName());
        } else {
            supplier.setName("NA");
        }
        // BankAccount is always written, wrapped even when the account value is null.
        supplier.setBankAccount(factory.createNBSXMLOrdRspSupplierBankAccount(companyInformation.getBankAccount()));
        supplier.setVATRegNo(companyInformation.getOrganizationNumber());
        supplier.setReference(order.getSupplierReference());
        if (hasValue(companyInformation.getEanLocation())) {
            try {
                supplier.setEANLocationNo(Long.parseLong(companyInformation.getEanLocation()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return supplier;
    }

    /**
     * Lines without a Garrevex merchandise id produce no XML. virtualLineNo counts across all
     * lines of the order, so LineNumber runs 1..n over the whole order and not per source line.
     */
    private static OrderLines createOrderLines(OrderResponseOrderHead order, OrderResponse baseData, Map<String, String> additionalParamters) {
        OrderLines lines = factory.createNBSXMLOrdRspOrderLines();
        int virtualLineNo = 0;
        /*
		 * createOrderLines Logic: Create one OrderLine element for each
		 * delivery date of each line
         */
        for (OrderResponseOrderLine l : order.getLines()) {
            if (hasValue(l.getGarrevexMerchandiseId())) {

                boolean first = true;


                // Confirmed and estimated quantities are merged per date in a TreeMap, which sorts
                // the dates ascending. For example, confirmed {d1:5} and estimated {d1:2, d2:3}
                // give {d1:7, d2:3}. Both maps must be non-null, and a line with no dates in
                // either map yields no XML line.
                Map<Date, BigDecimal> confirmedDeliveryDates = l.getConfirmedDeliveryDates();
                Map<Date, BigDecimal> estimatedDeliveryDates = l.getEstimatedDeliveryDates();
                Map<Date, BigDecimal> myDates =new TreeMap<>(confirmedDeliveryDates);
                for (Date d : estimatedDeliveryDates.keySet()){
                    BigDecimal quantity = myDates.get(d);
                    if (quantity == null) {
                        quantity = BigDecimal.ZERO;
                    }
                    quantity=quantity.add(estimatedDeliveryDates.get(d));
                    myDates.put(d, quantity);

                }

                // Dates are taken in date order: the earliest keeps the line type and free text.
                for (Date d : myDates.keySet()) {
                    OrderLine line = factory.createNBSXMLOrdRspOrderLinesOrderLine();

                    // 1..n
                    virtualLineNo++;
                    line.setLineNumber(virtualLineNo);
                    // Several XML lines can carry the same purchase line id; their LineNumber
                    // tells them apart.
                    line.setOrderLineNumber(l.getPurchaseLineId());
                    line.setOrderNumber(Integer.toString(order.getOrderNumber()));
                    // first keeps the line's response type, the others are sent as new lines
                    if (first) {
                        line.setLineRspType(l.getLineType().getLogiqCode());
                        createFreeText(l, line);
                    } else {
                        line.setLineRspType(LineResponseType.NEW_LINE.getLogiqCode());
                    }

                    // The merged quantity for this date; createItem scales every amount by it.
                    BigDecimal items = myDates.get(d);

                    line.setItem(createItem(l, order, baseData, additionalParamters, items,d));

                    lines.getOrderLine().add(line);
                    // Set after the first date, so each later date of the same line is sent as a
                    // new line without free text.
                    first=false;
                }
            }
        }
        return lines;
    }

    /**
     * priceQuantityFactor is this date's quantity divided by the line's delivered quantity, kept
     * to three decimals. With delivered 10 and 4 on this date the factor is 0.400, so a gross
     * amount of 250.00 becomes 100.000. A factor of 0.333 can make the per-date sums differ
     * slightly from the line total.
     */
    private static Item createItem(OrderResponseOrderLine l, OrderResponseOrderHead order, OrderResponse orderData, Map<String, String> additionalParamters, BigDecimal items, Date deliveryDate) {
        Item item = factory.createNBSXMLOrdRspOrderLinesOrderLineItem();
        item.setEANArticleNumber(l.getEanMerchandiseCode());
        item.setArticleNumber(l.getGarrevexMerchandiseId());
        item.setArticleDescription(l.getMerchandiseName());

        if (hasValue(l.getNobbMerchandiseId())) {
            item.setAltArticleNumber(createNobbNumber(l));
        }

        item.setItemDeliveryDate(formatDate(deliveryDate));
        // quantity delivered
        item.setQuantityDelivered(getBigDecimal(items));
        item.setQuantityOrdered(getBigDecimal(l.getQuanitityOrdered()));
        item.setUnitOrdered(l.getUnitTypeOrdered());

        // The ordered unit is also used for both the delivered unit and the plain unit.
        item.setUnitDelivered(l.getUnitTypeOrdered());
        item.setUnit(l.getUnitTypeOrdered());

        BigDecimal priceQuantity = l.getQuanitityDelivered();
        // A delivered quantity of zero makes divide throw ArithmeticException, which is not caught
        // in this method.
        BigDecimal priceQuantityFactor = items.divide(priceQuantity, 3, BigDecimal.ROUND_HALF_UP);
        // Unit factor times delivered quantity times this date's share. With factor 2, delivered
        // 10 and share 0.400, this gives 8.000.
        item.setQuantityForPriceUOM(getBigDecimal(l.getUnitFactor().multiply(l.getQuanitityDelivered()).multiply(priceQuantityFactor)));

        item.setNetPrice(getBigDecimal(l.getUnitNetPrice()));
        item.setGrossPrice(getBigDecimal(l.getUnitGrossPrice()));

        // The first discount row carries the line discount amount scaled to this date, together
        // with the line percentage.
        if (l.getLineDiscountAmount() != null && l.getLineDiscountAmount().compareTo(BigDecimal.ZERO) != 0) {
            item.getDiscount().add(createDiscountRow(l.getLineDiscountAmount().multiply(priceQuantityFactor), l.getLineDiscountPercentage()));
        }

        try {

            // The try covers only the second discount. If anything here throws, that row is
            // dropped and the item is still built.
            if (l.getLineDiscountPercentage2() != null && l.getLineDiscountPercentage2().compareTo(BigDecimal.ZERO) != 0) {
                System.out.println("RAB 2 line.getLineDiscountPercentage2(): " + l.getLineDiscountPercentage2());
                Discount rab2 = factory.createNBSXMLOrdRspOrderLinesOrderLineItemDiscount();
                // calculate discount2
                BigDecimal rab2Amount = l.getGrossAmount().subtract(l.getLineDiscountAmount() == null ? BigDecimal.ZERO : l.getLineDiscountAmount()).subtract(l.getNetAmount());

                BigDecimal lineChargeAmount = l.getLineChargeAmount();
                //just add plus if there is a line charge.
                if (lineChargeAmount != null && lineChargeAmount.compareTo(BigDecimal.ZERO) != 0) {
                    rab2Amount = rab2Amount.add(lineChargeAmount);
                    System.err.println("legger til p\u00e5slag");
                }
                // scaled to this date's share, like the first discount row
                rab2Amount = rab2Amount.multiply(priceQuantityFactor);

                // second discount row uses type 2
                rab2.setAmount(rab2Amount);
                rab2.setPercentage(getBigDecimal(l.getLineDiscountPercentage2()));
                rab2.setType(2);
                item.getDiscount().add(rab2);
                System.err.println("adder rab2 %  : " + l.getLineDiscountPercentage2() + " amount : " + rab2Amount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the line option on, the head discount becomes a type-1 row with only a percentage,
        // repeated on every item of the order.
        if (Boolean.parseBoolean(additionalParamters.get("moveDiscountToLine")) && order.getInvoiceHeadDiscountPercentage() != null && order.getInvoiceHeadDiscountPercentage().compareTo(BigDecimal.ZERO) != 0) {
            item.getDiscount().add(createDiscountRow(null, order.getInvoiceHeadDiscountPercentage()));
        }

        // Gross, net and VAT amounts are all scaled by the same factor, so the per-date lines
        // share out the line totals in proportion.
        item.setGrossAmount(factory.createNBSXMLOrdRspOrderLinesOrderLineItemGrossAmount(getBigDecimal(l.getGrossAmount().multiply(priceQuantityFactor))));

        item.setNetAmount(getBigDecimal(l.getNetAmount().multiply(priceQuantityFactor)));

        item.setVAT(createVAT(l, priceQuantityFactor));

        return item;
    }

    /**
     * Holds the NOBB id as the alternative article number; it is called only when that id has
     * text.
     */
    private static JAXBElement<String> createNobbNumber(OrderResponseOrderLine l) {
        return factory.createNBSXMLOrdRspOrderLinesOrderLineItemAltArticleNumber(l.getNobbMerchandiseId());
    }

    /**
     * Certification text comes first, then the line's own free text after a newline. Certification
     * ["X"] with free text "Y" gives "\nX\nY", and free text alone gives "\nY". The element is set
     * only when the result is non-empty.
     */
    private static void createFreeText(OrderResponseOrderLine l, OrderLine line) {
        String freeText = getSertifiseringInLineInfo(l);

        if (hasValue(l.getFreeText())) {
            freeText = freeText + "\n" + l.getFreeText();
        }
        if (hasValue(freeText)) {
            LineFreeText freeTextTag = factory.createNBSXMLOrdRspOrderLinesOrderLineLineFreeText();
            freeTextTag.setFreeText(freeText);
            line.setLineFreeText(freeTextTag);
        }
    }

    /**
     * Joins the line's certification entries the same way as the header does. It returns "" for a
     * missing key, an empty list, or any exception.
     */
    private static String getSertifiseringInLineInfo(OrderResponseOrderLine line) {
        String freeText = "";
        try {
            Map<String, List<String>> additionalInfo = line.getAdditionalInfo();
            if (additionalInfo.containsKey("Sertifisering")) {
                List<String> sertList = additionalInfo.get("Sertifisering");
                if (!sertList.isEmpty()) {
                    String sertListInfo = "";
                    for (String sertInfo : sertList) {
                        sertListInfo += "\n" + sertInfo;
                    }
                    freeText += sertListInfo;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return freeText;
    }

    /**
     * VAT amount and VAT base are scaled to this date's share, while the percentage is copied
     * unscaled. All three are rounded to three decimals.
     */
    private static VAT createVAT(OrderResponseOrderLine l, BigDecimal priceQuantityFactor) {
        VAT v = factory.createNBSXMLOrdRspOrderLinesOrderLineItemVAT();
        v.setVATAmount(getBigDecimal(l.getVatAmount().multiply(priceQuantityFactor)));
        v.setVATBasisAmount(getBigDecimal(l.getVatBaseAmount().multiply(priceQuantityFactor)));
        v.setVATPercentage(getBigDecimal(l.getVatPercentage()));
        return v;
    }

    /**
     * Always type 1. A null amount or percentage leaves that field out, which is how head-discount
     * rows end up carrying only a percentage.
     */
    private static Discount createDiscountRow(BigDecimal amount, BigDecimal percentage) {
        Discount discountRow = factory.createNBSXMLOrdRspOrderLinesOrderLineItemDiscount();

        // "beregnet" rabatt
        discountRow.setType(1);

        if (amount != null) {
            discountRow.setAmount(getBigDecimal(amount));
        }

        if (percentage != null) {
            discountRow.setPercentage(getBigDecimal(percentage));
        }

        return discountRow;
    }

}
