package ecommerce.plobalapps.shopify.mapping;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.config;
import static ecommerce.plobalapps.shopify.StandInStorefront.context;
import static ecommerce.plobalapps.shopify.StandInStorefront.gid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.JsonParser;
import com.shopify.buy3.A;
import com.shopify.buy3.Gql;

import ecommerce.plobalapps.shopify.product.loader.ProductsByIdLoader;

import io.reactivex.Single;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

@RunWith(RobolectricTestRunner.class)
public class ShopifyModelMapperTest {

    private static List<ProductModel> load(String screen, String ids) throws Exception {
        return new ProductsByIdLoader(client(), context(), screen, false).loadByIds(ids, config(null)).blockingGet();
    }

    @Test
    public void outOfStockProductsAndVariantsAreHiddenOnlyWhereTheScreenSaysSo() throws Exception {
        // the mapper keeps the first context it gets: start from one that this test's context makes
        Field instance = ProductMapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context().getSharedPreferences(context().getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("show_out_of_stock_products_home", false).commit();
        List<ProductModel> home = load("home", "1003,1004");
        assertEquals(1, home.size());
        assertEquals(2, home.get(0).getVariantList().size());
        List<ProductModel> search = load("search", "1003,1004");
        assertEquals(2, search.size());
        assertEquals(3, search.get(1).getVariantList().size());
        // a loader's answer is mapped for its own screen, though another loader ran in between
        Single<ArrayList<ProductModel>> homeAgain = new ProductsByIdLoader(client(), context(), "home", false).loadByIds("1003,1004", config(null));
        load("search", "1003,1004");
        assertEquals(1, homeAgain.blockingGet().size());
    }

    @Test
    public void aVariantThatFailsToMapIsSkipped() throws Exception {
        A.lf variants = new A.lf();
        Field json = Gql.Obj.class.getDeclaredField("json");
        json.setAccessible(true);
        json.set(variants, JsonParser.parseString("{edges:[{node:{id:'" + gid("ProductVariant", 1) + "',priceV2:{amount:'n/a'},selectedOptions:[]}},"
                + "{node:{id:'" + gid("ProductVariant", 2) + "',priceV2:{amount:'5.00'},selectedOptions:[]}}]}"));
        List<Variant> mapped = ShopifyModelMapper.toVariants(context(), variants, null, false, true, true);
        assertEquals(1, mapped.size());
        assertEquals("2", mapped.get(0).getVariants_Id());
    }

    @Test
    public void mediaKindsVariantDiscountsAndJson() throws Exception {
        List<ProductModel> products = load("", "1002,1003,1004");
        ImageInfo youtube = products.get(0).getImageInfoList().get(0);
        assertEquals("youtube dQw4w9WgXcQ https://cdn.stand-in-shop.test/files/denim-jacket-video.jpg",
                youtube.getType() + " " + youtube.getVideoUrl() + " " + youtube.getOriginalSrc());
        assertEquals(2, products.get(0).getImageInfoList().size());
        ImageInfo vimeo = products.get(1).getImageInfoList().get(0);
        assertEquals("vimeo https://player.vimeo.com/video/76979871", vimeo.getType() + " " + vimeo.getVideoUrl());
        ImageInfo video = products.get(2).getImageInfoList().get(0);
        assertEquals("video https://videos.stand-in-shop.test/canvas-sneakers.mp4", video.getType() + " " + video.getVideoUrl());
        assertEquals(18.75f, products.get(2).getVariantList().get(0).getTotal_discount(), 0.001f);
        JSONObject json = ProductMapper.getInstance(context()).toJson(products.get(2));
        assertEquals(18.75, json.getJSONArray("variantList").getJSONObject(0).getDouble("discounted_price"), 0.001);
        JSONObject undiscounted = json.getJSONArray("variantList").getJSONObject(2);
        assertEquals(70.0, undiscounted.getDouble("original_price"), 0.001);
        assertFalse(undiscounted.has("discounted_price"));
        assertEquals("summer,shoes", json.getString("tags"));
    }
}
