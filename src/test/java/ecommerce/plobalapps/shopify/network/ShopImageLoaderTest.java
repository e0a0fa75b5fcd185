package ecommerce.plobalapps.shopify.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import ecommerce.plobalapps.shopify.common.Utility;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.common.Constants;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Constants.clientBasicInfo.setMyshopify_domain("stand-in-shop.myshopify.com");
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString(Utility.APP_API_KEY, "admin-key-1").putString(Utility.APP_TOKEN, "admin-token-1").commit();
    }

    private ShopImageLoader loader(String tags, String config) throws Exception {
        ProductModel product = new ProductModel();
        product.setProduct_id("1004");
        product.setTags(tags);
        return new ShopImageLoader(context, product, new JSONObject("{\"variant_image_automator_config\":" + config + "}"));
    }

    /** Image ids by variant, or null when the load ends in onError. */
    private static Map<String, List<String>> ids(Map<String, ArrayList<ImageInfo>> images) {
        if (images == null) {
            return null;
        }
        Map<String, List<String>> ids = new HashMap<>();
        images.forEach((key, list) -> {
            List<String> imageIds = new ArrayList<>();
            list.forEach(image -> imageIds.add(image.getImageId()));
            ids.put(key, imageIds);
        });
        return ids;
    }

    private Map<String, List<String>> load(String tags, String config) throws Exception {
        List<HashMap<String, ArrayList<ImageInfo>>> values = loader(tags, config).fetchProductImages().test().values();
        return ids(values.isEmpty() ? null : values.get(0));
    }

    @Test
    public void groupsImagesByVariantAndPlacesShowcases() throws Exception {
        assertEquals(Map.of("showcase", List.of("10040"), "10042", List.of("10041", "10040"), "10043", List.of("10042", "10040")),
                load("", "{}"));
        assertEquals(List.of("10040", "10041"),
                load("sale,via_enabled", "{\"limit_on_product\":\"include_selected\",\"showcase_image_position\":\"first\"}").get("10042"));
        assertEquals(Map.of("showcase", List.of(), "10042", List.of("10041"), "10043", List.of("10042")),
                load("sale", "{\"limit_on_product\":\"exclude_selected\",\"showcase_images_to_skip\":1}"));
    }

    @Test
    public void excludedProductsAndWrongCredentialsEndInOnError() throws Exception {
        assertNull(load("sale", "{\"limit_on_product\":\"include_selected\"}"));
        assertNull(load("sale,via_disabled", "{\"limit_on_product\":\"exclude_selected\"}"));
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString(Utility.APP_TOKEN, "wrong").commit();
        assertNull(load("", "{}"));
    }

    @Test
    public void aDisposedSubscriberIsSentNoError() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            loader("sale", "{\"limit_on_product\":\"include_selected\"}").fetchProductImages().test(true);
            Constants.clientBasicInfo.setMyshopify_domain("no-shop.invalid");
            loader("", "{}").fetchProductImages().test(true);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            Constants.clientBasicInfo.setMyshopify_domain("stand-in-shop.myshopify.com");
        }
        assertEquals(List.of(), undelivered);
    }

    @Test
    public void imagesWithoutVariantIdsFollowThePreviousVariantImage() throws Exception {
        assertEquals(Map.of("showcase", List.of("1"), "7", List.of("2", "3", "1"), "8", List.of("2", "3", "1")),
                ids(loader("", "{}").parseImagesResponse("{\"images\":[{\"id\":1,\"src\":\"a.jpg\"},"
                        + "{\"id\":2,\"src\":\"b.jpg\",\"variant_ids\":[7,8]},{\"id\":3,\"src\":\"c.jpg\",\"variant_ids\":[]}]}")));
    }
}
