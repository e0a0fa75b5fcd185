/*
 * Runs one mutation keyed by a cart id and an A.xb value, and returns a mapped checkout together
 * with mapped shop info in a single ConfigModel. fetchConfig enqueues the call on the
 * ShopifyService callback handler and returns a SubscriptionCall wrapper immediately. The result
 * counts as success only when the payload's d() part reports an e() equal to the checkout id
 * given; every other outcome ends in onError.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.MutationGraphCall;

import ecommerce.plobalapps.shopify.api.callbacks.CallbackMarker;
import ecommerce.plobalapps.shopify.api.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.api.queries.VariantsQuery;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.mapping.ShopifyService;

import java.util.List;

import privaza.android.baselib.model.ConfigModel;

import kotlin.Unit;

public final class ConfigFetcher {
    private String checkoutId;
    private final ShopifyService executor;
    private final GraphClient graphClient;

    public ConfigFetcher(ShopifyService executor, GraphClient graphClient) {
        this.executor = executor;
        this.graphClient = graphClient;
    }

    public CallbackMarker fetchConfig(ID cartId, String checkoutId, A.xb shopInfo, A.Ya cartInfo, final ResponseCallback<ConfigModel> callback) {
        this.checkoutId = checkoutId;
        // The payload selection combines a fresh VariantsQuery, the caller's cartInfo selection,
        // and the b() and c() fields of each A.fb user-error entry.
        MutationGraphCall subscription = graphClient.mutateGraph(A.a(mutation -> mutation.a(cartId, shopInfo, payload -> {
            payload.a(new VariantsQuery());
            payload.a(cartInfo);
            payload.a((A.fb) userErrors -> {
                userErrors.b();
                userErrors.c();
            });
        })));
        subscription.enqueue(executor.getCallbackHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success success = (GraphCallResult.Success) result;
                if (!success.getResponse().getHasErrors()) {
                    A._d resource = (A._d) success.getResponse().getData();
                    // The comparison uses the checkoutId parameter, and by the equals contract a
                    // null checkoutId never matches. If d().e() differs, the branch below runs and
                    // reports the first user error, or onError(null) when that list is null or
                    // empty.
                    if (resource.b() != null && resource.b().d() != null && resource.b().d().e().equals(checkoutId)) {
                        // object1 holds the checkout mapped from b() and object2 the shop info
                        // mapped from d(), so a caller reads both from one response.
                        ConfigModel configModel = new ConfigModel();
                        configModel.object1 = ShopifyModelMapper.toCheckout(resource.b().b());
                        configModel.object2 = ShopifyModelMapper.toShopInfo(resource.b().d());
                        callback.onResponse(configModel);
                    } else if (resource.b() != null) {
                        List<A.db> userErrors = resource.b().c();
                        if (userErrors != null && userErrors.size() > 0) {
                            callback.onError(new Throwable(userErrors.get(0).b()));
                        } else {
                            callback.onError(null);
                        }
                    } else {
                        callback.onError(null);
                    }
                } else {
                    // GraphQL errors take priority over the payload, and only the first message()
                    // is kept.
                    List<Error> errors = success.getResponse().getErrors();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Any result that is not GraphCallResult.Success is treated as GraphCallResult.Failure.
                callback.onError(((GraphCallResult.Failure) result).getError());
            }
            return Unit.INSTANCE;
        });

        return new SubscriptionCall(subscription);
    }
}
