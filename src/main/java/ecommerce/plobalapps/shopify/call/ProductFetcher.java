package ecommerce.plobalapps.shopify.call;

import c.e.a.a.d_2;
import c.e.a.a.e_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

public final class ProductFetcher {
    private String checkoutId;
    private final ShopifyService executor;
    private final m graphClient;

    public ProductFetcher(ShopifyService executor, m graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    /**
     * On success only resource.c().b() is mapped into a Checkout. Each outcome calls the callback
     * once, on executor.getCallbackHandler().
     */
    public CallbackMarker fetchProduct(e_2 variantId, String checkoutId, A.jg productQuery, A.Ya checkoutQuery, final ResponseCallback<Checkout> callback) {
        this.checkoutId = checkoutId;
        v subscription = graphClient.a(A.a((A.be) mutation -> mutation.a(variantId, productQuery, payload -> {
            payload.a((A.Le) fields -> {
                fields.b();
                fields.d();
            });
            payload.a(checkoutQuery);
            // Keep userErrors selected, because the failure branch reads resource.c().c().
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
        })));

        subscription.a(executor.getCallbackHandler(), result -> {
            if (result instanceof l.b_2) {
                l.b_2 success = (l.b_2) result;
                if (!success.a().c()) {
                    A._d resource = (A._d) success.a().a();
                    // The returned checkout id must match the checkoutId argument. Otherwise even
                    // an error-free payload fails, with onError(null) when there are no user
                    // errors.
                    if (resource.c() != null && resource.c().d() != null && resource.c().d().e().equals(checkoutId)) {
                        callback.onResponse(ShopifyModelMapper.toCheckout(resource.c().b()));
                    } else if (resource.c() != null) {
                        List<A.db> userErrors = resource.c().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            // Only the first user error is reported; later ones are dropped.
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
                // Non-success results are read as l.a_2, and their a() is forwarded.
                callback.onError(((l.a_2) result).a());
            }

            return h.l.a;
        });

        return new SubscriptionCall(subscription);
    }
}
