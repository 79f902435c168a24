/*
 * Builds one complete order response in memory and prints the document an OrderResponder makes
 * from it. main fills a supplier, a buyer and an invoicee, attaches them to one order head with
 * two lines made by line(), and wraps the head in an OrderResponse. It then turns each key=value
 * program argument into the additional-parameter map and writes the responder's payload bytes to
 * standard output. address() and line() fill the repeated fields. line() must run before main
 * fills the delivery-date maps, because line() is what installs those maps.
 */
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipant;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipantAddress;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderSupplier;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.LineResponseType;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponder;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponse;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseOrderHead;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseOrderLine;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.garrevex.logiq.order.LogiqOrderResponseGenerator;

/**
 * Purpose: Does the order back end's part for one order response: fills an OrderResponse, hands
 * it to the OrderResponder with the key=value arguments as additional parameters, and writes the
 * payload to standard output.
 */
public class OrderResponseExample {

    /**
     * Milliseconds in a day, 86,400,000. Adding a multiple of it to a timestamp moves exactly that
     * many 24-hour spans, whatever the calendar or daylight-saving changes.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void main(String[] args) throws Exception {
        OrderSupplier supplier = new OrderSupplier();
        supplier.setName("Byggvare Grossist AS");
        supplier.setOrganizationNumber("987654321");
        supplier.setBankAccount("1234.56.78903");
        supplier.setEanLocation("7080-0001 23456");
        supplier.setAddress(address("Industriveien 12", "0668", "Oslo"));

        OrderParticipant buyer = new OrderParticipant();
        buyer.setName("Trelast Bergen AS");
        buyer.setOrganizationNumber("912345678");
        buyer.setEanLocation("7080000765432");
        buyer.setAddress(address("Kaigaten 3", "5015", "Bergen"));

        OrderParticipant invoicee = new OrderParticipant();
        invoicee.setName("Trelast Bergen AS Regnskap");
        invoicee.setOrganizationNumber("912345678");
        invoicee.setAddress(address("Postboks 44", "5804", "Bergen"));

        // Taken once, so the head delivery date and every line date count from the same instant.
        Date now = new Date();
        Date inAWeek = new Date(now.getTime() + 7 * DAY);
        OrderResponseOrderHead head = new OrderResponseOrderHead();
        head.setOrderNumber(40117);
        head.setResponseType(OrderResponseType.CHANGED);
        head.setPurchaseferenceNumber("INK-2291");
        head.setDeliveryDate(inAWeek);
        head.setDeliveryTermText("Levert byggeplass");
        head.setDeliveryTermCode("DAP");
        head.setPaymentTermsText("30 dager netto");
        head.setCustomerReference("Prosjekt Solheim");
        head.setSupplierReference("Kari Nordmann");
        // The head totals agree with the lines. 2880.00 is the line nets 2000 + 880, and 720.00 is
        // their VATs 500 + 220. 3599.60 plus the 0.40 rounding gives 3600.00, which is 2880 + 720.
        head.setInvoiceAmountWithoutVAT(new BigDecimal("2880.00"));
        head.setTotalVATAmount(new BigDecimal("720.00"));
        head.setInvoiceAmountWithVATWithoutRounding(new BigDecimal("3599.60"));
        head.setRoundingAmount(new BigDecimal("0.40"));
        head.setInvoiceHeadDiscount(new BigDecimal("120.00"));
        head.setInvoiceHeadDiscountPercentage(new BigDecimal("4"));
        head.setBuyer(buyer);
        head.setInvoicee(invoicee);
        head.setAdditionalInfo(Map.of("Sertifisering", List.of("PEFC", "FSC")));

        // 10 ordered: 6 confirmed in a week, 4 estimated in three weeks
        OrderResponseOrderLine split = line(1, LineResponseType.CHANGED, "100234", "Konstruksjonsvirke 48x198", "10", "2000.00", "2000.00");
        split.setNobbMerchandiseId("41234567");
        split.setFreeText("Restantall leveres senere");
        // These maps can be filled in place only because line() set them to fresh HashMaps. Left
        // null, these calls would throw NullPointerException.
        split.getConfirmedDeliveryDates().put(inAWeek, new BigDecimal("6"));
        split.getEstimatedDeliveryDates().put(new Date(now.getTime() + 21 * DAY), new BigDecimal("4"));

        // Gross 1000 and net 880 over 20 pieces give unit prices 50 and 44. The 120 discount is
        // 1000 − 880, which is 12 % of the gross.
        OrderResponseOrderLine discounted = line(2, LineResponseType.ACCEPTED, "200871", "Gipsplate 12.5mm", "20", "1000.00", "880.00");
        discounted.setLineDiscountAmount(new BigDecimal("120.00"));
        discounted.setLineDiscountPercentage(new BigDecimal("12"));
        discounted.getConfirmedDeliveryDates().put(inAWeek, new BigDecimal("20"));
        head.setLines(List.of(split, discounted));

        OrderResponse response = new OrderResponse();
        response.setSupplier(supplier);
        response.setReceiverEAN("7080000765432");
        response.setOrders(List.of(head));

        Map<String, String> params = new HashMap<>();
        for (String arg : args) {
            // Limit 2 splits only at the first '=', so "a=b=c" gives key a with value b=c. An
            // argument with no '=' maps to an empty value, and a repeated key keeps its last
            // value.
            String[] keyValue = arg.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        OrderResponder responder = new LogiqOrderResponseGenerator();
        // The payload bytes are copied out as they are, with no character conversion. A
        // GenerationException from the responder propagates out of main, and the flush below
        // pushes out any buffered bytes.
        System.out.write(responder.createOrderResponse(response, "UTF-8", params).getPayload());
        System.out.flush();
    }

    /**
     * Every address gets country code NO; address lines two and three stay null.
     */
    private static OrderParticipantAddress address(String address1, String postalCode, String postalCodeName) {
        OrderParticipantAddress address = new OrderParticipantAddress();
        address.setAddress1(address1);
        address.setPostalCode(postalCode);
        address.setPostalCodeName(postalCodeName);
        address.setCountryCode("NO");
        return address;
    }

