/*
 * Exercises LogiqOrderResponseGenerator through the OrderResponder interface and checks the XML it
 * produces. Most tests build an OrderResponse with the response, head and line helpers, which
 * share the delivery dates D1 and D2 and known amounts, then change the fields under test. They
 * call generate, which unmarshals the payload with JAXB into NBSXML, so assertions read typed
 * elements. One test instead runs the generator's main with standard output captured.
 */
package no.garrevex.logiq.order;

import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipant;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderParticipantAddress;
import com.garrevex.olfi.modules.export.forsendelse.common.order.OrderSupplier;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.GenerationException;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.LineResponseType;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponder;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponse;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseOrderHead;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseOrderLine;
import com.garrevex.olfi.modules.export.forsendelse.common.order.response.OrderResponseType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import no.logiq.order.response.NBSXML;
import no.logiq.order.response.NBSXML.OrdRsp;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine.Item;
import no.logiq.order.response.NBSXML.OrdRsp.OrderLines.OrderLine.Item.Discount;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class LogiqOrderResponseGeneratorTest {

    /**
     * GregorianCalendar months are zero-based, so month 0 is January. D2 falls exactly 14 days
     * after D1. The generator is expected to write these dates as compact year-month-day strings.
     */
    private static final Date D1 = new GregorianCalendar(2027, 0, 5).getTime();
    private static final Date D2 = new GregorianCalendar(2027, 0, 19).getTime();

    @Test
    public void mainPrintsTheThreeRoundedValues() {
        // The current stream is saved and put back in finally, so a failure inside main cannot
        // leave System.out pointing at the buffer for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            LogiqOrderResponseGenerator.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Exactly three lines are expected, each with three decimals.
        assertEquals(List.of("0.000", "100.000", "100.100"), printed.toString().lines().toList());
    }

    @Test
    public void eachOrderHeadBecomesOneOrdRsp() throws Exception {
        OrderResponse response = response(head(11), head(12));
        // Two heads in one response should give two OrdRsp elements, in the same order.
        List<OrdRsp> orders = generate(response, Map.of()).getOrdRsp();

        assertEquals(2, orders.size());
        assertEquals("11", orders.get(0).getOrderNumber());
        assertEquals("12", orders.get(1).getOrderNumber());
        OrdRsp first = orders.get(0);
        assertEquals("30", first.getOrdrspType());
        assertEquals("Buyer AS", first.getBuyer().getName());
        assertEquals("Supplier AS", first.getSupplier().getName());
        assertEquals("Invoicee AS", first.getInvoicee().getName());
        // assertEquals on BigDecimal compares scale too, so these expectations fix the output at
        // three decimals. 80 becomes 80.000, and the order total 100.000 is 99.60 plus rounding
        // 0.40.
        assertEquals(new BigDecimal("80.000"), first.getTotalAmountExclVAT());
        assertEquals(new BigDecimal("99.600"), first.getTotalAmountInclVAT());
        assertEquals(new BigDecimal("100.000"), first.getOrderTotalAmount());
        assertEquals(new BigDecimal("0.400"), first.getRoundingAmount().getValue());
    }

    @Test
    public void eansAreStrippedOfSeparatorsAndInvalidOnesFail() throws Exception {
        OrderResponse response = response(head(11));
        // The same response object is changed and regenerated below, so each step builds on the
        // settings before it.
        response.getSupplier().setEanLocation("70-80 1");
        response.setReceiverEAN("12 3");
        NBSXML root = generate(response, Map.of());
        // Only digits are expected to survive: "70-80 1" gives 70801 and "12 3" gives 123.
        assertEquals(70801L, root.getSenderEAN());
        assertEquals(123L, root.getReceiverEAN());

        response.getSupplier().setEanLocation("no digits");
        assertThrows(GenerationException.class, () -> generate(response, Map.of()));
        // The supplier EAN is made valid again first, so the next failure can come only from the
        // null receiver EAN.
        response.getSupplier().setEanLocation("7080");
        response.setReceiverEAN(null);
        assertThrows(GenerationException.class, () -> generate(response, Map.of()));
    }

    @Test
    public void deliveryDatesAreMergedAndEachBecomesANumberedLine() throws Exception {
        OrderResponseOrderHead head = head(11);
        OrderResponseOrderLine split = head.getLines().get(0);
        // This replaces the 10 pieces the line helper put on D1. D1 now holds 5 confirmed plus 2
        // estimated, 7 in all, and D2 holds 3, so there are still 10 altogether.
        split.getConfirmedDeliveryDates().put(D1, new BigDecimal("5"));
        split.getEstimatedDeliveryDates().put(D1, new BigDecimal("2"));
        split.getEstimatedDeliveryDates().put(D2, new BigDecimal("3"));
        split.setFreeText("Rest later");
        split.setLineDiscountPercentage2(new BigDecimal("5"));
        // A line with a null merchandise id goes first. With it dropped, the split's two dates and
        // the "200" line give the three expected lines, numbered 1 to 3.
        head.getLines().add(0, line(null));
        head.getLines().add(line("200"));

        List<OrderLine> lines = generate(response(head), Map.of()).getOrdRsp().get(0).getOrderLines().getOrderLine();

        assertEquals(3, lines.size());
        for (int n = 0; n < 3; n++) {
            assertEquals(n + 1, lines.get(n).getLineNumber());
        }
        assertEquals("200", lines.get(2).getItem().getArticleNumber());
        // The first date keeps the line's own type code and free text. The second is expected to
        // be typed "1" and to have no free text.
        assertEquals("3", lines.get(0).getLineRspType());
        assertEquals("\nRest later", lines.get(0).getLineFreeText().getFreeText());
        assertEquals("1", lines.get(1).getLineRspType());
        assertNull(lines.get(1).getLineFreeText());
        // Quantity 7 of 10 takes 70 % of gross 100, net 80 and VAT 20; quantity 3 takes the other
        // 30 %.
        assertShare(lines.get(0).getItem(), "20270105", "7.000", "70.000", "56.000", "14.000");
        assertShare(lines.get(1).getItem(), "20270119", "3.000", "30.000", "24.000", "6.000");
    }

    private static void assertShare(Item item, String date, String quantity, String gross, String net, String vat) {
        assertEquals(date, item.getItemDeliveryDate());
        assertEquals(new BigDecimal(quantity), item.getQuantityDelivered());
        assertEquals(new BigDecimal(gross), item.getGrossAmount().getValue());
        assertEquals(new BigDecimal(net), item.getNetAmount());
        assertEquals(new BigDecimal(vat), item.getVAT().getVATAmount());
        assertEquals(new BigDecimal("10.000"), item.getGrossPrice());
        // second discount without a first discount amount: gross less net, by this date's share
        assertEquals(item.getGrossAmount().getValue().subtract(item.getNetAmount()), item.getDiscount().get(0).getAmount());
    }

    @Test
    public void headDiscountMovesToTheLinesOnRequestAndSecondDiscountIsComputed() throws Exception {
        OrderResponseOrderHead head = head(11);
        head.getLines().add(line("200"));
        OrderResponseOrderLine line = head.getLines().get(0);
        line.setLineDiscountAmount(new BigDecimal("10"));
        line.setLineDiscountPercentage(new BigDecimal("10"));
        line.setLineDiscountPercentage2(new BigDecimal("5"));
        line.setLineChargeAmount(new BigDecimal("2"));

        // Without parameters, the head discount 4 stays on the header.
        OrdRsp inHeader = generate(response(head), Map.of()).getOrdRsp().get(0);
        assertEquals(new BigDecimal("4.000"), inHeader.getDiscountAmount().getValue());
        List<Discount> rows = inHeader.getOrderLines().getOrderLine().get(0).getItem().getDiscount();
        assertEquals(2, rows.size());
        assertEquals(2, rows.get(1).getType());
        // compareTo ignores scale, so 12, 12.0 and 12.000 all pass. 12 is the value expected for
        // gross 100, net 80, first discount 10 and charge 2.
        assertEquals(0, new BigDecimal("12").compareTo(rows.get(1).getAmount()));

        // moveDiscountToLine=true should remove the header discount. It should add to every line a
        // last row of type 1, with no amount and the head percentage 5 as 5.000.
        OrdRsp onLines = generate(response(head), Map.of("moveDiscountToLine", "true")).getOrdRsp().get(0);
        assertNull(onLines.getDiscountAmount());
        for (OrderLine orderLine : onLines.getOrderLines().getOrderLine()) {
            List<Discount> discounts = orderLine.getItem().getDiscount();
            Discount moved = discounts.get(discounts.size() - 1);
            assertEquals(1, moved.getType());
            assertNull(moved.getAmount());
            assertEquals(new BigDecimal("5.000"), moved.getPercentage());
        }
    }

    @Test
    public void buyerStandsInForAMissingDeliveryPartyAndNamesAndCertificationsAreFilled() throws Exception {
        OrderResponseOrderHead head = head(11);
        // An empty invoicee name is expected to become "NA". The head has no delivery party, so
        // the buyer's data should fill it.
        head.getInvoicee().setName("");
        head.setAdditionalInfo(Map.of("Sertifisering", List.of("PEFC", "FSC")));

        OrdRsp order = generate(response(head), Map.of()).getOrdRsp().get(0);

        assertEquals("Buyer AS", order.getDeliveryParty().getValue().getName());
        assertEquals("Buyer Street 1", order.getDeliveryParty().getValue().getAddress1().getValue());
        assertEquals("5015", order.getDeliveryParty().getValue().getPostCode().getValue());
        assertEquals("NA", order.getInvoicee().getName());
        assertEquals("\nPEFC\nFSC", order.getHeaderFreeText().getFreeText());

        // Moving the buyer to the delivery party and clearing buyer and invoicee should still
        // yield buyer and invoicee elements, only without names.
        head.setDelivery(head.getBuyer());
        head.setBuyer(null);
        head.setInvoicee(null);
        order = generate(response(head), Map.of()).getOrdRsp().get(0);
        assertNull(order.getBuyer().getName());
        assertNull(order.getInvoicee().getName());
    }

    private static NBSXML generate(OrderResponse response, Map<String, String> params) throws Exception {
        OrderResponder responder = new LogiqOrderResponseGenerator();
        byte[] payload = responder.createOrderResponse(response, "UTF-8", params).getPayload();
        // A new JAXBContext is built on each call. If JAXB cannot read the payload as NBSXML, the
        // exception fails the calling test.
        return (NBSXML) JAXBContext.newInstance(NBSXML.class).createUnmarshaller().unmarshal(new ByteArrayInputStream(payload));
    }

    private static OrderResponse response(OrderResponseOrderHead... heads) {
        OrderResponse response = new OrderResponse();
        response.setSupplier(new OrderSupplier());
        response.getSupplier().setName("Supplier AS");
        response.getSupplier().setEanLocation("7080000123456");
        response.setReceiverEAN("7080000765432");
        response.setOrders(List.of(heads));
        return response;
    }

    private static OrderResponseOrderHead head(int orderNumber) {
        OrderResponseOrderHead head = new OrderResponseOrderHead();
        head.setOrderNumber(orderNumber);
        head.setResponseType(OrderResponseType.CHANGED);
        head.setDeliveryDate(D1);
        head.setInvoiceAmountWithoutVAT(new BigDecimal("80"));
        // The test amounts are 80 without VAT, 99.60 with VAT before rounding, and 0.40 rounding.
        // The first test checks them as 80.000, 99.600, 100.000 and 0.400.
        head.setInvoiceAmountWithVATWithoutRounding(new BigDecimal("99.60"));
        head.setRoundingAmount(new BigDecimal("0.40"));
        head.setInvoiceHeadDiscount(new BigDecimal("4"));
        head.setInvoiceHeadDiscountPercentage(new BigDecimal("5"));
        head.setBuyer(new OrderParticipant());
        head.getBuyer().setName("Buyer AS");
        head.getBuyer().setAddress(new OrderParticipantAddress());
        head.getBuyer().getAddress().setAddress1("Buyer Street 1");
        head.getBuyer().getAddress().setPostalCode("5015");
        head.setInvoicee(new OrderParticipant());
        head.getInvoicee().setName("Invoicee AS");
        head.setAdditionalInfo(Map.of());
        // The lines go in a mutable ArrayList because several tests add lines after building the
        // head.
        head.setLines(new ArrayList<>(List.of(line("100"))));
        return head;
    }

    /**
     * 10 pieces, gross 100, net 80, VAT 20: on D1 alone unless the test sets its dates.
     */
    private static OrderResponseOrderLine line(String merchandiseId) {
        OrderResponseOrderLine line = new OrderResponseOrderLine();
        line.setLineType(LineResponseType.CHANGED);
        line.setGarrevexMerchandiseId(merchandiseId);
        line.setQuanitityOrdered(BigDecimal.TEN);
        line.setQuanitityDelivered(BigDecimal.TEN);
        line.setUnitFactor(BigDecimal.ONE);
        line.setUnitGrossPrice(BigDecimal.TEN);
        line.setGrossAmount(new BigDecimal("100"));
        line.setNetAmount(new BigDecimal("80"));
        line.setVatAmount(new BigDecimal("20"));
        line.setVatBaseAmount(new BigDecimal("80"));
        // A mutable HashMap lets tests put or replace dates. Unit net price and VAT percentage are
        // left unset, and purchase line id stays 0.
        line.setConfirmedDeliveryDates(new HashMap<>(Map.of(D1, BigDecimal.TEN)));
        line.setEstimatedDeliveryDates(new HashMap<>());
        line.setAdditionalInfo(Map.of());
        return line;
    }
}
