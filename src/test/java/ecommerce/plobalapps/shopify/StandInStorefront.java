/*
 * Supplies the shared setup for the Robolectric Storefront tests and a callback recorder. client()
 * starts StandInServer and then builds a GraphClient for SHOP, service() builds a ShopifyService
 * on a Handler for the main looper, and gid builds the Base64 global ids that several fetchers
 * take. Result implements each of the three callback interfaces the fetchers use, so one object
 * can be passed to any of them. Tests create a Result, hand it to a fetcher, then call await
 * before reading its fields. await idles the main looper, the looper whose Handler the service was
 * given, so work posted there runs while the test waits.
 */
package ecommerce.plobalapps.shopify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.api.callbacks.ModelResponseCallback;
import ecommerce.plobalapps.shopify.api.callbacks.MultiResponseCallback;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ResponseModel;

/** The host's part for the Storefront tests: the stand-in, a client, a ShopifyService, callbacks. */
public final class StandInStorefront {
    /**
     * Host that every client from this class targets; EncodedHandleFetcher tests also pass it as
     * the shop.
     */
    public static final String SHOP = "stand-in-shop.myshopify.com";

    private StandInStorefront() {
    }

    public static GraphClient client() throws Exception {
        // Token the server accepts in these tests; StorefrontErrorsTest and CheckoutJobsTest pass
        // "wrong-token" instead to get a GraphError.HttpError.
        return client("storefront-token-1");
    }

    /**
     * The server is started before the client is built, so it is running before the client sends
     * its first request.
     */
    public static GraphClient client(String token) throws Exception {
        standin.StandInServer.start();
        return new GraphClient(SHOP, token);
    }

    public static ShopifyService service() {
        return new ShopifyService(new Handler(Looper.getMainLooper()));
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static String gid(String type, Object id) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + id).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only object1 is set; every other field keeps the ConfigModel default.
     */
    public static ConfigModel config(Object object1) {
        ConfigModel config = new ConfigModel();
        config.object1 = object1;
        return config;
    }

    /** One callback's outcome: the values it was given, once it was called. */
    public static final class Result<T> implements ResponseCallback<T>, ModelResponseCallback<T>,
            MultiResponseCallback<ArrayList<ProductModel>, String, Boolean, ConfigModel> {
        /**
         * Set by the single-argument onResponse; it stays null when an error callback ran instead.
         */
        public T value;
        /**
         * Set by both onError and onModelError; model is filled only by the latter, which is why
         * tests check model for null after network or validation errors.
         */
        public Throwable error;
        public ResponseModel model;
        /**
         * These four fields are filled together by the page-style onResponse, which is the
         * callback CollectionProductsFetcher and CollectionFilterFetcher use.
         */
        public ArrayList<ProductModel> products;
        public String cursor;
        public Boolean hasNextPage;
        public ConfigModel config;
        /**
         * Set by every callback and never reset, so a Result records one call; tests create a new
         * Result for each request.
         */
        private boolean done;

        @Override
        public void onResponse(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            done = true;
        }

        @Override
        public void onModelError(Throwable throwable, ResponseModel responseModel) {
            error = throwable;
            model = responseModel;
            done = true;
        }

        @Override
        public void onResponse(ArrayList<ProductModel> page, String last, Boolean next, ConfigModel pageConfig) {
            products = page;
            cursor = last;
            hasNextPage = next;
            config = pageConfig;
            done = true;
        }

        /** Runs the main looper until the callback was called (10 s at most), then returns this. */
        public Result<T> await() throws InterruptedException {
            // Each round first idles the looper so callbacks already posted run, then sleeps 10 ms
            // only if none has arrived yet, giving the client's other threads time to deliver;
            // 1000 rounds of 10 ms bound the wait.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(done ? 0 : 10);
            }
            // Fails the test here, rather than returning a Result whose fields are all still null.
            assertTrue("callback called", done);
            return this;
        }
    }
}
