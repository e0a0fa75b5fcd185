package ecommerce.plobalapps.shopify.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AlgoliaSearchManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private IntegrationsModel integration(String apiKey) throws Exception {
        IntegrationsModel integration = new IntegrationsModel();
        integration.setDetailsObject(new JSONObject("{app_id:'STANDINSEARCH',api_key:'" + apiKey + "',suggestion_section:["
                + "{index_name:'shop_products',enabled:true},{index_name:'shop_collections',enabled:true},"
                + "{index_name:'shop_pages',enabled:false},{index_name:'shop_blogs'}]}"));
        return integration;
    }

    private void hideOutOfStockOnSearch() {
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("show_out_of_stock_products_search", false).putString("shop_url", "shop.test").commit();
    }

    private static List<String> products(ConfigModel model) {
        List<String> ids = new ArrayList<>();
        for (ProductModel product : (List<ProductModel>) model.object1) {
            ids.add(product.getProduct_id());
        }
        return ids;
    }

    private static List<String> collections(ConfigModel model) {
        List<String> titles = new ArrayList<>();
        for (CategoryModel category : (List<CategoryModel>) model.object3) {
            titles.add(category.getCategory_name());
        }
        return titles;
    }

    @Test
    public void searchPagesInStockProductsAndCollectionsOfEnabledIndices() throws Exception {
        StandInServer.start();
        hideOutOfStockOnSearch();
        AlgoliaSearchManager manager = AlgoliaSearchManager.getInstance(context, integration("search-key-1"), "Search");

        ConfigModel first = manager.search("", "").blockingFirst();
        JSONObject flags = (JSONObject) first.object2;
        assertEquals(Arrays.asList("1001", "1002", "1004", "1005", "1006", "1007"), products(first));
        assertEquals(Arrays.asList("Summer", "Winter", "All"), collections(first));
        assertEquals(9, flags.getInt("totalItems"));
        assertFalse(flags.getBoolean("products_end"));
        assertEquals(1, flags.getInt("TAG"));

        ConfigModel last = manager.search("", "1").blockingFirst();
        assertEquals(Arrays.asList("1008", "1009", "1010"), products(last));
        assertTrue(((JSONObject) last.object2).getBoolean("products_end"));
        assertEquals(1, ((JSONObject) last.object2).getInt("TAG"));

        ConfigModel empty = manager.search("", "2").blockingFirst();
        assertFalse(((JSONObject) empty.object2).getBoolean("REQUEST_STATUS"));
        assertNull(empty.object1);

        ConfigModel winter = manager.search("Winter", "0").blockingFirst();
        assertEquals(Arrays.asList("1002", "1010"), products(winter));
        assertEquals(Arrays.asList("Winter"), collections(winter));
        assertEquals("Winter", ((JSONObject) winter.object2).getString("keywords"));
        manager.reset();

        ConfigModel shown = new AlgoliaSearchManager(context, integration("search-key-1"), "home").search("winter", "0").blockingFirst();
        assertEquals(Arrays.asList("1002", "1003", "1010"), products(shown));

        new AlgoliaSearchManager(context, integration("wrong-key"), "home").search("winter", "0")
                .test().awaitDone(10, TimeUnit.SECONDS).assertErrorMessage("Search Json result null");
    }

    @Test
    public void hitsParseWithPricesDiscountTagsAndDropIncompleteOnes() throws Exception {
        hideOutOfStockOnSearch();
        String hit = "handle:'h',title:'T',published_at:'p',created_at:'c',variants_count:2";
        JSONArray results = new JSONArray("[{index:'shop_collections',hits:[{title:'A',objectID:'1'},{objectID:'2'},{title:'C',objectID:'3'}]},"
                + "{index:'shop_products',page:0,nbPages:1,nbHits:4,hits:["
                + "{id:7," + hit + ",price:80,compare_at_price:100,tags:['a','b'],product_image:'https://cdn.test/i.jpg',inventory_available:false},"
                + "{id:8," + hit + ",price:19.5},"
                + "{id:9,handle:'h',title:'T',published_at:'p',variants_count:1,price:1}]}]");

        ConfigModel model = new AlgoliaSearchManager(context, new IntegrationsModel(), "plp").parseResults(results);
        List<ProductModel> products = (List<ProductModel>) model.object1;
        assertEquals(Arrays.asList("7", "8"), products(model));
        assertEquals(Arrays.asList("A"), collections(model));
        ProductModel full = products.get(0);
        Variant variant = full.getVariantList().get(0);
        assertEquals("a,b,", full.getTags());
        assertEquals("https://shop.test/products/h", full.getProductURL());
        assertEquals("https://cdn.test/i.jpg", full.getImageInfo().getSrc());
        assertEquals(80f, variant.getPrice(), 0);
        assertEquals(100f, variant.getOriginal_price(), 0);
        assertEquals(20f, variant.getTotal_discount(), 0.001);
        assertEquals(2, variant.getQuantity());
        assertTrue(full.isOutOfStock());
        assertFalse(products.get(1).isOutOfStock());
        Variant plain = products.get(1).getVariantList().get(0);
        assertEquals(19.5f, plain.getPrice(), 0);
        assertEquals(0f, plain.getTotal_discount(), 0);
        assertNull(products.get(1).getTags());

        ConfigModel hidden = new AlgoliaSearchManager(context, new IntegrationsModel(), "search").parseResults(results);
        assertEquals(Arrays.asList("8"), products(hidden));
        assertNull(new AlgoliaSearchManager(context, new IntegrationsModel(), "search").parseResults(null));
    }
}
