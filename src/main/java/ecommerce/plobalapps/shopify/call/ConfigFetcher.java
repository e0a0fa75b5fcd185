package ecommerce.plobalapps.shopify.call;

import c.e.a.a.d_2;
import c.e.a.a.e_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.VariantsQuery;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import privaza.android.baselib.model.ConfigModel;

public final class ConfigFetcher {
    private String checkoutId;
    private final ShopifyService executor;
    private final m graphClient;

    public ConfigFetcher(ShopifyService executor, m graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    /**
     * The callback runs through executor.getCallbackHandler() and is called once. That call is
     * onResponse, onError with the first message found, or onError(null) when there is none.
     */
    public CallbackMarker fetchConfig(e_2 cartId, String checkoutId, A.xb shopInfo, A.Ya cartInfo, final ResponseCallback<ConfigModel> callback) {
        this.checkoutId = checkoutId;
        v subscription = graphClient.a(A.a((A.be) mutation -> mutation.a(cartId, shopInfo, payload -> {
            payload.a(new VariantsQuery());
            payload.a(cartInfo);
            // userErrors must stay selected, because the failure branch reads resource.b().c().
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
        })));
        subscription.a(executor.getCallbackHandler(), result -> {
            if (result instanceof l.b_2) {
                l.b_2 success = (l.b_2) result;
                // When c() is true the response holds errors, so b() is read instead of the data.
                if (!success.a().c()) {
                    A._d resource = (A._d) success.a().a();
                    // Success needs the returned checkout id to equal the checkoutId argument. A
                    // mismatch with no user errors ends in onError(null).
                    if (resource.b() != null && resource.b().d() != null && resource.b().d().e().equals(checkoutId)) {
                        ConfigModel configModel = new ConfigModel();
                        configModel.object1 = ShopifyModelMapper.toCheckout(resource.b().b());
                        configModel.object2 = ShopifyModelMapper.toShopInfo(resource.b().d());
                        callback.onResponse(configModel);
                    } else if (resource.b() != null) {
                        List<A.db> userErrors = resource.b().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            // Only the first user error's message is passed on.
                            callback.onError(new Throwable(userErrors.get(0).b()));
                        } else {
                            callback.onError(null);
                        }
                    } else {
                        callback.onError(null);
                    }
                } else {
                    List<d_2> errors = success.a().b();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).a()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Any result that is not l.b_2 is treated as l.a_2.
                callback.onError(((l.a_2) result).a());
            }
            return h.l.a;
        });

        return new SubscriptionCall(subscription);
    }
}
