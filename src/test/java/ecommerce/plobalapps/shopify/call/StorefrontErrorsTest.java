/*
 * Checks how three kinds of failure reach a Result. A cursor the server rejects arrives as an
 * error with the server's message, and a token it refuses arrives as GraphError.HttpError. An id
 * with no product completes with neither value nor error.
 */
package ecommerce.plobalapps.shopify.call;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.config;
import static ecommerce.plobalapps.shopify.StandInStorefront.context;
import static ecommerce.plobalapps.shopify.StandInStorefront.gid;
import static ecommerce.plobalapps.shopify.StandInStorefront.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.shopify.buy3.GraphError;

import ecommerce.plobalapps.shopify.StandInStorefront.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class StorefrontErrorsTest {

    @Test
    public void graphQLErrorsFailedCallsAndMissingNodesReachTheCallback() throws Exception {
        Result<Object> badCursor = new Result<>();
        new CollectionProductsFetcher(service(), client(), context(), "", false).fetchProducts(gid("Collection", 4003), config(null), "bogus!", badCursor);
        assertEquals("Invalid cursor 'bogus!'", badCursor.await().error.getMessage());

        Result<ProductModel> refused = new Result<>();
        new ProductByIdFetcher(service(), client("wrong-token"), context(), "").fetchProduct("1001", config(null), 0, refused);
        assertTrue(refused.await().error instanceof GraphError.HttpError);

        Result<ProductModel> missing = new Result<>();
        // Product "999" does not exist; the callback runs with null value and null error, so
        // callers have to check value as well as error.
        new ProductByIdFetcher(service(), client(), context(), "").fetchProduct("999", config(null), 0, missing);
        assertNull(missing.await().error);
        assertNull(missing.value);
    }
}
