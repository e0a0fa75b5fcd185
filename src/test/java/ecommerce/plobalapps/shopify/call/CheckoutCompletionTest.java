/*
 * Completes checkouts through the callback fetchers and reads the stored payment back. Each test
 * first makes a checkout with CheckoutJobsTest.create, holding one unit of variant 10021. The card
 * test then reads the completion with CheckoutCompletionFetcher as a blocking Single. The token
 * test runs two completions on the same checkout: one whose idempotency key matches and one whose
 * key does not.
 */
package ecommerce.plobalapps.shopify.call;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.Gql;

import ecommerce.plobalapps.shopify.StandInStorefront.Result;
import ecommerce.plobalapps.shopify.api.queries.ShopFullQuery;
import ecommerce.plobalapps.shopify.api.queries.VariantsQuery;
import ecommerce.plobalapps.shopify.checkout.CheckoutCompletionFetcher;
import ecommerce.plobalapps.shopify.checkout.CheckoutJobsTest;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.sdk.model.CheckoutCompletionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.ConfigModel;

@RunWith(RobolectricTestRunner.class)
public class CheckoutCompletionTest {

    @Test
    public void cardCompletionGivesTheCheckoutAndItsPaymentWhichReadsBack() throws Exception {
        Checkout checkout = CheckoutJobsTest.create(10021, 1);
        Result<ConfigModel> card = new Result<>();
        // The idempotency key goes in twice, as an argument and inside the input, and both carry
        // "key-1" here.
        new ConfigFetcher(service(), client()).fetchConfig(new ID(checkout.id), "key-1",
                new A.xb().with("idempotencyKey", "key-1").with("vaultId", "vault-1"), new ShopFullQuery(), card);
        // ConfigFetcher delivers a ConfigModel: object1 carries the completed Checkout and object2
        // the CheckoutCompletionResult, and both are cast back here.
        Checkout completed = (Checkout) card.await().value.object1;
        CheckoutCompletionResult payment = (CheckoutCompletionResult) card.value.object2;
        assertEquals(checkout.id, completed.id);
        // The order name is "#" followed by its order number, e.g. order number 1001 gives
        // "#1001".
        assertEquals("#" + completed.order.orderNumber, completed.order.name);
        assertEquals("key-1", payment.idempotencyKey);
        assertTrue(payment.ready);
        assertNotNull(payment.completedAt);

        // The payment is looked up by the id returned from completion; matching completedAt shows
        // the stored record, not a new one, is read.
        CheckoutCompletionResult read = new CheckoutCompletionFetcher(client()).fetchCompletion(payment.id, new VariantsQuery()).blockingGet();
        assertEquals(payment.id, read.id);
        assertEquals("key-1", read.idempotencyKey);
        assertEquals(payment.completedAt, read.completedAt);
    }

    @Test
    public void tokenCompletionGivesTheCheckoutUnlessThePaymentHasAnotherKey() throws Exception {
        Checkout checkout = CheckoutJobsTest.create(10021, 1);
        Result<Checkout> token = new Result<>();
        new ProductFetcher(service(), client()).fetchProduct(new ID(checkout.id), "key-2", new A.jg().with("idempotencyKey", "key-2")
                .with("paymentData", "token-1").with("type", new Gql.Scalar("GOOGLE_PAY")), new ShopFullQuery(), token);
        assertEquals(checkout.id, token.await().value.id);
        assertNotNull(token.value.order.name);

        Result<Checkout> otherKey = new Result<>();
        // The argument key "key-3" differs from the input's "key-4". The callback still runs, but
        // it carries neither a Checkout nor an error.
        new ProductFetcher(service(), client()).fetchProduct(new ID(checkout.id), "key-3", new A.jg().with("idempotencyKey", "key-4"),
                new ShopFullQuery(), otherKey);
        assertNull(otherKey.await().value);
        assertNull(otherKey.error);
    }
}
