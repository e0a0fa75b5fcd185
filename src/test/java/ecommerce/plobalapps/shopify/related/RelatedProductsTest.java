package ecommerce.plobalapps.shopify.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.common.AppConfig;
import privaza.android.baselib.model.ProductModel;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RelatedProductsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AppConfig.Api.authorization = "Basic OnJlY29zLWFwaS10b2tlbi0x";
    }

    private RelatedProducts related(String type, String limit) {
        return new RelatedProducts(context, new Bundle(), "", "1001", type, limit);
    }

    private static List<String> ids(List<ProductModel> products) {
        List<String> ids = new ArrayList<>();
        products.forEach(p -> ids.add(p.getProduct_id()));
        return ids;
    }

    private static float discount(ProductModel product) {
        return product.getVariantList().get(0).getTotal_discount();
    }

    @Test
    public void fetchesRelatedToplistAndRandomProducts() {
        List<ProductModel> related = related("related", "3").fetchRelated().blockingFirst();
        assertEquals(List.of("1004", "1005", "1007"), ids(related));
        assertEquals("Canvas Sneakers", related.get(0).getTitle());
        assertEquals("https://cdn.stand-in-shop.test/files/canvas-sneakers.jpg", related.get(0).getImageInfo().getSrc());
        assertEquals(18.75f, discount(related.get(0)), 0.001f);

        // the tenth best seller is the Mock Product, left out
        List<ProductModel> top = related("toplist", "").fetchRelated().blockingFirst();
        assertEquals(List.of("1002", "1004", "1001", "1006", "1005", "1003", "1007", "1009", "1010"), ids(top));
        assertEquals(25f, discount(top.get(0)), 0.001f);

        List<ProductModel> random = related("random", "").fetchRelated().blockingFirst();
        assertEquals(new HashSet<>(ids(top)), new HashSet<>(ids(random)));
    }

    @Test
    public void parseRulesAndErrors() {
        AppConfig.Api.authorization = "Basic wrong";
        assertEquals(1, related("toplist", "").fetchRelated().test().errors().size());

        RelatedProducts parser = related("related", "");
        assertNull(parser.parseProducts(""));
        assertNull(parser.parseProducts("{}"));
        assertTrue(parser.parseProducts("{\"data\":{}}").isEmpty());
        ProductModel free = parser.parseProducts("{\"data\":{\"recos\":{\"related\":{\"primary\":"
                + "[{\"name\":\"A\",\"price\":0,\"listPrice\":0},{\"name\":\"B\",\"price\":5}]}}}}").get(0);
        assertEquals(0f, discount(free), 0f);
        assertNull(parser.parseProducts("{\"data\":{\"recos\":{\"related\":{\"primary\":[{\"name\":\"B\",\"price\":5}]}}}}")
                .get(0).getVariantList());
    }
}
