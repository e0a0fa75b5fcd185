/*
 * Runs the README example once against StandInServer and prints what each job returns. It builds
 * the context, a ShopifyService on the main looper, and a GraphClient for the shop directly, with
 * the same values StandInStorefront uses. The two callback fetchers report through a Result and
 * are read after await. HomeProductLoader and ShopQueries return RxJava Singles, which are blocked
 * on with blockingGet.
 */
package ecommerce.plobalapps.shopify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.StandInStorefront.Result;
import ecommerce.plobalapps.shopify.call.CollectionProductsFetcher;
import ecommerce.plobalapps.shopify.call.ProductByIdFetcher;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;
import ecommerce.plobalapps.shopify.product.loader.HomeProductLoader;
import ecommerce.plobalapps.shopify.sdk.model.PaymentSettings;
import ecommerce.plobalapps.shopify.storefront.ShopQueries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

/**
 * The README's example (mvn -q test -Pexample): the host's part (a context, a ShopifyService
 * with the main thread's Handler, a client for the shop, here the stand-in) and a few jobs, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StorefrontExample {

    @Test
    public void run() throws Exception {
        standin.StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ShopifyService service = new ShopifyService(new Handler(Looper.getMainLooper()));
        GraphClient client = new GraphClient("stand-in-shop.myshopify.com", "storefront-token-1");

        Result<ProductModel> product = new Result<>();
        // The 300 is the image size; ProductFetchersTest shows it becoming "_300x300@2x" in the
        // image URL. product.await() comes first in the print expression, so product.value is
        // already set when getImageInfo is read.
        new ProductByIdFetcher(service, client, context, "").fetchProduct("1001", new ConfigModel(), 300, product);
        System.out.println("product 1001: " + product.await().value.getTitle() + ", image " + product.value.getImageInfo().getSrc());

        Result<Object> page = new Result<>();
        // The collection is given as a Base64 global id; the null cursor asks for the first page.
        new CollectionProductsFetcher(service, client, context, "", false)
                .fetchProducts(StandInStorefront.gid("Collection", 4001), new ConfigModel(), null, page);
        for (ProductModel item : page.await().products) {
            // page.config is the ConfigModel the page callback returned; for collection 4003,
            // ProductFetchersTest finds "All" in its object2.
            System.out.println("collection " + page.config.object2 + ": " + item.getTitle() + " " + item.getVariantList().get(0).getPrice());
        }

        for (ProductModel item : new HomeProductLoader(client, context, "", false).loadProduct("1001", new ConfigModel()).blockingGet()) {
            System.out.println("recommended for 1001: " + item.getTitle());
        }

        // The lambda picks the shop fields the query requests (name and payment settings);
        // ShopifyModelMapper turns the query result into the PaymentSettings printed below.
        PaymentSettings shop = ShopifyModelMapper.toPaymentSettings(new ShopQueries(client).fetchShop(s -> s.name().paymentSettings()).blockingGet());
        System.out.println("shop " + shop.shopName + " accepts " + shop.acceptedCardBrands + " in " + shop.countryCode);
    }
}
