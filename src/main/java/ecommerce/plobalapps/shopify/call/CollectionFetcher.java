package ecommerce.plobalapps.shopify.call;

import c.e.a.a.d_2;

import com.shopify.buy3.A;
import com.shopify.buy3.l;
import com.shopify.buy3.m;
import com.shopify.buy3.v;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

public final class CollectionFetcher {
    private final ShopifyService executor;
    private final m graphClient;

    public CollectionFetcher(ShopifyService executor, m graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    /**
     * On success the non-null resource.l().b() is mapped into Customer.CustomerName. Each outcome
     * calls onResponse or onError once, on executor.getCallbackHandler().
     */
    public CallbackMarker fetchCollection(String customerId, final ResponseCallback<Customer.CustomerName> callback) {
        v subscription = graphClient.a(A.a((A.be) mutation -> mutation.a(customerId, (A.Pb) payload -> {
            payload.a((A.Mb) fields -> {
                fields.a();
                fields.b();
            });
            // Error fields a() and b() are selected because the failure branch reads b() as the
            // message.
            payload.a((A.Bg) errorFields -> {
                errorFields.a();
                errorFields.b();
            });
        })));

        subscription.a(executor.getCallbackHandler(), result -> {
            if (result instanceof l.b_2) {
                l.b_2 success = (l.b_2) result;
                if (!success.a().c()) {
                    A._d resource = (A._d) success.a().a();
                    // No id is compared here, unlike the config and product fetches; any non-null
                    // b() counts as success.
                    if (resource.l() != null && resource.l().b() != null) {
                        callback.onResponse(ShopifyModelMapper.toPersonName(resource.l().b()));
                    } else if (resource.l() != null) {
                        List<A.zg> userErrors = resource.l().c();
                        // Only the first user error's message is passed on; an empty or null list
                        // gives onError(null).
                        if (userErrors != null && userErrors.size() > 0) {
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
                // A non-success result is read as l.a_2, and its a() is forwarded.
                callback.onError(((l.a_2) result).a());
            }
            return h.l.a;
        });

        return new SubscriptionCall(subscription);
    }
}