    private static OrderResponseOrderLine line(int id, LineResponseType type, String merchandiseId, String name, String quantity, String gross, String net) {
        OrderResponseOrderLine line = new OrderResponseOrderLine();
        line.setPurchaseLineId(id);
        line.setLineType(type);
        line.setGarrevexMerchandiseId(merchandiseId);
        // The EAN code is built around the merchandise id, so "100234" gives "70100234000001".
        line.setEanMerchandiseCode("70" + merchandiseId + "000001");
        line.setMerchandiseName(name);
        line.setUnitTypeOrdered("STK");
        line.setQuanitityOrdered(new BigDecimal(quantity));
        line.setQuanitityDelivered(new BigDecimal(quantity));
        line.setUnitFactor(BigDecimal.ONE);
        // divide with no MathContext needs an exact result and throws ArithmeticException when the
        // quotient does not terminate. The values used here divide evenly: 2000 / 10 = 200 and 880
        // / 20 = 44.
        line.setUnitGrossPrice(new BigDecimal(gross).divide(new BigDecimal(quantity)));
        line.setUnitNetPrice(new BigDecimal(net).divide(new BigDecimal(quantity)));
        line.setGrossAmount(new BigDecimal(gross));
        line.setNetAmount(new BigDecimal(net));
        line.setVatPercentage(new BigDecimal("25"));
        line.setVatBaseAmount(new BigDecimal(net));
        // VAT is a quarter of the net, matching the 25 % set above: 2000 / 4 = 500.
        line.setVatAmount(new BigDecimal(net).divide(new BigDecimal("4")));
        line.setConfirmedDeliveryDates(new HashMap<>());
        line.setEstimatedDeliveryDates(new HashMap<>());
        line.setAdditionalInfo(new HashMap<>());
        return line;
    }
}
