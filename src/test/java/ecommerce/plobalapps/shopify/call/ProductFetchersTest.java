/*
 * Checks the product callback fetchers against the catalogue held by StandInServer. It covers
 * fetching one product by id, one by handle, ids from a search query, collection pages, and
 * filtered collection pages. Page-style results arrive in Result.products, cursor, hasNextPage and
 * config. The returned config carries collection data in object1, object2 and object3.
 */
package ecommerce.plobalapps.shopify.call;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.config;
import static ecommerce.plobalapps.shopify.StandInStorefront.context;
import static ecommerce.plobalapps.shopify.StandInStorefront.gid;
import static ecommerce.plobalapps.shopify.StandInStorefront.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ecommerce.plobalapps.shopify.StandInStorefront.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.MetaFieldModel;
import privaza.android.baselib.model.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class ProductFetchersTest {

    @Test
    public void productByIdIsOneProductWithImagesOfTheAskedHeight() throws Exception {
        Result<ProductModel> result = new Result<>();
        new ProductByIdFetcher(service(), client(), context(), "").fetchProduct("1001", config(null), 300, result);
        ProductModel product = result.await().value;
        assertEquals("1001", product.getProduct_id());
        assertEquals("Linen Shirt", product.getTitle());
        assertEquals("https://cdn.stand-in-shop.test/files/linen-shirt_300x300@2x.jpg", product.getImageInfo().getSrc());
    }

    @Test
    public void productPageIsTheProductOfThatHandle() throws Exception {
        Result<ProductModel> result = new Result<>();
        new ProductPageFetcher(service(), client(), context(), "").fetchProductPage("straw-hat", config(null), 240, result);
        assertEquals("straw-hat", result.await().value.getProductHandle());
    }

    @Test
    public void productIdsAreThoseTheSearchFinds() throws Exception {
        Result<List<String>> result = new Result<>();
        new ProductIdsFetcher(service(), client(), context(), "", false).fetchProductIds("tag:summer", config(null), result);
        // The ids come back as strings in the order the search returns them, which assertEquals on
        // a list requires.
        assertEquals(Arrays.asList("1001", "1004", "1005", "1007", "1009"), result.await().value);
    }

    @Test
    public void collectionProductsComePageByPage() throws Exception {
        CollectionProductsFetcher fetcher = new CollectionProductsFetcher(service(), client(), context(), "", false);
        Result<Object> first = new Result<>();
        // A null cursor asks for the first page: 6 of the collection's 9 products, with
        // hasNextPage true. The config carries the numeric id "4003", not the global id, in
        // object1, and "All" in object2.
        fetcher.fetchProducts(gid("Collection", 4003), config(null), null, first);
        assertEquals(6, first.await().products.size());
        assertTrue(first.hasNextPage);
        assertEquals("4003", first.config.object1);
        assertEquals("All", first.config.object2);
        Result<Object> second = new Result<>();
        // Passing the first page's cursor continues the listing: the remaining 3 products make 9
        // in all, the last being "1010", and hasNextPage turns false.
        fetcher.fetchProducts(gid("Collection", 4003), config(null), first.cursor, second);
        assertEquals(3, second.await().products.size());
        assertEquals("1010", second.products.get(2).getProduct_id());
        assertFalse(second.hasNextPage);
    }

    @Test
    public void collectionFilterSortsCountsAndKeepsProductsWithEveryTag() throws Exception {
        Result<Object> result = new Result<>();
        // The collection id is plain "4001" here. object1 of the config lists the metafield keys
        // wanted ("banner"). Then come a null cursor, the sort "PRICE-DESC", the tags a product
        // must all carry, and 3.
        new CollectionFilterFetcher(service(), client(), context(), "", false).fetchCollectionProductsWithCount("4001",
                config(new ArrayList<>(Arrays.asList("banner"))), null, "PRICE-DESC", new ArrayList<>(Arrays.asList("accessories", "summer")), 3, result);
        assertEquals(1, result.await().products.size());
        assertEquals("Sun Glasses", result.products.get(0).getTitle());
        assertTrue(result.hasNextPage);
        // object3 of the returned config holds the MetaFieldModel list for the requested keys; it
        // is an unchecked cast from Object.
        MetaFieldModel banner = ((List<MetaFieldModel>) result.config.object3).get(0);
        assertEquals("banner=sun", banner.key + "=" + banner.value);
    }
}
