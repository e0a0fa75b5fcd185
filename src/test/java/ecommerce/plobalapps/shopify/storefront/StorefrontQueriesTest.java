/*
 * Robolectric tests that run the storefront query classes against the client and context from
 * StandInStorefront and check what the mappers make of the answers. Each test builds a query,
 * blocks on the returned single with blockingGet or test().await(), and compares the result with
 * fixed expected values.
 */
package ecommerce.plobalapps.shopify.storefront;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.shopify.buy3.GraphError;
import com.shopify.buy3.pay.CardBrand;

import ecommerce.plobalapps.shopify.api.queries.CheckoutQuery;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;
import ecommerce.plobalapps.shopify.mapping.ProductMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.sdk.model.PaymentSettings;

import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class StorefrontQueriesTest {

    /**
     * Builds the CheckoutQuery passed to every product query: an image query from
     * ImageQueryGenerator with an empty argument and -1, and null as the second argument.
     */
    private static CheckoutQuery product() {
        return new CheckoutQuery(ImageQueryGenerator.INSTANCE.getImageQuery(context(), "", -1), null);
    }

    @Test
    public void productByHandleIsThatProduct() throws Exception {
        // The value read through o() on the product fetched by the handle "denim-jacket" must
        // equal "Denim Jacket".
        assertEquals("Denim Jacket", new ProductQueries(client()).fetchProductByHandle("denim-jacket", product()).blockingGet().o());
    }

    @Test
    public void searchGivesAPageOfProductsAndItsLastCursor() throws Exception {
        ProductQueries queries = new ProductQueries(client());
        ProductMapper mapper = ProductMapper.getInstance(context());
        // toConfigModel puts the page's products in object1, whether a further page exists in
        // object2, and the cursor to continue from in object3. A first search for "summer" with a
        // page size of 3 must fill the page and report more.
        ConfigModel first = mapper.toConfigModel(queries.searchProducts("summer", null, 3, product()).blockingGet());
        assertEquals(3, ((List<ProductModel>) first.object1).size());
        assertEquals(true, first.object2);
        // Passing the first page's cursor fetches the following page. Its second product must have
        // id 1009, and object2 must be false, so this is the last page.
        ConfigModel next = mapper.toConfigModel(queries.searchProducts("summer", (String) first.object3, 3, product()).blockingGet());
        assertEquals("1009", ((List<ProductModel>) next.object1).get(1).getProduct_id());
        assertEquals(false, next.object2);
        // A null answer maps to an empty list with no next page rather than failing.
        ConfigModel none = mapper.toConfigModel(null);
        assertEquals(0, ((List<ProductModel>) none.object1).size());
        assertEquals(false, none.object2);
    }

    @Test
    public void shopIsItsPaymentSettings() throws Exception {
        // The selection lambda asks only for the shop's name and payment settings.
        // toPaymentSettings must turn these into the shop name, the set of accepted card brands
        // and the country code.
        PaymentSettings settings = ShopifyModelMapper.toPaymentSettings(new ShopQueries(client())
                .fetchShop(shop -> shop.name().paymentSettings()).blockingGet());
        assertEquals("Stand-in Shop", settings.shopName);
        assertEquals(EnumSet.of(CardBrand.VISA, CardBrand.MASTERCARD, CardBrand.AMERICAN_EXPRESS), settings.acceptedCardBrands);
        assertEquals("US", settings.countryCode);
    }

    @Test
    public void singlesFailWithTheAnswersErrorsOrTheFailure() throws Exception {
        // A cursor the server rejects comes back as a GraphQL error in the answer. The single
        // reports it as a ShopifyRequestException carrying the server's message.
        Throwable graphQL = new ProductQueries(client()).searchProducts("x", "bogus!", 1, product()).test().await().errors().get(0);
        assertTrue(graphQL instanceof ShopifyRequestException);
        assertEquals("Invalid cursor 'bogus!'", graphQL.getMessage());
        // A client built with a wrong access token fails at the HTTP level instead, so the
        // single's error is a GraphError.HttpError.
        assertTrue(new ShopQueries(client("wrong-token")).fetchShop(shop -> shop.name()).test().await().errors().get(0) instanceof GraphError.HttpError);
    }
}
