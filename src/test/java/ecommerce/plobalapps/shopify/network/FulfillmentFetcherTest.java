package ecommerce.plobalapps.shopify.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import ecommerce.plobalapps.shopify.models.order.Fulfillment;
import ecommerce.plobalapps.shopify.sdk.model.CartLineItem;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.common.Constants;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FulfillmentFetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FulfillmentFetcher fetcher = new FulfillmentFetcher(context);

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Constants.clientBasicInfo.setMyshopify_domain("stand-in-shop.myshopify.com");
    }

    @Test
    public void fetchesTheOrdersSuccessfulFulfillments() throws Exception {
        List<Fulfillment> fulfillments = fetcher.fetchFulfillments("6001", new JSONObject()).blockingFirst();
        assertEquals(1, fulfillments.size());
        Fulfillment ups = fulfillments.get(0);
        assertEquals("UPS", ups.trackingCompany);
        assertEquals("1Z999AA10123456784", ups.trackingNumber);
        assertEquals(2, ups.items.size());
        CartLineItem shirts = ups.items.get(0);
        assertEquals("10011", shirts.variantId);
        assertEquals("1001", shirts.productId);
        assertEquals("S", shirts.variantTitle);
        assertEquals(2, shirts.quantity);
        assertEquals(0, new BigDecimal("80").compareTo(shirts.price));
    }

    @Test
    public void parseRulesAndErrors() throws Exception {
        assertEquals(1, fetcher.fetchFulfillments("6999", new JSONObject()).test().errors().size());
        assertNull(fetcher.parseFulfillments(""));
        assertNull(fetcher.parseFulfillments("{}"));
        Fulfillment plain = fetcher.parseFulfillments("{\"fulfillments\":[{\"line_items\":[{\"price\":\"2.5\"},{}]}]}").get(0);
        assertEquals("", plain.trackingUrl);
        assertEquals(1, plain.items.get(0).quantity);
        assertEquals(0, new BigDecimal("2.5").compareTo(plain.items.get(0).price));
        assertEquals(0, BigDecimal.ZERO.compareTo(plain.items.get(1).price));
    }
}
