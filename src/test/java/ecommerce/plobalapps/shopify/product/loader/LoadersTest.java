package ecommerce.plobalapps.shopify.product.loader;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.config;
import static ecommerce.plobalapps.shopify.StandInStorefront.context;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.ProductModel;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private static String ids(List<ProductModel> products) {
        List<String> ids = new ArrayList<>();
        products.forEach(product -> ids.add(product.getProduct_id()));
        return String.join(",", ids);
    }

    @Test
    public void productsByIdAreThoseProducts() throws Exception {
        assertEquals("1006,1001", ids(new ProductsByIdLoader(client(), context(), "", false).loadByIds("1006,1001", config(null)).blockingGet()));
    }

    @Test
    public void productListGetsItsProductsMetafields() throws Exception {
        ProductModel held = new ProductModel();
        held.setProduct_id("1001");
        ArrayList<ProductModel> list = new ArrayList<>();
        list.add(held);
        new ProductListLoader(client(), context(), "", false).loadByProducts(list).blockingGet();
        assertEquals("fabric=linen", held.getMetaFieldModelArrayList().get(0).key + "=" + held.getMetaFieldModelArrayList().get(0).value);
    }

    @Test
    public void variantsAreOneProductEach() throws Exception {
        List<ProductModel> products = new VariantLoader(client(), context()).loadVariants("10043,10011").blockingGet();
        assertEquals("1004,1001", ids(products));
        assertEquals("10043", products.get(0).getVariantList().get(0).getVariants_Id());
        assertEquals("Canvas Sneakers", products.get(0).getTitle());
    }

    @Test
    public void homeProductIsWhatIsRecommendedForIt() throws Exception {
        assertEquals("1004,1005,1007,1009", ids(new HomeProductLoader(client(), context(), "", false).loadProduct("1001", config(null)).blockingGet()));
    }
}
