/*
 * Drives the checkout jobs, each returning an RxJava Single that the tests block on or observe
 * with test(). create is public and static so CheckoutCompletionTest can make checkouts the same
 * way. held reads the JSON StandInServer keeps for a checkout, to check fields the Checkout model
 * never returns, such as the note. The first test chains several jobs on one checkout, so each
 * later step sees the state left by the earlier ones and their totals build on each other.
 */
package ecommerce.plobalapps.shopify.checkout;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.gid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.shopify.buy3.A;
import com.shopify.buy3.GraphError;

import ecommerce.plobalapps.shopify.api.queries.ShopFullQuery;
import ecommerce.plobalapps.shopify.sdk.model.CartLineItem;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.storefront.ShopifyRequestException;
import ecommerce.plobalapps.shopify.storefront.model.CheckoutError;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.IntegrationsModel;
import standin.ShopData;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Builds a one-element immutable list: a CartLineItem for the variant's global id and the
     * quantity, with every other position null. The attributes are copied into a HashMap, or left
     * null when none are given.
     */
    static List<CartLineItem> lines(int variantId, int quantity, Map<String, String> attributes) {
        return List.of(new CartLineItem(gid("ProductVariant", variantId), null, null, null, quantity, null, null, null,
                attributes == null ? null : new HashMap<>(attributes)));
    }

    /**
     * Makes a checkout with no address, email, integrations or custom attributes, and blocks until
     * it exists.
     */
    public static Checkout create(int variantId, int quantity) throws Exception {
        return new CheckoutCreator(client()).createCheckout(new ShopFullQuery(), lines(variantId, quantity, null), null, null, null, null).blockingGet();
    }

    private static IntegrationsModel integration(String type, String id, String value) {
        IntegrationsModel model = new IntegrationsModel();
        model.setType(type);
        model.setIntegration_id(id);
        model.setValue(value);
        return model;
    }

    /** What the stand-in holds for the checkout (what the app sends but never reads back). */
    private static JsonObject held(Checkout checkout) throws Exception {
        // start() also returns the running server, whose data() holds the stored JSON. Element [1]
        // of parseGlobalId keys the checkouts object.
        return StandInServer.start().data().get("checkout").getAsJsonObject().getAsJsonObject("checkouts")
                .getAsJsonObject(ShopData.parseGlobalId(checkout.id)[1]);
    }

    @Test
    public void createReplaceLinesEmailShippingRateGiftCardsAndFetch() throws Exception {
        // Of these four integrations, only delivery_day and gift_wrap show up among the custom
        // attributes, next to "source". The tracking checkbox does not, and the note comes back
        // only through held as the checkout note.
        ArrayList<IntegrationsModel> integrations = new ArrayList<>(List.of(integration("note", null, "Ring twice"),
                integration("local_delivery", "delivery_day", "Friday"), integration("checkbox", "gift_wrap", "yes"),
                integration("checkbox", "tracking", "DO_NOT_TRACK")));
        A.od address = new A.od().with("address1", "1 Main St").with("city", "Springfield").with("firstName", "Ada").with("lastName", "Lee");
        Checkout created = new CheckoutCreator(client()).createCheckout(new ShopFullQuery(), lines(10011, 2, Map.of("engraving", "AB")),
                address, "ada@example.test", integrations, new HashMap<>(Map.of("source", "app"))).blockingGet();
        assertEquals(Map.of("engraving", "AB"), created.lineItems.get(0).customAttributes);
        assertEquals(2, created.lineItems.get(0).quantity);
        assertEquals(Map.of("source", "app", "delivery_day", "Friday", "gift_wrap", "yes"), created.customAttributes);
        assertEquals("Ada Lee", created.shippingAddress.getName());
        assertEquals("Springfield", created.shippingAddress.getCity());
        // Two units come to 80.00, i.e. 40.00 each. Tax of 6.40 is 8% of that, and the total is
        // 80.00 + 6.40 = 86.40.
        assertEquals(new BigDecimal("80.00"), created.subtotalPrice);
        assertEquals(new BigDecimal("6.40"), created.totalTax);
        assertEquals(new BigDecimal("86.40"), created.totalPrice);
        assertTrue(created.requiresShipping);
        assertEquals("Ring twice", held(created).get("note").getAsString());
        assertEquals("ada@example.test", held(created).get("email").getAsString());

        // Replacement drops the original line: one Denim Jacket alone makes the 90.00 subtotal.
        Checkout replaced = new CheckoutLineItemsReplacer(client()).replaceLineItems(lines(10021, 1, null), created.id).blockingGet();
        assertEquals("Denim Jacket", replaced.lineItems.get(0).title);
        assertEquals(new BigDecimal("90.00"), replaced.subtotalPrice);

        // The returned Checkout is not used; the new email is checked through held.
        new CheckoutEmailUpdater(client()).updateEmail(created.id, "lee@example.test", new ShopFullQuery()).blockingGet();
        assertEquals("lee@example.test", held(created).get("email").getAsString());

        Checkout shipped = new CheckoutShippingRateUpdater(client()).updateShippingRate(created.id, "express").blockingGet();
        assertEquals("express", shipped.shippingLine.handle);
        assertEquals(new BigDecimal("112.20"), shipped.totalPrice);

        // The gift card covers the whole 112.20, so amountUsed equals the total and paymentDue, a
        // string here unlike the BigDecimal totals, is "0.00".
        Checkout carded = new CheckoutGiftCardsAppender(client()).addGiftCards(created.id, List.of("gift-bbbb-2222"), new ShopFullQuery()).blockingGet();
        assertEquals("2222", carded.appliedGiftCards.get(0).lastCharacters);
        assertEquals(new BigDecimal("112.20"), carded.appliedGiftCards.get(0).amountUsed);
        assertEquals("0.00", carded.paymentDue);

        // The applied card's id from the previous step is what removal needs; removing it restores
        // paymentDue to the full total.
        Checkout uncarded = new CheckoutGiftCardRemover(client()).removeGiftCard(created.id, carded.appliedGiftCards.get(0).id, new ShopFullQuery()).blockingGet();
        assertTrue(uncarded.appliedGiftCards.isEmpty());
        assertEquals("112.20", uncarded.paymentDue);

        // Fetching afterwards shows that the express rate and total set by the earlier steps were
        // kept on the server.
        Checkout fetched = new CheckoutFetcher(client()).fetchCheckout(created.id, new ShopFullQuery()).blockingGet();
        assertEquals(created.id, fetched.id);
        assertEquals("Express", fetched.shippingLine.title);
        assertEquals(new BigDecimal("112.20"), fetched.totalPrice);
    }

    @Test
    public void pollerWaitsUntilTheRatesAreReady() throws Exception {
        // A checkout for variant 10051 starts with its rates not ready, which is what makes the
        // poller wait.
        Checkout checkout = create(10051, 1);
        assertFalse(checkout.shippingInfo.ready);
        Checkout.ShippingInfo rates = new ShippingRatesPoller(client()).pollShippingRates(checkout.id).blockingGet();
        assertTrue(rates.ready);
        assertEquals("standard", rates.shippingRates.get(0).handle);
        assertEquals(new BigDecimal("15.00"), rates.shippingRates.get(1).price);
    }

    private static void assertFails(Class<?> type, String message, Single<?> single) throws InterruptedException {
        // test() subscribes and await blocks until the Single ends; the first error's exact class
        // is compared, so a subclass fails. If the Single succeeds, errors() is empty and get(0)
        // throws, which also fails the test.
        Throwable error = single.test().await().errors().get(0);
        assertEquals(type, error.getClass());
        assertEquals(message, error.getMessage());
    }

    @Test
    public void userErrorsBecomeCheckoutErrorsOtherErrorsPassAndBlankArgumentsAreRefused() throws Exception {
        Checkout checkout = create(10011, 1);
        // Errors the server reports for the request come back as CheckoutError carrying the
        // server's message.
        assertFails(CheckoutError.class, "Checkout does not exist", new CheckoutEmailUpdater(client()).updateEmail(gid("Checkout", 999), "a@b.test", new ShopFullQuery()));
        assertFails(CheckoutError.class, "Email is invalid", new CheckoutCreator(client()).createCheckout(new ShopFullQuery(), lines(10011, 1, null), null, "nobody", null, null));
        assertFails(CheckoutError.class, "Variant does not exist", new CheckoutLineItemsReplacer(client()).replaceLineItems(lines(99, 1, null), checkout.id));
        assertFails(CheckoutError.class, "Shipping rate is invalid", new CheckoutShippingRateUpdater(client()).updateShippingRate(checkout.id, "teleport"));
        assertFails(CheckoutError.class, "Gift card was not found", new CheckoutGiftCardsAppender(client()).addGiftCards(checkout.id, List.of("NOPE"), new ShopFullQuery()));
        assertFails(CheckoutError.class, "Gift card was not found", new CheckoutGiftCardRemover(client()).removeGiftCard(checkout.id, gid("AppliedGiftCard", 7001), new ShopFullQuery()));
        assertFails(CheckoutError.class, "Invalid global id 'bogus'", new CheckoutFetcher(client()).fetchCheckout("bogus", new ShopFullQuery()));
        // An HTTP failure is passed on as GraphError.HttpError, not turned into a CheckoutError.
        assertEquals(GraphError.HttpError.class, new CheckoutFetcher(client("wrong-token")).fetchCheckout(checkout.id, new ShopFullQuery()).test().await().errors().get(0).getClass());

        // Empty lists and blank ids or handles throw from the call itself, before any Single is
        // returned, so assertThrows sees them. A null gift card list gives NullPointerException
        // instead.
        assertThrows(IllegalArgumentException.class, () -> new CheckoutCreator(client()).createCheckout(new ShopFullQuery(), List.of(), null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> new CheckoutLineItemsReplacer(client()).replaceLineItems(List.of(), checkout.id));
        assertThrows(IllegalArgumentException.class, () -> new CheckoutEmailUpdater(client()).updateEmail(" ", "a@b.test", new ShopFullQuery()));
        assertThrows(IllegalArgumentException.class, () -> new CheckoutShippingRateUpdater(client()).updateShippingRate(checkout.id, ""));
        assertThrows(NullPointerException.class, () -> new CheckoutGiftCardsAppender(client()).addGiftCards(checkout.id, null, new ShopFullQuery()));
        assertThrows(IllegalArgumentException.class, () -> new CheckoutGiftCardRemover(client()).removeGiftCard(checkout.id, "", new ShopFullQuery()));
        assertThrows(IllegalArgumentException.class, () -> new ShippingRatesPoller(client()).pollShippingRates(""));
    }

    @Test
    public void pollerGivesUpOnOtherErrorsAtOnce() throws Exception {
        // The poller reports a bad id as ShopifyRequestException, where CheckoutFetcher gives
        // CheckoutError for the same id, and it must fail well under the 5000 ms bound.
        long start = System.currentTimeMillis();
        assertFails(ShopifyRequestException.class, "Invalid global id 'bogus'", new ShippingRatesPoller(client()).pollShippingRates("bogus"));
        assertTrue("not retried (the ten retries wait 13 s)", System.currentTimeMillis() - start < 5000);
    }
}
